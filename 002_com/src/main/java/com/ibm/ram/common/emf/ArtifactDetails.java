package com.ibm.ram.common.emf;

import com.ibm.ram.defaultprofile.Asset;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * The model object ArtifactDetails of the emf package.
 * @model
 */
public interface ArtifactDetails extends EObject {

	EList getArtifactDetails();

	Asset getManifest();

	void setManifest(Asset value);
}
