package com.ibm.ram.internal.rich.core.scm;

import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.internal.rich.core.util.ArtifactUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.team.core.RepositoryProvider;

/**
 * The workspace resources of an asset's artifacts, and those of them that a team repository
 * holds.
 */
public class Utilities {

	public static Artifact[] getAllArtifacts(Asset manifest) {
		return ArtifactUtilities.getAllArtifacts(manifest);
	}

	/** The workspace resources that the artifacts refer to (artifacts without one are left out). */
	public static IResource[] getResources(Artifact[] artifacts) {
		List<IResource> resources = new ArrayList<IResource>();
		for (int i = 0; artifacts != null && i < artifacts.length; i++) {
			IResource resource = ArtifactUtilities.getIResource(artifacts[i]);
			if (resource != null) {
				resources.add(resource);
			}
		}
		return resources.toArray(new IResource[resources.size()]);
	}

	/** The resources whose projects are shared with a team repository. */
	public static IResource[] getSCMResources(IResource[] resources) {
		List<IResource> shared = new ArrayList<IResource>();
		for (int i = 0; i < resources.length; i++) {
			if (resources[i].getProject() != null && RepositoryProvider.getProvider(resources[i].getProject()) != null) {
				shared.add(resources[i]);
			}
		}
		return shared.toArray(new IResource[shared.size()]);
	}

	/** The team repository provider of the resource's project, or null. */
	public static RepositoryProvider getRepositoryProvider(IResource resource) {
		return resource.getProject() == null ? null : RepositoryProvider.getProvider(resource.getProject());
	}

	/**
	 * The files of the resources on the local disk, index for index: null for a null resource or
	 * one with no location.
	 */
	public static File[] getFiles(IResource[] resources) {
		File[] files = new File[resources.length];
		for (int i = 0; i < resources.length; i++) {
			if (resources[i] != null && resources[i].getLocation() != null) {
				files[i] = resources[i].getLocation().toFile();
			}
		}
		return files;
	}

	/** The projects of the resources, index for index. */
	public static IProject[] getProjects(IResource[] resources) {
		IProject[] projects = new IProject[resources.length];
		for (int i = 0; i < resources.length; i++) {
			projects[i] = resources[i].getProject();
		}
		return projects;
	}
}
