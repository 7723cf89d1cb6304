package com.ibm.ram.license;

import com.ibm.ram.license.LicenseKey.FeatureExpiredException;
import com.ibm.ram.license.LicenseKey.FeatureNotFoundException;

/**
 * Tests and tries only: a license manager whose license server grants every checkout. A try that begins
 * behind the license check installs it by its own call (see LicensedRepositoryServer); the main code never does.
 */
public class GrantingLicenseManager extends LicenseManager {

	/** Makes every license manager created from now on in this process a granting one. */
	public static void install() {
		DEFAULT_CLASS = GrantingLicenseManager.class;
	}

	@Override
	protected LMConnectionData startLicenseHandling() {
		return new LMConnectionData() {
			public String getIdentification() {
				return "test license server";
			}
		};
	}

	@Override
	protected void releaseAllLicenses(LMConnectionData cd, boolean raiseException) {
	}

	@Override
	protected void shuttingdown() {
	}

	@Override
	protected boolean isShutdown() {
		return false;
	}

	@Override
	protected LMLicense primCheckout(FeatureId fid, Feature feature, int licenseCount, boolean requiredAtRegistration)
			throws LicenseManagerException, NoMoreLicenses, FeatureNotFoundException, FeatureExpiredException {
		return new InternalLicense(licenseCount, requiredAtRegistration);
	}

	@Override
	public int getAvailableLicenses(Feature feature) {
		return 1000;
	}

	@Override
	public int getInuseLicenses(Feature feature) {
		return 0;
	}

	@Override
	protected SlaveAllocationResponse createSlaveResponse(LicenseManagerException e) {
		return new SlaveAllocationExceptionResponse(LicenseManagerException.class, e.getStored());
	}

	@Override
	protected void addFeatureSnapshots(ServerSnapshot serverSnapshot) {
	}

	@Override
	boolean isSupportTokens() {
		return false;
	}

	@Override
	int getAvailableTokens() {
		return 0;
	}

	@Override
	int getInuseTokens() {
		return 0;
	}

	@Override
	LMLicense allocateTokens(int count) {
		return new InternalLicense(count, false);
	}
}
