package com.ibm.ram.policy;

import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.common.util.ArtifactAccessor;
import com.ibm.ram.common.util.ManifestAccessor;

import java.util.Map;

/**
 * Policy base that unpacks the parameter keys below into typed fields once, during initialize.
 */
public abstract class AssetPolicy extends Policy
{

	// parameter keys
	public static final String POLICY_CONTEXT_KEY = "POLICY_CONTEXT_KEY";

	public static final String MANIFEST_ACCESSOR_KEY = "MANIFEST_ACCESSOR_KEY";

	public static final String ARTIFACT_ACCESSOR_KEY = "ARTIFACT_ACCESSOR_KEY";

	public static final String WHEN_ACCESSOR_KEY = "WHEN_ACCESSOR_KEY";

	public static final String USER_KEY = "USER_KEY";
	
	// values read from the parameters
	private PolicyContext fPolicyContext;

	private ManifestAccessor fManifestAccessor;

	private ArtifactAccessor fArtifactAccessor;

	private Integer fWhen;

	private UserInformation fUser;

	/**
	 * Initializes the policy with the passed parameters.
	 */
	public void initialize(Map parameters)
	{
		// The superclass must store the map first, because the fields below are read back through
		// getParameters().
		super.initialize(parameters);
		// A missing key leaves its field null. A value of another type under a key throws
		// ClassCastException here.
		fPolicyContext = (PolicyContext) getParameters().get(POLICY_CONTEXT_KEY);
		fManifestAccessor = (ManifestAccessor) getParameters().get(MANIFEST_ACCESSOR_KEY);
		fArtifactAccessor = (ArtifactAccessor) getParameters().get(ARTIFACT_ACCESSOR_KEY);
		fWhen = (Integer) getParameters().get(WHEN_ACCESSOR_KEY);
		fUser = (UserInformation) getParameters().get(USER_KEY);
	}

	/**
	 * Returns the policy context.
	 */
	public PolicyContext getPolicyContext()
	{
		return fPolicyContext;
	}

	/**
	 * Returns the artifact accessor.
	 */
	public ArtifactAccessor getArtifactAccessor()
	{
		return fArtifactAccessor;
	}

	/**
	 * Returns the manifest accessor.
	 */
	public ManifestAccessor getManifestAccessor()
	{
		return fManifestAccessor;
	}

	/**
	 * Returns the event that triggered the policy.
	 */
	public int getEvent()
	{
		// Unboxes the stored Integer, so with no value under WHEN_ACCESSOR_KEY this throws
		// NullPointerException.
		return fWhen;
	}

	/**
	 * Returns the current user information.
	 * 
	 * @return User information associated with the policy
	 */
	public UserInformation getUser()
	{
		return fUser;
	}
}
