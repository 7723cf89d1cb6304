/*
 * Connects asset publishing and consuming to a team SCM repository. On import, it resolves the
 * stream an asset was submitted from (or a new or named one) and lets the user pick a repository
 * workspace once per run. It then swaps the asset's component into that workspace and loads only
 * the component's project folders into the Eclipse workspace. On publish, it checks resources in
 * as change sets and delivers them to each component's target stream, found by getTargetStream; it
 * also builds references that record server, project area, stream, component and a freshly
 * delivered baseline. The fields importFromWorkspace and loadedComponentIDs carry state across the
 * performImport calls made during one importAsProjects run. Long repository calls run inside
 * Eclipse jobs via runLongOp, and check-in first waits for the client's background change-tracking
 * jobs.
 */
package com.ibm.ram.internal.rich.core.scm.teamconcert;

import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.Reference;
import com.ibm.ram.defaultprofile.ReferenceKind;
import com.ibm.ram.internal.rich.core.scm.AbstractSCMArtifactContributor;
import com.ibm.ram.internal.rich.ui.util.WorkbenchUtilities;
import com.ibm.ram.internal.scm.SCMReference;
import com.ibm.ram.rich.core.scm.TeamContributor;
import com.ibm.ram.scm.SCMException;
import com.ibm.team.filesystem.client.FileSystemClientException;
import com.ibm.team.filesystem.client.FileSystemCore;
import com.ibm.team.filesystem.client.ILocalChange;
import com.ibm.team.filesystem.client.ILocalChangeManager;
import com.ibm.team.filesystem.client.IShare;
import com.ibm.team.filesystem.client.IShareable;
import com.ibm.team.filesystem.client.ISharingDescriptor;
import com.ibm.team.filesystem.client.internal.SharingManager;
import com.ibm.team.filesystem.client.operations.ICollision;
import com.ibm.team.filesystem.client.operations.ILoadLocation;
import com.ibm.team.filesystem.client.operations.LoadDilemmaHandler;
import com.ibm.team.filesystem.rcp.core.internal.FileSystemResourcesPlugin;
import com.ibm.team.filesystem.rcp.core.internal.changes.IActiveWorkspaceManager;
import com.ibm.team.filesystem.rcp.core.internal.changes.IComponentSyncManager;
import com.ibm.team.filesystem.rcp.core.internal.operations.EclipseWorkspaceMergeLoadOperation;
import com.ibm.team.filesystem.rcp.core.operations.NewCheckInOperation;
import com.ibm.team.process.common.IProcessArea;
import com.ibm.team.process.common.IProcessAreaHandle;
import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.process.common.ITeamArea;
import com.ibm.team.process.common.ITeamAreaHandle;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.TeamPlatform;
import com.ibm.team.repository.common.IAuditableHandle;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.ItemNotFoundException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.query.IItemQueryPage;
import com.ibm.team.scm.client.IBaselineConnection;
import com.ibm.team.scm.client.IConfiguration;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.client.IWorkspaceManager;
import com.ibm.team.scm.client.SCMPlatform;
import com.ibm.team.scm.common.IBaseline;
import com.ibm.team.scm.common.IChange;
import com.ibm.team.scm.common.IChangeSet;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IComponent;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IContextHandle;
import com.ibm.team.scm.common.IFlowEntry;
import com.ibm.team.scm.common.IFlowNodeHandle;
import com.ibm.team.scm.common.IFlowTable;
import com.ibm.team.scm.common.IFolderHandle;
import com.ibm.team.scm.common.IWorkspace;
import com.ibm.team.scm.common.IWorkspaceHandle;
import com.ibm.team.scm.common.WorkspaceComparisonFlags;
import com.ibm.team.scm.common.dto.IAncestorReport;
import com.ibm.team.scm.common.dto.IChangeHistorySyncReport;
import com.ibm.team.scm.common.dto.INameItemPair;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

@SuppressWarnings({"rawtypes", "restriction", "unchecked"})
public class TeamConcertArtifactContributor extends AbstractSCMArtifactContributor {

	// Shared by the static helpers too: debug output goes to FINEST, recoverable workspace lookups
	// to FINER or FINE, and failures that are swallowed or wrapped to WARNING.
	static Logger logger = Logger.getLogger(TeamConcertArtifactContributor.class.getName());
	
	// Repository workspace chosen by the user for the current import run. Null means none has been
	// chosen yet, so the first performImport that needs it opens the selection dialog and later
	// artifacts reuse it.
	private IWorkspaceConnection importFromWorkspace = null;
	// UUID values of components already loaded in the current import run, so that a second
	// artifact from the same component skips the drop, add and load steps. It is null until
	// importAsProjects creates it, so performImport must only run inside that method.
	private List<String> loadedComponentIDs = null;
	/** (non-Javadoc)
	 * @see com.ibm.ram.internal.rich.core.scm.AbstractSCMArtifactContributor#getRepositoryProviderID()
	 */
	protected String getRepositoryProviderID() {
		return "com.ibm.team.filesystem.rcp.core.provider";  //$NON-NLS-1$
	}
	
	
	
	
	// Finds the stream that changes in wsConnection's component flow to. It tries three sources in
	// order and stops at the first that yields a stream: the component collaboration recorded by
	// the active workspace manager (the one performImport sets), then the flow table's default
	// deliver target, then each deliver target in table order. Targets that are repository
	// workspaces rather than streams are passed over. If none qualifies the result is null, and
	// callers turn that into an SCMException.
	public static IWorkspaceConnection getTargetStream(IWorkspaceConnection wsConnection, IComponent component) 
				throws TeamRepositoryException {

		IWorkspaceConnection stream = null;
		ITeamRepository repository = wsConnection.teamRepository();
			
		if (component != null) {
			// try to find out if current workspace was created from another to share changesets with different component if current one is not found.
			IContextHandle handle = FileSystemResourcesPlugin.getActiveWorkspaceManager().getComponentCollaboration(
					(IWorkspaceHandle)wsConnection.getResolvedWorkspace().getItemHandle(), component, null);
			
			// A collaboration can point at a repository workspace rather than a stream; only a
			// stream is accepted here, otherwise the flow-table search below runs.
			if(handle instanceof IWorkspaceHandle) {
				
				IWorkspaceHandle wsHandle = (IWorkspaceHandle) handle;
				IWorkspaceConnection targetWS = SCMPlatform.getWorkspaceManager(repository)
                .getWorkspaceConnection(wsHandle,
                new NullProgressMonitor());

				if(targetWS.isStream())
					stream = targetWS;

			}
		}
		
		// Fallback when no collaboration stream was found. Only the stream property is fetched,
		// which is enough to test isStream() without loading the full item.
		if(stream == null) {	
			IFlowTable ft = wsConnection.getFlowTable();
			IFlowEntry defaultDeliver = ft.getDefaultDeliverFlow();
			// Get the deliver target
			IFlowNodeHandle defaultDeliverHandle = defaultDeliver.getFlowNode();
			
			String[] props = new String[] {IWorkspace.STREAM_PROPERTY};
			IItem item = repository.itemManager().fetchPartialItem(defaultDeliverHandle, 0, 
					 Arrays.asList(props), new NullProgressMonitor());
			
			if(item instanceof IWorkspace) {
				IWorkspace ws = (IWorkspace) item;
				if(ws.isStream())
					stream = SCMPlatform.getWorkspaceManager(repository)
		                .getWorkspaceConnection((IWorkspaceHandle)ws.getItemHandle(),
		                new NullProgressMonitor());
			}
			
			// The default flow was not a stream, so the first deliver target that is a stream
			// wins. For example, targets [workspace W, stream S1, stream S2] give S1.
			if (stream == null) { // try to find target stream
				
				List deliverTargets = ft.deliverTargets();
				if(deliverTargets != null && deliverTargets.size() > 0) {
					for(int dtc = 0; dtc < deliverTargets.size(); dtc++) {
						IFlowEntry entry = (IFlowEntry)deliverTargets.get(dtc);
						IFlowNodeHandle flowHandle = entry.getFlowNode();
						props = new String[] {IWorkspace.STREAM_PROPERTY};
						item = repository.itemManager().fetchPartialItem(flowHandle, 0, 
								 Arrays.asList(props), new NullProgressMonitor());
						if(item instanceof IWorkspace) {
							IWorkspace ws = (IWorkspace) item;
							if(ws.isStream()) {
								stream = SCMPlatform.getWorkspaceManager(repository)
				                .getWorkspaceConnection((IWorkspaceHandle)ws.getItemHandle(),
				                new NullProgressMonitor());
								break;
							}
						}
					}
				}
			}
		}
		
		return stream;
	}

	// False unless both references are non-null TeamConcertReference instances, in which case
	// TeamConcertReference.equals decides.
	protected boolean areSCMLocationsEqual(SCMReference ref1, SCMReference ref2) {
		boolean equal = false;
		if(ref1 != null && ref2 != null && 
				ref1 instanceof TeamConcertReference && ref2 instanceof TeamConcertReference) {
			TeamConcertReference teamConcertRef1 = (TeamConcertReference)ref1;
			TeamConcertReference teamConcertRef2 = (TeamConcertReference)ref2;
			equal = teamConcertRef1.equals(teamConcertRef2);
		}
		return equal;
	}

	// Parses the artifact's stored reference back into a TeamConcertReference; parse failures
	// surface as SCMException.
	protected SCMReference getSCMReference(Artifact scmArtifact)
			throws SCMException {
		return TeamConcertReference.parseReferenceValue(scmArtifact.getReference());
	}

	public String getReferenceKindName() {
		return TeamConcertReference.getReferenceKindName();
	}

    // Wraps the superclass import so per-run state starts fresh. The chosen workspace is cleared
    // and the loaded-component list is created before the superclass calls performImport for each
    // artifact. Both are reset afterwards, so the next run asks for a workspace again. For
    // example, two artifacts from the same component prompt for a workspace once and load the
    // component once.
    public IProject[] importAsProjects(boolean useLatest, boolean useOtherExistingBranch, boolean createNewBranch,
            String branchName, Artifact[] scmArtifacts, boolean overwrite, Asset asset, IProgressMonitor monitor)
            throws SCMException {
        this.importFromWorkspace = null;
        this.loadedComponentIDs = new ArrayList();
        IProject[] projects = super.importAsProjects(useLatest, useOtherExistingBranch, createNewBranch,
                branchName, scmArtifacts, overwrite, asset, monitor);
        this.importFromWorkspace = null;
        this.loadedComponentIDs.clear();
        return projects;
    }

	// Imports one artifact. It parses the reference, logs into the server if needed, fetches the
	// submitted baseline and stream, and picks the target stream by option (new branch, named
	// branch, or the submitted stream). It then swaps the baseline's component into the chosen
	// repository workspace, points its collaboration at the target stream, and loads only the
	// project folders. The project holding the artifact's file is returned and added once to
	// projectsImportedThroughSCM. A null reference returns null without touching the monitor; each
	// cancellation check throws an SCMException flagged true.
	protected IProject performImport(boolean useLatestCurrentBranch, boolean useOtherExistingBranch, boolean createNewBranch, String branchName, 
			Artifact artifact, Asset asset, List projectsImportedThroughSCM, final boolean overwrite, IProgressMonitor monitor) throws SCMException {

		IProject project  = null;
		
		Reference ref = artifact.getReference();
		if(ref != null) {
			
			// Progress is counted against 100 units, spread over login, stream resolution,
			// workspace choice, refresh, component add, folder lookup and the load itself.
			monitor.beginTask(MessageFormat.format(Messages.TeamConcertArtifactContributor_Import_Task_Title, artifact.getName()), 100);
			
			try {
				
				monitor.subTask(MessageFormat.format(Messages.TeamConcertArtifactContributor_Import_SubTask_DetermingServerInformation, artifact.getName()));
				
				TeamConcertReference tcReference = TeamConcertReference.parseReferenceValue(ref);
				debug("Parsed RTC Reference", null);
				
                // connect to server if currently disconnected.
                ITeamRepository repository = TeamPlatform.getTeamRepositoryService().getTeamRepository(tcReference.getServerLocation());
				
                // The server must already be known to the repository service. A known but
                // logged-out connection is logged in, consuming 10 monitor units.
                if (repository == null) {
                	throw new SCMException(Messages.TeamConcertArtifactContributor_ErrorUnableToFindRepositoryConnectionForServer + tcReference.getServerLocation());
                } else if (repository.loggedIn() != true) {
					debug("Logging into a disconnected connection", null);
                    repository.login(new SubProgressMonitor(monitor, 10));
					debug("Finished logging into a disconnected connection", null);
                } 
                
                if (monitor.isCanceled())
                	throw new SCMException(Messages.TeamConcertArtifactContributor_ErrorUserCalledImport, true);


                // Uses the first workbench window's shell as the parent of the workspace selection
                // dialog, so at least one window must be open.
                Shell shell = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell();
                
                // Both items are fetched in full from the UUIDs stored in the reference. The
                // baseline supplies the component to import; the stream supplies the owner and the
                // flow source used below.
                IBaseline assetSubmittedBaseline = (IBaseline)repository.itemManager().fetchCompleteItem(
                		(IBaseline.ITEM_TYPE.createItemHandle(
                				UUID.valueOf(tcReference.getBaselineID()), null)), 0 , new NullProgressMonitor());
                IWorkspace assetSubmittedStream = (IWorkspace) repository.itemManager().fetchCompleteItem((IWorkspace.ITEM_TYPE.createItemHandle(
                		UUID.valueOf(tcReference.getStreamID()), null)), 0, new NullProgressMonitor());
                
                IComponentHandle assetSubmittedComponent = assetSubmittedBaseline.getComponent();

                // Skips all repository work when this component was already loaded earlier in the
                // run. The artifact resource is still looked up after the checkpoint further down.
                if(!loadedComponentIDs.contains(assetSubmittedComponent.getItemId().getUuidValue())) {
                    // Obtain destination information.
                    monitor.subTask(MessageFormat.format(Messages.TeamConcertArtifactContributor_Import_SubTask_DeterminingBranchInformation, artifact.getName()));
                    
                    IWorkspaceConnection targetStream = null;
                    IWorkspaceManager scmWorkspaceManager = SCMPlatform.getWorkspaceManager(repository);
                    
                	// New branch: a stream named branchName is created in the submitted stream's
                	// process area and seeded with the component at the submitted baseline. It is
                	// also given an accept flow from the submitted stream.
                	if (createNewBranch) {
                		debug("OPTION New Branch: Creating a new branch: " + branchName, null);
                		// The new stream belongs to the process area (team or project area) that
                		// owns the submitted stream.
                		IProcessAreaHandle processAreaHandle = (IProcessAreaHandle)assetSubmittedStream.getOwner();
                        IProcessArea processArea = (IProcessArea)repository.itemManager().fetchCompleteItem(processAreaHandle, 0, null);

                        IWorkspaceConnection newStream = scmWorkspaceManager
                            .createStream(processArea, branchName, 
                            		Messages.TeamConcertArtifactContributor_AssetConsumeNewStreamDescription, null);
                        
                        debug("OPTION New Branch: Finished creating new branch: " + newStream , null);

                        newStream.addComponent(assetSubmittedComponent, 
                            scmWorkspaceManager.getBaselineConnection(assetSubmittedBaseline, null), 
                            true,
                            null); // monitor -- no progress required on this call

                        IFlowTable newFlowTable = newStream.getFlowTable();
                        // The flow table is edited through a working copy and only takes effect
                        // when written back with setFlowTable.
                        newFlowTable = newFlowTable.getWorkingCopy();
                        newFlowTable.addAcceptFlow(assetSubmittedStream, Messages.TeamConcertArtifactContributor_AssetConsumeNewStreamAcceptFlowDescription);

                        newStream.setFlowTable(newFlowTable, null);

                        debug("OPTION New Branch: Finished setting flow table on " + newStream, null);

                        // We will want to import from our newly-created stream below
                        targetStream = newStream;
                    }
                	else if (useOtherExistingBranch) {
						// Existing branch: looks up workspaces by name and takes the first handle
						// returned, using it as the import source. No match throws an
						// SCMException.
						debug("OPTION Existing Branch: Using an existing branch: " + branchName, null);
						// lookup branch info base on name
						IItemQueryPage page = scmWorkspaceManager.findWorkspacesByName(branchName, false, true, false, 2, null);
						IItemHandle[] handles = page.handlesAsArray();
						if(handles == null || handles.length == 0)
							throw new SCMException("Unable to find an existing branch named: " + branchName); //$NON-NLS-1$
						IItemHandle handle = handles[0];						

						targetStream = scmWorkspaceManager.getWorkspaceConnection((IWorkspaceHandle) handle, null);
						debug("OPTION Existing Branch: Found existing branch: " + targetStream, null);						
					} 
                	else {
						// Default: imports from the very stream the asset was submitted from.
						debug("OPTION Current Branch: Importing from branch asset was submitted", null);
						// use current/original branch that asset was submitted from
                        targetStream = scmWorkspaceManager
                            .getWorkspaceConnection((IWorkspaceHandle) assetSubmittedStream.getItemHandle(), null);

                        debug("OPTION Current Branch: Found: " + targetStream, null);
                    }
                    
                    monitor.worked(20);
                    if (monitor.isCanceled())
                    	throw new SCMException(Messages.TeamConcertArtifactContributor_ErrorUserCalledImport, true);
                    
                
                    // determine the workspace that we want to import the asset from
                    monitor.subTask(MessageFormat.format(Messages.TeamConcertArtifactContributor_Import_SubTask_DeterminingWorkspaceToImport, artifact.getName()));
                    // Only the first artifact of a run asks the user. Later artifacts reuse the
                    // same workspace, so every component of one import lands in it.
                    if(this.importFromWorkspace == null) {
						this.importFromWorkspace = determineWorkspaceToImportFrom(targetStream, 
																				scmWorkspaceManager,
																				repository, shell);
					}
                    
                    monitor.worked(20);
                    if (monitor.isCanceled())
                    	throw new SCMException(Messages.TeamConcertArtifactContributor_ErrorUserCalledImport, true);

                    monitor.subTask(MessageFormat.format(Messages.TeamConcertArtifactContributor_Import_SubTask_PerformingImportOfArtifact, artifact.getName()));
                    if(this.importFromWorkspace == null) {
                        throw new SCMException(Messages.TeamConcertArtifactContributor_ErrorNoWorkspaceToImportAssetFrom);
                    }
					debug("Importing asset from workspace: " + this.importFromWorkspace.getName(), null);						

                    // Refreshes before reading the component list, so the drop and add below act
                    // on the workspace's current server state.
                    this.importFromWorkspace.refresh(new SubProgressMonitor(monitor, 5));
					
					debug("Refreshed workspace: " + this.importFromWorkspace.getName(), null);						
                    
                    // remove current asset component from workspace if exists 
					IComponentHandle currentWorksapceComponent = null;
                    // Looks for the component named in the reference, matching by UUID value; only
                    // the first match is kept.
                    List wsComponents = this.importFromWorkspace.getComponents();
                    for(int cs = 0; cs < wsComponents.size(); cs++) {
                    	IComponentHandle componentHandle = (IComponentHandle)wsComponents.get(cs);
                    	if(componentHandle.getItemId().getUuidValue().equals(tcReference.getComponentID())) {
                    		currentWorksapceComponent = componentHandle;
							debug("Found in workspace [" + this.importFromWorkspace.getName() + "] the current component: " + currentWorksapceComponent, null);						
                    		break;
                    	}
                    }
                    
                    // The existing copy of the component is dropped only when it has no active
                    // change sets. Otherwise the import stops with the change-set count in the
                    // message, so this code never drops a component that holds uncommitted work.
                    if(currentWorksapceComponent != null) {
                    	List activeChangeSets = this.importFromWorkspace.activeChangeSets(currentWorksapceComponent);
						if( activeChangeSets != null && activeChangeSets.size() > 0) {
							throw new SCMException(MessageFormat.format(Messages.TeamConcertArtifactContributor_ErrorUnusableWorkspaceAsComponentHasChanges, Integer.toString(activeChangeSets.size())));
						}
						
                    	this.importFromWorkspace.dropComponent(currentWorksapceComponent, true, null);
						debug("Dropped current component [" + currentWorksapceComponent + "] from workspace: " + this.importFromWorkspace.getName(), null);						
						currentWorksapceComponent = null;
                    }
                    
                    // add asset component to workspace
                    this.importFromWorkspace.addComponent(assetSubmittedComponent, targetStream, true, new SubProgressMonitor(monitor, 5));
                	currentWorksapceComponent = assetSubmittedComponent;
					debug("Added component [" + assetSubmittedComponent + "] from asset to workspace: " + this.importFromWorkspace.getName(), null);						

					List submittedComponents = new ArrayList();
					submittedComponents.add(assetSubmittedComponent);
					
					// Records the target stream as the component's collaboration in the chosen
					// workspace. getTargetStream reads this first when the component's changes are
					// later delivered, so published changes go to that stream.
					FileSystemResourcesPlugin.getActiveWorkspaceManager().setComponentCollaboration(
							this.importFromWorkspace.getResolvedWorkspace(), submittedComponents,
							targetStream.getResolvedWorkspace(), true, null);

					 
					debug("Setting component's [" + assetSubmittedComponent + "] collaboration to [" + targetStream.getName() + "] in workspace: " + this.importFromWorkspace.getName(), null);						
					
                    // make sure current operation is not cancelled
                    if (monitor.isCanceled())
                    	throw new SCMException(Messages.TeamConcertArtifactContributor_ErrorUserCalledImport, true);

                	
    				List components = new ArrayList();
    				components.add(assetSubmittedComponent);

                	// activate the workspace
    				IActiveWorkspaceManager manager = FileSystemResourcesPlugin.getActiveWorkspaceManager();
    				manager.activate(this.importFromWorkspace.getResolvedWorkspace());
    				debug("Activated workspace " + this.importFromWorkspace.getName(), null);
    				
                    // Now load the components from the respective collaboration repositories
                    if (!components.isEmpty()) {
                    	
                        // Let the sync model know that we are going to do a load operation.
                    	IComponentSyncManager syncMgr = FileSystemResourcesPlugin.getComponentSyncModel().getComponentSyncManager();
                    	debug("Beginnig loading of component " + assetSubmittedComponent, null);
                    	// The calls to loading and loadingDone bracket the load. The finally block
                    	// runs loadingDone even when the load throws, so the sync manager is not
                    	// left in its loading state.
                    	syncMgr.loading(this.importFromWorkspace);
                    	
        				try {
        					// when overwriting, load colliding resources into the first offered location
        					LoadDilemmaHandler warnUserHandler = new LoadDilemmaHandler() {
								
								// Called by the load operation with colliding resources. With
								// overwrite false nothing is changed. With overwrite true, each
								// collision with existing content is redirected to the first
								// location it offers; collisions with no locations are left as
								// they are. Returns 0 in every case, and otherCollisions is not
								// read.
								public int collision(Collection collisions, Collection otherCollisions) {
									Iterator iterator = collisions.iterator();
				                    while (iterator.hasNext()) {
				                        ICollision collision = (ICollision) iterator.next();
				                        if (!collision.collidedWithExistingContent() || (!overwrite)) {
				                            continue;
				                        }
				                        if (collision.getLocations().size() > 0) {
				                            ILoadLocation newLoadLocation = (ILoadLocation) collision.getLocations().toArray()[0];
				                            collision.setLoadLocation(newLoadLocation);
				                        }
				                    }
				                    return 0;
								}
							};
							
							// Load the components
							EclipseWorkspaceMergeLoadOperation loadOperation = new EclipseWorkspaceMergeLoadOperation(warnUserHandler);
							
							// fetch the folders that contain a ".project" file
							Collection<IFolderHandle> fetchProjectFolderHandles = fetchProjectFolderHandles(this.importFromWorkspace, assetSubmittedComponent, new SubProgressMonitor(monitor, 10));
							// Requests only the folders holding a .project file, not the whole
							// component, so each one loads as an Eclipse project. An empty
							// collection is passed as it is when the component has none.
							loadOperation.requestLoad(this.importFromWorkspace, assetSubmittedComponent, fetchProjectFolderHandles);
							
							debug("Starting loading of component " + assetSubmittedComponent, null);
							// Run the load operation 
							loadOperation.run(new SubProgressMonitor(monitor, 35));
							// Recorded only after run returns normally, so a failed load lets a
							// later artifact of the same component try again.
							this.loadedComponentIDs.add(assetSubmittedComponent.getItemId().getUuidValue());
							debug("Finished loading of component " + assetSubmittedComponent, null);
						} finally {
		                	syncMgr.loadingDone(this.importFromWorkspace);
		                	debug("Done loading of component " + assetSubmittedComponent, null);
	                	}
                    }
                }
                
                // checkpoint the changes
                ResourcesPlugin.getWorkspace().checkpoint(true);
				debug("Finished checkpointing resource changes", null);
                
                // After the checkpoint flushes pending resource changes, the artifact path from
                // the reference is resolved against the workspace root. A missing file means the
                // load did not bring it in, and the import fails rather than returning some
                // unrelated project.
                IResource artifactResource = ResourcesPlugin.getWorkspace().getRoot().findMember(tcReference.getArtifactFileRelativePath());
                if(artifactResource == null)
                	throw new SCMException("Unable to find the imported artifact resource: " + tcReference.getArtifactFileRelativePath()); //$NON-NLS-1$
                project = artifactResource.getProject();
				// Adds the project once, even when several artifacts live in it.
				if(!projectsImportedThroughSCM.contains(project))
					projectsImportedThroughSCM.add(project);

			} catch (TeamRepositoryException e) {
				// Both client exceptions are logged and wrapped in the same SCMException, and the
				// monitor is closed in finally on every path.
				logger.log(Level.WARNING, "Unable to load resources from repository", e);
				throw new SCMException(Messages.TeamConcertArtifactContributor_ErrorUnableToLoadResourcesFromRepository, e);
			} catch (FileSystemClientException e) {
				logger.log(Level.WARNING, "Unable to load resources from repository", e);
				throw new SCMException(Messages.TeamConcertArtifactContributor_ErrorUnableToLoadResourcesFromRepository, e);
			} finally {
				monitor.done();
			}
		}
		
		return project;
	}
	
	// Returns the topmost folders in the component that contain a .project file, skipping project
	// folders nested inside one already chosen. Each ancestor report is treated as a path of
	// name-item pairs: the last pair is the .project entry and the one before it is its folder.
	// Reports are sorted by path length so that outer folders are seen first. Example: paths [r,
	// A, .project] and [r, A, B, .project] yield A only, because B's check finds A at index 1.
	// Paths of two or fewer pairs are ignored.
	private Collection<IFolderHandle> fetchProjectFolderHandles(IWorkspaceConnection ws,	IComponentHandle component, IProgressMonitor pm) throws TeamRepositoryException {
		Collection<IFolderHandle> folderHandles = new ArrayList();

		IConfiguration componentConfig = (IConfiguration) ws.configuration(component);
		
		List<IAncestorReport> ancestors = componentConfig.fetchAncestorsByName(".project", pm);
		if(ancestors == null || ancestors.size()<= 0)
			return folderHandles;
		
		IAncestorReport[] ancestorArray = ancestors.toArray(new IAncestorReport[ancestors.size()]);
		// Arrays.sort on objects is stable, so reports of equal depth keep the order the
		// configuration returned; null reports compare equal to everything.
		Arrays.sort(ancestorArray, new Comparator<IAncestorReport>() {
			public int compare(IAncestorReport o1, IAncestorReport o2) {
				if(o1 != null && o2 != null) {
					if (o1.getNameItemPairs().size() < o2.getNameItemPairs().size()) {
						return -1;
					}
					if (o1.getNameItemPairs().size() > o2.getNameItemPairs().size()) {
						return 1;
					}
					return 0;
				}
				return 0;
			}
		});

		List<String> folderHandleIDsList = new ArrayList();
		for (int ac = 0; ac < ancestorArray.length; ac++) {
			IAncestorReport ancestorReport = ancestorArray[ac];
			List<INameItemPair> nameItemPairs = ancestorReport.getNameItemPairs();
			if(!nameItemPairs.isEmpty() && nameItemPairs.size() > 2) {
				boolean anyParentsPresent = false;
				if(nameItemPairs.size()>3) {
					// Scans the intermediate folders from the nearest enclosing one outward. Index
					// size-2 is the candidate itself, and index 0 is never checked.
					for ( int nic = nameItemPairs.size()-3 ; nic > 0; nic--) {
						INameItemPair folderNameItemPair = nameItemPairs.get(nic);
						if(folderHandleIDsList.contains(folderNameItemPair.getItem().getItemId().getUuidValue())) {
							anyParentsPresent = true;
							break;
						}
					}
				}
				if(!anyParentsPresent) {
					INameItemPair folderNameItemPair = nameItemPairs.get(nameItemPairs.size()-2);
					IFolderHandle folder = (IFolderHandle) folderNameItemPair.getItem();
					folderHandleIDsList.add(folder.getItemId().getUuidValue());
					folderHandles.add(folder);
				}

			}
		}
		
		return folderHandles;
	}
			
	// Shows the workspace selection dialog on the UI thread through syncExec, which blocks the
	// caller until the user finishes. The result is passed out through a one-element array because
	// the Runnable cannot assign a local variable. Pressing OK with no usable selection shows a
	// warning and reopens the dialog; the first warning uses one message and each later warning
	// uses a second one. Cancel leaves the slot null and an SCMException is thrown, so this method
	// never returns null.
	private IWorkspaceConnection determineWorkspaceToImportFrom(
			final IWorkspaceConnection targetStream, 
			final IWorkspaceManager scmWorkspaceManager, final ITeamRepository repository, final Shell shell) throws TeamRepositoryException, SCMException {

		final IWorkspaceConnection[] connection = new IWorkspaceConnection[1];
		shell.getDisplay().syncExec(new Runnable() {
			public void run() {
				
            	WorkspaceSelectionDialog selectionDialog = 
                    new WorkspaceSelectionDialog(shell,
                        new FilteredLoadLocationsProvider(scmWorkspaceManager, repository));
                selectionDialog.create();
                selectionDialog.getShell().setText(Messages.TeamConcertArtifactContributor_ImportAssetWorkspaceSelectionDialogTitle);
                selectionDialog.setMessage(Messages.TeamConcertArtifactContributor_ImportAssetWorkspaceSelectionDialogMessage);

				WorkspaceSelectionDialog prev = null;
                while (selectionDialog.open() == WorkspaceSelectionDialog.OK) {
                    connection[0] = selectionDialog.getWorkspaceConnection();
                    if (connection[0] == null) {
                    	
                    	
                    	String warningTitle = Messages.TeamConcertArtifactContributor_ImportAssetNoWorkspaceSelectedText;
                        String warningMessage = null;
                        if(prev == null) {
                        	warningMessage = Messages.TeamConcertArtifactContributor_ImportAssetNoWorkspaceSelectedMessage;
                        } else {
                        	warningMessage = Messages.TeamConcertArtifactContributor_ImportAssetPreviouslySelectedWorkspaceIncompatibleMessage;
                        }

                        MessageDialog.openWarning(shell,
                            warningTitle,
                            warningMessage);
                        prev = selectionDialog;
                        continue;
                    }
                    
                    return;
                }            
			}
		});

        if (connection[0] == null)
            throw new SCMException(Messages.TeamConcertArtifactContributor_ErrorCannotImportAssetWithoutWorkspace);

        return connection[0];
	}



	/** (non-Javadoc)
	 * @see com.ibm.ram.internal.rich.core.scm.AbstractSCMArtifactContributor#isResourceSCMManaged(org.eclipse.core.resources.IResource)
	 */
	public boolean isResourceSCMManaged(IResource resource) throws SCMException {
		// A resource counts as managed whenever it adapts to IShareable; no server is contacted.
		boolean managed = false;
		
		IShareable shareable = resource.getAdapter(IShareable.class);
		managed = shareable != null;
		
		return managed;
	}
	
	/** (non-Javadoc)
	 * @see com.ibm.ram.internal.rich.core.scm.AbstractSCMArtifactContributor#isSCMResourceModified(org.eclipse.core.resources.IResource)
	 */
	public boolean isSCMResourceModified(IResource resource) throws SCMException {
		
		// Reports a resource as modified if it has pending local changes, or if any active change
		// set in its repository workspace touches its versionable item. Errors lean toward
		// modified: a TeamRepositoryException on any logged-in repository gives true, and so does
		// having no logged-in repository that resolves the workspace. Once true, the loops keep
		// running but never reset it.
		boolean modified = false;
		
		IShareable shareable = resource.getAdapter(IShareable.class);
		if(shareable != null) {
			
			// check to see if any unpublished changes in local workspace
			ILocalChange[] changes = FileSystemCore.getSharingManager().getLocalChangeManager().getPendingChanges(
					new IShareable[] { shareable });
			
			if(changes != null && changes.length > 0)
				modified = true;
			
			if(!modified) {
				// Only reached when nothing is pending locally. The share's descriptor tells
				// whether the resource is loaded from a repository workspace and which component
				// it belongs to.
				ISharingDescriptor sd = shareable.getShare().getSharingDescriptor();
				if(sd.associatedWithWorkspace()) {
					// now check if changes are in active changesets of the repository workspace
					IContextHandle handle = sd.getConnectionHandle();
					if(handle instanceof IWorkspaceHandle) {
						IWorkspaceHandle wsHandle = (IWorkspaceHandle) handle;
						// The descriptor holds only a handle, so each logged-in repository is
						// asked for the workspace; an ItemNotFoundException just moves on to the
						// next repository.
						ITeamRepository[] repos = TeamPlatform.getTeamRepositoryService().getTeamRepositories();
						boolean workspaceHandleFound = false;
						for(int rc = 0; rc < repos.length; rc++) {
							if(repos[rc].loggedIn()) {
								
								try {
									IWorkspaceConnection wsConnection = null;
									try {
										wsConnection = SCMPlatform.getWorkspaceManager(repos[rc])
										.getWorkspaceConnection(wsHandle,
												new NullProgressMonitor());
									} catch (ItemNotFoundException e) {
										logger.log(Level.FINER, "Unable to determine workspace connection in repository", e); //$NON-NLS-1$
										wsConnection = null;
									}

									if(wsConnection != null) {
										workspaceHandleFound = true;
										List changeSets = wsConnection.activeChangeSets(sd.getComponent());
										if(changeSets != null && changeSets.size() > 0) {
											
											for(int csc = 0; csc < changeSets.size(); csc++) {
												
												IChangeSetHandle cset = (IChangeSetHandle)changeSets.get(csc);
												
												String[] props = new String[] {IChangeSet.CHANGES_PROPERTY};
												IItem item = repos[rc].itemManager().fetchPartialItem(cset, 0,
																		 Arrays.asList(props), null);
												if(item instanceof IChangeSet) {
													IChangeSet cs = (IChangeSet)item;
													List csChanges = cs.changes();
													if(csChanges != null && csChanges.size() > 0) {
														for(int cc = 0; cc < csChanges.size(); cc++) {
															IChange change = (IChange) csChanges.get(cc);
															// Change sets match the resource by versionable item
															// ID, not by path. A resource with a null
															// versionable cannot match.
															if(shareable.getVersionable() != null && change.item() != null
																	&& change.item().getItemId().equals(shareable.getVersionable().getItemId())) {
																modified = true;
															}
														}
													}
												}
											}
										}
									}
								} catch (TeamRepositoryException e) {
									logger.log(Level.WARNING, "Unable to determine if resource is modified or not", e); //$NON-NLS-1$
									modified = true;
								}
								
							}
						}
						
						if(!workspaceHandleFound)
							modified = true;
					}
				}
			}
		}
		return modified;
	}

	/** (non-Javadoc)
	 * @see com.ibm.ram.internal.rich.core.scm.AbstractSCMArtifactContributor#canHandleReferenceKind(com.ibm.ram.defaultprofile.ReferenceKind)
	 */
	public boolean canHandleReferenceKind(ReferenceKind referenceKind) {
		// Matches the kind by exact, case-sensitive name; a null kind is rejected.
		boolean canHandle = false;
		if(referenceKind != null) {
			canHandle = "com.ibm.ram.scm.teamconcert".equals(referenceKind.getName()); //$NON-NLS-1$
		}
		return canHandle;
	}


	/** (non-Javadoc)
	 * @see com.ibm.ram.internal.rich.core.scm.AbstractSCMArtifactContributor#isResourceSCMIgnored(org.eclipse.core.resources.IResource)
	 */
	public boolean isResourceSCMIgnored(IResource resource) {
		// The first share that yields a shareable for the resource decides, by asking the ignore
		// manager. Each share that yields none resets the result to false. So with at least one
		// share and no match the resource is not ignored, while with no shares at all, or an
		// exception before the first share is checked, it stays ignored.
		boolean ignored = true;
		try {
			IShare[] shares = FileSystemCore.getSharingManager().allShares();
			for(int sc = 0; sc < shares.length; sc++) {
				IShareable shareable = shares[sc].getShareable(resource.getFullPath(), resource.getType() != IResource.FILE);
				ignored =  (shareable != null && ((SharingManager)FileSystemCore.getSharingManager()).getIgnoreManager().shouldBeIgnored(shareable));
				if(shareable != null)
					break;
			}
		} catch (FileSystemClientException e) {
			logger.log(Level.WARNING, "Unable to determine if resource is ignored by TeamConcert", e); //$NON-NLS-1$
		}
		
		return ignored;
	}
	
	// Deletes the project, with force set, only when it exists and is under SCM control; other
	// projects are left in place. A checkpoint afterwards flushes the deletion before later steps
	// run.
	public void removeExistingProject(IProject project, IProgressMonitor monitor) throws SCMException {
		
		if(isProjectUnderSCMControl(project) && project.exists()) {
			try {
				project.delete(true, monitor);
				ResourcesPlugin.getWorkspace().checkpoint(true);
			} catch (CoreException e) {
				throw new SCMException(MessageFormat.format(Messages.AbstractSCMArtifactContributor_SCM_UnableToRemoveExistingProject, project.getName()));
			}
		}
	}
	
	// Both the superclass test and isResourceSCMManaged must pass; the latter only runs when the
	// former does.
	public boolean isProjectUnderSCMControl(IResource resource)  throws SCMException {
		if(super.isProjectUnderSCMControl(resource))
			return isResourceSCMManaged(resource);
		return false;
	}
	
	
	
	/**
	 * Creates a Team Concert reference for each root resource, creating and delivering a baseline
	 * per component, and maps each resource to its core and descriptive properties.
	 * 
	 * @see com.ibm.ram.internal.rich.core.scm.AbstractSCMArtifactContributor#createResourceToReferenceMap(org.eclipse.core.resources.IResource[], org.eclipse.core.resources.IResource, com.ibm.ram.common.data.AssetInformation)
	 */
	protected HashMap createResourceToReferenceMap(IResource[] rootSCMResources, IResource assetResource, AssetInformation asset) throws SCMException {
		HashMap resourceToReferenceMap = null;
		if(rootSCMResources != null && rootSCMResources.length > 0) {
			resourceToReferenceMap = new HashMap();

			// One label is computed per call, so every baseline created in this publish shares it.
			String baselineName = getBaselineLabel(asset);

		    // Map used to avoid creation of multiple baselines and rather refer to the baseline that was created during
		    // current iteration of processing.
		    HashMap componentToBaselineMap = new HashMap();
		    // componentToBaselineMap makes resources in the same component share one created and
		    // delivered baseline. For example, three projects in component C produce one baseline,
		    // and all three references carry its IDs.
		    for(int rc = 0; rc < rootSCMResources.length; rc++) {
		    	TeamConcertReference reference = createTeamConcertReference(rootSCMResources[rc], baselineName, true, componentToBaselineMap);
		    	// Resources not shared with a repository workspace yield null and are left out of
		    	// the map. A null or empty input array returns null rather than an empty map.
		    	if(reference == null)
		    		continue;
		        Properties coreProps = reference.getCoreProperties();
				Properties descriptiveProps = reference.getDescriptiveProperties();
				resourceToReferenceMap.put(rootSCMResources[rc], new Properties[]{coreProps, descriptiveProps});
		    }
	    
		}
		return resourceToReferenceMap;
	}
	
	// Builds the label as RAM_ followed by the GUID, version, asset name and today's long-format
	// date, joined by underscores. The date uses the default locale, so two publishes of the same
	// asset version on one day get the same label.
	private String getBaselineLabel(AssetInformation asset) {
		String dateTime = DateFormat.getDateInstance(DateFormat.LONG).format(Calendar.getInstance().getTime());
		return "RAM_" +  asset.getIdentification().getGUID() + "_" + asset.getIdentification().getVersion() + "_" + asset.getName() + "_" + dateTime; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
	}
	
	/**
	 * Returns the reference properties of each resource without creating a baseline,
	 * or null for resources that have no Team Concert reference.
	 * 
	 * @see com.ibm.ram.internal.rich.core.scm.AbstractSCMArtifactContributor#getSCMInfo(org.eclipse.core.resources.IResource[], org.eclipse.core.runtime.IProgressMonitor)
	 */
	public TeamContributor.ReferenceProperties[] getSCMInfo(IResource[] resources,
			IProgressMonitor monitor) throws SCMException {
		TeamContributor.ReferenceProperties[] scmReferences = null;
		if(resources != null && resources.length > 0) {
			
			// The result array is parallel to resources: slot i holds resource i's properties or
			// null.
			scmReferences = new TeamContributor.ReferenceProperties[resources.length];
			
			// No baseline is created on this path, so the name stays empty and the map passed on
			// is never filled.
			String baselineName = ""; //$NON-NLS-1$

		    // Map used to avoid creation of multiple baselines and rather refer to the baseline that was created during
		    // current iteration of processing.
		    HashMap componentToBaselineMap = new HashMap();
		    for(int rc = 0; rc < resources.length; rc++) {
		    	TeamConcertReference reference = createTeamConcertReference(resources[rc], baselineName, false, componentToBaselineMap);
		    	if(reference != null) {
			        final Properties coreProps = reference.getCoreProperties();
			        // Adds server, reference kind and project area under fixed keys on the core
			        // Properties the reference returned.
			        coreProps.put("TEAM_SERVER", reference.getServerLocation()); //$NON-NLS-1$
			        coreProps.put("TEAM_TYPE", getReferenceKindName()); //$NON-NLS-1$
			        coreProps.put("TEAM_AREA", reference.getProjectAreaName()); //$NON-NLS-1$
		
					final Properties descriptiveProps = reference.getDescriptiveProperties();
					
					// An anonymous holder captures the two final Properties, so callers get them
					// through the ReferenceProperties interface.
					scmReferences[rc] = new TeamContributor.ReferenceProperties() {
						public Properties getCoreProperties() {
							return coreProps;
						}

						public Properties getDescriptiveProperties() {
							return descriptiveProps;
						}
					};
		    	} else {
		    		scmReferences[rc] = null;
		    	}
		    }
	    
		}
		return scmReferences;
	}
	
	// Builds a reference for a resource loaded from a repository workspace; the resource must
	// adapt to IShareable. Resources not associated with a workspace, or whose connection handle
	// is not a workspace, give null. With serverUpdate true it creates and delivers a baseline on
	// the first repository that resolves the workspace and fills every field. With false it only
	// looks up stream and project area and leaves the baseline fields empty. Repository failures
	// are rethrown as SCMException with the original message.
	private static TeamConcertReference createTeamConcertReference(IResource resource, String baselineName, boolean serverUpdate, HashMap componentToBaselineMap) throws SCMException {
		
		TeamConcertReference reference = null;
		
		IShareable shareable = resource.getAdapter(IShareable.class);
		ISharingDescriptor sd = shareable.getShare().getSharingDescriptor();
		if(sd.associatedWithWorkspace()) {
			IContextHandle handle = sd.getConnectionHandle();
			if(handle instanceof IWorkspaceHandle) {
				IWorkspaceHandle wsHandle = (IWorkspaceHandle) handle;
			    IComponentHandle sdComponentHandle = sd.getComponent();
			    
				try {
							
			    	String baselineDisplayID = ""; //$NON-NLS-1$
			        String baselineID = ""; //$NON-NLS-1$
			        String serverLocation = ""; //$NON-NLS-1$
			        String streamName = ""; //$NON-NLS-1$
			        String streamID = ""; //$NON-NLS-1$
			        String componentName = ""; //$NON-NLS-1$
			        String componentID = ""; //$NON-NLS-1$
			        String projectAreaID = ""; //$NON-NLS-1$
			        String projectAreaName = ""; //$NON-NLS-1$
					
			        // Update path: repositories are tried in order whether or not they are logged
			        // in. The first one that resolves the workspace is used and the loop then
			        // breaks; unresolved ones are skipped with a log entry.
			        if(serverUpdate) {
						boolean oneServerFound = false;
						ITeamRepository[] repos = TeamPlatform.getTeamRepositoryService().getTeamRepositories();
						for(int rc = 0; rc < repos.length; rc++) {
							
							ITeamRepository teamRepository = repos[rc];
							
							IWorkspaceConnection wsConnection = null;
							try {
								wsConnection = SCMPlatform.getWorkspaceManager(teamRepository)
								.getWorkspaceConnection(wsHandle,
										new NullProgressMonitor());
							} catch (ItemNotFoundException e) {
								logger.log(Level.FINER, "Unable to determine workspace connection in repository", e); //$NON-NLS-1$
								wsConnection = null;
							} catch (TeamRepositoryException e) {
								logger.log(Level.FINE, "Unable to determine workspace connection in repository", e); //$NON-NLS-1$
								wsConnection = null;
							}

							if(wsConnection == null)
								continue;
							
							oneServerFound = true;

							IComponent sdComponent = (IComponent) teamRepository.itemManager().fetchCompleteItem(
									sdComponentHandle, 0, null);
							IWorkspaceConnection target = null;
							// A missing target stream aborts the whole reference, since the
							// baseline would have nowhere to be delivered.
							target = getTargetStream(wsConnection, sdComponent);
							if(target == null)
								throw new SCMException("Unable to determine a target stream for component: " + sdComponent.getName()); //$NON-NLS-1$
							
							IBaselineConnection baselineConnection = null;
							String componentUUIDValue = sdComponentHandle.getItemId().getUuidValue();
							// Reuses the baseline made earlier in this publish for the same
							// component. Otherwise it creates one in the workspace, compares the
							// workspace with the target by change sets including baseline info,
							// and delivers just that baseline. That way the baseline recorded in
							// the reference also reaches the stream.
							if(componentToBaselineMap.containsKey(componentUUIDValue)) {
								baselineConnection = (IBaselineConnection) componentToBaselineMap.get(componentUUIDValue);
							} else {
								IBaselineConnection baseline = wsConnection.createBaseline(
										sdComponentHandle, baselineName, 
										Messages.TeamConcertArtifactContributor_CreateReferenceNewBaselineDescription, 
										new NullProgressMonitor());
								
					            // Compare the workspace to the target stream and deliver the new baseline
					        	
								IChangeHistorySyncReport sync = wsConnection.compareTo(target,
								         WorkspaceComparisonFlags.CHANGE_SET_COMPARISON_ONLY
								         | WorkspaceComparisonFlags.INCLUDE_BASELINE_INFO,
								         Collections.EMPTY_LIST,
								         new NullProgressMonitor());
								
								
					            List baselineList = new ArrayList();
					            baselineList.add(baseline.getBaseline());
					    
					            try {
					                wsConnection.deliver(sync, baselineList, Collections.EMPTY_LIST,
									              new NullProgressMonitor());
								} catch (TeamRepositoryException e) {
									// A delivery failure throws before the map is updated, so this
									// component gets no map entry.
									logger.log(Level.WARNING, "Unable to deliver", e); //$NON-NLS-1$
									throw new SCMException(MessageFormat.format(Messages.TeamConcertArtifactContributor_ErrorUnableToCreateTeamConcertReference, e.getMessage()));
								}
								
								baselineConnection = baseline;
								componentToBaselineMap.put(componentUUIDValue, baselineConnection);
							}
				              
				            String[] projectNameIDPair = getProjectAreaNameAndID(target, teamRepository);
				            projectAreaName = projectNameIDPair[0];
				            projectAreaID = projectNameIDPair[1];

				            // baselineDisplayID is the baseline's numeric ID as text, while
				            // baselineID is its UUID value.
				            baselineDisplayID = Integer.toString(baselineConnection.getId());
				            baselineID = baselineConnection.getBaseline().getItemId().getUuidValue();
				            serverLocation = teamRepository.getRepositoryURI();
				            streamName = target.getName();
				            streamID = target.getContextHandle().getItemId().getUuidValue();
				            componentName = sdComponent.getName();
				            componentID = sdComponent.getItemId().getUuidValue();
							
							break;
						}
						
						// Thrown only when no repository resolved the workspace, because a
						// resolved one either throws or reaches break.
						if(!oneServerFound)
							throw new SCMException("Unable to determine atleast one repository connection to create reference"); //$NON-NLS-1$
						
			        } 
			        else {
			        	 // Read-only path: the server location comes from the descriptor. Each
			        	 // logged-in repository that resolves the workspace overwrites the stream
			        	 // and project-area fields, so the last such repository wins; if none
			        	 // does, they stay empty.
			        	 serverLocation = sd.getRepositoryUri();
			        	 
			        	 ITeamRepository[] repos = TeamPlatform.getTeamRepositoryService().getTeamRepositories();
			        	 for(int rc = 0; rc < repos.length; rc++) {
			        		 if(repos[rc].loggedIn()) {
			        			 
			        			IWorkspaceConnection wsConnection = null;
								try {
									wsConnection = SCMPlatform.getWorkspaceManager(repos[rc])
									.getWorkspaceConnection(wsHandle,
											new NullProgressMonitor());
								} catch (ItemNotFoundException e) {
									logger.log(Level.FINER, "Unable to determine workspace connection in repository", e); //$NON-NLS-1$
									wsConnection = null;
								}
			        			 
								if(wsConnection != null) {
									IComponent sdComponent = (IComponent)repos[rc].itemManager().fetchCompleteItem(
									            sdComponentHandle, 0, null);
									IWorkspaceConnection target = getTargetStream(wsConnection, sdComponent);
									if(target == null)
										throw new SCMException("Unable to determine a target stream for component: " + sdComponent.getName()); //$NON-NLS-1$
									streamName = target.getName();
		                            streamID = target.getContextHandle().getItemId().getUuidValue();
		                            
				                    String[] projectNameIDPair = getProjectAreaNameAndID(target, repos[rc]);
				                    projectAreaName = projectNameIDPair[0];
				                    projectAreaID = projectNameIDPair[1];
								}
			        		 }
			        	 }
	        			 // Component name and ID come from the descriptor and its handle, so no
	        			 // repository call is needed for them.
	        			 componentName = sd.getComponentName();
	        			 componentID = sdComponentHandle.getItemId().toString();
			        }
			        
					// The last two arguments record whether the resource is something other than a
					// file, and its full workspace path.
					reference = new TeamConcertReference(serverLocation, projectAreaName, projectAreaID,
				        		streamName, streamID, componentName, componentID,
				        		baselineName, baselineID, baselineDisplayID,
				        		(resource.getType() != IResource.FILE), resource.getFullPath().toString());
					}catch (TeamRepositoryException e) {
						throw new SCMException(e.getMessage(), e);
					}
		    }
		}
		return reference;
	}
	

	// Returns {name, UUID value} of the project area above the team area that owns the stream.
	// Both slots stay null when target or repository is null, when the owner is not a team area (a
	// stream owned directly by a project area, for example), or when the team has no project area.
	// Only the item ID and name properties are fetched.
	private static String[] getProjectAreaNameAndID(IWorkspaceConnection target, ITeamRepository repository) throws TeamRepositoryException {
        String[] nameAndID = new String[2];
        if(target != null && repository != null) {
        	
            IAuditableHandle auditHandle = target.getOwner();
			
            if(auditHandle instanceof ITeamAreaHandle) {
            	ITeamAreaHandle teamHandle = (ITeamAreaHandle)auditHandle;
            	IItem item = repository.itemManager().fetchCompleteItem(teamHandle, 0, null);
            	if(item instanceof ITeamArea) {
            		ITeamArea team = (ITeamArea)item;
            		IProjectAreaHandle projectHandle = team.getProjectArea();
            		if(projectHandle != null) {
            			String[] props = new String[] {IProjectArea.ITEM_ID_PROPERTY, "name"}; //$NON-NLS-1$
            			item = repository.itemManager().fetchPartialItem(projectHandle, 0, 
       							 Arrays.asList(props), null);
            			if(item instanceof IProjectArea) {
            				IProjectArea projectArea = (IProjectArea) item;
                            nameAndID[0] = projectArea.getName();
                            nameAndID[1] = projectArea.getItemId().getUuidValue();
            			}
            		}
            	}
            }
        }
		return nameAndID;
	}
	
	
	/** (non-Javadoc)
	 * @see com.ibm.ram.internal.rich.core.scm.AbstractSCMArtifactContributor#determineChildrenToCheckin(org.eclipse.core.resources.IResource, java.util.List, com.ibm.ram.internal.rich.core.scm.AbstractSCMArtifactContributor)
	 */
	protected void determineChildrenToCheckin(IResource resource, List resources, AbstractSCMArtifactContributor contributor) {
		// Walks the tree depth first through the contributor argument, not this instance. Each
		// non-ignored resource is added if it is unmanaged, or if it is managed and modified; an
		// ignored resource is skipped along with its whole subtree. An SCMException for one
		// resource is logged and its children are still visited.
		if(!contributor.isResourceSCMIgnored(resource)) {		
			try {
			    if(contributor.isResourceSCMManaged(resource)) {
			        if(contributor.isSCMResourceModified(resource))
			            addUnique(resources, resource);
			    }
			    else {
			        addUnique(resources, resource);
			    }
			} catch (SCMException e) {
				logger.log(Level.WARNING, "Unable to determine children resources to checkin", e); //$NON-NLS-1$
			}
		
			if(resource instanceof IContainer) {
				IContainer container = (IContainer)resource;
				try {
					IResource[] children = container.members();
					if(children != null) {
						for(int cc = 0; cc < children.length; cc++) {
							determineChildrenToCheckin(children[cc], resources, contributor);
						}
					}
				} catch (CoreException e) {
					logger.log(Level.WARNING, "Unable to determine children resources to checkin", e); //$NON-NLS-1$
				}
			}
		}
	}
	
	
	protected void primCheckinSCMManagedResource(IResource resource) throws SCMException {}
	
	// Map keys are resources and values are their artifacts. isSCMResourceModified counts
	// repository errors as modified, so a server that cannot be reached makes managed resources
	// unpublishable. Returns an empty list, not null, for a null or empty map.
	protected List primGetUnPublishableArtifacts(HashMap projectSCMResourceToArtifactMap, IResource assetResource) throws SCMException {

		// Determine the Artifacts which can NOT be published because their resources
		// are not under SCM control or still have changes that have not been checked in.
		
		List unpublished = new ArrayList();
		
		if(projectSCMResourceToArtifactMap != null && projectSCMResourceToArtifactMap.size() > 0) {
			
			Iterator resourceItr = projectSCMResourceToArtifactMap.keySet().iterator();
			while(resourceItr.hasNext()) {
				
				IResource resource = (IResource)resourceItr.next();
				Artifact artifact = (Artifact)projectSCMResourceToArtifactMap.get(resource);
				
				boolean publish = true;
				if(isResourceSCMManaged(resource))
					publish = !isSCMResourceModified(resource);
				else
					publish = false;
				
				if(!publish)
					unpublished.add(artifact);
				
			}
		}
		
		return unpublished;
	}
	
	private void debug(String message, Throwable t) {
		 
	    logger.log(Level.FINEST, message, t);
	}	
	
	// Waits for the client's background change-tracking jobs before delegating, so recent edits
	// already show as pending when the superclass decides what to check in. An interruption of
	// that wait becomes an SCMException.
	public IResource[] getResourcesToCheckIn(IResource[] rootParentResources, IResource assetFileResource) throws SCMException {

		try {
			waitForResourceChangeJobsToComplete();
		} catch (InterruptedException e) {
			throw new SCMException("Interrupted waiting for files to checkin", e);
		}
		
		IResource[] toCheckin = super.getResourcesToCheckIn(rootParentResources, assetFileResource);

		StringBuffer debug = new StringBuffer();
		for(int rc = 0; rc < toCheckin.length; rc++) {
			debug.append(toCheckin[rc].getFullPath().toString() + ", ");
		}
		return toCheckin;
	}
	
	
	// Checks in and delivers in three phases. First it keeps only resources under SCM control.
	// Then, for each one, it syncs and checks in its pending local changes as a new change set and
	// collects the active change sets that touch it. Finally it delivers each collected change set
	// on its own to its component's target stream. Check-in and delivery errors are logged, not
	// thrown. Afterwards it re-queries the original resources and, if any are still unchecked in,
	// waits on a dialog; cancelling with resources left throws. Returns the last unchecked list.
	public IResource[] checkinResources(IResource[] resourcesToCheckin, IProgressMonitor monitor) throws SCMException {
		
		List allTeamConcertResources = new ArrayList();
		
		monitor.subTask(Messages.TeamConcertArtifactContributor_Monitor_DeterminingNewRTCResources);
		
		// The checkpoint flushes resource changes so that the change tracker sees the latest edits
		// before the wait below.
		ResourcesPlugin.getWorkspace().checkpoint(true);
		
		for(int rc = 0; rc < resourcesToCheckin.length; rc++) {
			// Resources failing this test are not checked in, but they are still part of the final
			// unchecked-in query, which uses the full input array.
			if(isProjectUnderSCMControl(resourcesToCheckin[rc])) {
				allTeamConcertResources.add(resourcesToCheckin[rc]);
			}
		}
		
		try {
			waitForResourceChangeJobsToComplete();
		} catch (InterruptedException e) {
			throw new SCMException("Interrupted waiting for files to checkin", e);
		}
		
		monitor.subTask(Messages.TeamConcertArtifactContributor_Monitor_AddingResourcesToRTC);
		
		IResource[] allResources = (IResource[]) allTeamConcertResources.toArray(new IResource[allTeamConcertResources.size()]);
		
		if(allResources.length > 0) {
			
			try {
				
				IWorkspaceConnection wsConnection = null;
				
				// Parallel lists: entry i of the connections list is the workspace that change set
				// i was found in, and it is used when delivering that change set.
				List toDeliverChangesets = new ArrayList();
				List toDeliverChangesetConnections = new ArrayList();
				
				for(int resc = 0; resc < allResources.length; resc++) {
					
					debug("START: " + allResources[resc], null);
					
					IShareable shareable = allResources[resc].getAdapter(IShareable.class);
					
					final ISharingDescriptor sd = shareable.getShare().getSharingDescriptor();
					if(sd.associatedWithWorkspace()) {
						
						debug("\t Associated with workspace: true", null);
						
						IContextHandle handle = sd.getConnectionHandle();
						
						// The repository is looked up by the descriptor's URI, so only that server
						// is used for this resource, unlike isSCMResourceModified, which tries
						// every logged-in one.
						ITeamRepository repository = TeamPlatform.getTeamRepositoryService().getTeamRepository(sd.getRepositoryUri());
						if(handle instanceof IWorkspaceHandle) {
							
							IWorkspaceHandle wsHandle = (IWorkspaceHandle) handle;
							wsConnection = null;
							
							try {
								wsConnection = SCMPlatform.getWorkspaceManager(repository)
								.getWorkspaceConnection(wsHandle,
										new NullProgressMonitor());
							} catch (ItemNotFoundException e) {
								logger.log(Level.FINER, "Unable to determine workspace connection in repository", e); //$NON-NLS-1$
								wsConnection = null;
							}
							
							if(wsConnection != null) {
								
								try {
									
									debug("\t Committing component START", null);
									
									
									final IShareable shareable1 = shareable;
									final IWorkspaceConnection wsc = wsConnection;
									
									// Runs in a job and joins it. Pending changes for the
									// component are synced, this resource's changes are checked in
									// with a fixed comment, and the workspace is refreshed so
									// activeChangeSets below sees the new change set.
									runLongOp(new LongOpRunnable() {
										public void run(IProgressMonitor monitor) throws TeamRepositoryException, FileSystemClientException {
											ILocalChangeManager localChangeManager = FileSystemCore.getSharingManager().getLocalChangeManager();
									        localChangeManager.syncPendingChanges(wsc.getContextHandle(), 
									        		sd.getComponent(), 
									        		FileSystemCore.getSharingManager().getDefaultCFARoot());

									        ILocalChange[] localChanges = localChangeManager.getPendingChanges(
									        		new IShareable[] { shareable1 });
									        
									        new NewCheckInOperation(wsc, sd.getComponent(), localChanges, 
									        		Messages.TeamConcertArtifactContributor_CheckinResourceWorkspaceSynchronizationDescription,
									        		null).run(monitor);	
									        
									        wsc.refresh(monitor);
										}
									}, "Commiting changesets to server");

									debug("\t Committing component END", null);
								} catch (TeamRepositoryException e) {
									debug("\t ERROR Committing component", e);
									logger.log(Level.WARNING, "Unable to synchronize workspace changes with repository", e); 
								} catch (FileSystemClientException e) {
									debug("\t ERROR Committing component", e);
									logger.log(Level.WARNING, "Unable to synchronize workspace changes with repository", e); 
								}
								
									debug("Refreshing worksapce", null);
								// Collects each active change set of the component whose changes
								// include this resource's versionable item; break moves on after
								// the first matching change in a change set.
								List activeCsets = wsConnection.activeChangeSets(sd.getComponent());
								if(activeCsets != null && activeCsets.size() > 0) {

									for(int csc = 0; csc < activeCsets.size(); csc++) {
										
										IChangeSetHandle csHandle = (IChangeSetHandle)activeCsets.get(csc);
										Collection csetProps = Arrays.asList(new String[] {IChangeSet.CHANGES_PROPERTY});
										IItem item = repository.itemManager().fetchPartialItem(csHandle, 0,
																 csetProps, null);
										if(item instanceof IChangeSet) {
											IChangeSet cset = (IChangeSet)item;
											List csChanges = cset.changes();
											if(csChanges != null && csChanges.size() > 0) {
												for(int cc = 0; cc < csChanges.size(); cc++) {
													IChange change = (IChange) csChanges.get(cc);
													if(shareable.getVersionable() != null && change.item() != null
															&& change.item().getItemId().equals(shareable.getVersionable().getItemId())) {
														if(!toDeliverChangesets.contains(cset)) {
															debug("\t Found changeset: " + cset.getItemId().getUuidValue(), null);
															toDeliverChangesets.add(cset);
															toDeliverChangesetConnections.add(wsConnection);
														}
														break;
													}
												}
											}
										}
									}
								}
								
							}
						}
					}
					
					debug("END: " + allResources[resc], null);
					
				    
				}

				if(toDeliverChangesets.size() > 0) {
					// deliver changeset in the workspace...
				    for(int csc = 0; csc < toDeliverChangesets.size(); csc++) {
				        final IChangeSet cset = (IChangeSet)toDeliverChangesets.get(csc);
				        wsConnection = (IWorkspaceConnection)toDeliverChangesetConnections.get(csc);
				        // Each change set is delivered by itself to the target stream of its own
				        // component, so resources from different components can go to different
				        // streams.
				        IComponent csetComponent = (IComponent) wsConnection.teamRepository().itemManager()
					            .fetchCompleteItem(cset.getComponent(), 0, null);
					    IWorkspaceConnection target = getTargetStream(wsConnection, csetComponent);
				        final IWorkspaceConnection wsConnection2 = wsConnection;
				        final IWorkspaceConnection target2 = target;

				        try {
				        
					        	runLongOp(new LongOpRunnable() {
									
									public void run(IProgressMonitor monitor) throws TeamRepositoryException, FileSystemClientException {

										// Delivers only this change set, with no baselines. Any
										// failure, including runtime errors, is logged, and the
										// workspace is still refreshed afterwards.
										IChangeHistorySyncReport sync = wsConnection2.compareTo(target2,
												WorkspaceComparisonFlags.CHANGE_SET_COMPARISON_ONLY
												| WorkspaceComparisonFlags.INCLUDE_BASELINE_INFO,
										         Collections.EMPTY_LIST,
										         new NullProgressMonitor());
										
										List list = new ArrayList();
										list.add(cset);
										try {
											debug("Delivering changeset: " + cset.getItemId().getUuidValue() + " to stream: " + target2.getName(), null);
											debug("Changeset comment: " + cset.getComment(), null);
										    wsConnection2.deliver(sync, new ArrayList(), list, new NullProgressMonitor());
										    
										} catch (Throwable e) {
											debug("ERROR Delivering changeset: " + cset.getItemId().getUuidValue() + " to stream: " + target2.getName(), e);
											logger.log(Level.WARNING, "Unable to deliver", e); 
										}

										// implicity refresh workspace after delivery...
										wsConnection2.refresh(monitor);										
									}
								}, "Refreshing workspace after delivering changesets");
				        
						} catch (FileSystemClientException e) {
							logger.log(Level.WARNING, "Unable to refresh workspace after delivering changesets", e); //$NON-NLS-1$
						} catch (TeamRepositoryException e) {
							logger.log(Level.WARNING, "Unable to refresh workspace after delivering changesets", e); //$NON-NLS-1$
						}
				    }
				} 
				else {
					logger.log(Level.FINEST, "No Changesets to checkin"); //$NON-NLS-1$
				}
				
				
			} catch (TeamRepositoryException e) {
				logger.log(Level.WARNING, "Unable to checkin resources", e); //$NON-NLS-1$
				throw new SCMException(e.getMessage(), e);
			} 
		}
		
	    // LOOK FOR ANY RESOURCES THAT WERE IN STAGING AND STILL QUEUED FOR DELIVERY TO SERVER
		IResource[] uncheckedIn = getResourcesToCheckIn(resourcesToCheckin, null);
		// Resources still reported after delivery are waited on: the dialog lists them while the
		// loop pumps UI events and re-checks whenever the event queue is empty. This must run on
		// the UI thread, because Display.getCurrent() returns null on any other thread.
		if(uncheckedIn != null) {
			
			Shell shell = WorkbenchUtilities.getShell();
			ToDeliverResourcesDialog dialog = new ToDeliverResourcesDialog(shell);

			boolean allResourcesCheckedIn = false;
			boolean userCancelled = false;
			
			dialog.open();
			
			while(true) {
				if(Display.getCurrent().readAndDispatch())
					continue;
		        
				uncheckedIn = getResourcesToCheckIn(resourcesToCheckin, null);
				dialog.setUnCheckedInResources(uncheckedIn);
				
				// Done when nothing is left or the dialog's return code shows cancel; cancelling
				// after everything was checked in is not an error.
				allResourcesCheckedIn = uncheckedIn == null || uncheckedIn.length < 1;
				userCancelled = dialog.getReturnCode() == Window.CANCEL;
				
				if(allResourcesCheckedIn || userCancelled)
					break;
			}
			
			dialog.close();
			
			if(!allResourcesCheckedIn && userCancelled) {
				throw new SCMException("User cancelled delivering of changes to server", true); 
			}
			
			for(int rc = 0; rc < uncheckedIn.length; rc++) {
			}
			
		}
		
		return uncheckedIn;
	}
	
	// Identifies the client's save and local-change computation jobs by fully qualified class
	// name, since those classes are not referenced directly; a renamed class would no longer
	// match.
	private boolean isRTCResourceChangeJob(Job job) {
				
		if("com.ibm.team.filesystem.client.internal.DiskBackedMapManager$AsyncSaveJob".equals(job.getClass().getName()) || 
				"com.ibm.team.filesystem.client.internal.localchanges.LocalChangeTracker$LocalChangesComputer".equals(job.getClass().getName()))
			return true;
			
		return false;
	}
	
	// Blocks until each matching background job found at the time of the call has finished. The
	// listener is added before the job snapshot, so a job that finishes in between is still
	// recorded as done. A waiter job keeps removing finished jobs from the tracked list until it
	// is empty, and join() makes the caller wait for it. Both lists are synchronized because the
	// listener adds to one from other threads while the waiter reads both.
	private void waitForResourceChangeJobsToComplete() throws InterruptedException {
		final List rtcJobs = Collections.synchronizedList(new ArrayList());
		final List finishedRTCJobs = Collections.synchronizedList(new ArrayList());
		
		Job job = new Job("Wait for resource changes to checkin") { //$NON-NLS-1$
            protected IStatus run(IProgressMonitor monitor) {
                while((rtcJobs.size() > 0)) {
                    rtcJobs.removeAll(finishedRTCJobs);
                    schedule(200L);
                }
		    	
		    	logger.log(Level.FINEST, "[waitForResourceChangeJobsToComplete()]: All RTC Jobs DONE"); //$NON-NLS-1$
		        return Status.OK_STATUS;
            }
        };
		
        IJobChangeListener jobListener = new IJobChangeListener() {
			public void aboutToRun(IJobChangeEvent event) {}
			
			public void awake(IJobChangeEvent event) {}
			
			public void done(IJobChangeEvent event) {
				if(isRTCResourceChangeJob(event.getJob())) {
			        logger.log(Level.FINEST, "[waitForResourceChangeJobsToComplete()]: Job DONE: " + event.getJob()); //$NON-NLS-1$
					finishedRTCJobs.add(event.getJob());
				}
			}
			public void running(IJobChangeEvent event) {}
			public void scheduled(IJobChangeEvent event) {}
			public void sleeping(IJobChangeEvent event) {}
        };

        Job.getJobManager().addJobChangeListener(jobListener);
        Job[] jobs = Job.getJobManager().find(null);
        if(jobs != null) {
        	for(int jc = 0; jc < jobs.length; jc++) {
        		if(isRTCResourceChangeJob(jobs[jc])) {
			        logger.log(Level.FINEST, "[waitForResourceChangeJobsToComplete()]: WAITING FOR: " + jobs[jc]); //$NON-NLS-1$
        			rtcJobs.add(jobs[jc]);
        		}
        	}
        }

        job.schedule();
        job.join();        	
        Job.getJobManager().removeJobChangeListener(jobListener);		
	}
	

	// Work passed to runLongOp; its checked exceptions are carried back to the caller's thread.
	static interface LongOpRunnable {
		public void run(IProgressMonitor monitor) throws TeamRepositoryException, FileSystemClientException, SCMException;
	}
	
	// Runs the operation in a named Eclipse job and joins it, then rethrows in the caller
	// whichever of the three checked exceptions the job captured, testing TeamRepositoryException
	// first. Runtime exceptions are not carried back. An interrupted join is only logged, and the
	// captured exceptions are still checked.
	final void runLongOp(final LongOpRunnable longOpRunnable, String longOpName) throws TeamRepositoryException, FileSystemClientException, SCMException {
		
		// One-element arrays let the anonymous job store an exception that the enclosing method
		// can read after join.
		final TeamRepositoryException[] tre = new TeamRepositoryException[1];
		final FileSystemClientException[] fsce = new FileSystemClientException[1];
		final SCMException[] scme = new SCMException[1];
		
        Job job = new Job(longOpName) {
            protected IStatus run(IProgressMonitor monitor) {
                try {
                    longOpRunnable.run(monitor);
                } catch (TeamRepositoryException e) {
                	tre[0] = e;
                } catch (FileSystemClientException e) {
                	fsce[0] = e;
                } catch (SCMException e) {
                	scme[0] = e;
				}
                if (monitor.isCanceled())
                    return Status.CANCEL_STATUS;
                return Status.OK_STATUS;
            }
        };
        
        job.schedule();
        try {
			job.join();
		} catch (InterruptedException e) {
			logger.log(Level.WARNING, "Interrupted while waiting for " + longOpName + " job to finish", e); //$NON-NLS-1$
		}
		if(tre[0] != null) {
			throw tre[0];
		}
		if(fsce[0] != null) {
			throw fsce[0];
		}
		if(scme[0] != null) {
			throw scme[0];
		}
	} 

	/* (non-Javadoc)
	 * @see com.ibm.ram.internal.rich.core.scm.AbstractSCMArtifactContributor#cleanup(org.eclipse.core.runtime.IProgressMonitor)
	 */
	public void cleanup(IProgressMonitor monitor) {}

	/* (non-Javadoc)
	 * @see com.ibm.ram.internal.rich.core.scm.AbstractSCMArtifactContributor#validateBranchName(java.lang.String)
	 */
	public IStatus validateBranchName(String branchName) {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.internal.rich.core.scm.AbstractSCMArtifactContributor#activate()
	 */
	public void activate() {}
	
	
	// Static helper that builds a read-only reference, with no baseline and a fresh map, and
	// returns its display properties. It returns null for a null resource, for a resource not
	// loaded from a repository workspace, or when an SCMException occurs, which is logged.
	public static Properties getDisplayProperties(IResource resource) {
		Properties properties = null;
		if(resource != null) {
			try {
				TeamConcertReference ref = createTeamConcertReference(resource, "", false, new HashMap());
				properties = ref != null ? ref.getDisplayProperties() : null;
			} catch (SCMException e) {
				logger.log(Level.WARNING, "Unable to determine display information for resource: " + resource, e);
				properties = null;
			}
		}
		return properties;
	}

	
}
