/*
 * A serializable bean for one role, with plain getters and setters. It links to users by their
 * string IDs and to user groups by int IDs rather than holding those objects. CommunitySO holds an
 * array of these as a community's roles.
 */
package com.ibm.ram.internal.common.data;

import com.ibm.ram.common.data.CommunityInformation;

/**
 * A role of a community as the web service sends it: its entitlements and the users and user groups that have it.
 */
public class RoleSO implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String description;
	/**
	 * Held as CommunityInformation, while a CommunitySO holds RoleSO objects in turn, so a role
	 * and its community may refer to each other.
	 */
	private CommunityInformation community;
	private int roleType;
	/**
	 * The entitlements are int codes; the class names none of them.
	 */
	private int[] entitlements;
	/**
	 * userIDs and userGroupIDs are separate arrays; an index in one says nothing about the other.
	 */
	private String[] userIDs;
	private int[] userGroupIDs;
	private String testData;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public CommunityInformation getCommunity() {
		return community;
	}

	public void setCommunity(CommunityInformation community) {
		this.community = community;
	}

	public int getRoleType() {
		return roleType;
	}

	public void setRoleType(int roleType) {
		this.roleType = roleType;
	}

	public int[] getEntitlements() {
		return entitlements;
	}

	public void setEntitlements(int[] entitlements) {
		this.entitlements = entitlements;
	}

	public String[] getUserIDs() {
		return userIDs;
	}

	public void setUserIDs(String[] userIDs) {
		this.userIDs = userIDs;
	}

	public int[] getUserGroupIDs() {
		return userGroupIDs;
	}

	public void setUserGroupIDs(int[] userGroupIDs) {
		this.userGroupIDs = userGroupIDs;
	}

	public String getTestData() {
		return testData;
	}

	public void setTestData(String testData) {
		this.testData = testData;
	}

}
