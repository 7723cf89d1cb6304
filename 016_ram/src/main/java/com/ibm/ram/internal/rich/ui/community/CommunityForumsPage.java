package com.ibm.ram.internal.rich.ui.community;

import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.rich.ui.RichClientUI;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.ui.forms.IManagedForm;

/**
 * This class represents the forums page of the community editor.
 */
public class CommunityForumsPage extends CommunityFormPage {

	// reference to logger
	private static final Logger logger = Logger.getLogger(CommunityForumsPage.class.getName());

	// unique id
	public static final String ID = "com.ibm.ram.internal.rich.ui.repository.CommunityForumsPage";

	// reference to RAMLabelProvider.
	private ILabelProvider labelProvider = RichClientUI.getInstance().getRAMLabelProvider();
	
	/**
	 * Creates this page.
	 * 
	 * @param repositoryEditor the community editor.
	 */
	public CommunityForumsPage(CommunityEditor repositoryEditor) {
		
		// pass in the editor, the page id, and the page title (displayed in tab)
		super(repositoryEditor, ID, Messages.CommunityForumsPage_CommunityForumsPageTitle);
	}

	/**
	 * {@inheritDoc}  
	 */
	protected void createFormContent(IManagedForm managedForm) {
	}
}
