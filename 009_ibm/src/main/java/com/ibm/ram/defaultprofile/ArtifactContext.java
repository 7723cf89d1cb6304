package com.ibm.ram.defaultprofile;

import org.eclipse.emf.ecore.EObject;

/**
 * The model object 'ArtifactContext' of the default profile (the asset manifest): the accessors of its features.
 * @model
 */
public interface ArtifactContext extends EObject {

	Context getContext();

	void setContext(Context value);
}
