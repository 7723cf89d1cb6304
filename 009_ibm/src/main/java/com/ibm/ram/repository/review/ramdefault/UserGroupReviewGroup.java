/*
 * A review group identified by a numeric user group ID, which is read from and written to the
 * group map under KEY_USER_GROUP_ID together with the "UserGroup" type tag.
 */
package com.ibm.ram.repository.review.ramdefault;

import java.util.HashMap;

public class UserGroupReviewGroup extends AbstractReviewGroup {

	private static final String USER_GROUP = "UserGroup";
	private static final String KEY_USER_GROUP_ID = "KEY_USER_GROUP_ID";
	private int userGroupID;
	
	public UserGroupReviewGroup(int userGroupID, int threshold){
		super(threshold);
		// Stays -1 when the map has no ID key.
		this.userGroupID = -1;
		setUserGroupID(userGroupID);
	}
	
	public UserGroupReviewGroup(HashMap groupMap) {
		super(groupMap);
		this.userGroupID = -1;
		if (groupMap.containsKey(KEY_USER_GROUP_ID)) {
			setUserGroupID(((Integer)groupMap.get(KEY_USER_GROUP_ID)).intValue());
		}
	}
	
	public int getUserGroupID(){
		return userGroupID;
	}
	
	public void setUserGroupID(int userGroupID){
		this.userGroupID = userGroupID;
	}
	
	/**
	 * Matches the tag that contributeToMap writes, which is how the configuration's map
	 * constructor picks this type.
	 */
	public static boolean isUserGroupReviewGroup(HashMap map){
		Object key = map.get(KEY_GROUP_TYPE);
		return USER_GROUP.equals( key );
	}
	
	protected void contributeToMap(HashMap map)
	{
		super.contributeToMap(map);
		map.put( KEY_GROUP_TYPE, USER_GROUP );
		map.put( KEY_USER_GROUP_ID, new Integer(getUserGroupID()) );
	}
}
