/*
 * Holds the five search-filter values of an LDAP registry and copies them to and from a WebSphere
 * LDAPSearchFilter configuration object. ATTRIBUTES names the configuration attributes, and values
 * holds one string per attribute at the same index, so the getters, setters and both loops share
 * that order. Reading fills a new filter one attribute at a time. Writing first copies any
 * ILDAPSearchFilter into this class's array, then compares each value with the stored one and
 * sends only the ones that differ in a single setAttributes call.
 */
package com.ibm.ram.repository.setup.web.security;

import javax.management.AttributeList;
import javax.management.ObjectName;

import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;

/**
 * The search filter of an LDAP registry, as its LDAPSearchFilter configuration object holds it.
 */
public class LDAPSearchFilter implements ILDAPSearchFilter {

	/**
	 * The accessors below hard-code these positions: userFilter 0, groupFilter 1, userIdMap 2,
	 * groupIdMap 3, groupMemberIdMap 4. Reordering or inserting a name means changing those
	 * indices too.
	 */
	private static final String[] ATTRIBUTES = { "userFilter", "groupFilter", "userIdMap", "groupIdMap", "groupMemberIdMap" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

	/**
	 * Sized from ATTRIBUTES so each name has exactly one slot; a slot stays null until it is set
	 * or read.
	 */
	private final String[] values = new String[ATTRIBUTES.length];

	public String getUserFilter() {
		return values[0];
	}

	public void setUserFilter(String userFilter) {
		values[0] = userFilter;
	}

	public String getGroupFilter() {
		return values[1];
	}

	public void setGroupFilter(String groupFilter) {
		values[1] = groupFilter;
	}

	public String getUserIdMap() {
		return values[2];
	}

	public void setUserIdMap(String userIdMap) {
		values[2] = userIdMap;
	}

	public String getGroupIdMap() {
		return values[3];
	}

	public void setGroupIdMap(String groupIdMap) {
		values[3] = groupIdMap;
	}

	public String getGroupMemberIdMap() {
		return values[4];
	}

	public void setGroupMemberIdMap(String groupMemberIdMap) {
		values[4] = groupMemberIdMap;
	}

	public static ILDAPSearchFilter readLDAPSearchFilterFromWASConfig(WASServer wasServer, ObjectName searchFilterObject)
			throws ConfigServiceException, ConnectorException {
		return readLDAPSearchFilterFromWASConfig(wasServer.getConfigService(), wasServer.getSession(), searchFilterObject);
	}

	public static ILDAPSearchFilter readLDAPSearchFilterFromWASConfig(ConfigService configService, Session session,
			ObjectName searchFilterObject) throws ConfigServiceException, ConnectorException {
		LDAPSearchFilter filter = new LDAPSearchFilter();
		for (int i = 0; i < ATTRIBUTES.length; i++) {
			// Each configuration value is cast to String, so a value of another type fails with a
			// ClassCastException.
			filter.values[i] = (String) configService.getAttribute(session, searchFilterObject, ATTRIBUTES[i]);
		}
		return filter;
	}

	/**
	 * Writes the values that differ from the configuration object.
	 */
	public static void writeLDAPSearchFilterToWASConfig(WASServer wasServer, ILDAPSearchFilter searchFilter, ObjectName searchFilterObject)
			throws ConfigServiceException, ConnectorException {
		ConfigService configService = wasServer.getConfigService();
		Session session = wasServer.getSession();
		// The interface offers only getters, so copying its values into a fresh LDAPSearchFilter
		// lets the loop below index them by position for any implementation.
		LDAPSearchFilter filter = new LDAPSearchFilter();
		filter.setUserFilter(searchFilter.getUserFilter());
		filter.setGroupFilter(searchFilter.getGroupFilter());
		filter.setUserIdMap(searchFilter.getUserIdMap());
		filter.setGroupIdMap(searchFilter.getGroupIdMap());
		filter.setGroupMemberIdMap(searchFilter.getGroupMemberIdMap());
		AttributeList changes = new AttributeList();
		for (int i = 0; i < ATTRIBUTES.length; i++) {
			// Only values that Utility.doValuesMatch reports as different are added to the change
			// list, so unchanged attributes are never rewritten.
			if (!Utility.doValuesMatch(filter.values[i], (String) configService.getAttribute(session, searchFilterObject, ATTRIBUTES[i]))) {
				ConfigServiceHelper.setAttributeValue(changes, ATTRIBUTES[i], filter.values[i]);
			}
		}
		// With no differences, setAttributes is not called at all and the configuration object is
		// left as it was.
		if (!changes.isEmpty()) {
			configService.setAttributes(session, searchFilterObject, changes);
		}
	}
}
