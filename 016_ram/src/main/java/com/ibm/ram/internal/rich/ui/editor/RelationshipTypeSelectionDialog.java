/*
 * Offers a read-only combo of relationship types from a repository connection, sorted by display
 * name, and returns the internal name of the selected one. The display-name-to-name map is built
 * lazily on first use. OK and Cancel are created in initializeBounds rather than through the usual
 * button-bar path. OK stays disabled until the user picks a type from the combo.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.internal.rich.core.wsmodel.AssetRelationshipType;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.SelectionDialog;

public class RelationshipTypeSelectionDialog extends SelectionDialog {
	
	private Button okButton;

	private Combo relationshipCombo;

	/**
	 * Null until the user selects a combo item; getRelationshipType returns null until then.
	 */
	private String relationshipTypeDisplayName;
	
	/**
	 * Maps display names to internal type names. Two types with the same display name leave only
	 * the last one put, so the combo shows it once.
	 */
	private HashMap<String, String> displayNameMapToRelationshipType;
	
	private RepositoryConnection connection;
	
	protected RelationshipTypeSelectionDialog(Shell parentShell, RepositoryConnection connection) {
		super(parentShell);
		this.connection = connection;
		setTitle(Messages.RelatedAssetsPage_Select_Relationship_Dialog_Title);
		setShellStyle(SWT.PRIMARY_MODAL | SWT.CLOSE | SWT.TITLE | SWT.RESIZE);
		setHelpAvailable(false);
	}
	
	/**
	 * @see Dialog#createDialogArea(Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		parent.setLayout(new GridLayout());
		parent.setLayoutData(new GridData(GridData.FILL_BOTH));

		return createClientArea(parent);
	}
	
	/**
	 * Create the area for selecting the relationship type.
	 * 
	 * @param composite
	 * 			The parent composite to contain the group
	 * @return Composite The composite on the page
	 */
	private Composite createClientArea(Composite composite) {
		// define the composite that will hold everything
		final Composite relationshipComp = new Composite(composite, SWT.NONE);
		relationshipComp.setLayout(new GridLayout());
		GridData relationshipGd = new GridData(GridData.FILL_BOTH);
		relationshipGd.widthHint = 300;
		relationshipComp.setLayoutData(relationshipGd);
		
		// label for relationship type field
		Label relationshipLabel = new Label(relationshipComp, SWT.NONE);
		relationshipLabel.setText(Messages.SearchSelectAssetsDialog_RelationshipLabel);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		relationshipLabel.setLayoutData(gd);
				
		// combo box for relationship type field
		relationshipCombo = new Combo(relationshipComp, SWT.DROP_DOWN | SWT.READ_ONLY);
		GridData relGd = new GridData(GridData.FILL_HORIZONTAL);
		relationshipCombo.setLayoutData(relGd);

		// load the relationship types in to the combo box
		String[] displayNames = getDisplayNameMapToRelationshipType().keySet().toArray(new String[getDisplayNameMapToRelationshipType().size()]);
		Arrays.sort(displayNames);
		relationshipCombo.setItems(displayNames);
		relationshipCombo.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				setRelationshipTypeDisplayName(relationshipCombo.getText());
				okButton.setEnabled(true);
			}
		});
		return relationshipComp;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see Window#initializeBounds()
	 */
	protected void initializeBounds() {
		Composite composite = (Composite)getButtonBar();
		okButton = super.createButton(composite, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, false);
		okButton.setEnabled(false);
		super.createButton(composite, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
		super.initializeBounds();
	}
	
	/**
	 * Returns null so the inherited button-bar code makes no buttons; initializeBounds supplies
	 * them instead.
	 */
	protected Button createButton(Composite parent, int id, String label, boolean defaultButton) {
		return null;
	}
	
	
	/**
	 * Filled once and then cached. With a null connection it stays an empty map, so the combo has
	 * no items and OK can never be enabled.
	 */
	protected Map<String, String> getDisplayNameMapToRelationshipType() {
		if (displayNameMapToRelationshipType == null) {
			this.displayNameMapToRelationshipType = new HashMap<String, String>();

			if (connection != null) {
				List<AssetRelationshipType> typesList = connection.getAssetRelationTypes();
				Iterator<AssetRelationshipType> typeItr = typesList.iterator();
				while (typeItr.hasNext()) {
					AssetRelationshipType type = typeItr.next();
					displayNameMapToRelationshipType.put(type.getDisplayName(), type.getName());
				}
			}
	
		}
		return displayNameMapToRelationshipType;
	}
	
	/**
	 * Looks up the selected display name in the map, so it returns the internal type name, or null
	 * if nothing has been selected.
	 */
	public String getRelationshipType() {
		String relationshipType = null;
		if( getRelationshipTypeDisplayName() != null) {
			relationshipType = getDisplayNameMapToRelationshipType().get(getRelationshipTypeDisplayName());
		}
		return relationshipType;
	}
	
	public String getRelationshipTypeDisplayName() {
		return relationshipTypeDisplayName;
	}
	
	public void setRelationshipTypeDisplayName(String relationshipType) {
		this.relationshipTypeDisplayName = relationshipType;
	}

}
