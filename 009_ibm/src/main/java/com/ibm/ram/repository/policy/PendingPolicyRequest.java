/*
 * Stores a pending policy request's asset ID, user ID, policy key and event as entries of the map
 * itself under fixed string keys, so it serialises like any map and prints as XML through
 * encodeToXML.
 */
package com.ibm.ram.repository.policy;

import com.ibm.ram.repository.review.Utilities;

import java.util.HashMap;

/**
 * This class represents a pending request created if a user needs to take action before a policy
 * is invoked.
 */
public class PendingPolicyRequest extends HashMap {
	private static final long serialVersionUID = 5603901289277507087L;	
	
	private static String ASSET_ID_KEY = "ASSET_ID_KEY";
	private static String USER_ID_KEY = "USER_ID_KEY";
	private static String POLICY_KEY = "POLICY_KEY";
	private static String EVENT_KEY = "EVENT_KEY";
	
	/**
	 * The int getters return -1 when the entry was never set; the setters box their ints, so the
	 * Integer casts here hold.
	 */
	public int getAssetID() {
		Integer temp = (Integer) get(ASSET_ID_KEY);
		return (temp != null ? temp.intValue() : -1);
	}
	
	public String getUserID() {
		return (String) get(USER_ID_KEY);
	}
	
	public String getPolicyKey() {
		return (String) get(POLICY_KEY);
	}
	
	public int getEvent() {
		Integer temp = (Integer) get(EVENT_KEY);
		return (temp != null ? temp.intValue() : -1);
	}
	
	public void setAssetID(int assetID) {
		put(ASSET_ID_KEY, assetID);
	}
	
	public void setUserID(String userID) {
		put(USER_ID_KEY, userID);
	}
	
	public void setPolicyKey(String policyKey) {
		put(POLICY_KEY, policyKey);
	}
	
	public void setEvent(int event) {
		put(EVENT_KEY, event);
	}
	
	@Override
	public String toString() {
		return Utilities.encodeToXML(this);
	}

}
