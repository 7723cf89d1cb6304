/*
 * Launches, finds and stops two helper Java processes, a job server and a CQ server, that run
 * beside this one and talk to it over local TCP sockets. A single lazily built instance registers
 * configuration listeners that stop the affected servers when a watched setting changes. The next
 * call to getJobServerConnection or getCQServerConnection then fails on the old port and goes
 * through getServerConnection to startServer. startServer builds a command line from configuration
 * and from the JARs of required classes, runs it, and polls handshake until the child answers with
 * the expected key. Shared state lives in the static SERVER_PORTS and HANDSHAKE_KEYS arrays and
 * the per-instance isServerOn flags, all indexed by server type 0 (job) or 1 (CQ).
 */
package com.ibm.ram.repository.jobs.server;

import com.ibm.ram.cache.Cache;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.logging.Log4JController;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.configuration.ServerPathConfiguration;
import com.ibm.ram.repository.configuration.SimpleConfiguration;
import com.ibm.ram.repository.configuration.SimplePasswordConfiguration;
import com.ibm.ram.repository.jobs.server.db.DBConnectionAccess;
import com.ibm.ram.rtc.access.JazzClient;
import com.ibm.ram.rtc.access.JazzClientException;
import com.ibm.ram.was.ServerAccess;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Handles the interaction with the separate job server process.
 *
 */
public class JobServerManager
{
    /**
     * Default handshake keys, one per server type, each made of a label plus the millisecond time
     * at which this class was loaded. A process launched by a different load of this class
     * therefore answers with a different key and fails the handshake. These keys are used whenever
     * production keys are turned off.
     */
    public static final String[] HANDSHAKE_KEYS_BUILD = {"JobServer" + (new Date().getTime()),
                                                    "CQServer" + (new Date().getTime())};

    /**
     * Keys in use, indexed by server type. An entry stays null until startServer has computed it,
     * and handshake returns false at once while it is null, so the first start of each server
     * never probes the ports before launching.
     */
    private static String[] HANDSHAKE_KEYS = new String[2];
    
    /**
     * The port that the server is running.
     */
    public static int[] SERVER_PORTS = {-1,-1};
    
    /**
     * Number of consecutive ports that handshake tries from its start port. It also spaces the CQ
     * range above the job range: an init port of 9000 gives job ports 9000 to 9004 and CQ ports
     * 9006 to 9010.
     */
    public static final int MAX_SERVER_PORTS = 5;
    
    /** trace */
    private static final Logger logger = Logger.getLogger(JobServerManager.class);
 
    /**
     * Prefix put before the Java command for the job server on Windows, running it through cmd's
     * start command with the /low priority and /w options.
     */
    public static final String[] jobServerWindowsCommands = {"cmd", "/c", "start", "/low", "/w"};

    /**
     * Unix prefix for the job server, running it under nice with the lowest scheduling priority.
     */
    public static final String[] jobServerUnixCommands = {"nice", "-19"};

    /**
     * Windows prefix for the CQ server, the same as the job server's but without the low-priority
     * option.
     */
    public static final String[] cqWindowsCommands = {"cmd", "/c", "start", "/w"};  

    /**
     * The CQ server gets no prefix on Unix, so its command begins directly with the Java launcher.
     */
    public static final String[] cqUnixCommands = {};
    
    /**
     * Prefixes indexed by server type; startServer picks this table or the Unix one from the host
     * check.
     */
    public static final String[][] windowsCommands = {jobServerWindowsCommands, cqWindowsCommands};
    
    public static final String[][] unixCommands = {jobServerUnixCommands, cqUnixCommands};

    /**
     * Appended after java.home, with the trailing space separating it from the heap option. On
     * Unix, when no javaw file exists, startServer writes bin/java instead.
     */
    public static final String JAVA_COMMAND = "bin/javaw ";

    /**
     * Combined in getMaxHeapSizeCommand with the configured heap size and an m suffix.
     */
    public static final String XMX_COMMAND = "-Xmx";

    /**
     * The trailing space matters, because the classpath entries are appended straight after it.
     */
    public static final String CLASSPATH_COMMAND = "-classpath ";
    
    public static final String JOB_SERVER_MAIN_CLASS = "com.ibm.ram.repository.jobs.server.JobServer";
    
    public static final String CQ_SERVER_MAIN_CLASS = "com.ibm.ram.repository.jobs.server.CQServer";
    
    /**
     * Main class per server type, placed after the system properties and before the fourteen
     * program arguments.
     */
    public static final String[] MAIN_CLASSES = {JOB_SERVER_MAIN_CLASS, CQ_SERVER_MAIN_CLASS};
    
    /**
     * Server type indices. These two Integer objects are also the locks that getServerConnection
     * and stopServer synchronise on. An Integer created elsewhere with the same value would be a
     * different lock.
     */
    public static final Integer JOB_SERVER = new Integer(0);
    
    public static final Integer CQ_SERVER = new Integer(1);
    
    /**
     * Names by server type, used in log messages and as the prefix of production handshake keys.
     */
    public static final String[] SERVER_NAMES = {"Job Server", "CQ Sever"};
    
    /**
     * Debug log base names by server type. Each is passed to the child as JOB_SERVER_LOG and is
     * also used to build the log selectors.
     */
    private static final String[] SERVER_LOG_FILES = {"ramJobServerDebug", "ramCQServerDebug"};
    
    /**
     * Base names of the children's standard output logs, used here only in the support log
     * selector patterns.
     */
    public static final String[] SERVER_SYSOUT_LOGFILES = {"indexJobServerSystemOutLog", "cqJobServerSystemOutLog"};
    
    /**
     * Base names of the children's standard error logs, used here only in the support log selector
     * patterns.
     */
    public static final String[] SERVER_SYSERR_LOGFILES = {"indexJobServerSystemErrLog", "cqJobServerSystemErrLog"};
    
    /**
     * The two server type values, unboxed to ints.
     */
    public static final int[] SERVER_TYPES = {JOB_SERVER, CQ_SERVER};

    /**
     * Per-server flag, set only by a successful handshake. It is cleared by stopServer, by a
     * failed reconnect and by a failed exec. While it is true, handshake skips probing and reports
     * true.
     */
    private boolean[] isServerOn = {false, false}; //flag to indicate if server is running
    
    /**
     * Cached job server status setting. Null means it has not been read yet or was reset by the
     * restart listener.
     */
    private Boolean isServerEnabled = null;
    
    /**
     * Classes whose JARs make up the job server's classpath. startServer looks up where each class
     * was loaded from, so the child gets the same JARs this process uses for them. Classes that
     * are missing or have no code source are skipped.
     */
    public static final String[] JOB_SERVER_JAR_CLASSES = {
        "javax.xml.stream.XMLStreamException", //$NON-NLS-1$
        "org.apache.log4j.Logger", //$NON-NLS-1$
        "com.ibm.fsearch.index.IndexStatus", //$NON-NLS-1$
        "com.ibm.ram.internal.common.bundles.CommonMessages", //$NON-NLS-1$
        "com.ibm.websphere.sdo.mediator.JDBCMediator", //$NON-NLS-1$
        "org.eclipse.emf.common.CommonPlugin", //$NON-NLS-1$
        "commonj.sdo.DataGraph", //$NON-NLS-1$
        "org.eclipse.emf.ecore.change.ChangeDescription", //$NON-NLS-1$
        "org.eclipse.emf.ecore.sdo.EChangeSummary", //$NON-NLS-1$
        "org.eclipse.emf.ecore.xmi.XMLHelper", //$NON-NLS-1$
        "org.eclipse.emf.ecore.EAnnotation", //$NON-NLS-1$
        "org.eclipse.hyades.logging.events.cbe.impl.EventFactoryContext", //$NON-NLS-1$
        "com.ibm.ejs.ras.RasProperties", //$NON-NLS-1$
        "com.ibm.ejs.EJSException", //$NON-NLS-1$
        "com.ibm.websphere.classloader.ClassLoaderPlugin", //$NON-NLS-1$
        "com.ibm.ejs.models.base.bindings.BuildInfo", //$NON-NLS-1$
        "org.apache.lucene.LucenePackage", //$NON-NLS-1$
        "javax.activation.DataSource", //$NON-NLS-1$
        "com.stellent.scd.Export", // stellent cm export api //$NON-NLS-1$
        "com.ibm.ram.cache.Cache", //$NON-NLS-1$
        "com.ibm.ws.ffdc.FFDCFilter", //$NON-NLS-1$
        "org.apache.commons.logging.LogFactory", //$NON-NLS-1$
        "org.apache.commons.httpclient.Credentials", //$NON-NLS-1$
        "org.apache.commons.codec.Decoder", //$NON-NLS-1$
        "javax.xml.bind.JAXBContext", //$NON-NLS-1$
        "com.sun.xml.bind.v2.ContextFactory", //$NON-NLS-1$
        "org.apache.commons.collections.map.ListOrderedMap", //$NON-NLS-1$
        "org.apache.commons.beanutils.DynaBean", //$NON-NLS-1$
        "org.eclipse.core.runtime.NullProgressMonitor", //$NON-NLS-1$
        "javax.mail.Message$RecipientType", //$NON-NLS-1$
        "org.apache.naming.NamingContext", // the process's naming context (DBConnectionUtil) //$NON-NLS-1$
              };
    
    /**
     * The same kind of lookup list, used for the CQ server.
     */
    public static final String[] CQ_JAR_CLASSES = {
        "org.apache.log4j.Logger", //$NON-NLS-1$
        "com.ibm.fsearch.index.IndexStatus", //$NON-NLS-1$
        "com.ibm.ram.internal.common.bundles.CommonMessages", //$NON-NLS-1$
        "com.ibm.websphere.sdo.mediator.JDBCMediator", //$NON-NLS-1$
        "org.eclipse.emf.common.CommonPlugin", //$NON-NLS-1$
        "commonj.sdo.DataGraph", //$NON-NLS-1$
        "org.eclipse.emf.ecore.change.ChangeDescription", //$NON-NLS-1$
        "org.eclipse.emf.ecore.sdo.EChangeSummary", //$NON-NLS-1$
        "org.eclipse.emf.ecore.xmi.XMLHelper", //$NON-NLS-1$
        "org.eclipse.emf.ecore.EAnnotation", //$NON-NLS-1$
        "org.eclipse.hyades.logging.events.cbe.impl.EventFactoryContext", //$NON-NLS-1$
        "com.ibm.ejs.ras.RasProperties", //$NON-NLS-1$
        "com.ibm.ejs.EJSException", //$NON-NLS-1$
        "com.ibm.websphere.classloader.ClassLoaderPlugin", //$NON-NLS-1$
        "com.ibm.ejs.models.base.bindings.BuildInfo", //$NON-NLS-1$
        "com.ibm.ws.ffdc.FFDCFilter", //$NON-NLS-1$  
        "org.apache.lucene.LucenePackage", //$NON-NLS-1$  
        "javax.mail.MessagingException", // requires mail.jar //$NON-NLS-1$
        "javax.activation.DataSource", // requires activation.jar  for mail //$NON-NLS-1$
        "com.ibm.ram.cache.Cache", //$NON-NLS-1$
        "org.apache.commons.logging.LogFactory", //$NON-NLS-1$
        "com.rational.clearquest.cqjni.CQException", //$NON-NLS-1$
        "javax.xml.bind.JAXBContext", // requires jaxb-api.jar //$NON-NLS-1$
        "com.sun.xml.bind.v2.ContextFactory", // requires jaxb-impl.jar //$NON-NLS-1$
        "org.apache.naming.NamingContext", // the process's naming context (DBConnectionUtil) //$NON-NLS-1$
    };
    
    /**
     * Classes whose JARs are added for either server only while WebSphere is running.
     */
    public static final String[] JMS_JAR_CLASSES = {"com.ibm.websphere.management.repository.client.ConfigRepositoryClient"}; //$NON-NLS-1$

    /**
     * Class lists indexed by server type.
     */
    public static final String[][] JAR_CLASSES = {JOB_SERVER_JAR_CLASSES, CQ_JAR_CLASSES};
    
    /**
     * Driver classes whose JARs join the classpath when the database type reported is db2.
     */
    public static final String[] DB2_JAR_CLASSES = {
        "com.ibm.db2.jcc.licenses.DB2J", //$NON-NLS-1$
        "com.ibm.db2.jcc.DB2BaseDataSource", //$NON-NLS-1$
        // the DB2 driver's stand-in (stubs/) hands on to Derby's network client
        "org.apache.derby.jdbc.ClientConnectionPoolDataSource", //$NON-NLS-1$
        "org.apache.derby.client.BasicClientDataSource", //$NON-NLS-1$
        "org.apache.derby.shared.common.error.StandardException" //$NON-NLS-1$
    };
    
    /**
     * Driver class whose JAR joins the classpath when the database type is oracle.
     */
    public static final String[] ORACLE_JAR_CLASS = {
        "oracle.jdbc.pool.OracleConnectionPoolDataSource" //$NON-NLS-1$
    };
    
    /**
     * Driver class whose JAR joins the classpath when the database type is sqlserver.
     */
    public static final String[] SQL_SERVER_JAR_CLASS = {
        "com.microsoft.sqlserver.jdbc.SQLServerXADataSource" //$NON-NLS-1$
    };
    
    /** the commands for the process */
    private String[] commands = null;

    /** whether the host is a unix system */
    private boolean unix = true;    

    /** servers to restart on configuration changes */
    private static Integer[] JOB_SERVER_ONLY = {JOB_SERVER};
    
    /**
     * Restart set for settings that affect only the CQ server.
     */
    private static Integer[] CQ_SERVER_ONLY = {CQ_SERVER};
    
    /**
     * Restart set for settings that affect both servers.
     */
    private static Integer[] BOTH_SERVERS = {JOB_SERVER, CQ_SERVER};
    
    
    /**
     * Set by the holder class's static block once the instance exists. It is volatile so other
     * threads see the update, and it lets isInstanceCreated answer without forcing the instance to
     * be built.
     */
    private static volatile boolean initialized;
    
    /**
     * Wires configuration keys to listeners that stop the affected servers, registers for security
     * cache clears, and builds the log selectors. Nothing is launched here; the servers start only
     * when a connection is next requested.
     */
    private JobServerManager()
    {   
        
        // One listener per restart set, shared by every key in that group.
        JobServerRestartListener both = new JobServerRestartListener(BOTH_SERVERS);
        JobServerRestartListener job = new JobServerRestartListener(JOB_SERVER_ONLY);
        JobServerRestartListener cq = new JobServerRestartListener(CQ_SERVER_ONLY);
        
        ConfigurationManager cmgr = ConfigurationManager.getInstance();        
        
        // set up server restarting
        ((SimpleConfiguration)cmgr.getConfiguration("com.ibm.ram.local.folder")).addInvalidationListener(both);
        ((SimpleConfiguration)cmgr.getConfiguration("com.ibm.ram.persist.folder")).addInvalidationListener(both);
        ((SimpleConfiguration)cmgr.getConfiguration("com.ibm.ram.persist.type")).addInvalidationListener(both);
        ((SimpleConfiguration)cmgr.getConfiguration("com.ibm.ram.remote.process.init.port")).addInvalidationListener(both);
        ((SimpleConfiguration)cmgr.getConfiguration("com.ibm.ram.job.server.heap.size")).addInvalidationListener(both);
        ((SimpleConfiguration)cmgr.getConfiguration("com.ibm.ram.db.user")).addInvalidationListener(both);
        ((SimpleConfiguration)cmgr.getConfiguration("com.ibm.ram.db.password")).addInvalidationListener(both);
        ((SimpleConfiguration)cmgr.getConfiguration("com.ibm.ram.external.server.production.keys")).addInvalidationListener(both);
        ((SimpleConfiguration)cmgr.getConfiguration("com.ibm.ram.logs")).addInvalidationListener(both);

        // The server path setting uses its own listener type, which is given the configuration it
        // watches.
        ServerPathConfiguration spconfig = (ServerPathConfiguration)cmgr.getConfiguration("ram.serverPath");
        spconfig.addInvalidationListener(new JobServerRestartServerPathListener(BOTH_SERVERS, spconfig));
        
        // Job server only restarts
        ((SimpleConfiguration)cmgr.getConfiguration("com.ibm.ram.job.server.status")).addInvalidationListener(job);
        ((SimpleConfiguration)cmgr.getConfiguration("com.ibm.ram.stellent.status")).addInvalidationListener(job);
        ((SimpleConfiguration)cmgr.getConfiguration("com.ibm.ram.stellent.timeout")).addInvalidationListener(job);

        // CQ server only restarts
        ((SimpleConfiguration)cmgr.getConfiguration("com.ibm.ram.cq.jre.jndi.variable.name")).addInvalidationListener(cq);
        ((SimpleConfiguration)cmgr.getConfiguration("com.ibm.ram.cq.jre.node.path.value")).addInvalidationListener(cq);
        ((SimpleConfiguration)cmgr.getConfiguration("com.ibm.ram.cq.jre.style")).addInvalidationListener(cq);
        ((SimpleConfiguration)cmgr.getConfiguration("com.ibm.ram.cq.server.enabled")).addInvalidationListener(cq);

        // register cache clear listener
        com.ibm.ram.repository.security.SecurityManager.getManager().addCacheInvalidationListener(new SecurityCacheClearedListener());

        // gather log selectors
        jobServerDebugLogSelector = new ServerAccess.LogSelector(Pattern.compile(
        		SERVER_LOG_FILES[JOB_SERVER] + Log4JController.INSTANCE.getLog4jVariable("RAM_EAR") + "\\.log"), false); //$NON-NLS-1$ //$NON-NLS-2$
        // Unlike the single debug selector above, these patterns allow an optional dot segment
        // before the extension. With a RAM_EAR value of X they match both ramJobServerDebugX.log
        // and ramJobServerDebugX.1.log. The RAM_EAR value goes into the pattern unescaped, so any
        // regex characters in it act as pattern syntax.
        ServerAccess.LogSelector jobServerDebugLogsSelector = new ServerAccess.LogSelector(Pattern.compile(
        		SERVER_LOG_FILES[JOB_SERVER] + Log4JController.INSTANCE.getLog4jVariable("RAM_EAR") + "(\\..*?)?\\.log"), false); //$NON-NLS-1$ //$NON-NLS-2$
        ServerAccess.LogSelector cqServerDebugLogsSelector = new ServerAccess.LogSelector(Pattern.compile(
        		SERVER_LOG_FILES[CQ_SERVER] + Log4JController.INSTANCE.getLog4jVariable("RAM_EAR") + "(\\..*?)?\\.log"), false); //$NON-NLS-1$ //$NON-NLS-2$
        // The stdout and stderr selectors match .txt files, with the same optional dot segment.
        ServerAccess.LogSelector jobServerSysoutLogsSelector = new ServerAccess.LogSelector(Pattern.compile(
				SERVER_SYSOUT_LOGFILES[JOB_SERVER] + Log4JController.INSTANCE.getLog4jVariable("RAM_EAR") + "(\\..*?)?\\.txt"), false); //$NON-NLS-1$ //$NON-NLS-2$
        ServerAccess.LogSelector cqServerSysoutLogsSelector = new ServerAccess.LogSelector(Pattern.compile(
				SERVER_SYSOUT_LOGFILES[CQ_SERVER] + Log4JController.INSTANCE.getLog4jVariable("RAM_EAR") + "(\\..*?)?\\.txt"), false); //$NON-NLS-1$ //$NON-NLS-2$
        ServerAccess.LogSelector jobServerSyserrLogsSelector = new ServerAccess.LogSelector(Pattern.compile(
				SERVER_SYSERR_LOGFILES[JOB_SERVER] + Log4JController.INSTANCE.getLog4jVariable("RAM_EAR") + "(\\..*?)?\\.txt"), false); //$NON-NLS-1$ //$NON-NLS-2$
        ServerAccess.LogSelector cqServerSyserrLogsSelector = new ServerAccess.LogSelector(Pattern.compile(
				SERVER_SYSERR_LOGFILES[CQ_SERVER] + Log4JController.INSTANCE.getLog4jVariable("RAM_EAR") + "(\\..*?)?\\.txt"), false); //$NON-NLS-1$ //$NON-NLS-2$
        // Six selectors covering the debug, stdout and stderr logs of both servers, returned by
        // getJobServerSupportLogsSelectors.
        jobServerSupportLogsSelector = Arrays.asList(jobServerDebugLogsSelector, cqServerDebugLogsSelector,
        		jobServerSysoutLogsSelector, cqServerSysoutLogsSelector,
        		jobServerSyserrLogsSelector, cqServerSyserrLogsSelector);    
    }
    
    /**
     * The first call loads the holder class, which runs the constructor exactly once under the
     * JVM's class-initialisation lock.
     */
    public static JobServerManager getInstance() {
    	return JobServerManagerInstance._instance;
    }
    
    /**
     * Reports whether getInstance has already built the instance, without building it.
     */
    public static boolean isInstanceCreated() {
    	return initialized;
    }
    
    /**
     * @throws RAMJobServerException
     * @return a connection to the server, or null if it could not be reached
     */
    private Socket getServerConnection(Integer serverType, int startPort) throws RAMJobServerException
    {
        // Connects to a server of the given type, launching it first if no port is known or the
        // known port refuses. The whole attempt holds the lock of serverType. Two callers of one
        // type therefore never launch at the same time, and a caller that waited for the lock
        // first retries the port the earlier caller recorded.
        Socket sock = null;
        int type = serverType;
        synchronized (serverType)
        {
            int port = SERVER_PORTS[type];
            try
            {
                // A port of -1 marks a server that was never started or was lost; throwing jumps
                // straight to the start path below.
                if (port == -1)
                    throw new Exception("The server has never been started, trying starting now");                                        
                sock = new Socket(InetAddress.getByName(null), port);
            }
            catch (Exception e)
            {
                if (port == -1)
                {
                    if (logger.isDebugEnabled())
                        logger.debug("A " + SERVER_NAMES[type] + " has never been started.  Starting now.");
                }
                else
                {
                    logger.warn("Exception getting job server connection", e);
                }
                // Forgets the port and clears the flag first, so that handshake inside startServer
                // probes again instead of reporting the stale state.
                SERVER_PORTS[type] = -1;
                isServerOn[type] = false;
            
                // startServer returns normally even when the child never answered, and only a
                // successful handshake sets the port, which the check below tests. A launch
                // failure throws RAMJobServerException out of this method.
                startServer(type, startPort);
                if (SERVER_PORTS[type] != -1)
                {
                    try
                    {
                        sock = new Socket(InetAddress.getByName(null), SERVER_PORTS[type]);
                    }
                    catch (Exception e1)
                    {
                        logger.error("Unable to connect to " + SERVER_NAMES[type] + " on port " + SERVER_PORTS[type] + " after initial start.");
                    }
                }
                else
                {
                    // Reached when no handshake succeeded within the polling window; the method
                    // then returns null.
                    if (logger.isDebugEnabled())
                        logger.debug("Unable to connect to " + SERVER_NAMES[type] + " on port " + SERVER_PORTS[type] + " in time.  This message may be expected on the first attempt if the server is slow to start");
                }
            }
        }
        return sock;
    }
    
    /**
     * @throws RAMJobServerException
     */
    public Socket getJobServerConnection() throws RAMJobServerException
    {
        Socket sock = null;
        try
        {
            // Fast path without the lock: connect straight to the recorded port. Any failure,
            // including a port of -1, falls through to getServerConnection, which tries once more
            // under the lock before launching.
            int port = SERVER_PORTS[JOB_SERVER];
            if (port == -1)
                throw new Exception("The server has never been started, trying starting now");                                        
            sock = new Socket(InetAddress.getByName(null), port);
        }
        catch (Exception e)
        {
            ConfigurationManager configManager = ConfigurationManager.getInstance();                                        
            // The job server's probe range begins at the configured init port.
            sock = getServerConnection(JOB_SERVER,  configManager.getNumberProperty("com.ibm.ram.remote.process.init.port").intValue());
        }
                
        return sock;
    }
    
    /**
     * @throws RAMJobServerException
     */
    public Socket getCQServerConnection() throws RAMJobServerException
    {
        Socket sock = null;
        try
        {
        	int port = SERVER_PORTS[CQ_SERVER];
        	if (port == -1)
        		throw new Exception("The server has never been started, trying starting now");                                        
        	sock = new Socket(InetAddress.getByName(null), port);
        }
        catch (Exception e)
        {
            ConfigurationManager configManager = ConfigurationManager.getInstance();                                        
            // The CQ range starts MAX_SERVER_PORTS + 1 above the init port, leaving one port free
            // after the job server's five. For example, init 9000 gives a CQ start of 9006.
            int initPort = ((Integer)configManager.getNumberProperty("com.ibm.ram.remote.process.init.port")).intValue();
            sock = getServerConnection(CQ_SERVER, initPort + MAX_SERVER_PORTS + 1);
        }
                
        return sock;
    }
     
    /**
     * @throws RAMJobServerException
     */
    private void startServer(int serverType, int startPort) throws RAMJobServerException
    {
        // Builds and runs the child's command line, then waits for the child to answer. Nothing is
        // launched if a handshake already succeeds on the probe range.
        String[] dbDriverPath = null;
        
        String exportPath="";

        ConfigurationManager configManager = ConfigurationManager.getInstance();

        int initPort = startPort;
        
        // If the server is already running, we are done
        if (handshake(serverType, initPort))
            return;

        // This result decides path handling, the launcher prefix and the classpath separator for
        // the rest of the method.
        unix = Utilities.isUnix();
        
        // The export folder is found as a classpath resource. Its path gets a trailing slash
        // before being normalised for the host.
        URL exportURL = JobServerManager.class.getResource("/oiexport"); //$NON-NLS-1$
        if (exportURL != null)
        {
            exportPath  = exportURL.getPath();
            if (!exportPath.endsWith("/")) //$NON-NLS-1$
            {
                exportPath += "/"; //$NON-NLS-1$
            }
            exportPath = Utilities.filePathHandler(exportPath, unix, true, false);
        }
        // Fourteen positional arguments for the child's main class, and every slot must be filled
        // or the launch is refused below. Slots 0 to 3 and 8 come from the database connection
        // information, 4 and 5 are the user and encoded password, and 6 is the export path. Slot 6
        // holds a placeholder word when no path exists, so it still gives a token. Slot 7 is the
        // start port, 9 to 12 are folders, and 13 is the handshake key.
        String[] args = new String[14];
        
        // database type: db2, oracle or sqlserver
        String[] dbInfo = DBConnectionAccess.getDBConnectionInformation();
        // Slot 0 is the database type, which is tested right below to pick the driver classes.
        args[0] = dbInfo[0];
        args[1] = dbInfo[1];
        args[2] = dbInfo[2];
        args[3] = dbInfo[3];
        args[8] = dbInfo[4];
        // Chooses which driver classes' JARs join the classpath, according to the database type.
        if (args[0].equals("db2")) {
            dbDriverPath = DB2_JAR_CLASSES;
        } else if (args[0].equals("oracle")) {
            dbDriverPath = ORACLE_JAR_CLASS;
        } else if (args[0].equals("sqlserver")) {
            dbDriverPath = SQL_SERVER_JAR_CLASS;
        }        

        // user
        args[4] = configManager.getProperty("com.ibm.ram.db.user");        
        // password
        args[5] = ((SimplePasswordConfiguration)configManager.getConfiguration("com.ibm.ram.db.password")).getEncodedProperty();
        // set the export path
        args[6] = !UtilitiesCommon.isEmptyString(exportPath) ?  exportPath : "noExportPath"; //$NON-NLS-1$
        // TCP Port
        args[7] = String.valueOf(startPort);            
        // persist folder
        args[9] = Utilities.filePathHandler(ConfigurationManager.getInstance().getProperty(
                        "com.ibm.ram.persist.folder"), unix, false, true);
        // local folder
        args[10] = Utilities.filePathHandler(ConfigurationManager.getInstance().getProperty(
                        "com.ibm.ram.local.folder"), unix, false, true);
        // index folder        
        args[11] = Utilities.filePathHandler(ConfigurationManager.getInstance().getProperty(
                        "com.ibm.ram.index.folder"), unix, false, true);
        // jazz client folder
        try
        {
        	// If the Jazz client folder cannot be resolved, the start is aborted before any
        	// process is launched.
        	args[12] = Utilities.filePathHandler(JazzClient.getCLIENT_FOLDER().getPath(), unix, false, true);
        }
        catch (JazzClientException e)
        {
        	throw new RAMJobServerException("Unable to start job server, can not determine Jazz client folder path", e);
        }
        // With production keys on, the key is built from the launch settings: the server name,
        // then the database info, user, port and folder arguments. It is URL-encoded, so it
        // contains no spaces and stays one token on the command line. The password and export path
        // are not part of it. A server launched with other settings answers with a different key
        // and is passed over by handshake.
        if (ConfigurationManager.getInstance().getBooleanProperty("com.ibm.ram.external.server.production.keys"))
        {
        	StringBuffer keyBuffer = new StringBuffer();
        	keyBuffer.append(args[0]);
        	keyBuffer.append(args[1]);
        	keyBuffer.append(args[2]);
        	keyBuffer.append(args[3]);
        	keyBuffer.append(args[4]);
        	keyBuffer.append(args[7]);
        	keyBuffer.append(args[8]);
        	keyBuffer.append(args[9]);
        	keyBuffer.append(args[10]);
        	keyBuffer.append(args[11]);
        	keyBuffer.append(args[12]);

        	try
        	{
        		HANDSHAKE_KEYS[serverType] = URLEncoder.encode(SERVER_NAMES[serverType] + keyBuffer.toString(), "UTF-8");
        	}
        	catch (UnsupportedEncodingException e)
        	{
        		// UTF-8 is a charset every JVM must support, so this fallback to the load-time key
        		// is not expected to run.
        		HANDSHAKE_KEYS[serverType] = HANDSHAKE_KEYS_BUILD[serverType];
        	}
        }
        else
        {
        	// Without production keys, both servers use the load-time keys.
        	HANDSHAKE_KEYS = HANDSHAKE_KEYS_BUILD;
        }

        if (logger.isDebugEnabled())
        	logger.debug(SERVER_NAMES[serverType] + " handshake key is " + HANDSHAKE_KEYS[serverType]);

        args[13] = HANDSHAKE_KEYS[serverType];

        // A set, so several listed classes that live in one JAR add that JAR only once. The set's
        // iteration order decides the classpath order.
        Set jars = new HashSet();

        String curClassName = ""; //$NON-NLS-1$
        /* Add the JMS JAR files when running inside WebSphere */
        if (ServerAccess.INSTANCE.isWebsphereRunning())
        {
        	for (int i = 0; i < JMS_JAR_CLASSES.length; i++)
        	{
        		curClassName = JMS_JAR_CLASSES[i];
        		URL url = getJarURL(curClassName);

        		if (url != null)
        		{
        			jars.add(Utilities.filePathHandler(url.getPath(), unix, true, false));
        		}
        	}
        }
        /* Find the needed JAR files */
        for  (int i = 0; i < JAR_CLASSES[serverType].length; i++)
        {
            curClassName = JAR_CLASSES[serverType][i];
            URL url = getJarURL(curClassName);

            if (url != null)
            {                
                jars.add(Utilities.filePathHandler(url.getPath(), unix, true, false));
           }
        }
        // Adds the driver JARs for the database type chosen above.
        for  (int i = 0; i < dbDriverPath.length; i++)     
        {
            curClassName = dbDriverPath[i];   
            URL url = getJarURL(curClassName);

            if (url != null)
            {                
                jars.add(Utilities.filePathHandler(url.getPath(), unix, true, false));
            }
        }
        StringBuffer execCommand = new StringBuffer(""); //$NON-NLS-1$
        
        // job server commands
        // cq server commands none for unix, cmd in windows
        if (unix)
        {
            // Prefix chosen by host and server type; for example, a Unix job server command starts
            // with nice -19.
            commands = unixCommands[serverType];
        }
        else
        {
            commands = windowsCommands[serverType];
        }
        
        for (int i = 0; i < commands.length; i++)
        {
            execCommand.append(commands[i] + " "); //$NON-NLS-1$
        }
        
        // Stays true unless the server is the CQ server and it is configured with JRE style 1 or
        // 2.
        boolean doDefault = true;
        
        if (serverType == CQ_SERVER)
        {
        	// Style 1 uses the node path value and style 2 the JNDI variable name as the launcher,
        	// appended as is with no bin/java added. Any other number, a missing value or a value
        	// that does not parse falls back to the default launcher.
        	String value = ConfigurationManager.getInstance().getProperty("com.ibm.ram.cq.jre.style");
        	try
        	{
        		int style = Integer.parseInt(value);
        		if (style == 1)
        		{
        			doDefault = false;
        			String remoteJRE = ConfigurationManager.getInstance().getProperty("com.ibm.ram.cq.jre.node.path.value");        			
        			execCommand.append(remoteJRE);
                	execCommand.append(" "); //$NON-NLS-1$
                	execCommand.append(getMaxHeapSizeCommand());
                	execCommand.append(CLASSPATH_COMMAND);
        		}
        		if (style == 2)
        		{
        			doDefault = false;
        			String remoteJRE = ConfigurationManager.getInstance().getProperty("com.ibm.ram.cq.jre.jndi.variable.name");        			
        			execCommand.append(remoteJRE);
                	execCommand.append(" "); //$NON-NLS-1$
                	execCommand.append(getMaxHeapSizeCommand());
                	execCommand.append(CLASSPATH_COMMAND);
        		}
        	}
        	catch (NumberFormatException e)
        	{

        	}
        }
        
        if (doDefault)
        {
        	// Default launcher: this JVM's java.home with a slash ensured, then the launcher file,
        	// the heap option and the classpath flag.
        	execCommand.append(Utilities.filePathHandler(System.getProperty("java.home"), unix, true, false)); //$NON-NLS-1$
        	if (execCommand.charAt(execCommand.length() - 1) != '/')
        	{
        		execCommand.append("/"); //$NON-NLS-1$
        	}
        	// javaw is a launcher of IBM's and Windows' Java; a Java on Unix without it runs java
        	execCommand.append(unix && !new File(System.getProperty("java.home"), "bin/javaw").exists() ? "bin/java " : JAVA_COMMAND);
        	execCommand.append(getMaxHeapSizeCommand());
        	execCommand.append(CLASSPATH_COMMAND);
        }        
        
        // add the classes
        Iterator iter = jars.iterator();
        // Each entry is followed by the host's separator (':' on Unix, ';' on Windows), so the
        // list ends with one trailing separator.
        while (iter.hasNext())
        {            
            /* use : for unix and ; for windows */
            
            if (unix)
            {
                execCommand.append(iter.next() + ":");             
            }
            else
            {
                execCommand.append(iter.next() + ";");
            }    
        }
        
        // Passes the log4j configuration name, the server's debug log base name, and this
        // process's LOG_ROOT and RAM_EAR log4j values as system properties.
        execCommand.append(" -D");
        // add the log4j settings
        execCommand.append("log4j.configuration");
        execCommand.append("="); //$NON-NLS-1$
        execCommand.append("ram.jobserver.log4j.xml"); //$NON-NLS-1$
        // add the debug log
        execCommand.append(" -D"); //$NON-NLS-1$
        execCommand.append("JOB_SERVER_LOG");
        execCommand.append("="); //$NON-NLS-1$
        execCommand.append(SERVER_LOG_FILES[serverType]);        
        // add the log root
        execCommand.append(" -D"); //$NON-NLS-1$
        execCommand.append("LOG_ROOT");
        execCommand.append('='); //$NON-NLS-1$
        execCommand.append(Utilities.filePathHandler(Log4JController.INSTANCE.getLog4jVariable("LOG_ROOT"), unix, false, false));
        execCommand.append(" -D"); //$NON-NLS-1$
        execCommand.append("RAM_EAR");
        execCommand.append('='); //$NON-NLS-1$
        execCommand.append(Log4JController.INSTANCE.getLog4jVariable("RAM_EAR"));
        
        execCommand.append(" "); //$NON-NLS-1$
        
        // The main class comes after the properties, then the arguments.
        execCommand.append(MAIN_CLASSES[serverType]);
        execCommand.append(" "); //$NON-NLS-1$

        // add the arguments
        for (int i = 0; i < args.length; i++)
        {
            // A null argument, such as a missing database field or user, stops the launch here
            // before exec.
            if (args[i] == null)
            {
                throw new RAMJobServerException("Missing needed arguments to start server");
            }
            // Each argument is followed by a space, so the command ends with a trailing space.
            execCommand.append(args[i] + " "); //$NON-NLS-1$
        }        

        // keep the database password out of the log
        String loggedCommand = execCommand.toString();
        // The encoded password is masked only in the logged copy; the command that is run still
        // carries it.
        if (args[5].length() > 0)
            loggedCommand = loggedCommand.replace(args[5], "********");
        logger.info("Starting index server with command: " + loggedCommand);
        
        Runtime runtime = Runtime.getRuntime();
        try
        {
            String execCmd = execCommand.toString();
            // Runtime.exec with one string splits it on whitespace into the program and its
            // arguments.
            Process process = runtime.exec(execCmd);
            try
            {
                // The child gets nothing on standard input.
                process.getOutputStream().close();
            }
            catch (IOException e)
            {
                // ignore
            }
            // Both output pipes are read and discarded on background threads. A child whose output
            // pipe fills up with nobody reading it blocks on its next write.
            drainStream(process.getInputStream());
            drainStream(process.getErrorStream());
            
            // Polls up to ten times, five seconds apart, so up to about 50 seconds plus each
            // handshake's probe time passes before giving up. Leaving the loop without a
            // connection is not an error here; the caller sees the port still at -1.
            boolean connected = false;
            int sleepTime = 5000;
            int i = 0;
            while (!connected && i < 10)
            {
                try
                {
                    Thread.sleep(sleepTime);
                }
                catch (InterruptedException e)
                {
                    logger.error("Failed to wait for server start up");
                    // Restores the interrupt flag and stops waiting.
                    Thread.currentThread().interrupt();
                    break;
                }
                connected = handshake(serverType, initPort);
                i++;    
            }
        }
        catch (IOException ioe)
        {
            // Only exec failures land here; the flag is cleared and the failure is rethrown.
            isServerOn[serverType] = false;
            logger.error("Unable to start job server", ioe);
            throw new RAMJobServerException("Unable to start job server", ioe);
        }
    }

    /**
     * Attempt handshake with the remote server.
     * 
     * @return true if a compatible server was found
     */
    private boolean handshake(int serverType, int initPort)
    {
        // Without a key there is nothing to compare, so no server can be recognised before
        // startServer has computed one.
        if (HANDSHAKE_KEYS[serverType] == null)
        {
        	return false;
        }
    	// Probes up to MAX_SERVER_PORTS consecutive ports from initPort and stops at the first
    	// server that replies with this type's key. For example, from 9000 with the server on
    	// 9002, ports 9000 and 9001 fail and 9002 is recorded. When the flag is already set, no
    	// probe runs and true is returned.
    	int port = initPort;
        int attemps = 0;
        
        while (!isServerOn[serverType] && attemps < MAX_SERVER_PORTS)
        {
            BufferedReader in = null;
            PrintWriter out = null;
            Socket sock = null;
            try
            {
                sock = new Socket(InetAddress.getByName(null), port);
                if (sock != null)
                {
                    // Limits the wait for the reply line to ten seconds.
                    sock.setSoTimeout(10000);
                    in = new BufferedReader(new InputStreamReader(sock.getInputStream()));
                    out = new PrintWriter(new OutputStreamWriter(sock.getOutputStream()));
                    // Sends a one-character request code and expects a single text line back,
                    // which must equal the key exactly.
                    out.write(7);
                    out.flush();
                    String result = in.readLine();
                                        
                    if (HANDSHAKE_KEYS[serverType].equals(result))
                    {
                        SERVER_PORTS[serverType] = port;
                        isServerOn[serverType] = true;
                        if (logger.isDebugEnabled())
                            logger.debug("Handshake was successful for server " + SERVER_NAMES[serverType] + " on port " + port);
                    }
                    else
                    {
                        // A foreign or stale server on this port does not end the scan; the next
                        // port is tried.
                        logger.warn("Server "+ result + " is not compatible with client " + HANDSHAKE_KEYS[serverType] + " on port " + port);                      
                    }
                }
            }
            catch (ConnectException e)
            {
                // Nothing is listening on this port, which is the normal case for unused ports in
                // the range.
                if (logger.isDebugEnabled())
                    logger.debug("Did not find " + SERVER_NAMES[serverType] + " on port " + port + ".  Trying next port. " + e.getMessage());
            }
            catch (Throwable e)
            {
                // Timeouts and other errors are logged, and the scan moves on to the next port.
                logger.warn("Error attempting handshake with remote server on port " + port , e);
            }
            finally
            {
                // Each probe closes its reader, writer and socket, whatever happened.
                try
                {
                    if (in != null)
                    {
                        try
                        {
                            in.close();
                        }
                        catch (IOException e)
                        {
                        
                        }
                    }
                    if (out != null)
                        out.close();                                                      
                    if (sock != null)
                        sock.close();
                }
                catch (IOException ioe)
                {
                    logger.error("Unable to close connection to " + SERVER_NAMES[serverType] + " on port" + port, ioe);
                }
            }
            if (logger.isDebugEnabled())
            {
                if (!isServerOn[serverType])
                    logger.debug("Unable to find a live "+SERVER_NAMES[serverType]+" on port " + port);
                else
                    logger.debug("Found server " + SERVER_NAMES[serverType] + " on port " + port);
            }
            attemps++;
            port++;
        }
        return isServerOn[serverType];
    }
    
    private void stopServer(Integer serverType, int port)
    {
        // Sends a one-character code to the recorded port while holding the type's lock, and only
        // if the flag says the server is running. The flag is cleared even when sending fails.
        // SERVER_PORTS keeps the old port, so the next connection request goes to that port first.
        synchronized (serverType)
        {
            if (isServerOn[serverType])
            {
                try
                {
                    if (port != -1)
                    {
                        Socket sock = new Socket(InetAddress.getByName(null), port);
                        PrintWriter out = null;
                        try
                        {
                            out = new PrintWriter(new OutputStreamWriter(sock.getOutputStream()));
                            // Writes the code and closes at once; nothing is read back.
                            out.write(1);
                            out.flush();
                            out.close();
                            // Setting the writer to null marks it as closed, so the finally block
                            // does not close it again.
                            out = null;
                        }
                        finally
                        {
                            if (out != null)
                            {
                                out.close();
                            }
                                               
                            if (sock != null)
                            {
                                try
                                {
                                    sock.close();
                                }
                                catch (IOException e)
                                {
                                    // ignore
                                }
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    // Failures, such as a refused connection from a server that has already
                    // exited, are only logged as warnings.
                    logger.warn("Unable to stop job server, maybe it was already not running");
                }
                isServerOn[serverType] = false;
            }
        }
    }
    
    
    public void stopServer(Integer serverType)
    {
        // Uses the last port recorded by a successful handshake.
        stopServer(serverType, SERVER_PORTS[serverType]);
    }
    
    public void stopServers()
    {
        // Stops the CQ server first, then the job server.
        stopServer(CQ_SERVER);
        stopServer(JOB_SERVER);
    }
    
    public boolean isServerOn(int serverType)
    {
        return isServerOn[serverType];
    }
    
    /**
     * Reads the job server status setting once and caches it until a change to that setting resets
     * the cache.
     */
    public boolean isServerEnabled()
    {
        Boolean enabled = isServerEnabled;
        if (enabled == null)
        {
            enabled = ConfigurationManager.getInstance().getBooleanProperty("com.ibm.ram.job.server.status");
            isServerEnabled = enabled;
        }
        return enabled;
    }
    
    private static void drainStream(final InputStream stream)
    {
        // One reader thread per stream, discarding everything until end of stream and then closing
        // it. It is a daemon thread, so it never keeps the JVM running.
        Thread t = new Thread()
        {
            public void run()
            {
                byte[] buf = new byte[1024];
                try
                {
                    while (stream.read(buf) != -1)
                    {
                        // discard
                    }
                }
                catch (IOException e)
                {
                    // ignore
                }
                finally
                {
                    try
                    {
                        stream.close();
                    }
                    catch (IOException e)
                    {
                        // ignore
                    }
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }

    /**
     * For example, a configured heap of 512 gives "-Xmx512m " with a trailing space before the
     * next option.
     */
    private String getMaxHeapSizeCommand()
    {
        StringBuilder retVal = new StringBuilder("");
        retVal.append(XMX_COMMAND);
        retVal.append((Integer) ConfigurationManager.getInstance().getNumberProperty("com.ibm.ram.job.server.heap.size"));
        retVal.append("m ");
        return retVal.toString();
    }
    
    /**
     * Find the URL of the JAR class.
     * 
     * @param className the class to look up
     * @return the location of the JAR holding the class, or null
     */
    private URL getJarURL(String className)
    {
        // Loads the class through this class's loader and returns the location of its protection
        // domain's code source, normally the JAR or folder it came from. A class from the
        // bootstrap loader usually has no code source and gives null without a warning. A class
        // that cannot be loaded gives null with an error log.
        URL url = null;
        try
        {
            Class clazz = Class.forName(className); //$NON-NLS-1$   
            if (clazz != null)
            {               
                ProtectionDomain pd = clazz.getProtectionDomain();   
                if (pd != null)
                {
                    CodeSource cs = pd.getCodeSource();   
                    if (cs != null)
                    {                        
                        url = cs.getLocation();  
                    }
                }
            }
            
            if (url != null)
            {
                if (logger.isDebugEnabled())
                    logger.debug("Class " + className + " was found in JAR " + url + ".");
            }
            else 
            {    
                if (clazz != null && clazz.getClassLoader() != null)
                {
                    logger.warn("Unable to locate JAR for class " + className + ".  It is not in the JVM");
                }
            }
            
        }
        catch (Throwable e)
        {
            logger.error("Error locating JAR for class " + className + ".  Will attempt to start job server without class.");
            
        }
        
        return url;
    }
    
	/**
	 * Listener for plain settings: any touch of a watched key stops every server in its set. A
	 * touch of the job server status key also clears the cached enabled flag, so isServerEnabled
	 * reads the setting again.
	 */
	private class JobServerRestartListener extends SimpleConfiguration.ConfigurationInvalidationAdapter {

		private final Integer[] restartServers;
		
		public JobServerRestartListener(Integer[] restartServers) {
			this.restartServers = restartServers;
		}

		@Override
		protected void touched(Cache.ICacheEntry cacheEntry, boolean local) {
            for (int i = 0; i < restartServers.length; i++)
            {
            	JobServerManager.this.stopServer(restartServers[i]);
            }
            if (cacheEntry.getKey().equals("com.ibm.ram.job.server.status"))
            {
            	isServerEnabled = null;
            }
		}
		
	}
	
	/**
	 * Does the same for the server path setting, which has its own listener base class.
	 */
	private class JobServerRestartServerPathListener extends ServerPathConfiguration.ServerPathChangeListener {

		private final Integer[] restartServers;

		public JobServerRestartServerPathListener(Integer[] restartServers, ServerPathConfiguration sc)
		{
			super(sc);
			this.restartServers = restartServers;
		}

		@Override
		protected void touched(boolean local) {
			for (int i = 0; i < restartServers.length; i++) {
				JobServerManager.this.stopServer(restartServers[i]);
			}
		}

	}
	
	public ServerAccess.LogSelector
    getJobServerDebugLogSelector ()
	{
		return jobServerDebugLogSelector;
	}
	
	public Collection<ServerAccess.LogSelector> 
	getJobServerSupportLogsSelectors ()
	{
		return jobServerSupportLogsSelector;
	}
	
	/**
	 * Selector for the job server's current debug log file, built in the constructor.
	 */
	private ServerAccess.LogSelector jobServerDebugLogSelector;
	
	/**
	 * The six support log selectors built in the constructor.
	 */
	private Collection<ServerAccess.LogSelector> jobServerSupportLogsSelector;
	
	/**
	 * Holder idiom: the instance is built when this class is first initialised, which is on the
	 * first getInstance call. The static block runs after the field initialiser, so initialized
	 * turns true only once construction has finished.
	 */
	private static class JobServerManagerInstance 
	{
		private static final JobServerManager _instance = new JobServerManager();
		static
		{
			initialized = true;
		}
	}

	/**
	 * On a security cache invalidation, sends a running job server a one-character code over a new
	 * connection. It is skipped when the flag reports the job server off, and nothing is sent when
	 * no connection is returned.
	 */
	private class SecurityCacheClearedListener extends Cache.InvalidatedRunnableAdapter<Integer>
	{
		@Override
		protected void touched(Cache.ICacheEntry<Integer> cacheEntry, boolean local)
		{
			if (isServerOn(JOB_SERVER))
			{
				try
				{
					Socket js =  getJobServerConnection();
					if (js != null)
					{
						PrintWriter out = null;

						try
						{
							if (logger.isDebugEnabled())
								logger.debug("Notifying job server of security cache clearing." );
							out = new PrintWriter(
									new OutputStreamWriter(js.getOutputStream()));
							out.write(12);
							out.flush();
						}
						catch (IOException e)
						{
							logger.error("Unable to notify job server of security cache clear",
									e);
						}
						finally
						{
							// Closes the writer and then the socket in all cases.
							try
							{
								if (out != null)
									out.close();

								js.close();
							}
							catch (IOException ioe)
							{
								logger.error("Unable to close connection to job server", ioe);
							}
						}
					}
				}
				catch (RAMJobServerException e)
				{
					logger.warn("Error clearing security cache", e);
				}
			}
		}
	}
	
}
