package com.ibm.ram.rich.ui.extension.core.wsmodel.impl;

import com.ibm.ram.defaultprofile.DefaultprofilePackage;
import com.ibm.ram.rich.ui.extension.core.wsmodel.WsmodelFactory;
import com.ibm.ram.rich.ui.extension.core.wsmodel.WsmodelPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Ecore package for the wsmodel classes. Each feature getter reads a fixed position in its class's
 * feature list, so those positions must match the order in which the features were added to the
 * class.
 */
public class WsmodelPackageImpl extends EPackageImpl implements WsmodelPackage {
  /**
   * All classifier fields stay null until init() builds the contents. Calling a feature getter
   * before that throws NullPointerException.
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
   * Private, so instances are created only through init(). The namespace URI passed here is the
   * same key used for the registry lookups in init().
   */
  private WsmodelPackageImpl() {
    super("http:///com/ibm/ram/rich/ui/extension/core/wsmodel.ecore", WsmodelFactory.eINSTANCE);
  }

  private static boolean isInited = false;

  // Registers and builds the package once; later calls return the registered instance.
  public static WsmodelPackage init() {
    // Every call after the first one returns whatever the registry holds for the URI, without
    // rebuilding anything.
    if (isInited) {
      return (WsmodelPackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/ram/rich/ui/extension/core/wsmodel.ecore");
    }
    // Reuses an instance already in the global registry under this namespace URI only if it is
    // this implementation class. Otherwise it builds a new one, which the EMF constructor
    // registers under the same URI.
    WsmodelPackageImpl theWsmodelPackage = (WsmodelPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/ram/rich/ui/extension/core/wsmodel.ecore") instanceof WsmodelPackageImpl
        ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/ram/rich/ui/extension/core/wsmodel.ecore")
        : new WsmodelPackageImpl());
    // Set before the contents are built. A nested call to init() during construction then returns
    // the registry entry instead of building a second package.
    isInited = true;
    // Forces the default profile package to initialize first, so its classes exist before this
    // package's features refer to them.
    DefaultprofilePackage.eINSTANCE.eClass();
    // Creation must run before initialization, because initialization sets types and supertypes on
    // the classes and features that creation allocated.
    theWsmodelPackage.createPackageContents();
    theWsmodelPackage.initializePackageContents();
    // After freezing, the package structure is treated as fixed. Any structural change has to
    // happen before this line.
    theWsmodelPackage.freeze();
    return theWsmodelPackage;
  }

  public EClass getAssetFileObject() {
    return assetFileObjectEClass;
  }

  /**
   * Cast to EReference. If the feature at index 0 were an attribute, this would throw
   * ClassCastException; the same holds for every cast below.
   */
  public EReference getAssetFileObject_AssetManifest() {
    return (EReference)assetFileObjectEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getAssetFileObject_TeamspaceId() {
    return (EAttribute)assetFileObjectEClass.getEStructuralFeatures().get(1);
  }

  /**
   * Index 4, not 2. This attribute comes last in the class's feature list, even though it is
   * declared before the URI and partial attributes.
   */
  public EAttribute getAssetFileObject_LastKnownServerVersion() {
    return (EAttribute)assetFileObjectEClass.getEStructuralFeatures().get(4);
  }

  public EAttribute getAssetFileObject_RepositoryConnectionURI() {
    return (EAttribute)assetFileObjectEClass.getEStructuralFeatures().get(2);
  }

  public EAttribute getAssetFileObject_Partial() {
    return (EAttribute)assetFileObjectEClass.getEStructuralFeatures().get(3);
  }

  public EClass getAssetPermissionItem() {
    return assetPermissionItemEClass;
  }

  public EAttribute getAssetPermissionItem_ID() {
    return (EAttribute)assetPermissionItemEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getAssetPermissionItem_Version() {
    return (EAttribute)assetPermissionItemEClass.getEStructuralFeatures().get(1);
  }

  /**
   * The value reference follows the two attributes at 0 and 1.
   */
  public EReference getAssetPermissionItem_Permissionvalue() {
    return (EReference)assetPermissionItemEClass.getEStructuralFeatures().get(2);
  }

  public EClass getAssetPermissionValue() {
    return assetPermissionValueEClass;
  }

  /**
   * The seven permission flags occupy indexes 0 to 6 in this order. Adding a flag in the middle
   * shifts every later getter.
   */
  public EAttribute getAssetPermissionValue_AddArtifactAllowed() {
    return (EAttribute)assetPermissionValueEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getAssetPermissionValue_BrowseArtifactsAllowed() {
    return (EAttribute)assetPermissionValueEClass.getEStructuralFeatures().get(1);
  }

  public EAttribute getAssetPermissionValue_DeleteAssetAllowed() {
    return (EAttribute)assetPermissionValueEClass.getEStructuralFeatures().get(2);
  }

  public EAttribute getAssetPermissionValue_DownloadAssetAllowed() {
    return (EAttribute)assetPermissionValueEClass.getEStructuralFeatures().get(3);
  }

  public EAttribute getAssetPermissionValue_ReadAssetDetailAllowed() {
    return (EAttribute)assetPermissionValueEClass.getEStructuralFeatures().get(4);
  }

  public EAttribute getAssetPermissionValue_ReviewAssetAllowed() {
    return (EAttribute)assetPermissionValueEClass.getEStructuralFeatures().get(5);
  }

  public EAttribute getAssetPermissionValue_SubscribeAssetAllowed() {
    return (EAttribute)assetPermissionValueEClass.getEStructuralFeatures().get(6);
  }

  public EClass getAssetRelationshipType() {
    return assetRelationshipTypeEClass;
  }

  public EAttribute getAssetRelationshipType_DisplayName() {
    return (EAttribute)assetRelationshipTypeEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getAssetRelationshipType_Name() {
    return (EAttribute)assetRelationshipTypeEClass.getEStructuralFeatures().get(1);
  }

  public EAttribute getAssetRelationshipType_PreferredEnd() {
    return (EAttribute)assetRelationshipTypeEClass.getEStructuralFeatures().get(2);
  }

  /**
   * Last of four attributes, indexes 0 to 3.
   */
  public EAttribute getAssetRelationshipType_ReverseName() {
    return (EAttribute)assetRelationshipTypeEClass.getEStructuralFeatures().get(3);
  }

  public EClass getAssetType() {
    return assetTypeEClass;
  }

  public EAttribute getAssetType_Description() {
    return (EAttribute)assetTypeEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getAssetType_Id() {
    return (EAttribute)assetTypeEClass.getEStructuralFeatures().get(1);
  }

  public EAttribute getAssetType_Name() {
    return (EAttribute)assetTypeEClass.getEStructuralFeatures().get(2);
  }

  public EAttribute getAssetType_Uri() {
    return (EAttribute)assetTypeEClass.getEStructuralFeatures().get(3);
  }

  /**
   * Last of five attributes, indexes 0 to 4.
   */
  public EAttribute getAssetType_Configuration() {
    return (EAttribute)assetTypeEClass.getEStructuralFeatures().get(4);
  }

  public EClass getCategoryURI() {
    return categoryURIEClass;
  }

  /**
   * The class holds a single feature, at index 0.
   */
  public EAttribute getCategoryURI_URI() {
    return (EAttribute)categoryURIEClass.getEStructuralFeatures().get(0);
  }

  public EClass getDiscussionPostItem() {
    return discussionPostItemEClass;
  }

  public EAttribute getDiscussionPostItem_Comment() {
    return (EAttribute)discussionPostItemEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getDiscussionPostItem_DiscussionTopicID() {
    return (EAttribute)discussionPostItemEClass.getEStructuralFeatures().get(1);
  }

  public EAttribute getDiscussionPostItem_ID() {
    return (EAttribute)discussionPostItemEClass.getEStructuralFeatures().get(2);
  }

  public EAttribute getDiscussionPostItem_Timestamp() {
    return (EAttribute)discussionPostItemEClass.getEStructuralFeatures().get(3);
  }

  /**
   * A reference at index 4, after the four attributes at 0 to 3.
   */
  public EReference getDiscussionPostItem_UserItem() {
    return (EReference)discussionPostItemEClass.getEStructuralFeatures().get(4);
  }

  public EClass getDiscussionTopicItem() {
    return discussionTopicItemEClass;
  }

  public EAttribute getDiscussionTopicItem_Comment() {
    return (EAttribute)discussionTopicItemEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getDiscussionTopicItem_LastUpdated() {
    return (EAttribute)discussionTopicItemEClass.getEStructuralFeatures().get(1);
  }

  public EAttribute getDiscussionTopicItem_ID() {
    return (EAttribute)discussionTopicItemEClass.getEStructuralFeatures().get(2);
  }

  public EAttribute getDiscussionTopicItem_Timestamp() {
    return (EAttribute)discussionTopicItemEClass.getEStructuralFeatures().get(3);
  }

  public EReference getDiscussionTopicItem_UserItem() {
    return (EReference)discussionTopicItemEClass.getEStructuralFeatures().get(4);
  }

  /**
   * Index 5 is a reference between the user reference at 4 and the title attribute at 6.
   */
  public EReference getDiscussionTopicItem_DiscussionPosts() {
    return (EReference)discussionTopicItemEClass.getEStructuralFeatures().get(5);
  }

  /**
   * The title sits at the last index, 6, after the discussion posts reference.
   */
  public EAttribute getDiscussionTopicItem_TopicTitle() {
    return (EAttribute)discussionTopicItemEClass.getEStructuralFeatures().get(6);
  }

  public EClass getGroupPermission() {
    return groupPermissionEClass;
  }

  public EAttribute getGroupPermission_GroupID() {
    return (EAttribute)groupPermissionEClass.getEStructuralFeatures().get(0);
  }

  /**
   * Attributes and references interleave here: 0 attribute, 1 reference, 2 and 3 attributes, 4
   * reference.
   */
  public EReference getGroupPermission_User() {
    return (EReference)groupPermissionEClass.getEStructuralFeatures().get(1);
  }

  public EAttribute getGroupPermission_CreateAssetAllowed() {
    return (EAttribute)groupPermissionEClass.getEStructuralFeatures().get(2);
  }

  public EAttribute getGroupPermission_GroupAdmin() {
    return (EAttribute)groupPermissionEClass.getEStructuralFeatures().get(3);
  }

  public EReference getGroupPermission_TypesForCreate() {
    return (EReference)groupPermissionEClass.getEStructuralFeatures().get(4);
  }

  public EClass getRatingItem() {
    return ratingItemEClass;
  }

  /**
   * Five attributes at 0 to 4, read in method order.
   */
  public EAttribute getRatingItem_Rating() {
    return (EAttribute)ratingItemEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getRatingItem_Anonymous() {
    return (EAttribute)ratingItemEClass.getEStructuralFeatures().get(1);
  }

  public EAttribute getRatingItem_UserID() {
    return (EAttribute)ratingItemEClass.getEStructuralFeatures().get(2);
  }

  public EAttribute getRatingItem_Comments() {
    return (EAttribute)ratingItemEClass.getEStructuralFeatures().get(3);
  }

  public EAttribute getRatingItem_LastModifyDate() {
    return (EAttribute)ratingItemEClass.getEStructuralFeatures().get(4);
  }

  public EClass getRepositoryConnection() {
    return repositoryConnectionEClass;
  }

  public EAttribute getRepositoryConnection_Url() {
    return (EAttribute)repositoryConnectionEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getRepositoryConnection_ServerPath() {
    return (EAttribute)repositoryConnectionEClass.getEStructuralFeatures().get(1);
  }

  /**
   * Index 2 is a reference between the URL and path attributes (0, 1) and the name attribute (3).
   */
  public EReference getRepositoryConnection_User() {
    return (EReference)repositoryConnectionEClass.getEStructuralFeatures().get(2);
  }

  public EAttribute getRepositoryConnection_Name() {
    return (EAttribute)repositoryConnectionEClass.getEStructuralFeatures().get(3);
  }

  public EAttribute getRepositoryConnection_AnonymousLogin() {
    return (EAttribute)repositoryConnectionEClass.getEStructuralFeatures().get(4);
  }

  public EAttribute getRepositoryConnection_Selected() {
    return (EAttribute)repositoryConnectionEClass.getEStructuralFeatures().get(5);
  }

  public EAttribute getRepositoryConnection_CachePasswordNeeded() {
    return (EAttribute)repositoryConnectionEClass.getEStructuralFeatures().get(6);
  }

  /**
   * References of this class occupy indexes 8 to 13, following the my-information reference at 7.
   */
  public EReference getRepositoryConnection_AssetRelationTypes() {
    return (EReference)repositoryConnectionEClass.getEStructuralFeatures().get(8);
  }

  public EReference getRepositoryConnection_AssetTypes() {
    return (EReference)repositoryConnectionEClass.getEStructuralFeatures().get(9);
  }

  public EReference getRepositoryConnection_CreateTeamspaces() {
    return (EReference)repositoryConnectionEClass.getEStructuralFeatures().get(10);
  }

  public EReference getRepositoryConnection_AllTeamspaces() {
    return (EReference)repositoryConnectionEClass.getEStructuralFeatures().get(11);
  }

  public EReference getRepositoryConnection_CategoryURIs() {
    return (EReference)repositoryConnectionEClass.getEStructuralFeatures().get(12);
  }

  public EReference getRepositoryConnection_AssetCache() {
    return (EReference)repositoryConnectionEClass.getEStructuralFeatures().get(13);
  }

  /**
   * Index 7 falls between the cache-password attribute (6) and the reference list that starts at
   * 8. Inserting a feature before position 7 shifts every reference getter of this class.
   */
  public EReference getRepositoryConnection_MyInformation() {
    return (EReference)repositoryConnectionEClass.getEStructuralFeatures().get(7);
  }

  public EClass getRepositoryStore() {
    return repositoryStoreEClass;
  }

  /**
   * The store holds a single feature, at index 0.
   */
  public EReference getRepositoryStore_AllRepositoryConnections() {
    return (EReference)repositoryStoreEClass.getEStructuralFeatures().get(0);
  }

  public EClass getTagItem() {
    return tagItemEClass;
  }

  /**
   * The count attribute comes first, before the two name attributes.
   */
  public EAttribute getTagItem_Count() {
    return (EAttribute)tagItemEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getTagItem_FacetName() {
    return (EAttribute)tagItemEClass.getEStructuralFeatures().get(1);
  }

  public EAttribute getTagItem_ItemName() {
    return (EAttribute)tagItemEClass.getEStructuralFeatures().get(2);
  }

  /**
   * A reference at the last index, after three attributes.
   */
  public EReference getTagItem_Author() {
    return (EReference)tagItemEClass.getEStructuralFeatures().get(3);
  }

  public EClass getTeamspace() {
    return teamspaceEClass;
  }

  public EAttribute getTeamspace_Id() {
    return (EAttribute)teamspaceEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getTeamspace_Name() {
    return (EAttribute)teamspaceEClass.getEStructuralFeatures().get(1);
  }

  public EAttribute getTeamspace_Description() {
    return (EAttribute)teamspaceEClass.getEStructuralFeatures().get(2);
  }

  /**
   * A reference at index 3, after the three attributes at 0 to 2.
   */
  public EReference getTeamspace_Permissions() {
    return (EReference)teamspaceEClass.getEStructuralFeatures().get(3);
  }

  /**
   * Only the classifier is returned. No feature getter exists for this class.
   */
  public EClass getTypeForCreate() {
    return typeForCreateEClass;
  }

  public EClass getUserItem() {
    return userItemEClass;
  }

  public EAttribute getUserItem_Phone() {
    return (EAttribute)userItemEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getUserItem_Email() {
    return (EAttribute)userItemEClass.getEStructuralFeatures().get(1);
  }

  public EAttribute getUserItem_Name() {
    return (EAttribute)userItemEClass.getEStructuralFeatures().get(2);
  }

  public EAttribute getUserItem_UID() {
    return (EAttribute)userItemEClass.getEStructuralFeatures().get(3);
  }

  /**
   * The user class keeps its eight attributes at 0 to 7 in this method order.
   */
  public EAttribute getUserItem_RepositoryUser() {
    return (EAttribute)userItemEClass.getEStructuralFeatures().get(4);
  }

  public EAttribute getUserItem_Anoymous() {
    return (EAttribute)userItemEClass.getEStructuralFeatures().get(5);
  }

  public EAttribute getUserItem_Registered() {
    return (EAttribute)userItemEClass.getEStructuralFeatures().get(6);
  }

  public EAttribute getUserItem_Password() {
    return (EAttribute)userItemEClass.getEStructuralFeatures().get(7);
  }

  /**
   * Only the classifier is returned. No feature getter exists for this class.
   */
  public EClass getIAdaptable() {
    return iAdaptableEClass;
  }

  public EClass getMyInformation() {
    return myInformationEClass;
  }

  public EAttribute getMyInformation_TotalAssetsToReview() {
    return (EAttribute)myInformationEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getMyInformation_TotalRecentDownloads() {
    return (EAttribute)myInformationEClass.getEStructuralFeatures().get(1);
  }

  public EAttribute getMyInformation_TotalSubscriptions() {
    return (EAttribute)myInformationEClass.getEStructuralFeatures().get(2);
  }

  public EAttribute getMyInformation_TotalTasks() {
    return (EAttribute)myInformationEClass.getEStructuralFeatures().get(3);
  }

  /**
   * Index 7 puts this reference after the seven count attributes at 0 to 6. The remaining
   * references follow at 8 to 13.
   */
  public EReference getMyInformation_TagsFacet() {
    return (EReference)myInformationEClass.getEStructuralFeatures().get(7);
  }

  /**
   * Index 4, between the total-tasks attribute (3) and the recent-assets-to-review count (5).
   */
  public EAttribute getMyInformation_TotalTags() {
    return (EAttribute)myInformationEClass.getEStructuralFeatures().get(4);
  }

  public EAttribute getMyInformation_TotalRecentAssetsToReview() {
    return (EAttribute)myInformationEClass.getEStructuralFeatures().get(5);
  }

  public EAttribute getMyInformation_TotalRecentUpdatedAssets() {
    return (EAttribute)myInformationEClass.getEStructuralFeatures().get(6);
  }

  public EReference getMyInformation_Subscriptions() {
    return (EReference)myInformationEClass.getEStructuralFeatures().get(8);
  }

  public EReference getMyInformation_RecentDownload() {
    return (EReference)myInformationEClass.getEStructuralFeatures().get(9);
  }

  public EReference getMyInformation_RecentAssetsToReview() {
    return (EReference)myInformationEClass.getEStructuralFeatures().get(10);
  }

  public EReference getMyInformation_RecentUpdatedAssets() {
    return (EReference)myInformationEClass.getEStructuralFeatures().get(11);
  }

  public EReference getMyInformation_RecentTasks() {
    return (EReference)myInformationEClass.getEStructuralFeatures().get(12);
  }

  public EReference getMyInformation_RepositoryConnection() {
    return (EReference)myInformationEClass.getEStructuralFeatures().get(13);
  }

  public EClass getFacet() {
    return facetEClass;
  }

  public EAttribute getFacet_DisplayName() {
    return (EAttribute)facetEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getFacet_FacetName() {
    return (EAttribute)facetEClass.getEStructuralFeatures().get(1);
  }

  /**
   * A reference at index 2, after the two name attributes.
   */
  public EReference getFacet_Items() {
    return (EReference)facetEClass.getEStructuralFeatures().get(2);
  }

  public EClass getFacetItem() {
    return facetItemEClass;
  }

  public EAttribute getFacetItem_DisplayName() {
    return (EAttribute)facetItemEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getFacetItem_FacetName() {
    return (EAttribute)facetItemEClass.getEStructuralFeatures().get(1);
  }

  public EAttribute getFacetItem_ItemName() {
    return (EAttribute)facetItemEClass.getEStructuralFeatures().get(2);
  }

  /**
   * Index 3, after the three name attributes.
   */
  public EAttribute getFacetItem_Count() {
    return (EAttribute)facetItemEClass.getEStructuralFeatures().get(3);
  }

  public EClass getSubscription() {
    return subscriptionEClass;
  }

  public EAttribute getSubscription_Name() {
    return (EAttribute)subscriptionEClass.getEStructuralFeatures().get(0);
  }

  /**
   * Index 1, directly after the name attribute.
   */
  public EAttribute getSubscription_Parameters() {
    return (EAttribute)subscriptionEClass.getEStructuralFeatures().get(1);
  }

  public EAttribute getSubscription_SubscriptionTypeID() {
    return (EAttribute)subscriptionEClass.getEStructuralFeatures().get(2);
  }

  /**
   * Index 3 is a reference set between attributes. The timestamps continue at 4 and 5.
   */
  public EReference getSubscription_User() {
    return (EReference)subscriptionEClass.getEStructuralFeatures().get(3);
  }

  public EAttribute getSubscription_CreatedTime() {
    return (EAttribute)subscriptionEClass.getEStructuralFeatures().get(4);
  }

  public EAttribute getSubscription_LastRunTime() {
    return (EAttribute)subscriptionEClass.getEStructuralFeatures().get(5);
  }

  public EClass getRecentDownload() {
    return recentDownloadEClass;
  }

  public EAttribute getRecentDownload_TimeStamp() {
    return (EAttribute)recentDownloadEClass.getEStructuralFeatures().get(0);
  }

  /**
   * The class has two features: the timestamp attribute at 0 and this reference at 1.
   */
  public EReference getRecentDownload_AssetInformation() {
    return (EReference)recentDownloadEClass.getEStructuralFeatures().get(1);
  }

  public EClass getAssetInformation() {
    return assetInformationEClass;
  }

  public EAttribute getAssetInformation_Description() {
    return (EAttribute)assetInformationEClass.getEStructuralFeatures().get(0);
  }

  /**
   * Index 1, directly after the description attribute.
   */
  public EAttribute getAssetInformation_GroupName() {
    return (EAttribute)assetInformationEClass.getEStructuralFeatures().get(1);
  }

  public EAttribute getAssetInformation_Id() {
    return (EAttribute)assetInformationEClass.getEStructuralFeatures().get(2);
  }

  public EAttribute getAssetInformation_LastModified() {
    return (EAttribute)assetInformationEClass.getEStructuralFeatures().get(3);
  }

  public EAttribute getAssetInformation_Name() {
    return (EAttribute)assetInformationEClass.getEStructuralFeatures().get(4);
  }

  public EAttribute getAssetInformation_ShortDescription() {
    return (EAttribute)assetInformationEClass.getEStructuralFeatures().get(5);
  }

  public EAttribute getAssetInformation_StateName() {
    return (EAttribute)assetInformationEClass.getEStructuralFeatures().get(6);
  }

  public EAttribute getAssetInformation_Version() {
    return (EAttribute)assetInformationEClass.getEStructuralFeatures().get(7);
  }

  public EAttribute getAssetInformation_AverageRating() {
    return (EAttribute)assetInformationEClass.getEStructuralFeatures().get(8);
  }

  /**
   * Last of ten attributes, indexes 0 to 9, all read as EAttribute.
   */
  public EAttribute getAssetInformation_StateID() {
    return (EAttribute)assetInformationEClass.getEStructuralFeatures().get(9);
  }

} //WsmodelPackageImpl
