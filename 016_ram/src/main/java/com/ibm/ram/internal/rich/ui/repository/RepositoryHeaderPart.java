/*
 * Adds a refresh button and two menu actions to the repository editor's shared header, and sets
 * the header's title and icon. The constructor captures the editor and its connection, then adds
 * the toolbar action, adds the menu actions, and does a first refresh. Every action reads that
 * captured connection, so a later call to setRepository on the editor does not change what the
 * header shows or copies.
 */
package com.ibm.ram.internal.rich.ui.repository;

import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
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
 * Simply adds some actions in the header
 * 
 */
public class RepositoryHeaderPart extends AbstractFormPart {

	private static Logger logger = Logger.getLogger(RepositoryHeaderPart.class.getName());
	private RepositoryConnection repository = null;
	private RepositoryEditor editor = null;
	/**
	 * Creates an instance of RepositoryHeaderPart
	 * @param headerForm the header form
	 * @param repositoryEditor the owning editor
	 */
	public RepositoryHeaderPart(IManagedForm headerForm,
			RepositoryEditor repositoryEditor) {
		editor = repositoryEditor;
		repository = repositoryEditor.getRepository();
		createToolbarActions(headerForm);
		createMenu(headerForm);
		// The first refresh decorates the heading and fills in the title, so the header looks
		// complete before anyone clicks refresh.
		refreshUI(headerForm);
	}
	
	public void initialize(IManagedForm form) {
		super.initialize(form);
	}

	protected  void refreshUI(IManagedForm headerForm){
		headerForm.getToolkit().decorateFormHeading(headerForm.getForm().getForm());
		// Passing null restores the content's default background after the heading is decorated.
		headerForm.getForm().getContent().setBackground(null);
		// Uses the same text and icon as the editor tab, including the placeholder when the
		// connection is null.
		Object[] titleImage = RepositoryEditor.getTitleAndImage(repository);
		headerForm.getForm().setText((String)titleImage[0]);
		headerForm.getForm().setImage((Image)titleImage[1]);

	}
	
	private void createMenu(IManagedForm headerForm) {
		headerForm.getForm().getForm().getMenuManager().add(new Action(Messages.RepositoryHeaderPart_CopyURL){

			/**
			 * @see org.eclipse.jface.action.Action#run()
			 */
			public void run() {
				// The clipboard is created per click and disposed right after the server path is
				// placed on it as plain text, because an SWT Clipboard holds native resources.
				Clipboard clipboard = new Clipboard(editor.getSite().getShell().getDisplay());
				clipboard.setContents(new Object[]{repository.getServerPath()}, 
						new Transfer[]{TextTransfer.getInstance()});
				clipboard.dispose();
				super.run();
			}
			
		});
		headerForm.getForm().getForm().getMenuManager().add(new Action(Messages.RepositoryHeaderPart_OpenBrowser){

			/**
			 * @see org.eclipse.jface.action.Action#run()
			 */
			public void run() {
				try {
					// The server path must parse as a URL. If it does not, the
					// MalformedURLException is logged as a warning and reported in an error
					// dialog, and no browser opens.
					LinkHandler.openBrowser(editor.getSite().getShell().getDisplay(),new URL(repository.getServerPath()));
				} catch (MalformedURLException e) {
					logger.warn(Messages.RepositoryHeaderPart_UnableToOpenBrowser,e);
					ErrorReporter.openErrorDialog(editor.getSite().getShell().getDisplay(), e);
				}
			}
			
		});

	}

	private void createToolbarActions(final IManagedForm headerForm) {
		Action refreshAction = new Action(Messages.RepositoryHeaderPart_Refresh,ImageUtil.REFRESH_ENABLE_IMGDESC){

			/**
			 * @see org.eclipse.jface.action.Action#run()
			 */
			public void run() {
				// Refresh re-runs the same header setup on the form that was captured when the
				// action was created.
				refreshUI(headerForm);
			}
			
		};
		headerForm.getForm().getToolBarManager().add(refreshAction);
		// Updates the toolbar so that the newly added refresh action appears.
		headerForm.getForm().updateToolBar();
	}

}
