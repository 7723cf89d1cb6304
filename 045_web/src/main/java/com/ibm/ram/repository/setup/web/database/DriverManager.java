package com.ibm.ram.repository.setup.web.database;

import com.ibm.ram.repository.setup.web.access.AbstractMessages;
import com.ibm.ram.repository.setup.web.access.LogAccessBean;
import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.common.DBPopulateUtil;
import com.ibm.ram.repository.setup.web.security.Utility;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.Status;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TreeSet;

/**
 * class which is used to load the JDBC driver and create connection to the database
 *
 */
public abstract class DriverManager implements IDriverManager {
	
	/*
	 * map used to keep a list of classloaders
	 */
	private static Map classLoaderMap = new HashMap();
	
	private String databaseName;
	private String databaseHost;
	private String databasePort;
	private String databaseUserID;
	private String databasePassword;
	private String databaseJars;
	private String majorVersion;
	private String minorVersion;
	private String driverMinorVersion;
	private String driverMajorVersion;
	
	private String driverClassName;
	private LogAccessBean logAccessBean;
		
	/**
	 * helper method to get the driver class using the class loader
	 * @param loadingPath
	 * @param driverClassName
	 * @return
	 * @throws FileNotFoundException Exception which is thrown if the JDBC jar file is not found.
	 * @throws ClassNotFoundException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 */
	private static synchronized Driver getDriver(String loadingPath, String driverClassName) throws FileNotFoundException, ClassNotFoundException, IllegalAccessException, InstantiationException {		   
		Class driverClass = null;
	    Driver dr = null;
		URL[] urls = getURLs(loadingPath);
		// The key is the jar paths joined with no separator, so the same jars in the same order
		// reuse one cached loader. For example, /db/a.jar and /db/b.jar give "/db/a.jar/db/b.jar".
		// A different order gives a different key and a new loader.
		String key = getLoaderKey(urls);
		// Loaders are kept in a static map for the life of the class, so a driver jar is opened
		// once per distinct jar list. Repeated connection attempts with the same jars do not
		// create new loaders.
		if (!classLoaderMap.containsKey(key)) {
			// The parent is the class loader of String, which is the bootstrap loader, so driver
			// classes resolve only against the listed jars and the JDK itself, never against the
			// web application's own classpath.
			URLClassLoader l = new URLClassLoader(urls, Driver.class.getClassLoader()); // the JDBC API's loader
			classLoaderMap.put(key, l);
		}
		ClassLoader loader = (ClassLoader)classLoaderMap.get(key);
		driverClass = loader.loadClass(driverClassName);
		// The driver is created through its no-argument constructor and used directly through
		// connect. It is never registered with java.sql.DriverManager.
		dr = (Driver) driverClass.newInstance();		
		return dr;
	}
	
	/**
	 * get all the URLs from the class loading path
	 * @param loadingPath
	 * @return
	 * @throws FileNotFoundException
	 */
	private static URL[] getURLs(String loadingPath) throws FileNotFoundException {
		if (loadingPath == null) {
			return new URL[0];
		}
		Collection urls = new ArrayList(3);
		StringTokenizer st = new StringTokenizer(loadingPath, File.pathSeparator);
		while (st.hasMoreTokens()) {
			String fileName = st.nextToken();
			File file = new File(fileName);
			// Every path entry must exist, otherwise the whole load fails with
			// FileNotFoundException naming that entry. An entry that cannot be turned into a URL
			// is skipped without error.
			if (!file.exists()) {
				throw new FileNotFoundException(fileName);
			}
			try {
				URL url = file.toURL();
				urls.add(url);
			} catch (MalformedURLException e) {
				// ignore
			}
		}
		
		URL[] urlArray = new URL[urls.size()];
		return (URL[])urls.toArray(urlArray);
	}

	/**
	 * get the key to add to the class loader map based on the passed in urls
	 * @param urls
	 * @return
	 */
	private static String getLoaderKey(URL[] urls) {
		String key = "";
		for (int i = 0; i < urls.length; i++) {
			key += urls[i].getPath();
		}	    
	    return key;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	public String getDatabaseHost() {		
		return databaseHost;
	}

	public void setDatabaseHost(String databaseHost) {
		this.databaseHost = databaseHost;
	}

	public String getDatabasePort() {
		return databasePort;
	}

	public void setDatabasePort(String databasePort) {
		this.databasePort = databasePort;
	}

	public String getDatabaseUserID() {		
		return databaseUserID;
	}

	public void setDatabaseUserID(String databaseUserID) {
		this.databaseUserID = databaseUserID;
	}

	@Override
	public String getDatabasePassword() {
		return databasePassword;
	}

	public void setDatabasePassword(String databasePassword) {
		this.databasePassword = databasePassword;
	}

	public String getDatabaseJars() {
		return databaseJars;
	}

	public void setDatabaseJars(String databaseJars) {
		this.databaseJars = databaseJars;
	}

	String url;
	
	InputStream inputStream;
	
	/**
	 * The field is protected so subclasses can reuse or replace the cached connection.
	 * getConnection creates a new one only while it is null.
	 */
	protected Connection connection;
	
	private IStatus connectionStatus;

	/**
	 * Create a DriverManager object
	 */
	public DriverManager() {
		super();
	}

	public String getUrl() {		
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}	

	public String getDriverClassName() {
		return driverClassName;
	}

	public void setDriverClassName(String driverClassName) {
		this.driverClassName = driverClassName;
	}

	/**
	 * get database connection
	 * @return the database connection
	 * @throws SQLException
	 * @throws InstantiationException 
	 * @throws IllegalAccessException 
	 * @throws ClassNotFoundException 
	 * @throws FileNotFoundException 
	 */
	public Connection getConnection() throws FileNotFoundException, ClassNotFoundException, IllegalAccessException, InstantiationException, SQLException {
		// The connection is made once and then reused. Changing host, user, URL or jars afterwards
		// has no effect on the connection that already exists.
		if (connection == null) {
		    // A null jar folder gives a null loading path. getURLs then returns no URLs, and the
		    // driver class can then come only from the JDK.
		    Driver driver = getDriver(getDatabaseJarsForDriverManager(), getDriverClassName());	    
		    Properties info = new Properties();

		    // IF userid specified then set it
		    if (Utility.isEmptyString(getDatabaseUserID()) == false) {
			    info.setProperty("user", getDatabaseUserID()); //$NON-NLS-1$

			    // IF password and userid specified then set it
			    if (Utility.isEmptyString(getDatabasePassword()) == false){
			    	info.setProperty("password", getDatabasePassword()); //$NON-NLS-1$
			    }
		    }

		    createJDBCConnection(driver, info);
		}
		
		return connection;
	}
	
	protected void createJDBCConnection(Driver driver, Properties info) throws SQLException{
		// Under JDBC, Driver.connect returns null when the URL is not one this driver accepts. The
		// connection then stays null and the next getConnection call tries again.
		connection = driver.connect(getUrl(), info);	    
	}
	
	/**
	 * Returns the paths for all the DB jar names appended with the jar directory path as a String
	 * @return
	 */
	protected String getDatabaseJarsForDriverManager() {
		String databaseJarsFolder = getDatabaseJars();
		if (databaseJarsFolder != null) {
			StringBuffer buffer = new StringBuffer(""); //$NON-NLS-1$
			String[] databaseProviderClassPathEntries = getDatabaseProviderClassPathEntries();
			for (int i = 0; i < databaseProviderClassPathEntries.length; i++) {
				String filename = databaseProviderClassPathEntries[i];
				// Each standard jar is prefixed with the folder and the results are joined with
				// the path separator. For example, folder /opt/db with a.jar and b.jar gives
				// "/opt/db/a.jar:/opt/db/b.jar" on Unix.
				buffer.append(databaseJarsFolder + File.separator + filename);
				if(i< databaseProviderClassPathEntries.length-1){
					buffer.append(File.pathSeparator);
				}
			}			
			return buffer.toString();
		} else {
			return databaseJarsFolder;
		}
	}
	
	/**
	 * get the names of the DB jars that are among the standard jar names from the database jars directory and return them in a String array
	 * @return
	 */
	public String[] getDatabaseProviderClassPathEntries() {
		// A TreeSet keeps the names sorted and free of duplicates. That fixes the order of the
		// built classpath, which keeps the loader key stable between calls.
		TreeSet fileList = new TreeSet();
		
		if(getDatabaseJars() != null) {			
			String[] standardJars = getStandardJarNames();
			List standardJarsList = new ArrayList(Arrays.asList(standardJars));
			
			// A value holding several paths yields no entries here, matching validateDatabaseJars,
			// which rejects such a value.
			if(getDatabaseJars().indexOf(File.pathSeparator) == -1){
								
				File jarsPathAsFile = new File(getDatabaseJars());
				if (jarsPathAsFile.exists() && jarsPathAsFile.isDirectory()) {			
					File[] files = jarsPathAsFile.listFiles();					
					for (int i = 0; i < files.length; i++) {
						if (files[i].isDirectory() == false){
							String filename = files[i].getName().toLowerCase();							
							if (filename.endsWith(".zip") || filename.endsWith(".jar") ) { //$NON-NLS-1$ //$NON-NLS-2$			
								
								// Matching uses the lower-cased file name, so standard jar names
								// must be given in lower case. The original spelling is what gets
								// added, so it matches the real file on disk.
								if(standardJarsList != null && standardJarsList.contains(filename)) {
									fileList.add(files[i].getName());
								}
							}
						}
					}
				}
			}
		}

		return (String[]) fileList.toArray(new String[fileList.size()]);
	}
	
 	/**
 	 * Validates the connection by getting a connection to the database.
 	 * @return OK status if the connection was successful or an error status if the connection was unsucessful
 	 */
 	public IStatus getConnectionStatus() {	
 		IStatus status = new Status(IStatus.OK, "", ""); //$NON-NLS-1$ //$NON-NLS-2$
 		try {
 			// The fields are validated before any connection attempt, so no driver is loaded while
 			// a field is empty or invalid.
 			status = validateFields();
 			if ( status.isOK() ) {
 				getConnection();
 				DatabaseMetaData meta = connection.getMetaData();
 				try{
 					int majorVersion = meta.getDatabaseMajorVersion();
 					setMajorVersion(Integer.toString(majorVersion));
 				}catch (Exception e){} //leave the version unset
 				try{
 					int minorVersion = meta.getDatabaseMinorVersion();
 					setMinorVersion(Integer.toString(minorVersion));
 				}catch (Exception e){} //leave the version unset
 				
 				try{
 					int majorDriverVersion = meta.getDriverMajorVersion();
 					setDriverMajorVersion(Integer.toString(majorDriverVersion));
 				}catch (Exception e){} //leave the version unset
 				try{
 					int minorDriverVersion = meta.getDriverMinorVersion();
 					setDriverMinorVersion(Integer.toString(minorDriverVersion));
 				}catch (Exception e){} //leave the version unset
 				status = getLogAccessBean().getStatus(IStatus.OK, "db_conn_successful", SetupMessages.getString("dbmessage_conn_successful", getLocale())); //$NON-NLS-1$ //$NON-NLS-2$
 			}
 		} catch (FileNotFoundException e) {
 			status = getLogAccessBean().getStatus(IStatus.ERROR, "db_conn_error", MessageFormat.format(SetupMessages.getString("dbjars_path_invalid_CRRAM3005E", getLocale()), getDatabaseJarsForDriverManager()), e); //$NON-NLS-1$
 		} catch (ClassNotFoundException e) {
 			status = getLogAccessBean().getStatus(IStatus.ERROR, "db_conn_error", null, e); //$NON-NLS-1$
		} catch (IllegalAccessException e) {
 			status = getLogAccessBean().getStatus(IStatus.ERROR, "db_conn_error", null, e); //$NON-NLS-1$
 		} catch (InstantiationException e) {
 			status = getLogAccessBean().getStatus(IStatus.ERROR, "db_conn_error", null, e); //$NON-NLS-1$
		} catch (SQLException e) {
			// The localized message is preferred and the plain message is the fallback. The SQL
			// state and vendor error code are added so the user can look up the database error.
			status = getLogAccessBean().getStatus(IStatus.ERROR, "db_conn_error", MessageFormat.format(SetupMessages.getString("dbconnection_sqlexception_message_CRRAM3004E", getLocale()), e.getLocalizedMessage() == null ? e.getMessage() : e.getLocalizedMessage(), e.getSQLState(), e.getErrorCode()), e); //$NON-NLS-1$
		} catch (UnsupportedClassVersionError e) {
			status = getLogAccessBean().getStatus(IStatus.ERROR, "db_conn_error", SetupMessages.getString("dbjars_contain_invalid_classes_CRRAM3006E", getLocale()), e); //$NON-NLS-1$
		} catch (Throwable e) {
 			status = getLogAccessBean().getStatus(IStatus.ERROR, "db_conn_error", null, e); //$NON-NLS-1$
		}
 		// The last result is kept so it can be read back later without reconnecting.
 		connectionStatus = status;
 		return connectionStatus;
 	}
 	
 	protected IStatus getDatabaseVersionStatus() {
 		return Status.OK_STATUS;
 	}
 	
 	public void setDriverMinorVersion(String driverMinVersion){
 		driverMinorVersion = driverMinVersion;
 	}
 	
 	public void setDriverMajorVersion(String driverMajVersion){
 		driverMajorVersion = driverMajVersion;
 	}
 	
 	/**
 	 * Validates the connection property fields
 	 * @return either OK status if the fields are valid or a Error status if the fields are not valid
 	 */
 	private IStatus validateFields() {
 		// Checks run in a fixed order: name, host, host syntax, user, password, port, port range,
 		// jars. The first failure is returned. A password is required here even though
 		// getConnection can connect without one.
 		IStatus status = Status.ERROR_STATUS;
 		if (getDatabaseName() == null || getDatabaseName().trim().equals("")){ //$NON-NLS-1$
 			status = getLogAccessBean().getStatus(IStatus.ERROR, "db_conn_error", SetupMessages.getString("dbname_empty", getLocale())); //$NON-NLS-1$
 			return status;
 		}
 		if (Utility.isEmptyString(getDatabaseHost())){
 			status = getLogAccessBean().getStatus(IStatus.ERROR, "db_conn_error", SetupMessages.getString("dbhost_empty", getLocale())); //$NON-NLS-1$
 			return status;
 		}
 		if (!Utility.isValidHostName(getDatabaseHost())){
 			status = getLogAccessBean().getStatus(IStatus.ERROR, "db_conn_error", MessageFormat.format(SetupMessages.getString("dbhost_invalid", getLocale()), getDatabaseHost())); //$NON-NLS-1$
 			return status;
 		}
 		if (Utility.isEmptyString(getDatabaseUserID())){
 			status = getLogAccessBean().getStatus(IStatus.ERROR, "db_conn_error", SetupMessages.getString("dbuserid_empty", getLocale())); //$NON-NLS-1$
 			return status;
 		}
 		if (Utility.isEmptyString(getDatabasePassword())){
 			status = getLogAccessBean().getStatus(IStatus.ERROR, "db_conn_error", SetupMessages.getString("dbpassword_empty", getLocale())); //$NON-NLS-1$
 			return status;
 		}
 		if (getDatabasePort() == null || getDatabasePort().trim().equals("")){ //$NON-NLS-1$
 			status = getLogAccessBean().getStatus(IStatus.ERROR, "db_conn_error", SetupMessages.getString("dbport_empty", getLocale())); //$NON-NLS-1$
 			return status;
 		}
 		try {
 			if (Utility.isValidPort(getDatabasePort()) == false) {
 				status = getLogAccessBean().getStatus(IStatus.ERROR, "db_conn_error", SetupMessages.getString("dbport_outofbounds", getLocale())); //$NON-NLS-1$
 				return status;
 			}
 		}catch (NumberFormatException e){
 			status = getLogAccessBean().getStatus(IStatus.ERROR, "db_conn_error", SetupMessages.getString("dbport_notnumeric", getLocale())); //$NON-NLS-1$ //$NON-NLS-2$
 			return status;
 		}
 		status = validateDatabaseJars();
 		return status;
 	}
 	
 	/**
	 * Validates the Database Jars path
	 * @return
	 */	
 	private IStatus validateDatabaseJars() {				
		IStatus status = null;
		if(getDatabaseJars() == null || getDatabaseJars().trim().equals("")){ //$NON-NLS-1$
			status = getLogAccessBean().getStatus(IStatus.ERROR, "db_conn_error", SetupMessages.getString("dbjars_empty", getLocale())); //$NON-NLS-1$
			return status;
		}
		
		TreeSet fileList = new TreeSet();
		
		// get list of standard jars
		String[] standardJars = getStandardJarNames();
		// The names are copied into an ArrayList because the list from Arrays.asList has a fixed
		// size, and the remove below would throw UnsupportedOperationException on it.
		List standardJarsList = new ArrayList(Arrays.asList(standardJars));
		
		// Several paths separated by File.pathSeparator are rejected.
		// A single path must be a directory that contains all of the standard driver jars.
		if(getDatabaseJars().indexOf(File.pathSeparator) == -1){
					
			File jarsPathAsFile = new File(getDatabaseJars());
			if (jarsPathAsFile.exists()) {
				if(jarsPathAsFile.isDirectory()) {			
					File[] files = jarsPathAsFile.listFiles();					
					// Each standard jar found in the folder is struck from the list, so whatever
					// remains is exactly what is missing. For example, standard jars a.jar and
					// b.jar with a folder holding only A.JAR leave " b.jar" in the message.
					for (int i = 0; i < files.length; i++) {
						if (files[i].isDirectory() == false){
							String filename = files[i].getName().toLowerCase();							
							if (filename.endsWith(".zip") || filename.endsWith(".jar") ) { //$NON-NLS-1$ //$NON-NLS-2$									
								if(standardJarsList != null && standardJarsList.contains(filename)) {
									standardJarsList.remove(filename);
								}																
							} 
						}
					}
					
					if(standardJarsList.isEmpty() == false){
						String jarsDisplayString = "";
						for (final Iterator iterator = standardJarsList.iterator(); iterator.hasNext();) {
							final Object object = iterator.next();
							jarsDisplayString += " " + object;
						}
						status = getLogAccessBean().getStatus(IStatus.ERROR, "db_conn_error", MessageFormat.format(SetupMessages.getString("dbjars_not_contain_jars_CRRAM3035E", getLocale()), getDatabaseJars(), jarsDisplayString)); //$NON-NLS-1$
					} else {
						status = Status.OK_STATUS;
					}
				} else {
					status = getLogAccessBean().getStatus(IStatus.ERROR, "db_conn_error", MessageFormat.format(SetupMessages.getString("dbjars_path_invalid_CRRAM3005E", getLocale()), getDatabaseJars())); //$NON-NLS-1$
				}
			} else {
				status = getLogAccessBean().getStatus(IStatus.ERROR, "db_conn_error", MessageFormat.format(SetupMessages.getString("dbjars_path_invalid_CRRAM3005E", getLocale()), getDatabaseJars())); //$NON-NLS-1$
			}								
		} else {
			// multiple entries in database jars are not accepted
			status = getLogAccessBean().getStatus(IStatus.ERROR, "db_conn_error", MessageFormat.format(SetupMessages.getString("dbjars_path_invalid_CRRAM3005E", getLocale()), getDatabaseJars())); //$NON-NLS-1$
		}	
		return status;
	}

 	public void setConnectionStatus(IStatus connectionStatus) {
 		this.connectionStatus = connectionStatus;
 	}

	public InputStream getInputStream() {
		return inputStream;
	}

	public void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}
	
	public String getMajorVersion(){
		return majorVersion;
	}
	
	public void setMajorVersion(String ver){
		majorVersion = ver;
	}
	
	public String getMinorVersion(){
		return minorVersion;
	}
	
	public void setMinorVersion(String ver){
		minorVersion = ver;
	}

	/**
	 * Returns false on any failure to connect or populate. The failure is logged, not thrown.
	 */
	public boolean populateDatabase(InputStream sqlFileInputStream) {
		boolean ret = false;
		try {
			ret = populateDatabase(getConnection(), sqlFileInputStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();			
			getLogAccessBean().error(LogMessages.getString("error_Exception_Database"), e);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			getLogAccessBean().error(LogMessages.getString("error_Exception_Database"), e);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			getLogAccessBean().error(LogMessages.getString("error_Exception_Database"), e);
		} catch (InstantiationException e) {
			e.printStackTrace();
			getLogAccessBean().error(LogMessages.getString("error_Exception_Database"), e);
		} catch (SQLException e) {
			e.printStackTrace();
			getLogAccessBean().error(LogMessages.getString("error_Exception_Database"), e);
		}		
		return ret;
	}	

	private boolean populateDatabase(Connection connection, InputStream sqlFileInputStream){
	
		boolean ret = false;
		
		
		BufferedReader userFileInputReader = null;
		try{			
			userFileInputReader = fileOpen(sqlFileInputStream);	
			// The static logger is set only for the duration of populate and cleared in finally,
			// so it does not keep this bean after the call.
			DBPopulateUtil.LOGGER = getLogAccessBean();
			ret = DBPopulateUtil.populate(getDatabaseType(), userFileInputReader, connection);				
		} catch (Exception e){
			e.printStackTrace();	
			getLogAccessBean().error(LogMessages.getString("error_Exception_Database"), e);
		} finally {
			DBPopulateUtil.LOGGER = null;		
			fileClose(userFileInputReader);
		}
		
		return ret;
		
	}
	
	@Override
	public String getDatabaseType(){
		// The default type is null. Subclasses override it to name their database for
		// DBPopulateUtil.
		return null;
	}
	
	/*
	 * Returns the comment string for the given db provider. 
	 * Override this method if a different comment string is used by the db provider.
	 */
	public String getCommentString() {
		// Subclasses override this when their SQL scripts use a different comment marker.
		return "--"; //$NON-NLS-1$
	}

	/*
	 * Returns the "end of statement" string for the given db provider. 
	 * Override this method if a different string is used by the db provider.
	 */
	public String getEndOfStatementString() {
		// The default statement terminator is "^", not ";". This lets a single statement contain
		// semicolons.
		return "^"; //$NON-NLS-1$
	}

	void fileClose(BufferedReader in) {
		//closing the file
		try {
			if (in != null) {
				in.close();	
			}
			
		} catch(Exception e){
			System.out.println("Error closing file" + e); //$NON-NLS-1$
		}		
	}
	
	BufferedReader fileOpen(InputStream fileInputStream) {
		// The reader decodes with the platform default charset, so the SQL file must be in that
		// encoding.
		return new BufferedReader(new InputStreamReader(fileInputStream));		
	}	
	
	/*
	 * Checks to see if the RAM database schema exists
	 * This check is done by counting the rows of the RAMSCHEMA.CONFIGURATION table
	 * @return OK_Status if a non-zero number of rows was found, an Error status otherwise
	 */
	public IStatus getRAMDBSchemaStatus() {
		ResultSet results = null;
		ResultSet tablesResultSet = null;
		PreparedStatement preparedStatement = null;
		IStatus ret = new Status(IStatus.ERROR, "db_conn_error", null, null); //$NON-NLS-1$
		try {
			preparedStatement = getConnection().prepareStatement("SELECT COUNT(*) FROM RAMSCHEMA.CONFIGURATION"); //$NON-NLS-1$
			results = preparedStatement.executeQuery();
			// If the query returns no row, the initial error status with no message is returned.
			if ((results != null) && (results.next()) ) {
				int count = results.getInt(1);
				if(count>0){
					ret = Status.OK_STATUS;
				} else {
					ret = getLogAccessBean().getStatus(IStatus.ERROR, "db_verify_ramdb_error", SetupMessages.getString("dbconfig_ram_schema_entries_not_found_CRRAM3012E", getLocale())); //$NON-NLS-1$
				}
			}
		}  catch (Throwable e) {
			// A missing table, missing schema or failed connection all end here as the same verify
			// error.
			ret = getLogAccessBean().getStatus(IStatus.ERROR, "db_verify_ramdb_error", MessageFormat.format(SetupMessages.getString("dbconfig_populateRAMDatabaseRequiredException_CRRAM3022E", getLocale()), e), e); //$NON-NLS-1$
		} finally {
			try {
				if(results != null) {
					results.close();
				}
				if(tablesResultSet != null) {
					tablesResultSet.close();
				}
				if(preparedStatement != null) {
					preparedStatement.close();
				}				
			} catch (SQLException e) {
				//ignore
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	/*
	 * Checks to see if the RTC database schema exists
	 * This check runs the provider's RTC schema statement and reads the count it returns
	 * @return OK_Status if a non-zero count was found, an Error status otherwise
	 */
	public IStatus getRTCDBSchemaStatus() {
		ResultSet results = null;
		PreparedStatement preparedStatement = null;
		IStatus ret = new Status(IStatus.ERROR, "db_conn_error", null, null); //$NON-NLS-1$
		try {
			// The statement comes from the subclass. Any failure to prepare or run it is reported
			// as an error status.
			preparedStatement = getConnection().prepareStatement(getRTCSchemaStatement());
			results = preparedStatement.executeQuery();
			if ((results != null) && (results.next()) ) {
				int count = results.getInt(1);
				if(count>0){
					ret = Status.OK_STATUS;
				} else {
					ret = getLogAccessBean().getStatus(IStatus.ERROR, "db_verify_rtcdb_error", SetupMessages.getString("dbconfig_rtc_schema_entries_not_found_CRRAM3013E", getLocale())); //$NON-NLS-1$
				}
			}
		}  catch (Throwable e) {
			ret = getLogAccessBean().getStatus(IStatus.ERROR, "db_verify_rtcdb_error", MessageFormat.format(SetupMessages.getString("dbconfig_populateRTCDatabaseRequiredException_CRRAM3023E", getLocale()), e), e, false); //$NON-NLS-1$
		} finally {
			try {
				if(preparedStatement != null) {
					preparedStatement.close();
				}				
			} catch (SQLException e) {
				//ignore
				e.printStackTrace();
			}
		}
		return ret;
	}

	/*
	 * Checks to see if JAZZTMPSPACE table space exists
	 * 
	 * @return OK_Status if the JAZZTMPSPACE exists, an error status otherwise
	 */
	public IStatus getRTC_JAZZTMPSPACE_Status() {
		ResultSet results = null;
		PreparedStatement preparedStatement = null;
		IStatus ret = new Status(IStatus.ERROR, "db_invalid_error", null, null); //$NON-NLS-1$
		try {
			preparedStatement = getConnection().prepareStatement(getRTC_JAZZTMPSPACE_Statement());
			results = preparedStatement.executeQuery();
			boolean found = false;
			if (results != null) {
				while(results.next()) {
					String name = results.getString(1);
					// The table space name must match exactly, including case. Scanning stops at
					// the first match.
					if(name.equals("JAZZTMPSPACE")) { //$NON-NLS-1$
						found = true;
						break;
					}
				}
				if(found) {
					ret = Status.OK_STATUS;
				} else {
					ret = getLogAccessBean().getStatus(IStatus.ERROR, "db_invalid_error", MessageFormat.format(SetupMessages.getString("db_missing_rtc_JAZZTMPSPACE_CRRAM3034E", getLocale()), getDatabaseName())); //$NON-NLS-1$
				}
			}
		}  catch (Throwable e) {
			// Any failure, including a failed connection, is reported with the same
			// missing-table-space message as when it is not found.
			ret = getLogAccessBean().getStatus(IStatus.ERROR, "db_invalid_error", MessageFormat.format(SetupMessages.getString("db_missing_rtc_JAZZTMPSPACE_CRRAM3034E", getLocale()), getDatabaseName())); //$NON-NLS-1$
		} finally {
			try {
				if(preparedStatement != null) {
					preparedStatement.close();
				}				
			} catch (SQLException e) {
				//ignore
				e.printStackTrace();
			}
		}
		return ret;
	}

	public IStatus createRTC_JAZZTMPSPACE() {
		IStatus ret = new Status(IStatus.ERROR, "db_invalid_error", null, null); //$NON-NLS-1$
		Statement createStatement = null;
		try {
			createStatement = getConnection().createStatement();
			createStatement.execute(getRTC_JAZZTMPSPACE_Create_Statement());
			ret = Status.OK_STATUS;
		}  catch (Throwable e) {
			// A failed create is reported with the missing-table-space message.
			ret = getLogAccessBean().getStatus(IStatus.ERROR, "db_invalid_error", MessageFormat.format(SetupMessages.getString("db_missing_rtc_JAZZTMPSPACE_CRRAM3034E", getLocale()), getDatabaseName())); //$NON-NLS-1$
		} finally {
			try {
				if(createStatement != null) {
					createStatement.close();
				}				
			} catch (SQLException e) {
				//ignore
				e.printStackTrace();
			}
		}
		return ret;
	}

	/*
	 * Checks whether the RTC database has at least schema version 4
	 * @return OK_Status if the schema version is 4 or later, an Error status otherwise
	 */
	public IStatus getRTCDBMigrationStatus() {		
		IStatus ret = new Status(IStatus.ERROR, "db_conn_error", null, null); //$NON-NLS-1$
		int version = getRTCDBSchemaVersion();
		// Only schema version 4 or later passes. Versions 3 and 2 both give the migration error.
		if (version >= 4) {
			ret = Status.OK_STATUS; 
		} else {
			ret = getLogAccessBean().getStatus(IStatus.ERROR, "db_verify_rtcdb_error", SetupMessages.getString("dbconfig_rtc_schema_entries_not_found_CRRAM3038E", getLocale())); //$NON-NLS-1$			
		} 
	
		return ret;
	}

	/*
	 * This method checks what schema version(v4/v3/v2) the target RTC database has.
	 * The version is determined by whether the provider's v4 or v3 schema statement
	 * can be executed; if neither succeeds, version 2 is assumed.
	 * 
	 * return the version number of the target RTC database as an "int"
	 */
	public int getRTCDBSchemaVersion() {
		ResultSet results = null;
		PreparedStatement preparedStatement = null;
		int version = 2; // default is version 2
		try {
			// check for key v4 table
			preparedStatement = getConnection().prepareStatement(getRTCSchema4Statement());
			results = preparedStatement.executeQuery();
			// Only whether the statement runs matters. The result of next() is ignored, so an
			// empty result still counts as version 4. Any Throwable falls through to the version 3
			// check.
			if (results != null) {
				results.next();
					version = 4;
				} 
		} catch (Throwable e) {
			// key v4 table is not present, so check for key v3 table
			PreparedStatement preparedStatement3 = null;
			ResultSet results3 = null;
			try {
				preparedStatement3 = getConnection().prepareStatement(getRTCSchema3Statement());
				results3 = preparedStatement3.executeQuery();
				if (results3 != null) {
					// As with version 4, a version 3 statement that runs is enough, whatever rows
					// it returns. If it also fails, version stays at 2.
					results3.next();
					version = 3;
				}
			} catch (Throwable e3) {
				// key v4 or v3 tables not present, leave version set at 2 (from earlier)
			} finally {
				try {
					if (preparedStatement3 != null) {
						preparedStatement3.close();
					}
				} catch (SQLException e3) {
					// ignore
					e3.printStackTrace();
				}
			}
		} finally {
			try {
				if (preparedStatement != null) {
					preparedStatement.close();
				}
				} catch (SQLException e) {
					// ignore
					e.printStackTrace();
				}
			}
		return version;
	}
	
	/*
	 * Checks to see if the JTS database schema exists
	 * This check runs the provider's JTS schema statement and reads the count it returns
	 * @return OK_Status if a non-zero count was found, an Error status otherwise
	 */
	public IStatus getJTSDBSchemaStatus() {
		ResultSet results = null;
		PreparedStatement preparedStatement = null;
		IStatus ret = new Status(IStatus.ERROR, "db_conn_error", null, null); //$NON-NLS-1$
		try {
			preparedStatement = getConnection().prepareStatement(getJTSSchemaStatement());
			results = preparedStatement.executeQuery();
			if ((results != null) && (results.next()) ) {
				int count = results.getInt(1);
				if(count>0){
					ret = Status.OK_STATUS;
				} else {
					ret = getLogAccessBean().getStatus(IStatus.ERROR, "db_verify_jtsdb_error", SetupMessages.getString("dbconfig_rtc_schema_entries_not_found_CRRAM3013E", getLocale())); //$NON-NLS-1$
				}
			}
		}  catch (Throwable e) {
			ret = getLogAccessBean().getStatus(IStatus.ERROR, "db_verify_jtsdb_error", MessageFormat.format(SetupMessages.getString("dbconfig_populateRTCDatabaseRequiredException_CRRAM3023E", getLocale()), e), e, false); //$NON-NLS-1$
		} finally {
			try {
				if(preparedStatement != null) {
					preparedStatement.close();
				}				
			} catch (SQLException e) {
				//ignore
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	protected String getRTCSchemaStatement(){
		return null;
	}

	protected String getRTCSchema4Statement(){
		return null;
	}

	protected String getRTCSchema3Statement(){
		return null;
	}

	protected String getJTSSchemaStatement(){
		return null;
	}

	protected String getRTC_JAZZTMPSPACE_Statement() {
		return null;
	}

	protected String getRTC_JAZZTMPSPACE_Create_Statement() {
		return null;
	}
	
	/**
	 * get the standard set of jar name that are required to be in the database jars directory
	 */
	public abstract String[] getStandardJarNames();
	
	/*
	 * Returns the default database port for the given db provider.
	 * Override this method if the db provider's default port is different.
	 */
	public String getDefaultDatabasePort() {
		return null;
	}
	
	/**
	 * get RAM database status
	 * @return
	 */
	public abstract IStatus getDatabaseStatus();

	/**
	 * get RTC database status
	 * @return
	 */
	public abstract IStatus getDatabaseStatusRTC();

	/**
	 * get JTS database status
	 * @return
	 */
	public abstract IStatus getDatabaseStatusJTS();

	/**
	 * Closes all JDBC objects
	 * @param rs
	 * @param s
	 * @param c
	 */
	protected static void closeAll(ResultSet rs, Statement s, Connection c, boolean commit) {
		
		// Each close is attempted separately and its failure swallowed, so a failing result set or
		// statement does not stop the connection from being closed.
		if(rs != null){
			try{rs.close();}catch (SQLException e){}
		}		
		
		if(s != null){
			try{s.close();}catch (SQLException e){}
		}
			
		if(c!=null) {
			try {c.close();}catch (SQLException e){}
		}
	}

	public String getDriverMajorVersion() {
		return driverMajorVersion;
	}

	public String getDriverMinorVersion() {
		return driverMinorVersion;
	}
	
	public Locale getLocale() {
		// The log access bean must be set before this is called, and so before any status method
		// runs. With no locale on it, the supported locale nearest the JVM default is used.
		Locale locale = getLogAccessBean().getLocale();
		if (locale == null) {
			return AbstractMessages.getSupportedLocale(Locale.getDefault());
		}
		return locale;
	}

	public void setLogAccessBean(LogAccessBean logAccessBean) {
		this.logAccessBean = logAccessBean;
	}

	public LogAccessBean getLogAccessBean() {
		return this.logAccessBean;
	}

	/**
	 * Analyzes an error message. The default implementation returns the
	 * message unchanged; subclasses may return a more specific message.
	 * 
	 * @param message
	 * @return
	 */
	public String analyzeError(String message) {
		return message;
	}
	
	protected boolean isJDK16() {
		String jvmVersion = System.getProperty("java.version"); //$NON-NLS-1$
		// This matches only "1.6"-style version strings, such as "1.6.0_45".
		if((jvmVersion != null) && jvmVersion.startsWith("1.6")) { //$NON-NLS-1$
			return true;			
		}
		return false;
	}
}
