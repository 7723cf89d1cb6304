/*
 * Holds six performance tuning settings objects for the repository setup pages and moves their
 * values between the HTTP request, the server and the database. Request parameters are copied in
 * by initializePropertiesFromRequest and saved by setupPerformanceSettings or
 * setupDefaultPerformanceSettings. Saved values are loaded by readPerformanceTuningSettings. The
 * database settings need a connection from the configuration bean's database setup bean, and
 * caught exceptions are only printed. Two cached statuses merge the individual statuses so that
 * errors outrank warnings, and they stay cached until reset through their setters.
 */
package com.ibm.ram.repository.setup.web.access;

import com.ibm.ram.repository.setup.web.IServer;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.Status;
import com.ibm.ram.repository.setup.web.settings.DatabaseSettings;
import com.ibm.ram.repository.setup.web.settings.JVMGCSettings;
import com.ibm.ram.repository.setup.web.settings.JVMHeapSettings;
import com.ibm.ram.repository.setup.web.settings.PMISettings;
import com.ibm.ram.repository.setup.web.settings.SessionSettings;
import com.ibm.ram.repository.setup.web.settings.WebContainerPoolSettings;

import java.io.FileNotFoundException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PerformanceTuningSettingsBean extends AbstractAccessBean {

	private DatabaseSettings databaseSettings;
	private JVMGCSettings jvmGCSettings; 
	private JVMHeapSettings jvmHeapSettings;
	private PMISettings pmiSettings;
	private SessionSettings sessionSettings;
	private WebContainerPoolSettings webContainerPoolSettings;
	
	/**
	 * Cached merge of every settings status except JVM heap, built once by getSettingsStatus.
	 */
	private IStatus settingsStatus;
	
	private RAMConfigurationBean ramConfigurationBean;
	
	/**
	 * Becomes true only after a database read succeeds, and getSettingsStatus computes nothing
	 * while it is false.
	 */
	private boolean isInitialized = false;

	private boolean databaseSettingsRead = false;

	/**
	 * Stays null until getAllSettingsStatus finds an error or warning to report.
	 */
	private IStatus allSettingsStatus;
	
	public PerformanceTuningSettingsBean(RAMConfigurationBean ramConfigurationBean){
		this.ramConfigurationBean = ramConfigurationBean;
		// Because the constructor already calls init, a bean created after a successful install
		// loads its settings at once.
		init();
	}

	/**
	 * Reads settings only after the install reports OK, and stops once the database settings were
	 * read; until then the bean stays uninitialized so getSettingsStatus can try again later.
	 */
	private void init(){
		if (!isInitialized) {
			if (getRamConfigurationBean().getInstallRAMSetupBean().getInstallRAMStatus().isOK()) {
				readPerformanceTuningSettings();
				setInitialized(databaseSettingsRead);
			}
		}
	}
	

    /**
     * Copies the request parameters into the database, JVM GC, PMI, session
     * and web container pool settings.
     */
    public void initializePropertiesFromRequest() {
    	if (getRequest() != null) {
        	// getParameter returns only the first value of a multi-valued parameter, so each name
        	// maps to one string.
        	Enumeration parameterEnum = getRequest().getParameterNames();
        	Map inputProperties = new HashMap();
        	while (parameterEnum.hasMoreElements()){
        		String key = (String)parameterEnum.nextElement();
        		String value = getRequest().getParameter(key);
        		
        		inputProperties.put(key, value);
        	}
        	
        	// Every settings object receives the same map, but JVM heap settings are never updated
        	// from the request.
        	getDatabaseSettings().setValues(inputProperties);
        	getJvmGCSettings().setValues(inputProperties);
        	getPmiSettings().setValues(inputProperties);
        	getSessionSettings().setValues(inputProperties);
        	getWebContainerPoolSettings().setValues(inputProperties);
		}		
	}
	
	/**
	 * Write the default values of all settings.
	 * 
	 */
	public void setupDefaultPerformanceSettings(){
		
		getJvmGCSettings().writeDefaultValue();
		getJvmHeapSettings().writeDefaultValue();
		getPmiSettings().writeDefaultValue();
		getSessionSettings().writeDefaultValue();
		getWebContainerPoolSettings().writeDefaultValue();
		
		// The database defaults are written last. If getting the connection or writing fails, the
		// failure is printed and the five earlier writes are left in place.
		try {
			Connection connection = getRamConfigurationBean().getDatabaseSetupBean().getConnection();
			getDatabaseSettings().writeDefaultValue(connection);
		
		} catch (Throwable t){
			t.printStackTrace();
		}
	}

	/**
	 * Write the current values of all settings.
	 * 
	 */
	public void setupPerformanceSettings() {
		
		// Unlike the default path, the database is written first here. Each listed checked
		// exception is printed and the other five settings are still written.
		try {
			Connection connection = getRamConfigurationBean().getDatabaseSetupBean().getConnection();
			getDatabaseSettings().writeValue(connection);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}		
		getJvmGCSettings().writeValue();
		getJvmHeapSettings().writeValue();
    	getPmiSettings().writeValue();
		getSessionSettings().writeValue();
		getWebContainerPoolSettings().writeValue();
	}	
	
	public void readPerformanceTuningSettings(){
		
		getJvmGCSettings().readValue();
		getJvmHeapSettings().readValue();
    	getPmiSettings().readValue();
		getSessionSettings().readValue();
		getWebContainerPoolSettings().readValue();
		
		// Reset before the attempt so that a failed connection or read leaves it false, which
		// keeps init retrying on later status requests.
		databaseSettingsRead = false;
		try {
			Connection connection = getRamConfigurationBean().getDatabaseSetupBean().getConnection();
			getDatabaseSettings().readValue(connection);
			databaseSettingsRead = true;
		
		} catch (Throwable t){
			t.printStackTrace();
		}
	}	

	/**
	 * Precedence is a general error, then a JVM heap error, then a general warning, and a heap
	 * warning only when the general status is clean. For example, a general warning with a heap
	 * error returns the heap error. When everything is OK, or the general status is null, nothing
	 * is cached and null is returned, so the check is redone on the next call.
	 */
	public IStatus getAllSettingsStatus() {
		if (allSettingsStatus == null) {
			// get the general settings status
			IStatus mySettingsStatus = getSettingsStatus();
			if (mySettingsStatus != null) {
				if (!mySettingsStatus.isError()) {
					// check the jvm heap settings
										
					IStatus jvmHeapStatus = jvmHeapSettings.getStatus();
					if (!jvmHeapStatus.isError()) {
						if (!mySettingsStatus.isWarning()) {
							if (jvmHeapStatus.isWarning()) {
								// only report jvm heap warnings if the other settings are OK
								allSettingsStatus = jvmHeapStatus;
							} 
						} else {
							allSettingsStatus = mySettingsStatus;
						}
					} else {
						allSettingsStatus = jvmHeapStatus;
					}
						
				} else {
					allSettingsStatus = mySettingsStatus;
				}
			} 
		}
		return allSettingsStatus;	
	}
	
	/**
	 * Errors are checked in the order GC, database, PMI, session, web container pool, and the
	 * first one found is returned. With no error, the first warning in that same order is
	 * returned, otherwise OK_STATUS. For example, a PMI warning plus a session error returns the
	 * session error. Before initialization it returns null and retries init on the next call.
	 */
	public IStatus getSettingsStatus() {
		if (settingsStatus == null){
			init();
			if (isInitialized()) {
				IStatus ret = Status.OK_STATUS;
				IStatus jvmGCSettingsStatus = jvmGCSettings.getStatus();
				
				if (!jvmGCSettingsStatus.isError()) {
					IStatus dbSettingsStatus = databaseSettings.getStatus();
					if (!dbSettingsStatus.isError()) {
						IStatus pmiSettingsStatus = pmiSettings.getStatus();
						if (!pmiSettingsStatus.isError()) {
							IStatus sessionSettingsStatus = sessionSettings.getStatus();
							if (!sessionSettingsStatus.isError()) {
								IStatus webContainterPoolStatus = webContainerPoolSettings.getStatus();
								if (!webContainterPoolStatus.isError()) {
									if (!jvmGCSettingsStatus.isWarning()) {
										if (!dbSettingsStatus.isWarning()) {
											if (!pmiSettingsStatus.isWarning()) {
												if (!sessionSettingsStatus.isWarning()) {
													if (webContainterPoolStatus.isWarning()) {
														ret = webContainterPoolStatus;
													}
												} else {
													ret = sessionSettingsStatus;
												}
											} else {
												ret = pmiSettingsStatus;
											}
											
										} else {
											ret = dbSettingsStatus;
										}
									} else {
										ret = jvmGCSettingsStatus;
									}

								} else {
									ret = webContainterPoolStatus;
								}
							} else {
								ret = sessionSettingsStatus;
							}
						} else {
							ret = pmiSettingsStatus;
						}
					} else {
						ret = dbSettingsStatus;
					}
				} else {
					ret = jvmGCSettingsStatus;
				}
				// Once cached, later changes to the settings are not reflected until
				// setSettingsStatus(null) clears the cache.
				settingsStatus = ret;
			} 
		}
		return settingsStatus;
	}

	public void setSettingsStatus(IStatus settingsStatus) {
		this.settingsStatus = settingsStatus;
	}

	/**
	 * Passing null clears the cache, so the next getAllSettingsStatus rebuilds it from the current
	 * statuses.
	 */
	public void setAllSettingsStatus(IStatus allsettingsStatus) {
		this.allSettingsStatus = allsettingsStatus;
	}

	/**
	 * Each getter creates its settings object on first use, sets the locale before init with the
	 * server, and then returns that same instance.
	 */
	public DatabaseSettings getDatabaseSettings() {
		if (databaseSettings == null) {
			databaseSettings = new DatabaseSettings();
			databaseSettings.setLocale(getLocale());
			databaseSettings.init(getServer());
		}
		return databaseSettings;
	}

	/**
	 * Locale and server are taken once, at creation, and later changes in the configuration bean
	 * do not reach an existing instance.
	 */
	public JVMGCSettings getJvmGCSettings() {
		if (jvmGCSettings == null) {
			jvmGCSettings = new JVMGCSettings();
			jvmGCSettings.setLocale(getLocale());
			jvmGCSettings.init(getServer());
		}
		return jvmGCSettings;
	}

	public JVMHeapSettings getJvmHeapSettings() {
		if (jvmHeapSettings == null) {
			jvmHeapSettings = new JVMHeapSettings();
			jvmHeapSettings.setLocale(getLocale());
			jvmHeapSettings.init(getServer());
		}
		return jvmHeapSettings;
	}

	public PMISettings getPmiSettings() {
		if (pmiSettings == null) {
			pmiSettings = new PMISettings();
			pmiSettings.setLocale(getLocale());
			pmiSettings.init(getServer());
		}
		return pmiSettings;
	}

	public SessionSettings getSessionSettings() {
		if (sessionSettings == null) {
			sessionSettings = new SessionSettings();
			sessionSettings.setLocale(getLocale());
			sessionSettings.init(getServer());
		}
		return sessionSettings;
	}
	
	public WebContainerPoolSettings getWebContainerPoolSettings() {
		if (webContainerPoolSettings == null) {
			webContainerPoolSettings = new WebContainerPoolSettings();
			webContainerPoolSettings.setLocale(getLocale());
			webContainerPoolSettings.init(getServer());
		}
		return webContainerPoolSettings;
	}

	public RAMConfigurationBean getRamConfigurationBean() {
		return ramConfigurationBean;
	}

	/**
	 * Package-private, with no class outside this package able to query or force the flag.
	 */
	boolean isInitialized() {
		return isInitialized;
	}

	void setInitialized(boolean isInitialized) {
		this.isInitialized = isInitialized;
	}

	/**
	 * Delegates to the configuration bean, which every settings getter reads while creating its
	 * object.
	 */
	public Locale getLocale(){
		return getRamConfigurationBean().getLocale();
	}
	
	public IServer getServer(){
		return getRamConfigurationBean().getServer();
	}

}
