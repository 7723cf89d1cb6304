package com.ibm.ram.defaultprofile;

import org.eclipse.emf.ecore.EObject;

/**
 * The model object 'VariabilityPoint' of the default profile (the asset manifest): the accessors of its features.
 * @model
 */
public interface VariabilityPoint extends EObject {

	String getName();

	void setName(String value);

	Context getContext();

	void setContext(Context value);

	Description getDescription();

	void setDescription(Description value);

	Artifact getArtifact();

	void setArtifact(Artifact value);
}
