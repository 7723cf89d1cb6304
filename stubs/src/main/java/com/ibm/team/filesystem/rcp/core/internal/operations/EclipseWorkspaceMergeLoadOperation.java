/*
 * Stand-in for the Jazz team server's file system client (not served by any registry): loads folders
 * of a repository workspace's component on the loopback team server (LoopbackSCM) into the Eclipse
 * workspace, each as a project of the folder's name shared with the component (SharingManager). Where
 * a project of that name already has content, the handler decides: the folder is loaded over it only
 * where the handler gives the collision a load location.
 */
package com.ibm.team.filesystem.rcp.core.internal.operations;

import com.ibm.team.filesystem.client.FileSystemClientException;
import com.ibm.team.filesystem.client.internal.SharingManager;
import com.ibm.team.filesystem.client.operations.ICollision;
import com.ibm.team.filesystem.client.operations.ILoadLocation;
import com.ibm.team.filesystem.client.operations.LoadDilemmaHandler;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.client.LoopbackSCM;
import com.ibm.team.scm.common.IComponent;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IFolderHandle;
import com.ibm.team.scm.common.IWorkspaceHandle;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/** Loads folders of repository workspaces' components into the Eclipse workspace. */
public class EclipseWorkspaceMergeLoadOperation {

	private final LoadDilemmaHandler handler;

	private final List<Object[]> requests = new ArrayList<Object[]>();

	public EclipseWorkspaceMergeLoadOperation(LoadDilemmaHandler handler) {
		this.handler = handler;
	}

	public void requestLoad(IWorkspaceConnection workspace, IComponentHandle component, Collection<IFolderHandle> folders) {
		requests.add(new Object[] { workspace, component, folders });
	}

	public void run(IProgressMonitor monitor) throws TeamRepositoryException, FileSystemClientException {
		for (Object[] request : requests) {
			IWorkspaceConnection workspace = (IWorkspaceConnection) request[0];
			IComponentHandle component = (IComponentHandle) request[1];
			LoopbackSCM scm = LoopbackSCM.of(workspace.teamRepository());
			IWorkspaceHandle workspaceHandle = workspace.getResolvedWorkspace();
			Map<String, LoopbackSCM.Entry> files = scm.files(workspaceHandle, component);
			String componentName = ((IComponent) scm.fetch(component)).getName();
			for (Object folder : (Collection<?>) request[2]) {
				for (Map.Entry<String, LoopbackSCM.Entry> entry : files.entrySet()) {
					if (entry.getValue().item.equals(((IFolderHandle) folder).getItemId())) {
						load(entry.getKey(), files, workspace.teamRepository().getRepositoryURI(), workspaceHandle, component, componentName);
					}
				}
			}
		}
	}

	private void load(String path, Map<String, LoopbackSCM.Entry> files, String repositoryURI, IWorkspaceHandle workspace,
			IComponentHandle component, String componentName) throws FileSystemClientException {
		final IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(path.substring(path.lastIndexOf('/') + 1));
		try {
			if (project.exists() && project.isOpen() && project.members().length > 1) {
				final ILoadLocation[] chosen = new ILoadLocation[1];
				final ILoadLocation location = new ILoadLocation() {
				};
				ICollision collision = new ICollision() {
					public boolean collidedWithExistingContent() {
						return true;
					}

					public Collection<ILoadLocation> getLocations() {
						return Collections.singletonList(location);
					}

					public void setLoadLocation(ILoadLocation loadLocation) {
						chosen[0] = loadLocation;
					}
				};
				handler.collision(Collections.singletonList(collision), Collections.emptyList());
				if (chosen[0] == null) {
					return;
				}
			}
			if (!project.exists()) {
				project.create(null);
			}
			project.open(null);
			for (Map.Entry<String, LoopbackSCM.Entry> entry : files.entrySet()) {
				if (entry.getKey().startsWith(path + '/')) {
					String relative = entry.getKey().substring(path.length() + 1);
					if (entry.getValue().content == null) {
						IFolder created = project.getFolder(relative);
						if (!created.exists()) {
							created.create(true, true, null);
						}
					} else {
						IFile file = project.getFile(relative);
						ByteArrayInputStream content = new ByteArrayInputStream(entry.getValue().content);
						if (file.exists()) {
							file.setContents(content, true, false, null);
						} else {
							file.create(content, true, null);
						}
					}
				}
			}
			SharingManager.share(project, repositoryURI, workspace, component, componentName);
		} catch (CoreException e) {
			throw new FileSystemClientException(e.getMessage());
		}
	}
}
