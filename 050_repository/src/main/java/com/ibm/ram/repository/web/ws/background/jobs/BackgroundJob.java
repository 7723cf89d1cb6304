package com.ibm.ram.repository.web.ws.background.jobs;

import com.ibm.ram.internal.common.util.Utilities;
import com.ibm.ram.repository.core.IRepositoryAccess.Job;
import com.ibm.ram.repository.core.IRepositoryAccess.JobCollisionDetectedException;
import com.ibm.ram.repository.core.IRepositoryAccess.JobNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.JobTime;

import java.util.concurrent.Callable;

/**
 * Background jobs are jobs that are executed in the context of a Job object.
 * The derived class must have a public constructor that can take a Job object.
 */
public abstract class BackgroundJob implements Callable<JobTime> {

	private final Job job;
	
	/**
	 * Create a background job for the specified job object.
	 * @param job Job object.
	 */
	public BackgroundJob(Job job) {
		this.job = job;
	}

	/**
	 * Execute the background job. The return value will be either completed
	 * or queued for the specified time. Throwing an exception will close the
	 * job and log the exception.
	 */
	@Override
	public abstract JobTime call() throws Exception;
	
	/**
	 * @return Return the job that background job represents.
	 */
	public final Job getJob() {
		return this.job;
	}
	
	/**
	 * @return Return the data associated with this background job.
	 * The derived class is responsible for handling this data.
	 * @throws JobCollisionDetectedException Job data changed in database.
	 * @throws JobNotFoundException Job data deleted in database.
	 */
	@SuppressWarnings("unchecked")
	protected final<D> D getData() throws JobCollisionDetectedException, JobNotFoundException {
		return (D) Utilities.decodeFromReader(job.getLongData());
	}
}
