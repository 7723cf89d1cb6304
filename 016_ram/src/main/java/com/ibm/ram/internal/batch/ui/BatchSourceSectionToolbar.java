package com.ibm.ram.internal.batch.ui;

import com.ibm.ram.batch.ui.AbstractBatchUIContributor;
import com.ibm.ram.client.batch.BatchDataSource;
import com.ibm.ram.internal.batch.ui.BatchUIExtensionManager.BatchUIContributorInfo;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.ACC;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Toolbar for the section in batch update page
 * The toolbar contains menu of new data source and the delegation to this menu is for Batch extensions.
 * 
 */
public class BatchSourceSectionToolbar {

	private ToolBar fToolbar;
	private ToolItem fNewMenu;
	private BatchUIExtensionManager fBatchUIExtensionManager;
	private BatchUpdateEditor fBatchUpdateEditor;
	
	/**
	 * This is the data key on the drop-down item that holds the type id of the most recently used
	 * source. A click on the item body creates a source of that type.
	 */
	public static final String CUR_BATCH_DATASOURCE = "CURRRENT_DATASOURCE";
	
	/**
	 * @param batchUpdatePage that will contain the toolbar
	 * @param uiContribManager for the batch UI extension manager
	 * @param parent toolbar container 
	 */
	    public BatchSourceSectionToolbar(BatchUpdatePage batchUpdatePage, BatchUIExtensionManager uiContribManager, Section parent){
		
		fToolbar = new ToolBar(parent, SWT.FLAT);
		fBatchUIExtensionManager = uiContribManager;
		fBatchUpdateEditor = batchUpdatePage.getEditor();
		// layout data
		GridData toolbarData = new GridData();
		toolbarData.horizontalAlignment = SWT.END;
		toolbarData.verticalAlignment = SWT.TOP;
		toolbarData.grabExcessHorizontalSpace = true;
		toolbarData.grabExcessVerticalSpace = false;
		fToolbar.setLayoutData(toolbarData);
		// Screen readers get each tool item's tooltip as its name. The toolbar itself
		// (CHILDID_SELF) keeps its default name.
		fToolbar.getAccessible().addAccessibleListener(new AccessibleAdapter() {
			       public void getName(AccessibleEvent event) {
				      if (event.childID != ACC.CHILDID_SELF) {
					           ToolItem item = fToolbar.getItem(event.childID);
					            if (item != null) {
					                String toolTip = item.getToolTipText();
					                if (toolTip != null) {
					                    event.result = toolTip;
					                }
					            }
				             }
			           }
	    });
        // tool items
        fNewMenu = new ToolItem(fToolbar, SWT.DROP_DOWN);
        // One pop-up menu is reused for every arrow click. Its items are built once here, so
        // contributors are read only at construction.
        final Menu menu = new Menu(fToolbar.getShell(), SWT.POP_UP); 
        createAddDataSourceMenuItems(menu);
        fToolbar.addListener(SWT.Dispose, new Listener() {
        	public void handleEvent(Event event) {
        		if (!menu.isDisposed()) {
        			menu.dispose();
        		}
        	}
        });
        //Set default MRU tool item as the most recently used resource
		BatchUIContributorInfo info = BatchUIExtensionManager.getMostRecentllyUsedDataSourceUIContribInfo();
		fNewMenu.setToolTipText(Messages.BatchSourceSectionToolbar_NEW_ASSET_SOURCE_TOOLTIP);
		// This image is created per toolbar. setMRUDataSource disposes it when it is replaced, and
		// the item's disposal (with the editor's widgets) disposes the last one.
		fNewMenu.setImage(info.getIcon().createImage());
		fNewMenu.addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event event) {
				fNewMenu.getImage().dispose();
			}
		});
	    fNewMenu.setData(CUR_BATCH_DATASOURCE,info.getTypeId());
		fNewMenu.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// SWT.ARROW means the arrow part was clicked, which opens the menu. Any other
				// click creates a source of the current most recently used type.
				if (event.detail == SWT.ARROW) {
					// Recompute the location for menu drop down menu. and drop down
					Rectangle rect = fNewMenu.getBounds();
					// Item bounds are relative to the toolbar, so the bottom-left corner is
					// converted to display coordinates before the menu is placed there.
					Point pt = new Point(rect.x, rect.y + rect.height);
					pt = fToolbar.toDisplay(pt);
					menu.setLocation(pt.x, pt.y);
					menu.setVisible(true);
				} else {
					String typeID = (String) fNewMenu.getData(CUR_BATCH_DATASOURCE);
					AbstractBatchUIContributor contributor = fBatchUIExtensionManager.getBatchUIContributor(typeID);
					if(contributor != null){
						BatchDataSource dataSource = contributor.createNewDataSource(fToolbar.getShell());
						// A null data source adds nothing and skips the refresh.
						if(dataSource != null){
							fBatchUpdateEditor.addBatchDataSource(dataSource);
							fBatchUpdateEditor.refresh();
						}
					}
				}
			}
		});
		new ToolItem(fToolbar, SWT.SEPARATOR);
		ToolItem help = new ToolItem(fToolbar, SWT.PUSH);
		help.setToolTipText(Messages.ASSET_CONTENT_PAGE_HELP_TOOL_BTN);
		final Image helpImage = ImageUtil.HELP_SECTION_LVL_IMGDESC.createImage();
		help.setImage(helpImage);
		help.addListener(SWT.Dispose, new Listener() {
				public void handleEvent(Event event) {
					helpImage.dispose();
				}
		});
		help.addListener(SWT.Selection, new Listener() {
				public void handleEvent(Event event) {
					IWorkbench workbench = PlatformUI.getWorkbench();
					workbench.getHelpSystem().displayHelp(HelpIds.BATCH_UPDATE_EDITOR_FIND_ASSETS);
				}
		});
		
		
		// Setting the toolbar as the text client places it in the section header.
		parent.setTextClient(fToolbar);
	}

    /**
	 * Routine to set the most recently used data source in the drop down menu item.
	 * @param sourceType for the new MRU
	 */
	public void setMRUDataSource(String sourceType){
		Object curMRU = fNewMenu.getData(CUR_BATCH_DATASOURCE);
		// If the type is unchanged, nothing is done, and no new image is created.
		if(!sourceType.equals(curMRU)){ 
			BatchUIContributorInfo info = BatchUIExtensionManager.getBatchUIContributorInfo(sourceType);
			// The choice is stored through the manager's static state, so toolbars created later
			// start with this type.
			BatchUIExtensionManager.setMostRecentllyUsedDataSourceType(info.getTypeId());
			Image oldImage = fNewMenu.getImage(); 
			// The new image is set before the old one is disposed, so the item never shows a
			// disposed image.
			fNewMenu.setImage(info.getIcon().createImage());
			fNewMenu.setData(CUR_BATCH_DATASOURCE,info.getTypeId());
			oldImage.dispose();
			fToolbar.redraw();
		}
	}
	
	public void dispose(){
			if(fNewMenu != null && !fNewMenu.isDisposed()){
			  fNewMenu.dispose();
			}
	}
	/**
	 * Routine to create all menu items for "Add Data source" using every UI extension
	 * for a batch data source.
	 * @param menu for the menu item display. 
	 */
	public void createAddDataSourceMenuItems(  Menu menu){
		BatchUIContributorInfo[] extensions = BatchUIExtensionManager.getBatchUIContributorInfos();
	    for (int i = 0; i < extensions.length; i++) {
	    	// The type id is copied to a final local so that each menu item's listener creates its
	    	// own type.
	    	final String dataSourceTypeId = extensions[i].getTypeId();
	    	// Note the menu item has the SWT.PUSH style as it is not a drop down item.
	 		final MenuItem item = new MenuItem(menu, SWT.PUSH);
	 		item.setText(extensions[i].getName());
	 		final Image itemImage = extensions[i].getIcon().createImage();
	 		item.setImage(itemImage);
	 		item.addListener(SWT.Dispose, new Listener() {
	 			public void handleEvent(Event event) {
	 				itemImage.dispose();
	 			}
	 		});
	 		item.addListener(SWT.Selection, new Listener() {
	 			public void handleEvent(Event event) {
	 				AbstractBatchUIContributor contributor = fBatchUIExtensionManager.getBatchUIContributor(dataSourceTypeId);
	 				if(contributor != null){
	 					BatchDataSource dataSource = contributor.createNewDataSource(fToolbar.getShell());
	 					if(dataSource != null){
	 						fBatchUpdateEditor.addBatchDataSource(dataSource);
	 						fBatchUpdateEditor.refresh();
	 					}
	 				}
	 			}
	 		});
	 		
	 	}
		
	}
	
	public void setEnabled(boolean enabled) {

		if (fNewMenu != null && !fNewMenu.isDisposed()) {
			fNewMenu.setEnabled(enabled);

		}
	}
}
