package com.ibm.ram.repository.web.ws.core;

/**
 * A search that found an asset: its terms and facets, how often it ran and led to a download.
 * A data bean of the web services' core, which the SOAP bindings copy into their own beans.
 */
public class AssetSearchMetric implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String terms;
	private String[] facets;
	private int downloadCount;
	private int searchCount;

	public AssetSearchMetric() {
	}

	public String getTerms() {
		return terms;
	}

	public void setTerms(String terms) {
		this.terms = terms;
	}

	public String[] getFacets() {
		return facets;
	}

	public void setFacets(String[] facets) {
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
