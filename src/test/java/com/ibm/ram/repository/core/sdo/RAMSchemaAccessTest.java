package com.ibm.ram.repository.core.sdo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.sql.Timestamp;

import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.testsupport.RepositoryFixture;

/**
 * The core's own data access through the JDBC mediator replacement, on the shipped schema in an
 * embedded Derby database: a user row created, read, changed and deleted, and a metrics query
 * filtered by time and type, each metric with its user (the asset index's last modifier), and an
 * asset's metrics newest first (its feed, which keeps the first ones), unique keys that stay
 * unique when the transaction that took them is rolled back, and a category schema found by its
 * name in any letter case (as the model import looks for a name that is taken).
 */
public class RAMSchemaAccessTest {

	private static IRepositoryAccess repo;

	@BeforeClass
	public static void startRepository() throws Exception {
		RepositoryFixture.start();
		repo = IRepositoryAccess.FACTORY.getInstance();
	}

	@Test
	public void userRowCreatedReadChangedDeleted() throws Exception {
		RAMDataRoot root = repo.createEmptyDataRoot();
		User user = SDOFactory.eINSTANCE.createUser();
		user.setUserid("rsajdoe");
		user.setLoginid("rsajdoe");
		user.setName("J Doe");
		root.getUsers().add(user);
		repo.applyUserChanges(root, null);

		User read = repo.getUser("rsajdoe");
		assertEquals("J Doe", read.getName());
		read.setName("Jane Doe");
		repo.applyUserChanges(repo.getRAMDataRoot(read), null);
		assertEquals("Jane Doe", repo.getUser(read.getId()).getName());

		repo.deleteUser(repo.getUser(read.getId()));
		try {
			repo.getUser("rsajdoe");
			fail("a deleted user is not found");
		} catch (IRepositoryAccess.UserNotFoundException expected) {
			// the row is gone
		}
	}

	@Test
	public void metricsQueryFiltersByTimeAndType() throws Exception {
		Timestamp early = Timestamp.valueOf("2020-01-01 00:00:00"), late = Timestamp.valueOf("2021-01-01 00:00:00");
		repo.addMetric(610, early, null, null, 1, null, null);
		long wanted = repo.addMetric(610, late, null, repo.getUser("ram.registereduser"), 2, "x", null);
		repo.addMetric(608, late, null, null, 3, null, null);
		ClosableIterator<IRepositoryAccess.MetricsQueryResult> it = repo.getMetricsQueryIterator(Timestamp.valueOf("2020-06-01 00:00:00"), Timestamp.valueOf("2021-06-01 00:00:00"), true,
				new int[] { 610 });
		try {
			IRepositoryAccess.MetricsQueryResult metric = it.next();
			assertEquals(wanted, metric.getMetricId());
			assertEquals("ram.registereduser", metric.getUser().getUserid());
			assertFalse(it.hasNext());
		} finally {
			it.close();
		}
	}

	@Test
	public void anAssetsMetricsComeNewestFirst() throws Exception {
		Asset_sdo asset = SDOFactory.eINSTANCE.createAsset_sdo();
		asset.setId(9117);
		repo.addMetric(680, Timestamp.valueOf("2022-01-01 00:00:00"), asset, null, 1, null, null);
		long newest = repo.addMetric(680, Timestamp.valueOf("2022-02-01 00:00:00"), asset, null, 2, null, null);
		for (ClosableIterator<IRepositoryAccess.MetricsQueryResult> it : new ClosableIterator[] {
				repo.getMetricsQueryIterator(null, null, 9117, true, new int[] { 680 }),
				repo.getMetricsQueryIterator(null, null, new int[] { 9117 }, true, new int[] { 680 }) }) {
			try {
				assertEquals(newest, it.next().getMetricId());
			} finally {
				it.close();
			}
		}
	}

	@Test
	public void aKeyTakenInARolledBackTransactionIsNotHandedOutAgain() throws Exception {
		BaseRAMSchemaAccess access = (BaseRAMSchemaAccess) repo;
		// a block of one key, so that each key takes a new block from the key table
		BaseRAMSchemaAccess.UniqueKeyMediator keys = access.new UniqueKeyMediator(JDBCMetaData.getTagUniqueKey(), 1);
		access.getConnectionWrapper();
		long first = keys.getKey(access);
		access.closeConnectionWrapper(false);
		assertNotEquals(first, keys.getKey(access));
	}

	@Test
	public void aSchemaIsFoundByItsNameInOtherLetters() throws Exception {
		Connection connection = DriverManager.getConnection("jdbc:derby:memory:repository");
		Statement stmt = connection.createStatement();
		stmt.execute("INSERT INTO RAMSCHEMA.CLASSIFSCHEMA (URI, FRAGMENT, NAME, LAST_MODIFIED, CL_COLLISION, CL_SHARED) VALUES ('classif/colours.xmi', '/', 'Colours', CURRENT_TIMESTAMP, 0, 1)");
		stmt.execute("INSERT INTO RAMSCHEMA.CLASSIFSCH_COMM (CC_SCHEMA, CC_COMMUNITY, CC_ACCESSKIND, CC_COLLISION) VALUES ('classif/colours.xmi', 0, 0, 0)");
		try {
			assertEquals("classif/colours.xmi", repo.getClassificationSchemas("COLOURS").getClassificationSchemas().get(0).getURI());
		} finally {
			stmt.execute("DELETE FROM RAMSCHEMA.CLASSIFSCH_COMM WHERE CC_SCHEMA = 'classif/colours.xmi'");
			stmt.execute("DELETE FROM RAMSCHEMA.CLASSIFSCHEMA WHERE URI = 'classif/colours.xmi'");
			connection.close();
		}
	}
}
