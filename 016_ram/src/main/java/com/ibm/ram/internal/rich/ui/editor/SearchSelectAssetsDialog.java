/*
 * A resizable modal selection dialog whose whole body is a SearchSelectAssetComposite. The filter
 * asset, facet type, asset type name and relationship type name are stored by the setters and
 * passed to the composite only when the dialog area is created, so the setters must be called
 * before the dialog is opened. The composite also supplies the result, the chosen relationship
 * type and the progress monitor. The Finish and Cancel buttons are built in initializeBounds
 * instead of the usual button hook.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.internal.common.data.FacetSelectionSO;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.SelectionDialog;

/**
 * Dialog to allow user to select multiple related assets to add as associations
 * for an asset.
 */
public class SearchSelectAssetsDialog extends SelectionDialog {

    private final static Logger logger = Logger.getLogger(SearchSelectAssetsDialog.class.getName());
    
    private RepositoryConnection connection;
    private Button finishBtn;
    private SearchSelectAssetComposite client;
    private AssetInformation filterAssetIdentification;
    private FacetSelectionSO filterFacetType;
    private String relationshipTypeDisplayName;
    private String assetTypeName;
    
    public SearchSelectAssetsDialog(Shell parentShell, RepositoryConnection connection, String title) {
        super(parentShell);
        this.connection = connection;
        setShellStyle(SWT.RESIZE | SWT.TITLE | SWT.CLOSE | SWT.PRIMARY_MODAL);
        setTitle(title);
    }
    
    public void create() {
    	super.create();
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        parent.setLayout(new GridLayout());
        parent.setLayoutData(new GridData(GridData.FILL_BOTH));
        client = new SearchSelectAssetComposite(parent, SWT.NONE);
        client.setFilterAssetInfo(filterAssetIdentification);
        client.setFilterFacetType(filterFacetType);
        client.setAssetTypeDisplayName(assetTypeName);
        client.setRelationshipTypeDisplayName(relationshipTypeDisplayName);
        client.setConnection(connection);
        client.setLayoutData(new GridData(GridData.FILL_BOTH));
        client.createContents();
        return client;
    }
    
    @Override
    protected Point getInitialSize() {
        Point point = super.getInitialSize();
        point.x = 680;
        point.y = 400;
        return point;
    }
    
    
    /**
     * Returns null without making a button. Buttons therefore come only from the direct
     * super.createButton calls in initializeBounds.
     */
    protected Button createButton(Composite parent, int id, String label, boolean defaultButton) {
    	return null;	
    }
    
    /**
     * Creates the Finish and Cancel buttons before the dialog is laid out.
     */
    protected void initializeBounds() {
    	finishBtn = super.createButton((Composite)getButtonBar(), Window.OK, 
        		Messages.ASSET_GENERALDETAILS_DLG_EDITRALATEDASSET_DIALOG_FINISH_BUTTON, false);
    	// Finish starts disabled and is handed to the composite. This runs after createDialogArea,
    	// so client is normally set by now.
    	finishBtn.setEnabled(false);
    	if (client!=null) {
    		client.setFinishButton(finishBtn);
    	}
        super.createButton((Composite)getButtonBar(), Window.CANCEL, 
        		Messages.ASSET_GENERALDETAILS_DLG_EDITRALATEDASSET_DIALOG_CANCEL_BUTTON, false);
        super.initializeBounds();
    }
    
    /**
     * Closes through the base cancel only when the composite's own cancel handling returns false.
     * A true return keeps the dialog open.
     */
    protected void cancelPressed() {
    	if (client.cancelPressed()==false) {
    		super.cancelPressed();
    	}
    }
    
    protected IProgressMonitor getProgressMonitor() {
    	return client!=null? client.getProgressMonitor() : null;
    }
    
	/**
	 * Returns null if the dialog area was never created.
	 */
	public Object[] getResult() {
		return client!=null ? client.getResult() : null; 
	}
    
	public String getRelationshipType() {
		return client!=null? client.getRelationshipType() : null;
	}  
	
	public void setAssetFilterInfo(AssetInformation assetIdentification) {
		this.filterAssetIdentification = assetIdentification;
	}
	
	public void setFilterFacetType(FacetSelectionSO filterFacetType) {
		this.filterFacetType=filterFacetType;
	}
	
	public void setRelationshipTypeDisplayName(String relationshipType) {
		relationshipTypeDisplayName = relationshipType;
	}

	public void setAssetTypeDisplayName(String assetTypeName) {
		this.assetTypeName=assetTypeName;
	}

}
