package com.ibm.ram.internal.rest;

import java.io.InputStream;

/**
 * A request that carries a body, such as an HTTP POST or PUT, with the HTTP method.
 */
public class InputStreamRequest extends Request {

	private final String fMethod;

	private InputStream fInputStream;

	public InputStreamRequest(RestContext context, String method) {
		super(context);
		fMethod = method;
	}

	@Override
	public HTTPMethod getMethod() {
		return HTTPMethod.valueOf(fMethod);
	}

	public InputStream getInputStream() {
		return fInputStream;
	}

	public void setInputStream(InputStream inputStream) {
		fInputStream = inputStream;
	}

	/**
	 * The format of the body: the request's context decides it from the URL suffix or the
	 * content type.
	 */
	public RestContext.SerializationFormat getSerializationFormat() {
		return getContext().getSerializationFormat();
	}
}
