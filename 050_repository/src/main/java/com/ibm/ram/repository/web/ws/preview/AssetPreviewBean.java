/*
 * Backs an asset preview page: it finds an asset by the guid and version request attributes, as
 * seen by the session user, and exposes its details and a lookup status. The asset search runs
 * lazily on the first getter call, and its result is cached once found. When the user's search
 * misses, searches as the repository process user decide whether the cause is permission, indexing
 * or a missing asset. The remaining getters format relationships, the state icon path and plain
 * fields from the cached asset.
 */
package com.ibm.ram.repository.web.ws.preview;

import com.ibm.fsearch.InvalidQueryException;
import com.ibm.ram.internal.common.data.SearchOwnerInformationSO;
import com.ibm.ram.internal.common.util.SearchUtil;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.repository.assets.AbstractSearchAsset;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.SearchRelationshipInformation;
import com.ibm.ram.repository.assets.SearchResults;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.search.query.BasicQuery;
import com.ibm.ram.repository.search.query.QueryBuilder;
import com.ibm.ram.repository.security.IUser;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class AssetPreviewBean {

    /**
     * Codes stored in Status by getAsset to explain the lookup outcome.
     */
    final int FOUND = 0;
    final int NO_PERMISSION = 1;
    final int NOT_INDEXED = 2;
    final int NOT_FOUND = 3;
    AbstractSearchAsset asset = null;
    private Map<String,Integer> relatedAssetMap;
    HttpServletRequest request;
    private Status status;
	/**
	 * Result of the last lookup: a code from the constants above and a user-facing message, which
	 * is null when the asset was found.
	 */
	public class Status {
	        int code = -1;
	        String message = null;
	        Status(int code, String message)
	        {
	               this.code = code;
	               this.message = message;
	        }
	        
	        /**
	         * @return the code
	         */
	        public int getCode() {
	               return code;
	        }
	        /**
	         * @return the message
	         */
	        public String getMessage() {
	               return message;
	        }
	}
    public HttpServletRequest getRequest() {
		return request;
	}
	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}


	
	/**
	 * Calls getAsset first so the status is computed even if no other getter ran. The status stays
	 * null when neither search finds the asset and getAssetInformation returns null without
	 * throwing.
	 */
	public Status getStatus() {
        getAsset();
		return status;
	}
	
	public AbstractSearchAsset getAsset()
    {
    	// Only a found asset is cached; while asset is null, every call repeats all the searches
    	// and replaces the status.
    	if (asset == null)
    	{
			String guid = (String)request.getAttribute("guid");
			String v = (String)request.getAttribute("version");
			IUser user = getUser(request);
			asset = getAsset(user,guid,v);
			if (asset == null)
			{
			     // is it because the user doesn't have permission?
			     IUser admin = com.ibm.ram.repository.security.SecurityManager.getManager().getUser ("ram.repositoryprocess");
			     // Running the same search as the repository process user tells a permission gap
			     // apart from absence.
			     if (getAsset(admin,guid,v) != null)
			     {
			    	 status = new Status(this.NO_PERMISSION,"You do not have permission to view details.");
			     }
			     else
			     {
			    	   // is it because the asset is not indexed
			    	  try {
						// The asset exists, but the search index does not return it;
						// AssetNotFoundException carries the reason the asset is absent.
						if (AssetManager.getInstance().getAssetInformation(admin,guid,v,false) != null)
						{
							status = new Status(this.NOT_INDEXED,"Details for the asset are not available at this time.");

						}
					} catch (IRepositoryAccess.AssetNotFoundException e) {
						// report why the asset could not be found
						status = new Status(this.NOT_FOUND,e.getLocalizedMessage());
					}
			     }
			}
			else
				   status = new Status(this.FOUND,null);
    	}
    	return asset;
    }
    
	
    /**
     * Builds a search for the exact guid and version, both escaped for Lucene; a guid G and
     * version 1.0 give id:("G") version:("1.0") once the trailing space is trimmed. Returns the
     * first hit, or null when there are no hits or an InvalidQueryException is thrown.
     */
    private AbstractSearchAsset getAsset (IUser user, String guid, String version) {
        try {
            StringBuilder searchTxt = new StringBuilder();
            searchTxt.append("id");
            searchTxt.append(":(\"");
            searchTxt.append(SearchUtil.escapeLuceneCharacters(guid));
            searchTxt.append("\") ");
            searchTxt.append("version");
            searchTxt.append(":(\"");
            searchTxt.append(SearchUtil.escapeLuceneCharacters(version));
            searchTxt.append("\") ");
            QueryBuilder qb = new QueryBuilder(user, null);
            qb.addQuery(new BasicQuery(searchTxt.toString().trim()));
            SearchResults results = AssetManager.getInstance().searchAssets(qb);
            if (results.getAssetList().size() <= 0) {
                return null;
            }
            return results.getAssetList().get(0);
        } catch (InvalidQueryException e)
        {}
        return null;
    }
    
    /*
     * Return an unordered comma seperated list of relationship names and the number of assets that have
     * that relationship.
     * If this returns null or "" then there are no relationships
     */
    public String getRelationshipInfo()
    {
    	if (getAsset () == null)
    		return null;

        // The map is reset so that repeated calls recount instead of adding to earlier totals.
        relatedAssetMap = null;
        SearchRelationshipInformation[] rels = getAsset().getRelatedAssetsInformation();
        for (int i = 0 ; i < rels.length; i++)
        {
               addRelatedAssetToResultsMap(rels[i].getDisplayRelationshipType());
        }

		StringBuilder sb = new StringBuilder ();
		if (relatedAssetMap != null)
		{
		   Iterator iter = relatedAssetMap.entrySet().iterator();
		   while (iter.hasNext()) {
			   Map.Entry<String,Integer> entry = (Map.Entry<String,Integer>) iter.next();
			   String relationshipName = entry.getKey();
			   Integer numAssets = entry.getValue();
			   // Every entry but the last gets a trailing comma; for types A, A, B the result is A
			   // (2), B (1) in HashMap order, with each count preceded by a left-to-right mark.
			   if (iter.hasNext())
			      sb.append(MessageFormat.format("{0} \u200e({1}), ", relationshipName,numAssets)); //$NON-NLS-1$
			   else
				  sb.append(MessageFormat.format("{0} \u200e({1})", relationshipName,numAssets)); //$NON-NLS-1$				   
		   }
		}
		return sb.toString();
    }
    
    /**
     * Counts one relationship under the given display name, creating the map on first use.
     */
    private void addRelatedAssetToResultsMap(String relationshipName) {
        if (relatedAssetMap == null) {
               relatedAssetMap = new HashMap<String,Integer>();
        }

        if (relatedAssetMap.containsKey(relationshipName)) {
               relatedAssetMap.put(relationshipName, new Integer(
                            relatedAssetMap.get(relationshipName).intValue() + 1));
        } else
        {
               relatedAssetMap.put(relationshipName, new Integer(1));
        }

        }
    
    public String getStateImageSrc ()
    {
    	if (getAsset() == null || getState () == null)
    	{
    		return "";
    	}

        // need the url for the icon
        String src = getPathToWebWar();
        String imagePath = JAXBLinksUtil.getStateIconURL(getAsset().getWorkflowId(),getAsset().getJazzStateId());
        
        // Drops one slash when the server path ends with one and the icon path starts with one, so
        // base/ and /icon.gif join as base/icon.gif.
        if ( (src.charAt(src.length()-1) == '/') && (imagePath.charAt(0) == '/') )
               imagePath = imagePath.substring(1);
        return src+imagePath;
    }

    /**
     * This getter and the ones below assume the asset was found; with no asset they throw a
     * NullPointerException, so pages check getAsset or getStatus first.
     */
    public int getNumberOfRelatedAssets () {
        return getAsset().getRelatedAssetsInformation().length;
    }
 
    public String getVersion()
    {
    	return getAsset().getVersion();
    }
    
    public String getState()
    {
    	return getAsset().getStateStr();
    }
    public int getCommunityId()
    {
    	return getAsset().getCommunityId();
    }
    
    public String getCommunity()
    {
    	return getAsset().getGroupStr();
    }
    
    public String getType()
    {
    	return getAsset().getTypeStr();
    }
    
    public String getShortDescription()
    {
    	return getAsset().getShortDescription();
    }
    
    public SearchOwnerInformationSO[]  getOwners() {
        return getAsset().getSearchOwnerInformation();
    }
    private IUser getUser(HttpServletRequest request)
	{
		return (IUser) request.getSession(
				).getAttribute(
						"RAM.USER");
		
	}
    
	private String getPathToWebWar() {
		// Server path from the configuration property ram.serverPath, used as the prefix of the
		// state icon URL.
		return ConfigurationManager.getInstance().getProperty("ram.serverPath");
	}
}
