package com.ibm.ram.repository.security;

import com.ibm.ram.internal.jaxb.Community;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.ResourceGroup;

import org.apache.log4j.Logger;

/**
 * The exception type signifies when an entitlement assertion failed.
 * 
 * 
 */
public class RAMEntitlementException extends RuntimeException{

	private static Logger logger = Logger.getLogger(RAMEntitlementException.class);
	
	private static final long serialVersionUID = 1L;
	private String uid;
	private int teamSpaceID;
	private String origin;
	private String originParams;
	
	/**
	 * @param uid the user ID that was performing the action
	 * @param teamSpaceID the teamspace that the action was being performed in
	 * @param message The message that describes the exception
	 */
	public RAMEntitlementException(String uid, int teamSpaceID, String message){
		// Every construction logs the user ID and message at info level, even if the exception is
		// later caught.
		super(message);
		this.uid = uid;
		this.teamSpaceID = teamSpaceID;
		
		punchTrace();
	}

	/**
	 * Creates an RAM Entitlement Exception with the specified data
	 * @param user the user involved
	 * @param group the group involved
	 * @param entitlement the entitlement involved
	 */
	public RAMEntitlementException(IUser user, ResourceGroup group, Entitlement entitlement){
		this(user, group, entitlement.getName());
	}
	
	/**
	 * Creates an RAM Entitlement Exception with the specified data
	 * @param user the user involved
	 * @param community the community involved, or <code>null</code> (teamspace ID -1)
	 * @param entitlement the entitlement involved
	 */
	public RAMEntitlementException(IUser user, Community community, Entitlement entitlement){
		this(user.getUid(), (community != null ? community.getDbid().intValue() : -1), CoreMessages.getString("entitlement.not." + entitlement.getName())); //$NON-NLS-1$
	}

	/**
	 * Creates an RAM Entitlement Exception with the specified data
	 * @param user the user involved 
	 * @param group the group or <code>null</code> to indicate no particular group is of concern
	 * @param entitlementLabel the label of the entitlement involved
	 */
	public RAMEntitlementException(IUser user, ResourceGroup group, String entitlementLabel){
		// A null group is recorded as teamspace ID -1. The message key is "entitlement.not." plus
		// the label.
		this(user.getUid(), (group != null ? group.getId() : -1), CoreMessages.getString("entitlement.not." + entitlementLabel)); //$NON-NLS-1$
	}
	
	/**
	 * @param uid the user ID that was performing the action
	 * @param teamSpaceID the teamspace that the action was being performed in
	 * @param t the cause of the exception
	 */
	public RAMEntitlementException(String uid, int teamSpaceID, Throwable t){
		// When built from a cause, the message is the cause's toString(), and that is what
		// punchTrace logs.
		super(t);
		this.uid = uid;
		this.teamSpaceID = teamSpaceID;
		
		punchTrace();
	}
	
	/**
	 * Print a trace to the logfile
	 */
	private void punchTrace(){
		logger.info("UID: " + uid + ": " + getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * @return the userID
	 */
	public String getUid() {
		return uid;
	}
	
	/**
	 * @return the teamSpaceID
	 */
	public int getTeamSpaceID() {
		return teamSpaceID;
	}
	
	/**
	 * Page to return to after the failure: the one set, else the home page. Subclasses override it.
	 */
	public String getOrigin(){
		return origin != null ? origin : "home.faces"; //$NON-NLS-1$
	}

	/**
	 * @param origin the page to return to, with its query after a '?' if it has one
	 */
	public void setOrigin(String origin){
		int query = origin.indexOf('?');
		this.origin = query < 0 ? origin : origin.substring(0, query);
		this.originParams = query < 0 ? null : origin.substring(query + 1);
	}

	/**
	 * @return the query of the page to return to ("name=value&..."), or null
	 */
	public String getOriginParams(){
		return originParams;
	}
	
}
