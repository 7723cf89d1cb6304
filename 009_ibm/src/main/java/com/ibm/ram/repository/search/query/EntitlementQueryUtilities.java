package com.ibm.ram.repository.search.query;

import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.security.IInternalUser;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.RepositoryRoleInfo;
import com.ibm.ram.repository.security.SecurityManager;

import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.TermQuery;

/**
 * The query that keeps a search to the documents that a user's roles may see. The index builders
 * write into a role field the tokens of the roles that may see a document: "0" for the repository
 * administrators, "u0" for anyone, "u1" for registered users, the ids of the roles with an
 * entitlement or asset test, and, per user, "u" + user id and "ug" + user group id.
 */
public class EntitlementQueryUtilities {

	private static final String ADMIN_ROLE = "0"; //$NON-NLS-1$

	private static final String ANONYMOUS_ROLE = "u0"; //$NON-NLS-1$

	private static final String REGISTERED_ROLE = "u1"; //$NON-NLS-1$

	private EntitlementQueryUtilities() {
	}

	/**
	 * @param roleField the searchable name of the role field
	 * @param rolesOnly whether the query is shared by all users of the same roles (the splash page's cached
	 *            search, on the field that holds no user's own tokens), so the user's own and its user groups'
	 *            tokens are left out
	 * @return a query that matches a document when its role field holds any token of the user's
	 */
	public static Query getEntitlementQuery(IUser user, String roleField, boolean rolesOnly) {
		BooleanQuery query = new BooleanQuery();
		if (user.isEntitled(SecurityManager.getManager().getConsoleGroup(), Entitlement.ADMIN_LITERAL)) {
			addRole(query, roleField, ADMIN_ROLE);
			return query;
		}
		addRole(query, roleField, ANONYMOUS_ROLE);
		if (user.isRegistered()) {
			addRole(query, roleField, REGISTERED_ROLE);
			if (!rolesOnly) {
				addRole(query, roleField, "u" + ((IInternalUser) user).getDBUser().getId()); //$NON-NLS-1$
			}
		}
		if (!rolesOnly) {
			for (int usergroupId : user.getUserGroupIds()) {
				addRole(query, roleField, "ug" + usergroupId); //$NON-NLS-1$
			}
		}
		for (RepositoryRoleInfo role : user.getAllExplicitRoleInfo()) {
			if (role.isEntitlementTest() || role.isAssetTest()) {
				addRole(query, roleField, String.valueOf(role.getId()));
			}
		}
		return query;
	}

	private static void addRole(BooleanQuery query, String roleField, String role) {
		query.add(new BooleanClause(new TermQuery(new Term(roleField, role)), BooleanClause.Occur.SHOULD));
	}
}
