package com.ibm.ram.internal.rich.ui.editor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.epf.richtext.IRichText;
import org.eclipse.epf.richtext.IRichTextToolBar;
import org.eclipse.epf.richtext.RichTextEditor;
import org.eclipse.epf.richtext.actions.IRichTextAction;
import org.eclipse.epf.richtext.actions.RichTextAction;
import org.eclipse.epf.richtext.actions.RichTextComboAction;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolItem;

public class RAMRichTextToolBar extends Composite implements IRichTextToolBar {

	private static final String LAST_KEY_CODE = "lastKeyCode"; //$NON-NLS-1$
	/**
	 * The Rich Text control associated with this Rich Text Toolbar
	 */
	private IRichText richText;

	private boolean addToolBar = true;

	private ToolBarManager toolbarManager;

	private List actionItems = new ArrayList();
	
	private Point parentSize = null;
	
	/**
	 * The bounds of the style combo and of the toolbar
	 */
	private Rectangle comboBounds = null;
	private Rectangle toolbarBounds = null;
	/**
	 * The state of the toolbar
	 */
	private boolean collapsed = true;
	
	/**
	 * The style combo (the first component)
	 */
	private CCombo combo;

	public RAMRichTextToolBar(final Composite parent, int style, IRichText richText) {
		super(parent, style);
		this.richText = richText;
		
		parent.addControlListener(new ControlListener(){

			public void controlMoved(ControlEvent e) {
			}

			public void controlResized(ControlEvent e) {
				// Layout runs only when the parent size actually changes. The cached bounds are
				// dropped so the next computeSize rebuilds them.
				if (parentSize == null || !parentSize.equals(parent.getSize())) {
					parentSize = parent.getSize();
					parent.layout();
					
					// just layed out, so rebuild the bounds
					comboBounds = null;
					toolbarBounds = null;
				}
			}
			
		});
	}

	public Point computeSize(int wHint, int hHint, boolean changed) {

		// A collapsed toolbar, or one whose parent has not been resized yet, reports a size of 0 x
		// 0. The hints are ignored, and the width is always the parent's width.
		Point newSize = new Point(0, 0);

		if (!collapsed) {
		if (parentSize != null) {
			// When expanded, a combo action and the toolbar must already have been added, or these
			// calls fail on null.
			Point comboSize = combo.computeSize(-1, -1, changed);
			Point toolbarRealSize = toolbarManager.getControl().computeSize(-1, -1, changed);
			
			// Layout as a single row
			if (toolbarRealSize.x + comboSize.x < parentSize.x) {
				
				int maxHeight = Math.max(comboSize.y, toolbarRealSize.y);
				newSize = new Point(parentSize.x, maxHeight);
				comboBounds = new Rectangle(0,0,comboSize.x, maxHeight);
				toolbarBounds = new Rectangle(0,0,toolbarRealSize.x,maxHeight);
				
			} else {
				
				// Layout as two rows
				Point toolbarSize = toolbarManager.getControl().computeSize(parentSize.x, -1, changed);
				newSize = new Point(parentSize.x, comboSize.y + toolbarSize.y);
				comboBounds = new Rectangle(0,0,comboSize.x, comboSize.y);
				toolbarBounds = new Rectangle(0,0,toolbarSize.x,toolbarSize.y);
			
			}
			
			combo.setBounds(comboBounds);
			toolbarManager.getControl().setBounds(toolbarBounds);
										
		} 
		} 

		return newSize;
	}

	/**
	 * Adds a toolbar item to the Rich Text control where all items are added in
	 * one row (toolbar) Each item is an action
	 * 
	 * @param action
	 *            the action to be added
	 */
	public void addAction(IAction action) {
		if (action != null) {
			addToolBar();

			ActionContributionItem item = new ActionContributionItem(action);
			toolbarManager.add(item);
			// updateToolBar casts each tracked item's action to RichTextAction, so only such
			// actions may be added here.
			actionItems.add(item);
			toolbarManager.update(true);
		}
	}

	/**
	 * Adds a toolbar item to the Rich Text control where all items are added in
	 * one row (toolbar) Each item is an action
	 * 
	 * @param action
	 *            the combo action to be added
	 */
	public void addAction(RichTextComboAction action) {
		if (action != null) {
			addToolBar();
			// The action is initialised before being added so that its combo exists when it is
			// read below.
			action.init();

			toolbarManager.add(action);
			toolbarManager.update(true);
			actionItems.add(action);
			// Only the last combo action added is kept and laid out by computeSize.
			combo = action.getCCombo();
		}
	}

	/**
	 * Adds a toolbar separator to the Rich Text control
	 */
	public void addSeparator() {
		addToolBar();
		// Separators are not put in actionItems, so updateToolBar never touches them.
		toolbarManager.add(new Separator());
	}

	/**
	 * @see org.eclipse.epf.richtext.IRichTextToolBar#updateToolBar(boolean)
	 */
	public void updateToolBar(boolean editable) {
		boolean richTextMode = true;
		if (richText instanceof RichTextEditor) {
			RichTextEditor rte = (RichTextEditor) richText;
			// With the HTML tab selected, the editor counts as being in source mode.
			if (rte.isHTMLTabSelected()) {
				richTextMode = false;
			}

		}

		Iterator i = actionItems.iterator();
		while (i.hasNext()) {
			Object item = i.next();
			if (item instanceof ToolItem) {
				boolean enabledToolItem = true;

				ToolItem toolItem = (ToolItem) item;
				IRichTextAction action = (IRichTextAction) toolItem.getData();

				if (action != null && !editable
						&& action.disableInReadOnlyMode()) {
					enabledToolItem = false;
				}

				if (action != null && !richTextMode
						&& action.disableInSourceMode()) {
					enabledToolItem = false;
				}

				toolItem.setEnabled(enabledToolItem);
			} else if (item instanceof Combo) {
				if (richTextMode && editable) {
					((Combo) item).setEnabled(true);
				} else {
					((Combo) item).setEnabled(false);
				}
				
			} else if (item instanceof RichTextComboAction) {
				((RichTextComboAction) item).getCCombo().setEnabled(richTextMode && editable);
			} else if (item instanceof ActionContributionItem) {

				boolean enabledToolItem = true;
				RichTextAction action = (RichTextAction) (((ActionContributionItem) item)
						.getAction());
				if (action != null && !editable
						&& action.disableInReadOnlyMode()) {
					enabledToolItem = false;
				}

				if (action != null && !richTextMode
						&& action.disableInSourceMode()) {
					enabledToolItem = false;
				}

				action.setEnabled(enabledToolItem);

			}
		}
	}

	protected void addToolBar() {
		// The ToolBarManager is created only once, on the first item added. Every add method goes
		// through here first.
		if (addToolBar) {
			toolbarManager = new ToolBarManager(SWT.FLAT | SWT.WRAP);		
			toolbarManager.createControl(this);
			addToolBar = false;
		}
	}

	public ToolBarManager getToolbarMgr() {
		return toolbarManager;
	}

	public void setCollapsed(boolean collapsed) {
		this.collapsed = collapsed;
	}
}
