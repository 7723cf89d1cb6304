/*
 * Reads the application server's performance tuning settings, takes changes from a web request,
 * writes them back and reports their state. Every settings object is created lazily: its locale is
 * set, then it is initialised against the parent RAMConfigurationBean's server. Values are read
 * once, by init, after the RAM install status is OK. Request parameters feed five of the objects,
 * and the setup methods then write user values or defaults. Any reported change marks a restart as
 * needed on the parent. The status getters cache a combined status in which an error outranks a
 * warning and an earlier setting outranks a later one.
 */
package com.ibm.ram.repository.setup.web.access;

import com.ibm.ram.repository.setup.web.IServer;
import com.ibm.ram.repository.setup.web.IWASServer;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.ram.repository.setup.web.security.Utility;
import com.ibm.ram.repository.setup.web.servlets.IReportProgress;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.Status;
import com.ibm.ram.repository.setup.web.settings.AppServerJVMVariablesSetting;
import com.ibm.ram.repository.setup.web.settings.JVMGCSettings;
import com.ibm.ram.repository.setup.web.settings.JVMHeapSettings;
import com.ibm.ram.repository.setup.web.settings.PMISettings;
import com.ibm.ram.repository.setup.web.settings.SessionCookieSettings;
import com.ibm.ram.repository.setup.web.settings.SessionSettings;
import com.ibm.ram.repository.setup.web.settings.WebContainerFileTransferSettings;
import com.ibm.ram.repository.setup.web.settings.WebContainerPoolSettings;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Reads, applies and reports the performance tuning settings of the
 * application server
 */
public class PerformanceTuningSettingsBean extends AbstractAccessBean {

	private JVMGCSettings jvmGCSettings;

	private JVMHeapSettings jvmHeapSettings;

	private PMISettings pmiSettings;

	private SessionSettings sessionSettings;

	private WebContainerPoolSettings webContainerPoolSettings;
	
	private WebContainerFileTransferSettings webContainerFileTransferSettings;

	/**
	 * Cached combined status of every setting except the heap; null until computed after
	 * initialisation.
	 */
	private IStatus settingsStatus;

	private RAMConfigurationBean ramConfigurationBean;

	/**
	 * Set only after readPerformanceTuningSettings has run, so values are read from the server at
	 * most once through init.
	 */
	private boolean isInitialized = false;

	/**
	 * Cached status that also takes the main JVM heap settings into account.
	 */
	private IStatus allSettingsStatus;
	
	private AppServerJVMVariablesSetting appServerJVMVariablesSetting;
	/**
	 * Created only for a network-deployed server with RTC installed successfully and a selected
	 * RTC server list; otherwise it stays null.
	 */
	private AppServerJVMVariablesSetting rtcAppServerJVMVariablesSetting;
	private SessionCookieSettings sessionCookieSettings;
	/**
	 * RTC heap counterpart, created under the same conditions as the RTC JVM variables setting.
	 */
	private JVMHeapSettings rtcAppServerHeapSetting;

	/**
	 * 
	 * @param ramConfigurationBean
	 *            settings bean parent
	 */
    public PerformanceTuningSettingsBean(RAMConfigurationBean ramConfigurationBean) {
        super();
        this.ramConfigurationBean = ramConfigurationBean;
        // Must follow the field assignment, because getLocale and getServer go through the parent
        // bean.
        init();
    }

    /**
     * If the RAM install status is not OK, nothing is read and the flag stays false, so a later
     * getSettingsStatus call tries again.
     */
    private void init() {
        // This can only be initialized once RAM has been installed successfully
        if (!isInitialized && getRamConfigurationBean().getInstallRAMSetupBean().getInstallRAMStatus().isOK()) {
            readPerformanceTuningSettings();
            setInitialized(true);
        }
    }

	/**
	 * Copies every request parameter into one map and passes it to the GC, PMI, session, pool and
	 * file transfer settings; heap, JVM variables and cookie settings get no request values. Does
	 * nothing when there is no request.
	 */
	public void initializePropertiesFromRequest() {
		if (getRequest() != null) {
			Enumeration parameterNames = getRequest().getParameterNames();

			HashMap paramMap = new HashMap();

			while (parameterNames.hasMoreElements()) {
				String parameterName = (String) parameterNames.nextElement();
				// getParameter yields only the first value of a parameter sent several times.
				paramMap.put(parameterName, getRequest().getParameter(
						parameterName));
			}

			getJvmGCSettings().setValues(paramMap);

			getPmiSettings().setValues(paramMap);

			getSessionSettings().setValues(paramMap);

			getWebContainerPoolSettings().setValues(paramMap);
			
			getWebContainerFileTransferSettings().setValues(paramMap);
		}

	}

	/**
	 * Writes defaults for six settings and marks a restart as needed in every case, whatever the
	 * writes return.
	 */
	public void setupDefaultPerformanceSettings() {
		getJvmGCSettings().writeDefaultValue();

		getJvmHeapSettings().writeDefaultValue();
		
		getPmiSettings().writeDefaultValue();

		getSessionSettings().writeDefaultValue();

		getWebContainerPoolSettings().writeDefaultValue();
		
		getWebContainerFileTransferSettings().writeDefaultValue();

		getRamConfigurationBean().setRestartNeeded(true);
	}
	
	/**
	 * Each step returns true when it changed something. The results are ORed into isModified, so a
	 * restart is flagged only if at least one step made a change.
	 */
	public void setupRequiredPerformanceSettings() {
		boolean isModified = false;

		// The server is cast to WASServer here, so this method assumes a WebSphere server object.
		if (Utility.modifyJSFImplementation(
						(WASServer) getServer(),
						"RAM1WebApplication",
						"SunRI1.2")) {
			isModified = true;
		}
		
		if (Utility.setAdminActiveSecuritySettings(
					(WASServer) getServer(),
					"com.ibm.ws.security.addHttpOnlyAttributeToCookies",
					"false")) {
			isModified = true;
		}

		// The && short-circuits, so the cookie defaults are not written at all on server versions
		// below 80.
		if ((getServer().getVersion() >= 80)
				&& getSessionCookieSettings().writeDefaultValue()) {
			isModified = true;
		}

		if (getAppServerJVMVariablesSecuritySettings().writeDefaultValue()) {
			isModified = true;
		}

		if (getWebContainerFileTransferSettings().writeDefaultValue()) {
			isModified = true;
		}
		
		// Heap defaults are written only when the current heap status is not OK; a heap that is
		// already acceptable is left alone.
		if (!getJvmHeapSettings().getStatus().isOK()
				&& getJvmHeapSettings().writeDefaultValue()) {
			isModified = true;
		}
		
		if (setupRequiredRTCPerformanceSettings()) {
			isModified = true;
		}
		
		if (isModified)
			getRamConfigurationBean().setRestartNeeded(true);
	}

	private SessionCookieSettings getSessionCookieSettings() {
		if (sessionCookieSettings == null) {
			sessionCookieSettings = new SessionCookieSettings();
			sessionCookieSettings.setLocale(getLocale());
			sessionCookieSettings.init(getServer());
		}
		return sessionCookieSettings;
	}

	/**
	 * Returns true only when an RTC setting was rewritten. That needs RTC install requested, a
	 * network-deployed server, an OK RTC install status and a non-null selected server list.
	 */
	public boolean setupRequiredRTCPerformanceSettings() {
		boolean isModified = false;

		// This is applicable for ND Servers and if RTC is installed
		WASServer wasServer = (WASServer) getServer();
		if (getRamConfigurationBean().isInstallRTC() && wasServer.isNetworkDeployed()
				&& getRamConfigurationBean().getInstallRAMSetupBean().getInstallRTCStatus().isOK()) {
			List rtcServerList = getRamConfigurationBean().getInstallRAMSetupBean().getRtcSelectedServers();
			
			if (rtcServerList != null) {
				if (getRtcAppServerJVMVariablesSecuritySettings() != null) {
					// Re-reads the values before checking the status, so the decision reflects the
					// server's current state rather than the state when the object was created.
					getRtcAppServerJVMVariablesSecuritySettings().readValue();
	
					if (!getRtcAppServerJVMVariablesSecuritySettings()
							.getStatus().isOK()) {
						if (getRtcAppServerJVMVariablesSecuritySettings()
								.writeDefaultValue()) {
							isModified = true;
						}
					}
				}
				
				if (getRtcAppServerJVMHeapSettings() != null) {
					getRtcAppServerJVMHeapSettings().readValue();
					
					if (!getRtcAppServerJVMHeapSettings().getStatus().isOK()) {
						if (getRtcAppServerJVMHeapSettings().writeDefaultValue()) {
							isModified = true;
						}
					}
				}
			}
		}
		
		return isModified;
	}

	/**
	 * Apply the settings
	 */
	public void setupPerformanceSettings() {
		IWASServer server = (IWASServer) getServer();

		boolean isModified = false;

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
		
		if (getWebContainerFileTransferSettings().writeValue()) {
			isModified = true;
		}

		// Writes defaults rather than user values, because initializePropertiesFromRequest never
		// passes request values to this setting.
		if (getAppServerJVMVariablesSecuritySettings().writeDefaultValue()) {
			isModified = true;
		}
		
		if (isModified)
			getRamConfigurationBean().setRestartNeeded(true);
	}

	public AppServerJVMVariablesSetting getAppServerJVMVariablesSecuritySettings() {
		if (appServerJVMVariablesSetting == null) {
			appServerJVMVariablesSetting = new AppServerJVMVariablesSetting();
			appServerJVMVariablesSetting.setLocale(getLocale());
			appServerJVMVariablesSetting.init(getServer());
		}
		return appServerJVMVariablesSetting;
	}

	/**
	 * May return null. Until the RTC conditions hold, the field stays null and each call checks
	 * again.
	 */
	public AppServerJVMVariablesSetting getRtcAppServerJVMVariablesSecuritySettings() {
		if (rtcAppServerJVMVariablesSetting == null) {
			// The RTC Settings is applicable for ND when RTC is being installed
			WASServer wasServer = (WASServer) getServer();
			if (getRamConfigurationBean().isInstallRTC() && wasServer.isNetworkDeployed()
					&& getRamConfigurationBean().getInstallRAMSetupBean().getInstallRTCStatus().isOK()) {
				// Declared final so the anonymous subclass below can capture it.
				final List rtcServerList = getRamConfigurationBean().getInstallRAMSetupBean().getRtcSelectedServers();
				
				if (rtcServerList != null) {
					// Overriding both list getters points the setting at the selected RTC servers,
					// so its init, read and write act on those servers.
					rtcAppServerJVMVariablesSetting = new AppServerJVMVariablesSetting() {
						
						@Override
						protected List getApplicationInstalledClusters() {
							return rtcServerList;
						}
						
						@Override
						protected List getApplicationInstalledServers() {
							return rtcServerList;
						}
					};
					rtcAppServerJVMVariablesSetting.setLocale(getLocale());
					rtcAppServerJVMVariablesSetting.init(getServer());
				}
			}
		}
		return rtcAppServerJVMVariablesSetting;
	}
	
	/**
	 * 
	 * @return RTC JVM heap settings bean
	 */
	public JVMHeapSettings getRtcAppServerJVMHeapSettings() {
		// Same rules as the RTC JVM variables getter. This one also reads its value at creation,
		// so callers that read again afterwards perform a second read.
		if (rtcAppServerHeapSetting == null) {
			// The RTC Settings is applicable for ND when RTC is being installed
			WASServer wasServer = (WASServer) getServer();
			if (getRamConfigurationBean().isInstallRTC() && wasServer.isNetworkDeployed()
					&& getRamConfigurationBean().getInstallRAMSetupBean().getInstallRTCStatus().isOK()) {
				final List rtcServerList = getRamConfigurationBean().getInstallRAMSetupBean().getRtcSelectedServers();
				
				if (rtcServerList != null) {
					rtcAppServerHeapSetting = new JVMHeapSettings() {
						
						@Override
						protected List getApplicationInstalledClusters() {
							return rtcServerList;
						}
						
						@Override
						protected List getApplicationInstalledServers() {
							return rtcServerList;
						}
					};
					rtcAppServerHeapSetting.setLocale(getLocale());
					rtcAppServerHeapSetting.init(getServer());
					rtcAppServerHeapSetting.readValue();
				}
			}
		}
		return rtcAppServerHeapSetting;
	}

	/**
	 * Calling the getters here also creates any settings object not yet built. The RTC settings
	 * are read only when available, and the cookie settings only on version 80 or later.
	 */
	public void readPerformanceTuningSettings() {
		getJvmGCSettings().readValue();

		getJvmHeapSettings().readValue();

		getPmiSettings().readValue();

		getSessionSettings().readValue();

		getWebContainerPoolSettings().readValue();
		
		getWebContainerFileTransferSettings().readValue();

		getAppServerJVMVariablesSecuritySettings().readValue();

		if (getRtcAppServerJVMVariablesSecuritySettings() != null) {
			getRtcAppServerJVMVariablesSecuritySettings().readValue();
		}
		if (getRtcAppServerJVMHeapSettings() != null) {
			getRtcAppServerJVMHeapSettings().readValue();
		}
		
		if (getServer().getVersion() >= 80) {
			getSessionCookieSettings().readValue();
		}
	}

	/**
	 * 
	 * @return all the status including the heap settings status
	 */
	public IStatus getAllSettingsStatus() {
        // Precedence is: settings error, then heap error, then settings warning, then heap
        // warning, then the settings status. For example, settings OK with a heap warning gives
        // the heap warning, while a warning on both gives the settings warning. A null settings
        // status leaves the cache empty.
        if (allSettingsStatus == null) {
            IStatus settingsStatus = getSettingsStatus();

            if (settingsStatus != null) {
                if (!settingsStatus.isError()) {
					// Reads the field directly, relying on readPerformanceTuningSettings having
					// created it during init.
					IStatus jvmHeapStatus = jvmHeapSettings.getStatus();
					
                    if (!jvmHeapStatus.isError()) {
                        if (!settingsStatus.isWarning()) {
                            if (jvmHeapStatus.isWarning()) {
                                allSettingsStatus = jvmHeapStatus;
                            } else {
                                allSettingsStatus = settingsStatus;
                            }
                        } else {
							allSettingsStatus = settingsStatus;
						}

					} else {
						allSettingsStatus = jvmHeapStatus;
					}

				} else {
					allSettingsStatus = settingsStatus;
				}
			}
		}

		return allSettingsStatus;
	}

	/**
	 * 
	 * @return aggregated status of all the tuning parameter settings (heap is
	 *         excluded)
	 */
	public IStatus getSettingsStatus() {
        // Errors are checked first in the order GC, PMI, session, pool, file transfer, JVM
        // variables; warnings are then checked in the same order, and the fallback is OK_STATUS.
        // For example, a PMI warning with a session error yields the session error. The method
        // returns null if init has not succeeded.
        if (settingsStatus == null) {
            init();

            if (isInitialized()) {
                IStatus ret = Status.OK_STATUS;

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
								IStatus webContainerFileTransferSettingStatus = webContainerFileTransferSettings.getStatus();
								
								if (!webContainerFileTransferSettingStatus.isError()) {
									IStatus appServerJVMVariablesSettingStatus = appServerJVMVariablesSetting.getStatus();
									
									if (!appServerJVMVariablesSettingStatus.isError()) {
										if (!jvmGCSettingsStatus.isWarning()) {
											if (!pmiSettingsStatus.isWarning()) {
												if (!sessionSettingsStatus
														.isWarning()) {
													if (!webContainerSettingsStatus
															.isWarning()) {
														if (!webContainerFileTransferSettingStatus.isWarning()) {
															if (appServerJVMVariablesSettingStatus.isWarning()) {
																ret = appServerJVMVariablesSettingStatus;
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
									} else {
										ret = appServerJVMVariablesSettingStatus;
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

				// Cached from here on, so later changes to the settings do not show until
				// setSettingsStatus(null) clears it.
				settingsStatus = ret;
			}
		}

		return settingsStatus;
	}

	/**
	 * Passing null makes the next getSettingsStatus recompute the status.
	 */
	public void setSettingsStatus(IStatus settingsStatus) {
		this.settingsStatus = settingsStatus;
	}

	/**
	 * Passing null makes the next getAllSettingsStatus recompute the combined status.
	 */
	public void setAllSettingsStatus(IStatus allsettingsStatus) {
		this.allSettingsStatus = allsettingsStatus;
	}

	/**
	 * The getters below share one pattern: build on first use, set the parent's locale before
	 * init(getServer()), and afterwards return the same instance.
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

	public WebContainerFileTransferSettings getWebContainerFileTransferSettings() {
		if (webContainerFileTransferSettings == null) {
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

	/**
	 * Delegates to the parent, so settings objects take the locale in effect when they are
	 * created.
	 */
	@Override
	public Locale getLocale() {
		return getRamConfigurationBean().getLocale();
	}

	@Override
	public IServer getServer() {
		return getRamConfigurationBean().getServer();
	}

	/**
	 * Returns silently for a null output. Sections are printed in a fixed order, and the cookie
	 * section appears only on version 80 or later.
	 */
	public void getServerSummary(IReportProgress out) {
        if (out == null)
            return;

		out.println("# Performance settings section #");
		out.println("################################");

		// Each section prints a header built from the performanceSectionHeader message and that
		// section's display name, followed by the setting's own summary.
		if (getJvmGCSettings() != null) {
			out
					.println(MessageFormat.format(LogMessages
							.getString("performanceSectionHeader"), //$NON-NLS-1$
							LogMessages
									.getString("jvmGCSettingsDisplayName"))); //$NON-NLS-1$
			getJvmGCSettings().getServerSummary(out);
		}

		if (getPmiSettings() != null) {
			out
					.println(MessageFormat.format(LogMessages
							.getString("performanceSectionHeader"), //$NON-NLS-1$
							LogMessages.getString("pmiSettingsDisplayName"))); //$NON-NLS-1$
			getPmiSettings().getServerSummary(out);
		}

		if (getSessionSettings() != null) {
			out
					.println(MessageFormat.format(LogMessages
							.getString("performanceSectionHeader"), //$NON-NLS-1$
							LogMessages
									.getString("sessionSettingsDisplayName"))); //$NON-NLS-1$
			getSessionSettings().getServerSummary(out);
		}
		
		if ((getServer().getVersion() >= 80)
				&& (getSessionCookieSettings() != null)) {
			out
					.println(MessageFormat.format(LogMessages
							.getString("performanceSectionHeader"), //$NON-NLS-1$
							LogMessages
									.getString("sessionCookieSettingsDisplayName"))); //$NON-NLS-1$
			getSessionCookieSettings().getServerSummary(out);
		}

		if (getWebContainerPoolSettings() != null) {
			out
					.println(MessageFormat.format(LogMessages
							.getString("performanceSectionHeader"), //$NON-NLS-1$
							LogMessages
									.getString("webContainerPoolSettingsDisplayName"))); //$NON-NLS-1$
			getWebContainerPoolSettings().getServerSummary(out);
		}
		
		if (getWebContainerFileTransferSettings() != null) {
			out
					.println(MessageFormat.format(LogMessages
							.getString("performanceSectionHeader"), //$NON-NLS-1$
							LogMessages
									.getString("genericWebContainerSettingsDisplayName"))); //$NON-NLS-1$
			getWebContainerFileTransferSettings().getServerSummary(out);
		}
		
		if (getAppServerJVMVariablesSecuritySettings() != null) {
			out
					.println(MessageFormat.format(LogMessages
							.getString("performanceSectionHeader"), //$NON-NLS-1$
							LogMessages
							.getString("genericAppServerJVMSettingsDisplayName"))); //$NON-NLS-1$
			getAppServerJVMVariablesSecuritySettings().getServerSummary(out);
		}
		
		if (getRtcAppServerJVMVariablesSecuritySettings() != null) {
			out
					.println(MessageFormat.format(LogMessages
							.getString("performanceSectionHeader"), //$NON-NLS-1$
							LogMessages
							.getString("genericRtcAppServerJVMSettingsDisplayName"))); //$NON-NLS-1$
			getRtcAppServerJVMVariablesSecuritySettings().getServerSummary(out);
		}
		
		if (getJvmHeapSettings() != null) {
			out
					.println(MessageFormat.format(LogMessages
							.getString("performanceSectionHeader"), //$NON-NLS-1$
							LogMessages
							.getString("jvmHeapSettingsDisplayName"))); //$NON-NLS-1$
			getJvmHeapSettings().getServerSummary(out);
		}
		// Uses the same display name as the main heap section, so both heap sections get the same
		// header.
		if (getRtcAppServerJVMHeapSettings() != null) {
			out
					.println(MessageFormat.format(LogMessages
							.getString("performanceSectionHeader"), //$NON-NLS-1$
							LogMessages
							.getString("jvmHeapSettingsDisplayName"))); //$NON-NLS-1$
			getRtcAppServerJVMHeapSettings().getServerSummary(out);
		}
		// Ends the section with a blank line.
		out.println();
	}
	
	public void getDatabaseSummary(IReportProgress out) {
		
	}
}
