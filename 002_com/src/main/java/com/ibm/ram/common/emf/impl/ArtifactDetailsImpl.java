/*
 * Groups the ArtifactDetail entries of one asset and keeps that asset's manifest as an Asset
 * value; both are read and written through EMF's reflective eGet and eSet.
 */
package com.ibm.ram.common.emf.impl;

import com.ibm.ram.common.emf.ArtifactDetail;
import com.ibm.ram.common.emf.ArtifactDetails;
import com.ibm.ram.common.emf.EMFPackage;
import com.ibm.ram.defaultprofile.Asset;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The model object ArtifactDetails. Its features are kept by EMF's reflective storage
 * (the features described in EMFPackageImpl).
 */
public class ArtifactDetailsImpl extends EObjectImpl implements ArtifactDetails {

	protected ArtifactDetailsImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return EMFPackage.Literals.ARTIFACT_DETAILS;
	}

	protected int eStaticFeatureCount() {
		return 0;
	}

	/**
	 * The list contains its details, so adding one here sets that detail's detailsContainer, and a
	 * detail can sit in only one such list at a time.
	 */
	public EList getArtifactDetails() {
		return (EList)eGet(EMFPackage.Literals.ARTIFACT_DETAILS__ARTIFACT_DETAILS, true);
	}

	public Asset getManifest() {
		return (Asset)eGet(EMFPackage.Literals.ARTIFACT_DETAILS__MANIFEST, true);
	}

	public void setManifest(Asset value) {
		eSet(EMFPackage.Literals.ARTIFACT_DETAILS__MANIFEST, value);
	}
}
