/* Stand-in for WebSphere Application Server's admin API (not served by any registry): a plain replacement that lets the setup application run without WebSphere. */
package com.ibm.websphere.management.application.client;

import java.io.File;
import java.util.Hashtable;

import com.ibm.websphere.management.exception.AdminException;

/** Reads an archive for deployment. The stand-in offers no deployment tasks to edit. */
public class AppDeploymentController {

	private final Hashtable options;

	private AppDeploymentController(Hashtable options) {
		this.options = options;
	}

	public static AppDeploymentController readArchive(String archivePath, Hashtable preferences) throws AdminException {
		if (!new File(archivePath).isFile()) {
			throw new AdminException("No such archive: " + archivePath);
		}
		return new AppDeploymentController(new Hashtable());
	}

	public AppDeploymentTask getFirstTask() {
		return null;
	}

	public AppDeploymentTask getNextTask() {
		return null;
	}

	public void saveAndClose() {
	}

	public Hashtable getAppDeploymentSavedResults() {
		return options;
	}
}
