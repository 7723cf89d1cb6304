package com.ibm.ram.internal.common.data;

import com.ibm.ram.common.data.Activity;

/**
 * A change of a role: the role, and the labels of its entitlements before and after.
 */
public class RoleActivitySO extends Activity {

	private static final long serialVersionUID = 1L;

	private RoleSO role;

	private String[] oldEntitlements;

	private String[] newEntitlements;

	public RoleSO getRole() {
		return role;
	}

	public void setRole(RoleSO role) {
		this.role = role;
	}

	public String[] getOldEntitlements() {
		return oldEntitlements;
	}

	public void setOldEntitlements(String[] oldEntitlements) {
		this.oldEntitlements = oldEntitlements;
	}

	public String[] getNewEntitlements() {
		return newEntitlements;
	}

	public void setNewEntitlements(String[] newEntitlements) {
		this.newEntitlements = newEntitlements;
	}
}
