/*
 * Runs the repository migration through migrateRepository from a chosen starting version. Before
 * each test it saves the configured version and the current entitlement and restriction values as
 * UPDATE statements, then inserts two roles, 951 and 952, each with entitlement 1. After each test
 * it deletes those roles, runs the saved updates and puts the version back. migrateFrom sets the
 * starting version, migrates, and returns the version recorded in the CONFIGURATION table, which
 * the tests compare along with the two roles' entitlements.
 */
package com.ibm.ram.repository.core.sdo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.testsupport.RepositoryFixture;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The schema steps of the repository's migration, run as the server's start runs them from the
 * version its configuration holds (ram.repositoryVersion), on the Derby database: a step runs from
 * its own version on, every later step follows it, and a step that only serves one intermediate
 * build does not. The rows the steps change are put back afterwards for the other tests.
 */
public class SchemaStepsTest {

	/**
	 * The same key names the setting written through the fixture and the CONFIGURATION row read
	 * back.
	 */
	private static final String VERSION = "ram.repositoryVersion";

	private Connection connection;

	/**
	 * JUnit 4 makes a new instance for each test, so this list holds only the statements saved
	 * before the current test.
	 */
	private final List<String> restore = new ArrayList<String>();

	/**
	 * Null when the CONFIGURATION table has no row for the key.
	 */
	private String version;

	@Before
	public void startRepository() throws Exception {
		RepositoryFixture.start();
		connection = DriverManager.getConnection("jdbc:derby:memory:repository");
		Statement stmt = connection.createStatement();
		ResultSet rows = stmt.executeQuery("SELECT VALUE FROM RAMSCHEMA.CONFIGURATION WHERE CONFIG_KEY = '" + VERSION + "'");
		version = rows.next() ? rows.getString(1) : null;
		// Each role's current entitlement is saved as an UPDATE statement. Roles 951 and 952 are
		// inserted afterwards, so they are not in this list and are deleted separately.
		rows = stmt.executeQuery("SELECT ID, RR_ENTITLEMENT FROM RAMSCHEMA.REPOSITORYROLE");
		while (rows.next()) {
			restore.add("UPDATE RAMSCHEMA.REPOSITORYROLE SET RR_ENTITLEMENT = " + rows.getLong(2) + " WHERE ID = " + rows.getInt(1));
		}
		rows = stmt.executeQuery("SELECT ASSETID, UR_RESTRICT FROM RAMSCHEMA.USERRELATIONSHIP WHERE USERID = -2 AND KIND = 0");
		while (rows.next()) {
			restore.add("UPDATE RAMSCHEMA.USERRELATIONSHIP SET UR_RESTRICT = " + rows.getLong(2) + " WHERE USERID = -2 AND KIND = 0 AND ASSETID = " + rows.getInt(1));
		}
		// a role related to its assets' users (bit 1 of its kind) and one that is not
		stmt.execute("INSERT INTO RAMSCHEMA.REPOSITORYROLE (ID, NAME, RESOURCEGROUPID, ROLE_TYPE, RR_RELATE_KIND, RR_ENTITLEMENT) VALUES (951, 'Related role', 0, 0, 1, 1)");
		// Kind 8 is binary 1000, so its lowest bit is clear, unlike role 951 with kind 1: this is
		// the role that is not related.
		stmt.execute("INSERT INTO RAMSCHEMA.REPOSITORYROLE (ID, NAME, RESOURCEGROUPID, ROLE_TYPE, RR_RELATE_KIND, RR_ENTITLEMENT) VALUES (952, 'Other role', 0, 0, 8, 1)");
	}

	@After
	public void restoreRows() throws Exception {
		Statement stmt = connection.createStatement();
		// The test roles are deleted before the saved updates run, and the version is put back
		// last.
		stmt.execute("DELETE FROM RAMSCHEMA.REPOSITORYROLE WHERE ID IN (951, 952)");
		for (String update : restore) {
			stmt.execute(update);
		}
		connection.close();
		RepositoryFixture.setSetting(VERSION, version);
	}

	/**
	 * Reads the entitlement of one role; the role's row must exist, since row.next() is not
	 * checked.
	 */
	private long entitlement(int role) throws Exception {
		ResultSet row = connection.createStatement().executeQuery("SELECT RR_ENTITLEMENT FROM RAMSCHEMA.REPOSITORYROLE WHERE ID = " + role);
		row.next();
		return row.getLong(1);
	}

	private String migrateFrom(String version) throws Exception {
		RepositoryFixture.setSetting(VERSION, version);
		IRepositoryAccess.FACTORY.getInstance().migrateRepository();
		// Reads the version the migration wrote to the table, not the value that was set through
		// the fixture.
		ResultSet row = connection.createStatement().executeQuery("SELECT VALUE FROM RAMSCHEMA.CONFIGURATION WHERE CONFIG_KEY = '" + VERSION + "'");
		row.next();
		return row.getString(1);
	}

	@Test
	public void aStepRunsWithEveryLaterStepAndRecordsTheLastVersion() throws Exception {
		assertEquals("7.5.2.1.v20131227", migrateFrom("7.5.1.0.v20110817"));
		// 262656 has bit 0 clear, so 1L | 262656L is 262657: the role keeps its original 1 and
		// gains the step's entitlements.
		assertEquals("related roles gain the entitlements of the 20110818 step", 1L | 262656L, entitlement(951));
		assertEquals("other roles keep theirs", 1L, entitlement(952));
	}

	@Test
	public void theStepOfAnIntermediateBuildSetsTheEntitlementsOfRelatedRoles() throws Exception {
		assertEquals("7.5.2.1.v20131227", migrateFrom("7.5.1.0.v20110824"));
		// 271224 is even, so the role's original 1 is gone: from this version the step sets the
		// entitlements instead of adding to them.
		assertEquals(271224L, entitlement(951));
		assertEquals(1L, entitlement(952));
	}

	@Test
	public void settingTheRepositoryVersionAsTheMigratePageDoesUpgradesTheRepository() throws Exception {
		// The old version is put into the fixture's setting first, and the setProperty call by the
		// repository process user is what starts the upgrade.
		RepositoryFixture.setSetting(VERSION, "7.5.1.0.v20110817");
		ConfigurationManager.getInstance().setProperty(SecurityManager.getManager().getUser("ram.repositoryprocess"), VERSION, "");
		ResultSet row = connection.createStatement().executeQuery("SELECT VALUE FROM RAMSCHEMA.CONFIGURATION WHERE CONFIG_KEY = '" + VERSION + "'");
		row.next();
		assertEquals("7.5.2.1.v20131227", row.getString(1));
	}

	@Test
	public void aVersionTooOldToMigrateIsRefused() throws Exception {
		try {
			migrateFrom("7.0.0.1.v20070625");
			fail("no migration path from that version");
		} catch (IRepositoryAccess.RepositoryException expected) {
		}
		// The refusal left role 951 unchanged.
		assertEquals(1L, entitlement(951));
	}
}
