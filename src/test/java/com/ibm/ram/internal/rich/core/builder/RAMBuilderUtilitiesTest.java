/*
 * Entry keys take the form GUID#version#paths, with several artifact paths joined by '///'. The
 * first test works on RAMCopyArtifactEntry objects directly. The others hand RAMBuilderUtilities
 * java.lang.reflect.Proxy objects for IFile, IProject, IProjectDescription and IContainer that
 * answer only the method names they check and return null otherwise. Those tests observe the
 * outcome through what the proxies were asked or given, such as the nature list written back or
 * whether the file was written.
 */
package com.ibm.ram.internal.rich.core.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.Path;

import org.junit.Test;

import com.ibm.ram.internal.rich.core.artifactcache.RAMCopyArtifactEntry;

/**
 * The entries of a project's control file as the builder's resolutions change them: the entries
 * of one asset version, and an artifact taken out of an entry.
 */
public class RAMBuilderUtilitiesTest {

	@Test
	public void entriesOfTheSameAssetVersionAreFoundAndLoseTheirArtifacts() {
		// This key carries two artifact paths joined by '///'.
		RAMCopyArtifactEntry first = new RAMCopyArtifactEntry("G-1#1.0#lib/a.jar///lib/b.jar", "libs");
		RAMCopyArtifactEntry second = new RAMCopyArtifactEntry("G-1#1.0#doc/readme.txt", "docs");
		RAMCopyArtifactEntry otherVersion = new RAMCopyArtifactEntry("G-1#2.0#lib/a.jar", "libs");

		// Matching uses the GUID and version of the given key, so both 1.0 entries come back in
		// list order, whatever their paths, and the 2.0 entry is left out.
		RAMCopyArtifactEntry[] same = RAMBuilderUtilities.findEntriesFromSameAsset("G-1#1.0#lib/a.jar",
				Arrays.asList(first, second, otherVersion));
		assertEquals(Arrays.asList(first, second), Arrays.asList(same));

		// Removing lib/a.jar leaves lib/b.jar with no separator left over, and the entry key is
		// rebuilt to match.
		RAMBuilderUtilities.removeArtifactPathsFromEntry(first, new String[] { "lib/a.jar" });
		assertEquals("lib/b.jar", first.getArtifactPath());
		assertEquals("G-1#1.0#lib/b.jar", first.getEntryKey());
	}

	/** R16: the builder action offers to create the control file of a project that has none. */
	@Test
	public void aProjectWithoutControlFileHasNone() {
		// Runs the same setup twice, once with a file that does not exist and once with one that
		// does.
		for (boolean exists : new boolean[] { false, true }) {
			IFile file = (IFile) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IFile.class },
					(proxy, method, args) -> "exists".equals(method.getName()) ? exists : null);
			IProject project = (IProject) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IProject.class },
					(proxy, method, args) -> "rambuild.xml".equals(args[0]) ? file : null);
			if (exists) {
				// An existing file is returned as the same object, and a missing one gives null.
				assertSame(file, RAMBuilderUtilities.getProjectControlFile(project));
			} else {
				assertNull(RAMBuilderUtilities.getProjectControlFile(project));
			}
		}
	}

	/** R16: creating the control file (Create and open RAM Builder configuration) gives the project the builder's nature. */
	@Test
	public void theControlFileComesWithTheBuildersNature() {
		// A one-element array holds the nature list so the lambda can replace it when setNatureIds
		// is called.
		String[][] natures = { { "org.eclipse.jdt.core.javanature" } };
		IProjectDescription description = (IProjectDescription) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IProjectDescription.class }, (proxy, method, args) -> {
					// setNatureIds stores its argument and getNatureIds returns what was stored,
					// so the test sees the list the code wrote.
					if ("setNatureIds".equals(method.getName())) {
						natures[0] = (String[]) args[0];
					}
					return "getNatureIds".equals(method.getName()) ? natures[0] : null;
				});
		IFile file = (IFile) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IFile.class },
				(proxy, method, args) -> "exists".equals(method.getName()) ? true : null);
		// The project is open and reports no nature, and getFile returns a file that already
		// exists.
		IProject project = (IProject) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IProject.class },
				(proxy, method, args) -> "isOpen".equals(method.getName()) ? true : "hasNature".equals(method.getName()) ? false
						: "getDescription".equals(method.getName()) ? description : "getFile".equals(method.getName()) ? file : null);

		RAMBuilderUtilities.createControlFileIfNecessary(project);

		// The existing Java nature stays first and the builder's nature is appended after it.
		assertEquals(Arrays.asList("org.eclipse.jdt.core.javanature", RAMNature.NATURE_ID), Arrays.asList(natures[0]));
	}

	/** R17: linking artifacts into a project whose control file cannot be read keeps that file as it is. */
	@Test
	public void aControlFileThatCannotBeReadIsNotOverwrittenByALink() {
		// Turns true once the file's setContents or create is called.
		boolean[] written = { false };
		IFile file = (IFile) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IFile.class },
				(proxy, method, args) -> {
					written[0] |= "setContents".equals(method.getName()) || "create".equals(method.getName());
					// getContents opens a rambuild element and an entry but never closes rambuild,
					// so the document cannot be parsed; each call returns a new stream.
					return "exists".equals(method.getName()) ? true : "getContents".equals(method.getName())
							? new ByteArrayInputStream("<rambuild>\n\t<entry key=\"G-1#1.0#lib/a.jar\" destination=\"lib\"/>\n".getBytes())
							: null;
				});
		// The project is open and already has the nature, so linking goes to the existing control
		// file.
		IProject project = (IProject) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IProject.class },
				(proxy, method, args) -> "isOpen".equals(method.getName()) || "hasNature".equals(method.getName()) ? true
						: "getFile".equals(method.getName()) ? file : null);
		// The destination returns the project for getProject and the path docs for every other
		// call.
		IContainer destination = (IContainer) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IContainer.class },
				(proxy, method, args) -> "getProject".equals(method.getName()) ? project : new Path("docs"));

		// Links asset G-2, version 1.0, named Docs, with an empty list of artifact paths, into
		// that destination.
		RAMBuilderUtilities.processArtifactsToLink(destination, false, "G-2", "1.0", "Docs", null, new String[0]);

		// No call to setContents or create means the unreadable control file was left as it was.
		assertFalse(written[0]);
	}
}
