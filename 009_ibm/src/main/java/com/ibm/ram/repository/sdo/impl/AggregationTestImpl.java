package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.repository.sdo.AggregationTest;
import com.ibm.ram.repository.sdo.SDOPackage;
import org.eclipse.emf.common.util.EList;

/**
 * An implementation of the model object 'AggregationTest'. Its features are kept by the reflective EMF store
 * of the class that SDOPackage defines, so containment and opposite ends are kept up to date.
 */
public class AggregationTestImpl extends AbstractRoleTestImpl implements AggregationTest {

	private static final long serialVersionUID = 1L;

	protected AggregationTestImpl() {
		super();
		eSetClass(SDOPackage.eINSTANCE.getAggregationTest());
	}

	public boolean isAnd() {
		return ((Boolean) eGet(SDOPackage.eINSTANCE.getAggregationTest_And())).booleanValue();
	}

	public void setAnd(boolean value) {
		eSet(SDOPackage.eINSTANCE.getAggregationTest_And(), new Boolean(value));
	}

	public EList getTests() {
		return (EList) eGet(SDOPackage.eINSTANCE.getAggregationTest_Tests());
	}
}
