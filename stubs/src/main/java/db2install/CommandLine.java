/*
 * Stand-in for the command line tools of a local DB2 install (db2level, the db2 command line processor, db2batch),
 * which is not to be had: stubs/db2/sqllib/bin holds the commands, which run this class. It hands the statements to
 * embedded Derby, as the DB2 JDBC driver stand-in does: the database NAME is the Derby database NAME under
 * derby.system.home (the commands set it to DB2's default database path, DFTDBPATH), and the level it reports is
 * Derby's.
 */
package db2install;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import org.apache.derby.tools.sysinfo;

public class CommandLine {

	/** COMMAND ARGUMENTS...: db2level; db2 -f FILE (a command a line); db2batch -d NAME -f FILE [-a USER/PASSWORD]. */
	public static void main(String[] args) throws Exception {
		List<String> arguments = Arrays.asList(args);
		String version = sysinfo.getVersionString();
		if ("db2level".equals(args[0])) {
			System.out.println("Informational tokens are \"DB2 v" + version + "\", \"Derby\", and Fix Pack \"0\".");
			System.out.println("Product is installed at \"" + System.getProperty("db2.install") + "\".");
		} else if ("db2".equals(args[0])) {
			Connection connection = null;
			for (String line : Files.readAllLines(Paths.get(args[arguments.indexOf("-f") + 1]), StandardCharsets.UTF_8)) {
				String[] words = line.trim().split("\\s+");
				String command = line.trim().toUpperCase();
				try {
					if (command.startsWith("ATTACH TO ")) {
						System.out.println("\n   Instance Attachment Information\n\n Instance server        = Derby " + version
								+ "\n Local instance alias   = " + words[2] + "\n");
					} else if (command.startsWith("CREATE DATABASE ")) {
						Connection created = DriverManager.getConnection("jdbc:derby:" + words[2] + ";create=true");
						boolean existed = created.getWarnings() != null && "01J01".equals(created.getWarnings().getSQLState());
						created.close();
						System.out.println(existed ? "SQL1005N  The database alias \"" + words[2] + "\" already exists."
								: "DB20000I  The CREATE DATABASE command completed successfully.");
					} else if (command.startsWith("CONNECT TO ")) {
						connection = DriverManager.getConnection("jdbc:derby:" + words[2]);
						System.out.println("\n   Database Connection Information\n\n Database server        = Derby " + version
								+ "\n Local database alias   = " + words[2] + "\n");
					} else if (command.length() > 0 && connection == null) {
						System.out.println("SQL1024N  A database connection does not exist.  SQLSTATE=08003");
					} else if (command.length() > 0) {
						connection.createStatement().execute(line);
						System.out.println("DB20000I  The SQL command completed successfully.");
					}
				} catch (SQLException e) {
					System.out.println("DB21034E  During SQL processing it returned:\n" + e.getMessage() + "  SQLSTATE=" + e.getSQLState());
				}
			}
		} else if ("db2batch".equals(args[0])) {
			Connection connection = DriverManager.getConnection("jdbc:derby:" + args[arguments.indexOf("-d") + 1]);
			StringBuilder statement = new StringBuilder();
			int number = 0;
			for (String line : Files.readAllLines(Paths.get(args[arguments.indexOf("-f") + 1]), StandardCharsets.UTF_8)) {
				if (!line.trim().startsWith("--")) {
					statement.append(line).append('\n');
				}
				if (line.trim().endsWith(";") && !line.trim().startsWith("--")) {
					String sql = statement.toString().trim();
					statement.setLength(0);
					try {
						connection.createStatement().execute(sql.substring(0, sql.length() - 1));
						System.out.println("* Statement " + ++number + " completed");
					} catch (SQLException e) {
						System.err.println("* Statement " + ++number + ": " + e.getMessage() + "  SQLSTATE=" + e.getSQLState());
					}
				}
			}
			connection.close();
		}
	}
}
