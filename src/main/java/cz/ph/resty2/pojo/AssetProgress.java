/*
 * Mutable bean pairing an asset id with a progress value; the heartbeat test posts this shape as
 * JSON and expects both echoed back.
 */
package cz.ph.resty2.pojo;

public class AssetProgress {
    private String id;
    private Long progress;

    public AssetProgress() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getProgress() {
        return progress;
    }

    public void setProgress(Long progress) {
        this.progress = progress;
    }
}
