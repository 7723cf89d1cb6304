/*
 * Runs the asset index health monitor under a singleton repository job keyed per node, records a
 * status entry around the run, and queues the job again after it finishes.
 */
package com.ibm.ram.repository.web.ws.quartz.jobs;

import com.ibm.ram.common.status.JobStatus;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.JobQueueManager;
import com.ibm.ram.repository.jobs.AssetIndexHealthMonitor;
import com.ibm.ram.repository.status.RepositoryStatus;
import com.ibm.ram.was.ServerAccess;

import org.apache.log4j.Logger;
import org.quartz.JobExecutionContext;

public class AssetIndexHealthMonitorJob extends AbstractRAMJob {
	
	private static final Logger LOGGER = Logger.getLogger(AssetIndexHealthMonitorJob.class);

	@Override
	protected void executeJob(JobExecutionContext jobContext) throws KillQuartzJob {

		JobQueueManager mgr = JobQueueManager.getManager();
		IRepositoryAccess.Job job = null;		
		JobStatus jobStatus = null;
		
		try {			
			// The singleton job key includes the node name, so each node gets its own health monitor job.  		
			job = mgr.getNextWaitingSingletonJob("com.ibm.ram.quartz.assetindexhealthmonitor.time" + ServerAccess.INSTANCE.getNodeName(), new IRepositoryAccess.JobTime(5, IRepositoryAccess.JobTimeUnit.hours), JobQueueManager.EMPTY_INITIALIZE, true);

			// With no job returned, nothing runs and the finally block has nothing to requeue.
			if (job != null){
				try {
					jobStatus = RepositoryStatus.getInstance().addJob("status_asset_index_health_monitor");
					AssetIndexHealthMonitor aihm = new AssetIndexHealthMonitor(job);
					aihm.run();				
				}
				finally {
					if (jobStatus != null) {
						jobStatus.setStopTime();
					}
				}
				// Reschedule after job has run
				this.rescheduleJob(job, jobContext);
				// Clearing job marks success, so the finally block does not requeue it.
				job = null;					
			}			
		}
		catch (IRepositoryAccess.JobNotFoundException e) {
			LOGGER.error("Asset health monitor job was deleted. It will be recreated on next try"); 
		}			
		finally {
			// A runtime failure from the monitor also leaves job set; it is requeued here, and the
			// exception then reaches the base class, which logs it.
			if (job != null){
				// If the job did not complete, requeue it
				LOGGER.error("Asset health monitor job did not complete successfully.  Job will be requeued."); 
				try{
					job.queueJob();			
				}
				catch (IRepositoryAccess.JobCollisionDetectedException e1) {					
					LOGGER.error("Unable to reque asset health monitor job"); 
				}
			}
		}		
	}
}
