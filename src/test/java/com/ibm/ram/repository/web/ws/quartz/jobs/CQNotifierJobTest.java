package com.ibm.ram.repository.web.ws.quartz.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.problems.cq.CQNotificationManager;
import com.ibm.ram.problems.cq.CQNotifyRequests;
import com.ibm.ram.problems.util.ProblemsUtil;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.JobQueueManager;
import com.ibm.ram.repository.core.StaleCacheManager;
import com.ibm.ram.repository.testsupport.RepositoryFixture;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * ClearQuest notification (the administrator's "Synchronize ClearQuest"): the request is queued in
 * the job queue, where the notifier job takes it and hands it to the ClearQuest client (the stand-in
 * refuses); the stale data of the cache's other queues keeps its short and long data apart.
 */
public class CQNotifierJobTest {

	private static final IRepositoryAccess.JobTime NOW = new IRepositoryAccess.JobTime(0, IRepositoryAccess.JobTimeUnit.seconds);

	@BeforeClass
	public static void startRepository() throws Exception {
		RepositoryFixture.start();
	}

	@Test
	public void aSynchronizationRequestIsTakenByTheNotifierJob() throws Exception {
		CQNotificationManager.SOLE_INSTANCE.synchClearQuestEntities();
		Thread.sleep(20); // due once the database's clock has passed its run-after time
		ClosableIterator<IRepositoryAccess.Job> queued = JobQueueManager.getManager().getJobs("com.ibm.ram.CQNotifier", NOW);
		try {
			Object requests = ProblemsUtil.decodeXML(IRepositoryAccess.FACTORY.getInstance().readLongStringData(queued.next().getLongData()), new CQNotifyRequests());
			assertEquals("synchClearQuestEntities", ((CQNotifyRequests) requests).getRequests()[0].getActionName());
		} finally {
			queued.close();
		}
		new CQNotifierJob().executeJob(null);
		queued = JobQueueManager.getManager().getJobs("com.ibm.ram.CQNotifier", NOW);
		try {
			assertFalse("the request is taken and completed", queued.hasNext());
		} finally {
			queued.close();
		}
	}

	@Test
	public void newStaleDataKeepsItsShortAndLongData() throws Exception {
		IRepositoryAccess.StaleData data = StaleCacheManager.getManager().getCurrentStaleData("cqtest.queue");
		data.setShortData("requests pending");
		data.setLongData("<requests/>");
		StaleCacheManager.getManager().markStale(data);
		IRepositoryAccess.StaleData stored = IRepositoryAccess.FACTORY.getInstance().getStaleCacheData("cqtest.queue");
		assertEquals("requests pending", stored.getShortData());
		assertEquals("<requests/>", stored.getLongData());
	}
}
