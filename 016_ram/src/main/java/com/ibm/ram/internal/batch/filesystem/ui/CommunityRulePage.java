/*
 * Builds a wizard page for a community rule that offers a filtered choice and a static community
 * name choice. When the rule container is a FileSystemDataSource, the page also adds a preselected
 * radio for all objects. In that case the filter widgets start disabled and the page is complete
 * from the start. The filter and community text fields write into one lazily created
 * CommunityRule, and each edit or radio change calls canFinish to update completion.
 */
package com.ibm.ram.internal.batch.filesystem.ui;

import com.ibm.ram.internal.batch.filesystem.CommunityRule;
import com.ibm.ram.internal.batch.filesystem.FileSystemDataSource;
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
 * Widget fields are filled in createControl and then used by the listeners and canFinish.
 */
public class CommunityRulePage extends RuleWizardPage {

	/**
	 * Null until getRule first runs; all later edits change this one object.
	 */
	private CommunityRule rule;
	private Button filteredObjectsButton;
	private Button staticValueButton;
	private Text filterText;
	private Text communityNameText;
	public CommunityRulePage(IRuleContainer ruleContainer){
		super(ruleContainer, CommunityRule.ID, Messages.Batch_FileSystem_Rule_CommunityWizardPage_Title, null);
		setMessage(Messages.Batch_FileSystem_Rule_WizardPage_Description);
		
	}
	
	public void createControl(Composite parent){
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		String filteredButtonLabelText = Messages.Batch_FileSystem_CommunityRuleWizardPage_FilteredFileButtonText;
		// When no extra radio is added, the filtered radio is the default and its widgets start
		// enabled.
		boolean filteredButtonSelected = true;
		// Only a FileSystemDataSource container gets the all-objects radio. It is selected at
		// first, so the filtered radio's label text changes and its selection and enabled state
		// drop to false.
		if (getRuleContainer() instanceof FileSystemDataSource) { 
			// This radio has no listener and no field. When it is selected, neither other radio is
			// selected, and canFinish then returns true.
			Button allObjectsButton = new Button(composite, SWT.RADIO);
			allObjectsButton.setLayoutData(new GridData());
			allObjectsButton.setText(Messages.Batch_FileSystem_CommunityRuleWizardPage_AllFilesButtonText);
			allObjectsButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			allObjectsButton.setSelection(true);
			filteredButtonLabelText = Messages.Batch_FileSystem_CommunityRuleWizardPage_FilteredFilesButtonText;
			filteredButtonSelected = false;
		}
		
		filteredObjectsButton = new Button(composite, SWT.RADIO);
		filteredObjectsButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		filteredObjectsButton.setText(filteredButtonLabelText);
		filteredObjectsButton.setSelection(filteredButtonSelected);
		
		
		
		final Composite filterComposite = new Composite(composite, SWT.NONE);
		filterComposite.setLayout(new GridLayout(2, false));
		filterComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		final Label filterLabel = new Label(filterComposite, SWT.NONE);
		filterLabel.setText(Messages.Batch_FileSystem_Rule_Filter);
		filterLabel.setLayoutData(new GridData());
		filterLabel.setEnabled(filteredButtonSelected);
		
		filterText = new Text(filterComposite, SWT.BORDER);
		filterText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Copies the field text into the rule on every change, including when the field is
		// cleared.
		filterText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				Text textWidget = (Text)e.widget;
				getRule().setFilter(textWidget.getText());
				setPageComplete(canFinish());
			}
		});
		filterText.setEnabled(filteredButtonSelected);
		// Reads getSelection so the filter widgets also turn off when another radio takes the
		// selection.
		filteredObjectsButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				filterLabel.setEnabled(filteredObjectsButton.getSelection());
				filterText.setEnabled(filteredObjectsButton.getSelection());
				setPageComplete(canFinish());
			}
		});
		
		staticValueButton = new Button(composite, SWT.RADIO);
		staticValueButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		staticValueButton.setText(Messages.Batch_FileSystem_Rule_CommunityWizardPage_StaticButtonLabel);
		
		final Composite staticComposite = new Composite(composite, SWT.NONE);
		staticComposite.setLayout(new GridLayout(2, false));
		staticComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		final Label communityNameLabel = new Label(staticComposite, SWT.NONE);
		communityNameLabel.setText(Messages.Batch_FileSystem_Rule_Community + ":");//$NON-NLS-1$
		communityNameLabel.setLayoutData(new GridData());
		communityNameLabel.setEnabled(false);
		
		communityNameText = new Text(staticComposite, SWT.BORDER);
		communityNameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		communityNameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				Text textWidget = (Text)e.widget;
				getCommunityRule().setCommunityName(textWidget.getText());
				setPageComplete(canFinish());
			}
		});
		// Starts disabled because the static radio is never selected at first.
		communityNameText.setEnabled(false);
		
		staticValueButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				communityNameLabel.setEnabled(staticValueButton.getSelection());
				communityNameText.setEnabled(staticValueButton.getSelection());
				setPageComplete(canFinish());
			}
		});		
		setControl(composite);
		// Starts incomplete when the filter radio is preselected with an empty filter. It starts
		// complete when the all-objects radio is preselected.
		setPageComplete(canFinish());
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, HelpIds.RULEPAGE_COMMUNITY);
	}
	
	/**
	 * The cast holds because getRule in this class only creates a CommunityRule.
	 */
	protected CommunityRule getCommunityRule(){
		return (CommunityRule)getRule();
	}
	
	/**
	 * Lazy creation means the first listener call builds the rule.
	 */
	public IRule getRule(){
		if (rule == null)
			rule = new CommunityRule();
		return rule;
	}
	
	/**
	 * With the filter option, a non-empty filter completes the page. With the static option, a
	 * non-empty community name is needed.
	 */
	private boolean canFinish(){
		if (filteredObjectsButton != null && filteredObjectsButton.getSelection()){
			if (filterText.getText().length() > 0)
				return true;
			return false;
		}
		if (staticValueButton != null){
			if (staticValueButton.getSelection()){
				if (communityNameText.getText().length() > 0){
					return true;
				}
				return false;
			}	
			// Neither the filter nor the static radio is selected, so only the all-objects option
			// can be active, and it needs no input.
			return true;
		}
		return true;
	}

}
