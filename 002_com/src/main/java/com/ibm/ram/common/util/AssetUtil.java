package com.ibm.ram.common.util;

import com.ibm.ram.common.emf.AssetRelationshipKind;
import com.ibm.ram.common.emf.ManagementStyle;

/**
 * Each check switches on ManagementStyle.getValue(). A value not listed in a case falls to the
 * final return, so a new style gets that default until it is added. A null style throws
 * NullPointerException.
 */
public class AssetUtil {

	/**
	 * Styles 1 and 2 are the ones isRemote reports as remote. Forums, ratings and publishing all
	 * deny exactly that pair, so keep these three in step with isRemote.
	 */
	public static boolean allowsForums(ManagementStyle managementStyle) {
		switch (managementStyle.getValue()) {
		case 1:
		case 2:
			return false;
		}
		return true;
	}

	public static boolean allowsRatinges(ManagementStyle managementStyle) {
		switch (managementStyle.getValue()) {
		case 1:
		case 2:
			return false;
		}
		return true;
	}

	public static boolean allowsPublishing(ManagementStyle managementStyle) {
		switch (managementStyle.getValue()) {
		case 1:
		case 2:
			return false;
		}
		return true;
	}

	/**
	 * 
	 * @param managementStyle
	 * @return true if this management style allows for duplicate urls
	 * 
	 *         <!-- end-model-doc -->
	 */
	public static boolean allowsDuplicates(ManagementStyle managementStyle) {
		switch (managementStyle.getValue()) {
		case 1:
		case 2:
			return true;
		}
		return true;
	}

	/**
	 * 
	 * @param managementStyle
	 * @return true if the management style allows by default for auto
	 *         subscription on creation and update (aka autolock, if locking on
	 *         update is supported)
	 * 
	 *         <!-- end-model-doc -->
	 */
	public static boolean autoSubscribe(ManagementStyle managementStyle) {
		// Only styles outside the range 1 to 5 subscribe automatically.
		switch (managementStyle.getValue()) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			return false;
		}
		return true;
	}

	/**
	 * 
	 * @param managementStyle
	 * @param relationships
	 * @return true if a user relationship does not prevent update (i.e.
	 *         locking owner can do an update when locking a remote asset)
	 * 
	 *         <!-- end-model-doc -->
	 */
	public static boolean allowsUpdateByUserRelationship(
			ManagementStyle managementStyle,
			AssetRelationshipKind[] relationships) {
		switch (managementStyle.getValue()) {
		case 1:
		case 2:
		case 5:
			return false;
		}
		return true;
	}

	/**
	 * 
	 * <!-- end-user-doc --> <!-- Begin Javadoc --> Returns whether a new
	 * version can be created for an asset of this management style.
	 * 
	 * @param managementStyle
	 * @return true if new version can be created
	 * 
	 *         <!-- end-model-doc -->
	 */
	public static boolean allowsCreateNewVersion(
			ManagementStyle managementStyle) {
		switch (managementStyle.getValue()) {
		case 1:
		case 2:
		case 5:
			return false;
		}
		return true;
	}

	/**
	 * 
	 * @param managementStyle
	 * @return true when the management style represents a remote asset
	 * 
	 *         <!-- end-model-doc -->
	 */
	public static boolean isRemote(ManagementStyle managementStyle) {
		switch (managementStyle.getValue()) {
		case 1:
		case 2:
			return true;
		}
		return false;
	}

	/**
	 * 
	 * <!-- end-user-doc --> <!-- Begin Javadoc --> Convenience method to query
	 * if an asset of this management style is version- and reviewable
	 * 
	 * @param manangementStyle
	 * @return false for management style that do not have versions and can't be
	 *         rated, true otherwise
	 * 
	 *         <!-- end-model-doc -->
	 */
	public static boolean isReviewableAsset(ManagementStyle manangementStyle) {
		// Styles 5 and above count as reviewable, while allowsCreateNewVersion denies style 5, so
		// the two answers differ for that value.
		switch (manangementStyle.getValue()) {
		case 1:
		case 2:
		case 3:
		case 4:
			return false;
		}
		return true;
	}
}
