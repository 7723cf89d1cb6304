/*
 * Puts a flat toolbar with two push items into a parent composite and connects them to a tree
 * viewer supplied later through setTreeViewer. The constructor only creates and lays out the empty
 * toolbar. createExpandCollapseItems must then be called to add the items. The viewer must be set
 * before either item is clicked, because both listeners read it at click time. Each item acts on
 * the selected tree elements, or on the whole tree when nothing usable is selected, and each
 * registers an accessible name taken from its tooltip.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.util.Iterator;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Toolbar for Expand All and Collapse All
 * 
 */

public class ExpandCollapseToolbar {

	private ToolBar toolbar;
	private TreeViewer treeViewer;
	
	/**
	 * Creates an ExpandCollapseToolbar UI container
	 * 
	 * @param parent
	 *            The composite that is the parent of this toolbar
	 */
	public ExpandCollapseToolbar(Composite parent) {
		toolbar = new ToolBar(parent, SWT.FLAT);
		GridData toolbarData = new GridData();
		// END alignment plus grabbing the extra horizontal space pushes the toolbar to the right
		// edge of its grid cell, while it keeps its natural height at the top.
		toolbarData.horizontalAlignment = SWT.END;
		toolbarData.verticalAlignment= SWT.TOP;
		toolbarData.grabExcessHorizontalSpace = true;
		toolbarData.grabExcessVerticalSpace = false;
		toolbar.setLayoutData(toolbarData);
	}

	public void createExpandCollapseItems() {

		ToolItem expandAllItem = new ToolItem(toolbar, 64);
		expandAllItem.setToolTipText(Messages.ASSET_CONTENT_PAGE_ADD_ARTIFACT_DLG_EXPAND_ALL);
		expandAllItem.setImage(ImageUtil.ASSET_EXPLORER_TBAR_EXPAND_ALL_IMG);
	
		// This runs after the item is created so that the item's index in the toolbar, which
		// becomes its accessible child ID, already exists.
		makeToolItemAccessible(toolbar, expandAllItem);
		expandAllItem.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				ISelection sel = treeViewer.getSelection();
				// An empty or non-structured selection expands the whole tree; otherwise only the
				// selected subtrees open, e.g. selecting two folders fully opens those two and
				// leaves the rest as they were.
				if (sel.isEmpty() || (sel instanceof IStructuredSelection) == false) {
					treeViewer.expandAll();
					return;
				}
				IStructuredSelection currentSelection = (IStructuredSelection) sel;
				Iterator iter = currentSelection.iterator();
				while (iter.hasNext()) {
					Object currentObj = iter.next();
					treeViewer.expandToLevel(currentObj, TreeViewer.ALL_LEVELS);
				}
			}
		});

		ToolItem collapseAllItem = new ToolItem(toolbar, 64);
		collapseAllItem.setToolTipText(Messages.ASSET_CONTENT_PAGE_ADD_ARTIFACT_DLG_COLLAPSE_ALL);    
		collapseAllItem.setImage(ImageUtil.ASSET_EXPLORER_TBAR_COLLAPSE_ALL_IMG);
	
		makeToolItemAccessible(toolbar, collapseAllItem);
		collapseAllItem.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				ISelection sel = treeViewer.getSelection();
				// Mirrors the expand logic: collapse everything when nothing structured is
				// selected, otherwise collapse each selected element's subtree at all levels.
				if (sel.isEmpty() || (sel instanceof IStructuredSelection) == false) {
					treeViewer.collapseAll();
					return;
				}
				IStructuredSelection currentSelection = (IStructuredSelection) sel;
				Iterator iter = currentSelection.iterator();
				while (iter.hasNext()) {
					Object currentObj = iter.next();
					treeViewer.collapseToLevel(currentObj, TreeViewer.ALL_LEVELS);
				}
			}
		});
		
		
	}

	
	public TreeViewer getTreeViewer() {
		return treeViewer;
	}

	public void setTreeViewer(TreeViewer treeViewer) {
		this.treeViewer = treeViewer;
	}
	
	public ToolBar getToolbar() {
		return toolbar;
	}

	// Lets accessibility tools read the tool item's tooltip as its name
	private void makeToolItemAccessible(final ToolBar toolbar, final ToolItem toolItem) {
		// The index is captured when the listener is added and compared with the child ID of each
		// name request; every item adds its own listener to the shared toolbar accessible.
		final int childID = toolbar.indexOf(toolItem);
		toolbar.getAccessible().addAccessibleListener(new AccessibleAdapter() {
			public void getName(AccessibleEvent e) {
				if (e.childID == childID)
					e.result = toolItem.getToolTipText();
			}
		});
	}

}
