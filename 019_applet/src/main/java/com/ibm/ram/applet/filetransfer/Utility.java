/*
 * Static helpers for the file transfer code: byte counts formatted with 1024-based units, a
 * null-or-empty string test, and opening a file or its folder with the desktop. The two opening
 * methods share one dispatch. On Java versions reported as "1.x" with x below 6 they run explorer,
 * and only on Windows. Otherwise they reach java.awt.Desktop through reflection. Failures are
 * printed and never thrown to the caller.
 */
package com.ibm.ram.applet.filetransfer;

import java.io.File;
import java.lang.reflect.Method;
import java.text.NumberFormat;

public class Utility {
	/**
	 * Integer format raised to at least one fraction digit; used for MB and KB.
	 */
	private static final NumberFormat df = NumberFormat.getIntegerInstance();
	static {
		df.setMinimumFractionDigits(1);
	}
	
	/**
	 * Same idea with two fraction digits; used only for GB.
	 */
	private static final NumberFormat dfGig = NumberFormat.getIntegerInstance();
	static {
		dfGig.setMinimumFractionDigits(2);
	}
	private static final double KILO_BYTE = 1024;
	private static final double MEGA_BYTE = 1024 * KILO_BYTE;
	private static final double GIGA_BYTE = 1024 * MEGA_BYTE;
	
	public static final String INVALID_CHARACTERS = "\\/:*?\"<>|";
	
	/**
	 * Picks the largest unit the size reaches. Example: 2126047 is at least 1048576 but below
	 * 1073741824, so it is divided by 1048576 to about 2.03 and printed as "2.0 MB" in an English
	 * locale. Sizes below 1024, including negative ones, are printed as a raw byte count.
	 */
	public static String byteCountToDisplaySize(long size) {
		String displaySize;
		
		if (size >= GIGA_BYTE) { 
			displaySize = dfGig.format(size / GIGA_BYTE) + " GB";
		} else if (size >= MEGA_BYTE) { 
			displaySize = df.format(size / MEGA_BYTE) + " MB";
		} else if (size >= KILO_BYTE) {
			displaySize = df.format(size / KILO_BYTE) + " KB";
		} else {
			displaySize = String.valueOf(size) + " bytes";
		}
		return displaySize;
	}
	
	public static boolean isEmptyString(String teststring){
	    // Null and "" are treated alike; a string of only spaces counts as non-empty.
	    if (teststring == null || teststring.length() == 0){
	        return true;
	    }
	    return false;
	}
	
	public static void main(String[] args) {
		byteCountToDisplaySize(2126047L);
	}
	
	public static void openFile(String outputFolder, String fileName) {
		File theFile = new File(outputFolder, fileName);
		String version = System.getProperty("java.version");

		// The length check guards the charAt(2) call.
		if (version.startsWith("1.") && version.length() > 2 && version.charAt(2) < '6') {
			String osname = System.getProperty("os.name");
			if (osname != null && osname.toLowerCase().indexOf("windows") != -1) {
				try {
					Runtime rt = Runtime.getRuntime();
					// Hands the file's absolute path to explorer as a separate argument.
					rt.exec(new String[] {"explorer", theFile.getAbsolutePath()});
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		} else {
			try {
                // Desktop is looked up reflectively, so this class loads even where
                // java.awt.Desktop is absent; any lookup or open failure lands in the Throwable
                // catch.
                final Class<?> clazz = Class.forName("java.awt.Desktop");
                final Method method = clazz.getMethod("getDesktop");
                final Object desktop = method.invoke(null);
                final Method openFileMethod = clazz.getMethod("open", File.class);
                openFileMethod.invoke(desktop, theFile);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void openContainingFolder(String outputFolder, String fileName) {
		File theFile = new File(outputFolder, fileName);
		String version = System.getProperty("java.version");

		if (version.startsWith("1.") && version.length() > 2 && version.charAt(2) < '6') {
			String osname = System.getProperty("os.name");
			if (osname != null && osname.toLowerCase().indexOf("windows") != -1) {
				try {
					Runtime rt = Runtime.getRuntime();
					// The "/select," argument makes explorer open the containing folder with the
					// file highlighted.
					rt.exec(new String[] {"explorer", "/select,", theFile.getAbsolutePath()});
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		} else {
			try {
                final Class<?> clazz = Class.forName("java.awt.Desktop");
                final Method method = clazz.getMethod("getDesktop");
                final Object desktop = method.invoke(null);
                final Method openFileMethod = clazz.getMethod("open", File.class);
                // The Desktop branch opens the parent directory itself, so the file is not
                // highlighted there.
                openFileMethod.invoke(desktop, theFile.getParentFile());
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}	
}
