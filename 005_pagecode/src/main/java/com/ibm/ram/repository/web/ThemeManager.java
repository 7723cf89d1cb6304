package com.ibm.ram.repository.web;

import com.ibm.ram.repository.configuration.ConfigurationManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * This class performs operations associated with theme import/export
 */
public class ThemeManager {

	/**
	 * Files that should be in the theme ZIP
	 */
	public static final String[] REQUIRED_FILES = { "header.jspf",			
													"homeContent.jspf",
													"homeBanner.jspf",
													"requestAccess.jspf",
													"requestAccessForm.jspf",
													"advanced.css",
													"basic.css",
													"hideRightColumn.css",
													"pageLayout.css" };

	/**
	 * Names of zip files kept in the theme folder and directly under the base path.
	 */
	public static final String CURRENT_THEME_ZIP_FILENAME = "currentTheme.zip";
	public static final String DEFAULT_THEME_ZIP_FILENAME = "defaultTheme.zip";

	private String path;

	public ThemeManager(String path) {
		this.path = ConfigurationManager.normalizeDirectoryPath(path);
		// The trailing "/" lets later code append "theme/custom" or entry names directly.
		this.path = this.path.concat("/");
	}

	/**
	 * Given a theme ZIP file, extract it and place it in the correct directory
	 * 
	 * @param themeZip
	 *            The zip file
	 * @throws ZipException
	 *             If something is wrong with the source zip file.
	 * @throws IOException
	 *             If something is wrong with the destination file.
	 * @throws ThemeException
	 */
	public void updateTheme(File themeZip) throws ZipException, IOException,
			ThemeException {
		ZipFile zipFile = new ZipFile(themeZip);

		try {
			// The check runs before anything is deleted. On failure the zip is closed and the
			// current theme stays in place.
			passesSanityCheck(zipFile);
		} catch (ThemeException e) {
			zipFile.close();
			throw e;
		}

		// The old custom theme, including the folder itself, is removed first so files missing
		// from the new zip don't linger.
		emptyThemeDirectory(new File(new StringBuffer().append(path).append(
				"theme/custom").toString()));

		try {
		Enumeration zipEntries = zipFile.entries();

		// write them out
		while (zipEntries.hasMoreElements()) {
			ZipEntry entry = (ZipEntry) zipEntries.nextElement();
			InputStream is = zipFile.getInputStream(entry);

			// Entry names are joined to the base path as they stand; passesSanityCheck is what
			// limits them.
			String fullPath = new StringBuffer().append(path).append(
					entry.getName()).toString();

			// Parent folders are created first. For a directory entry such as "theme/custom/",
			// this creates the folder itself, which is then skipped.
			makePaths(fullPath);

			File themeFile = new File(fullPath);

			if (themeFile.isDirectory())
				continue;

			if (themeFile.exists()) {
				themeFile.delete();
			}
			themeFile.createNewFile();

			FileOutputStream fos = new FileOutputStream(themeFile);

			try {
				byte[] buffer = new byte[8192];
				int len;

				while ((len = is.read(buffer)) >= 0) {
					fos.write(buffer, 0, len);
				}
			} finally {
				fos.flush();
				fos.close();
			}
		}
		} finally {
			zipFile.close();
		}

		// Touching every JSP makes containers that compare modification times recompile pages that
		// include the replaced fragments.
		updateJspTimestamps(new File(path));
	}

	// touch all jsp's below the given file
	private void updateJspTimestamps(File file) {
		if (file.isDirectory()) {
			String[] children = file.list();
			for (int i = 0; i < children.length; i++) {
				updateJspTimestamps(new File(file, children[i]));
			}
			return;
		} else if (file.getAbsolutePath().endsWith(".jsp")) {
			file.setLastModified(new Date().getTime()); // touch the file
		}
	}

	/**
	 * Check that the zip file contains all of the necessary theme files
	 * 
	 * @param zipFile
	 *            The zip file which is to be checked
	 * @return True if all of the necessary files are in the theme zip
	 * @throws ThemeException
	 *             If the theme is missing neccessary components
	 */
	private boolean passesSanityCheck(ZipFile zipFile) throws ThemeException {

		boolean[] containsFiles = new boolean[REQUIRED_FILES.length];

		Enumeration zipEntries = zipFile.entries();

		while (zipEntries.hasMoreElements()) {
			ZipEntry entry = (ZipEntry) zipEntries.nextElement();
			String name = entry.getName();

			// check that the theme file is the only file being written
			if (!name.startsWith("theme/custom/")
					&& !name.endsWith(".rmd") && !name.endsWith("theme/")) {
				throw new ThemeException(new StringBuffer().append("File ")
						.append(name).append(
								" exists outside allowed write area"
										+ " (theme/custom/)").toString());
			}

			// reject entries that climb out of the theme directory
			String normalized = name.replace('\\', '/');
			if (normalized.equals("..") || normalized.startsWith("../")
					|| normalized.indexOf("/../") >= 0
					|| normalized.endsWith("/..")) {
				throw new ThemeException(new StringBuffer().append("File ")
						.append(name).append(
								" exists outside allowed write area"
										+ " (theme/custom/)").toString());
			}

			// check that there is an necessary files
			for (int i = 0; i < REQUIRED_FILES.length; i++) {
				// A required file matches by suffix anywhere in the zip, so
				// "theme/custom/css/basic.css" counts as "basic.css".
				containsFiles[i] = containsFiles[i]
						|| name.endsWith(REQUIRED_FILES[i]);
			}
		}

		for (int i = 0; i < REQUIRED_FILES.length; i++) {
			if (containsFiles[i] == false) {
				// The message lists every missing file, not just the first one.
				StringBuffer sb = new StringBuffer();
				sb
						.append("The theme zip did not contain the following required file(s):");

				for (int j = 0; j < REQUIRED_FILES.length; j++) {
					if (containsFiles[j] == false) {
						sb.append("\n");
						sb.append(REQUIRED_FILES[j]);
					}
				}

				throw new ThemeException(sb.toString());
			}
		}
		return true;
	}

	/**
	 * Remove all files from the current theme
	 * 
	 * @param directory
	 *            Directory in which files are to be removed
	 * @return True If the directory was able to be emptied
	 */
	private boolean emptyThemeDirectory(File directory) {
		if (directory.isDirectory()) {
			String[] children = directory.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = emptyThemeDirectory(new File(directory,
						children[i]));
				if (!success) {
					return false;
				}
			}
		}
		// The directory itself is deleted once it is empty. The method stops with false at the
		// first child that can't be removed.
		return directory.delete();
	}

	/**
	 * Ensure that a directory path exists
	 * 
	 * @param fileName
	 *            The directory path
	 */
	private void makePaths(String fileName) {
		// Only '/' counts as a separator, so a name without one creates no folders.
		int pathSep = fileName.lastIndexOf('/');
		if (pathSep == -1) {
			return;
		}
		File themePath = new File(fileName.substring(0, pathSep));

		if (!themePath.exists()) {
			themePath.mkdirs();
		}
	}

	/**
	 * Generate a zip file with the current theme files
	 * 
	 * @return An InputStream to the downloadable zip file, null when no theme was uploaded or restored
	 * @throws IOException
	 *             if there is something wrong with downloading
	 */
	public InputStream getCurrentThemeZip() throws IOException {

		// ensure zip is removed
		removeZip();
		if (!new File(path, "theme/custom").isDirectory())
			return null;

		// Any earlier zip is deleted first. Entry names are relative to the base path, such as
		// "theme/custom/basic.css", so the zip can be fed back to updateTheme.
		List filenames = getThemeFileNames(new File(path, "theme/custom"),
				"theme/custom");

		String outFilename = new StringBuffer().append(path).append(
				CURRENT_THEME_ZIP_FILENAME).toString();

		byte[] buf = new byte[1024];

		ZipOutputStream out = null;
		try {

			out = new ZipOutputStream(new FileOutputStream(
					outFilename));

			// Compress the files
			for (Iterator it = filenames.iterator(); it.hasNext();) {
				String filename = (String) it.next();

				File f = new File(path, filename);

				if (f.isDirectory())
					continue;

				FileInputStream in = new FileInputStream(f);
				try {

				// Add ZIP entry to output stream.
				out.putNextEntry(new ZipEntry(filename));

				// Transfer bytes from the file to the ZIP file
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}

				// Complete the entry
				out.closeEntry();
				} finally {
					in.close();
				}
			}

			// Complete the ZIP file
			out.close();
		} catch (IOException e) {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
			throw e;
		}

		// The stream is reopened from disk, and the caller must close it.
		return new FileInputStream(new StringBuffer().append(path).append(
				ThemeManager.CURRENT_THEME_ZIP_FILENAME).toString());
	}

	/**
	 * Obtain a list of all the filenames in a certain directory
	 * 
	 * @param file
	 *            The directory
	 * @return A list of all of the filenames in file
	 */
	private List getThemeFileNames(File file, String path) {
		List filenames = new ArrayList();
		if (file.isDirectory()) {
			String[] children = file.list();
			for (int i = 0; i < children.length; i++) {
				filenames.addAll(getThemeFileNames(new File(file, children[i]),
						new StringBuffer().append(path).append("/").append(
								children[i]).toString()));
			}
			return filenames;
		}
		filenames.add(path);
		return filenames;
	}

	/**
	 * Remove the generated theme zip
	 * 
	 * @return True if the zip file was successfully removed
	 */
	public boolean removeZip() {
		File zip = new File(new StringBuffer().append(path).append(
				CURRENT_THEME_ZIP_FILENAME).toString());
		return zip.delete();
	}

	/**
	 * Resets the theme to the default theme present when the application is
	 * first installed
	 * 
	 * @throws ThemeException
	 *             If a problem occurs with the theme files
	 */
	public void restoreDefaultTheme() throws ThemeException {
		// The default theme is restored through the same sanity check and extraction as an upload.
		File theme = new File(new StringBuffer().append(path).append("theme/")
				.append(DEFAULT_THEME_ZIP_FILENAME).toString());
		try {
			updateTheme(theme);
		} catch (ZipException e) {
			throw new ThemeException(e.getLocalizedMessage(), e);
		} catch (IOException e) {
			throw new ThemeException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Exception to be thrown when something is wrong with the theme
	 */
	public class ThemeException extends Exception {
		private static final long serialVersionUID = 1L;

		public ThemeException(String message) {
			super(message);
		}

		public ThemeException(String message, Throwable t) {
			super(message, t);
		}
	}

}
