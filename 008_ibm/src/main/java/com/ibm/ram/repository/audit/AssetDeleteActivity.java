package com.ibm.ram.repository.audit;

import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.CoreUtilities;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.review.Utilities;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This class represents an AssetDeleteActivity, which is the event that is 
 * logged when a user marks an asset for deletion.
 *
 */
public class AssetDeleteActivity extends AbstractActivity implements IAssetActivity {

	private static final String MAP_NAME = "name"; //$NON-NLS-1$
	private static final String MAP_TOPICS = "topics"; //$NON-NLS-1$
    private static final String MAP_FORUMS = "forums"; //$NON-NLS-1$
    private static final String MAP_GUID = "guid"; //$NON-NLS-1$
    private static final String MAP_VERSION = "v"; //$NON-NLS-1$
    private static final String MAP_COMMUNITY = "community"; //$NON-NLS-1$

    private int[] deletedForumIds;
    private int[] deletedTopicIds;

	private int dbid;
	private String guid;
	private String version;
	private boolean submissionAsset;
	private int communityID;
	private String feedDetails;
	private Locale titleLocale;

	/**
	 * Builds the XML stored as long string data; the constructor reads it back under the same
	 * MAP_* keys, so a key renamed here must also be renamed there. The lists must not be null and
	 * must hold no null elements, or unboxing throws.
	 */
	public static String createLongStringData(String assetName, String guid, String version, int communityID,
			List<Integer> deletedForumIDs, List<Integer> deletedTopicIDs) {

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(MAP_NAME, assetName);
		map.put(MAP_GUID, guid);
		map.put(MAP_VERSION, version);
		// Autoboxed to Integer, which the constructor casts back.
		map.put(MAP_COMMUNITY, communityID);

		// Lists are copied into int[] because the constructor casts these entries to int[]. An
		// empty list leaves the key out, and the constructor then falls back to EMPTY_IDS.
		if (!deletedForumIDs.isEmpty()) {
			int[] forums = new int[deletedForumIDs.size()];
			for (int i = 0; i < forums.length; i++) {
				forums[i] = deletedForumIDs.get(i);
			}
			map.put(MAP_FORUMS, forums);
		}

		if (!deletedTopicIDs.isEmpty()) {
			int[] topics = new int[deletedTopicIDs.size()];
			for (int i = 0; i < topics.length; i++) {
				topics[i] = deletedTopicIDs.get(i);
			}
			map.put(MAP_TOPICS, topics);
		}

        return Utilities.encodeToXML(map);
	}

	/**
     * Constructor, which extracts the data out of the passed object into
     * the AssetDeleteActivity.
	 */
	public AssetDeleteActivity(IRepositoryAccess.MetricsQueryResult result) 
	{
		super(result);
		// Reads the map written by createLongStringData.
		final Map map = Utilities.decodeXML(result.getLongStringData());
		targetName = (String)map.get(MAP_NAME);
		guid = (String) map.get(MAP_GUID);
		version = (String) map.get(MAP_VERSION);
		this.dbid =  (int) getNumberData();
	    // A negative database id marks a submission asset, which changes the asset details link
	    // built in getLink.
	    submissionAsset = dbid < 0 ? true : false;
		
        Integer cid = (Integer) map.get(MAP_COMMUNITY);
        // An older entry without a community key gets -1, which getMyFeedDetails treats as having
        // no community.
        this.communityID = cid != null ? cid.intValue() : -1;
                
        deletedForumIds = (int[])map.get(MAP_FORUMS);
        // The getters never return null: a missing key becomes an empty array.
        if (deletedForumIds == null)
        	deletedForumIds = EMPTY_IDS;
        deletedTopicIds = (int[])map.get(MAP_TOPICS);
        if (deletedTopicIds == null)
        	deletedTopicIds = EMPTY_IDS;
	}

	/**
	 * Zero length, so sharing one instance across all activities leaves nothing to modify.
	 */
	private static final int[] EMPTY_IDS = new int[0];
	
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.audit.IActivity#getDescription(java.util.Locale)
	 */
	@Override
	public String getDescription(final Locale locale)
	{
		// Rebuilt only when the locale is a different object from the last one used. getTitle
		// keeps its own locale field.
		if (description == null || currentLocale != locale)
		{
			currentLocale = locale;
			description = MessageFormat.format(
					CoreMessages.getString("activity.690.result.description", locale), //$NON-NLS-1$
					new Object[]{
							guid, 
							this.version
					});
		}
		return description;
	}

	/**
	 * Gets an array of integers, where each item is the flat id of a forum
	 * that was deleted as part of this delete activity.
	 */
	public int[] getDeletedForumIds()
	{
		// Returns the internal array without copying it.
		return deletedForumIds;
	}

	/**
	 * Gets an array of integers, where each item is the flat id of a topic
	 * that was deleted as part of this delete activity.
	 */
	public int[] getDeletedTopicIds()
	{
		return deletedTopicIds;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.audit.IActivity#getTitle(java.util.Locale)
	 */
	@Override
	public String getTitle(final Locale locale)
	{
		// Same per-locale cache rule as getDescription. For example, "Foo" version "1.0" is first
		// combined by common_asset_version and then wrapped by event.delete.title.
		if (title == null || titleLocale != locale)
		{
			titleLocale = locale;
			
			String assetNameAndVersion = MessageFormat.format(CoreMessages.getString("common_asset_version", locale), new Object[]{getAssetName(), getAssetVersion()}); //$NON-NLS-1$

			title = MessageFormat.format(CoreMessages.getString("event.delete.title", locale), new Object[]{assetNameAndVersion}); //$NON-NLS-1$
		}
		return title;
	}

	public int getAssetDBID() {
		return dbid;
	}

	public String getAssetName() {
		return this.targetName;
	}

	public String getAssetGuid() {
		return guid;
	}

	public String getAssetVersion() {
		return version;
	}

	public boolean isSubmissionAsset() {
		return submissionAsset;
	}

	public int getCommunityId() {
		return communityID;
	}

	@Override
	public String getLink() {
		// Built once and reused, so a later change to ram.serverPath is not picked up by this
		// instance.
		if ( link==null ) {
			StringBuilder linkBuff = new StringBuilder(ConfigurationManager.getInstance().getProperty("ram.serverPath")); //$NON-NLS-1$
			CoreUtilities.createAssetDetailsLink(guid, version, submissionAsset, linkBuff);
			link = linkBuff.toString();
		}
		return link;
	}
	
	/**
	 * Returns the details of the feed activity.
	 */
	public String getMyFeedDetails() {
		// Built once and cached. The labels use CoreMessages without a locale, unlike the title
		// and description.
		if (feedDetails == null) {
			StringBuilder html = new StringBuilder();
			// The activity id makes each panel's element id distinct when several feed entries
			// share a page.
			html.append("<div id=\"feedDetails"); //$NON-NLS-1$
			html.append(getActivityId());
			html.append("\" class=\"eventDetailsPanel\">"); //$NON-NLS-1$
			html.append("<table border=\"0\" width=\"100%\">"); //$NON-NLS-1$
			html.append("<tbody>"); //$NON-NLS-1$
			html.append("<tr>"); //$NON-NLS-1$
			html.append("<td>"); //$NON-NLS-1$
			html.append("<table>"); //$NON-NLS-1$
			html.append("<tbody>"); //$NON-NLS-1$
			
			html.append("<tr>"); //$NON-NLS-1$
			html.append("<td>"); //$NON-NLS-1$
			html.append("<span class=\"eventDetailsLabel\" style=\"padding-right: 10px;\">");  //$NON-NLS-1$
            html.append(CoreMessages.getString("feed_activity_asset_name"));      //$NON-NLS-1$
            html.append("</span>");            //$NON-NLS-1$
			html.append("</td>"); //$NON-NLS-1$
            html.append("<td>");  //$NON-NLS-1$
            html.append(escapeHtml(getAssetName()));
            html.append("</td>");             //$NON-NLS-1$
            html.append("</tr>"); //$NON-NLS-1$
            
			html.append("<tr>"); //$NON-NLS-1$
			html.append("<td>"); //$NON-NLS-1$
			html.append("<span class=\"eventDetailsLabel\" style=\"padding-right: 10px;\">");  //$NON-NLS-1$
            html.append(CoreMessages.getString("feed_activity_asset_delete_version"));      //$NON-NLS-1$
            html.append("</span>");            //$NON-NLS-1$
			html.append("</td>"); //$NON-NLS-1$
            html.append("<td>");  //$NON-NLS-1$
            html.append(escapeHtml(getAssetVersion()));
            html.append("</td>");             //$NON-NLS-1$
            html.append("</tr>"); //$NON-NLS-1$
            
			html.append("<tr>"); //$NON-NLS-1$
			html.append("<td>"); //$NON-NLS-1$
			html.append("<span class=\"eventDetailsLabel\" style=\"padding-right: 10px;\">");  //$NON-NLS-1$
            html.append(CoreMessages.getString("feed_activity_asset_delete_unique_id"));      //$NON-NLS-1$
            html.append("</span>");            //$NON-NLS-1$
			html.append("</td>"); //$NON-NLS-1$
            html.append("<td>");  //$NON-NLS-1$
            html.append(escapeHtml(getAssetGuid()));
            html.append("</td>");             //$NON-NLS-1$
            html.append("</tr>"); //$NON-NLS-1$
            
            // -1 means the asset had no community
            if (getCommunityId() != -1) {
				html.append("<tr>"); //$NON-NLS-1$
				html.append("<td>"); //$NON-NLS-1$
				html.append("<span class=\"eventDetailsLabel\" style=\"padding-right: 10px;\">");  //$NON-NLS-1$
	            html.append(CoreMessages.getString("feed_activity_community"));      //$NON-NLS-1$
	            html.append("</span>");            //$NON-NLS-1$
				html.append("</td>"); //$NON-NLS-1$
	            html.append("<td>");  //$NON-NLS-1$
	    		try {
	    			// Uses the name of the first child group of the looked-up group. If the group
	    			// is missing, or a link in the chain is null, the raw numeric id is shown
	    			// instead.
	    			String communityName = (IRepositoryAccess.FACTORY.getInstance().getResourceGroup(
	    					getCommunityId()).getResourceGroups().get(0)).getName();
	                html.append(escapeHtml(communityName));
	    		}
	    		catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
	                html.append(getCommunityId());
	    		} catch (NullPointerException e) {
	    			// assets may carry broken community IDs; show the raw id instead
	    			html.append(getCommunityId());
				}
	            html.append("</td>");             //$NON-NLS-1$
	            html.append("</tr>"); //$NON-NLS-1$
            }
            
			
			html.append("</tbody>"); //$NON-NLS-1$
			html.append("</table>"); //$NON-NLS-1$
			html.append("</td>"); //$NON-NLS-1$
			html.append("</tr>"); //$NON-NLS-1$
			html.append("</tbody>"); //$NON-NLS-1$
			html.append("</table>"); //$NON-NLS-1$
			html.append("</div>"); //$NON-NLS-1$
			
			feedDetails = html.toString();
		}
		return feedDetails;
	}

	/**
	 * Escapes the five HTML-significant characters, so "a<b" becomes "a&lt;b". A null input
	 * returns null, and StringBuilder.append then writes "null".
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '<': out.append("&lt;"); break; //$NON-NLS-1$
			case '>': out.append("&gt;"); break; //$NON-NLS-1$
			case '&': out.append("&amp;"); break; //$NON-NLS-1$
			case '"': out.append("&quot;"); break; //$NON-NLS-1$
			case '\'': out.append("&#39;"); break; //$NON-NLS-1$
			default: out.append(c);
			}
		}
		return out.toString();
	}

}
