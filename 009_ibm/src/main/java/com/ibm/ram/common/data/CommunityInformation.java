package com.ibm.ram.common.data;

/**
 * A community (team space) of the repository, as the server, the client API and the rich client
 * pass it: its id, name and description.
 */
public class CommunityInformation implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String description;

	public CommunityInformation() {
	}

	public CommunityInformation(int id) {
		this.id = id;
	}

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

}
