package com.ibm.ram.internal.rich.core.wsmodel.impl;

import com.ibm.ram.internal.rich.core.wsmodel.Facet;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The Facet of the rich client's model; its features are kept reflectively by EMF.
 */
public class FacetImpl extends EObjectImpl implements Facet {

	protected FacetImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return WsmodelFactoryImpl.eClass("Facet");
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

	public EList getItems() {
		return (EList) eGet(WsmodelFactoryImpl.feature(this, "items"), true);
	}
}
