package com.ibm.ram.internal.rich.ui.util;

import com.ibm.ram.internal.rich.core.util.StatusUtil;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;

import java.text.MessageFormat;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.swt.widgets.Display;

/**
 * Utility class to display error messages.
 */
public class ErrorReporter {

	/**
	 * Shows error message
	 * e.getMessage() will be shown as well as the status message of the system.
	 * 
	 * @param display
	 * @param e
	 * @return
	 */
	public static int openErrorDialog(Display display, Exception e) {
		// A null display is replaced by the current thread's display, so callers that pass null
		// must be on the UI thread.
		if (display == null) {
			display = Display.getCurrent();
		}
		String title = Messages.RICH_CLIENT_ERROR_DIALOG_TITLE;
		// The exception message is the dialog text, and the status built from the same exception
		// supplies the details.
		String msg = e.getMessage();
		IStatus status = StatusUtil.getStatus(e);
		
		return RichClientErrorDialog.openError(display.getActiveShell(), title, msg, status, IStatus.ERROR | IStatus.INFO | IStatus.WARNING);
	}
	
	/**
	 * Shows error message
	 * given message will be shown as well as the status message of the system.
	 * 
	 * @param display
	 * @param message
	 * @param e
	 * @return
	 */
	public static int openErrorDialog(Display display, String message, Exception e) {
		if (display == null) {
			display = Display.getCurrent();
		}
		String title = Messages.RICH_CLIENT_ERROR_DIALOG_TITLE;
		// The caller's message replaces the exception message as the dialog text.
		IStatus status = StatusUtil.getStatus(e);
		
		return RichClientErrorDialog.openError(display.getActiveShell(), title, message, status, IStatus.ERROR | IStatus.INFO | IStatus.WARNING);
	}
	
	/**
	 * Shows error message
	 * given message will be shown as well as the status message of the exception.
	 * 
	 * @param display
	 * @param message
	 * @param e
	 * @return
	 */
	public static int openErrorDialog(Display display, String message, CoreException e) {
		if (display == null) {
			display = Display.getCurrent();
		}
		String title = Messages.RICH_CLIENT_ERROR_DIALOG_TITLE;
		String msg = message;
		
		// For a CoreException its own status is shown as is, instead of one built by StatusUtil.
		return RichClientErrorDialog.openError(display.getActiveShell(), title, msg, e.getStatus(), IStatus.ERROR | IStatus.INFO | IStatus.WARNING);
	}

	/**
	 * Shows error message
	 * the message of the given status will be shown together with the status.
	 * @param display
	 * @param title 
	 * @param status IStatus
	 * @return
	 */
	public static int openErrorDialog(Display display, String title, IStatus status) {
		if (display == null) {
			display = Display.getCurrent();
		}
		// The status message is the dialog text, and the status is also shown as the details.
		String msg = status.getMessage();
		
		return RichClientErrorDialog.openError(display.getActiveShell(), title, msg, status, IStatus.ERROR | IStatus.INFO | IStatus.WARNING);
	}
	
	/**
	 * Shows the given list of errors in the RichClientErrorDialog
	 * The given title and message string will be displayed
	 * @param display
	 * @param title, Title of the error dialog
	 * @param message, Message shown below the title
	 * @param status IStatus
	 * @return
	 */
	public static int openErrorDialog(Display display, String title, String message,  
			IStatus[] status, boolean allowDuplicateMessages){
		if (display == null) {
			display = Display.getCurrent();
		}
		String msg = message;
		
		// All given statuses become children of one MultiStatus. Its message is formatted with
		// their count, e.g. three statuses give a message built with 3.
		MultiStatus multiStatus = new MultiStatus(UIExtensionPlugin.getPluginId(), 0, status, 
				MessageFormat.format(Messages.ErrorReporter_MultipleProblems, status.length), 
				null);
		
		return RichClientErrorDialog.openError(display.getActiveShell(), title, msg, multiStatus, allowDuplicateMessages);
	}

}
