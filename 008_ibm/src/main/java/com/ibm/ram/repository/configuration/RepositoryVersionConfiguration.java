package com.ibm.ram.repository.configuration;

/**
 * Configuration for the repository version.  Users can't set this value.
 *
 */
public class RepositoryVersionConfiguration extends SimpleConfiguration<String> {
	
	/**
	 * Reads go through SimpleConfiguration with no default value and no caching.
	 */
	public RepositoryVersionConfiguration() {
		super("ram.repositoryVersion");
	}

	@Override
	protected boolean setProperty(String value) throws RAMConfigurationException {
		// Nothing is stored; the property is reported as set.
		return true;
	}
	
	@Override
	protected <D> D getDefault() {
		return null;
	}

}
