package com.ibm.ram.internal.rich.ui.community;

import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.Teamspace;
import com.ibm.ram.internal.rich.ui.RAMLabelProvider;
import com.ibm.ram.internal.rich.ui.handler.LinkHandler;
import com.ibm.ram.internal.rich.ui.util.ErrorReporter;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.forms.AbstractFormPart;
import org.eclipse.ui.forms.IManagedForm;

/**
 * This class is reponsible for creating the header of the community editor.
 */
public class CommunityHeaderPart extends AbstractFormPart {

	// reference to logger
	private static Logger logger = Logger.getLogger(CommunityHeaderPart.class.getName());
	
	// the repository connection
	private RepositoryConnection repository = null; 
	
	// the label provider
	private RAMLabelProvider labelProvider = null;
	
	// the community associated with this part
	private Teamspace community = null;
	
	// the editor associated with this part
	private CommunityEditor editor = null;
	
	/**
	 * Copies the repository and community from the editor once. That means the editor's init must
	 * have run before createHeaderContents builds this part.
	 */
	public CommunityHeaderPart(IManagedForm headerForm, CommunityEditor repositoryEditor) {
		
		// save the editor, the repository and the community
		editor = repositoryEditor;
		repository = repositoryEditor.getRepository();
		community = repositoryEditor.getCommunity();
		labelProvider = new RAMLabelProvider();
		// The toolbar and menu are built once here. Only the title, image and background are
		// redone on refresh.
		createToolbarActions(headerForm);
		createMenu(headerForm);
		refreshUI(headerForm);
	}

	// {@inheritDoc}
	public void initialize(IManagedForm form) {
		
		// call super
		super.initialize(form);
	}
	
	/**
	 * Refreshes the background, title and image of the header form
	 */
	protected void refreshUI(IManagedForm headerForm) {
		
		// set the background
		headerForm.getForm().setBackground(headerForm.getForm().getDisplay().getSystemColor(29));
		headerForm.getForm().setBackground(headerForm.getToolkit().getColors().getInactiveBackground());
		
		// set the form image and text
		Object[] titleImage = CommunityEditor.getTitleAndImage(community);
		// Refresh uses the community cached at construction, so it redraws the same object rather
		// than fetching new data.
		headerForm.getForm().setText((String) titleImage[0]);
		headerForm.getForm().setImage((Image) titleImage[1]);
	}
	
	/**
	 * Creates the menu by adding actions to the menu in the form
	 */
	private void createMenu(IManagedForm headerForm) {
		
		// add the copy web url action
		headerForm.getForm().getForm().getMenuManager().add(new Action(Messages.CommunityHeaderPart_CopyWebURL){
			
			// {@inheritDoc}
			public void run() {
				
				// create a new clipboard
				Clipboard clipboard = new Clipboard(editor.getSite().getShell().getDisplay());
				
				// set the clipboard to contents we want to send to the clipboard
				clipboard.setContents(
					
						// the content array
						new Object[] {repository.getServerPath()},
									
						// the transfer array
						new Transfer[] { TextTransfer.getInstance()});
				clipboard.dispose();
		
				// call super
				super.run();
			}
		});
	
		// add the open in browser action
		headerForm.getForm().getForm().getMenuManager().add(new Action(Messages.CommunityHeaderPart_OpenInBrowser){
			
			// {@inheritDoc}
			public void run() {
				try {
					
					// create a url from the server path
					URL url = new URL(repository.getServerPath());
					
					// ask the LinkHandler to open it using the display from the editor's
					// shell
					LinkHandler.openBrowser(editor.getSite().getShell().getDisplay(), url);
					
				} catch (MalformedURLException malformedURLException) {
					// A server path that is not a valid URL is logged and also reported in a
					// dialog. The browser is not opened in that case.
					logger.warn("Unable to open in browser", malformedURLException);
					ErrorReporter.openErrorDialog(editor.getSite().getShell().getDisplay(), malformedURLException);
				}
			}
		});	
	}

	/**
	 * Creates the tool bar actions
	 */
	private void createToolbarActions(final IManagedForm headerForm) {
										
		// the "refresh" action
		Action refreshAction = new Action(Messages.CommunityHeaderPart_Refresh, ImageUtil.REFRESH_ENABLE_IMGDESC) {
			
			// {@inheritDoc}
			public void run() {
				
				// refresh the view
				refreshUI(headerForm);
			}
		};
		
		// add action to tool bar
		headerForm.getForm().getToolBarManager().add(refreshAction);
		
		// update toolbar
		headerForm.getForm().updateToolBar();
	}
}
