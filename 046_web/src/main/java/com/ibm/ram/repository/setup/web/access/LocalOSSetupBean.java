package com.ibm.ram.repository.setup.web.access;

import com.ibm.ram.repository.setup.web.IServer;
import com.ibm.ram.repository.setup.web.IWASServer;
import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.database.RAMConfigurationTable;
import com.ibm.ram.repository.setup.web.security.IWASSecurityConfiguration;
import com.ibm.ram.repository.setup.web.security.Utility;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.Status;

import java.sql.Connection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Stores the selections made by the user on the page for Local OS
 * specific security
 */
public class LocalOSSetupBean extends AbstractAccessBean  {

	private String password;

	private IStatus testUserMappingStatus;

	private SecuritySetupBean securitySetupBean;

	private String userID;

	/**
	 * Server, locale, logging and configuration are all reached through this bean, so it must not
	 * be null.
	 */
	public LocalOSSetupBean(SecuritySetupBean securitySetupBean ) {
		this.securitySetupBean = securitySetupBean;	
	}

	private LocalOSSetupBean() {
		// hide the constructor for no-arguments
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String ldapPassword) {
		this.password = ldapPassword;
	}

	/**
	 * Configures the server with local OS security and stores the admin
	 * user in the RAM database.
	 */
	public void setupRegistryConfiguration() {
		IWASServer server = (IWASServer) getServer();

		// step 1 : setup ram properties for user mapping to
		// resources. When that fails, security is left as it is.
		if (!setupUserPropertiesInRAMDatabase()) {
			return;
		}
		
		// step 2 enable security on the server
		boolean isModified = server.getSecurityConfiguration()
				.setSecurityEnabled(true);

		// step 3 change registry to local OS.
		if (((IWASSecurityConfiguration) server.getSecurityConfiguration())
				.setActiveUserRegistryKind("localOS")) {
			isModified = true;
		}
		
		// step 4 write rational team concert configuration properties.
		boolean isSynchNodes = false;
		// The short-circuit means RTC properties are written only when RTC is installed, and a
		// failed write leaves isModified and isSynchNodes unchanged.
		if (getRamConfigurationBean().isInstallRTC()
				&& writeRTCConfigurationProperties()){
			isModified = true;
			isSynchNodes = true;
		}

		// Nodes are synchronized only after a successful RTC write on a network-deployed server.
		if (isSynchNodes && server.isNetworkDeployed()){
			getRamConfigurationBean().getInstallRAMSetupBean()
					.synchronizeAffectedNodes(
							true);
		}
		
		// The admin user is recorded on every run, even when the user ID is null.
		getRamConfigurationBean().getRestartServerBean()
				.setNewAdminUser(getUserID());
		
		// "somserver" is the placeholder shown when the real password is unknown
		if (!Utility.isEmptyString(getPassword())
				&& !"somserver".equals(getPassword())){
			getRamConfigurationBean().getRestartServerBean()
					.setNewAdminPassword(getPassword());
		}
			
		// A restart is requested only when enabling security, switching the registry or writing
		// RTC properties changed something; the database step in step 1 never sets this.
		if (isModified){
			getRamConfigurationBean().setRestartNeeded(true);
		}
	}

	/**
	 * Writes the Rational Team Concert configuration properties for the
	 * current user ID.
	 */
	private boolean writeRTCConfigurationProperties() {
		String userID = getUserID();
		return getSecuritySetupBean().writeRTCConfigurationProperties(userID);
	}

	/**
	 * Removes the custom user property from the RAM database and adds the
	 * current user.
	 */
	private boolean setupUserPropertiesInRAMDatabase() {
		RAMConfigurationBean ramConfigurationBean = getRamConfigurationBean();
		IWASServer server = (IWASServer) getServer();
		Logger logger = server.getLogger();
		Connection connection = null;
		try {
			connection = ramConfigurationBean
					.getDatabaseSetupBean().getConnection();

			Set filePropertiesToRemove = new HashSet();
			filePropertiesToRemove.add("com.ibm.ram.custom.user.on");

			// all properties in this set need to be removed from RAM database
			for (Iterator iter = filePropertiesToRemove.iterator(); iter
					.hasNext();) {
				String propertyName = (String) iter.next();
				RAMConfigurationTable.removeConfigurationProperty(connection,
						propertyName, null, logger);
			}

			RAMConfigurationTable.addUser(connection, getUserID(), getUserID(), "",
					"", null, null, logger);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			getLogAccessBean().error(LogMessages.getString("error_Exception_RAM"), e);
			return false;
		} finally {
			if (connection != null) {
				try {
					connection.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Bind appropriate properties to the local OS security bean object from http request.
	 */
	public void initializePropertiesFromRequest() {
		if (getRequest() != null) {
			// Fill in the userID and password when present in the request
			if (request.getParameterMap().containsKey("userID")) {
				setUserID(getRequest().getParameter("userID"));
			}
			if (request.getParameterMap().containsKey("password")) {
				setPassword(getRequest().getParameter("password"));
			}
		}
	}

	/**
	 * Retrieves the current registry configuration from the server's
	 * security configuration.
	 */
	public void readRegistryConfiguration() {
		IWASServer server = (IWASServer) getServer();
		IWASSecurityConfiguration securityConfig = (IWASSecurityConfiguration) server
				.getSecurityConfiguration();
		if (securityConfig != null && securityConfig.getLocalOSRegistry() != null) {
			// Version 60 reads both the user ID and password from the registry; every other
			// version reads only the primary admin ID.
			if (server.getVersion() == 60) {
				setUserID(securityConfig.getLocalOSRegistry().getUserid());
				setPassword(securityConfig.getLocalOSRegistry().getPassword());
			} else {
				setUserID(securityConfig.getLocalOSRegistry()
						.getPrimaryAdminId());
				// Only the version 60 registry exposes a password here, so other versions get the
				// placeholder, which setupRegistryConfiguration skips when choosing a new admin
				// password.
				setPassword("somserver");
			}
			
			readRegistryPropertiesFromRAMDatabase();
		}
	}
	
	/**
	 * Nothing is read from the RAM database for local OS.
	 */
	public void readRegistryPropertiesFromRAMDatabase() {
	}

	/**
	 * Tests the user mapping settings
	 * 
	 */
	public IStatus getTestUserMappingStatus() {
		// The result is computed once and cached; it is recomputed only after
		// setTestUserMappingStatus sets it back to null.
		if (testUserMappingStatus == null) {
			testUserMappingStatus = Status.OK_STATUS;
			
			IStatus ret = validateUserMappingFields();
			if (! ret.isOK())
				testUserMappingStatus = ret;
		}
		return testUserMappingStatus;
	}
	
	/*
	 * Validates the user mapping page fields
	 * @return a failure status object that specifies a field error and
	 * a reason for the failure, or a successful status object if validation
	 * passes.
	 */
	private IStatus validateUserMappingFields() {
		IStatus status = Status.OK_STATUS;
		IStatus fieldStatus = null;

		// A null, empty or whitespace-only user ID fails validation; nothing else is checked.
		if (getUserID() == null || getUserID().trim().equals("")) {
			fieldStatus = getLogAccessBean().getStatus(IStatus.ERROR, "security_error", SetupMessages.getString("localos_userid_empty", getLocale()));
			status = fieldStatus;
		}
		return status;
	}

	/**
	 * set the test status.
	 * @param testUserMappingStatus
	 */
	public void setTestUserMappingStatus(IStatus testUserMappingStatus) {
		this.testUserMappingStatus = testUserMappingStatus;
		
	}
	
	public RAMConfigurationBean getRamConfigurationBean() {
		return getSecuritySetupBean().getRamConfigurationBean();
	}

	private SecuritySetupBean getSecuritySetupBean() {
		return securitySetupBean;
	}
	
	@Override
	public Locale getLocale() {
		return getRamConfigurationBean().getLocale();
	}

	@Override
	public IServer getServer() {
		return getRamConfigurationBean().getServer();
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public LogAccessBean getLogAccessBean() {
		return getRamConfigurationBean().getLogAccessBean();
	}

}
