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
 * This class is used to make a REST API call to get a VisualBrowseFavoriteSO object given an identifier
 */
public class GetFavoriteResponse extends ServerAccess {

	private VisualBrowseFavoriteSO favoriteRequest = null;
	
	public GetFavoriteResponse(URL url, RAMCredentials creds) {
		super(url, creds);
	}
	
	public GetFavoriteResponse(VisualBrowseServletAccessor accessor) {
		super(accessor,  "/findAssets/favorite");
	}
	
	/**
	 * Creates the request on first call. getFavorite() only contacts the server after this has
	 * run.
	 */
	public VisualBrowseFavoriteSO getFavoriteRequest() {
		if (favoriteRequest == null) {
			favoriteRequest = new VisualBrowseFavoriteSO();
		}
		return favoriteRequest;
	}
	
	/**
	 * Returns null in two cases: no request was built, or the server sent an empty body; throws an
	 * IOException when the server gave no answer. Otherwise the joined reply lines are parsed as one
	 * JSON favorite.
	 */
	public VisualBrowseFavoriteSO getFavorite() throws IOException {
		VisualBrowseFavoriteSO retVal = null;
		if (favoriteRequest != null) {
			StringBuffer buf = new StringBuffer();
			// no answer (the server's error, such as a favorite that is not there) is an IOException, as for the schema
			if (getResponse(getRequestInput()) == null) {
				throw new IOException();
			}
			InputStreamReader in = new InputStreamReader(getResponse(getRequestInput()), "UTF-8");
			BufferedReader br = new BufferedReader(in);
			String input;
			while ((input = br.readLine()) != null) {
				buf.append(input);
			}
			br.close();
			// Parsing is skipped for an empty body, so an empty reply yields null rather than
			// going through Gson.
			if (buf != null && buf.toString().length() > 0) {
				retVal = JsonUtil.getGson().fromJson(buf.toString(), VisualBrowseFavoriteSO.class);
			}
		}
		return retVal;
	}
	
	private String getRequestInput() {
		String retVal = null;
		if (favoriteRequest != null) {
			retVal = JsonUtil.getGson().toJson(favoriteRequest);
		}
		return retVal;
	}
}
