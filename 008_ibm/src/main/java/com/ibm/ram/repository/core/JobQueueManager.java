package com.ibm.ram.repository.core;

import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.repository.core.IRepositoryAccess.Job;
import com.ibm.ram.repository.core.IRepositoryAccess.JobCollisionDetectedException;
import com.ibm.ram.repository.core.IRepositoryAccess.JobNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.JobTime;
import com.ibm.ram.was.ServerAccess;

/**
 * The jobs of the repository's job queue (RAMSCHEMA.JOB_QUEUE), as the timer jobs take them: a
 * job that is started is claimed by this server until it is completed, queued again or goes
 * stale, so that the servers of a cluster never run the same job at once.
 */
public class JobQueueManager {

	/**
	 * Fills a singleton job that is created because its category has none yet.
	 */
	public interface InitializeJob {
		public void initialize(Job job);
	}

	/**
	 * Creates the singleton job as it is, with no data.
	 */
	public static final InitializeJob EMPTY_INITIALIZE = new InitializeJob() {
		public void initialize(Job job) {
		}
	};

	private static final JobQueueManager MANAGER = new JobQueueManager();

	public static JobQueueManager getManager() {
		return MANAGER;
	}

	private IRepositoryAccess getRepository() {
		return IRepositoryAccess.FACTORY.getInstance();
	}

	/**
	 * The server that claims a started job: in a network environment the full server name, as
	 * the start-up clean-up releases the claims of this server by that name; else none.
	 */
	private String getServerName() {
		return ServerAccess.INSTANCE.isNetworkEnvironment() ? ServerAccess.INSTANCE.getFullServerName() : null;
	}

	/**
	 * A new job of the category, not queued yet.
	 */
	public Job createEmptyJob(String category) {
		return getRepository().createJob(category);
	}

	/**
	 * Starts the job for this server. Returns false when another server changed it first.
	 */
	private boolean start(Job job) {
		try {
			job.startJob(getServerName());
			return true;
		} catch (JobCollisionDetectedException e) {
			return false;
		}
	}

	/**
	 * The earliest due job of the category that is not running, or whose run is at least stale
	 * old; null if there is none. With start, the job is claimed; one that another server claims
	 * first is passed over for the next.
	 */
	public Job getNextWaitingJob(String category, JobTime stale, boolean start) {
		while (true) {
			Job job = getRepository().getNextWaitingJob(category, stale.getTime(), stale.getTimeUnit());
			if (job == null || !start || start(job)) {
				return job;
			}
		}
	}

	/**
	 * As getNextWaitingJob, but only a job that was due before the time given (counted back from
	 * now): null while the oldest waiting job is younger.
	 */
	public Job getOldestWaitingPastDueJob(String category, JobTime stale, JobTime pastDue, boolean start) {
		while (true) {
			Job job = getRepository().getNextWaitingJob(category, stale.getTime(), stale.getTimeUnit());
			if (job == null || job.getRunAfter().after(getPastDue(pastDue))) {
				return null;
			}
			if (!start || start(job)) {
				return job;
			}
		}
	}

	private java.util.Date getPastDue(JobTime pastDue) {
		java.util.Calendar cal = java.util.Calendar.getInstance();
		cal.setTime(getRepository().getCurrentRepositoryTime());
		switch (pastDue.getTimeUnit()) {
			case seconds:
				cal.add(java.util.Calendar.SECOND, -pastDue.getTime());
				break;
			case minutes:
				cal.add(java.util.Calendar.MINUTE, -pastDue.getTime());
				break;
			case hours:
				cal.add(java.util.Calendar.HOUR_OF_DAY, -pastDue.getTime());
				break;
			case days:
				cal.add(java.util.Calendar.DAY_OF_MONTH, -pastDue.getTime());
				break;
			case months:
				cal.add(java.util.Calendar.MONTH, -pastDue.getTime());
				break;
			case years:
				cal.add(java.util.Calendar.YEAR, -pastDue.getTime());
				break;
		}
		return cal.getTime();
	}

	/**
	 * The category's singleton job if it is due and not running (or its run is stale); null if
	 * it is not due, runs elsewhere, or another server claims it first. A category that has no
	 * singleton job yet gets one, filled by init (none when init is null), and it is due at once.
	 */
	public Job getNextWaitingSingletonJob(String category, JobTime stale, InitializeJob init, boolean start) {
		IRepositoryAccess repository = getRepository();
		Job job = repository.getSingletonWaitingJob(category, stale.getTime(), stale.getTimeUnit());
		if (job == null) {
			if (repository.getSingletonJob(category, stale.getTime(), stale.getTimeUnit()) != null) {
				return null;
			}
			job = repository.createJob(category);
			if (init != null) {
				init.initialize(job);
			}
			if (job.queueSingletonJob() != null) {
				// another server created it first
				return null;
			}
		}
		return !start || start(job) ? job : null;
	}

	/**
	 * The category's singleton job, due or not, running or not; null if it has none.
	 */
	public Job getSingletonJob(String category, JobTime stale) {
		return getRepository().getSingletonJob(category, stale.getTime(), stale.getTimeUnit());
	}

	/**
	 * All jobs of the category, earliest due first. The caller closes the iterator.
	 */
	public ClosableIterator<Job> getJobs(String category, JobTime stale) {
		return getRepository().getJobs(category, stale.getTime(), stale.getTimeUnit());
	}

	/**
	 * The queue of the segment whose job is the earliest due of the category's segments, held by
	 * this server with start; null when no job waits, or its segment is held by another server (the
	 * next run takes it). A segment's jobs stand in the category "category.segment", and the
	 * segment is held by its singleton job in the category "category:segment".
	 */
	public SegmentedJobQ getNextWaitingSegment(String category, JobTime stale, boolean start) {
		Job next = getRepository().getNextWaitingJobLike(category + ".%", stale.getTime(), stale.getTimeUnit());
		if (next == null) {
			return null;
		}
		String segment = next.getCategory().substring(category.length() + 1);
		Job lock = getNextWaitingSingletonJob(category + ':' + segment, stale, EMPTY_INITIALIZE, start);
		return lock == null ? null : new SegmentedJobQ(category, segment, lock, stale);
	}

	/**
	 * One segment of a segmented queue, held by this server while its jobs run one by one.
	 */
	public class SegmentedJobQ {
		private final String category;
		private final String segmentName;
		private final JobTime stale;
		private Job lock;

		private SegmentedJobQ(String category, String segmentName, Job lock, JobTime stale) {
			this.category = category;
			this.segmentName = segmentName;
			this.lock = lock;
			this.stale = stale;
		}

		public String getSegmentName() {
			return segmentName;
		}

		/**
		 * The segment's next due job, started with start; null when the segment has none.
		 * JobNotFoundException tells that the segment's hold is gone.
		 */
		public Job getNextWaitingJob(boolean start) throws JobNotFoundException {
			lock.refresh();
			return JobQueueManager.this.getNextWaitingJob(category + '.' + segmentName, stale, start);
		}

		/**
		 * Keeps the segment held: its run time starts anew, so it does not go stale.
		 */
		public void markProgressing() throws JobCollisionDetectedException {
			lock.markProgressing();
		}

		/**
		 * Reads the hold again after another change of it.
		 */
		public void refreshSegment() throws JobNotFoundException {
			lock.refresh();
		}

		/**
		 * Writes the hold again after a job of the segment was queued again, so that the segment
		 * stays held while that job waits.
		 */
		public void syncForce() throws JobCollisionDetectedException, JobNotFoundException {
			lock.markProgressing();
		}

		/**
		 * Ends the hold: the segment is free for the next server.
		 */
		public void stopSegment() throws JobCollisionDetectedException, JobNotFoundException {
			lock.completeJob();
		}
	}
}
