package com.ibm.ram.internal.rich.ui.util;

/**
 * Each method is passed the job that made the call, so one callback instance can tell apart
 * several jobs.
 */
public interface IHandlerJobCallback {

	/**
	 * Notifies the listener that this job has successfully completed.
	 * 
	 * @param job the job that this call originated from
	 */
	public void jobDone(HandlerJob job);
	
	/**
	 * Notifies the listener that this job has been cancelled.
	 * 
	 * @param job the job that this call originated from
	 */
	public void jobCancel(HandlerJob job);
	
	/**
	 * Notifies the listener that this job had an error
	 * 
	 * @param job the job that this call originate from
	 */
	public void jobError(HandlerJob job);
}
