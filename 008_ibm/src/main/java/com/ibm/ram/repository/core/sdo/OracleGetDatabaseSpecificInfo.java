/*
 * Classifies Oracle SQLExceptions by vendor error code, each method first unwrapping to the native
 * exception: code 1 counts as a duplicate key, 60 or 4020 as a deadlock, and 1400 as a null in a
 * not-null column. For codes 1 and 1400, a regex pulls the index or column name out of the message
 * text.
 */
package com.ibm.ram.repository.core.sdo;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Gather database specific information
 */
class OracleGetDatabaseSpecificInfo extends com.ibm.ram.repository.core.sdo.GetDatabaseSpecificInfo {

  /**
   * Default constructor
   */
  OracleGetDatabaseSpecificInfo() {
  }

  @Override
  protected boolean isDuplicateKeyError(SQLException sqle) {
    if (getNativeSQLException(sqle).getErrorCode() == 1) {
      return true;
    }
    return false;
  }
  
  @Override
  boolean isDeadlockError(SQLException sqle) {    
    sqle = getNativeSQLException(sqle);
    // A batch failure counts as a deadlock only when exactly one chained exception follows it and
    // that one is itself a deadlock; a missing or longer chain gives false.
    if (sqle instanceof java.sql.BatchUpdateException) {
      sqle = sqle.getNextException();
      if (sqle != null && isDeadlockError(sqle) && sqle.getNextException() == null) {
        return true;
      }
      return false;
    } else {
      if (sqle.getErrorCode() == 60 || sqle.getErrorCode() == 4020) {
        return true;
      }
      return false;
    }    
  }

  /**
   * Captures the text inside the first pair of parentheses; for a message like x (S.IDX) y, group
   * 1 is S.IDX.
   */
  private static final Pattern DUP_INDEX_MATCH = Pattern.compile(".*?\\(([^\\)]*?)\\).*", Pattern.DOTALL);

  @Override
  protected String getIndexNameForDuplicateKeyError(SQLException sqle, BaseRAMSchemaAccess repos, Connection conn) {
    sqle = getNativeSQLException(sqle);
    if (sqle.getErrorCode() == 1) {
      Matcher matcher = DUP_INDEX_MATCH.matcher(sqle.getMessage());
      if (matcher.matches()) {
        return matcher.group(1);
      }
      return null;
    } else {
      return null;
    }
  }

  @Override
  protected boolean isColumnMustNotBeNullError(SQLException sqle) {
    if (getNativeSQLException(sqle).getErrorCode() == 1400) {
      return true;
    }
    return false;
  }
  
  /**
   * Captures the last quoted name just before the closing parenthesis; for ("S"."T"."C"), group 1
   * is C.
   */
  private static final Pattern NULL_SET_MATCH = Pattern.compile(".*?\\(.*?\"([^\"\\)]*?)\"\\).*", Pattern.DOTALL);

  @Override
  protected String getColumnNameForNullNotAllowedError(SQLException sqle, BaseRAMSchemaAccess repos, Connection conn) throws SQLException {
    sqle = getNativeSQLException(sqle);
    if (sqle.getErrorCode() == 1400) {
      Matcher matcher = NULL_SET_MATCH.matcher(sqle.getMessage());
      if (matcher.matches()) {
        return matcher.group(1);
      }
      return null;
    } else {
      return null;
    }    
  }
}
