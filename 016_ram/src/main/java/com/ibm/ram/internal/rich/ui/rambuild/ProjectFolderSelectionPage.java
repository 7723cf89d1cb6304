package com.ibm.ram.internal.rich.ui.rambuild;

import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * A wizard page where the user can select a folder.
 */
public class ProjectFolderSelectionPage
	extends WizardPage {
	
	//The selected container
	private IContainer selectedContainer = null;	
	//Preserve artifact paths
	private boolean isPreserveArtifactPath = false;
	private static Logger logger = Logger.getLogger(ProjectFolderSelectionPage.class.getName());
	
	//The selected project
	private IProject project;
	//The composite containing most elements of the page
	private ProjectFolderSelectionComposite projectFolderSelectionComposite;
	
	//The constructor for the page which sets the project and user defaults
	public ProjectFolderSelectionPage(IProject project) {
		super(Messages.ProjectFolderSelectionPage_PageTitle);
		
		this.project = project;
		
		setTitle(Messages.ProjectFolderSelectionPage_PageTitle);
		setMessage(Messages.ProjectFolderSelectionPage_PageMessage);
		
		setImageDescriptor(ImageUtil.BUILDER_WIZARD_IMGDESC);
	}
		
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IDialogPage#setVisible(boolean)
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		
	}
	
	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets
	 * .Composite)
	 */
	public void createControl(Composite parent) {
		
		//Initialize the composite
		projectFolderSelectionComposite = new ProjectFolderSelectionComposite(parent,project, SWT.NONE);
		// This must come before createControls, because the checkbox reads the value when it is
		// built. It also replaces the composite's default of true with the page's default of
		// false.
		projectFolderSelectionComposite.setPreserveArtifactPaths(isPreserveArtifactPath);
		projectFolderSelectionComposite.createControls();
		//Add a listener to the composite's tree viewer
		projectFolderSelectionComposite.addDirectoryTreeSelectionListener(new ISelectionChangedListener(){
		
			//When the selection of the tree changes, add the selected container to the page
			public void selectionChanged(SelectionChangedEvent event) {
				// An empty selection sets this to null, discarding any value passed to setResult.
				selectedContainer = projectFolderSelectionComposite.getSelectedContainer();
			}
		
		});
		
		setControl(projectFolderSelectionComposite);
	}

	/**
	 * Return the selected container
	 * @return the selected container
	 */
	public IContainer getResult() {
		return selectedContainer;
	}
	
	/**
	 * Sets the selected container
	 * @param selectedContainer
	 */
	public void setResult(IContainer selectedContainer) {
		this.selectedContainer = selectedContainer;
	}
	
	/**
	 * Returns true if the user preserved the artifact paths in the workspace
	 * when they created the build file
	 * @return true if artifact paths are preserved
	 */
	public boolean getPreserveArtifactPaths() {
		// Before createControl this returns the stored value. After it, the live checkbox state
		// wins, so setPreserveArtifactPaths then has no effect on the result.
		return (projectFolderSelectionComposite == null ? isPreserveArtifactPath : projectFolderSelectionComposite.getPreserveArtifactPaths());
	}
	
	/**
	 * Sets the preserved artifact paths
	 * @param preserveArtifactPaths
	 */
	public void setPreserveArtifactPaths(boolean preserveArtifactPaths) {
		this.isPreserveArtifactPath = preserveArtifactPaths;
	}
	
}
