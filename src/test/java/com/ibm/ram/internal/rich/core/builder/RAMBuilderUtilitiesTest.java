package com.ibm.ram.internal.rich.core.builder;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import com.ibm.ram.internal.rich.core.artifactcache.RAMCopyArtifactEntry;

/**
 * The entries of a project's control file as the builder's resolutions change them: the entries
 * of one asset version, and an artifact taken out of an entry.
 */
public class RAMBuilderUtilitiesTest {

	@Test
	public void entriesOfTheSameAssetVersionAreFoundAndLoseTheirArtifacts() {
		RAMCopyArtifactEntry first = new RAMCopyArtifactEntry("G-1#1.0#lib/a.jar///lib/b.jar", "libs");
		RAMCopyArtifactEntry second = new RAMCopyArtifactEntry("G-1#1.0#doc/readme.txt", "docs");
		RAMCopyArtifactEntry otherVersion = new RAMCopyArtifactEntry("G-1#2.0#lib/a.jar", "libs");

		RAMCopyArtifactEntry[] same = RAMBuilderUtilities.findEntriesFromSameAsset("G-1#1.0#lib/a.jar",
				Arrays.asList(first, second, otherVersion));
		assertEquals(Arrays.asList(first, second), Arrays.asList(same));

		RAMBuilderUtilities.removeArtifactPathsFromEntry(first, new String[] { "lib/a.jar" });
		assertEquals("lib/b.jar", first.getArtifactPath());
		assertEquals("G-1#1.0#lib/b.jar", first.getEntryKey());
	}
}
