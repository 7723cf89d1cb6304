package com.ibm.ram.applet.filetransfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.CookieHandler;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Test;

import com.ibm.ram.applet.AppletServer;
import com.ibm.ram.applet.AppletServer.Browser;
import com.ibm.ram.applet.upload.RAMUploadTest;

/**
 * J1: the download manager page (filetransfer/client.html, which the download links open) starts the download
 * applet and hands it an artifact of an asset; the artifact lands, byte for byte, in the folder of the page's cookie.
 * An artifact that the asset does not have ends in an error.
 */
public class FileTransferAppletTest {

	private CookieHandler cookies = CookieHandler.getDefault();
	private Process host;

	@After
	public void stop() {
		CookieHandler.setDefault(cookies);
		if (host != null) {
			host.destroy();
		}
	}

	@Test
	public void theDownloadManagerPageDownloadsAnArtifact() throws Exception {
		assumeTrue(!GraphicsEnvironment.isHeadless());
		byte[] data = new byte[5000000];
		new Random(1).nextBytes(data);
		File file = Files.createTempDirectory("j1").resolve("parts.bin").toFile();
		Files.write(file.toPath(), data);
		Browser alice = new Browser(AppletServer.web(), "alice");
		String page = alice.attachPage("Parts catalog");
		RAMUploadTest.upload(alice, file);
		String artifact = "/artifact/" + URLEncoder.encode(alice.submit(page, null), "UTF-8") + "/1.0/parts.bin";

		File folder = Files.createTempDirectory("j1").toFile();
		String url = "filetransfer/client.html?locale=en&url=" + URLEncoder.encode(artifact, "UTF-8") + "&filename=parts.bin";
		List<String> args = alice.applet(alice.web + url, alice.get(url));
		args.add("cookie=com.ibm.ram.filetransfer.storeCurrentPath=false; com.ibm.ram.filetransfer.currentPath=" + folder);
		host = AppletServer.host(args);
		BufferedReader out = AppletServer.output(host);
		Writer pageCalls = new OutputStreamWriter(host.getOutputStream(), "UTF-8");
		AppletServer.destroyLater(host, 90);
		StringBuilder log = new StringBuilder();
		String[] downloads = { artifact, artifact.replace("parts.bin", "missing.bin") };
		String[] ends = new String[downloads.length];
		int i = 0;
		for (String line; i < downloads.length && (line = out.readLine()) != null;) {
			log.append(line).append('\n');
			String call = null;
			if (line.startsWith("host: started")) {
				call = "downloadFile"; // the page's onload hands the applet the file
			} else if (line.startsWith("host: downloadFileStatus returned Complete") || line.startsWith("host: downloadFileStatus returned Error")) {
				ends[i++] = line.substring(line.lastIndexOf(' ') + 1);
				call = "downloadFile";
			} else if (line.startsWith("host: downloadFile")) {
				Thread.sleep(200);
				call = "downloadFileStatus"; // the page asks how the download goes
			}
			if (call != null && i < downloads.length) {
				pageCalls.write(call + "\t" + downloads[i] + "\t" + downloads[i].substring(downloads[i].lastIndexOf('/') + 1) + "\n");
				pageCalls.flush();
			}
		}
		assertTrue(log.toString(), "Complete".equals(ends[0]) && "Error".equals(ends[1]));
		// the missing artifact answers the server's error, which the applet shows; no sign-in again, no reload of its page
		assertFalse(log.toString(), log.toString().contains("showDocument"));
		assertArrayEquals(data, Files.readAllBytes(new File(folder, "parts.bin").toPath()));
	}
}
