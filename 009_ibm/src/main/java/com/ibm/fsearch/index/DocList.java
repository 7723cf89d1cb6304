/*
 * Declares operations on a stored document list: an existence check, topic and document maps,
 * detection of configuration changes, storing with version numbers, and deletion.
 */
package com.ibm.fsearch.index;

import com.ibm.fsearch.config.ConfigLastModified;
import com.ibm.fsearch.config.SearchConfig;

import java.io.IOException;
import java.util.Map;

public interface DocList{

	public boolean exists();
	public Map getTopicDocuments();
	public boolean hasConfigChanged(SearchConfig _searchConfig);
	public ConfigLastModified getConfigLastModified();
	/**
	 * Stores the list with the configuration timestamp and separate full and incremental version
	 * numbers.
	 */
	public void store(ConfigLastModified _configLastModified, long fullVersion, long incrVersion) throws IOException;
	public Map getDocumentList();
	public boolean delete() throws IOException;
	public long getFullVersion();
	public long getIncrementVersion();
}
