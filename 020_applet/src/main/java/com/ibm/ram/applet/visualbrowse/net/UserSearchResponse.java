/*
 * Looks up user details on the server for a set of user ids and returns them as UserInformation
 * objects. The caller sets ids on the object from getSearchUserRequest, then calls
 * getSearchResult. That method serializes the request to JSON, posts it through the inherited
 * getResponse, reads the UTF-8 reply and maps the JSON array onto UserInformation beans. Unlike
 * the schema lookup, nothing is cached: each call with a request present queries the server again.
 */
package com.ibm.ram.applet.visualbrowse.net;

import com.ibm.ram.applet.common.net.ServerAccess;
import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.internal.common.util.VisualBrowseServletAccessor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class UserSearchResponse extends ServerAccess {

	public class UserSearchRequest {

		/**
		 * The whole array of ids is sent in a single request.
		 */
		private String[] uid;

		public String[] getUid() {
			return uid;
		}

		public void setUid(String[] uid) {
			this.uid = uid;
		}

	}

	private UserInformation[] searchResult;

	private UserSearchRequest searchUserRequest = null;

	public UserSearchResponse(URL url) {
		super(url);
	}

	public UserSearchResponse(VisualBrowseServletAccessor accessor) {
		super(accessor, "/findAssets/user"); //$NON-NLS-1$
	}

	public UserSearchRequest getSearchUserRequest() {
		if (searchUserRequest == null) {
			searchUserRequest = new UserSearchRequest();
		}

		return searchUserRequest;
	}

	@SuppressWarnings("unchecked")
	public UserInformation[] getSearchResult() throws IOException {

		// Without a request object no call is made, and the stored result (null if no search has
		// run) is returned.
		if (searchUserRequest != null) {

			InputStreamReader in = new InputStreamReader(getResponse(getRequestInput()), "UTF-8");//$NON-NLS-1$
			BufferedReader br = new BufferedReader(in);
			StringBuffer buf = new StringBuffer();
			String input;
			// The finally block closes the reader even when reading fails part way, and the
			// IOException still reaches the caller.
			try {
				while ((input = br.readLine()) != null) {
					buf.append(input);
				}
			} finally {
				br.close();
			}

			JSONArray json = JSONArray.fromObject(buf.toString());
			
			// An empty class map gives no extra type hints, so nested JSON objects are converted
			// with the library's default handling.
			Map<String,String> classMap = new HashMap<String, String>();
			
			searchResult = (UserInformation[])JSONArray.toArray(json, UserInformation.class,classMap);
		}
		return searchResult;

	}

	private String getRequestInput() {
		if (searchUserRequest != null) {
			JSONObject json = JSONObject.fromObject(searchUserRequest);
			return json.toString();
		}
		return null;
	}	
}
