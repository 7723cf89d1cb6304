package com.ibm.ram.repository.web.ws.quartz.jobs;

import com.ibm.ram.repository.jobs.SyncArchiveUserAssetJob;
import com.ibm.ram.was.ServerAccess;

import java.util.Random;

import org.apache.log4j.Logger;
import org.quartz.JobExecutionContext;

public class SyncArchiveUserAssetBuilderJob extends AbstractRAMJob {

	private static final Logger logger = Logger.getLogger(SyncArchiveUserAssetBuilderJob.class);

	@Override
	protected void executeJob(JobExecutionContext jobContext)
			throws KillQuartzJob {
		
		logger.debug("start SyncArchiveUserAssetBuilderJob");
		try {
			// In a network environment each server waits a random number of seconds before the sync.
			if ( ServerAccess.INSTANCE.isNetworkEnvironment() ) {
				//wait a random number of seconds
				int waitMin = (new Random()).nextInt(1000);
				logger.debug("wait " + waitMin + "seconds to start SyncArchiveUserAssetBuilderJob");
				Thread.sleep(waitMin * 1000);
			}
			//start sync job
			SyncArchiveUserAssetJob indexer = new SyncArchiveUserAssetJob();
			indexer.run();
		}
		catch (Exception e) {
			logger.error("SyncArchiveUserAssetBuilderJob failed to complete", e);
		}
	}
}
