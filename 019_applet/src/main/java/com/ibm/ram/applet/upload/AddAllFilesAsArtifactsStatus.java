/*
 * Polls the upload servlet once for the progress of an add-all-files-as-artifacts job and keeps a
 * coarse status string. run() GETs the status path, reads the whole body and maps it to "start" or
 * "end". getStatus() returns "none" until a run finds one of those words. It keeps the earlier
 * value when a later run fails or matches neither.
 */
package com.ibm.ram.applet.upload;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Observable;

public class AddAllFilesAsArtifactsStatus extends Observable implements
		Runnable {
	private String uploadServletPath;
	/**
	 * Starts as "none" and is only ever replaced by "start" or "end".
	 */
	private String status = "none";

	public AddAllFilesAsArtifactsStatus(String uploadServletPath) {
		this.uploadServletPath = uploadServletPath;
	}

	public URL getURL() throws MalformedURLException {
		return new URL(uploadServletPath
				+ UploadsClient.GET_ADD_ALL_FILES_ARTIFACTS_STATUS_PATH);
	}

	public void run() {
		HttpURLConnection con = null;
		InputStream is = null;

		try {
			con = (HttpURLConnection) getURL().openConnection();
			con.setInstanceFollowRedirects(false);
			con.setUseCaches(false);
			con.setConnectTimeout(10000);
			con.connect();
			is = con.getInputStream();
			String response = TransferFile.readResponse(is);
			// "start" is tested first, so a body containing both words yields "start". Matching is
			// a plain substring search, so any text containing the word counts.
			if (response != null && response.indexOf("start") != -1) {
				status = "start";
			}
			else if (response != null && response.indexOf("end") != -1) {
				status = "end";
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

			if (con != null) {
				con.disconnect();
				con = null;
			}
		}

	}

	public String getStatus() {
		return status;
	}
}
