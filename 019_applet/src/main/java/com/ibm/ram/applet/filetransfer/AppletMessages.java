package com.ibm.ram.applet.filetransfer;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The Applet Messages class encapsulates the Applet's resource bundle
 * smartly such that present and future applets can re-use this class
 * <p>
 * An applet instantiates this class with its bundle name and a locale
 * to load a properties file that matches the locale.
 * <p>
 * For example:
 * <code>
 * AppletMessages oneMessage = new AppletMessages("com.ibm.OneApplet.bundles.OneMessages", "en");
 * message = oneMessage.getString("MSG_SOME_MSG_KEY");
 * </code> 
 */
public class AppletMessages {
	
	private boolean isDBCSLocale = false; 
	
	/**
	 * The defined key for Navigation Messages.
	 */
	public static final String NAVIGATION_MESSAGES_BUNDLE = "com.ibm.ram.applet.filetransfer.bundles.filetransferMessages"; //$NON-NLS-1$
	/**
	 * Keys are Locale.toString() forms such as "en", "pt_BR" and "zh_CN". Lookups must use the
	 * same form, which trimLocale produces.
	 */
	public static final Map<String, Locale> SUPPORTED_LOCALES = new HashMap<String, Locale>();
	static {
		SUPPORTED_LOCALES.put(Locale.ENGLISH.toString(), Locale.ENGLISH);
		SUPPORTED_LOCALES.put("es", new Locale("es"));
		SUPPORTED_LOCALES.put(Locale.GERMAN.toString(), Locale.GERMAN);
		SUPPORTED_LOCALES.put(Locale.FRENCH.toString(), Locale.FRENCH);
		SUPPORTED_LOCALES.put(Locale.ITALIAN.toString(), Locale.ITALIAN);
		SUPPORTED_LOCALES.put(Locale.JAPANESE.toString(), Locale.JAPANESE);
		SUPPORTED_LOCALES.put(Locale.KOREAN.toString(), Locale.KOREAN);
		SUPPORTED_LOCALES.put("pt_BR", new Locale("pt", "BR"));
		SUPPORTED_LOCALES.put(Locale.SIMPLIFIED_CHINESE.toString(), Locale.SIMPLIFIED_CHINESE);
		SUPPORTED_LOCALES.put(Locale.TRADITIONAL_CHINESE.toString(), Locale.TRADITIONAL_CHINESE);
		SUPPORTED_LOCALES.put("ru", new Locale("ru"));
		SUPPORTED_LOCALES.put("tr", new Locale("tr"));
	}

	/**
	 * Tries the requested locale, then the JVM default, then English. A null is treated as an
	 * empty string, which matches no key.
	 */
	public static Locale getSupportedLocale(String locale) {
		if (locale == null)
			locale = ""; //$NON-NLS-1$
		locale = trimLocale(locale);
		if (SUPPORTED_LOCALES.containsKey(locale))
			return SUPPORTED_LOCALES.get(locale);
		locale = trimLocale(Locale.getDefault().toString());
		if (SUPPORTED_LOCALES.containsKey(locale))
			return SUPPORTED_LOCALES.get(locale);
		return Locale.ENGLISH;
	}
	
	/**
	 * Drops the region except for pt and zh, then cuts a trailing variant. For example, "de_DE"
	 * gives "de", "pt_BR_x" gives "pt_BR", and "zh_TW" stays unchanged.
	 */
	private static String trimLocale(String locale) {
		if (locale.indexOf('_') != -1 && !locale.startsWith("pt") && !locale.startsWith(Locale.CHINESE.toString())) //$NON-NLS-1$
			locale = locale.substring(0, locale.indexOf('_'));
		if (locale.lastIndexOf('_') > 3)
			locale = locale.substring(0, locale.lastIndexOf('_'));
		return locale;
	}
	
	private String bundleName;
	private Map<Locale, ResourceBundle> bundleMap;
	
	private Locale locale;

	public AppletMessages(String bundleName, String locale) {
		super();
		
		this.locale = getSupportedLocale(locale);
		
		// The flag is set after resolution, so only these four exact locales count.
		if( this.locale.equals(Locale.JAPANESE) ||
			this.locale.equals(Locale.KOREAN) ||
			this.locale.equals(Locale.SIMPLIFIED_CHINESE) ||
			this.locale.equals(Locale.TRADITIONAL_CHINESE) )
		{	 
			isDBCSLocale = true;
		} 
		
		this.bundleName = bundleName;
		bundleMap = new HashMap<Locale, ResourceBundle>();
	}

	/**
	 * The generic function to fetch the string from the properties bundle
	 * @param key the key for the message to be fetched
	 * @return the message
	 */
	public String getString(String key) {
		return getString(key, this.locale);
	}

	/**
	 * Bundles are cached per locale. A missing bundle or key yields "!key!" instead of an
	 * exception. A failed bundle lookup is not cached, so it is retried on the next call.
	 */
	public String getString(String key, Locale locale){
		try {
			ResourceBundle bundle = bundleMap.get(locale);
			if (bundle == null){
				bundle = ResourceBundle.getBundle(bundleName, locale);
				bundleMap.put(locale, ResourceBundle.getBundle(bundleName, locale));
			}
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return new StringBuilder().append('!').append(key).append('!').toString();
		}
	}
	
	public boolean isDBCSLocale() {
		return isDBCSLocale;
	}
	
}
