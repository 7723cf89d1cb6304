/*
 * Holds an asset's usage figures as a serializable bean with no logic. It has counters for
 * artifact browses, downloads and unique downloads, and two times kept as strings. It also has the
 * average download for the asset's type, a rank, a number of assets and an array of search
 * metrics. Every field is set only through setters: ints and the double read 0 until set, strings
 * and the array read null.
 */
package com.ibm.ram.repository.web.ws.core;

/**
 * The usage figures of an asset.
 * A data bean of the web services' core, which the SOAP bindings copy into their own beans.
 */
public class AssetMetrics implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private int artifactBrowseCnt;
	/**
	 * Kept as a String, unlike the long epoch times of the other beans, so no date conversion
	 * happens in this class.
	 */
	private String creationTime;
	private int downloadCnt;
	/**
	 * Stored beside downloadCnt with no check between them; nothing here keeps it at or below the
	 * total.
	 */
	private int uniqueDownloadCnt;
	private String usageTime;
	private double averageDownloadForType;
	private int rank;
	private int numberOfAssets;
	/**
	 * The setter stores the given array reference and the getter returns that same reference, so a
	 * change to the array through either reference shows in the bean.
	 */
	private AssetSearchMetric[] searchMetrics;

	public AssetMetrics() {
	}

	public int getArtifactBrowseCnt() {
		return artifactBrowseCnt;
	}

	public void setArtifactBrowseCnt(int artifactBrowseCnt) {
		this.artifactBrowseCnt = artifactBrowseCnt;
	}

	public String getCreationTime() {
		return creationTime;
	}

	public void setCreationTime(String creationTime) {
		this.creationTime = creationTime;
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

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getNumberOfAssets() {
		return numberOfAssets;
	}

	public void setNumberOfAssets(int numberOfAssets) {
		this.numberOfAssets = numberOfAssets;
	}

	public AssetSearchMetric[] getSearchMetrics() {
		return searchMetrics;
	}

	public void setSearchMetrics(AssetSearchMetric[] searchMetrics) {
		this.searchMetrics = searchMetrics;
	}
}
