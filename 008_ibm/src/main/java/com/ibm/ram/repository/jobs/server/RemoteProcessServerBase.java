package com.ibm.ram.repository.jobs.server;

import com.ibm.ram.cache.Cache;
import com.ibm.ram.cache.NotificationManager;
import com.ibm.ram.jazz.DefaultGetContextData;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.configuration.SimpleConfiguration;
import com.ibm.ram.repository.configuration.SimplePasswordConfiguration;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.fsearch.artifacts.ArtifactHandlerConfiguration;
import com.ibm.ram.repository.jobs.server.db.DBConnectionAccess;
import com.ibm.ram.repository.jobs.server.db.DBConnectionUtil;
import com.ibm.ram.repository.storage.StorageAccess;
import com.ibm.ram.rtc.access.JazzClient;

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
import org.apache.log4j.helpers.LogLog;

/**
 * Base class for a local socket server that hands each client connection to a worker thread
 * 
 */
public abstract class RemoteProcessServerBase {

	public static final String INFO_LOGGER_NAME = "com.ibm.ram.jobserver.info"; //$NON-NLS-1$	
	
	/**
	 * the environment directory JNDI binding
	 */
	public static final String CONTEXT_PATH = "java:comp/env"; //$NON-NLS-1$
	
	public static final String JOB_SERVER_LOG_DIR = "/jobServerLogs/"; //$NON-NLS-1$
		
	/**
	 * duration in milliseconds the server will wait for a client to connect before shutting down
	 */
	public static final int SERVER_TIMEOUT = 600000;
	
	/**
	 * The main repository session handler
	 */
	public static RepositorySessionHandler MAIN_HANDLER = null;
	
	/**
	 * The access key to use for socket communication
	 */
	public static String HANDSHAKE_KEY = null;
	
	/**
	 * Web cache ID for the indexing server 
	 */
	public static final String INDEXER_WAR_ID = "INDEXER"; //$NON-NLS-1$
	
	private static ServerSocket listener = null;
	
	private int connectionCount = 0;
	
	/**
	 * The logger for this class
	 */
	private static Logger logger = null;
	
	/**
	 * The maximum number of logs to keep before looping
	 */
	private static final int MAX_BACKUP_INDEX = 10;
	
	/**
	 * The maximum size for a single log file
	 */
	private static final int MAX_FILE_SIZE = 100000;
	
	private final String dbType;

	/**
	 * Begin listening on the specified port, starting a worker thread for each client connection received.
	 * 
	 * @param port
	 *            The port to listen on.
	 * @param maxRequests maximum number of connections to allow, or 0 for no limit
	 * @param singleThreaded true to disallow multiple clients to the server at the same time.
	 *            A single-threaded server runs each worker on the listening thread
	 * @throws IOException if there was a problem opening a port
	 */
	protected void startServer(int port, int maxRequests, boolean singleThreaded) throws IOException {
	    // The listener is static, so only one server runs per JVM; a second call while it is set
	    // returns at once without listening.
	    if(listener == null) {
	        int id = 0;
	        boolean stated = false;
	        int attempts = 0;
	        // Up to 5 binds are tried, moving one port higher after each failure, so the server
	        // may end up on port + 1 through port + 4 rather than the requested one.
	        while(!stated && attempts < 5) {
	            try {
	                // A null host name resolves to the loopback address, so only local clients can
	                // connect; 50 is the backlog of pending connections.
	                listener = new ServerSocket(port, 50, InetAddress.getByName(null));
	                stated = true;
	            } catch(IOException e) {
	                if (logger.isDebugEnabled()) {
	                    logger.debug("Failed to start server on port " + port + " : " + e.getLocalizedMessage()); //$NON-NLS-1$ //$NON-NLS-2$
	                }
	                attempts++;
	                port++;
	            }
	        }
	        if (!stated) {
	            throw new IOException("Failed to start server after " + attempts + " attempts"); //$NON-NLS-1$ //$NON-NLS-2$
	        }
	        // After a successful bind, port holds the port actually bound, because it is only
	        // incremented on failure.
	        logger.info("Server started on port " + port); //$NON-NLS-1$
	        
	        Socket client = null;
	        Thread worker = null;
	        // accept() throws SocketTimeoutException after SERVER_TIMEOUT with no new client,
	        // which ends the loop below.
	        listener.setSoTimeout(SERVER_TIMEOUT);		                	
	        // The count is incremented on every check, so maxRequests = 3 admits exactly 3
	        // connections; with 0 the first test fails and the maxRequests == 0 test keeps the
	        // loop going indefinitely.
	        while ((connectionCount++ < maxRequests || maxRequests == 0) && listener != null) {
	            try {
	                client = listener.accept();
	                // Each worker gets the next id, starting at 0 for this call.
	                worker = createWorkerThread(client,id++);
	                if (singleThreaded) {
	                    // Running on this thread blocks further accept() calls until the worker
	                    // finishes, so clients are served one at a time.
	                    worker.run();        			
	                } else {
	                    worker.start();        			
	                }
	            } catch(SocketTimeoutException e) {
	                logger.warn("The server on port " + port + " has not had any clients for "+SERVER_TIMEOUT+" milliseconds.  It will now shutdown"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	                // Clearing the listener stops the loop and makes isServerRunning report false.
	                listener.close();
	                listener = null;
	            }
	        }		
	        if (listener != null) {
	            listener.close();
	            listener = null;
	        }
	    }		
	}
	/**
	 * Create the thread that will handle the connection
	 * @param client the socket to run on
	 * @param i the id (not always used)
	 * @return the thread that will handle the connection
	 */
	public abstract Thread createWorkerThread(Socket client, int i);
	/**
	 * @return true if the server is currently running, false otherwise
	 */
	public boolean isServerRunning() {
		// Running means the static listener exists, is bound and has not been closed.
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
	
	@Override
	protected void finalize() {
		if (listener != null && !listener.isClosed()) {
			try {
				listener.close();
			} catch(IOException ioe) {
				logger.error("Error shutting down server on GC", ioe); //$NON-NLS-1$
			}
		}
	}
	
	/**
	 * Initialize the logging and the database
	 * @param args the arguments
	 * @param sysOutLogFileNameBase the base name of the system out log file to use
	 * @param sysErrLogFileNameBase the base name of the system err log file to use
	 */
	public static void init(String[] args, String sysOutLogFileNameBase, String sysErrLogFileNameBase) {
		// The RAM_EAR system property, when set, is appended to both base names so each deployment
		// writes its own log files.
		String sysOutLogFileName = sysOutLogFileNameBase + System.getProperty("RAM_EAR", ""); //$NON-NLS-1$ //$NON-NLS-2$
		String sysErrLogFileName = sysErrLogFileNameBase + System.getProperty("RAM_EAR", ""); //$NON-NLS-1$ //$NON-NLS-2$
		
		// args[11] serves as the local folder for logs and, further down, as the index location.
		initializeLogging(args.length > 11 ? args[11] : null,sysOutLogFileName,sysErrLogFileName);
		// Without a logger nothing else is set up: no database, JNDI bindings, cache or handshake
		// key.
		if (logger == null) return;
		
		if (logger.isDebugEnabled()) {
			for (int i = 0; i < args.length; i++) {
				// the password and the handshake key are not written to the log
				logger.debug("args["+i+"] = " + ((i == 5 || i == 13) ? "****" : args[i])); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}		
		// From here on, init reads args[0] through args[13], so at least 14 arguments are
		// required.
		DBConnectionUtil.init();
		
		try {
			InitialContext it = new InitialContext();
			String rp,rl,ri;
			try {
				// Each folder argument is URL decoded; if decoding is unsupported the raw value is
				// bound instead.
				rp = URLDecoder.decode(args[9],"UTF-8"); //$NON-NLS-1$
			}
			catch(UnsupportedEncodingException e) {
				rp = args[9];
			}
			try {
				rl = URLDecoder.decode(args[10],"UTF-8"); //$NON-NLS-1$
			}
			catch(UnsupportedEncodingException e) {
				rl = args[10];
			}
			try {
				ri = URLDecoder.decode(args[11],"UTF-8"); //$NON-NLS-1$
			}
			catch(UnsupportedEncodingException e) {
				ri = args[11];
			}
			it.bind(RemoteProcessServerBase.CONTEXT_PATH + "/url/RAM_Persist",rp); //$NON-NLS-1$
			it.bind(RemoteProcessServerBase.CONTEXT_PATH + "/url/RAM_Local",rl); //$NON-NLS-1$
			it.bind(RemoteProcessServerBase.CONTEXT_PATH + "/url/RAM_Index",ri); //$NON-NLS-1$
		} catch (NamingException e) {
			logger.error("Error binding jndi variables for storage and persist folders", e); //$NON-NLS-1$
		}
		
		try {
			// A failed connection is only logged; startup continues without a database.
			DBConnectionAccess.createRepositoryAccess(args[0], args[1], args[2], args[3], args[4], SimplePasswordConfiguration.decode(args[5]), args[8]);
		} catch (Exception e) {
			logger.error("Unable to connect to DB",e); //$NON-NLS-1$
		} 
		MAIN_HANDLER = RepositorySessionHandler.getRepositorySessionHandler(INDEXER_WAR_ID);
		NotificationManager.getManager().initializeForContext(RemoteProcessServerBase.INDEXER_WAR_ID);			
		Cache webCache = new Cache();
		try {
			// A cache already registered under INDEXER_WAR_ID is kept; the new one is discarded.
			Cache.setCache(INDEXER_WAR_ID, webCache);
		} catch (Cache.CacheAlreadyExistsException e) {
			logger.error("",e); //$NON-NLS-1$
		}
		
		// All work done through MAIN_HANDLER runs as this user.
		MAIN_HANDLER.setCurrentUser(com.ibm.ram.repository.security.SecurityManager.getManager().getUser("ram.repositoryprocess")); //$NON-NLS-1$
		
		// clean out the temp folder
		StorageAccess.deleteTempDirectory(null,false);
	
		// Either URL decode the client folder or assign the value as is
		try {
		    JazzClient.setCLIENT_FOLDER(new File(URLDecoder.decode(args[12],"UTF-8"))); //$NON-NLS-1$
		}
		catch(UnsupportedEncodingException e) {
		    JazzClient.setCLIENT_FOLDER(new File(args[12]));
		}
		
		JazzClient.startContext(new DefaultGetContextData());
		
		
		
		String url = Utilities.filePathHandler(args[6],true);
		ArtifactHandlerConfiguration.getInstance().setExportURL(url);
		ArtifactHandlerConfiguration.getInstance().setInsideApplicationServer(false);
		// Workers compare incoming clients against this key.
		HANDSHAKE_KEY = args[13];
		SimpleConfiguration<String> logConfig = (SimpleConfiguration<String>)ConfigurationManager.getInstance().getConfiguration("com.ibm.ram.logs"); //$NON-NLS-1$
		Utilities.setLoggingLevels(logConfig.getProperty());		
	}
	
	private static void initializeLogging(String localFolder,String sysOutLogFileNameRoot,String sysErrLogFileNameRoot) {
		// Either base name being null leaves System.out, System.err and the logger untouched.
		if (sysOutLogFileNameRoot == null || sysErrLogFileNameRoot == null) return;
		String logRoot = System.getProperty("LOG_ROOT",null); //$NON-NLS-1$
		File logFolder = null;
		// LOG_ROOT takes precedence; otherwise logs go to
		// <localFolder>/com.ibm.ram.index/jobServerLogs/.
		if (logRoot == null) { // if the LOG_ROOT system property is not set, use the local folder
			if (localFolder == null) return;
			try {
				localFolder = URLDecoder.decode(localFolder,"UTF-8"); //$NON-NLS-1$
			}
			catch(UnsupportedEncodingException e) { }
			localFolder += "/com.ibm.ram.index" + "/";  //$NON-NLS-1$ //$NON-NLS-2$			
			logFolder = new File(localFolder + JOB_SERVER_LOG_DIR);		
		} else {
			logFolder = new File(logRoot);
		}
		if (!logFolder.exists()) {
			logFolder.mkdirs();
		}
		
		sysOutLogFileNameRoot += ".txt"; //$NON-NLS-1$
		sysErrLogFileNameRoot += ".txt"; //$NON-NLS-1$
		
		// Rolling must happen before the streams are opened, because afterwards the current file
		// would be held open in append mode.
		rollLogs(logFolder,sysOutLogFileNameRoot);
		rollLogs(logFolder,sysErrLogFileNameRoot);
		
		File sysOutLogFile = new File(logFolder,sysOutLogFileNameRoot); 
		File sysErrLogFile = new File(logFolder, sysErrLogFileNameRoot);
		if (!sysOutLogFile.exists() || !sysErrLogFile.exists()) { // try creating the files with the given path
			try {
				sysOutLogFile.createNewFile();
				sysErrLogFile.createNewFile();
			} catch (IOException e) { // if an exception was thrown then create the files in the working directory
				sysOutLogFile = new File(sysOutLogFileNameRoot);
				sysErrLogFile = new File(sysErrLogFileNameRoot); 
				try {
					sysOutLogFile.createNewFile();
					sysErrLogFile.createNewFile();
				} catch (IOException e1) {}
			} 
		}

		// Hook up System.out and System.err to the log file
		try {
			// Appending keeps earlier output from runs that did not cross the roll size.
			System.setOut(new PrintStream(new FileOutputStream(sysOutLogFile, true)));
			System.setErr(new PrintStream(new FileOutputStream(sysErrLogFile, true)));
		} catch (FileNotFoundException e) {}

		logger = Logger.getLogger(RemoteProcessServerBase.class);
		if (logger == null) {
			System.err.println("Couldn't allocate logger for RemoteProcessServerBase. Could not continue.");  //$NON-NLS-1$
			return;
		}
		Logger startupLogger = Logger.getLogger("com.ibm.ram.jobserver.info"); //$NON-NLS-1$
		startupLogger.info("Job server System.out log file located at " + sysOutLogFile.getPath()); //$NON-NLS-1$
		startupLogger.info("Job server System.err log file located at " + sysErrLogFile.getPath()); //$NON-NLS-1$

		Calendar cal = new GregorianCalendar();
		DateFormat logDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z",Locale.US); //$NON-NLS-1$
		String startTime = logDateFormat.format(cal.getTime());
		System.out.println("Starting job server at "+ startTime); //$NON-NLS-1$
		
		// Pairs the start line with a stop line in the System.out log when the JVM exits.
		Runtime.getRuntime().addShutdownHook(new Thread(new Runnable(){
			public void run() {
				Calendar cal = new GregorianCalendar();
				DateFormat logDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z",Locale.US); //$NON-NLS-1$
				String stopTime = logDateFormat.format(cal.getTime());
				System.out.println("Stopping job server at " + stopTime); //$NON-NLS-1$
			}}));
	}
	/**
	 * Roll the oldest logs out of the system if over the max backup index and max file size
	 * @param logDirectory the directory for the logs
	 * @param fileName the file or log name to roll
	 */
	private static void rollLogs(File logDirectory, String fileName) {
		
		// For "out.txt" the backups are "out.1.txt" through "out.10.txt"; a name without a dot
		// gets no extension.
		int extNdx = fileName.lastIndexOf('.');
		String fn, extension;
		
		if(extNdx > -1) {
			fn = fileName.substring(0,extNdx);
			extension = fileName.substring(extNdx);
		}
		else {
			fn = fileName;
			extension = "";
		}
		
		File log = new File(logDirectory, fileName);
		if(!log.exists()) {
			return;
		}
		long size = log.length();
		// Only files of at least 100000 bytes are rolled.
		if (size < MAX_FILE_SIZE) {
			return;
		}
		File file;
		// The oldest backup is deleted first so the index never goes past 10.
		file = new File(logDirectory, (fn + '.' + MAX_BACKUP_INDEX+extension));
		if (file.exists()) {
			file.delete();
		}
		// Renaming from the highest index down means no backup is overwritten, e.g. 9 goes to 10
		// before 8 goes to 9.
		for (int i = MAX_BACKUP_INDEX-1; i >= 1; i--) {
			file = new File(logDirectory, (fn + '.' + i+extension));
			if (file.exists()) {
				File target = new File(logDirectory, (fn + '.' + (i+1)+extension));
				LogLog.debug("Renaming file " + file + " to " + target); //$NON-NLS-1$ //$NON-NLS-2$
				file.renameTo(target);
			}
		}
		File target = new File(logDirectory, (fn + "." + 1+ extension)); //$NON-NLS-1$
		
		// The current log becomes backup 1, leaving the base name free for a new file.
		file = new File(logDirectory, fileName);
		file.renameTo(target);
		
	}
	protected RemoteProcessServerBase(String dbType){
		this.dbType = dbType;
	}
	/**
	 * A NamingException while unbinding is ignored.
	 */
	protected void closeDatasource() {
	    try {
	    	DBConnectionUtil.unbindRegisteredDataBase(dbType);
	    	logger.debug("Closing database type:" + dbType);
	    }
	    catch (NamingException e) {
	    	
	    }
	}
}
