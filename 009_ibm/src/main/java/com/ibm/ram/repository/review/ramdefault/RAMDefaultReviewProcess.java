package com.ibm.ram.repository.review.ramdefault;

import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.AssetReviews;
import com.ibm.ram.repository.assets.AssetReviews.AssetReview;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IInternalAsset;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetNotFoundException;
import com.ibm.ram.repository.review.IReviewProcess;
import com.ibm.ram.repository.review.Message;
import com.ibm.ram.repository.review.ReviewManager;
import com.ibm.ram.repository.review.Utilities;
import com.ibm.ram.repository.sdo.State;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.RAMEntitlementException;
import com.ibm.ram.repository.storage.AccessContext;
import com.ibm.ram.repository.storage.StorageAccess;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Default review workflow implementation. This workflow is highly configurable
 * depending on the user specified review configuration (
 * {@link ReviewConfiguration}).
 * 
 */
public class RAMDefaultReviewProcess implements IReviewProcess {

	/**
	 * Action that is fired when the Asset Owner submits the asset for approval
	 */
	public static final int ACTION_OWNER_SUBMIT_FOR_APPROVAL = 5;

	/**
	 * Action that is fired when the Review Board submits the asset for review.
	 */
	public static final int ACTION_REVIEWBOARD_SUBMIT_FOR_REVIEW = 6;

	/**
	 * Action that is fired when a Reviewer submits an asset review.
	 */
	public final static int ACTION_REVIEWER_SUBMIT_REVIEW = 7;

	/**
	 * Action that is fired when a Review Board member submits an asset
	 * evaluation.
	 */
	public final static int ACTION_REVIEWBOARD_EVALUATE_REVIEW = 8;

	private static Logger logger = Logger
			.getLogger(RAMDefaultReviewProcess.class);

	/**
	 * Helper class for persisting review state information.
	 * 
	 */
	public static class ReviewInfo {

		private static final String KEY_USER_GROUP_ID = "KEY_USER_GROUP_ID";

		private static final String KEY_CLAIMED = "KEY_CLAIMED";

		private static final String KEY_FINISHED = "KEY_FINISHED";

		private static final String KEY_ACCEPTED = "KEY_ACCEPTED";

		private static final String KEY_COMMENT = "KEY_COMMENT";

		private static final String KEY_URI = "KEY_URI";

		private static final String KEY_STATE = "KEY_STATE";

		private Integer userGroupID = null;

		private boolean claimed = false;

		private boolean finished = false;

		private boolean accepted = false;

		private String comment = null;

		private String uri = null;

		private String fState;

		/**
		 * Missing boolean keys leave false, and a missing state leaves null. Group id, comment and
		 * uri are read as-is, so they are null when absent. Values must have the types written by
		 * contributeToMap, otherwise the casts throw ClassCastException.
		 */
		public ReviewInfo(HashMap deSerializedMap) {
			setUserGroupID((Integer) deSerializedMap.get(KEY_USER_GROUP_ID));
			if (deSerializedMap.containsKey(KEY_STATE)) {
				setState((String) deSerializedMap.get(KEY_STATE));
			}
			if (deSerializedMap.containsKey(KEY_CLAIMED)) {
				setClaimed(((Boolean) deSerializedMap.get(KEY_CLAIMED))
						.booleanValue());
			}
			if (deSerializedMap.containsKey(KEY_FINISHED)) {
				setFinished(((Boolean) deSerializedMap.get(KEY_FINISHED))
						.booleanValue());
			}
			if (deSerializedMap.containsKey(KEY_ACCEPTED)) {
				setAccepted(((Boolean) deSerializedMap.get(KEY_ACCEPTED))
						.booleanValue());
			}
			setComment((String) deSerializedMap.get(KEY_COMMENT));
			setUri((String) deSerializedMap.get(KEY_URI));
		}

		public ReviewInfo(Integer userGroupID, String state) {
			super();
			this.userGroupID = userGroupID;
			this.finished = false;
			this.accepted = false;
			this.comment = null;
			this.uri = null;
			this.claimed = false;
			this.fState = state;
		}

		public ReviewInfo(Integer userGroupID, String state, boolean claimed,
				boolean finished, boolean accepted, String comment, String uri) {
			super();
			this.userGroupID = userGroupID;
			this.finished = finished;
			this.accepted = accepted;
			this.comment = comment;
			this.uri = uri;
			this.claimed = claimed;
			this.fState = state;
		}

		public String getComment() {
			return comment;
		}

		public String getUri() {
			return uri;
		}

		public boolean isAccepted() {
			return accepted;
		}

		public boolean isClaimed() {
			return claimed;
		}

		public boolean isFinished() {
			return finished;
		}

		public Integer getUserGroupID() {
			return userGroupID;
		}

		public void setAccepted(boolean accepted) {
			this.accepted = accepted;
		}

		public void setClaimed(boolean claimed) {
			this.claimed = claimed;
		}

		public void setComment(String comment) {
			this.comment = comment;
		}

		public void setFinished(boolean finished) {
			this.finished = finished;
		}

		public void setUserGroupID(Integer userGroupID) {
			this.userGroupID = userGroupID;
		}

		public void setUri(String uri) {
			this.uri = uri;
		}

		public String getState() {
			return fState;
		}

		public void setState(String state) {
			fState = state;
		}

		/**
		 * Converts this ReviewInfo bean into a structure that is suitable for
		 * persistence.
		 * 
		 * @return structure which represents this instance in persistable form
		 */
		public HashMap serialize() {
			HashMap map = new HashMap();
			contributeToMap(map);
			return map;
		}

		protected void contributeToMap(HashMap map) {
			// Flags are stored as Boolean objects because the map constructor casts them back to
			// Boolean.
			map.put(KEY_ACCEPTED, new Boolean(isAccepted()));
			map.put(KEY_CLAIMED, new Boolean(isClaimed()));
			map.put(KEY_FINISHED, new Boolean(isFinished()));
			map.put(KEY_COMMENT, getComment());
			map.put(KEY_USER_GROUP_ID, getUserGroupID());
			map.put(KEY_URI, getUri());
			// State is left out when null, which matches the containsKey check in the map
			// constructor, so a round trip keeps it null.
			if (getState() != null) {
				map.put(KEY_STATE, getState());
			}
		}

	}

	/**
	 * Helper class which wraps a {@link ReviewInfo} object in order to add
	 * additional information about the reviewer.
	 * 
	 */
	public static class Review extends ReviewInfo {

		private IUserInformation reviewer = null;

		private Timestamp timestamp = null;

		/**
		 * present is true only for reviews built through the full constructor, as decodeReview
		 * does from stored data. The short constructor makes a placeholder with no timestamp.
		 */
		private boolean present = false;

		public Review(IUserInformation reviewer, Integer userGroup, String state) {
			super(userGroup, state);
			this.reviewer = reviewer;
			this.present = false;
			this.timestamp = null;
		}

		public Review(IUserInformation reviewer, Integer userGroupID,
				String state, boolean claimed, boolean finished,
				boolean accepted, String comment, Timestamp timestamp, String uri) {
			super(userGroupID, state, claimed, finished, accepted, comment, uri);
			this.reviewer = reviewer;
			this.present = true;
			this.timestamp = timestamp;
		}

		public boolean isPresent() {
			return present;
		}

		public IUserInformation getReviewer() {
			return reviewer;
		}

		public Timestamp getTimestamp() {
			return timestamp;
		}

	}

	/**
	 * Retrieves the reviews of a reviewer for the asset upon which a review
	 * instance is currently operating.
	 * 
	 * @param reviews
	 *            review access object which has been positioned at a specific
	 *            workflow instance
	 * @param reviewer
	 *            the explicit user for which the reviews are being requested
	 * @return the reviews for the specified user as structured objects, or
	 *         null if there are none
	 */
	public static Review[] getReview(AssetReviews reviews, IUser reviewer) {
		// Returns null, not an empty array, when the user has no stored reviews.
		return decodeReview(reviews.getUserReview(reviewer), reviewer);
	}

	/**
	 * Returns the decoded review board evaluations of the given review
	 * instance.
	 */
	public static Review[] getBoardMemberReviews(AssetReviews assetReviews,
			long reviewInstance) {
		List dbReviews = assetReviews.getReviewBoardEvaluations(reviewInstance);
		List reviews = new ArrayList();
		if (dbReviews != null) {
			Iterator iter = dbReviews.iterator();

			while (iter.hasNext()) {
				AssetReviews.AssetReview ar = (AssetReviews.AssetReview) iter
						.next();
				// Evaluations that cannot be decoded are dropped, so the result can be shorter
				// than the stored list.
				Review review = decodeReview(ar, ar.getUser());
				if (review != null) {
					reviews.add(review);
				}
			}
		}
		// Returns an empty array, never null, when nothing is stored.
		return (Review[]) reviews.toArray(new Review[reviews.size()]);
	}

	/**
	 * Returns all current review instance's reviews.
	 * 
	 * @param assetReviews
	 *            current reviews for an asset. This will return all reviews
	 *            from the current review instance only
	 * @return current reviews
	 */
	public static Review[] getCurrentReviews(AssetReviews assetReviews) {
		return getReviews(assetReviews, assetReviews
				.getCurrentReviewInstanceID());
	}

	/**
	 * Returns reviews at the specified instance.
	 * 
	 * @param assetReviews
	 *            a reviews structure which has been focused on a particular
	 *            workflow instance
	 * @param reviewInstanceID
	 *            the instance of the workflow process for which the reviews
	 *            are requested.
	 * @return reviews for the specified instance
	 */
	public static Review[] getReviews(AssetReviews assetReviews,
			long reviewInstanceID) {
		List dbReviews = assetReviews.getReviews(reviewInstanceID);
		List reviews = new ArrayList();
		if (dbReviews != null) {
			Iterator iter = dbReviews.iterator();
			while (iter.hasNext()) {
				AssetReviews.AssetReview ar = (AssetReviews.AssetReview) iter
						.next();
				// Unlike getBoardMemberReviews, this keeps null entries for stored reviews whose
				// XML cannot be decoded.
				reviews.add(decodeReview(ar, ar.getUser()));
			}
		}
		return (Review[]) reviews.toArray(new Review[reviews.size()]);
	}

	/**
	 * Convenience method for submitting a review.
	 */
	public void submitReview(IAsset asset, IUser user,
			AbstractReviewGroup rg, boolean claimed, boolean finished,
			boolean accepted, String comment, InputStream uploadedMaterial,
			String fileName) throws AssetNotFoundException, IOException {
		String uriPath = null;
		// There are three cases. With a stream and a name, the file is stored with the asset and
		// its storage URI is recorded. With only a name, the name is recorded as-is. A stream
		// without a name is ignored and the uri stays null.
		if ((uploadedMaterial != null) && (fileName != null)) {
			AccessContext context = new AccessContext();
			context.setUser(user);
			// store the uploaded file with the asset
			if (uploadedMaterial != null) {
				try {
					URI assetURI = new URI(((IInternalAsset) asset)
							.getAssetSDO().getStorageURI());
					URI uri = new StorageAccess().persistUserFile(assetURI,
							uploadedMaterial, fileName, context);
					uriPath = uri.toString();
				} catch (URISyntaxException e) {
					logger.error("Error getting asset URI for "
							+ ((IInternalAsset) asset).getAssetSDO().getId()
							+ '/' + asset.getId() + '/' + asset.getVersion(), e);
					throw new IOException("Error getting asset URI for "
							+ ((IInternalAsset) asset).getAssetSDO().getId()
							+ '/' + asset.getId() + '/' + asset.getVersion());
				}
			}
		}
		// just a fileName given
		else if ((uploadedMaterial == null) && (fileName != null)) {
			uriPath = fileName;
		}
		submitReview(asset, user, rg, claimed, finished, accepted, comment,
				uriPath);
	}

	/**
	 * Returns whether the review board has started the current review
	 * instance, or null if no start action has been submitted.
	 * 
	 * @param reviews
	 * @return
	 */
	public static Boolean hasReviewBoardStartedReview(AssetReviews reviews) {
		AssetReviews.AssetReview r = reviews
				.getReviewBoardStartReview(reviews
						.getCurrentReviewInstanceID());
		Boolean val = null;
		if (r != null && r.getTextData() != null) {
			val = Boolean.valueOf(r.getTextData());
		}
		return val;
	}

	/**
	 * Returns the first review board decision of the current review instance,
	 * or null if no decision has been made.
	 */
	public static Boolean hasReviewBoardApproved(AssetReviews reviews) {
		Boolean approved = null;
		List rbEvals = reviews.getReviewBoardEvaluations(reviews
				.getCurrentReviewInstanceID());
		if (rbEvals != null) {
			Iterator rbEvalsItr = rbEvals.iterator();
			while (rbEvalsItr.hasNext()) {
				AssetReview r = (AssetReview) rbEvalsItr.next();
				String textData = r.getTextData();
				if (textData == null) {
					continue;
				} else {
					approved = Boolean.valueOf(textData);
					if (approved != null) {
						return approved;
					}
				}
			}
		}
		return approved;
	}

	public static void submitReviewBoardReview(IAsset asset, IUser user,
			String comment, boolean accepted)
			throws AssetNotFoundException {
		if (Utilities.canReviewBoarderReview(user, asset)) {
			// xml is the plain "true"/"false" text that hasReviewBoardApproved and getOutcome read
			// back. longxml carries the full ReviewInfo, marked finished and unclaimed, with no
			// user group or uri.
			String xml = Boolean.toString(accepted);
			String longxml = encodeReview(null, asset.getStateStr(), false, true,
					accepted, comment, null);
			if (logger.isDebugEnabled()) {
				logger
						.debug("SUBMIT REVIEWBOARD : review boarder action : asset={id="
								+ asset.getId()
								+ ", version="
								+ asset.getVersion()
								+ "}, accepted=" + accepted);
			}
			ReviewManager.reviewBoarderEvaluateReview(user, asset, xml, longxml);
			return;
		} else {
			if (logger.isDebugEnabled()) {
				logger
						.debug("SUBMIT REVIEWBOARD : review boarder cannot review : asset={id="
								+ asset.getId()
								+ ", version="
								+ asset.getVersion()
								+ "}, accepted=" + accepted);
			}
		}
		// This is reached only when the user may not act for the board, since the permitted path
		// returns earlier.
		throw new RAMEntitlementException(user.getUid(), asset.getGroup()
				.getId(), "Insufficient credentials to submit review");
	}

	public static void submitReviewBoardStartReview(IAsset asset, IUser user)
			throws AssetNotFoundException {
		// A start action always records "true". The Plan review rule throws on any other recorded
		// value.
		boolean accepted = true;
		if (Utilities.canReviewBoarderReview(user, asset)) {
			String xml = Boolean.toString(accepted);
			if (logger.isDebugEnabled()) {
				logger
						.debug("SUBMIT REVIEWBOARD : review boarder action : asset={id="
								+ asset.getId()
								+ ", version="
								+ asset.getVersion()
								+ "}, accepted=" + accepted);
			}
			ReviewManager.reviewBoarderStartReview(user, asset, xml);
			return;
		} else {
			if (logger.isDebugEnabled()) {
				logger
						.debug("SUBMIT REVIEWBOARD : review boarder cannot review : asset={id="
								+ asset.getId()
								+ ", version="
								+ asset.getVersion()
								+ "}, accepted=" + accepted);
			}
		}
		throw new RAMEntitlementException(user.getUid(), asset.getGroup()
				.getId(), "Insufficient credentials to submit review");
	}

	/**
	 * Submits a reviewer's review of an asset. The user must be allowed to
	 * review the asset.
	 * 
	 * @param asset
	 *            the asset for which the user will submit a review
	 * @param user
	 *            the user doing the review
	 * @param reviewGroup
	 *            the review group the user reviews for
	 * @param claimed
	 *            true if the asset is being reviewed by the user or false if
	 *            the asset is not being claimed the user.
	 * @param finished
	 *            true if the asset review is finished.
	 * @param accepted
	 *            true if the asset is approved by the user.
	 * @param comment
	 *            the comment entered by the reviewer for the asset.
	 * @param uri
	 *            the URI, as a string, of some other material.
	 * @exception AssetNotFoundException
	 *                if the asset cannot be found
	 */
	public static void submitReview(IAsset asset, IUser user,
			AbstractReviewGroup reviewGroup, boolean claimed, boolean finished,
			boolean accepted, String comment, String uri)
			throws AssetNotFoundException {
		if (Utilities.canReviewerReview(user, asset)) {
			Integer userGroupID = null;
			// Only user-group review groups record an id; reviews for other kinds of group carry a
			// null user group id.
			if (reviewGroup instanceof UserGroupReviewGroup) {
				UserGroupReviewGroup rrg = (UserGroupReviewGroup) reviewGroup;
				userGroupID = new Integer(rrg.getUserGroupID());
			}
			// The asset's current state string is stored with the review, alongside the decision.
			String xml = encodeReview(userGroupID, asset.getStateStr(), claimed, finished,
					accepted, comment, uri);
			if (logger.isDebugEnabled()) {
				logger.debug("SUBMIT REVIEW : reviewer action : asset={id="
						+ asset.getId() + ", version=" + asset.getVersion()
						+ "}, finished=" + finished + ", accepted=" + accepted
						+ ", comment=" + comment + ", uri=" + uri + ", user="
						+ user.getUid());
			}
			ReviewManager.reviewerReviewAsset(user, asset, xml, reviewGroup);
			return;
		} else {
			if (logger.isDebugEnabled()) {
				logger
						.debug("SUBMIT REVIEW : reviewer cannot review : asset={id="
								+ asset.getId()
								+ ", version="
								+ asset.getVersion()
								+ "}, finished="
								+ finished
								+ ", accepted="
								+ accepted
								+ ", comment="
								+ comment
								+ ", uri="
								+ uri
								+ ", user=" + user.getUid());
			}
		}
		throw new RAMEntitlementException(user.getUid(), asset.getGroup()
				.getId(), "Insufficient credentials to submit review");
	}

	private static String encodeReview(Integer userGroupID, String state, boolean claimed,
			boolean finished, boolean accepted, String comment,
			String uploadedMaterialPath) {
		return Utilities.encodeToXML(new ReviewInfo(userGroupID, state, claimed, finished,
				accepted, comment, uploadedMaterialPath).serialize());
	}

	/**
	 * Called by the review process in order to turn a persisted review into an
	 * object instance.
	 * 
	 * @param ar
	 *            persisted review
	 * @param reviewer
	 *            the reviewer who completed the review
	 * @return a structured review
	 */
	protected static Review decodeReview(AssetReview ar,
			IUserInformation reviewer) {
		// Returns null when ar is null or its XML does not decode. The timestamp comes from the
		// stored record; everything else comes from the XML comment string.
		Review review = null;
		if (ar != null) {
			String xml = ar.getCommentString();
			ReviewInfo ri = null;
			HashMap map = Utilities.decodeXML(xml);
			if (map != null) {
				ri = new ReviewInfo(map);
			}
			if (ri != null) {
				review = new Review(reviewer, ri.getUserGroupID(),
						ri.getState(), ri.isClaimed(), ri.isFinished(), ri
								.isAccepted(), ri.getComment(),
						ar.getTimestamp(), ri.getUri());
			}
		}
		return review;
	}

	/**
	 * Called by the review process in order to get persisted reviews into a
	 * comprehensible form.
	 * 
	 * @param userReviews
	 *            an array of user reviews which have been persisted
	 * @param reviewer
	 *            the user doing the review
	 * @return user reviews in structured object form
	 */
	private static Review[] decodeReview(AssetReview[] userReviews,
			IUser reviewer) {
		// userReviews must not be null. An empty array gives null, not an empty array.
		Review[] reviews = (Review[]) null;
		if (userReviews.length > 0) {
			reviews = new Review[userReviews.length];
			for (int rc = 0; rc < userReviews.length; rc++) {
				reviews[rc] = decodeReview(userReviews[rc], reviewer);
			}
			return reviews;
		}
		return reviews;
	}

	private ReviewConfiguration reviewConfiguration = null;

	private boolean searchForNextState = false;

	private long originalProcessID;

	/**
	 * @param reviewConfiguration
	 *            the configuration for this workflow process.
	 */
	public RAMDefaultReviewProcess(ReviewConfiguration reviewConfiguration,
			long originalProcessID) {
		super();
		setReviewConfiguration(reviewConfiguration);
		this.originalProcessID = originalProcessID;
	}

	/**
	 * @return the human readable description of this workflow
	 */
	public String getDescription() {
		return getReviewConfiguration().getDescription();
	}

	/**
	 * @return human readable short form of workflow name.
	 */
	public String getName() {
		return getReviewConfiguration().getName();
	}

	/**
	 * @param currentState
	 *            current asset state
	 * @param asset
	 *            the asset upon which the workflow is presently operating on.
	 * @param assetReviews
	 *            an asset reviews access object
	 * @return the state that should be the asset's next state (for the current
	 *         workflow instance), or the current state if there should be no
	 *         state change.
	 */
	public State getNextState(State currentState, IAsset asset,
			AssetReviews assetReviews) throws AssetNotFoundException {
		// This flag is instance state shared with primGetNextState and getPostThresholdState. It
		// is reset on every call so that a Draft stop from an earlier call does not cut this walk
		// short. A null state is treated as Draft.
		searchForNextState = true;
		if (currentState == null) {
			currentState = ReviewManager.getStateNamed("Draft");
		}
		return primGetNextState(currentState, asset, assetReviews);
	}

	/**
	 * 
	 * @param currentState
	 *            the current state of the asset being processed
	 * @param assetInfo
	 *            asset information for the asset being processed
	 * @param assetReviews
	 *            reviews information against the asset that is presently being
	 *            considered. This object is positioned at a specific workflow
	 *            process instance, so all queries against it will be relative
	 *            to that instance.
	 * @return the next asset state or the current state if no transition is to
	 *         be made.
	 * @throws AssetNotFoundException
	 */
	private State primGetNextState(State currentState, IAsset assetInfo,
			AssetReviews assetReviews) throws AssetNotFoundException {

		State nextState = currentState;

		// The name is null only when primGetNextState is called directly with a null state. In
		// that case no branch matches and the state is returned unchanged.
		String currentStateName = (currentState == null ? null : currentState
				.getName());

		AssetReviews.OpenCloseReviewEntry[] deleteRequests = assetReviews
				.getDeleteReviewProcessMetrics();
		// An open delete request for the current review instance overrides every other rule. Every
		// open entry in the array is closed and Draft is returned at once, without the recursive
		// walk. Closed requests, and requests for other instances, are ignored.
		for (int i = 0; i < deleteRequests.length; i++) {
			if (deleteRequests[i].isOpen()
					&& deleteRequests[i].getNumberData() == assetReviews
							.getCurrentReviewInstanceID()) {
				AssetReviews.closeOpenEntries(deleteRequests);
				// send back to draft state
				return ReviewManager.getStateNamed("Draft");
			}
		}
		
		// With auto-publish or a board enabled, Draft always moves on. Otherwise it moves only
		// when an open submit-for-approval entry exists.
		if ("Draft".equals(currentStateName)) {
			// if we are auto-publishing or have a reviewboard, go to
			// 'plan review'
			if (getReviewConfiguration().isAutoPublish()) {
				nextState = ReviewManager
						.getStateNamed("Plan review");

			} else if (getReviewConfiguration().isReviewBoardEnabled()) {
				nextState = ReviewManager
						.getStateNamed("Plan review");
			} else {
				// search for open requests to submit for approval
				AssetReviews.OpenCloseReviewEntry[] entries = assetReviews
						.getSubmitForApprovalMetrics();
				if (entries != null) {
					// The loop does not stop at the first open entry, so every open entry is
					// closed and one transition consumes all pending submit requests.
					for (int ec = 0; ec < entries.length; ec++) {
						AssetReviews.OpenCloseReviewEntry current = entries[ec];
						if (current.isOpen()) {
							nextState = ReviewManager
									.getStateNamed("Plan review");
							AssetReviews.closeReviewMetric(current);
						}
					}
				}
			}

		} else if ("Plan review".equals(currentStateName)) {
			// With an enabled review board (and no auto-publish) the board
			// must start the review before advancing to 'Review'.
			if (getReviewConfiguration().isAutoPublish()) {
				nextState = ReviewManager
						.getStateNamed("Review");
			} else if (getReviewConfiguration().isReviewBoardEnabled()) {
				// Null means the board has not started the review, and the asset stays in Plan
				// review. Boolean.valueOf reads any text other than "true" (ignoring case) as
				// false, and a false start value raises IllegalStateException.
				Boolean hasReviewBoardStartedReview = hasReviewBoardStartedReview(assetReviews);
				if (hasReviewBoardStartedReview != null) {
					if (hasReviewBoardStartedReview) {
						nextState = ReviewManager
								.getStateNamed("Review");
					} else {
						throw new IllegalStateException("Review board only allowed to start - not stop reviews");
					}
				}
			} else {
				nextState = ReviewManager
						.getStateNamed("Review");
			}

		} else if ("Review".equals(currentStateName)) {

			// if there is an automatic publish defined (without thresholds)
			// then nextState will equal 'Evaluate review' immediately.
			if (getReviewConfiguration().isAutoPublish()) {
				nextState = ReviewManager
						.getStateNamed("Evaluate review");
			} else {

				// Determine if the asset is valid - no validation
				// errors.
				boolean validAsset = true;
				Message[] messages = ReviewManager.getInstance()
						.getValidationMessages(assetInfo);
				if (messages != null) {
					for (int mc = 0; mc < messages.length; mc++) {
						// Any message whose type is 4 marks the asset invalid. Messages of other
						// types do not block the transition.
						if (4 == messages[mc]
								.getType()) {
							validAsset = false;
							break;
						}
					}
				}

				// assess reviews after thresholds are crossed so the next state
				// will either be 'Evaluate review' or 'Draft'
				State postThreshold = getPostThresholdState(getCurrentReviews(assetReviews));

				// if the asset is valid and the thresholds are crossed then
				// take the post-threshold state
				if (validAsset) {
					if (postThreshold != null) {
						nextState = postThreshold;
					}
				} else {
					// The asset failed validation, so only a transition
					// back to Draft is taken.
					if (postThreshold != null) {
						// An invalid asset never passes to Evaluate review. It stays in Review
						// until its reviews send it back to Draft.
						if ("Draft".equals(postThreshold.getName()))
							nextState = postThreshold;
					}
				}
			}

		} else if ("Evaluate review".equals(currentStateName)) {

			// the next available state is approved, but to get there requires
			// either a decision by an automatic publisher or by the review
			// board.
			if (getReviewConfiguration().isAutoPublish()) {
				nextState = ReviewManager
						.getStateNamed("Approved");
			} else if (getReviewConfiguration().isReviewBoardEnabled()) {
				// The first board evaluation that carries text decides the outcome; later
				// evaluations are ignored. With none, the asset stays in Evaluate review.
				Boolean hasReviewBoardApproved = hasReviewBoardApproved(assetReviews);
				if (hasReviewBoardApproved != null) {
					if (hasReviewBoardApproved) {
						nextState = ReviewManager
								.getStateNamed("Approved");
					} else {
						// When the review board member rejects the review
						// the next state is always Draft.
						nextState = ReviewManager
								.getStateNamed("Draft");
						// This stops the walk so the rejected asset rests in Draft, instead of
						// being resubmitted to Plan review by the Draft rules.
						searchForNextState = false;
					}
				}
			} else {
				nextState = ReviewManager
						.getStateNamed("Approved");
			}
		}

		// The comparison is by reference: nextState starts as currentState, so any branch that
		// assigned a state counts as a change. The walk then recurses from the new state until a
		// state yields no change. One call can therefore move an asset several steps. For example,
		// with no auto-publish, no board and an open submit-for-approval entry, Draft goes to Plan
		// review, then Review, and the Review rules are evaluated in the same call.
		if (nextState != currentState) {
			// A state change has occurred; continue from the new state unless
			// the search was stopped.
			if (searchForNextState) {
				nextState = primGetNextState(nextState, assetInfo, assetReviews);
			}
		}

		return nextState;
	}

	/**
	 * This method checks whether or not the review thresholds have been
	 * crossed. If they have, it returns one of the following two states:
	 * 
	 * <pre>
	 *      1. Evaluate review
	 *      2. Draft
	 * </pre>
	 * 
	 * It returns Evaluate review if a review board is enabled or if every
	 * reviewer group with a threshold has at least as many approvals as
	 * rejections; otherwise it returns Draft.
	 * 
	 * <p>
	 * Additionally, this method will set the <code>searchForNextState</code>
	 * field to false if the <code>Draft</code> state is to be returned.
	 * </p>
	 * 
	 * @param reviews
	 *            reviews array for an asset which is currently operating in
	 *            'Review' state.
	 * @return null if the asset should remain in review state otherwise it
	 *         returns the state that the asset should go to.
	 */
	private State getPostThresholdState(Review[] reviews) {
		// Null means the asset remains in Review. With a board enabled, crossing the thresholds is
		// enough to reach Evaluate review and the votes are not weighed, because the decision is
		// left to the board.
		State nextState = null;
		if (reviews == null) {
			reviews = new Review[] {};
		}
		HashMap userGroupToReviewsMap = Utilities
				.getGroupsToReviewsMap(reviews);
		if (isThresholdCrossed(userGroupToReviewsMap)) {

			if (getReviewConfiguration().isReviewBoardEnabled()) {
				nextState = ReviewManager
						.getStateNamed("Evaluate review");

			} else {
				if (isApprovedMajority(userGroupToReviewsMap)) {
					nextState = ReviewManager
							.getStateNamed("Evaluate review");
				} else {
					nextState = ReviewManager
							.getStateNamed("Draft");
					// This stops the walk as in primGetNextState, so a majority rejection rests in
					// Draft.
					searchForNextState = false;
				}
			}
		}

		return nextState;
	}

	/**
	 * Assigns reviewers or review board members and sends task emails for the
	 * new state.
	 */
	public void notifyStateChange(IAsset asset, AssetReviews reviews,
			State oldState, State newState, IUser user)
			throws AssetNotFoundException {

		String newStateName = newState.getName();

		if ("Plan review".equals(newStateName)) {
			// sends task & email to reviewboard
			IUserInformation[] reviewBoarders = getReviewConfiguration()
					.getReviewBoardUsers();
			// Board members are assigned at Plan review. Evaluate review only sends email to them,
			// so they must still be assigned from this step.
			if (reviewBoarders != null) {
				Utilities.addReviewerBoardMembers(asset, reviewBoarders);
				// send email
				StoredMessage subject = new StoredMessage(CoreMessages.class);
				subject
						.addMessage(
								"email_subject_plan_review",
								new String[] { asset.getName(),
										asset.getVersion() });
				StoredMessage body = new StoredMessage(CoreMessages.class);
				StoredMessage.Message m = body
						.addMessage(
								"task.body",
								null);
				m
						.addValue(body.new Message(
								"task.body.plan.review",
								new Object[] { MailUtilities
										.createAssetDetailsLink(asset), }));

				m = body
						.addMessage(
								"task.complete.link",
								null);
				m
						.addValue(MailUtilities.createAssetReviewLink(asset,
								body.new Message(
										"task.complete.link.plan.review",
										new Object[0])));
				sendReviewBoardMemberEmails(asset, subject, body);
			}
		} else if ("Review".equals(newStateName)) {
			// assigns the asset to all reviewers and reviewer user groups and
			// sends email
			AbstractReviewGroup[] reviewerGroups = getReviewConfiguration()
					.getReviewerGroups();
			if (reviewerGroups != null) {
				List allUserGroups = new ArrayList();
				HashMap allReviewers = new HashMap();

				com.ibm.ram.repository.security.SecurityManager securityManager = com.ibm.ram.repository.security.SecurityManager
						.getManager();

				for (int rgc = 0; rgc < reviewerGroups.length; rgc++) {
					if (reviewerGroups[rgc] instanceof UsersReviewGroup) {
						UsersReviewGroup urg = (UsersReviewGroup) reviewerGroups[rgc];
						String[] uids = urg.getUids();
						if (uids != null) {
							for (int uc = 0; uc < uids.length; uc++) {
								// A user named in several review groups is looked up and assigned
								// only once, keyed by uid.
								if (!allReviewers.containsKey(uids[uc])) {
									allReviewers
											.put(uids[uc], securityManager
													.getUserInfo(uids[uc]));
								}
							}
						}
					}

					if (reviewerGroups[rgc] instanceof UserGroupReviewGroup) {
						UserGroupReviewGroup rrg = (UserGroupReviewGroup) reviewerGroups[rgc];
						allUserGroups.add(new Integer(rrg.getUserGroupID()));
					}
				}

				IUserInformation[] allReviewersUIs = (IUserInformation[]) allReviewers
						.values().toArray(new IUserInformation[allReviewers.size()]);
				Integer[] allUserGroupIDs = (Integer[]) allUserGroups
						.toArray(new Integer[allUserGroups.size()]);

				// Individual reviewers and reviewer user groups are assigned separately, even when
				// either array is empty.
				Utilities.addReviewers(asset, allReviewersUIs);
				Utilities.addReviewerUserGroups(asset, allUserGroupIDs);
				// send email
				StoredMessage subject = new StoredMessage(CoreMessages.class);
				subject.addMessage("email_subject_review", new String[] {
						asset.getName(), asset.getVersion()});
				StoredMessage body = new StoredMessage(CoreMessages.class);
				StoredMessage.Message m = body.addMessage(
						"task.body", null);
				m.addValue(body.new Message(
						"task.body.review",
						new Object[]{MailUtilities.createAssetDetailsLink(asset)}));
				
				m = body.addMessage("task.complete.link", null);
				m.addValue(MailUtilities.createAssetReviewLink(asset, body.new Message("task.complete.link.review", new Object[0])));
				sendReviewerEmails(asset, subject, body);
			}
		} else if ("Evaluate review".equals(newStateName)) {
			// sends email to the reviewboard
			IUserInformation[] reviewBoarders = getReviewConfiguration()
					.getReviewBoardUsers();
			if (reviewBoarders != null) {
				// send email
				StoredMessage subject = new StoredMessage(CoreMessages.class);
				subject
						.addMessage(
								"email_subject_evaluate_review",
								new String[] { asset.getName(),
										asset.getVersion() });
				StoredMessage body = new StoredMessage(CoreMessages.class);
				StoredMessage.Message m = body
						.addMessage(
								"task.body",
								null);
				m
						.addValue(body.new Message(
								"task.body.evaluate.review",
								new Object[] { MailUtilities
										.createAssetDetailsLink(asset), }));

				m = body
						.addMessage(
								"task.complete.link",
								null);
				m
						.addValue(MailUtilities.createAssetReviewLink(asset,
								body.new Message(
										"task.complete.link.evaluate.review",
										new Object[0])));
				sendReviewBoardMemberEmails(asset, subject, body);
			}
		}

		// Cleanup runs after the assignments for the new state. Entering Draft or Approved clears
		// everyone. Leaving Review clears reviewers, and leaving Evaluate review clears board
		// members. Board members assigned at Plan review therefore stay through Review into
		// Evaluate review.
		if (oldState != null) {
			String oldStateName = oldState.getName();

			// remove all assigned reviewers and board members (because the
			// asset was either rejected or approved)
			if ("Draft".equals(newStateName)
					|| "Approved".equals(newStateName)) {
				Utilities.removeAllReviewers(asset);
				Utilities.removeAllReviewBoardMembers(asset);
			} else {
				if ("Review".equals(oldStateName)
						&& !"Review".equals(newStateName)) {
					Utilities.removeAllReviewers(asset);
				}
				if ("Evaluate review".equals(oldStateName)
						&& !"Evaluate review".equals(newStateName)) {
					Utilities.removeAllReviewBoardMembers(asset);
				}
			}
		}

	}

	protected void sendReviewBoardMemberEmails(final IAsset asset,
			final StoredMessage subject, final StoredMessage body) {
		final ReviewConfiguration reviewConfig = getReviewConfiguration();
		MailUtilities.sendReviewBoarderEmails(asset, reviewConfig, subject, body);
	}

	protected void sendReviewerEmails(final IAsset asset,
			final StoredMessage subject, final StoredMessage body) {
		final ReviewConfiguration reviewConfig = getReviewConfiguration();
		MailUtilities.sendReviewerEmails(asset, reviewConfig, subject, body);
	}

	/**
	 * Ensures that all reviewergroups which require a threshold are crossed.
	 * This method returns false if there are some un-crossed thresholds, and
	 * true if there are no groups with a threshold.
	 * 
	 * @param userGroupToReviewsMap
	 *            maps an AbstractReviewGroup key to a List of Review
	 *            instances
	 * @return true if every group with a threshold has crossed their threshold
	 */
	private boolean isThresholdCrossed(HashMap userGroupToReviewsMap) {
		boolean allGroupsThresholdCrossed = true;
		AbstractReviewGroup[] reviewGroups = getReviewConfiguration()
				.getReviewerGroups();
		if (reviewGroups != null) {
			for (int i = 0; i < reviewGroups.length; i++) {
				int groupThreshold = reviewGroups[i].getThreshold();
				// Groups with a threshold of 0 or less are skipped. If no group has a threshold
				// the method returns true, so Review passes on as soon as validation allows it.
				if (groupThreshold > 0) {
					List groupsReviews = (List) userGroupToReviewsMap
							.get(Utilities
									.getGroupsToReviewsMapKey(reviewGroups[i]));
					// A missing list, or fewer stored reviews than the threshold, fails at once
					// without counting.
					if ((groupsReviews == null)
							|| (groupsReviews.size() < groupThreshold)) {
						allGroupsThresholdCrossed = false;
						break;
					}
					int acceptedCount = 0;
					int rejectedCount = 0;
					for (int j = 0; j < groupsReviews.size(); j++) {
						Review groupReview = (Review) groupsReviews.get(j);
						boolean finished = groupReview.isFinished();

						boolean accepted = groupReview.isAccepted();

						// Only finished reviews count; claimed or unfinished ones do not. Example:
						// threshold 3 with four reviews, two of them finished, gives 2 < 3, so the
						// threshold is not crossed.
						if (finished) {
							if (accepted) {
								acceptedCount++;
							} else {
								rejectedCount++;
							}
						}
					}

					// The assignment replaces the running result, but because a false value breaks
					// out immediately, the final value is true only when every group with a
					// threshold crossed it.
					boolean crossed = (acceptedCount + rejectedCount) >= groupThreshold;
					allGroupsThresholdCrossed = crossed;
					if (!allGroupsThresholdCrossed) {
						break;
					}
				}
			}

		}
		return allGroupsThresholdCrossed;
	}

	/**
	 * Determines if, across each reviewer group (if and only if the group has a
	 * threshold), that the review decisions in the specified map have reached a
	 * majority.
	 * 
	 * @param userGroupToReviewsMap
	 *            a map that associates each reviewer group with a set of
	 *            reviews
	 * @return true if each reviewer group that crossed its threshold has at
	 *         least as many approve reviews as reject reviews.
	 */
	private boolean isApprovedMajority(HashMap userGroupToReviewsMap) {
		boolean allGroupsInMajority = true;
		AbstractReviewGroup[] reviewGroups = getReviewConfiguration()
				.getReviewerGroups();
		if (reviewGroups != null) {
			for (int i = 0; i < reviewGroups.length; i++) {
				int groupThreshold = reviewGroups[i].getThreshold();

				if (groupThreshold > 0) {
					List groupsReviews = (List) userGroupToReviewsMap
							.get(Utilities
									.getGroupsToReviewsMapKey(reviewGroups[i]));

					// The list is dereferenced without a null check. Both callers invoke this only
					// after isThresholdCrossed returned true, which guarantees a list for every
					// group with a threshold.
					if (groupsReviews.size() >= groupThreshold) {
						int acceptedCount = 0;
						int rejectedCount = 0;
						for (int j = 0; j < groupsReviews.size(); j++) {

							Review groupReview = (Review) groupsReviews.get(j);
							boolean finished = groupReview.isFinished();

							boolean accepted = groupReview.isAccepted();

							if (finished) {
								if (accepted) {
									acceptedCount++;
								} else {
									rejectedCount++;
								}
							}
						}

						boolean crossed = (acceptedCount + rejectedCount) >= groupThreshold;
						if (crossed) {
							// Ties count as approval. Example: 2 accepted and 2 rejected keeps the
							// group in majority, while 1 accepted and 2 rejected fails the group
							// and the whole check.
							boolean majorityGot = acceptedCount >= rejectedCount;
							if (!majorityGot) {
								allGroupsInMajority = false;
								break;
							}
						}
					}
				}
			}

		}
		return allGroupsInMajority;
	}

	protected boolean isClaimReviewAllowed(IAsset asset,
			IUser user) throws AssetNotFoundException {

		boolean ret = false;

		AbstractReviewGroup[] groupsReviewerIsIn = Utilities
				.getGroupsReviewerIsIn(user, asset);

		// The loop stops at the first group that grants a claim. A group that allows only
		// releasing a claim still sets ret from the claim check, which is false, so the search
		// continues.
		for (int i = 0; i < groupsReviewerIsIn.length && !ret; i++) {
			if (Utilities.isReviewerReleaseClaimAllowed(asset, user,
					groupsReviewerIsIn[i])
					|| Utilities.isReviewerClaimReviewAllowed(asset, user,
							groupsReviewerIsIn[i])) {
				if (groupsReviewerIsIn[i] instanceof UsersReviewGroup) {
					UsersReviewGroup usersReviewGroup = (UsersReviewGroup) groupsReviewerIsIn[i];
					ret = Utilities.isReviewerClaimReviewAllowed(asset, user,
							usersReviewGroup);
				} else if (groupsReviewerIsIn[i] instanceof UserGroupReviewGroup) {
					UserGroupReviewGroup userGroupReviewGroup = (UserGroupReviewGroup) groupsReviewerIsIn[i];
					ret = Utilities.isReviewerClaimReviewAllowed(asset, user,
							userGroupReviewGroup);
				}
			}
		}

		return ret;
	}

	/**
	 * Does nothing.
	 */
	public void start(IAsset asset) throws AssetNotFoundException {
	}

	/**
	 * Removes all reviewers and review board members assigned to the asset.
	 */
	public void end(IAsset asset) throws AssetNotFoundException {
		Utilities.removeAllReviewers(asset);
		Utilities.removeAllReviewBoardMembers(asset);
	}

	/**
	 * 
	 * @return the review configuration object configuring this workflow
	 */
	public ReviewConfiguration getReviewConfiguration() {
		return reviewConfiguration;
	}

	/**
	 * 
	 * @param reviewConfiguration
	 *            the configuration of this workflow process
	 */
	public void setReviewConfiguration(ReviewConfiguration reviewConfiguration) {
		this.reviewConfiguration = reviewConfiguration;
	}

	/**
	 * 
	 * @param description
	 *            a human readable description of this workflow
	 */
	public void setDescription(String description) {
		getReviewConfiguration().setDescription(description);
	}

	/**
	 * 
	 * @param name
	 *            a human readable short name for the workflow
	 */
	public void setName(String name) {
		getReviewConfiguration().setName(name);
	}

	/**
	 * 
	 * @return returns the configuration encoded as XML for persistence
	 */
	public String getConfiguration() {
		return Utilities.encodeToXML(getReviewConfiguration().serialize());
	}

	/**
	 * Overrides the base Object-level implementation in order to determine if
	 * two review processes are logically equivalent.
	 * 
	 * @return true if the review process has the same id.
	 */
	public boolean equals(Object obj) {
		boolean equals = false;
		if (obj instanceof RAMDefaultReviewProcess) {
			RAMDefaultReviewProcess other = (RAMDefaultReviewProcess) obj;
			// Equality depends only on originalProcessID; configuration, name and description are
			// ignored.
			equals = (this.getOriginalProcessID() == other
					.getOriginalProcessID());
		}
		return equals;
	}

	/**
	 * 
	 * @return the ID of the original review process which this class represents
	 */
	public long getOriginalProcessID() {
		return this.originalProcessID;
	}

	/**
	 * True if the asset is in 'Plan review' state and the user is a review
	 * board member of it.
	 */
	public boolean isPlanReviewAllowed(IAsset asset, IUser user)
			throws AssetNotFoundException {
		boolean allowed = false;
		if ((asset != null) && (user != null)) {
			allowed = ("Plan review".equals(asset.getStateStr()))
					&& (Utilities.isReviewBoardMember(asset, user));
		}
		return allowed;
	}

	/**
	 * True if plan review is not allowed for the user and the user may claim
	 * the review.
	 */
	public boolean isReviewAllowed(IAsset asset, IUser user)
			throws AssetNotFoundException {
		// A board member of an asset in Plan review is never offered the review, even if also
		// listed as a reviewer.
		boolean allowed = !isPlanReviewAllowed(asset, user);
		if (allowed) {
			allowed = this.isClaimReviewAllowed(asset, user);
		}
		return allowed;
	}

	/**
	 * Allows read-only access to the review status if the user may see it and
	 * the current workflow instance exists.
	 */
	public boolean isReviewStatusAllowed(IAsset asset, IUser user)
			throws AssetNotFoundException {
		boolean allowed = Utilities.isReviewStatusAllowed(asset, user);
		if (allowed) {
			AssetReviews reviews = AssetManager.getInstance()
					.getAssetReviews(user, asset);
			// Permission alone is not enough; a current review instance must also exist.
			allowed = (reviews.getCurrentReviewInstance() != null);
		}
		return allowed;
	}

	public boolean usesReviewClaims() {
		return true;
	}
	
	public void notifyReviewConfigWasUpdated(IAsset asset, IUser user) throws AssetNotFoundException {
	}
	
	public String getOutcome(ReviewConfiguration rc, AssetReviews assetReviews, long reviewInstance) {
		Review[] reviews = getReviews(assetReviews, reviewInstance);
		List rbEvals = assetReviews.getReviewBoardEvaluations(reviewInstance);
		boolean outcome = false;
		String ret = null;
		// Board presence here comes from the passed configuration's board users (non-null and
		// non-empty), not from isReviewBoardEnabled. The first evaluation with text decides; with
		// none, the outcome is "rejected".
		if (rc.getReviewBoardUsers() != null && rc.getReviewBoardUsers().length > 0) {
			Iterator rbEvalsItr = rbEvals.iterator();
			while (rbEvalsItr.hasNext()) {
				AssetReview r = (AssetReview) rbEvalsItr.next();
				String textData = r.getTextData();
				if (textData == null) {
					continue;
				} else {
					// Only "true", ignoring case, reads as true; any other text counts as a
					// rejection.
					outcome = Boolean.valueOf(textData).booleanValue();
					break;
				}
			}
		} else {
			HashMap userGroupToReviewsMap = Utilities.getGroupsToReviewsMap(reviews);
			// Without a board, thresholds that are not yet crossed also give "rejected".
			if (isThresholdCrossed(userGroupToReviewsMap)) {
				outcome = isApprovedMajority(userGroupToReviewsMap);
			}
		}
		if (outcome) {
			ret = "accepted";
		} else {
			ret = "rejected";
		}
		return ret;
	}
	
	public boolean isApprovedState(String stateName) {
		return "Approved".equals(stateName);
	}
	
}
