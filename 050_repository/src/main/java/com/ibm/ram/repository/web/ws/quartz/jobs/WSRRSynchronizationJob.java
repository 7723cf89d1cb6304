/*
 * Quartz job that runs a WSRR synchronization for the configuration id stored in its job data,
 * guarded by a shared marker job named for an in-progress synchronization. executeJob calls
 * startSyncronizing repeatedly until it claims the marker, runs RAMWSRRIntegrationManager.process,
 * and then completes the marker in finishSynchronizing whether or not processing failed. The
 * marker carries the config id as short data and an expiry time in milliseconds as long data, set
 * ten minutes ahead, so a marker left by a stalled run can be taken over once it expires.
 */
package com.ibm.ram.repository.web.ws.quartz.jobs;

import com.ibm.ram.internal.common.util.ParallelWriterReader;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.JobQueueManager;
import com.ibm.ram.repository.wsrr.RAMWSRRIntegrationManager;

import java.util.Date;

import org.apache.log4j.Logger;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;

/**
 * A Quartz job that performs data synchronization with a WSRR data store.
 *
 */
public class WSRRSynchronizationJob extends AbstractRAMJob {

    private static Logger logger = Logger.getLogger(WSRRSynchronizationJob.class);

	public WSRRSynchronizationJob() {
    }

    /* (non-Javadoc)
     * @see com.ibm.ram.repository.web.ws.quartz.jobs.AbstractRAMJob#executeJob(org.quartz.JobExecutionContext)
     */
    @Override
    public void executeJob(JobExecutionContext context) {
        
        try {
            logger.debug("In WSRRSynchronizationJob : got request to syncrhonize at " + new Date());
            JobDataMap dataMap = context.getJobDetail().getJobDataMap();
            int wsrrConfigId = dataMap.getInt("com.ibm.wsrr.sync.configid");

            // Each false return means the marker was not claimed and the call has already slept,
            // so the loop retries. An exception for the same id already running escapes to the
            // outer catch, which skips both processing and finishSynchronizing.
            boolean done = false;
            while (!done) {
                done = startSyncronizing(wsrrConfigId);
            }

            try {
                logger.debug("WSRRSynchronizationJob started");
    
                RAMWSRRIntegrationManager wsrrManager = new RAMWSRRIntegrationManager();
                wsrrManager.process(wsrrConfigId);
                logger.debug("WSRRSynchronizationJob completed successfully");
            } catch (Exception e) {
                logger.error("WSRRSynchronizationJob failed to complete", e);
            } finally {
                finishSynchronizing();
            }
            
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
        }
        
    }
    
    // marks the in-progress synchronization job as complete
    private void finishSynchronizing() {
    	JobQueueManager manager = JobQueueManager.getManager();
        IRepositoryAccess.Job job = manager.getSingletonJob("com.ibm.wsrr.synchronize.is.in.progress", new IRepositoryAccess.JobTime(0, IRepositoryAccess.JobTimeUnit.seconds));
        // If no marker is found, there is nothing to complete.
        if (job != null) {
        	job.completeJob();
        }
    }
    
    /**
     * Returns true once this run holds the marker, or false after a pause when the caller should
     * retry. Throws when an unexpired marker already carries the same id.
     */
    private boolean startSyncronizing(int id) throws Exception {
      JobQueueManager manager = JobQueueManager.getManager();
      IRepositoryAccess.Job job = manager.getSingletonJob("com.ibm.wsrr.synchronize.is.in.progress", new IRepositoryAccess.JobTime(0, IRepositoryAccess.JobTimeUnit.seconds));
      if (job == null) {
        job = manager.createEmptyJob("com.ibm.wsrr.synchronize.is.in.progress");
        job.setShortData(String.valueOf(id));
        // Expiry is now plus 600000 ms, that is ten minutes. For example, at time 1000000 the
        // stored value is "1600000".
        java.lang.Long time = new Date().getTime() + 600000L;
        String longDate = String.valueOf(time);
        job.setLongData(new ParallelWriterReader.StringWriterRunnable("Write ccmdb", longDate));
        IRepositoryAccess.Job newJob = job.queueSingletonJob();
        // A non-null result is treated as the marker not being claimed by this call, so it waits
        // two seconds and asks for a retry.
        if (newJob != null) {
          Thread.sleep(2000);
          return false;
        } 
          
        return true;
      } else {
        String longData = IRepositoryAccess.FACTORY.getInstance().readLongStringData(job.getLongData());
        int lastId = 0;
        try {
          // If the stored id cannot be parsed, lastId stays 0 after the error is logged.
          lastId = Integer.parseInt(job.getShortData());
        } catch (NumberFormatException ne) {
          logger.error("Invalid wsrr config id", ne);
        }
        // A marker with no expiry is claimed directly. A collision while requeuing means another
        // run got there first, so it waits two seconds and retries.
        if (longData == null) {
            job.setShortData(String.valueOf(id));
            java.lang.Long time = new Date().getTime() + 600000L;
            String longDate = String.valueOf(time);
        	job.setLongData(new ParallelWriterReader.StringWriterRunnable("Write wsrr", longDate));
          try {
            job.queueJob();
            return true;
          } catch (IRepositoryAccess.JobCollisionDetectedException ee) {
            Thread.sleep(2000);
            return false;
          }
        }
        java.lang.Long time = new Long(longData);
        Date date = new Date();
            // An expired marker is taken over the same way, with a fresh ten-minute expiry under
            // this run's id.
            if (date.getTime() >= time) {
        	  job.setShortData(String.valueOf(id));
                java.lang.Long newTime = date.getTime() + 600000L;
                String longDate = String.valueOf(newTime);
                job.setLongData(new ParallelWriterReader.StringWriterRunnable("Write wsrr", longDate));
                try {
                    job.queueJob();
                    return true;
                } catch (IRepositoryAccess.JobCollisionDetectedException ee) {
                    Thread.sleep(2000);
                    return false;
                }
        }
            if (lastId == id) {
                // the same id, so synchronization is running
                throw new Exception("Synchronization of wsrr connection for id " + id + " is running");
            }
        // A different id holds an unexpired marker. The method sleeps until that expiry, for
        // example about 600000 ms if the marker was just set, then returns false so the caller
        // checks again.
        Thread.sleep(time - date.getTime());
        return false;
      }
    }

	@Override
	protected String getJobStatusKey() {
		return "status_wsrr_sync";
	}
}
