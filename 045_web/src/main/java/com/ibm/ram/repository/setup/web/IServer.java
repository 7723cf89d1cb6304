package com.ibm.ram.repository.setup.web;

import java.util.List;

import org.apache.log4j.Logger;

import com.ibm.ram.repository.setup.web.database.IDatabaseConfiguration;
import com.ibm.ram.repository.setup.web.security.ISecurityConfiguration;
import com.ibm.ram.repository.setup.web.servlets.IStatus;

/**
 * The application server that the setup configures.
 */
public interface IServer {

	public ISecurityConfiguration getSecurityConfiguration();

	public IDatabaseConfiguration getDatabaseConfiguration();

	/**
	 * @return the major version of the server
	 */
	public int getVersion();

	public String getServerVersionInformation();

	public IStatus getInstallPrerequisiteStatus();

	/**
	 * @return the {@link ServerInstance}s of the server
	 */
	public List getServers();

	/**
	 * @return the logger of the setup log, or null
	 */
	public Logger getLogger();

	public void close();
}
