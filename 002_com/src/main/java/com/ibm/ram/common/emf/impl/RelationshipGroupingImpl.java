/*
 * Extends ConstraintGroupingImpl with a list of RelationshipConstraint objects and an onlyThese
 * flag, both held in EMF's dynamic feature storage.
 */
package com.ibm.ram.common.emf.impl;

import com.ibm.ram.common.emf.EMFPackage;
import com.ibm.ram.common.emf.RelationshipConstraint;
import com.ibm.ram.common.emf.RelationshipGrouping;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * The model object RelationshipGrouping. Its features are kept by EMF's reflective storage
 * (the features described in EMFPackageImpl).
 */
public class RelationshipGroupingImpl extends ConstraintGroupingImpl implements RelationshipGrouping {

	protected RelationshipGroupingImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return EMFPackage.Literals.RELATIONSHIP_GROUPING;
	}

	protected int eStaticFeatureCount() {
		return 0;
	}

	/**
	 * Returns the model's live list; there is no setter, so callers add or remove constraints
	 * through it.
	 */
	public EList getConstraints() {
		return (EList)eGet(EMFPackage.Literals.RELATIONSHIP_GROUPING__CONSTRAINTS, true);
	}

	public boolean isOnlyThese() {
		// Unboxes the stored Boolean, so the stored value must not be null.
		return ((Boolean)eGet(EMFPackage.Literals.RELATIONSHIP_GROUPING__ONLY_THESE, true)).booleanValue();
	}

	public void setOnlyThese(boolean value) {
		eSet(EMFPackage.Literals.RELATIONSHIP_GROUPING__ONLY_THESE, Boolean.valueOf(value));
	}
}
