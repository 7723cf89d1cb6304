package com.ibm.ram.repository.web.ws.core;

/**
 * A tag that a user put on an asset.
 * A data bean of the web services' core, which the SOAP bindings copy into their own beans.
 */
public class AssetTag implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private AssetInformation asset;
	private boolean canDelete;
	private int id;
	private String label;
	private UserInformation owner;
	private String tag;

	public AssetTag() {
	}

	public AssetInformation getAsset() {
		return asset;
	}

	public void setAsset(AssetInformation asset) {
		this.asset = asset;
	}

	public boolean isCanDelete() {
		return canDelete;
	}

	public void setCanDelete(boolean canDelete) {
		this.canDelete = canDelete;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public UserInformation getOwner() {
		return owner;
	}

	public void setOwner(UserInformation owner) {
		this.owner = owner;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
