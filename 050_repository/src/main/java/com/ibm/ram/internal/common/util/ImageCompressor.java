package com.ibm.ram.internal.common.util;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * Makes the preview of an image: it reads the image (its file extension given), scales it down to
 * fit the given width and height with its proportions kept (a smaller image stays as it is), and
 * writes it as PNG when the source may be transparent (png, gif) and as JPEG otherwise. When the
 * image cannot be read or written, {@link #getImage()} is null and {@link #getError()} says why.
 */
public class ImageCompressor {

	private byte[] image;

	private String extension;

	private Exception error;

	public ImageCompressor(InputStream source, String fileExtension, int maxWidth, int maxHeight) {
		try {
			BufferedImage original = ImageIO.read(source);
			if (original == null)
				throw new IllegalArgumentException("The file is not an image that can be read: ." + fileExtension); //$NON-NLS-1$
			boolean transparent = "png".equalsIgnoreCase(fileExtension) || "gif".equalsIgnoreCase(fileExtension); //$NON-NLS-1$ //$NON-NLS-2$
			extension = transparent ? "png" : "jpg"; //$NON-NLS-1$ //$NON-NLS-2$
			double scale = Math.min(1.0, Math.min(maxWidth / (double) original.getWidth(), maxHeight / (double) original.getHeight()));
			int width = Math.max(1, (int) Math.round(original.getWidth() * scale));
			int height = Math.max(1, (int) Math.round(original.getHeight() * scale));
			BufferedImage preview = new BufferedImage(width, height, transparent ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
			Graphics2D g = preview.createGraphics();
			try {
				g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
				g.drawImage(original, 0, 0, width, height, null);
			} finally {
				g.dispose();
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (!ImageIO.write(preview, transparent ? "png" : "jpeg", out)) //$NON-NLS-1$ //$NON-NLS-2$
				throw new IllegalStateException("No image writer for " + extension); //$NON-NLS-1$
			image = out.toByteArray();
		} catch (Exception e) {
			error = e;
			image = null;
		}
	}

	/**
	 * The preview, or null when it could not be made.
	 */
	public InputStream getImage() {
		return image == null ? null : new ByteArrayInputStream(image);
	}

	public long getImageByteSize() {
		return image == null ? -1 : image.length;
	}

	public String getImageFileExtention() {
		return extension;
	}

	public Exception getError() {
		return error;
	}
}
