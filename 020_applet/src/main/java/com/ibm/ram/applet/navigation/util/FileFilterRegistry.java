package com.ibm.ram.applet.navigation.util;

import java.io.File;
import java.util.regex.Pattern;

import javax.swing.filechooser.FileFilter;

/**
 * A utility class that contains various {@link FileFilter} implementation. 
 *
 * @see FileFilterRegistry.PNGFileFilter
 * @see FileFilterRegistry.JPEGFileFilter
 * @see FileFilterRegistry.BMPFileFilter
 */
public class FileFilterRegistry {

	public static final String GIF_EXTENSION =".gif"; //$NON-NLS-1$
	public static final String PNG_EXTENSION=".png"; //$NON-NLS-1$
	public static final String BMP_EXTENSION=".bmp"; //$NON-NLS-1$
	public static final String JPEG_EXTENSION=".jpeg"; //$NON-NLS-1$
	
	/**
	 * Each pattern uses matches(), so the whole path must end with the extension; ".PNG" passes,
	 * "a.png.txt" does not.
	 */
	public static Pattern GIF_EXTENSION_PATTERN = Pattern.compile(".*\\.gif", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
	public static Pattern PNG_EXTENSION_PATTERN = Pattern.compile(".*\\.png", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
	public static Pattern BMP_EXTENSION_PATTERN = Pattern.compile(".*\\.bmp", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
	/**
	 * Accepts both ".jpeg" and ".jpg", though JPEG_EXTENSION is only ".jpeg".
	 */
	public static Pattern JPEG_EXTENSION_PATTERN = Pattern.compile(".*\\.(jpeg|jpg)", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
	
	/**
	 * Index order is BMP, PNG, JPEG regardless of the assignment order below. A new array and new
	 * filters are built on every call.
	 */
	public static FileFilter[] getSaveCanvasFileFilters(){
		FileFilter[] fileFilters = new FileFilter[3];
		fileFilters[0] = new BMPFileFilter();
		fileFilters[2] = new JPEGFileFilter();
		fileFilters[1] = new PNGFileFilter();
		return fileFilters;
	}
	
	/**
	 * A {@link FileFilter} to filter for PNG files.
	 */
	public static class PNGFileFilter extends FileFilter implements FileFormat{

		/* (non-Javadoc)
		 * @see javax.swing.filechooser.FileFilter#accept(java.io.File)
		 */
		public boolean accept(File f) {
			// Directories are always accepted so the chooser can open them. The match runs on the
			// full path, not just the file name.
			if (f.isDirectory() || PNG_EXTENSION_PATTERN.matcher(f.getPath()).matches())
				return true;
			return false;
		}

		/* (non-Javadoc)
		 * @see javax.swing.filechooser.FileFilter#getDescription()
		 */
		public String getDescription() {
			return "PNG (*.PNG)"; //$NON-NLS-1$
		}

		/* (non-Javadoc)
		 * @see com.ibm.ram.applet.navigation.util.FileFilterRegistry.FileFormat#getFileFormat()
		 */
		public String getFileFormat() {
			// Same string as ImageIOUtilities.PNG_FORMAT; the JPEG and BMP filters likewise match
			// JPEG_FORMAT and BMP_FORMAT.
			return "png"; //$NON-NLS-1$
		}

		/* (non-Javadoc)
		 * @see com.ibm.ram.applet.navigation.util.FileFilterRegistry.FileFormat#getFileFormatExtension()
		 */
		public String getFileFormatExtension() {
			return PNG_EXTENSION;
		}
	}
	
	public static class JPEGFileFilter extends FileFilter implements FileFormat{

		/* (non-Javadoc)
		 * @see javax.swing.filechooser.FileFilter#accept(java.io.File)
		 */
		public boolean accept(File f) {
			if (f.isDirectory() || JPEG_EXTENSION_PATTERN.matcher(f.getPath()).matches())
				return true;
			return false;
		}

		/* (non-Javadoc)
		 * @see javax.swing.filechooser.FileFilter#getDescription()
		 */
		public String getDescription() {
			return "JPEG (*.JPG;*.JPEG)"; //$NON-NLS-1$
		}

		/* (non-Javadoc)
		 * @see com.ibm.ram.applet.navigation.util.FileFilterRegistry.FileFormat#getFileFormat()
		 */
		public String getFileFormat() {
			return "JPEG"; //$NON-NLS-1$
		}

		/* (non-Javadoc)
		 * @see com.ibm.ram.applet.navigation.util.FileFilterRegistry.FileFormat#getFileFormatExtension()
		 */
		public String getFileFormatExtension() {
			return JPEG_EXTENSION;
		}
		
	}
	
	public static class BMPFileFilter extends FileFilter implements FileFormat{

		/* (non-Javadoc)
		 * @see javax.swing.filechooser.FileFilter#accept(java.io.File)
		 */
		public boolean accept(File f) {
			if (f.isDirectory() || BMP_EXTENSION_PATTERN.matcher(f.getPath()).matches())
				return true;
			return false;
		}

		/* (non-Javadoc)
		 * @see javax.swing.filechooser.FileFilter#getDescription()
		 */
		public String getDescription() {
			return "BMP (*.BMP)"; //$NON-NLS-1$
		}

		/* (non-Javadoc)
		 * @see com.ibm.ram.applet.navigation.util.FileFilterRegistry.FileFormat#getFileFormat()
		 */
		public String getFileFormat() {
			return "BMP"; //$NON-NLS-1$
		}

		/* (non-Javadoc)
		 * @see com.ibm.ram.applet.navigation.util.FileFilterRegistry.FileFormat#getFileFormatExtension()
		 */
		public String getFileFormatExtension() {
			return BMP_EXTENSION;
		}
		
	}
	
	/**
	 * Pairs an image format name with the extension that goes with it.
	 */
	public interface FileFormat{
		
		/**
		 * Returns the format string of the file image format.
		 */
		public String getFileFormat();
		
		/**
		 * Returns the file extension of the format.
		 */
		public String getFileFormatExtension();
	}
}
