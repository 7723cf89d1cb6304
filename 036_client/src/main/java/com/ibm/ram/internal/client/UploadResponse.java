package com.ibm.ram.internal.client;

/**
 * What the server answers to an asset upload.
 */
public class UploadResponse {
	/** The asset's revision count after the upload. */
	public int newRevisionCount;
	/** True when the upload made a pending asset. */
	public boolean pendingAsset;
	/** The asset's last modified time on the server, or -1 when not known. */
	public long lastModified;
}
