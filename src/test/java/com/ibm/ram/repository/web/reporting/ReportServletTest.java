/*
 * Checks ReportServlet's report path parsing and a lifecycle report produced through ReportData.
 * The first test passes report paths straight to parseReportUrl. The second inserts a user, a role
 * row and a team into the in-memory Derby database, makes sure an asset index exists, submits an
 * asset through AssetManager and reindexes. It then builds a path from the asset's current state
 * and requires the XML report to name the asset.
 */
package com.ibm.ram.repository.web.reporting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.jobs.AssetIndexJob;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.testsupport.RepositoryFixture;
import com.ibm.ram.repository.util.DataUtilities;

import java.io.StringWriter;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Collections;

import org.junit.Test;

/**
 * The reports' path (job S10): the facets of a shortcut keep their commas and end where the
 * segment's next parameter starts; the assets' lifecycle report searches their current states.
 */
public class ReportServletTest {

	@Test
	public void theShortcutEndsAtTheNextParameterOfItsSegment() {
		ReportServlet servlet = new ReportServlet();
		// The segment's parameters are separated by commas. "Component" holds no "=", so it stays
		// with shortcut, joined as "1type@Component". "guid=" starts the next parameter.
		ReportServlet.PathElement[] path = servlet.parseReportUrl("asset:shortcut=1type,Component,guid=g1,version=1.0", new String[1]);
		assertEquals("1type@Component", path[0].params.get("shortcut"));
		assertEquals("g1", path[0].params.get("guid"));
		assertEquals("1.0", path[0].params.get("version"));
		// A shortcut with nothing after it keeps its single value.
		assertEquals("1type", servlet.parseReportUrl("asset:shortcut=1type", new String[1])[0].params.get("shortcut"));
	}

	@Test
	public void theLifecycleReportSearchesTheCurrentStates() throws Exception {
		// Only this test needs a running repository, so the fixture starts here and not in a class
		// setup.
		RepositoryFixture.start();
		Connection connection = DriverManager.getConnection("jdbc:derby:memory:repository");
		Statement stmt = connection.createStatement();
		// The user and the resource group share the id 1561, which the group lookup below uses.
		stmt.execute("INSERT INTO RAMSCHEMA.USERID (ID, NAME, USERID, EMAIL_FORMAT, SUBSCRIPTION_FREQUENCY, UID_STATUS, U_LOGINID) VALUES (1561, 'Reporter', 'reporter', 0, 0, 0, 'reporter')");
		stmt.execute("INSERT INTO RAMSCHEMA.GROUPUSERROLE (USERID, REPOSITORYROLEID) VALUES (1561, 0)");
		stmt.execute("INSERT INTO RAMSCHEMA.RESOURCEGROUP (ID, NAME, DESCRIPTION) VALUES (1561, 'Report test team', 'A team')");
		connection.close();
		IUser user = SecurityManager.getManager().getUser("reporter");
		RepositoryFixture.setFolders(user);
		ConfigurationManager.getInstance().setProperty(user, "ram.serverPath", "http://localhost/ram/");
		// The index folder is set and built only when no earlier test configured one, so the first
		// index job runs once.
		if (ConfigurationManager.getInstance().getProperty("com.ibm.ram.index.folder") == null) {
			RepositoryFixture.setSetting("com.ibm.ram.index.folder", Files.createTempDirectory("index").toString());
			new AssetIndexJob().run();
		}
		// The team is the first group under resource group 1561; a copy of it is handed to the
		// manifest builder.
		ResourceGroup team = IRepositoryAccess.FACTORY.getInstance().getResourceGroup(1561).getResourceGroups().get(0);
		ManifestBuilder builder = new ManifestBuilder(ManifestAccessor.createResourceSet(null), true, DataUtilities.copy(team));
		builder.setName("Reported");
		builder.setId("report-state-test");
		builder.setVersion("1.0");
		builder.setShortDescription("In a state");
		AssetManager.getInstance().submitAsset(user, builder, ManagementStyle.STANDARD_LITERAL, null, 0, null);
		// Reindexing after the submit lets the report's search find the new asset.
		new AssetIndexJob().run();
		// The state is read back from the asset and not assumed, so the report searches for the
		// state the asset actually holds.
		String state = AssetManager.getInstance().getAsset(user, "report-state-test", "1.0", false).getState().getName();
		ReportServlet.PathElement[] path = new ReportServlet().parseReportUrl("assetLifecycle:currentState=(" + state + ")", new String[1]);
		StringWriter out = new StringWriter();
		// ReportData writes the report as XML into out, with no extra request parameters.
		new ReportData("xml", Collections.<String, String[]> emptyMap(), path, user, out);
		assertTrue(out.toString(), out.toString().contains("report-state-test"));
	}
}
