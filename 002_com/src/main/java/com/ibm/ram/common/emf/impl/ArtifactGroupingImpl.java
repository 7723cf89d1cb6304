package com.ibm.ram.common.emf.impl;

import com.ibm.ram.common.emf.ArtifactConstraint;
import com.ibm.ram.common.emf.ArtifactGrouping;
import com.ibm.ram.common.emf.EMFPackage;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * The model object ArtifactGrouping. Its features are kept by EMF's reflective storage
 * (the features described in EMFPackageImpl).
 */
public class ArtifactGroupingImpl extends ConstraintGroupingImpl implements ArtifactGrouping {

	protected ArtifactGroupingImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return EMFPackage.Literals.ARTIFACT_GROUPING;
	}

	protected int eStaticFeatureCount() {
		return 0;
	}

	public EList getConstraints() {
		return (EList)eGet(EMFPackage.Literals.ARTIFACT_GROUPING__CONSTRAINTS, true);
	}
}
