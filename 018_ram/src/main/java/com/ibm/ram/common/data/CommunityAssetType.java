/*
 * A serializable bean that pairs a master AssetType with a CommunityInformation and keeps the
 * description and configuration as this community's own values; it has no logic, so the fields are
 * null or false until set.
 */
package com.ibm.ram.common.data;

/**
 * An asset type as a community uses it: the master asset type with the community's own description and configuration.
 */
public class CommunityAssetType implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private AssetType masterAssetType;
	private CommunityInformation community;
	private String description;
	/**
	 * Held as a plain String; this class neither parses nor checks its contents.
	 */
	private String configuration;
	/**
	 * A flag with no behaviour in this class; it stays false until setLocal(true) is called.
	 */
	private boolean local;

	public AssetType getMasterAssetType() {
		return masterAssetType;
	}

	public void setMasterAssetType(AssetType masterAssetType) {
		this.masterAssetType = masterAssetType;
	}

	public CommunityInformation getCommunity() {
		return community;
	}

	public void setCommunity(CommunityInformation community) {
		this.community = community;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getConfiguration() {
		return configuration;
	}

	public void setConfiguration(String configuration) {
		this.configuration = configuration;
	}

	public boolean isLocal() {
		return local;
	}

	public void setLocal(boolean local) {
		this.local = local;
	}

}
