/*
 * Stand-in for the Jazz team server's file system client (not served by any registry): shares,
 * pending changes and check-ins of this workspace against the loopback team server (LoopbackSCM).
 */
package com.ibm.team.filesystem.client;

public class FileSystemClientException extends Exception {
	private static final long serialVersionUID = 1L;

	public FileSystemClientException(String message) {
		super(message);
	}
}
