package com.ibm.ram.repository.web.ws.core;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.Forum;
import com.ibm.ram.common.data.exception.AssetLockedException;
import com.ibm.ram.common.data.exception.AssetNotFoundException;
import com.ibm.ram.common.data.exception.AssetTypeNotFoundException;
import com.ibm.ram.common.data.exception.EntitlementException;
import com.ibm.ram.common.data.exception.RAMException;
import com.ibm.ram.common.data.exception.ResourceGroupNotFoundException;
import com.ibm.ram.internal.common.data.ActivitySO;
import com.ibm.ram.internal.common.data.AssetTypeCommunityRelationshipSO;
import com.ibm.ram.internal.common.data.LibraryInformationSO;
import com.ibm.ram.internal.common.data.LibrarySO;
import com.ibm.ram.problems.ForumImpl;
import com.ibm.ram.problems.Post;
import com.ibm.ram.problems.Topic;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IInternalAsset;
import com.ibm.ram.repository.audit.ActivityFactory;
import com.ibm.ram.repository.audit.ActivityManager;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.AssetTypeManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.ImportModelException;
import com.ibm.ram.repository.core.LibraryManager;
import com.ibm.ram.repository.review.Message;
import com.ibm.ram.repository.review.ReviewManager;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.AssetTypeCommunityRelationship;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.security.IInternalUserInformation;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.RAMEntitlementException;
import com.ibm.ram.repository.util.DataUtilities;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class RAM1Impl extends RAM1
{
	private IUser currentUser;

	private HttpSession httpSession;

	private static Logger logger;

    private ActivitySO recordActivity(int activityType, long numericData, String stringData, String longStringData,
            String assetGUID, String version, boolean isPending, String user, long recordedTime) throws RAMException, AssetNotFoundException, EntitlementException
    {
    	checkLicense();
    	
        //Verify valid types
        if (activityType != 620 &&
        	activityType != 621 &&
        	(activityType < 1000 ||
        	 activityType > 1100)){
        	throw new RAMException("Activity types should be within the range 1000-1100", true);
        }
        
        ActivityManager manager = ActivityManager.getInstance();
        IUserInformation userInfo;
        if(user != null){
        	userInfo = com.ibm.ram.repository.security.SecurityManager.getManager().getUserInfo(user);
        }else{
        	userInfo = getCurrentUser();
        }
        
        // get asset (if necessary)
        IAsset asset = null;
        if(assetGUID != null && version != null){
        	asset = getAsset(assetGUID, version, isPending, getCurrentUser());
        }

        long result = manager.recordActivity(activityType, (recordedTime < 0 ? null : new Timestamp(recordedTime)), asset, userInfo, numericData, stringData, longStringData);
        
        return getActivity(result);
    }

    @Override
    public ActivitySO updateActivity(long activityID, int activityType, long numericData, String stringData, 
    								 String longStringData, String assetGUID, String version, String user,
    								 long recordedTime)
    throws RAMException, AssetNotFoundException, EntitlementException
    {
    	return updateActivity(activityID, activityType, numericData, stringData, longStringData, assetGUID, version, user, false, recordedTime);
    }
    
	@Override
	public ActivitySO updateActivityByID(long activityID, int activityType, long numericData, String stringData, 
    								String longStringData, AssetIdentification assetID, String user, long recordedTime)
    throws RAMException, AssetNotFoundException, EntitlementException
	{
		return updateActivity(activityID, activityType, numericData, stringData, longStringData,
								assetID.getGUID(), assetID.getVersion(), user, assetID.isPendingAsset(), recordedTime);
	}
	
	private ActivitySO updateActivity(long activityID, int activityType, long numericData, String stringData, 
	 								String longStringData, String assetGUID, String version, String user, boolean isPending,
	 								long recordedTime)
	 throws RAMException, AssetNotFoundException, EntitlementException
	{
		checkLicense();
	 	
	 	//verify valid type
	 	if(activityType < 1000 ||
	 			activityType > 1100){
	 		throw new RAMException("Activity types should be within the range 1000-1100", true);
	 	}
	 	
	 	ActivityManager manager = ActivityManager.getInstance();
	 	//determine user
	 	User dbUser;
        if(user != null){
        	IUserInformation userInfo = com.ibm.ram.repository.security.SecurityManager.getManager().getUserInfo(user);
        	dbUser = ((IInternalUserInformation)userInfo).getDBUser();
        }else{
        	dbUser = ((IInternalUserInformation)getCurrentUser()).getDBUser();
        }
	 	
	 	//get asset (if necessary)
	 	Asset_sdo asset = null;
	 	if(assetGUID != null && version != null){
	 		IAsset iAsset = getAsset(assetGUID, version, isPending, getCurrentUser());
	 		asset = ((IInternalAsset)iAsset).getAssetSDO();
	 	}
	 	
	 	manager.updateActivity(activityID, activityType, (recordedTime < 0 ? null : new Timestamp(recordedTime)), asset, dbUser, numericData, stringData, longStringData);
	 	
	 	return getActivity(activityID);
	}
    
    private ActivitySO getActivity(long activityID) throws RAMException
    {
    	checkLicense();
    	
        IRepositoryAccess.MetricsQueryResult result;
        ActivitySO activity = null;
		try {
			result = IRepositoryAccess.FACTORY.getInstance().getMetric(activityID);
			activity = (ActivitySO)DataUtilities.copy(ActivityFactory.createActivity(result));
		} catch (IRepositoryAccess.MetricNotFoundException e) {
			logger.warn(e.getMessage(), e);
		}
        
        return activity;
    }
	
	@Override
	public String[] changeAssetStateByID(AssetIdentification asset, String state, boolean forceChange)
	throws RAMException, AssetNotFoundException, EntitlementException, AssetLockedException {
		return changeAssetState(asset.getGUID(), asset.getVersion(), asset.isPendingAsset(), state, forceChange);
	}
	
	@Override
	public String[] changeAssetState(String guid, String version, String state, boolean forceChange)
	throws RAMException, AssetNotFoundException, EntitlementException, AssetLockedException {
		return changeAssetState(guid, version, false, state, forceChange);
	}
	
	private String[] changeAssetState(String guid, String version, boolean isPending, String state, boolean forceChange)
	throws RAMException, AssetNotFoundException, EntitlementException, AssetLockedException {
		checkLicense();
		
		String [] response = (String [])null;
		AssetManager manager = AssetManager.getInstance();
		IUser mUser = getCurrentUser();
		try {
			IAsset originalAsset = manager.getAsset(mUser, guid, version, isPending);
			IAsset updatedAsset = null;
			if(forceChange){
				manager.assertForceStateChange(mUser, originalAsset);
				try {
					updatedAsset = manager.forceStateChange(mUser, originalAsset, ReviewManager.getStateNamed(state));
				} catch (IRepositoryAccess.CollisionDetectedException e) {
					logger.warn(e.getMessage(), e);
					throw new RAMException(e.getMessage(), true);
				}
			}else{
				//Legal state changes are Retired or Archived
				if("Archived".equals(state)){
					if("Retired".equals(originalAsset.getStateStr())){
						manager.assertArchive(mUser, originalAsset);
						Message[] messages = manager.archiveAsset(mUser, originalAsset);
						response = getReviewMessages(messages);
					}
				}else if("Retired".equals(state)){
					manager.assertRetire(mUser, originalAsset);
					Message[] messages = manager.retireAsset(mUser, originalAsset);
					response = getReviewMessages(messages);
				}
			}

			//We only need to check success if messages are not found
			if(response == null || response.length < 1){
				if(updatedAsset == null){
					//Reload asset to ensure state is proper
					updatedAsset = manager.getAsset(mUser, guid, version, isPending);
				}
				String updatedState = updatedAsset.getStateStr();
				if(updatedState == null || !updatedState.equals(state)){
					response = new String[] { "Unable to change state of asset" };
				}
			}
		} catch (IRepositoryAccess.AssetNotFoundException e) {
			logger.warn(e.getMessage(), e);
			throw new AssetNotFoundException(guid, version, e.getMessage());
		} catch (RAMEntitlementException e) {
			logger.warn(e.getMessage(), e);
			throw new EntitlementException(e.getUid(), e.getTeamSpaceID(), e.getMessage());
		} catch (IRepositoryAccess.AssetLockedException e) {
			logger.warn(e.getMessage(), e);
			throw new AssetLockedException(guid, version, e.getMessage());
		}
		
		return response;
	}
	
	private String [] getReviewMessages(Message [] returnedMessages){
		String [] returnStrings;
		returnStrings = (String [])null;
		if(returnedMessages != null){
			returnStrings = new String[returnedMessages.length];
			for(int i = 0; i < returnedMessages.length; i++){
				String preface = "";
				// message types: 4 = error, 2 = warning, 8 = information
				if(returnedMessages[i].getType() == 4){
					preface = "Error: ";
				}else if(returnedMessages[i].getType() == 2){
					preface = "Warning: ";
				}else if(returnedMessages[i].getType() == 8){
					preface = "Information: ";
				}
				returnStrings[i] = preface + returnedMessages[i].getMessage();
			}
			return returnStrings;
		}
		
		return returnStrings;
	}
	
	@Override
	public void updateCommunityAssetTypes(AssetTypeCommunityRelationshipSO communityAssetType) throws RAMException, EntitlementException, ResourceGroupNotFoundException,
		AssetTypeNotFoundException
	{
		checkLicense();

		if (communityAssetType != null)
		{
			try {
				IRepositoryAccess mAccess = IRepositoryAccess.FACTORY.getInstance();
				AssetTypeManager aManager = AssetTypeManager.getInstance();
				IUser mUser = getCurrentUser();
				ResourceGroup community = getCommunity(mAccess, communityAssetType.getCommunity().getId());
				aManager.assertUpdate(mUser, community);
				AssetTypeCommunityRelationship mRelationship = SDOFactory.eINSTANCE.createAssetTypeCommunityRelationship();
				mRelationship.setCommunity(community);
				mRelationship.setConfiguration(communityAssetType.getConfiguration());
				mRelationship.setDescription(communityAssetType.getDescription());
				mRelationship.setLocal(communityAssetType.isLocal());
				mRelationship.setCollisionCount(communityAssetType.getCollisionCount());
				AssetType mType = aManager.getAssetType(communityAssetType.getAssetTypeID());
				mRelationship.setAssetTypeRelationship_assetType(mType);
				AssetTypeCommunityRelationship[] mArray = new AssetTypeCommunityRelationship[1];
				mArray[0] = mRelationship;
				aManager.updateAssetTypeCommunities(mArray, mUser);
			} catch (RAMEntitlementException e) {
				logger.warn(e.getMessage(), e);
				throw new EntitlementException(e.getUid(), e.getTeamSpaceID(), e.getMessage());
			} catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
				logger.warn(e.getMessage(), e);
				throw new ResourceGroupNotFoundException(communityAssetType.getCommunity().getId(), e.getMessage());
			} catch ( com.ibm.ram.repository.core.AssetTypeManager.CommunityRelationshipNotFoundException e ) {
				logger.warn(e.getMessage(), e);
				throw new RAMException(e.getMessage(), true);
			} catch (IRepositoryAccess.AssetTypeNotFoundException e) {
				logger.warn(e.getMessage(), e);
				throw new AssetTypeNotFoundException(communityAssetType.getMasterAssetType().getURI(), e.getMessage());
			} catch ( IRepositoryAccess.CollisionDetectedException e ){
				logger.warn(e.getMessage(), e);
				throw new RAMException(e.getMessage(), true);
			}
		}
	}
	
	@Override
	public void deleteCommunityAssetType(AssetTypeCommunityRelationshipSO communityAssetType) throws RAMException, EntitlementException, ResourceGroupNotFoundException,
		AssetTypeNotFoundException
	{
		checkLicense();

		if (communityAssetType != null)
		{
			try {
				IRepositoryAccess mAccess = IRepositoryAccess.FACTORY.getInstance();
				AssetTypeManager aManager = AssetTypeManager.getInstance();
				IUser mUser = getCurrentUser();
				ResourceGroup community = getCommunity(mAccess, communityAssetType.getCommunity().getId());
				aManager.assertDelete(mUser, community);
				AssetTypeCommunityRelationship mRelationship = SDOFactory.eINSTANCE.createAssetTypeCommunityRelationship();
				mRelationship.setCommunity(community);
				mRelationship.setConfiguration(communityAssetType.getConfiguration());
				mRelationship.setDescription(communityAssetType.getDescription());
				mRelationship.setLocal(communityAssetType.isLocal());
				mRelationship.setCollisionCount(communityAssetType.getCollisionCount());
				AssetType mType = aManager.getAssetType(communityAssetType.getMasterAssetType().getId());
				mRelationship.setAssetTypeRelationship_assetType(mType);
				AssetTypeCommunityRelationship[] mArray = new AssetTypeCommunityRelationship[1];
				mArray[0] = mRelationship;
				aManager.deleteAssetTypeCommunities(mArray, mUser);
			} catch (RAMEntitlementException e) {
				logger.warn(e.getMessage(), e);
				throw new EntitlementException(e.getUid(), e.getTeamSpaceID(), e.getMessage());
			} catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
				logger.warn(e.getMessage(), e);
				throw new ResourceGroupNotFoundException(communityAssetType.getCommunity().getId(), e.getMessage());
			} catch (IRepositoryAccess.AssetTypeNotFoundException e) {
				logger.warn(e.getMessage(), e);
				throw new AssetTypeNotFoundException(communityAssetType.getMasterAssetType().getURI(), e.getMessage());
			} catch ( IRepositoryAccess.CollisionDetectedException e ){
				logger.warn(e.getMessage(), e);
				throw new RAMException(e.getMessage(), true);
			}
		}
	}
	
	@Override
	public void releaseLicenses() throws RAMException {
		if(this.httpSession != null){
			this.httpSession.invalidate();
		}
	}

	@Override
	public String getUniqueID() throws RAMException {
		checkLicense();
		return ConfigurationManager.getInstance().getProperty("ram.repositoryId");
	}

	@Override
	public Forum[] getForums(int[] forumIDs, boolean includeTopics, boolean includePosts) throws RAMException {
		checkLicense();
		Forum[] forums = (Forum[])null;
		if(forumIDs != null){
			includeTopics = (includePosts ? includePosts : includeTopics);
			forums = new Forum[forumIDs.length];
			for(int x = 0; x < forumIDs.length; x++){
				com.ibm.ram.problems.Forum forum = getProblemService().fetchForumById(forumIDs[x]);
				if(forum != null && includeTopics){
					Topic[] topics = getProblemService().fetchAllTopics(forum);
					if(topics != null){
						for(int y = 0; y < topics.length; y++){
							topics[y] = getProblemService().fetchTopicById(topics[y].getForumID(), includePosts);
						}
					}
					((ForumImpl)forum).setTopics(topics);
				}
				forums[x] = (Forum)DataUtilities.copy(forum);
			}
			return forums;
		}
		return forums;
	}

	@Override
	public com.ibm.ram.common.data.Topic[] getTopics(int[] topicIDs, boolean includePosts) throws RAMException {
		checkLicense();
		com.ibm.ram.common.data.Topic[] topics = (com.ibm.ram.common.data.Topic[])null;
		if(topicIDs != null){
			topics = new com.ibm.ram.common.data.Topic[topicIDs.length];
			for(int x = 0; x < topicIDs.length; x++){
				Topic topic = getProblemService().fetchTopicById(topicIDs[x], includePosts);
				topics[x] = (com.ibm.ram.common.data.Topic)DataUtilities.copy(topic);
			}
			return topics;
		}
		return topics;
	}

	@Override
	public com.ibm.ram.common.data.Post[] getPosts(int[] postIDs) throws RAMException {
		checkLicense();
		com.ibm.ram.common.data.Post[] posts = (com.ibm.ram.common.data.Post[])null;
		if(postIDs != null){
			posts = new com.ibm.ram.common.data.Post[postIDs.length];
			for(int x = 0; x < postIDs.length; x++){
				Post post = getProblemService().fetchPostById(postIDs[x]);
				posts[x] = (com.ibm.ram.common.data.Post)DataUtilities.copy(post);
			}
			return posts;
		}
		return posts;
	}

	@Override
	public LibraryInformationSO[] getLibraryInformations(String[] libraryIDs, String[] libraryVersions)
			throws RAMException {
		checkLicense();
		List/*LibraryInformationSO*/ libraryList = new ArrayList();
		LibraryManager lManager = new LibraryManager(getCurrentUser());
		
		if(libraryVersions != null){
			if(libraryIDs == null || libraryIDs.length != libraryVersions.length){
				throw new RAMException("Cannot determine libraries with only versions", true);
			}
			for(int x = 0; x < libraryIDs.length; x++){
				libraryList.add(DataUtilities.copy(lManager.getLibrary(libraryIDs[x], libraryVersions[x])));
			}
		}else{
			//No versions, so we're looking for all IDs and their versions
			if(libraryIDs == null){
				libraryIDs = lManager.getUniqueLibraryIDs();
			}
			if(libraryIDs != null){
				for(int x = 0; x < libraryIDs.length; x++){
					LibraryManager.LibraryInformation[] libraries = lManager.getVersions(libraryIDs[x]);
					if(libraries != null){
						for(int y = 0; y < libraries.length; y++){
							libraryList.add(DataUtilities.copy(libraries[y]));
						}
					}
				}
			}
		}
		
		return (LibraryInformationSO[])libraryList.toArray(new LibraryInformationSO[libraryList.size()]);
	}

	@Override
	public LibrarySO[] getLibraries(String[] libraryIDs, String[] libraryVersions) throws RAMException {
		checkLicense();
		LibrarySO[] libraries = (LibrarySO[])null;
		
		if((libraryIDs != null) && (libraryVersions != null) && (libraryIDs.length == libraryVersions.length)){
			LibraryManager lManager = new LibraryManager(getCurrentUser());
			libraries = new LibrarySO[libraryIDs.length];	
			for(int x = 0; x < libraryIDs.length; x++){
				try {
					// only the import input is loaded; the array entries are left unset
					lManager.getImportInput(libraryIDs[x], libraryVersions[x]);
				} catch (IRepositoryAccess.AssetNotFoundException e) {
					logger.log(Level.WARN, e.getMessage(), e);
				} catch (IOException e) {
					logger.log(Level.WARN, e.getMessage(), e);
				} catch (ImportModelException e) {
					logger.log(Level.WARN, e.getMessage(), e);
				}
			}
		}
		return libraries;
	}

}
