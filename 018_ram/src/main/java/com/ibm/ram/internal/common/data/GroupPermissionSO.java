package com.ibm.ram.internal.common.data;

import com.ibm.ram.defaultprofile.util.Utilities;

import org.eclipse.emf.ecore.resource.ResourceSet;

/**
 * What a user may do in a community, as the web service sends it: administer it, create assets in
 * it, and of which asset types (their classification schema URIs).
 */
public class GroupPermissionSO implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String userID;
	private int groupID;
	private boolean groupAdmin;
	private boolean createAssetAllowed;
	private String[] typesForCreate;

	public GroupPermissionSO() {
	}

	/**
	 * @param typesForCreate the URIs of the asset types that the user may create, made relative to
	 * the classification schemas of the resource set
	 */
	public GroupPermissionSO(String userID, int groupID, boolean groupAdmin, boolean createAssetAllowed,
			String[] typesForCreate, ResourceSet resourceSet) {
		this.userID = userID;
		this.groupID = groupID;
		this.groupAdmin = groupAdmin;
		this.createAssetAllowed = createAssetAllowed;
		if (typesForCreate != null) {
			this.typesForCreate = new String[typesForCreate.length];
			for (int i = 0; i < typesForCreate.length; i++) {
				this.typesForCreate[i] = Utilities.getClassificationSchemaURIString(typesForCreate[i], resourceSet);
			}
		}
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public int getGroupID() {
		return groupID;
	}

	public void setGroupID(int groupID) {
		this.groupID = groupID;
	}

	public boolean isGroupAdmin() {
		return groupAdmin;
	}

	public void setGroupAdmin(boolean groupAdmin) {
		this.groupAdmin = groupAdmin;
	}

	public boolean isCreateAssetAllowed() {
		return createAssetAllowed;
	}

	public void setCreateAssetAllowed(boolean createAssetAllowed) {
		this.createAssetAllowed = createAssetAllowed;
	}

	public String[] getTypesForCreate() {
		return typesForCreate;
	}

	public void setTypesForCreate(String[] typesForCreate) {
		this.typesForCreate = typesForCreate;
	}
}
