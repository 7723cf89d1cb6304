/*
 * Builds a wizard page for an attribute rule that offers two radio choices. One choice applies the
 * rule to objects matched by a filter; the other sets a static attribute name and value. Each text
 * field's modify listener writes its text straight into one lazily created AttributeRule and then
 * recomputes page completion through canFinish. Each radio's selection listener enables or
 * disables its own group of label and text widgets. createControl must run before canFinish can
 * see any button state.
 */
package com.ibm.ram.internal.batch.filesystem.ui;

import com.ibm.ram.internal.batch.filesystem.AttributeRule;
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
 * Widget fields are assigned only in createControl; the listeners and canFinish read them
 * afterwards.
 */
public class AttributeRulePage extends RuleWizardPage {
	/**
	 * Null until the first getRule call; after that every edit goes to this same instance.
	 */
	private AttributeRule rule;
	/**
	 * Both radios share the same parent composite, so SWT lets only one of them be selected at a
	 * time.
	 */
	private Button filteredObjectsButton;
	private Button staticValueButton;
	private Text filterText;
	private Text attNameText;
	private Text attValueText;
	public AttributeRulePage(IRuleContainer ruleContainer){
		super(ruleContainer, AttributeRule.ID, Messages.Batch_FileSystem_Rule_AttributeWizardPage_Title, null);
		setMessage(Messages.Batch_FileSystem_Rule_WizardPage_Description);
	}
	
	public void createControl(Composite parent){
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		filteredObjectsButton = new Button(composite, SWT.RADIO);
		filteredObjectsButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		filteredObjectsButton.setText(Messages.Batch_FileSystem_AttributeRuleWizardPage_FilteredFilesButtonText);
		// Starting with the filter option selected means the page opens incomplete until a filter
		// is typed.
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
		// Runs on every keystroke, so the rule always holds the current text, including an empty
		// string after the field is cleared.
		filterText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				Text textWidget = (Text)e.widget;
				getRule().setFilter(textWidget.getText());
				setPageComplete(canFinish());
			}
		});
		filterText.setEnabled(true);
		// The handler reads getSelection rather than assuming true, so the same code also disables
		// the filter widgets when this radio loses selection.
		filteredObjectsButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				filterLabel.setEnabled(filteredObjectsButton.getSelection());
				filterText.setEnabled(filteredObjectsButton.getSelection());
				setPageComplete(canFinish());
			}
		});
		
		staticValueButton = new Button(composite, SWT.RADIO);
		staticValueButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		staticValueButton.setText(Messages.Batch_FileSystem_Rule_AttributeWizardPage_StaticButtonLabel);
		
		final Composite staticComposite = new Composite(composite, SWT.NONE);
		staticComposite.setLayout(new GridLayout(2, false));
		staticComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		final Label attNameLabel = new Label(staticComposite, SWT.NONE);
		attNameLabel.setText(Messages.Batch_FileSystem_Rule_AttributeName + ":");//$NON-NLS-1$
		attNameLabel.setLayoutData(new GridData());
		// The static widgets start disabled to match the static radio, which starts unselected.
		attNameLabel.setEnabled(false);
		
		attNameText = new Text(staticComposite, SWT.BORDER);
		attNameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		attNameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				Text textWidget = (Text)e.widget;
				getAttributeRule().setAttributeName(textWidget.getText());
				setPageComplete(canFinish());
			}
		});
		attNameText.setEnabled(false);
		
		final Label attValueLabel = new Label(staticComposite, SWT.NONE);
		attValueLabel.setText(Messages.Batch_FileSystem_Rule_AttributeValue + ":");//$NON-NLS-1$
		attValueLabel.setLayoutData(new GridData());
		attValueLabel.setEnabled(false);
		
		attValueText = new Text(staticComposite, SWT.BORDER);
		attValueText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		attValueText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				Text textWidget = (Text)e.widget;
				getAttributeRule().setAttributeValue(textWidget.getText());
				setPageComplete(canFinish());
			}
		});
		attValueText.setEnabled(false);
		// All four static widgets follow the current selection state of the static radio.
		staticValueButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				attNameLabel.setEnabled(staticValueButton.getSelection());
				attNameText.setEnabled(staticValueButton.getSelection());
				attValueLabel.setEnabled(staticValueButton.getSelection());
				attValueText.setEnabled(staticValueButton.getSelection());
				setPageComplete(canFinish());
			}
		});		
		setControl(composite);
		// Sets the initial state: the filter is selected and empty, so canFinish returns false at
		// this point.
		setPageComplete(canFinish());
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, HelpIds.RULEPAGE_ATTRIBUTE);
	}
	
	/**
	 * The cast holds because getRule in this class only ever stores an AttributeRule.
	 */
	protected AttributeRule getAttributeRule(){
		return (AttributeRule)getRule();
	}
	
	/**
	 * Creates the rule the first time it is asked for, so listeners can call this before any other
	 * setup.
	 */
	public IRule getRule(){
		if (rule == null)
			rule = new AttributeRule();
		return rule;
	}
	
	/**
	 * The filter option needs a non-empty filter; for example, "*.xml" gives true and "" gives
	 * false. The static option needs both a name and a value, so a name "owner" with an empty
	 * value gives false.
	 */
	private boolean canFinish(){
		if (filteredObjectsButton != null && filteredObjectsButton.getSelection()){
			if (filterText.getText().length() > 0)
				return true;
			return false;
		}
		// This branch is reached only when the filter radio is null or unselected. A null static
		// radio means the controls are not built yet, so the result is true.
		if (staticValueButton != null){
			if (staticValueButton.getSelection()){
				if (attNameText.getText().length() > 0 && 
						attValueText.getText().length() > 0){
					return true;
				}
				return false;
			}	
			return true;
		}
		return true;
	}
	
}
