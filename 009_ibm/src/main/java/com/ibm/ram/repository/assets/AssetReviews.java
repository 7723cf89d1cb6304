package com.ibm.ram.repository.assets;

import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.extension.PolicyGovernor;
import com.ibm.ram.policy.Policy;
import com.ibm.ram.policy.Result;
import com.ibm.ram.repository.audit.ActivityManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.policy.PolicyManager;
import com.ibm.ram.repository.policy.PolicyUtil;
import com.ibm.ram.repository.review.Utilities;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.security.IUser;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This class handles all of the logic for parsing the review metrics of an
 * asset
 */
public class AssetReviews {

	/**
	 * Logs failures to rebuild policy compliance results, so one bad stored result does not stop
	 * the rest of the asset's metrics from loading.
	 */
	private static final Logger logger = Logger.getLogger(AssetReviews.class);
		
	/**
	 * This class represents an asset metric with associated comments
	 */
	static public class AssetReview extends AssetMetric {
		private String commentString = null;

		/**
		 * The constructor to create the asset review instance.
		 * 
		 * @param metricID
		 * @param ts
		 * @param user
		 * @param reviewInstanceID
		 * @param textData
		 * @param reviewerComment
		 * @param collisionCount
		 */
		public AssetReview(long metricID, Timestamp ts, User user, long reviewInstanceID, String textData,
				String reviewerComment, int collisionCount) {
			// The review instance id is stored as the metric's number data, which is what
			// getReviewInstance reads back and what the lookups by review instance compare
			// against.
			super(metricID, ts, user, reviewInstanceID, textData);
			setCommentString(reviewerComment);
		}

		/**
		 * The review instance - this is the number data of the parent review
		 * process.
		 * 
		 * @return review instance number.
		 */
		public long getReviewInstance() {
			return getNumberData();
		}

		/**
		 * The comment associated with the asset review.
		 * 
		 * @return comment
		 */
		public String getCommentString() {
			return commentString;
		}

		/**
		 * set the review comment to the asset review
		 * 
		 * @param commentString
		 */
		public void setCommentString(String commentString) {
			this.commentString = commentString;
		}
	}
	
	/**
	 * This class represents an open/closed metric entry.
	 */
	public static class OpenCloseReviewEntry extends AssetMetric {
		public OpenCloseReviewEntry( long metricID, Timestamp ts, User user, long numberData, String textData) {
			super(metricID, ts, user, numberData, textData);
		}

		/**
		 * Returns true if the review entry is open.
		 * 
		 * @return true if open, false if closed.
		 */
		public boolean isOpen() {
			// The text data holds the state word; see the static isOpen for how it is matched.
			return AssetReviews.isOpen(getTextData());
		}
	}
	
	/**
	 * This class represents an Asset Policy Compliance Metric.
	 */
	public static class AssetPolicyComplianceResult extends AssetMetric {
		private Result fResult;
		public AssetPolicyComplianceResult(Result result, long metricID, Timestamp ts, User user, long numberData, String textData) {
			// The result is stored as XML in the long text data, so a metric built here can be
			// rebuilt later by getResult if the in-memory Result is lost.
			super(metricID, ts, user, numberData, textData, Utilities.encodeToXML(PolicyUtil.serializeToMap(result)));
			fResult = result;
		}

		public Result getResult() {
			// Rebuilds the Result only when none was passed in. If rebuilding fails, the error is
			// logged and the field may stay null, or hold a Result with no policy. A null field is
			// rebuilt again on the next call.
			if ( fResult == null) {
				// deserialize a Result from the stored XML
				HashMap resultAsMap = Utilities.decodeXML(getLongTextData());
				try {
					fResult = PolicyUtil.deserializeResultFromMap(resultAsMap);
					// The text data is a policy key carrying the governor extension id, the
					// governor class name and the policy id.
					int extensionID = PolicyUtil.getPolicyGovernorExtensionID(getTextData());
					String govClassName = PolicyUtil.getPolicyGovernorClassName(getTextData());
					PolicyGovernor governor = PolicyManager.SOLE_INSTANCE.createExternalPolicyGovernor(extensionID, govClassName);
					String policyID = PolicyUtil.getPolicyID(getTextData());
					Policy policy = governor.getPolicy(policyID);
					
					fResult.setPolicy(policy);
				} catch (Throwable e) {
					logger.error("Failed to load policy complience fResult", e); //$NON-NLS-1$
				}
			}
			return fResult;
		}
	}	
	
	/**
	 * This class represents an open/closed/accept/reject metric entry.
	 */
	public static class OpenCloseReviewAcceptRejectEntry extends OpenCloseReviewEntry {
		public OpenCloseReviewAcceptRejectEntry(	long metricID, Timestamp ts, User user, long numberData, String textData) {
			super(metricID, ts, user, numberData, textData);
		}
		
		/**
		 * Returns true if the review entry is accepted.
		 * 
		 * @return true if accepted.
		 */
		public boolean isAccpted() {
			return AssetReviews.isAccepted(getTextData());
		}


		/**
		 * Returns true if the review entry is rejected.
		 * 
		 * @return true if rejected.
		 */
		public boolean isRejected() {
			return AssetReviews.isRejected(getTextData());
		}
		
		/**
		 * Returns true if the review entry is closed.
		 * 
		 * @return true if closed.
		 */
		public boolean isClosed() {
			return AssetReviews.isClosed(getTextData());
		}	
	}	


	/**
	 * This class represents an asset review instance.
	 */
	public static class AssetReviewInstance extends OpenCloseReviewAcceptRejectEntry {
		/**
		 * Kept in this subclass because the five-argument super call does not receive the long
		 * text.
		 */
		private String longTextData = null;
		private int collision;
		public AssetReviewInstance(long metricID, Timestamp ts, User user, long numberData, String textData,
				String longTextData, int collision) {
			super(metricID, ts, user, numberData, textData);
			setLongTextData(longTextData);
			setCollision(collision);
		}

		/**
		 * The original review instance number, kept in the number data of
		 * this metric.
		 * 
		 * @return number to indicate the original process instance id.
		 */
		public long getOriginalProcessID() {
			return getNumberData();
		}

		/**
		 * The review instance configuration, kept in the long text data of
		 * this metric.
		 * 
		 * @return review instance configuration.
		 */
		public String getReviewConfiguration() {
			return getLongTextData();
		}

		/**
		 * Returns the configuration passed to this class's constructor, not anything held by
		 * AssetMetric.
		 */
		@Override
		public String getLongTextData() {
			return longTextData;
		}

		public void setLongTextData(String longTextData) {
			this.longTextData = longTextData;
		}

		/**
		 * The collision count of the review instance's metric, which an update of the metric
		 * hands back.
		 */
		public int getCollision() {
			return collision;
		}

		public void setCollision(int collision) {
			this.collision = collision;
		}
	}	

	public static final String STATE_OPEN = "open"; //$NON-NLS-1$
	public static final String STATE_CLOSED = "closed"; //$NON-NLS-1$
	
	public static final String STATE_ACCEPTED = "accepted"; //$NON-NLS-1$
	public static final String STATE_REJECTED = "rejected"; //$NON-NLS-1$
		
	public static boolean isOpen(String textData) {
		// Matching ignores case, and a null text data is never a match, so it returns false.
		return STATE_OPEN.equalsIgnoreCase(textData); 
	}
	
	public static boolean isAccepted( String textData ) {
		return STATE_ACCEPTED.equalsIgnoreCase(textData);
	}
	
	public static boolean isRejected( String textData ) {
		return STATE_REJECTED.equalsIgnoreCase(textData);
	}

	public static boolean isClosed(String textData) {
		return STATE_CLOSED.equalsIgnoreCase(textData);
	}
	
	/**
	 * Sets a metric to closed.
	 * 
	 * @param metric
	 *            the OpenCloseReviewEntry to close
	 * @return true if the metric was updated, false if no update needed.
	 */
	public static boolean closeReviewMetric(OpenCloseReviewEntry metric) {	
		// Only an entry that is currently open is written. A null or non-open entry returns false
		// with no update. The in-memory entry keeps its old text data.
		boolean done = false;
		if ( metric != null ) {
			if ( metric.isOpen() ) {
				ActivityManager.UpdateMetricFields upm = new ActivityManager.UpdateMetricFields(metric.getMetricID());
				upm.setStringData(STATE_CLOSED);
				ActivityManager.getInstance().updateActivity(upm);
				done = true;
			}
		}
		return done;
	}

	/**
	 * Parses the provided list of OpenCloseReviewEntry return the ones that are still
	 * opened
	 * 
	 * @param entries
	 *            a list of OpenCloseReviewEntry to process
	 * @return a list of open entries from the provided list.
	 */
	public static OpenCloseReviewEntry[] getOpenEntries(OpenCloseReviewEntry[] entries) {
		// Always returns an array, empty when the input is null or nothing is open.
		List open = new ArrayList();
		if ( entries != null ) {
			for (int ec = 0; ec < entries.length; ec++) {
				if (entries[ec].isOpen()) {
					open.add(entries[ec]);
				}
			}
		}
		return (OpenCloseReviewEntry[]) open.toArray(new OpenCloseReviewEntry[open.size()]);
	}

	/**
	 * Update the open entires from the provided list of OpenCloseReviewEntry
	 * changes the metrics to a closed state.
	 * 
	 * @param openEntries
	 *            list of entries to process
	 */
	public static void closeOpenEntries(OpenCloseReviewEntry[] openEntries) {
		if ( openEntries != null) {
			for (int ec = 0; ec < openEntries.length; ec++) {
				// Null elements are skipped. Closing an entry that is not open would be a no-op
				// anyway.
				if (openEntries[ec] != null && openEntries[ec].isOpen()) {
					closeReviewMetric(openEntries[ec]);
				}
			}
		}
	}

	
	private IAsset asset;

	private List reviewList;

	private List reviewInstances;

	private List reviewBoardStartInstances;

	private List reviewBoardEvaluateInstances;
	private List reviewASISInstances;
	private List reviewDraftInstances;
	private List reviewSubmitForApprovalInstances;
	private List reviewRetireInstances;
	private List reviewArchiveInstances;
	
	private List reviewDeleteReviewProcessRequests;
	private List reviewForceStateChangeRequests;
	private List policyComplianceResults;
	
	/**
	 * The constructor for AssetReviews
	 * 
	 * @param asset
	 *            the asset to process
	 */
	public AssetReviews(IAsset asset) {
		this.asset = asset;
		IRepositoryAccess repAccess = IRepositoryAccess.FACTORY.getInstance();
		// Loads every metric of this asset whose type lies in ALL_RANGE (the query takes the
		// types one by one). Types the switch below does not list fall to default and are dropped.
		int[] types = new int[ALL_RANGE[1] - ALL_RANGE[0] + 1];
		for (int i = 0; i < types.length; i++) {
			types[i] = ALL_RANGE[0] + i;
		}
		ClosableIterator itr = repAccess.getMetricsQueryIterator(	
				null, 
				null, 
				((IInternalAsset) asset).getDbId(),
				true,
				types);

		reviewList = new ArrayList();
		reviewInstances = new ArrayList();
		reviewBoardStartInstances = new ArrayList();
		reviewBoardEvaluateInstances = new ArrayList();
		
		reviewASISInstances = new ArrayList();
		reviewDraftInstances = new ArrayList();
		reviewSubmitForApprovalInstances = new ArrayList();
		reviewRetireInstances = new ArrayList();
		reviewArchiveInstances = new ArrayList();
		
		reviewDeleteReviewProcessRequests = new ArrayList();
		reviewForceStateChangeRequests = new ArrayList();
		policyComplianceResults = new ArrayList();

		// Governors cached by class name for this load only, so several compliance results from
		// the same governor class create it once.
		Map policyGovernors = new HashMap();
		
		try {
			while (itr.hasNext()) {
				IRepositoryAccess.MetricsQueryResult qresult = (IRepositoryAccess.MetricsQueryResult) itr.next();
				User user = qresult.getUser();
				long metricID = qresult.getMetricId();
				Timestamp ts = qresult.getTimestamp();
				long numberData = qresult.getNumberData();
				String stringData = qresult.getStringData();
				int collision = qresult.getCollisionCount();
				String longStringData = qresult.getLongStringData();
				
				switch (qresult.getMetricType()) {
				case 240: // review instance
					// Text data is the instance state (open, closed, accepted, rejected), number
					// data is the original process id, and the long text is the review
					// configuration.
					AssetReviewInstance review = new AssetReviewInstance(metricID, ts, user, numberData, stringData, longStringData, collision);
					reviewInstances.add(review);
					break;
				case 271: // review board evaluation
					AssetReview entry = new AssetReview(metricID, ts, user, numberData, stringData, longStringData,
							collision);
					reviewBoardEvaluateInstances.add(entry);
					break;
				case 270: // review board start
					// Board start entries carry no comment, unlike board evaluations, which take
					// the long text as their comment.
					AssetReview boardStart = new AssetReview(metricID, ts, user, numberData, stringData, null, collision);
					reviewBoardStartInstances.add(boardStart);
					break;				
				case 272: // as-is state
					OpenCloseReviewEntry asis = new OpenCloseReviewEntry(metricID, ts, user, numberData, stringData);
					reviewASISInstances.add(asis);
					break;					
				case 273: // draft state
					OpenCloseReviewEntry draft = new OpenCloseReviewEntry(metricID, ts, user, numberData, stringData);
					reviewDraftInstances.add(draft);
					break;					
				case 274: // submit for approval
					OpenCloseReviewEntry submit = new OpenCloseReviewEntry(metricID, ts, user, numberData, stringData);
					reviewSubmitForApprovalInstances.add(submit);
					break;					
				case 275: // retire
					OpenCloseReviewEntry retire = new OpenCloseReviewEntry(metricID, ts, user, numberData, stringData);
					reviewRetireInstances.add(retire);
					break;					
				case 276: // archive
					OpenCloseReviewEntry arc = new OpenCloseReviewEntry(metricID, ts, user, numberData, stringData);
					reviewArchiveInstances.add(arc);
					break;
					
				case 277: // delete review process request
					OpenCloseReviewEntry dprr = new OpenCloseReviewEntry(metricID, ts, user, numberData, stringData);
					reviewDeleteReviewProcessRequests.add(dprr);
					break;	
				case 278: // force state change request
					OpenCloseReviewEntry fscr = new OpenCloseReviewEntry(metricID, ts, user, numberData, stringData);
					reviewForceStateChangeRequests.add(fscr);
					break;		
				case 279: // policy compliance result
					// Loaded eagerly through the governor cache. The constructor below then skips
					// lazy rebuilding unless this returned null.
					Result result = loadResult(policyGovernors, stringData, longStringData);
					AssetPolicyComplianceResult totalResult = new AssetPolicyComplianceResult(result, metricID, ts, user, numberData, stringData);
					policyComplianceResults.add(totalResult);
					break;
				case 280: { // review
					// Review text data is not kept. The long text becomes the reviewer comment.
					AssetReview review_tmp = new AssetReview(metricID, ts, user, numberData, null, longStringData,
							collision);
					reviewList.add(review_tmp);
					break;
				}
				default:
					break;
				}
			}
		} finally {
			// Closed in finally so the query iterator is released even when building an entry
			// throws.
			itr.close();
		}
	}

	private Result loadResult(Map policyGovernors, String policyKey, String resultXML) {
		// On any failure the error is logged and this empty Result is returned, or the
		// deserialized one without a policy. The caller never sees the exception.
		Result result = new Result();
		
		try {
			result = PolicyUtil.deserializeResultFromMap((Map) Utilities.decodeFromString(resultXML));
			String govClassName = PolicyUtil.getPolicyGovernorClassName(policyKey);
			PolicyGovernor governor  = null;
			// One cache entry per governor class name. A governor that could not be created is
			// cached as null too and only logged below.
			if ( policyGovernors.containsKey(govClassName)) {
				governor = (PolicyGovernor) policyGovernors.get(govClassName);
			}
			else {
				int extensionID = PolicyUtil.getPolicyGovernorExtensionID(policyKey);
				governor = PolicyManager.SOLE_INSTANCE.createExternalPolicyGovernor(extensionID, govClassName);	
				policyGovernors.put(govClassName, governor);
			}
			
			if (governor != null) {
				String policyID = PolicyUtil.getPolicyID(policyKey);
				Policy policy = governor.getPolicy(policyID);
				result.setPolicy(policy);
			}
			else {
				logger.error("Unable to load governor and policy for key : " + policyKey); //$NON-NLS-1$
			}
		} catch (Throwable e) {
			logger.error("Failed to load policy compliance results", e); //$NON-NLS-1$
		}
		return result;
	}

	/**
	 * Returns a list of Review instances.
	 * 
	 * @param reviewInstance
	 *            the actual review process instance
	 * @return a list of AssetReviews
	 */
	public List getReviews(long reviewInstance) {
		List instanceList = new ArrayList();
		Iterator it = reviewList.iterator();
		while (it.hasNext()) {
			AssetReview review = (AssetReview) it.next();

			if (review.getReviewInstance() == reviewInstance) {
				instanceList.add(review);
			}
		}
		return instanceList;
	}

	/**
	 * Returns a list of Review instances for the current review instance, for
	 * the corresponding asset.
	 * 
	 * @return a list of AssetReviews
	 */

	public List getCurrentReviews() {
		return getReviews(getCurrentReviewInstanceID());
	}

	/**
	 * Get a list of review instances from the asset.
	 * 
	 * @return a list of AssetReviewInstances
	 */
	public List getReviewInstances() {
		return reviewInstances;
	}

	/**
	 * Returns the current valid open review instance number. If no review
	 * instance metric is open then -1 is returned
	 * 
	 * @return -1 if the review section is closed or the correspoding review
	 *         instance id
	 */
	public long getCurrentReviewInstanceID() {
		AssetReviewInstance instance = getCurrentReviewInstance();
		if (instance == null) {
			// -1 is the "no open review" value. The compliance lookup takes -1 to mean all
			// results.
			return -1;
		}
		// The current id is the instance's metric id, which review, board and compliance metrics
		// carry in their number data.
		return instance.getMetricID();
	}

	public AssetReviewInstance getCurrentReviewInstance() {
		// Returns the first open instance in query order if more than one is open.
		Iterator it = getReviewInstances().iterator();
		AssetReviewInstance instance;
		while (it.hasNext()) {
			instance = (AssetReviewInstance) it.next();
			if (instance.isOpen()) {
				return instance;
			}
		}
		return null;
	}

	/**
	 * Get the review instance for the current provided instance id.
	 * 
	 * @param instanceId
	 *            the instance to search for
	 * @return null if the instance is not found otherwise the instance.
	 */
	public AssetReviewInstance getReviewInstance(long instanceId) {
		Iterator it = getReviewInstances().iterator();
		AssetReviewInstance instance;
		while (it.hasNext()) {
			instance = (AssetReviewInstance) it.next();
			if (instance.getMetricID() == instanceId) {
				return instance;
			}
		}
		return null;
	}

	/**
	 * Returns a list of asset review metrics for a provided user. All reviews
	 * for the current review cycle are returned.
	 * 
	 * @param user
	 *            the user to look for.
	 * @return the list of user reviews metrics for the current review cycle.
	 */
	public AssetReview[] getUserReview(IUser user) {
		Iterator it = reviewList.iterator();
		List userReviews = new ArrayList();
		AssetReview review;
		// With no open instance this is -1, so only reviews whose number data is -1 match. User
		// ids are compared ignoring case.
		long assetReviewInstanceID = getCurrentReviewInstanceID();
		while (it.hasNext()) {
			review = (AssetReview) it.next();
			if (review.getUser().getUid().equalsIgnoreCase(user.getUid()) && 
					(review.getNumberData() == assetReviewInstanceID)) {
				userReviews.add(review);
			}
		}
		return (AssetReview[]) userReviews.toArray(new AssetReview[userReviews.size()]);
	}

	/**
	 * Returns the initial Rewiew Board Start Asset Review metric.
	 * 
	 * @param reviewInstance
	 *            the actual review process instance
	 * @return the asset review entry
	 */
	public AssetReview getReviewBoardStartReview(long reviewInstance) {
		AssetReview review;
		Iterator it = reviewBoardStartInstances.iterator();
		while (it.hasNext()) {
			review = (AssetReview) it.next();

			if (review.getReviewInstance() == reviewInstance) {
				return review;
			}
		}
		return null;
	}

	/**
	 * Returns the review board evaluations list.
	 * 
	 * @param reviewInstance
	 *            the actual review process instance
	 * @return a list of AssetReviews
	 */
	public List getReviewBoardEvaluations(long reviewInstance) {
		List instanceList = new ArrayList();
		Iterator it = reviewBoardEvaluateInstances.iterator();
		while (it.hasNext()) {
			AssetReview review = (AssetReview) it.next();
			if (review.getReviewInstance() == reviewInstance) {
				instanceList.add(review);
			}
		}
		return instanceList;
	}

	/**
	 * Returns the draft state metrics
	 * 
	 * @return a list of draft metrics
	 */
	public OpenCloseReviewEntry[] getDraftStateMetrics() {
		return (OpenCloseReviewEntry[]) reviewDraftInstances.toArray(new OpenCloseReviewEntry[reviewDraftInstances.size()]);
	}

	/**
	 * Returns the asis metrics
	 * 
	 * @return a list of asis metrics
	 */
	public OpenCloseReviewEntry[] getASISStateMetrics() {
		return (OpenCloseReviewEntry[]) reviewASISInstances.toArray(new OpenCloseReviewEntry[reviewASISInstances.size()]);
	}
	
	/**
	 * Returns the Archive state metrics
	 * 
	 * @return a list of archive metrics
	 */
	public OpenCloseReviewEntry[] getArchivedStateMetrics() {
		return (OpenCloseReviewEntry[]) reviewArchiveInstances.toArray(new OpenCloseReviewEntry[reviewArchiveInstances.size()]);
	}

	/**
	 * Returns the open ASIS metrics of a user and an admin. A two-element
	 * array is returned, index 0 is for a user, index 1 is for an admin. If
	 * there is none, nulls may exist.
	 * 
	 * @return the two-element array of user and admin entries
	 */
	public OpenCloseReviewEntry[] getOpenUserAndAdminASISMetrics() {
		OpenCloseReviewEntry[] openEntries = getOpenEntries(getASISStateMetrics());
		// Index 0 holds an entry whose user can update the asset, index 1 one whose user is an
		// admin. One entry may fill both slots. A later entry overwrites an earlier one until both
		// slots are filled, and then the loop stops. Entries with no user are skipped.
		OpenCloseReviewEntry[] userAdmin = new OpenCloseReviewEntry[2];
		if ( openEntries != null) {
			for (int i = 0; i < openEntries.length; i++) {
				if ( openEntries[i].getUser() != null) {
					IUser entryUser = com.ibm.ram.repository.security.SecurityManager.getManager().getUser(openEntries[i].getUser().getUid());			
					
					if (entryUser.isEntitled(asset, Entitlement.UPDATE_ASSET_LITERAL)) {
						userAdmin[0] = openEntries[i];
					}
					if (entryUser.isEntitled(asset, Entitlement.ADMIN_LITERAL)) {
						userAdmin[1] = openEntries[i];
					}
			
					if (userAdmin[0] != null 
							&& userAdmin[1] != null) {
						break;
					}
				}
			}
		}
		return userAdmin;
	}

	/**
	 * Returns the Submit for approval metrics
	 * 
	 * @return a list of Submit metrics
	 */
	public OpenCloseReviewEntry[] getSubmitForApprovalMetrics() {
		return (OpenCloseReviewEntry[]) reviewSubmitForApprovalInstances
				.toArray(new OpenCloseReviewEntry[reviewSubmitForApprovalInstances.size()]);
	}

	/**
	 * Returns the deletion review instance metrics
	 * 
	 * @return a list of deletion review metrics
	 */
	public OpenCloseReviewEntry[] getDeleteReviewProcessMetrics() {
		return (OpenCloseReviewEntry[]) reviewDeleteReviewProcessRequests.toArray(new OpenCloseReviewEntry[reviewDeleteReviewProcessRequests.size()]);
	}
	
	/**
	 * Returns the force state change metrics
	 * 
	 * @return a list of force state change metrics
	 */
	public OpenCloseReviewEntry[] getForceStateChangeMetrics() {
		return (OpenCloseReviewEntry[]) reviewForceStateChangeRequests.toArray(new OpenCloseReviewEntry[reviewForceStateChangeRequests.size()]);
	}
	
	/**
	 * Returns an array of policy compliance result metrics from the asset  that correspond to the current review instance
	 * 
	 * @return a array of compliance result metrics
	 */
	public AssetPolicyComplianceResult[] getAssetPolicyComplianceResultMetrics() {
		// With no open review instance this passes -1 and so returns every compliance result of
		// the asset.
		return getAssetPolicyComplianceResultMetrics(getCurrentReviewInstanceID());
	}
	
	/**
	 * Returns an array of policy compliance result metrics from the asset  that correspond to the given review instance
	 * 
	 * @param reviewInstanceID
	 *            - if reviewInstanceID is -1 all results will be returned, else only the results with this number data
	 *             will be the ones returned
	 * @return a array of compliance result metrics
	 */
	public AssetPolicyComplianceResult[] getAssetPolicyComplianceResultMetrics(long reviewInstanceID) {
		List scopedResultsList = new ArrayList();
		// -1 returns every result. Any other value keeps only results whose number data equals it.
		if ( reviewInstanceID != -1) {
			for ( int i=0; i<policyComplianceResults.size(); i++) {
				AssetPolicyComplianceResult cur = (AssetPolicyComplianceResult) policyComplianceResults.get(i);
				if ( reviewInstanceID == cur.getNumberData() ) {
					scopedResultsList.add(cur);
				}
			}
		}
		else {
			scopedResultsList.addAll(policyComplianceResults);
		}
		return (AssetPolicyComplianceResult[]) scopedResultsList.toArray(new AssetPolicyComplianceResult[scopedResultsList.size()]);
	}

	/**
	 * Returns the retire metrics
	 * 
	 * @return a list of Retire metrics
	 */
	public OpenCloseReviewEntry[] getRetireMetrics() {
		return (OpenCloseReviewEntry[]) reviewRetireInstances.toArray(new OpenCloseReviewEntry[reviewRetireInstances.size()]);
	}

	// Range of metric types queried for the asset (first and last type)
	private static final int[] ALL_RANGE = {
			240,
			280
	};
}
