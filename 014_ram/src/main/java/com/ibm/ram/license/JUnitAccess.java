package com.ibm.ram.license;

import com.ibm.ram.cache.NotificationManager;
import com.ibm.ram.license.LicenseKey.FeatureExpiredException;
import com.ibm.ram.license.LicenseKey.FeatureNotFoundException;
import com.ibm.ram.license.LicenseManager.Feature;
import com.ibm.ram.license.LicenseManager.InternalLicense;
import com.ibm.ram.license.LicenseManager.LMLicense;
import com.ibm.ram.license.LicenseManager.LicenseManagerException;
import com.ibm.ram.license.LicenseManager.NoMoreLicenses;
import com.ibm.ram.license.LicenseManager.RemoteLicense;
import com.ibm.ram.license.LicenseManager.UserEntry;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * This provides a way for JUnit test tooling to access a subset of the functionality of the license managers.
 *
 */
public class JUnitAccess {

	private JUnitAccess()
	{
		// Not to be instantiated.
	}
	
	/**
	 * Use the RLC License Manager.
	 * @param useRLC If true, use RLC, else, don't.
	 */
	public static boolean useRLCLicenseManager(boolean useRLC) {
		if (useRLC) {
    		try {
				// The licensing library class is loaded first. If it is missing, this logs and
				// returns false before the manager class is switched.
				Class.forName("com.telelogic.licensing.LicenseControlFactory");
				ThreadLocal<Class<? extends LicenseManager>> mc = LicenseManager.managerClass;
	    		// The ThreadLocal is created on first use. The chosen class applies to the calling
	    		// thread only.
	    		if (LicenseManager.managerClass == null) {
	    			mc = LicenseManager.managerClass = new ThreadLocal<Class<? extends LicenseManager>>();
	    		}
	    		// An unchecked cast. A loaded class that is not a LicenseManager would fail only
	    		// when used.
	    		mc.set((Class<? extends LicenseManager>) Class.forName("com.ibm.ram.license.RationalLicenseCenterLicenseManager"));
	    		return true;
			} catch (ClassNotFoundException e) {
				Logger.getLogger(JUnitAccess.class).warn("RationalLicenseCenterLicenseManager wasn't found."); //$NON-NLS-1$
			} catch (NoClassDefFoundError e) {
				Logger.getLogger(JUnitAccess.class).warn("RationalLicenseCenterLicenseManager couldn't be loaded.", e);
			}
			return false;
    	} else {
    		ThreadLocal<Class<? extends LicenseManager>> mc = LicenseManager.managerClass;
    		if (mc != null) {
    			// Clears the choice for the calling thread only. The ThreadLocal itself stays in
    			// place.
    			mc.remove();
    			mc = null; // Not really necessary, but everyone else seems to do this!
    		}
    		return false;
    	}
	}
	
	/**
	 * Use the FLEXLM License Manager.
	 * @param useFlexlm If true, use FLEXLM, else, don't.
	 */
	public static boolean useFlexlmLicenseManager(boolean useFlexlm) {
		if (useFlexlm) {
    		try {
				// Same pattern as useRLCLicenseManager: check that the FlexLM library loads, then
				// set the class for this thread.
				Class.forName("com.macrovision.flexlm.LicenseSource");
				ThreadLocal<Class<? extends LicenseManager>> mc = LicenseManager.managerClass;
	    		if (LicenseManager.managerClass == null) {
	    			mc = LicenseManager.managerClass = new ThreadLocal<Class<? extends LicenseManager>>();
	    		}
	    		mc.set((Class<? extends LicenseManager>) Class.forName("com.ibm.ram.license.FlexlmLicenseManager"));
	    		return true;
			} catch (ClassNotFoundException e) {
				Logger.getLogger(JUnitAccess.class).warn("FlexlmLicenseManager wasn't found."); //$NON-NLS-1$
			} catch (NoClassDefFoundError e) {
				Logger.getLogger(JUnitAccess.class).warn("FlexlmLicenseManager couldn't be loaded.", e);
			}
			return false;
    	} else {
    		ThreadLocal<Class<? extends LicenseManager>> mc = LicenseManager.managerClass;
    		if (mc != null) {
    			mc.remove();
    			mc = null; // Not really necessary, but everyone else seems to do this!
    		}
    		return false;
    	}
	}
	
	/**
	 * Is RLC licensing in effect?
	 * @return 
	 */
	public static boolean isRLCLicensingInEffect() {
		return getCurrentManagerClass().getName().equals("com.ibm.ram.license.RationalLicenseCenterLicenseManager");
	}
	
	/**
	 * Is FLEXLM licensing in effect?
	 * @return 
	 */
	public static boolean isFlexlmLicensingInEffect() {
		return getCurrentManagerClass().getName().equals("com.ibm.ram.license.FlexlmLicenseManager");
	}
	
	private static Class<? extends LicenseManager> getCurrentManagerClass() {
		// Until any ThreadLocal exists, DEFAULT_CLASS applies. After that, the calling thread's
		// own value is returned.
		if (LicenseManager.managerClass != null) {
			return LicenseManager.managerClass.get();
		} else {
			return LicenseManager.DEFAULT_CLASS;
		}
	}
	
	/**
	 * Create a LicenseManager.
	 * <p>
	 * After use call, {@code releaseManager(manager)} or {@code releaseManager(manager, licenseManagers)} or
	 * JUnit will complain about leaked resources.
	 * 
	 * @param forServer Which license server does this LicenseManager get it's information from?
	 * @return The license manager.
	 */
	public static LicenseManager createManager(String forServer) {
    	Class<? extends LicenseManager> mc = getCurrentManagerClass();
    	// Needs a constructor taking a String. getDeclaredConstructor also finds the
    	// package-private one, and this class shares the package. Any reflective failure falls
    	// back to DoNothingLicenseManager.
    	if (mc != DoNothingLicenseManager.class) {
    		try {
    			Constructor<? extends LicenseManager> ctrWithServer = mc.getDeclaredConstructor(String.class);
				return ctrWithServer.newInstance(new Object[] { forServer });
    		} catch (SecurityException e) {
    			Logger.getLogger(JUnitAccess.class).warn("Error creating manager", e);
    		} catch (NoSuchMethodException e) {
    			Logger.getLogger(JUnitAccess.class).warn("Error creating manager", e);
    		} catch (IllegalArgumentException e) {
    			Logger.getLogger(JUnitAccess.class).warn("Error creating manager", e);
    		} catch (InstantiationException e) {
    			Logger.getLogger(JUnitAccess.class).warn("Error creating manager", e);
    		} catch (IllegalAccessException e) {
    			Logger.getLogger(JUnitAccess.class).warn("Error creating manager", e);
    		} catch (InvocationTargetException e) {
    			Logger.getLogger(JUnitAccess.class).warn("Error creating manager", e);
			}
    	}
    	return new DoNothingLicenseManager(forServer);
	}

	/**
	 * If the manager is networked, now initialize it.
	 */
	public static void initializeForNetworked(LicenseManager lm, NotificationManager nm) {
		lm.initForNetworked(nm);
	}

	/**
	 * Create a LicenseManager.
	 * <p>
	 * This version of createLicenseManager also adds the manager to a collection.
	 * 
	 * @param forServer Which license server does this LicenseManager get it's information from?
	 * @param licenseManagers The collection used to hold the leaked LicenseManagers.
	 * @return The LicenseManager.
	 * 
	 * @see LicenseManager#initForNetworked(NotificationManager)
	 */
	public static LicenseManager createManager(String forServer, Collection<? super LicenseManager> licenseManagers) {
		LicenseManager lm = createManager(forServer);
		// The manager is added to the caller's collection so that any manager left unreleased can
		// be found.
		licenseManagers.add(lm);
		return lm;
	}

	/**
	 * Release a license manager.
	 * @param manager
	 */
	public static void releaseManager(LicenseManager manager) {
		// Passes false to releaseManagerForce.
		manager.releaseManagerForce(false);
	}

	/**
	 * Release a LicenseManager and remove it from the collection.
	 * @param manager The LicenseManager.
	 * @param licenseManagers The collection of leaked LicenseManagers.
	 * 
	 * @see #createManager(String, Collection)
	 */
	public static void releaseManager(LicenseManager manager, Collection<? super LicenseManager> licenseManagers) {
		// Removed from the collection before it is released.
		licenseManagers.remove(manager);
		releaseManager(manager);
	}
	
	/**
	 * Release all the licenses under a LicenseManager.
	 * 
	 * @param manager The LicenseManager.
	 */
	public static void releaseAllLicenses(LicenseManager manager) {
		manager.releaseAllLicenses();
	}

	public static class LicenseManagerInformation
	{
		final String licenseServer;
		final Feature edition;
		final String repoId;
		
		LicenseManagerInformation(String licenseServer, Feature edition, String repoId)
		{
			this.licenseServer = licenseServer;
			this.edition = edition;
			this.repoId = repoId;
		}
	}
	
	public static LicenseManagerInformation getLicenseInfo(LicenseManager lm)
	{
		return new LicenseManagerInformation(lm.licenseServer, lm.edition, lm.repositoryId); 
	}

	/**
	 * @param lmi
	 * @throws NoMoreLicenses
	 * @throws FeatureNotFoundException
	 * @throws FeatureExpiredException
	 * @throws LicenseManagerException
	 */
	public static LicenseManager refreshLicenseManager(LicenseManagerInformation lmi)
			throws NoMoreLicenses, FeatureNotFoundException,
			FeatureExpiredException, LicenseManagerException {
		// Clear out any existing usage.
		LicenseManager currentMgr = LicenseManager.getManager();
		// Licenses are released and users deregistered on the current manager before it is
		// refreshed with the saved server, edition and repository id.
		releaseAllLicenses(currentMgr);
		deregisterAllUsers(currentMgr);
		return currentMgr.refreshLicenseManager(lmi.licenseServer, lmi.edition, lmi.repoId);
	}
	
	public static boolean checkout(LicenseManager manager, Feature feature) throws LicenseManagerException, NoMoreLicenses, FeatureNotFoundException, FeatureExpiredException 
	{
		LMLicense license = manager.checkout(feature, 1, false);
		// Null or an InternalLicense counts as no real checkout, e.g. FlexLM returns an
		// InternalLicense when seats stay unavailable.
		if (license == null || license instanceof InternalLicense) {
			return false;
		} else {
			return true;
		}
	}
	
	public static class JUnitLicense
	{
		final LMLicense license;
		
		private JUnitLicense(LMLicense license)
		{
			this.license = license;
		}
	}
	
	public static JUnitLicense checkout(LicenseManager manager, Feature feature, int numLicenses) throws LicenseManagerException, NoMoreLicenses, FeatureNotFoundException, FeatureExpiredException {
		return new JUnitLicense(manager.checkout(feature, numLicenses, false));
	}
	
	public static void checkin(JUnitLicense license) {
		// A null wrapper is ignored.
		if (license != null) {
			license.license.checkin();
		}
	}
	
	public static Integer getIdent(LicenseManager manager) {
		return manager.ident;
	}
	
	public static int priority(LicenseManager manager, String userid) {
		return manager.priority(userid);
	}	
	
	public static void deregisterAllUsers(LicenseManager manager) {
		manager.deregisterAllUsers();
	}
	
	public static String getMaster(LicenseManager manager, String userid) {
		UserEntry ue = manager.userToLicenses.get(userid);
		return ue.master;
	}	
	
	public static Boolean isLicenseRemote(LicenseManager manager, String userid, Feature feature) {
		UserEntry ue = manager.userToLicenses.get(userid);

		// Null means the user is unknown or does not hold the feature. It is distinct from false.
		if (ue == null) {
			return null;
		}
		
		LMLicense license = ue.features.get(feature);
		if (license == null) {
			return null;
		} else {
			return license instanceof RemoteLicense;
		}		
	}
	
	/**
	 * Is the manager the master for this user, i.e. it has no master and has slaves?
	 * @return true if it is.
	 */
	public static boolean isMaster(LicenseManager manager, String userid) {
		UserEntry ue = manager.userToLicenses.get(userid);
		if (ue == null) {
			return false;
		} else {
			// A master has no master of its own and at least one slave status.
			if (ue.master == null && !ue.slavesStatus.isEmpty()) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	public static boolean isSupportTokens(LicenseManager lm) {
		return lm.isSupportTokens();
	}
	
	public static int getAvailableTokens(LicenseManager lm) {
		return lm.getAvailableTokens();
	}
	
	public static int getInuseTokens(LicenseManager lm) {
		return lm.getInuseTokens();
	}
	
	public static JUnitLicense checkoutTokens(LicenseManager lm, int count) throws LicenseManagerException, NoMoreLicenses, FeatureNotFoundException, FeatureExpiredException {
		return new JUnitLicense(lm.allocateTokens(count));
	}
	
	public static String getServerName(LicenseManager lm) {
		return lm.getServername();
	}
	
}
