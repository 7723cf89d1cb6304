/*
 * A single shared Policy that grants a permission when the requesting domain's own permissions
 * imply it, and otherwise checks it against one growing collection. When the domain's collection
 * is read-only, every permission it holds that the shared collection does not yet imply is copied
 * in first. refresh installs this instance as the JVM-wide policy.
 */
package com.ibm.ram.applet.lifecycle;

import java.security.CodeSource;
import java.security.Permission;
import java.security.PermissionCollection;
import java.security.Permissions;
import java.security.Policy;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

public class SecurityPolicy extends Policy {
	/**
	 * The same collection is returned by getPermissions for every code source, and both
	 * addPermission and implies add to it.
	 */
	private PermissionCollection permissions = null;

	/**
	 * Holder idiom: the instance is built on the first getInstance call, and class initialisation
	 * makes that construction happen once, even across threads.
	 */
	private static class SecurityPolicyInstance {
		private static final SecurityPolicy policy = new SecurityPolicy();
	}

	private SecurityPolicy() {
		permissions = new Permissions();
	}

	public static SecurityPolicy getInstance() {
		return SecurityPolicyInstance.policy;
	}

	public void addPermission(Permission permission) {
		permissions.add(permission);
	}

	@Override
	public boolean implies(ProtectionDomain domain, Permission permission) {
		PermissionCollection domainPermissions = domain.getPermissions();
		Enumeration<Permission> permissionEnum = domainPermissions.elements();
		ArrayList<Permission> permissionList = Collections.list(permissionEnum);
		if (domainPermissions.implies(permission))
			return true;
		else if (domainPermissions.isReadOnly()) {
			for (Permission p : permissionList) {
				if (!permissions.implies(p)) {
					permissions.add(p);
				}
			}
			domainPermissions = permissions;
		} else
			domainPermissions = permissions;
		return domainPermissions.implies(permission);
	}

	@Override
	public void refresh() {
		Policy.setPolicy(this);
	}

	@Override
	public PermissionCollection getPermissions(CodeSource codesource) {
		return permissions;
	}

	public static Policy getPolicy() {
		// This static method hides Policy.getPolicy and returns this singleton, not whichever
		// policy is installed.
		return getInstance();
	}
}
