/*
 * Declares the accessors of a link between one user and one repository role. Each end is held both
 * as an object reference and as an int id, and nothing in this interface keeps the ids and the
 * references in step.
 */
package com.ibm.ram.repository.sdo;

import com.ibm.ram.repository.sdo.RepositoryRole;
import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.ram.repository.sdo.User;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.sdo.EDataObject;

/**
 * The model object 'GroupUserRole' that GroupUserRoleImpl implements: its features' accessors.
 */
public interface GroupUserRole extends EDataObject {

	RepositoryRole getRepositoryRole();

	void setRepositoryRole(RepositoryRole newRepositoryRole);

	User getUser_GroupUserRole();

	void setUser_GroupUserRole(User newUser_GroupUserRole);

	int getUserId();

	void setUserId(int newUserId);

	int getRepositoryRoleId();

	void setRepositoryRoleId(int newRepositoryRoleId);
}
