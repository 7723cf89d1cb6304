/*
 * Builds a wizard page that configures a RelatedAssetRule either by a filter or by a fixed related
 * asset, given as a relationship type, unique id and version. Two radio buttons choose the option.
 * Each text box writes its value into the lazily created rule on every change, and canFinish then
 * decides whether the page is complete. The radio listeners enable only the selected option's
 * widgets and clear nothing, so the rule can hold values typed under the option that is not
 * selected.
 */
package com.ibm.ram.internal.batch.filesystem.ui;

import com.ibm.ram.internal.batch.filesystem.IRule;
import com.ibm.ram.internal.batch.filesystem.IRuleContainer;
import com.ibm.ram.internal.batch.filesystem.RelatedAssetRule;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class RelatedAssetRulePage extends RuleWizardPage {

	/**
	 * Null until getRule first runs; after that, every listener and caller shares this instance.
	 */
	private RelatedAssetRule rule;
	/**
	 * Both radios share one parent, so SWT keeps only one selected; canFinish uses them to choose
	 * which text boxes to check.
	 */
	private Button filteredObjectsButton, staticValueButton;
	private Text filterText;
	/**
	 * The three static fields that must all be non-empty when the static option is selected.
	 */
	private Text relTypeText, guidText, versionText;

	public RelatedAssetRulePage(IRuleContainer ruleContainer) {
		super(ruleContainer, RelatedAssetRule.ID, Messages.Batch_FileSystem_Rule_RelatedAssetWizardPage_Title, null);
		setMessage(Messages.Batch_FileSystem_Rule_WizardPage_Description);
	}
	
	@Override
	public void createControl(Composite parent) {

		Composite composite = new Composite(parent, SWT.None);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		filteredObjectsButton = new Button(composite, SWT.RADIO);
		filteredObjectsButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		filteredObjectsButton.setText(Messages.Batch_FileSystem_RelatedAssetRuleWizardPage_FilteredFileButtonText);
		// The filter option starts selected, which is why the filter widgets start enabled and all
		// six static widgets start disabled.
		filteredObjectsButton.setSelection(true);			// default
		
		Composite filterComposite = new Composite(composite, SWT.NONE);
		filterComposite.setLayout(new GridLayout(2, false));
		filterComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		final Label filterLabel = new Label(filterComposite, SWT.NONE);
		filterLabel.setText(Messages.Batch_FileSystem_Rule_Filter);
		filterLabel.setLayoutData(new GridData());
		filterLabel.setEnabled(true);

		filterText = new Text(filterComposite, SWT.BORDER);
		filterText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Mirrors the filter box into the rule on each change, including when it becomes empty.
		filterText.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                Text text = (Text)e.widget;
                getRule().setFilter(text.getText());
				setPageComplete(canFinish());
            }
        });
		filterText.setEnabled(true);

		// SWT also fires this when the radio is deselected by choosing the static option.
		// getSelection is then false, so the filter widgets are disabled and their text is kept.
		filteredObjectsButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				filterLabel.setEnabled(filteredObjectsButton.getSelection());
				filterText.setEnabled(filteredObjectsButton.getSelection());
				setPageComplete(canFinish());
			}
		});

		staticValueButton = new Button(composite, SWT.RADIO);
		staticValueButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		staticValueButton.setText(Messages.Batch_FileSystem_Rule_RelatedAssetWizardPage_StaticButtonLabel);
		
		// A two-column grid pairs each label with its text box, one pair per row.
		Composite staticComposite = new Composite(composite, SWT.None);
		staticComposite.setLayout(new GridLayout(2, false));
		staticComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		final Label relTypeLabel = new Label(staticComposite, SWT.NONE);
		relTypeLabel.setText(Messages.Batch_FileSystem_Rule_RelationshipType + ":");
		relTypeLabel.setLayoutData(new GridData());
		relTypeLabel.setEnabled(false);

		relTypeText = new Text(staticComposite, SWT.BORDER);
		relTypeText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Each static text box writes its own property on the rule through getRelatedAssetRule,
		// independently of the other two.
		relTypeText.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                Text text = (Text)e.widget;
                getRelatedAssetRule().setRelationshipType(text.getText());
				setPageComplete(canFinish());
            }
        });
		relTypeText.setEnabled(false);
		
		final Label guidLabel = new Label(staticComposite, SWT.NONE);
		guidLabel.setText(Messages.ASSET_GENERALDETAILS_PAGE_UNIQUEID_LABEL + ":");
		guidLabel.setLayoutData(new GridData());
		guidLabel.setEnabled(false);

		guidText = new Text(staticComposite, SWT.BORDER);
		guidText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		guidText.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                Text text = (Text)e.widget;
                getRelatedAssetRule().setGuid(text.getText());
				setPageComplete(canFinish());
            }
        });
		guidText.setEnabled(false);
		
		final Label versionLabel = new Label(staticComposite, SWT.NONE);
		versionLabel.setText(Messages.ASSET_GENERALDETAILS_PAGE_VERSION_LABEL + ":");
		versionLabel.setLayoutData(new GridData());
		versionLabel.setEnabled(false);

		versionText = new Text(staticComposite, SWT.BORDER);
		versionText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		versionText.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                Text text = (Text)e.widget;
                getRelatedAssetRule().setVersion(text.getText());
				setPageComplete(canFinish());
            }
        });
		versionText.setEnabled(false);
		
		// Toggles all three label and text pairs together, so the static fields are either all
		// editable or all disabled.
		staticValueButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				relTypeLabel.setEnabled(staticValueButton.getSelection());
				relTypeText.setEnabled(staticValueButton.getSelection());
				guidLabel.setEnabled(staticValueButton.getSelection());
				guidText.setEnabled(staticValueButton.getSelection());
				versionLabel.setEnabled(staticValueButton.getSelection());
				versionText.setEnabled(staticValueButton.getSelection());
				setPageComplete(canFinish());
			}
		});
		
		// The completeness check runs after all widgets exist. With the default filter option and
		// an empty filter it returns false, so the page starts incomplete.
		setControl(composite);
		setPageComplete(canFinish());
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, HelpIds.RULEPAGE_RELATED_ASSET);
	}

	/**
	 * The cast holds because getRule in this class only creates and returns a RelatedAssetRule.
	 */
	protected RelatedAssetRule getRelatedAssetRule() {
		return (RelatedAssetRule)getRule();
	}
	
	/**
	 * Creates the rule on first demand, so the rule exists even before createControl runs.
	 */
	@Override
	public IRule getRule() {
		if (rule == null) {
			rule = new RelatedAssetRule();
		}
		return rule;
	}
	
	/**
	 * Example with the static radio selected: relationship type "x", unique id "" and version "1"
	 * give false; filling the unique id makes it true. With the filter radio selected, only the
	 * filter box is checked. The null checks handle calls made before the buttons exist, and if
	 * neither radio is selected the page counts as complete.
	 */
	private boolean canFinish() {
		if (filteredObjectsButton != null && filteredObjectsButton.getSelection()) {
			if (filterText.getText().length() > 0) {
				return true;
			} else {
				return false;
			}
		} else if (staticValueButton != null && staticValueButton.getSelection()) {
			if (relTypeText.getText().length() > 0 && guidText.getText().length() > 0 && versionText.getText().length() > 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}
}
