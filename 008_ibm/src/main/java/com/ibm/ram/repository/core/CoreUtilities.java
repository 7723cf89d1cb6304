package com.ibm.ram.repository.core;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.internal.common.bundles.AbstractMessages;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.internal.jaxb.User;
import com.ibm.ram.repository.assets.IAssetInformation;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.security.IUserInformation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Some utility functions relating to the Core stuff
 *
 */
public class CoreUtilities
{
	/**
	 * The page for the asset details page relative to the server root
	 */
	public final static String ASSET_DETAIL_FACES = "assetDetail/generalDetails.faces"; //$NON-NLS-1$
	/**
	 * The page for the collaboration page relative to the server root
	 */
	public final static String COLLABORATION_FACES = "assetDetail/review.faces"; //$NON-NLS-1$
	/**
	 * The page for the discussion forum page relative to the server root
	 */
	public final static String DISCUSSION_FORUM_FACES = "assetDetail/discussionForum.faces"; //$NON-NLS-1$
	/**
	 * The page for the discussion topic page relative to the server root
	 */
	public final static String DISCUSSION_TOPIC_FACES = "assetDetail/discussionTopic.faces"; //$NON-NLS-1$
	/**
	 * The page for the user profile page relative to the server root
	 */
	public final static String USER_PROFILE_FACES = "secure/userDetail.faces"; //$NON-NLS-1$
	/**
	 * The page for a given user group relative to the community page
	 */
	public final static String USERGROUP_FACES = "admin/group/userGroupDetail.faces"; //$NON-NLS-1$
	/**
	 * The page for the community page relative to the server root
	 */
	public static final String COMMUNITY_FACES ="community/overview.faces"; //$NON-NLS-1$

	/**
	 * Whether or not system stuff may be modified
	 */
	public static boolean CAN_MODIFY_SYSTEM_STUFF=false;

	/**
	 * Pattern arguments: {0} server path, {1} profile page path without its leading '/', {2} user
	 * id, {3} link text. "ram.serverPath" is used as a prefix directly before "oslc/users/" and
	 * the page path, so it must end with '/'.
	 */
	private final static String USER_RENDERING_FORMAT = "<a dojoType=\"jazz.ui.ResourceLink\" presentationUri=\"{0}{1}\" lazyFetch href=\"{0}oslc/users/{2}\">{3}</a>";
	/**
	 * Pattern arguments: {0} server path, {1} details page path without its leading '/', {2}
	 * URL-encoded guid, {3} URL-encoded version, {4} link text.
	 */
	private final static String ASSET_RENDERING_FORMAT = "<a dojoType=\"jazz.ui.ResourceLink\" presentationUri=\"{0}{1}\" lazyFetch href=\"{0}oslc/assets/{2}/{3}\">{4}</a>";

	/**
	 * Static helpers only; never instantiated.
	 */
	private CoreUtilities() { }
	
	/**
	 * Generate the link for the asset details page
	 * @param asset The asset
	 * @param link The buffer to append the link to
	 */
	public static void createAssetDetailsLink( IAssetInformation asset, StringBuilder link )
	{
		createAssetDetailsLink(asset.getId(), asset.getVersion(), asset.isSubmissionAsset(), link);
	}

	/**
	 * Generate the link for the asset details page
	 * @param guid The asset id
	 * @param version The asset version
	 * @param submissionAsset Whether or not the asset is pending
	 * @param link The buffer to append the link to
	 */
	public static StringBuilder createAssetDetailsLink(String guid, String version, boolean submissionAsset, StringBuilder link)
	{
		// Adds one '/' only when the buffer is empty or does not already end with one. An empty
		// buffer therefore yields a path starting with "/assetDetail/generalDetails.faces", which
		// callers later strip with substring(1).
		if( link.length() == 0 || link.charAt( link.length() - 1 ) != '/' )
		{
			link.append( '/' );
		}

		link.append( ASSET_DETAIL_FACES );
		// guid is appended as the first query parameter, followed by the version and an optional
		// submission flag.
		appendAssetQueryParms( guid, version, submissionAsset, true, link);
		return link;
	}

	public static void createAssetDetailsLink( IAssetInformation asset, StringBuffer link )
	{
		createAssetDetailsLink(asset.getId(), asset.getVersion(), asset.isSubmissionAsset(), link);
	}

	public static void createAssetDetailsLink(String guid, String version, boolean submissionAsset, StringBuffer link)
	{
		StringBuilder full = createAssetDetailsLink(guid, version, submissionAsset, new StringBuilder(link));
		link.append(full, link.length(), full.length());
	}

	/**
	 * Generate the link for the collaboration page
	 * @param guid The asset id
	 * @param version The asset version
	 * @param submissionAsset Whether or not the asset is pending
	 * @param link The buffer to append the link to
	 */
	public static void createCollaborationDetailsLink( String guid, String version, boolean submissionAsset, StringBuilder link)
	{
		if( link.length() == 0 || link.charAt( link.length()-1 ) != '/' )
		{
			link.append( '/' );
		}

		link.append( COLLABORATION_FACES );
		appendAssetQueryParms( guid, version, submissionAsset, true, link);
	}

	/**
	 * Generate the link for the topic details page
	 * @param asset The asset
	 * @param topicId The topic id
	 * @param link The buffer to append the link to
	 */
	public static void createDiscussionTopicLink( IAssetInformation asset, int topicId, StringBuilder link )
	{
		if( link.length() == 0 || link.charAt( link.length()-1 ) != '/' )
		{
			link.append( '/' );
		}

		link.append( DISCUSSION_TOPIC_FACES );
		appendAssetQueryParms( asset, true, link);
		// Appended after the asset parameters, so it is never the first parameter.
		UtilitiesCommon.appendQueryParm( "tid", topicId, false, link ); //$NON-NLS-1$
	}

	/**
	 * Generate a link for the given discussion forum
	 * @param asset The asset
	 * @param forumId The forum id
	 * @param link The buffer to append the link to
	 */
	public static void createDiscussionForumLink( IAssetInformation asset, int forumId, StringBuilder link )
	{
		if( link.length() == 0 || link.charAt( link.length()-1 ) != '/' )
		{
			link.append( '/' );
		}

		link.append( DISCUSSION_FORUM_FACES );
		appendAssetQueryParms( asset, true, link);
		UtilitiesCommon.appendQueryParm( "fid", forumId, false, link ); //$NON-NLS-1$
	}

	/**
	 * Generate a link for the given user profile
	 * @param uid The UID of the user
	 * @param link The buffer to append the link to
	 */
	public static StringBuilder createUserProfileLink(String uid, StringBuilder link)
	{
		if( link.length() == 0 || link.charAt( link.length()-1 ) != '/' )
		{
			link.append( '/' );
		}

		link.append( USER_PROFILE_FACES );
		Utilities.appendQueryParm("uid", uid, true, link); //$NON-NLS-1$
		return link;
	}

	public static void createUserProfileLink(String uid, StringBuffer link)
	{
		StringBuilder full = createUserProfileLink(uid, new StringBuilder(link));
		link.append(full, link.length(), full.length());
	}

	/**
	 * Unlike the other link builders, this adds no '/' separator; the caller must supply it. The
	 * gid parameter carries communityId and ugid carries usergroupId.
	 */
	public static void createUsergroupLink(int usergroupId, int communityId, StringBuilder linkBuff)
	{
		linkBuff.append(USERGROUP_FACES);
		UtilitiesCommon.appendQueryParm("gid", communityId, true, linkBuff); //$NON-NLS-1$
		UtilitiesCommon.appendQueryParm("ugid", usergroupId, false, linkBuff); //$NON-NLS-1$
	}


	/**
	 * linkText must already be HTML-escaped; only the public overloads escape it.
	 */
	private static StringBuilder formatUserRenderingLinkHTML(String userid, String linkText, StringBuilder sb) {
		String link = MessageFormat.format(
				USER_RENDERING_FORMAT,
				ConfigurationManager.getInstance().getProperty("ram.serverPath"), //$NON-NLS-1$
				createUserProfileLink(userid, new StringBuilder()).substring(1),
				userid,
				linkText);
		sb.append(link);
		return sb;
	}


	/**
	 * Generate a link for the given user profile
	 * @param user The user
	 * @param sb The buffer to append the link to
	 */
	public static StringBuilder getUserRenderingLinkHTML( IUserInformation user, StringBuilder sb )
	{
		if (user != null) {
			return getUserRenderingLinkHTML(user.getUid(), user.getName(), sb);
		} else {
			// A null user still renders a link, with an empty id and empty text.
			return getUserRenderingLinkHTML("", "", sb);
		}
	}

	/**
	 * Generate a link for the given user profile
	 * @param user The user
	 * @param sb The buffer to append the link to
	 */
	public static StringBuilder getUserRenderingLinkHTML( User user, StringBuilder sb )
	{
		return getUserRenderingLinkHTML(user.getIdentifier(), user.getName(), sb);
	}

	/**
	 * Generate a link for the given user profile
	 * @param userid The id of the user
	 * @param linkText The text of the link
	 * @param sb The buffer to append the link to
	 */
	public static StringBuilder getUserRenderingLinkHTML(String userid, String linkText, StringBuilder sb)
	{
		return formatUserRenderingLinkHTML(userid, StringEscapeUtils.escapeHtml(linkText), sb);
	}
	
	
	/**
	 * Generate a link for the given user profile
	 * @param user The user
	 * @param sm The stored message the link message belongs to
	 */
	public static StoredMessage.Message getUserRenderingLinkHTMLAsMessage( IUserInformation user, StoredMessage sm )
	{
		// The escaped defined name and the translation are combined into a message variable, so
		// the link text can be rendered per locale.
		AbstractMessages.Translate t = user.getNameTranslate();
		return getUserRenderingLinkHTMLAsMessage(user.getUid(),
				AbstractMessages.Translate.getMessageVariable(sm, StringEscapeUtils.escapeHtml(user.getDefinedName()), t),
				sm);
	}
	

	/**
	 * Generate a link for the given user profile
	 * @param userid The id of the user
	 * @param linkText Either a stored message or a plain string
	 * @param sm The stored message the link message belongs to
	 */
	public static StoredMessage.Message getUserRenderingLinkHTMLAsMessage(String userid, Object linkText, StoredMessage sm)
	{
		// The list order must match placeholders {0} to {3} of USER_RENDERING_FORMAT.
		List<Object> values = new ArrayList<Object>();

		values.add( ConfigurationManager.getInstance().getProperty( "ram.serverPath" ) ); //$NON-NLS-1$
		values.add( createUserProfileLink( userid, new StringBuilder() ).substring( 1 ) );
		values.add(userid);
		values.add(linkText);

		return sm.new Message("doesn't exist key", values, null, USER_RENDERING_FORMAT); //$NON-NLS-1$
	}
	
	/**
	 * Generate a link for the given asset detail page
	 * @param asset The asset
	 * @param linkText The text of the link
	 * @param sb The buffer to append the link to
	 */
	public static StringBuilder getAssetRenderingLinkHTML( AssetIdentification asset, String linkText, StringBuilder sb )
	{
		return formatAssetRenderingLinkHTML(asset.getGUID(), asset.getVersion(), asset.isPendingAsset(),
				StringEscapeUtils.escapeHtml(linkText), sb);
	}


	private static StringBuilder formatAssetRenderingLinkHTML( String assetId, String assetVersion, boolean submission, String linkText, StringBuilder sb) {
		// Built from an empty buffer, so the result starts with '/'. substring(1) below removes it
		// because the pattern puts {1} directly after the server path.
		StringBuilder link = createAssetDetailsLink(assetId, assetVersion, submission, new StringBuilder());
		// UTF-8 is a required charset on every Java platform, so the catch is not expected to run.
		// If it did, nothing would be appended and sb would be returned unchanged.
		try {
			String item = MessageFormat.format(
					ASSET_RENDERING_FORMAT,
					ConfigurationManager.getInstance().getProperty("ram.serverPath"), //$NON-NLS-1$
					link.substring(1),
					URLEncoder.encode(assetId, "UTF-8"),
					URLEncoder.encode(assetVersion, "UTF-8"),
					linkText);
			sb.append(item);
		} catch (UnsupportedEncodingException e) {
			//encoding not supported, do not append a link
		}
		return sb;
	}
	

	/**
	 * Generate a link for the given asset detail page
	 * @param asset The asset
	 * @param canSeeName Whether the asset name may be shown instead of its id
	 * @param l The locale of the link text
	 * @param sb The buffer to append the link to
	 */
	public static StringBuilder getAssetRenderingLinkHTML( IAssetInformation asset, boolean canSeeName, Locale l, StringBuilder sb )
	{
		// The name or id and the version are escaped here because formatAssetRenderingLinkHTML
		// does not escape its link text.
		String text = MessageFormat.format(CoreMessages.getString("common_asset_version", l), //$NON-NLS-1$
					canSeeName ? StringEscapeUtils.escapeHtml(asset.getName()) : StringEscapeUtils.escapeHtml(asset.getId()),
					StringEscapeUtils.escapeHtml(asset.getVersion()));
		return formatAssetRenderingLinkHTML(asset.getId(), asset.getVersion(), asset.isSubmissionAsset(), text, sb);
	}
	
	/**
	 * Generate a link for the given asset detail page
	 * @param asset The asset
	 * @param canSeeName Whether the asset name may be shown instead of its id
	 * @param sm The stored message the link message belongs to
	 */
	public static StoredMessage.Message getAssetRenderingLinkHTMLAsMessage( IAssetInformation asset, boolean canSeeName, StoredMessage sm )
	{
		// Escaped on the same terms as getAssetRenderingLinkHTML: the name is shown only when
		// canSeeName, otherwise the id.
		StoredMessage.Message nameVersionMessage = sm.new Message(CoreMessages.class, "common_asset_version", null,
				new Object[]{canSeeName ? StringEscapeUtils.escapeHtml(asset.getName()) : StringEscapeUtils.escapeHtml(asset.getId()),
					StringEscapeUtils.escapeHtml(asset.getVersion())});
		return getAssetRenderingLinkHTMLAsMessage(asset.getAssetIdentification(), nameVersionMessage, sm);
	}

	/**
	 * Generate a link for the given asset detail page
	 * @param asset The asset
	 * @param linkText Either a stored message or a string
	 * @param sm The stored message the link message belongs to
	 */
	public static StoredMessage.Message getAssetRenderingLinkHTMLAsMessage( AssetIdentification asset, Object linkText, StoredMessage sm)
	{
		try
		{
			// The list order must match placeholders {0} to {4} of ASSET_RENDERING_FORMAT.
			List<Object> values = new ArrayList<Object>();
			
			values.add( ConfigurationManager.getInstance().getProperty( "ram.serverPath" ) ); //$NON-NLS-1$
			values.add( createAssetDetailsLink( asset.getGUID(), asset.getVersion(), asset.isPendingAsset(), new StringBuilder() ).substring( 1 ) );
			values.add( URLEncoder.encode(asset.getGUID(), "UTF-8") );
			values.add( URLEncoder.encode(asset.getVersion(), "UTF-8") );
			values.add(linkText);

			return sm.new Message("doesn't exist key", values, null, ASSET_RENDERING_FORMAT); //$NON-NLS-1$
		}
		catch( UnsupportedEncodingException e )
		{
			// Callers receive null rather than a message if UTF-8 encoding fails.
			return null;
		}
	}

	/**
	 * Appends asset the query parameters for the given asset to the link
	 * @param asset The asset
	 * @param firstParm Whether or not the guid should be the first of the query parameters
	 * @param link The buffer to append the link to
	 */
	public static void appendAssetQueryParms( IAssetInformation asset, boolean firstParm, StringBuilder link )
	{
		appendAssetQueryParms(asset.getId(), asset.getVersion(), asset.isSubmissionAsset(), firstParm, link);
	}

	/**
	 * Appends asset the query parameters for the given asset to the link
	 * @param assetId the asset ID
	 * @param assetVersion the assset's version
	 * @param submissionAsset <code>true</code> if the asset is a pending asset, <code>false</code> otherwise
	 * @param firstParm Whether or not the guid should be the first of the query parameters
	 * @param link The buffer to append the link to
	 */
	public static void appendAssetQueryParms( String assetId, String assetVersion, boolean submissionAsset, boolean firstParm, StringBuilder link )
	{
		// firstParm applies only to guid; the version and submission flag always follow as later
		// parameters.
		Utilities.appendQueryParm( "guid", assetId, firstParm, link ); //$NON-NLS-1$
		Utilities.appendQueryParm( "v", assetVersion, false, link ); //$NON-NLS-1$
		if (submissionAsset)
		{
			Utilities.appendQueryParm( "submission", "true", false, link ); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public static void appendAssetQueryParms( IAssetInformation asset, boolean firstParm, StringBuffer link )
	{
		appendAssetQueryParms(asset.getId(), asset.getVersion(), asset.isSubmissionAsset(), firstParm, link);
	}

	public static void appendAssetQueryParms( String assetId, String assetVersion, boolean submissionAsset, boolean firstParm, StringBuffer link )
	{
		StringBuilder parms = new StringBuilder();
		appendAssetQueryParms(assetId, assetVersion, submissionAsset, firstParm, parms);
		link.append(parms);
	}

	/**
	 * Adds the asset parms to the query parameters map
	 * @param parmsMap The query parameters map
	 * @param assetId the asset ID
	 * @param assetVersion the asset's version
	 * @param submissionAsset <code>true</code> if the asset is a pending asset, <code>false</code> otherwise
	 */
	public static void addAssetQueryParmsToParmsMap( Map<String, ? super String> parmsMap, String assetId, String assetVersion, boolean submissionAsset )
	{
		// "submission" is put only when true. A false flag neither adds nor removes an existing
		// entry in the map.
		parmsMap.put( "guid", assetId ); //$NON-NLS-1$
		parmsMap.put( "v", assetVersion ); //$NON-NLS-1$
		if (submissionAsset)
		{
			parmsMap.put( "submission", "true" ); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
	
	public static void addAssetQueryParmsToParmsMap( Map<String, ? super String> parmsMap, IAssetInformation assetInfo)
	{
		addAssetQueryParmsToParmsMap( parmsMap, assetInfo.getId(), assetInfo.getVersion(), assetInfo.isSubmissionAsset() );
	}
	
	/**
	 * Generates a link to the community page
	 * @param group the resource group being rendered
	 * @param link The buffer to append the link to
	 */
	public static void createCommunityLink( ResourceGroup group, StringBuilder link )
	{
		createCommunityLink(group.getId(), link);
	}

	/**
	 * Generates a link to the community page
	 * @param groupID the ID of the resource group being rendered
	 * @param link The buffer to append the link to
	 */
	public static void createCommunityLink(int groupID, StringBuilder link) {
		if( link.length() == 0 || link.charAt( link.length()-1 ) != '/' )
		{
			link.append( '/' );
		}
	    link.append( COMMUNITY_FACES );
	    // Converted to String because this Utilities variant takes a string value.
	    Utilities.appendQueryParm( "gid", String.valueOf( groupID ), true, link ); //$NON-NLS-1$
	}

}
