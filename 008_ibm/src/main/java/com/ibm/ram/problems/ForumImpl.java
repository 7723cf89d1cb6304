/*
 * Represents a discussion forum whose persistent state lives in a ForumMetadata object, which can
 * be built empty, passed in, or decoded from XML. Values kept there, such as the ID, asset IDs,
 * tracking flag, problems config ID and Jazz config, travel with the metadata, while the private
 * flag, topic count and query configs are held only in fields of this object. Related objects are
 * fetched lazily from the problem service, the repository or the admin service on first access and
 * then cached, and the setters keep each cached object and its stored ID in step.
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
import com.ibm.ram.repository.sdo.RAMDataRoot;

/**
 * Implementation of the {@link Forum} interface.
 * 
 */
public class ForumImpl extends DiscussionObjectImpl implements Forum {
	/**
	 * Null until loaded from the problem service or set; once non-null it also decides the topic
	 * count.
	 */
	private Topic[] fTopics;
	private int fNumTopics;
	private IAsset[] fAssets;
	private boolean fPrivate;
	private ProblemsConfig fProblemsConfig;
	private JazzConfig jazzConfig;
	private ProblemTrackingQueryConfig[] fProblemTrackingQueryConfigs;

	
	public ForumImpl() {
		this (new ForumMetadata());
	}
	
	public int getID() {
		return getForumMetadata().getID();
	}

	public void setID(int id) {
		getForumMetadata().setID(id);
	}
	
	public ForumImpl(ForumMetadata forumMetadata) {
		super(forumMetadata);
	}

	public ForumImpl(String xmlMetadata) {
		this(ProblemsUtil.decodeXML(xmlMetadata, new ForumMetadata()));
	}

	protected ForumMetadata getForumMetadata() {
		return (ForumMetadata)getMetadata();
	}
	

	/**
	 * Resolves each stored asset ID through the repository on the first call and caches the
	 * resulting array; an empty ID array gives an empty asset array.
	 */
	public IAsset[] getAssets() throws IRepositoryAccess.AssetNotFoundException {
		if (fAssets == null) {
			int[] assetIDs = getForumMetadata().getAssetIDs();
			fAssets = new IAsset[assetIDs.length];
			for (int i = 0; i < assetIDs.length; i++) {
				fAssets[i] = getAsset(assetIDs[i]);
			}
		}
		return fAssets;
	}
	
	private IAsset getAsset(int assetDBId) throws IRepositoryAccess.AssetNotFoundException {
		// Only the first asset in the returned data root is used.
		RAMDataRoot root = IRepositoryAccess.FACTORY.getInstance().getAssetForId(assetDBId);
		return new RAMAsset(root.getAssets().get(0));
	}
	
	/**
	 * The array must be non-null and each element must be an IInternalAsset, because its database
	 * ID is what gets stored in the metadata; the array itself is cached as given.
	 */
	public void setAssets(IAsset[] assets) {
		fAssets = assets;
		int[] assetIDs = new int[assets.length];
		for (int i = 0; i < assets.length; i++) {
			assetIDs[i] = ((IInternalAsset)assets[i]).getDbId();
		}
		getForumMetadata().setAssetIDs(assetIDs);
	}
	
	public Topic[] getTopics() {
		if (fTopics == null) {
			fTopics = ProblemServiceFactory.soleInstance.createProblemService().fetchAllTopics(this);
		}
		return fTopics;
	}
	
	public void setTopics(Topic[] topics) {
		fTopics = topics;
	}
	
	/**
	 * Once topics are loaded, their array length overrides a value from setNumTopics: after
	 * setNumTopics(5) and setTopics with three topics, this returns 3.
	 */
	public int getNumTopics() {
		if (fTopics != null) {
			fNumTopics = fTopics.length;
		}
		return fNumTopics;
	}
	
	public void setNumTopics(int count) {
		fNumTopics = count;
	}
	
	public boolean isPrivate() {
		return fPrivate;
	}

	public void setPrivate(boolean isPrivate) {
		fPrivate = isPrivate;
	}

	public boolean isTrackingEnabled() {
		return getForumMetadata().getTrackingEnabled();
	}

	public void setTrackingEnabled(boolean trackingEnabled) {
		getForumMetadata().setTrackingEnabled(trackingEnabled);
	}
	
	/**
	 * Fetches the config by its stored ID on first use; while the fetch returns null, it is
	 * repeated on each call.
	 */
	public ProblemsConfig getProblemsConfig() {
		// a config id of -1 means no problems config is assigned
		if (fProblemsConfig == null && getForumMetadata().getProblemsConfigId() != -1) {
			fProblemsConfig = ProblemTrackingAdminServiceFactory.soleInstance.createDefectTackingAdminService().fetchProblemsConfigById(getForumMetadata().getProblemsConfigId());
		}
		return fProblemsConfig;
	}
	
	/**
	 * Passing null clears the cache and stores the -1 marker, so getProblemsConfig then returns
	 * null without a fetch.
	 */
	public void setProblemsConfig(ProblemsConfig problemsConfig) {
		if (problemsConfig != null) {
			fProblemsConfig = problemsConfig;
			getForumMetadata().setProblemsConfigId(problemsConfig.getId());
		} else {
			fProblemsConfig = null;
			getForumMetadata().setProblemsConfigId(-1);
		}
	}

	/**
	 * Substitutes and caches an empty array when none was set, so callers never receive null.
	 */
	public ProblemTrackingQueryConfig[] getProblemTrackingQueryConfigs() {
		if (fProblemTrackingQueryConfigs == null) {
			fProblemTrackingQueryConfigs = new ProblemTrackingQueryConfig[0];
		}
		return fProblemTrackingQueryConfigs;
	}
	
	public void setProblemTrackingQueryConfigs(ProblemTrackingQueryConfig[] problemTrackingQueryConfigs) {
		fProblemTrackingQueryConfigs = problemTrackingQueryConfigs;
	}

	public JazzConfig getJazzConfig() {
		if (jazzConfig == null) {
			jazzConfig = getForumMetadata().getJazzConfig();
		}
		return jazzConfig;
	}
	
	/**
	 * Rereads the value from the metadata so the cached field matches what the metadata holds.
	 */
	public void setJazzConfig(JazzConfig config) {
		getForumMetadata().setJazzConfig(config);
		jazzConfig = getForumMetadata().getJazzConfig();
	}

	/**
	 * Determine whether this forum has the internal title used to identify a quick discussion forum.
	 */
	public boolean isQuickDiscussionForum() {
		return QUICK_DISCUSSION_FORUM_TITLE.equals(getTitle());
	}
}
