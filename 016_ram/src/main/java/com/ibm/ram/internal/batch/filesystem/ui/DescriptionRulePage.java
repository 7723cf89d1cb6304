/*
 * A wizard page that builds a description rule for a rule container and offers two radio choices:
 * take the description from files matching a filter, or use a fixed text. Each text field writes
 * straight into the lazily created rule on every keystroke. Each radio toggle enables only its own
 * label and field. After any change the page counts as complete only when the field of the
 * selected choice is non-empty. Help for the page is registered on its top composite.
 */
package com.ibm.ram.internal.batch.filesystem.ui;

import com.ibm.ram.internal.batch.filesystem.DescriptionRule;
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

public class DescriptionRulePage extends RuleWizardPage {

	private DescriptionRule rule;
	private Button filteredObjectsButton;
	private Button staticValueButton;
	private Text filterText;
	private Text descriptionText;

	public DescriptionRulePage(IRuleContainer ruleContainer) {
		super(ruleContainer, DescriptionRule.ID, Messages.Batch_FileSystem_Rule_DescriptionWizardPage_Title, null);
		setMessage(Messages.Batch_FileSystem_Rule_WizardPage_Description);
	}

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		// The filter option starts selected, so its label and field start enabled while the static
		// description controls start disabled.
		filteredObjectsButton = new Button(composite, SWT.RADIO);
		filteredObjectsButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		filteredObjectsButton.setText(Messages.Batch_FileSystem_DescriptionRuleWizardPage_FilteredFileButtonText);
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
		// Both text fields write into the same rule, and switching choices does not clear what was
		// typed into the other field.
		filterText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				Text text = (Text) e.widget;
				getRule().setFilter(text.getText());
				setPageComplete(canFinish());
			}
		});
		filterText.setEnabled(true);

		// SWT radio buttons fire selection events on both the newly selected and the deselected
		// button, so this listener both enables and disables the filter controls.
		filteredObjectsButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				filterLabel.setEnabled(filteredObjectsButton.getSelection());
				filterText.setEnabled(filteredObjectsButton.getSelection());
				setPageComplete(canFinish());
			}
		});

		staticValueButton = new Button(composite, SWT.RADIO);
		staticValueButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		staticValueButton.setText(Messages.Batch_FileSystem_Rule_DescriptionWizardPage_StaticButtonLabel);
		
		Composite staticComposite = new Composite(composite, SWT.NONE);
		staticComposite.setLayout(new GridLayout(2, false));
		staticComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		final Label descriptionLabel = new Label(staticComposite, SWT.NONE);
		descriptionLabel.setText(Messages.Batch_FileSystem_Rule_Description + ":");
		descriptionLabel.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		descriptionLabel.setEnabled(false);

		// A multi-line field that holds the fixed description text.
		descriptionText = new Text(staticComposite, SWT.BORDER | SWT.MULTI);
		descriptionText.setLayoutData(new GridData(GridData.FILL_BOTH));
		descriptionText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				Text text = (Text) e.widget;
				getDescriptionRule().setDescription(text.getText());
				setPageComplete(canFinish());
			}
		});
		descriptionText.setEnabled(false);

		staticValueButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				descriptionLabel.setEnabled(staticValueButton.getSelection());
				descriptionText.setEnabled(staticValueButton.getSelection());
				setPageComplete(canFinish());
			}
		});
		
		setControl(composite);
		// Sets the initial completion state. With the filter option selected and its field empty,
		// the page starts incomplete.
		setPageComplete(canFinish());     
		
		//register help
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, HelpIds.RULEPAGE_DESCRIPTION);
	}

	/**
	 * The cast holds because getRule only ever stores a DescriptionRule in the field.
	 */
	protected DescriptionRule getDescriptionRule() {
		return (DescriptionRule)getRule();
	}

	/**
	 * Creates the rule on the first call, so the modify listeners can write into it before
	 * anything else asks for it. Later calls return the same instance.
	 */
	public IRule getRule() {
		if (rule == null) {
			this.rule = new DescriptionRule();
		}
		return rule;
	}
	
	/**
	 * The null checks cover calls made before createControl has built the buttons; then, and when
	 * neither radio is selected, the page counts as complete. Example: with the static option
	 * selected and descriptionText "x", the length is 1 > 0, so the result is true; with an empty
	 * field it is false.
	 */
	private boolean canFinish() {
		if (filteredObjectsButton != null && filteredObjectsButton.getSelection()) {
			return filterText.getText().length() > 0;
		
		} else if (staticValueButton != null && staticValueButton.getSelection()) {
			return descriptionText.getText().length() > 0;
			
		} else {
			return true;
		}
	}
}
