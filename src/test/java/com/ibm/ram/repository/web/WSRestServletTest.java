/*
 * Runs WSRestServlet's doGet on a request, session and response that are dynamic proxies answering
 * from maps, and checks that the body is JSON whose servicesVersion equals
 * RestRepositoryService.versionString. The repository fixture starts once before the test. The
 * direct-base extension is set on the session handler before the call and cleared in a finally
 * block. The response proxy records what the servlet sets, so the content type can be checked
 * after the call.
 */
package com.ibm.ram.repository.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.BeforeClass;
import org.junit.Test;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.rest.RestRepositoryService;
import com.ibm.ram.repository.rest.RestUtils;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.testsupport.RepositoryFixture;

/**
 * The REST API of the web services (job S2): GET {ws}/internal/repository.json answers the
 * repository's description as JSON, the version of its services among it.
 */
public class WSRestServletTest {

	@BeforeClass
	public static void startRepository() throws Exception {
		RepositoryFixture.start();
	}

	/**
	 * Each call is answered from the map, first under the method name and its first argument, then
	 * under the name alone; setters and sendError store their first argument under their name. For
	 * example, getAttribute("RAM.USER") finds "getAttribute:RAM.USER", getId finds "getId", and
	 * setContentType("application/json") leaves that value under "setContentType". A name absent
	 * from the map answers null.
	 */
	private static <T> T proxy(Class<T> type, final Map<String, Object> answers) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				if (method.getName().startsWith("set") || method.getName().equals("sendError"))
					answers.put(method.getName(), args[0]);
				// A call without arguments uses the bare name, so this key and the fallback below
				// are the same.
				Object answer = answers.get(method.getName() + (args == null || args.length == 0 ? "" : ":" + args[0]));
				return answer != null ? answer : answers.get(method.getName());
			}
		}));
	}

	@Test
	public void theRepositoryDescriptionIsAnsweredAsJson() throws Exception {
		Map<String, Object> session = new HashMap<String, Object>();
		// The servlet finds its user in the session attribute RAM.USER, here the repository's user
		// restuser.
		session.put("getAttribute:RAM.USER", SecurityManager.getManager().getUser("restuser"));
		session.put("getId", "s1");
		Map<String, Object> request = new HashMap<String, Object>();
		request.put("getSession", proxy(HttpSession.class, session));
		// getRequestURL returns a StringBuffer, so the answer must have that type or the proxy's
		// cast fails.
		request.put("getRequestURL", new StringBuffer("http://localhost/ram.ws/internal/repository.json"));
		request.put("getRequestURI", "/ram.ws/internal/repository.json");
		request.put("getMethod", "GET");
		request.put("getParameterMap", Collections.emptyMap());
		request.put("getHeaderNames", Collections.enumeration(Collections.emptyList()));
		request.put("getScheme", "http");
		request.put("getServerName", "localhost");
		// A method with a primitive return type needs a non-null boxed answer, because the proxy
		// unboxes it; the same holds for isCommitted below.
		request.put("getServerPort", Integer.valueOf(80));
		request.put("getContextPath", "/ram.ws");
		request.put("getServletPath", "/internal");
		HttpServletRequest httpRequest = proxy(HttpServletRequest.class, request);
		// links start with the request's own address, as the filter hands it on when com.ibm.ram.requestBase is set
		RepositorySessionHandler.getRepositorySessionHandler().setExtension(RestUtils.UseDirectBaseExtension.class, new RestUtils.UseDirectBaseExtension(httpRequest));
		final ByteArrayOutputStream body = new ByteArrayOutputStream();
		Map<String, Object> response = new HashMap<String, Object>();
		// Every byte the servlet writes lands in body, which the assertions decode after the call.
		response.put("getOutputStream", new ServletOutputStream() {
			public void write(int b) {
				body.write(b);
			}

			public boolean isReady() {
				return true;
			}

			public void setWriteListener(WriteListener listener) {
			}
		});
		response.put("isCommitted", Boolean.FALSE);
		try {
			new WSRestServlet().doGet(httpRequest, proxy(HttpServletResponse.class, response));
		} finally {
			// Cleared even when doGet throws, so the extension does not outlive this request on
			// the shared handler.
			RepositorySessionHandler.getRepositorySessionHandler().setExtension(RestUtils.UseDirectBaseExtension.class, null);
		}
		// The response proxy stored the content type that the servlet set; a parameter such as a
		// charset may follow the media type.
		assertTrue(String.valueOf(response.get("setContentType")), String.valueOf(response.get("setContentType")).startsWith("application/json"));
		JsonObject json = new JsonParser().parse(body.toString("UTF-8")).getAsJsonObject();
		assertEquals(body.toString("UTF-8"), RestRepositoryService.versionString, json.get("servicesVersion").getAsString());
	}
}
