/*
 * Builds relative links to the asset detail, user profile and user group pages, and the asset
 * query parameters they carry, appending into a caller's StringBuffer or a parameter map. The link
 * builders append a page path and then hand each parameter to Utilities.appendQueryParm, whose
 * boolean argument marks the first parameter; the code passes true only for the first one. Asset
 * parameters are guid and v, plus submission=true only for submission assets.
 */
package com.ibm.ram.repository.core;

import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.repository.assets.IAssetInformation;

import java.util.Map;

public class CoreUtilities
{
  public static final String ASSET_DETAIL_FACES = "assetDetail/generalDetails.faces";
  public static final String USER_PROFILE_FACES = "secure/userDetail.faces";
  public static final String USERGROUP_FACES = "admin/group/userGroupDetail.faces";
  
  private CoreUtilities()
  {
  }
  
  public static boolean CAN_MODIFY_SYSTEM_STUFF = false;
  
  public static void createAssetDetailsLink(IAssetInformation asset, StringBuffer link)
  {
    createAssetDetailsLink(asset.getId(), asset.getVersion(), asset.isSubmissionAsset(), link);
  }
  
  public static void createAssetDetailsLink(String guid, String version, boolean submissionAsset, StringBuffer link)
  {
    // Adds a separator only when needed: an empty buffer or "/ram" gets "/", while "/ram/" is left
    // alone, giving "/ram/assetDetail/generalDetails.faces?…".
    if (link.length() == 0 || link.charAt(link.length() - 1) != '/')
    {
      link.append('/');
    }
    link.append(ASSET_DETAIL_FACES);
    
    appendAssetQueryParms(guid, version, submissionAsset, true, link);
  }
  
  public static void createUserProfileLink(String uid, StringBuffer link)
  {
    if (link.length() == 0 || link.charAt(link.length() - 1) != '/')
    {
      link.append('/');
    }
    link.append(USER_PROFILE_FACES);
    Utilities.appendQueryParm("uid", uid, true, link);
  }
  
  public static void createUsergroupLink(int usergroupId, int communityId, StringBuffer linkBuff)
  {
    // Unlike the other builders, no slash is added, so the buffer must already end with one.
    linkBuff.append(USERGROUP_FACES);    
    // gid carries communityId and ugid carries usergroupId, in the reverse order of the method's
    // arguments.
    Utilities.appendQueryParm("gid", communityId, true, linkBuff);
    Utilities.appendQueryParm("ugid", usergroupId, false, linkBuff);
  }
    
  public static void appendAssetQueryParms(IAssetInformation asset, boolean firstParm, StringBuffer link)
  {
    appendAssetQueryParms(asset.getId(), asset.getVersion(), asset.isSubmissionAsset(), firstParm, link);
  }

  /**
   * firstParm lets these parameters follow others the caller has already appended; version is
   * always written as v.
   */
  public static void appendAssetQueryParms(String guid, String version, boolean submissionAsset, boolean firstParm, StringBuffer link)
  {
    Utilities.appendQueryParm("guid", guid, firstParm, link);
    Utilities.appendQueryParm("v", version, false, link);
    if (submissionAsset)
    {
      Utilities.appendQueryParm("submission", "true", false, link);
    }
  }
  
  public static void addAssetQueryParmsToParmsMap(Map<String, ? super String> parmsMap,
          String guid, String version, boolean submissionAsset)
  {
    // Existing guid and v entries are replaced; when submissionAsset is false, a submission entry
    // already in the map is neither added nor removed.
    parmsMap.put("guid", guid);
    parmsMap.put("v", version);
    if (submissionAsset)
    {
      parmsMap.put("submission", "true");
    }
  }
  
  public static void addAssetQueryParmsToParmsMap(Map<String, ? super String> parmsMap,
          IAssetInformation assetInfo)
  {
    addAssetQueryParmsToParmsMap(parmsMap, assetInfo.getId(), assetInfo.getVersion(), assetInfo.isSubmissionAsset());
  }
}
