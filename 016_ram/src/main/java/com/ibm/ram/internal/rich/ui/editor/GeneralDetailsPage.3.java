package com.ibm.ram.internal.rich.ui.editor;
import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.internal.common.util.Utilities;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.AssetCache;
import com.ibm.ram.internal.rich.core.wsmodel.AssetInformation;
import com.ibm.ram.internal.rich.core.wsmodel.VersionChangeIntent;
import com.ibm.ram.internal.rich.ui.assetexplorer.SubmitOrUpdateAssetAction;
import com.ibm.ram.internal.rich.ui.util.AssetUtilities;
import com.ibm.ram.internal.rich.ui.util.ErrorReporter;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Twistie;

public class GeneralDetailsPage extends AbstractAssetPage {

	private ControlDecoration versionTextField=null;
	private Twistie changeVersionTwistie;
    private Label versionLabel;
    private Text versionText;
    private MenuItem replaceItem;
    private MenuItem newitem;
    private MenuItem discardItem;
    private CLabel actionLabel;
    private VersionChangeIntent oldIntent;
    private Menu changeVersionMenu;
    private Composite versionLabelTextComp;
	private Composite changeVersionComp;
	private Composite versionComp;

	/**
	 * Creates the version field which is comprised of a label and text control.
	 * 
	 * When the asset is editable, a change version twistie with a menu
	 * (New, Replace and Discard) is added next to the version, and the
	 * currently set version change intent is shown in an action label.
	 * 
	 * @param infoComp The parent composite to attach to.
	 * @param version The version number currently set.
	 * @param formToolkit The toolkit to use.
	 */
	
	private void createVersionField(Composite infoComp, String version, FormToolkit formToolkit) {
		GridData layoutData = new GridData((SWT.FILL), SWT.FILL, true, false);
		layoutData.horizontalIndent = 8;
		layoutData.horizontalSpan = 3;

		versionComp = formToolkit.createComposite(infoComp);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 1;
		layout.verticalSpacing = 0;
		versionComp.setLayout(layout);
		
		versionComp.setLayoutData(layoutData);

		versionLabelTextComp = formToolkit.createComposite(versionComp);
		layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 0;
		versionLabelTextComp.setLayout(layout);
		
		layoutData = new GridData((SWT.FILL), SWT.CENTER, false, false);
		versionLabelTextComp.setLayoutData(layoutData);

		versionLabel = formToolkit.createLabel(versionLabelTextComp, version, SWT.LEFT);
		layoutData = new GridData((SWT.FILL), SWT.CENTER, false, false);
		versionLabel.setLayoutData(layoutData);
		
		if (isEditable()) {
			versionText = formToolkit.createText(versionLabelTextComp, version, SWT.BORDER);
		} else {
			versionText = formToolkit.createText(versionLabelTextComp, version, SWT.NONE);

		}

		layoutData = new GridData((SWT.FILL), SWT.CENTER, true, false);
		// The text starts excluded from the grid so it takes no space; refreshVersionArea later
		// toggles exclude and visibility together to swap between the label and the text.
		layoutData.exclude = true;
		versionText.setLayoutData(layoutData);

		versionTextField = new ControlDecoration(versionComp, SWT.LEFT | SWT.BOTTOM);
		// The description is built from the current version, while the tooltip below uses the
		// server existence and the last known server version.
		versionTextField.setDescriptionText(Utilities.getVersionHelp(false, version));

		if (isEditable()) {
			versionTextField.setImage(ImageUtil.CONTENTASSIST_DECORATOR_IMAGE);
			versionText.setToolTipText(Utilities.getVersionHelp(getAssetEditor().isExsitingOnServer(), getAsset().getLastKnownServerVersion()));
			// Modify listener for setting the version number
			versionText.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					// A null manifest version counts as "". Asked versions are cleared only when
					// the text really differs, so setting the same text again keeps them.
					String versionToUse = getManifestBuilder().getVersion() != null ? getManifestBuilder().getVersion()
							: ""; //$NON-NLS-1$
					if (!versionToUse.equals(versionText.getText())) {
						AssetFileUtilities.cleanAskedVersions(getAsset());
						getManifestBuilder().setVersion(versionText.getText());
					}
				}
			});

			changeVersionComp = formToolkit.createComposite(versionComp);
			layout = new GridLayout(2, false);
			layout.marginWidth = 0;
			layout.marginHeight = 0;
			layout.horizontalSpacing = 0;
			layout.verticalSpacing = 0;
			changeVersionComp.setLayout(layout);

			layoutData = new GridData((SWT.FILL), SWT.CENTER, true, false);
			changeVersionComp.setLayoutData(layoutData);

			actionLabel = new CLabel(changeVersionComp, SWT.LEFT | SWT.CENTER);
			layoutData = new GridData((SWT.FILL), SWT.CENTER, false, false);
			layoutData.horizontalSpan = 1;
			actionLabel.setLayoutData(layoutData);
		
			/**
			 * Twistie next to the action label; it expands once on creation
			 * and afterwards opens the change version menu.
			 */
			if (changeVersionTwistie == null && versionComp != null) {
				// The first setExpanded call comes from just below, before changeVersionMenu
				// exists, so it must only expand. Every later call shows the menu instead, so the
				// twistie never collapses.
				changeVersionTwistie = new Twistie(changeVersionComp, SWT.NONE) {
					private boolean firstTime = true;
					/*
					 * Expands only the first time; later calls show the
					 * change version menu instead.
					 */
					public void setExpanded(boolean expanded) {
						if (firstTime) {
							super.setExpanded(true);
							firstTime = false;
						} else {
							changeVersionMenu.setVisible(true);
						}
					}
				};
			}
			// This first call only expands the twistie; it must stay ahead of the menu creation,
			// since later calls would use changeVersionMenu.
			changeVersionTwistie.setExpanded(true);
			changeVersionMenu = new Menu(versionComp.getShell(), SWT.POP_UP);
			changeVersionTwistie.setMenu(changeVersionMenu);

			/**
			 * Change version menu items: New, Replace and Discard.
			 */

			newitem = new MenuItem(changeVersionMenu, SWT.PUSH);
			newitem.setImage(getIntentImage(0));
			newitem.setText(getIntentString(0));

			replaceItem = new MenuItem(changeVersionMenu, SWT.PUSH);
			replaceItem.setImage(getIntentImage(1));
			replaceItem.setText(getIntentString(1));

			discardItem = new MenuItem(changeVersionMenu, SWT.PUSH);
			discardItem.setImage(getIntentImage(2));
			discardItem.setText(getIntentString(2));

			newitem.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					handleVersionIntent(VersionChangeIntent.NEW_LITERAL);
					versionText.setFocus();
				}
			});

			replaceItem.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					handleVersionIntent(VersionChangeIntent.REPLACE_EXISTING_LITERAL);
					versionText.setFocus();
				}
			});
			discardItem.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					handleVersionIntent(null, true);
				}
			});

		
			// The intent's value is used directly as the 0 (New), 1 (Replace), 2 (Discard) code of
			// the helpers below. Any other value gives a null text and image.
			actionLabel.setImage(getIntentImage(getAsset().getVersionChangeIntent().getValue()));
			actionLabel.setText(getIntentString(getAsset().getVersionChangeIntent().getValue()));

			/**
			 * Pops up the change version menu below the action label when the
			 * twistie is activated
			 */
			changeVersionTwistie.addHyperlinkListener(new HyperlinkAdapter() {
				public void linkActivated(HyperlinkEvent e) {
					int x, y;
					// The menu opens at the bottom-left corner of the action label's bounds. For
					// example, bounds x=10, y=2, height=18 give (10, 20) before conversion to
					// display coordinates.
					Rectangle rect = actionLabel.getBounds();
					Point pt = new Point(rect.x, rect.y + rect.height);
					pt = changeVersionTwistie.toDisplay(pt);
					x = pt.x;
					y = pt.y;
					changeVersionMenu.setLocation(x, y);
					changeVersionMenu.setVisible(true);
				}
			});
	

			layoutData = new GridData(SWT.LEFT, SWT.CENTER, true, false);
			changeVersionTwistie.setLayoutData(layoutData);

			formToolkit.adapt(changeVersionTwistie);
		}

	}

	/**
	 * Handles the version intent change
	 * 
	 * @param intent
	 *            The version change intent
	 */

	public void handleVersionIntent(VersionChangeIntent intent) {
		// Same as handleVersionIntent(intent, false).
		handleVersionIntent(intent, false);
	}
	
	

	/**
	 * Returns true only when the cache and its version list exist and no entry matches the
	 * manifest's original version. An empty list or a null original version gives true; a missing
	 * cache or list gives false.
	 */
	private boolean isOriginalVersionLocalOnly() {
		boolean changed = false;
		AssetCache cache = getAssetCache();
		if (cache != null) {
			boolean foundVersion = false;
			EList assetVersions = cache.getAssetVersions();
			if (assetVersions != null) {
				String localVersion = getManifestBuilder().getOriginalVersion();
				for (int ac = 0; ac < assetVersions.size(); ac++) {
					AssetInformation ai = (AssetInformation) assetVersions.get(ac);
					if ((localVersion != null) && (localVersion.equals(ai.getVersion()))) {
						foundVersion = true;
						break;
					}
				}
				changed = !foundVersion;
			}
		}
		return changed;
	}

	/**
	 * Handles the version intent change
	 * 
	 * @param intent
	 *            The version change intent
	 * @param discardRefresh
	 *            Whether this refresh is as the result of a discard, default = false.
	 */

	public void handleVersionIntent(VersionChangeIntent intent, boolean discardRefresh) {

		// A null manifest version is treated as "".
		String versionToUse = getManifestBuilder().getVersion() != null ? getManifestBuilder().getVersion() : ""; //$NON-NLS-1$
		// If an intent is being set
		if (intent != null) {

			AssetIdentification serverAssetID = getAssetEditor().getServerAssetID();
			boolean isNewAsset = AssetFileUtilities.isAssetLocalOnly(getAsset());
			boolean asked = AssetFileUtilities.askedVersion(getAsset(), versionToUse);

			//For an existing asset, a new version needs the permission to create one, otherwise an error dialog is shown.
			if (!isNewAsset && intent.equals(VersionChangeIntent.NEW_LITERAL)) {

				// Only an existing asset asking for a new version is checked. On failure the
				// method returns before the intent is stored, so neither the intent nor the
				// version area changes.
				if (!SubmitOrUpdateAssetAction.hasCreateNewVersionPermission(getRepositoryConnection(), serverAssetID
						.getVersion(), serverAssetID.getGUID(), getAssetCache())) {

					ErrorReporter.openErrorDialog((Display) Display.getCurrent(),
							Messages.SubmitOrUpdateAssetHandler_No_Permission_To_Create_New_Version, (Exception) null);
					return;
				}
			}

			//Keep the last known server version of the asset in line with the server asset ID.
			String lastKnown = getAsset().getLastKnownServerVersion();
			String serverIDVersion = getAssetEditor().getServerAssetID().getVersion();
			if (!lastKnown.equals(serverIDVersion)) {
				getAsset().setLastKnownServerVersion(serverIDVersion);
			}

			// The intent in place before the new one is set. refreshVersionArea shows the editable
			// text while this is non-null.
			oldIntent = getAsset().getVersionChangeIntent();
			// A version not yet asked about is cleared for the user to type a new one. The
			// manifest asks for a new version only when the original version is known on the
			// server.
			if (!asked) {

				// SWT fires the modify listener on setText, so clearing the text also clears the
				// asked versions and sets the manifest version to "" if it was non-empty.
				versionText.setText(""); //$NON-NLS-1$
				if (!isOriginalVersionLocalOnly()) {
					getManifestBuilder().setNewVersionRequired(true);
				}
			}

			getAsset().setVersionChangeIntent(intent);
		} else {
			// Clearing oldIntent makes refreshVersionArea fall back to the label unless the
			// version was asked.
			oldIntent = null;

			//The version change intent has been discarded
			if (discardRefresh) {
				// A discard restores the last known server version. The asked entry removed is the
				// version read at the start of this method, before setVersion replaces it.
				String lastKnownVersion = getAsset().getLastKnownServerVersion();
				versionLabel.setText(lastKnownVersion);
				getManifestBuilder().setNewVersionRequired(false);
				AssetFileUtilities.removeAskedVersion(getAsset(), versionToUse);
				getManifestBuilder().setVersion(lastKnownVersion);

			} else {
				versionLabel.setText(versionToUse);

				//Revert to the non-intent state for the action label
				if (isEditable()) {
					actionLabel.setToolTipText(getIntentTooltip(-1));
					actionLabel.setImage(getIntentImage(-1));
					actionLabel.setText(getIntentString(-1));
				}
			}
		}
		refreshVersionArea(discardRefresh);

	}

	/**
	 * Adds the current version to the asked versions of the asset when an
	 * intent has been set, and refreshes the asked status.
	 */

	public void addToAsked() {
		// Records the version as asked only when an intent was set.
		if (oldIntent != null) {
			String oldVersion = getManifestBuilder().getVersion();
			AssetFileUtilities.addAskedVersion(getAsset(), oldVersion);
			refreshAskedStatus();
		}

	}

	/**
	 * 
	 * This refreshes the current asked status of the version based on what
	 * version number it is stored as. If the version is asked, the current
	 * intent is remembered and the discard item is enabled.
	 */
	public void refreshAskedStatus() {

		// The manifest builder can be null, in which case nothing is refreshed.
		if (getManifestBuilder() != null) {
			String versionToUse = getManifestBuilder().getVersion() != null ? getManifestBuilder().getVersion() : ""; //$NON-NLS-1$
			if (AssetFileUtilities.askedVersion(getAsset(), versionToUse)) {
				oldIntent = getAsset().getVersionChangeIntent();
				// discardItem is null when the asset is not editable, and may already be disposed.
				if (discardItem != null && !discardItem.isDisposed()) {
					discardItem.setEnabled(true);
				}
			}
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.ram.internal.rich.ui.editor.AbstractAssetPage#inputLoadFinished(boolean)
	 */

	public void inputLoadFinished(boolean successful) {
		// Asked status is refreshed only after a successful load.
		if (successful) {
			refreshAskedStatus();
		}
		super.inputLoadFinished(successful);
	}

	/**
	 * 
	 * This is for big refreshes where the version has been added, removed etc.
	 */
	private void refreshVersionArea(boolean discardRefresh) {
		String versionToUse = getManifestBuilder().getVersion() != null ? getManifestBuilder().getVersion() : ""; //$NON-NLS-1$
		if (isEditable()) {
			VersionChangeIntent intent = getAsset().getVersionChangeIntent();
			boolean isNewAsset = AssetUtilities.isAssetLocalOnly(getAsset());
			boolean asked = AssetFileUtilities.askedVersion(getAsset(), versionToUse);
			GridLayout layout = (GridLayout) versionLabelTextComp.getLayout();
			// Reset to the default padding on every refresh; only a new asset drops it to 0.
			layout.marginRight = 5; //default padding

			// Three states: a new asset shows only the text box; an asked version or a set intent
			// shows the text and the twistie; otherwise the label shows with the twistie.
			if (!discardRefresh) {
				// A new asset always shows the version as a text box.
				if (isNewAsset) {
					layout.marginRight = 0;
					((GridData) versionLabelTextComp.getLayoutData()).grabExcessHorizontalSpace = true;
					((GridData) changeVersionComp.getLayoutData()).grabExcessHorizontalSpace = false;
					changeVersionTwistie.setVisible(false);
					versionLabel.setVisible(false);
					versionText.setVisible(true);

					((GridData) versionLabelTextComp.getLayoutData()).exclude = false;
					((GridData) changeVersionComp.getLayoutData()).exclude = true;
					((GridData) changeVersionComp.getLayoutData()).grabExcessHorizontalSpace = false;
					((GridData) versionLabel.getLayoutData()).exclude = true;
					((GridData) versionText.getLayoutData()).exclude = false;
					((GridData) changeVersionTwistie.getLayoutData()).exclude = true;

				} else if (asked || oldIntent != null) {
					((GridData) versionLabelTextComp.getLayoutData()).grabExcessHorizontalSpace = true;
					changeVersionTwistie.setVisible(true);
					versionLabel.setVisible(false);
					versionText.setVisible(true);

					((GridData) versionLabelTextComp.getLayoutData()).exclude = false;
					((GridData) changeVersionComp.getLayoutData()).exclude = false;
					((GridData) changeVersionComp.getLayoutData()).grabExcessHorizontalSpace = false;
					((GridData) versionLabel.getLayoutData()).exclude = true;
					((GridData) versionText.getLayoutData()).exclude = false;
					((GridData) changeVersionTwistie.getLayoutData()).exclude = false;

					// The menu item for the active intent is disabled so it cannot be chosen
					// again, and Discard is enabled. An intent that is neither New nor Replace
					// leaves the action label as it was.
					if (intent.equals(VersionChangeIntent.NEW_LITERAL)) {
						actionLabel.setText(getIntentString(0));
						newitem.setEnabled(false);
						discardItem.setEnabled(true);
						actionLabel.setToolTipText(getIntentTooltip(0));
						actionLabel.setImage(getIntentImage(0));
					} else if (intent.equals(VersionChangeIntent.REPLACE_EXISTING_LITERAL)) {
						actionLabel.setText(getIntentString(1));
						discardItem.setEnabled(true);
						replaceItem.setEnabled(false);
						actionLabel.setToolTipText(getIntentTooltip(1));
						actionLabel.setImage(getIntentImage(1));
					}
				} else if (oldIntent == null) {
					showNotEditable();
				}
			} else {
				// After a discard the label and the default menu state are shown whatever the
				// asked status is.
				showNotEditable();
				discardRefresh = false;
			}

		} else { //The asset IS NOT editable at all

			// The twistie is null when the field was built for a non-editable asset.
			if (changeVersionTwistie != null) {
				changeVersionTwistie.setVisible(false);
				((GridData) changeVersionTwistie.getLayoutData()).exclude = true;
			}
			versionLabel.setVisible(true);
			versionLabel.setText(versionToUse);
			versionText.setVisible(false);
			((GridData) versionLabel.getLayoutData()).exclude = false;
			((GridData) versionText.getLayoutData()).exclude = true;

		}
		// Changing exclude or visibility does not relayout by itself, so each composite is laid
		// out again, and versionComp with all its descendants.
		versionLabelTextComp.layout(true);
		if (changeVersionComp != null) {
			changeVersionComp.layout(true);
		}
		versionComp.layout(true, true);
	}

	/**
	 * Shows the version as a read-only label with the twistie still available. It resets the menu
	 * so New and Replace are enabled and Discard is disabled.
	 */
	private void showNotEditable() {
		((GridData) versionLabelTextComp.getLayoutData()).grabExcessHorizontalSpace = false;
		changeVersionTwistie.setVisible(true);
		versionLabel.setVisible(true);
		versionText.setVisible(false);
		((GridData) versionLabel.getLayoutData()).exclude = false;
		((GridData) versionText.getLayoutData()).exclude = true;
		((GridData) changeVersionTwistie.getLayoutData()).exclude = false;
		discardItem.setEnabled(false);
		newitem.setEnabled(true);
		replaceItem.setEnabled(true);
		actionLabel.setText(getIntentString(-1));
		actionLabel.setToolTipText(getIntentTooltip(-1));
		actionLabel.setImage(getIntentImage(-1));

	}

	/**
	 * Codes: -1 no intent, 0 New, 1 Replace, 2 Discard. Any other code returns null, as in the two
	 * helpers below.
	 */
	private String getIntentTooltip(int passedIntent) {
		String intentString = null;
		switch (passedIntent) {
		case -1:
			intentString = Messages.GeneralDetailsPage_ChangeVersion_ChangeVersionDesc;
			break;
		case 0:
			intentString = Messages.GeneralDetailsPage_ChangeVersion_NewDesc;
			break;
		case 1:
			intentString = Messages.GeneralDetailsPage_ChangeVersion_ReplaceDesc;
			break;
		case 2:
			intentString = Messages.GeneralDetailsPage_ChangeVersion_DiscardDesc;
			break;
		}
		return intentString;
	}

	private String getIntentString(int passedIntent) {
		String intentString = null;
		switch (passedIntent) {
		case -1:
			intentString = Messages.GeneralDetailsPage_ChangeVersion_EditIntent;
			break;
		case 0:
			intentString = Messages.GeneralDetailsPage_ChangeVersion_New;
			break;
		case 1:
			intentString = Messages.GeneralDetailsPage_ChangeVersion_Replace;
			break;
		case 2:
			intentString = Messages.GeneralDetailsPage_ChangeVersion_Discard;
			break;
		}
		return intentString;
	}

	private Image getIntentImage(int passedIntent) {
		Image image = null;
		switch (passedIntent) {
		case -1:
			image = ImageUtil.EDITOR_CHANGE_VERSION_EDIT;
			break;
		case 0:
			image = ImageUtil.EDITOR_CHANGEVERSION_NEW_ENABLE;
			break;
		case 1:
			image = ImageUtil.EDITOR_CHANGEVERSION_REPLACE_ENABLE;
			break;
		case 2:
			image = ImageUtil.DELETE_IMG;
			break;
		}
		return image;
	}

}
