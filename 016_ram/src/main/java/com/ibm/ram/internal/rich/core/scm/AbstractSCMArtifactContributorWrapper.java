/*
 * Stands in for a team repository contributor that may not be installed. The constructor asks the
 * subclass whether the repository's plug-ins are present, and only then loads the named
 * contributor class reflectively into contributorInstance. Every other method forwards to that
 * instance when it exists. Otherwise it gives a neutral answer: null for arrays and names, false
 * for queries, no action for commands, all false for canPublish, and the base class's check for
 * branch names. TeamContributorManager activates the wrapper after creating it from the extension
 * point.
 */
package com.ibm.ram.internal.rich.core.scm;

import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.ReferenceKind;
import com.ibm.ram.rich.core.scm.TeamContributor;
import com.ibm.ram.scm.SCMException;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

/**
 * The contributor that the extension point creates for a team repository: it holds the real
 * contributor, created by its class name only when the team repository's plug-ins are installed,
 * and hands each call on to it. Without it, the wrapper does nothing.
 */
public abstract class AbstractSCMArtifactContributorWrapper extends TeamContributor implements IExecutableExtension {

	/**
	 * One logger is shared by all wrappers and records only contributors that fail to load.
	 */
	private static Logger logger = Logger.getLogger(AbstractSCMArtifactContributorWrapper.class.getName());

	/** The real contributor, or null when the team repository is not installed. */
	protected TeamContributor contributorInstance = null;

	protected AbstractSCMArtifactContributorWrapper(String contributorClassName) {
		// isSCMFound is abstract and called here, so a subclass's version runs before that
		// subclass's own field initializers. It must not rely on them.
		if (isSCMFound()) {
			try {
				// Any Throwable is caught, including a linkage error raised when the repository's
				// classes are missing. It is logged as a warning and leaves contributorInstance
				// null, so the wrapper is still created and just does nothing.
				contributorInstance = instantiateContributor(contributorClassName);
			} catch (Throwable e) {
				logger.log(Level.WARN, "Unable to instantiate contributor through wrapper class: " + contributorClassName, e); //$NON-NLS-1$
			}
		}
	}

	/** Whether the team repository's plug-ins are installed; called from the constructor. */
	protected abstract boolean isSCMFound();

	public TeamContributor instantiateContributor(String contributorClassName) throws InstantiationException,
			IllegalAccessException, ClassNotFoundException {
		// Class.forName(String) resolves the name through this class's class loader. newInstance
		// needs an accessible no-argument constructor, and the cast fails unless the class is a
		// TeamContributor.
		return (TeamContributor) Class.forName(contributorClassName).newInstance();
	}

	public void setInitializationData(IConfigurationElement config, String propertyName, Object data)
			throws CoreException {
		// The extension's configuration goes on only when the real contributor takes it;
		// instanceof is false for null, which also covers the missing case.
		if (contributorInstance instanceof IExecutableExtension) {
			((IExecutableExtension) contributorInstance).setInitializationData(config, propertyName, data);
		}
	}

	public String getReferenceKindName() {
		return contributorInstance == null ? null : contributorInstance.getReferenceKindName();
	}

	public boolean canHandleReferenceKind(ReferenceKind referenceKind) {
		return contributorInstance != null && contributorInstance.canHandleReferenceKind(referenceKind);
	}

	public IProject[] importAsProjects(boolean useCurrentBranch, boolean useOtherExistingBranch, boolean createNewBranch,
			String branchName, Artifact[] rootArtifacts, boolean overwrite, Asset asset, IProgressMonitor monitor)
			throws SCMException {
		// With no contributor this gives null rather than an empty array, as do the other
		// array-returning methods below, so callers must handle null.
		return contributorInstance == null ? null : contributorInstance.importAsProjects(useCurrentBranch,
				useOtherExistingBranch, createNewBranch, branchName, rootArtifacts, overwrite, asset, monitor);
	}

	public ReferenceProperties[] createArtifactReferences(IResource[] artifactResources, IResource destResource,
			AssetInformation asset, IProgressMonitor monitor) throws SCMException {
		return contributorInstance == null ? null : contributorInstance.createArtifactReferences(artifactResources,
				destResource, asset, monitor);
	}

	public ReferenceProperties[] getSCMInfo(IResource[] resources, IProgressMonitor monitor) throws SCMException {
		return contributorInstance == null ? null : contributorInstance.getSCMInfo(resources, monitor);
	}

	public IResource[] getResourcesToCheckIn(IResource[] rootParentResources, IResource assetFileResource)
			throws SCMException {
		return contributorInstance == null ? null : contributorInstance.getResourcesToCheckIn(rootParentResources,
				assetFileResource);
	}

	public IResource[] checkinResources(IResource[] resourcesToCheckin, IProgressMonitor monitor) throws SCMException {
		return contributorInstance == null ? null : contributorInstance.checkinResources(resourcesToCheckin, monitor);
	}

	public void removeExistingProject(IProject project, IProgressMonitor monitor) throws SCMException {
		// Commands such as removing a project or activating are silently skipped when there is no
		// contributor.
		if (contributorInstance != null) {
			contributorInstance.removeExistingProject(project, monitor);
		}
	}

	public boolean isResourceSCMManaged(IResource resource) throws SCMException {
		return contributorInstance != null && contributorInstance.isResourceSCMManaged(resource);
	}

	public boolean isSCMResourceModified(IResource resource) throws SCMException {
		return contributorInstance != null && contributorInstance.isSCMResourceModified(resource);
	}

	public boolean isResourceSCMIgnored(IResource resource) {
		return contributorInstance != null && contributorInstance.isResourceSCMIgnored(resource);
	}

	public boolean isProjectUnderSCMControl(IResource resource) throws SCMException {
		return contributorInstance != null && contributorInstance.isProjectUnderSCMControl(resource);
	}

	public boolean[] canPublish(IResource[] resources) throws SCMException {
		// With no contributor, new boolean[n] is all false, so three resources give {false, false,
		// false} and nothing can be published. The array's length is read even then, so resources
		// must not be null.
		return contributorInstance == null ? new boolean[resources.length] : contributorInstance.canPublish(resources);
	}

	public boolean supportsBranchCreation() {
		return contributorInstance != null && contributorInstance.supportsBranchCreation();
	}

	public IStatus validateBranchName(String branchName) {
		// With no contributor, the base TeamContributor's own validation decides.
		return contributorInstance == null ? super.validateBranchName(branchName) : contributorInstance
				.validateBranchName(branchName);
	}

	public void activate() {
		if (contributorInstance != null) {
			contributorInstance.activate();
		}
	}
}
