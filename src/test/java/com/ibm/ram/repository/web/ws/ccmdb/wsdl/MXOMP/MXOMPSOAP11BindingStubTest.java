/*
 * Checks the OMP client against a loopback SOAP endpoint: the stub must send a document-style
 * query and map the reply back into typed records. Before each test, a JDK HttpServer is started
 * on a free loopback port. Its handler stores the raw request body in lastRequest, pulls the
 * HOSTNAME value out with a regex, and echoes it in a fixed QueryMXOMPResponse. The test builds
 * the nested query objects and calls queryMXOMP through a locator pointed at the bound port. It
 * then asserts both the captured request text and the parsed response, so the handler must have
 * run before the assertions read lastRequest.
 */
package com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXOMP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import com.ibm.ram.repository.web.ws.ccmdb.MXOMPQueryType;
import com.ibm.ram.repository.web.ws.ccmdb.MXOMP_OMP1Type;
import com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType;
import com.ibm.ram.repository.web.ws.ccmdb.QueryMXOMPResponseType;
import com.ibm.ram.repository.web.ws.ccmdb.QueryMXOMPType;
import com.ibm.ram.repository.web.ws.ccmdb.QueryOperatorType;
import com.ibm.ram.repository.web.ws.ccmdb._MXOMPQueryType_OMP;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * The configuration database's OMP client (generated document-style stub, simple-content query and field types)
 * against a loopback SOAP endpoint that answers with the record whose host name the query asked for.
 */
public class MXOMPSOAP11BindingStubTest {
	private HttpServer server;
	/**
	 * The server's handler thread writes this field. The test reads it only after the synchronous
	 * queryMXOMP call has returned.
	 */
	private String lastRequest;

	@Before
	public void startEndpoint() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/meaweb/services/MXOMP", new HttpHandler() {
			public void handle(HttpExchange exchange) {
				try {
					lastRequest = read(exchange.getRequestBody());
					// The pattern allows an optional namespace prefix and any attributes, and
					// captures text up to the next '<'. For example, `<ns1:HOSTNAME
					// operator="=">host1.example.org</ns1:HOSTNAME>` yields host1.example.org.
					// When nothing matches, the reply carries "none".
					Matcher host = Pattern.compile("<(?:\\w+:)?HOSTNAME[^>]*>([^<]*)</").matcher(lastRequest);
					String hostName = host.find() ? host.group(1) : "none";
					// Echoing the requested host name lets the assertion on getHOSTNAME prove that
					// the request value reached the server. The changed="true" attribute and OMPID
					// 42 exercise attribute and numeric parsing of simple-content fields.
					byte[] reply = ("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
							+ "<QueryMXOMPResponse xmlns=\"http://www.ibm.com/maximo\"><MXOMPSet><OMP>"
							+ "<HOSTNAME changed=\"true\">" + hostName + "</HOSTNAME><PRODUCTNAME>Asset repository</PRODUCTNAME>"
							+ "<OMPID>42</OMPID></OMP></MXOMPSet></QueryMXOMPResponse></soapenv:Body></soapenv:Envelope>").getBytes("UTF-8");
					exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
					// The body length is known in advance, so it is sent as the fixed
					// Content-Length. Closing the response stream then completes the exchange.
					exchange.sendResponseHeaders(200, reply.length);
					OutputStream out = exchange.getResponseBody();
					out.write(reply);
					out.close();
				} catch (Exception e) {
					// This handle method declares no checked exceptions, so any failure is
					// rethrown unchecked.
					throw new RuntimeException(e);
				}
			}
		});
		server.start();
	}

	@After
	public void stopEndpoint() {
		// A delay of 0 stops the server without waiting for open exchanges to finish.
		server.stop(0);
	}

	@Test
	public void queryMXOMPSendsTheConditionsAndReadsTheRecords() throws Exception {
		MXStringQueryType hostName = new MXStringQueryType();
		hostName.set_value("host1.example.org");
		hostName.setOperator(QueryOperatorType.value1);
		_MXOMPQueryType_OMP omp = new _MXOMPQueryType_OMP();
		omp.setHOSTNAME(new MXStringQueryType[] { hostName });
		MXOMPQueryType query = new MXOMPQueryType();
		query.setOMP(omp);
		QueryMXOMPType request = new QueryMXOMPType();
		request.setMXOMPQuery(query);

		// The URL is built from the port the server actually bound, because it was chosen at
		// start.
		MXOMPPortType port = new MXOMPLocator().getMXOMPSOAP11Port(new URL("http://127.0.0.1:"
				+ server.getAddress().getPort() + "/meaweb/services/MXOMP"));
		QueryMXOMPResponseType response = port.queryMXOMP(request);

		assertTrue(lastRequest, lastRequest.contains("<QueryMXOMP"));
		// The request must carry no xsi:type attributes anywhere.
		assertTrue(lastRequest, !lastRequest.contains("xsi:type"));
		// The test expects QueryOperatorType.value1 to be written as an operator="=" attribute on
		// the HOSTNAME element holding the value.
		assertTrue(lastRequest, Pattern.compile("<(\\w+:)?HOSTNAME[^>]* operator=\"=\"[^>]*>host1.example.org</")
				.matcher(lastRequest).find());
		MXOMP_OMP1Type record = response.getMXOMPSet()[0];
		assertEquals("host1.example.org", record.getHOSTNAME().get_value());
		assertEquals(Boolean.TRUE, record.getHOSTNAME().getChanged());
		assertEquals("Asset repository", record.getPRODUCTNAME().get_value());
		assertEquals(42L, record.getOMPID().get_value());
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// read returns -1 at end of stream. With a 4096-byte buffer it never returns 0, so the
		// loop ends only at end of stream. All bytes are gathered before decoding, so a UTF-8
		// character split across two reads still decodes intact.
		for (int n; (n = in.read(buffer)) > 0;)
			bytes.write(buffer, 0, n);
		return bytes.toString("UTF-8");
	}
}
