/*
 * Carries the details of a policy run queued for later execution as entries of a raw HashMap, with
 * typed getters and setters over fixed string keys. Numeric properties are stored boxed and read
 * back as -1 when unset, and the event type is stored as its string form. toString() renders the
 * whole map as XML through Utilities.encodeToXML.
 */
package com.ibm.ram.repository.policy;

import com.ibm.ram.internal.jaxb.EventType;
import com.ibm.ram.repository.review.Utilities;

import java.util.HashMap;

/**
 * This class contains contextual information about policy operations 
 * that are queued up for later execution
 */
public class PendingPolicyRequest extends HashMap {

	private static final long serialVersionUID = 5603901289277507087L;
	
	/**
	 * Map keys for each property; toString() encodes the entries under these names.
	 */
	private static String ASSET_ID_KEY = "ASSET_ID_KEY";
	private static String USER_ID_KEY = "USER_ID_KEY";
	private static String POLICY_KEY = "POLICY_KEY";
	private static String EVENT_KEY = "EVENT_KEY";
	private static String POLICY_CONFIGURATION_KEY = "POLICY_CONFIGURATION_KEY";
	private static String PENDING_EXECUTION_INTERVAL = "PENDING_EXECUTION_INTERVAL";
	private static String LAST_RUN = "LAST_RUN";
	private static String EVENT_TYPE = "EVENT_TYPE";
	

	public int getAssetID() {
		Integer temp = (Integer)get(ASSET_ID_KEY);
		// -1 stands for an asset id that was never set.
		return (temp!=null?temp.intValue():-1);			
	}

	public void setAssetID(int assetID) {
		put(ASSET_ID_KEY, assetID);		
	}

	public String getUserID() {
		return (String)get(USER_ID_KEY);		
	}

	public void setUserID(String userID) {
		put(USER_ID_KEY,userID);
		
	}

	public String getPolicyKey() {
		return (String)get(POLICY_KEY);
	}
	public void setPolicyKey(String policyKey) {
		put(POLICY_KEY,policyKey);		
	}

	public String getPolicyConfigurationKey() {
		return (String)get(POLICY_CONFIGURATION_KEY);
	}

	public void setPolicyConfigurationKey(String policyConfigurationKey) {
		put(POLICY_CONFIGURATION_KEY,policyConfigurationKey);		
	}

	public int getEvent() {
		Integer temp = (Integer)get(EVENT_KEY);
		return (temp!=null?temp.intValue():-1);
	}

	public void setEvent(int event) {
		put(EVENT_KEY,event);
	}
	
	@Override
	public String toString(){		
		return Utilities.encodeToXML(this);		
	}

	public String getPendingExecutionInterval() {
		return (String)get(PENDING_EXECUTION_INTERVAL);
	}

	public void setPendingExecutionInterval(String interval) {
		put(PENDING_EXECUTION_INTERVAL, interval);		
	}

	public void setLastRun(long lastRun) {
		// Stored as a Long by autoboxing, which matches the cast in getLastRun(); putting any
		// other type under this key would make that getter throw ClassCastException.
		put(LAST_RUN, lastRun);		
	}
	
	public long getLastRun() {
		Long temp = (Long)get(LAST_RUN);
		return temp != null ? temp.longValue() : -1; 
	}

	public void setEventType(EventType eventType) {
		// Stored as a string; a null eventType throws NullPointerException here.
		put(EVENT_TYPE, eventType.toString());		
	}
	
	public EventType getEventType() {
		String type = (String)get(EVENT_TYPE);
		// An unset value returns null without calling fromValue.
		if (type != null)
			return EventType.fromValue(type);
		
		return null;
	}

}
