package com.ibm.ram.defaultprofile;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * The model object 'ClassificationSchema' of the default profile (the asset manifest): the accessors of its features.
 * @model
 */
public interface ClassificationSchema extends EObject {

	String getName();

	void setName(String value);

	EList<Descriptor> getDescriptor();

	Description getDescription();

	void setDescription(Description value);

	Profile getProfile();

	void setProfile(Profile value);
}
