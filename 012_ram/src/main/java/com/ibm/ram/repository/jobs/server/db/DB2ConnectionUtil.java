/*
 * Finds the DB2 driver jars in a folder and builds a DB2 connection pool data source by
 * reflection, with no compile-time reference to DB2 classes. getDefaultJars keeps only two fixed
 * jar names from a directory listing and turns them into URLs. createDBDataSource loads the driver
 * class through DBConnectionUtil, calls its setters by name and hands the result to
 * DBConnectionUtil under a connection id. Reflection failures are rethrown as
 * IllegalAccessException carrying the underlying message.
 */
package com.ibm.ram.repository.jobs.server.db;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.naming.NamingException;
import javax.sql.ConnectionPoolDataSource;

/**
 * Utility Class to load DB2 connection resources from a supplied directory.
 */
public class DB2ConnectionUtil {
	
	/**
	 * Only static methods are offered, so instances are blocked.
	 */
	private DB2ConnectionUtil(){}
	
	/**
	 * Return URLs for default jars used by RAM to connect to DB2.
	 * @param baseFolder 
	 * 		folder from which default jars can be loaded
	 * @return 
	 * 		possible empty collection if baseFolder in not a valid directory or none of the default jars can be found
	 * @throws MalformedURLException
	 * 		if a jar file cannot be converted to a URL
	 */
	public static Collection<URL> getDefaultJars(File baseFolder) throws MalformedURLException{
		// listFiles returns null when baseFolder is not a directory or cannot be read, and gives
		// no guaranteed order.
		File[] files = baseFolder.listFiles(new FilenameFilter() {		
			@Override
			public boolean accept(File dir, String name) {
				if("db2jcc4.jar".equals(name) || "db2jcc_license_cisuz.jar".equals(name)) //$NON-NLS-1$ //$NON-NLS-2$
					return true;
				return false;
			}
		});
		// A null listing becomes an empty list; otherwise the list holds at most the two accepted
		// jars.
		if(files!=null){
			List<URL> jars = new ArrayList<URL>(files.length);
			for(File file:files){
				jars.add(file.toURI().toURL());
			}
			return jars;
		} else {
			return Collections.emptyList();
		}
	}
	
	public static void createDBDataSource(String connectionId, String server, int port, String dbname,
			String userid, String password, String traceFile, int traceLevel, String sslConnection, String sslKeyStorePath, String sslKeyStorePwd)
			throws NamingException, IllegalAccessException {

		// A connection id already registered makes repeated calls do nothing.
		if (DBConnectionUtil.dbDataSourceRegistered(connectionId))
			return;

		try {

			// A driver class that cannot be found surfaces as ClassNotFoundException and is
			// rethrown below.
			Class db2Class = DBConnectionUtil.getClass("com.ibm.db2.jcc.DB2ConnectionPoolDataSource");
			ConnectionPoolDataSource db2ConnectionPoolDataSource = (ConnectionPoolDataSource) db2Class
					.newInstance();

			Method method;
			// A null server or a port of zero or less leaves the driver's own default for that
			// property.
			if(null!=server){
				method = db2Class.getMethod("setServerName", new Class[] {String.class});
				method.invoke(db2ConnectionPoolDataSource, new Object[] {server});
			}
			
			if(port>0){
				method = db2Class.getMethod("setPortNumber", new Class[] {int.class});
				method.invoke(db2ConnectionPoolDataSource, new Object[] {new Integer(port)});
			}
			
			// Database name, user and password are always set, even when null.
			method = db2Class.getMethod("setDatabaseName", new Class[] { String.class });
			method.invoke(db2ConnectionPoolDataSource, new Object[] { dbname });

			method = db2Class.getMethod("setUser", new Class[] { String.class });
			method.invoke(db2ConnectionPoolDataSource, new Object[] { userid });

			method = db2Class.getMethod("setPassword",
					new Class[] { String.class });
			method.invoke(db2ConnectionPoolDataSource, new Object[] { password });

			// force type 4 connection
			method = db2Class.getMethod("setDriverType", new Class[] { int.class });
			method.invoke(db2ConnectionPoolDataSource, new Object[] { new Integer(4)});
			
			// Only the text "true" in any case, such as "TRUE", turns SSL on; "yes" leaves it off.
			// The key store path and password are passed as the trust store settings.
			if ("true".equalsIgnoreCase(sslConnection)){
				method = db2Class.getMethod("setSslConnection", new Class[] {boolean.class});
				method.invoke(db2ConnectionPoolDataSource, new Object[] {true});
				
				method = db2Class.getMethod("setSslTrustStoreLocation", new Class[] {String.class});
				method.invoke(db2ConnectionPoolDataSource, new Object[] {sslKeyStorePath});
				
				method = db2Class.getMethod("setSslTrustStorePassword", new Class[] {String.class});
				method.invoke(db2ConnectionPoolDataSource, new Object[] {sslKeyStorePwd});
			}
			if(traceFile!=null){
				method = db2Class.getMethod("setTraceFile", new Class[] { String.class });
				method.invoke(db2ConnectionPoolDataSource, new Object[] { traceFile });
			}
			// A trace level of 0 skips the setter.
			if(traceLevel!=0){
				method = db2Class.getMethod("setTraceLevel", new Class[] { int.class });
				method.invoke(db2ConnectionPoolDataSource, new Object[] { new Integer(traceLevel)});
			}

			// Registration happens only after every setter has succeeded, so a failure anywhere
			// above registers nothing.
			DBConnectionUtil.registerConnectionPoolDataSource(
					connectionId, db2ConnectionPoolDataSource);

		}catch (SecurityException e){
			throw new IllegalAccessException(e.getMessage());
		}catch (IllegalArgumentException e){
			throw new IllegalAccessException(e.getMessage());
		}catch (ClassNotFoundException e){
			throw new IllegalAccessException(e.getMessage());
		}catch (InstantiationException e){
			throw new IllegalAccessException(e.getMessage());
		}catch (NoSuchMethodException e){
			throw new IllegalAccessException(e.getMessage());
		}catch (InvocationTargetException e){
			// The setter's own exception is unwrapped so its message, not the reflection
			// wrapper's, reaches the caller.
			throw new IllegalAccessException(e.getCause().getMessage());
		}

	}

}
