package com.ibm.ram.repository.web.navigation;

import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.SecurityManager;

/**
 * Shows a link to users that hold an entitlement in the repository's console group or in one of
 * their communities.
 */
public class EntitlementRenderTest implements IRenderTest {

	private final Entitlement entitlement;

	public EntitlementRenderTest(final Entitlement entitlement) {
		this.entitlement = entitlement;
	}

	public boolean render() {
		final IUser user = RepositorySessionHandler.getRepositorySessionHandler().getCurrentUser();
		if (user.isEntitled(SecurityManager.getManager().getConsoleGroup(), this.entitlement)) {
			return true;
		}
		final ResourceGroup[] groups = user.getMemberGroups();
		for (int i = 0; i < groups.length; i++) {
			if (user.isEntitled(groups[i], this.entitlement)) {
				return true;
			}
		}
		return false;
	}
}
