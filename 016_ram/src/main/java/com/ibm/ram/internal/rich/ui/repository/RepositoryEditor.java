/*
 * Shows one repository connection in a multi-page form editor with a shared header. init takes the
 * connection from a RepositoryEditorInput, stores it, and sets the tab name and icon through
 * getTitleAndImage. The workbench calls init before it creates the pages and header. Pages built
 * on RepositoryFormPage, and the header part, copy the connection when they are constructed, so it
 * must already be set by then. Nothing in the editor can be saved.
 */
package com.ibm.ram.internal.rich.ui.repository;

import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.rich.ui.RichClientUI;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.SharedHeaderFormEditor;

/**
 * Editor for dealing with repositories
 * 
 */
public class RepositoryEditor extends SharedHeaderFormEditor {
	
	public static final String ID = "com.ibm.ram.rich.ui.editor.repository"; //$NON-NLS-1$
	/**
	 * Looked up once, when the class loads, and shared by every editor instance and by the header
	 * part through getTitleAndImage.
	 */
	private static ILabelProvider labelProvider = RichClientUI.getInstance().getRAMLabelProvider();

	/**
	 * Returns a two-slot array: index 0 is the String label and index 1 is the Image. With a null
	 * connection, the text is the placeholder message wrapped in angle brackets, for example "<" +
	 * name + ">", and the icon is the default connection image.
	 */
	public static Object[] getTitleAndImage(RepositoryConnection repository){
		String text = "<" + Messages.RepositoryEditor_RepositoryName + ">"; //$NON-NLS-1$ //$NON-NLS-2$
		Image image = ImageUtil.REPOSITORY_CONNECTION_IMAGE; 
		if (repository != null){
			text = labelProvider.getText(repository);
			image = labelProvider.getImage(repository);
		}
		return new Object[]{text, image};
	}

	private RepositoryConnection repository = null;

	/**
	 * Each page is added in its own try block, so a page that fails to initialize shows an error
	 * dialog and the remaining pages are still added. The tab order is overview, communities, then
	 * browse.
	 */
	protected void addPages() {
		try {
			addPage(new RepositoryOverviewPage(this));
		} catch (PartInitException e) {
			ErrorDialog.openError(getSite().getShell(),
					Messages.RepositoryEditor_UnableToAddOverviewPage,null, e.getStatus());
		}
		try {
			addPage(new RepositoryCommunitiesPage(this));
		} catch (PartInitException e) {
			ErrorDialog.openError(getSite().getShell(), Messages.RepositoryEditor_UnableToAddCommunityPage, null, e.getStatus());
		}		
		try {
			addPage(new VisualBrowsePage(this));
		} catch (PartInitException e) {
			ErrorDialog.openError(getSite().getShell(), Messages.RepositoryEditor_UnableToAddBrowsePage, null, e.getStatus());
		}
	}

	/**
	 * Both save operations are empty, and isSaveAsAllowed returns false.
	 */
	public void doSave(IProgressMonitor monitor) { }

	public void doSaveAs() { }

	public boolean isSaveAsAllowed() {
		return false;
	}

	public void init(IEditorSite site, IEditorInput input)
			throws PartInitException {
		// Any other input type leaves the connection null and the part name and icon unchanged.
		// super.init then stores the site and input in either case.
		if (input instanceof RepositoryEditorInput) {
			RepositoryEditorInput reposInput = (RepositoryEditorInput) input;
			setRepository(reposInput.getRepository());
			Object[] titleImage = getTitleAndImage(reposInput.getRepository());
			setPartName((String)titleImage[0]);
			setTitleImage((Image) titleImage[1]);			
		} 
		super.init(site, input);
	}

	/**
	 * Builds the default header first, then registers a part that adds refresh and menu actions
	 * and sets the header title from the connection.
	 */
	protected void createHeaderContents(IManagedForm headerForm) {
		super.createHeaderContents(headerForm);
		RepositoryHeaderPart header = new RepositoryHeaderPart(headerForm, this);
		headerForm.addPart(header);
	}

	public RepositoryConnection getRepository() {
		return repository;
	}

	public void setRepository(RepositoryConnection repository) {
		this.repository = repository;
	}


}
