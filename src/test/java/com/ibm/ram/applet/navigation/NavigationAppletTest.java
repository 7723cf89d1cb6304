package com.ibm.ram.applet.navigation;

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
 * and the schema, and a typed text is searched as tokens, its hits counted in the status.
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
		final List<String> requests = new ArrayList<String>();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ram/findAssets/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				InputStream in = exchange.getRequestBody();
				for (int b; (b = in.read()) != -1;) {
					body.write(b);
				}
				String path = exchange.getRequestURI().getPath();
				synchronized (requests) {
					requests.add(path + " " + body.toString("UTF-8"));
				}
				String reply = path.endsWith("/schema") || path.endsWith("/user") ? "[]"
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
		final AppletHost host = new AppletHost(applet, new URL(base + "navigation/"), new HashMap<String, String>());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				host.open();
			}
		});
		waitFor(requests, "/ram/findAssets/schema");
		waitFor(requests, "\"searchFacetCountsOnly\":true");

		final NavigationPanel panel = applet.getPanel();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// the user's first click in the field clears its placeholder
				panel.getSearchTextField().setCaretPosition(0);
				panel.getSearchTextField().setText("order");
				panel.getController().search();
			}
		});
		waitFor(requests, "\"textQueries\":[\"order*\"]");
		long deadline = System.currentTimeMillis() + 20000;
		while (!panel.getSearchStatus().getStatus().getText().contains("1") && System.currentTimeMillis() < deadline) {
			Thread.sleep(100);
		}
		assertTrue(panel.getSearchStatus().getStatus().getText(), panel.getSearchStatus().getStatus().getText().contains("1"));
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
