package com.ibm.ram.repository.status;

import com.ibm.ram.common.status.JobStatus;
import com.ibm.ram.repository.core.CoreMessages;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Job status whose name and status strings are resource keys, resolved to display text through
 * CoreMessages.
 */
public class JobStatusLocal extends JobStatus {
        
    private static final long serialVersionUID = 1106823379071561697L;
    
    /**
     * Prefix to indicate that the string is a resource key and therefore needs
     * to be looked up as a string from a properties file
     */
    public static final String STATUS_MSG_KEY_PREFIX = "%nls.";
    
    /**
     * Map for the message IDs of the standard job status
     */
    private static final Map<String, String> STANDARD_STATUS_MSGIDS = new HashMap<String, String>(7);
    static {
    	STANDARD_STATUS_MSGIDS.put(RepositoryStatus.ASSET_INDEX_BUILDER_KEY, "status_indexing_progress"); //$NON-NLS-1$
    	STANDARD_STATUS_MSGIDS.put(RepositoryStatus.ARTIFACT_INDEX_BUILDER_KEY, "status_indexing_progress_artifacts"); //$NON-NLS-1$
    	STANDARD_STATUS_MSGIDS.put(RepositoryStatus.METRICS_INDEX_BUILDER_KEY, "status_indexing_progress_metrics"); //$NON-NLS-1$
    	STANDARD_STATUS_MSGIDS.put(RepositoryStatus.FORUM_INDEX_BUILDER_KEY, "status_indexing_progress_forums"); //$NON-NLS-1$
    	STANDARD_STATUS_MSGIDS.put(RepositoryStatus.MIGRATION_JOB_BUILDER_KEY, "status_indexing_progress_longmigration"); //$NON-NLS-1$
    	STANDARD_STATUS_MSGIDS.put(RepositoryStatus.MAILMAN_KEY, "status_mailman_sent"); //$NON-NLS-1$
    	STANDARD_STATUS_MSGIDS.put(RepositoryStatus.PROCESS_SUBSCRIPTION_KEY, "status_subscriptions_processed"); //$NON-NLS-1$
    }

    /**
     * Instantiates a new JobStatusLocal
     * 
     * @param jobName the job name
     */
    public JobStatusLocal(String jobName) {
        super(jobName);
    }
    
    /**
     * Gets the current status.
     * 
     * @return the current status
     */
    @Override
    public String getCurrentStatus() {
    	// Never returns null: a job with no status yet reports "status_no_status" if it is one of
    	// the standard jobs, and an empty string otherwise.
    	if (this.currentStatus == null) {
    		if (STANDARD_STATUS_MSGIDS.containsKey(this.name)) {
   				return "status_no_status";//$NON-NLS-1$
    		} else {
    			return "";
    		}
    	} else {
    		return this.currentStatus;
    	}
    }

    /**
     * Gets the display name.
     * 
     * @return the display name
     */
    public String getName() {         
        // The job name is used as a resource key, so the display name is the localized text for
        // that key.
        return CoreMessages.getString(this.name);
    }

	/**
     * Gets the display status.
     * 
     * @return the display status
     */
    public String getDisplayStatus() {
    	// The branch order matters. "0" and no-status come first, then "%nls."-prefixed keys, then
    	// standard-job patterns, then plain status keys.
    	if (getCurrentStatus().equals("0") || getCurrentStatus().equals("status_no_status")) {//$NON-NLS-1$ //$NON-NLS-2$
    		return CoreMessages.getString("status_no_status");//$NON-NLS-1$
    	} else if (getCurrentStatus().length() > 0 && getCurrentStatus().startsWith(STATUS_MSG_KEY_PREFIX)) {
    		// For example, "%nls.foo" becomes the lookup key "foo".
    		String newKey = getCurrentStatus().substring(STATUS_MSG_KEY_PREFIX.length());
    		return CoreMessages.getString(newKey);
    	} else {
    		String msgID = STANDARD_STATUS_MSGIDS.get(name);
    		if (msgID != null) {
    			// For a standard job, the current status string is passed as the only argument to
    			// that job's message pattern.
    			return MessageFormat.format(CoreMessages.getString(msgID), getCurrentStatus());
    		} else {
    			// A non-standard job with no status reads as in progress.
    			if (getCurrentStatus().length() == 0) {
    				return CoreMessages.getString("status_in_progress");//$NON-NLS-1$
    			} else {
    				return CoreMessages.getString(getCurrentStatus());
    			}
    		}
    	}
    }
}
