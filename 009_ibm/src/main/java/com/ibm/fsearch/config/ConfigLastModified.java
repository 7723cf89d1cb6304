package com.ibm.fsearch.config;

import java.util.Date;

/**
 * When each part of a search configuration (facet data, facet mappings, index configuration, topic
 * configuration) last changed. Two are equal when all four dates are, so an index built under one
 * configuration is known to need a rebuild under another.
 */
public class ConfigLastModified {

	private Date facetDataLastModified;

	private Date facetMappingsSetLastModified;

	private Date indexConfigLastModified;

	private Date topicConfigLastModified;

	public Date getFacetDataLastModified() {
		return facetDataLastModified;
	}

	public void setFacetDataLastModified(Date facetDataLastModified) {
		this.facetDataLastModified = facetDataLastModified;
	}

	public Date getFacetMappingsSetLastModified() {
		return facetMappingsSetLastModified;
	}

	public void setFacetMappingsSetLastModified(Date facetMappingsSetLastModified) {
		this.facetMappingsSetLastModified = facetMappingsSetLastModified;
	}

	public Date getIndexConfigLastModified() {
		return indexConfigLastModified;
	}

	public void setIndexConfigLastModified(Date indexConfigLastModified) {
		this.indexConfigLastModified = indexConfigLastModified;
	}

	public Date getTopicConfigLastModified() {
		return topicConfigLastModified;
	}

	public void setTopicConfigLastModified(Date topicConfigLastModified) {
		this.topicConfigLastModified = topicConfigLastModified;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof ConfigLastModified))
			return false;
		ConfigLastModified other = (ConfigLastModified) obj;
		return same(facetDataLastModified, other.facetDataLastModified)
				&& same(facetMappingsSetLastModified, other.facetMappingsSetLastModified)
				&& same(indexConfigLastModified, other.indexConfigLastModified)
				&& same(topicConfigLastModified, other.topicConfigLastModified);
	}

	public int hashCode() {
		return facetDataLastModified == null ? 0 : facetDataLastModified.hashCode();
	}

	private static boolean same(Date d1, Date d2) {
		return d1 == null ? d2 == null : d1.equals(d2);
	}

}
