/*
 * Runs RAMSetupServerInstallInfo as a custom action through InstallerHost with an install path,
 * and expects an INFO status whose message holds a file URL built from that path. It then shows
 * the console panel and the wizard panel with System.out redirected and checks the printed text.
 */
package com.ibm.ram.install.setup.server.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.eclipse.core.runtime.IStatus;
import org.junit.Test;

import installhost.InstallerHost;

/** The post-install information in its three forms: custom action, console panel and wizard panel. */
public class PostInstallInfoTest {

	@Test
	public void actionReportsTheLocalGuideAsInformation() throws Exception {
		IStatus status = InstallerHost.action(new RAMSetupServerInstallInfo(), new String[] { "C:\\IBM\\RAM" });
		assertEquals(IStatus.INFO, status.getSeverity());
		assertTrue(status.getMessage(), status.getMessage().contains("file:///C:/IBM/RAM/ram/documentation/en/install.html#dqx1post_install"));
		assertTrue(status.getMessage(), status.getMessage().contains(Messages.WEBURL));
	}

	@Test
	public void consoleAndWizardPanelsShowTheInformation() {
		PrintStream out = System.out;
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		// Auto-flush writes each print into the buffer at once; the finally block restores
		// System.out even if a panel throws.
		System.setOut(new PrintStream(text, true));
		try {
			InstallerHost.panel(new TextPostInstallInfo());
			InstallerHost.panel(new PostInstallInfo());
		} finally {
			System.setOut(out);
		}
		String shown = text.toString();
		assertTrue(shown, shown.contains(Messages.SetupServerInfo + "\n" + Messages.WEBURL));
		// The wizard panel's output includes a link line with an http anchor.
		assertTrue(shown, shown.contains("[link] <a href=\"http"));
	}
}
