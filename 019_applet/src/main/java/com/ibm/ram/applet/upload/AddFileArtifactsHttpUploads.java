/*
 * Requests the file list from the upload servlet's add-all-files-artifacts endpoint and parses the
 * reply into TransferFile objects when run as a Runnable. The endpoint URL is built from the
 * servlet path given at construction, and the input stream and HTTP connection are released in
 * finally.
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

public class AddFileArtifactsHttpUploads extends Observable implements Runnable{
	private UploadsClient uploadsClient;
	private String uploadServletPath;

	public AddFileArtifactsHttpUploads(UploadsClient uploadsClient, String uploadServletPath){
		this.uploadServletPath = uploadServletPath;
		this.uploadsClient = uploadsClient;
	}

	public URL getAddAllFilesArtifactsURL() throws MalformedURLException{
		// Plain string concatenation, so no separator is inserted between the servlet path and the
		// endpoint path.
		return new URL(uploadServletPath + UploadsClient.ADD_ALL_FILES_ARTIFACTS_PATH);
	}


	public void run(){
		URLConnection urlconn = null;
		InputStream is = null;
		try {
			URL serverUrl = getAddAllFilesArtifactsURL();
			urlconn = serverUrl.openConnection();
			if (urlconn instanceof HttpURLConnection){
				HttpURLConnection conn = (HttpURLConnection)urlconn;
				// A redirect reply is handed back as-is rather than followed.
				conn.setInstanceFollowRedirects(false);
				conn.setUseCaches(false);					
			}
			// Ten-second limit on connecting only; no read timeout is set.
			urlconn.setConnectTimeout(10*1000);

			urlconn.connect();

			is = urlconn.getInputStream();
			List<TransferFile> addedFiles = TransferFile.getTransferFiles(is);
			if (addedFiles != null){
				for (TransferFile transferFile: addedFiles){
				}
			}
		} catch (Exception e) {
			// Any failure, including a bad URL or an error status raised by getInputStream, is
			// only printed, so run returns normally.
			e.printStackTrace();
		} finally {
			if (is != null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if ((urlconn != null) && (urlconn instanceof HttpURLConnection)){
				((HttpURLConnection)urlconn).disconnect();
				urlconn = null;
			}
		}
	}
}
