package com.ibm.ram.repository.sdo;

/**
 * The kinds of role that RepositoryRole.getRoleType returns.
 */
public final class RoleType {

	public static final int REGULAR_LITERAL = RepositoryRole.REGULAR;

	public static final int ADMIN_LITERAL = RepositoryRole.ADMIN;

	private RoleType() {
	}
}
