/*
 * Offers a permission request for assets picked in a view whose rights are restricted.
 * selectionChanged rebuilds the list of asset identifiers and sets whether the action is enabled.
 * run then opens one PermissionRequestDialog per identifier, in selection order, on the shell
 * given to the constructor or taken from the view in init. The action is enabled only when every
 * selected element is a RepositorySearchAsset that lacks download or details rights.
 */
package com.ibm.ram.internal.rich.ui.actions;

import com.ibm.ram.internal.rich.core.search.RepositorySearchAsset;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.rich.core.IAssetIdentifier;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

public class RequestPermissionsAssetsAction extends Action implements IViewActionDelegate {

	private static final Logger logger = Logger.getLogger(RequestPermissionsAssetsAction.class.getName());

	private Shell shell = null;

	/**
	 * Holds the IAssetIdentifier objects for the current selection and is emptied when any element
	 * disqualifies it.
	 */
	private List assetIdentifierList = new ArrayList();

	public RequestPermissionsAssetsAction() {

	}

	public RequestPermissionsAssetsAction(Shell shell) {
		this.shell = shell;

		setText(Messages.ASSET_SEARCH_RESULT_VIEW_REQUEST_PERMISSION_TOOL_TIP);
		setToolTipText(Messages.ASSET_SEARCH_RESULT_VIEW_REQUEST_PERMISSION_TOOL_TIP);
		setImageDescriptor(ImageUtil.REQUEST_PERMISSION_MENU_IMAGE_DESCRIPTOR);
		setDisabledImageDescriptor(ImageUtil.REQUEST_PERMISSION_DISABLED);
	}

	public void run(IAction action) {
		run();
	}

	public void run() {
		for (Iterator iterator = assetIdentifierList.iterator(); iterator.hasNext();) {
			IAssetIdentifier asset = (IAssetIdentifier)iterator.next();
			PermissionRequestDialog dialog = new PermissionRequestDialog(shell, asset);
			dialog.open();
		}

	}

	public void init(IViewPart view) {
		shell = view.getViewSite().getShell();
	}

	public void selectionChanged(IAction action, ISelection selection) {
			// Cleared first so that identifiers from an earlier selection never carry over.
			assetIdentifierList.clear();
			// non-empty selection required
			if (null != selection && !selection.isEmpty()  && selection instanceof IStructuredSelection) {
				IStructuredSelection strSel = (IStructuredSelection)selection;
				for(Iterator selectionIter = strSel.iterator(); selectionIter.hasNext();){
				  Object object = selectionIter.next();
					if (object instanceof  RepositorySearchAsset) {
						RepositorySearchAsset data = (RepositorySearchAsset)object;
						// An asset that already allows both download and details needs no request,
						// so one such asset disables the action for the whole selection. For
						// example, a restricted asset A followed by a fully allowed asset B adds
						// A, then clears the list and disables.
						if (data.getAsset().isAssetDownloadAllowed() && data.getAsset().isAssetDetailsAllowed()) {
							action.setEnabled(false);
							assetIdentifierList.clear();
							break;
						}
	
						assetIdentifierList.add(AssetFileUtilities.createAssetIdentifier(data));
					} else {
						assetIdentifierList.clear();
						action.setEnabled(false);
						break;
					}
				  // Runs after each accepted element, so the action ends enabled only when the
				  // loop finishes without a break.
				  action.setEnabled(true);
				}
			} else {
				action.setEnabled(false);

			}

	}

}
