package com.ibm.ram.repository.configuration;

import com.ibm.ram.repository.core.IRepositoryAccess;

/**
 * Configuration for the repository version.  Users can't set this value: setting any value
 * runs the repository's migration instead, and a migration failure becomes a RAMConfigurationException.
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
		// Nothing is stored; the migration stores the version it reaches.
		try {
			IRepositoryAccess.FACTORY.getInstance().migrateRepository();
		} catch (IRepositoryAccess.RepositoryException e) {
			throw new RAMConfigurationException(e.getMessage(), e);
		}
		return true;
	}
	
	@Override
	protected <D> D getDefault() {
		return null;
	}

}
