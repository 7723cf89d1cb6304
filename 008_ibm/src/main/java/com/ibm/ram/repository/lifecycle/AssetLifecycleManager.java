package com.ibm.ram.repository.lifecycle;

import com.ibm.ram.client.RAMSession;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.common.status.JobStatus;
import com.ibm.ram.common.emf.AssetRelationshipKind;
import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.common.emf.util.ArtifactAdapter;
import com.ibm.ram.common.util.ArtifactAccessor;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.common.util.EMFEnumSet;
import com.ibm.ram.common.util.LRUMap;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.common.util.RelatedAssetAccessor;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.extension.ConfigurationDetails;
import com.ibm.ram.extension.PolicyGovernorAccessor;
import com.ibm.ram.internal.common.bundles.CommonMessages;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.internal.common.data.AssetActionEvent;
import com.ibm.ram.internal.common.data.AssetDeleteEvent;
import com.ibm.ram.internal.common.data.AssetSaveEvent;
import com.ibm.ram.internal.common.data.AssetStateChangeEvent;
import com.ibm.ram.internal.common.data.Event;
import com.ibm.ram.internal.common.data.TimerEvent;
import com.ibm.ram.internal.common.data.UserVotesEvent;
import com.ibm.ram.internal.common.data.lifecycle.events.EventResult;
import com.ibm.ram.internal.common.util.LifecycleUtilities;
import com.ibm.ram.internal.common.util.ParallelWriterReader;
import com.ibm.ram.internal.common.util.SessionHandler;
import com.ibm.ram.internal.jaxb.Action;
import com.ibm.ram.internal.jaxb.Artifact;
import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.AssetID;
import com.ibm.ram.internal.jaxb.Authorization;
import com.ibm.ram.internal.jaxb.Comment;
import com.ibm.ram.internal.jaxb.ConfigurationDetail;
import com.ibm.ram.internal.jaxb.ConfigurationDetailType;
import com.ibm.ram.internal.jaxb.CustomReturnCode;
import com.ibm.ram.internal.jaxb.EventConfiguration;
import com.ibm.ram.internal.jaxb.EventType;
import com.ibm.ram.internal.jaxb.ExitCondition;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.LifecycleScope;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.Policy;
import com.ibm.ram.internal.jaxb.PolicyConfiguration;
import com.ibm.ram.internal.jaxb.PolicyGovernor;
import com.ibm.ram.internal.jaxb.PolicyResult;
import com.ibm.ram.internal.jaxb.PolicyResultDetail;
import com.ibm.ram.internal.jaxb.PolicyReturnCode;
import com.ibm.ram.internal.jaxb.ReviewConfiguration;
import com.ibm.ram.internal.jaxb.Reviewer;
import com.ibm.ram.internal.jaxb.RoleOverride;
import com.ibm.ram.internal.jaxb.State;
import com.ibm.ram.internal.jaxb.StateConfiguration;
import com.ibm.ram.internal.jaxb.StateHistory;
import com.ibm.ram.internal.jaxb.User;
import com.ibm.ram.internal.jaxb.UserGroup;
import com.ibm.ram.internal.jaxb.Vote;
import com.ibm.ram.internal.jaxb.Workflow;
import com.ibm.ram.internal.jaxb.util.AssetPropOptions;
import com.ibm.ram.internal.jaxb.util.GovernorPropOptions;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.jaxb.util.JAXButil;
import com.ibm.ram.internal.jaxb.util.PolicyPropOptions;
import com.ibm.ram.internal.jaxb.util.RetireWorkflow;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.RequestStatus;
import com.ibm.ram.internal.rest.ResourceNotFoundException;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.internal.rest.RestDispatcher;
import com.ibm.ram.internal.server.client.RAMRepositorySession;
import com.ibm.ram.lc.activity.LCActivityManager;
import com.ibm.ram.policy.ArtifactResultDetail;
import com.ibm.ram.policy.AssetPolicy;
import com.ibm.ram.policy.PolicyContext;
import com.ibm.ram.policy.PolicyEvent;
import com.ibm.ram.policy.Result;
import com.ibm.ram.policy.ResultDetail;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IInternalAsset;
import com.ibm.ram.repository.assets.RAMAsset;
import com.ibm.ram.repository.audit.ActivityManager;
import com.ibm.ram.repository.audit.AssetCollaborationVoteActivity;
import com.ibm.ram.repository.audit.AssetLifecyclePolicyResultActivity;
import com.ibm.ram.repository.audit.AssetLifecycleUsersAddedActivity;
import com.ibm.ram.repository.audit.AssetStateChangeActivity;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.JobQueueManager;
import com.ibm.ram.repository.core.RepositoryArtifactAccessor;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.core.StaleCacheManager;
import com.ibm.ram.repository.extension.ExtensionManager;
import com.ibm.ram.repository.logging.PerformanceLoggingUtil;
import com.ibm.ram.repository.mail.Letter;
import com.ibm.ram.repository.mail.NotificationManager;
import com.ibm.ram.repository.policy.PendingPolicyRequest;
import com.ibm.ram.repository.policy.PendingPolicyRequests;
import com.ibm.ram.repository.policy.PolicyManager;
import com.ibm.ram.repository.policy.PolicyUtil;
import com.ibm.ram.repository.rest.RepositoryRestDispatcher;
import com.ibm.ram.repository.rest.RestUtils;
import com.ibm.ram.repository.review.Message;
import com.ibm.ram.repository.review.ramdefault.MailUtilities;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.ExtensionPoint;
import com.ibm.ram.repository.sdo.ExtensionPointKind;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.RoleTestUtility;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.sdo.UserGroupRelationship;
import com.ibm.ram.repository.sdo.UserRelationship;
import com.ibm.ram.repository.security.IInternalUserInformation;
import com.ibm.ram.repository.status.RepositoryStatus;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserGroupInformation;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.IUserUpdate;
import com.ibm.ram.repository.security.PreferenceManager;
import com.ibm.ram.repository.security.RAMAssetEntitlementException;
import com.ibm.ram.repository.security.UserInformation;
import com.ibm.ram.repository.security.UserSynchronizeWarningException;
import com.ibm.ram.rtc.access.Handle;
import com.ibm.ram.rtc.access.JCProjectArea;
import com.ibm.ram.rtc.access.JazzClient;
import com.ibm.ram.rtc.access.JazzClientException;
import com.ibm.ram.rtc.access.JzLifecycle;
import com.ibm.ram.rtc.access.JzStateHistory;
import com.ibm.ram.rtc.access.LifecycleCollisionException;
import com.ibm.ram.rtc.access.NotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import javax.xml.bind.JAXBElement;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.parsers.ParserConfigurationException;
import org.apache.log4j.Logger;
import org.eclipse.emf.ecore.sdo.util.SDOUtil;
import org.xml.sax.SAXException;

public class AssetLifecycleManager {
	
	static private Logger logger = Logger.getLogger(AssetLifecycleManager.class);
	static private final Logger PERFORMANCE_LOGGER = Logger.getLogger(PerformanceLoggingUtil.getLoggerName(AssetLifecycleManager.class));
	/**
	 * Written as the short data of every job queued by addToPendingPolicyQueue, while
	 * removePolicyScheduled reads stale data under the same literal string, so the two values must
	 * stay equal.
	 */
	public static final String PENDING_POLICY_CACHE_KEY = "com.ibm.ram.repository.lifecycle.policy.cache";
	
	/**
	 * Created lazily by getLifecycleManager with the base URI in force at that moment; the
	 * constructors set fBaseURI before any call can create it.
	 */
	private LifecycleManager fLifecycleManager;
	
	/**
	 * Taken from the session handler when the manager is built and used only for the RestContext
	 * that getRestDispatcher creates.
	 */
	private Locale fLocale;
	
	/**
	 * Defaults to the server base URL and is replaced by the String constructor; it is the REST
	 * base URI and is set as base on the comments, policies, governors and state histories built
	 * here.
	 */
	private String fBaseURI = RestUtils.getServerBaseURL();
	
	/**
	 * Keyed by the hashCode of a user Link and holding the link rebuilt from the fetched User;
	 * only getUserRefFromCache reads and fills it. The LRUMap is wrapped so that each single call
	 * on it is synchronized.
	 */
	private Map<Integer,Link<User>> fUserCache = Collections.synchronizedMap(new LRUMap(10)); //User.getDbid ->  User.href
	/**
	 * Maps an asset link to its IAsset. getIAssetFromCache fills it on a miss, startReview stores
	 * the IAsset returned by a state change, runAssetPolicies drops the entry after policies run,
	 * and synchronizeAssetRolesWithLifecycleRoles swaps an entry in and restores it afterwards.
	 */
	private Map<Link<Asset>, IAsset> fIAssetCache = Collections.synchronizedMap(new LRUMap(10)); //Asset.href -> IAsset
	
	// Cache active state history
	private Map<Link<Asset>, JzStateHistory> fActiveJazzStateHistoryCache = 
		Collections.synchronizedMap(new LRUMap(10)); // Asset.href -> Jazz state history
	
	// Cache the connect state history
	private Map<Link<Asset>, StateHistory> fActiveStateHistoryCache = 
		Collections.synchronizedMap(new LRUMap(10));
	
	/**
	 * Built on the first getRestDispatcher call with that call's user and reused afterwards, so
	 * later calls with another user still get the first user's context.
	 */
	private RestDispatcher fRestDispatcher;
	/**
	 * Per-run policy context: runAssetPolicies and resumePendingAssetPolicy create it before
	 * policies run, handlePolicyEvents reads its event list, and runAssetPolicies resets it to
	 * null in its finally block. A nested save or action on the same asset and thread updates the
	 * asset held by the context of the manager that is already processing that asset.
	 */
	private PolicyContext fPolicyContext;
	
	/**
	 * Per-thread map holding at most one RAMSession with its reference count; getRAMSession adds
	 * one use and releaseRAMSession takes one away, releasing the session and removing the map
	 * when the count is down to 1.
	 */
	private static ThreadLocal<Map<RAMSession,Integer>> ramSessionLocal = new ThreadLocal<Map<RAMSession,Integer>>();
	
	/**
	 * Shared by all instances: getAssetStateHistoryLock hands out one Object per AssetID, and
	 * every read-modify-commit of an asset's Jazz state history in this class synchronizes on it,
	 * so votes, comments, policy runs and lifecycle updates on the same asset made through this
	 * class do not interleave.
	 */
	private static volatile Map<AssetID, Object> assetStateHistoryLockMap = 
		Collections.synchronizedMap(new LRUMap(100));
	
	/**
	 * Per-thread map from asset database id to the manager processing that asset. save,
	 * triggerActionEvent and resumePendingAssetPolicy register before working and unregister in
	 * finally; a nested call on the same thread for a registered id does no lifecycle processing,
	 * so processing of one asset is never nested on one thread.
	 */
	private static ThreadLocal<Map<Integer,AssetLifecycleManager>> assetSaveLocal = new ThreadLocal<Map<Integer,AssetLifecycleManager>>();
	
	/**
	 * Per-thread nesting depth of handlePolicyEvents: the outermost call stores 0, each nested
	 * call adds 1, and every call undoes its step in finally, the outermost one removing the
	 * thread-local.
	 */
	private static ThreadLocal<Integer> policyModDepth = new ThreadLocal<Integer>();

	/**
	 * this() runs first, so the locale comes from the session handler; then the given base URL
	 * replaces the server default.
	 */
	public AssetLifecycleManager(String baseURL) {
		this();
		fBaseURI = baseURL;
	}
	
	/**
	 * Reads the locale of the current repository session handler; fBaseURI keeps the server
	 * default.
	 */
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
	
	/**
	 * Creates the LifecycleManager once per instance, with the fBaseURI of the first call.
	 */
	public LifecycleManager getLifecycleManager() {
		if(fLifecycleManager == null){
			fLifecycleManager = new LifecycleManager(fBaseURI);
		}
		return fLifecycleManager;
	}
	
	/**
	 * Lists the actions of the asset's current state in its best-match lifecycle, falling back to
	 * implicit community lifecycles. The lookups go through a separate manager, so they leave this
	 * instance's caches alone. Any exception, such as a missing lifecycle or workflow, is logged
	 * and gives an empty array.
	 */
	public Action[] getAvailableActions(Asset asset, User user) {
		try{
		    AssetLifecycleManager alm = new AssetLifecycleManager(fBaseURI);
		    Lifecycle lifecycle = alm.getLifecycleBestMatch(asset, user, true);
		    alm.getLifecycleManager().populateLifecycle(lifecycle, user);
			// Clears the resolved State object held in the caller's state link before the lookup;
			// the asset passed in is changed by this.
			asset.getState().setValue(null);
			State state = LifecycleUtilities.getState(lifecycle.getWorkflow().getValue(),asset.getState());
			Action[] ret = (Action[]) null;
			if (state != null) {
				List<Link<Action>> actionRefs = state.getActions();
				// With the retirement property on, an asset not already in the retirement
				// workflow, and a caller holding review-board entitlement, the phase-out action is
				// appended after the state's own actions. Example: a state with 2 actions gives an
				// array of 3, with the phase-out action at index 2.
				if (ConfigurationManager.getInstance().getBooleanProperty("com.ibm.ram.lifecycle.community.retirement.on") && !isInFunnyRetiredLifecycle(asset) && isLifecycleManager(user,asset)) {
					ret = new Action[actionRefs.size()+1];
					for (int i=0; i<actionRefs.size(); i++) {
						ret[i] = actionRefs.get(i).getValue();
					}
					ret[ret.length-1] = LifecycleUtilities.getAction(RetireWorkflow.INSTANCE, "com.ibm.ram.internal.retire.action.phaseOut");
					return ret;
				}
				ret = new Action[actionRefs.size()];
				for (int i=0; i<actionRefs.size(); i++) {
					ret[i] = actionRefs.get(i).getValue();
				}
				return ret;
			}
			// A state that cannot be found in the workflow gives an empty array, not null.
			ret = new Action[0];
			return ret;
		}catch (Exception e) {
			logger.error("Failed to find available actions",e);
		}
        return new Action[0];
	}
	
	/**
	 * True only when the user holds REVIEW_BOARD entitlement on the asset; an asset that cannot be
	 * resolved is logged and gives false.
	 */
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
	
	/**
	 * Returns the cached dispatcher whenever one exists, whatever the user; the first call builds
	 * a RestContext from fBaseURI, the user and fLocale. A malformed base URI throws
	 * URISyntaxException.
	 */
	public RestDispatcher getRestDispatcher(User user) throws URISyntaxException {
		if(fRestDispatcher == null){
			RestContext context = new RestContext();
			context.setBaseURI(new URI(fBaseURI));
			context.setUser(user);
			context.setLocale(fLocale);
			fRestDispatcher = new RepositoryRestDispatcher(context);
		}
		return fRestDispatcher;
	}
	
	/**
	 * Finds the persistent SDO state for a workflow state: by database id when it has one (not
	 * -1), otherwise by the combined workflow and state key. If none is found or the lookup fails,
	 * a new state is created, stored and recorded as activity 160; if storing fails, the unsaved
	 * object is still returned.
	 */
	private static com.ibm.ram.repository.sdo.State getSDOState(
			State state) {
		IRepositoryAccess repoAccess = IRepositoryAccess.FACTORY.getInstance();
		com.ibm.ram.repository.sdo.State ret = null;
		try{
			RAMDataRoot stateRoot = null;
			if (state.getDbid()!=-1) {
				stateRoot = repoAccess.getAssetState(state.getDbid());
			}else{
				String workflowId = JAXBLinksUtil.getWorkflowIdentifier(state.getWorkflow());
				String stateId = state.getIdentifier();
				// Utilities.formStateWorkflowId combines the workflow identifier taken from the
				// state's workflow link with the state identifier into the single key looked up
				// here.
				String dbWorkflowId = Utilities.formStateWorkflowId(workflowId, stateId);
				stateRoot = repoAccess.getAssetState(dbWorkflowId);
			}
			// Only the first state in the returned root is used.
			if (stateRoot.getStates().size()>0) {
				ret = stateRoot.getStates().get(0);
			}
		}catch (IRepositoryAccess.StateNotFoundException e) {
			if (logger.isDebugEnabled())logger.debug("Failed to find the existing state "+state);
		}catch (Exception e) {
			logger.warn("Failed to find the existing state "+state,e);
		}
		// Reached both when no state exists and when the lookup threw, so a lookup failure also
		// creates a new state.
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
				// The recorded label is name[workflow/state], for example Draft[wf/s] for a state
				// named Draft in workflow wf with identifier s.
				ActivityManager.getInstance().recordActivity(160, null, null, null, ret.getId(), 
						state.getName()+"["+workflowId+"/"+stateId+"]", null);
			}catch (Exception e1){
				// A failure while storing is logged at debug only; the caller gets a state that is
				// not persisted.
				if (logger.isDebugEnabled()) logger.debug("Exception: ",e1);
			}
		}
		return ret;
	}
	
	public EventResult save(Asset asset, User user) throws LifecycleCollisionException, IRepositoryAccess.AssetNotFoundException{
		return save(asset,user,false);
	}
	
	/**
	 * Returns null without any checks when isLifecycleSupported rejects the asset's community. A
	 * create checks submit permission on the asset's group and any other save checks update
	 * permission; both checks only log when the asset cannot be found.
	 */
	public EventResult save(Asset asset, User user, boolean isCreate) throws LifecycleCollisionException, IRepositoryAccess.AssetNotFoundException{
		if (!isLifecycleSupported(asset))
			return null;
		long startTime = System.currentTimeMillis();
		/** this is a save event */
		if (!isCreate)
			assertUpdateAsset(asset,user);
		else
			assertSubmitAsset(asset,user);
		// The asset's database id keys the per-thread guard; the cached IAsset must be an
		// IInternalAsset.
		int assetDBId = ((IInternalAsset)getIAssetFromCache(user, asset)).getDbId();
		Map<Integer,AssetLifecycleManager> saveData = assetSaveLocal.get();
		if(saveData == null){
			saveData = new HashMap<Integer,AssetLifecycleManager>();
			assetSaveLocal.set(saveData);
		}		
		// The asset is already being processed on this thread: only the outer manager's policy
		// context and IAsset cache receive the newer asset and null is returned, so no second
		// event cycle starts. The outer manager's fPolicyContext must be set when this happens.
		if(saveData.containsKey(assetDBId)) {
			// Ensure asset policyContext is up to date 
			saveData.get(assetDBId).fPolicyContext.setAsset(asset);
			// put iAsset into cache
			saveData.get(assetDBId).fIAssetCache.put(JAXBLinksUtil.getLink(asset), 
					RestUtils.getIAsset(asset, RestUtils.getIUser(user)));
			return null;
		}
		// Registered before the try, so the finally always unregisters it and removes the
		// thread-local once no asset is left.
		saveData.put(assetDBId, this); 
		try{
			// Votes are reset before the save event runs, so exit conditions evaluated in the
			// cycle see the withdrawn votes.
			AssetSaveEvent ase = new AssetSaveEvent();
			ase.setAsset(asset);
			ase.setUser(user);
			// Check if we need to reset the votes
			resetVoteIfNeeded(asset,user);
			return handleEvent(ase);
		}catch (LifecycleCollisionException e) {
			throw e;
		}catch (Exception e) {
			if (logger.isDebugEnabled()) logger.debug("Exception: ",e);
			throw new RAMRuntimeException(e);
		}finally{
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

	/**
	 * Withdraws all active votes of the current state when its review configuration resets votes
	 * on ASSET_SAVE; a save that carries an action returns at once. Each withdrawn vote schedules
	 * a vote job under the saving user's identifier, then one stored-message comment is added, the
	 * history committed once and activity 755 recorded. Example: 3 votes, 1 of them already
	 * withdrawn, give 2 withdrawals, 2 jobs, 1 comment and 1 commit.
	 */
	private void resetVoteIfNeeded(Asset asset, User user) throws JazzClientException, LifecycleCollisionException {
		long startTime = System.currentTimeMillis();
		// No need to clear votes if we change state
		if (asset.getAction()!=null) return;
		try{
			// The read and the commit happen under the asset's state-history lock, so a vote made
			// through this class cannot be committed between them.
			synchronized (getAssetStateHistoryLock(asset)) {
				JzStateHistory history = getJazzActiveStateHistory(asset);
				if (history!=null) {
					StateConfiguration config = history.getStateConfiguration();
					if (config!=null) {
						if (config.isSetReviewConfiguration() && 
								config.getReviewConfiguration().getVoteResetOn()==EventType.ASSET_SAVE) {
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
							if (votesNeededToBeRest) {
								history.markChanged(history.getVotes());
								StoredMessage message = new StoredMessage(CommonMessages.class);
								message.addMessage(message.new Message("lifecycle.message.resetVotes"));
								Comment comment = new Comment();
								comment.setBody(message.toString());
								comment.setSubmitter(JAXBLinksUtil.getLink(user));
								comment.setBase(fBaseURI);
								// The comment is added to the same history object that is
								// committed next.
								getJazzClient().addComment(history, comment);
								// The committed copy replaces the local one, and
								// commitCurrentStateHistoryChange also caches it for the asset.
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
			// Connection failures are only logged so the save continues; a missing lifecycle or
			// active history, caught as ResourceNotFoundException above, means there are no votes
			// to reset.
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
	
	/**
	 * Runs one event through handleEventCycle. When the asset had no state, or the lifecycle or
	 * state changed, it records activity 220 with old and new state and reloads the asset as the
	 * repository process user with owners and lifecycle. It then updates review-board members,
	 * notifying owners, only when there was no old state or the lifecycle changed, and updates
	 * reviewers on every such change.
	 */
	private EventResult handleEvent(Event event) throws Exception{
		long startTime = System.currentTimeMillis();
		Asset asset = event.getAsset();
		User user = event.getUser();
		Link<State> oldState = asset.getState();
		Lifecycle oldLifecycle = primGetLifecycle(asset, user);
		EventResult eventResult = handleEventCycle(event);
		Lifecycle lifeCycle = eventResult.getLifecycle();
		Link<State> newState = asset.getState();
		// Example: a save that moves the asset from state A to B within the same lifecycle passes
		// the lifecycle test but differs in state, so reviewers are updated while the review board
		// is left alone.
		if (oldState == null || !lifeCycle.equals(oldLifecycle) || !oldState.equals(newState)) {
			IAsset iAsset = null;
			IUser iConsoleAdmin = com.ibm.ram.repository.security.SecurityManager.getManager().getUser("ram.repositoryprocess");
			User consoleAdmin = RestUtils.getUser(iConsoleAdmin,asset.getBase());
			Link<Asset> assetRef = JAXBLinksUtil.getLink(asset);
			// A cache hit returns the IAsset cached earlier, including the one startReview stored
			// after a state change; a miss loads it as the repository process user.
			iAsset = getIAssetFromCache(consoleAdmin, assetRef);

			IUser iUser = RestUtils.getIUser(user);
			ActivityManager.getInstance().recordActivity(220, null, iAsset, iUser, -1L, AssetStateChangeActivity.createTableStringData(oldState, newState), null);
			
			long time = 0;
			if (logger.isDebugEnabled()) 
				time = System.currentTimeMillis();
			
			AssetPropOptions loadoptions = AssetPropOptions.MINIMUM.setOwners(true).setLifecycle(true);
			// The local asset is replaced by a fresh copy with owners and lifecycle loaded; the
			// caller's asset object is not updated by this reload.
			asset = RestUtils.getAsset(iAsset,consoleAdmin, loadoptions,fBaseURI);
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

	/**
	 * Records a vote in the asset's active state history and then lets the lifecycle react. Under
	 * the asset lock a new vote comment is stored first, the voter's earlier active vote for the
	 * same group, or for no group, is withdrawn, and the vote goes in dated with repository time.
	 * After the commit a vote job is scheduled, the asset marked dirty, and a UserVotesEvent run
	 * through handleEvent so exit conditions on votes can move the state.
	 */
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
			// A vote without a user is attributed to the caller.
			if (vote.getUser()==null) {
				vote.setUser(userRef);
			}
			synchronized (getAssetStateHistoryLock(asset)) {
				JzStateHistory curStateHistoryInstance = getJazzActiveStateHistory(asset);
				Date now = now();
				// A comment with a value but no identifier is new: it is stored in the history
				// first, and the vote keeps the returned link instead.
				if (vote.getComment()!=null && vote.getComment().isValueSet()) {
					if (vote.getComment().getValue().getIdentifier()==null) {
						// Add comment to jazz. Check if submitter set
						Comment comment = vote.getComment().getValue();
						if (comment.getSubmitter()==null) {
							comment.setSubmitter(userRef);
						}
						Link<Comment> jzCommentRef = getJazzClient().addComment(curStateHistoryInstance, comment);
						vote.setComment(jzCommentRef);
					}
				}
				List<Vote> votes = curStateHistoryInstance.getVotes();
				if (votes.size() != 0) {
					/* a user/group can only provide one vote at a time */
					for (int i=0;i<votes.size(); i++) {
						// An earlier vote is withdrawn only if it is active, by the same user, and
						// for the same group or for no group on both sides. Example: a user with a
						// personal vote and a vote for group G who votes again personally
						// withdraws only the personal vote.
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
					// The new vote goes first, so the list stays newest first.
					curStateHistoryInstance.getVotes().add(0, vote);
				} else {
					curStateHistoryInstance.getVotes().add(vote);
				}
				if (vote.getUser()==null) {
					vote.setUser(userRef);
				}
				// Stamped with the repository clock via now(), not the JVM clock.
				vote.setVoteDate(JAXButil.getXMLCalendar(now));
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

	/*
	 * Commit the new state history into Jazz
	 */
	private JzStateHistory commitCurrentStateHistoryChange(Asset asset, 
			JzStateHistory curStateHistoryInstance, User user) throws JazzClientException, 
			LifecycleCollisionException, Exception {
		
		// Commits and brings this instance's caches in line: the committed Jazz history becomes
		// the cached active history of the asset, and the populated StateHistory cache entry is
		// dropped, so the next getActiveStateHistory rebuilds it.
		JzStateHistory ret = commitStateHistoryChange(curStateHistoryInstance, user);
		Link<Asset> assetRef = JAXBLinksUtil.getLink(asset);
		fActiveJazzStateHistoryCache.put(assetRef, ret );
		fActiveStateHistoryCache.remove(assetRef);
		return ret;
	}

	/*
	 * Commit state history to Jazz. 
	 */
	private JzStateHistory commitStateHistoryChange(
			JzStateHistory curStateHistoryInstance, User user) throws JazzClientException, LifecycleCollisionException, Exception {
		       
		// The start time is taken only when debug logging is on; the update itself always runs,
		// and its exceptions propagate after the timing is logged.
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

	/**
	 * Fetches a resource through the REST dispatcher and stores it in the link as a side effect.
	 * XML responses arrive wrapped in a JAXBElement and are unwrapped; other formats return the
	 * object itself.
	 */
	@SuppressWarnings("unchecked")
	private <T> T getResource(Link<T> link, User user, Class<T> resultingClass) throws RAMRestException, URISyntaxException {
		
		Response response = getRestDispatcher(user).getRestService(link, resultingClass).doGet();
		T ret = null;
		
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
		
		// Casts one vote per matching reviewer entry of the current state: a personal entry for
		// the caller votes with no group, and each group entry whose group contains the caller
		// votes for that group. Example: entries for user U, group 5 and group 7, with U only in
		// group 5, give two calls to vote, one personal and one for group 5; each call withdraws
		// only the earlier vote for its own group.
		assertReviewAsset(asset, user);
		
		// cache group ids for efficiency
		int[] internalGroupIds = null;

		// Nothing happens when the asset has no lifecycle value, no state, or a state missing from
		// its lifecycle.
		StateConfiguration stateConfig = getCurrentStateConfig(asset);
		
		if (stateConfig!=null) {
			
			Set<Reviewer> reviewerList = stateConfig.getReviewers();
			for (Reviewer reviewer: reviewerList) {
				
				if (reviewer.getUser()!=null) {
					
					String id = JAXBLinksUtil.getUserIdentifier(reviewer.getUser().getHref());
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
						// The caller's group ids are loaded once, at the first group entry, and
						// reused for the rest.
						IUser internalUser = com.ibm.ram.repository.security.SecurityManager.getManager().getUser(user.getIdentifier());
						internalGroupIds = internalUser.getUserGroupIds();
					}

					for (int groupId: internalGroupIds) {
						String id = JAXBLinksUtil.getUserGroupIdentifier(reviewer.getUserGroup().getHref());
						// Group ids in reviewer links must be numeric; a non-numeric id throws
						// NumberFormatException out of this method.
						if (groupId==Integer.parseInt(id)) {
							
							// get the group info
							try {
								UserGroup userGroup = RestUtils.getUserGroup(com.ibm.ram.repository.security.SecurityManager.getManager().getUserGroupInfo(groupId), RestUtils.getServerBaseURL());
								
								Link<UserGroup> groupLink = JAXBLinksUtil.getLink(userGroup);
								vote.setUserGroup(groupLink);
					     		vote(asset, user, vote);
					     		// break stops scanning the caller's groups after one vote for this
					     		// reviewer entry.
					     		break;
								
							} catch (IRepositoryAccess.UserGroupNotFoundException e) {
								// log and continue with the next reviewer
								logger.error("Unable to find group with id="+groupId+"while voting.  User id="+user.getIdentifier()+" Asset id="+asset.getId());
								// A group that cannot be loaded is logged and scanning moves on to
								// the next reviewer.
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
		
		// Withdraws every active vote of the caller in the current history and commits even when
		// nothing was withdrawn. No event cycle runs here, so exit conditions are not re-evaluated
		// by this call.
		long withdrawStartTime = 0;
		if (logger.isDebugEnabled() ) {
			withdrawStartTime = System.currentTimeMillis();
		}
		
		// check entitlements
		assertReviewAsset(asset, user);		

		try {
			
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
			    		// Matching is by user identifier only, so the caller's group votes are
			    		// withdrawn as well as the personal one.
			    		vote.setWithdrawn(true);
			    		
			    		// mark the whole vote list as changed
			    		curStateHistoryInstance.markChanged(votes);
					}
				}
		 
		    	// The commit runs whether or not any vote changed.
		    	commitCurrentStateHistoryChange(asset, curStateHistoryInstance, user);
			 }
			 
			 // schedule LC actions to be executed
			LCActivityManager.getInstance().scheduleVoteJob(asset, user, null);

			  // mark the asset dirty
			Link<Asset> assetRef = JAXBLinksUtil.getLink(asset);
			IAsset iAsset = getIAssetFromCache(user, assetRef);
			IRepositoryAccess.FACTORY.getInstance().markAssetDirty(((IInternalAsset)iAsset).getDbId());

		} catch (LifecycleCollisionException e) {
			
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
		
		// Any exception from AssetManager.assertReadDetailsNoLicense propagates; an asset that
		// cannot be resolved is only logged, so callers carry on.
		try {
			
			IUser iUser = RestUtils.getIUser(user);
		    
			IAsset iAsset = getIAssetFromCache(user, asset);
		    
		    // assert read details
		    AssetManager.getInstance().assertReadDetailsNoLicense(iUser, iAsset);
		
		} catch (IRepositoryAccess.AssetNotFoundException e) {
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
		
		// Passes when isReviewer with voter true succeeds, which checks REVIEW_ASSET entitlement
		// rather than the reviewer list; otherwise it throws RAMAssetEntitlementException. An
		// unresolvable asset is only logged.
		try {

			// check if user is a reviewer or has entitlements to review asset
			if ( !isReviewer(user, asset, true) ) {
				
			    	// Assert that the user can review assets
				IUser iUser = RestUtils.getIUser(user);				
				throw new RAMAssetEntitlementException(iUser, getIAssetFromCache(user, asset), Entitlement.REVIEW_ASSET_LITERAL);
			}
			
		} catch (IRepositoryAccess.AssetNotFoundException e) {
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
		
		// Update permission is checked by AssetManager.assertUpdate; a missing asset is only
		// logged.
		try {
		
		    // Assert that the user can update this asset
			IUser iUser = RestUtils.getIUser(user);
		    
			IAsset iAsset = getIAssetFromCache(user, asset);
		    
		    // assert update
		    AssetManager.getInstance().assertUpdate(iUser, iAsset);

		} catch (IRepositoryAccess.AssetNotFoundException e) {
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
		
		// Submit permission is checked against the asset's group rather than the asset itself; a
		// missing asset is only logged.
		try {
			
		    IUser iUser = RestUtils.getIUser(user);
		    
			IAsset iAsset = getIAssetFromCache(user, asset);
		    
		    // assert submit
		    AssetManager.getInstance().assertSubmit(iUser, iAsset.getGroup());	    
		
		} catch (IRepositoryAccess.AssetNotFoundException e) {
			logger.error("Asset not found "+asset);
		}
		
	}

	/**
	 * Delete permission is checked by AssetManager.assertDelete; a missing asset is only logged.
	 */
	public void assertDeleteAsset(Asset asset, User user) {

		try {
			
		    IUser iUser = RestUtils.getIUser(user);
		    
			IAsset iAsset = getIAssetFromCache(user, asset);
		    
		    // assert delete
		    AssetManager.getInstance().assertDelete(iUser, iAsset);	    
		
		} catch (IRepositoryAccess.AssetNotFoundException e) {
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

		// Read access to the asset details is enough to comment. The submitter defaults to the
		// caller; a submitter link without a value is replaced by the resolved link from the user
		// cache. The comment is added and committed under the asset lock.
		long commentStartTime = 0;
		if (logger.isDebugEnabled() ) {
			commentStartTime = System.currentTimeMillis();
		}
		
		try {
			
			synchronized(getAssetStateHistoryLock(asset)) {
			
				// Get state history instance
				JzStateHistory curVoteInstance = getJazzActiveStateHistory(asset);

				if (comment.getSubmitter()==null) {
					// Make sure user is set
					Link<User> userRef = JAXBLinksUtil.getLink(user);
					comment.setSubmitter(userRef);
						
				} else
				if (!comment.getSubmitter().isValueSet()) {
					// On a cache miss, resolving fetches the submitter User through REST.
					comment.setSubmitter( getUserRefFromCache(user, comment.getSubmitter()) );
				}

				// Add comment
				getJazzClient().addComment(curVoteInstance, comment);
				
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

		// Only the LC activity id and the etag are copied from the given history onto the stored
		// one, which is fetched by the history's identifier; every other field of the argument is
		// ignored. The commit goes through commitStateHistoryChange, so this instance's
		// active-history caches are not refreshed, and the history returned is rebuilt with
		// policies but without comments.
		long commentStartTime = 0;
		if (logger.isDebugEnabled() ) {
			commentStartTime = System.currentTimeMillis();
		}
		
		try {
			
			JzStateHistory newHistory = null;
			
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
					
			// Wraps the committed history in a link so getPopulatedStateHistory can read its
			// fields.
			Link<JzStateHistory> historyRef = JAXBLinksUtil.getLink("State History", newHistory.getHref(), "rel", newHistory);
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

	/**
	 * Opens the state history of a state just entered. Under the asset lock it attaches the
	 * current state configuration to the new history from the lifecycle work item, or to the
	 * active one when none was created, and commits it. Then, as the repository process user, it
	 * moves the persistent asset to the matching SDO state with the lifecycle id set, caches the
	 * resulting IAsset and registers timer policies. Collisions propagate; other failures become
	 * RAMRuntimeException.
	 */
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
			
			synchronized(getAssetStateHistoryLock(asset)) {

				JzStateHistory newJazzHistory = jzLifecycle.getNewStateHistory();

				/*
				 * If no new state history was created for this asset, re-use the
				 * asset's active state history instead.
				 */
				if (newJazzHistory == null){
					logger.warn("New state history was not created for asset "+asset+" re-using existing jazz history");
					newJazzHistory = getJazzActiveStateHistory(asset);
				}

				// Create a new state history
				Link<Asset> assetRef = JAXBLinksUtil.getLink(asset);
				
				// This StateHistory is local to the block: its link is handed with the state
				// configuration to getStateHistoryConfigurationLink, and it is never committed.
				StateHistory newHistory = new StateHistory();
				newHistory.setIdentifier(newJazzHistory.getIdentifier());
				newHistory.setActive(true);
				newHistory.setAsset(assetRef);
				newHistory.setStartDate(newJazzHistory.getStartDate());

				// Add the state configuration to this state history
				Link<StateHistory> historyConfig = JAXBLinksUtil.getLink(newHistory);
				JAXBLinksUtil.getStateHistoryConfigurationLink(historyConfig, stateConfig); // add state config
				newHistory.setStateConfiguration(stateConfig);
				newJazzHistory.setStateConfiguration(stateConfig);
					
				// Committing also caches the new history as the asset's active one for later steps
				// of this event.
				commitCurrentStateHistoryChange(asset, newJazzHistory, user);
			
				// Get the asset as the repository process user
				IUser iConsoleAdmin = com.ibm.ram.repository.security.SecurityManager.getManager().getUser("ram.repositoryprocess");
				User consoleAdmin = RestUtils.getUser(iConsoleAdmin, asset.getBase());
				iAsset = getIAssetFromCache(consoleAdmin, assetRef);
				Asset_sdo assetSDO = null;
			
				// The IAsset is reset before its SDO is read; the SDO then gets the lifecycle
				// identifier and the new state before changeAssetState persists both.
				iAsset.resetAsset();
				assetSDO = ((IInternalAsset)iAsset).getAssetSDO();

				// Change the asset state					
				com.ibm.ram.repository.sdo.State sdo_state = getSDOState(asset.getState().getValue());
				
				assetSDO.setLifecycleId(asset.getLifecycle().getValue().getIdentifier());
			
				// changeAssetState runs as the repository process user; the RAMAsset wrapping its
				// result replaces the cached IAsset, so later lookups in this event see the new
				// state.
				iAsset =  new RAMAsset(repositoryAccess.changeAssetState(assetSDO, sdo_state, iConsoleAdmin));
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

	/**
	 * Null when the lifecycle link has no value, the asset has no state, or the state is missing
	 * from the lifecycle, the last case being logged. The lifecycle link itself must not be null.
	 */
	private StateConfiguration getCurrentStateConfig(Asset asset) {
		
		Lifecycle lifeCycle = asset.getLifecycle().getValue();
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
    	// Builds a StateHistory for display from a Jazz history. The state configuration is
    	// swapped for the one with the same identifier in the asset's merged lifecycle. In a
    	// private collaboration state, a caller who is neither lifecycle manager nor reviewer gets
    	// no comments, policy results or votes, whatever was asked. Otherwise comment submitters
    	// are resolved, stored-message bodies formatted, policy and governor definitions fetched,
    	// and vote comments loaded from the Jazz store.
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
        if (sConfig != null) {
        	Lifecycle mergedLifecycle = asset.getLifecycle().getValue();
			for (StateConfiguration mergedStateConfiguration : mergedLifecycle.getStateConfigurations()) {
        		if (mergedStateConfiguration != null && mergedStateConfiguration.getIdentifier() != null && 
						mergedStateConfiguration.getIdentifier().equals(sConfig.getIdentifier())) 
				{
					// Without a match the history's own configuration is kept; in both cases the
					// configuration gets the asset's lifecycle link.
					sConfig = mergedStateConfiguration;
					break;
				}
			}
        	// Make sure that the state configuration that is set in the state history is the one from the merged lifecycle
        	sConfig.setLifecycle(asset.getLifecycle());
        }
		history.setStateConfiguration(sConfig);

        boolean populateVotes = true;
        
    	// Example: in a private state, a caller with neither REVIEW_BOARD entitlement nor a
    	// reviewer entry sees no comments, policies or votes, even with populateComments true.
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
    			// A body stored as a serialized StoredMessage is replaced by the first string that
    			// CommonMessages.formatStoredMessage returns.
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
        	// With a null user no policy results are added at all.
        	if (user != null) {
        		for (PolicyResult result : pResults) {
        			// The result is added before its definitions are resolved, so a result whose
        			// lookup fails stays in the list with whatever was resolved before the
        			// failure, and the failure is logged.
        			try {
        				history.getPolicyResults().add(result);
        				Link<Policy> policyLink = result.getPolicyConfiguration().getPolicy();
        				Policy policy = getPolicyDefinition(policyLink, user);
        				policy.setBase(fBaseURI);
        				policy.setHref(result.getPolicyConfiguration().getPolicy().getHref());
        				result.getPolicyConfiguration().getPolicy().setValue(policy);

        				PolicyGovernor governor = getPolicyGovernorDefinition(policy.getGovernor(), user);
        				governor.setBase(fBaseURI);
        				governor.setHref(result.getPolicyConfiguration().getPolicy().getValue().getGovernor().getHref());
        				
        				// A blank configuration name becomes the governor name, >, and the policy
        				// name, for example Checks > License for governor Checks and policy
        				// License.
        				if (UtilitiesCommon.isEmptyStringTrimmed(result.getPolicyConfiguration().getName())) {
        					result.getPolicyConfiguration().setName(governor.getName() + " > " + policy.getName());
        				}
        			} catch (Exception e) {
        				logger.warn("Unable to populate policy result: " + e.getMessage());
        			}
        		}
        	}
        }
        
        if (populateVotes) {
        	List<Vote> votes = oldHistory.getVotes();
        	for (Vote voteRef : votes) {
        		// Each commented vote costs one fetch from the Jazz store, by the identifier in
        		// its comment href, and the comment gets this manager's base and the vote's href.
        		if (voteRef.getComment() != null) {
        			String id = JAXBLinksUtil.getCommentIdentifier(voteRef.getComment().getHref());
        			Link<Comment> postRef = getJazzClient().getComment(oldHistory, id);
        			Comment post = postRef.getValue();
        			post.setBase(fBaseURI);
        			post.setHref(voteRef.getComment().getHref());
        			voteRef.getComment().setValue(post);
        		}
        		
        		history.getVotes().add(voteRef);
        	}
        }
        
        if (PERFORMANCE_LOGGER.isInfoEnabled()) {
        	PerformanceLoggingUtil.logPerformance(PERFORMANCE_LOGGER, startTime, "Asset: " + asset.toString());
        }
        
        return history;
    }

	/**
	 * Returns the cached link for the hashCode of userRef; on a miss the User is fetched through
	 * REST with the caller's context, and a fresh link built from it is cached and returned.
	 */
	private Link<User> getUserRefFromCache(User user, Link<User> userRef) throws RAMRestException, URISyntaxException {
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
    
    /**
     * Lets callers seed the cache so later lookups skip loading the asset.
     */
    public void cacheIAsset(Asset asset, IAsset iAsset) {
    	fIAssetCache.put(JAXBLinksUtil.getLink(asset), iAsset);
    }
    
    /**
     * On a miss the IAsset is loaded from the link's Asset value with the caller's IUser and
     * cached. Entries are not refreshed here, so callers that change the asset must overwrite or
     * remove them.
     */
    private IAsset getIAssetFromCache(User user, Link<Asset> assetRef) throws IRepositoryAccess.AssetNotFoundException {
    	IAsset ret = null;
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
    	// Read access is asserted first. Each history the client lists for the lifecycle is
    	// returned with comments and policies; any failure, including an asset without a
    	// lifecycle, is logged at debug and the histories gathered so far are returned, possibly
    	// none.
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
            	PerformanceLoggingUtil.logPerformance(PERFORMANCE_LOGGER, startTime, "Asset: " + asset.toString());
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
    	// Filters the full list by the state identifier taken from each configuration's state
    	// href; histories without configuration or state are dropped.
    	assertReadAssetDetails(asset, user);

    	StateHistory[] history = getStateHistory(asset, user);
    	List<StateHistory> historyList = new ArrayList<StateHistory>();
    	for (StateHistory entry : history) {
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
    	
    	long fetchStartTime = 0;
    		
    	if (logger.isDebugEnabled()) {
    		fetchStartTime = System.currentTimeMillis();
    	}

    	StateHistory ret = null;
    	try {
    		// Unlike getStateHistory, failures here are rethrown as RAMRuntimeException; a null
    		// handle gives null.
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
    			logger.debug("Asset " + asset + " fetch state history " + (ret != null ? ret : historyIdentifier) + " took " + (now - fetchStartTime) + "ms");
    		}
    	}

    	return ret;
    }
    
    /**
     * Gets the Jazz state history matching the given state history
     * @param history The state history
     */
    private JzStateHistory getJazzStateHistory(StateHistory history) throws ResourceNotFoundException {
    	// Fetches by the given history's identifier and maps JazzClientException to
    	// ResourceNotFoundException.
    	try {
        	
        	long fetchStartTime = 0;
    		
        	if (logger.isDebugEnabled()) {
        		fetchStartTime = System.currentTimeMillis();
        	}

        	Handle<StateHistory> jazzHistoryRef = getJazzClient().createHandle(history.getIdentifier());
        	JzStateHistory jzHistory = getJazzClient().getStateHistory(jazzHistoryRef);
        	
    		if (logger.isDebugEnabled()) {
    			long now = System.currentTimeMillis();
    			logger.debug("State History " + history + " fetch took " + (now - fetchStartTime) + "ms");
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
    		// This instance's cached active history wins. On a miss the current history is fetched
    		// for the asset's lifecycle handle but not stored, so only commits and policy runs in
    		// this instance fill the cache. A missing lifecycle link or history ends in
    		// ResourceNotFoundException.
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
    				logger.debug("Asset " + asset + " fetch active state history took " + (now - fetchStartTime) + "ms");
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
    	// Read access is asserted. The populated-history cache holds only histories built with
    	// comments and policies for a state without private collaboration, and a hit is returned
    	// as is, whatever the flags or user. No lifecycle link or no active history gives null.
    	long startTime = System.currentTimeMillis();
    	assertReadAssetDetails(asset, user);
    	
		Link<Asset> assetRef = JAXBLinksUtil.getLink(asset);
    	StateHistory ret = fActiveStateHistoryCache.get(assetRef);
    	if (ret == null) {
	    	try {
	    		Handle<Lifecycle> jazzLifecycleRef = getJazzLifecycleHandle(asset);
	    		if (jazzLifecycleRef != null) {
	    			JzStateHistory jazzStateHistory = getJazzActiveStateHistory(asset);
	        		Link<JzStateHistory> historyRef = JAXBLinksUtil.getLink(jazzStateHistory);
	    			ret = getPopulatedStateHistory(asset, historyRef, user, includeComments, includePolicies);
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
	            	PerformanceLoggingUtil.logPerformance(PERFORMANCE_LOGGER, startTime, "Asset: " + asset.toString() + " Including comments: " + includeComments);
	            }
	    	}
    	}
    	
    	return ret;
    }

	/**
	 * True only for a non-null history whose state configuration has private collaboration set to
	 * true.
	 */
	private boolean isPrivateCollaboration(StateHistory history) {
		StateConfiguration sConfig = history != null ? history.getStateConfiguration() : null;
		return sConfig != null && sConfig.getPrivateCollboration() != null && sConfig.getPrivateCollboration().getValue();
	}

	/**
	 * With voter true the answer is REVIEW_ASSET entitlement on the asset; with voter false it is
	 * membership in the reviewer list of the active state history, read without comments or
	 * policies. A null asset gives false.
	 */
	public boolean isReviewer(User user, Asset asset, boolean voter) throws IRepositoryAccess.AssetNotFoundException {
		boolean reviewer = false;
		if (asset != null) {
			IAsset iAsset = getIAssetFromCache(user, asset);
    		IUser iUser = RestUtils.getIUser(user);
    		if (voter) {
				reviewer = iUser.isEntitled(iAsset, Entitlement.REVIEW_ASSET_LITERAL);
    		} else {
    			StateHistory stateHistory = getActiveStateHistory(asset, user, false, false);
    			reviewer = isReviewer(user, stateHistory, false);
    		}
		}
		return reviewer;
	}

	/**
	 * Looks for the user in the reviewer list of the history's state configuration: direct user
	 * entries first, then group entries against the user's group ids. With voter true, entries not
	 * allowed to vote are skipped. Example: entries for group 12 and user V, with caller U in
	 * groups 3 and 12, give true through the group.
	 */
	public boolean isReviewer(User user, StateHistory stateHistory, boolean voter) {
		boolean collaborator = false;

		if (stateHistory != null) {
			StateConfiguration stateConfig = stateHistory.getStateConfiguration();
			if (stateConfig != null) {
				List<UserGroup> reviewGroups = new ArrayList<UserGroup>();
				for (Reviewer reviewer : stateConfig.getReviewers()) {
					if (voter && !reviewer.isVoteAllowed()) {
						continue;
					}
					
					if (reviewer.getUser() != null && reviewer.getUser().getHref() != null) {
						String id = JAXBLinksUtil.getUserIdentifier(reviewer.getUser().getHref());
						if (id.equals(user.getIdentifier())) {
							collaborator = true;
							break;
						}
					} else if (reviewer.getUserGroup() != null) {
						// An unresolved group link is resolved and stored in the link, which
						// changes the configuration passed in; ids that are not numbers, or groups
						// that cannot be found, are skipped.
						if (reviewer.getUserGroup().getValue() == null && reviewer.getUserGroup().getHref() != null) {
							String id = JAXBLinksUtil.getUserGroupIdentifier(reviewer.getUserGroup().getHref());
							try {
								IUserGroupInformation userGroupInfo = com.ibm.ram.repository.security.SecurityManager.getManager().getUserGroupInfo(Integer.parseInt(id));
							 	reviewer.getUserGroup().setValue(RestUtils.getUserGroup(userGroupInfo, RestUtils.getServerBaseURL()));
							} catch (NumberFormatException e) {
								if (logger.isDebugEnabled()) {
									logger.debug("Invalid group id: " + id + " for group: " + reviewer.getUserGroup().getHref(), e);
								}
							} catch (IRepositoryAccess.UserGroupNotFoundException e) {
								if (logger.isDebugEnabled()) {
									logger.debug("User group not found for id: " + id, e);
								}
							}	
						}
						if (reviewer.getUserGroup().getValue() != null) {
							reviewGroups.add(reviewer.getUserGroup().getValue());
						}
					}
				}
				// Group matching runs only if no direct entry matched; non-numeric group
				// identifiers are skipped.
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
									logger.debug("Invalid group id: " + rg.getIdentifier() + " for group: " + rg.getHref(), e);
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

    /**
     * Runs one cycle of lifecycle processing for the event: makes sure the asset has a fitting lifecycle and state,
     * runs the state's policies and follows the first exit condition that is met.
     * 
     * @param event
     * @return event result
     */
    private EventResult handleEventCycle(Event event) throws Exception {
        long time = 0;

        if (logger.isDebugEnabled()) {
            time = System.currentTimeMillis();
        }

        EventResult eventResult = new EventResult();
        Asset asset = event.getAsset();
        User user = event.getUser();

        // Three things are compared: the asset's current merged instance lifecycle, the best
        // community match with implicit lifecycles allowed, and the configuration of the asset's
        // state in the current lifecycle.
        Lifecycle lifeCycle = primGetLifecycle(asset, user);
        Lifecycle bestMatch = getLifecycleBestMatch(asset, user, true);
        StateConfiguration stateConfig = LifecycleUtilities.getStateConfiguration(lifeCycle, asset.getState());

        // reload lifecycle if state configuration is null, or if the community reference has changed.  Should normally happen on creation
        Link<Lifecycle> currentCommunityLifecycleRef = lifeCycle == null ? null : lifeCycle.getCommunityLifecycle();
        Link<Lifecycle> bestMatchCommunityLifecycleRef = bestMatch == null ? null : JAXBLinksUtil.getLink(bestMatch.getName(), bestMatch.getHref());

        // Example: a new asset has no state configuration, so it always takes this branch; an
        // existing asset whose community rules now select another lifecycle takes it because the
        // community link differs.
        if (stateConfig == null || !bestMatchCommunityLifecycleRef.equals(currentCommunityLifecycleRef)) {

            bestMatch.setScope(LifecycleScope.INSTANCE);

            // Make the best matched lifecycle instance like:
            // 1. use the existing instance identifier
            // 2. add the current etag to the best matched lifecycle so that conflicting updates
            // will be prevented.

            getLifecycleManager().populateLifecycle(bestMatch, user);

            String assetLifecycleId = null;
            if (asset.getLifecycle() != null && asset.getLifecycle().isValueSet()) {
                assetLifecycleId = JAXBLinksUtil.getLifecycleIdentifier(asset.getLifecycle());
            }
            // A null identifier, as for a new asset, makes primUpdateLifecycle create a work item
            // instead of updating one.
            bestMatch.setIdentifier(assetLifecycleId);

            if (lifeCycle != null) {  // could be null for a brand new asset.
                bestMatch.setEtag(lifeCycle.getEtag());
            }
            lifeCycle = bestMatch;
            // Can change the asset's state and lifecycle link, and sets the state-changed flag on
            // eventResult when a work item supplied the state.
            primUpdateLifecycle(asset, lifeCycle, user, eventResult);

            // re-get state config after lifecycle update. The state configuration for the asset may have changed.
            stateConfig = LifecycleUtilities.getStateConfiguration(lifeCycle, asset.getState());
            // Marks the save as initial, so runsOn also runs the state's state-entrance policies
            // on this save.
            if (event instanceof AssetSaveEvent) {
                ((AssetSaveEvent) event).setInitialSave(true);
            }
        }

        Workflow workflow = lifeCycle.getWorkflow().getValue();
        // update asset to include state reference
        if (asset.getState() == null || stateConfig == null) {
            // PERFORM STATE CHANGE EVENT
            asset.setState(null);
            // The asset enters its workflow through the first action whose target is the initial
            // state; the action is null if none targets it.
            Action action = null;
            for (Action act : workflow.getActions()) {
                if (workflow.getInitialState().equals(act.getTargetState())) {
                    action = act;
                    break;
                }
            }

            eventResult = triggerStateChangeEvent(event, asset, user, action, eventResult);
            stateConfig = LifecycleUtilities.getStateConfiguration(lifeCycle, asset.getState());
            if (event instanceof AssetSaveEvent) {
                ((AssetSaveEvent) event).setInitialSave(true);
            }
        }

        // Policies run against the configuration of the state the asset is in now, after any entry
        // transition above.
        runAssetPolicies(asset, user, event, stateConfig);

        // update active state history in asset (this is a get/read-only operation)
        StateHistory history = getJazzActiveStateHistory(asset);
        if (history != null) {
            if (asset.getStateHistories() != null && asset.getStateHistories().size() > 0) {
                // remove first state history as it is now the "previous one"
                asset.getStateHistories().remove(0);
            }
            asset.getStateHistories().add(0, JAXBLinksUtil.getLink(history));
        }

        // triggerAction
        Action followupAction = null;

        // Exit conditions are tried in list order and the first rule that holds wins. Example:
        // rules that are false, true and true pick the second condition's action.
        for (ExitCondition exitCondition : stateConfig.getExitConditions()) {
            if (LifecycleUtilities.checkRule(asset, exitCondition.getRule())) {
                followupAction = exitCondition.getAction().getValue();
                break;
            }
        }

        // A follow-up action starts another transition, whose recursion runs further cycles before
        // this call returns.
        if (followupAction != null) {
            // PERFORM STATE CHANGE EVENT
            eventResult.setStateChanged(true);
            // The action set on the asset is cleared; the follow-up action is passed explicitly
            // instead.
            asset.setAction(null);
            eventResult = triggerStateChangeEvent(event, asset, user, followupAction, eventResult);
        } else if (!eventResult.isStateChanged()) {
            eventResult.setStateChanged(false);
        }

        eventResult.setLifecycle(lifeCycle);

        if (logger.isDebugEnabled()) {
            long now = System.currentTimeMillis();
            logger.debug("Asset " + asset + " AssetLifecylceManager.handleEventCycle(" + event + ") took " + (now - time) + "ms"); //$NON-NLS-1$ //$NON-NLS-2$
        }

        return eventResult;

    }

    /*
     * handleEventCycle and triggerStateChangeEvent have a circular dependency. 
     * triggerStateChangeEvent calls handleEventCycle to continue the recursive 
     * cycle of events and handleEventCycle calls triggerStateChangeEvent when a valid 
     * followup action is determined. 
     */
    private EventResult triggerStateChangeEvent(Event event, Asset asset, User user, Action action, EventResult currentResult) throws Exception {
        long time = 0;

        if (logger.isDebugEnabled()) {
            time = System.currentTimeMillis();
        }

        // Reuses an incoming state-change event so its visited-state set grows across the whole
        // recursion; any other event is wrapped in a new AssetStateChangeEvent for the same asset
        // and user.
        EventResult eventResult = currentResult == null ? new EventResult() : currentResult;
        AssetStateChangeEvent ascEvent = null;
        if (event instanceof AssetStateChangeEvent) {
            ascEvent = (AssetStateChangeEvent) event;
        } else {
            ascEvent = new AssetStateChangeEvent();
            ascEvent.setAsset(asset);
            ascEvent.setUser(user);
        }
        ascEvent.setAction(action);

        // The target state id guards against cycles. Example: A moves to B, B's exit condition
        // leads to C and C's back to B; by then B is in the visited set, so a comment is posted
        // instead of a transition.
        String stateId = action != null ? JAXBLinksUtil.getStateIdentifier(action.getTargetState()) : null;
        String currentStateId = JAXBLinksUtil.getStateIdentifier(asset.getState());
        // protection against circular state transitions
        if (!ascEvent.getStatesVisited().contains(stateId)) {
            if (action != null) {

                // The transition comment goes on the history that is active before the work item
                // moves, that is, the history of the state being left.
                notifyStateChange(asset, user, action);

                JzLifecycle jzLifecycle = null;
                try {
                    long invokeActionStartTime = 0;

                    if (logger.isDebugEnabled()) {
                        invokeActionStartTime = System.currentTimeMillis();
                    }

                    jzLifecycle = getJazzLifecycleWorkitem(asset);

                    // The action is applied to the lifecycle work item with repository time, and
                    // the state the update reports decides where the asset ends up, not the
                    // action's own target.
                    jzLifecycle.setAction(action.getIdentifier(), new Timestamp(now().getTime()));
                    jzLifecycle = getJazzClient().update(jzLifecycle);

                    stateId = jzLifecycle.getStateIdentifier();

                    if (logger.isDebugEnabled()) {
                        long now = System.currentTimeMillis();
                        logger.debug("Asset " + asset + " invoke jazz action " + action + " " + (now - invokeActionStartTime) + "ms"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    }

                    if (stateId == null)
                        throw new RAMRuntimeException("Failed to get state from lifecycle " + jzLifecycle.getHandle());
                    // When the work item reports the state the asset already has, nothing is
                    // recorded and no review starts, but the cycle below still runs.
                    if (!stateId.equals(currentStateId)) {
                        Link<State> stateRef = JAXBLinksUtil.getLink(LifecycleUtilities.getState(asset.getLifecycle().getValue().getWorkflow().getValue(), stateId));

                        asset.setState(stateRef);
                        ascEvent.getStatesVisited().add(stateId);

                        // The new state is added to the visited set and its history opened before
                        // the state-changed flag is set.
                        startReview(asset, jzLifecycle, user);

                        eventResult.setStateChanged(true);

                    }
                } finally {
                    // The work item is released even when the update or the review fails.
                    if (jzLifecycle != null) {
                        jzLifecycle.release();
                    }
                }
            }

            // Continues with the new state's policies and exit conditions; this is where the
            // recursion happens, and it runs even when no action was given.
            handleEventCycle(ascEvent);
        } else {
            // A circular dependency was detected: notify the user with a comment
            Comment newComment = new Comment();
            // The message names the target state's title and is posted through comment(), which
            // asserts read access and commits to the active history.
            String message = MessageFormat.format(
                            CoreMessages.getString("lifecycle_transition_cycle_detected"), JAXButil.toString(action.getTargetState().getTitle())); //$NON-NLS-1$
            newComment.setBody(message);
            comment(asset, user, newComment);

        }

        if (logger.isDebugEnabled()) {
            long now = System.currentTimeMillis();
            logger.debug("Asset " + asset + " AssetManager.triggerStateChangeEvent() took " + (now - time) + "ms"); //$NON-NLS-1$ //$NON-NLS-2$
        }

        return eventResult;
    }

    /**
     * Posts a localized transition comment naming the target state to the active history and
     * schedules the complete-activity job; transitions into the phased-out and retired states of
     * the retirement workflow get neither.
     */
    private void notifyStateChange(Asset asset, User user, Action action) throws Exception {
        if (asset != null && action != null) {
            //try and add a comment now to the jazz state history: if it is not among the 
            //pre-approved states: "phased out", "retired"
            if (!"com.ibm.ram.internal.retire.state.phasedOut".equals(JAXBLinksUtil.getStateIdentifier(action.getTargetState())) &&
                            !"com.ibm.ram.internal.retire.state.retired".equals(JAXBLinksUtil.getStateIdentifier(action.getTargetState()))) {
                String newState = JAXButil.toString(action.getTargetState().getTitle());
                StoredMessage message = new StoredMessage(CommonMessages.class);
                message.addMessage(message. new Message("lifecycle.message.transition", new Object[] { newState }));
                Comment comment = new Comment();
                comment.setBody(message.toString());
                comment.setBase(fBaseURI);
                if (comment.getSubmitter() == null) {
                    Link<User> userRef = JAXBLinksUtil.getLink(user);
                    comment.setSubmitter(userRef);
                } else if (!comment.getSubmitter().isValueSet()) {
                    comment.setSubmitter(getUserRefFromCache(user, comment.getSubmitter()));
                }

                // Read, add and commit run under the asset lock; the job is scheduled after the
                // lock is released.
                synchronized (getAssetStateHistoryLock(asset)) {
                    JzStateHistory curVoteInstance = getJazzActiveStateHistory(asset);
                    getJazzClient().addComment(curVoteInstance, comment);

                    commitCurrentStateHistoryChange(asset, curVoteInstance, user);

                }
                LCActivityManager.getInstance().scheduleCompleteActivityJob(asset, user);
            }
        }

    }

    /**
     * Loads the lifecycle work item for the asset's lifecycle link; callers in this class release
     * it in a finally block.
     */
    private JzLifecycle getJazzLifecycleWorkitem(Asset asset) throws ResourceNotFoundException, JazzClientException {
        Handle<Lifecycle> lifecycleHandle = getJazzLifecycleHandle(asset);
        return getJazzClient().getLifecycle(lifecycleHandle);
    }

    private Handle<Lifecycle> getJazzLifecycleHandle(Asset asset) throws ResourceNotFoundException {
        // The work item id is the identifier in the asset's lifecycle link, which
        // createNewJzLifecycle sets from the work item's serialized handle.
        if (asset.getLifecycle() != null && asset.getLifecycle().isValueSet()) {
            String workitemId = JAXBLinksUtil.getLifecycleIdentifier(asset.getLifecycle());
            return getJazzClient().createHandle(workitemId);
        }

        // No lifecycle link, or one without a resolved value, raises ResourceNotFoundException,
        // which several callers catch as no history.
        String error = "Failed for asset " + asset + " - lifecycle was not found";
        throw new ResourceNotFoundException(error);
    }

    /**
     * Timer events select policies by matching policy hrefs against this list; an empty list runs
     * no policies but still evaluates exit conditions through handleEvent.
     */
    private void triggerTimerEvent(Asset asset, User user, List<PolicyConfiguration> policyConfigs) throws Exception {
        TimerEvent timerEvent = new TimerEvent();
        timerEvent.setAsset(asset);
        timerEvent.setUser(user);
        timerEvent.getPolicyConfigurations().addAll(policyConfigs);
        handleEvent(timerEvent);
    }

    /**
     * Runs the action held by the asset as an event after asserting update permission. It uses the
     * same per-thread guard as save but, unlike save, skips the community check and the vote
     * reset.
     */
    public EventResult triggerActionEvent(Asset asset, User user) throws LifecycleCollisionException, IRepositoryAccess.AssetNotFoundException {
        assertUpdateAsset(asset, user);
        long triggerActionStartTime = 0;

        if (logger.isDebugEnabled()) {
            triggerActionStartTime = System.currentTimeMillis();
        }

        int assetDBId = ((IInternalAsset) getIAssetFromCache(user, asset)).getDbId();

        // remember the assets processed on this thread; a nested invocation for the same asset only
        // refreshes the asset in the manager that is already processing it
        Map<Integer, AssetLifecycleManager> saveData = assetSaveLocal.get();
        if (saveData == null) {
            saveData = new HashMap<Integer, AssetLifecycleManager>();
            assetSaveLocal.set(saveData);
        }
        if (saveData.containsKey(assetDBId)) {
            saveData.get(assetDBId).fPolicyContext.setAsset(asset);
            saveData.get(assetDBId).fIAssetCache.put(JAXBLinksUtil.getLink(asset), RestUtils.getIAsset(asset, RestUtils.getIUser(user)));
            return null;
        }
        saveData.put(assetDBId, this);

        try {
            AssetActionEvent assetActionEvent = new AssetActionEvent();
            assetActionEvent.setAsset(asset);
            assetActionEvent.setUser(user);
            // The event carries the resolved state and action objects from the asset's links.
            if (asset.getState() != null) {
                assetActionEvent.setState(asset.getState().getValue());
            }
            if (asset.getAction() != null) {
                assetActionEvent.setAction(asset.getAction().getValue());
            }
            return handleEvent(assetActionEvent);
        } catch (LifecycleCollisionException e) {
            throw e;
        } catch (Exception e) {
            logger.debug("Exception: ", e); //$NON-NLS-1$
            throw new RAMRuntimeException(e);
        } finally {
            if (assetSaveLocal.get() != null) {
                saveData = assetSaveLocal.get();
                saveData.remove(Integer.valueOf(assetDBId));
                if (saveData.size() == 0) {
                    assetSaveLocal.remove();
                } else {
                    assetSaveLocal.set(saveData);
                }
            }
            if (logger.isDebugEnabled()) {
                long now = System.currentTimeMillis();
                logger.debug("Asset " + asset + " trigger action " + asset.getAction() + " " + (now - triggerActionStartTime) + "ms"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            }
        }
    }

    /**
     * Runs the state's delete policies and reports whether the asset may be deleted; nothing is
     * deleted here. Without a state configuration the answer is an empty array, the same as an
     * allowed delete.
     */
    public Message[] triggerDeleteEvent(Asset asset, User user) {
        assertDeleteAsset(asset, user);
        long triggerActionStartTime = 0;

        if (logger.isDebugEnabled()) {
            triggerActionStartTime = System.currentTimeMillis();
        }

        try {
            AssetDeleteEvent assetDeleteEvent = new AssetDeleteEvent();
            assetDeleteEvent.setAsset(asset);
            assetDeleteEvent.setUser(user);
            StateConfiguration stateConfig = LifecycleUtilities.getStateConfiguration(primGetLifecycle(asset, user), asset.getState());
            if (stateConfig != null) {
                runAssetPolicies(asset, user, assetDeleteEvent, stateConfig);

                // update active state history in asset
                StateHistory history = getJazzActiveStateHistory(asset);
                if (history != null) {
                    if (asset.getStateHistories() != null && asset.getStateHistories().size() > 0) {
                        asset.getStateHistories().remove(0);
                    }
                    asset.getStateHistories().add(0, JAXBLinksUtil.getLink(history));
                }

                // checkDelete is given the asset after its active history link was refreshed
                // following the policy run.
                if (LifecycleUtilities.checkDelete(asset, stateConfig)) {
                    return new Message[0];
                }
                // A refusal is a single Message built with 4 and the localized policy text.
                return new Message[] { new Message(4, CoreMessages.getString("errorMessage_unable_delete_asset_policy")) }; //$NON-NLS-1$
            }
            return new Message[0];
        } catch (Exception e) {
            logger.debug("Exception: ", e); //$NON-NLS-1$
            throw new RAMRuntimeException(e);
        } finally {
            if (logger.isDebugEnabled()) {
                long now = System.currentTimeMillis();
                logger.debug("Asset " + asset + " deleted " + (now - triggerActionStartTime) + "ms"); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
    }

    /**
     * Runs the timer policies of the assets whose timer metrics have expired and updates those timer metrics.
     * The policies run are counted on from policyCnt, and the job's status shows the count.
     * @return the count after this run
     */
    public int runTimerPolicies(JobStatus jobStatus, int policyCnt, Logger logger) throws Exception {
        IRepositoryAccess repAccess = IRepositoryAccess.FACTORY.getInstance();
        //run the queue query
        int metricTypes[] = new int[] { 282 };
        // Metric type 282 is the one addTimerPolicies records for each timer policy, with the
        // configuration id as string data and the policy href as long string data; the current
        // repository time is passed to the query.
        ClosableIterator<IRepositoryAccess.MetricsQueryResult> itr = repAccess.getMetricsQueryIterator(null, new Timestamp(IRepositoryAccess.FACTORY.getInstance().getCurrentRepositoryTime().getTime()), false, true,
                        metricTypes);

        // Groups the due metrics per asset and keeps each metric's policy. Example: metrics 10 and
        // 11 on asset 5 give {5=[10,11]} and {10=[cfgA, hrefA], 11=[cfgB, hrefB]}.
        Map<Integer, List<Long>> assetToMetricListMap = new HashMap<Integer, List<Long>>();
        Map<Long, String[]> metricToPolicyMap = new HashMap<Long, String[]>();

        try {
            while (itr.hasNext()) {
                IRepositoryAccess.MetricsQueryResult qresult = itr.next();
                Integer id = qresult.getAssetID();

                List<Long> assetsToValidateMetrics = assetToMetricListMap.get(id);

                if (assetsToValidateMetrics == null) {
                    assetToMetricListMap.put(id, assetsToValidateMetrics = new ArrayList<Long>());
                }

                assetsToValidateMetrics.add(qresult.getMetricId());
                metricToPolicyMap.put(qresult.getMetricId(), new String[] { qresult.getStringData(), qresult.getLongStringData() });
            }
        } finally {
            // The iterator is closed before any asset is processed, even when reading fails.
            itr.close();
        }

        IUser consoleAdmin = com.ibm.ram.repository.security.SecurityManager.getManager().getUser("ram.repositoryprocess");

        // Each asset is loaded as the repository process user with its lifecycle, and its due
        // policies run in one timer event.
        for (Map.Entry<Integer, List<Long>> entry : assetToMetricListMap.entrySet()) {
            Integer assetID = entry.getKey();
            RAMDataRoot root = repAccess.getAssetForId(assetID);
            RAMAsset ramAsset = new RAMAsset(root.getAssets().get(0));
            User user = RestUtils.getUser(consoleAdmin, fBaseURI);
            AssetPropOptions loadoptions = AssetPropOptions.AVERAGE.setLifecycle(true);
            Asset asset = RestUtils.getAsset(ramAsset, user, loadoptions, fBaseURI);

            StateHistory history = getActiveStateHistory(asset, user);

            if (history != null) {
                // The active history must have a state configuration here.
                List<PolicyConfiguration> allPolicyConfigs = history.getStateConfiguration().getPolicyConfigurations();
                Map<Long, PolicyConfiguration> policyConfigsToRun = new HashMap<Long, PolicyConfiguration>();
                // each policy configuration is run for the first of this asset's timer metrics that matches it
                for (PolicyConfiguration policyConfig : allPolicyConfigs) {
                    // A configuration is matched to the first due metric with the same
                    // configuration id and policy href; unmatched metrics are left untouched.
                    for (Long metricId : entry.getValue()) {
                        String[] metricData = metricToPolicyMap.get(metricId);
                        if (policyConfig.getIdentifier().equals(metricData[0]) && policyConfig.getPolicy().getHref().equals(metricData[1])) {
                            policyConfigsToRun.put(metricId, policyConfig);
                            break;
                        }
                    }
                }

                // Runs even when nothing matched, in which case no policy runs. Example: policyCnt
                // 4 with 2 matched configurations returns 6 and shows 6 in the job status.
                triggerTimerEvent(asset, user, new ArrayList<PolicyConfiguration>(policyConfigsToRun.values()));
                policyCnt += policyConfigsToRun.size();
                jobStatus.setCurrentStatus(Integer.toString(policyCnt));
                logger.debug("Asset " + asset + " ran " + policyConfigsToRun.size() + " timer policies"); //$NON-NLS-1$ //$NON-NLS-2$

                // update dates.
                for (Map.Entry<Long, PolicyConfiguration> configEntry : policyConfigsToRun.entrySet()) {
                    // Only metrics whose policy actually ran get a new due date.
                    updateTimerPolicy(configEntry.getValue(), configEntry.getKey().longValue());
                }
            }
        }
        return policyCnt;
    }

    /**
     * Maps the configured timer unit to a Calendar field: MINUTE to Calendar.MINUTE, HOUR to
     * Calendar.HOUR, DAY to Calendar.DAY_OF_YEAR, and any other unit to 1.
     */
    private int getTimerUnit(EventConfiguration timerEventConfig) {

        int timerUnit;

        // DAY maps to DAY_OF_YEAR, which Calendar.add treats as a number of days.
        switch (TimerEvent.getTimerUnit(timerEventConfig)) {
            case MINUTE:
                timerUnit = Calendar.MINUTE;
                break;
            case HOUR:
                timerUnit = Calendar.HOUR;
                break;
            case DAY:
                timerUnit = Calendar.DAY_OF_YEAR;
                break;
            // 1 is the value of Calendar.YEAR, so an unrecognized unit adds years.
            default:
                timerUnit = 1;
                break;
        }

        return timerUnit;
    }

	/**
	 * Adds any timer policies to the activity log if they are not present
	 * @param asset asset
	 * @param stateConfig state configuration
	 */
	private void addTimerPolicies(Asset asset, StateConfiguration stateConfig) {
		// Without an asset or a state configuration there is nothing to register.
		if (asset == null || stateConfig == null) {
			return;
		}
		
		IUserInformation consoleAdmin = null;
		
		IAsset iAsset = null;
		
		for(PolicyConfiguration policyConfig : stateConfig.getPolicyConfigurations()) {
			if (policyConfig.getTimerEventConfig() != null) {
				// The repository process user and the asset are loaded once, at the first
				// configuration with a timer; an asset that cannot be found ends the method.
				if (iAsset == null || consoleAdmin == null) {
					consoleAdmin = com.ibm.ram.repository.security.SecurityManager.getManager().getUserInfo("ram.repositoryprocess");
					User userPojo = RestUtils.getUser(consoleAdmin, fBaseURI);
					// We need to retrieve the IAsset must wrap the given asset, 
					// e.g. the persisted IAsset must be wrapped which contains the state changes already
					try {
						Link<Asset> assetRef = JAXBLinksUtil.getLink(asset);
						iAsset = this.getIAssetFromCache(userPojo, assetRef);
					} catch (IRepositoryAccess.AssetNotFoundException e) {
						logger.debug("Exception: ", e);
						return;
					}
				}
				
				// Check if the timer policy has been recorded, if so update it if needed
				boolean found = false;
				IRepositoryAccess repAccess = IRepositoryAccess.FACTORY.getInstance();
				// Scans this asset's timer metrics, type 282, for the one recorded for this
				// configuration id and policy href.
				ClosableIterator<IRepositoryAccess.MetricsQueryResult> itr = repAccess.getMetricsQueryIterator(null, null, ((IInternalAsset)iAsset).getDbId(), false, new int[]{282});
				try {
					while (itr.hasNext()) {
						IRepositoryAccess.MetricsQueryResult qresult = itr.next();
						if (policyConfig.getIdentifier().equals(qresult.getStringData()) && policyConfig.getPolicy().getHref().equals(qresult.getLongStringData())) {
							found = true;
							// Update the timer
							Calendar cal = Calendar.getInstance();
							// An existing timer is set to one day before the repository's current
							// time, so it is already past.
							cal.setTimeInMillis(IRepositoryAccess.FACTORY.getInstance().getCurrentRepositoryTime().getTime());
							cal.add(Calendar.DAY_OF_YEAR, -1);
							Timestamp nextValidationTime = new Timestamp(cal.getTimeInMillis());
							
							ActivityManager.UpdateMetricFields upm = new ActivityManager.UpdateMetricFields(qresult.getMetricId());
							upm.setTimestamp(nextValidationTime);
							ActivityManager.getInstance().updateActivity(upm);
							break;
						}
					}
				} finally {
					itr.close();
				}
				
				// A new timer is due one day before the first full interval. Example: 7 DAY gives
				// now plus 6 days, while 5 HOUR gives now plus 5 hours minus 1 day, which is 19
				// hours in the past.
				if (!found) {
					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(IRepositoryAccess.FACTORY.getInstance().getCurrentRepositoryTime().getTime());
					cal.add(getTimerUnit(policyConfig.getTimerEventConfig()), TimerEvent.getTimerAmount(policyConfig.getTimerEventConfig()));
					//default the rerun to one day prior to the next interval
					cal.add(Calendar.DAY_OF_YEAR, -1);
					Timestamp nextValidationTime = new Timestamp(cal.getTimeInMillis());
					ActivityManager.getInstance().recordActivity(282, nextValidationTime, iAsset, consoleAdmin, Long.MIN_VALUE, policyConfig.getIdentifier(), policyConfig.getPolicy().getHref());						
				}
			}
		}
	}

	/**
	 * Reschedules a metric by the same rule as a new timer, now plus the configured interval minus
	 * one day. Example: 30 MINUTE gives a time 23.5 hours ago.
	 */
	private void updateTimerPolicy(PolicyConfiguration policyConfig, long metricId) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(IRepositoryAccess.FACTORY.getInstance().getCurrentRepositoryTime().getTime());
		cal.add(getTimerUnit(policyConfig.getTimerEventConfig()), TimerEvent.getTimerAmount(policyConfig.getTimerEventConfig()));
		//default the rerun to one day prior to the next interval
		cal.add(Calendar.DAY_OF_YEAR, -1);
		Timestamp nextValidationTime = new Timestamp(cal.getTimeInMillis());
		ActivityManager.UpdateMetricFields upm = new ActivityManager.UpdateMetricFields(metricId);
		upm.setTimestamp(nextValidationTime);
		ActivityManager.getInstance().updateActivity(upm);
	}
	
	/**
	 * Runs the policy configurations associated with the given event.
	 * @param asset the target asset for the policy run.
	 * @param user the active user.
	 * @param event the event causing the policy run.
	 * @throws LifecycleCollisionException if there is a state history conflict.
	 * @throws Exception for all other remote errors.
	 */
	private void runAssetPolicies(Asset asset, User user, Event event, StateConfiguration stateConfig) throws Exception {
		long time = 0;
		if (logger.isDebugEnabled()){
			time = System.currentTimeMillis();
		}
		RAMSession ramSession = null;
		// Pending results collected during the run; they are queued in finally, even if a later
		// policy fails.
		List<PendingPolicyRequest> pendingPolicyRequests = new ArrayList<PendingPolicyRequest>();
		try {
			// When no configuration of the state runs on this event, none of the policy work below
			// happens and no session is taken.
			PolicyConfiguration[] configs = getPolicesToRun(asset, stateConfig, event);
			if(configs.length > 0){
				// A thread-shared, reference-counted session, paired with releaseRAMSession in
				// finally.
				ramSession = getRAMSession();
				Link<Asset> assetRef = JAXBLinksUtil.getLink(asset);
				final Object stateHistoryLock = getAssetStateHistoryLock(asset);
				// Everything up to the commit, including each policy's test, runs while holding
				// the asset lock, so other writers of this asset's state history through this
				// class wait for all policies.
				synchronized (stateHistoryLock) {
					JzStateHistory curStateHistoryInstance = getJazzActiveStateHistory(asset);
					List<PolicyResult> currentResults = curStateHistoryInstance.getPolicyResults();
					IAsset iAsset = this.getIAssetFromCache(user, assetRef);
					// A fresh context per run; it collects the PolicyEvents that
					// handlePolicyEvents acts on after the lock is released.
					fPolicyContext = new PolicyContext(asset);
	
					fPolicyContext.setRAMSession(ramSession);
					
					ManifestBuilder builder = null;
					IUser consoleAdmin = null;
					ManifestAccessor manifestAccessor = null;
					ArtifactAccessor artifactAccessor = null;
					SessionHandler sh = RepositorySessionHandler.getSessionHandler();
					// 0 for save events and 7 for all others; passed to policies as
					// WHEN_ACCESSOR_KEY and stored on pending requests.
					int when;
					
					if(EventType.ASSET_SAVE.equals(event.getType())){
						when = 0;
					}else{
						when = 7;
					}
					
					PolicyManager policyManager = PolicyManager.SOLE_INSTANCE;
					
					// Governor extension points are loaded only for save and state-entrance
					// events, the only types for which runPending consults them.
					List extensionPoints = Collections.EMPTY_LIST;
					
					if(EventType.ASSET_SAVE == event.getType()||EventType.STATE_ENTRANCE == event.getType()){
						IRepositoryAccess repos = IRepositoryAccess.FACTORY.getInstance();
						RAMDataRoot root = repos.getExtensionPoints(ExtensionPointKind.POLICY_GOVERNOR_LITERAL);
						extensionPoints = root.getExtensionPoints();
					}

					for(int i = 0; i< configs.length; i++){
						// An unresolved policy link is resolved from its normalized href: the
						// segment after governors is the governor id, and the segment three after
						// it the policy id. Example: .../governors/12/policies/abc gives governor
						// 12 and policy abc. Without a governors segment the governor id stays
						// empty and parseInt throws.
						if(!configs[i].getPolicy().isValueSet()){
							String governorId = "";
							String policyId   = "";
							String href = JAXBLinksUtil.getNormalizedLinkRef(configs[i].getPolicy(), fBaseURI);
							String[] tokens = href.split("/");
							for(int j =0; j < tokens.length; j++){
								if("governors".equals(tokens[j])){
									governorId = tokens[j+1];
									policyId = tokens[j+3];
									break;
								}
							}
							
							PolicyManager pMan = PolicyManager.SOLE_INSTANCE;
							int govId = Integer.parseInt(governorId);
							com.ibm.ram.extension.PolicyGovernor governor = pMan.createExternalPolicyGovernor(govId);
							// If the governor cannot be created, the link stays unresolved and
							// this configuration is skipped below.
							if(governor != null){
								PolicyGovernor jaxGovernor = RestUtils.getPolicyGovernor(governor, fBaseURI, sh.getLocale(), GovernorPropOptions.FULL);
								com.ibm.ram.policy.Policy policy = governor.getPolicy(policyId);
								Policy jaxPolicy = RestUtils.getPolicy(jaxGovernor, policy, fBaseURI, sh.getLocale(), PolicyPropOptions.FULL);
								configs[i].getPolicy().setValue(jaxPolicy);
							}
							else{
								logger.debug("Governor not found for (Governor - Policy) "+ governorId+ " - " + policyId + ".");
							}
						}

						Policy policyPojo = configs[i].getPolicy().getValue();
						if(policyPojo != null){
							PolicyGovernor governorPojo = policyPojo.getGovernor().getValue();
							
							// The governor is created from the resolved policy's governor database
							// id and class name, and the policy object is taken from it by the
							// identifier in the link.
							com.ibm.ram.extension.PolicyGovernor governor = policyManager
									.createExternalPolicyGovernor(governorPojo.getDbid(), governorPojo.getClassName());
	
							String id = JAXBLinksUtil.getPolicyIdentifier(configs[i].getPolicy().getHref());
							AssetPolicy policy = (AssetPolicy) governor.getPolicy(id);
							// A PENDING result for the same policy identifier means a scheduled
							// rerun exists; it is removed from the queue before this run.
							boolean pendingPolicyExists = false;
							for(PolicyResult result : currentResults){
								String curId = JAXBLinksUtil.getPolicyIdentifier(result.getPolicyConfiguration().getPolicy().getHref());
								if(curId.equals(policyPojo.getIdentifier())){
									if(PolicyReturnCode.PENDING == result.getReturnCode()){
										pendingPolicyExists = true;
										break;
									}
								}
							}
							
							if(pendingPolicyExists){
								removePolicyScheduled(((IInternalAsset)iAsset).getDbId(), PolicyUtil.constructPolicyKey(policy), configs[i].getIdentifier());
							}
							
							Result testResult = null;
							
							// Governors set to run as pending get a result with code 3, PENDING
							// according to getPolicyReturnCode, instead of a test.
							if(!runPending(event, governorPojo.getDbid(), extensionPoints)){
								// The manifest builder and accessors are built once per call, at
								// the first policy that really runs, and shared by the rest.
								if(builder == null){
									builder = iAsset.getManifestBuilder(0);
									if (builder != null)
									{
										builder.getArtifactAdapter();
										builder.manageDetails();
										if(builder.getSolution() != null)
										{
											initArtifactDetails(builder, builder.getSolution().getArtifact());
										}
									}
									builder.setState(asset.getState().getValue().getName());
									consoleAdmin = com.ibm.ram.repository.security.SecurityManager.getManager().getUser("ram.repositoryprocess");
									
									manifestAccessor = new ManifestAccessor(builder);
									artifactAccessor = new RepositoryArtifactAccessor(manifestAccessor, consoleAdmin, iAsset,null);
								}
								
								// Configuration values take the policy's defaults first and
								// configured values over them. Several values are joined with a ;
								// after each, so a and b give a;b;, a single value stays as is,
								// and no value gives an empty string.
								Map configurationValues = new HashMap();
								
								ConfigurationDetails[] defaultConfigDetails = policy.getConfigurationDetails(sh.getLocale());
								if (defaultConfigDetails != null) {
									for (ConfigurationDetails configurationDetail : defaultConfigDetails) {
										configurationValues.put(configurationDetail.getKey(), configurationDetail.getDefaultValue());
									}
								}
								List<ConfigurationDetail> configDetails = configs[i].getConfigurationDetails();
								if (configDetails != null) {
									for (ConfigurationDetail configurationDetail : configDetails) {
										String value;
										List<String> values = configurationDetail.getValues();
										if (values != null && !values.isEmpty()) {
											if (values.size() > 1) {
												StringBuffer valueBuffer = new StringBuffer();
												for (String tempValue : values) {
													valueBuffer.append(tempValue);
													valueBuffer.append(";");
												}
												value = valueBuffer.toString();
											} else {
												value = values.get(0);
											}
										} else {
											value = "";
										}
										configurationValues.put(configurationDetail.getKey(), value);
									}
								}
	
								// The reserved keys are put after the configured values, so they
								// replace any configured keys of the same name.
								configurationValues.put("POLICY_CONTEXT_KEY",fPolicyContext);
								configurationValues.put("MANIFEST_ACCESSOR_KEY", manifestAccessor);
								configurationValues.put("ARTIFACT_ACCESSOR_KEY", artifactAccessor);
								configurationValues.put("LIFECYCLE_EVENT_KEY", event);
								configurationValues.put("WHEN_ACCESSOR_KEY", when);
								configurationValues.put("USER_KEY", JAXButil.getUser(user));
	
								// Relationship details have their ;-joined types replaced by
								// accessors for matching related assets.
								addRelatedAssetAccessors(manifestAccessor, consoleAdmin, configDetails, configurationValues);
	
								// the policy runs with its governor's class loader; the previous context class loader is restored afterwards
								ClassLoader before = Thread.currentThread().getContextClassLoader();
								Thread.currentThread().setContextClassLoader(ExtensionManager.getInstance().getClassloader(PolicyGovernorAccessor.getExtensionID(policy.getPolicyGovernor())));
								try {
									policy.initialize(configurationValues);
									testResult = policy.test();
								} catch (Throwable t) {
									// Any Throwable from initialize or test becomes an error
									// result, code 2 with the stack trace as detail, so one
									// failing policy does not stop the others.
									testResult = new Result(policy);
									testResult.setMessage(CoreMessages.getString("error_policy_exception"));
									testResult.setReturnCode(2);
									String stacktrace = UtilitiesCommon.getStacktrace(t);
									if (stacktrace != null) {
										testResult.addDetail(new ResultDetail(2, stacktrace));
									}
								}finally{
									Thread.currentThread().setContextClassLoader(before);
								}
							}else {
								testResult = new Result(policy);
								testResult.setMessage(CoreMessages.getString("policy_run_as_pending"));
								testResult.setReturnCode(3);
							}
							
							// The JzStateHistory instance may have been updated by the policy so retrieve it again
							Handle<Lifecycle> jazzLifecycleRef = getJazzLifecycleHandle(asset);
							// The current history is re-read after each policy and cached for the
							// asset.
							curStateHistoryInstance = getJazzClient().getCurrentStateHistory(jazzLifecycleRef);
							fActiveJazzStateHistoryCache.put(assetRef, curStateHistoryInstance);
							
							// We can't just use the policy results returned by the remote method as in the
							// new Asset element slated for return but rather we must update the policy results
							// we have saved here. These results could have changed in the interim.
							curStateHistoryInstance.getPolicyResults().clear();
							// The accumulated results replace those on the fresh copy, so results
							// added earlier in this run carry over to the copy that is committed.
							curStateHistoryInstance.getPolicyResults().addAll(currentResults);
							currentResults = curStateHistoryInstance.getPolicyResults();
							
							if (testResult == null) {
								logger.warn("Policy: " + policy.getID() + " returned a null result.");
							} else {
								// Earlier results with the same configuration id and policy
								// identifier are marked obsolete and the new one goes first.
								// Example: an old SUCCESS for cfg1 becomes obsolete when cfg1 now
								// returns WARNING.
								PolicyResult policyResult = getPolicyResult(asset, configs[i], testResult);
								// Flag any old results for the same policy and policy configuration as being obsolete
								for(PolicyResult result : currentResults){
									String curId = JAXBLinksUtil.getPolicyIdentifier(result.getPolicyConfiguration().getPolicy().getHref());
									if(configs[i].getIdentifier().equals(result.getPolicyConfiguration().getIdentifier()) && curId.equals(policyPojo.getIdentifier())){
										result.setObsolete(true);
										curStateHistoryInstance.markChanged(currentResults);
									}
								}
								
								currentResults.add(0, policyResult);
								
								// A pending result becomes a request holding asset, user, when,
								// policy and configuration keys, event type, the interval if one
								// is given, and the repository time as last run; any other result
								// is recorded as activity 283 with its return code and result XML.
								if(testResult.getReturnCode() == 3){
									PendingPolicyRequest request = new PendingPolicyRequest();
									request.setAssetID(((IInternalAsset)iAsset).getDbId());
									request.setUserID(user.getIdentifier());
									request.setEvent(when);
									request.setPolicyKey(PolicyUtil.constructPolicyKey(policy));
									request.setPolicyConfigurationKey(configs[i].getIdentifier());
									request.setEventType(event.getType());
									
									if(testResult.getPendingExecutionInterval() != null){
										request.setPendingExecutionInterval(testResult.getPendingExecutionInterval().getInterval());
									}
									request.setLastRun(IRepositoryAccess.FACTORY.getInstance().getCurrentRepositoryTime().getTime());
									pendingPolicyRequests.add(request);
								}else{
									String xml = AssetLifecyclePolicyResultActivity.createLongStringData(policyResult, asset.getState().getValue().getIdentifier());
									ActivityManager.getInstance().recordActivity(283, null, iAsset, null, testResult.getReturnCode(), PolicyUtil.constructPolicyKey(policy), xml);
								}
							}
						}
					}
					
					// One commit covers all policies of this event.
					commitCurrentStateHistoryChange(asset, curStateHistoryInstance, user);
				}
				
				// Policy events run after the lock is released, and the cached IAsset is dropped
				// so later lookups reload an asset the events may have changed.
				this.handlePolicyEvents(asset);
				fIAssetCache.remove(assetRef);
			}
		} catch (LifecycleCollisionException e) {
			throw e;
		} catch (Exception e) {
			logger.debug("Exception: ", e);
			throw e;
		} finally {
			// Cleanup always runs: the context is cleared, the session use is given back if one
			// was taken, and the collected pending requests are queued.
			fPolicyContext = null;
			if(ramSession != null){
				releaseRAMSession();
			}
			//place the pending policy information in the system
			addToPendingPolicyQueue(pendingPolicyRequests, false);
			
			if (logger.isDebugEnabled()){
				long now  = System.currentTimeMillis();
				logger.debug("Asset "+ asset + " AssetManager.runPolicies() took " + (now - time)+ "ms");
			}
		}
	}

	/**
	 * True only for save or state-entrance events whose governor has an extension point with the
	 * same id for which ExtensionManager.runAsPending says so; otherwise the policy runs now.
	 */
	private boolean runPending(Event event, int id, List extensionPoints) throws ParserConfigurationException, SAXException, IOException {
		if(EventType.ASSET_SAVE == event.getType()||EventType.STATE_ENTRANCE == event.getType()){
			for(int x = 0; x< extensionPoints.size();x++){
				ExtensionPoint ep = (ExtensionPoint)extensionPoints.get(x);
				if(ep.getId() == id){
					return ExtensionManager.runAsPending(ep);
				}
			}
		}
		return false;
	}
	
	/**
	 * The first call on a thread opens a session for the repository process user with count 1;
	 * later calls reuse it and add 1. Example: nested policy runs on one thread bring the count to
	 * 2; the first release lowers it to 1 and the second releases the session.
	 */
	private RAMSession getRAMSession(){
		RAMSession session = null;
		Map<RAMSession,Integer> sessionData = ramSessionLocal.get();
		
		if(sessionData == null){
			sessionData = new HashMap<RAMSession,Integer>();
			ramSessionLocal.set(sessionData);
		}
		
		Set<RAMSession> entry = sessionData.keySet();
		if(entry.isEmpty()){
			session = new RAMRepositorySession("ram.repositoryprocess");
			sessionData.put(session, 1);
		}else{
			session = entry.iterator().next();
			
			Integer i = sessionData.get(session);
			sessionData.put(session, i+1);
		}
		return session;
	}

	// Decrements the thread's session reference count and releases the
	// session when the last reference is given back.
	private void releaseRAMSession() {
		// A missing map or an empty set does nothing; any Throwable is logged and not rethrown.
		try {
			RAMSession session = null;
			Map<RAMSession, Integer> sessionData = ramSessionLocal.get();
			if (sessionData != null) {
				Set<RAMSession> entry =  sessionData.keySet();
				if (!entry.isEmpty()) {
					session = entry.iterator().next();
					Integer i = sessionData.get(session);
					// At a count of 1 or less the session is released and the thread-local
					// removed.
					if (i.intValue() <= 1) { // at last call
						session.release();
						ramSessionLocal.remove();
					} else {
						sessionData.put(session, i.intValue()-1);
						ramSessionLocal.set(sessionData);
					}
				} 
			}
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Acts on the PolicyEvents left in fPolicyContext as the repository process user: type 0
	 * submits the event's asset as a new asset, type 1 updates the asset whose policies ran using
	 * the event's manifest. Owners are the processed asset's owners, or the repository process
	 * user when it has none. A failed submit or update is logged and the next event handled.
	 */
	private void handlePolicyEvents(Asset asset) throws IOException,
			IRepositoryAccess.AssetAlreadyExistsException,
			AssetManager.ValidationException,
			IRepositoryAccess.AssetNotFoundException,
			IRepositoryAccess.CollisionDetectedException,
			IRepositoryAccess.AssetLockedException {

		if (fPolicyContext != null && fPolicyContext.getEventList() != null) {

			try {

				// Track nesting so that policies modifying assets cannot recurse without bound
				if (policyModDepth.get() == null) {
					// Example with a configured maximum of 2: the outer call runs at depth 0, a
					// nested call at 1, and a call nested in that reaches 2 and returns without
					// acting; finally still unwinds each level.
					policyModDepth.set(0);
				} else {
					policyModDepth.set(policyModDepth.get().intValue() + 1);
				}

				// The property is read on every call and must be set, since the value is unboxed.
				int maxPolicyDepth = (Integer) ConfigurationManager.getInstance()
						.getNumberProperty("com.ibm.ram.policy.mod.depth");

				if (policyModDepth.get().intValue() >= maxPolicyDepth) {
					return;
				}

				com.ibm.ram.repository.security.SecurityManager secMove = com.ibm.ram.repository.security.SecurityManager.getManager();
				IUser consoleAdmin = secMove
						.getUser("ram.repositoryprocess");
				User user=RestUtils.getUser(consoleAdmin, fBaseURI);

				for (PolicyEvent policyEvent : fPolicyContext.getEventList()) {

					if (policyEvent.getEventType() == 0) {
						Asset curAsset = policyEvent.getAsset();

						IUserInformation[] owners;
						List<Link<User>> ownerRefs = asset.getOwners();
						if (ownerRefs != null && ownerRefs.size() > 0) {
							owners = new IUserInformation[ownerRefs.size()];
							for (int i = 0; i < ownerRefs.size(); i++) {
								Link<User> ownerRef = ownerRefs.get(i);
								owners[i] = RestUtils.getIUser(ownerRef.getValue());
							}
						} else {
							owners = new IUserInformation[] {consoleAdmin};
						}
						
						try {
							AssetManager.getInstance().submitAsset(
									consoleAdmin,
									RestUtils.getNewManifestBuilder(curAsset, false, consoleAdmin),
									ManagementStyle.STANDARD_LITERAL, null,
									274,
									owners);
						} catch (Exception e) {
							AssetLifecycleManager.logger.error("Error submitting asset: ", e);
						}
					} else if (1 == policyEvent
							.getEventType()) {
						Asset curAsset = policyEvent.getAsset();
						
						IUserInformation[] owners;
						List<Link<User>> ownerRefs = asset.getOwners();
						if (ownerRefs != null && ownerRefs.size() > 0) {
							owners = new IUserInformation[ownerRefs.size()];
							for (int i = 0; i < ownerRefs.size(); i++) {
								Link<User> ownerRef = ownerRefs.get(i);
								owners[i] = RestUtils.getIUser(ownerRef.getValue());
							}
						} else {
							owners = new IUserInformation[] {consoleAdmin};
						}
						
						Link<Asset> assetRef = JAXBLinksUtil.getLink(asset);
						IAsset iAsset = getIAssetFromCache(user, assetRef);
						iAsset.resetAsset();
						
						try {
							// The update targets the asset whose policies ran, not an asset named
							// by the event; only the manifest comes from the event's asset.
							AssetManager.getInstance().updateAsset(
									consoleAdmin,
									iAsset,
									RestUtils.getNewManifestBuilder(curAsset, false, consoleAdmin),
									false,
									null,
									274,
									null,
									owners);
						} catch (Exception e) {
							AssetLifecycleManager.logger.error("Error updating asset: ", e);
						}
					}
				}
			} finally {
				if (policyModDepth.get() != null) {
					int count = policyModDepth.get().intValue();
					if (count <= 0) {
						policyModDepth.remove();
					} else {
						policyModDepth.set(count - 1);
					}
				}
			}
		}
	}

	/**
	 * Converts a policy Result into a PolicyResult stamped with repository time. Artifact details
	 * get an HTML link prefix: a path starting with /, or one that is not a valid URL, becomes a
	 * download link for that artifact in this asset, and a valid URL is linked as is. Example:
	 * name a.jar, path /lib/a.jar and message missing give an anchor to the download link followed
	 * by - missing.
	 */
	private  PolicyResult getPolicyResult(Asset asset, PolicyConfiguration pConfig, Result result) {
		PolicyResult retVal = new PolicyResult();
		retVal.setPolicyConfiguration(pConfig);
		retVal.setMessage(result.getMessage());
		Link<Asset> assetRef = JAXBLinksUtil.getLink(asset);
		Date now = now();
		retVal.setRunDate(JAXButil.getXMLCalendar(now));
		PolicyReturnCode returnCode = getPolicyReturnCode(result);
		retVal.setReturnCode(returnCode);
		
		if (result.getCustomReturnCode() != null){
			CustomReturnCode customReturnCode = new CustomReturnCode();
			customReturnCode.setIdentifier(result.getCustomReturnCode().getID());
			customReturnCode.setDescription(result.getCustomReturnCode().getDescription());
			retVal.setCustomReturnCode(customReturnCode);
		}
		
		for (int j=0; j<result.getDetails().length; j++) {
			PolicyResultDetail detail = new PolicyResultDetail();
			if (result.getDetails()[j] instanceof ArtifactResultDetail) {
				ArtifactResultDetail resultDetail = (ArtifactResultDetail) result.getDetails()[j];
				String name = resultDetail.getName();
				String path = resultDetail.getPath();
				StringBuffer message = new StringBuffer();
				// A detail with a name but no path gets name - message; one without a name gets
				// its message alone.
				if (!UtilitiesCommon.isEmptyStringTrimmed(name)) {
					if (!UtilitiesCommon.isEmptyStringTrimmed(path)) {
						
						if (path != null && path.startsWith("/")) {
							
							Artifact artifact = new Artifact();
							artifact.setPath(path);
							artifact.setName(name);
							path = JAXBLinksUtil.getArtifactDownloadLink(assetRef, artifact).getHref();
							path = JAXBLinksUtil.createURL(fBaseURI, path, true);
						} else {
							try {
								new URL(path);
								//TODO handle url artifact downloads here.
							} catch (MalformedURLException e) {
								//assume is a relative path then
								Artifact artifact = new Artifact();
								artifact.setPath(path);
								artifact.setName(name);
								path = JAXBLinksUtil.getArtifactDownloadLink(assetRef, artifact).getHref();
								path = JAXBLinksUtil.createURL(fBaseURI, path, true);
							}
						}
						message.append("<a target=\"_blank\" href=\"");
						message.append(path);
						message.append("\">");
						message.append(name);
						message.append("</a> - ");
					} else {
						message.append(name);
						message.append(" - ");
					}
				}
				message.append(resultDetail.getMessage());
				detail.setMessage(message.toString());
			} else {   
				detail.setMessage(result.getDetails()[j].getMessage());
			}
			detail.setReturnCode(getPolicyDetailReturnCode(result.getDetails()[j]));
			retVal.getDetails().add(detail);
			
		}
		return retVal;

	}

	/**
	 * Any code other than 1, 2 or 3, 0 included, counts as SUCCESS.
	 */
	private  PolicyReturnCode getPolicyReturnCode(Result testResult) {
		PolicyReturnCode returnCode;

		switch (testResult.getReturnCode()) {
		case 1:
			returnCode = PolicyReturnCode.WARNING;
			break;
		case 2:
			returnCode = PolicyReturnCode.ERROR;
			break;
		case 3:
			returnCode = PolicyReturnCode.PENDING;
			break;
		default:
			returnCode = PolicyReturnCode.SUCCESS;
		}
		return returnCode;
	}

	/**
	 * Same mapping for details, except that other codes count as INFO rather than SUCCESS.
	 */
	private PolicyReturnCode getPolicyDetailReturnCode(ResultDetail testResult) {
		PolicyReturnCode returnCode;

		switch (testResult.getReturnCode()) {
		case 1:
			returnCode = PolicyReturnCode.WARNING;
			break;
		case 2:
			returnCode = PolicyReturnCode.ERROR;
			break;
		case 3:
			returnCode = PolicyReturnCode.PENDING;
			break;
		default:
			returnCode = PolicyReturnCode.INFO;
		}
		return returnCode;
	}

	/**
	 * Walks the artifact tree recursively; each non-folder artifact without a detail gets one with
	 * -1 and a zero timestamp.
	 */
	private static void initArtifactDetails(ManifestBuilder builder,
			List artifactLevel) {
		ArtifactAdapter artifactAdapter = builder.getArtifactAdapter();
		for (int i = 0; i < artifactLevel.size(); i++) {
			com.ibm.ram.defaultprofile.Artifact artifact = (com.ibm.ram.defaultprofile.Artifact) artifactLevel.get(i);
			if (ManifestAccessor.isFolder(artifact)) {
				List children = artifact.getArtifact();
				initArtifactDetails(builder, children);
			} else {
				if (artifactAdapter.getArtifactDetail(artifact) == null) {
					builder.addArtifactDetail(artifact, -1L, new Timestamp(0L));
				}
			}
		}
	}

	/**
	 * For each RELATIONSHIP detail, the ;-joined relationship types already in configurationValues
	 * select related assets of those types; each is loaded as the repository process user, and the
	 * value is replaced by an array of RelatedAssetAccessor. Example: dependency;uses; splits into
	 * dependency and uses, because split drops the trailing empty string. No types give an empty
	 * array, and related assets that cannot be found are logged and skipped.
	 */
	private static void addRelatedAssetAccessors(ManifestAccessor manifestAccessor, IUser consoleAdmin,
			List<ConfigurationDetail> configDetails, Map configurationValues){
		if (configDetails == null)
			return;
		List relatedAssets = manifestAccessor.getRelatedAssets();
		if (relatedAssets == null)
			return;
		for (int detailsCount = 0; detailsCount < configDetails.size(); detailsCount++){
			ConfigurationDetail configDetail = configDetails.get(detailsCount);
			if (ConfigurationDetailType.RELATIONSHIP == configDetail.getType()){
				Set relationshipTypes = new HashSet();
				String currentRelatedTypes = (String) configurationValues.get(configDetail.getKey());
				if (currentRelatedTypes != null && currentRelatedTypes.length() > 0 ){
					String [] relationships = currentRelatedTypes.split(";");
					relationshipTypes.addAll(Arrays.asList(relationships));
				}				
				List relationshipAccessors = new ArrayList();
				if (!relationshipTypes.isEmpty()) {
					Iterator itr = relatedAssets.iterator();
					while (itr.hasNext()) {
						RelatedAsset relatedAssetObj = (RelatedAsset) itr.next();
						if (relationshipTypes.contains(relatedAssetObj.getRelationshipType())) {
							String relatedGuid = relatedAssetObj.getAssetId();
							String relatedVersion = relatedAssetObj.getAssetVersion();
							IAsset relatedAsset;
							try {
								relatedAsset = AssetManager.getInstance().getAsset(consoleAdmin, relatedGuid, relatedVersion, false);
							} catch (IRepositoryAccess.AssetNotFoundException e) {
								logger.error("Cannot fetch related asset for policy process: ", e);
								continue;
							}
							ManifestAccessor relatedManifestAccessor = relatedAsset.getManifestAccessor();
							ArtifactAccessor relatedArtifactAccessor = new RepositoryArtifactAccessor(relatedManifestAccessor, consoleAdmin, relatedAsset, null);
							relationshipAccessors.add(new RelatedAssetAccessor(relatedAssetObj.getRelationshipType(), relatedManifestAccessor, relatedArtifactAccessor));
						}
					}
				}
				configurationValues.put(configDetail.getKey(), relationshipAccessors.toArray(new RelatedAssetAccessor[relationshipAccessors.size()]));
			}
		}
	}

	/**
	 * Whether a policy configuration runs for the event: each event type needs its own event
	 * configuration, and an initial save also runs state-entrance configurations. Other types give
	 * false.
	 */
	private boolean runsOn(PolicyConfiguration pConfig, Event event){

		switch (event.getType()){
		case ACTION: {
			if (pConfig.getActionEventConfig() != null){
				return true;
			}
			return false;
		}
		case ASSET_SAVE: {
			boolean retVal = pConfig.getAssetSaveEventConfig() != null;
			if (!retVal && event instanceof AssetSaveEvent) {
				retVal = ((AssetSaveEvent)event).isInitialSave() && pConfig.getStateEntranceEventConfig() != null;
			} 
			return retVal;
		}
		case DELETE: {
			if (pConfig.getDeleteEventConfig() != null){
				return true;
			}
			return false;
		}
		case STATE_ENTRANCE: {
			if (pConfig.getStateEntranceEventConfig() != null){
				return true;
			}
			return false;
		}
		case TIMER: {
			if (pConfig.getTimerEventConfig() != null){
				return true;
			}
			return false;
		}
		}

		return false;
	}

	/**
	 * Configurations come back in the state's order. For timer events, only those whose policy
	 * href is listed in the event are kept, once per listed match. A null asset, configuration or
	 * event gives an empty array.
	 */
	private PolicyConfiguration [] getPolicesToRun(Asset asset, StateConfiguration stateConfig, Event event){
		if (asset == null || stateConfig == null || event == null	) {
			return new PolicyConfiguration[]{};
		}

		List<PolicyConfiguration> policiesToRun = new ArrayList<PolicyConfiguration>();

		for (PolicyConfiguration pConfig : stateConfig.getPolicyConfigurations()){
			if (runsOn(pConfig, event)){
				if (EventType.TIMER == event.getType()){
					TimerEvent timerEvent = (TimerEvent) event;
					for (PolicyConfiguration timerConfig : timerEvent.getPolicyConfigurations()){
						if (timerConfig.getPolicy().getHref().equals(
								pConfig.getPolicy().getHref())){
							policiesToRun.add(pConfig);
						}
					}
				} else {
					policiesToRun.add(pConfig);
				}
			}
		}
		return policiesToRun.toArray((new PolicyConfiguration[policiesToRun.size()]));
	}

	private void removePolicyScheduled(int assetId, String policyKey, String configKey) {
		StaleCacheManager manager = StaleCacheManager.getManager();
		try {
			// Reads the stale data stored under the pending-policy cache key; without short data
			// the method returns.
			IRepositoryAccess.StaleData currentStaleData = manager.getCurrentStaleData("com.ibm.ram.repository.lifecycle.policy.cache");
			
			String shortData = currentStaleData.getShortData();
			
			if (shortData == null){
				return;
			}
			
			PendingPolicyRequests requestMetadata = new PendingPolicyRequests();
			String requestsAsXML = currentStaleData.getLongData();
			
			// The long data is decoded from XML into a map of requests; a null map leaves the
			// request set empty, and nothing is removed.
			@SuppressWarnings("unchecked")
			HashMap temp = com.ibm.ram.repository.review.Utilities.decodeXML(requestsAsXML);
			if (temp != null)
				requestMetadata.putAll(temp);
			if (!requestMetadata.isEmpty()){
				PendingPolicyRequest [] requests = requestMetadata.getRequests();
				List<PendingPolicyRequest> unexecutedPolicies = new ArrayList<PendingPolicyRequest>();
				// Copy array before altering list
				unexecutedPolicies.addAll(Arrays.asList(requests));
				boolean removed = false;
				// Removes the first request with the same asset id, policy key and configuration
				// key; the break right after the remove ends the loop before the iterator is used
				// again.
				for (PendingPolicyRequest request : unexecutedPolicies){
					if (request.getAssetID() == assetId && request.getPolicyKey().equals(policyKey) 
							&& request.getPolicyConfigurationKey().equals(configKey)){
						unexecutedPolicies.remove(request);
						removed = true;
						break;
					}
				}
				// Without a match the stale data is left unchanged.
				if (!removed) {
					return;
				}
				requestMetadata.setRequests(unexecutedPolicies.toArray(
						new PendingPolicyRequest [unexecutedPolicies.size()]));
				// The reduced set is written back as XML and marked stale; a collision with
				// another writer is logged at debug and the request stays.
				currentStaleData.setLongData(com.ibm.ram.repository.review.Utilities.encodeToXML(requestMetadata));
				manager.markStale(currentStaleData);
			}

		} 
		catch (IRepositoryAccess.CollisionDetectedException e){
			if (logger.isDebugEnabled()) 
				logger.debug("Collision detected for queue: com.ibm.ram.repository.lifecycle.policy.cache");
		}	
	}
	
	/**
	 * Queues each request as a job of its asset's segment of the pending policy queue, which the
	 * pending policy job (PendingPolicyJob) takes: the job's short data is this queue's cache key
	 * and its long data the request. The jobs of a segment run in the order they were queued, so
	 * top has no effect on the order.
	 */
	private synchronized void addToPendingPolicyQueue(List<PendingPolicyRequest> request, boolean top){
		for (PendingPolicyRequest each : request) {
			// Each request becomes a job in the queue segment of its asset, named by
			// PENDING_POLICY_KEY, a dot and the asset id. Example: asset 42 goes to the segment
			// ending in .42.
			IRepositoryAccess.Job job = JobQueueManager.getManager().createEmptyJob(RepositoryStatus.PENDING_POLICY_KEY + '.' + each.getAssetID());
			job.setShortData(PENDING_POLICY_CACHE_KEY);
			// The long data carries the request encoded as XML together with the current thread's
			// name; a collision when queuing is logged and that request is not queued.
			job.setLongData(new ParallelWriterReader.StringWriterRunnable(Thread.currentThread().getName(), com.ibm.ram.internal.common.util.Utilities.encodeToXML(each)));
			try {
				job.queueJob();
				if (logger.isDebugEnabled())
					logger.debug("Pending lifecycle policy was queued: " + each);
			} catch (IRepositoryAccess.CollisionDetectedException e) {
				logger.error("Could not queue the pending lifecycle policy " + each, e);
			}
		}
	}

	/**
	 * Reruns one pending policy for an asset and records its result. The same per-thread guard as
	 * save returns at once if the asset is already being processed. The asset is loaded with the
	 * given user, the configuration found by its id and policy id, the policy run with default and
	 * configured values, and the result put into the active history; a pending result is queued
	 * again, and any other result is recorded as activity 283. Failures other than collisions are
	 * logged, not thrown.
	 */
	public void resumePendingAssetPolicy(IAsset iAsset, IUser iUser, String configId, com.ibm.ram.policy.Policy iPolicy, int when, Event event) throws IRepositoryAccess.AssetNotFoundException, IRepositoryAccess.UserNotFoundException, IRepositoryAccess.AssetLockedException, LifecycleCollisionException {
		int assetDBId = ((IInternalAsset)iAsset).getDbId();
		Map<Integer,AssetLifecycleManager> saveData = assetSaveLocal.get();
		if (saveData==null ) {
			saveData = new HashMap<Integer,AssetLifecycleManager>();
			assetSaveLocal.set(saveData);
		}
		if (saveData.containsKey(assetDBId) ) {
			return;
		} else {
			saveData.put(assetDBId, this);
		}
		try {
			RAMSession ramSession = getRAMSession();
			final SessionHandler sh = RepositorySessionHandler.getSessionHandler();
			IUser consoleAdmin = com.ibm.ram.repository.security.SecurityManager.getManager().getUser("ram.repositoryprocess");
			User user = RestUtils.getUser(iUser, fBaseURI);
			Asset asset = RestUtils.getAsset(iAsset, user, AssetPropOptions.FULL, fBaseURI);
			if (event != null) {
				event.setAsset(asset);
				event.setUser(user);
			}
			// The configuration of the asset's current state must exist; otherwise the rerun fails
			// and is logged.
			Lifecycle lifeCycle = getLifecycle(asset, user);
			StateConfiguration stateConfig = LifecycleUtilities.getStateConfiguration(lifeCycle, asset.getState());
			if (stateConfig==null) {
				throw new RAMRuntimeException("Asset  is in state "+asset.getState()+" was not found in it's lifecycle "+lifeCycle);  //$NON-NLS-1$ //$NON-NLS-2$
			}
			PolicyConfiguration config = null;
			
			List<PolicyConfiguration> configs = stateConfig.getPolicyConfigurations();
			for (Iterator iterator = configs.iterator(); iterator.hasNext();) {
				PolicyConfiguration curConfig = (PolicyConfiguration) iterator.next();
				String id = JAXBLinksUtil.getPolicyIdentifier(curConfig.getPolicy().getHref());
				// The match needs both configuration id and policy id; an unresolved policy link
				// is resolved from the given policy. With no match the rerun ends quietly.
				if (curConfig.getIdentifier().equals(configId) && id.equals(iPolicy.getID())) {
					if (!curConfig.getPolicy().isValueSet())
					{
						PolicyGovernor jaxGovernor = RestUtils.getPolicyGovernor(iPolicy.getPolicyGovernor(), fBaseURI, sh.getLocale(), GovernorPropOptions.FULL);
						Policy jaxPolicy = RestUtils.getPolicy(jaxGovernor, iPolicy, fBaseURI, sh.getLocale(), PolicyPropOptions.FULL);
						curConfig.getPolicy().setValue(jaxPolicy);
					}
					config = curConfig;
					break;
				}
			}
			if (config==null) {
				return;
			}
			Policy policyPojo = config.getPolicy().getValue();

			ManifestBuilder builder = iAsset.getManifestBuilder(0);
			if (builder != null) {
				builder.getArtifactAdapter();
				builder.manageDetails();
				if (builder.getSolution() != null) {
					initArtifactDetails(builder, builder.getSolution().getArtifact());
				}
			}
			// Builder set-up as in runAssetPolicies, done here for this one policy.
			builder.setState(asset.getState().getValue().getName());
			ManifestAccessor manifestAccessor = new ManifestAccessor(builder);
			ArtifactAccessor artifactAccessor = new RepositoryArtifactAccessor(manifestAccessor, consoleAdmin, iAsset, null);
			Map configurationValues = new HashMap();
			// fill in the default values into the configuration
			ConfigurationDetails[] defaultConfigDetails = iPolicy.getConfigurationDetails(sh.getLocale());
			if (defaultConfigDetails != null) {
				for (ConfigurationDetails configurationDetail : defaultConfigDetails) {
					configurationValues.put(configurationDetail.getKey(), configurationDetail.getDefaultValue());
				}
			}
			// fill in the values specific to this policy configuration
			List<ConfigurationDetail> configDetails = config.getConfigurationDetails();
			if (configDetails != null) {
				for (ConfigurationDetail configurationDetail : configDetails) {
					List<String> values = configurationDetail.getValues();
					String value;
					if (values != null && !values.isEmpty()) {
						if (values.size() > 1) {														
							StringBuffer valueBuffer = new StringBuffer();
							for (String tempValue : values) {
								valueBuffer.append(tempValue).append(";"); //$NON-NLS-1$
							}
							value = valueBuffer.toString();
						} else {
							value = values.get(0);
						}
					} else {
						value = "";  //$NON-NLS-1$
					}										
					configurationValues.put(configurationDetail.getKey(), value);
				}
			}
			
			// The context is created just before the run, and handlePolicyEvents below acts on the
			// events it collects.
			fPolicyContext = new PolicyContext(asset);
			fPolicyContext.setRAMSession(ramSession);
			configurationValues.put("POLICY_CONTEXT_KEY", fPolicyContext ); //$NON-NLS-1$
			configurationValues.put("MANIFEST_ACCESSOR_KEY", manifestAccessor); //$NON-NLS-1$
			configurationValues.put("ARTIFACT_ACCESSOR_KEY", artifactAccessor ); //$NON-NLS-1$
			configurationValues.put("WHEN_ACCESSOR_KEY", new Integer(when)); //$NON-NLS-1$
			configurationValues.put("USER_KEY", JAXButil.getUser(user) ); //$NON-NLS-1$
			configurationValues.put("LIFECYCLE_EVENT_KEY", event); //$NON-NLS-1$
			addRelatedAssetAccessors(manifestAccessor, consoleAdmin, configDetails, configurationValues);
			Result testResult = null;
			// the policy runs with its governor's class loader; the previous context class loader is restored afterwards
			ClassLoader before = Thread.currentThread().getContextClassLoader();
			Thread.currentThread().setContextClassLoader(ExtensionManager.getInstance().getClassloader(PolicyGovernorAccessor.getExtensionID(iPolicy.getPolicyGovernor())));
			try {
				iPolicy.initialize(configurationValues);
				testResult = iPolicy.test();
			} catch (Throwable t) {
				testResult = new Result(iPolicy);
				testResult.setMessage(CoreMessages.getString("error_policy_exception")); //$NON-NLS-1$
				testResult.setReturnCode(2);
				String stacktrace = UtilitiesCommon.getStacktrace(t);
				if (stacktrace != null) {
					ResultDetail testDetail = new ResultDetail(2, stacktrace);
					testResult.addDetail(testDetail);
				}
			} finally {
				Thread.currentThread().setContextClassLoader(before);
			}
		
			if (testResult == null) {
				logger.warn("Policy: " + iPolicy.getID() + " returned a null result."); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				PolicyResult policyResult = getPolicyResult(asset, config, testResult);
				// Under the asset lock, older PENDING results of this configuration and policy are
				// removed and other older ones marked obsolete; then the new result is inserted
				// first and committed.
				synchronized( getAssetStateHistoryLock(asset))
				{
					JzStateHistory curStateHistoryInstance = getJazzActiveStateHistory(asset);
					List<PolicyResult> currentResults = curStateHistoryInstance.getPolicyResults();
					for( int j=0; j<currentResults.size(); j++)
					{
						PolicyResult result = currentResults.get(j);
						String id = JAXBLinksUtil.getPolicyIdentifier(result.getPolicyConfiguration().getPolicy().getHref());
						if (config.getIdentifier().equals(result.getPolicyConfiguration().getIdentifier()) && policyPojo.getIdentifier().equals(id) ) {
							if( PolicyReturnCode.PENDING == result.getReturnCode())
							{
								// j-- keeps the index on the element that moved into the removed
								// slot. Example: removing index 2 of [a, b, P, c] re-checks index
								// 2, which is now c.
								currentResults.remove(j);
								j--;
							}
							else
							{
								result.setObsolete(true);
								curStateHistoryInstance.markChanged(currentResults);
							}
						} 
					}

					currentResults.add(0,policyResult);
					commitCurrentStateHistoryChange(asset, curStateHistoryInstance, user);
				}// sync

				// Policy events run outside the lock, after the commit.
				handlePolicyEvents( asset );

				if (testResult.getReturnCode()==3){
					PendingPolicyRequest request = new PendingPolicyRequest();
					request.setAssetID(((IInternalAsset)iAsset).getDbId());
					request.setUserID(user.getIdentifier());
					request.setEvent(when);
					request.setPolicyKey(PolicyUtil.constructPolicyKey(iPolicy));
					request.setPolicyConfigurationKey(config.getIdentifier());
					if(testResult.getPendingExecutionInterval()!=null) {
						request.setPendingExecutionInterval(testResult.getPendingExecutionInterval().getInterval());
					}
					request.setLastRun(IRepositoryAccess.FACTORY.getInstance().getCurrentRepositoryTime().getTime());
					List<PendingPolicyRequest> list = new ArrayList<PendingPolicyRequest>();
					list.add(request);
					addToPendingPolicyQueue(list,false);
					
				} else {
					String xml = AssetLifecyclePolicyResultActivity.createLongStringData(policyResult, asset.getState().getValue().getIdentifier());
					ActivityManager.getInstance().recordActivity(283,
							null, iAsset,
							null, testResult.getReturnCode(),
							PolicyUtil.constructPolicyKey(iPolicy),
							xml);
				}
			}
			// For when 6 the asset is deleted without policy validation if checkDelete allows it,
			// and no further cycle runs; for any other value a timer event with no policies
			// re-evaluates exit conditions.
			if( 6 == when ) {
				if( LifecycleUtilities.checkDelete(asset, stateConfig)) {
					AssetManager.getInstance().deleteWOPolicyValidation(iUser, iAsset);
				}
				return;
			}
			triggerTimerEvent(asset, user, new ArrayList<PolicyConfiguration>());
		} catch( LifecycleCollisionException e) {
			throw e;
		} catch (Exception e) {
			logger.warn("Exception: ", e); //$NON-NLS-1$
		} finally {
			// Unregisters the asset and gives back the session whether the rerun succeeded or not.
			if (assetSaveLocal.get()!=null ) {
				saveData = assetSaveLocal.get();
				saveData.remove(Integer.valueOf(assetDBId));
				if (saveData.size()==0)
					assetSaveLocal.remove();
				else
					assetSaveLocal.set(saveData);
			}
			releaseRAMSession();
		}
	}

	/**
	 * Checks that the user may update the asset, then updates its lifecycle.
	 * 
	 * @param asset
	 * @param lifecycle
	 * @param user
	 * @param eventResult
	 */
	public void updateLifecycle(Asset asset, Lifecycle lifecycle, User user, EventResult eventResult) throws LifecycleCollisionException {
		// Update permission is asserted before the lifecycle changes.
		assertUpdateAsset(asset, user);
		primUpdateLifecycle(asset, lifecycle,user, eventResult);
	}
	
	/**
	 * Makes lifecycle the asset's instance lifecycle. Without an identifier, a new work item and
	 * repository lifecycle are created; otherwise one of three paths runs, chosen by comparing
	 * workflows and by whether the asset's state exists in lifecycle, and the split delta is
	 * stored. Whenever a work item was obtained, the state it reports becomes the asset's state
	 * and a review starts there.
	 */
	private void primUpdateLifecycle(Asset asset, Lifecycle lifecycle, User user, EventResult eventResult) throws LifecycleCollisionException {
		JzLifecycle jzLifecycle = null;
		try {
			if (asset == null || lifecycle == null || lifecycle.getName() == null || lifecycle.getWorkflow() == null) {
				throw new RAMRuntimeException("Lifecycle is invalid");  //$NON-NLS-1$
			}
			LifecycleManager lm = getLifecycleManager();
			// The previous lifecycle is read before anything changes, so metrics can compare old
			// and new.
			Lifecycle existingLifecycle = getLifecycle(asset, user);
			IRepositoryAccess repo = IRepositoryAccess.FACTORY.getInstance();
			try {
				Link<Asset> assetRef = JAXBLinksUtil.getLink(asset);
				Link<Lifecycle> lifecycleRef = JAXBLinksUtil.getLifecyleLink(assetRef);
				if (lifecycle.getIdentifier() == null) {
					// Asset does not have a lifecycle yet. create a new lifecycle
					jzLifecycle = createNewJzLifecycle(asset, lifecycle, repo, assetRef);
				} else {
	                // The asset has a lifecycle
					long updateLifecycleStartTime = 0;
					if( logger.isDebugEnabled()) {
						logger.debug("updateLifecycle(" + asset + "," + lifecycle + "," + user + "," + eventResult +")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
						updateLifecycleStartTime = System.currentTimeMillis();
					}
					StateConfiguration stateConfig = LifecycleUtilities.getStateConfiguration(lifecycle, asset.getState());
					// A state with reviewers but no review configuration gets one that resets
					// votes on ASSET_SAVE, if any reviewer has the vote-allowed flag set, whatever
					// its value.
					if (stateConfig != null && stateConfig.getReviewConfiguration() == null && stateConfig.getReviewers().size() > 0) {
						boolean isReviwer = false;
						for (Reviewer reviewer : stateConfig.getReviewers()) {
							if (reviewer.isSetVoteAllowed()) {
								isReviwer = true;
								break;
							}
						}
						if (isReviwer) {
							ReviewConfiguration config = new ReviewConfiguration();
							config.setVoteResetOn(EventType.ASSET_SAVE);
							stateConfig.setReviewConfiguration(config);
						}
					}
					boolean recordMetrics = false;
					// Same workflow, but the asset's state is not in the new lifecycle: the state
					// the work item reports is taken instead, and its configuration must exist in
					// the lifecycle.
					if (stateConfig == null && lifecycle.getWorkflow().equals( asset.getLifecycle().getValue().getWorkflow() )) {
						// The asset's state is not in the provided lifecycle:
						// take the state from the Jazz lifecycle work item instead
						jzLifecycle = getJazzLifecycleWorkitem(asset);

						String stateId = jzLifecycle.getStateIdentifier();
						stateConfig = LifecycleUtilities.getStateConfiguration(lifecycle, stateId);
						Link<State> newState = stateConfig.getState();
						logger.warn("Asset " + asset + " is in state " + asset.getState() +  //$NON-NLS-1$ //$NON-NLS-2$
								" was not found in it's lifecycle " + lifecycle +  //$NON-NLS-1$
								" forcing asset state to " + newState); //$NON-NLS-1$
					} else if (stateConfig != null && (asset.getLifecycle() == null || lifecycle.getWorkflow().equals( asset.getLifecycle().getValue().getWorkflow() ))) {
						// State found in the new lifecycle, and either no lifecycle link on the
						// asset or an unchanged workflow: the active history gets the new
						// configuration, the asset the new lifecycle link, and timers, reviewers
						// and review board are brought up to date.
						recordMetrics = true;
						boolean notifyOwners = false;
						synchronized( getAssetStateHistoryLock(asset))
						{
							JzStateHistory history = getJazzActiveStateHistory(asset); // get the history inside the lock
							history.setStateConfiguration(stateConfig);
							// Owners are notified when the asset had no lifecycle, when the
							// workflow or the community lifecycle changed, or when
							// restrict-owner-as-managers was switched off. Example: same workflow
							// and community lifecycle, with restrict-owner going from true to
							// false, notifies owners.
							if( asset.getLifecycle() == null || asset.getLifecycle().getValue() == null ) {
								notifyOwners = true;
							} else if( ! asset.getLifecycle().getValue().getWorkflow().equals(lifecycle.getWorkflow())) {
								notifyOwners = true;
							} else if( asset.getLifecycle().getValue().getCommunityLifecycle()!=null 
									&& !( asset.getLifecycle().getValue().getCommunityLifecycle().equals( lifecycle.getCommunityLifecycle() ))) { 
								notifyOwners = true;
							} else if( UtilitiesCommon.isTrue( asset.getLifecycle().getValue().getRestrictOwnerAsManagers()) 
									&& !UtilitiesCommon.isTrue(lifecycle.getRestrictOwnerAsManagers())) {
								notifyOwners = true;
							}
							commitCurrentStateHistoryChange(asset, history, user);
						} // sync
						lifecycleRef.setValue(lifecycle);
						lifecycle.setHref( lifecycleRef.getHref());
						asset.setLifecycle(lifecycleRef);

						addTimerPolicies( asset, stateConfig );
						updateReviewers(asset, user);
						updateReviewBoardMembers(asset,user, notifyOwners); 
						
						// fetch the asset again from the cache before marking it dirty
						IAsset iAsset = getIAssetFromCache(user, assetRef);
						IRepositoryAccess.FACTORY.getInstance().markAssetDirty(((IInternalAsset)iAsset).getDbId());

						if( logger.isDebugEnabled()) {
							long now = System.currentTimeMillis();
							logger.debug("Asset " + asset + " update state history took " + (now - updateLifecycleStartTime)+"ms");  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
						}
					} else {
						// The remaining cases, where the workflows differ: the work item gets the
						// new workflow at repository time, and the returned work item supplies the
						// state below.
						Handle<Lifecycle> lifecycleHandle = getJazzLifecycleHandle(asset);
						jzLifecycle = getJazzClient().getLifecycle(lifecycleHandle); 
						Timestamp nowTS = nowTS();
						jzLifecycle = getJazzClient().setWorkflow(lifecycleHandle, lifecycle.getWorkflow().getValue(), nowTS);
						if( logger.isDebugEnabled()) {
							long now = System.currentTimeMillis();
							logger.debug("Asset " + asset + " update workflow took " + (now - updateLifecycleStartTime)+"ms");  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
						}
					}
					// The lifecycle is split into the instance delta, which is stored; its etag
					// and last-modified date are copied back onto the lifecycle afterwards.
					Lifecycle delta = lm.split(lifecycle);
					repo.updateLifecycle(delta);
					try {
						// Metrics are recorded only on the state-found path and when a previous
						// lifecycle existed; failures there are logged and do not undo the update.
						if( recordMetrics && existingLifecycle!=null) {
							lm.recordLifecycleMetrics(delta, lm.split(existingLifecycle), new UserInformation(user), getIAssetFromCache(user, asset));
						}
					} catch (Throwable t) {
						logger.error("Error recording lifecycle metrics", t); //$NON-NLS-1$
					}
					lifecycle.setLastModified(delta.getLastModified());
					lifecycle.setEtag(delta.getEtag());
					if( logger.isDebugEnabled()) {
						long now = System.currentTimeMillis();
						logger.debug("Asset " + asset + " update lifecycle took " + (now - updateLifecycleStartTime)+"ms");  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
					}
				}

				lifecycleRef.setValue(lifecycle);
				lifecycle.setHref(lifecycleRef.getHref());
				asset.setLifecycle(lifecycleRef);

				if( jzLifecycle != null ) {
					StateConfiguration stateConfig = LifecycleUtilities.getStateConfiguration(lifecycle, jzLifecycle.getStateIdentifier());
					Link<State> newState = stateConfig.getState();
					
					// An action pending on the asset is retargeted to the state the work item
					// reports, announced with a transition comment, and then cleared.
					if (asset.getAction() != null) {
						asset.getAction().getValue().setTargetState(newState);
						notifyStateChange(asset, user, asset.getAction().getValue());
						asset.setAction(null);
					}
					asset.setState(newState);
					eventResult.setStateChanged(true);
					// startReview opens the history of the new state and persists the state on the
					// asset.
					startReview(asset, jzLifecycle, user);
				}
			} catch (IRepositoryAccess.CollisionDetectedException e) {
				throw new RAMRuntimeException(e);
			}
		} catch( LifecycleCollisionException e) {
			throw e;
		} catch (Exception e) {
			throw new RAMRuntimeException(e);
		} finally {
			if (jzLifecycle != null)
				jzLifecycle.release();
		}		
	}

	/**
	 * Create the jazzLifecycle workitem
	 * 
	 * @param asset
	 * @param usedLifecycle
	 * @throws JazzClientException
	 * @throws LifecycleCollisionException
	 * @throws CollisionDetectedException
	 * @throws NotFoundException
	 * @throws CloneNotSupportedException
	 */
	private JzLifecycle createNewJzLifecycle(Asset asset, Lifecycle usedLifecycle, IRepositoryAccess repo, Link<Asset> assetRef) throws JazzClientException, LifecycleCollisionException, IRepositoryAccess.CollisionDetectedException, NotFoundException, CloneNotSupportedException {
		// Creates a work item in the configured project area at repository time. Its serialized
		// handle becomes the lifecycle identifier and the lifecycle's scope becomes INSTANCE; the
		// split delta is stored against the asset, and its href, etag and last-modified date are
		// copied back.
		long createStartTime=0L;
	    if (logger.isDebugEnabled()) {
	    	createStartTime = System.currentTimeMillis();
	    }
		
		// Create a RTC connection handle.
		Handle<JCProjectArea> handle = createJazzHandle();
		// Create your lifecycle workitem
		JzLifecycle jzLifecycle = getJazzClient().createLifecycle(handle, asset, usedLifecycle,  nowTS());
		// Get the jazz new lifecycle workitem id.
		String lifecycleWorkItemId = jzLifecycle.getHandle().getSerializedItemHandle();
		// Set the new lifecycle workitem id as the new lifecycle identifier
		usedLifecycle.setIdentifier(lifecycleWorkItemId);
		usedLifecycle.setScope(LifecycleScope.INSTANCE);
		LifecycleManager lm = getLifecycleManager();
		Lifecycle delta = lm.split(usedLifecycle);
		repo.createAssetLifecycle(assetRef, delta);
		usedLifecycle.setHref(delta.getHref());
		usedLifecycle.setEtag(delta.getEtag());
		usedLifecycle.setLastModified(delta.getLastModified());
		
		if (logger.isDebugEnabled()) {
			long now = System.currentTimeMillis();
			logger.debug("Asset " + asset +" create lifecycle workitem took " + ( now - createStartTime ) + "ms");
		}

		return jzLifecycle;
	}
	
	/**
	 * Fix up the lifecycle's last modified date and etags and any child nodes from the lifecycle
	 * 
	 * @param newLifecycle
	 * 			- the lifecycle that is returned by REST and therefore has no date and etags
	 * @param newLastModified
	 * 			- the last modified date
	 * @param newETag 
	 * 			- the etag
	 */
	protected void lifecycleFixup(Lifecycle newLifecycle, XMLGregorianCalendar newLastModified, String newETag) {
		Link<Lifecycle> lifecycleRef = JAXBLinksUtil.getLink(newLifecycle.getName(), newLifecycle.getHref(), newLifecycle);
		// update lifecycle
		newLifecycle.setLastModified(newLastModified);
		newLifecycle.setEtag(newETag);
		// The same date and etag go on the lifecycle, on every state configuration and on every
		// policy configuration inside them.
		for(StateConfiguration config : newLifecycle.getStateConfigurations()) {
			Link<StateConfiguration> sConfigRef = JAXBLinksUtil.getStateConfigurationLink(lifecycleRef, config);
			// update state configurations
			config.setLastModified(newLastModified);
			config.setEtag(newETag);
			for(PolicyConfiguration pConfig : config.getPolicyConfigurations()) {
				JAXBLinksUtil.getPolicyConfigurationLink(sConfigRef, pConfig);
				// update policy configurations
				pConfig.setLastModified(newLastModified);
				pConfig.setEtag(newETag);
			}
		}
		
	}

	public void synchronizeAssetRolesWithLifecycleRoles(Asset_sdo assetSDO)throws IRepositoryAccess.AssetNotFoundException{
		// Does nothing for an SDO without a lifecycle id. Runs as the current session user: the
		// given SDO is wrapped and put into the IAsset cache so the reviewer and review-board
		// updates act on it, and afterwards the previous cache entry is restored or the entry
		// removed.
		if(UtilitiesCommon.isEmptyString(assetSDO.getLifecycleId())){
			return;
		}
		IUser iUser = RepositorySessionHandler.getRepositorySessionHandler().getCurrentUser();
		User user = RestUtils.getUser(iUser, RestUtils.getServerBaseURL());
		IAsset iAsset = new RAMAsset(assetSDO);
		Asset asset = RestUtils.getAsset(iAsset, user, AssetPropOptions.MINIMUM.setLifecycle(true), RestUtils.getServerBaseURL());	
		Link<Asset> link = JAXBLinksUtil.getLink(asset);
		IAsset cache = fIAssetCache.put(link, iAsset);
		try {
			Lifecycle lifecycle = getLifecycle(asset, user);
			updateReviewers(asset, lifecycle, user);
			// A fresh wrapper of the same SDO is cached between the two updates, since
			// updateReviewers may have reset the previous one.
			iAsset = new RAMAsset(assetSDO);
			fIAssetCache.put(link, iAsset);
			updateReviewBoardMembers(asset, lifecycle, user, false);
		} finally {
			if (cache != null) {
				fIAssetCache.put(link, cache);
			}
			else {
				fIAssetCache.remove(link);
			}
		}
	}

	/**
	 * Update reviewers on an asset
	 * 
	 * Also, ensures the override role is correctly applied
	 * 
	 * @param asset
	 * @param user
	 * @throws AssetNotFoundException
	 * @throws LifecycleNotFoundException 
	 */
	private void updateReviewers(Asset asset, User user) throws IRepositoryAccess.AssetNotFoundException, IRepositoryAccess.LifecycleNotFoundException {
		// Uses the asset's current merged lifecycle.
		Lifecycle lifecycle = primGetLifecycle(asset,user);
	    updateReviewers(asset, lifecycle, user);
	}	

	/**
	 * Brings the asset's reviewer relationships in line with the reviewer list of its current
	 * state: new entries are added, listed ones get their restrictions updated, and unlisted ones
	 * are deleted, while the override user relationship follows the state's role override. When
	 * anything changed, additions are recorded, filtered recipients are notified by mail and SMS,
	 * a collaborator activity job is scheduled and the IAsset reset.
	 */
	private void updateReviewers(Asset asset, Lifecycle lifecycle, User user) throws IRepositoryAccess.AssetNotFoundException {	
		if ((lifecycle == null) || (asset == null))
		{
			return;
		}
		
		IAsset iAsset  = getIAssetFromCache(user,asset);
		Asset_sdo assetSDO = ((IInternalAsset) iAsset).getAssetSDO();
		
		Letter.Recipients recipients = new Letter.Recipients();
		List<Reviewer> newReviewers = new ArrayList<Reviewer>();
		List<Reviewer> newCollaborators = new ArrayList<Reviewer>();
		// The state is read from the asset's SDO rather than from the Asset passed in.
		State state = RestUtils.getState(assetSDO.getState());
		StateConfiguration stateConfig = LifecycleUtilities.getStateConfiguration(lifecycle, JAXBLinksUtil.getLink(state));
		if (stateConfig == null)
		{
			return;
		}
		Set<Reviewer> reviewers = stateConfig.getReviewers();
		boolean isWorkingPrivateState = stateConfig.getRoleOverride() != null && stateConfig.getRoleOverride().getValue() == RoleOverride.Choice.OVERRIDE_ALL;
    	IRepositoryAccess reposAccess = IRepositoryAccess.FACTORY.getInstance();
    	RAMDataRoot root = (RAMDataRoot)SDOUtil.getContainer(assetSDO);
    	
    	// Existing relationships are keyed USER_<userid>_<kind> and USER_GROUP<id>_<kind>;
    	// whatever is still in these maps after the loop is deleted.
    	Map<String,UserRelationship> usersMap = new HashMap<String,UserRelationship>();
    	Map<String,UserGroupRelationship> usersGroupMap = new HashMap<String,UserGroupRelationship>();
    	// -2 is the user id of the override user
    	for(UserRelationship userRel : assetSDO.getUserRelationships()){
    		if(userRel.getRelationship() == AssetRelationshipKind.REVIEWER_LITERAL ||
    		  (-2 == userRel.getUserId() && userRel.getRelationship() == AssetRelationshipKind.STANDARD_LITERAL )){
    			String key = "USER_" + userRel.getUser().getUserid() + "_" + userRel.getRelationship();
    			usersMap.put(key , userRel);
    		}	
    	}
    	for(UserGroupRelationship userRel : assetSDO.getUserGroupRelationships()){
    		if(userRel.getRelationship() == AssetRelationshipKind.REVIEWER_LITERAL ){
    			String key = "USER_GROUP" + userRel.getUserGroupId() + "_" +  AssetRelationshipKind.REVIEWER_LITERAL;
    			usersGroupMap.put(key, userRel);
    		}
    	}
    	/**
		 * loop through each reviewer and add or update its relationship
		 */
    	for(Reviewer auth: reviewers){
    		Set<Entitlement> entitlementRestrictions = null;
			// Restrictions per reviewer: vote only takes REVIEW_ASSET out of the download-only
			// set, update only takes out UPDATE_ASSET, both take out both, and neither keeps the
			// download-only set itself. Example: vote true and update false give the download-only
			// set without REVIEW_ASSET.
			if(auth.isVoteAllowed() == true && auth.isUpdateAllowed() == false){
				entitlementRestrictions = EMFEnumSet.copyOf(Entitlement.getRestrictedToDownloadEntitlements());
				entitlementRestrictions.remove(Entitlement.REVIEW_ASSET_LITERAL);
			}else if(auth.isVoteAllowed() == false && auth.isUpdateAllowed() == true){
				entitlementRestrictions = EMFEnumSet.copyOf(Entitlement.getRestrictedToDownloadEntitlements());
				entitlementRestrictions.remove(Entitlement.UPDATE_ASSET_LITERAL);
			}else if(auth.isVoteAllowed() == false && auth.isUpdateAllowed() == false){
				entitlementRestrictions = Entitlement.getRestrictedToDownloadEntitlements();
			}else if(auth.isVoteAllowed() == true  && auth.isUpdateAllowed() == true){
				entitlementRestrictions = EMFEnumSet.copyOf(Entitlement.getRestrictedToDownloadEntitlements());
				entitlementRestrictions.remove(Entitlement.REVIEW_ASSET_LITERAL);
				entitlementRestrictions.remove(Entitlement.UPDATE_ASSET_LITERAL);
			}

    		if (auth.getUser() != null) {
    			String userId = auth.getUser().getHref();
    			String authUserId = JAXBLinksUtil.getUserIdentifier(userId);
    			String key = "USER_" + authUserId + "_" + AssetRelationshipKind.REVIEWER_LITERAL;
    			UserRelationship userRel = usersMap.get(key);
    			// A user without an existing relationship is registered if needed and added; a
    			// failure is logged and the user skipped. New voters and new non-voters are
    			// tracked separately for the activity records.
    			if(userRel == null){
    				/**
    				 * new user to be added. Not already in map
    				 */
    				try {
	    				com.ibm.ram.repository.sdo.User dbUser = getRegisterDBUser(authUserId);
	    		    	com.ibm.ram.repository.sdo.User newUser = reposAccess.addUserToRoot(root,dbUser);
	    		    	UserRelationship  newUserRel = null;
	    				if(entitlementRestrictions == null){
	    					newUserRel = SDOFactory.eINSTANCE.createUserRelationship(assetSDO, newUser, AssetRelationshipKind.REVIEWER_LITERAL);
	    				}else{
	    					newUserRel = SDOFactory.eINSTANCE.createUserRelationship(assetSDO, newUser, AssetRelationshipKind.REVIEWER_LITERAL, entitlementRestrictions);
	
	    				}
	        			root.getUserRelationships().add(newUserRel);
	        			recipients.getUids().add(authUserId);
	        			if (auth.isVoteAllowed())
	        			{
	        				newReviewers.add(auth);
	        			}
	        			else
	        			{
	        				newCollaborators.add(auth);
	        			}
    				} catch (Exception e) {
    					String errorMessage = MessageFormat.format("Failed to add user {0} as a collaborator on asset {1}.", authUserId, assetSDO.getId());
    					logger.error(errorMessage, e);
    					continue;
    				}
    			}else{
    				/**
    				 * user already exists so their role will be updated if necessary
    				 */
    				if(entitlementRestrictions == null) {
	        			// No restriction set, null above, becomes an empty set on an existing
	        			// relationship.
	        			userRel.setRestrictedEntitlements(EMFEnumSet.noneOf(Entitlement.class));
    				}else{
    					userRel.setRestrictedEntitlements(entitlementRestrictions);
    				}
    				
    				/**
    				 * Remove from map so not to be deleted in next step
    				 */
    				usersMap.remove(key);
    			}
    		}else if(auth.getUserGroup() != null){
    			String userGroupId = auth.getUserGroup().getHref();
    			String authUserGroupId = JAXBLinksUtil.getUserGroupIdentifier(userGroupId);
    			String key = "USER_GROUP"+authUserGroupId + "_" + AssetRelationshipKind.REVIEWER_LITERAL;
    			UserGroupRelationship userGroupRel = usersGroupMap.get(key);
    			if(userGroupRel == null){
    				/**
    				 * new userGroup to be added. Not already in map
    				 */
    				try {
						// A group id must be numeric and the group must exist; otherwise the entry
						// is skipped, logged at debug only.
						com.ibm.ram.repository.sdo.UserGroup newUserGroup = reposAccess.addUserGroupToRoot(root,reposAccess.getUserGroup(Integer.parseInt(authUserGroupId)).getUsergroups().get(0));
				    	UserGroupRelationship  newUserGroupRel = null;
						if(entitlementRestrictions == null){
							newUserGroupRel = SDOFactory.eINSTANCE.createUserGroupRelationship(assetSDO, newUserGroup, AssetRelationshipKind.REVIEWER_LITERAL);
						}
						else {
							newUserGroupRel = SDOFactory.eINSTANCE.createUserGroupRelationship(assetSDO, newUserGroup, AssetRelationshipKind.REVIEWER_LITERAL, entitlementRestrictions);
						}
						root.getUserGroupRelationships().add(newUserGroupRel);
			    		recipients.getUserGroupDbIds().add(Integer.parseInt(authUserGroupId));
			    		if (auth.isVoteAllowed())
	        			{
	        				newReviewers.add(auth);
	        			}
	        			else
	        			{
	        				newCollaborators.add(auth);
	        			}
					} catch (NumberFormatException e) {
						if (logger.isDebugEnabled()) {
							logger.debug("Invalid group id: " + authUserGroupId + " for group: " + auth.getUserGroup().getHref(), e);
						}						
						// ignore invalid group Id
					} catch (IRepositoryAccess.UserGroupNotFoundException e) {
						if (logger.isDebugEnabled()) {
							logger.debug("User group not found for id: " + authUserGroupId, e);
						}
						// ignore invalid group Id
					}

    			}else{
    				/**
    				 * userGroup already exists so their role will be updated if necessary
    				 */
    				if(entitlementRestrictions == null){
    					userGroupRel.setRestrictedEntitlements(EMFEnumSet.noneOf(Entitlement.class));
    				}else{
    					userGroupRel.setRestrictedEntitlements(entitlementRestrictions);

    				}
    				/**
    				 * Remove from map so not to be deleted in next step
    				 */
    				usersGroupMap.remove(key);

    			}
    		}
    	}
    	/**
		 * Check if override already exists
		 */
    	UserRelationship userRel;
		// The override user's relationship was keyed by its user id, so this key finds it only
		// when that id is ram.overrideuser.
		String key = "USER_ram.overrideuser_" + AssetRelationshipKind.STANDARD_LITERAL;
		userRel = usersMap.get(key);
		
		// OVERRIDE_ALL gives the override relationship the full asset entitlement set and
		// OVERRIDE_MODIFY the download-only set; with neither, an existing override relationship
		// stays in the map and is deleted below.
		if (userRel == null) {
			/**
			 * Override user does not already exists
			 */
			if (isWorkingPrivateState) {
				UserRelationship newUserRel = SDOFactory.eINSTANCE.createUserRelationship(assetSDO, RoleTestUtility.addOverrideUserToRoot(root,reposAccess), AssetRelationshipKind.STANDARD_LITERAL, Entitlement.getAssetEntitlements());
				root.getUserRelationships().add(newUserRel);
			}else{
				if(stateConfig.getRoleOverride() != null && stateConfig.getRoleOverride().getValue() == RoleOverride.Choice.OVERRIDE_MODIFY){
	    			UserRelationship newUserRel = SDOFactory.eINSTANCE.createUserRelationship(assetSDO, RoleTestUtility.addOverrideUserToRoot(root,reposAccess), AssetRelationshipKind.STANDARD_LITERAL, Entitlement.getRestrictedToDownloadEntitlements());
	    			root.getUserRelationships().add(newUserRel);
				}
			}
		}else{
			/**
			 * Override user already exists
			 */
			if (isWorkingPrivateState) {
				userRel.setRestrictedEntitlements(Entitlement.getAssetEntitlements());
				usersMap.remove(key);
			}else{
				if(stateConfig.getRoleOverride() != null && stateConfig.getRoleOverride().getValue() == RoleOverride.Choice.OVERRIDE_MODIFY){
					userRel.setRestrictedEntitlements(Entitlement.getRestrictedToDownloadEntitlements());
					usersMap.remove(key);
				}
			}
		}
		for(UserRelationship rel : usersMap.values()){
			rel.delete();
		}
		for(UserGroupRelationship rel : usersGroupMap.values()){
			rel.delete();
		}
		// Records and notifications depend on applyAssetRelationshipChanges reporting a change.
		boolean changes = reposAccess.applyAssetRelationshipChanges(root);
		if(changes){
			IUser iUser = RestUtils.getIUser(user);
			// record activity before sending the notifications
			if (newReviewers != null && !newReviewers.isEmpty()) {			
				// Activity 284 is recorded with 1 for new voters and with 0 for new non-voters.
				ActivityManager.getInstance().recordActivity(284, null, iAsset, iUser, 1L, null,AssetLifecycleUsersAddedActivity.createLongStringData(newReviewers,iAsset));
			}
			if (newCollaborators != null && !newCollaborators.isEmpty()) {	
				ActivityManager.getInstance().recordActivity(284, null, iAsset, iUser, 0L, null,AssetLifecycleUsersAddedActivity.createLongStringData(newCollaborators,iAsset));				
			}
			// Groups are first expanded into user ids and the initiator possibly dropped; the mail
			// and SMS lists are then filtered by each user's preferences.
			recipients = removeUsersBasedOnNotificationPreferences(iUser, recipients);
			Letter.Recipients emailRecipients = removeUsersBasedOnEmailNotificationPreferences(recipients);		
			MailUtilities.sendLifecycleCollaboratorNotification(iAsset, emailRecipients, stateConfig.getInstructions());
			Letter.Recipients smsRecipients = removeUsersBasedOnSMSNotificationPreferences(recipients);
			MailUtilities.sendLifecycleCollaboratorNotificationBySMS(iAsset, smsRecipients);		
			// The job gets every reviewer of the state, not only the new ones.
			LCActivityManager.getInstance().scheduleCreateActivityJob(asset, reviewers);
			iAsset.resetAsset();
		}		
	}
	
	private void updateReviewBoardMembers(Asset asset, User user, boolean notifyOwners) throws IRepositoryAccess.AssetNotFoundException, IRepositoryAccess.LifecycleNotFoundException {
		updateReviewBoardMembers(asset, primGetLifecycle(asset, user), user, notifyOwners);
	}

	/**
	 * Update the review board members of an asset. If there is a change, the changes will be
	 * recorded and the newly added users will get notifications.
	 * @param asset The asset to be modified.
	 * @param lifecycle The lifecycle provided user.
	 * @param user The authenticated user
	 * @param notifyOwners Whether the asset owners are notified as well.
	 */
	private void updateReviewBoardMembers(Asset asset, Lifecycle lifecycle, User user,boolean notifyOwners)  throws IRepositoryAccess.AssetNotFoundException{

		// Reconciles review-board relationships with the lifecycle's members in the same way
		// updateReviewers does for reviewers. A null asset or lifecycle, no member set, or no SDO
		// leave everything unchanged.
		if (asset == null || lifecycle == null) {
			return;
		}

		//record new users who are added to RB to avoid duplicates
		Letter.Recipients newlyAddedRBUsers = new Letter.Recipients();
		//Get AuthorizedUsers defined in Lifecycle 
		// RB are user_Id in here 
		Set<Authorization> reviewerBoardMembers = lifecycle.getReviewBoardMembers();

		if (reviewerBoardMembers == null)
			return;

		//get an asset instance
		IAsset iAsset = AssetLifecycleManager.this.getIAssetFromCache(user, asset);
		Asset_sdo assetSDO = ((IInternalAsset) iAsset).getAssetSDO();
		if(assetSDO == null)	{
			return;	
		}
		IRepositoryAccess reposAccess = IRepositoryAccess.FACTORY.getInstance();

		RAMDataRoot root = (RAMDataRoot) SDOUtil.getContainer(assetSDO);

		//construct a map of existing review board members for id
		//construct a map of existing review board user groups for id
		Map<String,UserRelationship> usersMap = new HashMap<String, UserRelationship>();
		Map<String,UserGroupRelationship> usersGroupMap = new HashMap<String, UserGroupRelationship>();

		//Keys should be unique for Users and Groups - USER_ Before UserDB ID, USER_GROUP Before userGroup Relationship
		for(UserRelationship userRel : assetSDO.getUserRelationships()){
			if(userRel.getRelationship() == AssetRelationshipKind.REVIEW_BOARD_LITERAL){
				String key = "USER_" + userRel.getUser().getUserid()
						+ "_" + AssetRelationshipKind.REVIEW_BOARD_LITERAL;
				usersMap.put(key, userRel);
			}
			//Special case: owner relationship held by the user id -2
			if(userRel.getRelationship() == AssetRelationshipKind.OWNER_LITERAL && -2 == userRel.getUserId()){
				// Tracked under a fixed key without a user id, so at most one such owner
				// relationship is held in the map.
				String key = "USER_" + AssetRelationshipKind.OWNER_LITERAL;
				usersMap.put(key, userRel);
			}
		}
		for(UserGroupRelationship userRel : assetSDO.getUserGroupRelationships()){
			if(userRel.getRelationship() == AssetRelationshipKind.REVIEW_BOARD_LITERAL){
				String key = "USER_GROUP" + userRel.getUserGroupId()
						+ "_" + AssetRelationshipKind.REVIEW_BOARD_LITERAL;
				usersGroupMap.put(key, userRel);
			}
		}

		for (Authorization auth : reviewerBoardMembers) {
			//here is user case
			if (auth.getUser() !=  null) {
				String userIdentifier = JAXBLinksUtil.getUserIdentifier(auth.getUser().getHref());

				//check if the user is currently in the review board list
				String key = "USER_"
				+ userIdentifier + "_"
				+ AssetRelationshipKind.REVIEW_BOARD_LITERAL;
				// A listed user without a relationship is registered if needed and added with no
				// restrictions; failures are logged and the user skipped. A listed user already
				// present is taken out of the map and so kept.
				UserRelationship userRel = usersMap.get(key);
				if (userRel == null) {
					//new user - create new user Relationship

					com.ibm.ram.repository.sdo.User dbUser;
					try {
						dbUser = getRegisterDBUser(userIdentifier);
						//add user so that it will be added to the root for persisting
						com.ibm.ram.repository.sdo.User newUser = reposAccess.addUserToRoot(root, dbUser);

						UserRelationship newUserRel = SDOFactory.eINSTANCE.createUserRelationship(assetSDO, newUser, AssetRelationshipKind.REVIEW_BOARD_LITERAL);
						root.getUserRelationships().add(newUserRel);

						//record the newly added users
						newlyAddedRBUsers.getUids().add(userIdentifier);

					} catch (Exception e) {
						String errorMessage = MessageFormat.format("Failed to add user {0} as a review board member on asset {1}.",userIdentifier, assetSDO.getId());
						logger.error(errorMessage, e);
					} 
				}
				else {
					//still exist - remove from the map for later processing
					usersMap.remove(key);
				}
			}
			//here is group case
			else if (auth.getUserGroup() !=  null) {
				String userGroupIdentifier = JAXBLinksUtil.getUserGroupIdentifier(auth.getUserGroup().getHref());

				//check if the user is currently in the review board list
				String key = "USER_GROUP"
				+ userGroupIdentifier + "_"
				+ AssetRelationshipKind.REVIEW_BOARD_LITERAL;
				// Group entries need a numeric id and an existing group; other entries are
				// skipped.
				UserGroupRelationship userGroupRel = usersGroupMap.get(key);
				if (userGroupRel == null) {
					//new user - create new user group Relationship

					try {

						//Try to convert userGroupIdentifier into a integer.  If not, skip it.
						int userGroupId = Integer.parseInt(userGroupIdentifier);

						//add user so that it will be added to the root for persisting
						com.ibm.ram.repository.sdo.UserGroup newUserGroup = reposAccess.addUserGroupToRoot(root, reposAccess.getUserGroup(userGroupId).getUsergroups().get(0));

						UserGroupRelationship newUserGroupRel = SDOFactory.eINSTANCE.createUserGroupRelationship(assetSDO, newUserGroup, AssetRelationshipKind.REVIEW_BOARD_LITERAL);
						root.getUserGroupRelationships().add(newUserGroupRel);

						//record the newly added users
						newlyAddedRBUsers.getUserGroupDbIds().add(userGroupId);

					} catch (NumberFormatException e) {
						if (logger.isDebugEnabled()) {
							logger.debug("Invalid group id: "+userGroupIdentifier+" for group: "+auth.getUserGroup().getHref(), e);
						}
					} catch (IRepositoryAccess.UserGroupNotFoundException e) {
						if (logger.isDebugEnabled()) {
							logger.debug("User group not found for id: "+userGroupIdentifier, e);
						}
					} 
				}
				else {
					//still exist - remove from the map for later processing
					usersGroupMap.remove(key);
				}
			}

		}
		// Either keep the override owner relationship, or add the asset owners to the notified users
		if (!UtilitiesCommon.isTrue(lifecycle.getRestrictOwnerAsManagers())) {

			//Add Asset Owner to the notified users when requested
			if (asset.getOwners() != null && notifyOwners) {
				// With restrict-owner off, owners join the notification list when notifyOwners is
				// set, and any override owner relationship stays in the map to be deleted; with it
				// on, that relationship is kept, or created with REVIEW_BOARD and PERMISSION_ADMIN
				// entitlements.
				for (Link<User> owner : asset.getOwners()) 
				{
					String userid = JAXBLinksUtil.getUserIdentifier(owner.getHref());
					newlyAddedRBUsers.getUids().add(userid);			
				}
			}
		} 
		else {
			//add the override owner relationship if it is missing
			String key = "USER_" + AssetRelationshipKind.OWNER_LITERAL;
			UserRelationship userRel = usersMap.remove(key);
			if (userRel == null) {
				UserRelationship newUserRel = SDOFactory.eINSTANCE
				.createUserRelationship(
						assetSDO,
						RoleTestUtility.addOverrideUserToRoot(root,reposAccess),
						AssetRelationshipKind.OWNER_LITERAL,
						EMFEnumSet.of(Entitlement.REVIEW_BOARD_LITERAL, Entitlement.PERMISSION_ADMIN_LITERAL));
				root.getUserRelationships().add(newUserRel);
			}
		}

		//There are still elements on the map - they no longer appear in the review board
		//they should be removed.
		for (UserRelationship rel : usersMap.values()) {
			// Members still in the maps are no longer on the board, so their relationships are
			// deleted.
			rel.delete();
		}
		for (UserGroupRelationship rel : usersGroupMap.values()) {
			rel.delete();
		}

		//apply changes
		boolean changes = reposAccess.applyAssetRelationshipChanges(root);

		// The owners collected above are notified only when some relationship changed. Activity
		// 284 is recorded with 2 for the added members and owners.
		if (changes) {
			//if there were changes
			//update asset audit

			IUser iUser = RestUtils.getIUser(user);
			if (!newlyAddedRBUsers.isEmpty()) {

				ActivityManager.getInstance().recordActivity(284, null, iAsset, iUser, 2L, null,
						AssetLifecycleUsersAddedActivity.createLongStringData(newlyAddedRBUsers.getUids(), newlyAddedRBUsers.getUserGroupDbIds(), iAsset));
			}
			// filter the recipients by their notification preferences
			newlyAddedRBUsers = removeUsersBasedOnNotificationPreferences(iUser, newlyAddedRBUsers);

			// filter newlyAddedRBUsers to produce a recipent list removing those for which email notification is disabled
			Letter.Recipients recipientsForMail = removeUsersBasedOnEmailNotificationPreferences(newlyAddedRBUsers);
			//send email notifications
			MailUtilities.sendLifecycleReviewBoardNotification(iAsset, recipientsForMail);

			// filter newlyAddedRBUsers to produce a recipent list removing those for which SMS notification is disabled
			Letter.Recipients recipientsForSMS = removeUsersBasedOnSMSNotificationPreferences(newlyAddedRBUsers);
			//send SMS notifications
			MailUtilities.sendLifecycleReviewBoardNotificationBySMS(iAsset, recipientsForSMS);

			iAsset.resetAsset();
		}

	}	
	/**
	 * Returns the database user for an identifier, registering unknown users first. A known user
	 * flagged as a repository user, a registration warning, or a user still unregistered all end
	 * in UserNotFoundException.
	 */
	private com.ibm.ram.repository.sdo.User getRegisterDBUser(
			String userIdentifier) throws IRepositoryAccess.UserNotFoundException {
		com.ibm.ram.repository.sdo.User dbUser = null;

		com.ibm.ram.repository.security.SecurityManager sMan2 = com.ibm.ram.repository.security.SecurityManager.getManager();
		IUserInformation userInfo = sMan2.getUserInfo(userIdentifier);
		if (userInfo != null) {
			if (! userInfo.isRepositoryUser()) {
				dbUser = ((IInternalUserInformation)userInfo).getDBUser();
			}
		} else {
			IUser fullUser = sMan2.getUser(userIdentifier);
			try {
				fullUser = sMan2.registerUser(fullUser);
			} catch (UserSynchronizeWarningException e) {
				//there was some warning during the registration
				throw new IRepositoryAccess.UserNotFoundException(e.getMessage());
			}
			if (fullUser.isRegistered()) {
				dbUser = ((IInternalUserInformation)fullUser).getDBUser(); 
			}
		}
		if (dbUser == null) {
			throw new IRepositoryAccess.UserNotFoundException("User "+userIdentifier+" was not found.");
		}
		return dbUser;
	}
	/**
	 * Delete the asset lifecycle.
	 * @param asset The asset for which lifecycle will be deleted.
	 * @param user The user performing the delete.
	 */
	public void deleteAssetLifecycle(Asset asset, User user) {

		// Deletes the repository lifecycle, then the work item, then clears the asset's link; a
		// failure is logged at debug only and leaves the later steps undone.
		assertUpdateAsset(asset, user);

		long deleteStartTime = 0;
		if (logger.isDebugEnabled()) {
			deleteStartTime = System.currentTimeMillis();
		}

		try {
			//get handle
			Handle<Lifecycle> lifecycleHandle = getJazzLifecycleHandle(asset);
			IRepositoryAccess repoAccess = IRepositoryAccess.FACTORY.getInstance();
			repoAccess.deleteLifecycle(lifecycleHandle.getSerializedItemHandle());
			//delete instance
			getJazzClient().deleteLifecycle(lifecycleHandle);

			//remove from asset
			asset.setLifecycle(null);
		} catch (Exception e) {
			logger.debug("Exception: ", e);
		}
		finally {
			if (logger.isDebugEnabled()) {
				long now = System.currentTimeMillis();
				logger.debug("Delete asset "+ asset +" lifecycle took "+(now-deleteStartTime)+"ms");
			}
		}
	}

	/**
	 * Get the lifecycle.
	 * @param asset The asset.
	 * @param user The authenticated user
	 * @return The lifecycle.
	 */
	public Lifecycle getLifecycle(Asset asset, User user){
		return getLifecycle(asset, user, false);
	}

	/**
	 * Get the lifecycle
	 * @param asset The asset.
	 * @param user The authenticated user
	 * @return The lifecycle.
	 */
	public Lifecycle getLifecycle(Asset asset, User user, boolean doNotPopulate){
		// Null when the asset has no lifecycle link; failures are wrapped in RAMRuntimeException.
		assertReadAssetDetails(asset, user); 

		long fetchAssetLifecycleTime = 0;

		if (logger.isDebugEnabled()) {
			fetchAssetLifecycleTime = System.currentTimeMillis();
		}

		try {
			Lifecycle lifecycle = null;
			if (asset.getLifecycle() != null) {
				lifecycle = primGetLifecycle(asset, user,doNotPopulate);	
			}

			return lifecycle;
		} catch (Exception e) {
			throw new RAMRuntimeException("failed to get asset lifecycle",e);
		} 
		finally {
			if (logger.isDebugEnabled()) {
				long now = System.currentTimeMillis();
				logger.debug("Asset "+ asset +" AssetLifecycleManager.getLifecycle() took "+(now-fetchAssetLifecycleTime)+"ms");
			}
		}
	}
	private Lifecycle primGetLifecycle(Asset asset, User user)
	throws IRepositoryAccess.LifecycleNotFoundException {
		return primGetLifecycle(asset,user,false);
	}
	/**
	 * Get the instance lifecycle of this asset, merged with its community level lifecycle
	 * @param asset The asset.
	 * @return the lifecycle of this asset, or null if it could not be loaded
	 * @throws IRepositoryAccess.LifecycleNotFoundException the lifecycle was not found
	 */
	private Lifecycle primGetLifecycle(Asset asset, User user, boolean doNotPopulate)
	throws IRepositoryAccess.LifecycleNotFoundException {
		// Loads the instance lifecycle and merges it with its community lifecycle. With a resolved
		// value the stored etag is sent, and if nothing changed that value is returned as is;
		// otherwise the result is merged, given INSTANCE scope, populated unless asked not to, and
		// stored in the asset's link. A merge or populate failure is logged and stores null.
		IRepositoryAccess repoAccess = IRepositoryAccess.FACTORY.getInstance();
		Lifecycle lifecycle=null;
		Link<Lifecycle> lifecyleRef = asset.getLifecycle();
		// The identifier comes from the link's value when it is resolved, otherwise from the
		// asset's lifecycle id.
		String lifecycleId = (lifecyleRef != null && lifecyleRef.isValueSet()) ? 
				lifecyleRef.getValue().getIdentifier() : asset.getLifecycleId();
				LifecycleManager lm = getLifecycleManager();
				if (lifecycleId != null) {
					//get handle
					if (lifecyleRef.isValueSet()) {
						RequestStatus.ETagRequestStatus tagRequestStatus = new RequestStatus.ETagRequestStatus(lifecyleRef.getValue().getEtag());
						lifecycle = repoAccess.getLifecycle(lifecycleId, true, tagRequestStatus);
						//if the etag wasn't modified, return the old value
						if (tagRequestStatus.getContentStatus() == RequestStatus.ContentStatus.contentNotModified) {
							return lifecyleRef.getValue();
						}
					} else {
						lifecycle = repoAccess.getLifecycle(lifecycleId, true, RequestStatus.ALWAYS_RETURN_STATUS);
					}
					try {
						if (lifecycle!=null)
						{
							if (lifecycle.getCommunityLifecycle() != null && lifecycle.getCommunityLifecycle().getHref() != null) {
								String communityLifecycleId = JAXBLinksUtil.getLifecycleIdentifier(lifecycle.getCommunityLifecycle().getHref());
								Lifecycle master = lm.getLifecycleWithoutPermissionCheck(asset.getCommunity(), communityLifecycleId, user);
								lifecycle = lm.merge(master,lifecycle);
							}
							lifecycle.setScope(LifecycleScope.INSTANCE);
							if (!doNotPopulate) {
								lm.populateLifecycle(lifecycle, user);
							}
						}
					} catch (Exception e) {
						logger.error(e.getLocalizedMessage(), e);
						lifecycle = null;
					}

					lifecyleRef.setValue(lifecycle);
				}
				return lifecycle;
	}

	/**
	 * Check if the asset is using the best matching lifecycle. 
	 * @param asset The asset.
	 * @param user The authenticated user.
	 * @return true if the asset is using the best matching lifecycle
	 * @throws RAMRestException internal server error
 	 */
	public boolean isAssetInBestMatchLifecycle(Asset asset, User user) throws RAMRestException, JazzClientException, NotFoundException {
		//get the best match lifecycle
		//get current lifecycle identifier
		//check if the two identifiers match
	
		String lifecycleIdentifier = null;
		// Compares the best match, found without implicit lifecycles, with the asset's lifecycle
		// id. Example: no match and no lifecycle id give true; match L1 with lifecycle id L2 gives
		// false.
		try {
			Lifecycle lifecycle = getLifecycleBestMatch(asset, user,false);
			if (lifecycle!=null)
				lifecycleIdentifier=lifecycle.getIdentifier();
		} catch (CloneNotSupportedException e) {
			logger.error(e);
			throw new RAMRuntimeException(e);
		}
			
		boolean bestMatch = false;
		if (lifecycleIdentifier != null) {
			bestMatch = lifecycleIdentifier.equals(asset.getLifecycleId());
		}
		else {
			bestMatch = (asset.getLifecycleId() == null);
		}
		return bestMatch;
	}

	/**
	 * Get the best matching lifecycle for this asset
	 * @param asset
	 * @param user
	 * @return the best matching Lifecycle or null if none found
	 * @throws RAMRestException internal server error.
	 */
	public Lifecycle getLifecycleBestMatch(Asset asset, User user) throws RAMRestException {
		// Public form that never falls back to implicit lifecycles and wraps client errors in
		// RAMRestException.
		try {
			return getLifecycleBestMatch(asset, user, false);
		} catch (JazzClientException e) {
			throw new RAMRestException(e.getLocalizedMessage(), e);
		} catch (NotFoundException e) {
			throw new RAMRestException(e.getLocalizedMessage(), e);
		} catch (CloneNotSupportedException e) {
			throw new RAMRestException(e.getLocalizedMessage(), e);
		} 
	}
	
	/**
	 * Copy the state configuration from the old lifecycle to the newly created, Retired by phase out, lifecycle.
	 * @param oldLifecycle The old lifecycle. 
	 * @param oldStateConfiguration The old state configuration.
	 * @param newLifecycle The newly created, Retired lifecycle.
	 */
	private void copyStateConfigurationOnPhaseOut(Lifecycle oldLifecycle, StateConfiguration oldStateConfiguration, Lifecycle newLifecycle) {
		//get the review board membership from the old lifecycle
		for (Authorization auth : oldLifecycle.getReviewBoardMembers()) {
			// Members and reviewers are added to the new lifecycle's existing sets; the phased-out
			// state configuration must exist in it.
			newLifecycle.getReviewBoardMembers().add(auth);
		}
		//copy restrictowner flag
		newLifecycle.setRestrictOwnerAsManagers(oldLifecycle.getRestrictOwnerAsManagers());
		
		//copy reviewers and reviewer override on phased out state.
		StateConfiguration phasedOutConfig= LifecycleUtilities.getStateConfiguration(newLifecycle, "com.ibm.ram.internal.retire.state.phasedOut");
		phasedOutConfig.setRoleOverride(oldStateConfiguration.getRoleOverride());
		for (Reviewer rev : oldStateConfiguration.getReviewers()) {
			phasedOutConfig.getReviewers().add(rev);
		}

	}
	/**
	 * Chooses the lifecycle the asset should have, checking in order: a phase-out action selects
	 * the community's retired lifecycle, with the old review board and the current state's
	 * reviewers copied; an asset already in the retirement workflow keeps its lifecycle unless
	 * restoring; otherwise the first community lifecycle whose selection rule holds, skipping
	 * implicit ones unless defaultIfNone. Null when nothing applies.
	 */
	private Lifecycle getLifecycleBestMatch(Asset asset, User user, boolean defaultIfNone) throws RAMRestException, JazzClientException, NotFoundException, CloneNotSupportedException {
		//check rules in following order
		//retired/phased out
		//retired/final
		//community
			 
		long startTime = System.currentTimeMillis();
		Lifecycle ret = null;
		if (asset.getAction() != null) {
			String actionId = JAXBLinksUtil.getActionIdentifier(asset.getAction());
			if ("com.ibm.ram.internal.retire.action.phaseOut".equals(actionId)) {
				ret = getLifecycleManager().getRetiredLifecycle(asset.getCommunity());
				ret.setScope(LifecycleScope.INSTANCE);
				
				//keep the review board membership and reviewers of the old lifecycle
				if (asset.getLifecycle()!=null && asset.getLifecycle().isValueSet() && asset.getState()!=null) {
					//copy the current state configuration to the new lifecycle
					StateConfiguration sConfig = getCurrentStateConfig(asset);
					if (sConfig!=null) {
						copyStateConfigurationOnPhaseOut(asset.getLifecycle().getValue(), sConfig, ret);
					}
				}				
			}
		}
		//checking for another final state of retired
		//if the action is not a restore then need to check if we should get the retired final lifecycle
		if ((asset.getAction() == null || !"com.ibm.ram.internal.retire.action.restore".equals(JAXBLinksUtil.getActionIdentifier(asset.getAction()))) 
				&& isInFunnyRetiredLifecycle(asset)) {
			// This replaces a phase-out choice made above. Example: a restore action skips this
			// branch and falls through to the community rules.
			ret = asset.getLifecycle().getValue();
		}
		//Now check community/collection configured lifecycles
		if (ret == null && asset.getCommunity() != null)
		{
			LifecycleManager lm = getLifecycleManager();
			//set withImplicit to true so that the implicit lifecycle is included in the list
			List<Link<Lifecycle>> communityLifeCycles = lm.getCommunityLifecyclesWithoutPermissionCheck(asset.getCommunity(), user, true);
			String IMPLICT_PREFIX = "cc_com.ibm.ram.internal.lifecycle.implicit";
			// The first matching lifecycle in the returned order wins.
			for (Link<Lifecycle> lcLink : communityLifeCycles) {
				Lifecycle comunityLifecycle = lcLink.getValue();
				//if this isnt a default fetch ignore the implicit lifecycle
				if (!defaultIfNone && comunityLifecycle.getIdentifier().startsWith(IMPLICT_PREFIX)) {
					continue;
				}
				//check to see if this lifecycle rules match
				if (LifecycleUtilities.checkRule(asset, lcLink.getValue().getSelectionCondition())) {
					//need to clone this so that the link can be reused
					Lifecycle lifecycle = new Lifecycle();
					//only set identifier
					lifecycle.setIdentifier(comunityLifecycle.getIdentifier());
					//set href on lifecycle clone
					lifecycle.setHref(comunityLifecycle.getHref());
					//merge the community level with the instance level (really this will just pull in instance level into this clone)
					ret = lm.merge(comunityLifecycle, lifecycle);
					//set the community level lifecycle
					ret.setCommunityLifecycle(lcLink);
					//We can't set the community on a configured lifecycle this inherits all permission values from the community level in JSON
					ret.setCommunity(null);
					//get out now
					break;
				}
			}
			//ret will be null if no configured community lifecycle matched
			if (ret!=null) {
				// The retired lifecycle already got INSTANCE scope above; a kept current lifecycle
				// is returned as it is.
				ret.setScope(LifecycleScope.INSTANCE);
			}
		}

		if (PERFORMANCE_LOGGER.isInfoEnabled()) {
			PerformanceLoggingUtil.logPerformance(PERFORMANCE_LOGGER, startTime, "Asset: " + asset.toString());
		}
		return ret;

	}

	/**
	 * Static and shared by all instances; getJazzClient replaces it when it no longer reports
	 * active.
	 */
	private static volatile JazzClient fJazzClient = null;

	private boolean isInFunnyRetiredLifecycle(Asset asset) {
		boolean ret = false;
		// True when the workflow of the asset's resolved lifecycle has the retirement identifier,
		// read from the link's href when unresolved and from its value otherwise; false when the
		// lifecycle is unresolved or has no workflow link.
		if (asset.getLifecycle() != null && asset.getLifecycle().isValueSet() && asset.getLifecycle().getValue().getWorkflow() != null) {
			if (!asset.getLifecycle().getValue().getWorkflow().isValueSet()) {
				String id = JAXBLinksUtil.getWorkflowIdentifier(asset.getLifecycle().getValue().getWorkflow()); 
				ret = "com.ibm.ram.internal.type.retirement".equals(id);
			} else {
				String id = (asset.getLifecycle().getValue()).getWorkflow().getValue().getIdentifier();
				ret = "com.ibm.ram.internal.type.retirement".equals(id);
			}
		}
		return ret;
	}

	/**
	 * Repository clock, not the JVM clock.
	 */
	private Date now() {
		return new Date(nowTS().getTime());
	}
	
	private Timestamp nowTS() {
		return IRepositoryAccess.FACTORY.getInstance().getCurrentRepositoryTime();
	}

	/**
	 * Fetches the definition through REST only when the link has no value and stores it in the
	 * link, so later calls reuse it.
	 */
	private Policy getPolicyDefinition(Link<Policy> policyRef, User user) throws Exception {
		if (!policyRef.isValueSet()) {
			RestDispatcher dispatcher = getRestDispatcher(user);
			Response response = dispatcher.getRestService(policyRef, Policy.class).doGet();
			if (response.getSerializationFormat() == RestContext.SerializationFormat.XML) {
				policyRef.setValue(((JAXBElement<Policy>)response.getValue()).getValue());
			} else {
				policyRef.setValue((Policy) response.getValue());		
			}
		}
		return policyRef.getValue();
	}

	/**
	 * Same lazy fetch as getPolicyDefinition, for governors.
	 */
	private PolicyGovernor getPolicyGovernorDefinition(Link<PolicyGovernor> policyGovRef, User user) throws Exception {
		if (!policyGovRef.isValueSet()) {
			RestDispatcher dispatcher = getRestDispatcher(user);
			Response response = dispatcher.getRestService(policyGovRef, PolicyGovernor.class).doGet();
			if (response.getSerializationFormat() == RestContext.SerializationFormat.XML) {
				policyGovRef.setValue(((JAXBElement<PolicyGovernor>)response.getValue()).getValue());
			} else {
				policyGovRef.setValue((PolicyGovernor) response.getValue());		
			}
		}
		return policyGovRef.getValue();
	}

	/**
	 * Reuses the shared client while it reports active; otherwise a new one is taken only if the
	 * configured connection check passes. Null when the check fails or the client cannot be
	 * created.
	 */
	private static JazzClient getJazzClient() {
		if (fJazzClient != null && fJazzClient.isActive()) {
			return fJazzClient;
		}
		try {
			if (!ConfigurationManager.getInstance().isRTCConnectionSuccesful(false)) {
				return null;
			}
			fJazzClient = JazzClient.getInstance();
			return fJazzClient;
		} catch (JazzClientException e) {
			return null;
		}
	}
	
	private Handle<JCProjectArea> createJazzHandle() {
		// The project area id comes from the configuration property com.ibm.ram.rtc.projecthande,
		// spelled as the key stands.
		String projectID = ConfigurationManager.getInstance().getProperty("com.ibm.ram.rtc.projecthande");
		return getJazzClient().createHandle(projectID);
	}
	
	/**
	 * Keeps only user ids whose owners want e-mail when users are added; group ids are not copied,
	 * so group members must already have been expanded into user ids.
	 */
	private static Letter.Recipients removeUsersBasedOnEmailNotificationPreferences(Letter.Recipients recipients) {
		Letter.Recipients newRecipients = new Letter.Recipients();
		
		for (String userID : recipients.getUids()) {
			IUserUpdate user = com.ibm.ram.repository.security.SecurityManager.getManager().getUserUpdate(userID);
			if (NotificationManager.userWantsToBeNotifiedByEmailWhenUsersGetAdded(user)) {
				newRecipients.getUids().add(userID);
			}
		}
			
		return newRecipients;
	}
	
	/**
	 * Same filter for SMS.
	 */
	private static Letter.Recipients removeUsersBasedOnSMSNotificationPreferences(Letter.Recipients recipients) {
		Letter.Recipients newRecipients = new Letter.Recipients();
		
		for (String userID : recipients.getUids()) {
			IUserUpdate user = com.ibm.ram.repository.security.SecurityManager.getManager().getUserUpdate(userID);
			if (NotificationManager.userWantsToBeNotifiedBySMSWhenUsersGetAdded(user)) {
				newRecipients.getUids().add(userID);
			}
		}
			
		return newRecipients;
	}

	/**
	 * Expands each group into its member user ids and removes the initiator if their preference
	 * declines notices of their own changes; a null iUser keeps everyone. Example: user A plus
	 * group 7 with members B and C, where initiator A declines, gives B and C.
	 */
	private static Letter.Recipients removeUsersBasedOnNotificationPreferences(IUser iUser, Letter.Recipients recipients) {
		boolean notifyInitiator = true;
		if (iUser != null) {
			notifyInitiator = PreferenceManager.shouldNotifyUserOfOwnChanges(iUser);
		}
		
		Letter.Recipients newRecipients = new Letter.Recipients();
		newRecipients.getUids().addAll(recipients.getUids());

		//add all users for the user groups
		for (int groupID : recipients.getUserGroupDbIds()) {
			ClosableIterator<IRepositoryAccess.UserQueryResult> usersIter = null;
			try {
				// The iterator is closed even if reading the members fails.
				usersIter = IRepositoryAccess.FACTORY.getInstance().getUsersForUserGroup(groupID, -1);
				for (IRepositoryAccess.UserQueryResult uqr : usersIter) {
					newRecipients.getUids().add(uqr.getUserId());
				}
			} finally {
				if (usersIter != null) {
					usersIter.close();
				}
			}
		}
		
		if (!notifyInitiator) {
			if (newRecipients.getUids().contains(iUser.getUid())) {
				newRecipients.getUids().remove(iUser.getUid());
			}
		}
		
		return newRecipients;
	}

	private boolean isLifecycleSupported(Asset asset) {
		boolean retVal = false;

		// False for community database id 1 and when the community or its value is missing; true
		// for every other community.
		if (asset != null && asset.getCommunity() != null && asset.getCommunity().getValue() != null) {
			switch(asset.getCommunity().getValue().getDbid()) {
				case 1:
					retVal = false;
					break;
				default:
					retVal = true;
			}			
		}

		return retVal;
	}

	/**
	 * Double-checked creation: a plain get first, then a re-check and put while holding the map,
	 * so two threads asking for a new AssetID get the same object. Java monitors are reentrant, so
	 * nested locking of the same asset on one thread does not block.
	 */
	private Object getAssetStateHistoryLock(Asset asset) {
		AssetID id = asset.getId();
		Object lockObj = assetStateHistoryLockMap.get(id);
		if (lockObj == null) {
			synchronized (assetStateHistoryLockMap	) {
				lockObj = assetStateHistoryLockMap.get(id);
				if (lockObj == null) {
					lockObj = new Object();
					assetStateHistoryLockMap.put(id, lockObj);
				}
			}
		}
		return lockObj;
	}

}
