package com.ibm.ram.rich.core.scm;

import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.ReferenceKind;
import com.ibm.ram.scm.SCMException;

import java.util.Properties;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * A team repository (SCM) that assets' artifacts can live in. A contributor imports the artifacts
 * that reference it as projects, makes the references of workspace resources that it manages, and
 * checks resources in. Contributors register at the rich client's teamContributor extension point
 * by the kinds of reference they handle.
 */
public abstract class TeamContributor {

	/**
	 * The reference of one resource: the properties that locate it (kept in the manifest) and those
	 * that describe it to people.
	 */
	public interface ReferenceProperties {

		Properties getCoreProperties();

		Properties getDescriptiveProperties();
	}

	/** The name of the kind of references this contributor makes. */
	public abstract String getReferenceKindName();

	public boolean canHandleReferenceKind(ReferenceKind referenceKind) {
		return referenceKind != null && getReferenceKindName() != null
				&& getReferenceKindName().equals(referenceKind.getName());
	}

	/**
	 * Imports the projects that these artifacts reference into the workspace, on the current
	 * branch, another existing one or a new one.
	 */
	public abstract IProject[] importAsProjects(boolean useCurrentBranch, boolean useOtherExistingBranch,
			boolean createNewBranch, String branchName, Artifact[] rootArtifacts, boolean overwrite, Asset asset,
			IProgressMonitor monitor) throws SCMException;

	/** The references of these resources, to be artifacts of the asset. */
	public abstract ReferenceProperties[] createArtifactReferences(IResource[] artifactResources, IResource destResource,
			AssetInformation asset, IProgressMonitor monitor) throws SCMException;

	/** The team repository's information about these resources (null for one it does not manage). */
	public abstract ReferenceProperties[] getSCMInfo(IResource[] resources, IProgressMonitor monitor) throws SCMException;

	/** The resources below these that have to be checked in before the asset is submitted. */
	public abstract IResource[] getResourcesToCheckIn(IResource[] rootParentResources, IResource assetFileResource)
			throws SCMException;

	/** Checks the resources in; the ones that were. */
	public abstract IResource[] checkinResources(IResource[] resourcesToCheckin, IProgressMonitor monitor)
			throws SCMException;

	/** Removes a project that an import replaces. */
	public abstract void removeExistingProject(IProject project, IProgressMonitor monitor) throws SCMException;

	public abstract boolean isResourceSCMManaged(IResource resource) throws SCMException;

	public abstract boolean isSCMResourceModified(IResource resource) throws SCMException;

	public abstract boolean isResourceSCMIgnored(IResource resource);

	public abstract boolean isProjectUnderSCMControl(IResource resource) throws SCMException;

	/** For each resource, whether it can be published as an artifact. */
	public boolean[] canPublish(IResource[] resources) throws SCMException {
		boolean[] result = new boolean[resources.length];
		java.util.Arrays.fill(result, true);
		return result;
	}

	public boolean supportsBranchCreation() {
		return true;
	}

	/** Whether a new branch may have this name. */
	public IStatus validateBranchName(String branchName) {
		return Status.OK_STATUS;
	}

	/** Called before the contributor is first used. */
	public void activate() {
	}
}
