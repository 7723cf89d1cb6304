package com.ibm.ram.repository.configuration;

import com.ibm.ram.repository.storage.BaseFileSystemPersistenceAdapter;

/**
 * Both reads and writes go through normalizeDirectoryPath, so callers get the same path form
 * whether it came from the repository, JNDI or the default.
 */
public class RAMPersistConfiguration extends ServerConfiguration {

	
	/**
	 * Creates a setting object that allows to get/set the configuration of the Rational Asset Manager persist folder.
	 */
	public RAMPersistConfiguration() {
		super("com.ibm.ram.persist.folder", BaseFileSystemPersistenceAdapter.RAM_PERSIST_FOLDER_DEFAULT);
	}

	/**
	 * Returns the normalized persist folder path.
	 */
	public String getProperty() {
		return ConfigurationManager.normalizeDirectoryPath(super.getProperty());
	}
	
	/**
	 * Normalizes the persist folder path and calls the <code>setProperty(String)</code> of the parent class.
	 */
	public boolean setProperty(String url) throws RAMConfigurationException {
		return super.setProperty(ConfigurationManager.normalizeDirectoryPath(url));
	}

	
}
