/*
 * Stand-in for the FlexLM licence client library (not served by any registry). No licence server can be
 * reached through it: every request is refused, so the repository's licence check stays in force.
 */
package com.macrovision.flexlm;


/** A connection to a licence server; none can be made, so creating one is refused. */
public class LicenseSource {
	/** Code of a server that cannot be reached. */
	static final int NO_SERVER = -15;
	private LicenseSource() {
	}
	public static LicenseSource createLicenseSource(String server, VendorInfo vendorInfo, ConnectionData connectionData)
			throws FlexlmException {
		throw new FlexlmException(NO_SERVER, 0, "No licence server answers at " + server);
	}
	public FeatureUsage getFeatureUsage(FeatureSpecifier feature) throws FlexlmException {
		throw new FlexlmException(NO_SERVER, 0, "No licence server");
	}
	public Feature[] getFeatureDetails(String name) throws FlexlmException {
		throw new FlexlmException(NO_SERVER, 0, "No licence server");
	}
}
