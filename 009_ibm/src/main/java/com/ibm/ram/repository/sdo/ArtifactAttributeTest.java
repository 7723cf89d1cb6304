package com.ibm.ram.repository.sdo;

import com.ibm.ram.defaultprofile.Artifact;

/**
 * The model object 'ArtifactAttributeTest' of SDOPackage: a role test decided by an artifact of the
 * asset.
 */
public interface ArtifactAttributeTest extends AbstractRoleTest {

	boolean isApplicable(Artifact artifact);

}
