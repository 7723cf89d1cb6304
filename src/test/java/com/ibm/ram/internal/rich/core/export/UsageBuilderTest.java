/*
 * Checks that UsageBuilder, built over an asset manifest, adds activity tasks for each artifact
 * and finds them again by task type. A lookup before any add yields null. Two tasks added for one
 * artifact share a single artifact-activity entry in the manifest's usage. An artifact with
 * nothing added finds nothing.
 */
package com.ibm.ram.internal.rich.core.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import com.ibm.ram.defaultprofile.Activity;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;

/**
 * The consume-project task that the download adds to a project artifact without one: found again
 * by its task type, one activity list for each artifact.
 */
public class UsageBuilderTest {

	/**
	 * The task type that both the add and the later lookup are keyed on.
	 */
	private static final String CONSUME_PROJECT = "com.ibm.ram.rich.ui.extension.consumeProjectTask";

	@Test
	public void anAddedTaskIsFoundForItsArtifactOnly() {
		Asset manifest = DefaultprofileFactory.eINSTANCE.createAsset();
		Artifact project = DefaultprofileFactory.eINSTANCE.createArtifact();
		Artifact other = DefaultprofileFactory.eINSTANCE.createArtifact();
		UsageBuilder builder = new UsageBuilder(manifest);
		// Before any add, the lookup gives null rather than failing.
		assertNull(builder.findActivityForArtifact(project, CONSUME_PROJECT));

		Activity added = builder.addActivityTaskForArtifact(project, CONSUME_PROJECT, "Consume Project");
		// A second task of another type for the same artifact must not hide the first one from the
		// lookup by its own type.
		builder.addActivityTaskForArtifact(project, "other.task", "Other");

		assertSame(added, builder.findActivityForArtifact(project, CONSUME_PROJECT));
		assertEquals("Consume Project", added.getTask());
		assertNull(builder.findActivityForArtifact(other, CONSUME_PROJECT));
		// The two adds for one artifact, with different task types, still make one
		// artifact-activity entry, not two.
		assertEquals(1, manifest.getUsage().getArtifactActivity().size());
	}
}
