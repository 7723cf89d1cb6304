package com.ibm.ram.internal.rich.core;

/**
 * Constants of the rich client core.
 */
public class PluginConstants {

	/** The file dialog filter of packaged assets (.ras). */
	public static final String[] DOT_RAS_FILTER_EXTENSIONS = { "*.ras" }; //$NON-NLS-1$
}
