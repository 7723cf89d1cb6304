package com.ibm.ram.repository.web.ws.quartz.jobs;

import com.ibm.ram.common.status.JobStatus;
import com.ibm.ram.repository.lifecycle.AssetLifecycleManager;
import com.ibm.ram.repository.review.ReviewManager;
import com.ibm.ram.repository.status.RepositoryStatus;

import org.apache.log4j.Logger;
import org.quartz.JobExecutionContext;

/**
 * Job for handling Timer Policies.  The {@link AssetLifecycleManager} and {@link ReviewManager} 
 * implement the business logic for running timer policies.
 */
public class PolicyTimerJob extends AbstractRAMJob {

	private static Logger logger = Logger.getLogger(PolicyTimerJob.class);

	@Override
	protected void executeJob(JobExecutionContext context) {
		logger.debug("PolicyTimerJob started");
		JobStatus jobStatus = RepositoryStatus.getInstance().addJob("status_timer_policy");

		// overall count
		int policyCnt = 0;
		
		// Each phase has its own catch, so a lifecycle failure still lets the review policies run.
		try {
		
			// Run lifecycle timer policies
			try {
				logger.debug("PolicyTimerJob running lifecycle policies");
				
				AssetLifecycleManager alm = new AssetLifecycleManager();
				// The lifecycle count is passed on to the review phase as its starting value for a
				// running total. The review phase's return value is not kept.
				policyCnt = alm.runTimerPolicies(jobStatus, policyCnt, logger);
			} catch (Exception e) {
				logger.error("PolicyTimerJob failed to finish lifecycle policies", e);
			}
	
			// Run review process timer policies
			try {
				logger.debug("PolicyTimerJob running review process policies");
				
				ReviewManager.getInstance().runTimerPolicies(jobStatus, policyCnt, logger);
			} catch (Exception e) {
				logger.error("PolicyTimerJob failed to finish review process policies", e);
			}
			
			logger.debug("PolicyTimerJob completed");
		} finally {
			// addJob runs before the try, so jobStatus is never null here.
			jobStatus.setStopTime();
		}
	}
}
