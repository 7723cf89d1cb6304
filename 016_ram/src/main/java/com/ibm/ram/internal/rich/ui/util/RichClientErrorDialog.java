package com.ibm.ram.internal.rich.ui.util;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * The rich client's error dialog: the message, with the status's details for the severities that
 * the display mask names; the statuses of several problems can be shown with each message once.
 */
public class RichClientErrorDialog extends ErrorDialog {

	public RichClientErrorDialog(Shell parentShell, String dialogTitle, String message, IStatus status, int displayMask) {
		super(parentShell, dialogTitle, message, status, displayMask);
	}

	/**
	 * Opens the dialog and returns the code of the button that closed it.
	 */
	public static int openError(Shell parent, String title, String message, IStatus status, int displayMask) {
		return new RichClientErrorDialog(parent, title, message, status, displayMask).open();
	}

	/**
	 * Opens the dialog for the errors, warnings and infos of the status. Unless duplicates are
	 * allowed, a child of a multi-status whose message an earlier child has is left out.
	 */
	public static int openError(Shell parent, String title, String message, IStatus status, boolean allowDuplicateMessages) {
		if (!allowDuplicateMessages && status.isMultiStatus()) {
			MultiStatus unique = new MultiStatus(status.getPlugin(), status.getCode(), status.getMessage(), status.getException());
			Set messages = new HashSet();
			IStatus[] children = status.getChildren();
			for (int i = 0; i < children.length; i++) {
				if (messages.add(children[i].getMessage())) {
					unique.add(children[i]);
				}
			}
			status = unique;
		}
		return openError(parent, title, message, status, IStatus.ERROR | IStatus.INFO | IStatus.WARNING);
	}
}
