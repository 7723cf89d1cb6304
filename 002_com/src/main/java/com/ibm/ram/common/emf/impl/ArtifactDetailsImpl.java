package com.ibm.ram.common.emf.impl;

import com.ibm.ram.common.emf.ArtifactDetail;
import com.ibm.ram.common.emf.ArtifactDetails;
import com.ibm.ram.common.emf.EMFPackage;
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

	public EList getArtifactDetails() {
		return (EList)eGet(EMFPackage.Literals.ARTIFACT_DETAILS__ARTIFACT_DETAILS, true);
	}
}
