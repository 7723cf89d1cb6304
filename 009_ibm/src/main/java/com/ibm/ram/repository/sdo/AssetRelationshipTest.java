/*
 * Declares how a relationship role test decides whether it applies to an asset. Overloads take one
 * role, several roles, a user, one user group or several groups, so a caller can test the subject
 * it already holds without converting it.
 */
package com.ibm.ram.repository.sdo;

import com.ibm.ram.common.emf.AssetRelationshipKind;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.RepositoryRole;
import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.sdo.UserGroup;
import com.ibm.ram.repository.sdo.UserGroupRelationship;
import com.ibm.ram.repository.sdo.UserRelationship;
import java.util.Iterator;
import java.util.List;

/**
 * The model object 'AssetRelationshipTest' that AssetRelationshipTestImpl implements: its features' accessors.
 */
public interface AssetRelationshipTest extends AbstractRoleTest {

	boolean isApplicable(Asset_sdo the_Asset, RepositoryRole the_Role);

	/**
	 * The array overloads take many roles or groups in one call; how their entries combine is left
	 * to the implementing class.
	 */
	boolean isApplicable(Asset_sdo the_Asset, RepositoryRole[] the_Roles);

	boolean isApplicable(Asset_sdo the_Asset, User the_User);

	boolean isApplicable(Asset_sdo the_Asset, UserGroup the_UserGroup);

	boolean isApplicable(Asset_sdo the_Asset, UserGroup[] the_UserGroups);
}
