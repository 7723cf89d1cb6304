package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.common.emf.AssetRelationshipKind;
import com.ibm.ram.repository.sdo.AssetOwnerTest;
import com.ibm.ram.repository.sdo.SDOPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * AssetRelationshipTest that is fulfilled by an owner relationship
 * between the user or user group and the asset.
 * 
 * @generated NOT
 */
public class AssetOwnerTestImpl extends AssetRelationshipTestImpl implements AssetOwnerTest {

	
	private static final long serialVersionUID = 1L;
	
	/**
	 * @generated
	 */
	protected AssetOwnerTestImpl() {
		super();
	}

	/**
	 * @generated
	 */
	protected EClass eStaticClass() {
		return SDOPackage.eINSTANCE.getAssetOwnerTest();
	}

	/**
	 * @generated
	 */
	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			return isNot() ? Boolean.TRUE : Boolean.FALSE;
		}
		return eDynamicGet(eFeature, resolve);
	}

	/**
	 * @generated
	 */
	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			setNot(((Boolean) newValue).booleanValue());
			return;
		}
		eDynamicSet(eFeature, newValue);
	}

	/**
	 * @generated
	 */
	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			setNot(false);
			return;
		}
		eDynamicUnset(eFeature);
	}

	/**
	 * @generated
	 */
	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			return not;
		}
		return eDynamicIsSet(eFeature);
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.sdo.impl.AssetRelationshipTestImpl#isKindApplicable(com.ibm.ram.common.emf.AssetRelationshipKind)
	 */
	protected boolean isKindApplicable(AssetRelationshipKind kind) {
		if(kind == AssetRelationshipKind.OWNER_LITERAL) {
			return true;
		}
		return false;
	}
		
} //AssetOwnerTestImpl
