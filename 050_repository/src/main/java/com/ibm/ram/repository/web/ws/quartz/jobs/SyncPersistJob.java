/*
 * Runs RAMSchemaAccess.syncPersistStamp(false) as a Quartz job under a singleton job record
 * requested with a 30-minute JobTime and no initializer. If the work or the rescheduling fails,
 * the still-set job reference makes the finally block call queueJob.
 */
package com.ibm.ram.repository.web.ws.quartz.jobs;

import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.JobQueueManager;
import com.ibm.ram.repository.core.sdo.RAMSchemaAccess;

import org.apache.log4j.Logger;
import org.quartz.JobExecutionContext;

public class SyncPersistJob extends AbstractRAMJob {
	
	private static Logger logger = Logger.getLogger(SyncPersistJob.class);
	
	public void executeJob(JobExecutionContext jobContext) {
		logger.info("SyncPersistJob started");
		JobQueueManager mgr = JobQueueManager.getManager();
		IRepositoryAccess.Job job = null;
		try
		{
			job = mgr.getNextWaitingSingletonJob("com.ibm.ram.syncPersist.job",
					new IRepositoryAccess.JobTime(30, IRepositoryAccess.JobTimeUnit.minutes),
					null, true);
			if (job == null) {
				return;
			}
			// A repository instance that is not a RAMSchemaAccess raises ClassCastException, which
			// the Exception catch logs.
			RAMSchemaAccess rs = (RAMSchemaAccess)IRepositoryAccess.FACTORY.getInstance();
			rs.syncPersistStamp(false);
			rescheduleJob(job, jobContext);
			job = null;
		}
		catch (Exception e) {
			logger.error("SyncPersistJob failed to complete", e);
		}
		finally
		{
			if (job != null)
			{
				try {
					job.queueJob();
				} catch (IRepositoryAccess.CollisionDetectedException e) {
					//don't care just trying to unlock in case the job didn't complete
				}
			}
			// This is logged on every exit, including the early return when no job was claimed.
			logger.info("SyncPersistJob ended");
		}
	}

}
