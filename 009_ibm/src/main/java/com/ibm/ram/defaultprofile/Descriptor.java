package com.ibm.ram.defaultprofile;

import org.eclipse.emf.ecore.EObject;

/**
 * The model object 'Descriptor' of the default profile (the asset manifest): the accessors of its features.
 * @model
 */
public interface Descriptor extends EObject {

	String getName();

	void setName(String value);

	ClassificationSchema getClassificationSchema();

	void setClassificationSchema(ClassificationSchema value);

	Description getDescription();

	void setDescription(Description value);
}
