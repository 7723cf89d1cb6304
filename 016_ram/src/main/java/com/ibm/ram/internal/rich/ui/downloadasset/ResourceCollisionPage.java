package com.ibm.ram.internal.rich.ui.downloadasset;

import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Reference;
import com.ibm.ram.defaultprofile.ReferenceKind;
import com.ibm.ram.internal.rich.core.util.ArtifactUtilities;
import com.ibm.ram.internal.rich.ui.handler.HandlerUtils;
import com.ibm.ram.internal.rich.ui.scm.TeamUIContributorManager;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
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
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * Wizard page listing workspace resources that downloaded artifacts would collide with. A path
 * claimed by more than one imported asset blocks the wizard; a path that already exists in the
 * workspace only offers the overwrite checkbox.
 */
public class ResourceCollisionPage extends AbstractRAMDownloadAssetPage {

	private static final String CLASS_NAME = ResourceCollisionPage.class.getName();

	private static final Logger logger = Logger.getLogger(CLASS_NAME);

	private static final String PAGE_NAME = "ResourceCollisionPage";  //$NON-NLS-1$

	public static final String COLLISION_RESOURCE_OVERWRITE = "collisionResourceOverwrite"; //$NON-NLS-1$

	private Button overwriteButton;

	private TreeViewer viewer;

	private List multipleAssetCollisions;

	private List existingCollisions;

	private boolean pageNeeded;

	private List viewerConflictResources = new ArrayList();

	public ResourceCollisionPage(RAMDownloadAssetContributor contributor) {
		super(PAGE_NAME, contributor);
		setTitle(Messages.ResourceCollisionPage_Title);
		setDescription(Messages.ResourceCollisionPage_Description);
	}

	@Override
	public void performHelp() {
		PlatformUI.getWorkbench().getHelpSystem().displayHelp(HelpIds.CONTEXT_IMPORT_COLLISIOIN_DIALOG);
	}

	@Override
	public void createControl(Composite parent) {
		Composite mainControl = new Composite(parent, SWT.FILL);

		GridLayout mainLayout = new GridLayout();
		mainControl.setLayout(mainLayout);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(mainControl, HelpIds.CONTEXT_IMPORT_COLLISIOIN_DIALOG);

		overwriteButton = new Button(mainControl, SWT.CHECK);
		overwriteButton.setText(Messages.ResourceCollisionPage_OverwriteMessage);
		overwriteButton.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
				// Default selection goes to the same handler, so either event records the checkbox
				// state.
				widgetSelected(e);

			}

			public void widgetSelected(SelectionEvent e) {
				// The overwrite choice is pushed to the contributor on every toggle.
				getContributor().setOverwrite(overwriteButton.getSelection());
			}

		});

		viewer = new TreeViewer(mainControl, SWT.BORDER);

		// define the model
		viewer.setContentProvider(new ITreeContentProvider() {

			private HashMap parentToChildrenMap = new HashMap();

			private List rootParents = new ArrayList();

			public Object[] getChildren(Object parentElement) {
				Object[] children = new Object[0];
				if (parentToChildrenMap.containsKey(parentElement)) {
					List childrenList = (List) parentToChildrenMap.get(parentElement);
					children = childrenList.toArray();
				}

				return children;
			}

			// Only parent-to-child links are kept, so no parent can be reported.
			public Object getParent(Object element) {
				//No parents
				return null;
			}

			public boolean hasChildren(Object element) {
				Object[] children = getChildren(element);
				if (children.length > 0) {
					return true;
				}
				return false;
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
				// Only an Object[] {List, HashMap} from setViewerInput replaces the model; any
				// other input keeps the previous one.
				if (newInput instanceof Object[]) {
					Object[] inputs = (Object[]) newInput;
					rootParents = (List) inputs[0];
					parentToChildrenMap = (HashMap) inputs[1];
				}
			}
		});

		// labels
		viewer.setLabelProvider(new DecoratingLabelProvider(new WorkbenchLabelProvider(), new ILabelDecorator() {

			// Decorated images are built once per base image and overlay and owned here, so they are
			// disposed in dispose(); base images are left to WorkbenchLabelProvider.
			Map<Image, Image> originalToDecoratedMap = new HashMap<Image, Image>();

			Map<Image, Image> originalToDecoratedSmallMap = new HashMap<Image, Image>();

			public Image decorateImage(Image image, Object element) {
				// figure out image to return
				if (element instanceof IResource) {
					IResource res = (IResource) element;
					boolean conflict = viewerConflictResources.contains(res);
					Map<Image, Image> cache = conflict ? originalToDecoratedMap : originalToDecoratedSmallMap;
					if (!cache.containsKey(image)) {
						cache
								.put(image, WorkbenchUtilities.decorate(image,
										conflict ? ImageUtil.OVERLAY_CONFLICT
												: ImageUtil.OVERLAY_CONFLICT_SMALL, null, null));
					}
					return cache.get(image);
				} else {
					return null;
				}
			}

			public String decorateText(String text, Object element) {
				return null;
			}

			public void addListener(ILabelProviderListener listener) {
				//do nothing
			}

			public void dispose() {
				for (Image decorated : originalToDecoratedMap.values()) {
					decorated.dispose();
				}
				originalToDecoratedMap.clear();
				for (Image decorated : originalToDecoratedSmallMap.values()) {
					decorated.dispose();
				}
				originalToDecoratedSmallMap.clear();
			}

			public boolean isLabelProperty(Object element, String property) {
				return false;
			}

			public void removeListener(ILabelProviderListener listener) {
				//do nothing
			}

		}));

		GridData viewerGd = new GridData(GridData.FILL_BOTH);

		viewer.getControl().setLayoutData(viewerGd);
		viewer.expandAll();
		setControl(mainControl);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		//determine what collisions exist and enable/disable page
		if (visible) {
			// Reset to the permissive state first, because each branch below only narrows it for
			// the collisions found on this showing.
			overwriteButton.setEnabled(true);
			setPageComplete(true);
			determineCollisions();
			// Multiple-asset collisions take precedence: overwriting cannot resolve them, so the
			// page stays incomplete and the checkbox is disabled.
			if (multipleAssetCollisions.size() > 0) {
				setErrorMessage(Messages.ResourceCollisionPage_ResourcesExistInMultipleImportedAssets);
				setViewerInput((IResource[]) multipleAssetCollisions.toArray(new IResource[multipleAssetCollisions
						.size()]));
				setPageComplete(false);
				overwriteButton.setEnabled(false);
			} else if (existingCollisions.size() > 0) {
				setViewerInput((IResource[]) existingCollisions.toArray(new IResource[existingCollisions.size()]));
			} else {
				overwriteButton.setEnabled(false);
				setViewerInput(new IResource[0]);
			}
		}
	}

	private void setViewerInput(IResource[] resources) {

		// Holds only the colliding resources, not their ancestors; the decorator uses it to pick
		// the full conflict overlay.
		viewerConflictResources.clear();

		// Walks each resource up to the level just below the workspace root, recording each
		// ancestor-to-child edge. For /P/src/a.txt this gives P -> [src] and src -> [a.txt], with
		// P as a root.
		List rootParents = new ArrayList();
		HashMap parentToChildrenMap = new HashMap();

		for (int rc = 0; rc < resources.length; rc++) {
			IResource child = resources[rc];
			if (!viewerConflictResources.contains(child)) {
				viewerConflictResources.add(child);
			}
			IContainer parent = child.getParent();
			while (parent != null && parent.getType() != IResource.ROOT) {
				List children = (List) parentToChildrenMap.get(parent);
				if (children == null) {
					children = new ArrayList();
				}
				if (!children.contains(child)) {
					children.add(child);
				}
				// Stored back on every step because the list may have just been created.
				parentToChildrenMap.put(parent, children);
				child = parent;
				parent = child.getParent();
			}

			if (!rootParents.contains(child)) {
				rootParents.add(child);
			}
		}

		// This two-element array is the input shape inputChanged expects: the root list first,
		// then the child map.
		viewer.setInput(new Object[] { rootParents, parentToChildrenMap });
		viewer.expandAll();

	}

	@Override
	public IWizardPage getNextPage() {
		// This page is always the last one in the wizard.
		return null;
	}

	/**
	 * @return true or false indicating whether this page needs to be seen by user
	 */
	public boolean isPageNeeded() {
		// Recomputes the collisions on each call instead of returning a cached answer.
		determineCollisions();
		return pageNeeded;
	}

	/**
	 * Rebuilds both collision lists from scratch on every call, so results always reflect the
	 * current target container and artifacts.
	 */
	private void determineCollisions() {
		pageNeeded = false;

		IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();

		IContainer target = getContributor().getContainer();

		List allRootArtifacts = getAllTopLevelArtifacts();

		//determine which elements are folders which contain projects
		List projectArtifacts = getProjectsInAsset();

		//check for potential collision problems
		//1) Element already exists in workspace
		//2) Element name exists for multiple assets being imported

		List pathsUsedList = new ArrayList();
		existingCollisions = new ArrayList();
		multipleAssetCollisions = new ArrayList();

		HashMap artifactToPathListMap = new HashMap();

		//check for problems caused by importing more than one asset with the same path
		// capture the paths of each artifact
		for (Iterator iterator = allRootArtifacts.iterator(); iterator.hasNext();) {
			Artifact artifact = (Artifact) iterator.next();
			List pathsList = getPathsForArtifact(target, artifact, projectArtifacts);
			artifactToPathListMap.put(artifact, pathsList);
		}

		pageNeeded = false;
		for (Iterator artifactIterator = allRootArtifacts.iterator(); artifactIterator.hasNext();) {
			Artifact artifact = (Artifact) artifactIterator.next();
			List paths = (List) artifactToPathListMap.get(artifact);
			for (int pc = 0; pc < paths.size(); pc++) {

				String pathString = (String) paths.get(pc);

				if (pathsUsedList.contains(pathString)) {
					// multiple problem
					Path path = new Path(pathString);
					// When the parent folder is not in the workspace, no resource is recorded, but
					// pageNeeded is still set below.
					IContainer pathParent = (IContainer) wsRoot.findMember(path.removeLastSegments(1), true);
					if (pathParent != null) {
						if (pathParent.getType() != IResource.ROOT) {
							IResource pathResource = pathParent.findMember(path.lastSegment());
							// The colliding path may not exist yet, so a folder or file handle is
							// made from the artifact kind, giving the tree something to show.
							if (pathResource == null) {
								if (ArtifactUtilities.isFolderArtifact(artifact)) {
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
						}
						// ROOT
						else {
							// A parent that is the workspace root means the path names a project
							// directly under the root.
							IProject p = ((IWorkspaceRoot) pathParent).getProject(pathString);
							if (p != null) {
								if (!multipleAssetCollisions.contains(p)) {
									multipleAssetCollisions.add(p);
								}
							}
						}
					}
					pageNeeded = true;
				} else {
					pathsUsedList.add(pathString);
				}

				// Runs for every path, duplicates included, so a path can be in both lists;
				// contains() keeps each list free of repeats.
				IResource r = wsRoot.findMember(new Path(pathString));

				if (r != null && r.exists()) {
					// existing collision
					pageNeeded = true;

					if (!existingCollisions.contains(r)) {
						existingCollisions.add(r);
					}
				}
			}
		}
	}

	/*
	 * 
	 * There are three final outcomes for the root folder that we need to consider:
	 * 
	 * 1) Traditionally the root folder points to the respository asset that was deployed.
	 * This means that there is no nested solution and there are files/folders as well as optionally
	 * any number of projects as children of this folder. The collision checked should include
	 * the project folder name plus each project that is a child of the project folder.
	 * 2) A root folder which is a well known SCMUrlReference. In this case the actual artifacts
	 * will be pulled directly from SCM and the collision checking should test for each of those artifacts
	 * or any of their children.
	 * 3) A root folder which has any number of secondary assets as children of the repository asset.
	 * This collision checking should check for both the root folder of the secondary asset (which we
	 * know will be either of cases 1 or 2 of this list) as well as all top level artifacts of the secondary
	 * asset.
	 * 
	 */
	private List getPathsForArtifact(IContainer target, Artifact element, List projectArtifacts) {
		List pathsList = new ArrayList();

		String referencePath;
		Reference reference = element.getReference();
		if (reference == null || isSCMArtifact(element)) {
			// With no reference, or an SCM-kind reference, the reference value is not a path, so
			// the location inside the solution is used.
			referencePath = element.computePathInSolution("/"); //$NON-NLS-1$
		} else {
			referencePath = reference.getValue();
		}

		String wsPath = referencePath;
		// Project artifacts are not prefixed with the target. Others are: with target /P/lib and
		// path a/b.jar, the result is /P/lib/a/b.jar.
		if (!projectArtifacts.contains(element)) {
			if (target != null) {
				wsPath = target.getFullPath().append(new Path(wsPath)).toString();
			}
		}

		pathsList.add(wsPath);

		if (HandlerUtils.isSCMArtifact(element)) {
			TeamUIContributor contrib = TeamUIContributorManager.getInstance().getTeamUIContributor(
					element.getReference().getReferenceKind());
			if (contrib != null) {
				try {
					// The SCM reference value is a serialized property set. If it cannot be read,
					// a warning is logged and only the first path is checked.
					Properties p = Utilities.deSerializeProperties(element.getReference().getValue());
					String path = p.getProperty("ARTIFACT_FILE_RELATIVE_PATH"); //$NON-NLS-1$
					if (path != null && !pathsList.contains(path)) {
						pathsList.add(path);
					}
				} catch (Exception e) {
					logger.warn("Unable to determine resource for SCM artifact", e); //$NON-NLS-1$
				}
			}
		}

		return pathsList;
	}

	/**
	 * True only when the reference has a kind and the artifact type is neither "url" nor
	 * "url_cache".
	 */
	private boolean isSCMArtifact(Artifact element) {
		Reference reference = element.getReference();
		if ((reference != null) && !"url".equals(element.getType()) //$NON-NLS-1$
				&& !"url_cache".equals(element.getType())) { //$NON-NLS-1$
			ReferenceKind referenceKind = reference.getReferenceKind();
			if (referenceKind != null) {
				return true;
			}

		}
		return false;
	}
}
