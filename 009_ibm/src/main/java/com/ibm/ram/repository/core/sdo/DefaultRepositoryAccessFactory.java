package com.ibm.ram.repository.core.sdo;

import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.IRepositoryAccess.IRepositoryAccessFactory;
import com.ibm.ram.repository.core.IRepositoryAccess.RepositoryAccessFactoryDelegate.RepositoryAccessFactoryHelper;

import org.eclipse.emf.ecore.resource.ResourceSet;

/**
 * The factory that IRepositoryAccess.FACTORY forwards to by default: the database access of the
 * current session, made on first use and kept in the session through the helper.
 */
public class DefaultRepositoryAccessFactory implements IRepositoryAccessFactory {

	private final RepositoryAccessFactoryHelper helper;

	public DefaultRepositoryAccessFactory(RepositoryAccessFactoryHelper helper) {
		this.helper = helper;
	}

	/**
	 * The session's access; without a session, a new access each call.
	 */
	public IRepositoryAccess getInstance() {
		IRepositoryAccess repo = helper.getSessionRepo();
		if (repo == null) {
			repo = createInstance();
			helper.setSessionRepo(repo);
		}
		return repo;
	}

	/**
	 * A new access that loads into the given resource set.
	 */
	public IRepositoryAccess getInstance(ResourceSet resourceSet) {
		RAMSchemaAccess repo = new RAMSchemaAccess();
		repo.setResourceSet(resourceSet);
		return repo;
	}

	public IRepositoryAccess createInstance() {
		return new RAMSchemaAccess();
	}
}
