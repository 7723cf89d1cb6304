/*
 * Covers two parts of AssetFileUtilities. The first is serializing an asset file's manifest to XMI
 * and loading it back into a given resource set. The second is a per-asset-file record of versions
 * already asked about. A helper builds each asset file around a freshly created manifest.
 */
package com.ibm.ram.internal.rich.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.eclipse.emf.ecore.resource.ResourceSet;
import org.junit.Test;

import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;

/**
 * An asset file's manifest as the source page shows it (its XMI) and as the new-asset action reads
 * a copy of it back; the versions that the editor already asked the user about.
 */
public class AssetFileUtilitiesTest {

	private static AssetFileObject assetFile(String id, String name, String version) {
		Asset manifest = DefaultprofileFactory.eINSTANCE.createAsset();
		manifest.setId(id);
		manifest.setName(name);
		manifest.setVersion(version);
		// Wraps the manifest in an asset file; the first test reads it back through
		// getAssetManifest.
		return AssetFileUtilities.createDummyAssetFileObject(manifest, 3, null, null);
	}

	@Test
	public void aSerializedManifestReadsBackAsTheSameAsset() throws Exception {
		AssetFileObject assetFile = assetFile("G-1", "Payment service", "1.2");
		String xmi = AssetFileUtilities.serialize(assetFile, null);
		// the manifest stays with its asset file: a copy was written
		assertEquals("Payment service", assetFile.getAssetManifest().getName());

		// The loaded copy must land in this resource set, which the last assertion checks.
		ResourceSet resourceSet = ManifestAccessor.createResourceSet(null);
		Asset copy = AssetFileUtilities.loadManifestUsingResourceSet("ram://create/G-1",
				new ByteArrayInputStream(xmi.getBytes("UTF-8")), resourceSet);
		assertEquals("G-1", copy.getId());
		assertEquals("Payment service", copy.getName());
		assertEquals("1.2", copy.getVersion());
		assertEquals(resourceSet, copy.eResource().getResourceSet());
	}

	@Test
	public void askedVersionsAreKeptForEachAssetFileUntilCleaned() {
		AssetFileObject first = assetFile("G-1", "A", "1.0");
		AssetFileObject second = assetFile("G-2", "B", "1.0");
		// Versions are recorded per asset file: two for first, none for second, so the same
		// version reads false on second.
		AssetFileUtilities.addAskedVersion(first, "2.0");
		AssetFileUtilities.addAskedVersion(first, "3.0");
		assertTrue(AssetFileUtilities.askedVersion(first, "2.0"));
		assertFalse(AssetFileUtilities.askedVersion(second, "2.0"));

		AssetFileUtilities.removeAskedVersion(first, "2.0");
		assertFalse(AssetFileUtilities.askedVersion(first, "2.0"));
		assertTrue(AssetFileUtilities.askedVersion(first, "3.0"));

		// Cleaning drops every remaining version of that file, here 3.0.
		AssetFileUtilities.cleanAskedVersions(first);
		assertFalse(AssetFileUtilities.askedVersion(first, "3.0"));
	}
}
