package com.ibm.fsearch.search;

import com.ibm.fsearch.config.FacetData;
import com.ibm.ram.internal.common.util.SearchUtil;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.fsearch.util.FullWidthFilter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.index.TermDocs;
import org.apache.lucene.search.IndexSearcher;

/**
 * This class is a singleton.  It computes facet item counts for a set of query results.
 * 
 *
 */
public class Intersector
{
    /**
     * The ways of counting facet items, by the release that brought them; the configuration
     * records the one in use.
     */
    public static enum FacetCounterVersion
    {
        VERSION_7511
    }

    /**
     * Private class with the purpose of keeping track of what we are looking for.
     */
    private static class FacetTerm
    {
        /** The field name. */
        public String fieldName;
        
        /** The facet item we are looking for. */
        public String item;

		public String facetName;

        /** The TermDocs object which will tell us what Lucene documents contain items in heading path. */
        public TermDocs termDocs;
        
        /** Keeps track of the current count for this heading path */
        public int count = 0;
    }
	
    /** The only instance of this class that can be created. */
	private static Intersector instance = null;
    
	/**
	 * Equals what BitSet.nextSetBit returns when no later bit is set, which ends the counting
	 * loops. As maxFacetMatches it means counts are not capped.
	 */
	public static final int NO_FACET_MATCHES = -1;
	
	/**
	 * Read once when the class is initialized. A missing or non-Integer value makes class
	 * initialization fail.
	 */
	public static final int MAX_FACET_MATCHES = (Integer)ConfigurationManager.getInstance().getNumberProperty(
			"com.ibm.ram.max.facet.fatches");

    static private Logger logger = Logger.getLogger(Intersector.class);
	/**
	 * Private constructor
	 */
	private Intersector()
	{		
	}
	
	/**
	 * Returns the singleton instance.
	 * 
	 * @return The singleton instance.
	 */
	public static Intersector getInstance()
	{
		// Created on first call. The class keeps no per-instance state, so any instance gives the
		// same results.
		if (instance == null)
		{
			instance = new Intersector();
		}

		return instance;
	}

    /**
     * Generates a list of facet items, children of the current selections or peers of peer selections, that have
     * matching search data.
     * 
     * @param indexReader The index reader
     * @param facetData The facet data
     * @param facetNames The names of the facets to look at
     * @param facetSelections The current facet selections, may be null
     * @return An array of FacetTerm objects
     */
    private FacetTerm[] getTargetItems(IndexReader indexReader, FacetData facetData, List<String> facetNames,
                                       List<FacetSelection> facetSelections) throws IOException
    {
        List terms = new ArrayList();
        Map peerTerms = new HashMap();
        
        Iterator i = facetNames.iterator();
        while (i.hasNext())
        {
            String facetName = (String)i.next();
            
            String selection = null;
            if (facetSelections != null)
            {
                // Is there a selection on the current parent
                Iterator j = facetSelections.iterator();
                while (j.hasNext())
                {
                    FacetSelection s = (FacetSelection)j.next();
                    
                    if (s.getFacetName().equals(facetName))
                    {
                        // Non-peer selections always apply. Peer selections count only when the
                        // facet is peer-enabled.
                        if (!s.isPeer() || (facetData.isPeerEnabled(facetName)))
                        {
                            // Only a non-peer selection chooses the parent whose children are
                            // listed. If there are several, the last one wins.
                            if (!s.isPeer())
                                selection = s.getItem();
                            
                            // For peer-enabled facets, every applicable selection, peer or not, is
                            // collected to find its peers later.
                            if (facetData.isPeerEnabled(facetName))
                            {
                                List peerItems = null;
                                if(peerTerms.get(facetName) == null)
                                    peerItems = new ArrayList();
                                else
                                    peerItems = (List)peerTerms.get(facetName);
                                
                                peerItems.add(s.getItem());
                                peerTerms.put(facetName, peerItems);
                            }
                        }
                    }
                }
            }
            
            // With no non-peer selection, the children of "root" are listed.
            String itemName = (selection != null ? selection : "root");
            
            List childItems = facetData.getImmediateChildren(facetName, itemName);
            
            // Need to determine if there are matching items in the search data for the heading paths we just pulled
            Iterator j = childItems.iterator();
            while (j.hasNext())
            {
                String item = (String)j.next();
                String itemPath = facetData.getItemPath(facetName, item);
                String fld = SearchUtil.getDenormalizedField(facetName);
                String txt = FullWidthFilter.toNormalWidth(itemPath, false);
                
                if (fld != null && txt != null)
                {
                    try
                    {
                        Term t = new Term(fld, txt);
                        TermDocs td = indexReader.termDocs(t);
                
                        // See if the term draws a blank -- meaning there are no entries for the current heading 
                        // path in the search data
                        if (td.next())
                        {
                            FacetTerm ft = new FacetTerm();
                            ft.facetName = facetName;
                            ft.fieldName = t.field();
                            ft.item = item;
                            ft.termDocs = td;
                            terms.add(ft);
                        }
                        else
                        {
                            td.close();
                        }
                    }
                    catch (Throwable t)
                    {
                        logger.error("Error determining target terms.  Field=" + fld + " Text=" + txt, t);
                    }
                }
                else
                {
                	if (logger.isInfoEnabled()) {
                		logger.info("Field or text was null.  Field=" + fld + " Text=" + txt + " ItemPah=" + itemPath + " item=" + item + " itemName=" + itemName);
                	}
                }
            }
        }            
        
        if (peerTerms.size() > 0)
        {
            Set peerTermsSet = peerTerms.entrySet();
            
            Iterator itr = peerTermsSet.iterator();
            while (itr.hasNext())
            {
                Map.Entry me = (Map.Entry)itr.next();
                String facetName = (String)me.getKey();
                List vals = (List)me.getValue();
                
                // The parent is derived from the first collected selection only. The whole list is
                // still passed to getPeerItems.
                String itemValue = (String)vals.get(0);
                String itemValuePath = facetData.getItemPath(facetName, itemValue);
                String parentValue = facetData.getParent(facetName, itemValuePath);
                
                // returns list of short values
                List selectionPeers = facetData.getPeerItems(facetName, parentValue, vals);
                
                // Need to determine if there are matching items in the search data for the heading paths we just pulled
                Iterator j = selectionPeers.iterator();
                while (j.hasNext())
                {
                    String item = (String)j.next();
                    String itemPath = facetData.getItemPath(facetName, item);
                    String fld = SearchUtil.getDenormalizedField(facetName);
                    String txt = FullWidthFilter.toNormalWidth(itemPath, false);
                    
                    if (fld != null && txt != null)
                    {
                        try
                        {
                            Term t = new Term(fld, txt);
                            TermDocs td = indexReader.termDocs(t);
                    
                            // See if the term draws a blank -- meaning there are no entries for the current heading 
                            // path in the search data
                            if (td.next())
                            {
                                FacetTerm ft = new FacetTerm();
                                // Peer counts are filed under the peer facet name so they stay
                                // apart from child counts of the same facet.
                                ft.facetName = FacetSelection.getPeerFacetName(facetName);
                                ft.fieldName = t.field();
                                ft.item = item;
                                ft.termDocs = td;
                                terms.add(ft);
                            }
                            else
                            {
                                td.close();
                            }
                        }
                        catch (Throwable t)
                        {
                            logger.error("Error determining target terms.  Field=" + fld + " Text=" + txt, t);
                        }
                    }
                    else
                    {
                        if (logger.isInfoEnabled()) {
                        	logger.info("Field or text was null.  Field=" + fld + " Text=" + txt + " ItemPah=" + itemPath);
                        }
                    }
                }
            }
        }
            
        // Child terms come first, then peer terms, in the order collected.
        FacetTerm[] fts = new FacetTerm[terms.size()];
        terms.toArray(fts);
        return fts;
    }
    
    
    public Map<String,Map<String,Integer>> getFacetsWithPeers(IndexSearcher searcher, 
                                                        FacetData fData, 
                                                        List<String> fNames, 
                                                        List<FacetSelection> fSelections,
                                                        int maxFacetMatches,
                                                        BitSet queryResults) throws IOException {
    	// length() is zero only when no bit is set. An empty result set thus returns an immutable
    	// empty map without reading the index.
    	if (queryResults.length()==0) {
    // nothing is left in filter. So, no facet should be returned.
    		return Collections.emptyMap();
    	}
    	
    	// Every returned term is already on its first document, so doc() is valid at once.
    	FacetTerm[] fTerms = getTargetItems(searcher.getIndexReader(), fData, fNames, fSelections);
    	
        Map<String,Map<String,Integer>> results = new HashMap<String,Map<String,Integer>>();
    	int currentTermDocId;
    	int currentSearchDocId;
    	
    	for ( int i=0 ; i < fTerms.length ; ++i) {
    		
    		currentTermDocId = fTerms[i].termDocs.doc();
    		// The query cursor starts at the first result at or after the term's first document.
    		// It is -1 if there is none.
    		currentSearchDocId = queryResults.nextSetBit(currentTermDocId);
    		
    		// Both cursors move forward in ascending document order, and each document shared by
    		// the term and the results counts once. For term docs {3,7,9} and results {2,7,9,12},
    		// the cursor starts at 7. skipTo reaches 7 and then 9, counting 2, and skipTo(12)
    		// fails and ends the loop.
    		if (maxFacetMatches != NO_FACET_MATCHES) {

    			// Looping specific to when we are only going to count the maximum number
    			// of matches specified (!= NO_FACET_MATCHES)
    			do {
    				currentTermDocId = fTerms[i].termDocs.doc();
    				if (currentSearchDocId < currentTermDocId) {
    					currentSearchDocId = queryResults.nextSetBit(currentTermDocId); 	
    				}
    				if (currentSearchDocId == currentTermDocId) {
    					++fTerms[i].count;
    					currentSearchDocId = queryResults.nextSetBit(currentSearchDocId+1); 	
    				}
    			} while (fTerms[i].termDocs.skipTo(currentSearchDocId)
    						&& (currentSearchDocId != NO_FACET_MATCHES)
    						&& (fTerms[i].count < maxFacetMatches)); 

    		} else {
    			
    			// Looping specific to when we are going to count all matches: 
    			// (== NO_FACET_MATCHES)
    			do {
    				currentTermDocId = fTerms[i].termDocs.doc();
    				if (currentSearchDocId < currentTermDocId) {
    					currentSearchDocId = queryResults.nextSetBit(currentTermDocId); 	
    				}
    				if (currentSearchDocId == currentTermDocId) {
    					++fTerms[i].count;
    					currentSearchDocId = queryResults.nextSetBit(currentSearchDocId+1); 	
    				}
    			} while (fTerms[i].termDocs.skipTo(currentSearchDocId)
    						&& (currentSearchDocId != NO_FACET_MATCHES)); 
    			
    		}
    		
    		// Items with no document in the results are left out of the map entirely.
    		if (fTerms[i].count > 0) {
                Map<String,Integer> facetNameMap = results.get(fTerms[i].facetName);
                if (facetNameMap == null) {
                    facetNameMap = new HashMap<String,Integer>();
                    results.put(fTerms[i].facetName, facetNameMap);
                }
                
                facetNameMap.put(fTerms[i].item, fTerms[i].count);
            }
            
            // Try to reclaim resources
            fTerms[i].termDocs.close();
        }
    	
        return results;
    }
    
    
}
