/*
 * A serializable bean for one user group, with getters and setters only. It holds the group's id,
 * name, description, community and members. CommunitySO holds an array of these, and RoleSO refers
 * to groups by their int id.
 */
package com.ibm.ram.internal.common.data;

import com.ibm.ram.common.data.CommunityInformation;
import com.ibm.ram.common.data.UserInformation;

/**
 * A user group of a community as the web service sends it.
 */
public class UserGroupSO implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String description;
	private CommunityInformation community;
	/**
	 * Members are held as UserInformation objects, unlike RoleSO, which keeps user IDs as strings.
	 */
	private UserInformation[] users;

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

	public UserInformation[] getUsers() {
		return users;
	}

	public void setUsers(UserInformation[] users) {
		this.users = users;
	}

}
