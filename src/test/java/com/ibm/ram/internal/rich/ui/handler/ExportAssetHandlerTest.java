/*
 * Checks that ExportAssetHandler.exportAsset writes a .ras zip for an asset whose manifest has a
 * folder "docs" holding one artifact that only references a URL. The zip is read back and must
 * hold exactly two entries: "docs/", and "manifest.rmd", whose text contains the asset's name
 * "Billing". An entry for the URL artifact "site" would make the count three.
 */
package com.ibm.ram.internal.rich.ui.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.defaultprofile.Reference;
import com.ibm.ram.defaultprofile.Solution;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.WsmodelFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Test;

/**
 * An asset of the workspace exported to a .ras file (R9): the file holds the asset's manifest and
 * its folders, and leaves out the artifacts that are only links to URLs.
 */
public class ExportAssetHandlerTest {

	/**
	 * A reference is attached only for a non-null value, so the folder carries none and the link
	 * artifact carries its URL.
	 */
	private static Artifact artifact(String name, String type, String reference) {
		Artifact artifact = DefaultprofileFactory.eINSTANCE.createArtifact();
		artifact.setName(name);
		artifact.setType(type);
		if (reference != null) {
			Reference value = DefaultprofileFactory.eINSTANCE.createReference();
			value.setValue(reference);
			artifact.setReference(value);
		}
		return artifact;
	}

	@Test
	public void theManifestAndFoldersArePackagedAndURLArtifactsLeftOut() throws Exception {
		Asset manifest = DefaultprofileFactory.eINSTANCE.createAsset();
		manifest.setName("Billing");
		Solution solution = DefaultprofileFactory.eINSTANCE.createSolution();
		manifest.setSolution(solution);
		Artifact docs = artifact("docs", "folder", null);
		solution.getArtifact().add(docs);
		// "site" has no type, and its reference is a URL; it is the artifact that must not be
		// packaged.
		docs.getArtifact().add(artifact("site", null, "http://example.org/billing"));
		AssetFileObject asset = WsmodelFactory.eINSTANCE.createAssetFileObject();
		asset.setAssetManifest(manifest);
		File ras = File.createTempFile("billing", ".ras");
		ras.deleteOnExit();

		new ExportAssetHandler(asset).exportAsset(ras, null);

		ZipFile zip = new ZipFile(ras);
		try {
			List<String> names = new ArrayList<String>();
			for (ZipEntry entry : Collections.list(zip.entries())) {
				names.add(entry.getName());
			}
			// The two expected entries are "docs/" and "manifest.rmd". If the manifest were
			// missing, getEntry would return null and reading it would fail.
			assertEquals(2, names.size());
			assertTrue(names.contains("docs/"));
			// The \A delimiter makes the scanner return the whole entry as a single token.
			String packaged = new Scanner(zip.getInputStream(zip.getEntry("manifest.rmd")), "UTF-8").useDelimiter("\\A").next();
			assertTrue(packaged, packaged.contains("Billing"));
		} finally {
			zip.close();
		}
	}
}
