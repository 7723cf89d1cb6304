/*
 * Checks the registry core client against a loopback SOAP endpoint that answers executeQuery from
 * the query expression inside the request's data graph. Before each test, an HttpServer starts on
 * a free loopback port. Its handler captures the body and extracts the queryExpression text. When
 * the expression starts with /WSRR/, it returns one datagraph holding a WSDLDocument artefact;
 * otherwise it returns a 500 fault whose detail holds a ServiceRegistryWebServiceException.
 * graphQuery builds the request graph the way the tests need it. One test checks polymorphic
 * artefact decoding; the other checks that the fault is mapped to the typed exception.
 */
package com.ibm.ram.repository.web.ws.wsrr.ws.sdo;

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

import com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType;
import com.ibm.ram.repository.web.ws.wsrr.sdo.BaseObject;
import com.ibm.ram.repository.web.ws.wsrr.sdo.GraphQuery;
import com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLDocument;
import com.ibm.ram.repository.web.ws.wsrr.sdo.WSRR;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * The service registry's core client (generated stub, on the web-services engine stand-in) against a loopback SOAP
 * endpoint that answers a query from the query expression that the request's data graph carried.
 */
public class WSRRCoreSDOSoapBindingStubTest {
	/**
	 * This namespace qualifies the operation response and the fault's exception element.
	 */
	private static final String WS = "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo";
	/**
	 * This namespace qualifies the artefact types that the reply names through xsi:type.
	 */
	private static final String SDO = "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo";
	private HttpServer server;
	private String lastRequest;

	@Before
	public void startEndpoint() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/WSRRCoreSDO/services/WSRRCoreSDOPort", new HttpHandler() {
			public void handle(HttpExchange exchange) {
				try {
					lastRequest = read(exchange.getRequestBody());
					// The element must have no attributes, because '>' must follow the name
					// directly. Its text is captured up to the next '<'.
					String query = find("<(?:\\w+:)?queryExpression>([^<]*)<", lastRequest);
					// A null expression also takes the fault branch, so substring(6) below never
					// sees null.
					boolean fault = query == null || !query.startsWith("/WSRR/");
					String body = fault
							? "<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>bad query</faultstring>"
									+ "<detail><s:ServiceRegistryWebServiceException xmlns:s=\"" + WS + "\"><message1>not a registry path: "
									+ query + "</message1></s:ServiceRegistryWebServiceException></detail></soapenv:Fault>"
							: "<s:executeQueryResponse xmlns:s=\"" + WS + "\"><results><datagraph><WSRR><artefacts xsi:type=\"d:WSDLDocument\""
									+ " xmlns:d=\"" + SDO + "\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
									+ "<bsrURI>aa11</bsrURI><name>" + query.substring(6) + ".wsdl</name><location>http://example.org/" + query.substring(6) + ".wsdl</location>"
									+ "</artefacts><root>//@eRootObject/@artefacts.0</root></WSRR></datagraph></results></s:executeQueryResponse>";
					byte[] reply = ("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
							+ body + "</soapenv:Body></soapenv:Envelope>").getBytes("UTF-8");
					exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
					// The fault is answered with 500 and a normal reply with 200.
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

	private WSRRCoreSDOPortType port() throws Exception {
		return new WSRRCoreSDOServiceLocator().getWSRRCoreSDOPort(new URL("http://127.0.0.1:"
				+ server.getAddress().getPort() + "/WSRRCoreSDO/services/WSRRCoreSDOPort"));
	}

	/** A data graph as the registry proxy builds one: the query object as the root artefact. */
	private static DataGraphType graphQuery(String expression) {
		// The graph holds a single artefact, so the root path "//@eRootObject/@artefacts.0" points
		// at this query object at index 0.
		GraphQuery query = new GraphQuery();
		query.setQueryExpression(expression);
		WSRR wsrr = new WSRR();
		wsrr.setArtefacts(new BaseObject[] { query });
		wsrr.setRoot("//@eRootObject/@artefacts.0");
		DataGraphType graph = new DataGraphType();
		graph.setWSRR(wsrr);
		return graph;
	}

	@Test
	public void executeQuerySendsTheGraphQueryAndReadsTheMatchedDocuments() throws Exception {
		QueryResult result = port().executeQuery(graphQuery("/WSRR/WSDLDocument"));

		assertTrue(lastRequest, lastRequest.contains("executeQuery"));
		// The reply holds exactly one datagraph element.
		assertEquals(1, result.getDatagraph().length);
		WSRR wsrr = result.getDatagraph()[0].getWSRR();
		assertTrue(wsrr.getArtefacts(0) instanceof WSDLDocument);
		WSDLDocument document = (WSDLDocument) wsrr.getArtefacts(0);
		assertEquals("aa11", document.getBsrURI());
		assertEquals("WSDLDocument.wsdl", document.getName());
		assertEquals("http://example.org/WSDLDocument.wsdl", document.getLocation());
	}

	@Test
	public void aDeclaredFaultComesBackAsServiceRegistryWebServiceException() throws Exception {
		try {
			// The expression lacks the /WSRR/ prefix, so the endpoint answers with the fault.
			port().executeQuery(graphQuery("WSDLDocument"));
			fail("a fault reply must throw");
		} catch (ServiceRegistryWebServiceException e) {
			// The detail's message1 element, including the offending expression, arrives on the
			// exception as message1.
			assertEquals("not a registry path: WSDLDocument", e.getMessage1());
		}
	}

	private static String find(String regex, String text) {
		Matcher matcher = Pattern.compile(regex).matcher(text);
		return matcher.find() ? matcher.group(1) : null;
	}

	/**
	 * This helper behaves the same as the other stub tests' read: it loops until end of stream,
	 * then decodes all bytes as UTF-8 at once.
	 */
	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;)
			bytes.write(buffer, 0, n);
		return bytes.toString("UTF-8");
	}
}
