package com.ibm.ram.repository.review;

import com.ibm.fsearch.InvalidQueryException;
import com.ibm.ram.common.emf.AssetRelationshipKind;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.internal.common.util.ParallelWriterReader;
import com.ibm.ram.internal.common.util.SearchUtil;
import com.ibm.ram.internal.common.util.SerializationHelper;
import com.ibm.ram.repository.assets.AbstractSearchAssetInformation;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.AssetReviews;
import com.ibm.ram.repository.assets.AssetReviews.AssetReview;
import com.ibm.ram.repository.assets.AssetReviews.AssetReviewInstance;
import com.ibm.ram.repository.assets.AssetReviews.OpenCloseReviewEntry;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IAssetInformation;
import com.ibm.ram.repository.assets.IInternalAsset;
import com.ibm.ram.repository.assets.RAMAsset;
import com.ibm.ram.repository.assets.SearchResults;
import com.ibm.ram.repository.audit.ActivityManager;
import com.ibm.ram.repository.audit.ActivityManager.UpdateMetricFields;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.UserGroupNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.UserNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.UserQueryResult;
import com.ibm.ram.repository.core.sdo.RAMSchemaAccess;
import com.ibm.ram.repository.review.ramdefault.AbstractReviewGroup;
import com.ibm.ram.repository.review.ramdefault.ClearQuestReviewConfiguration;
import com.ibm.ram.repository.review.ramdefault.CustomReviewConfiguration;
import com.ibm.ram.repository.review.ramdefault.RAMDefaultReviewProcess;
import com.ibm.ram.repository.review.ramdefault.RAMDefaultReviewProcess.Review;
import com.ibm.ram.repository.review.ramdefault.RAMDefaultReviewProcess.ReviewInfo;
import com.ibm.ram.repository.review.ramdefault.ReviewConfiguration;
import com.ibm.ram.repository.review.ramdefault.ReviewConfigurationFactory;
import com.ibm.ram.repository.review.ramdefault.UserGroupReviewGroup;
import com.ibm.ram.repository.review.ramdefault.UsersReviewGroup;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.sdo.State;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.sdo.UserGroup;
import com.ibm.ram.repository.sdo.UserGroupRelationship;
import com.ibm.ram.repository.sdo.UserRelationship;
import com.ibm.ram.repository.sdo.util.SDOUtility;
import com.ibm.ram.repository.search.query.BasicQuery;
import com.ibm.ram.repository.search.query.QueryBuilder;
import com.ibm.ram.repository.search.query.QueryUtilities;
import com.ibm.ram.repository.security.IInternalUserInformation;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.RAMEntitlementException;
import com.ibm.ram.repository.util.XMLSerializer;

import commonj.sdo.DataObject;

import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.log4j.Logger;
import org.eclipse.emf.ecore.sdo.util.SDOUtil;
import org.xml.sax.SAXException;

/**
 * Helper methods for the review process of assets.
 */
public class Utilities {

    /**
     * Writes an object as the XML text of a {@link SerializationHelper}, which reads it back, for
     * a job's long data.
     */
    public static class EncodeWriterRunnable implements ParallelWriterReader.WriterRunnable {
        private final String threadName;
        private final Object object;

        public EncodeWriterRunnable(String threadName, Object object) {
            this.threadName = threadName;
            this.object = object;
        }

        public String getThreadName() {
            return threadName;
        }

        public void run(Writer w) throws IOException {
            try {
                w.write(new SerializationHelper(object).serialize());
            } catch (ParserConfigurationException e) {
                throw new IOException(e);
            } catch (TransformerException e) {
                throw new IOException(e);
            }
        }
    }

    public static final String KEY_XML_TYPE = "KEY_XML_TYPE";

    /**
     * The names in the XML that java.beans.XMLEncoder writes for a map of plain values (strings,
     * numbers, booleans, and maps, lists and arrays of them): its elements and their attributes,
     * and the classes and methods that these name.
     */
    private static final Set<String> ENCODED_MAP_NAMES = new HashSet<String>(Arrays.asList(new String[] { "java", "object", "void", "array", "null",
            "string", "char", "int", "long", "short", "byte", "float", "double", "boolean", "version", "class", "method", "index", "length", "id",
            "idref", "code", "java.beans.XMLDecoder", "java.util.HashMap", "java.util.Hashtable", "java.util.ArrayList", "java.util.Vector",
            "java.lang.String", "put", "add" }));

    /**
     * The key in the xml map which is associated with a list of users specified
     * individually to review.
     */
    public static final String KEY_REQUIRED_INDIVIDUAL_USERS = "KEY_REQUIRED_INDIVIDUAL_USERS";

    /**
     * The key in the xml map which is associated with a list of groups specified to review.
     */
    public static final String KEY_REQUIRED_USER_GROUPS = "KEY_REQUIRED_USER_GROUPS";
    
    /**
     * The key in the xml map which is associated with a list of users on the review board.
     */
    public static final String KEY_REQUIRED_REVIEW_BOARD_USERS = "KEY_REQUIRED_REVIEW_BOARD_USERS";

    private static Logger logger = Logger.getLogger(Utilities.class);

    /**
     * Key of the individually specified users in the map of groups to reviews.
     */
    private static final String KEY_INDIVIDUAL_USERS = "users";

    /**
     * Determine if a user is an owner of an asset.
     * 
     * @param asset The asset to check.
     * @param user The user to see if part of the assets owners.
     * @return True if the user is an owner for the asset, false otherwise.
     */
    public static boolean isAnOwner(IAsset asset, IUserInformation user) {
        boolean owner = false;
        if (user != null && asset != null) {
            IUserInformation[] owners = asset.getOwners();
            if (owners != null) {
                for (int oc = 0; oc < owners.length; oc++) {
                    if (owners[oc].getUid().equals(user.getUid())) {
                        owner = true;
                        break;
                    }
                }
            }
        }
        return owner;
    }

    /**
     * Add a reviewer to review an asset.
     * 
     * @param iasset The asset to have the reviewer added to.
     * @param reviewer The user to have set to be the reviewer.
     */
    public static void addReviewer(IAsset iasset, User reviewer) {
        addUserOfRelationship(iasset, reviewer, AssetRelationshipKind.REVIEWER_LITERAL);
    }

    /**
     * Add a users relationship for an asset with a given kind.
     * 
     * @param iasset The asset to add the relationship to.
     * @param user The user for the relationship.
     * @param kind The relationship kind.
     */
    private static void addUserOfRelationship(IAsset iasset, User user, AssetRelationshipKind kind) {
        IRepositoryAccess reposAccess = IRepositoryAccess.FACTORY.getInstance();
        Asset_sdo assetsdo = ((IInternalAsset) iasset).getAssetSDO();
        RAMDataRoot root = (RAMDataRoot) SDOUtil.getContainer(assetsdo);
        User actualUser = null;
        List existingRootUsers = root.getUsers();
        if (existingRootUsers != null) {
            for (int euc = 0; euc < existingRootUsers.size(); euc++) {
                User u = (User) existingRootUsers.get(euc);
                if (u.getId() == user.getId()) {
                    actualUser = u;
                    break;
                }
            }
        }
        if (actualUser == null) {
            actualUser = reposAccess.addUserToRoot(root, user);
        }
        UserRelationship ur = SDOFactory.eINSTANCE.createUserRelationship();
        ur.setAsset_UserRelationship(assetsdo);
        ur.setUser(actualUser);
        ur.setRelationship(kind);
        root.getUserRelationships().add(ur);
        if (iasset.isSubmissionAsset()) {
            Asset_sdo mainAsset = null;
            try {
                RAMDataRoot mainAssetRoot = reposAccess.getAsset(iasset.getMainAssetIdentification());
                mainAsset = mainAssetRoot.getAssets().get(0);
                Asset_sdo mainAssetInRoot = reposAccess.addAssetToRoot(root, mainAsset);
                Set usersWithPendingRead = getPendingReadUsers(mainAsset);
                if (!usersWithPendingRead.contains(actualUser.getUserid())) {
                    UserRelationship urMainAsset = SDOFactory.eINSTANCE.createUserRelationship();
                    urMainAsset.setAsset_UserRelationship(mainAssetInRoot);
                    urMainAsset.setUser(actualUser);
                    urMainAsset.setRelationship(AssetRelationshipKind.PENDING_READ_LITERAL);
                    root.getUserRelationships().add(urMainAsset);
                    usersWithPendingRead.add(actualUser.getUserid());
                }
            } catch (Exception e) {
                logger.error("Unable to add relationship to main asset: ", e);
            }
        }
        reposAccess.applyAssetRelationshipChanges(root);
        
		/*
		 * Reset the associated {@link IAsset} so that anything retrieved later on is up to date.
		 */
        iasset.resetAsset();
    }

    /**
     * Add reviewers to an asset to be used for review.
     * 
     * @param iasset The asset to add reviewers to.
     * @param reviewers The users to add.
     */
    public static void addReviewers(IAsset iasset, IUserInformation[] reviewers) {
        addUsersOfRelationship(iasset, reviewers, AssetRelationshipKind.REVIEWER_LITERAL);
    }

    /**
     * Adds relationships of the given kind for a group of users on an asset.
     * 
     * @param iasset The asset to add to.
     * @param users The users to create a relationship on.
     * @param assetRelationshipKind The relationship kind to create.
     */
    private static void addUsersOfRelationship(IAsset iasset, IUserInformation[] users, AssetRelationshipKind assetRelationshipKind) {
        if (users != null && users.length > 0) {
            IRepositoryAccess reposAccess = IRepositoryAccess.FACTORY.getInstance();
            Asset_sdo mainAsset = null;
            Asset_sdo mainAssetInRoot = null;
            Asset_sdo assetsdo = ((IInternalAsset) iasset).getAssetSDO();
            RAMDataRoot root = (RAMDataRoot) SDOUtil.getContainer(assetsdo);
            if (iasset.isSubmissionAsset()) {
                try {
                    RAMDataRoot mainAssetRoot = reposAccess.getAsset(iasset.getMainAssetIdentification());
                    mainAsset = mainAssetRoot.getAssets().get(0);
                    mainAssetInRoot = reposAccess.addAssetToRoot(root, mainAsset);
                } catch (Exception e) {
                    logger.error("Unable to add main asset to root: ", e);
                }
            }
            List existingRootUsers = root.getUsers();
            User[] finalUsers = new User[users.length];
            for (int i = 0; i < users.length; i++) {
                User actualUser = null;
                if (existingRootUsers != null) {
                    for (int euc = 0; euc < existingRootUsers.size(); euc++) {
                        User u = (User) existingRootUsers.get(euc);
                        if (u.getUserid().equals(users[i].getUid())) {
                            actualUser = u;
                            break;
                        }
                    }
                }
                if (actualUser == null) {
                    try {
                        actualUser = reposAccess.addUserToRoot(root, reposAccess.getUser(users[i].getUid()));
                    } catch (UserNotFoundException e) {
                        logger.error("Unable to determine user", e);
                    }
                }
                finalUsers[i] = actualUser;
            }
            Set usersWithPendingRead = null;
            for (int i = 0; i < finalUsers.length; i++) {
                if (finalUsers[i] == null) {
                    continue;
                }
                UserRelationship ur = SDOFactory.eINSTANCE.createUserRelationship();
                ur.setAsset_UserRelationship(assetsdo);
                ur.setUser(finalUsers[i]);
                ur.setRelationship(assetRelationshipKind);
                root.getUserRelationships().add(ur);
                if (mainAsset != null) {
                    if (usersWithPendingRead == null) {
                        usersWithPendingRead = getPendingReadUsers(mainAsset);
                    }
                    if (!usersWithPendingRead.contains(finalUsers[i].getUserid())) {
                        UserRelationship urMainAsset = SDOFactory.eINSTANCE.createUserRelationship();
                        urMainAsset.setAsset_UserRelationship(mainAssetInRoot);
                        urMainAsset.setUser(finalUsers[i]);
                        urMainAsset.setRelationship(AssetRelationshipKind.PENDING_READ_LITERAL);
                        root.getUserRelationships().add(urMainAsset);
                        usersWithPendingRead.add(finalUsers[i].getUserid());
                    }
                }
            }
            reposAccess.applyAssetRelationshipChanges(root);
            
    		/*
    		 * Reset the associated {@link IAsset} so that anything retrieved later on is up to date.
    		 */
            iasset.resetAsset();
        }
    }

    /**
     * Adds relationships of the given kind for a set of user groups on an asset.
     * 
     * @param iasset The asset to add to.
     * @param userGroups The ids of the user groups to create a relationship on.
     * @param assetRelationshipKind The relationship kind to create.
     */
    private static void addUserGroupsOfRelationship(IAsset iasset, Integer[] userGroups, AssetRelationshipKind assetRelationshipKind) {
        if (userGroups != null && userGroups.length > 0) {
            IRepositoryAccess reposAccess = IRepositoryAccess.FACTORY.getInstance();
            Asset_sdo mainAsset = null;
            Asset_sdo mainAssetInRoot = null;
            Asset_sdo assetsdo = ((IInternalAsset) iasset).getAssetSDO();
            RAMDataRoot root = (RAMDataRoot) SDOUtil.getContainer(assetsdo);
            if (iasset.isSubmissionAsset()) {
                try {
                    RAMDataRoot mainAssetRoot = reposAccess.getAsset(iasset.getMainAssetIdentification());
                    mainAsset = mainAssetRoot.getAssets().get(0);
                    mainAssetInRoot = reposAccess.addAssetToRoot(root, mainAsset);
                } catch (Exception e) {
                    logger.error("Unable to add main asset to root: ", e);
                }
            }
            List existingRootUserGroups = root.getUsergroups();
            UserGroup[] finalUsers = new UserGroup[userGroups.length];
            for (int i = 0; i < userGroups.length; i++) {
                UserGroup actualUserGroups= null;
                if (existingRootUserGroups != null) {
                    for (int euc = 0; euc < existingRootUserGroups.size(); euc++) {
                        UserGroup ug = (UserGroup) existingRootUserGroups.get(euc);
                        if (ug.getId() == userGroups[i].intValue()) {
                        	actualUserGroups = ug;
                            break;
                        }
                    }
                }
                if (actualUserGroups == null) {
                    try {
                    	actualUserGroups = reposAccess.addUserGroupToRoot(root, reposAccess.getUserGroup(userGroups[i]).getUsergroups().get(0));
                    } catch (UserGroupNotFoundException e) {
                        logger.error("Unable to determine user", e);
                    }
                }
                finalUsers[i] = actualUserGroups;
            }
            Set userGroupsWithPendingRead = null;
            for (int i = 0; i < finalUsers.length; i++) {
                if (finalUsers[i] == null) {
                    continue;
                }
                UserGroupRelationship ugr = SDOFactory.eINSTANCE.createUserGroupRelationship();
                ugr.setAsset(assetsdo);
                ugr.setUsergroup(finalUsers[i]);
                ugr.setRelationship(assetRelationshipKind);
                root.getUserGroupRelationships().add(ugr);
                if (mainAsset != null) {
                    if (userGroupsWithPendingRead == null) {
                    	userGroupsWithPendingRead = getPendingReadUserGroups(mainAsset);
                    }
                    if (!userGroupsWithPendingRead.contains(finalUsers[i].getId())) {
                        UserGroupRelationship ugrMainAsset = SDOFactory.eINSTANCE.createUserGroupRelationship();
                        ugrMainAsset.setAsset(mainAssetInRoot);
                        ugrMainAsset.setUsergroup(finalUsers[i]);
	                    ugrMainAsset.setRelationship(AssetRelationshipKind.PENDING_READ_LITERAL);
	                    root.getUserGroupRelationships().add(ugrMainAsset);
	                    userGroupsWithPendingRead.add(finalUsers[i].getId());
                    }
                }
            }
            reposAccess.applyAssetRelationshipChanges(root);
            
    		/*
    		 * Reset the associated {@link IAsset} so that anything retrieved later on is up to date.
    		 */
            iasset.resetAsset();
        }
    }

    /**
     * Add reviewer user groups to an asset to be used for review so that any users in that
     * group are allowed to review.
     * 
     * @param iasset The asset to add reviewers to.
     * @param userGroupIDs The users to add.
     * @throws AssetNotFoundException
     */
    public static void addReviewerUserGroups(IAsset iasset, Integer[] userGroupIDs) throws AssetNotFoundException {
        addUserGroupsOfRelationship(iasset, userGroupIDs, AssetRelationshipKind.REVIEWER_LITERAL);
    }

    /**
     * Retrieve the current reviewers.
     * 
     * @param asset The asset to retrieve the reviewers for.
     * @return The currently set reviewers for the asset.
     */
    public static IUserInformation[] getReviewers(IAsset asset) {
        return getRelationshipsOfKind(asset, AssetRelationshipKind.REVIEWER_LITERAL);
    }

    /**
     * Retrieve the current user group reviewers.
     * 
     * @param asset The asset to retrieve the reviewers for.
     * @return The currently set reviewers for the asset.
     */
    public static UserGroup[] getUserGroupReviewers(IAsset asset) {
        return getUserGroupsOfRelationshipKind(asset, AssetRelationshipKind.REVIEWER_LITERAL);
    }
    
    public static IUserInformation[] getReviewBoardMembers(IAsset asset) {
        return getRelationshipsOfKind(asset, AssetRelationshipKind.REVIEW_BOARD_LITERAL);
    }
    
    private static Set getPendingReadUsers(Asset_sdo assetsdo) {
        Set retVal = new HashSet();
        List userRelationships = assetsdo.getUserRelationships();
        if (userRelationships != null) {
            UserRelationship rel = null;
            for (Iterator relItr = userRelationships.iterator(); relItr.hasNext();) {
                rel = (UserRelationship) relItr.next();
                if (AssetRelationshipKind.PENDING_READ_LITERAL.equals(rel.getRelationship())) {
                    retVal.add(rel.getUser().getUserid());
                }
            }
        }
        return retVal;
    }
    
    private static Set getPendingReadUserGroups(Asset_sdo assetsdo) {
    	Set retVal = new HashSet();
        List userGroupRelationships = assetsdo.getUserGroupRelationships();
        if (userGroupRelationships != null) {
        	UserGroupRelationship rel = null;
            for (Iterator relItr = userGroupRelationships.iterator(); relItr.hasNext();) {
                rel = (UserGroupRelationship) relItr.next();
                if (AssetRelationshipKind.PENDING_READ_LITERAL.equals(rel.getRelationship())) {
                    retVal.add(rel.getUsergroup().getId());
                }
            }
        }
        return retVal;
    }
    
    private static IUserInformation[] getRelationshipsOfKind(IAsset asset, AssetRelationshipKind kind) {
        return createIUsers(getUserRelationshipsOfKind(asset, kind));
    }
    
    /**
     * Retrieve the users associated with an asset for a given relationship kind.
     * 
     * @param asset The asset to retrieve the users for.
     * @param kind The relationship kind to search for.
     * @return The set of users with the given {@link AssetRelationshipKind}.
     */
    private static User[] getUserRelationshipsOfKind(IAsset asset, AssetRelationshipKind kind) {
        Asset_sdo assetsdo = ((IInternalAsset) asset).getAssetSDO();
        List userRelationships = assetsdo.getUserRelationships();
        List ofKindUsers = new ArrayList();
        if (userRelationships != null) {
            UserRelationship rel = null;
            for (Iterator relItr = userRelationships.iterator(); relItr.hasNext();) {
                rel = (UserRelationship) relItr.next();
                if (kind.equals(rel.getRelationship())) {
                    ofKindUsers.add(rel.getUser());
                }
            }
        }
        return (User[]) ofKindUsers.toArray(new User[ofKindUsers.size()]);

    }

    /**
     * Retrieve the user groups associated with an asset for a given relationship kind.
     * 
     * @param asset The asset to retrieve the user groups for.
     * @param kind The relationship kind to search for.
     * @return The set of user groups with the given {@link AssetRelationshipKind}.
     */
    private static UserGroup[] getUserGroupsOfRelationshipKind(IAsset asset, AssetRelationshipKind kind) {
        Asset_sdo assetsdo = ((IInternalAsset) asset).getAssetSDO();
        List userGroupRelationships = assetsdo.getUserGroupRelationships();
        List ofKindUserGroups = new ArrayList();
        if (userGroupRelationships != null) {
        	UserGroupRelationship rel = null;
            for (Iterator relItr = userGroupRelationships.iterator(); relItr.hasNext();) {
                rel = (UserGroupRelationship) relItr.next();
                if (kind.equals(rel.getRelationship())) {
                    ofKindUserGroups.add(rel.getUsergroup());
                }
            }
        }
        return (UserGroup[]) ofKindUserGroups.toArray(new UserGroup[ofKindUserGroups.size()]);

    }

    /**
     * Add a review board member to the asset.
     * 
     * @param iasset The asset to add the member to.
     * @param reviewBoardMember The user who will be added.
     */
    public static void addReviewBoardMember(IAsset iasset, User reviewBoardMember) {
        addUserOfRelationship(iasset, reviewBoardMember, AssetRelationshipKind.REVIEW_BOARD_LITERAL);
    }

    /**
     * Add a group of review board members to the asset.
     * 
     * @param iasset The asset to add the members to.
     * @param reviewBoardMembers The users who will be added.
     */
    public static void addReviewerBoardMembers(IAsset iasset, IUserInformation[] reviewBoardMembers) {
        addUsersOfRelationship(iasset, reviewBoardMembers, AssetRelationshipKind.REVIEW_BOARD_LITERAL);
    }

    /**
     * Remove a reviewer from an asset.
     * 
     * @param iasset The asset to remove the reviewer from.
     * @param reviewer The user to remove.
     */
    protected static void removeReviewer(IAsset iasset, User reviewer) {
        IRepositoryAccess reposAccess = IRepositoryAccess.FACTORY.getInstance();
        Asset_sdo assetsdo = ((IInternalAsset) iasset).getAssetSDO();
        RAMDataRoot root = (RAMDataRoot) SDOUtil.getContainer(assetsdo);
        Iterator iter = assetsdo.getUserRelationships().iterator();
        while (iter.hasNext()) {
            UserRelationship userRel = (UserRelationship) iter.next();
            if (userRel.getUser().getId() == reviewer.getId() && userRel.getRelationship() == AssetRelationshipKind.REVIEWER_LITERAL) {
                ((DataObject) userRel).delete();
                break;
            }
        }
        reposAccess.applyAssetRelationshipChanges(root);
        
		/*
		 * Reset the associated {@link IAsset} so that anything retrieved later on is up to date.
		 */
        iasset.resetAsset();
        
        if (iasset.isSubmissionAsset()) {
            Asset_sdo mainAsset = null;
            try {
                RAMDataRoot mainAssetRoot = reposAccess.getAsset(iasset.getMainAssetIdentification());
                mainAsset = mainAssetRoot.getAssets().get(0);
                Iterator iter1 = mainAsset.getUserRelationships().iterator();
                while (iter1.hasNext()) {
                    UserRelationship userRel = (UserRelationship) iter1.next();
                    if (userRel.getUser().getId() == reviewer.getId() && userRel.getRelationship() == AssetRelationshipKind.PENDING_READ_LITERAL) {
                        ((DataObject) userRel).delete();
                        break;
                    }
                }
                reposAccess.applyAssetRelationshipChanges(mainAssetRoot);
            } catch (Exception e) {
                logger.error("Error remove relationships from main asset: ", e);
            }
        }
    }

    /**
     * Remove all the users who are reviewers from an asset.
     * 
     * @param iasset The asset to remove the reviewers from.
     */
    public static void removeAllReviewers(IAsset iasset) {
        IRepositoryAccess reposAccess = IRepositoryAccess.FACTORY.getInstance();
        Asset_sdo assetsdo = ((IInternalAsset) iasset).getAssetSDO();
        RAMDataRoot root = (RAMDataRoot) SDOUtil.getContainer(assetsdo);
        Iterator iter = assetsdo.getUserRelationships().iterator();
        while (iter.hasNext()) {
            UserRelationship userRel = (UserRelationship) iter.next();
            if (userRel.getRelationship() == AssetRelationshipKind.REVIEWER_LITERAL) {
                iter.remove();
                ((DataObject) userRel).delete();
            }
        }
        Iterator iter1 = assetsdo.getUserGroupRelationships().iterator();
        while (iter1.hasNext()) {
        	UserGroupRelationship userGroupRel = (UserGroupRelationship) iter1.next();
            if (userGroupRel.getRelationship() == AssetRelationshipKind.REVIEWER_LITERAL) {
                iter1.remove();
                ((DataObject) userGroupRel).delete();
            }
        }
        reposAccess.applyAssetRelationshipChanges(root);
        
		/*
		 * Reset the associated {@link IAsset} so that anything retrieved later on is up to date.
		 */
        iasset.resetAsset();
        
        if (iasset.isSubmissionAsset()) {
            Asset_sdo mainAsset = null;
            try {
                RAMDataRoot mainAssetRoot = reposAccess.getAsset(iasset.getMainAssetIdentification());
                mainAsset = mainAssetRoot.getAssets().get(0);
                Iterator iter2 = mainAsset.getUserRelationships().iterator();
                while (iter2.hasNext()) {
                    UserRelationship userRel = (UserRelationship) iter2.next();
                    if (userRel.getRelationship() == AssetRelationshipKind.PENDING_READ_LITERAL) {
                        iter2.remove();
                        ((DataObject) userRel).delete();
                    }
                }
                Iterator iter3 = mainAsset.getUserGroupRelationships().iterator();
                while (iter3.hasNext()) {
                	UserGroupRelationship userGroupRel = (UserGroupRelationship) iter3.next();
                    if (userGroupRel.getRelationship() == AssetRelationshipKind.PENDING_READ_LITERAL) {
                        iter3.remove();
                        ((DataObject) userGroupRel).delete();
                    }
                }
                reposAccess.applyAssetRelationshipChanges(mainAssetRoot);
            } catch (Exception e) {
                logger.error("Error remove relationships from main asset: ", e);
            }
        }
    }

    /**
     * Remove a review board member from an asset.
     * 
     * @param iasset The asset to remove the review board member from.
     * @param reviewBoardMember The review board member to remove.
     */
    public static void removeReviewBoardMember(IAsset iasset, User reviewBoardMember) {
        IRepositoryAccess reposAccess = IRepositoryAccess.FACTORY.getInstance();
        Asset_sdo assetsdo = ((IInternalAsset) iasset).getAssetSDO();
        RAMDataRoot root = (RAMDataRoot) SDOUtil.getContainer(assetsdo);
        Iterator iter = assetsdo.getUserRelationships().iterator();
        while (iter.hasNext()) {
            UserRelationship userRel = (UserRelationship) iter.next();
            if (userRel.getUser().getId() == reviewBoardMember.getId() && userRel.getRelationship() == AssetRelationshipKind.REVIEW_BOARD_LITERAL) {
                ((DataObject) userRel).delete();
                break;
            }
        }
        reposAccess.applyAssetRelationshipChanges(root);
        
		/*
		 * Reset the associated {@link IAsset} so that anything retrieved later on is up to date.
		 */
        iasset.resetAsset();
        if (iasset.isSubmissionAsset()) {
            Asset_sdo mainAsset = null;
            try {
                RAMDataRoot mainAssetRoot = reposAccess.getAsset(iasset.getMainAssetIdentification());
                mainAsset = mainAssetRoot.getAssets().get(0);
                Iterator iter1 = mainAsset.getUserRelationships().iterator();
                while (iter1.hasNext()) {
                    UserRelationship userRel = (UserRelationship) iter1.next();
                    if (userRel.getUser().getId() == reviewBoardMember.getId() && userRel.getRelationship() == AssetRelationshipKind.PENDING_READ_LITERAL) {
                        ((DataObject) userRel).delete();
                        break;
                    }
                }
                reposAccess.applyAssetRelationshipChanges(mainAssetRoot);
            } catch (Exception e) {
                logger.error("Error remove relationships from main asset: ", e);
            }
        }
    }
    

    /**
     * Remove all the review board members from an asset.
     * 
     * @param iasset The asset to remove the review board members from.
     */
    public static void removeAllReviewBoardMembers(IAsset iasset) {
        IRepositoryAccess reposAccess = IRepositoryAccess.FACTORY.getInstance();
        Asset_sdo assetsdo = ((IInternalAsset) iasset).getAssetSDO();
        RAMDataRoot root = (RAMDataRoot) SDOUtil.getContainer(assetsdo);
        Iterator iter = assetsdo.getUserRelationships().iterator();
        while (iter.hasNext()) {
            UserRelationship userRel = (UserRelationship) iter.next();
            if (userRel.getRelationship() == AssetRelationshipKind.REVIEW_BOARD_LITERAL) {
                iter.remove();
                ((DataObject) userRel).delete();
            }
        }
        reposAccess.applyAssetRelationshipChanges(root);
        
		/*
		 * Reset the associated {@link IAsset} so that anything retrieved later on is up to date.
		 */
        iasset.resetAsset();
        
        if (iasset.isSubmissionAsset()) {
            Asset_sdo mainAsset = null;
            try {
                RAMDataRoot mainAssetRoot = reposAccess.getAsset(iasset.getMainAssetIdentification());
                mainAsset = mainAssetRoot.getAssets().get(0);
                Iterator iter1 = mainAsset.getUserRelationships().iterator();
                while (iter1.hasNext()) {
                    UserRelationship userRel = (UserRelationship) iter1.next();
                    if (userRel.getRelationship() == AssetRelationshipKind.PENDING_READ_LITERAL) {
                        iter1.remove();
                        ((DataObject) userRel).delete();
                    }
                }
                reposAccess.applyAssetRelationshipChanges(mainAssetRoot);
            } catch (Exception e) {
                logger.error("Error remove relationships from main asset: ", e);
            }
        }
    }

    /**
     * Encodes a hash map to xml format.
     * 
     * @param map The map of data to encode.
     * @return The map encoded to XML.
     */
    public static String encodeToString(Map map) {
        String xml = null;
        try {
            xml = new SerializationHelper(map).serialize();
        } catch (TransformerConfigurationException e) {
            logger.warn("Unable to encode to XML", e);
            xml = null;
        } catch (TransformerException e) {
            logger.warn("Unable to encode to XML", e);
            xml = null;
        } catch (ParserConfigurationException e) {
            logger.warn("Unable to encode to XML", e);
            xml = null;
        }
        return xml;
    }

    /**
     * Decode XML into a hashmap
     * 
     * @param xml The XML to decode.
     * @return if the XML is properly formatted, it will be returned as a map, null otherwise.
     */
    public static Object decodeFromString(String xml) {
        Object obj = null;
        try {
            obj = new SerializationHelper(xml).deserialize();
        } catch (ParserConfigurationException e) {
            logger.warn("Unable to decode XML", e);
            obj = null;
        } catch (SAXException e) {
            logger.warn("Unable to decode XML", e);
            obj = null;
        } catch (IOException e) {
            logger.warn("Unable to decode XML", e);
            obj = null;
        }
        return obj;
    }

    /**
     * Encode the ASIS data to a XML string.
     * 
     * @param map The as is data.
     * @return The XML string representation.
     */
    public static String encodeToXML(Map map) {
        return encodeToString(map);
    }

    /**
     * @param text the data of an activity or request
     * @return whether the text is XML, as encodeToXML writes it, rather than plain text (decodeXML
     *         may still give null for it)
     */
    public static boolean isValidXMLToDecode(String text) {
        return text != null && text.trim().startsWith("<"); //$NON-NLS-1$
    }

    /**
     * Decode the ASIS data from XML.
     * 
     * @param xml The XML to read and translate into a map.
     * @return The asis data map that was encoded, null if could not decode.
     */
    public static HashMap decodeXML(String xml) {
        HashMap obj = null;
        obj = (HashMap) decodeFromString(xml);
        if (obj == null && XMLSerializer.isEncodedWith(xml, ENCODED_MAP_NAMES)) {
            try {
                ByteArrayInputStream bytearrayOS;
                try {
                    bytearrayOS = new ByteArrayInputStream(xml.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    bytearrayOS = new ByteArrayInputStream(xml.getBytes());
                }

                XMLDecoder encoder = new XMLDecoder(bytearrayOS);
                obj = (HashMap) encoder.readObject();
                encoder.close();
            } catch (Throwable e) {
                obj = null;
            }
        }
        return obj;
    }

    /**
     * Return {@link IUserInformation} based on the {@link User}s passed in.
     * 
     * @param users The users to retrieve all individual {@link IUserInformation} objects for.
     * @return The set of translated {@link User}s into {@link IUserInformation}s.
     */
    public static IUserInformation[] createIUsers(User[] users) {
    	IUserInformation[] iUsers = (IUserInformation[]) null;
		if (users != null) {
			com.ibm.ram.repository.security.SecurityManager securityManager = com.ibm.ram.repository.security.SecurityManager.getManager();
			iUsers = new IUserInformation[users.length];
			for (int uc = 0; uc < users.length; uc++) {
			    iUsers[uc] = securityManager.getUserInfo(users[uc].getUserid());
			}
		}		    
    	return iUsers;
    }
    
    /**
     * Determine if plan reviews for the asset are allowed at the current point in time.
	 * Parameters:
	 *    asset - The asset that the user must be associated with
	 *    user - The user we are checking to see if they can plan the review.
	 *    reviews - the reviews for the asset
	 *    reviewInstanceId - the review instance to be planned
	 * Returns:
	 *    true if they can plan the review at this current point in time
	* @throws UserNotFoundException
	* @throws AssetNotFoundException
     */
    public static boolean isPlanReviewAllowed(IAsset asset, IUser user, AssetReviews reviews, long reviewInstanceId) throws UserNotFoundException, AssetNotFoundException {
		boolean allowed = false;
		if(asset != null && user != null && reviews != null) {
			// the reviewInstanceId must equal the reviewInstanceId for the reviews on the asset
			allowed = reviews.getCurrentReviewInstanceID() == reviewInstanceId;
			if(allowed) {
		        AssetReviewInstance reviewInstance = reviews.getReviewInstance(reviewInstanceId);
		        String reviewConfigurationXML = reviewInstance.getReviewConfiguration();
		        IReviewProcess rp = ReviewConfigurationFactory.INSTANCE.createReviewProcess(reviewConfigurationXML, reviewInstance.getOriginalProcessID());
		        allowed = rp.isPlanReviewAllowed(asset, user);
			}
		}
		return allowed;
	}
    
	/**
	 * Determine if 'evaluate reivews' are allowed at the current point in time.
	 * Parameters:
	 *    asset - The asset that the user must be associated with
	 *    user - The user we are checking to see if they can evaluate the reviews.
	 * Returns:
	 *    true if they can evaluate the reviews at this current point in time
	 */
	public static boolean isEvaluateReviewsAllowed(IAsset asset, IUser user) {
		boolean allowed = false;
		if(asset != null && user != null) {
			allowed = "Evaluate review".equals(asset.getStateStr()) && isReviewBoardMember(asset, user);
		}
		return allowed;
	}
	
	public static boolean isPlanReviewSate(IAsset asset){
		return "Plan review".equals(asset.getStateStr());
	}
	
	public static boolean isEvaluateReviewSate(IAsset asset){
		return "Evaluate review".equals(asset.getStateStr());
	}

	/**
	 * Determine if the current user is a 'review board' member of the asset
	 * currently being processed.
	 * @param asset - The asset we are checking to see if the user is a 'review board' member of.
	 * @param user - The user we are checking to see if they are a review board member of the asset.
	 * @return true if the user is a review board member.
	 */
	public static boolean isReviewBoardMember(IAsset asset, IUser user) {
		boolean allowed = false;
		if(asset != null && user != null) {
			if (user.isEntitled(asset,	Entitlement.REVIEW_BOARD_LITERAL)) {
				allowed = true;
			}
		}
		return allowed;
	}

    /**
     * Determine if review actions are allowed for the asset and user.
     * 
     * @param asset The asset to determine if review actions are allowed for.
     * @param user The user combined with the asset to determine if
     * @return True if reviewer actions are allowed, false otherwise.
     */
    public static boolean isReviewerActionsAllowed(IAsset asset, IUser user) {
        if (asset != null && user != null && !asset.isSubmissionPending()) {
            State state = asset.getState();
            if (state != null && "Review".equals(state.getName())) {
                return user.isEntitled(asset, Entitlement.REVIEW_ASSET_LITERAL);
            }
        }
        return false;
    }

    /**
     * Determine if a reviewer can submit their reviews.
     * 
     * @param asset The asset to determine if the reviewer can submit a review.
     * @param user The user to check if they can submit a review.
     * @param reviewerGroup The group the reviewer is in.
     * @return True if the reviewer can submit their reviews, false otherwise.
     * @throws AssetNotFoundException
     */
    public static boolean isReviewerSubmitReviewAllowed(IAsset asset, IUser user, AbstractReviewGroup reviewerGroup) throws AssetNotFoundException {
        boolean allowed = false;
        if (asset != null && user != null) {
            AssetReviews assetReviews = AssetManager.getInstance().getAssetReviews(user, asset);
            if(isReviewerActionsAllowed(asset, user) && hasReviewerClaimedReview(asset, assetReviews, user, reviewerGroup)) {
                allowed = true;
            }
        }
        return allowed;
    }

    /**
     * Determine if the reviewer can claim a review text.
     * 
     * @param asset The asset that the review is for that is to be checked.
     * @param user The user to check if they can claim the review.
     * @param reviewerGroup The group the reviewer is in that they are attempting to claim.
     * @return True if the reviewer can claim the review text, false otherwise.
     * @throws AssetNotFoundException
     */
    public static boolean isReviewerClaimReviewTextAllowed(IAsset asset, IUser user, AbstractReviewGroup reviewerGroup) throws AssetNotFoundException {
        boolean allowed = false;
        if (asset != null && user != null) {
            AssetReviews assetReviews = AssetManager.getInstance().getAssetReviews(user, asset);
            if (isReviewerActionsAllowed(asset, user) && !hasReviewerClaimedReview(asset, assetReviews, user,  reviewerGroup) && !areReviewerClaimsAvailable(assetReviews, user,  reviewerGroup)) {
                allowed = true;
            }
        }
        return allowed;
    }

    /**
     * Determine if a reviewer can release the claim that they have on reviewing an asset.
     * 
     * @param asset The asset to claim for the review.
     * @param user The user who can claim the asset for the review.
     * @return True if a user can release the claim on an asset, false otherwise.
     * @throws AssetNotFoundException
     */
    public static boolean isReviewerReleaseClaimAllowed(IAsset asset, IUser user, AbstractReviewGroup reviewerGroup) throws AssetNotFoundException {
        boolean allowed = false;
        if (asset != null && user != null) {
            AssetReviews assetReviews = AssetManager.getInstance().getAssetReviews(user, asset);
            if (isReviewerActionsAllowed(asset, user) && hasReviewerClaimedReview(asset, assetReviews, user,  reviewerGroup)) {
                Review[] userReviews = RAMDefaultReviewProcess.getReview(assetReviews, user);
                Review userReview = Utilities.getReviewInGroup(userReviews, reviewerGroup, asset.getStateStr());
                if(userReview == null || !userReview.isFinished()) {
                    allowed = true;
                }
            }
        }
        return allowed;
    }

    /**
     * Determine if a reviewers claim on an asset is allowed.
     * 
     * @param asset The asset to claim for the review.
     * @param user The user who can claim the asset for the review.
     * @return True if a user can claim the asset, false otherwise.
     * @throws AssetNotFoundException
     */
    public static boolean isReviewerClaimReviewAllowed(IAsset asset, IUser user, AbstractReviewGroup reviewerGroup) throws AssetNotFoundException {
        boolean allowed = false;
        if (asset != null && user != null) {
            AssetReviews assetReviews = AssetManager.getInstance().getAssetReviews(user, asset);
            if (isReviewerActionsAllowed(asset, user) && !hasReviewerClaimedReview(asset, assetReviews, user,  reviewerGroup) && areReviewerClaimsAvailable(assetReviews, user,  reviewerGroup)) {
                allowed = true;
            }
        }
        return allowed;
    }

    /**
     * Returns it the given user has already claimed this review.
     * @param asset The asset we are checking if the reviewer has claimed.
     * @param assetReviews The asset reviews associated with the asset currently being reviewed.
     * @param user The user to check if they have claimed the review.
     * @param reviewerGroup The group the reviewer is part of.
     * @return If the user has claimed the review or not.
     * @throws AssetNotFoundException
     */
    public static boolean hasReviewerClaimedReview(IAsset asset, AssetReviews assetReviews, IUser user, AbstractReviewGroup reviewerGroup) throws AssetNotFoundException {
        Review[] currentUserReviews = RAMDefaultReviewProcess.getReview(assetReviews, user);
        Review currentUserReview = Utilities.getReviewInGroup(currentUserReviews, reviewerGroup, asset.getStateStr());
        if(currentUserReview != null) {
            return currentUserReview.isClaimed();
        } 
        return false;
    }

    public static Object getGroupsToReviewsMapKey(AbstractReviewGroup rg) {
        Object key = KEY_INDIVIDUAL_USERS;
        if(rg instanceof UserGroupReviewGroup) {
            UserGroupReviewGroup rrg = (UserGroupReviewGroup) rg;
            key = new Integer(rrg.getUserGroupID());
        }
        return key;
    }

    public static Object getGroupsToReviewsMapKey(ReviewInfo ri) {
        Object key = KEY_INDIVIDUAL_USERS;
        if (ri.getUserGroupID() != null) {
        	key = ri.getUserGroupID();
        }
        return key;
    }
    
    public static HashMap getGroupsToReviewsMap(Review[] reviews) {
    	HashMap groupsToReviewsMap = new HashMap();
    	for(int rc = 0; rc < reviews.length; rc++) {
    		Object key = reviews[rc].getUserGroupID();
    		if(key == null) key = KEY_INDIVIDUAL_USERS;
    		List userGroupReviewList = (List) groupsToReviewsMap.get(key);
    		if(userGroupReviewList == null) {
    			userGroupReviewList = new ArrayList();
    			groupsToReviewsMap.put(key, userGroupReviewList);
    		}
    		userGroupReviewList.add(reviews[rc]);
    	}
    	return groupsToReviewsMap;
    }

    public static UserGroupReviewGroup getUserGroupReviewGroupOfId(AbstractReviewGroup[] rgs, int userGroupId) {
        UserGroupReviewGroup rg = null;
        if(rgs != null) {
            for(int rgsc = 0; rgsc < rgs.length; rgsc++) {
                if(rgs[rgsc] instanceof UserGroupReviewGroup) {
                    UserGroupReviewGroup rrg = (UserGroupReviewGroup) rgs[rgsc];
                    if(rrg.getUserGroupID() == userGroupId) {
                        rg = rrg;
                        break;
                    }
                }
            }
        }
        return rg;
    }

    public static UsersReviewGroup getUsersReviewGroup(AbstractReviewGroup[] rgs) {
        UsersReviewGroup rg = null;
        if(rgs != null) {
            for(int rgsc = 0; rgsc < rgs.length; rgsc++) {
                if(rgs[rgsc] instanceof UsersReviewGroup) {
                    rg = (UsersReviewGroup) rgs[rgsc];
                    break;
                }
            }
        }
        return rg;
    }

    public static boolean areReviewerClaimsAvailable(AssetReviews assetReviews, IUser user, AbstractReviewGroup reviewerGroup) throws AssetNotFoundException {
        boolean allowed = false;

        if(reviewerGroup != null) {
            Review[] currentReviews = RAMDefaultReviewProcess.getCurrentReviews(assetReviews);
            
            HashMap groupToReviewsMap = Utilities.getGroupsToReviewsMap(currentReviews);
            int count = 0;
            List reviewsInGroup = (List) groupToReviewsMap.get(getGroupsToReviewsMapKey(reviewerGroup));
            if(reviewsInGroup != null) {
            	for(int rc = 0; rc < reviewsInGroup.size(); rc++) {
            		Review r = (Review) reviewsInGroup.get(rc);
            		if(r.isClaimed()) {
            			count++;
            		}
            	}
            }
            if(count < reviewerGroup.getThreshold()) {
                if(reviewerGroup instanceof UsersReviewGroup) {
                    UsersReviewGroup urg = (UsersReviewGroup) reviewerGroup;
                    String[] reviewerUIDs = urg.getUids();
                    if(reviewerUIDs != null) {
                        for(int rc = 0; rc < reviewerUIDs.length; rc++) {
                            if(user.getUid().equals(reviewerUIDs[rc])) {
                                allowed = true;
                                break;
                            }
                        }
                    }
                } else if(reviewerGroup instanceof UserGroupReviewGroup) {
                    UserGroupReviewGroup rrg = (UserGroupReviewGroup) reviewerGroup;
                    UserGroup[] userGroups = user.getUserGroups();
                    if(userGroups != null) {
                        for(int rc = 0; rc < userGroups.length; rc++) {
                            if(rrg.getUserGroupID() == userGroups[rc].getId()) {
                                allowed = true;
                                break;
                            }
                        }
                    }
                }
            }
        } 
        return allowed;
    }
    
    /**
     * Determine if a user is entitled to review the asset.
     * 
     * @param user The user who would be reviewing the asset.
     * @param asset The asset to be reviewed.
     * @return True if the user is entitled to review the asset, false otherwise.
     */
    public static boolean canReviewerReview(IUser user, IAsset asset) {
        if(user != null && asset != null) {
            return user.isEntitled(asset, Entitlement.REVIEW_ASSET_LITERAL);
        }        
        return false;
    }

    /**
     * Determine if a user is entitled to act as review board member for the asset.
     * 
     * @param user The user who would be acting as review board member.
     * @param asset The asset under review.
     * @return True if the user has the review board entitlement for the asset, false otherwise.
     */
    public static boolean canReviewBoarderReview(IUser user, IAsset asset) {
        if(user != null && asset != null) {
            return user.isEntitled(asset, Entitlement.REVIEW_BOARD_LITERAL);
        }        
        return false;
    }

    /**
     * Returns if a user should be shown the review task in their task table.
     * 
     * @param user The user the review task should be shown to.
     * @param asset The asset the review task relates to.
     * @return If the user should be shown the review task in their task table.
     */
    public static boolean showReviewerTask(IUser user, IAsset asset, IReviewProcess rp) {
        if(!canReviewerReview(user, asset)) {
            return false;
        }
        
        boolean retVal = false;
        try {
            if(rp != null) {
                retVal = rp.isReviewAllowed(asset, user);
                if(!retVal) {
                    AssetReviews reviews = new AssetReviews(asset);
                    if (reviews != null) {
                        com.ibm.ram.repository.assets.AssetReviews.AssetReview[] userReviews = reviews.getUserReview(user);
                        // The user has several reviews they can look at.  Iterate through them
    					// to determine which review they need to act on for the asset.
                        for(int i = 0; i < userReviews.length; i++) {
                            String xml = userReviews[i].getCommentString();
                            ReviewInfo ri = null;
    						HashMap map = decodeXML(xml);
    						if(map != null) {
    	                        ri = new ReviewInfo(map);
    	                        if(asset.getStateStr().equals(ri.getState()) && ri.isClaimed() && !ri.isFinished()) {
    	                            // It's only ok to show this reviewer the listing if the xml information
    	                            // provided says that they have claimed the review but have not yet
    	                            // submitted/done the review.
    	                            retVal = true;
    	                            break;
    	                        }
    						}
                        }
                    }
                }
            }
        } catch(Exception e) {
            logger.warn("Unable to determine if review is allowed", e);
        }
        return retVal;
    }

    /**
     * Returns if a user should be shown the review board task in their task table.
     * 
     * @param user The user the review board task should be shown to.
     * @param asset The asset the review board task related to.
     * @param rp The review process to show the task for.
     * @return If the user should be shown the review board task in their task table.
     */
    public static boolean showReviewBoardTask(IUser user, IAsset asset, IReviewProcess rp) {
        if(!canReviewBoarderReview(user, asset)) {
            return false;
        }
        
        boolean retVal = false;
        try {
            if(rp != null) {
                ReviewConfiguration config = ReviewConfigurationFactory.INSTANCE.createReviewConfiguration(rp.getConfiguration());
                if(config != null) {
                    if(config.isReviewBoardEnabled()) {
                        IUserInformation[] reviewBoard = config.getReviewBoardUsers();
                        for(int i = 0; i < reviewBoard.length; i++) {
                            if(user.getUid().equals(reviewBoard[i].getUid())) {
                                retVal = true;
                                break;
                            }
                        }
                    }
                }
            }
        } catch(Exception e) {
            logger.warn("Unable to determine if review board is allowed", e);
        }
        return retVal;
    }

    /**
     * Get the display name of the classification node based on it's name
     * and the classification schema it is under.
     * 
     * @param nd The node to retrieve the name for.
     * @return The name of the classification node that is indented based
     *         on its parentage and schema.
     */
    public static String getCategoryHierarchyName(NodeDescriptor nd) {
        String hierarchy = nd.getName();
        ClassificationSchema cs = nd.getClassificationSchema();
        NodeDescriptor generalND = nd.getGeneral();
        while(generalND != null) {
            if (generalND.getClassificationSchema() != null) {
            	cs = generalND.getClassificationSchema();
            }
            hierarchy = generalND.getName() + " > " + hierarchy;
            generalND = generalND.getGeneral();
        }
        hierarchy = cs.getName() + " : " + hierarchy;
        return hierarchy;
    }

    /**
     * Start the review for an asset.
     * 
     * @param asset The asset to start the review for.
     * @param rp The process responsible for running the review.
     * @throws AssetNotFoundException
     */
    public static long startReview(IAsset asset, IReviewProcess rp) throws AssetNotFoundException {
        String reviewConfiguration = rp.getConfiguration();
    	// Record that a review has been opened.  This starts the review.
    	long id = ActivityManager.getInstance().recordActivity(240, null, asset, null, rp.getOriginalProcessID(), "open", reviewConfiguration);
    	rp.start(asset);
    	return id;
    }

    /**
     * Complete the review for the current asset.
     * 
     * @param asset The asset that is currently having a review completed on it.
     * @param rp The review process that is running this review. 
     * @param reviewInstance The instance of the review being closed.
     * @throws AssetNotFoundException
     */
    public static boolean endReview(IAsset asset, IReviewProcess rp, long reviewInstance) throws AssetNotFoundException {
        String outcome = "closed";
        String reviewConfiguration = null;
        if(rp != null) {
        	reviewConfiguration = rp.getConfiguration();
        	try {
        		ReviewConfiguration rc = ReviewConfigurationFactory.INSTANCE.createReviewConfiguration(reviewConfiguration);
        		AssetReviews assetReviews = new AssetReviews(asset);
        		outcome = rp.getOutcome(rc, assetReviews, reviewInstance);
			} catch (UserNotFoundException e) {
				outcome = "closed";
			}
	    	rp.end(asset);
        }
    	UpdateMetricFields upm = new UpdateMetricFields(reviewInstance);
    	upm.setStringData(outcome);
    	upm.setLongStringData(reviewConfiguration);
    	ActivityManager.getInstance().updateActivity(upm);
    	return true;
    }

    /**
     * Determine if a user should see that the provide asis is allowed.
     * 
     * @param asset The asset that the user is possibly requesting an asis for.
     * @param user The user that is possibly requesting an as is mode.
     * @return If the user should be shown the provide as is option.
     * @throws AssetNotFoundException
     */
    public static boolean isProvideAsIsAllowed(IAsset asset, IUser user) throws AssetNotFoundException {
        boolean allowed = false;
        State state = asset.getState();
        if(state != null && "Draft".equals(state.getName())) {
            IReviewProcess rp = ReviewManager.getInstance().getReviewProcess(asset, null, asset.getGroup(), asset.getType());
            if(rp != null) {
                if(user.isEntitled(asset, Entitlement.ADMIN_LITERAL)) {
                    allowed = true;
                } else if(user.isEntitled(asset, Entitlement.UPDATE_ASSET_LITERAL)){
                	boolean asisRequestFromUserFound = Utilities.isAnyOpenAsIsRequestsPresent(asset, user);
                    if(!asisRequestFromUserFound) {
                    	allowed = true;
                    }
                }
            }
        }
        return allowed;
    } 
    
    /**
     * Determine if a user should see that the provide asis is allowed but disabled.
     * 
     * @param asset The asset that the user is possibly requesting an asis for.
     * @param user The user that is possibly requesting an as is mode.
     * @return True if the provide as is should be disabled for the current user and asset.
     * @throws AssetNotFoundException
     */
    public static boolean isDisabledProvideAsIsAllowed(IAsset asset, IUser user) throws AssetNotFoundException {
        boolean allowed = false;
        State state = asset.getState();
        if(state != null && "Draft".equals(state.getName())) {
            if(user.isEntitled(asset, Entitlement.ADMIN_LITERAL)) {
                allowed = false;
            } else if(user.isEntitled(asset, Entitlement.UPDATE_ASSET_LITERAL)) {
                boolean asisRequestFromUserFound = Utilities.isAnyOpenAsIsRequestsPresent(asset, user);
                if(asisRequestFromUserFound) {
                    allowed = true;
                }
            }
        }
        return allowed;
    } 

	private static boolean openAsIsRequestPresent(IAsset asset, IUser user, boolean isUserSpecific) {
		AssetReviews assetReviews = AssetManager.getInstance().getAssetReviews(user, asset);
        OpenCloseReviewEntry[] openUserAndAdminASISMetrics = assetReviews.getOpenUserAndAdminASISMetrics();
        boolean asisRequestFromUserFound = false;
        if(openUserAndAdminASISMetrics != null) {
            for(int i = 0; i < openUserAndAdminASISMetrics.length; i++) {
                if(openUserAndAdminASISMetrics[i] != null) {
                	if(!isUserSpecific) {
                		asisRequestFromUserFound = true;
                		break;
                	} else if(openUserAndAdminASISMetrics[i].getUser().getUid().equals(user.getUid())) {
                		asisRequestFromUserFound = true;
                		break;
                	}
                }
            }
        }
		return asisRequestFromUserFound;
	}

    /**
     * Determine if there are any open and active as is requests from any users that can be approved or denied.
     * 
     * @param asset The asset to determine if there are open and active as is requests for.
     * @param user The user who is checking for an open and active as is request.
     * @return True if the asset has an open as is request, false otherwise.
     */
    public static boolean isAnyOpenAsIsRequestsPresent(IAsset asset, IUser user) {
    	return openAsIsRequestPresent(asset, user, false);
    }

    /**
     * Determine if an asset can revert to the draft mode.
     * 
     * @param asset The asset to revert on.
     * @param user The user who is requesting the revert.
     * @return True if the asset is able to be reverted, false otherwise.
     */
    public static boolean isRevertToDraftAllowed(IAsset asset, IUser user) {
        boolean allowed = false;
        State state = asset.getState();
        if(state != null) {
            if("As is".equals(state.getName())) {
                if(AssetManager.getInstance().canUpdate(user, asset)) {
                    allowed = true;
                }
            }
            
            if("Retired".equals(state.getName())) {
                if(user.isEntitled(asset, Entitlement.ADMIN_LITERAL)) {
                    allowed = true;
                }
            }
        }
        return allowed;
    }

    /**
     * Determine if an asset is allowed to be retired.
     * 
     * @param asset The asset to check if able to be retired.
     * @param user
     * @return True if the asset is able to be retires, false otherwise.
     */
    public static boolean isRetireAllowed(IAsset asset, IUser user) {
        boolean allowed = false;
        if(!asset.isSubmissionPending() && !asset.isSubmissionAsset()) {
            State state = asset.getState();
            if(state != null && ("Approved".equals(state.getName()) || "Archived".equals(state.getName()) || "As is".equals(state.getName()))) {
                return user.isEntitled(asset, Entitlement.ADMIN_LITERAL);
            }
        }
        return allowed;
    }

    /**
     * Determine if an asset can be submitted for approval.
     * 
     * @param asset The asset that is wanting to be submitted for approval.
     * @param user The user who is requesting to  submit for approval.
     * @return True if the asset can be submitted for approval, false otherwise.
     */
    public static boolean isSubmitForApprovalAllowed(IAsset asset, IUser user) {
        boolean allowed = false;
        if(!asset.isSubmissionPending()) {
            State state = asset.getState();
            if(state != null) {
                String assetStateName = state.getName();
                if("Draft".equals(assetStateName)) {        
	                if(isAnOwner(asset, user)) {
	                	allowed = !isAnyOpenAsIsRequestsPresent(asset, user);
	                }
                }
            }
        }               
        return allowed;
    }

    /**
     * Determine if an asset can be archived
     * 
     * @param asset The asset that is wanting to be archived.
     * @param user The user who is requesting to archive.
     * @return True if the asset can be archived, false otherwise.
     */
    public static boolean isArchiveAllowed(IAsset asset, IUser user) {
        boolean allowed = false;
        if(!asset.isSubmissionPending() && !asset.isSubmissionAsset()) {
            State state = asset.getState();
            if(state != null && "Retired".equals(state.getName())) {
                return user.isEntitled(asset, Entitlement.ADMIN_LITERAL);
            }
        }
        return allowed;
    }
    
    /**
     * This method determines if the given asset and user should have reviews viewable for them at this time.
     * 
     * @param asset The asset to check if a review table is needed for.
     * @param user The user who is viewing their table.
     * @return True if the user should see the asset in their table.
     * @throws AssetNotFoundException 
     */
    public static boolean shouldAddToReviewTable(IAsset asset, IUser user) throws AssetNotFoundException {
        boolean add = false;
        if(!"Review".equals(asset.getStateStr()) && !"Plan review".equals(asset.getStateStr()) && !"Evaluate review".equals(asset.getStateStr())) {
        	if("Draft".equals(asset.getStateStr())) {
        		if(user.isEntitled(asset, Entitlement.ADMIN_LITERAL)) {
        			AssetReviews assetReviews = AssetManager.getInstance().getAssetReviews(user, asset);
    				OpenCloseReviewEntry[] openEntries = assetReviews.getOpenUserAndAdminASISMetrics();
        			if(openEntries[0] != null && openEntries[1] == null) {
        				add = true;
        			}
        		}
        	} else if(asset.getStateId() > 10) {
                // Only add review processes for custom states.
            	try {
                    IReviewProcess rp = ReviewManager.getInstance().getReviewProcess(asset, user);
                    if(rp != null) {
                        add = (rp.isReviewAllowed(asset, user) || rp.isPlanReviewAllowed(asset, user) || Utilities.showReviewBoardTask(user, asset, rp));
                    }
            	} catch(Throwable e) {
            		logger.warn("Unable to determine if asset should be displayed", e);
            	}
        	}
        } else {
            IReviewProcess rp = ReviewManager.getInstance().getReviewProcess(asset, user);
            if(Utilities.showReviewerTask(user, asset, rp) ||
               Utilities.showReviewBoardTask(user, asset, rp)) {
                add = true;
            }
        }
        return add;
    }
    
    /**
     * Determine if the review status is allowed to be shown for the asset and user.  This is only
     * allowed for owners of the asset and review board members that have review instances to see.
     * 
     * @param asset The asset that the review status is possibly being shown for.
     * @param user The user who is possibly seeing the review status.
     * @return True if the asset and user combination are allowed to see the review status for an asset.
     * @throws AssetNotFoundException 
     */
    public static boolean isReviewStatusAllowed(IAsset asset, IUser user) throws AssetNotFoundException {
        boolean allowed = false;
        if(Utilities.isAnOwner(asset, user) ||
           Utilities.isReviewBoardMember(asset, user)) {
            AssetReviews assetReviews = AssetManager.getInstance().getAssetReviews(user, asset);
            List allReviewInstances = assetReviews.getReviewInstances();
            if(allReviewInstances != null && allReviewInstances.size() > 0) {
                allowed = true;
            }
        }
        return allowed;
    }

    /**
     * Returns the review from the given reviews that belongs to the given
     * review group and state.
     * 
     * @return Review - the matching review, or null if there is none
     */
    public static Review getReviewInGroup(Review[] userReviews, AbstractReviewGroup inReviewGroup, String state) {
        Review currentUserReview = null;
        if (userReviews != null) {
            if (inReviewGroup instanceof UsersReviewGroup) {
                for (int rc = 0; rc < userReviews.length; rc++) {
                    if (userReviews[rc].getUserGroupID() == null) {
                        Review tmpReview = userReviews[rc];
                        if (tmpReview.getState() == null) {
                            tmpReview.setState(state);
                        }
                        if (state != null && state.equals(tmpReview.getState())) {
                            currentUserReview = tmpReview;
                            break;
                        }
                    }
                }
            } else if (inReviewGroup instanceof UserGroupReviewGroup) {
                UserGroupReviewGroup rrg = (UserGroupReviewGroup) inReviewGroup;
                Integer rrgUserGroupID = new Integer(rrg.getUserGroupID());
                for (int rc = 0; rc < userReviews.length; rc++) {
                    if (rrgUserGroupID.equals(userReviews[rc].getUserGroupID())) {
                        Review tmpReview = userReviews[rc];
                        if (tmpReview.getState() == null) {
                            tmpReview.setState(state);
                        }
                        if (state != null && state.equals(tmpReview.getState())) {
                            currentUserReview = tmpReview;
                            break;
                        }
                    }
                }

            }
        }
        return currentUserReview;
    }

	public static boolean isGroupRestrictedInState(ReviewConfiguration config, String groupId, String state) {
		Map restrictedMap;
		if (config instanceof ClearQuestReviewConfiguration) {
			restrictedMap = ((ClearQuestReviewConfiguration) config)
					.getUserGroupStateRestricted();
		} else if (config instanceof CustomReviewConfiguration) {
			restrictedMap = ((CustomReviewConfiguration) config)
					.getUserGroupStateRestricted();
		} else {
			restrictedMap = Collections.EMPTY_MAP;
		}	
		Object restrictedListObject = restrictedMap.get(groupId);
		List restrictedList = (restrictedListObject instanceof List) ? (List)restrictedListObject : new ArrayList();
		return restrictedList.contains(state);	
	}

    /**
     * Returns all of the groups (including users group) that the reviewer is specifically
     * participating in for the given asset.  If the reviewer is not participating as part
     * of a user group and not as a user specifically then there will not be any
     * groups returned for the reviewer and asset.
     * 
     * @param reviewer The reviewer to determine participation in groups.
     * @param asset The asset the reviewer is being determined for.
     * @return The set of groups that the reviewer is participating in.
     * @throws AssetNotFoundException
     */
    public static AbstractReviewGroup[] getGroupsReviewerIsIn(IUser reviewer, IAsset asset) throws AssetNotFoundException {
        List groups = new ArrayList();
        IReviewProcess rp = ReviewManager.getInstance().getReviewProcess(asset, reviewer);
        if(rp != null) {
        	RAMDefaultReviewProcess ramRP = (RAMDefaultReviewProcess) rp;
            ReviewConfiguration config = ramRP.getReviewConfiguration();
            UsersReviewGroup urg = config.getUsersReviewerGroup();
            if(urg != null && urg.getUids() != null) {
                String[] reviewerIDs = urg.getUids();
                for(int ridc = 0; ridc < reviewerIDs.length; ridc++) {
                    if(reviewer.getUid().equals(reviewerIDs[ridc])) {
                        groups.add(urg);
                        break;
                    }
                }
            }
            UserGroupReviewGroup[] userGroups = config.getUserGroupReviewerGroups();
            if(userGroups != null) {
                UserGroup[] reviewersUserGroups = reviewer.getUserGroups();
                for(int rgc = 0; rgc < userGroups.length; rgc++) {
                    for(int rrc = 0; rrc < reviewersUserGroups.length; rrc++) {
                        if(reviewersUserGroups[rrc].getId() == userGroups[rgc].getUserGroupID()) {
                            groups.add(userGroups[rgc]);
                            break;
                        }
                    }
                }
            }
        }
        return (AbstractReviewGroup[]) groups.toArray(new AbstractReviewGroup[groups.size()]);
    }
    
    /**
     * Determine if the given user is in the given activated review process for the given asset.
     * 
     * @param asset The asset that is being processed through the given review process.
     * @param user The user to see is in the review process for the asset.
     * @return If the user is participating in the activated review process.
     * @throws AssetNotFoundException
     */
    public static boolean isReviewerInConfiguration(IAsset asset, IUser user) throws AssetNotFoundException {
    	AbstractReviewGroup[] groupsReviewerIsIn = getGroupsReviewerIsIn(user, asset);
    	if(groupsReviewerIsIn != null && groupsReviewerIsIn.length > 0) {
    		return true;
    	}
    	return false;
    }

    /**
     * Retrieve the {@link IUserInformation} objects for the given {@link AbstractReviewGroup}.
     * This method will be able to return individual users specified or all users from a given 
     * {@link UserGroup}.  The {@link com.ibm.ram.repository.security.SecurityManager} will be used
     * to populate the {@link IUserInformation} objects. 
     * 
     * @param arg The review group to display users for.
     * @return The set of {@link IUserInformation} objects for the given {@link AbstractReviewGroup}.
     * @throws UserGroupNotFoundException 
     */
    public static IUserInformation[] getUsersInReviewGroup(AbstractReviewGroup arg) throws UserGroupNotFoundException {
        List<String> users = new ArrayList<String>();
        List<IUserInformation> userInformations = new ArrayList<IUserInformation>();
        IRepositoryAccess ram = IRepositoryAccess.FACTORY.getInstance();
        com.ibm.ram.repository.security.SecurityManager sm =  com.ibm.ram.repository.security.SecurityManager.getManager();
        if(arg instanceof UsersReviewGroup) {
            UsersReviewGroup urg = (UsersReviewGroup) arg;
            String[] uids = urg.getUids();
            if(uids != null) {
                for(int uc = 0; uc < uids.length; uc++) {
                    userInformations.add(sm.getUserInfo(uids[uc]));
                }
            }
        } else if(arg instanceof UserGroupReviewGroup) {
            UserGroupReviewGroup rrg = (UserGroupReviewGroup) arg;
            ram.getUserGroup(rrg.getUserGroupID());
            ClosableIterator<UserQueryResult> usersItr = ram.getUsersForUserGroup(rrg.getUserGroupID(), -1);
            try {
                while(usersItr.hasNext()) {
                    UserQueryResult uqr = usersItr.next();
                    if(!users.contains(uqr.getUserId())) {
                        users.add(uqr.getUserId());
                        userInformations.add(sm.getUserInfo(uqr.getUser()));
                    }
                }
            } finally {
                usersItr.close();
            }
        }
        return userInformations.toArray(new IUserInformation[userInformations.size()]);
    }
    
    public static String getReviewUserGroupDisplayName(UserGroup ug) {
		return SDOUtility.getTranslatedUserGroupName(ug, null);
	}

    private static boolean isAssetContainedByOtherAssets(IAsset asset) {
    	boolean contained = false;
    	List relatedAssets = asset.getManifestAccessor().getRelatedAssets();
    	if(relatedAssets != null) {
    		for(Iterator relatedItr = relatedAssets.iterator(); relatedItr.hasNext();) {
    			RelatedAsset related = (RelatedAsset) relatedItr.next();
    			if("parent".equals(related.getRelationshipType())) {
    				contained = true;
    				break;
    			}
    		}
    	}
    	return contained;
    }
    
    private static boolean isAssetDependedOnByOtherAssets(IAsset asset) {
    	boolean dependedOn = false;
    	List relatedAssets = asset.getManifestAccessor().getRelatedAssets();
    	if(relatedAssets != null) {
    		for(Iterator relatedItr = relatedAssets.iterator(); relatedItr.hasNext();) {
    			RelatedAsset related = (RelatedAsset) relatedItr.next();
    			if("dependent".equals(related.getRelationshipType())) {
    				dependedOn = true;
    				break;
    			}
    		}
    	}
    	return dependedOn;
    }
    
    public static boolean isAssetRetireable(IAsset asset) {
    	if(!isAssetContainedByOtherAssets(asset) && !isAssetDependedOnByOtherAssets(asset)) {
    		return true;
    	}
    	return false;
    }

    public static boolean isAssetArchiveable(IAsset asset) {
    	if(!isAssetContainedByOtherAssets(asset) && !isAssetDependedOnByOtherAssets(asset)) {
    		return true;
    	}
    	return false;
    }
    
    private static String STATE_NAMES_QUERY = "SELECT NAME FROM RAMSCHEMA.STATE WHERE ID > 10";
    private static String[] getCQStateNames() {
		IRepositoryAccess repoAccess = IRepositoryAccess.FACTORY.getInstance();
		Connection con = ((RAMSchemaAccess)repoAccess).createJDBCConnection("RAM_Con");
		ResultSet rs = null;
	    PreparedStatement stmt = null;
	    ArrayList stateNames = new ArrayList();
	    try{
	        String SQL = STATE_NAMES_QUERY;
	        stmt = con.prepareStatement(SQL);
	        rs = stmt.executeQuery();  
	        if(logger.isDebugEnabled()){
	            logger.debug("Custom Select - Get States State");
	        }
	        while(rs.next()) {
                stateNames.add(rs.getString(1));
	        }
	    }catch(SQLException e){
	        logger.warn("Error querying for states", e);
	    }finally{
	        RAMSchemaAccess.closeAll(rs, stmt, con, true);    
	    }
		return (String[]) stateNames.toArray(new String[stateNames.size()]);
    }
    
    public static IAsset[] getAssetsUnderReview(long reviewProcessID, IUser user) {
        IAsset[] assetsUnderReview = (IAsset[])null;
		AssetManager am = AssetManager.getInstance();
        SearchResults sr;
        String[] cqStateNames = getCQStateNames();
		try{
                List textQueries = new ArrayList();
                StringBuffer queryBuffer = new StringBuffer();
                queryBuffer.append("state");
                queryBuffer.append(":(Draft) OR ");
                for(int i = 0; i < cqStateNames.length; i++){
                    queryBuffer.append("state");
                    queryBuffer.append(":(" + SearchUtil.escapeLuceneCharacters(cqStateNames[i]) + ") OR ");
                }
                queryBuffer.append("state");
                queryBuffer.append(":(Review)");
                textQueries.add( queryBuffer.toString());
                sr = am.searchAssets(user, textQueries, Collections.EMPTY_LIST, Collections.EMPTY_LIST, "_lastModified_", "desc", 0, -1, false, false);
		}catch (InvalidQueryException iqe){
			if ( logger.isDebugEnabled() ){
				logger.debug( iqe.getMessage() );
			}
            assetsUnderReview = new IAsset[0];
            return assetsUnderReview;
		}
        IAssetInformation[] assetInfoList = sr.getAssets();
        List reviewAssetsList = new ArrayList();
        for (int ac = 0; ac < assetInfoList.length; ac++){
            IAssetInformation ai = assetInfoList[ac];
			try {
                IAsset asset = am.getAsset(user, ai);
                AssetReviews assetReviews = AssetManager.getInstance().getAssetReviews(user, asset);
                if (assetReviews != null && assetReviews.getCurrentReviewInstance() != null) {
                    long id = assetReviews.getCurrentReviewInstance().getOriginalProcessID();
                    if (id == reviewProcessID){
                        reviewAssetsList.add(asset);
                    }
                }
			} catch (AssetNotFoundException e) {
				logger.debug("Asset not found ", e);
			} catch (RAMEntitlementException e) {
				logger.debug("Permission Denied ", e);
			}
        }
        assetsUnderReview = (IAsset[]) reviewAssetsList.toArray(new IAsset[reviewAssetsList.size()]);
        return assetsUnderReview;
    }
    
    public static IAsset[] getAssetsToReview(IUser user) {
        IAsset[] assetsToReview = (IAsset[])null;
		AssetManager am = AssetManager.getInstance();
        SearchResults sr;
        String[] cqStateNames = getCQStateNames();
		try{
                List textQueries = new ArrayList();
                StringBuffer queryBuffer = new StringBuffer();
                queryBuffer.append("state");
                queryBuffer.append(":(Draft) OR ");
                for(int i = 0; i < cqStateNames.length; i++){
                    queryBuffer.append("state");
                    queryBuffer.append(":(" + SearchUtil.escapeLuceneCharacters(cqStateNames[i]) + ") OR ");
                }
                queryBuffer.append("state");
                queryBuffer.append(":(Review)");
                textQueries.add(queryBuffer.toString());
                sr = am.searchAssets(user, textQueries, Collections.EMPTY_LIST, Collections.EMPTY_LIST, "_lastModified_", "desc", 0, -1, false, false);
		}catch (InvalidQueryException iqe){
			if ( logger.isDebugEnabled() ){
				logger.debug( iqe.getMessage() );
			}
            assetsToReview = new IAsset[0];
            return assetsToReview;
		}
        IAssetInformation[] assetInfoList = sr.getAssets();
        List reviewAssetsList = new ArrayList();
        for (int ac = 0; ac < assetInfoList.length; ac++){
            IAssetInformation ai = assetInfoList[ac];
			try {
                IAsset asset = am.getAsset(user, ai);
                if (Utilities.shouldAddToReviewTable(asset, user)){
                    reviewAssetsList.add(asset);
                }
			} catch (AssetNotFoundException e) {
				logger.debug("Asset not found ", e);
			} catch (RAMEntitlementException e) {
				logger.debug("Permission Denied ", e);
			}
        }
        assetsToReview = (IAsset[]) reviewAssetsList.toArray(new IAsset[reviewAssetsList.size()]);
        return assetsToReview;
    }

    /**
     * Returns the list of assets requiring the current logged in users input.
     *
     * This method queries against the index and not by walking the assets.
     *
     *
     * @param user
     * @return List
     */
    public static List<AbstractSearchAssetInformation> getAssetsToReviewFromIndex( IUser user   ) {

        // Lucene expressions appear in the query for "reviewer"

        QueryBuilder qb = new QueryBuilder( user );

        // Sort on the document index property
        qb.setSort("doc");
        qb.setSortDecending();

        String fieldName = "reviewer";
        String value = user.getUid();
        String query = QueryUtilities.createLuceneFieldQuery(fieldName, value);
       
        fieldName = "reviewBoard";
        value = user.getUid();
        query += " OR " + QueryUtilities.createLuceneFieldQuery(fieldName, value);

        BasicQuery basicQuery = new BasicQuery(query);
        qb.addQuery(basicQuery);

        // Don't calculate facet counts
        qb.setCalculateFacetMatches(false);

        List results;
        try {
            results = AssetManager.getInstance().searchAssets(qb).getAssetList();
        } catch (InvalidQueryException e) {
        	results = Collections.EMPTY_LIST;
        	logger.error("Error searching for review assets", e);
        }
        return results;
    }
    
    /**
     * Determine all of the reviewers based on the current state of a given asset.  The return object will be a Map
     * of reviewers based on various searching parameters.  This allows for flexible searching of the reviewers
     * based on groups, specific users, threshold and board members.  
     * 
     * <code>KEY_REQUIRED_INDIVIDUAL_USERS</code> -> <code>Set</code>/Iterator of users id
     * <code>KEY_REQUIRED_USER_GROUPS</code> -> <code>Map</code>/Iterator of <code>Set/Iterator</code> of user ids mapped to <code>Integer</code> user group IDs
     * <code>KEY_REQUIRED_REVIEW_BOARD_USERS</code> -> <code>Set</code>/Iterator of users id
     * 
     * @param asset The asset to calculate the reviewers for.
     * @return  A map of {@link Set} objects or {@link Map} objects that has three specific keys, one which 
     * 			relates to review board member ids, one which relates to individual reviewer ids and one
     * 			which relates to reviewer group user ids.  The
     * 			key <code>KEY_REQUIRED_USER_GROUPS</code> will be a {@link Map} of {@link Set} objects
     * 			where the map is keyed on user group ids and each set has possible reviewers for the user group.
     */
    public static Map<String, Object> getRequiredReviewers(RAMAsset asset) {
    	Map retVal = new HashMap();
    	ReviewConfiguration reviewConfiguration = null;
    	Set<Integer> reviewBoard = new HashSet<Integer>();
    	Set<Integer> usersToReview = new HashSet<Integer>();
    	Set<Integer> usersClaimedReview = new HashSet<Integer>();
    	Map<Integer, Set> userGroupsToReview = new HashMap<Integer, Set>();
    	Map<Integer, Set> userGroupsClaimedReview = new HashMap<Integer, Set>();
    	AssetReviews assetReviews = new AssetReviews(asset);
    	if(assetReviews != null) {
    		
    		// Add the administrators to the list of people who can submit reviews
    		if("Draft".equals(asset.getStateStr())) {
                OpenCloseReviewEntry[] openEntries = assetReviews.getOpenUserAndAdminASISMetrics();
    			if(openEntries[0] != null && openEntries[1] == null) {
                    // Get all community admins
                    com.ibm.ram.repository.security.SecurityManager securityManager =  com.ibm.ram.repository.security.SecurityManager.getManager();
                    IUserInformation[] communityAdmins = securityManager.getGroupAdminUsers(asset.getGroup());
                    for(int i = 0; i < communityAdmins.length; i++) {
                    	usersToReview.add(((IInternalUserInformation)communityAdmins[i]).getDBUserId());
                    }
    				if(usersToReview.isEmpty()) {
                        // Fall back to all console admins
                        IUserInformation[] consoleAdmins = securityManager.getConsoleAdminUsers();
                        for(int i = 0; i < consoleAdmins.length; i++) {
                        	usersToReview.add(((IInternalUserInformation)consoleAdmins[i]).getDBUserId());
                        }
    				}
    			}
    		} else if(isReviewableState(asset)) {
    		
	    		// Add reviewers/users who can review the asset
	            AssetReviewInstance reviewInstance = assetReviews.getCurrentReviewInstance();
	            if(reviewInstance != null) { 
		            String reviewConfigurationXML = reviewInstance.getReviewConfiguration();
					try {
						reviewConfiguration = ReviewConfigurationFactory.INSTANCE.createReviewConfiguration(reviewConfigurationXML);
					} catch (UserNotFoundException e) {
						logger.error("User not found: ", e);
					}
					// if there is no review configuration on the asset we should not continue
					if(reviewConfiguration == null) {
						return retVal;
					}
					// Retrieve the relationships of the asset to get the users that are reviewing/review boards for the asset.
		            List userRelationships = asset.getAssetSDO().getUserRelationships();
		            if(userRelationships != null) {
		            	for(Iterator relItr = userRelationships.iterator(); relItr.hasNext();) {
		            		UserRelationship rel = (UserRelationship) relItr.next();
		            		if(AssetRelationshipKind.REVIEWER_LITERAL.equals(rel.getRelationship())) {
		            			usersToReview.add(rel.getUserId());
		            		} else if(AssetRelationshipKind.REVIEW_BOARD_LITERAL.equals(rel.getRelationship())) {
		            			reviewBoard.add(rel.getUserId());
		            		}
		            	}
		            }
		            // Get all of the user groups that should be reviewing the asset
		            List userGroupRelationships = asset.getAssetSDO().getUserGroupRelationships();
		            if(userGroupRelationships != null) {
		            	for(Iterator relItr = userGroupRelationships.iterator(); relItr.hasNext();) {
		            		UserGroupRelationship rel = (UserGroupRelationship) relItr.next();
		            		if(AssetRelationshipKind.REVIEWER_LITERAL.equals(rel.getRelationship())) {
			            		userGroupsToReview.put(rel.getUserGroupId(), new HashSet());
		            		}
		            	}
		            }
		            // Determine if we have completed all the users and can filter out anyone who is still outstanding on completing the review.
		            int usersReviewedOrClaimed = 0;
		            Map<Integer, Integer> userGroupThresholds = new HashMap<Integer, Integer>();
		            UserGroupReviewGroup[] userGroupReviewGroups = reviewConfiguration.getUserGroupReviewerGroups();
		            if (userGroupReviewGroups != null) {
		                for(int i = 0; i < userGroupReviewGroups.length; i++) {
		                	userGroupThresholds.put(userGroupReviewGroups[i].getUserGroupID(), userGroupReviewGroups[i].getThreshold());
		                }
		            }
		            List currentReviews = assetReviews.getCurrentReviews();
		            if(currentReviews != null) {
		                for(Iterator reviewItr = currentReviews.iterator(); reviewItr.hasNext();) {
		                    AssetReview curReview = (AssetReview) reviewItr.next();
		                    String xml = curReview.getCommentString();
		                    ReviewInfo ri = null;
							HashMap map = decodeXML(xml);
							if(map != null) {
		                        ri = new ReviewInfo(map);
        		                if(ri != null && asset.getStateStr().equals(ri.getState())) {
                                    // Store by user groups the finished users
        		                    if(ri.isFinished()) {
        		                    	if(ri.getUserGroupID() != null) {
        		                    		Integer userGroup = ri.getUserGroupID();
        		                    		Set<Integer> users = userGroupsToReview.get(userGroup);
        		                    		if(users == null) {
        		                    			users = new HashSet<Integer>();
        		                    			userGroupsToReview.put(userGroup, users);
        		                    		}
        		                    		users.add(((IInternalUserInformation)curReview.getUser()).getDBUserId());
        		                    	} else {
            			                    usersReviewedOrClaimed++;
            			                    usersToReview.remove(((IInternalUserInformation)curReview.getUser()).getDBUserId());
        		                    	}
        		                    } else if(ri.isClaimed()) {
                                    	if(ri.getUserGroupID() != null) {
                                    		Integer userGroup = ri.getUserGroupID();
                                    		Set<Integer> users = userGroupsClaimedReview.get(userGroup);
                                    		if(users == null) {
                                    			users = new HashSet<Integer>();
                                    			userGroupsClaimedReview.put(userGroup, users);
                                    		}
                                    		users.add(((IInternalUserInformation)curReview.getUser()).getDBUserId());
                                    	} else {
        			                    	usersReviewedOrClaimed++;
        			                    	usersClaimedReview.add(((IInternalUserInformation)curReview.getUser()).getDBUserId());
        		                    	}
        		                    }
        		                }
							}
		                }
		            }
		            if(usersReviewedOrClaimed >= reviewConfiguration.getUsersReviewerGroup().getThreshold()) {
		            	usersToReview = usersClaimedReview;
		            }
		            if (userGroupReviewGroups != null) {
		                for(int i = 0; i < userGroupReviewGroups.length; i++) {
		                    Integer threshold = userGroupThresholds.get(userGroupReviewGroups[i].getUserGroupID());
		                    if(threshold != null && threshold.intValue() != -1) {
		                        Set<Integer> finishedUsers = userGroupsToReview.get(userGroupReviewGroups[i].getUserGroupID());
		                        Set<Integer> claimedUsers = userGroupsClaimedReview.get(userGroupReviewGroups[i].getUserGroupID());
		                        int totalReviews = 0;
		                        if(finishedUsers != null) {
		                        	totalReviews = finishedUsers.size();
		                        }
		                        if(claimedUsers != null) {
		                        	totalReviews += claimedUsers.size();
		                        }
			                    if(totalReviews >= threshold) {
			                        userGroupsToReview.remove(userGroupReviewGroups[i].getUserGroupID());
			                        if(claimedUsers != null && !claimedUsers.isEmpty()) {
			                        	usersToReview.addAll(claimedUsers);
			                        }
		                        }
		                    }
		                }
		            }
	            }
    		}
	        retVal.put(KEY_REQUIRED_REVIEW_BOARD_USERS, reviewBoard);
	        retVal.put(KEY_REQUIRED_INDIVIDUAL_USERS, usersToReview);
	        retVal.put(KEY_REQUIRED_USER_GROUPS, userGroupsToReview);
    	} 
    	return retVal;
    }
    
    private static boolean isReviewableState(RAMAsset asset) {
    	boolean retVal = false;
    	if("Review".equals(asset.getStateStr()) || "Plan review".equals(asset.getStateStr()) || "Evaluate review".equals(asset.getStateStr())) {
    		retVal = true;
    	} else if(asset.getStateId() > 10) {
            // Custom review states
            retVal = true;
        }
    	return retVal;
    }
}
