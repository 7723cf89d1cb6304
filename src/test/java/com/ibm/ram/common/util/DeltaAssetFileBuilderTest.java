/*
 * Tests that a builder working in a temporary folder turns artifacts, an added archive and a
 * delete list into one delta archive, and still serves each artifact back by folder and name.
 * Artifacts and archives must be added before createDeltaFile, and close comes last.
 */
package com.ibm.ram.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The archive that an asset update hands to the repository: artifacts at their paths in the asset,
 * the entries of an added archive without its manifest, and the delete list in the entry that the
 * repository's storage reads.
 */
public class DeltaAssetFileBuilderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Reads the whole stream as UTF-8 text and closes it, so each zip entry and artifact stream
	 * can be compared as a string.
	 */
	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[256];
		for (int n; (n = in.read(b)) > 0;) {
			out.write(b, 0, n);
		}
		in.close();
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	@Test
	public void deltaHoldsArtifactsAtTheirPathsAndTheDeleteList() throws Exception {
		DeltaAssetFileBuilder builder = new DeltaAssetFileBuilder(tmp.getRoot(), true);
		// The leading slash is dropped and the backslash becomes a slash, so the entry is
		// docs/api/readme.txt.
		File doc = builder.createArtifactFile("/docs\\api", "readme.txt");
		Files.write(doc.toPath(), "read me".getBytes(StandardCharsets.UTF_8));
		builder.addFileToDelta(doc);

		File source = builder.createZipFile("");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(source));
		for (String name : new String[] { "manifest.rmd", "lib/a.jar" }) {
			zip.putNextEntry(new ZipEntry(name));
			zip.write(name.getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		zip.close();
		// With false the added archive's manifest.rmd is left out and only lib/a.jar is copied.
		builder.addZipFileToDelta(source, false);
		// The leading slash is dropped and a newline follows, giving old/gone.txt in the
		// delete-list entry.
		builder.updateDeleteFile(Collections.singleton("/old/gone.txt"));

		// A TreeMap sorts the entry names, so the expected string does not depend on the zip's
		// entry order.
		TreeMap<String, String> entries = new TreeMap<String, String>();
		ZipFile delta = new ZipFile(builder.createDeltaFile());
		for (ZipEntry e : Collections.list(delta.entries())) {
			entries.put(e.getName(), read(delta.getInputStream(e)));
		}
		delta.close();
		assertEquals("{META-INF/ibm-partialapp-delete.props=old/gone.txt\n, docs/api/readme.txt=read me, lib/a.jar=lib/a.jar}",
				entries.toString());

		assertEquals("read me", read(builder.getArtifactStream("docs/api", "readme.txt")));
		assertEquals("lib/a.jar", read(builder.getArtifactStream("/lib", "a.jar")));
		// The manifest left out of the delta is not served either.
		assertNull(builder.getArtifactStream("", "manifest.rmd"));

		builder.close();
		assertFalse(doc.exists());
	}

	@Test
	public void completeAssetListsNoDeletions() throws Exception {
		// With false the builder makes a complete asset, so the delete list is ignored and the
		// archive stays empty.
		DeltaAssetFileBuilder builder = new DeltaAssetFileBuilder(tmp.getRoot(), false);
		builder.updateDeleteFile(Collections.singleton("a.txt"));
		ZipFile archive = new ZipFile(builder.createDeltaFile());
		assertEquals(0, archive.size());
		archive.close();
		builder.close();
	}
}
