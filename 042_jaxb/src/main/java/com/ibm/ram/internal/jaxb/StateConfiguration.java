/*
 * Holds the setup of one state as a JAXB-bound object: links typed to State and Lifecycle, exit
 * conditions, reviewers, instructions and policy configurations, plus an XML ID, etag, href and
 * xml: attributes. Collections are created lazily by their getters, and optional values are
 * tracked by null. The read-only and override-roles accessors both read and write one shared
 * roleOverride choice rather than separate fields, so turning one on turns the other off. Cloning
 * rebuilds the four collections with cloned members and leaves every other reference shared.
 */
package com.ibm.ram.internal.jaxb;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>
 * Java class for StateConfiguration complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StateConfiguration")
public class StateConfiguration implements Cloneable {

	protected ReviewConfiguration reviewConfiguration;
	@XmlElement(name = "exitCondition", required = true)
	protected List<ExitCondition> exitConditions;
	@XmlElement(name = "reviewer")
	protected Set<Reviewer> reviewers;
	@XmlElement(namespace = "http://jazz.net/xmlns/ecalm/ram/internal/v7.2", name = "instruction")
	protected List<Instruction> instructions;
	@XmlElement(name = "policyConfiguration")
	protected List<PolicyConfiguration> policyConfigurations;
	protected Coordinates coordinates;
	protected XMLGregorianCalendar lastModified;
	@XmlElement(required = true, type = Link.class)
	protected Link<State> state;
	@XmlElement(required = true, type = Link.class)
	protected Link<Lifecycle> lifecycle;
	/**
	 * Declared as the XML ID, so other elements in the same document can refer to this
	 * configuration by it; whitespace in the value is collapsed on unmarshal.
	 */
	@XmlAttribute
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlID
	protected String identifier;
	@XmlAttribute
	protected Boolean overrideRoles;
	@XmlAttribute
	protected Boolean readOnly;
	@XmlElement(namespace = "http://jazz.net/xmlns/ecalm/ram/internal/v7.2")
	protected RoleOverride roleOverride;
	@XmlAttribute
	protected Boolean publishedState;
	@XmlElement(namespace = "http://jazz.net/xmlns/ecalm/ram/internal/v7.2")
	protected BooleanProperty privateCollaboration;
	@XmlAttribute
	protected String etag;
	@XmlAttribute
	protected String href;
	@XmlAttribute(namespace = "http://www.w3.org/XML/1998/namespace")
	protected String base;
	@XmlAttribute(namespace = "http://www.w3.org/XML/1998/namespace")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String lang;
	@XmlAttribute(namespace = "http://www.w3.org/XML/1998/namespace")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String space;

	public ReviewConfiguration getReviewConfiguration() {
		return reviewConfiguration;
	}

	public void setReviewConfiguration(ReviewConfiguration value) {
		this.reviewConfiguration = value;
	}

	public boolean isSetReviewConfiguration() {
		return (this.reviewConfiguration != null);
	}

	/**
	 * The list is created lazily and returned live; there is no isSet or unset for it, so once
	 * fetched it stays non-null.
	 */
	public List<ExitCondition> getExitConditions() {
		if (exitConditions == null) {
			exitConditions = new ArrayList<ExitCondition>();
		}
		return this.exitConditions;
	}

	/**
	 * The set is created as a TreeSet with natural ordering, so reviewers are kept sorted and one
	 * that compares equal to an existing member is not added.
	 */
	public Set<Reviewer> getReviewers() {
		if (reviewers == null) {
			reviewers = new TreeSet<Reviewer>();
		}
		return reviewers;
	}

	/**
	 * An empty set counts as unset, the same rule used for policy configurations.
	 */
	public boolean isSetReviewers() {
		return ((this.reviewers != null) && (!this.reviewers.isEmpty()));
	}

	public void unsetReviewers() {
		this.reviewers = null;
	}

	public List<Instruction> getInstructions() {
		if (instructions == null) {
			instructions = new ArrayList<Instruction>();
		}
		return this.instructions;
	}

	public List<PolicyConfiguration> getPolicyConfigurations() {
		if (policyConfigurations == null) {
			policyConfigurations = new ArrayList<PolicyConfiguration>();
		}
		return this.policyConfigurations;
	}

	public boolean isSetPolicyConfigurations() {
		return ((this.policyConfigurations != null) && (!this.policyConfigurations.isEmpty()));
	}

	public void unsetPolicyConfigurations() {
		this.policyConfigurations = null;
	}

	public Coordinates getCoordinates() {
		return coordinates;
	}

	public void setCoordinates(Coordinates value) {
		this.coordinates = value;
	}

	public Link<State> getState() {
		return state;
	}

	public void setState(Link<State> value) {
		this.state = value;
	}

	public boolean isSetState() {
		return (this.state != null);
	}

	public Link<Lifecycle> getLifecycle() {
		return lifecycle;
	}

	public void setLifecycle(Link<Lifecycle> value) {
		this.lifecycle = value;
	}

	public boolean isSetLifecycle() {
		return (this.lifecycle != null);
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String value) {
		this.identifier = value;
	}

	public XMLGregorianCalendar getLastModified() {
		return lastModified;
	}

	public void setLastModified(XMLGregorianCalendar value) {
		this.lastModified = value;
	}

	/**
	 * Returns the value of roleOverride
	 */
	public RoleOverride getRoleOverride() {
		return roleOverride;
	}

	/**
	 * Sets the value of roleOverride
	 * 
	 * @param roleOverride
	 *            the new value
	 */
	public void setRoleOverride(RoleOverride roleOverride) {
		this.roleOverride = roleOverride;
	}

	/**
	 * This is true only when the shared choice is OVERRIDE_MODIFY; a roleOverride holding
	 * OVERRIDE_ALL reads as false here but true in isOverrideRoles.
	 */
	public boolean isReadOnly() {
		if (roleOverride != null && roleOverride.getValue() == RoleOverride.Choice.OVERRIDE_MODIFY)
			return true;
		else
			return false;
	}

	/**
	 * Writes the shared roleOverride, so setReadOnly(true) after setOverrideRoles(true) replaces
	 * OVERRIDE_ALL with OVERRIDE_MODIFY, and setReadOnly(false) stores NO_CHANGE even if
	 * override-roles was on.
	 */
	public void setReadOnly(boolean value) {
		if (roleOverride == null) {
			roleOverride = new RoleOverride();
		}
		roleOverride.setValue(value ? RoleOverride.Choice.OVERRIDE_MODIFY : RoleOverride.Choice.NO_CHANGE);
	}

	/**
	 * True whenever any roleOverride exists, including after setReadOnly(false) or after
	 * setOverrideRoles alone, so it does not show that read-only itself was set.
	 */
	public boolean isSetReadOnly() {
		if (roleOverride != null) {
			return true;
		}

		return false;
	}

	/**
	 * Clears the shared roleOverride, which also unsets override-roles.
	 */
	public void unsetReadOnly() {
		roleOverride = null;
	}

	public boolean isOverrideRoles() {
		if (roleOverride != null && roleOverride.getValue() == RoleOverride.Choice.OVERRIDE_ALL)
			return true;
		else
			return false;
	}

	/**
	 * Works like setReadOnly on the same field: true stores OVERRIDE_ALL, and false stores
	 * NO_CHANGE, which also turns read-only off.
	 */
	public void setOverrideRoles(boolean value) {
		if (roleOverride == null) {
			roleOverride = new RoleOverride();
		}
		roleOverride.setValue(value ? RoleOverride.Choice.OVERRIDE_ALL : RoleOverride.Choice.NO_CHANGE);
	}

	public boolean isSetOverrideRoles() {
		if (roleOverride != null) {
			return true;
		}

		return false;
	}

	/**
	 * Has the same effect as unsetReadOnly, since both null the one shared field.
	 */
	public void unsetOverrideRoles() {
		roleOverride = null;
	}

	/**
	 * An absent attribute reads as false; isSetPublishedState tells it apart from an explicit
	 * false.
	 */
	public boolean isPublishedState() {
		if (publishedState == null) {
			return false;
		} else {
			return publishedState;
		}
	}

	public void setPublishedState(boolean value) {
		this.publishedState = value;
	}

	public boolean isSetPublishedState() {
		return (this.publishedState != null);
	}

	public void unsetPublishedState() {
		this.publishedState = null;
	}

	/**
	 * Never returns null: a missing property is replaced by a new BooleanProperty(false) stored in
	 * the field, so the first call also puts that value into later marshalled output.
	 */
	public BooleanProperty getPrivateCollboration() {
		if (privateCollaboration == null) {
			privateCollaboration = new BooleanProperty(false);
		}
		return privateCollaboration;
	}

	public void setPrivateCollboration(BooleanProperty privateCollaboration) {
		this.privateCollaboration = privateCollaboration;
	}

	public String getEtag() {
		return etag;
	}

	public void setEtag(String value) {
		this.etag = value;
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

	public String getLang() {
		return lang;
	}

	public void setLang(String value) {
		this.lang = value;
	}

	/**
	 * Reports "preserve" when xml:space is absent; the field itself stays null, so the default is
	 * not written out.
	 */
	public String getSpace() {
		if (space == null) {
			return "preserve";
		} else {
			return space;
		}
	}

	public void setSpace(String value) {
		this.space = value;
	}

	protected StateConfiguration clone() throws CloneNotSupportedException {

		// Object.clone shares every field, and the blocks below replace only the four collections,
		// so reviewConfiguration, coordinates, the links, roleOverride and privateCollaboration
		// stay shared with this object and changes to them show in both.
		StateConfiguration ret = (StateConfiguration) super.clone();
		if (exitConditions != null) {
			ret.exitConditions = new ArrayList<ExitCondition>(exitConditions.size());
			for (int ecc = 0; ecc < exitConditions.size(); ecc++) {
				ret.exitConditions.add(exitConditions.get(ecc).clone());
			}
		}
		if (policyConfigurations != null) {
			ret.policyConfigurations = new ArrayList<PolicyConfiguration>(policyConfigurations.size());
			for (int pcc = 0; pcc < policyConfigurations.size(); pcc++) {
				ret.policyConfigurations.add(policyConfigurations.get(pcc).clone());
			}
		}
		// The copy is a new naturally ordered TreeSet; each reviewer is cloned and re-inserted, so
		// ordering and duplicate removal follow the reviewers' natural ordering.
		if (reviewers != null) {
			ret.reviewers = new TreeSet<Reviewer>();
			Iterator<Reviewer> it = reviewers.iterator();
			while (it.hasNext()) {
				Reviewer r = it.next();
				ret.reviewers.add(r.clone());
			}
		}
		if (instructions != null) {
			ret.instructions = new ArrayList<Instruction>(instructions.size());
			for (int ic = 0; ic < instructions.size(); ic++) {
				ret.instructions.add(instructions.get(ic).clone());
			}
		}
		return ret;
	}

}
