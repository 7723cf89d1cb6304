/*
 * Asks the upload servlet, with one GET to its add-all-files-as-artifacts path, to add all files,
 * and records whether a file list came back. run() is meant to run on its own thread, and the
 * caller reads isAdded() afterwards. The flag stays false if the request fails or the body yields
 * no list.
 */
package com.ibm.ram.applet.upload;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Observable;

public class AddAllFilesAsArtifactsHttpUploads extends Observable implements
		Runnable {
	private String uploadServletPath;
	private boolean isAdded;

	public AddAllFilesAsArtifactsHttpUploads(String uploadServletPath) {
		this.uploadServletPath = uploadServletPath;
	}

	public URL getAddAllFilesArtifactsURL() throws MalformedURLException {
		return new URL(uploadServletPath
				+ UploadsClient.ADD_ALL_FILES_ARTIFACTS_PATH);
	}

	public void run() {
		URLConnection con = null;
		InputStream is = null;

		try {
			con = getAddAllFilesArtifactsURL().openConnection();
			if (con instanceof HttpURLConnection) {
				HttpURLConnection httpCon = (HttpURLConnection) con;
				httpCon.setInstanceFollowRedirects(false);
				httpCon.setUseCaches(false);
			}
			// The connect timeout is in milliseconds, so 1000000 allows about 16.7 minutes for the
			// connection attempt.
			con.setConnectTimeout(1000000);
			con.connect();
			is = con.getInputStream();
			// Get list of transferFiles
			List<TransferFile> transferFiles = TransferFile
					.getTransferFiles(is);
			// A non-null parsed list is the only thing that sets the flag; the entries themselves
			// are not used here.
			if (transferFiles != null) {
				isAdded = true;
			}
		} catch (Exception e) {
			// TODO connection failed
			e.printStackTrace();
		} finally {

			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// Only HTTP connections have disconnect(); any other URLConnection type is simply
			// dropped.
			if (con != null && con instanceof HttpURLConnection) {
				((HttpURLConnection) con).disconnect();
				con = null;
			}
		}

	}

	public boolean isAdded() {
		return isAdded;
	}
}
