/*
 * Runs one incremental pass over the asset search index. It refuses to start while an earlier
 * asset-index job is still running, then registers a job entry in RepositoryStatus. If the index
 * directory or its DocList cannot be found, it runs a full build from version 0 instead. Otherwise
 * it reads watched metrics between the index's stored version and the current repository time, and
 * marks the assets of affected groups or communities dirty through IRepositoryAccess. It then
 * hands the range to AssetIndexBuilder, and a finally block ends the job timing, closes the
 * metrics iterator and ends the cloned session handler on every exit path.
 */
package com.ibm.ram.repository.jobs;

import com.ibm.fsearch.index.DocList;
import com.ibm.fsearch.index.DocListImpl;
import com.ibm.fsearch.index.IndexBuildInProgressException;
import com.ibm.fsearch.index.IndexBuilderException;
import com.ibm.ram.common.status.JobStatus;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.fsearch.assets.AssetIndexBuilder;
import com.ibm.ram.repository.fsearch.assets.AssetValidObjects;
import com.ibm.ram.repository.fsearch.assets.SearchConfigImpl;
import com.ibm.ram.repository.jobs.server.JobServer;
import com.ibm.ram.repository.sdo.AssetRelationshipTest;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.RepositoryRole;
import com.ibm.ram.repository.status.RepositoryStatus;

import java.io.IOException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Holds no per-instance state; the only state shared between runs is the static validObjects.
 */
public class AssetIndexJob implements Runnable {

    private static final Logger logger = Logger
            .getLogger(AssetIndexJob.class);

    /**
     * Metric types that the AssetIndexJob reads since the last index build.
     */
    public static final int[] WATCHED_METRICS = {
            130,
            131,
            132,
            140,
            142,
            141,
            143,
            121,
            190 };

    /**
     * Shared by every AssetIndexJob instance; getValidObjects creates it lazily and reuses it
     * across runs, so each run refreshes the same object.
     */
    public static AssetValidObjects validObjects;

    /**
     * Compared with a metric's string data in cases 140 and 141; a match marks the user as
     * special, which qualifies the role even when its test is not an AssetRelationshipTest.
     */
    private static final String ANY_USER = ":U:0"; //$NON-NLS-1$

    private static final String REGISTERED_USER = ":U:1"; //$NON-NLS-1$

    public AssetIndexJob() {
    }

    /**
     * Returns nothing; its only effects are the dirty marks, the index build and log lines, and an
     * IndexBuilderException ends the run after it is logged.
     */
    public void run() {

        RepositorySessionHandler cloneHandler = null;

        // Without a main handler no clone is made, and the finally block then skips the handler
        // cleanup.
        if (JobServer.MAIN_HANDLER != null) {
            // clone handle for thread access
            cloneHandler = RepositorySessionHandler
                    .cloneRepositorySessionHandler(JobServer.MAIN_HANDLER);
        }

        JobStatus job = null;
        ClosableIterator<IRepositoryAccess.MetricsQueryResult> iterator = null;
        long startTime = 0;
        RepositoryStatus repStatus = RepositoryStatus.getInstance();
        AssetValidObjects vo = null;

        // Used only to format the start and end times in the log, in the session's locale and time
        // zone.
        DateFormat df = DateFormat
                .getDateTimeInstance(DateFormat.MEDIUM, DateFormat.LONG,
                        RepositorySessionHandler.getRepositorySessionHandler()
                                .getLocale());
        df.setTimeZone(RepositorySessionHandler.getRepositorySessionHandler()
                .getTimeZone());

        // check status
        job = repStatus.getJob("status_asset_index"); //$NON-NLS-1$
        try {
            // Clearing job keeps the finally block from setting a stop time on the entry of the
            // run that is still going.
            if (job != null && job.isRunning()) {
                // job already running
                job = null;
                return;
            }

            // The new entry's start time is read before any work, so the duration logged in
            // finally covers the whole run, early returns included.
            job = repStatus.addJob("status_asset_index"); //$NON-NLS-1$
            startTime = job.getStartTime();
            logger.info("status_asset_index started at " //$NON-NLS-1$
                    + df.format(new Date(startTime)));

            IRepositoryAccess ra = IRepositoryAccess.FACTORY.getInstance();
            long startVersion = 0;
            long endVersion = 0;

            // An IOException from refresh is taken to mean the index directory is unknown; a full
            // build from 0 to the current time replaces the incremental pass, and finally still
            // runs after the return.
            try {
                vo = getValidObjects();
                vo.refresh(false, false);
            } catch (IOException e) {
                // index directory unknown, so build the index now.
                logger
                        .info("Current index directory could not be determined, building a new index", e); //$NON-NLS-1$
                AssetIndexBuilder.buildRepositoryIndex(IRepositoryAccess.FACTORY.getInstance(), 0L, ra
                        .getCurrentRepositoryTime().getTime(), false, false);
                return;
            }
            DocList docList = new DocListImpl(vo.getSearchReferenceData()
                    .getIndexDir());
            // A missing DocList leaves no stored version to resume from, so the same full build
            // runs instead.
            if (!docList.exists()) {
                logger.warn("DocList doesn't exist, kicking off an full build"); //$NON-NLS-1$
                AssetIndexBuilder.buildRepositoryIndex(ra, 0L, ra
                        .getCurrentRepositoryTime().getTime(), false, false);
                return;
            }

            // The end of the range is fixed once here; metrics recorded after this moment fall
            // outside this run's query.
            endVersion = ra.getCurrentRepositoryTime().getTime();

            // Resume just before the partial index version, or after the
            // last incremental version if there is no partial index.
            startVersion = docList.getPartialIndexVersion() -1;
            // Example: a partial version of 8000 gives a start of 7999; a partial version of 0
            // gives -1, so the start becomes the increment version plus one, e.g. 5000 gives 5001.
            if (startVersion < 0) {
                startVersion = docList.getIncrementVersion() + 1;
            }

            // The iterator yields only the types in WATCHED_METRICS inside the range; it must be
            // closed, which happens after the loop or, on an exception, in finally.
            iterator = ra.getMetricsQueryIterator(new Timestamp(startVersion),
                    new Timestamp(endVersion), false, true, WATCHED_METRICS);

            // Stays -1L through the loop and is the start version passed to buildRepositoryIndex.
            long startingVersion = -1L;

            while (iterator.hasNext()) {
                IRepositoryAccess.MetricsQueryResult metric = iterator.next();
                // Metric types with no matching case fall through the switch and are ignored.
                switch (metric.getMetricType()) {
                case 130:
                case 131:
                    // Placeholder, so the malformed-data log line still has text to print if
                    // reading the long string fails.
                    String activityData = "couldn't read string"; //$NON-NLS-1$
                    try {
                        activityData = ra.readLongStringData(ra.getMetricLongStringData(metric));
                        // The long string data is the encoded change; only a change that
                        // modifiedRelevantRole accepts leads to a dirty mark, and the role id
                        // comes from the metric's number data.
                        if (modifiedRelevantRole(activityData)) {
                            int roleId = (int) metric.getNumberData();
                            RAMDataRoot root = ra.getRole(roleId, false, false);
                            // Only the first role of the returned root is used; its resource
                            // group's assets are marked dirty at the metric's timestamp.
                            RepositoryRole assignedRole = (RepositoryRole) root
                                    .getRepositoryRoles().get(0);
                            IRepositoryAccess.FACTORY.getInstance().markAssetsDirty(
                                    assignedRole.getResourceGroupId(),
                                    metric.getTimestamp());
                        }
                    } catch (IRepositoryAccess.RoleNotFoundException e) {
                        // A role that no longer exists is logged and skipped, so one missing role
                        // does not stop the pass.
                        logger
                                .info(
                                        "Role added/modified but not found at time of indexing", e); //$NON-NLS-1$
                    } catch (NumberFormatException e) {
                        // A NumberFormatException raised while handling the data is logged with
                        // the raw text, and the loop goes on with the next metric.
                        logger.info("Role added/modified but entitlement data is malformed: " //$NON-NLS-1$
                                + activityData, e);
                    } catch (IRepositoryAccess.CollisionDetectedException e) {
                        // Collision and missing-metric errors go only to the debug log, and that
                        // metric is skipped.
                        logger.debug("error", e); //$NON-NLS-1$
                    } catch (IRepositoryAccess.MetricNotFoundException e) {
                        logger.debug("error", e); //$NON-NLS-1$
                    }
                    break;
                case 142:
                case 143:
                    try {
                        int roleId = (int) metric.getNumberData();
                        RAMDataRoot root = ra.getRole(roleId, false, false);
                        RepositoryRole assignedRole = (RepositoryRole) root.getRepositoryRoles()
                                .get(0);
                        // Marks dirty only when the role's test is an AssetRelationshipTest and
                        // the role holds the search, read-detail or download entitlement.
                        if ((assignedRole.getRoleTest() instanceof AssetRelationshipTest)
                                && containsRelevantEntitlement(assignedRole.getEntitlements())) {
                            IRepositoryAccess.FACTORY.getInstance().markAssetsDirty(
                                    assignedRole.getResourceGroupId(),
                                    metric.getTimestamp());
                        }
                    } catch (IRepositoryAccess.RoleNotFoundException e) {
                        logger
                                .info(
                                        "Role assigned to group or user but not found at time of indexing", e); //$NON-NLS-1$
                    }
                    break;
                case 140:
                case 141:
                    try {
                        String userorgid = metric.getStringData();
                        // True when the string data equals either constant or one of the two
                        // literal names; such a user passes the test check, but the entitlement
                        // check still applies.
                        boolean specialUser = REGISTERED_USER.equals(userorgid)
                                || ANY_USER.equals(userorgid)
                                || "ram.anyuser".equals(userorgid) //$NON-NLS-1$
                                || "ram.registereduser".equals(userorgid); //$NON-NLS-1$
                        int roleId = (int) metric.getNumberData();
                        RAMDataRoot root = ra.getRole(roleId, false, false);
                        RepositoryRole assignedRole = (RepositoryRole) root
                                .getRepositoryRoles().get(0);

                        if ((specialUser || (assignedRole.getRoleTest() instanceof AssetRelationshipTest))
                                && containsRelevantEntitlement(assignedRole
                                        .getEntitlements())) {
                            IRepositoryAccess.FACTORY.getInstance().markAssetsDirty(
                                    assignedRole.getResourceGroupId(),
                                    metric.getTimestamp());
                        }

                    } catch (IRepositoryAccess.RoleNotFoundException e) {
                        logger
                                .info(
                                        "Role assigned to group or user but not found at time of indexing", e); //$NON-NLS-1$
                    }
                    break;
                case 132:
                    try {
                        String deleteInfo = ra.readLongStringData(ra.getMetricLongStringData(metric));
                        // Null or empty delete info is skipped without any mark.
                        if (!UtilitiesCommon.isEmptyString(deleteInfo)) {
                            int idx = deleteInfo.indexOf(' ');
                            try {
                                // Expected layout: a boolean, a space, the community id, another
                                // space. "true 42 x" gives true and 42. "true 42" has no second
                                // space, so substring gets -1 and throws
                                // IndexOutOfBoundsException; text with no space makes idx -1 and
                                // fails the same way. Boolean.valueOf gives false for anything but
                                // "true" in any case, and then nothing is marked.
                                boolean isPagenappingCommunityRole = Boolean.valueOf(deleteInfo
                                        .substring(0, idx));
                                if (isPagenappingCommunityRole) {
                                    int communityId = Integer.parseInt(deleteInfo.substring(
                                            idx + 1, deleteInfo.indexOf(' ', idx + 1)));
                                    IRepositoryAccess.FACTORY.getInstance().markAssetsDirty(
                                            communityId, metric.getTimestamp());
                                }
                            } catch (NumberFormatException e) {
                                logger.info("Role deleted but community id field malformed " //$NON-NLS-1$
                                        + deleteInfo, e);
                            } catch (IndexOutOfBoundsException e) {
                                logger.info("Role deleted but community id field malformed " //$NON-NLS-1$
                                        + deleteInfo, e);
                            }
                        }
                    } catch (IRepositoryAccess.CollisionDetectedException e) {
                        logger.debug("error", e); //$NON-NLS-1$
                    } catch (IRepositoryAccess.MetricNotFoundException e) {
                        logger.debug("error", e); //$NON-NLS-1$
                    }

                    break;
                case 121:
                    // The metric's number data is passed directly as the group id to mark dirty.
                    IRepositoryAccess.FACTORY.getInstance().markAssetsDirty((int) metric.getNumberData(), metric.getTimestamp());
                    break;
                }
            }
            // Closed and nulled before the build, so finally does not close the iterator a second
            // time.
            iterator.close();
            iterator = null;

            // We are ready to rebuild index
            AssetIndexBuilder.buildRepositoryIndex(ra, startingVersion,
                    endVersion, false, false);
            return;

        } catch (IndexBuildInProgressException e) {
            // A build already in progress is logged as a warning, and this run ends without
            // retrying.
            logger.warn(e.getMessage());
            return;
        } catch (IndexBuilderException e) {
            logger.error(e);
            return;
        } finally {
            // When job was cleared because another run was active, no stop time or duration is
            // logged.
            if (job != null) {
                job.setStopTime();
                long endTime = job.getStopTime();
                logger.info("status_asset_index ended at " //$NON-NLS-1$
                        + df.format(new Date(endTime)));
                logger.info("status_asset_index took total time to complete in " //$NON-NLS-1$
                        + (endTime - startTime) + " ms.");//$NON-NLS-1$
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
     * Returns false for null input and true when decodeTestChanged reports a change. Otherwise it
     * reduces each of the two decoded rows to three flags, for values 3, 13 and 6, and returns
     * whether the rows differ. Example: first row {3} gives {true,false,false} and second row
     * {3,13} gives {true,true,false}, so true. Other values are ignored, and a null row stays
     * null: two nulls are equal, but null against an all-false row is not.
     */
    private boolean modifiedRelevantRole(String activityString) {
        if (activityString != null) {
            if (com.ibm.ram.repository.security.SecurityManager.getManager()
                    .decodeTestChanged(activityString)) {
                return true;
            }
            Entitlement[][] entitlementSet = com.ibm.ram.repository.security.SecurityManager.getManager()
                    .decodeEntitlements(activityString);
            boolean[] oldEntitlementGroup = null;
            boolean[] newEntitlementGroup = null;
            if (entitlementSet[0] != null) {
                oldEntitlementGroup = new boolean[3];
                for (Entitlement a : entitlementSet[0]) {
                    switch (a.getValue()) {
                    case 6:
                        oldEntitlementGroup[2] = true;
                        break;
                    case 3:
                        oldEntitlementGroup[0] = true;
                        break;
                    case 13:
                        oldEntitlementGroup[1] = true;
                        break;
                    }
                }
            }
            if (entitlementSet[1] != null) {
                newEntitlementGroup = new boolean[3];
                for (Entitlement a : entitlementSet[1]) {
                    switch (a.getValue()) {
                    case 6:
                        newEntitlementGroup[2] = true;
                        break;
                    case 3:
                        newEntitlementGroup[0] = true;
                        break;
                    case 13:
                        newEntitlementGroup[1] = true;
                        break;
                    }
                }
            }
            return !Arrays.equals(
                    oldEntitlementGroup, newEntitlementGroup);
        }
        return false;
    }

    /**
     * True if the set contains the search, read-detail or download literal; other entitlements on
     * their own give false.
     */
    private boolean containsRelevantEntitlement(Set<Entitlement> entitlements) {
        if (entitlements.contains(Entitlement.SEARCH_ASSET_LITERAL)
                || entitlements.contains(Entitlement.READ_ASSET_DETAIL_LITERAL)
                || entitlements.contains(Entitlement.DOWNLOAD_ASSET_LITERAL)) {
            return true;
        }

        return false;
    }

    /**
     * Creates the shared instance with a new SearchConfigImpl on the first call and returns that
     * same instance afterwards.
     */
    public AssetValidObjects getValidObjects() {
        if (validObjects == null) {
            validObjects = new AssetValidObjects(new SearchConfigImpl());
        }
        return validObjects;
    }

}
