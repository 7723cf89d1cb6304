package com.ibm.ram.repository.sdo;

import org.eclipse.emf.ecore.sdo.EDataObject;

/**
 * The model object 'Configuration' of SDOPackage: the accessors of its features.
 */
public interface Configuration extends EDataObject {

	String getKey();

	void setKey(String value);

	String getValue();

	void setValue(String value);

}
