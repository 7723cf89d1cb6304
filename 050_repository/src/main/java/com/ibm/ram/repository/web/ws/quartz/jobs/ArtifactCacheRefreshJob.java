/*
 * Refreshes the artifact caches through a repository singleton job, then queues that job again
 * with the base class's rescheduleJob.
 */
package com.ibm.ram.repository.web.ws.quartz.jobs;

import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.JobQueueManager;

import org.apache.log4j.Logger;
import org.quartz.JobExecutionContext;

/**
 * A Quartz job that runs the artifact cache refresh job. 
 */
public class ArtifactCacheRefreshJob extends AbstractRAMJob {
	
	private static Logger logger = Logger.getLogger(ArtifactCacheRefreshJob.class);
	
	@Override
	protected void executeJob(JobExecutionContext jobContext) {
		logger.info("ArtifactCacheRefreshJob started");
		JobQueueManager mgr = JobQueueManager.getManager();
		IRepositoryAccess.Job job = null;
		try {
			job = mgr.getNextWaitingSingletonJob("com.ibm.ram.quartz.artifactcacherefresh.time", new IRepositoryAccess.JobTime(3, IRepositoryAccess.JobTimeUnit.hours), JobQueueManager.EMPTY_INITIALIZE, true);
			// A null result means no waiting job was handed out, so nothing runs.
			if (job != null){
				AssetManager.getInstance().refreshArtifactCaches(job);
				this.rescheduleJob(job, jobContext);
				// Clearing job keeps the finally block from queuing it a second time after a
				// successful reschedule.
				job = null;
				logger.info("ArtifactCacheRefreshJob completed successfully"); 
			}
		} catch (IRepositoryAccess.JobCollisionDetectedException e) {
			job = null;
			logger.info("ArtifactCacheRefreshJob was interrupted"); 
		} catch (Exception e) {
			logger.error("ArtifactCacheRefreshJob failed to complete", e); 
		}finally{
			try {
				if(job != null){
					job.queueJob();
				}
			} catch (IRepositoryAccess.CollisionDetectedException e) {
			}			
		}
	}
}
