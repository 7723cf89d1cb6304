package com.ibm.ram.applet.visualbrowse.util;

import com.ibm.ram.applet.common.container.PanZoomCanvas;
import com.ibm.ram.applet.navigation.util.ClipboardUtilities;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JWindow;

/**
 * Images of the visual browse canvas: to a file, to the clipboard, or as the bytes of a favorite's
 * thumbnail. Each paints a copy of the canvas over the same model, cropped to the given area.
 */
public class ImageIOUtilities {

	public static final String PNG_FORMAT = "png";

	/** Paints the cropped area of the canvas into an opaque image (so that it also fits BMP and JPEG). */
	private static BufferedImage paint(PanZoomCanvas component, int cropX, int cropY, int cropWidth, int cropHeight) {
		JWindow frame = new JWindow();
		frame.setVisible(true);
		frame.setLocation(5000, 5000);
		PanZoomCanvas canvas = new PanZoomCanvas(component.getModel(), cropX, cropY, new Dimension(cropWidth, cropHeight));
		frame.add(canvas);
		BufferedImage image = new BufferedImage(cropWidth, cropHeight, BufferedImage.TYPE_3BYTE_BGR);
		Graphics g = image.createGraphics();
		canvas.paintAll(g);
		g.dispose();
		frame.dispose();
		return image;
	}

	public static void writeImage(PanZoomCanvas component, String format, File file, int cropX, int cropY, int cropWidth,
			int cropHeight) throws IOException {
		ImageIO.write(paint(component, cropX, cropY, cropWidth, cropHeight), format, file);
	}

	public static void writeImageToClipboard(PanZoomCanvas component, int cropX, int cropY, int cropWidth, int cropHeight) {
		ClipboardUtilities.getInstance().putImageOnClipboard(paint(component, cropX, cropY, cropWidth, cropHeight));
	}

	/** The cropped area at half size, as PNG bytes. */
	public static byte[] getImageBytes(PanZoomCanvas component, int cropX, int cropY, int cropWidth, int cropHeight) {
		BufferedImage image = paint(component, cropX, cropY, cropWidth, cropHeight);
		double scale = .5d;
		BufferedImage thumbnail = new BufferedImage((int) (image.getWidth() * scale), (int) (image.getHeight() * scale),
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D bg = thumbnail.createGraphics();
		bg.drawRenderedImage(image, AffineTransform.getScaleInstance(scale, scale));
		bg.dispose();
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		try {
			ImageIO.write(thumbnail, PNG_FORMAT, bas);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bas.toByteArray();
	}

	public static Image readImage(byte[] bytes) {
		return new ImageIcon(bytes).getImage();
	}
}
