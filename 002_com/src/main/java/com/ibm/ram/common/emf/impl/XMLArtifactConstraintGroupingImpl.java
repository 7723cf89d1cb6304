package com.ibm.ram.common.emf.impl;

import com.ibm.ram.common.emf.EMFPackage;
import com.ibm.ram.common.emf.XMLArtifactConstraintGrouping;
import org.eclipse.emf.ecore.EClass;

/**
 * The model object XMLArtifactConstraintGrouping. Its features are kept by EMF's reflective storage
 * (the features described in EMFPackageImpl).
 */
public class XMLArtifactConstraintGroupingImpl extends ConstraintGroupingImpl implements XMLArtifactConstraintGrouping {

	protected XMLArtifactConstraintGroupingImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return EMFPackage.Literals.XML_ARTIFACT_CONSTRAINT_GROUPING;
	}
}
