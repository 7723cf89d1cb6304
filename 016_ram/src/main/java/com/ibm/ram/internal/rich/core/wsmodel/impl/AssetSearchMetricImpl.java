/*
 * Carries search metric values in an EMF object that stores every feature reflectively: a rank and
 * terms as strings, search and download counts, a double average and a list of facets. Accessors
 * pass WsmodelFactoryImpl.feature(this, name) to eGet or eSet. Primitive values are boxed on the
 * way in and unboxed on the way out.
 */
package com.ibm.ram.internal.rich.core.wsmodel.impl;

import com.ibm.ram.internal.rich.core.wsmodel.AssetSearchMetric;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The AssetSearchMetric of the rich client's model; its features are kept reflectively by EMF.
 */
public class AssetSearchMetricImpl extends EObjectImpl implements AssetSearchMetric {

	protected AssetSearchMetricImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return WsmodelFactoryImpl.eClass("AssetSearchMetric");
	}

	/**
	 * No feature is held in a field: EMF keeps them all reflectively.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public String getRank() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "rank"), true);
	}

	public void setRank(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "rank"), value);
	}

	public int getSearchCount() {
		// The cast and intValue expect a non-null Integer under this feature, and setSearchCount
		// always stores one.
		return ((Integer) eGet(WsmodelFactoryImpl.feature(this, "searchCount"), true)).intValue();
	}

	public void setSearchCount(int value) {
		eSet(WsmodelFactoryImpl.feature(this, "searchCount"), new Integer(value));
	}

	public int getDownloadCount() {
		return ((Integer) eGet(WsmodelFactoryImpl.feature(this, "downloadCount"), true)).intValue();
	}

	public void setDownloadCount(int value) {
		eSet(WsmodelFactoryImpl.feature(this, "downloadCount"), new Integer(value));
	}

	public double getAverageAssetType() {
		return ((Double) eGet(WsmodelFactoryImpl.feature(this, "averageAssetType"), true)).doubleValue();
	}

	public void setAverageAssetType(double value) {
		eSet(WsmodelFactoryImpl.feature(this, "averageAssetType"), new Double(value));
	}

	public String getTerms() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "terms"), true);
	}

	public void setTerms(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "terms"), value);
	}

	public EList getFacets() {
		// Returns the list the object itself holds, and there is no setter, so callers add or
		// remove facets on this list directly.
		return (EList) eGet(WsmodelFactoryImpl.feature(this, "facets"), true);
	}
}
