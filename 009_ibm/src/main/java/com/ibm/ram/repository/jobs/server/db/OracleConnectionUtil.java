package com.ibm.ram.repository.jobs.server.db;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.naming.NamingException;
import javax.sql.ConnectionPoolDataSource;

/**
 * Builds an Oracle pooled data source through reflection and registers it under the given id.
 */
public class OracleConnectionUtil {

    private OracleConnectionUtil() {}

    /**
     * Creates Oracle data source.
     * 
     * @param connectionId
     *            the id the data source is registered under
     * @param serverName
     *            the host of the database
     * @param port
     *            the port the database is on
     * @param dbName
     *            the name of the database
     * @param user
     *            the user to use to access the repository database
     * @param password
     *            the password to use to access the repository database
     * @throws NamingException
     *             a name-related exception occurs
     * @throws IllegalAccessException 
     *             invalid access
     */
    public static void createOracleDataSource(String connectionId, 
                                               String serverName,
                                               int port,
                                               String dbName,
                                               String user,
                                               String password) throws NamingException, IllegalAccessException {
        // When this returns true, the existing registration is kept and no new data source is
        // created.
        if (DBConnectionUtil.rebindRegisteredDataSourceToExistingDatabase(connectionId)) {
            return;
        }

        try {
            //loaded by reflection so the compiler does not see the Oracle dependencies
            Class dsClass = Class.forName("oracle.jdbc.pool.OracleConnectionPoolDataSource");
            ConnectionPoolDataSource oracleConnectionPoolDataSource = (ConnectionPoolDataSource)dsClass.newInstance();
            Method setDriverType = dsClass.getMethod("setDriverType", String.class);
            // The thin driver type and tcp protocol are fixed. Only host, port, database name and
            // credentials vary.
            setDriverType.invoke(oracleConnectionPoolDataSource, "thin");
            Method setServerName = dsClass.getMethod("setServerName", String.class);
            setServerName.invoke(oracleConnectionPoolDataSource, serverName);
            Method setNetworkProtocol = dsClass.getMethod("setNetworkProtocol", String.class);
            setNetworkProtocol.invoke(oracleConnectionPoolDataSource, "tcp");
            Method setDBName = dsClass.getMethod("setDatabaseName", String.class);
            setDBName.invoke(oracleConnectionPoolDataSource, dbName);
            Method setPortNumber = dsClass.getMethod("setPortNumber", int.class);
            // Reflection unboxes the Integer into the int parameter.
            setPortNumber.invoke(oracleConnectionPoolDataSource, new Integer(port));
            Method setUser = dsClass.getMethod("setUser", String.class);
            setUser.invoke(oracleConnectionPoolDataSource, user);
            Method setPassword = dsClass.getMethod("setPassword", String.class);
            setPassword.invoke(oracleConnectionPoolDataSource, password);
            
            // Registration happens only after every setter has succeeded, so a failing setter
            // prevents it.
            DBConnectionUtil.registerConnectionPoolDataSource(connectionId, oracleConnectionPoolDataSource);
        }
        catch (SecurityException e) {
            // Every reflection failure is reported as IllegalAccessException carrying only the
            // message. The original stack trace is not kept.
            throw new IllegalAccessException(e.getMessage());
        }
        catch (IllegalArgumentException e) {
            throw new IllegalAccessException(e.getMessage());
        }
        catch (ClassNotFoundException e) {
            throw new IllegalAccessException(e.getMessage());
        }
        catch (InstantiationException e) {
            throw new IllegalAccessException(e.getMessage());
        }
        catch (NoSuchMethodException e) {
            throw new IllegalAccessException(e.getMessage());
        }
        catch (InvocationTargetException e) {
            // Uses the message of the exception thrown inside the setter, not the message of the
            // reflection wrapper.
            throw new IllegalAccessException(e.getCause().getMessage());
        }
    }

}
