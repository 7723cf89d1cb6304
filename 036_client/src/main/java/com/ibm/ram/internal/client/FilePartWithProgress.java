package com.ibm.ram.internal.client;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.httpclient.methods.multipart.FilePart;

/**
 * A file part of a multipart upload that reports the percentage of the file sent so far.
 */
public class FilePartWithProgress extends FilePart {

	/** The progress monitor under the name that the session uses. */
	public interface IUploadProgress extends com.ibm.ram.internal.client.IUploadProgress {
	}

	private final com.ibm.ram.internal.client.IUploadProgress progress;

	public FilePartWithProgress(String name, File file, com.ibm.ram.internal.client.IUploadProgress progress)
			throws FileNotFoundException {
		super(name, file);
		this.progress = progress;
	}

	protected void sendData(OutputStream out) throws IOException {
		if (progress == null) {
			super.sendData(out);
			return;
		}
		final long length = Math.max(lengthOfData(), 1);
		super.sendData(new FilterOutputStream(out) {
			private long sent;

			public void write(byte[] b, int off, int len) throws IOException {
				out.write(b, off, len);
				sent += len;
				progress.setProgress((int) (sent * 100 / length));
			}

			public void write(int b) throws IOException {
				write(new byte[] { (byte) b }, 0, 1);
			}
		});
	}
}
