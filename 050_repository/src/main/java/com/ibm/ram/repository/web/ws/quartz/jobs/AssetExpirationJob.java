/*
 * Expires old assets for the user that the base class logged in on the current session handler,
 * logging and swallowing any failure so the base class sees only normal completion.
 */
package com.ibm.ram.repository.web.ws.quartz.jobs;

import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.review.ReviewManager;

import org.apache.log4j.Logger;
import org.quartz.JobExecutionContext;

/**
 * A Quartz job that runs the asset expiration job
 */
public class AssetExpirationJob extends AbstractRAMJob {
	
	private static Logger logger = Logger.getLogger(AssetExpirationJob.class);

	@Override
	protected void executeJob(JobExecutionContext context) {
		try{
			logger.debug("AssetExpirationJob started");
			ReviewManager.getInstance().expireOldAssets(RepositorySessionHandler.getRepositorySessionHandler().getCurrentUser());
			logger.debug("AssetExpirationJob completed successfully");
		}catch(Exception e){
			logger.error("AssetExpirationJob failed to complete",e);
		}
	}
}
