/*
 * Runs as a scheduled job that drains the queue of background jobs, taking waiting jobs of one
 * category one at a time until none is left. The subcategory of each queued Job names a
 * BackgroundJob subclass, which is loaded, built through its Job constructor and run. The JobTime
 * it returns decides whether the Job is completed or queued again. A local count of successful
 * runs is written to the "status_background_job" status, the same key that getJobStatusKey
 * reports.
 */
package com.ibm.ram.repository.web.ws.background.jobs;

import com.ibm.ram.common.status.JobStatus;
import com.ibm.ram.repository.core.IRepositoryAccess.Job;
import com.ibm.ram.repository.core.IRepositoryAccess.JobCollisionDetectedException;
import com.ibm.ram.repository.core.IRepositoryAccess.JobNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.JobTime;
import com.ibm.ram.repository.core.IRepositoryAccess.JobTimeUnit;
import com.ibm.ram.repository.core.JobQueueManager;
import com.ibm.ram.repository.status.RepositoryStatus;
import com.ibm.ram.repository.web.ws.quartz.jobs.AbstractRAMJob;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.apache.log4j.Logger;
import org.quartz.JobExecutionContext;

/**
 * A job that processes outstanding background jobs.
 */
public class BackgroundJobProcess extends AbstractRAMJob {
	
	private static final Logger LOGGER = Logger.getLogger(BackgroundJobProcess.class);

	@Override
	protected void executeJob(JobExecutionContext jobContext)
			throws KillQuartzJob {
		LOGGER.debug("Starting Background Job processing"); //$NON-NLS-1$
		
		// Counts the jobs whose call() returned normally during this run. It is published as the
		// status text, for example "3" after the third.
		int cnt = 0;
		
		try {
			JobQueueManager jmgr = JobQueueManager.getManager();
			JobTime stale = new JobTime(3, JobTimeUnit.hours);
			
			Job next = null;
			// The loop stops only when no waiting job is left. The same category string and
			// three-hour JobTime are passed on every fetch.
			while ((next = jmgr.getNextWaitingJob("c.i.r.background.job", stale, true)) != null) { //$NON-NLS-1$
				String cls = next.getSubcategory();
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug(new StringBuilder("Starting background job of class \"").append(cls).append('\"').toString()); //$NON-NLS-1$
				}
				
				try {
					// Loads and initializes the class through the thread's context class loader.
					// asSubclass raises ClassCastException, caught below, when the named class
					// isn't a BackgroundJob.
					Class<? extends BackgroundJob> bjobCls = Class.forName(cls, true, Thread.currentThread().getContextClassLoader()).asSubclass(BackgroundJob.class);

					Constructor<? extends BackgroundJob> ctor = bjobCls.getConstructor(Job.class);
					BackgroundJob bjob = ctor.newInstance(next);
					
					try {
						JobTime requeueTime = bjob.call();
						
						// update the status with the number of jobs processed so far
						JobStatus job = RepositoryStatus.getInstance().getJob("status_background_job"); //$NON-NLS-1$
						// Incremented only after call() returns without throwing, and before the
						// job is completed or requeued.
						job.setCurrentStatus(Integer.toString(++cnt));
						
						if (requeueTime == null) {
							// no requeue time, end job
							next.completeJob();
						} else {
							// requeue the job for later
							if (LOGGER.isDebugEnabled()) {
								LOGGER.debug(new StringBuilder("Requeue background job of class \"") //$NON-NLS-1$
									.append(cls)
									.append("\" to ") //$NON-NLS-1$
									.append(requeueTime.toString()).toString());
							}
							next.queueJob(requeueTime);
						}
						
						// clear so we don't complete in finally
						next = null;
					} catch (JobNotFoundException e) {
						// job was deleted while it was in our control
						LOGGER.debug("Background job was deleted during processing"); //$NON-NLS-1$
					} catch (JobCollisionDetectedException e) {
						// our record got out of date
						next = null;
						// Because next was cleared, the record is left alone here. On
						// JobNotFoundException, by contrast, next stays set and the finally block
						// still calls completeJob on it.
						LOGGER.debug("Background job was changed during processing"); //$NON-NLS-1$
					} catch (Exception e) {
						// Any other failure from call() leaves next set, so the finally block
						// completes the job instead of requeuing it.
						LOGGER.warn(new StringBuilder("Error running background job of class \"").append(cls).append('\"').toString(), e); //$NON-NLS-1$
					}
				} catch (ClassCastException e) {
					LOGGER.warn(new StringBuilder("Background job class \"").append(cls).append("\" is not a subclass of BackgroundJob.").toString()); //$NON-NLS-1$ //$NON-NLS-2$
				} catch (ClassNotFoundException e) {
					LOGGER.warn(new StringBuilder("Background job class \"").append(cls).append("\" cannot be found.").toString()); //$NON-NLS-1$ //$NON-NLS-2$
				} catch (SecurityException e) {
					LOGGER.warn(new StringBuilder("Background job class \"").append(cls).append("\" is not accessible. ").append(e.getMessage()).toString()); //$NON-NLS-1$ //$NON-NLS-2$
				} catch (NoSuchMethodException e) {
					LOGGER.warn(new StringBuilder("Background job class \"").append(cls).append("\" does not have a public constructor that takes a Job.").toString()); //$NON-NLS-1$ //$NON-NLS-2$
				} catch (IllegalArgumentException e) {
					LOGGER.warn(new StringBuilder("Couldn't construct background job of class \"").append(cls).append('\"').toString(), e); //$NON-NLS-1$
				} catch (InstantiationException e) {
					LOGGER.warn(new StringBuilder("Couldn't construct background job of class \"").append(cls).append('\"').toString(), e); //$NON-NLS-1$
				} catch (IllegalAccessException e) {
					LOGGER.warn(new StringBuilder("Couldn't construct background job of class \"").append(cls).append('\"').toString(), e); //$NON-NLS-1$
				} catch (InvocationTargetException e) {
					LOGGER.warn(new StringBuilder("Couldn't construct background job of class \"").append(cls).append('\"').toString(), e); //$NON-NLS-1$
				} finally {
					// next is still non-null here after any reflection failure, a
					// JobNotFoundException or an exception from call(), and completeJob closes it.
					// After a normal run or a collision, next is null and nothing more happens.
					if (next != null) {
						next.completeJob(); // if something went wrong, we need to complete the job
					}
					
					if (LOGGER.isDebugEnabled()) {
						LOGGER.debug(new StringBuilder("Ending background job of class \"").append(cls).append('\"').toString()); //$NON-NLS-1$
					}
				}
			}
		} finally {
			LOGGER.debug("Ending background job processing."); //$NON-NLS-1$
		}
	}

	@Override
	protected String getJobStatusKey() {
		return "status_background_job"; //$NON-NLS-1$
	}

	@Override
	protected boolean isShowDefaultStatusCompletedMessage() {
		return false;
	}
}
