/*
 * Stand-in for the DB2 JDBC driver (com.ibm.db2.jcc.DB2Driver of db2jcc4.jar; not served by any registry): it hands
 * the connection on to embedded Derby, which the repository already treats with the DB2 dialect. The database named in
 * jdbc:db2://host:port/NAME is the Derby database NAME under derby.system.home (host and port name no server here); it
 * must exist. DB2's catalog questions that the setup asks are answered from Derby: its storage in SYSCAT.TABLESPACES
 * terms and its character set through SYSPROC.GET_DB_CONFIG.
 * The setup loads the driver from the jar folder it is given (db2jcc4.jar, with only this package, made by
 * "jar cf FOLDER/db2jcc4.jar -C target/classes com/ibm/db2/jcc"); Derby comes from the web application's class loader.
 */
package com.ibm.db2.jcc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

public class DB2Driver implements Driver {

	private static final String PREFIX = "jdbc:db2://";

	/**
	 * Derby keeps every table in the one database folder, choosing for each table the page size its rows need,
	 * up to 32K (or the size that derby.storage.pageSize sets): one space of each DB2 kind (regular, system
	 * temporary, user temporary) with that page size.
	 */
	private static final String TABLESPACES = "SELECT 'DERBY' AS TBSPACE, K.DATATYPE, COALESCE(CAST("
			+ "SYSCS_UTIL.SYSCS_GET_DATABASE_PROPERTY('derby.storage.pageSize') AS INT), 32768) AS PAGESIZE"
			+ " FROM (VALUES 'A', 'T', 'U') AS K(DATATYPE)";

	/** Derby stores character data as Unicode: the database configuration on disk (0) and in memory (1). */
	private static final String DB_CONFIG = "SELECT * FROM (VALUES (0, 'UTF-8'), (1, 'UTF-8')) AS C(DBCONFIG_TYPE, CODESET)";

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		String database = url.substring(url.indexOf('/', PREFIX.length()) + 1);
		int end = database.indexOf(':');
		if (end >= 0) {
			database = database.substring(0, end);
		}
		Driver derby;
		try {
			derby = (Driver) Class.forName("org.apache.derby.jdbc.EmbeddedDriver", true,
					Thread.currentThread().getContextClassLoader()).newInstance();
		} catch (Exception e) {
			throw new SQLException("Derby is not on the class path: " + e, "08001", e);
		}
		Connection connection = derby.connect("jdbc:derby:" + database, info);
		return (Connection) wrap(Connection.class, connection);
	}

	/** DB2's catalog statements in Derby's terms; other SQL is passed on as it is. */
	static String translate(String sql) {
		String upper = sql.toUpperCase();
		if (upper.contains("SYSCAT.TABLESPACES")) {
			return TABLESPACES;
		}
		if (upper.contains("SYSPROC.GET_DB_CONFIG")) {
			return DB_CONFIG;
		}
		return sql;
	}

	/** The connection and its statements, with the SQL they are given translated. */
	private static Object wrap(final Class type, final Object target) {
		return Proxy.newProxyInstance(DB2Driver.class.getClassLoader(), new Class[] { type }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				if (args != null && args.length > 0 && args[0] instanceof String && !method.getName().startsWith("set")) {
					args[0] = translate((String) args[0]);
				}
				try {
					Object result = method.invoke(target, args);
					if (result instanceof Statement && method.getReturnType().isInterface()) {
						return wrap(method.getReturnType(), result);
					}
					return result;
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
		});
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 4;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
