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
 * Base for the database-specific setup helpers. An instance keeps one JDBC connection, loads the
 * driver from the configured jar folder, and checks fields, jars and schemas. Subclasses supply
 * the standard jar names and the schema status checks.
 */
public abstract class DriverManager implements IDriverManager{
    
	/**
     * The map of class-loaders created for a given jar location. The key in
     * this map is the path to the driver jars. The class loader for that path
     * is cached as the value in this map.
     */
    private static Map classLoaderMap = new HashMap();
    
    /**
     * The name of the database.
     */
    private String databaseName;
    /**
     * The name of the database host.
     */
    private String databaseHost;
    /**
     * The port for the database host to use.
     */
    private String databasePort;
    /**
     * The user ID to use to connect to the database host.
     */
    private String databaseUserID;
    /**
     * The password to use to connect to the database host.
     */
    private String databasePassword;
    /**
     * The folder where the database jars are stored.
     */
    private String databaseJars;    
    
    /**
     * The major version of the database 
     */
    private String majorVersion;    
    
    /**
     * The minor version of the database 
     */
    private String minorVersion;
	
    /**
     * The status of the connection to the DB.
     */
    private IStatus connectionStatus;
    
    /**
     * getConnection creates this once and hands back the same object afterwards. Nothing in this
     * class sets it back to null.
     */
    protected Connection connection; 
    /**
     * The class name for the database driver. 
     */
    private String driverClassName;

    String url;

    InputStream inputStream;
    
    /**
     * The minor version of the driver
     */
    private String driverMinorVersion;
    
    /**
     * The major version of the driver
     */
    private String driverMajorVersion;
    
    /**
     * @see #getLogAccessBean()
     */
    private LogAccessBean logAccessBean;
    
    /**
     * @param loadingPath
     *            if <code>null</code> then no jar locations are added to the class loader, otherwise
     *            the jars are expected to be at the locations indicated by this path
     * @param driverClassName
     * @return the driver.
     * @throws FileNotFoundException
     *             if jar location was not found.
     * @throws ClassNotFoundException
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    private static synchronized Driver getDriver(String loadingPath, String driverClassName)
            throws FileNotFoundException, ClassNotFoundException,
            IllegalAccessException, InstantiationException {
        // One class loader is kept per jar path list and shared by every instance, but a new
        // Driver object is created on each call.
        Class driverClass = null;
        Driver driver = null;

        // A missing jar file throws FileNotFoundException here, before any loader is made.
        // getConnectionStatus reports that as an invalid jar path.
        URL[] urls = getURLs(loadingPath);

        // cache the class loader for a given driver jar path
        // avoid creating class loader on every attempt to connect to databse
        String key = getLoaderKey(urls);

        if (!classLoaderMap.containsKey(key)) {
            // The parent is the loader of String, which is the bootstrap loader. So the driver
            // class resolves only from the listed jars and the JDK core, not from the web
            // application's classpath.
            URLClassLoader urlLoader = new URLClassLoader(urls, key.getClass().getClassLoader());
            //key is the jar path
            classLoaderMap.put(key, urlLoader);
        }
        ClassLoader loader = (ClassLoader) classLoaderMap.get(key);
        driverClass = loader.loadClass(driverClassName);
        // The driver is not registered with java.sql.DriverManager. getConnection calls connect on
        // it directly.
        driver = (Driver) driverClass.newInstance();

        return driver;
    }

    /**
     * @param loadingPath
     * @return the url array to be used by the class loader. The loading path
     *         string is expected to be a list of file locations separated
     *         by File.pathSeparator.
     * @throws FileNotFoundException
     */
    private static URL[] getURLs(String loadingPath)
            throws FileNotFoundException {
        
        // A null path gives an empty array, so the loader can see only JDK classes. Each token
        // must name an existing file. A token whose URL cannot be formed is dropped silently.
        if (loadingPath == null)
            return new URL[0];
        
        Collection urls = new ArrayList(3);
        StringTokenizer tokenizer = new StringTokenizer(loadingPath,
                                                        File.pathSeparator);
        while (tokenizer.hasMoreTokens())
        {
            String fileName = tokenizer.nextToken();
            File file = new File(fileName);
            if (!file.exists())
                throw new FileNotFoundException(fileName);
            try
            {
                URL url = file.toURL();
                urls.add(url);
            } catch (MalformedURLException e) {
                // ignore
            }
        }
        URL[] urlArray = new URL[urls.size()];
        return (URL[]) urls.toArray(urlArray);
    }
    
    /**
     * @param urls
     * @return a key made of the concatenated paths of the files
     */
    private static String getLoaderKey(URL[] urls) {
        // Paths are appended with no separator and in the given order. For example, /opt/db/a.jar
        // then /opt/db/b.jar gives "/opt/db/a.jar/opt/db/b.jar". The same jars in another order
        // get their own loader.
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
    
    public Connection getConnection() throws FileNotFoundException, ClassNotFoundException,
            IllegalAccessException, InstantiationException, SQLException
    {
        // Only the first successful call connects. Changing host, port, URL or credentials
        // afterwards has no effect on the cached connection.
        if (this.connection == null) {
            Driver driver = getDriver(getDatabaseJarsForDriverManager(), getDriverClassName());
            Properties info = new Properties();
            // The user is sent only when it is not empty, and the password only together with a
            // user.
            if (!Utility.isEmptyString(getDatabaseUserID()))
            {
                info.setProperty("user", getDatabaseUserID());
                if (!Utility.isEmptyString(getDatabasePassword()))
                    info.setProperty("password", getDatabasePassword());
            }
            // Under JDBC, connect returns null when the driver does not accept the URL. The field
            // then stays null and the next call tries again.
            this.connection = driver.connect(getUrl(), info);
        }
        return this.connection;
    }
    
    /**
     * @see #getDatabaseJars()
     * @return A valid databasejar class path parameter for JDBC jars from getDatabaseJars or null.
     */
    protected String getDatabaseJarsForDriverManager()
    {
    	// Joins the folder with each standard jar found in it. For example, folder /opt/db with
    	// entries a.jar and b.jar gives "/opt/db/a.jar:/opt/db/b.jar" on Unix. A null folder
    	// returns null, so the driver is looked up without extra jars.
    	String databaseJarsFolder = getDatabaseJars(); 
    	if (databaseJarsFolder != null )
    	{
    		StringBuffer buffer = new StringBuffer(""); 
    		String databaseProviderClassPathEntries[] = getDatabaseProviderClassPathEntries(); 
    		for (int i=0; i<databaseProviderClassPathEntries.length; i++)
    		{
    			String filename = databaseProviderClassPathEntries[i]; 
    			buffer.append(databaseJarsFolder+File.separator+filename); 
    			if (i<databaseProviderClassPathEntries.length-1)
    			{
    				buffer.append(File.pathSeparator);
    			}
    		}
    		return buffer.toString(); 
    	}    	
    	return databaseJarsFolder; 
    }
    
	/**
	 * @return an array of Strings listing the individual files for each classpath entry required for a particular database
	 * 
	 * This should only be called when getDatabaseJars will return an actual path and not a "class path" format.
	 *
	 * The default implementation will return
	 * all of the jars listed in getStandardJarNames() that are present in the directory
	 * set using setDatabaseJars().
	 * 
	 * Subclasses may override if this is not appropriate. 
	 * @see #getDatabaseJarsForDriverManager()
	 */
	public String [] getDatabaseProviderClassPathEntries() {
		// Sorted and without duplicates. Names are compared lower-cased against the standard list,
		// but the file's real name is returned, so the path built from it matches the file on
		// disk.
		TreeSet fileList = new TreeSet(); 
    	if ( getDatabaseJars() != null) {
	    	String standardJars []  = getStandardJarNames(); 
	    	List standardJarsList = new ArrayList(Arrays.asList(standardJars));
	    	// if there is one element then it is not a class path dir
	    	if (getDatabaseJars().indexOf(File.pathSeparator) == -1)
			{    		
	    		// A value holding a path separator is treated as a class path, not a folder, and
	    		// yields no entries. Subdirectories and non-jar/zip files are skipped.
	    		File jarsPathAsFile = new File(getDatabaseJars());
	    		if (jarsPathAsFile.exists() && jarsPathAsFile.isDirectory())
	    		{
	    			File files[] = jarsPathAsFile.listFiles(); 
	    			for (int i=0; i<files.length;  i++)
	    			{		    				
	    				if (!files[i].isDirectory()) {
		    				String filename = files[i].getName().toLowerCase(); 
		    				if (filename.endsWith(".zip") || filename.endsWith(".jar"))
		    				{
		    					if (standardJarsList != null && standardJarsList.contains(filename))
			    				{
			    					fileList.add(files[i].getName());		    					
			    				}
		    				}   
	    				}
	    			}
	    		}
			}
    	}
		return (String []) fileList.toArray(new String[fileList.size()]); 
	}

    public IStatus getConnectionStatus()
    {
        // Fields are validated first, and no connection is attempted unless they pass. The final
        // status is also stored in connectionStatus.
        IStatus status = new Status(0, "", ""); //$NON-NLS-1$ //$NON-NLS-2$

        try
        {
            status = validateFields();
            if (status.isOK()) {
                getConnection();
                DatabaseMetaData meta = this.connection.getMetaData();
                try {
                	// Each version value is read in its own try. A driver that cannot report one
                	// value still leaves the others set and the connection reported successful.
                	int majorVersion = meta.getDatabaseMajorVersion();			        	
                	setMajorVersion(Integer.toString(majorVersion));
                } catch (Exception e) {
		        	// version info is optional
		        }
	            try {
	            	int minorVersion = meta.getDatabaseMinorVersion();
	            	setMinorVersion(Integer.toString(minorVersion));
                } catch (Exception e) {
                    // version info is optional
                }
                try {
                    int majorDriverVersion = meta.getDriverMajorVersion();                          
                    setDriverMajorVersion(Integer.toString(majorDriverVersion));
                } catch (Exception e) {
                    // version info is optional
                }
	            try {
                    int minorDriverVersion = meta.getDriverMinorVersion();                          
                    setDriverMinorVersion(Integer.toString(minorDriverVersion));
                } catch (Exception e) {
                    // version info is optional
                }
                
                status = getLogAccessBean().getStatus(0, "db_conn_successful", //$NON-NLS-1$ 
                		SetupMessages.getString("dbmessage_conn_successful", getLocale())); //$NON-NLS-1$
            	
            }
        }
        catch (FileNotFoundException e)
        {
        	// Raised by getURLs when a listed jar does not exist. The message shows the computed
        	// class path.
        	status = getLogAccessBean().getStatus(4, "db_conn_error", //$NON-NLS-1$
                MessageFormat.format(SetupMessages.getString("dbjars_path_invalid_CRRAM3005E", getLocale()), getDatabaseJarsForDriverManager()), e); //$NON-NLS-1$ 
        }
        catch (ClassNotFoundException e)
        {
        	status = getLogAccessBean().getStatus(4, "db_conn_error", null, e); //$NON-NLS-1$ 
        }
        catch (IllegalAccessException e)
        {
        	status = getLogAccessBean().getStatus(4, "db_conn_error", null, e); //$NON-NLS-1$				
        }
        catch (InstantiationException e)
        {
        	status = getLogAccessBean().getStatus(4, "db_conn_error", null, e); //$NON-NLS-1$				
        }
        catch (SQLException e)
        {
        	// The message uses the localized text, falling back to the plain message, along with
        	// the SQL state and vendor error code.
        	status = getLogAccessBean().getStatus(4, "db_conn_error", //$NON-NLS-1$
                 MessageFormat.format(SetupMessages.getString("dbconnection_sqlexception_message_CRRAM3004E", getLocale()),  //$NON-NLS-1$
        		 e.getLocalizedMessage() != null?e.getLocalizedMessage():e.getMessage(),e.getSQLState(),e.getErrorCode()), e);  
        }
        catch (UnsupportedClassVersionError e)
        {
        	// Thrown when the driver jars were compiled for a newer JVM than the one running. It
        	// must stay before the Throwable catch.
        	status = getLogAccessBean().getStatus(4, "db_conn_error", //$NON-NLS-1$
                    SetupMessages.getString("dbjars_contain_invalid_classes_CRRAM3006E", getLocale()), e);   //$NON-NLS-1$
        }
        catch (Throwable e)
        {
        	status = getLogAccessBean().getStatus(4, "db_conn_error", //$NON-NLS-1$
            		null, e);  
        }
        connectionStatus = status;
        return connectionStatus;
    }

    /**
     * Subclasses should override as needed.
     * @return the database version status. Defaults to Status.OK_STATUS.
     */
    protected IStatus getDatabaseVersionStatus() {
    	return Status.OK_STATUS; 
    }
    
    public void setDriverMinorVersion(String driverMinVersion) {
    	driverMinorVersion = driverMinVersion;
    }
    
    public void setDriverMajorVersion(String driverMajVersion) {
    	driverMajorVersion = driverMajVersion;
    }
     
    private IStatus validateFields()
    {
    	// Checks run in a fixed order and the first failure is returned. Name and port are checked
    	// with trim. Host, user ID and password use Utility.isEmptyString. A password is required
    	// here even though getConnection would connect without one.
    	IStatus status = Status.ERROR_STATUS;
    	
        if ((getDatabaseName() == null) || getDatabaseName().trim().equals("")) { //$NON-NLS-1$
        	status = getLogAccessBean().getStatus(4, "db_conn_error", //$NON-NLS-1$
                    SetupMessages.getString("dbname_empty", getLocale())); //$NON-NLS-1$
		}
		else if (Utility.isEmptyString(getDatabaseHost()))
		{
			status = getLogAccessBean().getStatus(4, "db_conn_error", //$NON-NLS-1$
                    SetupMessages.getString("dbhost_empty", getLocale())); //$NON-NLS-1$
		}
		else if (!Utility.isValidHostName(getDatabaseHost()))
		{
			status = getLogAccessBean().getStatus(4, "db_conn_error", //$NON-NLS-1$
                    MessageFormat.format(SetupMessages.getString("dbhost_invalid", getLocale()), //$NON-NLS-1$
                      getDatabaseHost()));
		}
		else if (Utility.isEmptyString(getDatabaseUserID()))
		{
			status = getLogAccessBean().getStatus(4, "db_conn_error", //$NON-NLS-1$
                    SetupMessages.getString("dbuserid_empty", getLocale())); //$NON-NLS-1$
		}
		else if (Utility.isEmptyString(getDatabasePassword()))
		{
			status = getLogAccessBean().getStatus(4, "db_conn_error", //$NON-NLS-1$
                    SetupMessages.getString("dbpassword_empty", getLocale())); //$NON-NLS-1$
		}
		else if ((getDatabasePort() == null) || getDatabasePort().trim().equals("")) { //$NON-NLS-1$
        	status = getLogAccessBean().getStatus(4, "db_conn_error", //$NON-NLS-1$
                    SetupMessages.getString("dbport_empty", getLocale())); //$NON-NLS-1$
		}
		else 
		{
			// A non-numeric port reaches here as NumberFormatException from isValidPort. The jars
			// are checked only after the port passes.
			try {
				if (!Utility.isValidPort(getDatabasePort())) {
		        	status = getLogAccessBean().getStatus(4, "db_conn_error", //$NON-NLS-1$
		                    SetupMessages.getString("dbport_outofbounds", getLocale())); //$NON-NLS-1$
				}
				else {
					status = validateDatabaseJars();
				}					
			} catch (NumberFormatException e) {
	        	status = getLogAccessBean().getStatus(4, "db_conn_error", //$NON-NLS-1$
	                    SetupMessages.getString("dbport_notnumeric", getLocale())); //$NON-NLS-1$
			}
		}
		return status;
    }

    /**
     * Accepts only one existing directory that holds every name from getStandardJarNames. A value
     * with a path separator, a missing path or a plain file is reported as an invalid path.
     */
    private IStatus validateDatabaseJars()
    {
    	IStatus status=null; 
    	if (getDatabaseJars() ==null || getDatabaseJars().trim().equals("")) //$NON-NLS-1$
    	{
        	status = getLogAccessBean().getStatus(4, "db_conn_error", //$NON-NLS-1$
                    SetupMessages.getString("dbjars_empty", getLocale())); //$NON-NLS-1$ 
    	}
    	else
    	{
    		TreeSet fileList = new TreeSet(); 
	    	String standardJars []  = getStandardJarNames(); 
	    	List standardJarsList = new ArrayList(Arrays.asList(standardJars));
	    	// if there is one element then it is not a class path dir
	    	if (getDatabaseJars().indexOf(File.pathSeparator) == -1)
			{    		
	    		File jarsPathAsFile = new File(getDatabaseJars());
	    		if (jarsPathAsFile.exists())
	    		{
	    			if (jarsPathAsFile.isDirectory())
		    		{
		    			File files[] = jarsPathAsFile.listFiles(); 
		    			for (int i=0; i<files.length; i++)
		    			{
		    				if (!files[i].isDirectory()) {
			    				// File names are lower-cased before matching, which relies on the
			    				// standard names being lower case. For example, A.JAR in the
			    				// folder satisfies a.jar.
			    				String filename = files[i].getName().toLowerCase(); 
			    				if (filename.endsWith(".zip") || filename.endsWith(".jar")) //$NON-NLS-1$ //$NON-NLS-2$
			    				{
			    					if (standardJarsList.contains(filename))
				    				{
			    						// remove drops only one occurrence, so a name listed twice
			    						// in the standard list needs both to be removed before the
			    						// list is empty.
			    						standardJarsList.remove(filename);   						
				    				}
			    				}   
		    				}
		    			}
		    			
		    			if (standardJarsList.isEmpty())
		    			{
		    				//List of jars contains the necessary files
		    				status = Status.OK_STATUS; 
		    				return status; 
		    			}
		    			else 
		    			{
		    				//List of jars does not contain all necessary files - list the missing ones.
		    				String jarsDisplayString=""; //$NON-NLS-1$ 
		    				// Each missing name is prefixed with a space. For example, missing
		    				// a.jar and b.jar gives " a.jar b.jar".
		    				Iterator iterator = standardJarsList.iterator(); 
		    				while (iterator.hasNext())
		    				{
		    					Object object = iterator.next();
					    		jarsDisplayString += (" "+object); //$NON-NLS-1$
		    				}
		    				
		    				status = getLogAccessBean().getStatus(4, "db_conn_error", //$NON-NLS-1$
		    	                MessageFormat.format(SetupMessages.getString("dbjars_not_contain_jars_CRRAM3035E", getLocale()), getDatabaseJarsForDriverManager(), jarsDisplayString)); //$NON-NLS-1$
		    				return status; 
		    			}
		    		}
	    			else 
					{
			    		status = getLogAccessBean().getStatus(4, "db_conn_error", //$NON-NLS-1$
				                MessageFormat.format(SetupMessages.getString("dbjars_path_invalid_CRRAM3005E", getLocale()), getDatabaseJarsForDriverManager())); //$NON-NLS-1$ 
					}
	    		}
	    		else 
	    		{
		    		status = getLogAccessBean().getStatus(4, "db_conn_error", //$NON-NLS-1$
			                MessageFormat.format(SetupMessages.getString("dbjars_path_invalid_CRRAM3005E", getLocale()), getDatabaseJarsForDriverManager())); //$NON-NLS-1$ 
	    		}
			}
	    	else {
	    		status = getLogAccessBean().getStatus(4, "db_conn_error", //$NON-NLS-1$
		                MessageFormat.format(SetupMessages.getString("dbjars_path_invalid_CRRAM3005E", getLocale()), getDatabaseJarsForDriverManager())); //$NON-NLS-1$ 
	    	}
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

    public String getMajorVersion() {
        return majorVersion;
    }

    public void setMajorVersion(String majorVersion) {
        this.majorVersion = majorVersion;
    }

    public String getMinorVersion() {
        return minorVersion;
    }

    public void setMinorVersion(String minorVersion) {
        this.minorVersion = minorVersion;
    }
    
    /**
     * Connection failures are logged and give false. They are not thrown to the caller.
     */
    public boolean populateDatabase( InputStream sqlFileInputStream )
    {
    	boolean ret = false;  
    	try 
    	{
    		ret = populateDatabase( getConnection(), sqlFileInputStream ); 
    	} catch (FileNotFoundException e) {
			e.printStackTrace();
	       getLogAccessBean().error(LogMessages.getString("error_Exception_Database"), e);  //$NON-NLS-1$			       
		} 
		catch (ClassNotFoundException e) 
		{
			e.printStackTrace();
			getLogAccessBean().error(LogMessages.getString("error_Exception_Database"), e);  //$NON-NLS-1$			       
		} 
		catch (IllegalAccessException e) 
		{
			e.printStackTrace();
			getLogAccessBean().error(LogMessages.getString("error_Exception_Database"), e);  //$NON-NLS-1$			       
		}
		catch (InstantiationException e)
		{
			e.printStackTrace();
			getLogAccessBean().error(LogMessages.getString("error_Exception_Database"), e);  //$NON-NLS-1$			       
		}
		catch (SQLException e) 
		{
			e.printStackTrace();
			getLogAccessBean().error(LogMessages.getString("error_Exception_Database"), e);  //$NON-NLS-1$			       
		}
		return ret; 
    }
    
    
    /**
     * Closing the reader in finally also closes the caller's input stream.
     */
    private boolean populateDatabase( Connection connection, InputStream sqlFileInputStream )
    {
    	boolean ret = false; 
    	BufferedReader userFileInputReader = null; 

    	try 
    	{
    		userFileInputReader = fileOpen( sqlFileInputStream ); 

    		// DBPopulateUtil.LOGGER is set only for the length of this call and is cleared in
    		// finally, even when populate fails.
    		DBPopulateUtil.LOGGER = getLogAccessBean();
    		ret = DBPopulateUtil.populate( this.getDatabaseType(),
    				userFileInputReader, connection ); 
    	}
    	catch (Exception e) 
    	{
    		e.printStackTrace();
    		getLogAccessBean().error(LogMessages.getString("error_Exception_Database"), e);  //$NON-NLS-1$			       
    	}
    	finally 
    	{
    		DBPopulateUtil.LOGGER = null;
    		fileClose( userFileInputReader );
    	} 

    	return ret; 
    }
    

    /**
     * Passed to DBPopulateUtil.populate as the database type. It is null unless a subclass
     * overrides it.
     */
    public String getDatabaseType()
    {
    	return null; 
    }
    
    public String getCommentString()
	{
		return "--"; //$NON-NLS-1$
	}
		
	public String getEndOfStatementString()
	{
		return "^"; //$NON-NLS-1$
	}    
	
	void fileClose( BufferedReader in )
	{
		try 
        {
			if( in != null )
			{
				in.close(); 
			}
        } 
        catch (Exception e) 
        {
			System.out.println("Error closing file"+e); //$NON-NLS-1$
        }
	}
	
	BufferedReader fileOpen( InputStream fileInputStream )
	{
		// No charset is given, so the script is read in the platform default encoding.
		BufferedReader userFileInputReader = new BufferedReader(new InputStreamReader(fileInputStream));
        return userFileInputReader;
	}
	
	
	/**
	 * Starts as an error and becomes OK only if the query returns a positive count. If no row
	 * comes back, the initial error status is returned.
	 */
	public IStatus getRAMDBSchemaStatus()
	{
		IStatus ret = new Status( 4, "db_conn_error", null, null); //$NON-NLS-1$			       
		
		ResultSet results = null; 
		ResultSet tablesResultSet = null; 
        PreparedStatement preparedStatement = null;  
		try
		{
			// query a table that only exists once the RAM schema has been populated
			preparedStatement = getConnection().prepareStatement(
					"SELECT COUNT(*) FROM RAMSCHEMA.CONFIGURATION"); //$NON-NLS-1$
			
			results = preparedStatement.executeQuery();
			if ( results != null)
			{
				if (results.next())
				{
					int count = results.getInt(1); 
					if (count > 0)
					{
						// found the table
						ret = Status.OK_STATUS;  
					}
					else
					{
						// found the table but no entries in it
						ret = getLogAccessBean().getStatus(4, "db_verify_ramdb_error", SetupMessages.getString("dbconfig_ram_schema_entries_not_found_CRRAM3012E", //$NON-NLS-1$
		            		getLocale()));			            		
					}
				}
			}
		} 
		catch (Throwable e)
		{
			ret = getLogAccessBean().getStatus(4, "db_verify_ramdb_error", MessageFormat.format(SetupMessages.getString("dbconfig_populateRAMDatabaseRequiredException_CRRAM3022E", //$NON-NLS-1$
            	getLocale()), 
            	e), e);
		}
		finally 
		{
			// Only the statement objects are closed. The cached connection stays open for later
			// calls.
			try {
				if (results != null) {
					results.close();
				}
				if (tablesResultSet != null) {
					tablesResultSet.close();
				}
				if (preparedStatement != null) {
					preparedStatement.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		return ret; 
	}
	
	/**
	 * The query comes from getRTCSchemaStatement, which is null unless a subclass overrides it. OK
	 * only for a positive count.
	 */
	public IStatus getRTCDBSchemaStatus()
	{
		IStatus ret = new Status( 4, "db_conn_error", null, null); //$NON-NLS-1$			       		
        PreparedStatement preparedStatement = null;  
		ResultSet results = null; 
		try
		{
	        preparedStatement = getConnection().prepareStatement(
	        		getRTCSchemaStatement());
	        
	        results = preparedStatement.executeQuery();
	        if ( results != null)
	        {
		        if (results.next())
		        {
		        	int count = results.getInt(1); 
		        	if (count > 0)
		        	{
		        		// found the table
		        		ret = Status.OK_STATUS;  
		        	}
		        	else
			        {
		        		// found the table but no entries in it
        		        ret = getLogAccessBean().getStatus(4, "db_verify_rtcdb_error", SetupMessages.getString("dbconfig_rtc_schema_entries_not_found_CRRAM3013E", //$NON-NLS-1$
	                	   getLocale()));	            	
			        }
		        }
	        }         
		} 
		catch (Throwable e)
		{
			ret = getLogAccessBean().getStatus(4, "db_verify_rtcdb_error", MessageFormat.format(SetupMessages.getString("dbconfig_populateRTCDatabaseRequiredException_CRRAM3023E", //$NON-NLS-1$
               	getLocale()), e), e, false); 
		}
		finally 
		{
			try {
				if (preparedStatement != null) {
					preparedStatement.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return ret; 
	}
	
	/**
	 * @return the RTC database schema status select statement, or <code>null</code> if one doesn't exist.
	 */
    protected String getRTCSchemaStatement() {
    	return null; 
    }
	
	/**
	 * @return Return the List of the standard known jar names for the particular database
	 * type in question. The names should be lower case so as to avoid having to do case
	 * sensitive checks.
	 */
    public abstract String [] getStandardJarNames();

	/**
	 * @return the default database port, or <code>null</code>.
	 */
	public String getDefaultDatabasePort(){
		return null;
	}
	
	/**
	 * @return the status of the database schemas.
	 */
	public abstract IStatus getDatabaseStatus();

	/**
	 * @return the status of the RTC database schema.
	 */
	public abstract IStatus getDatabaseStatusRTC();
	
	/**
	 * Closes the result set, then the statement, then the connection. Each close failure is
	 * ignored so the later ones are still attempted. Any argument may be null.
	 */
	protected static void closeAll(ResultSet rs, Statement s, Connection c, boolean commit)
	{
		if (rs != null) {
			try {
				rs.close();
			} catch (SQLException e) {
			}
		}
		if (s != null) {
			try {
				s.close();
			} catch (SQLException e) {
			}
		}
		if (c != null) {
			try {
				c.close();
			} catch (SQLException e) {
			}
		}
	}
	
    public String getDriverMajorVersion() {
    	return driverMajorVersion;
    }

    public String getDriverMinorVersion() {
    	return driverMinorVersion;
    }

    /**
     * @return the locale set in the log access bean or the default locale supported.
     */
    public Locale getLocale()
    {
    	// There is no null check on the log access bean, here or in the validation and status
    	// methods. setLogAccessBean must be called before any of them.
    	Locale locale = getLogAccessBean().getLocale();
    	if (locale == null) {
    		return AbstractMessages.getSupportedLocale(Locale.getDefault());    		
    	}
    	return locale;
    }

    public void setLogAccessBean(LogAccessBean logAccessBean)
    {
    	this.logAccessBean = logAccessBean;
    }
    
    public LogAccessBean getLogAccessBean()
    {
    	return this.logAccessBean;
    }
    
    /**
     * Analyze the message to combine with other error messages if necessary
     * @param errorMessage - The message that needs to be analyzed
     * @return returns the original input if no changes need to be made, or a replacement message if necessary.
     */
    public String analyzeError(String errorMessage) {
    	return errorMessage; 
    }
    
    /**
     * A prefix test on java.version. For example, "1.6.0_45" gives true and "1.7.0" gives false.
     */
    protected boolean isJDK16() {
    	String jvmVersion = System.getProperty("java.version");
    	if (jvmVersion != null && jvmVersion.startsWith("1.6")) {
    		return true; 
    	}
    	return false;
    }
}
