/*
 * Stand-in for DB2's pooled data source (com.ibm.db2.jcc.DB2ConnectionPoolDataSource of db2jcc4.jar; not served by any
 * registry), which the job and ClearQuest server processes load for a DB2 database: it hands on to Derby's network
 * client, so the database NAME is the Derby database NAME (its folder) of the Derby network server at the server name
 * and port number it is given (the repository server's, README).
 */
package com.ibm.db2.jcc;

import org.apache.derby.jdbc.ClientConnectionPoolDataSource;

public class DB2ConnectionPoolDataSource extends ClientConnectionPoolDataSource {

	private static final long serialVersionUID = 1L;

	/** Derby's network client is what DB2 calls a type 4 driver, the one type there is here. */
	public void setDriverType(int type) {
	}
}
