package com.ibm.ram.repository.lifecycle;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.common.util.LRUMap;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.internal.common.bundles.CommonMessages;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.Comment;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.Policy;
import com.ibm.ram.internal.jaxb.PolicyGovernor;
import com.ibm.ram.internal.jaxb.PolicyResult;
import com.ibm.ram.internal.jaxb.Reviewer;
import com.ibm.ram.internal.jaxb.StateConfiguration;
import com.ibm.ram.internal.jaxb.StateHistory;
import com.ibm.ram.internal.jaxb.User;
import com.ibm.ram.internal.jaxb.UserGroup;
import com.ibm.ram.internal.jaxb.Vote;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.ResourceNotFoundException;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.logging.PerformanceLoggingUtil;
import com.ibm.ram.repository.rest.RestUtils;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserGroupInformation;
import com.ibm.ram.rtc.access.Handle;
import com.ibm.ram.rtc.access.JazzClientException;
import com.ibm.ram.rtc.access.JzStateHistory;
import com.ibm.ram.rtc.access.NotFoundException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class AssetLifecycleManager {
    private static Logger logger = Logger.getLogger(AssetLifecycleManager.class);
    private static final Logger PERFORMANCE_LOGGER = Logger.getLogger(PerformanceLoggingUtil.getLoggerName(AssetLifecycleManager.class));
    private String fBaseURI = RestUtils.getServerBaseURL();
    /**
     * Every cache here is a ten-entry LRU map wrapped for synchronized access. Entries are never
     * explicitly removed in this class.
     */
    private Map<Integer, Link<User>> fUserCache = Collections.synchronizedMap(new LRUMap(10));
    private Map<Link<Asset>, IAsset> fIAssetCache = Collections.synchronizedMap(new LRUMap(10));
    private Map<Link<Asset>, JzStateHistory> fActiveJazzStateHistoryCache = Collections.synchronizedMap(new LRUMap(10));
    private Map<Link<Asset>, StateHistory> fActiveStateHistoryCache = Collections.synchronizedMap(new LRUMap(10));
    
    /**
     * Returns a StateHistory with the user and policies resolved, given a Jazz StateHistory link
     *
     * @param asset
     * @param historyRef
     * @param user
     * @param populateComments
     * @param populatePolicies
     * @return
     * @throws Exception 
     */
    private StateHistory getPopulatedStateHistory(Asset asset, Link<JzStateHistory> historyRef, 
           User user, boolean populateComments, boolean populatePolicies) throws Exception 
    {
    	long startTime = System.currentTimeMillis();

    	JzStateHistory oldHistory = historyRef.getValue();
        
        StateHistory history = new StateHistory();
        history.setActive(oldHistory.isActive());
        history.setEndDate(oldHistory.getEndDate());
        history.setEtag(oldHistory.getEtag());
        history.setIdentifier(oldHistory.getIdentifier());
        history.setLastModified(oldHistory.getLastModified());
        history.setSpace(oldHistory.getSpace());
        history.setStartDate(oldHistory.getStartDate());
        history.setLCActivityId(oldHistory.getLCActivityId());
        history.setStateConfiguration(oldHistory.getStateConfiguration());
        history.setBase(this.fBaseURI);
        history.setHref(historyRef.getHref());

        Link<Asset> assetRef = JAXBLinksUtil.getLink(asset);
		history.setAsset(assetRef);
        
        // Make sure that the state configuration we are using is the one from the merged lifecycle
        StateConfiguration sConfig = history.getStateConfiguration();
        // The state configuration copied from the Jazz history is swapped for the one with the
        // same identifier in the asset's merged lifecycle. If none matches, the copied one is
        // kept, but it is still pointed at the merged lifecycle.
        if (sConfig != null) {
        	Lifecycle mergedLifecycle = asset.getLifecycle().getValue();
			for (StateConfiguration mergedStateConfiguration : mergedLifecycle.getStateConfigurations()) {
        		if (mergedStateConfiguration != null && mergedStateConfiguration.getIdentifier() != null && 
						mergedStateConfiguration.getIdentifier().equals(sConfig.getIdentifier())) 
				{
					sConfig = mergedStateConfiguration;
					break;
				}
			}
        	// Make sure that the state configuration that is set in the state history is the one from the merged lifecycle
        	sConfig.setLifecycle(asset.getLifecycle());
        }
		// Null when the Jazz history had no state configuration. The private-collaboration check
		// below then does not apply.
		history.setStateConfiguration(sConfig);

        boolean populateVotes = true;
        
    	// In a private-collaboration state, only lifecycle managers and reviewers see comments,
    	// policies and votes. Everyone else gets the bare history. Reviewer status is checked with
    	// voter set to false, so reviewers who may not vote still count.
    	if (sConfig != null && sConfig.getPrivateCollboration() != null && sConfig.getPrivateCollboration().getValue()) {
        	if (!isLifecycleManager(user, asset) && !isReviewer(user, history, false)) {
        		populateComments = false;
        		populatePolicies = false;
        		populateVotes = false;
        	}
        }

        if (populateComments && oldHistory.getComments() != null) {
            for (Link<Comment> commentRef : oldHistory.getComments()) {
                Comment comment = commentRef.getValue();
                Link<User> userRef = comment.getSubmitter();
                userRef = getUserRefFromCache(user, userRef);
                comment.setSubmitter(userRef);
    			// Stored messages are serialized message keys. Only the first formatted string
    			// becomes the comment body.
    			if (StoredMessage.isStoredMessage(comment.getBody())) {
    				StoredMessage sm = StoredMessage.createFromSerializedStoredMessage(comment.getBody());
    				String[] message = CommonMessages.formatStoredMessage(sm);
    				comment.setBody(message[0]);
    			}
                history.getComments().add(commentRef);
            }
        }
        
        if (populatePolicies) {
            List<PolicyResult> pResults = oldHistory.getPolicyResults();
        	// Without a user, no policy results are copied, even when policies were requested.
        	if (user != null) {
        		for (PolicyResult result : pResults) {
        			try {
        				// The result is added before its policy is resolved, so it stays in the
        				// list even when resolution below fails and only a warning is logged.
        				history.getPolicyResults().add(result);
        				Link<Policy> policyLink = result.getPolicyConfiguration().getPolicy();
        				Policy policy = getPolicyDefinition(policyLink, user);
        				policy.setBase(fBaseURI);
        				policy.setHref(result.getPolicyConfiguration().getPolicy().getHref());
        				result.getPolicyConfiguration().getPolicy().setValue(policy);

        				PolicyGovernor governor = getPolicyGovernorDefinition(policy.getGovernor(), user);
        				governor.setBase(fBaseURI);
        				governor.setHref(result.getPolicyConfiguration().getPolicy().getValue().getGovernor().getHref());
        				
        				// A blank configuration name falls back to "governor > policy", e.g.
        				// governor "Quality" and policy "Has owner" give "Quality > Has owner".
        				if (UtilitiesCommon.isEmptyStringTrimmed(result.getPolicyConfiguration().getName())) {
        					result.getPolicyConfiguration().setName(new StringBuilder(String.valueOf(governor.getName())).append(" > ").append(policy.getName()).toString());
        				}
        			} catch (Exception e) {
        				logger.warn(new StringBuilder("Unable to populate policy result: ").append(e.getMessage()).toString());
        			}
        		}
        	}
        }
        
        if (populateVotes) {
        	List<Vote> votes = oldHistory.getVotes();
        	for (Vote voteRef : votes) {
        		if (voteRef.getComment() != null) {
        			String id = JAXBLinksUtil.getCommentIdentifier(voteRef.getComment());
        			// Each vote comment is fetched from the Jazz client individually and filled
        			// into the vote's own link.
        			Link<Comment> postRef = getJazzClient().getComment(oldHistory, id);
        			Comment post = postRef.getValue();
        			post.setBase(fBaseURI);
        			post.setHref(voteRef.getComment().getHref());
        			voteRef.getComment().setValue(post);
        		}
        		
        		// Every vote is copied whether or not it carries a comment.
        		history.getVotes().add(voteRef);
        	}
        }
        
        if (PERFORMANCE_LOGGER.isInfoEnabled()) {
        	PerformanceLoggingUtil.logPerformance(PERFORMANCE_LOGGER, startTime, new StringBuilder("Asset: ").append(asset.toString()).toString());
        }
        
        return history;
    }

	private Link<User> getUserRefFromCache(User user, Link<User> userRef) throws RAMRestException, URISyntaxException {
		// The cache is keyed by the link's hash code, not the link. The value returned replaces
		// the submitter link passed in.
		if (fUserCache.containsKey(userRef.hashCode())) {
			userRef = fUserCache.get(userRef.hashCode());
		} else {
			User submitter = getResource(userRef, user, User.class);
			userRef = JAXBLinksUtil.getLink(submitter);
			submitter.setBase(fBaseURI);
			fUserCache.put(userRef.hashCode(), userRef);
		}
		return userRef;
	}
    
    public IAsset getIAssetFromCache(User user, Asset asset) throws IRepositoryAccess.AssetNotFoundException {
    	return getIAssetFromCache(user, JAXBLinksUtil.getLink(asset));
    }
    
    public void cacheIAsset(Asset asset, IAsset iAsset) {
    	fIAssetCache.put(JAXBLinksUtil.getLink(asset), iAsset);
    }
    
    private IAsset getIAssetFromCache(User user, Link<Asset> assetRef) throws IRepositoryAccess.AssetNotFoundException {
    	IAsset ret = null;
    	// An IAsset is resolved with the first caller's user and then served to every later caller
    	// of the same asset link.
    	if (fIAssetCache.containsKey(assetRef)) {
    		ret = fIAssetCache.get(assetRef);
    	} else {
    		IUser iUser = RestUtils.getIUser(user);
    		ret = RestUtils.getIAsset(assetRef.getValue(), iUser);
    		fIAssetCache.put(assetRef, ret);
    	}
    	return ret;
    }
    
    /**
     * Get the lifecycle state history for an asset
     * @param asset The asset
     * @return
     */
    public StateHistory[] getStateHistory(Asset asset, User user) {
    	assertReadAssetDetails(asset, user);
    	long startTime = System.currentTimeMillis();

    	List<StateHistory> retList = new ArrayList<StateHistory>();
    	
    	try {
    		Handle<Lifecycle> jazzLifecycleRef = getJazzLifecycleHandle(asset);
    		if (jazzLifecycleRef != null) {
    			List<Link<JzStateHistory>> stateHistories = getJazzClient().getStateHistories(jazzLifecycleRef, true);
        		for (Link<JzStateHistory> historyRef : stateHistories) {
        			StateHistory history = getPopulatedStateHistory(asset, historyRef, user, true, true);
        			retList.add(history);
        		}
    		}
    	} catch (Exception e) {
    		logger.debug("Exception: ", e);
    	} finally {
            if (PERFORMANCE_LOGGER.isInfoEnabled()) {
            	PerformanceLoggingUtil.logPerformance(PERFORMANCE_LOGGER, startTime, new StringBuilder("Asset: ").append(asset.toString()).toString());
            }
    	}
    	
    	return retList.toArray(new StateHistory[retList.size()]);
    }

    /**
     * Get the lifecycle state history for an asset and state
     * @param asset The asset
     * @param stateIdentifier The id of the state
     * @return state history for the specified state or an empty array if there is no history for the specified state.
     */
    public StateHistory[] getStateHistory(Asset asset, String stateIdentifier, User user) {
    	assertReadAssetDetails(asset, user);

    	// The full history list is built, with comments and policies, then filtered by state.
    	StateHistory[] history = getStateHistory(asset, user);
    	List<StateHistory> historyList = new ArrayList<StateHistory>();
    	for (StateHistory entry : history) {
    		// Entries without a state configuration or state never match. No match gives an empty
    		// array, not null.
    		if (entry.getStateConfiguration() != null && entry.getStateConfiguration().getState() != null) {
    			if (JAXBLinksUtil.getStateIdentifier(entry.getStateConfiguration().getState().getHref()).equals(stateIdentifier)){
    				historyList.add(entry);
    			}
    		}
    	}

    	return historyList.toArray(new StateHistory[historyList.size()]);
    }
    
    /**
     * Get a lifecycle state history entry of an asset by its identifier
     * @param asset The asset
     * @param historyIdentifier The id of the state history entry
     * @return state history for the specified state entry or null if there is no history entry
     */
    public StateHistory getStateHistoryById(Asset asset, String historyIdentifier, User user) {
    	assertReadAssetDetails(asset, user);
    	
    	// The start time is only taken when debug logging is on. The elapsed time is logged under
    	// the same condition.
    	long fetchStartTime = 0;
    		
    	if (logger.isDebugEnabled()) {
    		fetchStartTime = System.currentTimeMillis();
    	}

    	StateHistory ret = null;
    	try {
    		// No handle means no lookup, and null is returned. Any failure is rethrown as a
    		// runtime exception.
    		Handle<StateHistory> jazzHistoryRef = getJazzClient().createHandle(historyIdentifier);
    		if (jazzHistoryRef != null) {
    			JzStateHistory jazzStateHistory = getJazzClient().getStateHistory(jazzHistoryRef);
        		Link<JzStateHistory> historyRef = JAXBLinksUtil.getLink(jazzStateHistory);
    			ret = getPopulatedStateHistory(asset, historyRef, user, true, true);
    		}
    	} catch (Exception e) {
    		logger.debug("Exception: ", e);
			throw new RAMRuntimeException(e);
    	} finally {
    		if (logger.isDebugEnabled()) {
    			long now = System.currentTimeMillis();
    			logger.debug(new StringBuilder("Asset ").append(asset).append(" fetch state history ").append(ret != null ? ret : historyIdentifier).append(" took ").append(now - fetchStartTime).append("ms").toString());
    		}
    	}

    	return ret;
    }
    
    /**
     * Gets the Jazz state history matching the given state history
     * @param history The state history
     */
    private JzStateHistory getJazzStateHistory(StateHistory history) throws ResourceNotFoundException {
    	try {
        	
        	long fetchStartTime = 0;
    		
        	if (logger.isDebugEnabled()) {
        		fetchStartTime = System.currentTimeMillis();
        	}

        	Handle<StateHistory> jazzHistoryRef = getJazzClient().createHandle(history.getIdentifier());
        	JzStateHistory jzHistory = getJazzClient().getStateHistory(jazzHistoryRef);
        	
    		if (logger.isDebugEnabled()) {
    			long now = System.currentTimeMillis();
    			logger.debug(new StringBuilder("State History ").append(history).append(" fetch took ").append(now - fetchStartTime).append("ms").toString());
    		}
    		
    		return jzHistory;
    	} catch (JazzClientException e) {
    		throw new ResourceNotFoundException(e);
    	} 
    }
    
    /**
     * Gets the active state history for an asset
     * @param asset The asset
     */
    private JzStateHistory getJazzActiveStateHistory(Asset asset) throws JazzClientException, ResourceNotFoundException {
    	try {
    		Link<Asset> assetRef = JAXBLinksUtil.getLink(asset);
    		// A cached Jazz history skips the lifecycle lookup. Otherwise the current history is
    		// fetched from the lifecycle handle.
    		JzStateHistory jzHistory = fActiveJazzStateHistoryCache.get(assetRef);
    		if (jzHistory == null) {
        		long fetchStartTime = 0;

        		if (logger.isDebugEnabled()) {
        			fetchStartTime = System.currentTimeMillis();
        		}
        		Handle<Lifecycle> jazzLifecycleRef = getJazzLifecycleHandle(asset);
    			jzHistory = getJazzClient().getCurrentStateHistory(jazzLifecycleRef);
    			
    			if (logger.isDebugEnabled()) {
    				long now = System.currentTimeMillis();
    				logger.debug(new StringBuilder("Asset ").append(asset).append(" fetch active state history took ").append(now - fetchStartTime).append("ms").toString());
    			}
    		}
    		
    		return jzHistory;
    	} catch (NotFoundException e) {
    		throw new ResourceNotFoundException(e);
    	} 
    }
    
    /**
     * Gets the active state history for an asset
     * @param asset The asset
     */
    public StateHistory getActiveStateHistory(Asset asset, User user) 
    {
    	return getActiveStateHistory(asset, user, true, true);
    }
    
    /**
     * Gets the active state history for an asset
     * @param asset The asset
     * @param user The user that is making the request
     * @param includeComments <code>true</code> to include comments in the returned state history, <code>false</code> to
     * not render comments
     */
    public StateHistory getActiveStateHistory(Asset asset, User user, boolean includeComments, boolean includePolicies) {
    	long startTime = System.currentTimeMillis();
    	assertReadAssetDetails(asset, user);
    	
		Link<Asset> assetRef = JAXBLinksUtil.getLink(asset);
    	// A cached entry is returned as is. The include flags and the private-collaboration check
    	// are not reapplied on a hit.
    	StateHistory ret = fActiveStateHistoryCache.get(assetRef);
    	if (ret == null) {
	    	try {
	    		Handle<Lifecycle> jazzLifecycleRef = getJazzLifecycleHandle(asset);
	    		if (jazzLifecycleRef != null) {
	    			JzStateHistory jazzStateHistory = getJazzActiveStateHistory(asset);
	        		Link<JzStateHistory> historyRef = JAXBLinksUtil.getLink(jazzStateHistory);
	    			ret = getPopulatedStateHistory(asset, historyRef, user, includeComments, includePolicies);
	    			// Cache only a fully populated, non-private history. A cache hit at the lookup
	    			// above is returned to any caller regardless of the include flags or the user,
	    			// so a trimmed or private entry must never be stored.
	    			if (includeComments && includePolicies && !isPrivateCollaboration(ret)) {
	    				fActiveStateHistoryCache.put(assetRef, ret);
	    			}
	    		}
	    	} catch (ResourceNotFoundException e) {
	    		logger.debug("Exception: ", e);
	    	} catch (Exception e) {
	    		logger.debug("Exception: ", e);
	    		throw new RAMRuntimeException(e);
	    	} finally {
	            if (PERFORMANCE_LOGGER.isInfoEnabled()) {
	            	PerformanceLoggingUtil.logPerformance(PERFORMANCE_LOGGER, startTime, new StringBuilder("Asset: ").append(asset.toString()).append(" Including comments: ").append(includeComments).toString());
	            }
	    	}
    	}
    	
    	return ret;
    }

	private boolean isPrivateCollaboration(StateHistory history) {
		StateConfiguration sConfig = history != null ? history.getStateConfiguration() : null;
		return sConfig != null && sConfig.getPrivateCollboration() != null && sConfig.getPrivateCollboration().getValue();
	}

	public boolean isReviewer(User user, Asset asset, boolean voter) throws IRepositoryAccess.AssetNotFoundException {
		boolean reviewer = false;
		// A null asset yields false without any lookup.
		if (asset != null) {
			IAsset iAsset = getIAssetFromCache(user, asset);
    		IUser iUser = RestUtils.getIUser(user);
    		// Voting rights come from the review entitlement on the asset, not from the state's
    		// reviewer list.
    		if (voter) {
				reviewer = iUser.isEntitled(iAsset, Entitlement.REVIEW_ASSET_LITERAL);
    		} else {
    			// Comments and policies are left out here, so this lookup never stores anything in
    			// the active-history cache. Reviewers come from the state configuration only.
    			StateHistory stateHistory = getActiveStateHistory(asset, user, false, false);
    			reviewer = isReviewer(user, stateHistory, false);
    		}
		}
		return reviewer;
	}

	public boolean isReviewer(User user, StateHistory stateHistory, boolean voter) {
		boolean collaborator = false;

		if (stateHistory != null) {
			StateConfiguration stateConfig = stateHistory.getStateConfiguration();
			if (stateConfig != null) {
				List<UserGroup> reviewGroups = new ArrayList<UserGroup>();
				for (Reviewer reviewer : stateConfig.getReviewers()) {
					// When checking for voters, reviewers not allowed to vote are skipped
					// entirely, both user and group entries.
					if (voter && !reviewer.isVoteAllowed()) {
						continue;
					}
					
					// A direct user match ends the scan at once. Group entries are only collected
					// and checked after the loop.
					if (reviewer.getUser() != null && reviewer.getUser().getHref() != null) {
						String id = JAXBLinksUtil.getUserIdentifier(reviewer.getUser().getHref());
						if (id.equals(user.getIdentifier())) {
							collaborator = true;
							break;
						}
					} else if (reviewer.getUserGroup() != null) {
						// A group reviewer without a value is resolved from the numeric identifier
						// in its href and stored on the reviewer. The state configuration is
						// modified in place. A non-numeric identifier or an unknown group is
						// logged, and that reviewer is ignored.
						if (reviewer.getUserGroup().getValue() == null && reviewer.getUserGroup().getHref() != null) {
							String id = JAXBLinksUtil.getUserGroupIdentifier(reviewer.getUserGroup().getHref());
							try {
								IUserGroupInformation userGroupInfo = com.ibm.ram.repository.security.SecurityManager.getManager().getUserGroupInfo(Integer.parseInt(id));
							 	reviewer.getUserGroup().setValue(RestUtils.getUserGroup(userGroupInfo, RestUtils.getServerBaseURL()));
							} catch (NumberFormatException e) {
								if (logger.isDebugEnabled()) {
									logger.debug(new StringBuilder("Invalid group id: ").append(id).append(" for group: ").append(reviewer.getUserGroup().getHref()).toString(), e);
								}
							} catch (IRepositoryAccess.UserGroupNotFoundException e) {
								if (logger.isDebugEnabled()) {
									logger.debug(new StringBuilder("User group not found for id: ").append(id).toString(), e);
								}
							}	
						}
						if (reviewer.getUserGroup().getValue() != null) {
							reviewGroups.add(reviewer.getUserGroup().getValue());
						}
					}
				}
				// The user qualifies if any of their group ids equals any review group identifier.
				// Review groups with non-numeric identifiers are skipped.
				if (!collaborator) {
					IUser iUser = RestUtils.getIUser(user);
					int[] userGroupIds = iUser.getUserGroupIds();
					for (int groupId : userGroupIds) {
						for (UserGroup rg : reviewGroups) {
							try {
								if (groupId == Integer.parseInt(rg.getIdentifier())) {
									collaborator = true;
									break;
								}
							} catch (NumberFormatException e) {
								if (logger.isDebugEnabled()) {
									logger.debug(new StringBuilder("Invalid group id: ").append(rg.getIdentifier()).append(" for group: ").append(rg.getHref()).toString(), e);
								}
							}
						}
						if (collaborator) {
							break;
						}
					}
				}
			}
		}
		
		return collaborator;
	}
}
