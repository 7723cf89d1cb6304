package com.ibm.ram.repository.setup.web.access;

import com.ibm.ram.repository.setup.web.ITarget;
import com.ibm.ram.repository.setup.web.IWASServer;
import com.ibm.ram.repository.setup.web.RAMRuntimeException;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.servlets.IReportProgress;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.Status;
import com.ibm.ram.repository.setup.web.settings.JVMHeapSettings;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import javax.servlet.ServletResponse;

/**
 * Setup bean that reports install and start status for the RAM applications and streams progress
 * text to the client through IReportProgress. Most getters compute their value on first use and
 * cache it in a field.
 */
public class InstallRAMSetupBean extends AbstractAccessBean implements IReportProgress {
	private List webServers;
	private List unmanagedServers;

	private List ramMainSelectedServers;
	private List rtcSelectedServers;
	private List jtsSelectedServers;

	private List ramMainSelectedWebServers;
	private List rtcSelectedWebServers;
	private List jtsSelectedWebServers;

	private ServletResponse response;

	/**
	 * Collects every message passed to write, whether or not a response is attached.
	 */
	private StringBuffer progressDetailsBuffer = new StringBuffer(""); //$NON-NLS-1$

	/**
	 * Filled once from the server and cached. Later changes on the server are not seen by this
	 * bean.
	 */
	public List getUnmanagedServers() {
		if (unmanagedServers == null) {
			unmanagedServers = new ArrayList();
			IWASServer server = (IWASServer) getServer();
			unmanagedServers.addAll(server.getUnmanagedServers());
		}
		return unmanagedServers;
	}

	public List getWebServers() {
		if (webServers == null) {
			webServers = new ArrayList();
			IWASServer server = (IWASServer) getServer();
			webServers.addAll(server.getWebServers());
		}
		return webServers;
	}

	/**
	 * Null or empty both count as not loaded, so the list is reloaded on each call until the
	 * server returns a non-empty list. The method returns null while the RAM install status is not
	 * OK or no cluster or server is found.
	 */
	public List getRamMainSelectedServers() {
		if (ramMainSelectedServers == null || ramMainSelectedServers.isEmpty()) {
			if (getInstallRAMStatus().isOK()) {
				IWASServer server = (IWASServer) getServer();
				if (server.isNetworkDeployed()) {
					List clusterList = server.getRAMInstalledClusters();
					if (clusterList != null && !clusterList.isEmpty()) {
						// Stored as a copy, so edits to this list do not reach the server's list.
						ramMainSelectedServers = new ArrayList(clusterList);
					}
				}
				else {
					List serverList = server.getRAMInstalledServers();
					if (serverList != null && !serverList.isEmpty()) {
						ramMainSelectedServers = new ArrayList(serverList);
					}
				}
			}
		}
		return ramMainSelectedServers;
	}

	public List getRtcSelectedServers() {
		if (rtcSelectedServers == null || rtcSelectedServers.isEmpty()) {
			if (getInstallRTCStatus().isOK()) {
				WASServer server = (WASServer) getServer();
			
				if (server.isNetworkDeployed()) {
					String applicationName = getInstalledRTCApplicationName();
					List clusterList = server.getInstalledClustersForApplication(applicationName);
					if (clusterList != null && !clusterList.isEmpty()) {
						rtcSelectedServers = new ArrayList(clusterList);
					}
				}
				else {
					String applicationName = getInstalledRTCApplicationName();
					List serverList = server.getInstalledServersForApplication(applicationName);
					// Unlike the network-deployed branch, an empty list is kept here. Because
					// empty counts as not loaded, the next call queries the server again.
					if (serverList != null) {
						rtcSelectedServers = new ArrayList(serverList);
					}
				}
			}
		}

		return rtcSelectedServers;
	}

	public List getJtsSelectedServers() {
		if (jtsSelectedServers == null || jtsSelectedServers.isEmpty()) {
			if (getInstallRTCStatus().isOK()) {
				WASServer server = (WASServer) getServer();
				if (server.isNetworkDeployed()) {
					String applicationName = getInstalledJTSApplicationName();
					List clusterList = server.getInstalledClustersForApplication(applicationName);
					if (clusterList != null && !clusterList.isEmpty()) {
						jtsSelectedServers = new ArrayList(clusterList);
					}
				}
				else {
					String applicationName = getInstalledJTSApplicationName();
					List serverList = server.getInstalledServersForApplication(applicationName);
					if (serverList != null) {
						jtsSelectedServers = new ArrayList(serverList);
					}
				}
			}
		}

		return jtsSelectedServers;
	}

	/**
	 * A null or empty list set here does not stick: the getter reloads from the server whenever
	 * the install status is OK.
	 */
	public void setRamMainSelectedServers(List ramMainSelectedServers) {
		this.ramMainSelectedServers = ramMainSelectedServers;
	}

	public void setRtcSelectedServers(List rtcSelectedServers) {
		this.rtcSelectedServers = rtcSelectedServers;
	}

	public void setJtsSelectedServers(List jtsSelectedServers) {
		this.jtsSelectedServers = jtsSelectedServers;
	}

	public List getRamMainSelectedWebServers() {
		if (ramMainSelectedWebServers == null || ramMainSelectedWebServers.isEmpty()) {
			if (getInstallRAMStatus().isOK()) {
				WASServer server = (WASServer) getServer();
				List serverList = server.getRAMInstalledWebServers();
				if (serverList != null) {
					ramMainSelectedWebServers = new ArrayList(serverList);
				}
			}
		}
		return ramMainSelectedWebServers;
	}

	public List getRtcSelectedWebServers() {
		if (rtcSelectedWebServers == null || rtcSelectedWebServers.isEmpty()) {
			if (getInstallRTCStatus().isOK()) {
				WASServer server = (WASServer) getServer();
				String applicationName = getInstalledRTCApplicationName();
				List serverList = server.getInstalledWebServersForApplication(applicationName);
				if (serverList != null) {
					rtcSelectedWebServers = new ArrayList(serverList);
				}
			}
		}

		return rtcSelectedWebServers;
	}

	public List getJtsSelectedWebServers() {
		if (jtsSelectedWebServers == null || jtsSelectedWebServers.isEmpty()) {
			if (getInstallJTSStatus().isOK()) {
				WASServer server = (WASServer) getServer();
				String applicationName = getInstalledJTSApplicationName();
				List serverList = server.getInstalledWebServersForApplication(applicationName);
				if (serverList != null) {
					jtsSelectedWebServers = new ArrayList(serverList);
				}
			}
		}

		return jtsSelectedWebServers;
	}

	public void setRamMainSelectedWebServers(List ramMainSelectedWebServers) {
		this.ramMainSelectedWebServers = ramMainSelectedWebServers;
	}

	public void setRtcSelectedWebServers(List rtcSelectedWebServers) {
		this.rtcSelectedWebServers = rtcSelectedWebServers;
	}

	public void setJtsSelectedWebServers(List jtsSelectedWebServers) {
		this.jtsSelectedWebServers = jtsSelectedWebServers;
	}

	public void setResponse(ServletResponse response) {
		this.response = response;
	}

	/**
	 * @see com.ibm.ram.repository.setup.web.servlets.IReportProgress#write(java.lang.String)
	 */
	@Override
	public void write(String message) {
		// The response is optional. Without it, messages only go to the buffer.
		if (getResponse() != null) {
			try {
				getResponse().getWriter().println(message);
				// Both the response buffer and the writer are flushed so each progress line
				// reaches the client immediately instead of at the end of the request.
				getResponse().flushBuffer();
				getResponse().getWriter().flush();
			}
			catch (IOException e) {
				// A failed write is only printed. The message is still appended to the buffer
				// below.
				e.printStackTrace();
			}
		}
		if (progressDetailsBuffer != null) {
			// Messages are appended with no separator, while the response gets one line per
			// message.
			progressDetailsBuffer.append(message);
		}
	}

	public ServletResponse getResponse() {
		return response;
	}

	private boolean installHelpApplication;
	private boolean installAssetApplication;
	private IStatus installRAMHelpStatus;
	private IStatus installRAMAssetStatus;

	private IStatus applicationRAMHelpStatus;
	private IStatus applicationRAMAssetStatus;

	private IStatus applicationRAMStatus;
	private IStatus applicationRTCStatus;
	private IStatus applicationJTSStatus;

	private IStatus clusterJVMHeapStatus;

	public boolean isInstallHelpApplication() {
		return installHelpApplication;
	}

	public void setInstallHelpApplication(boolean installHelpApplication) {
		this.installHelpApplication = installHelpApplication;
	}

	public boolean isInstallAssetApplication() {
		return installAssetApplication;
	}

	public void setInstallAssetApplication(boolean installAssetApplication) {
		this.installAssetApplication = installAssetApplication;
	}

	public IStatus getClusterJVMHeapStatus() {

		// Evaluated once per bean, so a later heap change or restart is not reflected until a new
		// bean is used.
		if (clusterJVMHeapStatus == null) {
			clusterJVMHeapStatus = Status.OK_STATUS;
			WASServer wasServer = (WASServer) getServer();
			// Only network-deployed servers are checked. A standalone server always yields the OK
			// status.
			if (wasServer.isNetworkDeployed()) {
				String clusterHeapModified = getRamConfigurationBean().getPersistentProperty("clusterHeapModified"); //$NON-NLS-1$
				// If the marker is present, defaults were already written by an earlier
				// evaluation. The restart status is reported without reading the heap settings
				// again.
				if (clusterHeapModified != null) {
					clusterJVMHeapStatus = getLogAccessBean().getStatus(4, "deploy_ram_error_code", //$NON-NLS-1$
							MessageFormat.format(SetupMessages.getString("deployment_cluster_restart", getLocale()), new Object[] {}));//$NON-NLS-1$
				}
				else {
					// The override limits the heap check to the targets returned by
					// getRamMainSelectedServers, so it depends on the RAM install status being OK.
					JVMHeapSettings settings = new JVMHeapSettings() {
						@Override
						protected List getApplicationInstalledClusters() {
							return InstallRAMSetupBean.this.getRamMainSelectedServers();
						}

					};
					settings.init(wasServer);
					settings.setLocale(getLocale());
					settings.readValue();
					// Any non-OK read, not just a specific value, causes the defaults to be
					// written.
					if (!settings.getStatus().isOK()) {
						settings.writeDefaultValue();
						getRamConfigurationBean().setRestartNeeded(true);
						// The marker makes every later evaluation take the branch above, so
						// defaults are written at most once while the property persists.
						getRamConfigurationBean().setPersistentProperty("clusterHeapModified", "true");
						clusterJVMHeapStatus = getLogAccessBean().getStatus(4, "deploy_ram_error_code", //$NON-NLS-1$
								MessageFormat.format(SetupMessages.getString("deployment_cluster_restart", getLocale()), new Object[] {}));//$NON-NLS-1$
					}
				}
			}
		}
		return clusterJVMHeapStatus;
	}

	public IStatus getApplicationRAMAssetStatus() {
		// Cached once set. If the asset install status is not OK, nothing is stored and the method
		// returns null, so the check reruns on every call.
		if (applicationRAMAssetStatus == null) {
			WASServer server = (WASServer) getServer();
			String applicationName = getInstalledRamAssetApplicationName();
			boolean isApplicationRunning = false;

			if (getInstallRAMAssetStatus().isOK()) {
				IStatus targetStateStatus = null;
				List selectedServers = null;
				try {
					selectedServers = getRamAssetSelectedServers();
					if (selectedServers != null && !selectedServers.isEmpty()) {
						// Stops at the first non-OK target. The result is that target's status, or
						// the last target's OK status if all pass.
						for (Iterator iterator = selectedServers.iterator(); iterator.hasNext();) {
							ITarget target = (ITarget) iterator.next();
							targetStateStatus = server.getTargetStateStatus(target, null);
							if (!targetStateStatus.isOK()) {
								break;
							}
						}
					}
					else {
						// A null or empty selection is treated as not correctly installed, with an
						// empty detail argument.
						targetStateStatus = getLogAccessBean().getStatus(
								4,
								"deploy_ram_error_code", //$NON-NLS-1$
								MessageFormat.format(SetupMessages.getString("raminstall_deployment_notCorrectlyInstalled", //$NON-NLS-1$
										getLocale()), new Object[] { applicationName, "" }));//$NON-NLS-1$
					}
				}
				catch (RAMRuntimeException e) {
					// The exception is turned into a status so the evaluation below still runs.
					// Its message becomes the detail text.
					e.printStackTrace();
					getLogAccessBean().error(LogMessages.getString("error_Exception_WebSphere"), e);
					targetStateStatus = getLogAccessBean().getStatus(
							4,
							"deploy_ram_error_code", //$NON-NLS-1$
							MessageFormat.format(SetupMessages.getString("raminstall_deployment_notCorrectlyInstalled", //$NON-NLS-1$
									getLocale()), new Object[] { applicationName, e.getMessage() }));
				}

				// Queried even when the target check failed, because the non-error branch below
				// chooses its message by this flag.
				isApplicationRunning = server.isApplicationRunning(applicationName);

				// Outcomes: target OK and running gives OK. Target OK but stopped gives the stop
				// status. A target error gives "not fully started" regardless of running. Any
				// other non-OK target gives "not fully started" if running and the stop status if
				// not.
				if (targetStateStatus.isOK()) {
					if (isApplicationRunning) {
						applicationRAMAssetStatus = Status.OK_STATUS;
					}
					else {
						applicationRAMAssetStatus = getLogAccessBean().getStatus(
								2,
								"deploy_ram_stop_code", //$NON-NLS-1$
								MessageFormat.format(SetupMessages.getString("raminstall_not_started", getLocale()), //$NON-NLS-1$
										new Object[] { SetupMessages.getString("summary_application_abd") }));//$NON-NLS-1$
					}
				}
				else {
					// Keeps the target status's severity and id and wraps its message in the
					// application's text.
					if (targetStateStatus.isError()) {
						applicationRAMAssetStatus = new Status(
								targetStateStatus.getSeverity(),
								targetStateStatus.getUniqueId(),
								MessageFormat.format(
										SetupMessages.getString("raminstall_deployment_not_fully_started", getLocale()), //$NON-NLS-1$
										new Object[] { SetupMessages.getString("summary_application_abd", getLocale()),//$NON-NLS-1$
												targetStateStatus.getMessage() }));
					}
					else {
						if (isApplicationRunning) {
							applicationRAMAssetStatus = new Status(
									targetStateStatus.getSeverity(),
									targetStateStatus.getUniqueId(),
									MessageFormat.format(
											SetupMessages.getString("raminstall_deployment_not_fully_started", getLocale()), //$NON-NLS-1$
											new Object[] {
													SetupMessages.getString("summary_application_abd", getLocale()), targetStateStatus.getMessage() })); //$NON-NLS-1$
						}
						else {
							// A stopped application gets the same stop status as in the target-OK
							// case.
							applicationRAMAssetStatus = getLogAccessBean().getStatus(
									2,
									"deploy_ram_stop_code", //$NON-NLS-1$
									MessageFormat.format(SetupMessages.getString("raminstall_not_started", getLocale()), //$NON-NLS-1$
											new Object[] { SetupMessages.getString("summary_application_abd") }));//$NON-NLS-1$
						}
					}
				}
			}
		}
		return applicationRAMAssetStatus;
	}

	/**
	 * Passing null clears the cached value, so the matching getter recomputes on its next call.
	 */
	public void setApplicationRAMHelpStatus(IStatus applicationRAMHelpStatus) {
		this.applicationRAMHelpStatus = applicationRAMHelpStatus;
	}

	public void setApplicationRAMAssetStatus(IStatus applicationRAMAssetStatus) {
		this.applicationRAMAssetStatus = applicationRAMAssetStatus;
	}

	public void setApplicationRAMStatus(IStatus applicationRAMStatus) {
		this.applicationRAMStatus = applicationRAMStatus;
	}

	public void setApplicationRTCStatus(IStatus applicationRTCStatus) {
		this.applicationRTCStatus = applicationRTCStatus;
	}

	public void setApplicationJTSStatus(IStatus applicationJTSStatus) {
		this.applicationJTSStatus = applicationJTSStatus;
	}

	public IStatus getInstallRAMAssetStatus() {
		// Cached after the first call. The label only names the application in the returned
		// status.
		if (installRAMAssetStatus == null) {
			WASServer server = (WASServer) getServer();
			String applicationName = getInstalledRamAssetApplicationName();
			installRAMAssetStatus = server.getInstallationStatus(applicationName,
					SetupMessages.getString("label_settings_abdp", getLocale()));//$NON-NLS-1$
		}
		return installRAMAssetStatus;
	}

	/**
	 * Same evaluation rules as getApplicationRAMAssetStatus, using the help application's name,
	 * selection and install status.
	 */
	public IStatus getApplicationRAMHelpStatus() {
		if (applicationRAMHelpStatus == null) {
			WASServer server = (WASServer) getServer();
			String applicationName = getInstalledRamHelpApplicationName();
			boolean isApplicationRunning = false;

			if (getInstallRAMHelpStatus().isOK()) {
				IStatus targetStateStatus = null;
				List selectedServers = null;
				try {
					selectedServers = getRamHelpSelectedServers();
					if (selectedServers != null && !selectedServers.isEmpty()) {
						for (Iterator iterator = selectedServers.iterator(); iterator.hasNext();) {
							ITarget target = (ITarget) iterator.next();
							targetStateStatus = server.getTargetStateStatus(target, null);
							if (!targetStateStatus.isOK()) {
								break;
							}
						}
					}
					else {
						targetStateStatus = getLogAccessBean().getStatus(
								4,
								"deploy_ram_error_code", //$NON-NLS-1$
								MessageFormat.format(SetupMessages.getString("raminstall_deployment_notCorrectlyInstalled", //$NON-NLS-1$
										getLocale()), new Object[] { applicationName, "" }));//$NON-NLS-1$
					}
				}
				catch (RAMRuntimeException e) {
					e.printStackTrace();
					getLogAccessBean().error(LogMessages.getString("error_Exception_WebSphere"), e);
					targetStateStatus = getLogAccessBean().getStatus(
							4,
							"deploy_ram_error_code", //$NON-NLS-1$
							MessageFormat.format(SetupMessages.getString("raminstall_deployment_notCorrectlyInstalled", //$NON-NLS-1$
									getLocale()), new Object[] { applicationName, e.getMessage() }));
				}

				isApplicationRunning = server.isApplicationRunning(applicationName);

				if (targetStateStatus.isOK()) {
					if (isApplicationRunning) {
						applicationRAMHelpStatus = Status.OK_STATUS;
					}
					else {
						applicationRAMHelpStatus = getLogAccessBean().getStatus(
								2,
								"deploy_ram_stop_code", //$NON-NLS-1$
								MessageFormat.format(SetupMessages.getString("raminstall_not_started", getLocale()), //$NON-NLS-1$
										new Object[] { SetupMessages.getString("summary_application_help", getLocale()) }));//$NON-NLS-1$
					}
				}
				else {
					if (targetStateStatus.isError()) {
						applicationRAMHelpStatus = new Status(
								targetStateStatus.getSeverity(),
								targetStateStatus.getUniqueId(),
								MessageFormat.format(
										SetupMessages.getString("raminstall_deployment_not_fully_started", getLocale()), //$NON-NLS-1$
										new Object[] { SetupMessages.getString("summary_application_help", getLocale()),//$NON-NLS-1$
												targetStateStatus.getMessage() }));
					}
					else {
						if (isApplicationRunning) {
							applicationRAMHelpStatus = new Status(
									targetStateStatus.getSeverity(),
									targetStateStatus.getUniqueId(),
									MessageFormat.format(
											SetupMessages.getString("raminstall_deployment_not_fully_started", getLocale()), //$NON-NLS-1$
											new Object[] {
													SetupMessages.getString("summary_application_help", getLocale()),//$NON-NLS-1$
													targetStateStatus.getMessage() }));
						}
						else {
							applicationRAMHelpStatus = getLogAccessBean().getStatus(
									2,
									"deploy_ram_stop_code", //$NON-NLS-1$
									MessageFormat.format(SetupMessages.getString("raminstall_not_started", getLocale()), //$NON-NLS-1$
											new Object[] { SetupMessages.getString("summary_application_help") }));//$NON-NLS-1$
						}
					}
				}
			}
		}
		return applicationRAMHelpStatus;
	}

	/**
	 * Cached after the first call, like getInstallRAMAssetStatus.
	 */
	public IStatus getInstallRAMHelpStatus() {
		if (installRAMHelpStatus == null) {
			WASServer server = (WASServer) getServer();
			String applicationName;

			applicationName = getInstalledRamHelpApplicationName();
			installRAMHelpStatus = server.getInstallationStatus(applicationName,
					SetupMessages.getString("label_settings_info_center", getLocale()));//$NON-NLS-1$
		}
		return installRAMHelpStatus;
	}

	public IStatus getApplicationRAMStatus() {
		if (applicationRAMStatus == null) {
			WASServer server = (WASServer) getServer();
			// This fixed name is used both for the running check and in the not-installed message.
			String applicationName = "RAM1WebApplication";//$NON-NLS-1$
			boolean isApplicationRunning = false;
			// If the RAM install status is not OK, nothing is cached and null is returned.
			if (getInstallRAMStatus().isOK()) {
				IStatus targetStateStatus = null;
				List selectedServers = null;
				try {
					selectedServers = getRamMainSelectedServers();
					if (selectedServers != null && !selectedServers.isEmpty()) {
						for (Iterator iterator = selectedServers.iterator(); iterator.hasNext();) {
							ITarget target = (ITarget) iterator.next();
							targetStateStatus = server.getTargetStateStatus(target, null);
							if (!targetStateStatus.isOK()) {
								break;
							}
						}
					}
					else {
						targetStateStatus = getLogAccessBean().getStatus(
								4,
								"deploy_ram_error_code",
								MessageFormat.format(SetupMessages.getString("raminstall_deployment_notCorrectlyInstalled", //$NON-NLS-1$
										getLocale()), new Object[] { applicationName, "" }));
					}
				}
				catch (RAMRuntimeException e) {
					e.printStackTrace();
					getLogAccessBean().error(LogMessages.getString("error_Exception_WebSphere"), e);
					targetStateStatus = getLogAccessBean().getStatus(
							4,
							"deploy_ram_error_code", //$NON-NLS-1$
							MessageFormat.format(SetupMessages.getString("raminstall_deployment_notCorrectlyInstalled", //$NON-NLS-1$
									getLocale()), new Object[] { applicationName, e.getMessage() }));
				}

				isApplicationRunning = server.isApplicationRunning(applicationName);
				if (targetStateStatus.isOK()) {
					if (isApplicationRunning) {
						applicationRAMStatus = Status.OK_STATUS;
					}
					else {
						// This branch uses the "ramappinstall_not_started" key, while the stopped
						// case below uses "raminstall_not_started".
						applicationRAMStatus = getLogAccessBean().getStatus(
								2,
								"deploy_ram_stop_code",//$NON-NLS-1$
								MessageFormat.format(SetupMessages.getString("ramappinstall_not_started", getLocale()), //$NON-NLS-1$
										new Object[] { SetupMessages.getString("summary_application_ram") }));//$NON-NLS-1$
					}
				}
				else {
					if (targetStateStatus.isError()) {
						applicationRAMStatus = new Status(
								targetStateStatus.getSeverity(),
								targetStateStatus.getUniqueId(),
								MessageFormat.format(
										SetupMessages.getString("raminstall_deployment_not_fully_started", getLocale()), //$NON-NLS-1$
										new Object[] { SetupMessages.getString("summary_application_ram", getLocale()),//$NON-NLS-1$
												targetStateStatus.getMessage() }));
					}
					else {
						if (isApplicationRunning) {
							applicationRAMStatus = new Status(targetStateStatus.getSeverity(),
									targetStateStatus.getUniqueId(), MessageFormat.format(
											SetupMessages.getString("raminstall_deployment_not_fully_started", getLocale()), //$NON-NLS-1$
											new Object[] { SetupMessages.getString("summary_application_ram", getLocale()),//$NON-NLS-1$
													targetStateStatus.getMessage() }));
						}
						else {
							applicationRAMStatus = getLogAccessBean().getStatus(
									2,
									"deploy_ram_stop_code",//$NON-NLS-1$
									MessageFormat.format(SetupMessages.getString("raminstall_not_started", getLocale()), //$NON-NLS-1$
											new Object[] { SetupMessages.getString("summary_application_ram") }));//$NON-NLS-1$
						}
					}
				}
			}
		}
		return applicationRAMStatus;
	}

}
