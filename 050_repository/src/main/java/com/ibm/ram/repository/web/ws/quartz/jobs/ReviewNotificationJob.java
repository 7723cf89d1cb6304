/*
 * Sends review reminders from a Quartz job by claiming a singleton job record, passing it to
 * ReviewManager.processReminders, and then rescheduling it. The job reference is cleared after
 * rescheduling, and on a collision, so that the finally block calls queueJob only when processing
 * failed partway.
 */
package com.ibm.ram.repository.web.ws.quartz.jobs;

import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.JobQueueManager;
import com.ibm.ram.repository.review.ReviewManager;

import org.apache.log4j.Logger;
import org.quartz.JobExecutionContext;

/**
 * Job to process review reminders
 *
 */
public class ReviewNotificationJob extends AbstractRAMJob {
	
	private static Logger logger = Logger.getLogger(ReviewNotificationJob.class);
	
    public void executeJob(JobExecutionContext jobContext){
    	logger.debug("ReviewNotificationJob started");
		JobQueueManager mgr = JobQueueManager.getManager();
		IRepositoryAccess.Job job = null;
		try
		{
			job = mgr.getNextWaitingSingletonJob("com.ibm.ram.quartz.reviewnotification.time",
					new IRepositoryAccess.JobTime(3, IRepositoryAccess.JobTimeUnit.hours),
					JobQueueManager.EMPTY_INITIALIZE, true);
			// A null job means there is nothing to do this run, and the finally block then does
			// nothing.
			if (job == null)
				return;

			ReviewManager.processReminders(job);
			rescheduleJob(job, jobContext);
			job = null;
			logger.debug("ReviewNotificationJob completed successfully");
		}
		catch (IRepositoryAccess.JobCollisionDetectedException e) {
			// Clearing the reference keeps the finally block from queueing a job that this run no
			// longer holds.
			job = null; // Our job was taken by someone else
			logger.info("ReviewNotificationJob was interrupted");
		}
		catch (Exception e) {
			logger.error("ReviewNotificationJob failed to complete", e);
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
		}
    }
}
