/*
 * Ties the repository version key to migration: setting any value, whose text is ignored, runs the
 * repository migration and returns true, while repository errors are rethrown as
 * RAMConfigurationException.
 */
package com.ibm.ram.repository.configuration;

import com.ibm.ram.repository.core.IRepositoryAccess;

public class RepositoryVersionConfiguration extends SimpleConfiguration {

	public RepositoryVersionConfiguration() {
		super("ram.repositoryVersion");
	}

	protected boolean setProperty(String property) throws RAMConfigurationException {
		try {
			IRepositoryAccess.FACTORY.getInstance().migrateRepository();
		} catch (IRepositoryAccess.RepositoryException e) {
			throw new RAMConfigurationException(e.getMessage(), e);
		}
		return true;
	}

}
