package com.ibm.ram.applet.filetransfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * J1: the page asks the download manager, started in the applet host, for an artifact; it lands
 * in the folder of the page's cookie, fetched in ranged parts.
 */
public class FileTransferAppletTest {

	private HttpServer server;
	private Process host;

	@After
	public void stop() {
		if (host != null) {
			host.destroyForcibly();
		}
		if (server != null) {
			server.stop(0);
		}
	}

	@Test
	public void pageDownloadsAnArtifactInRangedParts() throws Exception {
		assumeTrue(!GraphicsEnvironment.isHeadless());
		try {
			Class.forName("com.ibm.ram.applet.filetransfer.FileTransferApplet", false, getClass().getClassLoader());
		} catch (ClassNotFoundException e) {
			assumeTrue("the download manager is not in the build yet", false);
		}
		final byte[] data = new byte[5000000];
		new Random(1).nextBytes(data);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ram/artifact/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				int start = 0, end = data.length - 1, code = 200;
				String range = exchange.getRequestHeaders().getFirst("Range");
				Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)\\*?").matcher(range);
				if (m != null && m.matches()) {
					start = Integer.parseInt(m.group(1));
					end = m.group(2).length() > 0 ? Integer.parseInt(m.group(2)) : end;
					code = 206;
				}
				exchange.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"a.zip\"; size=" + data.length);
				exchange.sendResponseHeaders(code, end - start + 1);
				OutputStream out = exchange.getResponseBody();
				try {
					out.write(data, start, end - start + 1);
				} catch (java.io.IOException e) {
					// the size probe reads the headers only
				}
				exchange.close();
			}
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		File folder = Files.createTempDirectory("j1").toFile();
		String codeBase = "http://127.0.0.1:" + server.getAddress().getPort() + "/ram/filetransfer/";
		host = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"--limit-modules", "java.se,jdk.unsupported,jdk.crypto.ec,jdk.charsets,jdk.localedata",
				"-cp", System.getProperty("java.class.path"), "applethost.AppletHost",
				"com.ibm.ram.applet.filetransfer.FileTransferApplet", codeBase,
				"cookie=com.ibm.ram.filetransfer.storeCurrentPath=false; com.ibm.ram.filetransfer.currentPath=" + folder)
				.redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(host.getInputStream(), "UTF-8"));
		Writer page = new java.io.OutputStreamWriter(host.getOutputStream(), "UTF-8");
		StringBuilder log = new StringBuilder();
		boolean complete = false;
		long deadline = System.currentTimeMillis() + 60000;
		for (String line; !complete && System.currentTimeMillis() < deadline && (line = out.readLine()) != null;) {
			log.append(line).append('\n');
			if (line.startsWith("host: started")) {
				page.write("downloadFile\t/artifact/blob\ta.zip\n");
				page.flush();
			} else if (line.startsWith("End thread") || line.startsWith("host: downloadFileStatus")) {
				complete = line.endsWith("returned Complete");
				Thread.sleep(200);
				page.write("downloadFileStatus\t/artifact/blob\ta.zip\n");
				page.flush();
			}
		}
		assertTrue(log.toString(), complete);
		assertTrue(log.toString(), log.indexOf("bytes=2498560-4999999") >= 0);
		assertArrayEquals(data, Files.readAllBytes(new File(folder, "a.zip").toPath()));
	}
}
