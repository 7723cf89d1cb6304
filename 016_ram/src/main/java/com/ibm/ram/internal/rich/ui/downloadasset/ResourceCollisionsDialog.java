/*
 * A Yes/No/Cancel question dialog that checks whether downloading the selected assets would
 * overwrite existing workspace resources, or would place two artifacts at the same path, and shows
 * the affected resources in a tree. hasCollisions runs calculateCollisions once and caches the
 * answer. That calculation fills the two collision lists that createCustomArea later reads through
 * initializeContents, so hasCollisions must run before the dialog opens. setViewerInput turns the
 * chosen list into a root list and a parent-to-children map for the tree's content provider.
 * viewerConflictResources tells the label decorator which overlay to draw on each node.
 */
package com.ibm.ram.internal.rich.ui.downloadasset;

import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.Reference;
import com.ibm.ram.defaultprofile.ReferenceKind;
import com.ibm.ram.defaultprofile.Solution;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.rich.core.util.ArtifactUtilities;
import com.ibm.ram.internal.rich.ui.handler.HandlerUtils;
import com.ibm.ram.internal.rich.ui.scm.TeamUIContributorManager;
import com.ibm.ram.internal.rich.ui.util.ErrorReporter;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.internal.rich.ui.util.WorkbenchUtilities;
import com.ibm.ram.internal.scm.Utilities;
import com.ibm.ram.rich.ui.scm.TeamUIContributor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public class ResourceCollisionsDialog extends MessageDialog {  
	private static final Logger logger = Logger.getLogger(ResourceCollisionsDialog.class.getName());
	
	/**
	 * Stays null until hasCollisions first runs, then caches its result so the manifests are read
	 * and the paths checked only once.
	 */
	private Boolean collisions = null;
	
	/**
	 * Resources that already exist at an artifact's target path; null until calculateCollisions
	 * runs.
	 */
	private List existingCollisions; 
	
	/**
	 * Resources targeted by more than one artifact path among the imported assets; when any exist
	 * they are shown instead of existingCollisions.
	 */
	private List multipleAssetCollisions;	
	
	private TreeViewer viewer;
	
	/**
	 * Only the colliding resources of the current tree input, not their ancestors; the decorator
	 * uses this to choose the large or small overlay.
	 */
	private List viewerConflictResources = new ArrayList();

	/**
	 * Supplies the target container, the assets to import and their manifests.
	 */
	private final RAMDownloadAssetContributor contributor;

	/**
	 * Red text, set only when assets collide with each other.
	 */
	private Label errorLabel;
	
	/**
	 * Button index 1 ("No") is the default, so pressing Enter does not overwrite.
	 */
	public ResourceCollisionsDialog(Shell parentShell, RAMDownloadAssetContributor contributor) {
		super(
				parentShell,
				Messages.ResourceCollisionPage_Title,
				null,	// accept the default window icon
				Messages.ResourceCollisionsDialog_OverriteMessage,
				MessageDialog.QUESTION, new String[] { IDialogConstants.YES_LABEL,
						IDialogConstants.NO_LABEL, IDialogConstants.CANCEL_LABEL }, 1); // "No" is the default button
		this.contributor = contributor;
	}
	
	protected int getShellStyle() {
		return super.getShellStyle() | SWT.RESIZE;
	}

	
	
	/**
	 * Must be called before the dialog opens: initializeContents dereferences both collision
	 * lists, and they stay null until calculateCollisions runs.
	 */
	public boolean hasCollisions() {
		if(collisions==null){
			collisions = calculateCollisions();
		}
		return collisions;
	}

	/**
	 * The tree sits inside an expandable section with the error label below it; the contents are
	 * filled only after both widgets exist.
	 */
	protected Control createCustomArea(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		final ExpandableComposite expandableC = new ExpandableComposite(container, SWT.NONE);
		expandableC.setLayoutData(new GridData(GridData.FILL_BOTH));
		expandableC.setText(Messages.ResourceCollisionsDialog_ExistingResources);
		// The shell size is captured on the first expansion change, before any resize. Expanding
		// then sets the height to 400 at the same width, and collapsing restores the captured
		// size.
		expandableC.addExpansionListener(new ExpansionAdapter() {

			private Point size;

			public void expansionStateChanged(ExpansionEvent e) {
				super.expansionStateChanged(e);
				if (expandableC.isExpanded()) {
					getShell().setSize(new Point(size.x, 400));
				} else {
					getShell().setSize(size);
				}
			}
			
			public void expansionStateChanging(ExpansionEvent e) {
				if (size==null) {
					size = getShell().getSize();
				}
				super.expansionStateChanging(e);
			}
		});
	
		viewer = new TreeViewer(expandableC, SWT.BORDER);
		// Expects input as a two-element array, [root list, parent-to-children map], in the order
		// setViewerInput builds it; any other input is ignored. getParent returns null, so the
		// viewer cannot walk upward from a node.
		viewer.setContentProvider(new ITreeContentProvider() {
			private HashMap parentToChildrenMap = new HashMap();
			private List rootParents = new ArrayList();
			public Object[] getChildren(Object parentElement) {
				Object[] children = new Object[]{};
				if(parentToChildrenMap.containsKey(parentElement)){
					List childrenList = (List)parentToChildrenMap.get(parentElement);
					children = childrenList.toArray();
				}
				return children;
			}

			public Object getParent(Object element) {
				return null;
			}

			public boolean hasChildren(Object element) {
				Object[] children = getChildren(element);
				if(children.length>0){
					return true;
				} else {
					return false;
				}
			}

			public Object[] getElements(Object inputElement) {
				return rootParents.toArray();
			}

			public void dispose() {
				rootParents.clear();
				parentToChildrenMap.clear();
				parentToChildrenMap = null;
				rootParents = null;
			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
				if(newInput instanceof Object[]){
					Object[] inputs = (Object[])newInput;
					rootParents = (List)inputs[0];
					parentToChildrenMap = (HashMap)inputs[1];
				}
			}
		});
		// Uses workbench labels and icons, with a decorator that caches one decorated copy per
		// original image and per overlay size. Each base icon is decorated at most once for each
		// size. Elements that are not resources get null, which leaves their icon unchanged.
		viewer.setLabelProvider(new DecoratingLabelProvider(new WorkbenchLabelProvider(), new ILabelDecorator(){
			Map<Image, Image> originalToDecoratedMap = new HashMap();
			// decorated images for resources that are only parents of conflicts
			Map<Image, Image> originalToDecoratedSmallMap = new HashMap();
			
			public Image decorateImage(Image image, Object element) {
				if(element instanceof IResource){
					IResource res = (IResource)element;
					boolean conflict = viewerConflictResources.contains(res);
					Map<Image, Image> decoratedMap = conflict ? originalToDecoratedMap : originalToDecoratedSmallMap;
					if(!decoratedMap.containsKey(image)){
						decoratedMap.put(image, WorkbenchUtilities.decorate(image, conflict ? 
								ImageUtil.OVERLAY_CONFLICT : ImageUtil.OVERLAY_CONFLICT_SMALL, null, null));
					}
					return decoratedMap.get(image);
				}
				return null;
			}
			public String decorateText(String text, Object element) {
				return null;
			}
			public void addListener(ILabelProviderListener listener) {
			}
			// Disposes only the images this decorator created; the originals belong to the
			// workbench label provider.
			public void dispose() {
				for(Image decorated : originalToDecoratedMap.values()){
					decorated.dispose();
				}
				originalToDecoratedMap.clear();
				for(Image decorated : originalToDecoratedSmallMap.values()){
					decorated.dispose();
				}
				originalToDecoratedSmallMap.clear();
			}
			public boolean isLabelProperty(Object element, String property) {
				return false;
			}
			public void removeListener(ILabelProviderListener listener) {
			}
		}));
		
		viewer.expandAll();
		expandableC.setClient(viewer.getControl());
		
		errorLabel = new Label(container, SWT.NONE);
		errorLabel.setForeground(container.getDisplay().getSystemColor(SWT.COLOR_RED));
		errorLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		initializeContents();
		
		return container;
	}
	
	/**
	 * Collisions between imported assets take precedence: if any exist, the error text is set and
	 * only they are listed. Otherwise existing resources are listed, and with neither the tree
	 * gets an empty input.
	 */
	private void initializeContents() {
		if (multipleAssetCollisions.size()>0) {
			errorLabel.setText(Messages.ResourceCollisionPage_ResourcesExistInMultipleImportedAssets);
			setViewerInput((IResource[]) multipleAssetCollisions.toArray(new IResource[multipleAssetCollisions.size()]));
		} else if (existingCollisions.size()>0) {
			setViewerInput((IResource[]) existingCollisions.toArray(new IResource[existingCollisions.size()]));
		} else {
			setViewerInput(new IResource[]{});
		}
	}

	/**
	 * Each resource is linked to its parent, and each parent to its own parent, up to the
	 * workspace root. For example, /P/src/a.txt gives src→[a.txt], P→[src] and root P. A later
	 * /P/src/b.txt adds b.txt to src's list without duplicating src under P or P among the roots.
	 */
	private void setViewerInput(IResource[] resources){
		viewerConflictResources.clear();
		List rootParents = new ArrayList();
		HashMap parentToChildrenMap = new HashMap();		
		for(int rc=0; rc<resources.length; rc++){
			IResource child = resources[rc];	
			if(!viewerConflictResources.contains(child)){
				viewerConflictResources.add(child);
			}
			IContainer parent = child.getParent();
			// Stopping below the workspace root makes projects the top-level nodes; a resource
			// with a null parent becomes a root itself.
			while(parent != null && parent.getType()!= IResource.ROOT){
				List children = (List)parentToChildrenMap.get(parent);
				if(children==null){
					children = new ArrayList();
				}
				if(!children.contains(child)){
					children.add(child);					
				}
				// Stored on every pass because the list may have just been created.
				parentToChildrenMap.put(parent, children);
				child = parent;
				parent = child.getParent();
			}
			if(!rootParents.contains(child)){
				rootParents.add(child);
			}
		}
		
		// The array order must match what the content provider's inputChanged reads.
		viewer.setInput(new Object[]{rootParents, parentToChildrenMap});
		viewer.expandAll();
	}
	
	/**
	 * Two passes: first every top-level artifact gets its list of target path strings, then each
	 * path is checked. The first occurrence of a path is recorded; any later occurrence is a
	 * collision between assets. Every path, repeated or not, is also checked against the
	 * workspace. The result is true if either kind of collision was found.
	 */
	private Boolean calculateCollisions() { 
		IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
		IContainer target = contributor.getContainer();
		
		List allRootArtifacts = getAllTopLevelArtifacts();
		List projectArtifacts = getProjectsInAsset();
		
		List pathsUsedList = new ArrayList();				// contains list of those paths that have already been checked
		existingCollisions = new ArrayList(); 		// contains list of collisions with resources on disk
		multipleAssetCollisions = new ArrayList();	// contains list of collisions between imported assets
	
		// compute the target paths of each artifact
		HashMap artifactToPathListMap = new HashMap();
		for (Iterator artifactIterator = allRootArtifacts.iterator(); artifactIterator.hasNext();) {
			Artifact artifact = (Artifact) artifactIterator.next();	
			List pathsList = getPathsForArtifact(target, artifact, projectArtifacts);
			artifactToPathListMap.put(artifact, pathsList);
		}

		// iterate over the set of processed artifacts
		Boolean pageNeeded = false;
		for (Iterator pathIterator = allRootArtifacts.iterator(); pathIterator.hasNext();) {
			Artifact artifact = (Artifact) pathIterator.next();	
			List paths = (List)artifactToPathListMap.get(artifact);
			for (int pc=0; pc<paths.size(); pc++) {
				String pathString = (String) paths.get(pc);
				if (pathsUsedList.contains(pathString)) {
					// found a collision in the set
					// extract the resource for the collision
					Path path = new Path(pathString);
					// Resolves the parent folder of the repeated path; when that parent is the
					// workspace root, the path names a project instead.
					IContainer pathParent = (IContainer)wsRoot.findMember(path.removeLastSegments(1), true);
					if (pathParent!=null) { // found parent of collision
						if (pathParent.getType() != IResource.ROOT){
							IResource pathResource = pathParent.findMember(path.lastSegment());
							// Nothing exists there yet, so a folder or file handle is made, chosen
							// by the artifact kind; handles need no existing resource, which lets
							// the tree still display it.
							if(pathResource==null){
								if(ArtifactUtilities.isFolderArtifact(artifact)){
									pathResource = pathParent.getFolder(new Path(path.lastSegment()));
								} else {
									pathResource = pathParent.getFile(new Path(path.lastSegment()));
								}
							}
							if (pathResource != null) {
								if (!multipleAssetCollisions.contains(pathResource)) {
									multipleAssetCollisions.add(pathResource);
								}
							}
						} else {
							IProject p = wsRoot.getProject(pathString);
							if(p!=null && !multipleAssetCollisions.contains(p)){
								multipleAssetCollisions.add(p);
							}
						}
					}
					pageNeeded = true;
				} else {
					pathsUsedList.add(pathString);
				}		
				// at this point, we have either found a collision in the set
				// or this resource has not been processed yet.
				// now check whether it collides with something already on disk
				IResource r = wsRoot.findMember(new Path(pathString));
				if (r!=null && r.exists()) {
					pageNeeded = true;
					if (!existingCollisions.contains(r)) {
						existingCollisions.add(r);						
					}
				}
			}
		}
		
		return pageNeeded;
	}
	
	/**
	 * Projects among the top-level artifacts; getPathsForArtifact keeps their paths at workspace
	 * level instead of placing them under the target container.
	 */
	protected List getProjectsInAsset() {
		List projects = new ArrayList();
		List artifacts = getAllTopLevelArtifacts();
		Artifact element;
		Iterator iter = artifacts.iterator();
		while (iter.hasNext()) {
			element = (Artifact) iter.next();			
			if(HandlerUtils.isProject(element)){
				projects.add(element);
			}
		}
		return projects;
	}
	
	/**
	 * For each asset, loads the manifest and keeps the solution's artifacts, skipping URL,
	 * URL-cache and RAM hidden artifacts. An asset without a solution adds nothing. A manifest
	 * failure is logged and reported in a dialog, and the loop moves on, so that asset's artifacts
	 * are left out of the check.
	 */
	protected List getAllTopLevelArtifacts() {
		List topLevelArtifacts = new ArrayList();
		AssetInformation[] assetsToImport = contributor.getImportAssets();
		for (int i=0; i<assetsToImport.length; i++ ) {
			Asset asset;
			try {
				asset = contributor.getAssetManifest(assetsToImport[i], new NullProgressMonitor());
				Solution solution = asset.getSolution();
				if (solution!=null) {
					EList artifacts = solution.getArtifact();
					Iterator artifactIter = artifacts.iterator();
					while (artifactIter.hasNext()) {	
						Artifact artifact = (Artifact) artifactIter.next();
						// ignore url_cache, url or RAM hidden folders.
						if(!ManifestAccessor.isURLArtifact(artifact) 
								&& !ManifestAccessor.isURLCacheArtifact(artifact)
								&& !ArtifactUtilities.isRAMHiddenFolderOrChild(artifact)){
							topLevelArtifacts.add(artifact);
						}
					}
				}
			} catch (RAMServiceException e) {
				logger.warn(e.getMessage(), e);
				Shell shell = WorkbenchUtilities.getShell();
				if(shell != null){
					ErrorReporter.openErrorDialog(shell.getDisplay(), e.getMessage(), e);
				}
			} 
		}
		return topLevelArtifacts;
	}

	/**
	 * Referenced artifacts that are not SCM artifacts use the reference value; all others use the
	 * solution path joined with "/". Non-project artifacts are placed under the target. For
	 * example, target /P/lib with reference a/b.jar gives /P/lib/a/b.jar, while a project path
	 * stays as is.
	 */
	private List getPathsForArtifact(IContainer target, Artifact element, List projectArtifacts) {
		List pathsList = new ArrayList();
		Reference reference = element.getReference();
		String referencePath;
		// SCM artifacts default to the path in the solution
		if(reference != null && !isSCMArtifact(element)){
			referencePath = reference.getValue();
		} else {
			referencePath = element.computePathInSolution("/");
		}	
		
		// if it is a project artifact then use the path as the workspace name.
		String wsPath = referencePath;
		// With no target container the path is left unprefixed.
		if (!projectArtifacts.contains(element) && target != null) {
			wsPath = target.getFullPath().append(new Path(wsPath)).toString();
		}
		pathsList.add(wsPath);
		// SCM artifacts whose reference kind has a team contributor may add a second path from
		// their serialized reference properties. If parsing fails, it is logged and only the first
		// path is kept.
		if(HandlerUtils.isSCMArtifact(element)){
			TeamUIContributor contrib = TeamUIContributorManager.getInstance().getTeamUIContributor(element.getReference().getReferenceKind());
			if(contrib != null){
				try {
					Properties p = Utilities.deSerializeProperties(element.getReference().getValue());
					String path = p.getProperty("ARTIFACT_FILE_RELATIVE_PATH");
					if(path != null && !pathsList.contains(path)){
						pathsList.add(path);
					}
				} catch (Exception e) {
					logger.warn("Unable to determine resource for SCM artifact", e);
				}
			}
		}
		return pathsList;
	}

	/**
	 * True only when the artifact has a reference with a reference kind and its type is neither
	 * "url" nor "url_cache". This check is separate from the HandlerUtils check used in
	 * getPathsForArtifact.
	 */
	private boolean isSCMArtifact(Artifact element) {
		Reference reference = element.getReference();
		if(reference == null || "url".equals(element.getType()) || "url_cache".equals(element.getType())){
			return false;
		} else {
			ReferenceKind referenceKind = reference.getReferenceKind();
			if(referenceKind != null){
				return true;
			}
		}
		return false;
	}

}
