/*
 * Shows a dialog with a read-only drop-down of the relationship types fetched from the batch
 * target's session, sorted and listed by display name. When the user picks an entry, the listener
 * fetches the types again and looks for the first one whose display name equals the combo text. It
 * stores that type as the dialog's single selection result, or null when nothing matches or the
 * fetch fails. The combo is filled while the dialog area is built, so the target's session is
 * queried when the dialog opens, not when it is constructed.
 */
package com.ibm.ram.internal.batch.ui;

import com.ibm.ram.client.RAMRelationshipType;
import com.ibm.ram.common.data.RelationshipType;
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

public class RAMRelationshipTypeMappingDialog extends SelectionDialog {
	
	/**
	 * Serves as the logger name and as the prefix in the entry and exit debug messages.
	 */
	private static String className = RAMRelationshipTypeMappingDialog.class.getName();
	private static final Logger logger = Logger.getLogger(className);
	
	/**
	 * Both the combo population and the selection listener get their session from this target.
	 */
	BatchTarget fBatchTarget;
	private Combo fRelationshipTypesCombo;

	public RAMRelationshipTypeMappingDialog(BatchTarget batchTaregt, Shell parentShell) {
		super(parentShell);
		setTitle(Messages.RAMRelationshipTypeMappingDialog_MAP_RELATIONSHIP_TYPE_TITLE);
		// Only stores the target; the session is not queried until the dialog area is built.
		this.fBatchTarget = batchTaregt;
	}
	
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		setHelpAvailable(true);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(
				newShell,
				HelpIds.BATCH_UPDATE_MAP_RELATIONSHIP_DIALOG);
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		Composite topLevel = createClientArea(parent);

		/* Add the choices part */
		createRelationshipTypeComboPart(topLevel);

		return topLevel;
	}
	
	/*
	 * Creates the three-column client area composite.
	 */
	private Composite createClientArea(Composite composite) {

		Composite composite1 = new Composite(composite, 4);

		GridLayout gridlayout = new GridLayout();
		// The label and the combo each span all three columns, so each one takes a full row.
		gridlayout.numColumns = 3;
		composite1.setLayout(gridlayout);

		return composite1;
	}


	private void createRelationshipTypeComboPart(Composite composite)
	{
		logger.debug("entering " + className + ".createRelationshipTypeComboPart"); //$NON-NLS-1$ //$NON-NLS-2$
		final Label assetTypes_Label = new Label(composite, SWT.NONE);
		assetTypes_Label.setText(Messages.RAMRelationshipTypeMappingDialog_MAP_RELATIONSHIP_TYPE);
		final GridData labelLayoutData = new GridData(GridData.FILL_HORIZONTAL);
		labelLayoutData.horizontalSpan = 3;
		assetTypes_Label.setLayoutData(labelLayoutData);
		fRelationshipTypesCombo = new Combo(composite, SWT.BORDER | SWT.READ_ONLY
				| SWT.DROP_DOWN);
		RAMRelationshipType[] types = null;
		try {
			types = fBatchTarget.getTargetSession().getAllRelationshipTypes();
			// The sorted order only sets the order of the combo items; the listener matches by
			// name, not index, so its own unsorted fetch still finds the right type.
			Utilities.sort((RelationshipType[]) types);
		} catch (Exception e1) {
			// After the error dialog, the code carries on with types still null.
			ErrorReporter.openErrorDialog(getShell().getDisplay(), e1);
		} 
		if (types == null) {
			// An empty array lets a failed or null fetch produce an empty combo instead of failing
			// on types.length.
			types = new RAMRelationshipType[0];
		}

		String[] relationshipTypeItems = new String[types.length]; 
		for(int i=0; i < types.length; i++){
			// Display names serve as both the visible items and the lookup key used by the
			// listener.
			relationshipTypeItems[i] = ((RelationshipType)types[i]).getDisplayName();
		}
		fRelationshipTypesCombo.setItems(relationshipTypeItems);
		
		final GridData comboLayoutData = new GridData(GridData.FILL_HORIZONTAL);
		comboLayoutData.horizontalSpan = 3;
		fRelationshipTypesCombo.setLayoutData(comboLayoutData);


		fRelationshipTypesCombo.addSelectionListener(new SelectionListener()
		{
			public void widgetDefaultSelected(SelectionEvent e)
			{
				// A default selection, such as pressing Enter, is handled exactly like a normal
				// pick.
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e)
			{
				logger.debug("Repoistory Combo been selected.."); //$NON-NLS-1$
				
				String relationshipTypeName = fRelationshipTypesCombo.getText();
				RelationshipType[] relationshipTypes = null;
				Object[] result = null;
				try {
					// Each selection makes a fresh call to the session rather than reusing the
					// list shown in the combo.
					RAMRelationshipType types[] = fBatchTarget.getTargetSession().getAllRelationshipTypes();
					for (int i = 0 ; i < types.length; i++) {
						RelationshipType relationshipType = (RelationshipType)types[i];
						// If two types share a display name, the first one in the session's array
						// wins.
						if (relationshipTypeName.equals(relationshipType.getDisplayName())) {
							result = new Object[1];
							result[0] = relationshipType;
							break;
						}
					}
				} catch (Exception e1) {
					ErrorReporter.openErrorDialog(getShell().getDisplay(), e1);
				}
				// A null result clears any earlier selection, so OK after a failed lookup yields
				// no type.
				setSelectionResult(result);

			}
		});
		logger.debug("exiting " + className + ".createRelationshipTypeComboPart"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
