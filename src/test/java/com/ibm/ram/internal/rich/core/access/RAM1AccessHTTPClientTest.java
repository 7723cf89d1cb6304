/*
 * Starts a RepositoryStandIn before each test, points a RAM1AccessHTTPClient at its URL, and stops
 * it afterwards. The tests put content into the static ARTIFACTS map that the repository serves
 * from and read the static UPLOADS list it records into. They then check the status the client
 * returns and the bytes that crossed.
 */
package com.ibm.ram.internal.rich.core.access;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.ram.client.RepositoryStandIn;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The rich client's access to a repository over HTTP: an artifact downloaded into the workspace
 * (R10, R14) and a packaged asset submitted (R8), against a small stand-in of the server.
 */
public class RAM1AccessHTTPClientTest {

	private RepositoryStandIn repository;

	private RAM1AccessHTTPClient client;

	@Before
	public void start() throws Exception {
		repository = new RepositoryStandIn();
		// The client is given the repository's own URL, so the test does not depend on a fixed
		// address.
		client = new RAM1AccessHTTPClient(new URL(repository.getURL()), "admin", "secret");
	}

	@After
	public void stop() {
		repository.stop();
	}

	@Test
	public void artifactIsHandedToTheCallbackAndAMissingOneFails() {
		// The key joins GUID, version and artifact path with slashes, the same three values the
		// download call below passes.
		RepositoryStandIn.ARTIFACTS.put("guid-1/1.0/src/A.java", "class A {}".getBytes());
		final ByteArrayOutputStream received = new ByteArrayOutputStream();
		RAM1AccessHTTPClient.IDownloadCallback callback = new RAM1AccessHTTPClient.IDownloadCallback() {
			// Reads one byte at a time until read returns -1 and keeps every byte for comparison;
			// the size argument is not used.
			public void download(InputStream in, long size) throws IOException {
				for (int b; (b = in.read()) >= 0;) {
					received.write(b);
				}
			}
		};
		IStatus status = client.downloadArtifact("src/A.java", "guid-1", "1.0", false, callback, new NullProgressMonitor());
		// The status message is the assertion text, so a failed download shows its reason.
		assertTrue(status.getMessage(), status.isOK());
		assertArrayEquals("class A {}".getBytes(), received.toByteArray());

		// src/B.java was never put into ARTIFACTS, so the same call returns an ERROR status
		// instead of throwing.
		assertEquals(IStatus.ERROR, client.downloadArtifact("src/B.java", "guid-1", "1.0", false, callback,
				new NullProgressMonitor()).getSeverity());
	}

	@Test
	public void packagedAssetIsSubmittedWithItsManifest() throws Exception {
		// The .ras file is a zip archive whose only entry is the manifest under MANIFEST_ENTRY.
		File ras = File.createTempFile("asset", ".ras");
		ras.deleteOnExit();
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(ras));
		zip.putNextEntry(new ZipEntry(RAM1AccessHTTPClient.MANIFEST_ENTRY));
		zip.write("<asset name=\"Gamma\"/>".getBytes("UTF-8"));
		zip.close();

		// The submission passes when the status is OK, exactly one upload has been recorded, and
		// that upload contains the manifest text.
		RAM1AccessHTTPClient.UploadResult result = client.submitAsset(ras, 1, null, "java ", null, new NullProgressMonitor());
		assertTrue(result.status.getMessage(), result.status.isOK());
		assertEquals(1, RepositoryStandIn.UPLOADS.size());
		assertTrue(RepositoryStandIn.UPLOADS.get(0).contains("<asset name=\"Gamma\"/>"));
	}
}
