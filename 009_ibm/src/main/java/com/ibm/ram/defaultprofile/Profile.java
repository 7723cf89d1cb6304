/*
 * Exposes the features of a profile in the model. Single values come with a getter and a setter.
 * Multi-valued features come as EList views with a getter only, and callers change them in place.
 */
package com.ibm.ram.defaultprofile;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * The model object 'Profile' of the default profile (the asset manifest): the accessors of its features.
 * @model
 */
public interface Profile extends EObject {

	String getName();

	void setName(String value);

	String getIdHistory();

	void setIdHistory(String value);

	/**
	 * The version is held as two separate ints, major and minor, rather than as one string.
	 */
	int getVersionMajor();

	void setVersionMajor(int value);

	int getVersionMinor();

	void setVersionMinor(int value);

	Description getDescription();

	void setDescription(Description value);

	EList<RelatedProfile> getRelatedProfile();

	Artifact getArtifact();

	void setArtifact(Artifact value);

	EList<ClassificationSchema> getClassificationSchema();

	EObject getElement();

	void setElement(EObject value);

	EList<EObject> getRequiredElement();

	EList<EObject> getRequiredAttribute();

	EList<EObject> getSemanticConstraint();

	EList<DependencyKind> getDependencyKind();
}
