/*
 * Carries an asset's summary as plain strings and numbers so it can be serialized. It can be
 * filled field by field through the setters, or built in one step from the repository's
 * IAssetInformation. That constructor flattens the typed values: the last-modified Date becomes
 * epoch milliseconds and the management style object becomes its int value. The bean holds no
 * logic beyond that copy.
 */
package com.ibm.ram.repository.web.ws.core;

import com.ibm.ram.repository.assets.IAssetInformation;

/**
 * The summary of an asset: identity, state, community, type, rating and time of its last change.
 * A data bean of the web services' core, which the SOAP bindings copy into their own beans.
 */
public class AssetInformation implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String shortDescription;
	private String stateName;
	private String version;
	private String groupName;
	/**
	 * Milliseconds since the epoch, as Date.getTime gives them; stays 0 when the source had no
	 * last-modified date.
	 */
	private long lastModified;
	private double averageRating;
	/**
	 * Numeric form of the state, kept beside stateName from getStateStr, so a caller can compare
	 * the state either by number or by its text.
	 */
	private int stateID;
	private String typeName;
	private int managementStyle;

	public AssetInformation() {
	}

	/**
	 * The summary of the asset that the repository gives.
	 */
	public AssetInformation(IAssetInformation ai) {
		// Each field is copied once, with no link back to the source, so later changes to the
		// repository's asset do not show here.
		id = ai.getId();
		name = ai.getName();
		shortDescription = ai.getShortDescription();
		stateName = ai.getStateStr();
		version = ai.getVersion();
		groupName = ai.getGroupStr();
		// A null date is skipped rather than dereferenced, which leaves lastModified at its
		// default of 0.
		if (ai.getLastModified() != null)
			lastModified = ai.getLastModified().getTime();
		averageRating = ai.getAvgRating();
		stateID = ai.getStateId();
		typeName = ai.getTypeStr();
		// Only the int from getValue() is kept, so readers of this bean compare managementStyle as
		// a number, not as the repository's style object.
		managementStyle = ai.getManagementStyle().getValue();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public long getLastModified() {
		return lastModified;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	public double getAverageRating() {
		return averageRating;
	}

	public void setAverageRating(double averageRating) {
		this.averageRating = averageRating;
	}

	public int getStateID() {
		return stateID;
	}

	public void setStateID(int stateID) {
		this.stateID = stateID;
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
}
