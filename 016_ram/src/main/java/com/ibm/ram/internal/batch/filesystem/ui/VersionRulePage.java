/*
 * Builds a wizard page that configures a VersionRule: one radio option applies a filter, the other
 * a static version, and each owns a label and text field that only it enables. Text typed into
 * either field goes directly into the single VersionRule that getRule creates on first use. After
 * every edit and every option change, canFinish decides whether the page is complete, and it
 * requires text in the field of whichever option is selected.
 */
package com.ibm.ram.internal.batch.filesystem.ui;

import com.ibm.ram.internal.batch.filesystem.IRule;
import com.ibm.ram.internal.batch.filesystem.IRuleContainer;
import com.ibm.ram.internal.batch.filesystem.VersionRule;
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

public class VersionRulePage extends RuleWizardPage {
	
	/**
	 * Created lazily by getRule and then reused, so filter and version edits accumulate on the
	 * same rule object.
	 */
	private VersionRule rule;
	private Button filteredObjectsButton;
	private Button staticValueButton;
	private Text filterText;
	private Text versionText;

	public VersionRulePage(IRuleContainer ruleContainer) {
		super(ruleContainer, VersionRule.ID, Messages.Batch_FileSystem_Rule_VersionWizardPage_Title, null);
		setMessage(Messages.Batch_FileSystem_Rule_WizardPage_Description);
	}

	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		filteredObjectsButton = new Button(composite, SWT.RADIO);
		filteredObjectsButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		filteredObjectsButton.setText(Messages.Batch_FileSystem_VersionRuleWizardPage_FilteredFileButtonText);
		// The filter option is the default, which matches the enabled filter widgets and the
		// disabled version widgets set up below.
		filteredObjectsButton.setSelection(true);
		
		Composite filterComposite = new Composite(composite, SWT.NONE);
		filterComposite.setLayout(new GridLayout(2, false));
		filterComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		final Label filterLabel = new Label(filterComposite, SWT.NONE);
		filterLabel.setText(Messages.Batch_FileSystem_Rule_Filter);
		filterLabel.setLayoutData(new GridData());
		filterLabel.setEnabled(true);
		
		filterText = new Text(filterComposite, SWT.BORDER);
		filterText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		filterText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				Text text = (Text)e.widget;
				// Copies the whole current field text into the rule on each change, empty text
				// included.
				getRule().setFilter(text.getText());
				setPageComplete(canFinish());
			}
		});
		filterText.setEnabled(true);
		
		// Both radios sit in the same composite and so form one SWT group. This listener also runs
		// when the button is deselected, so getSelection decides the enabled state.
		filteredObjectsButton.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent e) {
				filterLabel.setEnabled(filteredObjectsButton.getSelection());
				filterText.setEnabled(filteredObjectsButton.getSelection());
				setPageComplete(canFinish());
			}		
		});
		
		staticValueButton = new Button(composite, SWT.RADIO);
		staticValueButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		staticValueButton.setText(Messages.Batch_FileSystem_Rule_VersionWizardPage_StaticButtonLabel);
		
		Composite staticComposite = new Composite(composite, SWT.NONE);
		staticComposite.setLayout(new GridLayout(2, false));
		staticComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
				
		final Label versionLabel = new Label(staticComposite, SWT.NONE);
		versionLabel.setText(Messages.Batch_FileSystem_Rule_Version + ":"); //$NON-NLS-1$
		versionLabel.setLayoutData(new GridData());
		versionLabel.setEnabled(false);
		
		versionText = new Text(staticComposite, SWT.BORDER);
		versionText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		versionText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				Text text = (Text)e.widget;
				// Goes through getVersionRule, which casts the same lazily created rule.
				getVersionRule().setVersion(text.getText());
				setPageComplete(canFinish());
			}
		});
		versionText.setEnabled(false);
		
		staticValueButton.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent e) {
				versionLabel.setEnabled(staticValueButton.getSelection());
				versionText.setEnabled(staticValueButton.getSelection());
				setPageComplete(canFinish());
			}		
		});
				
		// The page's widget tree must be handed over with setControl. The following call then
		// marks the page incomplete at first, since the filter field starts empty.
		setControl(composite);
		setPageComplete(canFinish());
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, HelpIds.RULEPAGE_VERSION);
	}
	
	/**
	 * The cast cannot fail because getRule only ever stores and returns a VersionRule.
	 */
	protected VersionRule getVersionRule() {
		return (VersionRule)getRule();
	}

	@Override
	public IRule getRule() {
		if (rule == null) {
			rule = new VersionRule();
		}
		return rule;
	}

	/**
	 * @return boolean if the wizard can be completable
	 */
	private boolean canFinish(){
		
		// Example: with the filter option selected and the filter field empty, the result is
		// false; typing one character makes it true. The version option is tested the same way.
		// Null buttons, or no selection at all, give true.
		if(filteredObjectsButton!=null && filteredObjectsButton.getSelection() ){
			if(filterText.getText().length()>0)
				return true;
			return false;
		} else if(staticValueButton!=null && staticValueButton.getSelection()){
			if(versionText.getText().length()>0)
				return true;
			return false;
		} else
			return true;
	}

}
