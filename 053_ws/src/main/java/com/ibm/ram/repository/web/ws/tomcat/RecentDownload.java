package com.ibm.ram.repository.web.ws.tomcat;

/**
 * An asset that a user downloaded, and when.
 * A data bean of the SOAP service RAM1 (Tomcat flavour), as Axis sends it.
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
