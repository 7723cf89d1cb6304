package com.ibm.ram.ewas.startserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

import net.oauth.OAuthConsumer;

import org.apache.derby.jdbc.EmbeddedDataSource;

import com.ibm.ram.license.GrantingLicenseManager;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.setup.web.database.RAMConfigurationTable;

/**
 * Tries and tests only: the server of README's start, begun behind the license check by this try's own call. It
 * installs a license manager whose license server grants every checkout (GrantingLicenseManager) and, before the
 * server starts, stores a license server and repository id as the setup's license step would. Without this class
 * the server answers 503 for want of a license, as it must.
 *
 * java -cp target/test-classes:target/classes:$(cat target/classpath.txt) com.ibm.ram.ewas.startserver.LicensedRepositoryServer DATA [port [administrator]]
 */
public class LicensedRepositoryServer {

	public static void main(String[] args) throws Exception {
		license(new File(args[0]));
		RepositoryServer.main(args);
	}

	/**
	 * Installs the granting license manager and stores the license settings in the database of the data
	 * folder, creating the repository's schema first where the database is new, as the server would.
	 */
	public static void license(File data) throws Exception {
		GrantingLicenseManager.install();
		data = data.getAbsoluteFile();
		data.mkdirs();
		System.setProperty("derby.system.home", data.getPath());
		EmbeddedDataSource db = new EmbeddedDataSource();
		db.setDatabaseName(new File(data, "db").getPath());
		db.setCreateDatabase("create");
		Connection connection = db.getConnection();
		try {
			ResultSet schemas = connection.getMetaData().getSchemas(null, "RAMSCHEMA");
			boolean exists = schemas.next();
			schemas.close();
			if (!exists) {
				Method execute = RepositoryServer.class.getDeclaredMethod("execute", Statement.class, String.class);
				execute.setAccessible(true);
				Statement statement = connection.createStatement();
				execute.invoke(null, statement, "/db2/RAMSCHEMA_DB2.sql");
				execute.invoke(null, statement, "/db2/bootStrap_DB2.sql");
				statement.close();
				// -Dram.try.oauthConsumer=KEY:SECRET: an OAuth consumer that an administrator approved
				String consumer = System.getProperty("ram.try.oauthConsumer");
				if (consumer != null) {
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					ObjectOutputStream out = new ObjectOutputStream(bytes);
					out.writeObject(new OAuthConsumer(null, consumer.split(":")[0], consumer.split(":")[1], null));
					out.close();
					PreparedStatement insert = connection.prepareStatement("INSERT INTO RAMSCHEMA.OAUTH_CONSUMER (CONSUMER_KEY, FRIEND_URL, CONSUMER) VALUES (?, ?, ?)");
					insert.setString(1, consumer.split(":")[0]);
					insert.setString(2, "DUMMYFRIEND:" + consumer.split(":")[0]);
					insert.setBytes(3, bytes.toByteArray());
					insert.executeUpdate();
					insert.close();
				}
			}
			Properties settings = new Properties();
			settings.setProperty(ConfigurationManager.RAM_LICENSE_INFO_KEY, "27000@localhost");
			settings.setProperty(ConfigurationManager.REPOSITORY_ID, "try");
			settings.setProperty(ConfigurationManager.LICENSE_TYPE_KEY, "enterprise");
			// -Dcom.ibm.ram.sessions.user.max=N: the sessions that a user may hold at once (10 unless given)
			if (System.getProperty(ConfigurationManager.MAX_SESSIONS_PER_USER_KEY) != null) {
				settings.setProperty(ConfigurationManager.MAX_SESSIONS_PER_USER_KEY, System.getProperty(ConfigurationManager.MAX_SESSIONS_PER_USER_KEY));
			}
			RAMConfigurationTable.setProperties(connection, settings, null, null);
		} finally {
			connection.close();
		}
	}
}
