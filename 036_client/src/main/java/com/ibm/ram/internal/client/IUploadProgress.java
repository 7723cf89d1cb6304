package com.ibm.ram.internal.client;

/**
 * Follows an upload: told the percentage sent, and asked whether the user cancelled it.
 */
public interface IUploadProgress {

	boolean isCanceled();

	void setProgress(int progress);
}
