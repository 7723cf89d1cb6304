package com.ibm.ram.internal.jaxb;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for SearchResultEntry complex type: an asset found by a search, with its relevance.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SearchResultEntry", propOrder = { "relevance", "asset" })
public class SearchResultEntry {

	protected BigInteger relevance;
	protected Asset asset;

	public BigInteger getRelevance() {
		return relevance;
	}

	public void setRelevance(BigInteger value) {
		this.relevance = value;
	}

	public Asset getAsset() {
		return asset;
	}

	public void setAsset(Asset value) {
		this.asset = value;
	}
}
