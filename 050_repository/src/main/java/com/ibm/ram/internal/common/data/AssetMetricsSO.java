/*
 * Serializable carrier of one asset's usage figures: each field has a plain getter and setter with
 * no checks or derived values, so the client reads what the server set, and unset counts read as
 * 0.
 */
package com.ibm.ram.internal.common.data;

/**
 * The usage figures of one asset (downloads, artifact browsing, its rank among the assets of its type, the searches that found it), as the web service sends them.
 */
public class AssetMetricsSO implements java.io.Serializable {

	/**
	 * Java serialization rejects a stream whose serialVersionUID differs from this value.
	 */
	private static final long serialVersionUID = 1L;

	private int artifactBrowseCnt;
	private int downloadCnt;
	private int uniqueDownloadCnt;
	/**
	 * Creation and usage times travel as text in whatever format the sender wrote; nothing here
	 * parses or compares them.
	 */
	private String creationTime;
	private String usageTime;
	private double averageDownloadForType;
	/**
	 * numberOfAssets and rank are separate ints, with no check that rank lies between 1 and
	 * numberOfAssets.
	 */
	private int numberOfAssets;
	private int rank;
	/**
	 * Null until setSearchMetrics runs; the array itself is stored and returned, never copied, so
	 * edits to it show in this object.
	 */
	private AssetSearchMetricSO[] searchMetrics;

	public int getArtifactBrowseCnt() {
		return artifactBrowseCnt;
	}

	public void setArtifactBrowseCnt(int artifactBrowseCnt) {
		this.artifactBrowseCnt = artifactBrowseCnt;
	}

	public int getDownloadCnt() {
		return downloadCnt;
	}

	public void setDownloadCnt(int downloadCnt) {
		this.downloadCnt = downloadCnt;
	}

	public int getUniqueDownloadCnt() {
		return uniqueDownloadCnt;
	}

	public void setUniqueDownloadCnt(int uniqueDownloadCnt) {
		this.uniqueDownloadCnt = uniqueDownloadCnt;
	}

	public String getCreationTime() {
		return creationTime;
	}

	public void setCreationTime(String creationTime) {
		this.creationTime = creationTime;
	}

	public String getUsageTime() {
		return usageTime;
	}

	public void setUsageTime(String usageTime) {
		this.usageTime = usageTime;
	}

	public double getAverageDownloadForType() {
		return averageDownloadForType;
	}

	public void setAverageDownloadForType(double averageDownloadForType) {
		this.averageDownloadForType = averageDownloadForType;
	}

	public int getNumberOfAssets() {
		return numberOfAssets;
	}

	public void setNumberOfAssets(int numberOfAssets) {
		this.numberOfAssets = numberOfAssets;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public AssetSearchMetricSO[] getSearchMetrics() {
		return searchMetrics;
	}

	public void setSearchMetrics(AssetSearchMetricSO[] searchMetrics) {
		this.searchMetrics = searchMetrics;
	}

}
