/*
 * Stand-in for the Jazz client's Check In and Deliver of its Pending Changes view (not served by any
 * registry): the selected shared resources' pending changes are checked in to their repository
 * workspace on the loopback team server as a change set, which is delivered to the stream that the
 * workspace flows to.
 */
package com.ibm.team.filesystem.rcp.ui;

import com.ibm.team.filesystem.client.FileSystemCore;
import com.ibm.team.filesystem.client.ILocalChange;
import com.ibm.team.filesystem.client.IShareable;
import com.ibm.team.filesystem.client.internal.SharingManager;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.TeamPlatform;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.client.IWorkspaceManager;
import com.ibm.team.scm.client.LoopbackSCM;
import com.ibm.team.scm.client.SCMPlatform;
import com.ibm.team.scm.common.IWorkspaceHandle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class CheckInAndDeliverAction implements IObjectActionDelegate {

	private final List<IResource> selected = new ArrayList<IResource>();

	private IWorkbenchPart part;

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		part = targetPart;
	}

	public void selectionChanged(IAction action, ISelection selection) {
		selected.clear();
		for (Iterator<?> it = selection instanceof IStructuredSelection ? ((IStructuredSelection) selection).iterator() : null; it != null && it.hasNext();) {
			Object each = it.next();
			if (each instanceof IResource) {
				selected.add((IResource) each);
			}
		}
	}

	public void run(IAction action) {
		final List<IShareable> shareables = new ArrayList<IShareable>();
		try {
			for (IResource resource : selected) {
				resource.accept(new IResourceVisitor() {
					public boolean visit(IResource resource) {
						IShareable shareable = resource.getAdapter(IShareable.class);
						if (resource instanceof IFile && shareable != null && !resource.isDerived()) {
							shareables.add(shareable);
						}
						return !resource.isDerived() && !resource.isTeamPrivateMember();
					}
				});
			}
			Map<SharingManager.Share, Map<String, byte[]>> byShare = new LinkedHashMap<SharingManager.Share, Map<String, byte[]>>();
			for (ILocalChange each : FileSystemCore.getSharingManager().getLocalChangeManager().getPendingChanges(
					shareables.toArray(new IShareable[shareables.size()]))) {
				SharingManager.LocalChange change = (SharingManager.LocalChange) each;
				SharingManager.Share share = (SharingManager.Share) change.shareable.getShare();
				if (!byShare.containsKey(share)) {
					byShare.put(share, new LinkedHashMap<String, byte[]>());
				}
				byShare.get(share).put(change.shareable.componentPath(), change.content);
			}
			for (Map.Entry<SharingManager.Share, Map<String, byte[]>> each : byShare.entrySet()) {
				ITeamRepository repository = TeamPlatform.getTeamRepositoryService().getTeamRepository(each.getKey().getRepositoryUri());
				IWorkspaceManager manager = SCMPlatform.getWorkspaceManager(repository);
				IWorkspaceConnection workspace = manager.getWorkspaceConnection((IWorkspaceHandle) each.getKey().getConnectionHandle(), null);
				LoopbackSCM.ChangeSet changeSet = LoopbackSCM.of(repository).checkin(workspace.getResolvedWorkspace(),
						each.getKey().getComponent(), each.getValue(), "Check in " + each.getValue().keySet()); //$NON-NLS-1$
				IWorkspaceConnection stream = manager.getWorkspaceConnection(
						(IWorkspaceHandle) workspace.getFlowTable().getDefaultDeliverFlow().getFlowNode(), null);
				workspace.deliver(workspace.compareTo(stream, 0, Collections.EMPTY_LIST, null), Collections.EMPTY_LIST,
						Collections.singletonList(changeSet), null);
			}
			List<String> paths = new ArrayList<String>();
			for (Map<String, byte[]> files : byShare.values()) {
				paths.addAll(files.keySet());
			}
			MessageDialog.openInformation(part.getSite().getShell(), action.getText(),
					paths.isEmpty() ? "Nothing to check in" : "Checked in and delivered: " + paths); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (Exception e) {
			MessageDialog.openError(part.getSite().getShell(), action.getText(), e.getMessage());
		}
	}
}
