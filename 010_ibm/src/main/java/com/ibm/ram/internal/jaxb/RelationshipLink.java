package com.ibm.ram.internal.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the RelationshipLink complex type of the repository's internal REST schema: a link of an
 * asset whose title names the relationship, to the related asset.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RelationshipLink")
public class RelationshipLink extends Link<Object> {

	protected RelatedAsset relationship;

	public RelatedAsset getRelationship() {
		return relationship;
	}

	public void setRelationship(RelatedAsset value) {
		this.relationship = value;
	}
}
