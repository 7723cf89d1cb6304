/*
 * Runs one pass over the forum search index, using the same running-job guard, timing, iterator
 * cleanup and handler cleanup as the asset index job. It refreshes the shared ValidObjects, and if
 * the index directory or its DocList cannot be found it runs a full ForumIndexBuilder build from
 * version 0. Otherwise it scans the watched metrics from one past the stored increment version up
 * to the current repository time. The scan marks nothing dirty: it only chooses the build's start
 * version, which is 0 if any type 193 metric appears and -1 if none does.
 */
package com.ibm.ram.repository.jobs;

import com.ibm.fsearch.index.DocList;
import com.ibm.fsearch.index.DocListImpl;
import com.ibm.fsearch.index.IndexBuildInProgressException;
import com.ibm.fsearch.index.IndexBuilderException;
import com.ibm.ram.common.status.JobStatus;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.fsearch.forums.ForumIndexBuilder;
import com.ibm.ram.repository.fsearch.forums.SearchConfigImpl;
import com.ibm.ram.repository.fsearch.util.ValidObjects;
import com.ibm.ram.repository.jobs.server.JobServer;
import com.ibm.ram.repository.status.RepositoryStatus;

import java.io.IOException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public class ForumIndexJob implements Runnable {

    private static final Logger logger = Logger.getLogger(ForumIndexJob.class);

    /**
     * Metric types that the ForumIndexJob reads since the last index build.
     */
    public static final int[] WATCHED_METRICS = {
            193
    };

    /**
     * Shared by every instance; getValidObjects creates it lazily.
     */
    public static ValidObjects validObjects = null;

    /**
     * Exceptions other than the two caught index-builder types propagate out of run, still passing
     * through finally.
     */
    public void run() {

        RepositorySessionHandler cloneHandler = null;

        if (JobServer.MAIN_HANDLER != null) {
            // clone handle for thread access
            cloneHandler = RepositorySessionHandler
                    .cloneRepositorySessionHandler(JobServer.MAIN_HANDLER);
        }
        JobStatus job = null;
        ClosableIterator<IRepositoryAccess.MetricsQueryResult> iterator = null;
        long startTime = 0;
        RepositoryStatus repStatus = RepositoryStatus.getInstance();
        ValidObjects vo = null;

        DateFormat df = DateFormat
                .getDateTimeInstance(DateFormat.MEDIUM, DateFormat.LONG,
                        RepositorySessionHandler.getRepositorySessionHandler()
                                .getLocale());
        df.setTimeZone(RepositorySessionHandler.getRepositorySessionHandler()
                .getTimeZone());

        // check status
        job = repStatus.getJob("status_forum_index"); //$NON-NLS-1$
        try {
            // Clearing job leaves the timing of the running entry untouched in finally.
            if (job != null && job.isRunning()) {
                job = null;
                return;
            }
            // A fresh entry, so the start time logged here and the duration logged in finally
            // belong to this run.
            job = RepositoryStatus.getInstance().addJob("status_forum_index"); //$NON-NLS-1$
            startTime = job.getStartTime();
            logger.info("status_forum_index started at " //$NON-NLS-1$
                    + df.format(new Date(startTime)));

            IRepositoryAccess ra = IRepositoryAccess.FACTORY.getInstance();
            long startVersion = 0;
            long endVersion = 0;
            // An IOException from refresh means the index directory is unknown; a full build runs,
            // and the return still passes through finally.
            try {
                vo = getValidObjects();
                vo.refresh(false, false);
            } catch (IOException e) {
                logger
                        .info("Current index directory could not be determined, building the index"); //$NON-NLS-1$
                ForumIndexBuilder.buildForumIndex(
                        IRepositoryAccess.FACTORY.getInstance(), 0L, ra.getCurrentRepositoryTime()
                                .getTime(), false);

                return;
            }
            DocList docList = new DocListImpl(vo.getSearchReferenceData()
                    .getIndexDir());
            if (!docList.exists()) {
                logger.warn("DocList doesn't exist, kicking off a full build"); //$NON-NLS-1$
                ForumIndexBuilder.buildForumIndex(IRepositoryAccess.FACTORY.getInstance(), 0L, ra
                        .getCurrentRepositoryTime().getTime(), false);

                return;
            }

            endVersion = ra.getCurrentRepositoryTime().getTime();
            // Passed to the build as -1L unless the scan finds a type 193 metric, which sets it to
            // 0L.
            long fullVersion = -1L;
            // There is no partial-index check here; for example, an increment version of 5000
            // starts the scan at 5001.
            startVersion = docList.getIncrementVersion() + 1;

            iterator = ra.getMetricsQueryIterator(new Timestamp(startVersion),
                    new Timestamp(endVersion), false, true, WATCHED_METRICS);
            while (iterator.hasNext()) {
                IRepositoryAccess.MetricsQueryResult metric = iterator.next();
                switch (metric.getMetricType()) {
                case 193:
                    // a watched metric makes the build start from version 0
                    fullVersion = 0L;
                    break;
                }
            }
            // Closed and nulled before the build, so finally does not close the iterator again.
            iterator.close();
            iterator = null;

            // The build range is fullVersion up to the endVersion fixed before the scan.
            ForumIndexBuilder.buildForumIndex(IRepositoryAccess.FACTORY.getInstance(), fullVersion,
                    endVersion, false);

        } catch (IndexBuildInProgressException e) {
            // A build already in progress is only logged as a warning; nothing else runs after
            // this catch.
            logger.warn(e.getMessage());
        } catch (IndexBuilderException e) {
            logger.error(e);
        } finally {
            if (job != null) {
                job.setStopTime();
                long endTime = job.getStopTime();
                logger.info("status_forum_index ended at " //$NON-NLS-1$
                        + df.format(new Date(endTime)));
                logger.info("status_forum_index took total time to complete in " //$NON-NLS-1$
                        + (endTime - startTime) + " ms."); //$NON-NLS-1$
            }
            if (iterator != null) {
                iterator.close();
            }
            // The clone's session data is deleted before the handler is ended for this thread.
            if (cloneHandler != null) {
                cloneHandler.deleteSessionData();
                // end the handler for this thread
                cloneHandler.endForThread();
            }
        }
    }

    /**
     * Creates the shared instance from the forum SearchConfigImpl on the first call and returns
     * that same instance afterwards.
     */
    public ValidObjects getValidObjects() {
        if (validObjects == null) {
            validObjects = new ValidObjects(new SearchConfigImpl());
        }
        return validObjects;
    }

}
