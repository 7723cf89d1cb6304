package com.ibm.ram.repository.fsearch.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.fsearch.config.ConfigLastModified;
import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.repository.assets.AbstractSearchAsset;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.audit.ActivityManager;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.AssetTypeManager;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.jobs.AssetIndexJob;
import com.ibm.ram.repository.jobs.RebuildAssetIndexJob;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.search.query.BasicQuery;
import com.ibm.ram.repository.search.query.QueryBuilder;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.status.RepositoryStatus;
import com.ibm.ram.repository.testsupport.RepositoryFixture;
import com.ibm.ram.repository.util.DataUtilities;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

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

	/**
	 * The search keeps to what each user may read (B3): a community's built-in Read role lets a signed-in non-member
	 * find its assets, but not one whose lifecycle state overrides the community's permissions (the override user's
	 * relationship, as the lifecycle stores it), which its owner and a review board member (by the board's role that
	 * the community copies from the console) still find through their relationships.
	 */
	@Test
	public void aSearchFindsTheAssetsThatTheUserMayRead() throws Exception {
		RepositoryFixture.start();
		RepositorySessionHandler.getRepositorySessionHandler().startSessionRequest("indexsearchtest");
		RepositoryFixture.setSetting("com.ibm.ram.index.folder", tmp.newFolder("searched").getPath());
		Connection connection = DriverManager.getConnection("jdbc:derby:memory:repository");
		Statement stmt = connection.createStatement();
		stmt.execute("INSERT INTO RAMSCHEMA.USERID (ID, NAME, USERID, EMAIL_FORMAT, SUBSCRIPTION_FREQUENCY, UID_STATUS, U_LOGINID) VALUES (991, 'Index admin', 'ixadmin', 0, 0, 0, 'ixadmin'), (992, 'Index owner', 'ixowner', 0, 0, 0, 'ixowner'), (993, 'Index reader', 'ixreader', 0, 0, 0, 'ixreader'), (994, 'Index board', 'ixboard', 0, 0, 0, 'ixboard')");
		stmt.execute("INSERT INTO RAMSCHEMA.GROUPUSERROLE (USERID, REPOSITORYROLEID) VALUES (991, 0)");
		SecurityManager security = SecurityManager.getManager();
		IUser admin = security.getUser("ixadmin");
		RepositoryFixture.setFolders(admin);
		ConfigurationManager.getInstance().setProperty(admin, "ram.serverPath", "http://localhost/ram/");
		ResourceGroup team = security.createGroup(admin, "Quokka team", "A team", new String[] { "ixadmin" });
		for (String name : new String[] { "Quokka open", "Quokka held" }) {
			submit(admin, team, name, new IUserInformation[] { security.getUser("ixowner") });
		}
		// OVERRIDE_ALL: the asset entitlements that the state takes from the community's grants
		stmt.execute("INSERT INTO RAMSCHEMA.USERRELATIONSHIP (ASSETID, USERID, KIND, UR_RESTRICT) SELECT ID, -2, 3, 9208 FROM RAMSCHEMA.ASSET WHERE NAME = 'Quokka held'");
		stmt.execute("INSERT INTO RAMSCHEMA.USERRELATIONSHIP (ASSETID, USERID, KIND, UR_RESTRICT) SELECT ID, 994, 2, 0 FROM RAMSCHEMA.ASSET WHERE NAME = 'Quokka held'");
		connection.close();
		new AssetIndexJob().run();
		assertEquals("[Quokka open]", found("ixreader"));
		assertEquals("[Quokka held, Quokka open]", found("ixowner"));
		assertEquals("[Quokka held, Quokka open]", found("ixboard"));
	}

	/** The search's approve date of an asset approved twice (its activities newest first) is that of its latest approval. */
	@Test
	public void theIndexKeepsTheLatestApprovalOfAnAsset() throws Exception {
		RepositoryFixture.start();
		RepositorySessionHandler.getRepositorySessionHandler().startSessionRequest("approvedatetest");
		RepositoryFixture.setSetting("com.ibm.ram.index.folder", tmp.newFolder("approved").getPath());
		Connection connection = DriverManager.getConnection("jdbc:derby:memory:repository");
		connection.createStatement().execute("INSERT INTO RAMSCHEMA.USERID (ID, NAME, USERID, EMAIL_FORMAT, SUBSCRIPTION_FREQUENCY, UID_STATUS, U_LOGINID) VALUES (995, 'Approve admin', 'apadmin', 0, 0, 0, 'apadmin')");
		connection.createStatement().execute("INSERT INTO RAMSCHEMA.GROUPUSERROLE (USERID, REPOSITORYROLEID) VALUES (995, 0)");
		connection.close();
		SecurityManager security = SecurityManager.getManager();
		IUser admin = security.getUser("apadmin");
		RepositoryFixture.setFolders(admin);
		ConfigurationManager.getInstance().setProperty(admin, "ram.serverPath", "http://localhost/ram/");
		ResourceGroup team = security.createGroup(admin, "Wombat team", "A team", new String[] { "apadmin" });
		long submitted = System.currentTimeMillis();
		// the asset is approved as it is submitted (no review process), and once before, in 2001
		IAsset asset = submit(admin, team, "Wombat approved", new IUserInformation[0]);
		ActivityManager.getInstance().recordActivity(220, new Timestamp(1000000000000L), asset, admin, -1, "Review-Approved", null);
		new AssetIndexJob().run();
		QueryBuilder query = new QueryBuilder(admin);
		query.addQuery(new BasicQuery("Wombat"));
		List<AbstractSearchAsset> assets = AssetManager.getInstance().searchAssets(query).getAssetList();
		assertTrue(assets.get(0).getLastApproveDate().getTime() >= submitted);
	}

	/** Submits an asset of the name (also its id), version 1.0, in the team, approved as it is submitted. */
	private static IAsset submit(IUser admin, ResourceGroup team, String name, IUserInformation[] owners) throws Exception {
		ManifestBuilder asset = new ManifestBuilder(ManifestAccessor.createResourceSet(null), true, DataUtilities.copy(team));
		asset.setName(name);
		asset.setId(name);
		asset.setVersion("1.0");
		return AssetManager.getInstance().submitAsset(admin, asset, ManagementStyle.STANDARD_LITERAL, null, 274, owners);
	}

	private static String found(String user) throws Exception {
		QueryBuilder query = new QueryBuilder(SecurityManager.getManager().getUser(user));
		query.addQuery(new BasicQuery("Quokka"));
		Set<String> names = new TreeSet<String>();
		List<AbstractSearchAsset> assets = AssetManager.getInstance().searchAssets(query).getAssetList();
		for (int i = 0; i < assets.size(); i++) {
			names.add(assets.get(i).getName());
		}
		return names.toString();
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
