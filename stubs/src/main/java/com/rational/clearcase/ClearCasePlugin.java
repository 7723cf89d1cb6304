/*
 * Stand-in for the Eclipse ClearCase plug-in (not served by any registry): its service, and the
 * files that ClearCase keeps in a view for itself, which are never put under source control.
 */
package com.rational.clearcase;

import java.io.File;

public class ClearCasePlugin {

	private static final RSCMService SERVICE = new RSCMService();

	public static RSCMService getCMService() {
		return SERVICE;
	}

	/**
	 * Whether the file is one that cleartool writes into a view for itself: the snapshot view's
	 * view.dat, and the copies that checkin, update and merge leave (.keep, .contrib, .unloaded).
	 */
	public static boolean isIgnoredFile(String path) {
		String name = new File(path).getName();
		return name.equals("view.dat") || name.endsWith(".keep") || name.endsWith(".contrib") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				|| name.endsWith(".unloaded"); //$NON-NLS-1$
	}
}
