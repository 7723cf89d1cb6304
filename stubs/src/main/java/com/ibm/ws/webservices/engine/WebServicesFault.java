// Stand-in for WebSphere's web-services engine (not served by any registry): its fault, an Axis 1.4 fault that
// carries the service's declared exception (the user exception) when the reply was one.
package com.ibm.ws.webservices.engine;

import org.apache.axis.AxisFault;

public class WebServicesFault extends AxisFault {
	private Exception userException;

	public WebServicesFault() {
	}

	public WebServicesFault(String message) {
		super(message);
	}

	public WebServicesFault(String message, Throwable cause) {
		super(message, cause);
	}

	public Exception getUserException() {
		return userException;
	}

	public void setUserException(Exception userException) {
		this.userException = userException;
	}

	/** The fault for any failure: a fault stays itself, a service's declared exception becomes the user exception. */
	public static WebServicesFault makeFault(Exception e) {
		if (e instanceof WebServicesFault)
			return (WebServicesFault) e;
		WebServicesFault fault = new WebServicesFault(e.toString(), e);
		if (e instanceof AxisFault) {
			AxisFault axisFault = (AxisFault) e;
			fault.setFaultCode(axisFault.getFaultCode());
			fault.setFaultString(axisFault.getFaultString());
			fault.setFaultDetail(axisFault.getFaultDetails());
			if (axisFault.detail instanceof Exception)
				fault.setUserException((Exception) axisFault.detail);
		} else if (!(e instanceof RuntimeException) && !(e instanceof java.io.IOException)) {
			fault.setUserException(e);
		}
		return fault;
	}
}
