/*
 * A single-page wizard that collects a repository connection, an asset ID, an optional version and
 * a pending flag, and then opens a preview of that asset. The values are either typed into the
 * page's controls or parsed from a pasted URL. The constructor binds a persisted dialog-settings
 * section so the page can keep its ID history across sessions. addPages creates the page, and
 * performFinish later reads it. On finish, URL mode is parsed first: a malformed URL or one with
 * no matching connection shows an error and keeps the wizard open. Otherwise the page's values are
 * read, the ID history is saved, and the asset is handed to the preview action.
 */
package com.ibm.ram.internal.rich.ui.repository;

import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.actions.PreviewAssetActionDelegate;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class BrowseAssetWizard extends Wizard implements INewWizard {

	/**
	 * The unique ID of this wizard.
	 */
	public static final String ID = "com.ibm.ram.rich.ui.extension.wizards.OpenAssetWizard"; //$NON-NLS-1$

	private static final String DIALOG_TITLE = Messages.BrowseAssetWizard_Title;
	private static final Logger logger = Logger.getLogger(BrowseAssetWizard.class.getName());

	private static final String DIALOG_SETTINGS_SECTION_NAME = "BrowseAssetWizard"; //$NON-NLS-1$

	/**
	 * Static, so it is shared by every instance of this wizard. performFinish depends on addPages
	 * having run on this instance; a later wizard instance replaces the page seen by all.
	 */
	private static BrowseAssetWizardPage thePage = null;

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		setDefaultPageImageDescriptor(ImageUtil.BROWSE_ASSET_IMAGEDESC);
	}

	/**
	 * Constructor for the browse asset wizard.
	 */
	public BrowseAssetWizard() {
		super();
		setWindowTitle(DIALOG_TITLE);

		// The existing section is reused, or created on first use. The page reads its ID history
		// through the wizard's settings, so the history survives between sessions.
		IDialogSettings workbenchSettings = UIExtensionPlugin.getDefault().getDialogSettings();
		IDialogSettings section = workbenchSettings.getSection(DIALOG_SETTINGS_SECTION_NAME);
		if (section == null) {
			section = workbenchSettings.addNewSection(DIALOG_SETTINGS_SECTION_NAME);
		}
		setDialogSettings(section);
		setNeedsProgressMonitor(true);
	}

	@Override
	public void addPages() {
		super.addPages();
		thePage = new BrowseAssetWizardPage();
		addPage(thePage);
	}

	@Override
	public boolean performFinish() {
		RepositoryConnection connection = null;
		String GUID = null;
		String version = null;
		boolean pending;

		try {
			// Building the URL before parsing means malformed text goes straight to the catch
			// block. parseURL then fills the page's connection, ID, version and pending fields.
			if (thePage.isURL()) {
				String searchString = thePage.getURLText();
				URL url = new URL(searchString);
				thePage.parseURL(searchString, url);
				connection = thePage.getConnection();
				// parseURL leaves the connection null when no known repository's server path is a
				// prefix of the entered text.
				if (connection == null) {
					String errorMessage = NLS.bind(Messages.BrowseAssetWizardPage_Connection_Not_Found, searchString);
					MessageDialog.openError(null, Messages.CONNECTION_FAILED, errorMessage);
					thePage.setErrorMessage(errorMessage);
					thePage.setPageComplete(false);
					return false;
				}
			}
		} catch (MalformedURLException e) {
			MessageDialog.openError(null, Messages.CONNECTION_FAILED, e.getMessage());
			thePage.setErrorMessage(e.getMessage());
			thePage.setPageComplete(false);
			return false;
		}

		// The page getters pick the parsed URL fields or the typed controls according to the
		// checkbox, so this one path serves both modes.
		connection = thePage.getConnection();
		GUID = thePage.getGUID();
		version = thePage.getVersion();
		pending = thePage.getPending();

		// History is saved before the preview runs. saveSettings does nothing in URL mode.
		thePage.saveSettings();

		// Preview the asset using the preview asset action delegate
		PreviewAssetActionDelegate actionDelegate = new PreviewAssetActionDelegate();

		AssetInformation selectedAssetIdentification = AssetFileUtilities.createAssetIdentification(connection, GUID, version, pending, null, null);
		// The delegate is driven directly rather than from a menu, so an empty Action fills its
		// action parameter. The asset identification is passed in as the selection.
		Action dummyAction = new Action() {
		};
		actionDelegate.selectionChanged(dummyAction, new StructuredSelection(selectedAssetIdentification));
		actionDelegate.run(dummyAction);
		return true;
	}
}
