package com.ibm.ram.internal.rich.ui.community;

import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.Teamspace;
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
 * This class represents the community editor.
 * 
 * @see CommunityEditorInput
 */
public class CommunityEditor extends SharedHeaderFormEditor {

	// unique editor id
	public final static String ID = "com.ibm.ram.rich.ui.editor.community";
	
	// reference to RAMLabelProvider
	private static ILabelProvider labelProvider = RichClientUI.getInstance().getRAMLabelProvider();
	
	/**
	 * Returns a two-element array {String title, Image icon} that callers read by position. A null
	 * community gives the prompt text and the generic communities icon. The editor tab and the
	 * header part both use this so they stay consistent.
	 */
	public static Object[] getTitleAndImage(Teamspace community){
		String title = Messages.CommunityEditor_EnterPrompt;
		Image icon = ImageUtil.COMMUNITIES;
		if (community!=null){
			title = labelProvider.getText(community);
			icon = labelProvider.getImage(community);
		}
		return new Object[]{title, icon};
	}
	
	// the repository connection
	private RepositoryConnection repository = null; 
	
	// the community
	private Teamspace community = null;
	
	/**
	 * {@inheritDoc}
	 */
	protected void addPages() {
		
		// Each page is added in its own try, so a failing page shows an error dialog and the
		// remaining pages are still added. The order of these calls is the tab order.
		try {

			// add overview page
			addPage(new CommunityOverviewPage(this));
			
		} catch (PartInitException partInitException) {

			// open an error dialog
			ErrorDialog.openError(getSite().getShell(), Messages.CommunityEditor_UnableToAddOverviewPage, null,
					partInitException.getStatus());
		}
		
		try {

			// add configuration page
			addPage(new CommunityConfigurationPage(this));
			
		} catch (PartInitException partInitException) {

			// open an error dialog
			ErrorDialog.openError(getSite().getShell(), Messages.CommunityEditor_UnableToAddConfigurationPage, null,
					partInitException.getStatus());
		}
		
		try {

			// add forums page
			addPage(new CommunityForumsPage(this));
			
		} catch (PartInitException partInitException) {

			// open an error dialog
			ErrorDialog.openError(getSite().getShell(), Messages.CommunityEditor_UnableToAddForumsPage, null,
					partInitException.getStatus());
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void doSave(IProgressMonitor monitor) {
	}

	/**
	 * {@inheritDoc}
	 */
	public void doSaveAs() {
	}
	
	/**
	 * {@inheritDoc}
	 */
	public boolean isSaveAsAllowed() {
		// The editor has no save behaviour, so Save As is never offered.
		return false;
	}
		
	/**
	 * Initialize this editors part name based on the input's name
	 * 
	 * {@inheritDoc}
	 */
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
				
		// take repository, community, title and image from the input
		if (input instanceof CommunityEditorInput){
			// Repository and community must be stored here, before the pages and the header part
			// are built. Those copy the values in their constructors. For any other input type
			// both stay null.
			CommunityEditorInput editorInput = (CommunityEditorInput) input;
			setRepository(editorInput.getRepository());
			setCommunity(editorInput.getCommunity());
			// The same helper sets the header title, so the tab and the header always show the
			// same text and image.
			Object[] titleImage = getTitleAndImage(editorInput.getCommunity());
			setPartName((String) titleImage[0]);
			setTitleImage((Image) titleImage[1]);
		}
		// The superclass stores the site and input. Code after this point can rely on them.
		super.init(site, input);
	}
	
	/**
	 * {@inheritDoc}
	 */
	protected void createHeaderContents(IManagedForm headerForm) {
		super.createHeaderContents(headerForm);
		CommunityHeaderPart headPart = new CommunityHeaderPart(headerForm, this);
		headerForm.addPart(headPart);
	}
	
	/**
	 * Returns the repository that is associated with this editor
	 * 
	 * @return the repository connection
	 */
	public RepositoryConnection getRepository() {
		return repository;
	}

	/**
	 * Sets the repository connection for this editor
	 * 
	 * @param repository the repository connection
	 */
	public void setRepository(RepositoryConnection repository) {
		this.repository = repository;
	}

	/**
	 * Returns the community displayed in this editor
	 * 
	 * @return the community
	 */
	public Teamspace getCommunity() {
		return community;
	}

	/**
	 * Sets the community for this editor
	 * 
	 * @param community the community
	 */
	public void setCommunity(Teamspace community) {
		this.community = community;
	}
}
