package com.ibm.ram.repository.configuration;

import com.ibm.ram.repository.storage.StorageAccess;

/**
 * The folder that holds the search indexes, kept as a normalized directory path.
 */
public class RAMIndexConfiguration extends ServerConfiguration {

	public RAMIndexConfiguration() {
		super(ConfigurationManager.RAM_INDEX_FOLDER_KEY, StorageAccess.RAM_INDEX_FOLDER_DEFAULT);
	}

	public String getProperty() {
		return ConfigurationManager.normalizeDirectoryPath(super.getProperty());
	}

	public boolean setProperty(String value) throws RAMConfigurationException {
		return super.setProperty(ConfigurationManager.normalizeDirectoryPath(value));
	}

}
