/*
 * Provides a saved-search drop-down whose menu is rebuilt from the searches SavedSearchesHelper
 * loads each time it opens. Every saved search gets a checkable item whose run shows the search
 * input view and reruns that search there. Two fixed entries follow, one opening the
 * saved-searches dialog and one clearing the list. Item actions are cached by search ID in
 * itemActions, and getSearchDisplayName builds their labels.
 */
package com.ibm.ram.internal.rich.ui.search;

import com.ibm.ram.internal.common.data.FacetSelectionSO;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.internal.rich.ui.util.WorkbenchUtilities;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.PlatformUI;

/**
 * Picks the recent search list
 */
public class SearchHistoryAction extends Action implements IMenuCreator {

	private class ClearSavedSearchesAction extends Action {
		public ClearSavedSearchesAction() {
			setText(Messages.AbstractSaveSearchResultsAction_CLEAR_SAVED_SEARCHES);
		}

		/**
		 * @see org.eclipse.jface.action.Action#run()
		 */
		public void run() {
			// A fresh helper is created per run; the next getMenu call loads the items again.
			SavedSearchesHelper savedSearchesSerive = new SavedSearchesHelper();
			savedSearchesSerive.clearSavedSearches();
		}

	}

	private class OpenSavedSearchesDialogAction extends Action {
		public OpenSavedSearchesDialogAction() {
			setText(Messages.AbstractSaveSearchResultsAction_SAVED_SEARCHES);

		}

		/**
		 * @see org.eclipse.jface.action.Action#run()
		 */
		public void run() {
			SavedSearchesDialog dlg = new SavedSearchesDialog(PlatformUI
					.getWorkbench().getActiveWorkbenchWindow().getShell());
			dlg.open();
		}
	}

	private class SavedSearchesItemAction extends Action {
		/**
		 * The node this item reruns. A cached action keeps the node and label it was created with,
		 * even if a later load returns a new node with the same ID.
		 */
		private RichSearchNode savedSearchNode;

		public SavedSearchesItemAction(RichSearchNode item) {
			savedSearchNode = item;
			setText(getSearchDisplayName(savedSearchNode));
			setImageDescriptor(ImageUtil.SEARCHRESULT_QUERY_DESC);
		}

		/**
		 * @see org.eclipse.jface.action.Action#run()
		 */
		public void run() {
			SearchInputView view = (SearchInputView) WorkbenchUtilities
					.showView("com.ibm.ram.rich.ui.search.SearchInputView"); //$NON-NLS-1$
			// Unchecking every cached item first leaves only the search just run checked.
			for (Iterator it = itemActions.values().iterator(); it.hasNext();) {
				SavedSearchesItemAction tempAction = (SavedSearchesItemAction) it
						.next();
				tempAction.setChecked(false);
			}
			setChecked(true);
			view.search(savedSearchNode);
		}
	}

	private Menu actionMenu = null;

	/**
	 * Maps a saved search ID to its SavedSearchesItemAction. getMenu reuses existing entries, so
	 * the checked state survives menu rebuilds.
	 */
	HashMap itemActions = new HashMap();

	
	public SearchHistoryAction() {
		super(Messages.ASSET_SEARCH_SAVED_SEARCH_ACTION_TEXT,
				IAction.AS_DROP_DOWN_MENU);
		setText(Messages.ASSET_SEARCH_SAVED_SEARCH_ACTION_TEXT);
		setToolTipText(Messages.ASSET_SEARCH_SAVED_SEARCH_ACTION_TOOLTIP);

		setImageDescriptor(ImageUtil.SAVESEARCH_IMAGE);

		// Registering itself as menu creator makes getMenu supply the drop-down contents.
		setMenuCreator(this);
	}

	/**
	 * Generates the display text for a saved search.
	 */
	public static String getSearchDisplayName(RichSearchNode item) {
		
		// Builds comma-joined label: item pairs, one per facet selection. fRate items go through a
		// message format, and facet names not matched below get only their item with no label.
		List selections = item.getAllSelections();
		StringBuffer selectionNames = new StringBuffer();
		for (Iterator iter = selections.iterator(); iter.hasNext();) {
			FacetSelectionSO facet = (FacetSelectionSO) iter.next();
			String facetName = facet.getFacetName();
			String itemDisplay = null;
			if (facetName.equals("fRate")) //$NON-NLS-1$
			{
				selectionNames.append(Messages.ASSET_SEARCH_FILTER_FRATE)
						.append(": "); //$NON-NLS-1$
				itemDisplay = MessageFormat
						.format(
								Messages.ASSET_SEARCH_FILTER_FRATE_MSG,
								new Object[] { facet.getItem() });
			} else if (facetName.equals("fState")) //$NON-NLS-1$
			{
				selectionNames.append(Messages.ASSET_SEARCH_FILTER_FSTAT)
						.append(": "); //$NON-NLS-1$
			
			} else if (facetName.equals("fGroup")) //$NON-NLS-1$
			{
				selectionNames.append(Messages.ASSET_SEARCH_FILTER_FGROUP)
						.append(": "); //$NON-NLS-1$
			} else if (facetName.equals("fType")) //$NON-NLS-1$
			{
				selectionNames.append(Messages.ASSET_SEARCH_FILTER_FType)
						.append(": "); //$NON-NLS-1$
				
			} else if (facetName.equals("fTag") || facetName.equals("~fTag")) //$NON-NLS-1$ //$NON-NLS-2$
			{
				selectionNames.append(Messages.ASSET_SEARCH_FILTER_FTAG)
						.append(": "); //$NON-NLS-1$
				
			}
			
			if (itemDisplay == null) {
				itemDisplay = facet.getItem();
			}
			selectionNames.append(itemDisplay);
			
			if (iter.hasNext()) {
				selectionNames.append(", "); //$NON-NLS-1$
			}
		}
		
		// The name must contain a hyphen, or substring(0, -1) throws, and this runs even without
		// selections. For the name "abc - 5", text is "abc " and matches is "- 5". Since "abc" is
		// longer than two characters, text becomes the with-text message plus "abc ".
		int hyphenIdx = item.getName().lastIndexOf("-");//$NON-NLS-1$
		String text = item.getName().substring(0, hyphenIdx);
		String matches = item.getName().substring(hyphenIdx);
		if (text.trim().length() > 2) {
			text = Messages.SearchHistoryAction_WithText + text;
		}
		else
		{
			text = " ";//$NON-NLS-1$
		}
		
		String displayText = item.getName();
		// Without facet selections the stored name is shown unchanged. One fTag selection "java"
		// gives the tag label, ": java", the text part and the match part.
		if (selections.size() > 0) {
			displayText = selectionNames.toString()+ text 
				+ matches;
		}

		return displayText;
	}

	public void dispose() {
		if (actionMenu != null) {
			actionMenu.dispose();
			actionMenu = null;
		}
				
	}

	
	/**
	 * Only the control-parented form builds a menu; this form returns null.
	 */
	public Menu getMenu(Menu parent) {
		return null;
	}

	
	public Menu getMenu(Control parent) {
		// Declared outside the loop so the separator check can tell whether any saved item was
		// added.
		int i = 0;
		
		// Each call replaces the previous menu, disposing its widgets first.
		if (actionMenu != null) {
			actionMenu.dispose();
		}

		actionMenu = new Menu(parent);

		SavedSearchesHelper savedSearchesSerive = new SavedSearchesHelper();
		RichSearchNode[] items = savedSearchesSerive.loadSavedSearchItems();
		SavedSearchesItemAction itemAction;

		if (items != null) {
			for (i = 0; i < items.length; i++) {
				RichSearchNode itemTemp = items[i];

				
				if (itemActions.containsKey(itemTemp.getID())) {
					itemAction = (SavedSearchesItemAction) itemActions
							.get(itemTemp.getID());
				} else {
					itemAction = new SavedSearchesItemAction(itemTemp);
					itemActions.put(itemTemp.getID(), itemAction);
				}
				ActionContributionItem openSavedDlgActionItem1 = new ActionContributionItem(
						itemAction);
				// Saved items go in at positions 0, 1 and onward, ahead of the separator; the two
				// fixed entries are appended at the end with index -1.
				openSavedDlgActionItem1.fill(actionMenu, i);
			}
			// add separator after last action item
			if (i > 0) {
				new MenuItem(actionMenu, SWT.SEPARATOR);
			}
		}

		OpenSavedSearchesDialogAction openSavedDlgAction = new OpenSavedSearchesDialogAction();
		ActionContributionItem openSavedDlgActionItem = new ActionContributionItem(
				openSavedDlgAction);
		openSavedDlgActionItem.fill(actionMenu, -1);
		
		ClearSavedSearchesAction clearSavedSearchesAction = new ClearSavedSearchesAction();
		ActionContributionItem clearSavedSearchesActionItem = new ActionContributionItem(
				clearSavedSearchesAction);
		clearSavedSearchesActionItem.fill(actionMenu, -1);
		
		return actionMenu;
	}
}
