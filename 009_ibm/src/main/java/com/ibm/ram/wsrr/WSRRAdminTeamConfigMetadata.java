/*
 * Stores WSRR connection settings as keyed entries through the get, put and containsKey methods
 * inherited from AdminTeamConfigMetadata, with a typed getter and setter per key. Getters cast the
 * stored object back to its type, so a value of another type raises ClassCastException. Absent
 * keys yield defaults: -1 for the owner id, null for the last synchronization date, false for
 * secure mode, "publish_synch" for the connection type, and a new empty list for conditions.
 */
package com.ibm.ram.wsrr;

import com.ibm.ram.problems.admin.AdminTeamConfigMetadata;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WSRRAdminTeamConfigMetadata extends AdminTeamConfigMetadata {
	private static final long serialVersionUID = -8912366119497888029L;
	
	/**
	 * Key names under which each setting is stored; renaming one means values already stored under
	 * the old name are no longer found.
	 */
	private static String HOST_KEY = "HOST"; //$NON-NLS-1$

	private static String PORT_KEY = "PORT"; //$NON-NLS-1$

	private static String PROTOCOL_KEY = "PROTOCOL"; //$NON-NLS-1$
	
	private static String LOGIN_KEY = "LOGIN"; //$NON-NLS-1$

	private static String PASSWORD_KEY = "PASSWORD"; //$NON-NLS-1$

	private static String ENCODING_KEY = "ENCODING"; //$NON-NLS-1$

	private static String URL_KEY = "URL"; //$NON-NLS-1$

	private static String TIMER_INTERVAL_KEY = "TIMER_INTERVAL"; //$NON-NLS-1$
	
	private static String DEFAULT_OWNER_ID_KEY = "DEFAULT_OWNER_ID"; //$NON-NLS-1$

	private static String SECURE_MODE_KEY = "SECURE_MODE"; //$NON-NLS-1$
	
	private static String LAST_SYNCHRONIZED = "LAST_SYNCHRONIZED"; //$NON-NLS-1$
	
	private static String CONDITIONS = "CONDITIONS";//$NON-NLS-1$
	
	private static String CONNECTION_TYPE = "CONNECTION_TYPE";//$NON-NLS-1$
	
	/**
	 * Connection type values compared by WSRRAdminTeamConfig.isPublishType and isSynchType;
	 * PUBLISH_SYNCH_KEY satisfies both.
	 */
	public static final String PUBLISH_ONLY_KEY = "publish";//$NON-NLS-1$
	public static final String SYNCH_ONLY_KEY = "synch";//$NON-NLS-1$
	public static final String PUBLISH_SYNCH_KEY = "publish_synch";//$NON-NLS-1$
	

	public String getEncoding() {
		return (String) get(ENCODING_KEY);
	}

	public void setEncoding(String encoding) {
		put(ENCODING_KEY, encoding);
	}

	public String getHost() {

		return (String) get(HOST_KEY);
	}

	public void setHost(String host) {
		put(HOST_KEY, host);
	}

	public String getLogin() {
		return (String) get(LOGIN_KEY);

	}

	public void setLogin(String login) {
		put(LOGIN_KEY, login);
	}

	public String getPassword() {
		return (String) get(PASSWORD_KEY);

	}

	public void setPassword(String password) {
		put(PASSWORD_KEY, password);
	}

	public String getPort() {
		return (String) get(PORT_KEY);

	}

	public void setPort(String port) {
		put(PORT_KEY, port);
	}

	/**
	 * WSRRAdminTeamConfig.getURL chooses the scheme from isSecureMode, not from this value.
	 */
	public String getProtocal() {
		return (String) get(PROTOCOL_KEY);

	}

	public void setProtocal(String protocal) {
		put(PROTOCOL_KEY, protocal);
	}
	public String getURL() {
		return (String) get(URL_KEY);
	}

	public void setURL(String url) {
		put(URL_KEY, url);
	}

	public String getTimerInterval() {
		return (String) get(TIMER_INTERVAL_KEY);

	}

	public void setTimerInterval(String interval) {
		put(TIMER_INTERVAL_KEY, interval);
	}	

	/**
	 * setDefaultOwnerId stores the id as an Integer, which the cast here expects; -1 means no
	 * owner was set.
	 */
	public int getDefaultOwnerId() {
		int ret = -1;
		if(containsKey(DEFAULT_OWNER_ID_KEY)){
			ret = ((Integer)get(DEFAULT_OWNER_ID_KEY)).intValue();
		}
		return ret;
	}

	public void setDefaultOwnerId(int defaultOwnerId) {
		put(DEFAULT_OWNER_ID_KEY, new Integer(defaultOwnerId));
	}
	
	public Date getLastSynchronized() {
		Date ret = null;
		if(containsKey(LAST_SYNCHRONIZED)){
			ret = (Date) get(LAST_SYNCHRONIZED);
		}
		return ret;
	}

	public void setLastSynchronized(Date lastSynchronized) {
		put(LAST_SYNCHRONIZED, lastSynchronized);
	}

	public boolean isSecureMode() {
		boolean ret = false;
		if(containsKey(SECURE_MODE_KEY)){
			ret = ((Boolean)get(SECURE_MODE_KEY)).booleanValue();
		}
		return ret;
	}

	public void setSecureMode(boolean secureMode) {
		put(SECURE_MODE_KEY, new Boolean(secureMode));
	}
	/**
	 * When no list is stored, an empty one is created and stored, so the returned list is the
	 * stored one and adding to it changes the metadata directly.
	 */
	public List getConditions(){
		List ret = null;
		if(containsKey(CONDITIONS)){
			ret = (List)get(CONDITIONS);
		}
		if(ret == null){
			ret = new ArrayList();
			setConditions(ret);
		}
		return ret;
	}

	public void setConditions(List conditions) {
		put(CONDITIONS, conditions);
	}
	
	public String getConnectionType(){
		String ret = WSRRAdminTeamConfigMetadata.PUBLISH_SYNCH_KEY;
		if(containsKey(CONNECTION_TYPE)){
			ret = (String)get(CONNECTION_TYPE);
		}
		return ret;
	}

	public void setConnectionType(String type) {		
		put(CONNECTION_TYPE, type);
	}
	
}
