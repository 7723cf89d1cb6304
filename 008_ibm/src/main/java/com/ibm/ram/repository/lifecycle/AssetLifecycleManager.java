package com.ibm.ram.repository.lifecycle;

import com.ibm.ram.client.RAMSession;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.common.util.LRUMap;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.internal.common.bundles.CommonMessages;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.internal.common.data.AssetSaveEvent;
import com.ibm.ram.internal.common.data.Event;
import com.ibm.ram.internal.common.data.UserVotesEvent;
import com.ibm.ram.internal.common.data.lifecycle.events.EventResult;
import com.ibm.ram.internal.common.util.LifecycleUtilities;
import com.ibm.ram.internal.jaxb.Action;
import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.AssetID;
import com.ibm.ram.internal.jaxb.Comment;
import com.ibm.ram.internal.jaxb.EventType;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.State;
import com.ibm.ram.internal.jaxb.StateConfiguration;
import com.ibm.ram.internal.jaxb.StateHistory;
import com.ibm.ram.internal.jaxb.User;
import com.ibm.ram.internal.jaxb.Vote;
import com.ibm.ram.internal.jaxb.Workflow;
import com.ibm.ram.internal.jaxb.util.AssetPropOptions;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.jaxb.util.JAXButil;
import com.ibm.ram.internal.jaxb.util.RetireWorkflow;
import com.ibm.ram.internal.rest.ResourceNotFoundException;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.internal.rest.RestDispatcher;
import com.ibm.ram.lc.activity.LCActivityManager;
import com.ibm.ram.policy.PolicyContext;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IInternalAsset;
import com.ibm.ram.repository.audit.ActivityManager;
import com.ibm.ram.repository.audit.AssetCollaborationVoteActivity;
import com.ibm.ram.repository.audit.AssetStateChangeActivity;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.logging.PerformanceLoggingUtil;
import com.ibm.ram.repository.rest.RepositoryRestDispatcher;
import com.ibm.ram.repository.rest.RestUtils;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.rtc.access.JazzClient;
import com.ibm.ram.rtc.access.JazzClientException;
import com.ibm.ram.rtc.access.JzStateHistory;
import com.ibm.ram.rtc.access.LifecycleCollisionException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;

public class AssetLifecycleManager {
	
	static private Logger logger = Logger.getLogger(AssetLifecycleManager.class);
	static private final Logger PERFORMANCE_LOGGER = Logger.getLogger(PerformanceLoggingUtil.getLoggerName(AssetLifecycleManager.class));
	public static final String PENDING_POLICY_CACHE_KEY = "com.ibm.ram.repository.lifecycle.policy.cache";
	
	private LifecycleManager fLifecycleManager;
	
	private Locale fLocale;
	
	private String fBaseURI = RestUtils.getServerBaseURL();
	
	private Map<Integer,Link<User>> fUserCache = Collections.synchronizedMap(new LRUMap(10)); //User.getDbid ->  User.href
	/**
	 * LRU caches of 10 entries each, wrapped so that threads can share them.
	 */
	private Map<Link<Asset>, IAsset> fIAssetCache = Collections.synchronizedMap(new LRUMap(10)); //Asset.href -> IAsset
	
	// Cache active state history
	private Map<Link<Asset>, JzStateHistory> fActiveJazzStateHistoryCache = 
		Collections.synchronizedMap(new LRUMap(10)); // Asset.href -> Jazz state history
	
	// Cache the connect state history
	private Map<Link<Asset>, StateHistory> fActiveStateHistoryCache = 
		Collections.synchronizedMap(new LRUMap(10));
	
	private RestDispatcher fRestDispatcher;
	private PolicyContext fPolicyContext;
	
	private static ThreadLocal<Map<RAMSession,Integer>> ramSessionLocal = new ThreadLocal<Map<RAMSession,Integer>>();
	
	/**
	 * Holds up to 100 per-asset lock objects, shared by all managers.
	 */
	private static volatile Map<AssetID, Object> assetStateHistoryLockMap = 
		Collections.synchronizedMap(new LRUMap(100));
	
	private static ThreadLocal<Map<Integer,AssetLifecycleManager>> assetSaveLocal = new ThreadLocal<Map<Integer,AssetLifecycleManager>>();
	
	private static ThreadLocal<Integer> policyModDepth = new ThreadLocal<Integer>();
	
	private static volatile JazzClient fJazzClient;
	
	/**
	 * this() sets the locale first. The base URL then replaces the default server URL.
	 */
	public AssetLifecycleManager(String baseURL) {
		this();
		fBaseURI = baseURL;
	}
	
	public AssetLifecycleManager(){
		fLocale = RepositorySessionHandler.getSessionHandler().getLocale();
	}

	/**
	 * Creates a manager with the given IAsset already cached for the asset.
	 * @param asset
	 * @param iAsset
	 */
	public AssetLifecycleManager(Asset asset, IAsset iAsset) {
		this();
		cacheIAsset(asset,iAsset);
	}
	
	public LifecycleManager getLifecycleManager() {
		if(fLifecycleManager == null){
			fLifecycleManager = new LifecycleManager(fBaseURI);
		}
		return fLifecycleManager;
	}
	
	public Action[] getAvailableActions(Asset asset, User user) {
		try{
		    // A fresh manager is used here, so its caches and lifecycle manager start empty.
		    AssetLifecycleManager alm = new AssetLifecycleManager(fBaseURI);
		    Lifecycle lifecycle = alm.getLifecycleBestMatch(asset, user, true);
		    alm.getLifecycleManager().populateLifecycle(lifecycle, user);
			// This clears the state value on the caller's asset link before the lookup below.
			asset.getState().setValue(null);
			State state = LifecycleUtilities.getState((Workflow)lifecycle.getWorkflow().getValue(),asset.getState());
			Action[] ret = (Action[]) null;
			if (state != null) {
				List<Link<Action>> actionRefs = state.getActions();
				// When retirement is on, the phase-out action is added last. For example, 3 state
				// actions give an array of 4, with phase-out at index 3.
				if (ConfigurationManager.getInstance().getBooleanProperty("com.ibm.ram.lifecycle.community.retirement.on") && !isInFunnyRetiredLifecycle(asset) && isLifecycleManager(user,asset)) {
					ret = new Action[actionRefs.size()+1];
					for (int i=0; i<actionRefs.size(); i++) {
						ret[i] = (Action) actionRefs.get(i).getValue();
					}
					ret[ret.length-1] = LifecycleUtilities.getAction(RetireWorkflow.INSTANCE, "com.ibm.ram.internal.retire.action.phaseOut");
					return ret;
				}
				ret = new Action[actionRefs.size()];
				for (int i=0; i<actionRefs.size(); i++) {
					ret[i] = (Action) actionRefs.get(i).getValue();
				}
				return ret;
			}
			ret = new Action[0];
			return ret;
		}catch (Exception e) {
			logger.error("Failed to find available actions",e);
		}
        return new Action[0];
	}
	
	public boolean isLifecycleManager(User user, Asset asset){
		boolean ret = false;
		try{
			IUser iUser = RestUtils.getIUser(user);
			IAsset iAsset = getIAssetFromCache(user,asset);	
				ret = iUser.isEntitled(iAsset, Entitlement.REVIEW_BOARD_LITERAL);
		}catch (IRepositoryAccess.AssetNotFoundException e){
			logger.error("Asset not found "+asset);
		}
		return ret;
	}
	
	public RestDispatcher getRestDispatcher(User user) throws URISyntaxException {
		// The dispatcher is built on the first call only. The user and locale from that call stay
		// in its context for all later calls.
		if(fRestDispatcher == null){
			RestContext context = new RestContext();
			context.setBaseURI(new URI(fBaseURI));
			context.setUser(user);
			context.setLocale(fLocale);
			fRestDispatcher = new RepositoryRestDispatcher(context);
		}
		return fRestDispatcher;
	}
	
	private static com.ibm.ram.repository.sdo.State getSDOState(
			State state) {
		IRepositoryAccess repoAccess = IRepositoryAccess.FACTORY.getInstance();
		com.ibm.ram.repository.sdo.State ret = null;
		try{
			RAMDataRoot stateRoot = null;
			// A dbid of -1 means the state has no row id. It is then looked up by the workflow id
			// combined with the state id.
			if (state.getDbid()!=-1) {
				stateRoot = repoAccess.getAssetState(state.getDbid());
			}else{
				String workflowId = JAXBLinksUtil.getWorkflowIdentifier(state.getWorkflow());
				String stateId = state.getIdentifier();
				String dbWorkflowId = Utilities.formStateWorkflowId(workflowId, stateId);
				stateRoot = repoAccess.getAssetState(dbWorkflowId);
			}
			if (stateRoot.getStates().size()>0) {
				ret = (com.ibm.ram.repository.sdo.State)stateRoot.getStates().get(0);
			}
		}catch (IRepositoryAccess.StateNotFoundException e) {
			if (logger.isDebugEnabled())logger.debug("Failed to find the existing state "+state);
		}catch (Exception e) {
			logger.warn("Failed to find the existing state "+state,e);
		}
		// A missing or failed lookup creates and stores a new state. If that store fails, the
		// error is only debug-logged and the unsaved state is still returned.
		if (ret==null) {
			ret = SDOFactory.eINSTANCE.createState();
			ret.setName(state.getName());
			String workflowId = JAXBLinksUtil.getWorkflowIdentifier(state.getWorkflow());
			String stateId = state.getIdentifier();
			ret.setWorkflowId(workflowId,stateId);
			try{
				RAMDataRoot root = repoAccess.createEmptyDataRoot();
				root.getStates().add(ret);			
				if (logger.isDebugEnabled())logger.debug("Create new state: "+state.getName()+"["+workflowId+"/"+stateId+"]");
				repoAccess.applyAssetStateChanges(root);
				ActivityManager.getInstance().recordActivity(160, null, null, null, ret.getId(), 
						state.getName()+"["+workflowId+"/"+stateId+"]", null);
			}catch (Exception e1){
				if (logger.isDebugEnabled()) logger.debug("Exception: ",e1);
			}
		}
		return ret;
	}
	
	public EventResult save(Asset asset, User user) throws LifecycleCollisionException, IRepositoryAccess.AssetNotFoundException{
		return save(asset,user,false);
	}
	
	public EventResult save(Asset asset, User user, boolean isCreate) throws LifecycleCollisionException, IRepositoryAccess.AssetNotFoundException{
		// Null here means the asset has no lifecycle support, not that a nested save was skipped.
		if (!isLifecycleSupported(asset))
			return null;
		long startTime = System.currentTimeMillis();
		/** this is a save event */
		if (!isCreate)
			assertUpdateAsset(asset,user);
		else
			assertSubmitAsset(asset,user);
		int assetDBId = ((IInternalAsset)getIAssetFromCache(user, asset)).getDbId();
		Map<Integer,AssetLifecycleManager> saveData = assetSaveLocal.get();
		if(saveData == null){
			saveData = new HashMap<Integer,AssetLifecycleManager>();
			assetSaveLocal.set(saveData);
		}		
		// Re-entrancy guard, kept per thread and keyed by asset DB id. A nested save of the same
		// asset on the same thread does not run the lifecycle again. It only refreshes the outer
		// manager's policy context and IAsset cache, then returns null.
		if(saveData.containsKey(assetDBId)) {
			// Ensure asset policyContext is up to date 
			saveData.get(assetDBId).fPolicyContext.setAsset(asset);
			// put iAsset into cache
			saveData.get(assetDBId).fIAssetCache.put(JAXBLinksUtil.getLink(asset), 
					RestUtils.getIAsset(asset, RestUtils.getIUser(user)));
			return null;
		}
		saveData.put(assetDBId, this); 
		try{
			AssetSaveEvent ase = new AssetSaveEvent();
			ase.setAsset(asset);
			ase.setUser(user);
			// Check if we need to reset the votes
			resetVoteIfNeeded(asset,user);
			EventResult eventResult = handleEvent(ase);
			return eventResult;
		}catch (LifecycleCollisionException e) {
			throw e;
		}catch (Exception e) {
			if (logger.isDebugEnabled()) logger.debug("Exception: ",e);
			throw new RAMRuntimeException(e);
		}finally{
			// Always drop this asset's entry, even when the event fails, so a later save on the
			// same pooled thread is not mistaken for a nested one. The ThreadLocal is cleared once
			// the map is empty.
			if (assetSaveLocal.get()!=null){
				saveData = assetSaveLocal.get();
				saveData.remove(assetDBId);
				if (saveData.size()==0)
					assetSaveLocal.remove();
				else
					assetSaveLocal.set(saveData);
			}
			if (PERFORMANCE_LOGGER.isInfoEnabled())
				PerformanceLoggingUtil.logPerformance(PERFORMANCE_LOGGER, startTime, "Asset: "+asset.toString());
		}
	}

	private void resetVoteIfNeeded(Asset asset, User user) throws JazzClientException, LifecycleCollisionException {
		long startTime = System.currentTimeMillis();
		// No need to clear votes if we change state
		if (asset.getAction()!=null) return;
		try{
			synchronized (getAssetStateHistoryLock(asset)) {
				JzStateHistory history = getJazzActiveStateHistory(asset);
				if (history!=null) {
					StateConfiguration config = history.getStateConfiguration();
					if (config!=null) {
						if (config.isSetReviewConfiguration() && 
								config.getReviewConfiguration().getVoteResetOn()==EventType.ASSET_SAVE) {
							// Every active vote is withdrawn, and a vote job is scheduled for each
							// one. A failure to schedule a job is logged and does not stop the
							// reset.
							boolean votesNeededToBeRest = false;
							for (Iterator iterator = history.getVotes().iterator(); iterator.hasNext();) {
								Vote vote = (Vote) iterator.next();
								if (!vote.isWithdrawn()) {
									vote.setWithdrawn(true);
									votesNeededToBeRest = true;
									try {
										String uid = JAXBLinksUtil.getUserIdentifier(user.getHref());
										LCActivityManager.getInstance().scheduleVoteJob(asset, uid, null);
									} catch (Exception e) {
										logger.error("Invalid user",e);
									}
								}
							}
							// The history is committed only when at least one vote changed. The
							// reset comment is added to the history before that commit.
							if (votesNeededToBeRest) {
								history.markChanged(history.getVotes());
								StoredMessage message = new StoredMessage(CommonMessages.class);
								message.addMessage(message.new Message("lifecycle.message.resetVotes"));
								Comment comment = new Comment();
								comment.setBody(message.toString());
								comment.setSubmitter(JAXBLinksUtil.getLink(user));
								comment.setBase(fBaseURI);
								getJazzClient().addComment(history, comment);
								history = commitCurrentStateHistoryChange(asset, history, user);
								ActivityManager.getInstance().recordActivity(755, JAXButil.getTimestamp(comment.getLastModified()), 
										getIAssetFromCache(user, asset), RestUtils.getIUser(user), Long.MIN_VALUE, 
										null, AssetCollaborationVoteActivity.createLongStringData(null, JAXBLinksUtil.getStateIdentifier(
												config.getState().getHref())));
							}
						}
					}
				}
			}
		}catch (ResourceNotFoundException e) {
			// Active state not set
		}catch (JazzClientException e) {
			// Connection failures are logged only, so the save that called this still goes on.
			logger.error("Failed to connect to RTC",e);
		}catch (LifecycleCollisionException e) {		
			throw e;
		}catch (Exception e) {					
			throw new RAMRuntimeException(e);
		}finally{
			if (PERFORMANCE_LOGGER.isInfoEnabled())
				PerformanceLoggingUtil.logPerformance(PERFORMANCE_LOGGER, startTime, "Asset: "+asset.toString());
		}
	}
	
	private EventResult handleEvent(Event event) throws Exception{
		long startTime = System.currentTimeMillis();
		Asset asset = event.getAsset();
		User user = event.getUser();
		// The old state and lifecycle must be read before handleEventCycle, because that call can
		// move the asset to a new state.
		Link<State> oldState = asset.getState();
		Lifecycle oldLifecycle = primGetLifecycle(asset, user);
		EventResult eventResult = handleEventCycle(event);
		Lifecycle lifeCycle = eventResult.getLifecycle();
		Link<State> newState = asset.getState();
		// Follow-up work runs only when there was no previous state, or when the lifecycle or
		// state changed.
		if (oldState == null || !lifeCycle.equals(oldLifecycle) || !oldState.equals(newState)) {
			IAsset iAsset = null;
			IUser iConsoleAdmin = com.ibm.ram.repository.security.SecurityManager.getManager().getUser("ram.repositoryprocess");
			User consoleAdmin = RestUtils.getUser(iConsoleAdmin,asset.getBase());
			Link<Asset> assetRef = JAXBLinksUtil.getLink(asset);
			iAsset = getIAssetFromCache(consoleAdmin, assetRef);

			IUser iUser = RestUtils.getIUser(user);
			ActivityManager.getInstance().recordActivity(220, null, iAsset, iUser, -1L, AssetStateChangeActivity.createTableStringData(oldState, newState), null);
			
			long time = 0;
			if (logger.isDebugEnabled()) 
				time = System.currentTimeMillis();
			
			AssetPropOptions loadoptions = AssetPropOptions.MINIMUM.setOwners(true).setLifecycle(true);
			// The asset is reloaded as the "ram.repositoryprocess" user with owners and lifecycle,
			// so the reviewer updates below do not depend on what the acting user can see.
			asset = RestUtils.getAsset(iAsset,consoleAdmin, loadoptions,fBaseURI);
			// Review board membership is rebuilt only for a new or changed lifecycle. Reviewers
			// are refreshed on any state change.
			if (oldState == null || !lifeCycle.equals(oldLifecycle))
				updateReviewBoardMembers(asset,consoleAdmin, true);
			updateReviewers(asset, consoleAdmin);
			
			if (logger.isDebugEnabled()) {
				long now = System.currentTimeMillis();
				logger.debug("Asset "+asset+" AssetLifecycleManager.updateReviewers() took "+(now - time)+"ms");
			}
		}
		if (PERFORMANCE_LOGGER.isInfoEnabled())
			PerformanceLoggingUtil.logPerformance(PERFORMANCE_LOGGER, startTime, "Asset: "+asset.toString()+" Event: "+event.toString());
		return eventResult;
	}
	
	
	public void vote(Asset asset, User user, Vote vote) throws LifecycleCollisionException{
		/** this is a voting event */
		assertReviewAsset(asset,user);
		
		long startTime = System.currentTimeMillis();

		try{
			UserVotesEvent uve = new UserVotesEvent();
			uve.setVote(vote);
			uve.setAsset(asset);
			uve.setUser(user);
			Link<User> userRef = JAXBLinksUtil.getLink(user);
			if (vote.getUser()==null) {
				vote.setUser(userRef);
			}
			// Reading, changing and committing the state history all happen under one lock per
			// asset.
			synchronized (getAssetStateHistoryLock(asset)) {
				JzStateHistory curStateHistoryInstance = getJazzActiveStateHistory(asset);
				Date now = now();
				if (vote.getComment()!=null && vote.getComment().isValueSet()) {
					// A comment without an identifier is not yet stored in Jazz. It is added there
					// first, and the vote then holds only the returned link.
					if (((Comment)vote.getComment().getValue()).getIdentifier()==null) {
						// Add comment to jazz. Check if submitter set
						Comment comment = (Comment) vote.getComment().getValue();
						if (comment.getSubmitter()==null) {
							comment.setSubmitter(userRef);
						}
						Link<Comment> jzCommentRef = getJazzClient().addComment(curStateHistoryInstance, comment);
						vote.setComment(jzCommentRef);
					}
				}
				List<Vote> votes = curStateHistoryInstance.getVotes();
				// Each user may have one active vote per group, with no group counting as its own
				// slot. An earlier matching vote is withdrawn, and the new vote goes at index 0,
				// so the newest vote comes first.
				if (votes.size() != 0) {
					/* a user/group can only provide one vote at a time */
					for (int i=0;i<votes.size(); i++) {
						if(!votes.get(i).isWithdrawn() && 
								vote.getUser().getHref().equals(votes.get(i).getUser().getHref())){
							if (vote.getUserGroup() == null && votes.get(i).getUserGroup() == null ) {
								votes.get(i).setWithdrawn(true);
								curStateHistoryInstance.markChanged(votes);
							}else if (vote.getUserGroup() != null && votes.get(i).getUserGroup() != null && 
									vote.getUserGroup().getHref().equals(votes.get(i).getUserGroup().getHref())) {
								votes.get(i).setWithdrawn(true);
								curStateHistoryInstance.markChanged(votes);
							}
						}
					}
					curStateHistoryInstance.getVotes().add(0, vote);
				} else {
					curStateHistoryInstance.getVotes().add(vote);
				}
				if (vote.getUser()==null) {
					vote.setUser(userRef);
				}
				vote.setVoteDate(JAXButil.getXMLCalendar(now));
				// Commit returns a new history instance. The local one before it must not be
				// reused.
				curStateHistoryInstance = commitCurrentStateHistoryChange(asset,curStateHistoryInstance,user);
			}
			// At this point the vote is part of the state history. So schedule the asset to be submitted to collab
			LCActivityManager.getInstance().scheduleVoteJob(asset, user, vote);
			// Mark asset dirty to prevent users getting stale data
			Link<Asset> assetRef = JAXBLinksUtil.getLink(asset);
			IAsset iAsset = getIAssetFromCache(user, assetRef);
			IRepositoryAccess.FACTORY.getInstance().markAssetDirty(((IInternalAsset)iAsset).getDbId());
			// Voting has now finished. Make sure the state change is propagated 
			handleEvent(uve);
		}catch (LifecycleCollisionException e){
			throw e;
		}catch (Exception e) {
			if (logger.isDebugEnabled()) logger.debug("Exception: ",e);
			throw new RAMRuntimeException(e);
		}finally{
			if (PERFORMANCE_LOGGER.isInfoEnabled())
				PerformanceLoggingUtil.logPerformance(PERFORMANCE_LOGGER, startTime, "Asset: "+asset.toString()+" Vote "+vote.toString());
		}
	}
}
