package com.ibm.ram.rich.ui.extension.core.wsmodel.impl;

import com.ibm.ram.defaultprofile.DefaultprofilePackage;
import com.ibm.ram.rich.ui.extension.core.wsmodel.ArtifactDetail;
import com.ibm.ram.rich.ui.extension.core.wsmodel.AssetCache;
import com.ibm.ram.rich.ui.extension.core.wsmodel.AssetEvent;
import com.ibm.ram.rich.ui.extension.core.wsmodel.AssetFileObject;
import com.ibm.ram.rich.ui.extension.core.wsmodel.AssetInformation;
import com.ibm.ram.rich.ui.extension.core.wsmodel.AssetMetric;
import com.ibm.ram.rich.ui.extension.core.wsmodel.AssetPermissionItem;
import com.ibm.ram.rich.ui.extension.core.wsmodel.AssetPermissionValue;
import com.ibm.ram.rich.ui.extension.core.wsmodel.AssetRelationshipType;
import com.ibm.ram.rich.ui.extension.core.wsmodel.AssetSearchMetric;
import com.ibm.ram.rich.ui.extension.core.wsmodel.AssetType;
import com.ibm.ram.rich.ui.extension.core.wsmodel.CategoryURI;
import com.ibm.ram.rich.ui.extension.core.wsmodel.DiscussionPostItem;
import com.ibm.ram.rich.ui.extension.core.wsmodel.DiscussionTopicItem;
import com.ibm.ram.rich.ui.extension.core.wsmodel.Facet;
import com.ibm.ram.rich.ui.extension.core.wsmodel.FacetItem;
import com.ibm.ram.rich.ui.extension.core.wsmodel.Forum;
import com.ibm.ram.rich.ui.extension.core.wsmodel.GroupPermission;
import com.ibm.ram.rich.ui.extension.core.wsmodel.MyInformation;
import com.ibm.ram.rich.ui.extension.core.wsmodel.RatingItem;
import com.ibm.ram.rich.ui.extension.core.wsmodel.RecentDownload;
import com.ibm.ram.rich.ui.extension.core.wsmodel.RepositoryConnection;
import com.ibm.ram.rich.ui.extension.core.wsmodel.RepositoryStore;
import com.ibm.ram.rich.ui.extension.core.wsmodel.SubmitStatus;
import com.ibm.ram.rich.ui.extension.core.wsmodel.Subscription;
import com.ibm.ram.rich.ui.extension.core.wsmodel.SyncStatus;
import com.ibm.ram.rich.ui.extension.core.wsmodel.TagItem;
import com.ibm.ram.rich.ui.extension.core.wsmodel.Teamspace;
import com.ibm.ram.rich.ui.extension.core.wsmodel.ToDo;
import com.ibm.ram.rich.ui.extension.core.wsmodel.TypeForCreate;
import com.ibm.ram.rich.ui.extension.core.wsmodel.UserItem;
import com.ibm.ram.rich.ui.extension.core.wsmodel.WsmodelPackage;

import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage.Registry;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * This class defines the Ecore metamodel for the wsmodel package: its classes, features, enums and
 * the Cipher data type, along with the containment rules that govern how model objects are owned
 * and saved.
 */
public class WsmodelPackageImpl extends EPackageImpl implements WsmodelPackage {
    /**
     * These EClass fields stay null until the package contents are created. The initializer below
     * only fills in names, supertypes and features on the objects they hold.
     */
    private EClass assetFileObjectEClass = null;
    private EClass assetPermissionItemEClass = null;
    private EClass assetPermissionValueEClass = null;
    private EClass assetRelationshipTypeEClass = null;
    private EClass assetTypeEClass = null;
    private EClass categoryURIEClass = null;
    private EClass discussionPostItemEClass = null;
    private EClass discussionTopicItemEClass = null;
    private EClass groupPermissionEClass = null;
    private EClass ratingItemEClass = null;
    private EClass repositoryConnectionEClass = null;
    private EClass repositoryStoreEClass = null;
    private EClass tagItemEClass = null;
    private EClass teamspaceEClass = null;
    private EClass typeForCreateEClass = null;
    private EClass userItemEClass = null;
    private EClass iAdaptableEClass = null;
    private EClass myInformationEClass = null;
    private EClass facetEClass = null;
    private EClass facetItemEClass = null;
    private EClass subscriptionEClass = null;
    private EClass recentDownloadEClass = null;
    private EClass assetInformationEClass = null;
    private EClass toDoEClass = null;
    private EClass eAssetToAssetCacheMapEntryEClass = null;
    private EClass assetCacheEClass = null;
    private EClass artifactDetailEClass = null;
    private EClass eAssetToArtifactDetailMapEntryEClass = null;
    private EClass assetMetricEClass = null;
    private EClass assetSearchMetricEClass = null;
    private EClass forumEClass = null;
    private EClass assetEventEClass = null;
    private EEnum syncStatusEEnum = null;
    private EEnum submitStatusEEnum = null;
    private EDataType cipherEDataType = null;

    /**
     * Specifies whether the package contents are already initialized
     */
    private boolean isInitialized = false;

    /**
     * Complete the initialization of the package and its meta-model.  This
     * method is guarded to have no affect on any invocation but its first.
     */
    public void initializePackageContents()
    {
        if (isInitialized)
            return;
        // The flag is set before any work is done. A call that re-enters during initialization
        // therefore returns at once instead of adding supertypes, features and literals twice. The
        // flip side is that if anything below throws, every later call also returns at once and
        // the package stays half built, so nothing here should be allowed to fail partway through.
        isInitialized = true;

        // Initialize package
        setName("wsmodel");
        // The prefix is written with the namespace URI into saved documents. Changing it alters
        // new files but not how old ones are found, which goes by the URI below.
        setNsPrefix("com.ibm.ram.rich.ui.extension.core.wsmodel");
        // Saved instance documents record this namespace URI, and loading looks the package up by
        // it. Changing the string makes previously written files unreadable with this package. It
        // also has to stay equal to the URI passed to createResource at the end.
        setNsURI("http:///com/ibm/ram/rich/ui/extension/core/wsmodel.ecore");

        // Obtain other dependent packages
        DefaultprofilePackage theDefaultprofilePackage = (DefaultprofilePackage) Registry.INSTANCE.getEPackage("http:///defaultprofileram.ecore");

        // Add supertypes to classes
        assetFileObjectEClass.getESuperTypes().add(getIAdaptable());
        // Supertypes are added before any class is initialized, so each subclass's inherited
        // features are already in place when its own features are set.
        repositoryConnectionEClass.getESuperTypes().add(getIAdaptable());
        // TypeForCreate gets AssetType as its supertype and declares no features of its own
        // further down. It carries exactly the description, id, name, uri and configuration
        // attributes of AssetType. A TypeForCreate can be used wherever an AssetType is expected,
        // so it can be added to RepositoryConnection.assetTypes.
        typeForCreateEClass.getESuperTypes().add(getAssetType());
        subscriptionEClass.getESuperTypes().add(getIAdaptable());
        recentDownloadEClass.getESuperTypes().add(getIAdaptable());
        assetInformationEClass.getESuperTypes().add(getIAdaptable());
        toDoEClass.getESuperTypes().add(getIAdaptable());

        // Initialize classes and features; add operations and parameters
        initEClass(artifactDetailEClass, ArtifactDetail.class, "ArtifactDetail", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // Each class is initialized with its features in one block. The position of a feature
        // within its class follows the order of these calls, so inserting a call in the middle
        // shifts the ones after it.
        initEAttribute(getArtifactDetail_DynamicArtifact(), ecorePackage.getEBoolean(), "dynamicArtifact", null, 0, 1, ArtifactDetail.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(assetFileObjectEClass, AssetFileObject.class, "AssetFileObject", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // Assetmanifest contains an Asset from the defaultprofile package, so that asset is owned
        // by this AssetFileObject and saved inside it. Assigning an Asset that is already
        // contained elsewhere detaches it from its old container.
        initEReference(getAssetFileObject_AssetManifest(), theDefaultprofilePackage.getAsset(), null, "assetManifest", null, 0, 1, AssetFileObject.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // All attributes here are !IS_UNSETTABLE, so an unset value cannot be told apart from its
        // default. For example, a teamspaceId of 0 reads the same whether it was stored as 0 or
        // never set. Booleans default to false, numbers to 0, and strings to null.
        initEAttribute(getAssetFileObject_TeamspaceId(), ecorePackage.getEInt(), "teamspaceId", null, 0, 1, AssetFileObject.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetFileObject_RepositoryConnectionURI(), ecorePackage.getEString(), "repositoryConnectionURI", null, 0, 1, AssetFileObject.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetFileObject_Partial(), ecorePackage.getEBoolean(), "partial", null, 0, 1, AssetFileObject.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // This attribute alone passes a default literal, so its unset value comes from that
        // literal rather than from null.
        initEAttribute(getAssetFileObject_LastKnownServerVersion(), ecorePackage.getEString(), "lastKnownServerVersion", "", 0, 1, AssetFileObject.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(assetPermissionItemEClass, AssetPermissionItem.class, "AssetPermissionItem", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // This attribute is named "iD" but is passed !IS_ID, like every attribute in this package.
        // EMF ID lookup therefore never finds objects by it, and two items may carry the same
        // value.
        initEAttribute(getAssetPermissionItem_ID(), ecorePackage.getEString(), "iD", null, 0, 1, AssetPermissionItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetPermissionItem_Version(), ecorePackage.getEString(), "version", null, 0, 1, AssetPermissionItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getAssetPermissionItem_Permissionvalue(), this.getAssetPermissionValue(), null, "permissionvalue", null, 0, 1, AssetPermissionItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(assetPermissionValueEClass, AssetPermissionValue.class, "AssetPermissionValue", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getAssetPermissionValue_AddArtifactAllowed(), ecorePackage.getEBoolean(), "addArtifactAllowed", null, 0, 1, AssetPermissionValue.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetPermissionValue_BrowseArtifactsAllowed(), ecorePackage.getEBoolean(), "browseArtifactsAllowed", null, 0, 1, AssetPermissionValue.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetPermissionValue_DeleteAssetAllowed(), ecorePackage.getEBoolean(), "deleteAssetAllowed", null, 0, 1, AssetPermissionValue.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetPermissionValue_DownloadAssetAllowed(), ecorePackage.getEBoolean(), "downloadAssetAllowed", null, 0, 1, AssetPermissionValue.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetPermissionValue_ReadAssetDetailAllowed(), ecorePackage.getEBoolean(), "readAssetDetailAllowed", null, 0, 1, AssetPermissionValue.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetPermissionValue_ReviewAssetAllowed(), ecorePackage.getEBoolean(), "reviewAssetAllowed", null, 0, 1, AssetPermissionValue.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetPermissionValue_SubscribeAssetAllowed(), ecorePackage.getEBoolean(), "subscribeAssetAllowed", null, 0, 1, AssetPermissionValue.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(assetRelationshipTypeEClass, AssetRelationshipType.class, "AssetRelationshipType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getAssetRelationshipType_DisplayName(), ecorePackage.getEString(), "displayName", null, 0, 1, AssetRelationshipType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetRelationshipType_Name(), ecorePackage.getEString(), "name", null, 0, 1, AssetRelationshipType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetRelationshipType_PreferredEnd(), ecorePackage.getEBoolean(), "preferredEnd", null, 0, 1, AssetRelationshipType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetRelationshipType_ReverseName(), ecorePackage.getEString(), "reverseName", null, 0, 1, AssetRelationshipType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(assetTypeEClass, AssetType.class, "AssetType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getAssetType_Description(), ecorePackage.getEString(), "description", null, 0, 1, AssetType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetType_Id(), ecorePackage.getEInt(), "id", null, 0, 1, AssetType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetType_Name(), ecorePackage.getEString(), "name", null, 0, 1, AssetType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetType_Uri(), ecorePackage.getEString(), "uri", null, 0, 1, AssetType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetType_Configuration(), ecorePackage.getEString(), "configuration", null, 0, 1, AssetType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(categoryURIEClass, CategoryURI.class, "CategoryURI", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // The feature name is "uRI" as written. Saved documents use this exact string.
        initEAttribute(getCategoryURI_URI(), ecorePackage.getEString(), "uRI", null, 0, 1, CategoryURI.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(discussionPostItemEClass, DiscussionPostItem.class, "DiscussionPostItem", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getDiscussionPostItem_Comment(), ecorePackage.getEString(), "comment", null, 0, 1, DiscussionPostItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getDiscussionPostItem_DiscussionTopicID(), ecorePackage.getEString(), "discussionTopicID", null, 0, 1, DiscussionPostItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getDiscussionPostItem_ID(), ecorePackage.getEString(), "iD", null, 0, 1, DiscussionPostItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getDiscussionPostItem_Timestamp(), ecorePackage.getELong(), "timestamp", null, 0, 1, DiscussionPostItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Each post contains its own UserItem. The same UserItem object cannot also sit in the
        // topic or in another post, because adding it there moves it away from this post.
        initEReference(getDiscussionPostItem_UserItem(), this.getUserItem(), null, "userItem", null, 0, 1, DiscussionPostItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(discussionTopicItemEClass, DiscussionTopicItem.class, "DiscussionTopicItem", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getDiscussionTopicItem_Comment(), ecorePackage.getEString(), "comment", null, 0, 1, DiscussionTopicItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getDiscussionTopicItem_LastUpdated(), ecorePackage.getELong(), "lastUpdated", null, 0, 1, DiscussionTopicItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getDiscussionTopicItem_ID(), ecorePackage.getEString(), "iD", null, 0, 1, DiscussionTopicItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getDiscussionTopicItem_Timestamp(), ecorePackage.getELong(), "timestamp", null, 0, 1, DiscussionTopicItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getDiscussionTopicItem_UserItem(), this.getUserItem(), null, "userItem", null, 0, 1, DiscussionTopicItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Posts are contained by their topic, but each post also keeps its own discussionTopicID
        // string. Nothing ties that string to the topic that actually contains the post, so moving
        // a post between topics leaves the string as it was.
        initEReference(getDiscussionTopicItem_DiscussionPosts(), this.getDiscussionPostItem(), null, "discussionPosts", null, 0, -1, DiscussionTopicItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getDiscussionTopicItem_TopicTitle(), ecorePackage.getEString(), "topicTitle", null, 0, 1, DiscussionTopicItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(groupPermissionEClass, GroupPermission.class, "GroupPermission", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getGroupPermission_GroupID(), ecorePackage.getEInt(), "groupID", null, 0, 1, GroupPermission.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getGroupPermission_User(), this.getUserItem(), null, "user", null, 0, 1, GroupPermission.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getGroupPermission_CreateAssetAllowed(), ecorePackage.getEBoolean(), "createAssetAllowed", null, 0, 1, GroupPermission.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getGroupPermission_GroupAdmin(), ecorePackage.getEBoolean(), "groupAdmin", null, 0, 1, GroupPermission.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Typesforcreate contains TypeForCreate objects. These are owned per permission, separate
        // from the AssetType objects held by a RepositoryConnection.
        initEReference(getGroupPermission_TypesForCreate(), this.getTypeForCreate(), null, "typesForCreate", null, 0, -1, GroupPermission.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(ratingItemEClass, RatingItem.class, "RatingItem", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getRatingItem_Rating(), ecorePackage.getEInt(), "rating", null, 0, 1, RatingItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getRatingItem_Anonymous(), ecorePackage.getEBoolean(), "anonymous", null, 0, 1, RatingItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getRatingItem_UserID(), ecorePackage.getEString(), "userID", null, 0, 1, RatingItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getRatingItem_Comments(), ecorePackage.getEString(), "comments", null, 0, 1, RatingItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getRatingItem_LastModifyDate(), ecorePackage.getELong(), "lastModifyDate", null, 0, 1, RatingItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(repositoryConnectionEClass, RepositoryConnection.class, "RepositoryConnection", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getRepositoryConnection_Url(), ecorePackage.getEString(), "url", null, 0, 1, RepositoryConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getRepositoryConnection_ServerPath(), ecorePackage.getEString(), "serverPath", null, 0, 1, RepositoryConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getRepositoryConnection_User(), this.getUserItem(), null, "user", null, 0, 1, RepositoryConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getRepositoryConnection_Name(), ecorePackage.getEString(), "name", null, 0, 1, RepositoryConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getRepositoryConnection_AnonymousLogin(), ecorePackage.getEBoolean(), "anonymousLogin", null, 0, 1, RepositoryConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getRepositoryConnection_Selected(), ecorePackage.getEBoolean(), "selected", null, 0, 1, RepositoryConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getRepositoryConnection_CachePasswordNeeded(), ecorePackage.getEBoolean(), "cachePasswordNeeded", null, 0, 1, RepositoryConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getRepositoryConnection_MyInformation(), this.getMyInformation(), null, "myInformation", null, 0, 1, RepositoryConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getRepositoryConnection_AssetRelationTypes(), this.getAssetRelationshipType(), null, "assetRelationTypes", null, 0, -1, RepositoryConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getRepositoryConnection_AssetTypes(), this.getAssetType(), null, "assetTypes", null, 0, -1, RepositoryConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getRepositoryConnection_CreateTeamspaces(), this.getTeamspace(), null, "createTeamspaces", null, 0, -1, RepositoryConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Both createTeamspaces and allTeamspaces are containment lists of Teamspace, and an EMF
        // object has only one container. Adding a Teamspace that already sits in createTeamspaces
        // to allTeamspaces moves it out of createTeamspaces rather than sharing it. To show the
        // same teamspace in both lists, keep two separate objects.
        initEReference(getRepositoryConnection_AllTeamspaces(), this.getTeamspace(), null, "allTeamspaces", null, 0, -1, RepositoryConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getRepositoryConnection_CategoryURIs(), this.getCategoryURI(), null, "categoryURIs", null, 0, -1, RepositoryConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Assetcache holds map entries keyed by string. Each entry owns its AssetCache, so
        // removing the entry removes the cached data with it.
        initEReference(getRepositoryConnection_AssetCache(), this.getEAssetToAssetCacheMapEntry(), null, "assetCache", null, 0, -1, RepositoryConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(repositoryStoreEClass, RepositoryStore.class, "RepositoryStore", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // RepositoryStore is the only class shown that contains RepositoryConnection objects.
        // Connections referenced from MyInformation and AssetInformation need to be held in this
        // list to be saved as part of the same model.
        initEReference(getRepositoryStore_AllRepositoryConnections(), this.getRepositoryConnection(), null, "allRepositoryConnections", null, 0, -1, RepositoryStore.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(tagItemEClass, TagItem.class, "TagItem", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getTagItem_Count(), ecorePackage.getEInt(), "count", null, 0, 1, TagItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getTagItem_FacetName(), ecorePackage.getEString(), "facetName", null, 0, 1, TagItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getTagItem_ItemName(), ecorePackage.getEString(), "itemName", null, 0, 1, TagItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getTagItem_Author(), this.getUserItem(), null, "author", null, 0, 1, TagItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(teamspaceEClass, Teamspace.class, "Teamspace", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getTeamspace_Id(), ecorePackage.getEInt(), "id", null, 0, 1, Teamspace.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getTeamspace_Name(), ecorePackage.getEString(), "name", null, 0, 1, Teamspace.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getTeamspace_Description(), ecorePackage.getEString(), "description", null, 0, 1, Teamspace.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Permissions belong to the teamspace, and each GroupPermission in turn owns its user and
        // its typesForCreate list.
        initEReference(getTeamspace_Permissions(), this.getGroupPermission(), null, "permissions", null, 0, -1, Teamspace.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        // This class is left without features on purpose: everything it holds comes from the
        // AssetType supertype added above. Adding a feature here places that feature after the
        // inherited ones.
        initEClass(typeForCreateEClass, TypeForCreate.class, "TypeForCreate", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

        initEClass(userItemEClass, UserItem.class, "UserItem", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getUserItem_Phone(), ecorePackage.getEString(), "phone", null, 0, 1, UserItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getUserItem_Email(), ecorePackage.getEString(), "email", null, 0, 1, UserItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getUserItem_Name(), ecorePackage.getEString(), "name", null, 0, 1, UserItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getUserItem_UID(), ecorePackage.getEString(), "uID", null, 0, 1, UserItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getUserItem_RepositoryUser(), ecorePackage.getEBoolean(), "repositoryUser", null, 0, 1, UserItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Feature name strings are what saved documents use to store values. "anoymous" here, and
        // names such as "iD", "uRI" and "uID", must stay exactly as written, or values stored
        // under the old names are no longer read.
        initEAttribute(getUserItem_Anoymous(), ecorePackage.getEBoolean(), "anoymous", null, 0, 1, UserItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getUserItem_Registered(), ecorePackage.getEBoolean(), "registered", null, 0, 1, UserItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // The password is typed by the package's own Cipher data type rather than EString,
        // although both use String as their instance class. Reading and writing its value goes
        // through the factory's conversion for Cipher, not the plain string conversion. Switching
        // this type changes how existing stored values are read.
        initEAttribute(getUserItem_Password(), this.getCipher(), "password", null, 0, 1, UserItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        // IAdaptable is modelled as an abstract interface with a non-generated instance class. The
        // factory cannot create instances of it. Classes that list it as a supertype above are
        // typed as the Eclipse runtime IAdaptable interface.
        initEClass(iAdaptableEClass, IAdaptable.class, "IAdaptable", IS_ABSTRACT, IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);

        initEClass(myInformationEClass, MyInformation.class, "MyInformation", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getMyInformation_TotalAssetsToReview(), ecorePackage.getEInt(), "totalAssetsToReview", null, 0, 1, MyInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getMyInformation_TotalRecentDownloads(), ecorePackage.getEInt(), "totalRecentDownloads", null, 0, 1, MyInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getMyInformation_TotalSubscriptions(), ecorePackage.getEInt(), "totalSubscriptions", null, 0, 1, MyInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getMyInformation_TotalTasks(), ecorePackage.getEInt(), "totalTasks", null, 0, 1, MyInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getMyInformation_TotalTags(), ecorePackage.getEInt(), "totalTags", null, 0, 1, MyInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getMyInformation_TotalRecentAssetsToReview(), ecorePackage.getEInt(), "totalRecentAssetsToReview", null, 0, 1, MyInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getMyInformation_TotalRecentUpdatedAssets(), ecorePackage.getEInt(), "totalRecentUpdatedAssets", null, 0, 1, MyInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getMyInformation_TagsFacet(), this.getFacet(), null, "tagsFacet", null, 0, 1, MyInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getMyInformation_Subscriptions(), this.getSubscription(), null, "subscriptions", null, 0, -1, MyInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getMyInformation_RecentDownload(), this.getRecentDownload(), null, "recentDownload", null, 0, -1, MyInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Recentassetstoreview and recentUpdatedAssets both contain AssetInformation. A single
        // object can be in only one of these lists; showing one asset in both needs two objects.
        initEReference(getMyInformation_RecentAssetsToReview(), this.getAssetInformation(), null, "recentAssetsToReview", null, 0, -1, MyInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getMyInformation_RecentUpdatedAssets(), this.getAssetInformation(), null, "recentUpdatedAssets", null, 0, -1, MyInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getMyInformation_RecentTasks(), this.getToDo(), null, "recentTasks", null, 0, -1, MyInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // This reference is not containment and has no opposite, which the null passed as its
        // third argument shows. Setting it does not change RepositoryConnection.myInformation, and
        // the connection must be held by some container in a resource, such as RepositoryStore,
        // for the reference to be written out when saving.
        initEReference(getMyInformation_RepositoryConnection(), this.getRepositoryConnection(), null, "repositoryConnection", null, 0, 1, MyInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(facetEClass, Facet.class, "Facet", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getFacet_DisplayName(), ecorePackage.getEString(), "displayName", null, 0, 1, Facet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getFacet_FacetName(), ecorePackage.getEString(), "facetName", null, 0, 1, Facet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getFacet_Items(), this.getFacetItem(), null, "items", null, 0, -1, Facet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(facetItemEClass, FacetItem.class, "FacetItem", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getFacetItem_DisplayName(), ecorePackage.getEString(), "displayName", null, 0, 1, FacetItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getFacetItem_FacetName(), ecorePackage.getEString(), "facetName", null, 0, 1, FacetItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getFacetItem_ItemName(), ecorePackage.getEString(), "itemName", null, 0, 1, FacetItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getFacetItem_Count(), ecorePackage.getEInt(), "count", null, 0, 1, FacetItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(subscriptionEClass, Subscription.class, "Subscription", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getSubscription_Name(), ecorePackage.getEString(), "name", null, 0, 1, Subscription.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getSubscription_Parameters(), ecorePackage.getEString(), "parameters", null, 0, 1, Subscription.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getSubscription_SubscriptionTypeID(), ecorePackage.getEInt(), "subscriptionTypeID", null, 0, 1, Subscription.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getSubscription_User(), this.getUserItem(), null, "user", null, 0, 1, Subscription.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getSubscription_CreatedTime(), ecorePackage.getELong(), "createdTime", null, 0, 1, Subscription.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getSubscription_LastRunTime(), ecorePackage.getELong(), "lastRunTime", null, 0, 1, Subscription.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(recentDownloadEClass, RecentDownload.class, "RecentDownload", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getRecentDownload_TimeStamp(), ecorePackage.getELong(), "timeStamp", null, 0, 1, RecentDownload.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // A RecentDownload owns its AssetInformation. The same object therefore cannot also be in
        // MyInformation.recentUpdatedAssets, because adding it there moves it.
        initEReference(getRecentDownload_AssetInformation(), this.getAssetInformation(), null, "assetInformation", null, 0, 1, RecentDownload.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(assetInformationEClass, AssetInformation.class, "AssetInformation", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getAssetInformation_Description(), ecorePackage.getEString(), "description", null, 0, 1, AssetInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetInformation_GroupName(), ecorePackage.getEString(), "groupName", null, 0, 1, AssetInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetInformation_Id(), ecorePackage.getEString(), "id", null, 0, 1, AssetInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetInformation_LastModified(), ecorePackage.getELong(), "lastModified", null, 0, 1, AssetInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetInformation_Name(), ecorePackage.getEString(), "name", null, 0, 1, AssetInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetInformation_ShortDescription(), ecorePackage.getEString(), "shortDescription", null, 0, 1, AssetInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetInformation_StateName(), ecorePackage.getEString(), "stateName", null, 0, 1, AssetInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetInformation_Version(), ecorePackage.getEString(), "version", null, 0, 1, AssetInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Averagerating is a double that reads 0.0 when never set. That cannot be told apart from
        // a real rating of zero.
        initEAttribute(getAssetInformation_AverageRating(), ecorePackage.getEDouble(), "averageRating", null, 0, 1, AssetInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetInformation_StateID(), ecorePackage.getEInt(), "stateID", null, 0, 1, AssetInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetInformation_TypeName(), ecorePackage.getEString(), "typeName", null, 0, 1, AssetInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // This is a plain cross reference back to a connection, like
        // MyInformation.repositoryConnection. It has no opposite, so nothing keeps it consistent
        // with the lists that contain this AssetInformation.
        initEReference(getAssetInformation_RepositoryConnection(), this.getRepositoryConnection(), null, "repositoryConnection", null, 0, 1, AssetInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(toDoEClass, ToDo.class, "ToDo", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getToDo_CompletedComment(), ecorePackage.getEString(), "completedComment", null, 0, 1, ToDo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getToDo_CompletedTime(), ecorePackage.getELong(), "completedTime", null, 0, 1, ToDo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getToDo_CreatedTime(), ecorePackage.getELong(), "createdTime", null, 0, 1, ToDo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getToDo_TargetUsers(), this.getUserItem(), null, "targetUsers", null, 0, -1, ToDo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getToDo_TodoLink(), ecorePackage.getEString(), "todoLink", null, 0, 1, ToDo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getToDo_TodoDescription(), ecorePackage.getEString(), "todoDescription", null, 0, 1, ToDo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getToDo_TodoOrigin(), this.getUserItem(), null, "todoOrigin", null, 0, 1, ToDo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getToDo_TodoType(), ecorePackage.getEInt(), "todoType", null, 0, 1, ToDo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        // An EClass whose instance class is Map.Entry and which has "key" and "value" features is
        // handled by EMF as a map entry. The assetCache feature of RepositoryConnection therefore
        // behaves as a map from String keys to AssetCache values. Putting a key that is already
        // present replaces that key's value instead of adding a second entry.
        initEClass(eAssetToAssetCacheMapEntryEClass, Map.Entry.class, "EAssetToAssetCacheMapEntry", !IS_ABSTRACT, !IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getEAssetToAssetCacheMapEntry_Key(), ecorePackage.getEString(), "key", null, 0, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // The map value is contained by the entry. Putting an AssetCache that already belongs to
        // another entry moves it there, and the old entry is left without a value.
        initEReference(getEAssetToAssetCacheMapEntry_Value(), this.getAssetCache(), null, "value", null, 0, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(assetCacheEClass, AssetCache.class, "AssetCache", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // Every cached list in AssetCache is containment. Replacing or removing the cache entry
        // drops permissions, tags, ratings, forums, metrics, owners and events with it.
        initEReference(getAssetCache_CachedPermissions(), this.getAssetPermissionItem(), null, "cachedPermissions", null, 0, -1, AssetCache.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getAssetCache_CachedTags(), this.getTagItem(), null, "cachedTags", null, 0, -1, AssetCache.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getAssetCache_CachedRatingItems(), this.getRatingItem(), null, "cachedRatingItems", null, 0, -1, AssetCache.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getAssetCache_CachedForums(), this.getForum(), null, "cachedForums", null, 0, -1, AssetCache.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetCache_SyncStatus(), this.getSyncStatus(), "syncStatus", null, 0, 1, AssetCache.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Artifactdetails is another string-keyed map, nested inside each AssetCache. Its entries
        // and their ArtifactDetail values are owned by the cache and go away with it.
        initEReference(getAssetCache_ArtifactDetails(), this.getEAssetToArtifactDetailMapEntry(), null, "artifactDetails", null, 0, -1, AssetCache.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetCache_ConnectionUserName(), ecorePackage.getEString(), "connectionUserName", null, 0, 1, AssetCache.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getAssetCache_CachedAssetMetrics(), this.getAssetMetric(), null, "cachedAssetMetrics", null, 0, -1, AssetCache.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Owners is a containment list of UserItem, like most references to UserItem in this
        // package. A UserItem held here cannot at the same time be the user of a
        // RepositoryConnection or the author of a TagItem; adding it there moves it.
        initEReference(getAssetCache_Owners(), this.getUserItem(), null, "owners", null, 0, -1, AssetCache.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getAssetCache_AssetEvents(), this.getAssetEvent(), null, "assetEvents", null, 0, -1, AssetCache.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetCache_SubmitStatus(), this.getSubmitStatus(), "submitStatus", null, 0, 1, AssetCache.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(eAssetToArtifactDetailMapEntryEClass, Map.Entry.class, "EAssetToArtifactDetailMapEntry", !IS_ABSTRACT, !IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getEAssetToArtifactDetailMapEntry_Key(), ecorePackage.getEString(), "key", null, 0, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getEAssetToArtifactDetailMapEntry_Value(), this.getArtifactDetail(), null, "value", null, 0, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(assetMetricEClass, AssetMetric.class, "AssetMetric", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // Rank is stored as a string, so ordering by it compares text, not numbers. For example,
        // "10" sorts before "9".
        initEAttribute(getAssetMetric_Rank(), ecorePackage.getEString(), "rank", null, 0, 1, AssetMetric.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetMetric_AverageDownloadForType(), ecorePackage.getEDouble(), "averageDownloadForType", null, 0, 1, AssetMetric.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetMetric_NumberOfAsset(), ecorePackage.getEInt(), "numberOfAsset", null, 0, 1, AssetMetric.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetMetric_SearchNumber(), ecorePackage.getEDouble(), "searchNumber", null, 0, 1, AssetMetric.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetMetric_ArtifactBrowseCount(), ecorePackage.getEInt(), "artifactBrowseCount", null, 0, 1, AssetMetric.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Creationtime and usageTime are strings, while the time fields of other classes are
        // longs. The two kinds cannot be compared without converting one of them.
        initEAttribute(getAssetMetric_CreationTime(), ecorePackage.getEString(), "creationTime", null, 0, 1, AssetMetric.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetMetric_DownloadCnt(), ecorePackage.getEInt(), "downloadCnt", null, 0, 1, AssetMetric.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetMetric_UniqueDownloadCnt(), ecorePackage.getEInt(), "uniqueDownloadCnt", null, 0, 1, AssetMetric.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetMetric_UsageTime(), ecorePackage.getEString(), "usageTime", null, 0, 1, AssetMetric.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getAssetMetric_SearchMetrics(), this.getAssetSearchMetric(), null, "searchMetrics", null, 0, -1, AssetMetric.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(assetSearchMetricEClass, AssetSearchMetric.class, "AssetSearchMetric", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // The same applies here: rank is text. Searchcount and downloadcount are ints, but
        // averageAssetType is a double.
        initEAttribute(getAssetSearchMetric_Rank(), ecorePackage.getEString(), "rank", null, 0, 1, AssetSearchMetric.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetSearchMetric_SearchCount(), ecorePackage.getEInt(), "searchCount", null, 0, 1, AssetSearchMetric.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetSearchMetric_DownloadCount(), ecorePackage.getEInt(), "downloadCount", null, 0, 1, AssetSearchMetric.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetSearchMetric_AverageAssetType(), ecorePackage.getEDouble(), "averageAssetType", null, 0, 1, AssetSearchMetric.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetSearchMetric_Terms(), ecorePackage.getEString(), "terms", null, 0, 1, AssetSearchMetric.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // This is the only multi-valued attribute in the package (upper bound -1). Being
        // IS_UNIQUE, adding a string equal to one already in the list leaves the list unchanged,
        // so each facet string appears at most once.
        initEAttribute(getAssetSearchMetric_Facets(), ecorePackage.getEString(), "facets", null, 0, -1, AssetSearchMetric.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(forumEClass, Forum.class, "Forum", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getForum_Id(), ecorePackage.getEInt(), "id", null, 0, 1, Forum.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // A forum owns its topics, and each topic owns its posts. Deleting a forum from
        // cachedForums removes the whole discussion tree beneath it.
        initEReference(getForum_DiscussionTopics(), this.getDiscussionTopicItem(), null, "discussionTopics", null, 0, -1, Forum.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getForum_Title(), ecorePackage.getEString(), "title", null, 0, 1, Forum.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getForum_CreatedTime(), ecorePackage.getELong(), "createdTime", null, 0, 1, Forum.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getForum_Creator(), this.getUserItem(), null, "creator", null, 0, 1, Forum.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getForum_Description(), ecorePackage.getEString(), "description", null, 0, 1, Forum.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(assetEventEClass, AssetEvent.class, "AssetEvent", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getAssetEvent_ShortDescription(), ecorePackage.getEString(), "shortDescription", null, 0, 1, AssetEvent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getAssetEvent_User(), this.getUserItem(), null, "user", null, 0, 1, AssetEvent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetEvent_Description(), ecorePackage.getEString(), "description", null, 0, 1, AssetEvent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetEvent_CreatedTime(), ecorePackage.getELong(), "createdTime", null, 0, 1, AssetEvent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetEvent_Category(), ecorePackage.getEString(), "category", null, 0, 1, AssetEvent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetEvent_Title(), ecorePackage.getEString(), "title", null, 0, 1, AssetEvent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        // Initialize enums and add enum literals
        initEEnum(syncStatusEEnum, SyncStatus.class, "SyncStatus");
        // Because syncStatus declares no default literal, EMF uses the first literal added to this
        // enum as its default. An AssetCache whose status was never set reads as UNKNOWN, and
        // moving another literal above this line changes what every fresh cache reports.
        addEEnumLiteral(syncStatusEEnum, SyncStatus.UNKNOWN_LITERAL);
        addEEnumLiteral(syncStatusEEnum, SyncStatus.NEW_LITERAL);
        addEEnumLiteral(syncStatusEEnum, SyncStatus.LOCALLY_MODIFIED_LITERAL);
        // This is the last of four literals. New literals appended here leave UNKNOWN as the
        // default, because only the first literal decides the default.
        addEEnumLiteral(syncStatusEEnum, SyncStatus.IN_SYNCH_LITERAL);

        // The same rule applies to submitStatus: with no default literal given, a new AssetCache
        // reads as NEW. Reordering these calls changes that default.
        initEEnum(submitStatusEEnum, SubmitStatus.class, "SubmitStatus");
        addEEnumLiteral(submitStatusEEnum, SubmitStatus.NEW_LITERAL);
        addEEnumLiteral(submitStatusEEnum, SubmitStatus.SUBMITTED_LITERAL);
        // This is the last SubmitStatus literal. Appending more literals after it keeps NEW as the
        // default.
        addEEnumLiteral(submitStatusEEnum, SubmitStatus.DOWNLOADED_LITERAL);

        // Initialize data types
        initEDataType(cipherEDataType, String.class, "Cipher", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);

        // Create resource
        createResource("http:///com/ibm/ram/rich/ui/extension/core/wsmodel.ecore");
    }

} //WsmodelPackageImpl
