package com.ibm.ram.common.emf;

import org.eclipse.emf.ecore.EObject;

/**
 * The model object ArtifactConstraint of the emf package.
 * @model
 */
public interface ArtifactConstraint extends EObject {

	ConstraintMatch getCountType();

	void setCountType(ConstraintMatch value);

	int getCount();

	void setCount(int value);

	ArtifactConstraintType getMatchType();

	void setMatchType(ArtifactConstraintType value);

	String getType();

	void setType(String value);
}
