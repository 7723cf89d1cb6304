/* Stand-in for WebSphere Application Server's admin API (not served by any registry): a plain replacement that lets the setup application run without WebSphere. */
package com.ibm.websphere.management.application;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.application.client.AppDeploymentTask;
import com.ibm.websphere.management.exception.AdminException;

/**
 * The applications of this process, kept in memory: each installed name keeps its archive path
 * and whether it is started.
 */
public class AppManagementProxy implements AppManagement {

	private static final Map applications = new LinkedHashMap();

	private static final AppManagementProxy proxy = new AppManagementProxy();

	public static AppManagement getJMXProxyForServer() {
		return proxy;
	}

	public static AppManagement getJMXProxyForClient(AdminClient client) {
		return proxy;
	}

	private static String[] get(String applicationName) throws AdminException {
		String[] app = (String[]) applications.get(applicationName);
		if (app == null) {
			throw new AdminException("Application not installed: " + applicationName);
		}
		return app;
	}

	public synchronized void installApplication(String earPath, String applicationName, Hashtable preferences, String workspaceId)
			throws AdminException {
		if (applications.containsKey(applicationName)) {
			throw new AdminException("Application already installed: " + applicationName);
		}
		Object moduleToServer = preferences == null ? null : preferences.get("moduleToServer");
		Object servers = moduleToServer instanceof Map ? ((Map) moduleToServer).get("*") : null;
		applications.put(applicationName, new String[] { earPath, "Stopped", servers == null ? null : String.valueOf(servers) });
	}

	public synchronized void uninstallApplication(String applicationName, Hashtable preferences, String workspaceId)
			throws AdminException {
		get(applicationName);
		applications.remove(applicationName);
	}

	public synchronized boolean checkIfAppExists(String applicationName, Hashtable preferences, String workspaceId) {
		return applications.containsKey(applicationName);
	}

	public synchronized String startApplication(String applicationName, Hashtable preferences, String workspaceId)
			throws AdminException {
		get(applicationName)[1] = "Started";
		return applicationName;
	}

	public synchronized String stopApplication(String applicationName, Hashtable preferences, String workspaceId)
			throws AdminException {
		get(applicationName)[1] = "Stopped";
		return applicationName;
	}

	public synchronized Vector listApplications(Hashtable preferences, String workspaceId) {
		return new Vector(applications.keySet());
	}

	/** The modules with their targets: row 0 holds the column names, as in the deployment tasks. */
	public synchronized Object listModules(String applicationName, Hashtable preferences, String workspaceId) throws AdminException {
		String[] app = get(applicationName);
		return new AppDeploymentTask("ListModules", new String[] { "module", "server" },
				new String[][] { { "module", "server" }, { "*", app[2] } });
	}

	public Vector getApplicationInfo(String applicationName, Hashtable preferences, String workspaceId) throws AdminException {
		get(applicationName);
		return new Vector();
	}

	public void setApplicationInfo(String applicationName, Hashtable preferences, String workspaceId, Vector tasks)
			throws AdminException {
		get(applicationName);
	}

	public Vector getModuleInfo(String applicationName, Hashtable preferences, String moduleUri, String workspaceId)
			throws AdminException {
		get(applicationName);
		return new Vector();
	}

	public void setModuleInfo(String applicationName, String workspaceId, String moduleUri, Hashtable preferences, Vector tasks)
			throws AdminException {
		get(applicationName);
	}

	/** A file of the installed archive, read from the archive itself. */
	public byte[] getApplicationContents(String applicationName, String fileUri, Hashtable preferences, String workspaceId)
			throws AdminException {
		String earPath;
		synchronized (this) {
			earPath = get(applicationName)[0];
		}
		try {
			ZipFile zip = new ZipFile(earPath);
			try {
				ZipEntry entry = zip.getEntry(fileUri);
				if (entry == null) {
					throw new AdminException("No such file in " + applicationName + ": " + fileUri);
				}
				InputStream in = zip.getInputStream(entry);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				return out.toByteArray();
			} finally {
				zip.close();
			}
		} catch (IOException e) {
			throw new AdminException(e.toString());
		}
	}
}
