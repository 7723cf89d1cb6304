package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.repository.sdo.RepositoryRole;
import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.ram.repository.sdo.UserGroup;
import com.ibm.ram.repository.sdo.UserGroup_Role;
import org.eclipse.emf.ecore.sdo.impl.EDataObjectImpl;

/**
 * An implementation of the model object 'UserGroup_Role'. Its features are kept by the reflective EMF store
 * of the class that SDOPackage defines, so containment and opposite ends are kept up to date.
 */
public class UserGroup_RoleImpl extends EDataObjectImpl implements UserGroup_Role {

	private static final long serialVersionUID = 1L;

	protected UserGroup_RoleImpl() {
		super();
		eSetClass(SDOPackage.eINSTANCE.getUserGroup_Role());
	}

	public int getUsergroupId() {
		return ((Integer) eGet(SDOPackage.eINSTANCE.getUserGroup_Role_UsergroupId())).intValue();
	}

	public void setUsergroupId(int value) {
		eSet(SDOPackage.eINSTANCE.getUserGroup_Role_UsergroupId(), new Integer(value));
	}

	public int getRoleId() {
		return ((Integer) eGet(SDOPackage.eINSTANCE.getUserGroup_Role_RoleId())).intValue();
	}

	public void setRoleId(int value) {
		eSet(SDOPackage.eINSTANCE.getUserGroup_Role_RoleId(), new Integer(value));
	}

	public RepositoryRole getRepositoryrole() {
		return (RepositoryRole) eGet(SDOPackage.eINSTANCE.getUserGroup_Role_Repositoryrole());
	}

	public void setRepositoryrole(RepositoryRole value) {
		eSet(SDOPackage.eINSTANCE.getUserGroup_Role_Repositoryrole(), value);
	}

	public UserGroup getUsergroup() {
		return (UserGroup) eGet(SDOPackage.eINSTANCE.getUserGroup_Role_Usergroup());
	}

	public void setUsergroup(UserGroup value) {
		eSet(SDOPackage.eINSTANCE.getUserGroup_Role_Usergroup(), value);
	}
}
