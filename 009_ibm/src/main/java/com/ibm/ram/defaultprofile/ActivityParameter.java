package com.ibm.ram.defaultprofile;

import org.eclipse.emf.ecore.EObject;

/**
 * The model object 'ActivityParameter' of the default profile (the asset manifest): the accessors of its features.
 * @model
 */
public interface ActivityParameter extends EObject {

	String getName();

	void setName(String value);

	String getValue();

	void setValue(String value);

	String getDefaultValue();

	void setDefaultValue(String value);
}
