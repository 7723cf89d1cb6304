/*
 * Runs the subscription pass as a Quartz job by claiming a singleton job record from
 * JobQueueManager, passing it to SubscriptionManager.processSubscriptions, and then rescheduling
 * it through the inherited rescheduleJob. The local job reference also acts as a flag. It is
 * cleared only after rescheduling succeeds, so any exception leaves it set and the finally block
 * calls queueJob on it.
 */
package com.ibm.ram.repository.web.ws.quartz.jobs;

import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.JobQueueManager;
import com.ibm.ram.repository.subscription.SubscriptionManager;

import org.apache.log4j.Logger;
import org.quartz.JobExecutionContext;

/**
 * Job to process subscriptions
 *
 */
public class ProcessSubscriptionsJob extends AbstractRAMJob {
	
	private static Logger logger = Logger.getLogger(ProcessSubscriptionsJob.class);
	
	public void executeJob(JobExecutionContext jobContext) {
		logger.debug("ProcessSubscriptionJob started");
		JobQueueManager mgr = JobQueueManager.getManager();
		IRepositoryAccess.Job job = null;
		try
		{
			job = mgr.getNextWaitingSingletonJob("com.ibm.ram.quartz.subscription.time",
					new IRepositoryAccess.JobTime(3, IRepositoryAccess.JobTimeUnit.hours),
					JobQueueManager.EMPTY_INITIALIZE, true);
			// A null job means this run was given nothing to process, so it returns at once; the
			// finally block still runs but skips queueJob.
			if (job == null)
				return;

			SubscriptionManager.getInstance().processSubscriptions(job);
			rescheduleJob(job, jobContext);
			// Clearing the reference here stops the finally block from queueing a job that has
			// already been rescheduled.
			job = null;
			logger.debug("ProcessSubscriptionJob completed successfully");
		}
		catch (Exception e) {
			logger.error("ProcessSubscriptionJob failed to complete", e);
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

	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.web.ws.quartz.jobs.AbstractRAMJob#getJobStatusKey()
	 */
	@Override
	protected String getJobStatusKey() {
		return "status_process_sub";
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.web.ws.quartz.jobs.AbstractRAMJob#isShowDefaultStatusCompletedMessage()
	 */
	@Override
	protected boolean isShowDefaultStatusCompletedMessage(){
		return false;
	}
    
}
