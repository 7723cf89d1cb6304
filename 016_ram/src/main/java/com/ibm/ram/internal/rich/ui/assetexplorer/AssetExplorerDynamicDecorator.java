package com.ibm.ram.internal.rich.ui.assetexplorer;

import com.ibm.ram.internal.rich.core.wsmodel.ArtifactInformation;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;

/**
 * Decorator for the Asset Explorer that is responsible for decorating the icon
 * if the file is considered a dynamic artifact
 */
public class AssetExplorerDynamicDecorator implements
		ILightweightLabelDecorator {

	/**
	 * Must match the ID passed to the decorator manager update in AssetExplorerContentAdapter.
	 */
	public final static String DECORATOR_ID = "com.ibm.ram.internal.rich.ui.assetexplorer.AssetExplorerDynamicDecorator"; //$NON-NLS-1$

	private final static Logger logger = Logger
			.getLogger(AssetExplorerDynamicDecorator.class.getName());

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
	 * Only ArtifactInformation elements flagged as dynamic get the overlay; every other element is
	 * left undecorated.
	 */
	public void decorate(Object element, IDecoration decoration) {
		try {
			if (element != null && element instanceof ArtifactInformation) {
				ArtifactInformation artifactInfo = (ArtifactInformation) element;
				if (artifactInfo.isDynamic()) {
					decoration.addOverlay(ImageUtil.DYNAMIC_ARTIFACT_IMGDESC);
				}
			}
		} catch (Exception e) {/*
								 * if any exceptions, just log and do not
								 * decorate.
								 */
			logger.warn("Unable to determine dynamic decorator", e); //$NON-NLS-1$
		}

	}

}
