package com.ibm.ram.repository.setup.web;

import java.io.File;
import java.util.Hashtable;

import com.ibm.ram.repository.setup.web.servlets.IReportProgress;
import com.ibm.websphere.management.application.AppManagement;
import com.ibm.websphere.management.exception.AdminException;

/**
 * Installs, updates and uninstalls an application archive through the server's
 * {@link AppManagement}, reporting each step to the progress monitor.
 */
public class ApplicationDeploymentClient {

	private final WASServer server;

	public ApplicationDeploymentClient(WASServer server) {
		this.server = server;
	}

	/**
	 * @param earFile the archive
	 * @param applicationName the name to install under
	 * @param options the install options (module to server mapping, locale...)
	 * @param update true to replace the installed application of that name
	 * @param keepStopped true to leave a replaced application stopped; false starts it again if it ran
	 * @param progressMonitor receives the progress, may be null
	 */
	public void deployApplication(File earFile, String applicationName, Hashtable options, boolean update, boolean keepStopped,
			IReportProgress progressMonitor) throws AdminException {
		AppManagement appManagement = server.getAppManagement();
		if (update && appManagement.checkIfAppExists(applicationName, options, null)) {
			if (progressMonitor != null) {
				progressMonitor.println("Removing the installed " + applicationName + "."); //$NON-NLS-1$ //$NON-NLS-2$
			}
			appManagement.uninstallApplication(applicationName, options, null);
		}
		if (progressMonitor != null) {
			progressMonitor.println("Installing " + earFile.getName() + " as " + applicationName + "."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		appManagement.installApplication(earFile.getAbsolutePath(), applicationName, options, null);
		if (update && !keepStopped) {
			appManagement.startApplication(applicationName, options, null);
		}
	}

	public void uninstallApplication(String applicationName, IReportProgress progressMonitor) throws AdminException {
		server.getAppManagement().uninstallApplication(applicationName, new Hashtable(), null);
		if (progressMonitor != null) {
			progressMonitor.println("Uninstalled " + applicationName + "."); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
}
