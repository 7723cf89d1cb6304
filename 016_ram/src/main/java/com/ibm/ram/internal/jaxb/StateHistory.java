/*
 * Binds one stay of an asset in a lifecycle state to a JAXB bean. It is not a root element, so it
 * is read only when nested inside another document. Field access binds each field to an element of
 * its own name, except href and base, which are attributes. The three lists have getters only and
 * are filled through the live list they return.
 */
package com.ibm.ram.internal.jaxb;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Java class for the StateHistory complex type of the repository's internal REST schema: a stay of an asset in one state of its lifecycle, with the votes, comments and policy results of that stay.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StateHistory")
public class StateHistory {

	protected String identifier;
	protected Link<Asset> asset;
	protected StateConfiguration stateConfiguration;
	protected XMLGregorianCalendar startDate;
	protected XMLGregorianCalendar endDate;
	/**
	 * This is a Boolean rather than a boolean, so an absent element stays null. Then isActive
	 * reports false and isSetActive reports false. After setActive(false), isActive is still false
	 * but isSetActive is true.
	 */
	protected Boolean active;
	protected String LCActivityId;
	protected String etag;
	protected XMLGregorianCalendar lastModified;
	protected String space;
	protected List<Vote> votes;
	protected List<Link<Comment>> comments;
	protected List<PolicyResult> policyResults;
	/**
	 * href and base are written as attributes of the enclosing element, not as child elements.
	 */
	@XmlAttribute
	protected String href;
	@XmlAttribute
	protected String base;

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String value) {
		this.identifier = value;
	}

	public Link<Asset> getAsset() {
		return asset;
	}

	public void setAsset(Link<Asset> value) {
		this.asset = value;
	}

	public StateConfiguration getStateConfiguration() {
		return stateConfiguration;
	}

	public void setStateConfiguration(StateConfiguration value) {
		this.stateConfiguration = value;
	}

	public XMLGregorianCalendar getStartDate() {
		return startDate;
	}

	public void setStartDate(XMLGregorianCalendar value) {
		this.startDate = value;
	}

	public XMLGregorianCalendar getEndDate() {
		return endDate;
	}

	public void setEndDate(XMLGregorianCalendar value) {
		this.endDate = value;
	}

	public boolean isActive() {
		return active != null && active.booleanValue();
	}

	public void setActive(boolean value) {
		this.active = Boolean.valueOf(value);
	}

	public boolean isSetActive() {
		return active != null;
	}

	public String getLCActivityId() {
		return LCActivityId;
	}

	public void setLCActivityId(String value) {
		this.LCActivityId = value;
	}

	public String getEtag() {
		return etag;
	}

	public void setEtag(String value) {
		this.etag = value;
	}

	public XMLGregorianCalendar getLastModified() {
		return lastModified;
	}

	public void setLastModified(XMLGregorianCalendar value) {
		this.lastModified = value;
	}

	public String getSpace() {
		return space;
	}

	public void setSpace(String value) {
		this.space = value;
	}

	/**
	 * Creates the list on the first call and returns the field itself, never a copy, so callers
	 * add votes through it. An empty list and an absent element marshal the same way.
	 */
	public List<Vote> getVotes() {
		if (votes == null) {
			votes = new ArrayList<Vote>();
		}
		return this.votes;
	}

	public List<Link<Comment>> getComments() {
		if (comments == null) {
			comments = new ArrayList<Link<Comment>>();
		}
		return this.comments;
	}

	/**
	 * Uses the same lazy creation as the other lists, so the result is never null.
	 */
	public List<PolicyResult> getPolicyResults() {
		if (policyResults == null) {
			policyResults = new ArrayList<PolicyResult>();
		}
		return this.policyResults;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String value) {
		this.href = value;
	}

	public String getBase() {
		return base;
	}

	public void setBase(String value) {
		this.base = value;
	}
}
