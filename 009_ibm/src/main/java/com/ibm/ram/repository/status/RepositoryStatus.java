/*
 * Holds process-wide job and error status behind a lazily created singleton: jobs are keyed by
 * message keys such as those below, and errors build up in a list that getLatestErrors drains
 * through a shared read cursor. The static collections are assigned only when getInstance first
 * builds the instance.
 */
package com.ibm.ram.repository.status;

import com.ibm.ram.repository.core.IRepositoryAccess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This represents the current status of the RAM repository
 */
public class RepositoryStatus {
	public static final String ASSET_INDEX_BUILDER_KEY = "status_asset_index"; //$NON-NLS-1$
	public static final String ARTIFACT_INDEX_BUILDER_KEY = "status_artifact_index"; //$NON-NLS-1$
	public static final String METRICS_INDEX_BUILDER_KEY = "status_metrics_index"; //$NON-NLS-1$
	public static final String PROBLEM_NOTIFICATION_KEY = "status_problem_notification"; //$NON-NLS-1$
	public static final String WSRR_PUBLISH_KEY = "status_wsrr_public"; //$NON-NLS-1$
	public static final String WSRR_SYNC_KEY = "status_wsrr_sync"; //$NON-NLS-1$
	public static final String PROCESS_SUBSCRIPTION_KEY = "status_process_sub"; //$NON-NLS-1$
	public static final String IMMEDIATE_SUBSCRIPTION_KEY = "status_immediate_subscriptions"; //$NON-NLS-1$
	public static final String FORUM_INDEX_BUILDER_KEY = "status_forum_index"; //$NON-NLS-1$
	public static final String CCMDB_SYNC_KEY = "status_ccmdb_sync"; //$NON-NLS-1$
	public static final String CCMDB_DLA_KEY = "status_ccmdb_dla"; //$NON-NLS-1$
	public static final String SPELL_CHECKER_INDEX_BUILDER_KEY = "status_spell_checker_index"; //$NON-NLS-1$
	public static final String PENDING_POLICY_KEY = "status_pending_policy"; //$NON-NLS-1$

	private static RepositoryStatus status;
	private static Map jobs;
	private static List errors;
	
	/**
	 * Index of the first error not yet handed out; it is shared by all callers and never reset.
	 */
	private static int lastUnreportedErrorIndex = 0;
	
	private RepositoryStatus(){
		jobs = new HashMap();
		errors = new ArrayList();
	}

	public static synchronized RepositoryStatus getInstance() {
		if (status == null) {
			status = new RepositoryStatus();
		}
		return status;
	}
	
	/**
	 * Returns the map itself, so later additions show through to the caller.
	 */
	public Map getAllJobs(){
		return jobs;
	}

	/**
	 * Adding a key that is already present replaces its entry with a fresh JobStatus, restarting
	 * its start time.
	 */
	public synchronized JobStatus addJob(String job) {
		JobStatus jobStatus = new JobStatus(job);
		jobs.put(job, jobStatus);
		
		return jobStatus;
	}

	public JobStatus getJob(String job) {
		return (JobStatus) jobs.get(job);
	}
	
	public List getAllErrors() {
		return errors;
	}
	
	public synchronized List getLatestErrors(){
		List unreportedErrors = new ArrayList();
		// Copies every error from the cursor to the end and advances the cursor; with 3 errors and
		// the cursor at 1, errors 1 and 2 are returned and the cursor becomes 3, so the next call
		// returns an empty list until addError runs.
		while(lastUnreportedErrorIndex < errors.size())
		{
			unreportedErrors.add(errors.get(lastUnreportedErrorIndex));
			lastUnreportedErrorIndex++;
		}
		return unreportedErrors;
	}

	public synchronized void addError(ErrorMessage error) {
		errors.add(error);

	}
	
	public static long getCurrentServerTime(){
		return System.currentTimeMillis();
	}
	
	public static long getCurrentDatabaseTime(){
		// Reads the repository's clock rather than this server's, unlike getCurrentServerTime.
		return IRepositoryAccess.FACTORY.getInstance().getCurrentRepositoryTime().getTime();
	}
}
