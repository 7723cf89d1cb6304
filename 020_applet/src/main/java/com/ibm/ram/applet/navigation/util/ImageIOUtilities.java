/*
 * Renders a cropped view of a SearchCanvas model into an image, then writes it to a file, puts it
 * on the clipboard, or encodes a half-size PNG thumbnail as bytes; readImage turns such bytes back
 * into an Image. The three render methods follow the same order: show a JWindow moved to
 * (5000,5000), add a new SearchCanvas built from the source model with the crop origin and size,
 * paint it into a BufferedImage of the crop size, then dispose the Graphics and the window.
 */
package com.ibm.ram.applet.navigation.util;

import com.ibm.ram.applet.navigation.container.SearchCanvas;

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

public class ImageIOUtilities {
	
	/**
	 * These names match the getFileFormat values of the filters in FileFilterRegistry, so a chosen
	 * filter's format can be passed straight to writeImage.
	 */
	public static final String PNG_FORMAT = "png"; //$NON-NLS-1$
	public static final String BMP_FORMAT = "BMP"; //$NON-NLS-1$
	public static final String JPEG_FORMAT = "JPEG"; //$NON-NLS-1$
	
	
	/**
	 * Writes the visual representation of the SearchCavas to the File in the specified format.
	 * @param component
	 * @param format
	 * @param file
	 * @param cropX
	 * @param cropY
	 * @param cropWidth
	 * @param cropHeight
	 * @throws IOException
	 */
	public static void writeImage(SearchCanvas component, String format, File file, int cropX, int cropY, int cropWidth, int cropHeight) throws IOException{

		JWindow frame = new JWindow();
		frame.setVisible(true);
		frame.setLocation(5000,5000);
		// The copy shares only the source's model and takes the crop origin and size, so the
		// source canvas is not repainted or resized.
		SearchCanvas canvas = new SearchCanvas(component.getModel(),cropX,cropY,new Dimension(cropWidth,cropHeight));
		frame.add(canvas);
		
		// TYPE_3BYTE_BGR has no alpha channel, and cropWidth and cropHeight must both be positive
		// or the constructor throws IllegalArgumentException.
		BufferedImage image = new BufferedImage(cropWidth,cropHeight,BufferedImage.TYPE_3BYTE_BGR);

		Graphics g = image.createGraphics();
		canvas.paintAll(g);

		// The finally block releases the Graphics and the window even when ImageIO.write throws.
		try {
			ImageIO.write(image,format,file);
		} finally {
			if(g != null)
				g.dispose();
			frame.dispose();
		}
	}
	
	public static void writeImageToClipboard(SearchCanvas component, int cropX, int cropY, int cropWidth, int cropHeight){

		JWindow frame = new JWindow();
		frame.setVisible(true);
		frame.setLocation(5000,5000);
		SearchCanvas canvas = new SearchCanvas(component.getModel(),cropX,cropY,new Dimension(cropWidth,cropHeight));
		frame.add(canvas);
		
		BufferedImage image = new BufferedImage(cropWidth,cropHeight,BufferedImage.TYPE_3BYTE_BGR);

		Graphics g = image.createGraphics();
	
		canvas.paintAll(g);
		
		// The image is handed to the clipboard singleton before the Graphics and the window are
		// released.
		ClipboardUtilities.getInstance().putImageOnClipboard(image);
		if(g != null){
			g.dispose();
		}
		frame.dispose();
	}
	
		
	
	public static byte[] getImageBytes(SearchCanvas component, int cropX, int cropY, int cropWidth, int cropHeight){
		JWindow frame = new JWindow();
		frame.setVisible(true);
		frame.setLocation(5000,5000);
		SearchCanvas canvas = new SearchCanvas(component.getModel(),cropX,cropY,new Dimension(cropWidth,cropHeight));
		frame.add(canvas);
		
		BufferedImage image = new BufferedImage(cropWidth,cropHeight,BufferedImage.TYPE_3BYTE_BGR);
		Graphics g = image.createGraphics();
		canvas.paintAll(g);
		// Worked sizes: a 400x300 crop gives a 200x150 thumbnail, and a 301-pixel side truncates
		// to 150; a side under 2 pixels becomes 0, which BufferedImage rejects.
		double scale = .5d;
		double width = (image.getWidth()* scale);
		double height = (image.getHeight()*scale);
		 
		BufferedImage thumbnail = new BufferedImage ((int)width,(int)height, BufferedImage.TYPE_INT_ARGB);
		 Graphics2D bg = thumbnail.createGraphics();
		 
		 // The scale transform draws the whole rendered image into the half-size ARGB thumbnail.
		 AffineTransform xform = AffineTransform.getScaleInstance(scale, scale);
		 bg.drawRenderedImage(image,xform);
		 bg.dispose();
		 
		 ByteArrayOutputStream bas = new ByteArrayOutputStream();
		 // An IOException is only printed, so the returned array holds whatever was written,
		 // possibly nothing.
		 try {
			ImageIO.write(thumbnail, PNG_FORMAT, bas);
		} catch (IOException e) {
			e.printStackTrace();
		} 
		byte[] data = bas.toByteArray();
		
		if(g != null){
			g.dispose();
		}
		frame.dispose();
		return data;
	}
	
	/**
	 * Creates an image from the given bytes.
	 * @param bytes
	 * @return
	 */
	 public static Image readImage(byte[] bytes){
		 // ImageIcon decodes the bytes, such as the PNG made by getImageBytes, into an Image.
		 return new ImageIcon(bytes).getImage();
	 }
}
