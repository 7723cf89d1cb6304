/*
 * Holds one artifact constraint, made of a count with its count type, a match type and a type
 * string. Its typed accessors read and write through eGet and eSet on the features that
 * EMFPackage.Literals names, whose types and bounds EMFPackageImpl sets up.
 */
package com.ibm.ram.common.emf.impl;

import com.ibm.ram.common.emf.ArtifactConstraint;
import com.ibm.ram.common.emf.ArtifactConstraintType;
import com.ibm.ram.common.emf.ConstraintMatch;
import com.ibm.ram.common.emf.EMFPackage;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The model object ArtifactConstraint. Its features are kept by EMF's reflective storage
 * (the features described in EMFPackageImpl).
 */
public class ArtifactConstraintImpl extends EObjectImpl implements ArtifactConstraint {

	protected ArtifactConstraintImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return EMFPackage.Literals.ARTIFACT_CONSTRAINT;
	}

	/**
	 * Zero static features means every feature, from index 0 on, is handled as dynamic and kept in
	 * the object's EMF settings, with no Java fields behind it.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public ConstraintMatch getCountType() {
		return (ConstraintMatch)eGet(EMFPackage.Literals.ARTIFACT_CONSTRAINT__COUNT_TYPE, true);
	}

	public void setCountType(ConstraintMatch value) {
		eSet(EMFPackage.Literals.ARTIFACT_CONSTRAINT__COUNT_TYPE, value);
	}

	/**
	 * Unboxes the stored Integer; setCount boxes the int with Integer.valueOf before storing it,
	 * so both sides agree on the boxed type.
	 */
	public int getCount() {
		return ((Integer)eGet(EMFPackage.Literals.ARTIFACT_CONSTRAINT__COUNT, true)).intValue();
	}

	public void setCount(int value) {
		eSet(EMFPackage.Literals.ARTIFACT_CONSTRAINT__COUNT, Integer.valueOf(value));
	}

	public ArtifactConstraintType getMatchType() {
		return (ArtifactConstraintType)eGet(EMFPackage.Literals.ARTIFACT_CONSTRAINT__MATCH_TYPE, true);
	}

	public void setMatchType(ArtifactConstraintType value) {
		eSet(EMFPackage.Literals.ARTIFACT_CONSTRAINT__MATCH_TYPE, value);
	}

	public String getType() {
		return (String)eGet(EMFPackage.Literals.ARTIFACT_CONSTRAINT__TYPE, true);
	}

	public void setType(String value) {
		eSet(EMFPackage.Literals.ARTIFACT_CONSTRAINT__TYPE, value);
	}
}
