/*
 * Stand-in for the Jazz team server's file system client (not served by any registry): nothing in
 * this workspace is shared with a Jazz repository, and every call that would ask the server fails.
 */
package com.ibm.team.filesystem.client;

import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IContextHandle;

/** Where a share comes from: the repository, its workspace and component. */
public interface ISharingDescriptor {
	boolean associatedWithWorkspace();

	String getRepositoryUri();

	IContextHandle getConnectionHandle();

	IComponentHandle getComponent();

	String getComponentName();
}
