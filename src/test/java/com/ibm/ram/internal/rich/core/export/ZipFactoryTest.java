package com.ibm.ram.internal.rich.core.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

/**
 * A downloaded asset (.ras) as the download job unpacks it (R10): artifacts by their paths in the
 * solution, folders known as folders whether or not the path ends with "/".
 */
public class ZipFactoryTest {

	@Test
	public void entriesAreReadByTheirPathInTheSolution() throws Exception {
		File ras = File.createTempFile("asset", ".ras");
		ras.deleteOnExit();
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(ras));
		out.putNextEntry(new ZipEntry("manifest.rmd"));
		out.write("<asset/>".getBytes("UTF-8"));
		out.putNextEntry(new ZipEntry("src/"));
		out.putNextEntry(new ZipEntry("src/A.java"));
		out.write("class A {}".getBytes("UTF-8"));
		out.close();

		IZipReader reader = ZipFactory.createZipReader(ras);
		try {
			assertTrue(reader.isDirectory("src"));
			assertTrue(reader.isDirectory("src/"));
			assertFalse(reader.isDirectory("src/A.java"));
			InputStream in = reader.unzipFile("src/A.java");
			assertEquals("class A {}", new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			in.close();
		} finally {
			reader.close();
		}
	}
}
