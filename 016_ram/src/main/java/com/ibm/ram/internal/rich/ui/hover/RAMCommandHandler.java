/*
 * Command handler that shows the focus hover through RAMHoverInformationControlManager when run
 * for the show-hover command id; any other command does nothing.
 */
package com.ibm.ram.internal.rich.ui.hover;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class RAMCommandHandler extends AbstractHandler {
	public static final String COMMAND_ID_SHOW_HOVER = "com.ibm.ram.rich.ui.command.showHover"; //$NON-NLS-1$

	public Object execute(ExecutionEvent event) throws ExecutionException {
		if (event.getCommand() != null && COMMAND_ID_SHOW_HOVER.equals(event.getCommand().getId())) {
			RAMHoverInformationControlManager.showFocusHover();
		}
		return null;
	}

}
