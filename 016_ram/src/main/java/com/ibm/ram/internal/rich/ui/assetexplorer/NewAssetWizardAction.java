/*
 * Opens the new-asset flow from a view's toolbar or menu. init stores the view, selectionChanged
 * keeps the latest selection, and run passes the view window's shell and that selection to
 * NewAssetAction. run(IAction) wraps run() in debug logging.
 */
package com.ibm.ram.internal.rich.ui.assetexplorer;

import com.ibm.ram.internal.rich.ui.createasset.NewAssetAction;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;

public class NewAssetWizardAction extends Action implements IViewActionDelegate{

	private static final String CLASS_NAME = NewAssetWizardAction.class.getName();
	private static final Logger logger = Logger.getLogger(CLASS_NAME);
	
	public IViewPart view;
	private ISelection selection;
	
	public NewAssetWizardAction() {
        setText(Messages.NEW_ASSET_WIZARD_TITLE);
        setToolTipText(Messages.NEW_ASSET_WIZARD_TOOL_TIP);
        setImageDescriptor(ImageUtil.ASSET_IMGDESC);
	}
	
	public void init(IViewPart view) {
		this.view = view;
	}	    

	public void run(IAction action) {
		logger.debug("entering "+CLASS_NAME+".run"); //$NON-NLS-1$ //$NON-NLS-2$
		run();
		logger.debug("exiting "+CLASS_NAME+".run"); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	public void run() {
		// A null or non-structured selection is passed on as null.
		IStructuredSelection strSel = (selection instanceof IStructuredSelection) ? (IStructuredSelection) selection : null;
		NewAssetAction action = new NewAssetAction(
				getWW().getShell(),
				strSel);
		action.run();
	}
	
	/**
	 * Depends on init having stored the view before run is called.
	 */
	private IWorkbenchWindow getWW() {
		return view.getViewSite().getWorkbenchWindow();
	}

	public void selectionChanged(IAction action, ISelection selection) {
		this.selection = selection;
	}
}
