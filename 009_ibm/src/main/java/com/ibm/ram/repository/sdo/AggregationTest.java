package com.ibm.ram.repository.sdo;

import org.eclipse.emf.common.util.EList;

/**
 * The model object 'AggregationTest' of SDOPackage: the accessors of its features.
 */
public interface AggregationTest extends AbstractRoleTest {

	boolean isAnd();

	void setAnd(boolean value);

	EList<AbstractRoleTest> getTests();

}
