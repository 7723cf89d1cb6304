package com.ibm.ram.repository.assets;

import com.ibm.fsearch.Doc;
import com.ibm.fsearch.search.DocListResultImpl;
import com.ibm.fsearch.search.Facet;
import com.ibm.fsearch.search.FacetCountResult;
import com.ibm.fsearch.search.FacetCountResultImpl;
import com.ibm.fsearch.search.FacetItem;
import com.ibm.fsearch.search.FacetSelection;
import com.ibm.fsearch.search.SearchResult;
import com.ibm.fsearch.search.SearchResultImpl;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.security.IInternalUser;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.RepositoryRoleInfo;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * SearchResults which wraps the search results and provides access to assets, tags, and facets (for all facets but tags).
 */
public class SearchResults
{

  /**
   * An empty search result
   */
  public static final SearchResults EMPTY_RESULTS = new SearchResults();
  
  private SearchResult result;
  private AbstractSearchAsset[] assets;
  private Map assetArtifacts;
  private Facet tags;
  private IUser user;
  private List assetList;
  private Map shadowAssets;
  private Map forumPosts;
  /**
   * Uses the tags facet as given and leaves the facet list untouched. Null maps become empty maps
   * so later lookups need no null checks.
   */
  protected SearchResults(IUser user, SearchResult result, Facet tags, Map assetArtifacts, Map shadowAssets, Map forumPosts)
  {
    super();
    this.result = result;
    this.assetArtifacts = (assetArtifacts != null) ? assetArtifacts : Collections.EMPTY_MAP;
    this.shadowAssets = (shadowAssets != null) ? shadowAssets : Collections.EMPTY_MAP;
    this.forumPosts = (forumPosts != null) ? forumPosts : Collections.EMPTY_MAP;
    this.user = user;
    this.tags = tags;
  }

  protected SearchResults(IUser user, FacetCountResult countResult, Map assetArtifacts, Map shadowAssets, Map forumPosts)
  {
    // Wraps a facet-count-only result with an empty document list, so getAssets returns an empty
    // array. It delegates to the constructor that pulls the tag facet out.
    this(user, new SearchResultImpl(countResult, new DocListResultImpl(Collections.EMPTY_LIST, 0, 0, null)), assetArtifacts,
        shadowAssets, forumPosts);
  }

  protected SearchResults(IUser user, SearchResult result, Map assetArtifacts, Map shadowAssets, Map forumPosts)
  {
    super();
    this.result = result;
    this.assetArtifacts = (assetArtifacts != null) ? assetArtifacts : Collections.EMPTY_MAP;
    this.shadowAssets = (shadowAssets != null) ? shadowAssets : Collections.EMPTY_MAP;
    this.forumPosts = (forumPosts != null) ? forumPosts : Collections.EMPTY_MAP;
    this.user = user;

    //Special deal for tags, they are extracted from the list of facets and
    //stored seperately. This allows them to be sorted alphabetically for display
    //and also used a bit differently from the other facets
    for (Iterator iter = this.result.getFacets().iterator(); iter.hasNext();)
    {
      Facet facet = (Facet) iter.next();
      // Matches either "fTag" or its peer facet name. Only the first match is taken.
      if (facet.getFacetName().equals("fTag") ||facet.getFacetName().equals(FacetSelection.getPeerFacetName("fTag")))
      {
        // Removes the tag facet from the SearchResult's own facet list, so getFacets and getResult
        // no longer include it. Building a second SearchResults from the same result would then
        // find no tags.
        iter.remove();
        this.tags = facet;
        break;
      }
    }
    // tags stays null when no tag facet was found.
    if (this.tags != null)
    {
      // sort the tags alphabetically
      Collections.sort(this.tags.getItems(), new Comparator()
      {
        public int compare(Object item, Object item2)
        {
          String firstName = ((FacetItem) item).getItemName();
          String secondName = ((FacetItem) item2).getItemName();
          // Sorts the facet's item list in place. The order is case-sensitive ("Zeta" before
          // "alpha"), and a null item name throws NullPointerException.
          return firstName.compareTo(secondName);
        }
      });
    }
  }

  /**
   * Backs EMPTY_RESULTS. It has an empty tag facet, so getTagCount is 0. The user and the three
   * maps stay null, so their getters return null here.
   */
  private SearchResults()
  {
    this.result = new SearchResultImpl(new FacetCountResultImpl(), new DocListResultImpl(Collections.EMPTY_LIST, 0, 0, null));
    this.tags = new Facet("fTag", Collections.EMPTY_LIST);
  }

  public AbstractSearchAsset[] getAssets()
  {
    return getSortedAssets(null);
  }
  
  public AbstractSearchAsset[] getAssets(Comparator<? super AbstractSearchAsset> c){
	  return getSortedAssets(c);
  }
  
  private AbstractSearchAsset[] getSortedAssets(Comparator<? super AbstractSearchAsset> c){
	  // The array is built once in its original order. A given comparator sorts a copy of it, which
	  // is returned; without one the array itself is returned.
	  if (this.assets == null)
	   {
	    //This loads all the assets paged within the result match
	    List<AbstractSearchAsset> assetList = new ArrayList<AbstractSearchAsset>();
	    List roleList = buildRoleList();
	    int j = 0;
	    // At most 1000 documents are turned into assets, even if more are present.
	    for (Iterator iter = this.result.getDocs().iterator(); iter.hasNext() && j < 1000; j++)
	    {
	      Doc indexDoc = (Doc) iter.next();
	      List forumPostsList = null;
	      // Forum posts are attached only when the map is non-empty and the document has a
	      // non-empty _forumId_ field. The field holds ids separated by single spaces: "12 40"
	      // gives the posts for "12" followed by those for "40". Unknown ids are skipped, so the
	      // list can be empty but not null once the field is present.
	      if(forumPosts != null && !forumPosts.isEmpty()){
	    	  String forumIdField = indexDoc.getField("_forumId_");
	    	  if(forumIdField != null && forumIdField.length()>0){
	    		  String[] forumIds = indexDoc.getField("_forumId_").split(" ");//$NON-NLS-1$
	  	      	  forumPostsList = new ArrayList();
		      	  for(int i=0; i<forumIds.length; i++){
		      		  List posts = (List)forumPosts.get(forumIds[i]);
		      		  if(posts!=null){
		      			  forumPostsList.addAll(posts);
		      		  }
		      	  }
	    	  }
	      }
	      // Artifacts and shadow assets are looked up by the _id_ field and are null when the map
	      // has no entry.
	      assetList.add(new SearchAssetInformation(roleList,indexDoc, (List)this.assetArtifacts.get(indexDoc.getField("_id_")),
	          (List)this.shadowAssets.get(indexDoc.getField("_id_")), forumPostsList
	          ));
	    }
	    this.assets = assetList.toArray(new AbstractSearchAsset[assetList.size()]);
	   }
	   if (c != null){
	    	AbstractSearchAsset[] sorted = this.assets.clone();
	    	Arrays.sort(sorted, c);
	    	return sorted;
	   }
	   return this.assets;
  }

  public List<AbstractSearchAsset> getAssetList()
  {
    // Built once and cached separately from the array returned by getAssets. No comparator applies
    // here.
    if (this.assetList == null)
    {
      List roleList = buildRoleList();
      this.assetList = new SearchAssetInformationList(this.result.getDocs(), roleList, this.assetArtifacts, this.shadowAssets, this.forumPosts);
    }
    return assetList;
  }

  /**
   * Role tokens always start with "u0". A registered user adds "u1". Any user then adds "u" plus
   * the database id, entitlement or asset-test role ids as bare numbers, and "ug" plus each group
   * id. For example, registered user 57 in group 3 with no such roles gives [u0, u1, u57, ug3].
   */
  private List buildRoleList()
  {
    List roleList = new ArrayList();
    roleList.add("u0");
    if (user != null)
    {
      if (user.isRegistered())
      {
        roleList.add("u1");
      }
      // Throws ClassCastException if the user is not an IInternalUser.
      roleList.add("u" + ((IInternalUser) user).getDBUser().getId()); //$NON-NLS-1$
      RepositoryRoleInfo[] explicitRoleInfos = user.getAllExplicitRoleInfo();
      for (int i = 0; i < explicitRoleInfos.length; i++)
      {
        RepositoryRoleInfo roleInfo = explicitRoleInfos[i];
        if (roleInfo.isEntitlementTest() || roleInfo.isAssetTest())
        {
          roleList.add(String.valueOf(roleInfo.getId()));
        }
      }
      int[] usergroupIds = user.getUserGroupIds();
      for (int i = 0; i < usergroupIds.length; i++)
      {
        roleList.add("ug" + usergroupIds[i]); //$NON-NLS-1$
      }
      return roleList;
    }
    return roleList;
  }

  /**
   * Returns the asset guids of the current search
   * @param guidArray an array that will be filled with the guid. It is filled starting at offset
   * @param offset the index into guidArray to start filling
   * @return The guidArray filled with the found asset guids starting at offset
   */
  public String[] getAssetGUIDs(String[] guidArray, int offset)
  {
    //This reads the guids of all the assets paged within the result match
    int j = 0 + offset;
    // Stops when the array is full or the documents run out. A length-10 array with offset 8
    // receives only two guids, and an offset at or past the length writes nothing.
    for (Iterator iter = this.result.getDocs().iterator(); iter.hasNext() && j < guidArray.length; j++)
    {
      Doc indexDoc = (Doc) iter.next();
      guidArray[j] = indexDoc.getField("_guid_");
    }
    return guidArray;
  }

  /**
   * Returns the number of total matches
   * @return the number of total matches
   */
  public int getTotalMatches()
  {
    return this.result.getTotalMatches();
  }

  /**
   * returns the offset of the current results within the total matches
   * @return the offset of the current results 
   */
  public int getOffset()
  {
    return this.result.getOffset();
  }

  /**
   * returns the number of assets found in this result
   * @return the number of assets found in this result
   */
  public int getAssetCount()
  {
    return this.result.getDocCount();
  }

  /**
   * A message suitable to display under a result set such as "1000 assets found"
   * @return A message suitable to display under a result set such as "1000 assets found"
   */
  public String getFooterMessage()
  {
    // Counts all matches, not just the assets on this page.
    return MessageFormat.format(CoreMessages.getString("text_assets_found"), new Object[]
    { new Integer(getTotalMatches()) }); //$NON-NLS-1$
  }

  /**
   * The facets
   * @return the facets found in this result
   */
  public List<Facet> getFacets()
  {
    return this.result.getFacets();
  }

  /**
   * The tags found in this result
   * @return the tags found in this result
   */
  public Facet getTags()
  {
    return this.tags;
  }

  /**
   * Tells how many tags have been found in this result
   * @return how many tags have been found in this result
   */
  public int getTagCount()
  {
    if (this.tags == null)
    {
      return 0;
    }
    return this.tags.getItems().size();
  }

  /**
   * A map from asset ids to the list of artifacts in them
   * @return the map
   */
  public Map getAssetArtifacts()
  {
    return this.assetArtifacts;
  }

  /**
   * The search result
   * @return the search results
   */
  public SearchResult getResult()
  {
    return this.result;
  }
  
  /**
   * Gets the user
   * @return the user
   */
  public IUser getUser()
  {
    return this.user;
  }

  /**
   * Gets the shadow assets
   * @return the shadow assets
   */
  public Map getShadowAssets()
  {
    return this.shadowAssets;
  }

  /**
   * Gets the forum posts
   * @return a map of forum ids to forum posts
   */
  public Map getForumPosts()
  {
    return this.forumPosts;
  }
}
