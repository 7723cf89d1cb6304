/*
 * Builds a WebSphere configuration on a ConfigServiceProxy and adds usersFile and groupsFile
 * properties to its custom registry object. It then reads the registry, adds a user, writes the
 * registry back and reads it again. The users path starts with ${USER_INSTALL_ROOT}/config and
 * must land in the server's config folder, while the groups path is absolute in a temporary
 * folder, so both ways of naming a file are exercised.
 */
package com.ibm.ram.repository.setup.web.security;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.management.AttributeList;
import javax.management.ObjectName;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.ram.repository.setup.web.SetupFixture;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.ibm.websphere.management.configservice.ConfigServiceProxy;

/**
 * The file-based registry's files as WebSphere's configuration names them (J9), on a cell of the
 * WebSphere stand-in of its own.
 */
public class CustomFileRegistryTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void theChangesAreSavedInTheFilesThatTheConfigurationNames() throws Exception {
		SetupFixture.profile();
		// The anonymous WASServer creates its ConfigServiceProxy once and then caches it, so every
		// getConfigService call below works on one and the same configuration.
		WASServer was = new WASServer() {
			private ConfigService cell;

			public ConfigService getConfigService() {
				if (cell == null) {
					cell = new ConfigServiceProxy(null);
				}
				return cell;
			}
		};
		File users = new File(was.getConfigFolder(), "cells/localCell/ram-users.props");
		users.getParentFile().mkdirs();
		Files.write(users.toPath(), "admin:pw:1:10:Admin\n".getBytes("UTF-8"));
		File groups = tmp.newFile("groups.props");
		Files.write(groups.toPath(), "admins:10:admin:Admins\n".getBytes("UTF-8"));
		// Finds the cell's security object first and then the custom registry object under it,
		// which is where the two file properties must be created.
		ObjectName registry = Utility.getCustomSecurityObject(was.getConfigService(), was.getSession(),
				Utility.getSecurityObject(was.getConfigService(), was.getSession(), was.getCellObject()));
		String[][] properties = { { "usersFile", "${USER_INSTALL_ROOT}/config/cells/localCell/ram-users.props" }, { "groupsFile", groups.getPath() } };
		for (int i = 0; i < properties.length; i++) {
			AttributeList property = new AttributeList();
			ConfigServiceHelper.setAttributeValue(property, "name", properties[i][0]);
			ConfigServiceHelper.setAttributeValue(property, "value", properties[i][1]);
			was.getConfigService().createConfigData(was.getSession(), registry, "properties", "Property", property);
		}

		CustomFileRegistry changed = CustomFileRegistry.readRegistryFromWASConfig(was, null);
		changed.getFileRegistryAccessor().addUser("jane", "pw", Arrays.asList(new String[] { "admins" }), "Jane");
		CustomFileRegistry.writeRegistryToWASConfig(was, changed, true);

		// This is a fresh read from the configuration rather than the changed object, so it shows
		// that jane actually reached the files named there.
		CustomFileRegistryAccessor saved = CustomFileRegistry.readRegistryFromWASConfig(was, null).getFileRegistryAccessor();
		assertTrue(saved.isInitialized() && saved.doesUserSecurityNameExist("jane"));
		assertTrue(saved.getGroup("10").getUsers().contains("jane"));
	}
}
