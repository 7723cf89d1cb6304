package com.ibm.ram.internal.rich.core.util;

import com.ibm.ram.rich.core.RichClientCorePlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;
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

	/** Whether the container holds asset files (as a project or folder that assets were put in does). */
	public static boolean isAssetFileContainer(IContainer container) throws CoreException {
		IResource[] members = container.exists() ? container.members() : new IResource[0];
		for (int i = 0; i < members.length; i++) {
			if (AssetFileUtilities.isAssetFile(members[i])) {
				return true;
			}
		}
		return false;
	}

	/** The asset files in the project, in all its folders. */
	public static List<IFile> findAssetsIFiles(IProject project) throws CoreException {
		final List<IFile> files = new ArrayList<IFile>();
		project.accept(new IResourceVisitor() {
			public boolean visit(IResource resource) {
				if (AssetFileUtilities.isAssetFile(resource)) {
					files.add((IFile) resource);
				}
				return true;
			}
		});
		return files;
	}
}
