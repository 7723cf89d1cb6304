package com.ibm.ram.policy;

import com.ibm.ram.extension.ConfigurationDetails;
import com.ibm.ram.extension.PolicyGovernor;

import java.util.Locale;
import java.util.Map;

/**
 * An abstract class that defines an reusable asset policy instance.
 * 
 */
public abstract class Policy {

	/**
	 * The global mapping of information to various Policy classes
	 */
	private Map fParameters;

	/**
	 * Register objects that can be used by the Policy to test.
	 * 
	 * @param parameters 
	 */
	public void initialize(Map parameters) {
		// The map is kept by reference, not copied. A null map is accepted, and getParameters()
		// then returns null.
		fParameters = parameters;
	}
	
	/**
	 * Test using the any of entities passed via {@link #initialize(Map)}.
	 * 
	 * @return result of the policy test
	 */
	public abstract Result test();
	
	/**
	 * Returns the {@link PolicyGovernor} in which this policy is part of.
	 * @return the policy governor
	 */
	public abstract PolicyGovernor getPolicyGovernor();
	
	/**
	 * The Id of the {@link Policy} to differentiate between the 
	 * policy among the same {@link PolicyGovernor}.
	 * @return the id of the policy
	 */
	public abstract String getID();
	
	/**
	 * A human readable name for this Policy.
	 * @return human readable policy name
	 */
	public String getName() {
		// The default is an empty string, not null. Subclasses override this, and getName(Locale)
		// falls back to it.
		return "";
	}
	
	/**
	 * The translated name of the Policy according to the given Locale
	 * parameter IFF there is a translation, otherwise falls back to
	 * {@link #getName()}.
	 * @param locale  the Locale to get the name for
	 * @return human readable name based on the given Locale
	 */
	public String getName(Locale locale) {
		// The default ignores the locale, so overriding only getName() also covers localized
		// lookups.
		return getName();
	}
	
	/**
	 * A human readable description for this Policy.
	 * @return human readable policy description
	 */	
	public String getDescription() {
		return "";
	}
	
	/**
	 * The translated description of the Policy according to the given Locale
	 * parameter IFF there is a translation, otherwise falls back to
	 * {@link #getDescription()}.
	 * @param locale  the Locale to get the description for
	 * @return human readable description based on the given Locale
	 */
	public String getDescription(Locale locale) {
		return getDescription();
	}
	
	/**
	 * A list of policy configuration details, each {@link ConfigurationDetails} defines a 
	 * policy parameter. 
	 * 
	 * @return list of {@link ConfigurationDetails}
	 * @see ConfigurationDetails
	 */
	public ConfigurationDetails[] getConfigurationDetails() {
		// The default returns null rather than an empty array. Callers must treat null as "no
		// parameters".
		return null;
	}

	/**
	 * The same list of {@link ConfigurationDetails} in {@link #getConfigurationDetails()} but the labels and descriptions 
	 * are translated based on the Locale parameter IFF there are translations available, 
	 * otherwise falls back to {@link #getConfigurationDetails()}.
	 * 
	 * @param locale the Locale to get the set of ConfigurationDetails for.
	 * @return list of {@link ConfigurationDetails}
	 * @see ConfigurationDetails
	 */
	public ConfigurationDetails[] getConfigurationDetails(Locale locale) {
		// The default delegates, so a policy without translations only needs to override the
		// no-argument form.
		return getConfigurationDetails();
	}

	/**
	 * Returns the parameters passed into this Policy via {@link #initialize(Map)};
	 * @return the map of parameters passed into the Policy
	 */
	public Map getParameters() {
		// Returns null until initialize has been called.
		return fParameters;
	}


	/**
	 * The return codes of its own that the policy can give with a result (see
	 * Result.setCustomReturnCode). The default returns null: the policy has none.
	 */
	public CustomReturnCode[] getCustomReturnCodes(Locale locale) {
		return null;
	}

	/**
	 * A return code that a policy defines: its identifier and description.
	 */
	public static class CustomReturnCode {
		private final String fID;
		private final String fDescription;

		public CustomReturnCode(String id, String description) {
			fID = id;
			fDescription = description;
		}

		public String getID() {
			return fID;
		}

		public String getDescription() {
			return fDescription;
		}
	}
}
