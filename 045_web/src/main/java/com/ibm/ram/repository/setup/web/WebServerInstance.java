package com.ibm.ram.repository.setup.web;

import java.util.Iterator;
import java.util.List;

/**
 * A web server defined on a node of the cell. Its path has the form of a server's path.
 */
public class WebServerInstance extends ServerInstance {

	/**
	 * @return the web server in the list whose path is the given path, or null
	 */
	public static WebServerInstance getWebServerInstance(List webServers, String path) {
		if (webServers != null && path != null) {
			for (Iterator iterator = webServers.iterator(); iterator.hasNext();) {
				Object object = iterator.next();
				if (object instanceof WebServerInstance && path.equals(((WebServerInstance) object).getPath())) {
					return (WebServerInstance) object;
				}
			}
		}
		return null;
	}
}
