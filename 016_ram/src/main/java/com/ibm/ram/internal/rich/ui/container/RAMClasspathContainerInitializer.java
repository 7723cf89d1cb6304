package com.ibm.ram.internal.rich.ui.container;

import com.ibm.ram.internal.rich.core.artifactcache.RAMBuilderCacheManager;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.rich.core.IAssetIdentifier;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.ClasspathContainerInitializer;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

/**
 * Resolves the asset container (com.ibm.ram.ASSET_CONTAINER) that RAMClasspathContainerPage puts on
 * a project's build path: each jar that its path names (machine/GUID/version/#path/name#, one after
 * the other) is fetched from the repository of the connection to that machine into the artifact
 * cache, and goes on the classpath as a library.
 */
public class RAMClasspathContainerInitializer extends ClasspathContainerInitializer {

	private static final Pattern JAR = Pattern.compile("([^/#]+)/([^/#]+)/([^/#]+)/#/?([^#]*)#"); //$NON-NLS-1$

	public void initialize(IPath containerPath, IJavaProject project) throws CoreException {
		File[] jars = getJars(containerPath);
		IClasspathEntry[] entries = new IClasspathEntry[jars.length];
		for (int i = 0; i < jars.length; i++) {
			entries[i] = JavaCore.newLibraryEntry(new Path(jars[i].getAbsolutePath()), null, null);
		}
		JavaCore.setClasspathContainer(containerPath, new IJavaProject[] { project },
				new IClasspathContainer[] { new Container(containerPath, entries) }, null);
	}

	/**
	 * The jars that the container's path names, fetched; a jar whose machine has no connection, or
	 * that the repository does not give, is left out.
	 */
	public static File[] getJars(IPath containerPath) {
		List<File> jars = new ArrayList<File>();
		Matcher matcher = JAR.matcher(containerPath.removeFirstSegments(1).toPortableString());
		while (matcher.find()) {
			RepositoryConnection connection = RepositoryUtilities.findRepositoryByHost(matcher.group(1));
			if (connection == null) {
				continue;
			}
			IAssetIdentifier asset = AssetFileUtilities.createAssetIdentifier(AssetFileUtilities.createAssetIdentification(
					connection, matcher.group(2), matcher.group(3), false, null, null));
			File[] files = RAMBuilderCacheManager.getInstance().getCachedArtifact(asset, matcher.group(4), null,
					new NullProgressMonitor());
			for (int i = 0; i < files.length; i++) {
				if (files[i] != null) {
					jars.add(files[i]);
				}
			}
		}
		return jars.toArray(new File[jars.size()]);
	}

	private static class Container implements IClasspathContainer {

		private final IPath path;

		private final IClasspathEntry[] entries;

		Container(IPath path, IClasspathEntry[] entries) {
			this.path = path;
			this.entries = entries;
		}

		public IClasspathEntry[] getClasspathEntries() {
			return entries;
		}

		public String getDescription() {
			return "Asset Artifacts"; //$NON-NLS-1$
		}

		public int getKind() {
			return K_APPLICATION;
		}

		public IPath getPath() {
			return path;
		}
	}
}
