package com.ibm.ram.repository.sdo;


/**
 * The model object 'ArtifactTypeTest' of SDOPackage: the accessors of its features.
 */
public interface ArtifactTypeTest extends ArtifactAttributeTest {

	String getType_();

	void setType_(String value);

}
