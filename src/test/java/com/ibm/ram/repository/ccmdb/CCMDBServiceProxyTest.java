/*
 * Runs CCMDBServiceProxy, as CCMDBManager builds it, against a local HTTP server that each test
 * starts on a free port. Each test queues canned SOAP bodies in replies. The handler records every
 * incoming path and body in requests, then answers with the next queued body wrapped in a SOAP
 * envelope. The tests check both what the proxy parsed and which requests it sent, in what order.
 */
package com.ibm.ram.repository.ccmdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * The configuration-management database's proxy, as CCMDBManager builds it for the synchronization and
 * for AssetPublisher's CREATEOMP, against a loopback stand-in of the database's SOAP services.
 */
public class CCMDBServiceProxyTest {
	/**
	 * Holds the opening of the envelope. The handler appends each reply and the closing Body and
	 * Envelope tags.
	 */
	private static final String ENVELOPE = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>";
	private HttpServer server;
	/**
	 * Entries take the form "path body", in arrival order, e.g. "/meaweb/services/MXOMP
	 * <soapenv:Envelope…".
	 */
	private final List<String> requests = new ArrayList<String>();
	/**
	 * Works as a first-in, first-out queue: each request removes the head. A test must queue one
	 * reply per expected request, because remove(0) on an empty list throws inside the handler.
	 */
	private final List<String> replies = new ArrayList<String>();

	@Before
	public void startDatabase() throws Exception {
		// Port 0 lets the system pick a free port, which proxy() reads back. A backlog of 0 means
		// the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The prefix context catches every service path beneath it, such as /meaweb/services/MXOMP
		// and /meaweb/services/MXAUTHCI.
		server.createContext("/meaweb/services/", new HttpHandler() {
			public void handle(HttpExchange exchange) {
				try {
					// The request is recorded before its reply is taken, so it is still counted
					// when the queue is empty.
					requests.add(exchange.getRequestURI().getPath() + " " + read(exchange.getRequestBody()));
					String reply = replies.remove(0);
					byte[] bytes = (ENVELOPE + reply + "</soapenv:Body></soapenv:Envelope>").getBytes("UTF-8");
					exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
					// A reply containing a Fault element is sent with status 500, which is how
					// SOAP 1.1 over HTTP reports faults. Any other reply is sent with 200.
					exchange.sendResponseHeaders(reply.contains("Fault>") ? 500 : 200, bytes.length);
					OutputStream out = exchange.getResponseBody();
					out.write(bytes);
					out.close();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		server.start();
	}

	@After
	public void stopDatabase() {
		server.stop(0);
	}

	private CCMDBServiceProxy proxy() {
		return CCMDBManager.getInstance().getCCMDBServiceProxy(
				"http://127.0.0.1:" + server.getAddress().getPort() + "/meaweb/services", "maxadmin", "secret");
	}

	@Test
	public void createOMPCreatesTheProductWhenNoneHasItsHostAndName() throws Exception {
		// The two replies are an empty query result, then a create response. createOMP must query
		// by host first and only then send the create carrying the name.
		replies.add("<QueryMXOMPResponse xmlns=\"http://www.ibm.com/maximo\"><MXOMPSet/></QueryMXOMPResponse>");
		replies.add("<CreateMXOMPResponse xmlns=\"http://www.ibm.com/maximo\"><OMPMboKeySet><OMP><OMPGUID>G1</OMPGUID></OMP></OMPMboKeySet></CreateMXOMPResponse>");
		MXOMP_OMP1Type omp = new MXOMP_OMP1Type();
		omp.setNAME("Order service");
		omp.setHOSTNAME("host1.example.org");
		omp.setMANUFACTURER("Example");
		omp.setPRODUCTNAME("Orders");

		assertTrue(proxy().createOMP(omp));
		assertEquals(2, requests.size());
		assertTrue(requests.get(0), requests.get(0).startsWith("/meaweb/services/MXOMP ") && requests.get(0).contains("host1.example.org"));
		assertTrue(requests.get(1), requests.get(1).contains("CreateMXOMP") && requests.get(1).contains("Order service"));
	}

	@Test
	public void createOMPCreatesNothingWhenTheProductExists() throws Exception {
		// The query returns a product with the same host, so createOMP returns false. Only one
		// request goes out, and no create reply is queued.
		replies.add("<QueryMXOMPResponse xmlns=\"http://www.ibm.com/maximo\"><MXOMPSet><OMP><HOSTNAME>host1.example.org</HOSTNAME></OMP></MXOMPSet></QueryMXOMPResponse>");
		MXOMP_OMP1Type omp = new MXOMP_OMP1Type();
		omp.setHOSTNAME("host1.example.org");

		assertTrue(!proxy().createOMP(omp));
		assertEquals(1, requests.size());
	}

	@Test
	public void getAllCIsReadsEachItemWithItsSpecificationsAndRelations() throws Exception {
		replies.add("<QueryMXAUTHCIResponse xmlns=\"http://www.ibm.com/maximo\"><MXAUTHCISet><CI><CINUM>CI-7</CINUM><CIGUID>GUID-7</CIGUID>"
				+ "<CLASSSTRUCTUREID>1010</CLASSSTRUCTUREID><CIRELATION><RELATIONNUM>DEPLOYEDON</RELATIONNUM><SOURCECI>CI-7</SOURCECI><TARGETCI>CI-8</TARGETCI></CIRELATION>"
				+ "<CISPEC><ASSETATTRID>ASSETMANAGERLINK</ASSETATTRID><CISPECID>12</CISPECID><ALNVALUE>http://ram/asset</ALNVALUE></CISPEC></CI></MXAUTHCISet></QueryMXAUTHCIResponse>");

		// The third argument must appear in the query sent to the MXAUTHCI service. The nested
		// CIRELATION and CISPEC elements must come back as arrays on the item.
		MXAUTHCI_CI1Type[] cis = proxy().getAllCIs(0, 100, "1010");

		assertEquals(1, cis.length);
		assertEquals("CI-7", cis[0].getCINUM());
		assertEquals("GUID-7", cis[0].getCIGUID());
		assertEquals("CI-8", cis[0].getCIRELATION()[0].getTARGETCI());
		assertEquals(12L, cis[0].getCISPEC()[0].getCISPECID());
		assertEquals("http://ram/asset", cis[0].getCISPEC()[0].getALNVALUE());
		assertTrue(requests.get(0), requests.get(0).startsWith("/meaweb/services/MXAUTHCI ") && requests.get(0).contains("1010"));
	}

	@Test
	public void aFaultOfTheDatabaseComesBackWrappedWithItsFaultString() throws Exception {
		// The handler sends this reply with status 500. The proxy must throw
		// WrappedWebServiceException with the fault string in its message.
		replies.add("<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>BMXAA4176E no such class</faultstring></soapenv:Fault>");
		try {
			proxy().getClassifications("CI");
			fail();
		} catch (WrappedWebServiceException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("BMXAA4176E"));
		}
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Reads until read returns -1 at the end of the body, then decodes the collected bytes as
		// UTF-8.
		for (int n; (n = in.read(buffer)) > 0;)
			bytes.write(buffer, 0, n);
		return bytes.toString("UTF-8");
	}
}
