package com.ibm.ram.common.emf;

/**
 * The model object AttributeUnrestricted of the emf package.
 * @model
 */
public interface AttributeUnrestricted extends Attribute {

	boolean isSingleSetting();

	void setSingleSetting(boolean value);
}
