/*
 * Builds the HTTP requests a client uses to register and upload a TransferFile, and reads the
 * first file back from the server's reply. setAddFileParameters sends the file's metadata as a
 * form-encoded POST body. setUploadFileParameters only prepares a connection for streaming the raw
 * bytes, carrying the metadata in a Content-Disposition header. getTransferFile parses the reply
 * through TransferFile.getTransferFiles.
 */
package com.ibm.ram.applet.upload;

import com.ibm.ram.common.util.RAMURLEncoder;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.List;

public class UploadFileURLHelper {
   
    public static TransferFile getTransferFile(InputStream is) throws IOException {
    	TransferFile transferFile = null;
    	
    	List<TransferFile> transferFileList = TransferFile.getTransferFiles(is);
		// Returns null when the response lists no files; any files after the first are dropped.
		if (transferFileList !=null && transferFileList.size()>0){
				transferFile = transferFileList.get(0);
		}
		return transferFile;
    }   
    
	public static void setAddFileParameters(HttpURLConnection urlConnection, TransferFile file) throws ProtocolException, IOException{
		// Every header is set before getOutputStream, which connects, because HttpURLConnection
		// rejects header changes after that. The body is written and the stream closed here, so
		// the caller only has to read the response.
		urlConnection.setRequestMethod("POST");
		urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");	
		StringBuffer urlParameters = new StringBuffer();
		urlParameters.append("filename=" + RAMURLEncoder.encode(file.getName()));
		urlParameters.append("&");
		urlParameters.append("size=" + RAMURLEncoder.encode(Long.toString(file.getSize())));
		urlParameters.append("&");
		urlParameters.append("guid=" + RAMURLEncoder.encode(file.getGuid()));
		urlParameters.append("&");
		urlParameters.append("version=" + RAMURLEncoder.encode(file.getVersion()));
		urlParameters.append("&");
		urlParameters.append("clientPath=" + RAMURLEncoder.encode(file.getClientPath()));
		urlParameters.append("&");
		urlParameters.append("serverPath=" + RAMURLEncoder.encode(file.getServerPath()));
		urlParameters.append("&");
		urlParameters.append("isExpandable=" + RAMURLEncoder.encode(Boolean.toString(file.isExpandable())));

		// The length is the UTF-8 byte count, while writeBytes sends one byte per char; the two
		// agree only while the encoded text is ASCII.
		urlConnection.setRequestProperty("Content-Length",""+urlParameters.toString().getBytes("UTF-8").length);
		urlConnection.setRequestProperty("Content-Language", "en-US");
		urlConnection.setUseCaches(false);
		urlConnection.setDoInput(true);
		urlConnection.setDoOutput(true);
						
		DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
		wr.writeBytes(urlParameters.toString());
		wr.flush();
		wr.close();
	}
	
	
	public static void setUploadFileParameters(HttpURLConnection urlConnection, TransferFile file) throws ProtocolException, IOException{
		StringBuffer urlParameters = new StringBuffer();
		
		urlParameters.append("attachment; filename=\"" + RAMURLEncoder.encode(file.getName()));
		urlParameters.append("\" ; size=\"" + RAMURLEncoder.encode(Long.toString(file.getSize())));
		urlParameters.append("\" ; guid=\"" + RAMURLEncoder.encode(file.getGuid()));
		urlParameters.append("\" ; version=\"" + RAMURLEncoder.encode(file.getVersion()));
		urlParameters.append("\" ; clientPath=\"" + RAMURLEncoder.encode(file.getClientPath()));
		urlParameters.append("\" ; serverPath=\"" + RAMURLEncoder.encode(file.getServerPath()));
		urlParameters.append("\" ; isExpandable=\"" + RAMURLEncoder.encode(Boolean.toString(file.isExpandable())));
		urlParameters.append("\"");

		// Nothing is sent here; the caller writes the file bytes to getOutputStream afterwards.
		// setChunkedStreamingMode must run before connecting, and it sends the body in 4,096-byte
		// chunks instead of buffering it whole.
		urlConnection.setUseCaches(false);
		urlConnection.setDoInput(true);
		urlConnection.setDoOutput(true);
		urlConnection.setAllowUserInteraction(false);
		urlConnection.setChunkedStreamingMode(0x1000);
		urlConnection.setRequestProperty("Content-Disposition", urlParameters.toString());
		urlConnection.setRequestProperty("Content-type", "application/octet-stream");
	}

}
