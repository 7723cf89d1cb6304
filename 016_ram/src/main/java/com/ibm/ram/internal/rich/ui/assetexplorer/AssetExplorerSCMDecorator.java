/*
 * Adds a source-control overlay to artifact icons in the asset explorer. For each
 * ArtifactInformation it resolves the artifact's path to a workspace resource and asks
 * TeamUIContributorManager for the contributor that handles it. It then uses the first image
 * descriptor that contributor returns. Other element types are left undecorated, and any exception
 * is logged as a warning, leaving the label unchanged.
 */
package com.ibm.ram.internal.rich.ui.assetexplorer;

import com.ibm.ram.internal.rich.core.wsmodel.ArtifactInformation;
import com.ibm.ram.internal.rich.ui.scm.TeamUIContributorManager;
import com.ibm.ram.rich.ui.scm.TeamUIContributor;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;

/**
 * Decorator for the Asset Explorer that is responsible for decorating the icon
 * of an artifact to reflect if it is under SCM control or not.
 */
public class AssetExplorerSCMDecorator implements ILightweightLabelDecorator {

	/**
	 * The explorer's content adapter refreshes this decorator by this ID after asset cache
	 * changes.
	 */
	public final static String DECORATOR_ID = "com.ibm.ram.internal.rich.ui.assetexplorer.AssetExplorerSCMDecorator"; //$NON-NLS-1$

	private final static Logger logger = Logger
			.getLogger(AssetExplorerSCMDecorator.class.getName());

	public void addListener(ILabelProviderListener listener) {

	}

	public void dispose() {

	}

	/**
	 * Returning false means no property change makes the viewer re-decorate; overlays are only
	 * updated through the decorator manager.
	 */
	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {

	}

	public void decorate(Object element, IDecoration decoration) {
		try {
			if (element != null && element instanceof ArtifactInformation) {
				ArtifactInformation artifactInfo = (ArtifactInformation) element;
				String artifactPath = artifactInfo.getPath();
				// findMember resolves a workspace-relative path and returns null when nothing
				// exists there; the result is passed on to the contributor lookup either way.
				IResource artifactResource = ResourcesPlugin.getWorkspace()
						.getRoot().findMember(artifactPath);
				TeamUIContributor contributor = TeamUIContributorManager
						.getInstance().getTeamUIContributor(artifactResource);
				if (contributor != null) {
					ImageDescriptor[] images = contributor
							.getArtifactDecorator(new IResource[] { artifactResource });
					ImageDescriptor image = null;
					// Only the first descriptor is used. A null or empty array leaves the image
					// null.
					if (images != null && images.length > 0) {
						image = images[0];
					}
					decoration.addOverlay(image);
				}
			}
		} catch (Exception e) { /*
								 * if any exceptions, just log and do not
								 * decorate.
								 */
			logger.warn("Unable to determine SCM decorator", e); //$NON-NLS-1$
		}
	}

}
