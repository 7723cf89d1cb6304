/* Stand-in for WebSphere Application Server's admin API (not served by any registry): a plain replacement that lets the setup application run without WebSphere. */
package com.ibm.websphere.management.application;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.modelmbean.RequiredModelMBean;

import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.application.client.AppDeploymentTask;
import com.ibm.websphere.management.exception.AdminException;

/**
 * The applications of this process, kept in memory: each installed name keeps its archive path
 * and whether it is started (a started one has its Application MBean).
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
		setRunning(applicationName, false);
		applications.remove(applicationName);
		contextRoots.keySet().removeIf(key -> ((String) key).startsWith(applicationName + "/"));
	}

	public synchronized boolean checkIfAppExists(String applicationName, Hashtable preferences, String workspaceId) {
		return applications.containsKey(applicationName);
	}

	public synchronized String startApplication(String applicationName, Hashtable preferences, String workspaceId)
			throws AdminException {
		get(applicationName)[1] = "Started";
		setRunning(applicationName, true);
		return applicationName;
	}

	public synchronized String stopApplication(String applicationName, Hashtable preferences, String workspaceId)
			throws AdminException {
		get(applicationName)[1] = "Stopped";
		setRunning(applicationName, false);
		return applicationName;
	}

	/** A running application has its Application MBean on the platform MBean server, as WebSphere registers it. */
	private static void setRunning(String applicationName, boolean running) throws AdminException {
		try {
			ObjectName name = new ObjectName("WebSphere:type=Application,name=" + applicationName);
			MBeanServer server = ManagementFactory.getPlatformMBeanServer();
			if (running && !server.isRegistered(name)) {
				server.registerMBean(new RequiredModelMBean(), name);
			} else if (!running && server.isRegistered(name)) {
				server.unregisterMBean(name);
			}
		} catch (JMException e) {
			throw new AdminException(e.toString());
		}
	}

	public synchronized Vector listApplications(Hashtable preferences, String workspaceId) {
		return new Vector(applications.keySet());
	}

	/**
	 * The modules that the archive's META-INF/application.xml names, with their targets; row 0
	 * holds the column names, as in the deployment tasks. A web module's URI is its archive's
	 * WEB-INF/web.xml (for example ram.war+WEB-INF/web.xml).
	 */
	public Object listModules(String applicationName, Hashtable preferences, String workspaceId) throws AdminException {
		String[] app;
		synchronized (this) {
			app = get(applicationName);
		}
		List rows = new ArrayList();
		rows.add(new String[] { "module", "uri", "server" });
		try {
			String applicationXml = new String(getApplicationContents(applicationName, "META-INF/application.xml", preferences, workspaceId),
					"UTF-8");
			Matcher webUri = Pattern.compile("<web-uri>\\s*([^<\\s]+)\\s*</web-uri>").matcher(applicationXml);
			while (webUri.find()) {
				rows.add(new String[] { webUri.group(1), webUri.group(1) + "+WEB-INF/web.xml", app[2] });
			}
		} catch (AdminException e) {
			// an archive without application.xml has no modules to list
		} catch (IOException e) {
			throw new AdminException(e.toString());
		}
		return new AppDeploymentTask("ListModules", new String[] { "module", "uri", "server" },
				(String[][]) rows.toArray(new String[rows.size()][]));
	}

	public Vector getApplicationInfo(String applicationName, Hashtable preferences, String workspaceId) throws AdminException {
		get(applicationName);
		return new Vector();
	}

	public void setApplicationInfo(String applicationName, Hashtable preferences, String workspaceId, Vector tasks)
			throws AdminException {
		get(applicationName);
	}

	/** The context roots that were set on installed web modules, by application and module URI. */
	private static final Map contextRoots = new LinkedHashMap();

	/**
	 * A web module's context root (task CtxRootForWebMod, row 0 the column names): the one set on it, else
	 * the one that the archive's application.xml gives the module.
	 */
	public Vector getModuleInfo(String applicationName, Hashtable preferences, String moduleUri, String workspaceId)
			throws AdminException {
		get(applicationName);
		Vector tasks = new Vector();
		String module = moduleUri.split("\\+")[0];
		String contextRoot = (String) contextRoots.get(applicationName + "/" + moduleUri);
		if (contextRoot == null) {
			try {
				Matcher web = Pattern.compile("<web-uri>\\s*" + Pattern.quote(module) + "\\s*</web-uri>\\s*<context-root>\\s*([^<\\s]*)")
						.matcher(new String(getApplicationContents(applicationName, "META-INF/application.xml", preferences, workspaceId), "UTF-8"));
				contextRoot = web.find() ? web.group(1) : null;
			} catch (IOException e) {
				throw new AdminException(e.toString());
			}
		}
		tasks.add(new AppDeploymentTask("CtxRootForWebMod", new String[] { "webModule", "uri", "web.contextroot" }, new String[][] {
				{ "webModule", "uri", "web.contextroot" }, { module, moduleUri, contextRoot } }));
		return tasks;
	}

	/** Keeps the context root that a CtxRootForWebMod task sets. */
	public void setModuleInfo(String applicationName, String workspaceId, String moduleUri, Hashtable preferences, Vector tasks)
			throws AdminException {
		get(applicationName);
		for (int i = 0; i < tasks.size(); i++) {
			AppDeploymentTask task = (AppDeploymentTask) tasks.get(i);
			if ("CtxRootForWebMod".equals(task.getName())) {
				contextRoots.put(applicationName + "/" + moduleUri, task.getTaskData()[1][2]);
			}
		}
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
