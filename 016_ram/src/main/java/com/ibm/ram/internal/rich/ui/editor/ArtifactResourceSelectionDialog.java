/*
 * A resizable selection dialog for picking workspace resources as artifacts. The left pane is a
 * checkbox tree of the whole workspace, sorted by name and hiding files that
 * AssetFileUtilities.isAssetFile accepts. The right pane previews the checked resources. Every
 * check change goes through updateArtifactsViewer, which cascades the check into containers,
 * replaces selectedResources with the checked elements, and resets the right tree's input to
 * determineRootResources. The OK button is enabled only while something is checked, and
 * getSelectedResources hands back the last checked list.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.ui.util.ErrorReporter;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.SelectionDialog;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public class ArtifactResourceSelectionDialog extends SelectionDialog {

	
	private static final Logger logger = Logger.getLogger(ArtifactResourceSelectionDialog.class.getName());
	private CheckboxTreeViewer resourcesViewer = null;
	private TreeViewer artifactsViewer =null;
	/**
	 * Starts empty and is replaced, not mutated, on each check change. It is read both by the
	 * right tree's filter and by the OK button state.
	 */
	private  List selectedResources = new ArrayList();
	/**
	 * May be null. When set, the left tree expands it one level and selects it when the dialog
	 * area is built.
	 */
	private final IResource selectedParent;
	
	protected ArtifactResourceSelectionDialog(Shell parentShell, IResource parent) {
		super(parentShell);		
		this.selectedParent = parent;		
		setTitle(Messages.ASSET_CONTENT_PAGE_ADD_ARTIFACT_DLG_TITLE);
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	protected Control createDialogArea(final Composite parent) {		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, HelpIds.CONTEXT_ADDREMOVECONTENT_DIALOG);
		Composite container = (Composite)super.createDialogArea(parent);					
		Composite artifactsContainer = new Composite(container, SWT.NONE);
		artifactsContainer.setLayout(new GridLayout(2, true));
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.widthHint = 500;
		gridData.heightHint = 300;
		artifactsContainer.setLayoutData(gridData);	
		resourcesViewer = new CheckboxTreeViewer(artifactsContainer);
		resourcesViewer.setContentProvider(new WorkbenchContentProvider());		
		resourcesViewer.setLabelProvider(WorkbenchLabelProvider.getDecoratingWorkbenchLabelProvider());
		resourcesViewer.setInput(ResourcesPlugin.getWorkspace().getRoot());		
		gridData = new GridData(GridData.FILL_BOTH);
		resourcesViewer.getTree().setLayoutData(gridData);						
		
		// Only files are tested, so a folder whose files are all asset files still appears, just
		// with no visible children.
		ViewerFilter assetFileFilter = new ViewerFilter(){
			public boolean select(Viewer viewer, Object parentElement, Object element) {
				boolean include = true;
				if (element instanceof IFile) {
					IFile file = (IFile)element;
					include = !AssetFileUtilities.isAssetFile(file);
				}
				return include;
			}
		};
		// Case is ignored when sorting, so "b.txt" and "A.txt" compare as "b.txt" and "a.txt",
		// which puts "A.txt" first. Any pair that is not two resources counts as equal.
		resourcesViewer.setComparator(new ViewerComparator(){
			public int compare(Viewer viewer, Object e1, Object e2) {
				if (e1 instanceof IResource && e2 instanceof IResource) {
					IResource r1 = (IResource)e1;
					IResource r2 = (IResource)e2;
					String n1 = r1.getName().toLowerCase();
					String n2 = r2.getName().toLowerCase();
					return  n1.compareTo(n2);
				}
				return 0;
			}
		});
		resourcesViewer.addFilter(assetFileFilter);
		resourcesViewer.addCheckStateListener(new ICheckStateListener(){
			public void checkStateChanged(CheckStateChangedEvent event) {
							
				try {
					updateArtifactsViewer(event);
				} catch (CoreException e) {
					ErrorReporter.openErrorDialog(getShell().getDisplay(), e);
				}				
			}		
		});
		if (selectedParent != null) {
			resourcesViewer.expandToLevel(selectedParent, 1);
			resourcesViewer.setSelection(new StructuredSelection(selectedParent));
		}
		artifactsViewer	= new TreeViewer(artifactsContainer);
		gridData = new GridData(GridData.FILL_BOTH);
		artifactsViewer.getTree().setLayoutData(gridData);
		artifactsViewer.setLabelProvider(new WorkbenchLabelProvider());
		// Accepts an array (the input built from determineRootResources), a container (its
		// members) or a List. Anything else, such as a file, gets no children and so is a leaf.
		// With no parent links, the viewer cannot reveal elements by walking up the tree.
		artifactsViewer.setContentProvider(new ITreeContentProvider(){
			
			public Object[] getChildren(Object parentElement) {	
				Object[] children = new Object[0]; //default
				if (parentElement instanceof Object[]) {
					Object[] resources = (Object[])parentElement;
					children = resources;	
				}
				else if (parentElement instanceof IContainer) {
					IContainer container = (IContainer)parentElement;					
					try {
						children = container.members();
					} catch (CoreException e) {
						logger.warn("Unable to determine children artifacts", e);
					}
				}
				else if (parentElement instanceof List) {
					List list = (List)parentElement;
					children = list.toArray();
				}
				return children;
			}
			public Object getParent(Object element) {
				return null;
			}
			public boolean hasChildren(Object element) {
				// Fetches the full member list just to decide whether to draw an expand arrow.
				if ((getChildren(element)).length > 0) {
					return true;
				}
				return false;
			}
			public Object[] getElements(Object inputElement) {				
				return getChildren(inputElement);
			}
			public void dispose() {
				
			}
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
				
			}
		});
		// Shows only elements still in selectedResources, so a file left unchecked inside a
		// checked folder is hidden under that folder in the preview.
		ViewerFilter removedResourcesFilter = new ViewerFilter() {

			public boolean select(Viewer viewer, Object parentElement, Object element) {

				return selectedResources.contains(element);
			}
		};

		artifactsViewer.addFilter(removedResourcesFilter);
		return container;
	}
	
	protected Button createButton(Composite parent, int id, String label, boolean defaultButton) {
		Button b = super.createButton(parent, id, label, defaultButton);		
		// When the buttons are created nothing has been checked yet, so the OK button starts
		// disabled.
		if (id == IDialogConstants.OK_ID ) {			
			b.setEnabled(selectedResources.size() > 0);			
		}
		return b;
	}
	
	protected void updateArtifactsViewer(CheckStateChangedEvent event) throws CoreException{
		// Checking or unchecking a container applies the same state to its whole subtree before
		// the checked set is read.
		if (event.getElement() instanceof IContainer) {
			IContainer container = (IContainer)event.getElement();
			resourcesViewer.setSubtreeChecked(container,event.getChecked());			
		}					
		Object[] checkedElements = resourcesViewer.getCheckedElements();
		// Arrays.asList gives a fixed-size view over the checked array, so callers cannot add to
		// or remove from this list.
		selectedResources = Arrays.asList(checkedElements);		
		artifactsViewer.setInput(determineRootResources(checkedElements));
		artifactsViewer.refresh();				
		getOkButton().setEnabled(selectedResources.size() > 0);						
	}
	/**
	 * Checked projects and folders already show their checked descendants through the right tree's
	 * content provider, so only top-level picks are kept as roots. For example, with P, P/a.txt
	 * and Q/b.txt checked (Q unchecked), P/a.txt is dropped because P is checked, giving {P,
	 * Q/b.txt}. Every element must be an IResource or the cast fails, and each contains check
	 * scans the whole list.
	 */
	public static IResource[] determineRootResources(Object[] checkedElements) {
		// Keep only checked resources whose parent is not itself checked
		List rootResources = new ArrayList();
		List allCheckedElement = Arrays.asList(checkedElements);
		for (int cec=0; cec < checkedElements.length; cec++) {
			IResource resource = (IResource)checkedElements[cec];
			IContainer parent = resource.getParent();			
			if (!allCheckedElement.contains(parent)) {
				rootResources.add(resource);				
			}
		}
		return (IResource[])rootResources.toArray(new IResource[rootResources.size()]);
	}
	
	/**
	 * Returns the list last assigned by updateArtifactsViewer. It is empty if nothing was ever
	 * checked.
	 */
	public List getSelectedResources() {
		return selectedResources;
	}
}
