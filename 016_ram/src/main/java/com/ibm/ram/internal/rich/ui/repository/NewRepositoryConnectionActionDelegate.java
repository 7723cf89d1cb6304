package com.ibm.ram.internal.rich.ui.repository;

import com.ibm.ram.internal.rich.ui.actions.CreateRepositoryConnectionActionDelegate;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * The action of a workbench window that creates a repository connection with the connection
 * wizard, in the window's shell.
 */
public class NewRepositoryConnectionActionDelegate implements IWorkbenchWindowActionDelegate {

	private IWorkbenchWindow window;

	public void init(IWorkbenchWindow window) {
		this.window = window;
	}

	public void run(IAction action) {
		new CreateRepositoryConnectionActionDelegate(window.getShell()).run(action);
	}

	public void selectionChanged(IAction action, ISelection selection) {
	}

	public void dispose() {
	}
}
