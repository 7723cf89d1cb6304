// Stand-in for WebSphere's web-services engine (not served by any registry): the named options that generated
// code attaches to its descriptions (build numbers, part names, message names); kept for whoever asks.
package com.ibm.ws.webservices.engine.description;

import java.util.HashMap;
import java.util.Map;

class Options {
	private final Map<String, Object> options = new HashMap<String, Object>();

	void set(String name, Object value) {
		options.put(name, value);
	}

	Object get(String name) {
		return options.get(name);
	}
}
