/*
 * Saves the favorite built through getSaveFavoriteRequest and returns the integer the server
 * replies with as the canvas id. The lazily created favorite is turned into JSON, passed to the
 * inherited getResponse, and the reply lines are joined before parsing. -1 comes back both when no
 * favorite was built and when the reply is not an integer.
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
 * This class is used to make a REST API call to save a favorite
 */
public class SaveFavoriteResponse extends ServerAccess {

	private VisualBrowseFavoriteSO favorite = null;
	
	public SaveFavoriteResponse(URL url, RAMCredentials creds) {
		super(url, creds);
	}
	
	public SaveFavoriteResponse(VisualBrowseServletAccessor accessor) {
		super(accessor,  "/findAssets/favorite/save");
	}
	
	public VisualBrowseFavoriteSO getSaveFavoriteRequest() {
		if (favorite == null) {
			favorite = new VisualBrowseFavoriteSO();
		}
		return favorite;
	}
	
	public int getCanvasID() throws IOException {
		int val = -1;
		if (favorite != null) {
			InputStreamReader in = new InputStreamReader(getResponse(getRequestInput()), "UTF-8");
			BufferedReader br = new BufferedReader(in);
			StringBuffer buf = new StringBuffer();
			String input;
			while ((input = br.readLine()) != null) {
				buf.append(input);
			}
			br.close();
			try {
				// readLine strips line ends, so a reply of "42\n" gives 42. A reply of "42 " or an
				// empty body throws NumberFormatException, and the result falls back to -1.
				val = Integer.parseInt(buf.toString());
			} catch (NumberFormatException e) {
				 System.err.println("Can not parse favorite id "+buf.toString());
				 val = -1;
			}
		}
		return val;
	}
	
	private String getRequestInput() {
		String retVal = null;
		if (favorite != null) {
			retVal = JsonUtil.getGson().toJson(favorite);
		}
		return retVal;
	}
	
}
