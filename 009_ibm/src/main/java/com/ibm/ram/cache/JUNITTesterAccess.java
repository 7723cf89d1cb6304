package com.ibm.ram.cache;

import java.lang.reflect.Constructor;

/**
 * Access point for JUnit tests to set the inter-server notification manager.
 */
public class JUNITTesterAccess {
	
	private JUNITTesterAccess() {};
	/**
	 * Sets the JUNIT InterServerNotificationManager
	 * @param junitINSM
	 */
	public static void setISNM(Constructor<? extends InterServerNotificationManager> junitINSM) {
		if (junitINSM != null && junitINSM.getName().equals ("com.ibm.ram.tests.cache.JUnitISNM")) {
			InterServerNotificationManager.JUNIT_ISNM = junitINSM;
		}
		else {
			InterServerNotificationManager.JUNIT_ISNM = null;
		}
		// end the existing instance as it may not be correct for the available set of JUNIT objects
		InterServerNotificationManager isnm = NotificationManager.INSTANCE.interserverNotificationManager.get();
		if (isnm != null) {
			isnm.close();
		}
			
	}
}
