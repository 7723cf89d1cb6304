package com.ibm.ram.fix;

import java.util.Collection;

/**
 * The test fixes of the application.
 */
public class Fixes {

	/**
	 * Logs which test fixes are installed: one line each, or that there is none.
	 */
	public static void logFixes(Collection<PatchControl> fixes, Loggable log) {
		if (fixes.isEmpty()) {
			log.info("No test fixes are installed."); //$NON-NLS-1$
		}
		for (PatchControl fix : fixes) {
			log.info("Test fix installed: " + fix.getName()); //$NON-NLS-1$
		}
	}
}
