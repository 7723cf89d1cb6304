package com.ibm.ram.internal.rich.ui.util;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.Post;
import com.ibm.ram.common.data.Topic;
import com.ibm.ram.common.data.exception.AssetNotFoundException;
import com.ibm.ram.common.data.exception.EntitlementException;
import com.ibm.ram.common.data.exception.RAMException;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.internal.access.ws.RAM1;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.common.data.AssetSO;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.model.mappers.UserMapper;
import com.ibm.ram.internal.rich.core.util.HandlerException;
import com.ibm.ram.internal.rich.core.util.RAMServiceUtilities;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.AssetCache;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.DiscussionPostItem;
import com.ibm.ram.internal.rich.core.wsmodel.DiscussionTopicItem;
import com.ibm.ram.internal.rich.core.wsmodel.Forum;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.UserItem;
import com.ibm.ram.internal.rich.core.wsmodel.WsmodelFactory;

import java.rmi.RemoteException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import org.eclipse.emf.common.util.EList;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class DiscussionUtil {
	
	/**
	 * Data key read from a ScrolledComposite; setting it to Boolean.FALSE there stops
	 * ensureVisible from scrolling that composite.
	 */
	public static final String FOCUS_SCROLLING = "focusScrolling"; //$NON-NLS-1$
	
	/**
	 * Returns the current date in localized format.
	 * 
	 * @return the current date as a string
	 */
	public static String getDate() {
		// Date only, without time, in the default locale.
		DateFormat formatter = DateFormat.getDateInstance();
		return formatter.format(Calendar.getInstance().getTime());
	}
	
	/**
	 * Returns the specified date and time in localized format.
	 * 
	 * @param date
	 * 			the date to format into a string
	 * @return the date as a string in localized format
	 */
	public static String getDate(long date) {
		// Date and time in the default locale; the argument is milliseconds since the epoch.
		DateFormat formatter = DateFormat.getDateTimeInstance();
		return formatter.format(new Date(date));
	}
	
	/**
	 * Returns the specified date in localized format.
	 * 
	 * @param date
	 * 			the date to format into a string
	 * @return the date as a string in localized format
	 */
	public static String getLocalizedDateString(Date date) {
		DateFormat formatter = DateFormat.getDateInstance();
		return formatter.format(date);
	}
	
	/**
	 * Ensures that the given control is visible in its ScrolledComposite if one is found.
	 * 
	 * @param c
	 * 		the control to make visible
	 */
	public static void ensureVisible(Control c) {
		ScrolledComposite scomp = getScrolledComposite(c);
		if (scomp != null) {	
			Object data = scomp.getData(FOCUS_SCROLLING);				
			// Only an explicit Boolean.FALSE under FOCUS_SCROLLING turns scrolling off; a missing
			// value or any other value keeps it on.
			if (data == null || !data.equals(Boolean.FALSE)) {
				Point controlSize = c.getSize();				
				Point controlOrigin = getControlLocation(scomp, c);
				ensureVisible(scomp, controlOrigin, controlSize);
			}
		}
	}
	
	/**
	 * Finds the nearest ScrolledComposite ancestor of the specified Control.
	 * 
	 * @param c
	 * 			the control to get the ScrolledComposite of
	 * @return
	 * 			the parent ScrolledComposite control, or 
	 * 			null if no ScrolledComposite is found
	 */
	public static ScrolledComposite getScrolledComposite(Control c) {
		// Starts at the parent, so c itself is never returned even if it is a ScrolledComposite.
		for (Composite parent = c.getParent(); parent != null; parent = parent.getParent()) {
			if (parent instanceof ScrolledComposite)
				return (ScrolledComposite) parent;
		}
		return null;
	}

	/**
	 * Returns the location of the specified control relative to the scrolled composite content.
	 * 
	 * @param scomp		the composite that contains the control
	 * @param control	the control whose location to retrieve
	 * @return the location of the control relative to the scrolled composite content
	 */
	public static Point getControlLocation(ScrolledComposite scomp, Control control) {
		int x = 0;
		int y = 0;
	
		Control content = scomp.getContent();
		Control currentControl = control;
		// The control must be the content itself or lie inside it, because the walk stops only on
		// reaching the content. Each parent's location is added, so the result is relative to the
		// content's origin.
		while (currentControl != content) {
			Point location = currentControl.getLocation();
			x += location.x;
			y += location.y;
			currentControl = currentControl.getParent();
		}
		return new Point(x, y);
	}
	
	/**
	 * Moves the client area of a ScrollComposite as necessary to ensure that the client area
	 * overlaps the given bounds.
	 * 
	 * @param scomp				the ScrolledComposite to scroll
	 * @param controlOrigin		the top left corner of the area to make visible
	 * @param controlSize		the size of the area to make visible
	 */
	private static void ensureVisible(ScrolledComposite scomp, Point controlOrigin, Point controlSize) {
		// at this point controlOrigin and controlSize define the bounds of where the
		// control would appear if the ScrolledComposite origin were 0,0.

		// first, scroll left or right so the control is visible horizontally.	
		Rectangle area = scomp.getClientArea();
		Point scompOrigin = scomp.getOrigin();
		int x = scompOrigin.x;
		int y = scompOrigin.y;
	
		// A control at least as wide as the view cannot fit, so only a narrower one is scrolled to
		// bring its right edge in. Example: view width 100, origin x 0, control at x 150 with
		// width 40; its right edge 190 is past 100, so x becomes 190 - 100 = 90 and the view shows
		// 90..190.
		if (controlSize.x < area.width) {
			if (controlOrigin.x + controlSize.x > scompOrigin.x + area.width)
				// right edge of control is off screen, but control is smaller than window
				// move right edge into view. Have to be careful about left edge so these two things
				// don't infinitely loop scrolling left, then right.
				x = (controlOrigin.x + controlSize.x) - area.width;
		}
		// Compared against the possibly updated x, so the right-edge move above cannot push the
		// left edge out of view unnoticed.
		if (controlOrigin.x < x) {
			// need to scroll left to see left edge
			if (controlSize.x < area.width)
				// left edge off screen but control is smaller than window.  Make whole control visible.
				x = (controlOrigin.x + controlSize.x) - area.width;
			else
				// no way to make whole control visible, just make left edge visible
				x = controlOrigin.x;
		}
	
		// Same rules as the horizontal pass, applied to height and y.
		if (controlSize.y < area.height) {
			if (controlOrigin.y + controlSize.y > scompOrigin.y + area.height)
				// bottom edge of control is off screen, but control is smaller than window
				// move bottom edge into view. Have to be careful about top edge so these two things
				// don't infinitely loop scrolling up, then down.
				y = (controlOrigin.y + controlSize.y) - area.height;
		}
		if (controlOrigin.y < y) {
			// need to scroll up to see top
			if (controlSize.y < area.height)
				// top edge off screen, but control is smaller than window.  Make whole control visible.
				y = (controlOrigin.y + controlSize.y) - area.height;
			else
				// no way to make whole control visible, just make top visible
				y = controlOrigin.y;
		}
	
		// The composite is moved only when the computed origin differs from the current one.
		if (scompOrigin.x != x || scompOrigin.y != y)
			scomp.setOrigin(x, y);
	}
	
	/**
	 * Retrieves the discussion topic that has the given identification number from the asset discussion.
	 * 
	 * @param assetCache
	 * 			the asset the discussion is for
	 * @param topicId
	 * 			the ID of the topic to retrieve from the asset discussion
	 * @return
	 * 			the topic that has the given ID, or null if a topic is not found
	 */
	public static DiscussionTopicItem refreshTopicItemFromAsset(AssetCache assetCache, String topicId) {
		EList forumList = null;
		if (assetCache == null)
			return null;
		else
			forumList = assetCache.getCachedForums();
		// A null asset or a null forum list gives null. Otherwise the first topic with an equal ID
		// string, across all forums in order, is returned. A null topicId never matches.
		if (forumList != null) {
			for (int i = 0; i < forumList.size(); i++) {
				Forum currentForum = (Forum) forumList.get(i);
				EList topicList = currentForum.getDiscussionTopics();
				if (topicList != null) {
					for (int j = 0; j < topicList.size(); j++) {
						DiscussionTopicItem currentTopic = (DiscussionTopicItem) topicList.get(j);
						if (currentTopic.getID().equals(topicId))
							return currentTopic;
					}
				}
			} 
			return null;
		}
		else
			return null;
	}
	
	/**
	 * Gets the discussion topic with the given id.
	 * @param assetCache
	 * 		The cached asset whose forums are searched.
	 * @param topicId
	 * 		The ID of the topic to find.
	 * @return
	 * 		The DiscussionTopic, or null if not found.
	 */
	public static DiscussionTopicItem getDiscussionTopic(AssetCache assetCache, int topicId)	{
		DiscussionTopicItem discussionTopic = null;
		if(assetCache != null)	{
			EList forumsList = assetCache.getCachedForums();
			for(int i=0; i<forumsList.size(); i++)	{
				Forum currentForum = (Forum) forumsList.get(i);
				if(currentForum != null && currentForum.getDiscussionTopics() != null)	{
					EList topicsList = currentForum.getDiscussionTopics();
					for(int j=0; j<topicsList.size(); j++)	{
						DiscussionTopicItem currentTopic = (DiscussionTopicItem) topicsList.get(j);
						// Each topic ID must be numeric, or parseInt throws. Cached forums must be
						// non-null here, since the list is read without a check.
						int currentTopicId = Integer.parseInt(currentTopic.getID());
						if(currentTopicId == topicId)
							return currentTopic;
					}
				}
			}
			return discussionTopic;
		} else
			return discussionTopic;
	}
	
	/**
	 * Creates a forum, or updates an existing one if an original forum ID is given.
	 * @param asset
	 * 			The asset the forum entry is for.
	 * @param assetCache
	 * 			The asset cache.
	 * @param forumTitle
	 * 			The title for the forum.
	 * @param forumDescription
	 * 			The description for the forum.
	 * @param originalForumID
	 * 			The original ID for this forum, or -1 if not editing.
	 * @return The forum, or null if none successfully created/edited. 
	 * @throws HandlerException
	 * 			If a non-fatal exception occurs.
	 */
	public static Forum createEditForum(AssetFileObject asset, AssetCache assetCache, String forumTitle, String forumDescription, int originalForumID) throws HandlerException	{
		try {
			
			RepositoryConnection connection = RepositoriesManager.getInstance().findRepository(asset);
			RAM1 ram1 = null;
			try {
				ram1 = RAMServiceUtilities.getRAM1(connection);
			} catch (RAMServiceException e) {
				e.printStackTrace();
			}
			if(ram1 == null)
				return null;
			
			com.ibm.ram.common.data.Forum forum = null;
			Asset assetManifest = asset.getAssetManifest();
			// A negative ID creates a new forum; zero or above updates that forum.
			if(originalForumID >= 0)	{
				forum = ram1.updateDiscussionForum(assetManifest.getId(), assetManifest.getVersion(), originalForumID, forumTitle, forumDescription, null, -1);
			} else {
				forum = ram1.createDiscussionForum(assetManifest.getId(), assetManifest.getVersion(), forumTitle, forumDescription, null, -1);
			}

			if(forum == null)
				return null;
			
			Forum newForum = WsmodelFactory.eINSTANCE.createForum();
			// The creator is the connection's user, copied, rather than the submitter reported by
			// the server.
			UserItem creator = RepositoryUtilities.copyUser(connection.getUser());
			newForum.setCreatedTime(forum.getSubmissionDate());
			newForum.setCreator(creator);
			newForum.setDescription(forum.getDescription());
			newForum.setId(forum.getId());
			newForum.setTitle(forum.getTitle());
			return newForum;
		} catch (AssetNotFoundException e) {
			throw new HandlerException(e.getMessage());
		} catch (RemoteException e) {
			throw new HandlerException(e.getLocalizedMessage());
		} catch (EntitlementException e) {
			// An entitlement failure does not throw; the caller gets null.
			e.printStackTrace();
		} catch (RAMException e) {
			// RAMException is split by license state so the user sees either the no-license
			// message or the refresh-failed message.
			if (!e.isLicenseAvailable())
				throw new HandlerException(Messages.RichClientHandler_NoLicenseForRAM, e);
			else
				throw new HandlerException(Messages.RichClientHandler_refreshCacheFailed, e);
		}
		return null;
	}
	
	/**
	 * Creates a topic, or updates an existing one if an original topic is given.
	 * @param asset
	 * 			The asset the topic is for.
	 * @param title
	 * 			The title for the topic.
	 * @param description
	 * 			The description for the topic.
	 * @param createInForum
	 * 			If creating a topic, the destination forum to place it in.
	 * @param originalTopic
	 * 			The topic to edit, or null if not editing.
	 * @return The topic, or null if none successfully created/edited. 
	 * @throws HandlerException
	 * 			If a non-fatal exception occurs.
	 */	
	public static DiscussionTopicItem createEditTopic(AssetFileObject asset, String title, String description, Forum createInForum, DiscussionTopicItem originalTopic) throws HandlerException	{
		try {
			
			RepositoryConnection connection = RepositoriesManager.getInstance().findRepository(asset);
			RAM1 ram1 = null;
			try {
				ram1 = RAMServiceUtilities.getRAM1(connection);
			} catch (RAMServiceException e) {
				e.printStackTrace();
			}
			if(ram1 == null)
				return null;
			
			Topic topic = null;
			Asset assetManifest = asset.getAssetManifest();
			// When editing, createInForum is not used; when creating, it must be non-null.
			if(originalTopic != null) {
				topic = ram1.updateDiscussionTopic(assetManifest.getId(), assetManifest.getVersion(), Integer.parseInt(originalTopic.getID()), title, description, null, -1);
			} else {
				topic = ram1.createDiscussionTopic(assetManifest.getId(), assetManifest.getVersion(), title, description, createInForum.getId(), null, -1);
			}
			
			if(topic == null)
				return null;
			
			DiscussionTopicItem discussionTopicItem = WsmodelFactory.eINSTANCE.createDiscussionTopicItem();
			discussionTopicItem.setComment(topic.getDescription());
			discussionTopicItem.setID(String.valueOf(topic.getId()));
			discussionTopicItem.setLastUpdated(topic.getLastUpdatedDate());
			discussionTopicItem.setTimestamp(topic.getSubmissionDate());
			discussionTopicItem.setTopicTitle(topic.getTitle());
			discussionTopicItem.setUserItem(RepositoryUtilities.copyUser(connection.getUser()));
			return discussionTopicItem;
		} catch (AssetNotFoundException e) {
			throw new HandlerException(e.getMessage());
		} catch (RemoteException e) {
			throw new HandlerException(e.getLocalizedMessage());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (EntitlementException e) {
			e.printStackTrace();
		} catch (RAMException e) {
			if (!e.isLicenseAvailable())
				throw new HandlerException(Messages.RichClientHandler_NoLicenseForRAM, e);
			else
				throw new HandlerException(Messages.RichClientHandler_refreshCacheFailed, e);
		}
		return null;
	}
	
	/**
	 * Creates a post, or updates an existing one if a post to edit is given.
	 * @param asset
	 * 			The asset the post is for.
	 * @param title
	 * 			The title for the post.
	 * @param description
	 * 			The description for the post.
	 * @param createInTopic
	 * 			If creating a post, the destination topic to place it in.
	 * @param inReplyToPost
	 * 			If creating a post, the post it replies to, otherwise null.
	 * @param editPost
	 * 			The post to edit, or null if not editing.
	 * @return The post, or null if none successfully created/edited. 
	 * @throws HandlerException
	 * 			If a non-fatal exception occurs.
	 */
	public static DiscussionPostItem createEditPost(AssetFileObject asset, String title, String description, DiscussionTopicItem createInTopic, DiscussionPostItem inReplyToPost, DiscussionPostItem editPost) throws HandlerException	{
		try {
			
			RepositoryConnection connection = RepositoriesManager.getInstance().findRepository(asset);
			RAM1 ram1 = null;
			try {
				ram1 = RAMServiceUtilities.getRAM1(connection);
			} catch (RAMServiceException e) {
				e.printStackTrace();
			}
			if(ram1 == null)
				return null;
			
			Post newPost = null;
			Asset assetManifest = asset.getAssetManifest();
			if(editPost != null) {
				// Edits parse the post ID as a long, while reply and topic IDs below are parsed as
				// ints. A non-numeric ID ends in the NumberFormatException branch and returns
				// null.
				newPost = ram1.updateDiscussionPost(assetManifest.getId(), assetManifest.getVersion(), Long.parseLong(editPost.getID()), title, description, null, -1l);
			} else {
				
				// -1 means the new post replies to no other post.
				int replyPostID = -1;
				if(inReplyToPost != null)
					replyPostID = Integer.parseInt(inReplyToPost.getID());
				// createInTopic must be non-null when not editing. The post's author is the
				// connection's user, as for forums and topics (no other user is named).
				newPost = ram1.createDiscussionPost(title, description, Integer.parseInt(createInTopic.getID()), replyPostID, null, -1l);
			}
			
			if(newPost == null)
				return null;
			
			DiscussionPostItem newPostItem = WsmodelFactory.eINSTANCE.createDiscussionPostItem();
			newPostItem.setComment(newPost.getDescription());
			newPostItem.setDiscussionTopicID(String.valueOf(newPost.getTopicID()));
			newPostItem.setID(String.valueOf(newPost.getId()));
			newPostItem.setReplyToPostID(String.valueOf(newPost.getReplyToPostID()));
			// The item's timestamp is the last-updated date, while posts read in getPostsFromTopic
			// use the submission date.
			newPostItem.setTimestamp(newPost.getLastUpdatedDate());
			// The author is the user of this connection, not a submitter read from the server.
			newPostItem.setUserItem(RepositoryUtilities.copyUser(connection.getUser()));
			return newPostItem;
		} catch (AssetNotFoundException e) {
			throw new HandlerException(e.getMessage());
		} catch (RemoteException e) {
			throw new HandlerException(e.getLocalizedMessage());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (EntitlementException e) {
			e.printStackTrace();
		} catch (RAMException e) {
			if (!e.isLicenseAvailable())
				throw new HandlerException(Messages.RichClientHandler_NoLicenseForRAM, e);
			else
				throw new HandlerException(Messages.RichClientHandler_refreshCacheFailed, e);
		}
		return null;
	}		

	/**
	 * Returns null, not an empty array, when the asset has no forums. Each forum is followed by a
	 * fetch of its topics and their posts.
	 */
	public static Forum[] getForumsForAsset(RepositoryConnection repositoryConnection, AssetSO serverAsset, AssetIdentification assetId) throws RAMServiceException {
		Forum[] assetForums = null;
		AssetSO assetFromServer = serverAsset;
		
		// When serverAsset is null, the asset fetched inside the helper is kept only in a local
		// variable. Later lookups for topics are therefore handed null and fetch the asset again.
		com.ibm.ram.common.data.Forum[] forums = getDiscussionForums(repositoryConnection, assetFromServer, assetId);
		if(forums != null && forums.length > 0) {

			assetForums = new Forum[forums.length];
			for (int i = 0; i < forums.length; i++)	{
				
				com.ibm.ram.common.data.Forum currentForum = forums[i];
				Forum newForum = WsmodelFactory.eINSTANCE.createForum();
				newForum.setCreatedTime(currentForum.getSubmissionDate());
				newForum.setCreator(UserMapper.map(currentForum.getSubmitter()));
				newForum.setDescription(currentForum.getDescription());
				newForum.setId(currentForum.getId());
				newForum.setTitle(currentForum.getTitle());
				DiscussionTopicItem[] topics = getTopics(repositoryConnection, assetFromServer, assetId, newForum.getId());
				if(topics != null)
					for (int j = 0; j < topics.length; j++)
						newForum.addDiscussionTopic(topics[j]);
				
				assetForums[i] = newForum;
				
			}
			
			return assetForums;
			
		}
		
		return assetForums;
	}

	public static DiscussionTopicItem[] getTopics(RepositoryConnection repositoryConnection, AssetSO assetFromServer, AssetIdentification assetId, int forumID) throws RAMServiceException {
		DiscussionTopicItem[] topicItems = null;
		AssetSO asset = null;
		if(assetFromServer != null)
			asset = assetFromServer;
		else {
			// The asset fetched here is passed down to the topic and post lookups, so they do not
			// fetch it again.
			asset = RAMServiceUtilities.getAsset(repositoryConnection, assetId, false, false, true, false,
														false, false, false, false, false, false);
			assetFromServer = asset;
		}
		
		if(asset == null)
			return topicItems;
			
		Topic[] serverTopics = getDiscussionTopicsForForum(repositoryConnection, asset, assetId, forumID);
		// Returns null, not an empty array, when the forum is missing or has no topics.
		if(serverTopics != null && serverTopics.length > 0)	{

			topicItems = new DiscussionTopicItem[serverTopics.length];
			for(int j=0; j<serverTopics.length; j++) {
			
				Topic currentTopic = serverTopics[j];
				DiscussionTopicItem newTopic = WsmodelFactory.eINSTANCE.createDiscussionTopicItem();
				newTopic.setComment(currentTopic.getDescription());
				newTopic.setID(String.valueOf(currentTopic.getId()));
				newTopic.setLastUpdated(currentTopic.getLastUpdatedDate());
				newTopic.setTimestamp(currentTopic.getSubmissionDate());
				newTopic.setTopicTitle(currentTopic.getTitle());
				newTopic.setUserItem(UserMapper.map(currentTopic.getSubmitter()));
				DiscussionPostItem[] posts = getPostsFromTopic(repositoryConnection, asset, assetId, forumID, newTopic);				
				if(posts != null) {
					
					for (int i = 0; i < posts.length; i++)
						newTopic.addDiscussionPost(posts[i]);				
					newTopic.setPostsCount(posts.length);
				}
				
				topicItems[j] = newTopic;
				
			}
			
			return topicItems;
			
		}
	
		return topicItems;
	}

	public static DiscussionTopicItem getTopicFromForum(RepositoryConnection repositoryConnection, AssetSO serverAsset, AssetIdentification assetId, int forumID, int topicID) throws RAMServiceException {
		DiscussionTopicItem topicItem = null;
		DiscussionTopicItem[] topics = getTopics(repositoryConnection, serverAsset, assetId, forumID);
		if(topics != null) {
		
			for (int i = 0; i < topics.length; i++) {
			
				// Topic IDs must be numeric; the first topic with a matching ID is taken.
				int currentTopicId = Integer.parseInt(topics[i].getID());
				if(currentTopicId == topicID) {
					topicItem = topics[i];
					break;
				}
				
			}
			
		}
		
		if(topicItem != null && topicItem.getPostsCount() == 0) {
			
			DiscussionPostItem[] posts = getPostsFromTopic(repositoryConnection, serverAsset, assetId, forumID, topicItem);
			if(posts != null) {
				
				for (int i = 0; i < posts.length; i++)
					topicItem.addDiscussionPost(posts[i]);
				
				return topicItem;
				
			}
			
		}
		
		return topicItem;
		
	}
	
	public static DiscussionPostItem[] getPostsFromTopic(RepositoryConnection repositoryConnection, AssetSO serverAsset, AssetIdentification assetId, int forumID, DiscussionTopicItem topicItem) throws RAMServiceException {
		DiscussionPostItem[] postItems = null;
		// The topic item must hold a numeric ID; nothing else on it is read.
		int topicID = Integer.parseInt(topicItem.getID());
		Post[] serverPosts = getDiscussionPostsForTopic(repositoryConnection, serverAsset, assetId, forumID, topicID);
		
		// Unlike forums and topics, an empty post array from the server gives an empty array, not
		// null.
		if(serverPosts == null)
			return postItems;
		
		postItems = new DiscussionPostItem[serverPosts.length];
		
		for (int i = 0; i < serverPosts.length; i++) {
			
			Post currentPost = serverPosts[i];
			DiscussionPostItem newPostItem = WsmodelFactory.eINSTANCE.createDiscussionPostItem();
			newPostItem.setComment(currentPost.getDescription());
			newPostItem.setDiscussionTopicID(String.valueOf(currentPost.getTopicID()));
			newPostItem.setID(String.valueOf(currentPost.getId()));
			newPostItem.setReplyToPostID(String.valueOf(currentPost.getReplyToPostID()));
			newPostItem.setTimestamp(currentPost.getSubmissionDate());
			newPostItem.setUserItem(UserMapper.map(currentPost.getSubmitter()));
			postItems[i] = newPostItem;
			
		}
		
		return postItems;
		
	}	
	
	public static DiscussionPostItem getPostFromTopic(RepositoryConnection repositoryConnection, AssetIdentification assetId, int forumID, int topicID, int postID) throws RAMServiceException {
		DiscussionPostItem postItem = null;
		// A bare topic item holding only the ID is enough for getPostsFromTopic. The null asset
		// makes the lookup fetch the asset from the server.
		DiscussionTopicItem topicItem = WsmodelFactory.eINSTANCE.createDiscussionTopicItem();
		topicItem.setID(String.valueOf(topicID));
		
		DiscussionPostItem[] posts = getPostsFromTopic(repositoryConnection, null, assetId, forumID, topicItem);
		if(posts == null)
			return postItem;
		for (int i = 0; i < posts.length; i++) {
			
			// Post IDs must be numeric; the first match is returned, or null if none matches.
			int currentPostID = Integer.parseInt(posts[i].getID());
			if(currentPostID == postID) {
				postItem = posts[i];
				break;
			}
			
		}
		
		return postItem;
		
	}
	
	private static com.ibm.ram.common.data.Forum[] getDiscussionForums(RepositoryConnection repositoryConnection, AssetSO serverAsset, AssetIdentification assetId) throws RAMServiceException {		
		AssetSO assetFromServer = null;

		if(serverAsset != null)	{
			assetFromServer = serverAsset;
		} else	{
			// asset not given
			// get asset from server using id
			assetFromServer = RAMServiceUtilities.getAsset(repositoryConnection, assetId, false, false, true, false,
					false, false, false, false, false, false);
			serverAsset = assetFromServer;
		}

		if (assetFromServer != null) {
			// Forums come from the asset data already loaded; no separate forum request is made
			// here.
			return assetFromServer.getForums();
		} else
			return null;
	}
	
	private static Topic[] getDiscussionTopicsForForum(RepositoryConnection repositoryConnection, AssetSO serverAsset, AssetIdentification assetId, int forumID) throws RAMServiceException {
		Topic[] topics = null;
		com.ibm.ram.common.data.Forum[] forums = getDiscussionForums(repositoryConnection, serverAsset, assetId);
		if(forums != null) {
		
			for (int i = 0; i < forums.length; i++) {
			
				// The first forum with the given ID supplies the topics. The result is null if
				// none matches or the forums are null.
				if(forums[i].getId() == forumID) {
					topics = forums[i].getTopics();
					break;
				}
				
			}
			
		}
		
		return topics;
		
	}
	
	private static Post[] getDiscussionPostsForTopic(RepositoryConnection repositoryConnection, AssetSO serverAsset, AssetIdentification assetId, int forumID, int topicID) throws RAMServiceException	{
		Post[] posts = null;
		Topic[] topics = getDiscussionTopicsForForum(repositoryConnection, serverAsset, assetId, forumID);
		if(topics != null)	{
		
			for (int i = 0; i < topics.length; i++) {
			
				// The first topic with the given ID supplies the posts. The result is null if none
				// matches.
				if(topics[i].getId() == topicID) {
					posts = topics[i].getPosts();
					break;
				}
				
			}
			
		}
		
		return posts;
		
	}
	
}
