package com.ibm.ram.common.emf.impl;

import com.ibm.ram.common.emf.AttributeConstraint;
import com.ibm.ram.common.emf.AttributeGrouping;
import com.ibm.ram.common.emf.EMFPackage;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * The model object AttributeGrouping. Its features are kept by EMF's reflective storage
 * (the features described in EMFPackageImpl).
 */
public class AttributeGroupingImpl extends ConstraintGroupingImpl implements AttributeGrouping {

	protected AttributeGroupingImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return EMFPackage.Literals.ATTRIBUTE_GROUPING;
	}

	protected int eStaticFeatureCount() {
		return 0;
	}

	public EList getConstraints() {
		return (EList)eGet(EMFPackage.Literals.ATTRIBUTE_GROUPING__CONSTRAINTS, true);
	}
}
