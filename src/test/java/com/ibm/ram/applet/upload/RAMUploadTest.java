package com.ibm.ram.applet.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import applethost.AppletHost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * J3: the legacy upload applet, started in the applet host, sends the listed files as one zip in
 * 2 MiB chunks to uploadZip/ beside its code base, then reloads the page.
 */
public class RAMUploadTest {

	private HttpServer server;

	@After
	public void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	@Test
	public void uploadSendsTheFilesAsOneZipInChunksAndReloadsThePage() throws Exception {
		assumeTrue(!GraphicsEnvironment.isHeadless());
		final Map<Integer, byte[]> chunks = new TreeMap<Integer, byte[]>();
		final boolean[] finalChunk = new boolean[1];
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ram/uploadZip/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				InputStream in = exchange.getRequestBody();
				for (int b; (b = in.read()) != -1;) {
					body.write(b);
				}
				synchronized (chunks) {
					chunks.put(Integer.valueOf(exchange.getRequestHeaders().getFirst("Transfer-Chunk-ID")), body.toByteArray());
					finalChunk[0] |= "true".equals(exchange.getRequestHeaders().getFirst("Transfer-Chunk-Final"));
				}
				exchange.sendResponseHeaders(200, -1);
				exchange.close();
			}
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/ram/";
		byte[] data = new byte[3000000];
		new Random(3).nextBytes(data);
		File file = Files.createTempDirectory("j3").resolve("data.bin").toFile();
		Files.write(file.toPath(), data);

		final RAMUpload applet = new RAMUpload();
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("documentBase", base + "assetPage.faces");
		final AppletHost host = new AppletHost(applet, new URL(base + "applets/"), parameters);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				host.open();
			}
		});
		final Object files = find(applet.getContentPane(), JList.class, null).getModel();
		final Method addFile = files.getClass().getMethod("addFile", File.class);
		addFile.setAccessible(true);
		addFile.invoke(files, file);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				find(applet.getContentPane(), JButton.class, "Upload").doClick();
			}
		});
		long deadline = System.currentTimeMillis() + 60000;
		while (AppletHost.windowOf(applet).getCalls().isEmpty() && System.currentTimeMillis() < deadline) {
			Thread.sleep(100);
		}
		assertEquals("[showDocument(" + base + "assetPage.faces, _self)]", AppletHost.windowOf(applet).getCalls().toString());
		assertTrue(finalChunk[0]);
		assertTrue("the zip is sent in 2 MiB chunks", chunks.size() >= 2);
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		for (byte[] chunk : chunks.values()) {
			zip.write(chunk);
		}
		ZipInputStream unzip = new ZipInputStream(new ByteArrayInputStream(zip.toByteArray()));
		ZipEntry entry = unzip.getNextEntry();
		assertEquals("data.bin", entry.getName());
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		for (int b; (b = unzip.read()) != -1;) {
			content.write(b);
		}
		assertArrayEquals(data, content.toByteArray());
	}

	/** The first component of the type (with the text, for a button) in the container's tree. */
	private static <T extends Component> T find(Container container, Class<T> type, String text) {
		for (Component c : container.getComponents()) {
			if (type.isInstance(c) && (text == null || text.equals(((JButton) c).getText()))) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T found = find((Container) c, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
