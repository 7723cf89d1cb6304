/*
 * Dialog that edits two search settings: an optional cap on the number of asset search results,
 * kept in the plugin preference PREF_KEY_ASSET_SEARCH_MAXCOUNT_LIMIT, and whether quick search is
 * shown, kept through QuickSearchPropertyTester. createDialogArea loads the current values into a
 * checkbox, a numeric text field and a second checkbox. okPressed writes them back, and
 * performDefaults loads the stored defaults into the widgets without writing them. A stored limit
 * of -1 means no limit, so an unchecked enablement box is saved as -1.
 */
package com.ibm.ram.internal.rich.ui.search;

import com.ibm.ram.internal.rich.ui.light.QuickSearchPropertyTester;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.rich.core.RichClientCorePlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.preferences.ViewSettingsDialog;

@SuppressWarnings("deprecation")
public class AssetSearchPreferenceDialog extends ViewSettingsDialog {

	/**
	 * Key used when okPressed writes the limit; createDialogArea and performDefaults read the same
	 * key through a string literal, so both must change together.
	 */
	String limitKey = "PREF_KEY_ASSET_SEARCH_MAXCOUNT_LIMIT"; //$NON-NLS-1$
	String dialogTitle;
	private Text limitEditor;
	private Button quickSearchCheckbox;
	private Button enablementButton;
	private Composite editArea;
	/**
	 * Last non-negative integer parsed from limitEditor; the modify listener restores it whenever
	 * the text stops parsing, and it stays 0 until the field first gets a number.
	 */
	private int lastGoodValue;

	public AssetSearchPreferenceDialog(Shell parentShell, String title) {
		super(parentShell);
		dialogTitle = title;
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(dialogTitle);
	}

	protected Control createDialogArea(Composite parent) {
		Composite topComposite = (Composite) super.createDialogArea(parent);
		int currentMax = RichClientCorePlugin.getDefault().getPluginPreferences().getInt(
				"PREF_KEY_ASSET_SEARCH_MAXCOUNT_LIMIT"); //$NON-NLS-1$
		// -1 marks no limit: a stored 50 opens checked with 50 in the field, while -1 opens
		// unchecked with the field disabled and empty.
		boolean limitEnforced = currentMax > -1;
		
		enablementButton = new Button(topComposite, SWT.CHECK);
		enablementButton.setText(Messages.AssetSearchPreferenceDialog_Use_Result_Limits);
		enablementButton.setSelection(limitEnforced);
		// The listener uses limitEditor, which is created further down; this works because it only
		// runs on clicks after the dialog area is built.
		enablementButton.addSelectionListener(new SelectionListener(){

			public void widgetDefaultSelected(SelectionEvent e) {				
			}

			public void widgetSelected(SelectionEvent e) {
				limitEditor.setEnabled(enablementButton.getSelection());
				// Enabling the limit on an empty field fills in 100 so okPressed has a number to
				// parse; this setText also fires the modify listener, making 100 the last good
				// value.
				if(limitEditor.getText() == null || limitEditor.getText().trim().length() < 1){
					limitEditor.setText("100"); //$NON-NLS-1$
				}
			}			
		});
		
		editArea = new Composite(topComposite, SWT.NONE);
		editArea.setLayout(new GridLayout(2, false));
		GridData editData = new GridData(GridData.FILL_BOTH);
		editData.horizontalIndent = 10;
		editArea.setLayoutData(editData);
		new Label(editArea, SWT.NONE).setText(Messages.AssetSearchPreferenceDialog_Limit_Count_to);
		limitEditor = new Text(editArea, SWT.BORDER | SWT.SINGLE);
		limitEditor.setEnabled(limitEnforced);
		if(limitEnforced){
			limitEditor.setText(Integer.toString(currentMax));
			lastGoodValue = currentMax;
		}
		limitEditor.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e) {
				//must be a non-negative number
				try{					
					// An edit that leaves non-numeric, empty or negative text is undone: typing a
					// letter after 12 puts 12 back, and that reset fires this listener again with
					// text that parses.
					int newVal = Integer.parseInt(limitEditor.getText());
					if(newVal < 0){
						throw new NumberFormatException();
					}
					lastGoodValue = newVal;
				}catch(NumberFormatException nfe){
					//reject the modification
					limitEditor.setText(Integer.toString(lastGoodValue));
				}
			}			
		});
		limitEditor.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		quickSearchCheckbox = new Button(editArea, SWT.CHECK);
		quickSearchCheckbox.setText(Messages.AssetSearchPreferenceDialog_ShowQuickSearch);
		quickSearchCheckbox.setSelection(QuickSearchPropertyTester.isQuickSearchVisible());
				
		return topComposite;
	}


	/**
	 * Update the settings with the newly entered values.
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	protected void okPressed() {		
		int newLimit;
		// A checked box stores the number the modify listener has vetted; an unchecked box stores
		// -1 whatever the field still shows.
		if(enablementButton.getSelection()){
			newLimit = Integer.parseInt(limitEditor.getText());
		}else{
			newLimit = -1;
		}
		RichClientCorePlugin.getDefault().getPluginPreferences().setValue(limitKey, newLimit);
		QuickSearchPropertyTester.setQuickSearchVisible(quickSearchCheckbox.getSelection());
		super.okPressed();
	}

	/**
	 * Return the default settings to the field values.
	 * @see org.eclipse.ui.preferences.ViewSettingsDialog#performDefaults()
	 */
	protected void performDefaults() {
		super.performDefaults();
		int defaultMax = RichClientCorePlugin.getDefault().getPluginPreferences().getDefaultInt(
				"PREF_KEY_ASSET_SEARCH_MAXCOUNT_LIMIT"); //$NON-NLS-1$
		boolean limitEnforced = defaultMax > -1;
		enablementButton.setSelection(limitEnforced);
		// Same -1 rule as createDialogArea; with no default limit the field is only disabled and
		// keeps its current text.
		if(limitEnforced){
			limitEditor.setEnabled(true);
			limitEditor.setText(Integer.toString(defaultMax));
		}else{
			limitEditor.setEnabled(false);
		}
		quickSearchCheckbox.setSelection(QuickSearchPropertyTester.isQuickSearchVisibleByDefault());
	}
}
