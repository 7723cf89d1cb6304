/*
 * Holds an asset relationship type's display name, name, reverse name and preferred-end flag as an
 * EMF object with no Java fields. Each getter passes eGet the feature that
 * WsmodelFactoryImpl.feature finds for this object and a name string, with proxy resolution on,
 * and each setter hands the value to eSet. The strings must therefore match the feature names of
 * the EClass that eStaticClass looks up.
 */
package com.ibm.ram.internal.rich.core.wsmodel.impl;

import com.ibm.ram.internal.rich.core.wsmodel.AssetRelationshipType;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The AssetRelationshipType of the rich client's model; its features are kept reflectively by EMF.
 */
public class AssetRelationshipTypeImpl extends EObjectImpl implements AssetRelationshipType {

	protected AssetRelationshipTypeImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return WsmodelFactoryImpl.eClass("AssetRelationshipType");
	}

	/**
	 * No feature is held in a field: EMF keeps them all reflectively.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public String getDisplayName() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "displayName"), true);
	}

	public void setDisplayName(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "displayName"), value);
	}

	public String getName() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "name"), true);
	}

	public void setName(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "name"), value);
	}

	public boolean isPreferredEnd() {
		// Unboxes the stored Boolean, so a null value under this feature would throw
		// NullPointerException.
		return ((Boolean) eGet(WsmodelFactoryImpl.feature(this, "preferredEnd"), true)).booleanValue();
	}

	public void setPreferredEnd(boolean value) {
		eSet(WsmodelFactoryImpl.feature(this, "preferredEnd"), Boolean.valueOf(value));
	}

	public String getReverseName() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "reverseName"), true);
	}

	public void setReverseName(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "reverseName"), value);
	}
}
