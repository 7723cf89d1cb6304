package com.ibm.ram.defaultprofile;

import org.eclipse.emf.ecore.EObject;

/**
 * The model object 'ArtifactDependency' of the default profile (the asset manifest): the accessors of its features.
 * @model
 */
public interface ArtifactDependency extends EObject {

	String getDependencyType();

	void setDependencyType(String value);

	Artifact getArtifact();

	void setArtifact(Artifact value);

	DependencyKind getDependencyKind();

	void setDependencyKind(DependencyKind value);
}
