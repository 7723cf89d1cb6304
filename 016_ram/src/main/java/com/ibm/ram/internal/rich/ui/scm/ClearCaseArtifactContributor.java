package com.ibm.ram.internal.rich.ui.scm;

import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.Reference;
import com.ibm.ram.defaultprofile.ReferenceKind;
import com.ibm.ram.internal.rich.core.scm.AbstractSCMArtifactContributor;
import com.ibm.ram.internal.rich.core.scm.TeamContributorManager;
import com.ibm.ram.internal.rich.core.scm.Utilities;
import com.ibm.ram.internal.rich.core.util.Messages;
import com.ibm.ram.internal.scm.SCMReference;
import com.ibm.ram.internal.scm.clearcase.AbstractView;
import com.ibm.ram.internal.scm.clearcase.BaseClearCaseReference;
import com.ibm.ram.internal.scm.clearcase.ClearCaseException;
import com.ibm.ram.internal.scm.clearcase.ClearCaseReference;
import com.ibm.ram.internal.scm.clearcase.ClearcaseManager;
import com.ibm.ram.internal.scm.clearcase.FileInfo;
import com.ibm.ram.internal.scm.clearcase.SnapshotView;
import com.ibm.ram.internal.scm.clearcase.VersionFileInfo;
import com.ibm.ram.internal.scm.clearcase.ViewPrivateFileInfo;
import com.ibm.ram.rich.core.RichClientCorePlugin;
import com.ibm.ram.rich.core.scm.TeamContributor;
import com.ibm.ram.scm.SCMException;
import com.rational.clearcase.ClearCasePlugin;
import com.rational.clearcase.RSCMService;
import com.rational.resourcemanagement.cmutil.SelectionMapToCMUnits;
import com.rational.resourcemanagement.cmutil.UnitStatusCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.CharacterIterator;
import java.text.MessageFormat;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.team.core.Team;

/**
 * A ClearCase artifact contributor.
 * 
 */
public class ClearCaseArtifactContributor extends AbstractSCMArtifactContributor {

	protected static Logger logger = Logger.getLogger(ClearCaseArtifactContributor.class.getName());
	private static boolean activatedCCPlugin = false;
	
	protected String getRepositoryProviderID() {
		return "com.rational.clearcase.ccprovider_nature"; //$NON-NLS-1$
	}
	
	public void activate() {
		// always activate the cc plugin
		activateClearCasePlugin(true);
		// now update the decorator if necessary
		updateResourceDecorators(new IResource[]{ResourcesPlugin.getWorkspace().getRoot()});
	}
	
	protected SCMReference getSCMReference(Artifact scmArtifact) throws SCMException {
		return ClearCaseReference.parseReferenceValue(scmArtifact.getReference(), false);
	}
	
	public String getReferenceKindName() {
		return ClearCaseReference.getReferenceKindName();
	}
	
	protected boolean areSCMLocationsEqual(SCMReference ref1, SCMReference ref2) {
		boolean equal = false;
		if (ref1 != null && ref2 != null && ref1 instanceof BaseClearCaseReference && ref2 instanceof BaseClearCaseReference) {
			BaseClearCaseReference cc1 = (BaseClearCaseReference) ref1;
			BaseClearCaseReference cc2 = (BaseClearCaseReference) ref2;
			String elementUS1 = cc1.getElementUniversalSelector();
			String versionUS1 = cc1.getVersionUniversalSelector();
			String registry1 = cc1.getRegistryHost();
			
			String elementUS2 = cc2.getElementUniversalSelector();
			String versionUS2 = cc2.getVersionUniversalSelector();
			String registry2 = cc2.getRegistryHost();
			
			if (elementUS1.equals(elementUS2) && versionUS1.equals(versionUS2) && registry1.equals(registry2)) {
				equal = true;
			}
		}
		
		return equal;
	}
	
	/**
	 * Trigger an update of the decorators of the resources
	 * @param resourcesToUpdate
	 */
	private void updateResourceDecorators(IResource[] resourcesToUpdate) {
		if (resourcesToUpdate != null && resourcesToUpdate.length > 0) {
			
			RSCMService service = (RSCMService) ClearCasePlugin.getCMService();
			if (service != null) {
				StructuredSelection selection = new StructuredSelection(resourcesToUpdate);
				UnitStatusCache cache = service.convertSelectionToCMUnits(selection);
				service
						.getCmOperations()
						.queryStatus(cache);
				SelectionMapToCMUnits mapToCMUnits = new SelectionMapToCMUnits(selection,selection,cache);
				service.updateUIFromCommand(mapToCMUnits, false);
			}
		}
	}
	
	/**
	 * Activate the cc plugin
	 * @param force a boolean indicating if this is being forced. If true is always set
	 */
	public static void activateClearCasePlugin(boolean force) {
		RSCMService service = (RSCMService) ClearCasePlugin.getCMService();
		// only start if we need to
		if (service != null && (force || !activatedCCPlugin)) {
			activatedCCPlugin = true;
			if (!service.isClearCaseMode()) {
				service
					.connectToClearCase(true);
			}
		}
	}
	
	public boolean isResourceSCMManaged(IResource resource) throws SCMException {
		try {
			boolean managed = false;
			ClearcaseManager manager = ClearcaseManager.getInstance();
			if (manager != null) {
				managed = manager.isSharedWithClearCase(resource.getLocation().toFile());
			}
			return managed;
		} catch (ClearCaseException e) {
			throw new SCMException(MessageFormat.format(Messages.ClearCaseArtifactContributor_ErrorDetectingResourceClearCaseManaged, resource.getFullPath()), e);
		}
	}
	
	public boolean isSCMResourceModified(IResource resource) throws SCMException {
		try {
			boolean modified = false;
			ClearcaseManager manager = ClearcaseManager.getInstance();
			if (manager != null) {
				modified = manager.isCheckedOut(resource.getLocation().toFile());
			}
			return modified;
		} catch (ClearCaseException e) {
			throw new SCMException(MessageFormat.format(Messages.ClearCaseArtifactContributor_ErrorDetectingResourceClearCaseModified, resource.getFullPath()), e);
		}
	}
	
	public boolean canHandleReferenceKind(ReferenceKind referenceKind) {
		boolean canHandle = false;
		if (referenceKind != null) {
			canHandle = "clearcase".equals(referenceKind.getName()); //$NON-NLS-1$
		}
		return canHandle;
	}
	
	protected List primGetUnPublishableArtifacts(HashMap projectSCMResourceToArtifactMap, IResource assetResource)
			throws SCMException {
		List unpublishable = new ArrayList();
		if (projectSCMResourceToArtifactMap != null && projectSCMResourceToArtifactMap.size() > 0) {
			IResource[] resources = (IResource[]) projectSCMResourceToArtifactMap.keySet().toArray(new IResource[projectSCMResourceToArtifactMap.size()]);
			boolean[] canPublish = canPublish(resources);
			for (int fc = 0; fc < resources.length; fc++) {
				if (!canPublish[fc]) {
					unpublishable.add((Artifact) projectSCMResourceToArtifactMap.get(resources[fc]));
				}
			}
		}
		
		return unpublishable;
	}
	
	public boolean[] canPublish(IResource[] resources) throws SCMException {
		boolean[] canPublish = null;
		if (resources != null) {
			canPublish = new boolean[resources.length];
			try {
				boolean ccResourceFound = false;
				IResource[] ccResources = new IResource[resources.length];
				for (int rc = 0; rc < ccResources.length; rc++) {
					canPublish[rc] = true;
					if (isProjectUnderSCMControl(resources[rc])) {
						ccResources[rc] = resources[rc];
						ccResourceFound = true;
					} else {
						ccResources[rc] = null;
					}
				}
				
				if (ccResourceFound) {
					File[] files = Utilities.getFiles(ccResources);
					ClearcaseManager manager = ClearcaseManager.getInstance();
					FileInfo[] fileInfos = manager.getFileInfos(files);
					
					for (int fic = 0; fic < fileInfos.length; fic++) {
						canPublish[fic] = true;
						// handle ignored resources
						if (isProjectUnderSCMControl(resources[fic]) && !isResourceSCMIgnored(resources[fic])) {
							if (fileInfos[fic] instanceof ViewPrivateFileInfo) {
								canPublish[fic] = false;
							} else if (fileInfos[fic] instanceof VersionFileInfo) {
								VersionFileInfo vfi = (VersionFileInfo) fileInfos[fic];
								if (vfi.isCheckedOut()) {
									canPublish[fic] = false;
								}
							} else {
								canPublish[fic] = false;
							}
						}
					}
				}
			} catch (ClearCaseException e) {
				throw new SCMException(Messages.ClearCaseArtifactContributor_UnableToDetermineIfResourcesPublished, e);
			}
		}
		
		return canPublish;
	}
	
	public boolean isResourceSCMIgnored(IResource resource) {
		boolean ignored = false;
		File[] file = Utilities.getFiles(new IResource[] { resource });
		if (file[0] != null) {
			String filePath = file[0].getAbsolutePath();
			// a resource is considered to be ignored if it is either ignored by the 
			// team ignore hints or by the clearcase ignore list
			ignored = Team.isIgnoredHint(resource) || ClearCasePlugin.isIgnoredFile(filePath);
		}
		
		return ignored;
	}
	
	public void removeExistingProject(IProject project, IProgressMonitor monitor) throws SCMException {
		if (isProjectUnderSCMControl(project) && project.exists()) {
			try {
				project.delete(IResource.NEVER_DELETE_PROJECT_CONTENT, monitor);
				ResourcesPlugin.getWorkspace().checkpoint(true);
			} catch (CoreException e) {
				throw new SCMException(MessageFormat.format(Messages.AbstractSCMArtifactContributor_SCM_UnableToRemoveExistingProject, project.getName()));
			}
		}
	}
	
	public IStatus validateBranchName(String branchName) {
		IStatus status = null;
		boolean validBranch = true;
		String invalidMessage = null;
		if (branchName == null || branchName.length() < 1) {
			validBranch = false;
			invalidMessage = Messages.ClearCaseArtifactContributor_EmptyBranchName;
		} else {
			if (branchName.charAt(0) == '-') {
				validBranch = false;
				invalidMessage = Messages.ClearCaseArtifactContributor_HyphenBranchName;
			} else if (".".equals(branchName) || "..".equals(branchName) || "...".equals(branchName)) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				validBranch = false;
				invalidMessage = Messages.ClearCaseArtifactContributor_ReservedPathBranchName;
			} else {
				try {
					Integer.parseInt(branchName);
					validBranch = false;
					invalidMessage = Messages.ClearCaseArtifactContributor_NumberBranchName;
				} catch (NumberFormatException e1) {
					// an exception meaning that this is not a number is the expected behavior
				}
				if (validBranch) {
					StringCharacterIterator citr = new StringCharacterIterator(branchName);
					for (char c = citr.first(); c != CharacterIterator.DONE; c = citr.next()) {
						if (!(Character.isLetterOrDigit(c) || c == '_' || c == '.' || c == '-')) {
							validBranch = false;
							invalidMessage = Messages.ClearCaseArtifactContributor_ComposedBranchName;
							break;
						}
					}
				}
			}
		}
		
		// only return a status object if the branch name is invalid
		if (!validBranch) {
			status = new Status(IStatus.ERROR, RichClientCorePlugin.getPluginId(), IStatus.ERROR, invalidMessage, null);
		}
		
		return status;
	}
	
	public boolean isProjectUnderSCMControl(IResource resource) throws SCMException {
		if (super.isProjectUnderSCMControl(resource)) {
			return isResourceSCMManaged(resource);
		}
		
		return false;
	}
	
	/**
	 * Return all the files from a given array of resources
	 * @param resources an array of resources from which to obtain their respective files
	 * @return an array of files corresponding to those resources provided in the argument.
	 */
	private File[] getFiles(IResource[] resources) {
		File[] files = null;
		if (resources != null) {
			files = new File[resources.length];
			for (int rc = 0; rc < resources.length; rc++) {
				IPath location = resources[rc].getLocation();
				files[rc] = location.toFile();
			}
		}
		
		return files;
	}
	
	public IResource[] checkinResources(IResource[] resourcesToCheckin, IProgressMonitor monitor) throws SCMException {
		ClearcaseManager manager = ClearcaseManager.getInstance();
		if (manager != null) {
			// collect the resources we need to checkin only
			List clearCaseResourcesList = new ArrayList();
			for (int rc = 0; rc < resourcesToCheckin.length; rc++) {
				// first check to see that the resource is clearcase managed
				if (isProjectUnderSCMControl(resourcesToCheckin[rc])) {
					clearCaseResourcesList.add(resourcesToCheckin[rc]);
				}
			}
			// only continue if there is something to check in
			if (clearCaseResourcesList.size() > 0) {
				try {
					monitor.subTask(com.ibm.ram.internal.rich.ui.util.Messages.ClearCaseArtifactUIContributor_Monitor_DeterminingNewCCResources);
					IResource[] clearCaseResources = (IResource[]) clearCaseResourcesList.toArray(new IResource[clearCaseResourcesList.size()]);
					File[] files = getFiles(clearCaseResources);
					FileInfo[] fileInfos = manager.getFileInfos(files);
					File viewFile = null;
					List newOnes = new ArrayList();
					List existingOnes = new ArrayList();
					for (int fc = 0; fc<fileInfos.length;fc++) {
						if (fileInfos[fc] != null) {
							if (fileInfos[fc] instanceof ViewPrivateFileInfo) {
								newOnes.add(files[fc]);
							} else if (fileInfos[fc] instanceof VersionFileInfo) {
								VersionFileInfo vfi = (VersionFileInfo) fileInfos[fc];
								if (vfi.isCheckedOut()) {
									existingOnes.add(files[fc]);
								}
							}
						}
						
					}
					if (existingOnes.size() > 0) {
						monitor.subTask(MessageFormat.format(com.ibm.ram.internal.rich.ui.util.Messages.ClearCaseArtifactUIContributor_Monitor_CheckingInToCC,new Integer(existingOnes.size())));
						File[] existingFiles = (File[]) existingOnes.toArray(new File[existingOnes.size()]);
						manager.checkin(existingFiles);
						viewFile = existingFiles[0];
					}
					
					if (newOnes.size()>0) {
						List newLeafs = new ArrayList();
						// now we need to determine roots so that 
						// we only add discrete files or directories
						for (int nc = 0; nc<newOnes.size();nc++) {
							File newFile = (File) newOnes.get(nc);
							String newFilePath = newFile.getAbsolutePath();
							// compare the new file against every 'leaf' collected so far
							boolean isContained = false;
							int newLeafIndex = -1;
							for (int cc = 0; cc<newLeafs.size();cc++) {
								File leafFile = (File) newLeafs.get(cc);
								String leafFilePath = leafFile.getAbsolutePath();
								// skip the new file/folder if its path is part of the current leaf's path
								if (leafFilePath.equals(newFilePath) || leafFilePath.startsWith(newFilePath + File.separator)) {
									isContained = true;
									break;
								} else {
									// if the new directory's path contains the leaf's path,
									// it is inserted before that leaf
									if (newFile.isDirectory() && newFilePath.indexOf(leafFilePath) > -1) {
										newLeafIndex = cc;
										break;
									}
								}
							}
							if (!isContained) {
								if (newLeafIndex > -1) {
									newLeafs.add(newLeafIndex, newFile);
								} else {
									newLeafs.add(newFile);
								}
							}
						}
						
						if (newLeafs.size() > 0) {
							monitor.subTask(MessageFormat.format(com.ibm.ram.internal.rich.ui.util.Messages.ClearCaseArtifactUIContributor_Monitor_AddingToCC,new Integer(newLeafs.size())));
							if (!manager.addToSourceControl((File[]) newLeafs.toArray(new File[newLeafs.size()]))) {
								throw new SCMException(com.ibm.ram.internal.rich.ui.util.Messages.ClearCaseArtifactUIContributor_UnableToAddToCC);
							} else if (viewFile == null) {
								viewFile = (File) newLeafs.get(0);
							}
						}
					}
					
					// determine if we're working with a snapshot view
					if (viewFile != null) {
						AbstractView v = manager.getViewAtLocation(viewFile);
						if (v instanceof SnapshotView) {
							SnapshotView sv = (SnapshotView) v;
							manager.updateSnapshotView(sv);
						}
					}					
					updateResourceDecorators(clearCaseResources);
				} catch (ClearCaseException e) {
					throw new SCMException(com.ibm.ram.internal.rich.ui.util.Messages.SubmitOrUpdateAssetOperation_Unable_to_checkin, e);
				}
			}
		}
		
		return new IResource[]{};
	}
	
	protected void primCheckinSCMManagedResource(IResource resource) throws SCMException {
		ClearcaseManager manager = ClearcaseManager.getInstance();
		try {
			File file = resource.getLocation().toFile();
			FileInfo fi = manager.getFileInfo(file);
			if (fi instanceof ViewPrivateFileInfo) {
				if (!manager.addToSourceControl(new File[]{file})) {
					throw new SCMException(com.ibm.ram.internal.rich.ui.util.Messages.ClearCaseArtifactUIContributor_UnableToAddToCC);
				}
				updateResourceDecorators(new IResource[]{resource});
			} else if (fi instanceof VersionFileInfo) {
				VersionFileInfo vfi = (VersionFileInfo) fi;
				if (vfi.isCheckedOut()) {
					manager.checkin((new File[]{file}));
					updateResourceDecorators(new IResource[]{resource});
				}
			}
		} catch (ClearCaseException e) {
			throw new SCMException(MessageFormat.format(com.ibm.ram.internal.rich.ui.util.Messages.ClearCaseArtifactUIContributor_UnableToCheckinResource, resource.getLocation().toString()), e);
		}
	}
	
	protected HashMap createResourceToReferenceMap(IResource[] scmResources, IResource assetResource, AssetInformation asset) throws SCMException {
		HashMap resourceToReferenceMap = null;
		if (scmResources != null && scmResources.length > 0 && assetResource != null && assetResource instanceof IFile) {
			try {
				IProject[] scmResourceProjects = Utilities.getProjects(scmResources);
				ClearcaseManager manager = ClearcaseManager.getInstance();
				String label = com.ibm.ram.internal.scm.Utilities.getAssetLabel(asset);
				List uniqueProjectList = new ArrayList();
				String[] rootPathInContainers = new String[scmResources.length];
				for (int pc = 0; pc<scmResources.length;pc++) {
					if (!uniqueProjectList.contains(scmResourceProjects[pc])) {
						uniqueProjectList.add(scmResourceProjects[pc]);
					}
					rootPathInContainers[pc] = scmResources[pc].getFullPath().toString();
				}
				IProject[] uniqueProjects = (IProject[]) uniqueProjectList.toArray(new IProject[uniqueProjectList.size()]);
				File[] uniqueProjectFiles = Utilities.getFiles(uniqueProjects);
				manager.applyLabel(uniqueProjectFiles, label, true);
				File[] scmResourceProjectFiles = Utilities.getFiles(scmResourceProjects);
				ClearCaseReference[] ccRefs = manager.createReferences(scmResourceProjectFiles, label, rootPathInContainers);
				if (ccRefs!=null && ccRefs.length>0) {
					resourceToReferenceMap = new HashMap();
					for (int refC = 0; refC < ccRefs.length; refC++) {
						if (ccRefs[refC]!=null) {
							Properties coreProps = ccRefs[refC].getCoreProperties();
							Properties descriptiveProps = ccRefs[refC].getDescriptiveProperties();
							
							resourceToReferenceMap.put(scmResources[refC],new Properties[]{coreProps,descriptiveProps});
						}
					}
				} else {
					logger.warn("ClearCaseArtifactUIContributor: Create references called with no projects"); //$NON-NLS-1$
				}
			} catch (ClearCaseException e) {
				throw new SCMException(com.ibm.ram.internal.rich.ui.util.Messages.ClearCaseArtifactUIContributor_UnableToDetermineArtifactReferences, e);
			}
		}
		
		return resourceToReferenceMap;
	}
	
	public TeamContributor.ReferenceProperties[] getSCMInfo(IResource[] resources, IProgressMonitor monitor) throws SCMException {
		TeamContributor.ReferenceProperties[] scmReferences = null;
		try {
			if (resources != null && resources.length > 0) {
				IProject[] scmResourceProjects = Utilities.getProjects(resources);
				scmReferences = new TeamContributor.ReferenceProperties[resources.length];
				ClearcaseManager manager = ClearcaseManager.getInstance();
				String[] rootPathInContainers = new String[resources.length];
				for (int pc = 0; pc < resources.length; pc++) {
					rootPathInContainers[pc] = resources[pc].getFullPath().toString();
				}
				File[] scmResourceProjectFiles = Utilities.getFiles(scmResourceProjects);
				ClearCaseReference[] ccRefs = manager.createReferences(scmResourceProjectFiles, "", rootPathInContainers); //$NON-NLS-1$
				for (int rc = 0; rc < ccRefs.length; rc++) {
					final ClearCaseReference reference = ccRefs[rc];
					if (reference != null) {
						final Properties coreProps = reference.getCoreProperties();
						coreProps.put("TEAM_SERVER", reference.getVob().getServerHost()); //$NON-NLS-1$
						coreProps.put("TEAM_TYPE", getReferenceKindName()); //$NON-NLS-1$
						coreProps.put("TEAM_AREA", reference.getVob().getDescription()); //$NON-NLS-1$
						final Properties descriptiveProps = reference.getDescriptiveProperties();
						
						scmReferences[rc] = new TeamContributor.ReferenceProperties(){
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
		} catch (ClearCaseException e) {
			throw new SCMException(com.ibm.ram.internal.rich.ui.util.Messages.ClearCaseArtifactUIContributor_UnableToDetermineArtifactReferences, e);
		}
		
		return scmReferences;
	}
	
	protected void determineChildrenToCheckin(IResource artifactFile, List resources, AbstractSCMArtifactContributor contributor) {
		if (artifactFile != null) {
			ClearcaseManager manager = ClearcaseManager.getInstance();
			List affectedResourceList = new ArrayList();
			affectedResourceList.add(artifactFile);
			affectedResourceList.addAll(getAllChildren(artifactFile));
			// remove the resources that the contributor ignores
			for (int rc = 0; rc < affectedResourceList.size(); rc++) {
				IResource r = (IResource) affectedResourceList.get(rc);
				if (contributor.isResourceSCMIgnored(r)) {
					affectedResourceList.remove(r);
					rc--;
				}
			}
			// only continue if there is anything left
			if (affectedResourceList.size() > 0) {
				IResource[] affectedResources = (IResource[]) affectedResourceList.toArray(new IResource[affectedResourceList.size()]);
				File[] viewFiles = getFiles(affectedResources);
				try {
					FileInfo[] fis = manager.getFileInfos(viewFiles);
					for (int fic = 0; fic < fis.length; fic++) {
						if (fis[fic] instanceof ViewPrivateFileInfo) {
							addUnique(resources, affectedResources[fic]);
						} else if (fis[fic] instanceof VersionFileInfo) {
							VersionFileInfo vfi = (VersionFileInfo) fis[fic];
							if (vfi.isCheckedOut()) {
								addUnique(resources, affectedResources[fic]);
							}
						}
					}
				} catch (ClearCaseException e) {
					logger.warn("Unable to determine children to checkin", e); //$NON-NLS-1$
				}
			}
		}
	}
	
	/**
	 * Returns a list of all children of a given resource despite its type
	 * @param parent the resource for which to obtain all its children
	 * @return the children of the resource provided in the case this is a container. If not,
	 * or the resource has no children an empty list will be returned.
	 */
	private List getAllChildren(IResource parent) {
		List childrenList = new ArrayList();
		if (parent instanceof IContainer) {
			IContainer container = (IContainer) parent;
			try {
				IResource[] children = container.members();
				for (int cc = 0; cc<children.length;cc++) {
					childrenList.add(children[cc]);
					childrenList.addAll(getAllChildren(children[cc]));
				}
			} catch (CoreException e) {
				logger.warn("Unable to determine children of resource: " + parent.getFullPath().toString(), e); //$NON-NLS-1$
			}
		}
		
		return childrenList;
	}
	
	protected SnapshotView createSnapshotView(BaseClearCaseReference ccRef, Asset asset, ClearcaseManager manager) throws SCMException {
		SnapshotView snapshotView = null;
		String assetName = com.ibm.ram.internal.scm.Utilities.getOnlyLettersOrDigits(asset.getName());
		String assetVersion = com.ibm.ram.internal.scm.Utilities.getOnlyLettersOrDigits(asset.getVersion());
		String ramdomID = com.ibm.ram.internal.scm.Utilities.getOnlyLettersOrDigits(Long.toString(System.currentTimeMillis()));
		
		String viewTag = "asset-" + assetName + "_" //$NON-NLS-1$ //$NON-NLS-2$
				+ assetVersion + "_" + ramdomID; //$NON-NLS-1$
		try {
			// look for an existing snapshot view with the same tag
			AbstractView[] views = manager.getViews(viewTag);
			if (views != null) {
				for (int vc = 0; vc < views.length; vc++) {
					if (views[vc] instanceof SnapshotView) {
						SnapshotView sv = (SnapshotView) views[vc];
						if (sv.getTag().equals(viewTag)) {
							snapshotView = sv;
							break;
						}
					}
				}
			}
		} catch (ClearCaseException e) {
			logger.warn("Unable to determine existing views", e); //$NON-NLS-1$
		}
		
		if (snapshotView == null) {
			File viewsSharedFolder = ClearCasePreferencePage.getSharedViewsFolder();
			if (viewsSharedFolder == null || !viewsSharedFolder.exists()) {
				do {
					final List dialogOutputList = new ArrayList();
					Display.getDefault().syncExec(new Runnable() {
						public void run() {
							SelectSharedFolderDialog sharedDialog = new SelectSharedFolderDialog(Display.getDefault().getActiveShell());
							dialogOutputList.add(new Integer(sharedDialog.open()));
						}
					});
					boolean wasCancelled = false;
					// the user cancelled the import when preferences were needed
					if (dialogOutputList.size() < 1) {
						wasCancelled = true;
					} else if (((Integer) dialogOutputList.get(0)).intValue() == Window.CANCEL) {
						wasCancelled = true;
					}
					
					if (wasCancelled) {
						throw new SCMException(com.ibm.ram.internal.rich.ui.util.Messages.ClearCaseArtifactUIContributor_UnableToImportUserCancelledMessage, true);
					}
					
					viewsSharedFolder = ClearCasePreferencePage.getSharedViewsFolder();
				} while (viewsSharedFolder == null || !viewsSharedFolder.exists());
			}
			
			// now create the view
			viewsSharedFolder = ClearCasePreferencePage.getSharedViewsFolder();
			if (viewsSharedFolder != null && viewsSharedFolder.exists()) {
				String sharedFolderPath = ClearCasePreferencePage.getSharedViewsPath();
				File sharedFolder = ClearCasePreferencePage.getSharedViewsFolder();
				String viewPath = sharedFolderPath + "/" + viewTag; //$NON-NLS-1$
				File viewsFolder = new File(sharedFolder, viewTag);
				String errorMessage = NLS.bind(com.ibm.ram.internal.rich.ui.util.Messages.ClearCaseArtifactUIContributor_UnableToCreateSnapshotViewAt, viewPath);
					try {
						snapshotView = manager.createSnapshotView(viewTag, viewPath);
						if (viewsFolder == null || !viewsFolder.exists()) {
							throw new SCMException(errorMessage);
						} else {
							snapshotView.setCopyAreaFolder(viewsFolder);
							// now make a note of it for post mortem cleanup
							ClearCasePreferencePage.recordSnapshotViewCreation(snapshotView);
						}
					} catch (ClearCaseException e) {
						logger.warn("Unable to create snapshot view", e); //$NON-NLS-1$
						throw new SCMException(errorMessage, e);
					}
				
				if (snapshotView == null) {
					throw new SCMException(errorMessage);
				}
			} else {
				throw new SCMException(com.ibm.ram.internal.rich.ui.util.Messages.ClearCaseArtifactUIContributor_UnableToFindSharedFolderMessage);
			}
		} else if (snapshotView.getCopyAreaFolder() == null) {
			HashMap map = ClearCasePreferencePage.getCreatedSnapshotTagToLocationMap();
			if (map.containsKey(snapshotView.getTag())) {
				snapshotView.setCopyAreaFolder(new File((String)map.get(snapshotView.getTag())));
			}
		}
		
		return snapshotView;
	}
	
	protected IProject performImport(boolean useLatestCurrentBranch, boolean useOtherExistingBranch, boolean createNewBranch, String branchName, Artifact artifact, Asset asset, List projectsImportedThroughSCM, boolean overwrite, IProgressMonitor monitor) throws SCMException {
		IProject project = null;
		ClearcaseManager manager = ClearcaseManager.getInstance();
		if (manager == null) {
			return project;
		}
		Reference reference = artifact.getReference();
		
		BaseClearCaseReference ccRef = ClearCaseReference.parseReferenceValue(reference, true);
		
		// now set the project name
		int stopIndex = ccRef.getArtifactFileRelativePath().length() - 1;
		int secondSlash = ccRef.getArtifactFileRelativePath().substring(1).indexOf('/');
		if (secondSlash != -1) {
			stopIndex = secondSlash;
		}
		String projectName = ccRef.getArtifactFileRelativePath().substring(1, stopIndex + 1);
		
		if (ccRef.getVob() == null) {
			throw new SCMException(NLS.bind(com.ibm.ram.internal.rich.ui.util.Messages.ClearCaseArtifactUIContributor_UnableToREsolveVOB, ccRef.getElementUniversalSelector()));
		} else {
			SnapshotView sv = createSnapshotView(ccRef, asset, manager);
			if (sv != null && sv.getCopyAreaFolder() != null) {
				try {
					manager.mountVOB(ccRef.getVob());
				} catch (ClearCaseException e1) {
					logger.warn("Unable to mount VOB", e1); //$NON-NLS-1$
				}
				File viewLocation = sv.getCopyAreaFolder();
				String path;
				try {
					path = manager.resolveUniversalSelectorToPath(ccRef.getElementUniversalSelector(),viewLocation);
				} catch (ClearCaseException e) {
					throw new SCMException(com.ibm.ram.internal.rich.ui.util.Messages.ClearCaseArtifactUIContributor_UnableToResolveClearCaseElementToLoad, e);
				}
				// now reformat the version extended path
				path = path.replace('\\', '/');
				String elementPath = determineElementPath(path, ccRef, viewLocation);
				
				File configSpecFile = null;
				try {
					try {
						if (useLatestCurrentBranch) {
							configSpecFile = fillUseBranchConfigSpecFile(ccRef.getLastBranch(), ccRef, elementPath);
						} else {
							configSpecFile = fillUseBranchConfigSpecFile(branchName, ccRef, elementPath);
							
						}
					} catch (IOException e) {
						throw new SCMException(com.ibm.ram.internal.rich.ui.util.Messages.ClearCaseArtifactUIContributor_UnableToCreateConfigSpecForView, e);
					}
					
					if (!useLatestCurrentBranch) {
						try {
							if (!manager.makeBranchType(branchName, ccRef.getVob())) {
								throw new SCMException(com.ibm.ram.internal.rich.ui.util.Messages.ClearCaseArtifactUIContributor_UnableToCreateBranchType);
							} else {
								manager.associateAssetWithBranch(asset, branchName, ccRef.getVob());
							}
						} catch (ClearCaseException e) {
							throw new SCMException(com.ibm.ram.internal.rich.ui.util.Messages.ClearCaseArtifactUIContributor_UnableToCreateBranchType, e);
						}
					}
					
					try {
						// now apply the config spec file and reload the view
						manager.setConfigSpec(sv, configSpecFile, viewLocation);
						manager.updateSnapshotView(sv);
					} catch (ClearCaseException e) {
						throw new SCMException(com.ibm.ram.internal.rich.ui.util.Messages.ClearCaseArtifactUIContributor_UnableToLoadFilesFromClearCase, e);
					}
					
					File scmFolderLocation = new File(viewLocation, elementPath);
					if (!scmFolderLocation.exists()) {
						throw new SCMException(NLS.bind(com.ibm.ram.internal.rich.ui.util.Messages.ClearCaseArtifactUIContributor_UnableToLocateFolderToImport, scmFolderLocation));
					} else {
						project = importExistingProjectIntoWorkspace(scmFolderLocation, projectName, projectsImportedThroughSCM, overwrite, monitor);
					}
				} finally {
					if (configSpecFile != null) {
						configSpecFile.delete();
					}
				}
			} else {
				throw new SCMException(com.ibm.ram.internal.rich.ui.util.Messages.ClearCaseArtifactUIContributor_UnableToCreateSnapshotViewToConnectAsset);
			}
		}
		
		return project;
	}
	
	/**
	 * Determine the relative path of an element given a version extended label
	 * @param versionExtendedPath the version extended path
	 * @param ccRef an instance of the base ClearCaseReference
	 * @param viewLocation the folder in the snapshot view where the elements are copied to
	 * @return the relative path of an element
	 */
	protected String determineElementPath(String versionExtendedPath, BaseClearCaseReference ccRef, File viewLocation) {
		// the element path starts at the vob tag
		int vobStart = versionExtendedPath.indexOf(ccRef.getVob().getTag().replace('\\', '/') + "/"); //$NON-NLS-1$
		
		// now here we need to get rid of all the double @@ sections
		List elementPathList = new ArrayList();
		
		boolean versionSepMet = false;
		String elementPathSeed = versionExtendedPath.substring(vobStart);
		StringTokenizer pathSeparatorTokenizer = new StringTokenizer(elementPathSeed, "/", false); //$NON-NLS-1$
		while (pathSeparatorTokenizer.hasMoreTokens()) {
			String token = pathSeparatorTokenizer.nextToken();
			int versionIndex = token.indexOf("@@"); //$NON-NLS-1$
			if (versionIndex > -1) {
				versionSepMet = true;
				String elementPart = token.substring(0, versionIndex);
				elementPathList.add(elementPart);
				// since this is a version separator, skip the next
				// parts until we meet checked out or a version number
				while (pathSeparatorTokenizer.hasMoreTokens()) {
					String nextToken = pathSeparatorTokenizer.nextToken();
					if (nextToken.startsWith("CHECKEDOUT")) { //$NON-NLS-1$
						// stop here since the checked out section
						// is the farthest we can advance
						break;
					} else {
						try {
							int branchNumber = Integer.parseInt(nextToken);
							if (branchNumber > -1) {
								// this is a version number, so the
								// version part ends here
								break;
							}
						} catch (NumberFormatException e1) {
							// expected behavior
						}
					}
				}
			} else {
				// add this to the element path
				// the separator has already been
				// removed by the string tokenizer
				elementPathList.add(token);
				if (versionSepMet) {
					// skip the next parts until we meet
					// checked out or a version number
					while (pathSeparatorTokenizer.hasMoreTokens()) {
						String nextToken = pathSeparatorTokenizer.nextToken();
						if (nextToken.startsWith("CHECKEDOUT")) { //$NON-NLS-1$
							// stop here since the checked out section
							// is the farthest we can advance
							break;
						} else {
							try {
								int branchNumber = Integer.parseInt(nextToken);
								if (branchNumber > -1) {
									// this is a version number, so the
									// version part ends here
									break;
								}
							} catch (NumberFormatException e1) {
								// expected behavior
							}
						}
					}
				}
			}
		}
		
		String effectivePath = ""; //$NON-NLS-1$
		for (int lc = 0; lc < elementPathList.size(); lc++) {
			effectivePath = new StringBuilder(effectivePath).append("/").append((String) elementPathList.get(lc)).toString(); //$NON-NLS-1$
		}
		
		return effectivePath;
	}

	protected File fillUseBranchConfigSpecFile(String branchName, BaseClearCaseReference ccRef, String elementPath) throws IOException {
		File configSpecFile = File.createTempFile("configSpec", ".cs"); //$NON-NLS-1$ //$NON-NLS-2$
		FileOutputStream fos = new FileOutputStream(configSpecFile);
		String NL = System.getProperty("line.separator"); //$NON-NLS-1$
		// validate the nl
		if (NL == null || NL.length() < 1) {
			NL = "\r\n"; //$NON-NLS-1$
		}
		
		try {
			fos.write(new StringBuilder(NL).append("#####################").append(NL).toString().getBytes("UTF-8"));  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			fos.write(("# RAM Rich Client configuration start" + NL).getBytes("UTF-8"));  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			fos.write(("# Auto generated configuration. Please do not edit" + NL).getBytes("UTF-8"));  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			fos.write(("#####################" + NL).getBytes("UTF-8"));  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			fos.write(("element * CHECKEDOUT" + NL).getBytes("UTF-8")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			fos.write(("element * .../" + branchName + "/LATEST" + NL).getBytes("UTF-8")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			fos.write(("element * " + ccRef.getLabel() + " -mkbranch " + branchName + NL).getBytes("UTF-8")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			fos.write(("element * /main/LATEST -mkbranch " + branchName + NL).getBytes("UTF-8"));  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			
			// finally if we are doing a subfolder, just load that. Otherwise don't do anything.
			if (elementPath != null) {
				fos.write(("load \"" + elementPath + "\"" + NL).getBytes("UTF-8")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			}
			fos.write(("#####################" + NL).getBytes("UTF-8")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			fos.write(("# RAM Rich Client configuration end" + NL).getBytes("UTF-8")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			fos.write(("#####################" + NL).getBytes("UTF-8")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			
		} finally {
			fos.close();
		}
		
		return configSpecFile;
	}
	
	public static IProject importExistingProjectIntoWorkspace(File scmFolderLocation, String projectName, List projectsImportedThroughSCM, boolean overwrite, IProgressMonitor monitor) throws SCMException {
		IProject project = null;
		
		try {
			// create a project based on the given folder in the current view,
			// unless it is already present in the workspace
			IWorkspace workspace = ResourcesPlugin.getWorkspace();
			project = workspace.getRoot().getProject(projectName);
			
			boolean doImport = true;
			
			if (project.exists()) {
				if (projectsImportedThroughSCM.contains(project)) {
					doImport = false;
				} else if (overwrite) {
					TeamContributor teamContributor = TeamContributorManager.getInstance().getTeamContributor(project);
					if (teamContributor != null) {
						teamContributor.removeExistingProject(project, monitor);
					} else {
						project.delete(true, monitor);
					}
				} else {
					doImport = false;
				}
			}
			
			if (doImport) {
				IProjectDescription projectDescription = workspace.newProjectDescription(projectName);
				IPath path = new Path(scmFolderLocation.getAbsolutePath());
				
				projectDescription.setLocation(path);
				monitor
					.beginTask(
							com.ibm.ram.internal.rich.ui.util.Messages.ClearCaseArtifactUIContributor_ImportingClearCaseProjectTaskName, 100);
				project.create(projectDescription, new SubProgressMonitor(monitor, 10));
				project.open(new SubProgressMonitor(monitor, 90));
				
				ResourcesPlugin.getWorkspace().checkpoint(true);
			}
		} catch (CoreException e) {
			throw new SCMException(com.ibm.ram.internal.rich.ui.util.Messages.ClearCaseArtifactUIContributor_UnableToCreateProjectMessage, e);
		}
		
		return project;
	}
}
