/*
 * Defines an SDO data object for an extension point: id, name, configuration string, collision
 * counter, a kind held as an int id and an ExtensionPointKind, and a nullable Integer asset id.
 */
package com.ibm.ram.repository.sdo;

import org.eclipse.emf.ecore.sdo.EDataObject;

public interface ExtensionPoint extends EDataObject {

	int getId();

	void setId(int id);

	int getTypeId();

	void setTypeId(int typeId);

	/**
	 * The trailing underscore keeps this apart from SDO DataObject's own getType(), which returns
	 * the object's SDO Type.
	 */
	ExtensionPointKind getType_();

	void setType(ExtensionPointKind type);

	String getConfiguration();

	void setConfiguration(String value);

	int getCollision();

	void setCollision(int value);

	Integer getExtAssetID();

	void setExtAssetID(Integer value);

	String getName();

	void setName(String value);

}
