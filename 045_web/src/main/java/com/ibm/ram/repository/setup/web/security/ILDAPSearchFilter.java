package com.ibm.ram.repository.setup.web.security;

/**
 * The filters and maps that an LDAP registry finds users and groups with.
 */
public interface ILDAPSearchFilter {

	public String getUserFilter();

	public void setUserFilter(String userFilter);

	public String getGroupFilter();

	public void setGroupFilter(String groupFilter);

	public String getUserIdMap();

	public void setUserIdMap(String userIdMap);

	public String getGroupIdMap();

	public void setGroupIdMap(String groupIdMap);

	public String getGroupMemberIdMap();

	public void setGroupMemberIdMap(String groupMemberIdMap);
}
