/*
 * Supplies starting values for a repository connection: empty username and password, and the URL
 * held in Messages.REPOSITORY_URL.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.internal.rich.ui.util.Messages;

public class RAMRepositoryDefaults {

	public static String getDefaultUsername() {
		return ""; //$NON-NLS-1$
	}

	public static String getDefaultPassword() {
		return ""; //$NON-NLS-1$
	}

	public static String getDefaultURL() {
		return Messages.REPOSITORY_URL;
	}
}
