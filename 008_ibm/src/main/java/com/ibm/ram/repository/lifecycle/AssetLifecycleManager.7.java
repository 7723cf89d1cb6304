package com.ibm.ram.repository.lifecycle;

import com.ibm.ram.client.RAMSession;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.common.util.ArtifactAccessor;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.extension.ConfigurationDetails;
import com.ibm.ram.extension.PolicyGovernorAccessor;
import com.ibm.ram.internal.common.data.Event;
import com.ibm.ram.internal.common.data.lifecycle.events.EventResult;
import com.ibm.ram.internal.common.util.LifecycleUtilities;
import com.ibm.ram.internal.common.util.SessionHandler;
import com.ibm.ram.internal.jaxb.Action;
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
import com.ibm.ram.internal.jaxb.ReviewConfiguration;
import com.ibm.ram.internal.jaxb.Reviewer;
import com.ibm.ram.internal.jaxb.State;
import com.ibm.ram.internal.jaxb.StateConfiguration;
import com.ibm.ram.internal.jaxb.User;
import com.ibm.ram.internal.jaxb.Workflow;
import com.ibm.ram.internal.jaxb.util.AssetPropOptions;
import com.ibm.ram.internal.jaxb.util.GovernorPropOptions;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.jaxb.util.JAXButil;
import com.ibm.ram.internal.jaxb.util.PolicyPropOptions;
import com.ibm.ram.policy.PolicyContext;
import com.ibm.ram.policy.Result;
import com.ibm.ram.policy.ResultDetail;
import com.ibm.ram.repository.assets.AssetManager;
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
import com.ibm.ram.repository.policy.PolicyUtil;
import com.ibm.ram.repository.rest.RestUtils;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.UserInformation;
import com.ibm.ram.rtc.access.Handle;
import com.ibm.ram.rtc.access.JzLifecycle;
import com.ibm.ram.rtc.access.JzStateHistory;
import com.ibm.ram.rtc.access.LifecycleCollisionException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Runs lifecycle policies against assets and applies lifecycle changes, recording policy results
 * in the asset's Jazz state history.
 */
public class AssetLifecycleManager {
	
	private static Logger logger = Logger.getLogger(AssetLifecycleManager.class);
	private PolicyContext fPolicyContext;
	private String fBaseURI = RestUtils.getServerBaseURL();
	/**
	 * Per-thread map from asset DB id to the manager currently resuming a policy for that asset,
	 * used to stop re-entry for the same asset on the same thread.
	 */
	private static ThreadLocal<Map<Integer,AssetLifecycleManager>> assetSaveLocal = new ThreadLocal<Map<Integer,AssetLifecycleManager>>();

	/**
	 * Re-runs one policy configuration for the asset's current state and stores its result. Only a
	 * LifecycleCollisionException reaches the caller; any other exception is logged and dropped.
	 */
	public void resumePendingAssetPolicy(IAsset iAsset, IUser iUser, String configId, com.ibm.ram.policy.Policy iPolicy, int when, Event event) throws IRepositoryAccess.AssetNotFoundException, IRepositoryAccess.UserNotFoundException, IRepositoryAccess.AssetLockedException, LifecycleCollisionException {
		int assetDBId = ((IInternalAsset)iAsset).getDbId();
		Map<Integer,AssetLifecycleManager> saveData = assetSaveLocal.get();
		if (saveData==null ) {
			saveData = new HashMap<Integer,AssetLifecycleManager>();
			assetSaveLocal.set(saveData);
		}
		// A nested call for an asset already being resumed on this thread returns at once, so a
		// policy that triggers another save cannot recurse into itself.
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
				// A configuration matches only if both its identifier and its policy id match. If
				// nothing matches, the method returns without running anything.
				if (curConfig.getIdentifier().equals(configId) && id.equals(iPolicy.getID())) {
					// The policy link may carry only an href, so its value is built from the
					// governor on first use.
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
			Policy policyPojo = (Policy)config.getPolicy().getValue();

			ManifestBuilder builder = iAsset.getManifestBuilder(0);
			if (builder != null) {
				builder.getArtifactAdapter();
				builder.manageDetails();
				if (builder.getSolution() != null) {
					initArtifactDetails(builder, builder.getSolution().getArtifact());
				}
			}
			builder.setState(((State)asset.getState().getValue()).getName());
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
						// Multi-valued details are joined with a trailing ";" after each value,
						// for example ["a","b"] becomes "a;b;". A null or empty list gives "".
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
			
			fPolicyContext = new PolicyContext(asset);
			fPolicyContext.setRAMSession(ramSession);
			// The reserved keys are written after the configuration values, so they win over any
			// detail that uses the same key.
			configurationValues.put("POLICY_CONTEXT_KEY", fPolicyContext ); //$NON-NLS-1$
			configurationValues.put("MANIFEST_ACCESSOR_KEY", manifestAccessor); //$NON-NLS-1$
			configurationValues.put("ARTIFACT_ACCESSOR_KEY", artifactAccessor ); //$NON-NLS-1$
			configurationValues.put("WHEN_ACCESSOR_KEY", new Integer(when)); //$NON-NLS-1$
			configurationValues.put("USER_KEY", JAXButil.getUser(user) ); //$NON-NLS-1$
			configurationValues.put("LIFECYCLE_EVENT_KEY", event); //$NON-NLS-1$
			addRelatedAssetAccessors(manifestAccessor, consoleAdmin, configDetails, configurationValues);
			Result testResult = null;
			// the policy runs with its governor's class loader; the previous context class loader is restored afterwards
			ClassLoader before = ExtensionManager.getInstance().getClassloader(PolicyGovernorAccessor.getExtensionID(iPolicy.getPolicyGovernor()));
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
		
			// A null result is only logged. No history entry, pending request or activity is
			// written, but the delete and timer steps below still run.
			if (testResult == null) {
				logger.warn("Policy: " + iPolicy.getID() + " returned a null result."); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				PolicyResult policyResult = getPolicyResult(asset, config, testResult);
				// The history is read, changed and committed under the asset's history lock, so
				// concurrent policy runs do not overwrite each other's results.
				synchronized( getAssetStateHistoryLock(asset))
				{
					JzStateHistory curStateHistoryInstance = getJazzActiveStateHistory(asset);
					List<PolicyResult> currentResults = curStateHistoryInstance.getPolicyResults();
					// Earlier results for the same configuration and policy are handled here.
					// PENDING ones are removed, with j stepped back to stay on the shifted
					// element, and the rest are marked obsolete.
					for( int j=0; j<currentResults.size(); j++)
					{
						PolicyResult result = currentResults.get(j);
						String id = JAXBLinksUtil.getPolicyIdentifier(result.getPolicyConfiguration().getPolicy().getHref());
						if (config.getIdentifier().equals(result.getPolicyConfiguration().getIdentifier()) && policyPojo.getIdentifier().equals(id) ) {
							if( PolicyReturnCode.PENDING == result.getReturnCode())
							{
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

					// The new result goes at index 0, which keeps the list newest first.
					currentResults.add(0,policyResult);
					commitCurrentStateHistoryChange(asset, curStateHistoryInstance, user);
				}// sync

				handlePolicyEvents( asset );

				// A return code of 3 queues the policy to be run again later instead of recording
				// an activity.
				if (testResult.getReturnCode()==3){
					PendingPolicyRequest request = new PendingPolicyRequest();
					request.setAssetID(((IInternalAsset)iAsset).getDbId());
					request.setUserID(user.getIdentifier());
					request.setEvent(when);
					request.setPolicyKey(PolicyUtil.constructPolicyKey(iPolicy));
					request.setPolicyConfigurationKey(config.getIdentifier());
					// The execution interval is copied only when the policy supplied one.
					if(testResult.getPendingExecutionInterval()!=null) {
						request.setPendingExecutionInterval(testResult.getPendingExecutionInterval().getInterval());
					}
					request.setLastRun(IRepositoryAccess.FACTORY.getInstance().getCurrentRepositoryTime().getTime());
					List<PendingPolicyRequest> list = new ArrayList<PendingPolicyRequest>();
					list.add(request);
					addToPendingPolicyQueue(list,false);
					
				} else {
					String xml = AssetLifecyclePolicyResultActivity.createLongStringData(policyResult, ((State)asset.getState().getValue()).getIdentifier());
					ActivityManager.getInstance().recordActivity(283,
							null, iAsset,
							null, testResult.getReturnCode(),
							PolicyUtil.constructPolicyKey(iPolicy),
							xml);
				}
			}
			// For when == 6 the asset may be deleted without policy validation, and no timer event
			// is triggered.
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
			// The finally block always removes this asset's guard entry, and drops the
			// thread-local once the map is empty so the thread keeps no map.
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
		assertUpdateAsset(asset, user);
		primUpdateLifecycle(asset, lifecycle,user, eventResult);
	}
	
	/**
	 * Writes the lifecycle to the repository and, where a Jazz lifecycle was obtained, moves the
	 * asset to that lifecycle's state. Checked exceptions other than LifecycleCollisionException
	 * come back wrapped in RAMRuntimeException.
	 */
	private void primUpdateLifecycle(Asset asset, Lifecycle lifecycle, User user, EventResult eventResult) throws LifecycleCollisionException {
		JzLifecycle jzLifecycle = null;
		try {
			if (asset == null || lifecycle == null || lifecycle.getName() == null || lifecycle.getWorkflow() == null) {
				throw new RAMRuntimeException("Lifecycle is invalid");  //$NON-NLS-1$
			}
			LifecycleManager lm = getLifecycleManager();
			Lifecycle existingLifecycle = getLifecycle(asset, user);
			IRepositoryAccess repo = IRepositoryAccess.FACTORY.getInstance();
			try {
				Link<Asset> assetRef = JAXBLinksUtil.getLink(asset);
				Link<Lifecycle> lifecycleRef = JAXBLinksUtil.getLifecyleLink(assetRef);
				// A null identifier means the asset has no stored lifecycle yet.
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
					// A state that has reviewers but no review configuration gets one that resets
					// votes on asset save. This happens only if at least one reviewer has
					// voteAllowed set.
					if (stateConfig != null && stateConfig.getReviewConfiguration() == null && stateConfig.getReviewers().size() > 0) {
						boolean isReviwer = false;
						for (Reviewer reviewer : stateConfig.getReviewers()) {
							if (reviewer.isSetVoteAllowed() == true) {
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
					// The asset's state is missing from the given lifecycle but the workflow is
					// unchanged, so the Jazz work item supplies the state.
					if (stateConfig == null && lifecycle.getWorkflow().equals( ((Lifecycle) asset.getLifecycle().getValue()).getWorkflow() )) {
						// The asset's state is not in the provided lifecycle:
						// take the state from the Jazz lifecycle work item instead
						jzLifecycle = getJazzLifecycleWorkitem(asset);

						String stateId = jzLifecycle.getStateIdentifier();
						stateConfig = LifecycleUtilities.getStateConfiguration(lifecycle, stateId);
						Link<State> newState = stateConfig.getState();
						logger.warn("Asset " + asset + " is in state " + asset.getState() +  //$NON-NLS-1$ //$NON-NLS-2$
								" was not found in it's lifecycle " + lifecycle +  //$NON-NLS-1$
								" forcing asset state to " + newState); //$NON-NLS-1$
					} else if (stateConfig != null && (asset.getLifecycle() == null || lifecycle.getWorkflow().equals( ((Lifecycle) asset.getLifecycle().getValue()).getWorkflow() ))) {
						recordMetrics = true;
						boolean notifyOwners = false;
						synchronized( getAssetStateHistoryLock(asset))
						{
							JzStateHistory history = getJazzActiveStateHistory(asset); // get the history inside the lock
							history.setStateConfiguration(stateConfig);
							// Owners are notified when the asset had no lifecycle, the workflow
							// changed, the community lifecycle changed, or owners stopped being
							// restricted to managers.
							if( asset.getLifecycle() == null || asset.getLifecycle().getValue() == null ) {
								notifyOwners = true;
							} else if( ! ((Lifecycle) asset.getLifecycle().getValue()).getWorkflow().equals(lifecycle.getWorkflow())) {
								notifyOwners = true;
							} else if( ((Lifecycle) asset.getLifecycle().getValue()).getCommunityLifecycle()!=null 
									&& !( ((Lifecycle) asset.getLifecycle().getValue()).getCommunityLifecycle().equals( lifecycle.getCommunityLifecycle() ))) { 
								notifyOwners = true;
							} else if( UtilitiesCommon.isTrue( ((Lifecycle) asset.getLifecycle().getValue()).getRestrictOwnerAsManagers()) 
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
						Handle<Lifecycle> lifecycleHandle = getJazzLifecycleHandle(asset);
						jzLifecycle = getJazzClient().getLifecycle(lifecycleHandle); 
						Timestamp nowTS = nowTS();
						jzLifecycle = getJazzClient().setWorkflow(lifecycleHandle, (Workflow) lifecycle.getWorkflow().getValue(), nowTS);
						if( logger.isDebugEnabled()) {
							long now = System.currentTimeMillis();
							logger.debug("Asset " + asset + " update workflow took " + (now - updateLifecycleStartTime)+"ms");  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
						}
					}
					// Only the split delta is written. Its lastModified and etag are copied back
					// so the caller's lifecycle matches the stored version.
					Lifecycle delta = lm.split(lifecycle);
					repo.updateLifecycle(delta);
					// Metrics are recorded only when the history was updated in place and an
					// earlier lifecycle exists. A failure here is logged and does not fail the
					// update.
					try {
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

				// A non-null jzLifecycle means a new lifecycle, a forced state or a workflow
				// change. The asset then takes the Jazz state, any pending action gets it as
				// target and is cleared, and review starts.
				if( jzLifecycle != null ) {
					StateConfiguration stateConfig = LifecycleUtilities.getStateConfiguration(lifecycle, jzLifecycle.getStateIdentifier());
					Link<State> newState = stateConfig.getState();
					
					if (asset.getAction() != null) {
						((Action) asset.getAction().getValue()).setTargetState(newState);
						notifyStateChange(asset, user, (Action) asset.getAction().getValue());
						asset.setAction(null);
					}
					asset.setState(newState);
					eventResult.setStateChanged(true);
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
			// The Jazz lifecycle is released on every path, including after exceptions.
			if (jzLifecycle != null)
				jzLifecycle.release();
		}		
	}
}
