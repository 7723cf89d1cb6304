/*
 * Paints an underlay, the base image and up to four corner overlays, in that order, onto a canvas
 * of the given size, so each later image covers the earlier ones. Each corner's place comes from
 * the canvas size and the overlay's own width and height.
 */
package com.ibm.ram.internal.rich.ui.util;

import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;

/**
 * An image with decorations drawn over it. The overlays are indexed by the decoration positions
 * of IDecoration: TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT and UNDERLAY; a null entry draws
 * nothing.
 */
public class DecoratorCompositeImageDescriptor extends CompositeImageDescriptor {

	private final Image baseImage;
	private final ImageDescriptor[] overlays;
	/**
	 * Canvas size; getSize returns it, and the right and bottom corners are aligned to it.
	 */
	private final Point size;

	public DecoratorCompositeImageDescriptor(Image baseImage, ImageDescriptor[] overlays, Point size) {
		this.baseImage = baseImage;
		this.overlays = overlays;
		this.size = size;
	}

	protected void drawCompositeImage(int width, int height) {
		ImageDescriptor underlay = overlay(IDecoration.UNDERLAY);
		if (underlay != null) {
			drawImage(underlay.getImageData(), 0, 0);
		}
		if (baseImage != null) {
			drawImage(baseImage.getImageData(), 0, 0);
		}
		ImageData data = data(IDecoration.TOP_LEFT);
		if (data != null) {
			drawImage(data, 0, 0);
		}
		data = data(IDecoration.TOP_RIGHT);
		if (data != null) {
			// Right-aligned: a 7-pixel-wide overlay on a 16-pixel canvas lands at x 16 - 7 = 9.
			drawImage(data, size.x - data.width, 0);
		}
		data = data(IDecoration.BOTTOM_LEFT);
		if (data != null) {
			drawImage(data, 0, size.y - data.height);
		}
		data = data(IDecoration.BOTTOM_RIGHT);
		if (data != null) {
			drawImage(data, size.x - data.width, size.y - data.height);
		}
	}

	private ImageDescriptor overlay(int position) {
		// A null array, or a position past the array's end, gives no overlay, so a short array
		// simply lacks the later positions.
		return overlays != null && position < overlays.length ? overlays[position] : null;
	}

	private ImageData data(int position) {
		ImageDescriptor overlay = overlay(position);
		return overlay == null ? null : overlay.getImageData();
	}

	protected Point getSize() {
		return size;
	}
}
