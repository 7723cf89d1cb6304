/*
 * Checks that the repository's library can be exported and imported through ImportExportManager.
 * The class setup puts rows straight into the in-memory Derby database: an administrator user, a
 * role with five entitlements, a team and two states. It then submits one asset, which is approved
 * on submission, so every test shares that user and that approved asset. The export test lists the
 * entry names of the zip it writes. The import tests feed ImportExportManager either its own
 * exported archive or a hand-written XMI model, then check what the repository stored.
 */
package com.ibm.ram.repository.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.jobs.AssetIndexJob;
import com.ibm.ram.repository.review.Utilities;
import com.ibm.ram.repository.review.ramdefault.ReviewConfiguration;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.testsupport.RepositoryFixture;
import com.ibm.ram.repository.util.DataUtilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The repository's model and assets exported as a library archive (job B5), as the administrator's
 * Tools page exports them: the model, the manifest of the library, and each approved asset's
 * archive and artifacts.
 */
public class ImportExportManagerTest {

	/**
	 * Set once by startRepository and shared by every test as the acting user; it stays null until
	 * the class setup has run.
	 */
	private static IUser admin;

	@BeforeClass
	public static void startRepository() throws Exception {
		// The fixture has to start first: the JDBC connection below opens the in-memory database
		// without a create attribute, and Derby refuses to open one that does not exist yet.
		RepositoryFixture.start();
		RepositorySessionHandler.getRepositorySessionHandler().startSessionRequest("importexporttest");
		Connection connection = DriverManager.getConnection("jdbc:derby:memory:repository");
		Statement stmt = connection.createStatement();
		// Id 911 ties this user to the role at 53 and to the user-role link at 57, and its login
		// 'ieadmin' is the name looked up at 66.
		stmt.execute("INSERT INTO RAMSCHEMA.USERID (ID, NAME, USERID, EMAIL_FORMAT, SUBSCRIPTION_FREQUENCY, UID_STATUS, U_LOGINID) VALUES (911, 'Export test administrator', 'ieadmin', 0, 0, 0, 'ieadmin')");
		stmt.execute("INSERT INTO RAMSCHEMA.REPOSITORYROLE (ID, NAME, RESOURCEGROUPID, ROLE_TYPE, DESCRIPTION) VALUES (911, 'Export test administrators', 0, 1, 'Administer the repository')");
		// One REPOSROLEENTITLEMENT row is inserted per entitlement id, all for role 911.
		for (int entitlement : new int[] { 0, 2, 3, 6, 13 }) {
			stmt.execute("INSERT INTO RAMSCHEMA.REPOSROLEENTITLEMENT (REPOSROLEID, ENTITLEID) VALUES (911, " + entitlement + ")");
		}
		// Links user 911 to role 911, so 'ieadmin' holds the entitlements granted above.
		stmt.execute("INSERT INTO RAMSCHEMA.GROUPUSERROLE (USERID, REPOSITORYROLEID) VALUES (911, 911)");
		// Team 911 is read back at 73 and becomes the community of the submitted asset.
		stmt.execute("INSERT INTO RAMSCHEMA.RESOURCEGROUP (ID, NAME, DESCRIPTION) VALUES (911, 'Export test team', 'A team')");
		String[] states = { "Draft", "As is" };
		for (int i = 0; i < states.length; i++) {
			// A state is inserted only when no row of that name exists, so states already in the
			// schema are not duplicated. A new state gets the id i + 3: "Draft" gets 3 and "As is"
			// gets 4.
			if (!stmt.executeQuery("SELECT ID FROM RAMSCHEMA.STATE WHERE NAME = '" + states[i] + "'").next()) {
				stmt.execute("INSERT INTO RAMSCHEMA.STATE (ID, NAME, STATE_WF_ID) VALUES (" + (i + 3) + ", '" + states[i] + "', 'state." + i + "')");
			}
		}
		// Closed before the repository API runs, so the setup's rows are written through their own
		// connection and not the repository's.
		connection.close();
		admin = SecurityManager.getManager().getUser("ieadmin");
		ConfigurationManager settings = ConfigurationManager.getInstance();
		RepositoryFixture.setFolders(admin);
		settings.setProperty(admin, "ram.serverPath", "http://localhost/ram/");
		// a submission looks up the asset's other versions in the asset index
		RepositoryFixture.setSetting("com.ibm.ram.index.folder", Files.createTempDirectory("index").toString());
		// Builds an index in the folder set on the previous line before the submission below needs
		// to read it.
		new AssetIndexJob().run();
		// getResourceGroup(911) returns a holder, and its first group is the team inserted at 58.
		ResourceGroup team = IRepositoryAccess.FACTORY.getInstance().getResourceGroup(911).getResourceGroups().get(0);
		ManifestBuilder builder = new ManifestBuilder(ManifestAccessor.createResourceSet(null), true, DataUtilities.copy(team));
		// The id and version set here are the key that getAsset reads back at 81.
		builder.setName("Exported parser");
		builder.setId("import-export-test");
		builder.setVersion("1.0");
		builder.setShortDescription("Parses things");
		// the export takes the approved assets (state 5): with no review process the submission approves it
		AssetManager.getInstance().submitAsset(admin, builder, ManagementStyle.STANDARD_LITERAL, null, 272, null);
		// If the submission does not end in "Approved", the class setup fails and so does every
		// test.
		assertEquals("Approved", AssetManager.getInstance().getAsset(admin, "import-export-test", "1.0", false).getState().getName());
	}

	@Test
	public void theExportHoldsTheModelAndTheApprovedAssets() throws Exception {
		ByteArrayOutputStream archive = new ByteArrayOutputStream();
		// The flag passed here is true, while the import test at 103 passes false.
		new ImportExportManager(admin).exportLibrary(new ImportExportManager.FullExportInput(true), archive);
		List<String> names = new ArrayList<String>();
		// Only the entry names are read, in the order the archive holds them.
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(archive.toByteArray()));
		for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
			names.add(e.getName());
		}
		assertTrue(names.toString(), names.contains("rammodel.xmi"));
		assertTrue(names.toString(), names.contains("manifest.rmd"));
		// names.toString() joins the entries with ", ", so the regex needs an asset_<n>.ras entry
		// directly followed by asset_artifacts_<n>.xmi. For example "[rammodel.xmi, manifest.rmd,
		// asset_7.ras, asset_artifacts_7.xmi]" matches. The two numbers are not required to be
		// equal.
		assertTrue("the asset's archive and artifacts: " + names, names.toString().matches(".*asset_\\d+\\.ras, asset_artifacts_\\d+\\.xmi.*"));
	}

	/** The model that the Tools page exports is a library that the import takes and loads. */
	@Test
	public void theImportLoadsTheExportedModel() throws Exception {
		// The export is written to a temporary file because importRAMModel takes a File.
		File archive = File.createTempFile("library", ".zip");
		FileOutputStream out = new FileOutputStream(archive);
		// The input object is kept so that, after the export, it can give the external id that the
		// final assertion uses.
		ImportExportManager.FullExportInput export = new ImportExportManager.FullExportInput(false);
		new ImportExportManager(admin).exportLibrary(export, out);
		new ImportExportManager(admin).importRAMModel(archive, true);
		// the library of the model is stored as an asset of the library type (22)
		assertEquals(22, AssetManager.getInstance().getAsset(admin, export.getExternalId(), "1.0", false).getType().getId());
	}

	/**
	 * A library written by hand, in README's form: a new community that names its review process
	 * (the process in the root's list, its configuration as an element); the import makes the
	 * community and stores its process.
	 */
	@Test
	public void theImportStoresTheReviewProcessOfANewCommunity() throws Exception {
		ReviewConfiguration review = new ReviewConfiguration();
		review.setName("Imported review");
		// The serialized configuration goes into XML element text, so & and < are escaped. The &
		// replacement must come first, or the & in each "&lt;" would be escaped again.
		String info = Utilities.encodeToString(review.serialize()).replace("&", "&amp;").replace("<", "&lt;");
		File model = File.createTempFile("rammodel", ".xmi");
		// The group's reviewProcesses attribute "/0/@reviewProcesses.0" refers to the first
		// reviewProcesses element under the root, the one that holds the encoded configuration.
		Files.write(model.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><com.ibm.ram.repository.sdo:RAMDataRoot xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\""
				+ " xmlns:com.ibm.ram.repository.sdo=\"http:///com/ibm/ram/repository/sdo.ecore\"><resourceGroups id=\"2000\" name=\"Imported team\" description=\"Imported\""
				+ " reviewProcesses=\"/0/@reviewProcesses.0\"/><reviewProcesses order=\"1.0\"><reviewInfoXML>" + info + "</reviewInfoXML></reviewProcesses></com.ibm.ram.repository.sdo:RAMDataRoot>").getBytes("UTF-8"));
		new ImportExportManager(admin).importRAMModel(model, false);
		IRepositoryAccess ram = IRepositoryAccess.FACTORY.getInstance();
		// The imported community is looked up by its name, and the test returns on the first match
		// after checking that exactly one review process was stored.
		for (ResourceGroup group : ram.getResourceGroups()) {
			if (group.getName().equals("Imported team")) {
				assertEquals(1, ram.getReviewProcesses(group).getReviewProcesses().size());
				return;
			}
		}
		// Reached only when no group named "Imported team" exists after the import.
		throw new AssertionError("the community is made");
	}

	/**
	 * The repository's group (id 0) is not made anew in duplicate mode, so the import leaves its
	 * review process out and goes on with the rest of the model.
	 */
	@Test
	public void aDuplicateImportLeavesTheRepositoryGroupsReviewProcessOut() throws Exception {
		ReviewConfiguration review = new ReviewConfiguration();
		review.setName("Repository review");
		String info = Utilities.encodeToString(review.serialize()).replace("&", "&amp;").replace("<", "&lt;");
		File model = File.createTempFile("rammodel", ".xmi");
		// Same model as the previous test, except that the group has id 0, the repository's own
		// group.
		Files.write(model.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><com.ibm.ram.repository.sdo:RAMDataRoot xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\""
				+ " xmlns:com.ibm.ram.repository.sdo=\"http:///com/ibm/ram/repository/sdo.ecore\"><resourceGroups id=\"0\" name=\"Repository\" description=\"The repository\""
				+ " reviewProcesses=\"/0/@reviewProcesses.0\"/><reviewProcesses order=\"1.0\"><reviewInfoXML>" + info + "</reviewInfoXML></reviewProcesses></com.ibm.ram.repository.sdo:RAMDataRoot>").getBytes("UTF-8"));
		IRepositoryAccess ram = IRepositoryAccess.FACTORY.getInstance();
		ResourceGroup repository = ram.getResourceGroup(0).getResourceGroups().get(0);
		// The count is taken before the import, so the test does not depend on how many processes
		// group 0 already has.
		int processes = ram.getReviewProcesses(repository).getReviewProcesses().size();
		new ImportExportManager(admin).importRAMModel(model, false);
		// An unchanged count means nothing was added to group 0, and the import returning without
		// throwing shows it went on with the rest of the model.
		assertEquals(processes, ram.getReviewProcesses(repository).getReviewProcesses().size());
	}
}
