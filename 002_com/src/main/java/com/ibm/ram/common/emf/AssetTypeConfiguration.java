package com.ibm.ram.common.emf;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * The model object AssetTypeConfiguration of the emf package.
 * @model
 */
public interface AssetTypeConfiguration extends EObject {

	EList getConstraints();

	void unsetConstraints();

	boolean isSetConstraints();

	EList getAttributes();

	EList getIndexingRules();

	void unsetIndexingRules();

	boolean isSetIndexingRules();

	/** True when the configuration holds no constraints, attributes or indexing rules: nothing to store. */
	boolean isClean();
}
