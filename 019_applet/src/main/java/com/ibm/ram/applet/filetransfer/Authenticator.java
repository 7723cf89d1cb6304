/*
 * Logs a user into the file-transfer server over HTTP and keeps the session cookies in a
 * java.net.CookieManager, which callers can fetch afterwards with getCookie(). login() runs
 * authenticateNoBrowser. That method first GETs fileTransferURL + loginURL. It then either posts
 * form credentials to j_security_check and follows the one expected redirect, or repeats the GET
 * with a Basic Authorization header. Each request goes through applyCookies before it is sent and
 * retrieveCookies after the response, so cookies carry from one step to the next. An unexpected
 * status code or redirect target stops the sequence by throwing AssertionError from the private
 * assertEquals helpers.
 */
package com.ibm.ram.applet.filetransfer;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import javax.xml.bind.DatatypeConverter;

import netscape.javascript.JSObject;

public class Authenticator{

	private String fileTransferURL = null;
	private String user;
	private String password;
	/**
	 * Browser window handle used by getCookie(String) to read document.cookie; when it is null
	 * that lookup returns null.
	 */
	private JSObject browser;
	/**
	 * Created lazily by authenticateNoBrowser and reused on later calls, so cookies from an
	 * earlier login stay in it.
	 */
	private CookieManager cookie;
	/**
	 * Chooses between HTTP Basic credentials and the form post to j_security_check in
	 * authenticateNoBrowser.
	 */
	private boolean basicLogin;


	public Authenticator(String fileTransferURL, String loginURL, String user, String password, JSObject browser, boolean basicLogin) {
		this.fileTransferURL = fileTransferURL;
		this.user = user;
		this.password = password;
		this.browser = browser;
		this.loginURL = loginURL;
		this.basicLogin = basicLogin;
	}
	/**
	 * Returns false for any Exception, after printing its stack trace. A failed status check
	 * throws AssertionError, which is an Error rather than an Exception, so it is not caught here
	 * and reaches the caller.
	 */
	public boolean login() {
		try {
			authenticateNoBrowser();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static void main(String[] args) throws Throwable {
	}

	/**
	 * Reads the value of a cookie from the browser document.
	 * @param cookieName name of the cookie
	 * @return the cookie value, or null if there is no browser or no such cookie
	 */
	private String getCookie(String cookieName) {
		if(browser!=null){
			String name;
			JSObject document = (JSObject)browser.getMember("document");
			String cookie = (String)document.getMember("cookie");
			if(cookie == null || cookie.length() == 0)
				return null; // there are no cookies
			String cookie_name = cookieName;
			String cookieLHS = cookie_name + "=";
			// Example: for document.cookie "a=1; JSESSIONID=abc; b=2" and the name JSESSIONID, the
			// offset lands just after "JSESSIONID=", the next ';' ends the value, and "abc" is
			// returned. For the last cookie in the string no ';' follows, so the rest of the
			// string is taken.
			int cookieOffset = cookie.indexOf(cookieLHS);
			if(cookieOffset != -1)
			{
				cookieOffset += cookieLHS.length();
				int end = cookie.indexOf(";", cookieOffset);
				if(end == -1)
					name = cookie.substring(cookieOffset);
				else
					name = cookie.substring(cookieOffset, end);
				return name;
			} 
		}
		return null;
	}

	/**
	 * Reads the browser's JSESSIONID only for logging and never sets a Cookie header itself.
	 * Success means the body of the third request contains "totalFiles="; a failed read makes
	 * streamToString return null, which also counts as failure.
	 */
	private boolean authenticateBrowser() throws MalformedURLException,IOException, ProtocolException,UnsupportedEncodingException {
		boolean isSuccess = false;
		// Step 1: Get a valid cookie
		URL u1 = new URL(this.fileTransferURL+"/pendingFiles");
		HttpURLConnection connection = (HttpURLConnection) u1.openConnection();
		connection.setInstanceFollowRedirects(false);
		this.streamToString(connection.getInputStream());

		System.out.println("JSESSIONID set: " + (getCookie("JSESSIONID") != null));

		String cookie1 = getCookie("JSESSIONID");

		System.out.println("cookie: " + (cookie1 != null ? "set" : "none"));

		// Step 2: Authenticate
		URL u = new URL(this.fileTransferURL+"/j_security_check");
		HttpURLConnection conn = (HttpURLConnection) u.openConnection();
		conn.setRequestMethod("POST");
		conn.setInstanceFollowRedirects(false);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		StringBuffer urlParameters = new StringBuffer();
		String username = "j_username=" + URLEncoder.encode(this.user, "UTF-8");
		urlParameters.append(username);
		urlParameters.append("&");
		urlParameters.append("j_password="+ URLEncoder.encode(this.password, "UTF-8"));
		urlParameters.append("&");
		urlParameters.append("cmdSubmit="+ URLEncoder.encode("Log In", "UTF-8"));
		// URLEncoder output is plain ASCII, so the UTF-8 byte count equals the number of
		// characters that writeBytes sends below.
		conn.setRequestProperty("Content-Length", "" + Integer.toString(urlParameters.toString().getBytes("UTF-8").length));
		conn.setRequestProperty("Content-Language", "en-US");
		conn.setRequestProperty("Referer", this.fileTransferURL+"/pendingFiles");
		conn.setUseCaches(false);
		conn.setDoInput(true);
		conn.setDoOutput(true);

		DataOutputStream wr = new DataOutputStream (conn.getOutputStream());
		wr.writeBytes(urlParameters.toString());
		wr.flush();
		wr.close();

		// Reading the status code forces the POST to be sent and answered before the body is read.
		conn.getResponseCode();
		this.streamToString(conn.getInputStream());

		getCookie("LtpaToken2");

		// Step 3 Login
		URL u3 = new URL(this.fileTransferURL+"/pendingFiles");
		HttpURLConnection connection3 = (HttpURLConnection) u3.openConnection();
		connection3.setInstanceFollowRedirects(false);
		String responseString = this.streamToString(connection3.getInputStream());

		if(responseString != null && responseString.indexOf("totalFiles=") != -1){
			isSuccess = true;
		}

		connection.disconnect();
		conn.disconnect();
		connection3.disconnect();

		return isSuccess;
	}	

	private static String streamToString(InputStream inputStream) {
		// Takes an InputStream and copies it to a string
		Scanner scanner = null;
		try {
			scanner = new Scanner(inputStream, "UTF-8");
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// stream as one token. An empty stream makes next() throw, and that case, like any
			// read error, returns null.
			return scanner.useDelimiter("\\A").next();
		}
		catch(Exception e) {
			return null;
		}
		finally {
			try {
				if(scanner != null) {
					scanner.close();
				}
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Asks the manager which cookies apply to uri and sends them as one Cookie header joined with
	 * "; ". If none apply, the request is left unchanged. Both this method and retrieveCookies
	 * lock the manager, so threads sharing one manager do not interleave lookups and updates.
	 */
	public static void applyCookies(URI uri, HttpURLConnection connection, CookieManager cookies) throws IOException {
		if(cookies != null) {
			synchronized(cookies) {
				Map<String, List<String>> uricookies = cookies.get(uri, connection.getRequestProperties());
				if(uricookies.containsKey("Cookie")) {
					StringBuilder cookiessb = new StringBuilder();
					for(String cookie:uricookies.get("Cookie")) {
						if(cookiessb.length() > 0) {
							cookiessb.append("; ");
						}
						cookiessb.append(cookie);
					}
					connection.setRequestProperty("Cookie", cookiessb.toString());
				}
			}
		}
	}

	/**
	 * Stores the response's cookie headers under uri; the response must already be available,
	 * which is why callers run it after getResponseCode.
	 */
	public static void retrieveCookies(URI uri, HttpURLConnection connection, CookieManager cookies) throws IOException {
		if(cookies != null) {
			synchronized(cookies) {
				cookies.put(uri, connection.getHeaderFields());
			}
		}
	}

	/**
	 * The field initializer runs before the constructor body, so this default is always replaced
	 * by the constructor's loginURL argument, even when that argument is null.
	 */
	private String loginURL = "/admin/communities.faces";
	public void authenticateNoBrowser() throws Exception {
		HttpURLConnection connection = null;
		try {
			// make sure the cookie manager is available for use
			if(cookie == null) {
				cookie = new CookieManager();
			}

			// request the login page first to obtain the session cookies
			URI uri = new URI(this.fileTransferURL + this.loginURL);
			connection = (HttpURLConnection) uri.toURL().openConnection();
			if(this.basicLogin){
				String userpass = user + ":" + password;
				// getBytes() uses the platform default charset, so non-ASCII user names or
				// passwords are encoded in that charset before Base64.
				String basicAuth = "Basic " + DatatypeConverter.printBase64Binary(userpass.getBytes());
				connection.setRequestProperty ("Authorization", basicAuth);
			}
			connection.setInstanceFollowRedirects(false);
			applyCookies(uri, connection, cookie);
			// Any status other than 200 throws AssertionError, including a redirect, since
			// redirects are not followed.
			assertEquals(HttpURLConnection.HTTP_OK, connection.getResponseCode());
			retrieveCookies(uri, connection, cookie);
			this.streamToString(connection.getInputStream());

			connection.disconnect();

			// Clearing the reference keeps the finally block from disconnecting a connection that
			// is already closed.
			connection = null;

			if(!this.basicLogin){
				// form login: post the credentials to j_security_check next to the login page
				int ndx = this.loginURL.lastIndexOf('/');
				// Example: loginURL "/admin/communities.faces" has its last '/' at index 6, giving
				// fileTransferURL + "/admin/j_security_check". A loginURL like "/login" gives ndx
				// 0 and fileTransferURL + "/j_security_check". loginURL must contain a '/',
				// because ndx -1 would make substring throw.
				String location = this.fileTransferURL + (ndx!=0?this.loginURL.substring(0,ndx):"") + "/j_security_check";

				uri = new URI(location);
				connection = (HttpURLConnection) uri.toURL().openConnection();			
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Referer", this.fileTransferURL+this.loginURL);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				connection.setInstanceFollowRedirects(false);
				connection.setDoOutput(true);
				applyCookies(uri, connection, cookie);

				OutputStream os = connection.getOutputStream();
				// String.valueOf turns a null user or password into the text "null" instead of
				// failing.
				os.write(("j_username=" + URLEncoder.encode(String.valueOf(this.user), "UTF-8") + "&j_password=" + URLEncoder.encode(String.valueOf(this.password), "UTF-8") + "&cmdSubmit=Log+In").getBytes());
				os.close();

				// The form login must answer 302, and its Location must be exactly fileTransferURL
				// + loginURL. Any other target throws.
				assertEquals(HttpURLConnection.HTTP_MOVED_TEMP, connection.getResponseCode());
				// Cookies set on the redirect response are stored before the redirect is followed,
				// so the next request sends them.
				retrieveCookies(uri, connection, cookie);
				String redirect = connection.getHeaderField("Location");
				assertEquals(this.fileTransferURL + this.loginURL, redirect);

				connection.disconnect();

				connection = null;

				// follow the redirect
				uri = new URI(redirect);

				connection = (HttpURLConnection) uri.toURL().openConnection();
				connection.setInstanceFollowRedirects(false);
				applyCookies(uri, connection, cookie);
				assertEquals(HttpURLConnection.HTTP_OK, connection.getResponseCode());
				retrieveCookies(uri, connection, cookie);
				this.streamToString(connection.getInputStream());
				connection.disconnect();

				connection = null;
			}else{
				// basic login: request the page again with the credentials
				connection = (HttpURLConnection) uri.toURL().openConnection();
				String userpass = user + ":" + password;
				String basicAuth = "Basic " + DatatypeConverter.printBase64Binary(userpass.getBytes());
				connection.setRequestProperty ("Authorization", basicAuth);
				connection.setInstanceFollowRedirects(false);
				applyCookies(uri, connection, cookie);
				assertEquals(HttpURLConnection.HTTP_OK, connection.getResponseCode());
				retrieveCookies(uri, connection, cookie);
				this.streamToString(connection.getInputStream());
			}
		} finally {
			if(connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Returns null until authenticateNoBrowser has run at least once.
	 */
	public CookieManager getCookie(){
		return this.cookie;
	}

	private static void assertEquals(int httpOk, int responseCode) {
		if(httpOk!=responseCode){
			throw new AssertionError("Not equal: " + httpOk + " - " + responseCode);
		}
	}
	
	/**
	 * Null-safe comparison: two nulls are equal, and otherwise equals() on the expected value
	 * decides.
	 */
	private static void assertEquals(Object httpOk, Object responseCode) {
		if(httpOk==null){
			if(responseCode!=null){
				throw new AssertionError("Not equal: " + httpOk + " - " + responseCode);
			}
		}else if(!httpOk.equals(responseCode)){
			throw new AssertionError("Not equal: " + httpOk + " - " + responseCode);
		}
	}
}
