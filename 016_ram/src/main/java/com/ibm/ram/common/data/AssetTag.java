/*
 * Holds a serializable bean for one tag on an asset: its id, text, label, whether it can be
 * deleted, the asset's summary and the owner. Setters store values unchanged.
 */
package com.ibm.ram.common.data;

/**
 * A tag that a user put on an asset.
 */
public class AssetTag implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String tag;
	private String label;
	private boolean canDelete;
	/**
	 * Points at the asset's summary, not a full Asset.
	 */
	private AssetInformation asset;
	private UserInformation owner;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public boolean isCanDelete() {
		return canDelete;
	}

	public void setCanDelete(boolean canDelete) {
		this.canDelete = canDelete;
	}

	public AssetInformation getAsset() {
		return asset;
	}

	public void setAsset(AssetInformation asset) {
		this.asset = asset;
	}

	public UserInformation getOwner() {
		return owner;
	}

	public void setOwner(UserInformation owner) {
		this.owner = owner;
	}

}
