/*
 * Builds the asset search configuration from repository data and reports when that data last
 * changed. The constructor calls load, which pulls classification schemas, asset states, asset
 * types, resource groups and tags from the repository. From these it rebuilds the facet data and
 * the index config, and it updates the shared facet mappings set. getConfigLastModified separately
 * asks the repository for change times and folds them into one latest date for every config part.
 * It also stores the per-source dates, so the next call queries community and state metrics only
 * from the previous point onward.
 */
package com.ibm.ram.repository.fsearch.assets;

import com.ibm.fsearch.config.ConfigLastModified;
import com.ibm.fsearch.config.FacetData;
import com.ibm.fsearch.config.IFacetMappingsSet;
import com.ibm.fsearch.config.IndexConfig;
import com.ibm.fsearch.config.SearchConfig;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.AssetTypeManager;
import com.ibm.ram.repository.core.ClassificationSchemaManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.ClassificationSchema_sdo;
import com.ibm.ram.repository.storage.StorageAccess;

import java.io.File;
import java.io.FileNotFoundException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class SearchConfigImpl implements SearchConfig {

	private static final Logger logger = Logger.getLogger(SearchConfigImpl.class);
	
	/**
	 * Metric type ids passed to calculateLastModified for the community date; the values go
	 * straight into the repository metrics query.
	 */
	private static final int[] COMMUNITY_METRICS = new int[] {
		120,
		121
	};
	
	
	/**
	 * Metric type ids passed to calculateLastModified for the state date.
	 */
	private static final int[] STATE_METRICS = new int[] {
		160,
		162
	};

	/**
	 * Folder name placed between the storage index folder and "index" in getIndexLocation.
	 */
	public static final String INDEX_LOCATION = "com.ibm.ram.repository.fsearch";

	private IndexConfig indexConfig;
	private FacetData facetData;
	/**
	 * Shared instance from FacetMappingsSet.getInstance(); load calls update on it instead of
	 * replacing this field.
	 */
	private FacetMappingsSet facetMappingsSet = FacetMappingsSet.getInstance();
	
	private List classificationSchemas;
	private List assetStates;
	private List assetTypes;
	private List resourceGroups;
	private List tags;

	// last modified dates found by the most recent getConfigLastModified call
	private Date lastModifiedTags;
	private Date lastModifiedSchema;
	/**
	 * Besides being reported, the community and state dates are the lower bound of the next
	 * metrics query in calculateLastModified.
	 */
	private Date lastModifiedCommunity;
	private Date lastModifiedState;
	
	public SearchConfigImpl() {
		load();
	}

	public String getIndexLocation() {
		// With an index folder of /data and a Unix separator this gives
		// /data/com.ibm.ram.repository.fsearch/index.
		return StorageAccess.getIndexFolder() + File.separator + INDEX_LOCATION + File.separator + "index";
	}

	/**
	 * Only a separator-led suffix such as /log, not a full path; the primary and secondary
	 * locations below work the same way.
	 */
	public String getIndexLogLocation() {
		return File.separator + "log";
	}

	public String getPrimaryIndexLocation() {
		return File.separator + "primary";
	}

	public String getSecondaryIndexLocation() {
		return File.separator + "secondary";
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

	public void load() {
		load(true);
	}
	
	/**
	 * When loadSchemas is false, the schema list from the previous load is reused and everything
	 * else is still rebuilt with it. The lists are assigned one by one, so if a later loader
	 * throws, the earlier fields already hold new data while facetData, indexConfig and the
	 * mappings keep their previous values; the error is only logged.
	 */
	public void load(boolean loadSchemas) {
		try {
			// load the data from sdo
			if (loadSchemas) {
				classificationSchemas = loadClassificationSchemas();
			}
			assetStates = loadAssetStates();
			assetTypes = loadAssetTypes();
			resourceGroups = loadResourceGroups();
			tags = loadTags();

			// create the facet data and index config
			facetData = new FacetDataImpl(classificationSchemas, assetStates,
					assetTypes, resourceGroups, tags);
			indexConfig = new IndexConfigImpl(classificationSchemas);
			
			facetMappingsSet.update(classificationSchemas, assetStates, assetTypes, resourceGroups);

		} catch (IRepositoryAccess.RepositoryException e) {
			logger.error("Unable to load configuration data", e);
		} catch (FileNotFoundException e) {
			logger.error("Unable to load configuration data", e);
		} catch (IRepositoryAccess.CollisionDetectedException e) {
			logger.error("Unable to load configuration data", e);
		}
	}

	/**
	 * A property that does not parse as an int leaves the limit at -1, and all tags are loaded; 0
	 * or more asks for that many recent tags, e.g. "50" gives getRecentTags(50).
	 */
	private List loadTags() {
		int tagCountLimit = -1;
		try {
			tagCountLimit = Integer.parseInt(ConfigurationManager
					.getInstance().getProperty(
							"com.ibm.ram.search.tag.count"));
		} catch (NumberFormatException e) {
			tagCountLimit = -1;
		}
		if (tagCountLimit > -1)
			return IRepositoryAccess.FACTORY.getInstance().getRecentTags(tagCountLimit);
		else
			return IRepositoryAccess.FACTORY.getInstance().getAllTags();
	}

	private List loadResourceGroups() {
		return new ArrayList(IRepositoryAccess.FACTORY.getInstance()
				.getResourceGroups());
	}
	
	/**
	 * On a repository error the schema, tag and community dates become the current time, which
	 * makes the combined date now and so marks the configuration as changed.
	 */
	public ConfigLastModified getConfigLastModified() {
		Date schemaDate = null;
		Date tagDate = null;
		Date communityDate = null;
		Date stateDate = null;
		
		IRepositoryAccess ramSchema = IRepositoryAccess.FACTORY.getInstance();
		try {
			schemaDate = ramSchema.mostRecentClassificationSchemaChangeTimestamp();
			tagDate = ramSchema.mostRecentUniqueTagCreatedTimestamp();
			communityDate = calculateLastModified(lastModifiedCommunity, ramSchema, COMMUNITY_METRICS);
			stateDate = calculateLastModified(lastModifiedState, ramSchema, STATE_METRICS);
		} catch (IRepositoryAccess.RepositoryException e) {
			logger.warn("Error retrieving last modified date from DB", e);
			logger.info("Returning current time for last modified");
			schemaDate = Calendar.getInstance().getTime();
			tagDate = Calendar.getInstance().getTime();
			communityDate = Calendar.getInstance().getTime();
		}
		
		// Keeps the newest non-null date, starting from the schema date; e.g. schema 10:00, tags
		// 11:00, community null and state 09:00 give 11:00.
		Date latestDate = schemaDate;
		if (tagDate != null) {
			if (tagDate.after(latestDate)) {
				latestDate = tagDate;
			}
		}
		if (communityDate != null) {
			if (communityDate.after(latestDate)) {
				latestDate = communityDate;
			}
		}
		if (stateDate != null) {
			if (stateDate.after(latestDate)) {
				latestDate = stateDate;
			}
		}
		

		// All four config parts get the same latest date, so a change in any one source marks
		// every part as modified.
		ConfigLastModified configLastModified = new ConfigLastModified();
		configLastModified.setFacetDataLastModified(latestDate);
		configLastModified.setFacetMappingsSetLastModified(latestDate);
		configLastModified.setIndexConfigLastModified(latestDate);
		configLastModified.setTopicConfigLastModified(latestDate);
		
		// The four stored dates are replaced together under the instance lock; a null community or
		// state date stored here makes the next calculateLastModified query run with no lower
		// bound.
		synchronized (this) {
			lastModifiedSchema = schemaDate;
			lastModifiedTags = tagDate;
			lastModifiedCommunity = communityDate;
			lastModifiedState = stateDate;
		}
				
		return configLastModified;
	}


	/**
	 * Queries metric rows of the given types from checkFrom onward, or with no lower bound when
	 * checkFrom is null. It returns the timestamp of the first row only, or null when there are
	 * none. The iterator is closed in finally even when reading it throws.
	 */
	private Date calculateLastModified(Date checkFrom, IRepositoryAccess ramSchema, int[] metrics) {
		ClosableIterator<IRepositoryAccess.MetricsQueryResult> metricsIterator = null;
		Timestamp retVal = null;
		try {
			if (checkFrom != null) {
				metricsIterator = ramSchema.getMetricsQueryIterator(new Timestamp(checkFrom.getTime()), null, true,
						metrics);
			} else {
				metricsIterator = ramSchema.getMetricsQueryIterator(null, null, true,
						metrics);
			}
			if (metricsIterator.hasNext()) {
				retVal = metricsIterator.next().getTimestamp();
			}
		} finally {
			if (metricsIterator != null)
				metricsIterator.close();
		}
		return retVal;
	}
	
	/**
	 * Turns each schema SDO from the manager into a ClassificationSchema through
	 * schemaManager.getSchema, in the order the manager returns them.
	 */
	private List loadClassificationSchemas() throws IRepositoryAccess.RepositoryException,
			FileNotFoundException, IRepositoryAccess.CollisionDetectedException {
		List schemas = new ArrayList();

		IRepositoryAccess ram = IRepositoryAccess.FACTORY.getInstance();
		ClassificationSchemaManager schemaManager = ClassificationSchemaManager
				.getInstance(ram);
		List schemaSDOs = schemaManager.getAllClassificationSchemas();
		Iterator iter = schemaSDOs.iterator();

		while (iter.hasNext()) {
			ClassificationSchema_sdo schemaSDO = (ClassificationSchema_sdo) iter
					.next();
			if (logger.isDebugEnabled()) {
				logger.debug("Loading classification schema: " + schemaSDO.getName());
			}

			ClassificationSchema schema = schemaManager.getSchema(schemaSDO);
			schemas.add(schema);
		}

		return schemas;
	}

	/**
	 * Copied into a new ArrayList, so later changes to this list leave the returned collection
	 * untouched.
	 */
	private List loadAssetStates() throws IRepositoryAccess.RepositoryException {
		return new ArrayList(IRepositoryAccess.FACTORY.getInstance()
				.getAssetStates());
	}

	private List loadAssetTypes() throws IRepositoryAccess.RepositoryException {
		return new ArrayList(AssetTypeManager.getInstance().getAssetTypes());
	}

	public Date getLastModifiedSchema() {
		return lastModifiedSchema;
	}

	public Date getLastModifiedTags() {
		return lastModifiedTags;
	}

	public Date getLastModifiedCommunity() {
		return lastModifiedCommunity;
	}

	
}
