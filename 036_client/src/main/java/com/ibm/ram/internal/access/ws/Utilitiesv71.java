package com.ibm.ram.internal.access.ws;

import com.ibm.ram.defaultprofile.DefaultprofilePackage;

/**
 * What the client changes for a v7.1 repository server.
 */
public class Utilitiesv71 {

	/**
	 * The default profile namespace of a v7.1 server.
	 */
	private static final String V71_DEFAULT_PROFILE_NS_URI = "http:///defaultprofile.ecore"; //$NON-NLS-1$

	/**
	 * @return the serialized manifest with the default profile namespace of this client replaced
	 *         by the one of a v7.1 server
	 */
	public static String getFixedDefaultProfileNamespace(String serializedAsset) {
		return serializedAsset == null ? null : serializedAsset.replace(DefaultprofilePackage.eNS_URI, V71_DEFAULT_PROFILE_NS_URI);
	}
}
