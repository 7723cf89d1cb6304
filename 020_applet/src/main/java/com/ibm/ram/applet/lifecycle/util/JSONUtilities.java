package com.ibm.ram.applet.lifecycle.util;

import com.ibm.ram.internal.common.data.lifecycle.VisualLifecycle;
import com.ibm.ram.internal.jaxb.Authorization;
import com.ibm.ram.internal.jaxb.ExitCondition;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.Rule;
import com.ibm.ram.internal.jaxb.StateConfiguration;
import com.ibm.ram.internal.jaxb.util.JSONutil;

import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Utility methods for converting JAXB JavaBeans to JSON and JSON to JAXB JavaBeans
 */
public class JSONUtilities {

	/**
	 * Converts a StateConfiguration object to JSON
	 * 
	 * @param stateconfiguration
	 * @return String representation of JSON
	 */
	public static String stateConfigurationToJSON(StateConfiguration stateconfiguration) {
		String json = "";
		
		// A null configuration gives the empty string, not the text "null"; the other to-JSON
		// methods follow the same rule.
		if (stateconfiguration != null) {
			json = JSONObject.fromObject(stateconfiguration, JSONutil.getConfig()).toString();
		}
	
		return json;		
	}
	
	
	/**
	 * Converts an ExitCondition to JSON
	 * 
	 * @param condition
	 * @return String representation of JSON
	 */
	public static String conditionToJSON (ExitCondition condition) {
		String json = "";
		
		if (condition != null) {
			json = JSONObject.fromObject(condition, JSONutil.getConfig()).toString();
		}
	
		return json;
	}
	
	/**
	 * Converts a VisualLifecycle to JSON
	 * 
	 * @param visualLifecycle
	 * @return String representation of JSON
	 */
	public static String visualLifecycleToJSON (VisualLifecycle visualLifecycle) {
		String json = "";
		
		if(visualLifecycle != null) {
			json = JSONObject.fromObject(visualLifecycle, JSONutil.getConfig()).toString();
		}
		return json;
	}
	
	/**
	 * Converts a Lifecycle to JSON
	 * 
	 * @param lifecycle
	 * @return String representation of JSON
	 */
	public static String lifecycleToJSON (Lifecycle lifecycle) {
		String json = "";
		
		if(lifecycle != null) {
			json = JSONObject.fromObject(lifecycle, JSONutil.getConfig()).toString();
		}
		return json;
	}
	
	/**
	 * A null list gives the empty string, while an empty list gives an empty JSON array. The list
	 * is copied into an array before serialization.
	 */
	public static String AuthorizationArrayToJSON (List<Authorization> authList) {
		String json = "";
		
		if (authList != null) {
			Authorization[] authArray = authList.toArray(new Authorization[authList.size()]);
			json = JSONArray.fromObject(authArray, JSONutil.getConfig()).toString();
		}
		
		return json;
	}
	
	/**
	 * Null or empty input returns null rather than an empty array. The blank Authorization tells
	 * the converter which bean type to build.
	 */
	public static Authorization[] JSONToAuthorizationArray(String json) {
		Authorization[] authArray = null;
		if (json != null && json.length() > 0) {
			
			JSONArray jsonArray = JSONArray.fromObject(json, JSONutil.getConfig()); 
			
			authArray = (Authorization[]) JSONArray.toArray( jsonArray, new Authorization(), JSONutil.getConfig() );
		}
		
		return authArray;
	}

	/**
	 * Converts a String containing JSON to a Rule
	 *
	 * @param ruleJSON
	 * @return rule
	 */
	public static Rule JSONToRule (String ruleJSON){
		Rule rule = null;
		
		if(ruleJSON != null && ruleJSON.length() > 0){
			JSONObject jsonRule = JSONObject.fromObject(ruleJSON, JSONutil.getConfig());
			rule = (Rule) JSONObject.toBean( jsonRule, new Rule(), JSONutil.getConfig() );
		}
		
		return rule;
	}

	/**
	 * Converts a Rule to JSON representation
	 * 
	 * @param rule
	 * @return String representation of the rule JSON
	 */
	public static String RuleToJSON (Rule rule) {
		String json = "";
		
		if(rule != null) {
			json = JSONObject.fromObject(rule, JSONutil.getConfig()).toString();
		}
		
		return json;
	}
}
