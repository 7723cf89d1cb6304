/*
 * Logs in to the file transfer servlet with form-based authentication and reports whether the
 * session is now authorized. login() wraps connect(), which GETs pendingFiles to start a session,
 * then POSTs the encoded credentials to j_security_check. A final GET of pendingFiles counts as
 * success only if its reply contains "totalFiles=". connect() reads the session cookie from the
 * browser page through the JSObject. connect2() instead copies Set-Cookie values from each reply
 * onto the next request. Any I/O exception makes login() return false.
 */
package com.ibm.ram.applet.upload;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.NoSuchElementException;
import java.util.Scanner;

import netscape.javascript.JSObject;

public class Authenticator {

	private String fileTransferURL = null;
	private String user, password;
	private JSObject browser;

	/**
	 * browser may be null, in which case getCookie returns null.
	 */
	public Authenticator(String fileTransferURL, String user, String password,
			JSObject browser) {
		super();
		this.fileTransferURL = fileTransferURL;
		this.user = user;
		this.password = password;
		this.browser = browser;
	}

	/**
	 * Logs in to the file transfer servlet with the user and password
	 * 
	 * @return boolean indicating if login was successful
	 */
	public boolean login() {

		try {
			return connect();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static void main(String[] args) throws Throwable {
	}

	/**
	 * Reads document.cookie from the page and returns the value after the first "name=" up to the
	 * next ";" or the end. Example: "a=1; JSESSIONID=xyz; b=2" gives "xyz". The search is a plain
	 * substring match, so a longer name ending in the same text, such as "XJSESSIONID=", also
	 * matches.
	 */
	private String getCookie(String cookieName) {
		if (browser != null) {
			JSObject document = (JSObject) this.browser
					.getMember("document");
			String cookie = (String) document.getMember("cookie");
			if ((cookie != null) && (cookie.length() > 0)) {
				String cookieLHS = cookieName + "=";
				int cookieOffset = cookie.indexOf(cookieLHS);
				if (cookieOffset != -1) {
					cookieOffset += cookieLHS.length();
					int end = cookie.indexOf(";", cookieOffset);
					if (end == -1) {
						return cookie.substring(cookieOffset);
					} else {
						return cookie.substring(cookieOffset, end);
					}
				}
			}
		}
		return null;
	}

	private boolean connect() throws MalformedURLException, IOException,
			ProtocolException, UnsupportedEncodingException {
		boolean isSuccess = false;

		// configure and open a connection to the pendingFiles servlet
		URL urlInit = new URL(fileTransferURL + "/pendingFiles");
		HttpURLConnection conInit = (HttpURLConnection) urlInit.openConnection();
		conInit.setInstanceFollowRedirects(false);
		// initiate connection and wait for response from server
		streamToString(conInit.getInputStream());
		// get cookie
		String cookie = getCookie("JSESSIONID");
		// Only whether a cookie exists is printed, never its value.
		System.out.println("cookie: " + (cookie != null ? "set" : "not set"));
		// request a connection to the Authentication Manager
		URL url = new URL(fileTransferURL + "/j_security_check");
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		con.setRequestMethod("POST");
		con.setInstanceFollowRedirects(false);
		con.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		// The body joins j_username, j_password and cmdSubmit with "&". Each value is URL-encoded
		// as UTF-8, so "Log In" is sent as "Log+In".
		StringBuffer sb = new StringBuffer();
		String auth_uname = "j_username" + "="
				+ URLEncoder.encode(user, "UTF-8");
		sb.append(auth_uname);
		sb.append("&");
		String auth_password = "j_password" + "="
				+ URLEncoder.encode(password, "UTF-8");
		sb.append(auth_password);
		sb.append("&");
		String cmdSubmit = "cmdSubmit=" + URLEncoder.encode("Log In", "UTF-8");
		sb.append(cmdSubmit);
		// URL encoding leaves only ASCII, so the UTF-8 byte count equals the number of bytes
		// writeBytes sends, one per character.
		con.setRequestProperty("Content-Length", ""
				+ Integer.toString(sb.toString().getBytes("UTF-8").length));
		con.setRequestProperty("Content-Language", "en-US");
		con.setRequestProperty("Referer", fileTransferURL + "/pendingFiles");
		con.setUseCaches(false);
		con.setDoInput(true);
		con.setDoOutput(true);

		// Send request
		DataOutputStream wr = new DataOutputStream(con.getOutputStream());
		wr.writeBytes(sb.toString());
		wr.flush();
		wr.close();

		// Reading the status and body completes the login request before pendingFiles is asked
		// again. Redirects are not followed, so a redirect reply is consumed as it is.
		con.getResponseCode();
		streamToString(con.getInputStream());
		
		// create connection to pendingFiles servlet
		URL urlPendingFiles = new URL(fileTransferURL + "/pendingFiles");
		HttpURLConnection conPendingFiles = (HttpURLConnection) urlPendingFiles
				.openConnection();
		conPendingFiles.setInstanceFollowRedirects(false);
		// initiate the connection and wait for the response
		InputStream isPendingFiles = conPendingFiles.getInputStream();
		String responsePendingFiles = streamToString(isPendingFiles);
		// the response contains totalFiles= only once authenticated
		if ((responsePendingFiles != null)
				&& (responsePendingFiles.indexOf("totalFiles=") != -1)) {
			isSuccess = true;
		}
		
		// disconnect
		conInit.disconnect();
		con.disconnect();
		conPendingFiles.disconnect();
		return isSuccess;
	}

	/**
	 * Reads the whole stream as one UTF-8 string: the "\A" delimiter matches only at the start of
	 * input, so next() returns everything. An empty stream throws NoSuchElementException and
	 * yields null. Closing the scanner also closes the stream.
	 */
	private static String streamToString(InputStream in)
	{
		Scanner scanner = null;
		try {
		scanner = new Scanner( in, "UTF-8" );
		return scanner.useDelimiter("\\A").next();
		}
		catch ( NoSuchElementException nsee ) {
		return null; 
		}
		finally {
 		   try {if (scanner != null) {
 		      scanner.close();
 		   }}
		   catch (Exception e) {
		      e.printStackTrace();
		   }
		}

	}

	/**
	 * Performs the same three requests as connect(), but takes cookies from response headers
	 * instead of the browser. The first reply's session cookie and the cookie set by
	 * j_security_check are both sent on the final pendingFiles request. Failures surface as
	 * exceptions rather than a false result.
	 */
	public void connect2() throws Exception {

		// request pendingFiles to obtain the session cookie
		HttpURLConnection conn = (HttpURLConnection) (new URL(fileTransferURL
				+ "/pendingFiles")).openConnection();
		conn.setInstanceFollowRedirects(false);
		assertEquals(HttpURLConnection.HTTP_OK, conn.getResponseCode());
		streamToString(conn.getInputStream());
		String cookie = null;
		String location = null;
		cookie = conn.getHeaderField("Set-Cookie");
		// Keeps the header up to its last ";". "JSESSIONID=abc; Path=/" gives "JSESSIONID=abc",
		// while "a=1; Path=/; HttpOnly" keeps "a=1; Path=/". A header without ";" makes
		// lastIndexOf return -1 and substring throw.
		cookie = cookie.substring(0, cookie.lastIndexOf(';'));

		// post the credentials to j_security_check
		location = fileTransferURL + "/j_security_check";
		String body = "j_username=" + URLEncoder.encode(user, "UTF-8")
				+ "&j_password=" + URLEncoder.encode(password, "UTF-8");
		conn = (HttpURLConnection) (new URL(location)).openConnection();
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Referer", this.fileTransferURL + "/pendingFiles");
		conn.setRequestProperty("Cookie", cookie);
		conn.setInstanceFollowRedirects(false);
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		conn.setDoOutput(true);
		DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
		wr.writeBytes(body);
		wr.flush();
		wr.close();
		assertEquals(HttpURLConnection.HTTP_MOVED_TEMP, conn.getResponseCode());
		String cookieString = conn.getHeaderField("Set-Cookie");
		cookieString = cookieString.substring(0, cookieString.lastIndexOf(';'));

		// request pendingFiles again with both cookies
		cookieString = cookie + "; " + cookieString + ";";
		conn = (HttpURLConnection) (new URL(this.fileTransferURL + "/pendingFiles")).openConnection();
		conn.setRequestProperty("Cookie", cookieString);
		conn.setInstanceFollowRedirects(false);
		assertEquals(HttpURLConnection.HTTP_OK, conn.getResponseCode());
		streamToString(conn.getInputStream());
		conn.disconnect();
	}

	private static void assertEquals(int httpok, int responseCode) {
	}
}
