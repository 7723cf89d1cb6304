package com.ibm.ram.internal.jaxb;


import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the Reviewer complex type of the repository's internal REST schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Reviewer")
public class Reviewer {

	protected Link<User> user;
	protected Link<UserGroup> userGroup;
	@XmlAttribute
	protected Boolean inherited;
	protected Boolean updateAllowed;
	protected Boolean updateAllowedInherited;
	protected Boolean voteAllowed;
	protected Boolean voteAllowedInherited;
	protected Boolean receiveNotifications;

	public Link<User> getUser() {
		return user;
	}

	public void setUser(Link<User> value) {
		this.user = value;
	}

	public boolean isSetUser() {
		return user != null;
	}

	public Link<UserGroup> getUserGroup() {
		return userGroup;
	}

	public void setUserGroup(Link<UserGroup> value) {
		this.userGroup = value;
	}

	public boolean isSetUserGroup() {
		return userGroup != null;
	}

	public boolean isInherited() {
		return inherited != null && inherited.booleanValue();
	}

	public void setInherited(boolean value) {
		this.inherited = value;
	}

	public boolean isSetInherited() {
		return inherited != null;
	}

	public boolean isUpdateAllowed() {
		return updateAllowed != null && updateAllowed.booleanValue();
	}

	public void setUpdateAllowed(boolean value) {
		this.updateAllowed = value;
	}

	public boolean isSetUpdateAllowed() {
		return updateAllowed != null;
	}

	public boolean isUpdateAllowedInherited() {
		return updateAllowedInherited != null && updateAllowedInherited.booleanValue();
	}

	public void setUpdateAllowedInherited(boolean value) {
		this.updateAllowedInherited = value;
	}

	public boolean isVoteAllowed() {
		return voteAllowed != null && voteAllowed.booleanValue();
	}

	public void setVoteAllowed(boolean value) {
		this.voteAllowed = value;
	}

	public boolean isSetVoteAllowed() {
		return voteAllowed != null;
	}

	public boolean isVoteAllowedInherited() {
		return voteAllowedInherited != null && voteAllowedInherited.booleanValue();
	}

	public void setVoteAllowedInherited(boolean value) {
		this.voteAllowedInherited = value;
	}

	public boolean isReceiveNotifications() {
		return receiveNotifications != null && receiveNotifications.booleanValue();
	}

	public void setReceiveNotifications(boolean value) {
		this.receiveNotifications = value;
	}
}
