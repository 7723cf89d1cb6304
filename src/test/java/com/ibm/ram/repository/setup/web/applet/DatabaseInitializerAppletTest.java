package com.ibm.ram.repository.setup.web.applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

import applethost.AppletHost;

import com.ibm.ram.applet.AppletServer;

/**
 * J6: the database applet of the setup's database step, in the applet host beside the server, on the DB2 install
 * stand-in of README: it finds DB2 where the user browses to, creates the databases whose boxes are checked, posts
 * their connection back to the setup and opens the setup's database page.
 */
public class DatabaseInitializerAppletTest {

	/** The showing components inside the container, in their order. */
	private static List<Component> showing(Container root, List<Component> found) {
		for (Component c : root.getComponents()) {
			if (c.isShowing()) {
				found.add(c);
			}
			if (c instanceof Container) {
				showing((Container) c, found);
			}
		}
		return found;
	}

	/** The first showing component of the type whose text (of a button) holds the given text, else null. */
	private static <T extends Component> T find(Container root, Class<T> type, String text) {
		for (Component c : showing(root, new ArrayList<Component>())) {
			if (type.isInstance(c) && (text == null || ((AbstractButton) c).getText().contains(text))) {
				return type.cast(c);
			}
		}
		return null;
	}

	@Test
	public void createsTheCheckedDatabasesOnlyAndHandsThemToTheSetup() throws Exception {
		assumeTrue(!GraphicsEnvironment.isHeadless());
		String setup = AppletServer.web().replace("/ram/", "/ram.setup/");
		final DatabaseInitializerApplet applet = new DatabaseInitializerApplet();
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("documentBase", setup + "wizard/database/DatabaseSetupStage1b");
		parameters.put("installRTC", "true");
		// the databases, of names of at most 8 letters or digits, in the working folder (the stand-in's default)
		String n = String.valueOf(System.nanoTime() % 10000000);
		final File ram = new File("R" + n), ccm = new File("C" + n), jts = new File("J" + n);
		new AppletHost(applet, new URL(setup + "applets/"), parameters).open();
		try {
			SwingUtilities.invokeLater(() -> find(applet, JButton.class, "Browse").doClick());
			JFileChooser chooser = null;
			for (int i = 0; i < 100 && chooser == null; i++) {
				Thread.sleep(100);
				for (Window w : Window.getWindows()) {
					chooser = chooser == null && w.isShowing() ? find(w, JFileChooser.class, null) : chooser;
				}
			}
			final JFileChooser db2 = chooser;
			SwingUtilities.invokeAndWait(() -> {
				db2.setSelectedFile(new File("stubs/db2/sqllib").getAbsoluteFile());
				db2.approveSelection();
			});
			for (int i = 0; i < 100 && find(applet, JCheckBox.class, "repository") == null; i++) {
				Thread.sleep(100);
			}
			SwingUtilities.invokeAndWait(() -> {
				// user ID, a password with $, and the names of the repository's, the team server's and the Jazz team server's databases
				String[] values = { "db2admin", "pa$$w0rd", ram.getName(), ccm.getName(), jts.getName() };
				int i = 0;
				for (Component c : showing(applet, new ArrayList<Component>())) {
					if (c instanceof JTextField) {
						((JTextField) c).setText(values[i++]);
					}
				}
				find(applet, JCheckBox.class, "repository").doClick(); // unchecked: the repository's database exists
				find(applet, JButton.class, "Create").doClick();
			});
			for (long deadline = System.currentTimeMillis() + 120000; AppletHost.windowOf(applet).getCalls().isEmpty()
					&& System.currentTimeMillis() < deadline;) {
				Thread.sleep(500);
			}
			assertEquals("[showDocument(" + setup + "wizard/database/NewDatabaseSetupServlet, _self)]", AppletHost.windowOf(applet).getCalls().toString());
			assertTrue(ccm.isDirectory() && jts.isDirectory());
			assertFalse(ram.exists());
		} finally {
			SwingUtilities.getWindowAncestor(applet).dispose();
			FileUtils.deleteDirectory(ccm);
			FileUtils.deleteDirectory(jts);
			FileUtils.deleteDirectory(ram);
		}
	}
}
