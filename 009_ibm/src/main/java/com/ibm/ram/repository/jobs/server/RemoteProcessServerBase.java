/*
 * Runs a loopback-only socket server for a separate job process and sets up the process state its
 * worker threads rely on. A subclass's main calls the static init first, which redirects
 * System.out and System.err to log files, binds storage folder paths in JNDI, opens repository
 * database access, and sets the shared session handler, cache and handshake key. startServer then
 * accepts clients and hands each socket to the subclass's createWorkerThread. The listener is
 * static, so there is one server per process.
 */
package com.ibm.ram.repository.jobs.server;

import com.ibm.ram.cache.Cache;
import com.ibm.ram.cache.NotificationManager;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.configuration.SimpleConfiguration;
import com.ibm.ram.repository.configuration.SimplePasswordConfiguration;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.fsearch.artifacts.ArtifactHandlerConfiguration;
import com.ibm.ram.repository.jobs.server.db.DBConnectionAccess;
import com.ibm.ram.repository.jobs.server.db.DBConnectionUtil;
import com.ibm.ram.repository.storage.StorageAccess;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

public abstract class RemoteProcessServerBase {

    public static final String INFO_LOGGER_NAME = "com.ibm.ram.jobserver.info";
    public static final String CONTEXT_PATH = "java:comp/env"; 
    public static final String JOB_SERVER_LOG_DIR = "/jobServerLogs/";
    
    //the server will "timeout" if there are no clients for this lengh of time
    public static final int SERVER_TIMEOUT = 600000; //10 minutes
    /**
     * Session handler for INDEXER_WAR_ID, set by init; worker code clones it for each thread
     * rather than using it directly.
     */
    public static RepositorySessionHandler MAIN_HANDLER;
	
    //a key used to identify the server to any clients
    public static String HANDSHAKE_KEY;
    
	/**
	 * Shared by every instance; startServer does nothing while one exists, and an idle timeout
	 * resets it to null.
	 */
	private static ServerSocket listener = null;

	/**
	 * Counts turns of the accept loop across calls, not live clients.
	 */
	private int connectionCount = 0;

	public RemoteProcessServerBase() {
		super();
	}
	
    public static final String INDEXER_WAR_ID = "INDEXER";
	
	/**
	 * A maxConnections of 0 means no limit. singleThreaded runs each worker on the calling thread,
	 * so the next accept waits until that worker finishes. init must run first, because logger is
	 * only assigned there.
	 */
	protected void startServer(int port, int maxConnections, boolean singleThreaded) throws IOException
	{
 		if (listener == null)
		{
			int id = 0;
			boolean stated = false;
			int attempts = 0;

			// Tries the given port and up to four ports after it. For example, with 8000 given and
			// 8000 and 8001 taken, it binds 8002, and that is the port logged, since port only
			// advances on failure.
			while (!stated && attempts < 5) {
				try {
					// A null host resolves to the loopback address, so only local clients can
					// connect; up to 50 pending connections queue.
					listener = new ServerSocket(port, 50, InetAddress.getByName(null));
					stated = true;
				} catch (IOException e) {
					if(logger.isDebugEnabled()) logger.debug("Failed to start server on port " + port + " : " + e.getLocalizedMessage());
					attempts++;
					++port;
				}
			}
			
			if (!stated) {
				throw new IOException("Failed to start server after 5 attempts");
			}
			logger.info("Server started on port " + port);
			// accept throws SocketTimeoutException after ten idle minutes; the handler closes the
			// listener, which ends the loop and lets startServer return.
			listener.setSoTimeout(SERVER_TIMEOUT);
			// connectionCount increments on every turn, even when unlimited. With maxConnections
			// 2, counts 0 and 1 pass and 2 stops, so two clients are accepted.
			while ((connectionCount++ < maxConnections || 0 == maxConnections) && listener != null)
			{
				try { 
					Socket client = listener.accept();
					// id is local to this call, so worker ids start at 0 each time the server
					// starts.
					Thread worker = createWorkerThread(client, id++);
					
					if (singleThreaded) worker.run();
					else worker.start();
				} catch (SocketTimeoutException ste) {
					logger.warn("The server on port " + port + " has not had any clients for " + SERVER_TIMEOUT + " milliseconds.  It will now shutdown");
					listener.close();
					listener = null;
					
				}
			}
		}
	}


	public abstract Thread createWorkerThread(Socket client, int id);

	public boolean isServerRunning() {
		if (listener != null) {
			if (listener.isBound() && !listener.isClosed()) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}

	}

	protected void finalize() {
		if (listener != null && !listener.isClosed()) {
			try {
				listener.close();
			} catch (IOException ioe) {
				logger.error("Error shutting down server on GC", ioe);
			}
		}
	}
	
	private static Logger logger;

    
	public static void init(String[] args, String sysOutLogFileName, String sysErrLogFileName) {
        // args[11] serves both as the local folder for the log files here and as the index path
        // bound in JNDI below.
        initializeLogging((args.length > 11 ? args[11] : null), sysOutLogFileName, sysErrLogFileName);
        if (logger == null) {
            logger = Logger.getLogger(RemoteProcessServerBase.class);
        }
        
		if (logger.isDebugEnabled()) {
			for (int i = 0; i < args.length; i++) {
				//the password and the handshake key are not written to the log
				String value = (i == 5 || i == 12) ? "********" : args[i];
				logger.debug("args[" + i + "] = " + value);
			}
		}
        
        DBConnectionUtil.init();
		try {
            InitialContext it = new InitialContext();
            String persist = null;
            // args needs at least 13 entries, since indexes 9 to 12 are read without length
            // checks. Each of 9 to 11 is URL-decoded as UTF-8, and the raw text is kept if that
            // encoding is unsupported.
            try {
                persist = URLDecoder.decode(args[9], "UTF-8" );
            } catch (UnsupportedEncodingException e) {
                persist = args[9];
            }
            
            String local = null;
            try {
                local = URLDecoder.decode(args[10], "UTF-8" );
            } catch (UnsupportedEncodingException e) {
                local = args[10];
            }
            
            String index = null;
            try {
                index = URLDecoder.decode(args[11], "UTF-8" );
            } catch (UnsupportedEncodingException e) {
                index = args[11];
            }

            // Makes the persist, local and index folders available as JNDI names under
            // java:comp/env/url; a binding failure is only logged.
            it.bind(CONTEXT_PATH + "/url/RAM_Persist", persist);
			it.bind(CONTEXT_PATH + "/url/RAM_Local", local);
			it.bind(CONTEXT_PATH + "/url/RAM_Index", index);
            
		} catch (NamingException e) {
			logger.error("Error binding jndi variables for storage and persist folders", e);
		}
		
		try {
			// args[5] is decoded before use. A failure is only logged, so startup goes on without
			// database access.
			DBConnectionAccess.createRepositoryAccess(args[0], args[1], args[2], args[3], args[4], SimplePasswordConfiguration.decode(args[5]), args[8]);
		} catch (Exception e) {
			logger.error("Unable to connect to DB", e);
		}
		
		MAIN_HANDLER = RepositorySessionHandler.getRepositorySessionHandler(INDEXER_WAR_ID);
		
		NotificationManager.INSTANCE.initializeForContext(INDEXER_WAR_ID);
		
		Cache webCache = new Cache();
		try {
			// On a second init in the same process, the first cache stays registered and the
			// exception is logged.
			Cache.setCache(INDEXER_WAR_ID, webCache);
		} catch (Cache.CacheAlreadyExistsException e) {
			logger.error("", e);
		}
		
		//should cleanup the temp folder at start up
		StorageAccess.deleteTempDirectory(null, false);
		
		//artifact export will require this information
		ArtifactHandlerConfiguration.getInstance().setExportURL(Utilities.filePathHandler(args[6], true));
		ArtifactHandlerConfiguration.getInstance().setInsideApplicationServer(false);
		
		//set the key used to validate the server to the client
		HANDSHAKE_KEY = args[12];
		
		//set logging levels
		SimpleConfiguration logConfig = (SimpleConfiguration)(ConfigurationManager.getInstance().getConfiguration("com.ibm.ram.logs"));
		Utilities.setLoggingLevels(logConfig.getProperty());
    }
    
    
    /*
     * try to reroute the error and warning log to a file
     */
    private static void initializeLogging(String localFolder, String sysOutLogFileName, String sysErrLogFileName) {
        // If either name is null, the standard streams stay as they are, and init assigns the
        // logger afterwards.
        if(sysOutLogFileName == null || sysErrLogFileName == null) {
            return;
        }
        
    	//attempt to set up the error log file
    	String logRoot = System.getProperty("LOG_ROOT", null);
    	File logFolder = null;
    	// The LOG_ROOT system property wins. Otherwise the folder is the decoded local folder plus
    	// com.ibm.ram.index and jobServerLogs: "/ram" gives
    	// "/ram/com.ibm.ram.index//jobServerLogs/".
    	if(logRoot == null) {    		
            //if we don't know where the the local folder is just give up
            if(localFolder == null) {
                return;
            }
            try {
                localFolder = java.net.URLDecoder.decode(localFolder, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
    		logFolder = new File(new StringBuilder(localFolder).append("/com.ibm.ram.index").append("/").append(JOB_SERVER_LOG_DIR).toString());
    	} else {
    		logFolder = new File(logRoot);
    	}
    	 
    	if (!logFolder.exists()) {
    		logFolder.mkdirs();
    	}
    	
    	File sysOutLogFile = new File(new StringBuilder(logFolder.getPath()).append("/").append(sysOutLogFileName).toString());
    	File sysErrLogFile = new File(new StringBuilder(logFolder.getPath()).append("/").append(sysErrLogFileName).toString());

    	// createNewFile leaves existing files untouched. If creating either file in the log folder
    	// fails, both files move to the working directory.
    	if (!sysOutLogFile.exists() || !sysErrLogFile.exists()) {
    		try {
    			sysOutLogFile.createNewFile();
    			sysErrLogFile.createNewFile();
    		} catch (IOException e) {
    			//fall back to the current working directory
    			sysOutLogFile = new File(sysOutLogFileName);
    			sysErrLogFile = new File(sysErrLogFileName);
    			try {
	    			sysOutLogFile.createNewFile();
	    			sysErrLogFile.createNewFile();
    			} catch (IOException e2) {
    				//We really can't do much more than this
    			}
    		}
    	}

    	try {
    		// Appending keeps earlier runs' output. If a file cannot be opened, both streams keep
    		// their previous targets if the first fails, or only System.err does if the second
    		// fails.
    		System.setOut(new PrintStream(new FileOutputStream(sysOutLogFile, true)));
    		System.setErr(new PrintStream(new FileOutputStream(sysErrLogFile, true)));
    	} catch (FileNotFoundException e) {
    		//ignore?
    	}
    	
    	logger = Logger.getLogger(RemoteProcessServerBase.class);
    	Logger startupLogger = Logger.getLogger(INFO_LOGGER_NAME);
    	startupLogger.info("Job server System.out log file located at " + sysOutLogFile.getPath());
    	startupLogger.info("Job server System.err log file located at " + sysErrLogFile.getPath());
    	// The timestamp marks where each run begins in both appended files.
    	Calendar cal = new GregorianCalendar();
    	DateFormat logDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
    	System.out.println("Starting job server at " + logDateFormat.format(cal.getTime()));
    	System.err.println("Starting job server at " + logDateFormat.format(cal.getTime()));
    } 
}
