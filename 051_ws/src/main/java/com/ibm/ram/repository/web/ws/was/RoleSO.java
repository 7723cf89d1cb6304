package com.ibm.ram.repository.web.ws.was;

/**
 * Role is a logical entity used to assign entitlements (permission to
 * perform various operations) to users and user groups.
 *
 */
public class RoleSO extends RoleInformation {
   
    /**
     * List of permitted functions or a list of entitied services. 
     */
   
    private int[] entitlements;
    
    /**
     * Collection of user Ids assigned to a role
     */
    private String[] userIDs;
    
    /**
     * UserGroupIDs
     */
    private int[] userGroupIDs;
    
    /**
     * test data
     */
    private String testData;

	/**
	 *  type of the role
	 */
	private int roleType;

    /**
     * Gets the entitlements of the role
     * 
     * @return the entitlements
     */  
    public int[] getEntitlements() {
        return entitlements;
    }
    /**
     * Sets the entitlements of the role
     * 
     * @param entitlements
     *            entitlements
     */
    public void setEntitlements(int[] entitlements) {
        // The array is stored as given and not copied, so the caller and the bean share it. The
        // same applies to the other array setters.
        this.entitlements = entitlements;
    }
    /**
     * Get the userIDs for the role
     * @return the UserIDs assigned to the role
     * 
     */
    public String[] getUserIDs() {
        return userIDs;
    }
    /**
     * Set the userIDs for the role
     * @param userIDs
     * 
     */
    public void setUserIDs(String[] userIDs) {
        this.userIDs = userIDs;
    }
    /**
     * Gets the UserGroupIds
     * @return userGroupIDs
     */
    public int[] getUserGroupIDs() {
        return userGroupIDs;
    }
    /**
     * Sets the user group IDs
     * @param userGroupIDs
     */
    public void setUserGroupIDs(int[] userGroupIDs) {
        this.userGroupIDs = userGroupIDs;
    }
    /**
     * testData is sent and read back like the other properties, as a testData element.
     */
    public String getTestData() {
        return testData;
    }
    public void setTestData(String testData) {
        this.testData = testData;
    }
    
	/**
	 * return the roleType for this role
	 * 
	 * @return the role type
	 */
	public int getRoleType() {
		return roleType;
	}
	
	/**
	 * Sets the roleType for this role
	 * 
	 * @param roleType
	 */
	public void setRoleType(int roleType) {
		// No range check is made here. A role whose type was never set reads as 0.
		this.roleType = roleType;
	}
} // end of RoleSO class
