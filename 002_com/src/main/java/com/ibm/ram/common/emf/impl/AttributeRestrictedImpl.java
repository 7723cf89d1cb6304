package com.ibm.ram.common.emf.impl;

import com.ibm.ram.common.emf.AttributeRestricted;
import com.ibm.ram.common.emf.AttributeSetting;
import com.ibm.ram.common.emf.EMFPackage;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * The model object AttributeRestricted. Its features are kept by EMF's reflective storage
 * (the features described in EMFPackageImpl).
 */
public class AttributeRestrictedImpl extends AttributeImpl implements AttributeRestricted {

	protected AttributeRestrictedImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return EMFPackage.Literals.ATTRIBUTE_RESTRICTED;
	}

	protected int eStaticFeatureCount() {
		return EMFPackage.ATTRIBUTE_FEATURE_COUNT;
	}

	/** Its values are restricted to its settings. */
	public boolean isRestricted() {
		return true;
	}

	public boolean isSingleSetting() {
		return ((Boolean)eGet(EMFPackage.Literals.ATTRIBUTE_RESTRICTED__SINGLE_SETTING, true)).booleanValue();
	}

	public void setSingleSetting(boolean value) {
		eSet(EMFPackage.Literals.ATTRIBUTE_RESTRICTED__SINGLE_SETTING, Boolean.valueOf(value));
	}

	public EList getSettings() {
		return (EList)eGet(EMFPackage.Literals.ATTRIBUTE_RESTRICTED__SETTINGS, true);
	}
}
