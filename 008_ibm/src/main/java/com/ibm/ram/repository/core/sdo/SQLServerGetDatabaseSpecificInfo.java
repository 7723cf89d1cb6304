package com.ibm.ram.repository.core.sdo;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Gather database specific information
 */
class SQLServerGetDatabaseSpecificInfo extends com.ibm.ram.repository.core.sdo.GetDatabaseSpecificInfo {

  /**
   * Default constructor
   */
  SQLServerGetDatabaseSpecificInfo() {
  }

  @Override
  protected boolean isDuplicateKeyError(SQLException sqle) {
    // Either code counts as a duplicate key.
    if (sqle.getErrorCode() == 2601 || sqle.getErrorCode() == 2627) {
      return true;
    }
    return false;
  }
  
  @Override
  boolean isDeadlockError(SQLException sqle) {    
    sqle = getNativeSQLException(sqle);
    if (sqle instanceof java.sql.BatchUpdateException) {
      // A batch failure counts as a deadlock only when its single chained exception is itself a
      // deadlock.
      sqle = sqle.getNextException();
      if (sqle != null && isDeadlockError(sqle) && sqle.getNextException() == null) {
        return true;
      }
      return false;
    } else {
      if (sqle.getErrorCode() == 1205) {
        return true;
      }
      return false;
    }    
  }

  /**
   * Captures the first two single-quoted names in the message.
   */
  private static final Pattern DUP_INDEX_MATCH = Pattern.compile(".*?'([^']*?)'.*?'([^']*?)'.*", Pattern.DOTALL);

  /**
   * Duplicate Key in SQL Server looks like:
   * Violation of PRIMARY KEY constraint 'Asset_PK'. Cannot insert duplicate key in object 'RAMSCHEMA.ASSET'. The duplicate key value is (32857..
   * Violation of UNIQUE KEY constraint 'Asset_IDX1'. Cannot insert duplicate key in object 'RAMSCHEMA.ASSET'. The duplicate key value is (101, DART_Test12, 4958...
   */
  @Override
  protected String getIndexNameForDuplicateKeyError(SQLException sqle, BaseRAMSchemaAccess repos, Connection conn) {
    sqle = getNativeSQLException(sqle);
    // For 2601 the first quoted name is the table and the second the index. For 2627 the order is
    // reversed, as in the examples above. The result joins the first element that splitSchemaTable
    // gives for the table name to the index name with a dot.
    if (sqle.getErrorCode() == 2601) {
      Matcher matcher = DUP_INDEX_MATCH.matcher(sqle.getMessage());
      if (matcher.matches()) {
        String[] schemaTable = splitSchemaTable(matcher.group(1));
        return schemaTable[0] + '.' + matcher.group(2);
      }
      return null;
    } else if (sqle.getErrorCode() == 2627) {
      Matcher matcher = DUP_INDEX_MATCH.matcher(sqle.getMessage());
      if (matcher.matches()) {
        String[] schemaTable = splitSchemaTable(matcher.group(2));
        return schemaTable[0] + '.' + matcher.group(1);
      }
      return null;
    } else {
      return null;
    }
  }

  @Override
  protected boolean isColumnMustNotBeNullError(SQLException sqle) {
    // Null-column errors are never recognised for this database.
    return false;
  }
  
  @Override
  protected String getColumnNameForNullNotAllowedError(SQLException sqle, BaseRAMSchemaAccess repos, Connection conn) throws SQLException {
    // Not sure if SQL Server can tell me the table/column for NULL values. Can always add ability later
    return null;    
  }
}
