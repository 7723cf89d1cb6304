package com.ibm.ram.common.emf.impl;

import com.ibm.ram.common.emf.CategoryGrouping;
import com.ibm.ram.common.emf.EMFPackage;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * The model object CategoryGrouping. Its features are kept by EMF's reflective storage
 * (the features described in EMFPackageImpl).
 */
public class CategoryGroupingImpl extends ConstraintGroupingImpl implements CategoryGrouping {

	protected CategoryGroupingImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return EMFPackage.Literals.CATEGORY_GROUPING;
	}

	protected int eStaticFeatureCount() {
		return 0;
	}

	public EList getClassificationSchemaURIs() {
		return (EList)eGet(EMFPackage.Literals.CATEGORY_GROUPING__CLASSIFICATION_SCHEMA_UR_IS, true);
	}
}
