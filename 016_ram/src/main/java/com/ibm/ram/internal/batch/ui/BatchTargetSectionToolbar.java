/*
 * Builds the row of controls shown in the header of the batch target section: two check items and
 * a help button. The check items mirror the page's batch target, one for following related assets
 * and one for filtering out existing assets. Toggling either writes the new flag into that target,
 * marks the page dirty and refreshes it. The filter item's composite image is created here and
 * owned by this object, while the accessors report the widget state for callers outside the
 * toolbar.
 */
package com.ibm.ram.internal.batch.ui;

import com.ibm.ram.internal.rich.ui.util.DecoratorCompositeImageDescriptor;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.ACC;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.Section;

/**
 * The BatchTargetSectionToolbar is the decorator at the top of the Batch Target Section
 */
public class BatchTargetSectionToolbar {

	private BatchUpdatePage fBatchUpdatePage;
	private ToolBar fToolbar;
		
	private ToolItem fFollowRelatedItem, fFilterOutExistingAssets;
	
	private Image fFilterOutExistingAssetsImage;
	
	/**
	 * The initial check states are read from the page's batch target. When it is null, both items
	 * start unchecked and their clicks change only the widget, not any target. The toolbar is
	 * installed as the section's text client only after every item exists.
	 */
	public BatchTargetSectionToolbar(BatchUpdatePage batchUpdatePage, Section parent){
		fBatchUpdatePage = batchUpdatePage;
		fToolbar = new ToolBar(parent, SWT.FLAT);
		
		
		// layout data
		GridData toolbarData = new GridData();
		// Aligning to the end and grabbing spare horizontal space pushes the toolbar to the
		// trailing edge of the header row.
		toolbarData.horizontalAlignment = SWT.END;
		toolbarData.verticalAlignment = SWT.TOP;
		toolbarData.grabExcessHorizontalSpace = true;
		toolbarData.grabExcessVerticalSpace = false;
		fToolbar.setLayoutData(toolbarData);
		
		fFollowRelatedItem = new ToolItem(fToolbar, SWT.CHECK);
		fFollowRelatedItem.setToolTipText(Messages.BatchTargetSectionToolbar_FOLLOW_RELATED_TOOLTIP);//UIBUNDLE
		fFollowRelatedItem.setImage(ImageUtil.RTE_RELATED_ASSETS);
		if (fBatchUpdatePage.getBatchTarget() != null) {
			fFollowRelatedItem.setSelection(fBatchUpdatePage
					.getBatchTarget().isFollowRelatedAssets());
		}
		fFollowRelatedItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The target is fetched again on each click rather than cached, so a target set on
				// the page later is still updated.
				if (fBatchUpdatePage.getBatchTarget() != null) {
					boolean checked = fFollowRelatedItem.getSelection();
					fBatchUpdatePage.getBatchTarget().setFollowRelatedAssets(checked);
					// The page is marked dirty before the refresh, so the toggled flag counts as
					// an unsaved change.
					fBatchUpdatePage.setDirty(true);
					fBatchUpdatePage.refresh();
				}
			}
		});
		
		fFilterOutExistingAssets = new ToolItem(fToolbar, SWT.CHECK);
		fFilterOutExistingAssets.setToolTipText(Messages.BatchTargetSectionToolbar_FILTER_EXISTING_TOOLTIP);//UIBUNDLE
		// The descriptor takes a five-slot overlay array, and every slot other than the one set
		// below stays null.
		ImageDescriptor[] overLays = new ImageDescriptor[5];
		// slot 3 holds the outgoing-addition overlay
		overLays[3] = ImageUtil.OVERLAY_OUTGOING_ADDL;
		DecoratorCompositeImageDescriptor overlay = new DecoratorCompositeImageDescriptor(ImageUtil.ASSET_ICON, overLays, new Point(16,16));
		// This image is built once per toolbar and held in a field so that both the item's dispose
		// listener and finalize can release it. Each checks isDisposed first, so whichever runs
		// second does nothing.
		fFilterOutExistingAssetsImage = overlay.createImage();
		fFilterOutExistingAssets.setImage(fFilterOutExistingAssetsImage);
		fFilterOutExistingAssets.addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event event) {
				if (fFilterOutExistingAssetsImage != null && !fFilterOutExistingAssetsImage.isDisposed()) {
					fFilterOutExistingAssetsImage.dispose();
				}
			}
		});
		if (fBatchUpdatePage.getBatchTarget() != null) {
			fFilterOutExistingAssets.setSelection(fBatchUpdatePage
					.getBatchTarget().isFilterOutExistingAssets());
		}
		fFilterOutExistingAssets.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (fBatchUpdatePage.getBatchTarget() != null) {
					boolean checked = fFilterOutExistingAssets.getSelection();
					fBatchUpdatePage.getBatchTarget().setFilterOutExistingAssets(checked);
					fBatchUpdatePage.setDirty(true);
					fBatchUpdatePage.refresh();
				}
			}
		});

		//help button
		new ToolItem(fToolbar, SWT.SEPARATOR);
		ToolItem help = new ToolItem(fToolbar, SWT.PUSH);
		help.setToolTipText(Messages.ASSET_CONTENT_PAGE_HELP_TOOL_BTN);
		// The help image belongs to the help item alone and is disposed together with that item.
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
					workbench.getHelpSystem().displayHelp(HelpIds.BATCH_UPDATE_SET_DESTINATION);
				}
		});
		//hook up the accessibility text to the buttons
		fToolbar.getAccessible().addAccessibleListener(
				new AccessibleAdapter() {
					// Screen readers get each item's tooltip as its name. Requests for the toolbar
					// itself, and items without a tooltip, keep their default result.
					public void getName(AccessibleEvent event) {
						if (event.childID != ACC.CHILDID_SELF) {
							ToolItem item = fToolbar
									.getItem(event.childID);
							if (item != null) {
								String toolTip = item.getToolTipText();
								if (toolTip != null) {
									event.result = toolTip;
								}
							}
						}
					}
				});
				
		parent.setTextClient(fToolbar);
	}

	
	/**
	 * Reads the widget's check state, not the batch target's flag. It returns false once the item
	 * is disposed.
	 */
	public boolean isFollowRelatedAssets(){
		boolean ret = false;
		
		if(fFollowRelatedItem != null && !fFollowRelatedItem.isDisposed()){
			ret = fFollowRelatedItem.getSelection();
		}
		
		return ret;
	}
	
	/**
	 * Like isFollowRelatedAssets, this returns false after disposal instead of throwing.
	 */
	public boolean isFilterOutExistingAssets(){
		boolean ret = false;
		
		if(fFilterOutExistingAssets != null && !fFilterOutExistingAssets.isDisposed()){
			ret = fFilterOutExistingAssets.getSelection();
		}
		
		return ret;
		
	}

	@Override
	protected void finalize() throws Throwable {
		if(fFilterOutExistingAssetsImage != null && !fFilterOutExistingAssetsImage.isDisposed()){
			fFilterOutExistingAssetsImage.dispose();
		}
		super.finalize();
	}
	
	/**
	 * Only the two check items are switched, so the help button stays usable while the toolbar is
	 * disabled.
	 */
	public void setEnabled(boolean enabled){
		
		if(fFilterOutExistingAssets != null && !fFilterOutExistingAssets.isDisposed()){
			fFilterOutExistingAssets.setEnabled(enabled);
		}
		
		if(fFollowRelatedItem != null && !fFollowRelatedItem.isDisposed()){
			fFollowRelatedItem.setEnabled(enabled);
		}
		
		
		
	}
	
}
