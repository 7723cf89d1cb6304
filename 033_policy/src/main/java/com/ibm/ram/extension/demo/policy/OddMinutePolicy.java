package com.ibm.ram.extension.demo.policy;

import com.ibm.ram.common.util.RelatedAssetAccessor;
import com.ibm.ram.extension.ConfigurationDetails;
import com.ibm.ram.extension.PolicyGovernor;
import com.ibm.ram.extension.RelationshipConfigurationDetails;
import com.ibm.ram.policy.AssetPolicy;
import com.ibm.ram.policy.Result;
import com.ibm.ram.policy.ResultDetail;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * Fails when the current minute is divisible by the configured modulo. It also fails when neither
 * relationship parameter lists any asset.
 */
public class OddMinutePolicy extends AssetPolicy {

	
	public static final String FIELD = "even_odd_field"; 
	public static final String RELATIONSHIP_FIELD = "relationship_field"; 
	public static final String DEPENDENT_RELATIONSHIP_FIELD = "dependent_relationship_field";
	
	/**
	 * Keys into getParameters(). The first holds the modulo as a string; the other two hold
	 * RelatedAssetAccessor arrays.
	 */
	public static final ConfigurationDetails[] CONFIG_DETAILS = {
		new ConfigurationDetails(FIELD, "Minute modulo: even=2", "Assets modified at a time divisible by this value are invalid.", false, false),
		new RelationshipConfigurationDetails(RELATIONSHIP_FIELD, "Relationships to include", "This is a list of relationships we want to include"),
		new RelationshipConfigurationDetails(DEPENDENT_RELATIONSHIP_FIELD, "Dependent Relationships", "This is a list of dependent relationships", "dependent")
		
	};
	private MyGovernor fGovernor;
	
	public OddMinutePolicy(MyGovernor governor) {
		fGovernor = governor;
	}

	public Result test() {
		
		// get the current time
		int minute = Calendar.getInstance().get(Calendar.MINUTE);
		
		Result result = new Result(this);
		
		// Falls back to 2 when the parameter is missing, zero or not an integer: any exception
		// from the lookup, cast or parse is swallowed. For example, "3" fails minutes 0, 3, 6…;
		// "abc" keeps 2.
		int mod = 2;
		try {
			mod = Integer.parseInt((String) getParameters().get(FIELD));
			if (mod == 0) {
				mod = 2;
			}
		} catch (Throwable t) {
			// ignore, just default
		}

		// With the default 2, minutes 0, 2, …, 58 fail and odd minutes pass.
		if (minute % mod == 0) { // minute is divisible by mod
			result.addDetail(new ResultDetail(2, "Asset modifed at " + SimpleDateFormat.getDateTimeInstance().format(new Date())));
			result.setMessage("You may not submit or modify assets during minutes divisible by "+ mod); 
		} else {
			result.addDetail(new ResultDetail(0, "Asset modifed at " + SimpleDateFormat.getDateTimeInstance().format(new Date())));
			result.setMessage("You have modfied your asset at the appropriate time - Way to go!");
		} 
		
		// lets look at configuration parameters so we can showcase multi-valued fields
		// get all configuration parameters
		Map configParamters = getParameters();
		
		//get our relationship parameter (this is an array of RelatedAssetAccessor objects)
		RelatedAssetAccessor [] relatedAssets = (RelatedAssetAccessor []) configParamters.get(RELATIONSHIP_FIELD);
		RelatedAssetAccessor [] dependentAssets = (RelatedAssetAccessor []) configParamters.get(DEPENDENT_RELATIONSHIP_FIELD);
		
		// One entry in either list is enough. If both are null or empty, the time message is
		// replaced and a second error detail is added.
		if ( (relatedAssets != null && relatedAssets.length > 0) || (dependentAssets != null && dependentAssets.length > 0)) {
			//if all looks good
			  // don't do anything and we'll keep the message already set.			
		} else {
			result.addDetail(new ResultDetail(2, "Asset missing related assets"));
			result.setMessage("You need at least one related or dependent asset to pass this policy"); 
		}
		
		return result;
	}

	@Override
	public String getID() {
		return "POLICY_000002"; 
	}

	public String getName() {
		return "Assets may only be submitted or modified during odd minutes";
	}

	public String getDescription() {
		return "This policy tests that an asset was submitted during an odd minute";
	}

	public PolicyGovernor getPolicyGovernor() {
		return fGovernor;
	}

	public ConfigurationDetails[] getConfigurationDetails() {
		return CONFIG_DETAILS;
	}
}
