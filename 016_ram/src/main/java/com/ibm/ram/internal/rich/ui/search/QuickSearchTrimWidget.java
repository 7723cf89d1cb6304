/*
 * Puts a quick search box into the workbench window trim. fill lazily builds an inner composite
 * and a search field, rebuilds either one once it is disposed, and hides the trim group when the
 * show-quick-search preference is off. The field shows grey placeholder text while it is unfocused
 * and empty. A selection, including Enter, opens the search input view and runs the typed string
 * as a query. setQuickSearchTrimVisibility shows or hides the trim group in each open workbench
 * window that has it.
 */
package com.ibm.ram.internal.rich.ui.search;

import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.internal.rich.ui.util.WorkbenchUtilities;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.eclipse.ui.internal.layout.ITrimManager;
import org.eclipse.ui.internal.layout.IWindowTrim;
import org.eclipse.ui.menus.AbstractWorkbenchTrimWidget;

/**
 * Trim widget for the quick search
 */
public class QuickSearchTrimWidget extends AbstractWorkbenchTrimWidget {

	/**
	 * Preference key read on every fill; a false value hides the trim.
	 */
	public static String ASSET_SHOW_QUICK_SEARCH_KEY = "show-quick-search";
	
	private Text searchText = null;
	private Composite innerParent = null;
	
	private IPreferenceStore preferenceStore = UIExtensionPlugin.getDefault().getPreferenceStore();
	
	public void dispose() {
		if (searchText != null) {
			searchText.dispose();
			searchText = null;
		}
	}

	public static void setQuickSearchTrimVisibility(boolean visible) {
		IWorkbenchWindow[] windows = PlatformUI.getWorkbench().getWorkbenchWindows();
		for (int i = 0; i < windows.length; i++) {
			if (windows[i] instanceof WorkbenchWindow) {
				WorkbenchWindow extended = (WorkbenchWindow) windows[i];
				ITrimManager manager = extended.getTrimManager();
				if (manager != null) {
					// The trim group is looked up by id in each window's trim manager, and windows
					// without it are skipped.
					IWindowTrim trim = manager.getTrim("com.ibm.ram.rich.ui.trim.group");
					if (trim != null) {
						manager.setTrimVisible(trim, visible);
						// Relayout the parent so the space the trim used is freed or taken at
						// once.
						trim.getControl().getParent().layout(true);
					}
				}
			}
		}
	}
	
	public void fill(Composite parent, int oldSide, int newSide) {
		boolean showQuickSearch = preferenceStore.getBoolean(QuickSearchTrimWidget.ASSET_SHOW_QUICK_SEARCH_KEY);
		
		if (!showQuickSearch) {
			setQuickSearchTrimVisibility(false);
		}
		// fill can run more than once, so existing widgets are reused and only missing or disposed
		// ones are rebuilt.
		if (innerParent == null || innerParent.isDisposed()) {
			innerParent = new Composite(parent, SWT.NONE);
			innerParent.setLayout(new RowLayout());
			innerParent.setLayoutData(new RowData(150, SWT.DEFAULT));
		}
		
		if (searchText == null || searchText.isDisposed()) {
			searchText = new Text(innerParent, SWT.SINGLE | SWT.BORDER | SWT.SEARCH | SWT.ICON_CANCEL);
			// The grey foreground and the placeholder text mark the field as empty until it gets
			// focus.
			searchText.setForeground(innerParent.getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
			searchText.setText(Messages.QuickSearchTrimWidget_SearchAssets);
			searchText.setLayoutData(new RowData(140, SWT.DEFAULT));
			searchText.setToolTipText(Messages.QuickSearchTrimWidget_SearchInRepositories);
			
			searchText.addFocusListener(new FocusListener() {

				public void focusGained(FocusEvent e) {
					searchText.setForeground(searchText.getDisplay().getSystemColor(SWT.COLOR_WIDGET_FOREGROUND));
					// Only the placeholder is cleared on focus, so text the user typed earlier is
					// kept.
					if (Messages.QuickSearchTrimWidget_SearchAssets.equals(searchText.getText())) {
						searchText.setText("");
					}					
				}

				public void focusLost(FocusEvent e) {
					searchText.setForeground(searchText.getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
					// Blank or whitespace-only input is replaced by the placeholder when focus
					// leaves.
					if ((searchText.getText() == null) || (searchText.getText().trim().length() < 1)) {
						searchText.setText(Messages.QuickSearchTrimWidget_SearchAssets);
					}
				}
				
			});
			
			searchText.addSelectionListener(new SelectionListener() {
				public void widgetDefaultSelected(SelectionEvent e) {
					// Enter is handled the same way as a selection.
					widgetSelected(e);
				}
				
				public void widgetSelected(SelectionEvent e) {
					String searchString = searchText.getText();
					SearchInputView view = (SearchInputView)WorkbenchUtilities.showView("com.ibm.ram.rich.ui.search.SearchInputView");
					// When no view comes back, no search runs.
					if (view != null)
						view.search(searchString, null);
				}
			});
		}
		innerParent.layout(true);
		
	}

	
}
