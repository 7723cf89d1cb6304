package com.ibm.ram.repository.web.ws.quartz.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.jobs.MigrateAssetsLongRunningJob;
import com.ibm.ram.repository.testsupport.RepositoryFixture;

/**
 * The long running asset migration (job Q11): the job that a schema upgrade queues is taken up
 * (the builder job sees it needed), runs, and is gone once no asset is left to migrate.
 */
public class MigrateAssetsBuilderJobTest {

	@BeforeClass
	public static void startRepository() throws Exception {
		RepositoryFixture.start();
	}

	@Test
	public void theQueuedMigrationRunsAndEnds() throws Exception {
		IRepositoryAccess.FACTORY.getInstance().createJob(MigrateAssetsLongRunningJob.JOB_CATEGORY).queueSingletonJob();
		assertTrue(MigrateAssetsBuilderJob.migrationNeed());
		// the builder job's run on this server (the fixture's settings name a job server, which the server's start turns off)
		new MigrateAssetsLongRunningJob(null).run();
		assertFalse(MigrateAssetsBuilderJob.migrationNeed());
	}
}
