/*
 * Stand-in for the Jazz team server's file system client (not served by any registry): shares,
 * pending changes and check-ins of this workspace against the loopback team server (LoopbackSCM).
 */
package com.ibm.team.filesystem.client;

import com.ibm.team.filesystem.client.internal.SharingManager;

public class FileSystemCore {

	private static final SharingManager SHARING_MANAGER = new SharingManager();

	public static ISharingManager getSharingManager() {
		return SHARING_MANAGER;
	}
}
