package com.ibm.ram.repository.fsearch.util;

import com.ibm.fsearch.config.ConfigLastModified;
import com.ibm.fsearch.config.FacetMappingsSet;
import com.ibm.fsearch.config.SearchConfig;
import com.ibm.fsearch.index.DocIndexerImpl;
import com.ibm.fsearch.index.DocList;
import com.ibm.fsearch.index.DocListImpl;
import com.ibm.fsearch.index.Index;
import com.ibm.fsearch.search.FacetedSearchReferenceData;
import com.ibm.ram.repository.core.CoreMessages;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * The ValidObjects class builds and refreshes valid objects such as search
 * reference data.
 */
public class ValidObjects {
	private static Logger logger = Logger.getLogger(com.ibm.ram.repository.fsearch.util.ValidObjects.class);

	// latest index directory
	protected File latestIndexDir;
	// primary or secondary index
	protected boolean primary; // now there is only primary

	// the version of that index
	protected long indexVersion;

	// the search reference data for the latest index
	protected FacetedSearchReferenceData facetedSearchRD;

	// the configuration data
	protected SearchConfig searchConfig;

	// last modified time of config file so that the rd9ata gets recreated if the
	// config file changes
	protected ConfigLastModified configLastModified;

	/**
	 * Constructs a ValidObjects with a SearchConfig. The
	 * ValidObjects can then be used to build or refresh reference data.
	 * 
	 * @param srchConfig
	 *            the configuration data for this index
	 */
	public ValidObjects(SearchConfig srchConfig) {
		// Nothing is loaded here. The first refresh loads the config and builds the reference
		// data.
		this.searchConfig = srchConfig;
	}

	/**
	 * Tests if the indexReferenceData needs to refreshed --
	 * @param reLoadConfig set to true if the configuration file should be checked for changes
	 * even if the index's config last modified time matches
	 * @return the new reference data, or null if nothing changed
	 * @throws IOException
	 */
	public synchronized FacetedSearchReferenceData  refresh(boolean reLoadConfig)  throws IOException {

		// The index check alone can set changed. A new index version or directory forces new
		// reference data even when the config is unchanged.
		boolean changed = false;

		// first validate the search index data - if the index changed, then we'll need
		// to reload
		changed = getLatestIndex();


		// validate the config data
		if (!reLoadConfig) {
			// check the index config and see if it has a different last modified than the
			// config
			// data we have

			DocList docList = new DocListImpl(latestIndexDir);
			// Compares the config time recorded in the index with the one held here. A mismatch,
			// or none held yet, forces the config file check below.
			ConfigLastModified indexConfigLastModified = docList.getConfigLastModified();

			if (configLastModified == null
					|| !configLastModified.equals(indexConfigLastModified))
				reLoadConfig = true;

		}

		// The config is reloaded only when the file's own last-modified time differs from the
		// stored one. Before the first load the stored value is null, which relies on equals
		// returning false for null.
		if (reLoadConfig) {
			
			
			// always check last modified on config - if its been modified, re-load
			if (!searchConfig.getConfigLastModified().equals(
					configLastModified)) {
				searchConfig.load();
								
				// Stored after load, so the next refresh compares against what was actually
				// loaded.
				configLastModified = searchConfig.getConfigLastModified();
				changed = true;
			}

		}


		// time to build new reference data
		if (changed) {
			// Built from latestIndexDir, which getLatestIndex set during this same call.
			facetedSearchRD = new FacetedSearchReferenceData(latestIndexDir, searchConfig.getFacetData(), searchConfig.getIndexConfig()); 
			return facetedSearchRD; 
		}
		
		// Null means nothing changed. Callers read the current data through
		// getSearchReferenceData.
		return null;

	}
	
	/**
	 * Opens the primary index only to read its version, then always closes it. Throws IOException
	 * when the directory is missing or cannot be opened, which the index jobs treat as a cue for a
	 * full build.
	 */
	protected synchronized boolean getLatestIndex()  throws IOException {


		// get the primary index location
		String pIndexLocation = searchConfig.getIndexLocation()+ searchConfig.getPrimaryIndexLocation();

		// get the index directory
		File pindexDir = new File(pIndexLocation);


		// try to open the index directory
		Index pIndex = null;
		try {
			if (pindexDir.exists()) {
				try {
					// An open failure is only logged here. pIndex stays null and the check below
					// throws.
					pIndex = DocIndexerImpl.openIndex(pindexDir, false);					
					} catch (IOException e) {
						logger.warn("*** Problem in opening the primary index ***", e);
					}
			} else {
				if (logger.isDebugEnabled())
					logger.debug("Primary : " + pindexDir + " does not exist");
				}

			if (pIndex == null) {
				// the primary index could not be opened
				logger.warn(CoreMessages.getString("error_neither_index_exists0"));
				throw new IOException(CoreMessages.getString("error_neither_index_exists0"));
			}

			// set the latest information into this worker
			return setCurrentIndex(pindexDir, pIndex, true);

		} finally {
			// always close stuff
			if (pIndex != null) {
				// Only the version and directory are kept after this, so closing the index does
				// not affect the stored state.
				pIndex.close();
			}
		}
	}

	/**
	 * Common method for setting index data on this worker
	 * 
	 * @param indexDirectory
	 *            the directory of the index
	 * @param index
	 *            the index itself
	 * @param isPrimary
	 *            true if the index is the primary index
	 * @return true if the data has changed from the last time it was set
	 */
	private boolean setCurrentIndex(File indexDirectory, Index index, boolean isPrimary)
			throws IOException {

		boolean changed = false;
		// did the version change?
		if (index == null) {
			indexVersion = -1;
			changed = true;
		} else {
			// indexVersion starts at 0. On the first call a version-0 index compares equal here,
			// and the directory check below then reports the change.
			changed = (indexVersion != index.getIndexVersion());
			indexVersion = index.getIndexVersion();
		}
		// did the directopry change?
		if (!changed) {
			// Also covers the first call, when no directory has been recorded yet.
			if (latestIndexDir == null || !latestIndexDir.equals(indexDirectory)) {
				changed = true;
			}
		}

		// set the new values
		latestIndexDir = indexDirectory;
		primary = isPrimary;

		return changed;
	}

	/**
	 * Gets the  reference data for the latest index
	 * 
	 * @return the ReferenceData
	 */
	public FacetedSearchReferenceData getSearchReferenceData() {

		// Null until a refresh has seen a change.
		return  facetedSearchRD;
	}


	public FacetMappingsSet getFacetMappingsSet() {
		return searchConfig.getFacetMappingsSet();
	}

}
