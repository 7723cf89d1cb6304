/*
 * Holds a lifecycle definition in the internal REST schema. It has identity and text, kind and
 * scope, community and workflow links, permission flags, community scoping, a review board, a
 * selection rule and the ordered state configurations. Getters and setters are plain, and the list
 * and set getters create their collections on first call. clone copies the collections so that a
 * copy can be edited apart from the source.
 */
package com.ibm.ram.internal.jaxb;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Java class for the Lifecycle complex type of the repository's internal REST schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Lifecycle")
public class Lifecycle implements Cloneable {

	protected String identifier;
	protected String name;
	protected String description;
	/**
	 * kind takes a LifecycleKind, whose only value is asset; scope is REPOSITORY, COMMUNITY or
	 * INSTANCE.
	 */
	protected LifecycleKind kind;
	protected LifecycleScope scope;
	protected Link<Community> community;
	protected Link<Lifecycle> communityLifecycle;
	protected org.melmezo.asset.internal.ResourceRef master;
	protected Link<Workflow> workflow;
	/**
	 * Each BooleanProperty may be null when unset. A present one reads as false unless its value
	 * was set to true.
	 */
	protected BooleanProperty managersHandlePerms;
	protected BooleanProperty restrictOwnerAsManagers;
	protected CommunityScoping communityScoping;
	/**
	 * The LinkedHashSet keeps insertion order and drops duplicates according to Authorization's
	 * equals and hashCode. getReviewBoardMembers creates it on first call.
	 */
	protected Set<Authorization> reviewBoardMembers;
	protected Rule selectionCondition;
	/**
	 * An ordered list, created on first call to getStateConfigurations, which returns the live
	 * list.
	 */
	protected List<StateConfiguration> stateConfigurations;
	protected XMLGregorianCalendar lastModified;
	/**
	 * etag, href and base are XML attributes; the other fields are elements.
	 */
	@XmlAttribute
	protected String etag;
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

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	public LifecycleKind getKind() {
		return kind;
	}

	public void setKind(LifecycleKind value) {
		this.kind = value;
	}

	public LifecycleScope getScope() {
		return scope;
	}

	public void setScope(LifecycleScope value) {
		this.scope = value;
	}

	public Link<Community> getCommunity() {
		return community;
	}

	public void setCommunity(Link<Community> value) {
		this.community = value;
	}

	public Link<Lifecycle> getCommunityLifecycle() {
		return communityLifecycle;
	}

	public void setCommunityLifecycle(Link<Lifecycle> value) {
		this.communityLifecycle = value;
	}

	public org.melmezo.asset.internal.ResourceRef getMaster() {
		return master;
	}

	public void setMaster(org.melmezo.asset.internal.ResourceRef value) {
		this.master = value;
	}

	public Link<Workflow> getWorkflow() {
		return workflow;
	}

	public void setWorkflow(Link<Workflow> value) {
		this.workflow = value;
	}

	public BooleanProperty getManagersHandlePerms() {
		return managersHandlePerms;
	}

	public void setManagersHandlePerms(BooleanProperty value) {
		this.managersHandlePerms = value;
	}

	public BooleanProperty getRestrictOwnerAsManagers() {
		return restrictOwnerAsManagers;
	}

	public void setRestrictOwnerAsManagers(BooleanProperty value) {
		this.restrictOwnerAsManagers = value;
	}

	public CommunityScoping getCommunityScoping() {
		return communityScoping;
	}

	public void setCommunityScoping(CommunityScoping value) {
		this.communityScoping = value;
	}

	public Set<Authorization> getReviewBoardMembers() {
		if (reviewBoardMembers == null)
			reviewBoardMembers = new LinkedHashSet<Authorization>();
		return reviewBoardMembers;
	}

	public Rule getSelectionCondition() {
		return selectionCondition;
	}

	public void setSelectionCondition(Rule value) {
		this.selectionCondition = value;
	}

	public List<StateConfiguration> getStateConfigurations() {
		if (stateConfigurations == null)
			stateConfigurations = new ArrayList<StateConfiguration>();
		return stateConfigurations;
	}

	public XMLGregorianCalendar getLastModified() {
		return lastModified;
	}

	public void setLastModified(XMLGregorianCalendar value) {
		this.lastModified = value;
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

	/**
	 * Copies the lifecycle with its own state configurations and selection rule, so that changes to
	 * the copy leave this one as it is.
	 */
	@Override
	public Lifecycle clone() throws CloneNotSupportedException {
		// super.clone copies every field by reference. The links, master, both BooleanProperty
		// objects and the CommunityScoping therefore stay shared with this lifecycle, and editing
		// them through the copy changes both.
		Lifecycle ret = (Lifecycle) super.clone();
		if (stateConfigurations != null) {
			// The new list is presized to the source, and each entry is copied with
			// StateConfiguration.clone. Reordering or replacing entries in the copy leaves this
			// list alone. A null list stays null in the copy.
			ret.stateConfigurations = new ArrayList<StateConfiguration>(stateConfigurations.size());
			for (StateConfiguration config : stateConfigurations)
				ret.stateConfigurations.add(config.clone());
		}
		if (selectionCondition != null)
			ret.selectionCondition = selectionCondition.clone();
		// The set itself is new, so adding or removing members in the copy leaves this one alone.
		// The Authorization objects inside it are still shared.
		if (reviewBoardMembers != null)
			ret.reviewBoardMembers = new LinkedHashSet<Authorization>(reviewBoardMembers);
		return ret;
	}
}
