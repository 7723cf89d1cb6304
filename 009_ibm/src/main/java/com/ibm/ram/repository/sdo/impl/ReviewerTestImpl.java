package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.common.emf.AssetRelationshipKind;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.ReviewerTest;
import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.ram.repository.sdo.State;

import org.eclipse.emf.ecore.EClass;

/** 
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Reviewer Test</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated NOT
 */
public class ReviewerTestImpl extends AssetRelationshipTestImpl implements ReviewerTest {
    private static final long serialVersionUID = 1L;

    protected ReviewerTestImpl() {
        super();
    }

    protected EClass eStaticClass() {
        return SDOPackage.Literals.REVIEWER_TEST;
    }

    protected boolean isApplicableForAsset(Asset_sdo asset) {
        return isReviewState(asset);
    }

    protected boolean isKindApplicable(AssetRelationshipKind kind) {
        if (kind == AssetRelationshipKind.REVIEWER_LITERAL) {
            return true;
        }
        return false;
    }

    private boolean isReviewState(Asset_sdo asset) {
        State state = asset.getState();
        if (state == null || !Utilities.isReviewState(state.getName())) {
            return false;
        }
        return true;
    }

}
