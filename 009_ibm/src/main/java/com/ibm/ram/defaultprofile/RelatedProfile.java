package com.ibm.ram.defaultprofile;

import org.eclipse.emf.ecore.EObject;

/**
 * The model object 'RelatedProfile' of the default profile (the asset manifest): the accessors of its features.
 * @model
 */
public interface RelatedProfile extends EObject {

	String getName();

	void setName(String value);

	String getId();

	void setId(String value);

	int getVersionMajor();

	void setVersionMajor(int value);

	int getVersionMinor();

	void setVersionMinor(int value);

	String getParentId();

	void setParentId(String value);

	Description getDescription();

	void setDescription(Description value);

	Artifact getArtifact();

	void setArtifact(Artifact value);
}
