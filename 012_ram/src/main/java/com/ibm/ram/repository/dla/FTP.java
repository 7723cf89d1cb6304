package com.ibm.ram.repository.dla;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.log4j.Logger;

import sun.net.ftp.FtpClient;

public class FTP {
	
	private static Logger logger = Logger.getLogger(FTP.class);

	/**
	 * Send file with specified name through FTP
	 * @param fileName Name of file to be send
	 * @param file File object to be send
	 * @param serverName FTP server name
	 * @param userid FTP user id
	 * @param password FTP password of the user
	 * @param targetDir Target directory name on FTP server
	 * @throws Exception in case of failure in transferring file
	 */
	public void doFtp(String fileName, File file, String serverName,
			String userid, String password, String targetDir) throws Exception {
		
	    FtpClient ftpClient = FtpClient.create(serverName);
		try {
		    // Logging in the ftp server with userid and password
		    ftpClient.login(userid, password.toCharArray());
		    
		    // Set the transfer type to Binary
		    ftpClient.setBinaryType();
		    
		    // change the target directory
		    if (targetDir != null && targetDir.trim().length() > 0) {
		    	ftpClient.changeDirectory(targetDir);
		    }
		    
			// put the file onto FTP
		    OutputStream out = ftpClient.putFileStream(fileName);
		    
		    InputStream in = null;
		    try {
				// get the file object
			    in = new FileInputStream(file);
			    
			    // write the file
			    byte[] buffer = new byte[4096];
			    int read = 0;
			    while ((read = in.read(buffer)) != -1) {
			        out.write(buffer, 0, read);
			    }
		    } finally {
			    try {
				    if (in != null) {
					    in.close();
				    }
			    } finally {
				    out.close();
			    }
		    }
		    
		    // resets the path to default
		    ftpClient.changeDirectory("/");
		    
		    // release all the allocated resources of FTP
		    ftpClient.close();
		    
		} finally {
			// release all the allocated resources of FTP
			try {
				if (ftpClient!=null && (ftpClient.isConnected() || ftpClient.isLoggedIn())) {
					ftpClient.close();
				}
            }catch (Throwable t){
                logger.error(t.getMessage(),t);
            }
		}
	}

}
