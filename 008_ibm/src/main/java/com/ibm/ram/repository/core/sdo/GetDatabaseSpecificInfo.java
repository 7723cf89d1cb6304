package com.ibm.ram.repository.core.sdo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Database specific information: how the errors of DB2 and Derby, which share their SQL states,
 * tell a duplicate key, a deadlock and a missing value. Oracle and SQL Server read their own error
 * codes in the subclasses.
 */
class GetDatabaseSpecificInfo {

  /**
   * A duplicate value in a primary key, unique constraint or unique index.
   */
  protected boolean isDuplicateKeyError(SQLException sqle) {
    return "23505".equals(getNativeSQLException(sqle).getSQLState());
  }

  /**
   * A deadlock or lock time-out that rolled the transaction back; a batch failure only when its
   * one chained exception is one.
   */
  boolean isDeadlockError(SQLException sqle) {
    sqle = getNativeSQLException(sqle);
    if (sqle instanceof java.sql.BatchUpdateException) {
      sqle = sqle.getNextException();
      return sqle != null && isDeadlockError(sqle) && sqle.getNextException() == null;
    }
    return "40001".equals(sqle.getSQLState()) || "40XL1".equals(sqle.getSQLState()) || "40XL2".equals(sqle.getSQLState());
  }

  /**
   * A null given for a column that must have a value.
   */
  protected boolean isColumnMustNotBeNullError(SQLException sqle) {
    return "23502".equals(getNativeSQLException(sqle).getSQLState());
  }

  /**
   * Captures the index (Derby: its name; DB2: its number) and the table that the message names.
   */
  private static final Pattern DUP_INDEX_MATCH = Pattern.compile(".*?identified by ['\"]([^'\"]*)['\"] (?:defined on|constrains table) ['\"]([^'\"]*)['\"].*", Pattern.DOTALL);

  /**
   * The schema-qualified name of the index or constraint that the duplicate key violates, as
   * SCHEMA.NAME; null if the message does not tell.
   */
  protected String getIndexNameForDuplicateKeyError(SQLException sqle, BaseRAMSchemaAccess repos, Connection conn) throws SQLException {
    sqle = getNativeSQLException(sqle);
    Matcher matcher = DUP_INDEX_MATCH.matcher(String.valueOf(sqle.getMessage()));
    if (!isDuplicateKeyError(sqle) || !matcher.matches()) {
      return null;
    }
    String[] schemaTable = splitSchemaTable(matcher.group(2));
    if (BaseRAMSchemaAccess.getDBType() != BaseRAMSchemaAccess.DbType.derby) {
      // DB2 names the index by its number within the table
      PreparedStatement stmt = conn.prepareStatement("SELECT INDSCHEMA, INDNAME FROM SYSCAT.INDEXES WHERE TABSCHEMA = ? AND TABNAME = ? AND IID = ?");
      try {
        stmt.setString(1, schemaTable[0]);
        stmt.setString(2, schemaTable[1]);
        stmt.setInt(3, Integer.parseInt(matcher.group(1)));
        ResultSet rset = stmt.executeQuery();
        return rset.next() ? rset.getString(1).trim() + '.' + rset.getString(2).trim() : null;
      } finally {
        stmt.close();
      }
    }
    return (schemaTable[0] != null ? schemaTable[0] : "RAMSCHEMA") + '.' + matcher.group(1);
  }

  /**
   * Captures the column that the message names.
   */
  private static final Pattern NULL_SET_MATCH = Pattern.compile(".*?[Cc]olumn ['\"]([^'\"]*)['\"].*", Pattern.DOTALL);

  /**
   * The column that was given null, as the message names it; null if it does not tell.
   */
  protected String getColumnNameForNullNotAllowedError(SQLException sqle, BaseRAMSchemaAccess repos, Connection conn) throws SQLException {
    sqle = getNativeSQLException(sqle);
    Matcher matcher = NULL_SET_MATCH.matcher(String.valueOf(sqle.getMessage()));
    return isColumnMustNotBeNullError(sqle) && matcher.matches() ? matcher.group(1) : null;
  }

  /**
   * The driver's own exception, where the data source wrapped it in another SQLException.
   */
  protected SQLException getNativeSQLException(SQLException sqle) {
    while (sqle.getSQLState() == null && sqle.getCause() instanceof SQLException) {
      sqle = (SQLException) sqle.getCause();
    }
    return sqle;
  }

  /**
   * Splits SCHEMA.TABLE; the schema is null when the name has none.
   */
  protected String[] splitSchemaTable(String name) {
    int dot = name.indexOf('.');
    return dot < 0 ? new String[] { null, name } : new String[] { name.substring(0, dot), name.substring(dot + 1) };
  }
}
