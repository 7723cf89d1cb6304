package com.ibm.ram.repository.web.ws.core;

/**
 * What a user may do in a community: administer it, and create assets of the given types.
 * A data bean of the web services' core, which the SOAP bindings copy into their own beans.
 */
public class GroupPermission implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private boolean createAssetAllowed;
	private boolean groupAdmin;
	private int groupID;
	private String[] typesForCreate;
	private String userID;

	public GroupPermission() {
	}

	public boolean isCreateAssetAllowed() {
		return createAssetAllowed;
	}

	public void setCreateAssetAllowed(boolean createAssetAllowed) {
		this.createAssetAllowed = createAssetAllowed;
	}

	public boolean isGroupAdmin() {
		return groupAdmin;
	}

	public void setGroupAdmin(boolean groupAdmin) {
		this.groupAdmin = groupAdmin;
	}

	public int getGroupID() {
		return groupID;
	}

	public void setGroupID(int groupID) {
		this.groupID = groupID;
	}

	public String[] getTypesForCreate() {
		return typesForCreate;
	}

	public void setTypesForCreate(String[] typesForCreate) {
		this.typesForCreate = typesForCreate;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}
}
