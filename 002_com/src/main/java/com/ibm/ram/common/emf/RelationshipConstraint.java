package com.ibm.ram.common.emf;

import org.eclipse.emf.ecore.EObject;

/**
 * The model object RelationshipConstraint of the emf package.
 * @model
 */
public interface RelationshipConstraint extends EObject {

	ConstraintMatch getCountType();

	void setCountType(ConstraintMatch value);

	int getCount();

	void setCount(int value);

	String getRelationship();

	void setRelationship(String value);

	String getRequiredAssetType();

	void setRequiredAssetType(String value);
}
