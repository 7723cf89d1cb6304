/*
 * Builds a wizard page that configures a ShortDescriptionRule through two radio options, a filter
 * and a static short description, each with its own label and text field. Choosing an option
 * enables its widgets, and typing into a field writes the text into the rule, which getRule
 * creates once and then reuses. Every edit and every option change re-runs canFinish and passes
 * the result to setPageComplete, so the page is complete only when the chosen option's field has
 * text.
 */
package com.ibm.ram.internal.batch.filesystem.ui;

import com.ibm.ram.internal.batch.filesystem.IRule;
import com.ibm.ram.internal.batch.filesystem.IRuleContainer;
import com.ibm.ram.internal.batch.filesystem.ShortDescriptionRule;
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

public class ShortDescriptionRulePage extends RuleWizardPage {
	
	
	/**
	 * Created by getRule on first use and then kept, so the filter and the short description both
	 * land on one instance.
	 */
	private ShortDescriptionRule rule;
	private Button filteredObjectsButton;
	private Button staticValueButton;
	private Text filterText;
	private Text shortDescText;

	public ShortDescriptionRulePage(IRuleContainer ruleContainer) {
		super(ruleContainer, ShortDescriptionRule.ID, Messages.Batch_FileSystem_Rule_ShortDescWizardPage_Title, null);
		setMessage(Messages.Batch_FileSystem_Rule_WizardPage_Description);
	}

	@Override
	public void createControl(Composite parent) {
		final Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		// Both radio buttons share this composite, so SWT makes them one group: choosing one
		// clears the other, and both buttons receive a selection event.
		filteredObjectsButton = new Button(composite, SWT.RADIO);
		filteredObjectsButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		filteredObjectsButton.setText(Messages.Batch_FileSystem_ShortDescriptionRuleWizardPage_FilteredFileButtonText);
		// Selected at start, which is why the filter widgets start enabled and the static widgets
		// start disabled.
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
		filterText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				Text text = (Text)e.widget;
				// Every keystroke is copied into the rule, including one that empties the field.
				getRule().setFilter(text.getText());
				setPageComplete(canFinish());
			}
		});
		filterText.setEnabled(true);
		
		filteredObjectsButton.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Reads the button's state instead of assuming true, because this listener also
				// fires when choosing the static option deselects this button.
				filterLabel.setEnabled(filteredObjectsButton.getSelection());
				filterText.setEnabled(filteredObjectsButton.getSelection());
				setPageComplete(canFinish());
			}		
		});
		
		staticValueButton = new Button(composite, SWT.RADIO);
		staticValueButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		staticValueButton.setText(Messages.Batch_FileSystem_Rule_ShortDescriptionWizardPage_StaticButtonLabel);
		
		Composite staticComposite = new Composite(composite, SWT.NONE);
		staticComposite.setLayout(new GridLayout(2, false));
		staticComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
				
		final Label shortDescLabel = new Label(staticComposite, SWT.NONE);
		// The colon is appended outside the localized message, and the marker tells Eclipse string
		// externalization to skip this literal.
		shortDescLabel.setText(Messages.Batch_FileSystem_Rule_ShortDescription + ":"); //$NON-NLS-1$
		shortDescLabel.setLayoutData(new GridData());
		shortDescLabel.setEnabled(false);
		
		shortDescText = new Text(staticComposite, SWT.BORDER);
		shortDescText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		shortDescText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				Text text = (Text)e.widget;
				getShortDescriptionRule().setShortDescription(text.getText());
				setPageComplete(canFinish());
			}
		});
		shortDescText.setEnabled(false);
		
		staticValueButton.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent e) {
				shortDescLabel.setEnabled(staticValueButton.getSelection());
				shortDescText.setEnabled(staticValueButton.getSelection());
				setPageComplete(canFinish());
			}		
		});
				
		setControl(composite);
		// Sets the starting state, which is false because the filter option is selected and its
		// field is empty.
		setPageComplete(canFinish());
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, HelpIds.RULEPAGE_SHORT_DESCRIPTION);
	}
	
	/**
	 * The cast holds because getRule only ever returns the ShortDescriptionRule kept in the field.
	 */
	protected ShortDescriptionRule getShortDescriptionRule() {
		return (ShortDescriptionRule)getRule();
	}

	/**
	 * The modify listeners call this, so the rule may first come into being on the user's first
	 * keystroke.
	 */
	@Override
	public IRule getRule() {
		if (rule == null) {
			rule = new ShortDescriptionRule();
		}
		return rule;
	}

	/**
	 * @return boolean if the wizard can be completable
	 */
	private boolean canFinish(){
		
		// With the filter option chosen, an empty filter gives false and a one-character filter
		// gives true. The static option is tested the same way against the short description
		// field. If neither button exists yet or neither is selected, the result is true.
		if(filteredObjectsButton!=null && filteredObjectsButton.getSelection()){
			if(filterText.getText().length()>0)
				return true;
			return false;
		} else if(staticValueButton!=null && staticValueButton.getSelection()){
			if(shortDescText.getText().length()>0)
				return true;
			return false;
		} else
			return true;
	}

}
