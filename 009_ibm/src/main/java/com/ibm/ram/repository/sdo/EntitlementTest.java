package com.ibm.ram.repository.sdo;


/**
 * The model object 'EntitlementTest' of SDOPackage: the accessors of its features.
 */
public interface EntitlementTest extends AbstractRoleTest {

}
