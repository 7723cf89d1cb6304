/*
 * Checks JVMHeapSettings twice. First on sizes put into its maps by hand, where server1's null
 * sizes must not keep the status from being a warning. Then on a configuration read through the
 * config service of the setup profile: the JavaVirtualMachine's initial heap is cleared, readValue
 * must cope with that, and writeDefaultValue must report a change and store both defaults.
 */
package com.ibm.ram.repository.setup.web.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Locale;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.ObjectName;

import org.junit.Test;

import com.ibm.ram.repository.setup.web.SetupFixture;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.ibm.websphere.management.configservice.ConfigServiceProxy;

/**
 * The heap check of the performance settings, which the install's required settings run on what they read.
 */
public class JVMHeapSettingsTest {

	@Test
	public void aServerWhoseHeapSizesAreUnsetIsCheckedWithTheOthers() {
		JVMHeapSettings settings = new JVMHeapSettings();
		settings.setLocale(Locale.ENGLISH);
		settings.getServerToInitialHeapMap().put("server1", null);
		settings.getServerToMaxHeapMap().put("server1", null);
		settings.getServerToInitialHeapMap().put("server2", "1024");
		// server2's initial heap is larger than its maximum.
		settings.getServerToMaxHeapMap().put("server2", "512");

		assertTrue(settings.getStatus().isWarning());
	}

	@Test
	public void aServerWhoseInitialHeapHoldsNoValueIsReadAndGetsTheDefaults() throws Exception {
		SetupFixture.profile();
		final ConfigService config = new ConfigServiceProxy(null);
		// The WASServer is given the same config service the test reads through, so the assertions
		// see what the settings wrote.
		WASServer was = new WASServer() {
			public ConfigService getConfigService() {
				return config;
			}
		};
		ObjectName jvm = config.queryConfigObjects(was.getSession(), null, ConfigServiceHelper.createObjectName(null, "JavaVirtualMachine"), null)[0];
		AttributeList unset = new AttributeList();
		unset.add(new Attribute("initialHeapSize", null));
		config.setAttributes(was.getSession(), jvm, unset);
		// Treats every server of the profile as installed.
		JVMHeapSettings settings = new JVMHeapSettings() {
			protected List getInstalledServers(WASServer server) {
				return server.getServers();
			}
		};
		settings.init(was);

		settings.readValue();
		assertTrue(settings.writeDefaultValue());

		assertEquals(Integer.valueOf(960), config.getAttribute(was.getSession(), jvm, "initialHeapSize"));
		assertEquals(Integer.valueOf(1280), config.getAttribute(was.getSession(), jvm, "maximumHeapSize"));
	}
}
