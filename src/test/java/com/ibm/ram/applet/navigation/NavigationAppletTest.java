package com.ibm.ram.applet.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.awt.GraphicsEnvironment;
import java.net.CookieHandler;
import java.net.URL;
import java.util.HashMap;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import applethost.AppletHost;

import com.ibm.ram.applet.AppletServer;
import com.ibm.ram.applet.AppletServer.Browser;
import com.ibm.ram.applet.navigation.model.FilterSelection;
import com.ibm.ram.applet.navigation.registry.ImageRegistry;
import com.ibm.ram.applet.navigation.swing.JFilter;
import com.ibm.ram.applet.navigation.swing.NavigationPanel;
import com.ibm.ram.applet.navigation.util.VersionUtilities;
import com.ibm.ram.common.data.SearchFilterItem;
import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.internal.common.data.SearchAssetInformationSO;
import com.ibm.ram.internal.common.util.FacetConverter;

/**
 * J4: the navigation applet, started in the applet host beside the web UI in a signed-in session, fills its filters
 * with an empty search and the schema (findAssets beside its code base), and a typed text is searched as tokens, its
 * hits counted in the status.
 */
public class NavigationAppletTest {

	private static Browser alice;

	private CookieHandler cookies = CookieHandler.getDefault();

	@BeforeClass
	public static void submit() throws Exception {
		assumeTrue(!GraphicsEnvironment.isHeadless());
		alice = new Browser(AppletServer.web(), "alice");
		alice.submit(alice.attachPage("Ordering service"), null);
	}

	@After
	public void stop() {
		CookieHandler.setDefault(cookies);
	}

	@Test
	public void emptySearchAtStartThenTypedTextIsSearchedAndCounted() throws Exception {
		searchAndCount(start("false"));
	}

	/**
	 * rest=true: the same through the REST search, whose JSON is read into the beans the server writes it from; the
	 * asset found carries its owner, whom the canvas's "Explore owners" asks for by id, and the date of its last change.
	 */
	@Test
	public void restSearchAtStartThenTypedTextIsSearchedAndCounted() throws Exception {
		NavigationPanel panel = start("true");
		searchAndCount(panel);
		SearchAssetInformationSO found = panel.getSearchModel().getResults()[0];
		assertEquals("alice", found.getSearchOwnerInformation()[0].getId());
		assertTrue(found.getLastModified() > 0);
	}

	/** A type clicked in the facet cloud (the item as the server names it) keeps the hits of that type. */
	@Test
	public void aTypeClickedInTheCloudKeepsTheHitsOfThatType() throws Exception {
		final NavigationPanel panel = start("false");
		searchAndCount(panel);
		final SearchFilterItem library = new SearchFilterItem();
		library.setFilterName("fType");
		library.setItemName(FacetConverter.convertFacetValue("Component"));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				panel.getController().addFacetFilter(library);
			}
		});
		Thread.sleep(3000);
		assertEquals("Assets found: 1", panel.getSearchStatus().getStatus().getText());
	}

	/** A state clicked in the cloud (the item as the server names it) shows that state's icon in its filter. */
	@Test
	public void aStateClickedInTheCloudShowsTheIconOfThatState() throws Exception {
		final NavigationPanel panel = start("false");
		final SearchFilterItem approved = new SearchFilterItem();
		approved.setFilterName("fState");
		approved.setItemName(FacetConverter.convertFacetValue("Approved"));
		approved.setDisplayName("Approved");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				panel.getController().addFacetFilter(approved);
			}
		});
		assertSame(ImageRegistry.APPROVE_IMAGE, ((JFilter) panel.getFilterModel().getFilters().iterator().next()).getIcon());
	}

	/** The version column sorts a zero-padded segment by its number: 1.010 comes after 1.9. */
	@Test
	public void aZeroPaddedVersionSortsByItsNumber() {
		assertTrue(VersionUtilities.compareVersions("1.010", "1.9") > 0);
	}

	/** An owner picked as a filter a second time (its owner filter made again) stays one filter, not none. */
	@Test
	public void anOwnerPickedTwiceStaysOneFilter() throws Exception {
		final NavigationPanel panel = start("false");
		final UserInformation owner = new UserInformation();
		owner.setUid("alice");
		owner.setName("alice");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				panel.getFilterModel().addFilter(new JFilter(FilterSelection.getUserFilter(owner)));
				panel.getFilterModel().addFilter(new JFilter(FilterSelection.getUserFilter(owner)));
			}
		});
		assertEquals(1, panel.getFilterModel().getFilters().size());
	}

	/** In a window smaller than an asset and its margin, an asset ticked in the results is still put on the canvas. */
	@Test
	public void anAssetTickedInASmallWindowIsPutOnTheCanvas() throws Exception {
		final NavigationPanel panel = start("false", "400", "300");
		searchAndCount(panel);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				panel.getSearchModel().getTableModel().setValueAt(Boolean.TRUE, 0, 0);
			}
		});
		assertEquals(1, panel.getController().getCanvasModel().getVisibleElements().size());
	}

	/** The applet in the host (in a window of the given width and height, if given); its panel once made and filled by the empty search. */
	private static NavigationPanel start(String rest, String... size) throws Exception {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("sessionCookie", alice.cookie);
		parameters.put("rest", rest);
		if (size.length == 2) {
			parameters.put("width", size[0]);
			parameters.put("height", size[1]);
		}
		final NavigationApplet applet = new NavigationApplet();
		final AppletHost host = new AppletHost(applet, new URL(alice.web + "navigation/"), parameters);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				host.open();
			}
		});
		// the panel is made by the applet's loading thread
		long deadline = System.currentTimeMillis() + 30000;
		while (applet.getContentPane().getComponentCount() < 2 && System.currentTimeMillis() < deadline) {
			Thread.sleep(100);
		}
		return applet.getPanel();
	}

	/** Types "ordering" in the search field until the asset is indexed; the status then counts the one asset found. */
	private static void searchAndCount(final NavigationPanel panel) throws Exception {
		long deadline = System.currentTimeMillis() + 120000;
		do {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					// the user's first click in the field clears its placeholder
					panel.getSearchTextField().setCaretPosition(0);
					panel.getSearchTextField().setText("ordering");
					panel.getController().search();
				}
			});
			Thread.sleep(2000);
		} while (!"Assets found: 1".equals(panel.getSearchStatus().getStatus().getText()) && System.currentTimeMillis() < deadline);
		assertEquals("Assets found: 1", panel.getSearchStatus().getStatus().getText());
	}
}
