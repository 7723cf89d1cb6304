/*
 * Starts an in-memory UnboundID directory on a free port holding two groups named admins in
 * different units. It sets LDAPUserInformationFactory to search the whole suffix for groupOfNames
 * by cn, and expects a search limited to one result still to return a group.
 */
package com.ibm.ram.repository.setup.web.security;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;

/**
 * The LDAP step's group mapping test (J8) looks the test group up with a limit of one.
 */
public class LDAPUserInformationFactoryTest {

	@Test
	public void aGroupIsFoundWhenTheDirectoryHoldsMoreMatchesThanTheLimit() throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
		// With no schema, the server accepts the entries as given without checking them against
		// object class definitions.
		config.setSchema(null);
		InMemoryDirectoryServer ldap = new InMemoryDirectoryServer(config);
		ldap.add("dn: dc=example,dc=com", "objectClass: domain", "dc: example");
		ldap.add("dn: ou=eu,dc=example,dc=com", "objectClass: organizationalUnit", "ou: eu");
		ldap.add("dn: ou=us,dc=example,dc=com", "objectClass: organizationalUnit", "ou: us");
		ldap.add("dn: cn=admins,ou=eu,dc=example,dc=com", "objectClass: groupOfNames", "cn: admins", "member: uid=alice,ou=eu,dc=example,dc=com");
		ldap.add("dn: cn=admins,ou=us,dc=example,dc=com", "objectClass: groupOfNames", "cn: admins", "member: uid=bob,ou=us,dc=example,dc=com");
		ldap.startListening();
		try {
			LDAPUserInformationFactory factory = new LDAPUserInformationFactory();
			factory.setConfiguration("LDAPUserInformationFactory.connectionURL", "ldap://localhost:" + ldap.getListenPort());
			factory.setConfiguration("LDAPUserInformationFactory.groupSearchBase", "dc=example,dc=com");
			// With admins searched, this filter matches both entries, one under each unit, so the
			// directory holds two matches against a limit of one.
			factory.setConfiguration("LDAPUserInformationFactory.groupSearchFilter", "(&(cn=%v)(objectclass=groupOfNames))");

			assertTrue(factory.searchGroups("admins", 1, false).hasNext());
		} finally {
			ldap.shutDown(true);
		}
	}
}
