package com.ibm.ram.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.ram.client.status.RAMStatus;

/**
 * C3 with a folder of the local file system: a LocalFolderArtifact, whose files and subfolders are
 * its children before it belongs to an asset, is uploaded with each of them in the manifest and at
 * its path in the asset's archive.
 */
public class FolderArtifactUploadTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private RepositoryStandIn repository;

	private RAMSession session;

	@Before
	public void start() throws Exception {
		repository = new RepositoryStandIn();
		session = new RAMSession(repository.getURL(), "admin", "secret");
	}

	@After
	public void stop() {
		session.release();
		repository.stop();
	}

	@Test
	public void aFolderIsUploadedWithItsFilesAtTheirPaths() throws Exception {
		File project = tmp.newFolder("projA");
		new File(project, "src").mkdir();
		Files.write(new File(project, ".project").toPath(), "<projectDescription/>".getBytes("UTF-8"));
		Files.write(new File(project, "src/Alpha.java").toPath(), "class Alpha {}".getBytes("UTF-8"));
		RAMAsset asset = session.createAsset("guid-folder", "1.0");
		asset.setName("Folders");
		asset.setCommunity(session.getCommunity("Builders"));
		asset.setAssetType(session.getAssetType("Component"));
		((RAMFolderArtifact) asset.getArtifactsRoot()).addArtifact(new LocalFolderArtifact(project));
		session.queueAssetForPut(asset);
		RAMStatus status = session.put(asset, new NullProgressMonitor());
		assertEquals(status.getMessage(), 1, RepositoryStandIn.UPLOADS.size());
		String upload = RepositoryStandIn.UPLOADS.get(0);
		assertTrue(upload.matches("(?s).*<artifact name=\"projA\" type=\"folder\"[^/]*>.*<artifact name=\"src\" type=\"folder\"[^/]*>"
				+ "\\s*<artifact name=\"Alpha.java\".*"));
		int archive = upload.indexOf("name=\"assetFile\"");
		assertTrue(upload.indexOf("projA/src/Alpha.java", archive) > 0);
		assertTrue(upload.indexOf("projA/.project", archive) > 0);
	}
}
