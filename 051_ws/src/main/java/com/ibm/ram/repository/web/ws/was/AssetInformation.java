package com.ibm.ram.repository.web.ws.was;

/**
 * Plain bean for an asset summary with only getters and setters and no checks.
 * AssetInformation_Deser fills it from XML.
 */
public class AssetInformation {
	private String communityName;
	/**
	 * The field keeps the upper-case GUID spelling to match getGUID, setGUID and the GUID element
	 * name.
	 */
	private String GUID;
	/**
	 * Numeric fields stay 0 and strings stay null until a setter runs, so an unset value looks the
	 * same as an explicit 0.
	 */
	private long lastModified;
	private String name;
	private String shortDescription;
	private String stateName;
	private String version;
	/**
	 * averageRating is a double; the deserializer fills it with parsedouble.
	 */
	private double averageRating;
	private int stateID;
	private String typeName;
	private int managementStyle;

	/**
	 * @return the communityName
	 */
	public String getCommunityName() {
		return communityName;
	}

	/**
	 * @param communityName the communityName to set
	 */
	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}

	/**
	 * @return the GUID
	 */
	public String getGUID() {
		return GUID;
	}

	/**
	 * @param guid the GUID to set
	 */
	public void setGUID(String guid) {
		// The parameter is the lower-case guid, so the bare name GUID here is the field and needs
		// no this. prefix.
		GUID = guid;
	}

	/**
	 * @return the lastModified
	 */
	public long getLastModified() {
		return lastModified;
	}

	/**
	 * @param lastModified the lastModified to set
	 */
	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the shortDescription
	 */
	public String getShortDescription() {
		return shortDescription;
	}

	/**
	 * @param shortDescription the shortDescription to set
	 */
	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	/**
	 * @return the stateName
	 */
	public String getStateName() {
		return stateName;
	}

	/**
	 * @param stateName the stateName to set
	 */
	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	/**
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * @param version the version to set
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * @return the averageRating
	 */
	public double getAverageRating() {
		return averageRating;
	}

	/**
	 * @param averageRating the averageRating to set
	 */
	public void setAverageRating(double averageRating) {
		this.averageRating = averageRating;
	}

	/**
	 * @return the stateID
	 */
	public int getStateID() {
		return stateID;
	}

	/**
	 * @param stateID the stateID to set
	 */
	public void setStateID(int stateID) {
		this.stateID = stateID;
	}

	/**
	 * @return the typeName
	 */
	public String getTypeName() {
		return typeName;
	}

	/**
	 * @param typeName the typeName to set
	 */
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	/**
	 * @return the managementStyle
	 */
	public int getManagementStyle() {
		return managementStyle;
	}

	/**
	 * @param managementStyle the managementStyle to set
	 */
	public void setManagementStyle(int managementStyle) {
		this.managementStyle = managementStyle;
	}
}
