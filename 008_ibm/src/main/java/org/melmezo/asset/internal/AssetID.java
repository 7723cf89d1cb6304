package org.melmezo.asset.internal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The identity of an asset in the OSLC asset services: its GUID and version.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AssetID")
public class AssetID {

	protected String GUID;
	protected String version;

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
}
