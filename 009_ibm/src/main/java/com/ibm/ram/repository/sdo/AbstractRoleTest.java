package com.ibm.ram.repository.sdo;

import org.eclipse.emf.ecore.sdo.EDataObject;

/**
 * The model object 'AbstractRoleTest' of SDOPackage: the base of the tests that a repository role
 * applies, whose result is inverted when 'not' is set.
 */
public interface AbstractRoleTest extends EDataObject {

	boolean isNot();

	void setNot(boolean value);

}
