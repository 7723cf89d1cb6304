/*
 * Holds one authorization entry that JAXB binds field by field: the two links are written as
 * elements in the user, then group order, and the three booleans as attributes. The isSet methods
 * report whether a link is present by testing it for null. No method checks whether one link, both
 * or neither is set.
 */
package com.ibm.ram.internal.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Authorization complex type: a user or a user group, and what it may do.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Authorization", propOrder = { "user", "userGroup" })
public class Authorization {

	// The element type is given as the raw Link class. JAXB does not see the User type argument,
	// which only guides Java callers.
	@XmlElement(type = Link.class)
	protected Link<User> user;
	@XmlElement(type = Link.class)
	protected Link<UserGroup> userGroup;
	// The flags are primitive, so a missing attribute reads as false and false is always written.
	// Unlike the links, they have no unset state.
	@XmlAttribute
	protected boolean voteAllowed;
	@XmlAttribute
	protected boolean updateAllowed;
	@XmlAttribute
	protected boolean inherited;

	public Link<User> getUser() {
		return user;
	}

	public void setUser(Link<User> value) {
		this.user = value;
	}

	// Null means no user link was set or read.
	public boolean isSetUser() {
		return (this.user != null);
	}

	public Link<UserGroup> getUserGroup() {
		return userGroup;
	}

	public void setUserGroup(Link<UserGroup> value) {
		this.userGroup = value;
	}

	public boolean isSetUserGroup() {
		return (this.userGroup != null);
	}

	public boolean isVoteAllowed() {
		return voteAllowed;
	}

	public void setVoteAllowed(boolean value) {
		this.voteAllowed = value;
	}

	public boolean isUpdateAllowed() {
		return updateAllowed;
	}

	public void setUpdateAllowed(boolean value) {
		this.updateAllowed = value;
	}

	public boolean isInherited() {
		return inherited;
	}

	public void setInherited(boolean value) {
		this.inherited = value;
	}
}
