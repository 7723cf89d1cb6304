package com.ibm.ram.common.emf.impl;

import com.ibm.ram.common.emf.ConstraintGrouping;
import com.ibm.ram.common.emf.EMFPackage;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The model object ConstraintGrouping. Its features are kept by EMF's reflective storage
 * (the features described in EMFPackageImpl).
 */
public abstract class ConstraintGroupingImpl extends EObjectImpl implements ConstraintGrouping {

	protected ConstraintGroupingImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return EMFPackage.Literals.CONSTRAINT_GROUPING;
	}
}
