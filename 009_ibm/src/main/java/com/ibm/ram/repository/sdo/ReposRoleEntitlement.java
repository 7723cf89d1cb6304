/*
 * Declares a link record pairing one RepositoryRole with one Entitlement, each held both as an id
 * and as an object.
 */
package com.ibm.ram.repository.sdo;

import org.eclipse.emf.ecore.sdo.EDataObject;

public interface ReposRoleEntitlement extends EDataObject {
	int getEntitleId();

	void setEntitleId(int value);

	RepositoryRole getRole_entitlement();

	void setRole_entitlement(RepositoryRole value);

	Entitlement getEntitlement();

	void setEntitlement(Entitlement value);

	int getReposRoleId();

	void setReposRoleId(int value);

}
