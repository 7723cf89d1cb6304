/*
 * Manages asset lifecycles: master lifecycles at repository scope, and community lifecycles that
 * follow a master's workflow. Workflows are read through the Jazz client and deep-copied into
 * local objects that each instance caches. Community lifecycles are stored as deltas: merge clones
 * a community lifecycle and layers the master's selection rule, exit rules, reviewers,
 * instructions, policy configurations and permission flags onto it, marked as inherited. split
 * clones it and strips those inherited parts before it is written through IRepositoryAccess.
 * Create, update and delete paths check entitlements through the security manager, reject
 * duplicate names, store the split form and record reviewer and manager changes as activities.
 * Read paths load the stored delta and merge it with its master again, and populateLifecycle fills
 * in the state configurations and exit conditions that the stored form lacks.
 */
package com.ibm.ram.repository.lifecycle;

import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.extension.PolicyGovernor;
import com.ibm.ram.internal.common.util.LifecycleUtilities;
import com.ibm.ram.internal.common.util.SessionHandler;
import com.ibm.ram.internal.jaxb.Action;
import com.ibm.ram.internal.jaxb.Authorization;
import com.ibm.ram.internal.jaxb.BooleanProperty;
import com.ibm.ram.internal.jaxb.Community;
import com.ibm.ram.internal.jaxb.CommunityScoping;
import com.ibm.ram.internal.jaxb.ExitCondition;
import com.ibm.ram.internal.jaxb.Instruction;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.LifecycleKind;
import com.ibm.ram.internal.jaxb.LifecycleScope;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.Policy;
import com.ibm.ram.internal.jaxb.PolicyConfiguration;
import com.ibm.ram.internal.jaxb.RestrictionType;
import com.ibm.ram.internal.jaxb.ReviewConfiguration;
import com.ibm.ram.internal.jaxb.Reviewer;
import com.ibm.ram.internal.jaxb.RoleOverride;
import com.ibm.ram.internal.jaxb.Rule;
import com.ibm.ram.internal.jaxb.RuleOperator;
import com.ibm.ram.internal.jaxb.RuleType;
import com.ibm.ram.internal.jaxb.SimpleLiteral;
import com.ibm.ram.internal.jaxb.State;
import com.ibm.ram.internal.jaxb.StateConfiguration;
import com.ibm.ram.internal.jaxb.User;
import com.ibm.ram.internal.jaxb.UserGroup;
import com.ibm.ram.internal.jaxb.Workflow;
import com.ibm.ram.internal.jaxb.util.GovernorPropOptions;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.jaxb.util.JAXButil;
import com.ibm.ram.internal.jaxb.util.PolicyPropOptions;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.RequestStatus;
import com.ibm.ram.internal.rest.ResourceNotFoundException;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.internal.rest.RestDispatcher;
import com.ibm.ram.policy.AssetPolicy;
import com.ibm.ram.repository.assets.CommunityAssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.audit.ActivityManager;
import com.ibm.ram.repository.audit.AssetLifecycleUsersAddedActivity;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.policy.PolicyManager;
import com.ibm.ram.repository.rest.RepositoryRestDispatcher;
import com.ibm.ram.repository.rest.RestUtils;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserGroupInformation;
import com.ibm.ram.repository.security.RAMEntitlementException;
import com.ibm.ram.repository.security.UserInformation;
import com.ibm.ram.rtc.access.Handle;
import com.ibm.ram.rtc.access.JCProjectArea;
import com.ibm.ram.rtc.access.JazzClient;
import com.ibm.ram.rtc.access.JazzClientException;
import com.ibm.ram.rtc.access.NotFoundException;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBElement;

import org.apache.log4j.Logger;
import org.melmezo.asset.internal.ResourceRef;

/**
 * Workflow, dispatcher and base URI state belong to each instance, while the Jazz client is held
 * statically and shared by every instance. The static assert methods signal a missing entitlement
 * by throwing RAMEntitlementException.
 */
public class LifecycleManager {
	
	private static Logger logger = Logger.getLogger(LifecycleManager.class);
	
	public static final String INTERNAL_WORKFLOW_ID = "com.ibm.ram.type.internal"; //$NON-NLS-1$
	
	/**
	 * Bare implicit-lifecycle id that callers may pass. getMasterLifecycleWithoutPermissionCheck
	 * maps it to REPOSITORY_IMPLICIT_LIFECYCLE_ID, and getLifecycleWithoutPermissionCheck maps it
	 * to the community form "cc_" + this id + '.' + community dbid. isImplicitLifecycle recognizes
	 * all three forms.
	 */
	public static final String IMPLICIT_LIFECYCLE_ID = "com.ibm.ram.internal.lifecycle.implicit"; //$NON-NLS-1$
	
	/**
	 * Stored id of the repository-level implicit master; the "mc_" prefix is the same one
	 * getDefaultMasterLifecycle puts on the master ids it creates.
	 */
	public static final String REPOSITORY_IMPLICIT_LIFECYCLE_ID = "mc_" + IMPLICIT_LIFECYCLE_ID; //$NON-NLS-1$
	
	public static final String NO_COMMUNITY_LIFECYCLE = "noCommunityLifecycle"; //$NON-NLS-1$
	
	public static final String LEGACY_COMMUNITY_LIFECYCLE = "legacyCommunityLifecycle"; //$NON-NLS-1$
	
	public static final String SOA_LIFECYCLE_NAME = "SOA_LIFECYCLES"; //$NON-NLS-1$
	
	public static final String SOA_BUSINESSCASE_LIFECYCLE_ID = "cc_com.ibm.ram.type.businesscase.soa"; //$NON-NLS-1$
	public static final String SOA_DOU_LIFECYCLE_ID = "cc_com.ibm.ram.type.dou.soa"; //$NON-NLS-1$
	public static final String SOA_IMPLEMENTATION_LIFECYCLE_ID = "cc_com.ibm.ram.type.implementation.soa"; //$NON-NLS-1$
	public static final String SOA_SPECIFICATION_LIFECYCLE_ID = "cc_com.ibm.ram.type.specification.soa"; //$NON-NLS-1$
	public static final String SOA_RELEASE_LIFECYCLE_ID = "cc_com.ibm.ram.type.release.soa"; //$NON-NLS-1$
	public static final String SOA_BUSINESS_SOLUTION_LIFECYCLE_ID = "cc_com.ibm.ram.type.businessSolution.soa"; //$NON-NLS-1$

	/**
	 * Matched as prefixes by isSOALifecycle. deleteLifecycle lets a community lifecycle whose id
	 * starts with one of these six be deleted even while assets use it, and getSOALifecycles keeps
	 * only such lifecycles.
	 */
	public static final String[] SOA_LIFECYCLE_IDS = new String[]{SOA_BUSINESS_SOLUTION_LIFECYCLE_ID, SOA_RELEASE_LIFECYCLE_ID, SOA_SPECIFICATION_LIFECYCLE_ID, 
																  SOA_IMPLEMENTATION_LIFECYCLE_ID, SOA_DOU_LIFECYCLE_ID, SOA_BUSINESSCASE_LIFECYCLE_ID};
	
	/**
	 * Base URI given to workflow copies, REST contexts and new lifecycles; it defaults to the
	 * server base URL unless the one-argument constructor replaces it.
	 */
	private String fBaseURI = RestUtils.getServerBaseURL();
	
	/**
	 * Workflow cache filled by getWorkflows. While it is null, getWorkflow asks the Jazz client
	 * for a single workflow each time and does not store the result.
	 */
	private Workflow[] fWorkflows;
	
	/**
	 * Built lazily by getRestDispatcher and paired with fRestUser, the user it was built for.
	 */
	private RestDispatcher fRestDispatcher;
	
	private User fRestUser;
	
	/**
	 * Static, so one client is shared by all instances, and volatile, so a client set by one
	 * thread is seen by the others. getJazzClient replaces it when it is missing or no longer
	 * active.
	 */
	private static volatile JazzClient	fJazzClient;
	
	/**
	 * Placeholder identifier for a lifecycle that is not yet stored; the create methods replace it
	 * with null before persisting, and isNewLifecycle tests for it.
	 */
	public static final String NEW_LIFECYCLE_ID = "..newlifecycle.."; //$NON-NLS-1$
	
	
	public LifecycleManager(String baseURI) {
		fBaseURI = baseURI;
	}
	
	public LifecycleManager() {
		
	}
	
	/**
	 * Builds, without storing it, a community lifecycle over the internal retirement workflow,
	 * with default state configurations and a fixed name, description and identifier. Checked
	 * exceptions and any RuntimeException raised while building are rethrown as
	 * RAMRuntimeException, so callers deal with a single unchecked type.
	 */
	Lifecycle getRetiredLifecycle(Link<Community> communityRef) {
		try {
			Workflow workflow =  getWorkflow("com.ibm.ram.internal.type.retirement"); //$NON-NLS-1$
			Lifecycle retiredLifecycle = defaultLifecycle(communityRef, workflow);
			retiredLifecycle.setName("Implicit Retire Asset Lifecycle"); //$NON-NLS-1$
			retiredLifecycle.setDescription("Implicit Lifecycle for communities when an asset is marked for retirement"); //$NON-NLS-1$
			retiredLifecycle.setIdentifier("com.ibm.ram.internal.lifecycle.retire"); //$NON-NLS-1$
			JAXBLinksUtil.getLink(communityRef, retiredLifecycle);
			StateConfiguration retiredStateConfig = LifecycleUtilities.getStateConfiguration(retiredLifecycle, "com.ibm.ram.internal.retire.state.retired"); //$NON-NLS-1$
			// defaultLifecycle made one configuration per workflow state, so this lookup finds the
			// retired state when the workflow has it. Only that state is given OVERRIDE_ALL; the
			// other states keep their defaults.
			retiredStateConfig.setRoleOverride(new RoleOverride(RoleOverride.Choice.OVERRIDE_ALL));
			
			return retiredLifecycle;
		} catch(RuntimeException re) {
			throw new RAMRuntimeException(re);
		} catch (JazzClientException e) {
			throw new RAMRuntimeException(e);
		} catch (NotFoundException e) {
			throw new RAMRuntimeException(e);
		}
	}
	
	/**
	 * The dispatcher is built on the first call and reused while calls come from the same user; its
	 * context keeps that user and the base URI.
	 */
	public RestDispatcher getRestDispatcher(User user) throws URISyntaxException {
		// The user is compared by reference, so a different User object, even one with the same
		// identifier, rebuilds the dispatcher and its context.
		if(fRestDispatcher == null || fRestUser != user) {
			RestContext context = new RestContext();
			context.setBaseURI(new URI(fBaseURI));
			context.setUser(user);
			fRestDispatcher = new RepositoryRestDispatcher(context);
			fRestUser = user;
		}
		return fRestDispatcher; 
	}
	
	public Workflow[] getWorkflows() {
		// The list is cached only after the Jazz client has answered, so once that happens later
		// calls return the same array.
		if(fWorkflows == null) {
			try {
				// With no active client, nothing is cached and the null field is returned, so a
				// later call tries the load again.
				if(getJazzClient() != null) {
					String projectID = ConfigurationManager.getInstance().getProperty("com.ibm.ram.rtc.projecthande"); //$NON-NLS-1$
					Handle<JCProjectArea> handle = getJazzClient().createHandle(projectID);				
					List<Link<Workflow>> workflows = getJazzClient().getWorkflows(handle, true);
					ArrayList<Workflow> retList = new ArrayList<Workflow>();
					for(int i=0; i<workflows.size(); i++) {
						Workflow from = workflows.get(i).getValue();
						try {
							// Each workflow is deep-copied so the cache holds local objects whose
							// links are rebuilt against fBaseURI. A workflow that fails to copy,
							// such as one without an initial state or action, is logged and left
							// out rather than failing the whole list.
							Workflow to = deepCopyWorkflow(from);
							retList.add(to);
						} catch(Exception e) {
							logger.error(MessageFormat.format("Error loading workflow {0} from RTC", from), e); //$NON-NLS-1$
						}
					}
					fWorkflows = retList.toArray(new Workflow[retList.size()]);
				}
			} catch(Exception e) {
				logger.error("Error getting workflows", e); //$NON-NLS-1$
				return new Workflow[0];
			}
		}
		return fWorkflows;
	}
	
	/**
	 * Copies a workflow's descriptive fields and rebuilds its actions and states through getAction
	 * and getState. These share two maps keyed by identifier, so each action and state is copied
	 * once and later references resolve to the same link. Throws ResourceNotFoundException when
	 * the source has no initial state or no initial action.
	 */
	private Workflow deepCopyWorkflow(Workflow from) throws RAMRestException {
		HashMap<String,Link<State>> states = new HashMap<String,Link<State>>();
		HashMap<String,Link<Action>> actions = new HashMap<String,Link<Action>>();
		Workflow to = new Workflow();
		to.setBase(fBaseURI);
		to.setDescription(from.getDescription());
		to.setIdentifier(from.getIdentifier());
		to.setEtag(from.getEtag());
		to.setLastModified(from.getLastModified());
		to.setName(from.getName());
		// The workflow link is made before the actions and states, because each copy stores it as
		// its workflow and uses its identifier in its icon URL.
		Link<Workflow> ref = JAXBLinksUtil.getLink(to);
		
		// Actions are copied first. Copying an action also copies its target state, which in turn
		// copies that state's actions, so by the time the states loop runs most entries already
		// come from the maps.
		for(Action action: from.getActions()) {
			to.getActions().add(getAction(ref, action, states,actions).getValue());
		}

		for(State state: from.getStates()) {
			to.getStates().add(getState(ref, state, states, actions).getValue());
		}

		// Resolving the initial state and action through the same maps makes them point to the
		// copied links already in the lists rather than to new copies.
		if(from.getInitialAction() != null && from.getInitialState() != null) {
			to.setInitialState(getState(ref, from.getInitialState().getValue(), states, actions));
			to.setInitialAction(getAction(ref, from.getInitialAction().getValue(),  states, actions));
			to.setHref(ref.getHref());
		} else {
			throw new ResourceNotFoundException(MessageFormat.format("Failed to load workflow {0} from RTC the initail action was not set.", from)); //$NON-NLS-1$
		}
		return to;
	}

	/**
	 * Returns the copied link for an action and creates it the first time the identifier is seen.
	 * Example: action approve in workflow wf gets the icon URL
	 * "internal/icons/actions/wf/approve".
	 */
	private Link<Action> getAction(Link<Workflow> wf, Action from, HashMap<String,Link<State>> states,HashMap<String,Link<Action>> actions) {
		if(!actions.containsKey(from.getIdentifier())) {
			Action to = new Action();
			to.setIdentifier(from.getIdentifier());
			to.setDescription(from.getDescription());
			to.setName(from.getName());
			to.setIconUrl("internal/icons/actions/" + wf.getValue().getIdentifier() + "/" + from.getIdentifier()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			to.setWorkflow(wf);
			Link<Action> actionRef = JAXBLinksUtil.getLink(to);
			// Registered before the target state is copied, so a target state whose actions lead
			// back to this action finds the map entry and stops; this ends the mutual recursion on
			// cyclic workflows.
			actions.put(from.getIdentifier(), actionRef);

			to.setTargetState(getState(wf, from.getTargetState().getValue(), states,actions));
		}
		return actions.get(from.getIdentifier());
	}

	/**
	 * State counterpart of getAction: it copies the fields including the group, builds the icon
	 * URL "internal/icons/states/<workflow id>/<state id>", and adds links to the state's actions.
	 */
	private Link<State> getState(Link<Workflow> wf,State from, HashMap<String,Link<State>> states,HashMap<String,Link<Action>> actions) {
		if(!states.containsKey(from.getIdentifier())) {
			State to = new State();
			to.setWorkflow(wf);
			to.setIdentifier(from.getIdentifier());
			to.setDescription(from.getDescription());
			to.setName(from.getName());
			to.setGroup(from.getGroup());
			to.setIconUrl("internal/icons/states/" + wf.getValue().getIdentifier() + "/" + from.getIdentifier()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			Link<State> stateRef = JAXBLinksUtil.getLink(to);
			// Put in the map before its actions are visited, so an action whose target is this
			// same state gets the existing link instead of recursing without end.
			states.put(from.getIdentifier(), stateRef);
			for(Link<Action> action: from.getActions()) {
				to.getActions().add(getAction(wf, action.getValue(), states, actions));
			}					
		}
		return states.get(from.getIdentifier());
	}
	
	/**
	 * Looks in the getWorkflows cache once it is filled, and asks RTC while it is unset. Returns
	 * null when there is no RTC client or the filled cache has no such workflow.
	 */
	public Workflow getWorkflow(String identifier) throws JazzClientException, NotFoundException {
		Workflow ret = null;
		// The cache is not loaded yet, so only the requested workflow is fetched from the Jazz
		// client and deep-copied, without caching it. Returns null when the client is unavailable
		// or has no workflow with that identifier.
		if(fWorkflows == null) {
			if(getJazzClient() != null) {
				String projectID = ConfigurationManager.getInstance().getProperty("com.ibm.ram.rtc.projecthande"); //$NON-NLS-1$
				Handle<JCProjectArea> handle = getJazzClient().createHandle(projectID);				
				Workflow from = getJazzClient().getWorkflow(handle, identifier);
				if(from != null) {
					try {
						ret = deepCopyWorkflow(from);
					} catch(RAMRestException e) {
						// A copy failure, such as a missing initial state or action, is reported
						// as NotFoundException.
						throw new NotFoundException(e.getMessage());
					}
				}
			}
		} else {
			// Linear scan by identifier over the cached copies; the cached object itself is
			// returned, or null when none matches.
			for(Workflow workflow: fWorkflows) {
				if(identifier.equals(workflow.getIdentifier())) {
					ret = workflow;
					break;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Returns the shared client and fetches a new instance when there is none or the current one
	 * is inactive. It returns null instead of throwing when the configuration reports the RTC
	 * connection as failed or no instance can be obtained, so every caller tests for null.
	 */
	private static JazzClient getJazzClient() {
		if(fJazzClient == null || !fJazzClient.isActive()) {
			try {
				if(ConfigurationManager.getInstance().isRTCConnectionSuccesful(false)) {
					fJazzClient = JazzClient.getInstance();
				} else {
					return null;
				}
			} catch(JazzClientException e) {
				return null;
			}
		}
		return fJazzClient;
	}
	
	/**
	 * Resolves the workflow from the link's value when one is set, otherwise by identifier, and
	 * scans its states. A found state gets its database id from the repository's state record
	 * keyed by Utilities.formStateWorkflowId(workflow id, state id). A missing record is logged at
	 * debug level only, and the state is returned without that id.
	 */
	public State getState(Link<Workflow> workFlowRef, String identifier) throws JazzClientException, NotFoundException {
		State ret = null;
		Workflow wf = null;
		String wfId = JAXBLinksUtil.getWorkflowIdentifier(workFlowRef);
		if(workFlowRef.isValueSet()) {
			wf = workFlowRef.getValue();
		} else {
			wf = getWorkflow(wfId);
		}
		
		List<State> states = wf.getStates();
		if(states != null && states.size()>0) {
			Iterator i = states.iterator();
			State state = null;
			while(i.hasNext()) {
				if((state = (State)i.next()).getIdentifier().equals(identifier)) {
					ret = state;
					break;
				}
			}
		}

		// An unknown state returns null before any repository lookup.
		if(ret == null) {
			return null;
		}

		try {
			IRepositoryAccess repo = IRepositoryAccess.FACTORY.createInstance();
			RAMDataRoot root = repo.getAssetState(Utilities.formStateWorkflowId(wfId, ret.getIdentifier()));
			// When several state records come back, only the first one is used.
			if(root.getStates().isEmpty() == false) {
				com.ibm.ram.repository.sdo.State sdoState = root.getStates().get(0);
				ret.setDbid(sdoState.getId());
			}
		} catch(IRepositoryAccess.StateNotFoundException snfe) {
			if(logger.isDebugEnabled())
				logger.debug("WARN: State " + wfId + '/' + identifier + " does not exist in the database");  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
		}
		
		return ret;
	}
	
	/**
	 * Resolves the workflow the same way getState does, but returns the matching action directly,
	 * or null when the workflow has no action with that identifier; no repository lookup is made.
	 */
	public Action getAction(Link<Workflow> workFlowRef, String identifier) throws JazzClientException, NotFoundException {
		Action ret = null;
		Workflow wf = null;
		String wfId = JAXBLinksUtil.getWorkflowIdentifier(workFlowRef);
		if(workFlowRef.isValueSet()) {
			wf = workFlowRef.getValue();
		} else {
			wf = getWorkflow(wfId);
		}
		
		for(Action action: wf.getActions()) {
			if(identifier.equals(action.getIdentifier())) {
				ret = action;
				break;
			}
		}
		return ret;
	}
	
	public boolean isNewLifecycle(Lifecycle lifecycle) {
		return UtilitiesCommon.objectsEqual(NEW_LIFECYCLE_ID, lifecycle.getIdentifier());
	}
	
	/**
	 * A null reference counts as implicit. Otherwise the identifier, taken from the value or
	 * parsed from the href, must match the bare implicit id, its "mc_" repository form, or a
	 * community form that starts with "cc_" followed by the bare id.
	 */
	public static boolean isImplicitLifecycle(Link<Lifecycle> lifecycleRef) {
		boolean ret = false;
		if(lifecycleRef == null) {
			ret = true;
		} else {
			String id = null;
			if(lifecycleRef.isValueSet()) {
				id = lifecycleRef.getValue().getIdentifier();
			} else {
				id = JAXBLinksUtil.getLifecycleIdentifier(lifecycleRef);
			}
			
			if(id != null) {
				if(id.startsWith("cc_")) { //$NON-NLS-1$
					// Checks that the text after "cc_" begins with the implicit id, so the suffix
					// added by createImplicitLifecycle does not matter: "cc_" +
					// IMPLICIT_LIFECYCLE_ID + ".42" matches.
					ret = id.regionMatches("cc_".length(), IMPLICIT_LIFECYCLE_ID, 0, IMPLICIT_LIFECYCLE_ID.length()); //$NON-NLS-1$
				} else if(REPOSITORY_IMPLICIT_LIFECYCLE_ID.equals(id)) {
					ret = true;
				} else {
					ret = IMPLICIT_LIFECYCLE_ID.equals(id);
				}
			}
		} 
		return ret;
	}
	
	/**
	 * Builds an unsaved master lifecycle named after the workflow, with one default state
	 * configuration per workflow state. Because the scope is REPOSITORY,
	 * createDefaultExitCondition adds no manual-action rules to these configurations.
	 */
	public Lifecycle defaultMasterLifecycle(Workflow workflow) {
		Lifecycle lifeCycle = new Lifecycle();
		lifeCycle.setScope(LifecycleScope.REPOSITORY);
		lifeCycle.setIdentifier(NEW_LIFECYCLE_ID);
		lifeCycle.setName(workflow.getName());
		// The link is made before the configurations so that each one can reference the lifecycle.
		Link<Lifecycle> lifecycleRef = JAXBLinksUtil.getMasterLifecycleLink(lifeCycle);
		Link<Workflow> workflowRef = JAXBLinksUtil.getLink(workflow);
		lifeCycle.setWorkflow(workflowRef);	
		List<State> states = workflow.getStates();
		List<StateConfiguration> stateConfigs = lifeCycle.getStateConfigurations();
		stateConfigs.clear();
		for(State state: states) {
			stateConfigs.add(createDefaultStateConfiguration(lifecycleRef, state));
		}
		return lifeCycle;
	}
	
	/**
	 * Builds an unsaved community lifecycle for a master. It takes the master's kind and a
	 * reference to the master, and uses the master's workflow, loaded through getWorkflow when the
	 * link has no value. It gets default configurations with manual-action exit rules and is
	 * returned merged with the master, as a clone that carries the inherited parts.
	 */
	public Lifecycle defaultLifecycle(Link<Community> communityRef, Lifecycle masterLifecycle) throws JazzClientException, NotFoundException, CloneNotSupportedException {
		Lifecycle lifeCycle = new Lifecycle();
		lifeCycle.setCommunity(communityRef);
		lifeCycle.setIdentifier(NEW_LIFECYCLE_ID);
		ResourceRef masterRef = new ResourceRef(masterLifecycle.getHref()); 
		masterRef.setValue(masterLifecycle.getName());
		lifeCycle.setMaster(masterRef);
		lifeCycle.setKind(masterLifecycle.getKind());
		lifeCycle.setScope(LifecycleScope.COMMUNITY);
		lifeCycle.setManagersHandlePerms(new BooleanProperty());
		Link<Lifecycle> lifecycleRef = JAXBLinksUtil.getLink(communityRef, lifeCycle);
		Link<Workflow> workflowRef = masterLifecycle.getWorkflow();
		String wfId = JAXBLinksUtil.getWorkflowIdentifier(workflowRef);
		if(!workflowRef.isValueSet()) {
			workflowRef.setValue(getWorkflow(wfId));
		}
		lifeCycle.setWorkflow(workflowRef);
		List<State> states = workflowRef.getValue().getStates();
		List<StateConfiguration> stateConfigs = lifeCycle.getStateConfigurations();
		stateConfigs.clear();
		for(State state: states) {
			stateConfigs.add(createDefaultStateConfiguration(lifecycleRef, state));
		}
		return merge(masterLifecycle,lifeCycle);
	}
	
	/**
	 * Workflow variant: it gets the same community defaults as the master variant, but no master
	 * reference, no kind and no merge.
	 */
	public Lifecycle defaultLifecycle(Link<Community> communityRef, Workflow workflow) {
		Lifecycle lifeCycle = new Lifecycle();
		lifeCycle.setCommunity(communityRef);
		lifeCycle.setIdentifier(NEW_LIFECYCLE_ID);
		lifeCycle.setScope(LifecycleScope.COMMUNITY);
		lifeCycle.setManagersHandlePerms(new BooleanProperty());
		Link<Lifecycle> lifecycleRef = JAXBLinksUtil.getLink(communityRef, lifeCycle);
		Link<Workflow> workflowRef = JAXBLinksUtil.getLink(workflow);
		lifeCycle.setWorkflow(workflowRef);	
		List<State> states = workflow.getStates();
		List<StateConfiguration> stateConfigs = lifeCycle.getStateConfigurations();
		stateConfigs.clear();
		for(State state: states) {
			stateConfigs.add(createDefaultStateConfiguration(lifecycleRef, state));
		}
		return lifeCycle;
	}
	
	public Lifecycle duplicateLifeycle(Lifecycle lifecycle, User user) throws JazzClientException, NotFoundException, CloneNotSupportedException {
		return lifecycle.clone();
	}
	
	/**
	 * Creates a published configuration for one state, with one default exit condition per action
	 * of that state. The lifecycle's scope, read from the link's value, decides whether those exit
	 * conditions get manual-action rules, so both default builders set the scope before calling
	 * this.
	 */
	private StateConfiguration createDefaultStateConfiguration(Link<Lifecycle> lifecycleRef, State state) {
		StateConfiguration stateConfig = new StateConfiguration();
		stateConfig.setLifecycle(lifecycleRef);
		Link<State> stateRef = JAXBLinksUtil.getLink(state);
		Lifecycle lifecycle = lifecycleRef.getValue();
		stateConfig.setState(stateRef);
		JAXBLinksUtil.getStateConfigurationLink(lifecycleRef, stateConfig);
		List<Link<Action>> actions = state.getActions();
		List<ExitCondition> exitConditions = stateConfig.getExitConditions();
		for(Link<Action> actionRef: actions) {
			exitConditions.add(createDefaultExitCondition(lifecycle, stateRef, actionRef));
		}
		stateConfig.setPublishedState(true);
		return stateConfig;
	}
	
	/**
	 * For community lifecycles the exit condition gets a rule that the manual action taken equals
	 * the action's identifier, with the link's title as display name. A master lifecycle's exit
	 * condition is left with no rule.
	 */
	private ExitCondition createDefaultExitCondition(Lifecycle lifecyclce, Link<State> stateRef, Link<Action> actionRef) {
		ExitCondition condition = new ExitCondition();
		condition.setAction(actionRef);
		condition.setState(stateRef);
		if(LifecycleScope.COMMUNITY == lifecyclce.getScope()) {
			Rule manualActionRule = new Rule();
			manualActionRule.setType(RuleType.MANUAL_ACTION);
			manualActionRule.setOperator(RuleOperator.EQUALS);
			manualActionRule.setStringValue(JAXBLinksUtil.getActionIdentifier(actionRef));
			manualActionRule.setValueDisplayName(JAXButil.toString(actionRef.getTitle()));
			// The rule gets an empty target.
			manualActionRule.setTarget(""); //$NON-NLS-1$
			condition.setRule(manualActionRule);		
		}
		return condition;
	}
	
	/**
	 * Creating, updating and deleting community lifecycles all come down to this check: the user
	 * needs ADMIN on the community.
	 */
	public static void assertCreateLifecycle(Community community, User user) throws RAMEntitlementException {	
		IUser iUser = com.ibm.ram.repository.security.SecurityManager.getManager().getUser(user.getIdentifier());
		iUser.assertEntitled(community, Entitlement.ADMIN_LITERAL);
	}
	
	/**
	 * Writes to master lifecycles require ADMIN on the security manager's console group.
	 */
	public static void assertIsRepositoryAdmin(User user) throws RAMEntitlementException {
		IUser iUser = com.ibm.ram.repository.security.SecurityManager.getManager().getUser(user.getIdentifier());
		iUser.assertEntitled(com.ibm.ram.repository.security.SecurityManager.getManager().getConsoleGroup(), Entitlement.ADMIN_LITERAL);
	}
	
	/**
	 * Community admins may read. Anyone else needs access to the community's asset, checked by
	 * loading it as that user. When the community has no community asset, the error is logged and
	 * the ADMIN check is made instead, which throws for a non-admin.
	 */
	public static void assertReadCommunityLifecycle(Community community, User user) throws RAMEntitlementException {
		IUser iUser = com.ibm.ram.repository.security.SecurityManager.getManager().getUser(user.getIdentifier());
		if(!iUser.isEntitled(community, Entitlement.ADMIN_LITERAL)) {
			try {
				CommunityAssetManager.getInstance().getCommunityAsset(iUser, community.getDbid());
			} catch (IRepositoryAccess.AssetNotFoundException e) {
				logger.error("Community " + community.getIdentifier() + " does not have a community asset", e);    //$NON-NLS-1$//$NON-NLS-2$
				iUser.assertEntitled(community, Entitlement.ADMIN_LITERAL);
			}
		}
	}
	
	/**
	 * Console-group admins may read master lifecycles, and so may a user who is ADMIN of at least
	 * one group. When the user has no such group, the exception names the console group.
	 */
	public static void assertReadMasterLifecycle(User user) throws RAMEntitlementException {
		IUser iUser = com.ibm.ram.repository.security.SecurityManager.getManager().getUser(user.getIdentifier());
		boolean admin = iUser.isEntitled(com.ibm.ram.repository.security.SecurityManager.getManager().getConsoleGroup(), Entitlement.ADMIN_LITERAL);
		if(!admin) {
			ResourceGroup[] groups = iUser.getEntitledGroups(Entitlement.ADMIN_LITERAL);
			if(groups == null || groups.length < 1) {
				throw new RAMEntitlementException(iUser, com.ibm.ram.repository.security.SecurityManager.getManager().getConsoleGroup(), Entitlement.ADMIN_LITERAL);
			}
		}
	}
	
	public static void assertUpdateLifecycle(Community community, User user) throws RAMEntitlementException {
		assertCreateLifecycle(community, user);
	}
	
	public static void assertDeleteLifecycle(Community community, User user) throws RAMEntitlementException {
		assertCreateLifecycle(community, user);
	}
	
	/**
	 * Stores a new master lifecycle. The placeholder id is cleared first so the repository assigns
	 * an id, while an explicit id, such as those set by createImplicitLifecycle and
	 * getDefaultMasterLifecycle, is passed on. A name must differ from every stored master's
	 * title, compared with equals, so names that differ only in case are allowed.
	 */
	public Lifecycle createMasterLifecycle(Lifecycle lifecycle, User user){	
		if(lifecycle == null)
			throw new RAMRuntimeException("Lifecycle cannot be null"); //$NON-NLS-1$
		if(lifecycle.getName() == null)
			throw new RAMRuntimeException("Lifecycle name cannot be null"); //$NON-NLS-1$
		if(lifecycle.getWorkflow() == null)
			throw new RAMRuntimeException("Lifecycle workflow cannot be null"); //$NON-NLS-1$
		
		IRepositoryAccess repo = IRepositoryAccess.FACTORY.getInstance();
		
		try {
			if(NEW_LIFECYCLE_ID.equals(lifecycle.getIdentifier())) {
				lifecycle.setIdentifier(null);
			}

			assertIsRepositoryAdmin(user);
			
			List<Link<Lifecycle>> lifecycles = getMasterLifecycles(user,false);
			
			for(Link<Lifecycle> lifecycleRef: lifecycles) {
				// The "There is already a" message prefix is what getDefaultMasterLifecycle looks
				// for when it retries with another name, so the wording here and in that check
				// must stay in step.
				if(lifecycle.getName().equals(lifecycleRef.getTitle().toString()))
					throw new RAMRuntimeException("There is already a master lifecycle named '" + lifecycle.getName() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			
			// A missing kind defaults to asset, the kind that getMasterLifecycles lists.
			if(lifecycle.getKind() == null) {
				lifecycle.setKind(LifecycleKind.asset); //need to make sure we have a kind set
			}
			
			repo.createRepositoryLifecycle(lifecycle);
			
			// No asset is passed, so this records the added-reviewer activities for each state and
			// 804 for each board member.
			recordLifecycleMetrics(lifecycle,new UserInformation(user));
			
			return lifecycle;
		} catch(IRepositoryAccess.CollisionDetectedException cde) {
			throw new RAMRuntimeException(cde);
		} catch(RAMRestException e) {
			throw new RAMRuntimeException(e);
		}
	}
	
	/**
	 * Stores a new community lifecycle, or a master one when it has no community link. Only the
	 * split form, without inherited parts, is written. The identifier, href, etag and
	 * last-modified values assigned to it are copied back, so the caller's merged object refers to
	 * the stored record.
	 */
	public Lifecycle createCommunityLifecycle(Lifecycle lifecycle, User user){	
		if(lifecycle == null)
			throw new RAMRuntimeException("Lifecycle cannot be null"); //$NON-NLS-1$
		if(lifecycle.getName() == null)
			throw new RAMRuntimeException("Lifecycle name cannot be null"); //$NON-NLS-1$
		if(lifecycle.getWorkflow() == null)
			throw new RAMRuntimeException("Lifecycle workflow cannot be null"); //$NON-NLS-1$
		
		if(lifecycle.getCommunity() == null) {
			return createMasterLifecycle(lifecycle, user); 
		}
		
		IRepositoryAccess repo = IRepositoryAccess.FACTORY.getInstance();
		
		try {
			if(NEW_LIFECYCLE_ID.equals(lifecycle.getIdentifier())) {
				lifecycle.setIdentifier(null);
			}
			
			// Loads the community through REST when the link has no value, which also fills the
			// link for the calls below.
			Community community = getCommunity(lifecycle.getCommunity(), user);//Make sure we always have the resource filled
			assertCreateLifecycle(community, user);			
			
			if(lifecycle.getKind() == null) {
				lifecycle.setKind(LifecycleKind.asset); //need to make sure we have a kind set
			}
			
			// Duplicate names are checked only within this community, with exact case.
			List<Link<Lifecycle>> lifecycles = getCommunityLifecycles(lifecycle.getCommunity(), false);
			
			for(Link<Lifecycle> lifecycleRef: lifecycles) {
				if(lifecycle.getName().equals(lifecycleRef.getTitle().toString()))
					throw new RAMRuntimeException("There is already a lifecycle named '" + lifecycle.getName() + "' in this community."); //$NON-NLS-1$ //$NON-NLS-2$
			}
			

			// split works on a clone, so the caller's lifecycle keeps its inherited parts.
			Lifecycle delta = split(lifecycle);
			repo.createCommunityLifecycle(lifecycle.getCommunity(), delta);
			
			lifecycle.setIdentifier(delta.getIdentifier());
			lifecycle.setHref(delta.getHref());
			lifecycle.setEtag(delta.getEtag());
			lifecycle.setLastModified(delta.getLastModified());
			
			// Metrics use the delta, so only reviewers and board members set on the community
			// lifecycle itself are recorded, not those inherited from the master.
			recordLifecycleMetrics(delta,new UserInformation(user));
			
			return lifecycle;
		} catch(IRepositoryAccess.CollisionDetectedException cde) {
			throw new RAMRuntimeException(cde);
		} catch (URISyntaxException e) {
			throw new RAMRuntimeException(e);
		} catch (RAMRestException e) {
			throw new RAMRuntimeException(e);
		} catch (JazzClientException e) {
			throw new RAMRuntimeException(e);
		} catch (NotFoundException e) {
			throw new RAMRuntimeException(e);
		} catch (CloneNotSupportedException e) {
			throw new RAMRuntimeException(e);
		}
	}
	
	/**
	 * Gives a new community its implicit lifecycle (last of its lifecycles, it takes the assets that no other one
	 * selects) on the repository's implicit master lifecycle, made here the first time, as the 7.2 upgrade gave
	 * them to the communities there then.
	 */
	public Lifecycle createImplicitLifecycle(ResourceGroup community) throws JazzClientException, NotFoundException, CloneNotSupportedException {
		// The lifecycles below are created as the repository process user, so the entitlement
		// checks inside the create calls are made against that user rather than any caller.
		User user = RestUtils.getUser(com.ibm.ram.repository.security.SecurityManager.getManager().getUser("ram.repositoryprocess"), fBaseURI); //$NON-NLS-1$
		Lifecycle master;
		try {
			// Asks for the bare implicit id, which getMasterLifecycleWithoutPermissionCheck maps
			// to the "mc_" form.
			master = getMasterLifecycleWithoutPermissionCheck(IMPLICIT_LIFECYCLE_ID);
		} catch (RAMRuntimeException e) {
			// Only a not-found cause leads to creating the master; any other failure is rethrown.
			if (!(e.getCause() instanceof IRepositoryAccess.LifecycleNotFoundException)) {
				throw e;
			}
			// The missing master is built on the simple asset workflow and stored under its fixed
			// "mc_" id, so later calls find it instead of creating another one.
			master = defaultMasterLifecycle(getWorkflow("com.ibm.ram.type.simpleAsset")); //$NON-NLS-1$
			master.setName("Implicit Asset Lifecycle"); //$NON-NLS-1$
			master.setDescription("Implicit Lifecycle for communities when an asset does not match any community or legacy review process"); //$NON-NLS-1$
			master.setIdentifier(REPOSITORY_IMPLICIT_LIFECYCLE_ID);
			JAXBLinksUtil.getMasterLifecycleLink(master);
			createMasterLifecycle(master, user);
		}
		Link<Community> communityRef = JAXBLinksUtil.getLink(RestUtils.getCommunity(community, fBaseURI));
		Lifecycle lifecycle = defaultLifecycle(communityRef, master);
		// Fixed per-community id: for example, community id 42 gives "cc_" + IMPLICIT_LIFECYCLE_ID
		// + ".42". Because it is not the placeholder, createCommunityLifecycle keeps it, and
		// getLifecycleWithoutPermissionCheck builds the same pattern from a community's dbid.
		lifecycle.setIdentifier("cc_" + IMPLICIT_LIFECYCLE_ID + '.' + community.getId()); //$NON-NLS-1$
		createCommunityLifecycle(lifecycle, user);
		// Runs after the lifecycle is stored, under the same system user, who must pass
		// assertUpdateLifecycle for the community.
		setLifecycleOrder(communityRef, Collections.<String> emptyList(), user);
		return lifecycle;
	}
	
	/**
	 * Updates a master lifecycle after the admin check. The stored version is read before writing
	 * so recordLifecycleMetrics can diff old and new. When that diff reports a change, the
	 * entitlements tied to this lifecycle are marked dirty in the repository.
	 */
	public void updateMasterLifecycle(Lifecycle lifecycle, User user){
		if(lifecycle == null || lifecycle.getName() == null || lifecycle.getWorkflow() == null || lifecycle.getIdentifier() == null)
			throw new RAMRuntimeException("Lifecycle is invalid"); //$NON-NLS-1$
		
		try {
			
			assertIsRepositoryAdmin(user);
			
			// A lifecycle sent with only a workflow href gets the workflow object attached before
			// saving.
			if(!lifecycle.getWorkflow().isValueSet()) {
				String id = JAXBLinksUtil.getWorkflowIdentifier(lifecycle.getWorkflow().getHref());
				Workflow workflow = getWorkflow(id);
				JAXButil.setWorkflow(lifecycle, workflow);
			}
			
			List<Link<Lifecycle>> lifecycles = getMasterLifecycles(user,false);
			
			for(Link<Lifecycle> lifecycleRef: lifecycles) {
				// A name may repeat only on the lifecycle's own record; another master with the
				// same title is rejected.
				if(lifecycle.getName().equals(lifecycleRef.getTitle().toString()) && !lifecycle.getIdentifier().equals(JAXBLinksUtil.getLifecycleIdentifier(lifecycleRef)))
					throw new RAMRuntimeException("There is already a lifecycle named '" + lifecycle.getName() + "' in this community."); //$NON-NLS-1$ //$NON-NLS-2$
			}
			
			Lifecycle oldLifecycle = IRepositoryAccess.FACTORY.getInstance().getLifecycle(lifecycle.getIdentifier(),true, RequestStatus.ALWAYS_RETURN_STATUS);		
			IRepositoryAccess.FACTORY.getInstance().updateLifecycle(lifecycle);
			if(recordLifecycleMetrics(lifecycle,oldLifecycle,new UserInformation(user))) {
				IRepositoryAccess.FACTORY.getInstance().markEntitlementsDirty(lifecycle.getIdentifier());
			}
		} catch(IRepositoryAccess.LifecycleNotFoundException lnfe) {
			throw new RAMRuntimeException(lnfe);
		} catch (JazzClientException e) {
			throw new RAMRuntimeException(e);
		} catch (NotFoundException e) {
			throw new RAMRuntimeException(e);
		} catch (IRepositoryAccess.CollisionDetectedException cde) {
			throw new RAMRuntimeException(cde);
		} catch(RAMRestException e) {
			throw new RAMRuntimeException(e);
		}
	}

	
	/**
	 * Records activities for a lifecycle that has no earlier version. The reviewers of each state
	 * are recorded only when no asset is given, and 804 is recorded for each board member. Returns
	 * true when any activity was recorded.
	 */
	public boolean recordLifecycleMetrics(Lifecycle newLifecycle, UserInformation user, IAsset iAsset) {
		boolean changed = false;
		for(int i = 0; i < newLifecycle.getStateConfigurations().size() ; i++){
			if (iAsset == null)
				changed |= recordAddedReviewerMetrics(newLifecycle.getStateConfigurations().get(i).getReviewers(), user,newLifecycle.getName(),newLifecycle.getStateConfigurations().get(i).getState().getTitle().toString(), iAsset );
		}
		Set<Authorization> newBoardMemebers = newLifecycle.getReviewBoardMembers();
		changed |= recordLifecycleManagerMetrics(newBoardMemebers, user,newLifecycle.getName(), 804, iAsset); // lifecycle manager added
		return changed;
	}
	private boolean recordLifecycleMetrics(Lifecycle newLifecycle, UserInformation user) {
		return recordLifecycleMetrics(newLifecycle, user, null);
	}



	/**
	 * Diffs two versions and records activities for the differences. States are paired by position
	 * in the two configuration lists, so both lists must follow the same state order and the old
	 * one must be at least as long as the new one. Returns true when anything changed, including a
	 * changed restrict-owner-as-managers flag or role override, which record no activity.
	 */
	public boolean recordLifecycleMetrics(Lifecycle newLifecycle,Lifecycle oldLifecycle, UserInformation user, IAsset iAsset) {
		boolean changed = !UtilitiesCommon.isSameValue(newLifecycle.getRestrictOwnerAsManagers(),oldLifecycle.getRestrictOwnerAsManagers());
		try {
			for(int i = 0; i < newLifecycle.getStateConfigurations().size() ; i++){
				// A fresh clone of the old lifecycle is made on each pass and its configuration is
				// handed over as the third argument; recordStateMetrics reduces that clone's
				// reviewer set to the removed entries.
				changed |= recordStateMetrics(newLifecycle.getName(),oldLifecycle.getStateConfigurations().get(i),newLifecycle.getStateConfigurations().get(i),oldLifecycle.clone().getStateConfigurations().get(i), user, iAsset );
			}
			Set<Authorization> oldBoardMembers = oldLifecycle.getReviewBoardMembers();
			Set<Authorization> newBoardMemebers = newLifecycle.getReviewBoardMembers();
			
			// Removed members are computed from another clone's set minus the new members, and the
			// set obtained from the new lifecycle is then reduced in place to the added members.
			// Example: old {A, B} and new {B, C} record 805 for A and 804 for C.
			if(!oldBoardMembers.equals(newBoardMemebers)){
				Set<Authorization> removedBoardMemebers = oldLifecycle.clone().getReviewBoardMembers();
				removedBoardMemebers.removeAll(newBoardMemebers);
				newBoardMemebers.removeAll(oldBoardMembers);
				
				changed |= recordLifecycleManagerMetrics(removedBoardMemebers, user,newLifecycle.getName(), 805, iAsset); // lifecycle manager removed
				changed |= recordLifecycleManagerMetrics(newBoardMemebers, user,newLifecycle.getName(), 804, iAsset); // lifecycle manager added
			}
			
		} catch (CloneNotSupportedException e) {
			logger.error("Clone method is not supported", e);
		}
		return changed;
	}

	private boolean recordLifecycleMetrics(Lifecycle newLifecycle,Lifecycle oldLifecycle, UserInformation user) {
		return recordLifecycleMetrics(newLifecycle, oldLifecycle, user, null);
	}
	/**
	 * Compares one state's reviewers. removedReviewers comes from the cloned configuration and
	 * ends as old minus new, while newReviewers is reduced in place to new minus old. Returns true
	 * when the role override or any reviewer changed.
	 */
	private boolean recordStateMetrics( String lifecycleName, StateConfiguration oldStateConfiguration,
			StateConfiguration newStateConfiguration, StateConfiguration clonedConfiguration, UserInformation user, IAsset iAsset) {
		Set<Reviewer> oldReviewers = oldStateConfiguration.getReviewers();
		Set<Reviewer> newReviewers = newStateConfiguration.getReviewers();
			
		boolean changed = !UtilitiesCommon.isSameValue(oldStateConfiguration.getRoleOverride(), newStateConfiguration.getRoleOverride());
		
		if(!oldReviewers.equals(newReviewers)){
			String stateName = newStateConfiguration.getState().getTitle().toString();

			Set<Reviewer> removedReviewers = clonedConfiguration.getReviewers();
			removedReviewers.removeAll(newReviewers);
			newReviewers.removeAll(oldReviewers);
			for (Iterator<Reviewer> removedReviewersIterator = removedReviewers.iterator(); removedReviewersIterator.hasNext();) {
				Reviewer oldReviewer = removedReviewersIterator.next();
				for (Iterator<Reviewer> newReviewersIterator = newReviewers.iterator(); newReviewersIterator.hasNext();) {
					Reviewer newReviewer = newReviewersIterator.next();
					// An entry for the same user or group on both sides had its permissions
					// changed rather than being added or removed, so only the toggled permissions
					// are recorded: 1L is passed with 802/803 and 3L with 806/807. Example: the
					// removed side has user U with vote only and the added side has U with vote
					// and update, so only 806 is recorded.
					if(newReviewer.sameUserOrGroup(oldReviewer)){
						
						// Reviewer level changes: 802 added, 803 removed
						if(newReviewer.isVoteAllowed() != oldReviewer.isVoteAllowed()){
							changed = true;
							if(newReviewer.isVoteAllowed()){
								ActivityManager.getInstance().recordActivity(802, null, iAsset, user, 1L, newReviewer.getUser().getTitle().toString(), AssetLifecycleUsersAddedActivity.createSingleUserLongStringData(newReviewer, lifecycleName, stateName));
							}else{
								ActivityManager.getInstance().recordActivity(803, null, iAsset, user, 1L, newReviewer.getUser().getTitle().toString(), AssetLifecycleUsersAddedActivity.createSingleUserLongStringData(newReviewer, lifecycleName, stateName));
							}
						}
						
						// Collaborator level changes: 806 added, 807 removed
						if(newReviewer.isUpdateAllowed() != oldReviewer.isUpdateAllowed()){
							changed = true;
							if(newReviewer.isUpdateAllowed()){
								ActivityManager.getInstance().recordActivity(806, null, iAsset, user, 3L, newReviewer.getUser().getTitle().toString(), AssetLifecycleUsersAddedActivity.createSingleUserLongStringData(newReviewer, lifecycleName, stateName));
							}else{
								ActivityManager.getInstance().recordActivity(807, null, iAsset, user, 3L, newReviewer.getUser().getTitle().toString(), AssetLifecycleUsersAddedActivity.createSingleUserLongStringData(newReviewer, lifecycleName, stateName));
							}
						}
						
						// Both entries leave their sets, so the add and remove recording below
						// does not log this user again as a new or removed reviewer.
						removedReviewersIterator.remove();
						newReviewersIterator.remove();
					}
				}
				
			}
			// The entries left after pairing are true additions and removals.
			changed |= recordAddedReviewerMetrics(newReviewers, user,lifecycleName,stateName, iAsset);
			changed |= recordRemovedReviewerMetrics(removedReviewers, user,lifecycleName,stateName, iAsset);
			return changed;
		}
		return changed;
	}
	
	/**
	 * For each added reviewer, records 806 when update is allowed, 802 when voting is allowed, and
	 * 800 in every case. Entries with neither a user nor a group are skipped and do not count as a
	 * change. Example: a user with vote only records 802 and then 800.
	 */
	private boolean recordAddedReviewerMetrics(Set<Reviewer> reviewers, UserInformation user,String lifecycleName, String stateName, IAsset iAsset) {
		boolean changed = false;
		for (Reviewer reviewer : reviewers) {
			String reviewerName = null;
			if(reviewer.isSetUser()){
				reviewerName = reviewer.getUser().getTitle().toString();
			}else if(reviewer.isSetUserGroup()){
				reviewerName = reviewer.getUserGroup().getTitle().toString();
			}else{
				continue;
			}
			
			if(reviewer.isUpdateAllowed())
				ActivityManager.getInstance().recordActivity(806, null, iAsset, user, 3L, reviewerName, AssetLifecycleUsersAddedActivity.createSingleUserLongStringData(reviewer, lifecycleName,stateName));
			if(reviewer.isVoteAllowed())
				ActivityManager.getInstance().recordActivity(802, null, iAsset, user, 1L, reviewerName, AssetLifecycleUsersAddedActivity.createSingleUserLongStringData(reviewer, lifecycleName,stateName));
			ActivityManager.getInstance().recordActivity(800, null, iAsset, user, 0L, reviewerName, AssetLifecycleUsersAddedActivity.createSingleUserLongStringData(reviewer, lifecycleName,stateName));
			changed = true;
		}
		return changed;
	}
	
	/**
	 * Mirror of recordAddedReviewerMetrics for removals: 807 for update, 803 for vote and 801 in
	 * every case, skipping entries with no user or group.
	 */
	private boolean recordRemovedReviewerMetrics(Set<Reviewer> reviewers, UserInformation user,String lifecycleName, String stateName, IAsset iAsset) {
		boolean changed = false;
		for (Reviewer reviewer : reviewers) {
			String reviewerName = null;
			if(reviewer.isSetUser()){
				reviewerName = reviewer.getUser().getTitle().toString();
			}else if(reviewer.isSetUserGroup()){
				reviewerName = reviewer.getUserGroup().getTitle().toString();
			}else{
				continue;
			}
		
			if(reviewer.isUpdateAllowed())
				ActivityManager.getInstance().recordActivity(807, null, iAsset, user, 3L, reviewerName, AssetLifecycleUsersAddedActivity.createSingleUserLongStringData(reviewer, lifecycleName, stateName));
			if(reviewer.isVoteAllowed())
				ActivityManager.getInstance().recordActivity(803, null, iAsset, user, 1L, reviewerName, AssetLifecycleUsersAddedActivity.createSingleUserLongStringData(reviewer, lifecycleName, stateName));
			ActivityManager.getInstance().recordActivity(801, null, iAsset, user, 0L, reviewerName, AssetLifecycleUsersAddedActivity.createSingleUserLongStringData(reviewer, lifecycleName,stateName));
			changed = true;
		}
		return changed;
	}
	
	/**
	 * Records the given code with 2L for each board member that names a user or group; the callers
	 * pass 804 for added and 805 for removed members. No state name is passed into the activity
	 * data.
	 */
	private boolean recordLifecycleManagerMetrics(Set<Authorization> auths, UserInformation user,String lifecycleName, int metric, IAsset iAsset) {
		boolean changed = false;
		for(Authorization auth:auths){
			String authName = null;
			if(auth.isSetUser()){
				authName = auth.getUser().getTitle().toString();
			}else if(auth.isSetUserGroup()){
				authName = auth.getUserGroup().getTitle().toString();
			}else{
				continue;
			}
			changed = true;
			ActivityManager.getInstance().recordActivity(metric, null, iAsset, user, 2L, authName, AssetLifecycleUsersAddedActivity.createSingleUserLongStringData(auth,lifecycleName,null));
		}
		return changed;
		
	}
	
	/**
	 * Updates a community lifecycle, or hands a REPOSITORY-scoped one to updateMasterLifecycle.
	 * The first check requires the community link for both scopes, so a master lifecycle sent here
	 * still needs one.
	 */
	public void updateLifecycle(Lifecycle lifecycle, User user){
		if(lifecycle == null || lifecycle.getName() == null || lifecycle.getCommunity() == null || lifecycle.getWorkflow() == null || lifecycle.getIdentifier() == null)
			throw new RAMRuntimeException("Lifecycle is invalid"); //$NON-NLS-1$
		
		if(lifecycle.getScope() == LifecycleScope.REPOSITORY) {
			updateMasterLifecycle(lifecycle, user);
			return;
		}
		
		try {
			Community community = getCommunity(lifecycle.getCommunity(), user);
			assertUpdateLifecycle(community, user);
			if(!lifecycle.getWorkflow().isValueSet()) {
				String id = JAXBLinksUtil.getWorkflowIdentifier(lifecycle.getWorkflow().getHref());
				Workflow workflow = getWorkflow(id);
				JAXButil.setWorkflow(lifecycle, workflow);
			}
			
			List<Link<Lifecycle>> lifecycles = getCommunityLifecycles(lifecycle.getCommunity(), false);
			
			for(Link<Lifecycle> lifecycleRef: lifecycles) {
				if(lifecycle.getName().equals(lifecycleRef.getTitle().toString()) && !lifecycle.getIdentifier().equals(JAXBLinksUtil.getLifecycleIdentifier(lifecycleRef)))
					throw new RAMRuntimeException("There is already a lifecycle named '" + lifecycle.getName() + "' in this community."); //$NON-NLS-1$ //$NON-NLS-2$
			}

			// A community lifecycle with no master reference is attached to the default master for
			// its workflow and kind, which getDefaultMasterLifecycle creates when it is missing.
			if(lifecycle.getMaster() == null) {
				Lifecycle masterLifecycle = getDefaultMasterLifecycle(lifecycle.getWorkflow().getValue(), lifecycle.getKind());
				ResourceRef ref = new ResourceRef(masterLifecycle.getHref()); 
				ref.setValue(masterLifecycle.getName());
				lifecycle.setMaster(ref);
			}
			
			// Both the incoming and the stored versions are split, so the metrics compare only the
			// community's own settings, and only the delta is written.
			Lifecycle delta = split(lifecycle);
			Lifecycle oldDelta = split(IRepositoryAccess.FACTORY.getInstance().getLifecycle(lifecycle.getIdentifier(),true, RequestStatus.ALWAYS_RETURN_STATUS));	
			
			
			IRepositoryAccess.FACTORY.getInstance().updateLifecycle(delta);
			
			// Entitlements are marked dirty only when the metrics diff reported a change.
			if(recordLifecycleMetrics(delta,oldDelta,new UserInformation(user))) {
				IRepositoryAccess.FACTORY.getInstance().markEntitlementsDirty(lifecycle.getIdentifier());
			}
			
			
			// Copies the new etag and last-modified values from the delta, so the caller's object
			// matches the stored version for its next update.
			lifecycle.setEtag(delta.getEtag());
			lifecycle.setLastModified(delta.getLastModified());

		} catch(IRepositoryAccess.LifecycleNotFoundException lnfe) {
			throw new RAMRuntimeException(lnfe);
		} catch (JazzClientException e) {
			throw new RAMRuntimeException(e);
		} catch (NotFoundException e) {
			throw new RAMRuntimeException(e);
		} catch (IRepositoryAccess.CollisionDetectedException cde) {
			throw new RAMRuntimeException(cde);
		} catch (URISyntaxException e) {
			throw new RAMRuntimeException(e);
		} catch(RAMRestException e) {
			throw new RAMRuntimeException(e);
		} catch (CloneNotSupportedException e) {
			throw new RAMRuntimeException(e);
		}
	}
	
	/**
	 * Returns the master lifecycle with id "mc_" + kind + '_' + workflow id, creating it under the
	 * repository process user when it does not exist. Any failure other than not-found is
	 * rethrown.
	 */
	public Lifecycle getDefaultMasterLifecycle(Workflow workflow, LifecycleKind kind) {
		String baseURI = fBaseURI;
		com.ibm.ram.repository.security.SecurityManager sm = com.ibm.ram.repository.security.SecurityManager.getManager();
		IUser rootUser = sm.getUser("ram.repositoryprocess"); //$NON-NLS-1$
		User user = RestUtils.getUser(rootUser, baseURI);
		String masterId = "mc_" + kind.toString() + '_' + workflow.getIdentifier(); //$NON-NLS-1$
		try {
			return getMasterLifecycleWithoutPermissionCheck(masterId);
		} catch(RAMRuntimeException re) {
			Throwable t = re.getCause();
			if(t instanceof IRepositoryAccess.LifecycleNotFoundException) {
				Lifecycle masterLifecycle = defaultMasterLifecycle(workflow);
				masterLifecycle.setIdentifier(masterId);
				masterLifecycle.setKind(kind);
				masterLifecycle.setDescription("This master lifecycle was created by default to support a community lifecycle. Every community lifecycle must follow the workflow of a master lifecycle."); //$NON-NLS-1$
				
				boolean done = false;
				// Retries until the store succeeds; only a duplicate-name error, recognized by
				// createMasterLifecycle's message prefix, leads to another try. Example: a
				// workflow named Simple, with Simple and Simple. both taken, ends as Simple..
				while(!done) {
					try {
						createMasterLifecycle(masterLifecycle,user);
						done = true;
					} catch(RAMRuntimeException runexp) {
						//On a duplicate name, append "." until the name is unique
						if(runexp.getMessage() != null && runexp.getMessage().startsWith("There is already a")) {
							masterLifecycle.setName(masterLifecycle.getName() + '.');
						} else {
							throw runexp;
						}
					}
				}
				return masterLifecycle;
			} else {
				throw re;
			}
		}
	}
	
	/**
	 * Needs ADMIN on the community; the id list is handed to the repository together with the
	 * community's dbid.
	 */
	public void setLifecycleOrder(Link<Community> communityLink, List<String> lifecyclesIds, User user) {
		try {
			Community community = getCommunity(communityLink, user);
			assertUpdateLifecycle(community, user);
			IRepositoryAccess repo = IRepositoryAccess.FACTORY.getInstance();
			repo.setLifecycleOrder(community.getDbid(),lifecyclesIds);
		} catch (URISyntaxException e) {
			throw new RAMRuntimeException(e);
		} catch(RAMRestException e) {
			throw new RAMRuntimeException(e);
		}
	}
	
	/**
	 * Returns false for a null lifecycle or one without an identifier, without asking the
	 * repository.
	 */
	public boolean isLifecycleInUse(Lifecycle lifecycle) {
		boolean inUse = false;
		if(lifecycle != null && lifecycle.getIdentifier() != null) {
			inUse = IRepositoryAccess.FACTORY.getInstance().isLifecycleInUse(lifecycle.getIdentifier());
		}
		return inUse;
	}
	
	/**
	 * Returns the immutable empty list for a null or empty id without asking the repository.
	 */
	public List<Link<Lifecycle>> getCommunityLifecyclesUsingMasterLifecycle(String masterLifecycleId) {
		List<Link<Lifecycle>> communityLifecycles = Collections.EMPTY_LIST;
		if(masterLifecycleId != null && masterLifecycleId.length() > 0) {
			communityLifecycles = IRepositoryAccess.FACTORY.getInstance().getCommunityLifecyclesUsingMasterLifecycle(masterLifecycleId);
		}
		return communityLifecycles;
	}	
	
	/**
	 * A master lifecycle is deleted only when no community lifecycle uses it and the user is a
	 * repository admin; the in-use test runs before the admin check. A community lifecycle needs
	 * ADMIN on its community and must not be in use by assets, unless it is one of the SOA
	 * lifecycles.
	 */
	public void deleteLifecycle(Lifecycle lifecycle, User user) throws RAMRuntimeException, URISyntaxException, RAMRestException, LifecycleInUseException {		
		if(lifecycle == null || lifecycle.getName() == null || lifecycle.getWorkflow() == null || lifecycle.getIdentifier() == null || lifecycle.getScope() == null)
			throw new RAMRuntimeException("Lifecycle is invalid"); //$NON-NLS-1$
		
		switch(lifecycle.getScope()) {
		case REPOSITORY:
			//Master lifecycles can only be deleted if no community lifecycles are using it
			IRepositoryAccess repo = IRepositoryAccess.FACTORY.getInstance();
			if(!repo.isLifecycleInUse(lifecycle.getIdentifier())) {
				assertIsRepositoryAdmin(user);
				repo.deleteLifecycle(lifecycle.getIdentifier());//We are deleting a repository lifecycle
			} else {
				throw new LifecycleInUseException("A master lifecycle cannot be deleted while it is still in use by community lifecycles"); //$NON-NLS-1$
			}
			break;
		case COMMUNITY:
			if(lifecycle.getCommunity() == null) {
				throw new RAMRuntimeException("Lifecycle is invalid"); //$NON-NLS-1$
			}
			Community community = getCommunity(lifecycle.getCommunity(), user);
			assertUpdateLifecycle(community, user);
			repo = IRepositoryAccess.FACTORY.getInstance();

			// SOA lifecycles skip the in-use test and are deleted even when assets use them.
			if(!isSOALifecycle(lifecycle) && repo.isLifecycleInUse(lifecycle.getIdentifier())) {
				throw new LifecycleInUseException("A community lifecycle cannot be deleted while it is still in use by assets"); //$NON-NLS-1$
			}
			
			repo.deleteLifecycle(lifecycle.getIdentifier());//We are deleting a community lifecycle
			break;
		default:
			throw new RAMRuntimeException("Lifecycle is invalid"); //$NON-NLS-1$
		}
		return;
	}
	
	public String getBaseURI() {
		return fBaseURI;
	}
	
	/**
	 * Read-checked wrapper: it fills the community link if needed, checks read access to the
	 * community's lifecycles, then delegates.
	 */
	public List<Link<Lifecycle>> getCommunityLifecycles(Link<Community> community, User user, boolean loadLifecycle) throws RAMRestException {
		try {
			if(!community.isValueSet()) {
				community.setValue(getCommunity(community, user));
			}
			assertReadCommunityLifecycle(community.getValue(),user);
			return getCommunityLifecyclesWithoutPermissionCheck(community, user, loadLifecycle);
		} catch (URISyntaxException e) {
			throw new RAMRestException(e);
		}
	}
	
	/**
	 * Returns the community's asset lifecycles. With loadLifecycle, each stored delta is merged
	 * with its master and the link's value is replaced; its community, COMMUNITY scope and a
	 * default managers-handle-perms property are also set.
	 */
	public List<Link<Lifecycle>> getCommunityLifecyclesWithoutPermissionCheck(Link<Community> community, User user, boolean loadLifecycle) throws RAMRestException {
		try {
			if(!community.isValueSet()) {
				community.setValue(getCommunity(community, user));
			}			
	
			List<Link<Lifecycle>> lifecycles = getCommunityLifecycles(community, loadLifecycle);

			if(loadLifecycle) {
				for(Link<Lifecycle> link: lifecycles) {
					Lifecycle lifecycle = link.getValue();
					// Only a lifecycle whose master reference has a resource is merged.
					if(lifecycle.getMaster() != null && lifecycle.getMaster().getResource() != null) {
						try {
							String masterId = JAXBLinksUtil.getMasterLifecycleIdentifer(lifecycle.getMaster().getResource());
							Lifecycle master = getMasterLifecycleWithoutPermissionCheck(masterId);
							Lifecycle merged = merge(master,lifecycle);
							link.setValue(merged);
							lifecycle = merged;
						} catch(Exception e) {
							logger.error("Failed to load Master Lifeycle " + lifecycle.getMaster(), e); //$NON-NLS-1$
						}
					}
					lifecycle.setCommunity(community);
					lifecycle.setScope(LifecycleScope.COMMUNITY);
					if(lifecycle.getManagersHandlePerms() == null) {
						lifecycle.setManagersHandlePerms(new BooleanProperty());
					}
				}
				return lifecycles;
			} else {
				return lifecycles;
			}
		} catch (URISyntaxException e) {
			throw new RAMRestException(e);
		}
	}

	/**
	 * Returns the asset-kind master lifecycles after the read check, sorted by title with the
	 * session's case-insensitive collator and with implicit lifecycles last.
	 */
	public List<Link<Lifecycle>> getMasterLifecycles(User user, boolean loadLifecycles) throws RAMRestException {
		assertReadMasterLifecycle(user);
		List<Link<Lifecycle>> allLifecycles = IRepositoryAccess.FACTORY.getInstance().getRepositoryLifecycles(LifecycleKind.asset, loadLifecycles);
		Collections.sort(allLifecycles, new Comparator<Link<Lifecycle>>(){
			private Collator collator = SessionHandler.getSessionHandler().getIgnoreCaseCollator();
			public int compare(Link<Lifecycle> o1, Link<Lifecycle> o2) {
				// Any id ending with the implicit id sorts after the others. The repository form
				// "mc_" + IMPLICIT_LIFECYCLE_ID ends with it, so the implicit master is listed
				// last.
				if(JAXBLinksUtil.getLifecycleIdentifier(o1.getHref()).endsWith(IMPLICIT_LIFECYCLE_ID)) {
					return 1;
				} else if(JAXBLinksUtil.getLifecycleIdentifier(o2.getHref()).endsWith(IMPLICIT_LIFECYCLE_ID)) {
					return -1;
				}	
				return this.collator.compare(o1.getTitle().toString(), o2.getTitle().toString());
			}
		});
		return allLifecycles;
	}
	
	public Set<Link<Lifecycle>> getMasterLifecycles(Community community, User user, boolean loadLifecycles) throws RAMRestException {
		return getMasterLifecycles(community.getHref(),user, loadLifecycles);
	}
	
	/**
	 * Filters the sorted masters down to those a community may use, according to their community
	 * scoping. The result is a HashSet, so the sort order is not kept.
	 */
	public Set<Link<Lifecycle>> getMasterLifecycles(String communityHref, User user, boolean loadLifecycles) throws RAMRestException {
		assertReadMasterLifecycle(user);
		List<Link<Lifecycle>> allLifecycles = getMasterLifecycles(user, loadLifecycles);
		Set<Link<Lifecycle>> filteredLifecycles = new HashSet<Link<Lifecycle>>();
		for(Link<Lifecycle> link: allLifecycles) {
			// The scoping is read from each link's value.
			CommunityScoping scoping = link.getValue().getCommunityScoping();
			// No scoping, no restriction value, or NOT_RESTRICTED: the lifecycle is available to
			// every community.
			if(scoping == null || scoping.getRestricted() == null || scoping.getRestricted() == RestrictionType.NOT_RESTRICTED) {
				filteredLifecycles.add(link);
			} else if(scoping.getRestricted() != null && scoping.getRestricted() == RestrictionType.RESTRICTED_TO) {
				boolean included = false;
				for(ResourceRef communityResource: scoping.getCommunities()) {
					if(communityHref.equals(communityResource.getResource())) {
						included = true;
						break;
					}
				}
				if(included) {
					filteredLifecycles.add(link);
				}
			} else if(scoping.getRestricted() != null && scoping.getRestricted() == RestrictionType.RESTRICTED_FROM) {
				boolean restricted = false;
				for(ResourceRef communityResource: scoping.getCommunities()) {
					if(communityHref.equals(communityResource.getResource())) {
						restricted = true;
						break;
					}
				}				
				if(!restricted) {
					filteredLifecycles.add(link);
				}				
			}
		}
		return filteredLifecycles;
	}
	
	/**
	 * Unchecked repository read of the community's asset lifecycles.
	 */
	private List<Link<Lifecycle>> getCommunityLifecycles(Link<Community> community, boolean loadLifecycle) {
		return IRepositoryAccess.FACTORY.getInstance().getCommunityLifecycles(community, LifecycleKind.asset, loadLifecycle);
	}
	
	/**
	 * Makes a lifecycle ready for display and editing. It resolves the workflow, community, group
	 * names and policies, drops exit conditions for actions the state does not have, and adds
	 * missing default state configurations and exit conditions. Any exception, including the
	 * checks at the top, is logged and the lifecycle is returned as far as it got, so a null input
	 * returns null.
	 */
	public Lifecycle populateLifecycle(Lifecycle lifecycle, User user) {
		try {
			long time  = 0;
			if(logger.isDebugEnabled())
				time = System.currentTimeMillis();
			
			if(lifecycle == null) {
				throw new RAMRestException("Populate lifecycle failed: Lifecycle cannot by null"); //$NON-NLS-1$
			}
			if(lifecycle.getWorkflow() == null) {
				throw new RAMRestException("Populate lifecycle failed: Workflow cannot by null - " + lifecycle); //$NON-NLS-1$
			}
			if(lifecycle.getWorkflow().getHref() == null) {
				throw new RAMRestException("Populate lifecycle failed: Workflow href cannot by null - " + lifecycle); //$NON-NLS-1$
			}
			
			String workflowId = JAXBLinksUtil.getWorkflowIdentifier(lifecycle.getWorkflow().getHref());
			// The workflow link's value is used when set; otherwise the workflow is fetched by the
			// identifier parsed from the href.
			Workflow workflow = lifecycle.getWorkflow().isValueSet()? lifecycle.getWorkflow().getValue(): getWorkflow(workflowId);
			lifecycle.setBase(fBaseURI);
			
			if(lifecycle.getCommunity() != null) {
				getCommunity(lifecycle.getCommunity(), user); //Make sure we always have the resource filled
			}
			
			// Board members that are groups get their name as title when it is missing.
			for(Authorization auth: lifecycle.getReviewBoardMembers()) {
				if(auth.getUserGroup() != null && auth.getUserGroup().getHref() != null) {
					initializeUserGroup(auth);
				}
			}
			
			JAXButil.setWorkflow(lifecycle, workflow);
			
			SessionHandler sh = RepositorySessionHandler.getSessionHandler();
			
			//Create a temporary reference map. This is local to the method it is not saved to the db
			Map<State,StateConfiguration> state2StateConfig = new HashMap<State, StateConfiguration>(lifecycle.getStateConfigurations().size());
			
			// Configurations whose state link has no value are not put in the map, so they are
			// lost when the list is replaced below.
			for(StateConfiguration sConfig: lifecycle.getStateConfigurations()) {
				if(sConfig.getState().isValueSet()) {
					State state = sConfig.getState().getValue();
					state2StateConfig.put(state, sConfig);
					Iterator<ExitCondition> itrEC = sConfig.getExitConditions().iterator();
					Map<Link<Action>,ExitCondition> exitConditionConfigs = new HashMap<Link<Action>, ExitCondition>();
					while(itrEC.hasNext()) {
						ExitCondition ec = itrEC.next();
						// An exit condition is kept only when its action link has a value and is
						// one of the state's action links; the others are removed in place.
						if(ec.getAction().isValueSet() && state.getActions().contains(ec.getAction())) {
							exitConditionConfigs.put(ec.getAction(), ec);
						} else {
							itrEC.remove();
						}
					}
					// Each state action without an exit condition gets a default one; an action
					// link without a value is first resolved from the workflow.
					for(Link<Action> actionRef: state.getActions()) {
						if(!exitConditionConfigs.containsKey(actionRef)) {
							Action action = actionRef.getValue();
							if(action == null) {
								action = LifecycleUtilities.getAction(workflow, actionRef);
								actionRef.setValue(action);
							}
							Link<Action> newActionRef = JAXBLinksUtil.getLink(action);//Make sure we have an absolute reference here
							ExitCondition newEC = createDefaultExitCondition(lifecycle,sConfig.getState(),newActionRef);
							sConfig.getExitConditions().add(newEC);
						}
					}
				}
			}
			
			// Lifecycle link handed to the new default configurations.
			Link<Lifecycle> lifecycleRef = JAXBLinksUtil.getLink(lifecycle.getName(), lifecycle.getHref(), lifecycle);
			
			// States are matched to configurations by State equality through the HashMap, and each
			// unmatched workflow state gets a default configuration.
			for(State state: workflow.getStates()) {
				if(!state2StateConfig.containsKey(state)) {
					state2StateConfig.put(state, createDefaultStateConfiguration(lifecycleRef, state));
				}
			}
			
			//Replace the collection of all state configurations regardless
			lifecycle.getStateConfigurations().clear();
			// The list is rebuilt from the HashMap values, so the configurations no longer follow
			// workflow order.
			lifecycle.getStateConfigurations().addAll(state2StateConfig.values());
			
			for(StateConfiguration sConfig: lifecycle.getStateConfigurations()) {
				for(Authorization auth: sConfig.getReviewers()) {
					initializeUserGroup(auth);
				}
				// External policy governors are created only for configurations that have policy
				// configurations.
				if(!sConfig.getPolicyConfigurations().isEmpty()) {
					PolicyGovernor[] governors = PolicyManager.SOLE_INSTANCE.createExternalPolicyGovernors();
					policyConfigLoop:
					for (PolicyConfiguration policyConfiguration : sConfig.getPolicyConfigurations()) {
						try {
							// Only a policy link with an href but no value is resolved. Its
							// identifier is looked up among each governor's asset policies; the
							// first match sets the value and, when the configuration has no name,
							// the name "<governor name> > <policy name>".
							if(policyConfiguration.getPolicy() != null && policyConfiguration.getPolicy().getValue() == null && policyConfiguration.getPolicy().getHref() != null) {									
								for(int i=0; i<governors.length; i++) {
									AssetPolicy[] assetPolicies = null;
									try {
									assetPolicies = governors[i].getAssetPolicies();
									} catch(Throwable t) {
										// A governor whose policies cannot be read is logged at
										// info level and skipped.
										logger.info("Failed to load policies for governor: " + governors[i].getName(sh.getLocale()), t); //$NON-NLS-1$
									}
									if(assetPolicies != null) {
										com.ibm.ram.internal.jaxb.PolicyGovernor governor = null;
										for(int j=0; j<assetPolicies.length; j++) {
											String id = JAXBLinksUtil.getPolicyIdentifier(policyConfiguration.getPolicy().getHref());									
											if(assetPolicies[j].getID().equals(id)) {
												// The REST form of a governor is built once, on its
												// first matching policy.
												if(governor == null) {
													governor = RestUtils.getPolicyGovernor(governors[i], RestUtils.getServerBaseURL(), sh.getLocale(), GovernorPropOptions.FULL);
												}
												Policy policy = RestUtils.getPolicy(governor, assetPolicies[j], RestUtils.getServerBaseURL(), sh.getLocale(), PolicyPropOptions.FULL);
												policyConfiguration.getPolicy().setValue(policy);
												if(UtilitiesCommon.isEmptyStringTrimmed(policyConfiguration.getName())) {
													policyConfiguration.setName(String.valueOf(governor.getName()) + " > " + policy.getName()); //$NON-NLS-1$
												}
												// Found: the remaining governors are skipped and the
												// loop moves to the next policy configuration.
												continue policyConfigLoop;
											}
										}
									}
								}															
							}
						} catch(Throwable t) {
							// A failure on one policy configuration is logged, and the others are
							// still processed.
							logger.warn("Failed to load policy configuration " + policyConfiguration, t); //$NON-NLS-1$
						}
					}					
				}
			}
			
			
			RestUtils.populateRuleDisplayNames(lifecycle);
			
			if(logger.isDebugEnabled()) {
				long now = System.currentTimeMillis();
				logger.debug("Lifecycle " + lifecycle + " AssetLifecycleManager.populateLifecycle() took " + (now - time) + "ms");     //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
			}
			
		} catch(Exception e) {
			String message = MessageFormat.format("Failed to populate populateLifecycle {0} as user {1}", lifecycle, user); //$NON-NLS-1$
			logger.error(message,e); 
		}
		return lifecycle;
	}
	
	/**
	 * Points a lifecycle at a new master. If its existing master reference has an id that differs
	 * from the new master's, or an empty id, the lifecycle is split from the old master and merged
	 * with the new one. With no master reference it is merged directly, and with the same master
	 * it is returned unchanged. A clone failure is printed and whatever was built so far is
	 * returned.
	 */
	public Lifecycle remasterLifecycle(Lifecycle existing,Lifecycle newMaster,User user) throws JazzClientException, NotFoundException {
		Lifecycle ret = existing;
		try {
			boolean set = false;
			boolean matched = false;
				
			if(existing.getMaster() != null && existing.getMaster().getResource() != null) {
				set = true;
				String id = JAXBLinksUtil.getMasterLifecycleIdentifer(existing.getMaster().getResource());
				if(!UtilitiesCommon.isEmptyString(id)) {
					matched = id.equals(newMaster.getIdentifier());
				}
					
			}
				
				
			if(set && !matched) {//The master changed, so split and re-merge against the new one
				ret = split(existing);
				ret = merge(newMaster,ret);
			} else if(!set){
				ret = merge(newMaster,existing);		
			} //Otherwise the master is unchanged
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public void  remasterChildrenOfLifecycle(String currentMasterLifecycleId, String newMasterLifecycleId) {
		IRepositoryAccess repo = IRepositoryAccess.FACTORY.createInstance();
		repo.remasterChildrenOfLifecycle(currentMasterLifecycleId,newMasterLifecycleId);
	}
	
	/**
	 * GETs a resource through the dispatcher for the user. An XML response wraps the value in a
	 * JAXBElement, which is unwrapped; other formats hold the value directly. The value is also
	 * stored on the link.
	 */
	private <T>T getResource(Link<T> link, User user, Class<T> resultingClass) throws RAMRestException, URISyntaxException {
		Response response = getRestDispatcher(user).getRestService(link, resultingClass).doGet();
		T ret = null;
		if(response.getSerializationFormat() == RestContext.SerializationFormat.XML) {
			JAXBElement<T> element = (JAXBElement<T>) response.getValue();
			ret = element.getValue();
		} else {
			ret = (T)response.getValue();
		}
		link.setValue(ret);	
		return ret;
	}
	
	/**
	 * Fetches the community only when the link has no value; the link then keeps it, so later
	 * calls reuse it.
	 */
	public Community getCommunity(Link<Community> comRef, User user) throws URISyntaxException, RAMRestException {
		if(!comRef.isValueSet()) {
			comRef.setValue(getResource(comRef, user, Community.class));
		}
		return comRef.getValue();
	}
	
	/**
	 * Fills a missing group title with the group's name from the security manager, using the
	 * numeric id taken from the href. A non-numeric id or an unknown group is logged, and the
	 * title stays unset.
	 */
	private void initializeUserGroup(Authorization auth) {
		Link<UserGroup> authUserGroup = auth.getUserGroup();
		if(authUserGroup != null && authUserGroup.getTitle() == null) {
			String groupId = JAXBLinksUtil.getUserGroupIdentifier(authUserGroup.getHref());
			if(groupId != null) {
				try {
					IUserGroupInformation info = com.ibm.ram.repository.security.SecurityManager.getManager().getUserGroupInfo(Integer.parseInt(groupId));
					SimpleLiteral simpleLiteral = new SimpleLiteral();
					simpleLiteral.getContent().clear();
					simpleLiteral.getContent().add(info.getName());
					authUserGroup.setTitle(simpleLiteral);
				} catch(NumberFormatException nfe) {
					logger.error("Unable to find user group:", nfe); //$NON-NLS-1$
				} catch (IRepositoryAccess.UserGroupNotFoundException e) {
					logger.error("Unable to find user group:", e); //$NON-NLS-1$
				}
			}
		}		
	}
	
	/**
	 * Read-checked master lookup.
	 */
	public Lifecycle getMasterLifecycle(String identifier, User user) {
		assertReadMasterLifecycle(user);
		return getMasterLifecycleWithoutPermissionCheck(identifier);
	}
	
	/**
	 * Loads a master by id, mapping the bare implicit id to its stored form, and refuses a
	 * lifecycle that is not REPOSITORY scoped. Not-found is rethrown as RAMRuntimeException with
	 * LifecycleNotFoundException as its cause; createImplicitLifecycle and
	 * getDefaultMasterLifecycle test that cause to create a missing master.
	 */
	public Lifecycle getMasterLifecycleWithoutPermissionCheck(String identifier) {
		if(IMPLICIT_LIFECYCLE_ID.equals(identifier)) {
			identifier = REPOSITORY_IMPLICIT_LIFECYCLE_ID;			
		}		
		try {			
			Lifecycle lifecycle = primGetLifecycle(identifier);
			if(lifecycle.getScope() != LifecycleScope.REPOSITORY) {
				throw new RAMRuntimeException("Lifecycle with id " + identifier + " is not a repository level lifecycle"); //$NON-NLS-1$ //$NON-NLS-2$	
			}
			return lifecycle;
		} catch(IRepositoryAccess.LifecycleNotFoundException lnfe) {
			throw new RAMRuntimeException(lnfe,true);
		}
	}
	
	/**
	 * Loads the full lifecycle into the link, taking the id from the link's value when it has one
	 * and otherwise from the href. A null link is returned as null, and an unknown id throws
	 * LifecycleNotFoundException.
	 */
	public Link<Lifecycle> getLifecycleLinkValue(Link<Lifecycle> lifecycle) throws IRepositoryAccess.LifecycleNotFoundException {
		if(lifecycle != null) {
			String identifier = null;
			if(lifecycle.getValue() != null && lifecycle.getValue().getIdentifier() != null) {
				identifier = lifecycle.getValue().getIdentifier();
			} else {
				identifier = JAXBLinksUtil.getLifecycleIdentifier(lifecycle.getHref());
			}
			lifecycle.setValue(primGetLifecycle(identifier));
		}
		return lifecycle;
	}
	
	/**
	 * Read-checked community lifecycle lookup; REST failures become RAMRuntimeException.
	 */
	public Lifecycle getLifecycle(Link<Community> communityLink, String identifier, User user) {
		try {
			if(!communityLink.isValueSet()) {
				communityLink.setValue(getCommunity(communityLink, user));
			}
			assertReadCommunityLifecycle(communityLink.getValue(),user);
			return getLifecycleWithoutPermissionCheck(communityLink,identifier,user);
		} catch (RAMRestException e) {
			throw new RAMRuntimeException(e);
		} catch (URISyntaxException e) {
			throw new RAMRuntimeException(e);
		}
	}
	
	/**
	 * Loads one community lifecycle merged with its master. Returns null when no lifecycle has the
	 * id. A master that fails to load is logged, and the unmerged delta is returned.
	 */
	public Lifecycle getLifecycleWithoutPermissionCheck(Link<Community> communityLink, String identifier, User user) {
		try {
			if(!communityLink.isValueSet()) {
				communityLink.setValue(getCommunity(communityLink, user));
			}			
			if(IMPLICIT_LIFECYCLE_ID.equals(identifier)) {
				// The bare implicit id becomes this community's form; for example, dbid 42 gives
				// "cc_" + IMPLICIT_LIFECYCLE_ID + ".42".
				identifier = "cc_" + IMPLICIT_LIFECYCLE_ID + '.' + communityLink.getValue().getDbid();			 //$NON-NLS-1$
			}
			Lifecycle lifecycle = primGetLifecycle(identifier);
			if(lifecycle.getMaster() != null && lifecycle.getMaster().getResource() != null) {
				try {
					String masterId = JAXBLinksUtil.getMasterLifecycleIdentifer(lifecycle.getMaster().getResource());
					Lifecycle master = getMasterLifecycleWithoutPermissionCheck(masterId);
					lifecycle = merge(master,lifecycle);
				} catch(Exception e) {
					logger.error("Failed to load Master Lifecycle " + lifecycle.getMaster()); //$NON-NLS-1$
				}
			}
			lifecycle.setScope(LifecycleScope.COMMUNITY);//We can only get here when the lifecycle is in a Community
			if(lifecycle.getManagersHandlePerms() == null) {
				lifecycle.setManagersHandlePerms(new BooleanProperty());
			}
			
			//Use a plain link to the community, without the inlined community details
			Link<Community> lifecycleCommunityLink = new Link<Community>();
			lifecycleCommunityLink.setTitle(communityLink.getTitle());
			lifecycleCommunityLink.setHref(communityLink.getHref());
			lifecycleCommunityLink.setRel(communityLink.getRel());
			lifecycleCommunityLink.setImage(communityLink.getImage());
			lifecycle.setCommunity(lifecycleCommunityLink);
			
			return lifecycle;
		} catch(IRepositoryAccess.LifecycleNotFoundException lnfe) {
			return null;
		} catch (RAMRestException e) {
			throw new RAMRuntimeException(e);
		} catch (URISyntaxException e) {
			throw new RAMRuntimeException(e);
		}
	}
	
	private Lifecycle primGetLifecycle(String identifier) throws IRepositoryAccess.LifecycleNotFoundException {
		return IRepositoryAccess.FACTORY.getInstance().getLifecycle(identifier,true, RequestStatus.ALWAYS_RETURN_STATUS);
	}
	
	/**
	 * Returns a clone that holds only what the community lifecycle owns. Inherited selection-rule
	 * children, global permissions and state-level parts are removed, and the state configurations
	 * are rebuilt in workflow order.
	 */
	public Lifecycle split(Lifecycle slave) throws JazzClientException, NotFoundException, CloneNotSupportedException {
		Lifecycle ret = slave.clone();		
		splitSelectionRules(ret);		
		splitGlobalLifecyclePermissions(ret);		
		splitStateConfigs(ret);
		return ret;
	}

	/**
	 * Returns a clone of the community lifecycle with the master's parts added and flagged as
	 * inherited, so split can remove them again. An empty name or description is taken from the
	 * master, and the master reference and kind are always set from the master. With a null
	 * master, the clone is returned unchanged after a warning.
	 */
	public Lifecycle merge(Lifecycle master, Lifecycle slave) throws JazzClientException, NotFoundException, CloneNotSupportedException {
		Lifecycle merged = slave.clone(); 
		if(master == null) {
			logger.warn("No master found : " + slave); //$NON-NLS-1$
			return merged;
		}

		if(UtilitiesCommon.isEmptyString(merged.getName())) {
			merged.setName(master.getName());
		}
		if(UtilitiesCommon.isEmptyString(merged.getDescription())) {
			merged.setDescription(master.getDescription());
		}
		
		ResourceRef ref = new ResourceRef(master.getHref());
		ref.setValue(master.getName());
		merged.setMaster(ref);
		merged.setKind(master.getKind());
		
		mergeSelectionRules(master, merged);

		mergeGlobalLifecyclePermissions(master, merged);

		mergeStateConfigs(master, merged);
		
		return merged;
	}

	/**
	 * Rebuilds the configurations in the order of the workflow's states, creating a default one
	 * for any state without one and dropping configurations of states the workflow lacks. In each
	 * configuration, inherited role overrides reset to NO_CHANGE and inherited review
	 * configuration and private collaboration are removed; then policies, collaborators and exit
	 * conditions are split. Nothing is done when the workflow cannot be found.
	 */
	private void splitStateConfigs(Lifecycle slave)
			throws JazzClientException, NotFoundException {
		Link<Workflow> workflowRef = slave.getWorkflow();
		Workflow workflow = workflowRef.getValue();
		if(workflow == null) {
			String id = JAXBLinksUtil.getWorkflowIdentifier(workflowRef);
			workflow = getWorkflow(id);
			workflowRef.setValue(workflow);
		}
		//no need for return because we are editing the slave's state configuration
		if(workflow == null) {
			return; //nothing to do
		}
		List<StateConfiguration> cleanStateConfigs = new ArrayList<StateConfiguration>();
		for(State state: workflow.getStates()) {
			StateConfiguration slaveStateConfig = LifecycleUtilities.getStateConfiguration(slave, state.getIdentifier());
			if(slaveStateConfig == null) {//Create a default one so its exit conditions can be split
				Link<Lifecycle> slaveRef = JAXBLinksUtil.getLink(slave.getName(), slave.getHref(), slave);
				slaveStateConfig = createDefaultStateConfiguration(slaveRef, state);
			}
			if(slaveStateConfig.getRoleOverride() != null && slaveStateConfig.getRoleOverride().isInheritedValue() != null && !RoleOverride.Choice.NO_CHANGE.equals(slaveStateConfig.getRoleOverride().isInheritedValue())) {
				RoleOverride ro = new RoleOverride();
				ro.setValue(RoleOverride.Choice.NO_CHANGE);
				slaveStateConfig.setRoleOverride(ro);
			}
			
			if(slaveStateConfig.getReviewConfiguration() != null && slaveStateConfig.getReviewConfiguration().isInherited()) {
				slaveStateConfig.setReviewConfiguration(null);
			}
			if(slaveStateConfig.getPrivateCollboration() != null && slaveStateConfig.getPrivateCollboration().isInherited()) {
				slaveStateConfig.setPrivateCollboration(null);
			}
			splitPolicyConfigs(slaveStateConfig);
			splitCollaborators(slaveStateConfig);
			splitExitConditions(slave, state, slaveStateConfig);
			
			cleanStateConfigs.add(slaveStateConfig);
		}
		slave.getStateConfigurations().clear();
		slave.getStateConfigurations().addAll(cleanStateConfigs);
	}

	/**
	 * Rebuilds the community configurations in the order of the master workflow's states. A state
	 * with no master configuration keeps its community configuration or gets a default one. For a
	 * state with a master configuration, the master's role override, private collaboration and
	 * review configuration are taken over and marked inherited, and policies, collaborators and
	 * exit conditions are merged.
	 */
	private void mergeStateConfigs(Lifecycle master, Lifecycle slave)
			throws JazzClientException, NotFoundException {
		Workflow workflow = cloneWorkflow(master, slave);

		List<StateConfiguration> cleanStateConfigs = new ArrayList<StateConfiguration>();
		for(State state: workflow.getStates()) {
			StateConfiguration masterStateConfig = LifecycleUtilities.getStateConfiguration(master, state.getIdentifier());
			StateConfiguration slaveStateConfig = LifecycleUtilities.getStateConfiguration(slave, state.getIdentifier());
			
			if(slaveStateConfig == null) {//Create a default one to merge into
				Link<Lifecycle> slaveRef = JAXBLinksUtil.getLink(slave.getName(), slave.getHref(), slave);
				slaveStateConfig = createDefaultStateConfiguration(slaveRef, state);
			}		
			
			if(masterStateConfig != null) {
				// Only a role override other than NO_CHANGE replaces the community's. The clone
				// records the master's choice as its inherited value, which splitStateConfigs
				// tests when it resets the override to NO_CHANGE.
				if(masterStateConfig.getRoleOverride() != null && masterStateConfig.getRoleOverride().getValue() != null && !RoleOverride.Choice.NO_CHANGE.equals(masterStateConfig.getRoleOverride().getValue())) {
					try {
						RoleOverride override = masterStateConfig.getRoleOverride().clone();
						override.setInheritedValue(override.getValue());
						slaveStateConfig.setRoleOverride(override);
					} catch(CloneNotSupportedException e) {
						logger.error("Failed to clone a RoleOverride", e); //$NON-NLS-1$
					}
				}
				// Only a true private-collaboration flag is inherited; a false one leaves the
				// community's setting in place.
				if(masterStateConfig.getPrivateCollboration() != null && masterStateConfig.getPrivateCollboration().getValue()) {
					BooleanProperty privateCollaboration = masterStateConfig.getPrivateCollboration();
					privateCollaboration.setInherited(true); 
					slaveStateConfig.setPrivateCollboration(privateCollaboration);
				}
				
				// A master review configuration replaces the community's. It is marked inherited,
				// so split drops it, only when its vote-reset setting is present.
				ReviewConfiguration masterReviewConfig = masterStateConfig.getReviewConfiguration();
				if(masterReviewConfig != null) {
					slaveStateConfig.setReviewConfiguration(masterReviewConfig);
					if(masterReviewConfig.getVoteResetOn() != null) {
						slaveStateConfig.getReviewConfiguration().setInherited(true);//Set the inherited flag of the new one
					}
				}
				
				mergePolicyConfigs(masterStateConfig, slaveStateConfig);
				
				mergeCollaborators(masterStateConfig, slaveStateConfig);
				
				mergeExitConditions(state, masterStateConfig, slave, slaveStateConfig);
			}
					
			cleanStateConfigs.add(slaveStateConfig);
		}
		slave.getStateConfigurations().clear();
		slave.getStateConfigurations().addAll(cleanStateConfigs); //Replace the collection of all state configurations
	}

	/**
	 * Rebuilds the exit conditions in the order of the state's actions, creating defaults for
	 * missing ones. A rule marked inherited is the AND that mergeExitConditions built; its
	 * non-inherited children are kept.
	 */
	private void splitExitConditions(Lifecycle lifecycle, State state,
			StateConfiguration slaveStateConfig) {
		List<Link<Action>> actions = state.getActions();			
		List<ExitCondition> cleanExitConditions = new ArrayList<ExitCondition>();
		for(int ac=0; ac<actions.size(); ac++) {
			Link<Action> actionRef = actions.get(ac);
			ExitCondition slaveExitCondition = LifecycleUtilities.getExitCondition(slaveStateConfig, actionRef);
			if(slaveExitCondition == null) {//Create a new exit condition
				slaveExitCondition = createDefaultExitCondition(lifecycle, slaveStateConfig.getState(), actionRef);
			}
			
			if(slaveExitCondition.getRule() != null && slaveExitCondition.getRule().isInherited()) {
				List<Rule> childRules = slaveExitCondition.getRule().getChildRules();
				List<Rule> cleanRulesArray = new ArrayList<Rule>();
				for(Iterator iterator = childRules.iterator(); iterator.hasNext();) {
					Rule rule = (Rule) iterator.next();
					if(!rule.isInherited()) {
						cleanRulesArray.add(rule);
					}
				}
				Rule topRule = null;
				// Example: a merged AND(M', C) keeps only [C], so the rule becomes C itself. Two
				// or more kept children get a new AND, and none leaves the rule null.
				if(cleanRulesArray.size() > 1) {
					topRule = new Rule();
					topRule.setOperator(RuleOperator.AND);
					topRule.setType(RuleType.COMPOUND);
					topRule.getChildRules().addAll(cleanRulesArray);
				} else if(cleanRulesArray.size() == 1) {
					topRule = cleanRulesArray.get(0);//just the one
				}
				slaveExitCondition.setRule(topRule);
			}
			cleanExitConditions.add(slaveExitCondition);
		}
		slaveStateConfig.getExitConditions().clear();
		slaveStateConfig.getExitConditions().addAll(cleanExitConditions); //Replace the collection of all exit conditions
	}					

	/**
	 * For each action of the state, finds or creates the community's exit condition. When the
	 * master has a rule for that action, the rule is replaced with an inherited AND of a fully
	 * inherited clone of the master rule followed by the community's own rule, if any. Example:
	 * master rule M and community rule C give AND(M', C), and split later recovers C.
	 */
	private void mergeExitConditions(State state,
			StateConfiguration masterStateConfig, Lifecycle slaveLifecycle,
			StateConfiguration slaveStateConfig) {
				
		List<ExitCondition> cleanExitConditions = new ArrayList<ExitCondition>();
		for(Link<Action> actionRef: state.getActions()) {
			ExitCondition slaveExitCondition = LifecycleUtilities.getExitCondition(slaveStateConfig, actionRef);
			ExitCondition masterExitCondition = LifecycleUtilities.getExitCondition(masterStateConfig, actionRef);
			
			if(slaveExitCondition == null) {//Create the exit condition
				slaveExitCondition = createDefaultExitCondition(slaveLifecycle, slaveStateConfig.getState(), actionRef);
			}
			
			// The exit condition's action is set to the state's own action link.
			slaveExitCondition.setAction(actionRef);
			
			if(masterExitCondition != null && masterExitCondition.getRule() != null) {
				Rule masterRootRule = masterExitCondition.getRule();				
				Rule slaveRootRule = slaveExitCondition.getRule();
				if(masterRootRule != null) {
					Rule clonedMasterRoot = cloneForInheritance(masterRootRule);
					Rule topLevelAnd = new Rule();
					topLevelAnd.setOperator(RuleOperator.AND);
					topLevelAnd.setType(RuleType.COMPOUND);
					topLevelAnd.setInherited(true);
					topLevelAnd.getChildRules().add(clonedMasterRoot);
					if(slaveRootRule != null) {
						topLevelAnd.getChildRules().add(slaveRootRule);
					}
					slaveExitCondition.setRule(topLevelAnd);
				}
			} 
			cleanExitConditions.add(slaveExitCondition);
		}
		slaveStateConfig.getExitConditions().clear();
		slaveStateConfig.getExitConditions().addAll(cleanExitConditions); //Replace the collection of all exit conditions
	}

	/**
	 * Removes what mergeCollaborators added. An inherited reviewer is dropped unless it also holds
	 * a permission of its own; reviewers that are kept lose their inherited permissions and their
	 * inherited flag. Example: update allowed (own) and vote allowed (inherited) leaves a reviewer
	 * with update only. Inherited instructions are removed too.
	 */
	private void splitCollaborators(StateConfiguration slaveStateConfig) {
		Set<Reviewer> slaveCollaborators = slaveStateConfig.getReviewers();
		for(Iterator<Reviewer> iter = slaveCollaborators.iterator(); iter.hasNext();) {
			Reviewer collaborator = iter.next();
			if(collaborator.isInherited()) {
				if((collaborator.isUpdateAllowed() && !collaborator.isUpdateAllowedInherited()) || (collaborator.isVoteAllowed() && !collaborator.isVoteAllowedInherited())) {
					if(collaborator.isUpdateAllowed() && collaborator.isUpdateAllowedInherited()) {
						collaborator.setUpdateAllowed(false);
						collaborator.setUpdateAllowedInherited(false);
					}
					if(collaborator.isVoteAllowed() && collaborator.isVoteAllowedInherited()) {
						collaborator.setVoteAllowed(false);
						collaborator.setVoteAllowedInherited(false);
					}
					collaborator.setInherited(false);
				} else {
					iter.remove();
				}
			}
		}
		List<Instruction> slaveInstructions = slaveStateConfig.getInstructions();
		// Runs backwards, so removing by index does not skip elements.
		for(int cc=slaveInstructions.size()-1; cc>=0; cc--) {
			Instruction instruction = slaveInstructions.get(cc);
			if(instruction.isInherited()) {
				slaveInstructions.remove(cc);
			}
		}	
	}

	/**
	 * Adds an inherited copy of each master reviewer and puts the master's instructions before the
	 * community's. A community reviewer with the same user or group href is removed and its
	 * permissions folded into the copy: a permission the master grants is marked inherited, while
	 * one only the community grants stays non-inherited. Example: master vote only and community
	 * update only give a copy with inherited vote and its own update.
	 */
	private void mergeCollaborators(StateConfiguration masterStateConfig,
			StateConfiguration slaveStateConfig) {
		
		Set<Reviewer> masterCollaborators = masterStateConfig.getReviewers();
		Set<Reviewer> slaveCollaborators = slaveStateConfig.getReviewers();
		for(Reviewer collaborator: masterCollaborators) {
			Reviewer slaveReviewer = null;
			String href = null; 
			if(collaborator.getUser() != null) {
				href = collaborator.getUser().getHref();
			} else if(collaborator.getUserGroup() != null) {
				href = collaborator.getUserGroup().getHref();
			}
			if(href != null) {						
				for(Iterator iter = slaveCollaborators.iterator(); iter.hasNext();) {
					Reviewer reviewer = (Reviewer) iter.next();
					if((reviewer.getUser() != null && href.equals(reviewer.getUser().getHref())) || (reviewer.getUserGroup() != null && href.equals(reviewer.getUserGroup().getHref()))) {
						slaveReviewer = reviewer;
						iter.remove();
						break;
					}
				}
			}
			
			Reviewer cloneMaster = new Reviewer(); //Create the clone after the removal because this one is marked inherited
			cloneMaster.setInherited(true);
			cloneMaster.setUser(collaborator.getUser());
			cloneMaster.setUserGroup(collaborator.getUserGroup());

			cloneMaster.setUpdateAllowed(collaborator.isUpdateAllowed());
			if(collaborator.isUpdateAllowed()) {
				cloneMaster.setUpdateAllowedInherited(true);
			} else if(slaveReviewer != null && slaveReviewer.isUpdateAllowed()) {
				cloneMaster.setUpdateAllowed(true);
			}
			
			cloneMaster.setVoteAllowed(collaborator.isVoteAllowed());
			if(collaborator.isVoteAllowed()) {
				cloneMaster.setVoteAllowedInherited(true);
			} else if(slaveReviewer != null && slaveReviewer.isVoteAllowed()) {
				cloneMaster.setVoteAllowed(true);
			}
			slaveCollaborators.add(cloneMaster);
		}
		
		List<Instruction> masterInstructions = masterStateConfig.getInstructions();
		List<Instruction> slaveInstructions = slaveStateConfig.getInstructions();
		// Walking the master list backwards and inserting at index 0 keeps the master order ahead
		// of the community's: master [A, B] and community [C] give [A, B, C].
		for(int ic=masterInstructions.size()-1; ic>=0; ic--) {
			try {
				Instruction instruction = masterInstructions.get(ic);
				Instruction cloneInstruction = instruction.clone();
				cloneInstruction.setInherited(true);
				slaveInstructions.add(0, cloneInstruction);
			} catch(CloneNotSupportedException cnse) {
				logger.error("Unable to clone instructions", cnse); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Removes inherited policy configurations, iterating backwards so removal by index skips
	 * nothing.
	 */
	private void splitPolicyConfigs(StateConfiguration slaveStateConfig) {
		List<PolicyConfiguration> slvaePolicyConfigs = slaveStateConfig.getPolicyConfigurations(); //Clean the dirty list
		for(int pc=slvaePolicyConfigs.size()-1; pc>=0; pc--) {
			PolicyConfiguration pConfig = slvaePolicyConfigs.get(pc);
			if(pConfig.isInherited()) {
				slvaePolicyConfigs.remove(pc);
			}
		}
	}
	
	/**
	 * Clones each master policy configuration, marks it inherited and puts it in front, in master
	 * order. A clone failure is printed and that configuration is skipped.
	 */
	private void mergePolicyConfigs(StateConfiguration masterStateConfig,
			StateConfiguration slaveStateConfig) {
		List<PolicyConfiguration> masterPolicyConfigs = masterStateConfig.getPolicyConfigurations();
		
		List<PolicyConfiguration> slvaePolicyConfigs = slaveStateConfig.getPolicyConfigurations();
		
		for(int pc=masterPolicyConfigs.size()-1; pc>=0; pc--) {
			PolicyConfiguration masterPConf = masterPolicyConfigs.get(pc);
			try {
				PolicyConfiguration clonePolicyConfig = masterPConf.clone();
				clonePolicyConfig.setInherited(true);
				slvaePolicyConfigs.add(0,clonePolicyConfig);
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}			
		}
	}

	/**
	 * Resolves the master's workflow, loading it when the link has no value, and sets the same
	 * link on the community lifecycle so both follow the master's workflow.
	 */
	private Workflow cloneWorkflow(Lifecycle master, Lifecycle slave)
			throws JazzClientException, NotFoundException {
		Link<Workflow> workflowRef = master.getWorkflow();
		Workflow workflow = workflowRef.getValue();
		if(workflow == null) {
			String id = JAXBLinksUtil.getWorkflowIdentifier(workflowRef);
			workflow = getWorkflow(id);
			workflowRef.setValue(workflow);
		}
		slave.setWorkflow(workflowRef); //make a normalized form first thing
		return workflow;
	}

	/**
	 * Clears inherited restrict-owner-as-managers and managers-handle-perms values and removes
	 * inherited board members.
	 */
	private void splitGlobalLifecyclePermissions(Lifecycle slave) {
		if(slave.getRestrictOwnerAsManagers() != null && slave.getRestrictOwnerAsManagers().isInherited()) {//need to clear it out
			slave.setRestrictOwnerAsManagers(null);
		}
		if(slave.getManagersHandlePerms() != null && slave.getManagersHandlePerms().isInherited()) {
			slave.setManagersHandlePerms(null);
		}
		for(Iterator<Authorization> iter = slave.getReviewBoardMembers().iterator(); iter.hasNext(); ) {
			Authorization auth = iter.next();
			if(auth.isInherited()) {
				iter.remove();
			}
		}			
	}

	/**
	 * Restrict-owner-as-managers: a master with no value or with false forces the community to an
	 * inherited false. A master true gives a community without a value its own true and leaves a
	 * set community value alone. Managers-handle-perms: master true forces an inherited true,
	 * master false gives an unset community its own false, and no master value leaves it as is.
	 * Master board members are added as inherited copies.
	 */
	private void mergeGlobalLifecyclePermissions(Lifecycle master,
			Lifecycle slave) {
		if(master.getRestrictOwnerAsManagers() != null) {
			if(!master.getRestrictOwnerAsManagers().getValue()) {
				BooleanProperty property = new BooleanProperty(false);
				property.setInherited(true);
				slave.setRestrictOwnerAsManagers(property);
			} else if(slave.getRestrictOwnerAsManagers() == null) {
				BooleanProperty property = new BooleanProperty(true);
				property.setInherited(false);
				slave.setRestrictOwnerAsManagers(property);
			}
		} else {
			BooleanProperty property = new BooleanProperty(false);
			property.setInherited(true);
			slave.setRestrictOwnerAsManagers(property);
		}
		
		
		if(master.getManagersHandlePerms() != null) {
			if(master.getManagersHandlePerms().getValue()) {
				BooleanProperty property = new BooleanProperty(true);
				property.setInherited(true);
				slave.setManagersHandlePerms(property);
			} else if(slave.getManagersHandlePerms() == null) {
				BooleanProperty property = new BooleanProperty(false);
				property.setInherited(false);
				slave.setManagersHandlePerms(property);
			}
		}			
		
		Set<Authorization> masterAuths = master.getReviewBoardMembers();
		Set<Authorization> slaveAuths = slave.getReviewBoardMembers();
		
		for(Authorization auth: masterAuths) {
			Authorization cloneMaster = new Authorization();
			cloneMaster.setInherited(true);
			cloneMaster.setUser(auth.getUser());
			cloneMaster.setUserGroup(auth.getUserGroup());
			slaveAuths.add(cloneMaster);
		}
	}

	/**
	 * With a master selection rule, the community's rule becomes an inherited AND of a fully
	 * inherited clone of the master rule and the community's rule, if any. Without a master rule,
	 * the community rule is left alone.
	 */
	private void mergeSelectionRules(Lifecycle master, Lifecycle slave) {
		Rule masterRootRule = master.getSelectionCondition();
		
		Rule slaveRootRule = slave.getSelectionCondition();
		
		if(masterRootRule != null) {
			Rule clonedMasterRoot = cloneForInheritance(masterRootRule);
			Rule topLevelAnd = new Rule();
			topLevelAnd.setOperator(RuleOperator.AND);
			topLevelAnd.setType(RuleType.COMPOUND);
			topLevelAnd.setInherited(true);
			topLevelAnd.getChildRules().add(clonedMasterRoot);
			if(slaveRootRule != null) {
				topLevelAnd.getChildRules().add(slaveRootRule);
			}
			slave.setSelectionCondition(topLevelAnd);
		}		
	}

	/**
	 * Undoes mergeSelectionRules: from an inherited top rule only the non-inherited children
	 * remain, wrapped in a new AND when there are several, used directly when there is one, or
	 * null when there are none. A top rule not marked inherited is left as it is.
	 */
	private void splitSelectionRules(Lifecycle slave) {
		Rule slaveRootRule = slave.getSelectionCondition();
		if(slaveRootRule != null && slaveRootRule.isInherited()) {
			List<Rule> childRules = slaveRootRule.getChildRules();
			List<Rule> cleanRulesArray = new ArrayList<Rule>();
			for(Iterator iterator = childRules.iterator(); iterator.hasNext();) {
				Rule rule = (Rule) iterator.next();
				if(!rule.isInherited()) {
					cleanRulesArray.add(rule);
				}
			}
			Rule topRule = null;
			if(cleanRulesArray.size() > 1) {
				topRule = new Rule();
				topRule.setOperator(RuleOperator.AND);
				topRule.setType(RuleType.COMPOUND);
				topRule.getChildRules().addAll(cleanRulesArray);
			} else if(cleanRulesArray.size() == 1) {
				topRule = cleanRulesArray.get(0);//We don't need to wrap a list with an AND operator
			}
			slave.setSelectionCondition(topRule);
			return;
		}
	}
	
	/**
	 * Clones a rule and marks it and every descendant inherited, so split drops the whole copy. A
	 * clone failure is logged and null is returned.
	 */
	private Rule cloneForInheritance(Rule rule) {
		Rule clone = null;
		try {
			clone = rule.clone();
			clone = setDeepInheritedRule(clone);
		} catch (CloneNotSupportedException e) {
			logger.error("Failed to clone a Rule", e); //$NON-NLS-1$
		}
		return clone;
	}
	
	/**
	 * Recursive: sets inherited on the rule, then on each child, depth-first; null is returned
	 * unchanged.
	 */
	private Rule setDeepInheritedRule(Rule rule) {
		if(rule != null) {
			rule.setInherited(true);
			for(Rule childRule: rule.getChildRules()) {
				setDeepInheritedRule(childRule);
			}
			return rule;
		} else {
			return rule;
		}
	}
	
	/**
	 * True when the identifier starts with any of the SOA ids, so an id that extends past one of
	 * them still counts; a null lifecycle is not SOA.
	 */
	public boolean isSOALifecycle(Lifecycle lifecycle) {
		if (lifecycle != null) {
			for(String id: SOA_LIFECYCLE_IDS) {
				if(lifecycle.getIdentifier().startsWith(id, 0)) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * Returns the community's SOA lifecycles by filtering the repository's list in place; an empty
	 * repository result comes back as the immutable empty list.
	 */
	public List<Link<Lifecycle>> getSOALifecycles(Link<Community> community, boolean loadLifecycle) throws RAMRestException {

		List<Link<Lifecycle>> soaLifecycles = getCommunityLifecycles(community, loadLifecycle);
		if(soaLifecycles == null || soaLifecycles.size() == 0) {
			return Collections.EMPTY_LIST;
		}
		
		// A link whose value is null counts as non-SOA and is removed.
		for(Iterator iter = soaLifecycles.iterator(); iter.hasNext();) {
			Lifecycle lifecycle = ((Link<Lifecycle>)iter.next()).getValue();
			if(!isSOALifecycle(lifecycle)) {
				iter.remove();
			}
		}
		return soaLifecycles;
	}
}
