/*
 * Runs a one-page new-wizard in which the user picks a project. On finish it makes sure the
 * project's builder control file exists, then opens that file in the builder editor. Finish stays
 * disabled until the page reports a selected project. init must run before finish, because finish
 * uses the stored workbench to find the active page.
 */
package com.ibm.ram.internal.rich.ui.rambuild;

import com.ibm.ram.internal.rich.core.builder.RAMBuilderUtilities;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.IDE;

public class NewBuildControlFileWizard extends Wizard implements INewWizard {

	private NewBuilderControlFilePage page;
	private IWorkbench workbench;
	private static final Logger logger = Logger.getLogger(NewBuildControlFileWizard.class.getName());

	public NewBuildControlFileWizard() {
		super();
	}
	
	@Override
	public boolean performFinish() {		
		boolean successfulFinish = true;
		IProject project = page.getSelectedProject();

		// Creates the file first so getProjectControlFile returns a file the editor can open.
		RAMBuilderUtilities.createControlFileIfNecessary(project);
		IFile controlFile = RAMBuilderUtilities.getProjectControlFile(project);
		try {
			IDE.openEditor(
					workbench.getActiveWorkbenchWindow().getActivePage(),
					controlFile,
					"com.ibm.ram.internal.rich.ui.rambuild.BuilderEditor",
					true);
		} catch (PartInitException e) {
			// A failed editor open is only logged; the wizard still finishes, because
			// successfulFinish stays true.
			logger.log(Level.SEVERE, "Unable to open builder editor for project " + project.getName());
		}
		return successfulFinish;
	}
	
	@Override
	public boolean canFinish() {
		// Enables Finish only once the page holds a project.
		if (page.getSelectedProject() == null)
			return false;
		else
			return true;
	}
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
	}
	
	
	@Override
	public void addPages() {
		page = new NewBuilderControlFilePage();
		addPage(page);
	}

}
