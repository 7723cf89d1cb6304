/*
 * Records one constraint on an asset's relationships: a relationship name, a required asset type,
 * a count and a ConstraintMatch count type. All four live in EMF's dynamic feature storage and are
 * keyed by the EMFPackage literals. Getters read them through eGet with proxy resolution, and
 * setters write them through eSet.
 */
package com.ibm.ram.common.emf.impl;

import com.ibm.ram.common.emf.ConstraintMatch;
import com.ibm.ram.common.emf.EMFPackage;
import com.ibm.ram.common.emf.RelationshipConstraint;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The model object RelationshipConstraint. Its features are kept by EMF's reflective storage
 * (the features described in EMFPackageImpl).
 */
public class RelationshipConstraintImpl extends EObjectImpl implements RelationshipConstraint {

	protected RelationshipConstraintImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return EMFPackage.Literals.RELATIONSHIP_CONSTRAINT;
	}

	/**
	 * Returning zero means no feature is served by generated field code, so every access falls
	 * through to the dynamic settings.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public ConstraintMatch getCountType() {
		return (ConstraintMatch)eGet(EMFPackage.Literals.RELATIONSHIP_CONSTRAINT__COUNT_TYPE, true);
	}

	public void setCountType(ConstraintMatch value) {
		eSet(EMFPackage.Literals.RELATIONSHIP_CONSTRAINT__COUNT_TYPE, value);
	}

	public int getCount() {
		// The stored value is a boxed Integer, so the cast and intValue need it to be non-null.
		return ((Integer)eGet(EMFPackage.Literals.RELATIONSHIP_CONSTRAINT__COUNT, true)).intValue();
	}

	public void setCount(int value) {
		eSet(EMFPackage.Literals.RELATIONSHIP_CONSTRAINT__COUNT, Integer.valueOf(value));
	}

	public String getRelationship() {
		return (String)eGet(EMFPackage.Literals.RELATIONSHIP_CONSTRAINT__RELATIONSHIP, true);
	}

	public void setRelationship(String value) {
		eSet(EMFPackage.Literals.RELATIONSHIP_CONSTRAINT__RELATIONSHIP, value);
	}

	public String getRequiredAssetType() {
		return (String)eGet(EMFPackage.Literals.RELATIONSHIP_CONSTRAINT__REQUIRED_ASSET_TYPE, true);
	}

	public void setRequiredAssetType(String value) {
		eSet(EMFPackage.Literals.RELATIONSHIP_CONSTRAINT__REQUIRED_ASSET_TYPE, value);
	}
}
