/*
 * Wraps a forum's ForumMetadata, held by the superclass, and adds cached objects loaded on first
 * use. Assets are fetched one by one by the database ids stored in the metadata, topics come from
 * a ProblemService, and the problems configuration comes from the admin service by its stored id.
 * The asset and problems-configuration setters write their ids back into the metadata so the two
 * stay in step. Topics, the topic count, the private flag and the query configurations live only
 * in fields and are not written to the metadata.
 */
package com.ibm.ram.problems;

import com.ibm.ram.problems.admin.ProblemTrackingAdminServiceFactory;
import com.ibm.ram.problems.admin.ProblemTrackingQueryConfig;
import com.ibm.ram.problems.admin.ProblemsConfig;
import com.ibm.ram.problems.util.ProblemsUtil;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IInternalAsset;
import com.ibm.ram.repository.assets.RAMAsset;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.RAMDataRoot;

public class ForumImpl extends DiscussionObjectImpl implements Forum
{
	private Topic[] fTopics;
	private int fNumTopics;
	private IAsset[] fAssets;
	private boolean fPrivate;
	private ProblemsConfig fProblemsConfig;
	private ProblemTrackingQueryConfig[] fProblemTrackingQueryConfigs;
	
	public ForumImpl()
	{
		this(new ForumMetadata());
	}

	public int getID()
	{
		return getForumMetadata().getID();
	}
	
	public void setID(int id)
	{
		getForumMetadata().setID(id);
	}
	
	public ForumImpl(ForumMetadata forumMetadata)
	{
		super(forumMetadata);
	}
	
	public ForumImpl(String xmlMetadata)
	{
		// Fills a fresh ForumMetadata from the XML text, then hands it to the metadata
		// constructor.
		this((ForumMetadata)ProblemsUtil.decodeXML(xmlMetadata, new ForumMetadata()));
	}		

	protected ForumMetadata getForumMetadata()
	{
		return (ForumMetadata)getMetadata();
	}

	/**
	 * @see com.ibm.ram.problems.Forum#getAssets()
	 */
	public IAsset[] getAssets() throws IRepositoryAccess.AssetNotFoundException
	{
		// Assets are loaded only on the first call. Later calls return the same array even if the
		// stored ids change, until setAssets replaces it.
		if (fAssets == null)
		{
			int[] assetIDs = getForumMetadata().getAssetIDs();
			fAssets = new IAsset[assetIDs.length];
			for (int i = 0; i < assetIDs.length; i++)
				fAssets[i] = getAsset(assetIDs[i]);
		}

		return fAssets;
	}
	
	private IAsset getAsset(int uniqueAssetId) throws IRepositoryAccess.AssetNotFoundException
	{
		RAMDataRoot ramData = null;
		
		ramData = IRepositoryAccess.FACTORY.getInstance().getAssetForId(uniqueAssetId);
		// Only the first asset of the returned data root is used for the id.
		return new RAMAsset( (Asset_sdo)ramData.getAssets().get(0));
	}

	public void setAssets(IAsset[] assets)
	{
		this.fAssets = assets;
		int[] assetIDs = new int[assets.length];
		for (int i = 0; i < assets.length; i++)
			assetIDs[i] = ((IInternalAsset)assets[i]).getDbId();			
			
		getForumMetadata().setAssetIDs(assetIDs);
	}

	/**
	 * @see com.ibm.ram.problems.Forum#getTopics()
	 */
	public Topic[] getTopics()
	{
		// Topics are fetched once through a newly created service. After that, the array is reused
		// until setTopics replaces it.
		if (fTopics == null)			
			fTopics = ProblemServiceFactory.soleInstance.createProblemService().fetchAllTopics(this);
			
		return fTopics;
	}

	public void setTopics(Topic[] topics)
	{
		this.fTopics = topics;
	}	
	
	/**
	 * @see com.ibm.ram.problems.Forum#getNumTopics()
	 */
	public int getNumTopics()
	{
		// Once topics are loaded, their array length replaces any count set by setNumTopics. Until
		// then, the stored count is returned, which starts at 0.
		if (fTopics != null)
			fNumTopics = fTopics.length;
			
		return fNumTopics;
	}
	
	public void setNumTopics(int count)
	{
		this.fNumTopics = count;
	}

	public boolean isPrivate()
	{
		return fPrivate;
	}

	public void setPrivate(boolean isPrivate)
	{
		this.fPrivate = isPrivate;
	}
	
	public boolean isTrackingEnabled()
	{
		return getForumMetadata().getTrackingEnabled();
	}  

	public void setTrackingEnabled(boolean trackingEnabled)
	{
		getForumMetadata().setTrackingEnabled(trackingEnabled);
	}
	
	/**
	 * This method will return the configuration object for
	 * the Problem Tracking configuration associated to this 
	 * forum. 
	 * 
	 * @return the problems configuration object, or null if no
	 * configuration has been associated
	 * 
	 */
	public ProblemsConfig getProblemsConfig()
	{
		// An id of -1 means no configuration is linked, so no fetch is made and null is returned.
		if (fProblemsConfig == null && getForumMetadata().getProblemsConfigId() != -1) 
		{
			fProblemsConfig = ProblemTrackingAdminServiceFactory.soleInstance.
					createDefectTackingAdminService().fetchProblemsConfigById(getForumMetadata().getProblemsConfigId());
		}

		return fProblemsConfig;
	}
	

	public void setProblemsConfig(ProblemsConfig problemsConfig)
	{
		// A null argument clears both the cached object and the stored id. Passing -1 to the
		// metadata removes its key.
		if (problemsConfig != null)
		{
			this.fProblemsConfig = problemsConfig;
			getForumMetadata().setProblemsConfigId(problemsConfig.getId());
		}
		else
		{
			this.fProblemsConfig = null;
			getForumMetadata().setProblemsConfigId(-1);
		}
	}

	public ProblemTrackingQueryConfig[] getProblemTrackingQueryConfigs()
	{
		// Never returns null. An empty array is created once when none has been set.
		if (fProblemTrackingQueryConfigs == null)
		{
			fProblemTrackingQueryConfigs = new ProblemTrackingQueryConfig[0];
		}
		
		return fProblemTrackingQueryConfigs;
	}
	
	public void setProblemTrackingQueryConfigs( ProblemTrackingQueryConfig[] problemTrackingQueryConfigs )
	{
		fProblemTrackingQueryConfigs = problemTrackingQueryConfigs;
	}

}
