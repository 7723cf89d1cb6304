package com.ibm.ram.defaultprofile;


/**
 * A descriptor whose values are free text (a category schema's free-form node).
 * @model
 */
public interface FreeFormDescriptor extends Descriptor {

}
