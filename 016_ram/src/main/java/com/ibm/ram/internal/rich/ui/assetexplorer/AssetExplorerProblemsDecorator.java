package com.ibm.ram.internal.rich.ui.assetexplorer;

import com.ibm.ram.internal.rich.core.wsmodel.WorkspaceAsset;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;

import org.apache.log4j.Logger;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;

/**
 * Decorator for the Asset Explorer used to show a problem marker image over an
 * asset that has problems
 */
public class AssetExplorerProblemsDecorator implements
		ILightweightLabelDecorator {

	/**
	 * Must match the ID passed to the decorator manager update in AssetExplorerContentAdapter.
	 */
	public final static String DECORATOR_ID = "com.ibm.ram.internal.rich.ui.assetexplorer.AssetExplorerProblemsDecorator"; //$NON-NLS-1$
	
	private final static Logger logger = Logger.getLogger(AssetExplorerProblemsDecorator.class.getName());

	/**
	 * The listener methods do nothing. Redecoration comes from the explicit decorator manager
	 * updates instead.
	 */
	public void addListener(ILabelProviderListener listener) {

	}

	public void dispose() {

	}

	/**
	 * No label property change triggers redecoration.
	 */
	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {

	}

	/**
	 * The error overlay goes only on WorkspaceAsset elements whose problems flag is set; artifacts
	 * are never decorated here.
	 */
	public void decorate(Object element, IDecoration decoration) {
		try{
			if (element != null && element instanceof WorkspaceAsset) {
				WorkspaceAsset asset = (WorkspaceAsset) element;
				if(asset.isHasProblems()){
					ImageDescriptor image = ImageUtil.ASSET_ERROR_DECORATOR;
					decoration.addOverlay(image);
				}
			}
		}
		catch (Exception e) {/* if any exceptions, just log and do not decorate.*/
			logger.warn("Unable to determine problems decorator", e); //$NON-NLS-1$
		}
	}

}
