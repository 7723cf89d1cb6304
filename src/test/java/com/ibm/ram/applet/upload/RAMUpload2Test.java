package com.ibm.ram.applet.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;

import com.ibm.ram.applet.AppletServer;
import com.ibm.ram.applet.AppletServer.Browser;

/**
 * J2: the submit wizard's attach page starts the upload applet, which sends the files that the page names to the
 * server's file transfer servlet, has them attached as artifacts of the asset being submitted, and tells the page,
 * which then lists them. A file attached once is not attached again by a later upload.
 */
public class RAMUpload2Test {

	private Process host;

	@After
	public void stop() {
		if (host != null) {
			host.destroy();
		}
	}

	/** The artifacts that the attach page lists. */
	static List<String> listed(String page) {
		List<String> names = new ArrayList<String>();
		Matcher row = Pattern.compile("<tr>\\s*<td>[^<]*</td>\\s*<td>([^<]*)</td>").matcher(page.substring(page.indexOf("id=\"artifacts\"")));
		while (row.find()) {
			names.add(row.group(1));
		}
		return names;
	}

	@Test
	public void theAttachPageUploadsFilesAndListsThemAsArtifacts() throws Exception {
		assumeTrue(!GraphicsEnvironment.isHeadless());
		File folder = Files.createTempDirectory("j2").toFile();
		File wsdl = new File(folder, "order.wsdl"), text = new File(folder, "readme.txt");
		Files.write(wsdl.toPath(), "<definitions name=\"order\"/>\n".getBytes("UTF-8"));
		Files.write(text.toPath(), "read me first\n".getBytes("UTF-8"));
		Browser alice = new Browser(AppletServer.web(), "alice");
		String page = alice.attachPage("Order service");
		host = AppletServer.host(alice.applet(alice.web + "submit/index.faces", page));
		BufferedReader out = AppletServer.output(host);
		Writer pageCalls = new OutputStreamWriter(host.getOutputStream(), "UTF-8");
		StringBuilder log = new StringBuilder();
		String[] uploads = { wsdl.getPath(), text.getPath() };
		int sent = 0, complete = 0;
		// in headless mode the applet looks for the end of an upload every 45 s
		AppletServer.destroyLater(host, 240);
		for (String line; complete < uploads.length && (line = out.readLine()) != null;) {
			log.append(line).append('\n');
			complete += line.startsWith("page: uploadComplete()") ? 1 : 0;
			// the page names a file once the applet is started, and the next one a moment after the applet, after an
			// upload, has pinged the server to keep the session (as a user's next choice of a file comes later)
			if (sent == complete && (line.startsWith("host: started") || line.startsWith("ping server done") && complete > 0)) {
				if (complete > 0) {
					Thread.sleep(2000);
				}
				pageCalls.write("uploadFileHeadless\t" + uploads[sent++] + "\tfalse\n");
				pageCalls.flush();
			}
		}
		assertTrue(log.toString(), complete == uploads.length);
		assertEquals("[order.wsdl, readme.txt]", listed(alice.get("submit/submitAssetFile.faces")).toString());
	}

	/** A file that comes without a byte range is registered, with nothing of it received, and listed in the answer. */
	@Test
	public void aFileSentWithoutARangeIsListedWithNothingReceived() throws Exception {
		Browser bob = new Browser(AppletServer.web(), "bob");
		HttpURLConnection upload = (HttpURLConnection) new URL(bob.web + "filetransfer/uploads/uploadFile").openConnection();
		upload.setRequestProperty("Cookie", bob.cookie);
		upload.setRequestProperty("Content-Disposition",
				"attachment; filename=\"notes.txt\"; size=\"6\"; guid=\"G1\"; version=\"1.0\"; clientPath=\"notes.txt\"; serverPath=\"\"; isExpandable=\"false\"");
		upload.setDoOutput(true);
		upload.getOutputStream().write("notes\n".getBytes("UTF-8"));
		assertEquals(200, upload.getResponseCode());
		String answer = new Scanner(upload.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		assertTrue(answer, answer.contains("file_0_name=notes.txt") && answer.contains("file_0_bytesReceived=0"));
	}
}
