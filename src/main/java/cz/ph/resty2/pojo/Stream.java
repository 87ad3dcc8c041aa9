/*
 * Mutable record of a stream address and type plus three DRM-related strings; the constructor sets
 * all five, each has its own getter and setter, and nothing checks the values, so any may be null.
 */
package cz.ph.resty2.pojo;

public class Stream {
    private String url;
    private String type;
    private String drmType;
    private String drmKey;
    private String drmUrl;

    /**
     * All five parameters are Strings in fixed order, so swapping drmType, drmKey or drmUrl still
     * compiles but stores values in the wrong fields.
     */
    public Stream(String url, String type, String drmType, String drmKey, String drmUrl) {
        this.url = url;
        this.type = type;
        this.drmType = drmType;
        this.drmKey = drmKey;
        this.drmUrl = drmUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDrmType() {
        return drmType;
    }

    public void setDrmType(String drmType) {
        this.drmType = drmType;
    }

    /**
     * Returns the key as plain stored text, unchanged.
     */
    public String getDrmKey() {
        return drmKey;
    }

    public void setDrmKey(String drmKey) {
        this.drmKey = drmKey;
    }

    public String getDrmUrl() {
        return drmUrl;
    }

    public void setDrmUrl(String drmUrl) {
        this.drmUrl = drmUrl;
    }
}
