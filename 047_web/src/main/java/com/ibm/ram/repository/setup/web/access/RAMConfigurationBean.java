/*
 * Collects the setup wizard's sub-beans for database, security, RAM install, initial settings,
 * performance tuning and node URLs, and turns their checks into one IStatus for each configuration
 * area. Each sub-bean is created lazily by its getter and handed this bean plus the current
 * session, and the request where it needs one. The initial settings, performance tuning and node
 * URL beans are built only once getInstallRAMSetupBean reports an OK install status, so their
 * getters can return null until then. Request values reach the sub-beans through
 * initializePropertiesFromRequest, which needs setParameterMap to have been called first.
 */
package com.ibm.ram.repository.setup.web.access;

import com.ibm.ram.repository.setup.web.IWASServer;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.database.WASDataSource;
import com.ibm.ram.repository.setup.web.database.WASDatabaseConfiguration;
import com.ibm.ram.repository.setup.web.database.WASVariable;
import com.ibm.ram.repository.setup.web.jms.JMSOverSIBConfiguration;
import com.ibm.ram.repository.setup.web.security.Utility;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.Status;
import com.ibm.ram.repository.setup.web.settings.ISetting;
import com.ibm.ram.repository.setup.web.settings.NodeURLSettings;

import java.io.FileNotFoundException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;

public class RAMConfigurationBean extends AbstractAccessBean {
	private DatabaseSetupBean databaseSetupBean;
	private PerformanceTuningSettingsBean performanceTuningSettingsBean;
	private InstallRAMSetupBean installRAMSetupBean;
	private InitialRAMSettingsBean initialRAMSettingsBean;
	private NodeURLSettings nodeURLSettings;
	private SecuritySetupBean securitySetupBean;
	
	private Map parameterMap;
	/**
	 * Cached answer of isSecurityEnabledAndActive; null until the first call computes it.
	 */
	private Boolean securityEnabledAndActive;
	
	public boolean isSecurityEnabled() {
		return getSecuritySetupBean().isSecurityEnabled();
	}
	
	public boolean isSecurityEnabledAndActive() {
		if (securityEnabledAndActive==null) {
			// Security counts as active when the request carries an authenticated remote user. The
			// value is computed once per bean and then cached, so a later request with a different
			// user does not change the answer.
			securityEnabledAndActive = new Boolean(getRequest().getRemoteUser()!=null);
		}
		return securityEnabledAndActive;
	}
	
	public String getTempLocation() {
		WASServer server = (WASServer)getServer();
		return server.getTempFolder();
	}
	
	/**
	 * Always returns false.
	 */
	public boolean validateBean() {
		boolean ret = false;
		return ret;
	}
	
	public void setParameterMap(Map parameterMap) {
		this.parameterMap = parameterMap;
	}
	
	/**
	 * Copies a value only when its key is present in parameterMap, but reads the value itself from
	 * the request. Does nothing unless both the request and the map from setParameterMap are
	 * non-null.
	 */
	public void initializePropertiesFromRequest() {
		if (getRequest()!=null && parameterMap!=null) {
			if (parameterMap.containsKey("databaseType")) {
				getDatabaseSetupBean().setDatabaseType(getRequest().getParameter("databaseType"));
			}
			if (parameterMap.containsKey("securityType")) {
				getSecuritySetupBean().setSecurityType(getRequest().getParameter("securityType"));
			}
			if (parameterMap.containsKey("ramMainSelectedServersPathList")) {
				getInstallRAMSetupBean().initializePropertiesFromRequest();
			}
		}
	}
	
	public IStatus getDatabaseConfigurationStatus() {
		IStatus ret = Status.OK_STATUS;
		// The checks run in a chain (connection, database, RAM schema, RAM configuration), and
		// each step runs only if the one before it is OK. As a result, status ends up holding the
		// first failing status, or the last OK one when every step passes.
		IStatus status = null;
		// connection
		if ((status = getDatabaseSetupBean().getConnectionStatus()).isOK()) {
			// database
			if ((status = getDatabaseSetupBean().getDatabaseStatus()).isOK()) {
				// database schema
				if ((status = getDatabaseSetupBean().getRAMDBSchemaStatus()).isOK()) {
					(status = getDatabaseSetupBean().getRAMDBConfigurationStatus()).isOK();
				}
			}
		}
		else if (status.isError() && Utility.isEmptyString(status.getMessage()) && status.getException() != null){
			// Only a connection failure is rewritten here. When its message is empty but it
			// carries an exception, the message is replaced with a localized "connection
			// unsuccessful" text and the exception is kept.
			status = new Status(4, "conn_error",  SetupMessages.getString("dbmessage_conn_unsuccessful", getLocale()), status.getException() );
		}
		if (!status.isOK()) {
			ret = status; 
		}
		// Checking that the server's internal database configuration object is filled in.
		if (ret.isOK()) {
			// These checks run only when the database checks passed. They look at the server's
			// datasource in order: configuration, datasource with JNDI name, host, database name,
			// then driver jars. The first missing item decides the error.
			IWASServer server = (IWASServer)getServer();
			if ( server.getDatabaseConfiguration() == null){
				ret = new Status(4, "db_not_exist",  SetupMessages.getString("dbmessage_database_notexist", getLocale()) );
			} else if ( ((WASDatabaseConfiguration)server.getDatabaseConfiguration()).getDataSource() == null ||
					((WASDatabaseConfiguration)server.getDatabaseConfiguration()).getDataSource().getJndiName() == null ) {
				ret = new Status(4, "db_not_exist",  SetupMessages.getString("dbmessage_database_notexist", getLocale()) );
			} else if ( ((WASDataSource)((WASDatabaseConfiguration)server.getDatabaseConfiguration()).getDataSource()).getDatabaseHost() == null ) {
				ret = new Status(4, "conn_error", SetupMessages.getString("dbhost_empty", getLocale()));
			} else if ( ((WASDataSource)((WASDatabaseConfiguration)server.getDatabaseConfiguration()).getDataSource()).getDatabaseName() == null ) {
				ret = new Status(4, "conn_error", SetupMessages.getString("dbname_empty", getLocale()));
			} else if ( ((WASDataSource)((WASDatabaseConfiguration)server.getDatabaseConfiguration()).getDataSource()).getDatabaseJars() != null ) {
				WASDatabaseConfiguration databaseConfiguration = (WASDatabaseConfiguration)server.getDatabaseConfiguration();
				Iterator iter2 = ((WASDataSource)databaseConfiguration.getDataSource()).getScopeToWasVariablesMap().entrySet().iterator();
				while (iter2.hasNext()) {
					Map.Entry entry = (Map.Entry) iter2.next();
					Map wasVariables = (Map)entry.getValue();
					if (wasVariables == null || wasVariables.isEmpty()) {
						ret = new Status(4, "conn_error", SetupMessages.getString("dbvariables_undefined", getLocale()));
						continue;
					}
					Iterator iterator = wasVariables.values().iterator();
					while (iterator.hasNext()) {
						WASVariable wasVariable = (WASVariable)iterator.next();
						if ( wasVariable.getVariableName() == null ||
								!wasVariable.isNullable() && wasVariable.getVariableValue() == null) {
							ret = new Status(4, "conn_error", SetupMessages.getString("dbvariables_undefined", getLocale()));
							break;
						}
					}
				}
			} else {
				// Driver jars are null, so the datasource cannot load a driver.
				ret = new Status(4, "conn_error", SetupMessages.getString("dbjars_empty", getLocale()));
			}
		}
		return ret;
	}
	
	public IStatus getSecurityConfigurationStatus() {
		// security
		return getSecuritySetupBean().getSecurityStatus();
	}
	
	public IStatus getJmsOverSIBConfigurationStatus() {
		// Starts as success, and only a network-deployed server is checked further; any other
		// server returns this success status as it stands.
		IStatus ret = new Status(0, "jmsOverSIBConfiguration_success",  SetupMessages.getString("jmsOverSIBConfiguration_success", getLocale()));

		IWASServer server = (IWASServer)getServer();
		if (server.isNetworkDeployed()) {
		    // jms over sib configuration
			if (server.getSecurityConfiguration() == null){
				ret = new Status(4, "security_is_not_configured", SetupMessages.getString("security_not_configured", getLocale()));
			}else if (getInstallRAMSetupBean().getInstallRAMStatus().isOK()) {
					JMSOverSIBConfiguration jmsOverSIBConfiguration= ((WASServer)server).getJmsOverSIBConfiguration();
					// Checked in order: bus name, bus members, topic space name, connection
					// factory name, the factory's bus name matching the bus name, then topic name.
					// The first failure decides the message.
					if (jmsOverSIBConfiguration == null || jmsOverSIBConfiguration.getSiBus() == null || Utility.isEmptyString(jmsOverSIBConfiguration.getSiBus().getName())) {
						ret = new Status(4, JMSOverSIBConfiguration.JMSOVERSIBCONFIGURATION_CODE_ERROR, SetupMessages.getString("siBus_empty", getLocale()));
					} else if (jmsOverSIBConfiguration.getSiBus().getBusMembers().isEmpty()) {
						ret = new Status(4, JMSOverSIBConfiguration.JMSOVERSIBCONFIGURATION_CODE_ERROR, SetupMessages.getString("siBusMember_empty", getLocale()));
					}  else if (jmsOverSIBConfiguration.getSiBus().getTopicSpace() == null || Utility.isEmptyString(jmsOverSIBConfiguration.getSiBus().getTopicSpace().getName())) {
						ret = new Status(4, JMSOverSIBConfiguration.JMSOVERSIBCONFIGURATION_CODE_ERROR, SetupMessages.getString("siBus_topicSpace_empty", getLocale()));
					} else if (jmsOverSIBConfiguration.getJmsConnectionFactory() == null || Utility.isEmptyString(jmsOverSIBConfiguration.getJmsConnectionFactory().getName())) {
						ret = new Status(4, JMSOverSIBConfiguration.JMSOVERSIBCONFIGURATION_CODE_ERROR, SetupMessages.getString("jmsConnectionFactory_empty", getLocale()));
					} else if (!Utility.doValuesMatch(jmsOverSIBConfiguration.getSiBus().getName(),jmsOverSIBConfiguration.getJmsConnectionFactory().getBusName())){
						ret = new Status(4, JMSOverSIBConfiguration.JMSOVERSIBCONFIGURATION_CODE_ERROR, SetupMessages.getString("jmsConnectionFactory_busName_doesNotMatch", getLocale()));
					} else if (jmsOverSIBConfiguration.getJmsTopic() == null || Utility.isEmptyString(jmsOverSIBConfiguration.getJmsTopic().getTopicName())) {
						ret = new Status(4, JMSOverSIBConfiguration.JMSOVERSIBCONFIGURATION_CODE_ERROR, SetupMessages.getString("jmsTopic_empty", getLocale()));
					}
				}
			}
		return ret;
	}
	
	public IStatus getInitialRAMSettingsStatus() {
		IStatus ret = Status.OK_STATUS;
		// With no initial settings bean (its getter returns null until RAM is installed), an
		// informational status is returned instead of a field validation.
		if (getInitialRAMSettingsBean()!=null) {
			IStatus status = getInitialRAMSettingsBean().getValidateFieldsStatus();
			ret = status;
		} else {
			ret = new Status(1, ISetting.class.getName(), SetupMessages.getString("initialRAMSettings_infoRAMNotInstalled", getLocale()));
		}
		return ret;
	}

	public IStatus getPerformanceTuningSettingsStatus() {
		IStatus ret = Status.OK_STATUS;
		if (getPerformanceTuningSettingsBean() != null) {
			// performance tuning settings status
			IStatus status = getPerformanceTuningSettingsBean().getSettingsStatus();
			// An error is passed through and a warning is replaced by a generic localized warning.
			// Anything else is passed through, and a null status leaves the result OK.
			if (status != null) {
				if (status.isError()) {
					ret = status;
				} else if (status.isWarning()) {
					ret = new Status(2, ISetting.class.getName(), SetupMessages.getString("performanceTuningSettings_warning", getLocale()));
				} else {
					ret = status;
				}
			}
		} else {
			ret = new Status(1, ISetting.class.getName(), SetupMessages.getString("performanceTuningSettings_infoRAMNotInstalled", getLocale()));
		}
		return ret;
	}
	
	public boolean isRestartNeeded() {
		WASServer server = (WASServer)getServer();
		return server.isRestartNeeded();
	}
	
	public DatabaseSetupBean getDatabaseSetupBean() {
		// Created once, and the database configuration is read only at creation. Later calls
		// return the same instance.
		if (databaseSetupBean == null) {
			databaseSetupBean = new DatabaseSetupBean(this);
			databaseSetupBean.setSession(getSession());
			databaseSetupBean.readDatabaseConfiguration();
		}
		return databaseSetupBean;
	}
	
	public SecuritySetupBean getSecuritySetupBean() {
		if (securitySetupBean == null) {
			securitySetupBean = new SecuritySetupBean(this);
			securitySetupBean.setSession(getSession());
		}
		return securitySetupBean;
	}

	public PerformanceTuningSettingsBean getPerformanceTuningSettingsBean() {
		// Stays null until the install status is OK. Once created, it is kept even if the install
		// status changes later.
		if (performanceTuningSettingsBean == null && getInstallRAMSetupBean().getInstallRAMStatus().isOK()) {
			performanceTuningSettingsBean = new PerformanceTuningSettingsBean(this);
			performanceTuningSettingsBean.setSession(getSession());
		}
		return performanceTuningSettingsBean;
	}

	public void setDatabaseSetupBean(DatabaseSetupBean databaseSetupBean) {
		this.databaseSetupBean = databaseSetupBean;
	}
	
	public void setPerformanceTuningSettingsBean(
			PerformanceTuningSettingsBean performanceTuningSettingsBean) {
		this.performanceTuningSettingsBean = performanceTuningSettingsBean;
	}
	
	public InitialRAMSettingsBean getInitialRAMSettingsBean() {
		if (initialRAMSettingsBean == null) {
			// Created only after an OK install status, reading the RAM configuration once. On
			// every later call the current request and session are re-attached, so the cached bean
			// works with the latest request.
			if (getInstallRAMSetupBean().getInstallRAMStatus().isOK()) {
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
	
	public InstallRAMSetupBean getInstallRAMSetupBean() {
		if (installRAMSetupBean == null) {
			installRAMSetupBean = new InstallRAMSetupBean(this);
			installRAMSetupBean.setRequest(getRequest());
			installRAMSetupBean.setSession(getSession());
			installRAMSetupBean.setServletContext(getServletContext());
		}
		// The request is refreshed on every call, while session and servlet context are set only
		// at creation.
		installRAMSetupBean.setRequest(getRequest());
		return installRAMSetupBean;
	}

	
	public void setInstallRAMSetupBean(InstallRAMSetupBean installRAMSetupBean) {
		this.installRAMSetupBean = installRAMSetupBean;
	}
	
	public void setInitialRAMSettingsBean(InitialRAMSettingsBean initialRAMSettingsBean) {
		this.initialRAMSettingsBean = initialRAMSettingsBean;
	}
	
	public NodeURLSettings getNodeURLSettings() {
		// Null until RAM is installed. On creation its value is read without writing defaults.
		if (nodeURLSettings == null && getInstallRAMSetupBean().getInstallRAMStatus().isOK()) {
			nodeURLSettings = new NodeURLSettings();
			nodeURLSettings.setLocale(this.getLocale());
			nodeURLSettings.init(getServer());
			readNodeURLSettings(false);
		}
		return nodeURLSettings;
	}

	/**
	 * nodeURLSettings must already exist, so call getNodeURLSettings first. A non-network-deployed
	 * server reads through a connection from the database bean, which the finally block closes; a
	 * network-deployed server reads with a null connection. When populateDefaultsIfError is true
	 * and the read status is not OK, defaults are written through the same connection.
	 */
	public void readNodeURLSettings(boolean populateDefaultsIfError) {
		try {
			if (!((WASServer)getServer()).isNetworkDeployed()) {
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
		} catch(FileNotFoundException fnfe){
			fnfe.printStackTrace();
		} catch(ClassNotFoundException cnfe){
			cnfe.printStackTrace();
		} catch(IllegalAccessException iae){
			iae.printStackTrace();
		} catch(InstantiationException ie){
			ie.printStackTrace();
		} catch(SQLException e) {
			e.printStackTrace();
		}
	}	
	
	public void setNodeURLSettings(NodeURLSettings nodeURLSettings) {
		this.nodeURLSettings = nodeURLSettings;
	}
}
