package com.ibm.ram.repository.review;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.status.JobStatus;
import com.ibm.ram.common.emf.util.ArtifactAdapter;
import com.ibm.ram.common.util.ArtifactAccessor;
import com.ibm.ram.common.util.ArtifactConstraintValidationError;
import com.ibm.ram.common.util.AssetUtil;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.common.util.FieldValidationError;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.common.util.RelatedAssetAccessor;
import com.ibm.ram.common.util.ValidationError;
import com.ibm.ram.common.util.ValidationManager;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.extension.ConfigurationDetails;
import com.ibm.ram.extension.CustomReviewProcess;
import com.ibm.ram.extension.CustomReviewProcessAccessor;
import com.ibm.ram.extension.RelationshipConfigurationDetails;
import com.ibm.ram.policy.AssetPolicy;
import com.ibm.ram.policy.Policy;
import com.ibm.ram.policy.Result;
import com.ibm.ram.problems.admin.ProblemTrackingAdminService;
import com.ibm.ram.problems.admin.ProblemTrackingAdminServiceFactory;
import com.ibm.ram.problems.admin.ProblemTrackingRepoConfig;
import com.ibm.ram.problems.custom.CustomReviewAdminTeamConfig;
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
import com.ibm.ram.repository.core.IRepositoryAccess.AssetBusyException;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetLockedException;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.CollisionDetectedException;
import com.ibm.ram.repository.core.IRepositoryAccess.DeadlockException;
import com.ibm.ram.repository.core.IRepositoryAccess.ExtensionPointNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.MetricsQueryResult;
import com.ibm.ram.repository.core.IRepositoryAccess.ReviewProcessNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.StaleData;
import com.ibm.ram.repository.core.IRepositoryAccess.StateNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.UserNotFoundException;
import com.ibm.ram.repository.core.RepositoryArtifactAccessor;
import com.ibm.ram.repository.core.RepositoryValidationManager;
import com.ibm.ram.repository.core.StaleCacheManager;
import com.ibm.ram.repository.extension.ExtensionManager;
import com.ibm.ram.repository.policy.PendingPolicyRequest;
import com.ibm.ram.repository.policy.PendingPolicyRequests;
import com.ibm.ram.repository.policy.PolicyUtil;
import com.ibm.ram.repository.review.ramdefault.ASISReviewConfiguration;
import com.ibm.ram.repository.review.ramdefault.AbstractReviewGroup;
import com.ibm.ram.repository.review.ramdefault.ClearQuestReviewConfiguration;
import com.ibm.ram.repository.review.ramdefault.CustomReviewConfiguration;
import com.ibm.ram.repository.review.ramdefault.MailUtilities;
import com.ibm.ram.repository.review.ramdefault.PolicyDrivenReviewProcess;
import com.ibm.ram.repository.review.ramdefault.PolicyReviewConfiguration;
import com.ibm.ram.repository.review.ramdefault.RAMDefaultReviewProcess;
import com.ibm.ram.repository.review.ramdefault.RAMDefaultReviewProcess.Review;
import com.ibm.ram.repository.review.ramdefault.ReviewConfiguration;
import com.ibm.ram.repository.review.ramdefault.ReviewConfiguration.ReviewConditionSet;
import com.ibm.ram.repository.review.ramdefault.ReviewConfigurationFactory;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.ExtensionPoint;
import com.ibm.ram.repository.sdo.ExtensionPointKind;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.ReviewProcess;
import com.ibm.ram.repository.sdo.State;
import com.ibm.ram.repository.security.IInternalUser;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.util.DataUtilities;

import commonj.sdo.DataObject;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * 
 * ReviewManager class handles various operations related to access review process information for Assets
 * 
 */
public class ReviewManager {

	private static Logger logger = Logger.getLogger(ReviewManager.class); //$NON-NLS-1$

	/**
	 * The reserved state name Draft.
	 */
	public static final String STATE_NAME_DRAFT = "Draft"; //$NON-NLS-1$

	/**
	 * The reserved state name Approved.
	 */
	public static final String STATE_NAME_APPROVED = "Approved"; //$NON-NLS-1$

	/**
	 * The reserved state name Retired.
	 */
	public static final String STATE_NAME_RETIRED = "Retired"; //$NON-NLS-1$

	/**
	 * The reserved state name As Is.
	 */
	public static final String STATE_NAME_ASIS = "As is"; //$NON-NLS-1$

	/**
	 * The reserved state name Archived.
	 */
	public static final String STATE_NAME_ARCHIVED = "Archived"; //$NON-NLS-1$
	
	/**
	 * The reserved state name Error.
	 */
	public static final String STATE_NAME_ERROR = "Error"; //$NON-NLS-1$

	/**
	 * The reserved state Plan review for transitions within a review configuration.
	 */
	public static final String STATE_NAME_PLAN_REVIEW = "Plan review"; //$NON-NLS-1$

	/**
	 * The reserved state Review for transitions within a review configuration.
	 */
	public static final String STATE_NAME_REVIEW = "Review"; //$NON-NLS-1$

	/**
	 * The reserved state Evaluate review for transitions within a review configuration.
	 */
	public static final String STATE_NAME_EVALUATE_REVIEW = "Evaluate review"; //$NON-NLS-1$

	/**
	 * Key of the stale-cache entry that holds the queue of pending policy requests.
	 */
	public static final String POLICY_CACHE_TOKEN_KEY = "com.ibm.ram.policy.cache"; //$NON-NLS-1$

	/**
	 * Event codes passed as "when" to policy runs and stored in pending policy requests.
	 * processStateChange(asset, user, when) maps them back to an action.
	 */
	public static final int WHEN_ASSET_SUBMIT = 0;
	public static final int WHEN_ASSET_PUBLISH = 1;
	public static final int WHEN_ASSET_TIMER = 2;
	public static final int WHEN_ASSET_RETIRE = 3;
	public static final int WHEN_ASSET_APPROVE = 4;

	public static final int WHEN_ASSET_ARCHIVE = 5;
	public static final int WHEN_ASSET_DELETE = 6;
	public static final int WHEN_ASSET_REVIEW = 7;

	/**
	 * Positions in the pair returned by runPolicyProcesses: failed first, then force approve.
	 */
	public static final int RESULT_FIELD_OUTCOME = 0;
	public static final int RESULT_FIELD_FORCE_APPROVE = 1;

	/**
	 * 272 and 274 equal the activity types recorded by reviewProvideASIS and
	 * reviewSubmitForApproval.
	 */
	public static final int SUBMIT_REVIEW_OPTION_NOOP = -1;
	public static final int SUBMIT_REVIEW_OPTION_ASIS = 272;
	public static final int SUBMIT_REVIEW_OPTION_REVIEW_PROCESS = 274;
	public static final int SUBMIT_REVIEW_OPTION_FORCE_STATE = 278;
	public static final int SUBMIT_REVIEW_OPTION_SELECT_OPTION = 9999;

	/**
	 * Filled by primGetNextState and reset on each reviewable state change.
	 */
	private List stateChangeMessages = new ArrayList();

	/**
	 * This method returns instance of review manager
	 * 
	 * @return ReviewManager
	 */
	public static ReviewManager getInstance() {
		// Each call returns a new instance, so state change messages are not shared between
		// callers.
		return new ReviewManager();
	}

	/**
	 * Method to get ReviewProcess for the given asset and user
	 * 
	 * @param asset
	 * @param user
	 * 
	 * @return IReviewProcess
	 * @throws AssetNotFoundException
	 */
	public IReviewProcess getReviewProcess(IAsset asset, IUser user) throws AssetNotFoundException {
		AssetReviews reviews = AssetManager.getInstance().getAssetReviews(user, asset);

		return getReviewProcess(reviews, user);
	}

	/**
	 * Method to get ReviewProcess for the given assetReview and user
	 * 
	 * @param reviews
	 * @param user
	 * 
	 * @return IReviewProcess
	 * @throws AssetNotFoundException
	 */
	public IReviewProcess getReviewProcess(AssetReviews reviews, IUser user) throws AssetNotFoundException {
		// Null when there are no reviews or no current instance. A missing user is logged and also
		// gives null.
		IReviewProcess rp = null;
		if (reviews != null) {
			AssetReviewInstance reviewInstance = reviews.getCurrentReviewInstance();
			if (reviewInstance != null) {
				try {
					String reviewConfigurationXML = reviewInstance.getReviewConfiguration();
					rp = ReviewConfigurationFactory.INSTANCE.createReviewProcess(reviewConfigurationXML,
							reviewInstance.getOriginalProcessID());
				} catch (UserNotFoundException e) {
					logger.error("Unable to instantiate review process", e);//$NON-NLS-1$
				}
			}

		}

		return rp;
	}

	/**
	 * 
	 * Method to get review process for the given asset or asset details.
	 * 
	 * @param asset
	 * @param manifestAccessor
	 * @param assetGroup
	 * @param assetType
	 * 
	 * @return IReviewProcess
	 */
	IReviewProcess getReviewProcess(IAsset asset, ManifestAccessor manifestAccessor, ResourceGroup assetGroup,
			AssetType assetType) {
		IReviewProcess rp = null;

		RAMDataRoot rdr = IRepositoryAccess.FACTORY.getInstance().getReviewProcesses(assetGroup);

		ManifestAccessor accessor = manifestAccessor;
		if (rdr != null) {
			List<?> rps = rdr.getReviewProcesses();
			if (rps != null && rps.size() > 0) {
				for (int rpc = 0; rpc < rps.size(); rpc++) {
					ReviewProcess reviewProcess = (ReviewProcess) rps.get(rpc);
					try {
						String reviewInfoXML = reviewProcess.getReviewInfoXML();
						HashMap<?, ?> reviewInfoMap = Utilities.decodeXML(reviewInfoXML);

						if (ReviewConfiguration.isReviewConfigurationXML(reviewInfoMap)) {
							ReviewConfiguration eachEntryConfiguration = ReviewConfigurationFactory.INSTANCE
									.createReviewConfiguration(reviewInfoMap);
							if (!(eachEntryConfiguration instanceof PolicyReviewConfiguration)) {
								// match against condition set
								ReviewConditionSet[] conditionSets = eachEntryConfiguration.getConditionSets();
								// A configuration without condition sets applies to every asset.
								// The first non-policy configuration in list order that matches
								// wins.
								if (conditionSets == null || conditionSets.length == 0) {
									rp = ReviewConfigurationFactory.INSTANCE.createReviewProcess(
											eachEntryConfiguration, reviewProcess.getId());
								} else {
									for (int i = 0; i < conditionSets.length; i++) {
										// The manifest is taken from the asset only when a
										// condition set must be checked and none was passed in.
										if (accessor == null && asset != null) {
											accessor = asset.getManifestAccessor();
										}
										if (conditionSets[i].matches(assetType, accessor)) {
											rp = ReviewConfigurationFactory.INSTANCE.createReviewProcess(
													eachEntryConfiguration, reviewProcess.getId());
											break;
										}
									}

								}
								if (rp != null) {
									break;
								}
							}

						}
					} catch (UserNotFoundException e) {
						logger.error("Unable to instantiate review process", e);//$NON-NLS-1$
					}
				}
			}
		}

		return rp;
	}

	/**
	 * 
	 * Method to get the policy driven review processes that apply to the given asset.
	 * 
	 * @param asset
	 * @param assetGroup
	 * @param assetType
	 * @return PolicyDrivenReviewProcess[] - matching policy review processes
	 */
	PolicyDrivenReviewProcess[] getPolicyReviewProcesses(IAsset asset, ResourceGroup assetGroup, AssetType assetType) {
		List<PolicyDrivenReviewProcess> policyProcesses = new ArrayList<PolicyDrivenReviewProcess>();
		RAMDataRoot rdr = IRepositoryAccess.FACTORY.getInstance().getReviewProcesses(assetGroup);

		ManifestAccessor accessor = null;
		if (rdr != null) {
			List<?> rps = rdr.getReviewProcesses();
			if (rps != null && rps.size() > 0) {
				for (int rpc = 0; rpc < rps.size(); rpc++) {
					ReviewProcess reviewProcess = (ReviewProcess) rps.get(rpc);
					try {
						String reviewInfoXML = reviewProcess.getReviewInfoXML();
						HashMap<?, ?> reviewInfoMap = Utilities.decodeXML(reviewInfoXML);

						if (ReviewConfiguration.isReviewConfigurationXML(reviewInfoMap)) {
							ReviewConfiguration eachEntryConfiguration = ReviewConfigurationFactory.INSTANCE
									.createReviewConfiguration(reviewInfoMap);
							if (eachEntryConfiguration instanceof PolicyReviewConfiguration) {
								// match against condition set
								ReviewConditionSet[] conditionSets = eachEntryConfiguration.getConditionSets();
								// Unlike getReviewProcess, every matching policy configuration is
								// collected, each at most once.
								if (conditionSets == null || conditionSets.length == 0) {
									policyProcesses.add((PolicyDrivenReviewProcess) ReviewConfigurationFactory.INSTANCE
											.createReviewProcess(eachEntryConfiguration, reviewProcess.getId()));
								} else {
									for (int i = 0; i < conditionSets.length; i++) {
										if (accessor == null && asset != null) {
											accessor = asset.getManifestAccessor();
										}
										if (conditionSets[i].matches(assetType, accessor)) {
											policyProcesses
													.add((PolicyDrivenReviewProcess) ReviewConfigurationFactory.INSTANCE
															.createReviewProcess(eachEntryConfiguration,
																	reviewProcess.getId()));
											break;
										}
									}

								}
							}

						}
					} catch (UserNotFoundException e) {
						logger.error("Unable to instantiate review process", e);//$NON-NLS-1$
					}
				}
			}
		}

		return policyProcesses.toArray(new PolicyDrivenReviewProcess[policyProcesses.size()]);
	}

	/**
	 * 
	 * Method to change the state of an existing asset to new state.
	 * 
	 * @param asset
	 * @param user
	 * @param rp
	 * @param assetReviews
	 * @param newState
	 * @param reviewProcessesChanged
	 * @param draftRequest
	 * 
	 * @return IAsset
	 * @throws AssetNotFoundException
	 * @throws AssetLockedException
	 */
	private IAsset primChangeState(IAsset asset, IUser user, IReviewProcess rp, AssetReviews assetReviews,
			State newState, boolean reviewProcessesChanged, boolean draftRequest) throws AssetNotFoundException,
			AssetLockedException {
		State oldState = asset.getState();
		boolean different;

		if (oldState == null) {
			if (newState == null) {
				different = false;
			} else {
				different = true;
			}
		} else {
			// Moving from a state to no state is refused, while setting a first state on an asset
			// that has none is allowed.
			if (newState == null) {
				throw new IllegalStateException("Cannot set null state on Asset[id=" + asset.getId() + //$NON-NLS-1$
						", version=" + asset.getVersion() + "]"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			// States are compared by id, not by name or object identity.
			different = oldState.getId() != newState.getId();
		}

		IRepositoryAccess repAccess = IRepositoryAccess.FACTORY.getInstance();

		// True only when the state or review process changes, and cleared again if the block
		// below enters an approved state whose configuration has an expiration date. So an
		// existing type 150 metric is kept when nothing changes.
		boolean deleteExpirationMetric = different || reviewProcessesChanged;
		long metricId = -1;
		Asset_sdo assetSDO = ((IInternalAsset) asset).getAssetSDO();
		// Only the first type 150 metric of the asset is used. Its id is later either updated with
		// a new expiration date or deleted.
		ClosableIterator<MetricsQueryResult> itr = repAccess.getMetricsQueryIterator(null, null, assetSDO.getId(),
				false, new int[] { 150 });
		try {
			if (itr.hasNext()) {
				MetricsQueryResult qresult = itr.next();
				metricId = qresult.getMetricId();
			}
		} finally {
			itr.close();
		}

		if (different || reviewProcessesChanged) {
			try {
				AssetManager assetManager = AssetManager.getInstance();

				IAsset mainAsset = null;
				List mainAssetRelationships = null;
				Set fixedUpRels = null;

				// The main asset and its relationships are read before resetAsset and the state
				// change, because processRelationships below combines them with the preprocessed
				// relationships of this asset.
				if ((asset.isSubmissionAsset() && rp != null && rp.isApprovedState(newState.getName()))
						|| STATE_NAME_ASIS.equals(newState.getName())) {
					// approved submission asset or as is asset, the relationship changes
					// have to be made on the main asset
					AssetIdentification mainAssetIdentification = asset.getMainAssetIdentification();
					mainAsset = assetManager.getAsset(user, mainAssetIdentification);
					mainAssetRelationships = mainAsset.getManifestAccessor().getRelatedAssets();
					fixedUpRels = assetManager.preprocessRelationships(asset.getManifestBuilder(false));
				}

				// get rid of the old asset
				asset.resetAsset();
				// The asset is replaced by the one the repository returns. Callers must use the
				// return value, not the instance they passed in.
				asset = new RAMAsset(repAccess.changeAssetState(assetSDO, newState, user));

				if (mainAsset != null) {
					assetManager.processRelationships(mainAsset, mainAssetRelationships, asset, fixedUpRels,
							repAccess, user);
				}

				notifyStateChange(asset, rp, assetReviews, user, oldState, newState, draftRequest);
				if (rp != null && rp.isApprovedState(newState.getName())) {
					String configAsXML = rp.getConfiguration();
					ReviewConfiguration config = ReviewConfigurationFactory.INSTANCE
							.createReviewConfiguration(configAsXML);
					if (config.getHasExpirationDate()) {
						int field = config.getExpirationCalendarField();
						int amount = config.getExpirationCalendarAmount();

						// Repository time is the base, not the local clock. Example: field
						// Calendar.MONTH with amount 6 sets the expiration six months after now,
						// and now itself is stored as the number data.
						long now = repAccess.getCurrentRepositoryTime().getTime();
						Calendar cal = Calendar.getInstance();
						cal.setTimeInMillis(now);
						cal.add(field, amount);
						Timestamp expirationDate = new Timestamp(cal.getTimeInMillis());

						if (metricId != -1) {
							ActivityManager.UpdateMetricFields upm = new ActivityManager.UpdateMetricFields(metricId);
							upm.setTimestamp(expirationDate);
							upm.setNumberData(now);
							upm.setUser(user);
							ActivityManager.getInstance().updateActivity(upm);
						} else {
							ActivityManager.getInstance().recordActivitySDO(
									150,
									expirationDate,
									assetSDO,
									((IInternalUser) user).getDBUser(),
									now,
									null,
									null);
						}

						deleteExpirationMetric = false;
					}
				}
			} catch (UserNotFoundException e) {
				// A missing user is logged and does not reach the caller. The expiration metric
				// cleanup below still runs.
				logger.info("User not found", e);//$NON-NLS-1$
			} catch (CollisionDetectedException e) {
				// Another update of the asset came first, so its state was not changed: the caller
				// is told, and the expiration metric is kept.
				logger.info("Collision detected", e);//$NON-NLS-1$
				throw new IRepositoryAccess.RepositoryException(e);
			}
		} else {
			if (logger.isDebugEnabled()) {
				logger.debug("Ignoring state change request for Asset[id=" + asset.getId() + //$NON-NLS-1$
						", version=" + asset.getVersion() + "] from " + oldState + " to " + newState); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}

		if (deleteExpirationMetric) {
			if (metricId != -1) {
				repAccess.deleteMetric(metricId);
			}
		}

		return asset;
	}

	/**
	 * 
	 * Notify subscribers for the state change.
	 * 
	 * @param asset
	 * @param rp
	 * @param assetReviews
	 * @param user
	 * @param oldState
	 * @param newState
	 * @param draftRequest
	 * 
	 * @throws AssetNotFoundException
	 * @throws UserNotFoundException
	 */
	private void notifyStateChange(IAsset asset, IReviewProcess rp, AssetReviews assetReviews, IUser user,
			State oldState, State newState, boolean draftRequest) throws AssetNotFoundException, UserNotFoundException {
		if (logger.isDebugEnabled()) {
			logger.debug("ASSET [id=" + asset.getId() + ", version=" + asset.getVersion() + "] STATE CHANGE [" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					+ oldState + " > " + newState + "]"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// The review instance is ended first, before relationships, subscribers and the review
		// process are notified. assetReviews is read only when rp is non-null, which lets the
		// expiration and timer jobs pass null for both.
		if (rp != null && rp.isApprovedState(newState.getName())) {
			// a review process just completed so we need to end it
			long currentReviewID = assetReviews.getCurrentReviewInstanceID();
			if (currentReviewID > -1) {
				Utilities.endReview(asset, rp, currentReviewID);
			}
		}

		AssetManager assetManager = AssetManager.getInstance();
		assetManager.processRangeRelationships(asset, user, oldState, newState);

		notifySubscribers(asset, user, oldState, newState, rp, draftRequest);

		if (rp != null) {
			rp.notifyStateChange(asset, assetReviews, oldState, newState, user);
		}

	}

	/**
	 * Method to record the state change and notify the asset owners.
	 * 
	 * @param asset
	 * @param user
	 * @param oldState
	 * @param newState
	 * @param rp
	 * @param draftReqest
	 * 
	 * @throws AssetNotFoundException
	 */
	private void notifySubscribers(IAsset asset, IUser user, State oldState, State newState, IReviewProcess rp,
			boolean draftReqest) throws AssetNotFoundException {
		// log the state change

		String oldStateName = oldState != null ? oldState.getName() : "[no state]"; //$NON-NLS-1$
		String newStateName = newState != null ? newState.getName() : null;

		// Records text such as "Review-Draft", or "[no state]-Draft" for an asset without a
		// previous state. Three exclusive mails follow. An approval mail goes out on entering an
		// approved state. A rejection mail goes out when a non-policy review sends the asset to
		// Draft from a state other than As is, Retired or Approved without a draft request. A
		// cancellation mail goes out when a draft request moves it to Draft from a state other
		// than those or Draft.
		ActivityManager.getInstance().recordActivity(
				220,
				null,
				asset,
				user,
				-1,
				oldStateName + "-" + newStateName, //$NON-NLS-1$
				null);

		// notify owners
		if (rp != null && rp.isApprovedState(newState.getName())) {
			// asset approved, notify users
			MailUtilities.sendOwnersApprovedNotification(asset);
		} else if ((rp != null)
				&& !draftReqest
				&& !(rp instanceof PolicyDrivenReviewProcess)
				&& (oldState != null)
				&& (!STATE_NAME_ASIS.equals(oldStateName) && !STATE_NAME_RETIRED.equals(oldStateName)
						&& !STATE_NAME_APPROVED.equals(oldStateName) && STATE_NAME_DRAFT.equals(newStateName))) {
			MailUtilities.sendOwnersRejectedNotification(asset);
		} else if ((rp != null)
				&& (draftReqest)
				&& (oldState != null)
				&& (!STATE_NAME_ASIS.equals(oldStateName) && !STATE_NAME_RETIRED.equals(oldStateName)
						&& !STATE_NAME_APPROVED.equals(oldStateName) && !STATE_NAME_DRAFT.equals(oldStateName) && STATE_NAME_DRAFT
							.equals(newStateName))) {
			// review was canceled, notify users
			MailUtilities.sendOwnersReviewCanceledNotification(asset);
		}
	}

	/**
	 * Method to retrieve ASISReviewConfiguration.
	 * 
	 * @param resourceGroup
	 * 
	 * @return ASISReviewConfiguration
	 */
	public ASISReviewConfiguration getASISReviewConfiguration(ResourceGroup resourceGroup) {
		RAMDataRoot rdr = IRepositoryAccess.FACTORY.getInstance().getReviewProcesses(resourceGroup);
		List<?> rps = rdr.getReviewProcesses();
		// A default configuration is returned when the group stores none. The first stored as-is
		// configuration wins.
		ASISReviewConfiguration config = new ASISReviewConfiguration();
		if (rps != null && rps.size() > 0) {
			for (int c = 0; c < rps.size(); c++) {
				ReviewProcess rp = (ReviewProcess) rps.get(c);
				String reviewInfoXML = rp.getReviewInfoXML();
				HashMap<?, ?> map = Utilities.decodeXML(reviewInfoXML);
				if (ASISReviewConfiguration.isASISReviewConfigurationXML(map)) {
					config = new ASISReviewConfiguration(map);
					break;
				}
			}
		}
		return config;
	}

	/**
	 * Method to process state change for the given asset.
	 * 
	 * @param asset
	 * @param user
	 * 
	 * @return IAsset
	 * 
	 * @throws AssetNotFoundException
	 * @throws AssetLockedException
	 */
	public IAsset processStateChange(IAsset asset, IUser user) throws AssetNotFoundException, AssetLockedException {
		// A missing state is logged and the asset is returned unchanged.
		try {
			return processStateChange(asset, user, false);
		} catch (StateNotFoundException e) {
			// this would indicate a serious problem with our internal logic, this should never occur
			logger.error(e.getLocalizedMessage(), e);
			return asset;
		}
	}

	/**
	 * Method to process initial State for the given asset.
	 * 
	 * @param asset
	 * @param user
	 * 
	 * @return IAsset - resultant after processing initial state for the asset
	 * @throws AssetNotFoundException
	 * @throws AssetLockedException
	 * 
	 */
	public IAsset processInitialState(IAsset asset, IUser user) throws AssetNotFoundException, AssetLockedException {
		try {
			return processStateChange(asset, user, true);
		} catch (StateNotFoundException e) {
			// this would indicate a serious problem with our internal logic, this should never occur
			logger.error(e.getLocalizedMessage(), e);
			return asset;
		}
	}

	/**
	 * Process state change for the given asset, running the policies.

	 * @param asset
	 * @param user
	 * @param initialStateChecks 
	 * @return IAsset
	 * @throws AssetNotFoundException
	 * @throws StateNotFoundException
	 * @throws AssetLockedException
	 */
	private IAsset processStateChange(IAsset asset, IUser user, boolean initialStateChecks)
			throws AssetNotFoundException, StateNotFoundException, AssetLockedException {
		return this.processStateChange(asset, user, initialStateChecks, true);
	}
	
	/**
	 * 
	 * Internal method to process state change for the given asset.
	 * 
	 * @param asset
	 * @param user
	 * @param initialStateChecks
	 * @param runPolicies
	 * 
	 * @return IAsset
	 * 
	 * @throws AssetNotFoundException
	 * @throws StateNotFoundException
	 * @throws AssetLockedException
	 */
	private IAsset processStateChange(IAsset asset, IUser user, boolean initialStateChecks, boolean runPolicies)
			throws AssetNotFoundException, StateNotFoundException, AssetLockedException {
		// Assets whose management style is not reviewable skip requests, policies and messages,
		// and go straight to Approved.
		if (!AssetUtil.isReviewableAsset(asset.getManagementStyle())) {
			return primChangeState(asset, user, getReviewProcess(asset, user), null, getStateNamed(STATE_NAME_APPROVED),
					false, false);
		}
		
		// Reset on each reviewable run. primGetNextState adds to this list, and
		// getStateChangeMessages returns only what the last run added.
		stateChangeMessages = new ArrayList();

		AssetManager am = AssetManager.getInstance();

		AssetReviews assetReviews = am.getAssetReviews(user, asset);

		State currentState = asset.getState();
		boolean reviewProcessesChanged = false;
		boolean policiesFailed = false;
		boolean policyForceApprove = false;

		// When policies are not rerun, failure is read from the compliance results already stored
		// for the asset.
		if (!runPolicies) {
			policiesFailed = hasPoliciesFailed(asset, user);
		}

		boolean asisRequestMade = false;
		// Index 0 is taken as the pending request and index 1 as the admin entry, as in
		// primGetNextState. Only index 0 sets the flag here.
		AssetReviews.OpenCloseReviewEntry[] openUserAndAdminASISMetrics = assetReviews
				.getOpenUserAndAdminASISMetrics();
		if (openUserAndAdminASISMetrics[0] != null) {
			asisRequestMade = true;
		}

		// The stored review process is compared with the one the current group, type and manifest
		// select. Submit policies run whenever a new process would start or an old one ends. A
		// failure, a force approve or a pending as-is request keeps the new review from starting.
		if (initialStateChecks) {
			IReviewProcess currentReviewProcess = getReviewProcess(asset, user);
			IReviewProcess newReviewProcess = getReviewProcess(asset, null, asset.getGroup(), asset.getType());
			if (currentReviewProcess == null) {
				if (runPolicies) {
					boolean[] result = runPolicyProcesses(asset, user, WHEN_ASSET_SUBMIT);
					policiesFailed = result[0];
					policyForceApprove = result[1];
				}
				
				if (newReviewProcess != null && !policyForceApprove && !policiesFailed && !asisRequestMade) {
					reviewProcessesChanged = true;
					Utilities.startReview(asset, newReviewProcess);
					currentState = getStateNamed(STATE_NAME_DRAFT);
				}
			} else {
				if (newReviewProcess != null) {
					// check for a changed review process
					if (!areReviewProcessesSame(newReviewProcess, currentReviewProcess)) {
						// the review process changed, so end the current one and start the new one
						Utilities.endReview(asset, currentReviewProcess, assetReviews.getCurrentReviewInstanceID());
						reviewProcessesChanged = true;

						if (runPolicies) {
							boolean[] result = runPolicyProcesses(asset, user, WHEN_ASSET_SUBMIT);
							policiesFailed = result[0];
							policyForceApprove = result[1];
						}
						if (!policyForceApprove && !policiesFailed && !asisRequestMade) {
							Utilities.startReview(asset, newReviewProcess);
							currentState = getStateNamed(STATE_NAME_DRAFT);
						}
					}
				} else {
					// new review is null which means it does not apply anymore, so end the current review
					Utilities.endReview(asset, currentReviewProcess, assetReviews.getCurrentReviewInstanceID());
					currentState = getStateNamed(STATE_NAME_DRAFT);
					reviewProcessesChanged = true;

					if (runPolicies) {
						boolean[] result = runPolicyProcesses(asset, user, WHEN_ASSET_SUBMIT);
						policiesFailed = result[0];
						policyForceApprove = result[1];
					}
				}
			}

		}

		// Reread because startReview and endReview above change the stored review instances.
		assetReviews = am.getAssetReviews(user, asset);

		IReviewProcess rp = null;
		// After a force approve no review process is used, so primGetNextState takes its
		// no-process path.
		if (!policyForceApprove) {
			rp = getReviewProcess(asset, user);
		}
		// A delete request ends the review only when it targets the current review instance.
		AssetReviews.OpenCloseReviewEntry[] deleteRequests = assetReviews.getDeleteReviewProcessMetrics();
		for (int i = 0; i < deleteRequests.length; i++) {
			if (deleteRequests[i].isOpen()
					&& deleteRequests[i].getNumberData() == assetReviews.getCurrentReviewInstanceID()) {
				Utilities.endReview(asset, rp, assetReviews.getCurrentReviewInstanceID());
			}
		}

		if (logger.isDebugEnabled()) {
			logger.debug("processStateChange(): Asset=[id=" + asset.getId() + ", version=" + asset.getVersion() //$NON-NLS-1$ //$NON-NLS-2$
					+ ", state=" + currentState + "], User=" + user); //$NON-NLS-1$ //$NON-NLS-2$
		}

		boolean draftRequestMade = false;
		AssetReviews.OpenCloseReviewEntry[] draftMetrics = AssetReviews.getOpenEntries(assetReviews
				.getDraftStateMetrics());
		if (draftMetrics != null && draftMetrics.length > 0) {
			draftRequestMade = true;
		}

		// An open draft request overrides the normal next-state logic, and its entries are closed
		// so it acts once. draftRequestMade is passed on so the cancel mail can be chosen.
		if (draftRequestMade) {
			currentState = getStateNamed(STATE_NAME_DRAFT);
			AssetReviews.closeOpenEntries(draftMetrics);
		}

		AssetReviews.OpenCloseReviewEntry[] forceRequests = assetReviews.getForceStateChangeMetrics();
		long forceChangeStateName = -1;

		Calendar latestRequest = null;
		State newState = null;
		// Only the most recently submitted open force request picks the target state, and its
		// number data is read as a state id. All open force requests are closed below, the older
		// ones included.
		for (int i = 0; i < forceRequests.length; i++) {
			if (forceRequests[i].isOpen()) {
				Timestamp submitted = forceRequests[i].getTimestamp();
				if (latestRequest == null || latestRequest.getTimeInMillis() < submitted.getTime()) {
					if (latestRequest == null) {
						latestRequest = Calendar.getInstance();
					}
					latestRequest.setTimeInMillis(submitted.getTime());
					forceChangeStateName = forceRequests[i].getNumberData();
				}
			}
		}

		if (forceChangeStateName != -1) {
			if (rp != null) {
				Utilities.endReview(asset, rp, assetReviews.getCurrentReviewInstanceID());
			}

			AssetReviews.closeOpenEntries(forceRequests);
			newState = IRepositoryAccess.FACTORY.getInstance().getAssetState((int) forceChangeStateName)
					.getStates().get(0);
		} else if (policiesFailed && !asisRequestMade) {
			// A failed policy check sends the asset to Draft unless an as-is request is pending.
			newState = getStateNamed(STATE_NAME_DRAFT);
		} else {
			if (currentState == null) {
				currentState = getStateNamed(STATE_NAME_DRAFT);
			}

			newState = primGetNextState(currentState, asset, user, rp, assetReviews);
			// Moving back to Draft from any other state ends the current review.
			if (newState != null && newState.getName().equals(STATE_NAME_DRAFT)
					&& !currentState.getName().equals(STATE_NAME_DRAFT)) {
				Utilities.endReview(asset, rp, assetReviews.getCurrentReviewInstanceID());
			}
		}

		// Approve policies run for both Approved and As is targets, but a failure demotes only
		// Approved. An As is target is kept.
		if (newState != null) {
			// run approve policies
			if (STATE_NAME_APPROVED.equals(newState.getName()) || STATE_NAME_ASIS.equals(newState.getName())) {
				if (runPolicies) {
					boolean[] result = runPolicyProcesses(asset, user, WHEN_ASSET_APPROVE);
					policiesFailed = result[0];
					policyForceApprove = result[1];
					if (policiesFailed && STATE_NAME_APPROVED.equals(newState.getName())) {
						newState = getStateNamed(STATE_NAME_DRAFT);

						// Get out of the review process if moving to Draft
						if (rp != null) {
							long currentReviewID = assetReviews.getCurrentReviewInstanceID();
							if (currentReviewID > -1) {
								Utilities.endReview(asset, rp, currentReviewID);
							}
						}
					}
				}
			}
		}

		IAsset retVal = primChangeState(asset, user, rp, assetReviews, newState, reviewProcessesChanged,
				draftRequestMade);

		try {
			// Review-time policies run after the state change, against the returned asset.
			if (retVal != null && assetReviews != null) {
				runAssetPolicies(retVal, user, assetReviews, WHEN_ASSET_REVIEW);
			}
		} catch (UserNotFoundException e) {
			logger.warn("Error running policies, user not found", e);
		}

		// delete any policy timer metrics from the old review configuration
		deleteOldPolicyTimerMetics(retVal, user);

		// Timers are rescheduled only for an asset that ends up Approved and only when policies
		// were run in this pass.
		if (STATE_NAME_APPROVED.equals(retVal.getStateStr()) && runPolicies) {
			runPolicyProcesses(retVal, user, WHEN_ASSET_TIMER);
		}

		return retVal;
	}

	/**
	 * Method to get the Review Policies failed for the given asset and user
	 * 
	 * @param asset
	 * @param user
	 * 
	 * @return boolean
	 */
	private boolean hasPoliciesFailed(IAsset asset, IUser user) {
		boolean policiesFailed = false;

		AssetReviews assetReviews = AssetManager.getInstance().getAssetReviews(user, asset);
		AssetReviews.AssetPolicyComplianceResult[] results = assetReviews.getAssetPolicyComplianceResultMetrics();

		if (results != null && results.length > 0) {
			for (int x = 0; x < results.length; x++) {
				// if for any of the results the result code is >= 2 (error / failed) then the asset cannot be submitted
				if (results[x].getResult() != null && results[x].getResult().getReturnCode() >= 2) {
					policiesFailed = true;
					break;
				}
			}
		}

		return policiesFailed;
	}

	/**
	 * 
	 * Delete the previous timer process metrics for the given asset.
	 * 
	 * @param asset
	 * @param user
	 * 
	 */
	private void deleteOldPolicyTimerMetics(IAsset asset, IUser user) {
		IRepositoryAccess repAccess = IRepositoryAccess.FACTORY.getInstance();
		ClosableIterator<MetricsQueryResult> itr = repAccess.getMetricsQueryIterator(null, null,
				((IInternalAsset) asset).getDbId(), false, new int[] { 281 });
		List<Long> metricsToDelete = new ArrayList<Long>();
		try {
			while (itr.hasNext()) {
				MetricsQueryResult qresult = itr.next();
				metricsToDelete.add(qresult.getMetricId());
			}
		} finally {
			itr.close();
		}

		// delete collected metrics
		for (int i = 0; i < metricsToDelete.size(); i++) {
			ActivityManager.getInstance().deleteActivity(metricsToDelete.get(i));
		}
	}

	/**
	 * 
	 * Run the policy processes for the asset.
	 * 
	 * @param asset
	 * @param user
	 * @param when
	 * 
	 * @return boolean[] status for running policy processes.
	 * @throws AssetNotFoundException
	 */
	private boolean[] runPolicyProcesses(IAsset asset, IUser user, int when) throws AssetNotFoundException {
		AssetManager am = AssetManager.getInstance();

		boolean policiesFailed = false;
		boolean forceApproveFound = false;

		// run policy check
		// first get the review configurations that apply for this asset
		PolicyDrivenReviewProcess[] policyReviewProcesses = getPolicyReviewProcesses(asset, asset.getGroup(),
				asset.getType());
		// Each matching policy process runs in its own review instance: it is started, its
		// policies run, the outcome is read, then it is ended. A process runs only when its
		// configuration enables the given event. An event value with no flag checked here passes
		// every check.
		for (int i = 0; i < policyReviewProcesses.length; i++) {
			PolicyDrivenReviewProcess curProcess = policyReviewProcesses[i];
			// run the policy process if it is the correct configuration
			if ((curProcess != null)
					&& (curProcess.getReviewConfiguration() != null)
					&& ((when != WHEN_ASSET_SUBMIT) || curProcess.getReviewConfiguration().getRunPoliciesSubmit())
					&& ((when != WHEN_ASSET_APPROVE) || curProcess.getReviewConfiguration().getRunPoliciesApprove())
					&& ((when != WHEN_ASSET_PUBLISH) || curProcess.getReviewConfiguration().getRunPoliciesPublish())
					&& ((when != WHEN_ASSET_TIMER) || curProcess.getReviewConfiguration().getRunPoliciesTimer())
					&& ((when != WHEN_ASSET_RETIRE) || curProcess.getReviewConfiguration().getRunPoliciesRetire())
					&& ((when != WHEN_ASSET_ARCHIVE) || curProcess.getReviewConfiguration().getRunPoliciesArchive())
					&& ((when != WHEN_ASSET_DELETE) || curProcess.getReviewConfiguration().getRunPoliciesDelete())) {
				// For the timer event nothing is evaluated now. A type 281 metric is scheduled at
				// local time plus the configured period, with the process ID as number data, which
				// runTimerPolicies reads back as the review process id.
				if (when == WHEN_ASSET_TIMER) {
					// don't run the process now, just set the timer and schedule us to due it later
					Calendar cal = Calendar.getInstance();
					cal.add(curProcess.getReviewConfiguration().getPolicyTimerCalendarField(), curProcess
							.getReviewConfiguration().getPolicyTimerCalendarAmount());
					Timestamp expirationDate = new Timestamp(cal.getTimeInMillis());

					ActivityManager.getInstance().recordActivitySDO(281, expirationDate,
							((IInternalAsset) asset).getAssetSDO(), ((IInternalUser) user).getDBUser(),
							curProcess.getOriginalProcessID(), null, null);
				} else {
					Utilities.startReview(asset, curProcess);

					AssetReviews assetReviews = am.getAssetReviews(user, asset);
					try {
						runAssetPolicies(asset, user, assetReviews, when);
					} catch (UserNotFoundException e) {
						// this should never occur.
						logger.warn("User not found while running policies: " + user.getUid()); //$NON-NLS-1$
					}

					assetReviews = am.getAssetReviews(user, asset);

					// Only results of the current review instance are scanned. Once one returns
					// -1, later processes skip the scan.
					if (!forceApproveFound) {
						// we skip some checks because nothing can stop force approve from being true
						AssetReviews.AssetPolicyComplianceResult[] results = assetReviews
								.getAssetPolicyComplianceResultMetrics(assetReviews.getCurrentReviewInstanceID());

						// check to see if any policy returned force_approve
						for (int j = 0; j < results.length; j++) {
							Result curResult = results[j].getResult();
							if (curResult.getReturnCode() == -1) {
								forceApproveFound = true;
								break;
							}
						}
					}

					String outcome = curProcess.getOutcome(curProcess.getReviewConfiguration(), assetReviews,
							assetReviews.getCurrentReviewInstanceID());
					Utilities.endReview(asset, curProcess, assetReviews.getCurrentReviewInstanceID());
					if ("rejected".equals(outcome)) {
						policiesFailed |= true;
					}
				}
			}
		}

		// Force approve is reported only when no process was rejected. Example: one process
		// returning -1 and another rejected gives {true, false}.
		boolean forceApprove = false;
		if (!policiesFailed && forceApproveFound) {
			forceApprove = true;
		}

		return new boolean[] { policiesFailed, forceApprove };
	}

	/**
	 * 
	 * Execute the Policy process .
	 * 
	 * @param asset
	 * @param user
	 * @param metricId
	 * @param policyProcessId
	 * 
	 * @return boolean status for the Policy process
	 * @throws AssetNotFoundException
	 */
	private boolean runTimedPolicyProcess(IAsset asset, IUser user, long metricId, int policyProcessId)
			throws AssetNotFoundException {
		boolean policiesFailed = false;

		AssetManager am = AssetManager.getInstance();
		PolicyDrivenReviewProcess policyProcess = null;

		try {
			// The process is reloaded by id and its condition sets are checked again against the
			// asset as it is now.
			RAMDataRoot rdr = IRepositoryAccess.FACTORY.getInstance().getReviewProcess(policyProcessId);
			ReviewProcess reviewProcess = rdr.getReviewProcesses().get(0);
			String reviewInfoXML = reviewProcess.getReviewInfoXML();
			HashMap<?, ?> reviewInfoMap = Utilities.decodeXML(reviewInfoXML);
			if (ReviewConfiguration.isReviewConfigurationXML(reviewInfoMap)) {
				ReviewConfiguration eachEntryConfiguration = ReviewConfigurationFactory.INSTANCE
						.createReviewConfiguration(reviewInfoMap);
				if (eachEntryConfiguration instanceof PolicyReviewConfiguration) {
					// match against condition set
					ReviewConditionSet[] conditionSets = eachEntryConfiguration.getConditionSets();
					if (conditionSets == null || conditionSets.length == 0) {
						policyProcess = (PolicyDrivenReviewProcess) ReviewConfigurationFactory.INSTANCE
								.createReviewProcess(eachEntryConfiguration, reviewProcess.getId());
					} else {
						for (int i = 0; i < conditionSets.length; i++) {
							if (conditionSets[i].matches(asset.getType(), asset.getManifestAccessor())) {
								policyProcess = (PolicyDrivenReviewProcess) ReviewConfigurationFactory.INSTANCE
										.createReviewProcess(eachEntryConfiguration, reviewProcess.getId());
								break;
							}
						}

					}
				}
			}
		} catch (UserNotFoundException e) {
			logger.error("Unable to instantiate review process", e);//$NON-NLS-1$
		} catch (ReviewProcessNotFoundException e) {
			logger.error("Review process not found", e);//$NON-NLS-1$
		}
		if (policyProcess != null && policyProcess.getReviewConfiguration() != null) {

			Utilities.startReview(asset, policyProcess);

			AssetReviews assetReviews = am.getAssetReviews(user, asset);
			try {
				runAssetPolicies(asset, user, assetReviews, WHEN_ASSET_TIMER);
			} catch (UserNotFoundException e) {
				// this should never occur.
				logger.warn("User not found while running policies: " + user.getUid()); //$NON-NLS-1$
			}

			assetReviews = am.getAssetReviews(user, asset);

			String outcome = policyProcess.getOutcome(policyProcess.getReviewConfiguration(), assetReviews,
					assetReviews.getCurrentReviewInstanceID());
			Utilities.endReview(asset, policyProcess, assetReviews.getCurrentReviewInstanceID());
			// A passing run pushes the same timer metric out by another configured period. A
			// rejection leaves the metric for runTimerPolicies to delete. If the process is gone
			// or no longer matches, false is returned and the metric is left unchanged.
			if ("rejected".equals(outcome)) {
				policiesFailed = true;
			} else {
				Calendar cal = Calendar.getInstance();
				cal.add(policyProcess.getReviewConfiguration().getPolicyTimerCalendarField(), policyProcess
						.getReviewConfiguration().getPolicyTimerCalendarAmount());
				Timestamp expirationDate = new Timestamp(cal.getTimeInMillis());

				ActivityManager.UpdateMetricFields upm = new ActivityManager.UpdateMetricFields(metricId);
				upm.setTimestamp(expirationDate);
				ActivityManager.getInstance().updateActivity(upm);
				policiesFailed = false;
			}
		}
		return policiesFailed;
	}

	/**
	 * 
	 * Runs policy process for the asset and user.
	 * 
	 * @param asset
	 * @param user
	 * @param assetReviews
	 * @param when
	 * 
	 * @throws UserNotFoundException
	 */
	private void runAssetPolicies(IAsset asset, IUser user, AssetReviews assetReviews, int when)
			throws UserNotFoundException {
		// Nothing runs without a current review instance, or when the configuration has no
		// policies.
		if (assetReviews.getCurrentReviewInstance() == null) {
			return;
		}
		ReviewConfiguration config = ReviewConfigurationFactory.INSTANCE.createReviewConfiguration(assetReviews
				.getCurrentReviewInstance().getReviewConfiguration());

		Policy[] policies = config.getPolicies();

		if (policies == null || policies.length <= 0) {
			return;
		}

		// Artifact details are filled in on the builder before the accessors are built, so each
		// artifact has a detail when policies read the manifest.
		ManifestBuilder builder = asset.getManifestBuilder(false);

		// don't pass the artifacts directly but initialize them here
		if (builder != null) {
			builder.getArtifactAdapter();

			builder.manageDetails();

			if (builder.getSolution() != null) {
				initArtifactDetails(builder, builder.getSolution().getArtifact());
			}
		}

		ManifestAccessor manifestAccessor = new ManifestAccessor(builder);
		// Accessors read the asset as the repository process user. The policy itself receives only
		// a copy of the acting user.
		IUser consoleAdmin = SecurityManager.getManager().getUser("ram.repositoryprocess"); //$NON-NLS-1$
		ArtifactAccessor artifactAccessor = new RepositoryArtifactAccessor(manifestAccessor, consoleAdmin, asset,
				null);

		AssetReviews.AssetPolicyComplianceResult[] policyResults = assetReviews
				.getAssetPolicyComplianceResultMetrics();
		// Marks which stored compliance results this run refreshed. Entries left false are deleted
		// at the end. That also drops the results of policies skipped by a state restriction and
		// of policies that threw.
		boolean[] stillActive = new boolean[policyResults.length];
		for (int i = 0; i < stillActive.length; i++) {
			stillActive[i] = false;
		}

		// An asset with no state is matched against the restriction lists as Draft.
		String currentStateName;
		if (asset.getState() == null) {
			currentStateName = STATE_NAME_DRAFT;
		} else {
			currentStateName = asset.getState().getName();
		}

		for (int i = 0; i < policies.length; i++) {
			try {
				if (policies[i] instanceof AssetPolicy) {
					// Asset level policy

					AssetPolicy policy = (AssetPolicy) policies[i];

					Map<?, ?> policyRestrictions;
					// Only ClearQuest and custom configurations carry per-policy state
					// restrictions. A restriction value that is not a List means the policy is
					// never restricted.
					if (config instanceof ClearQuestReviewConfiguration) {
						policyRestrictions = ((ClearQuestReviewConfiguration) config).getPolicyStateRestricted();
					} else if (config instanceof CustomReviewConfiguration) {
						policyRestrictions = ((CustomReviewConfiguration) config).getPolicyStateRestricted();
					} else {
						// configuration does not allow state restriction for policies
						policyRestrictions = Collections.EMPTY_MAP;
					}

					Object restrictedListObject = policyRestrictions.get(policy.getID());
					List<?> restrictedList = restrictedListObject instanceof List<?> ? (List<?>) restrictedListObject
							: new ArrayList<Object>();

					// if we are in a state on the restricted list then do not run the
					// policy
					if (!restrictedList.contains(currentStateName)) {
						Map configurationValues = (Map) config.getPolicyConfigs().get(policy.getID());
						if (configurationValues == null) {
							configurationValues = new HashMap<Object, Object>();
						}

						// These four keys are written on every run, so entries of the same names
						// in the stored configuration never reach the policy.
						configurationValues.put("MANIFEST_ACCESSOR_KEY", manifestAccessor); //$NON-NLS-1$
						configurationValues.put("ARTIFACT_ACCESSOR_KEY", artifactAccessor); //$NON-NLS-1$

						// tells the policy when it is being run
						configurationValues.put("WHEN_ACCESSOR_KEY", new Integer(when)); //$NON-NLS-1$

						// a copy of the user, detached from the database
						configurationValues.put("USER_KEY", DataUtilities.copy(user)); //$NON-NLS-1$

						addRelatedAssetAccessors(manifestAccessor, consoleAdmin, policy, configurationValues);

						policy.initialize(configurationValues);
						Result testResult = policy.test();
						if (testResult != null) {
							// Return code 3 queues the asset for a later recheck. The result is
							// still stored below like any other.
							if (testResult.getReturnCode() == 3) {
								// this will kick off the queue to recheck the policy at some future date
								PendingPolicyRequest request = new PendingPolicyRequest();
								request.setAssetID(((IInternalAsset) asset).getDbId());
								request.setUserID(user.getUid());
								request.setEvent(when);
								request.setPolicyKey(PolicyUtil.constructPolicyKey(policy));
								addToPendingPolicyQueue(request);
							}
							// serialize result data down to database.
							String resultXML = Utilities.encodeToString(PolicyUtil.serializeToMap(testResult));
							boolean updated = false;
							// A stored result matches when both its governor class name and its
							// policy ID equal this policy's. The match is updated in place and
							// tagged with the current review instance instead of a second row
							// being recorded.
							for (int k = 0; k < policyResults.length; k++) {
								String policyKey = policyResults[k].getTextData();
								String govClass = PolicyUtil.getPolicyGovernorClassName(policyKey);
								String policyID = PolicyUtil.getPolicyID(policyKey);
								if (policy.getPolicyGovernor().getClass().getName()
										.equals(govClass)
										&& policy.getID().equals(policyID)) {
									ActivityManager.UpdateMetricFields fields = new ActivityManager.UpdateMetricFields(
											policyResults[k].getMetricID());
									fields.setLongStringData(resultXML);
									fields.setNumberData(assetReviews.getCurrentReviewInstanceID());
									fields.resetTimestamp();

									ActivityManager.getInstance().updateActivity(fields);

									updated = true;
									stillActive[k] = true;
									break;
								}
							}
							if (!updated) {
								ActivityManager.getInstance().recordActivity(
										279,
										null,
										asset,
										null,
										assetReviews.getCurrentReviewInstanceID(),
										PolicyUtil.constructPolicyKey(policy),
										resultXML);
							}
						} else {
							logger.warn("Policy: " + policy.getID() + " returned a null result."); //$NON-NLS-1$ //$NON-NLS-2$
						}
					}
				}
			} catch (Throwable e) {
				// Throwable is caught per policy, so one failing policy does not stop the rest;
				// its old result is then dropped at the end.
				logger.error(e.getLocalizedMessage(), e);
			}
		}

		for (int i = 0; i < stillActive.length; i++) {
			if (!stillActive[i]) {
				ActivityManager.getInstance().deleteActivity(policyResults[i].getMetricID());
			}
		}
	}

	/**
	 * 
	 * Resume the policy process execution for the asset and user.
	 * 
	 * @param asset
	 * @param user
	 * @param policy
	 * @param when
	 * 
	 * @throws AssetNotFoundException
	 * @throws UserNotFoundException
	 * @throws AssetLockedException
	 */
	public static void resumePendingAssetPolicy(IAsset asset, IUser user, Policy policy, int when)
			throws AssetNotFoundException, UserNotFoundException, AssetLockedException {
		IUser consoleAdmin = SecurityManager.getManager().getUser("ram.repositoryprocess"); //$NON-NLS-1$
		AssetReviews assetReviews = AssetManager.getInstance().getAssetReviews(consoleAdmin, asset);
		AssetReviewInstance reviewInstance = null;
		// Uses the first review instance in the list, not the current one. Its metric id tags the
		// results stored below.
		List<?> reviewInstances = assetReviews.getReviewInstances();
		if ((reviewInstances != null) && (!reviewInstances.isEmpty())) {
			reviewInstance = (AssetReviewInstance) reviewInstances.get(0);
			ReviewConfiguration config = ReviewConfigurationFactory.INSTANCE.createReviewConfiguration(reviewInstance
					.getReviewConfiguration());

			if (policy != null) {
				ManifestBuilder builder = asset.getManifestBuilder(false);

				// don't pass the artifacts directly but initialize then so that the
				// details in the manifest are correct
				if (builder != null) {
					builder.getArtifactAdapter();

					builder.manageDetails();

					if (builder.getSolution() != null) {
						initArtifactDetails(builder, builder.getSolution().getArtifact());
					}
				}

				ManifestAccessor manifestAccessor = new ManifestAccessor(builder);
				ArtifactAccessor artifactAccessor = new RepositoryArtifactAccessor(manifestAccessor, consoleAdmin,
						asset, null);

				AssetReviews.AssetPolicyComplianceResult[] policyResults = assetReviews
						.getAssetPolicyComplianceResultMetrics();
				boolean[] stillActive = new boolean[policyResults.length];
				for (int i = 0; i < stillActive.length; i++) {
					stillActive[i] = false;
				}

				String currentStateName;
				if (asset.getState() == null) {
					currentStateName = STATE_NAME_DRAFT;
				} else {
					currentStateName = asset.getState().getName();
				}

				try {
					if (policy instanceof AssetPolicy) {
						// Asset level policy

						Map<?, ?> policyRestrictions;
						if (config instanceof ClearQuestReviewConfiguration) {
							policyRestrictions = ((ClearQuestReviewConfiguration) config).getPolicyStateRestricted();
						} else if (config instanceof CustomReviewConfiguration) {
							policyRestrictions = ((CustomReviewConfiguration) config).getPolicyStateRestricted();
						} else {
							// configuration does not allow state restriction fro policies
							policyRestrictions = Collections.EMPTY_MAP;
						}

						Object restrictedListObject = policyRestrictions.get(policy.getID());
						List<?> restrictedList = restrictedListObject instanceof List<?> ? (List<?>) restrictedListObject
								: new ArrayList<Object>();

						if (!restrictedList.contains(currentStateName)) {
							Map configurationValues = (Map) config.getPolicyConfigs()
									.get(policy.getID());
							if (configurationValues == null) {
								configurationValues = new HashMap<Object, Object>();
							}

							configurationValues.put("MANIFEST_ACCESSOR_KEY", manifestAccessor); //$NON-NLS-1$
							configurationValues.put("ARTIFACT_ACCESSOR_KEY", artifactAccessor); //$NON-NLS-1$
							configurationValues.put("WHEN_ACCESSOR_KEY", new Integer(when)); //$NON-NLS-1$
							// a copy of the user, detached from the database
							configurationValues.put("USER_KEY", DataUtilities.copy(user)); //$NON-NLS-1$

							addRelatedAssetAccessors(manifestAccessor, consoleAdmin, (AssetPolicy) policy,
									configurationValues);

							policy.initialize(configurationValues);
							Result testResult = policy.test();
							if (testResult != null) {
								if (testResult.getReturnCode() == 3) {
									// this will kick off the queue to recheck the policy at some
									// future date
									PendingPolicyRequest request = new PendingPolicyRequest();
									request.setAssetID(((IInternalAsset) asset).getDbId());
									request.setUserID(user.getUid());
									request.setEvent(when);
									request.setPolicyKey(PolicyUtil.constructPolicyKey(policy));
									addToPendingPolicyQueue(request);
								}
								// serialize result data down to database.
								String resultXML = Utilities.encodeToString(PolicyUtil.serializeToMap(testResult));

								boolean updated = false;
								for (int k = 0; k < policyResults.length; k++) {
									String policyKey = policyResults[k].getTextData();
									String govClass = PolicyUtil.getPolicyGovernorClassName(policyKey);
									String policyID = PolicyUtil.getPolicyID(policyKey);
									if (policy.getPolicyGovernor().getClass().getName()
											.equals(govClass)
											&& policy.getID().equals(policyID)) {
										ActivityManager.UpdateMetricFields fields = new ActivityManager.UpdateMetricFields(
												policyResults[k].getMetricID());
										fields.setLongStringData(resultXML);
										fields.setNumberData(reviewInstance.getMetricID());
										fields.resetTimestamp();

										ActivityManager.getInstance().updateActivity(fields);

										updated = true;
										stillActive[k] = true;
										break;
									}
								}
								if (!updated) {
									ActivityManager.getInstance().recordActivity(
											279,
											null,
											asset,
											null,
											reviewInstance.getMetricID(),
											PolicyUtil.constructPolicyKey(policy),
											resultXML);
								}
							} else {
								// A null result returns without rechecking stored results, so no
								// state change is triggered.
								logger.warn("Policy: " + policy.getID() + " returned a null result."); //$NON-NLS-1$ //$NON-NLS-2$
								return;
							}
						} else {
							// A policy restricted in the current state also returns without
							// triggering the state change.
							return;
						}
					}
				} catch (Throwable e) {
					logger.error(e.getLocalizedMessage(), e);
				}
			}

			// check if any policies are still pending or in error and if not, kick off
			// the state change
			assetReviews = AssetManager.getInstance().getAssetReviews(consoleAdmin, asset);
			// Any stored result code other than 0, 1 or -1 holds the state change back until a
			// later resume. That includes 2 and a 3 still queued for recheck.
			AssetReviews.AssetPolicyComplianceResult[] results = assetReviews
					.getAssetPolicyComplianceResultMetrics();
			boolean error = false;
			if (results != null && results.length > 0) {
				for (int x = 0; x < results.length; x++) {
					if ((results[x].getResult() != null) && (results[x].getResult().getReturnCode() != 0)
							&& (results[x].getResult().getReturnCode() != -1)
							&& (results[x].getResult().getReturnCode() != 1)) {
						error = true;
						break;
					}
				}
			}

			// The state change runs as the repository process user.
			if (!error) {
				// process the asset state for this state transition
				getInstance().processStateChange(asset, consoleAdmin, when);
			}
		}
	}

	/**
	 * 
	 * Process the State Change for the asset for the user.
	 * 
	 * @param asset
	 * @param user
	 * @param when
	 * 
	 * @throws AssetLockedException
	 */
	private void processStateChange(IAsset asset, IUser user, int when) throws AssetLockedException {
		try {
			// Archive and retire record an open request only when none exists, so repeated resumes
			// do not stack requests. Policies are not rerun here. Delete removes the asset without
			// state processing, and the timer, publish and review events do nothing.
			if (when == WHEN_ASSET_ARCHIVE) {
				AssetReviews assetReviews = AssetManager.getInstance().getAssetReviews(user, asset);
				AssetReviews.OpenCloseReviewEntry[] openArchiveEntries = AssetReviews.getOpenEntries(assetReviews
						.getArchivedStateMetrics());
				if (openArchiveEntries == null || openArchiveEntries.length <= 0) {
					ActivityManager.getInstance().recordActivity(
							276,
							null,
							asset,
							user,
							assetReviews.getCurrentReviewInstanceID(),
							"open",
							null);
				}
				processStateChange(asset, user, false, false);
			} else if (when == WHEN_ASSET_RETIRE) {
				AssetReviews assetReviews = AssetManager.getInstance().getAssetReviews(user, asset);
				AssetReviews.OpenCloseReviewEntry[] openRetireEntries = AssetReviews.getOpenEntries(assetReviews
						.getRetireMetrics());
				if (openRetireEntries == null || openRetireEntries.length <= 0) {
					ActivityManager.getInstance().recordActivity(
							275,
							null,
							asset,
							user,
							assetReviews.getCurrentReviewInstanceID(),
							"open",
							null);
				}
				processStateChange(asset, user, false, false);
			} else if (when == WHEN_ASSET_DELETE) {
				IRepositoryAccess repositoryAccess = IRepositoryAccess.FACTORY.getInstance();
				Asset_sdo toDelete = ((IInternalAsset) asset).getAssetSDO();
				repositoryAccess.deleteAsset(toDelete, ((IInternalUser) user).getDBUser());
			}
			else if (when == WHEN_ASSET_SUBMIT || when == WHEN_ASSET_APPROVE) {
				processStateChange(asset, user, false, false);
			}
		} catch (AssetNotFoundException e) {
			logger.error(e.getMessage(), e);
		} catch (StateNotFoundException e) {
			logger.error(e.getMessage(), e);
		} catch (AssetBusyException e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * 
	 * Add the pending policies request to the policy executer.
	 * 
	 * @param request
	 */
	private static synchronized void addToPendingPolicyQueue(PendingPolicyRequest request) {
		// The loop reads the shared queue, appends the request and calls markStale. On
		// CollisionDetectedException it goes round again with freshly read data, so the append is
		// retried rather than lost. The method lock only orders callers within this class.
		StaleCacheManager manager = StaleCacheManager.getManager();
		while (true) {
			StaleData currentStaleData = manager.getCurrentStaleData(POLICY_CACHE_TOKEN_KEY);
			String shortData = currentStaleData.getShortData();
			if (shortData == null) {
				logger.debug("createNewQueue " + request); //$NON-NLS-1$
				currentStaleData.setShortData("requests pending"); //$NON-NLS-1$
				PendingPolicyRequests requests = new PendingPolicyRequests();
				requests.setRequests(new PendingPolicyRequest[] { request });
				currentStaleData.setLongData(Utilities.encodeToXML(requests));
			} else {
				logger.debug("addToQueue " + request); //$NON-NLS-1$

				PendingPolicyRequests requestMetadata = new PendingPolicyRequests();
				String requestsAsXML = currentStaleData.getLongData();
				HashMap<?, ?> temp = Utilities.decodeXML(requestsAsXML);

				if (temp != null) {
					requestMetadata.putAll(temp);
				}

				PendingPolicyRequests requests = requestMetadata;
				// An empty or undecodable stored queue is replaced by a new queue holding only
				// this request. Example: a stored queue of 2 requests becomes 3, while an
				// unreadable one becomes 1.
				if (!requests.isEmpty()) {
					PendingPolicyRequest[] oldRequests = requests.getRequests();
					PendingPolicyRequest[] newRequest = new PendingPolicyRequest[oldRequests.length + 1];
					System.arraycopy(oldRequests, 0, newRequest, 0, oldRequests.length);
					newRequest[oldRequests.length] = request;
					requests.setRequests(newRequest);
					currentStaleData.setLongData(Utilities.encodeToXML(requests));
					logger.debug("queue.length " + newRequest.length); //$NON-NLS-1$
				} else {
					if (logger.isDebugEnabled()) {
						logger.debug("badQueue " + requestsAsXML); //$NON-NLS-1$
						logger.debug("createNewQueue " + request); //$NON-NLS-1$
					}
					requests = new PendingPolicyRequests();
					requests.setRequests(new PendingPolicyRequest[] { request });
					currentStaleData.setLongData(Utilities.encodeToXML(requests));
				}
			}
			try {
				manager.markStale(currentStaleData);
				logger.debug("addRequest to queue at " + new Timestamp(System.currentTimeMillis()));//$NON-NLS-1$
				return;
			} catch (CollisionDetectedException e) {
				logger.debug("addToQueue.CollisionDetected");//$NON-NLS-1$
				continue;
			}
		}
	}

	/**
	 * 
	 * Internal utility method to add the related asset accessors for the policy to run.
	 * 
	 * @param manifestAccessor
	 * @param consoleAdmin
	 * @param policy
	 * @param configurationValues
	 */
	private static void addRelatedAssetAccessors(ManifestAccessor manifestAccessor, IUser consoleAdmin,
			AssetPolicy policy, Map configurationValues) {
		// For each relationship detail, the stored value is a ";"-separated list of relationship
		// types, for example "a;b". It is replaced by an array of accessors for the related assets
		// of those types, and with no types listed it becomes an empty array. With no details or
		// no related assets, the values are left as stored.
		ConfigurationDetails[] details = policy.getConfigurationDetails(Locale.getDefault());
		if (details == null) {
			return;
		}
		List<?> relatedAssets = manifestAccessor.getRelatedAssets();
		if (relatedAssets == null) {
			return;
		}
		for (int detailsCount = 0; detailsCount < details.length; detailsCount++) {
			if (details[detailsCount] instanceof RelationshipConfigurationDetails) {
				Set<String> relationshipTypes = new HashSet<String>();
				String currentRelatedTypes = (String) configurationValues.get(details[detailsCount].getKey());
				if ((currentRelatedTypes != null) && (currentRelatedTypes.length() > 0)) {
					String[] relationships = currentRelatedTypes.split(";"); //$NON-NLS-1$
					for (int relCount = 0; relCount < relationships.length; relCount++) {
						relationshipTypes.add(relationships[relCount]);
					}
				}
				List<RelatedAssetAccessor> relationshipAccessors = new ArrayList<RelatedAssetAccessor>();

				if (!relationshipTypes.isEmpty()) {
					Iterator<?> itr = relatedAssets.iterator();
					while (itr.hasNext()) {
						RelatedAsset relatedAssetObj = (RelatedAsset) itr.next();
						if (relationshipTypes.contains(relatedAssetObj.getRelationshipType())) {
							String relatedGuid = relatedAssetObj.getAssetId();
							String relatedVersion = relatedAssetObj.getAssetVersion();
							IAsset relatedAsset = null;
							try {
								relatedAsset = AssetManager.getInstance().getAsset(consoleAdmin, relatedGuid,
										relatedVersion, false);
							} catch (AssetNotFoundException e) {
								// A related asset that cannot be fetched is logged and left out of
								// the array.
								logger.error("Cannot fetch related asset for policy process: ", e);
								continue;
							}
							ManifestAccessor relatedManifestAccessor = relatedAsset.getManifestAccessor();
							ArtifactAccessor relatedArtifactAccessor = new RepositoryArtifactAccessor(
									relatedManifestAccessor, consoleAdmin, relatedAsset, null);
							relationshipAccessors
									.add(new RelatedAssetAccessor(relatedAssetObj.getRelationshipType(),
											relatedManifestAccessor, relatedArtifactAccessor));
						}
					}
				}
				configurationValues.put(details[detailsCount].getKey(), relationshipAccessors
						.toArray(new RelatedAssetAccessor[relationshipAccessors.size()]));
			}
		}
	}

	private static void initArtifactDetails(ManifestBuilder builder, List<?> artifactLevel) {
		ArtifactAdapter artifactAdapter = builder.getArtifactAdapter();

		for (int i = 0; i < artifactLevel.size(); i++) {
			Artifact artifact = (Artifact) artifactLevel.get(i);

			if (ManifestAccessor.isFolder(artifact)) {
				// Artifacts of a folder
				List<?> children = artifact.getArtifact();
				initArtifactDetails(builder, children);
			} else {
				// An artifact without a detail gets one with -1 and a zero timestamp. Folders are
				// walked recursively, so nested artifacts are covered as well.
				if (artifactAdapter.getArtifactDetail(artifact) == null) {
					builder.addArtifactDetail(artifact, -1, new Timestamp(0));
				}
			}
		}
	}

	/**
	 * Check for the Review Processes are same
	 * 
	 * @param newReviewProcess
	 * @param currentReviewProcess
	 * 
	 * @return boolean - true if Review Processes are same else false
	 */
	private boolean areReviewProcessesSame(IReviewProcess newReviewProcess, IReviewProcess currentReviewProcess) {
		// Sameness is decided by the review process's equals.
		return newReviewProcess.equals(currentReviewProcess);
	}

	/**
	 * Method to get validation messages for the given Asset
	 * 
	 * @param asset
	 * @return Message[] - validation messages
	 */
	public Message[] getValidationMessages(IAsset asset) {
		// Returns null, not an empty array, when validation finds no errors. Only array-valued
		// entries become messages, all of type 4; Boolean entries are skipped.
		Message[] messages = (Message[]) null;
		ManifestBuilder bldr = asset.getManifestBuilder(false);
		ValidationManager validator = null;

		bldr.setValidationManager(validator = new RepositoryValidationManager());
		Map<?, ?> validatorMap = validator.validate();
		if (validatorMap != null && validatorMap.size() > 0) {
			List<Object> messagesList = new ArrayList<Object>();
			Iterator<?> itrErrors = validatorMap.values().iterator();
			while (itrErrors.hasNext()) {
				Object value = itrErrors.next();
				if (value != null && !(value instanceof Boolean) && value.getClass().isArray()) {
					ValidationError[] errors = (ValidationError[]) value;
					for (int ecnt = 0; ecnt < errors.length; ecnt++) {
						messagesList.add(new Message(4, errors[ecnt].getErrorMessage()));
					}
				}
			}
			if (messagesList.size() > 0) {
				messages = messagesList.toArray(new Message[messagesList.size()]);
			}
			return messages;
		}

		return messages;
	}

	/**
	 * Method to get validation messages for the given asset and user
	 * 
	 * @param asset
	 * @param user
	 * 
	 * @return Message[] - validation messages
	 */
	public Message[] getValidationMessages(IAsset asset, IUser user) {
		Message[] messages = (Message[]) null;
		ManifestBuilder bldr = asset.getManifestBuilder(false);
		ValidationManager validator = null;

		bldr.setValidationManager(validator = new RepositoryValidationManager(user, asset, null));
		Map<?, ?> validatorMap = validator.validate();
		if (validatorMap != null && validatorMap.size() > 0) {
			List<Object> messagesList = new ArrayList<Object>();
			Iterator<?> itrErrors = validatorMap.values().iterator();
			while (itrErrors.hasNext()) {
				Object value = itrErrors.next();
				if (value != null && !(value instanceof Boolean) && value.getClass().isArray()) {
					ValidationError[] errors = (ValidationError[]) value;
					for (int ecnt = 0; ecnt < errors.length; ecnt++) {
						messagesList.add(new Message(4, errors[ecnt].getErrorMessage()));
					}
				}
			}
			if (messagesList.size() > 0) {
				messages = messagesList.toArray(new Message[messagesList.size()]);
			}
			return messages;
		}

		return messages;
	}

	/**
	 * Method to check whether the given asset is valid or not for review.
	 * 
	 * @param asset
	 * 
	 * @return boolean - true if Asset is valid for review else false
	 */
	public boolean isValidForReview(IAsset asset) {
		boolean retVal = true;
		ManifestBuilder bldr = asset.getManifestBuilder(false);
		ValidationManager validator = null;

		bldr.setValidationManager(validator = new RepositoryValidationManager());
		Map<?, ?> validatorMap = validator.validate();
		if (validatorMap != null && validatorMap.size() > 0) {
			ArtifactConstraintValidationError[] artifactErrors = (ArtifactConstraintValidationError[]) validatorMap
					.get(ValidationManager.ARTIFACT_CONSTRAINTS_ERRORS);
			FieldValidationError[] fieldErrors = (FieldValidationError[]) validatorMap
					.get(ValidationManager.FIELD_ERRORS);
			// An empty error array leaves the asset valid, while any array with an entry marks it
			// invalid.
			if (artifactErrors != null && retVal) {
				for (int aec = 0; aec < artifactErrors.length; aec++) {
					retVal = false;
					break;
				}
			}
			if (fieldErrors != null && retVal) {
				for (int aec = 0; aec < fieldErrors.length; aec++) {
					retVal = false;
					break;
				}
			}
		}

		return retVal;
	}

	/**
	 * Method to get the next state for the given asset, user and Review process.
	 * 
	 * @param currentState
	 * @param assetInfo
	 * @param user
	 * @param rp
	 * @param assetReviews
	 * 
	 * @return State - next state.
	 * 
	 * @throws AssetNotFoundException
	 */
	private State primGetNextState(State currentState, IAsset assetInfo, IUser user, IReviewProcess rp,
			AssetReviews assetReviews) throws AssetNotFoundException {
		State nextState = currentState;
		String currentStateName = currentState.getName();

		// Any type 4 message marks the asset invalid for the choices below.
		boolean validAsset = true;
		Message[] messages = ReviewManager.getInstance().getValidationMessages(assetInfo, user);
		if (messages != null) {
			for (int mc = 0; mc < messages.length; mc++) {
				if (4 == messages[mc].getType()) {
					validAsset = false;
					break;
				}
			}
		}

		if (STATE_NAME_DRAFT.equals(currentStateName)) {
			AssetReviews.OpenCloseReviewEntry[] openDraftEntries = AssetReviews.getOpenEntries(assetReviews
					.getDraftStateMetrics());
			// An open draft request keeps the asset in Draft, closes the request, ends the review,
			// and deletes the review instance activity.
			if (openDraftEntries != null && openDraftEntries.length > 0) {
				nextState = getStateNamed(STATE_NAME_DRAFT);
				AssetReviews.closeOpenEntries(openDraftEntries);

				// get rid of the review since we are saving as draft
				long currentReviewInstance = assetReviews.getCurrentReviewInstanceID();
				if (currentReviewInstance != -1) {
					Utilities.endReview(assetInfo, rp, currentReviewInstance);
					ActivityManager.getInstance().deleteActivity(currentReviewInstance);
				}
			} else {
				boolean asisSatisfied = false;

				// need the user and admin asis metrics to find out if we are changing the asset to as is state
				boolean asisRequestMade = false;
				AssetReviews.OpenCloseReviewEntry[] openUserAndAdminASISMetrics = assetReviews
						.getOpenUserAndAdminASISMetrics();
				if (openUserAndAdminASISMetrics[0] != null) {
					asisRequestMade = true;
				}

				// When admin approval is required, only the admin entry at index 1 satisfies
				// as-is. Otherwise either entry does.
				if (openUserAndAdminASISMetrics[0] != null || openUserAndAdminASISMetrics[1] != null) {
					ASISReviewConfiguration asisConfig = getASISReviewConfiguration(assetInfo.getGroup());

					if (asisConfig.isAdminApprovalRequired()) {
						// admin approval required, admin must have changed the asset to as is state
						if (openUserAndAdminASISMetrics[1] != null) {
							asisSatisfied = true;
						}
					} else {
						// no admin approval required, just user change is fine
						if (openUserAndAdminASISMetrics[0] != null || openUserAndAdminASISMetrics[1] != null) {
							asisSatisfied = true;
						}
					}
				}

				// With no review process and no as-is request, submitting approves a valid asset
				// directly and sends an invalid one back to Draft.
				if (rp == null && !asisRequestMade && !asisSatisfied) {
					// No review process
					// submit for approval has been issued so next state is approved
					if (validAsset) {
						nextState = getStateNamed(STATE_NAME_APPROVED);
					} else {
						// asset is not valid so go back to draft since we cannot approve
						nextState = getStateNamed(STATE_NAME_DRAFT);
					}
				} else if (asisSatisfied) {
					nextState = getStateNamed(STATE_NAME_ASIS);

					// close out all the asis requests since we are approving the asset as is
					if (openUserAndAdminASISMetrics != null) {
						for (int aic = 0; aic < openUserAndAdminASISMetrics.length; aic++) {
							if (openUserAndAdminASISMetrics[aic] != null && openUserAndAdminASISMetrics[aic].isOpen()) {
								AssetReviews.closeReviewMetric(openUserAndAdminASISMetrics[aic]);
							}
						}
					}

					// get rid of the review since we are moving the asset to as is
					long currentReviewInstance = assetReviews.getCurrentReviewInstanceID();
					if (currentReviewInstance != -1) {
						ActivityManager.getInstance().deleteActivity(currentReviewInstance);
					}
				} else if (!asisRequestMade) {
					// The asset goes back to Draft only when both the validation messages and
					// isValidForReview report errors.
					if (!validAsset && !isValidForReview(assetInfo)) {
						// asset is not valid so send it back to draft
						nextState = getStateNamed(STATE_NAME_DRAFT);
					} else {
						// Review process exists, call to get the next state by checking review details
						nextState = rp.getNextState(currentState, assetInfo, assetReviews);
					}
				} else if (asisRequestMade) {
					// need to let the admins of the group know one or more users are requesting as is status

					IUserInformation[] groupAdmins = SecurityManager.getManager()
							.getGroupAdminUsers(assetInfo.getGroup());
					// The as-is request is still pending, so group admins are mailed and the
					// review is dropped while the state stays as it is.
					if (groupAdmins != null) {
						MailUtilities.sendAdminsASISEmail(user, assetInfo, groupAdmins);
					}
					// get rid of the review while the as is request is pending
					long currentReviewInstance = assetReviews.getCurrentReviewInstanceID();
					if (currentReviewInstance != -1) {
						ActivityManager.getInstance().deleteActivity(currentReviewInstance);
					}
				}
			}
		} else if (STATE_NAME_APPROVED.equals(currentStateName)) {
			// Approved state, so retire if asked
			AssetReviews.OpenCloseReviewEntry[] openRetireEntries = AssetReviews.getOpenEntries(assetReviews
					.getRetireMetrics());
			// Retiring requires Utilities.isAssetRetireable. The request is closed either way, so
			// a refused retire is not retried and leaves a type 4 message for the caller.
			if (openRetireEntries != null && openRetireEntries.length > 0) {
				if (Utilities.isAssetRetireable(assetInfo)) {
					nextState = getStateNamed(STATE_NAME_RETIRED);
				} else {
					stateChangeMessages.add(new Message(4,
							CoreMessages.getString("errorMessage_unable_retire_asset_dependency"))); //$NON-NLS-1$
				}
				AssetReviews.closeOpenEntries(openRetireEntries);
			}
		} else if (STATE_NAME_RETIRED.equals(currentStateName)) {
			// Retired, so check if archive is asked
			AssetReviews.OpenCloseReviewEntry[] archiveRequests = AssetReviews.getOpenEntries(assetReviews
					.getArchivedStateMetrics());
			if (archiveRequests != null && archiveRequests.length > 0) {
				if (Utilities.isAssetArchiveable(assetInfo)) {
					nextState = getStateNamed(STATE_NAME_ARCHIVED);
				} else {
					stateChangeMessages.add(new Message(4,
							CoreMessages.getString("errorMessage_unable_archive_asset_dependency"))); //$NON-NLS-1$
				}
				AssetReviews.closeOpenEntries(archiveRequests);
			} else {
				// Asset currently in Retired state. So check whether
				// save as draft was requested.
				AssetReviews.OpenCloseReviewEntry[] saveDraftRequests = AssetReviews.getOpenEntries(assetReviews
						.getDraftStateMetrics());
				if (saveDraftRequests != null && saveDraftRequests.length > 0) {
					nextState = getStateNamed(STATE_NAME_DRAFT);
					AssetReviews.closeOpenEntries(saveDraftRequests);
				}
			}
		} else if (STATE_NAME_ASIS.equals(currentStateName)) {
			AssetReviews.OpenCloseReviewEntry[] saveDraftRequests = AssetReviews.getOpenEntries(assetReviews
					.getDraftStateMetrics());
			if (saveDraftRequests != null && saveDraftRequests.length > 0) {
				nextState = getStateNamed(STATE_NAME_DRAFT);
				AssetReviews.closeOpenEntries(saveDraftRequests);
			} else {
				AssetReviews.OpenCloseReviewEntry[] openRetireEntries = AssetReviews.getOpenEntries(assetReviews
						.getRetireMetrics());
				if (openRetireEntries != null && openRetireEntries.length > 0) {
					if (Utilities.isAssetRetireable(assetInfo)) {
						nextState = getStateNamed(STATE_NAME_RETIRED);
					} else {
						stateChangeMessages.add(new Message(4,
								CoreMessages.getString("errorMessage_unable_retire_asset_dependency"))); //$NON-NLS-1$
					}
					AssetReviews.closeOpenEntries(openRetireEntries);
				}
			}
		} else if (STATE_NAME_ARCHIVED.equals(currentStateName)) {
			AssetReviews.OpenCloseReviewEntry[] openRetireEntries = AssetReviews.getOpenEntries(assetReviews
					.getRetireMetrics());
			// Leaving Archived for Retired is not checked for retireability.
			if (openRetireEntries != null && openRetireEntries.length > 0) {
				nextState = getStateNamed(STATE_NAME_RETIRED);
				AssetReviews.closeOpenEntries(openRetireEntries);
			}
		} else {
			if (rp != null) {
				if (!validAsset && !isValidForReview(assetInfo)) {
					// asset is not valid so go back to draft
					nextState = getStateNamed(STATE_NAME_DRAFT);
				} else {
					// state is some state other than draft or approved
					// so we get the information about the next state from the
					// review process
					nextState = rp.getNextState(currentState, assetInfo, assetReviews);
				}
			} else {
				// something went wrong here because we should be in a review process if we are in this state
				// but we are not in a review process so we are approved arbitrarily to get us out of this state
				// and depending on asset validity approved or draft
				logger.warn("The asset: " + assetInfo.getName() //$NON-NLS-1$
						+ " was in a non draft state and had a null review process."); //$NON-NLS-1$
				if (validAsset) {
					nextState = getStateNamed(STATE_NAME_APPROVED);
				} else {
					nextState = getStateNamed(STATE_NAME_DRAFT);
				}
			}
		}

		return nextState;
	}

	/**
	 * Method to get the State instance with the given state name.
	 * 
	 * @param stateName
	 * 
	 * @return {@link State} , or <code>null</code> is no such State exists
	 */
	public static State getStateNamed(String stateName) {
		// Returns null for a null or unknown name. When several states match, the first is used.
		if (stateName != null) {
			try {
				RAMDataRoot stateRoot = IRepositoryAccess.FACTORY.getInstance().getAssetState(stateName);
				return stateRoot.getStates().get(0);
			} catch (StateNotFoundException e) {
				return null;
			}
		}

		return null;
	}

	/**
	 * 
	 * Start review with border for the user, asset and given review string.
	 * 
	 * @param user
	 * @param asset
	 * @param review
	 * 
	 * @return boolean - true if asset is started for review else false.
	 * 
	 * @throws AssetNotFoundException
	 */
	public static boolean reviewBoarderStartReview(IUser user, IAsset asset, String review)
			throws AssetNotFoundException {
		boolean done = false;

		if (Utilities.canReviewBoarderReview(user, asset)) {
			done = reviewBoarderReviewAsset(user, asset, review, null, 270);
		}
		return done;
	}

	/**
	 * 
	 * Evaluate review with border for the user, asset and given review string.
	 * 
	 * @param user
	 * @param asset
	 * @param review
	 * @param comment
	 * 
	 * @return boolean - true if asset is started for review else false.
	 * 
	 * @throws AssetNotFoundException
	 */
	public static boolean reviewBoarderEvaluateReview(IUser user, IAsset asset, String review, String comment)
			throws AssetNotFoundException {
		boolean done = false;

		if (Utilities.canReviewBoarderReview(user, asset)) {
			done = reviewBoarderReviewAsset(user, asset, review, comment, 271);
		}

		return done;
	}

	/**
	 * 
	 * Record a reviewer's review of the asset.
	 * 
	 * 
	 * @param user
	 * @param asset
	 * @param review
	 * @param rg
	 * 
	 * @return boolean - true if the review was recorded else false.
	 * @throws AssetNotFoundException
	 */
	public static boolean reviewerReviewAsset(IUser user, IAsset asset, String review, AbstractReviewGroup rg)
			throws AssetNotFoundException {
		boolean done = false;

		if (Utilities.canReviewerReview(user, asset)) {
			AssetReviews assetReviews = AssetManager.getInstance().getAssetReviews(user, asset);
			AssetReview[] userAssetReviews = assetReviews.getUserReview(user);
			Review[] userReviews = RAMDefaultReviewProcess.getReview(assetReviews, user);
			AssetReview existingReview = null;

			// The two arrays are treated as parallel only when their lengths agree. The matching
			// review is then found by identity and its row is updated instead of a new one being
			// recorded.
			if (userReviews != null && userReviews.length == userAssetReviews.length) {
				Review r = Utilities.getReviewInGroup(userReviews, rg, asset.getStateStr());
				if (r != null) {
					for (int irc = 0; irc < userReviews.length; irc++) {
						if (r == userReviews[irc]) {
							existingReview = userAssetReviews[irc];
							break;
						}
					}
				}
			}

			done = reviewAsset(existingReview, user, asset, null, review, 280,
					assetReviews.getCurrentReviewInstanceID());

			// this call makes it so that the next fetch of asset from the database
			// will reflect upto date values
			IRepositoryAccess.FACTORY.getInstance().markAssetDirty(((IInternalAsset) asset).getDbId());
		}

		return done;
	}

	/**
	 * 
	 * Save review as draft for the user and asset.
	 * 
	 * 
	 * @param user
	 * @param asset
	 * 
	 * @return boolean - true if review is saved as draft, else false.
	 * @throws AssetNotFoundException
	 */
	public static boolean reviewSaveAsDraft(IUser user, IAsset asset) throws AssetNotFoundException {
		boolean done = false;

		if (AssetManager.getInstance().canUpdate(user, asset)) {
			AssetReviews assetReviews = AssetManager.getInstance().getAssetReviews(user, asset);
			boolean openSaveAsDraftMetric = false;
			AssetReviews.OpenCloseReviewEntry[] metricEntries = assetReviews.getDraftStateMetrics();
			if (metricEntries != null) {
				for (int mec = 0; mec < metricEntries.length; mec++) {
					if (metricEntries[mec].isOpen()) {
						openSaveAsDraftMetric = true;
						break;
					}
				}
			}

			// Repeated calls do not add a second open draft request. The result is true whenever
			// the user may update the asset.
			if (openSaveAsDraftMetric) {
				done = true;
			} else {
				// add open metric since it did not exist yet
				ActivityManager.getInstance()
						.recordActivity(
								273,
								null,
								asset,
								user,
								assetReviews.getCurrentReviewInstanceID(),
								"open",
								null);
				done = true;
			}

		}

		return done;
	}

	/**
	 * 
	 * Provide ASIS review for the user and asset.
	 * 
	 * @param user
	 * @param asset
	 * 
	 * @return boolean - true if review is done for ASIS, else false.
	 * @throws AssetNotFoundException
	 */
	public static boolean reviewProvideASIS(IUser user, IAsset asset) throws AssetNotFoundException {
		boolean done = false;

		if (Utilities.isAnOwner(asset, user) || user.isEntitled(asset, Entitlement.UPDATE_ASSET_LITERAL) ) {
			AssetReviews assetReviews = AssetManager.getInstance().getAssetReviews(user, asset);
			AssetReviews.OpenCloseReviewEntry[] openUserAndAdminASISMetrics = assetReviews
					.getOpenUserAndAdminASISMetrics();
			boolean asisRequestFromUserFound = false;
			
			if (openUserAndAdminASISMetrics != null) {
				// Only an open request from this same user counts, so each user records at most
				// one and requests of other users remain.
				for (int oec = 0; oec < openUserAndAdminASISMetrics.length; oec++) {
					if ((openUserAndAdminASISMetrics[oec] != null)
							&& (openUserAndAdminASISMetrics[oec].getUser().getUid().equals(user.getUid()))) {
						asisRequestFromUserFound = true;
						break;
					}
				}

			}
			if (asisRequestFromUserFound) {
				done = true;
			} else { // open metric not found so lets open one
				ActivityManager.getInstance().recordActivity(
						272,
						null,
						asset,
						user,
						assetReviews.getCurrentReviewInstanceID(),
						"open",
						null);
				done = true;
			}
			
			if (done) {
				// asissatisfied metric was created or already creared so mark the asset dirty
				// this call makes it so that the next fetch of asset from the database
				// will reflect upto date values
				IRepositoryAccess.FACTORY.getInstance().markAssetDirty(((IInternalAsset) asset).getDbId());
			}
		}

		return done;
	}

	/**
	 * 
	 * Submit for Approval for the user and asset.
	 * 
	 * @param user
	 * @param asset
	 * 
	 * @return boolean - true for asset is submitted for the Approval, else false.
	 * @throws AssetNotFoundException
	 */
	public static boolean reviewSubmitForApproval(IUser user, IAsset asset) throws AssetNotFoundException {
		boolean done = false;

		if (Utilities.isAnOwner(asset, user) || user.isEntitled(asset, Entitlement.UPDATE_ASSET_LITERAL)) {
			// close the open as is requests, the submit replaces them
			AssetReviews assetReviews = AssetManager.getInstance().getAssetReviews(user, asset);
			AssetReviews.OpenCloseReviewEntry[] openUserAndAdminASISMetrics = assetReviews
					.getOpenUserAndAdminASISMetrics();
			// Open as-is requests are closed first, so a submit replaces them.
			if (openUserAndAdminASISMetrics != null) {
				AssetReviews.closeOpenEntries(openUserAndAdminASISMetrics);
			}
			AssetReviews.OpenCloseReviewEntry[] openSubmitEntries = AssetReviews.getOpenEntries(assetReviews
					.getSubmitForApprovalMetrics());
			if (openSubmitEntries != null && openSubmitEntries.length > 0) {
				done = true;
			} else {
				// need to open submit metric for approval and record it
				ActivityManager.getInstance().recordActivity(
						274,
						null,
						asset,
						user,
						assetReviews.getCurrentReviewInstanceID(),
						"open",
						null);
				done = true;
			}
		}

		return done;
	}

	/**
	 * 
	 * Archive Asset for the user and asset.
	 * 
	 * @param user
	 * @param asset
	 * 
	 * @return boolean - true if asset is requested for Archieve, else false.
	 * @throws AssetNotFoundException
	 */
	private boolean reviewArchiveAsset(IUser user, IAsset asset) throws AssetNotFoundException {
		boolean archiveProcessStarted = false;

		AssetManager assetManager = AssetManager.getInstance();

		// The assert runs before any policy. A policy failure returns before any archive request
		// is recorded.
		assetManager.assertArchive(user, asset);

		// run the policies to see if an archive is allowed
		boolean[] result = runPolicyProcesses(asset, user, ReviewManager.WHEN_ASSET_ARCHIVE);
		boolean policiesFailed = result[0];

		if (!policiesFailed) {
			AssetReviews assetReviews = assetManager.getAssetReviews(user, asset);
			AssetReviews.OpenCloseReviewEntry[] openArchiveEntries = AssetReviews.getOpenEntries(assetReviews
					.getArchivedStateMetrics());
			// if there was no open metric already, add it, or if there is one already then
			// we have nothing to do
			if (openArchiveEntries == null || openArchiveEntries.length <= 0) {
				ActivityManager.getInstance().recordActivity(
						276,
						null,
						asset,
						user,
						assetReviews.getCurrentReviewInstanceID(),
						"open",
						null);
			}
			// user approves archive request
			archiveProcessStarted = true;
		} else {
			archiveProcessStarted = false;
		}

		return archiveProcessStarted;
	}

	/**
	 * 
	 * Retire Asset for the user and asset.
	 * 
	 * @param user
	 * @param asset
	 * 
	 * @return boolean - true if asset is requested for Retire, else false.
	 * @throws AssetNotFoundException
	 */
	private boolean reviewRetireAsset(IUser user, IAsset asset) throws AssetNotFoundException {
		boolean retireProcessStarted = false;
		AssetManager assetManager = AssetManager.getInstance();

		assetManager.assertRetire(user, asset);

		// run the policies to see if a retire is allowed
		boolean[] result = runPolicyProcesses(asset, user, ReviewManager.WHEN_ASSET_RETIRE);
		boolean policiesFailed = result[0];

		if (!policiesFailed) {
			AssetReviews assetReviews = assetManager.getAssetReviews(user, asset);
			AssetReviews.OpenCloseReviewEntry[] openRetireEntries = AssetReviews.getOpenEntries(assetReviews
					.getRetireMetrics());
			// if there was no open metric already, add it, else there is nothing more to do.
			if (openRetireEntries == null || openRetireEntries.length <= 0) {
				ActivityManager.getInstance().recordActivity(
						275,
						null,
						asset,
						user,
						assetReviews.getCurrentReviewInstanceID(),
						"open",
						null);
			}
			// user approves retire request
			retireProcessStarted = true;
		} else {
			retireProcessStarted = false;
		}

		return retireProcessStarted;
	}

	/**
	 * 
	 * Retire the given asset for the given user and then run state changes.
	 * 
	 * @param user
	 * @param asset
	 * 
	 * @return Message[] - resultant messages
	 * @throws AssetNotFoundException
	 * @throws AssetLockedException
	 */
	public Message[] retireAsset(IUser user, IAsset asset) throws AssetNotFoundException, AssetLockedException {
		// processStateChange runs on a fresh instance whose messages are returned. A policy
		// refusal yields a single type 4 message.
		if (reviewRetireAsset(user, asset)) {
			ReviewManager reviewManager = ReviewManager.getInstance();
			reviewManager.processStateChange(asset, user);
			return reviewManager.getStateChangeMessages();
		} else {
			return new Message[] { new Message(4,
					CoreMessages.getString("errorMessage_unable_retire_asset_policy")) }; //$NON-NLS-1$
		}
	}

	/**
	 * 
	 * Run policies for the Publishing of the asset.
	 * 
	 * @param asset
	 * @param user
	 * 
	 * @return boolean - true if the publish policies failed, else false.
	 * @throws AssetNotFoundException
	 */
	public boolean reviewPublishAsset(IAsset asset, IUser user) throws AssetNotFoundException {
		// run the policies to see if can be published
		final boolean[] result = runPolicyProcesses(asset, user, ReviewManager.WHEN_ASSET_PUBLISH);
		return result[0];
	}

	/**
	 * 
	 * Archive the given asset for the given user and then run state changes.
	 * 
	 * @param user
	 * @param asset
	 * 
	 * @return Message[] - resultant messages
	 * @throws AssetNotFoundException
	 * @throws AssetLockedException
	 */
	public Message[] archiveAsset(IUser user, IAsset asset) throws AssetNotFoundException, AssetLockedException {
		if (reviewArchiveAsset(user, asset)) {
			ReviewManager reviewManager = ReviewManager.getInstance();
			reviewManager.processStateChange(asset, user);
			return reviewManager.getStateChangeMessages();
		} else {
			return new Message[] { new Message(4,
					CoreMessages.getString("errorMessage_unable_archive_asset_policy")) }; //$NON-NLS-1$
		}
	}

	/**
	 * 
	 * Delete the given asset for the given user if the delete policies allow it.
	 * 
	 * @param user
	 * @param asset
	 * 
	 * @return Message[] - resultant messages
	 * @throws AssetNotFoundException
	 * @throws AssetBusyException
	 */
	public Message[] deleteAsset(IUser user, IAsset asset) throws AssetNotFoundException, AssetBusyException {
		// reviewDeleteAsset returns true when policies failed, so the negation means the delete is
		// allowed. An empty array signals success.
		if (!reviewDeleteAsset(user, asset)) {
			AssetReviews reviews = AssetManager.getInstance().getAssetReviews(user, asset);
			IReviewProcess rp = getReviewProcess(reviews, user);
			if (rp != null) {
				Utilities.endReview(asset, rp, reviews.getCurrentReviewInstanceID());
			}
			IRepositoryAccess repositoryAccess = IRepositoryAccess.FACTORY.getInstance();
			Asset_sdo toDelete = ((IInternalAsset) asset).getAssetSDO();
			repositoryAccess.deleteAsset(toDelete, ((IInternalUser) user).getDBUser());
			return new Message[0];
		} else {
			return new Message[] { new Message(4,
					CoreMessages.getString("errorMessage_unable_delete_asset_policy")) }; //$NON-NLS-1$
		}
	}

	/**
	 * 
	 * Run policies for the Delete of the asset.
	 * 
	 * @param user
	 * @param asset
	 * 
	 * @return boolean - true if the delete policies failed, else false.
	 * @throws AssetNotFoundException
	 */
	public boolean reviewDeleteAsset(IUser user, IAsset asset) throws AssetNotFoundException {
		AssetManager assetManager = AssetManager.getInstance();

		assetManager.assertDelete(user, asset);

		// run the policies to see if a delete is allowed
		boolean[] result = runPolicyProcesses(asset, user, ReviewManager.WHEN_ASSET_DELETE);
		return result[0];
	}

	/**
	 * 
	 * Review the Asset for the given user.
	 * 
	 * @param user
	 * @param asset
	 * @param review
	 * @param comment
	 * @param metricType
	 * 
	 * @return boolean - true if asset reviewed successfully, else false.
	 * @throws AssetNotFoundException
	 */
	private static boolean reviewBoarderReviewAsset(IUser user, IAsset asset, String review, String comment,
			int metricType) throws AssetNotFoundException {
		AssetReviews reviews = AssetManager.getInstance().getAssetReviews(user, asset);
		AssetReview existingReview = null;

		// For 271, an existing evaluation of this user in the current review instance is updated.
		// For 270, the single start review of the instance is updated, whoever wrote it.
		if (metricType == 271) {
			List<?> rbEvalsList = reviews.getReviewBoardEvaluations(reviews.getCurrentReviewInstanceID());
			if (rbEvalsList != null && rbEvalsList.size() > 0) {
				for (int ec = 0; ec < rbEvalsList.size(); ec++) {
					AssetReview r = (AssetReview) rbEvalsList.get(ec);

					if (user.getUid().equals(r.getUser().getUid())) {
						existingReview = r;
						break;
					}
				}
			}
		} else if (metricType == 270) {
			existingReview = reviews.getReviewBoardStartReview(reviews.getCurrentReviewInstanceID());
		}

		long instance = reviews.getCurrentReviewInstanceID();
		return reviewAsset(existingReview, user, asset, review, comment, metricType, instance);
	}

	/**
	 * 
	 * Process the reminders for Review Process, as the run of the job: the job is marked as
	 * progressing first, which fails when another server has taken it.
	 */
	public static void processReminders(IRepositoryAccess.Job job) throws IRepositoryAccess.JobCollisionDetectedException {
		job.markProgressing();
		ReviewCronHandler.notifyAllReviewProcesses();
	}

	/**
	 * 
	 * Notify Asset review details.
	 * 
	 * @param existingReview
	 * @param user
	 * @param asset
	 * @param review
	 * @param longReview
	 * @param metricType
	 * @param instance
	 * 
	 * @return boolean true - after asset is notified / updated with review details.
	 * @throws AssetNotFoundException
	 */
	private static boolean reviewAsset(AssetReview existingReview, IUser user, IAsset asset, String review,
			String longReview, int metricType, long instance) throws AssetNotFoundException {
		boolean done = false;

		// Reviews are attached to a review instance, so -1 is refused.
		if (instance == -1) {
			throw new IllegalStateException("Cannot submit review without review process being started"); //$NON-NLS-1$
		}

		if (existingReview != null) {
			UpdateMetricFields upm = new UpdateMetricFields(existingReview.getMetricID());
			upm.setStringData(review);
			upm.setLongStringData(longReview);
			ActivityManager.getInstance().updateActivity(upm);
		} else {
			ActivityManager.getInstance().recordActivity(metricType, null, asset, user, instance, review, longReview);
		}
		done = true;

		return done;
	}

	/**
	 * FORCE_STATE, NOOP and unknown options return null.
	 */
	public static String getSubmitReviewOptionDescription(int option) {
		switch (option) {
		case SUBMIT_REVIEW_OPTION_ASIS:
			return CoreMessages.getString("dialog_submit_review_asis"); //$NON-NLS-1$
		case SUBMIT_REVIEW_OPTION_REVIEW_PROCESS:
			return CoreMessages.getString("dialog_submit_review_reviewProcess"); //$NON-NLS-1$
		case SUBMIT_REVIEW_OPTION_SELECT_OPTION:
			return CoreMessages.getString("dialog_submit_review_selectOption"); //$NON-NLS-1$
		default:
			return null;
		}
	}

	/**
	 * 
	 * Get the submit review options for the given ManifestAccessor, ResourceGroup, AssetType and Asset details.
	 * 
	 * @param manifest
	 * @param group
	 * @param at
	 * @param user
	 * @param originalAsset
	 * 
	 * @return int[] review options
	 */
	public int[] getSubmitReviewOptions(ManifestAccessor manifest, ResourceGroup group, AssetType at, IUser user,
			IAsset originalAsset) {
		int[] options = (int[]) null;

		IReviewProcess currentReviewProcess = null;
		if (originalAsset != null) {
			try {
				currentReviewProcess = getReviewProcess(originalAsset, user);
			} catch (AssetNotFoundException e) {
				currentReviewProcess = null;
			}
		}
		IReviewProcess newReviewProcess = getReviewProcess(null, manifest, group, at);

		// Null means there is nothing to choose. With an unchanged process, options are offered
		// only from Draft or when a new version is required.
		if (currentReviewProcess == null) {
			if (newReviewProcess != null) {
				options = new int[] { SUBMIT_REVIEW_OPTION_ASIS, SUBMIT_REVIEW_OPTION_REVIEW_PROCESS };
			}
		} else {
			if (newReviewProcess != null) {
				// check for a changed review process
				if (areReviewProcessesSame(newReviewProcess, currentReviewProcess)) {
					// we have 2 choices to go back to Draft, or an option to continue with review process
					if (ReviewManager.getStateNamed(ReviewManager.STATE_NAME_DRAFT).getName().equals(manifest.getState())) {
						options = new int[] { SUBMIT_REVIEW_OPTION_ASIS, SUBMIT_REVIEW_OPTION_REVIEW_PROCESS };
					} else if ((manifest instanceof ManifestBuilder)
							&& ((ManifestBuilder) manifest).getNewVersionRequired()) {
						options = new int[] { SUBMIT_REVIEW_OPTION_ASIS, SUBMIT_REVIEW_OPTION_REVIEW_PROCESS };
					}
				} else {
					options = new int[] { SUBMIT_REVIEW_OPTION_ASIS, SUBMIT_REVIEW_OPTION_REVIEW_PROCESS };
				}
			}
		}

		return options;
	}

	public Message[] getStateChangeMessages() { 
		if (stateChangeMessages != null) {
			return (Message[]) stateChangeMessages.toArray(new Message[stateChangeMessages.size()]);
		} else {
			return null;
		}
	}

	/**
	 * 
	 * This call examines the expiration dates of assets, moves the expired ones to the Draft state and
	 * notifies the owners of assets expiring within the next two weeks.
	 * 
	 * This call must only be called by the scheduled cron job handler that is responsible for processing regular
	 * cron tasks. It will be called on a regular basis and it will advance the asset states when appropriate.
	 * 
	 * @param requestingUser
	 * 
	 * @throws AssetNotFoundException
	 * @throws DeadlockException
	 * @throws CollisionDetectedException
	 * @throws UserNotFoundException
	 */
	public void expireOldAssets(IUserInformation requestingUser) throws AssetNotFoundException, DeadlockException,
			CollisionDetectedException, UserNotFoundException {
		IRepositoryAccess repAccess = IRepositoryAccess.FACTORY.getInstance();
		long now = repAccess.getCurrentRepositoryTime().getTime();
		ClosableIterator<MetricsQueryResult> itr = repAccess.getMetricsQueryIterator(null, new Timestamp(now), false,
				new int[] { 150 });

		IUser consoleAdmin = SecurityManager.getManager().getUser("ram.repositoryprocess"); //$NON-NLS-1$

		List<Integer> assetsToExpire = new ArrayList<Integer>();
		List<Long> assetsToExpireMetricIds = new ArrayList<Long>();

		// Ids are collected and the iterator is closed before any asset is changed.
		try {
			while (itr.hasNext()) {
				MetricsQueryResult qresult = itr.next();
				int id = qresult.getAssetID();
				assetsToExpire.add(id);
				assetsToExpireMetricIds.add(qresult.getMetricId());
			}
		} finally {
			itr.close();
		}

		// do changes
		for (int i = 0; i < assetsToExpire.size(); i++) {
			int id = assetsToExpire.get(i);
			long metricId = assetsToExpireMetricIds.get(i);
			RAMDataRoot root = repAccess.getAssetForId(id);
			RAMAsset asset = new RAMAsset(root.getAssets().get(0));
			State oldState = asset.getState();
			// A locked asset is skipped and its metric is kept, so the next run tries it again.
			try {
				repAccess.changeAssetState(asset.getAssetSDO(), getStateNamed(STATE_NAME_DRAFT), requestingUser);
			} catch (AssetLockedException e) {
				// the asset was locked so do not keep trying, just abort it
				continue;
			}
			notifyStateChange(asset, null, null, consoleAdmin, oldState, getStateNamed(STATE_NAME_DRAFT), false);
			// The expiration metric is deleted only after the state change and notification have
			// gone through.
			ActivityManager.getInstance().deleteActivity(metricId);
		}

		// do reminders
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(now);
		// The reminder window runs from now to two weeks later. Metrics already due were handled
		// above.
		cal.add(Calendar.WEEK_OF_MONTH, 2);
		itr = repAccess.getMetricsQueryIterator(new Timestamp(now), new Timestamp(cal.getTimeInMillis()), false,
				new int[] { 150 });

		assetsToExpire.clear();
		assetsToExpireMetricIds.clear();
		List<Integer> assetsToExpireOCCCounts = new ArrayList<Integer>();

		try {
			while (itr.hasNext()) {
				MetricsQueryResult qresult = itr.next();
				int id = qresult.getAssetID();
				String hasNotified = qresult.getStringData();
				// A null or empty string marks a metric as not yet notified. "NOTIFIED" is written
				// with the collision count read above, so of two racing runs only the one whose
				// update succeeds sends the mail.
				if (hasNotified == null || hasNotified.equals("")) { //$NON-NLS-1$
					assetsToExpire.add(id);
					assetsToExpireMetricIds.add(qresult.getMetricId());
					assetsToExpireOCCCounts.add(qresult.getCollisionCount());
				}
			}
		} finally {
			itr.close();
		}

		for (int i = 0; i < assetsToExpire.size(); i++) {
			int id = assetsToExpire.get(i);
			int occCount = assetsToExpireOCCCounts.get(i);
			long metricId = assetsToExpireMetricIds.get(i);
			RAMDataRoot root = repAccess.getAssetForId(id);
			RAMAsset asset = new RAMAsset(root.getAssets().get(0));

			UpdateMetricFields upm = new ActivityManager.UpdateMetricFields(metricId, occCount);
			upm.setStringData("NOTIFIED"); //$NON-NLS-1$
			try {
				repAccess.updateMetricWithCollision(upm);
				ActivityManager.getInstance().recordActivity(151, null, asset,
						consoleAdmin, -1, null, null);
				MailUtilities.sendOwnersExpirationNotification(asset);
			} catch (CollisionDetectedException e) {
				logger.debug("Failed to update expiration metric for assset " + asset.getName() + "[" //$NON-NLS-1$ //$NON-NLS-2$ 
						+ asset.getVersion() + "]"); //$NON-NLS-1$
				continue;
			}
		}
	}

	/**
	 * This call examines the timers that are used to run the TIMER policies and runs the required policy processes.
	 * 
	 * This call must only be called by the scheduled cron job handler that is responsible for processing regular
	 * cron tasks. It will be called on a regular basis and it will advance the asset states when appropriate.
	 * 
	 * @throws AssetNotFoundException
	 * @throws DeadlockException
	 * @throws CollisionDetectedException
	 * @throws UserNotFoundException
	 * @throws AssetLockedException
	 * @return the count of policy processes run, counted on from policyCnt; the job's status shows it
	 */
	public int runTimerPolicies(JobStatus jobStatus, int policyCnt, Logger logger) throws AssetNotFoundException, DeadlockException, CollisionDetectedException,
			UserNotFoundException, AssetLockedException {
		IRepositoryAccess repAccess = IRepositoryAccess.FACTORY.getInstance();
		ClosableIterator<MetricsQueryResult> itr = repAccess
				.getMetricsQueryIterator(null, null, false, new int[] { 281 });

		IUser consoleAdmin = SecurityManager.getManager().getUser("ram.repositoryprocess"); //$NON-NLS-1$

		Map<Integer, List<long[]>> assetsToValidate = new HashMap<Integer, List<long[]>>();

		try {
			while (itr.hasNext()) {
				MetricsQueryResult qresult = itr.next();
				Integer id = qresult.getAssetID();

				List<long[]> assetsToValidateMetrics = assetsToValidate.get(id);
				if (assetsToValidateMetrics == null) {
					assetsToValidate.put(id, assetsToValidateMetrics = new ArrayList<long[]>());
				}
				assetsToValidateMetrics.add(new long[] { qresult.getMetricId(), qresult.getNumberData() });
			}
		} finally {
			itr.close();
		}

		// do changes
		for (Map.Entry<Integer, List<long[]>> entry : assetsToValidate.entrySet()) {
			Integer assetID = entry.getKey();
			RAMDataRoot root = repAccess.getAssetForId(assetID);
			RAMAsset asset = new RAMAsset(root.getAssets().get(0));

			// Assets no longer Approved are skipped, and their timer metrics are left in place.
			if (!STATE_NAME_APPROVED.equals(asset.getStateStr())) {
				// the asset is no longer approved, so skip it
				continue;
			}
			boolean policiesFailed = false;
			List<long[]> metricList = entry.getValue();
			for (int i = 0; i < metricList.size(); i++) {
				long[] metric = metricList.get(i);
				long metricId = metric[0];
				int reviewProcessId = (int) metric[1];
				// The |= keeps every timer process of the asset running even after one has failed.
				policiesFailed |= runTimedPolicyProcess(asset, consoleAdmin, metricId, reviewProcessId);
				jobStatus.setCurrentStatus(Integer.toString(++policyCnt));
			}
			logger.debug("Asset " + asset.getName() + " ran " + metricList.size() + " timer review policies"); //$NON-NLS-1$ //$NON-NLS-2$

			// if any of the policies failed, move the asset to Draft
			if (policiesFailed) {
				// On any failure the asset moves to Draft and all its timer metrics are removed.
				State oldState = asset.getState();
				repAccess.changeAssetState(asset.getAssetSDO(), getStateNamed(STATE_NAME_DRAFT), consoleAdmin);
				notifyStateChange(asset, null, null, consoleAdmin, oldState, getStateNamed(STATE_NAME_DRAFT), false);

				for (int i = 0; i < metricList.size(); i++) {
					long[] metric = metricList.get(i);
					long metricId = metric[0];
					ActivityManager.getInstance().deleteActivity(metricId);
				}
			}
		}
		return policyCnt;
	}

	public CustomReviewProcess[] createCustomReviewProcesses() {
		List<CustomReviewProcess> reviewProcesses = new ArrayList<CustomReviewProcess>();
		IRepositoryAccess repos = IRepositoryAccess.FACTORY.getInstance();
		RAMDataRoot root = repos.getExtensionPoints(ExtensionPointKind.CUSTOM_REVIEW_LITERAL);
		List<?> extensionPoints = root.getExtensionPoints();
		for (int i = 0; i < extensionPoints.size(); i++) {
			ExtensionPoint ep = (ExtensionPoint) extensionPoints.get(i);
			// An entry that fails to load is null in the returned array.
			reviewProcesses.add(createExternalReviewProcess(ep.getId(), ep.getConfiguration()));
		}
		return reviewProcesses.toArray(new CustomReviewProcess[reviewProcesses.size()]);
	}

	public CustomReviewProcess createExternalReviewProcess(String className) {
		CustomReviewProcess reviewProcess = null;
		// Blank names give null. Any load or instantiation failure is logged and null is returned.
		if (null != className && className.trim().length() > 0) {
			try {
				reviewProcess = (CustomReviewProcess) Class.forName(className).newInstance();
				CustomReviewProcessAccessor.setExtensionID(reviewProcess, -1);
			} catch (Throwable e) {
				logger.error("Failed to create the custom review process : " + className, e);
			}
		}
		return reviewProcess;
	}

	public CustomReviewProcess createExternalReviewProcess(int extensionId, String className) {
		CustomReviewProcess reviewProcess = null;
		// An extension id of -1 means the class is loaded by name without an extension class
		// loader.
		if (extensionId == -1) {
			return createExternalReviewProcess(className);
		}
		if (null != className && className.trim().length() > 0) {
			try {
				reviewProcess = (CustomReviewProcess) ExtensionManager.getInstance().getClassloader(extensionId)
						.loadClass(className).newInstance();
				CustomReviewProcessAccessor.setExtensionID(reviewProcess, extensionId);
			} catch (ExtensionPointNotFoundException e) {
				logger.warn("The custom review process was not found : " + className + ". " + e.getMessage());
			} catch (Throwable e) {
				logger.error("Failed to create the custom review process : " + className, e);
			}
		}
		return reviewProcess;
	}

	public void deleteCustomReviewProcesses(int[] repoId, IUser user) {
		deleteCustomReviewProcesses(null, repoId, user);
	}

	public void deleteCustomReviewProcessesByExtension(int[] extensionIds, IUser user) {
		deleteCustomReviewProcesses(extensionIds, null, user);		
	}
	
	/*
	 * The extensionIds and repo ID should not be set at the same time.
	 */
	private void deleteCustomReviewProcesses(int[] extensionIds, int[] repoId, IUser user) {
		IRepositoryAccess ram = IRepositoryAccess.FACTORY.getInstance();
		List<?> resourceGroups = ram.getResourceGroups();
		Iterator<?> iter = resourceGroups.iterator();
		while (iter.hasNext()) {
			ResourceGroup resourceGroup = (ResourceGroup) iter.next();
			RAMDataRoot rdr = ram.getReviewProcesses(resourceGroup);
			List<?> groupProcesses = rdr.getReviewProcesses();
			List<IAsset> assets = new ArrayList<IAsset>();
			List<ReviewProcess> processesToDelete = new ArrayList<ReviewProcess>();
			Iterator<?> iter2 = groupProcesses.iterator();
			while (iter2.hasNext()) {
				// Check to see if we have already done it for this repo
				boolean deleted = false;
				ReviewProcess reviewProcess = (ReviewProcess) iter2.next();
				Map attr = Utilities.decodeXML(reviewProcess.getReviewInfoXML());
				// Only custom configurations are considered. A process matched by extension id is
				// not checked again by repo id.
				if (CustomReviewConfiguration.class.getName().equals(attr.get("KEY_XML_TYPE"))) { //$NON-NLS-1$
					try {
						CustomReviewConfiguration config = new CustomReviewConfiguration(attr);
						// Match on extension IDs
						if (extensionIds != null && extensionIds.length > 0) {
							for (int i = 0; i < extensionIds.length; i++) {
								if (config.getExtensionID().intValue() == extensionIds[i]) {
									deleted = true;
									IAsset[] assetsUnderReview = Utilities.getAssetsUnderReview(reviewProcess.getId(),
											user);
									for (int j = 0; j < assetsUnderReview.length; j++) {
										AssetReviews assetReviews = AssetManager.getInstance().getAssetReviews(
												user, assetsUnderReview[j]);
										// Each asset under the process gets an open type 277
										// request and is reprocessed before the process is
										// deleted. The resulting assets are resubmitted after the
										// deletion is applied.
										ActivityManager.getInstance().recordActivity(
												277,
												null,
												assetsUnderReview[j],
												user, assetReviews.getCurrentReviewInstanceID(),
												"open",
												null);
										assets.add(this.processStateChange(assetsUnderReview[j], user));
									}
									processesToDelete.add(reviewProcess);
									break;
								}
							}
						}
						// Match on repo ID
						if (repoId != null && repoId.length > 0 && !deleted) {
							for (int i = 0; i < repoId.length; i++) {
								if (config.getRepoId() != null && config.getRepoId().intValue() == repoId[i]) {
									IAsset[] assetsUnderReview = Utilities.getAssetsUnderReview(reviewProcess.getId(),
											user);
									for (int j = 0; j < assetsUnderReview.length; j++) {
										AssetReviews assetReviews = AssetManager.getInstance().getAssetReviews(
												user, assetsUnderReview[j]);
										ActivityManager.getInstance().recordActivity(
												277,
												null,
												assetsUnderReview[j],
												user, assetReviews.getCurrentReviewInstanceID(),
												"open",
												null);
										assets.add(this.processStateChange(assetsUnderReview[j], user));
									}
									processesToDelete.add(reviewProcess);
									break;
								}
							}
						}
					} catch (Exception e) {
						logger.warn("Error deleting reviews", e); //$NON-NLS-1$
					}
				}
			}
			if (!processesToDelete.isEmpty()) {
				Iterator<?> processes = processesToDelete.iterator();
				while (processes.hasNext()) {
					((DataObject) processes.next()).delete();
				}
				// The deleted data objects take effect only once the changes are applied.
				ram.applyReviewProcessChanges(rdr);
				for (int i = 0; i < assets.size(); i++) {
					IAsset asset = assets.get(i);
					try {
						if (reviewSubmitForApproval(user, asset)) {
							ReviewManager.getInstance().processInitialState(asset, user);
						} else {
							logger.error("Insufficient privledges to submit review for asset " + asset.getName()); //$NON-NLS-1$
						}
					} catch (AssetNotFoundException e) {
						logger.error("Unable to find asset while deleting review", e);
					} catch (AssetLockedException e) {
						logger.error("Asset locked while deleting review", e);						
					}
				}
			}
			// Problem tracking configurations of type CUSTOM_REVIEW bound to a deleted extension
			// are removed from the group too. This is skipped when deleting by repo id.
			if (extensionIds != null) {
				ProblemTrackingAdminService problemTracking = ProblemTrackingAdminServiceFactory.soleInstance.createDefectTackingAdminService();
				ProblemTrackingRepoConfig[] problemsConfig = problemTracking.fetchAllProblemTrackingRepoConfigs(resourceGroup);
				for (int i =0; i < problemsConfig.length; i++) {
					if (problemsConfig[i].getType().equals("CUSTOM_REVIEW")) { //$NON-NLS-1$
						for (int j = 0; j < extensionIds.length; j++) {
							if (((CustomReviewAdminTeamConfig)problemsConfig[i]).getExtensionID() == extensionIds[j]) {
								problemTracking.deleteRepo(resourceGroup, problemsConfig[i]);
								break;
							}
						}
					}
				}
			}
		}
	}
}
