/*
 * Base for settings that read and write values on the WebSphere servers where RAM is installed.
 * readValue walks those servers, either the standalone servers or every server of each installed
 * cluster, and passes each server's configuration object to the readServerObject hook, which does
 * nothing unless a subclass overrides it. saveSetting persists the configuration session only when
 * a change was made. init must be called first, because readValue dereferences the stored server.
 */
package com.ibm.ram.repository.setup.web.settings;

import com.ibm.ram.repository.setup.web.Cluster;
import com.ibm.ram.repository.setup.web.IServer;
import com.ibm.ram.repository.setup.web.IWASServer;
import com.ibm.ram.repository.setup.web.ServerInstance;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.access.AbstractMessages;
import com.ibm.ram.repository.setup.web.security.Utility;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.management.ObjectName;

public abstract class AbstractRAMSettings implements ISetting {

	private String osType;
	private IServer server;
	private boolean valid = true;
	private Locale locale;

	public boolean isValid() {
		return valid;
	}

	public void init(IServer server) {
		this.server = server;
	}

	public void readValue() {
		if (!isValid()) {
			return;
		}
		// The server given to init must be a WASServer, or this cast fails with a
		// ClassCastException.
		WASServer wasServer = (WASServer) getServer();
		if (!wasServer.isNetworkDeployed()) {
			List servers = wasServer.getRAMInstalledServers();
			for (Iterator iterator = servers.iterator(); iterator.hasNext();) {
				ServerInstance serverInstance = (ServerInstance) iterator
						.next();
				ObjectName serverObject = serverInstance.getObjectName(
						wasServer.getConfigService(), wasServer.getSession());
				readServerObject(serverObject, serverInstance, wasServer);
			}
		} else {
			List clusters = wasServer.getRAMInstalledClusters();
			if (clusters != null) {
				for (Iterator iterator = clusters.iterator(); iterator
						.hasNext();) {
					Cluster cluster = (Cluster) iterator.next();
					ServerInstance[] servers = cluster.getServers();
					for (int i = 0; i < servers.length; i++) {
						ServerInstance serverInstance = servers[i];
						ObjectName serverObject = serverInstance
								.getObjectName(wasServer.getConfigService(),
										wasServer.getSession());
						readServerObject(serverObject, serverInstance,
								wasServer);
					}
				}
			}
		}
	}

	/**
	 * Hook called once per server instance by readValue, in list order; the default does nothing.
	 */
	protected void readServerObject(ObjectName serverObject, ServerInstance serverInstance,
			WASServer wasServer) {

	}

	protected boolean writeServerObject(ObjectName serverObject, ServerInstance serverInstance,
			WASServer wasServer) {
		//no modification
		return false;
	}

	public abstract void writeValue();

	/**
	 * Saves the session only when isModified is true; failures are printed and not rethrown, so
	 * callers cannot tell a failed save from a successful one.
	 */
	protected void saveSetting(WASServer wasServer, boolean isModified) {
		try {
			if (isModified) {
				wasServer.getConfigService()
						.save(wasServer.getSession(), false);
			}
		} catch (ConfigServiceException e) {
			e.printStackTrace();
		} catch (ConnectorException e) {
			e.printStackTrace();
		}
	}

	public String getOsType() {
		// The default OS type is looked up once and cached; setOsType replaces it.
		if (osType == null)
			osType = Utility.getDefaultOsType();
		return osType;
	}

	public IWASServer getServer() {
		return (IWASServer) server;
	}

	public void setOsType(String osType) {
		this.osType = osType;
	}

	public Locale getLocale() {
		// Without an explicit locale, the supported match for the JVM default is computed on every
		// call and not stored.
		if (locale == null) {
			return AbstractMessages.getSupportedLocale(Locale.getDefault());
		}
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}
}
