/*
 * Reads three WebSphere data sources by JNDI name (jdbc/RAM_Con, jdbc/RTC_Con, jdbc/JTS_Con) as
 * soon as the object is built, then reads a JAAS entry for each from the data source's
 * component-managed alias. Each data source is looked up at its own scope target, chosen by the
 * matching getScopeTarget method from the server's cluster or server lists. When the RTC or JTS
 * data source yields no alias, the RAM alias is used in its place. The results sit in fields that
 * the getters return and the setters replace.
 */
package com.ibm.ram.repository.setup.web.database;

import com.ibm.ram.repository.setup.web.Cluster;
import com.ibm.ram.repository.setup.web.ITarget;
import com.ibm.ram.repository.setup.web.RAMSecurityException;
import com.ibm.ram.repository.setup.web.ServerInstance;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.security.IJAASData;
import com.ibm.ram.repository.setup.web.security.JAASData;
import com.ibm.ram.repository.setup.web.security.Utility;

import java.util.List;

public class WASDatabaseConfiguration extends DatabaseConfiguration implements
		IWASDatabaseConfiguration {

	IWASDataSource wasDataSource;
	IWASDataSource wasDataSourceRTC;
	IWASDataSource wasDataSourceJTS;
	
	
	JAASData jaasData;
	JAASData jaasDataRTC;
	JAASData jaasDataJTS;
	private WASServer server;

	/**
	 * The server must be stored before init runs, because init reaches it through getServer and
	 * the scope-target methods.
	 */
	public WASDatabaseConfiguration(WASServer server) {
		this.server =server;
		init();
	}
	
	/**
	 * A RAMSecurityException is printed and rethrown, so construction fails. Any other exception
	 * is only printed, and every field not yet assigned at that point stays null.
	 */
	private void init(){
		try {
			wasDataSource = WASDataSource.readWASDataSourceFromWASConfig(
					getServer(), getScopeTarget(), "jdbc/RAM_Con");
			wasDataSourceRTC = WASDataSource
					.readWASDataSourceFromWASConfig(getServer(),
							getScopeTargetRTC(), "jdbc/RTC_Con");
	
			wasDataSourceJTS = WASDataSource
			.readWASDataSourceFromWASConfig(getServer(),
					getScopeTargetJTS(), "jdbc/JTS_Con");

			// Stays null when no RAM data source was found, and null is then passed on as the
			// alias for the RAM JAAS lookup.
			String aliasName = null;
			if (wasDataSource != null) {
				aliasName = wasDataSource.getComponentManagedAlias();
			}
			jaasData = JAASData.readJAASFromWASConfig(aliasName,"RAM_Con", getServer());
			
			String aliasNameRTC = null;
			if (wasDataSourceRTC != null) {
				aliasNameRTC = wasDataSourceRTC.getComponentManagedAlias();
			}
			// without an RTC alias, fall back to the RAM alias
			if(Utility.isEmptyString(aliasNameRTC)){
				aliasNameRTC =aliasName;
			}
			jaasDataRTC = JAASData.readJAASFromWASConfig(aliasNameRTC,"RTC_Con", getServer());
			
			String aliasNameJTS = null;
			if (wasDataSourceJTS != null) {
				aliasNameJTS = wasDataSourceJTS.getComponentManagedAlias();
			}
			// Same fallback as for RTC: an empty JTS alias reuses the RAM alias, which may itself
			// be null.
			if(Utility.isEmptyString(aliasNameJTS)){
				aliasNameJTS =aliasName;
			}
			jaasDataJTS = JAASData.readJAASFromWASConfig(aliasNameJTS,"JTS_Con", getServer());
			
		} catch (RAMSecurityException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}

	/**
	 * In a network deployment the first RAM cluster is the scope. Otherwise it is the first server
	 * with RAM installed, and failing that the first server of any kind. Returns null when the
	 * list it would read is null. For example, on a standalone server with no RAM servers and
	 * servers [s1, s2], the result is s1.
	 */
	public ITarget getScopeTarget() {
		ITarget scopeTarget = null;
		if (server.isNetworkDeployed()) {
			List ramClusters = server.getRAMInstalledClusters();
			if (ramClusters != null) {
				Cluster cluster = (Cluster) ramClusters.get(0);
				scopeTarget = cluster;
			}
		} else {
			List ramServers = server.getRAMInstalledServers();
			if (ramServers != null && !ramServers.isEmpty()) {
				ServerInstance serverInstance = (ServerInstance) ramServers
						.get(0);
				scopeTarget = serverInstance;
			} else {
				List servers = server.getServers();
				if (servers != null) {
					ServerInstance serverInstance = (ServerInstance) servers
							.get(0);
					scopeTarget = serverInstance;
				}
			}
		}

		return scopeTarget;
	}

	/**
	 * Same selection as getScopeTarget, but using the RTC cluster and server lists, with the same
	 * fallback to the server's full server list.
	 */
	public ITarget getScopeTargetRTC() {
		ITarget scopeTarget = null;
		if (server.isNetworkDeployed()) {
			List rtcClusters = server.getRTCInstalledClusters();
			if (rtcClusters != null) {
				Cluster cluster = (Cluster) rtcClusters.get(0);
				scopeTarget = cluster;
			}
		} else {
			List ramServers = server.getRTCInstalledServers();
			if (ramServers != null && !ramServers.isEmpty()) {
				ServerInstance serverInstance = (ServerInstance) ramServers
						.get(0);
				scopeTarget = serverInstance;
			} else {
				List servers = server.getServers();
				if (servers != null) {
					ServerInstance serverInstance = (ServerInstance) servers
							.get(0);
					scopeTarget = serverInstance;
				}
			}
		}

		return scopeTarget;

	}

	/**
	 * Same selection again, using the JTS cluster and server lists.
	 */
	public ITarget getScopeTargetJTS() {
		ITarget scopeTarget = null;
		if (server.isNetworkDeployed()) {
			List jtsClusters = server.getJTSInstalledClusters();
			if (jtsClusters != null) {
				Cluster cluster = (Cluster) jtsClusters.get(0);
				scopeTarget = cluster;
			}
		} else {
			List ramServers = server.getJTSInstalledServers();
			if (ramServers != null && !ramServers.isEmpty()) {
				ServerInstance serverInstance = (ServerInstance) ramServers
						.get(0);
				scopeTarget = serverInstance;
			} else {
				List servers = server.getServers();
				if (servers != null) {
					ServerInstance serverInstance = (ServerInstance) servers
							.get(0);
					scopeTarget = serverInstance;
				}
			}
		}

		return scopeTarget;
	}

	WASServer getServer() {
		return server;
	}

	@Override
	public IWASDataSource getDataSource() {
		return wasDataSource;
	}

	@Override
	public IJAASData getJAASData() {
		return jaasData;
	}

	/**
	 * Replaces only the data source; the JAAS data read from its alias in init is not re-read.
	 */
	public void setDataSource(IWASDataSource wasDataSource) {
		this.wasDataSource = wasDataSource;
	}

	public IWASDataSource getDataSourceRTC() {
		return wasDataSourceRTC;
	}

	public void setDataSourceRTC(IWASDataSource wasDataSourceRTC) {
		this.wasDataSourceRTC = wasDataSourceRTC;
	}

	public IWASDataSource getDataSourceJTS() {
		return wasDataSourceJTS;
	}

	public void setDataSourceJTS(IWASDataSource wasDataSourceJTS) {
		this.wasDataSourceJTS = wasDataSourceJTS;
	}

	public IJAASData getJAASDataRTC() {
		return jaasDataRTC;
	}

	public IJAASData getJAASDataJTS() {
		return jaasDataJTS;
	}

	
}
