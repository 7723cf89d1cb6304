/*
 * Adapts an external review process, loaded by class name, into the repository's review workflow.
 * start only records the asset id and version and marks the review as not started. getNextState
 * either routes the asset to "Plan review" while a review board has yet to begin, or starts the
 * external review once and then asks the adapter for state, approval and rejection. Submitted
 * reviews are passed to the adapter, and the cookie it returns identifies the review in later
 * adapter calls. start, getNextState and submitReview persist the configuration by serializing it
 * into the current review instance's metric, so it carries state between calls.
 */
package com.ibm.ram.repository.review.ramdefault;

import com.ibm.ram.extension.CustomReviewProcess;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.problems.admin.ProblemsAdminServiceImpl;
import com.ibm.ram.problems.custom.CustomReviewAdminTeamConfig;
import com.ibm.ram.problems.util.ProblemsUtil;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.AssetReviews;
import com.ibm.ram.repository.assets.AssetReviews.AssetReview;
import com.ibm.ram.repository.assets.AssetReviews.AssetReviewInstance;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IInternalAsset;
import com.ibm.ram.repository.assets.RAMAsset;
import com.ibm.ram.repository.audit.ActivityManager;
import com.ibm.ram.repository.audit.ActivityManager.UpdateMetricFields;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.CollisionDetectedException;
import com.ibm.ram.repository.core.IRepositoryAccess.ProblemTrackingRepositoryNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.StateNotFoundException;
import com.ibm.ram.repository.review.ReviewConstants;
import com.ibm.ram.repository.review.ReviewManager;
import com.ibm.ram.repository.review.Utilities;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.sdo.State;
import com.ibm.ram.repository.sdo.UserGroup;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.SecurityManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * The Class CustomDrivenReviewProcess.
 */
public class CustomDrivenReviewProcess extends RAMDefaultReviewProcess implements ReviewConstants {

	/** The logger. */
	private static Logger logger = Logger.getLogger(CustomDrivenReviewProcess.class);

	/** The individual group id. */
	private static final int INDIVIDUAL_GROUP_ID = -1;


	/** The custom review process. */
	private CustomReviewProcess reviewProcess;

	/** The qualified class name. */
	private String clazz;

	/**
	 * Instantiates a new custom driven review process.
	 * 
	 * @param reviewConfiguration
	 *            the review configuration
	 * @param originalProcessID
	 *            the original process id
	 */
	public CustomDrivenReviewProcess(CustomReviewConfiguration reviewConfiguration, long originalProcessID) {
		super(reviewConfiguration, originalProcessID);
		// The parameter is overwritten with the configuration as held by the superclass, and the
		// process class name is read from that object.
		reviewConfiguration = (CustomReviewConfiguration) getReviewConfiguration();
		clazz = reviewConfiguration.getProcessClassName();

		// A null result leaves reviewProcess null. end, getNextState, isApprovedState and
		// getBackendURL then log and fall back, while submitReview throws an IOException.
		reviewProcess = ReviewManager.getInstance().createExternalReviewProcess(clazz);
		if (reviewProcess == null) {
			logger.error("Custom review process " + reviewConfiguration.getProcessClassName() + " not found");
		}
	}

	public void start(IAsset asset) throws AssetNotFoundException {
		CustomReviewConfiguration config = (CustomReviewConfiguration) getReviewConfiguration();

		// The adapter is not contacted here; a false started flag makes the first getNextState
		// call start the external review.
		config.setAssetId(asset.getId());
		config.setAssetVersion(asset.getVersion());
		config.setReviewStarted(new Boolean(false));

		storeInstanceConfiguration(asset);
	}

	public void end(IAsset asset) throws AssetNotFoundException {
		// The superclass finishes the review first, and only then is the adapter told, using the
		// cookie saved when the review started.
		super.end(asset);
		if (reviewProcess != null) {
			CustomReviewConfiguration config = (CustomReviewConfiguration) getReviewConfiguration();
			reviewProcess.end(asset.getId(), asset.getVersion(), config.getCookie(), getConfigurationMap(config), false);
		} else {
			logger.error("Custom review process " + clazz + " can not be found.  Adapter was not notified that the review was ended for asset " + asset.getId());
		}

	}

	public void notifyStateChange(IAsset asset, AssetReviews reviews, State oldState, State newState, IUser user) throws AssetNotFoundException {
		String newStateName = newState.getName();
		// Draft and Approved clear both reviewers and board members, and Pending and Error clear
		// only reviewers. Any other state assigns people and sends mail.
		if ("Draft".equals(newStateName) || "Approved".equals(newStateName)) {
			Utilities.removeAllReviewers(asset);
			Utilities.removeAllReviewBoardMembers(asset);
		} else if ("Pending".equals(newStateName) || "Error".equals(newStateName)) {
			Utilities.removeAllReviewers(asset);
		} else {
			IUserInformation[] reviewBoarders = getReviewConfiguration().getReviewBoardUsers();
			// "Plan review" with configured board users replaces the board and mails its members.
			// Every other state falls through to recomputing reviewers.
			if ((reviewBoarders != null) && (newState != null) && "Plan review".equals(newStateName)) {
				Utilities.removeAllReviewBoardMembers(asset);
				Utilities.addReviewerBoardMembers(asset, reviewBoarders);

				StoredMessage subject = new StoredMessage(CoreMessages.class);
				subject.addMessage("email_subject_plan_review", new String[] { asset.getName(), asset.getVersion() });

				StoredMessage body = new StoredMessage(CoreMessages.class);

				StoredMessage.Message m = body.addMessage("task.body", null);
				m.addValue(body.new Message("task.body.cq.plan.review", new Object[] { MailUtilities.createAssetDetailsLink(asset),
						newStateName }));
				m = body.addMessage("task.complete.link", null);
				m.addValue(MailUtilities.createAssetReviewLink(asset, body.new Message("task.complete.link.plan.review", new Object[0])));

				sendReviewBoardMemberEmails(asset, subject, body);
			} else {
				// Reviewers are rebuilt from the configured groups, excluding groups restricted
				// for this state, before mail goes to the resulting reviewers.
				updateReviewers(asset, newState);

				StoredMessage subject = new StoredMessage(CoreMessages.class);
				subject.addMessage("email_subject_review", new String[] { asset.getName(), asset.getVersion() });

				StoredMessage body = new StoredMessage(CoreMessages.class);

				StoredMessage.Message m = body.addMessage("task.body", null);
				m.addValue(body.new Message("task.body.review", new Object[] { MailUtilities.createAssetDetailsLink(asset) }));
				m = body.addMessage("task.complete.link", null);
				m.addValue(MailUtilities.createAssetReviewLink(asset, body.new Message("task.complete.link.review", new Object[0])));

				sendReviewerEmails(asset, subject, body);
			}
		}

	}

	public State getNextState(State currentState, IAsset asset, AssetReviews reviews) throws AssetNotFoundException {
		State state = null;
		if (reviewProcess != null) {
			try {
				CustomReviewConfiguration config = (CustomReviewConfiguration) getReviewConfiguration();
				// A null review board start review for the current instance means the board has
				// not yet begun its part.
				final AssetReview review = reviews.getReviewBoardStartReview(reviews.getCurrentReviewInstanceID());
				// With the board enabled and no board start review, the asset goes to "Plan
				// review" and the external process is not started yet.
				if (config.isReviewBoardEnabled() && (review == null)) {
					state = getState("Plan review");
					config.setState(state.getName());
				} else {
					// The adapter's start runs once per review. Its cookie and URL are saved and
					// the flag is set, so later calls skip this block.
					if (!config.getReviewStarted()) {
						String cookie = reviewProcess.start(asset.getId(), asset.getVersion(), getConfigurationMap(asset, null));
						config.setCookie(cookie);
						config.setBackendURL(reviewProcess.getURL(asset.getId(), asset.getVersion(), cookie, getConfigurationMap(asset, null)));
						config.setReviewStarted(new Boolean(true));
						config.setState("Review");

					}
					Map processDetails = resolveVariables(config.getProcessConfigurationDetails(), asset, null);
					// The adapter's reported state is used unless it says approved, which maps to
					// Approved, or rejected, which maps to Draft. In the remaining case the stored
					// state name is "Review" whatever the adapter returned.
					state = getState(reviewProcess.getState(asset.getId(), asset.getVersion(), config.getCookie(), processDetails));
					if (reviewProcess.isApproved(asset.getId(), asset.getVersion(), config.getCookie(), processDetails)) {
						state = getState("Approved");
						config.setState(state.getName());
					} else if (reviewProcess.isRejected(asset.getId(), asset.getVersion(), config.getCookie(), processDetails)) {
						state = getState("Draft");
						config.setState(state.getName());
					} else {
						config.setState("Review");
					}
				}

				// The configuration is persisted on both branches, including the switch to "Plan
				// review".
				storeInstanceConfiguration(asset);
			} catch (Throwable t) {
				state = getState(null);
				logger.error("Error moving review to next state", t);
			}
		} else {
			state = getState(null);
			logger.error("Custom review process " + clazz + " not found.  Asset " + asset.getId() + " will be moved to the error state.");

		}
		return state;
	}

	/**
	 * Gets the users review for group and state.
	 * 
	 * @param userReviews
	 *            the reviews to search
	 * @param reviewer
	 *            the reviewer
	 * @param groupid
	 *            the groupid
	 * @param state
	 *            the state
	 * @return the users review for group and state
	 */
	private static Review getUsersReviewForGroupAndState(List userReviews, IUser reviewer, int groupid, String state

	) {

		// The result is the first review by this user whose group and state both match.
		// INDIVIDUAL_GROUP_ID (-1) matches reviews with no group id; for example, a groupid of 7
		// only matches a review with group id 7. A null state never matches.
		Review review = null;
		for (int rc = 0; rc < userReviews.size(); rc++) {
			AssetReviews.AssetReview tmpReview = (AssetReviews.AssetReview) userReviews.get(rc);
			if (tmpReview.getUser().getUid().equals(reviewer.getUid())) {
				Review curReview = RAMDefaultReviewProcess.decodeReview(tmpReview, reviewer);
				Integer groupID = curReview.getUserGroupID();
				if ((((groupID == null) && (groupid == INDIVIDUAL_GROUP_ID)) || ((groupID != null) && (groupID.intValue() == groupid)))
						&& (state != null) && state.equals(curReview.getState())) {
					review = curReview;

					break;
				}
			}
		}

		return review;
	}

	public boolean isReviewAllowed(IAsset asset, IUser user) throws AssetNotFoundException {
		boolean ret = false;
		// Check if the user is in the review group
		IUserInformation[] users = Utilities.getReviewers(asset);
		for (int i = 0; i < users.length; i++) {
			if (user.getUid().equals(users[i].getUid())) {
				AssetReviews assetReviews = AssetManager.getInstance().getAssetReviews(user, asset);
				Review userReview = getUsersReviewForGroupAndState(assetReviews.getReviews(assetReviews.getCurrentReviewInstanceID()), user,

						INDIVIDUAL_GROUP_ID, asset.getStateStr());

				ret = ((userReview == null) || !userReview.isFinished());
				if (ret) {
					break;
				}

			}
		}

		// Group membership is consulted only when the direct check did not allow the review.
		if (!ret) {
			UserGroup[] reviewerUserGroups = Utilities.getUserGroupReviewers(asset);
			AbstractReviewGroup[] userGroupsUserIsIn = Utilities.getGroupsReviewerIsIn(user, asset);
			for (int i = 0; i < reviewerUserGroups.length; i++) {
				for (int j = 0; j < userGroupsUserIsIn.length; j++) {
					// Only UserGroupReviewGroup entries are compared, by user group id, against
					// the asset's user-group reviewers.
					if (!ret && (userGroupsUserIsIn[j] instanceof UserGroupReviewGroup)) {
						UserGroupReviewGroup rrg = (UserGroupReviewGroup) userGroupsUserIsIn[j];
						if (reviewerUserGroups[i].getId() == rrg.getUserGroupID()) {
							AssetReviews assetReviews = AssetManager.getInstance().getAssetReviews(user, asset);
							Review userReview = getUsersReviewForGroupAndState(assetReviews.getReviews(assetReviews.getCurrentReviewInstanceID()),

							user, rrg.getUserGroupID(), asset.getStateStr());

							ret = ((userReview == null) || !userReview.isFinished());
							if (ret) {
								// Setting both indices to their array lengths ends both loops once
								// access is granted.
								i = reviewerUserGroups.length;
								j = userGroupsUserIsIn.length;
							}
						}
					}
				}
			}
		}

		return ret;
	}

	public boolean isReviewStatusAllowed(IAsset asset, IUser user) throws AssetNotFoundException {
		// Any user may see review status under this process.
		return true;

	}

	public void notifyReviewConfigWasUpdated(IAsset asset, IUser user) throws AssetNotFoundException {
		super.notifyReviewConfigWasUpdated(asset, user);
	}

	public String getOutcome(ReviewConfiguration rc, AssetReviews assetReviews, long reviewInstance) {

		CustomReviewConfiguration config = (CustomReviewConfiguration) rc;
		// The outcome comes from the stored state name rather than from individual reviews. It is
		// "accepted" only when isApprovedState returns true.
		String state = config.getState();
		String outcome = "rejected";
		if (isApprovedState(state))
			outcome = "accepted";
		return outcome;
	}

	/**
	 * Submit review.
	 * 
	 * @param asset
	 *            the asset
	 * @param user
	 *            the review user
	 * @param reviewGroup
	 *            the review group
	 * @param claimed
	 *            the claimed
	 * @param finished
	 *            the finished
	 * @param accepted
	 *            the accepted
	 * @param comment
	 *            the comment
	 * @param input
	 *            the input
	 * @param fileName
	 *            the file name
	 * @throws AssetNotFoundException
	 *             the asset not found exception
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public void submitReview(IAsset asset, IUser user, AbstractReviewGroup reviewGroup, boolean claimed, boolean finished, boolean accepted,

	String comment, InputStream input, String fileName) throws AssetNotFoundException, IOException {

		if (reviewProcess != null) {
			// The review is first recorded by the superclass and then passed to the adapter. The
			// adapter's returned cookie replaces the stored one and is persisted.
			super.submitReview(asset, user, reviewGroup, claimed, finished, accepted, comment, input, fileName);
			CustomReviewConfiguration config = (CustomReviewConfiguration) getReviewConfiguration();

			// update cookie
			String cookie = reviewProcess.handleReviewSubmitted(asset.getId(), asset.getVersion(), config.getCookie(), user.getUid(), accepted,

			comment, input, fileName, getConfigurationMap(asset, user));
			config.setCookie(cookie);
			storeInstanceConfiguration(asset);
		} else {
			// Without an adapter nothing is recorded, because the superclass call is skipped.
			throw new IOException("Can not find custom review process class " + clazz + ".  Unable to submit reviews for asset " + asset.getId());
		}

	}

	public boolean usesReviewClaims() {
		// No claims on custom reviews, everyone who has an assigned review can
		// submit
		return false;
	}

	/**
	 * Checks if is approved state.
	 * 
	 * @param stateName
	 *            the state name
	 * @return the boolean
	 */
	public boolean isApprovedState(String stateName) {
		// A null state name is never approved, and the adapter is not consulted.
		if (stateName == null) {
			return false;
		}

		if (reviewProcess == null) {
			logger.error("Can not find custom review process " + clazz + ".  Review can not be approved");
			return false;
		}
		CustomReviewConfiguration config = (CustomReviewConfiguration) getReviewConfiguration();

		boolean approved = false;

		// Draft, Plan review and Approved are decided locally, with only Approved counting. Any
		// other name, such as "Review", is decided by the adapter using the stored asset id,
		// version and cookie.
		if (stateName.equals("Draft") || stateName.equals("Plan review") || stateName.equals("Approved")) {

			if (stateName.equals("Approved")) {
				approved = true;
			}
		} else {
			approved = reviewProcess.isApproved(config.getAssetId(), config.getAssetVersion(), config.getCookie(), getConfigurationMap(config));
		}
		return approved;
	}

	/**
	 * Gets the state.
	 * 
	 * @param stateName
	 *            the state name
	 * @return the state
	 */
	private State getState(String stateName) {
		State state = null;
		// An existing state is looked up by name and the first one returned is used. When none
		// exists, a new state with that name is saved, an activity is recorded, and the new state
		// is returned.
		if (stateName != null) {
			IRepositoryAccess ram = IRepositoryAccess.FACTORY.getInstance();
			try {
				RAMDataRoot stateRoot = ram.getAssetState(stateName);
				state = stateRoot.getStates().get(0);
			} catch (StateNotFoundException e) {
				state = SDOFactory.eINSTANCE.createState();
				state.setName(stateName);
				RAMDataRoot root = ram.createEmptyDataRoot();
				root.getStates().add(state);
				ram.applyAssetStateChanges(root);
				ActivityManager.getInstance().recordActivity(160, null, null, null, state.getId(), stateName, null);
				return state;
			}
		} else {
			logger.error("Cannot create null state.  Asset will be set to error state");
			// A null name resolves to the "Error" state, which goes through the same
			// lookup-or-create path.
			state = getState("Error");
		}
		return state;
	}

	/**
	 * Store instance configuration.
	 * 
	 * @param asset
	 *            the asset
	 */
	private void storeInstanceConfiguration(IAsset asset) {
		try {
			// The current review instance is found from the asset's SDO. When there is none,
			// nothing is stored.
			RAMAsset ramAsset = new RAMAsset(((IInternalAsset) asset).getAssetSDO());
			AssetReviews reviews = new AssetReviews(ramAsset);
			AssetReviewInstance reviewInstance = reviews.getCurrentReviewInstance();
			if (reviewInstance != null) {
				UpdateMetricFields metric = new UpdateMetricFields(reviewInstance.getMetricID(), reviewInstance.getCollision());
				// The configuration's toString form is the stored representation, written into the
				// metric's long string field.
				metric.setLongStringData(getReviewConfiguration().toString());
				IRepositoryAccess.FACTORY.getInstance().updateMetricWithCollision(metric);
				// The new collision count is kept so the next update of the same metric is not
				// flagged as a collision. On a collision the error is logged and rethrown, so
				// callers do not proceed with an unsaved configuration.
				reviewInstance.setCollision(metric.getCollisionCount());
			}
		} catch (CollisionDetectedException e) {
			logger.error("Collision while starting asset review", e);
			// Wrapping the collision in an unchecked exception lets it pass through callers such
			// as start that declare only AssetNotFoundException.
			throw new RuntimeException("Collision while storing review configuration", e);

		}

	}

	/**
	 * Resolve variables.
	 * 
	 * @param m
	 *            the m
	 * @param asset
	 *            the asset
	 * @param user
	 *            the user
	 * @return the map
	 */
	private Map resolveVariables(Map m, IAsset asset, IUser user) {
		// Each value is taken as a String and replaced by its parameter-resolved form, with the
		// asset and user as context. Null for either is passed through.
		Iterator iter = m.keySet().iterator();

		while (iter.hasNext()) {
			Object key = iter.next();
			String resolvedMessage = ProblemsUtil.resolveParameterizedMessage(asset, user, (String) m.get(key));
			m.put(key, resolvedMessage);
		}

		return m;

	}

	/**
	 * Gets the review process.
	 * 
	 * @return the review process
	 */
	public CustomReviewProcess getReviewProcess() {
		return reviewProcess;
	}

	public String getBackendURL() {
		String retVal = null;
		CustomReviewConfiguration config = (CustomReviewConfiguration) getReviewConfiguration();

		if (reviewProcess != null) {
			// Before start has recorded an asset id the URL is an empty string, and without an
			// adapter it is null.
			retVal = (config.getAssetId() == null) ? "" : reviewProcess
					.getURL(config.getAssetId(), config.getAssetVersion(), config.getCookie(), getConfigurationMap(config));

		} else {
			logger.error("Custom review process " + clazz + " not found when retrieving URL for asset " + config.getAssetId());
		}
		return retVal;

	}

	/**
	 * Update reviewers.
	 * 
	 * @param asset
	 *            the asset
	 * @param newState
	 *            the new state
	 */
	private void updateReviewers(IAsset asset, State newState) throws AssetNotFoundException {

		// Reviewers are cleared first, so the result reflects only the groups allowed in the new
		// state.
		Utilities.removeAllReviewers(asset);
		// The restriction map is keyed by "usersGroup" for plain user lists and by the user group
		// id as a string for user groups. Each value lists state names that exclude that group,
		// compared case-insensitively. A value that is not a List means no restriction.
		Map restrictedMap = ((CustomReviewConfiguration) getReviewConfiguration()).getUserGroupStateRestricted();
		AbstractReviewGroup[] reviewerGroups = getReviewConfiguration().getReviewerGroups();
		if (reviewerGroups != null) {
			List allUserGroups = new ArrayList();
			HashMap allReviewers = new HashMap();
			SecurityManager securityManager = SecurityManager.getManager();
			for (int rgc = 0; rgc < reviewerGroups.length; rgc++) {

				if (reviewerGroups[rgc] instanceof UsersReviewGroup) {
					UsersReviewGroup urg = (UsersReviewGroup) reviewerGroups[rgc];
					String[] uids = urg.getUids();
					if (uids != null) {

						Object restrictedListObject = restrictedMap.get("usersGroup");
						// For example, if the "usersGroup" list holds "review" and the new state
						// is "Review", every user from UsersReviewGroup entries is skipped.
						List restrictedList = restrictedListObject instanceof List ? (List) restrictedListObject : new ArrayList();
						boolean restricted = false;
						Iterator i = restrictedList.iterator();
						while (i.hasNext()) {
							String cur = (String) i.next();
							if (newState.getName().equalsIgnoreCase(cur)) {
								restricted = true;
								break;
							}

						}
						if (!restricted) {

							for (int uc = 0; uc < uids.length; uc++) {
								// Keying by uid means a user listed in several groups is looked up
								// and added once.
								if (!allReviewers.containsKey(uids[uc])) {
									allReviewers.put(uids[uc], securityManager.getUserInfo(uids[uc]));
								}

							}

						}

					}
				}

				if (reviewerGroups[rgc] instanceof UserGroupReviewGroup) {
					UserGroupReviewGroup rrg = (UserGroupReviewGroup) reviewerGroups[rgc];

					Object restrictedListObject = restrictedMap.get(Integer.toString(rrg.getUserGroupID()));
					List restrictedList = restrictedListObject instanceof List ? (List) restrictedListObject : new ArrayList();
					boolean restricted = false;
					Iterator i = restrictedList.iterator();
					while (i.hasNext()) {
						String cur = (String) i.next();
						if (newState.getName().equalsIgnoreCase(cur)) {
							restricted = true;
							break;
						}

					}
					if (!restricted) {
						allUserGroups.add(new Integer(rrg.getUserGroupID()));
					}

				}

			}
			IUserInformation[] allReviewersUIs = (IUserInformation[]) allReviewers.values().toArray(new IUserInformation[allReviewers.size()]);
			// User groups are added by id, so their members are resolved by Utilities rather than
			// expanded here.
			Integer[] allUserGroupIDs = (Integer[]) allUserGroups.toArray(new Integer[allUserGroups.size()]);
			Utilities.addReviewers(asset, allReviewersUIs);
			Utilities.addReviewerUserGroups(asset, allUserGroupIDs);

		} // end if != null
	}

	/**
	 * Gets the configuration map.
	 * 
	 * @param config
	 *            the config
	 * @return the configuration map
	 */
	private Map getConfigurationMap(CustomReviewConfiguration config) {
		SecurityManager securityManager = SecurityManager.getManager();
		// The asset is loaded on behalf of the first console admin user, because no user is passed
		// to this overload.
		IUserInformation adminInfo = securityManager.getConsoleAdminUsers()[0];
		IUser adminUser = securityManager.getUser(adminInfo.getUid());
		Map m = null;
		try {
			m = getConfigurationMap(AssetManager.getInstance().getAsset(adminUser, config.getAssetId(), config.getAssetVersion(), false), null);
		} catch (AssetNotFoundException e) {
			logger.error("Unable to find asset " + config.getAssetId() + " " + config.getAssetVersion(), e);
			// If the asset cannot be found, variables are resolved with a null asset instead of
			// failing the caller.
			m = getConfigurationMap(null, null);
		}
		return m;
	}

	/**
	 * Gets the configuration map.
	 * 
	 * @param asset
	 *            the asset
	 * @param user
	 *            the user
	 * @return the configuration map
	 */
	private Map getConfigurationMap(IAsset asset, IUser user) {
		CustomReviewConfiguration config = (CustomReviewConfiguration) getReviewConfiguration();

		Map retVal = resolveVariables(config.getProcessConfigurationDetails(), asset, user);
		// Without a repository id, only the resolved process details are returned.
		if (config.getRepoId() == null) {
			return retVal;
		}

		int repoId = config.getRepoId();

		try {
			// Variables from the configured connection are copied in after the process details. A
			// key present in both ends up with the connection's value.
			CustomReviewAdminTeamConfig connection = (CustomReviewAdminTeamConfig) ProblemsAdminServiceImpl.loadDefectRepoConfig(repoId);
			Map connectionMap = connection.getVariables();
			Iterator iter = connectionMap.keySet().iterator();
			while (iter.hasNext()) {
				String key = (String) iter.next();
				retVal.put(key, connectionMap.get(key));
			}
		} catch (ProblemTrackingRepositoryNotFoundException e) {
			// If the repository is missing, the process details are still returned, just without
			// connection variables.
			logger.error("Unable to find connection information", e);
		}

		return retVal;

	}

}
