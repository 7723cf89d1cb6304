/*
 * Builds a wizard page that configures an OwnerRule either by a filter or by a fixed user id,
 * chosen with two radio buttons. createControl creates the widgets and listeners. Each text edit
 * is pushed at once into the rule that getRule lazily creates, and canFinish then decides whether
 * the page may complete. Selecting a radio enables only its own widgets and leaves earlier text in
 * place, so the rule may keep values from the option that is not selected.
 */
package com.ibm.ram.internal.batch.filesystem.ui;

import com.ibm.ram.internal.batch.filesystem.IRule;
import com.ibm.ram.internal.batch.filesystem.IRuleContainer;
import com.ibm.ram.internal.batch.filesystem.OwnerRule;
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

public class OwnerRulePage extends RuleWizardPage {

	/**
	 * Stays null until getRule first runs; from then on, the listeners and callers share this
	 * single instance.
	 */
	private OwnerRule rule;
	/**
	 * These radios share a parent, so SWT allows just one to be selected; canFinish uses them to
	 * pick which text box must be filled.
	 */
	private Button filteredObjectsButton, staticValueButton;
	private Text filterText;
	private Text ownerText;

	public OwnerRulePage(IRuleContainer ruleContainer) {
		super(ruleContainer, OwnerRule.ID, Messages.Batch_FileSystem_Rule_OwnerWizardPage_Title, null);
		setMessage(Messages.Batch_FileSystem_Rule_WizardPage_Description);
	}
	
	@Override
	public void createControl(Composite parent) {

		Composite composite = new Composite(parent, SWT.None);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		filteredObjectsButton = new Button(composite, SWT.RADIO);
		filteredObjectsButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		filteredObjectsButton.setText(Messages.Batch_FileSystem_OwnerRuleWizardPage_FilteredFileButtonText);
		// The default selection matches the enabled state given to the filter widgets below and
		// the disabled state given to the owner widgets.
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
		// Stores the filter text in the rule on every change, empty text included, so the rule
		// always follows the box.
		filterText.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                Text text = (Text)e.widget;
                getRule().setFilter(text.getText());
				setPageComplete(canFinish());
            }
        });
		filterText.setEnabled(true);

		// This also runs when the radio loses its selection to the static option. getSelection is
		// then false, and the filter widgets are disabled without clearing their text.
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
		staticValueButton.setText(Messages.Batch_FileSystem_Rule_OwnerWizardPage_StaticButtonLabel);
		
		Composite staticComposite = new Composite(composite, SWT.None);
		staticComposite.setLayout(new GridLayout(2, false));
		staticComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		final Label ownerLabel = new Label(staticComposite, SWT.NONE);
		// A colon is appended to the shared user id message text.
		ownerLabel.setText(Messages.Batch_FileSystem_Rule_UserId + ":");
		ownerLabel.setLayoutData(new GridData());
		ownerLabel.setEnabled(false);

		ownerText = new Text(staticComposite, SWT.BORDER);
		ownerText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Stores the typed user id through getOwnerRule, which is the same instance getRule
		// returns, seen as an OwnerRule.
		ownerText.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                Text text = (Text)e.widget;
                getOwnerRule().setUserId(text.getText());
				setPageComplete(canFinish());
            }
        });
		ownerText.setEnabled(false);
		
		staticValueButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				ownerLabel.setEnabled(staticValueButton.getSelection());
				ownerText.setEnabled(staticValueButton.getSelection());
				setPageComplete(canFinish());
			}
		});
		
		// The completeness check runs once all widgets exist. The filter option is selected and
		// its box is empty, so the page starts incomplete.
		setControl(composite);
		setPageComplete(canFinish());
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, HelpIds.RULEPAGE_OWNER);
	}

	/**
	 * The cast holds because getRule here only creates and returns an OwnerRule.
	 */
	protected OwnerRule getOwnerRule() {
		return (OwnerRule)getRule();
	}
	
	/**
	 * The rule is created on first demand, so it exists even if this is called before
	 * createControl.
	 */
	@Override
	public IRule getRule() {
		if (rule == null) {
			rule = new OwnerRule();
		}
		return rule;
	}
	
	/**
	 * Example: with the filter radio selected, an empty filter gives false and "abc" gives true.
	 * With the static radio selected, an empty user id gives false. The null checks handle calls
	 * made before the buttons exist, and if neither radio is selected the page counts as complete.
	 */
	private boolean canFinish() {
		if (filteredObjectsButton != null && filteredObjectsButton.getSelection()) {
			if (filterText.getText().length() > 0) {
				return true;
			} else {
				return false;
			}
		} else if (staticValueButton != null && staticValueButton.getSelection()) {
			if (ownerText.getText().length() > 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}
}
