/*
 * Shows a dialog where the user picks one asset attribute from the target repository and records
 * the matching attribute object as the dialog's selection result. Building the dialog area creates
 * a three-column grid, then a label and a read-only combo. The combo is filled with the names of
 * the session's attributes, sorted first. Each selection asks the session for its attributes again
 * and looks up the chosen name in that fresh list. The batch target and the combo are the state
 * that the building code and the selection listener share.
 */
package com.ibm.ram.internal.batch.ui;

import com.ibm.ram.common.data.AssetAttribute;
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

public class RAMAssetAttributeMappingDialog extends SelectionDialog {
    private static String className = RAMAssetAttributeMappingDialog.class.getName();

    private static final Logger logger = Logger.getLogger(className);

    /**
     * Source of the target session; it is queried once to fill the combo and again on every
     * selection.
     */
    private BatchTarget fBatchTarget;

    /**
     * Null until createAttributeComboPart runs; because it is read-only, its text is always one of
     * the listed names or empty.
     */
    private Combo fAttributesCombo;

    public RAMAssetAttributeMappingDialog(BatchTarget batchTaregt, Shell parentShell) {
        super(parentShell);

        fBatchTarget = batchTaregt;

        // set Dialog Title
        setTitle(Messages.RAMAssetAttributeMappingDialog_MAP_CUSTOM_ATTRIBUTE_TITLE);
    }

    /**
     * Creates the dialog area holding the label and the combo listing the asset attributes
     * of the target repository.
     * 
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    protected Control createDialogArea(Composite parent) {

        // Create the top level composite
        Composite topLevel = createClientArea(parent);

        // Relies on the three-column grid from createClientArea; the label and the combo each span
        // all three columns, so they stack as full-width rows.
        createAttributeComboPart(topLevel);

        // returns the client area
        return topLevel;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#configureShell(org.eclipse.swt.widgets.Shell)
     */
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);

        // Allow users to view context-sensitive help for this dialog
        setHelpAvailable(true);
        // Binds the context help to the new shell so the help key opens this dialog's topic.
        PlatformUI.getWorkbench().getHelpSystem().setHelp(newShell,
                                                          HelpIds.BATCH_UPDATE_MAP_ATTRIBUTES_DIALOG);

    }

    private Composite createClientArea(Composite composite) {
        // Create the top level composite for the dialog area
        Composite clientArea = new Composite(composite, SWT.NO_BACKGROUND);

        GridLayout layout = new GridLayout();
        layout.numColumns = 3;

        clientArea.setLayout(layout);

        return clientArea;
    }

    private void createAttributeComboPart(Composite composite) {
        logger.debug("entering " + className + ".createAttributeComboPart"); //$NON-NLS-1$ //$NON-NLS-2$

        // Create the  Label
        Label attribute_Label = new Label(composite, SWT.NONE);
        attribute_Label.setText(Messages.RAMAssetAttributeMappingDialog_MAP_CUSTOM_ATTRIBUTE);
        GridData labelLayoutData = new GridData(GridData.FILL_HORIZONTAL);
        labelLayoutData.horizontalSpan = 3;
        attribute_Label.setLayoutData(labelLayoutData);

        // Create the  Combo
        fAttributesCombo = new Combo(composite, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);

        // If fetching or sorting fails, an error dialog is shown and the array falls back to
        // empty, so the dialog still opens with an empty combo.
        AssetAttribute[] attributes = null;

        // Get the attributes
        try {
            attributes = fBatchTarget.getTargetSession().getAllAssetAttributes();
            Utilities.sort(attributes);
        } catch (Exception ieee) {
            ErrorReporter.openErrorDialog(getShell().getDisplay(), ieee);
            attributes = new AssetAttribute[0];
        }

        // Names are copied after sorting, so the combo lists them in the order Utilities.sort
        // produced.
        String[] attributeNames = new String[attributes.length];
        for (int i = 0; i < attributes.length; i++) {
            attributeNames[i] = attributes[i].getName();
        }
        fAttributesCombo.setItems(attributeNames);

        GridData comboLayoutData = new GridData(GridData.FILL_HORIZONTAL);
        comboLayoutData.horizontalSpan = 3;
        fAttributesCombo.setLayoutData(comboLayoutData);

        // Add selection listener to the attributes combo
        fAttributesCombo.addSelectionListener(new SelectionListener() {
            // Default selection is routed to the same handler, so both events set the result in
            // one way.
            public void widgetDefaultSelected(SelectionEvent e) {
                widgetSelected(e);
            }

            public void widgetSelected(SelectionEvent e) {
                logger.debug("Asset Attribute has been selected.."); //$NON-NLS-1$

                // Set the selected result to the attribute selected
                String attributeName = fAttributesCombo.getText();
                // The handler uses a freshly fetched array, not the sorted one, and matches by
                // name, taking the first match. For example, if the session returns attributes A,
                // Owner and B and the user picks Owner, the result is a one-element array holding
                // the Owner attribute.
                AssetAttribute[] assetTypes = null;
                Object[] result = null;
                try {
                    assetTypes = fBatchTarget.getTargetSession().getAllAssetAttributes();
                    for (int i = 0; i < assetTypes.length; i++) {
                        AssetAttribute attribute = assetTypes[i];
                        if (attributeName.equals(attribute.getName())) {
                            result = new Object[] { attribute };
                            break;
                        }
                    }
                } catch (Exception e1) {
                    ErrorReporter.openErrorDialog(getShell().getDisplay(), e1);
                }
                // If no name matches or the fetch throws, result is still null and is passed on as
                // null.
                setSelectionResult(result);

            }
        });

        logger.debug("exiting " + className + ".createAttributeComboPart"); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
