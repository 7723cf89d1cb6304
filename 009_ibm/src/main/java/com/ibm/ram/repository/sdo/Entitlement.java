/*
 * Defines a fixed enumeration of repository entitlements on EMF's AbstractEnumerator. Each has an
 * int code from 0 to 16 and one shared instance. Lookups go by literal, by name or by code, and
 * return null when nothing matches. isUsed marks the five entitlements whose names end in _NoUse
 * as unused.
 */
package com.ibm.ram.repository.sdo;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

public final class Entitlement extends AbstractEnumerator {
	/**
	 * These codes are what getValue() returns and what get(int) switches on. A new entitlement
	 * needs a code, a literal, an array slot and a switch case, plus an isUsed case if it is
	 * unused.
	 */
	public static final int ADMIN = 0;

	public static final int USE_SCHEMA_NO_USE = 1;

	public static final int CREATE_ASSET = 2;

	public static final int SEARCH_ASSET = 3;

	public static final int UPDATE_ASSET = 4;

	public static final int DELETE_ASSET = 5;

	public static final int DOWNLOAD_ASSET = 6;

	public static final int REVIEW_ASSET = 7;

	public static final int SUBSCRIBE_TO_ASSET = 8;

	public static final int REVIEW_BOARD = 9;

	public static final int BROWSE_ARTIFACT_NO_USE = 10;

	public static final int CREATE_SCHEMA_NO_USE = 11;

	public static final int ADD_ARTIFACT_TO_ASSET_NO_USE = 12;

	public static final int READ_ASSET_DETAIL = 13;

	public static final int BROWSE_ASSET_NO_USE = 14;

	public static final int FORUM_ADMIN = 15;

	public static final int PUBLISH_ADMIN = 16;

	/**
	 * Every instance has identical name and literal strings, so get(String) and getByName find the
	 * same entry for a given string.
	 */
	public static final Entitlement ADMIN_LITERAL = new Entitlement(ADMIN, "Admin", "Admin");

	public static final Entitlement USE_SCHEMA_NO_USE_LITERAL = new Entitlement(USE_SCHEMA_NO_USE, "UseSchema_NoUse", "UseSchema_NoUse");

	public static final Entitlement CREATE_ASSET_LITERAL = new Entitlement(CREATE_ASSET, "CreateAsset", "CreateAsset");

	public static final Entitlement SEARCH_ASSET_LITERAL = new Entitlement(SEARCH_ASSET, "SearchAsset", "SearchAsset");

	public static final Entitlement UPDATE_ASSET_LITERAL = new Entitlement(UPDATE_ASSET, "UpdateAsset", "UpdateAsset");

	public static final Entitlement DELETE_ASSET_LITERAL = new Entitlement(DELETE_ASSET, "DeleteAsset", "DeleteAsset");

	public static final Entitlement DOWNLOAD_ASSET_LITERAL = new Entitlement(DOWNLOAD_ASSET, "DownloadAsset", "DownloadAsset");

	public static final Entitlement REVIEW_ASSET_LITERAL = new Entitlement(REVIEW_ASSET, "ReviewAsset", "ReviewAsset");

	public static final Entitlement SUBSCRIBE_TO_ASSET_LITERAL = new Entitlement(SUBSCRIBE_TO_ASSET, "SubscribeToAsset", "SubscribeToAsset");

	public static final Entitlement REVIEW_BOARD_LITERAL = new Entitlement(REVIEW_BOARD, "ReviewBoard", "ReviewBoard");

	public static final Entitlement BROWSE_ARTIFACT_NO_USE_LITERAL = new Entitlement(BROWSE_ARTIFACT_NO_USE, "BrowseArtifact_NoUse", "BrowseArtifact_NoUse");

	public static final Entitlement CREATE_SCHEMA_NO_USE_LITERAL = new Entitlement(CREATE_SCHEMA_NO_USE, "CreateSchema_NoUse", "CreateSchema_NoUse");

	public static final Entitlement ADD_ARTIFACT_TO_ASSET_NO_USE_LITERAL = new Entitlement(ADD_ARTIFACT_TO_ASSET_NO_USE, "AddArtifactToAsset_NoUse", "AddArtifactToAsset_NoUse");

	public static final Entitlement READ_ASSET_DETAIL_LITERAL = new Entitlement(READ_ASSET_DETAIL, "ReadAssetDetail", "ReadAssetDetail");

	public static final Entitlement BROWSE_ASSET_NO_USE_LITERAL = new Entitlement(BROWSE_ASSET_NO_USE, "BrowseAsset_NoUse", "BrowseAsset_NoUse");

	public static final Entitlement FORUM_ADMIN_LITERAL = new Entitlement(FORUM_ADMIN, "ForumAdmin", "ForumAdmin");

	public static final Entitlement PUBLISH_ADMIN_LITERAL = new Entitlement(PUBLISH_ADMIN,"PublishAdmin","PublishAdmin");
	
	/**
	 * The order matches the int codes, so VALUES_ARRAY[6] is DOWNLOAD_ASSET_LITERAL with value 6.
	 */
	private static final Entitlement[] VALUES_ARRAY = new Entitlement[] { ADMIN_LITERAL, USE_SCHEMA_NO_USE_LITERAL, CREATE_ASSET_LITERAL, SEARCH_ASSET_LITERAL, UPDATE_ASSET_LITERAL, DELETE_ASSET_LITERAL, DOWNLOAD_ASSET_LITERAL, REVIEW_ASSET_LITERAL, SUBSCRIBE_TO_ASSET_LITERAL, REVIEW_BOARD_LITERAL, BROWSE_ARTIFACT_NO_USE_LITERAL, CREATE_SCHEMA_NO_USE_LITERAL, ADD_ARTIFACT_TO_ASSET_NO_USE_LITERAL, READ_ASSET_DETAIL_LITERAL, BROWSE_ASSET_NO_USE_LITERAL, FORUM_ADMIN_LITERAL, PUBLISH_ADMIN_LITERAL,};

	/**
	 * Read-only view over the same array, so callers cannot add or reorder entitlements.
	 */
	public static final List VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Case-sensitive linear scan comparing toString(), which for an AbstractEnumerator is its
	 * literal. A null or unknown string returns null.
	 */
	public static Entitlement get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			Entitlement result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Same scan by getName(). "readassetdetail" returns null because the match is case-sensitive.
	 */
	public static Entitlement getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			Entitlement result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Codes outside 0 to 16, such as -1 or 17, fall through and return null.
	 */
	public static Entitlement get(int value) {
		switch (value) {
			case ADMIN:
				return ADMIN_LITERAL;
			case USE_SCHEMA_NO_USE:
				return USE_SCHEMA_NO_USE_LITERAL;
			case CREATE_ASSET:
				return CREATE_ASSET_LITERAL;
			case SEARCH_ASSET:
				return SEARCH_ASSET_LITERAL;
			case UPDATE_ASSET:
				return UPDATE_ASSET_LITERAL;
			case DELETE_ASSET:
				return DELETE_ASSET_LITERAL;
			case DOWNLOAD_ASSET:
				return DOWNLOAD_ASSET_LITERAL;
			case REVIEW_ASSET:
				return REVIEW_ASSET_LITERAL;
			case SUBSCRIBE_TO_ASSET:
				return SUBSCRIBE_TO_ASSET_LITERAL;
			case REVIEW_BOARD:
				return REVIEW_BOARD_LITERAL;
			case BROWSE_ARTIFACT_NO_USE:
				return BROWSE_ARTIFACT_NO_USE_LITERAL;
			case CREATE_SCHEMA_NO_USE:
				return CREATE_SCHEMA_NO_USE_LITERAL;
			case ADD_ARTIFACT_TO_ASSET_NO_USE:
				return ADD_ARTIFACT_TO_ASSET_NO_USE_LITERAL;
			case READ_ASSET_DETAIL:
				return READ_ASSET_DETAIL_LITERAL;
			case BROWSE_ASSET_NO_USE:
				return BROWSE_ASSET_NO_USE_LITERAL;
			case FORUM_ADMIN:
				return FORUM_ADMIN_LITERAL;
			case PUBLISH_ADMIN:
				return PUBLISH_ADMIN_LITERAL;
		}
		return null;
	}

	/**
	 * Private, so only the seventeen constants exist, and callers such as RoleTestUtility can
	 * compare entitlements with ==.
	 */
	private Entitlement(int value, String name, String literal) {
		super(value, name, literal);
	}

	/**
	 * Returns false for codes 1, 10, 11, 12 and 14 and true for the rest. For example,
	 * DOWNLOAD_ASSET (6) gives true. A null argument throws NullPointerException at getValue().
	 */
	public static boolean isUsed(Entitlement entitlement){
		switch(entitlement.getValue())
		{
			case(Entitlement.USE_SCHEMA_NO_USE):
			case(Entitlement.BROWSE_ARTIFACT_NO_USE):
			case(Entitlement.CREATE_SCHEMA_NO_USE):
			case(Entitlement.ADD_ARTIFACT_TO_ASSET_NO_USE):
			case(Entitlement.BROWSE_ASSET_NO_USE):
				return false;
		}
		return true;
	}
}
