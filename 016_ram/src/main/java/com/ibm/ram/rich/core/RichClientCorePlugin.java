package com.ibm.ram.rich.core;

import com.ibm.ram.client.RAMSession;
import com.ibm.ram.common.data.RepositoryIdentification;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;

import java.io.File;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The core of the rich client: its repository connections, their sessions and its preferences.
 * It lives in the rich client's bundle, whose activator starts and stops it.
 */
public class RichClientCorePlugin extends Plugin {

	public static final String PLUGIN_ID = "com.ibm.ram.rich.core"; //$NON-NLS-1$

	private static RichClientCorePlugin plugin;

	public RichClientCorePlugin() {
		plugin = this;
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		try {
			savePluginPreferences();
			RepositoriesManager.getInstance().save();
		} finally {
			super.stop(context);
		}
	}

	public static RichClientCorePlugin getDefault() {
		return plugin;
	}

	public static String getPluginId() {
		return PLUGIN_ID;
	}

	/**
	 * A folder for the client's temporary files, created when missing.
	 */
	public static File getTemporaryFolder() {
		File folder = new File(System.getProperty("java.io.tmpdir"), PLUGIN_ID); //$NON-NLS-1$
		folder.mkdirs();
		return folder;
	}

	/**
	 * The repository connections that are defined.
	 */
	public IRepositoryIdentifier[] getRepositoryConnections() {
		return RepositoriesManager.getInstance().getAllRepositories();
	}

	/**
	 * A new session on the repository of this connection, as its user.
	 */
	public RAMSession createClientSession(IRepositoryIdentifier repository) {
		RepositoryConnection connection = RepositoriesManager.getInstance().findRepository(repository);
		return createSession(connection != null ? connection.getUrl() : repository.getURL(), repository.getLoginID(),
				connection);
	}

	/**
	 * A new session on this repository, as the user of its connection.
	 * 
	 * @param anonymous true for a session without the user's password
	 */
	public RAMSession createClientSession(RepositoryIdentification repository, boolean anonymous) {
		RepositoryConnection connection = RepositoriesManager.getInstance().findRepository(repository);
		String url = connection != null ? connection.getUrl() : repository.getServerURL();
		return anonymous ? new RAMSession(url, null, null) : createSession(url, repository.getLoginId(), connection);
	}

	private RAMSession createSession(String url, String loginID, RepositoryConnection connection) {
		String password = connection != null && connection.getUser() != null ? connection.getUser().getPassword() : null;
		return new RAMSession(url, loginID, password);
	}
}
