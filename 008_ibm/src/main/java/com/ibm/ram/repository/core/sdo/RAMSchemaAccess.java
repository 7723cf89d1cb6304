package com.ibm.ram.repository.core.sdo;

import com.ibm.ram.common.util.RAMURIConverter;

/**
 * This class extends RAMSchemaAccess751 with the latest release build.
 * 
 * This is the primary access object used from the non-API classes to get at the RAM database from the SDO layer.
 */
public final class RAMSchemaAccess extends RAMSchemaAccess751 {

  /**
   * Create a RAM asset access object set up to use JDBC.
   */
  RAMSchemaAccess() {
  }

  /**
   * Creates a RAMURIConverter for this access object.
   * 
   * @see com.ibm.ram.common.util.RAMURIConverter
   * @return A RAM URI Converter which allows getting URI from external objects
   */
  public RAMURIConverter getRAMURIConverter() {
    // A new converter bound to this access object is created on every call.
    return new RAMURIConverterImpl(this);
  }
}
