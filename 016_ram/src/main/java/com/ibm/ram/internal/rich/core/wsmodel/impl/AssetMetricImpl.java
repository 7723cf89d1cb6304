/*
 * Holds usage figures for one asset as an EMF object: a rank, counts of assets, downloads, unique
 * downloads and artifact browses, average downloads for the type, a search number, creation and
 * usage times, and a list of search metrics. Each accessor reads or writes a feature by name
 * through eGet and eSet, and AssetCacheImpl collects these objects through addAssetMetric.
 */
package com.ibm.ram.internal.rich.core.wsmodel.impl;

import com.ibm.ram.internal.rich.core.wsmodel.AssetMetric;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The AssetMetric of the rich client's model; its features are kept reflectively by EMF.
 */
public class AssetMetricImpl extends EObjectImpl implements AssetMetric {

	protected AssetMetricImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return WsmodelFactoryImpl.eClass("AssetMetric");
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

	public double getAverageDownloadForType() {
		return ((Double) eGet(WsmodelFactoryImpl.feature(this, "averageDownloadForType"), true)).doubleValue();
	}

	public void setAverageDownloadForType(double value) {
		eSet(WsmodelFactoryImpl.feature(this, "averageDownloadForType"), new Double(value));
	}

	public int getNumberOfAsset() {
		return ((Integer) eGet(WsmodelFactoryImpl.feature(this, "numberOfAsset"), true)).intValue();
	}

	public void setNumberOfAsset(int value) {
		eSet(WsmodelFactoryImpl.feature(this, "numberOfAsset"), new Integer(value));
	}

	/**
	 * searchNumber is stored as a double, unlike the integer counts beside it, so it can hold a
	 * fractional value.
	 */
	public double getSearchNumber() {
		return ((Double) eGet(WsmodelFactoryImpl.feature(this, "searchNumber"), true)).doubleValue();
	}

	public void setSearchNumber(double value) {
		eSet(WsmodelFactoryImpl.feature(this, "searchNumber"), new Double(value));
	}

	public int getArtifactBrowseCount() {
		return ((Integer) eGet(WsmodelFactoryImpl.feature(this, "artifactBrowseCount"), true)).intValue();
	}

	public void setArtifactBrowseCount(int value) {
		eSet(WsmodelFactoryImpl.feature(this, "artifactBrowseCount"), new Integer(value));
	}

	/**
	 * creationTime and usageTime are kept as strings, not as long timestamps like the times
	 * elsewhere in this model, and nothing here parses them.
	 */
	public String getCreationTime() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "creationTime"), true);
	}

	public void setCreationTime(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "creationTime"), value);
	}

	public int getDownloadCnt() {
		return ((Integer) eGet(WsmodelFactoryImpl.feature(this, "downloadCnt"), true)).intValue();
	}

	public void setDownloadCnt(int value) {
		eSet(WsmodelFactoryImpl.feature(this, "downloadCnt"), new Integer(value));
	}

	public int getUniqueDownloadCnt() {
		return ((Integer) eGet(WsmodelFactoryImpl.feature(this, "uniqueDownloadCnt"), true)).intValue();
	}

	public void setUniqueDownloadCnt(int value) {
		eSet(WsmodelFactoryImpl.feature(this, "uniqueDownloadCnt"), new Integer(value));
	}

	public String getUsageTime() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "usageTime"), true);
	}

	public void setUsageTime(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "usageTime"), value);
	}

	/**
	 * Returns the list that EMF holds for this metric. There is no adder on this class, so entries
	 * are added through this list.
	 */
	public EList getSearchMetrics() {
		return (EList) eGet(WsmodelFactoryImpl.feature(this, "searchMetrics"), true);
	}
}
