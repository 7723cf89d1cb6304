package com.ibm.ram.applet.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * J2: the upload applet, in the applet host, uploads a file that the page names to
 * filetransfer/uploads beside its code base (as a zip collection), has the server attach the
 * uploaded files as artifacts, and tells the page that the upload is complete.
 */
public class RAMUpload2Test {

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

	@Test
	public void uploadsTheFileThePageNamesAndAttachesIt() throws Exception {
		assumeTrue(!GraphicsEnvironment.isHeadless());
		File file = File.createTempFile("service", ".txt");
		file.deleteOnExit();
		byte[] content = "an artifact of the asset\n".getBytes("UTF-8");
		Files.write(file.toPath(), content);
		final Map<String, byte[]> received = new HashMap<String, byte[]>();
		final List<String> calls = new ArrayList<String>();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ram/filetransfer/uploads/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				String reply;
				synchronized (calls) {
					calls.add(path);
				}
				if (path.endsWith("/uploadFile")) {
					ZipInputStream zip = new ZipInputStream(exchange.getRequestBody());
					for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						for (int b; (b = zip.read()) != -1;) {
							bytes.write(b);
						}
						synchronized (received) {
							received.put(entry.getName(), bytes.toByteArray());
						}
					}
					reply = "totalFiles=1\nfile_0_name=collection.zip\nfile_0_isCollection=true\nfile_0_isCollectionComplete=true\n";
				} else if (path.endsWith("/addFiles")) {
					reply = read(exchange.getRequestBody()); // the server takes the files as listed
				} else if (path.endsWith("/getAddAllFilesAsArtifactsStatus")) {
					reply = "end";
				} else {
					read(exchange.getRequestBody());
					reply = "totalFiles=0\n";
				}
				byte[] bytes = reply.getBytes("UTF-8");
				exchange.sendResponseHeaders(200, bytes.length);
				exchange.getResponseBody().write(bytes);
				exchange.close();
			}
		});
		server.start();
		String codeBase = "http://127.0.0.1:" + server.getAddress().getPort() + "/ram/applets/";
		host = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"--limit-modules", "java.se,jdk.unsupported,jdk.crypto.ec,jdk.charsets,jdk.localedata",
				"-cp", System.getProperty("java.class.path"), "applethost.AppletHost", RAMUpload2.class.getName(), codeBase)
				.redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(host.getInputStream(), "UTF-8"));
		Writer page = new OutputStreamWriter(host.getOutputStream(), "UTF-8");
		StringBuilder log = new StringBuilder();
		boolean complete = false;
		// in headless mode the applet looks for the end of the upload every 45 s
		long deadline = System.currentTimeMillis() + 120000;
		for (String line; !complete && System.currentTimeMillis() < deadline && (line = out.readLine()) != null;) {
			log.append(line).append('\n');
			if (line.startsWith("host: started")) {
				page.write("uploadFileHeadless\t" + file.getAbsolutePath() + "\tfalse\n");
				page.flush();
			}
			complete = line.startsWith("page: uploadComplete()");
		}
		assertTrue(log.toString(), complete);
		synchronized (calls) {
			assertTrue(calls.toString(), calls.contains("/ram/filetransfer/uploads/addAllFilesAsArtifacts"));
		}
		synchronized (received) {
			assertArrayEquals(received.keySet().toString(), content, received.get(file.getName()));
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int b; (b = in.read()) != -1;) {
			bytes.write(b);
		}
		return bytes.toString("UTF-8");
	}
}
