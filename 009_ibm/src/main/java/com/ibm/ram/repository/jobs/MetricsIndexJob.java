package com.ibm.ram.repository.jobs;

import com.ibm.fsearch.index.DocList;
import com.ibm.fsearch.index.DocListImpl;
import com.ibm.fsearch.index.IndexBuildInProgressException;
import com.ibm.fsearch.index.IndexBuilderException;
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
import com.ibm.ram.repository.sdo.ReposRoleEntitlement;
import com.ibm.ram.repository.sdo.RepositoryRole;
import com.ibm.ram.common.status.JobStatus;
import com.ibm.ram.repository.status.RepositoryStatus;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class is responsible for checking the changed metrics and kicking off
 * an indexing job to bring the search index up to date
 */
public class MetricsIndexJob implements Runnable {
	private static final Logger logger = Logger.getLogger(MetricsIndexJob.class);
	public static ValidObjects validObjects = null; 

	// The metrics we are tracking on changes
	public static final int[] WATCHED_METRICS = 
	{ 
		130,
		131,
		140,
		142,
		192
	};

	/*
	 * Check the metrics and persisted timestamp to determine which assets
	 * need to be re-indexed
	 */
	public void run() {
		IRepositoryAccess.MetricsQueryResult result;
		RepositorySessionHandler session = null;
		// clone the main session handler for this thread
		if (JobServer.MAIN_HANDLER != null) {
			session = RepositorySessionHandler.cloneRepositorySessionHandler(JobServer.MAIN_HANDLER);
		}
		RepositoryStatus repositoryStatus = RepositoryStatus.getInstance(); 
		JobStatus jobStatus = repositoryStatus.getJob("status_metrics_index");
		ClosableIterator<IRepositoryAccess.MetricsQueryResult> resultIterator = null;
		ValidObjects validObjects = null;

		if (jobStatus != null && jobStatus.isRunning()) { 
			if (session != null) {
				session.deleteSessionData();
				session.endForThread();
			}
			return;
		}
		try {
			jobStatus = RepositoryStatus.getInstance().addJob("status_metrics_index");
			
			
			long fullVersion = -1, incVersion = -1;

			IRepositoryAccess repositoryAccess = IRepositoryAccess.FACTORY.getInstance();
			try {
				//first try validObjects (has timestamp information about index), if that fails, then most likely not exist index yet
				validObjects = this.getValidObjects();
				validObjects.refresh(false);
			} catch (IOException ioEx) {
				//no indexes, so just create a new one
				logger.info("Current index directory could not be determined, building the index");
				MetricsIndexBuilder.buildMetricsIndex(IRepositoryAccess.FACTORY.getInstance(), 0, repositoryAccess.getCurrentRepositoryTime().getTime(), false);
				return;
			}
			// get the existing docList
			DocList docList = new DocListImpl(validObjects.getSearchReferenceData().getIndexDir());
			if (docList.exists()) {
				// set the current time before looking at initial timestamp to avoid ending up between and missing changes
				incVersion = repositoryAccess.getCurrentRepositoryTime().getTime();
				// increment the tstamp so we don't recatch the last one
				// query the repository for metric data >= the timestamp
				resultIterator = repositoryAccess.getMetricsQueryIterator(new Timestamp(docList.getIncrementVersion() + 1), new Timestamp(incVersion), false, WATCHED_METRICS);
				// process the result set
				while (resultIterator.hasNext()) {
					result = resultIterator.next();
					switch (result.getMetricType()) {
					case 130:
					case 131:
						// a role was added or modified
						String entitlementString = result.getLongStringData();
						try {
							/*
							 * If the entitlements are relevant to search, the
							 * assets this role grants can be different now, so
							 * invalidate all the assets in the asset group of
							 * the changed role.
							 */
							if (containsRelevantEntitlement(entitlementString)) {
								RAMDataRoot role = repositoryAccess.getRole((int) result.getNumberData());
								RepositoryRole repoRole = role.getRepositoryRoles().get(0);
								IRepositoryAccess.FACTORY.getInstance().markAssetsDirty(repoRole.getResourceGroupId(), result.getTimestamp());
							}
						} catch (IRepositoryAccess.RoleNotFoundException rnfe) {
							logger.info("Role added/modified but not found at time of indexing", rnfe);
						} catch (NumberFormatException nfe) {
							logger.info("Role added/modified but entitlement data is malformed: " + entitlementString, nfe);
						}
						break;
					case 140:
					case 142:
						// a role was assigned to a group or user
						Timestamp timestamp = result.getTimestamp();
						try {
							RAMDataRoot role = repositoryAccess.getRole((int) result.getNumberData());
							RepositoryRole repoRole = role.getRepositoryRoles().get(0);
							// don't bother processing assign roles unless it
							// has a relationship rule and containsRelevantEntitlement
							
							if ( repoRole.getRoleTest() instanceof AssetRelationshipTest && containsRelevantEntitlement(  repoRole.getReposRoleEntitlement()) ){
								IRepositoryAccess.FACTORY.getInstance().markAssetsDirty(repoRole.getResourceGroupId(), timestamp);
							}
						} catch (IRepositoryAccess.RoleNotFoundException rnfe) {
							logger.info("Role assigned to group or user but not found at time of indexing", rnfe);
						}
						break;
					case 192:	
						fullVersion = 0; // kick off a full build
						break;
					}

				}			
			} else {
				logger.warn("DocList doesn't exist, kicking off an incremental build");
				MetricsIndexBuilder.buildMetricsIndex(IRepositoryAccess.FACTORY.getInstance(), 0, repositoryAccess.getCurrentRepositoryTime().getTime(), false);
				return;
			}
			resultIterator.close();
			resultIterator = null;
			MetricsIndexBuilder.buildMetricsIndex(IRepositoryAccess.FACTORY.getInstance(), fullVersion, incVersion, false);
		} catch (IndexBuildInProgressException ibip) {
			logger.warn(ibip.getMessage());
		} catch (IndexBuilderException cexc) {
			logger.error(cexc);
		} finally {
			if( jobStatus != null){
				jobStatus.setStopTime();
			}
			if (resultIterator != null)
				resultIterator.close();
			if (session != null) {
				session.deleteSessionData();
				session.endForThread();
			}

		}
	}

	/**
	 * Tells us whether the entitlements relevant to our search index or
	 * downloading are contained in an entitlement string
	 */
	private boolean containsRelevantEntitlement(String entitlementString) {
		if (entitlementString != null) {
			// split with regex because it's a special char for split otherwise
			String[] entitlements = entitlementString.split("(\\|#)|\\||#");
			for (int i = 0; i < entitlements.length; i++) {
				String entStr = entitlements[i];
				// trap for the start of string
				if (entStr.length() != 0) {
					int entitlement = Integer.parseInt(entStr);
					if (3 == entitlement || 13 == entitlement 
							|| 6 == entitlement){
						return true;
					}
				}
			}
		}
		return false;
	}
	
	
	/*
	 * Checks the entitlement List for search, read detail or download entitlements.
	 */
	private boolean containsRelevantEntitlement( List entitlements ){
		if ( entitlements == null ) return false;
		Iterator iter = entitlements.iterator();
		ReposRoleEntitlement roleEntitlement;
		while ( iter.hasNext() ){
			roleEntitlement = (ReposRoleEntitlement)iter.next();
			if ( roleEntitlement.getEntitlement() == Entitlement.SEARCH_ASSET_LITERAL ||
					roleEntitlement.getEntitlement() == Entitlement.READ_ASSET_DETAIL_LITERAL ||
						roleEntitlement.getEntitlement() == Entitlement.DOWNLOAD_ASSET_LITERAL ){
				return true;
			}
		}
		return false;
	}
	
	public ValidObjects getValidObjects(){
		if (validObjects == null) {
			validObjects = new ValidObjects(new SearchConfigImpl());
		}
		return validObjects;
	}
}
