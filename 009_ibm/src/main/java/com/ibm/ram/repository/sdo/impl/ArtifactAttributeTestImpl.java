package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.repository.sdo.ArtifactAttributeTest;

/**
 * An implementation of the model object 'ArtifactAttributeTest': each subclass tests the artifact in
 * doIsApplicable, and the result is inverted when 'not' is set.
 */
public abstract class ArtifactAttributeTestImpl extends AbstractRoleTestImpl implements ArtifactAttributeTest {

	private static final long serialVersionUID = 1L;

	protected ArtifactAttributeTestImpl() {
		super();
	}

	public boolean isApplicable(Artifact artifact) {
		boolean result = doIsApplicable(artifact);
		return isNot() ? !result : result;
	}

	protected abstract boolean doIsApplicable(Artifact artifact);

}
