package com.ibm.ram.applet.messages;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Resolves message strings from one named bundle for one supported locale, caching each loaded
 * bundle by Locale.
 */
public class AppletMessages {
    // External bundle file names
	public static final String NAVIGATION_MESSAGES_BUNDLE = "com.ibm.ram.applet.navigation.bundles.navigationMessages"; //$NON-NLS-1$
	public static final String UPLOAD_MESSAGES_BUNDLE = "com.ibm.ram.applet.upload.bundles.uploadMessages"; //$NON-NLS-1$
	/**
	 * Keys are locale strings in the form trimLocale returns, e.g. "en", "pt_BR", "zh_CN". A key
	 * in any other form is never matched.
	 */
	public static final Map SUPPORTED_LOCALES = new HashMap(); // maps JAVA for both language and region to AsSET supported
	                                                           // resources.
    static
    {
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
    private Locale locale; // the locale used in lookups by this instance of bundle
    private String bundleName;
    private Map bundleMap;
    private boolean isDBCSLocale = false;

    public AppletMessages(String bundleName, String locale) {
        this.locale = getSupportedLocale(locale);
        // Only Japanese, Korean and the two Chinese locales count as DBCS.
        if (this.locale.equals(Locale.JAPANESE) || this.locale.equals(Locale.KOREAN) ||
                this.locale.equals(Locale.SIMPLIFIED_CHINESE) || this.locale.equals(Locale.TRADITIONAL_CHINESE)) {
            this.isDBCSLocale = true;
        }
        this.bundleName = bundleName;
        bundleMap = new HashMap();
    }

    /**
     * A missing bundle or key yields "!key!" instead of an exception, e.g. key "title" gives
     * "!title!", so gaps show up in the UI.
     */
    public String getString(String key, Locale locale) {
        try {
            ResourceBundle bundle = (ResourceBundle) bundleMap.get(locale);
            if (bundle == null) {
                bundle = ResourceBundle.getBundle(bundleName, locale);
                bundleMap.put(locale, ResourceBundle.getBundle(bundleName, locale));
            }
            return bundle.getString(key);
        }
        catch (MissingResourceException e) {
            return '!' + key + '!';
        }
    }

    public String getString(String key) {
        return getString(key, locale);
    }

    /**
     * Returns the best supported match to locale string specified. Rules for supported locales are special. For example
     * English is only supported if requested explicitly (i.e. locale = "en" can force English to load even if default
     * locale is non-English). If locale String is blank string then default is assumed. If no supported locale can be
     * found - English is used.
     * 
     * @param locale
     * @return - best supported match based on requested locale.
     */
    public static Locale getSupportedLocale(String locale)
    {
		// Null is handled like a blank string, so it falls through to the default-locale check.
		if (locale == null)
            locale = ""; //$NON-NLS-1$
        locale = trimLocale(locale);// region is not necessary for comparison
        // if locale is supported (even English) return it.

		if (SUPPORTED_LOCALES.containsKey(locale))
        {
            return (Locale) SUPPORTED_LOCALES.get(locale);
        }

        // Check the default locale.
		locale = trimLocale(Locale.getDefault().toString());// remove region info
		if (SUPPORTED_LOCALES.containsKey(locale))
        {
            return (Locale) SUPPORTED_LOCALES.get(locale);
        }
        // Locale does not match either listed or default. Force to English.
        return Locale.ENGLISH;
    }

    /**
     * @param locale
     *            - the string representing the locale.
     * @return - if locale has a region trim it to just return language information. Exclude languages which have 2
     *         letter regions (pt, zh). Some locales excluded are "zh_CN & zh_TW" and "pt_BR"
     */
    private static String trimLocale(String locale) {
		// Only pt and zh keep their region, because their supported keys include it. For example,
		// "de_DE" becomes "de" and "pt_BR" is unchanged.
		if (locale.indexOf('_') != -1 && !(locale.startsWith("pt") || locale.startsWith(Locale.CHINESE.toString()))) //$NON-NLS-1$ 
        {
			locale = locale.substring(0, locale.indexOf('_'));
        }
		// An underscore past index 3 can only follow a two-letter language and region, e.g.
		// "pt_BR_VV" becomes "pt_BR". For "zh_TW" the index is 2, so it is kept whole.
		if (locale.lastIndexOf('_') > 3)// drops a trailing variant from pt and zh locales such as pt_BR_VV
        {
			locale = locale.substring(0, locale.lastIndexOf('_'));
        }
        return locale;
    }

    /**
     * @return Returns the isDBCSLocale.
     */
    public boolean isDBCSLocale()
    {
        return this.isDBCSLocale;
    }
}
