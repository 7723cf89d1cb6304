/*
 * Lets the user choose one asset type from the repository session reached through the BatchTarget
 * given at construction. While the dialog area is built, it loads every asset type, sorts them
 * with Utilities.sort and fills a read-only drop-down with their names. A failed load shows an
 * error dialog and leaves the list empty. When an entry is picked, the listener fetches the asset
 * types again and stores the AssetType whose name matches as the single element of the selection
 * result, so the list and the lookup both go through the same session.
 */
package com.ibm.ram.internal.batch.ui;

import com.ibm.ram.common.data.AssetType;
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
 * Dialog for allow user to select the asset type to map to.
 */
public class RAMAssetTypeMappingDialog extends SelectionDialog {
	
	private static String className = RAMAssetTypeMappingDialog.class.getName();
    private static final Logger logger = Logger.getLogger(className);
	/**
	 * Source of the session used both to fill the combo and to resolve the chosen name; it is read
	 * when the dialog area is built and again on each selection.
	 */
	BatchTarget fBatchTarget;
	private Combo fAssetTypesCombo;


	/**
	 * Constructor.
	 * @param batchTaregt -  BatchTarget lifecycle
	 * @param parentShell - Parent shell
	 */
	public RAMAssetTypeMappingDialog(BatchTarget batchTaregt, Shell parentShell) {
		super(parentShell);
		setTitle(Messages.RAMAssetTypeMappingDialog_ASSET_TYPE_TO_MAP_TITLE);
		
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
	      // Enables the help button and ties the shell to the asset type mapping help ID.
	      PlatformUI.getWorkbench().getHelpSystem().setHelp(newShell, HelpIds.BATCH_UPDATE_MAP_ASSET_TYPES_DIALOG);

	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		Composite topLevel = createClientArea(parent);
		createAssetTypeComboPart(topLevel);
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
	 * Create Combo area
	 * 
	 * @param composite
	 *            Parent composite
	 */
	private void createAssetTypeComboPart(Composite composite) {
		logger.debug("entering " + className + ".createAssetTypeComboPart");
		Label assetTypes_Label = new Label(composite, SWT.NONE);
		assetTypes_Label.setText(Messages.RAMAssetTypeMappingDialog_ASSET_TYPE_TO_MAP);
		GridData labelLayoutData = new GridData(GridData.FILL_HORIZONTAL);
		labelLayoutData.horizontalSpan = 3;
		assetTypes_Label.setLayoutData(labelLayoutData);
		// READ_ONLY means the text can only be one of the loaded names, or empty, and the name
		// lookup in the selection listener depends on that.
		fAssetTypesCombo =  new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER);
		AssetType[] assetTypes = null;
		try {
			assetTypes = fBatchTarget.getTargetSession().getAllAssetTypes();
			Utilities.sort(assetTypes);
		}catch (Exception ieee) {
			ErrorReporter.openErrorDialog(getShell().getDisplay(), ieee);
			// show an empty list when the asset types could not be loaded
			assetTypes = new AssetType[0];
		}
		// Items follow the sorted array, one name per asset type in the same order; with the empty
		// fallback the combo has no items.
		String[] assetTypeItems = new String[assetTypes.length];
		for (int i = 0; i < assetTypes.length; i++) {
			assetTypeItems[i] = assetTypes[i].getName();
            
		}
		fAssetTypesCombo.setItems(assetTypeItems);
		GridData comboLayoutData = new GridData(GridData.FILL_HORIZONTAL);
		comboLayoutData.horizontalSpan = 3;
		fAssetTypesCombo.setLayoutData(comboLayoutData);
		fAssetTypesCombo.addSelectionListener(new SelectionListener() {

			
			// Default selection, such as pressing Enter on the combo, is handled the same as
			// picking an item.
			public void widgetDefaultSelected(SelectionEvent e) {
			widgetSelected(e);	
				
			}

			
			public void widgetSelected(SelectionEvent e) {
				logger.debug("Repoistory Combo been selected..");
				String assetTypeName = fAssetTypesCombo.getText();
				// Result starts as null, so if no fetched type has the chosen name or the fetch
				// throws, setSelectionResult clears any earlier choice instead of keeping it.
				AssetType[] assetTypes = null;
				Object[] result = null;
				try {
					assetTypes = fBatchTarget.getTargetSession().getAllAssetTypes();
					for(int i =0; i < assetTypes.length; i++) {
						AssetType assetType = assetTypes[i];
                        // Names are compared with equals, so the match is exact and
                        // case-sensitive, and the first match ends the loop.
                        if (assetTypeName.equals(assetType.getName())) {
                           result = new Object[] {assetType};  
                           break;
                        }
                        
					}
				}catch (Exception e1) {
					ErrorReporter.openErrorDialog(getShell().getDisplay(), e1);
				}
				setSelectionResult(result);
				
			}
			
		});
				
		logger.debug("exiting " + className + ".createAssetTypeComboPart");

	}
	
}
