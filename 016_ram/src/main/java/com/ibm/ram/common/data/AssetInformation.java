/*
 * Holds the summary fields of an asset: name, short description, community, state, rating, type,
 * management style and three identifications. The GUID and version have no fields of their own.
 * They are read from and written to the identification object, which is created when first written
 * or when getIdentification is called. The main and pending asset ids are separate objects and are
 * not tied to that identification.
 */
package com.ibm.ram.common.data;

/**
 * The summary of an asset that searches and lists return. Its GUID and version are those of its identification.
 */
public class AssetInformation implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String shortDescription;
	private String communityName;
	private long lastModified;
	private String stateName;
	private int stateID;
	private double averageRating;
	private String typeName;
	private int managementStyle;
	private AssetIdentification identification;
	private AssetIdentification mainAssetId;
	private AssetIdentification pendingAssetId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public String getCommunityName() {
		return communityName;
	}

	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}

	public long getLastModified() {
		return lastModified;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public int getStateID() {
		return stateID;
	}

	public void setStateID(int stateID) {
		this.stateID = stateID;
	}

	public double getAverageRating() {
		return averageRating;
	}

	public void setAverageRating(double averageRating) {
		this.averageRating = averageRating;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public int getManagementStyle() {
		return managementStyle;
	}

	public void setManagementStyle(int managementStyle) {
		this.managementStyle = managementStyle;
	}

	public AssetIdentification getIdentification() {
		// Never returns null, because the getter creates an empty identification if none is set,
		// so reading it can change the object.
		return getIdentificationCreateIfNeeded();
	}

	public void setIdentification(AssetIdentification identification) {
		this.identification = identification;
	}

	public AssetIdentification getMainAssetId() {
		return mainAssetId;
	}

	public void setMainAssetId(AssetIdentification mainAssetId) {
		this.mainAssetId = mainAssetId;
	}

	public AssetIdentification getPendingAssetId() {
		return pendingAssetId;
	}

	public void setPendingAssetId(AssetIdentification pendingAssetId) {
		this.pendingAssetId = pendingAssetId;
	}

	/**
	 * The GUID and version live in the identification, which is created on first use.
	 */
	private AssetIdentification getIdentificationCreateIfNeeded() {
		if (identification == null) {
			// Created lazily, so a GUID or version can be set before any identification exists.
			identification = new AssetIdentification();
		}
		return identification;
	}

	public String getGUID() {
		// Unlike getIdentification, reading the GUID creates nothing and returns null when there
		// is no identification.
		return identification == null ? null : identification.getGUID();
	}

	public void setGUID(String guid) {
		// Writing creates the identification if needed. After setGUID("g1") on a fresh object,
		// getIdentification().getGUID() is "g1".
		getIdentificationCreateIfNeeded().setGUID(guid);
	}

	public String getVersion() {
		return identification == null ? null : identification.getVersion();
	}

	public void setVersion(String version) {
		getIdentificationCreateIfNeeded().setVersion(version);
	}

	/**
	 * The name and version, as the batch update's trees and console show a source asset.
	 */
	public String toString() {
		// Gives the name with the version in brackets. For a name "Logger" and version "2.0" it
		// gives "Logger[2.0]"; unset values print as "null", for example "null[null]".
		return getName() + "[" + getVersion() + "]"; //$NON-NLS-1$ //$NON-NLS-2$
	}

}
