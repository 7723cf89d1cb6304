/*
 * Runs an unattended server setup over HTTP: a GET or POST naming a properties file on the server
 * drives, in a fixed order, the configuration beans that the setup pages use, and writes an HTML
 * page with one result line per section. perform loads the file into the parameterMap field once
 * per run, adds values implied by a server that is not network deployed, and then calls each
 * process...Section method. Every section reaches the session's RAMConfigurationBean through
 * getRAMConfigurationBean, which creates it on first use and rebinds it to the current request and
 * map, and the section beans are taken from that object. Later sections depend on earlier ones;
 * for example, the disk section opens its connection through the database bean.
 */
package com.ibm.ram.repository.setup.web.servlets;

import com.ibm.ram.repository.setup.web.IWASServer;
import com.ibm.ram.repository.setup.web.RAMSessionAccessor;
import com.ibm.ram.repository.setup.web.RAMSessionException;
import com.ibm.ram.repository.setup.web.ServerFactory;
import com.ibm.ram.repository.setup.web.ServerInstance;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.access.DatabaseSetupBean;
import com.ibm.ram.repository.setup.web.access.EditCustomFileBean;
import com.ibm.ram.repository.setup.web.access.InitialRAMSettingsBean;
import com.ibm.ram.repository.setup.web.access.InstallRAMSetupBean;
import com.ibm.ram.repository.setup.web.access.JMSOverSIBConfigurationSettingsBean;
import com.ibm.ram.repository.setup.web.access.LifecycleConfigurationBean;
import com.ibm.ram.repository.setup.web.access.PerformanceTuningSettingsBean;
import com.ibm.ram.repository.setup.web.access.PrintWriterWrapper;
import com.ibm.ram.repository.setup.web.access.RAMConfigurationBean;
import com.ibm.ram.repository.setup.web.access.SecuritySetupBean;
import com.ibm.ram.repository.setup.web.security.Utility;
import com.ibm.ram.repository.setup.web.settings.NodeURLSettings;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * One instance serves all requests, so the parameterMap field is shared between them, and perform
 * is synchronized so that only one run uses it at a time.
 */
public class SilentSetupServlet extends HttpServlet implements Servlet {

	static final long serialVersionUID = 1L;
	private static final String SERVER_SETUP_ROOT_PAGE = "/index.jsp";
	/**
	 * Holds the properties loaded for the current run plus the implied entries; it is null until a
	 * run with a non-empty path loads it, and it is set back to null at the start of each run that
	 * names a path.
	 */
	private Map parameterMap = null;

	public SilentSetupServlet() {
		super();
	}

	/**
	 * GET and POST behave the same, and the page name that perform returns is discarded here.
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		perform(request, response);
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		perform(request, response);
	}

	private void processMainSection(HttpServletRequest request, HttpServletResponse response) {
		// Binds the loaded map to the session bean and has the bean read its properties; this
		// section makes no setup call.
		Map parameterMap = getParameterMap(request, response);
		RAMConfigurationBean ramConfigurationBean = getRAMConfigurationBean(request, parameterMap, null);
		ramConfigurationBean.initializePropertiesFromRequest();
	}

	// Set parameter map using silentSetup.properties file. If the map is not
	// loaded yet and the request does not contain the silentSetupFilePath
	// parameter then return null.
	private Map getParameterMap(HttpServletRequest request, HttpServletResponse response) {
		/**
		 * If "parameterMap" is not set and the "silentSetupFilePath" parameter
		 * is in the request then get the silent set parameters.
		 */
		if (parameterMap == null) {
			// containsKey is checked before getParameter, so a request without the key leaves the
			// field null and the method returns null.
			if (request.getParameterMap().containsKey("silentSetupFilePath")) {
				String silentSetupFilePath = request.getParameter("silentSetupFilePath");
				if (!Utility.isEmptyString(silentSetupFilePath)) {
					// The entries are copied into a new LinkedHashMap, so the implied entries
					// added next go into this copy and not into the map that SilentSetup returned.
					parameterMap = new LinkedHashMap(SilentSetup.getParameterMap(silentSetupFilePath));
					// Values that the file sets explicitly are never overwritten by the implied
					// entries.
					addImpliedProperties(request, response, parameterMap);
				}
			}
		}
		// Once loaded, the same map is returned whatever the request holds, until perform resets
		// the field.
		return parameterMap;
	}

	/**
	 * For a server that is not network deployed, fills in values the file may leave out. The four
	 * selected-servers path lists default to the path of the first listed server, and the three
	 * RAM_ storage settings are copied under the local node's name. Keys already in the map are
	 * never replaced, and for a network-deployed server nothing is added.
	 */
	private void addImpliedProperties(HttpServletRequest request, HttpServletResponse response, Map parameterMap) {
		if (parameterMap != null) {
			RAMConfigurationBean ramConfigurationBean = getRAMConfigurationBean(request, parameterMap, null);
			WASServer server = (WASServer) ramConfigurationBean.getServer();
			if (!server.isNetworkDeployed()) {
				String serverPath = null;
				List servers = server.getServers();
				if (servers != null && !servers.isEmpty()) {
					// Only the first server is used; with a null or empty list the path lists are
					// not added.
					ServerInstance serverInstance = (ServerInstance) servers.get(0);
					serverPath = serverInstance.getPath();
				}
				if (serverPath != null) {
					if (!parameterMap.containsKey("ramMainSelectedServersPathList")) {
						parameterMap.put("ramMainSelectedServersPathList", serverPath);
					}
					if (!parameterMap.containsKey("rtcSelectedServersPathList")) {
						parameterMap.put("rtcSelectedServersPathList", serverPath);
					}
					if (!parameterMap.containsKey("ramHelpSelectedServersPathList")) {
						parameterMap.put("ramHelpSelectedServersPathList", serverPath);
					}
					if (!parameterMap.containsKey("ramAssetSelectedServersPathList")) {
						parameterMap.put("ramAssetSelectedServersPathList", serverPath);
					}
				}
				// Example: with node name node1, RAM_Persist=/data in the file and no
				// node1_RAM_Persist key, the entry node1_RAM_Persist=/data is added; RAM_Local and
				// RAM_Index follow the same rule.
				String nodeName = server.getLocalNodeName();
				if (parameterMap.containsKey("RAM_Persist")
						&& !parameterMap.containsKey(nodeName + "_" + "RAM_Persist")) {
					parameterMap.put(nodeName + "_" + "RAM_Persist", parameterMap.get("RAM_Persist"));
				}
				if (parameterMap.containsKey("RAM_Local")
						&& !parameterMap.containsKey(nodeName + "_" + "RAM_Local")) {
					parameterMap.put(nodeName + "_" + "RAM_Local", parameterMap.get("RAM_Local"));
				}
				if (parameterMap.containsKey("RAM_Index")
						&& !parameterMap.containsKey(nodeName + "_" + "RAM_Index")) {
					parameterMap.put(nodeName + "_" + "RAM_Index", parameterMap.get("RAM_Index"));
				}
			}
		}
	}

	private void processDeploymentSection(HttpServletRequest request, HttpServletResponse response) {
		Map parameterMap = getParameterMap(request, response);
		RAMConfigurationBean ramConfigurationBean = getRAMConfigurationBean(request, parameterMap, null);
		InstallRAMSetupBean installRAMSetupBean = getInstallRAMSetupBean(request, parameterMap, null);
		installRAMSetupBean.initializePropertiesFromRequest();
		// installRAM runs against the response set here.
		installRAMSetupBean.setResponse(response);
		installRAMSetupBean.installRAM();

		// Both cached beans are dropped after the install. perform then reads the install status
		// through getInstallRAMSetupBean, and the database section fetches its bean again through
		// getDatabaseSetupBean.
		ramConfigurationBean.setInstallRAMSetupBean(null);
		ramConfigurationBean.setDatabaseSetupBean(null);
	}

	private void processInitialSettingsSection(HttpServletRequest request, HttpServletResponse response) {
		Map parameterMap = getParameterMap(request, response);
		RAMConfigurationBean ramConfigurationBean = getRAMConfigurationBean(request, parameterMap, null);
		InitialRAMSettingsBean initialRAMSettingsBean = getInitialRAMSettingsBean(request, parameterMap);
		initialRAMSettingsBean.initializePropertiesFromRequest();

		// The three statuses are set to null after the values are read and before
		// getValidateFieldsStatus is consulted below.
		initialRAMSettingsBean.setValidateFieldsStatus(null);
		initialRAMSettingsBean.setLicenseFieldStatus(null);
		initialRAMSettingsBean.setPathFieldsStatus(null);

		// Setup runs, and the cached bean is dropped, only when validation reports no error;
		// otherwise the bean is kept and no setup call is made.
		if (!initialRAMSettingsBean.getValidateFieldsStatus().isError()) {
			initialRAMSettingsBean.setServletContext(getServletContext());
			initialRAMSettingsBean.setupRAMConfiguration();
			ramConfigurationBean.setInitialRAMSettingsBean(null);
		}
	}

	/** @return the lifecycle configuration's status, or what its fields lack */
	private IStatus processLifecycleSection(HttpServletRequest request, HttpServletResponse response) {
		Map parameterMap = getParameterMap(request, response);
		RAMConfigurationBean ramConfigurationBean = getRAMConfigurationBean(request, parameterMap, null);
		LifecycleConfigurationBean lifecycleConfigurationBean = getLifecycleConfigurationBean(request, parameterMap);
		lifecycleConfigurationBean.initializePropertiesFromRequest();

		lifecycleConfigurationBean.setValidateFieldsStatus(null);
		lifecycleConfigurationBean.setConfigurationStatus(null);
		lifecycleConfigurationBean.setExistingProjectAreaStatus(null);

		// When validation fails, the validation status is returned instead, so printResult shows
		// its message.
		if (!lifecycleConfigurationBean.getValidateFieldsStatus().isError()) {
			lifecycleConfigurationBean.setServletContext(getServletContext());
			lifecycleConfigurationBean.setResponse(response);
			lifecycleConfigurationBean.setupRTCConfiguration();
			IStatus configurationStatus = lifecycleConfigurationBean.getConfigurationStatus();
			// The cached bean is dropped only after its configuration status has been copied into
			// the local.
			ramConfigurationBean.setLifecycleConfigurationBean(null);
			return configurationStatus;
		}
		return lifecycleConfigurationBean.getValidateFieldsStatus();
	}

	private void processDiskSettingsSection(HttpServletRequest request, HttpServletResponse response) {
		Map parameterMap = getParameterMap(request, response);
		RAMConfigurationBean ramConfigurationBean = getRAMConfigurationBean(request, parameterMap, null);
		NodeURLSettings nodeURLSettings = getNodeURLSettings(request, parameterMap);
		nodeURLSettings.initializePropertiesFromRequest(parameterMap);

		// Nothing is written when the node URL settings report an error or no change.
		if (!nodeURLSettings.getStatus().isError()) {
			// Any Throwable from the write is caught and printed, so the run goes on to the JMS
			// section.
			try {
				WASServer server = (WASServer) ramConfigurationBean.getServer();

				if (nodeURLSettings.isChanged()) {
					boolean wasRunning = false;

					wasRunning = server.isApplicationRunning("RAM1WebApplication");

					// The connection comes from the database bean and is closed in the finally
					// block whether or not writeValue succeeds.
					Connection connection = ramConfigurationBean.getDatabaseSetupBean().getConnection();
					try {
						boolean isModified = nodeURLSettings.writeValue(connection);
						// A restart is flagged only when a value was written and the server is
						// network deployed.
						if (isModified && server.isNetworkDeployed()) {
							ramConfigurationBean.setRestartNeeded(true);
						}
					} finally {
						if (connection != null) {
							connection.close();
						}
					}

					// The cached settings are dropped and the change flag is cleared only after
					// writeValue has returned without throwing.
					ramConfigurationBean.setNodeURLSettings(null);
					nodeURLSettings.setChanged(false);

				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	private void processSecuritySection(HttpServletRequest request, HttpServletResponse response) {
		Map parameterMap = getParameterMap(request, response);
		RAMConfigurationBean ramConfigurationBean = getRAMConfigurationBean(request, parameterMap, null);
		SecuritySetupBean securitySetupBean = getSecuritySetupBean(request, parameterMap);

		String kind = securitySetupBean.getSecurityType();

		// Only the "customFile" type leads to a setup call here; for any other type the printed
		// result is whatever getSecurityConfigurationStatus reports.
		if ("customFile".equals(kind)) {
			EditCustomFileBean editCustomFileBean = getEditCustomFileBean(request, parameterMap);
			editCustomFileBean.setupCustomFileSecurity();
			securitySetupBean.setEditCustomFileBean(null);
		} else if ("ldap".equals(kind)) {

		}
	}

	private void processDatabaseSection(HttpServletRequest request, HttpServletResponse response) {
		Map parameterMap = getParameterMap(request, response);
		RAMConfigurationBean ramConfigurationBean = getRAMConfigurationBean(request, parameterMap, null);
		// A new empty HashMap is bound as the file map.
		DatabaseSetupBean databaseSetupBean = getDatabaseSetupBean(request, parameterMap, new HashMap());
		databaseSetupBean.initializePropertiesFromRequest();
		// the checks of the values just read, as the wizard's database step makes them
		databaseSetupBean.setConnectionStatus(null);
		databaseSetupBean.setDatabaseStatus(null);
		databaseSetupBean.setRAMDBSchemaStatus(null);
		databaseSetupBean.setConnectionStatusRTC(null);
		databaseSetupBean.setDatabaseStatusRTC(null);
		databaseSetupBean.setRTCDBSchemaStatus(null);

		// Each check must pass before the next one is read, in this order: RAM connection, RTC
		// connection, RAM database and RTC database. When isInstallRTC is false, the RTC checks
		// are skipped because the left side of each || is then true.
		if (!databaseSetupBean.getConnectionStatus().isError()) {

			if (!databaseSetupBean.getRamConfigurationBean().isInstallRTC() || !databaseSetupBean.getConnectionStatusRTC().isError()) {
				if (!databaseSetupBean.getDatabaseStatus().isError()) {

					if (!databaseSetupBean.getRamConfigurationBean().isInstallRTC() || !databaseSetupBean.getDatabaseStatusRTC().isError()) {
						IStatus ramdbSchemaStatus = databaseSetupBean.getRAMDBSchemaStatus();

						// A schema in error is populated. On success, the status is set to null so
						// that the check further down reads the getter again rather than this
						// local.
						if (ramdbSchemaStatus.isError()) {

							boolean success = databaseSetupBean.populateRAMDBDatabase().isOK();

							if (success) {
								databaseSetupBean.setRAMDBSchemaStatus(null);
							}

						}
						// For RTC, success means that the populate status is not an error, whereas
						// the RAM case requires isOK.
						if (databaseSetupBean.getRamConfigurationBean().isInstallRTC()) {
							IStatus rtcdbSchemaStatus = databaseSetupBean.getRTCDBSchemaStatus();

							if (rtcdbSchemaStatus.isError()) {

								IStatus successStatus = databaseSetupBean.populateRTCDBDatabase();

								if (!successStatus.isError()) {
									databaseSetupBean.setRTCDBSchemaStatus(null);
								}

							}
						}

						// Configuration runs only when both schemas are now free of errors.
						// Example: with isInstallRTC false and the RAM schema populated
						// successfully, only the RAM schema status decides.
						if (!databaseSetupBean.getRAMDBSchemaStatus().isError()) {

							if (!databaseSetupBean.getRamConfigurationBean().isInstallRTC() || !databaseSetupBean.getRTCDBSchemaStatus().isError()) {

								// Now set up the RAM configuration against this
								// new DB
								databaseSetupBean.setServletContext(getServletContext());
								databaseSetupBean.setupDatabaseConfiguration();

								// Clear the cached beans so that no stale
								// status is kept in them.
								ramConfigurationBean.setDatabaseSetupBean(null);
								ramConfigurationBean.setPerformanceTuningSettingsBean(null);
								ramConfigurationBean.setInitialRAMSettingsBean(null);
								ramConfigurationBean.setNodeURLSettings(null);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Runs every section in a fixed order and returns SERVER_SETUP_ROOT_PAGE on both branches;
	 * without a silentSetupFilePath parameter, only the usage text is written.
	 */
	private synchronized String perform(HttpServletRequest request, HttpServletResponse response) {
		String silentSetupFilePath = request.getParameter("silentSetupFilePath");
		// An empty value still takes this branch; getParameterMap then returns null, and that null
		// is bound to every bean.
		if (silentSetupFilePath != null) {
			// each run reads its response file anew
			this.parameterMap = null;
			Map parameterMap = getParameterMap(request, response);
			RAMConfigurationBean ramConfigurationBean = getRAMConfigurationBean(request, parameterMap, null);
			PrintWriterWrapper writer = new PrintWriterWrapper(response, ramConfigurationBean.getLogAccessBean());

			// These three headers keep browsers and proxies from caching the result page.
			response.setHeader("Cache-Control", "no-store");
			response.setHeader("Pragma", "no-cache");
			response.setDateHeader("Expires", 0);
			response.setCharacterEncoding("UTF-8");
			writer.println("<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\" \"http://www.w3.org/TR/html4/loose.dtd\">");
			writer.println("<html lang=\"" + ramConfigurationBean.getLocale() + "\">" + "<head>");
			writer.println("   <meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">");
			writer.println("   <title>Rational Asset Manager Server Setup Installation</title>");
			writer.println("</head>" + "<body>");
			writer.print("<pre id=\"preFormattedSummary\">");

			// main section
			processMainSection(request, response);
			// deployment section
			writer.println("####################################################################################");
			writer.println("#                                   Deployment                                     #");
			writer.println("####################################################################################");
			processDeploymentSection(request, response);
			// Each section's outcome is read from the session bean after the section method
			// returns, not from the method itself.
			printResult(writer, ramConfigurationBean.getInstallRAMSetupBean().getInstallRAMStatus());
			// database section
			writer.println("####################################################################################");
			writer.println("#                                   Database                                       #");
			writer.println("####################################################################################");
			processDatabaseSection(request, response);
			printResult(writer, ramConfigurationBean.getDatabaseConfigurationStatus());
			// security section
			writer.println("####################################################################################");
			writer.println("#                                   Security                                       #");
			writer.println("####################################################################################");
			processSecuritySection(request, response);
			printResult(writer, ramConfigurationBean.getSecurityConfigurationStatus());
			// initial settings section
			writer.println("####################################################################################");
			writer.println("#                                Initial Settings                                  #");
			writer.println("####################################################################################");
			processInitialSettingsSection(request, response);
			// disk settings section
			processDiskSettingsSection(request, response);
			// jms settings section
			processJMSSection(request, response);
			// The initial, disk and JMS sections share this one result line, read after all three
			// have run; the disk and JMS outcomes are not printed on their own.
			printResult(writer, ramConfigurationBean.getInitialRAMSettingsStatus());
			// performance section
			writer.println("####################################################################################");
			writer.println("#                                Performance Settings                              #");
			writer.println("####################################################################################");
			// Defaults are applied before the heap settings, and one line reports both through
			// getPerformanceTuningSettingsStatus.
			processPerformanceSettings1Section(request, response);
			processPerformanceSettings2Section(request, response);
			printResult(writer, ramConfigurationBean.getPerformanceTuningSettingsStatus());
			// containsKey makes the parameter's presence alone, with any value, add the lifecycle
			// section; the usage text asks for it only after a restart.
			if (request.getParameterMap().containsKey("setupLifecycle")) {
				// lifecycle section
				writer.println("####################################################################################");
				writer.println("#                               Lifecycle configuration                            #");
				writer.println("####################################################################################");
				printResult(writer, processLifecycleSection(request, response));
				// The link printed at the end comes from the initial settings bean's web server
				// path.
				String ramURL = ramConfigurationBean.getInitialRAMSettingsBean().getWebServerPathURL();
				writer.println("####################################################################################");
				writer.println("#                         Start using Rational Asset Manager                       #");
				writer.println("#                      " + ramURL + "                  #");
				writer.println("####################################################################################");
			}
			writer.print("</pre></body></html>");

		} else {
			displayUsage(response);
		}
		return SERVER_SETUP_ROOT_PAGE;
	}

	/** A section's result: "Done", or the message of the error that its status holds. */
	private void printResult(PrintWriterWrapper writer, IStatus status) {
		writer.println(status.isError() ? status.getMessage() : "Done");
	}

	/**
	 * Writes plain usage text for a request that names no path; an IOException from getWriter is
	 * printed.
	 */
	private void displayUsage(HttpServletResponse response) {
		try {
			PrintWriter writer;
			writer = response.getWriter();
			writer.println("Usage:");
			writer.println("\t1)  http://server:port/ram.setup/wizard/main/SilentSetupServlet?silentSetupFilePath=[silentSetupFilePath]");
			writer.println("\t2)stop and start server");
			writer.println("\t3)http://server:port/ram.setup/wizard/main/SilentSetupServlet?silentSetupFilePath=[silentSetupFilePath]&setupLifecycle=true");
			writer.println("[silentSetupFilePath] is the path of the file silentSetup.properties, for eg. /opt/silentSetup.properties");
			writer.println("[setupLifecycle] is used to populate RTC with RAM lifecycle project area and can be called only after server has been restarted");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void processJMSSection(HttpServletRequest request, HttpServletResponse response) {
		// Reads the parameterMap field directly instead of calling getParameterMap; perform has
		// loaded that field earlier in the same run.
		RAMConfigurationBean ramConfigurationBean = getRAMConfigurationBean(request, parameterMap, null);
		IWASServer server = (IWASServer) ramConfigurationBean.getServer();
		// Only a network-deployed server gets JMS setup.
		if (server.isNetworkDeployed()) {
			JMSOverSIBConfigurationSettingsBean jmsOverSIBConfigurationSettingsBean = getJMSOverSIBConfigurationSettingsBean(request, parameterMap);
			jmsOverSIBConfigurationSettingsBean.initializePropertiesFromRequest();

			// The settings status is set to null before isOK is read, and setup runs only when
			// isOK holds.
			jmsOverSIBConfigurationSettingsBean.setSettingsStatus(null);

			if (jmsOverSIBConfigurationSettingsBean.getSettingsStatus().isOK()) {
				// The settings are okay, configure them
				jmsOverSIBConfigurationSettingsBean.setupJMSOverSIBusConfiguration();

				// Clear the cached JMSOverSIBConfigurationSettingsBean
				getRAMConfigurationBean(request, parameterMap, null).setJMSOverSIBConfigurationSettingsBean(null);
			}
		}

	}

	/**
	 * Looks up the bean in the session. When RAMSessionAccessor throws RAMSessionException, a new
	 * ServerFactory and a new bean are stored in the session under "serverFactory" and
	 * "ramConfigurationBean". Either way, the bean is rebound on every call to this request, the
	 * servlet context and the given map, so the last caller's map is the one it holds.
	 */
	private RAMConfigurationBean getRAMConfigurationBean(HttpServletRequest request, Map parameterMap, Map fileMap) {
		RAMConfigurationBean ramConfigurationBean = null;

		try {
			ramConfigurationBean = (RAMConfigurationBean) RAMSessionAccessor.getAttribute(request.getSession(), "ramConfigurationBean");
		} catch (RAMSessionException e) {
			ServerFactory serverFactory = new ServerFactory();
			request.getSession().setAttribute("serverFactory", serverFactory);
			ramConfigurationBean = new RAMConfigurationBean();
			request.getSession().setAttribute("ramConfigurationBean", ramConfigurationBean);
		}

		ramConfigurationBean.setRequest(request);
		ramConfigurationBean.setServletContext(this.getServletContext());
		ramConfigurationBean.setParameterMap(parameterMap);
		return ramConfigurationBean;
	}

	/**
	 * Binds the database bean held by the session bean to the request, the context, the parameter
	 * map and the file map, then returns that bean.
	 */
	private DatabaseSetupBean getDatabaseSetupBean(HttpServletRequest request, Map parameterMap, Map fileMap) {
		RAMConfigurationBean ramConfigurationBean = getRAMConfigurationBean(request, parameterMap, fileMap);

		ramConfigurationBean.getDatabaseSetupBean().setRequest(request);
		ramConfigurationBean.getDatabaseSetupBean().setServletContext(this.getServletContext());
		ramConfigurationBean.getDatabaseSetupBean().setParameterMap(parameterMap);
		ramConfigurationBean.getDatabaseSetupBean().setFileMap(fileMap);

		return ramConfigurationBean.getDatabaseSetupBean();
	}

	/**
	 * Applies the same binding as the database getter, and also gives the install bean the HTTP
	 * session.
	 */
	private InstallRAMSetupBean getInstallRAMSetupBean(HttpServletRequest request, Map parameterMap, Map fileMap) {
		RAMConfigurationBean ramConfigurationBean = getRAMConfigurationBean(request, parameterMap, fileMap);

		ramConfigurationBean.setRequest(request);
		ramConfigurationBean.setServletContext(this.getServletContext());
		ramConfigurationBean.getInstallRAMSetupBean().setRequest(request);
		ramConfigurationBean.getInstallRAMSetupBean().setServletContext(this.getServletContext());
		ramConfigurationBean.getInstallRAMSetupBean().setSession(request.getSession());
		ramConfigurationBean.getInstallRAMSetupBean().setParameterMap(parameterMap);
		ramConfigurationBean.getInstallRAMSetupBean().setFileMap(fileMap);

		return ramConfigurationBean.getInstallRAMSetupBean();
	}

	/**
	 * Binds the parameter map to the security bean, but unlike the install bean, gives it no
	 * session and no file map.
	 */
	private SecuritySetupBean getSecuritySetupBean(HttpServletRequest request, Map parameterMap) {
		RAMConfigurationBean ramConfigurationBean = getRAMConfigurationBean(request, parameterMap, null);

		ramConfigurationBean.setRequest(request);
		ramConfigurationBean.setServletContext(this.getServletContext());
		ramConfigurationBean.getSecuritySetupBean().setRequest(request);
		ramConfigurationBean.getSecuritySetupBean().setServletContext(this.getServletContext());
		ramConfigurationBean.getSecuritySetupBean().setParameterMap(parameterMap);

		return ramConfigurationBean.getSecuritySetupBean();
	}

	/**
	 * The custom-file bean receives only the request and the context. It is reached through the
	 * security bean, which is why processSecuritySection drops it with setEditCustomFileBean on
	 * that bean.
	 */
	private EditCustomFileBean getEditCustomFileBean(HttpServletRequest request, Map parameterMap) {
		RAMConfigurationBean ramConfigurationBean = getRAMConfigurationBean(request, parameterMap, null);

		ramConfigurationBean.setRequest(request);
		ramConfigurationBean.setServletContext(this.getServletContext());
		ramConfigurationBean.getSecuritySetupBean().getEditCustomFileBean().setRequest(request);
		ramConfigurationBean.getSecuritySetupBean().getEditCustomFileBean().setServletContext(this.getServletContext());

		return ramConfigurationBean.getSecuritySetupBean().getEditCustomFileBean();
	}

	/**
	 * Returns null when the session bean holds no initial settings bean; otherwise binds the
	 * request, the context, the session and the map.
	 */
	private InitialRAMSettingsBean getInitialRAMSettingsBean(HttpServletRequest request, Map parameterMap) {
		RAMConfigurationBean ramConfigurationBean = getRAMConfigurationBean(request, parameterMap, null);

		ramConfigurationBean.setRequest(request);
		ramConfigurationBean.setServletContext(this.getServletContext());
		InitialRAMSettingsBean initialRAMSettingsBean = ramConfigurationBean.getInitialRAMSettingsBean();
		if (initialRAMSettingsBean != null) {
			initialRAMSettingsBean.setRequest(request);
			initialRAMSettingsBean.setServletContext(this.getServletContext());
			initialRAMSettingsBean.setSession(request.getSession());
			initialRAMSettingsBean.setParameterMap(parameterMap);
		}

		return initialRAMSettingsBean;
	}

	/**
	 * Applies the default performance settings and then drops the cached bean, so the heap step
	 * that follows fetches the bean again from the session bean.
	 */
	private void processPerformanceSettings1Section(HttpServletRequest request, HttpServletResponse response) {
		Map parameterMap = getParameterMap(request, response);
		RAMConfigurationBean ramConfigurationBean = getRAMConfigurationBean(request, parameterMap, null);
		PerformanceTuningSettingsBean performanceTuningSettingsBean = getPerformanceTuningSettingsBean(request, parameterMap);

		performanceTuningSettingsBean.setupDefaultPerformanceSettings();

		// After performance tuning has been changed, reset the
		// PerformanceTuningSettingsBean
		ramConfigurationBean.setPerformanceTuningSettingsBean(null);
	}

	private void processPerformanceSettings2Section(HttpServletRequest request, HttpServletResponse response) {
		Map parameterMap = getParameterMap(request, response);
		RAMConfigurationBean ramConfigurationBean = getRAMConfigurationBean(request, parameterMap, null);
		PerformanceTuningSettingsBean performanceTuningSettingsBean = getPerformanceTuningSettingsBean(request, parameterMap);
		// The heap values are read from the map passed in, not from a map bound to the bean.
		performanceTuningSettingsBean.getJvmHeapSettings().initializePropertiesFromRequest(parameterMap);

		if (!performanceTuningSettingsBean.getJvmHeapSettings().getStatus().isError()) {

			performanceTuningSettingsBean.setServletContext(getServletContext());

			// A restart is flagged whenever writeDefaultValue reports a change; unlike the disk
			// section, network deployment is not checked here.
			boolean isModified = performanceTuningSettingsBean.getJvmHeapSettings().writeDefaultValue();
			if (isModified) {
				performanceTuningSettingsBean.getRamConfigurationBean().setRestartNeeded(true);
			}

		}
	}

	/**
	 * Binds nothing on the settings object; its caller passes the map directly to
	 * initializePropertiesFromRequest.
	 */
	private NodeURLSettings getNodeURLSettings(HttpServletRequest request, Map parameterMap) {
		RAMConfigurationBean ramConfigurationBean = getRAMConfigurationBean(request, parameterMap, null);
		return ramConfigurationBean.getNodeURLSettings();
	}

	/**
	 * Reads the session attribute directly rather than through getRAMConfigurationBean. It creates
	 * no bean and rebinds only the request, not the context or the map, so it relies on earlier
	 * sections having stored the bean.
	 */
	private PerformanceTuningSettingsBean getPerformanceTuningSettingsBean(HttpServletRequest request, Map parameterMap) {
		RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean) RAMSessionAccessor.getAttribute(request.getSession(), "ramConfigurationBean");
		ramConfigurationBean.setRequest(request);

		PerformanceTuningSettingsBean performanceTuningSettingsBean = ramConfigurationBean.getPerformanceTuningSettingsBean();
		if (performanceTuningSettingsBean != null) {
			performanceTuningSettingsBean.setRequest(request);
		}

		return performanceTuningSettingsBean;
	}

	/**
	 * Follows the same pattern as the initial settings getter: returns null when the bean is
	 * absent, and otherwise binds it to the request, the context, the session and the map.
	 */
	private LifecycleConfigurationBean getLifecycleConfigurationBean(HttpServletRequest request, Map parameterMap) {
		RAMConfigurationBean ramConfigurationBean = getRAMConfigurationBean(request, parameterMap, null);

		ramConfigurationBean.setRequest(request);
		ramConfigurationBean.setServletContext(this.getServletContext());
		LifecycleConfigurationBean lifecycleConfigurationBean = ramConfigurationBean.getLifecycleConfigurationBean();
		if (lifecycleConfigurationBean != null) {
			lifecycleConfigurationBean.setRequest(request);
			lifecycleConfigurationBean.setServletContext(this.getServletContext());
			lifecycleConfigurationBean.setSession(request.getSession());
			lifecycleConfigurationBean.setParameterMap(parameterMap);
		}

		return lifecycleConfigurationBean;
	}

	/**
	 * Follows the same pattern: returns null when the session bean holds no JMS settings bean, and
	 * otherwise binds it to the request, the context, the session and the map.
	 */
	private JMSOverSIBConfigurationSettingsBean getJMSOverSIBConfigurationSettingsBean(HttpServletRequest request, Map parameterMap) {
		RAMConfigurationBean ramConfigurationBean = getRAMConfigurationBean(request, parameterMap, null);

		ramConfigurationBean.setRequest(request);
		ramConfigurationBean.setServletContext(this.getServletContext());
		JMSOverSIBConfigurationSettingsBean jmsOverSIBConfigurationSettingsBean = ramConfigurationBean.getJMSOverSIBConfigurationSettingsBean();
		if (jmsOverSIBConfigurationSettingsBean != null) {
			jmsOverSIBConfigurationSettingsBean.setRequest(request);
			jmsOverSIBConfigurationSettingsBean.setServletContext(this.getServletContext());
			jmsOverSIBConfigurationSettingsBean.setSession(request.getSession());
			jmsOverSIBConfigurationSettingsBean.setParameterMap(parameterMap);
		}

		return jmsOverSIBConfigurationSettingsBean;
	}

}
