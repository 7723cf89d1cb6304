// Stand-in for WebSphere's web-services engine (not served by any registry): a call on a stub that has no endpoint.
package com.ibm.ws.webservices.engine;

public class NoEndPointException extends WebServicesFault {
	public NoEndPointException() {
		super("No endpoint");
	}
}
