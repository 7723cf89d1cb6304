/*
 * Checks the business-modelling client against a loopback SOAP endpoint whose reply is built from
 * what the request carried. Before each test, an HttpServer starts on a free loopback port. Its
 * handler records the request body and SOAPAction header, extracts the filter's key attribute and
 * the locale element, and answers with one of two bodies. For any key except "unknown" it returns
 * two ModelSystem elements; for "unknown" it returns a SOAP fault whose detail holds a
 * ModelException, with HTTP status 500. One test checks the request, the SOAPAction header and the
 * mapped systems; the other checks that the declared fault surfaces as ModelException.
 */
package com.ibm.ram.repository.web.ws.wsrr.bm.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.ibm.ram.repository.web.ws.wsrr.bm.porttype.BusinessModelling;
import com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelException;
import com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelFilter;
import com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelSystem;
import com.ibm.ram.repository.web.ws.wsrr.bm.service.BusinessModellingServiceLocator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * The service registry's business-modelling client (generated stub, on the web-services engine stand-in) against a
 * loopback SOAP endpoint that answers from what the request carried.
 */
public class BusinessModellingSoapBindingStubTest {
	/**
	 * This namespace qualifies both the response wrapper and the fault detail element.
	 */
	private static final String SCHEMA = "http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/schema";
	private HttpServer server;
	private String lastRequest;
	/**
	 * This field holds the raw header value, quotes included, as the assertion on it expects.
	 */
	private String lastSoapAction;

	@Before
	public void startEndpoint() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/WSRRCoreSDO/services/BusinessModelling", new HttpHandler() {
			public void handle(HttpExchange exchange) {
				try {
					lastRequest = read(exchange.getRequestBody());
					lastSoapAction = exchange.getRequestHeaders().getFirst("SOAPAction");
					// The leading space keeps the pattern from matching an attribute that merely
					// ends in "key". When no attribute or locale element is found, the value is
					// null and is concatenated into the reply as "null".
					String key = find(" key=\"([^\"]*)\"", lastRequest);
					String locale = find("<locale[^>]*>([^<]*)</locale>", lastRequest);
					// Only the exact key "unknown" selects the fault branch.
					boolean fault = "unknown".equals(key);
					String body = fault
							? "<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>no such model system</faultstring>"
									+ "<detail><m:ModelException xmlns:m=\"" + SCHEMA + "\"><message>no model system " + key
									+ "</message></m:ModelException></detail></soapenv:Fault>"
							: "<m:getModelSystemsResponse xmlns:m=\"" + SCHEMA + "\"><getModelSystemsReturn>"
									+ "<ModelSystem URI=\"http://example.org/" + key + "\" name=\"" + key + "\" description=\"" + locale + "\"/>"
									+ "<ModelSystem URI=\"http://example.org/" + key + "/2\" name=\"" + key + " 2\"/>"
									+ "</getModelSystemsReturn></m:getModelSystemsResponse>";
					byte[] reply = ("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
							+ body + "</soapenv:Body></soapenv:Envelope>").getBytes("UTF-8");
					exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
					// The fault is answered with status 500, as SOAP 1.1 over HTTP uses for
					// faults; a normal reply gets 200.
					exchange.sendResponseHeaders(fault ? 500 : 200, reply.length);
					OutputStream out = exchange.getResponseBody();
					out.write(reply);
					out.close();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		server.start();
	}

	@After
	public void stopEndpoint() {
		server.stop(0);
	}

	/**
	 * Each call makes a new locator whose port targets the server bound for the current test.
	 */
	private BusinessModelling port() throws Exception {
		return new BusinessModellingServiceLocator().getWSRRBusinessModellingPort(new URL("http://127.0.0.1:"
				+ server.getAddress().getPort() + "/WSRRCoreSDO/services/BusinessModelling"));
	}

	@Test
	public void getModelSystemsSendsTheFilterAndReadsTheSystems() throws Exception {
		ModelFilter filter = new ModelFilter();
		filter.setKey("governance");
		ModelSystem[] systems = port().getModelSystems(filter, "en");

		assertTrue(lastRequest, lastRequest.contains("getModelSystems"));
		// The header value is compared with its surrounding double quotes.
		assertEquals("\"getModelSystems\"", lastSoapAction);
		assertEquals(2, systems.length);
		assertEquals("http://example.org/governance", systems[0].getURI());
		assertEquals("governance", systems[0].getName());
		assertEquals("en", systems[0].getDescription());
		assertEquals("governance 2", systems[1].getName());
	}

	@Test
	public void aDeclaredFaultComesBackAsModelException() throws Exception {
		ModelFilter filter = new ModelFilter();
		filter.setKey("unknown");
		try {
			port().getModelSystems(filter, "en");
			fail("a fault reply must throw");
		} catch (ModelException e) {
			// The exception message comes from the detail's message element ("no model system
			// unknown"), not from the faultstring "no such model system".
			assertEquals("no model system unknown", e.getMessage());
		}
	}

	/**
	 * Returns group 1 of the first match, or null when the pattern does not occur.
	 */
	private static String find(String regex, String text) {
		Matcher matcher = Pattern.compile(regex).matcher(text);
		return matcher.find() ? matcher.group(1) : null;
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;)
			bytes.write(buffer, 0, n);
		return bytes.toString("UTF-8");
	}
}
