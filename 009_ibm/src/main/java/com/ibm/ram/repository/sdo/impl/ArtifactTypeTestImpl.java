package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.repository.sdo.ArtifactTypeTest;
import com.ibm.ram.repository.sdo.SDOPackage;

/**
 * An implementation of the model object 'ArtifactTypeTest': the artifact passes when its type is the
 * one that the test names.
 */
public class ArtifactTypeTestImpl extends ArtifactAttributeTestImpl implements ArtifactTypeTest {

	private static final long serialVersionUID = 1L;

	protected ArtifactTypeTestImpl() {
		super();
		eSetClass(SDOPackage.eINSTANCE.getArtifactTypeTest());
	}

	public String getType_() {
		return (String) eGet(SDOPackage.eINSTANCE.getArtifactTypeTest_Type());
	}

	public void setType_(String value) {
		eSet(SDOPackage.eINSTANCE.getArtifactTypeTest_Type(), value);
	}

	protected boolean doIsApplicable(Artifact artifact) {
		return artifact != null && getType_() != null && getType_().equals(artifact.getType());
	}

}
