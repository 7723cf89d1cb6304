/*
 * Builds a wizard page that configures a NameRule in one of two ways, picked with two radio
 * buttons: a filter, or a fixed name. createControl lays out the widgets and wires the listeners.
 * Every edit in either text box is written straight into the rule that getRule creates on first
 * use, and then canFinish recomputes whether the page is complete. The radio listeners enable only
 * the widgets of the selected option, so the rule can still hold text typed under an option that
 * was later deselected.
 */
package com.ibm.ram.internal.batch.filesystem.ui;

import com.ibm.ram.internal.batch.filesystem.IRule;
import com.ibm.ram.internal.batch.filesystem.IRuleContainer;
import com.ibm.ram.internal.batch.filesystem.NameRule;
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

public class NameRulePage extends RuleWizardPage {

	/**
	 * Created on the first getRule call and reused afterwards, so the text listeners and any later
	 * caller all work on one instance.
	 */
	private NameRule rule;
	/**
	 * Both radios are children of the same composite, so SWT keeps only one of them selected;
	 * canFinish reads them to decide which text box must be non-empty.
	 */
	private Button filteredObjectsButton, staticValueButton;
	private Text filterText;
	private Text nameText;

	public NameRulePage(IRuleContainer ruleContainer) {
		super(ruleContainer, NameRule.ID, Messages.Batch_FileSystem_Rule_NameWizardPage_Title, null);
		setMessage(Messages.Batch_FileSystem_Rule_WizardPage_Description);
	}
	
	@Override
	public void createControl(Composite parent) {

		Composite composite = new Composite(parent, SWT.None);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		filteredObjectsButton = new Button(composite, SWT.RADIO);
		filteredObjectsButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		filteredObjectsButton.setText(Messages.Batch_FileSystem_NameRuleWizardPage_FilteredFileButtonText);
		// Because the filter option starts selected, its label and text start enabled and the name
		// widgets further down start disabled.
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
		// Copies the whole filter text into the rule on each change, an empty string included, so
		// the rule always mirrors the box.
		filterText.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                Text text = (Text)e.widget;
                getRule().setFilter(text.getText());
				setPageComplete(canFinish());
            }
        });
		filterText.setEnabled(true);

		// SWT also sends this event when the radio is deselected by clicking the other one. In
		// that case getSelection is false, so the filter widgets are disabled, but their text and
		// the rule's filter are kept.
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
		staticValueButton.setText(Messages.Batch_FileSystem_Rule_NameWizardPage_StaticButtonLabel);

		Composite staticComposite = new Composite(composite, SWT.None);
		staticComposite.setLayout(new GridLayout(2, false));
		staticComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		final Label nameLabel = new Label(staticComposite, SWT.NONE);
		// A colon is appended to the shared message text here.
		nameLabel.setText(Messages.Batch_FileSystem_Rule_Name + ":");
		nameLabel.setLayoutData(new GridData());
		nameLabel.setEnabled(false);

		nameText = new Text(staticComposite, SWT.BORDER);
		nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Writes the static name through getNameRule, which is the NameRule view of the same
		// instance that getRule returns.
		nameText.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                Text text = (Text)e.widget;
                getNameRule().setName(text.getText());
				setPageComplete(canFinish());
            }
        });
		nameText.setEnabled(false);
		
		staticValueButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				nameLabel.setEnabled(staticValueButton.getSelection());
				nameText.setEnabled(staticValueButton.getSelection());
				setPageComplete(canFinish());
			}
		});
		
		// The first completeness check runs after every widget exists. With the default filter
		// option and an empty filter box it yields false, so the page starts incomplete.
		setControl(composite);
		setPageComplete(canFinish());
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, HelpIds.RULEPAGE_NAME);
	}

	/**
	 * The cast holds because getRule in this class only ever creates and returns a NameRule.
	 */
	protected NameRule getNameRule() {
		return (NameRule)getRule();
	}
	
	/**
	 * Because the rule is created lazily, it exists as soon as anyone asks for it, even before
	 * createControl runs.
	 */
	@Override
	public IRule getRule() {
		if (rule == null) {
			rule = new NameRule();
		}
		return rule;
	}
	
	/**
	 * Example: with the filter radio selected, an empty filter gives false and typing "abc" gives
	 * true; switching to the static radio with an empty name gives false again. The null checks
	 * cover calls made before the buttons exist, and if neither radio is selected the page counts
	 * as complete.
	 */
	private boolean canFinish() {
		if (filteredObjectsButton != null && filteredObjectsButton.getSelection()) {
			if (filterText.getText().length() > 0) {
				return true;
			} else {
				return false;
			}
		} else if (staticValueButton != null && staticValueButton.getSelection()) {
			if (nameText.getText().length() > 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}
}
