/*
 * Stand-in for the Jazz team server's file system client (not served by any registry): nothing in
 * this workspace is shared with a Jazz repository, and every call that would ask the server fails.
 */
package com.ibm.team.filesystem.client.internal;

import com.ibm.team.filesystem.client.FileSystemClientException;
import com.ibm.team.filesystem.client.ILocalChange;
import com.ibm.team.filesystem.client.ILocalChangeManager;
import com.ibm.team.filesystem.client.IShare;
import com.ibm.team.filesystem.client.IShareable;
import com.ibm.team.filesystem.client.ISharingManager;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IContextHandle;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;

/**
 * The shares of this workspace: there are none, so nothing has pending changes and nothing is
 * ignored.
 */
public class SharingManager implements ISharingManager {

	/** Tells whether a shared file is kept out of the repository. */
	public interface IgnoreManager {
		boolean shouldBeIgnored(IShareable shareable);
	}

	public IShare[] allShares() {
		return new IShare[0];
	}

	public ILocalChangeManager getLocalChangeManager() {
		return new ILocalChangeManager() {
			public ILocalChange[] getPendingChanges(IShareable[] shareables) {
				return new ILocalChange[0];
			}

			public void syncPendingChanges(IContextHandle workspace, IComponentHandle component, IPath root)
					throws FileSystemClientException {
				throw new FileSystemClientException("Nothing is shared with a Jazz repository here"); //$NON-NLS-1$
			}
		};
	}

	public IPath getDefaultCFARoot() {
		return ResourcesPlugin.getWorkspace().getRoot().getLocation();
	}

	public IgnoreManager getIgnoreManager() {
		return new IgnoreManager() {
			public boolean shouldBeIgnored(IShareable shareable) {
				return false;
			}
		};
	}
}
