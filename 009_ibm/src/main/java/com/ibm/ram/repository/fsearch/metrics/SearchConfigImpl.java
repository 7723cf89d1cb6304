/*
 * Supplies the search configuration for the metrics index: where its files live, and the index,
 * facet and facet-mapping settings built from asset states, asset types and resource groups read
 * from the repository. The constructor calls load(), which fetches the three lists and passes the
 * same lists to FacetDataImpl and to the facet mappings. Getters then return what load() built.
 */
package com.ibm.ram.repository.fsearch.metrics;

import com.ibm.fsearch.config.ConfigLastModified;
import com.ibm.fsearch.config.FacetData;
import com.ibm.fsearch.config.IFacetMappingsSet;
import com.ibm.fsearch.config.IndexConfig;
import com.ibm.fsearch.config.SearchConfig;
import com.ibm.ram.repository.core.AssetTypeManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.storage.StorageAccess;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class SearchConfigImpl implements SearchConfig {

	/**
	 * Used as the sub-folder name under the storage index folder, not as a package lookup.
	 */
	public static final String INDEX_LOCATION = "com.ibm.ram.repository.fsearch.metrics";
	private static final Logger logger = Logger.getLogger(SearchConfigImpl.class);
	private IndexConfig indexConfig;
	private FacetData facetData;
	/**
	 * Set from getInstance() when the object is created, so load() updates that instance in place
	 * rather than replacing it.
	 */
	private FacetMappingsSet facetMappingsSet = FacetMappingsSet.getInstance();
	private List assetStates;
	private List assetTypes;
	private List resourceGroups;

	public SearchConfigImpl() {
		super();

		load();
	}

	/**
	 * @see com.ibm.fsearch.config.SearchConfig#getIndexLocation()
	 */
	public String getIndexLocation() {
		// With index folder /data and separator "/", this gives
		// /data/com.ibm.ram.repository.fsearch.metrics/index.
		return StorageAccess.getIndexFolder() + File.separator + INDEX_LOCATION + File.separator + "index";
	}

	/**
	 * @see com.ibm.fsearch.config.SearchConfig#getIndexLogLocation()
	 */
	public String getIndexLogLocation() {
		// Returns only the separator plus "log", for example "/log", without joining it to
		// getIndexLocation().
		return File.separator + "log";
	}

	/**
	 * @see com.ibm.fsearch.config.SearchConfig#getPrimaryIndexLocation()
	 */
	public String getPrimaryIndexLocation() {
		return File.separator + "primary";
	}

	/**
	 * @see com.ibm.fsearch.config.SearchConfig#getSecondaryIndexLocation()
	 */
	public String getSecondaryIndexLocation() {
		return File.separator + "secondary";
	}

	/**
	 * Returns "primary" with no separator, unlike getPrimaryIndexLocation().
	 */
	public String getPrimaryString() {
		return "primary"; //$NON-NLS-1$
	}

	public String getSecondaryString() {
		return "secondary"; //$NON-NLS-1$
	}

	/**
	 * @see com.ibm.fsearch.config.SearchConfig#getIndexConfig()
	 */
	public IndexConfig getIndexConfig() {
		return indexConfig;
	}

	/**
	 * @see com.ibm.fsearch.config.SearchConfig#getFacetData()
	 */
	public FacetData getFacetData() {
		return facetData;
	}

	public IFacetMappingsSet getFacetMappingsSet() {
		return facetMappingsSet;
	}

	/**
	 * Loads the repository data and builds the facet, index and mapping configuration
	 */
	public void load() {
		// If loading types fails, assetStates is already replaced, while facetData, indexConfig
		// and the mappings keep their old values, which are null on the first call.
		try {

			// load data
			assetStates = loadAssetStates();
			assetTypes = loadAssetTypes();
			resourceGroups = loadResourceGroups();

			// create the FacetData object
			facetData = new FacetDataImpl(assetStates, assetTypes, resourceGroups);

			// create the IndexConfig object
			indexConfig = new IndexConfigImpl();

			// create the FacetMappingsSet
			facetMappingsSet.update(assetStates, assetTypes, resourceGroups);

		} catch (IRepositoryAccess.RepositoryException e) {
			// The exception is logged and not rethrown, so the constructor completes even when
			// data is missing.
			logger.error("Unable to load configuration data", e);
		}
	}

	/**
	 * Load resourceGroups from repository
	 */
	private List loadResourceGroups() {
		// Unlike the other two loaders, this one declares no RepositoryException.
		return IRepositoryAccess.FACTORY.getInstance().getResourceGroups();
	}

	/**
	 * Loads the asset states from repository
	 */
	private List loadAssetStates() throws IRepositoryAccess.RepositoryException {
		return IRepositoryAccess.FACTORY.getInstance().getAssetStates();
	}

	/**
	 * Loads the asset types from the repository
	 */
	private List loadAssetTypes() throws IRepositoryAccess.RepositoryException {
		return AssetTypeManager.getInstance().getAssetTypes();
	}

	/**
	 * @see com.ibm.fsearch.config.SearchConfig#getConfigLastModified()
	 */
	public ConfigLastModified getConfigLastModified() {
		ConfigLastModified clm = new ConfigLastModified();

		// One timestamp is reused for all four settings, so every call reports the whole
		// configuration as changed at the moment of the call.
		Date now = Calendar.getInstance().getTime();
		clm.setFacetDataLastModified(now);
		clm.setFacetMappingsSetLastModified(now);
		clm.setIndexConfigLastModified(now);
		clm.setTopicConfigLastModified(now);

		return clm;
	}
}
