/*
 * Counts, for each child item of a facet's current selection, how many documents in a query's
 * result carry that item, and builds a map from facet name to item to count. getTargetItems opens
 * one Lucene TermDocs per candidate item, already advanced to its first document.
 * getFacetsWithPeers then walks each one against the query's hit bit set and closes it.
 * getIntersectionSize performs the same walk for a single term, and peer selections add extra
 * candidates reported under a separate peer facet name.
 */
package com.ibm.fsearch.search;

import com.ibm.fsearch.config.FacetData;
import com.ibm.fsearch.util.MutableInteger;
import com.ibm.ram.internal.common.util.SearchUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.index.TermDocs;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;

public class Intersector {
    private static Intersector instance = null;
    /**
     * Passing -1 as maxFacetMatches removes the counting cap; MAX_FACET_MATCHES caps
     * getIntersectionSize at 100.
     */
    public static final int NO_FACET_MATCHES = -1;
    public static final int MAX_FACET_MATCHES = 100;
    
    private Intersector () {}
    
    /**
     * One candidate item with its index field, the counter it accumulates, and the open TermDocs
     * positioned on the item's documents.
     */
    private class FacetTerm {
    	public String facetName;
    	public String fieldName;
    	public String item;
    	public MutableInteger count;
    	public TermDocs termDocs;

    	public FacetTerm () {}
    }
    
    /**
     * Creates the single instance lazily on the first call; the private constructor makes this the
     * only way to obtain one.
     */
    public static Intersector getInstance () {
        if (instance == null) {
            instance = new Intersector ();
        }
        return instance;
    }
    
    /**
     * Returns one FacetTerm per candidate item that occurs in at least one document. Terms without
     * documents are closed here, and the returned ones stay open for the caller to close.
     */
    private FacetTerm [] getTargetItems (IndexReader indexReader, FacetData facetData, List facetNames, List facetSelections) throws IOException {
        List terms = new ArrayList ();
        Map peerTerms = new HashMap(); 
        
        for (Iterator i = facetNames.iterator (); i.hasNext ();) {
            String facetName = (String) i.next ();
            String selection = null;
            
            if (facetSelections != null ) {
                for (Iterator j = facetSelections.iterator (); j.hasNext ();) {
                    FacetSelection s = (FacetSelection) j.next ();
                    // A selection counts if it belongs to this facet and is either a normal
                    // selection or a peer selection on a peer-enabled facet.
                    if ((s.getFacetName ().equals (facetName)) && (!s.isPeer() || facetData.isPeerEnabled(facetName))) {
                    	if (!s.isPeer()) {
                    		 // When a facet has several normal selections, the last one wins and
                    		 // its children become the candidates.
                    		 selection = s.getItem ();
                    	}
                    
                    	// On peer-enabled facets, every counted selection item, normal or peer, is
                    	// gathered per facet for the peer pass below.
                    	if (facetData.isPeerEnabled(facetName)) {
                    		List peerItems = null;
                    		if ( peerTerms.get(facetName) == null ) {
                    			peerItems = new ArrayList();
                    		} else {
                    			peerItems = (List)peerTerms.get(facetName);
                    		}
                    		peerItems.add(s.getItem());
                    		peerTerms.put(facetName, peerItems);
                    	}
                    }
                }
            }
            
            // With no normal selection, the children of the top-level root item are used.
            String itemName = (selection != null) ? selection : "root";
            List childItems = facetData.getImmediateChildren (facetName, itemName);
            for (Iterator j = childItems.iterator (); j.hasNext ();) {
                String item = (String) j.next ();
                String itemPath = facetData.getItemPath (facetName, item);
                Term t = new Term (SearchUtil.getDenormalizedField (facetName), itemPath);
                TermDocs td = indexReader.termDocs (t);
                // next() moves the TermDocs onto its first document, which the counting loop reads
                // with doc() without calling next() again.
                if (td.next ()){
                    FacetTerm ft = new FacetTerm ();
                    ft.facetName = facetName;
                    ft.fieldName = t.field ();
                    ft.item = item;
                    ft.count = new MutableInteger ();
                    ft.termDocs = td;
                    
                    terms.add (ft);
                } else {
                    td.close ();
                }
                
            }
        }
        
        if (peerTerms.size()>0) {
        	Set peerTermsSet = peerTerms.entrySet();
        	Iterator itr = peerTermsSet.iterator();
        	while (itr.hasNext()) {
                  Map.Entry me = (Map.Entry)itr.next();
                  String facetName = (String)me.getKey();
                  List vals = (List)me.getValue();
                  // The parent of the first gathered item decides which peer items are offered,
                  // and all gathered items are passed along with it.
                  String itemValue = (String) vals.get(0);
                  String itemValuePath = facetData.getItemPath (facetName, itemValue);
                  String parentValue = facetData.getParent(facetName, itemValuePath);
                  List selectionPeers = facetData.getPeerItems(facetName, parentValue,vals);
                  for (Iterator j = selectionPeers.iterator (); j.hasNext ();) {
                      String item = (String) j.next ();
                      String itemPath = facetData.getItemPath (facetName, item);
                      Term t = new Term (SearchUtil.getDenormalizedField (facetName), itemPath);
                      TermDocs td = indexReader.termDocs (t);
                      if (td.next ()){
                          FacetTerm ft = new FacetTerm ();
                          // Peer counts are stored under the peer facet name, apart from the
                          // facet's normal child counts.
                          ft.facetName = FacetSelection.getPeerFacetName(facetName);
                          ft.fieldName = t.field ();
                          ft.item = item;
                          ft.count = new MutableInteger ();
                          ft.termDocs = td;
                          
                          terms.add (ft);
                      } else {
                          td.close ();
                      }
                      
                  }
                  
                  
        	}
        	
        }
        FacetTerm[] fts = new FacetTerm[terms.size()];
        terms.toArray(fts);
        return fts;
    }
    
    /**
     * Returns an empty map when the query matches nothing. Otherwise it counts only items with at
     * least one hit, as facet name to item to count. For example, with maxFacetMatches 50, an item
     * found in 80 hits is reported as 50.
     */
    public Map<String,Map> getFacetsWithPeers (IndexSearcher searcher, FacetData fData, List fNames, List fSelections, Query q, int maxFacetMatches) throws IOException {
        BitSet bitSet = new BitSet();
        DocHitCollector collector = new DocHitCollector(bitSet);
        // The collector is handed the bit set, which afterwards serves as the set of hit document
        // ids.
        searcher.search(q, collector);
        // if there's no result in this lucene search, then skip the facet search since it will yield no results anyway.
        
        if (bitSet.length()==0) {
        	return Collections.EMPTY_MAP;
        }
       
        
        FacetTerm [] terms = getTargetItems (searcher.getIndexReader (), fData, fNames, fSelections);
        Map<String,Map> results = new HashMap<String,Map>();
        
        // Leapfrog walk: the term side skips to the next hit, and the hit side jumps to the next
        // set bit at or after the term document. Take term docs {3, 7, 9} and hits {5, 7, 8}: 3
        // skips to 7 and the hit jumps to 7, so they match (count 1). The hit moves to 8 and the
        // term skips to 9, no later hit exists, and the loop ends.
        for (int i=0; i<terms.length; i++) {
        	int currentTermDocId = terms[i].termDocs.doc();
        	int currentSearchDocId = bitSet.nextSetBit(currentTermDocId);
        	
        	if ( maxFacetMatches != NO_FACET_MATCHES) {
        		do {
            		currentTermDocId = terms[i].termDocs.doc();        		
            		if (currentSearchDocId < currentTermDocId) {
                		currentSearchDocId = bitSet.nextSetBit(currentTermDocId);        			
                	}
            		if (currentSearchDocId == currentTermDocId) {
            			terms[i].count.increment();
            			currentSearchDocId = bitSet.nextSetBit(currentSearchDocId+1);
            		}
             	} while (terms[i].termDocs.skipTo(currentSearchDocId) && currentSearchDocId != -1 && terms[i].count.intValue() < maxFacetMatches);
        	} else {
        		do {
            		currentTermDocId = terms[i].termDocs.doc();        		
            		if (currentSearchDocId < currentTermDocId) {
                		currentSearchDocId = bitSet.nextSetBit(currentTermDocId);        			
                	}
            		if (currentSearchDocId == currentTermDocId) {
            			terms[i].count.increment();
            			currentSearchDocId = bitSet.nextSetBit(currentSearchDocId+1);
            		}
             	} while (terms[i].termDocs.skipTo(currentSearchDocId) && currentSearchDocId != -1);               
        	}

            // Items with no hit in the result are left out rather than reported with zero.
            if( terms[i].count.intValue() > 0 ) {
            	Map<String,Integer> facetNameMap = results.get(terms[i].facetName);
            	if (facetNameMap == null) {
            		facetNameMap = new HashMap();
            		results.put(terms[i].facetName, facetNameMap);
            	}
            	facetNameMap.put(terms[i].item, new Integer(terms[i].count.intValue()));
            }

        	// Every TermDocs opened by getTargetItems is closed here, whether or not it matched.
        	terms[i].termDocs.close();
        }
        
        return results;
    }

    /**
     * Counts documents that both carry the term and are set in ids, using the same walk as
     * getFacetsWithPeers, and stops once the count reaches MAX_FACET_MATCHES.
     */
    public int getIntersectionSize (IndexReader indexReader, BitSet ids, Term term) throws IOException {
    	TermDocs test = indexReader.termDocs( term );

    	// we have no matching id within this facet
    	if (!test.next()) { test.close(); return 0; }

    	int currentTermDocId = test.doc(); 
    	int currentSearchDocId = ids.nextSetBit(currentTermDocId);

    	// no search hit at or after the first document of the term
    	if (currentSearchDocId==-1) { test.close(); return 0; }

    	int counter = 0;

    	do {
    		currentTermDocId = test.doc();

    		if ( currentSearchDocId < currentTermDocId ) {
    			currentSearchDocId = ids.nextSetBit(currentTermDocId);
    		}

    		if ( currentSearchDocId == currentTermDocId ) {
    			counter++;
    			// advance to the next search hit after the matched one
    			currentSearchDocId = ids.nextSetBit(currentSearchDocId+1);    			
    		}
    	} while(test.skipTo(currentSearchDocId) && currentSearchDocId!=-1 && counter < MAX_FACET_MATCHES);

    	test.close();

    	return counter;
    }
}
