package com.ibm.ram.defaultprofile;

import org.eclipse.emf.ecore.EObject;

/**
 * The model object 'Description' of the default profile (the asset manifest): the accessors of its features.
 * @model
 */
public interface Description extends EObject {

	String getValue();

	void setValue(String value);
}
