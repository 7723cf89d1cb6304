package com.ibm.ram.applet.lifecycle.util;

import com.ibm.ram.internal.common.data.lifecycle.VisualLifecycle;
import com.ibm.ram.internal.jaxb.Authorization;
import com.ibm.ram.internal.jaxb.ExitCondition;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.Rule;
import com.ibm.ram.internal.jaxb.StateConfiguration;
import com.ibm.ram.internal.json.JsonUtil;

import java.util.Collection;

/**
 * 
 * Utility class that converts internal objects to and from JSON format
 * 
 */
public class JSONUtilities {

	/**
	 * 
	 * Converts {@link StateConfiguration} to JSON format
	 *
	 * @param stateConfiguration
	 * @return
	 */
	public static String stateConfigurationToJSON(StateConfiguration stateConfiguration) {
		// A null input gives an empty string rather than the text "null". The JSONTo* methods read
		// an empty string back as null, so a null object round trips to null.
		String stateConfigurationJSON = "";
		
		if (stateConfiguration != null){
			stateConfigurationJSON = JsonUtil.getGson().toJson(stateConfiguration);
		}
		
		return stateConfigurationJSON;
	}
	
	/**
	 * 
	 * Converts {@link ExitCondition} to JSON format 
	 *
	 * @param condition
	 * @return
	 */
	public static String conditionToJSON(ExitCondition condition) {
		String conditionJSON = "";
		
		if (condition != null){
			conditionJSON = JsonUtil.getGson().toJson(condition);
		}
		
		return conditionJSON;
	}
	
	/**
	 * 
	 * Converts {@link VisualLifecycle} to JSON format
	 *
	 * @param visualLifecycle
	 * @return
	 */
	public static String visualLifecycleToJSON(VisualLifecycle visualLifecycle){
		String visualLifecycleJSON = "";
		
		if (visualLifecycle != null){
			visualLifecycleJSON = JsonUtil.getGson().toJson(visualLifecycle);
		}
		
		return visualLifecycleJSON;
	}
	
	/**
	 * 
	 * Converts {@link Lifecycle} to JSON format
	 *
	 * @param lifecycle
	 * @return
	 */
	public static String lifecycleToJSON(Lifecycle lifecycle){
		String LifecycleJSON = "";
		
		if (lifecycle != null){
			LifecycleJSON = JsonUtil.getGson().toJson(lifecycle);
		}
		
		return LifecycleJSON;
	}
	
	/**
	 * 
	 * Converts a collection of {@link Authorization} to JSON format
	 *
	 * @param authorizations
	 * @return
	 */
	public static String AuthorizationArrayToJSON(Collection<Authorization> authorizations){
		String AuthorizationArrayJSON = "";
		Authorization[] authorizationsArray;
		
		if (authorizations != null){
			// The collection is turned into a typed array so the JSON is a plain array, which
			// JSONToAuthorizationArray reads back as Authorization[].class. An empty collection
			// gives "[]", not "".
			authorizationsArray = authorizations.toArray(new Authorization[authorizations.size()]);
			
			AuthorizationArrayJSON = JsonUtil.getGson().toJson(authorizationsArray);
		}
		
		return AuthorizationArrayJSON;
	}
	
	/**
	 * 
	 * Converts JSON format to an array of {@link Authorization}
	 *
	 * @param authorizationsJSON
	 * @return
	 */
	public static Authorization[] JSONToAuthorizationArray(String authorizationsJSON){
		// Null or empty input returns null. Anything thrown by fromJson is not caught here and
		// reaches the caller.
		Authorization[] authorizations = null;
		
		if (authorizationsJSON != null && authorizationsJSON.length()>0){
			authorizations = JsonUtil.getGson().fromJson(authorizationsJSON, Authorization[].class);
		}
		
		return authorizations;
	}
	
	/**
	 * 
	 * Converts JSON format to a {@link Rule}
	 *
	 * @param ruleJSON
	 * @return
	 */
	public static Rule JSONToRule(String ruleJSON){
		// Null or empty input returns null without parsing. Parse failures propagate to the
		// caller.
		Rule rule = null;
		
		if (ruleJSON != null && ruleJSON.length()>0){
			rule = JsonUtil.getGson().fromJson(ruleJSON, Rule.class);
		}
		
		return rule;
	}
	
	/**
	 * 
	 * Converts a {@link Rule} to JSON format
	 *
	 * @param rule
	 * @return
	 */
	public static String RuleToJSON(Rule rule){
		// A null rule gives "", which JSONToRule maps back to null.
		String conditionJSON = "";
		
		if (rule != null){
			conditionJSON = JsonUtil.getGson().toJson(rule);
		}
		
		return conditionJSON;
	}
}
