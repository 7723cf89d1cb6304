package com.ibm.ram.repository.jobs.server.db;

import com.ibm.ram.cache.Cache;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.internal.common.bundles.StoredMessageException;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.configuration.SimpleConfiguration;
import com.ibm.ram.repository.configuration.SimplePasswordConfiguration;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.sdo.BaseRAMSchemaAccess;
import com.ibm.ram.repository.core.sdo.RAMSchemaAccess;
import com.ibm.ram.repository.jobs.server.RAMJobServerException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class DBConnectionAccess {

	private static final Logger logger = Logger.getLogger(DBConnectionAccess.class);
	
	public static final String DBTYPE = "dbtype"; //$NON-NLS-1$
	public static final String DB2TYPE = "db2"; //$NON-NLS-1$
	public static final String DERBYTYPE = "derby"; //$NON-NLS-1$
	public static final String ORACLETYPE = "oracle"; //$NON-NLS-1$
	public static final String SQLSERVERTYPE = "sqlserver"; //$NON-NLS-1$
	public static final String FAKE_DB_INSTANCE = "com.ibm.ram.fake.instance"; //$NON-NLS-1$
	public static final Pattern DB2_URL_PATTERN = Pattern.compile("jdbc:db2:(//(.*):(\\d+)/)?(\\w*)");
	public static final Pattern ORACLE_THIN_URL_PATTERN = Pattern.compile("jdbc:oracle:thin:(?:.*)@(?://)?(.*):(\\d+)(:|/)(.*)"); //$NON-NLS-1$
	public static final Pattern ORACLE_THIN_STANDARD_HOST_URL_PATTERN = Pattern.compile("jdbc:oracle:thin:(?:.*)@.*\\(host=(.*?)\\).*", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
	public static final Pattern ORACLE_THIN_STANDARD_PORT_URL_PATTERN = Pattern.compile("jdbc:oracle:thin:(?:.*)@.*\\(port=(\\d*)\\).*", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
	public static final Pattern ORACLE_THIN_STANDARD_DB_URL_PATTERN = Pattern.compile("jdbc:oracle:thin:(?:.*)@.*\\((sid|service_name)=(.*?)\\).*", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
	
	/**
	 * Used to invalidate authentication status when the server password changes
	 */
	private static SimpleConfiguration.ConfigurationInvalidationAdapter<String> authenticationListener = new SimpleConfiguration.ConfigurationInvalidationAdapter<String>() {
		// Runs when the password configuration is invalidated, possibly outside the synchronized
		// test method, which is why the flag is volatile.
		@Override
		protected void touched(final Cache.ICacheEntry<String> cacheEntry, boolean local)
		{
			// The password has changed, set the status back to non error state
			authenticationError = false;
		}
	};
	
	/**
	 * Indicates that the DB is having authentication errors 
	 */
	private static volatile boolean authenticationError;
	
	public static void createRepositoryAccess(String dbType, String dbServer, String dbPort,
			String dbName, String dbUser, String dbPswd, String dbInstance) throws Exception {
		
		// dbInstance must not be null, because equals is called on it. The marker value becomes
		// null, and only SQL Server receives the instance.
		if(dbInstance.equals(FAKE_DB_INSTANCE)){
			dbInstance = null;
		}
		
		if(DB2TYPE.equals(dbType)) {
			DB2ConnectionUtil.createDBDataSource(dbType, dbServer, Integer.parseInt(dbPort), 
					dbName, dbUser, dbPswd, null, 0, null, null, null);
		} else if(ORACLETYPE.equals(dbType)) {
			OracleConnectionUtil.createOracleDataSource(dbType, dbServer, Integer.parseInt(dbPort), 
					dbName, dbUser, dbPswd);
		} else if(SQLSERVERTYPE.equals(dbType)) {
			SQLServerConnectionUtil.createSQLServerDataSource(dbType, dbServer, Integer.parseInt(dbPort), 
					dbInstance, dbName, dbUser, dbPswd);
		} else {
			// Any other type, including derby, is rejected.
			throw new IllegalAccessException("Invalid default database type \"" + dbType + "\""); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
	
	
	
	/**
	 * Gathers the information necessary to establish a JDBC connection to the repository database. 
	 * 
	 * @return Database connection information in a String array. The array elements are 
	 * 		   in the order <code>{ dbType, dbServer, dbPort, dbName, dbInstance }</code>. For 
	 * 		   all supported databases except for Microsoft SQL Server, the <code>dbInstance</code>
	 * 		   value will equal {@link DBConnectionAccess#FAKE_DB_INSTANCE} (i.e. always invalid for
	 * 		   databases besides Microsoft SQL Server). 
	 * 
	 * @throws RAMJobServerException Formatting for the database URL could not be parsed. 
	 * @see <tt>Microsoft SQL Server JDBC Driver</tt> documentation for JDBC URL format.
	 */
	public static String[] getDBConnectionInformation() throws RAMJobServerException
	{
		String[] retVal = new String[5];
		
		String dbUrl = RAMSchemaAccess.getDBURL();
		switch(RAMSchemaAccess.getDBType())
		{
		case derby:
			// embedded Derby: another process opens its database NAME (jdbc:derby:NAME) with the DB2 driver,
			// through Derby's network server at derby.drda.host and derby.drda.portNumber
			retVal = new String[] { DB2TYPE, System.getProperty("derby.drda.host", "localhost"),
					System.getProperty("derby.drda.portNumber", "1527"), dbUrl.substring("jdbc:derby:".length()), FAKE_DB_INSTANCE };
			break;
		case db2:{
			if (logger.isDebugEnabled())
				logger.debug("parse db2 connection info for URL=\"" + dbUrl + "\"");
			Matcher matcher = DB2_URL_PATTERN.matcher(dbUrl);
			boolean match = matcher.matches();
			if (logger.isDebugEnabled())
				logger.debug("Matches found : " + match);
			if (!match)
				throw new RAMJobServerException(MessageFormat.format( 
						"URL for DB2 access could not be parsed for JobServer. URL=\"{0}\"", 
						dbUrl));
			retVal[0] = DB2TYPE;
			retVal[1] = (matcher.group(2)!=null) ? matcher.group(2) : "localhost";
			if (logger.isDebugEnabled())
				logger.debug("server name : " + retVal[1]);
			retVal[2] = (matcher.group(3)!=null) ? matcher.group(3) : "50000";
			if (logger.isDebugEnabled())
				logger.debug("port : " + retVal[2]);
			retVal[3] = matcher.group(4);
			if (logger.isDebugEnabled())
				logger.debug("database name : " + retVal[3]);
			retVal[4] = FAKE_DB_INSTANCE;
			break;
			}
			case oracle:{
			if (logger.isDebugEnabled())
				logger.debug("parse Oracle connection info for URL=\"" + dbUrl + "\"");
			
			retVal[0] = ORACLETYPE;
			// The descriptor form is tried first. Once HOST= matches, PORT= and SID= or
			// SERVICE_NAME= are also required, case-insensitively. For example,
			// "...@(DESCRIPTION=(ADDRESS=(HOST=h)(PORT=1521))(CONNECT_DATA=(SERVICE_NAME=s)))"
			// gives h, 1521, s.
			Matcher matcher = ORACLE_THIN_STANDARD_HOST_URL_PATTERN.matcher(dbUrl); 
			boolean match = matcher.matches();
			if (match)
			{
				if (logger.isDebugEnabled())
					logger.debug("Thin style standard matches found");
				retVal[1] = matcher.group(1);
				matcher = ORACLE_THIN_STANDARD_PORT_URL_PATTERN.matcher(dbUrl);
				if (!matcher.matches())
					throw new RAMJobServerException(MessageFormat.format( 
							"URL for Oracle access could not be parsed for JobServer. URL=\"{0}\"", 
							dbUrl));
				retVal[2] = matcher.group(1);
				
				matcher = ORACLE_THIN_STANDARD_DB_URL_PATTERN.matcher(dbUrl);
				if (!matcher.matches())
					throw new RAMJobServerException(MessageFormat.format( 
							"URL for Oracle access could not be parsed for JobServer. URL=\"{0}\"", 
							dbUrl));
				retVal[3] = matcher.group(2);
			}
			else
			{
				// Simple form, for example "jdbc:oracle:thin:@h:1521:orcl" or "...@//h:1521/svc",
				// which gives h, 1521 and orcl or svc.
				matcher = ORACLE_THIN_URL_PATTERN.matcher(dbUrl);
				match = matcher.matches();
				if (logger.isDebugEnabled())
					logger.debug("Thin style matches found : " + match);
				if (!match)
					throw new RAMJobServerException(MessageFormat.format( 
							"URL for Oracle access could not be parsed for JobServer. URL=\"{0}\"", 
							dbUrl));
				retVal[1] = matcher.group(1);
				retVal[2] = matcher.group(2);
				// 3 is the separator
				retVal[3] = matcher.group(4);
			}
			
			retVal[4] = FAKE_DB_INSTANCE;
			break;
		}
		case sqlServer:{
			// jdbc:sqlserver://[serverName[\instanceName][:portNumber]][;property=value[;property=value]
			if (logger.isDebugEnabled())
				logger.debug("parse SQL Server connection info for URL=\"" + dbUrl + "\"");

			retVal[0] = SQLSERVERTYPE;
			
			final String urlPrefix = "jdbc:sqlserver://";
			if (!dbUrl.startsWith(urlPrefix))
				throw new RAMJobServerException(MessageFormat.format( 
						"URL for SQL Server access could not be parsed for JobServer. URL=\"{0}\"", 
						dbUrl));
			
			dbUrl = dbUrl.substring(dbUrl.indexOf(urlPrefix) + urlPrefix.length());
			
			// At least one property is required, since databaseName can only appear after a
			// semicolon.
			int semindx = dbUrl.indexOf(';');
			if (semindx == -1)
				throw new RAMJobServerException(MessageFormat.format( 
						"URL for SQL Server access could not be parsed for JobServer. URL=\"{0}\"", 
						dbUrl));
			
			// found serverName[\instanceName][:portNumber]
			int colonndx = dbUrl.indexOf(':');
			// A colon after the first semicolon is the port only when it ends a bare instance
			// name in the first property; otherwise it belongs to a property value.
			if (colonndx > semindx) {
				String instPart = dbUrl.substring(semindx + 1, colonndx);
				if (instPart.indexOf(';') != -1 || instPart.indexOf('=') != -1)
					colonndx = -1;
			}
			// With a port, for example "h:1433;databaseName=RAM", the result is server h, port
			// 1433 and no instance.
			if (colonndx != -1)
			{
				retVal[1] = dbUrl.substring(0, Math.min(colonndx, semindx));
				int portend = dbUrl.indexOf(';', colonndx + 1);
				if (portend == -1)
					throw new RAMJobServerException(MessageFormat.format( 
							"URL for SQL Server access could not be parsed for JobServer. URL=\"{0}\"", 
							dbUrl));
				retVal[2] = dbUrl.substring(colonndx + 1, portend);
				if (semindx < colonndx)
					retVal[4] = dbUrl.substring(semindx + 1, colonndx);
				else
					retVal[4] = FAKE_DB_INSTANCE;
			}
			else
			{
				// default to port 1433
				retVal[1] = dbUrl.substring(0, semindx);
				// Without a colon the first property is taken as the instance unless it contains
				// '='. For example, "h;INST;databaseName=RAM" gives server h, port 1433, instance
				// INST, database RAM, while "h;databaseName=RAM" gives no instance.
				retVal[2] = "1433";
				
				int endInstance = dbUrl.indexOf(';', semindx + 1);
				// the first property may be the last one in the URL
				if (endInstance == -1)
					endInstance = dbUrl.length();
				
				// This is useful if they are not using an instance name, 
				// the check for the equals sign is used in case the first property is an instance name 
				// in the form [serverName][;instanceName=value] 
				int eqndx = dbUrl.indexOf('=', semindx + 1);
				int instndx = dbUrl.indexOf(";instanceName=", semindx);
				if (eqndx != -1 && eqndx <= endInstance && instndx != -1) {
					// the instance is given as the instanceName property
					instndx += ";instanceName=".length();
					int instend = dbUrl.indexOf(';', instndx);
					retVal[4] = instend == -1 ? dbUrl.substring(instndx) : dbUrl.substring(instndx, instend);
				} else if (eqndx != -1 && eqndx <= endInstance) {
					retVal[4] = FAKE_DB_INSTANCE;
				} else {
					retVal[4] = dbUrl.substring(semindx + 1, endInstance);
				}	
			}
			
			// The databaseName property is mandatory and matched case-sensitively. Its value runs
			// to the next semicolon or the end of the URL.
			int dbndx = dbUrl.indexOf("databaseName=", semindx);
			if (dbndx == -1)
				throw new RAMJobServerException(MessageFormat.format( 
						"URL for SQL Server access could not be parsed for JobServer. URL=\"{0}\"", 
						dbUrl));
			dbndx += "databaseName=".length();
			semindx = dbUrl.indexOf(";", dbndx);
			if (semindx == -1)
				retVal[3] = dbUrl.substring(dbndx);
			else
				retVal[3] = dbUrl.substring(dbndx, dbUrl.indexOf(";", dbndx));
			
			break;
		}
		}
		
		return retVal;
	}

	
	/**
	 * Determines whether the database is available and that we can authenticate
	 * 
	 * @return TRUE if the database is available and our credentials are authorized.
	 */
	public static boolean testConnection()
	{
		// Every failure becomes false here. The cause has already been logged by
		// testConnectionWithErrors.
		try {
			testConnectionWithErrors();
		} catch (StoredMessageException e) {
			return false;
		}
		return true;
	}

	/**
	 * Determines whether the database is available and that we can authenticate.
	 * <pre>
	 * 1. If an authentication error was already recorded, fail without testing again.
	 * 		The status is reset when the password configuration changes.
	 * 2. Retrieve the encoded password and decode it for the connection.
	 * 3. Check the SQLState to see if we have an authentication error. This indicates
	 * 		the password is invalid. 
	 * 4. Check to see if we were not able to connect to the database. This also
	 * 		indicates a problem, but not the password related problem that we
	 * 		utilize to determine if the password needs to be re-entered.
	 * </pre>
	 * 
	 * @throws StoredMessageException if authentication fails or there is a general SQL error.
	 */
	public static synchronized void testConnectionWithErrors() throws StoredMessageException
	{
		// After an authentication failure, later calls fail here without contacting the database.
		// This holds until the password configuration changes or a connection succeeds.
		if (authenticationError)
			throw new StoredMessageException(new StoredMessage(CoreMessages.class)
					.addMessage("configstat_baddbpassword", new Object[0]).getStoredMessage());
		
		String dbUrl = RAMSchemaAccess.getDBURL();
		String dbDriver = "";
		
		try {
			// Derby loads no driver, which leaves dbDriver empty for the missing-driver message.
			switch(RAMSchemaAccess.getDBType()) {
			case derby:
				break;
			case db2: {
				dbDriver = "com.ibm.db2.jcc.DB2Driver";
				Class.forName("com.ibm.db2.jcc.DB2Driver");
				break;
			}
			case oracle: {
				dbDriver = "oracle.jdbc.driver.OracleDriver"; 
				Class.forName("oracle.jdbc.driver.OracleDriver");
				break;
		}
			case sqlServer: {
				dbDriver = "com.microsoft.sqlserver.jdbc.SQLServerDriver"; 
				 Class.forName(dbDriver);
				break;
		}
			}

			
			ConfigurationManager configManager = ConfigurationManager.getInstance();
			String user = configManager.getProperty("com.ibm.ram.db.user");
			// The password configuration must be a SimplePasswordConfiguration. Any other type
			// fails with a ClassCastException rather than a StoredMessageException.
			SimplePasswordConfiguration passwordConfig = (SimplePasswordConfiguration)configManager.getConfiguration("com.ibm.ram.db.password");
			// Get the encoded password, which will be decoded below
			String password = passwordConfig.getEncodedProperty();
		    Connection conn = null;
		    try {
		    	conn = DriverManager.getConnection(dbUrl, user, SimplePasswordConfiguration.decode(password));
		    	// Clear the authentication status
		    	authenticationError = false;
		    	// After a successful connection the listener is detached, so password edits stop
		    	// resetting the flag until the next authentication failure attaches it again.
		    	passwordConfig.removeInvalidationListener(authenticationListener);
		    } catch (SQLException e) {
		    	SQLException e1 = e;
		    	String state = e1.getSQLState();
		    	// Some drivers put the SQLState on a wrapped cause and leave it null on the outer
		    	// exception, so the cause is checked one level down. The self-reference test keeps
		    	// an exception that is its own cause from being reused.
		    	if (state == null && e1.getCause() != e1 && e1.getCause() instanceof SQLException) {
		    		e1 = (SQLException) e1.getCause();
		    		state = e1.getSQLState();
		    	}
		    	boolean authError = false;
		        int ec = e1.getErrorCode();
		    	switch(RAMSchemaAccess.getDBType()) {
		    	case derby:
		    	case db2: {
		    		// Derby and DB2 are judged by the SQLState alone.
		    		authError = "28000".equals(state);
					break;
				}
		    	case oracle: {
		    		// Oracle and SQL Server count as authentication failures only when both the
		    		// vendor error code and the SQLState match. Any other combination is reported
		    		// as a general SQL error.
		    		authError = ec == 1017 && "72000".equals(state);
					break;
		    	}
		    	case sqlServer: {
		    		authError = ec == 18456 && "S0001".equals(state);
					break;
		    	}
		    	}

		    	if (authError) {
		    		authenticationError = true;
					// The listener is attached only while it reports no configuration, so repeated
					// failures do not register it twice. Once attached, a password change resets
					// the flag through touched().
					if (authenticationListener.getConfiguration() == null) {
						passwordConfig.addInvalidationListener(authenticationListener);	
					}
					logger.error("Unable to connect to the database due to authentication error.", e1);
					throw new StoredMessageException(new StoredMessage(CoreMessages.class)
							.addMessage("configstat_baddbpassword", new Object[0]).getStoredMessage());
		    	}
		    	else {
		    		logger.error("Unable to connect to the database", e1);
					throw new StoredMessageException(new StoredMessage(CoreMessages.class)
							.addMessage("configstat_dbsqlerror", new Object[0]).getStoredMessage());
				}
		    } finally {
				// A close failure is only logged, so it never replaces the exception already
				// thrown from the catch block.
				try {
					if (conn != null) {
						conn.close();
					}
				} catch (SQLException e) {
					logger.error("Unable to close DB connection, it was probably never opened", e);
				}
			}
		} catch (ClassNotFoundException e) {
			logger.error("Unable to find database driver", e);
			throw new StoredMessageException(new StoredMessage(CoreMessages.class)
					.addMessage("configstat_dbdriverbad", new Object[]{dbDriver}).getStoredMessage());
		}
	}
}
