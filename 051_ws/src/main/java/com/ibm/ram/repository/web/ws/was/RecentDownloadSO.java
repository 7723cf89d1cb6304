package com.ibm.ram.repository.web.ws.was;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class RecentDownloadSO {
    private AssetInformation asset;
    private long timestamp;

    public RecentDownloadSO() {
    }

    public AssetInformation getAsset() {
        return asset;
    }

    public void setAsset(AssetInformation asset) {
        this.asset = asset;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
