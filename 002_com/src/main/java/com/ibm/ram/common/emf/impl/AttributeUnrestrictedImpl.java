package com.ibm.ram.common.emf.impl;

import com.ibm.ram.common.emf.AttributeUnrestricted;
import com.ibm.ram.common.emf.EMFPackage;
import org.eclipse.emf.ecore.EClass;

/**
 * The model object AttributeUnrestricted. Its features are kept by EMF's reflective storage
 * (the features described in EMFPackageImpl).
 */
public class AttributeUnrestrictedImpl extends AttributeImpl implements AttributeUnrestricted {

	protected AttributeUnrestrictedImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return EMFPackage.Literals.ATTRIBUTE_UNRESTRICTED;
	}

	protected int eStaticFeatureCount() {
		return EMFPackage.ATTRIBUTE_FEATURE_COUNT;
	}

	public boolean isSingleSetting() {
		return ((Boolean)eGet(EMFPackage.Literals.ATTRIBUTE_UNRESTRICTED__SINGLE_SETTING, true)).booleanValue();
	}

	public void setSingleSetting(boolean value) {
		eSet(EMFPackage.Literals.ATTRIBUTE_UNRESTRICTED__SINGLE_SETTING, Boolean.valueOf(value));
	}
}
