package com.ibm.ram.repository.lifecycle;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.common.util.LRUMap;
import com.ibm.ram.internal.common.bundles.CommonMessages;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.internal.common.data.AssetActionEvent;
import com.ibm.ram.internal.common.data.AssetDeleteEvent;
import com.ibm.ram.internal.common.data.AssetSaveEvent;
import com.ibm.ram.internal.common.data.AssetStateChangeEvent;
import com.ibm.ram.internal.common.data.Event;
import com.ibm.ram.internal.common.data.TimerEvent;
import com.ibm.ram.internal.common.data.lifecycle.events.EventResult;
import com.ibm.ram.internal.common.util.LifecycleUtilities;
import com.ibm.ram.internal.jaxb.Action;
import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.Comment;
import com.ibm.ram.internal.jaxb.EventConfiguration;
import com.ibm.ram.internal.jaxb.ExitCondition;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.LifecycleScope;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.PolicyConfiguration;
import com.ibm.ram.internal.jaxb.State;
import com.ibm.ram.internal.jaxb.StateConfiguration;
import com.ibm.ram.internal.jaxb.StateHistory;
import com.ibm.ram.internal.jaxb.User;
import com.ibm.ram.internal.jaxb.Workflow;
import com.ibm.ram.internal.jaxb.util.AssetPropOptions;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.jaxb.util.JAXButil;
import com.ibm.ram.internal.rest.ResourceNotFoundException;
import com.ibm.ram.lc.activity.LCActivityManager;
import com.ibm.ram.policy.PolicyContext;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IInternalAsset;
import com.ibm.ram.repository.assets.RAMAsset;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.rest.RestUtils;
import com.ibm.ram.repository.review.Message;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.rtc.access.Handle;
import com.ibm.ram.rtc.access.JazzClientException;
import com.ibm.ram.rtc.access.JzLifecycle;
import com.ibm.ram.rtc.access.JzStateHistory;
import com.ibm.ram.rtc.access.LifecycleCollisionException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This class checks the asset's lifecycle and manages the asset lifecycle. For example, performing a lifecycle
 * transition.
 */
public class AssetLifecycleManager {

    private static Logger logger = Logger.getLogger(AssetLifecycleManager.class);

    private String fBaseURI = RestUtils.getServerBaseURL();

    private Map<Link<Asset>, IAsset> fIAssetCache = Collections.synchronizedMap(new LRUMap(10));

    private PolicyContext fPolicyContext;

    /**
     * Maps an asset's database id to the manager already running its lifecycle on this thread, so
     * a nested trigger for the same asset can be detected. The map is removed once empty so the
     * thread keeps nothing between calls.
     */
    private static ThreadLocal<Map<Integer, AssetLifecycleManager>> assetSaveLocal = new ThreadLocal<Map<Integer, AssetLifecycleManager>>();

    /**
     * Runs one cycle of lifecycle processing for the event: makes sure the asset has a fitting lifecycle and state,
     * runs the state's policies and follows the first exit condition that is met.
     * 
     * @param event
     * @return event result
     */
    private EventResult handleEventCycle(Event event) throws Exception {
        // Timing is only measured when debug logging is on, and the start time stays 0 otherwise.
        long time = 0;

        if (logger.isDebugEnabled()) {
            time = System.currentTimeMillis();
        }

        EventResult eventResult = new EventResult();
        Asset asset = event.getAsset();
        User user = event.getUser();

        Lifecycle lifeCycle = primGetLifecycle(asset, user);
        Lifecycle bestMatch = getLifecycleBestMatch(asset, user, true);
        // Null when the asset has no state or its state is not part of this lifecycle.
        StateConfiguration stateConfig = LifecycleUtilities.getStateConfiguration(lifeCycle, asset.getState());

        // reload lifecycle if state configuration is null, or if the community reference has changed.  Should normally happen on creation
        Link<Lifecycle> currentCommunityLifecycleRef = lifeCycle == null ? null : lifeCycle.getCommunityLifecycle();
        Link<Lifecycle> bestMatchCommunityLifecycleRef = bestMatch == null ? null : JAXBLinksUtil.getLink(bestMatch.getName(), bestMatch.getHref());

        // The lifecycle is rebuilt when the asset's state is unknown to it or when its community
        // lifecycle link differs from the best match's.
        if (stateConfig == null || !bestMatchCommunityLifecycleRef.equals(currentCommunityLifecycleRef)) {

            bestMatch.setScope(LifecycleScope.INSTANCE);

            // Make the best matched lifecycle instance like:
            // 1. use the existing instance identifier
            // 2. add the current etag to the best matched lifecycle so that conflicting updates
            // will be prevented.

            getLifecycleManager().populateLifecycle(bestMatch, user);

            // A new asset has no lifecycle link yet, so the identifier stays null.
            String assetLifecycleId = null;
            if (asset.getLifecycle() != null && asset.getLifecycle().isValueSet()) {
                assetLifecycleId = JAXBLinksUtil.getLifecycleIdentifier(asset.getLifecycle());
            }
            bestMatch.setIdentifier(assetLifecycleId);

            if (lifeCycle != null) {  // could be null for a brand new asset.
                bestMatch.setEtag(lifeCycle.getEtag());
            }
            lifeCycle = bestMatch;
            primUpdateLifecycle(asset, lifeCycle, user, eventResult);

            // re-get state config after lifecycle update. The state configuration for the asset may have changed.
            stateConfig = LifecycleUtilities.getStateConfiguration(lifeCycle, asset.getState());
            // Replacing the lifecycle counts as an initial save for a save event.
            if (event instanceof AssetSaveEvent) {
                ((AssetSaveEvent) event).setInitialSave(true);
            }
        }


        Workflow workflow = (Workflow) lifeCycle.getWorkflow().getValue();
        // update asset to include state reference
        if (asset.getState() == null || stateConfig == null) {
            // PERFORM STATE CHANGE EVENT
            asset.setState(null);
            // Picks the first workflow action whose target is the initial state. If none matches,
            // action stays null.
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

        runAssetPolicies(asset, user, event, stateConfig);

        // update active state history in asset (this is a get/read-only operation)
        StateHistory history = getJazzActiveStateHistory(asset);
        // Index 0 always holds the active state history and is replaced, not pushed down. For
        // example, [A, B] with active C becomes [C, B].
        if (history != null) {
            if (asset.getStateHistories() != null && asset.getStateHistories().size() > 0) {
                // remove first state history as it is now the "previous one"
                asset.getStateHistories().remove(0);
            }
            asset.getStateHistories().add(0, JAXBLinksUtil.getLink(history));
        }

        // triggerAction
        Action followupAction = null;

        // Only the first exit condition whose rule holds is followed, so the order of the exit
        // conditions decides which action runs.
        for (ExitCondition exitCondition : stateConfig.getExitConditions()) {
            if (LifecycleUtilities.checkRule(asset, exitCondition.getRule())) {
                followupAction = (Action) exitCondition.getAction().getValue();
                break;
            }
        }

        if (followupAction != null) {
            // PERFORM STATE CHANGE EVENT
            eventResult.setStateChanged(true);
            // The asset's requested action is cleared before the follow-up transition so it is not
            // applied again in the next cycle.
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

        // Reusing the caller's result lets stateChanged stay true once any step in the chain has
        // changed state.
        EventResult eventResult = currentResult == null ? new EventResult() : currentResult;
        AssetStateChangeEvent ascEvent = null;
        // Reusing an incoming state change event keeps one visited-state set across the whole
        // recursive chain.
        if (event instanceof AssetStateChangeEvent) {
            ascEvent = (AssetStateChangeEvent) event;
        } else {
            ascEvent = new AssetStateChangeEvent();
            ascEvent.setAsset(asset);
            ascEvent.setUser(user);
        }
        ascEvent.setAction(action);

        String stateId = JAXBLinksUtil.getStateIdentifier(action.getTargetState());
        String currentStateId = JAXBLinksUtil.getStateIdentifier(asset.getState());
        // protection against circular state transitions
        if (!ascEvent.getStatesVisited().contains(stateId)) {
            if (action != null) {

                notifyStateChange(asset, user, action);

                JzLifecycle jzLifecycle = null;
                try {
                    long invokeActionStartTime = 0;

                    if (logger.isDebugEnabled()) {
                        invokeActionStartTime = System.currentTimeMillis();
                    }

                    jzLifecycle = getJazzLifecycleWorkitem(asset);

                    jzLifecycle.setAction(action.getIdentifier(), new Timestamp(now().getTime()));
                    jzLifecycle = getJazzClient().update(jzLifecycle);

                    // The resulting state is read back from the updated Jazz lifecycle, not taken
                    // from the action's target.
                    stateId = jzLifecycle.getStateIdentifier();

                    if (logger.isDebugEnabled()) {
                        long now = System.currentTimeMillis();
                        logger.debug("Asset " + asset + " invoke jazz action " + action + " " + (now - invokeActionStartTime) + "ms"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    }

                    if (stateId == null)
                        throw new RAMRuntimeException("Failed to get state from lifecycle " + jzLifecycle.getHandle());
                    // The asset's state, the visited set and the review only change when the state
                    // really moved.
                    if (!stateId.equals(currentStateId)) {
                        Link<State> stateRef = JAXBLinksUtil.getLink(LifecycleUtilities.getState((Workflow) ((Lifecycle) asset.getLifecycle().getValue()).getWorkflow().getValue(), stateId));

                        asset.setState(stateRef);
                        ascEvent.getStatesVisited().add(stateId);

                        startReview(asset, jzLifecycle, user);

                        eventResult.setStateChanged(true);

                    }
                } finally {
                    // The Jazz work item is released even when the update or the state lookup
                    // throws.
                    if (jzLifecycle != null) {
                        jzLifecycle.release();
                    }
                }
            }

            // The cycle continues for the new state, which may follow further exit conditions.
            handleEventCycle(ascEvent);
        } else {
            // A circular dependency was detected: notify the user with a comment
            Comment newComment = new Comment();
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

                // Locks on the asset's state history so adding the comment and committing the
                // history are not interleaved with another thread's changes to the same history.
                synchronized (getAssetStateHistoryLock(asset)) {
                    JzStateHistory curVoteInstance = getJazzActiveStateHistory(asset);
                    getJazzClient().addComment(curVoteInstance, comment);

                    commitCurrentStateHistoryChange(asset, curVoteInstance, user);

                }
                LCActivityManager.getInstance().scheduleCompleteActivityJob(asset, user);
            }
        }

    }

    private JzLifecycle getJazzLifecycleWorkitem(Asset asset) throws ResourceNotFoundException, JazzClientException {
        Handle<Lifecycle> lifecycleHandle = getJazzLifecycleHandle(asset);
        JzLifecycle jzLifecycle = getJazzClient().getLifecycle(lifecycleHandle);
        return jzLifecycle;
    }

    /**
     * Throws ResourceNotFoundException when the asset has no lifecycle link or the link has no
     * value.
     */
    private Handle<Lifecycle> getJazzLifecycleHandle(Asset asset) throws ResourceNotFoundException {
        if (asset.getLifecycle() != null && asset.getLifecycle().isValueSet()) {
            String workitemId = JAXBLinksUtil.getLifecycleIdentifier(asset.getLifecycle());
            Handle<Lifecycle> lifecycleHandle = getJazzClient().createHandle(workitemId);
            return lifecycleHandle;
        }

        String error = "Failed for asset " + asset + " - lifecycle was not found";
        throw new ResourceNotFoundException(error);
    }

    private void triggerTimerEvent(Asset asset, User user, List<PolicyConfiguration> policyConfigs) throws Exception {
        TimerEvent timerEvent = new TimerEvent();
        timerEvent.setAsset(asset);
        timerEvent.setUser(user);
        timerEvent.getPolicyConfigurations().addAll(policyConfigs);
        handleEvent(timerEvent);
    }

    public EventResult triggerActionEvent(Asset asset, User user) throws LifecycleCollisionException, IRepositoryAccess.AssetNotFoundException {
        assertUpdateAsset(asset, user);
        long triggerActionStartTime = 0;

        if (logger.isDebugEnabled()) {
            triggerActionStartTime = System.currentTimeMillis();
        }

        // The database id is the key for re-entrancy detection on this thread.
        int assetDBId = ((IInternalAsset) getIAssetFromCache(user, asset)).getDbId();

        // remember the assets processed on this thread; a nested invocation for the same asset only
        // refreshes the asset in the manager that is already processing it
        Map<Integer, AssetLifecycleManager> saveData = assetSaveLocal.get();
        if (saveData == null) {
            saveData = new HashMap<Integer, AssetLifecycleManager>();
            assetSaveLocal.set(saveData);
        }
        // A nested call for an asset already in progress starts no second cycle. It hands the
        // newer asset to the outer manager's policy context and cache, then returns null, so
        // callers must accept a null result.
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
            if (asset.getState() != null) {
                assetActionEvent.setState((State) asset.getState().getValue());
            }
            if (asset.getAction() != null) {
                assetActionEvent.setAction((Action) asset.getAction().getValue());
            }
            EventResult eventResult = handleEvent(assetActionEvent);
            return eventResult;
        } catch (LifecycleCollisionException e) {
            throw e;
        } catch (Exception e) {
            logger.debug("Exception: ", e); //$NON-NLS-1$
            throw new RAMRuntimeException(e);
        } finally {
            // Runs on success and on failure alike. Without it a failed run would leave the id
            // registered, and every later trigger for that asset on this thread would return null.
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
     * Returns an empty array when the asset's state has no configuration in its lifecycle or when
     * the delete check passes. Otherwise it returns one message built from the unable-to-delete
     * text.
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
            // Without a state configuration no policies run and the delete is not blocked.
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

                if (LifecycleUtilities.checkDelete(asset, stateConfig)) {
                    return new Message[0];
                }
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
     */
    public void runTimerPolicies() throws Exception {
        IRepositoryAccess repAccess = IRepositoryAccess.FACTORY.getInstance();
        //run the queue query
        int metricTypes[] = new int[] { 282 };
        // Fetches metrics of the listed type up to the current repository time, so only timers
        // already due are returned.
        ClosableIterator<IRepositoryAccess.MetricsQueryResult> itr = repAccess.getMetricsQueryIterator(null, new Timestamp(IRepositoryAccess.FACTORY.getInstance().getCurrentRepositoryTime().getTime()), false, true,
                        metricTypes);

        // Groups metric ids by asset and keeps, per metric id, the policy configuration identifier
        // and the policy href it was stored for.
        Map<Integer, List<Long>> assetToMetricListMap = new HashMap<Integer, List<Long>>();
        Map<Long, String[]> metricToPolicyMap = new HashMap<Long, String[]>();

        try {
            while (itr.hasNext()) {
                IRepositoryAccess.MetricsQueryResult qresult = (IRepositoryAccess.MetricsQueryResult) itr.next();
                Integer id = qresult.getAssetID();

                List<Long> assetsToValidateMetrics = assetToMetricListMap.get(id);

                if (assetsToValidateMetrics == null) {
                    assetToMetricListMap.put(id, assetsToValidateMetrics = new ArrayList<Long>());
                }

                assetsToValidateMetrics.add(qresult.getMetricId());
                metricToPolicyMap.put(qresult.getMetricId(), new String[] { qresult.getStringData(), qresult.getLongStringData() });
            }
        } finally {
            // The iterator is closed even if reading a row fails.
            itr.close();
        }

        // All timer policies run as the user returned for this name.
        IUser consoleAdmin = com.ibm.ram.repository.security.SecurityManager.getManager().getUser("ram.repositoryprocess");

        for (Map.Entry<Integer, List<Long>> entry : assetToMetricListMap.entrySet()) {
            Integer assetID = entry.getKey();
            RAMDataRoot root = repAccess.getAssetForId(assetID);
            // Only the first asset in the returned root is used.
            RAMAsset ramAsset = new RAMAsset((Asset_sdo) root.getAssets().get(0));
            User user = RestUtils.getUser(consoleAdmin, fBaseURI);
            AssetPropOptions loadoptions = AssetPropOptions.AVERAGE.setLifecycle(true);
            Asset asset = RestUtils.getAsset(ramAsset, user, loadoptions, fBaseURI);

            // Assets without an active state history are skipped and their timer dates are not
            // updated.
            StateHistory history = getActiveStateHistory(asset, user);

            if (history != null) {
                List<PolicyConfiguration> allPolicyConfigs = history.getStateConfiguration().getPolicyConfigurations();
                Map<Long, PolicyConfiguration> policyConfigsToRun = new HashMap<Long, PolicyConfiguration>();
                // each policy configuration is run for the first timer metric that matches it
                for (PolicyConfiguration policyConfig : allPolicyConfigs) {
                    for (Map.Entry<Long, String[]> metricEntry : metricToPolicyMap.entrySet()) {
                        if (policyConfig.getIdentifier().equals(metricEntry.getValue()[0]) && policyConfig.getPolicy().getHref().equals(metricEntry.getValue()[1])) {
                            policyConfigsToRun.put(metricEntry.getKey(), policyConfig);
                            break;
                        }
                    }
                }

                // The timer event is sent even when no configuration matched, in which case its
                // list is empty.
                triggerTimerEvent(asset, user, new ArrayList<PolicyConfiguration>(policyConfigsToRun.values()));

                // update dates.
                for (Map.Entry<Long, PolicyConfiguration> configEntry : policyConfigsToRun.entrySet()) {
                    updateTimerPolicy(configEntry.getValue(), configEntry.getKey().longValue());
                }
            }
        }
    }

    /**
     * Maps the configured timer unit to an int: MINUTE to 6, HOUR to 2, DAY to 3, and any other
     * unit to 1.
     */
    private int getTimerUnit(EventConfiguration timerEventConfig) {

        int timerUnit;

        switch (TimerEvent.getTimerUnit(timerEventConfig)) {
            case MINUTE:
                timerUnit = 6;
                break;
            case HOUR:
                timerUnit = 2;
                break;
            case DAY:
                timerUnit = 3;
                break;
            default:
                timerUnit = 1;
                break;
        }

        return timerUnit;
    }

}
