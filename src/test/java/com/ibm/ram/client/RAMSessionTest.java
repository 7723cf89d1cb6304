/*
 * Each test starts a repository, puts three assets into its shared ASSETS map under keys of the
 * form guid#1.0, and opens a session on it as admin. After the test the session is released and
 * the repository stopped. The tests drive the session and then check what the repository recorded
 * in its static maps (forums, communities and uploads), or feed it data first through DOWNLOADS
 * and MATCHES. Asset reads and searches return what the maps hold, and puts send either a manifest
 * with an archive, or a community or forum to create.
 */
package com.ibm.ram.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import org.eclipse.core.runtime.NullProgressMonitor;

import com.ibm.ram.client.status.RAMStatus;
import com.ibm.ram.common.data.Artifact;
import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.common.data.AssetSearchResult;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import java.io.ByteArrayOutputStream;
import com.ibm.ram.common.data.SearchResult;
import com.ibm.ram.common.emf.CategoryGrouping;
import com.ibm.ram.internal.common.data.AssetSO;

/**
 * The client API against a repository: it reaches the assets through the SOAP web service and
 * their contents over HTTP.
 */
public class RAMSessionTest {

	/**
	 * Started anew for each test in start and stopped in stop.
	 */
	private RepositoryStandIn repository;

	/**
	 * Opened after the repository is up, with its URL, and released before it stops.
	 */
	private RAMSession session;

	@Before
	public void start() throws Exception {
		repository = new RepositoryStandIn();
		serve("guid-1", "Alpha", "The first asset");
		serve("guid-2", "Beta", "The second asset");
		serve("guid-3", "Alphabet", "The third asset");
		session = new RAMSession(repository.getURL(), "admin", "secret");
	}

	@After
	public void stop() {
		session.release();
		repository.stop();
	}

	/**
	 * The key joins the GUID and the version "1.0" with '#', the form that getAsset("guid-1",
	 * "1.0") looks up.
	 */
	private static void serve(String guid, String name, String shortDescription) {
		AssetSO served = new AssetSO();
		served.setGUID(guid);
		served.setVersion("1.0");
		served.setName(name);
		served.setShortDescription(shortDescription);
		RepositoryStandIn.ASSETS.put(guid + "#1.0", served);
	}

	/** C1 */
	@Test
	public void sessionFetchesAnAsset() {
		RAMAsset asset = session.getAsset("guid-1", "1.0");
		assertEquals("Alpha", asset.getName());
		assertEquals("The first asset", asset.getShortDescription());
		assertEquals("1.0", asset.getVersion());
	}

	/** C2 */
	@Test
	public void searchGivesTheMatchingAssets() {
		// "alpha" matches Alpha and Alphabet but not Beta, despite the difference in case, so the
		// total is 2.
		SearchResult result = session.getAssets(session.createAssetQuery("alpha"));
		assertEquals(2, result.getTotalResultsCount());
		// A sorted set makes the check independent of the order of the results.
		Set<String> names = new TreeSet<String>();
		AssetInformation[] assets = result.getAssets();
		for (int i = 0; i < assets.length; i++) {
			names.add(assets[i].getName());
		}
		assertEquals(new TreeSet<String>(Arrays.asList("Alpha", "Alphabet")), names);
	}

	/** C4 */
	@Test
	public void contentsAreTheServersArchive() throws Exception {
		// The bytes start like a zip archive's header; the test checks that getContents returns
		// exactly the bytes served under guid-2.
		byte[] archive = { 'P', 'K', 3, 4, 1, 2, 3 };
		RepositoryStandIn.DOWNLOADS.put("guid-2", archive);
		assertArrayEquals(archive, RepositoryStandIn.read(session.getAsset("guid-2", "1.0").getContents()));
	}

	/** P4: the WSDL validation policy's resolver downloads the artifact of a related asset that a search found in it */
	@Test
	public void searchResultsCarryTheArtifactsThatMatchedAsTheSessionsArtifacts() throws Exception {
		// A manifest for guid-2 with one artifact, Order.xsd, in its solution, saved as XMI text.
		Asset manifest = DefaultprofileFactory.eINSTANCE.createAsset();
		manifest.setId("guid-2");
		manifest.setVersion("1.0");
		manifest.setSolution(DefaultprofileFactory.eINSTANCE.createSolution());
		com.ibm.ram.defaultprofile.Artifact artifact = DefaultprofileFactory.eINSTANCE.createArtifact();
		artifact.setName("Order.xsd");
		manifest.getSolution().getArtifact().add(artifact);
		XMIResourceImpl resource = new XMIResourceImpl();
		resource.getContents().add(manifest);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		resource.save(out, null);
		// The served asset carries the manifest, so the session can turn the name of a matching
		// artifact into an artifact of the asset.
		RepositoryStandIn.ASSETS.get("guid-2#1.0").setManifest(out.toString("UTF-8"));
		// The search reports Order.xsd as the artifact that matched in guid-2.
		RepositoryStandIn.MATCHES.put("guid-2", "Order.xsd");
		// "beta" finds only guid-2.
		AssetSearchResult[] results = session.getAssets(session.createAssetQuery("beta")).getAssetSearchResults();
		assertEquals(1, results.length);
		assertEquals("guid-2", results[0].getAsset().getIdentification().getGUID());
		Artifact found = results[0].getMatchingArtifacts()[0].getArtifact();
		// The matching artifact comes back as the session's own artifact type, not as plain data.
		assertTrue(found instanceof RAMArtifact);
		assertEquals("Order.xsd", found.getName());
	}

	/** C6 */
	@Test
	public void newCommunityIsCreatedWithTheUserAsAdministrator() {
		RAMCommunity community = session.createCommunity("Testers");
		community.setDescription("Those who test");
		RAMStatus status = session.put(community, new NullProgressMonitor());
		// 101 is the id the repository gives the new community; the status message is shown if it
		// differs.
		assertEquals(status.getMessage(), 101, community.getId());
		// The only administrator recorded is the user the session logged in as.
		assertArrayEquals(new String[] { "admin" }, RepositoryStandIn.CREATED_COMMUNITIES.get("Testers"));
	}

	/** C6: two communities' own configurations of one asset type each give their own constraint groupings */
	@Test
	public void eachCommunityAssetTypeReadsItsOwnConfiguration() {
		// Both use the asset type "Component"; Builders comes from the repository, while Testers
		// is created in the session and never put.
		RAMCommunityAssetType builders = session.createCommunityAssetType("Component", session.getCommunity("Builders"));
		RAMCommunityAssetType testers = session.createCommunityAssetType("Component", session.createCommunity("Testers"));
		builders.setConfiguration(configuration("ram:/classif/builders.xmi#/"));
		testers.setConfiguration(configuration("ram:/classif/testers.xmi#/"));
		// Each grouping's URIs come from the configuration set on that community's type, not from
		// the other's.
		assertEquals(Arrays.asList("ram:/classif/builders.xmi#/"), ((CategoryGrouping) builders.getConstatintGroupings().get(0)).getClassificationSchemaURIs());
		assertEquals(Arrays.asList("ram:/classif/testers.xmi#/"), ((CategoryGrouping) testers.getConstatintGroupings().get(0)).getClassificationSchemaURIs());
	}

	/**
	 * Wraps the URI in a configuration with one CategoryGrouping constraint, as the XMI that
	 * setConfiguration is given.
	 */
	private static String configuration(String schemaURI) {
		return "<com.ibm.ram.common.emf:AssetTypeConfiguration xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\""
				+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:com.ibm.ram.common.emf=\"http:///com/ibm/ram/common/emf.ecore\"><constraints"
				+ " xsi:type=\"com.ibm.ram.common.emf:CategoryGrouping\"><classificationSchemaURIs>" + schemaURI
				+ "</classificationSchemaURIs></constraints></com.ibm.ram.common.emf:AssetTypeConfiguration>";
	}

	/** C5 */
	@Test
	public void newForumIsCreatedWithTheAssetsPut() {
		RAMAsset asset = session.getAsset("guid-2", "1.0");
		asset.setCommunity(session.getCommunity("Builders"));
		asset.createForum("Questions", "Ask here");
		session.put(asset, new NullProgressMonitor());
		// The forum is recorded as the asset's GUID and version, the forum's name and the
		// session's user.
		assertArrayEquals(new String[] { "guid-2", "1.0", "Questions", "admin" }, RepositoryStandIn.CREATED_FORUMS.get(0));
	}

	/** C3 */
	@Test
	public void newAssetIsUploadedWithItsArtifacts() throws Exception {
		// Removed when the JVM exits.
		File file = File.createTempFile("readme", ".txt");
		file.deleteOnExit();
		Writer out = new FileWriter(file);
		out.write("read me first");
		out.close();
		RAMAsset asset = session.createAsset("guid-new", "1.0");
		asset.setName("Delta");
		asset.setShortDescription("A new asset");
		asset.setCommunity(session.getCommunity("Builders"));
		asset.setAssetType(session.getAssetType("Component"));
		((RAMFolderArtifact) asset.getArtifactsRoot()).addArtifact(new LocalFileArtifact(file));
		// An empty array means that validation found nothing to report.
		assertEquals(0, asset.validate().length);
		// The asset is queued for put and then put.
		session.queueAssetForPut(asset);
		RAMStatus status = session.put(asset, new NullProgressMonitor());
		// Exactly one upload reached the repository; on failure the status message is shown.
		assertEquals(status.getMessage(), 1, RepositoryStandIn.UPLOADS.size());
		String upload = RepositoryStandIn.UPLOADS.get(0);
		// the manifest names the artifact, and the asset's archive holds it
		assertTrue(upload.indexOf("name=\"Delta\"") > 0);
		// The date attribute of the Asset element starts with a four-digit year.
		assertTrue("the asset's date, which the lifecycle's expiration policy reads", upload.matches("(?s).*<defaultprofile:Asset [^>]*date=\"\\d{4}-.*"));
		assertTrue(upload.indexOf("<artifact name=\"" + file.getName() + "\"") > 0);
		// The file's name also appears after the assetFile part, inside the uploaded archive.
		assertTrue(upload.indexOf(file.getName(), upload.indexOf("name=\"assetFile\"")) > 0);
	}

	/** C3: a folder of the file system, its files and subfolders its children before it belongs to the asset */
	@Test
	public void aFolderIsUploadedWithItsFilesAtTheirPaths() throws Exception {
		// projA holds .project and src/Alpha.java.
		File project = new File(Files.createTempDirectory("folders").toFile(), "projA");
		new File(project, "src").mkdirs();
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
		// [^/]* lets nothing reach a "/" before the '>', so neither folder element is self-closed;
		// src sits inside projA and Alpha.java is its first child.
		assertTrue(upload.matches("(?s).*<artifact name=\"projA\" type=\"folder\"[^/]*>.*<artifact name=\"src\" type=\"folder\"[^/]*>"
				+ "\\s*<artifact name=\"Alpha.java\".*"));
		// Paths after the archive part start with the folder's own name, projA.
		int archive = upload.indexOf("name=\"assetFile\"");
		assertTrue(upload.indexOf("projA/src/Alpha.java", archive) > 0);
		// A file whose name starts with a dot is uploaded too.
		assertTrue(upload.indexOf("projA/.project", archive) > 0);
	}

	/** C3: an artifact in a subfolder of a folder is removed through that subfolder */
	@Test
	public void anArtifactIsRemovedFromItsSubfolder() throws Exception {
		File project = new File(Files.createTempDirectory("folders").toFile(), "projA");
		new File(project, "src/lib").mkdirs();
		Files.write(new File(project, "src/lib/Two.java").toPath(), "class Two {}".getBytes("UTF-8"));
		RAMAsset asset = session.createAsset("guid-remove", "1.0");
		((RAMFolderArtifact) asset.getArtifactsRoot()).addArtifact(new LocalFolderArtifact(project));
		// getChild resolves a path of several segments through the nested folders.
		RAMFolderArtifact lib = (RAMFolderArtifact) ((RAMFolderArtifact) asset.getArtifactsRoot()).getChild("projA/src/lib");
		// Removal succeeds and leaves lib with no children.
		assertTrue(lib.removeArtifact(lib.getChild("Two.java")));
		assertEquals(0, lib.getChildren().length);
	}
}
