/*
 * Fetches the uploads the server holds as pending and, unless told not to, registers an upload
 * task for each with the client. run() GETs the pending-files path and parses the TransferFile
 * list. Each entry becomes an HttpUploadTask with sub tasks, and finished entries are marked
 * COMPLETED. Every task is passed to UploadsClient.addUploadTask. isSuccess() reports whether the
 * whole sequence ran without an exception.
 */
package com.ibm.ram.applet.upload;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Observable;

/**
 * Handles an applet-initiated GET request to get pending uploads on the server.
 * 
 */
public class GetPendingHttpUploads extends Observable implements
		Runnable {
	private UploadsClient uploadsClient;
	private String uploadServletPath;
	/**
	 * When false, the list is still fetched and parsed but no tasks are created, so a run only
	 * tests that the request and parsing succeed.
	 */
	private boolean addPendingUploads;
	private boolean isSuccess;

	public GetPendingHttpUploads(UploadsClient uploadsClient,
			String uploadServletPath) {
		// The two-argument form always adds the pending uploads.
		this(uploadsClient, uploadServletPath, true);
	}

	public GetPendingHttpUploads(UploadsClient uploadsClient,
			String uploadServletPath, boolean addPendingUploads) {
		this.uploadServletPath = uploadServletPath;
		this.uploadsClient = uploadsClient;
		this.addPendingUploads = addPendingUploads;
	}

	public URL getPendingFilesURL() throws MalformedURLException {
		return new URL(uploadServletPath + UploadsClient.PENDING_FILES_PATH);
	}

	public void run() {
		HttpURLConnection con = null;
		InputStream is = null;

		try {
			con = (HttpURLConnection) getPendingFilesURL().openConnection();
			con.setInstanceFollowRedirects(false);
			con.setUseCaches(false);
			con.setConnectTimeout(10000);
			con.connect();
			is = con.getInputStream();
			// Get list of transferFiles
			List<TransferFile> transferFiles = TransferFile.getTransferFiles(is);
			if (transferFiles != null && addPendingUploads) {
				for (TransferFile transferFile : transferFiles) {
					HttpUploadTask uploadTask = new HttpUploadTask(uploadServletPath, 
							transferFile, uploadsClient.getNumberOfConnectionsPerUpload(), false);
					// Finished entries start COMPLETED. Collections are judged by
					// isCollectionComplete and single files by isFileComplete.
					if (transferFile.isCollection()){
						if (transferFile.isCollectionComplete()){
							uploadTask.setState(UploadTask.COMPLETED);
						}
					} else {
						if (transferFile.isFileComplete()){
							uploadTask.setState(UploadTask.COMPLETED);
						}
					}
					//Create upload sub task
					uploadTask.createUploadSubTasks(transferFile, false);
					uploadsClient.addUploadTask(uploadTask);
				}
			}
			// Set even when the parsed list is null or empty, so success means the request and
			// parsing finished without an exception, not that anything was pending.
			isSuccess = true;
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

	public boolean isSuccess(){
		return isSuccess;
	}
}
