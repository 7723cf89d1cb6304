/*
 * Checks the restricted-entitlement rules on one in-memory asset built with the SDO factory, with
 * no database. User relationships carry the entitlements they withhold, stored as a bitmap, and
 * RoleTestUtility's helpers decide whether a role grants an entitlement to a user on that asset.
 * applies first gathers the asset's override restrictions and then passes them to
 * isApplicableForAsset, so relationships must exist before it is called. JUnit makes a new
 * instance for each test, so each test starts with a fresh asset.
 */
package com.ibm.ram.repository.sdo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

import com.ibm.ram.common.emf.AssetRelationshipKind;
import com.ibm.ram.common.util.EMFEnumSet;

/**
 * The restricted-entitlement model that an asset's permission checks rest on: a relationship keeps
 * what it does not give as the bitmap its RESTRICT column holds, the override user's relationships
 * restrict the community's grants, and only a relationship that does not restrict an entitlement
 * gives it back.
 */
public class RestrictedEntitlementsTest {

	private static final SDOFactory F = SDOFactory.eINSTANCE;

	/**
	 * A fresh asset for each test, so relationships made in one test never reach another.
	 */
	private final Asset_sdo asset = F.createAsset_sdo();

	private User user(int id, String uid) {
		User user = F.createUser();
		user.setId(id);
		user.setUserid(uid);
		return user;
	}

	private static Set<Entitlement> set(Entitlement... entitlements) {
		EMFEnumSet<Entitlement> set = EMFEnumSet.noneOf(Entitlement.class);
		Collections.addAll(set, entitlements);
		return set;
	}

	private boolean applies(RepositoryRole role, Entitlement entitlement, User user, int... groups) {
		// Recomputed on every call, so it reflects the relationships that exist at that moment.
		Map<Entitlement, Set<AssetRelationshipKind>> overrides = RoleTestUtility.getOverrideRestrictions(asset);
		return RoleTestUtility.isApplicableForAsset(asset, null, role, overrides, entitlement, user, groups);
	}

	@Test
	public void restrictedEntitlementsAreTheColumnsBitmap() {
		UserRelationship collaborator = F.createUserRelationship(asset, user(7, "c"), AssetRelationshipKind.REVIEWER_LITERAL,
				set(Entitlement.REVIEW_ASSET_LITERAL));
		// 128 is the bit of ReviewAsset (7) that the feeds' SQL reads from UR_RESTRICT
		assertEquals(128L, collaborator.getRestrict());
		// Read through the model feature, the same bitmap comes back as a Long.
		assertEquals(Long.valueOf(128L), collaborator.eGet(SDOPackage.eINSTANCE.getUserRelationship_Restrict()));
		assertEquals(set(Entitlement.REVIEW_ASSET_LITERAL), collaborator.getRestrictedEntitlements());
		// Creating the relationship through the factory also adds it to the asset and takes its
		// user id from the user.
		assertTrue(asset.getUserRelationships().contains(collaborator));
		assertEquals(7, collaborator.getUserId());
	}

	@Test
	public void overrideRestrictsTheCommunityGrantUnlessARelationshipGivesItBack() {
		User stranger = user(5, "s"), owner = user(6, "o"), reviewer = user(7, "r");
		// The override user's relationship withholds the restricted-to-download set from
		// everyone's community grant.
		F.createUserRelationship(asset, user(-2, "ram.overrideuser"), AssetRelationshipKind.STANDARD_LITERAL,
				Entitlement.getRestrictedToDownloadEntitlements());
		F.createUserRelationship(asset, owner, AssetRelationshipKind.OWNER_LITERAL);
		F.createUserRelationship(asset, reviewer, AssetRelationshipKind.REVIEWER_LITERAL, set(Entitlement.UPDATE_ASSET_LITERAL));

		// With no role, a stranger keeps download but loses update, which the override withholds.
		assertTrue(applies(RoleTestUtility.NULL_ROLE, Entitlement.DOWNLOAD_ASSET_LITERAL, stranger));
		assertFalse(applies(RoleTestUtility.NULL_ROLE, Entitlement.UPDATE_ASSET_LITERAL, stranger));
		// The owner relationship restricts nothing, so it gives update back.
		assertTrue(applies(RoleTestUtility.NULL_ROLE, Entitlement.UPDATE_ASSET_LITERAL, owner));
		assertTrue(applies(RoleTestUtility.NULL_ROLE, Entitlement.REVIEW_ASSET_LITERAL, reviewer));
		// The reviewer relationship itself restricts update, so it gives review back but not
		// update.
		assertFalse(applies(RoleTestUtility.NULL_ROLE, Entitlement.UPDATE_ASSET_LITERAL, reviewer));
	}

	@Test
	public void aRelationshipRoleHoldsOnlyThroughItsKindsDirectlyOrByGroup() {
		RepositoryRole reviewers = F.createRepositoryRole();
		reviewers.setKinds(EMFEnumSet.of(AssetRelationshipKind.REVIEWER_LITERAL));
		User owner = user(6, "o"), member = user(8, "m");
		F.createUserRelationship(asset, owner, AssetRelationshipKind.OWNER_LITERAL);
		UserGroup group = F.createUserGroup();
		group.setId(40);
		F.createUserGroupRelationship(asset, group, AssetRelationshipKind.REVIEWER_LITERAL);

		assertFalse(applies(reviewers, Entitlement.REVIEW_ASSET_LITERAL, owner));
		// The group relationship holds only when the user's groups include its id: 40 matches, 41
		// does not.
		assertTrue(applies(reviewers, Entitlement.REVIEW_ASSET_LITERAL, member, 40));
		assertFalse(applies(reviewers, Entitlement.REVIEW_ASSET_LITERAL, member, 41));
	}

	@Test
	public void aReviewBoardRoleAsTheSchemaStepStoresItHoldsForTheBoardsMember() {
		RepositoryRole board = F.createRepositoryRole();
		// RAMSchemaAccess72 stores a review board test role as RR_RELATE_KIND 4
		board.setRelationshipKinds(4);
		User member = user(9, "b");
		F.createUserRelationship(asset, member, AssetRelationshipKind.REVIEW_BOARD_LITERAL);

		assertTrue(applies(board, Entitlement.REVIEW_BOARD_LITERAL, member));
	}

	@Test
	public void stateDecidesWhetherAnEntitlementCanBeHeldAtAll() {
		State state = F.createState();
		asset.setState(state);
		// The same asset is moved between states so that each entitlement check uses the current
		// state.
		state.setId(8);
		assertFalse(RoleTestUtility.isEntitlementActive(asset, Entitlement.READ_ASSET_DETAIL_LITERAL));
		state.setId(6);
		assertFalse(RoleTestUtility.isEntitlementActive(asset, Entitlement.DOWNLOAD_ASSET_LITERAL));
		assertTrue(RoleTestUtility.isEntitlementActive(asset, Entitlement.READ_ASSET_DETAIL_LITERAL));
		// Download counts as an asset entitlement, while create counts as a community entitlement.
		assertFalse(RoleTestUtility.isCommunityEntitlement(Entitlement.DOWNLOAD_ASSET_LITERAL));
		assertTrue(RoleTestUtility.isCommunityEntitlement(Entitlement.CREATE_ASSET_LITERAL));
	}
}
