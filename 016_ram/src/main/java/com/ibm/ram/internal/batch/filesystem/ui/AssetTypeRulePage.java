/*
 * Builds a wizard page where an asset type rule is given either by a filter expression or by a
 * static asset type name, chosen with two radio buttons. Each text field writes into a lazily
 * created AssetTypeRule whenever it changes. Every edit or radio toggle reruns canFinish to update
 * page completion. Unlike the other rule pages there is no all-objects option: the filter radio is
 * selected and enabled at start. The page therefore begins incomplete until a filter or a name is
 * entered.
 */
package com.ibm.ram.internal.batch.filesystem.ui;

import com.ibm.ram.internal.batch.filesystem.AssetTypeRule;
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
 * AssetType Rules can contain a filter or a static asset type name
 *
 */
@SuppressWarnings("restriction")
public class AssetTypeRulePage extends RuleWizardPage {

	/**
	 * Both radios share one parent composite, so selecting one clears the other.
	 */
	private Button filteredObjectsButton;
	private Button staticValueButton;

	private Text filterText;

	private Text nameText;
	
	private AssetTypeRule rule;

	/**
	 * Constructor
	 * 
	 * @param ruleContainer
	 */
	public AssetTypeRulePage(IRuleContainer ruleContainer) {
		super(ruleContainer, AssetTypeRule.ID, 
				Messages.Batch_FileSystem_Rule_AssetTypeWizardPage_Title, null);
		setMessage(Messages.Batch_FileSystem_Rule_WizardPage_Description);
	}

	@Override
	public void createControl(Composite parent) {

		// Overall composite
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Filtered files button
		filteredObjectsButton = new Button(composite, SWT.RADIO);
		filteredObjectsButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		filteredObjectsButton
				.setText(Messages.Batch_FileSystem_AssetTypeRuleWizardPage_FilteredFilesButtonText);
		// Filter is the default choice, so its fields start enabled and the static fields start
		// disabled.
		filteredObjectsButton.setSelection(true);

		// Filtered files section
		Composite filteredComposite = new Composite(composite, SWT.NONE);
		filteredComposite.setLayout(new GridLayout(2, false));
		filteredComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		final Label filterLabel = new Label(filteredComposite, SWT.NONE);
		filterLabel.setText(Messages.Batch_FileSystem_Rule_Filter);
		filterLabel.setLayoutData(new GridData());
		filterLabel.setEnabled(true);

		filterText = new Text(filteredComposite, SWT.BORDER);
		filterText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Copies each edit into the rule through getRule and rechecks completion, since an empty
		// filter keeps the page incomplete.
		filterText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				Text text = (Text) e.widget;
				getRule().setFilter(text.getText());
				setPageComplete(canFinish());
			}
		});
		filterText.setEnabled(true);
		
		// SWT fires this on deselection too, so choosing the static radio disables the filter
		// fields through getSelection returning false.
		filteredObjectsButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				filterLabel.setEnabled(filteredObjectsButton.getSelection());
				filterText.setEnabled(filteredObjectsButton.getSelection());
				setPageComplete(canFinish());
			}
		});

		// Static value button
		staticValueButton = new Button(composite, SWT.RADIO);
		staticValueButton.setLayoutData(new GridData(
				GridData.FILL_HORIZONTAL));
		staticValueButton
				.setText(Messages.Batch_FileSystem_Rule_AssetTypeWizardPage_StaticButtonLabel);

		// Static value section
		Composite staticValueComposite = new Composite(composite, SWT.NONE);
		staticValueComposite.setLayout(new GridLayout(2, false));
		staticValueComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		final Label atNameLabel = new Label(staticValueComposite, SWT.NONE);
		atNameLabel.setText(Messages.Batch_FileSystem_Rule_AssetType + ":");
		atNameLabel.setLayoutData(new GridData());
		atNameLabel.setEnabled(false);

		nameText = new Text(staticValueComposite, SWT.BORDER);
		nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Goes through getAssetTypeRule to reach the setter that IRule does not expose, then
		// rechecks completion.
		nameText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				Text text = (Text) e.widget;
				getAssetTypeRule().setAssetTypeName(text.getText());
				setPageComplete(canFinish());
			}
		});
		// Only the static radio's listener enables it; a value typed earlier stays in the rule
		// after switching back.
		nameText.setEnabled(false);

		// Selection listener for the static value button
		staticValueButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				atNameLabel.setEnabled(staticValueButton.getSelection());
				nameText.setEnabled(staticValueButton.getSelection());
				setPageComplete(canFinish());
			}
		});

		setControl(composite);
		// With the filter radio selected and its text empty, canFinish returns false here, so the
		// page opens incomplete.
		setPageComplete(canFinish());

		// Set the context-sensitive help
		PlatformUI.getWorkbench().getHelpSystem()
				.setHelp(composite, HelpIds.RULEPAGE_ASSET_TYPE);
	}
	
	/**
	 * @return The rule
	 */
	protected AssetTypeRule getAssetTypeRule() {
		// The cast holds because getRule only ever stores an AssetTypeRule.
		return (AssetTypeRule) getRule();
	}

	@Override
	public IRule getRule() {
		// Lazy creation means the rule exists before any listener writes to it.
		if (rule == null) {
			rule = new AssetTypeRule();
		}
		return rule;
	}
	
	/**
	 * Checks filter first, then static, for example static selected with name "t" returns true.
	 */
	private boolean canFinish() {
		if (filteredObjectsButton !=null && filteredObjectsButton.getSelection())
		{
			if(filterText.getText().length() > 0){
				return true;
			}
			return false;
		}
		if (staticValueButton !=null && staticValueButton.getSelection())
		{
			if(nameText.getText().length() > 0 ){
				return true;
			}
			return false;
		}
		// Reached only when neither radio is selected or the buttons do not exist yet, as before
		// createControl runs.
		return true;
	}
}
