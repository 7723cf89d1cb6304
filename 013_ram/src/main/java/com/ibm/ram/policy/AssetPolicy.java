package com.ibm.ram.policy;

import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.common.util.ArtifactAccessor;
import com.ibm.ram.common.util.ManifestAccessor;

import java.util.Map;

/**
 * A Reference Implementation class that uses the IBM Rational Asset Manager Policy
 * Manager to assess Asset Manifests.
 * 
 */
public abstract class AssetPolicy extends Policy {
	/**
	 * A key to the ManifestAccessor for the Asset's Manifest
	 */
	public static final String MANIFEST_ACCESSOR_KEY = "MANIFEST_ACCESSOR_KEY";
	
	/**
	 * A key to the ArtifactAccessor for the Asset's Manifest
	 */
	public static final String ARTIFACT_ACCESSOR_KEY = "ARTIFACT_ACCESSOR_KEY";
	
	/**
	 * A key of the type of event to be tested for.
	 */
	public static final String WHEN_ACCESSOR_KEY = "WHEN_ACCESSOR_KEY";
	
	
	
	/**
	 * A key of User's information.
	 */
	public static final String USER_KEY = "USER_KEY";
	

	private ManifestAccessor fManifestAccessor;
	private ArtifactAccessor fArtifactAccessor;
	private Integer fWhen;
	private UserInformation fUser;

	@Override
	/**
	 * Registers the parameters and reads the accessors, event and user from them.
	 */
	public void initialize(Map parameters) {
		// Must run first: the lookups below read through getParameters(), which returns only what
		// the parent has stored.
		super.initialize(parameters);
		// A missing key leaves the field null. An entry of the wrong type throws
		// ClassCastException from the cast.
		fManifestAccessor = (ManifestAccessor) getParameters().get(MANIFEST_ACCESSOR_KEY);
		fArtifactAccessor = (ArtifactAccessor) getParameters().get(ARTIFACT_ACCESSOR_KEY);
		fWhen = (Integer) getParameters().get(WHEN_ACCESSOR_KEY);
		fUser = (UserInformation) getParameters().get(USER_KEY);
	}
	

	/**
	 * Returns the {@link ArtifactAccessor}.
	 * @return the artifact accessor
	 */
	public ArtifactAccessor getArtifactAccessor() {
		return fArtifactAccessor;
	}

	/**
	 * Returns the {@link ManifestAccessor}.
	 * @return the manifest accessor
	 */
	public ManifestAccessor getManifestAccessor() {
		return fManifestAccessor;
	}
	
	/**
	 * Returns the type of event to be tested for.
	 * @return the type of Event
	 */
	public int getEvent() {
		// Unboxing throws NullPointerException if the map had no WHEN_ACCESSOR_KEY entry or
		// initialize was never called.
		return fWhen.intValue();
	}

	
	/**
	 * Returns the user's information.
	 * @return the user's information
	 */
	public UserInformation getUser() {
		return fUser;
	}

	
}
