package com.ibm.ram.internal.rich.core.batch;

import com.ibm.ram.internal.client.batch.RAMDataSource;
import com.ibm.ram.internal.common.util.Utilities;
import com.ibm.ram.rich.core.IRepositoryIdentifier;
import com.ibm.ram.rich.core.RichClientCorePlugin;

import java.util.HashMap;

/**
 * A repository data source on one of the workspace's repository connections. Its configuration
 * names the repository's URL and user before the assets and queries.
 */
public class WorkspaceRAMDataSource extends RAMDataSource {

	private static final String URL_KEY = "url"; //$NON-NLS-1$

	private static final String LOGIN_KEY = "loginID"; //$NON-NLS-1$

	private static final String SOURCE_KEY = "source"; //$NON-NLS-1$

	private IRepositoryIdentifier fRepositoryIdentifier;

	/** A source to be read back by initialize. */
	public WorkspaceRAMDataSource() {
	}

	public WorkspaceRAMDataSource(IRepositoryIdentifier repository) {
		fRepositoryIdentifier = repository;
		setRAMSession(RichClientCorePlugin.getDefault().createClientSession(repository));
	}

	public IRepositoryIdentifier getRepositoryIdentifier() {
		return fRepositoryIdentifier;
	}

	public String save() {
		HashMap config = new HashMap();
		config.put(URL_KEY, fRepositoryIdentifier.getURL());
		config.put(LOGIN_KEY, fRepositoryIdentifier.getLoginID());
		config.put(SOURCE_KEY, super.save());
		return Utilities.encodeToXML(config);
	}

	public void initialize(String configuration) {
		HashMap config = Utilities.decodeXML(configuration);
		fRepositoryIdentifier = new WorkspaceBatchTarget.RepositoryIdentifier((String) config.get(URL_KEY),
				(String) config.get(LOGIN_KEY));
		setRAMSession(RichClientCorePlugin.getDefault().createClientSession(fRepositoryIdentifier));
		super.initialize((String) config.get(SOURCE_KEY));
	}
}
