/*
 * Checks JobQueueManager's handling of queued jobs. The queue helper makes a job of a category,
 * sets its short data and queues it. The tests then take jobs one by one, as a singleton or
 * through a segment, and check that a claimed job or held segment is not handed out again, that
 * startJob on a stale copy throws a collision, and that a completed job or stopped segment can no
 * longer be refreshed. Each test uses its own "jqtest." category, so no test takes another's jobs.
 */
package com.ibm.ram.repository.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.ram.repository.core.IRepositoryAccess.Job;
import com.ibm.ram.repository.core.IRepositoryAccess.JobCollisionDetectedException;
import com.ibm.ram.repository.core.IRepositoryAccess.JobNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.JobTime;
import com.ibm.ram.repository.core.IRepositoryAccess.JobTimeUnit;
import com.ibm.ram.repository.testsupport.RepositoryFixture;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The database job queue (RAMSCHEMA.JOB_QUEUE) as the timer jobs take its jobs: queued, claimed by
 * one server, completed; a job changed by another reader collides, and a completed one is gone.
 */
public class JobQueueManagerTest {

	/**
	 * Passed as the staleness limit. A claim younger than one hour counts as live, so within a
	 * test run a claimed job or segment stays held.
	 */
	private static final JobTime STALE = new JobTime(1, JobTimeUnit.hours);

	@BeforeClass
	public static void startRepository() throws Exception {
		RepositoryFixture.start();
	}

	private static Job queue(String category, String data) throws Exception {
		Job job = JobQueueManager.getManager().createEmptyJob(category);
		job.setShortData(data);
		job.queueJob();
		Thread.sleep(20); // due once the database's clock has passed its run-after time
		return job;
	}

	@Test
	public void aQueuedJobIsTakenOnceAndCompleted() throws Exception {
		queue("jqtest.take", "first");
		JobQueueManager manager = JobQueueManager.getManager();
		// Passing true claims the job, which the isActive check confirms.
		Job taken = manager.getNextWaitingJob("jqtest.take", STALE, true);
		assertNotNull(taken);
		assertEquals("first", taken.getShortData());
		assertTrue(taken.isActive());
		// Null because the claim made at 200 is younger than STALE.
		assertNull("a claimed job that is not stale is not taken again", manager.getNextWaitingJob("jqtest.take", STALE, true));
		// completeJob returns true here, and refresh then finds no row and throws
		// JobNotFoundException.
		assertTrue(taken.completeJob());
		try {
			taken.refresh();
			fail("a completed job is gone from the queue");
		} catch (JobNotFoundException expected) {
		}
	}

	@Test
	public void aJobChangedByAnotherReaderCollides() throws Exception {
		queue("jqtest.collide", "shared");
		JobQueueManager manager = JobQueueManager.getManager();
		// Passing false reads the job without claiming it, so the next call returns the same job
		// as a second, separate copy.
		Job mine = manager.getNextWaitingJob("jqtest.collide", STALE, false);
		Job theirs = manager.getNextWaitingJob("jqtest.collide", STALE, false);
		// Starting it through the second copy changes the row, so the first copy no longer matches
		// what is stored.
		theirs.startJob("other server");
		try {
			mine.startJob(null);
			fail("the job was changed since it was read");
		} catch (JobCollisionDetectedException expected) {
		}
		// A stale copy does not throw on completion; it returns false and leaves the row, which
		// the other copy then removes.
		assertFalse("a job read before the change is not removed", mine.completeJob());
		assertTrue(theirs.completeJob());
	}

	@Test
	public void aSingletonJobIsMadeOnceForItsCategory() throws Exception {
		JobQueueManager manager = JobQueueManager.getManager();
		// The category has no job yet, so one is made with number 0 and handed out at once.
		Job singleton = manager.getNextWaitingSingletonJob("jqtest.single", STALE, JobQueueManager.EMPTY_INITIALIZE, true);
		assertNotNull("a category without its singleton job gets one, due at once", singleton);
		assertEquals(0, singleton.getNumber());
		// The singleton was claimed with true at 232, so it is not handed out again while it runs.
		assertNull("the singleton job runs: it is not handed out again", manager.getNextWaitingSingletonJob("jqtest.single", STALE, JobQueueManager.EMPTY_INITIALIZE, true));
		assertTrue(singleton.completeJob());
	}

	@Test
	public void aSegmentIsHeldByOneServerWhileItsJobsRun() throws Exception {
		queue("jqtest.seg.north", "one");
		JobQueueManager manager = JobQueueManager.getManager();
		// The prefix "jqtest.seg" matches the category "jqtest.seg.north" queued at 241, and the
		// segment name is what follows the prefix and dot: "north".
		JobQueueManager.SegmentedJobQ segment = manager.getNextWaitingSegment("jqtest.seg", STALE, true);
		assertNotNull(segment);
		assertEquals("north", segment.getSegmentName());
		assertNull("a held segment is not handed out again", manager.getNextWaitingSegment("jqtest.seg", STALE, true));
		Job job = segment.getNextWaitingJob(true);
		assertEquals("one", job.getShortData());
		assertTrue(job.completeJob());
		// The segment's only job was completed, so nothing is left to take.
		assertNull(segment.getNextWaitingJob(true));
		// Stopping the segment releases its hold, which is why the refresh below finds nothing.
		segment.stopSegment();
		try {
			segment.refreshSegment();
			fail("the segment's hold is gone once it stops");
		} catch (JobNotFoundException expected) {
		}
	}
}
