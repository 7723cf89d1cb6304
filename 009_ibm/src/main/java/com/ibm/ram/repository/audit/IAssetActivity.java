package com.ibm.ram.repository.audit;

/**
 * This interface represents an activity that has an asset target.
 */
public interface IAssetActivity extends IActivity
{
	/**
	 * Returns the name of the asset that was acted upon at the time that
	 * the activity came into effect.
	 * 
	 * @return the name of the asset at the time the activity came into effect
	 */
	public String getAssetName();
	
	/**
	 * Returns the uid of the asset that was acted upon.
	 * 
	 * @return the uid of the asset as it was at the time the activity came
	 * into effect.
	 */
	public String getAssetGuid();
	
	/**
	 * Returns the version of the asset that was acted upon at the time that
	 * the activity came into effect.
	 * 
	 * @return the version of the asset at the time the activity came into effect
	 */
	public String getAssetVersion();

	/**
	 * @return the database id of the asset
	 */
	public int getAssetDBID();

	/**
	 * @return whether the asset is a submission copy
	 */
	public boolean isSubmissionAsset();
}
