/*
 * Prompts for one new attribute value in a single-line text field inside a JFace selection dialog.
 * createDialogArea builds a three-column grid, then adds a label and the text field, each spanning
 * the whole row. Every edit of the text replaces the dialog's selection result with a one-element
 * String array holding the current text. Callers read that array through the SelectionDialog
 * result after the dialog closes.
 */
package com.ibm.ram.internal.batch.ui;

import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.SelectionDialog;

/**
 * Dialog which allow user to enter new attribute value.
 */
public class RAMAssetAttributeValueMappingDialog extends SelectionDialog {

	private static String className = RAMAssetAttributeValueMappingDialog.class.getName();
	private static final Logger logger = Logger.getLogger(className);
	private Text fAttributesValueText;
	


	/**
	 * Constructor.
	 * 
	 * @param parentShell Parent shell
	 */
	public RAMAssetAttributeValueMappingDialog(Shell parentShell) {
		super(parentShell);
		setTitle(Messages.RAMAssetAttributeValueMappingDialog_NEW_ATTRIBUTE_VALUE_TITLE);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		  // Turns on the help button and ties the shell to its context help ID, so a help request
		  // anywhere in the dialog opens that topic.
		  setHelpAvailable(true);
	      PlatformUI.getWorkbench().getHelpSystem().setHelp(newShell, HelpIds.BATCH_UPDATE_MAP_ATTRIBUTES_VALUE_DIALOG);
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		Composite topLevel = createClientArea(parent);
		createAttributeTextPart(topLevel);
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
		// There are three columns, but the label and the text both span all three, so each sits
		// alone on a full-width row.
		gridlayout.numColumns = 3;
		composite1.setLayout(gridlayout);
		return composite1;
	}


	/**
	 * Create attribute text area
	 * 
	 * @param composite
	 *            Parent composite
	 */
	private void createAttributeTextPart(Composite composite) {
		logger.debug("entering " + className + ".createAttributeTextPart");
		Label attribute_Label = new Label(composite, SWT.NONE);
		attribute_Label.setText(Messages.RAMAssetAttributeValueMappingDialog_NEW_ATTRIBUTE_VALUE);
		GridData labelLayoutData = new GridData(GridData.FILL_HORIZONTAL);
		labelLayoutData.horizontalSpan = 3;
		attribute_Label.setLayoutData(labelLayoutData);
		fAttributesValueText =  new Text(composite, SWT.SINGLE | SWT.BORDER);
		
		GridData comboLayoutData = new GridData(GridData.FILL_HORIZONTAL);
		comboLayoutData.horizontalSpan = 3;
		fAttributesValueText.setLayoutData(comboLayoutData);
		// The result follows the field on every Modify event instead of being read when OK is
		// pressed, so if the user never edits the field this listener sets no result. Typing "abc"
		// leaves the result as {"abc"}, and clearing the field gives {""}, not null.
		fAttributesValueText.addListener(SWT.Modify, new Listener() {

			public void handleEvent(Event event) {
				
				logger.debug("Value cahnged..");
				Object[] result = new String[] {fAttributesValueText.getText()};
				setSelectionResult(result);
				
			}
			
		});
		
		logger.debug("exiting " + className + ".createAttributeTextPart");

	}
	
}
