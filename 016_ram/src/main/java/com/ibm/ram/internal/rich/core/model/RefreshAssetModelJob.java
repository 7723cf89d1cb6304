package com.ibm.ram.internal.rich.core.model;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Brings the asset model up to date with asset files that were added, changed or removed in the
 * workspace: it reads changed files again, so their asset file objects are replaced.
 */
public class RefreshAssetModelJob extends Job {

	public static final String JOB_NAME = "Refresh asset model"; //$NON-NLS-1$

	private final Map<IFile, Integer> changes;

	/**
	 * @param changes the asset files and how each changed (an IResourceDelta kind)
	 */
	public RefreshAssetModelJob(Map<IFile, Integer> changes) {
		super(JOB_NAME);
		this.changes = new LinkedHashMap<IFile, Integer>(changes);
	}

	protected IStatus run(IProgressMonitor monitor) {
		AssetManager manager = AssetManager.getInstance();
		for (Map.Entry<IFile, Integer> change : changes.entrySet()) {
			manager.assetFileChanged(change.getKey(), change.getValue().intValue());
		}
		return Status.OK_STATUS;
	}
}
