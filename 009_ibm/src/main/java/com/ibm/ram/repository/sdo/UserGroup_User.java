package com.ibm.ram.repository.sdo;

import org.eclipse.emf.ecore.sdo.EDataObject;

/**
 * The model object 'UserGroup_User' of SDOPackage: the accessors of its features.
 */
public interface UserGroup_User extends EDataObject {

	int getUserid();

	void setUserid(int value);

	int getUsergroupId();

	void setUsergroupId(int value);

	User getUser();

	void setUser(User value);

	int getControlCounter();

	void setControlCounter(int value);

	UserGroup getUserGroup();

	void setUserGroup(UserGroup value);

}
