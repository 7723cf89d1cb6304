package com.ibm.ram.repository.sdo;

import java.util.List;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>State Fixed Test</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.ram.repository.sdo.StateFixedTest#getStateIds <em>State Ids</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.ibm.ram.repository.sdo.SDOPackage#getStateFixedTest()
 * @model
 * @generated
 */
public interface StateFixedTest extends FixedRelationshipTest {
	/**
	 * Returns the value of the '<em><b>State Ids</b></em>' attribute list.
	 * The list contents are of type {@link java.lang.Integer}.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>State Ids</em>' attribute list.
	 * @see com.ibm.ram.repository.sdo.SDOPackage#getStateFixedTest_StateIds()
	 * @model unique="false" dataType="com.ibm.ram.repository.sdo.StateId" ordered="false"
	 * @generated
	 */
	List getStateIds();

} // StateFixedTest
