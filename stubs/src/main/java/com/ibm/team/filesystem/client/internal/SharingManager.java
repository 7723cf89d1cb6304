/*
 * Stand-in for the Jazz team server's file system client (not served by any registry): a project of
 * this workspace is shared with a component of a repository workspace on the loopback team server
 * (LoopbackSCM) when it is loaded from there or shared by Team > Share Project; the share is kept in
 * the project (a persistent property), the project's files are the folder of the project's name in
 * the component, and a file whose content differs from the repository workspace's is a pending change.
 * The login to a repository is kept (a persistent property of the workspace) for later sessions.
 */
package com.ibm.team.filesystem.client.internal;

import com.ibm.team.filesystem.client.FileSystemClientException;
import com.ibm.team.filesystem.client.ILocalChange;
import com.ibm.team.filesystem.client.ILocalChangeManager;
import com.ibm.team.filesystem.client.IShare;
import com.ibm.team.filesystem.client.IShareable;
import com.ibm.team.filesystem.client.ISharingDescriptor;
import com.ibm.team.filesystem.client.ISharingManager;
import com.ibm.team.filesystem.rcp.core.internal.SharingProvider;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.TeamPlatform;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.client.LoopbackSCM;
import com.ibm.team.scm.client.SCMPlatform;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IContextHandle;
import com.ibm.team.scm.common.IWorkspaceHandle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.team.core.RepositoryProvider;

/**
 * The shares of this workspace: its projects shared with a repository workspace's component.
 */
public class SharingManager implements ISharingManager {

	/** The share of a project: repository URI, workspace id, component id and name, one a line. */
	static final QualifiedName SHARE = new QualifiedName("com.ibm.team.filesystem.client", "share"); //$NON-NLS-1$ //$NON-NLS-2$

	/** Tells whether a shared file is kept out of the repository. */
	public interface IgnoreManager {
		boolean shouldBeIgnored(IShareable shareable);
	}

	/** Shares the project with the component of the repository workspace. */
	public static void share(IProject project, String repositoryURI, IWorkspaceHandle workspace, IComponentHandle component,
			String componentName) throws CoreException {
		project.setPersistentProperty(SHARE, repositoryURI + '\n' + workspace.getItemId().getUuidValue() + '\n'
				+ component.getItemId().getUuidValue() + '\n' + componentName);
		RepositoryProvider.map(project, SharingProvider.ID);
	}

	/**
	 * The share of the project, or null where it is not shared. Its repository is logged in to with
	 * the login kept when the project was shared, as the team client does at its start.
	 */
	public static Share getShare(IProject project) {
		try {
			String share = project.isAccessible() && RepositoryProvider.getProvider(project, SharingProvider.ID) != null
					? project.getPersistentProperty(SHARE) : null;
			if (share == null) {
				return null;
			}
			Share found = new Share(project, share.split("\n")); //$NON-NLS-1$
			ITeamRepository repository = TeamPlatform.getTeamRepositoryService().getTeamRepository(found.repositoryURI);
			String login = ResourcesPlugin.getWorkspace().getRoot().getPersistentProperty(login(found.repositoryURI));
			if (!repository.loggedIn() && login != null) {
				repository.registerLoginHandler(login(login.substring(0, login.indexOf('\n')), login.substring(login.indexOf('\n') + 1)));
				try {
					repository.login(null);
				} catch (TeamRepositoryException e) {
					// the share is still there; the repository answers nothing until it is logged in to
				}
			}
			return found;
		} catch (CoreException e) {
			return null;
		}
	}

	/** Logs in to the repository as the user, and keeps the login for later sessions. */
	public static void login(ITeamRepository repository, String user, String password) throws TeamRepositoryException,
			CoreException {
		repository.registerLoginHandler(login(user, password));
		repository.login(null);
		ResourcesPlugin.getWorkspace().getRoot().setPersistentProperty(login(repository.getRepositoryURI()), user + '\n' + password);
	}

	private static QualifiedName login(String repositoryURI) {
		return new QualifiedName(SHARE.getQualifier(), "login " + repositoryURI); //$NON-NLS-1$
	}

	private static ITeamRepository.ILoginHandler login(final String user, final String password) {
		return new ITeamRepository.ILoginHandler() {
			public ILoginInfo challenge(ITeamRepository repository) {
				return new ILoginInfo() {
					public String getUserId() {
						return user;
					}

					public String getPassword() {
						return password;
					}
				};
			}
		};
	}

	public IShare[] allShares() {
		List<IShare> shares = new ArrayList<IShare>();
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			Share share = getShare(project);
			if (share != null) {
				shares.add(share);
			}
		}
		return shares.toArray(new IShare[shares.size()]);
	}

	/**
	 * The changes are read from the files each time they are asked for: a file of a share whose
	 * content is not the repository workspace's.
	 */
	public ILocalChangeManager getLocalChangeManager() {
		return new ILocalChangeManager() {
			public ILocalChange[] getPendingChanges(IShareable[] shareables) {
				List<ILocalChange> changes = new ArrayList<ILocalChange>();
				for (IShareable each : shareables) {
					Shareable shareable = (Shareable) each;
					IResource resource = ResourcesPlugin.getWorkspace().getRoot().findMember(shareable.path);
					if (resource instanceof IFile) {
						LoopbackSCM.Entry entry = shareable.entry();
						byte[] content = read((IFile) resource);
						if (content != null && (entry == null || !Arrays.equals(content, entry.content))) {
							changes.add(new LocalChange(shareable, content));
						}
					}
				}
				return changes.toArray(new ILocalChange[changes.size()]);
			}

			public void syncPendingChanges(IContextHandle workspace, IComponentHandle component, IPath root) {
			}
		};
	}

	public static byte[] read(IFile file) {
		try {
			InputStream in = file.getContents(true);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
					out.write(buffer, 0, n);
				}
				return out.toByteArray();
			} finally {
				in.close();
			}
		} catch (CoreException e) {
			return null;
		} catch (IOException e) {
			return null;
		}
	}

	public IPath getDefaultCFARoot() {
		return ResourcesPlugin.getWorkspace().getRoot().getLocation();
	}

	/** Derived resources (a build's output) are not kept in the repository. */
	public IgnoreManager getIgnoreManager() {
		return new IgnoreManager() {
			public boolean shouldBeIgnored(IShareable shareable) {
				IResource resource = ResourcesPlugin.getWorkspace().getRoot().findMember(((Shareable) shareable).path);
				return resource != null && resource.isDerived(IResource.CHECK_ANCESTORS);
			}
		};
	}

	/** A project shared with a component: its files are the component's folder of its name. */
	public static final class Share implements IShare, ISharingDescriptor {

		final IProject project;

		final String repositoryURI, componentName;

		final IWorkspaceHandle workspace;

		final IComponentHandle component;

		Share(IProject project, String[] share) {
			this.project = project;
			repositoryURI = share[0];
			final UUID workspaceId = UUID.valueOf(share[1]), componentId = UUID.valueOf(share[2]);
			componentName = share[3];
			workspace = new IWorkspaceHandle() {
				public UUID getItemId() {
					return workspaceId;
				}
			};
			component = new IComponentHandle() {
				public UUID getItemId() {
					return componentId;
				}
			};
		}

		public IShareable getShareable(IPath path, boolean folder) {
			return project.getFullPath().isPrefixOf(path) ? new Shareable(this, path) : null;
		}

		public ISharingDescriptor getSharingDescriptor() {
			return this;
		}

		public boolean associatedWithWorkspace() {
			return true;
		}

		public String getRepositoryUri() {
			return repositoryURI;
		}

		public IContextHandle getConnectionHandle() {
			return workspace;
		}

		public IComponentHandle getComponent() {
			return component;
		}

		public String getComponentName() {
			return componentName;
		}

		/** The files of the component in the repository workspace; null where it can't be asked. */
		public Map<String, LoopbackSCM.Entry> files() {
			ITeamRepository repository = TeamPlatform.getTeamRepositoryService().getTeamRepository(repositoryURI);
			try {
				IWorkspaceConnection connection = SCMPlatform.getWorkspaceManager(repository).getWorkspaceConnection(workspace, null);
				return LoopbackSCM.of(repository).files(connection.getResolvedWorkspace(), component);
			} catch (TeamRepositoryException e) {
				return null;
			}
		}
	}

	/** A file or folder of a share, by its path in the Eclipse workspace. */
	public static final class Shareable implements IShareable {

		final Share share;

		final IPath path;

		Shareable(Share share, IPath path) {
			this.share = share;
			this.path = path;
		}

		public IShare getShare() {
			return share;
		}

		/** The path of the file in the component: from the project's folder on. */
		public String componentPath() {
			return path.makeRelative().toString();
		}

		LoopbackSCM.Entry entry() {
			Map<String, LoopbackSCM.Entry> files = share.files();
			return files == null ? null : files.get(componentPath());
		}

		public IItemHandle getVersionable() {
			LoopbackSCM.Entry entry = entry();
			return entry == null ? null : entry.handle();
		}
	}

	/** A shared file whose content is not the repository workspace's. */
	public static final class LocalChange implements ILocalChange {

		public final Shareable shareable;

		public final byte[] content;

		LocalChange(Shareable shareable, byte[] content) {
			this.shareable = shareable;
			this.content = content;
		}
	}

	/** A resource of a shared project is a shareable of its share. */
	public static final class ShareableAdapterFactory implements IAdapterFactory {

		public <T> T getAdapter(Object adaptable, Class<T> type) {
			IResource resource = (IResource) adaptable;
			Share share = type == IShareable.class && resource.getProject() != null ? getShare(resource.getProject()) : null;
			return share == null ? null : type.cast(share.getShareable(resource.getFullPath(), resource.getType() != IResource.FILE));
		}

		public Class<?>[] getAdapterList() {
			return new Class<?>[] { IShareable.class };
		}
	}
}
