/*
 * Tracks one background job's key, start and stop times, running flag and latest progress value,
 * and renders them as a localized message; the key also serves as the message key for the job's
 * name.
 */
package com.ibm.ram.repository.status;

import com.ibm.ram.repository.core.CoreMessages;

import java.text.MessageFormat;

public class JobStatus {
	private String name;
	private long startTime;
	private long stopTime;
	
	private String currentStatus;
	private boolean running;
	
	public JobStatus(String name){
		this.name = name;
		this.startTime = System.currentTimeMillis();
		this.running = true;
	}
	
	public String getCurrentStatus(){
		// With no status set, the four index builder jobs report the no-status key and any other
		// job an empty string, which getDisplayStatus shows as in progress.
		if(currentStatus==null){
			if(name.equals(RepositoryStatus.ASSET_INDEX_BUILDER_KEY) || name.equals(RepositoryStatus.ARTIFACT_INDEX_BUILDER_KEY) || name.equals(RepositoryStatus.METRICS_INDEX_BUILDER_KEY) || name.equals(RepositoryStatus.FORUM_INDEX_BUILDER_KEY))
				return "status_no_status"; //$NON-NLS-1$
			else return ""; //$NON-NLS-1$
		} else return currentStatus;
	}
	
	public String getName(){
		return CoreMessages.getString(name);
	}
	
	public long getStartTime(){
		return startTime;
	}
	
	public long getStopTime(){
		return stopTime;
	}
	
	/**
	 * Records now as the stop time and clears the running flag; a second call overwrites the
	 * earlier stop time.
	 */
	public void setStopTime(){
		stopTime = System.currentTimeMillis();
		running = false;
	}
	
	public void setCurrentStatus(String currentStatus){
		this.currentStatus = currentStatus;
	}
	
	public boolean isRunning(){
		return running;
	}
	
	public String getDisplayStatus(){
		// These checks run before the per-job ones, so an index builder whose status is 0 shows
		// the no-status message rather than a progress message.
		if(getCurrentStatus().equals("0")||getCurrentStatus().equals("status_no_status")) //$NON-NLS-1$ //$NON-NLS-2$
			return CoreMessages.getString("status_no_status"); //$NON-NLS-1$
		else if(name.equals(RepositoryStatus.ASSET_INDEX_BUILDER_KEY)){
			// The status fills argument {0}, so a status of 42 is placed into the
			// status_indexing_progress pattern.
			return MessageFormat.format(CoreMessages.getString("status_indexing_progress"), new Object[]{getCurrentStatus()}); //$NON-NLS-1$
		}
		else if(name.equals(RepositoryStatus.ARTIFACT_INDEX_BUILDER_KEY)){
			return MessageFormat.format(CoreMessages.getString("status_indexing_progress_artifacts"), new Object[]{getCurrentStatus()}); //$NON-NLS-1$
		}
		else if(name.equals(RepositoryStatus.METRICS_INDEX_BUILDER_KEY)){
			return MessageFormat.format(CoreMessages.getString("status_indexing_progress_metrics"), new Object[]{getCurrentStatus()}); //$NON-NLS-1$
		}
		else if(name.equals(RepositoryStatus.FORUM_INDEX_BUILDER_KEY)){
			return MessageFormat.format(CoreMessages.getString("status_indexing_progress_forums"), new Object[]{getCurrentStatus()}); //$NON-NLS-1$
		}
		else if(getCurrentStatus().length()==0) return CoreMessages.getString("status_in_progress"); //$NON-NLS-1$
		else return CoreMessages.getString(getCurrentStatus()); 
	}
}
