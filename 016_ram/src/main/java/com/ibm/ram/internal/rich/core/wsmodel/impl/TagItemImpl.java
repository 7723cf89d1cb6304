/*
 * Holds one tag as the model keeps it: a use count, a facet name, an item name and a contained
 * author, each stored through EMF's reflective feature access by name.
 */
package com.ibm.ram.internal.rich.core.wsmodel.impl;

import com.ibm.ram.internal.rich.core.wsmodel.TagItem;
import com.ibm.ram.internal.rich.core.wsmodel.UserItem;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The TagItem of the rich client's model; its features are kept reflectively by EMF.
 */
public class TagItemImpl extends EObjectImpl implements TagItem {

	protected TagItemImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return WsmodelFactoryImpl.eClass("TagItem");
	}

	/**
	 * No feature is held in a field: EMF keeps them all reflectively.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public int getCount() {
		// count is an EInt feature, so an unset count reads as 0 rather than null.
		return ((Integer) eGet(WsmodelFactoryImpl.feature(this, "count"), true)).intValue();
	}

	public void setCount(int value) {
		eSet(WsmodelFactoryImpl.feature(this, "count"), new Integer(value));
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

	public UserItem getAuthor() {
		return (UserItem) eGet(WsmodelFactoryImpl.feature(this, "author"), true);
	}

	public void setAuthor(UserItem value) {
		// author contains its UserItem, so setting one taken from another container moves it out
		// of there.
		eSet(WsmodelFactoryImpl.feature(this, "author"), value);
	}
}
