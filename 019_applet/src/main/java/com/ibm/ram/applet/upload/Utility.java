/*
 * Static helpers that format byte counts with 1024-based units, test strings for emptiness,
 * compare values by their string form, and open a file in the desktop's default application by a
 * route chosen from the running Java version.
 */
package com.ibm.ram.applet.upload;

import java.io.File;
import java.lang.reflect.Method;
import java.text.DecimalFormat;

public class Utility {

	private final static DecimalFormat df = new DecimalFormat("##.#"); //$NON-NLS-1$
	
	final static double KILO_BYTE = 1024;
	final static double MEGA_BYTE = 1024 * KILO_BYTE;
	final static double GIGA_BYTE = 1024 * MEGA_BYTE;

	/**
	 * Units are tried from largest down, so the first one reached wins; for example 2126047 /
	 * 1048576 ≈ 2.03, which the one-decimal pattern prints as "2 MB".
	 */
	public static String byteCountToDisplaySize(long size) {
		String displaySize;

		if (size >= GIGA_BYTE) {
			displaySize = df.format(size / GIGA_BYTE) + " GB"; //$NON-NLS-1$
		} else if (size >= MEGA_BYTE) {
			displaySize = df.format(size / MEGA_BYTE) + " MB"; //$NON-NLS-1$
		} else if (size >= KILO_BYTE) {
			displaySize = df.format(size / KILO_BYTE) + " KB"; //$NON-NLS-1$
		} else {
			// Below 1024 the raw count is shown unformatted.
			displaySize = String.valueOf(size) + " bytes"; //$NON-NLS-1$
		}

		return displaySize;
	}
	
	public static boolean isEmptyString(String teststring){
	 // True for null or zero length; a string of only spaces counts as non-empty.
	 return !(teststring !=null && teststring.length()!=0);
	}

	/**
	 * Two nulls match and a null never matches a non-null; otherwise the toString results are
	 * compared, so the Integer 5 matches the String "5".
	 */
	public static boolean doValuesMatch(Object value1, Object value2) {
		boolean ret = false;
		if( value1!=null ) {
			if( value2!=null ) {
				ret = value1.toString().equals(value2.toString());
			} 
		} else {
			ret = value2==null;
		}
		return ret;
	}

	public static void main(String[] args) {
		byteCountToDisplaySize (2126047);
	}
	
	public static void openFile(String outputFolder, String fileName) {
		
		File theFile = new File (outputFolder, fileName);
		
        String version = System.getProperty("java.version"); //$NON-NLS-1$
        // A version such as "1.5.0" has '5' as its third character and takes this branch; "1.6.0"
        // or "11" falls through to the Desktop route.
        if (version.startsWith("1.") && version.length() > 2 && version.charAt(2) < '6') { //$NON-NLS-1$

            // Before Java version 1.6 (release 6), there is no built-in
            // utility method for opening a file from a Java application.
            // In this case, we open the file using the default application 
            // for Windows operating systems only

            String osname = System.getProperty("os.name"); //$NON-NLS-1$
            // Under old runtimes on any other operating system, nothing is opened.
            if (osname != null && osname.toLowerCase().indexOf("windows") != -1) { //$NON-NLS-1$
                try {
                    Runtime rt = Runtime.getRuntime();
                    rt.exec(new String[] { "explorer", theFile.getAbsolutePath() }); //$NON-NLS-1$
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

        }
        else {

        	// Opening the output file
            
            try {
                // Desktop is reached by reflection, and any failure is only printed.
                Class<?> clazz = Class.forName("java.awt.Desktop"); //$NON-NLS-1$
                Method method = clazz.getMethod("getDesktop"); //$NON-NLS-1$
                Object desktop = method.invoke(null);
                Method openFileMethod = clazz.getMethod("open", File.class); //$NON-NLS-1$
                openFileMethod.invoke(desktop, theFile);
            } catch (Throwable t) {
            	t.printStackTrace();
            }

        }
	}
}
