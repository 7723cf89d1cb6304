/*
 * Holds an asset's identity (GUID and version) for the internal REST schema, and converts it to
 * the id form used by the OSLC asset services.
 */
package com.ibm.ram.internal.jaxb;


import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the AssetID complex type of the repository's internal REST schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AssetID")
public class AssetID {

	protected String GUID;
	protected String version;
	/**
	 * The Asset constructor sets these to the same GUID and version it copies. toOSLCAssetId does
	 * not carry them over.
	 */
	protected String migrateInvalidGUID;
	protected String migrateInvalidVersion;

	/**
	 * The id in the form of the OSLC asset services.
	 */
	public org.melmezo.asset.internal.AssetID toOSLCAssetId() {
		// Only GUID and version are copied; null values pass through unchanged.
		org.melmezo.asset.internal.AssetID oslc = new org.melmezo.asset.internal.AssetID();
		oslc.setGUID(GUID);
		oslc.setVersion(version);
		return oslc;
	}

	public String getGUID() {
		return GUID;
	}

	public void setGUID(String value) {
		this.GUID = value;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String value) {
		this.version = value;
	}

	public String getMigrateInvalidGUID() {
		return migrateInvalidGUID;
	}

	public void setMigrateInvalidGUID(String value) {
		this.migrateInvalidGUID = value;
	}

	public String getMigrateInvalidVersion() {
		return migrateInvalidVersion;
	}

	public void setMigrateInvalidVersion(String value) {
		this.migrateInvalidVersion = value;
	}
}
