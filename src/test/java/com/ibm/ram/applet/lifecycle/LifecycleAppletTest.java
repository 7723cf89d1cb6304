package com.ibm.ram.applet.lifecycle;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLEncoder;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * J7, J8: the lifecycle applet, in the applet host, draws the lifecycle of its parameter, tells the
 * page which state is selected, and saves the lifecycle to visual/lifecycle beside its code base.
 */
public class LifecycleAppletTest {

	private HttpServer server;
	private Process host;

	@After
	public void stop() {
		if (server != null) {
			server.stop(0);
		}
		if (host != null) {
			host.destroy();
		}
	}

	private static String link(String kind, String id, String name, String more) {
		return "{\"href\":\"http://h/ram/" + kind + "/" + id + "\",\"title\":{\"content\":[\"" + name + "\"]},\"value\":{\"identifier\":\"" + id
				+ "\",\"name\":\"" + name + "\"" + more + "}}";
	}

	@Test
	public void drawsSelectsAndSavesTheLifecycle() throws Exception {
		assumeTrue(!GraphicsEnvironment.isHeadless());
		final StringBuilder saved = new StringBuilder();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ram/visual/lifecycle", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				InputStream in = exchange.getRequestBody();
				for (int b; (b = in.read()) != -1;) {
					body.write(b);
				}
				synchronized (saved) {
					saved.append(body.toString("UTF-8"));
				}
				byte[] reply = URLEncoder.encode("{\"lifecycle\":{\"identifier\":\"L1\",\"etag\":\"e2\"}}", "UTF-8").getBytes("UTF-8");
				exchange.sendResponseHeaders(200, reply.length);
				exchange.getResponseBody().write(reply);
				exchange.close();
			}
		});
		server.start();
		String approved = link("states", "s2", "Approved", "");
		String lifecycle = "{\"lifecycle\":{\"identifier\":\"L1\",\"name\":\"Simple\",\"stateConfigurations\":["
				+ "{\"state\":" + link("states", "s1", "Draft", "") + ",\"coordinates\":{\"x\":100,\"y\":100},\"exitConditions\":[{\"state\":" + approved
				+ ",\"action\":" + link("actions", "approve", "Approve", ",\"targetState\":" + approved) + "}]},"
				+ "{\"state\":" + approved + ",\"coordinates\":{\"x\":400,\"y\":100}}]},"
				+ "\"workflow\":{\"identifier\":\"W1\",\"initialState\":" + link("states", "s1", "Draft", "") + "}}";
		String codeBase = "http://127.0.0.1:" + server.getAddress().getPort() + "/ram/lifecycle/";
		host = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"--limit-modules", "java.se,jdk.unsupported,jdk.crypto.ec,jdk.charsets,jdk.localedata",
				"-cp", System.getProperty("java.class.path"), "applethost.AppletHost", LifecycleApplet.class.getName(), codeBase,
				"visualLifecycle=" + URLEncoder.encode(lifecycle, "UTF-8"), "editable=true").redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(host.getInputStream(), "UTF-8"));
		Writer page = new OutputStreamWriter(host.getOutputStream(), "UTF-8");
		StringBuilder log = new StringBuilder();
		boolean selected = false, json = false, complete = false;
		long deadline = System.currentTimeMillis() + 60000;
		for (String line; !complete && System.currentTimeMillis() < deadline && (line = out.readLine()) != null;) {
			log.append(line).append('\n');
			if (line.startsWith("page: appletInitialized()")) {
				page.write("selectComponent\ts2\n");
				page.flush();
			} else if (line.startsWith("page: selected(1, s2, ")) {
				selected = true;
				page.write("getJSONLifecycle\n");
				page.flush();
			} else if (line.startsWith("host: getJSONLifecycle returned")) {
				json = line.contains("\"coordinates\":{\"x\":400,\"y\":100}");
				page.write("saveLifecycleToServer\n");
				page.flush();
			} else if (line.startsWith("page: saveComplete(true")) {
				complete = true;
			}
		}
		assertTrue(log.toString(), selected && json && complete);
		synchronized (saved) {
			assertTrue(saved.toString(), saved.toString().contains("\"name\":\"Simple\""));
		}
	}
}
