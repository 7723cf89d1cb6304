package com.ibm.ram.applet.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Method;
import java.net.CookieHandler;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import applethost.AppletHost;

import com.ibm.ram.applet.AppletServer;
import com.ibm.ram.applet.AppletServer.Browser;

/**
 * J3: the legacy upload applet, started beside the submit wizard's attach page, sends the listed files as one zip in
 * 2 MiB chunks to the server's uploadZip/ beside its code base, whose entries become artifacts of the asset being
 * submitted; then it reloads the page, which lists them.
 */
public class RAMUploadTest {

	private CookieHandler cookies = CookieHandler.getDefault();

	@After
	public void stop() {
		CookieHandler.setDefault(cookies);
	}

	@Test
	public void uploadSendsTheFilesAsOneZipInChunksThatBecomeArtifacts() throws Exception {
		assumeTrue(!GraphicsEnvironment.isHeadless());
		Browser alice = new Browser(AppletServer.web(), "alice");
		alice.attachPage("Customer service");
		byte[] data = new byte[3000000];
		new Random(3).nextBytes(data);
		File file = Files.createTempDirectory("j3").resolve("data.bin").toFile();
		Files.write(file.toPath(), data);
		upload(alice, file);
		assertEquals("[data.bin]", RAMUpload2Test.listed(alice.get("submit/submitAssetFile.faces")).toString());
	}

	/** A listed file that is gone from disk when the upload runs is reported; the page stays and so does the list. */
	@Test
	public void aListedFileGoneFromDiskIsReportedAndStaysListed() throws Exception {
		assumeTrue(!GraphicsEnvironment.isHeadless());
		Browser alice = new Browser(AppletServer.web(), "alice");
		alice.attachPage("Billing service");
		final RAMUpload applet = new RAMUpload();
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("documentBase", alice.web + "submit/index.faces");
		parameters.put("sessionCookie", alice.cookie);
		final AppletHost host = new AppletHost(applet, new URL(alice.web + "applets/"), parameters);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				host.open();
			}
		});
		final JList<?> files = find(applet.getContentPane(), JList.class, null);
		final Method addFile = files.getModel().getClass().getMethod("addFile", File.class);
		addFile.setAccessible(true);
		addFile.invoke(files.getModel(), new File(Files.createTempDirectory("j3").toFile(), "gone.bin"));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				find(applet.getContentPane(), JButton.class, "Upload").doClick();
			}
		});
		JOptionPane error = null;
		for (long deadline = System.currentTimeMillis() + 60000; error == null && AppletHost.windowOf(applet).getCalls().isEmpty()
				&& System.currentTimeMillis() < deadline;) {
			Thread.sleep(100);
			for (Window window : Window.getWindows()) {
				error = window instanceof JDialog && window.isShowing() ? find((JDialog) window, JOptionPane.class, null) : error;
			}
		}
		assertTrue(AppletHost.windowOf(applet).getCalls().toString(), error != null && error.getMessage().toString().contains("gone.bin"));
		SwingUtilities.getWindowAncestor(error).dispose();
		Thread.sleep(1000);
		assertEquals("[]", AppletHost.windowOf(applet).getCalls().toString());
		assertEquals(1, files.getModel().getSize());
		SwingUtilities.getWindowAncestor(applet).dispose();
	}

	/**
	 * Uploads the file with the applet, started beside the attach page of the browser's submission; the applet then
	 * reloads the page. The plug-in's cookies are those of the session, until the test ends.
	 */
	public static void upload(Browser browser, File file) throws Exception {
		final RAMUpload applet = new RAMUpload();
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("documentBase", browser.web + "submit/index.faces");
		parameters.put("sessionCookie", browser.cookie);
		final AppletHost host = new AppletHost(applet, new URL(browser.web + "applets/"), parameters);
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
		assertEquals("[showDocument(" + browser.web + "submit/index.faces, _self)]", AppletHost.windowOf(applet).getCalls().toString());
		SwingUtilities.getWindowAncestor(applet).dispose();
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
