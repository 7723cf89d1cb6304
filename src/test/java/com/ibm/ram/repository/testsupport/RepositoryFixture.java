package com.ibm.ram.repository.testsupport;

import com.ibm.ram.cache.Cache;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.jobs.server.db.DBConnectionUtil;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.setup.web.database.RAMConfigurationTable;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.derby.jdbc.EmbeddedDataSource;

/**
 * A repository for tests, as the server starts one: an embedded Derby database made from the
 * shipped schema and the start's bootstrap rows as the repository's data source, the web services' cache, and the calling
 * thread's session in it. Made once for all tests of a run.
 */
public final class RepositoryFixture {

	private static boolean started;

	private RepositoryFixture() {
	}

	public static synchronized void start() throws Exception {
		if (!started) {
			EmbeddedDataSource ds = new EmbeddedDataSource();
			ds.setDatabaseName("memory:repository");
			ds.setCreateDatabase("create");
			Connection con = ds.getConnection();
			Statement stmt = con.createStatement();
			// the schema, then the rows that the server's start adds (its bootstrap)
			for (String script : new String[] { "/db2/RAMSCHEMA_DB2.sql", "/db2/bootStrap_DB2.sql" }) {
				BufferedReader in = new BufferedReader(new InputStreamReader(RepositoryFixture.class.getResourceAsStream(script), "UTF-8"));
				StringBuilder sql = new StringBuilder();
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					if (sql.length() == 0 && (line.trim().length() == 0 || line.startsWith("-")))
						continue;
					sql.append(line).append(' ');
					if (line.trim().endsWith(";")) {
						stmt.execute(sql.substring(0, sql.lastIndexOf(";")));
						sql.setLength(0);
					}
				}
			}
			con.close();
			DBConnectionUtil.init();
			DBConnectionUtil.registerDataSource("derby", ds);
			if (Cache.getCache("ram.ws") == null) {
				Cache.setCache("ram.ws", new Cache());
			}
			started = true;
		}
		RepositorySessionHandler.getRepositorySessionHandler("ram.ws").startForThread();
	}

	/**
	 * Gives the run's repository its local and persist folders where no other test has set them, so
	 * that the assets of the run's tests stay readable.
	 */
	public static void setFolders(IUser admin) throws Exception {
		ConfigurationManager settings = ConfigurationManager.getInstance();
		for (String folder : new String[] { "com.ibm.ram.local.folder", "com.ibm.ram.persist.folder" }) {
			if (settings.getProperty(folder) == null) {
				settings.setProperty(admin, folder, Files.createTempDirectory("repository").toString());
			}
		}
	}

	/**
	 * Stores a setting of the repository as the setup application does; a null value removes it,
	 * so that the other tests of the run go on without it.
	 */
	public static void setSetting(String key, String value) throws Exception {
		Connection con = ((DataSource) new InitialContext().lookup("java:comp/env/jdbc/RAM_Con")).getConnection();
		try {
			if (value != null) {
				Properties settings = new Properties();
				settings.setProperty(key, value);
				RAMConfigurationTable.setProperties(con, settings, null, null);
			} else {
				PreparedStatement delete = con.prepareStatement("DELETE FROM RAMSCHEMA.CONFIGURATION WHERE CONFIG_KEY = ?"); //$NON-NLS-1$
				delete.setString(1, key);
				delete.executeUpdate();
			}
		} finally {
			con.close();
		}
	}
}
