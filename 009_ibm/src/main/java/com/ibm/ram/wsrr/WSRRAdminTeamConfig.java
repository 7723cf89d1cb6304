/*
 * Wraps a WSRRAdminTeamConfigMetadata map and exposes its WSRR settings as typed accessors that
 * delegate to the metadata from getMetadata. Either constructor ends by turning the stored
 * conditions into WSRRCondition objects; the String one first decodes XML through
 * ProblemsUtil.decodeXML. Passwords pass through PasswordUtil on the way in and out, and getURL
 * builds and stores a URL from host, port and secure mode when none is set.
 */
package com.ibm.ram.wsrr;

import com.ibm.ram.problems.admin.AdminTeamConfig;
import com.ibm.ram.problems.util.ProblemsUtil;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.util.PasswordUtil;
import com.ibm.ram.repository.wsrr.condition.WSRRCondition;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class WSRRAdminTeamConfig extends AdminTeamConfig {

	/**
	 * Rebuilds the condition list so it holds only WSRRCondition objects: HashMap entries are
	 * wrapped in new WSRRCondition instances, existing WSRRCondition entries are kept, and any
	 * other element is dropped. The new list replaces the stored one, so later getConditions calls
	 * see the converted objects.
	 */
	public WSRRAdminTeamConfig(
			WSRRAdminTeamConfigMetadata adminTeamConfigMetadata) {
		super(adminTeamConfigMetadata);
		List ret = getConditions();
		List processedList = new ArrayList();
		for(int x = 0; x<ret.size(); x++){
			if(!(ret.get(x) instanceof WSRRCondition)){
				if(ret.get(x) instanceof HashMap){
					HashMap map = (HashMap) ret.get(x);
					WSRRCondition condition = new WSRRCondition(map);
					processedList.add(condition);
				}
			}else if(ret.get(x) instanceof WSRRCondition){
				processedList.add(ret.get(x));
			}
		}
		ret = processedList;
		setConditions(processedList);
	}

	public WSRRAdminTeamConfig(String xmlMetadata) {
		this(ProblemsUtil.decodeXML(xmlMetadata,
				new WSRRAdminTeamConfigMetadata()));
	}

	/**
	 * Both constructors hand the superclass a WSRRAdminTeamConfigMetadata, which this cast relies
	 * on; any other metadata type would throw ClassCastException here.
	 */
	protected WSRRAdminTeamConfigMetadata getWSRRMetadata() {
		return (WSRRAdminTeamConfigMetadata) getMetadata();
	}

	public String getEncoding() {
		return getWSRRMetadata().getEncoding();
	}

	public void setEncoding(String encoding) {
		getWSRRMetadata().setEncoding(encoding);
	}

	public String getLogin() {
		return getWSRRMetadata().getLogin();
	}

	public void setLogin(String login) {
		getWSRRMetadata().setLogin(login);
	}

	/**
	 * Metadata holds only the PasswordUtil.encryptPassword form written by setPassword, and this
	 * getter reverses it with decryptPassword.
	 */
	public String getPassword() {
		return PasswordUtil.decryptPassword(getWSRRMetadata().getPassword());
	}

	public void setPassword(String password) {
		String encryptedPassword = PasswordUtil.encryptPassword(password);
		getWSRRMetadata().setPassword(encryptedPassword);
	}

	public String getType() {
		return "WSRR"; //$NON-NLS-1$
	}

	public String getTimerInterval() {
		return getWSRRMetadata().getTimerInterval();
	}

	public void setTimerInterval(String interval) {
		getWSRRMetadata().setTimerInterval(interval);
	}

	public int getDefaultOwnerId() {
		return getWSRRMetadata().getDefaultOwnerId();
	}

	public void setDefaultOwnerId(int id) {
		getWSRRMetadata().setDefaultOwnerId(id);
	}

	/**
	 * Looks up the user for the stored owner id; when no id was ever set, the metadata yields -1.
	 */
	public User getDefaultOwner()
			throws IRepositoryAccess.UserNotFoundException {
		return ProblemsUtil.lookupUser(getDefaultOwnerId());
	}

	public void setLastSynchronized(Date lastSynchronized) {
		getWSRRMetadata().setLastSynchronized(lastSynchronized);
	}

	public Date getLastSynchronized() {
		return getWSRRMetadata().getLastSynchronized();
	}

	public String getURL() {
		String url = getWSRRMetadata().getURL();
		if (url == null || url.trim().length() == 0) {
			String host = getWSRRMetadata().getHost();
			String port = getWSRRMetadata().getPort();
			boolean secure = getWSRRMetadata().isSecureMode();
			StringBuffer returnString = new StringBuffer();
			if (host == null || host.trim().length() == 0) {
				return null;
			}
			if (secure) {
				returnString.append("https://"); //$NON-NLS-1$
			} else {
				returnString.append("http://"); //$NON-NLS-1$
			}
			returnString.append(host);
			if (port != null && port.trim().length() > 0) {
				returnString.append(":").append(port); //$NON-NLS-1$
			}
			url = returnString.toString();
			setURL(url);
			getWSRRMetadata().setHost(null);
			getWSRRMetadata().setPort(null);

		}
		return url;
	}

	public void setURL(String url) {
		getWSRRMetadata().setURL(url);
	}

	public List getConditions() {
		return getWSRRMetadata().getConditions();
	}

	public void setConditions(List conditions) {
		getWSRRMetadata().setConditions(conditions);
	}

	public String getConnectionType() {
		return getWSRRMetadata().getConnectionType();
	}

	public void setConnectionType(String type) {
		getWSRRMetadata().setConnectionType(type);
	}

	/**
	 * Types "publish" and "publish_synch" count as publishing; because the metadata returns
	 * "publish_synch" when no type is stored, both this and isSynchType are true for an unset
	 * type.
	 */
	public boolean isPublishType() {
		if (WSRRAdminTeamConfigMetadata.PUBLISH_ONLY_KEY
				.equals(getConnectionType())
				|| WSRRAdminTeamConfigMetadata.PUBLISH_SYNCH_KEY
						.equals(getConnectionType())) {
			return true;
		}
		return false;
	}

	public boolean isSynchType() {
		if (WSRRAdminTeamConfigMetadata.SYNCH_ONLY_KEY
				.equals(getConnectionType())
				|| WSRRAdminTeamConfigMetadata.PUBLISH_SYNCH_KEY
						.equals(getConnectionType())) {
			return true;
		}
		return false;
	}
}
