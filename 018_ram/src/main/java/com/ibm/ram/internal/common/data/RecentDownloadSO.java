/*
 * A serializable pair of an asset and a long timestamp, with getters and setters only.
 * MyInformationSO carries an array of these as the user's recent downloads.
 */
package com.ibm.ram.internal.common.data;

import com.ibm.ram.common.data.AssetInformation;

/**
 * An asset that the user downloaded lately, and when.
 */
public class RecentDownloadSO implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private AssetInformation asset;
	private long timestamp;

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
