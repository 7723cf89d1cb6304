package com.ibm.ram.client;

import com.ibm.ram.common.data.AssetFeedback;
import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.common.data.exception.RAMRuntimeException;

/**
 * Defines a RAM specific feedback for an asset.
 */
public class RAMAssetFeedback extends AssetFeedback
{
	private RAMAsset fAsset;
	private RAMUser fUser;
	private AssetFeedback fAssetFeedback;
	
	RAMAssetFeedback(RAMAsset asset, AssetFeedback feedback)
	throws RAMRuntimeException
	{
		fAsset = asset;
		fAssetFeedback = feedback;		
	}
	
	RAMAssetFeedback(RAMAsset asset)
	throws RAMRuntimeException
	{
		fAsset = asset;
		// Starts from an empty AssetFeedback, so every getter returns that object's default
		// values.
		fAssetFeedback = new AssetFeedback();		
	}

	/**
	 * Returns the feedback comment
	 * @return	String
	 */
	@Override
	public String getComment()
	{
		return fAssetFeedback.getComment();
	}

	/**
	 * Returns the feedback id
	 * @return	long
	 */
	@Override
	public long getId()
	{
		return fAssetFeedback.getId();
	}
	
	/**
	 * Returns the feedback rating
	 * @return	int
	 */
	@Override
	public int getRating()
	{
		return fAssetFeedback.getRating();
	}

	/**
	 * Returns the creation timestamp
	 * @return	long
	 */
	@Override
	public long getTimestamp()
	{
		return fAssetFeedback.getTimestamp();
	}

	/**
	 * Returns the user who submitted this feedback
	 * @return	UserInformation
	 */
	@Override
	public UserInformation getUser()
	{
		// The user is fetched through the asset's session on the first call and then kept. If the
		// fetch returns null, it is tried again on the next call.
		if (fUser == null)
		{
			fUser = fAsset.getSession().fetchUser(fAssetFeedback.getUser());
		}
		return fUser;
	}

	/**
	 * Determines if the feedback was submitted anonymously
	 * @return	boolean	if anonymous
	 */
	@Override
	public boolean isAnonymous()
	{
		return fAssetFeedback.isAnonymous();
	}
}
