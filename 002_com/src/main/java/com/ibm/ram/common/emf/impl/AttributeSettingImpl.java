package com.ibm.ram.common.emf.impl;

import com.ibm.ram.common.emf.AttributeSetting;
import com.ibm.ram.common.emf.EMFPackage;
import org.eclipse.emf.ecore.EClass;

/**
 * The model object AttributeSetting. Its features are kept by EMF's reflective storage
 * (the features described in EMFPackageImpl).
 */
public class AttributeSettingImpl extends AttributeImpl implements AttributeSetting {

	protected AttributeSettingImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return EMFPackage.Literals.ATTRIBUTE_SETTING;
	}
}
