package com.ibm.ram.internal.rich.ui.preference;

import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.rich.core.RichClientCorePlugin;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

/**
 * Main preference page.
 */
public class MainPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

	
	/**
	 * Inner class used to store all the keys of preference values.
	 *
	 */
	public static class PreferenceStoreConstants {

		/** store of preference of the number of last activated repositories to store */
		final public static String REPOSITORY_NAVIGATOR_ITEMS_TO_CACHE_KEY = "REPOSITORY_NAVIGATOR_ITEMS_TO_CACHE_PREFERENCE_KEY";
		/** the default/initial total items value to be cached **/
		final public static int REPOSITORY_NAVIGATOR_ITEMS_TO_CACHE_VALUE = 5;
	}
	/**
	 * Text fields and the cached count behind the page's values.
	 */
	private Text timeoutText;
	private Text navigatorItemsToCacheText;
	private int _navigatorItemsToCache;
	/**
	 * Marker for an invalid entry. Accepted values are never negative, so -1 cannot be mistaken
	 * for one.
	 */
	private int _ERROR_CODE = -1;
	private Button doNotShowSubmitConfirmCheckbox;	
	
	@Override
	public void createControl(Composite parent) {

		super.createControl(parent);
		
		// This must follow super.createControl, because getControl() returns null until that call
		// has run.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), HelpIds.PREFERENCE_PAGE_HELP);
		
	}

	@Override
	protected Control createContents(Composite parent) {

		IPreferenceStore preferenceStore = getPreferenceStore();
		// This field is written back on OK. IPreferenceStore.getInt returns 0 when no value or
		// default is present.
		_navigatorItemsToCache = preferenceStore.getInt(PreferenceStoreConstants.REPOSITORY_NAVIGATOR_ITEMS_TO_CACHE_KEY);
		Composite result = new Composite(parent, SWT.NONE);
		result.setLayout(new GridLayout(2,false));
		
		GridData layoutData = new GridData(GridData.FILL_HORIZONTAL);		
		// gd and layoutData are the same object. It serves as the layout data of the result
		// composite.
		GridData gd = layoutData;
		result.setLayoutData(gd);
		
		//Time out settings
		
		Label timoutSettingLabel = new Label(result, SWT.LEFT);
		timoutSettingLabel.setText(Messages.PREFERENCE_PAGE_TITLE_TIMEOUT_MESSAGE);
		GridData timoutSettingLabelGd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		timoutSettingLabelGd.horizontalSpan = 1;
		timoutSettingLabel.setLayoutData(timoutSettingLabelGd);
		
		
		timeoutText = new Text(result, SWT.BORDER);		
		// The timeout is stored in milliseconds but shown in whole seconds. Integer division
		// truncates, so 30500 is shown as 30.
		int timeout = RichClientCorePlugin.getDefault().getPluginPreferences().getInt("WEB_SERVICE_TIMEOUT_KEY");
		timeout = (timeout / 1000);
		timeoutText.setText(Integer.toString(timeout));
		// A new instance, so setting the span does not change the composite's own layout data.
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 1;
		timeoutText.setLayoutData(gd);
		timeoutText.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {

				timeoutValueChanged();

			}
		});

		/* Do not show dialog pop up when submitting to or updating form repository
		 * 
		 */
		doNotShowSubmitConfirmCheckbox = new Button(result, SWT.CHECK);
		doNotShowSubmitConfirmCheckbox.setText(Messages.MainPreferencePage_DoNotShowConfirmOnSubmitOrUpdate);
		// A new instance, so the span and indent here do not touch the shared GridData above.
		layoutData = new GridData(GridData.FILL_HORIZONTAL);
		layoutData.horizontalSpan = 2;
		layoutData.verticalIndent = 20;
		doNotShowSubmitConfirmCheckbox.setLayoutData(layoutData);
		// The checkbox starts from the UI plugin's preferences, not from this page's store.
		boolean doNotShow = UIExtensionPlugin.getDefault().getPluginPreferences().getBoolean("DO_NOT_SHOW_SUBMIT_DIALOG_PREF_KEY");
		doNotShowSubmitConfirmCheckbox.setSelection(doNotShow);

		return result;

	}

	/**
	 * Creates the Repository Navigator specific preferences.
	 * 
	 * @param parent
	 *            a parent Composite.
	 */
	protected void createRepositoryNavigatorPreferences(Composite parent) {

		Font parentFont = parent.getFont();

		// group
		Group group = new Group(parent, SWT.LEFT | SWT.TOP);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		group.setLayoutData(gd);
		GridLayout gl = new GridLayout();
		gl.numColumns = 2;
		group.setLayout(gl);
		group.setText(Messages.PREFERENCE_PAGE_NAVIGATOR_VIEW_GROUP);
		group.setFont(parentFont);

		// Create Items to cache for new added repositories
		Label myAssetsToCacheLabel = new Label(group, 16385);
		myAssetsToCacheLabel.setText(Messages.PREFERENCE_PAGE_NAVIGATOR_VIEW_ITEMS_TO_CAHCE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		gd.horizontalSpan = 1;
		myAssetsToCacheLabel.setLayoutData(gd);

		navigatorItemsToCacheText = new Text(group, SWT.BORDER);
		navigatorItemsToCacheText.setText(Integer.toString(_navigatorItemsToCache));
		GridData textGd = new GridData(GridData.FILL_HORIZONTAL);
		navigatorItemsToCacheText.setLayoutData(textGd);
		navigatorItemsToCacheText.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				// Invalid text keeps the last valid count, so OK saves that value.
				int itemsToCache = validateNavigatorTotalItemsToCache(navigatorItemsToCacheText.getText());
				if (itemsToCache != _ERROR_CODE) {
					_navigatorItemsToCache = itemsToCache;
				}
			}
		});

	}
	
	

	@Override
	protected IPreferenceStore doGetPreferenceStore() {
		// Return the preferences store
		return UIExtensionPlugin.getDefault().getPreferenceStore();
	}

	
	/**
	 * Zero and positive whole numbers are accepted. Negative, empty, non-numeric and
	 * out-of-int-range text mark the page invalid and show the timeout error.
	 */
	private void timeoutValueChanged() {
		int timeout;
		try {
			timeout = Integer.parseInt(timeoutText.getText());
			if (timeout < 0) {
				setValid(false);
				setErrorMessage(Messages.PREFERENCE_PAGE_TITLE_TIMEOUT_ERROR_MESSAGE);
				return;
			}				
		} catch (NumberFormatException e) {
			setValid(false);
			setErrorMessage(Messages.PREFERENCE_PAGE_TITLE_TIMEOUT_ERROR_MESSAGE);
			return;		
		}
		// Both validators set page validity, so the field edited last decides whether OK is
		// enabled.
		setValid(true);
		setErrorMessage(null);
	}
	
	
	
	/**
	 * Validates the given string as a valid integer value to be used for
	 * setting the total items to be cache.
	 * 
	 * @param newIntegerValueString
	 * @return the parsed value if it is a valid non-negative integer;
	 *         otherwise the error code
	 */
	private int validateNavigatorTotalItemsToCache(String newIntegerValueString) {
		// "" and non-numbers fail to parse and fall through to the negative branch as -1, so they
		// get the same error as negative input.
		int returnValue = _ERROR_CODE;
		try {
			returnValue = Integer.parseInt(newIntegerValueString);
		} catch (NumberFormatException e) {
			returnValue = _ERROR_CODE;
		}
		if (returnValue < 0) {
			setValid(false);
			setErrorMessage(Messages.PREFERENCE_PAGE_NAVIGATOR_VIEW_INVALID_INT_VALUE);
			returnValue =_ERROR_CODE; 
		}
		else {
			setValid(true);
			setErrorMessage(null);
		}
		return returnValue;

	}
	

	public void init(IWorkbench aWorkbench) {
	
		
		
	}

	@Override
	protected void performDefaults() {
		// The timeout field takes the preference default, converted from milliseconds to
		// seconds. The checkbox takes its preference default too.
		int timeout = RichClientCorePlugin.getDefault().getPluginPreferences().getDefaultInt("WEB_SERVICE_TIMEOUT_KEY");
		timeout = (timeout / 1000);
		timeoutText.setText(Integer.toString(timeout));
		
		boolean doNotShow = UIExtensionPlugin.getDefault().getPluginPreferences().getDefaultBoolean("DO_NOT_SHOW_SUBMIT_DIALOG_PREF_KEY");
		doNotShowSubmitConfirmCheckbox.setSelection(doNotShow);
	}
	
	@Override
	protected void performApply() {
		
		// Apply saves everything in the same way as OK.
		performOk();

	}
	
	@Override
	public boolean performOk() {
		// The saves run synchronously on the UI thread, and a busy cursor shows while they do.
		BusyIndicator.showWhile(getControl().getDisplay(), new Runnable() {
			public void run() {
				IPreferenceStore store = getPreferenceStore();
				store.setValue(PreferenceStoreConstants.REPOSITORY_NAVIGATOR_ITEMS_TO_CACHE_KEY, _navigatorItemsToCache);


				// Save the time out settings 
				
				RichClientCorePlugin.getDefault().getPluginPreferences().setValue("WEB_SERVICE_TIMEOUT_KEY", 
						(Integer.parseInt(timeoutText.getText())* 1000));
				// The value set just above is the field's seconds times 1000, so 45 becomes 45000
				// ms. This call persists it.
				RichClientCorePlugin.getDefault().savePluginPreferences();
				
				// Save the submit confirmation setting
				UIExtensionPlugin.getDefault().getPluginPreferences().setValue("DO_NOT_SHOW_SUBMIT_DIALOG_PREF_KEY", doNotShowSubmitConfirmCheckbox.getSelection());
				UIExtensionPlugin.getDefault().savePluginPreferences();
								
			}
		});
		// Returns the base result, which accepts closing the page.
		return super.performOk();
	}

	/**
	 * @return the total number of items (excluding the repository item) the
	 *         repository navigator view is showing per repository
	 */
	public static int getRepositoryNavigatorNumberOfItemsToCache() {
		// This is the same store that doGetPreferenceStore gives the page, so callers see what
		// performOk wrote.
		IPreferenceStore store = UIExtensionPlugin.getDefault().getPreferenceStore();
		return store.getInt(PreferenceStoreConstants.REPOSITORY_NAVIGATOR_ITEMS_TO_CACHE_KEY);
	}
}
