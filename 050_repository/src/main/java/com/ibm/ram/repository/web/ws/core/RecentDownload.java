package com.ibm.ram.repository.web.ws.core;

/**
 * An asset that a user downloaded, and when.
 * A data bean of the web services' core, which the SOAP bindings copy into their own beans.
 */
public class RecentDownload implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private AssetInformation asset;
	private long timestamp;

	public RecentDownload() {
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
