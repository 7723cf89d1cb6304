package com.ibm.ram.common.emf.impl;

import com.ibm.ram.common.emf.EMFPackage;
import com.ibm.ram.common.emf.NamespaceMapping;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The model object NamespaceMapping. Its features are kept by EMF's reflective storage
 * (the features described in EMFPackageImpl).
 */
public class NamespaceMappingImpl extends EObjectImpl implements NamespaceMapping {

	protected NamespaceMappingImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return EMFPackage.Literals.NAMESPACE_MAPPING;
	}
}
