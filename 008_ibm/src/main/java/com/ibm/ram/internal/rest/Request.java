package com.ibm.ram.internal.rest;

import com.ibm.ram.internal.jaxb.Link;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

/**
 * A request to a REST service: the link to the resource, the class of the answer expected, the
 * request parameters and headers, and the conditional headers of an HTTP request, by which the
 * service decides whether to send its content. A request that a service makes of another is a GET.
 */
public class Request extends RequestStatus.BasicRequestStatus {

	private RestContext fContext;

	private Link fLink;

	private Class fRespondingClass;

	private Map<String, String> fParameterMap;

	private Map<String, String> fHeadersMap;

	private long fIfModifiedSince = -1;

	private long fIfUnmodifiedSince = -1;

	private String fIfNoneMatch;

	private String fIfMatch;

	public Request(RestContext context) {
		fContext = context;
	}

	public Request(RestContext context, Link link, Class respondingClass) {
		this(context);
		fLink = link;
		fRespondingClass = respondingClass;
	}

	public RestContext getContext() {
		return fContext;
	}

	public Link getLink() {
		return fLink;
	}

	public void setLink(Link link) {
		fLink = link;
	}

	public Class getRespondingClass() {
		return fRespondingClass;
	}

	/**
	 * The URI of the resource, from the link's href.
	 */
	public URI getRequestURI() throws URISyntaxException {
		return new URI(fLink.getHref());
	}

	public Map<String, String> getParameterMap() {
		return fParameterMap;
	}

	public void setParameterMap(Map<String, String> parameterMap) {
		fParameterMap = parameterMap;
	}

	public Map<String, String> getHeadersMap() {
		return fHeadersMap;
	}

	public void setHeadersMap(Map<String, String> headersMap) {
		fHeadersMap = headersMap;
	}

	public long getIfModifiedSince() {
		return fIfModifiedSince;
	}

	public void setIfModifiedSince(long ifModifiedSince) {
		fIfModifiedSince = ifModifiedSince;
	}

	public long getIfUnmodifiedSince() {
		return fIfUnmodifiedSince;
	}

	public void setIfUnmodifiedSince(long ifUnmodifiedSince) {
		fIfUnmodifiedSince = ifUnmodifiedSince;
	}

	protected String[] getIfNoneMatch() {
		return fIfNoneMatch == null ? null : parseIfETAG(fIfNoneMatch);
	}

	public void setIfNoneMatch(String ifNoneMatch) {
		fIfNoneMatch = ifNoneMatch;
	}

	protected String[] getIfMatch() {
		return fIfMatch == null ? null : parseIfETAG(fIfMatch);
	}

	public HTTPMethod getMethod() {
		return HTTPMethod.GET;
	}

	public boolean isGetOrHead() {
		return getMethod() == HTTPMethod.GET || getMethod() == HTTPMethod.HEAD;
	}

	public boolean isHead() {
		return getMethod() == HTTPMethod.HEAD;
	}

	public void setIfMatch(String ifMatch) {
		fIfMatch = ifMatch;
	}
}
