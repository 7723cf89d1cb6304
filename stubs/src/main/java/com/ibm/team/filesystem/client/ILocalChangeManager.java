/*
 * Stand-in for the Jazz team server's file system client (not served by any registry): nothing in
 * this workspace is shared with a Jazz repository, and every call that would ask the server fails.
 */
package com.ibm.team.filesystem.client;

import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IContextHandle;

import org.eclipse.core.runtime.IPath;

public interface ILocalChangeManager {
	ILocalChange[] getPendingChanges(IShareable[] shareables);

	void syncPendingChanges(IContextHandle workspace, IComponentHandle component, IPath root) throws FileSystemClientException;
}
