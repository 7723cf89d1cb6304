/*
 * Quartz job that polls the repository job queue and turns queued requests into Quartz jobs that
 * run at once. On each run it checks, in order, for problem notification, WSRR synchronization and
 * CCMDB synchronization entries. The two sync handlers take one singleton entry, complete it and
 * schedule a job for the configuration id held in its short data, while the notification handler
 * only tests whether any entry is queued. All scheduled jobs run as the repository process user on
 * TimerServletBase.scheduler.
 */
package com.ibm.ram.repository.web.ws.quartz;

import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.JobQueueManager;
import com.ibm.ram.repository.web.ws.quartz.jobs.AbstractRAMJob;
import com.ibm.ram.repository.web.ws.quartz.jobs.CCMDBSynchronizationJob;
import com.ibm.ram.repository.web.ws.quartz.jobs.CQNotifierJob;
import com.ibm.ram.repository.web.ws.quartz.jobs.WSRRSynchronizationJob;

import java.sql.Timestamp;

import org.apache.log4j.Logger;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerUtils;

public class CacheManagerJob extends AbstractRAMJob
{
         private static final Logger logger = Logger.getLogger(CacheManagerJob.class);
         
         public static void initialize()
         {
         }


	@Override
	protected void executeJob(JobExecutionContext context) 
	{
           	 logger.debug("CacheManagerJob started"); //$NON-NLS-1$
             handleProblemNotification();
             handleWSRRSynchronize();
             handleCCMDBSynchronize();
	}

	private void handleCCMDBSynchronize() {
		JobQueueManager manager = JobQueueManager.getManager();
		// A zero-second JobTime is passed with the lookup; when no entry comes back, nothing is
		// scheduled.
		IRepositoryAccess.Job job = manager
				.getSingletonJob("com.ibm.ccmdb.synchronize", new IRepositoryAccess.JobTime(0, IRepositoryAccess.JobTimeUnit.seconds));
		if (job != null) {
			try {
				String shortData = job.getShortData();
				// The queue entry is completed before its data is parsed, so a non-numeric short
				// data only produces a logged NumberFormatException after the entry has already
				// been completed.
				job.completeJob();

				int id = Integer.parseInt(shortData);

				// Appending the config id to the job and trigger names keeps requests for
				// different configurations distinct. A second request for the same id while one is
				// still stored makes Quartz throw a SchedulerException, which is logged.
				JobDetail jd = new JobDetail("ccmdbImmediateSynchronization" + shortData, null,
						CCMDBSynchronizationJob.class);

				jd.getJobDataMap().put("com.ibm.ram.job.user", "ram.repositoryprocess");
				jd.getJobDataMap().put("com.ibm.ccmdb.sync.configid", id);
				
				logger.debug("creating Immediate CCMDB job"); //$NON-NLS-1$
				// Zero repeats means the job fires once, immediately.
				Trigger trigger = TriggerUtils.makeImmediateTrigger("ccmdbImmediateSynchronizationTrigger" + shortData,
						0, 1);

				TimerServletBase.scheduler.scheduleJob(jd, trigger);

			} catch (NumberFormatException formatException) {
				logger.warn("Quartz failed to schedule ccmdb synchronize job", formatException);
			} catch (SchedulerException e) {
				logger.warn("Quartz failed to schedule ccmdb synchronize job", e);
			}
		}
	}

	private void handleProblemNotification() {
		JobQueueManager manager = JobQueueManager.getManager();
		ClosableIterator<IRepositoryAccess.Job> jobs = manager
				.getJobs("com.ibm.ram.CQNotifier", new IRepositoryAccess.JobTime(0, IRepositoryAccess.JobTimeUnit.seconds));
		try {
			// Only whether an entry exists matters here; this method neither reads nor completes
			// the entries, and the iterator is closed in finally even when scheduling fails.
			if (jobs.hasNext()) {
				// The job name is fixed, so if an earlier notification job is still stored,
				// scheduling fails with a logged SchedulerException.
				JobDetail jd = new JobDetail("Problem Notification Job", null,
						CQNotifierJob.class);
				jd.getJobDataMap().put("com.ibm.ram.job.user", "ram.repositoryprocess");
				Trigger trigger = TriggerUtils.makeImmediateTrigger(0, 1);
				trigger.setName("Problem Notification Trigger");
				try {
					if (logger.isDebugEnabled())
						logger.debug("About to perform CQ notification at " + new Timestamp(System.currentTimeMillis()));

					TimerServletBase.scheduler.scheduleJob(jd, trigger);
				} catch (SchedulerException se) {
					logger.warn("Quartz failed to schedule problemNotification: " + se.toString(), se);
				}
			}
		} finally {
			jobs.close();
		}
	}

	private void handleWSRRSynchronize() {
		JobQueueManager manager = JobQueueManager.getManager();
		IRepositoryAccess.Job job = manager.getSingletonJob("com.ibm.wsrr.synchronize", new IRepositoryAccess.JobTime(0, IRepositoryAccess.JobTimeUnit.seconds));
		if (job != null) {
			try {
				String shortData = job.getShortData();
				job.completeJob();

				int wsrrid = Integer.parseInt(shortData);

				JobDetail jd = new JobDetail("wsrrImmediateSynchronization" + shortData, null, WSRRSynchronizationJob.class);

				jd.getJobDataMap().put("com.ibm.wsrr.sync.configid", wsrrid);
				jd.getJobDataMap().put("com.ibm.ram.job.user", "ram.repositoryprocess");
				logger.debug("creating Immediate WSRR job"); //$NON-NLS-1$
				Trigger trigger = TriggerUtils.makeImmediateTrigger("wsrrImmediateSynchronizationTrigger" + shortData, 0, 1);

				TimerServletBase.scheduler.scheduleJob(jd, trigger);

			} catch (NumberFormatException formatException) {
				logger.warn("Quartz failed to schedule wsrr synchronize job", formatException);
			} catch (SchedulerException e) {
				logger.warn("Quartz failed to schedule wsrr synchronize job", e);
			}
		}
	}
}
