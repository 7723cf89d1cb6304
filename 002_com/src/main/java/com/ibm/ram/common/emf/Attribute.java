package com.ibm.ram.common.emf;

import com.ibm.ram.common.util.AttributeConstants;

import org.eclipse.emf.ecore.EObject;

/**
 * A custom attribute of an asset type: restricted (a list of settings) or unrestricted.
 * @model abstract="true"
 */
public interface Attribute extends EObject {

	String getName();

	void setName(String value);

	String getUriString();

	void setUriString(String value);

	String getDescription();

	void setDescription(String value);

	String getConfiguration();

	void setConfiguration(String value);

	void unsetConfiguration();

	boolean isSetConfiguration();

	String getAttributeTypeId();

	void setAttributeTypeId(String value);

	boolean isRestricted();

	AttributeConstants.Type getAttributeType();

	void setAttributeType(AttributeConstants.Type type);
}
