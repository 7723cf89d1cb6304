/*
 * A review group that lists user IDs, stored in the group map under KEY_USER_IDS with the "Users"
 * type tag and turned into user records through SecurityManager on demand.
 */
package com.ibm.ram.repository.review.ramdefault;

import com.ibm.ram.repository.security.IUserInformation;

import java.util.HashMap;

public class UsersReviewGroup extends AbstractReviewGroup {

	private static final String USERS_KEY = "Users";
	private static final String KEY_USER_IDS = "KEY_USER_IDS";
	private String[] uids;
	
	/**
	 * An empty group with threshold -1 and no IDs; this is the placeholder that keeps a
	 * configuration's users slot non-null.
	 */
	public UsersReviewGroup(){
		super(-1);
		this.uids = null;
		setUids(null);
	}
	
	public UsersReviewGroup(String[] uids, int threshold){
		super(threshold);
		this.uids = null;
		setUids(uids);
	}

	public UsersReviewGroup(HashMap groupMap) {
		super(groupMap);
		this.uids = null;
		if (groupMap.containsKey(KEY_USER_IDS)) {
			setUids( (String[])groupMap.get(KEY_USER_IDS) );
		}
	}
	
	public String[] getUids(){
		return uids;
	}
	
	public void setUids(String[] uids){
		this.uids = uids;
	}
	
	public static boolean isUsersReviewGroup(HashMap map){
		Object key = map.get(KEY_GROUP_TYPE);
		return USERS_KEY.equals( key );
	}

	/**
	 * Returns null when no IDs are set; otherwise it returns one entry per ID, in order, each
	 * taken from SecurityManager.getUserInfo.
	 */
	public IUserInformation[] getUsers()
	{
		IUserInformation[] users = (IUserInformation[])null;
		if ( this.uids != null ){
			users = new IUserInformation[this.uids.length];
			com.ibm.ram.repository.security.SecurityManager sm = com.ibm.ram.repository.security.SecurityManager.getManager();
			for( int uc=0; uc<this.uids.length; uc++ ){
				users[uc] = sm.getUserInfo(this.uids[uc]);
			}
			return users;
		}
		return users;
	}
	
	protected void contributeToMap(HashMap map)
	{
		super.contributeToMap(map);
		map.put( KEY_GROUP_TYPE, USERS_KEY );
		// Stores the array reference itself, null included. A null value still makes the map
		// constructor call setUids(null), since the key is present.
		map.put( KEY_USER_IDS, getUids() );
	}
}
