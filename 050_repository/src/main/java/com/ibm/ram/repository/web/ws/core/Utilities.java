/*
 * Converts repository, search, discussion and security objects into the beans of this package that
 * the web service returns, and converts facet selections in both directions. Every conversion is
 * an overloaded static copy method, and Java picks the overload by the argument's static type.
 * Array versions delegate to single-element versions, and nested parts such as users, attachments,
 * posts and facet items are converted by calling further overloads. Every copy that returns a
 * value returns null for a null argument. No state is kept between calls, but the discussion,
 * topic and subscription conversions look up users or posts through the security manager or the
 * problem service.
 */
package com.ibm.ram.repository.web.ws.core;

import com.ibm.fsearch.config.FacetMappings;
import com.ibm.ram.problems.DiscussionObject;
import com.ibm.ram.problems.Forum;
import com.ibm.ram.problems.Post;
import com.ibm.ram.problems.ProblemServiceFactory;
import com.ibm.ram.problems.Topic;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IArtifact;
import com.ibm.ram.repository.assets.IAssetInformation;
import com.ibm.ram.repository.assets.ISearchAssetInformation;
import com.ibm.ram.repository.assets.SearchResults;
import com.ibm.ram.repository.audit.IActivity;
import com.ibm.ram.repository.core.AssetTypeManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.TODOObject;
import com.ibm.ram.repository.events.INotificationEvent;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserInformation;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.resource.ResourceSet;

/**
 * A set of static methods that allow utility copies from the Jaxws Enity beans
 * to the repository beans, and back.
 */
public class Utilities {
	

	
	/**
	 * Array overloads like this one allocate a result of the same length and convert each slot
	 * with the single-element overload. A null slot therefore stays null at the same index, and a
	 * null array gives null rather than an empty array.
	 */
	public static Group[] copy(ResourceGroup[] groups) {
		Group[] copy 	= null;
		if(groups != null) {
			copy = new Group[groups.length];
			for(int gc = 0; gc < groups.length; gc++) {
				copy[gc] = copy(groups[gc]);
			}
			
			return copy;
		}
		return copy;
	}

	/**
	 * Only id, name and description are carried over; no other group data reaches the bean.
	 */
	public static Group copy(ResourceGroup group) {
		Group copy 	= null;
		if(group != null) {
			copy = new Group();
			copy.setId(group.getId());
			copy.setName(group.getName());
			copy.setDescription(group.getDescription());
		}
		return copy;
	}

	/**
	 * Builds one page of search results: the total match count, the converted assets, the facets
	 * and tag cloud with display names from the mappings, and the page offset as the index.
	 */
	public static SearchResult copy(SearchResults result, FacetMappings mappings) {
		SearchResult copy = null;
		if(result != null) {
			
			copy = new SearchResult();
			copy.setTotalResultsCount(result.getTotalMatches());
			
			// getAssets() is read without a null check, so the results must supply an array, which
			// may be empty.
			ISearchAssetInformation[] assetItr  	= result.getAssets();
			List				    assets		= new ArrayList();
			for(int i = 0; i < assetItr.length; i++) {
				ISearchAssetInformation ai = (ISearchAssetInformation)assetItr[i];
				assets.add(copy(ai));
			}
			// The typed array cast works because copy(ISearchAssetInformation) always builds a
			// SearchAssetInformation, even though its declared return type is AssetInformation.
			copy.setAssets((SearchAssetInformation[])assets.toArray(new SearchAssetInformation[assets.size()]));
			
			// When the facet list is null, facets stay unset on the bean rather than becoming an
			// empty array. The typed toArray requires every element to be an fsearch Facet; any
			// other type raises ArrayStoreException.
			List resultFacetsList = result.getFacets();
			if(resultFacetsList != null) {
				com.ibm.fsearch.search.Facet[] resultFacets = (com.ibm.fsearch.search.Facet[])resultFacetsList.toArray(new com.ibm.fsearch.search.Facet[resultFacetsList.size()]);
				// The facets, and the tag cloud set just below, both go through the mappings-aware
				// facet overloads, so their names also get display names.
				copy.setFacets(copy(resultFacets, mappings));
			}

			// get the tag cloud
			copy.setTags(
				copy(result.getTags(),mappings)
			);
			
			copy.setIndex(result.getOffset());
		}
		
		return copy;
		
	}

	/**
	 * Private array helper used only by the search result copy, after the facet list has been
	 * turned into an array.
	 */
	private static Facet[] copy(com.ibm.fsearch.search.Facet[] resultFacets, FacetMappings mappings) {
		Facet[] copy 	= null;
		if(resultFacets != null) {
			copy = new Facet[resultFacets.length];
			for(int fc = 0; fc < resultFacets.length; fc++) {
				copy[fc] = copy(resultFacets[fc], mappings);
			}
			
			return copy;
		}
		return copy;
	}

	/**
	 * mappings must be non-null whenever facet is non-null, because it is dereferenced with no
	 * check. The facet's own name is passed as both lookup arguments: a facet named "category"
	 * asks getMapping("category", "category").
	 */
	public static Facet copy(com.ibm.fsearch.search.Facet facet, FacetMappings mappings) {
		Facet copy = null;
		if(facet != null) {
			copy = new Facet();
			copy.setFacetName(facet.getFacetName());
			copy.setDisplayName(mappings.getMapping(facet.getFacetName(), facet.getFacetName()));
			
			// A null item list leaves the items unset. The list's elements must be fsearch
			// FacetItem objects for the typed toArray to succeed.
			List facetItemsList = facet.getItems();
			if(facetItemsList != null) {
				com.ibm.fsearch.search.FacetItem[] facetItems = (com.ibm.fsearch.search.FacetItem[])facetItemsList.toArray(new com.ibm.fsearch.search.FacetItem[facetItemsList.size()]);
				copy.setItems(copy(facetItems, mappings));
			}
			
		}
		
		return copy;
	}

	private static FacetItem[] copy(com.ibm.fsearch.search.FacetItem[] facetItems, FacetMappings mappings) {
		FacetItem[] copy 	= null;
		if(facetItems != null) {
			copy = new FacetItem[facetItems.length];
			for(int fic = 0; fic < facetItems.length; fic++) {
				copy[fic] = copy(facetItems[fic], mappings);
			}
			
			return copy;
		}
		return copy;
	}

	private static FacetItem copy(com.ibm.fsearch.search.FacetItem item, FacetMappings mappings) {
		FacetItem copy = null;
		
		if(item != null) {
			copy = new FacetItem();
			copy.setCount(item.getCount());
			copy.setFacetName(item.getFacetName());
			copy.setItemName(item.getItemName());
			// Items are looked up by facet name plus item name, so item "tools" under facet
			// "category" asks getMapping("category", "tools"). The facet itself uses its name
			// twice.
			copy.setDisplayName(mappings.getMapping(item.getFacetName(), item.getItemName()));
		}
		
		return copy;
	}

	public static AssetInformation copy(IAssetInformation ai) {
		AssetInformation copy = null;
		
		if(ai != null) {
			// The bean's constructor takes the whole source object, so the fields that get copied
			// are decided there.
			copy = new AssetInformation(ai);
		}
		
		return copy;
	}
	
	/**
	 * The return type is AssetInformation, but the object built is always a
	 * SearchAssetInformation, which the search result copy relies on.
	 */
	public static AssetInformation copy(ISearchAssetInformation ai) {
		SearchAssetInformation copy = null;
		
		if(ai != null) {
			copy = new SearchAssetInformation(ai);
		}
		
		return copy;
	}
	
	
	/**
	 * Copies seven user fields one by one; any further user data is not carried over.
	 */
	public static UserInformation copy(IUserInformation ui) {
		UserInformation copy = null;
		if(ui != null) {
			copy = new UserInformation();
			copy.setAnonymous(ui.isAnonymous());
			copy.setEmail(ui.getEmail());
			copy.setName(ui.getName());
			copy.setPhone(ui.getPhone());
			copy.setRegistered(ui.isRegistered());
			copy.setRepositoryUser(ui.isRepositoryUser());
			copy.setUid(ui.getUid());
		}
		
		return copy;
	}

	public static AssetType[] copy(com.ibm.ram.repository.sdo.AssetType[] assetTypes, ResourceSet rset) {
		AssetType[] copy 	= null;
		if(assetTypes != null) {
			copy = new AssetType[assetTypes.length];
			for(int gc = 0; gc < assetTypes.length; gc++) {
				copy[gc] = copy(assetTypes[gc], rset);
			}
			
			return copy;
		}
		return copy;
	}

	public static AssetType copy(com.ibm.ram.repository.sdo.AssetType assetType, ResourceSet rset) {
		AssetType copy 	= null;
		if(assetType != null) {
			// The resource set is passed through unchanged for the AssetType constructor to use.
			copy = new AssetType(assetType, rset);
			
		}
		
		return copy;
	}

	public static UserInformation[] copy(IUserInformation[] owners) {
		UserInformation[] copy 	= null;
		if(owners != null) {
			copy = new UserInformation[owners.length];
			for(int oc = 0; oc < owners.length; oc++) {
				copy[oc] = copy(owners[oc]);
			}
			
			return copy;
		}
		return copy;
	}

	public static State copy(com.ibm.ram.repository.sdo.State state) {
		State copy 	= null;
		if(state != null) {
			copy = new State(state);
		}
		return copy;
	}
	
	
	public static State[] copy(com.ibm.ram.repository.sdo.State[] states) {
		State[] copy 	= null;
		if(states != null) {
			copy = new State[states.length];
			for(int gc = 0; gc < states.length; gc++) {
				copy[gc] = copy(states[gc]);
			}
			
			return copy;
		}
		return copy;
	}

	public static Attribute[] copy(AssetTypeManager.Attribute[] attributes, ResourceSet rset) {
		Attribute[] copy 	= null;
		if(attributes != null) {
			copy = new Attribute[attributes.length];
			for(int gc = 0; gc < attributes.length; gc++) {
				copy[gc] = copy(attributes[gc], rset);
			}
			
			return copy;
		}
		return copy;
	}

	public static Attribute copy(AssetTypeManager.Attribute assetType, ResourceSet rset) {
		Attribute copy 	= null;
		if(assetType != null) {
			// As with asset types, the resource set is only forwarded to the Attribute
			// constructor.
			copy = new Attribute(assetType, rset);
			
		}
		
		return copy;
	}

	public static AssetRelationType[] copy(com.ibm.ram.repository.sdo.AssetRelationType[] assetRelationType) {
		AssetRelationType[] copy 	= null;
		if(assetRelationType != null) {
			copy = new AssetRelationType[assetRelationType.length];
			for(int gc = 0; gc < assetRelationType.length; gc++) {
				copy[gc] = copy(assetRelationType[gc]);
			}
			
			return copy;
		}
		return copy;
	}

	public static AssetRelationType copy(com.ibm.ram.repository.sdo.AssetRelationType assetRelationType) {
		AssetRelationType copy 	= null;
		if(assetRelationType != null) {
			copy = new AssetRelationType(assetRelationType);
		}
		
		return copy;
	}

	/**
	 * Converts facet selections from web beans into fsearch selections, the reverse direction of
	 * most copies here. The loop runs to copy.length, which equals the input length.
	 */
	public static com.ibm.fsearch.search.FacetSelection[] copy(FacetSelection[] facetSelections) {
		com.ibm.fsearch.search.FacetSelection[] copy 	= null;
		if(facetSelections != null) {
			copy = new com.ibm.fsearch.search.FacetSelection[facetSelections.length];
			for(int fc = 0; fc < copy.length; fc++) {
				copy[fc] = copy(facetSelections[fc]);
			}
			
			return copy;
		}
		return copy;
	}

	/**
	 * Only the facet name and the selected item are used to build the fsearch selection.
	 */
	private static com.ibm.fsearch.search.FacetSelection copy(FacetSelection selection) {
		com.ibm.fsearch.search.FacetSelection copy 	= null;
		if(selection != null) {
			copy = new com.ibm.fsearch.search.FacetSelection(selection.getFacetName(), selection.getItem());
		}
		
		return copy;
	}

	/**
	 * Converts in the other direction, from an fsearch selection back to a web bean, using the
	 * same two values.
	 */
	public static FacetSelection copy(com.ibm.fsearch.search.FacetSelection selection) {
		FacetSelection copy = null;
		if(selection != null) {
			copy = new FacetSelection(selection.getFacetName(), selection.getItem());
		}
		
		return copy;
	}

	/**
	 * The average downloads for the asset type and the number of assets are computed for the given
	 * user, so two users can receive different values for the same asset.
	 */
	public static AssetMetrics copy(com.ibm.ram.repository.assets.AssetMetrics assetMetrics, IUser user) {
		AssetMetrics copy	= null;
		
		if(assetMetrics != null) {
			copy = new AssetMetrics();
			copy.setArtifactBrowseCnt(assetMetrics.getArtifactBrowseCount());
			copy.setDownloadCnt(assetMetrics.getTotalDownloadCount());
			copy.setUniqueDownloadCnt(assetMetrics.getUniqueDownloadCount());
			copy.setCreationTime(assetMetrics.getCreationTime());
			copy.setUsageTime(assetMetrics.getUsageTime());
			
			// TODO  roll in the search count at the same time ?
			
			copy.setAverageDownloadForType(assetMetrics.getAverageDownloadsForThisType(user));
			copy.setNumberOfAssets(assetMetrics.getNumberOfAssets(user));
			
			// A null search-data list leaves the search metrics unset. Otherwise the list must
			// hold only SearchMetric objects for the typed toArray.
			List searchMetrics = assetMetrics.getSearchData();
			if(searchMetrics != null) {
				copy.setSearchMetrics(copy((com.ibm.ram.repository.assets.AssetMetrics.SearchMetric[])searchMetrics.toArray(new com.ibm.ram.repository.assets.AssetMetrics.SearchMetric[searchMetrics.size()])));
			}
			
		}
		
		return copy;
	}

	/**
	 * Private helper that copies the search metric array slot by slot, keeping nulls in place.
	 */
	private static AssetSearchMetric[] copy(com.ibm.ram.repository.assets.AssetMetrics.SearchMetric[] searches) {
		AssetSearchMetric[] copy 	= null;
		if(searches != null) {
			copy = new AssetSearchMetric[searches.length];
			for(int fc = 0; fc < searches.length; fc++) {
				copy[fc] = copy(searches[fc]);
			}
			
			return copy;
		}
		return copy;
	}

	private static AssetSearchMetric copy(com.ibm.ram.repository.assets.AssetMetrics.SearchMetric search) {
		AssetSearchMetric copy = null;
		if(search != null) {
			copy = new AssetSearchMetric();
			// Terms, facets, download count and search count are copied field by field.
			copy.setTerms(search.getTerms());
			copy.setFacets(search.getFacets());
			copy.setDownloadCount(search.getDownloadCount());
			copy.setSearchCount(search.getSearchCount());
		}
		
		return copy;
	}

	public static AssetRatings copy(com.ibm.ram.repository.assets.AssetRatings assetRatings) {
		AssetRatings copy 	= null;
		if(assetRatings != null) {
			// A rating is always created, even when the rating count is zero, so callers get a
			// rating object for every non-null input.
			copy = new AssetRatings();
			AssetRating rating = new AssetRating();
			rating.setCount(assetRatings.getRatingCount());
			rating.setRating(assetRatings.getAverageRating());
			copy.setRating(rating);
			
			// A null feedback list leaves the feedback unset instead of empty.
			List feedbackList = assetRatings.getFeedback();
			if(feedbackList != null) {
				copy.setFeedback(copy((com.ibm.ram.repository.assets.AssetRatings.AssetFeedback[])feedbackList.toArray(new com.ibm.ram.repository.assets.AssetRatings.AssetFeedback[feedbackList.size()])));
			}
		}
		
		return copy;
	}

	private static AssetFeedback[] copy(com.ibm.ram.repository.assets.AssetRatings.AssetFeedback[] feedbacks) {
		AssetFeedback[] copy 	= null;
		if(feedbacks != null) {
			copy = new AssetFeedback[feedbacks.length];
			for(int fc = 0; fc < feedbacks.length; fc++) {
				copy[fc] = copy(feedbacks[fc]);
			}
			
			return copy;
		}
		return copy;
	}

	public static AssetFeedback copy(com.ibm.ram.repository.assets.AssetRatings.AssetFeedback feedback) {
		AssetFeedback copy = null;
		if(feedback != null) {
			copy = new AssetFeedback();
			copy.setAnonymous(feedback.isAnonymous());
			copy.setComment(feedback.getComment());
			// The bean's id comes from getMetricID.
			copy.setId(feedback.getMetricID());
			copy.setRating(feedback.getRating());
			// The timestamp is stored as epoch milliseconds from Date.getTime(). When the date is
			// null, the setter is skipped and the bean keeps its default value.
			if(feedback.getTimestamp() != null) {
				copy.setTimestamp(feedback.getTimestamp().getTime());
			}
			copy.setUser(Utilities.copy(feedback.getUser()));
		}
		
		return copy;
	}

	public static AssetDiscussionForum[] copy(Forum[] forums) {
		AssetDiscussionForum[] copy 	= null;
		if(forums != null) {
			copy = new AssetDiscussionForum[forums.length];
			// Loops to copy.length, which equals forums.length.
			for(int fc = 0; fc < copy.length; fc++) {
				copy[fc] = copy(forums[fc]);
			}
			
			return copy;
		}
		return copy;
	}

	/**
	 * Fills the fields shared by forums, topics and posts. Each caller creates the specific bean
	 * first and then passes it here, before setting its own id and children.
	 */
	private static void copy(AssetDiscussionObject dest, DiscussionObject src) {
		if(src != null && dest != null) {
			dest.setDescription(src.getDescription());
			if(src.getLastUpdatedDate() != null) {
				dest.setLastUpdatedDate(src.getLastUpdatedDate().getTime());
			}
			dest.setState(src.getState());
			if(src.getSubmissionDate() != null) {
				dest.setSubmissionDate(src.getSubmissionDate().getTime());
			}
			// The submitter is resolved from the submitter id on every call by asking the security
			// manager.
			try {
				dest.setSubmitter(Utilities.copy(com.ibm.ram.repository.security.SecurityManager.getManager().getUserInfo(src.getSubmitterId())));
			}
			catch (IRepositoryAccess.UserNotFoundException ignore) {}
			dest.setTitle(src.getTitle());			
		}
	}
	
	private static AssetDiscussionForum copy(Forum forum) {
		AssetDiscussionForum copy = null;
		if(forum != null) {
			copy = new AssetDiscussionForum();
			copy(copy, forum);
			copy.setId(forum.getID());
			// Each topic, and through it each post, is converted in full, so one forum copy covers
			// the whole discussion tree.
			copy.setTopics(copy(forum.getTopics()));
		}
		
		return copy;
	}

	private static AssetDiscussionTopic[] copy(Topic[] problemTopics) {
		AssetDiscussionTopic[] copy 	= null;
		if(problemTopics != null) {
			copy = new AssetDiscussionTopic[problemTopics.length];
			for(int pc = 0; pc < problemTopics.length; pc++) {
				copy[pc] = copy(problemTopics[pc]);
			}
			
			return copy;
		}
		return copy;
	}

	/**
	 * A topic carries its attachment, its forum ID and its posts, with the post list loaded on
	 * demand when the topic holds none.
	 */
	public static AssetDiscussionTopic copy(Topic topic) {
		AssetDiscussionTopic copy = null;
		if(topic != null) {
			copy = new AssetDiscussionTopic();
			copy(copy, topic);
			copy.setAttachment(copy(topic.getAttachment()));
			copy.setForumID(topic.getForumID());
			
			Post[] posts	= topic.getPosts();
			// A null or empty post list, such as a topic holding 0 posts, triggers a fetch of the
			// same topic by ID. That fetched topic's posts are used, so a topic that truly has no
			// posts is fetched on every copy.
			if(posts == null || posts.length < 1) {
				// The fetched topic is used without a null check, so the service must return a
				// topic for an ID that exists.
				Topic topicWithPosts = (Topic)ProblemServiceFactory.soleInstance.createProblemService().fetchTopicById(topic.getID());	
				posts = topicWithPosts.getPosts();
			}
			copy.setPosts(copy(posts));
			copy.setId(topic.getID());
		}
		
		return copy;
	}

	/**
	 * Only the IDs of the owning post and topic are recorded, and each is set only when that owner
	 * is present.
	 */
	private static Attachment copy(com.ibm.ram.repository.sdo.Attachment attachment) {
		Attachment copy = null;
		if(attachment != null) {
			copy = new Attachment();
			copy.setDescription(attachment.getDescription());
			copy.setId(attachment.getId());
			copy.setName(attachment.getName());
			if(attachment.getPost() != null) {
				copy.setPostID(attachment.getPost().getId());
			}
			if(attachment.getTopic() != null) {
				copy.setTopicID(attachment.getTopic().getId());
			}
		}
		
		return copy;
	}

	private static AssetDiscussionPost[] copy(Post[] posts) {
		AssetDiscussionPost[] copy 	= null;
		if(posts != null) {
			copy = new AssetDiscussionPost[posts.length];
			for(int pc = 0; pc < posts.length; pc++) {
				copy[pc] = copy(posts[pc]);
			}
			
			return copy;
		}
		return copy;
	}

	/**
	 * Replies are converted recursively through the post array overload, so nested replies are
	 * copied to their full depth.
	 */
	private static AssetDiscussionPost copy(Post post) {
		AssetDiscussionPost copy = null;
		if(post != null) {
			copy = new AssetDiscussionPost();
			
			copy(copy, post);
			copy.setAttachment(copy(post.getAttachment()));
			copy.setId(post.getID());
			copy.setReplies(copy(post.getReplies()));
			// Only IDs are stored for the parent post and the topic, so the copy does not walk
			// back up the thread.
			if(post.getReplyToPost() != null) {
				copy.setReplyToPostID(post.getReplyToPost().getID());
			}
			if(post.getTopic() != null) {
				copy.setTopicID(post.getTopic().getID());
			}
		}
		
		return copy;
	}

	public static RecentDownload[] copy(AssetManager.RecentDownload[] userRecentDownloads) {
		RecentDownload[] copy 	= null;
		if(userRecentDownloads != null) {
			copy = new RecentDownload[userRecentDownloads.length];
			for(int dc = 0; dc < userRecentDownloads.length; dc++) {
				copy[dc] = copy(userRecentDownloads[dc]);
			}
			
			return copy;
		}
		return copy;
	}

	private static RecentDownload copy(AssetManager.RecentDownload download) {
		RecentDownload copy = null;
		if(download != null) {
			copy = new RecentDownload();
			// The cast fixes the argument's static type so the IAssetInformation overload is
			// chosen, building a plain AssetInformation.
			copy.setAsset(Utilities.copy((IAssetInformation)download.getAsset()));
			if(download.getDownloaded() != null) {
				// The download time becomes epoch milliseconds and is left unset when there is no
				// date.
				copy.setTimestamp(download.getDownloaded().getTime());
			}
		}
		return copy;
	}

	public static AssetInformation[] copy(IAssetInformation[] assets) {
		AssetInformation[] copy 	= null;
		if(assets != null) {
			copy = new AssetInformation[assets.length];
			for(int dc = 0; dc < assets.length; dc++) {
				copy[dc] = copy(assets[dc]);
			}
			
			return copy;
		}
		return copy;
	}

	public static AssetTag[] copy(com.ibm.ram.repository.assets.AssetTag[] tags) {
		AssetTag[] copy 	= null;
		if(tags != null) {
			copy = new AssetTag[tags.length];
			// Loops to copy.length, which equals tags.length.
			for(int tc = 0; tc < copy.length; tc++) {
				copy[tc] = copy(tags[tc]);
			}
			
			return copy;
		}
		
		return copy;
	}

	private static AssetTag copy(com.ibm.ram.repository.assets.AssetTag tag) {
		AssetTag copy = null;
		if(tag != null) {
			copy = new AssetTag();
			// The same IAssetInformation cast chooses the plain asset overload for the tagged
			// asset.
			copy.setAsset(Utilities.copy((IAssetInformation)tag.getAsset()));
			copy.setCanDelete(tag.canDelete());
			copy.setId(tag.getId());
			copy.setLabel(tag.getLabel());
			// The owner goes through the user overload chosen by the static type of getOwner().
			copy.setOwner(Utilities.copy(tag.getOwner()));
			copy.setTag(tag.getTag());
		}
		
		return copy;
	}

	public static Subscription copy(com.ibm.ram.repository.sdo.Subscription subscription) {
		Subscription copy = null;
		
		if(subscription != null) {
			copy = new Subscription();
			// Both the created time and the last-run time are optional; each is converted to
			// milliseconds only when present.
			if(subscription.getCreated() != null) {
				copy.setCreatedTime(subscription.getCreated().getTime());
			}
			if(subscription.getLastRun() != null) {
				copy.setLastRunTime(subscription.getLastRun().getTime());
			}
			copy.setName(subscription.getName());
			copy.setParameters(subscription.getParameters());
			copy.setSubscriptionTypeID(subscription.getSubscriptionTypeId());
			
			// The subscription stores a user reference, which is resolved to full user information
			// through the security manager before it is copied.
			IUserInformation user = com.ibm.ram.repository.security.SecurityManager.getManager().getUserInfo(subscription.getUser());
			copy.setUser(Utilities.copy(user));
		}
		
		return copy;
	}

	public static TODO[] copy(TODOObject[] myOriginatedToDos) {
		TODO[] copy 	= null;
		if(myOriginatedToDos != null) {
			copy = new TODO[myOriginatedToDos.length];
			for(int tc = 0; tc < copy.length; tc++) {
				copy[tc] = copy(myOriginatedToDos[tc]);
			}
			
			return copy;
		}
		return copy;
	}

	public static TODO copy(TODOObject object) {
		TODO copy = null;
		
		if(object != null) {
			copy = new TODO();
			copy.setCompletedComment(object.getCompletedComment());
			// The completed and created times are copied only when set, so an open item has no
			// completed time.
			if(object.getCompletedDate() != null) {
				copy.setCompletedTime(object.getCompletedDate().getTime());
			}
			if(object.getCreatedTime() != null) {
				copy.setCreatedTime(object.getCreatedTime().getTime());
			}
			// The target users and the requesting user are both converted by the user overloads. A
			// null target array yields null.
			copy.setTargetUsers(copy(object.getAllTargetUsers()));
			copy.setTodoLink(object.getActionLink());
			copy.setTodoDescription(object.getDescription());
			copy.setTodoType(object.getType());
			copy.setTodoOrigin(copy(object.getRequestUser()));
			
		}
		
		return copy;
	}

	public static Artifact[] copy(IArtifact[] artifacts) {
		Artifact[] copy 	= null;
		if(artifacts != null) {
			copy = new Artifact[artifacts.length];
			for(int ac = 0; ac < artifacts.length; ac++) {
				copy[ac] = copy(artifacts[ac]);
			}
			
			return copy;
		}
		return copy;
	}

	private static Artifact copy(IArtifact artifact) {
		Artifact copy = null;
		
		if(artifact != null) {
			copy = new Artifact();
			// The creation date is optional; the other five fields are copied as they are.
			if(artifact.getCreationDate() != null) {
				copy.setCreationDate(artifact.getCreationDate().getTime());
			}
			copy.setGenre(artifact.getGenre());
			copy.setName(artifact.getName());
			copy.setPath(artifact.getPath());
			copy.setPrimaryType(artifact.getPrimaryType());
			copy.setSize(artifact.getSize());
		}
		
		return copy;
	}

	public static AssetEvent[] copy(INotificationEvent[] events) {
		AssetEvent[] copy 	= null;
		if(events != null) {
			copy = new AssetEvent[events.length];
			for(int fc = 0; fc < events.length; fc++) {
				copy[fc] = copy(events[fc]);
			}
			
			return copy;
		}
		return copy;
	}

	private static AssetEvent copy(INotificationEvent event) {
		AssetEvent copy = null;
		
		if(event != null) {
			copy = new AssetEvent();
			
			copy.setAuthor(copy(event.getAuthor()));
			copy.setCategory(event.getCategory());
			// getCreatedTime() is dereferenced without a check, so every event must have a created
			// time.
			copy.setCreatedTime(event.getCreatedTime().getTime());
			copy.setDescription(event.getDescription());
			copy.setShortDescription(event.getShortDescription());
			copy.setTitle(event.getTitle());
		}
		
		return copy;
	}

	public static Activity[] copy(IActivity[] activities) {
		Activity[] copy 	= null;
		if(activities != null) {
			copy = new Activity[activities.length];
			for(int ac = 0; ac < activities.length; ac++) {
				copy[ac] = copy(activities[ac]);
			}
			
			return copy;
		}
		return copy;
		
	}

	private static Activity copy(IActivity activity) {
		Activity copy = null;
		
		if(activity != null) {
			copy = new Activity();
			copy.setName(activity.getName());
			copy.setTarget(activity.getTarget());
			// The timestamp is read without a check, so every activity must carry one. The bean's
			// url is taken from getLink().
			copy.setTimestamp(activity.getTimestamp().getTime());
			copy.setUrl(activity.getLink());
			copy.setUser(copy(activity.getUser()));
		}
		
		return copy;
	}
	
}
