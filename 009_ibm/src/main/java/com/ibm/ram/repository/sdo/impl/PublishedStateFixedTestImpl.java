/*
 * A fixed relationship test whose applicability depends only on the state of an asset, built on
 * FixedRelationshipTestImpl. Its reflective methods handle feature 0 (the not flag) and feature 1
 * (the kind) and pass any other id to the superclass's int-id overloads. doIsApplicableForAsset
 * accepts an asset only when it has a state whose id is one of three fixed values.
 */
package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.common.emf.AssetRelationshipKind;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.PublishedStateFixedTest;
import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.ram.repository.sdo.State;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;

public class PublishedStateFixedTestImpl extends FixedRelationshipTestImpl implements PublishedStateFixedTest {
	protected PublishedStateFixedTestImpl() {
		super();
	}

	
	protected EClass eStaticClass() {
		return SDOPackage.eINSTANCE.getPublishedStateFixedTest();
	}

	
	/**
	 * The not flag is returned as a shared Boolean constant. Ids other than 0 and 1 go to the
	 * superclass lookup by numeric id.
	 */
	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return isNot() ? Boolean.TRUE : Boolean.FALSE;
			case 1:
				return getKind();
		}
		return super.eGet(eDerivedStructuralFeatureID(eFeature), resolve, true);
	}

	
	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				// newValue must be a Boolean here. A null fails on unboxing.
				setNot(((Boolean)newValue).booleanValue());
				return;
			case 1:
				setKind((AssetRelationshipKind)newValue);
				return;
		}
		super.eSet(eDerivedStructuralFeatureID(eFeature), newValue);
	}

	
	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				setNot(false);
				return;
			case 1:
				setKind(KIND_EDEFAULT);
				return;
		}
		super.eUnset(eDerivedStructuralFeatureID(eFeature));
	}

	
	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return not;
			case 1:
				// Compares kind with its default value in a way that also works when the default
				// is null.
				return KIND_EDEFAULT == null ? getKind() != null : !KIND_EDEFAULT.equals(getKind());
		}
		return super.eIsSet(eDerivedStructuralFeatureID(eFeature));
	}

	
	protected boolean doIsApplicableForAsset(Asset_sdo asset) {
		// An asset without a state never qualifies. Otherwise only the state's id decides.
		State tempState = asset.getState();
		if(tempState != null){
			// state ids that count as published
			switch(tempState.getId()){
				case 5 :
				case 6 :
				case 7 :
					return true;
				default :
					return false;
			}
		}
		else{
			return false;
		}
	}
}
