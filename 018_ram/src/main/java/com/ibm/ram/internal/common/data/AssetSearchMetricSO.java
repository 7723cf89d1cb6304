package com.ibm.ram.internal.common.data;

/**
 * How often the searches of the same terms and facets found an asset, and how often it was
 * downloaded from them.
 */
public class AssetSearchMetricSO implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String terms;
	private String[] facets;
	private int downloadCount;
	private int searchCount;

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
