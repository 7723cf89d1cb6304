/*
 * Treats a server configuration value as a directory path: defaults, values being set and JNDI
 * values all pass through ConfigurationManager.normalizeDirectoryPath. A URL from JNDI is cut down
 * to its file part. Numeric character references that the URL parser split at '#' are rebuilt, and
 * on Windows a leading slash before a drive path is removed.
 */
package com.ibm.ram.repository.configuration;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileServerConfiguration extends ServerConfiguration {

    /**
     * Decided once at class load, from whether os.name starts with "Windows".
     */
    private static boolean WINDOWS = false;

    static {
        String osName = System.getProperty("os.name");
        if (osName.startsWith("Windows")) {
            WINDOWS = true;
        } else {
            WINDOWS = false;
        }
    }
    /**
     * Groups 2 and 4 hold the digits of a reference written either as "233;" at the very start of
     * the text or as "&#233;" anywhere in it.
     */
    private static final Pattern unicodeConversion =
            Pattern.compile("(^(\\d{1,5});)" + "|"
                    + "(&#(\\d{1,5});)");

	public FileServerConfiguration(	String key, String jndiKey, String defaultValue,
			boolean cacheDB) {
		super(key, jndiKey, normalizePath(defaultValue), cacheDB);
	}
    
    public FileServerConfiguration(String key, String jndiKey, String defaultValue, ConfigurationInvalidationAdapter notification) {
        super(key, jndiKey, normalizePath(defaultValue), notification);
    }

    public FileServerConfiguration(String key, String jndiKey, String defaultValue) {
        super(key, jndiKey, normalizePath(defaultValue));
    }

    public FileServerConfiguration(String key, String jndiKey) {
        super(key, jndiKey);
    }

    protected boolean setProperty(String property) throws RAMConfigurationException {
        return super.setProperty(ConfigurationManager.normalizeDirectoryPath(property));
    }

    protected String processJNDIValue(String jndiValue) {
        return normalizePath(jndiValue);
    }

    protected String processJNDIValue(URL jndiValue) {
        String jndiPath = jndiValue.getFile();
        // The '#' of "&#233;" starts the URL fragment, so the path ends in '&' and the fragment
        // begins with "233;". For example, "file:/C:/caf&#233;s" gives path "/C:/caf&" and
        // fragment "233;s", which are rebuilt as "/C:/cafés".
        if (jndiPath.charAt(jndiPath.length() - 1) == '&' && jndiValue.getRef() != null) {
            Matcher m = unicodeConversion.matcher(jndiValue.getRef());
            StringBuffer b = new StringBuffer(jndiPath);
            b.setLength(b.length() - 1);
            while (m.find()) {
                String v = m.group();
                if (v.charAt(0) == '&') {
                    v = m.group(4);
                } else {
                    v = m.group(2);
                }
                int cn = Integer.parseInt(v);
                // Code points above 65535 do not fit in one char, so they are removed instead of
                // converted.
                if (cn <= 65535) {
                    m.appendReplacement(b, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(v))));
                } else {
                    m.appendReplacement(b, "");
                }
            }
            m.appendTail(b);
            jndiPath = b.toString();
        }
        if (WINDOWS) {
            // A single leading slash, as in "/C:/cafés", is dropped to give "C:/cafés"; a "//"
            // prefix is kept.
            if (jndiPath.length() > 1 && jndiPath.charAt(0) == '/' && jndiPath.charAt(1) != '/') {
                jndiPath = jndiPath.substring(1);
            }
        }
        return normalizePath(jndiPath);
    }

    static protected String normalizePath(String path) {
        return ConfigurationManager.normalizeDirectoryPath(path);
    }
}
