/*
 * Declares an EMF object for search statistics: a rank, search and download counts, an average,
 * the search terms, and a list of facets.
 */
package com.ibm.ram.internal.rich.core.wsmodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * @model
 */
public interface AssetSearchMetric extends EObject {

	String getRank();

	void setRank(String value);

	int getSearchCount();

	void setSearchCount(int value);

	int getDownloadCount();

	void setDownloadCount(int value);

	double getAverageAssetType();

	void setAverageAssetType(double value);

	String getTerms();

	void setTerms(String value);

	EList getFacets();
}
