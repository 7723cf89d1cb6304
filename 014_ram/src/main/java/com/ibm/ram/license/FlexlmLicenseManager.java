/*
 * Manages license checkout and checkin against a FlexLM license source for the base
 * LicenseManager. startLicenseHandling creates the shared licenseSource, which stays non-null
 * until shuttingdown clears it. primCheckout builds one License per request, tags it with a unique
 * checkout number and records it in checkedOut; the returned FlexlmLicense, checkin and
 * releaseAllLicenses later remove it. The usage queries and the snapshot method read the server's
 * FeatureUsage data or the checkedOut set. Token features are rejected as not found, and the token
 * methods report no support.
 */
package com.ibm.ram.license;

import com.ibm.ram.internal.common.bundles.AbstractMessages;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.license.LicenseKey.FeatureExpiredException;
import com.ibm.ram.license.LicenseKey.FeatureNotFoundException;
import com.macrovision.flexlm.ConnectionDataAdapter;
import com.macrovision.flexlm.FeatureSpecifier;
import com.macrovision.flexlm.FeatureUsage;
import com.macrovision.flexlm.FlexlmException;
import com.macrovision.flexlm.Heartbeat;
import com.macrovision.flexlm.HeartbeatAdapter;
import com.macrovision.flexlm.HeartbeatEvent;
import com.macrovision.flexlm.License;
import com.macrovision.flexlm.LicenseSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

/**
 * LicenseManager Implementation for Flex LM licensing control.
 */
class FlexlmLicenseManager extends LicenseManager {
	/**
	 * The logger is keyed on the base LicenseManager class, so these messages share its category.
	 */
	private static Logger LOGGER = Logger.getLogger(LicenseManager.class);
	
	/**
	 * Wraps a checked-out License, and checkin goes through the outer checkin without force, so a
	 * license that is no longer in checkedOut is not checked in again.
	 */
	private class FlexlmLicense extends LMLicense {
		private final License license;

		public FlexlmLicense(License license, int count, boolean requiredAtRegistration) {
			super(count, requiredAtRegistration);
			this.license = license;
		}

		@Override
		protected void primCheckin() {
			FlexlmLicenseManager.this.checkin(license, false);
		}
	}

	/**
	 * Connection data handed to createLicenseSource; the heartbeat field stays null until
	 * initHeartbeat is called.
	 */
	private class FlexlmConnectionData extends ConnectionDataAdapter implements LMConnectionData {
		private Heartbeat hb;
		private String username;

		/**
		 * @param repositoryId
		 */
		public FlexlmConnectionData(String repositoryId) {
			// For repository "r1" on server "s" the user name is "r1--s"; String.valueOf turns a
			// null id into "null".
			username = new StringBuilder(String.valueOf(repositoryId)).append("--").append(getServername()).toString(); //$NON-NLS-1$
		}
		
		public String getIdentification() {
			// Appends the host name, giving for example "r1--s/host".
			return new StringBuilder(String.valueOf(username)).append('/').append(getHostname()).toString(); 
		}

		/**
		 * Does nothing when no heartbeat has been supplied yet.
		 */
		public void setHeartbeatBlocked(boolean blocked) {
			if (hb != null) {
				hb.setHeartbeatBlocked(blocked);
			}
		}
		
		/**
		 * Keeps the heartbeat for later blocking and logs a warning on each failed reconnect.
		 */
		public void initHeartbeat(Heartbeat hb) {
			this.hb = hb;
			hb.addHeartbeatListener(new HeartbeatAdapter() {				
				@Override
				public void reconnectFailed(HeartbeatEvent e) {
					LOGGER.warn("Connection failed to License server"); //$NON-NLS-1$
				}
			});			
		}
	}

	FlexlmLicenseManager() {
    }
	
    FlexlmLicenseManager(String forServer) {
		super(forServer);
	}

	/**
	 * The generic return type lets callers write "return throwFlexlmException(...)" in methods
	 * that must return a value; it always throws.
	 */
	private <T> T throwFlexlmException(FlexlmException e, boolean retryable)
			throws LicenseManagerException {
		throw new LicenseManagerException(new StringBuilder("Flexlm error: ").append(e.getLocalizedMessage()).toString(), e, retryable); //$NON-NLS-1$
    }
    
	/**
	 * Null before startLicenseHandling and after shuttingdown; isShutdown reports on this field
	 * alone.
	 */
	private LicenseSource licenseSource;
    
    @Override
    protected LMConnectionData startLicenseHandling() throws LicenseManagerException {
    	// The connection data is created first because createLicenseSource takes it as an
    	// argument.
    	FlexlmConnectionData cd = new FlexlmConnectionData(repositoryId);
		try {
	    	licenseSource = LicenseSource.createLicenseSource(licenseServer, new ibmratlInfo(), cd);
	    	try {
	    		// Probing the edition's usage makes any FlexlmException other than a not-found
	    		// fail startup, in the same way as a failed createLicenseSource.
	    		getFeatureUsages(edition);
	    	} catch(FeatureNotFoundException e) {
	    		// Might be only tokens.
	    	}
	        return cd;
        } catch(FlexlmException e) {
        	// Only major code -15 marks the error as retryable; every other code is reported as
        	// not retryable.
        	return throwFlexlmException(e, e.getMajor() == -15);
        }		
	}
	
	@Override
	protected synchronized void releaseAllLicenses(LMConnectionData cd, boolean shuttingDown) {
		// On shutdown the heartbeat is blocked before any license is checked in; otherwise it is
		// left running.
		if (shuttingDown) {
			((FlexlmConnectionData) cd).setHeartbeatBlocked(true);
		}
		
		// Remove through the iterator before checkin, which also removes the entry from checkedOut.
		for (Iterator<License> licenses = checkedOut.iterator(); licenses.hasNext(); ) {
			License license = licenses.next();
			licenses.remove();
			// Force is needed because the entry is already gone from checkedOut, so a non-forced
			// checkin would skip it.
			checkin(license, true);
		}	
	}

	@Override
	protected void shuttingdown() {
		licenseSource = null;
	}

	@Override
	protected boolean isShutdown() {
		if (licenseSource == null) {
			return true;
		} else {
			return false;
		}
	}
		
	/**
	 * Licenses currently held by this manager, read and changed only inside synchronized methods.
	 */
	protected Set<License> checkedOut = new HashSet<License>();
	
	/**
	 * Static, so numbers are unique across all managers in the JVM: successive checkouts are
	 * tagged "1", "2", "3" and so on.
	 */
	private static AtomicInteger checkoutdata = new AtomicInteger();
	
	
	@Override
    protected synchronized LMLicense primCheckout(FeatureId featureid, Feature lmfeature, int licenseCount, boolean requiredAtRegistration)
    	throws NoMoreLicenses, FeatureNotFoundException, FeatureExpiredException, LicenseManagerException {
		
		// Token features cannot be checked out here and are reported as not found.
		if (lmfeature.isToken()) {
			throwNoFeatures(featureid, lmfeature);
		}
		
		FeatureSpecifier feature;
		License license;
		try {
	        // A failure to build the License is reported as retryable.
	        license = new License(feature = toFeatureSpecifier(featureid), licenseSource);
        } catch (FlexlmException e) {
        	return throwFlexlmException(e, true);
        }

        // Tag each checkout with its own unique checkout data.
        license.setCheckoutData(String.valueOf(FlexlmLicenseManager.checkoutdata.incrementAndGet()));

        // First we attempt to and checkout the number we are really after.
		try {
			// Recording the license lets checkin, releaseAllLicenses and addFeatureSnapshots see
			// it.
			license.checkout(licenseCount);
			checkedOut.add(license);
			return new FlexlmLicense(license, licenseCount, requiredAtRegistration);
		} catch (FlexlmException e) {
			try {
				switch (e.getMajor()) {
					case -4:
					case -5: {
						if (e.getMajor() == -5) { 
							// No such license
							throwNoFeatures(featureid, lmfeature);
						} else {
							// No seats.
							throwMaxUsers(featureid);
						}
						// Not reachable
						break;
					}
					case -10: // Expired
					case -50: { // Sever does not support the feature.
						throwFeatureExpired(featureid, lmfeature);
						// Not reachable.
						break;
					}
					// The default branch always throws, so it never falls through into the retry
					// cases below.
					default:
						throwFlexlmException(e, true);
					case -16: // Could not get any, so try again.
					case -17: { // We have some.
						// Retries once with the same License object and the same count.
						try {
							license.checkout(licenseCount);
							return new FlexlmLicense(license, licenseCount, requiredAtRegistration);
						} catch (FlexlmException e1) {
							switch (e1.getMajor()) {
								case -16: // Still no licenses available.
								case -17: {// Still some available but not the number requested.
									if (LOGGER.isDebugEnabled()) {
										LOGGER.debug("Couldn't return a license, so just returned no license for feature " + feature.getName());
									}
									// If the second attempt is still short, the caller gets an
									// InternalLicense for the requested count instead of an
									// exception.
									return new InternalLicense(licenseCount, requiredAtRegistration);
								}
								default:
									// The other exceptions are thrown.
									throwFlexlmException(e1, true);
							}
						}
					}
				}
			} catch (LicenseManagerException le) {
				// Logs the FlexLM cause's basic message, then rethrows the same exception
				// unchanged.
				FlexlmException fe = (FlexlmException) le.getCause();
				LOGGER.warn("Failed to checkout license - " + fe.getBasicMessage(), fe);
				
				throw le;
			}
			// Not reachable.
			return null;
		}
	}

	private FeatureSpecifier toFeatureSpecifier(FeatureId featureId) throws FlexlmException {
		return new FeatureSpecifier(featureId.getFeatureName(), featureId.getFeatureVersion());
	}

	/**
	 * Without force, a license not in checkedOut is skipped, so a repeated checkin does nothing;
	 * the finally block removes the license even when checkin throws, so a failed checkin is not
	 * retried.
	 */
	private synchronized void checkin(License license, boolean force) {
		if (force || checkedOut.contains(license)) {			
	        try {
	        	
	            /** Simple check to return the elapsed time for the license checkin */
	        	long current_time = System.currentTimeMillis();
	        	
	        	license.checkin();
	        	/** Consider the license checkin to be taking too long if the elapsed time
	        	 * of the checkin is greater than 500 millisecs. Log the elapsed time
	        	 * if finer level logging for this class is enabled to get most details
	        	 * regarding elapsed time including when the elapsed time is less than 500 millisecs 
	        	 */
	        	long after_time = System.currentTimeMillis();
	        	long total_checkout_time= after_time - current_time;
	        	// For example, a checkin taking 620 ms is logged as an error, while 40 ms is
	        	// logged only when info logging is enabled.
	        	if (total_checkout_time > 500) {
	        		LOGGER.error("license checkin took longer than 500 millisecs. Elapsed time = " + total_checkout_time + " millisecs");
	        	} else {
	        		if (LOGGER.isInfoEnabled()) {
	        			LOGGER.info("license checkin elapsed time = " + total_checkout_time + " millisecs");
	        		}
	        		
	        	}

            } catch (FlexlmException e) {
            	LOGGER.warn("Checkin error", e); //$NON-NLS-1$
            } finally {
            	checkedOut.remove(license);
            }
		}
	}

	@Override
    public int getAvailableLicenses(Feature feature) throws LicenseManagerException, FeatureNotFoundException {		
		// An uninitialized manager reports 0; with internalLicense set the count is
		// Integer.MAX_VALUE.
		if (!isInitialized()) {
			return 0;
		}
		if (internalLicense) {
			return Integer.MAX_VALUE;
		}	

		if (feature.isToken()) {
			throwNoFeatures(FEATURE_IDS.get(getServerEdition()).get(feature), feature);
		}
        
		Collection<FeatureUsage> cfu;

        try {
	        cfu = getFeatureUsages(feature);
        } catch (FlexlmException e) {
            throw new LicenseManagerException("Flexlm error", e); //$NON-NLS-1$
        }
		
		int availableCount = 0;
		
		// Sums over every matching usage; versions with counts 5 and 3 give 8.
		for (FeatureUsage featureUsage : cfu) {
			availableCount += featureUsage.getCount();
		}

		return availableCount;
    }

	@Override
    public int getInuseLicenses(Feature feature) throws LicenseManagerException, FeatureNotFoundException {
		// Both internal licensing and an uninitialized manager report nothing in use.
		if (internalLicense || !isInitialized()) {
			return 0;
		}
		
		if (feature.isToken()) {
			throwNoFeatures(FEATURE_IDS.get(getServerEdition()).get(feature), feature);
		}
        
		Collection<FeatureUsage> cfu;

        try {
	        cfu = getFeatureUsages(feature);
        } catch (FlexlmException e) {
            throw new LicenseManagerException("Flexlm error", e); //$NON-NLS-1$
        }
		
		int inuseCount = 0;
		
		for (FeatureUsage featureUsage : cfu) {
			inuseCount += featureUsage.getCountInUse();
		}

		return inuseCount;
    }

	/**
	 * @param feature
	 * @return
	 * @throws FlexlmException 
	 * @throws FeatureNotFoundException 
	 */
	private Collection<FeatureUsage> getFeatureUsages(Feature feature) throws FlexlmException, FeatureNotFoundException {
		// Looks up the edition's FeatureId for this feature and tries its exact version first.
		FeatureId featureId = FEATURE_IDS.get(getServerEdition()).get(feature);
		if (feature.isToken()) {
			throwNoFeatures(featureId, feature);
		}
		FeatureUsage fu = licenseSource.getFeatureUsage(toFeatureSpecifier(featureId));
		List<FeatureUsage> lfu;
		if (fu == null) {
			// It is possible that the server is able to provide to a different version as long as it is the same feature.
			lfu = new ArrayList<FeatureUsage>(2);
			com.macrovision.flexlm.Feature[] featureDetails = licenseSource.getFeatureDetails(featureId.getFeatureName());
			if (featureDetails != null) {
				for (com.macrovision.flexlm.Feature featureDetail : featureDetails) {
					// A detail is kept only when compareVersion of the requested id against the
					// detail's version returns zero or less.
					if (featureId.compareVersion(featureDetail.getVersion()) <= 0) {
						FeatureUsage featureUsage = licenseSource.getFeatureUsage(new FeatureSpecifier(featureDetail));
						if (featureUsage != null) {
							lfu.add(featureUsage);
						}
					}
				}
			} 
			// Throws not-found when neither the exact version nor any accepted detail yielded a
			// usage.
			if (lfu.isEmpty()) {
				throwNoFeatures(featureId, feature);
			}
		} else {
			lfu = Collections.singletonList(fu);
		}		
		// Runs only after at least one usage was found.
		featureNowFound(feature);
		return lfu;
	}

	/**
	 * Carries the FlexLM major and minor codes and the message, so getResponse can rebuild a
	 * FlexlmException for the receiving side.
	 */
	protected static class SlaveAllocationFlexlmExceptionResponse extends SlaveAllocationExceptionResponse {
		private final int major;
		private final int minor;
		
		private SlaveAllocationFlexlmExceptionResponse(FlexlmException e) {
			super(FlexlmException.class, 
				  new StoredMessage().addMessage("", new Object[] { e.getMessage() }).getStoredMessage()); //$NON-NLS-1$
			major = e.getMajor();
			minor = e.getMinor();
		}

		@Override
		protected Allocated getResponse() throws LicenseManagerException,
				NoMoreLicenses, FeatureNotFoundException,
				FeatureExpiredException {
			if (exceptionType == FlexlmException.class) {
				// The rebuilt exception uses the first formatted message and is marked not
				// retryable.
				throw new LicenseManagerException("Flexlm error", new FlexlmException(major, minor, AbstractMessages.formatStoredMessage(message)[0]), false); //$NON-NLS-1$
			} else {
				return super.getResponse();
			}
		}
		
	}

	@Override
	protected SlaveAllocationResponse createSlaveResponse(LicenseManagerException lme) {
		// FlexLM causes keep their codes; any other cause becomes a generic response holding only
		// its localized message.
		Throwable cause = lme.getCause();
		if (cause instanceof FlexlmException) {
			return new SlaveAllocationFlexlmExceptionResponse((FlexlmException) cause);
		} else {
			return new SlaveAllocationExceptionResponse(LicenseManagerException.class, 
				  new StoredMessage().addMessage("", new Object[] { cause.getLocalizedMessage() }).getStoredMessage()); //$NON-NLS-1$
		}			
	}
	
	/**
	 * A mutable lookup key: setSpecifier replaces both the name and the split version, so one
	 * instance can be reused against FeatureId keys.
	 */
	private static class FeatureSpecifierIdentification extends FeatureIdentification {
		private FeatureSpecifier specifier;
		private int[] splitVersion;

		@Override
		public String getFeatureName() {
			return specifier.getName();
		}
		
		@Override
		public int[] getSplitVersion() {
			return splitVersion;
		}
		
		public void setSpecifier(FeatureSpecifier specifier) {
			this.specifier = specifier;
			splitVersion = getSplitVersion(specifier.getVersion());
		}
	}

	@Override
	protected synchronized void addFeatureSnapshots(final ServerSnapshot snapshot) {
		// With nothing checked out, no feature snapshots are added.
		if (checkedOut.isEmpty()) {
			return;
		}	
		
		Map<FeatureIdentification,Feature> fsToFeature = new HashMap<FeatureIdentification,Feature>();
		// Builds a reverse map from each FeatureId of the server edition to its Feature; features
		// with no id are left out.
		for(Feature feature : Feature.values()) {
			FeatureId featureId = FEATURE_IDS.get(getServerEdition()).get(feature);
			if (featureId != null) {
				fsToFeature.put(featureId, feature);
			}
		}

		Map<Feature, Integer> featureCounts = new EnumMap<Feature, Integer>(Feature.class);
		// One key object is reused and reset by setSpecifier before each lookup.
		final FeatureSpecifierIdentification fsi = new FeatureSpecifierIdentification();
		
		for (License flexLicense : checkedOut) {
			fsi.setSpecifier(flexLicense.getFeatureSpecifier());
			Feature feature = fsToFeature.get(fsi);
			
			if (feature != null) {
				// Counts are summed per Feature; two licenses of one feature with counts 2 and 3
				// give 5.
				Integer count = featureCounts.get(feature);	
				if (count == null) {
					featureCounts.put(feature, Integer.valueOf(flexLicense.getCount()));
				} else {
					featureCounts.put(feature, Integer.valueOf(count + flexLicense.getCount()));
				}
			}
		}
			
		for (Map.Entry<Feature, Integer> fcount : featureCounts.entrySet()) {
			int count = fcount.getValue().intValue();
			// Only features with a positive total get a snapshot.
			if (count > 0) {
				snapshot.addFeatureSnapshot(snapshot.new FeatureSnapshot(fcount.getKey(), count));				
			}
		}		
	}

	/**
	 * Tokens are not supported: allocating returns null, both counts are 0, and isSupportTokens is
	 * false.
	 */
	@Override
	LMLicense allocateTokens(int count) {
		return null;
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
	boolean isSupportTokens() {
		return false;
	}
}
