package com.ibm.ram.repository.internal.xml.binding;

/**
 * An interface bound to an XML document: its getters read the document at their XPath locations
 * (the binding factory creates the object). JSONFactory turns such a binding into JSON.
 */
public interface XmlBinding {
}
