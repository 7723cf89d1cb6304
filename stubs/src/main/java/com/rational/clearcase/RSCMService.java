/*
 * Stand-in for the Eclipse ClearCase plug-in (not served by any registry): its service. Connected
 * to ClearCase, it maps each project of the workspace that lies in a view (cleartool pwv) to the
 * ClearCase repository provider, also the projects that come later; a status query reads the
 * units' files again from the disk, where cleartool changes them.
 */
package com.rational.clearcase;

import com.rational.resourcemanagement.cmutil.SelectionMapToCMUnits;
import com.rational.resourcemanagement.cmutil.UnitStatusCache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.team.core.RepositoryProvider;

public class RSCMService implements IResourceChangeListener {

	private boolean clearCaseMode;

	public boolean isClearCaseMode() {
		return clearCaseMode;
	}

	public void connectToClearCase(boolean connect) {
		clearCaseMode = connect;
		if (connect) {
			mapProjects(ResourcesPlugin.getWorkspace().getRoot().getProjects());
			ResourcesPlugin.getWorkspace().addResourceChangeListener(this, IResourceChangeEvent.POST_CHANGE);
		}
	}

	/** Maps the projects that are added or opened to the ClearCase provider, once the change is over. */
	public void resourceChanged(IResourceChangeEvent event) {
		final java.util.List<IProject> projects = new java.util.ArrayList<IProject>();
		IResourceDelta[] children = event.getDelta().getAffectedChildren();
		for (int i = 0; i < children.length; i++) {
			if (children[i].getKind() == IResourceDelta.ADDED || (children[i].getFlags() & IResourceDelta.OPEN) != 0) {
				projects.add((IProject) children[i].getResource());
			}
		}
		if (clearCaseMode && !projects.isEmpty()) {
			new WorkspaceJob("ClearCase") { //$NON-NLS-1$
				public IStatus runInWorkspace(IProgressMonitor monitor) {
					mapProjects(projects.toArray(new IProject[projects.size()]));
					return Status.OK_STATUS;
				}
			}.schedule();
		}
	}

	private void mapProjects(IProject[] projects) {
		for (int i = 0; i < projects.length; i++) {
			if (projects[i].isAccessible() && RepositoryProvider.getProvider(projects[i]) == null && isInView(projects[i])) {
				try {
					RepositoryProvider.map(projects[i], ClearCaseProvider.ID);
				} catch (CoreException e) {
					ResourcesPlugin.getPlugin().getLog().log(e.getStatus());
				}
			}
		}
	}

	/** Whether cleartool names a working view for the project's folder. */
	private static boolean isInView(IProject project) {
		try {
			Process process = new ProcessBuilder("cleartool", "pwv", "-short").directory(project.getLocation().toFile()) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					.redirectErrorStream(true).start();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			InputStream in = process.getInputStream();
			for (int n = in.read(); n != -1; n = in.read()) {
				out.write(n);
			}
			String view = out.toString().trim();
			return process.waitFor() == 0 && view.length() > 0 && view.indexOf("NONE") == -1; //$NON-NLS-1$
		} catch (IOException e) {
			return false;
		} catch (InterruptedException e) {
			return false;
		}
	}

	public UnitStatusCache convertSelectionToCMUnits(IStructuredSelection selection) {
		return new UnitStatusCache(selection.toList());
	}

	/** The service runs the ClearCase operations itself. */
	public RSCMService getCmOperations() {
		return this;
	}

	/** Reads the units' files again from the disk, in the background. */
	public void queryStatus(final UnitStatusCache cache) {
		new WorkspaceJob("ClearCase") { //$NON-NLS-1$
			public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException {
				for (IResource unit : cache.getUnits()) {
					unit.refreshLocal(IResource.DEPTH_INFINITE, monitor);
				}
				return Status.OK_STATUS;
			}
		}.schedule();
	}

	/** The stand-in draws no ClearCase decorations of its own, so there is nothing to redraw. */
	public void updateUIFromCommand(SelectionMapToCMUnits map, boolean refresh) {
	}
}
