/*
 * Declares an EMF object for an asset's usage figures: a rank, download and browse counts,
 * averages, a search number, times kept as strings, and a list of search metrics.
 */
package com.ibm.ram.internal.rich.core.wsmodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * @model
 */
public interface AssetMetric extends EObject {

	String getRank();

	void setRank(String value);

	double getAverageDownloadForType();

	void setAverageDownloadForType(double value);

	int getNumberOfAsset();

	void setNumberOfAsset(int value);

	double getSearchNumber();

	void setSearchNumber(double value);

	int getArtifactBrowseCount();

	void setArtifactBrowseCount(int value);

	String getCreationTime();

	void setCreationTime(String value);

	int getDownloadCnt();

	void setDownloadCnt(int value);

	int getUniqueDownloadCnt();

	void setUniqueDownloadCnt(int value);

	String getUsageTime();

	void setUsageTime(String value);

	/**
	 * There is no setter, as with EMF many-valued features; entries are changed through the
	 * returned list.
	 */
	EList getSearchMetrics();
}
