/*
 * Declares an EMF object for an asset type: a numeric ID, a name, a description, a URI and a
 * configuration string.
 */
package com.ibm.ram.internal.rich.core.wsmodel;

import org.eclipse.emf.ecore.EObject;

/**
 * @model
 */
public interface AssetType extends EObject {

	String getDescription();

	void setDescription(String value);

	int getId();

	void setId(int value);

	String getName();

	void setName(String value);

	String getUri();

	void setUri(String value);

	String getConfiguration();

	void setConfiguration(String value);
}
