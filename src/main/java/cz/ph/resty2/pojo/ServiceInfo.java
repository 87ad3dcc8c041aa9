/*
 * Mutable holder for a version string, an asset count and an API token, all set by the constructor
 * and each replaceable later through its own setter.
 */
package cz.ph.resty2.pojo;

public class ServiceInfo {
    private String version;
    /**
     * Boxed Long, so the count can be null as well as a number.
     */
    private Long assetCount;
    private String apiToken;

    public ServiceInfo(String version, Long assetCount, String apiToken) {
        this.version = version;
        this.assetCount = assetCount;
        this.apiToken = apiToken;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Long getAssetCount() {
        return assetCount;
    }

    public void setAssetCount(Long assetCount) {
        this.assetCount = assetCount;
    }

    /**
     * Returns the token exactly as stored, with no masking.
     */
    public String getApiToken() {
        return apiToken;
    }

    public void setApiToken(String apiToken) {
        this.apiToken = apiToken;
    }
}
