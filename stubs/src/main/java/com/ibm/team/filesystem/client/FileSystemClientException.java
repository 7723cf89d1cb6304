/*
 * Stand-in for the Jazz team server's file system client (not served by any registry): nothing in
 * this workspace is shared with a Jazz repository, and every call that would ask the server fails.
 */
package com.ibm.team.filesystem.client;

public class FileSystemClientException extends Exception {
	private static final long serialVersionUID = 1L;

	public FileSystemClientException(String message) {
		super(message);
	}
}
