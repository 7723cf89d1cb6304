package com.ibm.ram.repository.web.ws.core;

import com.ibm.fsearch.config.FacetMappings;
import com.ibm.fsearch.config.IFacetMappingsSet;
import com.ibm.fsearch.search.FacetSelection;
import com.ibm.ram.common.data.AssetFeedback;
import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.common.data.AssetRatings;
import com.ibm.ram.common.data.AssetTag;
import com.ibm.ram.common.data.Forum;
import com.ibm.ram.common.data.SearchFilter;
import com.ibm.ram.common.data.Subscription;
import com.ibm.ram.common.data.exception.AssetNotFoundException;
import com.ibm.ram.common.data.exception.EntitlementException;
import com.ibm.ram.common.data.exception.InvalidRatingException;
import com.ibm.ram.common.data.exception.InvalidTextLengthException;
import com.ibm.ram.common.data.exception.RAMException;
import com.ibm.ram.common.data.exception.ResourceGroupNotFoundException;
import com.ibm.ram.common.emf.SubscriptionFrequency;
import com.ibm.ram.internal.common.data.AssetPermissionSO;
import com.ibm.ram.internal.common.data.FacetSelectionSO;
import com.ibm.ram.internal.common.data.GroupPermissionSO;
import com.ibm.ram.internal.common.data.MyInformationSO;
import com.ibm.ram.internal.common.data.RecentDownloadSO;
import com.ibm.ram.internal.common.util.SessionHandler;
import com.ibm.ram.internal.common.util.Tag;
import com.ibm.ram.problems.ForumImpl;
import com.ibm.ram.problems.Post;
import com.ibm.ram.problems.ProblemService;
import com.ibm.ram.problems.ProblemServiceFactory;
import com.ibm.ram.problems.Topic;
import com.ibm.ram.problems.TopicImpl;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IAssetInformation;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.security.IInternalUser;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.RAMEntitlementException;
import com.ibm.ram.repository.subscription.SubscriptionManager;
import com.ibm.ram.repository.util.DataUtilities;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import org.apache.log4j.Logger;
import org.eclipse.emf.ecore.resource.ResourceSet;

/**
 * Implementation class for the RAM v1 web service.
 */
public class RAM1Impl extends RAM1 {

  /**
   * The problems service for creating forums and topics
   */
  private ProblemService problemService = null;

  private static Logger logger = Logger.getLogger(RAM1Impl.class.getName());

  /**
   * Returns the asset
   * 
   * @param assetId
   * @param assetVersion
   * @param submissionAsset
   * @param user
   * @throws AssetNotFoundException
   *             if the asset could not be found in the repository
   * @throws EntitlementException
   */
  private IAsset getAsset(String assetId, String assetVersion, boolean submissionAsset, IUser user)
      throws AssetNotFoundException, EntitlementException {
    IAsset assetSDO = null;
    try {
      assetSDO = AssetManager.getInstance().getAsset(user, assetId, assetVersion, submissionAsset);
    } catch (IRepositoryAccess.AssetNotFoundException anfe) {
      logger.warn(anfe.getMessage(), anfe);
      throw new AssetNotFoundException(assetId, assetVersion, anfe.getMessage());
    } catch (com.ibm.ram.repository.security.RAMEntitlementException rme) {
      logger.warn(rme.getMessage(), rme);
      throw new EntitlementException(user.getUid(), rme.getTeamSpaceID(), rme.getMessage());
    }

    return assetSDO;
  }
  
  /**
   * Returns the ratings for a specific asset
   * 
   * @param assetSDO
   * @return Returns the AssetRatings for the specified asset
   * @throws AssetNotFoundException
   */
  private AssetRatings getAssetRatings(IAsset assetSDO, IUser user)
      throws AssetNotFoundException {

	  AssetRatings assetRatings = null;

	  try {
		  assetRatings = DataUtilities.copy(AssetManager.getInstance().getAssetRatings(user, assetSDO));
	  } catch (IRepositoryAccess.AssetNotFoundException anfe) {
		  logger.warn(anfe.getMessage(), anfe);
		  throw new AssetNotFoundException(assetSDO.getId(), assetSDO.getVersion(), anfe
				  .getMessage());
	  } 
	  return assetRatings;
  }

  /**
   * Rates an asset, storing the rating in the repository
   */
  @Override
  public AssetFeedback rateAssetByID(AssetIdentification asset, String feedback,
      int rating, boolean isAnonymous, String userId, long time)
      throws AssetNotFoundException, InvalidRatingException,
      InvalidTextLengthException, RAMException {
        return rateAsset(asset.getGUID(), asset.getVersion(), asset.isPendingAsset(), feedback, rating, isAnonymous, userId, time);
  }
  
  /**
   * Rates an asset, storing the rating in the repository
   */
  @Override
  public AssetFeedback rateAsset(String assetId, String assetVersion, String feedback,
      int rating, boolean isAnonymous, String userId, long time)
      throws AssetNotFoundException, InvalidRatingException,
      InvalidTextLengthException, RAMException {
    return rateAsset(assetId, assetVersion, false, feedback, rating, isAnonymous, userId, time);
  }
  
  private AssetFeedback rateAsset(String assetId, String assetVersion, boolean isSubmissionAsset, String feedback,
	      int rating, boolean isAnonymous, String userId, long time)
	      throws AssetNotFoundException, InvalidRatingException,
	      InvalidTextLengthException, RAMException {
	  checkLicense();
    IUser user;
    IAsset assetSDO;
    AssetFeedback assetFeedback = null;
    AssetManager instance = AssetManager.getInstance();
    try {
      user = null;
      if (userId != null)
        user = com.ibm.ram.repository.security.SecurityManager.getManager().getUser(userId);
      if (user == null)
    	  user = getCurrentUser();
      Timestamp timestamp = null;
      if (time > -1L)
        timestamp = new Timestamp(time);
      assetSDO = instance.getAsset(user, assetId, assetVersion, isSubmissionAsset);
      long assetFeedbackID = instance.rateAsset(isAnonymous,
    		  user, assetSDO, rating, feedback, timestamp);
        assetFeedback = DataUtilities
            .copy( instance.getAssetRatings(user, assetSDO)
            		.getFeedback(assetFeedbackID));
    } catch (IRepositoryAccess.AssetNotFoundException anfe) {
      logger.warn(anfe.getMessage(), anfe);
      throw new AssetNotFoundException(assetId, assetVersion, anfe.getMessage());
    } catch (
        com.ibm.ram.repository.assets.InvalidRatingException ire) {
      logger.warn(ire.getMessage(), ire);
      throw new InvalidRatingException(rating, ire.getMessage());
    } catch (com.ibm.ram.repository.assets.InvalidTextLengthException itle) {
      logger.warn(itle.getMessage(), itle);
      throw new InvalidTextLengthException(itle.getMessage());
    } catch (RAMEntitlementException rme) {
      logger.warn(rme.getMessage(), rme);
      throw new RAMEntitlementException(rme.getUid(), rme.getTeamSpaceID(), rme.getMessage());
    }
    return assetFeedback;
  }

  /**
   * Lazy create the problem service
   * 
   * @return the problem service
   */
  protected ProblemService getProblemService() {
    if (problemService == null) {
      problemService = ProblemServiceFactory.soleInstance
          .createProblemService();
    }
    return problemService;
  }

  /**
   * Get a list of the forums associated with the asset
   * 
   * @param assetSDO
   * @return an array of forums that are associated with the asset
   * @throws AssetNotFoundException
   */
  private Forum[] getAssetForums(IAsset assetSDO, IUser user)
      throws AssetNotFoundException {
    // Get the list of forums for the asset
    com.ibm.ram.problems.Forum[] forums = getProblemService()
        .fetchAllForums(assetSDO);
    if (forums != null) {
      // Get the list of topics for each forum
      for (int c = 0; c < forums.length; c++) {
        Topic[] topics = forums[c].getTopics();
        if (topics == null || topics.length < 1) {
          topics = getProblemService().fetchAllTopics(forums[c]);
        }

        // Get the list of posts for each topic
        if (topics != null) {
          for (int d = 0; d < topics.length; d++) {
            Post[] posts = topics[d].getPosts();
            if (posts == null || posts.length < 1) {
              Topic aTopic = ProblemServiceFactory.soleInstance
                  .createProblemService().fetchTopicById(topics[d].getID());
              posts = aTopic.getPosts();
            }
            // Set the posts for the topic
            ((TopicImpl) topics[d]).setPosts(posts);
          }
          // Set the topics for the forum
          ((ForumImpl) forums[c]).setTopics(topics);
        }
      }
    }
    return DataUtilities.copy(forums);
  }

  private RecentDownloadSO[] getMyRecentDownloads(long time, int limit) {
    RecentDownloadSO[] sos = (RecentDownloadSO[]) null;

    IUser user = getCurrentUser();

    Timestamp time2 = (time < 0) ? null : new Timestamp(time);
    sos = DataUtilities.copy(AssetManager.getInstance()
        .getUserRecentDownloads(user, time2, limit));

    return sos;
  }
  
  private AssetInformation[] getMyRecentUpdatedAssets(int maxResults) {
    return DataUtilities.copy((IAssetInformation[]) AssetManager.getInstance()
        .getRecentlyUpdatedOwnedAssets(getCurrentUser(), maxResults).getAssets());
  }
  
  /**
   * Get the list of assets to be reviewed
   * @param maxResults
   * @param myInformation
   */
  private void updateMyAssetsToReview(int maxResults, MyInformationSO myInformation ) {
	  IUser user = getCurrentUser();

	  IAsset[] tempAssets = com.ibm.ram.repository.review.Utilities.getAssetsToReview(user);
	  IAsset[] recentAssets = tempAssets;
	  if (tempAssets != null) myInformation.setTotalAssetsToReview(tempAssets.length);
		  
      if ((maxResults > -1) && (tempAssets != null)) {
	        if (maxResults > tempAssets.length)
	          maxResults = tempAssets.length;
	        recentAssets = new IAsset[maxResults];
	        System.arraycopy(tempAssets, 0, recentAssets, 0, maxResults);
	  }		  
      
      myInformation.setRecentAssetsToReview(DataUtilities.copy(recentAssets));
  }	  

  private SearchFilter getMyTags(String locale) {
	SessionHandler.getSessionHandler().setLocale(getLocale(locale));
	IFacetMappingsSet mappedSet = AssetManager.getInstance().getFacetMappingsSet();
	FacetMappings mappings = null;
	if (locale != null) {		
		mappings = mappedSet.getMappings(locale);
	} else {
		mappings = mappedSet.getMappings(Locale.getDefault().getLanguage());
	}
    return DataUtilities.copy(AssetManager.getInstance().getTagCountsByUser(getCurrentUser()), mappings, -1);
  }

  @Override
  public void addTag(String assetGUID, String assetVersion,
      String tagLabels, String asGroupOwnerID) 
      throws AssetNotFoundException,
      EntitlementException, RAMException {
	  addTag(assetGUID, assetVersion, false, tagLabels, asGroupOwnerID);
  }
  
  @Override
  public void addTagByID(AssetIdentification asset,
	  String tagLabels, String asGroupOwnerID) 
      throws AssetNotFoundException,
      EntitlementException, RAMException {
	  addTag(asset.getGUID(), asset.getVersion(), asset.isPendingAsset(), tagLabels, asGroupOwnerID);
  }
  	private void addTag(String assetGUID, String assetVersion, boolean isSubmissionAsset,
  		String tagLabels, String asGroupOwnerID) 
  			throws AssetNotFoundException,
  			EntitlementException, RAMException {
	  checkLicense();
	IUser user = (asGroupOwnerID != null)?com.ibm.ram.repository.security.SecurityManager.getManager().getUser(asGroupOwnerID):getCurrentUser();
	IAsset assetSDO = getAsset(assetGUID, assetVersion, isSubmissionAsset, getCurrentUser());
	if (assetSDO != null) {
		try {
			AssetManager.getInstance().tagAsset(user, assetSDO, tagLabels);
		} catch (IRepositoryAccess.AssetNotFoundException anfe) {
			logger.warn(anfe.getMessage(), anfe);
			throw new AssetNotFoundException(assetGUID, assetVersion, anfe
					.getMessage());
		} catch (com.ibm.ram.repository.security.RAMEntitlementException ee) {
			logger.warn(ee.getMessage(), ee);
			throw new EntitlementException(ee.getUid(), ee.getTeamSpaceID(), ee
					.getMessage());
		}
	}
}

  @Override
  public void deleteAssetTagsByID(AssetIdentification asset, String tagLabels) 
  	throws AssetNotFoundException,
  	EntitlementException, RAMException {
	  deleteAssetTags(asset.getGUID(), asset.getVersion(), asset.isPendingAsset(), tagLabels);
  }
  
  @Override
  public void deleteAssetTags(String assetGUID, String assetVersion,
	      String tagLabels)
  	throws AssetNotFoundException,
  	EntitlementException, RAMException {
		  deleteAssetTags(assetGUID, assetVersion, false, tagLabels);
	  }

  
  private void deleteAssetTags(String assetGUID, String assetVersion, boolean isSubmissionAsset,
      String tagLabels)
      throws AssetNotFoundException,
      EntitlementException, RAMException {
	  checkLicense();
    IUser user = getCurrentUser();
    IAsset assetSDO = getAsset(assetGUID, assetVersion, isSubmissionAsset, user);
    if (assetSDO == null || tagLabels == null)
      return;
    try {
      Tag[] tags = Tag.createTagsFromLabel(tagLabels);
      if (tags != null) {
        for (int c = 0; c < tags.length; c++) {
          AssetManager.getInstance().deleteTag(user, assetSDO,
              tags[c].getTag());
        }
      }
    } catch (IRepositoryAccess.AssetNotFoundException anfe) {
      logger.warn(anfe.getMessage(), anfe);
      throw new AssetNotFoundException(assetGUID, assetVersion, anfe
          .getMessage());
    } catch (RAMEntitlementException ee) {
      logger.warn(ee.getMessage(), ee);
      throw new EntitlementException(ee.getUid(), ee.getTeamSpaceID(), ee.getMessage());
    }
  }

  @Override
  public void deleteTags(String tag) throws RAMException {
	  checkLicense();  
	  IUser user = getCurrentUser();
	  // Deleting the tag will remove all instances of that tag from all assets
	  AssetManager.getInstance().deleteAllTags(user, tag);
  }

@Override
public void renameTag(String oldTag, String newTag) throws RAMException {
	  checkLicense();
	  IUser user = getCurrentUser();
	  // Renaming the tag will change the tag for all assets that had it
	  AssetManager.getInstance().renameAllTags(user, oldTag, newTag);
  }  
  
  /**
   * Get the tags associated with the asset
   * 
   * @param assetSDO
   * @return an array containing the tags associated with the asset
   * @throws AssetNotFoundException
   */
  private AssetTag[] getAssetTags(IAsset assetSDO, IUser user)
      throws AssetNotFoundException {
    AssetTag[] sos = (AssetTag[]) null;
    try {
      sos = DataUtilities.copy(AssetManager.getInstance().getAssetTags(user,
          assetSDO));
    } catch (IRepositoryAccess.AssetNotFoundException anfe) {
      logger.warn(anfe.getMessage(), anfe);
      throw new AssetNotFoundException(assetSDO.getId(), assetSDO.getVersion(), anfe
          .getMessage());
    }
    return sos;
  }

  /**
   * Set the recent subscriptions in the MyInformation object
   * 
   * @param maxResults
   *            Maximum number of subscriptions to return. If a value of -1 is
   *            specified, all subscriptions for the user are returned
   * @param myInformation
   */
  private void updateMySubscriptions(int maxResults,
      MyInformationSO myInformation) {
    IUser user = getCurrentUser();
    List result = SubscriptionManager.getInstance().getSubscriptions(user, user);
    if ((maxResults > -1) && (result != null)) {
      if (maxResults > result.size()) {
        maxResults = result.size();
      }
      result = result.subList(0, maxResults);
    }

    Subscription[] sos = (Subscription[]) null;
    if (result != null) {
      myInformation.setTotalSubscriptions(result.size());
      if (result.size() > 0) {
    	  sos = new Subscription[result.size()];
    	  for (int c = 0; c < result.size(); c++) {
    		  sos[c] = DataUtilities.copy((com.ibm.ram.repository.sdo.Subscription) result
                  .get(c));
    	  }
      }
    }
    myInformation.setRecentSubscriptions(sos);
  }

  /**
   * Creates an asset subscription.
   */
  @Override
  public void createAssetSubscriptionByID( 
		  AssetIdentification asset,
		  String name) throws AssetNotFoundException, EntitlementException, RAMException {
	  createAssetSubscription(asset.getGUID(), asset.getVersion(), asset.isPendingAsset(), name);
  }

  @Override
  public void createAssetSubscription( 
		  String assetGUID, 
		  String assetVersion, 
		  String name)
      throws AssetNotFoundException, EntitlementException, RAMException {
	  createAssetSubscription(assetGUID, assetVersion, false, name);
  }  
  
  /**
   * Creates an asset subscription.
   */
  private void createAssetSubscription( 
		  String assetGUID, 
		  String assetVersion, 
		  boolean isSubmissionAsset, 
		  String name)
      throws AssetNotFoundException, EntitlementException, RAMException {
	  checkLicense();
	  // Make sure the asset exists
	  IUser user = getCurrentUser();
	  IAsset assetSDO = getAsset(assetGUID, assetVersion, isSubmissionAsset, user);
	  if (assetSDO != null) {
		  try {
			  SubscriptionManager instance = SubscriptionManager.getInstance();
			  instance.addAssetSubscription(getCurrentUser(), assetSDO, name,
					  SubscriptionFrequency.DEFAULT_LITERAL);
		  } catch (RAMEntitlementException ee) {
			  logger.warn(ee.getMessage(), ee);
			  throw new EntitlementException(ee.getUid(), ee.getTeamSpaceID(), ee.getMessage());
		  }
	  }
 }

  
  @Override
  public void createSearchSubscription(
      String[] searchFields,
      FacetSelectionSO[] facetSelections, String name)
	      throws RAMException {
	  checkLicense();  
	  IUser user = getCurrentUser();
	    List aQueriesList = (searchFields==null) ? new ArrayList() : Arrays.asList(searchFields);

	    List selectionsList = new ArrayList();
	    if (facetSelections != null) {
	      for (int i = 0; i < facetSelections.length; i++) {
	            FacetSelection wrapper = new FacetSelection(facetSelections[i].getFacetName(), facetSelections[i].getItem());
	            selectionsList.add(wrapper);
	        }
	    }

	    SubscriptionManager instance = SubscriptionManager.getInstance();
	    instance.addSearchSubscription(user, name, 
	      aQueriesList, selectionsList, selectionsList, false, false, false, 
	      SubscriptionFrequency.DEFAULT_LITERAL);      
  }
  
  @Override
  public void deleteSubscription(Subscription subscriptionSO)
  	throws RAMException {
	  checkLicense();
    IUser user = com.ibm.ram.repository.security.SecurityManager.getManager()
    	.getUser(subscriptionSO.getUser().getUid());

    // Build a SDO subscription carrying only the ID, which is all the
    // manager needs for the removal
    com.ibm.ram.repository.sdo.Subscription sdo = SDOFactory.eINSTANCE
        .createSubscription();
    sdo.setId(subscriptionSO.getId());
    SubscriptionManager.getInstance().removeSubscription(user, sdo);
  }
  
  /**
   * Get the group permissions based on the user and group
   * 
   * @param groupOID
   * @return the group permissions, or null if the community is not found
   */
  private GroupPermissionSO getGroupPermission(
      IRepositoryAccess repository, ResourceSet resourceSet,
      IUser user, int groupOID) throws ResourceGroupNotFoundException {
    try {
      ResourceGroup community = getCommunity(repository, groupOID);

      return new GroupPermissionSO(user.getUid(), groupOID,
          user.isEntitled(community, Entitlement.ADMIN_LITERAL),
          AssetManager.getInstance().canSubmit(user, community),
          ((IInternalUser) user).getValidTypesForCreate(community),resourceSet);

    } catch (com.ibm.ram.repository.core.IRepositoryAccess.ResourceGroupNotFoundException ess) {
      logger.warn("Unable to find community with ID: " + groupOID);
    }
    return null;
  }
  
  /**
   * Get the community specified by the community ID
   * 
   * @param repository
   * @param id
   * @throws com.ibm.ram.repository.core.IRepositoryAccess.ResourceGroupNotFoundException
   */
  private ResourceGroup getCommunity(IRepositoryAccess repository, int id)
      throws com.ibm.ram.repository.core.IRepositoryAccess.ResourceGroupNotFoundException {
    
    List resourceGroups = repository
        .getResourceGroup(id, false).getResourceGroups();
    return (ResourceGroup) resourceGroups.get(0);
  }
  
  /**
   * Get the community permissions for a set of communities
   * 
   * @param groupOIDs
   * @return an array of GroupPermissions
   * @throws RAMException
   */
  @Override
  public GroupPermissionSO[] getGroupPermission(
      int[] groupOIDs) throws ResourceGroupNotFoundException,
      RAMException {
	  checkLicense();  
	  
    GroupPermissionSO[] gp = (GroupPermissionSO[]) null;
    if (groupOIDs != null) {
      IUser user = getCurrentUser();
      IRepositoryAccess repository = IRepositoryAccess.FACTORY.getInstance();
      ResourceSet resourceSet = repository.getResourceSet();      
      gp = new GroupPermissionSO[groupOIDs.length];
      for (int i = 0; i < groupOIDs.length; i++) {
        gp[i] = getGroupPermission(repository, resourceSet, user, groupOIDs[i]);
      }    	
    }
    return gp;
  }  
  
  /**
   * Get the asset permissions based on the user and asset and version
   * 
   * @param asset
   * @return the asset permissions
   */
  private AssetPermissionSO getAssetPermission(AssetManager instance,
      IUser user, IAsset asset) {
    return new AssetPermissionSO(user.getUid(), asset.getId(), asset.getVersion(),
        instance.canBrowseArtifact(user, asset,
            null, null), instance.canReadDetails(user, asset), instance
            .canDelete(user, asset), instance.canDownload(user, asset), false,
        instance.canSubscribe(user, asset), instance.canReadDetails(
            user, asset), instance.canUpdate(user, asset), instance
            .canAdministerForums(user, asset), instance
            .canReadDiscussion(user, asset), instance.canCreateNewVersion(
            user, asset));
  }  
  
  private AssetPermissionSO getNoAccessPermissions(String assetOID, String assetVersion, String uid) {
	  return new AssetPermissionSO(uid, assetOID, assetVersion, 
			  false,false,false,false, false, false,false,
			  false, false, false, false);

  }  
  
  /**
   * Get the asset permissions for a set of assets
   * 
   * @param assets
   * @return an array of AssetPermissions
   * @throws RAMException
   */
  @Override
  public AssetPermissionSO[] getAssetPermissionsByID(AssetIdentification[] assets)
    throws RAMException {
  	String[] assetIDs = (String[]) null;
  	String[] assetVersions = (String[]) null;
  	boolean[] submissionAssets = (boolean[]) null;
  	if (assets != null) {
  	    assetIDs = new String[assets.length];
  	    assetVersions = new String[assets.length];
  	    submissionAssets = new boolean[assets.length];
  	    for (int c = 0; c < assets.length; c++) {
  	        assetIDs[c] = assets[c].getGUID();	
  	        assetVersions[c] = assets[c].getVersion();
  	        submissionAssets[c] = assets[c].isPendingAsset();	
  	      }  		
  	}
  	return getAssetPermissions(assetIDs, assetVersions, submissionAssets);
  }  

}
