package com.ibm.ram.repository.web.ws.was;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class RecentDownload {
    private long timestamp;
    private AssetInformation asset;

    public RecentDownload() {
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public AssetInformation getAsset() {
        return asset;
    }

    public void setAsset(AssetInformation asset) {
        this.asset = asset;
    }
}
