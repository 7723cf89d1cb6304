/*
 * Implements AssetAttribute through EMF's reflective eGet and eSet, looking up each feature by
 * name with WsmodelFactoryImpl.feature. The three string features are cast directly, and the one
 * boolean feature is boxed on set and unboxed on get.
 */
package com.ibm.ram.internal.rich.core.wsmodel.impl;

import com.ibm.ram.internal.rich.core.wsmodel.AssetAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The AssetAttribute of the rich client's model; its features are kept reflectively by EMF.
 */
public class AssetAttributeImpl extends EObjectImpl implements AssetAttribute {

	protected AssetAttributeImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return WsmodelFactoryImpl.eClass("AssetAttribute");
	}

	/**
	 * No feature is held in a field: EMF keeps them all reflectively.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public String getName() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "name"), true);
	}

	public void setName(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "name"), value);
	}

	public String getType() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "type"), true);
	}

	public void setType(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "type"), value);
	}

	public String getConfiguration() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "configuration"), true);
	}

	public void setConfiguration(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "configuration"), value);
	}

	public boolean isSingleSetting() {
		// The unboxing throws if the stored value is null or is not a Boolean.
		return ((Boolean) eGet(WsmodelFactoryImpl.feature(this, "singleSetting"), true)).booleanValue();
	}

	public void setSingleSetting(boolean value) {
		eSet(WsmodelFactoryImpl.feature(this, "singleSetting"), Boolean.valueOf(value));
	}
}
