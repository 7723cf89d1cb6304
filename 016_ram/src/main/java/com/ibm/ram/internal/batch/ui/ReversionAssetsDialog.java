/*
 * Prompts for a new version for the destination assets in a text field prefilled with the
 * suggested version. The constructor seeds the selection result with the suggestion, and every
 * edit replaces it with the field's full text. A caller reading the result after OK therefore gets
 * the untouched suggestion or the last typed text, which may be empty.
 */
package com.ibm.ram.internal.batch.ui;

import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.SelectionDialog;

/**
 * Lets the user change the version of the destination assets.
 */
public class ReversionAssetsDialog extends SelectionDialog {
	
	private String fSuggestion;
	
	public ReversionAssetsDialog(Shell parentShell, String suggestedVersion) {
		super(parentShell);
		fSuggestion = suggestedVersion;
		setTitle(Messages.ReversionAssetsDialog_TITLE);
		// Seeded here so the result holds a value even if the user never edits the field.
		setSelectionResult(new Object[]{suggestedVersion});
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		setHelpAvailable(true);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(newShell, HelpIds.BATCH_UPDATE_REVERSION_ASSETS_DIALOG);
	}	
	@Override
	protected Control createDialogArea(Composite parent) {
		// Reuses the composite and layout of the base dialog area rather than building its own.
		Composite topLevel = (Composite) super.createDialogArea(parent);
		Label label = new Label(topLevel, SWT.NONE);
		label.setText(Messages.ReversionAssetsDialog_CHANGE_THE_VERSION_OF_THE_DESTINATION_ASSETS);
		Text text = new Text(topLevel, SWT.BORDER);
		text.setText(fSuggestion);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		text.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setSelectionResult(new Object[]{ ((Text) e.widget).getText()});		
			}
		});
		return topLevel;
	}
}
