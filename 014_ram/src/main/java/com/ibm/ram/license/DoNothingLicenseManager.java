/*
 * Gives the license manager's interface with no license source behind it. Starting license
 * handling throws a LicenseManagerException. Checkouts and token allocations go to the base
 * class's refusal helpers. Every count is zero, releases and feature snapshots do nothing, and the
 * manager reports itself as already shut down. Both constructors only pass through to
 * LicenseManager, the second one with the server it is for.
 */
package com.ibm.ram.license;

import com.ibm.ram.license.LicenseKey.FeatureExpiredException;
import com.ibm.ram.license.LicenseKey.FeatureNotFoundException;

/**
 * The manager used when no license library can be loaded or the configured manager can't be created. It
 * connects to nothing and holds no licenses: starting it fails and every checkout is refused.
 */
class DoNothingLicenseManager extends LicenseManager {

	DoNothingLicenseManager() {
	}

	DoNothingLicenseManager(String forServer) {
		super(forServer);
	}

	@Override
	protected LMConnectionData startLicenseHandling() throws LicenseManagerException {
		// Start-up fails here, so a caller that needs a live license connection gets the exception
		// and never gets connection data.
		throw new LicenseManagerException("No license library is available.", null, false); //$NON-NLS-1$
	}

	@Override
	protected void releaseAllLicenses(LMConnectionData cd, boolean raiseException) {
	}

	@Override
	protected void shuttingdown() {
	}

	@Override
	protected boolean isShutdown() {
		// Reports true from the start, so callers that check for shutdown treat this manager as
		// not running.
		return true;
	}

	@Override
	protected LMLicense primCheckout(FeatureId fid, Feature feature, int licenseCount, boolean requiredAtRegistration)
			throws LicenseManagerException, NoMoreLicenses, FeatureNotFoundException, FeatureExpiredException {
		// The refusal is left to the base class helper, given the requested feature; licenseCount
		// and requiredAtRegistration are not used.
		throwNoFeatures(fid, feature);
		return null;
	}

	@Override
	public int getAvailableLicenses(Feature feature) {
		return 0;
	}

	@Override
	public int getInuseLicenses(Feature feature) {
		return 0;
	}

	@Override
	protected SlaveAllocationResponse createSlaveResponse(LicenseManagerException e) {
		// The slave response carries the exception's class and its stored, translatable message,
		// not the exception object itself.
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
	LMLicense allocateTokens(int count) throws LicenseManagerException, NoMoreLicenses, FeatureNotFoundException, FeatureExpiredException {
		// Token requests are refused as a max-users case against a feature named "TOKEN", version
		// "1.0"; the requested count is not used.
		throwMaxUsers(new FeatureId("TOKEN", "1.0")); //$NON-NLS-1$ //$NON-NLS-2$
		return null;
	}
}
