/*
 * Posts the accessor's visual lifecycle as JSON to the "visual/lifecycle" resource and turns the
 * server's reply back into a VisualLifecycle. The lifecycle is captured once in the constructor.
 */
package com.ibm.ram.applet.lifecycle.net;

import com.ibm.ram.applet.common.net.ServerAccess;
import com.ibm.ram.applet.lifecycle.util.JSONUtilities;
import com.ibm.ram.common.util.RAMURLDecoder;
import com.ibm.ram.internal.common.data.lifecycle.VisualLifecycle;
import com.ibm.ram.internal.common.util.VisualLifecycleAccessor;
import com.ibm.ram.internal.json.JsonUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

public class SaveLifecycleResponse extends ServerAccess {

	public static final String URI = "visual/lifecycle";

	private VisualLifecycle visualLifecycle = null;

	public SaveLifecycleResponse(VisualLifecycleAccessor accessor) {
		super(accessor, URI);
		visualLifecycle = accessor.getVisualLifecycle();
	}

	/**
	 * Reads the reply character by character, URL-decodes it and parses it with Gson; without a
	 * lifecycle, an empty string is parsed, which Gson turns into null.
	 */
	public VisualLifecycle getVisualLifecycle() throws IOException {
		StringBuffer buf = null;
		if (visualLifecycle != null) {
			// The reply is decoded as UTF-8, and closing the buffered wrapper in the finally block
			// also closes this reader.
			InputStreamReader in = new InputStreamReader(getServerResponse(JSONUtilities.visualLifecycleToJSON(visualLifecycle)), "UTF-8");
			Reader r = new BufferedReader(in);
			try {
				int ch;
				buf = new StringBuffer();
				while ((ch = in.read()) > -1) {
					buf.append((char) ch);
				}
			} finally {
				r.close();
			}
		}
		String responseLifecycleJSON = "";
		if (buf != null) {
			responseLifecycleJSON = RAMURLDecoder.decode(buf.toString());
		}
		return JsonUtil.getGson().fromJson(responseLifecycleJSON, VisualLifecycle.class);
	}
}
