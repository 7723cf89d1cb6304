package com.ibm.ram.repository.jobs.server.db;

import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.configuration.SimplePasswordConfiguration;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.sdo.RAMSchemaAccess;
import com.ibm.ram.repository.jobs.server.RAMJobServerException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Data access methods for creating database connections.
 *
 */
public class DBConnectionAccess {

    private static final Logger logger                      = Logger.getLogger(DBConnectionAccess.class);

    /**
     * Database type {@value}
     */
    public static final String  DBTYPE                      = "dbtype";          

    /**
     * Name of the DB2 type {@value}
     */
    public static final String  DB2TYPE                     = "db2";            

    /**
     * Name of the Derby type {@value}
     */
    public static final String  DERBYTYPE                   = "derby";         

    /**
     * Name of the Oracle type {@value}
     */
    public static final String  ORACLETYPE                  = "oracle";         

    /**
     * Name of the SQLServer type {@value}
     */
    public static final String  SQLSERVERTYPE               = "sqlserver";     
    
    
    /**
     * Sentinel for "no instance name" at position 4 of the array from getDBConnectionInformation.
     * createRepositoryAccess maps it back to null.
     */
    public static final String  FAKE_DB_INSTANCE            = "com.ibm.ram.fake.instance";
   
    
    //connection url pattern: jdbc:db2://<server_name>:<port>/<database_name>[:<attributes>]

    /**
     * Creates a database connection data source
     * 
     * @param dbType
     *            the type of the database controlled by this schema
     * @param dbServer
     *            the database server
     * @param dbPort
     *            the database port
     * @param dbName
     *            the database name
     * @param dbInstance
     *            the database instance name, or FAKE_DB_INSTANCE if there is none
     * @param dbUser
     *            the user to access the database

     * @param dbPassword
     *            the password to access the database
     * @throws Exception
     *             error occurs
     */
    public static void createRepositoryAccess(	String dbType,
												String dbServer,
												String dbPort,
												String dbName,
												String dbUser,
												String dbPassword,
												String dbInstance) throws Exception {

    	
    	// dbInstance must not be null. The sentinel is turned back into null here, so SQL Server
    	// receives no instance name. Only the SQL Server branch uses dbInstance.
    	if(dbInstance.equals(FAKE_DB_INSTANCE)){
    		dbInstance = null;
    	}
        if (DB2TYPE.equals(dbType)) {

            // dbPort must be decimal digits, or parseInt throws NumberFormatException out of this
            // method.
            DB2ConnectionUtil.createDBDataSource(dbType,
                                                 dbServer,
                                                 Integer.parseInt(dbPort),
                                                 dbName, 
                                                 dbUser, 
                                                 dbPassword, 
                                                 null,                                                  
                                                 0);
        }
        else if (ORACLETYPE.equals(dbType)) {

            // The type name is passed as the id the data source is registered under.
            OracleConnectionUtil.createOracleDataSource(dbType,
                                                        dbServer,
                                                        Integer.parseInt(dbPort),
                                                        dbName,
                                                        dbUser,
                                                        dbPassword);
        }
        else if (SQLSERVERTYPE.equals(dbType)) {

            SQLServerConnectionUtil.createSQLServerDataSource(dbType,
                                                              dbServer,
                                                              Integer.parseInt(dbPort),
                                                              dbInstance,
                                                              dbName,
                                                              dbUser,
                                                              dbPassword);
        }
        else {
            // Any other type, derby included, is rejected here.
            throw new IllegalAccessException("Invalid default database type \"" + dbType + "\"");
        }
    }

    /**
     * Parses URL looking for the data required to create a DB connection
     * Supported urls are for DB2, ORACLE and SQL Server
     * 
     * @return a String array where the positions point to the following data:
     *         position 0: database type. Possible values are <code>DB2TYPE, ORACLETYPE, SQLSERVERTYPE</code>
     *         position 1: db server (host name)
     *         position 2: database port
     *         position 3: data base name
     *         position 4: instance name. May be set only if database type is SQLServer, otherwise it is FAKE_DB_INSTANCE
     *         
     * @throws RAMJobServerException Exception while parsing the URL
     */
    public static String[] getDBConnectionInformation() throws RAMJobServerException{

        //DB2 URL parser       
        Pattern DB2_URL_PATTERN = Pattern.compile("jdbc:db2:(//(.*):(\\d+)/)?(\\w*)");
        //Oracle thin style pattern
        //jdbc:oracle:thin:@//<host>:1521/<service>
        Pattern ORACLE_THIN_URL_PATTERN = Pattern.compile("jdbc:oracle:thin:(?:.*)@(?://)?(.*):(\\d+)(:|/)(\\w*)");
        //Oracle thin style standard patterns
        //jdbc:oracle:thin:@(description=(address=(host=<host>)
        //   (port=1521)(sdu=2048)(tdu=15568)(protocol=tcp)(schm=oci))(connect_data=(sid=ORCL)))
        Pattern ORACLE_THIN_STANDARD_HOST_URL_PATTERN = Pattern.compile("jdbc:oracle:thin:(?:.*)@.*\\(host=(.*?)\\).*", Pattern.CASE_INSENSITIVE);                                        
        Pattern ORACLE_THIN_STANDARD_PORT_URL_PATTERN = Pattern.compile("jdbc:oracle:thin:(?:.*)@.*\\(port=(\\d*)\\).*", Pattern.CASE_INSENSITIVE);         
        Pattern ORACLE_THIN_STANDARD_DB_URL_PATTERN   = Pattern.compile("jdbc:oracle:thin:(?:.*)@.*\\((sid|service_name)=(\\w*)\\).*", Pattern.CASE_INSENSITIVE);
        
        //connection url pattern : jdbc:sqlserver://myServer:1433;instanceName=myinstance;databaseName=testDB
        
        //or this pattern                   jdbc:sqlserver://myserver\instanceName:1433;databaseName=testDB
        
        String[] retVal = new String[5];

        // The factory instance must be a RAMSchemaAccess, or this cast throws ClassCastException.
        RAMSchemaAccess schemaAccess = (RAMSchemaAccess)IRepositoryAccess.FACTORY.getInstance();
        String dbUrl = schemaAccess.getDBURL();
         
        // Only type codes 1, 3 and 4 are parsed. For any other code all five positions stay null.
        switch(schemaAccess.getDBType()){
            case 1: // DB2
                
                if(logger.isDebugEnabled()){
                    logger.debug("parse db2 connection info for URL=\"" + dbUrl + "\"");
                }
                
                Matcher matcher = DB2_URL_PATTERN.matcher(dbUrl);
                // matches() needs the whole URL to fit the pattern, so attributes after the
                // database name make the parse fail.
                boolean match = matcher.matches();                
                if(logger.isDebugEnabled()){
                    logger.debug("Matches found : " + match);
                }
                
                
                if (!match) {

                    throw new RAMJobServerException(
                                                      MessageFormat.format(
                                                              "URL for DB2 access could not be parsed for JobServer. URL=\"{0}\"",
                                                              new Object[] { dbUrl }));
                }

                retVal[0] = DBConnectionAccess.DB2TYPE;
                retVal[1] = matcher.group(2) != null ? matcher.group(2) : "localhost";
                if(logger.isDebugEnabled()){
                    logger.debug("server name : " + retVal[1]);
                }
                retVal[2] = matcher.group(3) != null ? matcher.group(3) : "50000";
                if(logger.isDebugEnabled()){
                    logger.debug("port : " + retVal[2]);
                }                
                retVal[3] = matcher.group(4);
                if(logger.isDebugEnabled()){
                    logger.debug("database name : " + retVal[3]);
                }                    
                // Every parsed type fills position 4, so callers never see null there. Only SQL
                // Server can put a real instance name in it.
                retVal[4] = FAKE_DB_INSTANCE;
                break;
            case 3: // Oracle
                if(logger.isDebugEnabled()){
                    logger.debug("parse Oracle connection info for URL=\"" + dbUrl + "\"");
                }
                retVal[0] = DBConnectionAccess.ORACLETYPE;
                // The descriptor form is tried first. Host, port and sid or service_name are then
                // found by separate patterns, so their order inside the descriptor does not matter
                // and the keys may be in any case.
                matcher = ORACLE_THIN_STANDARD_HOST_URL_PATTERN.matcher(dbUrl);
                match = matcher.matches();
                if(match){
                    if(logger.isDebugEnabled()){
                        logger.debug("Thin style standard matches found");
                    }
                    //this is thin style standard, get the host, port and db name
                    //host
                    retVal[1] = matcher.group(1);
                    //port
                    matcher = ORACLE_THIN_STANDARD_PORT_URL_PATTERN.matcher(dbUrl);
                    if (!matcher.matches()) {
                        throw new RAMJobServerException(
                                                          MessageFormat.format(
                                                                  "URL for Oracle access could not be parsed for JobServer. URL=\"{0}\"",
                                                                  new Object[] { dbUrl }));
                    }
                    retVal[2] = matcher.group(1);
                    //db name
                    matcher = ORACLE_THIN_STANDARD_DB_URL_PATTERN.matcher(dbUrl);
                    if (!matcher.matches()) {
                        throw new RAMJobServerException(
                                                          MessageFormat.format(
                                                                  "URL for Oracle access could not be parsed for JobServer. URL=\"{0}\"",
                                                                  new Object[] { dbUrl }));
                    }
                    // Group 1 holds the key (sid or service_name) and group 2 its value.
                    retVal[3] = matcher.group(2);
                }
                else{                    
                    // Covers "jdbc:oracle:thin:@//dbhost:1521/ORCL" and
                    // "jdbc:oracle:thin:@dbhost:1521:ORCL". Anything between "thin:" and "@" is
                    // skipped. Group 3 is the ':' or '/' separator, so the name comes from group
                    // 4.
                    matcher = ORACLE_THIN_URL_PATTERN.matcher(dbUrl);
                    match = matcher.matches();
                    if(logger.isDebugEnabled()){
                        logger.debug("Thin style matches found : " + match);
                    }
                    //Matches value            
                    if (!match) {
                        throw new RAMJobServerException(
                                                          MessageFormat.format(
                                                                  "URL for Oracle access could not be parsed for JobServer. URL=\"{0}\"",
                                                                  new Object[] { dbUrl }));
                    }
                    //server name
                    retVal[1] = matcher.group(1);
                    //port
                    retVal[2] = matcher.group(2);
                    //DB name
                    retVal[3] = matcher.group(4);
                }
                retVal[4] = FAKE_DB_INSTANCE;
                break;
            case 4: // SQL Server
                //jdbc:sqlserver://myServer:1433;instanceName=myinstance;databaseName=testDB"
                if(logger.isDebugEnabled()){
                    logger.debug("parse SQL Server connection info for URL=\"" + dbUrl + "\"");
                }
                retVal[0] = DBConnectionAccess.SQLSERVERTYPE;
                //normal parsing step
                //make sure the URL start with jdbc:sqlserver://
                if(!dbUrl.startsWith("jdbc:sqlserver://")){
                    throw new RAMJobServerException(
                                                      MessageFormat.format(
                                                              "URL for SQL Server access could not be parsed for JobServer. URL=\"{0}\"",
                                                              new Object[] { dbUrl }));
                }
                dbUrl = dbUrl.substring(dbUrl.indexOf("jdbc:sqlserver://")+17);
                int semindx = dbUrl.indexOf(';');
                //at least one option is required
                if(semindx == -1){
                    throw new RAMJobServerException(
                                                      MessageFormat.format(
                                                              "URL for SQL Server access could not be parsed for JobServer. URL=\"{0}\"",
                                                              new Object[] { dbUrl }));
                }
                //look for a port
                int colonndx = dbUrl.indexOf(':');
                // With a colon, the host is everything before it (or before an earlier ';') and the port runs from the colon
                // to the next ';', e.g. "myServer:1433;databaseName=testDB" gives host "myServer"
                // and port "1433".
                if(colonndx != -1){
                    //there is a port
                    retVal[1] = dbUrl.substring(0,Math.min(semindx,colonndx));
                    //port
                    int portend = dbUrl.indexOf(';',colonndx+1);
                    // A port that is not followed by a ';' option is rejected.
                    if(portend == -1){
                        throw new RAMJobServerException(
                                                          MessageFormat.format(
                                                                  "URL for SQL Server access could not be parsed for JobServer. URL=\"{0}\"",
                                                                  new Object[] { dbUrl }));
                    }
                    retVal[2] = dbUrl.substring(colonndx+1,portend);
                    //instance
                    if(semindx < colonndx){
                        // ; is before :
                        // means the port is in an option.
                        //instance name
                        retVal[4]=dbUrl.substring(semindx+1,colonndx);
                    }else{
                        // The first ';' comes after the port, so no instance name is given.
                        retVal[4] = FAKE_DB_INSTANCE;
                    }
                }else{
                    //no port
                    //server name
                    retVal[1] = dbUrl.substring(0,semindx);
                    //default port
                    retVal[2] = "1433";
                    //if there is an = in the same option, then there is no instance                
                    int eqndx=dbUrl.indexOf('=',semindx+1);
                    // The first option ends at the next ';' or, if there is none, at the end of
                    // the URL.
                    int endInstance=dbUrl.indexOf(';',semindx+1);
                    if(endInstance == -1){
                        //the first option runs to the end of the URL
                        endInstance = dbUrl.length();
                    }
                    // A bare first option with no '=' counts as the instance name, e.g.
                    // "myServer;inst1;databaseName=testDB" gives "inst1". Otherwise an
                    // instanceName= option gives the instance; without one, position 4 is FAKE_DB_INSTANCE.
                    int instndx=dbUrl.indexOf(";instanceName=",semindx);
                    if(eqndx != -1 && eqndx <=endInstance && instndx != -1){
                        //the instance is given as the instanceName option
                        instndx+=";instanceName=".length();
                        int instend=dbUrl.indexOf(';',instndx);
                        retVal[4]=instend==-1 ? dbUrl.substring(instndx) : dbUrl.substring(instndx,instend);
                    }else if(eqndx != -1 && eqndx <=endInstance){
                        //the first option is a key=value pair
                        //the instance has not been specified
                        retVal[4] = FAKE_DB_INSTANCE;
                    }else{
                        //this is the instance value
                        retVal[4]=dbUrl.substring(semindx+1,endInstance);
                    }
                }
                //database name. Skip substring "databaseName=" that has a length of 13
                int dbndx=dbUrl.indexOf("databaseName=",semindx);
                // The search starts at the first ';' so the host part is never read as the
                // database name. The key is matched case-sensitively and is required.
                if(dbndx==-1){
                    throw new RAMJobServerException(
                                                      MessageFormat.format(
                                                              "URL for SQL Server access could not be parsed for JobServer. URL=\"{0}\"",
                                                              new Object[] { dbUrl }));
                }
                dbndx+="databaseName=".length();
                // The name runs to the next ';' or to the end of the URL, e.g.
                // ";databaseName=testDB;x=y" gives "testDB".
                semindx=dbUrl.indexOf(";",dbndx);
                if(semindx==-1){
                    //end of link
                    retVal[3]=dbUrl.substring(dbndx);
                }else{
                    //database name is before the ;
                    retVal[3]=dbUrl.substring(dbndx,dbUrl.indexOf(";",dbndx));
                }
                break;
            //for derby we do not care
        }
        return retVal;
    }

    /**
     * @return true if test is sucessful
     */
	public static boolean testConnection()
	{
		boolean retVal = true;
		RAMSchemaAccess schemaAccess = (RAMSchemaAccess)IRepositoryAccess.FACTORY.getInstance();
		String dbUrl = schemaAccess.getDBURL();
		try
		{
			// make sure we have the driver
			switch (schemaAccess.getDBType())
			{
				case 1: // DB2
					// Loading the driver class registers it with DriverManager. Other type codes
					// load no driver and leave DriverManager to find one.
					Class.forName("com.ibm.db2.jcc.DB2Driver");
					break;
				case 3: // Oracle
					Class.forName("oracle.jdbc.driver.OracleDriver");
					break;
				case 4: // SQL Server
					Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
					break;
			}
			
			ConfigurationManager configManager = ConfigurationManager.getInstance();
			String user     = configManager.getProperty( "com.ibm.ram.db.user" );
			// The password is stored encoded and is decoded only for the getConnection call.
			String password = ((SimplePasswordConfiguration)configManager.getConfiguration("com.ibm.ram.db.password")).getEncodedProperty();
			// Connection stays null if the database cannot be reached
			Connection conn = null;
			try
			{
				conn = DriverManager.getConnection(dbUrl, user, SimplePasswordConfiguration.decode(password));
			}
			catch (SQLException e)
			{
				logger.error("Unable to connect to the database", e);
				// A failed connection or a missing driver makes the result false. Other exceptions
				// propagate to the caller.
				retVal = false;
			}
			finally
			{
				try {
					if (conn != null)
						conn.close();
				} catch (SQLException e) {
					// A close failure is only logged and does not change the result.
					logger.error("Unable to close DB connection, it was probably never opened", e);
				}
			}
		}
		catch (ClassNotFoundException e)
		{
			logger.error("Unable to find database driver", e);
			retVal = false;
		}
		return retVal;
	}
    
    
}
