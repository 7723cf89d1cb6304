/*
 * Holds the community scoping used by types such as Lifecycle: a restriction setting and the
 * referenced communities. The list is created on first call to getCommunities.
 */
package com.ibm.ram.internal.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the CommunityScoping complex type of the repository's internal REST schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CommunityScoping")
public class CommunityScoping {

	protected RestrictionType restricted;
	/**
	 * Stays null until getCommunities runs; the getter returns the live list and never null.
	 */
	protected List<org.melmezo.asset.internal.ResourceRef> communities;

	public RestrictionType getRestricted() {
		return restricted;
	}

	public void setRestricted(RestrictionType value) {
		this.restricted = value;
	}

	public List<org.melmezo.asset.internal.ResourceRef> getCommunities() {
		if (communities == null)
			communities = new ArrayList<org.melmezo.asset.internal.ResourceRef>();
		return communities;
	}
}
