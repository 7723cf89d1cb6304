/*
 * Rebuilds the faceted search reference data when the latest index or the search configuration has
 * changed, and returns null when neither has. refresh compares the configuration timestamp stored
 * with the newest index against the one last loaded. If they differ, it reloads the configuration
 * and records its new timestamp in the inherited configLastModified field.
 */
package com.ibm.ram.repository.fsearch.assets;

import com.ibm.fsearch.config.ConfigLastModified;
import com.ibm.fsearch.config.SearchConfig;
import com.ibm.fsearch.index.DocList;
import com.ibm.fsearch.index.DocListImpl;
import com.ibm.fsearch.search.FacetedSearchReferenceData;
import com.ibm.ram.repository.fsearch.util.ValidObjects;

import java.io.IOException;

public class AssetValidObjects extends ValidObjects{
	public AssetValidObjects(SearchConfig assetConfig) {
		super(assetConfig);
	}
	
	/**
	 * When includeConfig is true, the index comparison is skipped and the configuration check
	 * always runs.
	 */
	public synchronized FacetedSearchReferenceData refresh(boolean includeConfig) throws IOException{
		boolean changed = getLatestIndex();
		boolean configChanged = includeConfig;
		if (!configChanged) {
			DocList docList = new DocListImpl(latestIndexDir);
			ConfigLastModified indexConfigLastModified = docList.getConfigLastModified();
			if (configLastModified == null || !configLastModified.equals(indexConfigLastModified)) {
				configChanged = true;
			}
		}
		if (configChanged) {
			if (!searchConfig.getConfigLastModified().equals(configLastModified)) {
				changed = true;
				boolean refresh = false;
				if (configLastModified != null) {
					// Uses load(false) when the schema's last-modified value is no later than the
					// facet data timestamp last recorded, and load(true) otherwise. The first
					// call, with nothing recorded yet, always takes load(true).
					if (((SearchConfigImpl)searchConfig).getLastModifiedSchema().compareTo(configLastModified.getFacetDataLastModified()) <= 0)
						((SearchConfigImpl)searchConfig).load(false);
					else
						refresh = true;
				} else
					refresh = true;
				if (refresh) 
					((SearchConfigImpl)searchConfig).load(true);
				configLastModified = searchConfig.getConfigLastModified();
			}
		}
		if(changed){
			// The data is rebuilt on any change, whether from getLatestIndex or from a
			// configuration reload.
			facetedSearchRD= new FacetedSearchReferenceData(latestIndexDir, searchConfig.getFacetData(), searchConfig.getIndexConfig());
			return facetedSearchRD;
		}
		return null;
	}
}
