/*
 * Serves REST calls over HTTP by turning each servlet request into a REST request object, letting
 * a dispatcher pick the service, and writing that service's Response back in a negotiated format.
 * Every doXxx handler follows the same path: getService builds a RestContext and request, asks
 * RepositoryRestDispatcher for a service, then initContext picks the serialization format. The
 * handler then calls the service's matching method and hands the result to renderResponse, which
 * sets status and headers through updateResponseHeaders before writing the body. Known REST
 * exceptions become HTTP error codes, and anything else goes through handleInternalServerError.
 * The user comes from the HTTP session attribute read by getIUser.
 */
package com.ibm.ram.repository.web;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.RDFWriter;
import com.hp.hpl.jena.rdf.model.Resource;
import com.ibm.ram.common.util.InputStreamInformation;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.internal.common.util.AcceptHeader;
import com.ibm.ram.internal.common.util.DownloadArtifactUtil;
import com.ibm.ram.internal.common.util.MediaType;
import com.ibm.ram.internal.common.util.SessionHandler;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.ObjectFactory;
import com.ibm.ram.internal.jaxb.User;
import com.ibm.ram.internal.jaxb.util.JAXButil;
import com.ibm.ram.internal.jaxb.util.RestUrls;
import com.ibm.ram.internal.json.JsonUtil;
import com.ibm.ram.internal.rest.AbstractRestService;
import com.ibm.ram.internal.rest.InputStreamRequest;
import com.ibm.ram.internal.rest.NotModifiedException;
import com.ibm.ram.internal.rest.PreconditionFailedException;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.ResourceCollisionException;
import com.ibm.ram.internal.rest.ResourceNotFoundException;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.internal.rest.RestContext.SerializationFormat;
import com.ibm.ram.internal.rest.RestDispatcher;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.rest.RepositoryRestDispatcher;
import com.ibm.ram.repository.rest.RestUtils;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.RAMEntitlementException;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.apache.log4j.Logger;
import org.melmezo.asset.internal.v2.OSLCEncoder;

/**
 * Rest Servlet that dispatches requests to the REST services. Uses JAXB and
 * JsonUtil for serialization.
 * 
 */
public class WSRestServlet extends HttpServlet
{
	private static final long serialVersionUID            = 1L;
	private static final Logger logger              = Logger.getLogger(WSRestServlet.class);
		
	/**
	 * URI suffixes that initContext checks first, so a path ending in one of them selects JSON or
	 * XML ahead of any Content-Type or Accept header.
	 */
	public static final String xmlURISuffix = ".xml";
	public static final String jSonURISuffix = ".json";
		
	/**
	 * Content-Type values that updateResponseHeaders writes for each SerializationFormat; any
	 * format without its own constant there falls back to TYPE_XML.
	 */
	public static final String TYPE_XML = "text/xml;charset=UTF-8";
	public static final String TYPE_XHTML = "application/xhtml+xml;charset=UTF-8";
	public static final String TYPE_ATOM = "application/atom+xml;charset=UTF-8";
	public static final String TYPE_JSON = "application/json;charset=UTF-8";
	public static final String TYPE_WML = "application/xhtml+xml;charset=UTF-8";
	public static final String TYPE_ZIP = "application/zip;charset=UTF-8";
	public static final String TYPE_RDF = "application/rdf+xml;charset=UTF-8";
	public static final String TYPE_COMPACT_RENDERING = "application/x-jazz-compact-rendering";
	public static final String TYPE_RAM_PERMISSIONS = "text/xml;charset=UTF-8";
		
	/**
	 * Public mutable holder for per-response data such as etag, last-modified time, JSON and
	 * collection flags, base URL, user, locale and servlet context; all fields start empty, false
	 * or zero.
	 */
	public static class ResponseContext {
		public String etag = null;
		public long lastModified = 0L;
		public boolean jSONresponse = false;
		public boolean collection = false;
		public String requestBaseURL = null;
		public boolean cacheResponse = false;
		public IUser user;
		public Locale locale;
		public javax.servlet.ServletContext servletContext;
		
	}
	
	/**
	 * Builds the REST request and returns the chosen service, or null when none matches; the
	 * callers answer null with 400. Any exception from the steps below is wrapped in
	 * RAMRestException, which handleInternalServerError later maps to its status code.
	 */
	protected AbstractRestService getService(HttpServletRequest request) throws RAMRestException {
		try {
			URL requestURL = new URL(request.getRequestURL().toString());
			String requestPath = requestURL.getPath();
			// Walks the path segments and stops at the first one RestUrls accepts as a REST
			// prefix. If none matches, token keeps the last segment, so it is null only for a path
			// with no segments.
			StringTokenizer st = new StringTokenizer(requestPath, "/");
			String token = null;
			while (st.hasMoreTokens()) {
				token = st.nextToken();
				if (RestUrls.isRestPrefix(token))
					break;
			}
			if (token != null) {
				RestContext restContext = new RestContext();
				restContext.setIsWebWAR(Boolean.FALSE);
				restContext.setBaseURI(new URI(RestUtils.getRequestBase()));
				// The locale comes from the SessionHandler and the user from the "RAM.USER"
				// session attribute, both resolved once per request.
				restContext.setLocale(SessionHandler.getSessionHandler().getLocale());
				restContext.setUser(getUser(request, restContext.getBaseURI().toString()));
				InputStreamRequest restRequest = new InputStreamRequest(restContext, request.getMethod());
				Link link = new Link();
				link.setHref(request.getRequestURL().toString());
				restRequest.setLink(link);
				restRequest.setInputStream(request.getInputStream());
				// Parameters and headers are flattened to single String values per name and copied
				// into fresh HashMaps before the service sees them.
				restRequest.setParameterMap(new HashMap<String, String>(copyParameterMap(request)));
				restRequest.setHeadersMap(new HashMap<String, String>(copyHeaderMap(request)));
				// Copies the conditional headers so the service can answer with
				// NotModifiedException or PreconditionFailedException.
				fillCachedResponse(restRequest, request);
				RestDispatcher dispatcher = new RepositoryRestDispatcher(restContext);
				AbstractRestService service = dispatcher.getRestService(restRequest);
				// Runs after the dispatcher has chosen the service, because Accept negotiation
				// matches against that service's own supported media types; the format is set on
				// the same RestContext object given to the dispatcher.
				initContext(request, restContext, request.getRequestURI(), service);
				if (service != null)
					return service;
			}
			return null;
		} catch (Exception e) {
			throw new RAMRestException(e);
		}
	}
	
	/**
	 * The servlet API gives a String array per parameter name; AbstractRestService turns it into
	 * the String-valued map that the REST request stores.
	 */
	@SuppressWarnings("unchecked")
	private Map<String, String> copyParameterMap(HttpServletRequest request) {
		Map<String, String[]> pmap = request.getParameterMap();
		return AbstractRestService.copyParameterMap(pmap);
	}

	/**
	 * Collects every header name with its value Enumeration, skipping null names, and lets
	 * AbstractRestService reduce each to one String. The enumerations are passed on unread.
	 */
	@SuppressWarnings({"unchecked","rawtypes"})
	private Map<String, String> copyHeaderMap(HttpServletRequest request) {
		Enumeration names = request.getHeaderNames();
		Map<String, Enumeration<String>> map = new HashMap<String, Enumeration<String>>();
		Object nameObj;
		String name;
		Enumeration<String> values;
		while(names.hasMoreElements()) {
			nameObj = names.nextElement();
			if (nameObj != null) {
				name = nameObj.toString();
				values = request.getHeaders(name);
				map.put(name, values);
			}
		}
		return AbstractRestService.copyHeaderMap(map);
	}

	/**
	 * Picks the serialization format in priority order: URI suffix, then Content-Type substring,
	 * then the best Accept match, then XML. For example, "/assets/42.zip" gives ZIP whatever the
	 * headers say, and a request with no suffix, no Content-Type and no Accept gives XML.
	 */
	private void initContext(HttpServletRequest request, RestContext restContext, String requestURL, AbstractRestService service) {
		String content = request.getHeader("Content-Type");
		String accept = request.getHeader("Accept");
		// Only the local requestURL string has its suffix stripped; the servlet request itself is
		// not changed.
		if (requestURL.toLowerCase().endsWith(jSonURISuffix)) {
			restContext.setSerializationFormat(SerializationFormat.JSON);
			requestURL = requestURL.substring(0, requestURL.length()-jSonURISuffix.length());
		} else if (requestURL.toLowerCase().endsWith(xmlURISuffix)) {
			restContext.setSerializationFormat(SerializationFormat.XML);
			requestURL = requestURL.substring(0, requestURL.length()-xmlURISuffix.length());
		} else if (requestURL.toString().toLowerCase().endsWith(".json")) {
			restContext.setSerializationFormat(SerializationFormat.JSON);
		} else if (requestURL.toString().toLowerCase().endsWith(".zip")) {
			restContext.setSerializationFormat(SerializationFormat.ZIP);
		} else if (requestURL.toString().toLowerCase().endsWith(".ras")) {
			restContext.setSerializationFormat(SerializationFormat.RAS);
		} else if (requestURL.toString().toLowerCase().endsWith(".jcr")) {
			restContext.setSerializationFormat(SerializationFormat.COMPACT_RENDERING);
		} else if (requestURL.toString().toLowerCase().endsWith(".perm")) {
			restContext.setSerializationFormat(SerializationFormat.PERMISSIONS);
		} else if (content != null && content.toLowerCase().indexOf("json") >= 0) {
			restContext.setSerializationFormat(SerializationFormat.JSON);
		} else if (content != null && content.toLowerCase().indexOf("rdf+xml") >= 0) {
				restContext.setSerializationFormat(SerializationFormat.RDF);
		} else if (content != null && content.toLowerCase().indexOf("xml") >= 0) {
			restContext.setSerializationFormat(SerializationFormat.XML);
		} else if (content != null && content.toLowerCase().indexOf("zip") >= 0) {
			restContext.setSerializationFormat(SerializationFormat.ZIP);
		} else if (content != null && content.toLowerCase().indexOf("ras") >= 0) {
			restContext.setSerializationFormat(SerializationFormat.RAS);
		} else if (content != null && content.toLowerCase().indexOf("x-jazz-compact-rendering") >= 0) {
			restContext.setSerializationFormat(SerializationFormat.COMPACT_RENDERING);
		} else if (content != null && content.toLowerCase().indexOf("x-ram-permisssions") >= 0) {
			restContext.setSerializationFormat(SerializationFormat.PERMISSIONS);
		} else 
			if (accept != null && accept.length() > 0) {
				// With no service, for example while building an error response, negotiation uses
				// the default SUPPORTED_MEDIA_TYPES; otherwise it uses the service's own list.
				AcceptHeader acceptHeader = new AcceptHeader(accept);
				MediaType type = null;
				if (service == null)
					type = acceptHeader.getBestMatch(AbstractRestService.SUPPORTED_MEDIA_TYPES);
				else
					type = acceptHeader.getBestMatch(service.getSupportedMediaTypes());
				if (type != null) {
					
					// Subtype checks follow the same order as the Content-Type checks. For
					// example, Accept "application/rdf+xml" matches "rdf+xml" before "xml", and
					// "text/plain" falls through to TEXT.
					if (type.getSubtype().indexOf("json")>-1)
						restContext.setSerializationFormat(SerializationFormat.JSON);
					else if (type.getSubtype().indexOf("rdf+xml")>-1)
								restContext.setSerializationFormat(SerializationFormat.RDF);
					else if (type.getSubtype().indexOf("xml")>-1)
						restContext.setSerializationFormat(SerializationFormat.XML);
					else if (type.getSubtype().indexOf("html")>-1)
						restContext.setSerializationFormat(SerializationFormat.HTML);
					else if (type.getSubtype().indexOf("zip") > -1)
						restContext.setSerializationFormat(SerializationFormat.ZIP);
					else if (type.getSubtype().indexOf("ras") > -1)
						restContext.setSerializationFormat(SerializationFormat.RAS);
					else if (type.getSubtype().indexOf("x-jazz-compact-rendering") > -1)
						restContext.setSerializationFormat(SerializationFormat.COMPACT_RENDERING);
					else if (type.getSubtype().indexOf("x-ram-permisssions") > -1)
						restContext.setSerializationFormat(SerializationFormat.PERMISSIONS);
					else if (type.getType().indexOf("text")>-1 && type.getSubtype().indexOf("plain")>-1)
						restContext.setSerializationFormat(SerializationFormat.TEXT);
					else
						restContext.setSerializationFormat(SerializationFormat.XML);
				} else {
					// An Accept header that matches no supported type still yields XML rather than
					// an error.
					restContext.setSerializationFormat(SerializationFormat.XML);
				}
			} else {
				restContext.setSerializationFormat(SerializationFormat.XML);
			}
			
	}

	/**
	 * Writes status-independent headers: custom service headers, Etag, Last-Modified, Content-Type
	 * derived from the format, download headers for file values, and Vary. renderResponse calls it
	 * after setting the status and before writing any body.
	 */
	@SuppressWarnings("rawtypes")
	private void updateResponseHeaders( Response response, HttpServletResponse httpResponse, HttpServletRequest req) {

		if(response.isCustomHeaderSet())
		{
			for (Object key : response.getHeaders().keySet())
			{
				if(response.getHeaders().get(key) != null)
				{
					// A header already present, such as the no-cache ones set by renderResponse,
					// is replaced; any other header is added.
					if(httpResponse.containsHeader((String)key))
					{
						httpResponse.setHeader((String)key, response.getHeaders().get(key).toString());
					}
					else
					{
						httpResponse.addHeader((String)key, response.getHeaders().get(key).toString());
					}
				}
			}
		}



		if (response.getEtag() != null)
			httpResponse.addHeader("Etag", response.getEtag());
		// Zero means no modification time is known, so Last-Modified is sent only for positive
		// times.
		if (response.getLastModified() > 0L)
			httpResponse.addDateHeader("Last-Modified", response.getLastModified());
		if (response.getSerializationFormat() == RestContext.SerializationFormat.JSON)
			httpResponse.setContentType(WSRestServlet.TYPE_JSON);
		else if (response.getSerializationFormat() == RestContext.SerializationFormat.RDF)
			httpResponse.setContentType(WSRestServlet.TYPE_RDF);
		else if (response.getSerializationFormat() == RestContext.SerializationFormat.ATOM)
			httpResponse.setContentType(WSRestServlet.TYPE_ATOM);
		else if (response.getSerializationFormat() == RestContext.SerializationFormat.WML)
			httpResponse.setContentType(WSRestServlet.TYPE_WML);
		else if (response.getSerializationFormat() == RestContext.SerializationFormat.XHTML)
			httpResponse.setContentType(WSRestServlet.TYPE_XHTML);
		else if (response.getSerializationFormat() == RestContext.SerializationFormat.COMPACT_RENDERING)
			httpResponse.setContentType(WSRestServlet.TYPE_COMPACT_RENDERING);
		else if (response.getSerializationFormat() == RestContext.SerializationFormat.PERMISSIONS)
			httpResponse.setContentType(WSRestServlet.TYPE_RAM_PERMISSIONS);
		else if (response.getSerializationFormat() == RestContext.SerializationFormat.FILE ||
				response.getSerializationFormat() == RestContext.SerializationFormat.InputStreamInformation) {
			ServletContext sc = getServletContext();
			// For FILE and InputStreamInformation formats the response value must be an
			// InputStreamInformation; another type would throw ClassCastException here.
			InputStreamInformation file = (InputStreamInformation)response.getValue();
			String mimeType = file.getContentType();
			// MIME type lookup order: the file's own content type, then the container's mapping
			// for its filename, then the mapping for the last URL segment.
			if (mimeType == null)
				mimeType = sc.getMimeType(file.getFilename());
			if (mimeType == null) {
				String fileName = req.getRequestURL().toString();
				// The substring keeps the leading slash; for example ".../files/report.pdf"
				// becomes "/report.pdf", which still ends in the extension the container maps.
				fileName = fileName.substring(fileName.lastIndexOf("/"));
				mimeType = getServletContext().getMimeType(fileName);
			}
			if (mimeType != null)
				httpResponse.setContentType(mimeType); 
			// A Content-Disposition header is always sent for file values, built from the filename
			// and the client's User-Agent.
			httpResponse.setHeader("Content-Disposition", DownloadArtifactUtil.getContentDisposition(file.getFilename(),
					"", req.getHeader("User-Agent"), file, 0l, false)) ;
			
			// only send Content-Length when the download helper allows it for this size
	    	if (DownloadArtifactUtil.includeContentLengthHeader( null,
	    			file.getSize(), ConfigurationManager.getInstance().getBooleanProperty("com.ibm.ram.download.content.length.two.gb"))
	    			)
	    		httpResponse.setHeader("Content-Length", Long.toString(file.getSize()));
	    	

		}
		else
			httpResponse.setContentType(WSRestServlet.TYPE_XML);
		
		// set the response header
		httpResponse.setHeader("Vary", "Accept, Accept-Language, Accept-Charset, OSLC-CORE-VERSION");
		
	}
	
	/**
	 * Writes a complete Response. Redirects go out at once; otherwise it sets the status, calls
	 * updateResponseHeaders, and writes the body with the writer chosen by the serialization
	 * format. A null value leaves only the status and headers.
	 */
	private void renderResponse(Response response, HttpServletResponse httpResponse, HttpServletRequest req) throws JAXBException, IOException {
		// Caching is turned off before anything else, so these headers are already present when
		// updateResponseHeaders applies custom headers over them.
		httpResponse.setHeader("Pragma", "no-cache");
		httpResponse.setHeader("Cache-Control", "no-cache");
		httpResponse.setHeader("max-age", "0");
		// redirects
		if (response.getSerializationFormat() == RestContext.SerializationFormat.REDIRECT) {
			// Redirect attributes are copied onto the request before sendRedirect, and the method
			// returns without setting status or the other headers.
			Map<String, Object> attributes = response.getRedirectAttributes();
			for (Map.Entry<String, Object> entry : attributes.entrySet())
				req.setAttribute(entry.getKey(), entry.getValue());
			String URL = String.valueOf(response.getValue());
			httpResponse.sendRedirect(URL);
			return;
		}	
		
		// The status must be set before the body is written, because writing output commits the
		// response.
		httpResponse.setStatus(response.getStatus());
		// writing the response headers
		updateResponseHeaders(response, httpResponse, req);

		if (response.getValue() != null) {
			if (response.getSerializationFormat() == SerializationFormat.JSON) {
				OutputStreamWriter out = null;
				try {
					out = new OutputStreamWriter(httpResponse.getOutputStream(), "UTF-8");
					// The prefix-mapping Gson is used for any URI containing "/oslc/" or when the
					// query has prefixes=true; the responding type, when the service sets one,
					// tells Gson the full generic type of the value.
					String prefixes = req.getParameter("prefixes");
					// OSLC requests, or requests with prefixes=true, use the namespace prefix mapper
					if (response.getRespondingType() != null) {
						if (req.getRequestURI().contains("/oslc/") || "true".equals(prefixes)) {
							JsonUtil.getGsonWithDefaultNamespacePrefixMapper().toJson(response.getValue(), response.getRespondingType(), out);	
						} else {
							JsonUtil.getGson().toJson(response.getValue(), response.getRespondingType(), out);
						}
					} else {
						if (req.getRequestURI().contains("/oslc/") || "true".equals(prefixes)) {
							JsonUtil.getGsonWithDefaultNamespacePrefixMapper().toJson(response.getValue(), out);
						} else {
							JsonUtil.getGson().toJson(response.getValue(), out);
						}
					}				    
					// Closing here flushes the UTF-8 writer; the finally block closes it again
					// only to cover paths where an exception skipped this line.
					out.close();
					
				} catch (UnsupportedEncodingException e) {
					logger.error(e);
				} catch (IOException ex) {
					// Write failures at this point are usually the client dropping the connection,
					// so they are logged at info level instead of error.
					if (logger.isInfoEnabled())
						logger.info("Error writing JSON output to client",ex);
				} finally {
					if (out != null)
						try {
							out.close();
						} catch (IOException ex) {
							if (logger.isInfoEnabled())
								logger.info("Error closing conncetion while writing JSON output to client",ex);
						}
				}
			} else if (response.getSerializationFormat() == SerializationFormat.ATOM) {
				// Atom values are marshalled by JAXB with the Atom namespace as default, straight
				// to the servlet output stream.
				Marshaller m = JAXButil.getXMLMarshaller("http://www.w3.org/2005/Atom");
				m.marshal(response.getValue(), httpResponse.getOutputStream());
			} else if (response.getSerializationFormat() == SerializationFormat.FILE ||
					   response.getSerializationFormat() == RestContext.SerializationFormat.InputStreamInformation) {
				HttpSession session = req.getSession();
				// The session is marked as running a long operation for the whole copy; the
				// finally block always clears the mark, even when the copy throws.
				RAMWSServletFilter.startLongRunningOperation(session);
				InputStreamInformation isInfo = null;
				try {
					isInfo = (InputStreamInformation) response.getValue();
					if (isInfo.getIs() != null) {
						UtilitiesCommon.copyStreams(isInfo.getIs(), httpResponse.getOutputStream(), null, true, true);
					}
					// closeIs below only runs when copying failed
					isInfo = null;
				} finally {
					RAMWSServletFilter.endLongRunningOperation(session);
					if (isInfo != null)
						isInfo.closeIs();
				
				}
			} else if (response.getSerializationFormat() == SerializationFormat.ZIP ||
					   response.getSerializationFormat() == RestContext.SerializationFormat.RAS) {
				HttpSession session = req.getSession();
				RAMWSServletFilter.startLongRunningOperation(session);
				InputStreamInformation isInfo = null;
				try {
					// ZIP and RAS differ only in the Content-Type and the extension passed to the
					// Content-Disposition builder; this block's own type replaces the XML default
					// set by updateResponseHeaders.
					boolean rasFile = (response.getSerializationFormat() == RestContext.SerializationFormat.RAS);
					if (rasFile)
						httpResponse.setContentType("application/ras");						
					else
						httpResponse.setContentType("application/zip");						
					httpResponse.setCharacterEncoding("UTF-8");
					isInfo = ((InputStreamInformation)(response.getValue()));
					// get user agent from the header
					String ua = req.getHeader("User-Agent");
					// check with the file name extension
					String cd = DownloadArtifactUtil.getContentDisposition(isInfo.getFilename(), 
								(rasFile ? ".ras" : ".zip"), ua, isInfo, 0l, true);
					// add the supporting response headers for content-disposition
					httpResponse.setHeader("Content-Disposition", cd) ;
					// only send Content-Length when the download helper allows it for this size
			    	if (DownloadArtifactUtil.includeContentLengthHeader( isInfo, ConfigurationManager.getInstance().getBooleanProperty("com.ibm.ram.download.content.length.two.gb")) 
			    			)
			    		httpResponse.setHeader("Content-Length", Long.toString(isInfo.getSize()));			    	
					// Unlike the FILE branch, the finally block below closes the input stream
					// after any non-null value, whether or not the copy succeeded.
					UtilitiesCommon.copyStreams(isInfo.getIs(), httpResponse.getOutputStream(), null, true, true);
				} finally
				{
					RAMWSServletFilter.endLongRunningOperation(session);
					if (isInfo != null)
						isInfo.closeIs();
				}
				
			} else if (response.getSerializationFormat() == RestContext.SerializationFormat.RDF &&
					response.getValue() instanceof OSLCEncoder) {
				// Retrieve the OSLCEncoder from the response
				OSLCEncoder encoder = (OSLCEncoder) response.getValue();
				
				// Retrieve the Model from the Encoder
				Model model = encoder.getModel();			
				
				// If the encoder is configured to use an abbreviated output use
				// RDF/XML-ABBREV
				RDFWriter writer;
				// Abbreviated RDF/XML output may name resources as pretty types, which the writer
				// renders as typed elements; an empty list leaves the writer's default.
				if (encoder.isRenderAbbreviatedOutput()) {
					writer = model.getWriter("RDF/XML-ABBREV");
					
					List<Resource> prettyTypes = encoder.getPrettyTypes();
					if (!prettyTypes.isEmpty()) {
						writer.setProperty("prettyTypes", prettyTypes.toArray(new Resource[prettyTypes.size()]));
					}
					// Modify Content-Type for abbreviated RDF/XML output
					httpResponse.setHeader("Content-Type", WSRestServlet.TYPE_XML);
				} else {
					writer = model.getWriter("RDF/XML");
				}
				// Write the output using the above Writer
				writer.write(model, httpResponse.getOutputStream(), "http://someserver/ram");
				
			} else if (response.getSerializationFormat() == RestContext.SerializationFormat.TEXT) {
				// TEXT values must be Strings; they are printed to the servlet output stream as
				// they are.
				httpResponse.getOutputStream().print((String)response.getValue());
			} else {
				// Any other format, including XML, RDF values that are not an OSLCEncoder, and
				// HTML, is marshalled by JAXB with the internal namespace as default.
				Marshaller m = JAXButil.getXMLMarshaller("http://jazz.net/xmlns/ecalm/ram/internal/v7.2");
				m.marshal(response.getValue(), httpResponse.getOutputStream());
			}
		}
	}
	
	/**
	 * Handles GET, with one extra step over the other verbs: if HTML was negotiated and the
	 * service cannot serve HTML, it answers with a redirect to a non-REST URL for the same path
	 * and query instead of calling the service.
	 */
	protected void doGet(HttpServletRequest httpRequest, HttpServletResponse httpResponse) throws IOException {
		httpRequest = new EscapedHTTPRequest(httpRequest);
		// Stays -1 unless debug logging is on; start and end times are only read in debug.
		long start = -1;
		Response response = null;
		if (logger.isDebugEnabled()) {
			logger.debug("start GET "+httpRequest.getRequestURL());
			start = System.currentTimeMillis();
		}

		try {
			AbstractRestService service = this.getService(httpRequest);
			if (service != null) {
                if (!service.isWSGetHTMLSupported()  && RestContext.SerializationFormat.HTML.equals(service.getContext().getSerializationFormat())){
                    // rewrite html request url for browser redirect
                    StringBuilder redirectUrl = new StringBuilder();
                    // build a non-REST service url
                    // first part is the server base URL
                    redirectUrl.append(RestUtils.getServerBaseURL());
                    // drop the last character of the base URL
                    redirectUrl.setLength(redirectUrl.length() - 1);
                    // add servlet path to HTML url
                    redirectUrl.append(httpRequest.getServletPath());
                    // add path info to the URL
                    String pi = httpRequest.getPathInfo();
                    if(pi!=null){
                        redirectUrl.append(pi);
                    }
                    // append parameters to the url
                    if(httpRequest.getQueryString()!=null){
                        redirectUrl.append("?").append(httpRequest.getQueryString());
                    }
                    // The redirect goes out through renderResponse's REDIRECT branch, which sends
                    // the URL and skips status and content headers.
                    response = new Response(service.getContext());
                    response.setValue(redirectUrl.toString());
                    response.setSerializationFormat(RestContext.SerializationFormat.REDIRECT);
                } else {
                    response = service.doGet();
                }
				if (response != null)
					renderResponse(response, httpResponse, httpRequest);
			} else
				httpResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, httpRequest.getPathInfo());
		} catch (RAMEntitlementException ex) {
			// An unregistered user gets 401 with a Basic challenge so the client can authenticate;
			// a registered user who lacks rights gets 403.
			IUser user = this.getIUser(httpRequest);
			if (!user.isRegistered()) {
				httpResponse.addHeader("WWW-Authenticate", "Basic realm=\"Authentication required\"");
				httpResponse.sendError(HttpServletResponse.SC_UNAUTHORIZED, ex.getMessage());
			} else {				
				httpResponse.sendError(HttpServletResponse.SC_FORBIDDEN, ex.getMessage());
			}
		} catch (NotModifiedException ex) {
			httpResponse.sendError(HttpServletResponse.SC_NOT_MODIFIED);
		} catch (ResourceNotFoundException ex) {
			httpResponse.sendError(HttpServletResponse.SC_NOT_FOUND, ex.getMessage());
		} catch (PreconditionFailedException ex) {
			httpResponse.sendError(HttpServletResponse.SC_PRECONDITION_FAILED, ex.getMessage());
		} catch (Throwable t) {
			// Passes response, still null if the failure came before the service returned, so the
			// error handler knows whether to build its own error body.
			this.handleInternalServerError(httpRequest, httpResponse, response, t);
		} finally {
			if (logger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				logger.debug("GET took "+(end-start)+"ms for URI "+httpRequest.getRequestURL());
			}
		}
	}
	
	/**
	 * Handles DELETE with the same dispatch and error mapping as GET; a missing resource gets 404
	 * with no message text.
	 */
	protected void doDelete(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		req = new EscapedHTTPRequest(req);
		long start = -1;
		Response response = null;
		if (logger.isDebugEnabled()) {
			logger.debug("start DELETE "+req.getRequestURL());
			start = System.currentTimeMillis();
		}

		try {
			AbstractRestService service = this.getService(req);
			if (service != null) {
				response = service.doDelete();
				if (response != null)
					renderResponse(response, resp, req);
			} else
				resp.sendError(HttpServletResponse.SC_BAD_REQUEST, req.getPathInfo());
		} catch (RAMEntitlementException ex) {
			IUser user = this.getIUser(req);
			if (!user.isRegistered()) {
				resp.addHeader("WWW-Authenticate", "Basic realm=\"Authentication required\"");
				resp.sendError(HttpServletResponse.SC_UNAUTHORIZED, ex.getMessage());
			} else
				resp.sendError(HttpServletResponse.SC_FORBIDDEN, ex.getMessage());
		} catch (NotModifiedException ex) {
			resp.sendError(HttpServletResponse.SC_NOT_MODIFIED);
		} catch (ResourceNotFoundException ex) {
			resp.sendError(HttpServletResponse.SC_NOT_FOUND);
		} catch (PreconditionFailedException ex) {
			resp.sendError(HttpServletResponse.SC_PRECONDITION_FAILED, ex.getMessage());
		} catch (Throwable t) {
			this.handleInternalServerError(req, resp, response, t);
		} finally {
			if (logger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				logger.debug("DELETE took "+(end-start)+"ms for URI "+req.getRequestURL());
			}
		}

	}
	
	/**
	 * Handles HEAD through the service's doHead. Entitlement failures always give 403 here, with
	 * no user check and no authentication challenge, and no timing is logged.
	 */
	protected void doHead(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		req = new EscapedHTTPRequest(req);
		Response response = null;
		try {
			AbstractRestService service = this.getService(req);
			if (service != null) {
				response = service.doHead();
				if (response != null)
					renderResponse(response, resp, req);
			} else
				resp.sendError(HttpServletResponse.SC_BAD_REQUEST, req.getPathInfo());
		} catch (RAMEntitlementException ex) {
			resp.sendError(HttpServletResponse.SC_FORBIDDEN, ex.getMessage());
		} catch (NotModifiedException ex) {
			resp.sendError(HttpServletResponse.SC_NOT_MODIFIED);
		} catch (ResourceNotFoundException ex) {
			resp.sendError(HttpServletResponse.SC_NOT_FOUND);
		} catch (PreconditionFailedException ex) {
			resp.sendError(HttpServletResponse.SC_PRECONDITION_FAILED, ex.getMessage());
		} catch (Throwable t) {
			this.handleInternalServerError(req, resp, response, t);
		}

	}

	/**
	 * Handles POST, sets status 201 on every non-null service response, and marks the session as
	 * running a long operation while the service works.
	 */
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		req = new EscapedHTTPRequest(req);
		long start = -1;
		if (logger.isDebugEnabled()) {
			logger.debug("start POST "+req.getRequestURL());
			start = System.currentTimeMillis();
		}
		Response response = null;
		// The session is fetched before the try block so the finally clause can always end the
		// long-running mark; it runs even when start was never reached because no service matched
		// or getService threw.
		HttpSession session = req.getSession();

		try {
			AbstractRestService service = this.getService(req);
			if (service != null) {
				
				RAMWSServletFilter.startLongRunningOperation(session);
				
				response = service.doPost();
				if (response != null) {
					    response.setStatus(HttpServletResponse.SC_CREATED);
						renderResponse(response, resp, req);
				}
			} else
				resp.sendError(HttpServletResponse.SC_BAD_REQUEST, req.getPathInfo());
		} catch (RAMEntitlementException ex) {
			IUser user = this.getIUser(req);
			if (!user.isRegistered()) {
				resp.addHeader("WWW-Authenticate", "Basic realm=\"Authentication required\"");
				// For POST an unregistered user gets only the 401 status and challenge header,
				// with no error page from sendError.
				resp.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
			} else
				resp.sendError(HttpServletResponse.SC_FORBIDDEN, ex.getMessage());
		} catch (NotModifiedException ex) {
			resp.sendError(HttpServletResponse.SC_NOT_MODIFIED);
		} catch (ResourceNotFoundException ex) {
			resp.sendError(HttpServletResponse.SC_NOT_FOUND);
		} catch (ResourceCollisionException ex) {
			resp.sendError(HttpServletResponse.SC_CONFLICT, ex.getMessage());
		} catch (PreconditionFailedException ex) {
			resp.sendError(HttpServletResponse.SC_PRECONDITION_FAILED, ex.getMessage());
		} catch (Throwable t) {
			this.handleInternalServerError(req, resp, response, t);
		} finally {
			RAMWSServletFilter.endLongRunningOperation(session);
			
			if (logger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				logger.debug("POST took "+(end-start)+"ms for URI "+req.getRequestURL());
			}
		}		

	}
	
	/**
	 * Handles PUT with the same flow as POST, minus the long-running mark, and keeps whatever
	 * status the service set on its response.
	 */
	protected void doPut(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		req = new EscapedHTTPRequest(req);
		long start = -1;
		Response response = null;
		if (logger.isDebugEnabled()) {
			logger.debug("start PUT "+req.getRequestURL());
			start = System.currentTimeMillis();
		}
		try {
			AbstractRestService service = this.getService(req);
			if (service != null) {
				response = service.doPut();
				if (response != null)
						renderResponse(response, resp, req);
			} else
				resp.sendError(HttpServletResponse.SC_BAD_REQUEST, req.getPathInfo());
		} catch (RAMEntitlementException ex) {
			IUser user = this.getIUser(req);
			if (!user.isRegistered()) {
				resp.addHeader("WWW-Authenticate", "Basic realm=\"Authentication required\"");
				resp.sendError(HttpServletResponse.SC_UNAUTHORIZED, ex.getMessage());
			} else
				resp.sendError(HttpServletResponse.SC_FORBIDDEN, ex.getMessage());
		} catch (NotModifiedException ex) {
			resp.sendError(HttpServletResponse.SC_NOT_MODIFIED);
		} catch (ResourceNotFoundException ex) {
			resp.sendError(HttpServletResponse.SC_NOT_FOUND);
		} catch (ResourceCollisionException ex) {
			resp.sendError(HttpServletResponse.SC_CONFLICT, ex.getMessage());
		} catch (PreconditionFailedException ex) {
			resp.sendError(HttpServletResponse.SC_PRECONDITION_FAILED, ex.getMessage());
		} catch (Throwable t) {
			this.handleInternalServerError(req, resp, response, t);
		} finally {
			if (logger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				logger.debug("PUT took "+(end-start)+"ms for URI "+req.getRequestURL());
			}
		}		

	}

    /**
     * Turns the session's IUser into the User object stored in the RestContext, with links based
     * on baseURI.
     */
    private User getUser(HttpServletRequest request, String baseURI ) {
		return RestUtils.getUser(this.getIUser(request), baseURI);
	}

    private IUser getIUser(HttpServletRequest request ) {
    	// getSession() creates a session if none exists; the cast yields null when the "RAM.USER"
    	// attribute is missing.
    	return (IUser)request.getSession().getAttribute("RAM.USER");
    }
	
	/**
	 * Logs the failure and renders an error body in the negotiated format. If rendering itself
	 * fails, it falls back to a plain 500 with the original message.
	 */
	private void handleInternalServerError(HttpServletRequest httpRequest, HttpServletResponse httpResponse, Response response, Throwable t) throws IOException {
		try {
			logger.error(t.getLocalizedMessage(), t);
			// RAMRestException carries its own HTTP status, such as the wrapper thrown by
			// getService; any other Throwable becomes 500.
			int status = (t instanceof RAMRestException ? ((RAMRestException)t).getStatusCode() : HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			com.ibm.ram.internal.jaxb.Error error = JAXButil.fillError(status, t); 
			// When no Response exists yet, a fresh context is negotiated with a null service, so
			// Accept matching uses the default media types.
			if (response == null) {
				RestContext context = new RestContext();
				context.setIsWebWAR(Boolean.FALSE);
				this.initContext(httpRequest, context, httpRequest.getRequestURI(), null);
				response = new Response(context);
				response.setStatus(status);
				if (response.getSerializationFormat() == SerializationFormat.JSON)
					response.setValue(error);
				else {
				    response.setValue(new ObjectFactory().createError(error));
			        response.setSerializationFormat(SerializationFormat.XML);
				}
			}
			renderResponse(response, httpResponse, httpRequest);
		} catch (Throwable e) {
			logger.error("Error rendering error", e);
			httpResponse.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, t.getLocalizedMessage());
		}
	}

	/**
	 * Copies the four conditional request headers that are present onto the REST request; a
	 * missing header leaves that field unset. getDateHeader throws IllegalArgumentException on an
	 * unparsable date, which getService wraps as RAMRestException.
	 */
	protected void fillCachedResponse(Request restRequest, HttpServletRequest request) {
		String h = request.getHeader("If-Modified-Since");
		if (h != null)
			restRequest.setIfModifiedSince(request.getDateHeader("If-Modified-Since"));
		h = request.getHeader("If-None-Match");
		if (h != null)
			restRequest.setIfNoneMatch(h);
		h = request.getHeader("If-Unmodified-Since");
		if (h != null)
			restRequest.setIfUnmodifiedSince(request.getDateHeader("If-Unmodified-Since"));
		h = request.getHeader("If-Match");
		if (h != null)
			restRequest.setIfMatch(h);
	}


}
