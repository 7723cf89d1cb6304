package com.ibm.ram.applet.common.messages;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * 
 * AppletMessages facilitates retrieval of properties from a resource bundle
 * based on the key and the locale parameters either passed to it or default.
 * The base name of the properties bundle is provided to the constructor.
 * <p>
 * If <code>getString(String key)</code> does not specify the locale, then the
 * locale passed into the constructor is used.
 * <p>It also ensures that the requested locale is supported and any unsupported
 * locales are set to a fallback locale.
 * 
 *
 * @see ResourceBundle
 *
 */
public class AppletMessages {
    
    /**
     * Navigation messages - locator for navigation properties bundle
     */
    public static final String NAVIGATION_MESSAGES_BUNDLE = "com.ibm.ram.applet.visualbrowse.bundles.navigationMessages"; //$NON-NLS-1$
    
    /**
     * Upload messages - locator for upload properties bundle 
     */
    public static final String UPLOAD_MESSAGES_BUNDLE = "com.ibm.ram.applet.upload.bundles.uploadMessages"; //$NON-NLS-1$
    
    /**
     * Lifecycle messages - locator for applet lifecycle properties bundle
     */
    public static final String LIFECYCLE_MESSAGE_BUNDLE = "com.ibm.ram.applet.lifecycle.bundles.lifecycleMessages"; //$NON-NLS-1$
    
    /**
     * Locales that the applet supports
     */
    public static final Map SUPPORTED_LOCALES = new HashMap();	
    
    static {
        // Keys must be in the form trimLocale produces: the language alone, or language_country
        // for Portuguese and Chinese, such as "pt_BR" and "zh_CN".
        SUPPORTED_LOCALES.put(Locale.ENGLISH.toString(),(Locale.ENGLISH));
        SUPPORTED_LOCALES.put("es", new Locale("es")); //$NON-NLS-1$ //$NON-NLS-2$
        SUPPORTED_LOCALES.put(Locale.GERMAN.toString(), (Locale.GERMAN));
        SUPPORTED_LOCALES.put(Locale.FRENCH.toString(), (Locale.FRENCH));
        SUPPORTED_LOCALES.put(Locale.ITALIAN.toString(), (Locale.ITALIAN));
        SUPPORTED_LOCALES.put(Locale.JAPANESE.toString(), (Locale.JAPANESE));
        SUPPORTED_LOCALES.put(Locale.KOREAN.toString(), (Locale.KOREAN));
        SUPPORTED_LOCALES.put("pt_BR", new Locale("pt","BR"));//$NON-NLS-1$ //$NON-NLS-2$
        SUPPORTED_LOCALES.put(Locale.SIMPLIFIED_CHINESE.toString(), (Locale.SIMPLIFIED_CHINESE));
        SUPPORTED_LOCALES.put(Locale.TRADITIONAL_CHINESE.toString(), (Locale.TRADITIONAL_CHINESE));
    }
    //register additional locales here
    
    private Locale locale;
    /**
     * Bundle name - base name of a properties bundle
     */
    private String bundleName;
    /**
     * Cache of loaded bundles, keyed by Locale and filled lazily by getString(String, Locale).
     */
    private Map bundleMap;
    //DBCS locales are the Japanese, Korean and Chinese locales
    private boolean isDBCSLocale = false;
    /**
     * Constructs an instance that can be used to retrieve messages from a
     * resource bundle. The constructor is provided with a properties bundle
     * locator. The locale is mapped to a supported locale through
     * getSupportedLocale(String).
     * 
     * @param bundleName
     *            A properties file locator.
     * @param locale
     *            The requested locale.
     */
    public AppletMessages(String bundleName, String locale) {   
        this.locale = getSupportedLocale(locale);  
        // Decided once, from the resolved locale. SIMPLIFIED_CHINESE and TRADITIONAL_CHINESE are
        // zh_CN and zh_TW, so only those two Chinese forms count.
        if(this.locale.equals(Locale.JAPANESE) || this.locale.equals(Locale.KOREAN) || 
           this.locale.equals(Locale.SIMPLIFIED_CHINESE) || this.locale.equals(Locale.TRADITIONAL_CHINESE)){
            isDBCSLocale = true;
        }
        this.bundleName = bundleName;  
        bundleMap = new HashMap();
    }
    
    /**
     * Returns a localized version of the property refered by the key from the
     * specific locale provided to this method
     * 
     * @param key
     *            key specifying the desired resource to be retrieved
     * @param locale
     *            The locale to be localized
     * @return The translated string for the defined key based on the
     *         locale provided. 
     *         If the property is missing, the string returned is
     *         the !key!, where the key is the one passed to this method.
     */
    public String getString(String key, Locale locale) {
        try {
            ResourceBundle b = (ResourceBundle)bundleMap.get(locale);
            if(b==null){
                // The first request for a locale loads the bundle and caches it. Later requests
                // for the same locale reuse the cached one.
                b = ResourceBundle.getBundle(bundleName, locale);
                bundleMap.put(locale, ResourceBundle.getBundle(bundleName, locale));
            }
            
            return b.getString(key);
            
        }catch (MissingResourceException e) {
            // A missing key and a bundle that cannot be found both end here. For example, key
            // "title" comes back as "!title!".
            return '!' + key + '!';
        }
        
    }
     
    /**
     * Returns a localized version of the property refered by the key from the
     * default locale provided to this class from the resource bundle.
     * 
     * @param key
     *            key specifying the desired resource to be retrieved
     * @return The translated string for the defined key based on the default
     *         locale.
     *  
     */
    public String getString(String key) {
        
        // Uses the locale resolved by the constructor, never the raw string passed to it.
        return getString(key, this.locale);
    }
    
    /**
     * Checks if a given locale is a supported locale. If the applet does not
     * support a particular locale then the default locale of the JVM is tried,
     * and English is used if that is not supported either.
     * 
     * @param locale to check 
     * @return	Supported locale equivalent. Will not be <code>null</code>
     */
    public static Locale getSupportedLocale(String locale){
        // null becomes a string that matches no key, so the JVM default locale is tried next.
        if(locale == null){
            locale = ""; //$NON-NLS-1$
        }
        locale = trimLocale(locale);
        Locale supported = null;		
        // The lookup is an exact, case-sensitive string match on the trimmed form.
        if(SUPPORTED_LOCALES.containsKey(locale)){
            supported = (Locale) SUPPORTED_LOCALES.get(locale);
        }
        else{
            // fall back to the default locale of the JVM
            locale = Locale.getDefault().toString();
            locale = trimLocale(locale);
            if(SUPPORTED_LOCALES.containsKey(locale)){
                supported = (Locale) SUPPORTED_LOCALES.get(locale);
            }
            else{
                // This is the last resort, so the result is never null.
                supported = Locale.ENGLISH; //the minimum set 
            }
        }
        
        return supported;
    }
    /*
     * Reduces a locale string to the part used as key in SUPPORTED_LOCALES:
     * only the language, except for Portuguese and Chinese, which keep the
     * country. A trailing variant is removed.
     */
    private static String trimLocale(String locale){
        // "de_DE" becomes "de". Strings starting with "pt" or "zh" keep their country: "pt_BR"
        // stays and matches, while "pt_PT" also stays but matches no key.
        if(locale.indexOf('_')!=-1 && !locale.startsWith("pt") && !locale.startsWith(Locale.CHINESE.toString())){ //$NON-NLS-1$
            locale  = locale.substring(0, locale.indexOf('_'));
            
        }
        //if there there is anything after the second part, remove that too.
        if(locale.lastIndexOf('_') > 3 ){
            // Only an underscore past index 3 is cut here: "zh_CN_x" becomes "zh_CN", while
            // "pt_BR" (underscore at 2) is left alone.
            locale  = locale.substring(0, locale.lastIndexOf('_'));
            
        }
        return locale;
    }
    
    public boolean isDBCSLocale(){
        
        return this.isDBCSLocale;
    }
    
}
