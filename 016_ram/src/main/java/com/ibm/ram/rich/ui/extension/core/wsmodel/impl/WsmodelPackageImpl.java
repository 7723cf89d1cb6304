/*
 * Builds and serves the Ecore meta-model of the wsmodel package: thirty-two classes, two enums and
 * one data type, which EMF uses to create, reflect on and serialize the model's objects. init()
 * returns the single registered instance and builds it in two phases. createPackageContents()
 * makes the classifiers and their empty features in a fixed order. initializePackageContents()
 * then names and types everything, links supertypes and references, adds enum literals and creates
 * the package's resource, after which the package is frozen. The getters hand out those objects,
 * either from fields or by fixed position in each class's feature list, so they only work after
 * the first phase and depend on the order it uses.
 */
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
import java.util.Map;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EPackage.Registry;

/**
 * Extends EPackageImpl, whose protected helpers (createEClass, createEAttribute, initEClass,
 * initEReference and the rest) do the building. This class only fixes what is built and in what
 * order, and exposes the results through the package interface.
 */
public class WsmodelPackageImpl extends EPackageImpl implements WsmodelPackage {
  /**
   * Classifier handles assigned in createPackageContents(). Each one stays null until then, so a
   * getter called earlier returns null, and a feature getter throws a NullPointerException when it
   * reaches into the feature list.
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
  /**
   * Represents the platform's IAdaptable interface inside the model. It has no features and is
   * only used as a supertype by six of the classes below.
   */
  private EClass iAdaptableEClass = null;
  private EClass myInformationEClass = null;
  private EClass facetEClass = null;
  private EClass facetItemEClass = null;
  private EClass subscriptionEClass = null;
  private EClass recentDownloadEClass = null;
  private EClass assetInformationEClass = null;
  private EClass toDoEClass = null;
  /**
   * Map-entry class. Its instance class is Map.Entry and its two features are named key and value,
   * so EMF treats a many-valued reference to it as a string-keyed map rather than a plain list.
   */
  private EClass eAssetToAssetCacheMapEntryEClass = null;
  private EClass assetCacheEClass = null;
  private EClass artifactDetailEClass = null;
  private EClass eAssetToArtifactDetailMapEntryEClass = null;
  private EClass assetMetricEClass = null;
  private EClass assetSearchMetricEClass = null;
  private EClass forumEClass = null;
  private EClass assetEventEClass = null;
  /**
   * Enum classifiers whose literals are added in initializePackageContents(). The order of those
   * literals also decides the default value of any attribute typed by the enum.
   */
  private EEnum syncStatusEEnum = null;
  private EEnum submitStatusEEnum = null;
  /**
   * Data type that serves as the type of UserItem's password attribute; its instance class is
   * String.
   */
  private EDataType cipherEDataType = null;

  /**
   * Private, so instances come only through init(). The EPackageImpl constructor that takes a URI
   * and a factory registers the new package in the global EPackage registry under that namespace
   * URI. That registration is what init() finds on later calls.
   */
  private WsmodelPackageImpl() {
    super("http:///com/ibm/ram/rich/ui/extension/core/wsmodel.ecore", WsmodelFactory.eINSTANCE);
  }

  /**
   * Static, so it is shared by every caller of init() in this class loader. It is set before the
   * build steps run, not after them.
   */
  private static boolean isInited = false;

  // Registers and builds the package once; later calls return the registered instance.
  public static WsmodelPackage init() {
    // On a repeat call, the registry lookup returns the instance that the constructor registered,
    // and nothing is rebuilt.
    if (isInited) {
      return (WsmodelPackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/ram/rich/ui/extension/core/wsmodel.ecore");
    }
    // Reuses a WsmodelPackageImpl that is already registered under the namespace URI. If the
    // registry holds nothing there, or holds some other kind of entry such as a descriptor, a new
    // instance is constructed, and its constructor puts itself into the registry in place of that
    // entry.
    WsmodelPackageImpl theWsmodelPackage = (WsmodelPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/ram/rich/ui/extension/core/wsmodel.ecore") instanceof WsmodelPackageImpl
        ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/ram/rich/ui/extension/core/wsmodel.ecore")
        : new WsmodelPackageImpl());
    // Set before building, so a nested init() call made while the contents below are being created
    // returns the registry entry instead of starting a second build of the same package.
    isInited = true;
    // Touching the dependent package's instance makes sure it is loaded and registered before
    // initializePackageContents() looks it up by namespace URI to type the assetManifest
    // reference. If that lookup returned null, the later getAsset() call on it would throw.
    DefaultprofilePackage.eINSTANCE.eClass();
    // The order matters. initializePackageContents() reaches every feature through the getters,
    // and they index into feature lists that only createPackageContents() fills. Swapping these
    // two calls would throw on the first getter.
    theWsmodelPackage.createPackageContents();
    theWsmodelPackage.initializePackageContents();
    // Freezing comes only after both build phases, so it covers the fully built model, including
    // supertypes, types and enum literals.
    theWsmodelPackage.freeze();
    return theWsmodelPackage;
  }

  /**
   * Class getters like this one just return the field set in createPackageContents(). They need no
   * index and cannot disagree with creation order.
   */
  public EClass getAssetFileObject() {
    return assetFileObjectEClass;
  }

  /**
   * Each feature getter returns the entry at a fixed index in the owner's own feature list, and
   * that index equals the feature ID passed to createEReference or createEAttribute. The cast has
   * to match which of the two calls made that index; here index 0 was made by createEReference, so
   * the EReference cast holds.
   */
  public EReference getAssetFileObject_AssetManifest() {
    return (EReference)assetFileObjectEClass.getEStructuralFeatures().get(0);
  }

  /**
   * teamspaceId sits at index 1, right after the single reference. It is typed EInt with no
   * default literal, so an unset value reads as 0.
   */
  public EAttribute getAssetFileObject_TeamspaceId() {
    return (EAttribute)assetFileObjectEClass.getEStructuralFeatures().get(1);
  }

  /**
   * Index 4, not 2: the getters are not listed in index order. createPackageContents() made
   * reference 0 and then attributes 1 to 4, and initializePackageContents() names the attribute at
   * 4 lastKnownServerVersion, so the position still matches.
   */
  public EAttribute getAssetFileObject_LastKnownServerVersion() {
    return (EAttribute)assetFileObjectEClass.getEStructuralFeatures().get(4);
  }

  /**
   * Index 2 holds repositoryConnectionURI, a plain EString attribute with no default literal, so
   * it reads as null until set.
   */
  public EAttribute getAssetFileObject_RepositoryConnectionURI() {
    return (EAttribute)assetFileObjectEClass.getEStructuralFeatures().get(2);
  }

  /**
   * partial, at index 3, is an EBoolean. Without a default literal it reads false on a new object.
   */
  public EAttribute getAssetFileObject_Partial() {
    return (EAttribute)assetFileObjectEClass.getEStructuralFeatures().get(3);
  }

  public EClass getAssetPermissionItem() {
    return assetPermissionItemEClass;
  }

  /**
   * The attribute at index 0 is registered under the name iD, not the getter's spelling.
   * Serialized data uses the registered name, so renaming it changes which stored values are read
   * back.
   */
  public EAttribute getAssetPermissionItem_ID() {
    return (EAttribute)assetPermissionItemEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getAssetPermissionItem_Version() {
    return (EAttribute)assetPermissionItemEClass.getEStructuralFeatures().get(1);
  }

  /**
   * Reference at index 2, after the two attributes. It contains one AssetPermissionValue, so that
   * value object is owned by, and saved with, its AssetPermissionItem.
   */
  public EReference getAssetPermissionItem_Permissionvalue() {
    return (EReference)assetPermissionItemEClass.getEStructuralFeatures().get(2);
  }

  public EClass getAssetPermissionValue() {
    return assetPermissionValueEClass;
  }

  /**
   * AssetPermissionValue holds seven EBoolean flags at indices 0 to 6, in the same order as their
   * getters. Each reads false until it is set.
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

  /**
   * AssetRelationshipType has three EString features and one EBoolean (preferredEnd, index 2),
   * interleaved in index order 0 to 3.
   */
  public EAttribute getAssetRelationshipType_DisplayName() {
    return (EAttribute)assetRelationshipTypeEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getAssetRelationshipType_Name() {
    return (EAttribute)assetRelationshipTypeEClass.getEStructuralFeatures().get(1);
  }

  /**
   * preferredEnd is the only EBoolean of this class. The cast to EAttribute holds because every
   * one of the class's four features was made with createEAttribute.
   */
  public EAttribute getAssetRelationshipType_PreferredEnd() {
    return (EAttribute)assetRelationshipTypeEClass.getEStructuralFeatures().get(2);
  }

  public EAttribute getAssetRelationshipType_ReverseName() {
    return (EAttribute)assetRelationshipTypeEClass.getEStructuralFeatures().get(3);
  }

  /**
   * AssetType is also the supertype of TypeForCreate. Its five features therefore apply to
   * TypeForCreate objects as well, although TypeForCreate's own feature list is empty.
   */
  public EClass getAssetType() {
    return assetTypeEClass;
  }

  public EAttribute getAssetType_Description() {
    return (EAttribute)assetTypeEClass.getEStructuralFeatures().get(0);
  }

  /**
   * id is an EInt here, while AssetInformation's id is an EString. Values of the two cannot be
   * compared directly without conversion.
   */
  public EAttribute getAssetType_Id() {
    return (EAttribute)assetTypeEClass.getEStructuralFeatures().get(1);
  }

  public EAttribute getAssetType_Name() {
    return (EAttribute)assetTypeEClass.getEStructuralFeatures().get(2);
  }

  public EAttribute getAssetType_Uri() {
    return (EAttribute)assetTypeEClass.getEStructuralFeatures().get(3);
  }

  public EAttribute getAssetType_Configuration() {
    return (EAttribute)assetTypeEClass.getEStructuralFeatures().get(4);
  }

  public EClass getCategoryURI() {
    return categoryURIEClass;
  }

  /**
   * CategoryURI's single attribute is registered under the name uRI. It is the only feature of
   * that class, hence index 0.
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

  /**
   * The timestamp is an ELong, as are the other time values in this package, except AssetMetric's
   * creationTime and usageTime, which are EStrings.
   */
  public EAttribute getDiscussionPostItem_Timestamp() {
    return (EAttribute)discussionPostItemEClass.getEStructuralFeatures().get(3);
  }

  /**
   * The only reference of DiscussionPostItem, at index 4, after four attributes. It contains a
   * UserItem, so that user object belongs to this post.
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

  /**
   * lastUpdated is an ELong stored beside timestamp at index 3. Neither one is derived from the
   * other by this model.
   */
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
   * Many-valued containment at index 5: the topic owns its posts, and removing a post from this
   * list detaches it from the topic.
   */
  public EReference getDiscussionTopicItem_DiscussionPosts() {
    return (EReference)discussionTopicItemEClass.getEStructuralFeatures().get(5);
  }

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
   * GroupPermission mixes kinds: attribute 0, reference 1, attributes 2 and 3, reference 4. Each
   * getter's cast follows that pattern.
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

  /**
   * Contains any number of TypeForCreate objects. Each carries AssetType's features through its
   * supertype.
   */
  public EReference getGroupPermission_TypesForCreate() {
    return (EReference)groupPermissionEClass.getEStructuralFeatures().get(4);
  }

  public EClass getRatingItem() {
    return ratingItemEClass;
  }

  /**
   * rating is an EInt with no range enforced by the model. Any int value is accepted, and an unset
   * rating reads as 0.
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

  /**
   * RepositoryConnection's first two features are EString attributes. The user reference sits at
   * index 2, between them and the remaining attributes.
   */
  public EAttribute getRepositoryConnection_Url() {
    return (EAttribute)repositoryConnectionEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getRepositoryConnection_ServerPath() {
    return (EAttribute)repositoryConnectionEClass.getEStructuralFeatures().get(1);
  }

  public EReference getRepositoryConnection_User() {
    return (EReference)repositoryConnectionEClass.getEStructuralFeatures().get(2);
  }

  public EAttribute getRepositoryConnection_Name() {
    return (EAttribute)repositoryConnectionEClass.getEStructuralFeatures().get(3);
  }

  /**
   * anonymousLogin, selected and cachePasswordNeeded are EBooleans at indices 4 to 6, each false
   * until set.
   */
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
   * Index 8: myInformation was created at 7 between cachePasswordNeeded (6) and assetRelationTypes
   * (8), even though its getter appears further down. The references then run 8 to 13 in creation
   * order.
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

  /**
   * The reference at index 13 is typed by the map-entry class, so through EMF it acts as a map
   * from a string key to an AssetCache. Putting an existing key replaces that entry's value rather
   * than adding a second entry.
   */
  public EReference getRepositoryConnection_AssetCache() {
    return (EReference)repositoryConnectionEClass.getEStructuralFeatures().get(13);
  }

  public EReference getRepositoryConnection_MyInformation() {
    return (EReference)repositoryConnectionEClass.getEStructuralFeatures().get(7);
  }

  public EClass getRepositoryStore() {
    return repositoryStoreEClass;
  }

  /**
   * RepositoryStore's only feature. It contains every RepositoryConnection, so a connection added
   * here is owned by the store and saved with it.
   */
  public EReference getRepositoryStore_AllRepositoryConnections() {
    return (EReference)repositoryStoreEClass.getEStructuralFeatures().get(0);
  }

  public EClass getTagItem() {
    return tagItemEClass;
  }

  /**
   * TagItem's count is an EInt at index 0. It is independent of FacetItem's count, which sits at
   * index 3 of its own class.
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
   * author contains a UserItem. A UserItem already held in another containment moves out of it
   * when assigned here.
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
   * Contains the teamspace's GroupPermission objects, in order; unique, so the same object cannot
   * appear twice.
   */
  public EReference getTeamspace_Permissions() {
    return (EReference)teamspaceEClass.getEStructuralFeatures().get(3);
  }

  /**
   * No feature getters follow, because TypeForCreate declares no features of its own.
   * getEStructuralFeatures() on it is empty, while getEAllStructuralFeatures() also lists
   * AssetType's five.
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

  /**
   * UserItem's eight features are all attributes, indices 0 to 7. That is why every getter of this
   * class casts to EAttribute.
   */
  public EAttribute getUserItem_Email() {
    return (EAttribute)userItemEClass.getEStructuralFeatures().get(1);
  }

  public EAttribute getUserItem_Name() {
    return (EAttribute)userItemEClass.getEStructuralFeatures().get(2);
  }

  public EAttribute getUserItem_UID() {
    return (EAttribute)userItemEClass.getEStructuralFeatures().get(3);
  }

  public EAttribute getUserItem_RepositoryUser() {
    return (EAttribute)userItemEClass.getEStructuralFeatures().get(4);
  }

  /**
   * Returns the attribute registered under the name anoymous. Stored data is matched by that name,
   * so the spelling of the registered name has to stay as it is for existing data to load.
   */
  public EAttribute getUserItem_Anoymous() {
    return (EAttribute)userItemEClass.getEStructuralFeatures().get(5);
  }

  public EAttribute getUserItem_Registered() {
    return (EAttribute)userItemEClass.getEStructuralFeatures().get(6);
  }

  /**
   * Typed by the Cipher data type rather than EString. Conversion of its value to and from text
   * therefore goes through this package's factory for the Cipher type.
   */
  public EAttribute getUserItem_Password() {
    return (EAttribute)userItemEClass.getEStructuralFeatures().get(7);
  }

  /**
   * An abstract interface classifier with no features. It is not instantiated through the factory,
   * only listed as a supertype.
   */
  public EClass getIAdaptable() {
    return iAdaptableEClass;
  }

  public EClass getMyInformation() {
    return myInformationEClass;
  }

  /**
   * MyInformation's first seven features (indices 0 to 6) are EInt totals, and the seven
   * references follow at 7 to 13. Each total reads 0 until set.
   */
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
   * Index 7 is the first reference, after the seven totals, although its getter sits between them.
   * It contains one Facet.
   */
  public EReference getMyInformation_TagsFacet() {
    return (EReference)myInformationEClass.getEStructuralFeatures().get(7);
  }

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

  /**
   * Index 13, the last feature. Unlike MyInformation's other references this one is not
   * containment: it points to a RepositoryConnection owned elsewhere.
   */
  public EReference getMyInformation_RepositoryConnection() {
    return (EReference)myInformationEClass.getEStructuralFeatures().get(13);
  }

  public EClass getFacet() {
    return facetEClass;
  }

  /**
   * Facet has two EString attributes and then its items reference at index 2.
   */
  public EAttribute getFacet_DisplayName() {
    return (EAttribute)facetEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getFacet_FacetName() {
    return (EAttribute)facetEClass.getEStructuralFeatures().get(1);
  }

  /**
   * Contains the facet's FacetItem objects. The list is ordered and unique.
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

  public EAttribute getFacetItem_Count() {
    return (EAttribute)facetItemEClass.getEStructuralFeatures().get(3);
  }

  public EClass getSubscription() {
    return subscriptionEClass;
  }

  /**
   * Subscription has EString name and parameters at 0 and 1, an EInt type ID at 2, the user
   * reference at 3 and two ELong times at 4 and 5.
   */
  public EAttribute getSubscription_Name() {
    return (EAttribute)subscriptionEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getSubscription_Parameters() {
    return (EAttribute)subscriptionEClass.getEStructuralFeatures().get(1);
  }

  public EAttribute getSubscription_SubscriptionTypeID() {
    return (EAttribute)subscriptionEClass.getEStructuralFeatures().get(2);
  }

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

  /**
   * RecentDownload pairs an ELong timestamp at index 0 with a contained AssetInformation at index
   * 1.
   */
  public EAttribute getRecentDownload_TimeStamp() {
    return (EAttribute)recentDownloadEClass.getEStructuralFeatures().get(0);
  }

  public EReference getRecentDownload_AssetInformation() {
    return (EReference)recentDownloadEClass.getEStructuralFeatures().get(1);
  }

  public EClass getAssetInformation() {
    return assetInformationEClass;
  }

  public EAttribute getAssetInformation_Description() {
    return (EAttribute)assetInformationEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getAssetInformation_GroupName() {
    return (EAttribute)assetInformationEClass.getEStructuralFeatures().get(1);
  }

  /**
   * AssetInformation's id is an EString, unlike the EInt ids of AssetType, Teamspace and Forum.
   */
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

  /**
   * averageRating is an EDouble, so fractional averages such as 3.5 are kept as they are rather
   * than rounded to an int.
   */
  public EAttribute getAssetInformation_AverageRating() {
    return (EAttribute)assetInformationEClass.getEStructuralFeatures().get(8);
  }

  public EAttribute getAssetInformation_StateID() {
    return (EAttribute)assetInformationEClass.getEStructuralFeatures().get(9);
  }

	/**
	 * typeName at index 10 is the last attribute; the only reference of AssetInformation follows
	 * at 11.
	 */
	public EAttribute getAssetInformation_TypeName() {
		return (EAttribute) assetInformationEClass.getEStructuralFeatures()
				.get(10);
	}

	/**
	 * Not containment: the asset information points at a RepositoryConnection without owning it,
	 * and the connection does not point back through this feature.
	 */
	public EReference getAssetInformation_RepositoryConnection() {
		return (EReference) assetInformationEClass.getEStructuralFeatures()
				.get(11);
	}

	public EClass getToDo() {
		return toDoEClass;
	}

	public EAttribute getToDo_CompletedComment() {
		return (EAttribute) toDoEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getToDo_CompletedTime() {
		return (EAttribute) toDoEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getToDo_CreatedTime() {
		return (EAttribute) toDoEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * Many-valued containment of UserItem objects. A UserItem that another object already contains
	 * is moved into this list when added.
	 */
	public EReference getToDo_TargetUsers() {
		return (EReference) toDoEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getToDo_TodoLink() {
		return (EAttribute) toDoEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getToDo_TodoDescription() {
		return (EAttribute) toDoEClass.getEStructuralFeatures().get(5);
	}

	/**
	 * Single-valued containment of one UserItem at index 6. It is separate from the targetUsers
	 * list, and one UserItem object cannot sit in both at once.
	 */
	public EReference getToDo_TodoOrigin() {
		return (EReference) toDoEClass.getEStructuralFeatures().get(6);
	}

	public EAttribute getToDo_TodoType() {
		return (EAttribute) toDoEClass.getEStructuralFeatures().get(7);
	}

	/**
	 * Map-entry class whose entries pair a string key with an AssetCache. Entries are held by
	 * RepositoryConnection's assetCache reference.
	 */
	public EClass getEAssetToAssetCacheMapEntry() {
		return eAssetToAssetCacheMapEntryEClass;
	}

	/**
	 * The key must stay at index 0 and be named key, and the value at index 1 named value, for EMF
	 * to treat the class as a map entry.
	 */
	public EAttribute getEAssetToAssetCacheMapEntry_Key() {
		return (EAttribute) eAssetToAssetCacheMapEntryEClass
				.getEStructuralFeatures().get(0);
	}

	/**
	 * The value reference contains its AssetCache. Removing the map entry therefore also detaches
	 * the cached data.
	 */
	public EReference getEAssetToAssetCacheMapEntry_Value() {
		return (EReference) eAssetToAssetCacheMapEntryEClass
				.getEStructuralFeatures().get(1);
	}

	/**
	 * AssetCache is the richest class: eleven features, with attributes at 4, 6 and 10 and
	 * references everywhere else.
	 */
	public EClass getAssetCache() {
		return assetCacheEClass;
	}

	/**
	 * Many-valued containment of AssetPermissionItem objects, each of which in turn contains its
	 * AssetPermissionValue.
	 */
	public EReference getAssetCache_CachedPermissions() {
		return (EReference) assetCacheEClass.getEStructuralFeatures().get(0);
	}

	public EReference getAssetCache_CachedTags() {
		return (EReference) assetCacheEClass.getEStructuralFeatures().get(1);
	}

	public EReference getAssetCache_CachedRatingItems() {
		return (EReference) assetCacheEClass.getEStructuralFeatures().get(2);
	}

	public EReference getAssetCache_CachedForums() {
		return (EReference) assetCacheEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * Typed by the SyncStatus enum. With no default literal, an unset value reads as the enum's
	 * first literal, which here is UNKNOWN because it is added first.
	 */
	public EAttribute getAssetCache_SyncStatus() {
		return (EAttribute) assetCacheEClass.getEStructuralFeatures().get(4);
	}

	/**
	 * Index 5 holds another map, keyed by string and valued by ArtifactDetail.
	 */
	public EReference getAssetCache_ArtifactDetails() {
		return (EReference) assetCacheEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getAssetCache_ConnectionUserName() {
		return (EAttribute) assetCacheEClass.getEStructuralFeatures().get(6);
	}

	public EReference getAssetCache_CachedAssetMetrics() {
		return (EReference) assetCacheEClass.getEStructuralFeatures().get(7);
	}

	/**
	 * owners contains UserItem objects, so a user placed here cannot also stay in another
	 * containment reference.
	 */
	public EReference getAssetCache_Owners() {
		return (EReference) assetCacheEClass.getEStructuralFeatures().get(8);
	}

	public EReference getAssetCache_AssetEvents() {
		return (EReference) assetCacheEClass.getEStructuralFeatures().get(9);
	}

	/**
	 * Typed by SubmitStatus. An unset value reads as NEW, the first literal added to that enum.
	 */
	public EAttribute getAssetCache_SubmitStatus() {
		return (EAttribute) assetCacheEClass.getEStructuralFeatures().get(10);
	}

	public EClass getArtifactDetail() {
		return artifactDetailEClass;
	}

	/**
	 * ArtifactDetail's single feature: an EBoolean that reads false until set.
	 */
	public EAttribute getArtifactDetail_DynamicArtifact() {
		return (EAttribute) artifactDetailEClass.getEStructuralFeatures()
				.get(0);
	}

	/**
	 * Second map-entry class, pairing a string key with an ArtifactDetail. It is used by
	 * AssetCache's artifactDetails reference.
	 */
	public EClass getEAssetToArtifactDetailMapEntry() {
		return eAssetToArtifactDetailMapEntryEClass;
	}

	public EAttribute getEAssetToArtifactDetailMapEntry_Key() {
		return (EAttribute) eAssetToArtifactDetailMapEntryEClass
				.getEStructuralFeatures().get(0);
	}

	public EReference getEAssetToArtifactDetailMapEntry_Value() {
		return (EReference) eAssetToArtifactDetailMapEntryEClass
				.getEStructuralFeatures().get(1);
	}

	/**
	 * AssetMetric has nine attributes of mixed types (EString, EDouble, EInt) at 0 to 8 and one
	 * reference at 9.
	 */
	public EClass getAssetMetric() {
		return assetMetricEClass;
	}

	/**
	 * rank is an EString here and in AssetSearchMetric. Any ordering by rank would compare text
	 * unless the value is converted first.
	 */
	public EAttribute getAssetMetric_Rank() {
		return (EAttribute) assetMetricEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getAssetMetric_AverageDownloadForType() {
		return (EAttribute) assetMetricEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getAssetMetric_NumberOfAsset() {
		return (EAttribute) assetMetricEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getAssetMetric_SearchNumber() {
		return (EAttribute) assetMetricEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getAssetMetric_ArtifactBrowseCount() {
		return (EAttribute) assetMetricEClass.getEStructuralFeatures().get(4);
	}

	/**
	 * creationTime and usageTime are EStrings, unlike the ELong times in the other classes.
	 */
	public EAttribute getAssetMetric_CreationTime() {
		return (EAttribute) assetMetricEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getAssetMetric_DownloadCnt() {
		return (EAttribute) assetMetricEClass.getEStructuralFeatures().get(6);
	}

	public EAttribute getAssetMetric_UniqueDownloadCnt() {
		return (EAttribute) assetMetricEClass.getEStructuralFeatures().get(7);
	}

	public EAttribute getAssetMetric_UsageTime() {
		return (EAttribute) assetMetricEClass.getEStructuralFeatures().get(8);
	}

	/**
	 * Contains the metric's AssetSearchMetric objects, in order.
	 */
	public EReference getAssetMetric_SearchMetrics() {
		return (EReference) assetMetricEClass.getEStructuralFeatures().get(9);
	}

	/**
	 * All six features of AssetSearchMetric are attributes. Only facets at index 5 is many-valued.
	 */
	public EClass getAssetSearchMetric() {
		return assetSearchMetricEClass;
	}

	public EAttribute getAssetSearchMetric_Rank() {
		return (EAttribute) assetSearchMetricEClass.getEStructuralFeatures()
				.get(0);
	}

	public EAttribute getAssetSearchMetric_SearchCount() {
		return (EAttribute) assetSearchMetricEClass.getEStructuralFeatures()
				.get(1);
	}

	public EAttribute getAssetSearchMetric_DownloadCount() {
		return (EAttribute) assetSearchMetricEClass.getEStructuralFeatures()
				.get(2);
	}

	public EAttribute getAssetSearchMetric_AverageAssetType() {
		return (EAttribute) assetSearchMetricEClass.getEStructuralFeatures()
				.get(3);
	}

	public EAttribute getAssetSearchMetric_Terms() {
		return (EAttribute) assetSearchMetricEClass.getEStructuralFeatures()
				.get(4);
	}

	/**
	 * Many-valued EString attribute: its getter's feature yields a list of strings rather than a
	 * single value.
	 */
	public EAttribute getAssetSearchMetric_Facets() {
		return (EAttribute) assetSearchMetricEClass.getEStructuralFeatures()
				.get(5);
	}

	public EClass getForum() {
		return forumEClass;
	}

	public EAttribute getForum_Id() {
		return (EAttribute) forumEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Forum contains its DiscussionTopicItem objects, which in turn contain their posts. Removing
	 * a topic detaches its posts with it.
	 */
	public EReference getForum_DiscussionTopics() {
		return (EReference) forumEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getForum_Title() {
		return (EAttribute) forumEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getForum_CreatedTime() {
		return (EAttribute) forumEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * creator contains a UserItem at index 4.
	 */
	public EReference getForum_Creator() {
		return (EReference) forumEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getForum_Description() {
		return (EAttribute) forumEClass.getEStructuralFeatures().get(5);
	}

	/**
	 * AssetEvent has one reference (user, at index 1) and five attributes, with createdTime as an
	 * ELong and the rest EStrings.
	 */
	public EClass getAssetEvent() {
		return assetEventEClass;
	}

	public EAttribute getAssetEvent_ShortDescription() {
		return (EAttribute) assetEventEClass.getEStructuralFeatures().get(0);
	}

	public EReference getAssetEvent_User() {
		return (EReference) assetEventEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getAssetEvent_Description() {
		return (EAttribute) assetEventEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getAssetEvent_CreatedTime() {
		return (EAttribute) assetEventEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getAssetEvent_Category() {
		return (EAttribute) assetEventEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getAssetEvent_Title() {
		return (EAttribute) assetEventEClass.getEStructuralFeatures().get(5);
	}

	/**
	 * Enum getters return the objects created in createPackageContents(), with literals added only
	 * in initializePackageContents().
	 */
	public EEnum getSyncStatus() {
		return syncStatusEEnum;
	}

	public EEnum getSubmitStatus() {
		return submitStatusEEnum;
	}

	public EDataType getCipher() {
		return cipherEDataType;
	}

	/**
	 * Casts the package's EFactory, which the constructor set to WsmodelFactory.eINSTANCE, to the
	 * model's factory type.
	 */
	public WsmodelFactory getWsmodelFactory() {
		return (WsmodelFactory) getEFactoryInstance();
	}

	/**
	 * Per-instance flag, separate from the static isInited. It keeps a second call on the same
	 * object from appending duplicate classifiers.
	 */
	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package. This method is guarded to have no effect on any invocation but its
	 * first.
	 */
	public void createPackageContents() {
		if (isCreated) {
			return;
		}
		// Set before any building, so a re-entrant call returns at once instead of adding a second
		// set of classes.
		isCreated = true;

		// Create classes and their features
		artifactDetailEClass = createEClass(0);
		// ArtifactDetail is created first and gets ID 0, though its getters appear near the end.
		// Creation order, not the order of the getters, fixes the IDs.
		createEAttribute(artifactDetailEClass, 0);

		// createEClass(n) appends a new class with classifier ID n to the package's classifier
		// list. Because the IDs run 0 upward in creation order, each ID equals that class's
		// position in the list.
		assetFileObjectEClass = createEClass(1);
		// createEReference or createEAttribute(owner, n) appends to the owner's feature list with
		// feature ID n. Calling them in ascending n keeps each feature at the position its getter
		// reads.
		createEReference(assetFileObjectEClass, 0);
		createEAttribute(assetFileObjectEClass, 1);
		createEAttribute(assetFileObjectEClass, 2);
		createEAttribute(assetFileObjectEClass, 3);
		createEAttribute(assetFileObjectEClass, 4);

		// AssetPermissionItem: attributes 0 and 1, then the permissionvalue reference at 2.
		assetPermissionItemEClass = createEClass(2);
		createEAttribute(assetPermissionItemEClass, 0);
		createEAttribute(assetPermissionItemEClass, 1);
		createEReference(assetPermissionItemEClass, 2);

		assetPermissionValueEClass = createEClass(3);
		createEAttribute(assetPermissionValueEClass, 0);
		createEAttribute(assetPermissionValueEClass, 1);
		createEAttribute(assetPermissionValueEClass, 2);
		createEAttribute(assetPermissionValueEClass, 3);
		createEAttribute(assetPermissionValueEClass, 4);
		createEAttribute(assetPermissionValueEClass, 5);
		createEAttribute(assetPermissionValueEClass, 6);

		assetRelationshipTypeEClass = createEClass(4);
		createEAttribute(assetRelationshipTypeEClass, 0);
		createEAttribute(assetRelationshipTypeEClass, 1);
		createEAttribute(assetRelationshipTypeEClass, 2);
		createEAttribute(assetRelationshipTypeEClass, 3);

		assetTypeEClass = createEClass(5);
		createEAttribute(assetTypeEClass, 0);
		createEAttribute(assetTypeEClass, 1);
		createEAttribute(assetTypeEClass, 2);
		createEAttribute(assetTypeEClass, 3);
		createEAttribute(assetTypeEClass, 4);

		categoryURIEClass = createEClass(6);
		createEAttribute(categoryURIEClass, 0);

		discussionPostItemEClass = createEClass(7);
		createEAttribute(discussionPostItemEClass, 0);
		createEAttribute(discussionPostItemEClass, 1);
		createEAttribute(discussionPostItemEClass, 2);
		createEAttribute(discussionPostItemEClass, 3);
		createEReference(discussionPostItemEClass, 4);

		discussionTopicItemEClass = createEClass(8);
		createEAttribute(discussionTopicItemEClass, 0);
		createEAttribute(discussionTopicItemEClass, 1);
		createEAttribute(discussionTopicItemEClass, 2);
		createEAttribute(discussionTopicItemEClass, 3);
		createEReference(discussionTopicItemEClass, 4);
		createEReference(discussionTopicItemEClass, 5);
		createEAttribute(discussionTopicItemEClass, 6);

		groupPermissionEClass = createEClass(9);
		createEAttribute(groupPermissionEClass, 0);
		createEReference(groupPermissionEClass, 1);
		createEAttribute(groupPermissionEClass, 2);
		createEAttribute(groupPermissionEClass, 3);
		createEReference(groupPermissionEClass, 4);

		ratingItemEClass = createEClass(10);
		createEAttribute(ratingItemEClass, 0);
		createEAttribute(ratingItemEClass, 1);
		createEAttribute(ratingItemEClass, 2);
		createEAttribute(ratingItemEClass, 3);
		createEAttribute(ratingItemEClass, 4);

		repositoryConnectionEClass = createEClass(11);
		createEAttribute(repositoryConnectionEClass, 0);
		createEAttribute(repositoryConnectionEClass, 1);
		// The user reference at 2 breaks up RepositoryConnection's attributes. Attributes follow
		// at 3 to 6, and references take 7 to 13.
		createEReference(repositoryConnectionEClass, 2);
		createEAttribute(repositoryConnectionEClass, 3);
		createEAttribute(repositoryConnectionEClass, 4);
		createEAttribute(repositoryConnectionEClass, 5);
		createEAttribute(repositoryConnectionEClass, 6);
		createEReference(repositoryConnectionEClass, 7);
		createEReference(repositoryConnectionEClass, 8);
		createEReference(repositoryConnectionEClass, 9);
		createEReference(repositoryConnectionEClass, 10);
		createEReference(repositoryConnectionEClass, 11);
		createEReference(repositoryConnectionEClass, 12);
		createEReference(repositoryConnectionEClass, 13);

		repositoryStoreEClass = createEClass(12);
		createEReference(repositoryStoreEClass, 0);

		tagItemEClass = createEClass(13);
		createEAttribute(tagItemEClass, 0);
		createEAttribute(tagItemEClass, 1);
		createEAttribute(tagItemEClass, 2);
		createEReference(tagItemEClass, 3);

		teamspaceEClass = createEClass(14);
		createEAttribute(teamspaceEClass, 0);
		createEAttribute(teamspaceEClass, 1);
		createEAttribute(teamspaceEClass, 2);
		createEReference(teamspaceEClass, 3);

		// TypeForCreate gets an ID but no features. It inherits AssetType's through the supertype
		// link added in the second phase.
		typeForCreateEClass = createEClass(15);

		userItemEClass = createEClass(16);
		createEAttribute(userItemEClass, 0);
		createEAttribute(userItemEClass, 1);
		createEAttribute(userItemEClass, 2);
		createEAttribute(userItemEClass, 3);
		createEAttribute(userItemEClass, 4);
		createEAttribute(userItemEClass, 5);
		createEAttribute(userItemEClass, 6);
		createEAttribute(userItemEClass, 7);

		// IAdaptable also has no features, so using it as a supertype adds nothing to any
		// subclass's feature list.
		iAdaptableEClass = createEClass(17);

		// Create classes and their features
		myInformationEClass = createEClass(18);
		createEAttribute(myInformationEClass, 0);
		createEAttribute(myInformationEClass, 1);
		createEAttribute(myInformationEClass, 2);
		createEAttribute(myInformationEClass, 3);
		createEAttribute(myInformationEClass, 4);
		createEAttribute(myInformationEClass, 5);
		createEAttribute(myInformationEClass, 6);
		// The first of MyInformation's seven references; indices 0 to 6 before it are the EInt
		// totals.
		createEReference(myInformationEClass, 7);
		createEReference(myInformationEClass, 8);
		createEReference(myInformationEClass, 9);
		createEReference(myInformationEClass, 10);
		createEReference(myInformationEClass, 11);
		createEReference(myInformationEClass, 12);
		createEReference(myInformationEClass, 13);

		// Create classes and their features
		facetEClass = createEClass(19);
		createEAttribute(facetEClass, 0);
		createEAttribute(facetEClass, 1);
		createEReference(facetEClass, 2);

		// Create classes and their features
		facetItemEClass = createEClass(20);
		createEAttribute(facetItemEClass, 0);
		createEAttribute(facetItemEClass, 1);
		createEAttribute(facetItemEClass, 2);
		createEAttribute(facetItemEClass, 3);

		// Create classes and their features
		subscriptionEClass = createEClass(21);
		createEAttribute(subscriptionEClass, 0);
		createEAttribute(subscriptionEClass, 1);
		createEAttribute(subscriptionEClass, 2);
		createEReference(subscriptionEClass, 3);
		createEAttribute(subscriptionEClass, 4);
		createEAttribute(subscriptionEClass, 5);

		// Create classes and their features
		recentDownloadEClass = createEClass(22);
		createEAttribute(recentDownloadEClass, 0);
		createEReference(recentDownloadEClass, 1);

		// Create classes and their features
		assetInformationEClass = createEClass(23);
		createEAttribute(assetInformationEClass, 0);
		createEAttribute(assetInformationEClass, 1);
		createEAttribute(assetInformationEClass, 2);
		createEAttribute(assetInformationEClass, 3);
		createEAttribute(assetInformationEClass, 4);
		createEAttribute(assetInformationEClass, 5);
		createEAttribute(assetInformationEClass, 6);
		createEAttribute(assetInformationEClass, 7);
		createEAttribute(assetInformationEClass, 8);
		createEAttribute(assetInformationEClass, 9);
		createEAttribute(assetInformationEClass, 10);
		createEReference(assetInformationEClass, 11);

		// Create classes and their features
		toDoEClass = createEClass(24);
		createEAttribute(toDoEClass, 0);
		createEAttribute(toDoEClass, 1);
		createEAttribute(toDoEClass, 2);
		createEReference(toDoEClass, 3);
		createEAttribute(toDoEClass, 4);
		createEAttribute(toDoEClass, 5);
		createEReference(toDoEClass, 6);
		createEAttribute(toDoEClass, 7);

		// Create classes and their features
		eAssetToAssetCacheMapEntryEClass = createEClass(25);
		// Map entry: key attribute at 0, value reference at 1. The same layout is used for the
		// other map entry class below.
		createEAttribute(eAssetToAssetCacheMapEntryEClass, 0);
		createEReference(eAssetToAssetCacheMapEntryEClass, 1);

		// Create classes and their features
		assetCacheEClass = createEClass(26);
		createEReference(assetCacheEClass, 0);
		createEReference(assetCacheEClass, 1);
		createEReference(assetCacheEClass, 2);
		createEReference(assetCacheEClass, 3);
		// AssetCache's attributes sit at 4, 6 and 10, between references. The getters cast
		// accordingly.
		createEAttribute(assetCacheEClass, 4);
		createEReference(assetCacheEClass, 5);
		createEAttribute(assetCacheEClass, 6);
		createEReference(assetCacheEClass, 7);
		createEReference(assetCacheEClass, 8);
		createEReference(assetCacheEClass, 9);
		createEAttribute(assetCacheEClass, 10);

		// Create classes and their features
		eAssetToArtifactDetailMapEntryEClass = createEClass(27);
		createEAttribute(eAssetToArtifactDetailMapEntryEClass, 0);
		createEReference(eAssetToArtifactDetailMapEntryEClass, 1);

		// Create classes and their features
		assetMetricEClass = createEClass(28);
		createEAttribute(assetMetricEClass, 0);
		createEAttribute(assetMetricEClass, 1);
		createEAttribute(assetMetricEClass, 2);
		createEAttribute(assetMetricEClass, 3);
		createEAttribute(assetMetricEClass, 4);
		createEAttribute(assetMetricEClass, 5);
		createEAttribute(assetMetricEClass, 6);
		createEAttribute(assetMetricEClass, 7);
		createEAttribute(assetMetricEClass, 8);
		// searchMetrics is the tenth feature of AssetMetric, following nine attributes.
		createEReference(assetMetricEClass, 9);

		// Create classes and their features
		assetSearchMetricEClass = createEClass(29);
		createEAttribute(assetSearchMetricEClass, 0);
		createEAttribute(assetSearchMetricEClass, 1);
		createEAttribute(assetSearchMetricEClass, 2);
		createEAttribute(assetSearchMetricEClass, 3);
		createEAttribute(assetSearchMetricEClass, 4);
		createEAttribute(assetSearchMetricEClass, 5);

		// Create classes and their features
		forumEClass = createEClass(30);
		createEAttribute(forumEClass, 0);
		createEReference(forumEClass, 1);
		createEAttribute(forumEClass, 2);
		createEAttribute(forumEClass, 3);
		createEReference(forumEClass, 4);
		createEAttribute(forumEClass, 5);

		// Create classes and their features
		assetEventEClass = createEClass(31);
		createEAttribute(assetEventEClass, 0);
		createEReference(assetEventEClass, 1);
		createEAttribute(assetEventEClass, 2);
		createEAttribute(assetEventEClass, 3);
		createEAttribute(assetEventEClass, 4);
		createEAttribute(assetEventEClass, 5);

		// Create enums
		syncStatusEEnum = createEEnum(32);
		// The enums and the Cipher data type continue the same ID sequence, 32 to 34, because they
		// share the classifier list with the classes.
		submitStatusEEnum = createEEnum(33);

		// Create data types
		cipherEDataType = createEDataType(34);
	}

	/**
	 * Per-instance guard for the second phase, independent of isCreated.
	 */
	private boolean isInitialized = false;

    /**
     * Complete the initialization of the package and its meta-model.  This
     * method is guarded to have no affect on any invocation but its first.
     */
    public void initializePackageContents()
    {
        // A repeat call returns before any setter runs, so supertypes and literals are never added
        // twice.
        if (isInitialized)
            return;
        isInitialized = true;

        // Initialize package
        setName("wsmodel");
        // The prefix used for this package's namespace when instances are written as XML.
        setNsPrefix("com.ibm.ram.rich.ui.extension.core.wsmodel");
        // Set to the same URI the constructor registered under. init() looks the package up by
        // this exact string, so the two have to agree.
        setNsURI("http:///com/ibm/ram/rich/ui/extension/core/wsmodel.ecore");

        // Obtain other dependent packages
        DefaultprofilePackage theDefaultprofilePackage = (DefaultprofilePackage) Registry.INSTANCE.getEPackage("http:///defaultprofileram.ecore");

        // Add supertypes to classes
        assetFileObjectEClass.getESuperTypes().add(getIAdaptable());
        repositoryConnectionEClass.getESuperTypes().add(getIAdaptable());
        // TypeForCreate's only supertype is AssetType. Code that asks for all of its features sees
        // AssetType's five at indices 0 to 4.
        typeForCreateEClass.getESuperTypes().add(getAssetType());
        subscriptionEClass.getESuperTypes().add(getIAdaptable());
        recentDownloadEClass.getESuperTypes().add(getIAdaptable());
        assetInformationEClass.getESuperTypes().add(getIAdaptable());
        toDoEClass.getESuperTypes().add(getIAdaptable());

        // Initialize classes and features; add operations and parameters
        initEClass(artifactDetailEClass, ArtifactDetail.class, "ArtifactDetail", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // initEAttribute takes the feature, its type, name, default literal, lower and upper
        // bounds and the container class, then flags. The flags here mean: saved when serialized,
        // stored rather than computed, changeable, not unsettable (so isSet compares with the
        // default), not an ID, unique, not derived, ordered.
        initEAttribute(getArtifactDetail_DynamicArtifact(), ecorePackage.getEBoolean(), "dynamicArtifact", null, 0, 1, ArtifactDetail.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        // initEClass binds the class to its Java interface and name. With these flags it is
        // concrete, not an interface, and has a generated instance class.
        initEClass(assetFileObjectEClass, AssetFileObject.class, "AssetFileObject", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // The type comes from the dependent package registered earlier. The reference is
        // containment with proxy resolution off, so the asset manifest is owned and saved inside
        // the AssetFileObject.
        initEReference(getAssetFileObject_AssetManifest(), theDefaultprofilePackage.getAsset(), null, "assetManifest", null, 0, 1, AssetFileObject.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetFileObject_TeamspaceId(), ecorePackage.getEInt(), "teamspaceId", null, 0, 1, AssetFileObject.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetFileObject_RepositoryConnectionURI(), ecorePackage.getEString(), "repositoryConnectionURI", null, 0, 1, AssetFileObject.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetFileObject_Partial(), ecorePackage.getEBoolean(), "partial", null, 0, 1, AssetFileObject.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // The only attribute in this package given a non-null default literal. The others take
        // their data type's own default, such as null, 0 or false.
        initEAttribute(getAssetFileObject_LastKnownServerVersion(), ecorePackage.getEString(), "lastKnownServerVersion", "", 0, 1, AssetFileObject.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(assetPermissionItemEClass, AssetPermissionItem.class, "AssetPermissionItem", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // No attribute in this package is flagged IS_ID, so none of the iD or id attributes serves
        // as an object identifier for EMF's ID-based lookups.
        initEAttribute(getAssetPermissionItem_ID(), ecorePackage.getEString(), "iD", null, 0, 1, AssetPermissionItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetPermissionItem_Version(), ecorePackage.getEString(), "version", null, 0, 1, AssetPermissionItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // For references the third argument is the opposite, and it is null throughout this
        // package. EMF therefore keeps no reference automatically in step with a reverse
        // reference.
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
        // Registered under the name uRI, which is what serialized documents use for this
        // attribute.
        initEAttribute(getCategoryURI_URI(), ecorePackage.getEString(), "uRI", null, 0, 1, CategoryURI.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(discussionPostItemEClass, DiscussionPostItem.class, "DiscussionPostItem", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getDiscussionPostItem_Comment(), ecorePackage.getEString(), "comment", null, 0, 1, DiscussionPostItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getDiscussionPostItem_DiscussionTopicID(), ecorePackage.getEString(), "discussionTopicID", null, 0, 1, DiscussionPostItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getDiscussionPostItem_ID(), ecorePackage.getEString(), "iD", null, 0, 1, DiscussionPostItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // An ELong timestamp; no unit or epoch is fixed by the model.
        initEAttribute(getDiscussionPostItem_Timestamp(), ecorePackage.getELong(), "timestamp", null, 0, 1, DiscussionPostItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getDiscussionPostItem_UserItem(), this.getUserItem(), null, "userItem", null, 0, 1, DiscussionPostItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(discussionTopicItemEClass, DiscussionTopicItem.class, "DiscussionTopicItem", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getDiscussionTopicItem_Comment(), ecorePackage.getEString(), "comment", null, 0, 1, DiscussionTopicItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getDiscussionTopicItem_LastUpdated(), ecorePackage.getELong(), "lastUpdated", null, 0, 1, DiscussionTopicItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getDiscussionTopicItem_ID(), ecorePackage.getEString(), "iD", null, 0, 1, DiscussionTopicItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getDiscussionTopicItem_Timestamp(), ecorePackage.getELong(), "timestamp", null, 0, 1, DiscussionTopicItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getDiscussionTopicItem_UserItem(), this.getUserItem(), null, "userItem", null, 0, 1, DiscussionTopicItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // An upper bound of -1 means unbounded. The posts form an ordered, unique list, and adding
        // an object already present has no effect.
        initEReference(getDiscussionTopicItem_DiscussionPosts(), this.getDiscussionPostItem(), null, "discussionPosts", null, 0, -1, DiscussionTopicItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getDiscussionTopicItem_TopicTitle(), ecorePackage.getEString(), "topicTitle", null, 0, 1, DiscussionTopicItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(groupPermissionEClass, GroupPermission.class, "GroupPermission", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getGroupPermission_GroupID(), ecorePackage.getEInt(), "groupID", null, 0, 1, GroupPermission.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getGroupPermission_User(), this.getUserItem(), null, "user", null, 0, 1, GroupPermission.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getGroupPermission_CreateAssetAllowed(), ecorePackage.getEBoolean(), "createAssetAllowed", null, 0, 1, GroupPermission.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getGroupPermission_GroupAdmin(), ecorePackage.getEBoolean(), "groupAdmin", null, 0, 1, GroupPermission.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Many-valued containment of TypeForCreate. Each element also carries the five AssetType
        // attributes through inheritance.
        initEReference(getGroupPermission_TypesForCreate(), this.getTypeForCreate(), null, "typesForCreate", null, 0, -1, GroupPermission.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(ratingItemEClass, RatingItem.class, "RatingItem", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getRatingItem_Rating(), ecorePackage.getEInt(), "rating", null, 0, 1, RatingItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getRatingItem_Anonymous(), ecorePackage.getEBoolean(), "anonymous", null, 0, 1, RatingItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getRatingItem_UserID(), ecorePackage.getEString(), "userID", null, 0, 1, RatingItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getRatingItem_Comments(), ecorePackage.getEString(), "comments", null, 0, 1, RatingItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // lastModifyDate is an ELong; an unset value reads as 0.
        initEAttribute(getRatingItem_LastModifyDate(), ecorePackage.getELong(), "lastModifyDate", null, 0, 1, RatingItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(repositoryConnectionEClass, RepositoryConnection.class, "RepositoryConnection", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getRepositoryConnection_Url(), ecorePackage.getEString(), "url", null, 0, 1, RepositoryConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getRepositoryConnection_ServerPath(), ecorePackage.getEString(), "serverPath", null, 0, 1, RepositoryConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Single contained UserItem for the connection. A user object moved here leaves any
        // previous container.
        initEReference(getRepositoryConnection_User(), this.getUserItem(), null, "user", null, 0, 1, RepositoryConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getRepositoryConnection_Name(), ecorePackage.getEString(), "name", null, 0, 1, RepositoryConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getRepositoryConnection_AnonymousLogin(), ecorePackage.getEBoolean(), "anonymousLogin", null, 0, 1, RepositoryConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getRepositoryConnection_Selected(), ecorePackage.getEBoolean(), "selected", null, 0, 1, RepositoryConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getRepositoryConnection_CachePasswordNeeded(), ecorePackage.getEBoolean(), "cachePasswordNeeded", null, 0, 1, RepositoryConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Contains the connection's MyInformation. MyInformation's own repositoryConnection
        // reference has no opposite, so both directions must be set separately.
        initEReference(getRepositoryConnection_MyInformation(), this.getMyInformation(), null, "myInformation", null, 0, 1, RepositoryConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getRepositoryConnection_AssetRelationTypes(), this.getAssetRelationshipType(), null, "assetRelationTypes", null, 0, -1, RepositoryConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getRepositoryConnection_AssetTypes(), this.getAssetType(), null, "assetTypes", null, 0, -1, RepositoryConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // createTeamspaces and allTeamspaces both contain Teamspace objects. A single Teamspace
        // object can sit in only one of them, and adding it to the other moves it.
        initEReference(getRepositoryConnection_CreateTeamspaces(), this.getTeamspace(), null, "createTeamspaces", null, 0, -1, RepositoryConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getRepositoryConnection_AllTeamspaces(), this.getTeamspace(), null, "allTeamspaces", null, 0, -1, RepositoryConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getRepositoryConnection_CategoryURIs(), this.getCategoryURI(), null, "categoryURIs", null, 0, -1, RepositoryConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Typed by the map-entry class, which makes the connection's assetCache a string-keyed map
        // of AssetCache objects.
        initEReference(getRepositoryConnection_AssetCache(), this.getEAssetToAssetCacheMapEntry(), null, "assetCache", null, 0, -1, RepositoryConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(repositoryStoreEClass, RepositoryStore.class, "RepositoryStore", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // Root container of the model. Every RepositoryConnection it holds, and everything those
        // contain, is saved with the store.
        initEReference(getRepositoryStore_AllRepositoryConnections(), this.getRepositoryConnection(), null, "allRepositoryConnections", null, 0, -1, RepositoryStore.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(tagItemEClass, TagItem.class, "TagItem", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getTagItem_Count(), ecorePackage.getEInt(), "count", null, 0, 1, TagItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getTagItem_FacetName(), ecorePackage.getEString(), "facetName", null, 0, 1, TagItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getTagItem_ItemName(), ecorePackage.getEString(), "itemName", null, 0, 1, TagItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // The tag's author is contained, so the same UserItem object cannot also be a
        // subscription's or forum's user.
        initEReference(getTagItem_Author(), this.getUserItem(), null, "author", null, 0, 1, TagItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(teamspaceEClass, Teamspace.class, "Teamspace", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getTeamspace_Id(), ecorePackage.getEInt(), "id", null, 0, 1, Teamspace.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getTeamspace_Name(), ecorePackage.getEString(), "name", null, 0, 1, Teamspace.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getTeamspace_Description(), ecorePackage.getEString(), "description", null, 0, 1, Teamspace.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Teamspaces contain their GroupPermission objects, which in turn contain their user and
        // their TypeForCreate entries.
        initEReference(getTeamspace_Permissions(), this.getGroupPermission(), null, "permissions", null, 0, -1, Teamspace.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        // No features to initialize; TypeForCreate's content comes entirely from AssetType.
        initEClass(typeForCreateEClass, TypeForCreate.class, "TypeForCreate", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

        initEClass(userItemEClass, UserItem.class, "UserItem", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getUserItem_Phone(), ecorePackage.getEString(), "phone", null, 0, 1, UserItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getUserItem_Email(), ecorePackage.getEString(), "email", null, 0, 1, UserItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getUserItem_Name(), ecorePackage.getEString(), "name", null, 0, 1, UserItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Registered under the name uID, distinct from the getter's spelling.
        initEAttribute(getUserItem_UID(), ecorePackage.getEString(), "uID", null, 0, 1, UserItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getUserItem_RepositoryUser(), ecorePackage.getEBoolean(), "repositoryUser", null, 0, 1, UserItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // The attribute is registered as anoymous, and serialized data uses that name.
        initEAttribute(getUserItem_Anoymous(), ecorePackage.getEBoolean(), "anoymous", null, 0, 1, UserItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getUserItem_Registered(), ecorePackage.getEBoolean(), "registered", null, 0, 1, UserItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Typed by Cipher instead of EString. Its text form is produced and parsed by this
        // package's factory for that data type.
        initEAttribute(getUserItem_Password(), this.getCipher(), "password", null, 0, 1, UserItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        // Abstract interface classifier backed by the platform interface itself rather than a
        // model interface, so the factory is never asked to create one.
        initEClass(iAdaptableEClass, IAdaptable.class, "IAdaptable", IS_ABSTRACT, IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);

        initEClass(myInformationEClass, MyInformation.class, "MyInformation", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // Attributes are initialized in getter order, not index order. That is harmless because
        // each getter resolves its own index.
        initEAttribute(getMyInformation_TotalAssetsToReview(), ecorePackage.getEInt(), "totalAssetsToReview", null, 0, 1, MyInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getMyInformation_TotalRecentDownloads(), ecorePackage.getEInt(), "totalRecentDownloads", null, 0, 1, MyInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getMyInformation_TotalSubscriptions(), ecorePackage.getEInt(), "totalSubscriptions", null, 0, 1, MyInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getMyInformation_TotalTasks(), ecorePackage.getEInt(), "totalTasks", null, 0, 1, MyInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getMyInformation_TotalTags(), ecorePackage.getEInt(), "totalTags", null, 0, 1, MyInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getMyInformation_TotalRecentAssetsToReview(), ecorePackage.getEInt(), "totalRecentAssetsToReview", null, 0, 1, MyInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getMyInformation_TotalRecentUpdatedAssets(), ecorePackage.getEInt(), "totalRecentUpdatedAssets", null, 0, 1, MyInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Single contained Facet. MyInformation's total counts are separate attributes and are not
        // computed from this facet.
        initEReference(getMyInformation_TagsFacet(), this.getFacet(), null, "tagsFacet", null, 0, 1, MyInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getMyInformation_Subscriptions(), this.getSubscription(), null, "subscriptions", null, 0, -1, MyInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getMyInformation_RecentDownload(), this.getRecentDownload(), null, "recentDownload", null, 0, -1, MyInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // recentAssetsToReview and recentUpdatedAssets both contain AssetInformation objects. The
        // same object cannot appear in both lists, because adding it to one moves it out of the
        // other.
        initEReference(getMyInformation_RecentAssetsToReview(), this.getAssetInformation(), null, "recentAssetsToReview", null, 0, -1, MyInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getMyInformation_RecentUpdatedAssets(), this.getAssetInformation(), null, "recentUpdatedAssets", null, 0, -1, MyInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getMyInformation_RecentTasks(), this.getToDo(), null, "recentTasks", null, 0, -1, MyInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Not containment, so the MyInformation does not own the connection. With proxy resolution
        // off, a cross-document reference is not resolved on access.
        initEReference(getMyInformation_RepositoryConnection(), this.getRepositoryConnection(), null, "repositoryConnection", null, 0, 1, MyInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(facetEClass, Facet.class, "Facet", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getFacet_DisplayName(), ecorePackage.getEString(), "displayName", null, 0, 1, Facet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getFacet_FacetName(), ecorePackage.getEString(), "facetName", null, 0, 1, Facet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Contains the facet's items; an item removed from the list is no longer owned by the
        // facet.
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
        // createdTime and lastRunTime are ELongs holding whatever values the caller sets. The
        // model does not check their order.
        initEAttribute(getSubscription_CreatedTime(), ecorePackage.getELong(), "createdTime", null, 0, 1, Subscription.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getSubscription_LastRunTime(), ecorePackage.getELong(), "lastRunTime", null, 0, 1, Subscription.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(recentDownloadEClass, RecentDownload.class, "RecentDownload", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getRecentDownload_TimeStamp(), ecorePackage.getELong(), "timeStamp", null, 0, 1, RecentDownload.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // RecentDownload contains its AssetInformation. That object cannot also sit in one of
        // MyInformation's recent-asset lists.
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
        // An EDouble with no default literal, so an unset average reads as 0.0.
        initEAttribute(getAssetInformation_AverageRating(), ecorePackage.getEDouble(), "averageRating", null, 0, 1, AssetInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetInformation_StateID(), ecorePackage.getEInt(), "stateID", null, 0, 1, AssetInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetInformation_TypeName(), ecorePackage.getEString(), "typeName", null, 0, 1, AssetInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // The only non-containment reference besides MyInformation's. It points at a connection
        // held by the RepositoryStore.
        initEReference(getAssetInformation_RepositoryConnection(), this.getRepositoryConnection(), null, "repositoryConnection", null, 0, 1, AssetInformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(toDoEClass, ToDo.class, "ToDo", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getToDo_CompletedComment(), ecorePackage.getEString(), "completedComment", null, 0, 1, ToDo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getToDo_CompletedTime(), ecorePackage.getELong(), "completedTime", null, 0, 1, ToDo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getToDo_CreatedTime(), ecorePackage.getELong(), "createdTime", null, 0, 1, ToDo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getToDo_TargetUsers(), this.getUserItem(), null, "targetUsers", null, 0, -1, ToDo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getToDo_TodoLink(), ecorePackage.getEString(), "todoLink", null, 0, 1, ToDo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getToDo_TodoDescription(), ecorePackage.getEString(), "todoDescription", null, 0, 1, ToDo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // A single contained UserItem, separate from targetUsers.
        initEReference(getToDo_TodoOrigin(), this.getUserItem(), null, "todoOrigin", null, 0, 1, ToDo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getToDo_TodoType(), ecorePackage.getEInt(), "todoType", null, 0, 1, ToDo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        // Backed by Map.Entry and not by an interface of its own. With a string key and an
        // AssetCache value this class turns the assetCache reference into a map.
        initEClass(eAssetToAssetCacheMapEntryEClass, Map.Entry.class, "EAssetToAssetCacheMapEntry", !IS_ABSTRACT, !IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getEAssetToAssetCacheMapEntry_Key(), ecorePackage.getEString(), "key", null, 0, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getEAssetToAssetCacheMapEntry_Value(), this.getAssetCache(), null, "value", null, 0, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(assetCacheEClass, AssetCache.class, "AssetCache", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getAssetCache_CachedPermissions(), this.getAssetPermissionItem(), null, "cachedPermissions", null, 0, -1, AssetCache.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getAssetCache_CachedTags(), this.getTagItem(), null, "cachedTags", null, 0, -1, AssetCache.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getAssetCache_CachedRatingItems(), this.getRatingItem(), null, "cachedRatingItems", null, 0, -1, AssetCache.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getAssetCache_CachedForums(), this.getForum(), null, "cachedForums", null, 0, -1, AssetCache.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // SyncStatus-typed attribute. With no default literal, a new AssetCache reports UNKNOWN
        // until the status is set.
        initEAttribute(getAssetCache_SyncStatus(), this.getSyncStatus(), "syncStatus", null, 0, 1, AssetCache.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getAssetCache_ArtifactDetails(), this.getEAssetToArtifactDetailMapEntry(), null, "artifactDetails", null, 0, -1, AssetCache.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetCache_ConnectionUserName(), ecorePackage.getEString(), "connectionUserName", null, 0, 1, AssetCache.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getAssetCache_CachedAssetMetrics(), this.getAssetMetric(), null, "cachedAssetMetrics", null, 0, -1, AssetCache.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getAssetCache_Owners(), this.getUserItem(), null, "owners", null, 0, -1, AssetCache.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getAssetCache_AssetEvents(), this.getAssetEvent(), null, "assetEvents", null, 0, -1, AssetCache.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // A new AssetCache reports NEW, the first SubmitStatus literal, until set.
        initEAttribute(getAssetCache_SubmitStatus(), this.getSubmitStatus(), "submitStatus", null, 0, 1, AssetCache.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        // Same map-entry pattern as above, keyed by string and valued by a contained
        // ArtifactDetail.
        initEClass(eAssetToArtifactDetailMapEntryEClass, Map.Entry.class, "EAssetToArtifactDetailMapEntry", !IS_ABSTRACT, !IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getEAssetToArtifactDetailMapEntry_Key(), ecorePackage.getEString(), "key", null, 0, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getEAssetToArtifactDetailMapEntry_Value(), this.getArtifactDetail(), null, "value", null, 0, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(assetMetricEClass, AssetMetric.class, "AssetMetric", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // rank is stored as text. The model does not parse it as a number.
        initEAttribute(getAssetMetric_Rank(), ecorePackage.getEString(), "rank", null, 0, 1, AssetMetric.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetMetric_AverageDownloadForType(), ecorePackage.getEDouble(), "averageDownloadForType", null, 0, 1, AssetMetric.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetMetric_NumberOfAsset(), ecorePackage.getEInt(), "numberOfAsset", null, 0, 1, AssetMetric.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetMetric_SearchNumber(), ecorePackage.getEDouble(), "searchNumber", null, 0, 1, AssetMetric.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetMetric_ArtifactBrowseCount(), ecorePackage.getEInt(), "artifactBrowseCount", null, 0, 1, AssetMetric.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetMetric_CreationTime(), ecorePackage.getEString(), "creationTime", null, 0, 1, AssetMetric.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetMetric_DownloadCnt(), ecorePackage.getEInt(), "downloadCnt", null, 0, 1, AssetMetric.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetMetric_UniqueDownloadCnt(), ecorePackage.getEInt(), "uniqueDownloadCnt", null, 0, 1, AssetMetric.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetMetric_UsageTime(), ecorePackage.getEString(), "usageTime", null, 0, 1, AssetMetric.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getAssetMetric_SearchMetrics(), this.getAssetSearchMetric(), null, "searchMetrics", null, 0, -1, AssetMetric.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(assetSearchMetricEClass, AssetSearchMetric.class, "AssetSearchMetric", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getAssetSearchMetric_Rank(), ecorePackage.getEString(), "rank", null, 0, 1, AssetSearchMetric.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetSearchMetric_SearchCount(), ecorePackage.getEInt(), "searchCount", null, 0, 1, AssetSearchMetric.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetSearchMetric_DownloadCount(), ecorePackage.getEInt(), "downloadCount", null, 0, 1, AssetSearchMetric.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetSearchMetric_AverageAssetType(), ecorePackage.getEDouble(), "averageAssetType", null, 0, 1, AssetSearchMetric.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetSearchMetric_Terms(), ecorePackage.getEString(), "terms", null, 0, 1, AssetSearchMetric.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // The only many-valued attribute in the package. Being unique, adding the same string
        // twice leaves one entry.
        initEAttribute(getAssetSearchMetric_Facets(), ecorePackage.getEString(), "facets", null, 0, -1, AssetSearchMetric.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(forumEClass, Forum.class, "Forum", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getForum_Id(), ecorePackage.getEInt(), "id", null, 0, 1, Forum.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Forum contains its topics, and those topics contain their posts. The whole discussion
        // thread is saved under the Forum.
        initEReference(getForum_DiscussionTopics(), this.getDiscussionTopicItem(), null, "discussionTopics", null, 0, -1, Forum.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getForum_Title(), ecorePackage.getEString(), "title", null, 0, 1, Forum.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getForum_CreatedTime(), ecorePackage.getELong(), "createdTime", null, 0, 1, Forum.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // creator is a contained UserItem and follows the same single-container rule as the other
        // user references.
        initEReference(getForum_Creator(), this.getUserItem(), null, "creator", null, 0, 1, Forum.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getForum_Description(), ecorePackage.getEString(), "description", null, 0, 1, Forum.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(assetEventEClass, AssetEvent.class, "AssetEvent", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getAssetEvent_ShortDescription(), ecorePackage.getEString(), "shortDescription", null, 0, 1, AssetEvent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // AssetEvent's user at index 1 is also containment.
        initEReference(getAssetEvent_User(), this.getUserItem(), null, "user", null, 0, 1, AssetEvent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetEvent_Description(), ecorePackage.getEString(), "description", null, 0, 1, AssetEvent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetEvent_CreatedTime(), ecorePackage.getELong(), "createdTime", null, 0, 1, AssetEvent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetEvent_Category(), ecorePackage.getEString(), "category", null, 0, 1, AssetEvent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAssetEvent_Title(), ecorePackage.getEString(), "title", null, 0, 1, AssetEvent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        // Initialize enums and add enum literals
        initEEnum(syncStatusEEnum, SyncStatus.class, "SyncStatus");
        // Literals are added in this order, so UNKNOWN comes first and is the default for an unset
        // syncStatus. Reordering these calls would change that default.
        addEEnumLiteral(syncStatusEEnum, SyncStatus.UNKNOWN_LITERAL);
        addEEnumLiteral(syncStatusEEnum, SyncStatus.NEW_LITERAL);
        addEEnumLiteral(syncStatusEEnum, SyncStatus.LOCALLY_MODIFIED_LITERAL);
        addEEnumLiteral(syncStatusEEnum, SyncStatus.IN_SYNCH_LITERAL);

        initEEnum(submitStatusEEnum, SubmitStatus.class, "SubmitStatus");
        // NEW is added first and so is the default for an unset submitStatus. The enum-typed
        // attribute accepts only these three literals.
        addEEnumLiteral(submitStatusEEnum, SubmitStatus.NEW_LITERAL);
        addEEnumLiteral(submitStatusEEnum, SubmitStatus.SUBMITTED_LITERAL);
        addEEnumLiteral(submitStatusEEnum, SubmitStatus.DOWNLOADED_LITERAL);

        // Initialize data types
        initEDataType(cipherEDataType, String.class, "Cipher", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);

        // Create resource
        createResource("http:///com/ibm/ram/rich/ui/extension/core/wsmodel.ecore");
    }
}
