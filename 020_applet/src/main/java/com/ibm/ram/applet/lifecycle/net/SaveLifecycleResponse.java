/*
 * Posts the accessor's visual lifecycle as JSON to the "visual/lifecycle" service and turns the
 * reply into a new VisualLifecycle. getVisualLifecycle serializes it, reads the whole response as
 * UTF-8 text, URL-decodes it and maps it back through the shared JSON config, returning null when
 * there was nothing to send.
 */
package com.ibm.ram.applet.lifecycle.net;

import com.ibm.ram.applet.common.net.ServerAccess;
import com.ibm.ram.applet.lifecycle.util.JSONUtilities;
import com.ibm.ram.internal.common.data.lifecycle.VisualLifecycle;
import com.ibm.ram.internal.common.util.VisualLifecycleAccessor;
import com.ibm.ram.internal.jaxb.util.JSONutil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URLDecoder;

import net.sf.json.JSONObject;
import net.sf.json.JsonConfig;

/**
 * 
 * Sends the visual lifecycle to the server and reads back the lifecycle it returns
 * 
 */
public class SaveLifecycleResponse extends ServerAccess {

	public static final String URI = "visual/lifecycle";
	private VisualLifecycle visualLifecycle = null;

	public SaveLifecycleResponse(VisualLifecycleAccessor accessor) {
		super(accessor, URI);
		// Captured once here, so the lifecycle sent is the one the accessor held at construction.
		visualLifecycle = accessor.getVisualLifecycle();

	}

	public VisualLifecycle getVisualLifecycle() throws IOException {
		StringBuffer buf = null;
		if (visualLifecycle != null) {
			InputStreamReader in = new InputStreamReader(
					getServerResponse(JSONUtilities
							.visualLifecycleToJSON(visualLifecycle)), "UTF-8"); //$NON-NLS-1$

			Reader r = new BufferedReader(in);
			// The buffer to hold the response text
			buf = new StringBuffer();

			try {
				int ch;
				while ((ch = in.read()) > -1) {
					buf.append((char) ch);
				} 
			} finally {
				// Closing the buffered wrapper also closes the reader and response stream beneath
				// it.
				r.close();
			}
		}

		// Without a visual lifecycle nothing was sent, so there is no reply to parse.
		if (buf == null)
			return null;
		String responseLifecycleJSON = "";
		// Percent escapes are decoded, so "%7B" becomes "{", and '+' becomes a space.
		responseLifecycleJSON = URLDecoder.decode(buf.toString(), "UTF-8");

		JSONutil.registerMorphers();
		JsonConfig config = JSONutil.getConfig();
		// The root class makes toBean build a VisualLifecycle, which the cast below relies on.
		config.setRootClass(VisualLifecycle.class);

		JSONObject jsonObj = JSONObject.fromObject(responseLifecycleJSON,
				config);
		VisualLifecycle responseLifecycle = (VisualLifecycle) JSONObject
				.toBean(jsonObj, config);

		return responseLifecycle;

	}

}
