/*
 * Counts documents added, updated and deleted for one indexing job, and reports their sum as the
 * current status of the job found by key in the shared repository status. Each setter stores its
 * count and then reports the new total again.
 */
package com.ibm.fsearch.index;

import com.ibm.ram.common.status.JobStatus;
import com.ibm.ram.repository.status.RepositoryStatus;

public class IndexStatus {

	private int docsAdded;
	private int docsUpdated;
	private int docsDeleted;
	
	private int totalDocs;
	
	private String jobKey;
	private JobStatus job;
	
	/** Only set the total docs.
	 * 
	 * @param totalDocs
	 */
	public IndexStatus(int totalDocs, String jobKey){
		// These setters run while job is still null, so nothing is reported until a setter is
		// called after construction.
		setDocsAdded(0);
		setDocsUpdated(0);
		setDocsDeleted(0);
		this.totalDocs = totalDocs;
		this.jobKey = jobKey;
		job = RepositoryStatus.getInstance().getJob(this.jobKey);
	}
	
	public IndexStatus(int docsAdded, int docsUpdated, int docsDeleted, int totalDocs, String jobKey){
		setDocsAdded(docsAdded);
		setDocsUpdated(docsUpdated);
		setDocsDeleted(docsDeleted);
		this.totalDocs = totalDocs;
		this.jobKey = jobKey;
		job = RepositoryStatus.getInstance().getJob(this.jobKey);
	}

	public int getDocsAdded() {
		return docsAdded;
	}

	public void setDocsAdded(int docsAdded) {
		this.docsAdded = docsAdded;
		setStatus();
	}

	public int getDocsDeleted() {
		return docsDeleted;
	}

	public void setDocsDeleted(int docsDeleted) {
		this.docsDeleted = docsDeleted;
		setStatus();
	}

	public int getDocsUpdated() {
		return docsUpdated;
	}

	public void setDocsUpdated(int docsUpdated) {
		this.docsUpdated = docsUpdated;
		setStatus();
	}
	
	/**
	 * Skipped when no job exists for the key. For example, 3 added, 1 updated and 2 deleted report
	 * "6"; totalDocs is not included.
	 */
	private void setStatus(){
		if (job != null)
			job.setCurrentStatus(Integer.toString(docsAdded + docsUpdated + docsDeleted));
	}
	
	
	
}
