/*
 * Runs a search against the REST search path. getRequestInput encodes the query into the URL, the
 * JSON reply is mapped onto the JAXB SearchResult using JSONutil's config, and copyResult converts
 * it into SearchResultSO form. Conditional requests use static caches shared by all instances and
 * keyed by the full query URL. The caches hold the copied result and the ETag and Last-Modified
 * values. When the server answers 304, the cached result is returned instead. The cache is bounded
 * and evicts entries that have not been used recently.
 */
package com.ibm.ram.applet.visualbrowse.net;

import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.common.data.AssetSearchResult;
import com.ibm.ram.common.data.SearchFilter;
import com.ibm.ram.common.data.SearchFilterItem;
import com.ibm.ram.internal.common.data.SearchAssetInformationSO;
import com.ibm.ram.internal.common.data.SearchNode;
import com.ibm.ram.internal.common.data.SearchRelationshipInformationSO;
import com.ibm.ram.internal.common.data.SearchResultSO;
import com.ibm.ram.internal.common.util.VisualBrowseServletAccessor;
import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.SearchResult;
import com.ibm.ram.internal.jaxb.SearchResultEntry;
import com.ibm.ram.internal.jaxb.util.JAXButil;
import com.ibm.ram.internal.jaxb.util.JSONutil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.json.JSONObject;
import net.sf.json.JsonConfig;

public class RestSearchResponse extends SearchResponse
{
  /**
   * Eviction starts once 30 results are cached. The used set is cleared only when it holds more
   * than 15 keys.
   */
  public static final int MAX_CACHE_SIZE = 30;
  /**
   * Makes sure the query is appended to url only once per instance.
   */
  private boolean urlContainsInput = false;
  
  /**
   * All four collections are static, so every instance reads and writes the same cache. Keys are
   * the full URL string, query included.
   */
  protected static Map<String,SearchResultSO> searchResultCache = new HashMap<String,SearchResultSO>();
  protected static Map<String,String> searchEtagCache = new HashMap<String,String>();
  protected static Map<String,String> searchModifiedCache = new HashMap<String,String>();
  /**
   * Keys read from or stored in the cache since the last clear. Eviction skips these where it can.
   */
  protected static Set<String> used = new HashSet<String>();
  
  public RestSearchResponse(URL url)
  {
    super(url);
    setupMorpherRegistries();
  }
    
  public RestSearchResponse(VisualBrowseServletAccessor searchServletaccessor)
  {
      super(searchServletaccessor, "/rest/search");
      setupMorpherRegistries();
  }
  
  /**
   * Copies fields from the JAXB asset into info and returns the same object. The asset's
   * community, state, type and id must be non-null, or the chained getters throw a
   * NullPointerException.
   */
  protected AssetInformation setAssetInformation(AssetInformation info, Asset asset)
  {
    info.setAverageRating(asset.getAvgRating());
    info.setCommunityName(JAXButil.toString(asset.getCommunity().getTitle()));
    info.getIdentification().setGUID(asset.getId().getGUID());
    info.setManagementStyle(asset.getManagementStyle());
    info.setName(JAXButil.toString(asset.getTitle()));
    info.setShortDescription(JAXButil.toString(asset.getDescription()));
    info.setStateName(JAXButil.toString(asset.getState().getTitle()));
    info.setTypeName(JAXButil.toString(asset.getType().getTitle()));
    info.getIdentification().setVersion(asset.getId().getVersion());
    return info;
  }
  
  /**
   * Builds one AssetInformation per entry, keeping the entries' order.
   */
  protected AssetInformation[] copyAssets(List<SearchResultEntry> entries)
  {
    AssetInformation[] assets = new  AssetInformation[entries.size()];
    for(int i = 0; i < assets.length; i++)
    {
      AssetInformation ai = new AssetInformation();
      assets[i] = setAssetInformation(ai,entries.get(i).getAsset());
    }
    return assets;
  }
  
  protected AssetSearchResult[] copyAssetsInformation(List<SearchResultEntry> entries)
  {
    AssetSearchResult[] results = new  AssetSearchResult[entries.size()];
    for(int i = 0; i < results.length; i++)
    {
      results[i] = new AssetSearchResult();
      AssetInformation ai = new AssetInformation();
      results[i].setAsset(setAssetInformation(ai, entries.get(i).getAsset()));
      results[i].setRelevance(entries.get(i).getRelevance().intValue());
    }
    return results;
  }
  
  /**
   * SearchAssetInformationSO is filled through setAssetInformation, so it is an AssetInformation.
   * Each element gets an empty relationship array, never null.
   */
  protected SearchAssetInformationSO[] copyAssetsInformationSO(List<SearchResultEntry> entries)
  {
    SearchAssetInformationSO[] results = new  SearchAssetInformationSO[entries.size()];
    for(int i = 0; i < results.length; i++)
    {
      results[i] = new SearchAssetInformationSO();
      setAssetInformation(results[i],entries.get(i).getAsset());
      results[i].setRelevance(entries.get(i).getRelevance().intValue());
      results[i].setRelationshipInformation(new SearchRelationshipInformationSO[0]);
    }
    return results;
  }
  
  
  /**
   * Converts facets one to one. Each item is tagged with its parent filter's name. A facet whose
   * item list is null gets no items set.
   */
  protected SearchFilter[] copyFilters(List<com.ibm.ram.internal.jaxb.SearchFilter> filters)
  {
    SearchFilter[] result = new SearchFilter[filters.size()];
    for(int i = 0; i < result.length; i++)
    {
      com.ibm.ram.internal.jaxb.SearchFilter filter = filters.get(i);
      result[i] = new SearchFilter();
      result[i].setDisplayName(filter.getDisplayName());
      result[i].setName(filter.getName());
      if (filter.getItem() != null){
        SearchFilterItem[] items = new SearchFilterItem[filter.getItem().size()];
        result[i].setItems(items);
        for(int j = 0; j < items.length; j++)
          items[j] = copyFilterItem((com.ibm.ram.internal.jaxb.SearchFilterItem) filter.getItem().get(j),
                  result[i].getName());
      }
    }
    return result;
  }
  
  protected SearchFilterItem copyFilterItem(com.ibm.ram.internal.jaxb.SearchFilterItem item, String filterName)
  {
    SearchFilterItem cp = new SearchFilterItem();
    cp.setCount(item.getCount());
    cp.setDisplayName(item.getDisplayName());
    cp.setFilterName(filterName);
    cp.setItemName(item.getName());
    return cp;
  }
  
  /**
   * Turns the tag list into one extra filter named "fTag" with display name "Tags". A null or
   * empty list returns null, so the result's tags can be null.
   */
  protected SearchFilter copyTags(List<com.ibm.ram.internal.jaxb.SearchFilterItem> filters)
  {
    if (filters!=null && filters.size()!=0){
      SearchFilter tags = new SearchFilter();
      tags.setName("fTag");
      tags.setDisplayName("Tags");
      SearchFilterItem[] items = new SearchFilterItem[filters.size()];
      tags.setItems(items);
      for(int j = 0; j < items.length; j++)
        items[j] = copyFilterItem(filters.get(j), tags.getName());
    
      return tags;
    }
    return null;
  }
  
  /**
   * Count and offset must be non-null because both are unboxed with intValue. The offset becomes
   * the result's index.
   */
  protected SearchResultSO copyResult(SearchResult jaxbResult)
  {
    SearchResultSO result = new SearchResultSO();
    result.setSearchAssets(copyAssetsInformationSO(jaxbResult.getAssetEntry()));
    result.setFacets(copyFilters(jaxbResult.getFacet()));
    result.setTags(copyTags(jaxbResult.getTag()));
    result.setTotalResultsCount(jaxbResult.getCount().intValue());
    result.setIndex(jaxbResult.getOffset().intValue());
    return result;
  }
  
  private void setupMorpherRegistries()
  {
  }
  
 
  /**
   * Sends both validators whenever the current URL is cached. cacheResponse always stores all
   * three maps together, so both header values exist.
   */
  @Override
  protected void setHttpConnectionHeaders(HttpURLConnection hc, String method)
  {
    super.setHttpConnectionHeaders(hc, method);
    String request = url.toString();
    if (searchResultCache.containsKey(request)){
      hc.setRequestProperty("If-Modified-Since", searchModifiedCache.get(request));
      hc.setRequestProperty("If-None-Match", searchEtagCache.get(request));
    }
  }

  protected void cacheResponse(SearchResultSO searchResult)
  {
    // Walks the keys in HashMap order and stops at the first one not in used. Otherwise it stops
    // at the last key. When the walk reaches the last key and more than 15 keys are marked used,
    // used is cleared so later evictions have candidates. The key where the walk stopped is
    // removed either way. This runs before the storage check below, so it removes an entry even
    // when the new reply is not stored.
    if (searchResultCache.size()>=MAX_CACHE_SIZE){
      // evict the first entry that has not been used recently
      Iterator<String> itr = searchResultCache.keySet().iterator();
      String key = itr.next();
      while (used.contains(key) && itr.hasNext())
        key = itr.next();
      
      if (!itr.hasNext() && used.size()>MAX_CACHE_SIZE/2)
        used.clear();
      
      searchResultCache.remove(key);
      searchEtagCache.remove(key);
      searchModifiedCache.remove(key);
    }
      
    String request = url.toString();
    // connection comes from ServerAccess. A reply is cached only when it carries both an ETag and
    // a Last-Modified header.
    String eTag = connection.getHeaderField("Etag");
    String LastMod = connection.getHeaderField("Last-Modified");
    if (eTag!=null && LastMod!=null){
      searchResultCache.put(request, searchResult);
      searchEtagCache.put(request, eTag);
      searchModifiedCache.put(request, LastMod);
      used.add(request);
    }
  }
  
  protected SearchResultSO getCachedResult()
  {
    // Marks the key as used so eviction spares it. Returns null if the key is no longer cached.
    String key = url.toString();
    used.add(key);
    return searchResultCache.get(url.toString());    
  }
  
  @Override
  public SearchResultSO getSearchResult() throws IOException
  {
    if(searchResult == null)
    {
      InputStream is = getResponse(getRequestInput());
      // On 304 the body is discarded. The cached result is returned without being stored in
      // searchResult, so the next call on this instance asks the server again.
      if (connection.getResponseCode() == HttpURLConnection.HTTP_NOT_MODIFIED){
        is.close();
        return getCachedResult();
      }
      else if(is != null)
      {
        InputStreamReader in = new InputStreamReader(is, "UTF-8");
        BufferedReader br = new BufferedReader(in);
        StringBuffer buf = new StringBuffer();
        String input;
        while((input = br.readLine()) != null)
        {
          buf.append(input);
        }
        br.close();
        
        // Convert JSON string to Object
        JSONObject json = JSONObject.fromObject(buf.toString());
        // A cancel after parsing returns null before anything is cached.
        if (isCancel())
          return null;
        JsonConfig cfg = JSONutil.getConfig();
        SearchResult result = (SearchResult) JSONObject.toBean(json, new SearchResult(), cfg);
        
        if (isCancel())
          return null;
        searchResult = copyResult(result);
        
        // Caches the converted result under the query URL so later requests can be sent
        // conditionally.
        cacheResponse(searchResult);
      }
      else
      {
        System.out.println("Input stream is null, can not read response from server");
      }
    }
    return searchResult;
  }
  
  /**
   * Appends the search query to the URL once; the request itself has no body.
   */
  @Override
  protected String getRequestInput()
  {
    if (!urlContainsInput){
      String urlWithQuery = url.toString() + "?q=";
      SearchRequest request = getSearchRequest();
      // The SearchNode is built from the request's text queries, facet and all-selections, and its
      // artifact, forum and shadow-asset flags. Its toString is appended after "?q=". A URL that
      // cannot be parsed becomes an IllegalArgumentException. Returning null means getResponse
      // sends no body.
      SearchNode node = new SearchNode(request.getTextQueries(),request.getFacetSelections(),request.getAllSelections(),
      request.isSearchArtifacts(),request.isSearchForums(),request.isSearchShadowAssets());
      urlWithQuery += node.toString();
      try
      {
        url = new URL(urlWithQuery);
      }
      catch (MalformedURLException mue)
      {
        throw new IllegalArgumentException("Invalid URL");
      }
      urlContainsInput = true;
    }
    return null;
  }
  
}
