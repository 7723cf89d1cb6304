/*
 * Checks that a newly started repository carries its built-in data. The setup runs once for the
 * class: it inserts two users over JDBC, links only the first to repository role 0, and opens a
 * session. It then sets that user's folders and the server path, and both tests act as that user.
 * One test adds an asset type and reads both it and the built-in types back. The other creates a
 * community and checks the entitlements of the user it names.
 */
package com.ibm.ram.repository.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.ram.common.emf.Attribute;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.testsupport.RepositoryFixture;

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A new repository holds the built-in data that the schema steps write into an upgraded one: its
 * administrator, who holds only the bootstrap's administrator role, adds an asset type to the asset type
 * schema beside the built-in types, and the administrators of a community that it creates may create
 * assets in it through the roles that the community copies from the console community.
 */
public class BuiltInDataTest {

	/**
	 * Set once in the class setup and shared by both tests.
	 */
	private static IUser admin;

	@BeforeClass
	public static void startRepository() throws Exception {
		RepositoryFixture.start();
		// The session is started before the SecurityManager and ConfigurationManager calls below.
		RepositorySessionHandler.getRepositorySessionHandler().startSessionRequest("builtindatatest");
		Connection connection = DriverManager.getConnection("jdbc:derby:memory:repository");
		connection.createStatement().execute("INSERT INTO RAMSCHEMA.USERID (ID, NAME, USERID, EMAIL_FORMAT, SUBSCRIPTION_FREQUENCY, UID_STATUS, U_LOGINID) VALUES (921, 'Built-in data administrator', 'bdadmin', 0, 0, 0, 'bdadmin')");
		connection.createStatement().execute("INSERT INTO RAMSCHEMA.GROUPUSERROLE (USERID, REPOSITORYROLEID) VALUES (921, 0)");
		// No role row is inserted here for this second user. Its later entitlement in the
		// community test has to come from creating the community.
		connection.createStatement().execute("INSERT INTO RAMSCHEMA.USERID (ID, NAME, USERID, EMAIL_FORMAT, SUBSCRIPTION_FREQUENCY, UID_STATUS, U_LOGINID) VALUES (922, 'Built-in data team administrator', 'bdteamadmin', 0, 0, 0, 'bdteamadmin')");
		connection.close();
		admin = SecurityManager.getManager().getUser("bdadmin");
		RepositoryFixture.setFolders(admin);
		ConfigurationManager.getInstance().setProperty(admin, "ram.serverPath", "http://localhost/ram/");
	}

	@Test
	public void theAdministratorAddsAnAssetTypeBesideTheBuiltInOnes() throws Exception {
		AssetType type = SDOFactory.eINSTANCE.createAssetType();
		type.setName("Built-in data service");
		type.setDescription("A service");
		AssetType added = AssetTypeManager.getInstance().addAssetType(type, admin);
		// The added type is looked up again by the URI that addAssetType returned, so this checks
		// that it was stored, not just the object passed in.
		assertEquals("Built-in data service", AssetTypeManager.getInstance().getAssetType(added.getURI()).getName());
		assertEquals("Library", AssetTypeManager.getInstance().getAssetType("classif/assetTypesSchema.xmi#comibmramlibrary").getName());
		// The first attribute of asset type 20's configuration must be the global owners
		// attribute, identified by its URI.
		Attribute owners = (Attribute) AssetTypeManager.getInstance().getAssetType(20).getAssetTypeConfiguration().getAttributes().get(0);
		assertEquals("the global attributes' container holds the owners", "classif/assetTypesSchema.xmi#com.ram.owners", owners.getUriString());
	}

	@Test
	public void theAdministratorsOfANewCommunityMayCreateAssetsInIt() throws Exception {
		// "bdteamadmin" is passed in the administrators array. The test then checks that this
		// alone entitles that user to create assets in the community.
		ResourceGroup team = SecurityManager.getManager().createGroup(admin, "Built in data team", "A team", new String[] { "bdteamadmin" });
		IUser teamAdmin = SecurityManager.getManager().getUser("bdteamadmin");
		assertTrue(teamAdmin.isEntitled(team, Entitlement.CREATE_ASSET_LITERAL));
		// A user not named when the community was created must not hold the create-asset
		// entitlement there.
		assertFalse(SecurityManager.getManager().getUser("bdother").isEntitled(team, Entitlement.CREATE_ASSET_LITERAL));
	}
}
