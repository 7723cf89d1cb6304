package com.ibm.ram.internal.client;

import com.ibm.ram.client.RAMBasicCredentials;
import com.ibm.ram.client.RAMCredentials;
import com.ibm.ram.internal.jaxb.Repository;
import com.ibm.ram.internal.jaxb.util.JAXButil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

import org.apache.http.Header;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * The client with which an applet reaches the repository: HTTP requests over one HttpClient and
 * one context, which carry the user's credentials and the session's cookies.
 */
public class JNLPRAMClient extends AbstractRAMClient {

	private static final String REPOSITORY_INFO = "internal/repository"; //$NON-NLS-1$

	private final URL ramLocation;

	private final CloseableHttpClient httpClient;

	private final HttpClientContext httpContext = HttpClientContext.create();

	private Repository repository;

	public JNLPRAMClient(URL ramLocation, RAMCredentials creds, String onBehalfOfUserId) {
		this.ramLocation = ramLocation;
		// onBehalfOfUserId: an applet works for its own user only, and its callers pass null
		CredentialsProvider provider = new BasicCredentialsProvider();
		isAnonymous = !(creds instanceof RAMBasicCredentials);
		if (!isAnonymous) {
			provider.setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(creds.getuserID(),
					((RAMBasicCredentials) creds).getPassword()));
		}
		httpContext.setCredentialsProvider(provider);
		httpClient = HttpClients.custom().setDefaultCredentialsProvider(provider).build();
	}

	public CloseableHttpClient getHTTPClient() {
		return httpClient;
	}

	public HttpContext getHttpContext() {
		return httpContext;
	}

	public HttpClientContext getHttpClientContext() {
		return httpContext;
	}

	/**
	 * Reads the repository's information (its paths and services version) from the URL.
	 * 
	 * @throws RAMServiceException with the HTTP status code when the server does not answer OK
	 */
	public static Repository getRepositoryInformation(CloseableHttpClient client, HttpContext context,
			String repositoryInfoURL, String uid, String pwd, boolean anonymous) throws RAMServiceException {
		HttpGet get = new HttpGet(repositoryInfoURL);
		if (!anonymous && context instanceof HttpClientContext && uid != null) {
			((HttpClientContext) context).getCredentialsProvider().setCredentials(AuthScope.ANY,
					new UsernamePasswordCredentials(uid, pwd));
		}
		CloseableHttpResponse response = null;
		try {
			response = client.execute(get, context);
			String body = EntityUtils.toString(response.getEntity(), "UTF-8"); //$NON-NLS-1$
			int code = response.getStatusLine().getStatusCode();
			if (code != 200) {
				throw new RAMServiceException(code, body);
			}
			Object value = ((JAXBElement) JAXButil.getXMLunMarshaller().unmarshal(new StringReader(body))).getValue();
			if (!(value instanceof Repository)) {
				throw new RAMServiceException(10006, "Unable to identify server due to incorrect response"); //$NON-NLS-1$
			}
			return (Repository) value;
		} catch (JAXBException e) {
			throw new RAMServiceException(10006, e.getMessage(), e);
		} catch (IOException e) {
			throw new RAMServiceException(10002, e.getMessage(), e);
		} finally {
			if (response != null) {
				try {
					response.close();
				} catch (IOException e) {
					// the answer was read
				}
			}
		}
	}

	public ServerVersion getServerVersion() throws RAMServiceException {
		if (repository == null) {
			String location = ramLocation.toString();
			repository = getRepositoryInformation(httpClient, httpContext,
					(location.endsWith("/") ? location : location + "/") + REPOSITORY_INFO, null, null, true); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return (ServerVersion) serviceToServerReleaseVersion.get(repository.getServicesVersion());
	}

	public Response getURL(URL url, boolean followRedirects, int timeout, Map<String, String> headers)
			throws IOException, RAMServiceException {
		HttpGet get = new HttpGet(url.toString());
		get.setConfig(RequestConfig.custom().setRedirectsEnabled(followRedirects).setConnectTimeout(timeout)
				.setSocketTimeout(timeout).build());
		if (headers != null) {
			for (Iterator<Map.Entry<String, String>> iter = headers.entrySet().iterator(); iter.hasNext();) {
				Map.Entry<String, String> header = iter.next();
				get.addHeader(header.getKey(), header.getValue());
			}
		}
		CloseableHttpResponse answer = httpClient.execute(get, httpContext);
		try {
			Response response = new Response();
			response.code = answer.getStatusLine().getStatusCode();
			response.is = new ByteArrayInputStream(answer.getEntity() == null ? new byte[0]
					: EntityUtils.toByteArray(answer.getEntity()));
			Header[] all = answer.getAllHeaders();
			for (int i = 0; i < all.length; i++) {
				response.headers.put(all[i].getName(), all[i].getValue());
			}
			return response;
		} finally {
			answer.close();
		}
	}
}
