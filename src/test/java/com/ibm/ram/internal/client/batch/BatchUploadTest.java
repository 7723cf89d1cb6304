/*
 * Runs the batch upload path with two sessions on one RepositoryStandIn, one as the source and one
 * as the target. Assets are fetched from a RAMDataSource and added to a BatchTarget, which maps
 * them to target assets, communities and types. Only the assets that are selected are uploaded.
 * The tests also cover what the target cannot map, existing assets that are filtered out, query
 * matches, folder assets without a GUID and two sources that map to one target asset.
 */
package com.ibm.ram.internal.client.batch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.ibm.ram.client.RAMAsset;
import com.ibm.ram.client.RAMAssetQueryBuilder;
import com.ibm.ram.client.RAMSession;
import com.ibm.ram.client.RepositoryStandIn;
import com.ibm.ram.client.status.RAMStatusMonitor;
import com.ibm.ram.common.data.Asset;
import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.CommunityInformation;
import com.ibm.ram.internal.batch.ui.BatchUploadLaunchShortcut;
import com.ibm.ram.internal.client.RAMMappings;
import com.ibm.ram.internal.common.data.AssetSO;

/**
 * The batch upload (R15) as the editor's commit runs it: the assets of a repository data source
 * are fetched, added to the target, selected and uploaded to the target's repository by the Run
 * As shortcut's upload.
 */
public class BatchUploadTest {

	private RepositoryStandIn repository;

	private RAMSession sourceSession;

	private RAMSession targetSession;

	@Before
	public void start() throws Exception {
		repository = new RepositoryStandIn();
		// UPLOADS is static, so each test starts counting uploads from zero.
		RepositoryStandIn.UPLOADS.clear();
		AssetSO served = new AssetSO();
		served.setGUID("guid-batch");
		served.setVersion("1.0");
		served.setName("Batched");
		served.setShortDescription("An asset of the batch");
		RepositoryStandIn.ASSETS.put("guid-batch#1.0", served);
		sourceSession = new RAMSession(repository.getURL(), "admin", "secret");
		// Two sessions on the same server keep the source and target apart while the target can
		// still find what the source serves.
		targetSession = new RAMSession(repository.getURL(), "admin", "secret");
	}

	@After
	public void stop() {
		sourceSession.release();
		targetSession.release();
		repository.stop();
		// ASSETS is static, so the asset put in start is taken out again for the next test.
		RepositoryStandIn.ASSETS.remove("guid-batch#1.0");
	}

	@Test
	public void selectedAssetsOfTheSourcesAreUploadedToTheTarget() throws Exception {
		RAMAsset sourceAsset = sourceSession.getAsset("guid-batch", "1.0");
		// A community and a type the target repository knows let addAsset map them instead of
		// marking them in error.
		sourceAsset.setCommunity(sourceSession.getCommunity("Builders"));
		sourceAsset.setAssetType(sourceSession.getAssetType("Component"));
		RAMDataSource source = new RAMDataSource(sourceSession);
		source.addAssets(new Asset[] { sourceAsset }, new NullProgressMonitor());
		BatchTarget target = new BatchTarget(targetSession);
		Asset[] assets = source.fetchAssets(new RAMStatusMonitor(new NullProgressMonitor(), 1));
		for (int i = 0; i < assets.length; i++)
			target.addAsset(assets[i], new NullProgressMonitor());
		BatchTarget.BatchAsset[] batch = target.getAssets().getAssets();
		assertEquals(1, batch.length);
		assertSame(targetSession, batch[0].getTargetAsset().getSession());
		assertEquals(RAMMappings.createSessionKey("guid-batch", "1.0"),
				target.getMappings().getAssetMappings().get(RAMMappings.createSessionKey("guid-batch", "1.0")));
		// The upload below takes only the selected batch assets.
		batch[0].setSelected(true);
		BatchUploadLaunchShortcut.run(target).run(new NullProgressMonitor());
		assertEquals(1, RepositoryStandIn.UPLOADS.size());
		assertTrue(RepositoryStandIn.UPLOADS.get(0).indexOf("name=\"Batched\"") > 0);
	}

	@Test
	public void whatTheTargetLacksIsInErrorAndLeftOut() throws Exception {
		Asset source = new Asset();
		source.setIdentification(new AssetIdentification("guid-batch", "1.0"));
		source.setName("Batched");
		// A community named "Elsewhere" is one the target cannot map, so the community is marked
		// in error and the asset gets no community.
		CommunityInformation elsewhere = new CommunityInformation(9);
		elsewhere.setName("Elsewhere");
		source.setCommunity(elsewhere);
		BatchTarget target = new BatchTarget(targetSession);
		target.addAsset(source, new NullProgressMonitor());
		BatchTarget.BatchCommunity[] communities = target.getCommunities().getCommunities();
		assertEquals(1, communities.length);
		assertTrue(communities[0].isInError());
		assertTrue(target.getMappings().isCommunityInvalid("Elsewhere"));
		assertNull(target.getAssets().getAssets()[0].getTargetAsset().getCommunity());
		// an asset that is not selected is not uploaded
		Utilities.batchUpload(target, new NullProgressMonitor());
		assertEquals(0, RepositoryStandIn.UPLOADS.size());
	}

	@Test
	public void assetsTheTargetHoldsAreLeftOutWhenFiltered() {
		BatchTarget target = new BatchTarget(targetSession);
		target.setFilterOutExistingAssets(true);
		// The target repository already holds guid-batch 1.0, so with filtering on, addAsset
		// returns null and adds nothing.
		assertNull(target.addAsset(sourceSession.getAsset("guid-batch", "1.0"), new NullProgressMonitor()));
		assertEquals(0, target.getAssets().getAssetCount());
	}

	@Test
	public void queryMatchesAreFetchedOnceBesideTheChosenAssets() {
		AssetSO second = new AssetSO();
		second.setGUID("guid-batch-2");
		second.setVersion("1.0");
		second.setName("Batched too");
		RepositoryStandIn.ASSETS.put("guid-batch-2#1.0", second);
		RAMAsset chosen = sourceSession.getAsset("guid-batch", "1.0");
		RAMDataSource source = new RAMDataSource(sourceSession);
		source.addAssets(new Asset[] { chosen }, new NullProgressMonitor());
		source.addSearchQuery((RAMAssetQueryBuilder) sourceSession.createAssetQuery("batched"));
		Asset[] assets = source.fetchAssets(new RAMStatusMonitor(new NullProgressMonitor(), 1));
		// The second asset is removed before the asserts, so a failed assert cannot leave it
		// served to later tests.
		RepositoryStandIn.ASSETS.remove("guid-batch-2#1.0");
		// Both assets match "batched", but the chosen one is not returned twice: it comes first,
		// followed only by the other match.
		assertEquals(2, assets.length);
		assertSame(chosen, assets[0]);
		assertEquals("guid-batch-2", assets[1].getGUID());
	}

	@Test
	public void twoFolderAssetsOfOneVersionAreTwoTargetAssets() {
		BatchTarget target = new BatchTarget(targetSession);
		for (String name : new String[] { "Ledger", "Gauge" }) {
			Asset folder = new Asset();
			folder.setName(name);
			// These assets have no GUID, only a name and a version, so the two names make two
			// distinct target assets.
			folder.getIdentification().setVersion("1.0");
			target.addAsset(folder, new NullProgressMonitor());
		}
		assertEquals(2, target.getAssets().getAssetCount());
		assertFalse(target.getAssets().isInConflict());
	}

	@Test
	public void twoSourcesMappedToOneTargetAssetAreInConflict() {
		BatchTarget target = new BatchTarget(targetSession);
		BatchTarget.BatchAsset first = target.addAsset(sourceSession.getAsset("guid-batch", "1.0"), new NullProgressMonitor());
		assertFalse(target.getAssets().isInConflict());
		Asset other = new Asset();
		other.setIdentification(new AssetIdentification("guid-other", "1.0"));
		// Mapping guid-other onto guid-batch's key sends the next source to the target asset that
		// already exists.
		target.getMappings().getAssetMappings().put(RAMMappings.createSessionKey("guid-other", "1.0"),
				RAMMappings.createSessionKey("guid-batch", "1.0"));
		// The second source shares the first one's target asset, which puts the batch in conflict.
		assertSame(first.getTargetAsset(), target.addAsset(other, new NullProgressMonitor()).getTargetAsset());
		assertTrue(target.getAssets().isInConflict());
	}
}
