package com.ibm.ram.applet.visualbrowse.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URLs of the server's resources that the visual browse shows.
 */
public class NetUtilities {

	/**
	 * The image of a lifecycle state: the state icon servlet's URL (ending in
	 * "internal/icons/states/") followed by the workflow and the state.
	 */
	public static String getStateIconURL(String stateIconServletURL, String workflowId, String stateId) {
		try {
			return stateIconServletURL + URLEncoder.encode(workflowId, "UTF-8") + "/" + URLEncoder.encode(stateId, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
