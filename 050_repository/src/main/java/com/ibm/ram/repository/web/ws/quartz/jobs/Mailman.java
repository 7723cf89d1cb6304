/*
 * Delivers queued postoffice mail jobs through PostOffice and records SMTP outages in the Quartz
 * JobDataMap so warnings appear at most once an hour. The outage is held in two keys, firstDown
 * and lastDownMsg, which are always put and removed together. A server-down error requeues the
 * current job with a one-hour delay and ends the run, while other delivery errors complete the
 * job. A successful delivery clears the outage keys, and so does a run that finds nothing to send
 * an hour after the last warning.
 */
package com.ibm.ram.repository.web.ws.quartz.jobs;

import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.JobQueueManager;
import com.ibm.ram.repository.mail.PostOffice;
import com.ibm.ram.repository.mail.SMTPServerConfigurationException;
import com.ibm.ram.repository.mail.SMTPServerDownException;
import com.ibm.ram.repository.status.RepositoryStatus;

import java.util.Date;

import org.apache.log4j.Logger;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;

/**
 * Execution job that processes mail-related jobs in the job queue.
 */
public class Mailman extends AbstractRAMJob {

    /**
     * Delay passed to queueJob when the SMTP server is down.
     */
    public static final IRepositoryAccess.JobTime RETRY_DELIVERY_INTERVAL = new IRepositoryAccess.JobTime(1, IRepositoryAccess.JobTimeUnit.hours); //length of time to wait before retrying mail send
    private static final String SERVER_FIRST_DOWN = "firstDown"; //key in job details map of date at which point errors in connecting to server started
    private static final String SERVER_LAST_DOWN_MESSAGE = "lastDownMsg"; //key in job details map of date of when we last displayed a warning message about downed server
    private static final String SERVER_DOWN_STATUS = "%nls.status_mailman_down";
    public static final IRepositoryAccess.JobTime STALE_INTERVAL = new IRepositoryAccess.JobTime(3, IRepositoryAccess.JobTimeUnit.hours); //time after which to declare mail send job stale and restart it

    private static final Logger LOGGER = Logger.getLogger(Mailman.class);

    @Override
    protected void executeJob(JobExecutionContext context) {
	// Lookup with the last argument false; its result is only tested for null and then replaced by
	// the loop's claiming calls.
	IRepositoryAccess.Job job = JobQueueManager.getManager().getNextWaitingJob("com.ibm.ram.postoffice", STALE_INTERVAL, false);
	JobDetail jd = context.getJobDetail();
	JobDataMap jdMap = jd.getJobDataMap();
	if (job == null && jdMap.containsKey(SERVER_FIRST_DOWN) && jdMap.containsKey(SERVER_LAST_DOWN_MESSAGE)) {
	    long current = System.currentTimeMillis();
	    long lastMsg = jdMap.getLong(SERVER_LAST_DOWN_MESSAGE);
	    // check in with the server every 60 minutes
	    if ((current - lastMsg) < 3600000L) {
		// Within an hour of the last warning the down status stays shown, e.g. lastMsg 0 and
		// current 1,800,000.
		RepositoryStatus.getInstance().getJob("status_mailman").setCurrentStatus(SERVER_DOWN_STATUS);
	    } else {
		// After an hour with nothing to send, the outage is presumed over and its keys cleared, so
		// the next failure is logged as a new outage.
		long downAt = jdMap.getLong(SERVER_FIRST_DOWN);
		jdMap.remove(SERVER_FIRST_DOWN);
		jdMap.remove(SERVER_LAST_DOWN_MESSAGE);
		// Minutes are milliseconds divided by 60,000, e.g. 5,400,000 ms prints 90.0.
		LOGGER.warn("SMTP Server may be back up and mail processed on different server in the cluster. It went down at " + new Date(downAt)
			+ " and was down for " + ((float) (current - downAt) / (float) (1000 * 60)) + " minutes");

	    }
	}
	// Running count passed to deliverMail and replaced by its result on each loop.
	int sentMessages = 0;
	while ((job = JobQueueManager.getManager().getNextWaitingJob("com.ibm.ram.postoffice", STALE_INTERVAL, true)) != null) {
	    try {
		sentMessages = PostOffice.deliverMail(job, sentMessages);
		// if there was a server down message, remove it
		if (jdMap.containsKey(SERVER_FIRST_DOWN) && jdMap.containsKey(SERVER_LAST_DOWN_MESSAGE)) {
		    long current = System.currentTimeMillis();
		    long downAt = jdMap.getLong(SERVER_FIRST_DOWN);
		    jdMap.remove(SERVER_FIRST_DOWN);
		    jdMap.remove(SERVER_LAST_DOWN_MESSAGE);
		    LOGGER.warn("SMTP Server is now back up. It went down at " + new Date(downAt) + " and was down for "
			    + ((float) (current - downAt) / (float) (1000 * 60)) + " minutes");
		}
	    } catch (IRepositoryAccess.CollisionDetectedException e) {
		// Setting job to null keeps the finally block from completing a job this run no longer
		// holds.
		job = null;
		LOGGER.warn("Mail processing job collision", e);
	    } catch (IRepositoryAccess.JobNotFoundException e) {
		job = null;
		LOGGER.warn("Mail processing job not found", e);
	    } catch (SMTPServerConfigurationException e) {
		// The job is completed in the finally block, so a bad configuration does not cause a
		// retry.
		LOGGER.error("Unable to send mail as the SMTP server configuration is not valid", e);
	    } catch (SMTPServerDownException e) {
		try {
		    // job is set to null on every path so the finally block does not complete the job just
		    // requeued.
		    job.queueJob(Mailman.RETRY_DELIVERY_INTERVAL);
		    job = null;
		} catch (IRepositoryAccess.CollisionDetectedException e1) {
		    LOGGER.error("Error attempting to queue job after SMTP server down error", e1);
		    job = null;
		} finally {
		    job = null;
		}
		RepositoryStatus.getInstance().getJob("status_mailman").setCurrentStatus(SERVER_DOWN_STATUS);
		long current = System.currentTimeMillis();
		// Ongoing outage: warns at most hourly and advances lastDownMsg while firstDown keeps the
		// start time.
		if (jdMap.containsKey(SERVER_FIRST_DOWN) && jdMap.containsKey(SERVER_LAST_DOWN_MESSAGE)) {
		    long lastMsg = jdMap.getLong(SERVER_LAST_DOWN_MESSAGE);
		    // check in with the server every 60 minutes
		    if ((current - lastMsg) >= 3600000L) {
			long downAt = jdMap.getLong(SERVER_FIRST_DOWN);
			LOGGER.warn("SMTP Server is still down. It went down at " + new Date(downAt) + " and has been down for "
				+ ((float) (current - downAt) / (float) (1000 * 60)) + " minutes");
			jdMap.put(SERVER_LAST_DOWN_MESSAGE, current);
		    }
		} else {
		    LOGGER.error("Unable to send mail as the SMTP server can not be reached", e);
		    // First failure: both keys get the same time, so the next warning comes an hour later.
		    jdMap.put(SERVER_FIRST_DOWN, current);
		    jdMap.put(SERVER_LAST_DOWN_MESSAGE, current);
		}
		// Ends the run, leaving the remaining jobs for a later run instead of failing each against
		// the down server.
		return;
	    } catch (Throwable t) {
		// Other errors are logged and the job is completed in the finally block, so it is not
		// retried.
		LOGGER.warn("Mail processing job error", t);
	    } finally {
		if (job != null) {
		    job.completeJob();
		}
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
	return "status_mailman";
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.ram.repository.web.ws.quartz.jobs.AbstractRAMJob#isShowDefaultStatusCompletedMessage()
     */
    @Override
    protected boolean isShowDefaultStatusCompletedMessage() {
	return false;
    }

}
