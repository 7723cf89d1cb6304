package com.ibm.ram.internal.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the RelatedAsset complex type of the repository's internal REST schema: the asset at the
 * other end of a relationship.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RelatedAsset")
public class RelatedAsset {

	protected AssetID assetId;
	protected String assetName;

	public AssetID getAssetId() {
		return assetId;
	}

	public void setAssetId(AssetID value) {
		this.assetId = value;
	}

	public String getAssetName() {
		return assetName;
	}

	public void setAssetName(String value) {
		this.assetName = value;
	}
}
