/*
 * Asks the user how a submitted asset should go through review. Three localized choices appear in
 * a read-only combo, and the picked one is mapped to a state code that callers read after the
 * dialog closes. The two arrays are parallel, so the message at index i maps to the state code at
 * index i. The first entry is preselected.
 */
package com.ibm.ram.internal.rich.ui.util;

import org.eclipse.jface.dialogs.Dialog;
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

/**
 * Asset Submit Selection Dialog
 */
public class ReviewProcessSelectionDialog extends Dialog {

	private Combo statesCombo;
	private String reviewState;
	/**
	 * Must keep the same length and order as possibleReviewStates, because the selection listener
	 * uses each message index to read the state array. An extra message would index past its end.
	 */
	private String[] possibleReviewStateMessages = new String[]{Messages.ASSET_SUBMIT_REVIEW_PROCESS_1, Messages.ASSET_SUBMIT_REVIEW_PROCESS_2, Messages.ASSET_SUBMIT_REVIEW_PROCESS_3};
	private String[] possibleReviewStates = new String[]{"saveAsNormal","saveAsIs", "saveAsDraft"};
	
	/**
	 * Constructor
	 * @param parentShell the parent shell of this dialog
	 */
	public ReviewProcessSelectionDialog(Shell parentShell) {
		super(parentShell);
	}
	
	protected Control createDialogArea(Composite parent) {
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent,
				HelpIds.REVIEW_PROCESS_DIALOG);
		// Composite of dialog area
		Composite container = (Composite) super.createDialogArea(parent);

		// Layout for the parent composite
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		// The top and bottom margins are one and a half times the usual 7-DLU margin.
		layout.marginHeight = convertVerticalDLUsToPixels(7) * 3 / 2;
		layout.marginWidth = convertHorizontalDLUsToPixels(7);
		layout.verticalSpacing = convertVerticalDLUsToPixels(4);
		layout.horizontalSpacing = convertHorizontalDLUsToPixels(4) * 2;
		layout.makeColumnsEqualWidth = false;
		container.setLayout(layout);
		container.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));

		Label reviewProcessLabel = new Label(container, SWT.NONE);
		reviewProcessLabel.setText(Messages.ASSET_SUBMIT_REVIEW_PROCESS_MESSAGE);
		reviewProcessLabel.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_FILL));
		statesCombo = new Combo(container, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);
		statesCombo.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			// Finds the chosen entry by comparing the combo text with each message. If two
			// messages were equal, the last match would win.
			public void widgetSelected(SelectionEvent e) {
				for (int i =0; i< possibleReviewStateMessages.length; i++){
					if (possibleReviewStateMessages[i].equals(statesCombo.getText())){
						//then we got the right one
						reviewState = possibleReviewStates[i];
					}
				}
			}});
		statesCombo.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_FILL));
		statesCombo.setItems(possibleReviewStateMessages);
		statesCombo.setData(possibleReviewStates);
		statesCombo.select(0);		
		// Set here because select(0) does not fire the selection listener. Without this,
		// getReviewState would return null when the user keeps the default.
		reviewState = possibleReviewStates[0]; //default state assignment
		return container;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(Messages.ASSET_SUBMIT_REVIEW_PROCESS_TITLE);
	}

	/**
	 * Get the state
	 * @return the string state value at the time the dialog was closed.
	 */
	public String getReviewState() {
		// Holds the code for the last chosen entry, or null if createDialogArea never ran.
		return reviewState;
	}	

}
