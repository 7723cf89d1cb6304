package com.ibm.ram.repository.web.ws.quartz.jobs;

import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.IRepositoryAccess.Job;
import com.ibm.ram.repository.core.IRepositoryAccess.JobTime;
import com.ibm.ram.repository.core.IRepositoryAccess.JobTimeUnit;
import com.ibm.ram.repository.core.JobQueueManager;
import com.ibm.ram.repository.core.sdo.RAMSchemaAccess;
import com.ibm.ram.repository.storage.StorageAccess.StorageAccessNotConfiguredException;

import org.apache.log4j.Logger;
import org.quartz.JobExecutionContext;

/**
 * Deletes persist areas, one by one
 */
public class PersistAreaCleanupJob extends AbstractRAMJob {

	public static final String PERSIST_AREA_CLEANUP_KEY = "pacKey";
	public static final String PERSIST_AREA_CLEANUP_EXPIRATION_TIME_KEY = "pacExpireTimeKey";
	
	@Override
	protected void executeJob(JobExecutionContext jobContext) throws KillQuartzJob {
		Logger logger = getLogger(jobContext);
		if(logger.isInfoEnabled()) {
			logger.info(jobContext.getJobDetail().getName() + " has started.");
		}
		String category = jobContext.getMergedJobDataMap().getString(PERSIST_AREA_CLEANUP_KEY);
		JobTime time = (JobTime)jobContext.getMergedJobDataMap().get(PERSIST_AREA_CLEANUP_EXPIRATION_TIME_KEY);
		JobQueueManager jmgr = JobQueueManager.getManager();
		RAMSchemaAccess repo = (RAMSchemaAccess) IRepositoryAccess.FACTORY.getInstance();
		Job job = null;
		try {
			// Each pass fetches one job and deletes its persist area. The loop stops when the
			// lookup returns null.
			while((job = getNextJob(jmgr, category, time)) != null) {
				try {
					repo.deletePersistArea(job);
				} catch (StorageAccessNotConfiguredException e) {
					logger.error("Stopping due to configuration error", e);
					// Missing storage configuration ends the whole run. Jobs still waiting are not
					// attempted in this run.
					throw new KillQuartzJob();
				}
			}
		} finally {
			if(logger.isInfoEnabled()) {
				logger.info(jobContext.getJobDetail().getName() + " has ended.");
			}
		}
	}
	
	/**
	 * Used as the stale interval for every job lookup in this class.
	 */
	private static final JobTime STALE_INTERVAL = new JobTime(2, JobTimeUnit.hours);
	
	/**
	 * If no expiration time is given, this retrieves the next oldest job, just based on age.
	 * If the expiration time is given, we will attempt to only retrieve jobs which have a 
	 * run time before the given expiration time.  If none exist yet, then no job will be returned.
	 */
	private Job getNextJob(JobQueueManager jmgr, String category, JobTime time) {
		if (time == null) {
			return jmgr.getNextWaitingJob(category, STALE_INTERVAL, true);			
		}
		// With an expiration time, only jobs whose run time is before it are returned. Otherwise
		// this returns null even if younger jobs are waiting.
		return jmgr.getOldestWaitingPastDueJob(category, STALE_INTERVAL, time, true);
	}
	
	/**
	 * The logger is named per category, so each cleanup category can have its own log level.
	 */
	private Logger getLogger(JobExecutionContext jobContext) {
		return Logger.getLogger(PersistAreaCleanupJob.class.getName() + "." + jobContext.getMergedJobDataMap().getString(PERSIST_AREA_CLEANUP_KEY));
	}
}
