package com.ibm.ram.repository.sdo;

import org.eclipse.emf.ecore.sdo.EDataObject;

/**
 * The model object 'AssetRelationType' of SDOPackage: the accessors of its features.
 */
public interface AssetRelationType extends EDataObject {

	String getName();

	void setName(String value);

	String getDisplayName();

	void setDisplayName(String value);

	String getReverseName();

	void setReverseName(String value);

	AssetRelationType getReverse();

	void setReverse(AssetRelationType reverse);

	boolean isPreferredEnd();

	AssetRelationType getOtherEnd();

}
