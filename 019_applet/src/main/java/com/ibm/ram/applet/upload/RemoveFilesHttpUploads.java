package com.ibm.ram.applet.upload;

import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

/**
 * Runnable that asks the server to delete the files of every upload task, sending the whole list
 * on each run. isRemoved turns true only after a 200 or 206 reply.
 */
public class RemoveFilesHttpUploads extends Observable implements Runnable{
	
	/** The upload servlet path the delete files path is appended to. */
	private String uploadServletPath;

	/** The list of upload tasks whose files are to be removed. */
	private List<UploadTask> uploadTasks;
	
	private boolean removed;

	public List<UploadTask> getUploadTasks() {
		return uploadTasks;
	}
	/**
	 * Asks the Remove Files servlet to remove the files of all upload tasks provided on construction.
	 * Each call to run sends the entire list of uploadTaskList.
	 * @param uploadServletPath base path of the upload servlet.
	 * @param uploadTaskList List of UploadTask
	 */
	public RemoveFilesHttpUploads(final String uploadServletPath, final List<UploadTask> uploadTaskList) {
		this.uploadServletPath = uploadServletPath;
		uploadTasks = uploadTaskList;
	}

	public URL getDeleteFilesURL() throws MalformedURLException {
		return new URL(uploadServletPath + UploadsClient.DELETE_FILES_PATH);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	public void run() {

		HttpURLConnection connection = null;
		PrintWriter writer = null;

		try {
			connection = (HttpURLConnection) getDeleteFilesURL().openConnection();
			// Redirects are not followed, so 302 and 308 reach the switch below as response codes.
			connection.setInstanceFollowRedirects(false);
			connection.setUseCaches(false);
			connection.setConnectTimeout(10000);
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setAllowUserInteraction(false);
			connection.setRequestProperty("content-type", "text/plain; charset=UTF-8");
			connection.connect();
			// With a null task list nothing is sent and no reply is read, so removed keeps its
			// previous value.
			if (uploadTasks != null) {
				writer = new PrintWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8")); 
				int size = 0;
				if (uploadTasks != null) {
					size = uploadTasks.size();
				}
				// The body opens with a count line, e.g. "totalFiles=3\r\n" for three tasks. Each
				// file then writes its own entry with a zero-based index, 0 to 2.
				writer.write("totalFiles=" + Integer.toString(size));
				writer.write("\r\n");
				if (uploadTasks != null) {
					int index = 0;
					Iterator<UploadTask> itr = uploadTasks.iterator();
					while( itr.hasNext()) {
					      UploadTask uploadTask = itr.next();
					      TransferFile transferFile = uploadTask.getTransferFile();
					      transferFile.writeResponse(writer, index);
					      index++;
					}
					writer.flush();
				}
				// The body must be closed before getResponseCode, which waits for the server's
				// reply.
				writer.close();
				int responseCode = connection.getResponseCode();
				switch (responseCode) {
				case HttpURLConnection.HTTP_OK:
				case HttpURLConnection.HTTP_PARTIAL:
					setRemoved(true);
					break;
				case HttpURLConnection.HTTP_MOVED_TEMP:
				case HttpURLConnection.HTTP_UNAVAILABLE:
				case 308:
					processError(responseCode, String.valueOf(responseCode));
					break;
				default:
					processError(responseCode, "some other response code " + String.valueOf(responseCode));
					break;
				}
			}
		} catch (Exception e) {
			// Failures are only printed; removed is left unchanged.
			e.printStackTrace();
		} finally {
			if (writer != null) {
				writer.close();
			}
			if (connection != null) {
				connection.disconnect();
				connection = null;
			}
		}

	}

	public void setRemoved(boolean b) {
		removed = b;
	}

	public boolean isRemoved() {
		return removed;
	}

	private void processError(int responseCode, String string) {
		
	}
}
