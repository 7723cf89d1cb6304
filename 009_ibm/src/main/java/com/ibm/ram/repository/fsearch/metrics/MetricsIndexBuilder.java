/*
 * Builds and incrementally refreshes a search index of usage metrics, with one document per asset
 * plus per-user ("u"+id), per-type ("t"+id), per-group ("g"+id) and one "total" document. First
 * calculateMetrics fills in-memory counters from the repository's metrics query. The counters are
 * int[1] cells in maps keyed by document id, with week, month, quarter, year and total windows. In
 * update mode the counters are seeded from the existing index documents, and events that have aged
 * out of each window are subtracted. Then loadDocs (full build) or updateDocs (incremental) walk
 * the repository's asset indexing query and write asset documents with metadata, counters,
 * popularity and role lists. After the assets they write the user, type, group and total
 * documents. All of this state lives in instance fields that initializeMetrics resets, so
 * calculateMetrics must run before any document is written.
 */
package com.ibm.ram.repository.fsearch.metrics;

import com.ibm.fsearch.Doc;
import com.ibm.fsearch.index.AbstractIndexBuilder;
import com.ibm.fsearch.index.DocIndexer;
import com.ibm.fsearch.index.Document;
import com.ibm.fsearch.index.IndexBuilder;
import com.ibm.fsearch.index.IndexBuilderException;
import com.ibm.fsearch.index.IndexDoc;
import com.ibm.fsearch.index.IndexStatus;
import com.ibm.fsearch.util.TimeFormatter;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.common.emf.AssetRelationshipKind;
import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.internal.common.util.FacetConverter;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.AbstractRoleTest;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.ReposRoleEntitlement;
import com.ibm.ram.repository.sdo.RepositoryRole;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.RoleTestUtility;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.sdo.UserGroupRelationship;
import com.ibm.ram.repository.sdo.UserRelationship;
import com.ibm.ram.repository.storage.StorageAccess;

import java.io.IOException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Relies on members it does not define (getDocList, getIncVersion, isCreateNew, getDocIndexer,
 * getIndexConfig, initializeExplicitRoles, getSearchRole), which it takes from its superclass
 * hierarchy.
 */
public class MetricsIndexBuilder extends AbstractIndexBuilder {

  private static Logger logger = Logger.getLogger(MetricsIndexBuilder.class);

  /**
   * Hands the base class this class's log4j logger, so shared indexing code logs under this
   * class's category.
   */
  @Override
  protected Logger getLogger() {
    return logger;
  }

  /**
   * A progress line is logged each time docCounter reaches a multiple of this value, for example
   * after documents 100, 200 and 300.
   */
  private static final int NOTIFICATION_INTERVAL = 100;

  public static final String CACHE_KEY = "com.ibm.metrics.index";

  /**
   * Metric type codes requested by the asset add and subtract queries. The switches below count
   * 610 into downloads, 630 up and 633 down into subscriptions, 650 into artifact browses and 608
   * into asset browses. A code added here also needs a case in those switches, or its rows are
   * fetched and then ignored.
   */
  public static final int[] ASSET_METRIC_TYPES = new int[] { 610, 630, 633, 650, 608 };
  /**
   * License metrics: type 80 is the only code the user-metric switches count, into the licenses
   * maps keyed "u"+userId.
   */
  public static final int[] USER_METRIC_TYPES = new int[] { 80 };
  /**
   * Search metrics: type 530 feeds the five search counters held in plain long fields rather than
   * maps.
   */
  public static final int[] SEARCH_METRIC_TYPES = new int[] { 530 };

  /**
   * Fixed-length windows in milliseconds rather than calendar periods: a week is 7×24×3600×1000 =
   * 604,800,000, a month 30 days, a quarter 90 days and a year 365 days.
   */
  private static final long MILLI_IN_WEEK = 604800000L;
  private static final long MILLI_IN_MONTH = 2592000000L;
  private static final long MILLI_IN_QUARTER = 7776000000L;
  private static final long MILLI_IN_YEAR = 31536000000L;

  /**
   * Counts every document written or deleted, of any kind, in this builder's lifetime. The shown
   * code only ever increments it. It drives the progress log and its time estimate.
   */
  private int docCounter;
  /**
   * Set when loadDocs or updateDocs begins; the progress estimate measures elapsed time from here.
   */
  private long startTime;
  /**
   * Expected number of documents, used as the IndexStatus size and as the denominator of the
   * progress fraction.
   */
  private int numOfDocs;

  private IRepositoryAccess repositoryAccess;

  /**
   * Cache from group id (boxed Integer) to that group's repository roles, filled by
   * getRolesForGroup. initializeMetrics does not clear it, so it lasts as long as the builder
   * instance.
   */
  private Map repositoryRoles = new HashMap();

  /**
   * Download counters per window. Keys are the asset id string, "t"+typeId, "g"+groupId and
   * "total". Each value is an int[1], so increments change the cell in place without a new put.
   */
  private Map downloadsWeek;
  private Map downloadsMonth;
  private Map downloadsQuarter;
  private Map downloadsYear;
  private Map downloadsTotal;

  /**
   * Subscription counters per window, with the same keying as downloads. Type 633 events decrement
   * them, so a value can go below zero, and updateSubscriptionFields writes it unclamped.
   */
  private Map subscriptionsWeek;
  private Map subscriptionsMonth;
  private Map subscriptionsQuarter;
  private Map subscriptionsYear;
  private Map subscriptionsTotal;

  /**
   * License counters keyed "u"+userId. There is no total-window map for licenses.
   */
  private Map licensesWeek;
  private Map licensesMonth;
  private Map licensesQuarter;
  private Map licensesYear;

  /**
   * Artifact-browse counters. The index fields for them are named "artifactBrowse*", and
   * initializeAsset and updateArtifactBrowseFields must agree on those names.
   */
  private Map artifactBrowsesWeek;
  private Map artifactBrowsesMonth;
  private Map artifactBrowsesQuarter;
  private Map artifactBrowsesYear;
  private Map artifactBrowsesTotal;

  /**
   * Asset-browse counters. The index fields for them are named "browse*", not "assetBrowse*".
   */
  private Map assetBrowsesWeek;
  private Map assetBrowsesMonth;
  private Map assetBrowsesQuarter;
  private Map assetBrowsesYear;
  private Map assetBrowsesTotal;

  /**
   * Asset id to that asset's existing index Doc, for assets whose counters were seeded from the
   * index this run. updateDocs removes each entry once the asset is rewritten, and rewrites
   * whatever remains afterwards.
   */
  private Map initializedAssets;
  /**
   * Ids of users with license metrics in the queried range. Both load and update write one user
   * document for each of them.
   */
  private Set initializedUsers;
  /**
   * Type and group ids whose counters are already seeded or accumulating this run. Both sets
   * decide which type and group documents get written.
   */
  private Set initializedTypes;
  private Set initializedGroups;

  /**
   * Ids whose existing document could not be read. Later metrics for them are ignored this run, so
   * no counter is built on a missing base value.
   */
  private Set skippedAssets;
  private Set skippedUsers;

  /**
   * Window cutoffs, each equal to incVersion minus the window length, set by initializeMetrics. An
   * event strictly after lastWeek counts in every window.
   */
  private Date lastWeek;
  private Date lastMonth;
  private Date lastQuarter;
  private Date lastYear;

  /**
   * Site-wide search counters with no per-document key. In update mode they are loaded from the
   * "total" document, and only createTotalDoc writes them.
   */
  long searchWeek = 0;
  long searchMonth = 0;
  long searchQuarter = 0;
  long searchYear = 0;
  long searchTotal = 0;

  /**
   * Creates a new index builder using the specified RepositoryAccess.
   * 
   * @param repositoryAccess
   */
  public MetricsIndexBuilder(IRepositoryAccess repositoryAccess) {
    this.repositoryAccess = repositoryAccess;
    // Asks the base class to write a compound index, an option inherited from
    // AbstractIndexBuilder.
    this.setUseCompoundIndex(true);
    // Sets a JVM-wide system property, so every Lucene index in this process takes its lock
    // directory from the RAM temp folder, not only this one.
    System.setProperty("org.apache.lucene.lockDir", StorageAccess.getRAMTempFolder().getAbsolutePath());
  }

  /**
   * Loads explicit roles through the inherited initializer, then dispatches. createNew rebuilds
   * every document via loadDocs; otherwise updateDocs rewrites only assets that were dirtied, have
   * new or aged metrics, or were deleted since the last increment.
   */
  @Override
  public IndexStatus updateDocs(DocIndexer docIndexer, long incVersion, boolean createNew) throws IOException {
    initializeExplicitRoles();
    if (createNew) {
      return loadDocs(docIndexer, incVersion);
    } else {
      return updateDocs(docIndexer, incVersion);
    }
  }

  protected IndexStatus loadDocs(DocIndexer docIndexer, long incVersion) throws IOException {
    // The progress denominator is fixed here, before any counting happens.
    IndexStatus indexStatus = new IndexStatus(this.numOfDocs, "status_metrics_index");

    startTime = System.currentTimeMillis();

    // Must run before any createAssetDoc call, because asset, type, group and total documents are
    // all written from the maps this fills.
    calculateMetrics(docIndexer);

    // One past the previous increment version. In a full build it only seeds lastAssetDirtyTime,
    // since the query itself starts at time 0.
    Timestamp sinceTime = new Timestamp(getDocList().getIncrementVersion() + 1);
    ClosableIterator<IRepositoryAccess.AssetQueryResult> indexIter = null;

    try {
      // A full build asks for every asset dirtied between time 0 and incVersion.
      indexIter = repositoryAccess.getIndexingQueryIterator(new Timestamp(0), new Timestamp(incVersion));
      boolean continueIndexing = true;
      // Dirty time of the last asset taken from the iterator. When recovery has no asset to resume
      // from, the query restarts one millisecond later. For example, a last dirty time of 1000
      // restarts at 1001, skipping any other asset stamped 1000.
      Timestamp lastAssetDirtyTime = sinceTime;

      // Used to track if we have hit an error and are returning to a previous place in the iterator in
      // order to try to work around the error.
      boolean retryingQueryAfterErrorCondition = false;
      // Dirty time of the asset that was in progress when the iterator first failed. A later asset
      // beyond this time proves the retry got past it.
      long startQueryTimeForLastError = 0;
      IRepositoryAccess.AssetQueryResult indexQueryResult = null;
      // Each pass either ends the loop, replaces the iterator, skips a submission asset or indexes
      // one asset. The outer catch keeps one failing asset from stopping the run.
      while (continueIndexing) {
        try {
          try {
            if (!indexIter.hasNext()) {
              continueIndexing = false;
              continue;
            }
          } catch (Throwable t) {
            // This catch block may be encountered if the indexIter is closed unexpectedly. Further details are in
            // the comment that follows just below
            if (indexQueryResult != null) {
              // The indexIter may become closed while an asset is being processed.
              // In this case we will rerun the query to get the indexIter again and continue from where we last left off
              // However, if we previously through an exception from this indexIter at this point, we don't want to
              // then enter an infinite loop where we continually keep retrying the same asset
              if (!retryingQueryAfterErrorCondition) {
                // First failure after an asset was read: the query is reopened at that asset's own
                // dirty time rather than one past it, so the asset that was in progress can be
                // returned again.
                logger.error("The IndexingQueryIterator was unexpectedly closed while attempting to index with last " + "processed asset with id "
                    + indexQueryResult.assetId, t);
                // Store the last dirty time for the asset which we last successfully indexed or attempted to index
                startQueryTimeForLastError = indexQueryResult.lastDirty.getTime();
                indexIter.close();
                indexIter = repositoryAccess.getIndexingQueryIterator(indexQueryResult.lastDirty, new Timestamp(incVersion));
                // Clearing the last result means that a second failure on the new iterator, before
                // it yields anything, goes to the branch that steps forward by one millisecond.
                indexQueryResult = null;
                retryingQueryAfterErrorCondition = true;
              } else {
                logger.error(
                    "The IndexingQueryIterator was unexpectedly closed, but either no assets have been "
                        + "retireved or the iterator has been closed twice in a row. Will rerun query adding 1 to the start time. "
                        + " Some assets may be skipped!", t);
                // Steps forward only while the new start stays below incVersion. For example, 4999
                // + 1 < 5000 fails, so the loop stops instead of querying an empty or inverted
                // range.
                if (lastAssetDirtyTime.getTime() + 1 < incVersion) {
                  lastAssetDirtyTime = new Timestamp(lastAssetDirtyTime.getTime() + 1);
                  indexIter.close();
                  indexIter = repositoryAccess.getIndexingQueryIterator(lastAssetDirtyTime, new Timestamp(incVersion));
                  retryingQueryAfterErrorCondition = false;
                } else {
                  continueIndexing = false;
                }
              }
            } else {
              logger.error(
                  "The IndexingQueryIterator was unexpectedly closed, but either no assets have been "
                      + "retireved or the iterator has been closed twice in a row. Will rerun query adding 1 to the start time. "
                      + " Some assets may be skipped!", t);
              if (lastAssetDirtyTime.getTime() + 1 < incVersion) {
                lastAssetDirtyTime = new Timestamp(lastAssetDirtyTime.getTime() + 1);
                indexIter.close();
                indexIter = repositoryAccess.getIndexingQueryIterator(lastAssetDirtyTime, new Timestamp(incVersion));
                retryingQueryAfterErrorCondition = false;
              } else {
                continueIndexing = false;
              }
            }

            // Goes back to hasNext on the replaced iterator, or exits if continueIndexing was
            // cleared.
            continue;
          }

          try {
            // A failing next() always steps one millisecond past the last dirty time. There is no
            // same-timestamp retry here, unlike the hasNext failure path.
            indexQueryResult = indexIter.next();
          } catch (Throwable t) {
            logger.error("Error retriving asset, the IndexingQueryIterator may have been unexpectedly closed.", t);
            logger.error("Will rerun query adding 1 to the start time.  Some assets may be skipped!");
            indexQueryResult = null;
            if (lastAssetDirtyTime.getTime() + 1 < incVersion) {
              lastAssetDirtyTime = new Timestamp(lastAssetDirtyTime.getTime() + 1);
              indexIter.close();
              indexIter = repositoryAccess.getIndexingQueryIterator(lastAssetDirtyTime, new Timestamp(incVersion));
            } else {
              continueIndexing = false;
            }
            continue;
          }

          // Recorded before the submission check, so skipped submission assets still advance the
          // resume point.
          lastAssetDirtyTime = indexQueryResult.lastDirty;

          // Check to see if we successfully retrieved the asset we last retried
          if (retryingQueryAfterErrorCondition && lastAssetDirtyTime.getTime() > startQueryTimeForLastError) {
            logger.info("Successfully indexed all assets at time " + startQueryTimeForLastError + " after initially experiencing an error at this time.");
            retryingQueryAfterErrorCondition = false;
          }

          if (indexQueryResult.isSubmissionAsset) {
            // Submission assets are not indexed
            continue;
          }

          Asset asset = null;
          Asset_sdo assetSDO = null;
          // The decimal asset id is the document key and also the key into every counter map and
          // into initializedAssets, so all three must use this same string form.
          String docId = Integer.toString(indexQueryResult.assetId);
          if (logger.isDebugEnabled()) {
            logger.debug("Indexing document with id " + docId);
          }

          try {
            // Any lookup failure leaves asset null, and the asset is then left out of the index
            // for this build.
            assetSDO = getAssetById(docId);
            asset = repositoryAccess.getManifestFromAsset(assetSDO);
          } catch (IRepositoryAccess.AssetNotFoundException anfe) {
            logger.error("Asset not found in database after initially returned in list", anfe);
          } catch (Exception e) {
            logger.error("Exception thrown while building metrics index for asset:" + indexQueryResult.assetId, e);
            asset = null; // In case it was thrown midway through
          }

          if (asset != null) {
            try {
              // Full build: createNew is true and isDeletion is false. Exceptions from the write
              // are logged, and the loop goes on to the next asset.
              createAssetDoc(assetSDO, asset, docId, indexStatus, true, false);
            } catch (Exception e) {
              logger.error("Error in processing asset : " + docId, e);
            }
          }

        } catch (Throwable t) {
          if (indexQueryResult != null) {
            logger.error("Error indexing document " + indexQueryResult.assetId + ".  This document has been skipped", t);
          } else {
            logger.error("Error indexing a document.  The IndexingQueryResults was null", t);
          }
        }
      }
    } finally {
      // if we get an error once before the loop, we need to make sure to close it.
      if (indexIter != null) {
        // Closes whichever iterator is current, including one reopened during recovery.
        indexIter.close();
      }
    }

    // In a full build every asset type in the repository gets a document, even one whose counters
    // are all zero.
    RAMDataRoot typeRoot = repositoryAccess.getAssetTypes();
    Iterator iter = typeRoot.getAssetTypes().iterator();
    while (iter.hasNext()) {
      AssetType type = null;
      try {
        type = (AssetType) iter.next();
        createTypeDoc(Integer.toString(type.getId()), type, true, false);
      } catch (Throwable t) {
        if (type != null) {
          logger.error("Unable to create type document for type " + type.getId() + ".  It will be skipped", t);
        } else {
          logger.error("Unable to create type document.  Type was null", t);
        }
      }
    }

    // Only users collected in initializedUsers by addNewUserMetrics get a document. A user with no
    // license events in range has none.
    Iterator iter1 = initializedUsers.iterator();
    while (iter1.hasNext()) {
      String userId = null;
      try {
        userId = (String) iter1.next();
        createUserDoc(userId, true, false);
      } catch (Throwable e) {
        logger.error("Unable to create document for user id " + userId);
      }
    }

    // initializedGroups is filled by incrementGroupCounters while asset documents were written
    // above, so these group documents depend on the asset loop having run first.
    Iterator iter2 = initializedGroups.iterator();
    while (iter2.hasNext()) {
      String groupId = null;
      try {
        groupId = (String) iter2.next();
        try {
          RAMDataRoot root = repositoryAccess.getResourceGroup(Integer.parseInt(groupId), false);
          // Takes the first group in the returned root. A group that no longer exists is skipped
          // silently by the empty catch, while updateDocs deletes its document instead.
          ResourceGroup group = root.getResourceGroups().get(0);
          createGroupDoc(groupId, group, true, false);
        } catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
        }
      } catch (Throwable t) {
        logger.error("Unable to create group document for group id " + groupId, t);
      }
    }

    try {
      // Written last so that it reflects every counter change made while asset documents were
      // written.
      createTotalDoc(true);
    } catch (Throwable t) {
      logger.error("Unable to create totals document", t);
    }

    return indexStatus;
  }

  /**
   * Parses the document id back to an int, so a non-numeric id throws NumberFormatException.
   * Returns the first asset in the returned root, and repository exceptions pass to the caller.
   */
  private Asset_sdo getAssetById(String docId) throws IRepositoryAccess.RepositoryException, IRepositoryAccess.AssetNotFoundException {
    RAMDataRoot assetRoot = repositoryAccess.getAssetForId(Integer.parseInt(docId));
    return assetRoot.getAssets().get(0);
  }

  /**
   * Memoised per group id. A missing group caches EMPTY_LIST, so later assets in that group skip
   * the repository call, and entries never expire for this builder instance.
   */
  private List getRolesForGroup(int groupId) {
    List roles = (List) repositoryRoles.get(new Integer(groupId));
    if (roles == null) {
      try {
        RAMDataRoot root = repositoryAccess.getResourceGroup(groupId, false);
        roles = root.getRepositoryRoles();
      } catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
        roles = Collections.EMPTY_LIST;
      }
      repositoryRoles.put(new Integer(groupId), roles);
    }
    return roles;
  }

  protected IndexStatus updateDocs(DocIndexer docIndexer, long incVersion) throws IOException {
    startTime = System.currentTimeMillis();

    logger.info("Updating the index, not building a new index");
    // recalculate the metrics
    calculateMetrics(docIndexer);

    // At this point initializedAssets holds every asset whose existing document calculateMetrics
    // loaded, and each of those will be rewritten below.
    IndexStatus indexStatus = new IndexStatus(numOfDocs + initializedAssets.size(), "status_metrics_index");

    // Starts just after the previous increment version, so only assets dirtied since the last run
    // are returned.
    Timestamp sinceTime = new Timestamp(getDocList().getIncrementVersion() + 1);
    ClosableIterator<IRepositoryAccess.AssetQueryResult> indexIter = null;

    try {
      indexIter = repositoryAccess.getIndexingQueryIterator(sinceTime, new Timestamp(incVersion));
      boolean continueIndexing = true;
      Timestamp lastAssetDirtyTime = sinceTime;
      // Asset ids whose processing was cut short by a closed iterator at the current dirty time.
      // Each gets one same-timestamp re-query. A second failure on the same asset steps forward
      // one millisecond, and the set is cleared once a later dirty time arrives.
      Set badAssets = new HashSet();
      IRepositoryAccess.AssetQueryResult indexQueryResult = null;
      while (continueIndexing) {
        try {
          try {
            if (!indexIter.hasNext()) {
              continueIndexing = false;
              continue;
            }
          } catch (Throwable t) {
            // This catch block may be encountered if the indexIter is closed unexpectedly. Further details are in
            // the comment that follows just below
            if (indexQueryResult != null && !badAssets.contains(new Integer(indexQueryResult.assetId))) {
              // The indexIter may become closed while an asset is being processed.
              // In this case we will rerun the query to get the indexIter again
              logger.error("The IndexingQueryIterator was unexpectedly closed while attempting to index asset with id " + indexQueryResult.assetId, t);
              // Keep track of the assets which had problems so we don't count any of the assets with the last
              // last_dirty time as having been successfully indexed
              badAssets.add(new Integer(indexQueryResult.assetId));
              indexIter.close();
              indexIter = repositoryAccess.getIndexingQueryIterator(indexQueryResult.lastDirty, new Timestamp(incVersion));
            } else {
              logger.error("The IndexingQueryIterator was unexpectedly closed, but no assets have been "
                  + "retireved.  Will rerun query adding 1 to the start time.  Some assets may be skipped!", t);
              if (lastAssetDirtyTime.getTime() + 1 < incVersion) {
                lastAssetDirtyTime = new Timestamp(lastAssetDirtyTime.getTime() + 1);
                indexIter.close();
                indexIter = repositoryAccess.getIndexingQueryIterator(lastAssetDirtyTime, new Timestamp(incVersion));
              } else {
                continueIndexing = false;
              }
            }

            continue;
          }

          // Will catch and handle in a try/catch block for the overall loop
          indexQueryResult = indexIter.next();

          // A strictly later dirty time means the earlier timestamp has been passed, so its
          // failure records no longer apply.
          if (lastAssetDirtyTime.getTime() < indexQueryResult.lastDirty.getTime()) {
            badAssets.clear();
          }

          lastAssetDirtyTime = indexQueryResult.lastDirty;

          // Only the document id of this Document is read again below. The "U" status is set on it
          // but not consulted in this method.
          Document document = new Document();
          document.setDocumentID(Integer.toString(indexQueryResult.assetId));
          document.setStatus("U");
          if (logger.isDebugEnabled()) {
            logger.debug("Indexing document with id " + document.getDocumentID());
          }

          // Seeds the asset's old counters and cached doc before rewriting. incrementTotalCounter
          // needs the old values to move type and group totals by the difference rather than by
          // the whole count.
          if (!initializedAssets.containsKey(document.getDocumentID())) {
            initializeAsset(docIndexer, document.getDocumentID());
          }

          updateAssetDoc(document.getDocumentID(), indexStatus);

          // Remove this from the list because it no longer needs to be updated below
          initializedAssets.remove(document.getDocumentID());
        } catch (Throwable t) {
          if (indexQueryResult != null) {
            logger.error("Error indexing document " + indexQueryResult.assetId + ".  This document has been skipped", t);
          } else {
            logger.error("Error indexing a document.  The IndexingQueryResults was null", t);
          }
        }
      }
    } finally {
      // if we get an error once before the loop, we need to make sure to close it.
      if (indexIter != null) {
        indexIter.close();
      }
    }

    ClosableIterator deletedIterator = null;
    try {
      // remove the deleted assets from the index
      IRepositoryAccess.MetricsQueryResult metric = null;
      // Type 690 records in the same time window are read as deletions. Each becomes a delete
      // through createAssetDoc with isDeletion true and createNew false.
      deletedIterator = repositoryAccess.getMetricsQueryIterator(sinceTime, new Timestamp(incVersion), false, new int[] { 690 });
      while (deletedIterator.hasNext()) {
        try {
          metric = (IRepositoryAccess.MetricsQueryResult) deletedIterator.next();

          Document document = new Document();
          // the metric number data field has the id of the deleted asset
          document.setDocumentID(Long.toString(metric.getNumberData()));
          document.setStatus("D");

          if (logger.isDebugEnabled()) {
            logger.debug("Deleteing document with id " + document.getDocumentID());
          }
          // With isDeletion true, createAssetDoc subtracts the asset's old counts from its type,
          // group and grand totals using the Doc cached in initializedAssets. The cache entry is
          // therefore removed only after this call.
          createAssetDoc(null, null, document.getDocumentID(), indexStatus, false, true);

          // Remove the document from the cache since it has now been deleted
          initializedAssets.remove(document.getDocumentID());
        } catch (Throwable t) {
          if (metric != null) {
            logger.error("Error deleting asset " + metric.getNumberData() + ".  from the index.  It has not been deleted from the index", t);
          } else {
            logger.error("Error deleting an asset.  The MetricsQueryResult was null", t);
          }
        }
      }
    } finally {
      if (deletedIterator != null) {
        deletedIterator.close();
      }
    }

    // Any assets remaining will not need to be deleted from the index, but all if the asset's metrics need
    // to be updated
    Iterator iter = initializedAssets.keySet().iterator();
    // Rewrites assets whose metrics changed or aged out even though the asset itself was not
    // dirtied, so their counters and popularity fields stay current.
    while (iter.hasNext()) {
      String assetId = null;
      try {
        assetId = (String) iter.next();
        updateAssetDoc(assetId, indexStatus);
      } catch (Throwable t) {
        logger.error("Unable to create asset document for asset " + assetId + ".  It will be skipped", t);
      }
    }

    Iterator iter1 = initializedUsers.iterator();
    while (iter1.hasNext()) {
      String userId = null;
      try {
        userId = (String) iter1.next();

        // Update mode: every user whose licenses changed or aged out is rewritten, not created.
        createUserDoc(userId, false, false);
      } catch (Throwable t) {
        logger.error("Unable to create user document for user " + userId + ".  The user will be skipped", t);
      }
    }

    RAMDataRoot typeRoot = repositoryAccess.getAssetTypes();
    Iterator iter2 = typeRoot.getAssetTypes().iterator();
    while (iter2.hasNext()) {
      AssetType type = null;
      try {
        type = (AssetType) iter2.next();
        String typeIDString = Integer.toString(type.getId());
        // Only types touched this run are rewritten. Others keep their existing documents
        // unchanged.
        if (initializedTypes.contains(typeIDString)) {
          createTypeDoc(typeIDString, type, false, false);
        }
      } catch (Throwable t) {
        if (type != null) {
          logger.error("Unable to create types document for type id " + type.getId() + ".  It will be skipped", t);
        } else {
          logger.error("Unable to create types document for null type");
        }
      }
    }

    Iterator iter3 = initializedGroups.iterator();
    while (iter3.hasNext()) {
      String groupId = null;
      try {
        groupId = (String) iter3.next();
        try {
          RAMDataRoot root = repositoryAccess.getResourceGroup(Integer.parseInt(groupId), false);
          ResourceGroup group = root.getResourceGroups().get(0);
          createGroupDoc(groupId, group, false, false);
        } catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
          // A group that no longer exists has its "g" document deleted. Passing a null group is
          // valid only together with isDeletion true.
          createGroupDoc(groupId, null, false, true);
        }
      } catch (Throwable t) {
        logger.error("Unable to create group document for group id " + groupId + ".  It will be skipped", t);
      }
    }

    try {
      // Always rewritten, because any asset or search change moves the grand totals.
      createTotalDoc(false);
    } catch (Throwable t) {
      logger.error("Unable to create totals document", t);
    }

    return indexStatus;
  }

  /**
   * Shared by both update passes. It loads the asset and its manifest again and writes with
   * createNew false. An asset whose management style fails isMetricsAsset is silently not written
   * by createAssetDoc.
   */
  private void updateAssetDoc(String docId, IndexStatus indexStatus) {
    Asset asset = null;
    Asset_sdo assetSDO = null;

    try {
      assetSDO = getAssetById(docId);
      asset = repositoryAccess.getManifestFromAsset(assetSDO);
    } catch (IRepositoryAccess.AssetNotFoundException anfe) {
      logger.error("Asset not found after returned in initial list", anfe);
    } catch (Exception e) {
      logger.error("Exception thrown while building asset index for asset:" + docId, e);
      asset = null; // incase it was thrown midway through
    }

    // process the asset
    if (asset != null) { //should not be a problem, as update is used only when the asset is already existing.
      try {
        if (logger.isDebugEnabled()) {
          logger.debug("updating the document: " + docId + " in the existing index: ");
        }
        createAssetDoc(assetSDO, asset, docId, indexStatus, false, false);

      } catch (Exception e) {
        logger.error("Error is processing asset, id: " + asset.getId(), e);
      }
    } else {
      logger.warn("Asset: " + docId + " does not exists and so not updated the index");
    }
  }

  /**
   * 
   * @param assetSDO
   * @return true if the asset is supposed to have a metrics doc for it
   */
  private boolean isMetricsAsset(Asset_sdo assetSDO) {
    /*
     * Only assets with one of the known management styles (0 to 3) get a metrics doc
     */
    if (assetSDO != null) {
      // A null SDO returns false below, so createAssetDoc called with a null SDO writes something
      // only when isDeletion is true.
      if (assetSDO.getManagementStyle().getValue() == ManagementStyle.STANDARD || assetSDO.getManagementStyle().getValue() == ManagementStyle.SHADOW
          || assetSDO.getManagementStyle().getValue() == ManagementStyle.REMOTE
          || assetSDO.getManagementStyle().getValue() == ManagementStyle.COMMUNITY) {
        return true;
      } else {
        return false;
      }
    } else {
      return false;
    }
  }

  private String getAssetDocType(Asset_sdo assetSDO) {
    if (assetSDO != null) {
      // Reads the raw int style rather than the enum used by isMetricsAsset. A value of 3 gives
      // "communityAsset", and any value outside 0 to 3, or a null SDO, falls through to "asset".
      int managementStyle = assetSDO.getMgmtStyle();
      switch (managementStyle) {
        case 0:
        case 1:
        case 2:
          return "asset";
        case 3:
          return "communityAsset";
      }
    }
    // if none of the above, assume the default type
    return "asset";
  }

  /**
   * Seeds counterMap[docId] from a stored field. For example, downloadsWeek = "12" becomes {12}. A
   * missing field makes parseInt(null) throw NumberFormatException and seeds 0, and a null doc
   * adds no entry at all.
   */
  private void initializeCounter(String docId, Doc existingDoc, String field, Map counterMap) {
    if (existingDoc != null) {
      int[] count = new int[1];
      try {
        count[0] = Integer.parseInt(existingDoc.getField(field));
      } catch (NumberFormatException e) {
        count[0] = 0;
      }
      counterMap.put(docId, count);
    }
  }

  private void createAssetDoc(Asset_sdo assetSDO, Asset asset, String docId, IndexStatus indexStatus, boolean createNew, boolean isDeletion) {
    // only create a doc for the supported types
    if (isDeletion || isMetricsAsset(assetSDO)) {
      IndexDoc indexDoc = new IndexDoc();
      // The primary key field name comes from the index configuration; its value is the bare asset
      // id.
      indexDoc.addField(getIndexConfig().getPrimaryKey(), docId);

      if (!isDeletion) {
        if (asset.getName() != null) {
          indexDoc.addField("name", asset.getName());
        }
        if (asset.getId() != null) {
          indexDoc.addField("guid", asset.getId());
        }

        if (asset.getVersion() != null) {
          indexDoc.addField("version", asset.getVersion());
        }

        // Appends name, email when present and userid for each owner, each followed by a space,
        // giving for example "name email userid " per owner.
        if (assetSDO.getUserRelationships() != null) {
          StringBuffer owners = new StringBuffer();
          Iterator iter = assetSDO.getUserRelationships().iterator();
          while (iter.hasNext()) {
            UserRelationship ur = (UserRelationship) iter.next();
            if (ur.getRelationship() == AssetRelationshipKind.OWNER_LITERAL) {
              // append owner name, email and id
              owners.append(ur.getUser().getName());
              owners.append(" ");
              if (ur.getUser().getEmail() != null) {
                owners.append(ur.getUser().getEmail());
                owners.append(" ");
              }
              owners.append(ur.getUser().getUserid());
              owners.append(" ");
            }
          }
          indexDoc.addField("owners", owners.toString());
        }

        if (asset.getState() != null) {
          // The facet fields store converted values, while the plain "state", "type" and "group"
          // fields below keep the raw names.
          indexDoc.addField("fState", FacetConverter.convertFacetValue(asset.getState()));
        }
        if (assetSDO.getAssetType() != null) {
          indexDoc.addField("fType", FacetConverter.convertFacetValue(assetSDO.getAssetType().getName()));
        }
        if (assetSDO.getResourceGroup() != null) {
          indexDoc.addField("fGroup", FacetConverter.convertFacetValue(assetSDO.getResourceGroup().getName()));
        }

        if (assetSDO.getState() != null) {
          indexDoc.addField("state", assetSDO.getState().getName());
        }
        // Written even when the state object is null, so every asset document has a numeric
        // stateId.
        indexDoc.addField("stateId", Integer.toString(assetSDO.getStateId()));

        if (assetSDO.getAssetType() != null) {
          indexDoc.addField("type", assetSDO.getAssetType().getName());
          // Rolls this asset's counter change into its type's totals. Type documents are therefore
          // correct only after all asset documents have been built.
          incrementTypeCounters(docId, Integer.toString(assetSDO.getAssetTypeId()));
        }
        indexDoc.addField("typeId", Integer.toString(assetSDO.getAssetTypeId()));

        if (assetSDO.getLastModified() != null) {
          // A short English date-time for display, alongside the epoch milliseconds as a string in
          // lastModifiedSort.
          indexDoc.addField("lastModified", DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.ENGLISH).format(
              assetSDO.getLastModified()));
          indexDoc.addField("lastModifiedSort", Long.toString(assetSDO.getLastModified().getTime()));
        }
        if (assetSDO.getResourceGroup() != null) {
          indexDoc.addField("group", assetSDO.getResourceGroup().getName());
          // Same roll-up as for types, into the "g"+groupId entries, and it also adds the group to
          // initializedGroups.
          incrementGroupCounters(docId, Integer.toString(assetSDO.getResourceGroupId()));
        }
        indexDoc.addField("groupId", Integer.toString(assetSDO.getResourceGroupId()));

        if (asset.getShortDescription() != null) {
          indexDoc.addField("shortDescription", asset.getShortDescription());
        }

        // These field writers read the maps under the asset id, so the counters must already hold
        // the values from calculateMetrics.
        updateDownloadFields(indexDoc, docId);

        updateArtifactBrowseFields(indexDoc, docId);

        updateSubscriptionFields(indexDoc, docId);

        updateAssetBrowseFields(indexDoc, docId);

        updatePopularityFields(indexDoc, docId);

        // Append all the roles that can read the asset to one index field.
        String[][] applicableRolesIds = getApplicableRoles(assetSDO, asset);
        StringBuffer roleList = new StringBuffer();
        for (int i = 0; i < applicableRolesIds[0].length; i++) {
          roleList.append(applicableRolesIds[0][i]);
          roleList.append(" ");
        }
        indexDoc.addField("roles", roleList.toString());
        StringBuffer searchRoleList = new StringBuffer();
        for (int i = 0; i < applicableRolesIds[1].length; i++) {
          searchRoleList.append(applicableRolesIds[1][i]);
          searchRoleList.append(" ");
        }
        indexDoc.addField("searchRoles", searchRoleList.toString());

        indexDoc.addField("docType", getAssetDocType(assetSDO));
      } else {
        // Subtracts the asset's stored counts from its old type and group and from the grand
        // totals before its document is removed.
        decrementTypeCounters(docId);
        decrementGroupCounters(docId);
        decrementGrandTotalCounters(docId);
      }

      docCounter++;

      // add the document
      int result = 0;
      try {
        if (isDeletion && !createNew) {
          // deleteDoc's return code selects the IndexStatus counter below, while an addDoc is
          // always counted as added, even when it replaces an existing document.
          result = getDocIndexer().deleteDoc(indexDoc.getField(getIndexConfig().getPrimaryKey()));
        } else {
          getDocIndexer().addDoc(indexDoc, createNew);
          result = 1;
        }
      } catch (IOException e) {
        // Wraps the IOException unchecked. Every caller catches Exception or Throwable, so a write
        // failure skips only this asset.
        throw new RAMRuntimeException("Error writing to metrics index", e);    
      }
      // 1 = added, 2 = updated, 4 = deleted
      switch (result) {
        case 1:
          int docsAdded = indexStatus.getDocsAdded();
          docsAdded++;
          indexStatus.setDocsAdded(docsAdded);
          break;
        case 2:
          int docsUpdated = indexStatus.getDocsUpdated();
          docsUpdated++;
          indexStatus.setDocsUpdated(docsUpdated);
          break;
        case 4:
          int docsDeleted = indexStatus.getDocsDeleted();
          docsDeleted++;
          indexStatus.setDocsDeleted(docsDeleted);
        default:
          break;
      }

      if (docCounter % NOTIFICATION_INTERVAL == 0) {
        long now = System.currentTimeMillis();
        // Projects the finish time by dividing elapsed time by the completed fraction. For
        // example, 100 of 1000 documents in 20 s gives a fraction of 0.1, a projected 200 s in
        // total and 180 s remaining.
        long endTime = (long) ((now - startTime) / ((float) docCounter / numOfDocs)) + startTime;
        int secsRemaining = (int) ((endTime - now) / 1000);

        if (logger.isDebugEnabled()) {
          logger.debug(" processed " + docCounter + " documents." + " time remaining: " + TimeFormatter.format(secsRemaining));
        }
      }
    }
  }

  private void createUserDoc(String userId, boolean createNew, boolean isDeletion) throws IOException {
    User user = null;

    try {
      // A non-numeric userId throws here, outside these catches, and goes to the caller's catch.
      user = repositoryAccess.getUser(Integer.parseInt(userId));
    } catch (IRepositoryAccess.RepositoryException re) {
      logger.error("RepositoryException caught while updating index", re);
    } catch (IRepositoryAccess.UserNotFoundException unfe) {
      // The repository service has shown this user exists, so this should
      // never happen
      logger.error("User not found after user metrics found", unfe);
    }

    // process the user
    if (user != null) {
      if (logger.isDebugEnabled()) {
        logger.debug("Updating the user: " + userId + " in the existing index: ");
      }

      IndexDoc indexDoc = new IndexDoc();
      // The "u" prefix keeps user keys apart from asset ids, which are bare numbers.
      String docId = "u" + userId;
      indexDoc.addField(getIndexConfig().getPrimaryKey(), docId);

      if (!isDeletion) {
        if (user.getName() != null) {
          indexDoc.addField("name", user.getName());
        }
        if (user.getUserid() != null) {
          indexDoc.addField("uid", user.getUserid());
        }

        // A missing or negative counter is written as "0"; for example, {-1} becomes "0".
        indexDoc.addField("licensesWeek", licensesWeek.get(docId) == null ? "0" : String.valueOf(((int[]) licensesWeek.get(docId))[0] >= 0 ? ((int[]) licensesWeek
            .get(docId))[0] : 0));
        indexDoc.addField("licensesMonth", licensesMonth.get(docId) == null ? "0" : String.valueOf(((int[]) licensesMonth.get(docId))[0] >= 0 ? ((int[]) licensesMonth
            .get(docId))[0] : 0));
        indexDoc.addField("licensesQuarter", licensesQuarter.get(docId) == null ? "0" : String.valueOf(((int[]) licensesQuarter.get(docId))[0] >= 0 ? ((int[]) licensesQuarter
            .get(docId))[0] : 0));
        indexDoc.addField("licensesYear", licensesYear.get(docId) == null ? "0" : String.valueOf(((int[]) licensesYear.get(docId))[0] >= 0 ? ((int[]) licensesYear
            .get(docId))[0] : 0));

        indexDoc.addField("docType", "user");
      }

      docCounter++;

      // add the document
      if (isDeletion) {
        getDocIndexer().deleteDoc(indexDoc.getField(getIndexConfig().getPrimaryKey()));
      } else {
        getDocIndexer().addDoc(indexDoc, createNew);
      }

      if (docCounter % NOTIFICATION_INTERVAL == 0) {
        long now = System.currentTimeMillis();
        long endTime = (long) ((now - startTime) / ((float) docCounter / numOfDocs)) + startTime;
        int secsRemaining = (int) ((endTime - now) / 1000);

        if (logger.isDebugEnabled()) {
          logger.debug(" processed " + docCounter + " documents." + " time remaining: " + TimeFormatter.format(secsRemaining));
        }
      }
    } else {
      // A user the repository cannot return gets no write at all. Even a deletion request does
      // nothing in this case.
      logger.warn("User: " + userId + " does not exists and so not updated in the index");
    }
  }

  /**
   * A type document carries only the download windows and the artifact-browse total, and each is
   * clamped at zero.
   */
  private void createTypeDoc(String typeId, AssetType type, boolean createNew, boolean isDeletion) throws IOException {
    IndexDoc indexDoc = new IndexDoc();
    String docId = "t" + typeId;
    indexDoc.addField(getIndexConfig().getPrimaryKey(), docId);

    if (!isDeletion) {
      if (type.getName() != null) {
        indexDoc.addField("name", type.getName());
      }
      indexDoc.addField("typeId", typeId);

      // negative counts are written as 0
      indexDoc.addField("downloadsWeek", downloadsWeek.get(docId) == null ? "0" : String
          .valueOf(((int[]) downloadsWeek.get(docId))[0] >= 0 ? ((int[]) downloadsWeek.get(docId))[0] : 0));
      indexDoc.addField("downloadsMonth", downloadsMonth.get(docId) == null ? "0" : String.valueOf(((int[]) downloadsMonth.get(docId))[0] >= 0 ? ((int[]) downloadsMonth
          .get(docId))[0] : 0));
      indexDoc.addField("downloadsQuarter", downloadsQuarter.get(docId) == null ? "0" : String.valueOf(((int[]) downloadsQuarter.get(docId))[0] >= 0 ? ((int[]) downloadsQuarter
          .get(docId))[0] : 0));
      indexDoc.addField("downloadsYear", downloadsYear.get(docId) == null ? "0" : String.valueOf(((int[]) downloadsYear.get(docId))[0] >= 0 ? ((int[]) downloadsYear
          .get(docId))[0] : 0));
      indexDoc.addField("downloadsTotal", downloadsTotal.get(docId) == null ? "0" : String.valueOf(((int[]) downloadsTotal.get(docId))[0] >= 0 ? ((int[]) downloadsTotal
          .get(docId))[0] : 0));

      indexDoc.addField("artifactBrowseTotal", artifactBrowsesTotal.get(docId) == null ? "0" : String.valueOf(((int[]) artifactBrowsesTotal.get(docId))[0] >= 0
          ? ((int[]) artifactBrowsesTotal.get(docId))[0] : 0));

      indexDoc.addField("docType", "type");
    }

    docCounter++;

    // add the document
    if (isDeletion) {
      getDocIndexer().deleteDoc(indexDoc.getField(getIndexConfig().getPrimaryKey()));
    } else {
      getDocIndexer().addDoc(indexDoc, createNew);
    }

    if (docCounter % NOTIFICATION_INTERVAL == 0) {
      long now = System.currentTimeMillis();
      long endTime = (long) ((now - startTime) / ((float) docCounter / numOfDocs)) + startTime;
      int secsRemaining = (int) ((endTime - now) / 1000);

      if (logger.isDebugEnabled()) {
        logger.debug(" processed " + docCounter + " documents." + " time remaining: " + TimeFormatter.format(secsRemaining));
      }
    }
  }

  /**
   * The group document has the same fields as the type document. Callers pass a null group only
   * with isDeletion true, because the name is read otherwise.
   */
  private void createGroupDoc(String groupId, ResourceGroup group, boolean createNew, boolean isDeletion) throws IOException {
    IndexDoc indexDoc = new IndexDoc();
    String docId = "g" + groupId;
    indexDoc.addField(getIndexConfig().getPrimaryKey(), docId);

    if (!isDeletion) {
      if (group.getName() != null) {
        indexDoc.addField("name", group.getName());
      }
      indexDoc.addField("groupId", groupId);

      indexDoc.addField("downloadsWeek", downloadsWeek.get(docId) == null ? "0" : String
          .valueOf(((int[]) downloadsWeek.get(docId))[0] >= 0 ? ((int[]) downloadsWeek.get(docId))[0] : 0));
      indexDoc.addField("downloadsMonth", downloadsMonth.get(docId) == null ? "0" : String.valueOf(((int[]) downloadsMonth.get(docId))[0] >= 0 ? ((int[]) downloadsMonth
          .get(docId))[0] : 0));
      indexDoc.addField("downloadsQuarter", downloadsQuarter.get(docId) == null ? "0" : String.valueOf(((int[]) downloadsQuarter.get(docId))[0] >= 0 ? ((int[]) downloadsQuarter
          .get(docId))[0] : 0));
      indexDoc.addField("downloadsYear", downloadsYear.get(docId) == null ? "0" : String.valueOf(((int[]) downloadsYear.get(docId))[0] >= 0 ? ((int[]) downloadsYear
          .get(docId))[0] : 0));
      indexDoc.addField("downloadsTotal", downloadsTotal.get(docId) == null ? "0" : String.valueOf(((int[]) downloadsTotal.get(docId))[0] >= 0 ? ((int[]) downloadsTotal
          .get(docId))[0] : 0));

      indexDoc.addField("artifactBrowseTotal", artifactBrowsesTotal.get(docId) == null ? "0" : String.valueOf(((int[]) artifactBrowsesTotal.get(docId))[0] >= 0
          ? ((int[]) artifactBrowsesTotal.get(docId))[0] : 0));

      indexDoc.addField("docType", "group");
    }

    docCounter++;

    // add the document
    if (isDeletion) {
      getDocIndexer().deleteDoc(indexDoc.getField(getIndexConfig().getPrimaryKey()));
    } else {
      getDocIndexer().addDoc(indexDoc, createNew);
    }

    if (docCounter % NOTIFICATION_INTERVAL == 0) {
      long now = System.currentTimeMillis();
      long endTime = (long) ((now - startTime) / ((float) docCounter / numOfDocs)) + startTime;
      int secsRemaining = (int) ((endTime - now) / 1000);

      if (logger.isDebugEnabled()) {
        logger.debug(" processed " + docCounter + " documents." + " time remaining: " + TimeFormatter.format(secsRemaining));
      }
    }
  }

  /**
   * The grand-total document reads every asset-metric map under the "total" key, which
   * incrementCounter and decrementCounter keep up, plus the search fields. It is always added and
   * never deleted.
   */
  private void createTotalDoc(boolean createNew) throws IOException {
    IndexDoc indexDoc = new IndexDoc();
    String docId = "total";
    indexDoc.addField(getIndexConfig().getPrimaryKey(), docId);

    updateDownloadFields(indexDoc, docId);
    updateArtifactBrowseFields(indexDoc, docId);
    updateSubscriptionFields(indexDoc, docId);
    updateAssetBrowseFields(indexDoc, docId);

    // Negative search counts are clamped to 0 when written, but the fields themselves are left
    // unchanged.
    indexDoc.addField("searchWeek", String.valueOf(searchWeek >= 0 ? searchWeek : 0));
    indexDoc.addField("searchMonth", String.valueOf(searchMonth >= 0 ? searchMonth : 0));
    indexDoc.addField("searchQuarter", String.valueOf(searchQuarter >= 0 ? searchQuarter : 0));
    indexDoc.addField("searchYear", String.valueOf(searchYear >= 0 ? searchYear : 0));
    indexDoc.addField("searchTotal", String.valueOf(searchTotal >= 0 ? searchTotal : 0));

    indexDoc.addField("docType", "totals");

    docCounter++;

    // add the document
    getDocIndexer().addDoc(indexDoc, createNew);

    if (docCounter % NOTIFICATION_INTERVAL == 0) {
      long now = System.currentTimeMillis();
      long endTime = (long) ((now - startTime) / ((float) docCounter / numOfDocs)) + startTime;
      int secsRemaining = (int) ((endTime - now) / 1000);

      if (logger.isDebugEnabled()) {
        logger.debug(" processed " + docCounter + " documents." + " time remaining: " + TimeFormatter.format(secsRemaining));
      }
    }
  }

  /**
   * Resets state and seeds totals, adds new events, then in update mode removes events that aged
   * out of each window. The boolean says whether any query returned rows, and the shown callers
   * ignore it.
   */
  private boolean calculateMetrics(DocIndexer docIndexer) {
    initializeMetrics(docIndexer);

    boolean addedNewAssetMetrics = addNewAssetMetrics(docIndexer);
    boolean addedNewUserMetrics = addNewUserMetrics(docIndexer);
    boolean addedNewSearchMetrics = addNewSearchMetrics(docIndexer);
    boolean subtractedOldAssetMetrics = false;
    boolean subtractedOldUserMetrics = false;
    boolean subtractedOldSearchMetrics = false;
    // In a full build each event is bucketed by its age against the cutoffs, so nothing needs
    // removing from counts built from scratch.
    if (!isCreateNew()) {
      // The map order (downloads, subscriptions, artifact browses, asset browses) must match the
      // maps[] indices used in subtractOldAssetMetrics. "|=" always runs its right side, so all
      // four windows are processed.
      subtractedOldAssetMetrics = subtractOldAssetMetrics(MILLI_IN_WEEK, docIndexer, new Map[] { downloadsWeek, subscriptionsWeek, artifactBrowsesWeek,
          assetBrowsesWeek });
      subtractedOldAssetMetrics |= subtractOldAssetMetrics(MILLI_IN_MONTH, docIndexer, new Map[] { downloadsMonth, subscriptionsMonth, artifactBrowsesMonth,
          assetBrowsesMonth });
      subtractedOldAssetMetrics |= subtractOldAssetMetrics(MILLI_IN_QUARTER, docIndexer, new Map[] { downloadsQuarter, subscriptionsQuarter, artifactBrowsesQuarter,
          assetBrowsesQuarter });
      subtractedOldAssetMetrics |= subtractOldAssetMetrics(MILLI_IN_YEAR, docIndexer, new Map[] { downloadsYear, subscriptionsYear, artifactBrowsesYear,
          assetBrowsesYear });

      subtractedOldUserMetrics = subtractOldUserMetrics(MILLI_IN_WEEK, docIndexer, new Map[] { licensesWeek });
      subtractedOldUserMetrics |= subtractOldUserMetrics(MILLI_IN_MONTH, docIndexer, new Map[] { licensesMonth });
      subtractedOldUserMetrics |= subtractOldUserMetrics(MILLI_IN_QUARTER, docIndexer, new Map[] { licensesQuarter });
      subtractedOldUserMetrics |= subtractOldUserMetrics(MILLI_IN_YEAR, docIndexer, new Map[] { licensesYear });

      subtractedOldSearchMetrics = subtractOldSearchMetrics(MILLI_IN_WEEK);
      subtractedOldSearchMetrics |= subtractOldSearchMetrics(MILLI_IN_MONTH);
      subtractedOldSearchMetrics |= subtractOldSearchMetrics(MILLI_IN_QUARTER);
      subtractedOldSearchMetrics |= subtractOldSearchMetrics(MILLI_IN_YEAR);
    }
    return addedNewAssetMetrics || addedNewUserMetrics || addedNewSearchMetrics || subtractedOldAssetMetrics || subtractedOldUserMetrics || subtractedOldSearchMetrics;
  }

  /**
   * Scans the metrics database for old assets metrics that should no longer be counted, and removes them from the metrics collected for the specified time frame.
   * 
   * @param timeFrame
   *          the time frame for which to remove old metrics.
   * @param maps
   *          the counts for the given time frame of downloads, subscriptions, artifact browses and asset browses, in that order
   * @return true if there were any old metrics that were remored, false if they were not.
   */
  private boolean subtractOldAssetMetrics(long timeFrame, DocIndexer docIndexer, Map[] maps) {
    // Queries events stamped between previous increment minus timeFrame and now minus timeFrame,
    // the ones that crossed out of the window since the last run. For example, with a week window,
    // a previous run at day 10 and now day 12, events from about day 3 to day 5 leave the weekly
    // count.
    IRepositoryAccess repAccess = IRepositoryAccess.FACTORY.getInstance();
    ClosableIterator<IRepositoryAccess.MetricsQueryResult> itr = null;
    itr = repAccess.getMetricsQueryIterator(new Timestamp(getDocList().getIncrementVersion() - timeFrame), new Timestamp(getIncVersion() - timeFrame), false,
        ASSET_METRIC_TYPES);
    try {
      // An empty result returns false, and the finally block still closes the iterator.
      if (!itr.hasNext()) {
        return false;
      }

      while (itr.hasNext()) {
        IRepositoryAccess.MetricsQueryResult qresult = itr.next();
        String assetId = Integer.toString(qresult.getAssetID());
        try {
          // Loads an asset's stored counters before decrementing, so the decrement lands on its
          // real value and not on a fresh counter at 0.
          if (skippedAssets.contains(assetId)) {
            continue;
          } else if (!initializedAssets.containsKey(assetId)) {
            initializeAsset(docIndexer, assetId);
          }
        } catch (IOException e) {
          logger.error("Error retrieving existing doc from index, skipping asset, id: " + assetId, e);

          skippedAssets.add(assetId);
          continue;
        }
        // Only windowed maps are passed in, so total counters are never reduced by aging.
        switch (qresult.getMetricType()) {
          case 608:
            decrementCounter(maps[3], assetId);
            break;
          case 610:
            decrementCounter(maps[0], assetId);
            break;
          case 630:
            decrementCounter(maps[1], assetId);
            break;
          case 633:
            // an old subscription end no longer offsets the subscription count
            incrementCounter(maps[1], assetId);
            break;
          case 650:
            decrementCounter(maps[2], assetId);
            break;
        }
      }
      return true;
    } finally {
      itr.close();
    }
  }

  /**
   * Scans the metrics database for old user metrics that should no longer be counted, and removes them from the metrics collected for the specified time frame.
   * 
   * @param timeFrame
   *          the time frame for which to remove old metrics.
   * @param maps
   *          the license counts for the given time frame
   * @return true if there were any old metrics that were remored, false if they were not.
   */
  private boolean subtractOldUserMetrics(long timeFrame, DocIndexer docIndexer, Map[] maps) {
    // Same aging window as for assets, applied to licenses. The counter key is "u"+id, while the
    // skipped and initialized sets hold the bare user id.
    IRepositoryAccess repAccess = IRepositoryAccess.FACTORY.getInstance();
    ClosableIterator<IRepositoryAccess.MetricsQueryResult> itr = null;
    itr = repAccess.getMetricsQueryIterator(new Timestamp(getDocList().getIncrementVersion() - timeFrame), new Timestamp(getIncVersion() - timeFrame), false, USER_METRIC_TYPES);

    try {
      if (!itr.hasNext()) {
        return false;
      }

      while (itr.hasNext()) {
        IRepositoryAccess.MetricsQueryResult qresult = itr.next();
        String userId = Integer.toString(qresult.getUserId());
        String docId = "u" + userId;
        try {
          if (skippedUsers.contains(userId)) {
            continue;
          } else if (!initializedUsers.contains(userId)) {
            initializeUser(docIndexer, userId);
          }
        } catch (IOException e) {
          logger.error("Error retrieving existing doc from index, skipping asset, id: " + userId, e);

          skippedUsers.add(userId);
          continue;
        }
        switch (qresult.getMetricType()) {
          case 80:
            decrementCounter(maps[0], docId);
            break;
        }
      }

      return true;
    } finally {
      itr.close();
    }
  }

  /**
   * timeFrame is compared with the constants to choose which counter to decrement. For example,
   * MILLI_IN_MONTH decrements only searchMonth, and searchTotal is never decremented.
   */
  private boolean subtractOldSearchMetrics(long timeFrame) {
    IRepositoryAccess repAccess = IRepositoryAccess.FACTORY.getInstance();
    ClosableIterator<IRepositoryAccess.MetricsQueryResult> itr = null;
    itr = repAccess.getMetricsQueryIterator(new Timestamp(getDocList().getIncrementVersion() - timeFrame), new Timestamp(getIncVersion() - timeFrame), false, SEARCH_METRIC_TYPES);
    try {
      if (!itr.hasNext()) {
        return false;
      }

      while (itr.hasNext()) {
        IRepositoryAccess.MetricsQueryResult qresult = itr.next();
        switch (qresult.getMetricType()) {
          case 530:
            if (timeFrame == MILLI_IN_WEEK) {
              --searchWeek;
            }
            if (timeFrame == MILLI_IN_MONTH) {
              --searchMonth;
            }
            if (timeFrame == MILLI_IN_QUARTER) {
              --searchQuarter;
            }
            if (timeFrame == MILLI_IN_YEAR) {
              --searchYear;
            }
        }
      }

      return true;
    } finally {
      itr.close();
    }
  }

  private boolean addNewAssetMetrics(DocIndexer docIndexer) {
    IRepositoryAccess repAccess = IRepositoryAccess.FACTORY.getInstance();
    ClosableIterator<IRepositoryAccess.MetricsQueryResult> itr = null;
    // Only update mode starts at one past the previous increment version.
    if (isCreateNew()) {
      // used a "null" timestamp to make sure include all metrics, not only those created after the timestamp in the version doc
      itr = repAccess.getMetricsQueryIterator(null, new Timestamp(getIncVersion()), false, ASSET_METRIC_TYPES);
    } else {
      itr = repAccess
          .getMetricsQueryIterator(new Timestamp(getDocList().getIncrementVersion() + 1), new Timestamp(getIncVersion()), false, ASSET_METRIC_TYPES);
    }

    try {
      if (!itr.hasNext()) {
        return false;
      }

      while (itr.hasNext()) {
        IRepositoryAccess.MetricsQueryResult qresult = itr.next();
        String assetId = Integer.toString(qresult.getAssetID());
        // In a full build the maps start empty and counts come only from events, so no seeding or
        // skipping is needed.
        if (!isCreateNew()) {
          try {
            if (skippedAssets.contains(assetId)) {
              continue;
            } else if (!initializedAssets.containsKey(assetId)) {
              // update mode and this asset hasn't been seen before this update
              // need to load up the exisitng metrics for this asset id
              // and initialize associated types, groups and total
              initializeAsset(docIndexer, assetId);
            }
          } catch (IOException e) {
            logger.error("Error retrieving existing doc from index, skipping asset, id: " + assetId, e);

            skippedAssets.add(assetId);
            continue;
          }
        }
        // Buckets by age. For example, with incVersion at day 400, lastWeek is day 393 and
        // lastMonth day 370, so an event at day 380 counts in month, quarter, year and total.
        // after() is strict, so an event exactly at a cutoff falls into the next wider bucket.
        switch (qresult.getMetricType()) {
          case 610:
            if (qresult.getTimestamp().after(
                lastWeek)) {
              Map[] maps = new Map[] { downloadsWeek, downloadsMonth, downloadsQuarter, downloadsYear, downloadsTotal };
              incrementCounters(maps, assetId);
            } else if (qresult.getTimestamp().after(lastMonth)) {
              Map[] maps = new Map[] { downloadsMonth, downloadsQuarter, downloadsYear, downloadsTotal };
              incrementCounters(maps, assetId);
            } else if (qresult.getTimestamp().after(lastQuarter)) {
              Map[] maps = new Map[] { downloadsQuarter, downloadsYear, downloadsTotal };
              incrementCounters(maps, assetId);
            } else if (qresult.getTimestamp().after(lastYear)) {
              Map[] maps = new Map[] { downloadsYear, downloadsTotal };
              incrementCounters(maps, assetId);
            } else {
              Map[] maps = new Map[] { downloadsTotal };
              incrementCounters(maps, assetId);
            }
            break;
          // Uses the same bucketing as 630 but decrements, so each subscription window holds 630
          // events minus 633 events and can go negative.
          case 633:
            if (qresult.getTimestamp().after(lastWeek)) {
              Map[] maps = new Map[] { subscriptionsWeek, subscriptionsMonth, subscriptionsQuarter, subscriptionsYear, subscriptionsTotal };
              decrementCounters(maps, assetId);
            } else if (qresult.getTimestamp().after(lastMonth)) {
              Map[] maps = new Map[] { subscriptionsMonth, subscriptionsQuarter, subscriptionsYear, subscriptionsTotal };
              decrementCounters(maps, assetId);
            } else if (qresult.getTimestamp().after(lastQuarter)) {
              Map[] maps = new Map[] { subscriptionsQuarter, subscriptionsYear, subscriptionsTotal };
              decrementCounters(maps, assetId);
            } else if (qresult.getTimestamp().after(lastYear)) {
              Map[] maps = new Map[] { subscriptionsYear, subscriptionsTotal };
              decrementCounters(maps, assetId);
            } else {
              Map[] maps = new Map[] { subscriptionsTotal };
              decrementCounters(maps, assetId);
            }
            break;
          case 630:
            if (qresult.getTimestamp().after(lastWeek)) {
              Map[] maps = new Map[] { subscriptionsWeek, subscriptionsMonth, subscriptionsQuarter, subscriptionsYear, subscriptionsTotal };
              incrementCounters(maps, assetId);
            } else if (qresult.getTimestamp().after(lastMonth)) {
              Map[] maps = new Map[] { subscriptionsMonth, subscriptionsQuarter, subscriptionsYear, subscriptionsTotal };
              incrementCounters(maps, assetId);
            } else if (qresult.getTimestamp().after(lastQuarter)) {
              Map[] maps = new Map[] { subscriptionsQuarter, subscriptionsYear, subscriptionsTotal };
              incrementCounters(maps, assetId);
            } else if (qresult.getTimestamp().after(lastYear)) {
              Map[] maps = new Map[] { subscriptionsYear, subscriptionsTotal };
              incrementCounters(maps, assetId);
            } else {
              Map[] maps = new Map[] { subscriptionsTotal };
              incrementCounters(maps, assetId);
            }
            break;
          case 650:
            if (qresult.getTimestamp().after(lastWeek)) {
              Map[] maps = new Map[] { artifactBrowsesWeek, artifactBrowsesMonth, artifactBrowsesQuarter, artifactBrowsesYear, artifactBrowsesTotal };
              incrementCounters(maps, assetId);
            } else if (qresult.getTimestamp().after(
                lastMonth)) {
              Map[] maps = new Map[] { artifactBrowsesMonth, artifactBrowsesQuarter, artifactBrowsesYear, artifactBrowsesTotal };
              incrementCounters(maps, assetId);
            } else if (qresult.getTimestamp().after(lastQuarter)) {
              Map[] maps = new Map[] { artifactBrowsesQuarter, artifactBrowsesYear, artifactBrowsesTotal };
              incrementCounters(maps, assetId);
            } else if (qresult.getTimestamp().after(lastYear)) {
              Map[] maps = new Map[] { artifactBrowsesYear, artifactBrowsesTotal };
              incrementCounters(maps, assetId);
            } else {
              Map[] maps = new Map[] { artifactBrowsesTotal };
              incrementCounters(maps, assetId);
            }
            break;
          // Asset browses feed assetBrowses*, which is the browse half of the popularity score.
          case 608:
            if (qresult.getTimestamp().after(lastWeek)) {
              Map[] maps = new Map[] { assetBrowsesWeek, assetBrowsesMonth, assetBrowsesQuarter, assetBrowsesYear, assetBrowsesTotal };
              incrementCounters(maps, assetId);
            } else if (qresult.getTimestamp().after(lastMonth)) {
              Map[] maps = new Map[] { assetBrowsesMonth, assetBrowsesQuarter, assetBrowsesYear, assetBrowsesTotal };
              incrementCounters(maps, assetId);
            } else if (qresult.getTimestamp().after(lastQuarter)) {
              Map[] maps = new Map[] { assetBrowsesQuarter, assetBrowsesYear, assetBrowsesTotal };
              incrementCounters(maps, assetId);
            } else if (qresult.getTimestamp().after(lastYear)) {
              Map[] maps = new Map[] { assetBrowsesYear, assetBrowsesTotal };
              incrementCounters(maps, assetId);
            } else {
              Map[] maps = new Map[] { assetBrowsesTotal };
              incrementCounters(maps, assetId);
            }
            break;
        }
      }

      return true;
    } finally {
      itr.close();
    }
  }

  /**
   * Licenses have no total window. An event older than lastYear matches no branch below and is not
   * counted at all.
   */
  private boolean addNewUserMetrics(DocIndexer docIndexer) {
    IRepositoryAccess repAccess = IRepositoryAccess.FACTORY.getInstance();
    ClosableIterator<IRepositoryAccess.MetricsQueryResult> itr = null;
    if (isCreateNew()) {
      itr = repAccess.getMetricsQueryIterator(null, new Timestamp(getIncVersion()), false, USER_METRIC_TYPES);
    } else {
      itr = repAccess
          .getMetricsQueryIterator(new Timestamp(getDocList().getIncrementVersion() + 1), new Timestamp(getIncVersion()), false, USER_METRIC_TYPES);
    }

    try {
      if (!itr.hasNext()) {
        return false;
      }

      while (itr.hasNext()) {
        IRepositoryAccess.MetricsQueryResult qresult = itr.next();
        String userId = Integer.toString(qresult.getUserId());
        String docId = "u" + userId;
        try {
          if (skippedUsers.contains(userId)) {
            continue;
          } else if (!initializedUsers.contains(userId)) {
            initializeUser(docIndexer, userId);
          }
        } catch (IOException e) {
          logger.error("Error retrieving existing doc from index, skipping user, id: " + userId, e);

          skippedUsers.add(userId);
          continue;
        }
        switch (qresult.getMetricType()) {
          case 80:
            if (qresult.getTimestamp().after(lastWeek)) {
              Map[] maps = new Map[] { licensesWeek, licensesMonth, licensesQuarter, licensesYear };
              incrementCounters(maps, docId);
            } else if (qresult.getTimestamp().after(lastMonth)) {
              Map[] maps = new Map[] { licensesMonth, licensesQuarter, licensesYear };
              incrementCounters(maps, docId);
            } else if (qresult.getTimestamp().after(lastQuarter)) {
              Map[] maps = new Map[] { licensesQuarter, licensesYear };
              incrementCounters(maps, docId);
            } else if (qresult.getTimestamp().after(lastYear)) {
              Map[] maps = new Map[] { licensesYear };
              incrementCounters(maps, docId);
            }
            break;
        }
      }

      return true;
    } finally {
      itr.close();
    }
  }

  private boolean addNewSearchMetrics(DocIndexer docIndexer) {
    IRepositoryAccess repAccess = IRepositoryAccess.FACTORY.getInstance();
    ClosableIterator<IRepositoryAccess.MetricsQueryResult> itr = null;
    if (isCreateNew()) {
      itr = repAccess.getMetricsQueryIterator(null, new Timestamp(getIncVersion()), false, SEARCH_METRIC_TYPES);
    } else {
      // In update mode the running search counters are loaded from the stored "total" document
      // before new events are added.
      itr = repAccess.getMetricsQueryIterator(new Timestamp(getDocList().getIncrementVersion() + 1), new Timestamp(getIncVersion()), false, SEARCH_METRIC_TYPES);
      try {
        Doc doc = docIndexer.getDocById("total");
        searchWeek = Long.parseLong(doc.getField("searchWeek"));
        searchMonth = Long.parseLong(doc.getField("searchMonth"));
        searchQuarter = Long.parseLong(doc.getField("searchQuarter"));
        searchYear = Long.parseLong(doc.getField("searchYear"));
        searchTotal = Long.parseLong(doc.getField("searchTotal"));
      } catch (IOException e) {
        logger.error("Unable to retrieve total search metrics from index", e);
        searchWeek = 0;
        searchMonth = 0;
        searchQuarter = 0;
        searchYear = 0;
        searchTotal = 0;
      } catch (Throwable t) {
        logger.error("Unable to retrieve total search metrics from index", t);
        searchWeek = 0;
        searchMonth = 0;
        searchQuarter = 0;
        searchYear = 0;
        searchTotal = 0;
      }
    }

    try {
      if (!itr.hasNext()) {
        return false;
      }

      while (itr.hasNext()) {
        IRepositoryAccess.MetricsQueryResult qresult = itr.next();
        switch (qresult.getMetricType()) {
          case 530:
            // Same age bucketing as the asset metrics, applied to the five long counters.
            if (qresult.getTimestamp().after(lastWeek)) {
              ++searchWeek;
              ++searchMonth;
              ++searchQuarter;
              ++searchYear;
              ++searchTotal;
            } else if (qresult.getTimestamp().after(lastMonth)) {
              ++searchMonth;
              ++searchQuarter;
              ++searchYear;
              ++searchTotal;
            } else if (qresult.getTimestamp().after(lastQuarter)) {
              ++searchQuarter;
              ++searchYear;
              ++searchTotal;
            } else if (qresult.getTimestamp().after(lastYear)) {
              ++searchYear;
              ++searchTotal;
            } else {
              ++searchTotal;
            }
            break;
        }
      }

      return true;
    } finally {
      itr.close();
    }
  }

  /**
   * When the asset has no stored document it is not recorded in initializedAssets. Its counters
   * start at 0, and each later metric for it repeats this lookup.
   */
  private void initializeAsset(DocIndexer docIndexer, String assetId) throws IOException {
    Doc existingDoc = docIndexer.getDocById(assetId);
    if (existingDoc == null) {
      // this asset is not in the index, so there is nothing to initialize
      return;
    }

    // These field names must match the names the update*Fields methods write. Asset browses use
    // "browse*" and artifact browses use "artifactBrowse*".
    initializeCounter(assetId, existingDoc, "downloadsWeek", downloadsWeek);
    initializeCounter(assetId, existingDoc, "downloadsMonth", downloadsMonth);
    initializeCounter(assetId, existingDoc, "downloadsQuarter", downloadsQuarter);
    initializeCounter(assetId, existingDoc, "downloadsYear", downloadsYear);
    initializeCounter(assetId, existingDoc, "downloadsTotal", downloadsTotal);

    initializeCounter(assetId, existingDoc, "subscriptionsWeek", subscriptionsWeek);
    initializeCounter(assetId, existingDoc, "subscriptionsMonth", subscriptionsMonth);
    initializeCounter(assetId, existingDoc, "subscriptionsQuarter", subscriptionsQuarter);
    initializeCounter(assetId, existingDoc, "subscriptionsYear", subscriptionsYear);
    initializeCounter(assetId, existingDoc, "subscriptionsTotal", subscriptionsTotal);

    initializeCounter(assetId, existingDoc, "artifactBrowseWeek", artifactBrowsesWeek);
    initializeCounter(assetId, existingDoc, "artifactBrowseMonth", artifactBrowsesMonth);
    initializeCounter(assetId, existingDoc, "artifactBrowseQuarter", artifactBrowsesQuarter);
    initializeCounter(assetId, existingDoc, "artifactBrowseYear", artifactBrowsesYear);
    initializeCounter(assetId, existingDoc, "artifactBrowseTotal", artifactBrowsesTotal);

    initializeCounter(assetId, existingDoc, "browseWeek", assetBrowsesWeek);
    initializeCounter(assetId, existingDoc, "browseMonth", assetBrowsesMonth);
    initializeCounter(assetId, existingDoc, "browseQuarter", assetBrowsesQuarter);
    initializeCounter(assetId, existingDoc, "browseYear", assetBrowsesYear);
    initializeCounter(assetId, existingDoc, "browseTotal", assetBrowsesTotal);

    // Seeds the stored type and group documents once per run, the first time any of their assets
    // is touched.
    if (existingDoc.getField("typeId") != null && !initializedTypes.contains(existingDoc.getField("typeId"))) {
      initializeType(docIndexer, existingDoc.getField("typeId"));
    }
    if (existingDoc.getField("groupId") != null && !initializedGroups.contains(existingDoc.getField("groupId"))) {
      initializeGroup(docIndexer, existingDoc.getField("groupId"));
    }

    // Cached so that incrementTotalCounter and the decrement methods can read the asset's
    // previously stored counts and its old type and group.
    initializedAssets.put(assetId, existingDoc);
  }

  private void initializeUser(DocIndexer docIndexer, String userId) throws IOException {

    // In create-new mode no user document is read. The id is only recorded so that a user document
    // is written at the end.
    if (isCreateNew()) {
      // if we are in create new mode, then there is no chance any
      // of the users will have existing values so just return
      // before the overhead of retrieving the document
      initializedUsers.add(userId);
      return;
    }

    String docId = "u" + userId;
    Doc existingDoc = docIndexer.getDocById(docId);
    if (existingDoc != null) {
      initializeCounter(docId, existingDoc, "licensesWeek", licensesWeek);
      initializeCounter(docId, existingDoc, "licensesMonth", licensesMonth);
      initializeCounter(docId, existingDoc, "licensesQuarter", licensesQuarter);
      initializeCounter(docId, existingDoc, "licensesYear", licensesYear);
    }

    // Recorded even when no stored document exists, so the user document is still rewritten.
    initializedUsers.add(userId);
  }

  private void initializeType(DocIndexer docIndexer, String typeId) throws IOException {
    String docId = "t" + typeId;
    // A null document leaves no counter entries, and the type is still marked initialized, so its
    // totals are rebuilt from asset contributions only.
    Doc existingDoc = docIndexer.getDocById(docId);

    initializeCounter(docId, existingDoc, "downloadsWeek", downloadsWeek);
    initializeCounter(docId, existingDoc, "downloadsMonth", downloadsMonth);
    initializeCounter(docId, existingDoc, "downloadsQuarter", downloadsQuarter);
    initializeCounter(docId, existingDoc, "downloadsYear", downloadsYear);
    initializeCounter(docId, existingDoc, "downloadsTotal", downloadsTotal);

    initializeCounter(docId, existingDoc, "artifactBrowseTotal", artifactBrowsesTotal);

    initializedTypes.add(typeId);
  }

  private void initializeGroup(DocIndexer docIndexer, String groupId) throws IOException {
    String docId = "g" + groupId;
    // The same seeding and null handling as initializeType, under the "g" prefix.
    Doc existingDoc = docIndexer.getDocById(docId);

    initializeCounter(docId, existingDoc, "downloadsWeek", downloadsWeek);
    initializeCounter(docId, existingDoc, "downloadsMonth", downloadsMonth);
    initializeCounter(docId, existingDoc, "downloadsQuarter", downloadsQuarter);
    initializeCounter(docId, existingDoc, "downloadsYear", downloadsYear);
    initializeCounter(docId, existingDoc, "downloadsTotal", downloadsTotal);

    initializeCounter(docId, existingDoc, "artifactBrowseTotal", artifactBrowsesTotal);

    initializedGroups.add(groupId);
  }

  private void initializeMetrics(DocIndexer docIndexer) {
    // New maps each run, so counters from an earlier call on the same instance never carry over.
    downloadsWeek = new HashMap();
    downloadsMonth = new HashMap();
    downloadsQuarter = new HashMap();
    downloadsYear = new HashMap();
    downloadsTotal = new HashMap();

    artifactBrowsesWeek = new HashMap();
    artifactBrowsesMonth = new HashMap();
    artifactBrowsesQuarter = new HashMap();
    artifactBrowsesYear = new HashMap();
    artifactBrowsesTotal = new HashMap();

    assetBrowsesWeek = new HashMap();
    assetBrowsesMonth = new HashMap();
    assetBrowsesQuarter = new HashMap();
    assetBrowsesYear = new HashMap();
    assetBrowsesTotal = new HashMap();

    subscriptionsWeek = new HashMap();
    subscriptionsMonth = new HashMap();
    subscriptionsQuarter = new HashMap();
    subscriptionsYear = new HashMap();
    subscriptionsTotal = new HashMap();

    licensesWeek = new HashMap();
    licensesMonth = new HashMap();
    licensesQuarter = new HashMap();
    licensesYear = new HashMap();

    // For example, incVersion T gives lastWeek T − 604,800,000 and lastYear T − 31,536,000,000.
    lastWeek = new Timestamp(getIncVersion() - MILLI_IN_WEEK);
    lastMonth = new Timestamp(getIncVersion() - MILLI_IN_MONTH);
    lastQuarter = new Timestamp(getIncVersion() - MILLI_IN_QUARTER);
    lastYear = new Timestamp(getIncVersion() - MILLI_IN_YEAR);

    initializedAssets = new HashMap();
    initializedUsers = new HashSet();
    initializedGroups = new HashSet();
    initializedTypes = new HashSet();

    skippedAssets = new HashSet();
    skippedUsers = new HashSet();

    if (!isCreateNew()) {
      try {
        // Seeds the "total" cells from the stored totals document, so incremental events adjust
        // those values rather than starting from 0. A missing document leaves no entries.
        Doc existingDoc = docIndexer.getDocById("total");

        initializeCounter("total", existingDoc, "downloadsWeek", downloadsWeek);
        initializeCounter("total", existingDoc, "downloadsMonth", downloadsMonth);
        initializeCounter("total", existingDoc, "downloadsQuarter", downloadsQuarter);
        initializeCounter("total", existingDoc, "downloadsYear", downloadsYear);
        initializeCounter("total", existingDoc, "downloadsTotal", downloadsTotal);

        initializeCounter("total", existingDoc, "subscriptionsWeek", subscriptionsWeek);
        initializeCounter("total", existingDoc, "subscriptionsMonth", subscriptionsMonth);
        initializeCounter("total", existingDoc, "subscriptionsQuarter", subscriptionsQuarter);
        initializeCounter("total", existingDoc, "subscriptionsYear", subscriptionsYear);
        initializeCounter("total", existingDoc, "subscriptionsTotal", subscriptionsTotal);

        initializeCounter("total", existingDoc, "artifactBrowseWeek", artifactBrowsesWeek);
        initializeCounter("total", existingDoc, "artifactBrowseMonth", artifactBrowsesMonth);
        initializeCounter("total", existingDoc, "artifactBrowseQuarter", artifactBrowsesQuarter);
        initializeCounter("total", existingDoc, "artifactBrowseYear", artifactBrowsesYear);
        initializeCounter("total", existingDoc, "artifactBrowseTotal", artifactBrowsesTotal);

        initializeCounter("total", existingDoc, "browseWeek", assetBrowsesWeek);
        initializeCounter("total", existingDoc, "browseMonth", assetBrowsesMonth);
        initializeCounter("total", existingDoc, "browseQuarter", assetBrowsesQuarter);
        initializeCounter("total", existingDoc, "browseYear", assetBrowsesYear);
        initializeCounter("total", existingDoc, "browseTotal", assetBrowsesTotal);

      } catch (IOException e) {
        // if we do get this for total metrics, it just means we won't be incrementing the total metrics correctly
        // Once we have a full MetricsIndexBuilder, they should get corrected too.
        logger.warn("IOException while initializing total metrics, total downloads may be off until a full MetricsIndexBuider");
      }
    }
  }

  private void incrementCounters(Map[] metricMaps, String docId) {
    for (int i = 0; i < metricMaps.length; i++) {
      incrementCounter(metricMaps[i], docId);
    }
  }

  /**
   * Bumps both the document's cell and the map's "total" cell. For example, two week downloads of
   * asset "5" give {"5":[2]} and raise "total" by 2. A missing cell is created at 0 first.
   */
  private void incrementCounter(Map map, String docId) {
    int[] count = (int[]) null;
    if ((count = (int[]) map.get(docId)) == null) {
      count = new int[1];
      map.put(docId, count);
    }
    count[0]++;

    int[] grandTotalCount = (int[]) null;
    if ((grandTotalCount = (int[]) map.get("total")) == null) {
      grandTotalCount = new int[1];
      map.put("total", grandTotalCount);
    }
    grandTotalCount[0]++;
  }

  private void decrementCounters(Map[] metricMaps, String docId) {
    for (int i = 0; i < metricMaps.length; i++) {
      decrementCounter(metricMaps[i], docId);
    }
  }

  /**
   * The mirror of incrementCounter. A missing cell is created and becomes −1, and "total" drops by
   * one.
   */
  private void decrementCounter(Map map, String docId) {
    int[] count = (int[]) null;
    if ((count = (int[]) map.get(docId)) == null) {
      count = new int[1];
      map.put(docId, count);
    }

    count[0]--;

    int[] grandTotalCount = (int[]) null;
    if ((grandTotalCount = (int[]) map.get("total")) == null) {
      grandTotalCount = new int[1];
      map.put("total", grandTotalCount);
    }
    grandTotalCount[0]--;
  }

  /**
   * Lazily seeds the type in update mode. Then each of the six fields changes by the asset's new
   * count minus the count in its stored document. For example, a type total of 50 with an asset's
   * old 4 and new 6 becomes 52. In a full build the stored doc is null, so the whole count is
   * added.
   */
  private void incrementTypeCounters(String assetId, String typeId) {
    Doc existingDoc = (Doc) initializedAssets.get(assetId);
    if (!isCreateNew() && !initializedTypes.contains(typeId)) {
      try {
        initializeType(getDocIndexer(), typeId);
      } catch (IOException e) {
        logger.error("Error retrieving existing type doc from index, type id: " + typeId, e);
      }
    }
    initializedTypes.add(typeId);
    String totalId = "t" + typeId;

    incrementTotalCounter(assetId, totalId, existingDoc, "downloadsWeek", downloadsWeek);
    incrementTotalCounter(assetId, totalId, existingDoc, "downloadsMonth", downloadsMonth);
    incrementTotalCounter(assetId, totalId, existingDoc, "downloadsQuarter", downloadsQuarter);
    incrementTotalCounter(assetId, totalId, existingDoc, "downloadsYear", downloadsYear);
    incrementTotalCounter(assetId, totalId, existingDoc, "downloadsTotal", downloadsTotal);
    incrementTotalCounter(assetId, totalId, existingDoc, "artifactBrowseTotal", artifactBrowsesTotal);
  }

  /**
   * The same delta roll-up as incrementTypeCounters, for the asset's resource group.
   */
  private void incrementGroupCounters(String assetId, String groupId) {
    Doc existingDoc = (Doc) initializedAssets.get(assetId);
    if (!isCreateNew() && !initializedGroups.contains(groupId)) {
      try {
        initializeGroup(getDocIndexer(), groupId);
      } catch (IOException e) {
        logger.error("Error retrieving existing group doc from index, group id: " + groupId, e);
      }
    }
    initializedGroups.add(groupId);
    String totalId = "g" + groupId;
    incrementTotalCounter(assetId, totalId, existingDoc, "downloadsWeek", downloadsWeek);
    incrementTotalCounter(assetId, totalId, existingDoc, "downloadsMonth", downloadsMonth);
    incrementTotalCounter(assetId, totalId, existingDoc, "downloadsQuarter", downloadsQuarter);
    incrementTotalCounter(assetId, totalId, existingDoc, "downloadsYear", downloadsYear);
    incrementTotalCounter(assetId, totalId, existingDoc, "downloadsTotal", downloadsTotal);
    incrementTotalCounter(assetId, totalId, existingDoc, "artifactBrowseTotal", artifactBrowsesTotal);
  }

  /**
   * Uses the type id from the asset's stored document, which is its type as last indexed, and
   * removes its stored counts from that type's totals.
   */
  private void decrementTypeCounters(String assetId) {
    Doc existingDoc = (Doc) initializedAssets.get(assetId);
    if (existingDoc != null && existingDoc.getField("typeId") != null) {
      String totalId = "t" + existingDoc.getField("typeId");

      decrementTotalCounter(assetId, totalId, existingDoc, "downloadsWeek", downloadsWeek);
      decrementTotalCounter(assetId, totalId, existingDoc, "downloadsMonth", downloadsMonth);
      decrementTotalCounter(assetId, totalId, existingDoc, "downloadsQuarter", downloadsQuarter);
      decrementTotalCounter(assetId, totalId, existingDoc, "downloadsYear", downloadsYear);
      decrementTotalCounter(assetId, totalId, existingDoc, "downloadsTotal", downloadsTotal);
      decrementTotalCounter(assetId, totalId, existingDoc, "artifactBrowseTotal", artifactBrowsesTotal);
    }
  }

  /**
   * The same as decrementTypeCounters, for the group recorded in the stored document.
   */
  private void decrementGroupCounters(String assetId) {
    Doc existingDoc = (Doc) initializedAssets.get(assetId);
    if (existingDoc != null && existingDoc.getField("groupId") != null) {
      String totalId = "g" + existingDoc.getField("groupId");
      decrementTotalCounter(assetId, totalId, existingDoc, "downloadsWeek", downloadsWeek);
      decrementTotalCounter(assetId, totalId, existingDoc, "downloadsMonth", downloadsMonth);
      decrementTotalCounter(assetId, totalId, existingDoc, "downloadsQuarter", downloadsQuarter);
      decrementTotalCounter(assetId, totalId, existingDoc, "downloadsYear", downloadsYear);
      decrementTotalCounter(assetId, totalId, existingDoc, "downloadsTotal", downloadsTotal);
      decrementTotalCounter(assetId, totalId, existingDoc, "artifactBrowseTotal", artifactBrowsesTotal);
    }
  }

  /**
   * Only the download maps are adjusted, and only when the asset's stored document is cached.
   */
  private void decrementGrandTotalCounters(String assetId) {
    Doc existingDoc = (Doc) initializedAssets.get(assetId);
    if (existingDoc != null) {
      decrementGrandTotalCounter(assetId, existingDoc, downloadsWeek);
      decrementGrandTotalCounter(assetId, existingDoc, downloadsMonth);
      decrementGrandTotalCounter(assetId, existingDoc, downloadsQuarter);
      decrementGrandTotalCounter(assetId, existingDoc, downloadsYear);
      decrementGrandTotalCounter(assetId, existingDoc, downloadsTotal);
    }
  }

  /**
   * A missing asset cell is read as 0 without being added to the map. Only the type or group cell
   * is created when absent.
   */
  private void incrementTotalCounter(String assetId, String totalId, Doc existingDoc, String field, Map metricMap) {
    int existingCount = 0;
    if (existingDoc != null && existingDoc.getField(field) != null) {
      existingCount = Integer.parseInt(existingDoc.getField(field));
    }

    int[] assetCount = (int[]) null;
    if ((assetCount = (int[]) metricMap.get(assetId)) == null) {
      assetCount = new int[1];
    }

    int[] typeCount = (int[]) null;
    if ((typeCount = (int[]) metricMap.get(totalId)) == null) {
      typeCount = new int[1];
      metricMap.put(totalId, typeCount);
    }

    typeCount[0] = typeCount[0] + assetCount[0] - existingCount;
  }

  /**
   * Removes only the asset's stored count from the type or group total. Its in-memory count is not
   * used here.
   */
  private void decrementTotalCounter(String assetId, String totalId, Doc existingDoc, String field, Map metricMap) {
    int existingCount = 0;
    if (existingDoc != null && existingDoc.getField(field) != null) {
      existingCount = Integer.parseInt(existingDoc.getField(field));
    }

    int[] typeCount = (int[]) null;
    if ((typeCount = (int[]) metricMap.get(totalId)) == null) {
      typeCount = new int[1];
      metricMap.put(totalId, typeCount);
    }

    typeCount[0] -= existingCount;
  }

  /**
   * Subtracts the asset's current in-memory count, not its stored value, from the map's "total"
   * cell.
   */
  private void decrementGrandTotalCounter(String assetId, Doc existingDoc, Map metricMap) {
    int[] assetCount = (int[]) null;
    if ((assetCount = (int[]) metricMap.get(assetId)) == null) {
      assetCount = new int[1];
    }

    int[] totalCount = (int[]) metricMap.get("total");
    totalCount[0] -= assetCount[0];
  }

  /**
   * Returns {read role ids, search tokens}. For each role of the asset's group it checks
   * entitlements in order and stops at the first ADMIN or SEARCH_ASSET one. An admin role is added
   * unconditionally; a search role is added according to its test kind.
   */
  private String[][] getApplicableRoles(Asset_sdo assetSDO, Asset asset) {
    Set roleIds = new HashSet();
    Set searchRoleIds = new HashSet();
    // Requires the asset to have a resource group, because the group id is read from it without a
    // check.
    List groupRoles = getRolesForGroup(assetSDO.getResourceGroup().getId());

    // Gives each role test the manifest this method received. The anonymous class captures the
    // parameter, which must stay effectively final.
    RoleTestUtility.ManifestRetriever retriever = new RoleTestUtility.ManifestRetriever() {
      public Asset getManifest() {
        return asset;
      }
    };

    // role 0 is always included
    String srole = String.valueOf(0);
    roleIds.add(srole);
    searchRoleIds.add(srole);

    // buffer used to build the user and user group role ids
    StringBuffer workbuf = new StringBuffer();

    for (Iterator iter = groupRoles.iterator(); iter.hasNext();) {
      RepositoryRole role = (RepositoryRole) iter.next();
      for (Iterator iterator = role.getReposRoleEntitlement().iterator(); iterator.hasNext();) {
        ReposRoleEntitlement roleEntitle = (ReposRoleEntitlement) iterator.next();
        // Enum literals are compared by identity.
        if (roleEntitle.getEntitlement() == Entitlement.ADMIN_LITERAL) {
          roleIds.add(String.valueOf(role.getId()));
          searchRoleIds.add(String.valueOf(role.getId()));
          // After an admin match the role's other entitlements are not inspected.
          break;
        } else if (roleEntitle.getEntitlement() == Entitlement.SEARCH_ASSET_LITERAL) {
          AbstractRoleTest roleTest = role.getRoleTest();
          if (RoleTestUtility.isRoleTypeActiveForAsset(role.getRoleType(), Entitlement.SEARCH_ASSET_LITERAL, assetSDO)) {
            if (RoleTestUtility.isEntitlementTest(roleTest)) {
              srole = getSearchRole(role);
              roleIds.add(srole);
              searchRoleIds.add(srole);
            } else if (RoleTestUtility.isAssetTest(roleTest)) {
              if (RoleTestUtility.isApplicableForAsset(roleTest, retriever, assetSDO)) {
                srole = getSearchRole(role);
                roleIds.add(srole);
                searchRoleIds.add(srole);
              }
            } else if (RoleTestUtility.isAssetRelationshipTest(roleTest)) {
              // the search index should only contain knowledge about what role has read access not write/edit so there is no
              // need to store the admin role, search_asset_entitlement would catch this case.
              List userRelations = assetSDO.getUserRelationships();
              // Relationship-based roles add only per-user tokens ("u"+userId) and per-user-group
              // tokens ("ug"+id) to the search list, never the role id itself.
              Iterator itr = userRelations.iterator();
              while (itr.hasNext()) {
                UserRelationship userrel = (UserRelationship) itr.next();
                if (RoleTestUtility.isApplicableForAssetAndUser(roleTest, retriever, assetSDO, userrel.getUser())) {
                  // The shared buffer is emptied before each token is built, so tokens never run
                  // together.
                  workbuf.setLength(0);
                  //If the user role is applicable then appending "u"
                  searchRoleIds.add(workbuf.append("u").append(userrel.getUserId()).toString());
                }
              }
              List usergroupRelations = assetSDO.getUserGroupRelationships();
              Iterator itr1 = usergroupRelations.iterator();
              while (itr1.hasNext()) {
                UserGroupRelationship userrel = (UserGroupRelationship) itr1.next();
                if (RoleTestUtility.isApplicableForAssetAndUserGroup(roleTest, retriever, assetSDO, userrel.getUsergroup())) {
                  workbuf.setLength(0);
                  searchRoleIds.add(workbuf.append("ug").append(userrel.getUserGroupId()).toString());
                }
              }
            }
          }
          // Ends the entitlement loop once the role's search entitlement has been handled, whether
          // or not it matched.
          break;
        }
      }
    }

    // Converted from HashSets, so element order is not fixed from one run to the next.
    return new String[][] { (String[]) roleIds.toArray(new String[roleIds.size()]), (String[]) searchRoleIds.toArray(new String[searchRoleIds.size()]) };
  }

  /**
   * Hands the indexer a list copy of the ids for a batch delete.
   */
  protected void deleteDocs(Set docIds) throws IOException {
    getDocIndexer().deleteDocs(new ArrayList(docIds));
  }

  /**
   * Each call builds a new builder, so counters, caches and the role cache start empty. The
   * versions and forceBuild flag are passed to the inherited buildIndex along with a new
   * SearchConfigImpl.
   */
  public static IndexStatus buildMetricsIndex(IRepositoryAccess access, long fullVer, long incVer, boolean forceBuild) throws IndexBuilderException {
    return getIndexBuilder(access).buildIndex(new SearchConfigImpl(), fullVer, incVer, forceBuild);
  }

  private static IndexBuilder getIndexBuilder(IRepositoryAccess access) {
    return new MetricsIndexBuilder(access);
  }

  /**
   * Popularity is browses plus three times subscriptions, floored at 0. For example, 10 and 2 give
   * 16, and 1 and −2 give −5, which is written as 0.
   */
  private int calculatePopularity(int browseCount, int subsctiptionCount) {
    int retVal = browseCount + subsctiptionCount * 3;
    return retVal > 0 ? retVal : 0;
  }

  /**
   * Writes the five download windows for the document key; a missing or negative cell is written
   * as "0".
   */
  private void updateDownloadFields(IndexDoc indexDoc, String docId) {
    indexDoc.addField("downloadsWeek", downloadsWeek.get(docId) == null ? "0" : String.valueOf(((int[]) downloadsWeek.get(docId))[0] >= 0 ? ((int[]) downloadsWeek
        .get(docId))[0] : 0));
    indexDoc.addField("downloadsMonth", downloadsMonth.get(docId) == null ? "0" : String.valueOf(((int[]) downloadsMonth.get(docId))[0] >= 0 ? ((int[]) downloadsMonth
        .get(docId))[0] : 0));
    indexDoc.addField("downloadsQuarter", downloadsQuarter.get(docId) == null ? "0" : String.valueOf(((int[]) downloadsQuarter.get(docId))[0] >= 0
        ? ((int[]) downloadsQuarter.get(docId))[0] : 0));
    indexDoc.addField("downloadsYear", downloadsYear.get(docId) == null ? "0" : String.valueOf(((int[]) downloadsYear.get(docId))[0] >= 0 ? ((int[]) downloadsYear
        .get(docId))[0] : 0));
    indexDoc.addField("downloadsTotal", downloadsTotal.get(docId) == null ? "0" : String.valueOf(((int[]) downloadsTotal.get(docId))[0] >= 0 ? ((int[]) downloadsTotal
        .get(docId))[0] : 0));
  }

  /**
   * Writes the artifact-browse windows under the "artifactBrowse*" names that initializeAsset
   * reads back.
   */
  private void updateArtifactBrowseFields(IndexDoc indexDoc, String docId) {
    indexDoc.addField("artifactBrowseWeek", artifactBrowsesWeek.get(docId) == null ? "0" : String.valueOf(((int[]) artifactBrowsesWeek.get(docId))[0] >= 0
        ? ((int[]) artifactBrowsesWeek.get(docId))[0] : 0));
    indexDoc.addField("artifactBrowseMonth", artifactBrowsesMonth.get(docId) == null ? "0" : String.valueOf(((int[]) artifactBrowsesMonth.get(docId))[0] >= 0
        ? ((int[]) artifactBrowsesMonth.get(docId))[0] : 0));
    indexDoc.addField("artifactBrowseQuarter", artifactBrowsesQuarter.get(docId) == null ? "0" : String.valueOf(((int[]) artifactBrowsesQuarter.get(docId))[0] >= 0
        ? ((int[]) artifactBrowsesQuarter.get(docId))[0] : 0));
    indexDoc.addField("artifactBrowseYear", artifactBrowsesYear.get(docId) == null ? "0" : String.valueOf(((int[]) artifactBrowsesYear.get(docId))[0] >= 0
        ? ((int[]) artifactBrowsesYear.get(docId))[0] : 0));
    indexDoc.addField("artifactBrowseTotal", artifactBrowsesTotal.get(docId) == null ? "0" : String.valueOf(((int[]) artifactBrowsesTotal.get(docId))[0] >= 0
        ? ((int[]) artifactBrowsesTotal.get(docId))[0] : 0));
  }

  /**
   * Subscriptions are written without clamping, so a negative cell appears as, for example, "-1".
   */
  private void updateSubscriptionFields(IndexDoc indexDoc, String docId) {
    indexDoc.addField("subscriptionsWeek", subscriptionsWeek.get(docId) == null ? "0" : String.valueOf(((int[]) subscriptionsWeek.get(docId))[0]));
    indexDoc.addField("subscriptionsMonth", subscriptionsMonth.get(docId) == null ? "0" : String.valueOf(((int[]) subscriptionsMonth.get(docId))[0]));
    indexDoc.addField("subscriptionsQuarter", subscriptionsQuarter.get(docId) == null ? "0" : String.valueOf(((int[]) subscriptionsQuarter.get(docId))[0]));
    indexDoc.addField("subscriptionsYear", subscriptionsYear.get(docId) == null ? "0" : String.valueOf(((int[]) subscriptionsYear.get(docId))[0]));
    indexDoc.addField("subscriptionsTotal", subscriptionsTotal.get(docId) == null ? "0" : String.valueOf(((int[]) subscriptionsTotal.get(docId))[0]));
  }

  /**
   * Writes the asset-browse windows under the "browse*" names, clamped at 0.
   */
  private void updateAssetBrowseFields(IndexDoc indexDoc, String docId) {
    indexDoc.addField("browseWeek", assetBrowsesWeek.get(docId) == null ? "0" : String.valueOf(((int[]) assetBrowsesWeek.get(docId))[0] >= 0
        ? ((int[]) assetBrowsesWeek.get(docId))[0] : 0));
    indexDoc.addField("browseMonth", assetBrowsesMonth.get(docId) == null ? "0" : String.valueOf(((int[]) assetBrowsesMonth.get(docId))[0] >= 0
        ? ((int[]) assetBrowsesMonth.get(docId))[0] : 0));
    indexDoc.addField("browseQuarter", assetBrowsesQuarter.get(docId) == null ? "0" : String.valueOf(((int[]) assetBrowsesQuarter.get(docId))[0] >= 0
        ? ((int[]) assetBrowsesQuarter.get(docId))[0] : 0));
    indexDoc.addField("browseYear", assetBrowsesYear.get(docId) == null ? "0" : String.valueOf(((int[]) assetBrowsesYear.get(docId))[0] >= 0
        ? ((int[]) assetBrowsesYear.get(docId))[0] : 0));
    indexDoc.addField("browseTotal", assetBrowsesTotal.get(docId) == null ? "0" : String.valueOf(((int[]) assetBrowsesTotal.get(docId))[0] >= 0
        ? ((int[]) assetBrowsesTotal.get(docId))[0] : 0));
  }

  /**
   * The browse count is clamped before scoring, while the subscription count goes in raw and only
   * the final sum is floored. For example, 3 browses and −2 subscriptions give 3 − 6 = −3, which
   * is written as 0.
   */
  private void updatePopularityFields(IndexDoc indexDoc, String docId) {
    indexDoc.addField(
        "popularityWeek",
        String.valueOf(calculatePopularity(
            assetBrowsesWeek.get(docId) == null ? 0 : ((int[]) assetBrowsesWeek.get(docId))[0] >= 0 ? ((int[]) assetBrowsesWeek.get(docId))[0] : 0,
            subscriptionsWeek.get(docId) == null ? 0 : ((int[]) subscriptionsWeek.get(docId))[0])));
    indexDoc.addField(
        "popularityMonth",
        String.valueOf(calculatePopularity(
            assetBrowsesMonth.get(docId) == null ? 0 : ((int[]) assetBrowsesMonth.get(docId))[0] >= 0 ? ((int[]) assetBrowsesMonth.get(docId))[0] : 0,
            subscriptionsMonth.get(docId) == null ? 0 : ((int[]) subscriptionsMonth.get(docId))[0])));
    indexDoc.addField(
        "popularityQuarter",
        String.valueOf(calculatePopularity(
            assetBrowsesQuarter.get(docId) == null ? 0 : ((int[]) assetBrowsesQuarter.get(docId))[0] >= 0 ? ((int[]) assetBrowsesQuarter.get(docId))[0] : 0,
            subscriptionsQuarter.get(docId) == null ? 0 : ((int[]) subscriptionsQuarter.get(docId))[0])));
    indexDoc.addField(
        "popularityYear",
        String.valueOf(calculatePopularity(
            assetBrowsesYear.get(docId) == null ? 0 : ((int[]) assetBrowsesYear.get(docId))[0] >= 0 ? ((int[]) assetBrowsesYear.get(docId))[0] : 0,
            subscriptionsYear.get(docId) == null ? 0 : ((int[]) subscriptionsYear.get(docId))[0])));
  }
}
