/*
 * Opens a project's RAM Builder configuration file in a dedicated editor from a context-menu
 * action. selectionChanged stores the selection, enables the action only for single-element
 * structured selections, and sets its label according to whether the project already has a control
 * file. run then resolves each selected element to a project, creates the control file if needed,
 * and opens it on the active page.
 */
package com.ibm.ram.internal.rich.ui.rambuild;

import com.ibm.ram.internal.rich.core.builder.RAMBuilderUtilities;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

/**
 * An ActionDelegate that opens the RAM Builder configuration editor for the
 * selected project, creating the control file if necessary.
 */
public class ToggleNatureAction implements IObjectActionDelegate {

	/**
	 * Written by selectionChanged and read by run; run does nothing unless this is a structured
	 * selection.
	 */
	private ISelection selection;
	private static final Logger logger = Logger.getLogger(ToggleNatureAction.class.getName());
	private IWorkbench workbench;
	
	public ToggleNatureAction() {
		super();
	}

	/**
	 * @see IObjectActionDelegate#setActivePart(IAction, IWorkbenchPart)
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		// run reassigns this to the platform workbench before opening an editor.
		workbench = targetPart.getSite().getWorkbenchWindow().getWorkbench();
	}

	/**
	 * @see IActionDelegate#run(IAction)
	 */
	public void run(IAction action) {
		if (selection instanceof IStructuredSelection) {
			for (Iterator it = ((IStructuredSelection) selection).iterator(); it
					.hasNext();) {
				Object element = it.next();
				IProject project = null;
				if (element instanceof IProject) {
					project = (IProject) element;
				} else if (element instanceof IAdaptable) {
					// Non-project elements may adapt to a project; a null adapter result means the
					// element is skipped.
					project = ((IAdaptable) element)
							.getAdapter(IProject.class);
				}

				if (project != null) {
					workbench = PlatformUI.getWorkbench();
					// Creation must come first so the lookup below finds a file to open.
					RAMBuilderUtilities.createControlFileIfNecessary(project);
					IFile controlFile = RAMBuilderUtilities.getProjectControlFile(project);
					try {
						// The final true activates the editor once it opens.
						IDE.openEditor(workbench.getActiveWorkbenchWindow().getActivePage(), controlFile, "com.ibm.ram.internal.rich.ui.rambuild.BuilderEditor", true);
					} catch (PartInitException e) {
						// The failure is logged and the loop moves on to the next selected
						// element.
						logger.log(Level.SEVERE, "Unable to open builder editor for project " + project.getName());
					}						
				}
			}
		}
	}

	/**
	 * @see IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		this.selection = selection;

		if (selection instanceof IStructuredSelection) {
			IStructuredSelection structured = (IStructuredSelection) selection;
			// Selecting two projects gives size 2, so the action is disabled.
			action.setEnabled(structured.size() == 1);
			
			// Only a direct IProject updates the label; an element that merely adapts keeps the
			// previous text.
			if (structured.getFirstElement() instanceof IProject){ //we could be getting some other kind of resource (not a project)
				IProject project = ((IProject)structured.getFirstElement());
				IFile controlFile = RAMBuilderUtilities.getProjectControlFile(project);

				String actionText = "Open RAM Builder configuration"; //$NON-NLS-1$
				// A null lookup is treated as no control file yet, so the label says one will be
				// created.
				if (controlFile == null){
					actionText = "Create and open RAM Builder configuration"; //$NON-NLS-1$
				}
				action.setText(actionText);
			}
		}
	}

}
