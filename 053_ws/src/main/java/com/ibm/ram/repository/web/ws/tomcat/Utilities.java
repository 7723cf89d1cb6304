/*
 * Converts objects between two parallel sets of same-named web-service data classes: the ones in
 * the ws.core package and the ones in this package. Most overloads turn a core object into its
 * counterpart here, and a few (Group, Subscription, UserInformation and the FacetSelection array)
 * go the other way. Java picks each overload from the static type of its argument, so a nested
 * field is converted just by calling copy on its getter, and trees such as assets, search results,
 * personal dashboards and discussion forums are rebuilt through chains of these calls. A null
 * input gives null, arrays keep their length and order, and values that have no matching overload
 * are assigned directly.
 */
package com.ibm.ram.repository.web.ws.tomcat;

/**
 * Holds no fields, so every method depends only on its arguments, and concurrent callers share
 * nothing through this class.
 */
public class Utilities {

    /**
     * Converts each element through the single AssetType overload below, keeping positions: for
     * example [t0, null, t2] becomes a three-slot array holding a new AssetType, null and a new
     * AssetType. A null array gives null, not an empty array, so callers must check for null.
     */
    public static AssetType[] copy(com.ibm.ram.repository.web.ws.core.AssetType[] types) {
        AssetType[] copy = (AssetType[])null;
        if (types != null) {
            copy = new AssetType[types.length];
            for (int i = 0; i < types.length; i++) {
                copy[i] = copy(types[i]);
            }
            return copy;
        }
        return copy;
    }

    /**
     * Builds a new AssetType one field at a time; the configuration value has no overload, so the
     * copy holds the same value that the core getter returns.
     */
    public static AssetType copy(com.ibm.ram.repository.web.ws.core.AssetType type) {
        AssetType copy = null;
        if (type != null) {
            copy = new AssetType();
            copy.setId(type.getId());
            copy.setName(type.getName());
            copy.setDescription(type.getDescription());
            copy.setUri(type.getUri());
            copy.setConfiguration(type.getConfiguration());
        }
        return copy;
    }


    /**
     * Runs core to this package; the element call resolves to the single-Group overload below
     * because each element's static type is the core Group.
     */
    public static Group[] copy(com.ibm.ram.repository.web.ws.core.Group[] groups) {
        Group[] copy = (Group[])null;
        if (groups != null) {
            copy = new Group[groups.length];
            for (int i = 0; i < groups.length; i++) {
                copy[i] = copy(groups[i]);
            }

            return copy;
        }
        return copy;
    }

    /**
     * Carries only the id and name; any other state on the core Group is not copied.
     */
    public static Group copy(com.ibm.ram.repository.web.ws.core.Group group) {
        Group copy = null;
        if (group != null) {
            copy = new Group();
            copy.setId(group.getId());
            copy.setName(group.getName());
        }
        return copy;
    }

    /**
     * Runs from this package back to core. The parameter type alone separates it from the
     * core-to-here array method above, so passing an argument of the wrong static type silently
     * picks the other direction.
     */
    public static com.ibm.ram.repository.web.ws.core.Group[] copy(Group[] groups) {
        com.ibm.ram.repository.web.ws.core.Group[] copy = (com.ibm.ram.repository.web.ws.core.Group[])null;
        if (groups != null) {
            copy = new com.ibm.ram.repository.web.ws.core.Group[groups.length];
            for (int i = 0; i < groups.length; i++) {
                // Resolves to the reverse single-Group method, because the element's static type
                // is this package's Group.
                copy[i] = copy(groups[i]);
            }
            return copy;
        }
        return copy;
    }

    /**
     * Reverse of the Group copy above, with the same two fields, id and name.
     */
    public static com.ibm.ram.repository.web.ws.core.Group copy(Group group) {
        com.ibm.ram.repository.web.ws.core.Group copy = null;
        if (group != null) {
            copy = new com.ibm.ram.repository.web.ws.core.Group();
            copy.setId(group.getId());
            copy.setName(group.getName());
        }
        return copy;
    }

    /**
     * Copies the flat summary fields of an asset; none of them is nested, so no other overload is
     * called.
     */
    public static AssetInformation copy(com.ibm.ram.repository.web.ws.core.AssetInformation asset) {
        AssetInformation copy = null;
        if (asset != null) {
            copy = new AssetInformation();
            copy.setId(asset.getId());
            copy.setName(asset.getName());
            copy.setShortDescription(asset.getShortDescription());
            copy.setStateName(asset.getStateName());
            copy.setVersion(asset.getVersion());
            copy.setGroupName(asset.getGroupName());
            copy.setLastModified(asset.getLastModified());
            copy.setAverageRating(asset.getAverageRating());
            copy.setStateID(asset.getStateID());
            copy.setTypeName(asset.getTypeName());
            copy.setManagementStyle(asset.getManagementStyle());
        }
        return copy;
    }

    /**
     * Rebuilds the largest structure in this class. Plain values are assigned directly, while
     * type, group, owners, state, forums, metrics, permission, ratings, tags, artifacts and events
     * each go through the overload that matches their getter's return type, so a null nested value
     * stays null in the copy. The description and short description are both carried.
     */
    public static Asset copy(com.ibm.ram.repository.web.ws.core.Asset asset) {
        Asset copy = null;
        if (asset != null) {
            copy = new Asset();
            copy.setDescription(asset.getDescription());
            copy.setId(asset.getId());
            copy.setName(asset.getName());
            copy.setShortDescription(asset.getShortDescription());
            copy.setStateName(asset.getStateName());
            copy.setVersion(asset.getVersion());
            copy.setGroupName(asset.getGroupName());
            copy.setLastModified(asset.getLastModified());
            // Each nested copy call is bound when this code is compiled, from the getter's
            // declared type; if a core getter's return type changes, a different overload, or
            // none, is chosen.
            copy.setAssetType(copy(asset.getAssetType()));
            copy.setGroup(copy(asset.getGroup()));
            copy.setOwners(copy(asset.getOwners()));
            copy.setState(copy(asset.getState()));
            copy.setForums(copy(asset.getForums()));
            // The manifest has no overload, so the copy holds the same manifest value that the
            // core asset returns.
            copy.setManifest(asset.getManifest());
            copy.setMetrics(copy(asset.getMetrics()));
            copy.setPermission(copy(asset.getPermission()));
            copy.setRatings(copy(asset.getRatings()));
            copy.setTags(copy(asset.getTags()));
            copy.setAverageRating(asset.getAverageRating());
            copy.setStateID(asset.getStateID());
            copy.setTypeName(asset.getTypeName());
            copy.setArtifacts(copy(asset.getArtifacts()));
            copy.setEvents(copy(asset.getEvents()));
            copy.setManagementStyle(asset.getManagementStyle());
        }
        return copy;
    }

    /**
     * Copies only the id and name of a state.
     */
    public static State copy(com.ibm.ram.repository.web.ws.core.State state) {
        State copy = null;
        if (state != null) {
            copy = new State();
            copy.setId(state.getId());
            copy.setName(state.getName());
        }
        return copy;
    }

    /**
     * Converts each element through the single State overload above; null slots stay null and a
     * null array gives null.
     */
    public static State[] copy(com.ibm.ram.repository.web.ws.core.State[] states) {
        State[] copy = (State[])null;
        if (states != null) {
            copy = new State[states.length];
            for (int i = 0; i < states.length; i++) {
                copy[i] = copy(states[i]);

            }
            return copy;
        }
        return copy;
    }

    /**
     * Core-to-here owner list; each element goes through the public UserInformation overload
     * further down.
     */
    public static UserInformation[] copy(com.ibm.ram.repository.web.ws.core.UserInformation[] owners) {
        UserInformation[] copy = (UserInformation[])null;
        if (owners != null) {
            copy = new UserInformation[owners.length];
            for (int i = 0; i < owners.length; i++) {
                copy[i] = copy(owners[i]);
            }
            return copy;
        }
        return copy;
    }

    /**
     * Element-wise conversion through the AssetInformation overload, keeping order and length.
     */
    public static AssetInformation[] copy(com.ibm.ram.repository.web.ws.core.AssetInformation[] assets) {
        AssetInformation[] copy = (AssetInformation[])null;
        if (assets != null) {
            copy = new AssetInformation[assets.length];
            for (int i = 0; i < assets.length; i++) {
                copy[i] = copy(assets[i]);
            }
            return copy;
        }
        return copy;
    }

    /**
     * The total count and index are copied as they are; assets, facets and tags are converted
     * through the overloads that match their getters' types. The copy can therefore mix shared
     * plain values with newly built nested objects.
     */
    public static SearchResult copy(com.ibm.ram.repository.web.ws.core.SearchResult result) {
        SearchResult copy = null;
        if (result != null) {
            copy = new SearchResult();
            copy.setTotalResultsCount(result.getTotalResultsCount());
            copy.setAssets(copy(result.getAssets()));
            // Facets go through the private Facet array method, which in turn converts each
            // facet's items.
            copy.setFacets(copy(result.getFacets()));
            copy.setTags(copy(result.getTags()));
            copy.setIndex(result.getIndex());
        }
        return copy;
    }

    /**
     * Private, and reached from the SearchResult copy in this class, so any change to facet
     * conversion affects search results.
     */
    private static Facet[] copy(com.ibm.ram.repository.web.ws.core.Facet[] facets) {
        Facet[] copy = (Facet[])null;
        if (facets != null) {
            copy = new Facet[facets.length];
            for (int i = 0; i < facets.length; i++) {
                copy[i] = copy(facets[i]);
            }
            return copy;
        }
        return copy;
    }

    /**
     * Copies the two name fields and converts the items through the private FacetItem array
     * method.
     */
    public static Facet copy(com.ibm.ram.repository.web.ws.core.Facet facet) {
        Facet copy = null;
        if (facet != null) {
            copy = new Facet();
            copy.setDisplayName(facet.getDisplayName());
            copy.setFacetName(facet.getFacetName());
            copy.setItems(copy(facet.getItems()));
        }
        return copy;
    }

    /**
     * Private array step for facet items; each slot goes through the element method below.
     */
    private static FacetItem[] copy(com.ibm.ram.repository.web.ws.core.FacetItem[] items) {
        FacetItem[] copy = (FacetItem[])null;
        if (items != null) {
            copy = new FacetItem[items.length];
            for (int i = 0; i < items.length; i++) {
                copy[i] = copy(items[i]);
            }
            return copy;
        }
        return copy;
    }

    /**
     * Carries the display name, count, facet name and item name of one facet item.
     */
    private static FacetItem copy(com.ibm.ram.repository.web.ws.core.FacetItem item) {
        FacetItem copy = null;
        if (item != null) {
            copy = new FacetItem();
            copy.setDisplayName(item.getDisplayName());
            copy.setCount(item.getCount());
            copy.setFacetName(item.getFacetName());
            copy.setItemName(item.getItemName());
        }
        return copy;
    }

    /**
     * Runs from this package to core and builds each element inline with the no-argument
     * constructor and setters. The one single FacetSelection overload in this class runs the other
     * way, so it cannot be reused here.
     */
    public static com.ibm.ram.repository.web.ws.core.FacetSelection[] copy(FacetSelection[] facetSelection) {
        com.ibm.ram.repository.web.ws.core.FacetSelection[] copy = (com.ibm.ram.repository.web.ws.core.FacetSelection[])null;
        if (facetSelection != null) {
            copy = new com.ibm.ram.repository.web.ws.core.FacetSelection[facetSelection.length];
            // The loop bound reads the new array's length, which equals the source length because
            // the array was just allocated from it.
            for (int i = 0; i < copy.length; i++) {
                copy[i] = new com.ibm.ram.repository.web.ws.core.FacetSelection();
                copy[i].setFacetName(facetSelection[i].getFacetName());
                copy[i].setItem(facetSelection[i].getItem());
            }
            return copy;
        }
        return copy;
    }

    /**
     * Copies the three boolean flags (anonymous, registered, repository user) and the contact and
     * id fields; the reverse method further down carries the same seven fields.
     */
    public static UserInformation copy(com.ibm.ram.repository.web.ws.core.UserInformation user) {
        UserInformation copy = null;
        if (user != null) {
            copy = new UserInformation();
            copy.setAnonymous(user.isAnonymous());
            copy.setEmail(user.getEmail());
            copy.setName(user.getName());
            copy.setPhone(user.getPhone());
            copy.setRegistered(user.isRegistered());
            copy.setRepositoryUser(user.isRepositoryUser());
            copy.setUid(user.getUid());
        }
        return copy;
    }

    /**
     * Element-wise conversion of attributes through the single Attribute overload.
     */
    public static Attribute[] copy(com.ibm.ram.repository.web.ws.core.Attribute[] allAttributes) {
        Attribute[] copy = (Attribute[])null;
        if (allAttributes != null) {
            copy = new Attribute[allAttributes.length];
            for (int i = 0; i < allAttributes.length; i++) {
                copy[i] = copy(allAttributes[i]);
            }
            return copy;
        }
        return copy;
    }

    /**
     * Copies the descriptive fields and the single-setting flag; the valid settings go through
     * whichever overload matches their getter's declared type.
     */
    public static Attribute copy(com.ibm.ram.repository.web.ws.core.Attribute attribute) {
        Attribute copy = null;
        if (attribute != null) {
            copy = new Attribute();
            copy.setDescription(attribute.getDescription());
            copy.setName(attribute.getName());
            copy.setUriString(attribute.getUriString());
            copy.setSingleSetting(attribute.isSingleSetting());
            copy.setValidSettings(copy(attribute.getValidSettings()));
        }
        return copy;
    }

    /**
     * Element-wise conversion of relation types through the single-element overload below.
     */
    public static AssetRelationType[] copy(com.ibm.ram.repository.web.ws.core.AssetRelationType[] types) {
        AssetRelationType[] copy = (AssetRelationType[])null;
        if (types != null) {
            copy = new AssetRelationType[types.length];
            for (int i = 0; i < types.length; i++) {
                copy[i] = copy(types[i]);
            }
            return copy;
        }
        return copy;
    }

    /**
     * Carries the name, display name, preferred-end flag and reverse name of a relation type.
     */
    public static AssetRelationType copy(com.ibm.ram.repository.web.ws.core.AssetRelationType type) {
        AssetRelationType copy = null;
        if (type != null) {
            copy = new AssetRelationType();
            copy.setName(type.getName());
            copy.setDisplayName(type.getDisplayName());
            copy.setPreferredEnd(type.isPreferredEnd());
            copy.setReverseName(type.getReverseName());
        }
        return copy;
    }

    /**
     * Public array entry point for core subscriptions; the elements go through the private method
     * below.
     */
    public static Subscription[] copy(com.ibm.ram.repository.web.ws.core.Subscription[] mySubscriptions) {
        Subscription[] copy = (Subscription[])null;
        if (mySubscriptions != null) {
            copy = new Subscription[mySubscriptions.length];
            for (int i = 0; i < mySubscriptions.length; i++) {
                copy[i] = copy(mySubscriptions[i]);
            }
            return copy;
        }
        return copy;
    }

    /**
     * Copies the times, name, parameters and type id as they are; the user is converted through
     * the UserInformation overload picked by the getter's type.
     */
    private static Subscription copy(com.ibm.ram.repository.web.ws.core.Subscription subscription) {
        Subscription copy = null;
        if (subscription != null) {
            copy = new Subscription();
            copy.setCreatedTime(subscription.getCreatedTime());
            copy.setLastRunTime(subscription.getLastRunTime());
            copy.setName(subscription.getName());
            // Parameters have no overload, so the copy shares the value returned by the core
            // getter.
            copy.setParameters(subscription.getParameters());
            copy.setSubscriptionTypeID(subscription.getSubscriptionTypeID());
            copy.setUser(copy(subscription.getUser()));
        }
        return copy;
    }

    /**
     * Private, reached from the forum copy in this class; it converts each topic through the
     * public topic overload.
     */
    private static AssetDiscussionTopic[] copy(com.ibm.ram.repository.web.ws.core.AssetDiscussionTopic[] topics) {
        AssetDiscussionTopic[] copy = (AssetDiscussionTopic[])null;
        if (topics != null) {
            copy = new AssetDiscussionTopic[topics.length];
            for (int i = 0; i < copy.length; i++) {
                copy[i] = copy(topics[i]);
            }
            return copy;
        }
        return copy;
    }

    /**
     * Fills the shared discussion fields first through the AssetDiscussionObject helper, then the
     * topic's own attachment, forum id, id and posts.
     */
    public static AssetDiscussionTopic copy(com.ibm.ram.repository.web.ws.core.AssetDiscussionTopic topic) {
        AssetDiscussionTopic copy = null;
        if (topic != null) {
            copy = new AssetDiscussionTopic();
            // Resolves to the two-argument void helper because the new topic is this package's
            // discussion object and the source is a core one.
            copy(copy, topic);
            copy.setAttachment(copy(topic.getAttachment()));
            copy.setForumID(topic.getForumID());
            copy.setId(topic.getId());
            // Posts go through the private post array method, which also converts each post's
            // replies.
            copy.setPosts(copy(topic.getPosts()));
        }
        return copy;
    }

    /**
     * Converts an array of posts, despite the parameter name; it serves both a topic's posts and a
     * post's replies.
     */
    private static AssetDiscussionPost[] copy(com.ibm.ram.repository.web.ws.core.AssetDiscussionPost[] topics) {
        AssetDiscussionPost[] copy = (AssetDiscussionPost[])null;
        if (topics != null) {
            copy = new AssetDiscussionPost[topics.length];
            for (int i = 0; i < copy.length; i++) {
                copy[i] = copy(topics[i]);
            }
            return copy;
        }
        return copy;
    }

    /**
     * Copies a post and, through the array method above, its replies. The two methods call each
     * other, so recursion depth follows the nesting of replies: a post with one reply that has its
     * own reply leads to three calls of this method.
     */
    public static AssetDiscussionPost copy(com.ibm.ram.repository.web.ws.core.AssetDiscussionPost post) {
        AssetDiscussionPost copy = null;
        if (post != null) {
            copy = new AssetDiscussionPost();
            // Sets the common fields (description, dates, state, submitter, title) through the
            // shared helper before the post-specific ones.
            copy(copy, post);
            copy.setAttachment(copy(post.getAttachment()));
            copy.setId(post.getId());
            copy.setReplies(copy(post.getReplies()));
            copy.setReplyToPostID(post.getReplyToPostID());
            copy.setTopicID(post.getTopicID());
        }
        return copy;
    }

    /**
     * Public array entry point for tags; each element goes through the private tag method below.
     */
    public static AssetTag[] copy(com.ibm.ram.repository.web.ws.core.AssetTag[] assetTags) {
        AssetTag[] copy = (AssetTag[])null;
        if (assetTags != null) {
            copy = new AssetTag[assetTags.length];
            for (int i = 0; i < copy.length; i++) {
                copy[i] = copy(assetTags[i]);
            }
            return copy;
        }
        return copy;
    }

    /**
     * Converts the tagged asset and the owner through their matching overloads and copies the
     * delete flag, id, label and tag text directly.
     */
    private static AssetTag copy(com.ibm.ram.repository.web.ws.core.AssetTag tag) {
        AssetTag copy = null;
        if (tag != null) {
            copy = new AssetTag();
            copy.setAsset(copy(tag.getAsset()));
            copy.setCanDelete(tag.isCanDelete());
            copy.setId(tag.getId());
            copy.setLabel(tag.getLabel());
            copy.setOwner(copy(tag.getOwner()));
            copy.setTag(tag.getTag());
        }
        return copy;
    }

    /**
     * Public array entry point for recent downloads.
     */
    public static RecentDownload[] copy(com.ibm.ram.repository.web.ws.core.RecentDownload[] myRecentDownloads) {
        RecentDownload[] copy = (RecentDownload[])null;
        if (myRecentDownloads != null) {
            copy = new RecentDownload[myRecentDownloads.length];
            for (int i = 0; i < copy.length; i++) {
                copy[i] = copy(myRecentDownloads[i]);
            }
            return copy;
        }
        return copy;
    }

    /**
     * Converts the downloaded asset through its overload; the timestamp is copied as it is.
     */
    private static RecentDownload copy(com.ibm.ram.repository.web.ws.core.RecentDownload download) {
        RecentDownload copy = null;
        if (download != null) {
            copy = new RecentDownload();
            copy.setAsset(copy(download.getAsset()));
            copy.setTimestamp(download.getTimestamp());
        }
        return copy;
    }

    /**
     * Copies the anonymity flag, comment, id, rating and timestamp, and converts the user through
     * the UserInformation overload.
     */
    public static AssetFeedback copy(com.ibm.ram.repository.web.ws.core.AssetFeedback feedback) {
        AssetFeedback copy = null;
        if (feedback != null) {
            copy = new AssetFeedback();
            copy.setAnonymous(feedback.isAnonymous());
            copy.setComment(feedback.getComment());
            copy.setId(feedback.getId());
            copy.setRating(feedback.getRating());
            copy.setTimestamp(feedback.getTimestamp());
            copy.setUser(copy(feedback.getUser()));
        }
        return copy;
    }

    /**
     * Builds a ratings object from its feedback list, through the private feedback array method,
     * and its rating summary, through the private AssetRating method.
     */
    public static AssetRatings copy(com.ibm.ram.repository.web.ws.core.AssetRatings assetRatings) {
        AssetRatings copy = null;
        if (assetRatings != null) {
            copy = new AssetRatings();
            copy.setFeedback(copy(assetRatings.getFeedback()));
            copy.setRating(copy(assetRatings.getRating()));
        }
        return copy;
    }

    /**
     * Copies the count and the rating value of a single rating summary.
     */
    private static AssetRating copy(com.ibm.ram.repository.web.ws.core.AssetRating rating) {
        AssetRating copy = null;
        if (rating != null) {
            copy = new AssetRating();
            copy.setCount(rating.getCount());
            copy.setRating(rating.getRating());
        }
        return copy;
    }

    /**
     * Private feedback array step used by the ratings copy; each slot goes through the public
     * feedback method.
     */
    private static AssetFeedback[] copy(com.ibm.ram.repository.web.ws.core.AssetFeedback[] feedback) {
        AssetFeedback[] copy = (AssetFeedback[])null;
        if (feedback != null) {
            copy = new AssetFeedback[feedback.length];
            for (int i = 0; i < copy.length; i++) {
                copy[i] = copy(feedback[i]);
            }
            return copy;
        }
        return copy;
    }

    /**
     * Reverse of the subscription copy: builds a core Subscription from this package's one with
     * the same six fields, converting the user through the overload chosen by the getter's type.
     */
    public static com.ibm.ram.repository.web.ws.core.Subscription copy(Subscription subscription) {
        com.ibm.ram.repository.web.ws.core.Subscription copy = null;
        if (subscription != null) {
            copy = new com.ibm.ram.repository.web.ws.core.Subscription();
            copy.setCreatedTime(subscription.getCreatedTime());
            copy.setLastRunTime(subscription.getLastRunTime());
            copy.setName(subscription.getName());
            copy.setParameters(subscription.getParameters());
            copy.setSubscriptionTypeID(subscription.getSubscriptionTypeID());
            copy.setUser(copy(subscription.getUser()));
        }
        return copy;
    }

    /**
     * Private reverse conversion of a user, reached from the reverse Subscription copy and from
     * the public reverse UserInformation array method at the end of the class.
     */
    private static com.ibm.ram.repository.web.ws.core.UserInformation copy(UserInformation user) {
        com.ibm.ram.repository.web.ws.core.UserInformation copy = null;
        if (user != null) {
            copy = new com.ibm.ram.repository.web.ws.core.UserInformation();
            copy.setAnonymous(user.isAnonymous());
            copy.setEmail(user.getEmail());
            copy.setName(user.getName());
            copy.setPhone(user.getPhone());
            copy.setRegistered(user.isRegistered());
            copy.setRepositoryUser(user.isRepositoryUser());
            copy.setUid(user.getUid());
        }
        return copy;
    }

    /**
     * Public array entry point for asset permissions.
     */
    public static AssetPermission[] copy(com.ibm.ram.repository.web.ws.core.AssetPermission[] assetPermissions) {
        AssetPermission[] copy = (AssetPermission[])null;
        if (assetPermissions != null) {
            copy = new AssetPermission[assetPermissions.length];
            for (int i = 0; i < copy.length; i++) {
                copy[i] = copy(assetPermissions[i]);
            }
            return copy;
        }
        return copy;
    }

    /**
     * Copies the asset id, version and user id, plus each allowed flag one by one; a new flag on
     * the core class is only carried over if a matching line is added here.
     */
    private static AssetPermission copy(com.ibm.ram.repository.web.ws.core.AssetPermission permission) {
        AssetPermission copy = null;
        if (permission != null) {
            copy = new AssetPermission();
            copy.setAssetID(permission.getAssetID());
            copy.setAssetVersion(permission.getAssetVersion());
            copy.setUserID(permission.getUserID());
            copy.setAddArtifactAllowed(permission.isAddArtifactAllowed());
            copy.setBrowseArtifactsAllowed(permission.isBrowseArtifactsAllowed());
            copy.setBrowseAssetAllowed(permission.isBrowseAssetAllowed());
            copy.setDeleteAssetAllowed(permission.isDeleteAssetAllowed());
            copy.setDownloadAssetAllowed(permission.isDownloadAssetAllowed());
            copy.setReadAssetDetailAllowed(permission.isReadAssetDetailAllowed());
            copy.setReviewAssetAllowed(permission.isReviewAssetAllowed());
            copy.setSubscribeAssetAllowed(permission.isSubscribeAssetAllowed());
            copy.setDiscussionsAllowed(permission.isDiscussionsAllowed());
            copy.setForumAdministrationAllowed(permission.isForumAdministrationAllowed());
        }
        return copy;
    }

    /**
     * Public array entry point for group permissions.
     */
    public static GroupPermission[] copy(com.ibm.ram.repository.web.ws.core.GroupPermission[] groupPermission) {
        GroupPermission[] copy = (GroupPermission[])null;
        if (groupPermission != null) {
            copy = new GroupPermission[groupPermission.length];
            for (int i = 0; i < copy.length; i++) {
                copy[i] = copy(groupPermission[i]);
            }
            return copy;
        }
        return copy;
    }

    /**
     * Copies the create and admin flags, the group and user ids, and the types allowed for
     * creation; those types have no overload and are assigned directly.
     */
    private static GroupPermission copy(com.ibm.ram.repository.web.ws.core.GroupPermission permission) {
        GroupPermission copy = null;
        if (permission != null) {
            copy = new GroupPermission();
            copy.setCreateAssetAllowed(permission.isCreateAssetAllowed());
            copy.setGroupAdmin(permission.isGroupAdmin());
            copy.setGroupID(permission.getGroupID());
            copy.setTypesForCreate(permission.getTypesForCreate());
            copy.setUserID(permission.getUserID());
        }
        return copy;
    }

    public static TODO[] copy(com.ibm.ram.repository.web.ws.core.TODO[] myOriginatedToDos) {
        TODO[] copy = (TODO[])null;
        if (myOriginatedToDos != null) {
            copy = new TODO[myOriginatedToDos.length];
            for (int i = 0; i < copy.length; i++) {
                copy[i] = copy(myOriginatedToDos[i]);
            }
            return copy;
        }
        return copy;
    }

    /**
     * Converts the target users and the origin through the overloads matching their getters; the
     * comment, times, link, description and type are copied as they are.
     */
    public static TODO copy(com.ibm.ram.repository.web.ws.core.TODO todo) {
        TODO copy = null;
        if (todo != null) {
            copy = new TODO();
            copy.setCompletedComment(todo.getCompletedComment());
            copy.setCompletedTime(todo.getCompletedTime());
            copy.setCreatedTime(todo.getCreatedTime());
            copy.setTargetUsers(copy(todo.getTargetUsers()));
            copy.setTodoLink(todo.getTodoLink());
            copy.setTodoDescription(todo.getTodoDescription());
            copy.setTodoOrigin(copy(todo.getTodoOrigin()));
            copy.setTodoType(todo.getTodoType());
        }
        return copy;
    }

    /**
     * Copies each named query field, sort key, activity type, subscription type and search flag
     * through its own getter and setter pair. The pairs are listed by hand, so a value added to
     * the core Constants is not carried over until a line is added here.
     */
    public static Constants copy(com.ibm.ram.repository.web.ws.core.Constants constants) {
        Constants copy = null;
        if (constants != null) {
            copy = new Constants();
            copy.setQUERY_ARTIFACT(constants.getQUERY_ARTIFACT());
            copy.setQUERY_DATE(constants.getQUERY_DATE());
            copy.setQUERY_DBID(constants.getQUERY_DBID());
            copy.setQUERY_DESCRIPTION(constants.getQUERY_DESCRIPTION());
            copy.setQUERY_GUID(constants.getQUERY_GUID());
            copy.setQUERY_NAME(constants.getQUERY_NAME());
            copy.setQUERY_OWNER(constants.getQUERY_OWNER());
            copy.setQUERY_RATING(constants.getQUERY_RATING());
            copy.setQUERY_STATE(constants.getQUERY_STATE());
            copy.setQUERY_VERSION(constants.getQUERY_VERSION());
            copy.setSORT_GROUP(constants.getSORT_GROUP());
            copy.setSORT_LAST_MODIFIED(constants.getSORT_LAST_MODIFIED());
            copy.setSORT_NAME(constants.getSORT_NAME());
            copy.setSORT_RATING(constants.getSORT_RATING());
            copy.setSORT_RELEVANCE(constants.getSORT_RELEVANCE());
            copy.setSORT_STATE(constants.getSORT_STATE());
            copy.setSORT_VERSION(constants.getSORT_VERSION());
            copy.setACTIVITY_TYPE_ANON_RATE(constants.getACTIVITY_TYPE_ANON_RATE());
            copy.setACTIVITY_TYPE_ASSET_DOWNLOAD(constants.getACTIVITY_TYPE_ASSET_DOWNLOAD());
            copy.setACTIVITY_TYPE_GENERIC_RATE(constants.getACTIVITY_TYPE_GENERIC_RATE());
            copy.setACTIVITY_TYPE_REVIEW_INSTANCE(constants.getACTIVITY_TYPE_REVIEW_INSTANCE());
            copy.setACTIVITY_TYPE_REVIEWER_RATE(constants.getACTIVITY_TYPE_REVIEWER_RATE());
            copy.setACTIVITY_TYPE_REVIEWER_REVIEW(constants.getACTIVITY_TYPE_REVIEWER_REVIEW());
            copy.setACTIVITY_TYPE_SEARCH_VIEW(constants.getACTIVITY_TYPE_SEARCH_VIEW());
            copy.setACTIVITY_TYPE_STATE_CHANGE(constants.getACTIVITY_TYPE_STATE_CHANGE());
            copy.setACTIVITY_TYPE_SUBMIT_ASSET(constants.getACTIVITY_TYPE_SUBMIT_ASSET());
            copy.setACTIVITY_TYPE_TODO_COMPLETE(constants.getACTIVITY_TYPE_TODO_COMPLETE());
            copy.setACTIVITY_TYPE_TODO_SUBMIT(constants.getACTIVITY_TYPE_TODO_SUBMIT());
            copy.setACTIVITY_TYPE_UPDATE(constants.getACTIVITY_TYPE_UPDATE());
            copy.setACTIVITY_TYPE_DELETE_REVIEW_PROCESS(constants.getACTIVITY_TYPE_DELETE_REVIEW_PROCESS());
            copy.setSUBSCRIPTION_TYPE_ASSET(constants.getSUBSCRIPTION_TYPE_ASSET());
            copy.setSUBSCRIPTION_TYPE_FORUM(constants.getSUBSCRIPTION_TYPE_FORUM());
            copy.setSUBSCRIPTION_TYPE_SEARCH(constants.getSUBSCRIPTION_TYPE_SEARCH());
            copy.setSUBSCRIPTION_TYPE_TOPIC(constants.getSUBSCRIPTION_TYPE_TOPIC());
            copy.setSEARCH_FLAG_ARTIFACTS(constants.getSEARCH_FLAG_ARTIFACTS());
            copy.setSEARCH_FLAG_FORUMS(constants.getSEARCH_FLAG_FORUMS());
        }
        return copy;
    }

    /**
     * Exceptions are rebuilt through their constructors rather than through setters, so only the
     * values passed here (asset id, version and message) reach the new exception.
     */
    public static AssetNotFoundException copy(com.ibm.ram.repository.web.ws.core.AssetNotFoundException e) {
        AssetNotFoundException copy = null;
        if (e != null) {
            copy = new AssetNotFoundException(e.getAssetID(), e.getAssetVersion(), e.getMessage());
        }
        return copy;
    }

    /**
     * Only the message is carried into the new text-length exception.
     */
    public static InvalidTextLengthException copy(com.ibm.ram.repository.web.ws.core.InvalidTextLengthException e) {
        InvalidTextLengthException copy = null;
        if (e != null) {
            copy = new InvalidTextLengthException(e.getMessage());
        }
        return copy;
    }

    /**
     * Passes the rejected rating and then the message to the new exception.
     */
    public static InvalidRatingException copy(com.ibm.ram.repository.web.ws.core.InvalidRatingException e) {
        InvalidRatingException copy = null;
        if (e != null) {
            copy = new InvalidRatingException(e.getRating(), e.getMessage());
        }
        return copy;
    }

    /**
     * Passes the user id and then the message.
     */
    public static UserNotFoundException copy(com.ibm.ram.repository.web.ws.core.UserNotFoundException e) {
        UserNotFoundException copy = null;
        if (e != null) {
            copy = new UserNotFoundException(e.getUid(), e.getMessage());
        }
        return copy;
    }

    /**
     * Passes the group id and then the message.
     */
    public static ResourceGroupNotFoundException copy(com.ibm.ram.repository.web.ws.core.ResourceGroupNotFoundException e) {
        ResourceGroupNotFoundException copy = null;
        if (e != null) {
            copy = new ResourceGroupNotFoundException(e.getId(), e.getMessage());
        }
        return copy;
    }

    /**
     * Converts the invalid facet selection through the private method below before it reaches the
     * constructor; a null selection arrives there as null.
     */
    public static InvalidQueryException copy(com.ibm.ram.repository.web.ws.core.InvalidQueryException e) {
        InvalidQueryException copy = null;
        if (e != null) {
            copy = new InvalidQueryException(copy(e.getInvalidFacetSelection()), e.getMessage());
        }
        return copy;
    }

    /**
     * Builds this package's FacetSelection through its two-argument constructor, facet name first,
     * then item.
     */
    private static FacetSelection copy(com.ibm.ram.repository.web.ws.core.FacetSelection selection) {
        FacetSelection copy = null;
        if (selection != null) {
            copy = new FacetSelection(selection.getFacetName(), selection.getItem());
        }
        return copy;
    }

    /**
     * Public array entry point for search hits; each element goes through the private method
     * below.
     */
    public static SearchAssetInformation[] copy(com.ibm.ram.repository.web.ws.core.SearchAssetInformation[] assets) {
        SearchAssetInformation[] copy = (SearchAssetInformation[])null;
        if (assets != null) {
            copy = new SearchAssetInformation[assets.length];
            for (int i = 0; i < assets.length; i++) {
                copy[i] = copy(assets[i]);
            }
            return copy;
        }
        return copy;
    }

    /**
     * Copies the permission flags, relevance, submitter and summary fields directly. Matching
     * artifacts and matching discussions go through their private array methods, and child assets
     * go through the overload that matches their getter's type.
     */
    private static SearchAssetInformation copy(com.ibm.ram.repository.web.ws.core.SearchAssetInformation information) {
        SearchAssetInformation copy = null;
        if (information != null) {
            copy = new SearchAssetInformation();
            copy.setAssetDetailsAllowed(information.isAssetDetailsAllowed());
            copy.setAverageRating(information.getAverageRating());
            copy.setGroupName(information.getGroupName());
            copy.setId(information.getId());
            copy.setLastModified(information.getLastModified());
            copy.setMatchingArtifacts(copy(information.getMatchingArtifacts()));
            copy.setName(information.getName());
            copy.setRelevance(information.getRelevance());
            copy.setShortDescription(information.getShortDescription());
            copy.setStateID(information.getStateID());
            copy.setStateName(information.getStateName());
            copy.setVersion(information.getVersion());
            copy.setTypeName(information.getTypeName());
            copy.setAssetDownloadAllowed(information.isAssetDownloadAllowed());
            copy.setManagementStyle(information.getManagementStyle());
            copy.setSubmitterName(information.getSubmitterName());
            copy.setMatchingDiscussions(copy(information.getMatchingDiscussions()));
            copy.setChildrenAssets(copy(information.getChildrenAssets()));
        }
        return copy;
    }

    /**
     * Private array step for the discussions matched by a search.
     */
    private static SearchDiscussionInformation[] copy(com.ibm.ram.repository.web.ws.core.SearchDiscussionInformation[] matchingPosts) {
        SearchDiscussionInformation[] copy = (SearchDiscussionInformation[])null;
        if (matchingPosts != null) {
            copy = new SearchDiscussionInformation[matchingPosts.length];
            for (int i = 0; i < copy.length; i++) {
                copy[i] = copy(matchingPosts[i]);
            }
            return copy;
        }
        return copy;
    }

    /**
     * Copies the asset id and version, the three kind flags (forum, topic, post), the matching ids
     * and names, and the display message.
     */
    private static SearchDiscussionInformation copy(com.ibm.ram.repository.web.ws.core.SearchDiscussionInformation information) {
        SearchDiscussionInformation copy = null;
        if (information != null) {
            copy = new SearchDiscussionInformation();
            copy.setAssetID(information.getAssetID());
            copy.setAssetVersion(information.getAssetVersion());
            copy.setForum(information.isForum());
            copy.setForumID(information.getForumID());
            copy.setForumName(information.getForumName());
            copy.setPost(information.isPost());
            copy.setPostID(information.getPostID());
            copy.setTopic(information.isTopic());
            copy.setTopicID(information.getTopicID());
            copy.setTopicName(information.getTopicName());
            copy.setDisplayMessage(information.getDisplayMessage());
        }
        return copy;
    }

    /**
     * Private array step for the artifacts matched by a search, converted element by element.
     */
    private static Artifact[] copy(com.ibm.ram.repository.web.ws.core.Artifact[] artifacts) {
        Artifact[] copy = (Artifact[])null;
        if (artifacts != null) {
            copy = new Artifact[artifacts.length];
            for (int i = 0; i < artifacts.length; i++) {
                copy[i] = copy(artifacts[i]);
            }
            return copy;
        }
        return copy;
    }

    /**
     * Copies the date, genre, name, path, primary type and size of an artifact.
     */
    private static Artifact copy(com.ibm.ram.repository.web.ws.core.Artifact artifact) {
        Artifact copy = null;
        if (artifact != null) {
            copy = new Artifact();
            copy.setCreationDate(artifact.getCreationDate());
            copy.setGenre(artifact.getGenre());
            copy.setName(artifact.getName());
            copy.setPath(artifact.getPath());
            copy.setPrimaryType(artifact.getPrimaryType());
            copy.setSize(artifact.getSize());
        }
        return copy;
    }

    /**
     * Copies the counts, times, rank and type average as they are; only the search metrics are
     * converted, through the private array method.
     */
    public static AssetMetrics copy(com.ibm.ram.repository.web.ws.core.AssetMetrics assetMetrics) {
        AssetMetrics copy = null;
        if (assetMetrics != null) {
            copy = new AssetMetrics();
            copy.setArtifactBrowseCnt(assetMetrics.getArtifactBrowseCnt());
            copy.setCreationTime(assetMetrics.getCreationTime());
            copy.setDownloadCnt(assetMetrics.getDownloadCnt());
            copy.setSearchMetrics(copy(assetMetrics.getSearchMetrics()));
            copy.setUniqueDownloadCnt(assetMetrics.getUniqueDownloadCnt());
            copy.setUsageTime(assetMetrics.getUsageTime());
            copy.setAverageDownloadForType(assetMetrics.getAverageDownloadForType());
            copy.setRank(assetMetrics.getRank());
            copy.setNumberOfAssets(assetMetrics.getNumberOfAssets());
        }
        return copy;
    }

    /**
     * Private array step for per-search metrics, reached from the metrics copy.
     */
    private static AssetSearchMetric[] copy(com.ibm.ram.repository.web.ws.core.AssetSearchMetric[] searchMetrics) {
        AssetSearchMetric[] copy = (AssetSearchMetric[])null;
        if (searchMetrics != null) {
            copy = new AssetSearchMetric[searchMetrics.length];
            for (int i = 0; i < copy.length; i++) {
                copy[i] = copy(searchMetrics[i]);
            }
            return copy;
        }
        return copy;
    }

    /**
     * Copies the counts directly; facets and terms have no overload here and are assigned as the
     * core getters return them.
     */
    private static AssetSearchMetric copy(com.ibm.ram.repository.web.ws.core.AssetSearchMetric metric) {
        AssetSearchMetric copy = null;
        if (metric != null) {
            copy = new AssetSearchMetric();
            copy.setDownloadCount(metric.getDownloadCount());
            copy.setFacets(metric.getFacets());
            copy.setSearchCount(metric.getSearchCount());
            copy.setTerms(metric.getTerms());
        }
        return copy;
    }

    /**
     * Public array entry point for asset events.
     */
    public static AssetEvent[] copy(com.ibm.ram.repository.web.ws.core.AssetEvent[] assetEvents) {
        AssetEvent[] copy = (AssetEvent[])null;
        if (assetEvents != null) {
            copy = new AssetEvent[assetEvents.length];
            for (int i = 0; i < copy.length; i++) {
                copy[i] = copy(assetEvents[i]);
            }
            return copy;
        }
        return copy;
    }

    /**
     * Converts the author through the UserInformation overload; category, time, descriptions and
     * title are copied as they are.
     */
    private static AssetEvent copy(com.ibm.ram.repository.web.ws.core.AssetEvent event) {
        AssetEvent copy = null;
        if (event != null) {
            copy = new AssetEvent();
            copy.setAuthor(copy(event.getAuthor()));
            copy.setCategory(event.getCategory());
            copy.setCreatedTime(event.getCreatedTime());
            copy.setDescription(event.getDescription());
            copy.setShortDescription(event.getShortDescription());
            copy.setTitle(event.getTitle());
        }
        return copy;
    }

    /**
     * Element-wise conversion of activities through the private method below.
     */
    public static Activity[] copy(com.ibm.ram.repository.web.ws.core.Activity[] activities) {
        Activity[] copy = (Activity[])null;
        if (activities != null) {
            copy = new Activity[activities.length];
            for (int i = 0; i < activities.length; i++) {
                copy[i] = copy(activities[i]);
            }
            return copy;
        }
        return copy;
    }

    /**
     * Copies the name, target, timestamp and URL, and converts the user through the
     * UserInformation overload.
     */
    private static Activity copy(com.ibm.ram.repository.web.ws.core.Activity activity) {
        Activity copy = null;
        if (activity != null) {
            copy = new Activity();
            copy.setName(activity.getName());
            copy.setTarget(activity.getTarget());
            copy.setTimestamp(activity.getTimestamp());
            copy.setUrl(activity.getUrl());
            copy.setUser(copy(activity.getUser()));
        }
        return copy;
    }

    /**
     * Builds the personal summary: each recent list and the tags go through the overload matching
     * their getter's type, while the three totals are copied as plain values.
     */
    public static MyInformation copy(com.ibm.ram.repository.web.ws.core.MyInformation myInformation) {
        MyInformation copy = null;
        if (myInformation != null) {
            copy = new MyInformation();
            copy.setRecentAssetsToReview(copy(myInformation.getRecentAssetsToReview()));
            copy.setRecentDownloadedAssets(copy(myInformation.getRecentDownloadedAssets()));
            copy.setRecentSubscriptions(copy(myInformation.getRecentSubscriptions()));
            copy.setRecentTasks(copy(myInformation.getRecentTasks()));
            copy.setRecentUpdatedAssets(copy(myInformation.getRecentUpdatedAssets()));
            copy.setTags(copy(myInformation.getTags()));
            copy.setTotalAssetsToReview(myInformation.getTotalAssetsToReview());
            copy.setTotalSubscriptions(myInformation.getTotalSubscriptions());
            copy.setTotalTasks(myInformation.getTotalTasks());
        }
        return copy;
    }

    /**
     * Passes the community id, the entitlement message and the user id to the constructor; no
     * separate getMessage value is passed.
     */
    public static EntitlementException copy(com.ibm.ram.repository.web.ws.core.EntitlementException e) {
        EntitlementException copy = null;
        if (e != null) {
            copy = new EntitlementException(e.getCommunityID(), e.getEntitlementMessage(), e.getUserID());
        }
        return copy;
    }

    /**
     * Here the message comes first and the URI second, unlike most exception copies above, which
     * pass the message last; the order follows this constructor's parameter list.
     */
    public static AssetTypeNotFoundException copy(com.ibm.ram.repository.web.ws.core.AssetTypeNotFoundException e) {
        AssetTypeNotFoundException copy = null;
        if (e != null) {
            copy = new AssetTypeNotFoundException(e.getMessage(), e.getUri());
        }
        return copy;
    }

    /**
     * Only the message is carried into the new parse exception.
     */
    public static ParseException copy(com.ibm.ram.repository.web.ws.core.ParseException e) {
        ParseException copy = null;
        if (e != null) {
            copy = new ParseException(e.getMessage());
        }
        return copy;
    }

    /**
     * Sets the shared discussion fields through the helper, then the id, then converts the topics
     * through the private topic array method.
     */
    public static AssetDiscussionForum copy(com.ibm.ram.repository.web.ws.core.AssetDiscussionForum forum) {
        AssetDiscussionForum copy = null;
        if (forum != null) {
            copy = new AssetDiscussionForum();
            copy(copy, forum);
            copy.setId(forum.getId());
            copy.setTopics(copy(forum.getTopics()));
        }
        return copy;
    }

    /**
     * Private array step for forums, reachable only from inside this class.
     */
    private static AssetDiscussionForum[] copy(com.ibm.ram.repository.web.ws.core.AssetDiscussionForum[] forums) {
        AssetDiscussionForum[] copy = (AssetDiscussionForum[])null;
        if (forums != null) {
            copy = new AssetDiscussionForum[forums.length];
            for (int i = 0; i < copy.length; i++) {
                copy[i] = copy(forums[i]);
            }
            return copy;
        }
        return copy;
    }

    /**
     * Copies the fields shared by forums, topics and posts into an object that already exists.
     * There is no null test on either argument; every caller passes a newly built object and a
     * source it has already checked for null.
     */
    private static void copy(AssetDiscussionObject copy, com.ibm.ram.repository.web.ws.core.AssetDiscussionObject src) {
        copy.setDescription(src.getDescription());
        copy.setLastUpdatedDate(src.getLastUpdatedDate());
        copy.setState(src.getState());
        copy.setSubmissionDate(src.getSubmissionDate());
        // The submitter is converted through the UserInformation overload; the other five values
        // are assigned directly.
        copy.setSubmitter(copy(src.getSubmitter()));
        copy.setTitle(src.getTitle());
    }

    /**
     * Copies the description, id, name and the owning post and topic ids of an attachment.
     */
    private static Attachment copy(com.ibm.ram.repository.web.ws.core.Attachment attachment) {
        Attachment copy = null;
        if (attachment != null) {
            copy = new Attachment();
            copy.setDescription(attachment.getDescription());
            copy.setId(attachment.getId());
            copy.setName(attachment.getName());
            copy.setPostID(attachment.getPostID());
            copy.setTopicID(attachment.getTopicID());
        }
        return copy;
    }

    /**
     * Passes the license-available flag and the message to the new exception.
     */
    public static RAMException copy(com.ibm.ram.repository.web.ws.core.RAMException e) {
        RAMException copy = null;
        if (e != null) {
            copy = new RAMException(e.isLicenseAvailable(), e.getMessage());
        }
        return copy;
    }

    /**
     * Public reverse entry point for user lists; each element goes through the private reverse
     * UserInformation method, and null slots stay null.
     */
    public static com.ibm.ram.repository.web.ws.core.UserInformation[] copy(UserInformation[] newOwners) {
        com.ibm.ram.repository.web.ws.core.UserInformation[] copy = (com.ibm.ram.repository.web.ws.core.UserInformation[])null;
        if (newOwners != null) {
            copy = new com.ibm.ram.repository.web.ws.core.UserInformation[newOwners.length];
            for (int i = 0; i < newOwners.length; i++) {
                copy[i] = copy(newOwners[i]);
            }
            return copy;
        }
        return copy;
    }
}
