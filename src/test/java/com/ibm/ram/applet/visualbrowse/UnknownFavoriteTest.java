package com.ibm.ram.applet.visualbrowse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.net.CookieHandler;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import applethost.AppletHost;

import com.ibm.ram.applet.AppletServer;
import com.ibm.ram.applet.AppletServer.Browser;

/**
 * J6: the visual browse page for a favorite that is not there: the server answers the applet's request for it with an
 * error status, and the applet warns that the favorite was not found and then shows its view.
 */
public class UnknownFavoriteTest {

	private CookieHandler cookies = CookieHandler.getDefault();

	@After
	public void stop() {
		CookieHandler.setDefault(cookies);
	}

	@Test
	public void anUnknownFavoriteIsWarnedOfAndTheViewLoads() throws Exception {
		assumeTrue(!GraphicsEnvironment.isHeadless());
		Browser alice = new Browser(AppletServer.web(), "alice");
		String url = "secure/visualBrowse.faces?favorite=99999";
		List<String> args = alice.applet(alice.web + url, alice.get(url));
		HashMap<String, String> parameters = new HashMap<String, String>();
		for (String parameter : args.subList(2, args.size())) {
			parameters.put(parameter.substring(0, parameter.indexOf('=')), parameter.substring(parameter.indexOf('=') + 1));
		}
		final VisualBrowseApplet applet = new VisualBrowseApplet();
		final AppletHost host = new AppletHost(applet, new URL(args.get(1)), parameters);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				host.open();
			}
		});
		JDialog warning = null;
		for (long deadline = System.currentTimeMillis() + 30000; warning == null && System.currentTimeMillis() < deadline;) {
			Thread.sleep(200);
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing() && "Favorite not found".equals(((JDialog) window).getTitle())) {
					warning = (JDialog) window;
				}
			}
		}
		assertTrue("the favorite not found warning", warning != null);
		assertEquals("The favorite 99999 was not found.", ((JOptionPane) warning.getContentPane().getComponent(0)).getMessage());
		final JDialog ok = warning;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ok.setVisible(false);
			}
		});
		// the panel, made on the applet's loading thread, is shown beside the loading panel
		for (long deadline = System.currentTimeMillis() + 30000; applet.getContentPane().getComponentCount() < 2 && System.currentTimeMillis() < deadline;) {
			Thread.sleep(100);
		}
		assertEquals(2, applet.getContentPane().getComponentCount());
	}
}
