/*
 * Mutable form of IGroup: a setter for each field lets a reader of the groups file fill one group
 * field by field.
 */
package com.ibm.ram.repository.setup.web.security;

import java.util.ArrayList;
import java.util.List;

/**
 * A line of the groups file: security name, group ID, users and display name.
 */
public class Group implements IGroup {

	private String groupSecurityName;

	private String groupId;

	/**
	 * Starts empty, so getUsers is non-null unless setUsers passes null; the list itself is handed
	 * out and taken in, never copied.
	 */
	private List users = new ArrayList();

	private String displayName;

	public String getGroupSecurityName() {
		return groupSecurityName;
	}

	public void setGroupSecurityName(String groupSecurityName) {
		this.groupSecurityName = groupSecurityName;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public List getUsers() {
		return users;
	}

	public void setUsers(List users) {
		this.users = users;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
}
