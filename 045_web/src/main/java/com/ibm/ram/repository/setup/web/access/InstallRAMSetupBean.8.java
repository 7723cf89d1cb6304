package com.ibm.ram.repository.setup.web.access;

import com.ibm.ram.repository.setup.web.Cluster;
import com.ibm.ram.repository.setup.web.IWASServer;
import com.ibm.ram.repository.setup.web.ServerInstance;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.WebServerInstance;
import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.ram.repository.setup.web.security.Utility;
import com.ibm.ram.repository.setup.web.servlets.IReportProgress;
import com.ibm.websphere.management.application.AppManagement;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Reports progress in two ways. Each line is written and flushed to the HTTP response, if there is
 * one, and is also appended with "<br>" to a buffer read back through getProgressDetails().
 */
public class InstallRAMSetupBean extends AbstractAccessBean implements IReportProgress {
	
	private List servers = null;

	/**
	 * Writes a server summary to the given stream.
	 * @param out A IReportProgress stream to write the report to, typically by calling println.
	 */
	public void getServerSummary(IReportProgress out) {
		
		// With a null stream nothing is written and no server calls are made.
		if (out != null) {
			//This is the server instance (where RAM is installed)
			WASServer wasServer = (WASServer)getServer();
			
			// Any exception stops the summary at that point. Lines already written stay in the
			// output, and the rest of the report is skipped.
			try {
				
				AppManagement appManagement = wasServer.getAppManagement();

				out.println("# Deployment section #");
				out.println("######################");
				out.println("# Servers #");
				out.println();

				// A standalone server lists its servers directly. A network deployment lists each
				// cluster with its members, and then the servers outside any cluster.
				if (!wasServer.isNetworkDeployed()) {
					List allServers = wasServer.getServers();
					if (allServers != null) {
						for (Iterator iterator = allServers.iterator(); iterator.hasNext();) {
							ServerInstance serverInstance = (ServerInstance) iterator.next();
							out.println(MessageFormat.format(LogMessages.getString("label_applicationServerName"), serverInstance.getPath())); //$NON-NLS-1$
						}
					}
				} else {
					List allClusters = wasServer.getClusters();
					if (allClusters != null) {
						for (Iterator iterator = allClusters.iterator(); iterator.hasNext();) {
							Cluster cluster = (Cluster) iterator.next();
							out.println(MessageFormat.format(LogMessages.getString("label_clusterName"), cluster.getPath())); //$NON-NLS-1$
							ServerInstance[] servers = cluster.getServers();
							if (servers != null) {
								for (int i = 0; i < servers.length; i++) {
									out.println(MessageFormat.format(LogMessages.getString("label_applicationServerName"), servers[i].getPath())); //$NON-NLS-1$
								}
							}
							out.println();
						}
					}
					List unmanagedAppServers =  wasServer.getUnmanagedServers();
					// The heading is printed whenever the list is non-null, even if it is empty. A
					// null list prints neither heading nor entries.
					if (unmanagedAppServers != null) {
						out.println("Other Application Servers");
						for (Iterator iterator = unmanagedAppServers.iterator(); iterator.hasNext();) {
							ServerInstance serverInstance = (ServerInstance) iterator.next();
							out.println(MessageFormat.format(LogMessages.getString("label_applicationServerName"), serverInstance.getPath())); //$NON-NLS-1$
							out.println();
						}
					}						
				}				

				List allWebServers = wasServer.getWebServers();
				// Web servers are reported in both topologies. A null list omits the section and
				// its heading.
				if (allWebServers != null) {
					out.println("Web Servers");
					for (Iterator iterator = allWebServers.iterator(); iterator.hasNext();) {
						WebServerInstance webServerInstance = (WebServerInstance) iterator.next();
						out.println(MessageFormat.format(LogMessages.getString("label_webServerName"), webServerInstance.getPath())); //$NON-NLS-1$
					}
				}

				out.println("# Applications #");
				out.println();

				// RAM Application.
				String applicationName = "RAM1WebApplication";
				out.println(MessageFormat.format(LogMessages.getString("label_applicationName"), applicationName)); //$NON-NLS-1$
				// Module details are only queried when the install status is OK. Otherwise just
				// the name and "not installed" are printed.
				if (getInstallRAMStatus().isOK()) {
					out.println(MessageFormat.format(LogMessages.getString("label_applicationStatus"), LogMessages.getString("label_installed"))); //$NON-NLS-1$
					if (wasServer.isApplicationRunning(applicationName)) {
						out.println(MessageFormat.format(LogMessages.getString("label_applicationState"), LogMessages.getString("label_started"))); //$NON-NLS-1$
					} else {
						out.println(MessageFormat.format(LogMessages.getString("label_applicationState"), LogMessages.getString("label_stopped"))); //$NON-NLS-1$
					}

					String installedRAMVersion = getInstalledRAMVersion();
					out.println(MessageFormat.format(LogMessages.getString("label_applicationVersion"), installedRAMVersion));

					out.println();
					out.println(MessageFormat.format(LogMessages.getString("label_module"), "com.ibm.ram.repository.web.war"));
					String contextRoot = Utility.getContextRoot(applicationName, "com.ibm.ram.repository.web.war+WEB-INF/web.xml", wasServer);
					out.println(MessageFormat.format(LogMessages.getString("label_context_root"), contextRoot));
					// Target servers are joined with "+" and no trailing separator.
					// ["s1","s2","s3"] gives "s1+s2+s3", one entry gives just "s1", and an empty
					// list gives an empty string. The loop needs a non-null list.
					List targetServersList = Utility.getInstalledApplicationTargetServersPath(appManagement, applicationName);
					StringBuffer targetServerBuffer = new StringBuffer("");
					for (Iterator iterator = targetServersList.iterator(); iterator.hasNext();) {
						String server = (String) iterator.next();
						targetServerBuffer.append(server);
						if (iterator.hasNext()) {
							targetServerBuffer.append("+");
						}
					}
					out.println(MessageFormat.format(LogMessages.getString("label_targetServers"), targetServerBuffer.toString()));
					String virtualHostName = Utility.getInstalledApplicationVirtualHost(appManagement, applicationName, "com.ibm.ram.repository.web.war+WEB-INF/web.xml");
					out.println(MessageFormat.format(LogMessages.getString("label_virtualHost"), virtualHostName));
					String classloaderMode = Utility.getInstalledApplicationClassloaderMode(applicationName, "com.ibm.ram.repository.web.war", wasServer);
					out.println(MessageFormat.format(LogMessages.getString("label_classloaderMode"), classloaderMode));
					out.println();
					out.println(MessageFormat.format(LogMessages.getString("label_module"), "com.ibm.ram.repository.web.ws.was.war"));
					contextRoot = Utility.getContextRoot(applicationName, "com.ibm.ram.repository.web.ws.was.war+WEB-INF/web.xml", wasServer);
					out.println(MessageFormat.format(LogMessages.getString("label_context_root"), contextRoot));
					// The target-server query takes only the application name and no module, so
					// this second module always prints the same target list as the first.
					targetServersList = Utility.getInstalledApplicationTargetServersPath(appManagement, applicationName);
					targetServerBuffer = new StringBuffer("");
					for (Iterator iterator = targetServersList.iterator(); iterator.hasNext();) {
						String server = (String) iterator.next();
						targetServerBuffer.append(server);
						if (iterator.hasNext()) {
							targetServerBuffer.append("+");
						}
					}
					out.println(MessageFormat.format(LogMessages.getString("label_targetServers"), targetServerBuffer.toString()));
					virtualHostName = Utility.getInstalledApplicationVirtualHost(appManagement, applicationName, "com.ibm.ram.repository.web.ws.was.war+WEB-INF/web.xml");
					out.println(MessageFormat.format(LogMessages.getString("label_virtualHost"), virtualHostName));
					classloaderMode = Utility.getInstalledApplicationClassloaderMode(applicationName, "com.ibm.ram.repository.web.ws.was.war", wasServer);
					out.println(MessageFormat.format(LogMessages.getString("label_classloaderMode"), classloaderMode));
				} else {
					out.println(MessageFormat.format(LogMessages.getString("label_applicationStatus"), LogMessages.getString("label_notinstalled"))); //$NON-NLS-1$
				}
				
				out.println(); 
				out.println("##############################");
				// RTC Application.
				applicationName = "ramccm_war";
				if (getInstallRTCStatus().isOK()) {

					applicationName = getInstalledRTCApplicationName();
					
					out.println(MessageFormat.format(LogMessages.getString("label_applicationName"), applicationName)); //$NON-NLS-1$
					out.println(MessageFormat.format(LogMessages.getString("label_applicationStatus"), LogMessages.getString("label_installed"))); //$NON-NLS-1$
					if (wasServer.isApplicationRunning(applicationName)) {
						out.println(MessageFormat.format(LogMessages.getString("label_applicationState"), LogMessages.getString("label_started"))); //$NON-NLS-1$
					} else {
						out.println(MessageFormat.format(LogMessages.getString("label_applicationState"), LogMessages.getString("label_stopped"))); //$NON-NLS-1$
					}
					out.println();
					out.println(MessageFormat.format(LogMessages.getString("label_module"), "ramjazz.war"));
					String contextRoot = Utility.getContextRoot(applicationName,  "ramccm.war+WEB-INF/web.xml", wasServer);
					out.println(MessageFormat.format(LogMessages.getString("label_context_root"), contextRoot));
					List targetServersList = Utility.getInstalledApplicationTargetServersPath(appManagement, applicationName);
					StringBuffer targetServerBuffer = new StringBuffer("");
					for (Iterator iterator = targetServersList.iterator(); iterator.hasNext();) {
						String server = (String) iterator.next();
						targetServerBuffer.append(server);
						if (iterator.hasNext()) {
							targetServerBuffer.append("+");
						}
					}
					out.println(MessageFormat.format(LogMessages.getString("label_targetServers"), targetServerBuffer.toString()));
					String virtualHostName = Utility.getInstalledApplicationVirtualHost(appManagement, applicationName, "ramccm.war+WEB-INF/web.xml");
					out.println(MessageFormat.format(LogMessages.getString("label_virtualHost"), virtualHostName));
				} else {
					out.println(MessageFormat.format(LogMessages.getString("label_applicationName"), applicationName)); //$NON-NLS-1$
					out.println(MessageFormat.format(LogMessages.getString("label_applicationStatus"), LogMessages.getString("label_notinstalled"))); //$NON-NLS-1$
				}

				out.println(); 
				out.println("##############################");
				// JTS Application.
				applicationName = "ramjts_war";
				// The JTS section is gated on the RTC install status, not a status of its own. The
				// JTS name is looked up only when that check passes.
				if (getInstallRTCStatus().isOK()) {
					applicationName = getInstalledJTSApplicationName();
					out.println(MessageFormat.format(LogMessages.getString("label_applicationName"), applicationName)); //$NON-NLS-1$
					out.println(MessageFormat.format(LogMessages.getString("label_applicationStatus"), LogMessages.getString("label_installed"))); //$NON-NLS-1$
					if (wasServer.isApplicationRunning(applicationName)) {
						out.println(MessageFormat.format(LogMessages.getString("label_applicationState"), LogMessages.getString("label_started"))); //$NON-NLS-1$
					} else {
						out.println(MessageFormat.format(LogMessages.getString("label_applicationState"), LogMessages.getString("label_stopped"))); //$NON-NLS-1$
					}
					out.println();
					out.println(MessageFormat.format(LogMessages.getString("label_module"), "ramjts.war"));
					String contextRoot = Utility.getContextRoot(applicationName, "ramjts.war+WEB-INF/web.xml", wasServer);
					out.println(MessageFormat.format(LogMessages.getString("label_context_root"), contextRoot));
					List targetServersList = Utility.getInstalledApplicationTargetServersPath(appManagement, applicationName);
					StringBuffer targetServerBuffer = new StringBuffer("");
					for (Iterator iterator = targetServersList.iterator(); iterator.hasNext();) {
						String server = (String) iterator.next();
						targetServerBuffer.append(server);
						if (iterator.hasNext()) {
							targetServerBuffer.append("+");
						}
					}
					out.println(MessageFormat.format(LogMessages.getString("label_targetServers"), targetServerBuffer.toString()));
					String virtualHostName = Utility.getInstalledApplicationVirtualHost(appManagement, applicationName, "ramjts.war+WEB-INF/web.xml");
					out.println(MessageFormat.format(LogMessages.getString("label_virtualHost"), virtualHostName));
				} else {
					out.println(MessageFormat.format(LogMessages.getString("label_applicationName"), applicationName)); //$NON-NLS-1$
					out.println(MessageFormat.format(LogMessages.getString("label_applicationStatus"), LogMessages.getString("label_notinstalled"))); //$NON-NLS-1$
				}
				
				// RAM Help Application.
				out.println(); 
				out.println("##############################");
				// This fallback name is what appears when the help application is not installed.
				applicationName = IWASServer.RAM_HELP_APPLICATION_NAME_751;
				if (getInstallRAMHelpStatus().isOK()) {
					applicationName = getInstalledRamHelpApplicationName();
					out.println(MessageFormat.format(LogMessages.getString("label_applicationName"), applicationName)); //$NON-NLS-1$
					out.println(MessageFormat.format(LogMessages.getString("label_applicationStatus"), LogMessages.getString("label_installed"))); //$NON-NLS-1$
					if (wasServer.isApplicationRunning(applicationName)) {
						out.println(MessageFormat.format(LogMessages.getString("label_applicationState"), LogMessages.getString("label_started"))); //$NON-NLS-1$
					} else {
						out.println(MessageFormat.format(LogMessages.getString("label_applicationState"), LogMessages.getString("label_stopped"))); //$NON-NLS-1$
					}
					// The version shown for the help application is the RAM version, read the same
					// way as in the RAM section.
					String installedRAMVersion = getInstalledRAMVersion();
					out.println(MessageFormat.format(LogMessages.getString("label_applicationVersion"), installedRAMVersion)); //$NON-NLS-1$

					out.println();
					out.println(MessageFormat.format(LogMessages.getString("label_module"), "ramhelp.war"));
					String contextRoot = Utility.getContextRoot(applicationName, "ramhelp.war+WEB-INF/web.xml", wasServer);
					out.println(MessageFormat.format(LogMessages.getString("label_context_root"), contextRoot));
					List targetServersList = Utility.getInstalledApplicationTargetServersPath(appManagement, applicationName);
					StringBuffer targetServerBuffer = new StringBuffer("");
					for (Iterator iterator = targetServersList.iterator(); iterator.hasNext();) {
						String server = (String) iterator.next();
						targetServerBuffer.append(server);
						if (iterator.hasNext()) {
							targetServerBuffer.append("+");
						}
					}
					out.println(MessageFormat.format(LogMessages.getString("label_targetServers"), targetServerBuffer.toString()));
					String virtualHostName = Utility.getInstalledApplicationVirtualHost(appManagement, applicationName, "ramhelp.war+WEB-INF/web.xml");
					out.println(MessageFormat.format(LogMessages.getString("label_virtualHost"), virtualHostName));
				} else {
					out.println(MessageFormat.format(LogMessages.getString("label_applicationName"), applicationName)); //$NON-NLS-1$
					out.println(MessageFormat.format(LogMessages.getString("label_applicationStatus"), LogMessages.getString("label_notinstalled"))); //$NON-NLS-1$
				}

				// RAM Asset Process governance Application.
				out.println(); 
				out.println("##############################");
				applicationName = "rmcabdgovernprocess_war";
				if (getInstallRAMAssetStatus().isOK()) {
					applicationName = getInstalledRamAssetApplicationName();
					out.println(MessageFormat.format(LogMessages.getString("label_applicationName"), applicationName)); //$NON-NLS-1$
					out.println(MessageFormat.format(LogMessages.getString("label_applicationStatus"), LogMessages.getString("label_installed"))); //$NON-NLS-1$
					if (wasServer.isApplicationRunning(applicationName)) {
						out.println(MessageFormat.format(LogMessages.getString("label_applicationState"), LogMessages.getString("label_started"))); //$NON-NLS-1$
					} else {
						out.println(MessageFormat.format(LogMessages.getString("label_applicationState"), LogMessages.getString("label_stopped"))); //$NON-NLS-1$
					}
					// The asset governance application also reports the RAM version, not one of
					// its own.
					String installedRAMVersion = getInstalledRAMVersion();
					out.println(MessageFormat.format(LogMessages.getString("label_applicationVersion"), installedRAMVersion)); //$NON-NLS-1$

					out.println();
					out.println(MessageFormat.format(LogMessages.getString("label_module"), "rmcabdgovernprocess.war"));
					String contextRoot = Utility.getContextRoot(applicationName, "rmcabdgovernprocess.war+WEB-INF/web.xml", wasServer);
					out.println(MessageFormat.format(LogMessages.getString("label_context_root"), contextRoot));
					List targetServersList = Utility.getInstalledApplicationTargetServersPath(appManagement, applicationName);
					StringBuffer targetServerBuffer = new StringBuffer("");
					for (Iterator iterator = targetServersList.iterator(); iterator.hasNext();) {
						String server = (String) iterator.next();
						targetServerBuffer.append(server);
						if (iterator.hasNext()) {
							targetServerBuffer.append("+");
						}
					}
					out.println(MessageFormat.format(LogMessages.getString("label_targetServers"), targetServerBuffer.toString()));
					String virtualHostName = Utility.getInstalledApplicationVirtualHost(appManagement, applicationName, "rmcabdgovernprocess.war+WEB-INF/web.xml");
					out.println(MessageFormat.format(LogMessages.getString("label_virtualHost"), virtualHostName));
				} else {
					out.println(MessageFormat.format(LogMessages.getString("label_applicationName"), applicationName)); //$NON-NLS-1$
					out.println(MessageFormat.format(LogMessages.getString("label_applicationStatus"), LogMessages.getString("label_notinstalled"))); //$NON-NLS-1$
				}
				
				// List ALL deployed applications.
				out.println();
				out.println("# All applications in the cell #");
				// The client locale is passed so the listing uses the server's default locale.
				Hashtable options = new Hashtable();
				options.put("app.client.locale", Locale.getDefault());					
				List allApplicationNames = appManagement.listApplications(options, null);
				for (Iterator iter = allApplicationNames.iterator(); iter.hasNext();) {
					String thisApplicationName = (String) iter.next();
					out.println(MessageFormat.format(LogMessages.getString("label_applicationName"), thisApplicationName)); //$NON-NLS-1$
				}

				out.println();
			} catch (Exception e) {
				e.printStackTrace();
				// The failure is only logged when the server has a logger; the stack trace above
				// is printed regardless.
				if (wasServer.getLogger() != null) {
					wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e);
				}
			}
		}
	}

	/**
	 * Holds every printed line as HTML, each ending in "<br>". It grows until setProgressDetails
	 * replaces it.
	 */
	private StringBuffer progressDetailsBuffer = new StringBuffer(""); //$NON-NLS-1$
	private int progressIndicator = 0;

	public String getProgressDetails() {

		return progressDetailsBuffer.toString();
	}

	/**
	 * Replaces the buffer instead of appending, so earlier lines are discarded. A null detail
	 * leaves it empty.
	 */
	public void setProgressDetails(String detail) {

		progressDetailsBuffer = new StringBuffer(""); //$NON-NLS-1$
		if (detail != null) {

			progressDetailsBuffer.append(detail);
		}
	}

	public int getProgressIndicator() {

		return progressIndicator;
	}

	public void setProgressIndicator(int progressIndicator) {

		this.progressIndicator = progressIndicator;
	}

	@Override
	public void println() {

		// Without a response, lines still go to the buffer.
		if (getResponse() != null) {

			// Write failures are printed and swallowed, so the buffer is still updated and the
			// caller continues.
			try {

				PrintWriter writer = getResponse().getWriter();
				if (writer != null) {

					// The response gets a plain line break, while the buffer below gets "<br>".
					// Blank lines therefore only show up as HTML breaks in the stored details.
					writer.println();
					// Flushing after each line lets the client see progress while the work is
					// still running.
					getResponse().flushBuffer();
					writer.flush();
				}
			} catch (IOException e) {

				e.printStackTrace();
			}
		}

		if (progressDetailsBuffer != null) {

			progressDetailsBuffer.append("<br>"); //$NON-NLS-1$
		}
	}

	@Override
	public void println(String str) {

		if (getResponse() != null) {

			try {

				PrintWriter writer = getResponse().getWriter();
				if (writer != null) {

					writer.println(str);
					// In the response, each line is followed by "<br>" on a line of its own.
					writer.println("<br>");
					getResponse().flushBuffer();
					writer.flush();
				}
			} catch (IOException e) {

				e.printStackTrace();
			}
		}

		// The buffer gets the same text and break, so getProgressDetails() matches what was sent.
		if (progressDetailsBuffer != null) {

			progressDetailsBuffer.append(str);
			progressDetailsBuffer.append("<br>"); //$NON-NLS-1$
		}
	}
	
	@Override
	public void printlnError(String str) {
		
		// MessageFormat treats single quotes as quoting, so they are dropped from the output. For
		// example, str "Disk full" becomes <FONT COLOR=red>Disk full</FONT>. str is an argument
		// and not part of the pattern, so braces or quotes inside it are copied unchanged.
		String errorMessageFormat = "<FONT COLOR=\'red\'>{0}</FONT>";
		str = MessageFormat.format(errorMessageFormat, str);
		this.println(str);
	}
}
