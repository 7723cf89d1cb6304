/*
 * Stand-in for the Jazz team server's file system client (not served by any registry): shares,
 * pending changes and check-ins of this workspace against the loopback team server (LoopbackSCM).
 */
package com.ibm.team.filesystem.rcp.core.internal.changes;

public interface IComponentSyncModel {
	IComponentSyncManager getComponentSyncManager();
}
