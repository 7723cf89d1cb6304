package com.ibm.ram.applet.visualbrowse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.net.CookieHandler;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import applethost.AppletHost;

import com.ibm.ram.applet.AppletServer;
import com.ibm.ram.applet.AppletServer.Browser;
import com.ibm.ram.applet.common.sprite.CanvasSprite;
import com.ibm.ram.applet.visualbrowse.controller.CanvasController;
import com.ibm.ram.applet.visualbrowse.registry.ImageRegistry;
import com.ibm.ram.applet.visualbrowse.sprite.BondElement;
import com.ibm.ram.applet.visualbrowse.sprite.ExplorerAssetElement;
import com.ibm.ram.applet.visualbrowse.swing.JFilter;
import com.ibm.ram.common.data.SearchFilterItem;
import com.ibm.ram.internal.common.util.FacetConverter;

/**
 * J5, J6: the visual browse page, for an asset, starts the visual browse applet, which draws the asset with its
 * related asset and their bond, as the server's findAssets finds them; the canvas is saved as a favorite on the
 * server, whose link the applet shows, reopened from the server by its id, and copied to the clipboard as an image.
 */
public class VisualBrowseAppletTest {

	private CookieHandler cookies = CookieHandler.getDefault();

	@After
	public void stop() {
		CookieHandler.setDefault(cookies);
	}

	@Test
	public void showsRelatedAssetsAndSavesReopensAndCopiesTheCanvas() throws Exception {
		assumeTrue(!GraphicsEnvironment.isHeadless());
		Browser alice = new Browser(AppletServer.web(), "alice");
		String shipping = alice.submit(alice.attachPage("Shipping service"), null);
		String warehouse = alice.submit(alice.attachPage("Warehouse service"), "Shipping");
		alice.waitFound("warehouse");
		String url = "secure/visualBrowse.faces?guid=" + URLEncoder.encode(warehouse, "UTF-8") + "&version=1.0&pending=false";
		String page = alice.get(url);
		List<String> args = alice.applet(alice.web + url, page);
		HashMap<String, String> parameters = new HashMap<String, String>();
		for (String parameter : args.subList(2, args.size())) {
			parameters.put(parameter.substring(0, parameter.indexOf('=')), parameter.substring(parameter.indexOf('=') + 1));
		}
		// the applet as large as the page makes it
		parameters.put("width", AppletServer.find(page, "<applet [^>]*width=\"(\\d+)\""));
		parameters.put("height", AppletServer.find(page, "<applet [^>]*height=\"(\\d+)\""));
		final VisualBrowseApplet applet = (VisualBrowseApplet) Class.forName(args.get(0)).getDeclaredConstructor().newInstance();
		final AppletHost host = new AppletHost(applet, new URL(args.get(1)), parameters);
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
		List<String> expected = new ArrayList<String>(Arrays.asList(shipping, warehouse, "bond"));
		Collections.sort(expected);
		assertEquals(expected.toString(), waitForCanvas(controller, 3));
		assertOpenFavoriteShows(applet);

		// J6: saved as a favorite, whose link the URL field shows; reopened from the server by its id
		controller.addFavorite("Mine");
		String link = applet.getPanel().getUrlTextField().getText();
		assertTrue(link, link.matches(".*/ram/secure/visualBrowse.faces\\?favorite=\\d+"));
		// the list of favorites holds it once loaded, and its status line no longer says that it is loading
		controller.viewFavorites();
		assertTrue(applet.getPanel().getFavoritesCanvas().getModel().getVisibleElements().size() > 0);
		assertFalse(applet.getPanel().getSearchStatus().getStatus().getText().startsWith("Loading"));
		controller.clearCanvas();
		assertEquals("[]", waitForCanvas(controller, 0));
		controller.openFavorite(Integer.parseInt(link.substring(link.lastIndexOf('=') + 1)));
		assertEquals(expected.toString(), waitForCanvas(controller, 3));

		controller.copyViewer();
		assertTrue(Toolkit.getDefaultToolkit().getSystemClipboard().isDataFlavorAvailable(DataFlavor.imageFlavor));

		// the Web Start file for the favorite: its jar, served, holds the applet, and its parameters reopen the favorite
		HttpURLConnection webStart = (HttpURLConnection) new URL(alice.web + "rest/jnlp/visualBrowse?favorite=" + link.substring(link.lastIndexOf('=') + 1)).openConnection();
		webStart.setRequestProperty("Cookie", alice.cookie);
		webStart.setRequestProperty("Accept", "application/x-java-jnlp-file");
		String jnlp = new Scanner(webStart.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		JarInputStream jar = new JarInputStream(new URL(AppletServer.find(jnlp, "<jar href=\"([^\"]*)\"")).openStream());
		JarEntry entry = jar.getNextJarEntry();
		while (entry != null && !entry.getName().equals("com/ibm/ram/applet/visualbrowse/VisualBrowseApplet.class")) {
			entry = jar.getNextJarEntry();
		}
		assertTrue("the applet's class in the jar", entry != null);
		parameters.clear();
		parameters.put("sessionCookie", alice.cookie);
		for (Matcher param = Pattern.compile("<param name=\"([^\"]*)\" value=\"([^\"]*)\"").matcher(jnlp); param.find();) {
			parameters.put(param.group(1), param.group(2));
		}
		// only the server's own pages may script the applet that runs with all permissions
		assertEquals(AppletServer.find(jnlp, "<jnlp codebase=\"(\\w+://[^/\"]*)"), parameters.get("Caller-Allowable-Codebase"));
		parameters.put("width", AppletServer.find(jnlp, "<applet-desc [^>]*width=\"(\\d+)\""));
		parameters.put("height", AppletServer.find(jnlp, "<applet-desc [^>]*height=\"(\\d+)\""));
		final VisualBrowseApplet started = new VisualBrowseApplet();
		final AppletHost webStartHost = new AppletHost(started, new URL(AppletServer.find(jnlp, "<jnlp codebase=\"([^\"]*)\"")), parameters);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				webStartHost.open();
			}
		});
		for (deadline = System.currentTimeMillis() + 30000; started.getContentPane().getComponentCount() < 2 && System.currentTimeMillis() < deadline;) {
			Thread.sleep(100);
		}
		assertEquals(expected.toString(), waitForCanvas(started.getPanel().getController(), 3));
		assertOpenFavoriteShows(started);

		// J4: a state clicked in the cloud (the item as the server names it) shows that state's icon in its filter
		SearchFilterItem draft = new SearchFilterItem();
		draft.setFilterName("fState");
		draft.setItemName(FacetConverter.convertFacetValue("Draft"));
		draft.setDisplayName("Draft");
		started.getPanel().getController().addFacetFilter(draft);
		assertSame(ImageRegistry.DRAFT_IMAGE, started.getPanel().getFilterModel().getFilters().iterator().next().getIcon());
		// its yellow highlight fades out over 16 paints, 150 ms apart, and is then done
		JFilter chosen = started.getPanel().getFilterModel().getFilters().iterator().next();
		for (deadline = System.currentTimeMillis() + 10000; !chosen.isDoneDrawingHighlight() && System.currentTimeMillis() < deadline;) {
			Thread.sleep(100);
		}
		assertTrue(chosen.isDoneDrawingHighlight());
	}

	/** The toolbar's "Open a favorite" button shows whole at the applet's size (too narrow, it wraps below the toolbar's row). */
	private static void assertOpenFavoriteShows(Container container) {
		JComponent button = button(container, VisualBrowseApplet.messages.getString("menu_open_canvas_bookmark"));
		assertEquals(button.getSize(), button.getVisibleRect().getSize());
	}

	private static JComponent button(Container container, String toolTip) {
		for (Component child : container.getComponents()) {
			if (child instanceof JComponent && toolTip.equals(((JComponent) child).getToolTipText())) {
				return (JComponent) child;
			}
			JComponent found = child instanceof Container ? button((Container) child, toolTip) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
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
