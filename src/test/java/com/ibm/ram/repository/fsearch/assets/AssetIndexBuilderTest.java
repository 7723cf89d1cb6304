package com.ibm.ram.repository.fsearch.assets;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.fsearch.config.ConfigLastModified;
import com.ibm.ram.repository.core.AssetTypeManager;
import com.ibm.ram.repository.jobs.AssetIndexJob;
import com.ibm.ram.repository.jobs.RebuildAssetIndexJob;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.status.RepositoryStatus;
import com.ibm.ram.repository.testsupport.RepositoryFixture;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Keeping the asset index (B1, B2): the asset index job builds the index of the repository in the
 * index folder of its settings, the rebuild job builds it again in full, and their statuses end.
 */
public class AssetIndexBuilderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void theAssetIndexJobsBuildTheIndexOfTheRepository() throws Exception {
		RepositoryFixture.start();
		File index = tmp.newFolder("index");
		RepositoryFixture.setSetting("com.ibm.ram.index.folder", index.getPath());

		new AssetIndexJob().run();

		assertFalse(RepositoryStatus.getInstance().getJob("status_asset_index").isRunning());
		SearchConfigImpl config = new SearchConfigImpl();
		File primary = new File(config.getIndexLocation() + config.getPrimaryIndexLocation());
		assertTrue(primary.getPath().startsWith(index.getPath()));
		assertTrue(new File(primary, "segments.gen").exists());

		File docList = new File(config.getIndexLocation() + config.getPrimaryIndexLocation() + ".xml");
		long built = docList.lastModified();
		Thread.sleep(1100);
		new RebuildAssetIndexJob().run();
		assertFalse(RepositoryStatus.getInstance().getJob("status_rebuild_asset_index").isRunning());
		assertTrue(docList.lastModified() > built);
	}

	/** A type stored after the index was made changes the search configuration, which the next index job then loads into its facets. */
	@Test
	public void aStoredAssetTypeChangesTheSearchConfiguration() throws Exception {
		RepositoryFixture.start();
		SearchConfigImpl config = new SearchConfigImpl();
		ConfigLastModified before = config.getConfigLastModified();
		Thread.sleep(20);
		AssetType type = SDOFactory.eINSTANCE.createAssetType();
		type.setName("Indexed gadget");
		AssetTypeManager.getInstance().addAssetType(type, SecurityManager.getManager().getUser("ram.repositoryprocess"));
		assertFalse(before.equals(config.getConfigLastModified()));
	}
}
