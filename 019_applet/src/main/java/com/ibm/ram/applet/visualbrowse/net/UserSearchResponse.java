package com.ibm.ram.applet.visualbrowse.net;

import com.ibm.ram.applet.common.net.ServerAccess;
import com.ibm.ram.client.RAMCredentials;
import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.internal.common.util.VisualBrowseServletAccessor;
import com.ibm.ram.internal.json.JsonUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Sends a JSON list of user ids and parses the reply into a UserInformation array. The second
 * constructor targets the "/findAssets/user" servlet path.
 */
public class UserSearchResponse extends ServerAccess {

	/**
	 * Holds the last parsed result. It is kept across calls and replaced only when a request is
	 * actually sent.
	 */
	private UserInformation[] searchResult;
	
	// json request object, created lazily
    private UserSearchRequest searchUserRequest = null;
    
	public UserSearchResponse(URL servletUrl, RAMCredentials credentials) {
		super(servletUrl, credentials);
	}


	public UserSearchResponse(VisualBrowseServletAccessor searchServletAccessor) {
		super(searchServletAccessor, "/findAssets/user");
	}

	public static class UserSearchRequest {
		private String[] uid;

		public String[] getUid() {
			return uid;
		}

		public void setUid(String[] uid) {
			this.uid = uid;
		}
	}
	
	/**
	 * Always returns the same request object, so the uids set on it are the ones getSearchResult
	 * sends.
	 */
	public UserSearchRequest getSearchUserRequest() {
		if (searchUserRequest == null) {
			searchUserRequest = new UserSearchRequest();
		}
		return searchUserRequest;
	}
	
	/**
	 * Method to make an HTTP request to the server, and then parse the
	 * resulting json into an array of objects.
	 * 
	 * @return the result of the request.
	 * @throws IOException 
	 */
	public UserInformation[] getSearchResult() throws IOException {
		// ensure we have a request to make
		if (searchUserRequest != null) {
			// make the request
			InputStreamReader in = new InputStreamReader(getResponse(getRequestInput()), "UTF-8");
			// read the response back
			BufferedReader br = new BufferedReader(in);
			String input;
			StringBuffer buf = new StringBuffer();
			try {
				// Lines are joined without their breaks. JSON treats those breaks as whitespace, so
				// parsing is unaffected.
				while ((input = br.readLine()) != null) {
					buf.append(input);
				}
			} finally {
				// close the readers
				br.close();
			}

			// parse the json into the response objects
			searchResult = JsonUtil.getGson().fromJson(buf.toString(), UserInformation[].class);
		}
		// If getSearchUserRequest was never called, nothing is sent and the previous result is
		// returned, which is null before the first search.
		return searchResult;
	}
	
	/**
	 * Returns null while no request exists. getSearchResult calls this only after checking that
	 * the request is set.
	 */
	private String getRequestInput() {
		// serialize the request to a json string
		if (searchUserRequest != null) {
			return JsonUtil.getGson().toJson(searchUserRequest);
		}
		return null;
	}
	
	
}
