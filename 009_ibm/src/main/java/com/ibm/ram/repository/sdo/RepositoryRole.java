/*
 * Declares a repository role. It carries bit flags for its kind, a list of entitlement links and
 * an optional role test.
 */
package com.ibm.ram.repository.sdo;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.sdo.EDataObject;

public interface RepositoryRole extends EDataObject {
	/**
	 * Reserved role ids that may be relied on by role clients
	 */
	public static final int REPOSITORY_ADMIN_ROLE_ID = 0;
	
	/**
	 * Bit flags that are OR-ed into getRoleType. REGULAR_TEST_FLAG is 0x03; for example, type 0x0C
	 * masked with it gives 0x00, which equals REGULAR.
	 */
	public static final int ADMIN = 0x01;	
	public static final int ASSET_RELATIONSHIP = 0x02;
	public static final int HIDDEN = 0x04;
	public static final int FIXED = 0x08;
	
	public static final int REGULAR_TEST_FLAG = ADMIN | ASSET_RELATIONSHIP;
	public static final int REGULAR = 0x00;

	int getId();

	void setId(int value);

	String getName();

	void setName(String value);

	EList<ReposRoleEntitlement> getReposRoleEntitlement();

	int getResourceGroupId();

	void setResourceGroupId(int value);

	ResourceGroup getResourceGroup();

	void setResourceGroup(ResourceGroup value);

	EList<GroupUserRole> getGroupUserRoles();

	String getTestData();

	void setTestData(String value);

	/**
	 * RoleTestUtility.isRoleTypeActiveForAsset returns true at once when the ADMIN bit of this
	 * value is set.
	 */
	int getRoleType();

	void setRoleType(int value);

	boolean isRegular();

	boolean isAdmin();

	boolean isAssetRelationship();

	boolean isHidden();

	boolean isFixed();
	
	String getDescription();

	void setDescription(String value);

	/**
	 * RoleTestUtility.isCreateAssetForRole requires this test to be an asset test that contains a
	 * type test.
	 */
	public AbstractRoleTest getRoleTest();

	public void setRoleTest(AbstractRoleTest value);
	
	EList<UserGroup_Role> getUserGroupRoles();
	
}
