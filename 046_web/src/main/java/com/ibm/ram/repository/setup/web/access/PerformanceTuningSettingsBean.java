/*
 * Reads, edits and writes the application server's performance tuning settings through several
 * setting objects. Each object is created lazily with the locale and server of the shared
 * RAMConfigurationBean. Current values are read from the server only once the RAM install status
 * is OK. Request parameters are then copied into the editable settings, and one of the setup
 * methods writes submitted values, defaults, or only the required ones. Each write reports whether
 * it changed something, and any change marks the configuration as needing a restart. The status
 * getters fold the per-setting statuses into one cached result, and getServerSummary prints every
 * section to a progress writer.
 */
package com.ibm.ram.repository.setup.web.access;

import com.ibm.ram.repository.setup.web.IServer;
import com.ibm.ram.repository.setup.web.IWASServer;
import com.ibm.ram.repository.setup.web.ServerInstance;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.ram.repository.setup.web.servlets.IReportProgress;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.Status;
import com.ibm.ram.repository.setup.web.settings.AppServerJVMVariablesSetting;
import com.ibm.ram.repository.setup.web.settings.JVMGCSettings;
import com.ibm.ram.repository.setup.web.settings.JVMHeapSettings;
import com.ibm.ram.repository.setup.web.settings.PMISettings;
import com.ibm.ram.repository.setup.web.settings.SessionSettings;
import com.ibm.ram.repository.setup.web.settings.WebContainerFileTransferSettings;
import com.ibm.ram.repository.setup.web.settings.WebContainerPoolSettings;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.management.ObjectName;

public class PerformanceTuningSettingsBean extends AbstractAccessBean {

	private JVMGCSettings jvmGCSettings;
	private JVMHeapSettings jvmHeapSettings;
	private PMISettings pmiSettings;
	private SessionSettings sessionSettings;
	private WebContainerPoolSettings webContainerPoolSettings;
	private WebContainerFileTransferSettings webContainerFileTransferSettings;
	/**
	 * Cached combined status of the GC, PMI, session, pool and file transfer settings. Null means
	 * it has not been computed yet.
	 */
	private IStatus settingsStatus;
	private RAMConfigurationBean ramConfigurationBean;
	/**
	 * Ensures the server values are read at most once through init.
	 */
	private boolean isInitialized = false;
	/**
	 * Cached combination of settingsStatus with the JVM heap status.
	 */
	private IStatus allSettingsStatus;
	private AppServerJVMVariablesSetting appServerJVMVariablesSetting;

	public PerformanceTuningSettingsBean(
			RAMConfigurationBean ramConfigurationBean) {
		this.ramConfigurationBean = ramConfigurationBean;
		init();
	}

	/**
	 * If the install status is not OK yet, nothing is read. getSettingsStatus calls init again, so
	 * the read happens on the first call after the install succeeds.
	 */
	private void init() {
		if (!isInitialized
				&& getRamConfigurationBean().getInstallRAMSetupBean().getInstallRAMStatus().isOK()) {
			readPerformanceTuningSettings();
			setInitialized(true);
		}
	}

	/**
	 * Builds a map from each parameter name to its first value and hands the same map to five
	 * settings. Heap settings and JVM variables receive no request values.
	 */
	public void initializePropertiesFromRequest() {
		if (getRequest() != null) {
			Enumeration paramNamesEnum = getRequest().getParameterNames();
			HashMap paramMap = new HashMap();
			while (paramNamesEnum.hasMoreElements()) {
				String currKey = (String) paramNamesEnum.nextElement();
				paramMap.put(currKey, getRequest().getParameter(currKey));
			}
			// performance section: a checkbox -> how to distinguish between empty and not empty post?
			getJvmGCSettings().setValues(paramMap);
			getPmiSettings().setValues(paramMap);
			getSessionSettings().setValues(paramMap);
			getWebContainerPoolSettings().setValues(paramMap);
			getWebContainerFileTransferSettings().setValues(paramMap);
		}
	}

	/**
	 * Writes defaults for six settings and ignores their results. The JVM variables setting is not
	 * written here.
	 */
	public void setupDefaultPerformanceSettings() {

		// write administration settings
		getJvmGCSettings().writeDefaultValue();
		getJvmHeapSettings().writeDefaultValue();
		getPmiSettings().writeDefaultValue();
		getSessionSettings().writeDefaultValue();
		getWebContainerPoolSettings().writeDefaultValue();
		getWebContainerFileTransferSettings().writeDefaultValue();

		// temporarily always restart!
		getRamConfigurationBean().setRestartNeeded(true);
	}

	/**
	 * Writes only the file transfer defaults and the RTC settings. A restart is flagged if either
	 * reports a change.
	 */
	public void setupRequiredPerformanceSettings() {

		// write administration settings
		boolean isModified = false;
		if (getWebContainerFileTransferSettings().writeDefaultValue()){
			isModified = true;
		}
		if (setupRequiredRTCPerformanceSettings()){
			isModified = true;
		}

		if (isModified){
			getRamConfigurationBean().setRestartNeeded(true);
		}
	}

	/**
	 * Writes nothing and returns false unless RTC is chosen, the server is network deployed, the
	 * RTC install status is OK and a server list exists. Otherwise it returns true when the heap
	 * or JVM variable defaults were written.
	 */
	private boolean setupRequiredRTCPerformanceSettings(){
		boolean isModified = false;
		WASServer wasServer = (WASServer) this.getServer();

		// Before writing any required performance tuning settings for RTC, we check that RTC is selected
		// and it is a network deployment
		if (getRamConfigurationBean().isInstallRTC() && wasServer.isNetworkDeployed()){    

			// only if the RTC installation succeeded
			if(getRamConfigurationBean().getInstallRAMSetupBean().getInstallRTCStatus().isOK()){


				final List rtcServerList = getRamConfigurationBean().getInstallRAMSetupBean().getRtcSelectedServers();
				// if there were errors with the rtc selections, let's not set up anything
				if(rtcServerList != null){

					// first, set up the minimum JVM heap size
					
					JVMHeapSettings rtcJvmHeapSettings = new JVMHeapSettings(){
						protected boolean isNetworkDeployed(){
							return false;
						}

						protected List getInstalledServers(WASServer wasServer) {
							return rtcServerList;
						}                   
					};
					rtcJvmHeapSettings.init((WASServer) this.getServer());
					rtcJvmHeapSettings.setLocale(getLocale());       
					rtcJvmHeapSettings.readValue();

					// write the minimum JVM heap size if there isn't a value already set
					if(!rtcJvmHeapSettings.getStatus().isOK()){
						if(rtcJvmHeapSettings.writeDefaultValue()){
							isModified = true;
						}
					}

					// next set the generic JVM variables on the selected RTC servers
					AppServerJVMVariablesSetting rtcAppServerJVMVariablesSetting = new AppServerJVMVariablesSetting(){

						public void readValue(){

							if (!isValid()) return;

							WASServer wasServer = (WASServer)getServer();

							Iterator selectedServers = rtcServerList.iterator();
							while(selectedServers.hasNext()){

								ServerInstance serverInstance = (ServerInstance) selectedServers.next();       		    	 
								ObjectName serverObject = serverInstance.getObjectName(wasServer.getConfigService(),
										wasServer.getSession());
								readServerObject(serverObject, serverInstance, wasServer);								   
							} 						    	 
						}
					};

					rtcAppServerJVMVariablesSetting.setLocale(getLocale());
					rtcAppServerJVMVariablesSetting.init(getServer());
					rtcAppServerJVMVariablesSetting.readValue();

					// write the default values if the current ones are not OK
					if(!rtcAppServerJVMVariablesSetting.getStatus().isOK()){
						if(rtcAppServerJVMVariablesSetting.writeDefaultValue()){
							isModified = true;
						}
					}    
				}	  	
			}       
		}

		return isModified;
	}

	/**
	 * Writes the submitted values for five settings, but defaults for file transfer and JVM
	 * variables. Each write is a separate if, so all of them run even after an earlier one reports
	 * a change.
	 */
	public void setupPerformanceSettings() {

		IWASServer server = (IWASServer)getServer();

		boolean isModified = false;
		// write performance settings

		if (getJvmGCSettings().writeValue()) {
			isModified = true;
		}
		if (getJvmHeapSettings().writeValue()) {
			isModified = true;
		}
		if (getPmiSettings().writeValue()) {
			isModified = true;
		}
		if (getSessionSettings().writeValue()) {
			isModified = true;
		}
		if (getWebContainerPoolSettings().writeValue()) {
			isModified = true;
		}
		if (getWebContainerFileTransferSettings().writeDefaultValue()){
			isModified = true;
		}
		if (getAppServerJVMVariablesSettings().writeDefaultValue()){
			isModified = true;
		}

		if (isModified) {
			getRamConfigurationBean().setRestartNeeded(true);
		}
	}

	/**
	 * Created lazily like the public getters. Locale is set before init here, as it is in each of
	 * them.
	 */
	private AppServerJVMVariablesSetting getAppServerJVMVariablesSettings(){

		if(appServerJVMVariablesSetting == null){
			appServerJVMVariablesSetting = new AppServerJVMVariablesSetting();
			appServerJVMVariablesSetting.setLocale(getLocale());
			appServerJVMVariablesSetting.init(getServer());
		}

		return appServerJVMVariablesSetting;
	}

	/**
	 * Reads all seven settings from the server; init calls this.
	 */
	public void readPerformanceTuningSettings() {

		// let the settings read the value from WAS

		getJvmGCSettings().readValue();
		getJvmHeapSettings().readValue();
		getPmiSettings().readValue();
		getSessionSettings().readValue();
		getWebContainerPoolSettings().readValue();
		getWebContainerFileTransferSettings().readValue();
		getAppServerJVMVariablesSettings().readValue();
	}

	/**
	 * Precedence is: settings error, then heap error, then settings warning, then heap warning.
	 * For example, settings OK with a heap warning returns the heap status. When neither status
	 * has a warning or error, the cache stays null and is worked out again on the next call. It
	 * also returns null while getSettingsStatus is null.
	 */
	public IStatus getAllSettingsStatus() {
		if (allSettingsStatus == null) {
			IStatus settingsStatus = getSettingsStatus();
			if (settingsStatus != null) {
				if (!settingsStatus.isError()) {
					// The field is read directly; a non-null settingsStatus means
					// readPerformanceTuningSettings has already created it through its getter.
					IStatus jvmHeapStatus = jvmHeapSettings.getStatus();
					if (!jvmHeapStatus.isError()) {
						if (!settingsStatus.isWarning()) {
							if (jvmHeapStatus.isWarning())
								allSettingsStatus = jvmHeapStatus;
						} else {
							allSettingsStatus = settingsStatus;
						}
					} else {
						allSettingsStatus = jvmHeapStatus;
					}
				} else {
					// settings status is error
					allSettingsStatus = settingsStatus;
				}
			}
		}

		return allSettingsStatus;
	}

	/**
	 * Returns null until initialization succeeds. The first error found, in the order GC, PMI,
	 * session, pool and file transfer, wins. Without errors, the first warning in the same order
	 * wins, and otherwise the result is OK. For example, a PMI warning plus a session error yields
	 * the session error.
	 */
	public IStatus getSettingsStatus() {
		if (settingsStatus == null) {
			init();
			if (isInitialized()) {
				IStatus ret = Status.OK_STATUS;
				// These fields are non-null here because readPerformanceTuningSettings created
				// them through the getters.
				IStatus jvmGCSettingsStatus = jvmGCSettings.getStatus();
				if (!jvmGCSettingsStatus.isError()) {
					IStatus pmiSettingsStatus = pmiSettings.getStatus();
					if (!pmiSettingsStatus.isError()) {
						IStatus sessionSettingsStatus = sessionSettings
						.getStatus();
						if (!sessionSettingsStatus.isError()) {
							IStatus webContainerSettingsStatus = webContainerPoolSettings
							.getStatus();
							if (!webContainerSettingsStatus.isError()) {
								IStatus webContainerFileTransferSettingStatus = webContainerFileTransferSettings
								.getStatus();
								if (!webContainerFileTransferSettingStatus
										.isError()) {
									// no errors in any status, now check for
									// warnings
									if (!jvmGCSettingsStatus.isWarning()) {
										if (!pmiSettingsStatus.isWarning()) {
											if (!sessionSettingsStatus
													.isWarning()) {
												if (!webContainerSettingsStatus
														.isWarning()) {
													if (webContainerFileTransferSettingStatus
															.isWarning()) {
														ret = webContainerFileTransferSettingStatus;
													}
												} else {
													ret = webContainerSettingsStatus;
												}
											} else {
												ret = sessionSettingsStatus;
											}
										} else {
											ret = pmiSettingsStatus;
										}
									} else {
										ret = jvmGCSettingsStatus;
									}
								} else {
									ret = webContainerFileTransferSettingStatus;
								}
							} else {
								ret = webContainerSettingsStatus;
							}
						} else {
							ret = sessionSettingsStatus;
						}
					} else {
						ret = pmiSettingsStatus;
					}
				} else {
					ret = jvmGCSettingsStatus;
				}
				// The result stays cached until setSettingsStatus replaces it.
				settingsStatus = ret;
			}
		}
		return settingsStatus;
	}

	public void setSettingsStatus(IStatus settingsStatus) {
		this.settingsStatus = settingsStatus;
	}

	public void setAllSettingsStatus(IStatus allsettingsStatus) {
		this.allSettingsStatus = allsettingsStatus;
	}

	public JVMGCSettings getJvmGCSettings() {
		if (jvmGCSettings == null) {
			jvmGCSettings = new JVMGCSettings();
			jvmGCSettings.setLocale(getLocale());
			jvmGCSettings.init(getServer());
		}

		return jvmGCSettings;
	}

	/**
	 * Locale is set before init, matching the other lazy getters.
	 */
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

	public WebContainerFileTransferSettings getWebContainerFileTransferSettings(){
		if (webContainerFileTransferSettings == null){
			webContainerFileTransferSettings = new WebContainerFileTransferSettings();
			webContainerFileTransferSettings.setLocale(getLocale());
			webContainerFileTransferSettings.init(getServer());
		}
		return webContainerFileTransferSettings;
	}

	public RAMConfigurationBean getRamConfigurationBean() {
		return ramConfigurationBean;
	}

	boolean isInitialized() {
		return isInitialized;
	}

	void setInitialized(boolean isInitialized) {
		this.isInitialized = isInitialized;
	}

	public Locale getLocale() {
		return getRamConfigurationBean().getLocale();
	}

	public IServer getServer() {
		return getRamConfigurationBean().getServer();
	}

	/**
	 * Prints a banner, then a formatted header and that setting's own summary for each section,
	 * with the heap section last. The getters create any missing setting, so every section is
	 * printed.
	 */
	public void getServerSummary(IReportProgress out){
		if(out!=null){
			out.println("# Performance settings section #");
			out.println("################################");
			if(this.getJvmGCSettings()!=null){
				out.println(MessageFormat.format(LogMessages.getString("performanceSectionHeader"), LogMessages.getString("jvmGCSettingsDisplayName")));
				getJvmGCSettings().getServerSummary(out);
			}
			if(this.getPmiSettings()!=null){
				out.println(MessageFormat.format(LogMessages.getString("performanceSectionHeader"), LogMessages.getString("pmiSettingsDisplayName")));
				getPmiSettings().getServerSummary(out);
			}
			if(this.getSessionSettings()!=null){
				out.println(MessageFormat.format(LogMessages.getString("performanceSectionHeader"), LogMessages.getString("sessionSettingsDisplayName")));
				getSessionSettings().getServerSummary(out);
			}
			if(this.getWebContainerPoolSettings()!=null){
				out.println(MessageFormat.format(LogMessages.getString("performanceSectionHeader"), LogMessages.getString("webContainerPoolSettingsDisplayName")));
				getWebContainerPoolSettings().getServerSummary(out);
			}
			if(this.getWebContainerFileTransferSettings()!=null){
				out.println(MessageFormat.format(LogMessages.getString("performanceSectionHeader"), LogMessages.getString("genericWebContainerSettingsDisplayName")));
				getWebContainerFileTransferSettings().getServerSummary(out);
			}
			if(this.getAppServerJVMVariablesSettings()!=null){
				out.println(MessageFormat.format(LogMessages.getString("performanceSectionHeader"), LogMessages.getString("genericAppServerJVMSettingsDisplayName")));
				getAppServerJVMVariablesSettings().getServerSummary(out);
			}
			if(this.getJvmHeapSettings()!=null){
				out.println(MessageFormat.format(LogMessages.getString("performanceSectionHeader"), LogMessages.getString("jvmHeapSettingsDisplayName")));
				getJvmHeapSettings().getServerSummary(out);
			}
			out.println();
		}
	}

	/**
	 * The performance settings add nothing to the database summary.
	 */
	public void getDatabaseSummary(IReportProgress out){
		//no output
	}

}
