/*
 * Binds one page of a search result: the count, tags, facets and asset entries are elements in
 * that order, and the offset is an attribute. The three lists are made on first access and changed
 * in place, while the count and offset stay null until set.
 */
package com.ibm.ram.internal.jaxb;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for SearchResult complex type: a page of a REST search, with the total count, the
 * tags, the facets and the assets found.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SearchResult", propOrder = { "count", "tag", "facet", "assetEntry" })
public class SearchResult {

	// Unlike the lists, this is not created on demand, so it stays null when absent.
	protected BigInteger count;
	protected List<SearchFilterItem> tag;
	protected List<SearchFilter> facet;
	protected List<SearchResultEntry> assetEntry;
	@XmlAttribute
	protected BigInteger offset;

	public BigInteger getCount() {
		return count;
	}

	public void setCount(BigInteger value) {
		this.count = value;
	}

	// Each list getter creates an empty list the first time it is called, so none returns null.
	// Callers change the returned list in place because there is no setter.
	public List<SearchFilterItem> getTag() {
		if (tag == null) {
			tag = new ArrayList<SearchFilterItem>();
		}
		return this.tag;
	}

	public List<SearchFilter> getFacet() {
		if (facet == null) {
			facet = new ArrayList<SearchFilter>();
		}
		return this.facet;
	}

	public List<SearchResultEntry> getAssetEntry() {
		if (assetEntry == null) {
			assetEntry = new ArrayList<SearchResultEntry>();
		}
		return this.assetEntry;
	}

	public BigInteger getOffset() {
		return offset;
	}

	public void setOffset(BigInteger value) {
		this.offset = value;
	}
}
