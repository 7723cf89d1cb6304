/*
 * Manages licenses through a license-control client, which it builds from a server list, and uses
 * that client to check features and tokens out and back in and to report availability and usage.
 * Each feature has one RLCFeatureLicense in the checkedOut map, which keeps a running count. Each
 * new checkout requests one more license sized to the new cumulative total, and a checkin releases
 * everything and re-requests the reduced total. startLicenseHandling must set control before any
 * query, and shuttingdown releases all licenses and then clears control. The map and the counts
 * are guarded by the manager's own monitor.
 */
package com.ibm.ram.license;

import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.license.LicenseKey.FeatureExpiredException;
import com.ibm.ram.license.LicenseKey.FeatureNotFoundException;
import com.telelogic.licensing.FeatureInfo;
import com.telelogic.licensing.License;
import com.telelogic.licensing.LicenseControl;
import com.telelogic.licensing.LicenseControlFactory;
import com.telelogic.licensing.LicenseException;
import com.telelogic.licensing.LicenseExpiredException;
import com.telelogic.licensing.LicenseNotAvailableException;
import com.telelogic.licensing.LicenseNotFoundException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

@SuppressWarnings("nls")
class RationalLicenseCenterLicenseManager
	extends LicenseManager
{

	private static final Logger LOGGER = Logger.getLogger(RationalLicenseCenterLicenseManager.class);
	
	RationalLicenseCenterLicenseManager(String server)
	{
		super(server);
	}
	
	RationalLicenseCenterLicenseManager()
	{
	}

	/**
	 * Holds a license error string next to the message, so an exception rebuilt in getResponse
	 * returns the same getLicenseError value as the one first caught.
	 */
	private static class RLCLicenseException extends LicenseException
	{
		private final String errorString;

		public RLCLicenseException(String message, String errorString)
		{
			super(message);
			this.errorString = errorString;
		}

		@Override
		public String getLicenseError()
		{
			return errorString;
		}
	}

	protected static class SlaveAllocationRLClmExceptionResponse extends SlaveAllocationExceptionResponse
	{
		private final String msg;
		private final String licenseError;

		/**
		 * Keeps the message and license error as plain strings so the exception can be rebuilt
		 * later in getResponse.
		 */
		private SlaveAllocationRLClmExceptionResponse(LicenseException e)
		{
			super(LicenseException.class, new StoredMessage().addMessage("", getMessage(e)).getStoredMessage());
			msg = e.getMessage();
			licenseError = e.getLicenseError();
		}

		/**
		 * Falls back to the license error when the message is empty. For example, message "" with
		 * error "E1" gives "E1" as the stored text.
		 */
		private static String getMessage(LicenseException e)
		{
			if( UtilitiesCommon.isEmptyString(e.getMessage()))
			{
				return e.getLicenseError();
			}
			else
			{
				return e.getMessage();
			}
		}

		@Override
		protected Allocated getResponse() throws LicenseManagerException, NoMoreLicenses, FeatureNotFoundException,
				FeatureExpiredException
		{
			// Exception type LicenseException is set only by this class's constructor. It is
			// rethrown as a non-retryable manager exception, and every other type goes to the
			// superclass.
			if( exceptionType == LicenseException.class )
				throw new LicenseManagerException("Rational License Center error", new RLCLicenseException(msg,
						licenseError), false);
			else
				return super.getResponse();
		}

	}

	@Override
	protected SlaveAllocationResponse createSlaveResponse(LicenseManagerException lme)
	{
		Throwable c = lme.getCause();
		// A license-library cause gets a dedicated response that keeps both strings. Any other
		// cause keeps only its localized message.
		if( c instanceof LicenseException )
			return new SlaveAllocationRLClmExceptionResponse((LicenseException) c);
		else
			return new SlaveAllocationExceptionResponse(LicenseManagerException.class,
					new StoredMessage().addMessage("", c.getLocalizedMessage()).getStoredMessage());
	}

	@Override
	public int getAvailableLicenses(Feature feature) throws LicenseManagerException, FeatureNotFoundException
	{
		// An uninitialized manager reports 0, and an internal license reports an unlimited count.
		if( !isInitialized() )
			return 0;
		if( internalLicense )
			return Integer.MAX_VALUE;
		final FeatureId featureId = FEATURE_IDS.get(getServerEdition()).get(feature);
		try
		{
			FeatureInfo featureInfo = control.getFeatureInfo(featureId.getFeatureName());
			// This runs only after a successful lookup, so a feature that was missing earlier is
			// marked as found again.
			featureNowFound(feature);
			return featureInfo.isAvailable();
		}
		catch (LicenseNotFoundException e)
		{
			// Both not-found and not-available are reported as a missing feature. The trailing
			// return 0 covers a handler that completes normally.
			throwNoFeatures(featureId,feature);
		}
		catch (LicenseNotAvailableException e)
		{
			throwNoFeatures(featureId,feature);
		}
		catch (LicenseException e)
		{
			return throwRLSException(e, false);
		}
		return 0;
	}

	@Override
	public int getInuseLicenses(Feature feature) throws LicenseManagerException, FeatureNotFoundException
	{
		// Unlike availability, an internal license reports 0 in use.
		if( !isInitialized() || internalLicense )
			return 0;
		final FeatureId featureId = FEATURE_IDS.get(getServerEdition()).get(feature);
		try
		{
			FeatureInfo featureInfo = control.getFeatureInfo(featureId.getFeatureName());
			featureNowFound(feature);
			return featureInfo.isUsed();
		}
		catch (LicenseNotFoundException e)
		{
			throwNoFeatures(featureId,feature);
		}
		catch (LicenseException e)
		{
			return throwRLSException(e, false);
		}
		return 0;
	}

	@Override
	protected boolean isShutdown()
	{
		// Control is null before startLicenseHandling has succeeded and again after shuttingdown.
		return control == null? true: false;
	}
	
	class RLCFeatureLicense
	{
		private final FeatureId featureId;
		/**
		 * Holds every license object currently out for this feature. All of them are checked in
		 * together by releaseAll.
		 */
		private ArrayList<License> rlcLicenses = new ArrayList<License>();
		private int checkedOutCount;
		private final Feature feature;
		
		public RLCFeatureLicense(FeatureId featureId, Feature feature)
		{
			this.featureId = featureId;
			this.feature = feature;
		}

		void checkout(int increase) throws NoMoreLicenses, FeatureNotFoundException, FeatureExpiredException, LicenseManagerException
		{
			// Locks the outer manager, the same monitor used by primCheckout and
			// releaseAllLicenses.
			synchronized(RationalLicenseCenterLicenseManager.this)
			{
				if( increase > 0 )
				{
					try
					{
						// With 3 held and an increase of 2, a license for 5 is requested and added
						// to the list. The count changes only after Out_Name succeeds, and an
						// increase of 0 or less does nothing.
						int newCount = checkedOutCount+increase;
						License newLicense = LicenseControlFactory.newLicense(featureId.getFeatureName(), featureId.getFeatureVersion(), 0, connectionData.getIdentification(), newCount, 0, new int[1]);
						newLicense.SetNoLicenseWizard();
						newLicense.Out_Name();
						checkedOutCount = newCount;
						rlcLicenses.add(newLicense);
					}
					catch( LicenseNotAvailableException e)
					{
						throwMaxUsers(featureId);
					}
					catch( LicenseNotFoundException e)
					{
						throwNoFeatures(featureId, feature);
					}
					catch( LicenseExpiredException e)
					{
						throwFeatureExpired(featureId, feature);
					}
					catch (LicenseException e)
					{
						throwRLSException(e, false);
					}
				}
			}
		}
		
		void checkin(int decrease)
		{
			synchronized(RationalLicenseCenterLicenseManager.this)
			{
				// If nothing is held, there is nothing to release.
				if( checkedOutCount <= 0 )
					return;
				// With 5 held and a decrease of 2, all licenses are released and 3 are checked out
				// again. A decrease of 7 clamps to 0, and checkout(0) then requests nothing.
				// Failures are only logged, so the count can stay at 0.
				int newCheckout = Math.max(checkedOutCount-decrease, 0);
				
				try
				{
					releaseAll();
					checkout(newCheckout);
				}
				catch (NoMoreLicenses e)
				{
					LOGGER.warn("Rational License Center Checkin error", e);
				}
				catch (FeatureNotFoundException e)
				{
					LOGGER.warn("Rational License Center Checkin error", e);
				}
				catch (FeatureExpiredException e)
				{
					LOGGER.warn("Rational License Center Checkin error", e);
				}
				catch (LicenseManagerException e)
				{
					LOGGER.warn("Rational License Center Checkin error", e);
				}
			}
		}
		
		void releaseAll()
		{
			synchronized(RationalLicenseCenterLicenseManager.this)
			{
				boolean oneError = false;
				// Each license is checked in even after a failure, and only the first failure is
				// logged. The list and count are reset no matter what.
				for(License ciLicense: rlcLicenses)
				{
					try
					{
						ciLicense.In_Name();
					}
					catch (Exception e)
					{
						if( oneError == false )
						{
							LOGGER.warn("Rational License Center Checkin error", e);
							oneError = true;
						}
					}
				}
				rlcLicenses.clear();
				checkedOutCount = 0;
			}
		}
	}
	
	/**
	 * Holds one RLCFeatureLicense per FeatureId, created on the first checkout of that feature.
	 */
	private Map<FeatureId,RLCFeatureLicense>checkedOut = new HashMap<FeatureId,RLCFeatureLicense>();
	private LicenseControl control;
	
	/**
	 * The handle returned to callers. On checkin it lowers the feature's shared count by this
	 * handle's own count.
	 */
	private class RLCLicense extends LMLicense
	{
		private final FeatureId featureId;
		
		public RLCLicense(FeatureId featureId,int licenseCount,boolean requiredAtRegistration)
		{
			super(licenseCount, requiredAtRegistration);
			this.featureId = featureId;
		}

		@Override
		protected void primCheckin()
		{
			synchronized (RationalLicenseCenterLicenseManager.this)
			{
				RLCFeatureLicense featureLicense = checkedOut.get(featureId);
				if( featureLicense != null )
				{
					featureLicense.checkin(getCount());
				}
			}
		}
		
	}

	@Override
	protected synchronized LMLicense primCheckout(FeatureId featureid, Feature feature, int licenseCount, boolean requiredAtRegistration) throws LicenseManagerException, NoMoreLicenses,
		FeatureNotFoundException, FeatureExpiredException
	{
		// Reuses the feature's entry or creates one. If checkout throws, the entry stays in the
		// map with its earlier count.
		RLCFeatureLicense rlcFeatureLicense = checkedOut.get(featureid);
		if( rlcFeatureLicense == null )
		{
			checkedOut.put(featureid, rlcFeatureLicense = new RLCFeatureLicense(featureid, feature));
		}
		RLCLicense license = new RLCLicense(featureid, licenseCount, requiredAtRegistration);
		rlcFeatureLicense.checkout(licenseCount);
		return license;
	}

	@Override
	protected synchronized void releaseAllLicenses( LMConnectionData cd, boolean shuttingDown)
	{
		// Checks in every feature's licenses and then forgets all entries.
		for(RLCFeatureLicense featureLicense: checkedOut.values())
		{
			featureLicense.releaseAll();
		}
		checkedOut.clear();
	}

	@Override
	protected void shuttingdown()
	{
		// Licenses are released while control is still set, and only then is control cleared.
		releaseAllLicenses(connectionData, true);
		control = null;
	}
	
	private class RLCConnectionData implements LMConnectionData
	{
		private String ident;
		public RLCConnectionData(String repositoryId)
		{
			// The identification is the repository id, or "R1--srv" for repository "R1" and server
			// "srv" when a server name is set.
			if( UtilitiesCommon.isEmptyString(getServername()))
				ident = repositoryId;
			else
				ident = new StringBuilder(String.valueOf(repositoryId)).append("--").append(getServername()).toString();
		}
		public String getIdentification()
		{
			return ident;
		}
	};
	
	@Override
	protected LMConnectionData startLicenseHandling() throws LicenseManagerException
	{
		try
		{
			LicenseControlFactory.ignoreRegistrySettings(true);

			// Delimiter precedence: ',' then ';' then ':' then '&'
			final String serverDelimeter;
			// The first delimiter found in this order is used. For example, "a:b" splits on ":",
			// and a string with no delimiter becomes a single server.
			if (licenseServer.indexOf(',') != -1) {
				serverDelimeter = ",";
			} else if (licenseServer.indexOf(';') != -1) {
				serverDelimeter = ";";
			} else if (licenseServer.indexOf(':') != -1) {
				serverDelimeter = ":";
			} else if (licenseServer.indexOf('&') != -1) {
				serverDelimeter = "&";
			} else {
				serverDelimeter = ",";
			}
			for (final String server : licenseServer.split(serverDelimeter)) {
				// Each listed server's version is checked before the control object is created
				// from the full string.
				LicenseControlFactory.checkServerVersion(server);
			}
			

			control = LicenseControlFactory.getLicenseControl(licenseServer);
			control.setLicensePath(licenseServer);
			control.useManualHeartbeats();
		}
		catch( LicenseException e)
		{
			// Startup failures are marked retryable.
			return throwRLSException(e, true);
		}
		
		return new RLCConnectionData(repositoryId);
	}

	/**
	 * Always throws. The generic return type lets callers write "return throwRLSException(...)" in
	 * a method of any return type.
	 */
	private <T> T throwRLSException( LicenseException e, boolean retryable) throws LicenseManagerException
	{
		throw new LicenseManagerException("Rational License Server error: (" + e.getLicenseError()+") and ("+e.getMessage()+')', e, retryable);
	}

	private static final FeatureId TOKEN_FEATURE_ID = new FeatureId("TLSTOK", "1.0");
	
	@Override
	LMLicense allocateTokens(int count) throws LicenseManagerException, NoMoreLicenses, FeatureNotFoundException, FeatureExpiredException
	{
		// A negative count is reported as having no licenses left. A count of 0 passes through,
		// and checkout does nothing for it.
		if( count < 0 )
			throwMaxUsers(TOKEN_FEATURE_ID);
		// Tokens use a fixed feature id with no Feature, so their entry holds a null feature.
		LMLicense license = primCheckout(TOKEN_FEATURE_ID, null, count, false);
		return license;
	}

	@Override
	int getAvailableTokens()
	{
		// Any license error is swallowed and reported as 0 available.
		try
		{
			FeatureInfo featureInfo = control.getFeatureInfo(TOKEN_FEATURE_ID.getFeatureName());
			return featureInfo.isAvailable();
		}
		catch (LicenseException e)
		{
		}
		return 0;
	}

	@Override
	int getInuseTokens()
	{
		try
		{
			FeatureInfo featureInfo = control.getFeatureInfo(TOKEN_FEATURE_ID.getFeatureName());
			return featureInfo.isUsed();
		}
		catch (LicenseException e)
		{
		}
		return 0;
	}

	@Override
	boolean isSupportTokens()
	{
		return true;
	}

	@Override
	protected void addFeatureSnapshots(ServerSnapshot snapshot)
	{
		for( RLCFeatureLicense rlcLicense: checkedOut.values())
		{
			// Only features with a positive count appear in the snapshot.
			if( rlcLicense.checkedOutCount > 0 )
			{
				snapshot.addFeatureSnapshot(snapshot.new FeatureSnapshot(rlcLicense.feature, rlcLicense.checkedOutCount));
			}
		}
	}
}
