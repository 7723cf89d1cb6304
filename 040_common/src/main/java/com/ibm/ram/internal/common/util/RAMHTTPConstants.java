package com.ibm.ram.internal.common.util;

/**
 * Header names only. Both ends must use these exact strings for the headers to match.
 */
public class RAMHTTPConstants {
	/** HTTP header that shows version of revised asset */
	public static final String HTTP_HEADER_RAM_ASSET_REVISION = "com.ibm.ram.asset.revision"; //$NON-NLS-1$
	/** Indication that an asset save is incomplete. */
	public static final String HTTP_HEADER_RAM_PENDING_ASSET = "com.ibm.ram.asset.pending"; //$NON-NLS-1$
	/** Indication of error during asset save.  */
	public static final String HTTP_HEADER_RAM_ERROR = "com.ibm.ram.error"; //$NON-NLS-1$

}
