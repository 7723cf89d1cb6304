/*
 * Adds three strings naming the asset to the inherited Activity fields; each stays null until its
 * setter runs, and CustomAssetActivity extends this class with its own number, label and
 * description.
 */
package com.ibm.ram.common.data;

/**
 * An activity on an asset, naming the asset that it concerns.
 */
public class AssetActivity extends Activity {

	private String assetGUID;
	private String assetName;
	private String assetVersion;

	public String getAssetGUID() {
		return assetGUID;
	}

	public void setAssetGUID(String assetGUID) {
		this.assetGUID = assetGUID;
	}

	public String getAssetName() {
		return assetName;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	public String getAssetVersion() {
		return assetVersion;
	}

	public void setAssetVersion(String assetVersion) {
		this.assetVersion = assetVersion;
	}

}
