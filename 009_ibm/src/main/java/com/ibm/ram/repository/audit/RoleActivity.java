/*
 * Describes an audit entry for a repository role: number data is the role id, string data the
 * target name, and long string data an encoded pair of entitlement sets. getRole fetches the role
 * on first need and caches it, and both the description and the link are built from it. If the
 * role lookup throws RoleNotFoundException, the description becomes a "role not found" message and
 * the link stays null. The entitlements are decoded once and shared by the old and new getters.
 */
package com.ibm.ram.repository.audit;

import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.RepositoryRole;

import java.text.MessageFormat;
import java.util.Locale;

public class RoleActivity extends AbstractActivity {
	
	private long roleId;
	private RepositoryRole role;
	private Entitlement [][] entitlements;
	protected String longStringData;

	public RoleActivity(IRepositoryAccess.MetricsQueryResult result) {
		super(result);
		// number data - role ID
		roleId = result.getNumberData();
		targetName = result.getStringData();
		longStringData = result.getLongStringData();
	}

	public String getDescription(Locale locale) {
		if (description == null || currentLocale != locale) {
			currentLocale = locale;
			// get register/community name from role object
			String role = "";
			String community = "";
			try {
				// Calls getRole twice, but only the first call reaches the repository because the
				// role is cached.
				role = getRole().getName();
				community = getRole().getResourceGroup().getName();
				description = MessageFormat.format(CoreMessages.getString("activity_community_role", locale), community, role); //$NON-NLS-1$
			}
			catch (IRepositoryAccess.RoleNotFoundException e) {
				description = CoreMessages.getString("activity_role_not_found",locale); //$NON-NLS-1$
			}
		}
		
		return description;
	}

	/**
	 * Get a link to the community to edit the role
	 */
	public String getLink() {
		if (link == null) {
			String serverPath = ConfigurationManager.getInstance().getProperty("ram.serverPath");
			// A '/' is inserted when ram.serverPath does not already end with one.
			StringBuffer linkBuff = new StringBuffer(serverPath);
			if (!serverPath.endsWith("/")) {
				linkBuff.append('/');
			}
			
			try {
				linkBuff.append("admin/group/roleEntitlements.faces");
				Utilities.appendQueryParm("gid", getRole().getResourceGroup().getId(), true, linkBuff);
				Utilities.appendQueryParm("rid", getRole().getId(), false, linkBuff);
				setLink(linkBuff.toString());
			}
			catch (IRepositoryAccess.RoleNotFoundException e) {
				// A null link fails the cache check, so each later call repeats the role lookup.
				setLink(null);
			}
		}
		return link;
	}	
	
	private void setLink(String link) {
		this.link = link;
	}

	/**
	 * Get the repository role object referred to in the activity
	 * @return RepositoryRole object
	 * @throws IRepositoryAccess.RoleNotFoundException
	 */
	public RepositoryRole getRole() throws IRepositoryAccess.RoleNotFoundException {
		if (role == null) {
			// The stored long id is cast to int for the lookup, and the first role in the returned
			// root is taken.
			RAMDataRoot root = IRepositoryAccess.FACTORY.getInstance().getRole((int)roleId);
			role = (RepositoryRole) root.getRepositoryRoles().get(0);
		}
		return role;
	}
	
	public String getTitle(Locale locale) {
		return null;
	}
	
	public Entitlement[] getOldEntitlements(){
		if (entitlements == null){
			// Decoded once; the result holds the old entitlements at index 0 and the new ones at
			// index 1.
			entitlements = com.ibm.ram.repository.security.SecurityManager.getManager().decodeEntitlements(longStringData);
		}
		return entitlements[0];
	}
	
	public Entitlement[] getNewEntitlements(){
		if (entitlements == null){
			entitlements = com.ibm.ram.repository.security.SecurityManager.getManager().decodeEntitlements(longStringData);
		}
		// Uses the same cached decode as getOldEntitlements, so calling either getter first fills
		// both.
		return entitlements[1];
	}
}
