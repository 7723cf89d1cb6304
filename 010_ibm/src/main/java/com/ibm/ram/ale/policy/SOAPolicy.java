package com.ibm.ram.ale.policy;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.extension.PolicyGovernor;
import com.ibm.ram.internal.common.data.AssetActionEvent;
import com.ibm.ram.internal.common.data.AssetSaveEvent;
import com.ibm.ram.internal.common.data.AssetStateChangeEvent;
import com.ibm.ram.internal.jaxb.Action;
import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.AssetAttribute;
import com.ibm.ram.internal.jaxb.AssetID;
import com.ibm.ram.internal.jaxb.AttributeValue;
import com.ibm.ram.internal.jaxb.ExitCondition;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.PolicyResult;
import com.ibm.ram.internal.jaxb.PolicyReturnCode;
import com.ibm.ram.internal.jaxb.RelatedAsset;
import com.ibm.ram.internal.jaxb.RelationshipLink;
import com.ibm.ram.internal.jaxb.State;
import com.ibm.ram.internal.jaxb.StateConfiguration;
import com.ibm.ram.internal.jaxb.StateHistory;
import com.ibm.ram.internal.jaxb.User;
import com.ibm.ram.internal.jaxb.Workflow;
import com.ibm.ram.internal.jaxb.util.JAXButil;
import com.ibm.ram.policy.Policy;
import com.ibm.ram.policy.Result;
import com.ibm.ram.policy.ResultDetail;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.audit.ActivityManager;
import com.ibm.ram.repository.audit.IAssetActivity;
import com.ibm.ram.repository.core.AssetRelationshipManager;
import com.ibm.ram.repository.core.AssetTypeManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.lifecycle.AssetLifecycleManager;
import com.ibm.ram.repository.rest.RestUtils;
import com.ibm.ram.repository.sdo.AssetRelationType;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.wsrr.ALEMappingManager;
import com.ibm.ram.repository.wsrr.RuleMatcher;
import com.ibm.ram.repository.wsrr.publish.WSRRPublisher;
import com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType;
import com.ibm.ram.repository.web.ws.wsrr.governance.types.GovernanceRecord;
import com.ibm.ram.wsrr.mapping.jaxb.ActionType;
import com.ibm.ram.wsrr.mapping.jaxb.FailType;
import com.ibm.ram.wsrr.mapping.jaxb.Rule;
import com.ibm.ram.wsrr.mapping.jaxb.SourceType;
import com.ibm.ram.wsrr.mapping.jaxb.TargetType;
import com.ibm.ram.wsrr.mapping.jaxb.Trigger;
import com.ibm.ram.repository.wsrr.BaseObject;
import com.ibm.ram.repository.web.ws.wsrr.sdo.GenericObject;
import com.ibm.ram.repository.web.ws.wsrr.sdo.UserDefinedProperty;

import java.io.IOException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.emf.ecore.resource.ResourceSet;

/**
 * Custom policy used to process an ALE mapping. Typically an ALE mapping will consist of one
 * or more triggers. Triggers are used to model some event in the Rational Asset Manager, Service Dynamics
 * or the Proxy that requires action to be taken. For example, when an asset is saved in the Service Dynamics module,
 * the action needs to be taken was a save. A save action is taken when a certain condition is satisfied.
 * 
 * The mixture of action and condition is done through a trigger.
 * 
 *
 */
public class SOAPolicy extends SOABasePolicy {

	
	private static final Logger logger = Logger.getLogger(SOAPolicy.class);

	// reserved events that can occur.
	private static final String SAVE_EVENT = "SAVE_EVENT";

	private static final String STATE_CHANGE_EVENT = "STATE_CHANGE_EVENT";

	private static final String ACTION_EVENT = "ACTION_EVENT";

	public static final String POLICY_ID = "ALE_POLICY";

	public static final String ATTRIBUTE_ALE_SYNC = "_ale_lastSynced";

	private String eventType;
	
	private static final String[] CUSTOM_RETURN_CODES = {"Any","Approve","Business Feasible","Certify","Plan","Propose","Realize","Reject","Release Candidate","Revise","Scope","Specify","Stage","Technical Feasible"};
	private Policy.CustomReturnCode[] customReturnCodes;

	private User user;
	
	/**
	 * Constructor 
	 * @param pluginGovernor
	 */
	public SOAPolicy(PolicyGovernor pluginGovernor) {
		super(pluginGovernor);
	}

	/**
	 * @return the policy id.  This is used to quickly identify a policy if needed.
	 */
	@Override
	public String getID() {
		return POLICY_ID;
	}

	/**
	 * @return the description of the policy.  This is displayed in the UI.
	 */
	@Override
	public String getDescription(Locale locale) {
		return CoreMessages.getString("desc_ALEPolicy", locale);
	}

	/**
	 * @return hte display name of the policy.  This is displayed in the UI
	 */
	@Override
	public String getName(Locale locale) {
		return CoreMessages.getString("name_ALEPolicy", locale);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void initialize(Map map) {
		super.initialize(map);
	}

	/**
	 * This method represents the core of the SDOPolicy.  This method is responsible for running the ALE mapping against the provided asset.
	 */
	@Override
	public Result test() {
		if (logger.isDebugEnabled()) {
			logger.debug("in test()");
		}
		// Note: we are not logging at this point in the policy since at this point
		// the asset may or may not be transitioned.
		logger.debug("ALE Policy: Running the policy for the asset" + getManifestAccessor().getName());

		// Initialize the event type.  It is needed for many methods in this class.
		initEventType();

		Result result = new Result();
		try {
			// need to handle WSRR synch events
			if (isWSRRSync() || isRemote()) {
				if (logger.isDebugEnabled()) {
					logger.debug("Policy ran as a result of WSRR Sync");
				}
				// set return code for available transition
				setTransitionReturnCode(result);
				return result;
			}

			// A first submission with ALE-added attributes is stripped and answered with pending
			// (3). The event name is stored as the custom code so the next pass resumes as the
			// same event type.
			if (cleanSelfDefinedAttributes()) {
				if (logger.isDebugEnabled()) {
					logger.debug("Cleaned Self Defined Attributes");
				}
				// if asset is being submitted need to clear out any self defined attributes.
				// skip this policy this round
				result.setCustomReturnCode(new Policy.CustomReturnCode(getEventType(), getEventType()));
				result.setReturnCode(3);
				return result;
			}
			
			if (isActionEvent()) {
				// handle any action event if one comes along
				result = handleActionEvent();
			} else if (isStateChangeEvent() || isSaveEvent()) {
				// handle any state change event, or handle a save
				result = handleSaveEvent();
			}
		} catch (Throwable t) {
			// Any unexpected error ends the policy with an error result (2) carrying the
			// exception's message.
			result = new Result(this);
			result.setMessage(t.getLocalizedMessage());
			result.setReturnCode(2);							
		} 

		return result;
	}

	/**
	 * Handles all SaveEvents. If the current state is pending, all actions that are
	 * setup with a state change event are collected and processed based on the available 
	 * transitions. 
	 * 
	 */	
	private Result handleSaveEvent() throws Exception, IRepositoryAccess.AssetNotFoundException{
		Result result = new Result();

		logger.debug("ALE Policy: Got the State change event");
		// A save caused by a WSRR synchronization update is reported as success without running
		// the mapping.
		if (isSaveEvent() && isWSRRSynchronizationUpdate()) {
			// exit policy, skip save policies. This is true if this policy is being run
			// because of a synchronization update. We want to skip everything and 
			// return success.
			result.setReturnCode(0);
			setTransitionReturnCode(result);
			return result;
		}

		// Save and state-change events run in two passes. When the previous result is not pending,
		// the else branch returns pending (3) and stores the event name as the custom code. That
		// stored code lets initEventType recover the event on the next pass, when no event object
		// is supplied. The mapping trigger then runs only on that second pass, once the status
		// reads PENDING.
		PolicyReturnCode status = getPreviousStatus();
		if (PolicyReturnCode.PENDING.equals(status)) {
			logger.debug("ALE Policy: Running the state change event in pending state");

			ALEMappingManager mappingManager = getMapping();
			if (mappingManager != null) {
				Trigger trigger = mappingManager.getTrigger(getManifestAccessor().getState(),getAsset().getTypeStr(), SourceType.RAM);
				result = processTrigger(trigger);
				// A pending trigger result stores the event name as its custom code, so the next
				// pass can identify the event again.
				if (result.getReturnCode() == 3) {
					if (isStateChangeEvent()) {
						result.setCustomReturnCode(new Policy.CustomReturnCode(STATE_CHANGE_EVENT, STATE_CHANGE_EVENT));
					} else {
						result.setCustomReturnCode(new Policy.CustomReturnCode(SAVE_EVENT, SAVE_EVENT));						
					}
				}
			}
		} else {
			logger.debug("ALE Policy: Running the policy as an ansynchronous process for the state change event in pending state");

			result = new Result(this);
			result.setReturnCode(3);	
			if (isStateChangeEvent()) {
				result.setCustomReturnCode(new Policy.CustomReturnCode(STATE_CHANGE_EVENT, STATE_CHANGE_EVENT));
			} else {
				result.setCustomReturnCode(new Policy.CustomReturnCode(SAVE_EVENT, SAVE_EVENT));						
			}
			result.setMessage(CoreMessages.getString("SOAPolicy.9"));
		}


		if (result != null) {
			result.setPolicy(this);

			// Transition codes are set for success or warning results only.
			if ((result.getReturnCode() == 0) || (result.getReturnCode() == 1)) {
				setTransitionReturnCode(result);
			}
		} else {
			result = new Result(this);
			result.setReturnCode(0);
			setTransitionReturnCode(result); 
		}

		return result;
	}		
	
	/**
	 * Handles all ActionEvents.  All of the actions that are setup with a specific action event
	 * are collected and then processed based on based on the transtion. 
	 * 
	 */
	private Result handleActionEvent() throws Exception, IRepositoryAccess.AssetNotFoundException{
		Result result = new Result();

		if (logger.isDebugEnabled()) {
			logger.debug("ALE Policy: Got the action event");
		}
		
		PolicyReturnCode status = getPreviousStatus();
		// Action events run the other way round from saves. The trigger runs when the previous
		// status is anything but PENDING. When it is PENDING, the stored status is mapped back
		// through getReturnCode, which gives 3, so the asset stays pending.
		if (!PolicyReturnCode.PENDING.equals(status)) {
			if (logger.isDebugEnabled()) {
				logger.debug("ALE Policy: Running the pending policy for action event.");
			}
			Object object = getParameters().get("LIFECYCLE_EVENT_KEY");
			if (object instanceof AssetActionEvent) {
				AssetActionEvent event = (AssetActionEvent) object;
				Action action = event.getAction();
				ALEMappingManager mappingManager = getMapping();
				if (mappingManager != null) {
					// The trigger is chosen by the current state, the asset type and the name of
					// the action that raised the event.
					Trigger trigger = mappingManager.getTrigger(((State)getPolicyContext().getAsset().getState().getValue()).getName(), getAsset().getTypeStr(), SourceType.RAM, action.getName());
					if (trigger != null) {
						result = processTrigger(trigger);
						result.setPolicy(this);
						setTransitionReturnCode(result);
					} else {
						// A missing trigger still publishes the available transitions for the
						// fresh result.
						setTransitionReturnCode(result); 						
					}
				}				
			}			
		} else {
			if (logger.isDebugEnabled()) {
				logger.debug("ALE Policy: Policy should be in approved state before checking for the conditions.");
			}
			result = new Result(this);
			result.setReturnCode(getReturnCode(status));
			result.setMessage(CoreMessages.getString("SOAPolicy.5"));
		}

		return result;
	}

	/** 
	 * Sets the available transition(s) for the destination state
	 * 
	 * @param result
	 */
	private void setTransitionReturnCode(Result result) {
		if (logger.isDebugEnabled()) {
			logger.debug("Method=setTransitionReturnCode(Result)");
		}
				
		// Available transitions are only published for success (0) or warning (1). Errors and
		// pending results keep their custom code. Any failure here is logged, and the result is
		// left as it was.
		if ((result.getReturnCode() == 0) || (result.getReturnCode() == 1)) {
			try {
				ALEMappingManager mappingManager = getMapping();
				if (mappingManager != null) {
					if (logger.isDebugEnabled()) {
						logger.debug("Got the mapping Manager");
					}
					Lifecycle lc = (Lifecycle)getPolicyContext().getAsset().getLifecycle().getValue();
					List<StateConfiguration> configs = lc.getStateConfigurations();
					if (configs != null) {
						for (StateConfiguration conf : configs) {
							if (conf.getState().equals(getPolicyContext().getAsset().getState())) {
								List<ExitCondition> conditions = conf.getExitConditions();
								if ((conditions != null)&&(conditions.size() > 0)) {
									// nCount counts exit conditions whose trigger rule passes with
									// 0 or 1, plus exit conditions that have no trigger at all.
									// For example, a passing trigger with transition "Approve" and
									// an untriggered action "Reject" give nCount 2, so the code is
									// "Any". A single hit gives that transition or action name,
									// and no hit leaves "None".
									int nCount = 0;
									String returnCode = "None";
									for (ExitCondition exitCondition : conditions) {
										Trigger trigger = mappingManager.getTrigger(((State)getPolicyContext().getAsset().getState().getValue()).getName(), getAsset().getTypeStr(), SourceType.RAM, ((Action) exitCondition.getAction().getValue()).getName());
										if(trigger != null)
										{
											Result triggerResult = evaluateRule(trigger);
											if ((triggerResult.getReturnCode() == 0) || (triggerResult.getReturnCode() == 1))
											{
												returnCode = trigger.getTransition();
												nCount++;
											}
										}
										else
										{
											nCount++;
											returnCode = ((Action) exitCondition.getAction().getValue()).getName();
										}
									}
									if(nCount > 1)
									{
										if(logger.isDebugEnabled()) {
											logger.debug("Available Transition = Any");
										}
										result.setCustomReturnCode(new Policy.CustomReturnCode("Any", "Any"));
									}
									else
									{
										if(logger.isDebugEnabled())
										{
											logger.debug("Available Transition = " + returnCode);
										}
										result.setCustomReturnCode(new Policy.CustomReturnCode(returnCode, returnCode));
									}
								}
								// Only the first state configuration that matches the current
								// state is used.
								break;
							}
						}
					}
				} else {
					if (logger.isDebugEnabled()) {
						logger.debug("Mapping Manager is null");
					}
				}
			} catch (Throwable t) {
				logger.error(t.getMessage(), t);
			} 
		}
	}
	
	/**
	 * Checks whether the asset's management style marks it as remotely managed.
	 * 
	 * @return true if the asset is remotely managed
	 */
	private boolean isRemote() {
		try {
			IAsset iAsset = getAsset();
			//check for management style
			ManagementStyle manStyle = iAsset.getManagementStyle();
	    
			// Management style values 1 and 2 count as remote. A null style, any other value, or a
			// missing asset (logged) gives false.
			if((manStyle != null)&&((manStyle.getValue() == 1)||(manStyle.getValue() == 2)))
			{
				return true;
			}
		} catch (IRepositoryAccess.AssetNotFoundException aex) {
			logger.error(aex.getMessage(), aex);
		}
		return false;		
	}
	
	/**
	 * Checks whether an item is published.  When an item is submitted from the SDO, it is published to the UDDI or WSRR
	 * and the relationships are copied over to the WSRR.  When items are created in this manner, they are pulled in to the
	 * RAM by the synchronization process.  During the synchronization process, a special attribute is added that creates an event.
	 * This event should be skipped to avoid recursion and double handling of items.
	 * 
	 * @return true if it is a wsrr synch
	 */
	private boolean isWSRRSync() {
		if (logger.isDebugEnabled()) {
			logger.debug("in WSRRSync()");
		}
		boolean wsrrSync = false;
		
		@SuppressWarnings("unchecked")
		List<AttributeValue> attributes = getPolicyContext().getAsset().getAttributeValues();
		Iterator<AttributeValue> iter = attributes.iterator();
		while(iter.hasNext()){
			AttributeValue next = iter.next();
			Link<AssetAttribute> linkAttribute = next.getAttribute();
			AssetAttribute assetAttribute = linkAttribute.getValue();
			// The marker attribute is removed on the first match and the asset is updated at once.
			// The same event therefore is not seen as a sync on later runs.
			if (ATTRIBUTE_ALE_SYNC.equals(assetAttribute.getName())) {
				// If this Attribute is on the Asset, then this event was triggered
				// as a result of the synchronization process.  Remove the attribute
				// from the asset and save it.  Return true to indicate that it was 
				// a synch.
				iter.remove();
				wsrrSync = true;
				getPolicyContext().updateAsset(getPolicyContext().getAsset());
				break;
			}
		}
		
		// if wsrrSync was previously set true then we don't need to check this again, the update was done with an attribute so no more checking needed
		// if the above block of code didn't find the attribute on the asset, we might have updated WSRR instead, check for update from WSRR
		if (!wsrrSync && isSaveEvent() && isWSRRSynchronizationUpdate()) {
			// exit policy, skip save policies. This is true if this policy is being run
			// because of a synchronization update. We want to skip everything and 
			// return success.
			wsrrSync = true;
		}
		
		if (wsrrSync) {
			if (logger.isDebugEnabled()) {
				logger.debug("WSRR synch update. No actions will be performed.");
			}
		}
		return wsrrSync;
	}
	
	/**
	 * initEventType inits the event type variable.
	 */
	private void initEventType() {
		if (logger.isDebugEnabled()) {
			logger.debug("in initEventType()");
		}
		
		// get the event
		Object object = getParameters().get("LIFECYCLE_EVENT_KEY");
		
		if (object instanceof AssetActionEvent) {
			eventType = ACTION_EVENT;
		} else if (object instanceof AssetStateChangeEvent) {
			eventType = STATE_CHANGE_EVENT;
		} else if (object instanceof AssetSaveEvent) {
			eventType = SAVE_EVENT;
		} else {
			// No event object in the parameters means this is a re-entrant run. The event is taken
			// from the custom code this policy stored earlier, which is the event name set on a
			// pending result. If that code matches no event name, eventType keeps whatever value
			// it already had.
			String customCode = getCustomCode();
			// if the policy returnCode is not know, or pending and there is a customCode
			if ((object == null && ACTION_EVENT.equals(customCode))) {
				// Handle a reentrant pending action.  This is done because we need to make using of the transactional state
				// of MLPs to lock assets when they are being processed.  Since ALE actions may want to invoke other lifecycle operations
				// the asset version needs to be rechecked.  If the asset has been updated, the lifecycle framework pushes this into a separate 
				// transaction preventing locking of assets.
				eventType = ACTION_EVENT;						
			} else if ((object == null && STATE_CHANGE_EVENT.equals(customCode))) {
				// Handle a reentrant pending state change.  This is done because we need to make using of the transactional state
				// of MLPs to lock assets when they are being processed.  Since ALE actions may want to invoke other lifecycle operations
				// the asset version needs to be rechecked.  If the asset has been updated, the lifecycle framework pushes this into a separate 
				// transaction preventing locking of assets.
				eventType = STATE_CHANGE_EVENT;						
			} else if ((object == null && SAVE_EVENT.equals(customCode))) {
				// Handle a reentrant pending action.  This is done because we need to make using of the transactional state
				// of MLPs to lock assets when they are being processed.  Since ALE actions may want to invoke other lifecycle operations
				// the asset version needs to be rechecked.  If the asset has been updated, the lifecycle framework pushes this into a separate 
				// transaction preventing locking of assets.
				eventType = SAVE_EVENT;								
			} 
		}

		if (logger.isDebugEnabled()) {
			logger.debug("eventType = " + eventType);
		}
	}
	
	/**
	 * @return the event type for this policy that defines what caused the policy to be run.
	 */
	protected String getEventType() {
		// The event type is resolved lazily, so the event checks still work if they are called
		// before test() initializes it.
		if (eventType == null) {
			// event type not initialized yet
			initEventType();
		}
		
		return eventType;
	}
	
	/**
	 * Custom code used to clean out self defined attributes that are added by ALE
	 * 
	 */
	protected boolean cleanSelfDefinedAttributes() {
		boolean updateNeeded = false;
		
		try {
			if (isAssetSubmitted()) {
				// only clean up attributes if the asset is being submitted.
				
				// remove the self defined attributes
				@SuppressWarnings("unchecked")
				List<AttributeValue> attributes = getPolicyContext().getAsset().getAttributeValues();
				Iterator<AttributeValue> iter = attributes.iterator();
				while(iter.hasNext()){
					AttributeValue next = iter.next();
					Link<AssetAttribute> linkAttribute = next.getAttribute();
					AssetAttribute assetAttribute = linkAttribute.getValue();
					// Attributes named exactly "BsrURI" and "Link" are removed. The asset is
					// updated only if at least one was found.
					if ("BsrURI".equals(assetAttribute.getName())) {
						iter.remove();
						updateNeeded = true;
					} else if ("Link".equals(assetAttribute.getName())) {
						iter.remove();
						updateNeeded = true;
					}
				}
				
				if (updateNeeded) {
					getPolicyContext().updateAsset(getPolicyContext().getAsset());
				}
			} 
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
		
		if (logger.isDebugEnabled()) {
			logger.debug("CleanSelfDefinedAttributes = " + updateNeeded);
		}
		return updateNeeded;
	}	

	/**
	 * Inspects the stateHistory and determines whether the item is being transitioned or submitted.
	 * If the asset is not being submitted, no cleanup is needed.
	 * 
	 * @return true if the asset is being submitted
	 */
	private boolean isAssetSubmitted() throws IRepositoryAccess.AssetNotFoundException {
		boolean retval = false;

		Asset asset = getPolicyContext().getAsset();
		
		Link<State> initialStateLink = ((Workflow)((Lifecycle)asset.getLifecycle().getValue()).getWorkflow().getValue()).getInitialState();
		Link<State> currentState = asset.getState();
			
		// Cleanup only applies while the asset sits in the workflow's initial state. Any other
		// state gives false.
		if (initialStateLink.equals(currentState)) {
			AssetLifecycleManager lifecycleMgr = new AssetLifecycleManager();
			StateHistory[] stateHistories = lifecycleMgr.getStateHistory(asset, getRepositoryUserPojo());
			
			if (stateHistories != null) {
				// An asset in the initial state counts as submitted unless some state history
				// entry already holds a result from this policy. That covers both an empty history
				// and a null one.
				retval = true;
				for (StateHistory stateHistory : stateHistories) {
					// check all of the state history logs to determine if this is a new asset being created
					// or if this is a first time transition.
					List<PolicyResult> policyResults = stateHistory.getPolicyResults();
					if (policyResults != null) {
						for (PolicyResult policyResult : policyResults) {
							if (POLICY_ID.equals(((com.ibm.ram.internal.jaxb.Policy)policyResult.getPolicyConfiguration().getPolicy().getValue()).getIdentifier())) {
								retval = false;
								break;
							}
						}
					}
					
					if (retval == false) {
						break;
					}
				}
			} else {
				retval = true;
			}
		}
		
		return retval;
	}
	
	/**
	 * There is an additional WSRR sync related cases when a relationship mapping uses properties.
	 * In this case the WSRR synch adds the property to the remote WSRR object.  This create a change event.
	 * These events should be skipped.
	 * 
	 * To detect these events, an event is fetched for the last 60000 msg (1 minute), and compared 
	 * to localized WSRR sync message.
	 * 
	 * 
	 * @return true if it is a wsrr synch
	 */
	private boolean isWSRRSynchronizationUpdate() {
		// check the user activities for the last minute, and check that the message matches.
		Timestamp from = new Timestamp(System.currentTimeMillis()-60000);
		Timestamp to = new Timestamp(System.currentTimeMillis());
		
		try {
			IAssetActivity[] activity = ActivityManager.getInstance().getActivityAudit(getRepositoryUser(), from, to, getAsset(),ActivityManager.DEFAULT_ASSET_ACTIVITIES);
			
			// if the last activity is a synch relation ship add message.
			if ((activity != null) && (activity.length > 0)) {
				String msg = MessageFormat.format(CoreMessages.getString("event.update.remote.relationship.comment"), "Websphere Service Registry and Repository");
				// Only the first activity returned is compared. It counts as a sync if its
				// description contains any of the three sync messages.
				if ((activity[0].getDescription() != null) && (activity[0].getDescription().indexOf(msg) != -1)) {
					return true;
				}
				msg = MessageFormat.format(CoreMessages.getString("event.update.remote.comment"), "Websphere Service Registry and Repository");
				if ((activity[0].getDescription() != null) && (activity[0].getDescription().indexOf(msg) != -1)) {
					return true;
				}
				msg = CoreMessages.getString("event.update.wsrr.link");
				if ((activity[0].getDescription() != null) && (activity[0].getDescription().indexOf(msg) != -1)) {
					return true;
				}
				
			}
		} catch (Throwable t) {
		}

		return false;
	}
	
	/**
	 * Processes a given mapping triggerUsed to obtain the mapping for the current condition
	 * 
	 * @param trigger Contains the action to be performed
	 */
	private Result processTrigger(Trigger trigger) {
		if (trigger != null) {
			Result result = evaluateRule(trigger);			
			// Actions run only when the rule evaluates to 0. A warning or failure from the rule is
			// returned without running any action and without updating the remote state.
			if (result.getReturnCode() == 0) {
				List<com.ibm.ram.wsrr.mapping.jaxb.Action> actions = trigger.getAction();
				if (actions != null) {
					// The loop condition re-reads the result's code before each action. Actions
					// therefore stop as soon as that code is pending (3) or error (2).
					for (Iterator<com.ibm.ram.wsrr.mapping.jaxb.Action> iterator = actions.iterator(); iterator.hasNext()
							&& result.getReturnCode() != 3
							&& result.getReturnCode() != 2;) {
						com.ibm.ram.wsrr.mapping.jaxb.Action action = (com.ibm.ram.wsrr.mapping.jaxb.Action) iterator.next();
		
						if (action.getTarget().equals(TargetType.RAM)) {
							ResultDetail resultDetail = handleRAMAction(action);
							result.addDetail(resultDetail);
						} else if (action.getTarget().equals(TargetType.WSRR)) {							
							ResultDetail resultDetail = handleWSRRAction(action);
							result.addDetail(resultDetail);
						} 
					}
				}
	
				// perform remote state update
				updateRemoteState();
			}
			return result;
		} else {
			// perform remote state update
			updateRemoteState();
			return new Result();
		}			
	}	
	
	
	/**
	 * Updates the remote identifier with the current identifier
	 */
	private void updateRemoteState() {
		if (logger.isDebugEnabled()) {
			logger.debug("Method=UpdateRemoteState()");
		}
		try {
			BaseObject bsdo = getPublishedAsset();
			
			if (bsdo == null) {
				return;
			}
			
			DataGraphType dt = getServiceProxy().getCoreService().retrieve(bsdo.getBsrURI());
			if (dt == null) {
				return;
			}

			// Only the first artefact of the retrieved graph is inspected, and only when it is a
			// GenericObject.
			if (dt.getWSRR().getArtefacts(0) instanceof GenericObject) {
				GenericObject object = (GenericObject)dt.getWSRR().getArtefacts(0);
				if (object != null) {
					boolean updated = false;
					UserDefinedProperty[] udps = object.getUserDefinedProperties();
					for (UserDefinedProperty udp: udps) {
						// Only the user-defined property named "ale63_remoteState" is updated.
						// This happens only when the asset has a state whose name differs from the
						// stored value, and WSRR is written only after such a change.
						if (udp.getName().equals("ale63_remoteState") && (getPolicyContext().getAsset().getState() != null) && (getPolicyContext().getAsset().getState().getValue() != null) && !((State)getPolicyContext().getAsset().getState().getValue()).getName().equals(udp.getValue())) {
							udp.setValue(((State)getPolicyContext().getAsset().getState().getValue()).getName());
							updated = true;
							break;
						}
					}
					if (updated) {
						getServiceProxy().getCoreService().update(dt);
					}
				}
			}
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}
	
	/**
	 * Handles the invocation of the specific action
	 * 
	 * @param action the action to perform
	 */
	private ResultDetail handleWSRRAction(com.ibm.ram.wsrr.mapping.jaxb.Action action) {
		if (isPublishAction(action)) {
			logger.debug("Invoking wsrr publish action...");			
			return publish(action);
		} else if (isTransitionAction(action)) {
			logger.debug("Invoking transition action...");						
			return transition(action);
		}
		// Actions that are neither publish nor transition yield an empty detail.
		return new ResultDetail();
	}
	
	
	/**
	 * Publishes an asset to the backend UDDI/WSRR repository.
	 * 
	 * @param action
	 * @return ResultDetail from the publish operation
	 */
	private ResultDetail publish(com.ibm.ram.wsrr.mapping.jaxb.Action action) {
		try {				
			WSRRPublisher publish = new WSRRPublisher(getAsset(), getCategories(),
					getConnection(), getConnection().getLogin(),
					getConnection().getPassword(),
					Collections.EMPTY_LIST, getAsset().getArtifacts(),
					getPolicyContext(), getMapping(), action);
			
			ResultDetail resultDetail =  publish.publishAsset();
			// Any nonzero publish result is replaced by the action's configured fail code,
			// defaulting to error (2). On success the detail's message holds the bsrURI, and it is
			// replaced by a message linking to the WSRR object.
			if (resultDetail.getReturnCode() != 0) {
				resultDetail.setReturnCode(getFailCode(action, 2));
			} else {
				String bsrURI = resultDetail.getMessage();
				if (bsrURI != null) {
					String idInfo = getServiceProxy().getLinkToWSRR(getAsset().getName(), bsrURI);
					String message = MessageFormat.format(CoreMessages.getString("SOAPolicy.10"), idInfo);
					resultDetail.setMessage(message);
				}
			}
			return resultDetail;
		} catch (Throwable t){
			ResultDetail resultDetail =  new ResultDetail();
			resultDetail.setMessage(t.getLocalizedMessage());
			resultDetail.setReturnCode(getFailCode(action, 2));
			logger.error(t.getMessage(),t);
			return resultDetail;
		} 
	}
	
	/**
	 * Maps the mapping's fail type to a policy code: ERROR gives 2, WARNING 1, INFO 0 and PENDING
	 * 3. A null or other fail type gives defaultFailCode.
	 */
	private int getFailCode(com.ibm.ram.wsrr.mapping.jaxb.Action action, int defaultFailCode) {
		if (action.getFail() != null) {
			if (FailType.ERROR.equals(action.getFail())) {
				return 2;
			} else if (FailType.WARNING.equals(action.getFail())) {
				return 1;
			} else if (FailType.INFO.equals(action.getFail())) {
				return 0;
			} else if (FailType.PENDING.equals(action.getFail())) {
				return 3;				
			}			
		}
		return defaultFailCode;
	}
	
	/**
	 * Returns the categories to publish under.  No categories are provided.
	 * 
	 * @return an empty list
	 */
	private List getCategories() {
		return Collections.EMPTY_LIST;
	}
	
				
	/**
	 * Checks if the action a transition action
	 * 
	 * @param action
	 * @return true if the action is a transition action
	 */
	protected boolean isTransitionAction(com.ibm.ram.wsrr.mapping.jaxb.Action action) {
		// Any action that names a transition counts as a transition action, whatever its action
		// type.
		if (action.getTransition() != null) {
			return true;
		}
		return false;		
	}
	
	/**
	 * Checks if the action is a publish action
	 * 
	 * @param action
	 * @return true if the action is a publish action
	 */
	protected boolean isPublishAction(com.ibm.ram.wsrr.mapping.jaxb.Action action) {
		// Both CREATE and UPDATE are handled as a publish to WSRR.
		if (ActionType.CREATE.equals(action.getAction()) || ActionType.UPDATE.equals(action.getAction())) {
			return true;
		}
		return false;		
	}

	/**
	 * Evalutes a mapping trigger
	 * 
	 * @param trigger the trigger to evaluate
	 * @return the result of evaluation
	 */
	private Result evaluateRule(Trigger trigger) {

		if (trigger != null) {
			Rule rule = trigger.getRule();
			if (rule != null) {
				try {
					ManifestBuilder manifest = RestUtils.getNewManifestBuilder(getPolicyContext().getAsset(), false, getRepositoryUser());
					RuleMatcher ruleMatcher = new RuleMatcher(getPolicyContext().getAsset(), manifest, getRepositoryUser(), getServiceProxy());
					Result result = ruleMatcher.evaluate(rule);
					// A failing rule's message is prefixed with the generic failure text. A
					// message that starts with "<ul>" already begins a block, so no "<br>" is
					// inserted.
					if (result.getReturnCode() != 0) {
						String message = result.getMessage();
						if (message == null) {
							message = CoreMessages.getString("SOAPolicy.0");
							
						} else if (message.startsWith("<ul>")) {
							message = CoreMessages.getString("SOAPolicy.0") + message;
						} else {
							message = CoreMessages.getString("SOAPolicy.0") + "<br>" + message;
						}
						result.setMessage(message);
					}
					return result;
				} catch (Throwable t) {
					Result result = new Result();
					result.setMessage(t.getLocalizedMessage());
					result.setReturnCode(2);			
					logger.error(t.getMessage(), t);
					return result;
				} 

			}
		}
		// A null trigger or a trigger without a rule yields a fresh Result rather than a failure.
		return new Result();
	}
	
	/**
	 * ERROR gives 2, WARNING 1, PENDING 3, and INFO, SUCCESS or any other value gives 0.
	 */
	private int getReturnCode(PolicyReturnCode pcode) {
		if (PolicyReturnCode.ERROR.equals(pcode)) {
			return 2;
		} else if (PolicyReturnCode.INFO.equals(pcode)) {
			return 0;
		} else if (PolicyReturnCode.PENDING.equals(pcode)) {
			return 3;
		} else if (PolicyReturnCode.WARNING.equals(pcode)) {
			return 1;
		} else if (PolicyReturnCode.SUCCESS.equals(pcode)) {
			return 0;
		} 
		return 0;		
	}
	
	private PolicyReturnCode getPreviousStatus() {		
		try {
			AssetLifecycleManager lifecycleMgr = new AssetLifecycleManager();
			StateHistory sh = lifecycleMgr.getActiveStateHistory(getPolicyContext().getAsset(), getRepositoryUserPojo()); 

			if (sh != null) {			
				List<PolicyResult> policyResults = sh.getPolicyResults();

				// Only the first policy result of the active state history is read, whichever
				// policy produced it. An obsolete result counts as SUCCESS. A missing history or
				// return code also gives SUCCESS, and any exception gives ERROR.
				if ((policyResults != null) && (policyResults.size() > 0)) {
					PolicyResult result = policyResults.get(0);
					if (result.isObsolete()) {
						return PolicyReturnCode.SUCCESS;
					}
					if (result.getReturnCode() != null) {
						return result.getReturnCode();
					} 
				} 
			} 
		} catch (Exception e) {
			return PolicyReturnCode.ERROR;
		}
		return PolicyReturnCode.SUCCESS;		
	}
	
	/**
	 * Checks if an event is a state change event.
	 * A state change event used for ALE is a differentiation from a save event.  If an event is a state change event
	 * then it means that the state of nature significantly changed.  An example of this is when signatures exist for the
	 * asset that need to change.
	 * 
	 * A save event differentiates itself by not affecting the overall state of the entity 
	 * 
	 * @return true if the event is a state change event
	 */
	protected boolean isStateChangeEvent() {
		return STATE_CHANGE_EVENT.equals(getEventType());
	}
		
	private String getCustomCode() {		
		try {
			AssetLifecycleManager lifecycleMgr = new AssetLifecycleManager();
			StateHistory sh = lifecycleMgr.getActiveStateHistory(getPolicyContext().getAsset(), getRepositoryUserPojo()); 

			if (sh != null) {			
	    		@SuppressWarnings("unchecked")
				List<PolicyResult> policyResults = sh.getPolicyResults();
	
				// Unlike getPreviousStatus, this looks only for the result of this policy
				// (POLICY_ID). It stops at the first such result, whether or not it carries a
				// custom code.
				if ((policyResults != null) && (policyResults.size() > 0)) {
					for (PolicyResult policyRes : policyResults) {
						if (POLICY_ID.equals(((com.ibm.ram.internal.jaxb.Policy)policyRes.getPolicyConfiguration().getPolicy().getValue()).getIdentifier())) {
							if (policyRes.getCustomReturnCode() != null) {
								return policyRes.getCustomReturnCode().getIdentifier();
							}
							break;
						}
					}
				} 
			} 
		} catch (Exception e) {
			// On failure the exception message is returned in place of a code. initEventType
			// compares that message against the event names.
			return e.getLocalizedMessage();
		}
		return null;		
	}

	/**
	 * Checks if an event is a save event.
	 * A state change event used for ALE is a differentiation from a save event.  If an event is a state change event
	 * then it means that the state of nature significantly changed.  An example of this is when signatures exist for the
	 * asset that need to change.
	 * 
	 * A save event differentiates itself by not affecting the overall state of the entity 
	 * 
	 * @return true if the event is a save event
	 */
	protected boolean isSaveEvent() {
		return SAVE_EVENT.equals(getEventType());
	}
	
	/**
	 * Checks if an event is a action event.
	 * An action event also known as a manual event, is one that is triggered by a user. 
	 * 
	 * @return true if the event is an action event.
	 */
	protected boolean isActionEvent() {
		return ACTION_EVENT.equals(getEventType());
	}

	
	/**
	 * Retrieves the user for operation
	 * @return The User or null of no user
	 * @throws IRepositoryAccess.AssetNotFoundException
	 */
	private User getRepositoryUserPojo() throws IRepositoryAccess.AssetNotFoundException {
		// get the requester's name
		if (user == null) {
			user = RestUtils.getUser(getRepositoryUser(), RestUtils.getServerBaseURL()); 
		}

		return user;
	}
	
	/**
	 * Handles a RAM related action.  RAM actions are actions such as the creation of a new asset based on
	 * the current state of the RAM asset.
	 * 
	 * 
	 * @param action The action to performed
	 * @return A ResultDetail based on the result of the operation
	 */
	private ResultDetail handleRAMAction(com.ibm.ram.wsrr.mapping.jaxb.Action action) {

		ResultDetail retval = new ResultDetail();
		retval.setReturnCode(0);
		String type = action.getType();
		String relationshipName = action.getRelationshipName();
		ActionType ramaction = action.getAction();
		
		try {
			// Only CREATE actions that name both a type and a relationship do anything here. Every
			// other action returns a detail with code 0 and no message.
			if (ActionType.CREATE == ramaction && type != null && relationshipName != null) {
				Asset ramAsset = getPolicyContext().getAsset();				
				List<RelationshipLink> relationships = ramAsset.getRelationships();
				boolean found = false;
				if (relationships != null) {
					for (RelationshipLink relationshipLink : relationships) {
						RelatedAsset relAssetPojo = relationshipLink.getRelationship();
						assert(relAssetPojo != null);
						String actualRelName = JAXButil.toString(relationshipLink.getTitle());
						// Relationship titles are matched ignoring case, but the related asset's
						// type must match exactly. A related asset that cannot be found is skipped
						// as if the relationship were absent.
						if (relationshipName.equalsIgnoreCase(actualRelName)) {
							String guid = relAssetPojo.getAssetId().getGUID();
							String version = relAssetPojo.getAssetId().getVersion();
							AssetIdentification identification = new AssetIdentification(guid, version);
							try {
								IAsset relatedAsset = AssetManager.getInstance().getAsset(getRepositoryUser(), identification);
								if (type.equals(relatedAsset.getTypeStr())) {
									found = true;
									break;
								}
							} catch (IRepositoryAccess.AssetNotFoundException ex) {
								// invalid relationship
							}
						}
					} 
				}
				// A new asset is created only when no existing relationship of the given name
				// already points to an asset of the given type.
				if (!found) {					
					// create a new <type> and set a RAM relationship between the asset and the new type.
					createAsset(action);
					retval.setMessage(MessageFormat.format(CoreMessages.getString("SOAPolicy.14"), action.getType(), action.getRelationshipName()));
					retval.setReturnCode(0);
				}
			} 
		} catch (Throwable t) {
			retval.setMessage(t.getLocalizedMessage());
			// RAM action failures default to warning (1) unless the action configures a fail type.
			retval.setReturnCode(getFailCode(action, 1));
			logger.error(t.getMessage(), t);
		}
		return retval;
	}

	private void createAsset(com.ibm.ram.wsrr.mapping.jaxb.Action action) throws IRepositoryAccess.EntryAlreadyExistsException, IRepositoryAccess.RepositoryException, IOException, IRepositoryAccess.AssetAlreadyExistsException, AssetManager.ValidationException, IRepositoryAccess.AssetNotFoundException {	
		ResourceSet rset = getManifestAccessor().getManifestResourceSet();
		ManifestBuilder builder = new ManifestBuilder(rset, true, getManifestAccessor().getCommunity());

		// The new asset is named "<source name> - <type>", for example "Orders - Service". It
		// always starts at version "1.0".
		builder.setName(getManifestAccessor().getName() + " - " + action.getType());
		
		builder.setDescription(MessageFormat.format(CoreMessages.getString("SOAPolicy.16"), 
				getManifestAccessor().getName(), getManifestAccessor().getVersion(), ((State)getPolicyContext().getAsset().getState().getValue()).getName())); 
		builder.setShortDescription(MessageFormat.format(CoreMessages.getString("SOAPolicy.16"),
				getManifestAccessor().getName(), getManifestAccessor().getVersion(), ((State)getPolicyContext().getAsset().getState().getValue()).getName())); 

		builder.setVersion("1.0");

		AssetType aType = getAssetType(action.getType());
		
		// The type and relationship are checked before anything is submitted, so an unknown name
		// leaves the repository unchanged.
		if (aType == null) {
			throw new SOAPolicyException(MessageFormat.format(CoreMessages.getString("SOAPolicy.19"), action.getType())); //$NON-NLS-1$
		}
		
		builder.setAssetTypeLocalized(aType.getURI());
		
		AssetRelationshipManager arm = AssetRelationshipManager.getInstance();
		AssetRelationshipManager.AssetRelationTypesLookup lookupTables = arm.getLookupTables();
		AssetRelationType relationAssetType = lookupTables.getFromName(action.getRelationshipName());
		if (relationAssetType == null) {
			throw new SOAPolicyException(MessageFormat.format(CoreMessages.getString("SOAPolicy.20"), action.getRelationshipName())); //$NON-NLS-1$				
		}

		IAsset ramAsset = AssetManager.getInstance().getAsset(getRepositoryUser(), new AssetIdentification(getManifestAccessor().getId(), getManifestAccessor().getVersion()));
		
		// The new asset is submitted with the standard management style and the same owners as the
		// source asset.
		IAsset relatedAsset = AssetManager.getInstance().submitAsset(getRepositoryUser(), builder, ManagementStyle.STANDARD_LITERAL, null, -1, ramAsset.getOwners()); //special case with management style

		AssetID assetId = new AssetID();
		assetId.setGUID(relatedAsset.getId());
		assetId.setVersion(relatedAsset.getVersion());
		
		RelatedAsset ra = new RelatedAsset(); 
		ra.setAssetId(assetId);
		ra.setAssetName(relatedAsset.getName());		
				
		RelationshipLink link = new RelationshipLink();
		link.setTitle(JAXButil.getSimpleLiteral(action.getRelationshipName()));
		link.setRelationship(ra);
		
		// The relationship is added to the asset held in the policy context and saved through the
		// context, not through the IAsset fetched above.
		getPolicyContext().getAsset().getRelationships().add(link);
		getPolicyContext().updateAsset(getPolicyContext().getAsset());
	}
	/**
	 * Retrieves the asset type based by name
	 * @param name
	 * @return the asset type with the given name, or null if none matches
	 */
	private AssetType getAssetType(String name) {
		AssetTypeManager manager = AssetTypeManager.getInstance();
		List<AssetType> types = manager.getAssetTypes();
		// Types are matched by exact name, and the first match wins.
		for (AssetType type : types) {
			if (type.getName().equals(name)) {
				return type;
			}
		}
		return null;
	}
	
	/**
	 * Transitions the asset to the specified state
	 * @param action
	 */
	private ResultDetail transition(com.ibm.ram.wsrr.mapping.jaxb.Action action) {
		if(logger.isDebugEnabled())
		{
			logger.debug("Method=transition(action)");
		}
		ResultDetail detail = new ResultDetail();
		try {
			BaseObject bsdo = getPublishedAsset();
			if (bsdo != null) {
				//Check to make sure this is still the correct remote state
				updateRemoteState();
				String assetID = bsdo.getBsrURI();
				GovernanceRecord governanceRecord = getServiceProxy().getGovernanceService().getGovernanceRecord(assetID);
				// String.equals able to handle null arguments 
				String transition = action.getTransition();
				String targetState = action.getState();
				// An object that is not yet governed is made governable using the action's
				// transition. It is reported as done without checking the target state.
				if (governanceRecord == null || governanceRecord.getState() == null) { // if record or state are null not yet governed
					getServiceProxy().getGovernanceService().makeGovernable(assetID, action.getTransition());
					detail.setReturnCode(0);
					String idInfo = getServiceProxy().getLinkToWSRR(bsdo.getName(), bsdo.getBsrURI());
					String message;
					// Without a target state, the message names only the WSRR object.
					if(targetState == null)
					{
					 	message = MessageFormat.format(CoreMessages.getString("SOAPolicy.22"), idInfo);
					}
					else
					{
						message = MessageFormat.format(CoreMessages.getString("SOAPolicy.21"), idInfo, targetState);
					}
					detail.setMessage(message);					
				} else if (!governanceRecord.getState().equals(targetState) && canTransition(assetID, transition)) {					
					getServiceProxy().getGovernanceService().transition(assetID, transition);				
					detail.setReturnCode(0);
					String idInfo = getServiceProxy().getLinkToWSRR(bsdo.getName(), bsdo.getBsrURI());
					String message;
					if(targetState == null)
					{
					 	message = MessageFormat.format(CoreMessages.getString("SOAPolicy.22"), idInfo);
					}
					else
					{
						message = MessageFormat.format(CoreMessages.getString("SOAPolicy.21"), idInfo, targetState);
					}
					detail.setMessage(message);
				} 				
			} 
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
			// Failures use the action's fail type, defaulting to error (2).
			detail.setReturnCode(getFailCode(action, 2));
			detail.setMessage(t.getLocalizedMessage());
		} 

		return detail;
	}
	
	/**
	 * Determines whether the given transition is available for the governable entity at assetID
	 * @param assetID
	 * @param transition
	 * @return true if the transition is available
	 * @throws Exception
	 */
	private boolean canTransition(String assetID, String transition) throws Exception {
		String transitions [] = getServiceProxy().getGovernanceService().getTransitions(assetID);
		// The transition name must match one of the names returned by WSRR exactly.
		for (String t : transitions) {
			if (t.equals(transition)) {
				return true;
			}
		} 
		return false;
	}
	
	@Override
	public Policy.CustomReturnCode[] getCustomReturnCodes(Locale locale)
	{
		// The codes are built once and cached. Each name serves as both the identifier and the
		// label.
		if(customReturnCodes == null)
		{
			customReturnCodes = new Policy.CustomReturnCode[CUSTOM_RETURN_CODES.length];
			for(int x = 0; x<CUSTOM_RETURN_CODES.length; x++)
			{
				customReturnCodes[x] = new Policy.CustomReturnCode(CUSTOM_RETURN_CODES[x], CUSTOM_RETURN_CODES[x]);
			}
		}
		return customReturnCodes;
	}
	
}
