/*
 * Runs a scheduled CCMDB synchronization for the config id held in the Quartz job data, using a
 * singleton queue job as a lock shared across runs. startSyncronizing tries to claim that lock job
 * by writing the config id into its short data and a deadline ten minutes ahead into its long
 * data. When the lock is held it sleeps and returns false so executeJob retries, or it throws if
 * the same config id is still inside its deadline. After processing, finishSynchronizing completes
 * the lock job so a later run can claim it.
 */
package com.ibm.ram.repository.web.ws.quartz.jobs;

import com.ibm.ram.internal.common.util.ParallelWriterReader;
import com.ibm.ram.repository.ccmdb.RAMCCMDBIntegrationManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.JobQueueManager;

import java.util.Date;

import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;

/**
 * A Execution job, executed at time defined for CCMDB sychronization schedule.
 */
public class CCMDBSynchronizationJob extends AbstractRAMJob {
	private static org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(CCMDBSynchronizationJob.class);

	@Override
	public void executeJob(JobExecutionContext context) {
		try {
			logger.debug("In CCMDBSynchronizationJob : got request to syncrhonize at "+new Date());

			JobDataMap dataMap = context.getJobDetail().getJobDataMap();
			int configId = dataMap.getInt("com.ibm.ccmdb.sync.configid");
			while (!startSyncronizing(configId));
			try {
				logger.debug("CCMDBSynchronizationJob started");
				new RAMCCMDBIntegrationManager().process(configId);
				logger.debug("CCMDBSynchronizationJob completed successfully");
			} catch(Exception e) {
				logger.error("CCMDBSynchronizationJob failed to complete", e);
			} finally {
				// Runs even when process throws, so a failed sync still releases the lock instead
				// of holding it until its deadline.
				finishSynchronizing();
			}
		} catch (Exception ex) {
			logger.error(ex.getMessage(),ex);
		}
	}

	private void finishSynchronizing() {
		JobQueueManager manager = JobQueueManager.getManager();
		// Uses the same key as startSyncronizing; if no lock job is found there is nothing to
		// release.
		IRepositoryAccess.Job job = manager.getSingletonJob("com.ibm.ccmdb.synchronize.is.in.progress", new IRepositoryAccess.JobTime(0, IRepositoryAccess.JobTimeUnit.seconds));
		if (job != null) {
			job.completeJob();
		}
	}

	private boolean startSyncronizing(int configId) throws Exception {
		JobQueueManager manager = JobQueueManager.getManager();
		IRepositoryAccess.Job syncJob = manager.getSingletonJob("com.ibm.ccmdb.synchronize.is.in.progress", new IRepositoryAccess.JobTime(0, IRepositoryAccess.JobTimeUnit.seconds));
		if (syncJob == null) {
			syncJob = manager.createEmptyJob("com.ibm.ccmdb.synchronize.is.in.progress");
			syncJob.setShortData(String.valueOf(configId));
			// The deadline is now plus 600,000 ms, e.g. now 1,000,000 gives 1,600,000; later runs
			// treat the lock as stale once the clock passes it.
			String longDate = String.valueOf(new Date().getTime() + (10*60*1000));
			syncJob.setLongData(new ParallelWriterReader.StringWriterRunnable("Write ccmdb", longDate));
			// A non-null result is treated as another run having created the lock first, so this
			// run waits 2 s and retries.
			if (syncJob.queueSingletonJob() != null) {
				Thread.sleep(2000);
				return false;
			} else {
				return true;
			}
		} else {
			String longData = IRepositoryAccess.FACTORY.getInstance().readLongStringData(syncJob.getLongData());
			int id = 0;
			try {
				id = Integer.parseInt(syncJob.getShortData());
			} catch (NumberFormatException ne) {
				logger.error("Invalid ccmdb config id", ne);
			}
			if (longData != null) {
				long longValue = new Long(longData).longValue();
				Date date = new Date();
				// The deadline has passed, so the stale lock is taken over with this config id and
				// a fresh deadline; a collision means another run took it first.
				if (date.getTime() >= longValue) {
					syncJob.setShortData(String.valueOf(configId));
					String longDate = String.valueOf(date.getTime() + (10*60*1000));
					syncJob.setLongData(new ParallelWriterReader.StringWriterRunnable("Write ccmdb", longDate));
					try {
						syncJob.queueJob();
						return true;
					} catch (IRepositoryAccess.JobCollisionDetectedException e) {
						Thread.sleep(2000);
						return false;
					}
				} else {
					// The same config inside its deadline aborts this run instead of starting a
					// second sync of it; another config sleeps until the deadline, e.g. deadline
					// 1,600,000 and now 1,450,000 sleeps 150,000 ms.
					if (id == configId) {
						throw new Exception("Synchronization of ccmdb connection for id "+configId+" is running");
					} else {
						Thread.sleep(longValue-date.getTime());
						return false;
					}
				}
			} else {
				// A lock without a deadline is claimed directly, in the same way as a stale one.
				syncJob.setShortData(String.valueOf(configId));
				String longDate = String.valueOf(new Date().getTime() + (10*60*1000));
				syncJob.setLongData(new ParallelWriterReader.StringWriterRunnable("Write ccmdb", longDate));
				try {
					syncJob.queueJob();
					return true;
				} catch (IRepositoryAccess.JobCollisionDetectedException e) {
					Thread.sleep(2000);
					return false;
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.ram.repository.web.ws.quartz.jobs.AbstractRAMJob#getJobStatusKey()
	 */
	@Override
	protected String getJobStatusKey() {
		return "status_ccmdb_sync";
	}
}
