/*
 * Holds one membership of a user in a user group: the user's and the group's int ids, the User and
 * UserGroup objects, and an int control counter. Each accessor passes one SDOPackage feature to
 * eGet or eSet on the EMF store whose class the constructor sets. The ids and the objects are
 * separate features, and nothing here keeps them in step.
 */
package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.sdo.UserGroup;
import com.ibm.ram.repository.sdo.UserGroup_User;
import org.eclipse.emf.ecore.sdo.impl.EDataObjectImpl;

/**
 * An implementation of the model object 'UserGroup_User'. Its features are kept by the reflective EMF store
 * of the class that SDOPackage defines, so containment and opposite ends are kept up to date.
 */
public class UserGroup_UserImpl extends EDataObjectImpl implements UserGroup_User {

	private static final long serialVersionUID = 1L;

	protected UserGroup_UserImpl() {
		super();
		// Sets the EClass before any use, since the accessors name its features.
		eSetClass(SDOPackage.eINSTANCE.getUserGroup_User());
	}

	public int getUserid() {
		return ((Integer) eGet(SDOPackage.eINSTANCE.getUserGroup_User_Userid())).intValue();
	}

	public void setUserid(int value) {
		eSet(SDOPackage.eINSTANCE.getUserGroup_User_Userid(), new Integer(value));
	}

	public int getUsergroupId() {
		return ((Integer) eGet(SDOPackage.eINSTANCE.getUserGroup_User_UsergroupId())).intValue();
	}

	public void setUsergroupId(int value) {
		eSet(SDOPackage.eINSTANCE.getUserGroup_User_UsergroupId(), new Integer(value));
	}

	public User getUser() {
		return (User) eGet(SDOPackage.eINSTANCE.getUserGroup_User_User());
	}

	public void setUser(User value) {
		eSet(SDOPackage.eINSTANCE.getUserGroup_User_User(), value);
	}

	public int getControlCounter() {
		// Read and written like the ids: the unboxing needs an Integer stored for the feature, and
		// a null there would throw.
		return ((Integer) eGet(SDOPackage.eINSTANCE.getUserGroup_User_ControlCounter())).intValue();
	}

	public void setControlCounter(int value) {
		eSet(SDOPackage.eINSTANCE.getUserGroup_User_ControlCounter(), new Integer(value));
	}

	public UserGroup getUserGroup() {
		return (UserGroup) eGet(SDOPackage.eINSTANCE.getUserGroup_User_UserGroup());
	}

	public void setUserGroup(UserGroup value) {
		eSet(SDOPackage.eINSTANCE.getUserGroup_User_UserGroup(), value);
	}
}
