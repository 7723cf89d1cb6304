/*
 * Gives an index that has no facets its search configuration. The subclass passes the index's
 * folder name and its IndexConfig to the constructor. The facet data and facet mappings are fixed
 * empty objects. The constructor stamps the four last-modified times once, all with one shared
 * time.
 */
package com.ibm.ram.repository.fsearch;

import com.ibm.fsearch.config.AbstractFacetData;
import com.ibm.fsearch.config.AbstractFacetMappingsSet;
import com.ibm.fsearch.config.ConfigLastModified;
import com.ibm.fsearch.config.FacetData;
import com.ibm.fsearch.config.IFacetMappingsSet;
import com.ibm.fsearch.config.IndexConfig;
import com.ibm.fsearch.config.SearchConfig;
import com.ibm.ram.repository.storage.StorageAccess;

import java.io.File;
import java.util.Date;

/**
 * The configuration of an index without facets (artifacts, forums): its location under the index
 * folder and its fields; its facet data and mappings are empty.
 */
public abstract class AbstractUnfacetedSearchConfig implements SearchConfig {

	private final String indexLocation;

	private final IndexConfig indexConfig;

	/**
	 * Empty facet data: load has nothing to read and getLastModified returns null.
	 */
	private final FacetData facetData = new AbstractFacetData() {
		public void load() {
		}

		public Date getLastModified() {
			return null;
		}
	};

	/**
	 * Anonymous subclass with no overrides, so it adds no mappings of its own.
	 */
	private final IFacetMappingsSet facetMappingsSet = new AbstractFacetMappingsSet(0) {
	};

	/** The configuration does not change while the server runs. */
	private final ConfigLastModified configLastModified = new ConfigLastModified();

	protected AbstractUnfacetedSearchConfig(String indexLocation, IndexConfig indexConfig) {
		this.indexLocation = indexLocation;
		this.indexConfig = indexConfig;
		// One Date object serves all four setters, so every timestamp holds the same moment.
		// Nothing else in this class changes them later.
		Date created = new Date();
		configLastModified.setFacetDataLastModified(created);
		configLastModified.setFacetMappingsSetLastModified(created);
		configLastModified.setIndexConfigLastModified(created);
		configLastModified.setTopicConfigLastModified(created);
	}

	public String getIndexLocation() {
		// Joins the shared index folder, the subclass's folder name and "index". With index folder
		// F on a system whose separator is "/", the artifact index lives at
		// F/com.ibm.ram.repository.fsearch.artifacts/index.
		return StorageAccess.getIndexFolder() + File.separator + indexLocation + File.separator + "index";
	}

	public String getIndexLogLocation() {
		// The log, primary and secondary locations are bare suffixes such as "/log", and this
		// class does not join them to the index location.
		return File.separator + "log";
	}

	public String getPrimaryIndexLocation() {
		return File.separator + "primary";
	}

	public String getSecondaryIndexLocation() {
		return File.separator + "secondary";
	}

	public String getPrimaryString() {
		return "primary"; //$NON-NLS-1$
	}

	public String getSecondaryString() {
		return "secondary"; //$NON-NLS-1$
	}

	public IndexConfig getIndexConfig() {
		return indexConfig;
	}

	public FacetData getFacetData() {
		return facetData;
	}

	public IFacetMappingsSet getFacetMappingsSet() {
		return facetMappingsSet;
	}

	/**
	 * There is no stored configuration to reread, so loading does nothing.
	 */
	public void load() {
	}

	public ConfigLastModified getConfigLastModified() {
		return configLastModified;
	}
}
