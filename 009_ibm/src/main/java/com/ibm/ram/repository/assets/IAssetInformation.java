package com.ibm.ram.repository.assets;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.emf.ManagementStyle;

import java.util.Date;

/**
 * Summary fields of an asset. AssetUIWrapper reads getLastModified().getTime() directly, so an
 * implementation wrapped there must never return a null date. isSubmissionAsset,
 * getMainAssetIdentification and getSubmissionAssetIndentification let callers tell a submission
 * apart from the main asset it belongs to.
 */
public interface IAssetInformation {
	
	/**
	 * @return the asset identification
	 */
	AssetIdentification getAssetIdentification();
	
	/**
	 * This method gives a chance to load the main asset information into 
	 * memory (the fields for below methods).  This is useful when accessing
	 * these fields several times.
	 */
	void loadAssetInformationFields();

	/**
	 * Access the asset UID (user friendly ID).
	 * 
	 * @return the asset UID
	 */
	String getId();

	
	/**
	 * Return the name of the asset.
	 * 
	 * @return the name of the asset.
	 */
	String getName();
	
	/**
	 * @return the version of the asset.
	 */
	String getVersion();

	/**
	 * Returns the id of the state 
	 * @return	the state id
	 */
	int getStateId();

	/**
	 * @return how many times the asset was revised
	 */
	int getRevisionCount();
	
	/**
	 * Returns the actual name String of state 
	 * @return	the state name
	 */
	String getStateStr();


	/**
	 * @return the type String of the resource type
	 */
	String getTypeStr();

	/**
	 * @return last modified
	 */
	Date getLastModified();

	/**
	 * Returns the short description of the asset.
	 * 
	 * @return the asset short description
	 */
	String getShortDescription();

	/**
	 * Returns the group name.
	 * @return the group
	 */
	String getGroupStr();

	/**
	 * Returns the rating.
	 * 
	 * @return the avgRating
	 */
	double getAvgRating();

	/**
	 * Returns the management style of the asset
	 * 
	 * @see ManagementStyle
	 * 
	 * @return the management style of the asset
	 */
	ManagementStyle getManagementStyle();

	/**
	 * Determines if a submission is pending for the asset.
	 * @return true if a submission is pending, otherwise false.
	 */
	boolean isSubmissionPending();
	
	/**
	 * Determines if the asset is an actual asset or a submission subscription.
	 * 
	 * @return true if the underlying object is a subscription, otherwise false.
	 */
	boolean isSubmissionAsset();
	
	/**
	 * This can be used to obtain the main asset identification vs. acting on a submission.
	 * 
	 * @return The main asset
	 */
	AssetIdentification getMainAssetIdentification();

	/**
	 * This can be used to obtain the submission asset identification for submitted assets.
	 * @return The Submission asset
	 */
	AssetIdentification getSubmissionAssetIndentification();	
	
}
