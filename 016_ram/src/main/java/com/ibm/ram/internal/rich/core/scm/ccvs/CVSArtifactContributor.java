/*
 * Connects asset artifacts with Eclipse's CVS client. It builds references from the CVS sync info
 * of shared workspace resources, checks a referenced module out as a project, and adds and commits
 * new or changed files. getReference(IResource) finds a project's CVS provider by the nature id,
 * and the static getReference then reads the project folder's sync info and the file's revision.
 * Locations are compared as one string of connection method, host, port and root directory, and
 * performImport uses the same string to find a known repository. Almost every CVS or core failure
 * is rethrown as SCMException; isResourceSCMIgnored and determineChildrenToCheckin swallow theirs
 * instead.
 */
package com.ibm.ram.internal.rich.core.scm.ccvs;

import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.internal.rich.core.scm.AbstractSCMArtifactContributor;
import com.ibm.ram.internal.scm.SCMReference;
import com.ibm.ram.internal.scm.ccvs.CVSReference;
import com.ibm.ram.rich.core.scm.TeamContributor;
import com.ibm.ram.scm.SCMException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.mapping.ResourceMapping;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.team.core.RepositoryProvider;
import org.eclipse.team.internal.ccvs.core.CVSException;
import org.eclipse.team.internal.ccvs.core.CVSTag;
import org.eclipse.team.internal.ccvs.core.CVSTeamProvider;
import org.eclipse.team.internal.ccvs.core.ICVSFolder;
import org.eclipse.team.internal.ccvs.core.ICVSRepositoryLocation;
import org.eclipse.team.internal.ccvs.core.ICVSResource;
import org.eclipse.team.internal.ccvs.core.client.Command;
import org.eclipse.team.internal.ccvs.core.resources.CVSWorkspaceRoot;
import org.eclipse.team.internal.ccvs.core.syncinfo.FolderSyncInfo;
import org.eclipse.team.internal.ccvs.core.util.KnownRepositories;
import org.eclipse.team.internal.ccvs.ui.operations.AddOperation;
import org.eclipse.team.internal.ccvs.ui.operations.CheckoutSingleProjectOperation;
import org.eclipse.team.internal.ccvs.ui.operations.CommitOperation;
import org.eclipse.team.ui.TeamOperation;

/**
 * Contributor to the TeamContributor extension-point for projects shared with CVS: an artifact's
 * reference names the CVS repository location, the project's module and tag and the file's
 * revision; a download checks the module out as a project.
 */
public class CVSArtifactContributor extends AbstractSCMArtifactContributor {

	/**
	 * getReference(IResource) looks a project's provider up by this id, so a project shared with
	 * another provider gets no reference.
	 */
	protected String getRepositoryProviderID() {
		return "org.eclipse.team.cvs.core.cvsnature"; //$NON-NLS-1$
	}

	public String getReferenceKindName() {
		return CVSReference.REFERENCE_KIND_NAME;
	}

	protected SCMReference getSCMReference(Artifact scmArtifact) throws SCMException {
		return CVSReference.parseReferenceValue(scmArtifact.getReference());
	}

	/**
	 * Both references are cast to CVSReference. They point at the same place when the location
	 * string and the repository-relative path match; tag, revision and label play no part.
	 */
	protected boolean areSCMLocationsEqual(SCMReference ref1, SCMReference ref2) {
		CVSReference cvs1 = (CVSReference) ref1, cvs2 = (CVSReference) ref2;
		return location(cvs1).equals(location(cvs2)) && cvs1.getRepositoryRelativePath().equals(cvs2.getRepositoryRelativePath());
	}

	/**
	 * Joins method, host, port and root directory with ':', for example ext:host:2401:/repo; the
	 * string must be built exactly like the one in performImport's loop or no known repository
	 * will match.
	 */
	private static String location(CVSReference ref) {
		CVSReference.RepositoryLocation l = ref.getRepositoryLocation();
		return l.getConnectionMethod() + ':' + l.getHost() + ':' + l.getPort() + ':' + l.getRepositoryDirectory();
	}

	/**
	 * The reference of a resource of a project shared with CVS, or null where CVS does not manage it.
	 */
	public static CVSReference getReference(IResource resource, CVSTeamProvider provider, String label) throws SCMException {
		try {
			// The project folder's sync info supplies the module path and tag. A project without
			// it, or a resource CVS does not manage, yields null rather than an error.
			ICVSResource cvsResource = CVSWorkspaceRoot.getCVSResourceFor(resource);
			FolderSyncInfo info = CVSWorkspaceRoot.getCVSFolderFor(resource.getProject()).getFolderSyncInfo();
			if (info == null || !isManaged(cvsResource)) {
				return null;
			}
			ICVSRepositoryLocation location = provider.getRemoteLocation();
			// A project with no sticky tag is taken as being on CVSTag.DEFAULT.
			CVSTag tag = info.getTag() == null ? CVSTag.DEFAULT : info.getTag();
			// Only files carry a revision; folders and projects get null and are flagged as
			// container references by the constructor's first argument.
			String revision = resource.getType() == IResource.FILE ? cvsResource.getSyncInfo().getRevision() : null;
			return new CVSReference(resource.getType() != IResource.FILE, resource.getFullPath().toString(),
					new CVSReference.RepositoryLocation(location.getMethod().getName(), location.getHost(), Integer
							.toString(location.getPort()), location.getRootDirectory()), info.getRepository(), resource
							.getProject().getName(), new CVSReference.Tag(tag.getName(), tag.getType()), label, revision);
		} catch (CVSException e) {
			throw new SCMException(e.getMessage(), e);
		}
	}

	/**
	 * A folder counts as managed when it holds CVS metadata, a file when CVS manages it.
	 */
	private static boolean isManaged(ICVSResource cvsResource) throws CVSException {
		return cvsResource.isFolder() ? ((ICVSFolder) cvsResource).isCVSFolder() : cvsResource.isManaged();
	}

	/**
	 * Checks the artifact's module out as its project from a repository location that the workspace
	 * knows (the UI contributor creates it first), on the reference's tag or on the branch given.
	 */
	protected IProject performImport(boolean useLatestCurrentBranch, boolean useOtherExistingBranch, boolean createNewBranch,
			String branchName, Artifact artifact, Asset asset, List projectsImportedThroughSCM, boolean overwrite,
			IProgressMonitor monitor) throws SCMException {
		CVSReference ref = CVSReference.parseReferenceValue(artifact.getReference());
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(ref.getName());
		// An existing project is returned as it is when it is already in
		// projectsImportedThroughSCM (several artifacts of one project) or when overwrite is off;
		// otherwise it is deleted before the checkout.
		if (project.exists()) {
			if (projectsImportedThroughSCM.contains(project) || !overwrite) {
				return project;
			}
			removeExistingProject(project, monitor);
		}
		ICVSRepositoryLocation repository = null;
		// Each known repository's location is rebuilt in the same form and compared; the last
		// match wins, and no match raises SCMException.
		ICVSRepositoryLocation[] known = KnownRepositories.getInstance().getRepositories();
		for (int i = 0; i < known.length; i++) {
			if (location(ref).equals(known[i].getMethod().getName() + ':' + known[i].getHost() + ':' + known[i].getPort()
					+ ':' + known[i].getRootDirectory())) {
				repository = known[i];
			}
		}
		if (repository == null) {
			throw new SCMException("No CVS repository location " + location(ref) + " is defined"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// With useOtherExistingBranch, branchName is checked out as a branch tag; otherwise the
		// tag name and type stored in the reference are used.
		CVSTag tag = useOtherExistingBranch ? new CVSTag(branchName, CVSTag.BRANCH) : new CVSTag(ref.getTag().getName(),
				ref.getTag().getType());
		// Checks the module at the reference's repository-relative path out into the project of
		// the reference's name.
		run(new CheckoutSingleProjectOperation(null, repository.getRemoteFolder(ref.getRepositoryRelativePath(), tag),
				project, null, false), monitor);
		return project;
	}

	/**
	 * A null monitor is replaced by a NullProgressMonitor, and any exception the operation throws
	 * is wrapped in SCMException.
	 */
	private static void run(TeamOperation operation, IProgressMonitor monitor) throws SCMException {
		try {
			operation.run(monitor == null ? new NullProgressMonitor() : monitor);
		} catch (Exception e) {
			throw new SCMException(e.getMessage(), e);
		}
	}

	protected HashMap createResourceToReferenceMap(IResource[] scmResources, IResource assetResource, AssetInformation asset)
			throws SCMException {
		// Only resources with a CVS reference get an entry, holding their core and descriptive
		// properties, so the map can have fewer keys than the array has resources.
		HashMap map = new HashMap();
		for (int i = 0; i < scmResources.length; i++) {
			CVSReference ref = getReference(scmResources[i]);
			if (ref != null) {
				map.put(scmResources[i], new Properties[] { ref.getCoreProperties(), ref.getDescriptiveProperties() });
			}
		}
		return map;
	}

	/**
	 * A resource without a project, or whose project is not shared with CVS, gets null; the label
	 * passed on is always null.
	 */
	private CVSReference getReference(IResource resource) throws SCMException {
		RepositoryProvider provider = resource.getProject() == null ? null : RepositoryProvider.getProvider(resource
				.getProject(), getRepositoryProviderID());
		return provider == null ? null : getReference(resource, (CVSTeamProvider) provider, null);
	}

	public TeamContributor.ReferenceProperties[] getSCMInfo(IResource[] resources, IProgressMonitor monitor) throws SCMException {
		// The result runs parallel to the input, and entries for resources without a CVS reference
		// stay null.
		TeamContributor.ReferenceProperties[] result = new TeamContributor.ReferenceProperties[resources.length];
		for (int i = 0; i < resources.length; i++) {
			CVSReference ref = getReference(resources[i]);
			if (ref != null) {
				final Properties core = ref.getCoreProperties();
				// Adds the server host, the reference kind and the repository directory to the
				// core properties taken from the reference.
				core.put("TEAM_SERVER", ref.getRepositoryLocation().getHost()); //$NON-NLS-1$
				core.put("TEAM_TYPE", getReferenceKindName()); //$NON-NLS-1$
				core.put("TEAM_AREA", ref.getRepositoryLocation().getRepositoryDirectory()); //$NON-NLS-1$
				final Properties descriptive = ref.getDescriptiveProperties();
				result[i] = new TeamContributor.ReferenceProperties() {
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

	/** Adds the resource to CVS where it is new, then commits it. */
	protected void primCheckinSCMManagedResource(IResource resource) throws SCMException {
		// Both operations act on the resource's mapping. A resource CVS does not yet manage is
		// added first, so that the commit includes it.
		ResourceMapping[] mapping = { resource.getAdapter(ResourceMapping.class) };
		try {
			if (!CVSWorkspaceRoot.getCVSResourceFor(resource).isManaged()) {
				run(new AddOperation(null, mapping), null);
			}
		} catch (CVSException e) {
			throw new SCMException(e.getMessage(), e);
		}
		// The null monitor makes run supply a NullProgressMonitor; the commit comment is fixed.
		run(new CommitOperation(null, mapping, Command.NO_LOCAL_OPTIONS, "Published to the asset repository"), null); //$NON-NLS-1$
	}

	/** A resource that CVS does not manage, or whose changes are not committed, has no reference that holds it. */
	protected List primGetUnPublishableArtifacts(HashMap projectSCMResourceToArtifactMap, IResource assetResource)
			throws SCMException {
		// Only resources in projects under SCM control are checked. A new or modified one is
		// listed because no CVS revision yet holds its current content.
		List unpublishable = new ArrayList();
		for (Iterator it = projectSCMResourceToArtifactMap.keySet().iterator(); it.hasNext();) {
			IResource resource = (IResource) it.next();
			if (isProjectUnderSCMControl(resource) && (!isResourceSCMManaged(resource) || isSCMResourceModified(resource))) {
				unpublishable.add(resource);
			}
		}
		return unpublishable;
	}

	/** Adds the resource and the resources below it that are new or changed and not ignored. */
	protected void determineChildrenToCheckin(IResource resource, List resources, AbstractSCMArtifactContributor contributor) {
		// The ignore test uses the given contributor, not this one. A file that is not ignored and
		// is new or changed is added once, a container that is not ignored is walked recursively,
		// and an ignored resource is skipped with its subtree.
		try {
			if (!contributor.isResourceSCMIgnored(resource) && resource.getType() == IResource.FILE
					&& (!isResourceSCMManaged(resource) || isSCMResourceModified(resource))) {
				addUnique(resources, resource);
			} else if (resource instanceof IContainer && !contributor.isResourceSCMIgnored(resource)) {
				IResource[] members = ((IContainer) resource).members();
				for (int i = 0; i < members.length; i++) {
					determineChildrenToCheckin(members[i], resources, contributor);
				}
			}
		} catch (CoreException e) {
			// a resource that cannot be read is left out
		} catch (SCMException e) {
			// a resource that cannot be read is left out
		}
	}

	public void removeExistingProject(IProject project, IProgressMonitor monitor) throws SCMException {
		try {
			// Forces the delete and removes the project's content on disk.
			project.delete(true, true, monitor);
		} catch (CoreException e) {
			throw new SCMException(e.getMessage(), e);
		}
	}

	public boolean isResourceSCMManaged(IResource resource) throws SCMException {
		try {
			return isManaged(CVSWorkspaceRoot.getCVSResourceFor(resource));
		} catch (CVSException e) {
			throw new SCMException(e.getMessage(), e);
		}
	}

	public boolean isSCMResourceModified(IResource resource) throws SCMException {
		try {
			return CVSWorkspaceRoot.getCVSResourceFor(resource).isModified(null);
		} catch (CVSException e) {
			throw new SCMException(e.getMessage(), e);
		}
	}

	public boolean isResourceSCMIgnored(IResource resource) {
		try {
			return CVSWorkspaceRoot.getCVSResourceFor(resource).isIgnored();
		} catch (CVSException e) {
			// A CVS error counts as not ignored, so the resource stays in the checkin walk.
			return false;
		}
	}
}
