package com.ibm.ram.internal.rich.ui.util;

import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;

/**
 * Background job that retrieves a remote image to be scaled if necessary 
 */
public class RemoteImageJob extends Job {

	// Requested width and height of the returned image
	private int width = -1;
	/**
	 * -1 for width or height means no size was requested.
	 */
	private int height = -1;
	
	// URL of the remote image
	private final String remoteImagePath;
	
	// The image to return
	private Image image;
	
	/**
	 * Constructor
	 * 
	 * @param remoteImagePath the path to the remote image to get
	 * @param width the requested width
	 * @param height the requested height
	 * @param message Message to display in progress monitor
	 */
	public RemoteImageJob(String remoteImagePath, int width, int height, String message) {
		// With no message, the job name shows the image path.
		super(message == null ? "Getting image from [" + remoteImagePath + "]" : message); //$NON-NLS-1$ //$NON-NLS-2$
		this.remoteImagePath = remoteImagePath;
		setSize(width, height);
	}

	/**
	 * Returns the image that was retrieved by this job, or null if none
	 * was retrieved
	 * 
	 * @return The image
	 */
	public Image getImage() {
		return image;
	}

	/**
	 * Set the width and height of the returned image
	 * 
	 * @param width the width to set
	 * @param height the height to set
	 */
	private void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.internal.jobs.InternalJob#run(org.eclipse.core.runtime.IProgressMonitor)
	 */
	protected IStatus run(IProgressMonitor monitor) {
		
		// Get reference to the shared image registry and synchronize on it 
		if (remoteImagePath != null) {
			ImageRegistry imageRegistry = UIExtensionPlugin.getDefault()
					.getImageRegistry();
			// Jobs that lock the same registry run this check-then-put one at a time, so a key is
			// not fetched and stored twice at once.
			synchronized (imageRegistry) {
				// Check is image already cached in the registry, and if not,
				// retrieve it
				if (width > 0 && height > 0) {
					// A scaled lookup is made only when both dimensions are positive.
					image = ImageUtil.getRemoteImage(remoteImagePath, width, height);
				} else {
					image = ImageUtil.getRemoteImage(remoteImagePath);
				}

				// If the image returned above was disposed of then remove it
				// from the registry as well
				if (image != null && image.isDisposed()) {
					// A disposed image is dropped from the registry so it is fetched again below.
					imageRegistry.remove(remoteImagePath);
					image = null;
				}
				if (image == null) {
					// Cache the retrieved image creating a key from its path
					String scaledImagePath = remoteImagePath + "(" + width + "," + height + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					
					// Clean up disposed images to ensure we're in a clean state
					// to create new images and to mimic behavior of
					// non-disposed images in the cache
					imageRegistry.remove(remoteImagePath);
					imageRegistry.remove(scaledImagePath);
					
					try {
						URL imgUrl = new URL(remoteImagePath);
						ImageDescriptor desc = ImageDescriptor
								.createFromURL(imgUrl);
						if (desc != null) {
							// Do not duplicate the image, or else we won't be
							// able to dispose of it when needed
							Image remoteImage = desc.createImage(false);
							 // If the image could not be fetched, then we
							// still need to return one in order to differentiate
							// between one that wasn't retrieved yet
							if (remoteImage == null || remoteImage.isDisposed()) {
							 	// A fetch that fails still caches DEFAULT_USER under the path.
							 	// This tells a failed fetch apart from one not yet made.
							 	remoteImage = ImageUtil.DEFAULT_USER;
							}
							 // Add the image to the cache if it was already non-
							 // existent and we were able to retrieve it
							imageRegistry.put(remoteImagePath,
								 	remoteImage);
							image = remoteImage;

							// Scale the image to fit into the canvases by scaling
							// it now and caching it for the next time this image
							// is needed
							if (width > -1 && height > -1) {
								// The scaled copy is cached under the size key and returned. The
								// unscaled image stays under the plain path.
								Image scaledImage = ImageUtil.scaleImage(remoteImage, width, height);
								imageRegistry.put(scaledImagePath, scaledImage);
								image = scaledImage;
							}
						}
					} catch (MalformedURLException e) {
						// Swallow exception and leave the image unset
					}
				}
			}
		}
		// Always OK, even for a malformed URL, so callers must check getImage for null.
		return Status.OK_STATUS;
	}

}
