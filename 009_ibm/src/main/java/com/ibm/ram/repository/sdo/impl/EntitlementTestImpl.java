package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.repository.sdo.EntitlementTest;
import com.ibm.ram.repository.sdo.SDOPackage;

/**
 * An implementation of the model object 'EntitlementTest'. Its features are kept by the reflective EMF store
 * of the class that SDOPackage defines, so containment and opposite ends are kept up to date.
 */
public class EntitlementTestImpl extends AbstractRoleTestImpl implements EntitlementTest {

	private static final long serialVersionUID = 1L;

	protected EntitlementTestImpl() {
		super();
		eSetClass(SDOPackage.eINSTANCE.getEntitlementTest());
	}

}
