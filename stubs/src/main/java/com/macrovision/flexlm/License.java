/*
 * Stand-in for the FlexLM licence client library (not served by any registry). No licence server can be
 * reached through it: every request is refused, so the repository's licence check stays in force.
 */
package com.macrovision.flexlm;


/** Licences of one feature from one source; the source refuses every checkout. */
public class License {
	private final FeatureSpecifier specifier;
	private final LicenseSource source;
	public License(FeatureSpecifier specifier, LicenseSource source) throws FlexlmException {
		this.specifier = specifier;
		this.source = source;
	}
	public void setCheckoutData(String data) {
	}
	public void checkout(int number) throws FlexlmException {
		throw new FlexlmException(LicenseSource.NO_SERVER, 0, "No licence server grants " + specifier.getName());
	}
	public void checkin() throws FlexlmException {
	}
	public FeatureSpecifier getFeatureSpecifier() {
		return specifier;
	}
	public LicenseSource getLicenseSource() {
		return source;
	}
	public int getCount() {
		return 0;
	}
}
