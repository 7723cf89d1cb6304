package com.ibm.ram.extension;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps, for each custom review process that the repository loaded, the id of the extension that it
 * came from (-1 for a class on the repository's own class path).
 */
public class CustomReviewProcessAccessor {

	private static final Map<CustomReviewProcess, Integer> EXTENSION_IDS = new WeakHashMap<CustomReviewProcess, Integer>();

	private CustomReviewProcessAccessor() {
	}

	public static void setExtensionID(CustomReviewProcess process, int extensionID) {
		synchronized (EXTENSION_IDS) {
			EXTENSION_IDS.put(process, Integer.valueOf(extensionID));
		}
	}

}
