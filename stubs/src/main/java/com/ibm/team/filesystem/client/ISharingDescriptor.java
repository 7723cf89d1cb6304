/*
 * Stand-in for the Jazz team server's file system client (not served by any registry): shares,
 * pending changes and check-ins of this workspace against the loopback team server (LoopbackSCM).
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
