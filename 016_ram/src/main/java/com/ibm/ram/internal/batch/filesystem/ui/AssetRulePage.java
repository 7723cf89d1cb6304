/*
 * Builds a wizard page for an asset rule with two radio choices, all objects or a filter
 * expression. The filter text is copied into a lazily created AssetRule as it changes. Every edit
 * or radio toggle reruns canFinish, which blocks completion only when the filter radio is selected
 * and its text is empty.
 */
package com.ibm.ram.internal.batch.filesystem.ui;

import com.ibm.ram.internal.batch.filesystem.AssetRule;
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
 * Asset Rules can contain an option for all objects or a filter
 *
 */
public class AssetRulePage extends RuleWizardPage {

	/**
	 * Both radios share one parent composite, so they act as a single exclusive group.
	 */
	private Button allObjectsButton;
	private Button filteredObjectsButton;

	private Text filterText;

	private AssetRule rule;

	/**
	 * Constructor
	 * 
	 * @param ruleContainer
	 */
	public AssetRulePage(IRuleContainer ruleContainer) {
		super(ruleContainer, AssetRule.ID, 
				Messages.Batch_FileSystem_Rule_AssetWizardPage_Title, null);
		setMessage(Messages.Batch_FileSystem_Rule_WizardPage_Description);
	}

	@Override
	public void createControl(Composite parent) {

		// Overall composite
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		// All files button
		allObjectsButton = new Button(composite, SWT.RADIO);
		allObjectsButton.setLayoutData(new GridData());
		allObjectsButton
				.setText(Messages.Batch_FileSystem_AssetRuleWizardPage_AllFilesButtonText);
		allObjectsButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Default choice, so the filter fields below start disabled and the page starts complete.
		allObjectsButton.setSelection(true);

		// Filtered files button
		filteredObjectsButton = new Button(composite, SWT.RADIO);
		filteredObjectsButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		filteredObjectsButton
				.setText(Messages.Batch_FileSystem_AssetRuleWizardPage_FilteredFilesButtonText);

		// Filtered files section
		Composite filteredComposite = new Composite(composite, SWT.NONE);
		filteredComposite.setLayout(new GridLayout(2, false));
		filteredComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		final Label filterLabel = new Label(filteredComposite, SWT.NONE);
		filterLabel.setText(Messages.Batch_FileSystem_Rule_Filter);
		filterLabel.setLayoutData(new GridData());
		filterLabel.setEnabled(false);

		filterText = new Text(filteredComposite, SWT.BORDER);
		filterText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Stores each edit in the rule through getRule and rechecks completion, since an empty
		// filter is not accepted.
		filterText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				Text text = (Text) e.widget;
				getRule().setFilter(text.getText());
				setPageComplete(canFinish());
			}
		});
		filterText.setEnabled(false);
		
		// SWT also fires this when the radio is deselected, so choosing all-objects disables the
		// filter fields again.
		filteredObjectsButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				filterLabel.setEnabled(filteredObjectsButton.getSelection());
				filterText.setEnabled(filteredObjectsButton.getSelection());
				setPageComplete(canFinish());
			}
		});

		setControl(composite);
		// Runs after the radios exist; with all-objects selected canFinish returns true.
		setPageComplete(canFinish());

		// Set the context-sensitive help
		PlatformUI
				.getWorkbench()
				.getHelpSystem()
				.setHelp(composite, HelpIds.RULEPAGE_ASSET);
	}

	@Override
	public IRule getRule() {
		// Created on first use so listeners and callers share one rule and never get null.
		if (rule == null) {
			rule = new AssetRule();
		}
		return rule;
	}
	
	/**
	 * The null check returns true if called before createControl; for example filter selected with
	 * text "x" gives true, with "" gives false.
	 */
	private boolean canFinish() {
		if (filteredObjectsButton !=null && filteredObjectsButton.getSelection())
		{
			if(filterText.getText().length() > 0){
				return true;
			}
			return false;
		}
		return true;
	}
}
