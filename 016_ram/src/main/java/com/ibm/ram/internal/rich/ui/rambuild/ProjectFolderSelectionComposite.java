/*
 * Builds a panel with an optional project label, a single-selection tree of projects and their
 * folders, and a checkbox for preserving artifact paths. The tree's content provider shows only
 * folders beneath each project, and an internal selection listener records the chosen project or
 * folder in selectedFolder, which getSelectedContainer returns. Callers must call createControls
 * after construction; until then the viewer does not exist. The checkbox's initial state comes
 * from preserveArtifactPaths, so setPreserveArtifactPaths must be called before createControls to
 * affect it.
 */
package com.ibm.ram.internal.rich.ui.rambuild;

import com.ibm.ram.internal.rich.ui.RAMLabelProvider;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * The selection composite for a project or workspace for selecting a single
 * folder.
 */
public class ProjectFolderSelectionComposite
		extends Composite {
	/**
	 * When null the tree shows every workspace project; when set, getElements limits the roots to
	 * this one project.
	 */
	private IProject project;
	/**
	 * Holds either an IFolder or an IProject from the tree, or null after the selection is
	 * cleared; stays null until the user first selects something.
	 */
	protected IContainer selectedFolder;
	/**
	 * Set true on any non-empty tree selection and false on an empty one.
	 */
	protected boolean folderSelected;
	/**
	 * Defaults to true; overwritten by setPreserveArtifactPaths and by each checkbox toggle.
	 */
	private boolean preserveArtifactPaths = true;
	private static Logger logger = Logger.getLogger(ProjectFolderSelectionComposite.class.getName());
	
	//The tree viewer displayed in the composite
	private TreeViewer directoryViewer;
	

	/**
	 * Creates the composite.
	 * @param parent
	 * @param project
	 * @param style
	 */
	public ProjectFolderSelectionComposite(Composite parent, IProject project, int style) {
		super(parent, style);

		this.project = project;
	}

	/**
	 * Adds a listener for when the selection in the tree changes.
	 * @param listener
	 */
	public void addDirectoryTreeSelectionListener(ISelectionChangedListener listener) {
		// Before createControls the viewer is null and the listener is dropped. Listeners added
		// here are registered after the composite's own listener, so JFace notifies them after
		// selectedFolder has already been updated.
		if (directoryViewer != null) {
			directoryViewer.addSelectionChangedListener(listener);
		}
	}
	
	/**
	 * Creates all the controls in the composite.
	 */
	public void createControls() {
		GridLayout layout = new GridLayout();
		
		setLayout(layout);
		
		GridData gd = new GridData();
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = true;
		gd.horizontalAlignment = GridData.FILL;
		gd.verticalAlignment = GridData.FILL;
		// Makes the composite fill its parent cell in both directions.
		setLayoutData(gd);
		
		if (project != null) {
			Label projectLabel = new Label(this, SWT.NONE);
			projectLabel.setText(Messages.ProjectFolderSelectionPage_ProjectLabel + project.getName());
			
			gd = new GridData();
			gd.horizontalAlignment = GridData.BEGINNING;
			
			projectLabel.setLayoutData(gd);
		}
		
		// SWT.SINGLE allows at most one selected element, so getFirstElement in the selection
		// listener is the whole selection.
		directoryViewer = new TreeViewer(this, SWT.BORDER | SWT.SINGLE);
		
		gd = new GridData();
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = true;
		gd.horizontalAlignment = GridData.FILL;
		gd.verticalAlignment = GridData.FILL;
		directoryViewer.getTree().setLayoutData(gd);
		
		//Content Provider for the tree viewer
		
		directoryViewer.setContentProvider(new ITreeContentProvider(){

			/* (non-Javadoc)
			 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
			 */
			public void dispose() {
				
				
			}

			/* (non-Javadoc)
			 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
			 */
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
				
				
			}

			/* (non-Javadoc)
			 * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
			 */
			public Object[] getChildren(Object parentElement) {
				
				// Stays empty for elements that are neither project nor folder, or when reading
				// members fails.
				Object[] children = new Object[0];
				if (parentElement instanceof IProject) {
					IProject theProject = (IProject) parentElement;
					try {
						List childList = new ArrayList();
						// members() throws CoreException when the project does not exist or is
						// closed, leaving the node with no children.
						IResource[] members = theProject.members();
						
						for (int i = 0; i < members.length; i++) {
							// Keeps folders only; for a project holding src, build.xml and bin the
							// result is [src, bin].
							if (members[i] instanceof IFolder) {
								childList.add(members[i]);
							}
						}
						children = childList.toArray();
					} catch (CoreException e) {
						// Logging happens only when the composite was given a project; otherwise
						// the failure is dropped and an empty array is returned.
						if (project != null)
						logger.error("Couldn't get the members of project " + //$NON-NLS-1$
								project.getName(), e);
					}
				}
				
				// Same filtering one level down, so expanding a folder lists only its subfolders.
				if (parentElement instanceof IFolder) {
					List childList = new ArrayList();
					IFolder parentFolder = (IFolder) parentElement;
					try {
						IResource[] members = parentFolder.members();
						
						for (int i = 0; i < members.length; i++) {
							if (members[i] instanceof IFolder) {
								childList.add(members[i]);
							}
						}
						children = childList.toArray();
					} catch (CoreException e) {
						logger.error("Couldn't get the members of folder " + //$NON-NLS-1$
								parentFolder.getName(), e);
					}
				}
				
				
				return children;
			}

			/* (non-Javadoc)
			 * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
			 */
			public Object getParent(Object element) {
				// Projects are the top of the tree since the workspace root itself is never shown.
				if (element instanceof IProject) {
					return null;
				}
				
				if (element instanceof IFolder) {
					IFolder folder = (IFolder) element;
					return folder.getParent();
				}
				
				
				
				return null;
			}

			/* (non-Javadoc)
			 * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object)
			 */
			public boolean hasChildren(Object element) {
				if (element instanceof IProject) {
					
					// Projects and folders always report children so each shows an expand arrow;
					// the real, possibly empty, list comes from getChildren when the node is
					// expanded.
					return true;
				}
				
				if (element instanceof IFolder) {
					
					return true;
				}
				
				return false;
			}

			/* (non-Javadoc)
			 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
			 */
			public Object[] getElements(Object inputElement) {
				Object[] elements = new Object[0];
				// With a project, the root holds just that project looked up by name; without one,
				// it holds every project the workspace root returns.
				if(inputElement instanceof IWorkspaceRoot){				
					IWorkspaceRoot wsroot = (IWorkspaceRoot) inputElement;
					if (project != null) {
						elements = new Object[] { wsroot.getProject(project.getName()) };
					} else {
						elements = wsroot.getProjects();
					}
				}
				// A project as input shows its folders directly at the top level, without the
				// project node.
				if (inputElement instanceof IProject) {
					elements = getChildren(inputElement);
				}
				
				
				return elements;
			}

		});
		
		//Label Provider for the tree viewer
		
		directoryViewer.setLabelProvider(new RAMLabelProvider(){
			


			//Folder and project images, otherwise the default image
			public Image getImage(Object element) {
				// Folders and projects get fixed images; anything else falls back to the inherited
				// label provider image.
				if (element instanceof IFolder) {
					return ImageUtil.FOLDER_IMAGE;
				}

				if (element instanceof IProject) {
					return ImageUtil.IMAGE_PROJECT;
				}
				
				return super.getImage(element);
			}
			
		
		});
		
		//Selection listener for the tree viewer
		
		directoryViewer.addSelectionChangedListener(new ISelectionChangedListener(){

			/* (non-Javadoc)
			 * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
			 */
			public void selectionChanged(SelectionChangedEvent event) {
				ISelection selection = event.getSelection();
				// An empty selection clears both fields, so getSelectedContainer returns null
				// again.
				if (selection.isEmpty()) {
					folderSelected = false;
					selectedFolder = null;
				} else {
					folderSelected = true;
					TreeSelection treeSelection = (TreeSelection) selection;
					Object selectedObject = treeSelection.getFirstElement();
					
					// The content provider yields only projects and folders, so one of these two
					// branches sets selectedFolder.
					if (selectedObject instanceof IFolder) {
						selectedFolder = (IFolder) selectedObject;
					}
					
					if (selectedObject instanceof IProject) {
						selectedFolder = (IProject) selectedObject;
					}
				}
			}
			
		});
			
		//Add a checkbox so that users can select if artifact paths should
		//be replicated in the build file
		final Button artifactPathPreserveBox = new Button(this, SWT.CHECK);
		artifactPathPreserveBox.setText(Messages.ProjectFolderSelectionComposite_PreserveArtifactPaths);
		// The initial check state is read from the field here, which is why the setter must run
		// before createControls.
		artifactPathPreserveBox.setSelection(preserveArtifactPaths);
	
		//Selection listener for the check box
		artifactPathPreserveBox.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				boolean checked = artifactPathPreserveBox.getSelection();
				// Writes through on each toggle, so getPreserveArtifactPaths always reflects the
				// current checkbox.
				preserveArtifactPaths = checked;
			}
		});
		
		// Input is set last, after the content provider, label provider and listener are
		// installed, so the first population of the tree uses them.
		if (project != null) {
			directoryViewer.setInput(project.getWorkspace().getRoot());
		} else {
			directoryViewer.setInput(ResourcesPlugin.getWorkspace().getRoot());
		}
	}
	
	
	/**
	 * Returns the selected container in the tree.
	 * @return the selected IContainer
	 */
	public IContainer getSelectedContainer() {
		return selectedFolder;
	}

	/**
	 * Returns the preserved artifact paths.
	 * @return preserve artifact path
	 */
	public boolean getPreserveArtifactPaths() {
		return preserveArtifactPaths;
	}
		
	/**
	 * Sets the preserve the artifact paths.
	 * @param preserveArtifactPaths
	 */
	public void setPreserveArtifactPaths(boolean preserveArtifactPaths) {
		this.preserveArtifactPaths = preserveArtifactPaths;
	}
	
}
