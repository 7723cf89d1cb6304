/*
 * Starts a JDK HttpServer on a free local port whose /enter_bug.cgi records the request body and
 * returns a small HTML form. It builds a Bugzilla configuration pointing at that server, with a
 * login and an encrypted password. It then checks the choices read for product, version and
 * component, and that the login was sent in the request.
 */
package com.ibm.ram.problems.bugzilla;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.ram.problems.admin.ProblemsConfigFieldDef;
import com.ibm.ram.repository.util.PasswordUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * A community's Bugzilla connection reads the choices of the required fields from the server's bug
 * entry form, logging in with the connection's login.
 */
public class BugzillaAdminServiceImplTest {

	@Test
	public void requiredFieldsTakeTheirChoicesFromTheBugEntryForm() throws Exception {
		// A one-element array lets the anonymous handler store the body in a variable the test
		// method can read afterwards.
		final String[] request = new String[1];
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/enter_bug.cgi", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				request[0] = read(exchange.getRequestBody());
				// Product is a select with one option marked selected. Version appears only as a
				// hidden input. The unrelated select sits beside them in the same form.
				byte[] page = ("<form><select name=\"product\">\n<option value=\"Tools\">Tools</option>\n"
						+ "<option value=\"Server\" selected>Server</option>\n</select>\n"
						+ "<input type=\"hidden\" name=\"version\" value=\"7.5\">\n<select name=\"unrelated\"><option value=\"x\"></select></form>")
						.getBytes("UTF-8");
				exchange.sendResponseHeaders(200, page.length);
				exchange.getResponseBody().write(page);
				exchange.close();
			}
		});
		server.start();
		try {
			BugzillaAdminTeamConfigMetadata metadata = new BugzillaAdminTeamConfigMetadata();
			metadata.put("HOST", "127.0.0.1");
			metadata.put("PORT", String.valueOf(server.getAddress().getPort()));
			metadata.put("PROTOCOL", "http");
			metadata.put("LOGIN", "reporter");
			metadata.put("PASSWORD", PasswordUtil.encryptPassword("secret"));

			ProblemsConfigFieldDef[] fields = new BugzillaAdminServiceImpl().fetchAllFieldDefs(new BugzillaAdminTeamConfig(metadata));

			Map<String, ProblemsConfigFieldDef> byName = new HashMap<String, ProblemsConfigFieldDef>();
			for (ProblemsConfigFieldDef field : fields) {
				byName.put(field.getHeaderName(), field);
			}
			// Server is expected before Tools, which is the reverse of the order on the page.
			assertArrayEquals(new String[] { "Server", "Tools" }, byName.get("product").getChoiceList());
			assertArrayEquals(new String[] { "7.5" }, byName.get("version").getChoiceList());
			// The page has no component control. A component definition still comes back, with an
			// empty choice list rather than a missing entry.
			assertArrayEquals(new String[0], byName.get("component").getChoiceList());
			assertTrue(request[0], request[0].contains("Bugzilla_login=reporter") && request[0].contains("Bugzilla_password=secret"));
		} finally {
			// Stopped in finally with no delay, so a failed assertion does not leave the server
			// running.
			server.stop(0);
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}
}
