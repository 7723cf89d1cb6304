package com.ibm.ram.internal.common.data;

/**
 * An owner of an asset in a search result, as the server sends it to the pages and applets: name,
 * e-mail address and user id. The setters let the applets' JSON reader fill it.
 */
public class SearchOwnerInformationSO implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String email;
	private String id;

	public SearchOwnerInformationSO() {
	}

	public SearchOwnerInformationSO(String name, String email, String id) {
		this.name = name;
		this.email = email;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
