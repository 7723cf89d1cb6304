/*
 * Sends immediate notifications for events in a window that runs from the last processed time to
 * the current repository time. That time is kept in milliseconds in a singleton queue job's short
 * data. When no such job exists, the initializer seeds it with the current time, so earlier events
 * are skipped. On success the time returned by NotificationManager is stored and the job
 * rescheduled; otherwise the job is requeued with its old time so the same window is retried.
 */
package com.ibm.ram.repository.web.ws.quartz.jobs;

import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.JobQueueManager;
import com.ibm.ram.repository.mail.NotificationManager;

import java.sql.Timestamp;

import org.apache.log4j.Logger;
import org.quartz.JobExecutionContext;

/**
 * Quartz Job execution for immediate notification sending.
 */
public class ImmediateNotificationSenderJob extends AbstractRAMJob {
	private static final Logger logger = Logger.getLogger(ImmediateNotificationSenderJob.class);

	@Override
	public void executeJob(JobExecutionContext jobContext) {
		logger.debug("ImmediateNotificationSenderJob started");

		final IRepositoryAccess repos = IRepositoryAccess.FACTORY.getInstance();
		JobQueueManager mgr = JobQueueManager.getManager();
		Timestamp actualRunUpTo = null;
		IRepositoryAccess.Job job = null;
		try {
			try {
				// Waits on a 10-minute interval; a null job means none is available, and the
				// finally block then does nothing.
				job = mgr.getNextWaitingSingletonJob("com.ibm.ram.quartz.immediate.notification.sender.time",
						new IRepositoryAccess.JobTime(10, IRepositoryAccess.JobTimeUnit.minutes),
						new JobQueueManager.InitializeJob() {
							public void initialize(IRepositoryAccess.Job job) {
								job.setShortData(Long.toString(repos.getCurrentRepositoryTime().getTime()));
								logger.warn("No previous notification entry found. All immediate notifications prior to this point will be lost.");
							}
						}, true);
				if (job == null) {
					return;
				}
				// Both window ends come from the repository clock, e.g. stored 1,000 and now
				// 61,000 gives the window 1,000 to 61,000.
				Timestamp runUpTo = new Timestamp(repos.getCurrentRepositoryTime().getTime());
				Timestamp lastRun = new Timestamp(Long.parseLong(job.getShortData()));
				// The next run starts from whatever time this returns, not necessarily from
				// runUpTo.
				actualRunUpTo = NotificationManager.getInstance().processNotificationsForEvents(job, lastRun, runUpTo);
				logger.debug("ImmediateNotificationSenderJob completed successfully");
			} catch (Throwable e) {
				// Any throwable leaves actualRunUpTo null, which selects the requeue branch below.
				logger.error("ImmediateNotificationSenderJob failed to complete", e);
			}
		} finally {
			if (job != null) {
				if (actualRunUpTo != null) {
					job.setShortData(Long.toString(actualRunUpTo.getTime()));
					try {
						rescheduleJob(job, jobContext);
					} catch (IRepositoryAccess.JobNotFoundException e) {
					}
				} else {
					try {
						// Requeues without touching the short data, so the next run starts from
						// the same last-run time; a collision is ignored.
						job.queueJob();
					} catch (IRepositoryAccess.CollisionDetectedException e) {
					}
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
		return "status_notification_sender";
	}
}
