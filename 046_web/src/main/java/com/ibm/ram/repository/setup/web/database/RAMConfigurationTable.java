/*
 * Reads and writes a key/value configuration table (CONFIG_KEY, VALUE), plus a user table and its
 * role-link table, over a JDBC connection the caller supplies. Table names are passed in on each
 * call, and a null name falls back to a fixed RAMSCHEMA default. Configuration writes normally go
 * through setConfigurationPropertyIfChanged. It checks whether the key exists and whether the
 * value differs, then calls setConfigurationProperty, which inserts an empty row for a missing key
 * before updating it. User methods find a row by USERID and check or add a link to role 0. A
 * summary method prints every configuration pair and a row count for each RAMSCHEMA table to a
 * progress sink.
 */
package com.ibm.ram.repository.setup.web.database;

import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.ram.repository.setup.web.security.CustomUserInformationFactory;
import com.ibm.ram.repository.setup.web.security.Utility;
import com.ibm.ram.repository.setup.web.servlets.IReportProgress;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.naming.directory.BasicAttribute;

import org.apache.log4j.Logger;

/**
 * Holds no state of its own: every method is static and takes its connection and table names on
 * each call. The caller owns the connection's lifetime, and the caller must commit after addUser.
 */
public class RAMConfigurationTable {

	/**
	 * Each constant in this group is a value stored in the CONFIG_KEY column, so each one names a
	 * row, not a column.
	 */
	public static final String SERVER_PATH_CONFIGURATION_KEY = "ram.serverPath";
	public static final String REPOSITORY_VERSION_KEY = "ram.repositoryVersion";
	public static final String REPOSITORY_ID = "ram.repositoryId";
	public static final String RAM_LOCAL_FOLDER_KEY = "com.ibm.ram.local.folder";
	public static final String RAM_PERSIST_FOLDER_KEY = "com.ibm.ram.persist.folder";
	public static final String RAM_INDEX_FOLDER_KEY = "com.ibm.ram.index.folder";

	/**
	 * Read once from the JVM's user.home system property when the class loads; a later change to
	 * that property is not seen here.
	 */
	public static final String RAM_LOCAL_FOLDER_DEFAULT = System.getProperty("user.home");
	public static final String RAM_CQJRE_DEFAULT = "file:/dummy";
	public static final String RTC_LOCAL_FOLDER_DEFAULT = System.getProperty("user.home");

	public static final String RAM_PERSIST_TYPE_KEY = "com.ibm.ram.persist.type";

	public static final String WEB_SERVICES_PATH_KEY = "com.ibm.ram.ws.path";
	public static final String DOC_PATH_KEY = "docPath";
	public static final String ABD_PATH_KEY = "abdPath";
	public static final String CSH_PATH_KEY = "cshPath";
	/**
	 * The database password key contains "password", so setConfigurationPropertyIfChanged logs its
	 * value as "is set" and the summary prints it that way.
	 */
	public static final String DB_USER_KEY = "com.ibm.ram.db.user";
	public static final String DB_PASSWORD_KEY = "com.ibm.ram.db.password";

	/**
	 * The license info key matches both masking checks: "license.info" in
	 * setConfigurationPropertyIfChanged and "license" in getRAMConfigurationTableSummary. The
	 * license type key below matches only the summary's broader "license" check.
	 */
	public static final String RAM_LICENSE_INFO_KEY = "com.ibm.ram.license.info";
	public static final String LICENSE_TYPE_KEY = "com.ibm.ram.license.type";
	public static final String STANDARD_LICENSE_TYPE = "standard";
	public static final String ENTERPRISE_LICENSE_TYPE = "enterprise";
	public static final String ADMIN_ONLY_LICENSE_TYPE = "admin_only";

    public static final String RAM_INSTALL_FILES_LOCATION_KEY = "com.ibm.ram.repository.setup.web.ramFilesInstallLocation";

	/**
	 * Groups five of the keys above, including the database user and password keys.
	 */
	final static String[] basicPropertyKeys = { SERVER_PATH_CONFIGURATION_KEY, WEB_SERVICES_PATH_KEY,
			RAM_LICENSE_INFO_KEY, DB_USER_KEY, DB_PASSWORD_KEY };

	/**
	 * Keys that switch on a custom user-information source and name its implementation class and
	 * admin id; they are stored like any other configuration row.
	 */
	public static final String ICUSTOMUSERINFO_ON_KEY = "com.ibm.ram.custom.user.on";
	public static final String ICUSTOMUSERINFO_IMPL_KEY = "com.ibm.ram.custom.user.info.class";
	public static final String ICUSTOMUSERINFO_ADMIN_KEY = "com.ibm.ram.custom.admin.id";


	// ldap parameters

	// ldap url
	public static final String LDAP_CONNECTION_URL_KEY = "LDAPUserInformationFactory.connectionURL";
	// search base
	public static final String LDAP_USER_SEARCH_BASE_KEY = "LDAPUserInformationFactory.userSearchBase";
	public static final String LDAP_GROUP_SEARCH_BASE_KEY = "LDAPUserInformationFactory.groupSearchBase";
	// filter to get all user groups
	public static final String LDAP_CONNECTION_GROUP_FILTER_KEY = "LDAPUserInformationFactory.groupSearchFilter";
	// DN used to connect to the LDAP server
	public static final String LDAP_CONNECTION_USERDN_KEY = "LDAPUserInformationFactory.connectionUserDN";
	// password used to connect to the LDAP server
	public static final String LDAP_CONNECTION_USERPASSWORD_KEY = "LDAPUserInformationFactory.connectionUserPassword";
	// filter to find a user
	public static final String LDAP_CONNECTION_USER_SEARCH_FILTER_KEY = "LDAPUserInformationFactory.userSearchFilter";
	// the rdn that contains the user id of the user
	public static final String LDAP_CONNECTION_USERID_RDN_KEY = "LDAPUserInformationFactory.userIDRDN";
	// the rdn that contains the remote user id of the user
	public static final String LDAP_CONNECTION_USERREMOTEUSER_RDN_KEY = "LDAPUserInformationFactory.userRemoteUserIDRDN";
	// the rdn that contains the phone number of the user
	public static final String LDAP_CONNECTION_USERPHONE_RDN_KEY = "LDAPUserInformationFactory.userPhoneRDN";
	// the rdn that contains the locale of the user
	public static final String LDAP_CONNECTION_LOCALE_RDN_KEY = "LDAPUserInformationFactory.userLocaleRDN";
	// the rdn that contains email address of the user
	public static final String LDAP_CONNECTION_USEREMAIL_RDN_KEY = "LDAPUserInformationFactory.userEmailRDN";
	// the url for getting the user image
	public static final String LDAP_CONNECTION_IMAGE_URL_KEY = "LDAPUserInformationFactory.imageURL";
	/**
	 * Every key in this group contains the lowercase text "rtc". The two password keys also
	 * contain "password", so their values are masked in logs and in the summary.
	 */
	public static final String RTC_IS_INSTALL_KEY = "com.ibm.ram.repository.setup.web.installRTC";
	public static final String RTC_PATH_KEY = "com.ibm.ram.rtc.path";
	public static final String RTC_RAM_PROJECT_HANDLE_KEY = "com.ibm.ram.rtc.projecthande";
	public static final String RTC_JAZZADMIN_USER_KEY = "com.ibm.ram.setup.rtc.jazzadmin.user";
	public static final String RTC_JAZZADMIN_PASSWORD_KEY = "com.ibm.ram.setup.rtc.jazzadmin.password";
	public static final String RTC_USER_KEY = "com.ibm.ram.rtc.user";
	public static final String RTC_PASSWORD_KEY = "com.ibm.ram.rtc.password";
	public static final String RTC_PROJECTAREA_KEY = "com.ibm.ram.rtc.parea";
	public static final String RTC_DISABLED_KEY = "com.ibm.ram.rtc.disabled";

	/**
	 * Makes sure a row exists for the key, inserting one with an empty VALUE when the SELECT finds
	 * none, so that a later UPDATE has a row to hit. Returns true when the row was already there
	 * or exactly one row was inserted. An SQL error from the query or the insert is printed and
	 * gives false; only the closes in the finally block can throw. The insert is not committed
	 * here.
	 */
	private static boolean ensureConfigurationPropertySet(Connection connection, String propertyName,
			String qualifiedTableName) throws SQLException {

		boolean valueSet = false;
		ResultSet resultSet = null;

		if (connection != null && propertyName != null) {
			if (qualifiedTableName == null) {
				// Same default table name as every other configuration method, so callers may pass
				// null throughout.
				qualifiedTableName = "RAMSCHEMA.CONFIGURATION";
			}

			PreparedStatement preparedStatement1 = null;
			PreparedStatement preparedStatement2 = null;

			try {
				// Only the key is bound as a parameter; the table name is spliced into the SQL
				// text, so it must be a plain qualified identifier such as SCHEMA.TABLE.
				String propertyQuery = "SELECT * FROM " + qualifiedTableName + " WHERE CONFIG_KEY = ?";
				preparedStatement1 = connection.prepareStatement(propertyQuery);
				preparedStatement1.setString(1, propertyName);

				resultSet = preparedStatement1.executeQuery();

				if (resultSet != null) {
					if (resultSet.next()) {
						valueSet = true;
					} else {					
						// Stores an empty string rather than NULL, so getPropertyValue returns ""
						// for a key that was just ensured.
						String propertyQuery2 = "INSERT INTO " + qualifiedTableName + " (CONFIG_KEY, VALUE) VALUES (?, ?)";
						preparedStatement2 = connection.prepareStatement(propertyQuery2);
						preparedStatement2.setString(1, propertyName);
						preparedStatement2.setString(2, "");
						
						int rowCount = preparedStatement2.executeUpdate();

						if (rowCount == 1) {							
							valueSet = true;
						} 
					} 			
				}	
				
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				// Closes the result set before the statements that produced it; either statement
				// may still be null if an earlier step failed.
				if (resultSet != null) {
					resultSet.close();			
				}						
				if (preparedStatement1 != null) {
					preparedStatement1.close();
				}
				if (preparedStatement2 != null) {
					preparedStatement2.close();
				}
			}
		}

		return valueSet;
	}
	
	/**
	 * Reads the stored value and compares it with the new one through Utility.doValuesMatch. A
	 * missing row reads as null, so how a missing key is judged depends on how doValuesMatch
	 * treats null. An SQLException from the read propagates to the caller.
	 */
	public static boolean isConfigurationPropertyChanged(Connection connection, String propertyName, String newPropertyValue, String qualifiedTableName) throws SQLException {
		boolean isChanged = false;

		String oldPropertyValue = getPropertyValue(connection, propertyName, qualifiedTableName);
		isChanged = !Utility.doValuesMatch(oldPropertyValue, newPropertyValue);
		
		return isChanged;
	}
	
	/**
	 * Returns true as soon as one key differs, because the loop condition tests !isChanged; later
	 * keys are not read. Keys come from propertyNames, which includes any defaults of the
	 * Properties object. A null connection or null properties gives false.
	 */
	public static boolean isConfigurationPropertiesChanged(Connection connection, Properties properties, String qualifiedTableName) throws SQLException {
		boolean isChanged = false;
		
		if (connection != null && properties != null) {
			Enumeration names = properties.propertyNames();

			for (;names.hasMoreElements() && !isChanged;) {
				String propertyName = (String) names.nextElement();

				isChanged = isConfigurationPropertyChanged(connection, propertyName, properties.getProperty(propertyName), qualifiedTableName);
			}
		}
		
		return isChanged;
	}
	
	/**
	 * Writes a value whether or not the key exists: it first ensures a row is present, then
	 * updates it. Returns true only when the UPDATE touches exactly one row. In that case it
	 * commits if the connection is not in auto-commit mode, which also commits any insert made by
	 * the ensure step. If a key has two rows, rowCount is 2, so the result is false and nothing is
	 * committed here.
	 */
	public static boolean setConfigurationProperty(Connection connection, String propertyName, String propertyValue,
			String qualifiedTableName, Logger logger) throws SQLException {

		boolean valueSet = false;
		
		// Runs before the null checks below; with a null connection or key it does nothing and
		// returns false, so this order is harmless.
		ensureConfigurationPropertySet(connection, propertyName, qualifiedTableName);
		
		if (connection == null) {
			if (logger != null) {
				logger.error(LogMessages.getString("cannot_checkRAMConfigurationProperty"));
			}
			return valueSet;
		}

		if (propertyName == null) {
			return valueSet;
		}

		if (qualifiedTableName == null) {
			qualifiedTableName = "RAMSCHEMA.CONFIGURATION";
		}

		PreparedStatement preparedStatement = null;

		try {
			String propertyQuery = "UPDATE " + qualifiedTableName + " SET VALUE = ? WHERE CONFIG_KEY = ?";
			preparedStatement = connection.prepareStatement(propertyQuery);

			preparedStatement.setString(1, propertyValue);
			preparedStatement.setString(2, propertyName);
			
			int rowCount = preparedStatement.executeUpdate();

			if (rowCount == 1) {
				// Commits only when the connection is in manual-commit mode; with auto-commit on,
				// each statement has already been committed.
				if (!connection.getAutoCommit()) {
					connection.commit();
				}
				valueSet = true;
			} 
		} catch (SQLException e) {
			e.printStackTrace();
			if (logger != null) {
				logger.error(LogMessages.getString("error_Exception_RAM"), e);
			}
		} finally {
			if (preparedStatement != null) {
				preparedStatement.close();
			}
		}
		
		return valueSet;
	}

	/**
	 * Deletes the key's row only if isPropertySet finds it. Returns true when exactly one row was
	 * deleted; it then commits if needed and logs the deletion. The log uses the LDAP path label
	 * when the key contains "ldap" in any letter case.
	 */
	public static boolean removeConfigurationProperty(Connection connection, String propertyName, String qualifiedTableName, Logger logger) throws SQLException {
			
		boolean valueSet = false;
			
		if (isPropertySet(connection, propertyName, qualifiedTableName)) {
			if (connection == null || propertyName == null) {
				return valueSet;
			}
	
			if (qualifiedTableName == null) {
				qualifiedTableName = "RAMSCHEMA.CONFIGURATION";
			}
	
			PreparedStatement preparedStatement = null;
	
			try {
				String propertyQuery = "DELETE FROM " + qualifiedTableName + " WHERE CONFIG_KEY = ?";				
				preparedStatement = connection.prepareStatement(propertyQuery);

				preparedStatement.setString(1, propertyName);
				int rowCount = preparedStatement.executeUpdate();
	
				if (rowCount == 1) {
					if (!connection.getAutoCommit()) {
						connection.commit();
					}

					valueSet = true;

					if (logger != null) {
						List newFormattedAttributes = new ArrayList();

						// The configuration key itself is looked up as a message key to get a
						// display label for the log line.
						newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("name"), LogMessages.getString(propertyName)));
						
						// For example, "LDAPUserInformationFactory.connectionURL" lowercased
						// contains "ldap", so it is logged under ramLDAPConfigurationPath;
						// "ram.serverPath" goes under ramConfigurationPath.
						if (propertyName.toLowerCase().indexOf("ldap") == -1) {
							logger.info(MessageFormat.format(LogMessages.getString("delete_RAM_entry"), LogMessages.getString("ramConfigurationPath"), LogMessages.getFormattedAttributes(newFormattedAttributes)));
						} else {
							logger.info(MessageFormat.format(LogMessages.getString("delete_RAM_entry"), LogMessages.getString("ramLDAPConfigurationPath"), LogMessages.getFormattedAttributes(newFormattedAttributes)));
						}
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
				if (logger != null) {
					logger.error(LogMessages.getString("error_Exception_RAM"), e);
				}
			} finally {
				if (preparedStatement != null) {
					preparedStatement.close();
				}
			}
		}
		
		return valueSet;
	}
	
	/**
	 * Sends every property through setConfigurationPropertyIfChanged and returns true if at least
	 * one write succeeded. Unlike isConfigurationPropertiesChanged, it never stops early, so every
	 * key is visited even after a change is found.
	 */
	public static boolean setProperties(Connection connection, Properties properties, String qualifiedTableName, Logger logger) throws SQLException {

		boolean isChanged = false;
		
		if (connection == null) {
			if (logger != null) {
				logger.error(LogMessages.getString("cannot_checkRAMConfigurationProperty"));
			}
			return isChanged;
		}

		if (properties == null) {
			return isChanged;
		}
		
		Enumeration names = properties.propertyNames();

		while (names.hasMoreElements()) {
			String propertyName = (String) names.nextElement();

			if (setConfigurationPropertyIfChanged(connection, propertyName, properties.getProperty(propertyName), qualifiedTableName, logger)) {
				isChanged = true;
			}
		}

		return isChanged;
	}

	/**
	 * True when a row exists for the key, whatever its value, even an empty string. An SQL error
	 * from the query is printed and gives false, so a table that cannot be read looks the same as
	 * a missing key.
	 */
	public static boolean isPropertySet(Connection connection, String propertyName, String qualifiedTableName) throws SQLException {

		boolean isValueSet = false;

		if (qualifiedTableName == null) {
			qualifiedTableName = "RAMSCHEMA.CONFIGURATION";
		}

		if (connection != null && propertyName != null) {
			PreparedStatement preparedStatement = null;
			ResultSet results = null;

			try {
				String propertyQuery = "SELECT * FROM " + qualifiedTableName + " WHERE CONFIG_KEY = ?";				
				preparedStatement = connection.prepareStatement(propertyQuery);
				preparedStatement.setString(1, propertyName);

				results = preparedStatement.executeQuery();

				if (results != null) {
					if (results.next()) {
						isValueSet = true;
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				if (results != null) {
					results.close();
				}
				if (preparedStatement != null) {
					preparedStatement.close();
				}
			}
		}

		return isValueSet;
	}

	/**
	 * Returns VALUE from the first matching row, or null when no row matches or the connection or
	 * key is null. A stored NULL and a missing row both give null. Unlike isPropertySet, it
	 * rethrows SQL errors after closing its resources.
	 */
	public static String getPropertyValue(Connection connection, String propertyName, String qualifiedTableName) throws SQLException {

		String propertyValue = null;

		if (qualifiedTableName == null) {
			qualifiedTableName = "RAMSCHEMA.CONFIGURATION";
		}

		if (connection != null && propertyName != null) {
			PreparedStatement preparedStatement = null;
			ResultSet results = null;

			try {
				String propertyQuery = "SELECT VALUE FROM " + qualifiedTableName + " WHERE CONFIG_KEY = ?";				
				preparedStatement = connection.prepareStatement(propertyQuery);
				preparedStatement.setString(1, propertyName);

				results = preparedStatement.executeQuery();

				if (results != null) {
					if (results.next()) {
						propertyValue = results.getString(1);
					}
				}
			} catch (SQLException e) {
				// Rethrown as is; the finally block still closes the result set and statement
				// first.
				throw e;
			} finally {
				if (results != null) {
					results.close();
				}
				if (preparedStatement != null) {
					preparedStatement.close();
				}
			}
		}

		return propertyValue;
	}

	/**
	 * Loads the whole table into a Properties object, taking column 1 as the key and column 2 as
	 * the value, so it relies on the table's column order being CONFIG_KEY, VALUE. A null
	 * connection gives an empty Properties. Errors propagate after the finally block closes
	 * resources.
	 */
	public static Properties getAllSetProperties(Connection connection, String qualifiedTableName) throws SQLException {

		Properties properties = new Properties();

		if (qualifiedTableName == null) {
			qualifiedTableName = "RAMSCHEMA.CONFIGURATION";
		}

		if (connection != null) {
			// Created outside the try block; if createStatement throws, there is nothing to close
			// yet.
			Statement findPropertyStmt = connection.createStatement();
			ResultSet results = null;

			try {
				results = findPropertyStmt.executeQuery("SELECT * FROM " + qualifiedTableName);

				if (results != null) {
					while (results.next()) {				
						String propertyName = results.getString(1);
						String propertyValue = results.getString(2);

						if (propertyName != null) {
							// Properties extends Hashtable, which rejects null values, so a NULL
							// column becomes "". Rows with a NULL key are dropped by the check
							// above.
							if (propertyValue == null) {
								propertyValue = "";
							}
							properties.put(propertyName, propertyValue);
						}
					}
				}
			} finally {
				if (results != null) {
					results.close();
				}
				findPropertyStmt.close();
			}
		}

		return properties;
	}
	
	/**
	 * Unpacks a custom user into the full addUser, so the same update-or-insert and admin-role
	 * rules apply; user must be non-null because it is dereferenced at once.
	 */
	public static void addUser(Connection connection, CustomUserInformationFactory.CustomUserInformation user, String qualifiedUserTableName, String qualifiedGroupUserRoleTableName, Logger logger) throws SQLException {
	
		addUser(connection, user.getUid(), user.getDisplayName(), user.getEmail(), user.getPhone(), qualifiedUserTableName, qualifiedGroupUserRoleTableName, logger);
	}


	/**
	 * Returns one more than the highest ID in the user table, or 101 if no ID can be read.
	 */
	public static int generateUniqueId(Connection connection, String qualifiedUserTableName) {
		int ret = 101;
		if (connection != null) {
			Statement findPropertyStmt = null;
			ResultSet results = null;
			try {
					
				findPropertyStmt = connection.createStatement();
				
				if (qualifiedUserTableName == null) {
					qualifiedUserTableName = "RAMSCHEMA.USERID";
				}
				
				// Descending order puts the highest ID first, so only one row is read. For
				// example, IDs 101, 102 and 150 give 151. An empty table or a failed query leaves
				// the 101 default.
				results = findPropertyStmt.executeQuery("SELECT ID FROM " + qualifiedUserTableName + " ORDER BY ID DESC");
				
				if (results != null) {
					if (results.next()) {				
						int id = results.getInt(1);
						ret = id + 1;
					}
				}
			}
			catch (SQLException e) {
				e.printStackTrace();
			}
			finally {
				try {
					if (results != null) {
						results.close();
					}
					if (findPropertyStmt != null) {
						findPropertyStmt.close();
					}
				}
				catch (SQLException e) {
					e.printStackTrace();			
				}	
			}
		}
		return ret;
	}


	/**
	 * Builds a user from the row whose USERID matches. The result is an anonymous subclass that
	 * overrides only getEmail and getDisplayName; any other getter behaves as the base class
	 * defines. Returns null when no row matches or the connection is null. SQL errors propagate
	 * after the finally block closes whatever was opened.
	 */
	public static CustomUserInformationFactory.CustomUserInformation getUser(Connection connection, final String userid, String qualifiedUserTableName, String qualifiedGroupUserRoleTableName) throws SQLException {

		CustomUserInformationFactory.CustomUserInformation user = null;
		
		if (connection != null) {
			PreparedStatement pstmt1 = null;
			PreparedStatement pstmt2 = null;
			PreparedStatement pstmt3 = null;
			PreparedStatement pstmt4 = null;
			PreparedStatement pstmt5 = null;
			PreparedStatement pstmt6 = null;
			
			ResultSet resultSet1 = null;			
			ResultSet resultSet2 = null;
			
			try {		
				if (qualifiedUserTableName == null) {
					qualifiedUserTableName = "RAMSCHEMA.USERID";
				}
				
				if (qualifiedGroupUserRoleTableName == null) {
					qualifiedGroupUserRoleTableName = "RAMSCHEMA.GROUPUSERROLE";
				}
					
				pstmt1 = connection.prepareStatement("SELECT ID, NAME, EMAIL  FROM " + qualifiedUserTableName + " WHERE USERID = ?");
				pstmt1.setString(1, userid);
	
				resultSet1 = pstmt1.executeQuery();
				
				if (resultSet1.next()) {				
					resultSet1.getInt(1);
					final String name = resultSet1.getString(2);				
					final String email = resultSet1.getString(3);
					
					 // The anonymous subclass captures name and email, which must be final locals
					 // for that, and passes userid to the base constructor.
					 user = new CustomUserInformationFactory.CustomUserInformation(userid) {
					
						public String getEmail() {
							return email;
						}
						
						public String getDisplayName() {
							return name;
						}
					};
				}					
			}
			finally {
				if (resultSet1 != null) {
					resultSet1.close();
				}
				
				if (resultSet2 != null) {
					resultSet2.close();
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
		
		return user;
	}
	
	/**
	 * True when any row in the user table has this USERID; only the user table is queried,
	 * although the role table name is defaulted too.
	 */
	public static boolean isUserExists(Connection connection, String userid, String qualifiedUserTableName, String qualifiedGroupUserRoleTableName) throws SQLException {

		boolean isUserExists = false;
		
		if (connection != null) {
			PreparedStatement pstmt1 = null;
			PreparedStatement pstmt2 = null;
			PreparedStatement pstmt3 = null;
			PreparedStatement pstmt4 = null;
			PreparedStatement pstmt5 = null;
			PreparedStatement pstmt6 = null;
			
			ResultSet resultSet1 = null;			
			ResultSet resultSet2 = null;
			
			try {		
				if (qualifiedUserTableName == null) {
					qualifiedUserTableName = "RAMSCHEMA.USERID";
				}
				
				if (qualifiedGroupUserRoleTableName == null) {
					qualifiedGroupUserRoleTableName = "RAMSCHEMA.GROUPUSERROLE";
				}
					
				pstmt1 = connection.prepareStatement("SELECT ID, USERID FROM " + qualifiedUserTableName + " WHERE USERID = ?");
				pstmt1.setString(1, userid);
	
				resultSet1 = pstmt1.executeQuery();
				
				if (resultSet1.next()) {				
					isUserExists = true;
				}					
			}
			finally {
				if (resultSet1 != null) {
					resultSet1.close();
				}
				
				if (resultSet2 != null) {
					resultSet2.close();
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
	 * Two-step lookup: it finds the numeric ID for the login USERID, then checks the role table
	 * for a row linking that ID to role 0. Returns false when the user is missing or has no such
	 * link.
	 */
	public static boolean hasAdminRole(Connection connection, String userid, String qualifiedUserTableName, String qualifiedGroupUserRoleTableName) throws SQLException {

		boolean hasAdminRole = false;
		
		if (connection != null) {
			PreparedStatement pstmt1 = null;
			PreparedStatement pstmt2 = null;
			PreparedStatement pstmt3 = null;
			PreparedStatement pstmt4 = null;
			PreparedStatement pstmt5 = null;
			PreparedStatement pstmt6 = null;
			
			ResultSet resultSet1 = null;			
			ResultSet resultSet2 = null;
			
			try {		
				if (qualifiedUserTableName == null) {
					qualifiedUserTableName = "RAMSCHEMA.USERID";
				}
				
				if (qualifiedGroupUserRoleTableName == null) {
					qualifiedGroupUserRoleTableName = "RAMSCHEMA.GROUPUSERROLE";
				}
					
				pstmt1 = connection.prepareStatement("SELECT ID, USERID FROM " + qualifiedUserTableName + " WHERE USERID = ?");
				pstmt1.setString(1, userid);
	
				resultSet1 = pstmt1.executeQuery();
				
				if (resultSet1.next()) {				
					int id = resultSet1.getInt(1);

					// see if already exists
					pstmt3 = connection.prepareStatement("SELECT USERID FROM " + qualifiedGroupUserRoleTableName + " WHERE USERID = ? AND REPOSITORYROLEID = 0");//0 is admin role
					// The role table's USERID column holds the numeric ID from the user table, not
					// the login string.
					pstmt3.setInt(1,id);
					
					resultSet2 = pstmt3.executeQuery();
					
					if (resultSet2.next()) {
						hasAdminRole = true;
					}
				}					
			}
			finally {
				if (resultSet1 != null) {
					resultSet1.close();
				}
				
				if (resultSet2 != null) {
					resultSet2.close();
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
	 * Upserts a user and makes sure the user holds repository role 0, the admin role. An existing
	 * USERID has its name, and its email and phone where given (not null), updated, plus an admin
	 * role row if one is missing. A new USERID gets a fresh ID and an admin role row. This method never commits; the caller's
	 * transaction settles it.
	 */
	public static void addUser(Connection connection, String userid, String displayName, String email, String phone, String qualifiedUserTableName, String qualifiedGroupUserRoleTableName, Logger logger) throws SQLException {
		if (connection != null) {
			PreparedStatement pstmt1 = null;
			PreparedStatement pstmt2 = null;
			PreparedStatement pstmt3 = null;
			PreparedStatement pstmt4 = null;
			PreparedStatement pstmt5 = null;
			PreparedStatement pstmt6 = null;
			
			ResultSet resultSet1 = null;			
			ResultSet resultSet2 = null;
			
			try {		
				
				if (qualifiedUserTableName == null) {
					qualifiedUserTableName = "RAMSCHEMA.USERID";
				}
				
				if (qualifiedGroupUserRoleTableName == null) {
					qualifiedGroupUserRoleTableName = "RAMSCHEMA.GROUPUSERROLE";
				}
					
				// EMAIL and PHONE are read here so the update can write them back unchanged when
				// the caller passes null for them.
				pstmt1 = connection.prepareStatement("SELECT ID, USERID, EMAIL, PHONE FROM " + qualifiedUserTableName + " WHERE USERID = ?");
				pstmt1.setString(1, userid);
	
				resultSet1 = pstmt1.executeQuery();
				
				if (resultSet1.next()) {				
					int id = resultSet1.getInt(1);
					
					//userid exists update user info
					pstmt2 = connection.prepareStatement("UPDATE " + qualifiedUserTableName + " SET NAME = ?, EMAIL = ?, PHONE = ? WHERE ID = ?");
					
					// The display name is always overwritten, even with null, unlike email and
					// phone.
					pstmt2.setString(1, displayName);
					
					// important that it doesn't override  email with null: null keeps the stored one
					if (email != null) {							
						pstmt2.setString(2, email);
					} else {
						pstmt2.setString(2, resultSet1.getString(3));
					}
					
					// important that it doesn't override  phone with null: null keeps the stored one
					if (phone != null) {							
						pstmt2.setString(3, phone);
					} else {
						pstmt2.setString(3, resultSet1.getString(4));
					}
					
					pstmt2.setInt(4,id);
					
					pstmt2.executeUpdate();
					
					// see if already exists
					pstmt3 = connection.prepareStatement("SELECT USERID FROM " + qualifiedGroupUserRoleTableName + " WHERE USERID = ? AND REPOSITORYROLEID = 0");//0 is admin role
					pstmt3.setInt(1,id);
					
					resultSet2 = pstmt3.executeQuery();
					
					// Adds the admin link only when none exists, so repeated calls leave one
					// role-0 row per user; links to other roles are not touched.
					if (!resultSet2.next()) {
						// not in so add as admin
						pstmt4 = connection.prepareStatement("INSERT INTO " + qualifiedGroupUserRoleTableName + " (USERID, REPOSITORYROLEID) VALUES (?, 0)");
						pstmt4.setInt(1, id);
						pstmt4.executeUpdate();
					}
					
				} else {	
					//add userid
					int uniqueId = generateUniqueId(connection, qualifiedUserTableName);
			
					// New rows get fixed values: EMAIL_FORMAT 1, SUBSCRIPTION_FREQUENCY 0 and
					// UID_STATUS 0. U_LOGINID is the userid with a "~" prefix, so userid "admin"
					// is stored as "~admin".
					pstmt5 = connection.prepareStatement("INSERT INTO " + qualifiedUserTableName + " (ID, NAME, EMAIL, PHONE, USERID, U_LOGINID, EMAIL_FORMAT, SUBSCRIPTION_FREQUENCY, UID_STATUS) VALUES (?, ?, ?, ?, ?, ?, 1, 0, 0)");
					pstmt5.setInt(1, uniqueId);
					pstmt5.setString(2, displayName);
					
					if (email != null) {
						pstmt5.setString(3, email);					
					} else {
						// New rows store "" for a missing email or phone, whereas existing rows
						// keep their stored values.
						pstmt5.setString(3, "");					
					}
					
					if (phone != null) {
						pstmt5.setString(4, phone);					
					} else {
						pstmt5.setString(4, "");					
					}
					pstmt5.setString(5, userid);
					pstmt5.setString(6, "~" + userid);
					
					pstmt5.executeUpdate();
					
					// make admin role
					pstmt6 = connection.prepareStatement("INSERT INTO " + qualifiedGroupUserRoleTableName + " (USERID, REPOSITORYROLEID) VALUES (?, 0)");
					// Links the admin role to the ID generated above, which is the same value
					// inserted into the user table's ID column.
					pstmt6.setInt(1, uniqueId);
					pstmt6.executeUpdate();
					
					if (logger != null) {
						List newFormattedAttributes = new ArrayList();
									
						newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("name"), displayName));
						// The email is logged as passed, so it may appear as null in the log even
						// though "" was stored.
						newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("email"), email));
						
						logger.info(MessageFormat.format(LogMessages.getString("create_RAM_entry"), LogMessages.getString("repositoryAdministratorPath"), LogMessages.getFormattedAttributes(newFormattedAttributes)));
					}
				}
			}
			finally {
				if (resultSet1 != null) {
					resultSet1.close();
				}
				
				if (resultSet2 != null) {
					resultSet2.close();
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
	 * Skips the write and returns false when the key exists and its value already matches.
	 * Otherwise it writes through setConfigurationProperty and logs either an update, showing new
	 * and old values, or a create. For keys whose lowercased name contains "password" or
	 * "license.info", the logged values are replaced by "is set".
	 */
	public static boolean setConfigurationPropertyIfChanged(Connection connection, String propertyName, String propertyValue, String qualifiedTableName, Logger logger) throws SQLException {

		boolean valueSet = false;
		
		if (isPropertySet(connection, propertyName, qualifiedTableName)) {
			boolean isChanged = isConfigurationPropertyChanged(connection, propertyName, propertyValue, qualifiedTableName);

			if (isChanged) {
				// Read before the write so the log can show the previous value; this is a second
				// read of the same row after the change check.
				String oldPropertyValue = getPropertyValue(connection, propertyName, qualifiedTableName);
				
				valueSet = setConfigurationProperty(connection, propertyName, propertyValue, qualifiedTableName, logger);
				
				if (valueSet && logger != null) {
					// For example, "com.ibm.ram.db.password" and "com.ibm.ram.license.info" are
					// masked, but "com.ibm.ram.license.type" is logged in clear here because it
					// lacks "license.info".
					if (propertyName.toLowerCase().indexOf("password") != -1 || propertyName.toLowerCase().indexOf("license.info") != -1) {
						propertyValue = "is set";
						oldPropertyValue = "is set";
					}
					
					if (logger != null) {
						List newFormattedAttributes = new ArrayList();

						newFormattedAttributes.add(new BasicAttribute(LogMessages.getString(propertyName), propertyValue));

						List oldFormattedAttributes = new ArrayList();

						oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString(propertyName), oldPropertyValue));
						
						if (propertyName.toLowerCase().indexOf("ldap") == -1) {
							logger.info(MessageFormat.format(LogMessages.getString("update_RAM_entry"), LogMessages.getString("ramConfigurationPath"), LogMessages.getFormattedAttributes(newFormattedAttributes), LogMessages.getFormattedAttributes(oldFormattedAttributes)));
						} else {
							logger.info(MessageFormat.format(LogMessages.getString("update_RAM_entry"), LogMessages.getString("ramLDAPConfigurationPath"), LogMessages.getFormattedAttributes(newFormattedAttributes), LogMessages.getFormattedAttributes(oldFormattedAttributes)));
						}
					}					
				}
			}
		} else {
			// Missing key: setConfigurationProperty inserts an empty row and then updates it, so
			// this branch logs a create rather than an update.
			valueSet = setConfigurationProperty(connection, propertyName, propertyValue, qualifiedTableName, logger);
			
			if (valueSet && logger != null) {
				if (propertyName.toLowerCase().indexOf("password") != -1 || propertyName.toLowerCase().indexOf("license.info") != -1) {
					propertyValue = "is set";
				} 

				if (logger != null) {
					List newFormattedAttributes = new ArrayList();

					newFormattedAttributes.add(new BasicAttribute(LogMessages.getString(propertyName), propertyValue));
					
					if (propertyName.toLowerCase().indexOf("ldap") == -1) {
						logger.info(MessageFormat.format(LogMessages.getString("create_RAM_entry"), LogMessages.getString("ramConfigurationPath"), LogMessages.getFormattedAttributes(newFormattedAttributes)));
					} else {
						logger.info(MessageFormat.format(LogMessages.getString("create_RAM_entry"), LogMessages.getString("ramLDAPConfigurationPath"), LogMessages.getFormattedAttributes(newFormattedAttributes)));
					}
				}
			}
		}
		
		return valueSet;
	}

	/**
	 * Prints the configuration pairs and then the row count for each table, each under its own
	 * header; it does nothing when the connection or the sink is null.
	 */
	public static void getRAMConfigurationSummary(Connection connection, IReportProgress out) throws SQLException {

		if (connection != null && out != null) {

			out.println("# Rational Asset Manager configuration table #");			
			out.println("##############################################");
			
			getRAMConfigurationTableSummary(connection, out);
			
			out.println("# Rational Asset Manager tables and number of rows #");			
			out.println("####################################################");
			
			getDatabaseTablesSummary(connection, out);
		}
		
	}
	
	/**
	 * Lists tables from JDBC metadata using schema pattern "RAMSCHEMA" with any catalog, name and
	 * type, then counts the rows in each one. A metadata error is printed and leaves a partial or
	 * empty list. A failed count for one table is printed and skipped, so the other tables still
	 * print.
	 */
	private static void getDatabaseTablesSummary(Connection connection, IReportProgress out) throws SQLException {

		ResultSet tablesResultSet = null;
		List tablesList = new ArrayList();
		
		try {
			DatabaseMetaData databaseMetaData = connection.getMetaData();
			// A null types argument asks for every table type the driver reports, so views may be
			// counted as well.
			tablesResultSet = databaseMetaData.getTables (null, "RAMSCHEMA", null, null);
			
			if (tablesResultSet != null) {
				while (tablesResultSet.next()) {
						String schemaName = tablesResultSet.getString("TABLE_SCHEM");
					
						String tableName = tablesResultSet.getString("TABLE_NAME");
						
						if (schemaName != null && tableName != null) {
							// Builds SCHEMA.TABLE names, skipping any metadata row where either
							// part is null.
							tablesList.add(new StringBuilder(schemaName).append(".").append(tableName).toString());
						}						
			       	}
			}
					
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (tablesResultSet != null) {
				tablesResultSet.close();
			}
		}
		
		Iterator iterator = tablesList.iterator();
		
		while (iterator.hasNext()) {			
			String qualifiedTableName = (String)iterator.next();
			
			PreparedStatement preparedStatement = null;
			ResultSet results = null;

			try {
				// The table name comes from metadata and is spliced into the SQL text; the count
				// defaults to 0 if no row comes back.
				String tableCountQuery = "select count (*) from " + qualifiedTableName;				
				preparedStatement = connection.prepareStatement(tableCountQuery);

				results = preparedStatement.executeQuery();
				
				int count = 0;
				
				if (results != null) {
					if (results.next()) {
						count = results.getInt(1);
					}
				}
				
				out.println(LogMessages.getFormattedAttributes(qualifiedTableName, Integer.valueOf(count)));
				
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				if (results != null) {
					results.close();
				}
				if (preparedStatement != null) {
					preparedStatement.close();
				}
			}
		}
	
		out.println();
	}
	
	/**
	 * Prints every configuration pair sorted by key. A key containing "password" or "license" in
	 * any letter case prints its value as "is set". It always reads the default table because it
	 * passes null as the table name.
	 */
	private static void getRAMConfigurationTableSummary(Connection connection, IReportProgress out) throws SQLException {

		Properties allSetProperties = getAllSetProperties(connection, null);

		Object [] keyArray = allSetProperties.keySet().toArray();
		
		// The keys are all Strings, so the sort uses natural string order and the output is stable
		// from one run to the next.
		Arrays.sort(keyArray);
		
		for (int i=0; i<keyArray.length; i++) {
			String propertyName = (String)keyArray[i];

			String propertyValue = (String)allSetProperties.get(keyArray[i]);
			
			if (propertyName.toLowerCase().indexOf("password") != -1 ||  propertyName.toLowerCase().indexOf("license") != -1) {
				propertyValue = "is set";
			}
			
			out.println(LogMessages.getFormattedAttributes(propertyName, propertyValue));
		}
		
		out.println();
	}

	/**
	 * Reads NEXT_PTREPOQQ from the row where IDENTIFIER is 1 in the key table, which defaults to
	 * RAMSCHEMA.AUTOKEYGEN, without changing it. A null connection, a missing row, or any error,
	 * including one thrown while closing, gives 0, so the result cannot show which of these
	 * happened.
	 */
	public static int getNextKey(Connection connection, String qualifiedTableName) {

		int nextKey = 0;
		
		try {
			
			if (qualifiedTableName == null) {
				qualifiedTableName = "RAMSCHEMA.AUTOKEYGEN";
			}
			
			if (connection != null) {
				PreparedStatement preparedStatement = null;
				ResultSet results = null;
	
				try {
					String propertyQuery = new StringBuilder("SELECT NEXT_PTREPOQQ FROM ").append(qualifiedTableName).append(" WHERE IDENTIFIER = 1").toString();				
					preparedStatement = connection.prepareStatement(propertyQuery);
										
					results = preparedStatement.executeQuery();
	
					if (results != null) {
						if (results.next()) {
							nextKey = results.getInt(1);
						}
					}
				} catch (SQLException e) {
					// Rethrown only after the finally block closes resources; the outer catch then
					// discards it and the method returns 0.
					throw e;
				} finally {
					if (results != null) {
						results.close();
					}
					if (preparedStatement != null) {
						preparedStatement.close();
					}
				}
			}
		}
		catch (Throwable e) {
			
		}

		return nextKey;
	}
}
