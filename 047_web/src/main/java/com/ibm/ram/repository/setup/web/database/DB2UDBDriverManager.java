package com.ibm.ram.repository.setup.web.database;

import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.Status;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Driver manager for DB2 UDB through the JCC driver. It also checks the 16 K table spaces and the
 * UTF-8 codeset that the database needs.
 */
public class DB2UDBDriverManager extends DriverManager
{
    private static final String DB2JCC = "db2jcc.jar";

    private static final String DB2JCC_LICENSE = "db2jcc_license_cu.jar";

    /**
     * The name of the IBM DB2 UDB driver.
     */
    public static String DATABASE_IBM_DB2_UDB_DRIVER_CLASS = "com.ibm.db2.jcc.DB2Driver";
    
    /**
     * Bit flags, one per missing prerequisite, combined in a long mask.
     */
    public static final long DB_MISSING_SYSTEM_TEMPSPACE16K = 0x1;

    public static final long DB_MISSING_USER_TEMPSPACE16K = 0x2;

    public static final long DB_MISSING_USER_SPACE16K = 0x4;
    
    public static final long DB_MISSING_UTF8_DB2 = 0x8;

    private static final long DB_MANUAL_CONFIG_NOT_SET = 0x8000000000000000L;

    /**
     * Returns a string representation of the database type for which this
     * driver manager is associated. For this class, its ibmdb2udb which is the
     * URI form of the database type.
     * 
     * @return the database type container ID associated with this driver
     *         manager.
     */
    protected String getDatabaseType()
    {
        return "ibmdb2udb";
    }

    /**
     * The driver class name for this driver manager.
     * 
     * @return the driver class name.
     */
    public String getDriverClassName()
    {
        return DATABASE_IBM_DB2_UDB_DRIVER_CLASS;
    }

    /**
     * Constructs and returns the URL for this driver manager.
     * 
     * <p>
     * The subclass can override the {@link #getDatabaseHost()},
     * {@link #getDatabasePort()} and {@link #getDatabaseName()} method to
     * alter the URL.
     * </p>
     * 
     * @return the URL by which a driver manager can connect to the database
     *         specified for this driver manager.
     */
    public String getUrl()
    {
        if (url == null)
        {
            StringBuffer buffer = new StringBuffer("jdbc:db2://");
            buffer.append(getDatabaseHost());
            buffer.append(':');
            buffer.append(getDatabasePort());
            buffer.append('/');
            buffer.append(getDatabaseName());
            buffer.append(":retrieveMessagesFromServerOnGetMessage=true;");
            url = buffer.toString();
        }
        return url;
    }

    public String getCommentString()
    {
        return "--";
    }

    public String getEndOfStatementString()
    {
        return "^";
    }

    /**
     * Determines the standard set of jar names for this manager.
     * 
     * @return the standard set of jar names or null if the standard set of jar
     *         names are unknown.
     */
    public String[] getStandardJarNames()
    {
        return new String[]
        { DB2JCC, DB2JCC_LICENSE };
    }

    /**
     * Determines the default port for the database.
     * 
     * @return the default port for the database or null if there isn't a
     *         default value.
     */
    public String getDefaultDatabasePort()
    {
        // for now this database has no where to get the ports programatically
        return "50000";
    }

    // .'. This method retrieves the database status for DB2 database type. .'.
    //
    public IStatus getDatabaseStatus()
    {
        // Starts as an error and becomes OK only after a successful connection. Each later check
        // may replace it with a status of severity 4 carrying its own message.
        IStatus ret = Status.ERROR_STATUS;
        IStatus connectionStatus = this.getConnectionStatus();
        if (connectionStatus.isOK()
                && "conn_successful".equals(connectionStatus.getUniqueId()))
        {
            if ("ibmdb2udb".equals(this
                    .getDatabaseType()))
            {
                ret = Status.OK_STATUS;
                Connection connection = null;
                Statement stmt = null;
                ResultSet rset = null;
                CallableStatement cstmt = null;
                try
                {
                    // fetch DB2 table spaces
                    connection = getConnection();
                    stmt = connection.createStatement();
                    rset = stmt
                            .executeQuery("SELECT TBSPACE, DATATYPE, PAGESIZE FROM SYSCAT.TABLESPACES");

                    // check document database
                    long currentDBManualConfiguration = DB_MANUAL_CONFIG_NOT_SET;
                    // All three missing bits start set, and each qualifying table space clears
                    // one. 16384 bytes is the 16 K page size.
                    currentDBManualConfiguration |= DB_MISSING_SYSTEM_TEMPSPACE16K
                            | DB_MISSING_USER_TEMPSPACE16K
                            | DB_MISSING_USER_SPACE16K;
                    while (rset.next())
                    {
                        String name = rset.getString(1);
                        String datatype = rset.getString(2);
                        int pagesize = rset.getInt(3);
                        if ("T".equals(datatype)) // system temporary table
                                                    // space with a page size of
                                                    // 16 K or larger
                        {
                            if (pagesize >= 16384)
                                currentDBManualConfiguration &= ~DB_MISSING_SYSTEM_TEMPSPACE16K;
                        }
                        else if ("U".equals(datatype)) // user temporary table
                        // space with a page size
                        // of 16 K or larger
                        {
                            if (pagesize >= 16384)
                                currentDBManualConfiguration &= ~DB_MISSING_USER_TEMPSPACE16K;
                        }
                        else if ("A".equals(datatype)) // a regular table space
                                                        // with a page size of
                                                        // 16 K or larger has
                                                        // been created for the
                                                        // RAM database
                        {
                            // Table spaces whose names start with SYS do not count toward the user
                            // space.
                            if (!name.startsWith("SYS") && pagesize >= 16384)
                                currentDBManualConfiguration &= ~DB_MISSING_USER_SPACE16K;
                        }
                    }
                    // Only the first missing item is reported, in the order system temp, user
                    // temp, then user space.
                    if ((currentDBManualConfiguration & DB_MISSING_SYSTEM_TEMPSPACE16K) != 0L)
                    {
                        ret = new Status(
                                4,
                                "db_invalid_error",
                                SetupMessages
                                        .getString("DB_MISSING_SYSTEM_TEMPSPACE16K",
                                                getLocale()));
                    }
                    else if ((currentDBManualConfiguration & DB_MISSING_USER_TEMPSPACE16K) != 0L)
                    {
                        ret = new Status(
                                4,
                                "db_invalid_error",
                                SetupMessages
                                        .getString("DB_MISSING_USER_TEMPSPACE16K",
                                                getLocale()));
                    }
                    else if ((currentDBManualConfiguration & DB_MISSING_USER_SPACE16K) != 0L)
                    {
                        ret = new Status(
                                4,
                                "db_invalid_error",
                                SetupMessages.getString("DB_MISSING_USER_SPACE16K",
                                        getLocale()));
                    }
                    // Closed before the codeset check. Nulling the references keeps the finally
                    // block from closing them a second time.
                    closeAll(rset, stmt, null, true);
                    rset = null;
                    stmt = null;
                    
                    // The codeset is checked only when the table space checks passed.
                    if (!ret.isError()){
	                    // check that the database codeset is UTF-8
	                    cstmt = connection.prepareCall("CALL SYSPROC.GET_DB_CONFIG()");
	                    cstmt.execute();
	                    rset = cstmt.getResultSet();
	                    // Only the first result row is read, and only when its DBCONFIG_TYPE is 0.
	                    if (rset.next())
	                    {
	                        int configType = rset.getInt("DBCONFIG_TYPE");
	                        if (configType == 0)
	                        {
	                            String codeset = rset.getString("CODESET");
	                            if (!"UTF-8".equals(codeset))
	                            {
                                    ret = new Status(
                                            4,
                                            "db_invalid_error",
                                            SetupMessages.getString("DB_MISSING_UTF8_DB2",
                                                    getLocale()));	                            	
	                            } 
	                        }
	                    }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    ret = Status.ERROR_STATUS;
                }finally{
                	closeAll(rset, stmt, null, true);
                	closeAll(null, cstmt, connection, true);
                }

            }
        }
        else if ("conn_error".equals(connectionStatus.getUniqueId()))
        {
            if ("ibmdb2udb".equals(this
                    .getDatabaseType()))
            {
                // Reported as a missing database only when the status text holds all three
                // fragments. Any other connection error keeps ERROR_STATUS.
                if (connectionStatus.toString().indexOf(
                        "com.ibm.db2.jcc.b.DisconnectException") != -1
                        && connectionStatus.toString().indexOf(
                                "An attempt was made to access a database") != -1
                        && connectionStatus.toString().indexOf(
                                "which was not found") != -1)
                {
                    ret = new Status(
                            4,
                            "db_not_exist",
                            SetupMessages.getString("dbmessage_database_notexist",
                                    getLocale()));
                }
            }
        }
        return ret;
    }
}
