package com.ibm.ram.internal.rich.core.util;

import org.eclipse.osgi.util.NLS;

/**
 * The user-visible strings of the rich client's handlers, bound by NLS to the keys of the same
 * names in the bundle com.ibm.ram.internal.rich.core.util.UIMessages.
 */
public class UIMessages extends NLS {

	private static final String BUNDLE_NAME = "com.ibm.ram.internal.rich.core.util.UIMessages"; //$NON-NLS-1$

	public static String RichClientDataHandler_FailedToCreateTempAssetFile;

	public static String RichClientHandler_Connection_isNull;

	public static String RichClientHandler_Failed_to_create_connection;

	public static String SERVER_CONNECTION_CANNOT_BE_CREATED;

	static {
		NLS.initializeMessages(BUNDLE_NAME, UIMessages.class);
	}
}
