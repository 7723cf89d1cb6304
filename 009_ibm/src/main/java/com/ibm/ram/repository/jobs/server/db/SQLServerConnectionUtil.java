package com.ibm.ram.repository.jobs.server.db;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.naming.NamingException;
import javax.sql.ConnectionPoolDataSource;

/**
 * A class for creating SQL Server data sources using just Java APIs. The driver's data source class is loaded and
 * configured through reflection, so the driver does not need to be present at compile time.
 * 
 * 
 */
public class SQLServerConnectionUtil {

	/**
	 * Private constructor to prevent instantiation of this class.
	 */
	private SQLServerConnectionUtil() {
		super();
	}

	/**
	 * Creates a SQL Server data source for the given connection settings and registers it under the connection id,
	 * unless a data source registered under that id can be rebound to an existing database.
	 * 
	 * A port of -1 leaves the driver's default port in place; a null instance name sets no instance.
	 */
	public static void createSQLServerDataSource(String connectionId, String serverName, int port, String instanceName, String dbName, String user, String password)  
	throws NamingException, IllegalAccessException {

		// When a data source already registered under this id can be rebound, nothing below runs
		// and no new data source is created or registered.
		if(DBConnectionUtil.rebindRegisteredDataSourceToExistingDatabase(connectionId)) {
			return;
		}
		
		try {
			// The driver class is loaded by name, so it only has to be present at run time. A
			// missing driver surfaces as an IllegalAccessException wrapping the
			// ClassNotFoundException.
			Class dsClass = Class.forName("com.microsoft.sqlserver.jdbc.SQLServerXADataSource");
			ConnectionPoolDataSource sqlserverConnectionPoolDataSource = (ConnectionPoolDataSource) dsClass.newInstance();
			
			Method setServerName = dsClass.getMethod("setServerName", String.class);
			setServerName.invoke(sqlserverConnectionPoolDataSource, serverName);
			
			if(instanceName != null) {
				Method setInstanceName = dsClass.getMethod("setInstanceName", String.class);
				setInstanceName.invoke(sqlserverConnectionPoolDataSource, instanceName);
			}
			Method setDBName = dsClass.getMethod("setDatabaseName", String.class);
			setDBName.invoke(sqlserverConnectionPoolDataSource, dbName);

			if(port != -1) {
				// The setter takes a primitive int, so it must be looked up with Integer.TYPE.
				// Looking it up with Integer.class would throw NoSuchMethodException. Reflection
				// unboxes the Integer argument.
				Method setPortNumber = dsClass.getMethod("setPortNumber", Integer.TYPE); 
				setPortNumber.invoke(sqlserverConnectionPoolDataSource, new Integer(port));
			}
			
	        Method setUser = dsClass.getMethod("setUser", String.class);
	        setUser.invoke(sqlserverConnectionPoolDataSource, user);
	        
	        Method setPassword = dsClass.getMethod("setPassword", String.class);
            setPassword.invoke(sqlserverConnectionPoolDataSource, password);
            
            //use adaptive response buffering where the driver supports it
            try {
	            // Only this setter is optional. A NoSuchMethodException from any required setter
	            // above aborts the whole call before registration.
	            Method setResponseBuffering = dsClass.getMethod("setResponseBuffering", String.class);
	            setResponseBuffering.invoke(sqlserverConnectionPoolDataSource, "adaptive");
            } catch(NoSuchMethodException ignore) {
            	//drivers without this setter are used as they are
            }
            // Registration happens only after every required setter has succeeded.
            DBConnectionUtil.registerConnectionPoolDataSource(connectionId, sqlserverConnectionPoolDataSource);

		} catch(SecurityException t) {
			throw createIllegalAccessException(t);
		} catch(IllegalArgumentException t) {
			throw createIllegalAccessException(t);
		} catch(ClassNotFoundException t) {
			throw createIllegalAccessException(t);
		} catch(InstantiationException t) {
			throw createIllegalAccessException(t);
		} catch(NoSuchMethodException t) {
			throw createIllegalAccessException(t);
		} catch(InvocationTargetException t) {
			// The driver's own exception is unwrapped so the message names it rather than the
			// reflection wrapper.
			throw createIllegalAccessException(t.getCause());
		}	
	}
	
	/**
	 * Converts any failure into the one checked type the caller declares. The original is kept
	 * only as its class name and message (for example "java.lang.ClassNotFoundException: x") plus
	 * its stack trace. It is not attached as the cause.
	 */
	private static IllegalAccessException createIllegalAccessException(Throwable t) {
		IllegalAccessException ia = new IllegalAccessException(t.getClass().getName() + ": " + t.getMessage());
		ia.setStackTrace(t.getStackTrace());
		return ia;
	}
}
