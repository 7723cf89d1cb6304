package com.ibm.ram.common.emf;

/**
 * The model object AttributeSetting of the emf package.
 * @model
 */
public interface AttributeSetting extends Attribute {
}
