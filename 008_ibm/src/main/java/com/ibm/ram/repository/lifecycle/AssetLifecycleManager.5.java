package com.ibm.ram.repository.lifecycle;

import com.ibm.ram.client.RAMSession;
import com.ibm.ram.common.util.ArtifactAccessor;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.common.util.LRUMap;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.extension.ConfigurationDetails;
import com.ibm.ram.extension.PolicyGovernorAccessor;
import com.ibm.ram.internal.common.data.Event;
import com.ibm.ram.internal.common.data.TimerEvent;
import com.ibm.ram.internal.common.util.SessionHandler;
import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.ConfigurationDetail;
import com.ibm.ram.internal.jaxb.EventType;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.Policy;
import com.ibm.ram.internal.jaxb.PolicyConfiguration;
import com.ibm.ram.internal.jaxb.PolicyGovernor;
import com.ibm.ram.internal.jaxb.PolicyResult;
import com.ibm.ram.internal.jaxb.PolicyReturnCode;
import com.ibm.ram.internal.jaxb.State;
import com.ibm.ram.internal.jaxb.StateConfiguration;
import com.ibm.ram.internal.jaxb.User;
import com.ibm.ram.internal.jaxb.util.GovernorPropOptions;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.jaxb.util.JAXButil;
import com.ibm.ram.internal.jaxb.util.PolicyPropOptions;
import com.ibm.ram.internal.server.client.RAMRepositorySession;
import com.ibm.ram.policy.AssetPolicy;
import com.ibm.ram.policy.PolicyContext;
import com.ibm.ram.policy.Result;
import com.ibm.ram.policy.ResultDetail;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IInternalAsset;
import com.ibm.ram.repository.audit.ActivityManager;
import com.ibm.ram.repository.audit.AssetLifecyclePolicyResultActivity;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.RepositoryArtifactAccessor;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.extension.ExtensionManager;
import com.ibm.ram.repository.policy.PendingPolicyRequest;
import com.ibm.ram.repository.policy.PolicyManager;
import com.ibm.ram.repository.policy.PolicyUtil;
import com.ibm.ram.repository.rest.RestUtils;
import com.ibm.ram.repository.sdo.ExtensionPoint;
import com.ibm.ram.repository.sdo.ExtensionPointKind;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.rtc.access.Handle;
import com.ibm.ram.rtc.access.JzStateHistory;
import com.ibm.ram.rtc.access.LifecycleCollisionException;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * The Asset manager which manages lifecycle attached to artifact.
 */
public class AssetLifecycleManager  {

	private static Logger logger = Logger.getLogger(AssetLifecycleManager.class);
	private String fBaseURI = RestUtils.getServerBaseURL();
	/**
	 * Both caches are synchronized and keep at most 10 assets, so entries may be evicted and read
	 * again later.
	 */
	private Map<Link<Asset>, IAsset> fIAssetCache = Collections.synchronizedMap(new LRUMap(10));
	private Map<Link<Asset>, JzStateHistory> fActiveJazzStateHistoryCache = Collections.synchronizedMap(new LRUMap(10));
	
	private PolicyContext fPolicyContext;
	
	/**
	 * Each thread holds at most one session in this map, with a count of how many callers on that
	 * thread are using it, so nested policy runs on one thread share a session.
	 */
	private static ThreadLocal<Map<RAMSession, Integer>> ramSessionLocal = new ThreadLocal<Map<RAMSession, Integer>>();
	
	
	/**
	 * Adds any timer policies to the activity log if they are not present
	 * @param asset asset
	 * @param stateConfig state configuration
	 */
	private void addTimerPolicies(Asset asset, StateConfiguration stateConfig) {
		if (asset == null || stateConfig == null) {
			return;
		}
		
		IUserInformation consoleAdmin = null;
		
		IAsset iAsset = null;
		
		for(PolicyConfiguration policyConfig : stateConfig.getPolicyConfigurations()) {
			if (policyConfig.getTimerEventConfig() != null) {
				// The admin user and the IAsset are looked up once, only if some configuration has
				// a timer. If the asset is not found, no timer for any configuration is recorded.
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
				// Lists the activity records with code 282 that line 151 writes. Matching uses the
				// configuration identifier (string data) and the policy href (long string data),
				// the same values stored there.
				ClosableIterator<IRepositoryAccess.MetricsQueryResult> itr = repAccess.getMetricsQueryIterator(null, null, iAsset.getDbId(), false, new int[]{282});
				try {
					while (itr.hasNext()) {
						IRepositoryAccess.MetricsQueryResult qresult = itr.next();
						if (policyConfig.getIdentifier().equals(qresult.getStringData()) && policyConfig.getPolicy().getHref().equals(qresult.getLongStringData())) {
							found = true;
							// Update the timer
							Calendar cal = Calendar.getInstance();
							// An existing record is reset to one day before the current repository
							// time, not to the next interval as updateTimerPolicy computes.
							cal.setTimeInMillis(IRepositoryAccess.FACTORY.getInstance().getCurrentRepositoryTime().getTime());
							cal.add(Calendar.DAY_OF_YEAR, -1);
							Timestamp nextValidationTime = new Timestamp(cal.getTimeInMillis());
							
							ActivityManager.UpdateMetricFields upm = new ActivityManager.UpdateMetricFields(qresult.getMetricId());
							upm.setTimestamp(nextValidationTime);
							ActivityManager.getInstance().updateActivity(upm);
							// Only the first matching record is updated.
							break;
						}
					}
				} finally {
					itr.close();
				}
				
				if (!found) {
					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(IRepositoryAccess.FACTORY.getInstance().getCurrentRepositoryTime().getTime());
					// A new record is due one day before the next interval. A timer of 7 days
					// gives now plus 6 days.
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
	 * Moves an existing timer record to one day before the next interval, counted from the current
	 * repository time.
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
		// The start time is taken only when debug logging is on, matching the elapsed time log in
		// the finally block.
		long time = 0;
		if (logger.isDebugEnabled()){
			time = System.currentTimeMillis();
		}
		RAMSession ramSession = null;
		List<PendingPolicyRequest> pendingPolicyRequests = new ArrayList<PendingPolicyRequest>();
		try {
			PolicyConfiguration[] configs = getPolicesToRun(asset, stateConfig, event);
			// With no policies to run, no session or lock is taken, but the finally block still
			// runs with an empty pending list.
			if(configs.length > 0){
				ramSession = getRAMSession();
				Link<Asset> assetRef = JAXBLinksUtil.getLink(asset);
				final Object stateHistoryLock = getAssetStateHistoryLock(asset);
				// Reading the state history, running the policies and committing all happen under
				// this asset's lock, so two runs on the same asset cannot interleave their result
				// lists.
				synchronized (stateHistoryLock) {
					JzStateHistory curStateHistoryInstance = getJazzActiveStateHistory(asset);
					List<PolicyResult> currentResults = curStateHistoryInstance.getPolicyResults();
					IAsset iAsset = this.getIAssetFromCache(user, assetRef);
					fPolicyContext = new PolicyContext(asset);
	
					fPolicyContext.setRAMSession(ramSession);
					
					ManifestBuilder builder = null;
					IUser consoleAdmin = null;
					ManifestAccessor manifestAccessor = null;
					ArtifactAccessor artifactAccessor = null;
					SessionHandler sh = RepositorySessionHandler.getSessionHandler();
					int when;
					
					// This value is given to policies under WHEN_ACCESSOR_KEY and is stored on any
					// pending request.
					if(EventType.ASSET_SAVE.equals(event.getType())){
						when = 0;
					}else{
						when = 7;
					}
					
					PolicyManager policyManager = PolicyManager.SOLE_INSTANCE;
					
					// Extension points are loaded only for save and state entrance events.
					// runPending checks the same two types, so other events never run as pending.
					List extensionPoints = Collections.EMPTY_LIST;
					
					if(EventType.ASSET_SAVE == event.getType()||EventType.STATE_ENTRANCE == event.getType()){
						IRepositoryAccess repos = IRepositoryAccess.FACTORY.getInstance();
						RAMDataRoot root = repos.getExtensionPoints(ExtensionPointKind.POLICY_GOVERNOR_LITERAL);
						extensionPoints = root.getExtensionPoints();
					}
					
					
					for(int i = 0; i< configs.length; i++){
						if(!configs[i].getPolicy().isValueSet()){
							String governorId = "";
							String policyId   = "";
							String href = JAXBLinksUtil.getNormalizedLinkRef(configs[i].getPolicy(), fBaseURI);
							// The governor id is the path segment after "governors" and the policy
							// id is three segments after it, so ".../governors/12/x/abc" gives 12
							// and abc. With no "governors" segment the id stays empty, parseInt
							// throws, and the whole run stops with that exception.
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
						
						
						// A policy whose governor was not found above is left unresolved and is
						// skipped here.
						Policy policyPojo = (Policy) configs[i].getPolicy().getValue();
						if(policyPojo != null){
							PolicyGovernor governorPojo = (PolicyGovernor)policyPojo.getGovernor().getValue();
							
							com.ibm.ram.extension.PolicyGovernor governor = policyManager
									.createExternalPolicyGovernor(governorPojo.getDbid(), governorPojo.getClassName());
	
							String id = JAXBLinksUtil.getPolicyIdentifier(configs[i].getPolicy().getHref());
							AssetPolicy policy = (AssetPolicy) governor.getPolicy(id);
							boolean pendingPolicyExists = false;
							// If an earlier result for this policy is still pending, its scheduled
							// run is removed before the policy is evaluated again.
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
							
							// The manifest builder and accessors are built once, only when the
							// first policy actually runs, and are shared by the policies that
							// follow.
							if(!runPending(event, governorPojo.getDbid(), extensionPoints)){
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
									builder.setState(((com.ibm.ram.internal.jaxb.State)asset.getState().getValue()).getName());
									consoleAdmin = com.ibm.ram.repository.security.SecurityManager.getManager().getUser("ram.repositoryprocess");
									
									manifestAccessor = new ManifestAccessor(builder);
									artifactAccessor = new RepositoryArtifactAccessor(manifestAccessor, consoleAdmin, iAsset,null);
								}
								
								Map configurationValues = new HashMap();
								
								// Defaults from the policy go in first, so configured values with
								// the same key replace them.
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
											// Several values are joined, each followed by ";", so
											// ["a","b"] becomes "a;b;". A single value is used as
											// is. No values gives an empty string.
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
	
								// These keys are put last, so a configuration detail with the same
								// key is overwritten.
								configurationValues.put("POLICY_CONTEXT_KEY",fPolicyContext);
								configurationValues.put("MANIFEST_ACCESSOR_KEY", manifestAccessor);
								configurationValues.put("ARTIFACT_ACCESSOR_KEY", artifactAccessor);
								configurationValues.put("LIFECYCLE_EVENT_KEY", event);
								configurationValues.put("WHEN_ACCESSOR_KEY", when);
								configurationValues.put("USER_KEY", JAXButil.getUser(user));
	
								addRelatedAssetAccessors(manifestAccessor, consoleAdmin, configDetails, configurationValues);
	
								// The finally block sets the thread context class loader to this
								// governor extension's loader, whether or not the policy threw.
								ClassLoader before = ExtensionManager.getInstance().getClassloader(PolicyGovernorAccessor.getExtensionID(policy.getPolicyGovernor()));
								try {
									policy.initialize(configurationValues);
									testResult = policy.test();
								} catch (Throwable t) {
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
								// The policy is not run now. The result only marks it pending with
								// code 3.
								testResult = new Result(policy);
								testResult.setMessage(CoreMessages.getString("policy_run_as_pending"));
								testResult.setReturnCode(3);
							}
							
							// The JzStateHistory instance may have been updated by the policy so retrieve it again
							Handle<Lifecycle> jazzLifecycleRef = getJazzLifecycleHandle(asset);
							// A policy may have changed the state history, so it is fetched again
							// and cached. Its results are then replaced with the list kept here,
							// so results gathered in this run win over what the fetched copy held.
							curStateHistoryInstance = getJazzClient().getCurrentStateHistory(jazzLifecycleRef);
							fActiveJazzStateHistoryCache.put(assetRef, curStateHistoryInstance);
							
							// We can't just use the policy results returned by the remote method as in the
							// new Asset element slated for return but rather we must update the policy results
							// we have saved here. These results could have changed in the interim.
							curStateHistoryInstance.getPolicyResults().clear();
							curStateHistoryInstance.getPolicyResults().addAll(currentResults);
							// From here on, new results go into the list of the newly fetched
							// instance, which is the one committed at the end.
							currentResults = curStateHistoryInstance.getPolicyResults();
							
							if (testResult == null) {
								logger.warn(new StringBuilder("Policy: ").append(policy.getID()).append(" returned a null result.").toString());
							} else {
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
								
								// A pending result (code 3) is queued to run later and is not yet
								// written as a policy result activity.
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
									String xml = AssetLifecyclePolicyResultActivity.createLongStringData(policyResult, ((com.ibm.ram.internal.jaxb.State)asset.getState().getValue()).getIdentifier());
									ActivityManager.getInstance().recordActivity(283, null, iAsset, null, testResult.getReturnCode(), PolicyUtil.constructPolicyKey(policy), xml);
								}
							}
						}
					}
					
					// The history is committed once, after all configurations, while the lock is
					// still held.
					commitCurrentStateHistoryChange(asset, curStateHistoryInstance, user);
				}
				
				this.handlePolicyEvents(asset);
				// Drops the cached IAsset so the next lookup reads the asset as changed by this
				// run.
				fIAssetCache.remove(assetRef);
			}
		} catch (LifecycleCollisionException e) {
			throw e;
		} catch (Exception e) {
			logger.debug("Exception: ", e);
			throw e;
		} finally {
			// Pending requests gathered before a failure are still queued, and the shared policy
			// context is cleared.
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
	 * Returns true only when the governor's extension point asks to run as pending. An event of
	 * another type, or no matching extension point, returns false.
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
	 * The first call on a thread creates the session with count 1. Later calls reuse the only key
	 * and add 1 (1 becomes 2 for a nested call). runAssetPolicies pairs each call with
	 * releaseRAMSession in its finally block.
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
	
	
	
}
