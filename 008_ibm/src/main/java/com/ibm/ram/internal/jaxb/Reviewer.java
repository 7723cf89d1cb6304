package com.ibm.ram.internal.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A user or user group that reviews assets in a lifecycle state. A state keeps its reviewers in a
 * sorted set: reviewers compare by user, then user group, then their vote and update rights, so a
 * change of rights makes another reviewer.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Reviewer")
public class Reviewer extends Authorization implements Comparable<Reviewer>, Cloneable {

	@XmlAttribute
	protected Boolean voteAllowedInherited;
	@XmlAttribute
	protected Boolean updateAllowedInherited;
	@XmlAttribute
	protected Boolean receiveNotifications;

	/**
	 * A vote right that is false is the default, not a setting.
	 */
	public boolean isSetVoteAllowed() {
		return isVoteAllowed();
	}

	public boolean isSetUpdateAllowed() {
		return isUpdateAllowed();
	}

	public boolean isVoteAllowedInherited() {
		return voteAllowedInherited != null && voteAllowedInherited.booleanValue();
	}

	public void setVoteAllowedInherited(boolean value) {
		this.voteAllowedInherited = value;
	}

	public boolean isUpdateAllowedInherited() {
		return updateAllowedInherited != null && updateAllowedInherited.booleanValue();
	}

	public void setUpdateAllowedInherited(boolean value) {
		this.updateAllowedInherited = value;
	}

	public boolean isReceiveNotifications() {
		return receiveNotifications != null && receiveNotifications.booleanValue();
	}

	public void setReceiveNotifications(boolean value) {
		this.receiveNotifications = value;
	}

	/**
	 * True when both name the same user, or the same user group.
	 */
	public boolean sameUserOrGroup(Reviewer other) {
		return compareRefs(other) == 0;
	}

	public int compareTo(Reviewer other) {
		int c = compareRefs(other);
		if (c == 0)
			c = Boolean.valueOf(isVoteAllowed()).compareTo(other.isVoteAllowed());
		if (c == 0)
			c = Boolean.valueOf(isUpdateAllowed()).compareTo(other.isUpdateAllowed());
		return c;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Reviewer && compareTo((Reviewer) o) == 0;
	}

	@Override
	public int hashCode() {
		String user = href(getUser());
		String group = href(getUserGroup());
		return (user == null ? 0 : user.hashCode()) * 31 + (group == null ? 0 : group.hashCode());
	}

	@Override
	public Reviewer clone() throws CloneNotSupportedException {
		return (Reviewer) super.clone();
	}

	private int compareRefs(Reviewer other) {
		int c = compare(href(getUser()), href(other.getUser()));
		return c != 0 ? c : compare(href(getUserGroup()), href(other.getUserGroup()));
	}

	private static String href(Link<?> link) {
		return link == null ? null : link.getHref();
	}

	private static int compare(String s1, String s2) {
		if (s1 == null)
			return s2 == null ? 0 : -1;
		return s2 == null ? 1 : s1.compareTo(s2);
	}
}
