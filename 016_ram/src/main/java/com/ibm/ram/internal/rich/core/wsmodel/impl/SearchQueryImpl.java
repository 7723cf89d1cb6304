package com.ibm.ram.internal.rich.core.wsmodel.impl;

import com.ibm.ram.internal.rich.core.wsmodel.SearchQuery;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The SearchQuery of the rich client's model; its features are kept reflectively by EMF.
 */
public class SearchQueryImpl extends EObjectImpl implements SearchQuery {

	protected SearchQueryImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return WsmodelFactoryImpl.eClass("SearchQuery");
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

	public String getQuery() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "query"), true);
	}

	public void setQuery(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "query"), value);
	}
}
