/*
 * Describes one value of a facet with its document count, an optional tree path and schema list,
 * and derives display and URL-ready strings from these. The count string and both encoded names
 * are computed on first request and cached in fields. No setter changes the names or the count, so
 * the cached values stay valid.
 */
package com.ibm.fsearch.search;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class FacetItem {
    private String facetName;
    private String itemName;
    // URL-encoded names are cached after the first computation
    private String encodedFacetName;
    private String encodedItemName;
    private int count;
    private String displayCount;
    // the item's place in its category tree, and the classification schemas that hold it
    private String path;
    private List<String> schemas;
    
    public FacetItem(String facetName, String itemName, int count) {
    	this.facetName = facetName;
    	this.itemName = itemName;
    	this.count = count;
    }
    
    public FacetItem(String facetName, String itemName, String path, List<String> schemas, int count) {
    	this(facetName, itemName, count);
    	this.path = path;
    	this.schemas = schemas;
    }
    
    public String getPath() {return this.path;}
    public List<String> getSchemas() {return this.schemas;}
    
    public int getCount(){
    	return this.count;
    }
    
    /**
     * The string is built once and cached. Counts of 100 or more get a trailing plus, so 42 shows
     * as "42" and 100 as "100+".
     */
    public String getDisplayCount() {
    	if (this.displayCount == null) {
    		this.displayCount = String.valueOf(count);
    		if (this.count >= 100) {
      			this.displayCount = this.displayCount.concat("+");
      		}
    	}
    	return this.displayCount;
    }
    
    public String getFacetName() {return this.facetName;}
	public String getItemName() {return this.itemName;}
	
	// the following two encode methods are not threadsafe ..... but it should be harmless
	public String getEncodedFacetName() {
		// Encodes as form data in UTF-8, so a name such as "Asset Type" becomes "Asset+Type". If
		// the encoding is refused, the raw name is cached instead.
		if ( this.encodedFacetName == null ) {
			try {
				this.encodedFacetName = URLEncoder.encode(getFacetName(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				this.encodedFacetName = getFacetName();
			}
		}
		return this.encodedFacetName;
	}
	/**
	 * Uses the same caching and fallback as the facet name, applied to the item name.
	 */
	public String getEncodedItemName() { 
		if ( this.encodedItemName == null ) {
			try {
				this.encodedItemName = URLEncoder.encode(getItemName(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				this.encodedItemName = getItemName();
			}
		}
		return this.encodedItemName;
	}
}
