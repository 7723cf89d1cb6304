/*
 * Specializes an asset-relationship test for review-board relationships. EMF reflective get, set,
 * unset and is-set calls send feature ID 0 to the inherited not flag and pass other features to
 * dynamic storage.
 */
package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.common.emf.AssetRelationshipKind;
import com.ibm.ram.repository.sdo.ReviewBoardTest;
import com.ibm.ram.repository.sdo.SDOPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * An implementation of the model object '<em><b>Review Board Test</b></em>'.
 */
public class ReviewBoardTestImpl extends AssetRelationshipTestImpl implements
        ReviewBoardTest {
	
	private static final long serialVersionUID = 1L;

	protected ReviewBoardTestImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return SDOPackage.eINSTANCE.getReviewBoardTest();
	}

	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		// eDerivedStructuralFeatureID maps the feature to its ID in this class; ID 0 is the not
		// flag, returned boxed as a Boolean.
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			return isNot() ? Boolean.TRUE : Boolean.FALSE;
		default:
			return eDynamicGet(eFeature, resolve);
		}
	}

	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			// The cast needs a non-null Boolean; any other value throws here.
			setNot(((Boolean) newValue).booleanValue());
			return;
		default:
			eDynamicSet(eFeature, newValue);
			return;
		}
	}

	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			// Unsetting restores false, so eIsSet then reports the feature as unset.
			setNot(false);
			return;
		default:
			eDynamicUnset(eFeature);
			return;
		}
	}

	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			// A false flag counts as unset, even if false was assigned explicitly.
			return not;
		default:
			return eDynamicIsSet(eFeature);
		}
	}

    /**
     * Only REVIEW_BOARD_LITERAL is accepted; any other kind, null included, gives false.
     */
    protected boolean isKindApplicable(AssetRelationshipKind kind) {
        if( kind == AssetRelationshipKind.REVIEW_BOARD_LITERAL ) {
            return true;
        }
        
        return false;
    }

} //ReviewBoardTestImpl
