/*
 * Describes a DB2 data source in WebSphere: it requires three properties and reads its driver jar
 * path from DB2UNIVERSAL_JDBC_DRIVER_PATH, returning null if that variable is absent.
 */
package com.ibm.ram.repository.setup.web.database;

public class DB2WASDataSource extends WASDataSource
{
    public String[] getRequiredPropertyNames()
    {
        return new String[] { "databaseName", "serverName", "portNumber" };
    }

    public String getDatabaseJars()
    {
        String jars = null;
        WASVariable wasVariable = getWasVariable("DB2UNIVERSAL_JDBC_DRIVER_PATH");
        if(wasVariable != null)
        {
        	jars = wasVariable.getVariableValue();
        }
        return jars;
    }
}
