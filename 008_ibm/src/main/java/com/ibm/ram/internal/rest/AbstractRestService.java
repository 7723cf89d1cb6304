package com.ibm.ram.internal.rest;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * The base of the repository's REST services. A service answers one request, given with the
 * context it runs in; each HTTP method that a service does not answer fails with status 405.
 */
public abstract class AbstractRestService implements RestService {

	/**
	 * The media types that a service answers in, unless it names its own.
	 */
	public static final String[] SUPPORTED_MEDIA_TYPES = { "text/html", "application/xml", "text/xml",
			"application/json", "application/rdf+xml", "application/zip", "application/ras",
			"application/x-jazz-compact-rendering", "application/x-ram-permissions", "text/plain" };

	private static final int METHOD_NOT_ALLOWED = 405;

	protected static Logger logger = Logger.getLogger(AbstractRestService.class);

	private final RestContext fContext;

	private final Request fRequest;

	/**
	 * The query of the request, read once by {@link #getQueryParam()}.
	 */
	protected String fQueryParam;

	public AbstractRestService(RestContext context, Request request) {
		fContext = context;
		fRequest = request;
	}

	public RestContext getContext() {
		return fContext;
	}

	public Request getRequest() {
		return fRequest;
	}

	public Response doGet() throws RAMRestException {
		throw notAllowed("GET");
	}

	public Response doPost() throws RAMRestException {
		throw notAllowed("POST");
	}

	public Response doPut() throws RAMRestException {
		throw notAllowed("PUT");
	}

	public Response doDelete() throws RAMRestException {
		throw notAllowed("DELETE");
	}

	public Response doHead() throws RAMRestException {
		throw notAllowed("HEAD");
	}

	private RAMRestException notAllowed(String method) {
		return new RAMRestException(METHOD_NOT_ALLOWED, method + " is not supported by " + getClass().getSimpleName());
	}

	public String[] getSupportedMediaTypes() {
		return SUPPORTED_MEDIA_TYPES;
	}

	/**
	 * Whether the service answers a GET in HTML itself; the servlet sends other HTML requests on
	 * to the web pages.
	 */
	public boolean isWSGetHTMLSupported() {
		return false;
	}

	/**
	 * The URI of the request relative to the context's base URI; the same services behind the
	 * container's sign-in (RAMSecure/) answer relative to the same base.
	 */
	public URI getRelativeURI() throws URISyntaxException {
		return getRelatveURI(SECURE_MIRROR, getRelatveURI(fContext.getBaseURI(), fRequest.getRequestURI()));
	}

	private static final URI SECURE_MIRROR = URI.create("RAMSecure/"); //$NON-NLS-1$

	/**
	 * The URI of the request relative to what the service answers for; by default, to the
	 * context's base URI.
	 */
	protected URI getRelativeURIToRequest() throws URISyntaxException {
		return getRelativeURI();
	}

	public static URI getRelatveURI(URI base, URI uri) {
		return base.relativize(uri);
	}

	/**
	 * A request parameter: from the parameters of the request, else from the query of its URI.
	 */
	protected String getRequestParameter(String name) throws URISyntaxException {
		Map<String, String> parameters = fRequest.getParameterMap();
		if (parameters != null)
			return parameters.get(name);
		String query = fRequest.getRequestURI().getQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0 && pair.substring(0, eq).equals(name))
					return pair.substring(eq + 1);
			}
		}
		return null;
	}

	/**
	 * A value that the request gives as a parameter or, failing that, as a header.
	 */
	public String getParameterValue(String name) {
		Map<String, String> parameters = fRequest.getParameterMap();
		String value = parameters == null ? null : parameters.get(name);
		Map<String, String> headers = fRequest.getHeadersMap();
		if (value == null && headers != null)
			value = headers.get(name.toLowerCase());
		return value;
	}

	/**
	 * The "query" value of the request.
	 */
	public String getQueryParam() {
		if (fQueryParam == null)
			fQueryParam = getParameterValue("query");
		return fQueryParam;
	}

	/**
	 * Whether the request asks for the related assets to be resolved ("relationships=true").
	 */
	public boolean isResolveRelationships() {
		return Boolean.valueOf(getParameterValue("relationships")).booleanValue();
	}

	public String getEtag(long counter) {
		return String.valueOf(counter);
	}

	/**
	 * Decodes one segment of the request's path. A segment that ends in a format suffix, such as
	 * "1.0.json", loses the suffix and sets the response's format.
	 */
	protected String parseLeafURLPart(Response response, String part) throws UnsupportedEncodingException {
		String lower = part.toLowerCase();
		String[] suffixes = { ".json", ".xml", ".wml", ".xhtml", ".jcr", ".perm", ".zip", ".ras" };
		RestContext.SerializationFormat[] formats = { RestContext.SerializationFormat.JSON,
				RestContext.SerializationFormat.XML, RestContext.SerializationFormat.WML,
				RestContext.SerializationFormat.XHTML, RestContext.SerializationFormat.COMPACT_RENDERING,
				RestContext.SerializationFormat.PERMISSIONS, RestContext.SerializationFormat.ZIP,
				RestContext.SerializationFormat.RAS };
		for (int i = 0; i < suffixes.length; i++) {
			if (lower.endsWith(suffixes[i])) {
				response.setSerializationFormat(formats[i]);
				part = part.substring(0, part.length() - suffixes[i].length());
				break;
			}
		}
		return URLDecoder.decode(part, "UTF-8");
	}

	/**
	 * The first value of each parameter of an HTTP request.
	 */
	public static Map<String, String> copyParameterMap(Map<String, String[]> parameters) {
		Map<String, String> copy = new HashMap<String, String>();
		for (Map.Entry<String, String[]> entry : parameters.entrySet()) {
			String[] values = entry.getValue();
			copy.put(entry.getKey(), values == null || values.length == 0 ? null : values[0]);
		}
		return copy;
	}

	/**
	 * The headers of an HTTP request by lower-case name, several values of one header joined with
	 * ", ".
	 */
	public static Map<String, String> copyHeaderMap(Map<String, Enumeration<String>> headers) {
		Map<String, String> copy = new HashMap<String, String>();
		for (Map.Entry<String, Enumeration<String>> entry : headers.entrySet()) {
			StringBuilder value = new StringBuilder();
			Enumeration<String> values = entry.getValue();
			while (values != null && values.hasMoreElements()) {
				if (value.length() > 0)
					value.append(", ");
				value.append(values.nextElement());
			}
			copy.put(entry.getKey().toLowerCase(), value.toString());
		}
		return copy;
	}
}
