package com.ibm.ram.license;

import com.ibm.ram.cache.NotificationManager;
import com.ibm.ram.common.util.CSVExporter;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.internal.common.bundles.AbstractMessages;
import com.ibm.ram.internal.common.bundles.CommonMessages;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.internal.common.util.SessionHandler;
import com.ibm.ram.license.LicenseKey.DecodeKeyKind;
import com.ibm.ram.license.LicenseKey.FeatureExpiredException;
import com.ibm.ram.license.LicenseKey.FeatureNotFoundException;
import com.ibm.ram.license.LicenseKey.LicenseException;
import com.ibm.ram.was.ServerAccess;

import java.io.IOException;
import java.io.Serializable;
import java.text.Collator;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Manages the process of connecting deployments with each other and a license server in order to track the number of licenses in use.
 * <p>
 * Start ups are tracked per context class loader so that a clean shutdown/refreshing can be performed.
 * </p>
 */
public abstract class LicenseManager {

	/**
	 * A licensable feature.
	 */
	public enum Feature {
		/** The standard feature */
		standard,
		/** The enterprise feature */
		enterprise,
		/** The publisher floating license. */
		eePublisherFloatingCAL,
		/** The consumer license. */
		eeConsumerCAL,
		/** The consumer floating license. */
		eeConsumerFloatingCAL,
		/** The authorized publisher license. */
		authorizedPublisherCAL,
		/** Token license used by consumers. */
		eeConsumerToken(true),
		/** Token license used by publishers. */
		eePublisherToken(true);
		/**
		 * Set once per constant; only the two token constants pass true.
		 */
		private final boolean token;
		private Feature() {
			this(false);
		}
		private Feature(boolean token) {
			this.token = token;
		}
		/** Returns true if the feature is a token based feature. */
		public boolean isToken() {
			return token;
		}
	}

	/**
	 * The status of a license which is or isn't allocated to a user.
	 * @see LicenseManager#allocateLicense(String, Feature, boolean)
	 */
	public enum Allocated {
	    /** The license was just allocated. */
		allocated,
		/** The license was already allocated. */
		wasAllocated,
		/**
		 * The user isn't {@linkplain LicenseManager#registerUser(String) registered}.
		 */
		notRegistered
	}

	/**
	 * Collects the server snapshot responses sent back by the servers within the network.
	 */
	private static class GetServerSnapshotRequest extends NotificationManager.SendAll<ServerSnapshot> {
			
		/**
		 * Filled as replies arrive and guarded by its own monitor on add. getSnapshots hands out
		 * this same list, so it should be read only after sendAll has returned.
		 */
		private List<ServerSnapshot> snapshots = new ArrayList<ServerSnapshot>();
		@Override
		protected boolean messageReceived(String fromServerID, String returnMsgID, ServerSnapshot data, boolean local) {
			if (LoggerHolder._instance.isDebugEnabled()) {
				LoggerHolder._instance.debug(
						new StringBuilder("Received server snapshot response from server ")
						.append(fromServerID)
						.append(" with ")
						.append(data != null? "some data" : "no data")
						.toString());
			}
			// A server with no users and no features replies with null, which is not collected.
			if (data != null) {
				synchronized (this.snapshots) {
					this.snapshots.add(data);
				}
			}
			// Returning false keeps the listener open, so replies from every server are gathered
			// until the request ends.
			return false;
		}
		List<ServerSnapshot> getSnapshots() {
			return this.snapshots;
		}
		
	}

	/**
	 * Collects the priorities other servers report for a user. When deactivated, this server either becomes a slave to the server with the
	 * highest priority or stays independent.
	 */
	private class WhoMyMasterReceive extends NotificationManager.MessageListener<Integer> {
			
		private final String userid;
		private int highest;
		private String highestServer;
		private String oldMaster;
		/**
		 * Starts with the priority of this server for the user.
		 * 
		 * @param autoRemove passed to the listener.
		 * @param userid the user to determine who is the master server for.
		 * @param oldMaster the master of the user when the request was sent.
		 */
		private WhoMyMasterReceive(boolean autoRemove, String userid, String oldMaster) {
			super(autoRemove);
			this.userid = userid;
			// Seeded with this server's own priority, so only a strictly higher reply makes
			// another server the master. A tie or NOT_ME_PRIORITY (-1) keeps this server
			// independent.
			this.highest = priority(userid);
			// Captured so deactivated can tell whether the user's master changed while the request
			// was in flight.
			this.oldMaster = oldMaster;
		}
		

		@Override
		protected synchronized  boolean messageReceived(String fromServerID, String returnMsgID, Integer priority, boolean local) {
			// Synchronized because replies from several servers may update highest and
			// highestServer.
			if (priority.intValue() > this.highest) {
				this.highestServer = fromServerID;
				this.highest = priority.intValue();
			}
			// Keeps listening; the decision is made once, in deactivated.
			return false;
		}

		@Override
		protected void deactivated(NotificationManager notMgr, Deactivation reason) {
			// Other deactivation reasons leave the user's entry untouched.
			switch (reason) {
			case timedout:
			case autoRemoved:
				if (this.highestServer != null) {
					boolean newue = false;
					UserEntry userEntry = userToLicenses.get(this.userid);
					// The new entry is locked before putIfAbsent publishes it, so no other thread
					// can use it half set up. If another thread won the race, that thread's entry
					// is locked instead.
					if (userEntry == null) { //unexpected
						UserEntry nentry = new UserEntry();
						// Zero marks an entry held only for the master relationship, not for a
						// local registration.
						nentry.inuseCount = 0;
						nentry.lock.lock();
						if ((userEntry = userToLicenses.putIfAbsent(userid, nentry)) == null) {
							newue = true;
							userEntry = nentry;
						} else {
							nentry.lock.unlock();
							userEntry.lock.lock();
						}
					} else
						userEntry.lock.lock();
					try {
						//...first set new state...
						final boolean wasNewUE =  newue;
						final String master = this.highestServer;
						final String oldMaster = userEntry.master;
						userEntry.master = this.highestServer;
						if (isUserLogging())
							userLog(new StringBuilder("Becoming slave to user ")
							.append(this.userid)
							.append(" on master ")
							.append(this.highestServer)
							.toString());

						//If licenses are in use locally then ask the master for them, otherwise tell the master this server is inactive for the user.
						final NotificationManager.MessageListener<List<SlaveAllocationResponse>> ackListener = new NotificationManager.MessageListener<List<SlaveAllocationResponse>>() {
							// Set when the master answers that it doesn't know the user.
							private boolean notRegistered;
							@Override
							protected boolean messageReceived(String fromServerID, String returnMsgID, List<SlaveAllocationResponse> data, boolean local) {						
								try {
									// Only a single notRegistered answer matters here. Exceptions
									// rebuilt by getResponse for other outcomes are ignored.
									this.notRegistered = (data != null && data.size() == 1 && data.get(0).getResponse() == Allocated.notRegistered);
								} catch (NoMoreLicenses e) {									
								} catch (FeatureNotFoundException e) {
								} catch (FeatureExpiredException e) {
								} catch (LicenseManagerException e) {									
								}
								// true ends the listener after the first reply, which leads to
								// deactivated with removedByMessage.
								return true;
							}
							
							@Override
							protected void deactivated(NotificationManager notMgr, Deactivation reason) {
								switch (reason) {
								// Falls through to the timeout handling when the master doesn't
								// know the user. Any other answer keeps the new master.
								case removedByMessage:
									if (!this.notRegistered)
										break;
								case timedout: //backoff on the become-slave requirement.
									UserEntry userEntry = userToLicenses.get(WhoMyMasterReceive.this.userid);
									if (userEntry != null) {
										userEntry.lock.lock();
										try {
											// An entry created only for this request is removed if
											// it is still unused and still points at the same
											// master. Otherwise only the master is reverted, and
											// only if nobody has changed it since.
											if (wasNewUE) {
												if (userEntry.inuseCount <= 0 && master.equals(userEntry.master)) //not changed, revert.
													userToLicenses.remove(WhoMyMasterReceive.this.userid);
											} else if (master.equals(userEntry.master))
												userEntry.master = oldMaster;
										} finally {
											userEntry.lock.unlock();
										}
									}
									break;
								}
								
							}
						};
						// Local licenses are checked in and replaced by RemoteLicense placeholders
						// for the same features. The master then holds the real checkouts, and the
						// user keeps the features while the reply is pending.
						if (userEntry.inuseCount > 0) { //must ask for licenses                        		
							// The keys are copied before the map is cleared.
							Feature[] allocatedFeatures = userEntry.features.keySet().toArray(new Feature[userEntry.features.size()]);
							for (LMLicense license : userEntry.features.values())
								license.checkin();
							userEntry.features.clear();
							for (Feature feature : allocatedFeatures)
								userEntry.features.put(feature, new RemoteLicense());
							// Sent only to the chosen master. An idle user is reported with
							// SlaveInactive instead, so the master can decide whether anything is
							// still allocated.
							nmgr.broadcast(REQUEST_MSG_ID,
									new SlaveNeedLicense(this.userid, allocatedFeatures),
									ackListener,										
									TIME_OUT, TimeUnit.SECONDS, this.highestServer);
						} else  //not worried but let master determine if anything allocated it.
							nmgr.broadcast(REQUEST_MSG_ID,
									new SlaveInactive(this.userid),
									ackListener,
									TIME_OUT, TimeUnit.SECONDS, this.highestServer);
					} finally {
						userEntry.lock.unlock();
					}
				} else { //not being claimed, seems we're independent
					UserEntry userEntry = userToLicenses.get(this.userid);
					if (userEntry != null) {
						userEntry.lock.lock();
						try {
							// Compared by reference with the master captured when the request was
							// sent. If another request changed the master in the meantime, the
							// entry is left as it is.
							if (userEntry.master == this.oldMaster) { //no changes otherwise...							
								// Nobody claimed the user and it isn't used locally, so the entry
								// and its licenses are dropped.
								if (userEntry.inuseCount <= 0) {
										userToLicenses.remove(this.userid);
										for (LMLicense license : userEntry.features.values())
											license.checkin();
										if (isUserLogging())
											userLog(new StringBuilder("Deregistering locally user ")
											.append(WhoMyMasterReceive.this.userid)
											.append(" due becoming independent but no longer active locally.")
											.toString());
								} else  {
									// Still used locally: keep the licenses and act as the user's
									// independent master with no slaves.
									userEntry.master = null;
									userEntry.slaves = null;
									userEntry.slavesStatus = Collections.emptyMap();
								}
							}
						} finally {
							userEntry.lock.unlock();
						}
					}
				}
				break;
			}
			
		}

	}

	/** Features mapped by the server edition for features */
	public static final Map<Feature, Map<Feature, FeatureId>> FEATURE_IDS = new EnumMap<Feature, Map<Feature, FeatureId>>(Feature.class);
	/** The standard feature identifiers. */
	public static final Map<Feature, FeatureId> STANDARD_FEATURE_IDS = new EnumMap<Feature, FeatureId>(Feature.class);
	/** The enterprise feature identifiers. */
	public static final Map<Feature, FeatureId> ENTERPRISE_FEATURE_IDS = new EnumMap<Feature, FeatureId>(Feature.class);
	
	static {		
		// The standard edition maps only two features. Any other feature requested under it fails
		// in checkout with FeatureNotFoundException. A version such as "7.2" splits to [7, 2].
		STANDARD_FEATURE_IDS.put(Feature.standard, new FeatureId("ibmramse","7.2"));
		STANDARD_FEATURE_IDS.put(Feature.authorizedPublisherCAL, new FeatureId("ibmramseau","7.2"));

		ENTERPRISE_FEATURE_IDS.put(Feature.enterprise, new FeatureId("ibmramee","7.2"));
		ENTERPRISE_FEATURE_IDS.put(Feature.eeConsumerCAL, new FeatureId("ibmrameecau", "7.2"));
		ENTERPRISE_FEATURE_IDS.put(Feature.eeConsumerFloatingCAL, new FeatureId("ibmrameecf", "7.2"));
		ENTERPRISE_FEATURE_IDS.put(Feature.eePublisherFloatingCAL, new FeatureId("ibmrameepf", "7.2"));
		ENTERPRISE_FEATURE_IDS.put(Feature.authorizedPublisherCAL, new FeatureId("ibmrameepau", "7.2"));
		// The token features are the only ones at version "7.5", which splits to [7, 5].
		ENTERPRISE_FEATURE_IDS.put(Feature.eePublisherToken, new FeatureId("ibmrameepftok", "7.5"));
		ENTERPRISE_FEATURE_IDS.put(Feature.eeConsumerToken, new FeatureId("ibmrameecftok", "7.5"));

		// Keyed by edition. checkout looks up FEATURE_IDS.get(getServerEdition()).get(feature).
		FEATURE_IDS.put(Feature.standard, STANDARD_FEATURE_IDS);
		FEATURE_IDS.put(Feature.enterprise, ENTERPRISE_FEATURE_IDS);
	}

	/** The current manager instance. */
	private static AtomicReference<LicenseManager> instance = new AtomicReference<LicenseManager>();

	/**
	 * Returns the current license manager instance. If a license manager doesn't already exist then one is instantiated via {@link #createManager()} so
	 * that the {@linkplain #initialize(String, Feature, String)} can be lazily invoked at a later stage.<br />
	 * If {@link ServerAccess#isNetworkEnvironment()}, the singleton {@link NotificationManager} instance is retrieved and used to register the license
	 * managers with one another via {@link LicenseManager#initForNetworked(NotificationManager)}.
	 * 
	 * @return {@link LicenseManager}, may be {@code null}.
	 * @see #releaseManagerForce(boolean)
	 */
	public static LicenseManager getManager() {
		// Two threads can both see null and both create a manager. Only the compareAndSet winner
		// is published and networked; the loser's instance is dropped, and both callers get the
		// winner.
		if (instance.get() == null) {
			LicenseManager lm = createManager();
			if (instance.compareAndSet(null, lm) && ServerAccess.INSTANCE.isNetworkEnvironment())
				lm.initForNetworked(NotificationManager.getManager());
		}
		return instance.get();
	}

	/**
	 * When set, a per-thread class overrides DEFAULT_CLASS in createManager.
	 */
	static ThreadLocal<Class<? extends LicenseManager>> managerClass = null;
	static final String LM_CLASS = "LM_CLASS";
	static Class<? extends LicenseManager> DEFAULT_CLASS = initDefaultClass();
	/**
	 * Resolution order: the class named by the LM_CLASS system property, then the first of the two
	 * library-backed managers whose library class loads, else DoNothingLicenseManager.
	 */
	private static Class<? extends LicenseManager> initDefaultClass() {
		Class<? extends LicenseManager> defClass = null;
		final String cname = System.getProperty(LM_CLASS);
		if (!UtilitiesCommon.isEmptyString(cname))
			defClass = loadClass(cname); 
		if (defClass == null)
			if (loadClass("com.telelogic.licensing.LicenseControlFactory") != null)
				defClass = loadClass("com.ibm.ram.license.RationalLicenseCenterLicenseManager");
		if (defClass == null) 
			if (loadClass("com.macrovision.flexlm.LicenseSource") != null)
				defClass = loadClass("com.ibm.ram.license.FlexlmLicenseManager");
		if (defClass == null)
			defClass = DoNothingLicenseManager.class;
		return defClass;
	}
	private static Class<? extends LicenseManager> loadClass(String cname) {
		try {
			return (Class) Class.forName(cname);
		} catch (ClassNotFoundException e) {
			if (LoggerHolder._instance.isDebugEnabled())
				LoggerHolder._instance.debug(
						new StringBuilder("Failed to load class for LicenseManager. Class=")
						.append(cname)
						.toString());
			return null;
		}
	}
	/** Creates a manager of the configured class, or an empty manager if that class can't be instantiated. */
	private static LicenseManager createManager() {
		try {
			Class<? extends LicenseManager> cls = null;
			// Without managerClass, every thread uses DEFAULT_CLASS.
			if (managerClass != null)
				cls = managerClass.get();
			// Needs an accessible no-argument constructor. The two failures below fall back to a
			// manager that does nothing.
			return cls == null? DEFAULT_CLASS.newInstance() : cls.newInstance();
		}  catch (IllegalAccessException e) {
			LoggerHolder._instance.error("Use empty manager instead.", e);
			//Internal error
			return new DoNothingLicenseManager();
		}  catch (InstantiationException e) {
			LoggerHolder._instance.error("Use empty manager instead.", e);
			//Internal error
			return new DoNothingLicenseManager();
		}
	}

	/**
	 * Creates a manager for testing purposes. The returned manager can only be released via {@link #releaseTestManager(LicenseManager)}.
	 * 
	 * @throws LicenseManagerException when a failure to connect to the license server occurs.
	 * @throws IllegalArgumentException if the licenseServer is actually a license key.
	 */
	public static LicenseManager createTestManager(String licenseServer)  throws LicenseManagerException {
		// A license key would mean an internal license, which has no server connection to test.
		if (LicenseKey.isLicenseKey(licenseServer))
			throw new IllegalArgumentException("Can only create a test manager for a valid license server. Not for a license key.");
		LicenseManager lm = createManager();
		// Fields are set directly instead of through initialize: there is no edition check, no
		// network setup and no singleton registration. That is why only releaseTestManager
		// releases it.
		lm.licenseServer = licenseServer;
		lm.repositoryId = "test manager";
		lm.connectionData = lm.startLicenseHandling();
        lm.initialized = true;
        return lm;
	}

	/** Releases a test license manager. */
	public static void releaseTestManager(LicenseManager lm) {
		// The current singleton is left alone, so a test can't release the shared manager this
		// way.
		if (lm != instance.get())
			lm.releaseManagerForce(false);
	}
	/** Release the current license manager. */
	public static void releaseTestManager() {
		LicenseManager lm = instance.get();
		if (lm != null)
			lm.releaseManagerForce(false);
	}
	/** Represents a failure to connect to the license server. */
	public static class LicenseManagerException extends LicenseKey.StoredMessageException implements LicenseException {
		/**
		 * true unless a constructor says otherwise. initialize copies it into errorRetryable.
		 */
		private final boolean retryable;
		/**
		 * &#064;param msg The message for the exception
		 * &#064;param e  The cause
		 */
		public LicenseManagerException(String msg, Throwable e) {
			this(msg, e, true);
		}
		/**
		 * &#064;param msg The message for the exception
		 * &#064;param stored the optional translatable message, may be {@code null}
		 * &#064;param e  The cause
		 */
		public LicenseManagerException(String msg, StoredMessage stored, Throwable e) {
			this(msg, stored, e, true);
		}
		/**
		 * &#064;param msg The message for the exception
		 * &#064;param retryable introduces the possibility of a temporary issue and that a retry, if configured accordingly, should occur.
		 * &#064;param e  The cause
		 */
		public LicenseManagerException(String msg, Throwable e, boolean retryable) {
			this(msg, null, e, retryable);
		}
		/**
		 * &#064;param msg The message for the exception
		 * &#064;param stored the optional translatable message, may be {@code null}
		 * &#064;param e  The cause
		 * &#064;param retryable whether a retry may succeed
		 */
		public LicenseManagerException(String msg, StoredMessage stored, Throwable e, boolean retryable) {
			super(msg, stored, e);
			this.retryable = retryable;
		}
		public boolean isRetryable() {
			return retryable;
		}
	}

	protected LicenseManager(String forServer) {
		this.servername = forServer;
	}

	/** Uses the server name when it is useful, otherwise an empty name. */
	protected LicenseManager() {
		// The empty name is also what getServername returns in that case.
		this(ServerAccess.INSTANCE.isServerNameUseful() ? ServerAccess.INSTANCE.getServerName() : "");
	}


	/**
	 * The loggers are created on first use of the holder, not when LicenseManager loads. _user
	 * carries user registration logging under its own category.
	 */
	private static class LoggerHolder {
		static final Logger _instance = Logger.getLogger(LicenseManager.class);
		static final Logger _user = Logger.getLogger("com.ibm.ram.userMgmt.license");
	}

	/**
	 * This class represents a generic feature Identification used in license validations and comparisons.
	 */
	public static abstract class FeatureIdentification {

		/**
		 * This method returns the feature name for this feature identification.
		 * 
		 * @return the feature name.
		 */
		public abstract String getFeatureName();

		/**
		 * This method returns the a split version. The version is split into two parts.
		 * The major.minor version. Ex: 7.2 = split[7,2]. Values are ints.
		 * 
		 * @return the split version as an Int array.
		 */
		public abstract int[] getSplitVersion();

		@Override
		public int hashCode() {
			// Built from the same two values as equals, so equal identifications hash alike
			// whatever their subclass.
			return getFeatureName().hashCode()*32 + Arrays.hashCode(getSplitVersion()); 
		}
		@Override
		public boolean equals(Object o) {
			// Identity shortcut through Object.equals.
			if (super.equals(o)) return true;
			if (!(o instanceof FeatureIdentification)) return false;
			FeatureIdentification ofid = (FeatureIdentification) o;
			if (UtilitiesCommon.objectsEqual(getFeatureName() , ofid.getFeatureName())
					&& Arrays.equals(getSplitVersion() , ofid.getSplitVersion()))
				return true;
			return false;
		}

		/**
		 * Compares two versions with one another.
		 * @return -1 if the first is less than the second, 0 if equals, else +1 if the first is greater.
		 */
		protected static int compareVersion(int[] o1, int[] o2) {
			//o1[0] whole: o1[1] fraction
			if (o1[0] < o2[0]) return -1;
			// Example: [7, 2] vs [7, 5] gives -1, [7, 5] vs [7, 5] gives 0, and [8, 0] vs [7, 9]
			// gives 1.
			if (o1[0] == o2[0]) {
				return o1[1] < o2[1] ? -1 : o1[1] == o2[1] ? 0 : 1;
			}
			return 1;
		}

		/** Splits a dot notation string into a 2 component int array. */
		protected static int[] getSplitVersion(String version) {
			// When the whole part can't be parsed it stays 1000, so such a version compares above
			// any version with a smaller whole part, such as "7.5".
			int vw = 1000, vf = 0;
			// Only the first dot counts. "7.5.1" tries to parse "5.1" as the fraction, fails, and
			// gives [7, 0].
			int decNdx = version.indexOf('.');
			if (decNdx == -1) {
				try {
					vw = Integer.parseInt(version);
				} catch (NumberFormatException e) { /*NOP use the default*/ }
			} else {
				try {
					vw = Integer.parseInt(version.substring(0, decNdx));
					// trail0 walks back from the last character over '0's. Examples: "7.20" gives
					// [7, 2], "7.0" gives [7, 0], "7" gives [7, 0], and "7.10" gives [7, 1], the
					// same as "7.1".
					int trail0 = version.length();
					//Take care of dropping trailing 0s after the decimal.
					while (--trail0 > decNdx && version.charAt(trail0) == '0') { /*searching*/ }
					// trail0 equal to decNdx means everything after the dot was zero, so the
					// fraction stays 0.
					if (trail0 > decNdx)
						vf = Integer.parseInt(version.substring(decNdx + 1, trail0 + 1));
				} catch (NumberFormatException e) { /*NOP use the default*/ }
			}
			return new int[]{vw, vf};
		}

	}
	/** Feature identification uniquely identifies a feature */
	public static final class FeatureId extends FeatureIdentification {
		private final String featureName;
		private final String featureVersion;		
		private final int[] splitVersion;
		
		public FeatureId(String featureName, String featureVersion) {
			this.featureName = featureName;
			this.featureVersion = featureVersion;
			// Parsed once here. A null version throws NullPointerException from indexOf.
			this.splitVersion = getSplitVersion(featureVersion);
		}		
		/**
		 * Positive when this feature's version is newer than the given one, using the same split
		 * rules.
		 */
		public int compareVersion(String version) {
			int[] splitVersion = getSplitVersion(version);
			return compareVersion(this.splitVersion, splitVersion);
		}
		@Override
		public int[] getSplitVersion() {
			// The internal array itself is returned. Changing it would change hashCode and equals.
			return this.splitVersion;
		}
		@Override
		public String getFeatureName() {
			return this.featureName;
		}
		public String getFeatureVersion() {
			return this.featureVersion;
		}
		public int getVersionWhole() {
			return this.splitVersion[0];
		}
		public int getVersionFraction() {
			return this.splitVersion[1];
		}
		//$NON-NLS-START$
		public String getFeatureDisplayName() {
			// The feature name is passed as the default for the "LicenseManager.feature.<name>"
			// message.
			return CommonMessages.getStringWithDefault(
					new StringBuilder("LicenseManager.feature.")
					.append(getFeatureName())
					.toString(), 
					getFeatureName(), 
					SessionHandler.getSessionHandler().getLocale());
		}
		/** Returns a translatable message for the feature's display name. */
		public StoredMessage.Message getFeatureDisplayNameStored(StoredMessage stm) {
			return stm.new Message(
					new StringBuilder("LicenseManager.feature.")
					.append(getFeatureName())
					.toString(), 
					new Object[] {getFeatureName()}  
					);
		}
		//$NON-NLS-END$
	}

	String licenseServer;
	Feature edition = Feature.standard;
	String repositoryId;
	
	/** Time out in seconds for requests to other servers. */
	private static long TIME_OUT = 10 * 1L;
	private String servername;
	protected boolean internalLicense; //true when the license server value decodes as an internal license.
	/**
	 * Returns the name of the server this LicenseManager is currently in/operating in.
	 * @return the name of the server. Default server name is {@code ""}.
	 */
	protected String getServername() {
		return this.servername;
	}
	/**
	 * Three states: null before the first initialize, TRUE once initialized, FALSE after release,
	 * which is final.
	 */
	private volatile Boolean initialized;
	private static Random RANDOM = new Random();
	/**
	 * Random per instance. It feeds priority, so different servers usually rank the same user
	 * differently.
	 */
	final Integer ident = Integer.valueOf(Math.abs(RANDOM.nextInt()));
	private StoredMessage initError;
	volatile LMConnectionData connectionData;
	/**
	 * Each context class loader that initialized the manager. shutdown releases the manager only
	 * once all of them are gone.
	 */
	private Set<ClassLoader> startedContexts = new HashSet<ClassLoader>(2);
	private boolean errorRetryable;
	/**
	 * The repository is already in use.
	 */
	public static class RepositoryAlreadyInUseException extends LicenseKey.StoredMessageException {
		public RepositoryAlreadyInUseException(String msg) {
			super(msg);
		}
	}
	/**
	 * No more licenses are available for the feature.
	 */
	public static class NoMoreLicenses extends LicenseKey.StoredMessageException implements LicenseKey.LicenseException {
		public NoMoreLicenses(String message, StoredMessage stored) {
			super(message, stored);
		}
		public NoMoreLicenses(String msg) {
			super(msg);
		}
	}
	/**
	 * Returns if the license manager is initialized with a license server.
	 * @return {@code true} if initialized.
	 */
	public boolean isInitialized() {
		Boolean init = this.initialized;
		// null (never initialized) reads as false.
		return init != null? init.booleanValue() : false;
	}
	/** @return may be {@code null} if no error occurred during initialization. */
	public StoredMessage getInitError() {
		return this.initError;
	}
	/** @return true if the error allows for a retry.  Should always be false if there is no error. */
	public boolean isInitErrorRetryable() {
		return this.errorRetryable;
	}
	/**
	 * Initializes the license manager for the repository. Repeated calls with the same arguments are allowed; calls with different arguments
	 * throw an exception until the manager is released.
	 * @param licenseServer the license server, or a license key for an internal license.
	 * @param edition the edition of license to use.
	 * @param repositoryId the repository identifier.
	 * @throws LicenseManagerException when a failure to connect to the license server occurs.
	 * @throws FeatureNotFoundException if the feature isn't available.
	 * @throws FeatureExpiredException if the feature has expired.
	 * @throws IllegalArgumentException when the parameters are invalid or differ from a previous initialization.
	 * @throws IllegalStateException if the manager has already been released.
	 * @throws NoMoreLicenses if the standard edition is used in a networked environment.
	 */
	public synchronized void initialize(String licenseServer, Feature edition, String repositoryId) throws LicenseManagerException, NoMoreLicenses, FeatureNotFoundException, FeatureExpiredException {
		try {
			Boolean init = this.initialized;
			// Only FALSE (released) is fatal; null and TRUE carry on.
			if (init != null && !init.booleanValue())
				throw new IllegalStateException("LicenseManager has already been released. It cannot be initialized again.");
			// Cleared so a retry that succeeds reports no stale error.
			this.initError = null;
			this.errorRetryable = false;
			if (this.licenseServer != null) {
				// The same arguments again record the caller's class loader and return if the
				// earlier call completed. If it didn't complete, the arguments are rejected.
				if (UtilitiesCommon.objectsEqual(this.licenseServer, licenseServer) 
						&& this.edition == edition && UtilitiesCommon.objectsEqual(this.repositoryId, repositoryId)) {
					this.startedContexts.add(Thread.currentThread().getContextClassLoader());
					if (isInitialized())
						return;
					throw new IllegalArgumentException("License manager is not configured correctly.");
				}
				throw new IllegalArgumentException("Cannot change the license server connection without first releasing the previous one.");		            
			} else if (UtilitiesCommon.isEmptyString(licenseServer) || UtilitiesCommon.isEmptyString(repositoryId) )
				throw new IllegalArgumentException(CommonMessages.getString("LicenseManager.license_server_not_set_CRRAM2004E")); //$NON-NLS-1$
			// Decides from the license server value whether the manager runs on an internal
			// license. That case skips the server connection and networking below.
			this.internalLicense = LicenseKey.decodeKey(licenseServer, repositoryId, "", DecodeKeyKind.validate) != -3L;
			// Added before validation finishes, so the loader is recorded even when this call
			// throws.
			this.startedContexts.add(Thread.currentThread().getContextClassLoader());
			this.repositoryId = repositoryId;
			if (edition == null)
				throw new IllegalArgumentException(CommonMessages.getString("LicenseManager.license_type_not_set_CRRAM2005E")); //$NON-NLS-1$
			if (edition != Feature.enterprise && edition != Feature.standard)							
				throw new IllegalArgumentException(
						MessageFormat.format(
								CommonMessages.getString("LicenseManager.invalidEdition"), //$NON-NLS-1$
								edition));
			this.licenseServer = licenseServer;
			this.edition = edition;
			// Internal licenses stop here: there is no connection data and initNetwork isn't
			// called.
			if (this.internalLicense) {
				this.initialized = Boolean.TRUE;
				return;
			}
			final LMConnectionData cd = startLicenseHandling();
			// The standard edition isn't allowed once a notification manager is set. The new
			// connection is released and shut down before throwing, so nothing stays checked out.
			if (edition == Feature.standard && isNetworked()) {
				releaseAllLicenses(cd, true);
				shuttingdown(); //quietly shutdown the connection data.
				throw new NoMoreLicenses(CommonMessages.getString("LicenseManager.nostandardreuse_CRRAM2007E"), //$NON-NLS-1$
						new StoredMessage(CommonMessages.class).addMessage("LicenseManager.nostandardreuse").getStoredMessage());
			}
			// Published only after the standard-edition check, so a rejected connection never
			// shows through connectionData.
			this.connectionData = cd;
			this.initialized = Boolean.TRUE;
			// Installs the listener and asks for masters of users registered before
			// initialization.
			initNetwork();
		} catch (LicenseManager.LicenseManagerException e) {
			this.errorRetryable = e.isRetryable();
			this.initError = new StoredMessage().addMessage("", e.getMessage()).getStoredMessage();
			throw e;
		} catch (FeatureNotFoundException e) {
			this.initError  = e.getStored();
			throw e;
		} catch (FeatureExpiredException e) {
			this.initError = e.getStored();
			throw e;
		} catch (RuntimeException e) {
			this.initError = new StoredMessage().addMessage("", e.getMessage()).getStoredMessage();
			throw e;
		} finally {
			// Any recorded failure forgets the license server. A later initialize then starts
			// fresh instead of taking the "same arguments" branch.
			if (this.initError != null)
				this.licenseServer = null;
		}
	}

	/**
	 * Returns the server's edition. If not {@linkplain #initialize(String, Feature, String) initialized}, then the standard edition is returned.
	 */
	public Feature getServerEdition() {
		return this.edition;
	}
	/**
	 * Returns the license server.
	 * @throws IllegalStateException if not initialized.
	 */
	public String getLicenseServer() {
		verifyInitialized();
		return this.licenseServer;
	}
	/** Starts the connection for the connection data. */
	protected abstract LMConnectionData startLicenseHandling() throws LicenseManagerException;
	/**
	 * Shuts the license manager down for the current context class loader. The manager is released once no started context class loaders remain.
	 */
	public synchronized void shutdown() {
		// Removes the caller's loader. The release happens only when the last loader leaves.
		this.startedContexts.remove(Thread.currentThread().getContextClassLoader());
		if (this.startedContexts.isEmpty())
			releaseManagerForce(false);
	}

	/**
	 * Ensures the license manager uses the given license server, edition and repository. If they differ, the current manager is released and
	 * replaced by a new manager which is then initialized.
	 * 
	 * @throws LicenseManagerException
	 * @throws NoMoreLicenses
	 * @throws FeatureNotFoundException
	 * @throws FeatureExpiredException
	 */
	public synchronized LicenseManager refreshLicenseManager(String licenseServer, Feature edition, String repositoryId) throws LicenseManagerException, NoMoreLicenses, FeatureNotFoundException, FeatureExpiredException {
		// Nothing to do when the same settings are already in effect.
		if (UtilitiesCommon.objectsEqual(this.licenseServer, licenseServer) 
				&& this.edition == edition && UtilitiesCommon.objectsEqual(this.repositoryId, repositoryId)
				&& isInitialized())
			return this;
		// null means never initialized, so there is nothing to release, and getManager returns
		// this same instance.
		if (this.initialized != null) //has state to refresh
			releaseManagerForce(true);
		// After releaseManagerForce(true) this is the replacement instance, which carries over the
		// users and started contexts.
		LicenseManager manager = getManager();
		manager.initialize(licenseServer, edition, repositoryId);
		return manager;
	}
	/**
	 * Forces the manager to release all licenses and shut down; afterwards it is no longer {@linkplain #isInitialized() initialized}. If
	 * {@code createNew} is {@code true} then a new instance, carrying over the started contexts and registered users, replaces this instance as the
	 * {@linkplain #instance}. Otherwise the instance is cleared.
	 */
	synchronized void releaseManagerForce(boolean createNew) {
		// Already released: just make sure this instance is no longer the singleton.
		if (this.initialized != null && !this.initialized.booleanValue()) {
			instance.compareAndSet(this, null);
			return;
		}
		NotificationManager networkedMgr = this.nmgr;
		try {
			// Marked released first, so isInitialized checks, including ServerDown handling, stop
			// using this manager while it shuts down.
			this.initialized = false;
			if (this.listener != null) {
				// Other servers are told before the listener is removed, so they drop their master
				// and slave ties with this server.
				this.nmgr.broadcast(REQUEST_MSG_ID, new ServerDown(), null, "...foreignServers...");
				this.nmgr.removeListener(this.listener);
				this.nmgr = null;
				this.listener = null;
			}
			LMConnectionData cd = this.connectionData;
			// Cleared before releasing so releaseAllLicenses() can't release the same connection
			// again.
			this.connectionData = null;
			if (cd != null)
				releaseAllLicenses(cd, true);
		} catch (Throwable e) {
			// On failure the same shutdown and replacement as below still run before the error is
			// rethrown, so the singleton never keeps pointing at a half-released manager.
			shuttingdown();
			if (createNew) {
				LicenseManager nlm = createManager();
				nlm.startedContexts.addAll(this.startedContexts);
				for (Entry<String, UserEntry> ueEntry : this.userToLicenses.entrySet()) {
					UserEntry ue = ueEntry.getValue();
					// Licenses belonged to this manager's connection. The user, nesting count and
					// master/slave state move to the new manager without them.
					ue.features.clear();
					nlm.userToLicenses.put(ueEntry.getKey(),  ue);
				}
				// The singleton is replaced only if this is still current. The networked manager
				// is handed over so the new instance rejoins the network.
				if (instance.compareAndSet(this, nlm) && networkedMgr != null)
					nlm.initForNetworked(networkedMgr);
			} else
				instance.compareAndSet(this, null);
			throw e; 
		}
		shuttingdown();
		if (createNew) {
			LicenseManager nlm = createManager();
			nlm.startedContexts.addAll(this.startedContexts);
			for (Entry<String, UserEntry> ueEntry : this.userToLicenses.entrySet()) {
				UserEntry ue = ueEntry.getValue();
				ue.features.clear();
				nlm.userToLicenses.put(ueEntry.getKey(),  ue);
			}
			if (instance.compareAndSet(this, nlm) && networkedMgr != null)
				nlm.initForNetworked(networkedMgr);
		} else {
			instance.compareAndSet(this, null);
		}
	}
	/**
	 * Releases all licenses without raising exceptions.
	 */
	void releaseAllLicenses() {
		// Uses the mode that logs instead of throwing.
		if (this.connectionData != null)
			releaseAllLicenses(this.connectionData, false);
	}
	/**
	 * Releases all the licenses to the server.
	 * @param raiseException if true and an issue occurs then a runtime exception is thrown.  Otherwise none is thrown but at least logged.
	 * @throws RuntimeException if an exception occurred and {@code raiseException} is true.
	 */
	protected abstract void releaseAllLicenses(LMConnectionData cd, boolean raiseException);
	/**
	 * Shutting down after the license manager has released the licenses.
	 */
	protected abstract void shuttingdown();
	/**
	 * Return true if the LicenseManager's server is shutdown i.e. not able to be used anymore.
	 * @return boolean - returns true if the LicenseManager's server has been shutdown.
	 */
	protected abstract boolean isShutdown();
	/** Tracks the last time in milliseconds a license was checked out */
	protected long timeLastLicenseCheckout = System.currentTimeMillis();
	/** Logs warning when the last checkout
	 * is longer than 500 milliseconds */
	protected static final long MAX_LICENSE_CHECKOUT_CHECKIN_TIME = 500;
	/** At this time if it goes beyond then the feature is reretrieved from the server if required. */
	private static final long NOT_FOUND_TIMEOUT = 3600000l;	
	/** Not found exceptions are kept around for an hour */
	private static class NotFoundMarker {
		/**
		 * Creation time. checkout discards the marker once NOT_FOUND_TIMEOUT (3,600,000 ms, one
		 * hour) has passed.
		 */
		public final long time = System.currentTimeMillis();
		private final String msg;	
		private final StoredMessage stored;
		private final boolean featureNotFound;
		private NotFoundMarker(String msg, StoredMessage stored, boolean featureNotFound) {
			this.msg = msg;
			this.stored = stored;
			this.featureNotFound = featureNotFound;
		}
		public NotFoundMarker(FeatureNotFoundException nfe) {
			this(nfe.getLocalizedMessage(), nfe.getStored(), true);
		}
		public NotFoundMarker(FeatureExpiredException fee) {
			this(fee.getLocalizedMessage(), fee.getStored(), false);
		}
		
		/**
		 * Each throw builds a fresh exception of the original kind with the cached message.
		 */
		public void throwException() throws FeatureNotFoundException, FeatureExpiredException {
			if (this.featureNotFound)
				throw new FeatureNotFoundException(this.msg, this.stored);
			throw new FeatureExpiredException(this.msg, this.stored);
		}
	}
	/** Tracks the features that are attempted to be allocated and their respective not found exception unless timed out then its removed. */ 
	private Map<Feature, NotFoundMarker> notFoundFeatures = new EnumMap<Feature, NotFoundMarker>(Feature.class);
	/**
	 * Check out a license.
	 * @param feature the feature to check out
	 * @param licenseCount the count to check out
	 * @param requiredAtRegistration
	 * @throws NoMoreLicenses, FeatureNotFoundException
	 */
	protected synchronized LMLicense checkout(Feature feature, int licenseCount, boolean requiredAtRegistration) throws LicenseManagerException, NoMoreLicenses, FeatureNotFoundException, FeatureExpiredException {
		if (isShutdown())
			throw new IllegalStateException("License manager has been closed. Try again to see if it has been recycled.");
		// A cached failure is thrown again for up to an hour without asking the license server.
		// featureNowFound clears it early.
		NotFoundMarker nfm = this.notFoundFeatures.get(feature);
		if (nfm != null) {
			if (System.currentTimeMillis() - nfm.time > NOT_FOUND_TIMEOUT) //passed, see if there's been a change...				
				this.notFoundFeatures.remove(feature);
			else
				nfm.throwException();
		}
		// Features not mapped for the server edition fail here and are cached like a not found
		// reported by the server.
		FeatureId featureId = FEATURE_IDS.get(getServerEdition()).get(feature);
		if (featureId == null) {
			StoredMessage stm = new StoredMessage(CommonMessages.class);
			stm.addMessage("LicenseManager.featurenotfound_CRRAM2002E", feature.toString()); //$NON-NLS-1$
			FeatureNotFoundException nfe = new FeatureNotFoundException( 
					MessageFormat.format(
							CommonMessages.getString("LicenseManager.featurenotfound_CRRAM2002E"), //$NON-NLS-1$
							feature.toString()),
							stm);
			this.notFoundFeatures.put(feature, new NotFoundMarker(nfe));
			throw nfe;
		}						

		// The timing covers only primCheckout.
		long current_time = System.currentTimeMillis();
		try {
			LMLicense license = primCheckout(featureId, feature, licenseCount, requiredAtRegistration); //throws NoMoreLicenses, FeatureNotFoundException
			long after_time = System.currentTimeMillis();
			long total_checkout_time = after_time - current_time;
			this.timeLastLicenseCheckout = after_time;
			// Over 500 ms logs a warning; faster checkouts log at info.
			if (total_checkout_time > MAX_LICENSE_CHECKOUT_CHECKIN_TIME) {
				LoggerHolder._instance.warn("license checkout took longer than " + MAX_LICENSE_CHECKOUT_CHECKIN_TIME +
						" millisecs. " + "Elapsed time = " + total_checkout_time + " millisecs" );
			} else {
				if (LoggerHolder._instance.isInfoEnabled())
				LoggerHolder._instance.info("license checkout elapsed time = " + total_checkout_time + " millisecs" );
			}
			return license;
		} catch (LicenseManagerException e) {
			if (LoggerHolder._instance.isEnabledFor(Level.WARN)) {

				// timeLastLicenseCheckout is only updated on success, so this shows how long it
				// has been since the last successful checkout.
				LoggerHolder._instance.warn("Time since last license checkout is " + (current_time - this.timeLastLicenseCheckout)/1000 + " secs. " + 
						" The last checkout occurred at " + DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG).format(new Date(this.timeLastLicenseCheckout)));

			}
			throw e;
		}
	}
	/**
	 * The subclass must provide this method to obtain the license.
	 * @param fid
	 * @param feature
	 * @param licenseCount
	 * @param requiredAtRegistration
	 * @throws LicenseManagerException
	 * @throws NoMoreLicenses
	 * @throws FeatureNotFoundException
	 * @throws FeatureExpiredException 
	 */
	protected abstract LMLicense primCheckout(FeatureId fid, Feature feature, int licenseCount, boolean requiredAtRegistration) throws LicenseManagerException, NoMoreLicenses, FeatureNotFoundException, FeatureExpiredException;
	/** Clears the cached not found state for the feature. */
	protected synchronized void featureNowFound(Feature feature) {
		this.notFoundFeatures.remove(feature);
	}
	/**
	 * Throws the no more licenses exception for the feature.
	 * @param featureId
	 * @throws NoMoreLicenses
	 */
	protected void throwMaxUsers(FeatureId featureId) throws NoMoreLicenses {
		//$NON-NLS-START$
		StoredMessage stm = new StoredMessage(CommonMessages.class);
		stm.addMessage("LicenseManager.nomorelicenses_CRRAM2001E", featureId.getFeatureDisplayNameStored(stm)); //$NON-NLS-1$
		//$NON-NLS-END$
		throw new NoMoreLicenses(MessageFormat.format(
						CommonMessages.getString("LicenseManager.nomorelicenses_CRRAM2001E"),  //$NON-NLS-1$
						featureId.getFeatureDisplayName()),
						stm);
	}
	/**
	 * Throws the not found so that the subtype doesn't have to always generate it.
	 */
	protected void throwNoFeatures(FeatureId featureId, Feature feature) throws FeatureNotFoundException {
		StoredMessage stm = new StoredMessage(CommonMessages.class);
		stm.addMessage("LicenseManager.featurenotfound_CRRAM2002E", featureId.getFeatureDisplayNameStored(stm)); //$NON-NLS-1$
		FeatureNotFoundException nfe = new FeatureNotFoundException( 
				MessageFormat.format(
						CommonMessages.getString("LicenseManager.featurenotfound_CRRAM2002E"), //$NON-NLS-1$
						featureId.getFeatureDisplayName()),
						stm);
		if (feature != null) //only cache local checkouts.
			this.notFoundFeatures.put(feature, new NotFoundMarker(nfe));
		throw nfe;
	}
	protected void throwFeatureExpired(FeatureId featureId, Feature feature) throws FeatureExpiredException {
		StoredMessage stm = new StoredMessage(CommonMessages.class);
		stm.addMessage("LicenseManager.featureExpired_CRRAM2003E", featureId.getFeatureDisplayNameStored(stm)); //$NON-NLS-1$
		final FeatureExpiredException fee = new FeatureExpiredException(
				MessageFormat.format(
						CommonMessages.getString("LicenseManager.featureExpired_CRRAM2003E"),  //$NON-NLS-1$
						featureId.getFeatureDisplayName()),
						stm);
		// Cached like a not found, but with featureNotFound false, so throwException rebuilds a
		// FeatureExpiredException.
		this.notFoundFeatures.put(feature, new NotFoundMarker(fee));
		throw fee;
	}

	/**
	 * Return debug information on the LicenseMgr object.
	 * 
	 * @return String containing information on how the LicenseMgr object is connected, i.e., the connection identification, internal license, or
	 *               no connection.
	 **/
	public String toString() {
		LMConnectionData cd = this.connectionData;
		// An initialized internal license has no connection data, which is why that case is
		// checked before cd is used.
		if (!isInitialized())
			return new StringBuilder(super.toString())
			.append(" Not connected.")
			.toString();
		else if (this.internalLicense)
			return new StringBuilder(super.toString())
			.append(" Internal license.")
			.toString();
		else	
			return new StringBuilder(super.toString())
			.append(' ').append(cd.getIdentification())
			.toString();
	}

	private void verifyInitialized() {
		if (!isInitialized())
			throw new IllegalStateException("License manager is not initialized.");
	}
	
	/**
	 * Returns the licenses reported by the server as available for the feature
	 * @throws FeatureNotFoundException if the provided feature isn't supported or isn't known to the license server.
	 */
	public abstract int getAvailableLicenses(Feature feature) throws LicenseManagerException, FeatureNotFoundException; 
	/**
	 * Returns the licenses in use as reported by the server.
	 * @throws FeatureNotFoundException if the provided feature isn't supported or isn't known to the license server.
	 */
	public abstract int getInuseLicenses(Feature feature) throws LicenseManagerException, FeatureNotFoundException;
	
	/**
	 * Represents a successful checkout of a license that can be checked in once.
	 */
	protected abstract static class LMLicense {
		private boolean checkedIn = false;
		private final int count;
		private final boolean requiredAtRegistration;
		public LMLicense(int count, boolean requiredAtRegistration) {
			this.count = count;
			this.requiredAtRegistration = false;
		}		
		public boolean isRequiredAtRegistration() {
			return this.requiredAtRegistration;
		}
		public int getCount() {
			return this.count;
		}
		/**
		 * A second checkin is ignored. The flag is set only after primCheckin returns, so a
		 * failing primCheckin leaves the license checked out.
		 */
		final public void checkin() {
			if (isCheckedIn())
				return;
			primCheckin();
			this.checkedIn = true;
		}
		protected abstract void primCheckin();
		public boolean isCheckedIn() {
			return this.checkedIn;
		}
	}
	/** A license representing a remote server's use. */
	class RemoteLicense extends LMLicense {
		public RemoteLicense() {
			// Count 1. The real checkout is held by the master server.
			super(1, false);
		}
		@Override
		protected void primCheckin() {
			//the server that checks it out maintains that.
		}
	}
	/** A license not obtained from the license server. */
	protected class InternalLicense extends LMLicense {
		public InternalLicense(int count, boolean requiredAtRegistration) {
			super(count, requiredAtRegistration);
		}		
		@Override
		protected void primCheckin() {
			//nothing to check in.
		}
	}
	/** State data for the user. */
	static final class UserEntry {
		/** Protects the data when changing externally */
		public ReentrantLock lock = new ReentrantLock();
		/** The local registration nesting count; zero when the user is no longer registered locally. */
		public volatile int inuseCount = 1;
		/** The licenses held for the user by feature.
		 * This is really low concurrency so small and tightly controlled;
		 * as configured not expecting it to exceed half a dozen features.
		 */
		public ConcurrentMap<Feature, LMLicense> features = new ConcurrentHashMap<Feature, LMLicense>(2, 0.75f, 2);
		/** Represent the master server which controls this user and their licenses. */
		public String master;
		/** The slaves and whether they are active for the user. */
		public Map<String, Boolean> slavesStatus = Collections.emptyMap();
		/** The slaves names */
		public String[] slaves;
		
		/**
		 * The shared empty map is swapped for a mutable one on first use. slaves is rebuilt only
		 * when a new server is added, since a status change doesn't alter the names. Callers hold
		 * lock.
		 */
		public void setSlaveStatus(String slave, boolean active) {
			if (this.slavesStatus.isEmpty())
				this.slavesStatus = new HashMap<String, Boolean>(2);
			if (this.slavesStatus.put(slave, active) == null)
				this.slaves = this.slavesStatus.keySet().toArray(new String[this.slavesStatus.size()]); 
		}
	}
	/** Tracks users who are registered and by effect, their license allocations. */
	ConcurrentMap<String, UserEntry> userToLicenses = new ConcurrentHashMap<String, UserEntry>(1000);
	/**
	 * Maps a session WAR id to the user authenticated there. Kept apart from userToLicenses.
	 */
	ConcurrentMap<String, String> sessionWarIdToUserid = new ConcurrentHashMap<String, String>(1000);
	
	/**
	 * Returned for internal licenses, where every feature counts as allocated.
	 */
	private static final Set<Feature> INTERNAL_ALLOCATED = Collections.unmodifiableSet(EnumSet.allOf(Feature.class));

	/** The network transport protocol. */
	private NotificationManager nmgr;
	private static final String REQUEST_MSG_ID = "c.i.ram.lm.request";
	private NotificationManager.MessageListener<RemoteRequest> listener;
	/**
	 * Below any real priority, so WhoMyMasterReceive never picks the sender.
	 */
	private static final Integer NOT_ME_PRIORITY = -1;

	/**
	 * Registers the user, or increases the user's nesting count if already registered.
	 * @return the new nesting count.
	 */
	public int registerUser(String userid) {
		// Registration is allowed before the first initialize (null), and initNetwork picks those
		// users up later. After release it throws.
		if (this.initialized != null)
			verifyInitialized();
		UserEntry userEntry = userToLicenses.get(userid);
		if (userEntry == null) {
			// A new UserEntry starts with nesting count 1. It is locked before publishing, so a
			// concurrent caller that finds it waits until the master request is sent.
			UserEntry nentry = new UserEntry();
			nentry.lock.lock();
			try {
				if ((userEntry = userToLicenses.putIfAbsent(userid, nentry)) == null) {
					if (isUserLogging())
						userLog(new StringBuilder("Registering a user locally for user ")
						.append(userid)
						.toString());
					// Asks the other servers whether one of them should be this user's master.
					if (isInitialized() && isNetworked())
						broadcastMasterRequest(userid, nentry);
					return nentry.inuseCount;
				}		
			} finally {
				nentry.lock.unlock();
			}
		}
		userEntry.lock.lock();
		try {
			// An entry at count 0 is still live while it has a master or slaves. Incrementing from
			// 0 registers the user again on top of that state.
			if (userEntry.inuseCount > 0 || userEntry.master != null || !userEntry.slavesStatus.isEmpty()) { 
				if (isUserLogging())
					userLog(new StringBuilder("Registering user ")
					.append(userid)
					.append(" new nesting count ")
					.append(userEntry.inuseCount + 1)
					.toString());
				return ++userEntry.inuseCount;
			} else {
				if (isUserLogging())
					userLog(new StringBuilder("Deregistering an apparently dead user ")
					.append(userid)
					.append(" to allow a valid re-register.")
					.toString());
				// A dead entry (count 0, no master, no slaves) is removed here. The decrement
				// takes it to -1, it is reset to 0 and removed, and the retry below then creates a
				// fresh entry.
				deregisterUserEntry(userid, userEntry);
			}
		} finally {
			userEntry.lock.unlock();
		}
		// Reached only after a dead entry was removed.
		return registerUser(userid);
	}
	private boolean isUserLogging() {
		return LoggerHolder._instance.isDebugEnabled() || LoggerHolder._user.isInfoEnabled();
	}
	private void userLog(String msg) {
		LoggerHolder._instance.debug(msg);
		LoggerHolder._user.info(msg);
	}
	/** Decreases the user's nesting count, deregistering the user when it drops to zero. */
	public int deregisterUser(String userid) {
		UserEntry userEntry = userToLicenses.get(userid);
		if (userEntry != null) {
			return deregisterUserEntry(userid, userEntry);
		}
		return 0;
	}
	/** Deregister worker */
	private int deregisterUserEntry(String userid, UserEntry userEntry) {
		userEntry.lock.lock();
		// The decrement below can take a count of 0 to -1; it is reset to 0 right after.
		try {
			//a.k.a. logout.
			if (--userEntry.inuseCount > 0) {
				if (isUserLogging())
					userLog(new StringBuilder("Deregistering user ")
					.append(userid)
					.append(" with new nesting count ")
					.append(userEntry.inuseCount)
					.toString());
				 return userEntry.inuseCount;
			}
			// Clamped so repeated deregistration never goes below zero.
			userEntry.inuseCount = 0;
			if (userEntry.master == null) {
				// Inactive slaves don't hold the user. Only an active slave keeps the entry alive
				// on the master.
				if (!userEntry.slavesStatus.containsValue(Boolean.TRUE)) { //all done...
					if (isUserLogging())
						userLog(new StringBuilder("Deregister a user locally for user ").append(userid).toString());
					// The two-argument remove drops only this exact entry, never a newer one
					// registered under the same id.
					userToLicenses.remove(userid, userEntry);
					userEntry.inuseCount = 0;
					for (LMLicense license : userEntry.features.values())
						license.checkin();
					//tell the inactive slaves to deregister the user too.
					if (!userEntry.slavesStatus.isEmpty()) 
						nmgr.broadcast(REQUEST_MSG_ID,
								new MasterLicenses(userid),
								null,
								userEntry.slaves);
				} else
					if (LoggerHolder._instance.isDebugEnabled())
						LoggerHolder._instance.debug(new StringBuilder("Deregister user request but has slaves to user ").append(userid).toString());
			} else {
				if (LoggerHolder._instance.isDebugEnabled())
					LoggerHolder._instance.debug(new StringBuilder("Deregister user remote to user ").append(userid).toString());
				// The slave keeps its entry at count 0 with the master set. Its licenses stay as
				// RemoteLicense placeholders until the master sends a deregistering
				// MasterLicenses.
				nmgr.broadcast(REQUEST_MSG_ID,
						new SlaveInactive(userid),
						null,
						userEntry.master);
			}
		} finally {
			userEntry.lock.unlock();
		}				
		return 0;
	}

	
	/** Returns, if any, the user currently authenticated against the war id. */
	public String getUseridForSession(String sessionWARId) {
		return this.sessionWarIdToUserid.get(sessionWARId);
	}
	/** Sets, if any, the user currently authenticated against the war id. */
	public String setUseridForSession(String sessionWARId, String userid) {
		// Empty or null ids are ignored and return null.
		if (UtilitiesCommon.isEmptyString(sessionWARId))
			return null;
		// A null user removes the mapping.
		if (userid == null) {
			String old = this.sessionWarIdToUserid.remove(sessionWARId);
			if (isUserLogging())
				userLog(new StringBuilder("Removing sessionWARId ")
				.append(sessionWARId)
				.append(" had userid ")
				.append(old)
				.toString());
			return old;
		} else {
			String old = this.sessionWarIdToUserid.put(sessionWARId, userid);
			if (isUserLogging()) {
				if (old != null)
					userLog(new StringBuilder("SessionWARId ")
					.append(sessionWARId)
					.append(" has userid ")
					.append(userid)
					.append(" set into it replacing userid ")
					.append(old)
					.toString());
				else
					userLog(new StringBuilder("SessionWARId ")
					.append(sessionWARId)
					.append(" has userid ")
					.append(userid)
					.append(" set into it.")
					.toString());
			}
			return old;
		}
	}
	/**
	 * Returns if the feature is allocated to the user. Always true for an internal license.
	 */
	public boolean isLicenseAllocated(String userid, Feature feature) {
		verifyInitialized();
		if (this.internalLicense)
			return true;
		UserEntry userEntry = userToLicenses.get(userid);
		if (userEntry != null)
			return userEntry.features.containsKey(feature);
		return false;
	}
	/**
	 * Returns the license features allocated for the user. For an internal license all features are returned.
	 * @param userid not {@code null} or an empty string.
	 * @return {@link Set} of {@link Feature}. The returned set is meant to be read only.
	 */
	public Set<Feature> getAllocatedLicenses(String userid) {
		verifyInitialized();
		if (this.internalLicense)
			return INTERNAL_ALLOCATED;
		UserEntry userEntry = userToLicenses.get(userid);
		if (userEntry != null) {
			Set<Feature> features = userEntry.features.keySet();			
			// A copy, so the caller doesn't see later changes. EnumSet.copyOf throws on an empty
			// collection that isn't an EnumSet, hence the empty check.
			return features.isEmpty()? Collections.<Feature>emptySet() : EnumSet.copyOf(features);
		}
		return Collections.emptySet();
	}
	/**
	 * Returns if the user is registered. If not then allocation calls will just return {@link Allocated#notRegistered}.
	 * @param userid not {@code null} or an empty string.
	 */
	public boolean isUserRegistered(String userid) {
		verifyInitialized();
		UserEntry ue = this.userToLicenses.get(userid);
		if (ue == null)
			return false;
		// Entries at count 0, kept for master or slave bookkeeping, count as not registered.
		if (ue.inuseCount > 0)
			return true;
		return false;
	}
	/**
	 * Allocates the feature to the user if not already allocated. When another server is the user's master, the allocation is requested from it.
	 * @param userid not {@code null} or an empty string.
	 * @param feature the feature to allocate.
	 * @param requiredAtRegistration passed to the license checkout.
	 * @return {@link Allocated} to represent the success or lack thereof for the allocation.
	 * @throws NoMoreLicenses
	 *             Failed to obtain a feature.
	 * @throws FeatureExpiredException
	 *             The feature expired
	 * @throws FeatureNotFoundException
	 *             The feature doesn't exist.
	 */
	public Allocated allocateLicense(String userid, Feature feature, boolean requiredAtRegistration) throws LicenseManagerException, NoMoreLicenses, FeatureNotFoundException, FeatureExpiredException {
		verifyInitialized();
		if (this.internalLicense)
			return Allocated.wasAllocated;
		UserEntry userEntry = userToLicenses.get(userid);
		if (userEntry != null) {
			userEntry.lock.lock();
			try {
				// Entries at count 0 exist only for master/slave bookkeeping.
				if (userEntry.inuseCount <= 0) return Allocated.notRegistered;
				if (userEntry.features.containsKey(feature))
					return Allocated.wasAllocated;
				if (userEntry.master == null) {
					// checkout runs under both the user lock and the manager monitor. If it
					// throws, nothing is stored.
					userEntry.features.put(feature, checkout(feature, 1, requiredAtRegistration));
					if (isUserLogging())
						userLog(new StringBuilder("Allocate locally to user ")
						.append(userid)
						.append(" for license ")
						.append(FEATURE_IDS.get(getServerEdition()).get(feature).getFeatureDisplayName())
						.toString());
					// Every slave, active or not, gets the new feature list.
					if (!userEntry.slavesStatus.isEmpty()) {
						if (LoggerHolder._instance.isDebugEnabled())
							LoggerHolder._instance.debug(
									new StringBuilder("Allocate license master, tell slaves to user ")
									.append(userid)
									.toString());
						broadcastMasterLicenses(userid, userEntry);
					}
					return Allocated.allocated;
				}
				if (LoggerHolder._instance.isDebugEnabled())
					LoggerHolder._instance.debug(new StringBuilder("Allocate request to remote server ")
					.append(userEntry.master)
					.append(" for user ")
					.append(userid)
					.append(" for license ")
					.append(FEATURE_IDS.get(getServerEdition()).get(feature).getFeatureDisplayName())
					.toString());
				try {
					// A synchronous request to the master made while holding the user lock,
					// waiting up to TIME_OUT (10) seconds. Other threads working on this user
					// block until it returns.
					SlaveAllocationResponse slaveResponse = 
							this.nmgr.send(REQUEST_MSG_ID,
									new SlaveNeedLicense(userid, feature),
									new NotificationManager.Send<SlaveAllocationResponse, List<SlaveAllocationResponse>>() {
								@Override
								protected SlaveAllocationResponse doMessageReceived(String fromServerID, String returnMsgID, List<SlaveAllocationResponse> data, boolean local) {
									if (!data.isEmpty())
										return data.get(0);
									return null;
								}
							},
							TIME_OUT, TimeUnit.SECONDS, userEntry.master);
					// A reply without content is treated as allocated.
					if (slaveResponse == null)
						return Allocated.allocated;
					return slaveResponse.getResponse();
				} catch (InterruptedException e) {
				    // Checked failures are wrapped as RuntimeException, so callers see them
				    // outside the declared exceptions.
				    throw new RuntimeException(e);
				} catch (TimeoutException e) {
					throw new RuntimeException("Time out on request for license. Server not responding.");
				} catch (ExecutionException e) {
					throw new RuntimeException(e.getCause());
				}
			} finally {
				userEntry.lock.unlock();
			}
		}
		return Allocated.notRegistered;
	}
	/**
	 * Deallocates the feature from the user. Ignored if the user isn't registered, doesn't have the feature or the user's licenses are shared with
	 * other servers.
	 */
	public void deallocateLicense(String userid, Feature feature) {
		if (this.internalLicense) //ignore
			return;
		UserEntry userEntry = userToLicenses.get(userid);
		if (userEntry != null) {
			userEntry.lock.lock();
			try {
				if (userEntry.inuseCount <= 0) //not registered
					return;
				if (userEntry.master != null || !userEntry.slavesStatus.isEmpty()) //owning server is responsible for the master registration reclaim.
					return;
				LMLicense license = userEntry.features.remove(feature);
				if (license != null) {
					license.checkin();
					if (isUserLogging())
						userLog(new StringBuilder("Deallocated license locally for user ")
						.append(userid)
						.append(" for ")
						.append(FEATURE_IDS.get(getServerEdition()).get(feature).getFeatureDisplayName())
						.toString());
				}
			} finally {
				userEntry.lock.unlock();
			}
		}
	}
	/**
	 * Promote a user license from one feature to another.
	 * @param userid the user to promote.
	 * @param fromFeature the current feature to retire.
	 * @param toFeature the feature to allocate.
	 * @return {@code true} if the promotion was successful, {@code false} if the user isn't registered.
	 * @throws LicenseManagerException failed to allocate the new feature due to a server error.
	 * @throws NoMoreLicenses there wasn't enough licenses to promote.
	 * @throws FeatureExpiredException the feature expired
	 * @throws FeatureNotFoundException the feature couldn't be found.
	 */
	public boolean promoteLicense(String userid, Feature fromFeature, Feature toFeature) throws LicenseManagerException, NoMoreLicenses, FeatureNotFoundException, FeatureExpiredException {
		verifyInitialized();
		if (this.internalLicense)
			return true;
		UserEntry userEntry = userToLicenses.get(userid);
		if (userEntry != null) {
			userEntry.lock.lock();
			boolean tokenToTokenPromotion = false;
			try {
				if (userEntry.inuseCount <= 0) return false;
				if (userEntry.master == null) {
					// Token to token: the old token is returned first so its tokens are free for
					// the new checkout. The finally puts it back if the new checkout fails.
					if (toFeature.isToken() && fromFeature.isToken()) {
						LMLicense license = userEntry.features.remove(fromFeature);
						if (license != null) {
							license.checkin();
							tokenToTokenPromotion = true;
						}
					}
					// For other promotions the checkout comes first, so a failure leaves the old
					// license in place.
					if (!userEntry.features.containsKey(toFeature)) //sanity check and avoid over-count of license.
						userEntry.features.put(toFeature, checkout(toFeature, 1, false));
					if (!tokenToTokenPromotion) {
						LMLicense license = userEntry.features.remove(fromFeature);
						if (license != null) {
							license.checkin(); 
						}
					}
					if (isUserLogging())
						userLog(new StringBuilder("Promoted locally for user ")
						.append(userid)
						.append(" from license ")
						.append(FEATURE_IDS.get(getServerEdition()).get(fromFeature).getFeatureDisplayName())
						.append(" to license ")
						.append(FEATURE_IDS.get(getServerEdition()).get(toFeature).getFeatureDisplayName())
						.toString());
					// Cleared so the finally doesn't put the old token back after a success.
					tokenToTokenPromotion = false;
					return true;
				} else { //ask the master to promote
					try {
						final SlaveAllocationResponse response = 
								this.nmgr.send(REQUEST_MSG_ID,
										new SlaveNeedPromotion(userid, fromFeature, toFeature),
										new NotificationManager.Send<SlaveAllocationResponse, List<SlaveAllocationResponse>>() {
									@Override
									protected SlaveAllocationResponse doMessageReceived(String fromServerID, String returnMsgID, List<SlaveAllocationResponse> data, boolean local) {
										if (!data.isEmpty())
											return data.get(0);
										return null;
									}
								},
								TIME_OUT, TimeUnit.SECONDS, userEntry.master);
						if (response == null)
							return true;
						// Any answer other than notRegistered counts as success. Exceptions
						// rebuilt by getResponse propagate to the caller.
						return response.getResponse() != Allocated.notRegistered;
					} catch (InterruptedException e) {
					    throw new RuntimeException(e);
					} catch (TimeoutException e) {
						throw new RuntimeException("Time out on request for license. Server not responding.");
					} catch (ExecutionException e) {
						throw new RuntimeException(e.getCause());
					}
				}
			} finally { //Restore the released token license if the promotion didn't complete.
				if (tokenToTokenPromotion)
					userEntry.features.put(fromFeature, checkout(fromFeature, 1, false));
				userEntry.lock.unlock();
			}
		}
		return false;
	}
	/**
	 * Sets the notification manager used to communicate with other servers, replacing any listener of a previous one.
	 */
	synchronized void initForNetworked(NotificationManager nmgr) {
		// The same manager again is a no-op. Otherwise the old listener is dropped before
		// switching.
		if (nmgr == this.nmgr)
			return;
		if (this.listener != null) {
			this.nmgr.removeListener(this.listener);
			this.listener = null;
		}
		this.nmgr = nmgr;
		// Before initialize, the listener is installed later, when initialize calls initNetwork.
		if (isInitialized())
			initNetwork();
	}
	/** Worker */
	private synchronized void initNetwork() {
		// Internal licenses don't take part in networking.
		if (this.nmgr == null || this.internalLicense)
			return;
		this.listener = new NotificationManager.MessageListener<RemoteRequest>(REQUEST_MSG_ID) {
			@Override
			protected boolean messageReceived(String fromServerID, String returnMsgID, RemoteRequest data, boolean local) {
				if (data != null)
					data.process(LicenseManager.this, getNotificationManager(), returnMsgID, fromServerID);
				return false; //long running subscription.
			}
		};
		// Long.MAX_VALUE seconds keeps the subscription until releaseManagerForce or
		// initForNetworked removes it.
		this.nmgr.addListener(this.listener, Long.MAX_VALUE, TimeUnit.SECONDS);
		//Ask who the master is for local users without a master.
		for (Entry<String, UserEntry> entry : this.userToLicenses.entrySet()) {
			UserEntry ue = entry.getValue();
			ue.lock.lock();
			try {				
				// Users that already have a master are settled.
				if (ue.master == null)
					broadcastMasterRequest(entry.getKey(), entry.getValue());		
			} finally {
				ue.lock.unlock();
			}
		}

	}
	private boolean isNetworked() {
		return this.nmgr != null;
	}
	
	/**
	 * The priority of this server for the user, from the user id's hash and this server's random identification, in the range 0 to 999. The
	 * server with the highest priority becomes the user's master.
	 */
	int priority(String userid) {
		// Example: a user id hash of 10 with ident 5 gives 10 * 31 + 5 = 315, so priority 315.
		// Each server has its own ident, so masters are spread across servers rather than all
		// landing on one.
		return Math.abs(userid.hashCode() * 31 + this.ident.intValue()) % 1000;
	}
	/**
	 * Asks another server for its priority for a user. A server without a master for the user replies with its priority if it is higher than
	 * the slave's, otherwise it replies that it isn't a candidate and asks for a master itself.
	 */
	private static class WhoMyMaster implements RemoteRequest {
		private final String userid;
		private final int slavePriority;
		/**
		 * @param userid the user.
		 * @param slavePriority the calculated priority of the requesting server.
		 */
		private WhoMyMaster(String userid, int slavePriority) {
			this.userid = userid;
			this.slavePriority = slavePriority;
		}
		@Override
		public void process(LicenseManager lm, NotificationManager nmgr, String returnMsgid, String fromServer) {
			UserEntry userEntry = lm.userToLicenses.get(this.userid);
			if (userEntry != null) {
				userEntry.lock.lock();
				try {
					if (userEntry.master != null)
						; //some other server is actually in charge of the user..
					else {  
						int myPriority = lm.priority(this.userid);
						// Replies with a priority only when strictly higher, so a tie never makes
						// this server the master.
						if (this.slavePriority < myPriority)
							//Located a possible owner...
							nmgr.broadcast(returnMsgid, Integer.valueOf(myPriority), null, fromServer);
						else {
							nmgr.broadcast(returnMsgid, NOT_ME_PRIORITY, null, fromServer);
							// This server can't outrank the requester, so it looks for a master of
							// its own.
							lm.broadcastMasterRequest(this.userid, userEntry);
						}
					}
				} finally {
					userEntry.lock.unlock();
				}
			} else  //unknown user
				nmgr.broadcast(returnMsgid, NOT_ME_PRIORITY, null, fromServer);
		}
		@Override
		public String toString() {
			return new StringBuilder(super.toString())
			.append(" for ").append(this.userid)
			.append(" server slave priority ").append(this.slavePriority)
			.toString();
		}
	}
	private static Set<Feature> createCopy(Collection<Feature> features) {
		// EnumSet.copyOf throws on an empty plain collection, so empty input gives an immutable
		// empty set.
		return !features.isEmpty()? EnumSet.copyOf(features) : Collections.<Feature>emptySet();
	}
	protected abstract SlaveAllocationResponse createSlaveResponse(LicenseManagerException e);
	/**
	 * Asks the master to allocate licenses for the user on behalf of a slave, optionally releasing others.
	 */
	private static class SlaveNeedLicense implements RemoteRequest {
		private final String userid;
		private final Set<Feature> features;
		private final Collection<Feature> removeFeatures;
		/**
		 * @param userid
		 * @param features
		 */
		public SlaveNeedLicense(String userid, Feature... features) {
			this.userid = userid;
			// With features, an EnumSet is filled. Empty varargs leave the immutable empty set,
			// which addAll leaves unchanged because there is nothing to add.
			this.features = features.length != 0? EnumSet.<Feature>noneOf(Feature.class) : Collections.<Feature>emptySet();
			Collections.addAll(this.features, features);
			this.removeFeatures = Collections.emptySet();
		}
		protected  SlaveNeedLicense(String userid, Collection<Feature> features, Collection<Feature> removeFeatures) {
			this.userid = userid;
			this.features = LicenseManager.createCopy(features);
			this.removeFeatures = LicenseManager.createCopy(removeFeatures);
		}
		@Override
		public void process(LicenseManager lm, NotificationManager nmgr, String returnMsgid, String fromServer) {	
			UserEntry ue = lm.userToLicenses.get(this.userid);
			if (ue != null) {
				ue.lock.lock();
				try {
					// Only the master acts. A server that isn't the master does nothing and sends
					// no reply.
					if (ue.master == null) {
						boolean allAllocated = true;
						boolean anyChanges = false;
						// The requester becomes, or stays, an active slave before the checkouts.
						ue.setSlaveStatus(fromServer, true);
						List<SlaveAllocationResponse> returns = returnMsgid == null? Collections.<SlaveAllocationResponse>emptyList() : new ArrayList<SlaveAllocationResponse>(this.features.size());
						// Each feature is tried on its own. A failure for one adds an exception
						// response in its place and doesn't stop the rest.
						for (Feature feature : this.features) {
							try {
								Allocated allocated = Allocated.wasAllocated;
								if (!ue.features.containsKey(feature)) {
									ue.features.put(feature, lm.checkout(feature, 1, false));
									anyChanges = true;
									allocated = Allocated.allocated;
								}								
								returns.add(new SlaveAllocationAllocatedResponse(allocated));
							} catch (NoMoreLicenses e) {
								allAllocated = false;
								if (returnMsgid != null)
									returns.add(new SlaveAllocationExceptionResponse(NoMoreLicenses.class, e.getStored()));
							} catch (FeatureNotFoundException e) {
								allAllocated = false;
								if (returnMsgid != null)
									returns.add(new SlaveAllocationExceptionResponse(FeatureNotFoundException.class, e.getStored()));
							} catch (FeatureExpiredException e) {
								allAllocated = false;
								if (returnMsgid != null)
									returns.add(new SlaveAllocationExceptionResponse(FeatureExpiredException.class, e.getStored()));
							} catch (LicenseManagerException e) {
								allAllocated = false;
								if (returnMsgid != null)
									returns.add(lm.createSlaveResponse(e));
							}
						}
						if (allAllocated && !this.removeFeatures.isEmpty()) { //if an error occurred then the promotion isn't successful.
							for (Feature removeFeature : this.removeFeatures) {
								LMLicense rLicense = ue.features.remove(removeFeature);
								if (rLicense != null) {									
									anyChanges = true;
									rLicense.checkin();
								}
							}
						}
						// Changes go to every slave, including the requester.
						if (anyChanges) {//tell slaves
							lm.broadcastMasterLicenses(this.userid, ue);
						}
						if (returnMsgid != null) {
								// Without changes only the requester is sent the current list,
								// ahead of the reply, so its RemoteLicense placeholders match the
								// master.
								if (!anyChanges) //tell the requesting slave the current licenses
								nmgr.broadcast(REQUEST_MSG_ID,
								new MasterLicenses(this.userid, ue.features.keySet()),
								null, fromServer);
							// The cast is needed by broadcast; returns is an ArrayList whenever
							// returnMsgid is set.
							nmgr.broadcast(returnMsgid, (Serializable) returns, null, fromServer);							
						}
						if (lm.isUserLogging()) {
							StringBuilder msg = new StringBuilder(500);
							
							if (this.removeFeatures.isEmpty()) {
								msg.append("Allocated master license(s) on behalf of the server ");
								msg.append(fromServer);
								msg.append(" for user ");
								msg.append(this.userid);
								msg.append(" for license(s) ");
								boolean first = true;
								for (Feature feature : this.features) {
									if (first)
										first = false;
									else
										msg.append(", ");
									msg.append(FEATURE_IDS.get(lm.getServerEdition()).get(feature).getFeatureDisplayName());
								} 
							} else {
								msg.append("Promoted master license(s) on behalf of the server ");
								msg.append(fromServer);
								msg.append(" for user ");
								msg.append(this.userid);
								msg.append(" from license(s) ");
								boolean first = true;
								for (Feature feature : this.removeFeatures) {
									if (first)
										first = false;
									else
										msg.append(", ");
									msg.append(FEATURE_IDS.get(lm.getServerEdition()).get(feature).getFeatureDisplayName());
								}
								msg.append(" to license(s) ");
								first = true;
								for (Feature feature : this.features) {
									if (first)
										first = false;
									else
										msg.append(", ");
									msg.append(FEATURE_IDS.get(lm.getServerEdition()).get(feature).getFeatureDisplayName());
								}
							}
							lm.userLog(msg.toString());
						}
					} //else not the master, do nothing
				} finally {
					ue.lock.unlock();
				}
			} else if (returnMsgid != null) { //not registered...
				// A single notRegistered answer, which the WhoMyMasterReceive ack listener takes
				// as the cue to revert.
				nmgr.broadcast(returnMsgid, 
						(Serializable) Collections.singletonList(new SlaveAllocationAllocatedResponse(Allocated.notRegistered)), 
						null, fromServer);
			}
		}
	}
	/**
	 * Asks the master to promote the user from one feature to another.
	 */
	private static class SlaveNeedPromotion extends SlaveNeedLicense {
		public SlaveNeedPromotion(String userid, Feature fromFeature, Feature toFeature) {
			super(userid, Collections.singleton(toFeature), Collections.singleton(fromFeature));
		}		
	}
	protected static abstract class SlaveAllocationResponse implements Serializable {
		private SlaveAllocationResponse() {
		}
		protected abstract Allocated getResponse() throws LicenseManagerException, NoMoreLicenses, FeatureNotFoundException, FeatureExpiredException;
	}
	protected static class SlaveAllocationAllocatedResponse extends SlaveAllocationResponse {
		private final Allocated allocation;
		protected SlaveAllocationAllocatedResponse(Allocated allocation) {
			this.allocation = allocation;
		}
		@Override
		protected Allocated getResponse() {
			return this.allocation;
		}
	}
	protected static class SlaveAllocationExceptionResponse extends SlaveAllocationResponse {
		protected final Class<? extends Exception> exceptionType;
		protected final StoredMessage message;
		protected SlaveAllocationExceptionResponse(Class<? extends Exception> exceptionType, StoredMessage message) {
			this.exceptionType = exceptionType;
			this.message = message;
		}
		@Override
		protected Allocated getResponse() throws NoMoreLicenses, FeatureNotFoundException, FeatureExpiredException, LicenseManagerException {
			// Rebuilds on the slave the exception the master hit, from its class and stored
			// message. LicenseManagerException answers come from createSlaveResponse, and any
			// other type becomes a RuntimeException.
			if (this.exceptionType == NoMoreLicenses.class)
				throw new NoMoreLicenses(AbstractMessages.formatStoredMessage(this.message)[0], this.message);
			else if (this.exceptionType == FeatureNotFoundException.class)
				throw new FeatureNotFoundException(AbstractMessages.formatStoredMessage(this.message)[0], this.message);
			else if (this.exceptionType == FeatureExpiredException.class)
				throw new FeatureExpiredException(AbstractMessages.formatStoredMessage(this.message)[0], this.message);
			else
				throw new RuntimeException(
						new StringBuilder("Invalid license exception: (")
						.append(this.exceptionType)
						.append(") ")
						.append(AbstractMessages.formatStoredMessage(this.message)[0])
						.toString());
		}
	}
	/**
	 * Tells the master that the user is no longer active on a slave. When neither the master nor any slave is active, the master deregisters the user.
	 */
	private static class SlaveInactive implements RemoteRequest {
		private final String userid;
		/**
		 * @param userid
		 */
		public SlaveInactive(String userid) {
			this.userid = userid;
		}
		@Override
		public void process(LicenseManager lm, NotificationManager nmgr, String returnMsgid, String fromServer) {
			UserEntry userEntry = lm.userToLicenses.get(this.userid);
			if (userEntry != null) {
				userEntry.lock.lock();
				try {
					if (userEntry.master == null) { //if not at us, ignore the request
						// The reply goes out before the cleanup so the slave isn't kept waiting.
						if (returnMsgid != null)
							nmgr.broadcast(returnMsgid, null, null, fromServer);
						// A master which doesn't need a user any longer will deregister the user locally and notify all slaves to
						// do the same.
						userEntry.setSlaveStatus(fromServer, false);
						// The master deregisters only when its own count is 0 and no slave is
						// active.
						if (userEntry.inuseCount <= 0 && !userEntry.slavesStatus.values().contains(Boolean.TRUE)) {
							if (lm.isUserLogging())
								lm.userLog(new StringBuilder("Deregistered user on master due to all slaves and master are now inactive for user ").append(this.userid).toString());
							lm.userToLicenses.remove(this.userid, userEntry);
							userEntry.inuseCount = 0;
							for (LMLicense license : userEntry.features.values())
								license.checkin();							
							// Every slave, active or not, is told to deregister.
							nmgr.broadcast(REQUEST_MSG_ID,
									new MasterLicenses(this.userid),
									null,
									/* all others */userEntry.slaves);
						}
					}
				} finally {
					userEntry.lock.unlock();
				}
			}
		}
	}
	/**
	 * Tells the servers that a particular server is going down so that they clean up the user registrations shared with it.
	 */
	private static class ServerDown implements RemoteRequest {
		@Override
		public void process(LicenseManager lm, NotificationManager nmgr, String returnMsgid, String fromServer) {
			// Checked once without the monitor to skip released managers cheaply, then again under
			// it, since release also runs synchronized.
			if (lm.isInitialized()) {
				synchronized (lm) {
					if (lm.isInitialized())
						for (Entry<String, UserEntry> entry : lm.userToLicenses.entrySet()) {
							UserEntry ue = entry.getValue();
							ue.lock.lock();
							try {						
								String userid = entry.getKey();
								// The departing server was the master, so this server becomes
								// independent.
								if (fromServer.equals(ue.master)) {
									ue.master = null; //become independent
									ue.slaves = null;
									ue.slavesStatus = Collections.emptyMap();
									//...so deregister the user.  The decrement operation ensures that this drops out of the user table.
									if (ue.inuseCount <= 0)
										lm.deregisterUser(userid);
								} else if (Boolean.TRUE.equals(ue.slavesStatus.remove(fromServer))) { //remove the slave data
									// Only an active slave's removal reaches this branch.
									ue.slaves = ue.slavesStatus.isEmpty()? null : ue.slavesStatus.keySet().toArray(new String[ue.slavesStatus.size()]);
									if (ue.inuseCount <= 0)
										lm.deregisterUser(userid);
								} //else not a slave
							} finally {
								ue.lock.unlock();
							}
						}
				}
			}
		}		
	}
	/**
	 * Communicate to the slaves a list of licenses that are authorized under the master account.
	 */
	private void broadcastMasterLicenses(String userid, UserEntry ue) {
		// Reentrant; callers already hold this lock. MasterLicenses copies the key set.
		ue.lock.lock();
		try {
			this.nmgr.broadcast(REQUEST_MSG_ID, new MasterLicenses(userid, ue.features.keySet()), null, ue.slaves);
		} finally {
			ue.lock.unlock();
		}
	}
	/**
	 * Communicate to the slave a list of licenses that are authorized under the master account, or that the user is deregistered.
	 */
	private static class MasterLicenses implements RemoteRequest {
		private final String userid;
		private final Set<Feature> licenses;
		private final boolean deregister;

		/**
		 * Deregisters the user on the slave.
		 */
		private MasterLicenses(String userid) {
			this.userid = userid;
			this.licenses = Collections.emptySet();
			this.deregister = true;
		}
		private MasterLicenses(String userid, Collection<Feature> licenses) {
			this.userid = userid;
			this.licenses = LicenseManager.createCopy(licenses);
			this.deregister = false;
		}
		
		@Override
		public void process(LicenseManager lm, NotificationManager nmgr, String returnMsgid, String fromServer) {
					
			UserEntry ue = lm.userToLicenses.get(this.userid);
			if (ue != null) {
				ue.lock.lock();
				try {				
					// Only the user's current master may change or drop the entry.
					if (fromServer.equals(ue.master)) {
						if (!this.deregister) {
							//Keep or convert the licenses the master has, discard the rest.
							Iterator<Entry<Feature, LMLicense>> itr = ue.features.entrySet().iterator();
							while (itr.hasNext()) {
								Entry<Feature, LMLicense> entry = itr.next();
								// remove also marks the feature as handled, so whatever remains
								// afterwards is added as new. The set is this request's own copy.
								if (this.licenses.remove(entry.getKey())) {
									if (!(entry.getValue() instanceof RemoteLicense)) { //convert to remote as it checked out on the master.
										entry.getValue().checkin();
										entry.setValue(lm.new RemoteLicense());
									} else
										; //unchanged
								} else {//discard
									// Features the master no longer has are checked in and
									// dropped.
									entry.getValue().checkin();
									itr.remove();
								}									
							}
							//...and add any missing.
							for (Feature rfeature : this.licenses)
								ue.features.put(rfeature, lm.new RemoteLicense());
						} else { //deregister user is on master too.
							if (LoggerHolder._instance.isDebugEnabled())
								LoggerHolder._instance.debug(new StringBuilder("Deregister user local due to master deregister to user ").append(this.userid).toString());
							// Count set to 0, so any holder of the old entry sees the user as not
							// registered.
							lm.userToLicenses.remove(this.userid, ue);
							ue.inuseCount = 0;
							for (LMLicense license : ue.features.values())
								license.checkin(); //local			
						}
					}  //else not our master
				} finally {
					ue.lock.unlock();
				}
			} //else unregistered user!
		}		
	}
	/**
	 * Broadcasts for the potential master. A listener collects the replies until it times out and then settles the user's master.
	 */
	private void broadcastMasterRequest(String userid, UserEntry ue) {
		// Carries this server's priority so only higher-ranked servers reply. The listener
		// collects replies for up to TIME_OUT (10) seconds and settles the master in deactivated.
		this.nmgr.broadcast(REQUEST_MSG_ID,
				new WhoMyMaster(userid, priority(userid)), 
				new WhoMyMasterReceive(true, userid, ue.master), 
				TIME_OUT, TimeUnit.SECONDS, "...foreignServers...");    						
	}
	
	/**
	 * Clears all session mappings and deregisters every user locally, dropping master and slave relationships.
	 */
	synchronized void deregisterAllUsers() {
		this.sessionWarIdToUserid.clear();
		for (Entry<String, UserEntry> entry : this.userToLicenses.entrySet()) {
			UserEntry ue = entry.getValue();
			// Master and slave ties are cleared first, so deregisterUser takes the local removal
			// path and sends no network messages.
			ue.master = null;
			ue.slavesStatus = Collections.emptyMap();
			ue.slaves = null;
			deregisterUser(entry.getKey());
		}
	}
	
	/**
	 * A server snap shot of the licenses and users for the snapshot.
	 */
	public static class ServerSnapshot implements Serializable {
		
		private final String serverName;
		private List<UserSnapshot> userSnapshots = Collections.emptyList();
		private Map<Feature, FeatureSnapshot> featureSnapshots = Collections.emptyMap();
		
		protected ServerSnapshot(String serverName) {
			this.serverName = serverName;
		}
		
		/** Converts the server snapshot to a CSV entry */
		protected <W extends Appendable> void toCSV(W writer, CSVExporter exporter) throws IOException {
			// Nothing, not even the separator, is written for an empty snapshot.
			if (this.featureSnapshots.isEmpty() && this.userSnapshots.isEmpty())
				return;
			exporter.formatSeparator(writer, new StringBuilder("Licenses and users for server ").append(this.serverName).toString());
			//Features
			CSVExporter featureExporter = null;
			for (FeatureSnapshot featureSnapshot : this.featureSnapshots.values()) {
				// Headers come from the first feature, so they are written only when there is at
				// least one.
				if (featureExporter == null)
					featureExporter = featureSnapshot.createHeaders(writer);
				featureSnapshot.toCSV(writer, featureExporter);
			} 
			//Users
			CSVExporter userExporter = null;
			for (UserSnapshot userSnapshot : this.userSnapshots) {
				if (userExporter == null)
					userExporter = userSnapshot.createHeaders(writer);
				userSnapshot.toCSV(writer, userExporter);
			}
		}
		/**
		 * Sorts the user snapshots once the snapshot is complete.
		 */
		protected void finalSort() {
			// Called once after collection. Sorts by user id with the session locale's collator,
			// or the default locale's when there is none.
			Collections.sort(this.userSnapshots, new Comparator<UserSnapshot>() {
				private Collator collator;
				{
					SessionHandler sh = SessionHandler.getSessionHandler();
					this.collator = sh != null && sh.getLocale() != null ?  Collator.getInstance(sh.getLocale()) : Collator.getInstance();
				}
				@Override
				public int compare(UserSnapshot o1, UserSnapshot o2) {
					return this.collator.compare(o1.getUserid(), o2.getUserid());
				}
			});
		}
		
		public static <W extends Appendable> void toCSV(W writer, Collection<? extends ServerSnapshot> servers) throws IOException {
			CSVExporter exporter = null;
			for (ServerSnapshot serverSnapshot  : servers) {
				// Headers come from the first snapshot; an empty collection writes nothing.
				if (exporter == null)
					exporter = serverSnapshot.createHeaders(writer);
				serverSnapshot.toCSV(writer, exporter);
			}
		}
		/**
		 * Create the headers for writing
		 */
		protected <W extends Appendable> CSVExporter createHeaders(W writer) throws IOException {
			return CSVExporter.create(writer, null, new String[0]);
		}
		
		public String getServerName() {
			return this.serverName;
		}
		
		public List<UserSnapshot> getUserSnapshots() {
			return this.userSnapshots;
		}
		
		protected void addUserSnapshot(UserSnapshot userSnapshot) {
			// The shared empty list is swapped for a mutable one on the first add. Features below
			// follow the same pattern.
			if (this.userSnapshots.isEmpty())
				this.userSnapshots = new ArrayList<UserSnapshot>();
			this.userSnapshots.add(userSnapshot);
		}
		
		public Map<Feature, FeatureSnapshot> getFeatureSnapshots() {
			return this.featureSnapshots;
		}
		
		protected void addFeatureSnapshot(FeatureSnapshot featureSnapshot) {
			if (this.featureSnapshots.isEmpty())
				this.featureSnapshots = new EnumMap<Feature, FeatureSnapshot>(Feature.class);
			this.featureSnapshots.put(featureSnapshot.getFeature(), featureSnapshot);
		}
		
		/**
		 * Represents a user's license information.
		 */
		public class UserSnapshot implements Serializable {
			private final String userid;
			private final int inuseCount;
			private final String masterServer;
			private final String slaveServers; //may have an inactive flag
			private Map<Feature, UserFeatureSnapshot> features = Collections.emptyMap();
			/**
			 * Represents a feature allocated to a user, either locally or remotely.
			 */
			public class UserFeatureSnapshot implements Serializable {
				private final Feature feature;
				private final int count;
				private final String type;
				private final boolean checkedIn;
				
				protected UserFeatureSnapshot(Feature feature, int count, String type, boolean checkedIn) {
					this.feature = feature;
					this.count = count;
					this.type = type;
					this.checkedIn = checkedIn;
				}
				
				public Feature getFeature() {
					return this.feature;
				}
				
				public int getCount() {
					return this.count;
				}
				
				public String getType() {
					return this.type;
				}

				public boolean isCheckedIn() {
					return this.checkedIn;
				}
				
				/**
				 * For use after the common user information is placed.
				 */
				public <W extends Appendable> void toCSV(W writer, CSVExporter exporter) throws IOException {
					// Leaves the four user columns blank, for a user's rows after the first.
					exporter.formatRecord(writer, 
							"", "", "", "",
							getFeature().toString(),
							UtilitiesCommon.isEmptyString(getType()) ? String.valueOf(getCount()) : getType(),
							isCheckedIn()? Boolean.TRUE.toString() : "");
				}
			}
			/**
			 * A {@code null} master server is kept as an empty string.
			 */
			protected UserSnapshot(String userid, int inuseCount, String masterServer, String slaveServers) {
				this.userid = userid;
				this.inuseCount = inuseCount;
				this.masterServer = (masterServer == null)? "" : masterServer;
				this.slaveServers = slaveServers;
			}
			public String getUserid() {
				return this.userid;
			}
			
			public int getInuseCount() {
				return this.inuseCount;
			}

	        /**
	         * @return the master server or an empty string
	         */
	        public String getMasterServer() {
	            return this.masterServer;
	        }

	        /**
	         * @return the slave servers
	         */
	        public String getSlaveServers() {
	            return this.slaveServers;
	        }

	        public Map<Feature, UserFeatureSnapshot> getFeatures() {
				return this.features;
			}
			
			protected void setFeature(UserFeatureSnapshot snapshot) {
				if (this.features.isEmpty())
					this.features = new EnumMap<Feature, UserFeatureSnapshot>(Feature.class);
				this.features.put(snapshot.getFeature(), snapshot);
			}

			/** 
			 * Creates the row(s) for the user's snap shot.  On a per feature basis one or more rows is created.
			 */
			protected <W extends Appendable> void toCSV(W writer, CSVExporter exporter) throws IOException {
				// The first feature row carries the user columns and the rest leave them blank. A
				// user without features still gets one row.
				boolean first = true;
				if (!this.features.isEmpty()) {
					for (UserFeatureSnapshot ufSnapshot : this.features.values()) {
						if (first) {
							first = false;
							exporter.formatRecord(writer,
									getUserid(),
									String.valueOf(getInuseCount()),
									getMasterServer(),		
									getSlaveServers(),
									ufSnapshot.getFeature().toString(),
									UtilitiesCommon.isEmptyString(ufSnapshot.getType()) ? String.valueOf(ufSnapshot.getCount()) : ufSnapshot.getType(),
									ufSnapshot.isCheckedIn()? Boolean.TRUE.toString() : "");
						} else
							ufSnapshot.toCSV(writer, exporter);
					}
				} else {
					exporter.formatRecord(writer,
							getUserid(),
							String.valueOf(getInuseCount()),
							getMasterServer(),		
							getSlaveServers(),
							"",
							"",
							"");
				}
			}
			/**
			 * Create the headers for writing
			 */
			protected <W extends Appendable> CSVExporter createHeaders(W writer) throws IOException {
				return CSVExporter.create(writer, 
						new StringBuilder("Users for Server ")
						.append(getServerName())
						.toString(), 
						new String[] {"Userid",
						"In use count",
						"Master", //server
						"Slaves", //servers
						"Feature",
						"Feature count",
						"Checked in"
				});
			}
		}
		/** Snap shot for feature data including how many times the feature is checked out by users */
		public class FeatureSnapshot implements Serializable {
			private final Feature feature;
			private final int checkedOut;	
			protected FeatureSnapshot(Feature feature, int checkedOut) {
				this.feature = feature;
				this.checkedOut = checkedOut;
						
			}
			protected <W extends Appendable> void toCSV(W writer, CSVExporter exporter) throws IOException {
				exporter.formatRecord(writer, 
						this.feature.toString(),
						String.valueOf(this.checkedOut));
			}
			protected <W extends Appendable> CSVExporter createHeaders(W writer) throws IOException {
				return CSVExporter.create(writer, 
						new StringBuilder("Features for server ")
						.append(getServerName())
						.toString(), 
						new String[] {"Feature",
								"Checked out count"
				});
			}
			public Feature getFeature() {
				return this.feature;
			}
			public int getCheckedOut() {
				return this.checkedOut;
			}
		}
	}
	
	/**
	 * A request which asks a server to send back its local snapshot.
	 */
	private static class ServerSnapShotRequest implements RemoteRequest {
		@Override
		public void process(LicenseManager lm, NotificationManager nmgr, String returnMsgid, String fromServer) {
			if (LoggerHolder._instance.isDebugEnabled())
				LoggerHolder._instance.debug(
						new StringBuilder("Received server snapshot request from server ")
						.append(fromServer)
						.toString());
			// The reply is null when this server has nothing to report, and the collector skips
			// it.
			nmgr.broadcast(returnMsgid, lm.getLocalServerSnapshot(), returnMsgid, fromServer);
		}
	}
	
	/**
	 * Returns a snapshot of the server(s) within the network, sorted by server name. If not networked, or the request is interrupted, only the
	 * local snapshot is returned.
	 */
	public List<ServerSnapshot> getServerSnapshots() {
		List<ServerSnapshot> returns = Collections.emptyList();
		try {				
			// Not networked: only the local snapshot, or an empty list when there is nothing
			// local.
			if (!isNetworked())
				{
				ServerSnapshot localsnapshot = getLocalServerSnapshot();
				if (localsnapshot != null)
					returns = Collections.singletonList(localsnapshot);
				}
			else {
				GetServerSnapshotRequest getSnapshots = new GetServerSnapshotRequest();
				try {
					// Waits up to 5 seconds. Servers that don't reply in time are missing from the
					// list.
					this.nmgr.sendAll(getSnapshots,
							REQUEST_MSG_ID, new ServerSnapShotRequest(),
							5, TimeUnit.SECONDS);
					List<ServerSnapshot> snapshots = getSnapshots.getSnapshots();
					//Sort by server name.
					Collections.sort(snapshots, new Comparator<ServerSnapshot>() {
						// Unlike finalSort, this expects a session handler to be present.
						private Collator collator = Collator.getInstance(SessionHandler.getSessionHandler().getLocale());
						@Override
						public int compare(ServerSnapshot o1, ServerSnapshot o2) {
							return this.collator.compare(o1.getServerName(), o2.getServerName());
						}
						
					});
					returns = snapshots;
				} catch (InterruptedException e) {
					// Interrupted: falls back to the local snapshot only.
					ServerSnapshot localsnapshot = getLocalServerSnapshot();
					if (localsnapshot != null)
						returns = Collections.singletonList(localsnapshot);
				} 			
			}
		} finally {
			//Ensure the order within each server snapshot.
			for (ServerSnapshot serverSnapshot : returns)
				serverSnapshot.finalSort();
		}
		return returns;
	}
	/**
	 * Calculates a fresh snapshot of the server and return the information as a server snapshot.  If a server has no features and no users then {@code null}
	 * is returned. 
	 */
	private ServerSnapshot getLocalServerSnapshot() {
		ServerSnapshot local = new ServerSnapshot(getServername());
		addFeatureSnapshots(local);
		for (Entry<String, UserEntry> user : this.userToLicenses.entrySet()) {
			UserEntry userEntry = user.getValue();
			try {
				userEntry.lock.lock();
				ServerSnapshot.UserSnapshot userSnapshot = local.new UserSnapshot(user.getKey(), userEntry.inuseCount, userEntry.master, getSlaves(userEntry));
				for (Entry<Feature, LMLicense> licenseEntry : userEntry.features.entrySet()) {
					LMLicense license = licenseEntry.getValue();
					// Remote placeholders show as "remote" instead of a count in the CSV.
					userSnapshot.setFeature(userSnapshot.new UserFeatureSnapshot(licenseEntry.getKey(), license.getCount(), (license instanceof RemoteLicense)? "remote" : "", license.isCheckedIn()));
				}
				local.addUserSnapshot(userSnapshot);
			} finally {
				userEntry.lock.unlock();
			}
		}
		// null when there is nothing to report.
		if (local.getFeatureSnapshots().isEmpty() && local.getUserSnapshots().isEmpty())
			return null;
		return local;
	}
	private String getSlaves(UserEntry ue) {
		if (ue.slavesStatus.isEmpty())
			return "";
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (Entry<String, Boolean> slave : ue.slavesStatus.entrySet()) {
			if (first)
				first = false;
			else
				sb.append(", ");
			sb.append(slave.getKey());
			// Inactive slaves are marked, so the CSV shows which slaves still hold the user.
			if (!slave.getValue().booleanValue())
				sb.append("(inactive)");
		}
		return sb.toString();
	}

	/**
	 * Adds a feature snapshot for each feature to the server snapshot.
	 */
	protected abstract void addFeatureSnapshots(ServerSnapshot serverSnapshot);

	/**
	 * Returns true if the implementing license manager supports tokens.
	 */
	abstract boolean isSupportTokens();

	/** The number of tokens available to allocate. */
	abstract int getAvailableTokens();
	
	/** The number of tokens in use for the current installation. */
	abstract int getInuseTokens();

	/**
	 * Allocates the given number of tokens.
	 * @throws NoMoreLicenses Not enough tokens are available.
	 * @throws LicenseManagerException A license server error has occurred.
	 * @throws FeatureNotFoundException The token feature can't be found on the server.
	 * @throws FeatureExpiredException
	 */
	abstract LMLicense allocateTokens(int count) throws LicenseManagerException, NoMoreLicenses, FeatureNotFoundException, FeatureExpiredException;
	/** Connection data per license manager type. */
	protected static interface LMConnectionData {
		/** Returns the identification as to what server/source the license was derived from. */
		String getIdentification();
	}
	/**
	 * A serializable request sent from one server to another and processed by the receiving server's license manager.
	 */
	protected static interface RemoteRequest extends Serializable {
		/**
		 * Processes the request against the receiving license manager, using the notification manager for any replies.
		 */
		void process(LicenseManager lm, NotificationManager nmgr, String returnMsgid, String fromServer);
	}
}
