/*
 * Builds a wizard page for a category rule that offers two radio choices. One choice applies the
 * rule to objects matched by a filter; the other sets a fixed schema, category and subcategories.
 * Each text field's modify listener copies its text into one lazily created CategoryRule and then
 * calls canFinish to update page completion. Each radio's selection listener turns its group of
 * widgets on or off to match the radio's own state. The static choice counts as complete only when
 * all three of its fields are non-empty.
 */
package com.ibm.ram.internal.batch.filesystem.ui;

import com.ibm.ram.internal.batch.filesystem.CategoryRule;
import com.ibm.ram.internal.batch.filesystem.IRule;
import com.ibm.ram.internal.batch.filesystem.IRuleContainer;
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

/**
 * Widget fields are set once in createControl and read later by listeners and canFinish.
 */
public class CategoryRulePage extends RuleWizardPage {
	/**
	 * Stays null until getRule is first called; the same instance then collects every edit made on
	 * this page.
	 */
	private CategoryRule rule;
	/**
	 * Both radios sit in one composite, so SWT keeps them mutually exclusive.
	 */
	private Button filteredObjectsButton;
	private Button staticValueButton;
	private Text filterText;
	private Text schemaText;
	private Text categoryText;
	private Text subCategoryText;
	public CategoryRulePage(IRuleContainer ruleContainer){
		super(ruleContainer, CategoryRule.ID, Messages.Batch_FileSystem_Rule_CategoryWizardPage_Title, null);
		setMessage(Messages.Batch_FileSystem_Rule_WizardPage_Description);
	}
	
	public void createControl(Composite parent){
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		filteredObjectsButton = new Button(composite, SWT.RADIO);
		filteredObjectsButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		filteredObjectsButton.setText(Messages.Batch_FileSystem_CategoryRuleWizardPage_FilteredFilesButtonText);
		// The filter option is selected at first, so the page starts incomplete until filter text
		// exists.
		filteredObjectsButton.setSelection(true);
		
		final Composite filterComposite = new Composite(composite, SWT.NONE);
		filterComposite.setLayout(new GridLayout(2, false));
		filterComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		final Label filterLabel = new Label(filterComposite, SWT.NONE);
		filterLabel.setText(Messages.Batch_FileSystem_Rule_Filter);
		filterLabel.setLayoutData(new GridData());
		filterLabel.setEnabled(true);
		
		filterText = new Text(filterComposite, SWT.BORDER);
		filterText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Fires on each edit, which keeps the rule's filter equal to the field even when the field
		// is emptied.
		filterText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				Text textWidget = (Text)e.widget;
				getRule().setFilter(textWidget.getText());
				setPageComplete(canFinish());
			}
		});
		filterText.setEnabled(true);
		// Uses getSelection so the same handler disables the filter widgets when this radio is
		// deselected.
		filteredObjectsButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				filterLabel.setEnabled(filteredObjectsButton.getSelection());
				filterText.setEnabled(filteredObjectsButton.getSelection());
				setPageComplete(canFinish());
			}
		});
		
		staticValueButton = new Button(composite, SWT.RADIO);
		staticValueButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		staticValueButton.setText(Messages.Batch_FileSystem_Rule_CategoryWizardPage_StaticButtonLabel);
		
		final Composite staticComposite = new Composite(composite, SWT.NONE);
		staticComposite.setLayout(new GridLayout(2, false));
		staticComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		final Label schemaLabel = new Label(staticComposite, SWT.NONE);
		schemaLabel.setText(Messages.Batch_FileSystem_Rule_Schema + ":");//$NON-NLS-1$
		schemaLabel.setLayoutData(new GridData());
		// The schema, category and subcategory widgets all start disabled because the static radio
		// starts unselected.
		schemaLabel.setEnabled(false);
		
		schemaText = new Text(staticComposite, SWT.BORDER);
		schemaText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		schemaText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				Text textWidget = (Text)e.widget;
				getCategoryRule().setSchemaName(textWidget.getText());
				setPageComplete(canFinish());
			}
		});
		schemaText.setEnabled(false);
		
		final Label categoryLabel = new Label(staticComposite, SWT.NONE);
		categoryLabel.setText(Messages.Batch_FileSystem_Rule_Category + ":");//$NON-NLS-1$
		categoryLabel.setLayoutData(new GridData());
		categoryLabel.setEnabled(false);
		
		categoryText = new Text(staticComposite, SWT.BORDER);
		categoryText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		categoryText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				Text textWidget = (Text)e.widget;
				getCategoryRule().setCategoryName(textWidget.getText());
				setPageComplete(canFinish());
			}
		});
		categoryText.setEnabled(false);
		
		final Label subCategoryLabel = new Label(staticComposite, SWT.NONE);
		subCategoryLabel.setText(Messages.Batch_FileSystem_Rule_Subcategories + ":");//$NON-NLS-1$
		subCategoryLabel.setLayoutData(new GridData());
		subCategoryLabel.setEnabled(false);
		
		subCategoryText = new Text(staticComposite, SWT.BORDER);
		subCategoryText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// The subcategories are passed on as the raw field text; this page does not split or check
		// it.
		subCategoryText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				Text textWidget = (Text)e.widget;
				getCategoryRule().setSubCategories(textWidget.getText());
				setPageComplete(canFinish());
			}
		});
		subCategoryText.setEnabled(false);
		// Enables or disables all six static widgets together from the static radio's current
		// selection.
		staticValueButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				schemaLabel.setEnabled(staticValueButton.getSelection());
				schemaText.setEnabled(staticValueButton.getSelection());
				categoryLabel.setEnabled(staticValueButton.getSelection());
				categoryText.setEnabled(staticValueButton.getSelection());
				subCategoryLabel.setEnabled(staticValueButton.getSelection());
				subCategoryText.setEnabled(staticValueButton.getSelection());
				setPageComplete(canFinish());
			}
		});		
		setControl(composite);
		// Computed once after the controls exist; with the filter selected and empty, the result
		// is false.
		setPageComplete(canFinish());
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, HelpIds.RULEPAGE_CATEGORY);
	}
	
	/**
	 * The cast is valid because this class's getRule only creates a CategoryRule.
	 */
	protected CategoryRule getCategoryRule(){
		return (CategoryRule)getRule();
	}
	
	/**
	 * Lazy creation lets the modify listeners call this without any earlier initialisation.
	 */
	public IRule getRule(){
		if (rule == null)
			rule = new CategoryRule();
		return rule;
	}
	
	/**
	 * With the filter option, any non-empty filter completes the page. With the static option, all
	 * three fields must be non-empty; schema "s" with category "c" and empty subcategories gives
	 * false.
	 */
	private boolean canFinish(){
		if (filteredObjectsButton != null && filteredObjectsButton.getSelection()){
			if (filterText.getText().length() > 0)
				return true;
			return false;
		}
		// Reached when the filter radio is missing or unselected. If the static radio is null, the
		// controls do not exist yet and the result is true.
		if (staticValueButton != null){
			if (staticValueButton.getSelection()){
				if (subCategoryText.getText().length() > 0 && 
						categoryText.getText().length() > 0 && schemaText.getText().length() > 0){
					return true;
				}
				return false;
			}	
			return true;
		}
		return true;
	}
}
