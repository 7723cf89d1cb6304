/*
 * Builds a wizard page where the user picks one of three radio choices for an artifact rule: all
 * objects, a filter with a label, or a static name and URL. Each text field copies its value into
 * one lazily created ArtifactRule on every keystroke. Each edit or radio toggle then reruns
 * canFinish to set page completion. A section's label and text fields are enabled only while its
 * radio button is selected, so createControl starts them disabled to match the default all-objects
 * choice.
 */
package com.ibm.ram.internal.batch.filesystem.ui;

import com.ibm.ram.internal.batch.filesystem.ArtifactRule;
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
 * Artifact Rules can contain a filter or static values for name, label and url
 *
 */
@SuppressWarnings("restriction")
public class ArtifactRulePage extends RuleWizardPage {

	/**
	 * Created on first call to getRule and reused after that, so every listener writes into the
	 * same instance.
	 */
	private ArtifactRule rule;

	/**
	 * All three radios share the same parent composite, so SWT treats them as one group and
	 * selecting one clears the others.
	 */
	private Button allObjectsButton;
	private Button filteredObjectsButton;
	private Button staticValueButton;

	private Text filterText;
	private Text labelText;

	private Text nameText;
	private Text urlText;

	/**
	 * Constructor
	 * 
	 * @param ruleContainer
	 */
	public ArtifactRulePage(IRuleContainer ruleContainer) {
		super(ruleContainer, ArtifactRule.ID,
				Messages.Batch_FileSystem_Rule_ArtifactWizardPage_Title, null);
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
				.setText(Messages.Batch_FileSystem_Rule_ArtifactWizardPage_AllFilesButtonLabel);
		allObjectsButton.setLayoutData(new GridData(
				GridData.FILL_HORIZONTAL));
		// All-objects is the default, which is why every field below starts disabled and canFinish
		// first returns true.
		allObjectsButton.setSelection(true);

		// Filtered files button
		filteredObjectsButton = new Button(composite, SWT.RADIO);
		filteredObjectsButton.setLayoutData(new GridData(
				GridData.FILL_HORIZONTAL));
		filteredObjectsButton
				.setText(Messages.Batch_FileSystem_Rule_ArtifactWizardPage_FilteredFilesButtonLabel);

		// Filtered files section
		Composite filteredComposite = new Composite(composite, SWT.NONE);
		filteredComposite.setLayout(new GridLayout(2, false));
		filteredComposite.setLayoutData(new GridData(
				GridData.FILL_HORIZONTAL));

		// Declared final so the anonymous selection listener further down can toggle it.
		final Label filterLabel = new Label(filteredComposite, SWT.NONE);
		filterLabel.setText(Messages.Batch_FileSystem_Rule_Filter);
		filterLabel.setLayoutData(new GridData());
		filterLabel.setEnabled(false);

		filterText = new Text(filteredComposite, SWT.BORDER);
		filterText
				.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Writes through getRule rather than the field so the rule exists even if this fires
		// first, then rechecks completion because an empty filter blocks finishing.
		filterText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				Text text = (Text) e.widget;
				getRule().setFilter(text.getText());
				setPageComplete(canFinish());
			}
		});
		// Only enabled by the filtered radio's listener; typed text stays in the rule even after
		// the radio is switched away.
		filterText.setEnabled(false);

		final Label labelLabel = new Label(filteredComposite, SWT.NONE);
		labelLabel
				.setText(Messages.ASSET_CONTENT_PAGE_CONTENT_SECTION_LABEL_FIELD
						+ ":");
		labelLabel.setLayoutData(new GridData());
		labelLabel.setEnabled(false);

		labelText = new Text(filteredComposite, SWT.BORDER);
		labelText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		labelText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				Text text = (Text) e.widget;
				getArtifactRule().setArtifactLabel(text.getText());
				setPageComplete(canFinish());
			}
		});
		labelText.setEnabled(false);

		// SWT fires this on both selection and deselection of a radio, so picking another radio
		// disables the filter fields through getSelection returning false.
		filteredObjectsButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				filterLabel.setEnabled(filteredObjectsButton.getSelection());
				filterText.setEnabled(filteredObjectsButton.getSelection());
				labelLabel.setEnabled(filteredObjectsButton.getSelection());
				labelText.setEnabled(filteredObjectsButton.getSelection());
				setPageComplete(canFinish());
			}
		});

		// Static value button
		staticValueButton = new Button(composite, SWT.RADIO);
		staticValueButton.setLayoutData(new GridData(
				GridData.FILL_HORIZONTAL));
		staticValueButton
				.setText(Messages.Batch_FileSystem_Rule_ArtifactWizardPage_StaticButtonLabel);

		// Static value section
		Composite staticValueComposite = new Composite(composite, SWT.NONE);
		staticValueComposite.setLayout(new GridLayout(2, false));
		// FILL_BOTH lets the last section take any extra vertical space in the page.
		staticValueComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		final Label nameLabel = new Label(staticValueComposite, SWT.NONE);
		nameLabel.setText(Messages.Batch_FileSystem_Rule_Name + ":");
		nameLabel.setLayoutData(new GridData());
		nameLabel.setEnabled(false);

		nameText = new Text(staticValueComposite, SWT.BORDER);
		nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		nameText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				Text text = (Text) e.widget;
				getArtifactRule().setArtifactName(text.getText());
				setPageComplete(canFinish());
			}
		});
		nameText.setEnabled(false);

		final Label urlLabel = new Label(staticValueComposite, SWT.NONE);
		urlLabel.setText(Messages.Batch_FileSystem_Rule_URL + ":");
		urlLabel.setLayoutData(new GridData());
		urlLabel.setEnabled(false);

		urlText = new Text(staticValueComposite, SWT.BORDER);
		urlText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		urlText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				Text text = (Text) e.widget;
				getArtifactRule().setArtifactUrl(text.getText());
				setPageComplete(canFinish());
			}
		});
		urlText.setEnabled(false);

		// Selection listener for the static value button
		staticValueButton.addSelectionListener(new SelectionAdapter() {
			// Mirrors the filtered listener for the name and URL fields.
			@Override
			public void widgetSelected(SelectionEvent e) {
				nameLabel.setEnabled(staticValueButton.getSelection());
				nameText.setEnabled(staticValueButton.getSelection());
				urlLabel.setEnabled(staticValueButton.getSelection());
				urlText.setEnabled(staticValueButton.getSelection());
				setPageComplete(canFinish());
			}
		});

		// The control must be set before completion is updated; canFinish here sees all-objects
		// selected and returns true.
		setControl(composite);
		setPageComplete(canFinish());

		// Set the context-sensitive help
		PlatformUI.getWorkbench().getHelpSystem()
				.setHelp(composite, HelpIds.RULEPAGE_ARTIFACT);
	}

	/**
	 * @return The rule
	 */
	protected ArtifactRule getArtifactRule() {
		// The cast holds because getRule only ever stores an ArtifactRule in the field.
		return (ArtifactRule) getRule();
	}

	@Override
	public IRule getRule() {
		// Lazy creation means callers never see null, whether or not createControl has run.
		if (rule == null) {
			rule = new ArtifactRule();
		}
		return rule;
	}

	/**
	 * Checks the selected radio in order: filtered, then static, otherwise all-objects.
	 */
	private boolean canFinish() {
		// The null checks make this return true if called before createControl has built the
		// buttons.
		if (filteredObjectsButton != null && filteredObjectsButton.getSelection()) {
			if (filterText.getText().length() > 0) {
				return true;
			}
			return false;
		}
		if (staticValueButton != null && staticValueButton.getSelection()) {
			// Both fields are required; for example name "a" with an empty URL returns false. The
			// label field in the filter section is never checked.
			if (nameText.getText().length() > 0 && urlText.getText().length() > 0) {
				return true;
			}
			return false;
		}
		// Reached when all-objects is selected, which needs no input.
		return true;
	}
}
