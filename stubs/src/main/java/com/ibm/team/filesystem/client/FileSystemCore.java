/*
 * Stand-in for the Jazz team server's file system client (not served by any registry): nothing in
 * this workspace is shared with a Jazz repository, and every call that would ask the server fails.
 */
package com.ibm.team.filesystem.client;

import com.ibm.team.filesystem.client.internal.SharingManager;

public class FileSystemCore {

	private static final SharingManager SHARING_MANAGER = new SharingManager();

	public static ISharingManager getSharingManager() {
		return SHARING_MANAGER;
	}
}
