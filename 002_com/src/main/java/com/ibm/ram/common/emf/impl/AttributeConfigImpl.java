package com.ibm.ram.common.emf.impl;

import com.ibm.ram.common.emf.AttributeConfig;
import com.ibm.ram.common.emf.EMFPackage;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The model object AttributeConfig. Its features are kept by EMF's reflective storage
 * (the features described in EMFPackageImpl).
 */
public abstract class AttributeConfigImpl extends EObjectImpl implements AttributeConfig {

	protected AttributeConfigImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return EMFPackage.Literals.ATTRIBUTE_CONFIG;
	}
}
