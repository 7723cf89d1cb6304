package com.ibm.ram.internal.rest;

import com.ibm.ram.internal.jaxb.Link;

/**
 * Finds the REST service that answers a request. The dispatcher's context is the one that the
 * services it creates run in.
 */
public abstract class RestDispatcher {

	private RestContext fContext;

	public RestDispatcher() {
	}

	public RestDispatcher(RestContext context) {
		fContext = context;
	}

	public RestContext getContext() {
		return fContext;
	}

	public void setContext(RestContext context) {
		fContext = context;
	}

	/**
	 * The service for the request, or null when none answers it.
	 */
	public abstract AbstractRestService getRestService(Request request);

	/**
	 * The service for a GET of the link's resource, answering with the given class.
	 */
	public abstract RestService getRestService(Link link, Class respondingClass);
}
