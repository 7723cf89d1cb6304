package com.ibm.ram.internal.client.ant.types;

import com.ibm.ram.client.RAMAsset;

/**
 * The asset that a task submits or modifies: an existing one named by guid (and version), or one
 * that the task creates with newGuid and newVersion. commitModel writes the name, the
 * descriptions, the community and the asset type (each by its name) that are set into that asset.
 */
public class Asset extends RAMDataType {

	private RAMAsset asset;

	private String guid;

	private String version;

	private String newGuid;

	private String newVersion;

	private String name;

	private String shortDescription;

	private String description;

	private String community;

	private String type;

	/** The asset, fetched by guid and version on first use when none was set. */
	public RAMAsset getAsset() {
		if (asset == null && guid != null && getSession() != null) {
			asset = version != null ? getSession().getAsset(guid, version) : getSession().getAsset(guid);
		}
		return asset;
	}

	public void setAsset(RAMAsset asset) {
		this.asset = asset;
	}

	public void commitModel() {
		if (name != null) {
			getAsset().setName(name);
		}
		if (shortDescription != null) {
			getAsset().setShortDescription(shortDescription);
		}
		if (description != null) {
			getAsset().setDescription(description);
		}
		if (community != null) {
			getAsset().setCommunity(getSession().getCommunity(community));
		}
		if (type != null) {
			getAsset().setAssetType(getSession().getAssetType(type));
		}
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getNewGuid() {
		return newGuid;
	}

	public void setNewGuid(String newGuid) {
		this.newGuid = newGuid;
	}

	public String getNewVersion() {
		return newVersion;
	}

	public void setNewVersion(String newVersion) {
		this.newVersion = newVersion;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	public void setType(String type) {
		this.type = type;
	}
}
