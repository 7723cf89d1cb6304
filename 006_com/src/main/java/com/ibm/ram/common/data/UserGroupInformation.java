package com.ibm.ram.common.data;

/**
 * A user group of a community, as the internal services pass it: its id, name, description and
 * community.
 */
public class UserGroupInformation implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String description;
	private CommunityInformation community;

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setCommunity(CommunityInformation community) {
		this.community = community;
	}
}
