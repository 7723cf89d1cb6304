/*
 * Represents the database configuration of a WebSphere server: on construction it loads the JAAS
 * entry named "RAM_Con" from the cell and the data source from the scope chosen by getScopeTarget.
 * The server object supplies the config service, the session and the cell object for both reads.
 * If either read throws, the error is printed and the fields remain as they were, so getters can
 * return null.
 */
package com.ibm.ram.repository.setup.web.database;

import com.ibm.ram.repository.setup.web.Cluster;
import com.ibm.ram.repository.setup.web.ITarget;
import com.ibm.ram.repository.setup.web.ServerInstance;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.security.IJAASData;
import com.ibm.ram.repository.setup.web.security.JAASData;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigService;

import java.util.List;

public class WASDatabaseConfiguration extends DatabaseConfiguration implements IWASDatabaseConfiguration
{
	IWASDataSource wasDataSource;

	JAASData jaasData;
	

	private WASServer server;

	
	public WASDatabaseConfiguration(WASServer server)
	{
		super();
		this.server = server;
		// Runs after the server field is assigned, because every read in init goes through
		// getServer().
		init();
		
	}

	private void init()
	{
		try
		{
			jaasData = JAASData.readJAASFromWASConfig("RAM_Con", getConfigService(), getSession(), getServer().getCellObject());
			// The scope is computed here, so the data source is read from the first cluster or
			// first server that getScopeTarget picks.
			wasDataSource = WASDataSource.readWASDataSourceFromWASConfig(getConfigService(), getSession(), getServer(), getScopeTarget());
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private Session getSession()
	{
		return getServer().getSession();
	}
	public ConfigService getConfigService()
	{
		return getServer().getConfigService();
	}


	public IWASDataSource getDataSource()
	{
		return wasDataSource;
	}

	public IJAASData getJAASData()
	{
		return jaasData;
	}

	/**
	 * Picks the first RAM cluster on a network deployment; otherwise the first RAM server, or else
	 * the first server of any kind. It returns null when the list it needs is null; only null
	 * lists are checked before get(0).
	 */
	public ITarget getScopeTarget()
	{
		ITarget scopeTarget = null;
		if(server.isNetworkDeployed())
		{
			List ramClusters = server.getRAMInstalledClusters();
			if(ramClusters != null)
			{
				Cluster cluster = (Cluster) ramClusters.get(0);
				scopeTarget = cluster;
			}
		}else
		{
			List ramServers = server.getRAMInstalledServers();
			if(ramServers != null)
			{
				ServerInstance serverInstance = (ServerInstance) ramServers.get(0);
				scopeTarget = serverInstance;
			}else
			{
				List servers = server.getServers();
				if(servers != null)
				{
					ServerInstance serverInstance = (ServerInstance) servers.get(0);
					scopeTarget = serverInstance;
				}
			}
		}
		return scopeTarget;
	}

	WASServer getServer()
	{
		return server;
	}
	
	public void setDataSource(IWASDataSource wasDataSource)
	{
		this.wasDataSource = wasDataSource;
	}
}
