package com.ibm.ram.internal.rich.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.internal.rich.core.wsmodel.ArtifactInformation;
import com.ibm.ram.internal.rich.ui.SCMArtifactDecorator;

import org.junit.Test;

/**
 * The artifacts of an asset as the editor's Artifacts page shows them (R6): a folder of the
 * server's asset, which has no reference, is labelled and written back as a folder.
 */
public class ArtifactInformationBuilderTest {

	@Test
	public void aFolderWithoutReferenceIsDecoratedAndKeptAsAFolder() {
		ManifestBuilder manifest = new ManifestBuilder(DefaultprofileFactory.eINSTANCE.createAsset(), null);
		Artifact doc = manifest.addArtifactFolder(null, "doc");
		manifest.addArtifactFile(doc, "guide.txt", null);
		ArtifactInformationBuilder builder = new ArtifactInformationBuilder(null, manifest, null);
		ArtifactInformation folder = (ArtifactInformation) builder.getArtifactInformation().getChildren().get(0);

		assertNull("a folder that no SCM holds is not decorated", new SCMArtifactDecorator().decorateImage(null, folder));

		builder.driveInformationToManifest();
		Artifact written = (Artifact) manifest.getSolution().getArtifact().get(0);
		assertEquals("folder", written.getType());
		assertNull(written.getReference());
		assertEquals("guide.txt", ((Artifact) written.getArtifact().get(0)).getName());
	}
}
