/*
 * Represents an audit record about a change to a role's entitlements, with the role id in the
 * record's number data, the target name in its short text and encoded entitlement data in its long
 * text. The role is loaded from repository access on first need and reused by the description and
 * link getters. The description names the role's community and the role, and the link points at
 * the role entitlements admin page using the community and role ids. The long text is decoded
 * through the security manager on demand into a test-changed flag and an old and new entitlement
 * set.
 */
package com.ibm.ram.repository.audit;

import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.RepositoryRole;
import com.ibm.ram.repository.security.SecurityManager;

import java.text.MessageFormat;
import java.util.Locale;

public class RoleActivity extends AbstractActivity {

	private long roleId;
	private RepositoryRole role;
	protected String longStringData;

	/**
	 * Filled in one decode; index 0 holds the old entitlements and index 1 the new ones.
	 */
	private Entitlement[][] entitlements;
	/**
	 * A boxed Boolean so that null can mean "not decoded yet".
	 */
	private Boolean testChanged;

	public RoleActivity(IRepositoryAccess.MetricsQueryResult result) {
		super(result);
		roleId = result.getNumberData();
		this.targetName = result.getStringData();
		longStringData = result.getLongStringData();
	}

	@Override
	public String getTitle(Locale locale) {
		return null;
	}

	@Override
	public String getDescription(Locale locale) {
		// When the role cannot be found the description becomes the role-not-found message for
		// that locale.
		if (description == null || currentLocale != locale) {
			// get the role name
			this.currentLocale = locale;
			String role = "";
			String community = "";
			try {
				role = getRole().getName();
				// getRole is called a second time here but returns the role cached by the first
				// call.
				community = getRole().getResourceGroup().getName();
				description = MessageFormat.format(CoreMessages.getString("activity_community_role", locale), community, role);
			} catch (IRepositoryAccess.RoleNotFoundException e) {
				description = CoreMessages.getString("activity_role_not_found", locale);
			}
		}
		return description;
	}

	@Override
	public String getLink() {
		// A failed role lookup leaves link null, so the next call tries to build it again.
		if (link == null) {
			String serverPath = ConfigurationManager.getInstance().getProperty("ram.serverPath");
			StringBuilder linkBuff = new StringBuilder(serverPath);
			try {
				// A slash is added before the path when ram.serverPath does not already end
				// with '/'.
				if (!serverPath.endsWith("/")) {
					linkBuff.append('/');
				}
				linkBuff.append("admin/group/roleEntitlements.faces");
				// "gid" is added first, as the page's first query parameter, and "rid" follows it.
				UtilitiesCommon.appendQueryParm("gid", getRole().getResourceGroup().getId(), true, linkBuff);
				UtilitiesCommon.appendQueryParm("rid", getRole().getId(), false, linkBuff);
				setLink(linkBuff.toString());
			} catch (IRepositoryAccess.RoleNotFoundException e) {
				this.setLink(null);
			}
		}
		return link;
	}

	private void setLink(String link) {
		this.link = link;
	}

	public RepositoryRole getRole() throws IRepositoryAccess.RoleNotFoundException {
		if (this.role == null) {
			IRepositoryAccess access = IRepositoryAccess.FACTORY.getInstance();
			// The id is narrowed to int for the lookup, and the first role in the returned root is
			// taken as the match.
			RAMDataRoot root = access.getRole((int) roleId, true, true);
			this.role = root.getRepositoryRoles().get(0);
		}
		return role;
	}

	public boolean isTestChanged() {
		if (testChanged == null) {
			// Decoded once; later calls return the stored flag.
			testChanged = SecurityManager.getManager().decodeTestChanged(longStringData);
		}
		return testChanged;
	}

	public Entitlement[] getOldEntitlements() {
		if (entitlements == null) {
			entitlements = SecurityManager.getManager().decodeEntitlements(longStringData);
		}
		// getOldEntitlements and getNewEntitlements share one decode, whichever is called first.
		return entitlements[0];
	}

	public Entitlement[] getNewEntitlements() {
		if (entitlements == null) {
			entitlements = SecurityManager.getManager().decodeEntitlements(longStringData);
		}
		return entitlements[1];
	}
}
