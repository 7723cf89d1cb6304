/*
 * Holds the user ID, password and alias of the JAAS data used for JMS over the SI bus, and applies
 * them to the server. Values come from the server via readRAMConfiguration, or from a parameter
 * map via setParameterMap followed by initializePropertiesFromRequest. The changed flag records
 * edits made through the user and password setters. setupJMSOverSIBusConfiguration acts only when
 * that flag is set or the stored configuration status is not OK. It then writes the JAAS data and
 * bus configuration, synchronizes nodes, marks a restart needed and clears the flag.
 * getSettingsStatus caches validateFields.
 */
package com.ibm.ram.repository.setup.web.access;

import com.ibm.ram.repository.setup.web.IServer;
import com.ibm.ram.repository.setup.web.IWASServer;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.jms.JMSOverSIBConfiguration;
import com.ibm.ram.repository.setup.web.security.IUserRegistry;
import com.ibm.ram.repository.setup.web.security.JAASData;
import com.ibm.ram.repository.setup.web.security.Utility;
import com.ibm.ram.repository.setup.web.servlets.IReportProgress;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.RequestHelper;
import com.ibm.ram.repository.setup.web.servlets.Status;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.Map;

/**
 * JMSOverSIBConfigurationSettingsBean is a bean to hold JMSOverSIB configuration settings.
 * 
 */
public class JMSOverSIBConfigurationSettingsBean extends AbstractAccessBean
{
	/**
	 * Null until getSettingsStatus first computes it.
	 */
	private IStatus settingsStatus;
	/**
	 * Must be set before initializePropertiesFromRequest; while null, that method changes nothing.
	 */
	private Map parameterMap;
	private String jmsUserID;
	private String jmsPassword;
	private String jmsAliasName;
	private RAMConfigurationBean ramConfigurationBean;
	private boolean changed;
	
    public String getJmsUserID() {
        return jmsUserID;
    }

    public void setJmsUserID(String userID) {
    	// Each setter only raises changed, so a change made through either setJmsUserID or
    	// setJmsPassword is kept until the configuration is applied.
    	setChanged(isChanged() || !Utility.doValuesMatch(this.jmsUserID,userID));
        this.jmsUserID = userID;
    }

	/**
	 * @param parameterMap the request parameters to set
	 */
	public void setParameterMap(Map parameterMap) {
		this.parameterMap = parameterMap;
	}
	
    public String getJmsPassword() {
        return jmsPassword;
    }

    public void setJmsPassword(String password) {
    	setChanged(isChanged() || !Utility.doValuesMatch(this.jmsPassword,password));
        this.jmsPassword = password;
    }
    public String getJmsAliasName() {
        return jmsAliasName;
    }

    /**
     * The alias setter leaves changed alone, so changing only the alias does not by itself cause
     * setupJMSOverSIBusConfiguration to reapply anything.
     */
    public void setJmsAliasName(String aliasName) {
        this.jmsAliasName = aliasName;
    }
    
	public JMSOverSIBConfigurationSettingsBean (RAMConfigurationBean ramConfigurationBean){
		this.ramConfigurationBean = ramConfigurationBean;
	}
	
	public boolean validateBean() {
	    return false;
	}
	
    public void setupJMSOverSIBusConfiguration() {
    	WASServer server = (WASServer)getServer();
    	IStatus jmsOverSIBConfigurationStatus = ramConfigurationBean.getJmsOverSIBConfigurationStatus();
        // For example, with an OK stored status and no edits through the setters, nothing is
        // written and no restart is flagged.
        if  (!jmsOverSIBConfigurationStatus.isOK() || isChanged()) {
	        try {
	        	boolean wasRunning = false;
	        	wasRunning = server.isApplicationRunning("RAM1WebApplication");
	        	JMSOverSIBConfiguration jmsOverSIBConfiguration = server.getJmsOverSIBConfiguration();
	        	if (jmsOverSIBConfiguration != null) {
	            	JAASData jaasData = (JAASData) jmsOverSIBConfiguration.getJAASData();
	            	// A null form value never counts as a difference. When either value differs,
	            	// both user ID and password are copied together.
	            	if (( getJmsUserID()!=null && !getJmsUserID().equals(jaasData.getUserID()) ) || ( getJmsPassword()!=null && !getJmsPassword().equals(jaasData.getPassword()) )) {
	            		jaasData.setUserID(getJmsUserID());
	            		jaasData.setPassword(getJmsPassword());
	            	}
	            	// writing the JAAS Data to the WASConfig
	            	JAASData.writeJAASToWASConfig(server,jaasData,true);
	            	// updating JMS Over SI Bus Configuration 
	            	jmsOverSIBConfiguration.setupJMSOverSIBusConfiguration();
	            	// writing the updates at the server and node levels.
		            getRamConfigurationBean().getInstallRAMSetupBean().synchronizeAffectedNodes(false);
	       	}
	        	// Runs even when there is no JMS configuration object, so a restart is still
	        	// flagged and the flag cleared.
	        	getRamConfigurationBean().setRestartNeeded(true);
	        	setChanged(false);
	        } catch(Throwable e) {
	        	e.printStackTrace();
	            getLogAccessBean().error(LogMessages.getString("error_Exception_RAM"), e);
	        }
        }
    }
	
	public void initializePropertiesFromRequest() {
		if (this.parameterMap != null ) {
			if (RequestHelper.containsKey(this.parameterMap, "jmsUserID")) {
				setJmsUserID(RequestHelper.getParameter(this.parameterMap, "jmsUserID"));
			}
			if (RequestHelper.containsKey(this.parameterMap, "jmsPassword")) {
				setJmsPassword(RequestHelper.getParameter(this.parameterMap, "jmsPassword"));
			}
		}
	}
	
	public void readRAMConfiguration() {
  	JMSOverSIBConfiguration jmsOverSIBConfiguration = ((WASServer)getServer()).getJmsOverSIBConfiguration();
  	if (jmsOverSIBConfiguration != null && jmsOverSIBConfiguration.getJAASData() != null) {
  		// Assigns the fields directly rather than through the setters, so loading the current
  		// values does not mark the bean changed.
  		this.jmsAliasName = jmsOverSIBConfiguration.getJAASData().getAliasName(); 
  		this.jmsUserID = jmsOverSIBConfiguration.getJAASData().getUserID(); 
  		this.jmsPassword = jmsOverSIBConfiguration.getJAASData().getPassword();
  	}
	}
	
	public IStatus validateFields() {
		IStatus status = Status.ERROR_STATUS;
    // Order is: empty user ID, then empty password, then the primary admin comparison. Only the
    // comparison can yield a warning rather than an error.
    if (Utility.isEmptyString(getJmsUserID())){
        status = this.getLogAccessBean().getStatus(IStatus.ERROR, JMSOverSIBConfiguration.JMSOVERSIBCONFIGURATION_CODE_ERROR,  SetupMessages.getString("jmsOverSIB_aliasName_userid_empty", getLocale()));
    } else {
      if (Utility.isEmptyString(getJmsPassword())){
          status = this.getLogAccessBean().getStatus(IStatus.ERROR, JMSOverSIBConfiguration.JMSOVERSIBCONFIGURATION_CODE_ERROR,  SetupMessages.getString("jmsOverSIB_aliasName_password_empty", getLocale()));
      } else {
        // Find the primary administrative account

        IUserRegistry activeUserRegistry = ((IWASServer)getServer()).getSecurityConfiguration().getActiveUserRegistry();
        if (activeUserRegistry!=null){
        	String primaryAdminId = activeUserRegistry.getPrimaryAdminId();
        	if (!Utility.doValuesMatch(primaryAdminId, getJmsUserID())) {
        		// For example, with jmsUserID "jmsuser" and primary admin "wasadmin", the warning
        		// message is formatted with "jmsuser" then "wasadmin". A matching id, or no active
        		// registry, gives OK.
        		String msg = MessageFormat.format(SetupMessages.getString("siBusJAAS_userDoesNotMatchPrimaryAdmin", getLocale()), new Object[] {getJmsUserID(), primaryAdminId});
                status = this.getLogAccessBean().getStatus(IStatus.WARNING, JMSOverSIBConfiguration.JMSOVERSIBCONFIGURATION_CODE_ERROR, 
                		msg);
        	} else {
        		status = Status.OK_STATUS;
        	}
        } else {
      	  status = Status.OK_STATUS;
        }
      }
    }
		return status;
	}
    public void setSettingsStatus(IStatus status){
    	this.settingsStatus = status;
    }

    public IStatus getSettingsStatus() {
    	// Validation runs once; setSettingsStatus(null) forces it to run again on the next call.
    	if (settingsStatus==null) {
    		IStatus ret = Status.OK_STATUS;
    		ret = validateFields();
    		settingsStatus = ret;
    	}
    	return settingsStatus;
    }

	/**
	 * @return the ramConfigurationBean
	 */
	public RAMConfigurationBean getRamConfigurationBean() {
		return ramConfigurationBean;
	}
	
	@Override
	public Locale getLocale() {
		return getRamConfigurationBean().getLocale();
	}
	
	@Override
	public IServer getServer() {
		return getRamConfigurationBean().getServer();
	}
	
	public LogAccessBean getLogAccessBean() {
		return getRamConfigurationBean().getLogAccessBean();
	}
	
  public void getConfigurationSummary(IReportProgress out){
		//if in a network deployment, then digs out of the server which JMS over SI Bus settings were used
    WASServer wasServer = (WASServer)getServer();
		// The summary is written only for network-deployed servers that have a JMS configuration.
		if (wasServer.isNetworkDeployed()){
      JMSOverSIBConfiguration jmsOverSIBConfiguration = wasServer.getJmsOverSIBConfiguration();
			if (jmsOverSIBConfiguration != null){
        jmsOverSIBConfiguration.getServerSummary(out);
			}
		}
	}
  /**
   * @return the changed
   */
  public boolean isChanged() {
  	// True from the first differing setJmsUserID or setJmsPassword call until a successful
  	// setupJMSOverSIBusConfiguration.
  	return changed;
  }

  /**
   * @param changed the changed to set
   */
  public void setChanged(boolean changed) {
  	this.changed = changed;
  }
  
}
