package com.ibm.ram.internal.common.data;

import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.common.data.CommunityInformation;

/**
 * A community as the web service sends it: with its home page asset, roles and user groups.
 */
public class CommunitySO extends CommunityInformation {

	private AssetInformation homepageAsset;
	private RoleSO[] roles;
	private UserGroupSO[] userGroups;

	public AssetInformation getHomepageAsset() {
		return homepageAsset;
	}

	public void setHomepageAsset(AssetInformation homepageAsset) {
		this.homepageAsset = homepageAsset;
	}

	public RoleSO[] getRoles() {
		return roles;
	}

	public void setRoles(RoleSO[] roles) {
		this.roles = roles;
	}

	public UserGroupSO[] getUserGroups() {
		return userGroups;
	}

	public void setUserGroups(UserGroupSO[] userGroups) {
		this.userGroups = userGroups;
	}

}
