/*
 * Acts as the hub for the server setup pages. It lazily creates and caches child beans for
 * database, security, install, RTC, lifecycle, tuning, JMS, node URL, restart and log handling,
 * handing most of them itself and the current session, and some the request and servlet context.
 * Several children are built only once the RAM install status is OK, so their getters return null
 * until then and callers check for that. It combines the children's statuses into ordered results,
 * where an error beats any warning and earlier checks win among equals, and it prints a text
 * summary of the environment and configuration. Flags such as installRTC and restartNeeded are
 * cached in fields and mirrored as servlet context attributes.
 */
package com.ibm.ram.repository.setup.web.access;

import com.ibm.ram.repository.setup.web.ITarget;
import com.ibm.ram.repository.setup.web.IWASServer;
import com.ibm.ram.repository.setup.web.RAMSupportedVersions;
import com.ibm.ram.repository.setup.web.ServerInstance;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.common.ServerAccess;
import com.ibm.ram.repository.setup.web.database.RAMConfigurationTable;
import com.ibm.ram.repository.setup.web.database.WASDataSource;
import com.ibm.ram.repository.setup.web.database.WASDatabaseConfiguration;
import com.ibm.ram.repository.setup.web.database.WASVariable;
import com.ibm.ram.repository.setup.web.jms.JMSOverSIBConfiguration;
import com.ibm.ram.repository.setup.web.security.IUserRegistry;
import com.ibm.ram.repository.setup.web.security.Utility;
import com.ibm.ram.repository.setup.web.servlets.IReportProgress;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.RequestHelper;
import com.ibm.ram.repository.setup.web.servlets.Status;
import com.ibm.ram.repository.setup.web.settings.ISetting;
import com.ibm.ram.repository.setup.web.settings.NodeURLSettings;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;


/**
 * Convenient placeholder to access bean objects in the servlet context.
 */
public class RAMConfigurationBean extends AbstractAccessBean {

	/**
	 * Cached restart flag. Null means it has not been read yet, so isRestartNeeded loads it from
	 * the "restartNeeded" servlet context attribute.
	 */
	private Boolean restartNeeded = null;

	/**
	 * Cached RTC install choice. It stays null until isInstallRTC resolves it or setInstallRTC
	 * sets it.
	 */
	private Boolean installRTC = null;

	/**
	 * The child beans below are created lazily by their getters and can be replaced or dropped
	 * with the setters. A null field makes the next getter try to build it again.
	 */
	private RTCConfigurationBean rtcConfigurationBean;

	private LifecycleConfigurationBean lifecycleConfigurationBean;

	private DatabaseSetupBean databaseSetupBean;

	private PerformanceTuningSettingsBean performanceTuningSettingsBean;

	private InstallRAMSetupBean installRAMSetupBean;
	
	private InitialRAMSettingsBean initialRAMSettingsBean;

	private NodeURLSettings nodeURLSettings;
	
	private JMSOverSIBConfigurationSettingsBean jmsOverSIBConfigurationSettingsBean;

	private SecuritySetupBean securitySetupBean;
	
	private RestartServerBean restartServerBean;

	/**
	 * Raw request parameters supplied through setParameterMap. initializePropertiesFromRequest
	 * does nothing while this is null.
	 */
	private Map parameterMap;

	/**
	 * Computed once from the request's remote user and then reused for the life of this bean, even
	 * if later requests differ.
	 */
	private Boolean securityEnabledAndActive;

	/**
	 * Cached combined selection status. Calling setSettingsSelectionStatus(null) makes
	 * getSettingsSelectionStatus compute it again.
	 */
	private IStatus settingsSelectionStatus;

	private LogAccessBean logAccessBean;

	/**
	 * Fetched from the server on first use and never reset here.
	 */
	private IStatus installPrerequisiteStatus;

	/**
	 * Database type last chosen in the request parameters. It is kept so that a rebuilt
	 * DatabaseSetupBean gets it reapplied after reading the stored configuration.
	 */
	private String _userSelectedDatabaseType;
	
	/**
	 * Filled on the first call of getAvailableRAMRelease.
	 */
	private String availableRAMRelease;

	/**
	 * Reports the security setup bean's view, which can differ from isSecurityEnabledAndActive.
	 * That method only checks whether the current request carries an authenticated remote user.
	 */
	public boolean isSecurityEnabled() {
		return getSecuritySetupBean().isSecurityEnabled();
	}

	public boolean isSecurityEnabledAndActive() {
		// Any exception from getRequest or getRemoteUser leaves remoteUser null, so false is
		// computed and cached for later calls.
		if (securityEnabledAndActive == null) {
			String remoteUser = null;
			try {
				remoteUser = getRequest().getRemoteUser();
			} catch (Exception e) {
				// ignored, the remote user stays null
			}

			securityEnabledAndActive = remoteUser != null;
		}

		return securityEnabledAndActive;
	}

	/**
	 * Writes the sections in a fixed order: environment, server configuration, database, RAM
	 * configuration, then RTC. The node URL and tuning parts appear only once the RAM install
	 * status is OK, because their getters return null before then.
	 */
	public void getSummary(IReportProgress out) {
		out
				.println("####################################################################################");
		out
				.println("#                                   Environment                                    #");
		out
				.println("####################################################################################");
		getSystemSummary(out);

		out
				.println("####################################################################################");
		out
				.println("#                           WebSphere Configuration                                #");
		out
				.println("####################################################################################");
		// The database status line is computed fresh through getDatabaseConfigurationStatus, which
		// runs the live connection, database and schema checks.
		out.println(MessageFormat.format(LogMessages.getString("status_database"), getDatabaseConfigurationStatus().getMessage()));
		getDatabaseSetupBean().getServerSummary(out);
		getSecuritySetupBean().getServerSummary(out);
		
		getInstallRAMSetupBean().getServerSummary(out);
		if (getNodeURLSettings() != null) {
			out.println(MessageFormat.format(LogMessages.getString("performanceSectionHeader"), LogMessages.getString("nodeURLSettingsDisplayName")));
			out.println("###############################################");
			getNodeURLSettings().getServerSummary(out);
		}
		if (getPerformanceTuningSettingsBean() != null) {
			getPerformanceTuningSettingsBean().getServerSummary(out);
		}
		
		// JMS over SIB details are printed only for a network deployed server; a standalone server
		// skips this block.
		WASServer wasServer = (WASServer) getServer();
		if (wasServer.isNetworkDeployed()) {
			JMSOverSIBConfiguration jmsOverSIBConfiguration = wasServer.getJmsOverSIBConfiguration();
			if (jmsOverSIBConfiguration != null) {
				jmsOverSIBConfiguration.getServerSummary(out);
			}
		}
		
		out
				.println("####################################################################################");
		out
				.println("#                           Database Configuration                                 #");
		out
				.println("####################################################################################");
		// getDatabaseSetupBean creates its bean when the field is null, so this check passes
		// whenever that getter returns.
		if (getDatabaseSetupBean() != null) {
			getDatabaseSetupBean().getDatabaseSummary(out);
		}
		out
				.println("####################################################################################");
		out
				.println("#                       Rational Asset Manager Configuration                       #");
		out
				.println("####################################################################################");
		out
				.println();
		getRAMConfigurationSummary(out);
		out.println("####################################################################################");
		out.println("#                       Rational Team Concert Configuration                       #");
		out.println("####################################################################################");
		out.println();
		// The RTC section body is printed only while RTC servers are selected; otherwise only the
		// banner appears.
		if (getRtcConfigurationBean() != null) {
			getRtcConfigurationBean().getConfigurationSummary(out);
		}
		
		// getLifecycleConfigurationBean builds its bean on first call, so this line normally
		// prints the lifecycle status.
		if (getLifecycleConfigurationBean() != null) {
			out.println(MessageFormat.format(LogMessages.getString("status_rtc_lifecycle"), getLifecycleConfigurationBean().getConfigurationStatus().getMessage()));
		}
	}

	/**
	 * Opens a database connection, lets RAMConfigurationTable print the configuration into the
	 * report, and closes the connection in finally. Any Throwable, including a failed connection,
	 * is printed to standard error and swallowed so the rest of the summary still prints.
	 */
	private void getRAMConfigurationSummary(IReportProgress out) {
		Connection connection = null;

		try {
			connection = getDatabaseSetupBean().getConnection();
			RAMConfigurationTable.getRAMConfigurationSummary(connection, out);
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			try {
				// connection stays null when getConnection throws, hence the null check before
				// closing.
				if (connection != null) {
					connection.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Prints the OS name, version and architecture from JVM system properties, then the server
	 * product line, the profile root, the available RAM version and the setup page URL.
	 */
	private void getSystemSummary(IReportProgress out) {
		WASServer wasServer = (WASServer) getServer();

		out.println(MessageFormat.format(LogMessages.getString("summary_operating_system"), System.getProperty("os.name"), System
				.getProperty("os.version"), System.getProperty("os.arch")));

		ServerAccess serverAccess = wasServer.getWebSphereAccessInstance();
		// Without a server access instance, the product and version line is left out entirely.
		if (serverAccess != null) {
			out.println(MessageFormat.format(LogMessages.getString("summary_value_server"),
					serverAccess.getProductName(), serverAccess.getServerVersion(), 
					serverAccess.getId(), wasServer.isNetworkDeployed() ? 
							"NETWORK DEPLOY" : "STANDALONE"));
		}

		out.println(MessageFormat.format(LogMessages.getString("summary_profile_folder"), wasServer.getWASProfileInstallRoot()));
		
		if (getInstallRAMSetupBean() != null) {
			out.println(MessageFormat.format(LogMessages.getString("summary_value_serverSetupVersion"), getInstallRAMSetupBean().getAvailableRAMVersion()));
		}
		
		// The request URL line is skipped when no request is set. A NullPointerException inside is
		// printed and ignored so the summary is not cut short.
		try {
			if (getRequest() != null) {
				out.println(MessageFormat.format(LogMessages.getString("location_url_serverSetup"), getRequest().getRequestURL()));
			}
		} catch (NullPointerException npe) {
			npe.printStackTrace();
		}
	}

	public boolean validateBean() {
		return false;
	}

	/**
	 * Must be called before initializePropertiesFromRequest for any request values to be applied.
	 */
	public void setParameterMap(Map parameterMap) {
		this.parameterMap = parameterMap;
	}

	/**
	 * Copies the selections found in the parameter map into the child beans; absent keys leave
	 * earlier values untouched. For example, a map holding only databaseType changes the database
	 * type and _userSelectedDatabaseType but leaves the security and RTC choices as they were.
	 */
	public void initializePropertiesFromRequest() {
		if (parameterMap != null) {
			if (RequestHelper.containsKey(parameterMap, "databaseType")) {
				getDatabaseSetupBean().setDatabaseType(RequestHelper.getParameter(parameterMap, "databaseType"));
				_userSelectedDatabaseType =  RequestHelper.getParameter(parameterMap, "databaseType");
			}

			if (RequestHelper.containsKey(parameterMap, "securityType")) {
				getSecuritySetupBean().setSecurityType(RequestHelper.getParameter(parameterMap, "securityType"));
			}

			if (RequestHelper.containsKey(parameterMap, "installRTC")) {
				// Only the exact string "true" selects RTC. Any other value, such as "TRUE" or
				// "yes", stores and persists false.
				setInstallRTC("true".equals(RequestHelper.getParameter(parameterMap, "installRTC")));
			}

			// Either server list key hands the whole map to the install bean. The install location
			// check below is reached only inside this branch, so a location key sent without a
			// server list is not acted on here.
			if (RequestHelper.containsKey(parameterMap, "ramMainSelectedServersPathList")
					|| RequestHelper.containsKey(parameterMap, "rtcSelectedServersPathList")) {
				getInstallRAMSetupBean().setParameterMap(parameterMap);
				getInstallRAMSetupBean().initializePropertiesFromRequest();

				// if one of the root folders changes the status must be cleared
				if (RequestHelper.containsKey(parameterMap, "ramFilesInstallLocation")) {
					getInstallRAMSetupBean().setRamFilesInstallLocationStatus(null);
					getInstallRAMSetupBean().setRamAppFileInstallLocationStatus(null);
					getInstallRAMSetupBean().setRamLicenseFileInstallLocationStatus(null);
					getInstallRAMSetupBean().setRtcAppFileInstallLocationStatus(null);
					getInstallRAMSetupBean().setRamHelpFileInstallLocationStatus(null);
					getInstallRAMSetupBean().setRamAssetFileInstallLocationStatus(null);
				}
			}
		}
	}

	/**
	 * Resolves the flag in this order: the servlet context attribute, then the database
	 * configuration property, then true by default. Once resolved, the value stays in the field,
	 * and later changes to either store are not reread.
	 */
	public boolean isInstallRTC() {
		if (installRTC == null) {
			// first try the value kept in the servlet context, then the database
			String value = getPersistentProperty("installRTC");
			if (value != null) {
				installRTC = Boolean.valueOf(value);
			} else {
				// This lookup creates the database setup bean if it does not exist yet.
				String isRTCInstalled = getDatabaseSetupBean().getDatabaseConfigurationProperty("com.ibm.ram.repository.setup.web.installRTC");
				if (isRTCInstalled != null) {
					installRTC = Boolean.valueOf(isRTCInstalled);
				} else {
					installRTC = Boolean.TRUE;
				}
			}
		}

		return installRTC;
	}

	/**
	 * Updates all three places that isInstallRTC reads from, so the field, the servlet context and
	 * the database configuration agree.
	 */
	public void setInstallRTC(boolean installRTC) {
		this.installRTC = installRTC;

		// this property is used to know if RTC was selected to be installed
		setPersistentProperty("installRTC", Boolean.toString(installRTC));

		// write the value also in the database configuration
		getDatabaseSetupBean().setDatabaseConfigurationProperty("com.ibm.ram.repository.setup.web.installRTC",
				Boolean.toString(installRTC));
	}

	/**
	 * Same shape as getDatabaseConfigurationStatus but for the RTC data source, with three live
	 * checks: connection, database and RTC schema. Errors are looked for first in that order, then
	 * warnings in the same order. For example, a connection warning plus a schema error returns
	 * the schema error, because any error beats any warning.
	 */
	public IStatus getDatabaseConfigurationStatusRTC() {
		IStatus ret = Status.OK_STATUS;

		IStatus status = null;
		IStatus connectionStatus = getDatabaseSetupBean().getConnectionStatusRTC();
		if (!connectionStatus.isError()) {
			IStatus databaseStatus = getDatabaseSetupBean().getDatabaseStatusRTC();
			if (!databaseStatus.isError()) {
				IStatus rtcdbSchemaStatus = getDatabaseSetupBean().getRTCDBSchemaStatus();
				if (!rtcdbSchemaStatus.isError()) {
					if (!connectionStatus.isWarning()) {
						if (!databaseStatus.isWarning()) {
							if (!rtcdbSchemaStatus.isWarning()) {
								status = Status.OK_STATUS;
							} else {
								status = rtcdbSchemaStatus;
							}
						} else {
							status = databaseStatus;
						}
					} else {
						status = connectionStatus;
					}
				} else {
					status = rtcdbSchemaStatus;
				}
			} else {
				status = databaseStatus;
			}
		} else {
			status = connectionStatus;
		}
		// An error with no message but with an exception is replaced by a generic connection
		// message that keeps the exception, so the page has text to show.
		if (status.isError() && Utility.isEmptyString(status.getMessage()) && status.getException() != null) {
			status = new Status(IStatus.ERROR, "db_conn_error", SetupMessages.getString("dbmessage_conn_unsuccessful_CRRAM3003E", getLocale()), status
					.getException());
		}
		if (!status.isOK()) {
			ret = status;
		}

		// Any non-OK result from the live checks, warnings included, is returned before the stored
		// data source definition is examined.
		if (!ret.isOK()) {
			return ret;
		}

		IWASServer server = (IWASServer) getServer();
		// From here the stored definition is checked. The data source must exist with a JNDI name,
		// then host, database name and driver jars must be set, in that order, and the first
		// missing one is reported.
		if (server.getDatabaseConfiguration() == null) {
			ret = new Status(IStatus.ERROR, "db_not_exist", SetupMessages.getString("dbmessage_database_notexist_CRRAM3034E", getLocale()));
		} else {
			WASDatabaseConfiguration databaseConfiguration = (WASDatabaseConfiguration) server.getDatabaseConfiguration();
			if (databaseConfiguration.getDataSourceRTC() == null || databaseConfiguration.getDataSourceRTC().getJndiName() == null) {
				ret = new Status(IStatus.ERROR, "db_not_exist", SetupMessages.getString("dbmessage_database_notexist_CRRAM3034E", getLocale()));
			} else {
				WASDataSource dataSource = (WASDataSource) databaseConfiguration.getDataSourceRTC();

				if (dataSource.getDatabaseHost() == null) {
					ret = new Status(IStatus.ERROR, "db_conn_error", SetupMessages.getString("dbhost_empty", getLocale()));
				} else if (dataSource.getDatabaseName() == null) {
					ret = new Status(IStatus.ERROR, "db_conn_error", SetupMessages.getString("dbname_empty", getLocale()));
				} else if (dataSource.getDatabaseJars() == null) {
					ret = new Status(IStatus.ERROR, "db_conn_error", SetupMessages.getString("dbjars_empty", getLocale()));
				} else {
					// check the variables
					Iterator iter = dataSource.getScopeToWasVariablesMap().entrySet().iterator();
					while (iter.hasNext()) {
						Map.Entry entry = (Map.Entry) iter.next();
						Map wasVariables = (Map) entry.getValue();
						if (wasVariables == null || wasVariables.isEmpty()) {
							ret = new Status(IStatus.ERROR, "db_conn_error", SetupMessages.getString("dbvariables_undefined", getLocale()));
							break;
						} else {
							Iterator iterator = wasVariables.values().iterator();
							while (iterator.hasNext()) {
								WASVariable wasVariable = (WASVariable) iterator.next();
								if (wasVariable.getVariableName() == null || (!wasVariable.isNullable() && wasVariable.getVariableValue() == null)) {
									ret = new Status(IStatus.ERROR, "db_conn_error", SetupMessages.getString("dbvariables_undefined", getLocale()));
									break;
								}
							}
							ret.isOK();
						}
					}

					// if there still are no error perform the properties the validation
					if (ret.isOK()) {
						ret = getDatabaseSetupBean().getRTCDatabasePropertiesStatus();
					}
				}
			}
		}

		return ret;
	}

	/**
	 * Combines four live checks on the RAM database, in this order: connection, database, schema
	 * and configuration. Errors win over warnings, and earlier checks win among equals. For
	 * example, a database warning plus a configuration warning, with no errors, returns the
	 * database warning. Checks after the first error are not run.
	 */
	public IStatus getDatabaseConfigurationStatus() {
		IStatus ret = Status.OK_STATUS;
		IStatus status = null;
		IStatus connectionStatus = getDatabaseSetupBean().getConnectionStatus();
		if (!connectionStatus.isError()) {
			IStatus databaseStatus = getDatabaseSetupBean().getDatabaseStatus();
			if (!databaseStatus.isError()) {
				IStatus ramdbSchemaStatus = getDatabaseSetupBean().getRAMDBSchemaStatus();
				if (!ramdbSchemaStatus.isError()) {
					IStatus ramdbConfigurationStatus = getDatabaseSetupBean().getRAMDBConfigurationStatus();
					if (!ramdbConfigurationStatus.isError()) {
						if (!connectionStatus.isWarning()) {
							if (!databaseStatus.isWarning()) {
								if (!ramdbSchemaStatus.isWarning()) {
									if (!ramdbConfigurationStatus.isWarning()) {
										status = Status.OK_STATUS;
									} else {
										status = ramdbConfigurationStatus;
									}
								} else {
									status = ramdbSchemaStatus;
								}
							} else {
								status = databaseStatus;
							}
						} else {
							status = connectionStatus;
						}
					} else {
						status = ramdbConfigurationStatus;
					}
				} else {
					status = ramdbSchemaStatus;
				}
			} else {
				status = databaseStatus;
			}
		} else {
			status = connectionStatus;
		}
		if (status.isError() && Utility.isEmptyString(status.getMessage()) && status.getException() != null) {
			status = new Status(IStatus.ERROR, "db_conn_error", SetupMessages.getString("dbmessage_conn_unsuccessful_CRRAM3002E", getLocale()), status
					.getException());
		}
		if (!status.isOK()) {
			ret = status;
		}

		// Warnings from the live checks also return here, so a warning is never followed by the
		// stored definition checks below.
		if (!ret.isOK()) {
			return ret;
		}

		IWASServer server = (IWASServer) getServer();
		if (server.getDatabaseConfiguration() == null) {
			ret = new Status(IStatus.ERROR, "db_not_exist", SetupMessages.getString("dbmessage_database_notexist_CRRAM3001E", getLocale()));
		} else {
			WASDatabaseConfiguration databaseConfiguration = (WASDatabaseConfiguration) server.getDatabaseConfiguration();
			if (databaseConfiguration.getDataSource() == null || databaseConfiguration.getDataSource().getJndiName() == null) {
				ret = new Status(IStatus.ERROR, "db_not_exist", SetupMessages.getString("dbmessage_database_notexist_CRRAM3001E", getLocale()));
			} else {
				WASDataSource dataSource = (WASDataSource) databaseConfiguration.getDataSource();

				if (dataSource.getDatabaseHost() == null) {
					ret = new Status(IStatus.ERROR, "db_conn_error", SetupMessages.getString("dbhost_empty", getLocale()));
				} else if (dataSource.getDatabaseName() == null) {
					ret = new Status(IStatus.ERROR, "db_conn_error", SetupMessages.getString("dbname_empty", getLocale()));
				} else if (dataSource.getDatabaseJars() == null) {
					ret = new Status(IStatus.ERROR, "db_conn_error", SetupMessages.getString("dbjars_empty", getLocale()));
				} else {
					// check the variables
					Iterator iter = dataSource.getScopeToWasVariablesMap().entrySet().iterator();
					while (iter.hasNext()) {
						Map.Entry entry = (Map.Entry) iter.next();
						Map wasVariables = (Map) entry.getValue();
						if (wasVariables == null || wasVariables.isEmpty()) {
							ret = new Status(IStatus.ERROR, "db_conn_error", SetupMessages.getString("dbvariables_undefined", getLocale()));
							break;
						} else {
							Iterator iterator = wasVariables.values().iterator();
							while (iterator.hasNext()) {
								WASVariable wasVariable = (WASVariable) iterator.next();
								if (wasVariable.getVariableName() == null || (!wasVariable.isNullable() && wasVariable.getVariableValue() == null)) {
									ret = new Status(IStatus.ERROR, "db_conn_error", SetupMessages.getString("dbvariables_undefined", getLocale()));
									break;
								}
							}

							// if there still are no error perform the properties the validation
							if (ret.isOK()) {
								status = getDatabaseSetupBean().getDatabaseSettings().getStatus();
								if (status == null || status.isOK()) {
									continue;
								} else if (status.isWarning()) {
									ret = new Status(IStatus.WARNING, ISetting.class.getName(), SetupMessages.getString(
											"database_performanceTuningSettings_warning", getLocale()));
									continue;
								} else {
									ret = status;
								}
							}
						}
					}
				}
			}
		}

		return ret;
	}

	public IStatus getSecurityConfigurationStatus() {
		return getSecuritySetupBean().getSecurityStatus();
	}

	/**
	 * Starts from a success status and narrows it only for a network deployed server; a standalone
	 * server gets success. The JMS details are checked only when the RAM install status is OK, and
	 * the first failure wins. The order is: bus name; JAAS alias, user and password; user equal to
	 * the primary admin; connector role users; bus members; topic space name; connection factory
	 * name; factory bus name matching the bus name; topic name.
	 */
	public IStatus getJmsOverSIBConfigurationStatus() {
		IStatus ret = new Status(IStatus.OK, "jmsOverSIBConfiguration_success", SetupMessages.getString(
				"jmsOverSIBConfiguration_success", getLocale()));
		IWASServer server = (IWASServer) getServer();
		if (server.isNetworkDeployed()) {
			// A security configuration is required first, because the JAAS user is compared
			// against the active registry's primary admin.
			if (server.getSecurityConfiguration() == null) {
				ret = new Status(IStatus.ERROR, "security_is_not_configured", SetupMessages.getString("security_not_configured", getLocale()));
			} else {
				if (getInstallRAMSetupBean().getInstallRAMStatus().isOK()) {
					WASServer wasServer = (WASServer) server;
					JMSOverSIBConfiguration jmsOverSIBConfiguration = wasServer.getJmsOverSIBConfiguration();
					if (jmsOverSIBConfiguration == null || jmsOverSIBConfiguration.getSiBus() == null || Utility.isEmptyString(jmsOverSIBConfiguration.getSiBus().getName())) {
						ret = new Status(IStatus.ERROR, JMSOverSIBConfiguration.JMSOVERSIBCONFIGURATION_CODE_ERROR, SetupMessages.getString(
								"siBus_empty", getLocale()));
					} else if (jmsOverSIBConfiguration.getJAASData() == null
							|| Utility.isEmptyString(jmsOverSIBConfiguration.getJAASData().getAliasName())
							|| Utility.isEmptyString(jmsOverSIBConfiguration.getJAASData().getUserID())
							|| Utility.isEmptyString(jmsOverSIBConfiguration.getJAASData().getPassword())) {
						ret = new Status(IStatus.ERROR, JMSOverSIBConfiguration.JMSOVERSIBCONFIGURATION_CODE_ERROR, SetupMessages.getString(
								"siBusJAAS_notDefinedCorrectly", getLocale()));
					} else {
						IUserRegistry activeUserRegistry = server.getSecurityConfiguration().getActiveUserRegistry();
						// A missing active registry counts as a mismatch, and the message then
						// shows null as the admin ID.
						if (activeUserRegistry == null || !Utility.doValuesMatch(activeUserRegistry.getPrimaryAdminId(),
								jmsOverSIBConfiguration.getJAASData().getUserID())) {
							ret = new Status(IStatus.ERROR, JMSOverSIBConfiguration.JMSOVERSIBCONFIGURATION_CODE_ERROR, MessageFormat.format(
									SetupMessages.getString("siBusJAAS_userDoesNotMatchPrimaryAdmin", getLocale()), jmsOverSIBConfiguration
											.getJAASData().getUserID(), activeUserRegistry != null ? activeUserRegistry.getPrimaryAdminId() : null));
						} else if (jmsOverSIBConfiguration.getSiBus().getUsersInBusConnectorRole().isEmpty()) {
							ret = new Status(IStatus.ERROR, JMSOverSIBConfiguration.JMSOVERSIBCONFIGURATION_CODE_ERROR, SetupMessages.getString(
									"siBusUser_notInConnectorRole", getLocale()));
						} else if (jmsOverSIBConfiguration.getSiBus().getBusMembers().isEmpty()) {
							ret = new Status(IStatus.ERROR, JMSOverSIBConfiguration.JMSOVERSIBCONFIGURATION_CODE_ERROR, SetupMessages.getString(
									"siBusMember_empty", getLocale()));
						} else if (jmsOverSIBConfiguration.getSiBus().getTopicSpace() == null
								|| Utility.isEmptyString(jmsOverSIBConfiguration.getSiBus().getTopicSpace().getName())) {
							ret = new Status(IStatus.ERROR, JMSOverSIBConfiguration.JMSOVERSIBCONFIGURATION_CODE_ERROR, SetupMessages.getString(
									"siBus_topicSpace_empty", getLocale()));
						} else if (jmsOverSIBConfiguration.getJmsConnectionFactory() == null
								|| Utility.isEmptyString(jmsOverSIBConfiguration.getJmsConnectionFactory().getName())) {
							ret = new Status(IStatus.ERROR, JMSOverSIBConfiguration.JMSOVERSIBCONFIGURATION_CODE_ERROR, SetupMessages.getString(
									"jmsConnectionFactory_empty", getLocale()));
						} else if (!Utility.doValuesMatch(jmsOverSIBConfiguration.getSiBus().getName(),
								jmsOverSIBConfiguration.getJmsConnectionFactory().getBusName())) {
							ret = new Status(IStatus.ERROR, JMSOverSIBConfiguration.JMSOVERSIBCONFIGURATION_CODE_ERROR, SetupMessages.getString(
									"jmsConnectionFactory_busName_doesNotMatch", getLocale()));
						} else if (jmsOverSIBConfiguration.getJmsTopic() == null
								|| Utility.isEmptyString(jmsOverSIBConfiguration.getJmsTopic().getTopicName())) {
							ret = new Status(IStatus.ERROR, JMSOverSIBConfiguration.JMSOVERSIBCONFIGURATION_CODE_ERROR, SetupMessages.getString(
									"jmsTopic_empty", getLocale()));
						}
					}
				}
			}
		}
		
		return ret;
	}

	/**
	 * Passes on the initial settings bean's field validation status. When that bean is null,
	 * because the RAM install status is not OK, an informational status is returned instead.
	 */
	public IStatus getInitialRAMSettingsStatus() {
		IStatus ret = Status.OK_STATUS;
		if (getInitialRAMSettingsBean() != null) {
			IStatus status = getInitialRAMSettingsBean().getValidateFieldsStatus();
			ret = status;
		} else {
			ret = new Status(IStatus.INFO, ISetting.class.getName(), SetupMessages.getString("initialRAMSettings_infoRAMNotInstalled", getLocale()));
		}

		return ret;
	}

	/**
	 * An error from the tuning settings is passed on unchanged, a warning is replaced by one
	 * generic warning message, and a null status leaves the result OK. Without the bean, the
	 * result is informational.
	 */
	public IStatus getPerformanceTuningSettingsStatus() {
		IStatus ret = Status.OK_STATUS;
		if (getPerformanceTuningSettingsBean() != null) {
			IStatus status = getPerformanceTuningSettingsBean().getAllSettingsStatus();
			if (status != null) {
				if (status.isError()) {
					ret = status;
				} else if (status.isWarning()) {
					ret = new Status(IStatus.WARNING, ISetting.class.getName(), SetupMessages.getString("performanceTuningSettings_warning",
							getLocale()));
				} else {
					ret = status;
				}
			}
		} else {
			ret = new Status(IStatus.INFO, ISetting.class.getName(), SetupMessages
					.getString("performanceTuningSettings_infoRAMNotInstalled", getLocale()));
		}

		return ret;
	}

	/**
	 * Defaults to false when the servlet context has no "restartNeeded" attribute. The result is
	 * cached in the field.
	 */
	public boolean isRestartNeeded() {
		if (restartNeeded == null) {
			String value = getPersistentProperty("restartNeeded");
			if (value != null) {
				restartNeeded = Boolean.valueOf(value);
			} else {
				restartNeeded = Boolean.FALSE;
			}
		}

		return restartNeeded;
	}

	/**
	 * Writing the servlet context attribute lets other code reading the same context, including a
	 * fresh instance of this bean, see the flag.
	 */
	public void setRestartNeeded(boolean value) {
		restartNeeded = value;
		setPersistentProperty("restartNeeded", Boolean.toString(value));
	}

	/**
	 * The first call builds the bean from the stored configuration, then puts back a database type
	 * picked in the request. A rebuild after setDatabaseSetupBean(null) therefore keeps the user's
	 * choice.
	 */
	public DatabaseSetupBean getDatabaseSetupBean() {
		if (databaseSetupBean == null) {
			databaseSetupBean = new DatabaseSetupBean(this);
			databaseSetupBean.setSession(getSession());
			databaseSetupBean.readDatabaseConfiguration();
			// reapply the database type selected by the user
			if (_userSelectedDatabaseType != null) {
				databaseSetupBean.setDatabaseType(_userSelectedDatabaseType);
			}
		}
		
		return databaseSetupBean;
	}

	/**
	 * Returns null while no RTC servers are selected. In that case nothing is cached, so each call
	 * checks the selection again.
	 */
	public RTCConfigurationBean getRtcConfigurationBean() {
		if (rtcConfigurationBean == null) {
			if (getInstallRAMSetupBean().getRtcSelectedServers() != null
					&& !getInstallRAMSetupBean().getRtcSelectedServers().isEmpty()) {
				rtcConfigurationBean = new RTCConfigurationBean(this);
				rtcConfigurationBean.setSession(getSession());
				rtcConfigurationBean.readRTCConfiguration();
			}
		}

		return rtcConfigurationBean;
	}

	/**
	 * Handles the case where no RTC servers are selected and the RTC install status is an error,
	 * by looking for an RTC application deployed by an older release. The version comes from the
	 * application's implementation version, or else from the installed RAM version, and only a
	 * negative comparison with the fixed build ID continues. A bean is then pointed at the first
	 * server hosting that application and returned only if its deployment status is OK. Every
	 * other path returns null.
	 */
	public RTCConfigurationBean getUpdateRTCConfigurationBean() {
		RTCConfigurationBean rtcConfigBean = getRtcConfigurationBean();
		WASServer server = (WASServer) getServer();
		/*
		 * No RTC servers are selected; try to read the configuration of an
		 * RTC application installed by an older release.
		 */
		if (rtcConfigBean == null) {
			IStatus rtcApplicationInstallationStatus =  getInstallRAMSetupBean().getInstallRTCStatus();
			if (rtcApplicationInstallationStatus.isError()) {
				// installations older than this version are read from the deployed RTC application
				String ram751VersionFromWhereWeImplementedThisChange = "RAM751-I20110628_0000";
				// The application is looked up by the web.xml module path given here. A null
				// result ends the search with no bean.
				String oldRTCApplicationName = Utility.getApplicationName(((IWASServer) getServer()).getAppManagement(),
						"jazz.war+WEB-INF/web.xml");
				String installedRAMVersionBeforeUpdate = null;
				if (oldRTCApplicationName != null) {
					installedRAMVersionBeforeUpdate = server.getImplementationVersion(oldRTCApplicationName);
					if (installedRAMVersionBeforeUpdate == null) {
						installedRAMVersionBeforeUpdate = getInstallRAMSetupBean().getInstalledRAMVersion();
					}
					if (installedRAMVersionBeforeUpdate != null) {
						int comparisonResult = Utility.compareRAMVersionInformation(installedRAMVersionBeforeUpdate,
								ram751VersionFromWhereWeImplementedThisChange);
						if (comparisonResult < 0) {
							IStatus oldRTCApplicationInstallationStatus = server.getInstallationStatus(oldRTCApplicationName,
									SetupMessages.getString("label_settings_info_center", getLocale()));
							if (oldRTCApplicationInstallationStatus.isOK()) {
								rtcConfigBean = new RTCConfigurationBean(this);
								rtcConfigBean.setSession(getSession());
								List oldRTCSelectedServers = null;
								List serverList2 = server.getInstalledServersForApplication(oldRTCApplicationName);
								if (serverList2 != null) {
									oldRTCSelectedServers = new ArrayList(serverList2);
								}
								if (oldRTCSelectedServers != null && !oldRTCSelectedServers.isEmpty()) {
									// Only the first server in the list is used, even when the
									// application is installed on several.
									ServerInstance serverInstance = (ServerInstance) oldRTCSelectedServers.get(0);
									rtcConfigBean.setRtcSelectedServerInstances(new ServerInstance[] { serverInstance });
									rtcConfigBean.readRTCConfiguration();
									if (rtcConfigBean.getDeploymentStatus() != null && rtcConfigBean.getDeploymentStatus().isOK()) {
										return rtcConfigBean;
									}
								}
							}
						}
					} else {
						// Without any version information the old application cannot be compared,
						// so an error is logged and null is returned.
						getLogAccessBean().error(SetupMessages.getString("update_rtc_build_id_unavailable", getLocale()));
					}
				}
			}
		}
		return null;
	}

	/**
	 * Creates the bean on first call whatever isInstallRTC returns, and reads its RTC
	 * configuration. The isInstallRTC call still resolves and caches that flag.
	 */
	public LifecycleConfigurationBean getLifecycleConfigurationBean() {
		if (lifecycleConfigurationBean == null) {
			if( isInstallRTC() ) {
				lifecycleConfigurationBean = new LifecycleConfigurationBean(this);
				lifecycleConfigurationBean.setSession(getSession());
				lifecycleConfigurationBean.readRTCConfiguration();
			} else {
				lifecycleConfigurationBean = new LifecycleConfigurationBean(this);
				lifecycleConfigurationBean.setSession(getSession());
				lifecycleConfigurationBean.readRTCConfiguration();
			}
		}
		
		return lifecycleConfigurationBean;
	}

	public void setLifecycleConfigurationBean(LifecycleConfigurationBean lifecycleConfigurationBean) {
		this.lifecycleConfigurationBean = lifecycleConfigurationBean;
	}

	/**
	 * Created on first use with only the session set; unlike the install and log beans, it gets no
	 * request here.
	 */
	public SecuritySetupBean getSecuritySetupBean() {
		if (securitySetupBean == null) {
			securitySetupBean = new SecuritySetupBean(this);
			securitySetupBean.setSession(getSession());
		}

		return securitySetupBean;
	}

	public RestartServerBean getRestartServerBean() {
		if (restartServerBean == null) {
			restartServerBean = new RestartServerBean(this);
			restartServerBean.setSession(getSession());
		}

		return restartServerBean;
	}

	/**
	 * Created only after the RAM install status is OK. Until then the getter returns null, and the
	 * status is checked again on each call.
	 */
	public PerformanceTuningSettingsBean getPerformanceTuningSettingsBean() {
		if (performanceTuningSettingsBean == null) {
			// initialize the bean only if we have the RAM implementation properly installed
			if(getInstallRAMSetupBean().getInstallRAMStatus().isOK()) {
				performanceTuningSettingsBean = new PerformanceTuningSettingsBean(this);
				performanceTuningSettingsBean.setSession(getSession());
			}
		}

		return performanceTuningSettingsBean;
	}

	/**
	 * Passing null also clears the server's database configuration, so the next
	 * getDatabaseSetupBean call reads it afresh.
	 */
	public void setDatabaseSetupBean(DatabaseSetupBean databaseSetupBean) {
		if (databaseSetupBean == null) {
			WASServer server = (WASServer) getServer();
			server.clearDatabaseConfiguration();
		}
		this.databaseSetupBean = databaseSetupBean;
	}

	public void setPerformanceTuningSettingsBean(PerformanceTuningSettingsBean performanceTuningSettingsBean) {
		this.performanceTuningSettingsBean = performanceTuningSettingsBean;
	}

	/**
	 * An existing bean gets the current request and session on every call. A new one is built, and
	 * its RAM configuration read, only once the RAM install status is OK.
	 */
	public InitialRAMSettingsBean getInitialRAMSettingsBean() {
		if (initialRAMSettingsBean == null) {
			if(getInstallRAMSetupBean().getInstallRAMStatus().isOK()) {
				initialRAMSettingsBean = new InitialRAMSettingsBean(this);
				initialRAMSettingsBean.setRequest(getRequest());
				initialRAMSettingsBean.setSession(getSession());
				initialRAMSettingsBean.readRAMConfiguration();
			}
		} else {
			initialRAMSettingsBean.setRequest(getRequest());
			initialRAMSettingsBean.setSession(getSession());
		}

		return initialRAMSettingsBean;
	}

	/**
	 * The request is set again on every call, not only at creation, so the bean works with the
	 * current request. On creation it also reads the stored install locations.
	 */
	public InstallRAMSetupBean getInstallRAMSetupBean() {
		if (installRAMSetupBean == null) {
			installRAMSetupBean = new InstallRAMSetupBean(this);
			installRAMSetupBean.setRequest(getRequest());
			installRAMSetupBean.setSession(getSession());
			installRAMSetupBean.setServletContext(getServletContext());
			installRAMSetupBean.readRAMFilesInstallLocationToDatabase();
		}
		installRAMSetupBean.setRequest(getRequest());

		return installRAMSetupBean;
	}

	public void setInstallRAMSetupBean(InstallRAMSetupBean installRAMSetupBean) {
		this.installRAMSetupBean = installRAMSetupBean;
	}

	public void setInitialRAMSettingsBean(InitialRAMSettingsBean initialRAMSettingsBean) {
		this.initialRAMSettingsBean = initialRAMSettingsBean;
	}

	/**
	 * The log is initialised once, when the bean is first created; close() later closes it.
	 */
	public LogAccessBean getLogAccessBean() {
		if (logAccessBean == null) {
			logAccessBean = new LogAccessBean(this);
			logAccessBean.setRequest(getRequest());
			logAccessBean.setSession(getSession());
			logAccessBean.setServletContext(getServletContext());
			logAccessBean.initalizeLog();
		}

		return logAccessBean;
	}

	/**
	 * Built only once the RAM install status is OK. It then reads the stored values without
	 * writing defaults.
	 */
	public NodeURLSettings getNodeURLSettings() {
		if (nodeURLSettings == null) {
			if(getInstallRAMSetupBean().getInstallRAMStatus().isOK()) {
				nodeURLSettings = new NodeURLSettings();
				nodeURLSettings.setLocale(getLocale());
				nodeURLSettings.init(getServer());
				readNodeURLSettings(false);
			}
		}

		return nodeURLSettings;
	}

	/**
	 * Requires nodeURLSettings to be set, as getNodeURLSettings does before calling. A standalone
	 * server reads through a database connection and, when asked and the read status is not OK,
	 * writes the defaults; a network deployed server reads with a null connection. The connection
	 * is closed in finally, and any exception is printed and swallowed.
	 */
	public void readNodeURLSettings(boolean populateDefaultsIfError) {
		try {
			if (!((IWASServer) getServer()).isNetworkDeployed()) {
				Connection connection = getDatabaseSetupBean().getConnection();
				try {
					nodeURLSettings.readValue(connection);
					if (populateDefaultsIfError && !nodeURLSettings.getStatus().isOK()) {
						nodeURLSettings.writeDefaultValue(connection);
					}
				} finally {
					if (connection != null) {
						connection.close();
					}
				}
			} else {
				nodeURLSettings.readValue(null);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setNodeURLSettings(NodeURLSettings nodeURLSettings) {
		this.nodeURLSettings = nodeURLSettings;
	}

	public void setSettingsSelectionStatus(IStatus status) {
		settingsSelectionStatus = status;
	}

	/**
	 * Computed once and cached. Errors are checked first in the order prerequisites, database,
	 * security, server, and later checks run only when earlier ones show no error. Among warnings,
	 * a prerequisite warning wins, then database, security and server. For example, a security
	 * warning plus a server warning returns the security warning.
	 */
	public IStatus getSettingsSelectionStatus() {
		if (settingsSelectionStatus == null) {

			IStatus installPrerequisiteStatus = getInstallPrerequisiteStatus();
			if (!installPrerequisiteStatus.isError()) {
				IStatus databaseSelectionStatus = validateDatabaseSelectionFields();
				if (!databaseSelectionStatus.isError()) {
					IStatus securitySelectionStatus = validateSecuritySelectionFields();
					if (!securitySelectionStatus.isError()) {
						IStatus serverSelectionStatus = validateServerSelectionFields();
						if (!serverSelectionStatus.isError()) {
							if (!installPrerequisiteStatus.isWarning()) {
								if (databaseSelectionStatus.isWarning()) {
									settingsSelectionStatus = databaseSelectionStatus;
								} else if (securitySelectionStatus.isWarning()) {
									settingsSelectionStatus = securitySelectionStatus;
								} else if (serverSelectionStatus.isWarning()) {
									settingsSelectionStatus = serverSelectionStatus;
								} else {
									settingsSelectionStatus = Status.OK_STATUS;
								}
							} else {
								settingsSelectionStatus = installPrerequisiteStatus;
							}
						} else {
							settingsSelectionStatus = serverSelectionStatus;
						}
					} else {
						settingsSelectionStatus = securitySelectionStatus;
					}
				} else {
					settingsSelectionStatus = databaseSelectionStatus;
				}
			} else {
				settingsSelectionStatus = installPrerequisiteStatus;
			}
		}
		return settingsSelectionStatus;
	}

	/**
	 * Asked of the server only on the first call; nothing here resets it.
	 */
	public IStatus getInstallPrerequisiteStatus() {
		if (installPrerequisiteStatus == null) {
			installPrerequisiteStatus = getServer().getInstallPrerequisiteStatus();
		}
		return installPrerequisiteStatus;
	}

	/**
	 * RAM servers must be selected. On a network deployed server each selected target's state is
	 * checked, and the first non-OK one becomes the result, with an error turned into a
	 * not-running warning. RTC servers are then checked only if there is no error yet and RTC is
	 * to be installed. An empty RTC list replaces an earlier warning with an error, while a
	 * non-running RTC target only replaces an OK result. For example, a stopped RAM cluster plus a
	 * stopped RTC server gives the RAM warning.
	 */
	private IStatus validateServerSelectionFields() {
		IStatus ret = Status.OK_STATUS;
		List ramMainSelectedServers = getInstallRAMSetupBean().getRamMainSelectedServers();
		if (ramMainSelectedServers == null || ramMainSelectedServers.isEmpty()) {
			ret = new Status(IStatus.ERROR, "ram_no_server_selected", SetupMessages.getString("ram_no_server_selected", getLocale()));
		} else {
			WASServer wasServer = (WASServer) getServer();
			if (wasServer.isNetworkDeployed()) {
				Iterator iterator = ramMainSelectedServers.iterator();
				while (iterator.hasNext()) {
					ITarget target = (ITarget) iterator.next();
					IStatus targetStateStatus = wasServer.getTargetStateStatus(target, null);
					if (!targetStateStatus.isOK()) {
						if (targetStateStatus.isError()) {
							targetStateStatus = new Status(IStatus.WARNING, targetStateStatus.getUniqueId(), MessageFormat.format(SetupMessages
									.getString("cluster_notRunning", getLocale()), targetStateStatus.getMessage(), SetupMessages
									.getString("summary_application_ram")));
						}
						ret = targetStateStatus;
						// Stops at the first target that is not OK; later targets are not checked.
						break;
					}
				}
			}
		}

		if (!ret.isError() && isInstallRTC()) {
			List rtcSelectedServers = getInstallRAMSetupBean().getRtcSelectedServers();
			if (rtcSelectedServers == null || rtcSelectedServers.isEmpty()) {
				ret = new Status(IStatus.ERROR, "ram_no_server_selected", SetupMessages.getString("rtc_no_server_selected", getLocale()));
			} else {
				WASServer wasServer = (WASServer) getServer();
				if (wasServer.isNetworkDeployed()) {
					Iterator iterator = rtcSelectedServers.iterator();
					while (iterator.hasNext()) {
						ITarget target = (ITarget) iterator.next();
						IStatus targetStateStatus = wasServer.getTargetStateStatus(target, null);
						if (!targetStateStatus.isOK()) {
							if (targetStateStatus.isError()) {
								targetStateStatus = new Status(IStatus.WARNING, targetStateStatus.getUniqueId(), MessageFormat.format(SetupMessages
										.getString("server_notRunning", getLocale()), targetStateStatus.getMessage(), SetupMessages
										.getString("summary_application_rtc")));
							}
							if (ret.isOK()) {
								ret = targetStateStatus;
							}
							break;
						}
					}
				}
			}
		}

		return ret;
	}

	/**
	 * Picks the check by the selected security type string. A type not listed here leaves the
	 * result OK.
	 */
	private IStatus validateSecuritySelectionFields() {
		IStatus ret = Status.OK_STATUS;
		if ("wimUser".equals(getSecuritySetupBean().getSecurityType())) {
			FedRepSetupBean fedRepSetupBean = getSecuritySetupBean().getFedRepSetupBean();
			ret = fedRepSetupBean.getTestUserMappingStatus();
		} else if ("localOS".equals(getSecuritySetupBean().getSecurityType())) {
			LocalOSSetupBean localOSSetupBean = getSecuritySetupBean().getLocalOSSetupBean();
			// the administrator ID entered with the selection, else the one the registry holds
			localOSSetupBean.setRequest(getRequest());
			localOSSetupBean.initializePropertiesFromRequest();
			// Clearing the cached mapping status makes the getter test again with the values just
			// read from the request.
			localOSSetupBean.setTestUserMappingStatus(null);
			ret = localOSSetupBean.getTestUserMappingStatus();
			if (ret.isError() ) {
				// The message is changed only when the selected type is also the server's active
				// registry kind; otherwise the original mapping error is returned.
				String activeSecurityType = ((IWASServer)getServer()).getSecurityConfiguration() != null ? ((IWASServer)getServer()).getSecurityConfiguration().getActiveUserRegistryKind() : null;
				if (Utility.doValuesMatch(activeSecurityType, getSecuritySetupBean().getSecurityType())) {
					// the local OS registry is the active one but its user mapping test failed
					ret = new Status(IStatus.ERROR, "security_error", SetupMessages.getString("default_localos_notsupported", getLocale()));
				}
			}
		} else if ("customUser".equals(getSecuritySetupBean().getSecurityType())) {
			OtherCustomSetupBean otherCustomSetupBean = getSecuritySetupBean().getOtherCustomSetupBean();
			otherCustomSetupBean.setRequest(getRequest());
			otherCustomSetupBean.initializePropertiesFromRequest();
			otherCustomSetupBean.setTestUserMappingStatus(null);
			ret = otherCustomSetupBean.getTestUserMappingStatus();
		} else if ("unsupportedType".equals(getSecuritySetupBean().getSecurityType())) {
			ret = new Status(IStatus.ERROR, "security_is_not_configured", SetupMessages.getString("unsupported_security_recommendation", getLocale()));
		}

		return ret;
	}

	private IStatus validateDatabaseSelectionFields() {
		return Status.OK_STATUS;
	}

	/**
	 * Closing the log first creates and initialises the log bean if it was never used, then the
	 * server is closed.
	 */
	public void close() {
		getLogAccessBean().close();
		getServer().close();
	}

	/**
	 * Like the other RAM-dependent children, this returns null until the RAM install status is OK,
	 * and the status is checked again on each call until then.
	 */
	public JMSOverSIBConfigurationSettingsBean getJMSOverSIBConfigurationSettingsBean() {
		if (jmsOverSIBConfigurationSettingsBean == null) {
			// initialize the bean only if we have the RAM implementation properly installed
			if(getInstallRAMSetupBean().getInstallRAMStatus().isOK()) {
				jmsOverSIBConfigurationSettingsBean = new JMSOverSIBConfigurationSettingsBean(this);
				jmsOverSIBConfigurationSettingsBean.readRAMConfiguration();
				jmsOverSIBConfigurationSettingsBean.setSession(getSession());
			}
		}

		return jmsOverSIBConfigurationSettingsBean;
	}
	
	public void setJMSOverSIBConfigurationSettingsBean(JMSOverSIBConfigurationSettingsBean jmsOverSIBConfigurationSettingsBean) {
		this.jmsOverSIBConfigurationSettingsBean = jmsOverSIBConfigurationSettingsBean;
	}

	public void setRtcConfigurationBean(RTCConfigurationBean rtcConfigurationBean) {
		this.rtcConfigurationBean = rtcConfigurationBean;
	}
	
	/**
	 * Stored as servlet context attributes, so the values are shared by everything using the same
	 * servlet context rather than by a single session.
	 */
	public void setPersistentProperty(String name, String value) {
		getServletContext().setAttribute(name, value);
	}

	/**
	 * Returns null when the attribute is absent, which the callers treat as "not yet stored".
	 */
	public String getPersistentProperty(String name) {
		return (String) getServletContext().getAttribute(name);
	}

	/**
	 * Asked of RAMSupportedVersions once, then cached.
	 */
	public String getAvailableRAMRelease() {
		if (availableRAMRelease == null) {
			availableRAMRelease = RAMSupportedVersions.getServerSetupRAMReleaseVersion();
		}
		return availableRAMRelease;
	} 
}
