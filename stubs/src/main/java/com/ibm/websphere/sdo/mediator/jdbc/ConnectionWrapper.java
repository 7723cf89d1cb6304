package com.ibm.websphere.sdo.mediator.jdbc;

import java.sql.Connection;

/**
 * Stand-in for WebSphere's SDO JDBC mediator: hands the mediator the JDBC connection it works on.
 * The caller owns the connection: the mediator neither commits nor closes it.
 */
public interface ConnectionWrapper {

	Connection getConnection();
}
