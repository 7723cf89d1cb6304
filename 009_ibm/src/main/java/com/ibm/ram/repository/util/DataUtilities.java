/*
 * Converts repository-side objects into the serializable SO and data classes that callers hand
 * out, and turns facet selections and user information back the other way. The objects converted
 * include communities, search results and facets, assets, users, activities, forum threads, roles
 * and library import input. Most converters follow one shape: a null input gives a null result,
 * and an array overload maps each element through the single-object overload, so the output keeps
 * the input's length and order and holds null where the input did. Converters nest, so converting
 * a community pulls in its roles, user groups and users, and converting a search result pulls in
 * its assets, facets and tags. Several conversions look up users, resource sets or the session
 * locale through SecurityManager, IRepositoryAccess.FACTORY and SessionHandler, so they need a
 * live repository context. The only state the class holds is its logger.
 */
package com.ibm.ram.repository.util;

import com.ibm.fsearch.config.FacetMappings;
import com.ibm.fsearch.search.Facet;
import com.ibm.fsearch.search.FacetItem;
import com.ibm.fsearch.search.FacetSelection;
import com.ibm.fsearch.util.FacetCountComparator;
import com.ibm.ram.common.data.Activity;
import com.ibm.ram.common.data.Artifact;
import com.ibm.ram.common.data.ArtifactReference;
import com.ibm.ram.common.data.ArtifactSearchResult;
import com.ibm.ram.common.data.AssetActivity;
import com.ibm.ram.common.data.AssetAttribute;
import com.ibm.ram.common.data.AssetFeedback;
import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.common.data.AssetPolicyActivity;
import com.ibm.ram.common.data.AssetRating;
import com.ibm.ram.common.data.AssetRatings;
import com.ibm.ram.common.data.AssetSearchResult;
import com.ibm.ram.common.data.AssetTag;
import com.ibm.ram.common.data.Attachment;
import com.ibm.ram.common.data.Category;
import com.ibm.ram.common.data.CategorySchema;
import com.ibm.ram.common.data.CommonConstants;
import com.ibm.ram.common.data.CommunityInformation;
import com.ibm.ram.common.data.DiscussionObject;
import com.ibm.ram.common.data.FolderArtifact;
import com.ibm.ram.common.data.Forum;
import com.ibm.ram.common.data.PersonTime;
import com.ibm.ram.common.data.Post;
import com.ibm.ram.common.data.RelationshipType;
import com.ibm.ram.common.data.SearchFilter;
import com.ibm.ram.common.data.SearchFilterItem;
import com.ibm.ram.common.data.State;
import com.ibm.ram.common.data.Subscription;
import com.ibm.ram.common.data.Topic;
import com.ibm.ram.common.data.ResourceAttribute;
import com.ibm.ram.common.data.URLArtifact;
import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.common.emf.Attribute;
import com.ibm.ram.common.emf.AttributeRestricted;
import com.ibm.ram.common.emf.AttributeSetting;
import com.ibm.ram.common.emf.AttributeUnrestricted;
import com.ibm.ram.common.emf.ClassificationSchemaShare;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.internal.activities.AssetBuildActivity;
import com.ibm.ram.internal.activities.AssetDevActivity;
import com.ibm.ram.internal.common.data.ActivitySO;
import com.ibm.ram.internal.common.data.ArtifactInformationSO;
import com.ibm.ram.internal.common.data.AssetActivitySO;
import com.ibm.ram.internal.common.data.AssetAttributeSO;
import com.ibm.ram.internal.common.data.AssetEventSO;
import com.ibm.ram.internal.common.data.AssetMetricsSO;
import com.ibm.ram.internal.common.data.AssetPermissionSO;
import com.ibm.ram.internal.common.data.AssetSO;
import com.ibm.ram.internal.common.data.AssetSearchMetricSO;
import com.ibm.ram.internal.common.data.AssetTypeCommunityRelationshipSO;
import com.ibm.ram.internal.common.data.AssetTypeSO;
import com.ibm.ram.internal.common.data.CategorySO;
import com.ibm.ram.internal.common.data.CategorySchemaSO;
import com.ibm.ram.internal.common.data.CommunitySO;
import com.ibm.ram.internal.common.data.FacetSelectionSO;
import com.ibm.ram.internal.common.data.LibraryAssetAttributeEntrySO;
import com.ibm.ram.internal.common.data.LibraryAssetEntrySO;
import com.ibm.ram.internal.common.data.LibraryAssetRelationshipEntrySO;
import com.ibm.ram.internal.common.data.LibraryAssetTypeEntrySO;
import com.ibm.ram.internal.common.data.LibraryCategorySchemaEntrySO;
import com.ibm.ram.internal.common.data.LibraryInformationSO;
import com.ibm.ram.internal.common.data.LibrarySO;
import com.ibm.ram.internal.common.data.PolicyResultSO;
import com.ibm.ram.internal.common.data.RecentDownloadSO;
import com.ibm.ram.internal.common.data.RelationshipSearchResultSO;
import com.ibm.ram.internal.common.data.RoleActivitySO;
import com.ibm.ram.internal.common.data.RoleAssignActivitySO;
import com.ibm.ram.internal.common.data.RoleSO;
import com.ibm.ram.internal.common.data.SearchAssetInformationSO;
import com.ibm.ram.internal.common.data.SearchDiscussionInformationSO;
import com.ibm.ram.internal.common.data.SearchRelationshipInformationSO;
import com.ibm.ram.internal.common.data.SearchResultSO;
import com.ibm.ram.internal.common.data.SubCategorySO;
import com.ibm.ram.internal.common.data.TaskSO;
import com.ibm.ram.internal.common.data.UserGroupSO;
import com.ibm.ram.internal.common.util.SessionHandler;
import com.ibm.ram.policy.Policy;
import com.ibm.ram.policy.Result;
import com.ibm.ram.policy.ResultDetail;
import com.ibm.ram.repository.assets.AbstractSearchAsset;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.AssetMetrics;
import com.ibm.ram.repository.assets.AssetRelationshipTree;
import com.ibm.ram.repository.assets.IArtifact;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IAssetInformation;
import com.ibm.ram.repository.assets.IPostInformation;
import com.ibm.ram.repository.assets.ISearchArtifact;
import com.ibm.ram.repository.assets.SearchRelationshipInformation;
import com.ibm.ram.repository.assets.SearchResults;
import com.ibm.ram.repository.audit.IActivity;
import com.ibm.ram.repository.audit.IAssetActivity;
import com.ibm.ram.repository.audit.IInternalActivity;
import com.ibm.ram.repository.audit.RoleActivity;
import com.ibm.ram.repository.audit.RoleAssignActivity;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.ImportExportManager;
import com.ibm.ram.repository.core.LibraryManager;
import com.ibm.ram.repository.sdo.AssetRelationType;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.AssetTypeCommunityRelationship;
import com.ibm.ram.repository.sdo.ClassificationSchemaCommunity;
import com.ibm.ram.repository.sdo.ClassificationSchema_sdo;
import com.ibm.ram.repository.sdo.GroupUserRole;
import com.ibm.ram.repository.sdo.ReposRoleEntitlement;
import com.ibm.ram.repository.sdo.RepositoryRole;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.UserGroup;
import com.ibm.ram.repository.sdo.UserGroup_Role;
import com.ibm.ram.repository.sdo.UserGroup_User;
import com.ibm.ram.repository.search.query.AbstractAttributeQuery;
import com.ibm.ram.repository.security.IInternalUserInformation;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.IUserUpdate;
import com.ibm.ram.repository.security.PreferenceManager;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.security.UserGroupInstance;
import com.ibm.ram.repository.security.UserInformationWithUser;
import com.ibm.ram.repository.security.UserResultEntry;
import com.ibm.ram.repository.tasks.TODOObject;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Level;
import org.eclipse.emf.ecore.resource.ResourceSet;

/**
 * Utilities for converting repository objects to SOs and data objects, and back.
 */
public class DataUtilities {

    /**
     * Shared logger. It records warnings when a matching post's forum, post or topic ID cannot be
     * parsed, and when a role member's database ID has no user.
     */
    private static final org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(DataUtilities.class);
    
	/**
	 * Array form of the ResourceGroup-to-CommunityInformation conversion. A null array gives null,
	 * and null elements stay null at the same index.
	 */
	public static CommunityInformation [] copy(ResourceGroup [] groups) {
		CommunityInformation [] copy = null;
		if (groups != null) {
			copy = new CommunityInformation[groups.length];
			for (int i=0; i < groups.length; i++) {
				copy[i] = copy(groups[i]);					
			}
		}
		return copy;
	}

	/**
	 * Creates {@link CommunityInformation} from {@link ResourceGroup}.
	 * @param group - ResourceGroup to retreive information from.
	 * @return {@link CommunityInformation} result. Can return null if group parameter is null.
	 */
	public static CommunityInformation copy(ResourceGroup group) {
		// Only id, name and description are carried over. Roles, user groups and the homepage
		// asset are filled in only by the two-argument overload that returns a CommunitySO.
		CommunityInformation copy = null;
		if (group != null) {
			copy = new CommunityInformation();
			copy.setId(group.getId());
			copy.setName(group.getName());
			copy.setDescription(group.getDescription());
		}
		return copy;
	}
	
	/**
	 * Builds the full community view: basic fields, a homepage asset, and the community's roles
	 * and user groups. Each role and group is converted in turn through the RepositoryRole and
	 * UserGroup overloads, so the result nests role members and group users as well.
	 */
	public static CommunitySO copy(ResourceGroup group, IAsset asset) {
		CommunitySO copy = null;
		if (group != null) {
			copy = new CommunitySO();
			copy.setId(group.getId());
			copy.setName(group.getName());
			copy.setDescription(group.getDescription());
			copy.setHomepageAsset(copy(asset));
			// The EMF lists are turned into typed arrays so the array overloads can be reused. A
			// null list leaves that field unset rather than setting an empty array.
			List repositoryRoles = group.getRepositoryRoles();
			if (repositoryRoles != null) {
				RepositoryRole[] rolesArray = (RepositoryRole[])repositoryRoles.toArray(new RepositoryRole[repositoryRoles.size()]);
				copy.setRoles(copy(rolesArray));
			}
			List userGroupList = group.getUsergroups();
			if (userGroupList != null) {
				UserGroup[] userGroups = (UserGroup[])userGroupList.toArray(new UserGroup[userGroupList.size()]);
				copy.setUserGroups(copy(userGroups));
			}
		}
		return copy;
	}

	/**
	 * Maps each UserGroup through the single-group overload. A null array gives null.
	 */
	private static UserGroupSO[] copy(UserGroup[] groups) {
		UserGroupSO[] copy = null;
		if (groups != null) {
			copy = new UserGroupSO[groups.length];
			for (int i = 0; i < groups.length; i++) {
				copy[i] = copy(groups[i]);
			}
		}
		return copy;
	}

	private static UserGroupSO copy(UserGroup userGroup) {
		// The group's community is copied only as a CommunityInformation, so its roles and groups
		// are not pulled in again and the nesting stays one level deep.
		UserGroupSO copy = null;
		if (userGroup != null) {
			copy = new UserGroupSO();
			
			copy.setId(userGroup.getId());
			copy.setDescription(userGroup.getDescription());
			copy.setName(userGroup.getName());
			copy.setCommunity(copy(userGroup.getResourceGroup()));
			List usersList = userGroup.getUsergroupUsers();
			// The user list is expected to be non-null here, because isEmpty is called on it
			// directly. A group with no users keeps its users field unset, not an empty array.
			if (!usersList.isEmpty()) {
				UserGroup_User[] users = (UserGroup_User[])usersList.toArray(new UserGroup_User[usersList.size()]);
				copy.setUsers(copy(users));
			}
			
		}
		return copy;
	}

	/**
	 * Each membership link is wrapped in UserInformationWithUser so that the shared
	 * IUserInformation converter can produce the UserInformation, including its image URL lookup.
	 */
	private static UserInformation[] copy(UserGroup_User[] array) {
		UserInformation[] copy = null;
		if (array != null) {
			copy = new UserInformation[array.length];
			for (int i = 0; i < array.length; i++) {
				copy[i] = copy(new UserInformationWithUser(array[i].getUser()));
			}
		}
		return copy;
	}

	/**
	 * Creates {@link SearchResultSO} from {@link SearchResults}.
	 * @param result- SearchResults object to retreive information from.
	 * @param mappings - FacetMappings object to retreive Facet mappings from.
	 * @return {@link SearchResultSO} result. Can return null if result parameter is null.
	 */
	public static SearchResultSO copy(SearchResults result, FacetMappings mappings, boolean mashupsDataTransfer, int maxTags) {
		// Both lists are built in one pass over the assets. A full SearchAssetInformationSO goes
		// into one list, and an AssetSearchResult, which converts the same asset again along with
		// its child shadow assets and matching artifacts, goes into the other. The facets are
		// copied with no item limit (-1), while the tag facet is cut to maxTags entries. The index
		// records the result page's offset.
		SearchResultSO copy = null;
		if (result != null) {
			copy = new SearchResultSO();
			copy.setTotalResultsCount(result.getTotalMatches());
			AbstractSearchAsset [] assetItr = result.getAssets();
			List<SearchAssetInformationSO> assets = new ArrayList<SearchAssetInformationSO>();
			List<AssetSearchResult> searchResultAssets = new ArrayList<AssetSearchResult>();
			// getAssets is read for its length without a null check, so the search result must
			// always supply an array, even an empty one.
			for (int i=0; i < assetItr.length; i++) {
				AbstractSearchAsset ai = assetItr[i];
				assets.add(copy(ai));
				searchResultAssets.add(copySearchResult(ai));
			}	
			copy.setSearchAssets(assets.toArray(new SearchAssetInformationSO[assets.size()]));
			// When the data is meant for mashups, the AssetSearchResult array is built but not
			// attached, so the response carries only the flat search asset list.
			if (!mashupsDataTransfer) {
				copy.setAssetSearchResults(searchResultAssets.toArray(new AssetSearchResult[searchResultAssets.size()]));
			}
			// A null facet list leaves facets unset. An empty list gives an empty SearchFilter
			// array.
			List resultFacetsList = result.getFacets();
			if (resultFacetsList != null) {
				Facet[] resultFacets = (Facet[]) resultFacetsList.toArray(new Facet[resultFacetsList.size()]);
				copy.setFacets(copy(resultFacets, mappings));
			}
			// The tag facet goes through copy(Facet, mappings, maxTags), which sorts its items
			// with FacetCountComparator and keeps the first maxTags. For example, maxTags 10 with
			// 25 tag items yields 10 filter items, and maxTags 10 with 4 items keeps all 4.
			copy.setTags(copy(result.getTags(), mappings, maxTags));
			copy.setIndex(result.getOffset());
		}
		return copy;
	}

	/**
	 * Converts one search hit into an AssetSearchResult. The child shadow assets go through
	 * copy(AbstractSearchAsset[]), which calls this method again for each child, so the result
	 * tree is as deep as the child nesting.
	 */
	private static AssetSearchResult copySearchResult(AbstractSearchAsset ai) {
		AssetSearchResult copy = null;
		if (ai != null) {
			copy = new AssetSearchResult();
			copy.setAsset(copy(ai));
			copy.setChildAssetResult(copy(ai.getChildShadowAssets()));
			copy.setRelevance(ai.getRelevance());
			copy.setMatchingArtifacts(copy(ai.getMatchingArtifacts()));
		}
		return copy;
	}	
	
	/**
	 * Array form for artifact search hits. Each element becomes an ArtifactSearchResult, and null
	 * elements stay null.
	 */
	public static ArtifactSearchResult [] copy(ISearchArtifact [] artifacts) {
		ArtifactSearchResult [] copy = null;
		if (artifacts != null) {
			copy = new ArtifactSearchResult[artifacts.length];
			for (int i=0; i < artifacts.length; i++) {
				copy[i] = copy(artifacts[i]);		
			}
		}
		return copy;
	}

	public static ArtifactSearchResult  copy(ISearchArtifact artifact) {
		// The search artifact is also treated as a plain IArtifact, so its file details come from
		// the private artifact converter. The matches are the string forms of the query elements
		// that hit it.
		ArtifactSearchResult copy = null;
		if (artifact != null) {
			copy = new ArtifactSearchResult();
			copy.setArtifact(copy((IArtifact)artifact));
			AbstractAttributeQuery [] elements = artifact.getElements();
			String [] matches = null;
			// When the artifact reports no query elements, matches is set to null rather than an
			// empty array.
			if (elements != null) {
				matches = new String[elements.length];
				for (int i=0; i < elements.length; i++) {
					matches[i] = elements[i].toString();
				}
			}
			copy.setMatches(matches);
		}
		return copy;
	}
	
	/**
	 * Passing -1 as maxItems turns off the sort-and-trim step, so every facet item of every facet
	 * is kept in its original order.
	 */
	private static SearchFilter[] copy(Facet[] resultFacets, FacetMappings mappings) {
		SearchFilter[] copy = null;
		if (resultFacets != null) {
			copy = new SearchFilter[resultFacets.length];
			for (int i=0; i < resultFacets.length; i++) {
				copy[i] = copy(resultFacets[i], mappings, -1);
			}
		}
		return copy;
	}

	/**
	 * Creates {@link SearchFilter} from {@link Facet}.
	 * @param facet - Facet to retreive information from.
	 * @return {@link SearchFilter} result. Can return null if facet parameter is null.
	 */
	public static SearchFilter copy(Facet facet, FacetMappings mappings, int maxItems) {
		// The mappings argument must be non-null, because the display name is always looked up
		// through it using the facet name.
		SearchFilter copy = null;
		if (facet != null) {
			copy = new SearchFilter();
			copy.setName(facet.getFacetName());
			copy.setDisplayName(mappings.getMapping(facet.getFacetName(), facet.getFacetName()));
			List facetItemsList = facet.getItems();
			// The trim only runs for a non-negative limit. Collections.sort reorders the list
			// returned by getItems in place, and subList then takes a view of its first min(size,
			// maxItems) entries. For example, maxItems 0 yields an empty item array.
			if (maxItems > -1 && facetItemsList != null) {
				Collections.sort(facetItemsList, new FacetCountComparator());
				facetItemsList = facetItemsList.subList(0, Math.min(facetItemsList.size(), maxItems));
			}
			if (facetItemsList != null) {
				FacetItem[] facetItems = (FacetItem[]) facetItemsList.toArray(new FacetItem[facetItemsList.size()]);
				copy.setItems(copy(facetItems, mappings));
			}
		}
		return copy;
	}

	/**
	 * Maps each FacetItem through the single-item overload with the same mappings. A null array
	 * gives null.
	 */
	private static SearchFilterItem[] copy(FacetItem[] facetItems, FacetMappings mappings) {
		SearchFilterItem[] copy = null;
		if (facetItems != null) {
			copy = new SearchFilterItem[facetItems.length];
			for (int i=0; i < facetItems.length; i++) {
				copy[i] = copy(facetItems[i], mappings);
			}
		}
		return copy;
	}

	/**
	 * A filter item keeps its count and its raw facet and item names. The display name is the
	 * mapping found for that facet and item pair, so the same item name can display differently
	 * under different facets.
	 */
	private static SearchFilterItem copy(FacetItem item, FacetMappings mappings) {
		SearchFilterItem copy = null;
		if (item != null) {
			copy = new SearchFilterItem();
			copy.setCount(item.getCount());
			copy.setFilterName(item.getFacetName());
			copy.setItemName(item.getItemName());
			copy.setDisplayName(mappings.getMapping(item.getFacetName(), item.getItemName()));
		}
		return copy;
	}
	
	/**
	 * Creates {@link AssetInformation} from {@link IAssetInformation}.
	 * @param ai - IAssetInformation object to retreive information from.
	 * @return {@link AssetInformation} result. Can return null if ai parameter is null.
	 */
	public static AssetInformation copy(IAssetInformation ai) {
		// Copies summary fields of an asset. The last-modified time is stored as epoch
		// milliseconds only when set. getManagementStyle must be non-null, since its value is read
		// directly.
		AssetInformation copy = null;
		if (ai != null) {
			copy = new AssetInformation();
			copy.setCommunityName(ai.getGroupStr());
			copy.setGUID(ai.getId());
			if (ai.getLastModified() != null) {
				copy.setLastModified(ai.getLastModified().getTime());
			}
			copy.setName(ai.getName());
			copy.setShortDescription(ai.getShortDescription());
			copy.setStateName(ai.getStateStr());
			copy.setVersion(ai.getVersion());
			copy.setAverageRating(ai.getAvgRating());
			copy.setStateID(ai.getStateId());
			copy.setTypeName(ai.getTypeStr());
			copy.setManagementStyle(ai.getManagementStyle().getValue());
			copy.setIdentification(ai.getAssetIdentification());
            // The main asset ID is filled only for a submission asset, and the pending asset ID
            // only while a submission is pending. An asset can carry either, both or neither.
            if (ai.isSubmissionAsset()) {
                copy.setMainAssetId(ai.getMainAssetIdentification());
            }
            if (ai.isSubmissionPending()) {
                copy.setPendingAssetId(ai.getSubmissionAssetIndentification());
            }
		}
		return copy;
	}

	/**
	 * Feeds each child shadow asset back through copySearchResult, which forms the recursive step
	 * that builds the nested child results.
	 */
	private static AssetSearchResult[] copy(AbstractSearchAsset[] assets) {
		AssetSearchResult[] copy = null;
		if (assets != null) {
			copy = new AssetSearchResult[assets.length];
			for (int i=0; i < assets.length; i++) {
				copy[i] = copySearchResult(assets[i]);
			}
		}
		return copy;
	}
	
	/**
	 * Creates {@link SearchAssetInformationSO} from {@link AbstractSearchAsset}.
	 * @param ai - AbstractSearchAsset object to retreive information from.
	 * @return {@link SearchAssetInformationSO} result. Can return null if ai parameter is null.
	 */
	public static SearchAssetInformationSO copy(AbstractSearchAsset ai) {
		// Carries the same summary fields as the AssetInformation conversion, plus search-only
		// data: relevance, the read and download permission flags, matching discussions,
		// submitter, community ID, related-asset summaries and owner information.
		SearchAssetInformationSO copy = null;
		if (ai != null) {
			copy = new SearchAssetInformationSO();
			copy.setCommunityName(ai.getGroupStr());
			copy.setGUID(ai.getId());
			if (ai.getLastModified() != null) {
				copy.setLastModified(ai.getLastModified().getTime());
			}
			copy.setName(ai.getName());
			copy.setShortDescription(ai.getShortDescription());
			copy.setStateName(ai.getStateStr());
			copy.setVersion(ai.getVersion());
			copy.setAverageRating(ai.getAvgRating());
			copy.setStateID(ai.getStateId());
			copy.setTypeName(ai.getTypeStr());
			copy.setManagementStyle(ai.getManagementStyle().getValue());
			copy.setRelevance(ai.getRelevance());
			copy.setAssetDetailsAllowed(ai.isReadDetails());
			copy.setAssetDownloadAllowed(ai.isDownload());
			copy.setMatchingDiscussions(copy(ai.getMatchingPosts()));
			copy.setSubmitterName(ai.getSubmitterName());
			copy.setCommunityId(ai.getCommunityId());
			// getRelatedAssetsInformation must return an array, even an empty one, because its
			// length is read at once. Null entries stay null at their index in the copied array,
			// so positions line up with the source.
			SearchRelationshipInformation [] relationships = ai.getRelatedAssetsInformation();
			SearchRelationshipInformationSO[] relationshipsCopy = new SearchRelationshipInformationSO[relationships.length];
			for (int i=0; i < relationships.length; i++) {
				if (relationships[i] != null) {
					relationshipsCopy[i] = copy(relationships[i]);
				}
			}
			copy.setRelationshipInformation(relationshipsCopy);
			copy.setSearchOwnerInformation(ai.getSearchOwnerInformation());
			copy.setIdentification(ai.getAssetIdentification());
            if (ai.isSubmissionAsset()) {
                copy.setMainAssetId(ai.getMainAssetIdentification());
            }
            if (ai.isSubmissionPending()) {
                copy.setPendingAssetId(ai.getSubmissionAssetIndentification());
            }
		}
		return copy;
	}

	/**
	 * Flattens one related-asset link: the forward and reverse relationship names with their
	 * display forms, plus the related asset's ID, version and name.
	 */
	private static SearchRelationshipInformationSO copy(SearchRelationshipInformation sri) {
		SearchRelationshipInformationSO copy = null;
		if (sri != null) {
			copy = new SearchRelationshipInformationSO();
			copy.setRelationshipType(sri.getRelationshipType());
			copy.setDisplayRelationshipType(sri.getDisplayRelationshipType());
			copy.setReverseRelationshipType(sri.getReverseRelationshipType());
			copy.setDisplayReverseRelationshipType(sri.getDisplayReverseRelationshipType());
			copy.setRelatedAssetId(sri.getRelatedAssetId());
			copy.setRelatedAssetVersion(sri.getRelatedAssetVersion());
			copy.setRelatedAssetName(sri.getRelatedAssetName());
		}
		return copy;
	}
	/**
	 * Creates {@link UserInformation} from IUserInformation.
	 * @param ui - {@link IUserInformation} object to retreive information from.
	 * @return {@link UserInformation} result. Can return null if ui parameter is null.
	 */
	public static UserInformation copy(IUserInformation ui) {
		// Fills the identity and contact fields, then finds an image URL. The way it finds the
		// IUserUpdate depends on the runtime type of the input.
		UserInformation copy = null;		
		if (ui != null) {
			copy = new UserInformation();
			copy.setAnonymous(ui.isAnonymous());
			copy.setEmail(ui.getEmail());
			copy.setName(ui.getDefinedName());
			copy.setPhone(ui.getPhone());
			copy.setRegistered(ui.isRegistered());
			copy.setRepositoryUser(ui.isRepositoryUser());
			copy.setUid(ui.getUid());
			
			// If the information is already an IUserUpdate it is used directly. Internal user
			// information is looked up through its database user. Anything else is looked up by
			// uid, and the image URL stays unset when no update is found.
			if (ui instanceof IUserUpdate) {
				IUserUpdate userUpdate = (IUserUpdate) ui;
				copy.setImageURL(PreferenceManager.getUserImageURL(userUpdate));
			} else if (ui instanceof IInternalUserInformation) {
				IUserUpdate userUpdate = SecurityManager.getManager().getUserUpdate(((IInternalUserInformation)ui).getDBUser());
				copy.setImageURL(PreferenceManager.getUserImageURL(userUpdate));
			} else {
				IUserUpdate userUpdate = SecurityManager.getManager().getUserUpdate(ui.getUid());
				if (userUpdate != null) {
					copy.setImageURL(PreferenceManager.getUserImageURL(userUpdate));
				}
			}
		}
		return copy;
	}
		
	/**
	 * Creates {@link AssetTypeSO} from {@link AssetType}.
	 * @param assetTypes - AssetType array to retreive information from.
	 * @return {@link AssetTypeSO} result. Can return null if assetTypes parameter is null.
	 */
	public static AssetTypeSO [] copy(AssetType [] assetTypes, ResourceSet rset) {
		// Array form for asset types. Every element is converted with the same ResourceSet, which
		// is used to build each type's classification schema URI string.
		AssetTypeSO [] copy = null;
		if (assetTypes != null) {
			copy = new AssetTypeSO[assetTypes.length];
			for (int i = 0; i < assetTypes.length; i++) {
				copy[i] = copy(assetTypes[i], rset);
			}
		}
		return copy;
	}
	
	/**
	 * Creates {@link AssetTypeSO} from {@link AssetType}.
	 * @param assetType - AssetType to retreive information from.
	 * @return {@link AssetTypeSO} result. Can return null if assetType parameter is null.
	 */
	public static AssetTypeSO copy(AssetType assetType, ResourceSet rset) {
		// Builds an AssetTypeSO whose URI string is built through
		// Utilities.createClassificationSchemaURIString from the type's URI and the given
		// ResourceSet. Community relationships go through the one-argument overload, which does
		// not copy the master asset type back, so this conversion does not recurse into itself.
		AssetTypeSO copy = null;
		if (assetType != null) {
			copy = new AssetTypeSO();
			copy.setName(assetType.getName());
			copy.setDescription(assetType.getDescription());
			copy.setId(assetType.getId());
			copy.setURI(Utilities.createClassificationSchemaURIString(assetType.getURI(), rset));
			copy.setConfiguration(assetType.getConfiguration());
			copy.setPrivate(assetType.isPrivate());
			copy.setRestricted(assetType.isRestricted());
			copy.setCollisionCount(assetType.getCollisionCount());
			List soRels = new ArrayList();
			// getCommunityRelationships must be non-null, because it is iterated directly.
			List rels = assetType.getCommunityRelationships();
			Iterator iter = rels.iterator();
			while(iter.hasNext()) {
				AssetTypeCommunityRelationship rel = (AssetTypeCommunityRelationship)iter.next();
				soRels.add(copy(rel));
			}
			// A type with no community relationships keeps that field unset instead of receiving
			// an empty array.
			if (soRels.size() > 0) {
			  copy.setCommunityRelationships((AssetTypeCommunityRelationshipSO[])soRels.toArray(new AssetTypeCommunityRelationshipSO[soRels.size()]));
			}
		}
		return copy;
	}
	
	/**
	 * Creates {@link AssetTypeCommunityRelationshipSO} from 
	 * {@link AssetTypeCommunityRelationship}.
	 * @param communityRel - AssetTypeCommunityRelationship to retreive 
	 * information from.
	 * @return {@link AssetTypeCommunityRelationshipSO} result. 
	 * Can return null if communityRel parameter is null.
	 */
	public static AssetTypeCommunityRelationshipSO copy(AssetTypeCommunityRelationship communityRel) {
		// Defaults to leaving out the master asset type. This keeps the nested copy made from an
		// asset type from converting that type again.
		return copy(communityRel, false);
	}
	
    /**
     * Creates {@link AssetTypeCommunityRelationshipSO} from 
     * {@link AssetTypeCommunityRelationship}.
     * @param communityRel - AssetTypeCommunityRelationship to retreive 
     * information from.
     * @return {@link AssetTypeCommunityRelationshipSO} result. 
     * Can return null if communityRel parameter is null.
     */
    public static AssetTypeCommunityRelationshipSO copy(AssetTypeCommunityRelationship communityRel, boolean copyAssetType) {
        // Copies the relationship's own fields and its community as CommunityInformation. When
        // copyAssetType is true, the master asset type is converted with the repository's shared
        // ResourceSet. That conversion copies its own relationships with false, so the nesting
        // stops one level down.
        AssetTypeCommunityRelationshipSO copy = null;
        if (communityRel != null) {
            copy = new AssetTypeCommunityRelationshipSO();
            copy.setAssetTypeID(communityRel.getAssetTypeId());
            copy.setCommunityID(communityRel.getCommunityId());
            copy.setConfiguration(communityRel.getConfiguration());
            copy.setDescription(communityRel.getDescription());
            copy.setLocal(communityRel.isLocal());
            copy.setCollisionCount(communityRel.getCollisionCount());
            copy.setCommunity(DataUtilities.copy(communityRel.getCommunity()));
            if (copyAssetType) {
                ResourceSet rSet = IRepositoryAccess.FACTORY.getInstance().getResourceSet();
                copy.setMasterAssetType(copy(communityRel.getAssetTypeRelationship_assetType(), rSet));
            }
        }
        return copy;
    }

	/**
	 * Creates {@link UserInformation []} from {@link IUserInformation []}.
	 * @param owners- IUserInformation array to retreive information from.
	 * @return {@link UserInformation []} result. Can return null if owners parameter is null.
	 */
	public static UserInformation[] copy(IUserInformation[] owners) {
		// Array form of the user conversion. Each element gets its image URL lookup, so a large
		// array means a user lookup for each element that is not already an IUserUpdate.
		UserInformation[] copy = null;
		if (owners != null) {
			copy = new UserInformation[owners.length];
			for (int i = 0; i < owners.length; i++) {
				copy[i] = copy(owners[i]);
			}
		}
		return copy;
	}
	

	
	/**
	 * Copies a repository state's id and name into the client State type. A null state gives null.
	 */
	public static State copy(com.ibm.ram.repository.sdo.State state) {
		State copy = null;
		if (state != null) {
			copy = new State();
			copy.setId(state.getId());
			copy.setName(state.getName());
		}
		return copy;
	}
	
	/**
	 * Array form for states. Null elements stay null at the same index.
	 */
	public static State [] copy(com.ibm.ram.repository.sdo.State [] states) {
		State [] copy = null;
		if (states != null) {
			copy = new State[states.length];
			for (int i=0; i < states.length; i++) {
				copy[i] = copy(states[i]);
			}
		}
		return copy;
	}
	
	/**
	 * Creates {@link AssetAttributeSO} from {@link Attribute}.
	 * @param attributes - List of Attribute to retreive information from.
	 * @return {@link AssetAttributeSO} result. Returns an empty array if attributes parameter is null.
	 */
	public static AssetAttributeSO[] copy(List attributes, ResourceSet rset) {
		// Unlike most array converters here, a null list gives an empty array, not null. Every
		// element is cast to Attribute, so a list holding anything else fails with a
		// ClassCastException.
		AssetAttributeSO[] copy = null;
		if (attributes != null) {
			copy = new AssetAttributeSO[attributes.size()];
			for (int i = 0; i < attributes.size(); i++) {
				copy[i] = copy((Attribute) attributes.get(i), rset);
			}
		} else {
			copy = new AssetAttributeSO[0];
		}
		return copy;
	}
	
	/**
	 * Creates {@link AssetAttributeSO} from {@link Attribute}.
	 * @param attribute - Attribute to retreive information from.
	 * @return {@link AssetAttributeSO} result. Can return null if attribute parameter is null.
	 */
	public static AssetAttributeSO copy(Attribute attribute, ResourceSet rset) {
		// Whether the attribute is restricted decides which subtype it is cast to. Restricted
		// attributes also carry their valid values, the setting names in list order. For example,
		// settings named Low and High give validValues {"Low", "High"}.
		AssetAttributeSO copy = null;
		if (attribute != null) {
			copy = new AssetAttributeSO();
			copy.setName(attribute.getName());
			copy.setURI(Utilities.createClassificationSchemaURIString(attribute.getUriString(), rset));
			copy.setDescription(attribute.getDescription());
			if (attribute.isRestricted()) {
				AttributeRestricted attrRest = (AttributeRestricted) attribute;
				copy.setSingleSetting(attrRest.isSingleSetting());
				List settings = attrRest.getSettings();
				// A restricted attribute with no settings leaves validValues unset rather than
				// setting an empty array.
				if (!settings.isEmpty()) {
					String[] validValues = new String[settings.size()];
					for (int i = 0; i < settings.size(); i++) {
						validValues[i] = ((AttributeSetting) settings.get(i)).getName();
					}
					copy.setValidValues(validValues);
				}
			} else {
				AttributeUnrestricted attrUnrest = (AttributeUnrestricted) attribute;
				copy.setSingleSetting(attrUnrest.isSingleSetting());
			}
			copy.setRestrictedSetting(attribute.isRestricted());
			// The type is sent as the string form of the attribute type, so clients see whatever
			// that type's toString returns.
			copy.setType(attribute.getAttributeType().toString());
			copy.setConfiguration(attribute.getConfiguration());
		}
		return copy;
	}
	
	/**
	 * Creates {@link RelationshipType []} from {@link AssetRelationType []}.
	 * @param assetRelationType- AssetRelationType array to retreive information from.
	 * @return {@link RelationshipType []} result. Can return null if assetRelationType parameter is null.
	 */
	public static RelationshipType [] copy(AssetRelationType [] assetRelationType) {
		// Array form for relationship types. Each element is converted by the single overload, and
		// nulls are kept in place.
		RelationshipType [] copy = null;
		if (assetRelationType != null) {
			copy = new RelationshipType[assetRelationType.length];
			for (int i=0; i < assetRelationType.length; i++) {
				copy[i] = copy(assetRelationType[i]);
			}
		}
		return copy;
	}
	
	/**
	 * Creates {@link RelationshipType} from {@link AssetRelationType}.
	 * @param assetRelationType- AssetRelationType to retreive information from.
	 * @return {@link RelationshipType} result. Can return null if assetRelationType parameter is null.
	 */
	public static RelationshipType copy(AssetRelationType assetRelationType) {
		// Copies the forward name, display name, reverse name and preferred-end flag of a
		// relationship type.
		RelationshipType copy = null;
		if (assetRelationType != null) {
			copy = new RelationshipType();
			copy.setName(assetRelationType.getName());
			copy.setDisplayName(assetRelationType.getDisplayName());
			copy.setReverseName(assetRelationType.getReverseName());
			copy.setPreferredEnd(assetRelationType.isPreferredEnd());
		}
		return copy;
	}
	
	/**
	 * Turns client facet selections back into search FacetSelections, one for each input and in
	 * the same order, so that a search can be run from them.
	 */
	public static FacetSelection [] copy(FacetSelectionSO [] facetSelections) {
		FacetSelection [] copy = null;
		if (facetSelections != null) {
			copy = new FacetSelection[facetSelections.length];
			for (int i=0; i < copy.length; i++) {
				copy[i] = copy(facetSelections[i]);
			}
		}
		return copy;
	}
	
	/**
	 * Rebuilds a FacetSelection from the SO's facet name and item through the constructor. A null
	 * selection gives null.
	 */
	private static FacetSelection copy(FacetSelectionSO selection) {
		FacetSelection copy = null;
		if (selection != null) {
			copy = new FacetSelection(selection.getFacetName(), selection.getItem());
		}
		return copy;
	}
	
	/**
	 * The reverse of the SO-to-selection conversion: it rebuilds the SO from the selection's facet
	 * name and item.
	 */
	public static FacetSelectionSO copy(FacetSelection selection) {
		FacetSelectionSO copy = null;
		if (selection != null) {
			copy = new FacetSelectionSO(selection.getFacetName(), selection.getItem());
		}
		return copy;
	}
	
	/**
	 * The download, browse and time figures come straight from the metrics. The average downloads
	 * for the type, the number of assets and the rank are computed for the given user, so the same
	 * asset can report different numbers to different users.
	 */
	public static AssetMetricsSO copy(AssetMetrics assetMetrics, IUser user) {
		AssetMetricsSO copy = null;
		if (assetMetrics != null) {
			copy = new AssetMetricsSO();
			copy.setArtifactBrowseCnt(assetMetrics.getArtifactBrowseCount());
			copy.setDownloadCnt(assetMetrics.getTotalDownloadCount());
			copy.setUniqueDownloadCnt(assetMetrics.getUniqueDownloadCount());
			copy.setCreationTime(assetMetrics.getCreationTime());
			copy.setUsageTime(assetMetrics.getUsageTime());
			copy.setAverageDownloadForType(assetMetrics.getAverageDownloadsForThisType(user));
			copy.setNumberOfAssets(assetMetrics.getNumberOfAssets(user));
			copy.setRank(assetMetrics.getRank(user));
			// A null search data list leaves searchMetrics unset. Otherwise each SearchMetric
			// becomes an AssetSearchMetricSO.
			List searchMetrics = assetMetrics.getSearchData();
			if (searchMetrics != null) {
				AssetMetrics.SearchMetric[] searches = (AssetMetrics.SearchMetric[]) searchMetrics.toArray(new AssetMetrics.SearchMetric[searchMetrics.size()]);
				copy.setSearchMetrics(copy(searches));
			}
		}
		return copy;
	}
	
	/**
	 * Array form for search metrics. Null elements stay null.
	 */
	private static AssetSearchMetricSO[] copy(AssetMetrics.SearchMetric[] searches) {
		AssetSearchMetricSO[] copy = null;
		if (searches != null) {
			copy = new AssetSearchMetricSO[searches.length];
			for (int i=0; i < searches.length; i++) {
				copy[i] = copy(searches[i]);
			}
		}
		return copy;
	}
	
	/**
	 * Copies the search terms, facets, and the search and download counts of one SearchMetric.
	 */
	private static AssetSearchMetricSO copy(AssetMetrics.SearchMetric search) {
		AssetSearchMetricSO copy = null;
		if (search != null) {
			copy = new AssetSearchMetricSO();
			copy.setTerms(search.getTerms());
			copy.setFacets(search.getFacets());
			copy.setDownloadCount(search.getDownloadCount());
			copy.setSearchCount(search.getSearchCount());
		}
		return copy;
	}
	
	/**
	 * The count and average rating are always packed into a single AssetRating, even when there is
	 * no feedback. Feedback is copied only when the list is non-null.
	 */
	public static AssetRatings copy(com.ibm.ram.repository.assets.AssetRatings assetRatings) {
		AssetRatings copy = null;
		if (assetRatings != null) {
			copy = new AssetRatings();
			AssetRating rating = new AssetRating();
			rating.setCount(assetRatings.getRatingCount());
			rating.setRating(assetRatings.getAverageRating());
			copy.setRating(rating);
			List feedbackList = assetRatings.getFeedback();
			if (feedbackList != null) {
				copy.setFeedback(copy((com.ibm.ram.repository.assets.AssetRatings.AssetFeedback[]) feedbackList.toArray(new com.ibm.ram.repository.assets.AssetRatings.AssetFeedback[feedbackList.size()])));
			}
		}
		return copy;
	}
	
	/**
	 * Array form for feedback entries. Each entry becomes an AssetFeedback in the same position.
	 */
	private static AssetFeedback[] copy(com.ibm.ram.repository.assets.AssetRatings.AssetFeedback[] feedbacks) {
		AssetFeedback[] copy = null;
		if (feedbacks != null) {
			copy = new AssetFeedback[feedbacks.length];
			for (int i=0; i < feedbacks.length; i++) {
				copy[i] = copy(feedbacks[i]);
			}
		}
		return copy;
	}
	
	/**
	 * The feedback's metric ID becomes its id. The timestamp is stored as epoch milliseconds only
	 * when set, and the author is converted through the matching user overload.
	 */
	public static AssetFeedback copy(com.ibm.ram.repository.assets.AssetRatings.AssetFeedback feedback) {
		AssetFeedback copy = null;
		if (feedback != null) {
			copy = new AssetFeedback();
			copy.setAnonymous(feedback.isAnonymous());
			copy.setComment(feedback.getComment());
			copy.setId(feedback.getMetricID());
			copy.setRating(feedback.getRating());
			if (feedback.getTimestamp() != null) {
				copy.setTimestamp(feedback.getTimestamp().getTime());
			}
			copy.setUser(copy(feedback.getUser()));
		}
		return copy;
	}
	
	
	/**
	 * Array form for forums. Each forum brings its whole thread tree through copy(Forum).
	 */
	public static Forum [] copy(com.ibm.ram.problems.Forum [] forums) {
		Forum [] copy = null;
		if (forums != null) {
			copy = new Forum[forums.length];
			for (int i = 0; i < copy.length; i++) {
				copy[i] = copy(forums[i]);
			}
		}
		return copy;
	}
	
	/**
	 * Fills the fields shared by forums, topics and posts. The dates are stored as epoch
	 * milliseconds only when present. The submitter is looked up by ID, and a
	 * UserNotFoundException leaves the submitter unset instead of failing the whole conversion.
	 */
	private static void copy(DiscussionObject dest, com.ibm.ram.problems.DiscussionObject src) {
		if ((src != null) && (dest != null)) {
			dest.setDescription(src.getDescription());
			if (src.getLastUpdatedDate() != null) {
				dest.setLastUpdatedDate(src.getLastUpdatedDate().getTime());
			}
			dest.setState(src.getState());
			if (src.getSubmissionDate() != null) {
				dest.setSubmissionDate(src.getSubmissionDate().getTime());
			}
			try {
				dest.setSubmitter(copy(SecurityManager.getManager().getUserInfo(src.getSubmitterId())));
			} catch (IRepositoryAccess.UserNotFoundException e) {
				// Ignore, cannot set user
			}
			dest.setTitle(src.getTitle());
		}
	}
	
	/**
	 * The shared discussion fields are copied first, then the forum ID and its topics. Each topic
	 * in turn copies its posts and each post its replies, so the whole forum tree is converted at
	 * once.
	 */
	public static Forum copy(com.ibm.ram.problems.Forum forum) {
		Forum copy = null;
		if (forum != null) {
			copy = new Forum();
			copy(copy, forum);
			copy.setId(forum.getID());
			copy.setTopics(copy(forum.getTopics()));
		}
		return copy;
	}
	
	/**
	 * Array form for topics. Each topic is converted through the single-topic overload.
	 */
	private static Topic[] copy(com.ibm.ram.problems.Topic[] problemTopics) {
		Topic[] copy = null;
		if (problemTopics != null) {
			copy = new Topic[problemTopics.length];
			for (int i=0; i < problemTopics.length; i++){
				copy[i] = copy(problemTopics[i]);
			}
		}
		return copy;
	}
	
	/**
	 * A topic carries its attachment, its forum's ID and its posts. The forum appears only as an
	 * ID, so there is no reference back to the parent object.
	 */
	public static Topic copy(com.ibm.ram.problems.Topic topic) {
		Topic copy = null;
		if (topic != null) {
			copy = new Topic();
			copy(copy, topic);
			copy.setAttachment(copy(topic.getAttachment()));
			copy.setForumID(topic.getForumID());
			copy.setPosts(copy(topic.getPosts()));
			copy.setId(topic.getID());
		}
		return copy;
	}
	
	/**
	 * Converts an attachment's description, id and name. Links to its post and topic are stored
	 * only as IDs, and each is set only when the attachment is attached to that kind of object.
	 */
	private static Attachment copy(com.ibm.ram.repository.sdo.Attachment attachment) {
		Attachment copy = null;
		if (attachment != null) {
			copy = new Attachment();
			copy.setDescription(attachment.getDescription());
			copy.setId(attachment.getId());
			copy.setName(attachment.getName());
			if (attachment.getPost() != null) {
				copy.setPostID(attachment.getPost().getId());
			}
			if (attachment.getTopic() != null) {
				copy.setTopicID(attachment.getTopic().getId());
			}
		}
		return copy;
	}
	
	/**
	 * Array form for posts. It is also used recursively for each post's replies.
	 */
	private static Post[] copy(com.ibm.ram.problems.Post[] posts) {
		Post[] copy = null;
		if (posts != null) {
			copy = new Post[posts.length];
			for (int i=0; i < posts.length; i++){
				copy[i] = copy(posts[i]);
			}
		}		
		return copy;
	}
	
	/**
	 * Replies are converted as nested posts, going down to any depth. The post being replied to
	 * and the owning topic are recorded only as IDs, which keeps the parent links out of the
	 * nesting and prevents cycles.
	 */
	public static Post copy(com.ibm.ram.problems.Post post) {
		Post copy = null;
		if (post != null) {
			copy = new Post();
			copy(copy, post);
			copy.setAttachment(copy(post.getAttachment()));
			copy.setId(post.getID());
			copy.setReplies(copy(post.getReplies()));
			if (post.getReplyToPost() != null) {
				copy.setReplyToPostID(post.getReplyToPost().getID());
			}
			if (post.getTopic() != null) {
				copy.setTopicID(post.getTopic().getID());
			}
		}
		return copy;
	}

	/**
	 * Array form for recent downloads. Null elements stay null.
	 */
	public static RecentDownloadSO [] copy(AssetManager.RecentDownload[] userRecentDownloads) {
		RecentDownloadSO [] copy = null;
		if (userRecentDownloads != null) {
			copy = new RecentDownloadSO[userRecentDownloads.length];
			for (int i=0; i < userRecentDownloads.length; i++) {
					copy[i] = copy(userRecentDownloads[i]);		
			}
		}
		return copy;
	}

	/**
	 * The downloaded asset is copied through the asset information overload. The download time is
	 * stored as epoch milliseconds only when present.
	 */
	private static RecentDownloadSO  copy(AssetManager.RecentDownload download) {
		RecentDownloadSO copy = null;
		if (download != null) {
			copy = new RecentDownloadSO();
			copy.setAsset(copy(download.getAsset()));
			if (download.getDownloaded() != null) {
				copy.setTimestamp(download.getDownloaded().getTime());
			}
		}
		return copy;
	}

	/**
	 * Array form of the IAssetInformation-to-AssetInformation conversion. Length, order and null
	 * elements are kept.
	 */
	public static AssetInformation [] copy(IAssetInformation [] assets) {
		AssetInformation[] copy = null;
		if (assets != null) {
			copy = new AssetInformation[assets.length];
			for (int i=0; i < assets.length; i++) {
					copy[i] = copy(assets[i]);		
			}
		}
		return copy;
	}    
    
    /**
     * Array form for asset tags. The loop runs over the copy's length, which equals the input's
     * length.
     */
    public static AssetTag[] copy(com.ibm.ram.repository.assets.AssetTag[] tags) {
    	AssetTag[] copy = null;
    	if (tags != null) {
    		copy = new AssetTag[tags.length];
    		for (int i=0; i < copy.length; i++) {
    			copy[i] = copy(tags[i]);
    		}
    	}
    	return copy;
    }
    
    /**
     * A tag carries its asset summary, its owner, its label and tag text, and whether it may be
     * deleted.
     */
    private static AssetTag copy(com.ibm.ram.repository.assets.AssetTag tag) {
    	AssetTag copy = null;
    	if (tag != null) {
    		copy = new AssetTag();
    		copy.setAsset(copy(tag.getAsset()));
    		copy.setCanDelete(tag.canDelete());
    		copy.setId(tag.getId());
    		copy.setLabel(tag.getLabel());
    		copy.setOwner(copy(tag.getOwner()));
    		copy.setTag(tag.getTag());
    	}
    	return copy;
    }
    
    /**
     * Creates {@link Subscription} array from repository subscriptions.
     * @param subscriptions - Subscriptions to retreive information from.
     * @return {@link Subscription} result. Can return null if subscriptions parameter is null.
     */
    public static Subscription[] copy(com.ibm.ram.repository.sdo.Subscription[] subscriptions) {
    	// Array form for subscriptions. Each element is converted by the single overload, which
    	// looks up the subscriber.
    	Subscription[] copy = null;
    	if (subscriptions != null) {
    		copy = new Subscription[subscriptions.length];
    		for (int i=0; i < copy.length; i++) {
    			copy[i] = copy(subscriptions[i]);
    		}
    	}
    	return copy;
    }
    
    /**
     * Creation and last-run times are stored as epoch milliseconds only when set. The subscriber
     * is found by passing the subscription's stored user value to SecurityManager.
     */
    public static Subscription copy(com.ibm.ram.repository.sdo.Subscription subscription) {
    	Subscription copy = null;
    	if (subscription != null) {
    		copy = new Subscription();
    		copy.setId(subscription.getId());
    		if (subscription.getCreated() != null) {
    			copy.setCreatedTime(subscription.getCreated().getTime());
    		}
    		if (subscription.getLastRun() != null) {
    			copy.setLastRunTime(subscription.getLastRun().getTime());
    		}
    		copy.setName(subscription.getName());
    		copy.setParameters(subscription.getParameters());
    		copy.setSubscriptionTypeID(subscription.getSubscriptionTypeId());
    		IUserInformation user = SecurityManager.getManager().getUserInfo(subscription.getUser());
    		copy.setUser(copy(user));
    		// A missing database ID becomes -1L, so clients always receive a number. For example,
    		// a null dbid becomes -1 and a dbid of 57 becomes 57.
    		copy.setDbid(subscription.getDbid() == null ? -1L : subscription.getDbid().longValue()); 
    	}
    	return copy;
    }
    
    public static TaskSO[] copy(TODOObject[] myOriginatedToDos) {
    	TaskSO[] copy = null;
    	if (myOriginatedToDos != null) {
    		copy = new TaskSO[myOriginatedToDos.length];
    		for (int i=0; i < copy.length; i++) {
    			copy[i] = copy(myOriginatedToDos[i]);
    		}
    	}
    	return copy;
    }
    
    public static TaskSO copy(TODOObject object) {
    	TaskSO copy = null;
    	if (object != null) {
    		copy = new TaskSO();
    		// The presence check is made on the raw completed comment, but the value stored is the
    		// formatted form of it.
    		if (object.getCompletedComment() != null) {
    			copy.setCompletedComment(object.getFormattedCompletedComment());
    		}
    		if (object.getCompletedDate() != null) {
    			copy.setCompletedTime(object.getCompletedDate().getTime());
    		}
    		if (object.getCreatedTime() != null) {
    			copy.setCreatedTime(object.getCreatedTime().getTime());
    		}
    		// Target users and the requesting user are converted through the user overloads. The
    		// link, formatted description and type are copied directly.
    		copy.setTargetUsers(copy(object.getAllTargetUsers()));
    		copy.setTodoLink(object.getActionLinkURL());
    		copy.setTodoDescription(object.getFormattedDescription());
    		copy.setTodoType(object.getType());
    		copy.setTodoOrigin(copy(object.getRequestUser()));
    	}
    	return copy;
    }
    
    /**
     * Array form for repository artifacts. Null elements stay null.
     */
    public static ArtifactInformationSO[] copy(IArtifact[] artifacts) {
    	ArtifactInformationSO[] copy = null;
    	if (artifacts != null) {
    		copy = new ArtifactInformationSO[artifacts.length];
    		for (int i=0; i < artifacts.length; i++) {
    			copy[i] = copy(artifacts[i]);
    		}
    	}
    	return copy;
    }
    
    /**
     * The creation date is stored as epoch milliseconds only when present. The genre, name, path,
     * primary type and size are copied directly.
     */
    private static ArtifactInformationSO copy(IArtifact artifact) {
    	ArtifactInformationSO copy = null;
    	if (artifact != null) {
    		copy = new ArtifactInformationSO();
    		if (artifact.getCreationDate() != null) {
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
    
    /**
     * Array form of the activity-to-event conversion. Each activity becomes an AssetEventSO at the
     * same index.
     */
    public static AssetEventSO[] copyActivitiesToEvents(IActivity[] activities) {
    	AssetEventSO[] copy = null;
    	if (activities != null) {
    		copy = new AssetEventSO[activities.length];
    		for (int i=0; i < activities.length; i++) {
    			copy[i] = copyActivityToEvent(activities[i]);
    		}
    	}
    	return copy;
    }
    
    /**
     * The event's category is the activity's name. The timestamp must be non-null, since it is
     * converted without a check. The short description is a sentence built by AssetEventUtilities
     * from the whole activity.
     */
    private static AssetEventSO copyActivityToEvent(IActivity activity) {
    	AssetEventSO copy = null;
    	if (activity != null) {
    		copy = new AssetEventSO();
    		copy.setAuthor(copy(activity.getUser()));
    		copy.setCategory(activity.getName());
    		copy.setCreatedTime(activity.getTimestamp().getTime());
    		copy.setDescription(activity.getDescription());
    		copy.setShortDescription(AssetEventUtilities.getSentenceDescription(activity));
    		copy.setTypeID(activity.getActivityTypeId());
    		copy.setTitle(activity.getTitle());
    	}
    	return copy;
    }
    
    /**
     * Array form for generic activities. Null elements stay null.
     */
    public static ActivitySO[] copy(IActivity[] activities) {
    	ActivitySO[] copy = null;
    	if (activities != null) {
    		copy = new ActivitySO[activities.length];
    		for (int i=0; i < activities.length; i++) {
    			copy[i] = copy(activities[i]);
    		}
    	}
    	return copy;
    }
    
    /**
     * The common fields come from copyActivity. The collision count and the raw string and number
     * payloads are added only when the activity is an IInternalActivity; otherwise they keep their
     * defaults.
     */
    public static ActivitySO copy(IActivity activity) {
    	ActivitySO copy = null;
    	if (activity != null) {
    		copy = new ActivitySO();
    		copyActivity(activity, copy);
    		if (activity instanceof IInternalActivity) {
    			IInternalActivity iActivity = (IInternalActivity)activity;
    			copy.setCollisionCount(iActivity.getCollisionCount());
    			copy.setLongStringData(iActivity.getLongStringData());
    			copy.setStringData(iActivity.getStringData());
    			copy.setNumberData(iActivity.getNumberData());
    		}
    	}
    	return copy;
    }
    
    /**
     * The declared return type is Activity[], but the array built is an AssetActivity[]. Each
     * element is an AssetActivitySO produced by the single overload.
     */
    public static Activity[] copy(IAssetActivity[] activities) {
    	AssetActivity[] copy = null;
    	if (activities != null) {
    		copy = new AssetActivity[activities.length];
    		for (int i=0; i < activities.length; i++) {
    			copy[i] = copy(activities[i]);
    		}
    	}
    	return copy;
    }
    
    /**
     * Adds the asset's GUID, name and version to the common activity fields. Internal payload
     * fields are copied the same way as in the generic activity copy.
     */
    public static AssetActivitySO copy(IAssetActivity activity) {
    	AssetActivitySO copy = null;
    	if (activity != null) {
    		copy = new AssetActivitySO();
    		copyActivity(activity, copy);
    		copy.setAssetGUID(activity.getAssetGuid());
    		copy.setAssetName(activity.getAssetName());
    		copy.setAssetVersion(activity.getAssetVersion());
    		if (activity instanceof IInternalActivity) {
    			IInternalActivity iActivity = (IInternalActivity)activity;
    			copy.setCollisionCount(iActivity.getCollisionCount());
    			copy.setLongStringData(iActivity.getLongStringData());
    			copy.setStringData(iActivity.getStringData());
    			copy.setNumberData(iActivity.getNumberData());
    		}
    	}
    	return copy;
    }
    
    /**
     * Fills the fields every activity type shares and returns the same object it was given. It is
     * a no-op when either argument is null. getTimestamp must be non-null.
     */
    private static Activity copyActivity(IActivity activity, Activity copy) {
    	if ((activity != null) && (copy != null)) {
    		copy.setName(activity.getName());
    		copy.setTarget(activity.getTarget());
    		copy.setTimestamp(activity.getTimestamp().getTime());
    		copy.setTargetURL(activity.getLink());
    		copy.setUser(copy(activity.getUser()));
    		copy.setActivityId(activity.getActivityId());
    		copy.setTypeId(activity.getActivityTypeId());
    	}
    	return copy;
    }
    
    /**
     * The development activity is built from its artifact, Eclipse project and team info. The
     * common fields and the asset identity follow.
     */
    public static AssetDevActivity copy(com.ibm.ram.repository.audit.AssetDevActivity activity) {
    	AssetDevActivity copy = null;
    	if (activity != null) {
    		copy = new AssetDevActivity(activity.getArtifact(), activity.getEclipseProject(), activity.getTeamInfo());
    		copyActivity(activity, copy);
    		copy.setAssetGUID(activity.getAssetGuid());
    		copy.setAssetName(activity.getAssetName());
    		copy.setAssetVersion(activity.getAssetVersion());
    	}
    	return copy;
    }
    
    /**
     * The build activity is built from its build ID, artifact and team info. The common fields and
     * the asset identity follow.
     */
    public static AssetBuildActivity copy(com.ibm.ram.repository.audit.AssetBuildActivity activity) {
    	AssetBuildActivity copy = null;
    	if (activity != null) {
    		copy = new AssetBuildActivity(activity.getBuildId(), activity.getArtifact(), activity.getTeamInfo());
    		copyActivity(activity, copy);
    		copy.setAssetGUID(activity.getAssetGuid());
    		copy.setAssetName(activity.getAssetName());
    		copy.setAssetVersion(activity.getAssetVersion());
    	}
    	return copy;
    }
    
    /**
     * Carries the asset identity and the policy key along with the common fields.
     */
    public static AssetPolicyActivity copy(com.ibm.ram.repository.audit.AssetPolicyActivity activity) {
    	AssetPolicyActivity copy = null;
    	if (activity != null) {
    		copy = new AssetPolicyActivity();
    		DataUtilities.copyActivity(activity, copy);
    		copy.setAssetGUID(activity.getAssetGuid());
    		copy.setAssetName(activity.getAssetName());
    		copy.setAssetVersion(activity.getAssetVersion());
    		copy.setPolicyKey(activity.getPolicyKey());
        	// Converting the policy result can fail with a cast or class-loading exception. In
        	// that case the result is left unset, but the activity is still returned.
        	try {
        		 copy.setResult(copy(activity.getResult()));
        	} catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException e) {
        		// Do not set policy results
        	}
    	}
    	return copy;
    }
    
    /**
     * Each entry holds only a uid. The full user information is fetched from SecurityManager for
     * each entry before it is converted, so this makes one lookup per entry.
     */
    public static UserInformation[] copy(UserResultEntry[] entries) {
    	UserInformation[] copy = null;
    	if (entries != null) {
    		SecurityManager securityManager = SecurityManager.getManager();
    		copy = new UserInformation[entries.length];
    		for (int i=0; i < entries.length; i++) {
    			copy[i] = copy(securityManager.getUserInfo(entries[i].getUid()));
    		}
    	}
    	return copy;
    }
    
    /**
     * Goes the opposite way to the other user converters: client UserInformation back to
     * repository user information, found by uid. Every element must be non-null.
     */
    public static IUserInformation[] copy(UserInformation[] users) {
    	IUserInformation[] copy = null;
    	if (users != null) {
    		SecurityManager securityManager = SecurityManager.getManager();
    		copy = new IUserInformation[users.length];
    		for (int i=0; i < users.length; i++) {
    			copy[i] = securityManager.getUserInfo(users[i].getUid());
    		}
    	}
    	return copy;
    }
     
    /**
     * The forum, post and topic IDs arrive as strings and are parsed. For example, "42" becomes
     * 42. A value that does not parse, such as "abc", or a null value logs a warning and leaves
     * that ID at its default, while the rest of the fields are still filled.
     */
    public static SearchDiscussionInformationSO[] copy(IPostInformation[] matchingPosts) {
    	SearchDiscussionInformationSO[] copy = null;
    	if (matchingPosts != null) {
    		copy = new SearchDiscussionInformationSO[matchingPosts.length];
    		for (int i=0; i < matchingPosts.length; i++) {
    			copy[i] = new SearchDiscussionInformationSO();
    			copy[i].setForum(matchingPosts[i].isForum());
    			try {
    				copy[i].setForumID(Integer.parseInt(matchingPosts[i].getForumId()));
    			} catch (NumberFormatException e) {
                    logger.log(Level.WARN, "Unable to parse forum ID", e);
    			}
    			copy[i].setForumName(matchingPosts[i].getForumName());
    			copy[i].setPost(matchingPosts[i].isPost());
    			try {
    				copy[i].setPostID(Long.parseLong(matchingPosts[i].getPostId()));
    			} catch (NumberFormatException e) {
    				logger.log(Level.WARN, "Unable to parse post ID", e);
    			}
    			copy[i].setTopic(matchingPosts[i].isTopic());
    			try {
    				copy[i].setTopicID(Integer.parseInt(matchingPosts[i].getTopicId()));
    			} catch (NumberFormatException e) {
    				logger.log(Level.WARN, "Unable to parse topic ID", e);
    			}
    			copy[i].setTopicName(matchingPosts[i].getTopicName());
    			copy[i].setDisplayMessage(matchingPosts[i].getDisplayMessage());
    		}
    	}
    	return copy;
    }
    
    /**
     * Assembles the full asset view. The core fields, community, type, owners and state are
     * converted here. The manifest, tags, forums, ratings, permissions, metrics, attributes,
     * times, category schemas, artifacts, events, versions and expiration time are taken already
     * converted and stored as they are. Policy results are converted here.
     */
    public static AssetSO copy(IAsset asset, String manifest, AssetTag[] tags, Forum[] forums, AssetRatings ratings, AssetPermissionSO permission, AssetMetricsSO metrics, AssetAttribute[] assetAttributes, PersonTime creationTime, PersonTime usageTime, CategorySchema[] categorizations, Artifact[] artifacts, AssetEventSO[] events, AssetInformation[] assetVersions, Result[] policyResults, long expirationTime) {
    	AssetSO copy = null;
    	if (asset != null) {
    		copy = new AssetSO();
    		copy.setAverageRating(asset.getAvgRating());
    		copy.setCommunityName(asset.getGroupStr());
    		copy.setGUID(asset.getId());
    		// Unlike the asset information conversions, there is no null check on the
    		// last-modified date, so a full asset must have one.
    		copy.setLastModified(asset.getLastModified().getTime());
    		copy.setManagementStyle(asset.getManagementStyle().getValue());
    		copy.setName(asset.getName());
    		copy.setShortDescription(asset.getShortDescription());
    		copy.setStateID(asset.getStateId());
    		copy.setStateName(asset.getStateStr());
    		copy.setTypeName(asset.getTypeStr());
    		copy.setVersion(asset.getVersion());
    		copy.setDescription(asset.getDescription());
    		copy.setCommunity(DataUtilities.copy(asset.getGroup()));
    		// The asset type is converted with the repository's shared ResourceSet, and its
    		// community relationships come without a copy of the master type.
    		copy.setAssetType(DataUtilities.copy(asset.getType(), IRepositoryAccess.FACTORY.getInstance().getResourceSet()));
    		copy.setOwners(DataUtilities.copy(asset.getOwners()));
    		copy.setState(DataUtilities.copy(asset.getState()));
    		copy.setManifest(manifest);
            copy.setTags(tags);
            copy.setForums(forums);
            copy.setRatings(ratings);
            copy.setPermission(permission);
            copy.setMetrics(metrics);
            copy.setAssetAttributes(assetAttributes);
            copy.setCreationTime(creationTime);
            copy.setUsageTime(usageTime);
            copy.setCategorySchemas(categorizations);
            copy.setArtifacts(artifacts);
            copy.setEvents(events);
            copy.setAssetVersions(assetVersions);
            copy.setExpirationTime(expirationTime);
            copy.setPolicyResults(copy(policyResults));
            copy.setIdentification(asset.getAssetIdentification());
            if (asset.isSubmissionAsset()) {
                copy.setMainAssetId(asset.getMainAssetIdentification());
            }
            if (asset.isSubmissionPending()) {
                copy.setPendingAssetId(asset.getSubmissionAssetIndentification());
            }
    	}
    	return copy;
    }
    
    /**
     * Array form for policy results. Null elements stay null.
     */
    private static PolicyResultSO[] copy(Result[] policyResults) {
    	PolicyResultSO[] copy = null;
    	if (policyResults != null) {
    		copy = new PolicyResultSO[policyResults.length];
    		for (int i=0; i < policyResults.length; i++) {
    			copy[i] = copy(policyResults[i]);
    		}
    	}
    	return copy;
    }
    
    /**
     * The policy's description and name are localized with the current session's locale. A result
     * without a policy leaves the policy fields unset.
     */
    private static PolicyResultSO copy(Result result) {
    	PolicyResultSO copy = null;
    	if (result != null) {
    		copy = new PolicyResultSO();
    		copy.setMessage(result.getMessage());
    		copy.setStatus(result.getReturnCode());
    		Policy policy = result.getPolicy();
    		if (policy != null) {
    			copy.setPolicyDescription(policy.getDescription(SessionHandler.getSessionHandler().getLocale()));
    			copy.setPolicyID(policy.getID());
    			copy.setPolicyName(policy.getName(SessionHandler.getSessionHandler().getLocale()));
    		}
    		// The result details are split into two parallel arrays, so the code and message at
    		// index i describe the same detail.
    		ResultDetail[] details= result.getDetails();
    		if (details != null) {
    			int[] statusCodes = new int[details.length];
    			String[] statusMessages = new String[details.length];
    			for (int i=0; i < details.length; i++) {
    				statusCodes[i] = details[i].getReturnCode();
    				statusMessages[i] = details[i].getMessage();
    			}
    			copy.setDetailMessages(statusMessages);
    			copy.setDetailStatuses(statusCodes);
    		}
    	}
    	return copy;
    }
    
    /**
     * Each classification becomes one schema holding its name and URI, with categories built from
     * its node descriptors by getCategories. getSchema and getURI must be non-null for every
     * entry.
     */
    public static CategorySchemaSO[] copy(ManifestAccessor.ClassificationInfo[] categorizations) {
    	CategorySchemaSO[] categorySchemas = null;
    	if (categorizations != null) {
    		List schemas = new ArrayList();
    		for (int i=0; i < categorizations.length; i++) {
    			CategorySchemaSO schema = new CategorySchemaSO();
    			schema.setName(categorizations[i].getSchema().getName());
    			schema.setURI(categorizations[i].getURI().toString());
    			schema.setCategories(getCategories(categorizations[i].getNodeDescriptors().iterator()));
    			schemas.add(schema);
    		}
    		categorySchemas = (CategorySchemaSO[])schemas.toArray(new CategorySchemaSO[schemas.size()]);
    	}
    	return categorySchemas;
    }
    
	/**
	 * Builds the top-level categories from node descriptors, walking each node up to its
	 * root and merging the chain of sub categories into the root category of the same name.
	 */
	private static CategorySO[] getCategories(Iterator nodeDescriptorIterator) {
		Map categoriesByName = new HashMap();
		Iterator iterator = nodeDescriptorIterator;
		// Items that are not NodeDescriptors are skipped. Each descriptor is walked upward through
		// getGeneral until it reaches a root.
		while (iterator.hasNext()) {
			Object nodeObejct = iterator.next();
			if (nodeObejct instanceof NodeDescriptor) {
				NodeDescriptor node = (NodeDescriptor) nodeObejct;
				// The variable sub holds the chain built so far below the current node. At each
				// step up, the previous chain becomes the child of a new SubCategorySO. For
				// example, the path Root/A/B gives sub B, then sub A holding B, and finally Root
				// gains A.
				SubCategorySO sub = null;
				while (node != null) {
					NodeDescriptor parent = node.getGeneral();
					if (parent == null) {
						CategorySO category = new CategorySO();
						category.setName(node.getName());
						// A root already seen by name is reused, so descriptors under the same
						// root merge into one CategorySO. For example, Root/A/B and Root/C both
						// end up under a single Root.
						if (categoriesByName.get(category.getName()) != null) {
							category = (CategorySO) categoriesByName.get(category.getName());
						} else {
							categoriesByName.put(category.getName(), category);
						}
						// sub is still null when the descriptor itself is a root. In that case the
						// category is only registered and gets no child.
						if (sub != null) {
							category.addSubCategory(sub);
						}
					} else {
						SubCategorySO child = sub;
						sub = new SubCategorySO();
						sub.setName(node.getName());
						if (child != null) {
							sub.addSubCategory(child);
						}
					}
					node = parent;
				}
			}
		}
		// The categories come from a HashMap, so the order of the returned top-level categories is
		// not defined.
		return (CategorySO[])categoriesByName.values().toArray(new CategorySO[categoriesByName.values().size()]);
	}
	
	/**
	 * Expects exactly {amount, unit}. For example, {"2.5", "days"} gives amount 2.5 with unit
	 * "days". A null array, a length other than 2, or an amount that does not parse gives null.
	 */
	public static PersonTime copy(String [] personTime) {
		if (personTime != null && personTime.length == 2) {
			try {
				PersonTime uTime = new PersonTime();
				uTime.setAmount(Double.parseDouble(personTime[0]));
				uTime.setUnit(personTime[1]);
				return uTime;
			} catch (NumberFormatException e) {
				return null;
			}
		} else {
			return null;
		}
	}
	
	/**
	 * There is no null guard, so the custom attribute must be non-null.
	 */
	public static AssetAttribute copy(ManifestAccessor.CustomAttribute customAttribute) {
		AssetAttribute copy = new AssetAttribute();
		copy.setName(customAttribute.getName());
		String[] values = null;
		// A restricted attribute yields the names of all its chosen values. An unrestricted one
		// yields a single-element array when it has a value. When neither applies, values stays
		// null.
		if (customAttribute.isRestrictedValues()) {
			values = new String[customAttribute.getRestrictedAttributeValues().length];
			for (int i=0; i < values.length; i++) {
				values[i] = customAttribute.getRestrictedAttributeValues()[i].getName();
			}
		} else if (customAttribute.getUnrestrictedAttributeValue() != null) {
			values = new String[1];
			values[0] = customAttribute.getUnrestrictedAttributeValue();
		}
		copy.setValues(values);
		return copy;
	}


	/**
	 * The children array is handed to the constructor while still empty and is filled afterwards.
	 * The returned tree holds the same array reference, so it sees the filled children.
	 */
	public static RelationshipSearchResultSO copy(AssetRelationshipTree tree) {
		RelationshipSearchResultSO.RelationshipSO[] children = new RelationshipSearchResultSO.RelationshipSO[tree.getChildren().length];
		RelationshipSearchResultSO returnTree = new RelationshipSearchResultSO(DataUtilities.copy(tree.getAsset()), children);
		for (int i=0; i < children.length; i++) {
			children[i] = copy(tree.getChildren()[i]);
		}
		return returnTree;
	}
	
	/**
	 * Converts depth first: every child subtree is built before its parent node. Each node keeps
	 * both the relationship to its parent and the relationship from its parent.
	 */
	private static RelationshipSearchResultSO.RelationshipSO copy(AssetRelationshipTree.AssetNode node) {
		RelationshipSearchResultSO.RelationshipSO[] children = new RelationshipSearchResultSO.RelationshipSO[node.getChildren().length];
		for (int i = 0; i < children.length; i++) {
			children[i] = copy(node.getChildren()[i]);
		}
		SearchAssetInformationSO asset = copy(node.getAsset());
		return new RelationshipSearchResultSO.RelationshipSO(asset, node.getRelationshipToParent(), node.getRelationshipFromParent(), children);
	}

	/**
	 * Array form for role assignment activities. Each element is converted by the single overload.
	 */
	public static RoleAssignActivitySO[] copy(RoleAssignActivity[] activities) {
		RoleAssignActivitySO[] copy = null;
		if (activities != null) {
			copy = new RoleAssignActivitySO[activities.length];
			for (int i=0; i < activities.length; i++) {
				copy[i] = copy(activities[i]);
			}
		}
		return copy;
	}

	public static RoleAssignActivitySO copy(RoleAssignActivity activity) {
		RoleAssignActivitySO copy = null;
		if (activity != null) {
			copy = new RoleAssignActivitySO();
			copyActivity(activity, copy);
			// A role that can no longer be found leaves the role unset. The activity is still
			// returned with its common fields.
			try {
				copy.setRole(copy(activity.getRole()));
			} catch (IRepositoryAccess.RoleNotFoundException rnfe) {
				//Cannot set role
			}
			int type = activity.getActivityTypeId();
			// 142/143: user group activities, 140/141: user activities
			if ((type == 142) || (type == 143)) {
				// For group assignments, failure to find the group, or a group ID that does not
				// parse, leaves the assigned-to group unset instead of failing.
				try {
					UserGroupSO ug = copy(activity.getUserGroup());
					copy.setUserGroupRoleAssignedTo(ug);
				} catch (IRepositoryAccess.UserGroupNotFoundException e) {
					//Cannot find UserGroup
				} catch (NumberFormatException nfe) {
					//Cannot format Number
				}
			} else if ((type == 140) || (type == 141)){
				copy.setUserRoleAssignedTo(copy(activity.getTargetUser()));
			}
		}
		return copy;
	}
	
	/**
	 * Unlike most converters here there is no null guard. The group's community is copied as
	 * CommunityInformation, and the name comes from getDefinedName.
	 */
	public static UserGroupSO copy(UserGroupInstance userGroup) {
		UserGroupSO copy = new UserGroupSO();
		copy.setCommunity(copy(userGroup.getResourceGroup()));
		copy.setId(userGroup.getId());
		copy.setName(userGroup.getDefinedName());
		copy.setDescription(userGroup.getDescription());
		return copy;
	}
	
	/**
	 * There is no null guard, so the role must be non-null. The entitlements, member user IDs and
	 * member group IDs are each flattened from their link lists into arrays in list order.
	 */
	public static RoleSO copy(RepositoryRole role) {
		RoleSO copy = new RoleSO();
		copy.setCommunity(copy(role.getResourceGroup()));
		copy.setDescription(role.getDescription());
		copy.setId(role.getId());
		copy.setName(role.getName());
		List entitlementList = role.getReposRoleEntitlement();
		if (entitlementList != null) {
			int [] entitlementIDs = new int[entitlementList.size()];
			for (int i=0; i < entitlementIDs.length; i++) {
				ReposRoleEntitlement entitlement = (ReposRoleEntitlement)entitlementList.get(i);
				entitlementIDs[i] = entitlement.getEntitleId();
			}
			copy.setEntitlements(entitlementIDs);
		}
		// Members are stored by database ID, so each one is resolved to a uid through
		// SecurityManager.
		SecurityManager securityManager = SecurityManager.getManager();
		List userRolesList = role.getGroupUserRoles();
		if (userRolesList != null) {
			String[] userIDs = new String[userRolesList.size()];
			for (int i=0; i < userIDs.length; i++) {
				GroupUserRole groupUserRole = (GroupUserRole)userRolesList.get(i);
				int userDBID = groupUserRole.getUserId();
				// When a member's database ID has no user, a warning is logged and that index
				// stays null. The array keeps the same length as the member list.
				try {
					userIDs[i] = securityManager.getUserInfo(userDBID).getUid();
				} catch (IRepositoryAccess.UserNotFoundException e) {
				    logger.log(Level.WARN, "User not found with dbid: " + userDBID, e);
					// Cannot find the userInfo (and thus the uid) for a user.  Do not set the uid.
				}
			}
			copy.setUserIDs(userIDs);
		}
		List userGroupRolesList = role.getUserGroupRoles();
		if (userGroupRolesList != null) {
			int[] userGroupIDs = new int[userGroupRolesList.size()];
			for (int i=0; i < userGroupIDs.length; i++) {
				UserGroup_Role userGroupRole = (UserGroup_Role)userGroupRolesList.get(i);
				userGroupIDs[i] = userGroupRole.getUsergroupId();
			}
			copy.setUserGroupIDs(userGroupIDs);
		}
		copy.setRoleType(role.getRoleType());
		copy.setTestData(role.getTestData());
		return copy;
	}
	
	/**
	 * Array form for role change activities. Null elements stay null.
	 */
	public static RoleActivitySO[] copy(RoleActivity[] activities) {
		RoleActivitySO[] copy = null;
		if (activities != null) {
			copy = new RoleActivitySO[activities.length];
			for (int i=0; i < activities.length; i++) {
				copy[i] = copy(activities[i]);
			}
		}
		return copy;
	}
	
	public static RoleActivitySO copy(RoleActivity activity) {
		RoleActivitySO copy = null;
		if (activity != null) {
			copy = new RoleActivitySO();
			copyActivity(activity, copy);
			// A role that can no longer be found leaves the role unset, and the entitlement labels
			// are still filled.
			try {
				copy.setRole(copy(activity.getRole()));
			} catch (IRepositoryAccess.RoleNotFoundException rnfe) {
				//Cannot set role
			}
			// The old and new entitlements are shown as localized labels, looked up by key. For
			// example, an entitlement named X becomes the message for the key
			// "entitlement.label.X".
			if (activity.getOldEntitlements() != null) {
				String[] oldEntitlements = new String[activity.getOldEntitlements().length];
				for (int i=0; i < activity.getOldEntitlements().length; i++) {
					oldEntitlements[i] = CoreMessages.getString("entitlement.label." + activity.getOldEntitlements()[i].getName());
				}
				copy.setOldEntitlements(oldEntitlements);
			}
			if (activity.getNewEntitlements() != null) {
				String[] newEntitlements = new String[activity.getNewEntitlements().length];
				for (int i=0; i < activity.getNewEntitlements().length; i++) {
					newEntitlements[i] = CoreMessages.getString("entitlement.label." + activity.getNewEntitlements()[i].getName());
				}
				copy.setNewEntitlements(newEntitlements);
			}
		}
		return copy;
	}
	
	/**
	 * @return the asset's artifacts, those at the root of its solution with what they hold
	 */
	public static Artifact[] copyArtifacts(IAsset asset) {
		// Starts at the solution's top-level artifacts. Folders are expanded recursively by the
		// artifact converter, and the asset is passed along so that stored sizes and dates can be
		// looked up.
		List artifacts = asset.getManifestAccessor().getSolution().getArtifact();
		return copy((com.ibm.ram.defaultprofile.Artifact[]) artifacts.toArray(new com.ibm.ram.defaultprofile.Artifact[artifacts.size()]), asset);
	}

	/**
	 * @return the resource that an attribute of the resource type points at: the first link of
	 *         its value, as the rich client stores it ({"links":[{"url":...,"label":...}]}), or
	 *         null when it has none
	 */
	public static ResourceAttribute createResourceAttribute(ManifestAccessor.CustomAttribute attribute) {
		// Values are tried in order. Blank values are skipped, and the first value whose JSON has
		// a non-empty links array produces the result. A value that is not a JSON object makes
		// Gson throw, and that exception propagates to the caller.
		for (String value : attribute.getUnrestrictedAttributeValues()) {
			if (value != null && value.trim().length() > 0) {
				JsonObject json = new JsonParser().parse(value).getAsJsonObject();
				if (json.has("links") && json.getAsJsonArray("links").size() > 0) { //$NON-NLS-1$ //$NON-NLS-2$
					JsonObject link = json.getAsJsonArray("links").get(0).getAsJsonObject(); //$NON-NLS-1$
					ResourceAttribute resource = new ResourceAttribute();
					// A link without a url or a label leaves that field null. For example,
					// {"links":[{"url":"u"}]} gives uri u and a null name.
					resource.setUri(link.has("url") ? link.get("url").getAsString() : null); //$NON-NLS-1$ //$NON-NLS-2$
					resource.setName(link.has("label") ? link.get("label").getAsString() : null); //$NON-NLS-1$ //$NON-NLS-2$
					return resource;
				}
			}
		}
		return null;
	}

	/**
	 * Array form for manifest artifacts. Each artifact is converted with the same owning asset.
	 */
	public static Artifact[] copy(com.ibm.ram.defaultprofile.Artifact[] artifacts, IAsset asset) {
		Artifact[] copy = null;
		if (artifacts != null) {
			copy = new Artifact[artifacts.length];
			for (int i = 0; i < artifacts.length; i++) {
				copy[i] = copy(artifacts[i], asset);
			}
		}
		return copy;
	}

	public static Artifact copy(com.ibm.ram.defaultprofile.Artifact artifact, IAsset asset) {
		Artifact result = null;
		if (artifact != null) {
			// Folders become FolderArtifacts whose children are converted recursively. URL
			// artifacts become URLArtifacts that carry their reference and URL. Anything else
			// becomes a plain Artifact.
			if (ManifestAccessor.isFolder(artifact)) {
				result = new FolderArtifact();
				Artifact[] children = null;
				List childrenArtifacts = artifact.getArtifact();
				if (childrenArtifacts != null) {
					children = new Artifact[childrenArtifacts.size()];
					int i = 0;
					for (Iterator it = childrenArtifacts.iterator(); it.hasNext(); i++) {
						com.ibm.ram.defaultprofile.Artifact child = (com.ibm.ram.defaultprofile.Artifact) it.next();
						children[i] = copy(child, asset);
					}
				}
				((FolderArtifact) result).setChildren(children);
			} else if (ManifestAccessor.isURLArtifact(artifact)) {
				result = new URLArtifact();
				// A URL artifact without a reference keeps its URL and reference unset. Otherwise
				// the reference value serves as both the reference value and the URL.
				if (artifact.getReference() != null) {
					ArtifactReference urlRef = new ArtifactReference();
					if (artifact.getReference().getDescription() != null) {
						urlRef.setDescription(artifact.getReference().getDescription().getValue());
					}
					if (artifact.getReference().getReferenceKind() != null) {
						urlRef.setKind(artifact.getReference().getReferenceKind().getName());
					}
					urlRef.setValue(artifact.getReference().getValue());
					result.setReference(urlRef);
					((URLArtifact) result).setURL(artifact.getReference().getValue());
				}
			} else {
				result = new Artifact();
			}
			// The path uses "/" separators. Example: "docs/readme.txt" looks up folder "docs"
			// together with the artifact's name; an artifact of the solution's root, the folder "".
			String artifactPath = artifact.computePathInSolution("/");
			// When the path has no "/", lastIndexOf returns -1 and Math.max turns it into 0, so
			// substring(0, 0) gives the root folder. When a stored artifact is found, its creation
			// date must be non-null.
			IArtifact iArtifact = asset.getArtifact(artifactPath.substring(0, Math.max(0, artifactPath.lastIndexOf("/"))), artifact.getName());
			if (iArtifact != null) {
				result.setCreationDate(iArtifact.getCreationDate().getTime());
				result.setSize(iArtifact.getSize());
			}
			result.setName(artifact.getName());
			result.setType(artifact.getType());
			result.setLabel(ManifestAccessor.getArtifactLabel(artifact));
		}
		return result;
	} 
	
    /**
     * The schema must be non-null even when categories are not loaded, because its resource set is
     * used to build the URI. The URI input is the schema's URI and fragment joined by "#".
     */
    public static CategorySchemaSO copy(ClassificationSchema_sdo sdo, ClassificationSchema schema, boolean loadCategories) {
        CategorySchemaSO copy = null;
        if (sdo != null) {
            copy = new CategorySchemaSO();
            copy.setName(sdo.getName());
            copy.setURI(Utilities.createClassificationSchemaURIString(sdo.getURI() + "#" + sdo.getFragment(), schema.eResource().getResourceSet()));
            List communities = sdo.getCommunities();
            if (communities != null) {
                int[] communityIDs = new int[communities.size()];
                for (int i=0; i < communities.size(); i++) {
                    ClassificationSchemaCommunity c = (ClassificationSchemaCommunity)communities.get(i);
                    communityIDs[i] = c.getCommunityId();
                }
                copy.setCommunityIDs(communityIDs);
            }
            // Only global and restricted sharing are mapped. Any other sharing value leaves the
            // sharing type unset.
            if (ClassificationSchemaShare.GLOBAL_LITERAL.equals(sdo.getSharing())) {
                copy.setSharingType(new CommonConstants().getSHARING_TYPE_GLOBAL());
            } else if (ClassificationSchemaShare.RESTRICTED_LITERAL.equals(sdo.getSharing())) {
                copy.setSharingType(new CommonConstants().getSHARING_TYPE_RESTRICTED());
            }
            if (loadCategories) {
                copy.setCategories(getCategories(schema.getDescriptor().iterator()));
            }
        }
        return copy;
    }
	
	/**
	 * Array form for roles. Each role goes through the single-role overload, which resolves every
	 * member's uid.
	 */
	public static RoleSO[] copy(RepositoryRole[] repRoles) {
		RoleSO[] copy = null;
		if (repRoles != null) {
			copy = new RoleSO[repRoles.length];
			for (int i=0; i < repRoles.length; i++) {
				copy[i] = copy(repRoles[i]);
			}
		}
		return copy;
	}
	
	/**
	 * The modified time is stored as epoch milliseconds only when present. Enabled is set to the
	 * same value as loaded.
	 */
	public static LibraryInformationSO copy(LibraryManager.LibraryInformation libraryInformation) {
		LibraryInformationSO copy = null;
		if (libraryInformation != null) {
			copy = new LibraryInformationSO();
			copy.setDescription(libraryInformation.getDescription());
			copy.setGUID(libraryInformation.getId());
			copy.setLoaded(libraryInformation.isLoaded());
			copy.setModified(libraryInformation.isModified());
			copy.setName(libraryInformation.getName());
			copy.setVersion(libraryInformation.getVersion());
			if (libraryInformation.getModifiedTime() != null) {
				copy.setModifiedTime(libraryInformation.getModifiedTime().getTime());
			}
			copy.setEnabled(libraryInformation.isLoaded()); // Loaded libraries are by default enabled
		}
		return copy;
	}
	
	/**
	 * The null check covers only the import input. libraryInformation and its modified time must
	 * be non-null whenever an input is given. The library's five kinds of content are then
	 * converted in turn.
	 */
	public static LibrarySO copy(LibraryManager.LibraryInformation libraryInformation, ImportExportManager.ImportInput input) {
		LibrarySO copy = null;
		if (input != null) {
			copy = new LibrarySO();
			copy.setDescription(libraryInformation.getDescription());
			copy.setGUID(libraryInformation.getId());
			copy.setLoaded(libraryInformation.isLoaded());
			copy.setModified(libraryInformation.isModified());
			copy.setName(libraryInformation.getName());
			copy.setVersion(libraryInformation.getVersion());
			copy.setModifiedTime(libraryInformation.getModifiedTime().getTime());
			copy.setCategorySchemaEntries(copy(input.getClassifications(), libraryInformation));
			copy.setAssetAttributeEntries(copy(input.getAttributes(), libraryInformation));
			copy.setAssetEntries(copy(input.getAssets(), libraryInformation));
			copy.setAssetRelationshipEntries(copy(input.getRelations(), libraryInformation));
			copy.setAssetTypeEntries(copy(input.getTypes(), libraryInformation));
		}
		return copy;
	}

	private static LibraryAssetTypeEntrySO[] copy(ImportExportManager.ImportInput.AssetTypeImport[] types, LibraryManager.LibraryInformation libraryInformation) {
		LibraryAssetTypeEntrySO[] copy = null;
		if (types != null) {
			copy = new LibraryAssetTypeEntrySO[types.length];
			for (int i=0; i < types.length; i++) {
				copy[i] = new LibraryAssetTypeEntrySO();
				copy[i].setName(types[i].getName());
				copy[i].setLoaded(libraryInformation.isLoaded());
				// Only a loaded library has library entries. The entry is cast to
				// LibraryStringEntry, and its object ID becomes the loaded URI.
				if (libraryInformation.isLoaded()) {
					IRepositoryAccess.LibraryStringEntry entry = (IRepositoryAccess.LibraryStringEntry)types[i].getLibraryEntry();
					copy[i].setLoadedURI(entry.getObjId());
					// 1: modified, 2: deleted
					switch (entry.getModifiedType()) {
						case 1 :
							copy[i].setModified(true);
							copy[i].setDeleted(false);
							copy[i].setModifiedTime(entry.getModifiedTime().getTime());
							break;
						case 2 :
							copy[i].setModified(false);
							copy[i].setDeleted(true);
							copy[i].setModifiedTime(entry.getModifiedTime().getTime());
							break;
						// Entries that are neither modified nor deleted keep their modified time
						// at the SO's default instead of -1.
						default :
							copy[i].setModified(false);
							copy[i].setDeleted(false);
							break;
					}
				} else {
					// An unloaded library reports every entry as unmodified and not deleted, with
					// a modified time of -1 and no loaded URI.
					copy[i].setModified(false);
					copy[i].setDeleted(false);
					copy[i].setModifiedTime(-1);
					copy[i].setLoadedURI(null);
				}
			}
		}
		return copy;
	}

	/**
	 * Follows the same loaded and modified-type rules as the asset type entries, and also carries
	 * the reverse relationship name. No loaded URI is set for relationships.
	 */
	private static LibraryAssetRelationshipEntrySO[] copy(ImportExportManager.ImportInput.AssetRelationshipImport[] relations, LibraryManager.LibraryInformation libraryInformation) {
		LibraryAssetRelationshipEntrySO[] copy = null;
		if (relations != null) {
			copy = new LibraryAssetRelationshipEntrySO[relations.length];
			for (int i=0; i < relations.length; i++) {
				copy[i] = new LibraryAssetRelationshipEntrySO();
				copy[i].setName(relations[i].getName());
				copy[i].setReverseName(relations[i].getReverseName());
				copy[i].setLoaded(libraryInformation.isLoaded());
				if (libraryInformation.isLoaded()) {
					IRepositoryAccess.LibraryStringEntry entry = (IRepositoryAccess.LibraryStringEntry)relations[i].getLibraryEntry();
					switch (entry.getModifiedType()) {
						case 1 :
							copy[i].setModified(true);
							copy[i].setDeleted(false);
							copy[i].setModifiedTime(entry.getModifiedTime().getTime());
							break;
						case 2 :
							copy[i].setModified(false);
							copy[i].setDeleted(true);
							copy[i].setModifiedTime(entry.getModifiedTime().getTime());
							break;
						default :
							copy[i].setModified(false);
							copy[i].setDeleted(false);
							break;
					}
				} else {
					copy[i].setModified(false);
					copy[i].setDeleted(false);
					copy[i].setModifiedTime(-1);
				}
			}
		}
		return copy;
	}

	/**
	 * Follows the same loaded and modified-type rules, and also carries each asset's external ID
	 * and version.
	 */
	private static LibraryAssetEntrySO[] copy(ImportExportManager.ImportInput.AssetImport[] assets, LibraryManager.LibraryInformation libraryInformation) {
		LibraryAssetEntrySO[] copy = null;
		if (assets != null) {
			copy = new LibraryAssetEntrySO[assets.length];
			for (int i=0; i < assets.length; i++) {
				copy[i] = new LibraryAssetEntrySO();
				copy[i].setName(assets[i].getName());
				copy[i].setLoaded(libraryInformation.isLoaded());
				copy[i].setAssetID(assets[i].getExternalID());
				copy[i].setAssetVersion(assets[i].getVersion());
				if (libraryInformation.isLoaded()) {
					IRepositoryAccess.LibraryStringEntry entry = (IRepositoryAccess.LibraryStringEntry)assets[i].getLibraryEntry();
					switch (entry.getModifiedType()) {
						case 1 :
							copy[i].setModified(true);
							copy[i].setDeleted(false);
							copy[i].setModifiedTime(entry.getModifiedTime().getTime());
							break;
						case 2 :
							copy[i].setModified(false);
							copy[i].setDeleted(true);
							copy[i].setModifiedTime(entry.getModifiedTime().getTime());
							break;
						default :
							copy[i].setModified(false);
							copy[i].setDeleted(false);
							break;
					}
				} else {
					copy[i].setModified(false);
					copy[i].setDeleted(false);
					copy[i].setModifiedTime(-1);
				}
			}
		}
		return copy;
	}

	/**
	 * Follows the same loaded and modified-type rules for attribute entries, copying only the name
	 * besides the status fields.
	 */
	private static LibraryAssetAttributeEntrySO[] copy(ImportExportManager.ImportInput.AttributeImport[] attributes, LibraryManager.LibraryInformation libraryInformation) {
		LibraryAssetAttributeEntrySO[] copy = null;
		if (attributes != null) {
			copy = new LibraryAssetAttributeEntrySO[attributes.length];
			for (int i=0; i < attributes.length; i++) {
				copy[i] = new LibraryAssetAttributeEntrySO();
				copy[i].setName(attributes[i].getName());
				copy[i].setLoaded(libraryInformation.isLoaded());
				if (libraryInformation.isLoaded()) {
					IRepositoryAccess.LibraryStringEntry entry = (IRepositoryAccess.LibraryStringEntry)attributes[i].getLibraryEntry();
					switch (entry.getModifiedType()) {
						case 1 :
							copy[i].setModified(true);
							copy[i].setDeleted(false);
							copy[i].setModifiedTime(entry.getModifiedTime().getTime());
							break;
						case 2 :
							copy[i].setModified(false);
							copy[i].setDeleted(true);
							copy[i].setModifiedTime(entry.getModifiedTime().getTime());
							break;
						default :
							copy[i].setModified(false);
							copy[i].setDeleted(false);
							break;
					}
				} else {
					copy[i].setModified(false);
					copy[i].setDeleted(false);
					copy[i].setModifiedTime(-1);
				}
			}
		}
		return copy;
	}
	
	/**
	 * Follows the same loaded and modified-type rules for category schema entries. An unloaded
	 * library again gives a modified time of -1.
	 */
	private static LibraryCategorySchemaEntrySO[] copy(ImportExportManager.ImportInput.ClassificationSchemaImport[] classifications, LibraryManager.LibraryInformation libraryInformation) {
		LibraryCategorySchemaEntrySO[] copy = null;
		if (classifications != null) {
			copy = new LibraryCategorySchemaEntrySO[classifications.length];
			for (int i=0; i < classifications.length; i++) {
				copy[i] = new LibraryCategorySchemaEntrySO();
				copy[i].setName(classifications[i].getName());
				copy[i].setLoaded(libraryInformation.isLoaded());
				if (libraryInformation.isLoaded()) {
					IRepositoryAccess.LibraryStringEntry entry = (IRepositoryAccess.LibraryStringEntry)classifications[i].getLibraryEntry();
					switch (entry.getModifiedType()) {
						case 1 :
							copy[i].setModified(true);
							copy[i].setDeleted(false);
							copy[i].setModifiedTime(entry.getModifiedTime().getTime());
							break;
						case 2 :
							copy[i].setModified(false);
							copy[i].setDeleted(true);
							copy[i].setModifiedTime(entry.getModifiedTime().getTime());
							break;
						default :
							copy[i].setModified(false);
							copy[i].setDeleted(false);
							break;
					}
				} else {
					copy[i].setModified(false);
					copy[i].setDeleted(false);
					copy[i].setModifiedTime(-1);
				}
			}
		}
		return copy;
	}
}
