/*
 * Carries an asset's usage figures as properties with no logic: counts and rank are ints that
 * default to 0, the two times are kept as strings, and the average is a double. Nothing ties the
 * fields together, so the counts, the rank and the search metrics are each set on their own.
 */
package com.ibm.ram.repository.web.ws.was;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class AssetMetrics {
    private int artifactBrowseCnt;
    /**
     * Times are held as text, not parsed or checked here, so their format is whatever the sender
     * wrote.
     */
    private java.lang.String creationTime;
    private int downloadCnt;
    /**
     * Nothing here keeps this at or below downloadCnt.
     */
    private int uniqueDownloadCnt;
    private java.lang.String usageTime;
    /**
     * The only fractional figure; like the counts it stays 0 until set.
     */
    private double averageDownloadForType;
    private int numberOfAssets;
    private int rank;
    /**
     * Null until set; the array is kept and returned by reference, not copied.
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

    public java.lang.String getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(java.lang.String creationTime) {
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

    public java.lang.String getUsageTime() {
        return usageTime;
    }

    public void setUsageTime(java.lang.String usageTime) {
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

    public AssetSearchMetric[] getSearchMetrics() {
        return searchMetrics;
    }

    public void setSearchMetrics(AssetSearchMetric[] searchMetrics) {
        this.searchMetrics = searchMetrics;
    }
}
