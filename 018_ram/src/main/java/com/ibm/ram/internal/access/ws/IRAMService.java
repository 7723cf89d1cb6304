package com.ibm.ram.internal.access.ws;

/**
 * A RAM1 service that wraps a web service stub: the client sets the stub's timeout and session
 * properties through it.
 */
public interface IRAMService {

	/**
	 * @return the web service stub that this service calls
	 */
	Object getStub();
}
