package com.ibm.ram.internal.rich.ui.assetconsumption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.internal.rich.core.export.IZipReader;
import com.ibm.ram.internal.rich.core.export.ZipFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.junit.Test;

/**
 * A project downloaded into the workspace (R10): an artifact of the project that the downloaded
 * asset (.ras) holds no entry for, as the server keeps no entry for an empty folder, is a warning
 * of the project's import, which goes on with the other artifacts.
 */
public class FolderImportActionTest {

	@Test
	public void anArtifactWithoutEntryIsAWarning() throws Exception {
		File ras = File.createTempFile("asset", ".ras");
		ras.deleteOnExit();
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(ras));
		out.putNextEntry(new ZipEntry("manifest.rmd"));
		out.close();
		ManifestBuilder manifest = new ManifestBuilder(DefaultprofileFactory.eINSTANCE.createAsset(), null);
		Artifact alphaproj = manifest.addArtifactFile(manifest.addArtifactFolder(null, "projA"), "alphaproj", null);
		IZipReader reader = ZipFactory.createZipReader(ras);
		try {
			IStatus status = new FolderImportAction(reader, alphaproj, new ArrayList<Artifact>()).extractResource(
					new NullProgressMonitor(), alphaproj, new Path("projA/alphaproj"), true);

			assertEquals(IStatus.WARNING, status.getSeverity());
			assertTrue(status.getChildren()[0].getMessage(), status.getChildren()[0].getMessage().contains("projA/alphaproj"));
		} finally {
			reader.close();
		}
	}
}
