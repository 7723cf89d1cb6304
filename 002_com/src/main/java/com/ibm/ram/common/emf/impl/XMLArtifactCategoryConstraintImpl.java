package com.ibm.ram.common.emf.impl;

import com.ibm.ram.common.emf.EMFPackage;
import com.ibm.ram.common.emf.XMLArtifactCategoryConstraint;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The model object XMLArtifactCategoryConstraint. Its features are kept by EMF's reflective storage
 * (the features described in EMFPackageImpl).
 */
public class XMLArtifactCategoryConstraintImpl extends EObjectImpl implements XMLArtifactCategoryConstraint {

	protected XMLArtifactCategoryConstraintImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return EMFPackage.Literals.XML_ARTIFACT_CATEGORY_CONSTRAINT;
	}
}
