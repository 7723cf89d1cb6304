package com.ibm.ram.common.emf.impl;

import com.ibm.ram.common.emf.ArtifactMatch;
import com.ibm.ram.common.emf.EMFPackage;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The model object ArtifactMatch. Its features are kept by EMF's reflective storage
 * (the features described in EMFPackageImpl).
 */
public class ArtifactMatchImpl extends EObjectImpl implements ArtifactMatch {

	protected ArtifactMatchImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return EMFPackage.Literals.ARTIFACT_MATCH;
	}
}
