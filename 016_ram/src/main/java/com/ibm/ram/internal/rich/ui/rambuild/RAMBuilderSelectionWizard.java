/*
 * Hosts up to three pages, remote artifact search, project folder selection and related assets,
 * each shown only if its setShow flag is set true before addPages runs. Pages are built lazily by
 * private getters and cached, so setAssetInfos and the result getters reach the same page objects
 * whether or not they were added. Finishing succeeds only when the folder page holds a container.
 * runWizard opens any wizard in a 600 by 500 dialog with a context help id.
 */
package com.ibm.ram.internal.rich.ui.rambuild;

import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class RAMBuilderSelectionWizard extends Wizard {

	IProject project;
	private ProjectFolderSelectionPage projectFolderSelectionPage;
	private RelatedAssetsSelectionPage relatedAssetsSelectionPage;
	/**
	 * The three show flags default to false, so no page is added unless the caller enables it.
	 */
	private boolean showWorkspaceLocationPage;
	private IContainer selectedFolder;
	private boolean showRelatedAssetsPage;
	private RemoteArtifactSearchWizardPage remoteArtifactSearchWizardPage;
	private boolean showRemoteArtifactPage;

	/**
	 * Initialize the project when creating this wizard.
	 * 
	 * @param project
	 */
	public RAMBuilderSelectionWizard(IProject project) {
		this.project = project;
		setWindowTitle(Messages.RAMBuilderSelectionWizard_NewProjectBuilderEntry);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.wizard.Wizard#performFinish()
	 */
	public boolean performFinish() {
		// Returning false keeps the dialog open; with the folder page hidden, the result is
		// whatever setSelectedFolder seeded before addPages.
		if (getSelectedFolder() != null)
			return true;
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.wizard.Wizard#addPages()
	 */
	public void addPages() {
		
		// Seeds the folder page with the preset folder even when that page is not added, so
		// getSelectedFolder can still return it.
		getProjectFolderSelectionPage().setResult(selectedFolder);
		// Pages are added in the fixed order artifact search, folder selection, related assets.
		if (showRemoteArtifactPage) {
			addPage(getRemoteArtifactSearchWizardPage());
		}
		if (showWorkspaceLocationPage) {
			addPage(getProjectFolderSelectionPage());
		}
		
		if (showRelatedAssetsPage) {
			addPage(getRelatedAssetsSelectionPage());
		}
	}

	public void setShowWorkspaceLocationPage(boolean showWorkspaceLocationPage) {
		this.showWorkspaceLocationPage = showWorkspaceLocationPage;
	}

	public void setShowRelatedAssetsPage(boolean showRelatedAssetsPage) {
		this.showRelatedAssetsPage = showRelatedAssetsPage;
	}

	public void setShowRemoteArtifactPage(boolean showRemoteArtifactPage) {
		this.showRemoteArtifactPage = showRemoteArtifactPage;
	}
	
	public void createPageControls(Composite pageContainer) {
		super.createPageControls(pageContainer);

	}
	
	private RelatedAssetsSelectionPage getRelatedAssetsSelectionPage() {
		if (relatedAssetsSelectionPage == null) {
			relatedAssetsSelectionPage = new RelatedAssetsSelectionPage();
			// When created from addPages, the folder page already exists because addPages builds
			// it first.
			relatedAssetsSelectionPage.setPreviousPage(projectFolderSelectionPage);
		}
		return relatedAssetsSelectionPage;
	}
	
	private ProjectFolderSelectionPage getProjectFolderSelectionPage() {
		if (projectFolderSelectionPage == null) {
			projectFolderSelectionPage = new ProjectFolderSelectionPage(project);
		}
		return projectFolderSelectionPage;
	}
	
	private RemoteArtifactSearchWizardPage getRemoteArtifactSearchWizardPage() {
		if (remoteArtifactSearchWizardPage == null) {
			remoteArtifactSearchWizardPage = new RemoteArtifactSearchWizardPage();
			remoteArtifactSearchWizardPage.setProject(project);
		}
		return remoteArtifactSearchWizardPage;
	}

	/**
	 * Builds both pages if needed, whether or not they are shown; the artifact page receives a
	 * one-element array.
	 */
	public void setAssetInfos(AssetInformation assetInfo) {
		getRelatedAssetsSelectionPage().setAssetInfos(assetInfo);
		getRemoteArtifactSearchWizardPage().setAssetInfos(new AssetInformation[] { assetInfo });
	}

	/** The assets and artifacts checked on the artifact page. */
	public Object[] getRemoteArtifactResults() {
		return getRemoteArtifactSearchWizardPage().getResult();
	}

	/** The connection of the assets on the artifact page. */
	public RepositoryConnection getRemoteArtifactConnection() {
		return getRemoteArtifactSearchWizardPage().getSelectedConnection();
	}
	
	public void setSelectedFolder(IContainer selectedFolder) {
		this.selectedFolder = selectedFolder;
	}
	
	public IContainer getSelectedFolder() {
		// Each call overwrites the field with the page's result, so a choice made on the page
		// replaces the value given to setSelectedFolder.
		selectedFolder = getProjectFolderSelectionPage().getResult();
		return selectedFolder;
	}
	
	public boolean getPreserveArtifactPaths() {
		return getProjectFolderSelectionPage().getPreserveArtifactPaths();
	}
	
	public RelatedAssetsSelectionPage.IRelatedAssetContentSelection[] getSelectedRelatedContent() {
		RelatedAssetsSelectionPage.IRelatedAssetContentSelection[] selectedRelatedContent = null;
		selectedRelatedContent = getRelatedAssetsSelectionPage().getSelectedRelatedContent();
		return selectedRelatedContent;
	}
	
	/**
	 * Creates a new dialog, opens the wizard, and returns the result.
	 * 
	 * @param shell
	 *            the current active shell
	 * @param wizard
	 *            the wizard to open
	 * @param helpId
	 *            the context-sensitive help id
	 * 
	 * @return the value returned from the wizard
	 */
	public static int runWizard(final Shell shell, final IWizard wizard, final String helpId) {
		
		// A one-element array lets the anonymous Runnable hand the dialog back out, since it
		// cannot assign a local variable.
		final WizardDialog[] dialogHolder = new WizardDialog[1];
		// Display.getCurrent is non-null only on the UI thread, so runWizard must be called there;
		// the busy cursor shows only while the dialog is being built.
		BusyIndicator.showWhile(Display.getCurrent(), new Runnable() {
			public void run() {

				dialogHolder[0] = new WizardDialog(shell, wizard) {

					// keep the current shell bounds instead of constraining them to the preferred size
					protected Rectangle getConstrainedShellBounds(Rectangle preferredSize) {
						// Returning the current shell bounds stops the dialog from shrinking or
						// moving the 600 by 500 size set below.
						return getShell().getBounds();
					}

				};
				

				dialogHolder[0].create();

				// The size is set after create because the shell exists only once create has run.
				dialogHolder[0].getShell().setSize(600, 500);
				// The help id is attached to the dialog's shell, not to the parent shell passed
				// in.
				PlatformUI.getWorkbench().getHelpSystem().setHelp(dialogHolder[0].getShell(), helpId);
			}
		});
		// open blocks until the dialog closes and returns its return code, such as Window.OK when
		// finished or Window.CANCEL when cancelled.
		return dialogHolder[0].open();
	}

}
