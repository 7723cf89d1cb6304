/*
 * Holds search metrics: download and search counts, an array of facet strings and a terms string,
 * each with an unchecked getter and setter. The counts are primitives that read 0 until they are
 * set. The facets array is stored by reference, so the caller's array is the one kept.
 */
package com.ibm.ram.repository.web.ws.was;

public class AssetSearchMetricSO   {
    private int downloadCount;

    private java.lang.String[] facets;

    private int searchCount;

    private java.lang.String terms;

    public int getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public java.lang.String[] getFacets() {
        return facets;
    }

    /**
     * The caller's array itself is kept; it is not copied.
     */
    public void setFacets(java.lang.String[] facets) {
        this.facets = facets;
    }

    public int getSearchCount() {
        return searchCount;
    }

    public void setSearchCount(int searchCount) {
        this.searchCount = searchCount;
    }

    public java.lang.String getTerms() {
        return terms;
    }

    public void setTerms(java.lang.String terms) {
        this.terms = terms;
    }

}
