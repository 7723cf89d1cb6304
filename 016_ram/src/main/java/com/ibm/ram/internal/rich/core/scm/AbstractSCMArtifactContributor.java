package com.ibm.ram.internal.rich.core.scm;

import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.internal.scm.SCMReference;
import com.ibm.ram.rich.core.scm.TeamContributor;
import com.ibm.ram.scm.SCMException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.team.core.RepositoryProvider;

/**
 * The work that every team repository contributor does the same way; a contributor gives the
 * steps that depend on its team repository.
 */
public abstract class AbstractSCMArtifactContributor extends TeamContributor {

	/** The id of the team repository provider of the projects this contributor manages. */
	protected abstract String getRepositoryProviderID();

	/** The reference that an artifact of the manifest holds. */
	protected abstract SCMReference getSCMReference(Artifact scmArtifact) throws SCMException;

	/** Whether two references point into the same project of the same team repository. */
	protected abstract boolean areSCMLocationsEqual(SCMReference ref1, SCMReference ref2);

	/** Imports the project of one artifact; null when there is none to import. */
	protected abstract IProject performImport(boolean useLatestCurrentBranch, boolean useOtherExistingBranch,
			boolean createNewBranch, String branchName, Artifact artifact, Asset asset, List projectsImportedThroughSCM,
			boolean overwrite, IProgressMonitor monitor) throws SCMException;

	/**
	 * Resource to its reference's core and descriptive properties (Properties[2]), for the resources
	 * this contributor manages.
	 */
	protected abstract HashMap createResourceToReferenceMap(IResource[] scmResources, IResource assetResource,
			AssetInformation asset) throws SCMException;

	protected abstract void primCheckinSCMManagedResource(IResource resource) throws SCMException;

	/** The artifacts of the map that cannot be published. */
	protected abstract List primGetUnPublishableArtifacts(HashMap projectSCMResourceToArtifactMap,
			IResource assetResource) throws SCMException;

	/** Adds the resources below this one that have to be checked in. */
	protected abstract void determineChildrenToCheckin(IResource resource, List resources,
			AbstractSCMArtifactContributor contributor);

	/** Adds the resource unless the list holds it. */
	/**
	 * Whether the resource's project is shared with this contributor's team repository (its
	 * repository provider).
	 */
	public boolean isProjectUnderSCMControl(IResource resource) throws SCMException {
		IProject project = resource != null ? resource.getProject() : null;
		return project != null && project.isAccessible()
				&& RepositoryProvider.getProvider(project, getRepositoryProviderID()) != null;
	}

	protected static void addUnique(List resources, IResource resource) {
		if (resource != null && !resources.contains(resource)) {
			resources.add(resource);
		}
	}

	public IProject[] importAsProjects(boolean useCurrentBranch, boolean useOtherExistingBranch, boolean createNewBranch,
			String branchName, Artifact[] rootArtifacts, boolean overwrite, Asset asset, IProgressMonitor monitor)
			throws SCMException {
		if (monitor == null) {
			monitor = new NullProgressMonitor();
		}
		List projects = new ArrayList();
		monitor.beginTask("", rootArtifacts.length); //$NON-NLS-1$
		try {
			for (int i = 0; i < rootArtifacts.length && !monitor.isCanceled(); i++) {
				IProject project = performImport(useCurrentBranch, useOtherExistingBranch, createNewBranch, branchName,
						rootArtifacts[i], asset, projects, overwrite, new SubProgressMonitor(monitor, 1));
				if (project != null && !projects.contains(project)) {
					projects.add(project);
				}
			}
		} finally {
			monitor.done();
		}
		return (IProject[]) projects.toArray(new IProject[projects.size()]);
	}

	/**
	 * The references of the resources that this contributor manages (null for the others): their
	 * core properties with the kind of team repository ("TEAM_TYPE"), and their descriptive ones.
	 */
	public ReferenceProperties[] createArtifactReferences(IResource[] artifactResources, IResource destResource,
			AssetInformation asset, IProgressMonitor monitor) throws SCMException {
		HashMap references = createResourceToReferenceMap(artifactResources, destResource, asset);
		ReferenceProperties[] result = new ReferenceProperties[artifactResources.length];
		for (int i = 0; i < artifactResources.length; i++) {
			Properties[] reference = references == null ? null : (Properties[]) references.get(artifactResources[i]);
			if (reference != null) {
				final Properties core = reference[0];
				core.setProperty("TEAM_TYPE", getReferenceKindName()); //$NON-NLS-1$
				final Properties descriptive = reference[1];
				result[i] = new ReferenceProperties() {
					public Properties getCoreProperties() {
						return core;
					}

					public Properties getDescriptiveProperties() {
						return descriptive;
					}
				};
			}
		}
		return result;
	}

	public IResource[] getResourcesToCheckIn(IResource[] rootParentResources, IResource assetFileResource)
			throws SCMException {
		List resources = new ArrayList();
		for (int i = 0; i < rootParentResources.length; i++) {
			if (isResourceSCMManaged(rootParentResources[i])) {
				determineChildrenToCheckin(rootParentResources[i], resources, this);
			}
		}
		if (assetFileResource != null && isResourceSCMManaged(assetFileResource)) {
			determineChildrenToCheckin(assetFileResource, resources, this);
		}
		return (IResource[]) resources.toArray(new IResource[resources.size()]);
	}

	public IResource[] checkinResources(IResource[] resourcesToCheckin, IProgressMonitor monitor) throws SCMException {
		if (monitor == null) {
			monitor = new NullProgressMonitor();
		}
		List checkedIn = new ArrayList();
		monitor.beginTask("", resourcesToCheckin.length); //$NON-NLS-1$
		try {
			for (int i = 0; i < resourcesToCheckin.length && !monitor.isCanceled(); i++) {
				primCheckinSCMManagedResource(resourcesToCheckin[i]);
				checkedIn.add(resourcesToCheckin[i]);
				monitor.worked(1);
			}
		} finally {
			monitor.done();
		}
		return (IResource[]) checkedIn.toArray(new IResource[checkedIn.size()]);
	}

	/** A resource can be published unless the contributor finds it unpublishable. */
	public boolean[] canPublish(IResource[] resources) throws SCMException {
		HashMap map = new HashMap();
		for (int i = 0; i < resources.length; i++) {
			map.put(resources[i], resources[i]);
		}
		List unpublishable = primGetUnPublishableArtifacts(map, null);
		boolean[] result = new boolean[resources.length];
		for (int i = 0; i < resources.length; i++) {
			result[i] = unpublishable == null || !unpublishable.contains(resources[i]);
		}
		return result;
	}
}
