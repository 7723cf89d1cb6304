/*
 * Lets the user choose a community from those the current user can submit to on the target
 * repository session. Building the dialog area fetches and sorts those communities and lists their
 * names in a read-only drop-down. If loading fails, the error is reported and the list stays
 * empty. Choosing a name asks the session for the community by that name and stores it as the only
 * element of the selection result.
 */
package com.ibm.ram.internal.batch.ui;

import com.ibm.ram.common.data.CommunityInformation;
import com.ibm.ram.internal.batch.ram.ui.RAMDataSourceSelectionDialog;
import com.ibm.ram.internal.client.batch.BatchTarget;
import com.ibm.ram.internal.client.batch.Utilities;
import com.ibm.ram.internal.rich.ui.util.ErrorReporter;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.SelectionDialog;

/**
 * Dialog allows user to select new Community.
 */
public class RAMCommunityMappingDialog extends SelectionDialog {

	private static String className = RAMDataSourceSelectionDialog.class.getName();
	private static final Logger logger = Logger.getLogger(className);
	/**
	 * Holds the source of the repository session; it is read when the combo is filled and again on
	 * every selection.
	 */
	BatchTarget fBatchTarget;
	private Combo fCommunityNamesCombo;

	/**
	 * Constructor. 
	 * @param batchTaregt -  BatchTarget lifecycle
	 * @param parentShell - Parent shell
	 */
	protected RAMCommunityMappingDialog(BatchTarget batchTaregt, Shell parentShell) {
		super(parentShell);
		setTitle(Messages.RAMCommunityMappingDialog_MAP_COMMUNITY_TITLE);
		fBatchTarget = batchTaregt;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		  setHelpAvailable(true);
	      // Enables the help button and ties the shell to the community mapping help ID.
	      PlatformUI.getWorkbench().getHelpSystem().setHelp(newShell, HelpIds.BATCH_UPDATE_MAP_COMMUNITY_DIALOG);

	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		Composite topLevel = createClientArea(parent);
		createCommunityComboPart(topLevel);
		return topLevel;
	}

	/**
	 * Create area control
	 * 
	 * @param composite
	 *            Parent composite
	 * @return Control
	 */
	private Composite createClientArea(Composite composite) {
		Composite composite1 = new Composite(composite, 4);
		GridLayout gridlayout = new GridLayout();
		gridlayout.numColumns = 3;
		composite1.setLayout(gridlayout);
		return composite1;
	}

	/**
	 * Create community Combo
	 * 
	 * @param composite
	 *            Parent composite
	 */
	private void createCommunityComboPart(Composite composite) {
		logger.debug("entering " + className + ".createCommunityComboPart");
		Label assetTypes_Label = new Label(composite, SWT.NONE);
		assetTypes_Label.setText(Messages.RAMCommunityMappingDialog_MAP_COMMUNITY);
		GridData labelLayoutData = new GridData(GridData.FILL_HORIZONTAL);
		labelLayoutData.horizontalSpan = 3;
		assetTypes_Label.setLayoutData(labelLayoutData);
		// Read-only, so the combo text can only be one of the listed names, or empty, and that
		// name is what the session is later asked for.
		fCommunityNamesCombo =  new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER);
		CommunityInformation[] community = null;
		try {
			community = fBatchTarget.getTargetSession().getCommunitiesUserCanSubmitTo();
			Utilities.sort(community);
		}catch (Exception ieee) {
			ErrorReporter.openErrorDialog(getShell().getDisplay(), ieee);
			// show an empty list when the communities could not be loaded
			community = new CommunityInformation[0];
		}
		// One name per sorted community, in the same order; after a failed load the array is empty
		// and so is the combo.
		String[] communitiesItems = new String[community.length];
		for (int i = 0; i < community.length; i++) {
			communitiesItems[i] = community[i].getName();
            
		}
		fCommunityNamesCombo.setItems(communitiesItems);
		GridData comboLayoutData = new GridData(GridData.FILL_HORIZONTAL);
		comboLayoutData.horizontalSpan = 3;
		fCommunityNamesCombo.setLayoutData(comboLayoutData);
		fCommunityNamesCombo.addSelectionListener(new SelectionListener() {

			
			// Default selection, such as Enter in the combo, is treated like choosing an item.
			public void widgetDefaultSelected(SelectionEvent e) {
			widgetSelected(e);	
				
			}

			
			public void widgetSelected(SelectionEvent e) {
				logger.debug("Communities Combo been selected..");
				String communityName = fCommunityNamesCombo.getText();
				
				// If the lookup throws, result stays null, and after the error dialog
				// setSelectionResult clears any previous choice. Whatever getCommunity returns is
				// wrapped as it is, without any check.
				Object[] result = null; 
				try {
					result = new Object[] {fBatchTarget.getTargetSession().getCommunity(communityName)}; 
				}catch (Exception e1) {
					ErrorReporter.openErrorDialog(getShell().getDisplay(), e1);
				}
				setSelectionResult(result);
				
			}
			
		});
				
		logger.debug("exiting " + className + ".createCommunityComboPart");

	}
	
}
