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
		// No delegate feedback, so every getter returns the values held by this object.
		fAssetFeedback = null;		
	}

	/**
	 * Returns the feedback comment
	 * @return	String
	 */
	@Override
	public String getComment()
	{
		return fAssetFeedback != null ? fAssetFeedback.getComment() : super.getComment();
	}

	/**
	 * Returns the feedback id
	 * @return	long
	 */
	@Override
	public long getId()
	{
		return fAssetFeedback != null ? fAssetFeedback.getId() : super.getId();
	}
	
	/**
	 * Returns the feedback rating
	 * @return	int
	 */
	@Override
	public int getRating()
	{
		return fAssetFeedback != null ? fAssetFeedback.getRating() : super.getRating();
	}

	/**
	 * Returns the creation timestamp
	 * @return	long
	 */
	@Override
	public long getTimestamp()
	{
		return fAssetFeedback != null ? fAssetFeedback.getTimestamp() : super.getTimestamp();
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
			fUser = fAsset.getSession().fetchUser(fAssetFeedback != null ? fAssetFeedback.getUser() : super.getUser());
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
		return fAssetFeedback != null ? fAssetFeedback.isAnonymous() : super.isAnonymous();
	}
}
