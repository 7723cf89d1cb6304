/*
 * Calls the applet's DB2 commands directly against the DB2 folder under stubs/db2/sqllib and
 * checks each parsed output. The level command runs on that folder and on an empty temporary one.
 * The create command runs twice on one path. A batch command then feeds a SQL file to the new
 * database, and the test reads a row back over JDBC.
 */
package com.ibm.ram.repository.setup.web.applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The database applet's commands as it runs them on the DB2 machine (here the DB2 install stand-in of README): the
 * level check, the database creation and the tables made by a batch file.
 */
public class DatabaseInitializerCommandsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The path is relative, so it resolves against the working directory, and the tests find the
	 * DB2 folder only when run from the project root.
	 */
	private static final String DB2 = new File("stubs/db2/sqllib").getAbsolutePath();

	@Test
	public void theLevelIsReadOnlyWhereDB2IsInstalled() throws Exception {
		DB2LevelCommand.DB2LevelCommandOutput level = (DB2LevelCommand.DB2LevelCommandOutput) new DB2LevelCommand(DB2).run();
		assertTrue(level.getDB2Version(), level.isDB2Installed() && level.getDB2Version().startsWith("DB2 v10."));

		assertFalse(((DB2LevelCommand.DB2LevelCommandOutput) new DB2LevelCommand(tmp.getRoot().getPath()).run()).isDB2Installed());
	}

	@Test
	public void aDatabaseIsCreatedOnceAndGetsItsTables() throws Exception {
		// This absolute path names the database for the create and batch commands and also forms
		// the Derby JDBC URL below, so the database queried is the one just created.
		String database = new File(tmp.getRoot(), "RAMDB").getAbsolutePath();
		DB2CreateDatabaseCommand.DB2CreateDatabaseOutput created = (DB2CreateDatabaseCommand.DB2CreateDatabaseOutput) new DB2CreateDatabaseCommand(
				DB2, database, "db2admin", "pw").run();
		assertTrue(created.getOutput(), created.databaseCreated());
		DB2CreateDatabaseCommand.DB2CreateDatabaseOutput again = (DB2CreateDatabaseCommand.DB2CreateDatabaseOutput) new DB2CreateDatabaseCommand(
				DB2, database, "db2admin", "pw").run();
		assertTrue(again.getOutput(), !again.databaseCreated() && again.databaseAlreadyExists());

		File script = tmp.newFile("tables.sql");
		FileWriter sql = new FileWriter(script);
		// The second CREATE spans two lines, and the INSERT comes last, so reading its row back
		// shows that multi-line statements run and that every statement before it ran too.
		sql.write("-- two tables\nCREATE TABLE A (ID INTEGER);\nCREATE TABLE B (ID INTEGER,\n NAME VARCHAR(8));\nINSERT INTO B VALUES (1, 'one');\n");
		sql.close();
		DB2BatchCommand.DB2BatchOutput batch = (DB2BatchCommand.DB2BatchOutput) new DB2BatchCommand(DB2, database, script.getPath(), "db2admin", "pw").run();
		assertFalse(batch.getError(), batch.hadErrors());
		ResultSet rows = DriverManager.getConnection("jdbc:derby:" + database).createStatement().executeQuery("SELECT NAME FROM B");
		assertTrue(rows.next());
		assertEquals("one", rows.getString(1));
	}
}
