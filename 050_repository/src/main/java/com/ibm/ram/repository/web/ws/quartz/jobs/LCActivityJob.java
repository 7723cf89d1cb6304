package com.ibm.ram.repository.web.ws.quartz.jobs;

import com.ibm.ram.lc.activity.LCActivityManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.JobQueueManager;

import org.apache.log4j.Logger;
import org.quartz.JobExecutionContext;

/**
 * Execution job for polling Lotus Connections activity creation.  For every job ID
 * of type com.ibm.ram.lotusconnections, the LCActivityManager is called with the
 * job object to let it perform its processing.
 */
public class LCActivityJob extends AbstractRAMJob {

  /**
   * Retry delay for a failed activity push, counted in RETRY_DELIVERY_TIME_UNIT: 1 hour.
   */
  public static final int RETRY_DELIVERY_INTERVAL = 1; // length of time to wait befor retrying activity push
  public static final IRepositoryAccess.JobTimeUnit RETRY_DELIVERY_TIME_UNIT = IRepositoryAccess.JobTimeUnit.hours; // time units for activity push retry
  /**
   * A job claimed longer than 3 hours is treated as stale and can be handed out again.
   */
  public static final IRepositoryAccess.JobTime STALE_INTERVAL = new IRepositoryAccess.JobTime(3, IRepositoryAccess.JobTimeUnit.hours); // time after which to declare stale the activity push being handled
  
  private static final Logger LOGGER = Logger.getLogger(LCActivityJob.class);
  
  @Override
  protected void executeJob(JobExecutionContext context) {
    IRepositoryAccess.Job job = null;
    job = JobQueueManager.getManager().getNextWaitingJob("com.ibm.ram.lotusconnections", STALE_INTERVAL, false);
    // Claims jobs one at a time until none are waiting.
    while ((job = JobQueueManager.getManager().getNextWaitingJob("com.ibm.ram.lotusconnections", STALE_INTERVAL, true)) != null) {
      try {
        LCActivityManager.getInstance().runLCActivityJob(job);
      } catch (Throwable t) {
        LOGGER.warn("LC activity job error", t);
      } finally {
        // The job completes even when processing throws, so this loop does not retry a failed
        // push.
        job.completeJob();
      }
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.ram.repository.web.ws.quartz.jobs.AbstractRAMJob#getJobStatusKey()
   */
  @Override
  protected String getJobStatusKey() {
    return "status_lcactivity";
  }
}
