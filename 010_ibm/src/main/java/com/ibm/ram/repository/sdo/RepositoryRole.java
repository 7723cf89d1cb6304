package com.ibm.ram.repository.sdo;

import com.ibm.ram.common.emf.AssetRelationshipKind;

import java.util.Set;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.sdo.EDataObject;

/**
 * roleType is a bit field: ADMIN is 1, ASSET_RELATIONSHIP is 2, HIDDEN is 4 and FIXED is 8.
 * REGULAR_TEST_FLAG is 3, covering only ADMIN and ASSET_RELATIONSHIP. For example, a roleType of
 * 12 (HIDDEN plus FIXED) ANDed with 3 gives 0.
 */
public interface RepositoryRole extends EDataObject {
  /**
   * This is a role id, not a roleType bit; ADMIN (1) is a separate flag value.
   */
  int REPOSITORY_ADMIN_ROLE_ID = 0;
  
  /**
	 * Indicates how to interpret <code>RoleType</code>.
	 */
  static final int ADMIN = 1;
  /**
	 * Indicates how to interpret <code>RoleType</code>.
	 */
  static final int ASSET_RELATIONSHIP = 1<<1;
  /**
	 * Hide role from asset details when <code>RoleType</code> has this bit
	 * set. 
	 */
  static final int HIDDEN = 1<<2;
  /**
	 * Do not delete this role when this bit is set in <code>RoleType</code>.
	 */
  static final int FIXED = 1<<3;
  
  /**
	 * Bits of <code>RoleType</code> used to tell regular roles from the
	 * others.
	 */
  static final int REGULAR_TEST_FLAG = 3;
  
  /**
	 * At persisted role type level, a "real" role is indicated by
	 * setting this to 0.
	 */
  public static final int REGULAR = 0;

    int getId();
    void setId(int value);
    String getName();
    void setName(String value);
    int getResourceGroupId();
    void setResourceGroupId(int value);
    ResourceGroup getResourceGroup();
    void setResourceGroup(ResourceGroup value);
    EList<ReposRoleEntitlement> getReposRoleEntitlement();
    EList<GroupUserRole> getGroupUserRoles();
    String getTestData();
    void setTestData(String newValue);
    int getRoleType();
    void setRoleType(int value);
    long getRelationshipKinds();
    void setRelationshipKinds(long value);
    long getRoleEntitlements();
    void setRoleEntitlements(long value);
    boolean isRegular();
    boolean isAdmin();
    boolean isAssetRelationship();
    boolean isHidden();
    boolean isFixed();
    String getDescription();
    void setDescription(String value);
    AbstractRoleTest getRoleTest();
    void setRoleTest(AbstractRoleTest value);
    EList getUserGroupRoles();
	java.util.Set<Entitlement> getEntitlements();
	java.util.Set<Entitlement> getEntitlementsForUpdate();
	void setEntitlements(Set<Entitlement> newEntitlements);
	Set<AssetRelationshipKind> getKinds();
    void setKinds(Set<AssetRelationshipKind> kinds);
}
