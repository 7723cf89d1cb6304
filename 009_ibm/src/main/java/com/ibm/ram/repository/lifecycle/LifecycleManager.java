/*
 * Builds, reads, authorizes and stores asset lifecycles, which attach per-state configuration
 * (exit conditions, reviewers, policy configurations) to a workflow obtained through the Jazz
 * client. Workflows are fetched from the configured project area and deep-copied so each state and
 * action identifier maps to one shared Link instance. getWorkflows caches them in fWorkflows, and
 * getWorkflow searches that cache or otherwise fetches a single copy. Create, update, reorder and
 * delete first resolve the community through a REST dispatcher bound to the calling user, assert
 * the admin entitlement on it, and then hand storage to IRepositoryAccess. populateLifecycle
 * re-aligns a stored lifecycle with its current workflow before it is returned.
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
import com.ibm.ram.internal.jaxb.Community;
import com.ibm.ram.internal.jaxb.ExitCondition;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.Policy;
import com.ibm.ram.internal.jaxb.PolicyConfiguration;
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
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.configuration.RAMConfigurationException;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.policy.PolicyManager;
import com.ibm.ram.repository.rest.RepositoryRestDispatcher;
import com.ibm.ram.repository.rest.RestUtils;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserGroupInformation;
import com.ibm.ram.repository.security.RAMEntitlementException;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.storage.FileSystemPersistenceAdapter;
import com.ibm.ram.rtc.access.Handle;
import com.ibm.ram.rtc.access.JCProjectArea;
import com.ibm.ram.rtc.access.JazzClient;
import com.ibm.ram.rtc.access.JazzClientException;
import com.ibm.ram.rtc.access.NotFoundException;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBElement;

import org.apache.log4j.Logger;

/**
 * Lifecycle Manager manages all workflows and lifecycles
 * 
 * 
 */
public class LifecycleManager{

	private static Logger logger = Logger.getLogger(LifecycleManager.class);

	/** The internal workflow id **/
	public static final String INTERNAL_WORKFLOW_ID = "com.ibm.ram.type.internal"; //$NON-NLS-1$

	/**
	 * Identifier given to the lifecycle built by getImplicitLifecycle; getLifecycle answers this
	 * identifier by building that lifecycle instead of reading storage.
	 */
	public static final String IMPLICIT_LIFECYCLE_ID = "com.ibm.ram.internal.lifecycle.implicit"; //$NON-NLS-1$

	/**
	 * Name of the subfolder under the persistence base folder that getTmpDir creates and returns.
	 */
	private static final String tmpStore = "lifecyclePersistence";        //$NON-NLS-1$

	/**
	 * Static, so it is resolved once by getTmpDir and shared by every instance; null until that
	 * first call.
	 */
	private static File fBaseFolder;

	/**
	 * Defaults to the server base URL when the no-argument constructor is used; it is also stamped
	 * on copied workflows and populated lifecycles, and used as the dispatcher base URI.
	 */
	private String fBaseURI = RestUtils.getServerBaseURL();

	/**
	 * Cache filled by getWorkflows and never reassigned afterwards; getWorkflow only searches it
	 * once it is non-null.
	 */
	private Workflow[] fWorkflows;

	/**
	 * Dispatcher built for fRestUser; getRestDispatcher rebuilds both whenever a different User
	 * object arrives.
	 */
	private RestDispatcher fRestDispatcher;

	private User fRestUser;

	/**
	 * Shared across instances; volatile so a client stored by one thread is seen by others, and
	 * replaced once it is no longer active.
	 */
	private static volatile JazzClient fJazzClient;
	
	/**
	 * Creates a new LifecycleManager with a specific base URI
	 * @param baseURI
	 */
	public LifecycleManager(String baseURI) {
		fBaseURI = baseURI;
	}

	/**
	 * Creates a new LifecycleManager with a default base URI
	 */
	public LifecycleManager(){
		
	}

	/**
	 * Builds a new, unstored lifecycle on each call from the simple asset workflow with default
	 * state configurations, then renames it and swaps the placeholder identifier for
	 * IMPLICIT_LIFECYCLE_ID. No entitlement check runs here; the public overload runs the read
	 * check first. Runtime failures, including those from a workflow that getWorkflow could not
	 * return, are wrapped in RAMRuntimeException like the checked Jazz exceptions.
	 */
	Lifecycle getImplicitLifecycle(Link<Community> communityRef) {
		try {
			Workflow workflow = getWorkflow("com.ibm.ram.type.simpleAsset"); //$NON-NLS-1$
			Lifecycle defaultLifecycle = defaultLifecycle(communityRef, workflow);
			defaultLifecycle.setName("Implicit Asset Lifecycle"); //$NON-NLS-1$
			defaultLifecycle.setDescription("Implicit Lifecycle for communities when an asset does not match any community or legacy review process"); //$NON-NLS-1$
			defaultLifecycle.setIdentifier(IMPLICIT_LIFECYCLE_ID);
			// Repeated after the identifier is replaced, since defaultLifecycle built the first
			// link while the identifier was still the placeholder; the returned link itself is not
			// kept.
			JAXBLinksUtil.getLink(communityRef, defaultLifecycle);
			
			return defaultLifecycle;
		} catch (RuntimeException e) {
			throw new RAMRuntimeException(e);
		} catch (JazzClientException e) {
			throw new RAMRuntimeException(e);
		} catch (NotFoundException e) {
			throw new RAMRuntimeException(e);
		}
	}

	/**
	 * Same construction as the implicit lifecycle but from the internal retirement workflow;
	 * afterwards the configuration of the retired state is flagged to override roles, and the
	 * result is not stored.
	 */
	Lifecycle getRetiredLifecycle(Link<Community> communityRef) {
		try {
			Workflow workflow = getWorkflow("com.ibm.ram.internal.type.retirement"); //$NON-NLS-1$
			Lifecycle retiredLifecycle = defaultLifecycle(communityRef, workflow);
			retiredLifecycle.setName("Implicit Retire Asset Lifecycle"); //$NON-NLS-1$
			retiredLifecycle.setDescription("Implicit Lifecycle for communities when an asset is marked for retirement"); //$NON-NLS-1$
			retiredLifecycle.setIdentifier("com.ibm.ram.internal.lifecycle.retire"); //$NON-NLS-1$
			JAXBLinksUtil.getLink(communityRef, retiredLifecycle);
			StateConfiguration retiredStateConfig = LifecycleUtilities.getStateConfiguration(
					retiredLifecycle, "com.ibm.ram.internal.retire.state.retired"); //$NON-NLS-1$
			retiredStateConfig.setOverrideRoles(true);
			return retiredLifecycle;
		} catch (RuntimeException e) {
			throw new RAMRuntimeException(e);
		} catch (JazzClientException e) {
			throw new RAMRuntimeException(e);
		} catch (NotFoundException e) {
			throw new RAMRuntimeException(e);
		}
	}

	/**
	 * The community is resolved through the REST dispatcher first, so a community this user cannot
	 * fetch fails here, wrapped as RAMRuntimeException, before any workflow lookup.
	 */
	public Lifecycle getImplicitLifecycle(Link<Community> communityRef, User user) {
		try {
			assertReadLifecycle(getCommunity(communityRef, user), user);
			return getImplicitLifecycle(communityRef);
		} catch (RuntimeException e) {
			throw new RAMRuntimeException(e);
		} catch (URISyntaxException e) {
			throw new RAMRuntimeException(e);
		} catch (RAMRestException e) {
			throw new RAMRuntimeException(e);
		}
	}

	/**
	 * The identity comparison means an equal but distinct User object also triggers a rebuild; the
	 * context carries both the base URI and the user, so REST reads through the dispatcher run as
	 * that user.
	 */
	public RestDispatcher getRestDispatcher(User user) throws URISyntaxException {
		// Created on the first call and reused while requests come from the same user.
		if ((fRestDispatcher == null) || (fRestUser != user)) {
			RestContext context = new RestContext();
			// new URI throws URISyntaxException when fBaseURI is malformed; every caller in this
			// class either declares it or wraps it.
			context.setBaseURI(new URI(fBaseURI));
			context.setUser(user);
			fRestDispatcher = new RepositoryRestDispatcher(context);
			fRestUser = user;
		}
			
		return fRestDispatcher;
	}

	/**
	 * Returns the workflows defined in RTC, loading and copying them on first use.
	 *  
	 * @return
	 */
	public  Workflow[] getWorkflows() {
		try {
			// Loads only while the cache is empty and a Jazz client is reachable; without a client
			// nothing is cached and the still-null field is returned, so a later call tries again.
			if ((fWorkflows == null) && (getJazzClient()!=null)) {
				String projectID = ConfigurationManager.getInstance().getProperty(
						"com.ibm.ram.rtc.projecthande"); //$NON-NLS-1$
				// The project area handle comes from the configured project handle property read
				// through ConfigurationManager.
				Handle<JCProjectArea> handle = getJazzClient().createHandle(projectID);

				List<Link<Workflow>> workflows = getJazzClient().getWorkflows(handle, true);
				ArrayList<Workflow> retList = new ArrayList<Workflow>();
				for (int i = 0; i < workflows.size(); i++) {
					Workflow from = workflows.get(i).getValue();
					// A workflow that fails to copy, for example one without an initial state or
					// action, is logged and left out, so the cache can hold fewer workflows than
					// the client returned.
					try {
						Workflow to = deepCopyWorkflow(from);
						retList.add(to);
					} catch (Exception e) {
						logger.error(MessageFormat.format("Error loading workflow {0} from RTC", //$NON-NLS-1$ 
								from), e);
					}
				}
				// Once assigned, even to an empty array, the cache is not reloaded by this class.
				fWorkflows = retList.toArray(new Workflow[retList.size()]);
			}
		}catch(Exception e){
			logger.error("Error getting workflows",e); //$NON-NLS-1$
			return new Workflow[0];
		}

		return fWorkflows;
	}

	/**
	 * Everyone has to use the same instance of action and state
	 * 
	 * @param from
	 * @return
	 * @throws RAMRestException
	 */
	private Workflow deepCopyWorkflow(Workflow from) throws RAMRestException {
		// Both maps are keyed by identifier; getAction and getState register each new copy before
		// recursing into what it references, so cycles between states and actions terminate and
		// every reference to one identifier resolves to the same Link.
		HashMap<String, Link<State>> states = new HashMap<String, Link<State>>();
		HashMap<String, Link<Action>> actions = new HashMap<String, Link<Action>>();
		Workflow to = new Workflow();
		// The copy takes this manager's base URI rather than the source's.
		to.setBase(fBaseURI);
		to.setDescription(from.getDescription());
		to.setIdentifier(from.getIdentifier());
		to.setEtag(from.getEtag());
		to.setLastModified(from.getLastModified());
		to.setName(from.getName());

		// The workflow link is created before any state or action is copied, because each copy
		// stores it as its workflow and reads its identifier for the icon URL.
		Link<Workflow> ref = JAXBLinksUtil.getLink(to);

		// Copy actions
		for (Action action : from.getActions()) {
			// Copying an action also copies its target state and, through it, that state's
			// actions; states reached this way are reused by the loop below.
			to.getActions().add(getAction(ref, action, states, actions).getValue());
		}

		// Copy states
		for (State state : from.getStates()) {
			to.getStates().add(getState(ref, state, states, actions).getValue());
		}

		// Checked only after copying, so a workflow missing either entry point is rejected with a
		// ResourceNotFoundException, which getWorkflows logs and getWorkflow turns into
		// NotFoundException.
		if ((from.getInitialAction() == null) || (from.getInitialState() == null)) {
			throw new ResourceNotFoundException(
					MessageFormat.format(
							"Failed to load workflow {0} from RTC the initail action was not set.", //$NON-NLS-1$
							from));
		}
		
		// Resolved through the same maps, so the initial state and action are the very instances
		// already in the copied lists.
		to.setInitialState(getState(ref, from.getInitialState().getValue(), states, actions));
		to.setInitialAction(getAction(ref, from.getInitialAction().getValue(), states, actions));
		to.setHref(ref.getHref());

		return to;
	}

	/**
	 * Returns the shared link for an action identifier, creating the copy on first sight. The link
	 * is put in the map before the target state is resolved, so a target state listing this same
	 * action gets the registered link instead of recursing forever. Example: action A targets
	 * state S and S lists A; copying A registers A, copies S, and S's request for A returns the
	 * registered link.
	 */
	private Link<Action> getAction(Link<Workflow> wf, Action from,
			HashMap<String, Link<State>> states, HashMap<String, Link<Action>> actions) {
		
		if (!actions.containsKey(from.getIdentifier())) {
			Action to = new Action();
			to.setIdentifier(from.getIdentifier());
			to.setDescription(from.getDescription());
			to.setName(from.getName());
			// Icon path built from the workflow and action identifiers, for example
			// internal/icons/actions/wf/approve for workflow wf and action approve.
			to.setIconUrl("internal/icons/actions/" + wf.getValue().getIdentifier() + "/" + from.getIdentifier()); //$NON-NLS-1$ //$NON-NLS-2$
			to.setWorkflow(wf);

			Link<Action> actionRef = JAXBLinksUtil.getLink(to);
			actions.put(from.getIdentifier(), actionRef);
			to.setTargetState(getState(wf, from.getTargetState().getValue(), states, actions));
		}

		return actions.get(from.getIdentifier());
	}

	/**
	 * Mirror of getAction: the state's link is registered before its actions are copied, so an
	 * action whose target is this state gets the registered link back. Name, description and group
	 * are copied, and the icon URL is rebuilt from identifiers rather than taken from the source.
	 */
	private Link<State> getState(Link<Workflow> wf, State from,
			HashMap<String, Link<State>> states, HashMap<String, Link<Action>> actions) {
		
		if (!states.containsKey(from.getIdentifier())) {
			State to = new State();
			to.setWorkflow(wf);
			to.setIdentifier(from.getIdentifier());
			to.setDescription(from.getDescription());
			to.setName(from.getName());
			to.setGroup(from.getGroup());
			to.setIconUrl("internal/icons/states/" + wf.getValue().getIdentifier() + "/" + from.getIdentifier()); //$NON-NLS-1$ //$NON-NLS-2$

			Link<State> stateRef = JAXBLinksUtil.getLink(to);
			states.put(from.getIdentifier(), stateRef);

			for (Link<Action> action : from.getActions()) {
				to.getActions().add(
						getAction(wf, action.getValue(), states, actions));
			}
		}

		return states.get(from.getIdentifier());
	}

	/**
	 * Queries the workflow for the specified identifer from RTC
	 * 
	 * @param identifier
	 *            The identifier of the workflow
	 * @return The requested workflow
	 * @throws JazzClientException
	 * @throws NotFoundException
	 */
	public Workflow getWorkflow(String identifier)
			throws JazzClientException, NotFoundException {
		// Searches the getWorkflows cache once it is filled, and asks RTC while it is unset.
		// Returns null when no Jazz client is available or no workflow has this identifier.
		Workflow ret = null;

		// When the cache is set but holds no match, the Jazz client is not consulted and null is
		// returned; a null identifier throws NullPointerException in the comparison.
		if (fWorkflows != null) {
			for (Workflow workflow : fWorkflows) {
				if (identifier.equals(workflow.getIdentifier())) {
					return workflow;
				}
			}
		} else if (getJazzClient()!=null) {
			String projectID = ConfigurationManager.getInstance().getProperty(
					"com.ibm.ram.rtc.projecthande"); //$NON-NLS-1$
			Handle<JCProjectArea> handle = getJazzClient().createHandle(projectID);

			// This path copies the workflow on every call without caching it, so repeated calls
			// return distinct objects.
			Workflow from = getJazzClient().getWorkflow(handle, identifier);
			if (from != null) {
				try {
					ret = deepCopyWorkflow(from);
				} catch (RAMRestException e) {
					// Copy failures such as a missing initial state or action are reported as
					// NotFoundException carrying the original message.
					throw new NotFoundException(e.getMessage());
				}
			}
		}

		return ret;
	}

	/**
	 * Returns the cached client while it is still active; otherwise asks the configuration manager
	 * whether a connection succeeds and, if so, stores the client singleton. A failed connection
	 * check and each of the four caught exceptions all lead to null, so callers must treat null as
	 * no Jazz access.
	 */
	private static JazzClient getJazzClient() {
		if ((fJazzClient != null) && fJazzClient.isActive()) {
			return fJazzClient;
		} 

		try {
			if (ConfigurationManager.getInstance().isRTCConnectionSuccesful(false)) {
				fJazzClient = JazzClient.getInstance();
				return fJazzClient;
			} else {
				return null;
			}
		} catch (ConfigurationManager.RAMJazzWrongServer e) {
		} catch (JazzClientException e) {

		} catch (NotFoundException e) {
		} catch (RAMConfigurationException e) {
		}

		return null;
	}

	/**
	 * Returns a state defined within a specified workflow
	 * 
	 * @param workFlowRef
	 * @param identifier
	 * @return
	 * @throws JazzClientException 
	 * @throws NotFoundException 
	 */
	public State getState(Link<Workflow> workFlowRef, String identifier) 
		throws JazzClientException, NotFoundException {
		
		State ret = null;
		Workflow wf = null;

		// The workflow identifier is read from the link even when its value is set, because it
		// also forms the database key below.
		String wfId = JAXBLinksUtil.getWorkflowIdentifier(workFlowRef);
		if (workFlowRef.isValueSet()) {
			wf = workFlowRef.getValue();
		} else {
			// An unresolved link is looked up by identifier, through the cache or the Jazz client.
			wf = getWorkflow(wfId);
		}

		List<State> states = wf.getStates();
		if (states != null) {
			if (states.size() > 0) {
				for (State state : states) {
					// The first state with a matching identifier wins; no match leaves ret null
					// and skips the database lookup.
					if (state.getIdentifier().equals(identifier)) {
						ret = state;
						break;
					}
				}
			}
		}

		/**
		 * Try and retrieve the workflow state from the
		 * dB to populate the DbId
		 */
		if (ret != null) {
			try {
				IRepositoryAccess repo = IRepositoryAccess.FACTORY.createInstance();
				// The database key combines the workflow and state identifiers; only the first
				// stored state's id is copied, and it is written onto the workflow's own State
				// object, so a cached workflow keeps the dbid.
				RAMDataRoot root = repo.getAssetState(Utilities.formStateWorkflowId(wfId, ret.getIdentifier()));
				if (!root.getStates().isEmpty()) {
					com.ibm.ram.repository.sdo.State sdoState = (com.ibm.ram.repository.sdo.State) root.getStates().get(0);
					ret.setDbid(sdoState.getId());
				}
				
			} catch (IRepositoryAccess.StateNotFoundException e) {
				logger.warn("WARN: State "+wfId+'/'+identifier+" does not exist in the database");
			} 
		}
		
		return ret;
	}

	/**
	 * Returns an action defined within a specified workflow
	 * 
	 * @param workFlowRef
	 * @param identifier
	 * @return
	 * @throws JazzClientException 
	 * @throws NotFoundException 
	 */
	public Action getAction(Link<Workflow> workFlowRef, String identifier) throws JazzClientException, NotFoundException {
		Action ret = null;
		Workflow wf = null;

		String wfId = JAXBLinksUtil.getWorkflowIdentifier(workFlowRef);

		if (workFlowRef.isValueSet()) {
			wf = workFlowRef.getValue();
		} else {
			wf = getWorkflow(wfId);
		}

		for (Action action : wf.getActions()) {
			if (identifier.equals(action.getIdentifier())) {
				ret = action;
				break;
			}
		}
		
		return ret;
	}

	/**
	 * Returns the temporary directory used for lifecycle persistence
	 * 
	 * @return
	 */
	static File getTmpDir() {
		// The base folder is resolved once; an IOException from the persistence adapter, or a null
		// folder, falls back to the JVM temporary directory from java.io.tmpdir.
		if (fBaseFolder==null) {
			try {
				FileSystemPersistenceAdapter fspa = new FileSystemPersistenceAdapter();
				fBaseFolder = fspa.getRAMPersistenceFolder();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (fBaseFolder==null) {
				fBaseFolder = new File(System.getProperty("java.io.tmpdir")); //$NON-NLS-1$
			}		
		}
		// The subfolder is checked and created on every call, so it is recreated if it was
		// removed.
		File tmpStoreDir = new File(fBaseFolder,tmpStore);
		if (!tmpStoreDir.exists()) tmpStoreDir.mkdirs();
		return tmpStoreDir;
	}
	
	/**
	 * Placeholder identifier assigned by defaultLifecycle; createLifecycle replaces it with null
	 * before storing, and isNewLifecycle tests for it.
	 */
	public static final String NEW_LIFECYCLE_ID = "..newlifecycle..";
	
	/**
	 * Is this a new lifecycle
	 * @param lifecycle
	 * @return true if the identifier is the placeholder for a new lifecycle
	 */
	public boolean isNewLifecycle(Lifecycle lifecycle) {
		return UtilitiesCommon.objectsEqual(NEW_LIFECYCLE_ID, lifecycle.getIdentifier());
	}
	/**
	 * Gets a defaulted asset lifecycle
	 * 
	 * @return A default asset lifecycle
	 */
	public Lifecycle defaultLifecycle(Link<Community> communityRef, Workflow workflow) {

		Lifecycle lifeCycle = new Lifecycle();
		lifeCycle.setCommunity(communityRef);
		// Set before the lifecycle link is built, and that link is then handed to every default
		// state configuration.
		lifeCycle.setIdentifier(NEW_LIFECYCLE_ID);		
		Link<Lifecycle> lifecycleRef = JAXBLinksUtil.getLink(communityRef, lifeCycle);

		Link<Workflow> workflowRef = JAXBLinksUtil.getLink(workflow);

		lifeCycle.setWorkflow(workflowRef);

		List<State> states = workflow.getStates();

		List<StateConfiguration> stateConfigs = lifeCycle.getStateConfigurations();
		// Cleared first, so the result holds exactly one default configuration per workflow state,
		// in the workflow's state order.
		stateConfigs.clear();
		for (State state : states) {
			stateConfigs.add(createDefaultStateConfiguration(lifecycleRef, state));
		}

		return lifeCycle;
	}

	/**
	 * Duplicates a lifecycle as an editable copy; the copy is not persisted
	 * 
	 * @param lifecycle
	 * @return
	 */
	public Lifecycle duplicateLifeycle(Lifecycle lifecycle) {
		// Starts from a fresh default lifecycle for the same community and workflow, so the copy
		// carries the placeholder identifier and one configuration per current workflow state.
		Lifecycle dup = defaultLifecycle(lifecycle.getCommunity(), lifecycle.getWorkflow().getValue());

		
		dup.setBase(lifecycle.getBase());
		dup.setDescription(lifecycle.getDescription());
		dup.setLang(lifecycle.getLang());
		// For a lifecycle named Review the copy is named Copy of Review.
		dup.setName("Copy of "+lifecycle.getName()); //$NON-NLS-1$
		dup.setRestrictOwnerFromBoard(lifecycle.isRestrictOwnerFromBoard());
		dup.setSelectionCondition(lifecycle.getSelectionCondition());
		dup.setSpace(lifecycle.getSpace());

		// The Authorization objects themselves are shared with the source, not copied.
		for (Authorization auth : lifecycle.getReviewBoardMembers()) {
			dup.getReviewBoardMembers().add(auth);
		}
		for (StateConfiguration config : lifecycle.getStateConfigurations()) {
			// Each source configuration is matched by identifier to the duplicate's default one,
			// whose fields are overwritten; the exit conditions, policy configurations and
			// reviewers added are the same objects as in the source.
			StateConfiguration dupConfig = LifecycleUtilities.getStateConfiguration(dup, config.getIdentifier());

			dupConfig.setBase(config.getBase());
			dupConfig.setCoordinates(config.getCoordinates());
			dupConfig.setOverrideRoles(config.isOverrideRoles());
			dupConfig.setPublishedState(config.isPublishedState());
			dupConfig.setReviewConfiguration(config.getReviewConfiguration());
			dupConfig.setState(config.getState());
			// Only the exit conditions are cleared first, because the default configuration
			// already filled them with manual-action conditions.
			dupConfig.getExitConditions().clear();
			dupConfig.getExitConditions().addAll(config.getExitConditions());
			dupConfig.getPolicyConfigurations().addAll(config.getPolicyConfigurations());
			dupConfig.getReviewers().addAll(config.getReviewers());
		}
		
		return dup;
	}


	/**
	 * Creates a default state configuration for the specified state
	 */
	private StateConfiguration createDefaultStateConfiguration(Link<Lifecycle> lifecycleRef,
			State state) {
		StateConfiguration stateConfig = new StateConfiguration();
		stateConfig.setLifecycle(lifecycleRef);
		Link<State> stateRef = JAXBLinksUtil.getLink(state);
		stateConfig.setState(stateRef);		
		JAXBLinksUtil.getStateConfigurationLink(lifecycleRef, stateConfig);

		List<Link<Action>> actions = state.getActions();
		List<ExitCondition> exitConditions = stateConfig.getExitConditions();
		// One default exit condition per action the state offers, so a state with actions approve
		// and reject gets two conditions.
		for (Link<Action> actionRef : actions) {
			exitConditions.add(createDefaultExitCondition(stateRef, actionRef));
		}
		
		// Every default configuration is marked as a published state.
		stateConfig.setPublishedState(true);
		return stateConfig;
	}

	/**
	 * Builds a condition that is met when the given action is taken manually: a MANUAL_ACTION rule
	 * with EQUALS against the action's identifier, the link's title as display name, and an empty
	 * target.
	 */
	private ExitCondition createDefaultExitCondition(Link<State> stateRef, Link<Action> actionRef) {
		ExitCondition condition = new ExitCondition();
		condition.setAction(actionRef);
		condition.setState(stateRef);		

		Rule manualActionRule = new Rule();
		manualActionRule.setType(RuleType.MANUAL_ACTION);
		manualActionRule.setOperator(RuleOperator.EQUALS);
		manualActionRule.setStringValue(JAXBLinksUtil.getActionIdentifier(actionRef));
		manualActionRule.setValueDisplayName(JAXButil.toString(actionRef.getTitle()));
		manualActionRule.setTarget(""); //$NON-NLS-1$
		condition.setRule(manualActionRule);

		return condition;
	}

	
	
	/**
	 * Asserts if a user has permission to create a lifecycle
	 * 
	 * @param community
	 * @param user
	 * @throws RAMEntitlementException
	 *             if the user does not have permission
	 */
	public static void assertCreateLifecycle(Community community, User user) throws RAMEntitlementException {
		SecurityManager securityMgr = SecurityManager.getManager();
		IUser iUser = securityMgr.getUser(user.getIdentifier());
		// Requires the ADMIN entitlement on the community itself; update and delete delegate here,
		// so all three share this rule.
		iUser.assertEntitled(community, Entitlement.ADMIN_LITERAL);
	}

	/**
	 * Asserts if a user is a repository administrator
	 * 
	 * @param user
	 * @throws RAMEntitlementException
	 *             if the user does not have permission
	 */
	public static void assertIsRepositoryAdmin(User user) throws RAMEntitlementException {
		SecurityManager securityMgr = SecurityManager.getManager();
		IUser iUser = securityMgr.getUser(user.getIdentifier());
		// Checked against the console group, so repository admin here means admin of that group.
		iUser.assertEntitled(SecurityManager.getManager().getConsoleGroup(), Entitlement.ADMIN_LITERAL);
	}

	/**
	 * Asserts if a user has permission to read the lifecycle; reading is not restricted
	 * @param community
	 * @param user
	 * @throws RAMEntitlementException
	 */
	public static void assertReadLifecycle(Community community, User user) throws RAMEntitlementException {
	}
	
	/**
	 * Asserts if a user has permission to update the lifecycle
	 * 
	 * @param community
	 * @param user
	 * @throws RAMEntitlementException
	 *             if the user does not have permission
	 */
	public static void assertUpdateLifecycle(Community community, User user) throws RAMEntitlementException {
		assertCreateLifecycle(community, user);
	}

	/**
	 * Asserts if a user has permission to delete the lifecycle
	 * 
	 * @param community
	 * @param user
	 * @throws RAMEntitlementException
	 *             if the user does not have permission
	 */
	public static void assertDeleteLifecycle(Community community, User user) throws RAMEntitlementException {
		assertCreateLifecycle(community, user);
	}

	
	/**
	 * Validates the required fields, resolves and authorizes the community as the user, rejects a
	 * name already used in that community, then stores the lifecycle under it and returns the same
	 * object. Missing fields give RAMRuntimeException with the message Lifecycle is invalid, and
	 * checked failures from the REST or repository layers are wrapped in RAMRuntimeException.
	 */
	public Lifecycle createLifecycle(Lifecycle lifecycle, User user) {
		if ((lifecycle != null) && (lifecycle.getName() != null)
				&& (lifecycle.getCommunity() != null)
				&& (lifecycle.getWorkflow() != null)) {
			IRepositoryAccess repo = IRepositoryAccess.FACTORY.getInstance();
			try {
				
				// Only if the lifecycle does not have an ID specified will we make up one.
				if (NEW_LIFECYCLE_ID.equals(lifecycle.getIdentifier())) {
					// Only the placeholder set by defaultLifecycle is cleared, so it never becomes
					// a stored identifier; any other identifier is kept as given.
					lifecycle.setIdentifier(null);
				}
				
				Community community = getCommunity(lifecycle.getCommunity(), user);

				assertCreateLifecycle(community, user);

				if (lifecycle.getName() == null) {
					throw new RAMRuntimeException("Lifecycle name cannot be null");
				}

				List<Link<Lifecycle>> lifecycles = getLifecycles(lifecycle.getCommunity());
				for (Link<Lifecycle> lifecycleRef : lifecycles) {
					// Compared exactly, case included, against the string form of each stored
					// lifecycle link's title; all of the community's lifecycles are read for this
					// check.
					if (lifecycle.getName().equals(lifecycleRef.getTitle().toString())) {
						throw new RAMRuntimeException(
								"There is already a lifecycle named '" + //$NON-NLS-1$
										lifecycle.getName()
										+ "' in this community."); //$NON-NLS-1$
					}
				}

				repo.createCommunityLifecycle(lifecycle.getCommunity(), lifecycle);

				return lifecycle;
			} catch (IRepositoryAccess.CollisionDetectedException e) {
				throw new RAMRuntimeException(e);
			} catch(URISyntaxException e){
				throw new RAMRuntimeException(e);
			} catch (RAMRestException e) {
				throw new RAMRuntimeException(e);
			}
		} else {
			throw new RAMRuntimeException("Lifecycle is invalid"); //$NON-NLS-1$
		}
	}

	/**
	 * Updates a lifecycle.
	 * 
	 * @param lifecycle
	 */
	public void updateLifecycle(Lifecycle lifecycle, User user) {
		// Needs an identifier as well as the fields createLifecycle requires. Admin is checked on
		// the community named by the incoming lifecycle and again on the community of the copy
		// already stored under that identifier, so both communities must be administered by the
		// user.
		if ((lifecycle != null) && (lifecycle.getName() != null)
				&& (lifecycle.getCommunity() != null)
				&& (lifecycle.getWorkflow() != null)
				&& (lifecycle.getIdentifier() != null)) {
			try {
				
				Community community = getCommunity(lifecycle.getCommunity(), user);

				assertUpdateLifecycle(community, user);
				assertUpdateStoredLifecycle(lifecycle.getIdentifier(), user);
				
				// An unresolved workflow link is looked up by the identifier in its href and
				// attached before storing.
				if (!lifecycle.getWorkflow().isValueSet()) {
					String id = JAXBLinksUtil.getWorkflowIdentifier(lifecycle.getWorkflow().getHref());
					Workflow workflow = getWorkflow(id);
					JAXButil.setWorkflow(lifecycle, workflow);
				}

				List<Link<Lifecycle>> lifecycles = getLifecycles(lifecycle.getCommunity());
				for (Link<Lifecycle> lifecycleRef : lifecycles) {
					// The name check skips the lifecycle's own stored entry, so keeping its
					// current name passes while taking another lifecycle's name fails.
					if (lifecycle.getName().equals(lifecycleRef.getTitle().toString())
							&& !lifecycle.getIdentifier().equals(JAXBLinksUtil.getLifecycleIdentifier(lifecycleRef)) 
					) {
						throw new RAMRuntimeException(
								"There is already a lifecycle named '" + //$NON-NLS-1$
										lifecycle.getName()
										+ "' in this community."); //$NON-NLS-1$
					}
				}
				
				IRepositoryAccess.FACTORY.getInstance().updateLifecycle(lifecycle);
			} catch(JazzClientException e){
				throw new RAMRuntimeException(e);
			} catch (NotFoundException e) {
				throw new RAMRuntimeException(e);
			} catch (IRepositoryAccess.CollisionDetectedException e) {
				throw new RAMRuntimeException(e);
			} catch(URISyntaxException e){
				throw new RAMRuntimeException(e);
			} catch (RAMRestException e) {
				throw new RAMRuntimeException(e);
			}
		} else {
			throw new RAMRuntimeException("Lifecycle is invalid"); //$NON-NLS-1$
		}
	}

	/**
	 * Updates all the lifecycles and reorder
	 * @param communityLink
	 * @param lifecycles
	 */
	public void setLifecycles(Link<Community> communityLink, Lifecycle[] lifecycles, User user) {
		// Runs every entitlement check before writing, so a failed check leaves storage untouched;
		// then updates each lifecycle and records the identifiers in array order as the
		// community's lifecycle order. For input [B, A] the stored order becomes B then A. No name
		// or field validation runs here.
		try {
			Community community = getCommunity(communityLink, user);
			assertUpdateLifecycle(community, user);

			for (int i = 0; i < lifecycles.length; i++) {
				assertUpdateStoredLifecycle(lifecycles[i].getIdentifier(), user);
			}

			IRepositoryAccess repo = IRepositoryAccess.FACTORY.getInstance();
			List<String> idOrder = new ArrayList<String>(lifecycles.length);
			for(int i=0; i < lifecycles.length; i++) {
				idOrder.add(lifecycles[i].getIdentifier());
				repo.updateLifecycle(lifecycles[i]);
			}
			
			// The order is keyed by the database id of the community fetched at the start.
			repo.setLifecycleOrder(community.getDbid(), idOrder);
		
		}catch(IRepositoryAccess.CollisionDetectedException e){
			throw new RAMRuntimeException(e);
		}catch(URISyntaxException e){
			throw new RAMRuntimeException(e);
		} catch (RAMRestException e) {
			throw new RAMRuntimeException(e);
		}

		
	}

	/**
	 * Deletes by identifier after the same two community checks as updateLifecycle; name and
	 * workflow are still required by the validity check even though deletion uses only the
	 * identifier.
	 */
	public void deleteLifecycle(Lifecycle lifecycle, User user) {
		if ((lifecycle != null) && (lifecycle.getName() != null)
				&& (lifecycle.getCommunity() != null)
				&& (lifecycle.getWorkflow() != null)
				&& (lifecycle.getIdentifier() != null)) {
			try {
				Community community = getCommunity(lifecycle.getCommunity(), user);

				assertUpdateLifecycle(community, user);
				assertUpdateStoredLifecycle(lifecycle.getIdentifier(), user);

				IRepositoryAccess.FACTORY.getInstance().deleteLifecycle(
						lifecycle.getIdentifier());
				
			} catch(URISyntaxException e){
				throw new RAMRuntimeException(e);
			} catch (RAMRestException e) {
				throw new RAMRuntimeException(e);
			}
		} else {
			throw new RAMRuntimeException("Lifecycle is invalid"); //$NON-NLS-1$
		}
	}
	
	/**
	 * Asserts that the user may update the community the stored lifecycle belongs to
	 * 
	 * @param identifier
	 * @param user
	 */
	private void assertUpdateStoredLifecycle(String identifier, User user) throws URISyntaxException, RAMRestException {
		// A null identifier means nothing is stored yet, so only the caller's own community check
		// applies.
		if (identifier == null) {
			return;
		}
		try {
			// Reads the stored copy and checks admin on its own community; a lifecycle missing
			// from storage, or one stored without a community, passes.
			Lifecycle stored = IRepositoryAccess.FACTORY.getInstance().getLifecyle(identifier, true, RequestStatus.ALWAYS_RETURN_STATUS);
			if (stored != null && stored.getCommunity() != null) {
				assertUpdateLifecycle(getCommunity(stored.getCommunity(), user), user);
			}
		} catch (IRepositoryAccess.LifecycleNotFoundException e) {
			// Not stored yet, nothing further to check
		}
	}

	/**
	 * Returns the base URI
	 * 
	 * @return String
	 */
	public String getBaseURI() {
		return fBaseURI;
	}

	/**
	 * Fetches the community value when it is unset, which fails if the user cannot fetch it, then
	 * lists the community's lifecycles as links; URISyntaxException is rewrapped as
	 * RAMRestException.
	 */
	public List<Link<Lifecycle>> getLifecycles(Link<Community> communityRef, User user) throws RAMRestException{
		try {
			if (!communityRef.isValueSet()) {
				communityRef.setValue(getCommunity(communityRef, user));
			}
			
			return getLifecycles(communityRef);
		} catch (URISyntaxException e) {
			throw new RAMRestException(e);
		}
	}
	
	private List<Link<Lifecycle>> getLifecycles(Link<Community> communityRef) {
		return IRepositoryAccess.FACTORY.getInstance().getLifecycles(communityRef, true);
	}


	/**
	 * Re-aligns a lifecycle with its workflow and fills in display data, changing and returning
	 * the same object. The workflow is resolved and attached, the community fetched, group names
	 * looked up, exit conditions trimmed to actions each state still offers and extended for new
	 * ones, configurations added for unconfigured states, and unresolved policy links filled from
	 * the external policy governors. Any exception, including the null checks below, is logged and
	 * the lifecycle is returned as far as it got.
	 */
	public Lifecycle populateLifecycle(Lifecycle lifecycle, User user) {
		
		try {

			long time = 0;
			long now;
			// Timing is taken only when debug logging is on; the elapsed milliseconds are logged
			// at the end.
			if (logger.isDebugEnabled()) {
				time = System.currentTimeMillis();
			}
			if (lifecycle == null) {
				throw new RAMRestException("Populate lifecycle failed: Lifecycle cannot by null");
			} else if (lifecycle.getWorkflow() == null) {
				throw new RAMRestException("Populate lifecycle failed: Workflow cannot by null - " + lifecycle); //$NON-NLS-1$
			} else if (lifecycle.getWorkflow().getHref() == null) {
				throw new RAMRestException("Populate lifecycle failed: Workflow href cannot by null - " + lifecycle); //$NON-NLS-1$
			} 
			
			String workflowId = JAXBLinksUtil.getWorkflowIdentifier(lifecycle.getWorkflow().getHref());
			// A set workflow value is used as is; otherwise it is looked up by the identifier
			// parsed from the href.
			Workflow workflow = lifecycle.getWorkflow().isValueSet() ?  lifecycle.getWorkflow().getValue() : getWorkflow(workflowId);
			
			lifecycle.setBase(fBaseURI);
			
			//Setting up the Community, if this fails it means you cannot see the Community
			if (lifecycle.getCommunity() != null) {
				// The return value is unused; a community this user cannot fetch throws here and
				// stops the population.
				getCommunity(lifecycle.getCommunity(), user);
			}

			/**
			 * Lookup names of UserGroups.
			 */
			for (Authorization auth : lifecycle.getReviewBoardMembers()) {
				if (auth.getUserGroup() != null && auth.getUserGroup().getHref() != null) {
					
					initializeUserGroup(auth);					
				}
			}
			
			JAXButil.setWorkflow(lifecycle, workflow);

			SessionHandler sh = RepositorySessionHandler.getSessionHandler();
			
			// Keyed by the State objects taken from the configurations; the later lookup with the
			// workflow's own states finds a configuration only when State equality holds between
			// the two.
			Map<State, StateConfiguration> state2StateConfig = new HashMap<State, StateConfiguration>(lifecycle.getStateConfigurations().size());
			
			/**
			 * Update the ExitConditionConfigurations
			 *  - Remove invalid ExitConditionConfigurations
			 *  - Add ExitConditionConfigurations for new Actions
			 */
			for(StateConfiguration sConfig : lifecycle.getStateConfigurations()) {
				// Configurations whose state link has no value are neither cleaned nor put in the
				// map, so they are dropped when the list is rebuilt below.
				if (sConfig.getState().isValueSet()) {
					State state = sConfig.getState().getValue();
					state2StateConfig.put(state, sConfig);
					Iterator<ExitCondition> itrEC = sConfig.getExitConditions().iterator();
					
					Map<Link<Action>, ExitCondition> exitConditionConfigs = new HashMap<Link<Action>, ExitCondition>();
					while(itrEC.hasNext()) {
						ExitCondition ec = itrEC.next();
						// A condition is kept only when its action link is resolved and the
						// state's current action list contains that link; others are removed
						// through the iterator so the list can change while it is walked.
						if (ec.getAction().isValueSet() && state.getActions().contains(ec.getAction())) {
							exitConditionConfigs.put(ec.getAction(), ec);
						} else {
							itrEC.remove();
						}
					}
					
					// Each action without a surviving condition gets a default manual-action
					// condition; an unresolved action link is first resolved from the workflow and
					// the value stored back on the state's link.
					for (Link<Action> actionRef : state.getActions()) {
						if (!exitConditionConfigs.containsKey(actionRef)) {
							Action action = actionRef.getValue();
							if (action == null) {
								action = LifecycleUtilities.getAction(workflow, actionRef);
								actionRef.setValue(action);
							}
							Link<Action> newActionRef = JAXBLinksUtil.getLink(action);
							ExitCondition newEC = createDefaultExitCondition(sConfig.getState(), newActionRef);
							sConfig.getExitConditions().add(newEC);
						}
					}
				}
			}
			
			/**
			 * Update the State Configurations
			 */
			Link<Lifecycle> lifecycleRef = JAXBLinksUtil.getLink(lifecycle.getName(), 
					lifecycle.getHref(), lifecycle);
			// Any workflow state with no configuration in the map gets a default one.
			for (State state : workflow.getStates()) {
			
				if (!state2StateConfig.containsKey(state)) {
					state2StateConfig.put(state, createDefaultStateConfiguration(lifecycleRef, state));
				}
			}
			
			
			// Rebuilt from the map, so the order follows HashMap iteration rather than the
			// workflow's state order, and configurations for states absent from the workflow are
			// still kept.
			lifecycle.getStateConfigurations().clear();
			lifecycle.getStateConfigurations().addAll(state2StateConfig.values());
			
			/**
			 * Load other information that is per lifecycle	 
			 */
			for(StateConfiguration sConfig : lifecycle.getStateConfigurations()) {
			
				//Load state configurations reviewers
				for (Authorization auth : sConfig.getReviewers()) {
					// Reviewer group names are filled in for every configuration, including the
					// defaults just created.
					initializeUserGroup(auth);					
				}
				
				//Load state configuration policy configurations
				if ((!sConfig.getPolicyConfigurations().isEmpty())) {
					// The governors are created once per configuration that has policy
					// configurations, and searched in order for each unresolved policy.
					PolicyGovernor[] governors = PolicyManager.SOLE_INSTANCE.createExternalPolicyGovernors();
					nextPolicyConfiguration:
					for(PolicyConfiguration policyConfiguration : sConfig.getPolicyConfigurations()) {
						try {
							// Only a policy link with an href and no value is resolved; a resolved
							// one is left as is.
							if (policyConfiguration.getPolicy() != null && 
									policyConfiguration.getPolicy().getValue() == null &&
									policyConfiguration.getPolicy().getHref() != null) {
								
								for (int i=0; i < governors.length; i++) {
									AssetPolicy[] assetPolicies = null;
									
									//Try to load the policies, capture the exception
									try {
										// A governor that fails to list its policies is logged at
										// info level and the search moves on to the next governor.
										assetPolicies = governors[i].getAssetPolicies();
									}catch (Throwable t) {
										logger.info("Failed to load policies for governor: "+ //$NON-NLS-1$
												governors[i].getName(  sh.getLocale() ), t);
									}
									if (assetPolicies != null) {
										com.ibm.ram.internal.jaxb.PolicyGovernor governor = null;
										
										for(int j=0; j < assetPolicies.length; j++) {
											String id = JAXBLinksUtil.getPolicyIdentifier(
													policyConfiguration.getPolicy().getHref());
											
											// Matched by the identifier parsed from the policy
											// href; the governor's REST form is built at most once
											// per governor, on its first match.
											if (assetPolicies[j].getID().equals(id)) {
												if (governor == null) {
													governor = RestUtils.getPolicyGovernor(
															governors[i], 
															RestUtils.getServerBaseURL(),
															sh.getLocale(),
															GovernorPropOptions.FULL);
												}
												Policy policy = RestUtils.getPolicy(governor, assetPolicies[j], 
														RestUtils.getServerBaseURL(), 
														sh.getLocale(),
														PolicyPropOptions.FULL); 
												
												policyConfiguration.getPolicy().setValue(policy);
												
												// A blank name becomes the governor and policy names
												// joined, so governor G and policy P give G > P.
												if (UtilitiesCommon.isEmptyStringTrimmed(policyConfiguration.getName())) {
													policyConfiguration.setName(governor.getName() + " > " + policy.getName()); //$NON-NLS-1$
												}
												//Done loading this policyConfiguration, continue with the next one
												continue nextPolicyConfiguration;
											}
										}
									}
									
								}
							}
						} catch (Throwable t) {
							// A failure on one policy configuration is logged and the remaining
							// ones are still processed.
							logger.warn("Failed to load policy configuration "+ policyConfiguration, t); //$NON-NLS-1$
						}
					}
				}				
			}

			// populate rule resource names
			RestUtils.populateRuleDisplayNames(lifecycle);
			
			if (logger.isDebugEnabled()) {
				now = System.currentTimeMillis();
				logger.debug("Lifecycle "+lifecycle+" AssetLifecycleManager.populateLifecycle() took " + (now - time) + "ms");				 //$NON-NLS-1$
			}
			
		} catch (Exception e) {
			// The failure is logged with the lifecycle and user instead of thrown, so callers
			// receive the partly populated object without an error.
			String message = MessageFormat.format("Failed to populate populateLifecycle {0} as user {1}", lifecycle, user);
			logger.error(message,e);
		}
		
		return lifecycle;
	}

	/**
	 * Performs a REST GET as the given user through the dispatcher and unwraps the JAXBElement
	 * when the response is XML; other formats are cast directly. The result is also stored on the
	 * link.
	 */
	private <T> T getResource(Link<T> link, User user, Class<T> resultingClass) throws RAMRestException, URISyntaxException {

		Response response = getRestDispatcher(user).getRestService(link, resultingClass).doGet();	
		T ret = null;
		if (response.getSerializationFormat() == RestContext.SerializationFormat.XML) {
			JAXBElement<T> element = (JAXBElement<T>) response.getValue();
			ret = element.getValue();	
		} else {
			ret = (T)response.getValue();
		}

		link.setValue(ret);
		return ret;
	}

	/**
	 * Gets the community from the link, if not already set, populates it
	 * 
	 * @param comRef
	 * @return
	 * @throws RAMRestException
	 * @throws URISyntaxException
	 */
	public Community getCommunity(Link<Community> comRef, User user) throws URISyntaxException, RAMRestException {
		// Fetches only when the link has no value; a set value is returned without any REST call.
		if (!comRef.isValueSet()) {
			comRef.setValue(getResource(comRef, user, Community.class));
		}

		return comRef.getValue();
	}

	/**
	 * Fills in a group link's title with the group's name when the title is missing; the href's
	 * group identifier must parse as an integer. A non-numeric identifier or an unknown group is
	 * logged and the title stays null, and a link that already has a title is left unchanged.
	 */
	private void initializeUserGroup(Authorization auth) {
		Link<UserGroup> authUserGroup = auth.getUserGroup();
		if (authUserGroup != null && authUserGroup.getTitle() == null) {
			String groupId = JAXBLinksUtil.getUserGroupIdentifier(authUserGroup.getHref());
			if (groupId != null) {
				try {
					IUserGroupInformation info = SecurityManager.getManager().getUserGroupInfo(Integer.parseInt(groupId));
					SimpleLiteral simpleLiteral = new SimpleLiteral();
					simpleLiteral.getContent().clear();
					simpleLiteral.getContent().add(info.getName());
					authUserGroup.setTitle(simpleLiteral);
					
				} catch (NumberFormatException e) {		 
					logger.error("Unable to find user group:", e); //$NON-NLS-1$
				} catch (IRepositoryAccess.UserGroupNotFoundException e) {
					logger.error("Unable to find user group:", e); //$NON-NLS-1$
				}
			}
		}	
	}

	
	/**
	 * Gets a lifecycle from one of the communities.
	 * 
	 * @param community
	 * @param identifier
	 * @return
	 */
	public Lifecycle getLifecycle(Link<Community> community, String identifier, User user) {
		// The implicit identifier is answered by building the implicit lifecycle rather than
		// reading storage.
		if (IMPLICIT_LIFECYCLE_ID.equals(identifier)) {
			return getImplicitLifecycle(community, user);
		} 
		try {
			// The community is fetched first, so failing to resolve it throws; the lifecycle is
			// then read from storage by identifier alone.
			assertReadLifecycle(getCommunity(community, user), user);
			
			return IRepositoryAccess.FACTORY.getInstance().getLifecyle(identifier, true, RequestStatus.ALWAYS_RETURN_STATUS);
		} catch (IRepositoryAccess.LifecycleNotFoundException e) {
			// An unknown identifier yields null rather than an exception.
			return null;
		} catch (URISyntaxException e) {
			throw new RAMRuntimeException(e);
		} catch (RAMRestException e) {
			throw new RAMRuntimeException(e);
		}
	}
}
