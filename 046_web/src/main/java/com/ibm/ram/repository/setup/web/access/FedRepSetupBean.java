/*
 * Applies the wimUser registry setting for the setup wizard. The userID and password come either
 * from request parameters or from the server's existing registry settings.
 * setupRegistryConfiguration first records the user in the RAM database and stops if that fails.
 * It then enables security, sets the active registry kind, optionally writes RTC properties and
 * synchronizes nodes, and hands the user and password to the restart bean. It flags a restart only
 * when a step reported a change. Locale, server, logging and the shared configuration bean are all
 * reached through the SecuritySetupBean given to the constructor.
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

public class FedRepSetupBean extends AbstractAccessBean {
	
	private String password;
	/**
	 * Cached validation result; null means not yet computed, and setting it back to null forces
	 * revalidation.
	 */
	private IStatus testUserMappingStatus;
	private String userID;
	
	  private SecuritySetupBean securitySetupBean;
	  
	  public FedRepSetupBean (SecuritySetupBean securitySetupBean) {
	    this.securitySetupBean = securitySetupBean;
	  }
	  
	  /**
	   * Keeps every instance tied to a SecuritySetupBean, which all the delegating getters rely
	   * on.
	   */
	  @SuppressWarnings("unused")
	private FedRepSetupBean(){}
	
	/**
	 * Get the password associated with this properties bean.
	 */
	public String getPassword() {
		return password;
	}
	
	/**
	 * Sets the password that will be associated with this properties bean.
	 * @param ldapPassword
	 */
	public void setPassword(String ldapPassword) {
		this.password = ldapPassword;
	}
	
	public void setupRegistryConfiguration() {
		// Collects whether any step changed the server configuration; setSecurityEnabled's result
		// is its first real value.
		boolean isModified = false;
		IWASServer server = (IWASServer)getServer();		
		// save the RAMDatabase updates; when that fails, security is left as it is
		if (!setupUserPropertiesInRAMDatabase()) {
			return;
		}
		// enable the security settings
		isModified = server.getSecurityConfiguration().setSecurityEnabled(true);
		// save the user registry updates
		if (((IWASSecurityConfiguration)server.getSecurityConfiguration()).setActiveUserRegistryKind("wimUser")){
			isModified = true;
		}

		// write the RTC configuration properties together with the security registry changes
		boolean isSynchNodes = false;
		if (getRamConfigurationBean().isInstallRTC()){
			// RTC properties are written only when RTC installation is selected. Only a successful
			// write sets isSynchNodes, so node synchronization follows RTC changes and nothing
			// else.
			if (writeRTCConfigurationProperties()) {
			  isModified = true;		
			  isSynchNodes = true;
			}
		}

		if (isSynchNodes && server.isNetworkDeployed()){
			// update the configuration repositories so all nodes get updated
			getRamConfigurationBean().getInstallRAMSetupBean().synchronizeAffectedNodes(true);
		}

		//remember the user ID for the RestartServer bean
		getRamConfigurationBean().getRestartServerBean().setNewAdminUser(getUserID());

		//only pass on the new password if different from the placeholder password
		if (!Utility.isEmptyString(getPassword()) && !"somserver".equals(this.getPassword())){
			getRamConfigurationBean().getRestartServerBean().setNewAdminPassword(getPassword());
		}

		// The database update alone never requests a restart; only the server configuration steps
		// above do.
		if (isModified){
			getRamConfigurationBean().setRestartNeeded(true);
		}
	}

	private boolean writeRTCConfigurationProperties() {
		String userID = getUserID();
		return getSecuritySetupBean().writeRTCConfigurationProperties(userID);
	}
	
	
    /**
     * Exceptions are printed and logged and give false, so setupRegistryConfiguration makes no
     * security changes when the database update fails.
     */
    private boolean setupUserPropertiesInRAMDatabase(){
        RAMConfigurationBean ramConfigurationBean = getRamConfigurationBean();
        IWASServer server = (IWASServer)getServer();
        Logger logger = server.getLogger();
        Connection connection = null;
        try{
        	connection = ramConfigurationBean.getDatabaseSetupBean().getConnection();
        	// Names collected here are each removed from the RAM configuration table before the
        	// user is added.
        	Set<String> filePropertiesToRemove = new HashSet<String>();
            
            // remove the previously set custom user registry property
            filePropertiesToRemove.add("com.ibm.ram.custom.user.on");
            Iterator<String> iter = filePropertiesToRemove.iterator();
            while (iter.hasNext()) {
            	String propertyName = iter.next();
            	RAMConfigurationTable.removeConfigurationProperty(connection, propertyName, null, logger);
            }

            // Passes getUserID as both of the first two arguments.
            RAMConfigurationTable.addUser(connection, getUserID(), getUserID(), "", "", null,null, logger);
            return true;
        } catch(Exception e){
            e.printStackTrace();
            getLogAccessBean().error(LogMessages.getString("error_Exception_RAM"), e);
            return false;
        } finally {
            // The connection is closed whether the update succeeded or failed. A close error is
            // only printed, so it cannot change the returned result.
            if (connection!=null) {
            	try {
            		connection.close();
            	} catch(Exception e){
            		e.printStackTrace();
            	}
            }
        }
    }

	public void initializePropertiesFromRequest() {
		// Only parameters present in the request overwrite fields, so an absent one keeps the
		// value read from the server.
		if (getRequest()!=null){
			if (request.getParameterMap().containsKey("userID")){
				setUserID(getRequest().getParameter("userID"));
			}
			if (request.getParameterMap().containsKey("password")){
				this.setPassword(getRequest().getParameter("password"));
			}
		}
	}

	public void readRegistryConfiguration() {
		IWASServer server = (IWASServer)getServer();
		IWASSecurityConfiguration securityConfig = (IWASSecurityConfiguration)server.getSecurityConfiguration();
		if (securityConfig != null && securityConfig.getFedRepRegistry() != null) {
	        // Version 60 supplies the stored user id and password; other versions supply the
	        // primary admin id plus the placeholder password that setupRegistryConfiguration
	        // declines to pass on.
	        if (server.getVersion()==60){
	        	setUserID(securityConfig.getFedRepRegistry().getUserid());
	        	setPassword(securityConfig.getFedRepRegistry().getPassword());
	        } else {
	        	setUserID(securityConfig.getFedRepRegistry().getPrimaryAdminId());
	        	setPassword("somserver"); //placeholder password
	        }
			readRegistryPropertiesFromRAMDatabase();
		}
	}

	public void readRegistryPropertiesFromRAMDatabase() {

	}

	public IStatus getTestUserMappingStatus(){
		
		// Computed once. The only check is a non-blank userID, so "  " fails after trimming.
		if (testUserMappingStatus==null) {
			testUserMappingStatus = Status.OK_STATUS;
			IStatus ret = validateUserMappingFields();
			if (!ret.isOK()){
				testUserMappingStatus = ret;
			}
		}
		return testUserMappingStatus;
	}

	private IStatus validateUserMappingFields() {
		IStatus status = Status.OK_STATUS;
		if (getUserID()==null || getUserID().trim().equals("")){
			status = this.getLogAccessBean().getStatus(IStatus.ERROR, "security_error", SetupMessages.getString("fedrep_userid_empty", getLocale()));
		}
		return status;
	}

	/**
	 * @param testUserMappingStatus the testUserMappingStatus to set
	 */
	public void setTestUserMappingStatus(IStatus testUserMappingStatus) {
		this.testUserMappingStatus = testUserMappingStatus;
	}

	public RAMConfigurationBean getRamConfigurationBean() {
		return getSecuritySetupBean().getRamConfigurationBean();
	}

	@Override
	public Locale getLocale() {
		return getRamConfigurationBean().getLocale();
	}
	
	@Override
	public IServer getServer() {
		return getRamConfigurationBean().getServer();
	}
	
	public String getUserID(){
		return userID;
	}
	public void setUserID(String userID){
			this.userID = userID;
	}
	
	public LogAccessBean getLogAccessBean() {
		return getRamConfigurationBean().getLogAccessBean();
	}
	private SecuritySetupBean getSecuritySetupBean() {
		return securitySetupBean;
	}

	
}
