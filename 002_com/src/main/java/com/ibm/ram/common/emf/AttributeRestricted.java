package com.ibm.ram.common.emf;

import org.eclipse.emf.common.util.EList;

/**
 * The model object AttributeRestricted of the emf package.
 * @model
 */
public interface AttributeRestricted extends Attribute {

	boolean isSingleSetting();

	void setSingleSetting(boolean value);

	EList getSettings();
}
