package com.ibm.ram.internal.rich.ui.actions;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.util.WorkspaceUtil;
import com.ibm.ram.rich.core.IAssetIdentifier;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

/**
 * Superclass of actions that operate on the selected assets.
 */
public
abstract
class
AbstractAssetIdentifierActionDelegate
implements
		IViewActionDelegate
{
	protected Shell shell = null;
	protected AssetInformation[] assets = null;
	/**
	 * The StructuredSelection set for the later transformation when
	 * {@link #updateEnablement(IAction)} called
	 */
	protected IStructuredSelection structuredSelection;
	/**
	 * The action that is associated with this delegate.
	 */
	protected IAction action;

	/**
	 * {@inheritDoc}
	 */
	public
	void
	init(IViewPart view)
	{
		this.shell = view.getSite().getShell();
	}
	
	/**
	 * Evaluates enablement for the given {@link IStructuredSelection}
	 * @return true if the given selected items array are specific and required by the action
	 * and can cause its enablement (if it has not been disabled explicitly before), false otherwise.  
	 */
	protected boolean checkEnablement() {
		return true;
	}
	
	/**
	 * Updates the enablement of the given action depending on
	 * the value received from the {@link #checkEnablement()} method
	 * @param action to be updated
	 */
	protected void
	updateEnablement(IAction action) {
		action.setEnabled(checkEnablement());
	}

	public
	void
	selectionChanged(IAction action, ISelection selection)
	{
		// Cleared on every selection change and left null for an empty selection.
		this.assets = null;
		// Only structured selections are supported. Any other ISelection fails this cast.
		final IStructuredSelection iStructuredSelection = (IStructuredSelection)selection;
		this.structuredSelection = iStructuredSelection;
		this.action = action;
		// Enablement is evaluated before assets is rebuilt. Overrides of checkEnablement() can use
		// structuredSelection, but they see assets as null here.
		this.updateEnablement(action);
		if (!iStructuredSelection.isEmpty())
		{
			List<AssetInformation> assetsList = new ArrayList<AssetInformation>();
			
			final Iterator structuredSelections = iStructuredSelection.iterator();
			while (structuredSelections.hasNext())
			{
				final Object object = structuredSelections.next();
				
				// Can sometimes coerce using AssetInformation as follows:
				AssetInformation assetInfo = WorkspaceUtil.getAdapted(object, AssetInformation.class);
				if (assetInfo != null)
	            {
					assetsList.add(assetInfo);
	            }
				else {
					
					// Otherwise try coercion to AssetIdentification
					AssetIdentification assetIdentification = WorkspaceUtil.getAdapted(object, AssetIdentification.class);
					if (assetIdentification != null) {
						assetInfo = new AssetInformation();
						assetInfo.setIdentification(assetIdentification);
						assetsList.add(assetInfo);
					}
					else {
						
						IAssetIdentifier asset = WorkspaceUtil.getAdapted(object, IAssetIdentifier.class);
						if (asset != null) {
							assetsList.add(AssetFileUtilities.createAssetIdentification(asset));
						}
						else {
							
							// Unsupported element: discard the whole selection
							assetsList.clear();
							break;
						}
					}
				}
			}
			// An unsupported element yields an empty array rather than null. Null means the
			// selection was empty.
			assets = assetsList.toArray(new AssetInformation[assetsList.size()]);
		}
	}
	
}
