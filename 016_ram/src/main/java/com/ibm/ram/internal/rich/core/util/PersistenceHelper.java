package com.ibm.ram.internal.rich.core.util;

import com.ibm.ram.rich.core.RichClientCorePlugin;

import java.io.File;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * Where the rich client keeps its files.
 */
public class PersistenceHelper {

	/**
	 * Removes what the client left in its temporary folder (downloaded and packed assets), as the
	 * plug-in does when it starts and stops. A file that cannot be removed stays.
	 */
	public static void deleteTempProject(IProgressMonitor monitor) {
		if (monitor == null) {
			monitor = new NullProgressMonitor();
		}
		File[] files = RichClientCorePlugin.getTemporaryFolder().listFiles();
		if (files == null) {
			return;
		}
		monitor.beginTask("", files.length); //$NON-NLS-1$
		for (int i = 0; i < files.length && !monitor.isCanceled(); i++) {
			delete(files[i]);
			monitor.worked(1);
		}
		monitor.done();
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				delete(children[i]);
			}
		}
		file.delete();
	}
}
