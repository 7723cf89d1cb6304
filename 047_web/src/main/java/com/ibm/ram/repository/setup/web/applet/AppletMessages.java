package com.ibm.ram.repository.setup.web.applet;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class provides messages for the DB Setup Applet.
 *
 */
public class AppletMessages {

	/**
	 * Navigation messages
	 */
	public static final String NAVIGATION_MESSAGES_BUNDLE = "com.ibm.ram.repository.setup.web.applet.databaseMessages"; //$NON-NLS-1$
	
	public static final Map SUPPORTED_LOCALES = new HashMap();
	static {
		
		SUPPORTED_LOCALES.put(Locale.ENGLISH.toString(), Locale.ENGLISH);
		SUPPORTED_LOCALES.put("es", new Locale("es")); //$NON-NLS-1$ //$NON-NLS-2$
		SUPPORTED_LOCALES.put(Locale.GERMAN.toString(), Locale.GERMAN);
		SUPPORTED_LOCALES.put(Locale.FRENCH.toString(), Locale.FRENCH);
		SUPPORTED_LOCALES.put(Locale.ITALIAN.toString(), Locale.ITALIAN);
		SUPPORTED_LOCALES.put(Locale.JAPANESE.toString(), Locale.JAPANESE);
		SUPPORTED_LOCALES.put(Locale.KOREAN.toString(), Locale.KOREAN);
		SUPPORTED_LOCALES.put("pt_BR", new Locale("pt", "BR")); //$NON-NLS-1$ //$NON-NLS-2$
		SUPPORTED_LOCALES.put(Locale.SIMPLIFIED_CHINESE.toString(), Locale.SIMPLIFIED_CHINESE);
		SUPPORTED_LOCALES.put(Locale.TRADITIONAL_CHINESE.toString(), Locale.TRADITIONAL_CHINESE);
	}

	// System's active locale
	private Locale locale;

	// bundle name
	private String bundleName;
	
	// a map of bundles
	private Map bundleMap;
	
	
	/**
	 * Constructor with bundleName and locale
	 * 
	 * @param bundleName
	 * @param locale
	 */
	public AppletMessages(String bundleName, String locale) {
		
		// closest mapping from locale to bundle

		this.locale = getSupportedLocale(locale);
		
		this.bundleName = bundleName;
		
		bundleMap = new HashMap();
	}

	/**
	 * Returns a string using bundleName and locale using ResourceBundle
	 * 
	 * @param key
	 * @param locale
	 * @return immutable String from bundle
	 */
	public String getString(String key, Locale locale) {

		try {
			
			ResourceBundle bundle = (ResourceBundle)bundleMap.get(locale);
			if (bundle == null) {
			
				bundle = ResourceBundle.getBundle(bundleName, locale);
				bundleMap.put(locale, ResourceBundle.getBundle(bundleName, locale));
			}
			
			return bundle.getString(key);
			
		} catch (MissingResourceException me) {
			
			// if key is not found, return !key!
			return '!' + key + '!'; //$NON-NLS-1$
		}
	}

	/**
	 * Returns a string using bundleName and locale using ResourceBundle
	 * 
	 * @param key
	 * @return
	 */
	public String getString(String key) {

		return getString(key, locale);
	}

	/**
	 * Search through the locale
	 * @param locale
	 * @return
	 */
	public static Locale getSupportedLocale(String locale) {
		
		if (locale == null) locale = ""; //$NON-NLS-1$
		locale = trimLocale(locale);
		
		// closest mapping from active locale to bundle
		if (SUPPORTED_LOCALES.containsKey(locale)) {
			
			return (Locale)SUPPORTED_LOCALES.get(locale);
		}

		// set locale to system's default locale
		locale = trimLocale(Locale.getDefault().toString());
		
		if (SUPPORTED_LOCALES.containsKey(locale)) {
			
			return (Locale)SUPPORTED_LOCALES.get(locale);
		}
		
		// fall back to English by default
		return Locale.ENGLISH;
	}

	/**
	 * Trims a locale down, e.g. from en_US_XP_EDIT to en,
	 * but doesn't trim zh_CN to zh or pt_BR to pt
	 * @param locale
	 * @return
	 */
	private static String trimLocale(String locale) {
		
		// Trim down to the first _ if it is not a Chinese or Portuguese Locale
		// because we want to check for zh_TW and zh_CN and pt_BR
		if (locale.indexOf('_') != -1 &&
				(!locale.startsWith("pt") && !locale.startsWith(Locale.CHINESE.toString()))) { //$NON-NLS-1$
			
			locale = locale.substring(0, locale.indexOf('_'));
		}
		if (locale.lastIndexOf('_') > 3) {
			
			locale = locale.substring(0, locale.lastIndexOf('_'));
		}
		
		return locale;
	}
}
