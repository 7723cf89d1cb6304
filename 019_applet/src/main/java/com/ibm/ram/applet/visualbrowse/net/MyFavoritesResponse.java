/*
 * Fetches the saved favorites and parses the reply into an array of VisualBrowseFavoriteSO. The
 * nested request class has no fields, so calling getFavoritesRequest only arms the call, and Gson
 * sends it as an empty JSON object. getMyFavoritesResult then joins the reply lines and parses
 * them as a JSON array.
 */
package com.ibm.ram.applet.visualbrowse.net;

import com.ibm.ram.applet.common.net.ServerAccess;
import com.ibm.ram.client.RAMCredentials;
import com.ibm.ram.internal.common.data.VisualBrowseFavoriteSO;
import com.ibm.ram.internal.common.util.VisualBrowseServletAccessor;
import com.ibm.ram.internal.json.JsonUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * This class is used to make a REST API call to retrieve a list of saved favorites.
 */
public class MyFavoritesResponse extends ServerAccess  {

	/**
	 * Holds the last parsed reply. It is returned as is, null at first, when getFavoritesRequest
	 * was never called.
	 */
	private VisualBrowseFavoriteSO favoritesResult[] = null;
	
	private MyFavoritesRequest myFavoritesRequest = null;
	
	public MyFavoritesResponse(URL url, RAMCredentials creds) {
		super(url, creds);
	}
	
	public MyFavoritesResponse(VisualBrowseServletAccessor accessor) {
		super(accessor,  "/findAssets/myFavorites");
	}
	
	public static class MyFavoritesRequest {
	}
	
	public MyFavoritesRequest getFavoritesRequest() {
		if (myFavoritesRequest == null) {
			myFavoritesRequest = new MyFavoritesRequest();
		}
		return myFavoritesRequest;
	}
	
	public VisualBrowseFavoriteSO[] getMyFavoritesResult() throws IOException {
		if (myFavoritesRequest != null) {
			InputStreamReader in = new InputStreamReader(getResponse(getRequestInput()), "UTF-8");
			BufferedReader br = new BufferedReader(in);
			StringBuffer buf = new StringBuffer();
			String input;
			try {
				while ((input = br.readLine()) != null) {
					buf.append(input);
				}
			} finally {
				br.close();
			}
			// Each call sends the request again and overwrites the stored array; it does not reuse
			// the earlier one.
			favoritesResult = JsonUtil.getGson().fromJson(buf.toString(), VisualBrowseFavoriteSO[].class);
		}
		return favoritesResult;
	}
	
	private String getRequestInput() {
		String retVal = null;
		if (myFavoritesRequest != null) {
			retVal = JsonUtil.getGson().toJson(myFavoritesRequest);
		}
		return retVal;
	}
	
}
