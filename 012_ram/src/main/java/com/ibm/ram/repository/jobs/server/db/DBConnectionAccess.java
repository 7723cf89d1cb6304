package com.ibm.ram.repository.jobs.server.db;

import com.ibm.ram.cache.Cache;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.internal.common.bundles.StoredMessageException;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.configuration.SimpleConfiguration;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.sdo.RAMSchemaAccess;
import com.ibm.ram.repository.jobs.server.RAMJobServerException;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * A class for accessing database connections from RAM Job Server components.
 *
 */
public class DBConnectionAccess {

	private static final Logger logger = Logger.getLogger(DBConnectionAccess.class);
	public static final String DBTYPE 		= "dbtype"; //$NON-NLS-1$

	public static final String DB2TYPE		= "db2"; //$NON-NLS-1$
	public static final String DERBYTYPE 	= "derby"; //$NON-NLS-1$
	public static final String ORACLETYPE 	= "oracle"; //$NON-NLS-1$
	public static final String SQLSERVERTYPE = "sqlserver"; //$NON-NLS-1$
	
	/**
	 * Marker for "no instance in the URL"; createRepositoryAccess turns it back into null.
	 */
	public static final String FAKE_DB_INSTANCE = "com.ibm.ram.fake.instance"; //$NON-NLS-1$
	
	public static final Pattern DB2_URL_PATTERN = Pattern.compile("jdbc:db2:(//(.*):(\\d+)/)?(\\w*)");
	public static final Pattern ORACLE_THIN_URL_PATTERN = Pattern.compile("jdbc:oracle:thin:(?:.*)@(?://)?(.*):(\\d+)(:|/)(.*)");
	public static final Pattern ORACLE_THIN_STANDARD_HOST_URL_PATTERN = Pattern.compile("jdbc:oracle:thin:(?:.*)@.*\\(host=(.*?)\\).*", Pattern.CASE_INSENSITIVE );
	public static final Pattern ORACLE_THIN_STANDARD_PORT_URL_PATTERN = Pattern.compile("jdbc:oracle:thin:(?:.*)@.*\\(port=(\\d*)\\).*", Pattern.CASE_INSENSITIVE );
	public static final Pattern ORACLE_THIN_STANDARD_DB_URL_PATTERN = Pattern.compile("jdbc:oracle:thin:(?:.*)@.*\\((sid|service_name)=(.*?)\\).*", Pattern.CASE_INSENSITIVE);

	/**
	 *Returns the JDBC url components that represent the specified database type
	 *and this connection information.
	 *
	 * @return
	 * 		returns String array of the following
	 * 		1)database type
	 * 		2)server name
	 * 		3)port
	 * 		4)database
	 * 		5)instance
	 * @throws RAMJobServerException
	 */
	public static String[] getDBConnectionInformation() throws RAMJobServerException{
		// Slots are type, server, port, database and instance. Types without a case, such as
		// derby, come back with all five slots null.
		String[] retVal = new String[5];
		String dbUrl = RAMSchemaAccess.getDBURL();
				
		switch(RAMSchemaAccess.getDBType()) {
			case oracle:
				// using jdbc thin connections, the whole DBURL is passed on as the server entry;
				// neither server name nor port number is extracted
				if (logger.isDebugEnabled()) {
					logger.debug("parse Oracle connection info for URL=\"" + dbUrl + "\"");
				}
				// Slots 2 to 4 get "." so they are non-null placeholders; the whole URL travels in
				// slot 1.
				Arrays.fill(retVal, 2, retVal.length, ".");
				retVal[0] = ORACLETYPE;
				retVal[1] = dbUrl;
				break;
				
			case sqlServer:
				if (logger.isDebugEnabled()) {
					logger.debug("parse SQL Server connection info for URL=\"" + dbUrl + "\"");
				}
				
				int semindx, dbndx, endInstance, eqndx;
				int colonndx, portend;
				
				retVal[0] = SQLSERVERTYPE;
				
				if  (!dbUrl.startsWith( "jdbc:sqlserver://" )) {
					throw new RAMJobServerException(MessageFormat.format("URL for SQL Server access could not be parsed for JobServer. URL=\"{0}\"", dbUrl));
				} else {
					dbUrl = dbUrl.substring( dbUrl.indexOf( "jdbc:sqlserver://" ) + "jdbc:sqlserver://".length() );
				}
				
				// A ';' must follow the host part, because databaseName is looked for only after
				// it.
				semindx = dbUrl.indexOf( ';' );
				
				if (semindx == -1) {
					throw new RAMJobServerException(MessageFormat.format("URL for SQL Server access could not be parsed for JobServer. URL=\"{0}\"", dbUrl));
				}
				
				colonndx = dbUrl.indexOf( ':' );
				
				if (colonndx != -1) {
					retVal[1] = dbUrl.substring( 0, Math.min( semindx, colonndx ) );
					portend = dbUrl.indexOf( ';', colonndx+1 );
					
					if (portend == -1) {
						throw new RAMJobServerException(MessageFormat.format("URL for SQL Server access could not be parsed for JobServer. URL=\"{0}\"", dbUrl));
					} else {
						retVal[2] = dbUrl.substring( colonndx+1, portend );
					}			
					
					if (semindx < colonndx) {
						retVal[4] = dbUrl.substring(semindx+1, colonndx);
					} else {
						retVal[4] = FAKE_DB_INSTANCE;
					}
				} else {
					// Without a colon, the port defaults to "1433".
					// "dbhost;RAMINST;databaseName=RAM" gives instance "RAMINST".
					// "dbhost;databaseName=RAM" has '=' in the first segment, so it gets the
					// marker.
					retVal[1] = dbUrl.substring( 0, semindx );
					retVal[2] = "1433"; //$NON-NLS-1$
					
					endInstance = dbUrl.indexOf(';', semindx+1);
					// the segment after the server runs to the end of the URL when no further ';' follows
					if (endInstance == -1) {
						endInstance = dbUrl.length();
					}
					eqndx = dbUrl.indexOf('=', semindx+1);
					int instndx = dbUrl.indexOf( ";instanceName=", semindx );
					// An '=' beyond endInstance belongs to a later property, so the first segment
					// still counts as an instance name.
					if (eqndx == -1 || eqndx > endInstance) {
						retVal[4] = dbUrl.substring( semindx + 1, endInstance );
								
					} else if (instndx != -1) {
						// the instance is given as the instanceName property
						instndx += ";instanceName=".length();
						int instend = dbUrl.indexOf( ';', instndx );
						retVal[4] = instend == -1 ? dbUrl.substring( instndx ) : dbUrl.substring( instndx, instend );
					} else {
						retVal[4] = FAKE_DB_INSTANCE;
					}
				}
				
				// The search starts at the first ';' and is case-sensitive, so "databasename=" is
				// not accepted.
				dbndx = dbUrl.indexOf( "databaseName=", semindx);
				
				if (dbndx == -1) {
					throw new RAMJobServerException(MessageFormat.format("URL for SQL Server access could not be parsed for JobServer. URL=\"{0}\"", dbUrl));
				}
				
				dbndx += "databaseName=".length();
				semindx = dbUrl.indexOf( ";", dbndx );
				
				// When databaseName is the last property, with no trailing ';', the name runs to
				// the end of the URL.
				if (semindx == -1) {
					retVal[3] = dbUrl.substring( dbndx );
				} else {
					retVal[3] = dbUrl.substring( dbndx, dbUrl.indexOf( ";", dbndx ) );
				}
				
				break;
			case db2:
				if (logger.isDebugEnabled()) {
					logger.debug("parse db2 connection info for URL=\"" + dbUrl + "\"");
				}
				
				Matcher matcher = DB2_URL_PATTERN.matcher(dbUrl);
				boolean match = matcher.matches();
				
				if (logger.isDebugEnabled()) {
					logger.debug("Matches found : " + match);
				}
				
				if(!match){
					throw new RAMJobServerException(MessageFormat.format("URL for DB2 access could not be parsed for JobServer. URL=\"{0}\"", dbUrl));
				}
				retVal[0] = DB2TYPE;
				
				// If the URL omits //host:port/, the server defaults to "localhost" and the port
				// to "50000".
				retVal[1] = (matcher.group(2)!=null)?matcher.group(2):"localhost"; //$NON-NLS-1$
				if (logger.isDebugEnabled()) {
					logger.debug("server name : " + retVal[1]);
				}
				
				retVal[2] = (matcher.group(3)!=null)?matcher.group(3):"50000"; //$NON-NLS-1$
				
				if (logger.isDebugEnabled()) {
					logger.debug("port : " + retVal[2]);
				}
				
				retVal[3] = matcher.group(4);
				if (logger.isDebugEnabled()) {
					logger.debug("database name : " + retVal[3]);
				}
				
				retVal[4] = FAKE_DB_INSTANCE;
				break;
			default:
				break;
		}
		
		return retVal;
		
	}

	
	/**
	 * Return URLs for default jars used by RAM to connect to a database of the specified type. 
	 * @param dbType
	 * 		one of {@link #DB2TYPE}, {@link #ORACLETYPE} or {@link #SQLSERVERTYPE}
	 * @param baseFolder
	 * 		folder representing source location of jar files for database connectivity.
	 * @return
	 * 		List of default URLs.
	 * @throws MalformedURLException
	 * @throws IllegalAccessException
	 * 		if an unrecognized database type is specified.
	 */
	public static Collection<URL> getDefaultJars(String dbType, File baseFolder) throws MalformedURLException, IllegalAccessException{
		if(DB2TYPE.equals(dbType))
			return DB2ConnectionUtil.getDefaultJars(baseFolder);
		else if(ORACLETYPE.equals(dbType))
			return OracleConnectionUtil.getDefaultJars(baseFolder);
		else if(SQLSERVERTYPE.equals(dbType))
			return SQLServerConnectionUtil.getDefaultJars(baseFolder);
		// Any other type, including derby and null, is rejected.
		throw new IllegalAccessException("Invalid default database type \"" + dbType + "\"");
	}

	/**
	 * Create database access.
	 * @param dbType
	 * 		one of {@link #DB2TYPE}, {@link #ORACLETYPE} or {@link #SQLSERVERTYPE}
	 * @param dbServer
	 * 		may be <code>null</code>
	 * @param dbPort
	 * 		may be 0
	 * @param dbName
	 * 		database or service name
	 * @param dbUser
	 * 		account for authentication
	 * @param dbPassword 
	 * 		password for authentication
	 * @param dbInstance
	 * 		instance name - may be <code>null</code>
	 * @param sslConnection
	 * 		ssl connection
	 * @param sslKeyStorePath
	 * 		path to SSL Key Store
	 * @param sslKeyStorePwd
	 * 		SSL Key Store password
	 * @throws Exception
	 */
	public static void createRepositoryAccess(String dbType, String dbServer, String dbPort,
			String dbName, String dbUser, String dbPassword, String dbInstance, String sslConnection, String sslKeyStorePath, 
			String sslKeyStorePwd) throws Exception{
		
		// The marker from getDBConnectionInformation must not reach the SQL Server data source, so
		// it is mapped back to null here.
		if(FAKE_DB_INSTANCE.equals(dbInstance)) {
			dbInstance = null;
		}
		
		if(DB2TYPE.equals(dbType)){
			// dbPort must be a decimal integer string, or NumberFormatException is thrown before
			// anything is created. dbType doubles as the connection id, so repeated DB2 calls
			// after the first have no effect. Tracing is off here (null, 0).
			DB2ConnectionUtil.createDBDataSource(dbType, dbServer, Integer.parseInt(dbPort), dbName, dbUser, dbPassword,
					null, 0, sslConnection, sslKeyStorePath, sslKeyStorePwd);
		} else if(ORACLETYPE.equals(dbType)){
			OracleConnectionUtil.createOracleDataSource(dbType, dbServer, Integer.parseInt(dbPort), dbName, dbUser, dbPassword);
		} else if (SQLSERVERTYPE.equals(dbType)) {
			SQLServerConnectionUtil.createSQLServerDataSource(dbType, dbServer, Integer.parseInt(dbPort),dbInstance, dbName, dbUser, dbPassword);
		} else {
			throw new IllegalAccessException("Invalid default database type \"" + dbType + "\"");			
		}
	}

	/**
	 * Create database access.
	 * @param dbType
	 * 		one of {@link #DB2TYPE}, {@link #ORACLETYPE} or {@link #SQLSERVERTYPE}
	 * @param dbJdbcURL
	 * @param dbUser
	 * 		account for authentication
	 * @param dbPassword 
	 * 		password for authentication
	 * @throws Exception
	 */
	public static void createRepositoryAccess(String dbType, String dbJdbcURL, String dbUser, String dbPassword) throws Exception{
		// Creation from a full JDBC URL is supported for Oracle only.
		if(ORACLETYPE.equals(dbType)){
			OracleConnectionUtil.createOracleDataSource(dbType, dbJdbcURL, dbUser, dbPassword);
		} else {
			throw new IllegalAccessException("Invalid default database type \"" + dbType + "\"");			
		}
	}

	/**
	 * Any failure collapses to false and its message is discarded.
	 */
	public static boolean testConnection(){
		try {
			testConnectionWithErrors();
		}
		catch(StoredMessageException e){
			return false;
		}
		return true;
	}
	
	/**
	 * Once set, tests fail at once without contacting the database. Only the credentials listener
	 * clears the flag, which prevents repeated logins with credentials already known to be bad.
	 */
	private static volatile boolean authenticationError;
	
	/**
	 * Touching the credentials configuration entry clears the flag, allowing the next test to try
	 * again.
	 */
	private static SimpleConfiguration.ConfigurationInvalidationAdapter<String[]> authenticationListener = 
		new SimpleConfiguration.ConfigurationInvalidationAdapter<String[]>(){

			@Override
			protected void touched(Cache.ICacheEntry<String[]> cacheEntry, boolean local) {
				authenticationError = false;
			}
	};
	
	/**
	 * Opens and closes a connection to the configured database.
	 * @throws StoredMessageException
	 * 		if the driver cannot be loaded, authentication fails or the connection cannot be established
	 */
	public static synchronized void testConnectionWithErrors() throws StoredMessageException
	{
	    if(authenticationError) {
			throw new StoredMessageException(new StoredMessage(CoreMessages.class)
			.addMessage("configstat_baddbpassword").getStoredMessage()); //$NON-NLS-1$
		}
	    
		String dbUrl = RAMSchemaAccess.getDBURL();
		String dbDriver = ""; //$NON-NLS-1$
		
		try {
			// Derby has no case, so no driver is loaded here and dbDriver stays "".
			switch(RAMSchemaAccess.getDBType()) {
				case db2:
					dbDriver = "com.ibm.db2.jcc.DB2Driver"; //$NON-NLS-1$
					Class.forName(dbDriver);
					break;
				case sqlServer:
					dbDriver = "com.microsoft.sqlserver.jdbc.SQLServerDriver"; //$NON-NLS-1$
					Class.forName(dbDriver);
					break;
				case oracle:
					dbDriver = "oracle.jdbc.driver.OracleDriver"; //$NON-NLS-1$
					Class.forName(dbDriver);
					break;
			}
			
			ConfigurationManager configManager = ConfigurationManager.getInstance();
			SimpleConfiguration<String[]> credentialsConfig = (SimpleConfiguration<String[]>)configManager.getConfiguration("com.ibm.ram.db.credentials"); //$NON-NLS-1$
			// Index 0 is passed as the user and index 1 as the password.
			String[] credentials = credentialsConfig.getProperty();
			
			Connection conn = null;
		    SQLException e;
		    String state;
			Boolean dbSSLEnabled = configManager
			.getBooleanProperty("com.ibm.ram.db.sslconnection"); //$NON-NLS-1$
			try {
				// check ssl.
				if (RAMSchemaAccess.DbType.db2 == RAMSchemaAccess.getDBType() && dbSSLEnabled){
					dbUrl += ":sslConnection=true;";
					logger.debug("DB_URL with SSL param: "+dbUrl);
				}
               
				conn = DriverManager.getConnection(dbUrl, credentials[0], credentials[1]); 
				// After a successful connection, the listener is no longer needed.
				authenticationError = false;
				credentialsConfig.removeInvalidationListener(authenticationListener);
			}
			catch(SQLException sqle) {
				e = sqle;
				state = e.getSQLState();
				
				// When the outer exception has no SQL state, one level of SQLException cause is
				// unwrapped. The cause != e check guards against an exception that is its own
				// cause.
				if(state == null && e.getCause() != e && e.getCause() instanceof SQLException){
					e = (SQLException)e.getCause();
					state = e.getSQLState();
				}
				
				boolean authError = false;
				int ec = e.getErrorCode();
				// Only these state and error-code pairs count as authentication failures.
				// Everything else is reported as a general SQL error and does not block later
				// tests.
				switch(RAMSchemaAccess.getDBType()) {
					case db2:
						authError = "28000".equals(state); //$NON-NLS-1$
						break;
					case oracle:
						authError = ec == 1017 && "72000".equals(state); //$NON-NLS-1$
						break;
					case sqlServer:
						authError = ec == 18456 && "S0001".equals(state); //$NON-NLS-1$
						break;				
				}				 
			    if(authError) {
			    	authenticationError = true;
			    	if(authenticationListener.getConfiguration()==null)
			    		credentialsConfig.addInvalidationListener(authenticationListener);
					logger.error("Unable to connect to the database due to authentication error.",e); //$NON-NLS-1$
			    	throw new StoredMessageException(new StoredMessage(CoreMessages.class)
					.addMessage("configstat_baddbpassword").getStoredMessage()); //$NON-NLS-1$
			    } else { 
					logger.error("Unable to connect to the database",e); //$NON-NLS-1$
					throw new StoredMessageException(new StoredMessage(CoreMessages.class)
					.addMessage("configstat_dbsqlerror").getStoredMessage()); //$NON-NLS-1$
			    }
			}
			finally {
				// The connection only proves that a login works, so it is always closed. A close
				// failure is logged and does not replace the outcome.
				try {
					if(conn != null) {
						conn.close();
					}
				}
				catch(SQLException f) {
					logger.error("Unable to close DB connection, it was probably never opened", f); //$NON-NLS-1$
				}
			}
		}
		catch(ClassNotFoundException e) {
			logger.error("Unable to find database driver", e); //$NON-NLS-1$
			throw new StoredMessageException(new StoredMessage(CoreMessages.class)
			.addMessage("configstat_dbdriverbad", //$NON-NLS-1$
			new Object[]{dbDriver}).getStoredMessage());	
		}
	}
}
