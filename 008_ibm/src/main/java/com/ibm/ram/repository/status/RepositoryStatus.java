/*
 * Keeps one process-wide registry of job statuses keyed by job name and a growing list of error
 * messages, reached through a singleton that is created on first use. addJob wraps each name in a
 * JobStatusLocal, addError appends to the list, and getLatestErrors reads that list incrementally
 * through a cursor. A message listener on STATUS_MSG_ID answers a request from another server by
 * taking a snapshot of jobs and errors under the instance lock and sending it back to that server
 * alone. getAllJobs and getAllErrors return the underlying collections themselves, not copies.
 */
package com.ibm.ram.repository.status;

import com.ibm.ram.cache.NotificationManager;
import com.ibm.ram.common.status.ErrorMessage;
import com.ibm.ram.common.status.JobStatus;
import com.ibm.ram.common.status.StatusTransmittal;
import com.ibm.ram.repository.core.IRepositoryAccess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RepositoryStatus
{
    public static final String ASSET_INDEX_BUILDER_KEY = "status_asset_index"; //$NON-NLS-1$
    public static final String MIGRATION_JOB_BUILDER_KEY = "status_migration_job"; //$NON-NLS-1$
    public static final String ARTIFACT_INDEX_BUILDER_KEY = "status_artifact_index"; //$NON-NLS-1$
    public static final String METRICS_INDEX_BUILDER_KEY = "status_metrics_index"; //$NON-NLS-1$
    public static final String PROBLEM_NOTIFICATION_KEY = "status_problem_notification"; //$NON-NLS-1$
    public static final String WSRR_PUBLISH_KEY = "status_wsrr_public"; //$NON-NLS-1$
    public static final String WSRR_SYNC_KEY = "status_wsrr_sync"; //$NON-NLS-1$
    public static final String PROCESS_SUBSCRIPTION_KEY = "status_process_sub"; // $NON-NLS-1$
    public static final String FORUM_INDEX_BUILDER_KEY = "status_forum_index"; //$NON-NLS-1$
    public static final String CCMDB_SYNC_KEY = "status_ccmdb_sync"; //$NON-NLS-1$
    public static final String CCMDB_DLA_KEY ="status_ccmdb_dla"; //$NON-NLS-1$
    public final static String SPELL_CHECKER_INDEX_BUILDER_KEY = "status_spell_checker_index"; //$NON-NLS-1$
    public static final String PENDING_POLICY_KEY = "status_pending_policy"; //$NON-NLS-1$
    public static final String MAILMAN_KEY = "status_mailman"; //$NON-NLS-1$
    public static final String LCACTIVITY_KEY = "status_lcactivity";
    public static final String NOTIFICATION_SENDER_KEY = "status_notification_sender"; //$NON-NLS-1$
    
    public final static String JOB_STATUS_COMPLETED = "status_completed";
    
    /**
     * Holder class: the JVM initializes it only when getInstance first touches it, so the single
     * instance is built lazily and exactly once.
     */
    private static class RepositoryStatusInstance {
        static private final RepositoryStatus _instance = new RepositoryStatus();
    }

    public static RepositoryStatus getInstance() {
        return RepositoryStatusInstance._instance;
    }

    private Map<String, JobStatus> jobs;
    private List<ErrorMessage> errors;
    /**
     * Position of the first error that getLatestErrors has not yet returned; it only moves
     * forward, from 0 up to errors.size().
     */
    private int lastUnreportedErrorIndex = 0;
    
    private RepositoryStatus()
    {
        jobs = new HashMap<String, JobStatus>();
        errors = new ArrayList<ErrorMessage>();
    }

    public Map<String, JobStatus> getAllJobs()
    {
        return jobs;
    }
    
    /**
     * A second call with the same name replaces the earlier entry, so the job starts again as a
     * fresh JobStatusLocal.
     */
    synchronized public JobStatus addJob(String job)
    {
        JobStatus jobStatus = new JobStatusLocal(job);
        jobs.put(job, jobStatus);
        return jobStatus;
     }

    synchronized public JobStatus getJob(String job)
    {
        return jobs.get(job);
    }

    public List<ErrorMessage> getAllErrors()
    {
        return errors;
    }    

    /**
     * With 5 errors and the cursor at 3, this returns entries 3 and 4 and moves the cursor to 5,
     * so an immediate second call returns an empty list.
     */
    synchronized public List<ErrorMessage> getLatestErrors()
    {
        List<ErrorMessage> unreportedErrors = new ArrayList<ErrorMessage>();
        while (lastUnreportedErrorIndex < errors.size())
        {
            unreportedErrors.add(errors.get(lastUnreportedErrorIndex));
            lastUnreportedErrorIndex++;
        }
        return unreportedErrors;
    }
    
    synchronized public void addError(ErrorMessage error)
    {
        errors.add(error);
    }

    public static long getCurrentServerTime() {
        return System.currentTimeMillis();
    }

    
    /**
     * Reads the time from the repository access layer, so it can differ from the local clock used
     * by getCurrentServerTime.
     */
    public static long getCurrentDatabaseTime() {
        return IRepositoryAccess.FACTORY.getInstance().getCurrentRepositoryTime().getTime();
    }

    public static final String STATUS_MSG_ID = "c.i.r.r.s.StatusMsg";

    private NotificationManager.MessageListener<Void> listener = new NotificationManager.MessageListener<Void>(STATUS_MSG_ID) {
		@Override
		protected boolean messageReceived(String fromServerID, String returnMsgID, Void data, boolean local) {
			JobStatus[] jobArray;
			ErrorMessage[] errorArray;
			// The copies are taken under the same lock as addJob and addError, so the broadcast
			// below works on a consistent snapshot without holding the lock.
			synchronized (RepositoryStatus.this) {
			// An empty map or list is sent as null, not as an empty array.
			if (jobs.isEmpty()) {
				jobArray = (JobStatus[])null;
			} else {
				jobArray = jobs.values().toArray(new JobStatus[jobs.size()]);
			}
			
			if (errors.isEmpty()) {
				errorArray = (ErrorMessage[])null;
			} else {
				errorArray = errors.toArray(new ErrorMessage[errors.size()]);
			}
			}
			
			// The reply is addressed by the requester's returnMsgID and goes only to fromServerID.
			getNotificationManager().broadcast(returnMsgID,
								new StatusTransmittal(jobArray, errorArray),
								null,
								new String[]{fromServerID});
			
			return false;
		}
	};
	
    public NotificationManager.MessageListener<Void> getListener()
    {
    	return listener;
    }
	
}
