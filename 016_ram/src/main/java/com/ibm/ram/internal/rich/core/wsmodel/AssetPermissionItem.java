/*
 * Declares an EMF object pairing an ID and a version with an AssetPermissionValue that holds the
 * permission flags.
 */
package com.ibm.ram.internal.rich.core.wsmodel;

import org.eclipse.emf.ecore.EObject;

/**
 * @model
 */
public interface AssetPermissionItem extends EObject {

	String getID();

	void setID(String value);

	String getVersion();

	void setVersion(String value);

	AssetPermissionValue getPermissionvalue();

	void setPermissionvalue(AssetPermissionValue value);
}
