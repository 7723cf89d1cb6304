/*
 * Supplies the action bar contributions for the multi-page asset editor. It binds undo and redo to
 * the workbench's global handlers and enables both whenever the active page changes.
 */
package com.ibm.ram.internal.rich.ui.editor;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.MultiPageEditorActionBarContributor;

public class AssetEditorContributor extends MultiPageEditorActionBarContributor
{

	Action undoAction = new Action()
	{
		public void run()
		{
		}
	};

	Action redoAction = new Action()
	{
		public void run()
		{
		}
	};

	public AssetEditorContributor()
	{
		super();
	}

	public void init(IActionBars bars, IWorkbenchPage page)
	{
		super.init(bars, page);
		bars.setGlobalActionHandler(ActionFactory.UNDO.getId(), undoAction);
		bars.setGlobalActionHandler(ActionFactory.REDO.getId(), redoAction);

	}

	public void contributeToMenu(IMenuManager menuManager)
	{

	}

	/**
	 * Called on each page switch; the page passed in is not examined.
	 */
	public void setActivePage(IEditorPart activeEditor)
	{
		undoAction.setEnabled(true);
		redoAction.setEnabled(true);
	}

}
