package com.ibm.ram.repository.setup.web.settings;

import com.ibm.ram.repository.setup.web.IServer;
import com.ibm.ram.repository.setup.web.servlets.IStatus;

import java.util.Map;

/**
 * Interface for setting
 */
public interface ISetting {
	
//the following constants are set to the status code
//when invoking getStatus()
	
	//Code to indicate that the web container settings is not set correctly
	public static final String WEBCONTAINER_SETTING_WARNING_CODE = "webcontainer_warning_code";
	
	//Code to indicate that the database settings is not set correctly
	public static final String DATABASE_SETTING_WARNING_CODE = "dbsetting_warning_code";
	
	//Code to indicate that the JVM Garbage Collection (GC) settings is not set the recommended values 
	public static final String JVMGC_SETTING_WARNING_CODE = "jvmgcsetting_warning_code";
	
	//Code to indicate that the PMI setting is not enbled
	public static final String PMI_SETTING_WARNING_CODE = "pmisetting_warning_code";
	
	//Code to indicate that the session setting is not enbled
	public static final String SESSION_SETTING_WARNING_CODE = "sessionsetting_warning_code";
	
	//Code to indicate that the JVM heap setting is not meet the minimum recommednation
	public static final String JVMHEAP_SETTING_WARNING_CODE = "jvmheapsetting_warning_code";
	
	//Code to indicate that the JVM heap setting is not set for any server
	public static final String JVMHEAP_SETTING_ERROR_CODE = "jvmheapsetting_error_code";

	
	
	/**
	 * Initialize with an IServer instance.
	 * @param server
	 */
	public void init(IServer server);
	
	/**
	 * Get current setting values for server
	 * @return setting values
	 */
	public Map getValues();
	
	/**
	 * Update setting values
	 * @param map
	 */
	public void setValues(Map map);
	
	/**
	 * Get default settings values for server
	 * @return default setting values
	 */
	public Map getDefaultValues();

	/**
	 * Read values
	 */
	public void readValue();
	
	/**
	 * Write default values to server
	 */
	public boolean writeDefaultValue();
	
	/**
	 * Write values to server
	 */
	public boolean writeValue();
	
	/**
	 * Get current status of setting for server
	 * @return status
	 */
	public IStatus getStatus();
}
