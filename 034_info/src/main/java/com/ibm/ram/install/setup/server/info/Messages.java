/*
 * Holds localized strings in public static fields. NLS fills these fields when the class loads,
 * from the messages bundle, by matching each field name to a key.
 */
package com.ibm.ram.install.setup.server.info;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME =
		"com.ibm.ram.install.setup.server.info.messages"; //$NON-NLS-1$

	public static String Title;
	public static String SetupServerInfo;
	public static String WEBURL;
	public static String Example;
	public static String LangFolder;

	private Messages() {
	}

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
