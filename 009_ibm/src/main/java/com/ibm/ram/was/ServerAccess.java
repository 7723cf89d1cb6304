package com.ibm.ram.was;

import com.ibm.ram.fix.PatchControl;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.logging.Log4JController;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.logging.LogFactory;
import org.apache.log4j.Logger;

public abstract class ServerAccess {
	
	/**
	 * getServerName assigns this exact constant, and isNetworkEnvironment compares against it by
	 * reference, so the shared instance must be kept.
	 */
	protected static final String UNKNOWN = "unknown";
	
	/**
	 * if running in websphere use this value to indicate unknown server name
	 */
	public static final String UNKNOWN_SERVERNAME = UNKNOWN; 

	/**
	 * If running in websphere, use this value to indicate an unknown version
	 */
	public static final String UNKNOWN_SERVERVERSION = UNKNOWN;
	
	/**
	 * If it is possible to interact with this websphere server, instance will be the javaBean reference.  If not running in websphere, it is a non-websphere implementation.
	 */
	public static final ServerAccess INSTANCE;
	
	static {
		ServerAccess instance = null;
		try {
			// The class is named by string so WebSphere types load only when this runs. Missing
			// WebSphere libraries raise ClassNotFoundException or NoClassDefFoundError, which fall
			// through silently to the fallback.
			final Class<? extends ServerAccess> websphereNotificationManager = (Class<? extends ServerAccess>)Class.forName("com.ibm.ram.was.WebsphereAccessInstance");			
			instance = websphereNotificationManager.newInstance();
		} catch (ClassNotFoundException e) {
		} catch (NoClassDefFoundError e) {
		} catch (InstantiationException e) {
			LogFactory.getLog(ServerAccess.class).error("WebsphereAccess creation exception.", e);
		} catch (IllegalAccessException e) {
			LogFactory.getLog(ServerAccess.class).error("WebsphereAccess creation exception.", e);
		} catch (IllegalStateException e) {
		}
		if (instance == null) {
			instance = new NotWebsphereAccess();
		}
		INSTANCE = instance;
	}
	
	protected ServerAccess() {
	}

	abstract public boolean isWebsphereRunning();
	abstract public boolean isNetworkEnvironment();
	abstract public String getServerName();
	abstract public String getFullServerName();
	abstract public String getServerVersion();
	
	abstract public String getNodeName();
	abstract public boolean isServerNameUseful();

	/**
	 * Called once the log4j controller is chosen, to hand it the server's substitutions and to
	 * set up the server's support log selectors.
	 */
	abstract public void initializeLog4JController(Log4JController log4j);

	/**
	 * The logs of this node (in the log root) and of each server of the node (in the server's
	 * folder of the log root, keyed by server name, or "" when the name says nothing) that the
	 * selectors pick; with after given, only those written since.
	 */
	abstract public Logs getLogs(Collection<LogSelector> nodeLevelSelectors, Collection<LogSelector> serverLevelSelectors, Timestamp after);
	abstract public Collection<LogSelector> getNodeSupportLogSelectors();
	abstract public Collection<LogSelector> getServerSupportLogSelectors();

	/**
	 * Picks log files by name.
	 */
	public static class LogSelector {
		private final Pattern pattern;
		private final boolean current;

		/**
		 * @param pattern the whole file name
		 * @param current the log being written: taken whatever the time asked for
		 */
		public LogSelector(Pattern pattern, boolean current) {
			this.pattern = pattern;
			this.current = current;
		}

		public boolean isSelected(File log, Timestamp after) {
			return pattern.matcher(log.getName()).matches() && (current || after == null || log.lastModified() >= after.getTime());
		}
	}

	/**
	 * Log files found for a node and its servers.
	 */
	public static class Logs {
		private final Collection<File> nodeLogs;
		private final Map<String, Collection<File>> serverLogs;

		public Logs(Collection<File> nodeLogs, Map<String, Collection<File>> serverLogs) {
			this.nodeLogs = nodeLogs;
			this.serverLogs = serverLogs;
		}

		public Collection<File> getNodeLogs() {
			return nodeLogs;
		}

		public Map<String, Collection<File>> getServerLogs() {
			return serverLogs;
		}
	}

	/**
	 * The files of the folder that one of the selectors picks.
	 */
	protected Collection<File> getLogs(File root, Collection<LogSelector> selectors, Timestamp after) {
		List<File> logs = new ArrayList<File>();
		File[] files = root.listFiles();
		if (files != null) {
			for (File file : files) {
				for (LogSelector selector : selectors) {
					if (file.isFile() && selector.isSelected(file, after)) {
						logs.add(file);
						break;
					}
				}
			}
		}
		return logs;
	}

	protected Logger getLog() {
		return Logger.getLogger(ServerAccess.class);
	}

	private boolean dynamicNetwork;

	/**
	 * Whether the server runs in a cluster of its own making rather than one that WebSphere
	 * defines.
	 */
	public boolean isDynamicNetworkEnvironment() {
		return dynamicNetwork;
	}

	protected void setDynamicNetwork(boolean dynamicNetwork) {
		this.dynamicNetwork = dynamicNetwork;
	}

	private String serverInfo;

	public String getServerInfo() {
		return serverInfo;
	}

	/**
	 * The servlet container's description, set when the web services application starts.
	 */
	public void setServerInfo(String serverInfo) {
		this.serverInfo = serverInfo;
	}

	/**
	 * Whether the server runs in a servlet container, that is, one has described itself.
	 */
	public boolean isInApplicationServer() {
		return serverInfo != null;
	}

	private final List<StoredMessage> serverKaput = Collections.synchronizedList(new ArrayList<StoredMessage>());

	/**
	 * The errors that stop the server from serving; empty while it works.
	 */
	public List<StoredMessage> getServerKaput() {
		return serverKaput;
	}

	/**
	 * The test fixes installed in the application (under base, or the running application's
	 * folder when null); none where no test fix can be installed.
	 */
	public Collection<PatchControl> getInstalledTestFixes(File base) {
		return Collections.emptyList();
	}

	/**
	 * The errors found verifying the test fixes installed in the application (under base, or the
	 * running application's folder when null); none where no test fix can be installed.
	 */
	public Collection<StoredMessage> getInstalledTestFixesErrors(File base) {
		return Collections.emptyList();
	}

	/**
	 * Runs the work on a thread of its own.
	 */
	public void runThread(Runnable runnable) {
		new Thread(runnable).start();
	}

	/**
	 * Runs the work as runThread(Runnable) does, under the name given while it runs (the thread's own name when null).
	 */
	public void runThread(final Runnable runnable, final String name) {
		if (name == null) {
			runThread(runnable);
			return;
		}
		runThread(new Runnable() {
			public void run() {
				Thread thread = Thread.currentThread();
				String before = thread.getName();
				thread.setName(name);
				try {
					runnable.run();
				} finally {
					thread.setName(before);
				}
			}
		});
	}

	/**
	 * The secure protocol that the server at host and port speaks.
	 *
	 * @throws IllegalStateException if the server can't be reached
	 */
	public String getProtocol(String host, int port) {
		try {
			SSLSocket socket = (SSLSocket) SSLSocketFactory.getDefault().createSocket(host, port);
			try {
				return socket.getSession().getProtocol();
			} finally {
				socket.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
