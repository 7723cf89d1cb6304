/*
 * Holds a set of integer state ids and uses it to decide whether a fixed relationship test applies
 * to an asset. An empty set matches every asset. A non-empty set matches only assets whose state
 * id is in it. The reflective get, set, unset and is-set methods handle three features: the not
 * flag (0), the kind (1) and the state ids. Any other feature is passed to the superclass.
 */
package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.common.emf.AssetRelationshipKind;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.ram.repository.sdo.State;
import com.ibm.ram.repository.sdo.StateFixedTest;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EDataTypeUniqueEList;

public class StateFixedTestImpl extends FixedRelationshipTestImpl implements StateFixedTest {
    /**
     * Stays null until getStateIds is first called, so the code that only reads the field (eIsSet
     * and toString) must handle null.
     */
    protected EList stateIds = null;
    
    protected StateFixedTestImpl() {
        super();
    }

    protected EClass eStaticClass() {
        return SDOPackage.eINSTANCE.getStateFixedTest();
    }

    public List getStateIds() {
        if (stateIds == null) {
        	Class elementClass = Integer.class;
            // Created on first access so untouched tests hold no list; its feature id is the one
            // used by the reflective switches below. Being a unique list, adding an id already
            // present leaves it unchanged.
            stateIds = new EDataTypeUniqueEList(elementClass, this, SDOPackage.STATE_FIXED_TEST__STATE_IDS);
        }
        return stateIds;
    }

    /**
     * Features 0 and 1 are the inherited not and kind values, handled here by number; the state-id
     * list is always returned live, creating it if needed.
     */
    public Object eGet(EStructuralFeature eFeature, boolean resolve) {
        switch (eDerivedStructuralFeatureID(eFeature)) {
        case 0:
            return isNot() ? Boolean.TRUE : Boolean.FALSE;
        case 1:
            return getKind();
        case SDOPackage.STATE_FIXED_TEST__STATE_IDS:
            return getStateIds();
        }
        // Ids not matched above are delegated with resolve passed through and the core flag set to
        // true.
        return super.eGet(eDerivedStructuralFeatureID(eFeature), resolve, true);
    }

    public void eSet(EStructuralFeature eFeature, Object newValue) {
        switch (eDerivedStructuralFeatureID(eFeature)) {
        case 0:
            setNot(((Boolean)newValue).booleanValue());
            return;
        case 1:
            setKind((AssetRelationshipKind)newValue);
            return;
        case SDOPackage.STATE_FIXED_TEST__STATE_IDS:
            {
                // Setting replaces the whole contents; newValue must be a Collection, and since
                // the list is unique any duplicate ids in it are kept once.
                getStateIds().clear();
                getStateIds().addAll((Collection)newValue);
                return;
            }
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
        case SDOPackage.STATE_FIXED_TEST__STATE_IDS:
            // Unsetting empties the list but keeps the instance, which eIsSet then reports as not
            // set, the same as a list never created.
            getStateIds().clear();
            return;
        }
        super.eUnset(eDerivedStructuralFeatureID(eFeature));
    }

    public boolean eIsSet(EStructuralFeature eFeature) {
        switch (eDerivedStructuralFeatureID(eFeature)) {
        case 0:
            return not;
        case 1:
            // Kind counts as set whenever it differs from KIND_EDEFAULT, with null handled on
            // either side.
            return KIND_EDEFAULT == null ? getKind() != null : !KIND_EDEFAULT.equals(getKind());
        case SDOPackage.STATE_FIXED_TEST__STATE_IDS:
            // Reads the field rather than calling getStateIds so a mere query does not allocate
            // the list.
            return stateIds != null && !stateIds.isEmpty();
        }
        return super.eIsSet(eDerivedStructuralFeatureID(eFeature));
    }

    public String toString() {
        if (eIsProxy()) return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (stateIds: ");
        // Prints "null" when the list was never accessed, and "[]" once it exists but is empty.
        result.append(stateIds);
        result.append(')');
        return result.toString();
    }

	protected boolean doIsApplicableForAsset(Asset_sdo asset) {
		if (getStateIds().isEmpty()) return true; // empty collection is *ALL* Any state
    	State state = asset.getState();
    	if (state != null) {
    		// The boxed id is compared by equals, so with ids [3, 5] an asset in state 5 matches
    		// and one in state 4 does not.
    		return getStateIds().contains(new Integer(state.getId()));
    	} else {
    		return false; // Asset has no state, so can't match the asset condition
    	}
	}

}
