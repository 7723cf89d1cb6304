package com.ibm.ram.repository.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.testsupport.RepositoryFixture;

import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The audit trail (job B10): each recorded action is a row that reads back as its activity, named
 * as the audit pages name it.
 */
public class ActivityManagerTest {

	@BeforeClass
	public static void startRepository() throws Exception {
		RepositoryFixture.start();
	}

	@Test
	public void aRecordedActionReadsBackAsItsActivity() {
		long id = ActivityManager.getInstance().recordActivity(120, null, null, null, 0, "Team A", null);
		assertTrue(id > 0);
		ClosableIterator<IRepositoryAccess.MetricsQueryResult> rows = IRepositoryAccess.FACTORY.getInstance()
				.getMetricsQueryIterator(null, null, true, new int[] { 120 });
		try {
			IActivity activity = ActivityFactory.createActivity(rows.next());
			assertEquals(id, activity.getActivityId());
			assertEquals(120, activity.getActivityTypeId());
			assertEquals("Community created", activity.getName(Locale.ENGLISH));
			assertFalse(rows.hasNext());
		} finally {
			rows.close();
		}
	}
}
