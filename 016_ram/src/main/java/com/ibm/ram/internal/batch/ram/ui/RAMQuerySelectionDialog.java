/*
 * Dialog that asks for the text of an asset search query in a single field. Every edit stores the
 * field's current text as the only selection result, so getResult returns a one-element array
 * holding the latest text; if the field is never edited, this class sets no result. The same
 * context help id is attached to both the shell and the dialog area.
 */
package com.ibm.ram.internal.batch.ram.ui;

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

public class RAMQuerySelectionDialog extends SelectionDialog {

	public RAMQuerySelectionDialog(Shell parentShell) {
		super(parentShell);
		setTitle(Messages.RAMQuerySelectionDialog_ENTER_ASSET_SEARCH_QUERY_TITLE);
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(newShell, HelpIds.BATCH_UPDATE_EDITOR_QUERY_DIALOG);
}
	
	protected Control createDialogArea(Composite parent) {
		// The superclass composite uses a GridLayout, which the GridData on the text field below
		// depends on.
		Composite topLevel = (Composite)super.createDialogArea(parent);

        Label label = new Label(topLevel, SWT.NONE);
        label.setText(Messages.RAMQuerySelectionDialog_ENTER_ASSET_SEARCH_QUERY);

		final Text queryText = new Text(topLevel, SWT.BORDER);
		queryText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		queryText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Each modification replaces the previous result rather than adding to it.
				setSelectionResult(new Object[] { ((Text)e.widget).getText() });
			}
		});

        // This is set here because createDialogArea runs before the button bar is built, so the
        // help control is still created.
        setHelpAvailable(true);
        PlatformUI.getWorkbench().getHelpSystem().setHelp(topLevel, HelpIds.BATCH_UPDATE_EDITOR_QUERY_DIALOG); 

		return topLevel;
	}
}
