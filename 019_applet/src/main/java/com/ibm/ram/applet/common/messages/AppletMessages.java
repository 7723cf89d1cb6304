package com.ibm.ram.applet.common.messages;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class AppletMessages {
	/* Message Bundles used by the applet.  Must update list if more messages bundles are added */
	public static final String NAVIGATION_MESSAGES_BUNDLE = "com.ibm.ram.applet.visualbrowse.bundles.navigationMessages";
	public static final String UPLOAD_MESSAGES_BUNDLE = "com.ibm.ram.applet.upload.bundles.uploadMessages";
	public static final String LIFECYCLE_MESSAGE_BUNDLE = "com.ibm.ram.applet.lifecycle.bundles.lifecycleMessages";
	
	/** Supported locales **/
    public static final Map<String, Locale> SUPPORTED_LOCALES;
    
    //Initialize the supported locales
    static{
    	SUPPORTED_LOCALES = new HashMap<String, Locale>();
    	
    	// Keys are Locale.toString() forms such as "en", "zh_CN" and "pt_BR", and must match what
    	// trimLocale produces.
    	SUPPORTED_LOCALES.put(Locale.ENGLISH.toString(), Locale.ENGLISH);
    	SUPPORTED_LOCALES.put("es", new Locale("es"));
    	SUPPORTED_LOCALES.put(Locale.GERMAN.toString(), Locale.GERMAN);
    	SUPPORTED_LOCALES.put(Locale.FRENCH.toString(), Locale.FRENCH);
    	SUPPORTED_LOCALES.put(Locale.ITALIAN.toString(), Locale.ITALIAN);
    	SUPPORTED_LOCALES.put(Locale.JAPANESE.toString(), Locale.JAPANESE);
    	SUPPORTED_LOCALES.put(Locale.KOREAN.toString(), Locale.KOREAN);
    	SUPPORTED_LOCALES.put("pt_BR", new Locale("pt","BR"));
    	SUPPORTED_LOCALES.put(Locale.SIMPLIFIED_CHINESE.toString(), Locale.SIMPLIFIED_CHINESE);
    	SUPPORTED_LOCALES.put(Locale.TRADITIONAL_CHINESE.toString(), Locale.TRADITIONAL_CHINESE);
    	SUPPORTED_LOCALES.put("ru", new Locale("ru"));
    	SUPPORTED_LOCALES.put("tr", new Locale("tr"));
    }

	//Message bundle name
	private String bundleName;
	//Bundle cache for support locales
	private Map<Locale,ResourceBundle> bundleMap;
	//Current locale
    private Locale locale; 
    //Boolean if current locale is a DBCS Locale
    private boolean isDBCSLocale = false;

    /**
     * Constructor
     * @param bundleName name of the message bundle to use
     */
	public AppletMessages(String bundleName, String locale) {
		this.locale = getSupportedLocale(locale);
		
		// Decided once from the resolved locale. It stays the same when getString is later called
		// with another locale.
		if (this.locale.equals(Locale.JAPANESE) ||
			this.locale.equals(Locale.KOREAN) ||
			this.locale.equals(Locale.SIMPLIFIED_CHINESE) || 
			this.locale.equals(Locale.TRADITIONAL_CHINESE)){
				isDBCSLocale = true;
		}

		this.bundleName = bundleName;
		this.bundleMap = new HashMap<Locale,ResourceBundle>();
	}
	
	/**
	 * Gets the message for the current key
	 * @param key message key
	 * @return message for the requested key
	 */    
	public String getString(String key, Locale locale) {
        try {
			ResourceBundle bundle = bundleMap.get(locale);
			if (bundle == null){
				// Bundles are loaded once per locale and cached in bundleMap. The locale argument
				// is used as given, not mapped through getSupportedLocale.
				bundle = ResourceBundle.getBundle(bundleName, locale);
				bundleMap.put(locale, ResourceBundle.getBundle(bundleName, locale));
			}
			
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            // A missing bundle or key shows as the key wrapped in '!', e.g. "!title!", instead of
            // failing.
            return '!' + key + '!';

		}
	}

	/**
	 * Gets the message for the current key for the current locale
	 * @param key message key
	 * @return message for the requested key
	 */    
	public String getString(String key) {
		return getString(key, locale);
	}
    
    /**
     * Gets the locale identifier for the closest supported locale
     * @param The locale
     * @return AppletMessages.SUPPORTED_LOCALE value
     */
    public static Locale getSupportedLocale(String locale){
        //If the locale passed in is null, default to empty string (which will map to English)
    	if (locale == null){ locale = ""; }

    	//Remove any regional specific info from locale if locale is a Roman string
        locale = trimLocale(locale);
        
        //If we have an exact match with the locale, return it
    	if (SUPPORTED_LOCALES.containsKey(locale)){
    		return SUPPORTED_LOCALES.get(locale);
    	}
    	
        //Extract the language from the current default locale and see if it matches
    	locale = trimLocale(Locale.getDefault().toString());
    	if (SUPPORTED_LOCALES.containsKey(locale)){
    		return SUPPORTED_LOCALES.get(locale);
    	}

    	//default to ENGLISH so we will always have a default message
		return Locale.ENGLISH;	
    }
    
    /**
     * Utility method to trim the locale
     * @param local The locale to trim
     * @return Trimmed locale 
     */
    private static String trimLocale(String locale){
    	//Remove any reginal specific info from locale passed in if locale is a Roman string
    	if (locale.indexOf('_') != -1){
    		//Portuguese and Chinese locales keep their region
    		if (!locale.startsWith("pt") && !locale.startsWith(Locale.CHINESE.toString())){
       			// Every other locale is cut to its language, e.g. "de_CH" becomes "de"; "pt_BR"
       			// and "zh_..." values keep the region.
       			locale = locale.substring(0, locale.indexOf('_'));
    		}
    	}
    	
    	//Remove any encoding specific info from locale passed in before trying to map
    	if (locale.lastIndexOf('_') > 3){
    		locale = locale.substring(0,locale.lastIndexOf('_'));
    	}
    	
    	return locale;
    }
    
    public boolean isDBCSLocale(){
    	return isDBCSLocale;
    }

}
