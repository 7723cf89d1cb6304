package com.ibm.ram.defaultprofile;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * How an asset is used: the activities on the asset, its artifacts and contexts.
 * @model
 */
public interface Usage extends EObject {

	EList getContextRef();

	EList getArtifactActivity();

	EList getAssetActivity();

	Artifact getArtifact();

	void setArtifact(Artifact value);
}
