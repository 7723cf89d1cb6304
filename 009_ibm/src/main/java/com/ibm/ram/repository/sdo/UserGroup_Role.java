package com.ibm.ram.repository.sdo;

import org.eclipse.emf.ecore.sdo.EDataObject;

/**
 * The model object 'UserGroup_Role' of SDOPackage: the accessors of its features.
 */
public interface UserGroup_Role extends EDataObject {

	int getUsergroupId();

	void setUsergroupId(int value);

	int getRoleId();

	void setRoleId(int value);

	RepositoryRole getRepositoryrole();

	void setRepositoryrole(RepositoryRole value);

	UserGroup getUsergroup();

	void setUsergroup(UserGroup value);

}
