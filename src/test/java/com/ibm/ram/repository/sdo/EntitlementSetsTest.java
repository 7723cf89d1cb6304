package com.ibm.ram.repository.sdo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * The entitlement groups that the security checks rest on: admin and non-admin split every value,
 * download rights nest over read and search rights, and the restricted set leaves out what download grants.
 */
public class EntitlementSetsTest {

	@Test
	public void adminAndNonAdminSplitAllValues() {
		Set<Entitlement> all = new HashSet<Entitlement>(Entitlement.getAdminEntitlements());
		for (Entitlement e : Entitlement.getNonAdminEntitlements())
			assertTrue(e + " is in both", all.add(e));
		assertEquals(new HashSet<Object>(Entitlement.VALUES), all);
		assertTrue(Entitlement.getNonAdminEntitlements().contains(Entitlement.PERMISSION_ADMIN_LITERAL));
		assertFalse(Entitlement.getNonAdminEntitlements().contains(Entitlement.ASSET_TYPE_ADMIN_LITERAL));
	}

	@Test
	public void downloadNestsOverReadAndRestrictedLeavesItOut() {
		assertTrue(Entitlement.getDownloadEntitlements().containsAll(Entitlement.getReadEntitlements()));
		assertTrue(Entitlement.getReadEntitlements().containsAll(Entitlement.getSearchEntitlements()));
		for (Entitlement e : Entitlement.getRestrictedToDownloadEntitlements())
			assertFalse(Entitlement.getDownloadEntitlements().contains(e));
		assertEquals(8, Entitlement.getDownloadEntitlements().size() + Entitlement.getRestrictedToDownloadEntitlements().size());
		assertFalse(Entitlement.isUsed(Entitlement.BROWSE_ASSET_NO_USE_LITERAL));
		assertEquals(Entitlement.PERMISSION_ADMIN_LITERAL, Entitlement.get(Entitlement.PERMISSION_ADMIN));
	}
}
