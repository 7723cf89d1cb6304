package com.ibm.ram.repository.web.ws.was;

/**
 * A community with its home page asset, roles and user groups (the wire type of the internal data's CommunitySO).
 */
public class CommunitySO extends CommunityInformation {
    private AssetInformation homepageAsset;
    private RoleSO[] roles;
    private UserGroupSO[] userGroups;

    public CommunitySO() {
    }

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
