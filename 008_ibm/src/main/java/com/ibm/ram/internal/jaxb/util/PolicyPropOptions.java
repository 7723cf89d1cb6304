/*
 * Holds one fixed flag for each of five policy properties, saying whether a REST answer loads that
 * property.
 */
package com.ibm.ram.internal.jaxb.util;

/**
 * Which properties of a policy a REST answer loads.
 */
public class PolicyPropOptions {

	/**
	 * The constructor is private, so FULL, which selects all five properties, is the only instance
	 * this class makes.
	 */
	public static final PolicyPropOptions FULL = new PolicyPropOptions(true, true, true, true, true);

	private final boolean fName;
	private final boolean fDescription;
	private final boolean fModified;
	private final boolean fConfigurationDetails;
	private final boolean fCustomReturnCodes;

	private PolicyPropOptions(boolean name, boolean description, boolean modified, boolean configurationDetails,
			boolean customReturnCodes) {
		fName = name;
		fDescription = description;
		fModified = modified;
		fConfigurationDetails = configurationDetails;
		fCustomReturnCodes = customReturnCodes;
	}

	public boolean shouldLoadName() {
		return fName;
	}

	public boolean shouldLoadDescription() {
		return fDescription;
	}

	public boolean shouldLoadModified() {
		return fModified;
	}

	public boolean shouldLoadConfigurationDetails() {
		return fConfigurationDetails;
	}

	public boolean shouldLoadCustomReturnCodes() {
		return fCustomReturnCodes;
	}
}
