package com.ibm.ram.common.emf;

import org.eclipse.emf.common.util.EList;

/**
 * The model object RelationshipGrouping of the emf package.
 * @model
 */
public interface RelationshipGrouping extends ConstraintGrouping {

	EList getConstraints();

	boolean isOnlyThese();

	void setOnlyThese(boolean value);
}
