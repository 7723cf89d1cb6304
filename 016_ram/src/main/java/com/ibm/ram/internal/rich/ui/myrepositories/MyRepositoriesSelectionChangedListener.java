package com.ibm.ram.internal.rich.ui.myrepositories;

import com.ibm.ram.internal.rich.core.wsmodel.AssetInformation;
import com.ibm.ram.internal.rich.core.wsmodel.RecentDownload;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;

import java.lang.reflect.Method;

import org.apache.log4j.Logger;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.internal.views.properties.tabbed.view.TabbedPropertyComposite;
import org.eclipse.ui.internal.views.properties.tabbed.view.TabbedPropertyList;
import org.eclipse.ui.part.IPage;
import org.eclipse.ui.views.properties.PropertySheet;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * This is the My Repositories selection listener class.  This listens to selection
 * events (e.g. mouse clicks) of the repository tree widget and invokes the select() method
 * of the TabbedPropertyList within the Properties view.  This causes the appropriate Properties view
 * tab to be selected based on user selection of a node in the repository tree.  If the Properties 
 * view is not visible and a tags or tasks node is selected, it will be opened first.  
 */
public class MyRepositoriesSelectionChangedListener implements SelectionListener {

	/**
	 * Logs through log4j, not the Eclipse plug-in log.
	 */
	private static final Logger logger = Logger.getLogger(MyRepositoriesSelectionChangedListener.class.getName());
	
	/**
	 * The standard Eclipse Properties view ID, used to find, open and activate the view.
	 */
	private final String PROPERTIES_VIEW_ID = "org.eclipse.ui.views.PropertySheet"; //$NON-NLS-1$
	private MyRepositoriesView myRepositoriesView;

	public MyRepositoriesSelectionChangedListener(MyRepositoriesView view) {
		this.myRepositoriesView = view;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse
	 * .swt.events.SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
		// Same behavior as widgetSelected (allow user to double-click)
		widgetSelected(e);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt
	 * .events.SelectionEvent)
	 */
	@SuppressWarnings("deprecation") //$NON-NLS-1$
	public void widgetSelected(SelectionEvent selectionEvent) {
		// Assumes an active workbench window and page exist when a tree selection fires.
		IWorkbenchPage activePage = UIExtensionPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow().getActivePage();
		
		// Open the Properties view if it's not visible
		IViewPart propertiesViewPart = activePage.findView(PROPERTIES_VIEW_ID);
		// findView returns null when the view is not open. isPartVisible is false when the view is
		// open but hidden behind another view in its stack.
		if (propertiesViewPart == null || !activePage.isPartVisible(propertiesViewPart)) {
			try {
				if (selectionEvent.item instanceof TreeItem) {
					TreeItem ti = (TreeItem) selectionEvent.item;
					// Only show the Properties view if the clicked node is a tags or tasks node
					if (ti.getData() instanceof TagsWrapper || ti.getData() instanceof TasksWrapper) {
						// Only tags and tasks nodes open or reveal the view, because their
						// contents appear only in the Properties view. A hidden view that is
						// already open is still updated below.
						propertiesViewPart = activePage.showView(PROPERTIES_VIEW_ID);
						activePage.activate(propertiesViewPart);
					}
					// showView and activate move focus to the Properties view. Focus goes back to
					// the tree so keyboard navigation keeps working.
					myRepositoriesView.setFocus();
				}
			} catch (PartInitException pie) {
				logger.warn("Unable to initialize properties view", pie); //$NON-NLS-1$
			}
		}

		// The tab is switched only when the view is a PropertySheet whose current page is a tabbed
		// page backed by a TabbedPropertyComposite. In any other case the click changes no tab.
		if (propertiesViewPart instanceof PropertySheet) {
			PropertySheet ps = (PropertySheet) propertiesViewPart;
						
			IPage currentPage = ps.getCurrentPage();
			if (currentPage instanceof TabbedPropertySheetPage) {
				TabbedPropertySheetPage propertySheePage = (TabbedPropertySheetPage) currentPage;
				Control pageControl = propertySheePage.getControl();
				if (pageControl instanceof TabbedPropertyComposite) {
					TabbedPropertyComposite tabbedComposite = (TabbedPropertyComposite) pageControl;
					TabbedPropertyList tablist = tabbedComposite.getList();
					
					if (selectionEvent.item instanceof TreeItem) {
						TreeItem ti = (TreeItem) selectionEvent.item;
						invokeSelectOnTabList(tablist, TabToIndex.getIndex(ti));						
					}										
				}				
			}
		}
	}
	
	@SuppressWarnings("deprecation") //$NON-NLS-1$
	private void invokeSelectOnTabList(TabbedPropertyList tablist, int index) {
		Class tabbedClass = TabbedPropertyList.class;
		Method[] methods = tabbedClass.getDeclaredMethods();
		Method selectMethod = null;
		for (int i=0; i<methods.length; i++) {
			if ("select".equalsIgnoreCase(methods[i].getName())) { //$NON-NLS-1$
				selectMethod = methods[i];
				break;
			}
		}

		// Invoke whichever TabbedPropertyList.select() signature the Eclipse runtime provides:
		// select(int) or select(int, boolean). 
		if (selectMethod != null) {
			try {
				Class[] parameters = selectMethod.getParameterTypes();

				if (parameters.length == 1 && parameters[0].getName().equalsIgnoreCase("int")) { //$NON-NLS-1$
					selectMethod.setAccessible(true);
					selectMethod.invoke(tablist, new Integer(index));
				}
				else if (parameters.length == 2 
						 && parameters[0].getName().equalsIgnoreCase("int") //$NON-NLS-1$
						 && parameters[1].getName().equalsIgnoreCase("boolean")) { //$NON-NLS-1$
					selectMethod.invoke(tablist, new Integer(index), new Boolean(true));
				}
			}
			catch (Exception e) {
				// Any reflection failure is logged, and the tab that was selected stays selected.
				logger.error(e.getLocalizedMessage());
			}				
		}
	}
	
	// Small helper class to get the appropriate properties view tab index from
	// the selected repository tree node
	private static class TabToIndex {
		/**
		 * These values must match each tab's position in the Properties view tab list. Reordering
		 * the tabs requires changing these values.
		 */
		static int GENERAL_TAB_TO_INDEX = 0;
		static int USER_INFORMATION_TAB_TO_INDEX = 1;
		static int TAGS_TAB_TO_INDEX = 2;
		static int TASKS_TAB_TO_INDEX = 3;
		static int ASSET_TAB_TO_INDEX = 4;
			
		/**
		 * Tags map to 2, tasks map to 3, and assets or recent downloads map to 4. Any other node,
		 * including one with null data, maps to the General tab, 0.
		 */
		static int getIndex(TreeItem ti) {
			int result = 0;
			if (ti.getData() instanceof TagsWrapper) {
				result = TAGS_TAB_TO_INDEX;
			}
			else if (ti.getData() instanceof TasksWrapper) {
				result = TASKS_TAB_TO_INDEX;
			}
			else if (ti.getData() instanceof AssetInformation || ti.getData() instanceof RecentDownload) {
				result = ASSET_TAB_TO_INDEX;
			}
			else {
				result = GENERAL_TAB_TO_INDEX;				
			}
			
			return result;
		}	
	}	
}
