package com.ibm.ram.repository.sdo;

import com.ibm.ram.common.util.EMFEnumSet;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.util.AbstractEnumerator;

/**
 * <p> This class defines the Entitlements. </p>
 * 
 */
public final class Entitlement extends AbstractEnumerator {

 /**
   * <p>This is the int value of the Admin entitlement</p> 
   */
  public static final int ADMIN = 0;
  /**
   * <p>This is the int value of the UseSchema_NoUse entitlement</p> 
   */
  public static final int USE_SCHEMA_NO_USE = 1;
  /**
   * <p>This is the int value of the Create Asset entitlement</p> 
   */
  public static final int CREATE_ASSET = 2;
  /**
   * <p>This is the int value of the Search Asset entitlement</p> 
   */
  public static final int SEARCH_ASSET = 3;
  /**
   * <p>This is the int value of the Update Asset entitlement</p> 
   */
  public static final int UPDATE_ASSET = 4;
  /**
   * <p>This is the int value of the Delete Asset entitlement</p> 
   */
  public static final int DELETE_ASSET = 5;
  /**
   * <p>This is the int value of the Download Asset entitlement</p> 
   */
  public static final int DOWNLOAD_ASSET = 6;
  /**
   * <p>This is the int value of the Review Asset entitlement</p> 
   */
  public static final int REVIEW_ASSET = 7;
  /**
   * <p>This is the int value of the Subscribe Asset entitlement</p> 
   */
  public static final int SUBSCRIBE_TO_ASSET = 8;
  /**
   * <p>This is the int value of the Review Board entitlement</p> 
   */
  public static final int REVIEW_BOARD = 9;
  /**
   * <p>This is the int value of the Browse Artifact_NoUse entitlement</p> 
   */
  public static final int BROWSE_ARTIFACT_NO_USE = 10;
  /**
   * <p>This is the int value of the Create Schema_NoUse entitlement</p> 
   */
  public static final int CREATE_SCHEMA_NO_USE = 11;
  /**
   * <p>This is the int value of the Add Artifact to Asset_NoUse entitlement</p> 
   */  
  public static final int ADD_ARTIFACT_TO_ASSET_NO_USE = 12;
  /**
   * <p>This is the int value of the Read Asset Detail entitlement</p> 
   */
  public static final int READ_ASSET_DETAIL = 13;
  /**
   * <p>This is the int value of the Browse Asset_NoUse entitlement</p> 
   */
  public static final int BROWSE_ASSET_NO_USE = 14;
  /**
   * <p>This is the int value of the Forum Admin entitlement</p> 
   */
  public static final int FORUM_ADMIN = 15;
  /**
   * <p>This is the int value of the Publish Admin entitlement</p> 
   */
  public static final int PUBLISH_ADMIN = 16;
  /**
   * <p>This is the int value of the Asset Type Admin entitlement</p> 
   */
  public static final int ASSET_TYPE_ADMIN = 17;
  /**
   * <p>This is the int value of the Permission Admin entitlement</p> 
   */
  public static final int PERMISSION_ADMIN = 18;

  /**
   * <p>This is the Admin literal</p> 
   */
  public static final Entitlement ADMIN_LITERAL = new Entitlement(ADMIN, "Admin", "Admin");
  /**
   * <p>This is the UseSchema_NoUse Literal</p> 
   */
  public static final Entitlement USE_SCHEMA_NO_USE_LITERAL = new Entitlement(USE_SCHEMA_NO_USE, "UseSchema_NoUse", "UseSchema_NoUse");
  /**
   * <p>This is the Create Asset literal</p> 
   */
  public static final Entitlement CREATE_ASSET_LITERAL = new Entitlement(CREATE_ASSET, "CreateAsset", "CreateAsset");
  /**
   * <p>This is the Search Asset literal</p> 
   */
  public static final Entitlement SEARCH_ASSET_LITERAL = new Entitlement(SEARCH_ASSET, "SearchAsset", "SearchAsset");
  /**
   * <p>This is the Update Asset Literal</p> 
   */
  public static final Entitlement UPDATE_ASSET_LITERAL = new Entitlement(UPDATE_ASSET, "UpdateAsset", "UpdateAsset");
  /**
   * <p>This is the Delete Asset Literal</p> 
   */
  public static final Entitlement DELETE_ASSET_LITERAL = new Entitlement(DELETE_ASSET, "DeleteAsset", "DeleteAsset");
  /**
   * <p>This is the Download Asset Literal</p> 
   */
  public static final Entitlement DOWNLOAD_ASSET_LITERAL = new Entitlement(DOWNLOAD_ASSET, "DownloadAsset", "DownloadAsset");
  /**
   * <p>This is the Review Asset Literal</p> 
   */
  public static final Entitlement REVIEW_ASSET_LITERAL = new Entitlement(REVIEW_ASSET, "ReviewAsset", "ReviewAsset");
  /**
   * <p>This is the Subscribe Asset Literal</p> 
   */
  public static final Entitlement SUBSCRIBE_TO_ASSET_LITERAL = new Entitlement(SUBSCRIBE_TO_ASSET, "SubscribeToAsset", "SubscribeToAsset");
  /**
   * <p>This is the Review Board Literal</p> 
   */
  public static final Entitlement REVIEW_BOARD_LITERAL = new Entitlement(REVIEW_BOARD, "ReviewBoard", "ReviewBoard");
  /**
   * <p>This is the Browse Artifact_NoUse Literal</p> 
   */
  public static final Entitlement BROWSE_ARTIFACT_NO_USE_LITERAL = new Entitlement(BROWSE_ARTIFACT_NO_USE, "BrowseArtifact_NoUse", "BrowseArtifact_NoUse");
  /**
   * <p>This is the Create Schema_NoUse Literal</p> 
   */
  public static final Entitlement CREATE_SCHEMA_NO_USE_LITERAL = new Entitlement(CREATE_SCHEMA_NO_USE, "CreateSchema_NoUse", "CreateSchema_NoUse");
  /**
   * <p>This is the Add Artifact to Asset_NoUse Literal</p> 
   */
  public static final Entitlement ADD_ARTIFACT_TO_ASSET_NO_USE_LITERAL = new Entitlement(ADD_ARTIFACT_TO_ASSET_NO_USE, "AddArtifactToAsset_NoUse", "AddArtifactToAsset_NoUse");
  /**
   * <p>This is the Read Asset Detail Literal</p> 
   */
  public static final Entitlement READ_ASSET_DETAIL_LITERAL = new Entitlement(READ_ASSET_DETAIL, "ReadAssetDetail", "ReadAssetDetail");
  /**
   * <p>This is the Browse Asset_NoUse Literal</p> 
   */
  public static final Entitlement BROWSE_ASSET_NO_USE_LITERAL = new Entitlement(BROWSE_ASSET_NO_USE, "BrowseAsset_NoUse", "BrowseAsset_NoUse");
  /**
   * <p>This is the Forum Admin Literal</p> 
   */  
  public static final Entitlement FORUM_ADMIN_LITERAL = new Entitlement(FORUM_ADMIN, "ForumAdmin", "ForumAdmin");
  /**
   * <p>This is the Publish Admin Literal</p> 
   */  
  public static final Entitlement PUBLISH_ADMIN_LITERAL = new Entitlement(PUBLISH_ADMIN, "PublishAdmin", "PublishAdmin");
  /**
   * <p>This is the Asset Type Admin Literal</p> 
   */  
  public static final Entitlement ASSET_TYPE_ADMIN_LITERAL = new Entitlement(ASSET_TYPE_ADMIN, "AssetTypeAdmin", "AssetTypeAdmin");
  /**
   * <p>This is the Permission Admin Literal</p> 
   */  
  public static final Entitlement PERMISSION_ADMIN_LITERAL = new Entitlement(PERMISSION_ADMIN, "PermissionAdmin", "PermissionAdmin");

  /**
   * <p>Array of all enumeration values of the enum class</p>
   */
  private static final Entitlement[] VALUES_ARRAY =
    new Entitlement[] {ADMIN_LITERAL, USE_SCHEMA_NO_USE_LITERAL, CREATE_ASSET_LITERAL, SEARCH_ASSET_LITERAL, UPDATE_ASSET_LITERAL, DELETE_ASSET_LITERAL,
                       DOWNLOAD_ASSET_LITERAL, REVIEW_ASSET_LITERAL, SUBSCRIBE_TO_ASSET_LITERAL, REVIEW_BOARD_LITERAL, BROWSE_ARTIFACT_NO_USE_LITERAL,
                       CREATE_SCHEMA_NO_USE_LITERAL, ADD_ARTIFACT_TO_ASSET_NO_USE_LITERAL, READ_ASSET_DETAIL_LITERAL, BROWSE_ASSET_NO_USE_LITERAL,
                       FORUM_ADMIN_LITERAL, PUBLISH_ADMIN_LITERAL, ASSET_TYPE_ADMIN_LITERAL, PERMISSION_ADMIN_LITERAL };

    /**
     * A public read-only list of all enumerations.
     */
  public static final List VALUES =  Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

  
  /**
   * Each set below is assigned once in the static block and is exposed only as an unmodifiable
   * view, so callers of the getters cannot change it.
   */
  private static final Set<Entitlement> ADMIN_ENTITLEMENTS;

  private static final Set<Entitlement> NON_ADMIN_ENTITLEMENTS;
  
  private static final Set<Entitlement> ASSET;
  
  private static final Set<Entitlement> DOWNLOAD;
  
  private static final Set<Entitlement> READ;
  
  private static final Set<Entitlement> SEARCH;
  
  private static final Set<Entitlement> RESTRICT_TO_DOWNLOAD;
  
  private static final Set<Entitlement> UNUSED;
  
  private static final Set<Entitlement> PERMISSION;
  
  /**
   * <p>Return the entitlement whose literal matches the parameter</p>
   * @param literal - the literal of the entitlement
   * @return the matching entitlement, or null if none matches
   */
  public static Entitlement get(String literal) {
    // Matches on toString(), which for an EMF AbstractEnumerator is the literal, so a null or
    // unknown literal returns null. Name and literal are the same for every value here, so get and
    // getByName return the same result.
    for (int i = 0; i < VALUES_ARRAY.length; ++i) {
      Entitlement result = VALUES_ARRAY[i];
      if (result.toString().equals(literal)) {
        return result;
      }
    }
    return null;
  }

  /**
   * <p>Return the entitlement whose name matches the parameter</p>
   * @param name - name of the entitlement
   * @return the matching entitlement, or null if none matches
   */
  public static Entitlement getByName(String name) {
    for (int i = 0; i < VALUES_ARRAY.length; ++i) {
      Entitlement result = VALUES_ARRAY[i];
      // A null name never matches, so null is returned for it.
      if (result.getName().equals(name)) {
        return result;
      }
    }
    return null;
  }

  /**
   * <p>Return the literal of the appropriate int value</p>
   * @param value the int value of the entitlement
   * @return the matching entitlement, or null if none matches
   */
  public static Entitlement get(int value) {
    // Values outside 0 to 18 return null rather than throwing.
    switch (value) {
      case ADMIN: return ADMIN_LITERAL;
      case USE_SCHEMA_NO_USE: return USE_SCHEMA_NO_USE_LITERAL;
      case CREATE_ASSET: return CREATE_ASSET_LITERAL;
      case SEARCH_ASSET: return SEARCH_ASSET_LITERAL;
      case UPDATE_ASSET: return UPDATE_ASSET_LITERAL;
      case DELETE_ASSET: return DELETE_ASSET_LITERAL;
      case DOWNLOAD_ASSET: return DOWNLOAD_ASSET_LITERAL;
      case REVIEW_ASSET: return REVIEW_ASSET_LITERAL;
      case SUBSCRIBE_TO_ASSET: return SUBSCRIBE_TO_ASSET_LITERAL;
      case REVIEW_BOARD: return REVIEW_BOARD_LITERAL;
      case BROWSE_ARTIFACT_NO_USE: return BROWSE_ARTIFACT_NO_USE_LITERAL;
      case CREATE_SCHEMA_NO_USE: return CREATE_SCHEMA_NO_USE_LITERAL;
      case ADD_ARTIFACT_TO_ASSET_NO_USE: return ADD_ARTIFACT_TO_ASSET_NO_USE_LITERAL;
      case READ_ASSET_DETAIL: return READ_ASSET_DETAIL_LITERAL;
      case BROWSE_ASSET_NO_USE: return BROWSE_ASSET_NO_USE_LITERAL;
      case FORUM_ADMIN: return FORUM_ADMIN_LITERAL;
      case PUBLISH_ADMIN: return PUBLISH_ADMIN_LITERAL;
      case ASSET_TYPE_ADMIN: return ASSET_TYPE_ADMIN_LITERAL;
      case PERMISSION_ADMIN: return PERMISSION_ADMIN_LITERAL;
    }
    return null;  
  }

  /**
   * <p> Constructor.</p>
   */
  private Entitlement(int value, String name, String literal) {
    super(value, name, literal);
  }

  static {
	  // This block must stay after the literal declarations. Static initializers run in text
	  // order, so moving it above them would put null into the sets. SEARCH, READ and DOWNLOAD
	  // nest: SEARCH is {SearchAsset}, READ adds ReadAssetDetail and SubscribeToAsset, and
	  // DOWNLOAD adds DownloadAsset.
	  EMFEnumSet<Entitlement> s = EMFEnumSet.noneOf(Entitlement.class);
	  s.add(SEARCH_ASSET_LITERAL);
	  SEARCH = Collections.unmodifiableSet(s);
	  // A fresh set is needed each time because unmodifiableSet is only a view. Adding to the old
	  // s would also change the set already published.
	  s = EMFEnumSet.noneOf(Entitlement.class);
	  s.addAll(SEARCH);
	  s.add(READ_ASSET_DETAIL_LITERAL);
	  s.add(SUBSCRIBE_TO_ASSET_LITERAL);
	  READ = Collections.unmodifiableSet(s);
	  s = EMFEnumSet.noneOf(Entitlement.class);
	  s.addAll(READ);
	  s.add(DOWNLOAD_ASSET_LITERAL);
	  DOWNLOAD = Collections.unmodifiableSet(s);
	  s = EMFEnumSet.noneOf(Entitlement.class);
	  s.add(SEARCH_ASSET_LITERAL);
	  s.add(UPDATE_ASSET_LITERAL);
	  s.add(DELETE_ASSET_LITERAL);
	  s.add(DOWNLOAD_ASSET_LITERAL);
	  s.add(SUBSCRIBE_TO_ASSET_LITERAL);
	  s.add(READ_ASSET_DETAIL_LITERAL);
	  s.add(REVIEW_ASSET_LITERAL);
	  s.add(REVIEW_BOARD_LITERAL);
	  ASSET = Collections.unmodifiableSet(s);
	  // Copy first, because s still backs ASSET and removing from it directly would shrink ASSET.
	  // The eight asset entitlements minus the four in DOWNLOAD leave UpdateAsset, DeleteAsset,
	  // ReviewAsset and ReviewBoard.
	  s = EMFEnumSet.copyOf(s);
	  s.removeAll(DOWNLOAD);
	  RESTRICT_TO_DOWNLOAD = Collections.unmodifiableSet(s);
	  // These are the five _NoUse entitlements, and isUsed is false only for them.
	  s = EMFEnumSet.noneOf(Entitlement.class);
	  s.add(ADD_ARTIFACT_TO_ASSET_NO_USE_LITERAL);
	  s.add(BROWSE_ARTIFACT_NO_USE_LITERAL);
	  s.add(BROWSE_ASSET_NO_USE_LITERAL);
	  s.add(CREATE_SCHEMA_NO_USE_LITERAL);
	  s.add(USE_SCHEMA_NO_USE_LITERAL);
	  UNUSED = Collections.unmodifiableSet(s);
	  PERMISSION = Collections.unmodifiableSet(EMFEnumSet.of(PERMISSION_ADMIN_LITERAL));
	  
	  // Only Admin and AssetTypeAdmin are in the admin set, so ForumAdmin and PublishAdmin are
	  // not. NON_ADMIN_ENTITLEMENTS is derived from this set by complimentOf, so adding a value
	  // here changes both sets.
	  s = EMFEnumSet.of(ADMIN_LITERAL, ASSET_TYPE_ADMIN_LITERAL);
	  ADMIN_ENTITLEMENTS = Collections.unmodifiableSet(s);
	  NON_ADMIN_ENTITLEMENTS = Collections.unmodifiableSet(EMFEnumSet.complimentOf(s));
  }
  
  public static Set<Entitlement> getUnused() {
	  return UNUSED;
  }
  
  public static boolean isUsed(Entitlement value) {
	  return !UNUSED.contains(value);
  }
  
  public static Set<Entitlement> getAdminEntitlements() {
	  return ADMIN_ENTITLEMENTS;
  }
  
  public static Set<Entitlement> getNonAdminEntitlements() {
	  return NON_ADMIN_ENTITLEMENTS;
  }

  public static Set<Entitlement> getAssetEntitlements() {
	  return ASSET;
  }
  
  public static Set<Entitlement> getDownloadEntitlements() {
	  return DOWNLOAD;
  }
  
  public static Set<Entitlement> getReadEntitlements() {
	  return READ;
  }
  
  public static Set<Entitlement> getRestrictedToDownloadEntitlements() {
	  return RESTRICT_TO_DOWNLOAD;
  }
  
  public static Set<Entitlement> getSearchEntitlements() {
	  return SEARCH;
  }
  
  public static Set<Entitlement> getPermissionEntitlements() {
	  return PERMISSION;
  }
  

}
