/*
 * EMF model interface of an asset attribute: its name, type, configuration text, and
 * single-setting flag.
 */
package com.ibm.ram.internal.rich.core.wsmodel;

import org.eclipse.emf.ecore.EObject;

/**
 * @model
 */
public interface AssetAttribute extends EObject {

	String getName();

	void setName(String value);

	String getType();

	void setType(String value);

	String getConfiguration();

	void setConfiguration(String value);

	boolean isSingleSetting();

	void setSingleSetting(boolean value);
}
