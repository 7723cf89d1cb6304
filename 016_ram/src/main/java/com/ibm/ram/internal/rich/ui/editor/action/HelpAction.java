package com.ibm.ram.internal.rich.ui.editor.action;

import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.PlatformUI;

/**
 * Action class for invoking help.
 * 
 */
public class HelpAction extends Action {
	/**
	 * Null until setContext is called; while null, run() shows dynamic help.
	 */
	private String fContext;

	/**
	 * Creates the help action
	 */
	public HelpAction() {
		super(Messages.ASSET_CONTENT_PAGE_HELP_TOOL_BTN, IAction.AS_PUSH_BUTTON);
		this.setToolTipText(Messages.ASSET_CONTENT_PAGE_HELP_TOOL_BTN);
		this.setImageDescriptor(ImageUtil.HELP_IMGDESC);
	}

	@Override
	public void run() {
		// if no context is set, use dynamic help instead to provide more
		// generic help
		if (fContext == null)
			PlatformUI.getWorkbench().getHelpSystem().displayDynamicHelp();
		else
			PlatformUI.getWorkbench().getHelpSystem().displayHelp(fContext);
	}

	/**
	 * @param context
	 *            the context.
	 */
	public void setContext(String context) {
		fContext = context;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.eclipse.jface.action.Action#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(boolean enabled) {
		// The argument is ignored, so this action always stays enabled.
		super.setEnabled(true);
	}

}
