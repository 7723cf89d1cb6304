package com.ibm.ram.repository.lifecycle;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.common.util.LRUMap;
import com.ibm.ram.internal.common.util.LifecycleUtilities;
import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.Comment;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.Reviewer;
import com.ibm.ram.internal.jaxb.State;
import com.ibm.ram.internal.jaxb.StateConfiguration;
import com.ibm.ram.internal.jaxb.StateHistory;
import com.ibm.ram.internal.jaxb.User;
import com.ibm.ram.internal.jaxb.UserGroup;
import com.ibm.ram.internal.jaxb.Vote;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.lc.activity.LCActivityManager;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IInternalAsset;
import com.ibm.ram.repository.assets.RAMAsset;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.rest.RestUtils;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.RAMAssetEntitlementException;
import com.ibm.ram.rtc.access.JazzClientException;
import com.ibm.ram.rtc.access.JzLifecycle;
import com.ibm.ram.rtc.access.JzStateHistory;
import com.ibm.ram.rtc.access.LifecycleCollisionException;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBElement;

import org.apache.log4j.Logger;

public class AssetLifecycleManager {

	private static Logger logger = Logger.getLogger(AssetLifecycleManager.class);
	
	private String fBaseURI = RestUtils.getServerBaseURL();
    
	/**
	 * Shared across threads, so the LRU map is wrapped for synchronized access; it holds at most
	 * 10 assets, and older entries are evicted and loaded again on demand.
	 */
	private Map<Link<Asset>,IAsset> fIAssetCache = Collections.synchronizedMap( new LRUMap( 10 ) );
	
	/**
	 * Holds the state history returned by the most recent commit for each asset, capped at 10
	 * entries like the asset cache.
	 */
	private Map<Link<Asset>, JzStateHistory> fActiveJazzStateHistoryCache = Collections.synchronizedMap( new LRUMap( 10 ));
	
	
	/*
	 * Commit the new state history into Jazz
	 */
	private JzStateHistory commitCurrentStateHistoryChange(Asset asset, 
			JzStateHistory curStateHistoryInstance, User user) throws JazzClientException, 
			LifecycleCollisionException, Exception {
		
		// The committed instance returned by Jazz replaces the cache entry, so later reads for
		// this asset see the committed version rather than the one passed in.
		JzStateHistory ret = commitStateHistoryChange(curStateHistoryInstance, user);
		Link<Asset> assetRef = JAXBLinksUtil.getLink(asset);
		fActiveJazzStateHistoryCache.put(assetRef, ret );
		return ret;
	}


	/*
	 * Commit state history to Jazz. 
	 */
	private JzStateHistory commitStateHistoryChange(
			JzStateHistory curStateHistoryInstance, User user) throws JazzClientException, LifecycleCollisionException, Exception {
		       
		// The start time is read only when debug logging is on; otherwise it stays 0 and is never
		// used.
		long commitStateHistoryStartTime = 0;
		if (logger.isDebugEnabled() ) {
			commitStateHistoryStartTime = System.currentTimeMillis();
		}
			       
		try {
				
			// Commit
			return getJazzClient().update(curStateHistoryInstance);
		
		
		} finally {
			if (logger.isDebugEnabled() ) {
				long now = System.currentTimeMillis();
				logger.debug("Update state history "+curStateHistoryInstance+" commitStateHistoryChange()"+(now-commitStateHistoryStartTime)+"ms");
			}
		}

	}

	
	@SuppressWarnings("unchecked")
	private <T> T getResource(Link<T> link, User user, Class<T> resultingClass) throws RAMRestException, URISyntaxException {
		
		Response response = getRestDispatcher(user).getRestService(link, resultingClass).doGet();
		T ret = null;
		
		// XML responses wrap the resource in a JAXBElement, while other formats hold the resource
		// itself.
		if (response.getSerializationFormat()==RestContext.SerializationFormat.XML) {
			JAXBElement<T> element = (JAXBElement<T>)response.getValue();
			ret = element.getValue();
		} else {
			ret = (T)response.getValue();
		}

		// set the resource link
		link.setValue(ret);
				
		return ret;
	}
	

	
	/**
	 * Vote for each of the member groups that the user is part of.
	 * Useful when voting for a group.
	 * 
	 * @param asset
	 * @param user
	 * @param vote
	 * @throws LifecycleCollisionException 
	 * @throws RAMAssetEntitlementException
	 */
	public void voteForAllMemberGroups(Asset asset, User user, Vote vote) throws LifecycleCollisionException {
		
		// Throws RAMAssetEntitlementException when the user is not a reviewer; if the asset cannot
		// be found, this only logs and voting goes on.
		assertReviewAsset(asset, user);
		
		// cache group ids for efficiency
		int[] internalGroupIds = null;

		StateConfiguration stateConfig = getCurrentStateConfig(asset);
		
		// With no configuration for the current state there are no reviewers, so no vote is cast.
		if (stateConfig!=null) {
			
			Set<Reviewer> reviewerList = stateConfig.getReviewers();
			for (Reviewer reviewer: reviewerList) {
				
				if (reviewer.getUser()!=null) {
					
					String id = JAXBLinksUtil.getUserIdentifier(reviewer.getUser().getHref());
					// A direct user reviewer gets a vote with no group; the same Vote object is
					// reused and its group is overwritten before each later vote.
					if (id.equals(user.getIdentifier())) {

						// it's the user that we're after
						vote.setUserGroup(null);
			     		vote(asset, user, vote);
					}
					
				} else
				if (reviewer.getUserGroup()!=null) {
					
					// Determine if user is part of this group
					
					// load internal group ids if not already loaded
					if (internalGroupIds==null) {
						// Group ids are fetched at most once per call, and only when a group
						// reviewer is present.
						IUser internalUser = com.ibm.ram.repository.security.SecurityManager.getManager().getUser(user.getIdentifier());
						internalGroupIds = internalUser.getUserGroupIds();
					}
					
					
					for (int groupId: internalGroupIds) {
						String id = JAXBLinksUtil.getUserGroupIdentifier(reviewer.getUserGroup().getHref());
						if (groupId==Integer.parseInt(id)) {
							
							// get the group info
							try {
								UserGroup userGroup = RestUtils.getUserGroup(com.ibm.ram.repository.security.SecurityManager.getManager().getUserGroupInfo(groupId), RestUtils.getServerBaseURL());
								
								Link<UserGroup> groupLink = JAXBLinksUtil.getLink(userGroup);
								vote.setUserGroup(groupLink);
					     		vote(asset, user, vote);
					     		// Each matching group reviewer receives a single vote; the loop
					     		// then moves on to the next reviewer.
					     		break;
								
							} catch (IRepositoryAccess.UserGroupNotFoundException e) {
								// log and continue with the next reviewer
								logger.error("Unable to find group with id="+groupId+"while voting.  User id="+user.getIdentifier()+" Asset id="+asset.getId());
								// A missing group skips this reviewer and does not stop votes for
								// the remaining reviewers.
								break;
							}
							
						}
					}
										
				}
				
			} // next reviewer
			
		}
		
		
	}
		
	
	/**
	 * Withdraw user's current vote under the currently active state history
	 * 
	 * @param asset
	 * @param user
	 * @throws LifecycleCollisionException
	 */
	public void withdrawCurrentVote(Asset asset, User user) throws LifecycleCollisionException {
		
		long withdrawStartTime = 0;
		if (logger.isDebugEnabled() ) {
			withdrawStartTime = System.currentTimeMillis();
		}
		
		// check entitlements
		assertReviewAsset(asset, user);		

		try {
			
			// Reading, changing and committing the active state history happen under the per-asset
			// lock, so concurrent comments or vote changes on the same asset do not interleave.
			synchronized(getAssetStateHistoryLock(asset)) {
			
				// Get current state history instance
				JzStateHistory curStateHistoryInstance = getJazzActiveStateHistory(asset);
			       
			       
				// find the current withdraw vote
				List<Vote> votes = curStateHistoryInstance.getVotes();
				for (Vote vote: votes) {
					
					// Get the id of the vote's user
					String id = JAXBLinksUtil.getUserIdentifier(vote.getUser().getHref());
			
					// check if it's not already withdrawn and if it is this user
					if ( !vote.isWithdrawn() && user.getIdentifier().equals(id)) {
			    		// Only this user's votes that are not already withdrawn change; the commit
			    		// below runs even when none matched.
			    		vote.setWithdrawn(true);
			    		
			    		// mark the whole vote list as changed
			    		curStateHistoryInstance.markChanged(votes);
					}
				}
		 
		    	commitCurrentStateHistoryChange(asset, curStateHistoryInstance, user);
			 }
			 
			 // schedule LC actions to be executed
			LCActivityManager.getInstance().scheduleVoteJob(asset, user, null);
		       
			 
			  // mark the asset dirty
			Link<Asset> assetRef = JAXBLinksUtil.getLink(asset);
			// Scheduling the vote job and marking the asset dirty happen after the lock is
			// released.
			IAsset iAsset = getIAssetFromCache(user, assetRef);
			IRepositoryAccess.FACTORY.getInstance().markAssetDirty(((IInternalAsset)iAsset).getDbId());
		       
		     
		} catch (LifecycleCollisionException e) {
			
			// Collisions pass through unwrapped so callers can tell them apart from other
			// failures, which become RAMRuntimeException.
			throw e;
				
		} catch (Exception e) {
				
			logger.debug("Exception: ", e);
				
			throw new RAMRuntimeException(e);
				
		} finally {
				
			if (logger.isDebugEnabled() ) {
				long now = System.currentTimeMillis();
				logger.debug("Asset "+asset+" withdrawl votes for "+user+" took "+(now-withdrawStartTime)+"ms");
			}
		}
		
	}

	
	/**
	 * Asserts that the user can read the asset details
	 * 
	 * @param asset
	 * @param user
	 */
	public void assertReadAssetDetails(Asset asset, User user)  {
		
		try {
			
			IUser iUser = RestUtils.getIUser(user);
		    
			IAsset iAsset = getIAssetFromCache(user, asset);
		    
		    // assert read details
		    AssetManager.getInstance().assertReadDetailsNoLicense(iUser, iAsset);
		
		} catch (IRepositoryAccess.AssetNotFoundException e) {
			// A missing asset is only logged, so this check passes without throwing.
			logger.error("Asset not found "+asset);
		}
		
	}
	

	
	/**
	 * Asserts that the user is a reviewer for the asset in the
	 * current state.
	 * 
	 * @param asset
	 * @param user
	 */
	public void assertReviewAsset(Asset asset, User user) {
		
		try {

			// check if user is a reviewer or has entitlements to review asset
			if ( !isReviewer(user, asset, true) ) {
				
			    	// Assert that the user can review assets
				IUser iUser = RestUtils.getIUser(user);				
				// Only a user who is not a reviewer reaches this throw; the true argument is
				// passed to isReviewer unchanged.
				throw new RAMAssetEntitlementException(iUser, getIAssetFromCache(user, asset), Entitlement.REVIEW_ASSET_LITERAL);
			}
			
		} catch (IRepositoryAccess.AssetNotFoundException e) {
			// A missing asset is only logged here too, and the check returns normally.
			logger.error("Asset not found "+asset);
		}
	    
	}
	
	/**
	 * Assert that the user can update the asset
	 * 
	 * @param asset
	 * @param user
	 * @throws RAMAssetEntitlementException
	 */
	public void assertUpdateAsset(Asset asset, User user) {
		
		try {
		
		    // Assert that the user can update this asset
			IUser iUser = RestUtils.getIUser(user);
		    
			IAsset iAsset = getIAssetFromCache(user, asset);
		    
		    // assert update
		    AssetManager.getInstance().assertUpdate(iUser, iAsset);
		    
		
		} catch (IRepositoryAccess.AssetNotFoundException e) {
			// As in the other checks, a missing asset is logged and not reported to the caller.
			logger.error("Asset not found "+asset);
		}
		
	}

	/**
	 * Asssert that the user can submit an asset.
	 * 
	 * @param asset
	 * @param user
	 */
	public void assertSubmitAsset(Asset asset, User user) {
		
		try {
			
		    IUser iUser = RestUtils.getIUser(user);
		    
			IAsset iAsset = getIAssetFromCache(user, asset);
		    
		    // assert submit
		    AssetManager.getInstance().assertSubmit(iUser, iAsset.getGroup());	    
		
		} catch (IRepositoryAccess.AssetNotFoundException e) {
			// A missing asset is logged and not reported to the caller.
			logger.error("Asset not found "+asset);
		}
		
	}
	

	public void assertDeleteAsset(Asset asset, User user) {

		try {
			
		    IUser iUser = RestUtils.getIUser(user);
		    
			IAsset iAsset = getIAssetFromCache(user, asset);
		    
		    // assert delete
		    AssetManager.getInstance().assertDelete(iUser, iAsset);	    
		
		} catch (IRepositoryAccess.AssetNotFoundException e) {
			// A missing asset is logged and not reported to the caller.
			logger.error("Asset not found "+asset);
		}
		
	}	
	
	public void assertUpdateLifecycleManagersHandlePermissionsProperty(Asset asset, User user) throws IRepositoryAccess.AssetNotFoundException{
	}

	/**
	 * Add a comment to the currently active state history.
	 * 
	 * @param asset
	 * @param user
	 * @param comment
	 * @throws LifecycleCollisionException 
	 */
	public void comment(Asset asset, User user, Comment comment) throws LifecycleCollisionException {

		// check entitlements
		assertReadAssetDetails(asset, user);
		
		
		long commentStartTime = 0;
		if (logger.isDebugEnabled() ) {
			commentStartTime = System.currentTimeMillis();
		}
		
		try {
			
			synchronized(getAssetStateHistoryLock(asset)) {
			
				// Get state history instance
				JzStateHistory curVoteInstance = getJazzActiveStateHistory(asset);
			       
			       
				// A comment without a submitter is attributed to the calling user; one whose
				// submitter link has no value gets that value resolved through the user cache.
				if (comment.getSubmitter()==null) {
					// Make sure user is set
					Link<User> userRef = JAXBLinksUtil.getLink(user);
					comment.setSubmitter(userRef);
						
				} else
				if (!comment.getSubmitter().isValueSet()) {
					comment.setSubmitter( getUserRefFromCache(user, comment.getSubmitter()) );
				}
				
				
				// Add comment
				getJazzClient().addComment(curVoteInstance, comment);
				
				// The base URI is set only after the comment has been passed to Jazz.
				comment.setBase(fBaseURI);
					
					
				  
				// Commit
				commitCurrentStateHistoryChange(asset, curVoteInstance, user);
			}
			
		} catch (LifecycleCollisionException e) {
			
			throw e;
			
		} catch (Exception e) {
			
			logger.debug("Exception: ", e);
			
			throw new RAMRuntimeException(e);
			
		} finally {
			
			if (logger.isDebugEnabled() ) {
				long now = System.currentTimeMillis();
				logger.debug("Asset "+asset+" add comment "+comment+" took "+(now-commentStartTime)+"ms");
			}
		}
			
	}

	
	/**
	 * Update a state history
	 * 
	 * @param history
	 * @throws LifecycleCollisionException 
	 */
	public StateHistory updateStateHistory(Asset asset, User user, StateHistory history) throws LifecycleCollisionException {

		// check entitlements
		assertReadAssetDetails(asset, user);

		
		long commentStartTime = 0;
		if (logger.isDebugEnabled() ) {
			commentStartTime = System.currentTimeMillis();
		}
		
		try {
			
			JzStateHistory newHistory = null;
			
			// Only the LC activity id and the etag are copied from the given history; any other
			// changes in it are not committed.
			synchronized(getAssetStateHistoryLock(asset)) {
			
				// Get state history instance
				JzStateHistory curStateHistory = getJazzStateHistory(history);
 
				
				
				// Update the lc activity id
				curStateHistory.setLCActivityId(history.getLCActivityId());
				
				// Update the etag
				curStateHistory.setEtag(history.getEtag());
				
				
				// Commit
				newHistory = commitStateHistoryChange(curStateHistory, user);
				
			}
					
			Link<JzStateHistory> historyRef = JAXBLinksUtil.getLink("State History", newHistory.getHref(), "rel", newHistory);
			// The populated result is built after the lock is released.
			StateHistory ret = getPopulatedStateHistory(asset, historyRef, user, false, true);
			
			return ret;
			
		} catch (LifecycleCollisionException e) {
			throw e;

		} catch (Exception e) {
			logger.debug("Exception: ", e);	
			throw new RAMRuntimeException(e);	
		} finally {
			if (logger.isDebugEnabled() ) {
				long now = System.currentTimeMillis();
				logger.debug("Update State History "+history+" took "+(now-commentStartTime)+"ms");
			}
		}
		
	}

	
	private void startReview(Asset asset, JzLifecycle jzLifecycle, User user) throws LifecycleCollisionException {
		
		long startStateHistoryTime = 0;
		if (logger.isDebugEnabled() ) {
			startStateHistoryTime = System.currentTimeMillis();
		}
		
		try {
			
			// Get the current state configuration
			StateConfiguration stateConfig = getCurrentStateConfig(asset);
			
			// Get internal access
			IRepositoryAccess repositoryAccess = IRepositoryAccess.FACTORY.getInstance();
			
			IAsset iAsset = null;
			
			// The new history is set up and committed, and the asset state is changed, all under
			// one per-asset lock.
			synchronized(getAssetStateHistoryLock(asset)) {
			
			
				JzStateHistory newJazzHistory = jzLifecycle.getNewStateHistory();
				
				
				/*
				 * If no new state history was created for this asset, re-use the
				 * asset's active state history instead.
				 */
				if (newJazzHistory == null){
					// Falling back to the active history means the state configuration below is
					// attached to it and it is committed again as the active one.
					logger.warn("New state history was not created for asset "+asset+" re-using existing jazz history");
					newJazzHistory = getJazzActiveStateHistory(asset);
				}
			
			
				// Create a new state history
				Link<Asset> assetRef = JAXBLinksUtil.getLink(asset);
				
				StateHistory newHistory = new StateHistory();
				newHistory.setIdentifier(newJazzHistory.getIdentifier());
				newHistory.setActive(true);
				newHistory.setAsset(assetRef);
				newHistory.setStartDate(newJazzHistory.getStartDate());
				
				
				// Add the state configuration to this state history
				Link<StateHistory> historyConfig = JAXBLinksUtil.getLink(newHistory);
				JAXBLinksUtil.getStateHistoryConfigurationLink(historyConfig, stateConfig); // add state config
				newHistory.setStateConfiguration(stateConfig);
				// The configuration goes on both the REST history and the Jazz history, and only
				// the Jazz history is committed.
				newJazzHistory.setStateConfiguration(stateConfig);
					
				commitCurrentStateHistoryChange(asset, newJazzHistory, user);
			
				// Get the asset as the repository process user
				IUser iConsoleAdmin = com.ibm.ram.repository.security.SecurityManager.getManager().getUser("ram.repositoryprocess");
				User consoleAdmin = RestUtils.getUser(iConsoleAdmin, asset.getBase());
				iAsset = getIAssetFromCache(consoleAdmin, assetRef);
				Asset_sdo assetSDO = null;
			
				iAsset.resetAsset();
				assetSDO = ((IInternalAsset)iAsset).getAssetSDO();

	
				// Change the asset state					
				com.ibm.ram.repository.sdo.State sdo_state = getSDOState((State)asset.getState().getValue());
				
				assetSDO.setLifecycleId(((Lifecycle)asset.getLifecycle().getValue()).getIdentifier());
			
				iAsset =  new RAMAsset(repositoryAccess.changeAssetState(assetSDO, sdo_state, iConsoleAdmin));
				// The asset returned by the state change replaces the cached entry, so later cache
				// lookups see the new state.
				fIAssetCache.put(assetRef, iAsset);
			
			
				// Add timer policies
				addTimerPolicies(asset, stateConfig );

			}
			// mark the asset dirty outside the synchronized block
			repositoryAccess.markAssetDirty(((IInternalAsset)iAsset).getDbId());
			
			
		} catch (LifecycleCollisionException e) {
			
			throw e;
			
		} catch (Exception e) {
			
			logger.debug("Exception: ", e);
			
			throw new RAMRuntimeException(e);
			
		} finally {
			
			if (logger.isDebugEnabled() ) {
				long now = System.currentTimeMillis();
				logger.debug("Asset "+asset+" AssetLifecycleManager.startReview() took "+(now-startStateHistoryTime)+"ms");
			}
		}

	}	

	
	private StateConfiguration getCurrentStateConfig(Asset asset) {
		
		// Requires asset.getLifecycle() to be non-null; returns null when the lifecycle value or
		// the state is missing, or when the state is not in the lifecycle.
		Lifecycle lifeCycle = (Lifecycle)asset.getLifecycle().getValue();
		StateConfiguration stateConfig = null;
		if (lifeCycle!=null) {
			if (asset.getState()!=null) {
				stateConfig = LifecycleUtilities.getStateConfiguration(lifeCycle, asset.getState());
				if (stateConfig==null) {
					logger.warn("Asset "+asset + " is in state "+asset.getState()+" which is not found in lifecycle "+lifeCycle);
				}
			}
		}
		return stateConfig;
	}

}
