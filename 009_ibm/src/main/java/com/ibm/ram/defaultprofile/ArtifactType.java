package com.ibm.ram.defaultprofile;

import org.eclipse.emf.ecore.EObject;

/**
 * The model object 'ArtifactType' of the default profile (the asset manifest): the accessors of its features.
 * @model
 */
public interface ArtifactType extends EObject {

	String getType();

	void setType(String value);
}
