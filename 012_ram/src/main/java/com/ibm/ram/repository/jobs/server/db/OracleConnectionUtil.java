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
import javax.sql.DataSource;

/**
 * 
 * Oracle specific utilities for getting data source(s) from Oracle JAR(s) files
 * and registering the derived data source(s)
 * 
 */
public class OracleConnectionUtil {

    private OracleConnectionUtil(){
        //Non instantiable
    }
	
	/**
     * Collect the URL(s) of the oracle JDBC JAR in a given base folder
     * 
     * @param baseFolder
     *            the base folder that contains required oracle JAR(s)
     * @return the URL(s) of the found JAR(s), empty if the folder can't be listed
     * @throws MalformedURLException
     *             should the path to the JAR(s) be invalid
     */
    public static Collection<URL> getDefaultJars(File baseFolder) throws MalformedURLException {
        File[] files = baseFolder.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return "ojdbc8.jar".equals(name);
            }
        });
        if (files != null) {
            List<URL> jars = new ArrayList<URL>(files.length);
            for (File file : files) {
                jars.add(file.toURI().toURL());
            }
            return jars;
        }
        return Collections.emptyList();
    }
	
    /**
     * Create a Oracle DataSource with the specified connection parameters
     * 
     * @param connectionId
     *            connection identifier
     * @param serverName
     *            address where the database is located
     * @param port
     *            port number where the database is listening.
     * @param dbName
     *            the database's service name, or its SID prefixed with "SID:"
     * @param user
     *            user name
     * @param password
     *            password
     * @throws NamingException
     * @throws IllegalAccessException
     */
    public static void createOracleDataSource(final String connectionId, 
    										  final String serverName, final int port, 
    										  final String dbName, final String user,
    										  final String password) throws NamingException, IllegalAccessException {
    	if(DBConnectionUtil.rebindRegisteredDataSourceToExistingDatabase(connectionId)){
    		return;
    	}
    	try {
    		//try to use a datasource class first
    		final Class<? extends DataSource> dsClass = DBConnectionUtil.getClass("oracle.jdbc.pool.OracleDataSource");
        	final Method setConnectionCachingEnabled = dsClass.getMethod("setConnectionCachingEnabled", boolean.class);
			@SuppressWarnings("cast")
			final DataSource oracleDataSource = (DataSource)dsClass.newInstance();
			setConnectionCachingEnabled.invoke(oracleDataSource, true);
			
			final Method setDriverType = dsClass.getMethod("setDriverType", String.class);
			setDriverType.invoke(oracleDataSource, "thin");
			
			final Method setServerName = dsClass.getMethod("setServerName", String.class);
			setServerName.invoke(oracleDataSource, serverName);
			
			final Method setNetworkProtocol = dsClass.getMethod("setNetworkProtocol", String.class);
			setNetworkProtocol.invoke(oracleDataSource, "tcp");

			if(!dbName.startsWith("SID:"))
			{//use the dbName for Service Name
				Method setServiceName = dsClass.getMethod("setServiceName", String.class);
				setServiceName.invoke(oracleDataSource, dbName);
			}
			else {//Use the SID for dbName
				Method setDBName = dsClass.getMethod("setDatabaseName", String.class);
				setDBName.invoke(oracleDataSource, dbName.substring("SID:".length()));							
			}

			final Method setPortNumber = dsClass.getMethod("setPortNumber", int.class);
			setPortNumber.invoke(oracleDataSource, Integer.valueOf(port));
			
			final Method setUser = dsClass.getMethod("setUser", String.class);
			setUser.invoke(oracleDataSource, user);
			
			final Method setPassword = dsClass.getMethod("setPassword", String.class);
			setPassword.invoke(oracleDataSource, password);
			
        	DBConnectionUtil.registerDataSource(connectionId, oracleDataSource);
        	//we're done here
        	return;
		} catch (SecurityException e) {
			//rethrow
			throw new IllegalAccessException(e.getMessage());
		} catch (IllegalArgumentException e) {
			//rethrow
			throw new IllegalAccessException(e.getMessage());
		} catch (ClassNotFoundException e) {
			//swallow
		} catch (InstantiationException e) {
			//rethrow
			throw new IllegalAccessException(e.getMessage());
		} catch (NoSuchMethodException e) {
			//swallow
		} catch (InvocationTargetException e) {
			//rethrow
			throw new IllegalAccessException(e.getCause().getMessage());
		}
    	try {
    		//fall back to a connection pool data source class
    		final Class<? extends ConnectionPoolDataSource> dsClass = DBConnectionUtil.getClass("oracle.jdbc.pool.OracleConnectionPoolDataSource");
			@SuppressWarnings("cast")
			final ConnectionPoolDataSource oracleConnectionPoolDataSource = (ConnectionPoolDataSource)dsClass.newInstance();
			
			final Method setDriverType = dsClass.getMethod("setDriverType", String.class);
			setDriverType.invoke(oracleConnectionPoolDataSource, "thin");
			
			final Method setServerName = dsClass.getMethod("setServerName", String.class);
			setServerName.invoke(oracleConnectionPoolDataSource, serverName);
			
			final Method setNetworkProtocol = dsClass.getMethod("setNetworkProtocol", String.class);
			setNetworkProtocol.invoke(oracleConnectionPoolDataSource, "tcp");

			if(!dbName.startsWith("SID:"))
			{//use the dbName for Service Name
				Method setServiceName = dsClass.getMethod("setServiceName", String.class);
				setServiceName.invoke(oracleConnectionPoolDataSource, dbName);
			}
			else {//Use the SID for dbName
				Method setDBName = dsClass.getMethod("setDatabaseName", String.class);
				setDBName.invoke(oracleConnectionPoolDataSource, dbName.substring("SID:".length()));							
			}

			final Method setPortNumber = dsClass.getMethod("setPortNumber", int.class);
			setPortNumber.invoke(oracleConnectionPoolDataSource, Integer.valueOf(port));
			
			final Method setUser = dsClass.getMethod("setUser", String.class);
			setUser.invoke(oracleConnectionPoolDataSource, user);
			
			final Method setPassword = dsClass.getMethod("setPassword", String.class);
			setPassword.invoke(oracleConnectionPoolDataSource, password);
			
        	DBConnectionUtil.registerConnectionPoolDataSource(connectionId, oracleConnectionPoolDataSource);
        	//we're done here as well
		} catch (SecurityException e) {
			//rethrow
			throw new IllegalAccessException(e.getMessage());
		} catch (IllegalArgumentException e) {
			//rethrow
			throw new IllegalAccessException(e.getMessage());
		} catch (ClassNotFoundException e) {
			//rethrow
			throw new IllegalAccessException(e.getMessage());
		} catch (InstantiationException e) {
			//rethrow
			throw new IllegalAccessException(e.getMessage());
		} catch (NoSuchMethodException e) {
			//rethrow
			throw new IllegalAccessException(e.getMessage());
		} catch (InvocationTargetException e) {
			//rethrow
			throw new IllegalAccessException(e.getCause().getMessage());
		}    	
    }
	
    /**
     * Create a Oracle DataSource with the specified connection parameters
     * 
     * @param connectionId
     *            connection identifier
     * @param jdbcURL
     *            JDBC URL of the database
     * @param user
     *            user name
     * @param password
     *            password
     * @throws NamingException
     * @throws IllegalAccessException
     */
    public static void createOracleDataSource(final String connectionId, 
    										  final String jdbcURL, final String user,
    										  final String password) throws NamingException, IllegalAccessException {
    	if(DBConnectionUtil.rebindRegisteredDataSourceToExistingDatabase(connectionId)){
    		return;
    	}
    	try {
    		//try to use a datasource class first
    		final Class<? extends DataSource> dsClass = DBConnectionUtil.getClass("oracle.jdbc.pool.OracleDataSource");
        	final Method setConnectionCachingEnabled = dsClass.getMethod("setConnectionCachingEnabled", boolean.class);
			@SuppressWarnings("cast")
			final DataSource oracleDataSource = (DataSource)dsClass.newInstance();
			setConnectionCachingEnabled.invoke(oracleDataSource, true);
			
			final Method setServerName = dsClass.getMethod("setURL", String.class);
			setServerName.invoke(oracleDataSource, jdbcURL);
			
			final Method setUser = dsClass.getMethod("setUser", String.class);
			setUser.invoke(oracleDataSource, user);
			
			final Method setPassword = dsClass.getMethod("setPassword", String.class);
			setPassword.invoke(oracleDataSource, password);
			
        	DBConnectionUtil.registerDataSource(connectionId, oracleDataSource);
        	//we're done here
        	return;
		} catch (SecurityException e) {
			//rethrow
			throw new IllegalAccessException(e.getMessage());
		} catch (IllegalArgumentException e) {
			//rethrow
			throw new IllegalAccessException(e.getMessage());
		} catch (ClassNotFoundException e) {
			//swallow
		} catch (InstantiationException e) {
			//rethrow
			throw new IllegalAccessException(e.getMessage());
		} catch (NoSuchMethodException e) {
			//swallow
		} catch (InvocationTargetException e) {
			//rethrow
			throw new IllegalAccessException(e.getCause().getMessage());
		}
    	try {
    		//fall back to a connection pool data source class
    		final Class<? extends ConnectionPoolDataSource> dsClass = DBConnectionUtil.getClass("oracle.jdbc.pool.OracleConnectionPoolDataSource");
			@SuppressWarnings("cast")
			final ConnectionPoolDataSource oracleConnectionPoolDataSource = (ConnectionPoolDataSource)dsClass.newInstance();
			
			final Method setServerName = dsClass.getMethod("setURL", String.class);
			setServerName.invoke(oracleConnectionPoolDataSource, jdbcURL);
			
			final Method setUser = dsClass.getMethod("setUser", String.class);
			setUser.invoke(oracleConnectionPoolDataSource, user);
			
			final Method setPassword = dsClass.getMethod("setPassword", String.class);
			setPassword.invoke(oracleConnectionPoolDataSource, password);
			
        	DBConnectionUtil.registerConnectionPoolDataSource(connectionId, oracleConnectionPoolDataSource);
        	//we're done here as well
		} catch (SecurityException e) {
			//rethrow
			throw new IllegalAccessException(e.getMessage());
		} catch (IllegalArgumentException e) {
			//rethrow
			throw new IllegalAccessException(e.getMessage());
		} catch (ClassNotFoundException e) {
			//rethrow
			throw new IllegalAccessException(e.getMessage());
		} catch (InstantiationException e) {
			//rethrow
			throw new IllegalAccessException(e.getMessage());
		} catch (NoSuchMethodException e) {
			//rethrow
			throw new IllegalAccessException(e.getMessage());
		} catch (InvocationTargetException e) {
			//rethrow
			throw new IllegalAccessException(e.getCause().getMessage());
		}    	
    }
}
