/*
 * Supplies Lucene field selectors that name which stored fields a reader loads at once and which
 * it loads lazily, one selector per index type. The constructor copies the FIELDS_TO_LOAD and
 * FIELDS_TO_LAZY_LOAD arrays of the asset, artifact, metric and forum index configurations into
 * sets. getFieldSelector builds a selector from those sets the first time a type is requested and
 * reuses it afterwards. For the asset index with a locale, it adds the locale's translated fields
 * and caches one selector per locale.
 */
package com.ibm.fsearch.search;

import com.ibm.ram.repository.fsearch.assets.IndexConfigImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.lucene.document.FieldSelector;
import org.apache.lucene.document.SetBasedFieldSelector;

/**
 * This class is a singleton which provides the field selectors used to load documents of each index type.
 * 
 *
 */
public class LazyFieldFilter
{
	/** 
	 * Created with the lists of all fieldsToLoad and fieldsToLazyLoad located in the
	 * index specific IndexConfigImpls.
	 */
	private Set<String> assetFieldsToLoad;
	private Set<String> assetFieldsToLazyLoad;
	
	private Set<String> artifactFieldsToLoad;
	private Set<String> artifactFieldsToLazyLoad;
	
	private Set<String> metricFieldsToLoad;
	private Set<String> metricFieldsToLazyLoad;

	private Set<String> forumFieldsToLoad;
	private Set<String> forumFieldsToLazyLoad;
	
	/**
	 * Each is null until getFieldSelector first asks for its index type, then reused for later
	 * calls.
	 */
	private FieldSelector assetFieldSelector = null;
	private FieldSelector artifactFieldSelector = null;
	private FieldSelector metricFieldSelector = null;
	private FieldSelector forumFieldSelector = null;
	
	/**
	 * Keyed by locale; created on the first asset request that has a locale, and read and written
	 * only inside synchronized(this).
	 */
	private Map<Locale,FieldSelector> assetLocaleFieldSelectors;
	
	/**
	 * Private constructor
	 */
	private LazyFieldFilter()
	{
		assetFieldsToLoad = new HashSet<String>();
		assetFieldsToLazyLoad = new HashSet<String>();
		
		artifactFieldsToLoad = new HashSet<String>();
		artifactFieldsToLazyLoad = new HashSet<String>();
		
		metricFieldsToLoad = new HashSet<String>();
		metricFieldsToLazyLoad = new HashSet<String>();
		
		forumFieldsToLoad = new HashSet<String>();
		forumFieldsToLazyLoad = new HashSet<String>();
		
		// Duplicate names in a config array collapse to a single entry because the targets are
		// sets.
		for (int i = 0; i < IndexConfigImpl.FIELDS_TO_LOAD.length; ++i) {
			assetFieldsToLoad.add(IndexConfigImpl.FIELDS_TO_LOAD[i]);
		}
		for (int i = 0; i < com.ibm.ram.repository.fsearch.artifacts.IndexConfigImpl.FIELDS_TO_LOAD.length; ++i) {
			artifactFieldsToLoad.add(com.ibm.ram.repository.fsearch.artifacts.IndexConfigImpl.FIELDS_TO_LOAD[i]);
		}
		for (int i = 0; i < com.ibm.ram.repository.fsearch.metrics.IndexConfigImpl.FIELDS_TO_LOAD.length; ++i) {
			metricFieldsToLoad.add(com.ibm.ram.repository.fsearch.metrics.IndexConfigImpl.FIELDS_TO_LOAD[i]);
		}
		for (int i = 0; i < com.ibm.ram.repository.fsearch.forums.IndexConfigImpl.FIELDS_TO_LOAD.length; ++i) {
			forumFieldsToLoad.add(com.ibm.ram.repository.fsearch.forums.IndexConfigImpl.FIELDS_TO_LOAD[i]);
		}
		
		for (int i = 0; i < IndexConfigImpl.FIELDS_TO_LAZY_LOAD.length; ++i) {
			assetFieldsToLazyLoad.add(IndexConfigImpl.FIELDS_TO_LAZY_LOAD[i]);
		}
		for (int i = 0; i < com.ibm.ram.repository.fsearch.artifacts.IndexConfigImpl.FIELDS_TO_LAZY_LOAD.length; ++i) {
			artifactFieldsToLazyLoad.add(com.ibm.ram.repository.fsearch.artifacts.IndexConfigImpl.FIELDS_TO_LAZY_LOAD[i]);
		}
		for (int i = 0; i < com.ibm.ram.repository.fsearch.metrics.IndexConfigImpl.FIELDS_TO_LAZY_LOAD.length; ++i) {
			metricFieldsToLazyLoad.add(com.ibm.ram.repository.fsearch.metrics.IndexConfigImpl.FIELDS_TO_LAZY_LOAD[i]);
		}
		for (int i = 0; i < com.ibm.ram.repository.fsearch.forums.IndexConfigImpl.FIELDS_TO_LAZY_LOAD.length; ++i) {
			forumFieldsToLazyLoad.add(com.ibm.ram.repository.fsearch.forums.IndexConfigImpl.FIELDS_TO_LAZY_LOAD[i]);
		}
	}
	
	/**
	 * The holder's static field is set when the holder class is initialized, which first happens
	 * inside getInstance, so the constructor's set building runs once and only when needed.
	 */
	private static class LazyFieldFilterInstance {
		private static final LazyFieldFilter _instance = new LazyFieldFilter();		
	}
	
	/**
	 * Returns the singleton instance.
	 * 
	 * @return The singleton instance.
	 */
	public static synchronized LazyFieldFilter getInstance()
	{
		return LazyFieldFilterInstance._instance;
	}

	/**
	 * Picks the selector for the index type; returns null for any type the switch does not handle.
	 */
	public FieldSelector getFieldSelector(FacetedSearch.IndexType indexType,
										Locale locale) {
		FieldSelector retVal = null;
		
		switch (indexType) {
    	case ASSET:
    			if (locale != null) {
    				
    				synchronized (this) {
    				// When the map is created here it is empty, so the lookup is skipped and
    				// retVal stays null, which forces the selector to be built below.
    				if (assetLocaleFieldSelectors == null)
    					assetLocaleFieldSelectors = new HashMap<Locale, FieldSelector>();
    				else
    					retVal = assetLocaleFieldSelectors.get(locale);
    				
        			if (retVal == null) {
        				// The base sets are copied so the translated names for one locale do not
        				// end up in the shared sets used by the locale-free selector and by other
        				// locales.
        				Set<String> fieldsToLoad = new HashSet<String>(assetFieldsToLoad);
        		    	for (String field : IndexConfigImpl.TRANSLATED_FIELDS_TO_LOAD) {
        		    	    // Each entry in TRANSLATED_FIELDS_TO_LOAD adds one locale-specific
        		    	    // field name, so a French request and a German request get different
        		    	    // field sets.
        		    	    fieldsToLoad.add(IndexConfigImpl.getTranslatedField(field, locale));
        		    	}
        		    	
        		    	Set<String> fieldsToLazyLoad = new HashSet<String>(assetFieldsToLazyLoad);
        				for (String field : IndexConfigImpl.TRANSLATED_FIELDS_TO_LAZY_LOAD) {
        		    	    fieldsToLazyLoad.add(IndexConfigImpl.getTranslatedField(field, locale));
        		    	}
        		    	
        		    	retVal = new SetBasedFieldSelector(fieldsToLoad, fieldsToLazyLoad);
        		    	assetLocaleFieldSelectors.put(locale, retVal);
        			}
    				}
    				// Leaves the switch so a request with a locale never falls through to the
    				// shared asset selector below.
    				break;
    			}
    			
        		// A null locale uses the single asset selector built from the base sets only, with
        		// no translated fields.
        		if (assetFieldSelector == null) {
        			assetFieldSelector = new SetBasedFieldSelector(assetFieldsToLoad, assetFieldsToLazyLoad);
        		}
        		retVal = assetFieldSelector;
    			break;
    		case ARTIFACT:
                if (artifactFieldSelector == null) {
                    artifactFieldSelector = new SetBasedFieldSelector(artifactFieldsToLoad, artifactFieldsToLazyLoad);
                }
                retVal = artifactFieldSelector;
    			break;
    		case METRIC:
    	        if (metricFieldSelector == null) {
    	            metricFieldSelector = new SetBasedFieldSelector(metricFieldsToLoad, metricFieldsToLazyLoad);
    	        }
    	        retVal = metricFieldSelector;
    			break;
    		case FORUM:
    	        if (forumFieldSelector == null) {
    	            forumFieldSelector = new SetBasedFieldSelector(forumFieldsToLoad, forumFieldsToLazyLoad);
    	        }
    	        retVal = forumFieldSelector;
    			break;
    		// Index types other than the four listed leave retVal null.
    		default:
    			break;
		}
		
		return retVal;

	    	
	}
	
}
