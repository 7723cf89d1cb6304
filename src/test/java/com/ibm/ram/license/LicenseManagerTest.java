/*
 * Checks that the license manager is left uninitialized when no license is granted. A server list
 * naming localhost must fail with a LicenseManagerException and a stored init error. A key-like
 * value and a list with two @ signs must fail with FeatureNotFoundException.
 */
package com.ibm.ram.license;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.ibm.ram.license.LicenseKey.FeatureNotFoundException;
import com.ibm.ram.license.LicenseManager.Feature;
import com.ibm.ram.license.LicenseManager.LicenseManagerException;

import org.junit.After;
import org.junit.Test;

/** The repository gets no license: the license server refuses, and neither a key nor a bad server list passes. */
public class LicenseManagerTest {

	@After
	public void release() {
		// Runs after every test, whether it passed or failed.
		LicenseManager.releaseTestManager();
	}

	@Test
	public void theLicenseServerRefusesTheRepository() throws Exception {
		LicenseManager manager = LicenseManager.getManager();
		try {
			// This only passes when nothing at localhost port 27000 grants the repository feature.
			// If initialize returns normally, the test fails.
			manager.initialize("27000@localhost", Feature.enterprise, "repository");
			fail("a license server granted the repository");
		} catch (LicenseManagerException e) {
			assertFalse(manager.isInitialized());
			assertNotNull(manager.getInitError());
		}
	}

	@Test
	public void aLicenseKeyOrABadServerListIsRefused() throws Exception {
		for (String value : new String[] { ":K1e2y3", "27000@a@b" }) {
			try {
				LicenseManager.getManager().initialize(value, Feature.enterprise, "repository");
				fail(value + " was taken");
			} catch (FeatureNotFoundException e) {
				// The manager is fetched again here, and even the one returned now must not report
				// itself initialized.
				assertFalse(LicenseManager.getManager().isInitialized());
			}
		}
	}
}
