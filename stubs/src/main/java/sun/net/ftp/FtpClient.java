/*
 * Stand-in for the JDK's internal FTP client (sun.net.ftp, which the Java 8 API that this build compiles
 * against does not show): the members that the discovery-library FTP upload calls, handing on to
 * Apache Commons Net. On a JDK that holds its own sun.net.ftp.FtpClient, that class is loaded first
 * (it needs --add-exports java.base/sun.net.ftp=ALL-UNNAMED).
 */
package sun.net.ftp;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class FtpClient {

	private final FTPClient client = new FTPClient();
	private boolean loggedIn;

	/** Connects to "host" or "host:port". */
	public static FtpClient create(String server) throws IOException {
		FtpClient ftp = new FtpClient();
		int colon = server.lastIndexOf(':');
		if (colon > 0)
			ftp.client.connect(server.substring(0, colon), Integer.parseInt(server.substring(colon + 1)));
		else
			ftp.client.connect(server);
		if (!FTPReply.isPositiveCompletion(ftp.client.getReplyCode()))
			throw new IOException("FTP server refused the connection: " + ftp.client.getReplyString());
		return ftp;
	}

	/** Logs in with the user and password. */
	public FtpClient login(String user, char[] password) throws IOException {
		loggedIn = client.login(user, password == null ? "" : new String(password));
		if (!loggedIn)
			throw new IOException("FTP login failed: " + client.getReplyString());
		client.enterLocalPassiveMode();
		return this;
	}

	public FtpClient setBinaryType() throws IOException {
		check(client.setFileType(FTP.BINARY_FILE_TYPE));
		return this;
	}

	public FtpClient changeDirectory(String remoteDirectory) throws IOException {
		check(client.changeWorkingDirectory(remoteDirectory));
		return this;
	}

	/** A stream that stores the named file; closing it completes the transfer. */
	public OutputStream putFileStream(String name) throws IOException {
		final OutputStream out = client.storeFileStream(name);
		if (out == null)
			throw new IOException("FTP store failed: " + client.getReplyString());
		return new java.io.FilterOutputStream(out) {
			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				out.write(b, off, len);
			}
			@Override
			public void close() throws IOException {
				super.close();
				check(client.completePendingCommand());
			}
		};
	}

	public boolean isConnected() {
		return client.isConnected();
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public void close() throws IOException {
		if (loggedIn)
			client.logout();
		loggedIn = false;
		client.disconnect();
	}

	private void check(boolean ok) throws IOException {
		if (!ok)
			throw new IOException("FTP command failed: " + client.getReplyString());
	}
}
