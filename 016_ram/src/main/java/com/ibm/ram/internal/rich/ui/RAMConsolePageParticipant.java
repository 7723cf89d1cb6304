/*
 * Adds a remove button to the console view's toolbar for a RAMConsole whose allow-remove flag is
 * set. init must run first: it stores the page and console, creates the RemoveAction only when
 * removal is allowed, and then calls configureToolBar, which appends that action to the launch
 * group under the same flag. When pressed, the action removes the console this participant was
 * initialised with from the console manager.
 */
package com.ibm.ram.internal.rich.ui;

import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IConsoleConstants;
import org.eclipse.ui.console.IConsoleManager;
import org.eclipse.ui.console.IConsolePageParticipant;
import org.eclipse.ui.console.IConsoleView;
import org.eclipse.ui.part.IPageBookViewPage;

/**
 * This class allows to configure some sections of the Console view.
 * 
 * @see org.eclipse.ui.console.IConsolePageParticipant
 * 
 */
public class RAMConsolePageParticipant implements IConsolePageParticipant {

	private Action fRemove;
	private IPageBookViewPage fPage;
	private IConsoleView fView;
	private RAMConsole fConsole;

	/**
	 * Removes the console of this page from the console manager.
	 */
	public class RemoveAction extends Action {

		public RemoveAction() {
			super(Messages.RAMConsolePageParticipant_RemoveConsole);
			setImageDescriptor(ImageUtil.DELETE_IMGDESC);
			setToolTipText(Messages.RAMConsolePageParticipant_RemoveConsoleTooltip);
		}

		public void run() {
			IConsoleManager manager = ConsolePlugin.getDefault().getConsoleManager();
			// Removes only this page's console; fConsole is set in init, so the action depends on
			// init having run first.
			manager.removeConsoles(new IConsole[] { fConsole });
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.console.IConsolePageParticipant#activated()
	 */
	public void activated() {
		fPage.getSite();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.console.IConsolePageParticipant#deactivated()
	 */
	public void deactivated() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.console.IConsolePageParticipant#dispose()
	 */
	public void dispose() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.console.IConsolePageParticipant#init(org.eclipse.ui.part.IPageBookViewPage, org.eclipse.ui.console.IConsole)
	 */
	public void init(IPageBookViewPage page, IConsole console) {
		fPage = page;
		// The cast means this participant works only with RAMConsole instances; any other console
		// type throws a ClassCastException here.
		fConsole = (RAMConsole) console;
		if (fConsole.isAllowRemove()) {
			// fRemove stays null when removal is not allowed; configureToolBar tests the same
			// flag, so a null action is never appended.
			fRemove = new RemoveAction();
		}
		fView = (IConsoleView) fPage.getSite().getPage().findView(IConsoleConstants.ID_CONSOLE_VIEW);
		IActionBars actionBars = fPage.getSite().getActionBars();

		// Must come after fConsole and fRemove are set, because configureToolBar reads both.
		configureToolBar(actionBars.getToolBarManager());
	}

	protected void configureToolBar(IToolBarManager mgr) {
		if (fConsole.isAllowRemove()) {
			mgr.appendToGroup(IConsoleConstants.LAUNCH_GROUP, fRemove);
		}
	}

	public Object getAdapter(Class adapter) {
		return null;
	}

}
