/*
 * Brings the metrics search index up to date as a background job, and skips the run while an
 * earlier run is still marked running. After registering its job status and refreshing the shared
 * valid-objects data, it does one of two things. If the index directory can't be determined or no
 * doc list exists, it builds the index from scratch. Otherwise it reads the watched metric rows
 * logged since the doc list's increment version, marks the assets of affected resource groups
 * dirty for role and entitlement changes, and then runs the builder. The finally block stamps the
 * stop time and releases the iterator and the cloned session handler on every exit path.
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
import com.ibm.ram.repository.fsearch.metrics.MetricsIndexBuilder;
import com.ibm.ram.repository.fsearch.metrics.SearchConfigImpl;
import com.ibm.ram.repository.fsearch.util.ValidObjects;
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

public class MetricsIndexJob implements Runnable {

	private static final Logger logger = Logger.getLogger(MetricsIndexJob.class);
	/**
	 * Static, so all instances of the job share it; it is created lazily by getValidObjects and
	 * refreshed at the start of each run.
	 */
	public static ValidObjects validObjects;

	/**
	 * Metric types passed to the metrics query in run; the switch there has a case for each of
	 * them.
	 */
	public static final int[] WATCHED_METRICS = new int[]{130, 131, 140, 142, 192};
	
	public void run() {
		RepositorySessionHandler oldHandler = null;
		if (JobServer.MAIN_HANDLER != null) {
			// Clone of the job server's handler; the finally block deletes its session data and
			// ends it for this thread.
			oldHandler = RepositorySessionHandler.cloneRepositorySessionHandler(JobServer.MAIN_HANDLER);
		}
		RepositoryStatus status = RepositoryStatus.getInstance();
		JobStatus jobStatus = status.getJob("status_metrics_index");
		ClosableIterator <IRepositoryAccess.MetricsQueryResult> iterator = null;
		ValidObjects validObjs = null;
		long startTime = 0;
		DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.LONG, RepositorySessionHandler.getRepositorySessionHandler().getLocale());
		formatter.setTimeZone(RepositorySessionHandler.getRepositorySessionHandler().getTimeZone());

		try {
			// Setting jobStatus to null before returning keeps the finally block from stamping a
			// stop time on the job that is still running.
			if (jobStatus != null && jobStatus.isRunning()) {
				//ignore the trigger for this run
				jobStatus = null;
				return;
			}

			jobStatus = RepositoryStatus.getInstance().addJob("status_metrics_index");
			startTime = jobStatus.getStartTime();
			logger.info("status_metrics_index started at " + formatter.format(new Date(startTime)));

			IRepositoryAccess acc = IRepositoryAccess.FACTORY.getInstance();

			try {
				validObjs = getValidObjects();
				// An IOException here means the index location could not be read, so the catch
				// builds the whole index from time 0 and returns; the finally block still logs the
				// timing.
				validObjs.refresh(false, false);
			} catch (IOException e) {
				//index was never built so it needs to be built
				logger.info("Current index directory could not be determined, building the index");
				MetricsIndexBuilder.buildMetricsIndex(IRepositoryAccess.FACTORY.getInstance(), 0, acc.getCurrentRepositoryTime().getTime(), false);
				return;
			}

			//if the doc list doesn't exist, build the index from scratch
			DocList list = new DocListImpl(validObjs.getSearchReferenceData().getIndexDir());
			// The doc list is looked up in the index directory named by the freshly refreshed
			// search reference data, and its increment version sets where the metrics query
			// resumes.
			if (list.exists()) {
				long curTime = acc.getCurrentRepositoryTime().getTime();
				// Resumes one millisecond past the stored increment version: with a version of
				// 5000, the query asks for timestamps from 5001 up to curTime.
				long startIncTime = list.getIncrementVersion() + 1;
				long fullVersion = -1; //changes to the number/quality of roles requires a full rebuild
				iterator = acc.getMetricsQueryIterator(new Timestamp(startIncTime), new Timestamp(curTime), false, true, WATCHED_METRICS);

				while (iterator.hasNext()) {
					IRepositoryAccess.MetricsQueryResult next = iterator.next();
					switch (next.getMetricType()) {
					case 130:
					case 131:
						String entitlementString = "no entitlements could be read.";
						try {
							// The decoded long string data decides relevance; the role is looked
							// up only when its test changed or one of the search, read-detail or
							// download flags differs. The role id is the row's number data cast to
							// int, and the first repository role of the returned root is used.
							entitlementString = acc.readLongStringData(acc.getMetricLongStringData(next));
							if (modifiedRelevantRole(entitlementString)) {
								RAMDataRoot root = acc.getRole((int)next.getNumberData(), false, false);
								RepositoryRole role = (RepositoryRole) root.getRepositoryRoles().get(0);
								IRepositoryAccess.FACTORY.getInstance().markAssetsDirty(role.getResourceGroupId(), next.getTimestamp());
							}
						} catch (IRepositoryAccess.RoleNotFoundException e) {
							logger.info("Role added/modified but not found at time of indexing", e);
						} catch (NumberFormatException e) {
							// entitlementString still holds the placeholder text if the failure
							// came before the read returned.
							logger.info("Role added/modified but entitlement data is malformed: " + entitlementString, e);
						} catch (IRepositoryAccess.CollisionDetectedException e) {
							logger.debug("error", e);
						} catch (IRepositoryAccess.MetricNotFoundException e) {
							logger.debug("error", e);
						}
						break;
					case 140:
					case 142:
						try {
							// For these rows, assets are marked dirty only when the role's test is
							// an AssetRelationshipTest and it grants search, read-detail or
							// download; any other role leaves them untouched.
							RAMDataRoot root = acc.getRole((int)next.getNumberData(), false, false);
							RepositoryRole role = (RepositoryRole) root.getRepositoryRoles().get(0);
							if (role.getRoleTest() instanceof AssetRelationshipTest) {
								if (containsRelevantEntitlement(role.getEntitlements())) {
									IRepositoryAccess.FACTORY.getInstance().markAssetsDirty(role.getResourceGroupId(), next.getTimestamp());
								}
							}
						}catch (IRepositoryAccess.RoleNotFoundException e) {
							logger.info("Role assigned to group or user but not found at time of indexing", e);
						}
						break;

					case 192:
						// One row of this type is enough, since no later row sets fullVersion back
						// to -1.
						fullVersion = 0; //indicate complete rebuild
						break;

					}
				}
				//close the iterator and null it out.
				iterator.close();
				// Nulling the iterator after the close keeps the finally block from closing it a
				// second time.
				iterator = null;
				// fullVersion stays -1 unless a type-192 row was seen, in which case 0 is passed,
				// the same value the from-scratch paths use; the dirty marks made in the loop are
				// all set before this call.
				MetricsIndexBuilder.buildMetricsIndex(IRepositoryAccess.FACTORY.getInstance(), fullVersion, curTime, false);
			} else {
				logger.warn("DocList doesn't exist, kicking off an incremental build");
				MetricsIndexBuilder.buildMetricsIndex(IRepositoryAccess.FACTORY.getInstance(), 0, acc.getCurrentRepositoryTime().getTime(), false);
			}
		} catch (IndexBuildInProgressException e) {
			// A build already in progress ends this run with a warning, and the stop time is still
			// recorded by the finally block.
			logger.warn(e.getMessage());
			return;
		} catch (IndexBuilderException e) {
			logger.error(e);
return;

		} finally {
			// jobStatus is null when the run was skipped, so only a run that registered itself
			// stamps a stop time and logs the elapsed milliseconds.
			if (jobStatus != null) {
				jobStatus.setStopTime();
				long stopTime = jobStatus.getStopTime();

				logger.info("status_metrics_index ended at " + formatter.format(new Date(stopTime)));
				logger.info("status_metrics_index took total time to complete in " + (stopTime - startTime) + " ms.");
			}

			// Non-null only when the loop was left by an exception before the explicit close.
			if (iterator != null) {
				iterator.close();
			}

			if (oldHandler != null) {
				oldHandler.deleteSessionData();
				oldHandler.endForThread();
			}
		}
	}
	
	/**
	 * This method determines if a modified role affects security checks at the asset level
	 */
	private boolean modifiedRelevantRole(String metricLongStringData) {
		// Returns false for null data. Otherwise a changed role test counts as relevant at once;
		// failing that, the decoded before (index 0) and after (index 1) entitlements are reduced
		// to search, read-detail and download flags and compared.
		if (metricLongStringData != null){
			if (com.ibm.ram.repository.security.SecurityManager.getManager().decodeTestChanged(metricLongStringData)) {
				return true;
			}
			
			Entitlement[][] entitlements = com.ibm.ram.repository.security.SecurityManager.getManager().decodeEntitlements(metricLongStringData);
			//search, read, download
			boolean before[] = null;
			boolean after[] = null;
			// A null side leaves its flags array null. Arrays.equals treats two nulls as equal but
			// a null against any array as different, so a null before against an after of
			// [false,false,false] still returns true.
			if (entitlements[0] != null) {
				before = new boolean[3];
				for (Entitlement e : entitlements[0]) {
					switch(e.getValue()) {
					case 3: // search
						before[0] = true;
						break;
					case 13: // read detail
						before[1] = true;
						break;
					case 6: // download
						before[2] = true;
						break;
					}
				}
			}
			if (entitlements[1] != null) {
				after = new boolean[3];
				for (Entitlement e : entitlements[1]) {
					switch(e.getValue()) {
					case 3: // search
						after[0] = true;
						break;
					case 13: // read detail
						after[1] = true;
						break;
					case 6: // download
						after[2] = true;
						break;
					}
				}
			}
			// Example: before grants search and read detail and after grants only search, giving
			// [true,true,false] against [true,false,false], so the result is true. A change
			// limited to other entitlement values leaves the arrays equal and returns false.
			if (Arrays.equals(before, after)) {
				return false;
			}
			return true;
		}
		return false;
		
	}

	/**
	 * This method determines if a particular entitlement is relevant to the metrics index
	 */
	private boolean containsRelevantEntitlement(Set<Entitlement> set) {
		// True when the set holds any of the three asset entitlements; the set must be non-null,
		// since contains is called on it directly.
		if (set.contains(Entitlement.SEARCH_ASSET_LITERAL) ||
				set.contains(Entitlement.READ_ASSET_DETAIL_LITERAL) ||
				set.contains(Entitlement.DOWNLOAD_ASSET_LITERAL)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Return the valid objects instance
	 */
	public ValidObjects getValidObjects() {
		// Created on the first call; every later call, from any instance, returns the same static
		// object.
		if (validObjects == null) {
			validObjects = new ValidObjects(new SearchConfigImpl());
		}
		return validObjects;
	}
}
