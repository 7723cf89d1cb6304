/*
 * Stand-in for the FlexLM licence client library (not served by any registry). No licence server can be
 * reached through it: every request is refused, so the repository's licence check stays in force.
 */
package com.macrovision.flexlm;


/** Names a feature and its version. */
public class FeatureSpecifier {
	private final String name;
	private final String version;
	public FeatureSpecifier(String name, String version) {
		this.name = name;
		this.version = version;
	}
	public FeatureSpecifier(Feature feature) {
		this(feature.getName(), feature.getVersion());
	}
	public String getName() {
		return name;
	}
	public String getVersion() {
		return version;
	}
}
