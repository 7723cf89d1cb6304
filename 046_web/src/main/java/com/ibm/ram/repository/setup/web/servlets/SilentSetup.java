/*
 * Loads setup parameters from Java properties into an ordered map of key to String value. The
 * source is either the silentSetup resource bundle on the classpath, read in the English locale,
 * or a properties file at a given path. getString looks up single messages in the same bundle.
 * Plain String values are one of the shapes that RequestHelper's getters accept.
 */
package com.ibm.ram.repository.setup.web.servlets;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class SilentSetup {

	private static final String BUNDLE_NAME = "com.ibm.ram.repository.setup.web.servlets.silentSetup"; //$NON-NLS-1$

	private SilentSetup() {
	}

	public static String getString(String key, Locale locale) {
		try {
			return ResourceBundle.getBundle(BUNDLE_NAME, locale).getString(key);
		} catch (MissingResourceException e) {
			// A missing key does not throw; it comes back wrapped in exclamation marks, so "foo"
			// becomes "!foo!".
			return '!' + key + '!';
		}
	}
	
	public static String getString(String key) {
		return getString(key, Locale.ENGLISH);
	}
	
	public static Map getParameterMap() {
		// LinkedHashMap keeps the order in which the bundle enumerates its keys, which is not
		// necessarily the order of the properties file.
		LinkedHashMap parameterMap = new LinkedHashMap();
		
		Enumeration<String> keys = ResourceBundle.getBundle(BUNDLE_NAME, Locale.ENGLISH).getKeys();
		while (keys.hasMoreElements()) {
			String key = keys.nextElement();
			parameterMap.put(key, ResourceBundle.getBundle(BUNDLE_NAME, Locale.ENGLISH).getString(key));
		}
		
		return parameterMap;
	}
	
	public static void main(String args[]) {
		// Prints the licenseField value followed directly by its length.
		String value = SilentSetup.getString("licenseField");
		
		System.out.println(value + value.length());
	}
	
	public static Map getParameterMap(String silentSetupFilePath) {
		LinkedHashMap parameterMap = new LinkedHashMap();
		
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(silentSetupFilePath);
			PropertyResourceBundle propertyResourceBundle = new PropertyResourceBundle(fis);
			Enumeration<String> keys = propertyResourceBundle.getKeys();
			while (keys.hasMoreElements()) {
				String key = keys.nextElement();
				parameterMap.put(key, propertyResourceBundle.getString(key));
			}
			
		} catch (IOException e) {
			// A missing or unreadable file is only printed, and an empty map is returned.
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return parameterMap;
	}
}
