/*
 * Builds the rich client's AssetMetric from the web service's asset metrics in one static call. It
 * copies the counts and times field by field, then turns each search metric into a new
 * AssetSearchMetric with its terms, counts and facets. Every model object comes from the Wsmodel
 * factory, so the caller always gets a fresh, non-null metric.
 */
package com.ibm.ram.internal.rich.core.model.mappers;

import com.ibm.ram.internal.common.data.AssetMetricsSO;
import com.ibm.ram.internal.common.data.AssetSearchMetricSO;
import com.ibm.ram.internal.rich.core.wsmodel.AssetMetric;
import com.ibm.ram.internal.rich.core.wsmodel.AssetSearchMetric;
import com.ibm.ram.internal.rich.core.wsmodel.WsmodelFactory;

/**
 * An asset's statistics as the web services give them (AssetMetricsSO) and as the rich client's
 * model keeps them (AssetMetric, with its search metrics).
 */
public class AssetMapper {

	public static AssetMetric map(AssetMetricsSO metrics) {
		AssetMetric metric = WsmodelFactory.eINSTANCE.createAssetMetric();
		// A null input gives an empty metric rather than null, so callers need not check the
		// result for null.
		if (metrics == null) {
			return metric;
		}
		// The rank arrives as an int and the model keeps it as text, so a rank of 3 is stored as
		// "3".
		metric.setRank(Integer.toString(metrics.getRank()));
		metric.setAverageDownloadForType(metrics.getAverageDownloadForType());
		metric.setNumberOfAsset(metrics.getNumberOfAssets());
		metric.setArtifactBrowseCount(metrics.getArtifactBrowseCnt());
		metric.setCreationTime(metrics.getCreationTime());
		metric.setDownloadCnt(metrics.getDownloadCnt());
		metric.setUniqueDownloadCnt(metrics.getUniqueDownloadCnt());
		metric.setUsageTime(metrics.getUsageTime());
		AssetSearchMetricSO[] searches = metrics.getSearchMetrics();
		// A null search array is treated as having no searches, and the inner loop treats null
		// facets the same way.
		for (int i = 0; searches != null && i < searches.length; i++) {
			AssetSearchMetric search = WsmodelFactory.eINSTANCE.createAssetSearchMetric();
			search.setTerms(searches[i].getTerms());
			search.setSearchCount(searches[i].getSearchCount());
			search.setDownloadCount(searches[i].getDownloadCount());
			for (int f = 0; searches[i].getFacets() != null && f < searches[i].getFacets().length; f++) {
				search.getFacets().add(searches[i].getFacets()[f]);
			}
			metric.getSearchMetrics().add(search);
		}
		return metric;
	}
}
