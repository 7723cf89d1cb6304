package com.ibm.ram.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.defaultprofile.DescriptorGroup;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;

import org.junit.Test;

/**
 * The kinds of artifact that the search index, the download and the rich client's views tell
 * apart: a URL, the server's cache of a URL, the file it keeps of one, and a file of the asset.
 */
public class ManifestAccessorTest {

	@Test
	public void urlArtifactsAndTheirCachesAreToldApart() {
		ManifestBuilder builder = new ManifestBuilder(DefaultprofileFactory.eINSTANCE.createAsset(), null);
		Artifact url = builder.addArtifactUrl(null, "site", "http://localhost/doc.html");
		Artifact cachedUrl = builder.addArtifactUrl(null, "cached", "http://localhost/cached.html");
		cachedUrl.setType("url_cache");
		Artifact cacheFile = builder.addArtifactFile(null, "cached.html", null);
		cacheFile.setType("com.ibm.ram.url.cache");
		Artifact file = builder.addArtifactFile(null, "readme.txt", null);
		builder.setLabel("documentation", file);

		assertTrue(ManifestAccessor.isURLArtifact(url));
		assertFalse(ManifestAccessor.isURLCacheArtifact(url));
		assertFalse(ManifestAccessor.isURLArtifact(cachedUrl));
		assertTrue(ManifestAccessor.isURLCacheArtifact(cachedUrl));
		assertFalse(ManifestAccessor.isURLArtifact(cacheFile));
		assertTrue(ManifestAccessor.isFileCacheArtifact(cacheFile));
		assertFalse(ManifestAccessor.isURLArtifact(file) || ManifestAccessor.isURLCacheArtifact(file)
				|| ManifestAccessor.isFileCacheArtifact(file));
		assertEquals("documentation", ManifestAccessor.getArtifactLabel(file));
	}

	/** The server's revision count recorded in an asset file (after a submit, a merge), as the asset editor reads it. */
	@Test
	public void aRecordedRevisionCountIsChangedInPlace() {
		ManifestBuilder builder = new ManifestBuilder(DefaultprofileFactory.eINSTANCE.createAsset(), null);
		builder.setRevisionCount(1);
		DescriptorGroup group = builder.getManifest().getClassification().getDescriptorGroup().get(0);
		assertEquals("StandardInfo", group.getName());
		assertEquals("revisionCount", group.getFreeFormDescriptor().get(0).getName());
		final List<Notification> changes = new ArrayList<Notification>();
		group.eAdapters().add(new AdapterImpl() {
			public void notifyChanged(Notification notification) {
				changes.add(notification);
			}
		});
		builder.setRevisionCount(2);
		assertEquals(2, ManifestAccessor.getRevisionCount(builder.getManifest()));
		assertTrue("the group's values and descriptor stay", changes.isEmpty());
	}

	/** What the registry synchronizers write back: an attribute that the manifest defines itself. */
	@Test
	public void selfDefinedAttributeIsFoundByItsName() {
		ManifestBuilder builder = new ManifestBuilder(ManifestAccessor.createResourceSet(null), false);
		assertNull(builder.getSelfDefinedCustomAttribute("BsrURI"));
		builder.addSelfDefinedCustomAttribute("BsrURI", "abc-1");
		ManifestAccessor.CustomAttribute ca = builder.getSelfDefinedCustomAttribute("BsrURI");
		assertTrue(ca.isSelfDefined() && ca.isAttributeSet());
		assertEquals("abc-1", ((ManifestBuilder.CustomAttributeUpdate) ca).ffv.getValue());
	}
}
