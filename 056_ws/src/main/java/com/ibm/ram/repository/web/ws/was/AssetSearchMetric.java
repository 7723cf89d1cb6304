package com.ibm.ram.repository.web.ws.was;

/**
 * The search terms and facets that led to an asset's downloads (the same wire type as the core binding's AssetSearchMetric).
 */
public class AssetSearchMetric {
    private java.lang.String terms;
    private java.lang.String[] facets;
    private int downloadCount;
    private int searchCount;

    public AssetSearchMetric() {
    }

    public java.lang.String getTerms() {
        return terms;
    }

    public void setTerms(java.lang.String terms) {
        this.terms = terms;
    }

    public java.lang.String[] getFacets() {
        return facets;
    }

    public void setFacets(java.lang.String[] facets) {
        this.facets = facets;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public int getSearchCount() {
        return searchCount;
    }

    public void setSearchCount(int searchCount) {
        this.searchCount = searchCount;
    }
}
