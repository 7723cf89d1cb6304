/*
 * Sends a delete request for the favorite built through getRequest and returns the server's reply
 * as text. getRequest lazily creates the request object that callers fill in. getResponse then
 * turns it into JSON with Gson, passes that to the inherited getResponse and joins the reply
 * lines. If getRequest was never called, no call is made and an empty string comes back.
 */
package com.ibm.ram.applet.visualbrowse.net;

import com.ibm.ram.applet.common.net.ServerAccess;
import com.ibm.ram.client.RAMCredentials;
import com.ibm.ram.internal.common.data.VisualBrowseFavoriteSO;
import com.ibm.ram.internal.common.util.VisualBrowseServletAccessor;
import com.ibm.ram.internal.json.JsonUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

public class DeleteFavoriteResponse extends ServerAccess {

	private VisualBrowseFavoriteSO request;
	
	public DeleteFavoriteResponse(URL url, RAMCredentials creds) {
		super(url, creds);
	}
	
	public DeleteFavoriteResponse(VisualBrowseServletAccessor accessor) {
		super(accessor,  "/findAssets/favorite/delete");
	}
	
	public VisualBrowseFavoriteSO getRequest() {
		if (request == null) {
			request = new VisualBrowseFavoriteSO();
		}
		return request;
	}
	
	/**
	 * The reply lines are joined without line breaks, so a two-line reply "a" and "b" gives "ab".
	 */
	public String getResponse() throws IOException {
		StringBuffer buf = new StringBuffer();
		if (request != null) {
			// no answer (the server's error or a lost connection) is an IOException, as for the favorite
			InputStream response = getResponse(getRequestInput());
			if (response == null) {
				throw new IOException();
			}
			InputStreamReader in = new InputStreamReader(response, "UTF-8");
			BufferedReader br = new BufferedReader(in);
			try {
				String input;
				while ((input = br.readLine()) != null) {
					buf.append(input);
				}
			} finally {
				// Closing in finally releases the stream even when a read throws.
				br.close();
			}
		}
		return buf.toString();
	}
	
	private String getRequestInput() {
		String retVal = null;
		if (request != null) {
			retVal = JsonUtil.getGson().toJson(request);
		}
		return retVal;
	}
}
