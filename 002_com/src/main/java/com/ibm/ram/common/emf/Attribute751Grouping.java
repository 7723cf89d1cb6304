package com.ibm.ram.common.emf;

import com.ibm.ram.common.util.IterableIterator;

import org.eclipse.emf.common.util.EList;

/**
 * The attribute layout of an asset type: two visible columns and a hidden one, each holding
 * constraints and sections of constraints.
 * @model
 */
public interface Attribute751Grouping extends ConstraintGrouping {

	EList getColumn1();

	EList getColumn2();

	EList getHiddenColumn();

	/** Iterates over the constraints of all columns and sections, optionally without the defined ones. */
	IterableIterator<AttributeConstraint> getConstraintsIterator(boolean includeDefinedConstraints);

	boolean isEmpty();
}
