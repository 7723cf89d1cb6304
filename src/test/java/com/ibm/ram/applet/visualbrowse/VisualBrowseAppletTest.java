package com.ibm.ram.applet.visualbrowse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import applethost.AppletHost;

import com.ibm.ram.applet.common.sprite.CanvasSprite;
import com.ibm.ram.applet.visualbrowse.controller.CanvasController;
import com.ibm.ram.applet.visualbrowse.sprite.BondElement;
import com.ibm.ram.applet.visualbrowse.sprite.ExplorerAssetElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * J5, J6: the visual browse applet, started in the applet host with an asset, draws it with its
 * related asset and their bond; the canvas is saved as a favorite, whose link is shown, reopened by
 * its id, and copied to the clipboard as an image.
 */
public class VisualBrowseAppletTest {

	private HttpServer server;

	@After
	public void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	private static String asset(String guid, String name, String related) {
		return "{\"name\":\"" + name + "\",\"typeName\":\"Service\",\"identification\":{\"GUID\":\"" + guid + "\",\"version\":\"1.0\"},"
				+ "\"searchOwnerInformation\":[],\"relationshipInformation\":[" + (related == null ? "" : "{\"relationshipType\":\"uses\","
						+ "\"displayRelationshipType\":\"Uses\",\"reverseRelationshipType\":\"usedBy\",\"displayReverseRelationshipType\":\"Used by\","
						+ "\"relatedAssetId\":\"" + related + "\",\"relatedAssetVersion\":\"1.0\"}") + "]}";
	}

	@Test
	public void showsRelatedAssetsAndSavesReopensAndCopiesTheCanvas() throws Exception {
		assumeTrue(!GraphicsEnvironment.isHeadless());
		final StringBuilder favorite = new StringBuilder();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ram/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				InputStream in = exchange.getRequestBody();
				for (int b; (b = in.read()) != -1;) {
					body.write(b);
				}
				String path = exchange.getRequestURI().getPath(), request = body.toString("UTF-8"), reply;
				synchronized (favorite) {
					if (path.endsWith("/favorite/save")) {
						favorite.append(request.replaceFirst("\"id\":0", "\"id\":7"));
						reply = "7";
					} else if (path.endsWith("/favorite")) {
						reply = request.contains("\"id\":7") ? favorite.toString() : "";
					} else if (path.endsWith("/schema") || path.endsWith("/user")) {
						reply = "[]";
					} else {
						String found = request.contains("G2_1.0") ? asset("G2", "Customer service", null)
								: request.contains("G1_1.0") ? asset("G1", "Order service", "G2") : "";
						reply = "{\"searchAssets\":[" + found + "],\"facets\":[],\"totalResultsCount\":" + (found.isEmpty() ? 0 : 1) + ",\"index\":0}";
					}
				}
				byte[] bytes = reply.getBytes("UTF-8");
				exchange.getResponseHeaders().add("Content-Type", "application/json");
				exchange.sendResponseHeaders(200, bytes.length);
				exchange.getResponseBody().write(bytes);
				exchange.close();
			}
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/ram/";
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("guid", "G1");
		parameters.put("version", "1.0");
		parameters.put("pending", "false");
		final VisualBrowseApplet applet = new VisualBrowseApplet();
		final AppletHost host = new AppletHost(applet, new URL(base + "visualbrowse/"), parameters);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				host.open();
			}
		});
		long deadline = System.currentTimeMillis() + 30000;
		// the panel is made on the applet's loading thread, and shown beside the loading panel
		while (applet.getContentPane().getComponentCount() < 2 && System.currentTimeMillis() < deadline) {
			Thread.sleep(100);
		}
		CanvasController controller = applet.getPanel().getController();
		// J5: the asset of the parameters, its related asset and the bond between them
		assertEquals("[G1, G2, bond]", waitForCanvas(controller, 3));

		// J6: saved as a favorite, whose link the URL field shows; reopened from the server by its id
		controller.addFavorite("Mine");
		synchronized (favorite) {
			assertTrue(favorite.toString(), favorite.toString().contains("\"name\":\"Mine\"") && favorite.toString().contains("\"thumbnail\":["));
		}
		assertTrue(applet.getPanel().getUrlTextField().getText(), applet.getPanel().getUrlTextField().getText()
				.endsWith("/ram/secure/visualBrowse.faces?favorite=7"));
		controller.clearCanvas();
		assertEquals("[]", waitForCanvas(controller, 0));
		controller.openFavorite(7);
		assertEquals("[G1, G2, bond]", waitForCanvas(controller, 3));

		controller.copyViewer();
		assertTrue(Toolkit.getDefaultToolkit().getSystemClipboard().isDataFlavorAvailable(DataFlavor.imageFlavor));
	}

	/** The assets (their GUIDs, sorted) and bonds on the canvas once it holds so many elements. */
	private static String waitForCanvas(CanvasController controller, int count) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 20000;
		List<String> elements = new ArrayList<String>();
		do {
			Thread.sleep(200);
			elements.clear();
			for (CanvasSprite sprite : new ArrayList<CanvasSprite>(controller.getCanvasModel().getVisibleElements())) {
				if (sprite instanceof ExplorerAssetElement) {
					elements.add(((ExplorerAssetElement) sprite).getInfo().getIdentification().getGUID());
				} else if (sprite instanceof BondElement) {
					elements.add("bond");
				}
			}
			Collections.sort(elements);
		} while (elements.size() != count && System.currentTimeMillis() < deadline);
		return elements.toString();
	}
}
