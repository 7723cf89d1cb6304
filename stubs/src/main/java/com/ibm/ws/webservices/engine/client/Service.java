// Stand-in for WebSphere's web-services engine (not served by any registry): the client service of generated
// stubs, Axis 1.4's client service. The connection to an endpoint is its address.
package com.ibm.ws.webservices.engine.client;

import java.net.URL;

public class Service extends org.apache.axis.client.Service {
	public URL getConnection(URL endpoint) {
		return endpoint;
	}
}
