/*
 * Holds the admin user ID and password for an other-custom registry setup. It fills them from
 * request parameters or from the server's custom file registry, validates the user ID, and then
 * applies the choice. setupRegistryConfiguration first updates the repository configuration table
 * by removing an old property and adding the user. Only when that succeeds does it enable
 * security, optionally write RTC properties and synchronize nodes, and hand the user and password
 * to the restart bean. Locale, server, logging and the shared RAMConfigurationBean all come
 * through the SecuritySetupBean given to the constructor.
 */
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

public class OtherCustomSetupBean extends AbstractAccessBean {

	private String password;
	/**
	 * Cached result of validateUserMappingFields. Null means it has not been computed yet, and
	 * setTestUserMappingStatus(null) forces validation to run again.
	 */
	private IStatus testUserMappingStatus;
	private String userID;
	private SecuritySetupBean securitySetupBean;


	public OtherCustomSetupBean(SecuritySetupBean securitySetupBean) {
		this.securitySetupBean = securitySetupBean;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String ldapPassword) {
		this.password = ldapPassword;
	}


	/**
	 * A restart is flagged when enabling security reports a change, or when RTC properties were
	 * written.
	 */
	public void setupRegistryConfiguration() {
		IWASServer server = (IWASServer)getServer();

		// write configuration values in database; when that fails, security is left as it is
		if (!setupUserPropertiesInRAMDatabase()) {
			return;
		}

		boolean isModified = server.getSecurityConfiguration().setSecurityEnabled(true);
		boolean isSynchNodes = false;

		if (getRamConfigurationBean().isInstallRTC()){
			if (writeRTCConfigurationProperties()){
				isModified = true;
				isSynchNodes = true;
			}
		}

		// Nodes are synchronized only after RTC properties were actually written, and only in a
		// network deployed cell.
		if (isSynchNodes){
			if (server.isNetworkDeployed()){
				getRamConfigurationBean().getInstallRAMSetupBean().synchronizeAffectedNodes(true); 
			}
		}

		getRamConfigurationBean().getRestartServerBean().setNewAdminUser(getUserID());
		// readRegistryConfiguration stores the literal "somserver" for server versions other than
		// 60. Neither that value nor an empty password is passed to setNewAdminPassword, while the
		// user ID is always passed.
		if (!Utility.isEmptyString(getPassword()) && !"somserver".equals(getPassword())) {
			getRamConfigurationBean().getRestartServerBean().setNewAdminPassword(getPassword());
		}

		if (isModified) {
			getRamConfigurationBean().setRestartNeeded(true);
		}
	}

	private boolean writeRTCConfigurationProperties(){
		String userID=this.getUserID();
		return getSecuritySetupBean().writeRTCConfigurationProperties(userID);
	}
	
	/**
	 * Returns true only when the property removal and addUser both finish without an exception.
	 * Any exception is printed, logged and turned into false. The connection is closed in the
	 * finally block on both paths, and a failure to close is only printed.
	 */
	private boolean setupUserPropertiesInRAMDatabase() {

		RAMConfigurationBean ramConfigurationBean = getRamConfigurationBean();
		IWASServer server = (IWASServer)getServer();
		Logger logger =server.getLogger();

		Connection connection = null;
		try {
			//set in DB:
			connection = ramConfigurationBean.getDatabaseSetupBean().getConnection();
			Set<String> filePropertiesToRemove = new HashSet<String>();
			//this property should not be used for other custom anymore:
			filePropertiesToRemove.add("com.ibm.ram.custom.user.on");
			
			// remove all existing props for this prefix:
			for (Iterator iter = filePropertiesToRemove.iterator(); iter.hasNext();) {
				String propertyName = (String) iter.next();
				RAMConfigurationTable.removeConfigurationProperty(connection, propertyName, null, logger);
			}

			// The user ID is passed as both of the first two values; the remaining fields are
			// empty strings or null.
			RAMConfigurationTable.addUser(connection, getUserID(), getUserID(), "", "",null, null, logger);
			return true;
		} catch (Exception e){
			e.printStackTrace();
			getLogAccessBean().error(LogMessages.getString("error_Exception_RAM"), e);
			return false;
		} finally {
			if(connection!=null){try{connection.close();}catch(Exception e){e.printStackTrace();}}
		}
	}

	/**
	 * Only parameters present in the request overwrite the fields. A parameter sent empty, such as
	 * "userID=", still overwrites the field with "", which validateUserMappingFields then rejects.
	 */
	public void initializePropertiesFromRequest() {
		if (getRequest() != null) {
			if (request.getParameterMap().containsKey("userID") ) {
				setUserID(getRequest().getParameter("userID"));
			}
			if (request.getParameterMap().containsKey("password") ) {
				setPassword(getRequest().getParameter("password"));
			}
		}
	}

	/**
	 * Does nothing when there is no security configuration or no custom file registry. Version 60
	 * reads both user ID and password from the registry. Other versions read the primary admin ID
	 * and set the literal password that setupRegistryConfiguration later skips.
	 */
	public void readRegistryConfiguration(){
		IWASServer server = (IWASServer)getServer();
		IWASSecurityConfiguration securityConfig = (IWASSecurityConfiguration)server.getSecurityConfiguration();
		if (securityConfig != null && securityConfig.getCustomFileRegistry() != null){
			if(server.getVersion()==60){
				setUserID(securityConfig.getCustomFileRegistry().getUserid());
				setPassword(securityConfig.getCustomFileRegistry().getPassword());			
			}else{
				setUserID(securityConfig.getCustomFileRegistry().getPrimaryAdminId());
				setPassword("somserver");
			}
			readRegistryPropertiesFromRAMDatabase();
		}
	}

	public void readRegistryPropertiesFromRAMDatabase(){
		//not used for other custom file registry
	}

	/**
	 * Validates once and caches the result. Later changes to the user ID are not seen until
	 * setTestUserMappingStatus resets the cache.
	 */
	public IStatus getTestUserMappingStatus() {
		if (testUserMappingStatus == null) {
			testUserMappingStatus = Status.OK_STATUS;
			IStatus ret = validateUserMappingFields();
			if (!ret.isOK()) {
				testUserMappingStatus = ret;
			}
		}
		return testUserMappingStatus;
	}



	/**
	 * A blank user ID, such as "  ", trims to "" and gives an error status with a localized
	 * message. Any other value gives OK.
	 */
	private IStatus validateUserMappingFields() {
		IStatus status = Status.OK_STATUS;
		if (getUserID() == null || getUserID().trim().equals("")) {
			status = getLogAccessBean().getStatus(IStatus.ERROR,
					"security_error",
					SetupMessages.getString("other_custom_userid_empty",
							getLocale()));
		}
		return status;
	}

	public void setTestUserMappingStatus(IStatus testUserMappingStatus) {
		this.testUserMappingStatus = testUserMappingStatus;
	}

	public RAMConfigurationBean getRamConfigurationBean() {
		return getSecuritySetupBean().getRamConfigurationBean();
	}

	private SecuritySetupBean getSecuritySetupBean() {
		return securitySetupBean;
	}

	public Locale getLocale(){
		return( getRamConfigurationBean().getLocale());
	}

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
