package com.ibm.ram.repository.web.ws.was;

/**
 * Plain bean for asset usage figures. creationTime and usageTime are held as strings, not as
 * numeric timestamps.
 */
public class AssetMetricsSO {
	/**
	 * The counters stay 0 and searchMetrics stays null until a setter runs.
	 */
	private int artifactBrowseCnt;
	private String creationTime;
	private int downloadCnt;
	private int uniqueDownloadCnt;
	private String usageTime;
	/**
	 * The array is kept as given: setSearchMetrics stores the caller's array and getSearchMetrics
	 * returns that same reference. Changes made through either side show up in the bean.
	 */
	private AssetSearchMetricSO[] searchMetrics;
	private double averageDownloadForType;
	/**
	 * numberOfAssets and rank are plain ints, and their setters do no range check.
	 */
	private int numberOfAssets;
	private int rank;
	
	/**
	 * @return the artifactBrowseCnt
	 */
	public int getArtifactBrowseCnt() {
		return artifactBrowseCnt;
	}
	/**
	 * @param artifactBrowseCnt the artifactBrowseCnt to set
	 */
	public void setArtifactBrowseCnt(int artifactBrowseCnt) {
		this.artifactBrowseCnt = artifactBrowseCnt;
	}
	/**
	 * @return the creationTime
	 */
	public String getCreationTime() {
		return creationTime;
	}
	/**
	 * @param creationTime the creationTime to set
	 */
	public void setCreationTime(String creationTime) {
		this.creationTime = creationTime;
	}
	/**
	 * @return the downloadCnt
	 */
	public int getDownloadCnt() {
		return downloadCnt;
	}
	/**
	 * @param downloadCnt the downloadCnt to set
	 */
	public void setDownloadCnt(int downloadCnt) {
		this.downloadCnt = downloadCnt;
	}
	/**
	 * @return the uniqueDownloadCnt
	 */
	public int getUniqueDownloadCnt() {
		return uniqueDownloadCnt;
	}
	/**
	 * @param uniqueDownloadCnt the uniqueDownloadCnt to set
	 */
	public void setUniqueDownloadCnt(int uniqueDownloadCnt) {
		this.uniqueDownloadCnt = uniqueDownloadCnt;
	}
	/**
	 * @return the usageTime
	 */
	public String getUsageTime() {
		return usageTime;
	}
	/**
	 * @param usageTime the usageTime to set
	 */
	public void setUsageTime(String usageTime) {
		this.usageTime = usageTime;
	}
	/**
	 * @return the searchMetrics
	 */
	public AssetSearchMetricSO[] getSearchMetrics() {
		return searchMetrics;
	}
	/**
	 * @param searchMetrics the searchMetrics to set
	 */
	public void setSearchMetrics(AssetSearchMetricSO[] searchMetrics) {
		this.searchMetrics = searchMetrics;
	}
	/**
	 * @return the averageDownloadForType
	 */
	public double getAverageDownloadForType() {
		return averageDownloadForType;
	}
	/**
	 * @param averageDownloadForType the averageDownloadForType to set
	 */
	public void setAverageDownloadForType(double averageDownloadForType) {
		this.averageDownloadForType = averageDownloadForType;
	}
	/**
	 * @return the numberOfAssets
	 */
	public int getNumberOfAssets() {
		return numberOfAssets;
	}
	/**
	 * @param numberOfAssets the numberOfAssets to set
	 */
	public void setNumberOfAssets(int numberOfAssets) {
		this.numberOfAssets = numberOfAssets;
	}
	/**
	 * @return the rank
	 */
	public int getRank() {
		return rank;
	}
	/**
	 * @param rank the rank to set
	 */
	public void setRank(int rank) {
		this.rank = rank;
	}
}
