/*
 * Describes an asset type by integer id, name, description, URI and configuration string, all kept
 * reflectively by EMF rather than in fields. Every getter and setter names its feature by string
 * through WsmodelFactoryImpl.feature, and eStaticClass fetches the EClass the same way. These
 * strings must be kept in step with the model's feature names, since the compiler cannot check
 * them.
 */
package com.ibm.ram.internal.rich.core.wsmodel.impl;

import com.ibm.ram.internal.rich.core.wsmodel.AssetType;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The AssetType of the rich client's model; its features are kept reflectively by EMF.
 */
public class AssetTypeImpl extends EObjectImpl implements AssetType {

	protected AssetTypeImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return WsmodelFactoryImpl.eClass("AssetType");
	}

	/**
	 * No feature is held in a field: EMF keeps them all reflectively.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public String getDescription() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "description"), true);
	}

	public void setDescription(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "description"), value);
	}

	public int getId() {
		// Here the id is an int, unlike the string ids of other model classes, and unboxing
		// expects a non-null Integer under the feature.
		return ((Integer) eGet(WsmodelFactoryImpl.feature(this, "id"), true)).intValue();
	}

	public void setId(int value) {
		eSet(WsmodelFactoryImpl.feature(this, "id"), new Integer(value));
	}

	public String getName() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "name"), true);
	}

	public void setName(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "name"), value);
	}

	public String getUri() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "uri"), true);
	}

	public void setUri(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "uri"), value);
	}

	public String getConfiguration() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "configuration"), true);
	}

	public void setConfiguration(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "configuration"), value);
	}
}
