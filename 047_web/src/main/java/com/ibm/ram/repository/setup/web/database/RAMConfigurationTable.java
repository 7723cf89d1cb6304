package com.ibm.ram.repository.setup.web.database;

import com.ibm.ram.repository.setup.web.security.CustomUserInformationFactory;
import com.ibm.ram.repository.setup.web.security.Utility;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Database utilities class which can be used to query and set/update values on the RAM configuration table.
 */
public class RAMConfigurationTable {
	
	/* General configuration information */
	public static final String SERVER_PATH_CONFIGURATION_KEY = "ram.serverPath";
	public static final String REPOSITORY_VERSION_KEY = "ram.repositoryVersion";
	
	/* Filesystem Configuration */
	public static final String RAM_LOCAL_FOLDER_KEY = "com.ibm.ram.local.folder";
	public static final String RAM_PERSIST_FOLDER_KEY = "com.ibm.ram.persist.folder";
	/**
	 * Read once when the class is initialized, so later changes to user.home are not seen.
	 */
	public static final String RAM_LOCAL_FOLDER_DEFAULT = System.getProperty("user.home");
	
	/* Persistance Configuration */
	public static final String RAM_PERSIST_TYPE_KEY = "com.ibm.ram.persist.type";
	
	/* Web Configuration */
	public static final String WEB_SERVICES_PATH_KEY = "com.ibm.ram.ws.path";
	public static final String DOC_PATH_KEY = "docPath";
	public static final String ABD_PATH_KEY = "abdPath";
	public static final String CSH_PATH_KEY = "cshPath";
	
	/* License Configuration */
	public static final String RAM_LICENSE_INFO_KEY = "com.ibm.ram.license.info";
	
	/* Database Configuration */
	public static final String DB_USER_KEY = "com.ibm.ram.db.user";
	public static final String DB_PASSWORD_KEY = "com.ibm.ram.db.password";
	
	/* Commonly retrieved properties */
	public static final String[] basicPropertyKeys = new String[] {	SERVER_PATH_CONFIGURATION_KEY, 
																			WEB_SERVICES_PATH_KEY,
																			RAM_LICENSE_INFO_KEY, 
																			DB_USER_KEY,
																			DB_PASSWORD_KEY };
	
	/* Custom user information configuration keys */
	public static final String ICUSTOMUSERINFO_ON_KEY						= "com.ibm.ram.custom.user.on";
	public static final String ICUSTOMUSERINFO_IMPL_KEY 				= "com.ibm.ram.custom.user.info.class";
	public static final String ICUSTOMUSERINFO_ADMIN_KEY 				= "com.ibm.ram.custom.admin.id";
	
	/* LDAP configuration keys */
	public static final String LDAP_CONNECTION_URL_KEY 				= "LDAPUserInformationFactory.connectionURL";
	public static final String LDAP_USER_SEARCH_BASE_KEY 				= "LDAPUserInformationFactory.userSearchBase";
	public static final String LDAP_GROUP_SEARCH_BASE_KEY 				= "LDAPUserInformationFactory.groupSearchBase";
	public static final String LDAP_CONNECTION_GROUP_FILTER_KEY 		= "LDAPUserInformationFactory.groupSearchFilter";
	public static final String LDAP_CONNECTION_USERDN_KEY 				= "LDAPUserInformationFactory.connectionUserDN";
	public static final String LDAP_CONNECTION_USERPASSWORD_KEY 		= "LDAPUserInformationFactory.connectionUserPassword";
	public static final String LDAP_CONNECTION_USER_SEARCH_FILTER_KEY 	= "LDAPUserInformationFactory.userSearchFilter";
	public static final String LDAP_CONNECTION_USERID_RDN_KEY 			= "LDAPUserInformationFactory.userIDRDN";
	public static final String LDAP_CONNECTION_USERREMOTEUSER_RDN_KEY 	= "LDAPUserInformationFactory.userRemoteUserIDRDN";
	public static final String LDAP_CONNECTION_USERPHONE_RDN_KEY 		= "LDAPUserInformationFactory.userPhoneRDN";
	public static final String LDAP_CONNECTION_USEREMAIL_RDN_KEY 		= "LDAPUserInformationFactory.userEmailRDN";
	public static final String LDAP_CONNECTION_IMAGE_URL_KEY 			= "LDAPUserInformationFactory.imageURL";

	
	/**
	 * Makes sure a row exists for the key, inserting one with an empty value when none does.
	 * Returns false when the connection or key is null, or when the query or insert fails. Those
	 * SQL errors are printed rather than thrown, though closing the statements can still throw.
	 */
	private static boolean ensureConfigurationPropertySet(Connection connection, String propertyKey, String tableName ) throws SQLException {
		
		boolean valueSet = false;
		ResultSet resultSet = null;
		
		if (connection != null
				&&
				propertyKey != null ) {

			if (tableName == null) {
				tableName = "RAMSCHEMA.CONFIGURATION";
			}

			PreparedStatement preparedStatement1 = null;
			PreparedStatement preparedStatement2 = null;
			
			try {

				// Only values can be bound as parameters, so the table name is joined into the SQL
				// text and must be a valid qualified table name.
				String propertyQuery = "SELECT * FROM " + tableName + " WHERE CONFIG_KEY = ?";
				preparedStatement1 = connection.prepareStatement(propertyQuery, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
				preparedStatement1.setString(1, propertyKey);
				
				resultSet = preparedStatement1.executeQuery();
					
				if (resultSet != null) {
					if ( resultSet.next() ) {
						valueSet = true;
					}else{
						
						String propertyQuery2 = "INSERT INTO " + tableName + " (CONFIG_KEY, VALUE) VALUES (?, ?)";
						preparedStatement2= connection.prepareStatement(propertyQuery2);
						preparedStatement2.setString(1, propertyKey);
						// A missing key gets an empty string, not NULL, so after this runs
						// getPropertyValue returns "" for the key instead of null. Nothing is
						// committed here; the row stays only if auto-commit is on or a later
						// commit runs on this connection.
						preparedStatement2.setString(2, "");
						int rowCount = preparedStatement2.executeUpdate();
						if ( rowCount == 1 ) {
							valueSet = true;
						}
					}
				}
				
			} catch (SQLException e) {

				e.printStackTrace();

			} finally {
				if ( resultSet != null ) {
					resultSet.close();
				}
				if ( preparedStatement1 != null ) {
					preparedStatement1.close();
				}
				if ( preparedStatement2 != null ) {
					preparedStatement2.close();
				}
			}
		}

		return valueSet;
	}
	

	/**
	 * Check if the configuration properties in the configuration table is changed.
	 * 
	 * @param connection  The Connection object to use for the database connection.  Must not be null.
	 * @param propertyKey The String representing the property key. Must not be null and must have an
	 *                     accompanying (property key + property value) in the Configuration Table in the Repository.
	 * @param propertyValue 	  Value of the property to compare against.
	 * @param tableName The String representing the qualified table name of the Configuration Table.  
	 *                  If this parameter is null, the default value is "RAMSCHEMA.CONFIGURATION".
	 * @return boolean Returns true if the specified property value does not match the current value in the Configuration
	 *         table. Returns false if the current value does match.
	 * @throws SQLException
	 */
	public static boolean isConfigurationPropertyChanged(Connection connection, String propertyKey, String propertyValue, String tableName) throws SQLException{
		boolean isChanged = false;
		
		// A missing key and a stored NULL both arrive here as null. SQL errors from the lookup
		// propagate to the caller.
		String oldValue = getPropertyValue(connection, propertyKey, tableName); //get the existing value
		isChanged = !Utility.doValuesMatch(oldValue, propertyValue);  //compare to given value	
		
		return isChanged;
	}
	
	/**
	 * Checks if any of the properties in the given properties file have been changed from the properties
	 * within the configuration table in the repository.
	 * @param connection  The Connection object to use for the database connection.  Must not be null.
	 * @param properties   Properties file
	 * @param tableName                     The String representing the qualified table name of the Configuration Table.  
	 *   												If this parameter is null, the default value is "RAMSCHEMA.CONFIGURATION".
	 * @return true if properties have changed, false otherwise.
	 * @throws SQLException
	 */
	public static boolean isConfigurationPropertiesChanged( Connection connection, Properties properties, String tableName ) throws SQLException {
		boolean isChanged = false;
		
		if ( connection != null && properties != null ){
			Enumeration propEnum = properties.propertyNames();
			// Stops at the first key whose stored value differs. An empty or null Properties, or a
			// null connection, gives false. propertyNames also includes keys from the Properties
			// defaults, in no fixed order.
			while(propEnum.hasMoreElements()  &&  !isChanged ){
				String curProp = (String)propEnum.nextElement();
				isChanged = isConfigurationPropertyChanged( connection, curProp, properties.getProperty(curProp), tableName );
			}
		}
		
		return isChanged;
	}

	/**
	 * Sets the value of a property in the Configuration Table, creating the entry if it does not exist.
	 * 
	 * @param connection The Connection object to use for the database connection.  Must not be null.
	 * @param propertyKey The String representing the property key. Must not be null.
	 * @param propertyValue Value to store for the property.
	 * @param tableName The String representing the qualified table name of the Configuration Table.  
	 *                  If this parameter is null, the default value is "RAMSCHEMA.CONFIGURATION".
	 * @return boolean Returns true if the specified property was updated, false otherwise.
	 * @throws SQLException
	 */
	public static boolean setConfigurationProperty(Connection connection, String propertyKey, String propertyValue, String tableName) throws SQLException {
		
		boolean valueSet = false;
		// The placeholder row is inserted first so that the UPDATE below finds exactly one row for
		// a new key. Its result is not checked. If the insert fails, the UPDATE matches no row and
		// false is returned.
		ensureConfigurationPropertySet( connection, propertyKey,tableName);
		
		if (connection != null
				&&
				propertyKey != null ) {

			if (tableName == null) {
				tableName = "RAMSCHEMA.CONFIGURATION";
			}

			PreparedStatement preparedStatement = null;
			
			try {

				String propertyQuery = "UPDATE " + tableName + " SET VALUE = ? WHERE CONFIG_KEY = ?";
				preparedStatement = connection.prepareStatement(propertyQuery);
				preparedStatement.setString(1, propertyValue);
				preparedStatement.setString(2, propertyKey);
					
				int rowCount = preparedStatement.executeUpdate();
					
				// Only exactly one affected row counts as success. If the key occurs in two rows,
				// both are updated, yet false is returned and no commit is made.
				if ( rowCount == 1 ) {

					// With auto-commit on, each statement has already been committed. With it off,
					// this commit also commits the placeholder row and any other pending work on
					// the caller's connection.
					if (connection.getAutoCommit() == false)
						connection.commit();
					valueSet = true;
				}
				
			} catch (SQLException e) {

				e.printStackTrace();

			} finally {
				if ( preparedStatement != null ) {
					preparedStatement.close();
				}
			}
		}

		return valueSet;
	}
	
	
	/**
	 * Removes the property from the Configuration Table.
	 *  
	 * @param connection The Connection object to use for the database connection.  Must not be null.
	 * @param propertyKey The String representing the property key. Must not be null and must have an
	 *                     accompanying (property key + property value) in the Configuration Table in the Repository.
	 * @param tableName The String representing the qualified table name of the Configuration Table.  
	 *                  If this parameter is null, the default value is "RAMSCHEMA.CONFIGURATION".
	 * @return boolean Returns true if the property was removed from the Configuration table, false otherwise.
	 * @throws SQLException
	 */
	public static boolean removeConfigurationProperty(Connection connection, String propertyKey, String tableName) throws SQLException {
		
		boolean valueSet = false;

		// A failed lookup is printed and reported as not set, so the delete is skipped and false
		// returned. A null connection or key also gives false here.
		if ( isPropertySet(connection, propertyKey, tableName) ) {

			if (connection != null
					&&
					propertyKey != null ) {
	
				if (tableName == null) {
					tableName = "RAMSCHEMA.CONFIGURATION";
				}
	
				PreparedStatement preparedStatement = null;
				
				try {
	
					String propertyQuery = "DELETE FROM " + tableName + " WHERE CONFIG_KEY = ?";
					preparedStatement = connection.prepareStatement(propertyQuery);
					preparedStatement.setString(1, propertyKey);
						
					int rowCount = preparedStatement.executeUpdate();
						
					// The DELETE removes every row with the key, but only a single removed row
					// counts as success and is committed.
					if ( rowCount == 1 ) {

						if (connection.getAutoCommit() == false)
							connection.commit();
						
						valueSet = true;
					}
					
				} catch (SQLException e) {
	
					e.printStackTrace();
	
				} finally {
					
					if ( preparedStatement != null ) {
						preparedStatement.close();
					}
	
				}
			}
		}

		return valueSet;
	}	
	
	/**
	 * Add multiple configuration properties within the passed-in propertyFile.
	 * @param connection
	 * @param propertyFile
	 * @param tableName
	 * @throws SQLException
	 */
	
	public static void setProperties(Connection connection, Properties propertyFile, String tableName) throws SQLException {
		if (connection != null && propertyFile != null) {
			Enumeration propEnum = propertyFile.propertyNames();
			while (propEnum.hasMoreElements()) {
				String curProp = (String) propEnum.nextElement();
				// Each key is written on its own and, with auto-commit off, committed on its own.
				// A key that fails is skipped without notice, and keys already written stay
				// committed.
				setConfigurationProperty(connection, curProp, propertyFile.getProperty(curProp), tableName);
			}
		}
	}
	
	/**
	 * 
	 * @param connection The Connection object to use for the database connection.  Must not be null.
	 * @param propertyKey The String representing the property key. Must not be null and must have an
	 *                     accompanying (property key + property value) in the Configuration Table in the Repository.
	 * @param tableName The String representing the qualified table name of the Configuration Table.  
	 *                  If this parameter is null, the default value is "RAMSCHEMA.CONFIGURATION".
	 * @return isValueSet Returns true if the specified propertyKey has a value set in the Configuration
	 *                     Table, false otherwise.
	 * @throws SQLException
	 */
	public static boolean isPropertySet(Connection connection, String propertyKey, String tableName) throws SQLException {
		boolean isValueSet = false;
		
		if ( tableName == null ) {
			tableName = "RAMSCHEMA.CONFIGURATION";
		}
		
		if ( ( connection != null ) && ( propertyKey != null ) ) {
			PreparedStatement preparedStatement = null;
			ResultSet results = null;
			try {
				String propertyQuery = "SELECT * FROM " + tableName + " WHERE CONFIG_KEY = ?";
				preparedStatement = connection.prepareStatement( propertyQuery );
				preparedStatement.setString( 1, propertyKey );

				results = preparedStatement.executeQuery();
				
				if ( results != null ) {
					// A row counts as set even when its VALUE is empty or NULL, such as the
					// placeholder written by ensureConfigurationPropertySet. SQL errors are
					// printed and give false.
					if ( results.next() ) {
						// If information was found, value is set.. 
						isValueSet = true;
					}
				}

			}
			catch ( SQLException e ) {
				e.printStackTrace();
			} finally {
				if ( results != null ) {
					results.close();
				}
				if ( preparedStatement != null ) {
					preparedStatement.close();
				}
			}
		}

		
		return isValueSet;
	}
	
	/**
	 * 
	 * @param connection The Connection object to use for the database connection.  Must not be null.
	 * @param propertyKey The String representing the property key. Must not be null and must have an
	 *                     accompanying (property key + property value) in the Configuration Table in the Repository.
	 * @param tableName The String representing the qualified table name of the Configuration Table.  
	 *                  If this parameter is null, the default value is "RAMSCHEMA.CONFIGURATION".
	 * @return String Returns the property value for that key.  
	 *                  If no matching property exists, null is returned.
	 * @throws SQLException
	 */
	public static String getPropertyValue(Connection connection, String propertyKey, String tableName) throws SQLException {
		
		String propertyValue = null;
		
		if ( tableName == null ) {
			tableName = "RAMSCHEMA.CONFIGURATION";
		}
		
		if ( ( connection != null ) && ( propertyKey != null ) ) {

			PreparedStatement preparedStatement = null;
			ResultSet results = null;

			try  {
				String propertyQuery = "SELECT VALUE FROM " + tableName + " WHERE CONFIG_KEY = ?";
				preparedStatement = connection.prepareStatement( propertyQuery );
				preparedStatement.setString( 1, propertyKey );
				
				results = preparedStatement.executeQuery();
				
				if ( results != null ) {
					if ( results.next() ) {
						// A row whose VALUE is SQL NULL returns null, the same as a missing row.
						// Unlike the other lookups here, SQL errors are rethrown.
						propertyValue = results.getString( 1 );
					} 
				}
				
			} catch ( SQLException e ) {
				throw e;
			} finally {
				
				if( results != null ) { 
					results.close();
				}
				
				if( preparedStatement != null ) {
					preparedStatement.close();
				}
			}
			
		}
		
		return propertyValue;
	}
	
	/**
	 * 
	 * @param connection The Connection object to use for the database connection.  Must not be null.
	 * @param tableName The String representing the qualified table name of the Configuration Table.  
	 *                  If this parameter is null, the default value is "RAMSCHEMA.CONFIGURATION".
	 * @return Properties Returns a Properties object containing all the property values from the configuration table.  
	 *                  If the connection is null, an empty Properties object is returned.
	 * @throws SQLException
	 */
	 public static Properties getAllSetProperties(Connection connection, String tableName) throws SQLException{
		
		Properties props = new Properties();
		
		if ( tableName == null ) {
			tableName = "RAMSCHEMA.CONFIGURATION";
		}
		// A null connection gives an empty Properties, as does an empty table. SQL errors
		// propagate to the caller.
		if (connection != null) {
			Statement findPropertyStmt = connection.createStatement();
			ResultSet results = null;
			try {
				results = findPropertyStmt.executeQuery("SELECT * FROM " + tableName);
				if ( results != null ) {
					while( results.next()){
						// SELECT * is read by position, so the table's first column must be the
						// key and its second the value. A NULL in either makes Properties.put
						// throw NullPointerException.
						String key = results.getString(1);
						String value = results.getString(2);
						props.put(key, value);
					}
				}
			} finally {
				if ( results != null ) {
					results.close();
				}
				findPropertyStmt.close();
			}
		}

		return props;
		
	}
	 
	 
	/**
	 * Returns the next free user ID: one more than the highest ID in the user table, or 101 if none is found.
	 */
	public static int generateUniqueId(Connection connection, String tableName) {
		
		int ret = 101;
		if (connection != null) {

			Statement findPropertyStmt = null;
			ResultSet results = null;
			try
			{
				findPropertyStmt = connection.createStatement();
				
				if ( tableName == null ) {
					tableName = "RAMSCHEMA.USERID";
				}
				
				// Descending order makes the first row the current maximum. For example, a highest
				// ID of 250 gives 251, while an empty table or an SQL error gives 101. A NULL ID
				// in that row reads as 0 through getInt, giving 1, and a maximum of
				// Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
				results = findPropertyStmt.executeQuery("SELECT ID FROM " + tableName + " ORDER BY ID DESC");
				
				if ( results != null ) {
					if ( results.next()) {
						int id = results.getInt(1);
						ret = id + 1;
					}
				}
			}
			catch (SQLException e) {
				e.printStackTrace();
			}
			finally
			{
				try
				{
					if ( results != null ) {
						results.close();
					}
					if ( findPropertyStmt != null ) {
						findPropertyStmt.close();
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		
		}
		
		return ret;
	
	}
	
	/**
	 * Checks if a user already exists in the repository.
	 * 
	 * @param connection
	 * @param uid
	 * @param userTableName
	 * @param groupUserRoleTableName
	 * @return
	 * @throws SQLException
	 */
	public static boolean isUserExists(Connection connection, String uid, String userTableName, String groupUserRoleTableName) throws SQLException {
		
		boolean isUserExists = false;
		if (connection != null) {
			PreparedStatement pstmt1 = null;
			PreparedStatement pstmt2 = null;
			PreparedStatement pstmt3 = null;
			PreparedStatement pstmt4 = null;
			PreparedStatement pstmt5 = null;
			PreparedStatement pstmt6 = null;
			ResultSet executeQuery1 = null;
			ResultSet executeQuery2 = null;
			try
			{
				if (userTableName == null) {
					userTableName = "RAMSCHEMA.USERID";
				}
				if (groupUserRoleTableName == null) {
					groupUserRoleTableName = "RAMSCHEMA.GROUPUSERROLE";
				}
				
				// A user exists when any row in the user table has this USERID. A null uid binds
				// SQL NULL, which equals no USERID, so the result is false. SQL errors propagate
				// after the statements are closed.
				pstmt1 = connection.prepareStatement("SELECT ID, USERID FROM " + userTableName + " WHERE USERID = ?");
				pstmt1.setString(1, uid);
				executeQuery1 = pstmt1.executeQuery();

				if (executeQuery1.next()) {
					// UID already present in User table.
					isUserExists = true;
				}
			}
			finally
			{
				if (executeQuery1 != null) {
					executeQuery1.close();
				}
				if (executeQuery2 != null) {
					executeQuery2.close();
				}
				if (pstmt1 != null) {
					pstmt1.close();
				}
				if (pstmt2 != null) {
					pstmt2.close();
				}
				if (pstmt3 != null) {
					pstmt3.close();
				}
				if (pstmt4 != null) {
					pstmt4.close();
				}
				if (pstmt5 != null) {
					pstmt5.close();
				}
				if (pstmt6 != null) {
					pstmt6.close();
				}
			}
		}
		
		return isUserExists;
	}
	
	/**
	 * Checks if a user has admin role in the repository.
	 * 
	 * @param connection
	 * @param uid
	 * @param userTableName
	 * @param groupUserRoleTableName
	 * @return
	 * @throws SQLException
	 */
	public static boolean hasAdminRole(Connection connection, String uid, String userTableName, String groupUserRoleTableName) throws SQLException {
		
		boolean hasAdminRole = false;
		if (connection != null) {
			PreparedStatement pstmt1 = null;
			PreparedStatement pstmt2 = null;
			PreparedStatement pstmt3 = null;
			PreparedStatement pstmt4 = null;
			PreparedStatement pstmt5 = null;
			PreparedStatement pstmt6 = null;
			ResultSet executeQuery1 = null;
			ResultSet executeQuery2 = null;
			int id = 0;
			try
			{
				if (userTableName == null) {
					userTableName = "RAMSCHEMA.USERID";
				}
				if (groupUserRoleTableName == null) {
					groupUserRoleTableName = "RAMSCHEMA.GROUPUSERROLE";
				}

				// A uid with no row in the user table gives false without querying the role table.
				// SQL errors propagate after the statements are closed.
				pstmt1 = connection.prepareStatement("SELECT ID, USERID FROM " + userTableName + " WHERE USERID = ?");
				pstmt1.setString(1, uid);
				executeQuery1 = pstmt1.executeQuery();
				
				if (executeQuery1.next()) {
					id = executeQuery1.getInt(1);
					// The role table's USERID holds the numeric ID from the user table, not the
					// login string, hence setInt with the ID found above. Role ID 0 is the role
					// addUser grants as Administrator.
					pstmt3 = connection.prepareStatement("SELECT USERID FROM " + groupUserRoleTableName + " WHERE USERID = ? AND REPOSITORYROLEID = 0");
					pstmt3.setInt(1, id);
					executeQuery2 = pstmt3.executeQuery();
					
					if (executeQuery2.next()) {
						hasAdminRole = true;
					}
				}
			}
			finally
			{
				if (executeQuery1 != null) {
					executeQuery1.close();
				}
				if (executeQuery2 != null) {
					executeQuery2.close();
				}
				if (pstmt1 != null) {
					pstmt1.close();
				}
				if (pstmt2 != null) {
					pstmt2.close();
				}
				if (pstmt3 != null) {
					pstmt3.close();
				}
				if (pstmt4 != null) {
					pstmt4.close();
				}
				if (pstmt5 != null) {
					pstmt5.close();
				}
				if (pstmt6 != null) {
					pstmt6.close();
				}
			}
		}
		
		return hasAdminRole;
	}

	/**
	 * Add an Administrator user into the USERID and GROUPUSERROLE table of the RAM Database. This user is then granted admin rights to the repository.
	 * 
	 * @param connection
	 * @param uid
	 * @param displayName
	 * @param email
	 * @param phone
	 * @param userTableName
	 * @param groupUserRoleTableName
	 * @throws SQLException
	 */
	public static void addUser(Connection connection, String uid, String displayName, String email, String phone, String userTableName, String groupUserRoleTableName) throws SQLException {
		// Nothing is committed here; the caller owns the transaction, so with auto-commit off the
		// user and role rows stay pending until the caller commits. SQL errors propagate after the
		// statements are closed. A null connection does nothing.
		if (connection != null) {
			PreparedStatement pstmt1 = null;
			PreparedStatement pstmt2 = null;
			PreparedStatement pstmt3 = null;
			PreparedStatement pstmt4 = null;
			PreparedStatement pstmt5 = null;
			PreparedStatement pstmt6 = null;
			ResultSet executeQuery1 = null;
			ResultSet executeQuery2 = null;
			int id = 0;
			try
			{
				if (userTableName == null) {
					userTableName = "RAMSCHEMA.USERID";
				}
				if (groupUserRoleTableName == null) {
					groupUserRoleTableName = "RAMSCHEMA.GROUPUSERROLE";
				}

				pstmt1 = connection.prepareStatement("SELECT ID, USERID FROM " + userTableName + " WHERE USERID = ?");
				pstmt1.setString(1, uid);
				executeQuery1 = pstmt1.executeQuery();
				
				if (executeQuery1.next()) {
					// UID already present in User table. Check if he has admin rights.
					id = executeQuery1.getInt(1);
					
					// Update user information.
					pstmt2 = connection.prepareStatement("UPDATE " + userTableName + " SET NAME = ?, EMAIL = ?, PHONE = ? WHERE ID = ?");
					// NAME takes displayName as given, even null, while EMAIL and PHONE store an
					// empty string in place of null.
					pstmt2.setString(1, displayName);
					if (email != null) {
						pstmt2.setString(2, email);
					} else {
						pstmt2.setString(2, "");							
					}
					if (phone != null) {
						pstmt2.setString(3, phone);
					} else {
						pstmt2.setString(3, "");							
					}
					// ID
					pstmt2.setInt(4, id);
					pstmt2.executeUpdate();

					pstmt3 = connection.prepareStatement("SELECT USERID FROM " + groupUserRoleTableName + " WHERE USERID = ? AND REPOSITORYROLEID = 0");
					pstmt3.setInt(1, id);
					executeQuery2 = pstmt3.executeQuery();
					
					// The role row is added only when missing, so repeated calls for the same user
					// leave a single Administrator row.
					if (!executeQuery2.next()) {
						// User isn't an Administrator for the RAM Repository, give them the Administrator role.
						pstmt4 = connection.prepareStatement("INSERT INTO " + groupUserRoleTableName + " (USERID, REPOSITORYROLEID) VALUES (?, 0)");
						pstmt4.setInt( 1, id );						
						pstmt4.executeUpdate();
					}
				} else {
					// UID not present in the user table, create an entry for the user and give them Administrator access.
					
					id = generateUniqueId(connection, userTableName);
					
					// Create the user entry.
					pstmt5 = connection.prepareStatement("INSERT INTO " + userTableName + " (ID, NAME, EMAIL, PHONE, USERID, EMAIL_FORMAT, SUBSCRIPTION_FREQUENCY) VALUES (?, ?, ?, ?, ?, 1, 0)");
					pstmt5.setInt( 1, id);
					pstmt5.setString( 2, displayName );
					if (email != null) {
						pstmt5.setString( 3, email );
					} else {
						pstmt5.setString( 3, "" );		
					}
					if (phone != null) {
						pstmt5.setString( 4, phone );
					} else {
						pstmt5.setString( 4, "" );		
					}
					// UID
					pstmt5.setString( 5, uid );
					pstmt5.executeUpdate();
					
					// Give Administrator access to this user.
					pstmt6 = connection.prepareStatement("INSERT INTO " + groupUserRoleTableName + " (USERID, REPOSITORYROLEID) VALUES (?, 0)");
					pstmt6.setInt( 1, id );
					pstmt6.executeUpdate();
				}
			}
			finally
			{
				if (executeQuery1 != null) {
					executeQuery1.close();
				}
				if (executeQuery2 != null) {
					executeQuery2.close();
				}
				if (pstmt1 != null) {
					pstmt1.close();
				}
				if (pstmt2 != null) {
					pstmt2.close();
				}
				if (pstmt3 != null) {
					pstmt3.close();
				}
				if (pstmt4 != null) {
					pstmt4.close();
				}
				if (pstmt5 != null) {
					pstmt5.close();
				}
				if (pstmt6 != null) {
					pstmt6.close();
				}
			}
		}
	}

	/**
	 * Add an Administrator user into the USERID and GROUPUSERROLE table of the RAM Database. This user is then granted admin rights to the repository.
	 * 
	 * @param connection
	 * @param user
	 * @param userTableName
	 * @param groupUserRoleTableName
	 * @throws SQLException
	 */
	public static void addUser(Connection connection,
			CustomUserInformationFactory.CustomUserInformation user,
			String userTableName, String groupUserRoleTableName) throws SQLException {

		// user must not be null; its uid, name, email and phone are passed unchanged to the
		// overload above.
		addUser(connection, user.getUid(), user.getDisplayName(), user.getEmail(), user.getPhone(), userTableName, groupUserRoleTableName);
		
	}
}
