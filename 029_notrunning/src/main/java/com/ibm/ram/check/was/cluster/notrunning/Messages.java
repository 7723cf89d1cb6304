/*
 * Uses NLS to load localized strings from the messages bundle into the static fields when the
 * class loads.
 */
package com.ibm.ram.check.was.cluster.notrunning;

import org.eclipse.osgi.util.NLS;

public class Messages {
	private static final String BUNDLE_NAME = "com.ibm.ram.check.was.cluster.notrunning.messages"; //$NON-NLS-1$

	public static String ErrorMessage;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}

}
