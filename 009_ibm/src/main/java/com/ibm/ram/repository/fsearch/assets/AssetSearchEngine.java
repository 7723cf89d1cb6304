/*
 * Provides one shared asset search engine whose analyzer is built from the facet data of the
 * reference data it is created with. The no-argument getInstance gets that data from a shared
 * AssetValidObjects the first time it is called. Once an instance exists, both getInstance
 * variants return it and ignore any argument.
 */
package com.ibm.ram.repository.fsearch.assets;

import com.ibm.fsearch.search.FacetedSearchReferenceData;
import com.ibm.ram.repository.fsearch.SearchEngine;
import com.ibm.ram.repository.fsearch.util.RAMAnalyzer;

import java.io.IOException;

public class AssetSearchEngine extends SearchEngine{
	private static AssetSearchEngine _instance = null;// singleton
	private static AssetValidObjects assetObjects;
	
	public static synchronized AssetSearchEngine getInstance(FacetedSearchReferenceData iRef) { 
		if (_instance == null){
			_instance = new AssetSearchEngine(iRef);
		}
		return _instance;
	}
	
	public static synchronized AssetSearchEngine getInstance() { 
		if (_instance == null){
			try{
				// A failed refresh is only printed, so construction goes on with whatever
				// getSearchReferenceData returns at that point.
				getValidObjects().refresh(false);
			}
			catch(IOException e){
				e.printStackTrace();
			}
			_instance = new AssetSearchEngine(getValidObjects().getSearchReferenceData());
		}
		return _instance;
	}
	
	private AssetSearchEngine(FacetedSearchReferenceData iRef) {
	    super(iRef);
	    setAnalyzer(new RAMAnalyzer(iRef.getFacetData()));
	}
	
	private synchronized static AssetValidObjects getValidObjects(){
		if (assetObjects== null){
			assetObjects= new AssetValidObjects(new SearchConfigImpl());
		}
		return assetObjects;
	}
}
