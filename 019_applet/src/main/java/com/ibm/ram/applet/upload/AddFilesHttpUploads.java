/*
 * Sends the list of files to add to the upload servlet in one POST and turns the servlet's reply
 * into upload tasks. run() writes a "totalFiles=N" line, then lets each TransferFile write its own
 * lines. On status 200 or 206 it parses the returned file list and builds one HttpUploadTask with
 * sub tasks per entry. The caller collects the tasks from getUploadTasks() once run() has
 * finished. Other statuses add no tasks.
 */
package com.ibm.ram.applet.upload;

import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

public class AddFilesHttpUploads extends Observable implements Runnable {
	/**
	 * Holds the files to send; run() replaces it with the list the servlet returns, so after a
	 * successful run it reflects the server's reply rather than the caller's input.
	 */
	private List<TransferFile> transferFiles;
	private UploadsClient uploadsClient;

	private String uploadServletPath;
	/**
	 * Starts empty, is filled only by run(), and is handed out directly by the getter.
	 */
	private List<UploadTask> uploadTasks;

	public List<UploadTask> getUploadTasks() {
		return uploadTasks;
	}

	public AddFilesHttpUploads(UploadsClient uploadsClient,
			String uploadServletPath, List<TransferFile> transferFiles) {

		this.uploadServletPath = uploadServletPath;
		this.uploadsClient = uploadsClient;
		this.transferFiles = transferFiles;
		this.uploadTasks = new ArrayList<UploadTask>();
	}

	public URL getAddFilesURL() throws MalformedURLException {
		return new URL(uploadServletPath + UploadsClient.ADD_FILES_PATH);
	}

	public void run() {
		HttpURLConnection con = null;
		PrintWriter pw = null;
		InputStream is = null;

		try {
			con = (HttpURLConnection) getAddFilesURL().openConnection();
			con.setInstanceFollowRedirects(false);
			con.setUseCaches(false);
			con.setConnectTimeout(10000);
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setAllowUserInteraction(false);
			con.setRequestProperty("content-type",
					"text/plain; charset=UTF-8");
			con.connect();

			// With a null list nothing is written and no response is read, so no tasks are created
			// and the connection is just closed.
			if (transferFiles != null) {
				pw = new PrintWriter(new OutputStreamWriter(con
						.getOutputStream(), "UTF-8"));
				// Send a response including all files to be added
				int totalFiles = 0;
				if (transferFiles != null) {
					totalFiles = transferFiles.size();
				}
				// Example: three files produce "totalFiles=3" plus CRLF, then each file writes its
				// entries with its zero-based index 0, 1 and 2.
				pw.write("totalFiles=" + Integer.toString(totalFiles));
				pw.write("\r\n");
				if (transferFiles != null) {
					int i = 0;
					for (TransferFile file : transferFiles) {
						file.writeResponse(pw, i);
						i++;
					}
					pw.flush();
				}
				// Closing the writer ends the request body before getResponseCode() reads the
				// servlet's status.
				pw.close();

				int responseCode = con.getResponseCode();

				// Process the servlets response for the POST
				switch (responseCode) {
				// 206 is treated like 200: both replies carry a file list that becomes upload
				// tasks.
				case 200:
				case 206:
					is = con.getInputStream();
					// Get list of transferFiles
					transferFiles = TransferFile.getTransferFiles(is);
					// Create an upload task for each returned file
					Iterator<TransferFile> itr = transferFiles.iterator();
					HttpUploadTask uploadTask;
					while (itr.hasNext()) {
						TransferFile transferFile = itr.next();
						// Create upload task
						uploadTask = new HttpUploadTask(uploadServletPath,
								transferFile, uploadsClient
										.getNumberOfConnectionsPerUpload(),
								false);
						// Create upload sub task
						uploadTask.createUploadSubTasks(transferFile, false);
						// Each task already has its sub tasks and the client's per-upload
						// connection count when it is stored.
						uploadTasks.add(uploadTask);
					}
					break;
				case 302:
					processError(con.getResponseCode(), String.valueOf(con
							.getResponseCode()));
					break;
				case 308:
					processError(con.getResponseCode(), String.valueOf(con
							.getResponseCode()));
					break;
				case 503:
					processError(con.getResponseCode(), String.valueOf(con
							.getResponseCode()));
					break;
				default:
					processError(con.getResponseCode(), "some other response code");
				}

			}
		} catch (Exception e) {
			// TODO connection failed
			e.printStackTrace();
		} finally {

			if (pw != null) {
				pw.close();
			}

			if (con != null) {
				con.disconnect();
				con = null;
			}
		}
	}

	private void processError(int responseCode, String message) {
	}
}
