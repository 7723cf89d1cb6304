/*
 * Holds one role-assignment event as a plain Activity bean: the role, plus the user and the user
 * group it concerns. Setters fill each field and getters return the stored object as is.
 */
package com.ibm.ram.internal.common.data;

import com.ibm.ram.common.data.Activity;
import com.ibm.ram.common.data.UserInformation;

/**
 * A role given to or taken from a user or a user group.
 */
public class RoleAssignActivitySO extends Activity {

	private static final long serialVersionUID = 1L;

	private RoleSO role;

	/**
	 * Nothing here ties this field to the group field below, so the caller decides whether one,
	 * both or neither is set.
	 */
	private UserInformation userRoleAssignedTo;

	private UserGroupSO userGroupRoleAssignedTo;

	public RoleSO getRole() {
		return role;
	}

	public void setRole(RoleSO role) {
		this.role = role;
	}

	public UserInformation getUserRoleAssignedTo() {
		return userRoleAssignedTo;
	}

	public void setUserRoleAssignedTo(UserInformation userRoleAssignedTo) {
		this.userRoleAssignedTo = userRoleAssignedTo;
	}

	public UserGroupSO getUserGroupRoleAssignedTo() {
		return userGroupRoleAssignedTo;
	}

	public void setUserGroupRoleAssignedTo(UserGroupSO userGroupRoleAssignedTo) {
		this.userGroupRoleAssignedTo = userGroupRoleAssignedTo;
	}
}
