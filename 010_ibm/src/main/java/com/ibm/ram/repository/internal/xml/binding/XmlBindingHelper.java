package com.ibm.ram.repository.internal.xml.binding;

import com.ibm.ram.repository.internal.jazz.JazzConnection;
import com.ibm.ram.repository.internal.jazz.OAuthHelper;
import com.ibm.ram.repository.internal.jazz.OAuthTimestampRefusedException;
import com.ibm.ram.repository.internal.xml.binding.jfs.CompactRendering;
import com.ibm.ram.repository.internal.xml.binding.rm.ServiceDescriptor;
import com.ibm.team.http.client.IHttpClientService;
import com.ibm.team.http.client.impl.HttpClientService;
import com.ibm.team.jfs.app.oauth.OAuthAccessToken;
import com.ibm.team.jfs.app.oauth.OAuthConsumerProperties;
import com.ibm.team.jfs.app.oauth.OAuthRequestException;
import com.ibm.team.jfs.app.xml.binding.BindingFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicStatusLine;
import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * Fetches XML over HTTP, OAuth-signed when a consumer and token are set, and binds it to an
 * interface. getStatus gives the last outcome: the response status line, or a made-up 500 carrying
 * the exception message when a request or parse fails.
 */
public class XmlBindingHelper {

	private static Logger logger = Logger.getLogger(XmlBindingHelper.class);

	/**
	 * In milliseconds, so a socket read waits at most 30 seconds.
	 */
	private static final Integer DEFAULT_SOCKET_TIMEOUT = new Integer(30000);

	private static final String MIME_TYPE_OSLC_RM_SERVICE_DESC_1_0 = "application/x-oslc-rm-service-description-1.0+xml";

	private OAuthConsumerProperties consumer;

	private OAuthAccessToken accessToken;

	private StatusLine status;

	/**
	 * With no consumer and token, requests carry no Authorization header.
	 */
	public XmlBindingHelper() {

	}

	public XmlBindingHelper(OAuthConsumerProperties consumer, OAuthAccessToken accessToken) {
		this.consumer = consumer;
		this.accessToken = accessToken;
	}

	/**
	 * Signs requests with the consumer and access token of the connection.
	 */
	public XmlBindingHelper(JazzConnection connection) {
		this(connection.getOAuthConsumer(), connection.getAccessToken());
	}

	/**
	 * Gets a binding for the interface given from the XML in the given input stream
	 * 
	 * @param boundInterface
	 *            a class for which the BindingFactory will generate a proxy that implements the
	 *            binding
	 * @param in
	 *            the input stream containing the XML of the binding
	 * @return The binding, or null if an error occurred creating the binding
	 */
	public <T> T createBinding(Class<T> boundInterface, InputStream in) {
		try {
			// A null stream returns null and leaves the recorded status as it was.
			if (in == null) {
				return null;
			}

			BindingFactory bindingFactory = new BindingFactory();

			return bindingFactory.createBinding(boundInterface, in);
		} catch (ParserConfigurationException e) {
			logger.error("Error getting XML binding using interface " + boundInterface.getName(), e);
			status = new BasicStatusLine(HttpVersion.HTTP_1_1, 500, e.getLocalizedMessage());
		} catch (SAXException e) {
			logger.error("Error getting XML binding using interface " + boundInterface.getName(), e);
			status = new BasicStatusLine(HttpVersion.HTTP_1_1, 500, e.getLocalizedMessage());
		} catch (IOException e) {
			logger.error("Error getting XML binding using interface " + boundInterface.getName(), e);
			status = new BasicStatusLine(HttpVersion.HTTP_1_1, 500, e.getLocalizedMessage());
		}
		return null;
	}

	/**
	 * Gets a binding for the interface given from XML at the given URL
	 * 
	 * @param boundInterface
	 *            a class for which the BindingFactory will generate a proxy that implements the
	 *            binding
	 * @param url
	 *            the URL of the resource that is the XML binding
	 * @return The binding, or null if an error occurred creating the binding
	 */
	public <T> T createBinding(Class<T> boundInterface, String url) throws OAuthRequestException {
		InputStream in = null;
		try {
			in = getResource(url, boundInterface, null);
			if (in == null) {
				return null;
			}
			return createBinding(boundInterface, in);
		} finally {
			// getResource returns the entity stream still open, so this caller must close it.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					logger.error("Error closing input stream for resource " + url, e);
				}
			}
		}
	}

	/**
	 * Return the XML for the provided URL as a string.
	 * 
	 * @param boundInterface
	 *            a class for which the BindingFactory will generate a proxy that implements the
	 *            binding
	 * @param url
	 *            the URL of the resource that is the XML binding
	 * @return the XML as a string, or null if it could not be read
	 * @throws OAuthRequestException
	 */
	@SuppressWarnings({ "rawtypes" })
	public String getXmlAsString(Class boundInterface, String url) throws OAuthRequestException {
		InputStream in = null;
		try {
			in = getResource(url, boundInterface, null);
			if (in == null) {
				return null;
			}
			return convertInputStreamToString(in);
		} catch (IOException e) {
			logger.error("Error reading input stream for URL: " + url, e);
			status = new BasicStatusLine(HttpVersion.HTTP_1_1, 500, e.getLocalizedMessage());
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					logger.error("Error closing input stream for resource " + url, e);
				}
			}
		}
	}

	/**
	 * Convert an inputStream into a UTF-8 encoded String.
	 * 
	 * @param in
	 *            the stream to read
	 * @return Returns the new String converted from the inputStream
	 * @throws IOException
	 */
	private String convertInputStreamToString(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		// Decodes as UTF-8 and rejoins lines with \n, adding one after the last line too: "a\r\nb"
		// becomes "a\nb\n".
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		String line = null;
		while ((line = reader.readLine()) != null) {
			sb.append(line + "\n");
		}
		return sb.toString();
	}

	@SuppressWarnings({ "rawtypes" })
	private InputStream getResource(String url, Class boundInterface, String timestamp) throws OAuthRequestException {
		HttpResponse resp = null;
		try {
			HttpGet req = new HttpGet(url);
			if (consumer != null && accessToken != null) {
				OAuthHelper.addAuthorizationHeader(req, consumer, accessToken, timestamp);
			}
			// The Accept type follows the bound interface: this holds for CompactRendering or any
			// supertype of it. Other interfaces send no Accept header.
			if (boundInterface.isAssignableFrom(CompactRendering.class)) {
				req.addHeader("Accept", "application/x-jazz-compact-rendering");
			} else if (boundInterface.isAssignableFrom(ServiceDescriptor.class)) {
				req.addHeader("Accept", MIME_TYPE_OSLC_RM_SERVICE_DESC_1_0);
			}
			URI uri = req.getURI();
			IHttpClientService httpClientService = new HttpClientService();
			req.getParams().setParameter("http.socket.timeout", DEFAULT_SOCKET_TIMEOUT);
			resp = httpClientService.send(new HttpHost(uri.getHost(), uri.getPort(), uri.getScheme()), req);
			// Runs before the status is recorded so that a timestamp refusal reaches the retry
			// below.
			OAuthHelper.checkResponseForOAuthErrors(resp);
			status = resp.getStatusLine();
			if (status.getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = resp.getEntity();
				if (entity != null) {
					// A 200 with no entity also returns null.
					return entity.getContent();
				} else {
					return null;
				}
			} else if (status.getStatusCode() == HttpStatus.SC_MOVED_TEMPORARILY) {
				// A 302 is followed through the first Location header with the same timestamp. Any
				// other status returns null, and status keeps that response line.
				Header[] locationHeaders = resp.getHeaders("Location");
				if (locationHeaders != null && locationHeaders.length > 0) {
					return getResource(locationHeaders[0].getValue(), boundInterface, timestamp);
				}
			}
		} catch (OAuthTimestampRefusedException e) {
			// Retries the same URL with the timestamp the server says it accepts. If the response
			// offers none, the refusal goes up to the caller.
			String ts = OAuthHelper.getAcceptableTimestamp(resp);
			if (ts == null) {
				throw e;
			}
			InputStream in = getResource(url, boundInterface, ts);
			if (in != null) {
				return in;
			}
		} catch (IllegalStateException e) {
			logger.error("Error getting resource " + url, e);
			status = new BasicStatusLine(HttpVersion.HTTP_1_1, 500, e.getLocalizedMessage());
		} catch (HttpException e) {
			logger.error("Error getting resource " + url, e);
			status = new BasicStatusLine(HttpVersion.HTTP_1_1, 500, e.getLocalizedMessage());
		} catch (IOException e) {
			logger.error("Error getting resource " + url, e);
			status = new BasicStatusLine(HttpVersion.HTTP_1_1, 500, e.getLocalizedMessage());
		} catch (URISyntaxException e) {
			logger.error("Error getting resource " + url, e);
			status = new BasicStatusLine(HttpVersion.HTTP_1_1, 500, e.getLocalizedMessage());
		}
		return null;
	}

	public StatusLine getStatus() {
		return status;
	}
}
