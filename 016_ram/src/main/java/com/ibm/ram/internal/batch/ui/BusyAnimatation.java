package com.ibm.ram.internal.batch.ui;

import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.io.BufferedInputStream;
import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * BusyAnimation class for animating gif when a long running operation is in progress
 *
 */
public class BusyAnimatation {
	// the main display
	private Display fDisplay;

	// Screen gc, where animation will be displayed on workbench part
	private GC fShellGC;

	// Background color of the animated composite
	private Color fShellBackground;

	// image loader for multiple inputstream of gif file
	private ImageLoader fLoader;

	// array of images in gif
	private ImageData[] fImageDataArray;

	// thread to exucute animation
	private Thread fAnimateThread;

	// temporary animation image
	private Image fImage;

	/**
	 * Flag indicating whether to use svaed gif background or default background of shell
	 */
	private final boolean fUseGIFBackground = false;

	// Composite, where animation image will be set
	private Composite fAnimatedComposite;

	/**
	 * Constructor
	 * 
	 * @param parent
	 * @param toolkit
	 */
	public BusyAnimatation(Composite parent, FormToolkit toolkit) {
		// The composite starts hidden with a fixed 16x16 size hint; start() makes it visible and
		// stop() hides it again.
		fAnimatedComposite = toolkit.createComposite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		fAnimatedComposite.setSize(16,16);
		fAnimatedComposite.setLayout(layout);
		GridData data = new GridData();
		data.grabExcessHorizontalSpace = false;
		data.grabExcessVerticalSpace = false;
		data.heightHint = 16;
		data.widthHint = 16; //this is the size of gif image
		data.horizontalAlignment = GridData.END;
		data.verticalAlignment = GridData.CENTER;
		fAnimatedComposite.setLayoutData(data);
		fAnimatedComposite.setVisible(false);
	}

	/**
	 * Adds a listener to the animated composite
	 * 
	 * @param event
	 * @param listener
	 */
	public void addListener(final int event, final Listener listener) {
		fAnimatedComposite.addListener(event, listener);
	}

	/**
	 * Sets the animation on.
	 */
	public synchronized void start() {
		if (fAnimatedComposite != null && !fAnimatedComposite.isDisposed()) {
			fAnimatedComposite.setVisible(true);
		}

		// Only the first start() builds the GC, loads the GIF and starts the thread. Later calls
		// only show the composite again, and the running thread keeps drawing.
		if (fAnimateThread == null) {
			fDisplay = fAnimatedComposite.getDisplay();
			fShellGC = new GC(fAnimatedComposite);

			fShellBackground = fAnimatedComposite.getBackground();
			fLoader = new ImageLoader();

			// create and dispose a dummy image from the busy descriptor
			ImageDescriptor descriptor = ImageUtil.ANIMATED_BUSY;
			fImage = descriptor.createImage();

			// get the image data
			URL imageURL = UIExtensionPlugin.getImageURL("icon_animated_busy.gif"); //$NON-NLS-1$
			fImage.dispose();
			fImage = null;

			try {
				BufferedInputStream stream = new BufferedInputStream(imageURL.openStream());
				try {
					fImageDataArray = fLoader.load(stream);
				} finally {
					stream.close();
				}
				// A single-frame GIF starts no thread, so fAnimateThread stays null and the next
				// start() loads the file again.
				if (fImageDataArray.length > 1) {
					fAnimateThread = new Thread(Messages.BusyAnimatation_BUSY_ANIMATION) {
						public void run() {

							// The off-screen buffer is as large as the GIF's logical screen,
							// because a frame may cover only part of it at its own x,y offset.
							final Image offScreenImage = new Image(fDisplay, fLoader.logicalScreenWidth, fLoader.logicalScreenHeight);
							final GC offScreenImageGC = new GC(offScreenImage);

							offScreenImageGC.setBackground(fShellBackground);

							offScreenImageGC.fillRectangle(0, 0, fLoader.logicalScreenWidth, fLoader.logicalScreenHeight);

							try {
								int imageDataIndex = 0;

								// The algorithm works basically like this.
								// There are two copies of the image on the Shell,
								// the previous and the current. This is
								// necessary because frames of the animated
								// gif can be variable sized. The previous
								// frame is the 'current' frame data. The
								// current frame to be displayed is the
								// 'next' frame data.
								//
								// offScreenImageGC contains the full rendered
								// logical screen. This is what is placed
								// into an image to draw the next frame.

								// draw the first frame onto the offscreen GC

								ImageData imageData = fImageDataArray[imageDataIndex];
								if (fImage != null && !fImage.isDisposed()) {
									fImage.dispose();
								}
								fImage = new Image(fDisplay, imageData);

								offScreenImageGC.drawImage(fImage, 0, 0, imageData.width, imageData.height, imageData.x, imageData.y, imageData.width,
										imageData.height);

								// repeat the animation the specified number of
								// times
								int repeatCount = fLoader.repeatCount;
								// A loader repeatCount of 0 means loop forever. Otherwise the loop
								// ends once the local count reaches 0.
								while (fLoader.repeatCount == 0 || repeatCount > 0) {
									// Check if animation should still run
									if (fAnimatedComposite.isDisposed())
										return;

									// The disposal method of the frame just shown is applied
									// before the next frame is drawn over it.
									switch (imageData.disposalMethod) {
									case SWT.DM_FILL_BACKGROUND:
										// Fill with the background color before
										// drawing.
										Color bgColor = null;
										offScreenImageGC.setBackground(bgColor != null ? bgColor : fShellBackground);
										offScreenImageGC.fillRectangle(imageData.x, imageData.y, imageData.width, imageData.height);
										if (bgColor != null) {
											bgColor.dispose();
										}
										break;
									// fImage still holds the frame just drawn, so this draws that
									// frame again over its own area.
									case SWT.DM_FILL_PREVIOUS:
										// restore the previous image before
										// drawing.
										offScreenImageGC.drawImage(fImage, 0, 0, imageData.width, imageData.height, imageData.x, imageData.y,
												imageData.width, imageData.height);
										break;
									default:
										break;
									}

									// get the next image data
									imageDataIndex = (imageDataIndex + 1) % fImageDataArray.length;
									imageData = fImageDataArray[imageDataIndex];

									// dispose the previous previous image
									fImage.dispose();
									fImage = new Image(fDisplay, imageData);

									// draw the next frame onto the offscreen GC
									offScreenImageGC.drawImage(fImage, 0, 0, imageData.width, imageData.height, imageData.x, imageData.y, imageData.width,
											imageData.height);

									// draw the offscreen GC into the cached GC
									fShellGC.drawImage(offScreenImage, 0, 0);

									try {
										// sleep for the specified delay time
										// (adding commonly-used slow-down
										// fudge factors)
										int ms = imageData.delayTime * 10;
										if (ms < 20) {
											ms += 30;
										}
										if (ms < 30) {
											ms += 10;
										}
										Thread.sleep(ms);
									} catch (InterruptedException e) {
									}

									// if we have just drawn the last image,
									// decrement the repeat count and start
									// again.
									if (imageDataIndex == fImageDataArray.length - 1) {
										repeatCount--;
									}
								}
							} catch (SWTException ex) {
								// An SWT failure ends the animation; the finally block still
								// disposes the off-screen image, its GC and the current frame.
								System.out.println(Messages.BusyAnimatation_ERROR_ANIMATING_GIF);
							} finally {
								if (offScreenImage != null && !offScreenImage.isDisposed()) {
									offScreenImage.dispose();
								}
								if (offScreenImageGC != null && !offScreenImageGC.isDisposed()) {
									offScreenImageGC.dispose();
								}
								if (fImage != null && !fImage.isDisposed()) {
									fImage.dispose();
								}
								if (fShellGC != null && !fShellGC.isDisposed()) {
									fShellGC.dispose();
								}
							}
						}
					};
					// As a non-daemon thread it keeps the JVM running until the loop ends, for
					// example when the composite is disposed.
					fAnimateThread.setDaemon(false);
					fAnimateThread.start();
				}
			} catch (Exception ex) {
				System.out.println(Messages.BusyAnimatation_ERROR_LOADING_GIF);
				ex.printStackTrace();
			}
			if (fAnimateThread == null && !fShellGC.isDisposed()) {
				fShellGC.dispose();
			}
		}
	}

	/**
	 * Sets the animation off.
	 */
	public synchronized void stop() {
		// Only hides the composite; the animation thread and the screen GC are left as they are.
		if (fAnimatedComposite != null && !fAnimatedComposite.isDisposed()) {
			fAnimatedComposite.setVisible(false);
		}
	}
}
