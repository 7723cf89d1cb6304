package com.ibm.ram.extension;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Records which extension a policy governor was loaded from, without a setter that the
 * governor's writer could call. A governor of the server itself has the extension ID -1.
 */
public class PolicyGovernorAccessor {

	private static final Map<PolicyGovernor, Integer> EXTENSION_IDS = Collections
			.synchronizedMap(new WeakHashMap<PolicyGovernor, Integer>());

	public static void setExtensionID(PolicyGovernor governor, int extensionID) {
		EXTENSION_IDS.put(governor, Integer.valueOf(extensionID));
	}

	/**
	 * The extension that the governor was loaded from, or -1.
	 */
	public static int getExtensionID(PolicyGovernor governor) {
		Integer id = EXTENSION_IDS.get(governor);
		return id == null ? -1 : id.intValue();
	}
}
