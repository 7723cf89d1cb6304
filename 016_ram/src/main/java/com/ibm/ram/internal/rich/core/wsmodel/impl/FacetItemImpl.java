/*
 * Holds one value of a facet: the name of the facet it belongs to, the item name, a display name
 * and an integer count. It is an EMF object without fields. Getters read through eGet with proxy
 * resolution and setters write through eSet, each naming its feature by string via
 * WsmodelFactoryImpl.feature.
 */
package com.ibm.ram.internal.rich.core.wsmodel.impl;

import com.ibm.ram.internal.rich.core.wsmodel.FacetItem;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The FacetItem of the rich client's model; its features are kept reflectively by EMF.
 */
public class FacetItemImpl extends EObjectImpl implements FacetItem {

	protected FacetItemImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return WsmodelFactoryImpl.eClass("FacetItem");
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

	public String getFacetName() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "facetName"), true);
	}

	public void setFacetName(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "facetName"), value);
	}

	public String getItemName() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "itemName"), true);
	}

	public void setItemName(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "itemName"), value);
	}

	public int getCount() {
		// The count is unboxed from the stored Integer that setCount boxes, so an object never
		// given a count relies on eGet supplying a non-null default.
		return ((Integer) eGet(WsmodelFactoryImpl.feature(this, "count"), true)).intValue();
	}

	public void setCount(int value) {
		eSet(WsmodelFactoryImpl.feature(this, "count"), new Integer(value));
	}
}
