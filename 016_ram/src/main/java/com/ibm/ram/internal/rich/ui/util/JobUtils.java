package com.ibm.ram.internal.rich.ui.util;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchSite;
import org.eclipse.ui.PlatformUI;

/**
 * What jobs need of the user interface: running on its thread, and a shell to show dialogs in.
 */
public class JobUtils {

	public static final String EMPTY_STRING = ""; //$NON-NLS-1$

	/**
	 * Runs the runnable on the user interface thread, once the viewer's control is still there.
	 */
	public static void asyncExec(final Runnable runnable, Viewer viewer) {
		final Control control = viewer.getControl();
		if (control == null || control.isDisposed()) {
			return;
		}
		control.getDisplay().asyncExec(new Runnable() {
			public void run() {
				if (!control.isDisposed()) {
					runnable.run();
				}
			}
		});
	}

	/**
	 * The shell of the part's site, or else of the active workbench window.
	 */
	public static Shell getShell(IWorkbenchSite site) {
		if (site != null && site.getShell() != null) {
			return site.getShell();
		}
		if (PlatformUI.isWorkbenchRunning() && PlatformUI.getWorkbench().getActiveWorkbenchWindow() != null) {
			return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		}
		return Display.getDefault().getActiveShell();
	}
}
