/*
 * Launches, finds and stops two helper Java processes, a job server and a CQ server, which this
 * JVM reaches over local sockets. A connection request first tries the recorded port. If that
 * fails, startServer builds a command line from configuration and database settings, runs it, and
 * polls handshake until a process on one of five consecutive ports answers with the expected key.
 * The static SERVER_PORTS and HANDSHAKE_KEYS and the instance's isServerOn flags are shared state
 * indexed by server type 0 or 1. Listeners registered in the constructor stop the affected servers
 * when a setting changes, so the next request relaunches them.
 */
package com.ibm.ram.repository.jobs.server;

import com.ibm.ram.cache.Cache;
import com.ibm.ram.logging.Log4JController;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.configuration.ServerPathConfiguration;
import com.ibm.ram.repository.configuration.SimpleConfiguration;
import com.ibm.ram.repository.configuration.SimplePasswordConfiguration;
import com.ibm.ram.repository.jobs.server.db.DBConnectionAccess;
import com.ibm.ram.was.ServerAccess;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

public class JobServerManager {
	/**
	 * One key per server type, built from the type name and the class-load time in milliseconds;
	 * used as the handshake key when production keys are off.
	 */
	public static final String[] HANDSHAKE_KEYS_BUILD = {"JobServer"+new Date().getTime(),"CQServer"+new Date().getTime()};
	/**
	 * Keys that a server must send back during handshake. An entry stays null until startServer
	 * sets it, and while it is null handshake reports no server.
	 */
	private static String[] HANDSHAKE_KEYS = new String[2];
	/**
	 * Port each server type answered on, indexed by JOB_SERVER and CQ_SERVER; -1 means no port is
	 * known and forces a start attempt.
	 */
	public static int[] SERVER_PORTS = {-1,-1};
	/**
	 * Number of consecutive ports handshake probes from the initial port; it also sets the gap
	 * between the job server's and the CQ server's starting ports.
	 */
	public static final int MAX_SERVER_PORTS = 5;
	private static final Logger logger = Logger.getLogger(JobServerManager.class);
	/**
	 * Launch prefixes, chosen by platform and then indexed by server type. On Windows the process
	 * gets its own window, and the job server prefix lowers its priority on both platforms.
	 */
	public static final String jobServerWindowsCommands[] = { "cmd", "/c", "start", "/low", "/w" };
	public static final String jobServerUnixCommands[] = { "nice", "-19" };
	
	public static final String cqWindowsCommands[] = { "cmd", "/c", "start", "/w" };
	public static final String cqUnixCommands[] = {};	
	
	public static final String windowsCommands[][] = {jobServerWindowsCommands, cqWindowsCommands};
	public static final String unixCommands[][] = {jobServerUnixCommands, cqUnixCommands};
	/**
	 * Appended to the JRE home path to form the executable; the trailing space separates it from
	 * the heap option.
	 */
	public static final String JAVA_COMMAND = "bin/javaw ";
	public static final String XMX_COMMAND = "-Xmx";
	public static final String CLASSPATH_COMMAND = "-classpath ";
	public static final String JOB_SERVER_MAIN_CLASS = "com.ibm.ram.repository.jobs.server.JobServer";
	public static final String CQ_SERVER_MAIN_CLASS = "com.ibm.ram.repository.jobs.server.CQServer";
	public static final String MAIN_CLASSES[] = {JOB_SERVER_MAIN_CLASS, CQ_SERVER_MAIN_CLASS};
	/**
	 * Shared Integer objects used both as array indexes and as the monitors locked in
	 * getServerConnection and stopServer, so callers must pass these exact instances for the locks
	 * to coordinate.
	 */
	public static final Integer JOB_SERVER = new Integer(0);
	public static final Integer CQ_SERVER = new Integer(1);
	public static final String[] SERVER_NAMES = {"Job Server","CQ Sever"};
	public static final int[]  SERVER_TYPES = {JOB_SERVER, CQ_SERVER};
	/**
	 * Per-type flag. A successful handshake sets it; stopServer or a failed connection clears it.
	 * While it is true, handshake skips probing.
	 */
	private boolean isServerOn[] = new boolean[2];
	/**
	 * Cached job server status setting; null means not yet read, and the restart listener resets
	 * it when that setting changes.
	 */
	private Boolean isServerEnabled = null;
	/**
	 * Classes whose code-source location names a jar for the job server's classpath. Each class is
	 * loaded here to find its jar, so a class missing from this JVM aborts the start.
	 */
	public static final String[] JOB_SERVER_JAR_CLASSES = { "org.apache.log4j.Logger",
		"com.ibm.fsearch.index.IndexStatus", "com.ibm.ram.internal.common.bundles.CommonMessages",
		"com.ibm.websphere.sdo.mediator.JDBCMediator", "org.eclipse.emf.common.CommonPlugin",
		"commonj.sdo.DataGraph",
		"org.eclipse.emf.ecore.change.ChangeDescription", "org.eclipse.emf.ecore.sdo.EChangeSummary",
		"org.eclipse.emf.ecore.xmi.XMLHelper", "org.eclipse.emf.ecore.EAnnotation",
		"org.eclipse.hyades.logging.events.cbe.impl.EventFactoryContext", "com.ibm.ejs.ras.RasProperties",
		"com.ibm.ejs.EJSException", "com.ibm.websphere.classloader.ClassLoaderPlugin",
		"com.ibm.ejs.models.base.bindings.BuildInfo", 
		"org.apache.lucene.LucenePackage", "com.stellent.scd.Export",
		"com.ibm.ram.cache.Cache",
		"com.ibm.ws.ffdc.FFDCFilter",
		"org.apache.commons.logging.LogFactory",		
		"com.macrovision.flexlm.FlexlmException",
		"org.apache.commons.httpclient.Credentials", 
		"org.apache.commons.codec.Decoder",	
		"com.certicom.ecc.ECException"};	
		
	/**
	 * Same role for the CQ server; both lists are reached through JAR_CLASSES by server type.
	 */
	public static final String[] CQ_JAR_CLASSES = { "org.apache.log4j.Logger",
		"com.ibm.fsearch.index.IndexStatus", "com.ibm.ram.internal.common.bundles.CommonMessages",
		"com.ibm.websphere.sdo.mediator.JDBCMediator",  "org.eclipse.emf.common.CommonPlugin",
		"commonj.sdo.DataGraph",
		"org.eclipse.emf.ecore.change.ChangeDescription", "org.eclipse.emf.ecore.sdo.EChangeSummary",
		"org.eclipse.emf.ecore.xmi.XMLHelper", "org.eclipse.emf.ecore.EAnnotation",
		"org.eclipse.hyades.logging.events.cbe.impl.EventFactoryContext", "com.ibm.ejs.ras.RasProperties",
		"com.ibm.ejs.EJSException", "com.ibm.websphere.classloader.ClassLoaderPlugin",
		"com.ibm.ejs.models.base.bindings.BuildInfo",  "com.ibm.ws.ffdc.FFDCFilter",
		"org.apache.lucene.LucenePackage", "javax.mail.MessagingException", "javax.activation.DataSource",
		"com.ibm.ram.cache.Cache",
		"org.apache.commons.logging.LogFactory",
		"com.rational.clearquest.cqjni.CQException",
		"com.macrovision.flexlm.FlexlmException",
		"com.certicom.ecc.ECException"};
		
	/**
	 * Extra classes whose jars join either server's classpath, looked up only when
	 * ServerAccess.isWebsphereRunning is true.
	 */
	public static final String[] JMS_JAR_CLASSES = {"com.ibm.websphere.management.repository.client.ConfigRepositoryClient"};
	public static final String[][] JAR_CLASSES = {JOB_SERVER_JAR_CLASSES, CQ_JAR_CLASSES};
	
	/**
	 * Driver classes for each database type, chosen in startServer from the type string in
	 * dbInfo[0]; their jars join the classpath.
	 */
	public static final String DB2_JAR_CLASSES[] = { "com.ibm.db2.jcc.licenses.DB2J", "com.ibm.db2.jcc.DB2BaseDataSource"};
	public static final String ORACLE_JAR_CLASS[] = { "oracle.jdbc.pool.OracleConnectionPoolDataSource" };
	public static final String SQL_SERVER_JAR_CLASS[] = { "com.microsoft.sqlserver.jdbc.SQLServerXADataSource" };
	/**
	 * Launch prefix last chosen by startServer; only read within that method.
	 */
	private String commands[] = null;
	/**
	 * Platform flag refreshed at each start; it selects the path style, the command prefix and the
	 * classpath separator.
	 */
	private boolean unix = true;
	
	/**
	 * Sets of server types handed to the restart listeners to say which servers a setting change
	 * stops.
	 */
	private static Integer[] JOB_SERVER_ONLY = {JOB_SERVER};
	private static Integer[] CQ_SERVER_ONLY = {CQ_SERVER};
	private static Integer[] BOTH_SERVERS = {JOB_SERVER, CQ_SERVER};
	/**
	 * Registers listeners so that a change to any listed setting stops the servers that depend on
	 * it. Shared database, folder, port, heap, key and log settings stop both servers,
	 * job-specific settings stop only the job server, and CQ settings stop only the CQ server.
	 * Each getConfiguration result is cast, so a listed key bound to another configuration class
	 * makes construction fail.
	 */
	private JobServerManager() {

		JobServerRestartListener both = new JobServerRestartListener(BOTH_SERVERS);
		JobServerRestartListener job = new JobServerRestartListener(JOB_SERVER_ONLY);
		JobServerRestartListener cq = new JobServerRestartListener(CQ_SERVER_ONLY);
		
		final ConfigurationManager cmgr = ConfigurationManager.getInstance();
		((SimpleConfiguration)cmgr.getConfiguration("com.ibm.ram.local.folder")).addInvalidationListener(both);
		((SimpleConfiguration)cmgr.getConfiguration("com.ibm.ram.persist.folder")).addInvalidationListener(both);
		((SimpleConfiguration)cmgr.getConfiguration("com.ibm.ram.persist.type")).addInvalidationListener(both);
		((SimpleConfiguration)cmgr.getConfiguration("com.ibm.ram.remote.process.init.port")).addInvalidationListener(both);
		((SimpleConfiguration)cmgr.getConfiguration("com.ibm.ram.job.server.heap.size")).addInvalidationListener(both);
		((SimpleConfiguration)cmgr.getConfiguration("com.ibm.ram.db.user")).addInvalidationListener(both);
		((SimpleConfiguration)cmgr.getConfiguration("com.ibm.ram.db.password")).addInvalidationListener(both);
		((SimpleConfiguration)cmgr.getConfiguration("com.ibm.ram.external.server.production.keys")).addInvalidationListener(both);
		((SimpleConfiguration)cmgr.getConfiguration("com.ibm.ram.logs")).addInvalidationListener(both);
		
		// The server path uses its own listener type, which is constructed with the configuration
		// it watches.
		ServerPathConfiguration spconfig = (ServerPathConfiguration)cmgr.getConfiguration("ram.serverPath");
		spconfig.addInvalidationListener(new JobServerRestartServerPathListener(BOTH_SERVERS, spconfig));
		
		((SimpleConfiguration)cmgr.getConfiguration("com.ibm.ram.job.server.status")).addInvalidationListener(job);
		((SimpleConfiguration)cmgr.getConfiguration("com.ibm.ram.stellent.status")).addInvalidationListener(job);
		((SimpleConfiguration)cmgr.getConfiguration("com.ibm.ram.stellent.timeout")).addInvalidationListener(job);
		
		((SimpleConfiguration)cmgr.getConfiguration("com.ibm.ram.cq.jre.jndi.variable.name")).addInvalidationListener(cq);
		((SimpleConfiguration)cmgr.getConfiguration("com.ibm.ram.cq.jre.node.path.value")).addInvalidationListener(cq);
		((SimpleConfiguration)cmgr.getConfiguration("com.ibm.ram.cq.jre.style")).addInvalidationListener(cq);
		((SimpleConfiguration)cmgr.getConfiguration("com.ibm.ram.cq.server.enabled")).addInvalidationListener(cq);
	}
	
	/**
	 * Set only after the holder has built the instance. isInstanceCreated therefore tells whether
	 * construction has completed, without triggering construction itself.
	 */
	private static volatile boolean initialized;
	
	/**
	 * holder class for singleton object. note that it is
	 * not initialized until getInstance() is called
	 */
	private static class JobServerManagerInstance {
		/**
		 * Built on first access to the holder; class initialisation guarantees a single
		 * construction even when getInstance is called concurrently.
		 */
		private static final JobServerManager _instance = new JobServerManager();
		static {
			initialized = true;
		}
	}
	
	/**
	 * Gets the singleton instance.
	 *
	 * @return JobServerManager
	 */
	public static JobServerManager getInstance() { return JobServerManagerInstance._instance; }
	
	/**
	 * indicates whether this instance has been initialized.
	 *
	 * @return boolean
	 */
	public static boolean isInstanceCreated(){ return initialized; }
	
	/**
	 * Under a lock on the type's Integer, retries the recorded port. If that fails, it clears the
	 * port and flag, lets startServer find or launch the server, and connects to whatever port was
	 * recorded. Returns null when no port was found in time or the second connect fails;
	 * RAMJobServerException from startServer passes through. A thread that waited on the lock
	 * retries first, so it reuses a server another thread just started.
	 */
	private Socket getServerConnection(Integer serverType, String startPort) throws RAMJobServerException {
		Socket sock = null;
		// don't let multiple threads try to start a job/cq server
		// at the same time
		synchronized (serverType) {
			// Reread under the lock because another thread may have started the server while this
			// one waited.
			int port = SERVER_PORTS[serverType];
			try {
				// Throwing here sends the never-started case down the same start path as a failed
				// connect.
				if (port == -1) throw new Exception("The server has never been started, trying starting now");
				sock = new Socket(InetAddress.getByName(null), port);
			} catch (Exception e) {
				if (port == -1) {
					if (logger.isDebugEnabled()) {
						logger.debug("A "+SERVER_NAMES[serverType]+" has never been started.  Starting now.");
					}
				} else {
					logger.warn("Exception getting job server connection", e);
				}
	    		// Both must be reset before startServer. Handshake skips probing while isServerOn
	    		// is true, and a leftover port would look like a successful start below.
	    		SERVER_PORTS[serverType] = -1;
	        	isServerOn[serverType] = false;
	    		startServer(serverType, startPort);
	    		// startServer records a port only through a successful handshake, so -1 here means
	    		// no server answered within the polling window.
	    		if(SERVER_PORTS[serverType]!=-1){
	    			try{
	    				sock = new Socket(InetAddress.getByName(null), SERVER_PORTS[serverType]);
	    			} catch (Exception e2) {
	    				logger.error("Unable to connect to "+SERVER_NAMES[serverType]+
	    						" on port "+SERVER_PORTS[serverType]+" after initial start.");
	    			}
	    			
	    			
	    		} else {
	    			if (logger.isDebugEnabled()) {
	    				logger.debug("Unable to connect to "+SERVER_NAMES[serverType]+
	    						" on port "+SERVER_PORTS[serverType]+
	    						" in time.  This message may be expected on the first attempt"+
	    						" if the server is slow to start");
	    			}
	    		}
			}
		}
		
		return sock;
	}	

	/**
	 * Tries the recorded port without locking and falls back to getServerConnection only on
	 * failure, so the common case takes no lock. The fallback starts probing at the configured
	 * initial port.
	 */
	public Socket getJobServerConnection() throws RAMJobServerException {
		Socket sock = null;
		try {
			int port = SERVER_PORTS[JOB_SERVER];
			if (port == -1) throw new Exception("The server has never been started, trying starting now");
			sock = new Socket(InetAddress.getByName(null), port);
		} catch (Exception e) {
			ConfigurationManager configManager = ConfigurationManager.getInstance();		
			sock = getServerConnection(JOB_SERVER, configManager.getProperty("com.ibm.ram.remote.process.init.port"));
		}
		return sock;
	}

	/**
	 * Same fast path as for the job server, but the CQ server's probe range starts
	 * MAX_SERVER_PORTS+1 above the configured port. With port 8000, for example, the job server
	 * uses 8000-8004 and the CQ server 8006-8010. A non-numeric port setting throws
	 * NumberFormatException here.
	 */
	public Socket getCQServerConnection() throws RAMJobServerException {
		Socket sock = null;
		try {
			int port = SERVER_PORTS[CQ_SERVER];
			if (port == -1) throw new Exception("The server has never been started, trying starting now");
			sock = new Socket(InetAddress.getByName(null), port);
		} catch (Exception e) {
			ConfigurationManager configManager = ConfigurationManager.getInstance();		
			int initPort = Integer.parseInt(configManager.getProperty("com.ibm.ram.remote.process.init.port"));
			sock = getServerConnection(CQ_SERVER, (initPort+MAX_SERVER_PORTS+1)+"");
		}
		return sock;
	}		
	
	/**
	 * Does nothing if a compatible server already answers. Otherwise it fills the 13 positional
	 * arguments, derives the handshake key, collects the classpath jars, assembles one command
	 * line, runs it, and polls handshake for up to ten rounds. A null argument or an unloadable
	 * classpath class throws RAMJobServerException before anything runs, and an exec failure also
	 * throws. A server that never answers only leaves SERVER_PORTS at -1 for the caller to check.
	 */
	private void startServer(int serverType, String startPort) throws RAMJobServerException {
		String[] dbDriverPath = null;
		String exportPath = "";
		ConfigurationManager configManager = ConfigurationManager.getInstance();
		int initPort = Integer.parseInt(startPort);

		// While no key is set for this type, handshake returns false at once, so a new process is
		// launched.
		if(!handshake(serverType, initPort)) {  // start only if no compatible server answers yet
			unix = Utilities.isUnix();
			// If the export resource is on this class's classpath, its directory is passed as
			// args[6] with a trailing slash; otherwise the literal noExportPath is passed.
			URL exportURL = JobServerManager.class.getResource("/oiexport");
			if(exportURL != null){
				exportPath = exportURL.getPath();
				if(!exportPath.endsWith("/")) exportPath = exportPath.concat("/");
				exportPath = Utilities.filePathHandler(exportPath,unix,true,false);
			}
			// Slots: 0-3 and 8 hold the database information, 4 the user, 5 the encoded password,
			// 6 the export path, 7 the start port, 9-11 the persist, local and index folders, and
			// 12 the handshake key.
			String	args[] = new String[13];
			String[] dbInfo = com.ibm.ram.repository.jobs.server.db.DBConnectionAccess.getDBConnectionInformation();
			args[0] = dbInfo[0];
			args[1] = dbInfo[1];			args[2] = dbInfo[2];
			args[3] = dbInfo[3];			
			args[8] = dbInfo[4];
			// The database type picks the driver classes. Any other type leaves dbDriverPath null,
			// so the driver loop below fails inside the try and becomes a RAMJobServerException.
			if(args[0].equals("db2")) {
				dbDriverPath = DB2_JAR_CLASSES;
			} else if(args[0].equals("oracle")) {
				dbDriverPath = ORACLE_JAR_CLASS;
			} else if(args[0].equals("sqlserver")) {
				dbDriverPath = SQL_SERVER_JAR_CLASS;
			}
			args[4] = configManager.getProperty("com.ibm.ram.db.user");
			args[5] = ((SimplePasswordConfiguration)configManager.getConfiguration("com.ibm.ram.db.password")).getEncodedProperty();
			args[6] = (!com.ibm.ram.defaultprofile.util.Utilities.isEmptyString(exportPath) ? exportPath : "noExportPath");
			args[7] = startPort;
			args[9] = Utilities.filePathHandler(ConfigurationManager.getInstance().getProperty("com.ibm.ram.persist.folder"),unix,false,true);
			args[10] = Utilities.filePathHandler(ConfigurationManager.getInstance().getProperty("com.ibm.ram.local.folder"),unix,false,true);
			args[11] = Utilities.filePathHandler(ConfigurationManager.getInstance().getProperty("com.ibm.ram.index.folder"),unix,false,true);
			
			// With production keys on, the key is the URL-encoded server name followed by every
			// argument except the password, export path and key. An answer carrying a key built
			// from other settings therefore does not match.
			if(ConfigurationManager.getInstance().getBooleanProperty("com.ibm.ram.external.server.production.keys")){
				StringBuffer keyBuffer = new StringBuffer();
				keyBuffer.append(args[0]);
				keyBuffer.append(args[1]);
				keyBuffer.append(args[2]);
				keyBuffer.append(args[3]);
				keyBuffer.append(args[4]);
				// the password (args[5]) is not part of the key
				keyBuffer.append(args[7]);
				keyBuffer.append(args[8]);
				keyBuffer.append(args[9]);
				keyBuffer.append(args[10]);
				keyBuffer.append(args[11]);
				try {
					HANDSHAKE_KEYS[serverType] = URLEncoder.encode(SERVER_NAMES[serverType]+keyBuffer.toString(),"UTF-8");
				} catch (UnsupportedEncodingException e) {
					// UTF-8 is a standard charset every Java platform supports, so this fallback
					// to the time-based key is not expected to run.
					HANDSHAKE_KEYS[serverType] = HANDSHAKE_KEYS_BUILD[serverType];
				}
			} else {
				// Makes HANDSHAKE_KEYS the same array as HANDSHAKE_KEYS_BUILD, which sets the keys
				// for both server types at once.
				HANDSHAKE_KEYS = HANDSHAKE_KEYS_BUILD;
			}
			if (logger.isDebugEnabled()){
				logger.debug(SERVER_NAMES[serverType]+" handshake key is "+HANDSHAKE_KEYS[serverType]);
			}			
			args[12] = HANDSHAKE_KEYS[serverType];
			// A set, so a jar holding several listed classes appears only once; its iteration
			// order decides the classpath order.
			Set jars = new HashSet();
			String curClassName = "";
			try {
				// find WAS jars if WebSphere is running
				if(ServerAccess.INSTANCE.isWebsphereRunning()){
					for (int i = 0; i < JMS_JAR_CLASSES.length; i++) {
						curClassName = JMS_JAR_CLASSES[i];
						URL url = Class.forName(curClassName).getProtectionDomain().getCodeSource().getLocation();
						if (logger.isDebugEnabled()) {
							logger.debug("Class " + curClassName + " was found in jar " + url);
						}
						if(url != null){					
							jars.add(Utilities.filePathHandler(url.getPath(), unix, true, false));
						} 
					}		
				}
				for (int i = 0; i < JAR_CLASSES[serverType].length; i++) {
					curClassName = JAR_CLASSES[serverType][i];
					// The code-source location is the jar or directory the class was loaded from;
					// a null location is skipped.
					URL url = Class.forName(curClassName).getProtectionDomain().getCodeSource().getLocation();
					if (logger.isDebugEnabled()) {
						logger.debug("Class " + curClassName + " was found in jar " + url);
					}
					if(url != null){					
						jars.add(Utilities.filePathHandler(url.getPath(), unix, true, false));
					} 
				}
				for (int i = 0; i < dbDriverPath.length; i++) {
					curClassName = dbDriverPath[i];
					URL url = Class.forName(curClassName).getProtectionDomain().getCodeSource().getLocation();
					if (logger.isDebugEnabled()) {
						logger.debug("Class " + curClassName + " was found in jar " + url);
					}
					if (url != null) {
						jars.add(Utilities.filePathHandler(url.getPath(), unix, true, false));
					} 
				}				
			} catch (Throwable th) {
				logger.error("Error finding paths for paths for jars needed on the server classpath: "+curClassName, th);
				throw new RAMJobServerException(
						"Error finding paths for paths for jars needed on the server classpath : "+curClassName, th);
			}
			
			StringBuffer execCommand = new StringBuffer("");
			// on Windows the server is started in a new window
			if (unix) {
				commands = unixCommands[serverType];
			} else {
				commands = windowsCommands[serverType];
			}
			for (int i = 0; i < commands.length; i++) {
				execCommand.append(commands[i]+" ");
			}
			// For the CQ server, style 1 or 2 replaces the local JRE with the value of the
			// matching setting, used as-is as the program to run. Any other number, or a
			// non-numeric style, keeps the default.
			boolean doDefault = true;
			if(serverType == CQ_SERVER) {
				String value = ConfigurationManager.getInstance().getProperty("com.ibm.ram.cq.jre.style");
				try{
					int style = Integer.parseInt(value);
				if(style == 1){
					doDefault = false;
					String remoteJRE = ConfigurationManager.getInstance().getProperty("com.ibm.ram.cq.jre.node.path.value");
					execCommand.append(remoteJRE);
					execCommand.append(" ");
					execCommand.append(getMaxHeapSizeCommand());
					execCommand.append(CLASSPATH_COMMAND);
				}
				if(style == 2){
					doDefault = false;
					String remoteJRE = ConfigurationManager.getInstance().getProperty("com.ibm.ram.cq.jre.jndi.variable.name");
					execCommand.append(remoteJRE);
					execCommand.append(" ");
					execCommand.append(getMaxHeapSizeCommand());
					execCommand.append(CLASSPATH_COMMAND);
				}
				}catch (NumberFormatException nfe){
					// a non-numeric style falls back to the default JRE
				}				
			}			
			// Default: this JVM's java.home with a slash added if missing and bin/javaw appended,
			// so /opt/jre becomes /opt/jre/bin/javaw.
			if (doDefault) {
				execCommand.append(Utilities.filePathHandler(System.getProperty("java.home"), unix, true, false));
				if(execCommand.charAt(execCommand.length()-1) != '/') execCommand.append("/");
				execCommand.append(JAVA_COMMAND);
				execCommand.append(getMaxHeapSizeCommand());
				execCommand.append(CLASSPATH_COMMAND);
			}
			// append the collected jars to the classpath
			Iterator iter = jars.iterator();
			// Each jar is followed by the platform separator, which leaves one trailing separator
			// before the system properties.
			while(iter.hasNext()) {
				if(unix) {
					execCommand.append((String) iter.next()+":");
				} else {
					execCommand.append((String) iter.next()+";");
				}
			}
			// Passes the log4j configuration name and this JVM's LOG_ROOT variable, so the child
			// logs under the same root.
			execCommand.append(" -D");
			execCommand.append("log4j.configuration=");
			execCommand.append("ram.jobserver.log4j.xml");
			execCommand.append(" -D");
			execCommand.append("LOG_ROOT=");
			execCommand.append(Utilities.filePathHandler(Log4JController.INSTANCE.getLog4jVariable("LOG_ROOT"),unix,false,false));
			execCommand.append(" ");
			execCommand.append(MAIN_CLASSES[serverType]);
			execCommand.append(" ");
			// Values must contain no whitespace, since Runtime.exec(String) splits the whole
			// command on it. A null slot throws here, before the command is run.
			for (int i = 0; i < args.length; i++) {
				if(args[i]==null){
					throw new RAMJobServerException("Missing needed arguments to start server");
				}
				execCommand.append(args[i] + " ");
			}
	
			// keep the database password out of the log
			String loggedCommand = execCommand.toString();
			// Masking runs only when there is password text to hide.
			if (args[5].length() > 0) {
				loggedCommand = loggedCommand.replace(args[5], "********");
			}
			logger.info("Starting index server with command: " + loggedCommand);
			

			Runtime runtime = Runtime.getRuntime();
			try {
				String execCmd = execCommand.toString();
				// The process is not waited on; readiness is detected only through handshake.
				runtime.exec(execCmd);
				// poll with handshakes until the server answers or the attempts run out
				int sleepTime = 5000;				
				int i = 0;
				boolean connected = false;		
				// At most ten rounds of a five-second sleep followed by a probe of five ports, so
				// a start waits about 50 seconds plus probe time before giving up.
				while (!connected && i < 10) {
					
					try {
						Thread.sleep(sleepTime);
					} catch (InterruptedException e) {
						logger.error("Failed to wait for server start up");
						// Restores the interrupt flag and stops polling; the caller then finds
						// SERVER_PORTS still at -1.
						Thread.currentThread().interrupt();
						break;
					}
					connected = handshake(serverType, initPort);
					i++;
				}
			} catch (IOException ioe) {
	    		// A failed exec marks the server off and reaches the caller as
	    		// RAMJobServerException.
	    		isServerOn[serverType] = false;
				logger.error("Unable to start job server",ioe	);
				throw new RAMJobServerException("Unable to start job server", ioe);
			}
		} 
	}

	/**
	 * Probes up to MAX_SERVER_PORTS ports starting at initPort, so from 8000 it tries 8000 through
	 * 8004. On each port it sends the single value 7 and reads one line. A reply equal to this
	 * type's key records the port and sets isServerOn, which ends the loop. Returns that flag, so
	 * it returns true at once without probing when the flag is already set.
	 */
	private boolean handshake(int serverType, int initPort){
    	if(HANDSHAKE_KEYS[serverType] == null) return false;
    	int port = initPort;
		int attemps = 0;
		while(!isServerOn[serverType] && attemps < MAX_SERVER_PORTS) {

			BufferedReader in = null;
			PrintWriter out = null;
			Socket sock = null;
			try{					
				sock = new Socket(InetAddress.getByName(null), port);					
				if(sock!=null){
					// Bounds the wait for a reply, so a listener that never answers costs at most
					// ten seconds per port.
					sock.setSoTimeout(10000);
					in = new BufferedReader(new InputStreamReader(sock.getInputStream()));
					out = new PrintWriter(new OutputStreamWriter(sock.getOutputStream()));						
					out.write(7);
					out.flush();
					String result = in.readLine();
					// A reply with another key, or null when the peer closes without sending a
					// line, is logged and the next port is tried.
					if(HANDSHAKE_KEYS[serverType].equals(result)){
			    		SERVER_PORTS[serverType]=port;
			    		isServerOn[serverType] = true;
						if (logger.isDebugEnabled()) {
							logger.debug("Handshake was successful for server "+SERVER_NAMES[serverType]+" on port "+port);
						}			    		
					} else {
						logger.warn("Server "+result+" is not compatible with client "+HANDSHAKE_KEYS[serverType]+" on port "+port);
					}
				}
			}catch (ConnectException e){					
				if (logger.isDebugEnabled()) {
					logger.debug("Did not find "+SERVER_NAMES[serverType]+" on port "+port+".  Trying next port. "+e.getMessage());
				}
			}catch (Throwable e){
				logger.warn("Error attempting handshake with remote server on port "+port, e);
			}finally{
				// Closes reader, writer and socket on every path, including after a matching
				// reply.
				try{
					if(in!=null) in.close();
					if(out!=null) out.close();
					if(sock!=null) sock.close();
				}catch (IOException ioe){
					logger.error("Unable to close connection to "+SERVER_NAMES[serverType]+" on port"+port, ioe);
				}					
			}
			if(logger.isDebugEnabled()){
				if(!isServerOn[serverType]){
					logger.debug("Unable to find a live "+SERVER_NAMES[serverType]+" on port "+port);
				} else {
					logger.debug("Found server "+SERVER_NAMES[serverType]+" on port "+port);
				}
			}
			attemps++;
			port = port+1;
		}
    	return isServerOn[serverType];
	}
	
	/**
	 * Locks the same Integer as getServerConnection, so a stop cannot overlap a start of that
	 * type. It acts only while isServerOn is set: it connects to the port, sends the single value
	 * 1 and closes without waiting for a reply. The flag is cleared even if that fails, and
	 * SERVER_PORTS is left unchanged. The next request therefore tries the old port first and
	 * restarts the server once that port stops accepting connections.
	 */
	private void stopServer(Integer serverType, int port) {
		// don't let anyone try to interfere while we are stopping a server
		synchronized (serverType) {
			if (isServerOn[serverType]) {
				try {
					if(port != -1) {
						Socket sock = new Socket(InetAddress.getByName(null), port);
						PrintWriter out = new PrintWriter(new OutputStreamWriter(sock.getOutputStream()));						
						out.write(1);
						out.flush();
						out.close();
					}
				} catch (Exception e) {
						logger.warn("Unable to stop job server, maybe it was already not running");
				}
				isServerOn[serverType] = false;
			}
		}
	}
	
	/**
	 * Uses the recorded port; serverType must be JOB_SERVER or CQ_SERVER so that it indexes the
	 * arrays and locks the same object as the start path.
	 */
	public void stopServer(Integer serverType) {
		stopServer(serverType, SERVER_PORTS[serverType]);
	}
	/**
	 * Stops the CQ server first, then the job server, each under its own lock.
	 */
	public void stopServers() {
		stopServer(CQ_SERVER);
		stopServer(JOB_SERVER);
	}
	
	public boolean isServerOn(int serverType) {
		return isServerOn[serverType];
	}
	
	/**
	 * Reads the setting once and caches it; the restart listener resets the cache when that
	 * setting changes.
	 */
	public boolean isServerEnabled(){
		Boolean enabled = isServerEnabled;
		if(enabled == null) {
			enabled = ConfigurationManager.getInstance().getBooleanProperty("com.ibm.ram.job.server.status");
			isServerEnabled = enabled;
		}
		return enabled;
	}
	
	/**
	 * Builds the -Xmx option in megabytes from the heap size setting; for example, 512 gives
	 * "-Xmx512m " with a trailing space before the next option.
	 */
	private String getMaxHeapSizeCommand() {
		StringBuffer retVal = new StringBuffer("");
		String heapSize = ConfigurationManager.getInstance().getProperty("com.ibm.ram.job.server.heap.size");
		retVal.append(XMX_COMMAND);
		retVal.append(heapSize);
		retVal.append("m ");
		return retVal.toString();
	}	
	
    /**
     * Stops each listed server when a watched setting is touched and leaves the restart to the
     * next connection request.
     */
    private class JobServerRestartListener extends SimpleConfiguration.ConfigurationInvalidationAdapter {
    	final private Integer[] restartServers;
    	public JobServerRestartListener(Integer[] restartServers) {
    		this.restartServers = restartServers;
    	}
    	
		protected void touched(Cache.ICacheEntry cacheEntry, boolean local) {
			for(int i =0; i< restartServers.length; i++) {
				stopServer(restartServers[i]);
			}
			// A change to the job server status also clears the cached enabled flag, so
			// isServerEnabled rereads it.
			if(cacheEntry.getKey().equals("com.ibm.ram.job.server.status")){
				isServerEnabled = null;
			}
		}
    }
    
    /**
     * Same stop-on-change behaviour for the server path setting, whose listener base class is
     * constructed with the configuration it watches.
     */
    private class JobServerRestartServerPathListener extends ServerPathConfiguration.ServerPathChangeListener {
    	final private Integer[] restartServers;
    	public JobServerRestartServerPathListener(Integer[] restartServers, ServerPathConfiguration sc) {
    		super(sc);
    		this.restartServers = restartServers;
    	}
    	
		@Override
		protected void touched(boolean local) {
			for(int i =0; i< restartServers.length; i++) {
				stopServer(restartServers[i]);
			}
		}
    }
}
