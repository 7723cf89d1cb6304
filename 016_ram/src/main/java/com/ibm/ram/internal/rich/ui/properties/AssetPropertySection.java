/*
 * Builds a read-only form of asset details under a repository header label and fills it from the
 * first element of the workbench selection. createControls lays out six caption/value rows once,
 * and setInput then picks a branch by element type. An AssetInformation fills the first five rows
 * and the header. A RecentDownload fills the same rows from its wrapped asset and also shows the
 * download date, while anything else only hides the download row. The owning RepositoryConnection
 * is found by walking the EMF containment chain upward, stepping through MyInformation objects to
 * their connection.
 */
package com.ibm.ram.internal.rich.ui.properties;

import com.ibm.ram.internal.rich.core.wsmodel.AssetInformation;
import com.ibm.ram.internal.rich.core.wsmodel.MyInformation;
import com.ibm.ram.internal.rich.core.wsmodel.RecentDownload;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.text.DateFormat;
import java.util.Date;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * Section that shows the asset details.
 */
@SuppressWarnings("restriction")
public class AssetPropertySection extends AbstractNavigatorPropertySection {

	/**
	 * Value fields filled by setInput; they stay null until createControls has run, so setInput
	 * depends on that order of calls.
	 */
	private Text _nameText, _stateText, _versionText, _repositoryText, _modifiedText, _downloadedTimeText;
	/**
	 * Kept as a field, unlike the other captions, so setInput can hide or show the download row
	 * together with its text.
	 */
	private Label _downloadedTimeLabel;

	@Override
	public void createControls(Composite parent, TabbedPropertySheetPage aTabbedPropertySheetPage) {
		super.createControls(parent, aTabbedPropertySheetPage);
		// Ties the section's parent to its context help entry before the rows are built.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent,
						HelpIds.CONTEXT_ASPROP_ASSETVIEW);
		createComposites(parent);
	}
	
	private void createComposites(Composite parent) {
		// HEADER
		super.createRepositoryLabel(getSectionComposite());
		
		
		//content
		Composite bottomC = NavigatorUserInterfaceFactory.getInstance().createComposite(getSectionComposite(), 4);
		// Two columns put each caption and its value on one row; the widgets below are added in
		// caption, value order so they pair up.
		GridLayout bottomgridLayout = new GridLayout(2, false);
		bottomC.setLayout(bottomgridLayout);
		bottomC.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));		

		// row 1: name
		NavigatorUserInterfaceFactory.getInstance().createLabelEx(bottomC, Messages.RepositoryNavigatorView_AssetPropertyTab_Field_Name, SWT.WRAP);
		_nameText = NavigatorUserInterfaceFactory.getInstance().createText(bottomC, SWT.SINGLE | SWT.BORDER);
		_nameText.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		// Values are for reading and copying only; no listener here reads edits back.
		_nameText.setEditable(false);
		
		// row 2: state
		NavigatorUserInterfaceFactory.getInstance().createLabelEx(bottomC, Messages.RepositoryNavigatorView_AssetPropertyTab_Field_State, SWT.WRAP);
		_stateText = NavigatorUserInterfaceFactory.getInstance().createText(bottomC, SWT.SINGLE | SWT.BORDER);
		_stateText.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		_stateText.setEditable(false);
		
		// row 3: version
		String versionStr = Messages.RepositoryNavigatorView_AssetPropertyTab_Field_Version;
		NavigatorUserInterfaceFactory.getInstance().createLabelEx(bottomC, versionStr, SWT.WRAP);
		_versionText = NavigatorUserInterfaceFactory.getInstance().createText(bottomC, SWT.SINGLE | SWT.BORDER);
		_versionText.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		_versionText.setEditable(false);
		
		// row 4: repository name
		String repositoryStr = Messages.RepositoryNavigatorView_AssetPropertyTab_Field_Repository;
		NavigatorUserInterfaceFactory.getInstance().createLabelEx(bottomC, repositoryStr, SWT.WRAP);
		_repositoryText = NavigatorUserInterfaceFactory.getInstance().createText(bottomC, SWT.SINGLE | SWT.BORDER);
		_repositoryText.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		_repositoryText.setEditable(false);
		
		// row 5: modified date
		String modifiedStr = Messages.RepositoryNavigatorView_AssetPropertyTab_Field_Modified;
		NavigatorUserInterfaceFactory.getInstance().createLabelEx(bottomC, modifiedStr, SWT.WRAP);
		_modifiedText = NavigatorUserInterfaceFactory.getInstance().createText(bottomC, SWT.SINGLE | SWT.BORDER);
		_modifiedText.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		_modifiedText.setEditable(false);
		
		// row 6: downloaded date
		String downloadStr = Messages.RepositoryNavigatorView_AssetPropertyTab_Field_Downloaded;
		_downloadedTimeLabel = NavigatorUserInterfaceFactory.getInstance().createLabelEx(bottomC, downloadStr, SWT.WRAP);
		_downloadedTimeText = NavigatorUserInterfaceFactory.getInstance().createText(bottomC, SWT.SINGLE | SWT.BORDER);
		_downloadedTimeText.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		_downloadedTimeText.setEditable(false);
	}

	@Override
	public void setInput(IWorkbenchPart part, ISelection selection) {
		super.setInput(part, selection);
		org.eclipse.core.runtime.Assert.isTrue(selection instanceof IStructuredSelection);
		// Only the first selected element is shown; a multi-selection displays just that one.
		Object input = ((IStructuredSelection) selection).getFirstElement();
		// repository connection owning the selected element
		RepositoryConnection rc = null;
		// The connection lookup needs the EMF containment tree, so it runs only for EObject
		// inputs; for them, a missing connection fails the assertion instead of showing empty
		// fields.
		if (input instanceof EObject) {
			rc = getRepositoryConnection((EObject) input);
			org.eclipse.core.runtime.Assert.isNotNull(rc);
		}
		if (input instanceof AssetInformation) {
			AssetInformation assetInfo = (AssetInformation) input;
			// The header keeps its previous text when the connection has no name; pack resizes the
			// label to the new text.
			if (rc.getName() != null) {
				this.getRepositoryLabel().setText(rc.getName());
				getRepositoryLabel().pack();
			}
			inputAssetData(rc, assetInfo);
			// The download date has no meaning for a plain asset, so its row is hidden.
			_downloadedTimeLabel.setVisible(false);
			_downloadedTimeText.setVisible(false);
		}
		else if(input instanceof RecentDownload){
			RecentDownload recent = (RecentDownload)input;
			inputAssetData(rc, recent.getAssetInformation());
			inputRecentDownloadData(recent);
			_downloadedTimeLabel.setVisible(true);
			_downloadedTimeText.setVisible(true);
		}
		else{
			_downloadedTimeLabel.setVisible(false);
			_downloadedTimeText.setVisible(false);
		}
	}

	/**
	 * Climbs from the object's container, not from the object itself, until a RepositoryConnection
	 * appears. A MyInformation on the way is swapped for its connection, which ends the climb at
	 * once: asset, then MyInformation, then connection C returns C. Returns null once the root has
	 * been passed.
	 */
	private RepositoryConnection getRepositoryConnection(EObject eObject) {

		Object o = eObject.eContainer();
		while (o != null) {
			if (o instanceof MyInformation) {
				o = ((MyInformation) o).getRepositoryConnection();
			}
			if(o instanceof RepositoryConnection){
				break;
			}
			// Moves up one containment level; the root's container is null, which ends the loop.
			o = ((EObject) o).eContainer();
		}
		if (o != null && o instanceof RepositoryConnection) {
			return (RepositoryConnection) o;
		}
		return null; 
	}

	private void inputAssetData(RepositoryConnection rc, AssetInformation ai) {
		_nameText.setText(ai.getName());
		_stateText.setText(ai.getStateName());
		_versionText.setText(ai.getVersion());
		// An unnamed connection shows as empty text, since SWT's setText rejects null.
		_repositoryText.setText(rc.getName() != null ? rc.getName() : ""); //$NON-NLS-1$
		// getLastModified is read as milliseconds since the epoch; for example 0 gives January 1,
		// 1970 in a time zone at or ahead of UTC. getDateInstance drops the time of day and uses
		// the default locale.
		Date assetModifiedDate = new Date(ai.getLastModified());
		DateFormat dateFormat = DateFormat.getDateInstance();
		_modifiedText.setText(dateFormat.format(assetModifiedDate));
	}
	
	/**
	 * Formats the download timestamp the same way as the modified date: epoch milliseconds, date
	 * only, default locale, so two downloads on the same day look identical.
	 */
	private void inputRecentDownloadData(RecentDownload downloadAssetAdapter){
		long downloadTime = downloadAssetAdapter.getTimeStamp();
		Date assetDownloadDate = new Date(downloadTime);
		DateFormat dateFormat = DateFormat.getDateInstance();
		_downloadedTimeText.setText(dateFormat.format(assetDownloadDate)); 
	}
	
}
