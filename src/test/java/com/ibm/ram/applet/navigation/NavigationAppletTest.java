package com.ibm.ram.applet.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.awt.GraphicsEnvironment;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import applethost.AppletHost;

import com.ibm.ram.applet.navigation.swing.NavigationPanel;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * J4: the navigation applet, started in the applet host, fills its filters with an empty search
 * and the schema, and a typed text is searched as tokens, its hits counted in the status; with
 * the rest parameter it searches over REST.
 */
public class NavigationAppletTest {

	private HttpServer server;

	@After
	public void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	@Test
	public void emptySearchAtStartThenTypedTextIsSearchedAndCounted() throws Exception {
		assumeTrue(!GraphicsEnvironment.isHeadless());
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("rest", "false"); // the applet keeps the flag in a static field
		NavigationPanel panel = start(parameters);
		waitFor(requests, "\"searchFacetCountsOnly\":true");
		searchAndCount(panel);
		waitFor(requests, "\"textQueries\":[\"order*\"]");
	}

	@Test
	public void restParameterSearchesOverRest() throws Exception {
		assumeTrue(!GraphicsEnvironment.isHeadless());
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("rest", "true");
		NavigationPanel panel = start(parameters);
		waitFor(requests, "/ram/rest/search?q=");
		searchAndCount(panel);
		waitFor(requests, "/ram/rest/search?q=1txt,order*");
	}

	private final List<String> requests = new ArrayList<String>();

	/**
	 * The applet in the host, against a server that finds one asset by JSON or REST search; its
	 * panel once made.
	 */
	private NavigationPanel start(HashMap<String, String> parameters) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ram/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				InputStream in = exchange.getRequestBody();
				for (int b; (b = in.read()) != -1;) {
					body.write(b);
				}
				String path = exchange.getRequestURI().getPath();
				synchronized (requests) {
					requests.add(exchange.getRequestURI() + " " + body.toString("UTF-8"));
				}
				String reply = path.endsWith("/schema") || path.endsWith("/user") ? "[]"
						: path.endsWith("/rest/search") ? "{\"count\":1,\"offset\":0,\"facet\":[],\"tag\":[],\"assetEntry\":[{\"relevance\":5,\"asset\":{\"name\":\"Order service\","
								+ "\"id\":{\"guid\":\"G1\",\"version\":\"1.0\"},\"community\":{\"title\":{\"content\":[\"C\"]}},\"type\":{\"title\":{\"content\":[\"Service\"]}},"
								+ "\"description\":{\"content\":[\"d\"]},\"managementStyle\":1,\"state\":\"Approved\",\"avgRating\":0}}]}"
						: "{\"searchAssets\":[{\"name\":\"Order service\",\"typeName\":\"Service\",\"relationshipInformation\":[]}],\"facets\":[],\"totalResultsCount\":1,\"index\":0}";
				byte[] bytes = reply.getBytes("UTF-8");
				exchange.getResponseHeaders().add("Content-Type", "application/json");
				exchange.sendResponseHeaders(200, bytes.length);
				exchange.getResponseBody().write(bytes);
				exchange.close();
			}
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/ram/";
		final NavigationApplet applet = new NavigationApplet();
		final AppletHost host = new AppletHost(applet, new URL(base + "navigation/"), parameters);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				host.open();
			}
		});
		// the panel, made by the applet's loading thread, asks for the schema
		waitFor(requests, "/ram/findAssets/schema");
		return applet.getPanel();
	}

	/** Types "order" in the search field; the status then counts the one asset found. */
	private static void searchAndCount(final NavigationPanel panel) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// the user's first click in the field clears its placeholder
				panel.getSearchTextField().setCaretPosition(0);
				panel.getSearchTextField().setText("order");
				panel.getController().search();
			}
		});
		long deadline = System.currentTimeMillis() + 20000;
		while (!"Assets found 1".equals(panel.getSearchStatus().getStatus().getText()) && System.currentTimeMillis() < deadline) {
			Thread.sleep(100);
		}
		assertEquals("Assets found 1", panel.getSearchStatus().getStatus().getText());
	}

	private static void waitFor(List<String> requests, String part) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < deadline) {
			synchronized (requests) {
				for (String request : requests) {
					if (request.contains(part)) {
						return;
					}
				}
			}
			Thread.sleep(100);
		}
		synchronized (requests) {
			assertTrue("no request with " + part + " in " + requests, false);
		}
	}
}
