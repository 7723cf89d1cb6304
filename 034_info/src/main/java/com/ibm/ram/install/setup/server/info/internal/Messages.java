/*
 * Holds the panel's localized strings. When the class loads, the static block fills each public
 * String field from the bundle key with the same name.
 */
package com.ibm.ram.install.setup.server.info.internal;

import org.eclipse.osgi.util.NLS;

public class Messages {

	private static final String BUNDLE_NAME = "com.ibm.ram.install.setup.server.info.internal.messages"; //$NON-NLS-1$
	public static String PanelName;
	public static String SetupServerInfo;
	
	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}

}
