/*
 * Drives an asset's review from a ClearQuest record. getNextState moves a new or Draft asset to
 * Plan review when a review board is enabled, and otherwise starts a CQ review and moves it to
 * Pending. After that it follows the state named in the current review instance's configuration,
 * mapping the configured rejected and approved names to Draft and Approved. notifyStateChange then
 * clears or rebuilds reviewers and board members for the state it is given and emails them.
 * updateReviewers leaves out users and groups restricted for that state, and isReviewAllowed
 * admits a reviewer only while no finished review exists for the current instance, state and
 * group.
 */
package com.ibm.ram.repository.review.ramdefault;

import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.internal.common.bundles.StoredMessage.Message;
import com.ibm.ram.problems.cq.CQNotificationManager;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.AssetReviews;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.audit.ActivityManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.StateNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.UserNotFoundException;
import com.ibm.ram.repository.review.ReviewConstants;
import com.ibm.ram.repository.review.ReviewManager;
import com.ibm.ram.repository.review.Utilities;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.ReviewProcess;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.sdo.State;
import com.ibm.ram.repository.sdo.UserGroup;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Review claims are not used here, and changing the review status is allowed for every user.
 */
public class CQDrivenReviewProcess extends RAMDefaultReviewProcess implements ReviewConstants
{
	 private static Logger logger = Logger.getLogger(CQDrivenReviewProcess.class);
	 
	 /**
	  * Group id that stands for a review made as an individual; it matches reviews whose user
	  * group id is null.
	  */
	 private static final int INDIVIDUAL_GROUP_ID = -1;
	
	 /**
	 * The constructor.
	 */
	public CQDrivenReviewProcess(ClearQuestReviewConfiguration reviewConfiguration, long originalProcessID)
	{
		super(reviewConfiguration, originalProcessID);		
	}
	
	/**
	 * Copies the stored process's CQ settings onto the given object in place and returns that same
	 * object, but only when the stored revision is higher. Example: given revision 3, stored
	 * revision 5 copies the fields and sets revision 5; stored 3 or 2 changes nothing. Any failure
	 * is logged and the object is returned as it stands, possibly partly updated if copying had
	 * begun.
	 */
	public static ClearQuestReviewConfiguration getUpdatedReviewProcess(ClearQuestReviewConfiguration reviewConfiguration, long originalProcessID) {
		
		long myRevision = reviewConfiguration.getRevision();
		ClearQuestReviewConfiguration config = reviewConfiguration;
		try {
		IRepositoryAccess ram = IRepositoryAccess.FACTORY.getInstance();
		RAMDataRoot root = ram.getReviewProcess((int)originalProcessID);
		ReviewProcess rp = root.getReviewProcesses().get(0);
		String reviewInfoXML = rp.getReviewInfoXML();
		HashMap map = Utilities.decodeXML(reviewInfoXML);
		// XML that is not a review configuration leaves the given object untouched.
		if(ReviewConfiguration.isReviewConfigurationXML(map))
		{
		// The XML is decoded a second time here; a stored configuration of another kind fails this
		// cast and ends in the catch below.
		ClearQuestReviewConfiguration info = (ClearQuestReviewConfiguration) ReviewConfigurationFactory.INSTANCE.createReviewConfiguration(Utilities.decodeXML(rp.getReviewInfoXML()));
		
		long mainRevision = info.getRevision();
		if(myRevision<mainRevision)
		{
		//copy the info to the reviewConfiguration object
		config.clearAdditionalFields();
		// The additional fields are cleared before putAll, so keys absent from the stored version
		// are dropped rather than merged.
		config.setAdditionalFieldNames(info.getAdditionalFieldNames());
		config.getAdditionalFields().putAll(info.getAdditionalFields());
		config.setApprovedStateName(info.getApprovedStateName());
		config.setEntityName(info.getEntityName());
		// Same replace-not-merge rule for the fields map.
		config.getFieldsMap().clear();
		config.getFieldsMap().putAll(info.getFieldsMap());
		config.setRejectedStateName(info.getRejectedStateName());
		config.setDefectRepoId(info.getDefectRepoId());
		config.setRevision(info.getRevision());
		}
		}
		}catch (Exception e)
		{
			logger.error(e.getLocalizedMessage(),e);
		}
		return config;
	}

	/**
	 * @param currentState
	 * @param asset
	 * @param reviews
	 * @return State
	 * @throws AssetNotFoundException
	 */
	public State getNextState(
		State currentState,
		IAsset asset,
		AssetReviews reviews)
		throws AssetNotFoundException {
			
			State ret = null;
			//If a plan review is being deleted, then set the state back to draft
			AssetReviews.OpenCloseReviewEntry[] deleteRequests = reviews.getDeleteReviewProcessMetrics();
			// An open delete request for the current review instance closes every open delete
			// entry and resets the asset to Draft, ahead of any other rule.
			for (int i=0; i<deleteRequests.length; i++)
			{
				if (deleteRequests[i].isOpen() && (deleteRequests[i].getNumberData() == reviews.getCurrentReviewInstanceID()))
				{
					AssetReviews.closeOpenEntries(deleteRequests);
					ret = ReviewManager.getStateNamed("Draft");
				}
			}
			
			if (ret == null)
			{
				// With a board enabled, a new or Draft asset goes to Plan review first. On the
				// next call from Plan review the else-if below starts the CQ review. Without a
				// board, Draft goes straight to Pending.
				if((currentState == null || currentState.getName().equals("Draft"))
					&& getReviewConfiguration().isReviewBoardEnabled())
						ret = getAssetState("Plan review");
					else if(currentState == null || currentState.getName().equals("Draft") || currentState.getName().equals("Plan review"))
					{
						//the first owner of the asset starts the review
						IUserInformation userInfo = asset.getOwners()[0];
						com.ibm.ram.repository.security.SecurityManager securityManager = com.ibm.ram.repository.security.SecurityManager.getManager();
						IUser user = securityManager.getUser(userInfo.getUid());
						//create a review task
						
						ClearQuestReviewConfiguration config = (ClearQuestReviewConfiguration)this.getReviewConfiguration();
						
						// The CQ review is started with the process-level configuration, not the
						// per-instance one read below.
						CQNotificationManager.SOLE_INSTANCE.startReview(config, asset, user);
						ret = getAssetState("Pending");	
					}
					else
					{
						//follow the state of the CQ record: rejected goes to draft, approved goes to approved
						ClearQuestReviewConfiguration cqReviewConfig = getCQReviewConfig(reviews);
						// The CQ state is read from the current review instance's stored
						// configuration. The state stays unchanged when that configuration cannot
						// be built or names the current state. Example: current Pending with CQ
						// state Submitted yields the repository state Submitted, created if it
						// does not exist.
						String nextState = cqReviewConfig != null ? cqReviewConfig.getState() : null;
						if(cqReviewConfig == null || (currentState!=null && currentState.getName().equals(nextState)))
							ret = currentState;
						else if(nextState.equals(cqReviewConfig.getRejectedStateName()))
							ret = ReviewManager.getStateNamed("Draft");
						else if(nextState.equals(cqReviewConfig.getApprovedStateName()))
							ret = ReviewManager.getStateNamed("Approved");
						else
							ret = getAssetState(nextState);
					}
			}
			
			return ret;
	}
	
	/**
	 * Builds the current review instance's configuration. Returns null when a user is not found;
	 * that case is logged only at debug level.
	 */
	private ClearQuestReviewConfiguration getCQReviewConfig(AssetReviews reviews)
	{
		ClearQuestReviewConfiguration ret = null;
		try
		{
			ReviewConfiguration config = ReviewConfigurationFactory.INSTANCE.createReviewConfiguration(reviews.getCurrentReviewInstance().getReviewConfiguration());
			ret = (ClearQuestReviewConfiguration)config;
		}catch (UserNotFoundException e)
		{
			if(logger.isDebugEnabled())
			{
				logger.debug("User not found: ", e);
			}
		}
		return ret;
	}

	/**
	 * Returns the configuration of the current review instance, or the process-level one when it
	 * cannot be created.
	 */
	private ClearQuestReviewConfiguration getCQReviewConfigOrDefault(AssetReviews reviews)
	{
		ClearQuestReviewConfiguration ret = getCQReviewConfig(reviews);
		return ret != null ? ret : (ClearQuestReviewConfiguration)getReviewConfiguration();
	}
	/**
	 * @param asset
	 * @throws AssetNotFoundException
	 */
	public void start(IAsset asset)
		throws AssetNotFoundException {
			// start and end add no behaviour beyond the default process.
			super.start(asset);
	}
	
	public void end(IAsset asset)
	throws AssetNotFoundException {
			super.end(asset);
	}



	/**
	 * Returns the repository state with this name. If none exists, one is created and persisted.
	 * If persisting fails, the exception is logged and rethrown as a RuntimeException.
	 */
	private State getAssetState(String string) {
		//		get the state from the repo to pass around
		IRepositoryAccess repoAccess = IRepositoryAccess.FACTORY.getInstance();
		RAMDataRoot root;
		State ret = null;
		try
		{
			// The first state with this name is returned. A missing name falls through to creation
			// below.
			RAMDataRoot stateRoot = repoAccess.getAssetState(string);
			ret = stateRoot.getStates().get(0);
		} catch(StateNotFoundException e)
		{
			//	create the state
			ret = SDOFactory.eINSTANCE.createState();
			ret.setName(string);
			try
			{
				root = repoAccess.createEmptyDataRoot();
				root.getStates().add(ret);
				if(logger.isDebugEnabled())
				{
					logger.debug("Create new state: " + string);
				}
				repoAccess.applyAssetStateChanges(root);
				ActivityManager.getInstance().recordActivity(160, null, null, null, ret.getId(), string, null);
			}catch (Exception ex)
			{
				logger.error("Exception: ", ex);
				// Creation failures are turned into an unchecked exception, so getNextState
				// callers see it without a declared throws.
				throw new RuntimeException(ex.getLocalizedMessage(), ex);
			}
			
		}
		
		return ret;
	}

	/**
	 * @param asset
	 * @param reviews
	 * @param oldState
	 * @param newState
	 * @param changingUser
	 * @throws AssetNotFoundException
	 */
	public void notifyStateChange(
		IAsset asset,
		AssetReviews reviews,
		State oldState,
		State newState,
		IUser changingUser)
		throws AssetNotFoundException {
			// Draft, and the configured approved or rejected names, clear both reviewers and board
			// members. Pending and Error clear only reviewers and keep the board.
			String newStateName = newState.getName();
			if("Draft".equals(newStateName))
			{
				Utilities.removeAllReviewers(asset);
				Utilities.removeAllReviewBoardMembers(asset);
			} else if("Pending".equals(newStateName) || "Error".equals(newStateName))
			{
				Utilities.removeAllReviewers(asset);
			} else if(newStateName.equals(getCQReviewConfigOrDefault(reviews).getApprovedStateName()) || newStateName.equals(getCQReviewConfigOrDefault(reviews).getRejectedStateName()))
			{
				Utilities.removeAllReviewers(asset);
				Utilities.removeAllReviewBoardMembers(asset);
			}
			else
			{
				// Any other state either reseats the board for Plan review or, when there was a
				// previous state, recomputes reviewers and emails them. A first state with no
				// board match sends nothing.
				IUserInformation[] reviewBoarders = getReviewConfiguration().getReviewBoardUsers();
				
				if(reviewBoarders!=null && newState!=null && "Plan review".equals(newStateName))
				{
					//remove the old members
					Utilities.removeAllReviewBoardMembers(asset);
					//add the new members
					Utilities.addReviewerBoardMembers(asset, reviewBoarders);
					
					// The subject carries the asset name and version. The body holds a task text
					// with the asset link and state name, followed by a review completion link.
					StoredMessage subject = new StoredMessage(CoreMessages.class);
					subject.addMessage("email_subject_plan_review", new String[] {asset.getName(), asset.getVersion()});

					StoredMessage body = new StoredMessage(CoreMessages.class);

					Message m = body.addMessage("task.body", null);
					m.addValue(body.new Message("task.body.cq.plan.review", new Object[] {MailUtilities.createAssetDetailsLink(asset), newStateName}));
					
					m = body.addMessage("task.complete.link", null);
					m.addValue(MailUtilities.createAssetReviewLink(asset, body.new Message("task.complete.link.plan.review", new Object[] {})));
					
					sendReviewBoardMemberEmails(asset, subject, body);
				} else if(oldState!=null)
				{
					// update the reviewers for the new state
					updateReviewers(asset, newState);
					// Reviewers are reset for the new state before the emails go out, so
					// sendReviewerEmails reaches the recomputed list.
					StoredMessage subject = new StoredMessage(CoreMessages.class);
					subject.addMessage("email_subject_review", new String[] {asset.getName(), asset.getVersion()});
					StoredMessage body = new StoredMessage(CoreMessages.class);
					Message m = body.addMessage("task.body", null);
					m.addValue(body.new Message("task.body.review", new Object[] {MailUtilities.createAssetDetailsLink(asset)}));
					m = body.addMessage("task.complete.link", null);
					m.addValue(MailUtilities.createAssetReviewLink(asset, body.new Message("task.complete.link.review", new Object[] {})));
					sendReviewerEmails(asset, subject, body);					
				}
			}
			
	}

	/**
	 * @param asset
	 * @param newState
	 * @throws IRepositoryAccess.AssetNotFoundException 
	 */
	protected void updateReviewers(IAsset asset, State newState)
			throws AssetNotFoundException
	{
		// remove the old ones
		Utilities.removeAllReviewers(asset);
		
		// The restricted map is keyed by "usersGroup" for individual users and by a group id as a
		// string for user groups. Each value lists the states in which that entry does not review.
		// Example: {"12": ["Pending"]} keeps group 12 out while the state is Pending.
		Map restrictedMap = ((ClearQuestReviewConfiguration)getReviewConfiguration()).getUserGroupStateRestricted();
		
		AbstractReviewGroup[] reviewerGroups = getReviewConfiguration().getReviewerGroups();
		
		
		if(reviewerGroups!=null)
		{
			// Reviewers are removed first, so with no reviewer groups configured the asset is left
			// with none.
			List allUserGroups = new ArrayList();
			// Keyed by uid, so a user listed in several user lists is added once.
			HashMap allReviewers = new HashMap();
			com.ibm.ram.repository.security.SecurityManager securityManager = com.ibm.ram.repository.security.SecurityManager.getManager();
			for(int rgc=0; rgc<reviewerGroups.length; rgc++)
			{
				if(reviewerGroups[rgc] instanceof UsersReviewGroup)
				{
					UsersReviewGroup urg = (UsersReviewGroup)reviewerGroups[rgc];
					String[] uids = urg.getUids();
					if(uids!=null)
					{
						Object o = restrictedMap.get("usersGroup");
						// A missing or non-list entry counts as no restriction.
						List restrictedList = o instanceof List ? (List)o : new ArrayList();
						if(!restrictedList.contains(newState.getName()))
						{
						for(int uc=0; uc<uids.length; uc++)
						{
							if(!allReviewers.containsKey(uids[uc]))
							{
								allReviewers.put(uids[uc], securityManager.getUserInfo(uids[uc]));
							}									
						}
						}
					}
				}
				if(reviewerGroups[rgc] instanceof UserGroupReviewGroup)
				{
					UserGroupReviewGroup rrg = (UserGroupReviewGroup)reviewerGroups[rgc];
					Object o = restrictedMap.get(Integer.toString(rrg.getUserGroupID()));
					List restrictedList = o instanceof List ? (List)o : new ArrayList();
					if(!restrictedList.contains(newState.getName()))
					{
						allUserGroups.add(new Integer(rrg.getUserGroupID()));
					}
				}								
			}
			// The order of reviewers follows HashMap iteration and is unspecified.
			IUserInformation[] allReviewersUIs = (IUserInformation[])allReviewers.values().toArray(new IUserInformation[allReviewers.size()]);
			
			Integer[] allUserGroupIDs = (Integer[])allUserGroups.toArray(new Integer[allUserGroups.size()]);		
			Utilities.addReviewers(asset, allReviewersUIs);						
			Utilities.addReviewerUserGroups(asset, allUserGroupIDs);
		}
	}
	
	/**
	 * Returns the first review by this user in the list whose group matches and whose state equals
	 * the given one. A null group id matches only INDIVIDUAL_GROUP_ID. Returns null when nothing
	 * matches or the state is null.
	 */
	private static Review getUsersReviewForGroupAndState(List userReviews, IUser reviewer, int groupid, String state)
	{
		Review review = null;
		for(int rc=0; rc<userReviews.size(); rc++)
		{
			AssetReviews.AssetReview tmpReview = (AssetReviews.AssetReview)userReviews.get(rc);
			if(tmpReview.getUser().getUid().equals(reviewer.getUid()))
			{
				Review curReview = decodeReview(tmpReview, reviewer);
				Integer groupID = curReview.getUserGroupID();
				if(((groupID==null && groupid==INDIVIDUAL_GROUP_ID) || (groupID!=null && groupID.intValue()==groupid)) && (state!=null && state.equals(curReview.getState())))
				{
					review = curReview;
					break;
				}				
			}			
		}
		return review;
	}
	
	/**
	 * @param asset
	 * @param user
	 * @return boolean
	 * @throws AssetNotFoundException
	 */
	public boolean isReviewAllowed(IAsset asset, IUser user)
		throws AssetNotFoundException {
			
		boolean ret = false;
		
		// Individual reviewer entries are checked first, and group membership only when that check
		// does not allow the review.
		IUserInformation[] users = Utilities.getReviewers(asset);
		for(int i=0; i<users.length; i++)
		{
			if(user.getUid().equals(users[i].getUid()))
			{
//				is there a current review on the asset for this user and state? if not, 
				AssetReviews assetReviews = AssetManager.getInstance().getAssetReviews(user, asset);
				Review userReview = getUsersReviewForGroupAndState(assetReviews.getReviews(assetReviews.getCurrentReviewInstanceID()), user, INDIVIDUAL_GROUP_ID, asset.getStateStr());
				// Allowed when the user has no review for this state yet or has not finished it.
				// Example: a finished individual review in Pending gives false here, and the group
				// check then decides.
				ret = userReview==null || !userReview.isFinished();
				if(ret)break;
			}
		}
		
		if(!ret)
		{
			// Only groups that both review the asset and contain the user count, and each match is
			// checked against that group's own review.
			UserGroup[] reviewerUserGroups = Utilities.getUserGroupReviewers(asset);
			AbstractReviewGroup[] userGroupsUserIsIn = Utilities.getGroupsReviewerIsIn(user, asset);
			for(int i=0; i<reviewerUserGroups.length; i++)
			{
				for(int j=0; j<userGroupsUserIsIn.length; j++)
				{
					if(!ret && userGroupsUserIsIn[j] instanceof UserGroupReviewGroup)
					{
						UserGroupReviewGroup rrg = (UserGroupReviewGroup)userGroupsUserIsIn[j];
						if(reviewerUserGroups[i].getId()==rrg.getUserGroupID())
						{
							//is there a current review on the asset for this user and state? if not, 
							AssetReviews assetReviews = AssetManager.getInstance().getAssetReviews(user, asset);
							Review userReview = getUsersReviewForGroupAndState(assetReviews.getReviews(assetReviews.getCurrentReviewInstanceID()),
									user, rrg.getUserGroupID(), asset.getStateStr());
							ret = userReview==null || !userReview.isFinished();
							
							if(ret)
							{
								// Setting both indexes to their lengths ends both loops once a
								// group allows the review.
								i=reviewerUserGroups.length;
								j=userGroupsUserIsIn.length;
							}	
						}
					}
				}
			}
		}
		
		return ret;
	}

	/**
	 * @param asset
	 * @param user
	 * @return boolean
 	 * @throws AssetNotFoundException
	 */
	public boolean isReviewStatusAllowed(IAsset asset, IUser user)
		throws AssetNotFoundException {
			// changing the review status is always allowed
			return true;
	}

	/**
	 * @return boolean
	 */
	public boolean usesReviewClaims() {
		// Returns false; the CQ process works without review claims.
		return false;
	}

	/**
	 * @param asset
	 * @param user
	 * @throws AssetNotFoundException
	 */
	public void notifyReviewConfigWasUpdated(IAsset asset, IUser user) throws AssetNotFoundException {
		// get the asset's current state
		State assetsCurrentState = asset.getState();
		// update the reviewers for this state
		updateReviewers(asset, assetsCurrentState);
		
	}

	/**
	 * For a CQ configuration, the outcome is "accepted" only when the CQ state equals the approved
	 * name. Any other state, including intermediate ones, reports "rejected". Other configurations
	 * use the default rule.
	 */
	public String getOutcome(ReviewConfiguration rc, AssetReviews assetReviews, long reviewInstance) {
		
		if (rc instanceof ClearQuestReviewConfiguration)
		{
			// return the state outcome based on the CQ outcome
			ClearQuestReviewConfiguration config = (ClearQuestReviewConfiguration)rc;
			String nextState = config.getState();
			String ret = "rejected";
			if(nextState.equals(config.getApprovedStateName()))
			{
				ret = "accepted";
			}
			return ret;
		}
		else
			return super.getOutcome(rc, assetReviews, reviewInstance);
	}

	/**
	 * The literal Approved and the configured approved name both count. When no approved name is
	 * configured, only Approved matches.
	 */
	public boolean isApprovedState(String stateName)
	{
		if (getReviewConfiguration() instanceof ClearQuestReviewConfiguration)
		{
			ClearQuestReviewConfiguration config = (ClearQuestReviewConfiguration)getReviewConfiguration();
			String approvalStateName = config.getApprovedStateName();
			
			return "Approved".equals(stateName)
		   		|| (approvalStateName != null && approvalStateName.equals(stateName));
		}
		else
			return super.isApprovedState(stateName);
	}
}
