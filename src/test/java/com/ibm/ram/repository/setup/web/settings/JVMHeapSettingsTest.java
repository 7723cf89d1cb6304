package com.ibm.ram.repository.setup.web.settings;

import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.Test;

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
		settings.getServerToMaxHeapMap().put("server2", "512");

		assertTrue(settings.getStatus().isWarning());
	}
}
