package com.ibm.ram.defaultprofile;

import org.eclipse.emf.ecore.EObject;

/**
 * The model object 'RelatedAsset' of the default profile (the asset manifest): the accessors of its features.
 * @model
 */
public interface RelatedAsset extends EObject {

	String getName();

	void setName(String value);

	String getRelationshipType();

	void setRelationshipType(String value);

	String getAssetId();

	void setAssetId(String value);

	Description getDescription();

	void setDescription(Description value);

	Artifact getArtifact();

	void setArtifact(Artifact value);

	String getAssetVersion();

	void setAssetVersion(String value);
}
