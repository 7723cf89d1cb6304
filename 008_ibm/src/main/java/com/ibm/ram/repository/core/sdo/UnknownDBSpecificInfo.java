/*
 * Used when the database type is unknown: every check answers false and every name lookup answers
 * null. So no SQLException is ever reported as a duplicate key, deadlock or null column, and no
 * index or column name is found.
 */
package com.ibm.ram.repository.core.sdo;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Database specific information for an unknown database
 */
class UnknownDBSpecificInfo extends GetDatabaseSpecificInfo {
  
  /**
   * Default constructor
   */
  UnknownDBSpecificInfo() {
  }
  
  @Override
  protected boolean isDuplicateKeyError(SQLException sqle) {
    return false;
  }

  @Override
  boolean isDeadlockError(SQLException sqle) {
    return false;
  }
  
  @Override
  protected boolean isColumnMustNotBeNullError(SQLException sqle) {
    return false;
  }

  @Override
  protected String getIndexNameForDuplicateKeyError(SQLException sqle, BaseRAMSchemaAccess repos, Connection conn) {
    return null;
  }

  @Override
  protected String getColumnNameForNullNotAllowedError(SQLException sqle, BaseRAMSchemaAccess repos, Connection conn) throws SQLException {
    return null;
  }
}
