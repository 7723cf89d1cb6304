package com.ibm.ram.repository.sdo;


/**
 * The model object 'AssetTypeTest' of SDOPackage: the accessors of its features.
 */
public interface AssetTypeTest extends AssetAttributeTest {

	String getTypeURI();

	void setTypeURI(String value);

}
