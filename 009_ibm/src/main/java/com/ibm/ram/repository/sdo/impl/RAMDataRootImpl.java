/*
 * Holds a root data object that owns thirty-seven containment lists of repository records, one for
 * each feature ID from 0 to 36. Each list is created on first access by its getter and is bound to
 * this object as container under its feature ID, so that number must match in the getter and in
 * every reflective switch below. The reflective methods eGet, eSet, eUnset, eIsSet and
 * eInverseRemove map a feature ID to the matching getter or field, and pass any other ID to the
 * EMF base class. eSet replaces a list's contents by clearing it and then adding the new elements,
 * and eUnset only clears. eIsSet reports a feature as set only when its list exists and is not
 * empty. The feature metadata comes from SDOPackage.Literals.RAM_DATA_ROOT.
 */
package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.repository.sdo.AssetRelationType;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.AssetTypeCommunityRelationship;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.Attachment;
import com.ibm.ram.repository.sdo.ClassificationSchemaCommunity;
import com.ibm.ram.repository.sdo.ClassificationSchema_sdo;
import com.ibm.ram.repository.sdo.Configuration;
import com.ibm.ram.repository.sdo.ExtensionPoint;
import com.ibm.ram.repository.sdo.Favorite;
import com.ibm.ram.repository.sdo.Forum;
import com.ibm.ram.repository.sdo.ForumAsset;
import com.ibm.ram.repository.sdo.GroupUserRole;
import com.ibm.ram.repository.sdo.Post;
import com.ibm.ram.repository.sdo.ProblemTrackingConfiguration;
import com.ibm.ram.repository.sdo.ProblemTrackingConfigurationUser;
import com.ibm.ram.repository.sdo.ProblemTrackingConfigurationUserGroup;
import com.ibm.ram.repository.sdo.ProblemTrackingQuery;
import com.ibm.ram.repository.sdo.ProblemTrackingQueryForum;
import com.ibm.ram.repository.sdo.ProblemTrackingRepository;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.ReposRoleEntitlement;
import com.ibm.ram.repository.sdo.RepositoryRole;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.ReviewProcess;
import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.ram.repository.sdo.State;
import com.ibm.ram.repository.sdo.Subscription;
import com.ibm.ram.repository.sdo.Tag;
import com.ibm.ram.repository.sdo.ToDo;
import com.ibm.ram.repository.sdo.ToDo_TargetUser;
import com.ibm.ram.repository.sdo.ToDo_TargetUserGroup;
import com.ibm.ram.repository.sdo.Topic;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.sdo.UserGroup;
import com.ibm.ram.repository.sdo.UserGroupRelationship;
import com.ibm.ram.repository.sdo.UserGroup_Role;
import com.ibm.ram.repository.sdo.UserGroup_User;
import com.ibm.ram.repository.sdo.UserRelationship;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.sdo.impl.EDataObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * Keeps each collection in an EList field that stays null until its getter first runs. The
 * switches below depend on that lazy state: eIsSet reads the fields directly, while the other
 * reflective methods go through the getters and so may create the lists.
 */
public class RAMDataRootImpl extends EDataObjectImpl implements RAMDataRoot {
	private static final long serialVersionUID = 1L;

	// Feature IDs 0..36 follow the declaration order of the containment lists below.

	protected EList users;

	/**
	 * Like every list field here, this one is null until its getter runs, so code that reads the
	 * field directly must handle null, as eIsSet does.
	 */
	protected EList groupUserRoles;

	protected EList resourceGroups;

	protected EList repositoryRoles;

	protected EList reposRoleEntitlements;

	protected EList userRelationships;

	protected EList states;

	protected EList assetTypes;

	/**
	 * Owned through feature 8. The element type is Asset_sdo, not an interface named Asset, and
	 * the getter passes exactly that class to the list.
	 */
	protected EList assets;

	protected EList classificationSchemas;

	protected EList configurations;

	protected EList assetRelationTypes;

	protected EList reviewProcesses;

	protected EList subscriptions;

	protected EList tags;

	protected EList toDos;

	protected EList toDoTargetUsers;

	protected EList toDoTargetUserGroups;

	protected EList problemTrackingRepositories;

	protected EList problemTrackingConfigurations;

	protected EList problemTrackingConfigurationUsers;

	protected EList problemTrackingQueries;

	/**
	 * Holds UserGroup_Role elements under feature 22. It is a separate list from usergroups (23)
	 * and usergroupUsers (24), and each is created and cleared independently.
	 */
	protected EList usergroupRoles;

	protected EList usergroups;

	protected EList usergroupUsers;

	protected EList userGroupRelationships;

	protected EList problemTrackingConfigurationUserGroups;

	protected EList forums;

	protected EList topics;

	protected EList posts;

	protected EList attachments;

	protected EList problemTrackingQueryForums;

	protected EList assettypeCommunityRelationships;

	protected EList schemaCommunities;

	protected EList extensionPoints;

	protected EList forumAssets;

	/**
	 * This is the last list and uses feature 36. A list added after it would need the next ID in
	 * its getter and a matching case in all five switches, or reflective calls would fall through
	 * to the base class.
	 */
	protected EList favorites;

	/**
	 * The constructor is not public, so code outside this package and its subclasses cannot create
	 * instances with new. No list is built here; each list waits for its getter.
	 */
	protected RAMDataRootImpl() {
		super();
	}

	/**
	 * Gives EMF the metaclass that describes this object's features. The integer feature IDs used
	 * throughout must index that metaclass's features in the same order, or reflective access
	 * would reach the wrong list.
	 */
	protected EClass eStaticClass() {
		return SDOPackage.Literals.RAM_DATA_ROOT;
	}

	/**
	 * Builds the list on first call as a containment list of User elements, owned by this object
	 * under feature 0; later calls return the same instance. Adding a User makes this object its
	 * container and, under EMF containment rules, takes it out of any former container, so a User
	 * sits in only one containment list at a time.
	 */
	public EList getUsers() {
		if(users == null) {
			users = new EObjectContainmentEList(User.class, this, 0);
		}
		return users;
	}

	/**
	 * Follows the same lazy pattern with feature 1. The class argument restricts elements to
	 * GroupUserRole instances, so the list refuses elements of another type.
	 */
	public EList getGroupUserRoles() {
		if(groupUserRoles == null) {
			groupUserRoles = new EObjectContainmentEList(GroupUserRole.class, this, 1);
		}
		return groupUserRoles;
	}

	public EList getResourceGroups() {
		if(resourceGroups == null) {
			resourceGroups = new EObjectContainmentEList(ResourceGroup.class, this, 2);
		}
		return resourceGroups;
	}

	public EList getRepositoryRoles() {
		if(repositoryRoles == null) {
			repositoryRoles = new EObjectContainmentEList(RepositoryRole.class, this, 3);
		}
		return repositoryRoles;
	}

	public EList getReposRoleEntitlements() {
		if(reposRoleEntitlements == null) {
			reposRoleEntitlements = new EObjectContainmentEList(ReposRoleEntitlement.class, this, 4);
		}
		return reposRoleEntitlements;
	}

	public EList getUserRelationships() {
		if(userRelationships == null) {
			userRelationships = new EObjectContainmentEList(UserRelationship.class, this, 5);
		}
		return userRelationships;
	}

	public EList getStates() {
		if(states == null) {
			states = new EObjectContainmentEList(State.class, this, 6);
		}
		return states;
	}

	public EList getAssetTypes() {
		if(assetTypes == null) {
			assetTypes = new EObjectContainmentEList(AssetType.class, this, 7);
		}
		return assetTypes;
	}

	/**
	 * Feature 8 holds Asset_sdo elements. For example, eGet(8, true, false) and getAssets() return
	 * this same list object once it exists.
	 */
	public EList getAssets() {
		if(assets == null) {
			assets = new EObjectContainmentEList(Asset_sdo.class, this, 8);
		}
		return assets;
	}

	public EList getClassificationSchemas() {
		if(classificationSchemas == null) {
			classificationSchemas = new EObjectContainmentEList(ClassificationSchema_sdo.class, this, 9);
		}
		return classificationSchemas;
	}

	public EList getConfigurations() {
		if(configurations == null) {
			configurations = new EObjectContainmentEList(Configuration.class, this, 10);
		}
		return configurations;
	}

	public EList getAssetRelationTypes() {
		if(assetRelationTypes == null) {
			assetRelationTypes = new EObjectContainmentEList(AssetRelationType.class, this, 11);
		}
		return assetRelationTypes;
	}

	public EList getReviewProcesses() {
		if(reviewProcesses == null) {
			reviewProcesses = new EObjectContainmentEList(ReviewProcess.class, this, 12);
		}
		return reviewProcesses;
	}

	public EList getSubscriptions() {
		if(subscriptions == null) {
			subscriptions = new EObjectContainmentEList(Subscription.class, this, 13);
		}
		return subscriptions;
	}

	public EList getTags() {
		if(tags == null) {
			tags = new EObjectContainmentEList(Tag.class, this, 14);
		}
		return tags;
	}

	public EList getToDos() {
		if(toDos == null) {
			toDos = new EObjectContainmentEList(ToDo.class, this, 15);
		}
		return toDos;
	}

	public EList getToDoTargetUsers() {
		if(toDoTargetUsers == null) {
			toDoTargetUsers = new EObjectContainmentEList(ToDo_TargetUser.class, this, 16);
		}
		return toDoTargetUsers;
	}

	public EList getToDoTargetUserGroups() {
		if(toDoTargetUserGroups == null) {
			toDoTargetUserGroups = new EObjectContainmentEList(ToDo_TargetUserGroup.class, this, 17);
		}
		return toDoTargetUserGroups;
	}

	public EList getProblemTrackingRepositories() {
		if(problemTrackingRepositories == null) {
			problemTrackingRepositories = new EObjectContainmentEList(ProblemTrackingRepository.class, this, 18);
		}
		return problemTrackingRepositories;
	}

	public EList getProblemTrackingConfigurations() {
		if(problemTrackingConfigurations == null) {
			problemTrackingConfigurations = new EObjectContainmentEList(ProblemTrackingConfiguration.class, this, 19);
		}
		return problemTrackingConfigurations;
	}

	public EList getProblemTrackingConfigurationUsers() {
		if(problemTrackingConfigurationUsers == null) {
			problemTrackingConfigurationUsers = new EObjectContainmentEList(ProblemTrackingConfigurationUser.class, this, 20);
		}
		return problemTrackingConfigurationUsers;
	}

	public EList getProblemTrackingQueries() {
		if(problemTrackingQueries == null) {
			problemTrackingQueries = new EObjectContainmentEList(ProblemTrackingQuery.class, this, 21);
		}
		return problemTrackingQueries;
	}

	/**
	 * Uses feature 22. The list type is UserGroup_Role, which differs from the UserGroup elements
	 * stored by getUsergroups under feature 23.
	 */
	public EList getUsergroupRoles() {
		if(usergroupRoles == null) {
			usergroupRoles = new EObjectContainmentEList(UserGroup_Role.class, this, 22);
		}
		return usergroupRoles;
	}

	public EList getUsergroups() {
		if(usergroups == null) {
			usergroups = new EObjectContainmentEList(UserGroup.class, this, 23);
		}
		return usergroups;
	}

	public EList getUsergroupUsers() {
		if(usergroupUsers == null) {
			usergroupUsers = new EObjectContainmentEList(UserGroup_User.class, this, 24);
		}
		return usergroupUsers;
	}

	public EList getUserGroupRelationships() {
		if(userGroupRelationships == null) {
			userGroupRelationships = new EObjectContainmentEList(UserGroupRelationship.class, this, 25);
		}
		return userGroupRelationships;
	}

	/**
	 * Uses feature 26 with ProblemTrackingConfigurationUserGroup elements. It is separate from the
	 * user list held under feature 20.
	 */
	public EList getProblemTrackingConfigurationUserGroups() {
		if(problemTrackingConfigurationUserGroups == null) {
			problemTrackingConfigurationUserGroups = new EObjectContainmentEList(ProblemTrackingConfigurationUserGroup.class, this, 26);
		}
		return problemTrackingConfigurationUserGroups;
	}

	/**
	 * Uses feature 27 with Forum elements. Topics (28), posts (29) and attachments (30) are
	 * separate lists on this same root, not nested inside a forum.
	 */
	public EList getForums() {
		if(forums == null) {
			forums = new EObjectContainmentEList(Forum.class, this, 27);
		}
		return forums;
	}

	public EList getTopics() {
		if(topics == null) {
			topics = new EObjectContainmentEList(Topic.class, this, 28);
		}
		return topics;
	}

	public EList getPosts() {
		if(posts == null) {
			posts = new EObjectContainmentEList(Post.class, this, 29);
		}
		return posts;
	}

	public EList getAttachments() {
		if(attachments == null) {
			attachments = new EObjectContainmentEList(Attachment.class, this, 30);
		}
		return attachments;
	}

	public EList getProblemTrackingQueryForums() {
		if(problemTrackingQueryForums == null) {
			problemTrackingQueryForums = new EObjectContainmentEList(ProblemTrackingQueryForum.class, this, 31);
		}
		return problemTrackingQueryForums;
	}

	public EList getAssettypeCommunityRelationships() {
		if(assettypeCommunityRelationships == null) {
			assettypeCommunityRelationships = new EObjectContainmentEList(AssetTypeCommunityRelationship.class, this, 32);
		}
		return assettypeCommunityRelationships;
	}

	public EList getSchemaCommunities() {
		if(schemaCommunities == null) {
			schemaCommunities = new EObjectContainmentEList(ClassificationSchemaCommunity.class, this, 33);
		}
		return schemaCommunities;
	}

	public EList getExtensionPoints() {
		if(extensionPoints == null) {
			extensionPoints = new EObjectContainmentEList(ExtensionPoint.class, this, 34);
		}
		return extensionPoints;
	}

	public EList getForumAssets() {
		if(forumAssets == null) {
			forumAssets = new EObjectContainmentEList(ForumAsset.class, this, 35);
		}
		return forumAssets;
	}

	/**
	 * Uses feature 36, the highest ID handled by every switch in this class.
	 */
	public EList getFavorites() {
		if(favorites == null) {
			favorites = new EObjectContainmentEList(Favorite.class, this, 36);
		}
		return favorites;
	}

	/**
	 * EMF calls this method when a contained child leaves this object, for example when the child
	 * is added to another container's list; featureID names the list that held it. basicRemove
	 * takes the child out without triggering the inverse update again and adds its notification to
	 * msgs, which the caller dispatches. Going through the getter rather than the field means a
	 * still-null list is created first, so the cast and call need no null check.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			// For feature 0, a User that moves to another container is dropped from getUsers()
			// here.
			case 0:
				return ((InternalEList)getUsers()).basicRemove(otherEnd, msgs);
			case 1:
				return ((InternalEList)getGroupUserRoles()).basicRemove(otherEnd, msgs);
			case 2:
				return ((InternalEList)getResourceGroups()).basicRemove(otherEnd, msgs);
			case 3:
				return ((InternalEList)getRepositoryRoles()).basicRemove(otherEnd, msgs);
			case 4:
				return ((InternalEList)getReposRoleEntitlements()).basicRemove(otherEnd, msgs);
			case 5:
				return ((InternalEList)getUserRelationships()).basicRemove(otherEnd, msgs);
			case 6:
				return ((InternalEList)getStates()).basicRemove(otherEnd, msgs);
			case 7:
				return ((InternalEList)getAssetTypes()).basicRemove(otherEnd, msgs);
			case 8:
				return ((InternalEList)getAssets()).basicRemove(otherEnd, msgs);
			case 9:
				return ((InternalEList)getClassificationSchemas()).basicRemove(otherEnd, msgs);
			case 10:
				return ((InternalEList)getConfigurations()).basicRemove(otherEnd, msgs);
			case 11:
				return ((InternalEList)getAssetRelationTypes()).basicRemove(otherEnd, msgs);
			case 12:
				return ((InternalEList)getReviewProcesses()).basicRemove(otherEnd, msgs);
			case 13:
				return ((InternalEList)getSubscriptions()).basicRemove(otherEnd, msgs);
			case 14:
				return ((InternalEList)getTags()).basicRemove(otherEnd, msgs);
			case 15:
				return ((InternalEList)getToDos()).basicRemove(otherEnd, msgs);
			case 16:
				return ((InternalEList)getToDoTargetUsers()).basicRemove(otherEnd, msgs);
			case 17:
				return ((InternalEList)getToDoTargetUserGroups()).basicRemove(otherEnd, msgs);
			case 18:
				return ((InternalEList)getProblemTrackingRepositories()).basicRemove(otherEnd, msgs);
			case 19:
				return ((InternalEList)getProblemTrackingConfigurations()).basicRemove(otherEnd, msgs);
			case 20:
				return ((InternalEList)getProblemTrackingConfigurationUsers()).basicRemove(otherEnd, msgs);
			case 21:
				return ((InternalEList)getProblemTrackingQueries()).basicRemove(otherEnd, msgs);
			case 22:
				return ((InternalEList)getUsergroupRoles()).basicRemove(otherEnd, msgs);
			case 23:
				return ((InternalEList)getUsergroups()).basicRemove(otherEnd, msgs);
			case 24:
				return ((InternalEList)getUsergroupUsers()).basicRemove(otherEnd, msgs);
			case 25:
				return ((InternalEList)getUserGroupRelationships()).basicRemove(otherEnd, msgs);
			case 26:
				return ((InternalEList)getProblemTrackingConfigurationUserGroups()).basicRemove(otherEnd, msgs);
			case 27:
				return ((InternalEList)getForums()).basicRemove(otherEnd, msgs);
			case 28:
				return ((InternalEList)getTopics()).basicRemove(otherEnd, msgs);
			case 29:
				return ((InternalEList)getPosts()).basicRemove(otherEnd, msgs);
			case 30:
				return ((InternalEList)getAttachments()).basicRemove(otherEnd, msgs);
			case 31:
				return ((InternalEList)getProblemTrackingQueryForums()).basicRemove(otherEnd, msgs);
			case 32:
				return ((InternalEList)getAssettypeCommunityRelationships()).basicRemove(otherEnd, msgs);
			case 33:
				return ((InternalEList)getSchemaCommunities()).basicRemove(otherEnd, msgs);
			case 34:
				return ((InternalEList)getExtensionPoints()).basicRemove(otherEnd, msgs);
			case 35:
				return ((InternalEList)getForumAssets()).basicRemove(otherEnd, msgs);
			// Feature 36 is the last ID handled here; any larger or negative ID falls through to
			// the base class.
			case 36:
				return ((InternalEList)getFavorites()).basicRemove(otherEnd, msgs);
		}
		// IDs outside 0 to 36 belong to features handled by EDataObjectImpl, so they are passed
		// through unchanged along with the notification chain.
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * Returns the live list for a feature, not a copy, so changes made through the result change
	 * this object. The resolve and coreType flags are not consulted for these IDs. Because each
	 * case calls a getter, reading a feature reflectively creates its empty list as a side effect,
	 * yet eIsSet still reports the feature as unset while the list stays empty.
	 */
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			// For example, eGet(0, false, false) on a new object creates and returns an empty
			// users list, and later getUsers() calls return that same instance.
			case 0:
				return getUsers();
			case 1:
				return getGroupUserRoles();
			case 2:
				return getResourceGroups();
			case 3:
				return getRepositoryRoles();
			case 4:
				return getReposRoleEntitlements();
			case 5:
				return getUserRelationships();
			case 6:
				return getStates();
			case 7:
				return getAssetTypes();
			case 8:
				return getAssets();
			case 9:
				return getClassificationSchemas();
			case 10:
				return getConfigurations();
			case 11:
				return getAssetRelationTypes();
			case 12:
				return getReviewProcesses();
			case 13:
				return getSubscriptions();
			case 14:
				return getTags();
			case 15:
				return getToDos();
			case 16:
				return getToDoTargetUsers();
			case 17:
				return getToDoTargetUserGroups();
			case 18:
				return getProblemTrackingRepositories();
			case 19:
				return getProblemTrackingConfigurations();
			case 20:
				return getProblemTrackingConfigurationUsers();
			case 21:
				return getProblemTrackingQueries();
			case 22:
				return getUsergroupRoles();
			case 23:
				return getUsergroups();
			case 24:
				return getUsergroupUsers();
			case 25:
				return getUserGroupRelationships();
			case 26:
				return getProblemTrackingConfigurationUserGroups();
			case 27:
				return getForums();
			case 28:
				return getTopics();
			case 29:
				return getPosts();
			case 30:
				return getAttachments();
			case 31:
				return getProblemTrackingQueryForums();
			case 32:
				return getAssettypeCommunityRelationships();
			case 33:
				return getSchemaCommunities();
			case 34:
				return getExtensionPoints();
			case 35:
				return getForumAssets();
			case 36:
				return getFavorites();
		}
		// Any ID not matched above is resolved by the base class.
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Replaces a list's contents. The method clears the list and then adds every element of
	 * newValue, which must be a Collection or the cast throws ClassCastException. Clearing first
	 * detaches the old children from this container, and adding makes each new element a child of
	 * this object, taking it from any other container.
	 */
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			// For example, eSet(0, c) where c holds two Users leaves getUsers() with exactly those
			// two, in c's iteration order. If c names the same User twice, it is added only once,
			// because containment lists hold each object once.
			case 0:
				getUsers().clear();
				getUsers().addAll((Collection) newValue);
				return;
			case 1:
				getGroupUserRoles().clear();
				getGroupUserRoles().addAll((Collection) newValue);
				return;
			case 2:
				getResourceGroups().clear();
				getResourceGroups().addAll((Collection) newValue);
				return;
			case 3:
				getRepositoryRoles().clear();
				getRepositoryRoles().addAll((Collection) newValue);
				return;
			case 4:
				getReposRoleEntitlements().clear();
				getReposRoleEntitlements().addAll((Collection) newValue);
				return;
			case 5:
				getUserRelationships().clear();
				getUserRelationships().addAll((Collection) newValue);
				return;
			case 6:
				getStates().clear();
				getStates().addAll((Collection) newValue);
				return;
			case 7:
				getAssetTypes().clear();
				getAssetTypes().addAll((Collection) newValue);
				return;
			// Feature 8 replaces the assets; every element must be an Asset_sdo for the typed list
			// to accept it.
			case 8:
				getAssets().clear();
				getAssets().addAll((Collection) newValue);
				return;
			case 9:
				getClassificationSchemas().clear();
				getClassificationSchemas().addAll((Collection) newValue);
				return;
			case 10:
				getConfigurations().clear();
				getConfigurations().addAll((Collection) newValue);
				return;
			case 11:
				getAssetRelationTypes().clear();
				getAssetRelationTypes().addAll((Collection) newValue);
				return;
			case 12:
				getReviewProcesses().clear();
				getReviewProcesses().addAll((Collection) newValue);
				return;
			case 13:
				getSubscriptions().clear();
				getSubscriptions().addAll((Collection) newValue);
				return;
			case 14:
				getTags().clear();
				getTags().addAll((Collection) newValue);
				return;
			case 15:
				getToDos().clear();
				getToDos().addAll((Collection) newValue);
				return;
			case 16:
				getToDoTargetUsers().clear();
				getToDoTargetUsers().addAll((Collection) newValue);
				return;
			case 17:
				getToDoTargetUserGroups().clear();
				getToDoTargetUserGroups().addAll((Collection) newValue);
				return;
			case 18:
				getProblemTrackingRepositories().clear();
				getProblemTrackingRepositories().addAll((Collection) newValue);
				return;
			case 19:
				getProblemTrackingConfigurations().clear();
				getProblemTrackingConfigurations().addAll((Collection) newValue);
				return;
			case 20:
				getProblemTrackingConfigurationUsers().clear();
				getProblemTrackingConfigurationUsers().addAll((Collection) newValue);
				return;
			case 21:
				getProblemTrackingQueries().clear();
				getProblemTrackingQueries().addAll((Collection) newValue);
				return;
			case 22:
				getUsergroupRoles().clear();
				getUsergroupRoles().addAll((Collection) newValue);
				return;
			case 23:
				getUsergroups().clear();
				getUsergroups().addAll((Collection) newValue);
				return;
			case 24:
				getUsergroupUsers().clear();
				getUsergroupUsers().addAll((Collection) newValue);
				return;
			case 25:
				getUserGroupRelationships().clear();
				getUserGroupRelationships().addAll((Collection) newValue);
				return;
			case 26:
				getProblemTrackingConfigurationUserGroups().clear();
				getProblemTrackingConfigurationUserGroups().addAll((Collection) newValue);
				return;
			case 27:
				getForums().clear();
				getForums().addAll((Collection) newValue);
				return;
			case 28:
				getTopics().clear();
				getTopics().addAll((Collection) newValue);
				return;
			case 29:
				getPosts().clear();
				getPosts().addAll((Collection) newValue);
				return;
			case 30:
				getAttachments().clear();
				getAttachments().addAll((Collection) newValue);
				return;
			case 31:
				getProblemTrackingQueryForums().clear();
				getProblemTrackingQueryForums().addAll((Collection) newValue);
				return;
			case 32:
				getAssettypeCommunityRelationships().clear();
				getAssettypeCommunityRelationships().addAll((Collection) newValue);
				return;
			case 33:
				getSchemaCommunities().clear();
				getSchemaCommunities().addAll((Collection) newValue);
				return;
			case 34:
				getExtensionPoints().clear();
				getExtensionPoints().addAll((Collection) newValue);
				return;
			case 35:
				getForumAssets().clear();
				getForumAssets().addAll((Collection) newValue);
				return;
			// Feature 36 replaces the favorites in the same clear-then-add order as every case
			// above.
			case 36:
				getFavorites().clear();
				getFavorites().addAll((Collection) newValue);
				return;
		}
		// IDs not handled above go to the base class, which deals with features this class does
		// not declare.
		super.eSet(featureID, newValue);
	}

	/**
	 * Returns a feature to its default by emptying its list. The list object remains, so a later
	 * getter returns the same instance, now empty. Clearing also removes the children from this
	 * container.
	 */
	public void eUnset(int featureID) {
		switch (featureID) {
			// For example, after eUnset(0), eIsSet(0) returns false, but getUsers() returns the
			// existing list rather than creating a new one.
			case 0:
				getUsers().clear();
				return;
			case 1:
				getGroupUserRoles().clear();
				return;
			case 2:
				getResourceGroups().clear();
				return;
			case 3:
				getRepositoryRoles().clear();
				return;
			case 4:
				getReposRoleEntitlements().clear();
				return;
			case 5:
				getUserRelationships().clear();
				return;
			case 6:
				getStates().clear();
				return;
			case 7:
				getAssetTypes().clear();
				return;
			case 8:
				getAssets().clear();
				return;
			case 9:
				getClassificationSchemas().clear();
				return;
			case 10:
				getConfigurations().clear();
				return;
			case 11:
				getAssetRelationTypes().clear();
				return;
			case 12:
				getReviewProcesses().clear();
				return;
			case 13:
				getSubscriptions().clear();
				return;
			case 14:
				getTags().clear();
				return;
			case 15:
				getToDos().clear();
				return;
			case 16:
				getToDoTargetUsers().clear();
				return;
			case 17:
				getToDoTargetUserGroups().clear();
				return;
			case 18:
				getProblemTrackingRepositories().clear();
				return;
			case 19:
				getProblemTrackingConfigurations().clear();
				return;
			case 20:
				getProblemTrackingConfigurationUsers().clear();
				return;
			case 21:
				getProblemTrackingQueries().clear();
				return;
			case 22:
				getUsergroupRoles().clear();
				return;
			case 23:
				getUsergroups().clear();
				return;
			case 24:
				getUsergroupUsers().clear();
				return;
			case 25:
				getUserGroupRelationships().clear();
				return;
			case 26:
				getProblemTrackingConfigurationUserGroups().clear();
				return;
			case 27:
				getForums().clear();
				return;
			case 28:
				getTopics().clear();
				return;
			case 29:
				getPosts().clear();
				return;
			case 30:
				getAttachments().clear();
				return;
			case 31:
				getProblemTrackingQueryForums().clear();
				return;
			case 32:
				getAssettypeCommunityRelationships().clear();
				return;
			case 33:
				getSchemaCommunities().clear();
				return;
			case 34:
				getExtensionPoints().clear();
				return;
			case 35:
				getForumAssets().clear();
				return;
			// Feature 36 is cleared like the others; no case here sets a field back to null.
			case 36:
				getFavorites().clear();
				return;
		}
		// Any other ID is handled by the base class.
		super.eUnset(featureID);
	}

	/**
	 * Reads the fields directly instead of calling the getters, so checking a feature never
	 * creates its list. A feature counts as set only when its list exists and holds at least one
	 * element. For example, after getTags() on a new object the field holds an empty list and case
	 * 14 returns false; after one Tag is added it returns true.
	 */
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			// The null check comes first because a list that was never fetched is still null, and
			// calling isEmpty on it would throw NullPointerException.
			case 0:
				return users != null && !users.isEmpty();
			case 1:
				return groupUserRoles != null && !groupUserRoles.isEmpty();
			case 2:
				return resourceGroups != null && !resourceGroups.isEmpty();
			case 3:
				return repositoryRoles != null && !repositoryRoles.isEmpty();
			case 4:
				return reposRoleEntitlements != null && !reposRoleEntitlements.isEmpty();
			case 5:
				return userRelationships != null && !userRelationships.isEmpty();
			case 6:
				return states != null && !states.isEmpty();
			case 7:
				return assetTypes != null && !assetTypes.isEmpty();
			case 8:
				return assets != null && !assets.isEmpty();
			case 9:
				return classificationSchemas != null && !classificationSchemas.isEmpty();
			case 10:
				return configurations != null && !configurations.isEmpty();
			case 11:
				return assetRelationTypes != null && !assetRelationTypes.isEmpty();
			case 12:
				return reviewProcesses != null && !reviewProcesses.isEmpty();
			case 13:
				return subscriptions != null && !subscriptions.isEmpty();
			case 14:
				// For feature 14, an emptied tags list reads as unset, the same result as a list
				// that was never created.
				return tags != null && !tags.isEmpty();
			case 15:
				return toDos != null && !toDos.isEmpty();
			case 16:
				return toDoTargetUsers != null && !toDoTargetUsers.isEmpty();
			case 17:
				return toDoTargetUserGroups != null && !toDoTargetUserGroups.isEmpty();
			case 18:
				return problemTrackingRepositories != null && !problemTrackingRepositories.isEmpty();
			case 19:
				return problemTrackingConfigurations != null && !problemTrackingConfigurations.isEmpty();
			case 20:
				return problemTrackingConfigurationUsers != null && !problemTrackingConfigurationUsers.isEmpty();
			case 21:
				return problemTrackingQueries != null && !problemTrackingQueries.isEmpty();
			case 22:
				return usergroupRoles != null && !usergroupRoles.isEmpty();
			case 23:
				return usergroups != null && !usergroups.isEmpty();
			case 24:
				return usergroupUsers != null && !usergroupUsers.isEmpty();
			case 25:
				return userGroupRelationships != null && !userGroupRelationships.isEmpty();
			case 26:
				return problemTrackingConfigurationUserGroups != null && !problemTrackingConfigurationUserGroups.isEmpty();
			case 27:
				return forums != null && !forums.isEmpty();
			case 28:
				return topics != null && !topics.isEmpty();
			case 29:
				return posts != null && !posts.isEmpty();
			case 30:
				return attachments != null && !attachments.isEmpty();
			case 31:
				return problemTrackingQueryForums != null && !problemTrackingQueryForums.isEmpty();
			case 32:
				return assettypeCommunityRelationships != null && !assettypeCommunityRelationships.isEmpty();
			case 33:
				return schemaCommunities != null && !schemaCommunities.isEmpty();
			case 34:
				return extensionPoints != null && !extensionPoints.isEmpty();
			case 35:
				return forumAssets != null && !forumAssets.isEmpty();
			// For feature 36, favorites is set only when the list exists and holds at least one
			// Favorite.
			case 36:
				return favorites != null && !favorites.isEmpty();
		}
		// Feature IDs not declared by this class are answered by EDataObjectImpl.
		return super.eIsSet(featureID);
	}

}
