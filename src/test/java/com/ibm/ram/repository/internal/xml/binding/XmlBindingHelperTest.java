/*
 * Serves a fixed service provider catalog from a loopback HTTP server and binds it through
 * XmlBindingHelper, built from a consumer and an access token. The handler records the
 * Authorization header it received in a one-element array, which the test reads afterwards. The
 * test checks the status the helper kept from the fetch, the catalog title, and the services URL
 * of the first provider found inside an entry. It also checks that the header is an OAuth one
 * carrying the access token. The server is stopped in finally, so a failed assertion does not
 * leave the port bound.
 */
package com.ibm.ram.repository.internal.xml.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.ram.repository.internal.xml.binding.oslc.ServiceProviderCatalog;
import com.ibm.team.jfs.app.oauth.OAuthAccessToken;
import com.ibm.team.jfs.app.oauth.OAuthConsumerProperties;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.junit.Test;

/**
 * A Jazz server's service provider catalog is fetched with an OAuth-signed request and bound, the
 * providers of its sub-catalog entries included.
 */
public class XmlBindingHelperTest {

	@Test
	public void catalogIsFetchedSignedAndBound() throws Exception {
		// A final array lets the handler thread hand the header back, since the inner class cannot
		// assign a local variable.
		final String[] authorization = new String[1];
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/catalog", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				authorization[0] = exchange.getRequestHeaders().getFirst("Authorization");
				byte[] body = ("<oslc_disc:ServiceProviderCatalog xmlns:oslc_disc='http://open-services.net/xmlns/discovery/1.0/'"
						+ " xmlns:dc='http://purl.org/dc/terms/' xmlns:rdf='http://www.w3.org/1999/02/22-rdf-syntax-ns#'>"
						+ "<dc:title>Projects</dc:title><oslc_disc:entry><oslc_disc:ServiceProvider><dc:title>Alpha</dc:title>"
						+ "<oslc_disc:services rdf:resource='http://jazz/alpha/services.xml'/></oslc_disc:ServiceProvider></oslc_disc:entry>"
						+ "</oslc_disc:ServiceProviderCatalog>").getBytes("UTF-8");
				// The exact body length is declared, so the client reads the whole document and
				// nothing more.
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
		try {
			XmlBindingHelper helper = new XmlBindingHelper(new OAuthConsumerProperties("ram", "secret"), new OAuthAccessToken("at",
					"at-secret"));
			ServiceProviderCatalog catalog = helper.createBinding(ServiceProviderCatalog.class, "http://127.0.0.1:"
					+ server.getAddress().getPort() + "/catalog");
			// getStatus reports the last fetch, so it is checked after createBinding has run.
			assertEquals(200, helper.getStatus().getStatusCode());
			assertEquals("Projects", catalog.getTitle());
			assertEquals("http://jazz/alpha/services.xml", catalog.getServiceProviders().get(0).getServicesUrl());
			// The header itself is the assertion message, so a failure shows what was sent.
			assertTrue(authorization[0], authorization[0].startsWith("OAuth ") && authorization[0].contains("oauth_token=\"at\""));
		} finally {
			server.stop(0);
		}
	}
}
