/*
 * Builds the configuration the full-text search engine reads: where the index lives on disk, the
 * facet data, the index settings and the facet mappings, all taken from the repository's
 * classification schemas, asset states, asset types, resource groups and tags. The constructor
 * runs load(), which fetches those lists and rebuilds the three config objects from them;
 * load(false) rebuilds them while reusing the schemas already held. getConfigLastModified() asks
 * the repository for change times and keeps them in fields, and later calls feed the community,
 * state and type times back into the metrics queries as the start point.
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
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.ClassificationSchema_sdo;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.State;
import com.ibm.ram.repository.storage.StorageAccess;

import java.io.File;
import java.io.FileNotFoundException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Implementation of the "SearchConfig" interface that is used by the full text
 * search engine.
 */
public class SearchConfigImpl implements SearchConfig {
	private static final Logger logger = Logger.getLogger(SearchConfigImpl.class);

	/**
	 * Metric ids passed to the repository metrics query when looking for community changes; the
	 * state and type arrays below play the same role for their own change times.
	 */
	private static final int[] COMMUNITY_METRICS = new int[] { 120, 121 };

	private static final int[] STATE_METRICS = new int[] { 160, 162 };

	private static final int[] TYPE_METRICS = new int[] { 110, 111 };

	/**
	 * Folder name placed under the storage index folder; getIndexLocation puts an "index" folder
	 * beneath it.
	 */
	public static final String INDEX_LOCATION = "com.ibm.ram.repository.fsearch";

	private IndexConfig indexConfig;

	private FacetData facetData;

	/**
	 * Updated in place by each load rather than replaced, so anyone else holding the object from
	 * getInstance() sees the new mappings.
	 */
	private FacetMappingsSet facetMappingsSet = FacetMappingsSet.getInstance();

	/**
	 * These lists are refilled by load(); the schema list is kept across load(false) calls and
	 * reused.
	 */
	private List<ClassificationSchema> classificationSchemas;

	private List<State> assetStates;

	private List<AssetType> assetTypes;

	private List<ResourceGroup> resourceGroups;

	private List<String> tags;

	/**
	 * Change times recorded by the most recent getConfigLastModified() call; all are null until
	 * that runs.
	 */
	private Date lastModifiedTags;

	private Date lastModifiedSchema;

	private Date lastModifiedCommunity;

	private Date lastModifiedState;

	private Date lastModifiedType;

	/**
	 * If loading fails the error is only logged, so the config getters may return null on a new
	 * instance.
	 */
	public SearchConfigImpl() {
		load();
	}

	@Override
	public String getIndexLocation() {
		// Yields, for example, <indexFolder>/com.ibm.ram.repository.fsearch/index when the
		// separator is "/".
		return StorageAccess.getIndexFolder() + File.separator + INDEX_LOCATION + File.separator + "index";
	}

	@Override
	public String getIndexLogLocation() {
		// Only a separator-prefixed name such as "/log" is returned, not a full path; the primary
		// and secondary locations below work the same way.
		return File.separator + "log";
	}

	@Override
	public String getPrimaryIndexLocation() {
		return File.separator + "primary";
	}

	@Override
	public String getSecondaryIndexLocation() {
		return File.separator + "secondary";
	}

	@Override
	public String getPrimaryString() {
		return "primary"; //$NON-NLS-1$
	}

	@Override
	public String getSecondaryString() {
		return "secondary"; //$NON-NLS-1$
	}

	@Override
	public IndexConfig getIndexConfig() {
		return indexConfig;
	}

	@Override
	public FacetData getFacetData() {
		return facetData;
	}

	@Override
	public IFacetMappingsSet getFacetMappingsSet() {
		return facetMappingsSet;
	}

	public void load() {
		load(true);
	}

	/**
	 * Lists are loaded first and the three config objects are built only after all of them are
	 * ready. If a checked repository or file exception is thrown partway, it is logged and the
	 * steps after it are skipped, so the fields keep what the last successful load set (null on a
	 * first failure).
	 */
	public void load(boolean loadSchemas) {
		try {
			// With false, the schemas already held are reused; they are null if no schema load has
			// ever succeeded.
			if (loadSchemas) {
				classificationSchemas = loadClassificationSchemas();
			}
			assetStates = loadAssetStates();
			assetTypes = loadAssetTypes();
			resourceGroups = loadResourceGroups();
			tags = loadTags();
			// Built after tags are loaded, since every one of the five lists is passed in.
			facetData = new FacetDataImpl(classificationSchemas, assetStates, assetTypes, resourceGroups, tags);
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

	private List<String> loadTags() {
		// The configured limit is cast to Integer, so the property must hold an Integer value.
		int tagCountLimit = ((Integer) ConfigurationManager.getInstance().getNumberProperty(
				"com.ibm.ram.search.tag.count")).intValue();
		// Any limit of zero or more fetches that many recent tags; a negative limit such as -1
		// fetches every tag.
		if (tagCountLimit > -1) {
			return IRepositoryAccess.FACTORY.getInstance().getRecentTags(tagCountLimit);
		}

		return IRepositoryAccess.FACTORY.getInstance().getAllTags();
	}

	private List<ResourceGroup> loadResourceGroups() {
		// Copies the repository's groups into a new list that the config objects then hold.
		return new ArrayList<ResourceGroup>(IRepositoryAccess.FACTORY.getInstance().getResourceGroups());
	}

	/**
	 * The result is the latest of the schema, tag, community, state and asset type timestamps, and
	 * all four config parts share it. If the repository fails, the current time is used instead,
	 * which makes the config look changed. The state and type timestamps are then left null.
	 */
	public ConfigLastModified getConfigLastModified() {

		// These locals hide the fields of the same names; the fields keep the previous call's
		// values until the synchronized block.
		Date lastModifiedSchema = null;
		Date lastModifiedTags = null;
		Date lastModifiedCommunity = null;
		Date lastModifiedState = null;
		Date lastModifiedType = null;

		IRepositoryAccess ramSchema = IRepositoryAccess.FACTORY.getInstance();

		try {
			lastModifiedSchema = ramSchema.mostRecentClassificationSchemaChangeTimestamp();
			lastModifiedTags = ramSchema.mostRecentUniqueTagCreatedTimestamp();
			// The previous call's time is passed in, so the query starts from the last change
			// already seen.
			lastModifiedCommunity = calculateLastModified(this.lastModifiedCommunity, ramSchema, COMMUNITY_METRICS);
			lastModifiedState = calculateLastModified(this.lastModifiedState, ramSchema, STATE_METRICS);
			lastModifiedType = calculateLastModified(this.lastModifiedType, ramSchema, TYPE_METRICS);
		} catch (IRepositoryAccess.RepositoryException e) {
			logger.warn("Error retrieving last modified date from DB", e);
			logger.info("Returning current time for last modified");
			// The current time is used so that the result is always at least "now" and the config
			// is treated as changed.
			lastModifiedSchema = Calendar.getInstance().getTime();
			lastModifiedTags = Calendar.getInstance().getTime();
			lastModifiedCommunity = Calendar.getInstance().getTime();
		}

		// Each later value replaces this one only if it is non-null and strictly after it, so ties
		// keep the earlier source.
		Date lastModified = lastModifiedSchema;

		if (lastModifiedTags != null && lastModifiedTags.after(lastModified)) {
			lastModified = lastModifiedTags;
		}

		if (lastModifiedCommunity != null && lastModifiedCommunity.after(lastModified)) {
			lastModified = lastModifiedCommunity;
		}

		if (lastModifiedState != null && lastModifiedState.after(lastModified)) {
			lastModified = lastModifiedState;
		}

		if (lastModifiedType != null && lastModifiedType.after(lastModified)) {
			lastModified = lastModifiedType;
		}

		// All four timestamps are set to the same single latest time.
		ConfigLastModified configLastModified = new ConfigLastModified();
		configLastModified.setFacetDataLastModified(lastModified);
		configLastModified.setFacetMappingsSetLastModified(lastModified);
		configLastModified.setIndexConfigLastModified(lastModified);
		configLastModified.setTopicConfigLastModified(lastModified);

		// The fields are published together under the instance lock.
		synchronized (this) {

			this.lastModifiedSchema = lastModifiedSchema;
			this.lastModifiedTags = lastModifiedTags;
			this.lastModifiedCommunity = lastModifiedCommunity;
			this.lastModifiedState = lastModifiedState;
			this.lastModifiedType = lastModifiedType;
		}

		return configLastModified;
	}

	/**
	 * Returns the timestamp of the first row the metrics query yields, or null when it yields
	 * none. With a known date the query is bounded from that date; with null it is unbounded. A
	 * null result is stored by the caller, so the next call runs the unbounded query again.
	 */
	private Date calculateLastModified(Date lastModified, IRepositoryAccess ramSchema, int[] metrics) {
		ClosableIterator<IRepositoryAccess.MetricsQueryResult> metricsIterator = null;
		Timestamp retVal = null;

		try {
			if (lastModified != null) {
				/*
				 * get all entries greater than or equal to the last modified
				 * date
				 */
				metricsIterator = ramSchema.getMetricsQueryIterator(new Timestamp(lastModified.getTime()), null, true,
						true, metrics);
			} else {
				/*
				 * get the last entry (most recent) in the metrics table for the
				 * given collection of metrics.
				 */
				metricsIterator = ramSchema.getMetricsQueryIterator(null, null, true, true, metrics);
			}

			// Only the first row is read; any rows after it are ignored.
			if (metricsIterator.hasNext()) {
				/*
				 * if we've never looked for changes then the most recent change
				 * to the metric will be returned.
				 */

				/* otherwise all changes since the last modified date will be returned. */
				retVal = metricsIterator.next().getTimestamp();
			}
		} finally {
			// Closes the iterator even when next() or getTimestamp() throws.
			if (metricsIterator != null) {
				metricsIterator.close();
			}
		}
		return retVal;
	}

	private List<ClassificationSchema> loadClassificationSchemas() throws IRepositoryAccess.RepositoryException,
			FileNotFoundException,

			IRepositoryAccess.CollisionDetectedException {
		// Each schema record is resolved to a full schema through the manager, and the order of
		// getAllClassificationSchemas() is kept.
		List<ClassificationSchema> schemas = new ArrayList<ClassificationSchema>();

		IRepositoryAccess repositoryAccess = IRepositoryAccess.FACTORY.getInstance();

		ClassificationSchemaManager schemaManager = ClassificationSchemaManager.getInstance(repositoryAccess);

		List<ClassificationSchema_sdo> schemaSDOs = schemaManager.getAllClassificationSchemas();

		for (ClassificationSchema_sdo schemaSDO : schemaSDOs) {
			if (logger.isDebugEnabled()) {
				logger.debug("Loading classification schema: " + schemaSDO.getName());
			}

			ClassificationSchema schema = schemaManager.getSchema(schemaSDO);

			schemas.add(schema);
		}
		return schemas;
	}

	private List<State> loadAssetStates() throws IRepositoryAccess.RepositoryException {
		// Copies the repository's states into a new list.
		return new ArrayList<State>(IRepositoryAccess.FACTORY.getInstance().getAssetStates());
	}

	private List<AssetType> loadAssetTypes() throws IRepositoryAccess.RepositoryException {
		// Asset types come from AssetTypeManager rather than directly from the repository.
		return new ArrayList<AssetType>(AssetTypeManager.getInstance().getAssetTypes());
	}

	/**
	 * Returns the value stored by the last getConfigLastModified() call, or null before the first
	 * call; the two getters below do the same.
	 */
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
